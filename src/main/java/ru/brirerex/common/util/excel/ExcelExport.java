/*
 * Base for writing .xls workbooks with Apache POI. A subclass opens a sheet with createNewSheet
 * and advances with nextRow. It fills cells of the current row by ExcelColumn or index, styles
 * them through the styles object it assigns, then saves to a file or stream. The sheet and row
 * live in ExcelToolBase fields, so that order is required: before createNewSheet or nextRow those
 * fields are null.
 */
package ru.brirerex.common.util.excel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.CellRangeAddress;
import org.jetbrains.annotations.NotNull;

import ru.brirerex.common.util.Streams;
import ru.brirerex.common.util.excel.ExcelColumnInfo.ExcelColumn;

public abstract class ExcelExport<CustomStyles extends Styles> extends ExcelToolBase {
  /**
   * Starts at -1 so that the first nextRow creates row 0.
   */
  protected int currentRowNumber = -1;
  protected CustomStyles styles;

  public ExcelExport() {
    workbook = new HSSFWorkbook();
  }

  protected void nextRow() throws IOException {
    currentRowNumber++;
    row = sheet.createRow(currentRowNumber);
  }

  protected void createNewSheet(String sheetName) {
    sheet = workbook.createSheet(sheetName);
    // Resets the row counter so that each new sheet starts at row 0.
    currentRowNumber = -1;
    row = null;
  }

  protected void saveToFile(String file) throws IOException {
    OutputStream outputStream = null;
    try {
      outputStream = new FileOutputStream(file);
      saveToStream(outputStream);
    } finally {
      Streams.close(outputStream);
    }
  }

  protected void saveToStream(OutputStream outputStream) throws IOException {
    workbook.write(outputStream);
  }

  protected void setAutoSizeColumn(@NotNull ExcelColumn column) {
    sheet.autoSizeColumn(getColumnIndex(column));
  }

  protected void setColumnWidth(@NotNull ExcelColumn column, float width) {
    // POI measures column width in 1/256 of a character, so a width of 12.5 becomes 3200.
    sheet.setColumnWidth(getColumnIndex(column), (int) (width * 256));
  }

  protected void setDefaultColumnWidth(float width) {
    // Fractional widths are truncated to whole characters, so 10.9 becomes 10.
    sheet.setDefaultColumnWidth((int) width);
  }

  @Override
  protected HSSFCell getCell(ExcelColumn column) {
    HSSFCell cell = super.getCell(column);
    // The base lookup returns null for a missing cell, so the cell is created here and callers
    // always get one.
    if (cell == null) {
      cell = row.createCell(getColumnIndex(column));
    }
    return cell;
  }

  protected HSSFCell getCell(int columnIndex) {
    HSSFCell cell = row.getCell(columnIndex);
    if (cell == null) {
      cell = row.createCell(columnIndex);
    }
    return cell;
  }

  protected void applyStyle(ExcelColumn column, List<Style> toApply) {
    applyStyle(getCell(column), toApply);
  }
  protected void applyStyle(int columnIndex, List<Style> toApply) {
    applyStyle(getCell(columnIndex), toApply);
  }

  protected void applyStyle(HSSFCell cell, List<Style> toApply) {
    // The subclass must set styles before any applyStyle call.
    styles.apply(cell, toApply);
  }

  protected void applyStyle(ExcelColumn column, Style style) {
    applyStyle(getCell(column), style);
  }
  protected void applyStyle(int columnIndex, Style style) {
    applyStyle(getCell(columnIndex), style);
  }

  protected void applyStyle(HSSFCell cell, Style style) {
    styles.apply(cell, style);
  }

  public int addMergedColumn(int firstRow, int lastRow, ExcelColumn column) {
    int columnIndex = getColumnIndex(column);
    // Merges one column from firstRow to lastRow inclusive and returns the region index from POI.
    return sheet.addMergedRegion(new CellRangeAddress(firstRow, lastRow, columnIndex, columnIndex));
  }

  public int addMergedColumn(int firstRow, int lastRow, int columnIndex) {
    return sheet.addMergedRegion(new CellRangeAddress(firstRow, lastRow, columnIndex, columnIndex));
  }

  protected void setCellValue(@NotNull ExcelColumn column, long value) {
    // Long values are stored as numeric cells, not as text.
    getCell(column).setCellValue(value);
  }

  protected void setCellValue(@NotNull ExcelColumn column, String value) {
    getCell(column).setCellValue(new HSSFRichTextString(value));
  }

  protected void setCellValue(int columnIndex, String value) {
    getCell(columnIndex).setCellValue(new HSSFRichTextString(value));
  }

  protected void setCellValue(int columnIndex, long value) {
    getCell(columnIndex).setCellValue(value);
  }
}
