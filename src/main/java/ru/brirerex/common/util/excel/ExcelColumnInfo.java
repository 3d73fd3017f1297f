/*
 * Describes one spreadsheet column by its header text, width and zero-based index. Export and
 * import code reaches it through the ExcelColumn interface to address cells.
 */
package ru.brirerex.common.util.excel;

import org.jetbrains.annotations.NotNull;

import ru.brirerex.common.util.Strings;

public class ExcelColumnInfo {
  private int columnIndex;
  private final String columnHeader;
  private final float columnWidth;

  public static interface ExcelColumn {
    public ExcelColumnInfo getColumnInfo();
  }
  /**
   * Assigns indices 0, 1, 2 and so on in array order, overwriting any index given to a
   * constructor; it must run before cells are addressed by column.
   */
  public static void initExcelColumnEnum(ExcelColumn[] columnEnums) {
    int i = 0;
    for (ExcelColumn column : columnEnums) {
      column.getColumnInfo().setColumnIndex(i);
      i++;
    }
  }

  public ExcelColumnInfo(String columnHeader, float columnWidth) {
    this.columnHeader = columnHeader;
    this.columnWidth = columnWidth;
  }

  public ExcelColumnInfo(String columnHeader, float columnWidth, int columnIndex) {
    this.columnHeader = columnHeader;
    this.columnWidth = columnWidth;
    this.columnIndex = columnIndex;
  }

  /**
   * by Column A..Z
   *
   * @param columnName column name as letter
   * @return number of column
   */
  public static int getColumnNumber(@NotNull String columnName) {
    if (Strings.isEmpty(columnName)) {
      throw new IllegalArgumentException("Only A-Z column names are supported");
    }
    if (!columnName.matches("[a-zA-Z]")) {
      throw new IllegalArgumentException("Only A-Z column names are supported");
    }
    // Accepts exactly one Latin letter, case-insensitive, and returns a zero-based index: "A" or
    // "a" gives 0, "Z" gives 25, and "AA" is rejected above.
    return Character.toLowerCase(columnName.charAt(0)) - 'a';
  }

  public int getColumnIndex() {
    return columnIndex;
  }

  public void setColumnIndex(int columnIndex) {
    this.columnIndex = columnIndex;
  }

  public String getColumnHeader() {
    return columnHeader;
  }

  public float getColumnWidth() {
    return columnWidth;
  }
}
