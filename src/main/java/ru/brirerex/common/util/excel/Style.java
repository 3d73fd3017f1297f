/*
 * Base for cell styles: subclasses override apply to set HSSFCellStyle properties. A subclass may
 * also name one baseStyle, which baseStyles wraps in an array.
 */
package ru.brirerex.common.util.excel;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public abstract class Style {
  private static Style[] emptyBaseStyles = new Style[0];

  public Style[] baseStyles() {
    return baseStyle() == null ? emptyBaseStyles : new Style[] {baseStyle()};
  }

  public Style baseStyle() {
    return null;
  }
  public void apply(HSSFCellStyle style, HSSFWorkbook workbook) {
    // By default the workbook form delegates here, so subclasses override whichever form they
    // need.
    apply(style);
  }

  protected void apply(HSSFCellStyle style) {}
}
