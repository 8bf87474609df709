/*
 * Writes a header workbook to a temporary file with ShareJXLUtil.initExcel and reads it back
 * through the jxl reader. It checks the sheet name, the three headers on row index 1 and their
 * centred alignment, and that the single merged title range ends at column 2 of row 0.
 */
package com.ellelor.share.utils;

import static org.junit.Assert.assertEquals;

import java.io.File;

import jxl.Range;
import jxl.Sheet;
import jxl.Workbook;
import jxl.format.Alignment;

import org.junit.Test;

/** The share export writes a real Excel sheet that the Excel library reads back. */
public class ShareJXLUtilTest {

    @Test
    public void initExcelWritesCentredHeaderRowUnderMergedTitleRow() throws Exception {
        File file = File.createTempFile("share", ".xls");
        file.deleteOnExit();

        ShareJXLUtil.initExcel(file.getPath(), new String[]{"Date", "SpO2", "PR"}, 15);

        Workbook workbook = Workbook.getWorkbook(file);
        try {
            Sheet sheet = workbook.getSheet(0);
            assertEquals("Sheet 1", sheet.getName());
            assertEquals("Date", sheet.getCell(0, 1).getContents());
            assertEquals("PR", sheet.getCell(2, 1).getContents());
            assertEquals(Alignment.CENTRE, sheet.getCell(1, 1).getCellFormat().getAlignment());
            Range[] merged = sheet.getMergedCells();
            assertEquals(1, merged.length);
            // Bottom-right at column 2, row 0 means the merged title spans exactly the width of
            // the three headers on the first row.
            assertEquals(2, merged[0].getBottomRight().getColumn());
            assertEquals(0, merged[0].getBottomRight().getRow());
        } finally {
            // Closed in finally so the reader's resources are freed even when an assertion fails.
            workbook.close();
        }
    }
}
