/*
 * Turns combinations of Style objects into shared workbook cell styles, so cells with the same
 * combination reuse one style instead of each creating a new one. The apply overloads convert
 * their input to an array. The array version builds a key from the styles' hash codes and looks it
 * up in a per-instance cache. On a miss it creates a cell style with its own new font, then
 * applies each Style after its base styles. The constants below set font, fill and border
 * properties.
 */
package ru.brirerex.common.util.excel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFPalette;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;

public class Styles {
    protected final HSSFWorkbook workbook;
    protected final HSSFDataFormat customFormats;
    protected final HSSFPalette customPalette;
    /**
     * Keys are the styles' hash codes joined with spaces. Values were created in `workbook`, so
     * this cache is only meaningful for cells of that same workbook.
     */
    private Map<String, HSSFCellStyle> cache = new HashMap<String, HSSFCellStyle>();

    /**
     * Only subclasses can construct this. The data format and custom palette are fetched once here
     * for their use.
     */
    protected Styles(HSSFWorkbook workbook) {
        this.workbook = workbook;
        this.customFormats = workbook.createDataFormat();
        this.customPalette = workbook.getCustomPalette();
    }

    public void apply(HSSFCell cell, Style toApply) {
        apply(cell, new Style[]{ toApply });
    }

    public void apply(HSSFCell cell, List<Style> toApply) {
        apply(cell, toApply.toArray(new Style[toApply.size()]));
    }

    /**
     * The key depends on order. If BOLD hashes to 11 and BORDERED_THIN to 22, the array [BOLD,
     * BORDERED_THIN] gives "11 22 ", while the reverse order gives "22 11 " and so creates a
     * second, separate cell style.
     */
    public void apply(HSSFCell cell, Style[] styles) {
        // Build the hash of the entire set of styles
        StringBuffer buff = new StringBuffer();
        for (Style style : styles) {
            buff.append(style.hashCode()).append(" ");
        }
        String asString = buff.toString();

        // do we already have this cell style?
        HSSFCellStyle cached = cache.get(asString);
        // If not then create it and cache it
        if (cached == null) {
            // A new font is attached so that BOLD and ITALIC change a font owned by this style
            // alone, not the workbook's default font used by other styles.
            cached = workbook.createCellStyle();
            cached.setFont(workbook.createFont());

            for (Style style : styles) {
                applyWithBase(cached, style);
            }

            // The style is stored only after every Style has been applied, so any later hit
            // receives the finished result.
            cache.put(asString, cached);
        }

        // that new style is applied to the cell
        cell.setCellStyle(cached);
    }

    /**
     * Applies depth-first: bases go first, so the style's own settings override its bases. A base
     * listed at several levels is applied each time.
     */
    private void applyWithBase(HSSFCellStyle hssfCellStyle, Style style) {
        for (Style baseStyle : style.baseStyles()) {
            applyWithBase(hssfCellStyle, baseStyle);
        }

        style.apply(hssfCellStyle, workbook);
    }

    /** Bold text */
    public static final Style BOLD = new Style() {
        public void apply(HSSFCellStyle style, HSSFWorkbook workbook) {
            HSSFFont font = style.getFont(workbook);
            font.setBoldweight(Font.BOLDWEIGHT_BOLD);
        }
    };
    /** Italic text */
    public static final Style ITALIC = new Style() {
        public void apply(HSSFCellStyle style, HSSFWorkbook workbook) {
            HSSFFont font = style.getFont(workbook);
            font.setItalic(true);
        }
    };

    /** Grey background */
    public final Style GREY_BG = new Style() {
        public void apply(HSSFCellStyle style) {
            style.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
            // A solid foreground pattern is what makes the foreground colour visible as a
            // background.
            style.setFillPattern(CellStyle.SOLID_FOREGROUND);
        }
    };
    /** Yellow background */
    public static final Style YELLOW_BG = new Style() {
        public void apply(HSSFCellStyle style) {
            style.setFillForegroundColor(IndexedColors.YELLOW.getIndex());
            style.setFillPattern(CellStyle.SOLID_FOREGROUND);
        }
    };
    /** Red background */
    public static final Style RED_BG = new Style() {
        public void apply(HSSFCellStyle style) {
            style.setFillForegroundColor(IndexedColors.RED.getIndex());
            style.setFillPattern(CellStyle.SOLID_FOREGROUND);
        }
    };
    /** Green background */
    public static final Style GREEN_BG = new Style() {
        public void apply(HSSFCellStyle style) {
            style.setFillForegroundColor(IndexedColors.GREEN.getIndex());
            style.setFillPattern(CellStyle.SOLID_FOREGROUND);
        }
    };
    /** Light Blue background */
    public static final Style LIGHT_BLUE_BG = new Style() {
        public void apply(HSSFCellStyle style) {
            style.setFillForegroundColor(IndexedColors.LIGHT_BLUE.getIndex());
            style.setFillPattern(CellStyle.SOLID_FOREGROUND);
        }
    };

    /** Thin border on all sides */
    public static final Style BORDERED_THIN = new Style() {
        public void apply(HSSFCellStyle style) {
            style.setBorderBottom(CellStyle.BORDER_THIN);
            style.setBorderLeft(CellStyle.BORDER_THIN);
            style.setBorderRight(CellStyle.BORDER_THIN);
            style.setBorderTop(CellStyle.BORDER_THIN);
        }
    };
    /** Thick line border on the right */
    public static final Style BORDERED_DOUBLE_RIGHT = new Style() {
        public void apply(HSSFCellStyle style) {
            style.setBorderRight(CellStyle.BORDER_THICK);
        }
    };
    /** Medium line border on the bottom */
    public static final Style BORDERED_MEDIUM_BOTTOM = new Style() {
        public void apply(HSSFCellStyle style) {
            style.setBorderBottom(CellStyle.BORDER_MEDIUM);
        }
    };


}
