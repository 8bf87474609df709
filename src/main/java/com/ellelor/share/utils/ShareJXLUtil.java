/*
 * Exports stored health measurements (activity, blood pressure, blood oxygen, temperature and
 * scale readings) as JXL .xls spreadsheets for sharing. There are two paths. dataToExcel builds a
 * whole titled sheet into a byte stream from a generic list. For the other path, initExcel first
 * creates a file holding only a header row, and then one or more write*ToExcel calls reopen that
 * file, copy it and append formatted rows. The paths share static state: the cell formats built by
 * format(), the append cursor row and the serial counter index. initExcel resets both counters,
 * and each append continues from where the previous one stopped. Checked exceptions are caught and
 * printed or ignored, so callers get no failure signal.
 */
package com.ellelor.share.utils;

import android.content.Context;

import com.ellelor.db.ormlite.ormbean.bp.TBBPResult;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOnlineResult;
import com.ellelor.db.ormlite.ormbean.po.TBSpo2Result;
import com.ellelor.db.ormlite.ormbean.therm.TBTS28BResult;
import com.ellelor.test.am.bean.AmDetailBean;
import com.ellelor.test.hs.em.HsUnit;
import com.ellelor.test.hs.utils.HsTools;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;
import com.ellelor.utils.ThermUtils;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.read.biff.BiffException;
import jxl.write.Label;
import jxl.write.VerticalAlignment;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import prireVel.V2.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 共享Excel相关方法
 */
public class ShareJXLUtil {

    /**
     * Bold 14-point black Arial, centred with a thin border, used only for the merged title cell
     * that dataToExcel writes in row 0.
     */
    public static WritableFont arial14font = null;
    public static WritableCellFormat arial14format = null;

    /**
     * Bold 10-point Arial, centred with a thin border, used for the column-header labels in row 1
     * by both initExcel and dataToExcel.
     */
    public static WritableFont arial10font = null;
    public static WritableCellFormat arial10format = null;

    /**
     * Format for every data cell written by this class; the appends use it without calling
     * format() themselves, so it is set only once initExcel or dataToExcel has run.
     */
    public static WritableFont arial12font = null;
    public static WritableCellFormat arial12format = null;

    /**
     * Encoding set on the WorkbookSettings instance that each writer builds before it opens a
     * workbook.
     */
    public final static String UTF8_ENCODING = "UTF-8";

