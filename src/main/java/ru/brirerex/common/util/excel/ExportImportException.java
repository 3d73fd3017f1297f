/*
 * Checked exception for export or import failures, with an optional underlying cause.
 */
package ru.brirerex.common.util.excel;

public class ExportImportException extends Exception {
  public ExportImportException(String msg, Throwable reason) {
    super(msg, reason);
  }

  public ExportImportException(String msg) {
    super(msg);
  }
}
