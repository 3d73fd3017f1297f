/*
 * Base for reading .xls workbooks with Apache POI. A subclass opens a file, resource or stream;
 * this loads the workbook and takes its first sheet. The subclass then loops with hasNextRow and
 * nextRow, reading cells of the current row by ExcelColumn or index. The typed getters return null
 * or trimmed text according to cell type, while the ExcelColumn-based getCell creates missing
 * cells.
 */
package ru.brirerex.common.util.excel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.brirerex.common.util.Classes;
import ru.brirerex.common.util.Streams;
import ru.brirerex.common.util.excel.ExcelColumnInfo.ExcelColumn;

public abstract class ExcelImport extends ExcelToolBase {
  protected Iterator rowIterator = null;

  protected void openFromFile(String filePath) throws IOException {
    openFromFile(new File(filePath));
  }

  protected void openFromFile(File file) throws IOException {
    InputStream stream = null;
    try {
      stream = new FileInputStream(file);
      openWorkbookFromStream(stream);
    } finally {
      // The workbook is already built in memory when the stream is closed.
      Streams.close(stream);
    }
  }
  protected void openFromResource(String resourcePath) throws IOException {
    InputStream stream = null;
    try {
      stream = Classes.getStream(resourcePath);
      openWorkbookFromStream(stream);
    } finally {
      Streams.close(stream);
    }
  }
  protected void openWorkbookFromStream(InputStream stream) throws IOException {
    workbook = new HSSFWorkbook(stream);
    // Only the first sheet is read.
    sheet = workbook.getSheetAt(0);
    if (sheet != null) {
      rowIterator = sheet.rowIterator();
    }
  }
  protected void nextRow() {
    // Throws NoSuchElementException past the last row, so hasNextRow must be checked first; rows
    // POI has no record for are skipped, so row numbers may jump.
    row = (HSSFRow) rowIterator.next();
  }

  protected boolean hasNextRow() {
    return rowIterator.hasNext();
  }

  @Override
  protected HSSFCell getCell(@NotNull ExcelColumn column) {
    int columnIndex = column.getColumnInfo().getColumnIndex();
    HSSFCell cell = row.getCell(columnIndex);
    // A missing cell is created in the in-memory row, so getLong(column) reads a blank cell rather
    // than failing on null.
    if (cell == null) {
      cell = row.createCell(columnIndex);
    }
    return cell;
  }

  protected boolean isNullOrEmpty(@NotNull ExcelColumn column) {
    return isNullOrEmpty(row.getCell(column.getColumnInfo().getColumnIndex()));
  }

  private static boolean isNullOrEmpty(HSSFCell cell) {
    // A missing cell, a blank cell, or text that is empty after trimming all count as empty;
    // numeric cells never do.
    return cell == null || cell.getCellType() == HSSFCell.CELL_TYPE_BLANK || (cell.getCellType() == HSSFCell.CELL_TYPE_STRING && "".equals(cell.getRichStringCellValue().getString().trim()));
  }

  protected long getLong(@NotNull ExcelColumn column) {
    // The cast drops any fraction, so 3.9 becomes 3.
    return (long)getCell(column).getNumericCellValue();
  }

  @Nullable
  protected String getString(@NotNull ExcelColumn column) {
    return getString(column.getColumnInfo().getColumnIndex());
  }

  @Nullable
  protected String getString(int columnIndex) {
    HSSFCell cell = row.getCell(columnIndex);
    // Null for missing or non-text cells, numbers included; text is trimmed.
    return cell != null && cell.getCellType() == HSSFCell.CELL_TYPE_STRING ? cell.getRichStringCellValue().getString().trim() : null;
  }

  protected Long getLong(int columnIndex) {
    HSSFCell cell = row.getCell(columnIndex);
    // Null unless the cell is numeric; the fraction is dropped as in the column-based getLong.
    return cell != null && cell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC ? Long.valueOf((long) cell.getNumericCellValue()) : null;  
  }
}
