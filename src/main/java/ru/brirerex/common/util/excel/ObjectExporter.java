/*
 * Exports a list of objects to an Excel sheet by reflection. It writes a header row of the first
 * element's declared field names, then one row per element with each non-null field's toString in
 * a thin-bordered cell.
 */
package ru.brirerex.common.util.excel;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.List;

/**
 * Автоматический экспорт списков в Excel
 *
 */
public class ObjectExporter extends ExcelExport<Styles> {
  public void saveListToFile(OutputStream outputStream, List list) throws IOException, IllegalAccessException {

    // The first element's class decides the columns; an empty list throws from get(0), and a null
    // first element writes nothing.
    Object o = list.get(0);
    if(o==null) return;

    createNewSheet("список");
    styles = new Styles(workbook);

    Class cls = o.getClass();
    Field[] fieldList = cls.getDeclaredFields();
    int colId=0;

    nextRow();
    for(Field fld : fieldList){
      // The counter is incremented before use, so data starts at column index 1 and column 0 stays
      // empty.
      colId ++;
      fld.setAccessible(true);
      setCellValue(colId,fld.getName());
    }

    for(Object obj : list){
        nextRow();
        colId=0;
        for(Field fld : fieldList){
          colId ++;
          // A null field leaves its cell absent and unstyled.
          if(fld.get(obj)==null) continue;
          setCellValue(colId, fld.get(obj).toString());
          styles.apply(row.getCell(colId), Styles.BORDERED_THIN);
        }
    }

    saveToStream(outputStream);
  }
}
