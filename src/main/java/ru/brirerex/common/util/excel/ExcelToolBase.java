/*
 * Holds the state that Excel reading and writing share: one workbook, the current sheet and the
 * current row, which subclasses set before calling getCell. getCell returns null where the row has
 * no cell at the column's index.
 */
package ru.brirerex.common.util.excel;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import ru.brirerex.common.util.excel.ExcelColumnInfo.ExcelColumn;

public class ExcelToolBase {
  protected HSSFWorkbook workbook = new HSSFWorkbook();
  protected HSSFSheet sheet = null;
  protected HSSFRow row = null;

  protected HSSFCell getCell(ExcelColumn column) {
    return row.getCell(column.getColumnInfo().getColumnIndex());
  }

  protected int getColumnIndex(ExcelColumn column) {
    return column.getColumnInfo().getColumnIndex();
  }
}
