/*
 * Static helpers for the share feature. They turn second timestamps and "yyyy-MM-dd HH:mm:ss"
 * strings into display text, convert mmHg readings to kPa, and write export text to a timestamped
 * .csv or .xls file. Both file writers use the app's external files directory when storage is
 * mounted and the internal files directory otherwise, make a fixed subfolder there, and return the
 * File or null. csvField and csvCharset prepare CSV content and pick its encoding, and StringToCSV
 * calls csvCharset. The image helper reads a whole file and hands its bytes to Base64Encoder.
 */
package com.ellelor.share.utils;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.ellelor.log.LogUtils;
import com.ellelor.utils.Base64Encoder;
import com.ellelor.utils.UIUtils;

import prireVel.V2.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ShareTools{

    /**
     * @param t 秒级时间戳
     * @return 格式化后的时间
     */
    public static String TS2String(long t) {
        // The argument is in seconds and Date wants milliseconds, so t=90 becomes 90000 ms, which
        // is then formatted in the device's default time zone and locale.
        Date date = new Date();
        date.setTime(t*1000);
        SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return form.format(date);
    }

    /**
     * Uses the same seconds-to-milliseconds step as TS2String, but formats only year, month and
     * day in the default time zone.
     */
    public static String TS2DateString(long t) {
        Date date = new Date();
        date.setTime(t*1000);
        SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd");
        return form.format(date);
    }

    /**
     * @return 获取应用外部存储文件目录路径
     */

    public static String getSDPath() {
        // Index 0 of getExternalFilesDirs is the primary external storage, and the empty type
        // string gives the app's files directory root there rather than a named subfolder.
        String Path = ContextCompat.getExternalFilesDirs(UIUtils.getContext(), "")[0].getPath();
        return Path;
    }

    /**
     * 判断外部存储是否已挂载
     */

    public static boolean isHaveSdcard() {
        // Only the writable MEDIA_MOUNTED state counts. A read-only mount returns false, which
        // sends both file writers to internal storage.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * mmHg 转换为 kPa，保留一位小数
     */

    public static float MmghToKpa(float Mmgh) {
        // 1 kPa is taken as 7.5 mmHg. Example: 100 mmHg / 7.5 = 13.333..., which setScale(1,
        // HALF_UP) turns into 13.3, while 120 mmHg gives exactly 16.0.
        float to = (float) (Mmgh / 7.5);
        // new BigDecimal(float) keeps the float's exact binary value, so the half-up rounding
        // works on that value and not on a decimal string.
        BigDecimal bd = new BigDecimal(to);
        bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
        float toFloat = bd.floatValue();
        return toFloat;
    }

    /**
     * Rounds to one decimal exactly as MmghToKpa, and then the int cast drops the fraction: 100
     * mmHg gives 13.3 and then 13, and 112 mmHg gives 14.9 and then 14.
     */
    public static int MmghToKpaForI(float Mmgh) {
        float to = (float) (Mmgh / 7.5);
        BigDecimal bd = new BigDecimal(to);
        bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
        int toFloat = (int) bd.floatValue();
        return toFloat;
    }

    /**
     * The name is the base dir, "/iHealth/", filename, a localized label, "_", epoch millis and
     * ".csv". null when the file could not be written.
     */
    public static File StringToCSV(Context context, String text, String filename) {

        File file;
        // The two branches build the same name and differ only in the base directory.
        if (isHaveSdcard()) {
            // The "/iHealth" folder is created below, before writing, if it is missing.
            String STXTFilePath = getSDPath() + "/iHealth/" + filename + context.getResources().getString(R.string.bpresults_Time) + "_";
            file = new File(STXTFilePath + String.valueOf(System.currentTimeMillis()) + ".csv");
        } else {
            String STXTFilePath = context.getFilesDir() + "/iHealth/" + filename + context.getResources().getString(R.string.bpresults_Time) + "_";
            file = new File(STXTFilePath + String.valueOf(System.currentTimeMillis()) + ".csv");
        }
        OutputStreamWriter osw;
        // Creates the parent folder, not the file, and its result is ignored. If the folder still
        // cannot be made, the FileOutputStream below throws FileNotFoundException, which returns
        // null.
        file.getParentFile().mkdirs();
        try {
            // 阿拉伯语和波斯语使用UTF-8编码，其他语言在GBK可编码时使用GBK，否则使用UTF-8
            if (Locale.getDefault().getLanguage().equals("ar")||Locale.getDefault().getLanguage().equals("fa")) {
                // append=false truncates any file already at this path.
                osw = new OutputStreamWriter(new FileOutputStream(file, false), "UTF-8");
                osw.write(text);
                osw.close();
            } else {
                // csvCharset checks the whole text up front, so the choice between GBK and UTF-8
                // is made once per file.
                osw = new OutputStreamWriter(new FileOutputStream(file, false), csvCharset(text));
                osw.write(text);
                osw.close();
            }
        } catch (FileNotFoundException e1) {
            LogUtils.i("Share", "进入catch-FileNotFoundException-确定程序具有SD卡读写的权限");
            e1.printStackTrace();
            return null;
        } catch (IOException e) {
            LogUtils.i("Share", "进入catch-IOException");
            e.printStackTrace();
            return null;
        }

        return file;
    }

    /** GBK when it can hold every character of text, otherwise UTF-8, so nothing turns into '?'. */
    public static Charset csvCharset(CharSequence text) {
        // Example: ASCII plus Chinese text can be encoded in GBK, while a single Arabic letter
        // makes canEncode false and selects UTF-8. A fresh encoder is made on each call.
        Charset gbk = Charset.forName("gbk");
        return gbk.newEncoder().canEncode(text) ? gbk : Charset.forName("UTF-8");
    }

    /** One CSV field: quoted, with quotes doubled, when it holds a comma, quote or line break. A null gives "null". */
    public static String csvField(String value) {
        String s = String.valueOf(value);
        // Example: a,b comes back as "a,b" wrapped in quotes, and say "hi" comes back as "say
        // ""hi""". A value holding none of the four characters is returned as it is.
        if (s.contains(",") || s.contains("\"") || s.contains("\n") || s.contains("\r")) {
            return "\"" + s.replace("\"", "\"\"") + "\"";
        }
        return s;
    }

    /** Named like StringToCSV, with ".xls"; null when the file could not be written. */
    public static File StringToXls(Context context, String text, String filename) {
        // The name and the storage choice are built just as in StringToCSV. Only the extension
        // differs, and the content is the same plain text.
        File file;
        if (isHaveSdcard()) {
            String STXTFilePath = getSDPath() +
                    "/iHealth/" + filename + context.getResources().getString(R.string.bpresults_Time) + "_";

            file = new File(STXTFilePath + String.valueOf(System.currentTimeMillis()) + ".xls");
        } else {
            String STXTFilePath = context.getFilesDir() + "/iHealth/" + filename + context.getResources().getString(R.string.bpresults_Time) + "_";
            file = new File(STXTFilePath + String.valueOf(System.currentTimeMillis()) + ".xls");
        }
        OutputStreamWriter osw;
        file.getParentFile().mkdirs();
        try {
            // Always GBK, whatever the locale or the text. Unlike StringToCSV, there is no UTF-8
            // choice here.
            osw = new OutputStreamWriter(new FileOutputStream(file, false), Charset.forName("gbk"));
            osw.write(text);
            osw.close();
        } catch (FileNotFoundException e1) {
            LogUtils.i("Share", "进入catch-FileNotFoundException-确定程序具有SD卡读写的权限");
            e1.printStackTrace();
            return null;
        } catch (IOException e) {
            LogUtils.i("Share", "进入catch-IOException");
            e.printStackTrace();
            return null;
        }

        return file;
    }

    /**
     * 将 "yyyy-MM-dd HH:mm:ss" 格式的时间按本地格式及系统12/24小时制输出
     *
     * @param timerStr     时间字符串
     * @param format_Index 1:日期 2:时间 3:完整日期+时间 4:长日期+时间
     * @return 格式化结果，失败时为空字符串
     */
    public static String getDefaultTimerStr(Context context, String timerStr, int format_Index) {
        String timerStr_ToString = "";
        // The input is read as "yyyy-MM-dd HH:mm:ss" in the device's default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        formatter.setTimeZone(TimeZone.getDefault());
        SimpleDateFormat MDY_sdf = null;
        // Each case yields the locale's own pattern, for example a SHORT time pattern such as
        // "h:mm a", which the 24-hour branch below rewrites.
        switch (format_Index) {
            case 1: // 日期
                MDY_sdf = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
                break;
            case 2: // 时间
                MDY_sdf = (SimpleDateFormat) DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
                break;
            case 3: // 完整日期+时间
                MDY_sdf = (SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.SHORT, Locale.getDefault());
                break;
            case 4: // 日期+时间
                MDY_sdf = (SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, Locale.getDefault());
                break;

        }

        Date date1 = new Date();
        try {
            date1 = formatter.parse(timerStr);

            // TIME_12_24 holds "12", "24" or null. Only "24" changes the output; null or any other
            // value formats with the locale pattern unchanged.
            String timeFormat = Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24);
            if (timeFormat != null) {
                if (timeFormat.equals("24")) {
                    // Forces 24-hour output by removing the am/pm letter 'a' and turning 'h' into
                    // 'H'. For example, "h:mm a" becomes "H:mm " with a trailing space, so 15:05
                    // prints as "15:05 " instead of "3:05 PM".
                    String LocalPattern24 = MDY_sdf.toLocalizedPattern().replace("a", "");
                    SimpleDateFormat sdf = new SimpleDateFormat(LocalPattern24.replace("h", "H"));
                    timerStr_ToString = sdf.format(date1);
                } else {
                    String LocalPattern12 = MDY_sdf.toLocalizedPattern();
                    SimpleDateFormat sdf = new SimpleDateFormat(LocalPattern12);
                    timerStr_ToString = MDY_sdf.format(date1);
                }
            } else {
                String LocalPattern12 = MDY_sdf.toLocalizedPattern();
                SimpleDateFormat sdf = new SimpleDateFormat(LocalPattern12);
                timerStr_ToString = MDY_sdf.format(date1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return timerStr_ToString;
    }

    /**
     * 将图片文件转换为Base64字符串
     *
     * @param strImagePath 图片路径
     * @return Base64字符串
     */
    public static String convertImageToString(String strImagePath) {
        String strImage64 = "";
        byte[] byteArray = null;
        try {
            // The whole file goes into one read call, with the buffer sized by available().
            InputStream inputStream = new FileInputStream(strImagePath);
            byteArray = new byte[inputStream.available()];
            inputStream.read(byteArray);
            inputStream.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        byte[] imgArray = byteArray;
        strImage64 = Base64Encoder.encode(imgArray);
        return strImage64;
    }
}