    /**
     * Rebuilds all three font/format pairs from scratch on each call, replacing the shared static
     * objects; a WriteException is only printed, which can leave later fields from the failed call
     * still null.
     */
    public static void format() {
        try {
            arial14font = new WritableFont(WritableFont.ARIAL, 14, WritableFont.BOLD);
            arial14font.setColour(Colour.BLACK);
            arial14format = new WritableCellFormat(arial14font);
            arial14format.setAlignment(Alignment.CENTRE);// 对齐格式
            arial14format.setBorder(Border.ALL, BorderLineStyle.THIN);// 设置边框
            arial14format.setBackground(Colour.WHITE);

            arial10font = new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD);
            arial10format = new WritableCellFormat(arial10font);
            arial10format.setAlignment(Alignment.CENTRE);
            arial10format.setBorder(Border.ALL, BorderLineStyle.THIN);
            arial10format.setBackground(Colour.WHITE);

            // arial12font is regular-weight 10-point Arial, and its format is the only one that
            // also centres text vertically.
            arial12font = new WritableFont(WritableFont.ARIAL, 10);
            arial12format = new WritableCellFormat(arial12font);
            arial12format.setAlignment(jxl.write.Alignment.CENTRE);
            arial12format.setVerticalAlignment(VerticalAlignment.CENTRE);
            arial12format.setBorder(Border.ALL, BorderLineStyle.THIN);// 设置边框

        } catch (WriteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Serial counter that dataToExcel pre-increments for column 0 of each row; initExcel resets it
     * to 0 so the first numbered row shows 1, while without that reset the first number shown is
     * 2.
     */
    public static int index = 1;
    /**
     * Zero-based sheet row where the next append writes; rows 0 and 1 hold the title and the
     * headers, so 2 is the first data row, and every appended record advances it by one.
     */
    public static int row = 2;

    /**
     * 创建一张带有列标题的表格到文件
     *
     */
    public static void initExcel(String fileName, String[] colNames,
            int colWidth) {
        // Resetting both counters here starts a new export, so rows from an earlier file are not
        // continued into this one.
        index = 0;
        row = 2;
        // Builds the formats now, both for the header labels below and for the data cells the
        // later appends write.
        format();
        WritableWorkbook workbook = null;
        try {
            WorkbookSettings setEncode = new WorkbookSettings();
            setEncode.setEncoding(UTF8_ENCODING);
            File file = new File(fileName);
            // Any existing file is deleted and recreated empty, so the workbook always starts
            // without earlier rows.
            if (file.exists()) {
                file.delete();
                file.createNewFile();
            } else {
                file.createNewFile();
            }
            // The workbook is bound to this file and only persists its contents when write() runs,
            // before close() in the finally block.
            workbook = Workbook.createWorkbook(file);
            WritableSheet sheet = workbook.createSheet("Sheet 1", 0); // 创建一个工作对象

            // Merges row 0 across as many columns as there are headers; this method writes no text
            // into that merged row.
            sheet.mergeCells(0, 0, colNames.length - 1, 0); // 合并单元格

            // 设置列宽
            sheet.setColumnView(0, 17);
            // Widths are fixed for columns 0 through 9, the widest layout used by the
            // swim-activity and scale appends; the colNames length does not change them.
            sheet.setColumnView(1, 17);
            sheet.setColumnView(2, 15);
            sheet.setColumnView(3, 15);
            sheet.setColumnView(4, 15);
            sheet.setColumnView(5, 15);
            sheet.setColumnView(6, 17);
            sheet.setColumnView(7, 17);
            sheet.setColumnView(8, 17);
            sheet.setColumnView(9, 17);

            // 在第1行填充列标题
            for (int col = 0; col < colNames.length; col++) {
                // Header labels go into row 1, directly under the merged row 0, which leaves row 2
                // as the first data row to match the reset of row.
                sheet.addCell(new Label(col, 1, colNames[col], arial10format));
            }
            // Writing here leaves a file that the append methods later reopen with
            // Workbook.getWorkbook and expect to contain sheet 0.
            workbook.write();
        } catch (RowsExceededException e) {
            e.printStackTrace();
        } catch (WriteException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (workbook != null) {
                try {
                    workbook.close();
                } catch (WriteException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 填充数据
     * @param src ByteArrayOutputStream
     * @param dataList List
     * @param mappingList String[]
     * @param title String
     * @param coltitle String[]
     * @param colWidth int[]
     */
    public static <T> void dataToExcel(ByteArrayOutputStream src,
            List<T> dataList, String[] mappingList, String title,
            String[] coltitle, int[] colWidth) {
        // The formats are rebuilt here, but index is not reset, so serial numbers continue from
        // any earlier count unless initExcel ran in between.
        format();
        WritableWorkbook workbook = null;
        try {
            WorkbookSettings setEncode = new WorkbookSettings();
            setEncode.setEncoding(UTF8_ENCODING);
            // The sheet is serialised into src when write() runs; nothing touches the file system.
            workbook = Workbook.createWorkbook(src);
            // 标题行
            WritableSheet sheet = workbook.createSheet("Sheet 1", 0); // 创建一个工作对象

            // Merges row 0 across all title columns so the title label in cell (0,0) spans the
            // table width.
            sheet.mergeCells(0, 0, coltitle.length - 1, 0); // 合并单元格
            sheet.addCell(new Label(0, 0, title, arial14format)); // 添加第一行标题对象

            // 设置列宽
            for (int i = 0; i < colWidth.length; i++) {
                // Each colWidth entry sets the width of the column at the same position; columns
                // past the array's end keep the default width.
                sheet.setColumnView(i, colWidth[i]);
            }

            // 填充标题头
            for (int col = 0; col < coltitle.length; col++) {
                sheet.addCell(new Label(col, 1, coltitle[col], arial10format));
            }

            // 从第二行开始填充数据
            int rows = 1;
            // rows starts at 1 and is pre-incremented, so the first object lands in row 2, below
            // the title and header rows.
            for (T obj : dataList) {
                rows++;
                int i = 0;
                // Column 0 holds a running number, so the mapped values start at column 1 and
                // coltitle needs one more entry than mappingList for the headers to line up.
                sheet.addCell(new Label(i, rows, String.valueOf(++index), arial12format));
                i++;
                for (int key = 0; key < mappingList.length; key++) {
                    // Each mapping entry names the value to fetch from the current object through
                    // ShareGetValueByRef, written left to right in mappingList order.
                    Object object = ShareGetValueByRef.getValueByRef(obj, mappingList[key]);
                    String cellValue = null;
                    // A null value becomes an empty string, so the cell is still created with the
                    // bordered format and the row keeps its full grid.
                    if (object == null) {
                        cellValue = "";
                    } else {
                        cellValue = String.valueOf(object);
                    }
                    sheet.addCell(new Label(i, rows, cellValue, arial12format));
                    i++;
                }
            }
            workbook.write();
        } catch (RowsExceededException e) {
            e.printStackTrace();
        } catch (WriteException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (workbook != null) {
                try {
                    workbook.close();
                } catch (WriteException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Closing a ByteArrayOutputStream has no effect on its buffer, so the caller can still
            // read the finished bytes with toByteArray.
            if (src != null) {
                try {
                    src.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Appends one seven-column activity row per map, keyed by the share_am_* names and starting at
     * the shared row cursor; it requires the file created by initExcel.
     */
    public static void writeAmDatasNoSwimToExcel(String fileName,
            ArrayList<Map<String, String>> amAllList) {
        // A null or empty list returns before the file is opened, leaving both the file and row
        // unchanged.
        if (amAllList == null || amAllList.size() <= 0)
            return;
        WritableWorkbook workbook = null;
        InputStream is = null;
        try {
            WorkbookSettings setEncode = new WorkbookSettings();
            setEncode.setEncoding(UTF8_ENCODING);
            // A missing file makes the FileInputStream constructor throw FileNotFoundException,
            // which the empty IOException handler absorbs, so nothing is appended.
            File file = new File(fileName);
            is = new FileInputStream(file);
            Workbook excel = Workbook.getWorkbook(is);
            // JXL reads the existing workbook and creates a writable copy aimed at the same file,
            // so the header rows survive when the copy is written back.
            workbook = Workbook.createWorkbook(file, excel);
            WritableSheet sheet0 = workbook.getSheet(0);

            // Each map fills columns 0 to 6 in a fixed order: date, activity time, steps,
            // distance, sleep time, calories and note.
            for (Map<String, String> map : amAllList) {
                sheet0.addCell(new Label(0, row, map.get("share_am_date"),
                        arial12format));
                sheet0.addCell(new Label(1, row, map.get("share_am_activity_time"),
                        arial12format));
                sheet0.addCell(new Label(2, row, map.get("share_am_steps"),
                        arial12format));
                sheet0.addCell(new Label(3, row, map.get("share_am_distance"),
                        arial12format));
                sheet0.addCell(new Label(4, row, map.get("share_am_sleep_time"),
                        arial12format));
                sheet0.addCell(new Label(5, row, map.get("share_am_calories"),
                        arial12format));
                sheet0.addCell(new Label(6, row, map.get("share_am_note"),
                        arial12format));
                // Because row is static, the next append continues below this block; after
                // initExcel, three maps fill rows 2 to 4 and leave row at 5.
                ++row;
            }

            workbook.write();
        } catch (BiffException e1) {
            e1.printStackTrace();
        } catch (WriteException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // 忽略
        } finally {
            if (workbook != null) {
                try {
                    workbook.close();
                } catch (WriteException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Appends ten-column activity rows; this is the same reopen-and-copy flow as the no-swim
     * variant, with swim data added.
     */
    public static void writeAmDatasWithSwimToExcel(String fileName,
            ArrayList<Map<String, String>> amAllList) {
        if (amAllList == null || amAllList.size() <= 0)
            return;
        WritableWorkbook workbook = null;
        InputStream is = null;
        try {
            WorkbookSettings setEncode = new WorkbookSettings();
            setEncode.setEncoding(UTF8_ENCODING);
            File file = new File(fileName);
            is = new FileInputStream(file);
            Workbook excel = Workbook.getWorkbook(is);
            workbook = Workbook.createWorkbook(file, excel);
            WritableSheet sheet0 = workbook.getSheet(0);

            for (Map<String, String> map : amAllList) {
                sheet0.addCell(new Label(0, row, map.get("share_am_date"),
                        arial12format));
                sheet0.addCell(new Label(1, row, map.get("share_am_activity_time"),
                        arial12format));
                sheet0.addCell(new Label(2, row, map.get("share_am_steps"),
                        arial12format));
                sheet0.addCell(new Label(3, row, map.get("share_am_distance"),
                        arial12format));
                // The swim time, strokes and laps fields take columns 4 to 6, which moves sleep
                // time, calories and note to columns 7 to 9.
                sheet0.addCell(new Label(4, row, map.get("share_am_swim_time"),
                        arial12format));
                sheet0.addCell(new Label(5, row, map.get("share_am_swim_strokes"),
                        arial12format));
                sheet0.addCell(new Label(6, row, map.get("share_am_swim_laps"),
                        arial12format));
                sheet0.addCell(new Label(7, row, map.get("share_am_sleep_time"),
                        arial12format));
                sheet0.addCell(new Label(8, row, map.get("share_am_calories"),
                        arial12format));
                sheet0.addCell(new Label(9, row, map.get("share_am_note"),
                        arial12format));
                // Advancing the shared cursor here is what lets a later append call continue below
                // these rows instead of overwriting them.
                ++row;

            }

            workbook.write();
        } catch (BiffException e1) {
            e1.printStackTrace();
        } catch (WriteException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // 忽略
        } finally {
            if (workbook != null) {
                try {
                    workbook.close();
                } catch (WriteException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Joins hours and minutes, omitting whichever part is zero: (0, 45) gives "45min", (2, 0)
     * gives "2h", (1, 30) gives "1h30min", and (0, 0) gives "0min".
     */
    private static String getFormattedTimeString(int totalTime, int totalMinute) {
        if (totalTime == 0) {
            return totalMinute + "min";
        } else if (totalMinute == 0) {
            return totalTime + "h";
        } else {
            return totalTime + "h" + totalMinute + "min";
        }
    }

    /**
     * Appends one blood-pressure row per result at the shared cursor: date, systolic, diastolic,
     * pulse and note in columns 0 to 4.
     */
    public static void writeBPDatasToExcel(ArrayList<TBBPResult> bpAllList,
            String fileName, String[] coltitle, int selectUnit, Context mContext) {

        // A null or empty list returns before the file is opened, so row is left unchanged.
        if (bpAllList == null || bpAllList.size() <= 0)
            return;
        WritableWorkbook workbook = null;
        InputStream is = null;
        try {
            WorkbookSettings setEncode = new WorkbookSettings();
            setEncode.setEncoding(UTF8_ENCODING);
            File file = new File(fileName);
            is = new FileInputStream(file);
            Workbook excel = Workbook.getWorkbook(is);
            // Writable copy of the header file; its rows are kept and new rows are added after
            // them when it is written back to the same path.
            workbook = Workbook.createWorkbook(file, excel);
            WritableSheet sheet = workbook.getSheet(0);

            for (int i = 0; i < bpAllList.size(); i++) {
                int j = 0;
                sheet.addCell(new Label(j, row, PublicMethod.TS2String(bpAllList.get(i)
                        .getBpMeasureDate()), arial12format));
                j++;
                // selectUnit 0 writes integer values from Method.MmghToRound with an mmHg suffix;
                // any other value writes Method.MmghToKpa floats, whose default float text is
                // followed by " Kpa".
                if (selectUnit == 0) {
                    int systolic = Method.MmghToRound(bpAllList.get(i)
                            .getSys());
                    int diastolic = Method.MmghToRound(bpAllList.get(i)
                            .getDia());
                    sheet.addCell(new Label(j, row, systolic + " mmHg", arial12format));
                    j++;
                    sheet.addCell(new Label(j, row, diastolic + " mmHg",
                            arial12format));
                    j++;
                } else {
                    float systolic = Method.MmghToKpa(bpAllList.get(i).getSys());
                    float diastolic = Method.MmghToKpa(bpAllList.get(i)
                            .getDia());
                    sheet.addCell(new Label(j, row, systolic + " Kpa", arial12format));
                    j++;
                    sheet.addCell(new Label(j, row, diastolic + " Kpa", arial12format));
                    j++;
                }

                // The pulse value is suffixed with the localised pulse unit string from resources,
                // so mContext must be able to resolve that resource.
                sheet.addCell(new Label(j, row, bpAllList.get(i).getPulse() + " "
                        + mContext.getResources().getString(
                                R.string.bpresults_pulseunit), arial12format));
                j++;
                sheet.addCell(new Label(j, row, bpAllList.get(i).getBpNote(),
                        arial12format));
                // Each result consumes exactly one sheet row, advancing the cursor shared with the
                // other appends.
                row++;
            }
            workbook.write();
        } catch (BiffException e1) {
            e1.printStackTrace();
        } catch (WriteException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // 忽略
        } finally {
            if (workbook != null) {
                try {
                    workbook.close();
                } catch (WriteException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Appends one blood-oxygen row per result at the shared cursor: date, saturation, pulse rate,
     * the PI value and note in columns 0 to 4.
     */
    public static void writePODatasToExcel(ArrayList<TBSpo2Result> spo2Results,
            String fileName, String[] coltitle, Context mContext) {
        // A null or empty list returns early without opening the file or moving row.
        if (spo2Results == null || spo2Results.size() <= 0)
            return;
        WritableWorkbook workbook = null;
        InputStream is = null;
        try {
            WorkbookSettings setEncode = new WorkbookSettings();
            setEncode.setEncoding(UTF8_ENCODING);
            File file = new File(fileName);
            is = new FileInputStream(file);
            Workbook excel = Workbook.getWorkbook(is);
            workbook = Workbook.createWorkbook(file, excel);
            WritableSheet sheet = workbook.getSheet(0);

            for (int i = 0; i < spo2Results.size(); i++) {
                int j = 0;
                sheet.addCell(new Label(j, row, PublicMethod.TS2String(spo2Results.get(i)
                        .getMeasureTime()), arial12format));
                j++;
                // The saturation result is written with a bare percent sign appended, for example
                // 98 becomes "98%".
                sheet.addCell(new Label(j, row, spo2Results.get(i).getResult() + "%",
                        arial12format));
                j++;
                // Pulse rate reuses the same localised pulse-unit resource as the blood-pressure
                // export.
                sheet.addCell(new Label(j, row, spo2Results.get(i).getPR() + " "
                        + mContext.getResources().getString(
                                R.string.bpresults_pulseunit), arial12format));
                j++;
                // The PI value passes through Method.getFloat, and its result is turned into text
                // by concatenation with an empty string.
                sheet.addCell(new Label(j, row, "" + Method.getFloat(spo2Results.get(i)
                        .getPI()), arial12format));
                j++;
                sheet.addCell(new Label(j, row, spo2Results.get(i).getNote(),
                        arial12format));
                // One row per result; the shared cursor moves on so further appends stack below.
                row++;
            }

            workbook.write();
        } catch (BiffException e1) {
            e1.printStackTrace();
        } catch (WriteException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // 忽略
        } finally {
            if (workbook != null) {
                try {
                    workbook.close();
                } catch (WriteException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Appends one temperature row per result at the shared cursor: date, temperature with its unit
     * text and note in columns 0 to 2.
     */
    public static void writeThermDatasToExcel(
            ArrayList<TBTS28BResult> thermAllList, String fileName,
            String[] coltitle, Context mContext) {
        // A null or empty list returns early without opening the file or moving row.
        if (thermAllList == null || thermAllList.size() <= 0)
            return;
        WritableWorkbook workbook = null;
        InputStream is = null;
        try {
            WorkbookSettings setEncode = new WorkbookSettings();
            setEncode.setEncoding(UTF8_ENCODING);
            File file = new File(fileName);
            is = new FileInputStream(file);
            Workbook excel = Workbook.getWorkbook(is);
            workbook = Workbook.createWorkbook(file, excel);
            WritableSheet sheet = workbook.getSheet(0);

            for (int i = 0; i < thermAllList.size(); i++) {
                int j = 0;
                sheet.addCell(new Label(j, row, PublicMethod.TS2String(thermAllList
                        .get(i).getMeasureTime()), arial12format));
                j++;
                // The stored result is passed through ThermUtils.getThermByUnit, and the unit text
                // from ThermUtils.getThermUnitString(mContext) is joined directly after it with no
                // space.
                sheet.addCell(new Label(j, row, ThermUtils.getThermByUnit(thermAllList
                        .get(i).getResult())
                        + ThermUtils.getThermUnitString(mContext),
                        arial12format));
                j++;
                sheet.addCell(new Label(j, row, thermAllList.get(i).getNote(),
                        arial12format));
                // Each reading takes one row; the static cursor carries over into any later
                // append.
                row++;
            }
            workbook.write();
        } catch (BiffException e1) {
            e1.printStackTrace();
        } catch (WriteException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // 忽略
        } finally {
            if (workbook != null) {
                try {
                    workbook.close();
                } catch (WriteException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Appends one ten-column scale row per result at the shared cursor; the columns filled depend
     * on the machine type, but the note always ends in column 9.
     */
    public static void writeHSDatasToExcel(
            List<TBHsOnlineResult> hsOnlineResultList, String fileName,
            String[] coltitle, HsUnit mHsUnit, Context mContext) {
        // A null or empty list returns before any file access, leaving row unchanged.
        if (hsOnlineResultList == null || hsOnlineResultList.size() <= 0)
            return;
        WritableWorkbook workbook = null;
        InputStream is = null;
        try {
            WorkbookSettings setEncode = new WorkbookSettings();
            setEncode.setEncoding(UTF8_ENCODING);
            File file = new File(fileName);
            is = new FileInputStream(file);
            Workbook excel = Workbook.getWorkbook(is);
            workbook = Workbook.createWorkbook(file, excel);
            WritableSheet sheet = workbook.getSheet(0);

            for (int i = 0; i < hsOnlineResultList.size(); i++) {
                TBHsOnlineResult tbHsOnlineResult = hsOnlineResultList.get(i);
                int j = 0;
                // The unit suffix is the HsUnit's toString text, appended with no space to each
                // converted weight, bone and muscle value.
                String unit = mHsUnit.toString();
                String bodyValue = "";
                // Measure types 2 and 0 convert the weight with convertKgWeightForEqualScale, and
                // every other type uses convertKgWeightToUserByUnit; both receive the kilogram
                // value as a string.
                if (tbHsOnlineResult.getMeasureType() == 2
                        || tbHsOnlineResult.getMeasureType() == 0) {
                    bodyValue = HsTools.convertKgWeightForEqualScale(
                            tbHsOnlineResult.getWeightValue() + "", mHsUnit)
                            + unit;
                } else {
                    bodyValue = HsTools.convertKgWeightToUserByUnit(
                            tbHsOnlineResult.getWeightValue() + "", mHsUnit)
                            + unit;
                }

                // 这些型号只有体重和BMI
                if (hsOnlineResultList.get(i).getMachineType().equals("HS2")
                        || hsOnlineResultList.get(i).getMachineType()
                                .equals("HS3")
                        || hsOnlineResultList.get(i).getMachineType()
                                .equals("HS4")
                        || hsOnlineResultList.get(i).getMachineType()
                                .equals("HS4S")) {
                    // For these models, columns 3 to 8 get empty bordered cells so the note still
                    // lands in column 9, as in the full layout; a null machine type throws
                    // NullPointerException, which no catch block here handles.
                    sheet.addCell(new Label(j, row, PublicMethod
                            .TS2String(hsOnlineResultList.get(i)
                                    .getMeasureTime()), arial12format));
                    j++;
                    sheet.addCell(new Label(j, row, bodyValue, arial12format));
                    j++;
                    sheet.addCell(new Label(j, row, ""
                            + Method.getFloat(hsOnlineResultList.get(i)
                                    .getBMI()), arial12format));
                    j++;
                    sheet.addCell(new Label(j, row, "", arial12format));
                    j++;
                    sheet.addCell(new Label(j, row, "", arial12format));
                    j++;
                    sheet.addCell(new Label(j, row, "", arial12format));
                    j++;
                    sheet.addCell(new Label(j, row, "", arial12format));
                    j++;
                    sheet.addCell(new Label(j, row, "", arial12format));
                    j++;
                    sheet.addCell(new Label(j, row, "", arial12format));
                    j++;
                    sheet.addCell(new Label(j, row, hsOnlineResultList.get(i)
                            .getNote(), arial12format));
                    row++;

                } else {
                    // The full layout writes date, weight, BMI, water %, bone, fat %, DCI, muscle,
                    // visceral fat level and note across columns 0 to 9.
                    sheet.addCell(new Label(j, row, PublicMethod
                            .TS2String(hsOnlineResultList.get(i)
                                    .getMeasureTime()), arial12format));
                    j++;
                    sheet.addCell(new Label(j, row, bodyValue, arial12format));
                    j++;
                    sheet.addCell(new Label(j, row, ""
                            + Method.getFloat(hsOnlineResultList.get(i)
                                    .getBMI()), arial12format));
                    j++;
                    String waterValue = hsOnlineResultList.get(i).getWaterValue()
                            + "%";
                    sheet.addCell(new Label(j, row, waterValue, arial12format));
                    j++;
                    // Bone mass always goes through convertKgWeightToUserByUnit, even for the
                    // measure types whose body weight used the equal-scale conversion.
                    String bonevalue = HsTools.convertKgWeightToUserByUnit(
                            hsOnlineResultList.get(i).getBoneValue() + "", mHsUnit)
                            + unit;
                    sheet.addCell(new Label(j, row, bonevalue, arial12format));
                    j++;
                    String fatValue = hsOnlineResultList.get(i).getFatValue()
                            + "%";
                    sheet.addCell(new Label(j, row, fatValue, arial12format));
                    j++;
                    // The (int) cast drops any fractional part before " Kcal" is appended, so a
                    // DCI of 1834.7 is written as "1834 Kcal".
                    String dciValue = (int) hsOnlineResultList.get(i).getDCI()
                            + " Kcal";
                    sheet.addCell(new Label(j, row, dciValue, arial12format));
                    j++;
                    String muscleValue = HsTools.convertKgWeightToUserByUnit(
                            hsOnlineResultList.get(i).getMuscleValue() + "", mHsUnit)
                            + unit;
                    sheet.addCell(new Label(j, row, muscleValue, arial12format));
                    j++;
                    String vfaValue = Method.getFloat(hsOnlineResultList.get(i)
                            .getVisceraFatLevel()) + "";
                    sheet.addCell(new Label(j, row, vfaValue, arial12format));
                    j++;
                    sheet.addCell(new Label(j, row, hsOnlineResultList.get(i)
                            .getNote(), arial12format));
                    // Both branches advance row once per result, so rows from the two layouts
                    // interleave in list order.
                    row++;
                }

            }

            workbook.write();
        } catch (BiffException e1) {
            e1.printStackTrace();
        } catch (WriteException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // 忽略
        } finally {
            if (workbook != null) {
                try {
                    workbook.close();
                } catch (WriteException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 计算活动小时数
     * @param item AmDetailBean
     * @return int
     */
    public static int getWorkOutHours(AmDetailBean item) {
        // Subtracting the minute remainder before dividing gives whole hours: a workout total of
        // 135 gives 135 % 60 = 15 minutes and (135 - 15) / 60 = 2 hours.
        return (item.countWorkOutTime() - getWorkOutMininute(item)) / 60;
    }

    /**
     * 计算活动分钟
     * @param item AmDetailBean
     * @return int
     */
    public static int getWorkOutMininute(AmDetailBean item) {
        // The remainder of the workout total after whole hours: 135 gives 15, and 120 gives 0.
        return item.countWorkOutTime() % 60;
    }

    /**
     * 计算睡眠小时数
     * @param item AmDetailBean
     * @return int
     */
    public static int getSleepHours(AmDetailBean item) {
        // Same split as the workout hours, applied to the total sleep: 430 gives 430 % 60 = 10
        // minutes and (430 - 10) / 60 = 7 hours.
        return (item.getTotalSleep() - getSleepMininute(item)) / 60;
    }

    /**
     * 计算睡眠时间分钟
     * @param mAmDetailBean AmDetailBean
     * @return int
     */
    public static int getSleepMininute(AmDetailBean mAmDetailBean) {
        // The minute part of the total sleep after whole hours: 430 gives 10, and 60 gives 0.
        return mAmDetailBean.getTotalSleep() % 60;
    }


}
