/*
 * Writes .xls workbooks through ObjectExporter and ExcelExport, then reads them back through
 * ExcelImport and Apache POI's HSSF API. The Column enum ties each column to an ExcelColumnInfo,
 * and the static block registers the enum before any test asks for a column index. Each test
 * builds its own workbook, either in memory or in the temporary folder. The resource test is the
 * exception: it writes sample.xls into the classpath root so that it can be opened as a resource.
 */
package ru.brirerex.common.util.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExcelTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The fields are private and have no getters. The export test expects their names as header
     * cells and their values in columns 1 to 3, in declaration order.
     */
    public static class Film {
        private String title;
        private Integer year;
        private String note;

        Film(String title, Integer year, String note) {
            this.title = title;
            this.year = year;
            this.note = note;
        }
    }

    /**
     * Once initExcelColumnEnum has run, each constant's position gives its column index: NAME is 0
     * and NOTE, the third constant, is 2.
     */
    enum Column implements ExcelColumnInfo.ExcelColumn {
        NAME("Название", 12.5f), COUNT("Количество", 10), NOTE("Примечание", 30);

        private final ExcelColumnInfo info;

        Column(String header, float width) {
            info = new ExcelColumnInfo(header, width);
        }

        public ExcelColumnInfo getColumnInfo() {
            return info;
        }
    }

    static {
        // The static block registers the columns when the test class loads, so indexes are set
        // before any test reads them.
        ExcelColumnInfo.initExcelColumnEnum(Column.values());
    }

    private static ExcelImport read(byte[] xls) throws Exception {
        // Opening from a stream lets the exporter's bytes be read back without writing a file.
        ExcelImport reader = new ExcelImport() { };
        reader.openWorkbookFromStream(new ByteArrayInputStream(xls));
        return reader;
    }

    @Test
    public void objectExporterWritesPrivateFieldsWithAHeaderRow() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new ObjectExporter().saveListToFile(out, Arrays.asList(new Film("Брат", 1997, null), new Film("Сталкер", 1979, "Тарковский")));

        ExcelImport reader = read(out.toByteArray());
        // In the header row, column 0 is left empty and the field names start at column 1.
        reader.nextRow();
        assertEquals("title", reader.getString(1));
        assertEquals("note", reader.getString(3));
        assertNull(reader.getString(0));
        reader.nextRow();
        assertEquals("Брат", reader.getString(1));
        assertEquals("1997", reader.getString(2));
        // A null field produces no cell at all rather than an empty one, and data cells carry a
        // thin left border.
        assertNull(reader.row.getCell(3));
        assertEquals(CellStyle.BORDER_THIN, reader.row.getCell(1).getCellStyle().getBorderLeft());
        reader.nextRow();
        assertEquals("Тарковский", reader.getString(3));
        assertFalse(reader.hasNextRow());
        assertEquals("список", reader.workbook.getSheetName(0));

        // A list whose only element is null writes nothing: the stream stays at zero bytes instead
        // of holding an empty workbook.
        ByteArrayOutputStream nothing = new ByteArrayOutputStream();
        new ObjectExporter().saveListToFile(nothing, Collections.singletonList(null));
        assertEquals(0, nothing.size());
    }

    @Test
    public void exportAndImportThroughSubclasses() throws Exception {
        ExcelExport<Styles> export = new ExcelExport<Styles>() { };
        export.createNewSheet("Отчёт");
        // Cell styles belong to one workbook, so Styles is built from the export's own workbook
        // after the sheet exists.
        export.styles = new Styles(export.workbook);
        // The width of 12.5 characters is stored in POI units of 1/256 of a character: 12.5 * 256
        // = 3200, which is the value asserted after reading back.
        export.setColumnWidth(Column.NAME, Column.NAME.getColumnInfo().getColumnWidth());
        export.nextRow();
        for (Column column : Column.values()) {
            export.setCellValue(column, column.getColumnInfo().getColumnHeader());
            export.applyStyle(column, Styles.BOLD);
        }
        export.nextRow();
        export.setCellValue(Column.NAME, "Брат");
        export.setCellValue(Column.COUNT, 12L);
        // A raw index can write past the enum's columns; no constant stands for column 4.
        export.setCellValue(4, 7L);
        // A list of styles is combined into one cell style, here bold text on a yellow fill.
        export.applyStyle(Column.COUNT, Arrays.asList(Styles.BOLD, Styles.YELLOW_BG));
        export.nextRow();
        // A name that is only a space is written here so that the reader can later report it as
        // empty through isNullOrEmpty.
        export.setCellValue(Column.NAME, " ");
        export.setCellValue(Column.COUNT, 3L);
        // The NOTE column is merged over rows 1 to 2, and the call returns the region's index,
        // which is 0 for the first region.
        assertEquals(0, export.addMergedColumn(1, 2, Column.NOTE));
        // A new sheet restarts the row counter, so the first nextRow on it yields row 0.
        export.createNewSheet("Второй");
        export.nextRow();
        assertEquals(0, export.row.getRowNum());
        File file = new File(folder.getRoot(), "report.xls");
        export.saveToFile(file.getPath());

        ExcelImport reader = new ExcelImport() { };
        reader.openFromFile(file.getPath());
        assertEquals(3200, reader.sheet.getColumnWidth(0));
        assertEquals(1, reader.sheet.getNumMergedRegions());
        reader.nextRow();
        assertEquals("Количество", reader.getString(Column.COUNT));
        assertEquals(Font.BOLDWEIGHT_BOLD, reader.row.getCell(0).getCellStyle().getFont(reader.workbook).getBoldweight());
        reader.nextRow();
        assertEquals("Брат", reader.getString(Column.NAME));
        assertEquals(12L, reader.getLong(Column.COUNT));
        assertFalse(reader.isNullOrEmpty(Column.COUNT));
        assertEquals(Long.valueOf(7), reader.getLong(4));
        // The getters do not convert between cell types. Column 0 holds text, so getLong returns
        // null, and column 1 holds a number, so getString returns null.
        assertNull(reader.getLong(0));
        assertNull(reader.getString(1));
        assertTrue(reader.isNullOrEmpty(Column.NOTE));
        assertEquals(IndexedColors.YELLOW.getIndex(), reader.row.getCell(1).getCellStyle().getFillForegroundColor());
        reader.nextRow();
        assertTrue(reader.isNullOrEmpty(Column.NAME));
        assertFalse(reader.hasNextRow());
    }

    @Test
    public void importOpensAResourceAndWalksOnlyPresentRows() throws Exception {
        HSSFWorkbook workbook = new HSSFWorkbook();
        // Only row 5 is created; rows 0 to 4 do not exist in the sheet.
        workbook.createSheet("a").createRow(5).createCell(0).setCellValue("шестая");
        File classpathRoot = new File(ExcelTest.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        // The file is written under the test-classes root so that it resolves as the classpath
        // resource "/sample.xls".
        java.io.FileOutputStream out = new java.io.FileOutputStream(new File(classpathRoot, "sample.xls"));
        workbook.write(out);
        out.close();

        ExcelImport reader = new ExcelImport() { };
        reader.openFromResource("/sample.xls");
        // The reader skips rows that do not exist: the first nextRow lands on row 5, and after it
        // there are no more rows.
        assertTrue(reader.hasNextRow());
        reader.nextRow();
        assertEquals(5, reader.row.getRowNum());
        assertEquals("шестая", reader.getString(0));
        assertFalse(reader.hasNextRow());
        try {
            reader.openFromResource("/missing.xls");
            fail();
        } catch (java.io.IOException expected) {
        }
    }

    @Test
    public void stylesMakeOneCellStylePerCombination() {
        HSSFWorkbook workbook = new HSSFWorkbook();
        Styles styles = new Styles(workbook);
        HSSFCell[] cells = new HSSFCell[4];
        for (int i = 0; i < cells.length; i++) {
            cells[i] = workbook.createSheet("s" + i).createRow(0).createCell(0);
        }
        // A combined style is reused only for the same styles in the same order. A list and an
        // array with equal order share one cell style, while the reversed order gets a separate
        // one.
        styles.apply(cells[0], Arrays.asList(Styles.BOLD, Styles.ITALIC));
        styles.apply(cells[1], new Style[] { Styles.BOLD, Styles.ITALIC });
        styles.apply(cells[2], Arrays.asList(Styles.ITALIC, Styles.BOLD));
        assertEquals(cells[0].getCellStyle().getIndex(), cells[1].getCellStyle().getIndex());
        assertNotEquals(cells[0].getCellStyle().getIndex(), cells[2].getCellStyle().getIndex());
        assertTrue(cells[0].getCellStyle().getFont(workbook).getItalic());
        // Font 0, the workbook's default, stays at normal weight, so bold text must use a separate
        // font and not change the default.
        assertEquals(Font.BOLDWEIGHT_NORMAL, workbook.getFontAt((short) 0).getBoldweight());

        // A custom style adds to its base style, RED_BG, and styles are applied left to right. So
        // the custom medium bottom border replaces the thin bottom border of BORDERED_THIN, while
        // the thin top border remains, and the later GREEN_BG decides the fill.
        Style warning = new Style() {
            public Style baseStyle() {
                return Styles.RED_BG;
            }

            protected void apply(HSSFCellStyle style) {
                style.setBorderBottom(CellStyle.BORDER_MEDIUM);
            }
        };
        styles.apply(cells[3], new Style[] { Styles.BORDERED_THIN, warning, Styles.GREEN_BG });
        HSSFCellStyle style = cells[3].getCellStyle();
        assertEquals(CellStyle.BORDER_MEDIUM, style.getBorderBottom());
        assertEquals(CellStyle.BORDER_THIN, style.getBorderTop());
        assertEquals(IndexedColors.GREEN.getIndex(), style.getFillForegroundColor());
    }

    @Test
    public void columnInfo() {
        // A single column letter maps to a zero-based index regardless of case, so A is 0 and c is
        // 2. Empty text, two letters and digits are all refused with IllegalArgumentException.
        assertEquals(0, ExcelColumnInfo.getColumnNumber("A"));
        assertEquals(2, ExcelColumnInfo.getColumnNumber("c"));
        for (String bad : new String[] { "", "AA", "1" }) {
            try {
                ExcelColumnInfo.getColumnNumber(bad);
                fail(bad);
            } catch (IllegalArgumentException expected) {
            }
        }
        assertEquals(2, Column.NOTE.getColumnInfo().getColumnIndex());
    }
}
