/*
 * Static helpers for a health-measurement app: input checks by regular expression, date and time
 * text conversion, and height and weight conversion between cm, feet'inches, kg, pounds and
 * stone:pound forms. They also cover blood-pressure units and a colour level, ID string building,
 * and logging of firmware files read from app storage. Weight is held as kg, and the
 * weightConvert* methods choose a display form by unit code: 0 is st:lb, 1 is lb and 2 is kg.
 * These are the codes getWeight_IntForWeight_String returns for the labels "st", "lb(s)" and any
 * other label. The shared mutable state is the static progress dialog used by showConectProgress
 * and closeConectProgress, plus a few public static flags.
 */
package com.ellelor.test.bp.baseView;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import androidx.core.content.ContextCompat;
import android.util.Log;

import com.ellelor.utils.UIUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import org.apache.http.util.EncodingUtils;

public class MethodBP {

    /** 全局使用的ProgressDialog */
    public static ProgressDialog progressDialog;

    /** Demo 用户名 */
    public static final String DemoUserName = "Demo";

    /** Guest 用户名 */
    public static final String GuestUserName = "Guest";



    /**
     * Keeps the given context in mContext; every other method except getMaxMemory is static and
     * needs no instance.
     */
    public MethodBP(Context context) {
        mContext = context;
    }

    private SharedPreferences sharedPrefrences;

    private SharedPreferences.Editor editor;

    private Context mContext;


    /** 图片存储路径 */
    private static final String currentImageFilePath = "/mnt/sdcard/ihealth";


    /** 暂时存储图片的名字 */
    public static String isImageNote2ImageName = "";


    /**
     * 是否是第一次初进入用户信息菜单
     */
    public static Boolean isFristIntoUserInfo = true;

    /**
     * 分享路径 （转发到外部进行分享）
     */
    public static final String shareDataPath = "/mnt/sdcard/ihealth/";

    /**
     * 校验邮箱
     *
     * @param strEmail 要校验的邮箱
     * @return true 则合法，false 则不合法
     */
    public static Boolean checkEmail(String strEmail) {
        String restr = "^\\w+([-+.']\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";
        Pattern p = Pattern.compile(restr);
        Matcher m = p.matcher(strEmail);
        return m.matches();
    }

    /**
     * 验证密码，由字母数字组成，6到128位
     */
    public static Boolean checkPassword(String s) {
        // Accepts only ASCII letters and digits, 6 to 128 of them, so any space, symbol or
        // non-ASCII letter fails; "abc12" (5 characters) is false and "abc123" is true.
        String restr = "^([0-9a-zA-Z]){6,128}$";
        Pattern p = Pattern.compile(restr);
        Matcher m = p.matcher(s);
        return m.matches();
    }

    /**
     * 校验密码必须同时包含数字、小写字母和大写字母
     *
     * @param strWord 要校验的字符串
     * @return true 则合法，false 则不合法
     */
    public static Boolean checkPassword_word(String strWord) {
        // Each negative lookahead rejects one two-class mix: only digits and lowercase, only
        // digits and uppercase, or only letters. An accepted string therefore holds at least one
        // digit, one lowercase and one uppercase letter, so "aB1" passes while "abcDEF" and
        // "ABC123" fail. No length limit is applied here; checkPassword holds the 6 to 128 rule.
        String restr = "^(?![0-9a-z]+$)(?![0-9A-Z]+$)(?![a-zA-Z]+$)[a-zA-Z0-9]+$";
        Pattern p = Pattern.compile(restr);
        Matcher m = p.matcher(strWord);
        return m.matches();
    }



    public static String getcurrenttime() {
        // Today's date in the default time zone and locale as four-digit year, then zero-padded
        // month and day joined by '-'.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(new Date(System.currentTimeMillis()));
    }

    public static Date stringToDate1(String str) {
        // Parses seconds-precision text in the default zone. On a ParseException the trace is
        // printed and null is returned, so callers must check for null.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = simpleDateFormat.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static Date stringToDate2(String str) {
        // Same pattern and null-on-failure result as stringToDate1.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = simpleDateFormat.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static long getTS() {
        // Unix time in whole seconds, because integer division drops the milliseconds; getDataID
        // puts this number into its IDs.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 根据输入的字符串写出身高（cm）
     * <p>
     * 带 "cm" 的如 “170 cm” 直接裁切，否则按 英尺'英寸 进行换算
     *
     * @param height 身高字符串，解析失败时默认 170
     */
    public static int getStringToHeight(String height) {
        // 170 is the value returned whenever parsing throws, for example on null text, a missing
        // apostrophe or a non-numeric part.
        float h = 170;
        Log.d("log", "=====================================>" + height);
        try {
            // Text containing "cm" keeps only its first space-separated token, so "170 cm" gives
            // 170. "170.6 cm" also gives 170, because the final int cast truncates rather than
            // rounds.
            if (height.indexOf("cm") > -1) { //直接裁切
                h = Float.parseFloat(height.split(" ")[0]);
            } else {//英尺英寸进行换算
                // Feet'inches path: "5'10" gives (5*12+10)*2.54 = 177.8, rounded half-up to 178.
                // "5'" has no inch part, so index 1 throws and the result falls back to 170.
                String s_feet = height.split("'")[0];
                String s_inch = height.split("'")[1];
                float f = Float.parseFloat(s_feet);
                h = (f * 12 + Float.parseFloat(s_inch)) * 2.54f;
                h = new BigDecimal(h).setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
                Log.e("asd", "feet -->cm__result = " + h);
            }
        } catch (Exception e) {
        }
        return (int) h;
    }


    public static String getHeightFromCmToFeet(String height) {
        Log.d("log", "getHeight_formcmtofeet==========================>" + height);
        // "0'00" is returned when height is not a number.
        float cm = 0;
        int f = 0;
        int i = 0;
        String result = "0'00";
        try {
            cm = Float.parseFloat(height);
            // Whole feet come from truncation, and inches are rounded by adding 0.5 before
            // truncating. For 178 cm (70.08 in) that gives 5 ft and (10.08+0.5) truncated to 10,
            // so "5'10". When inches reach 12, as for 182.5 cm (71.85 in), they are carried into
            // feet to give "6'0". Inches are not zero-padded.
            f = (int) (cm / 2.54 / 12);
            i = (int) (cm / 2.54 - f * 12 + 0.5);
            if (i == 12) {
                f++;
                i = 0;
            }
            result = f + "'" + i;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;


    }

    /**
     * 将 英尺'英寸 格式的身高转换为cm，解析失败时默认 170
     */
    public static float getHeightFromFeetToCm(String height) {
        Log.d("log", "getHeight_formfeettocm===============================>" + height);
        // Parses feet'inches text the same way as getStringToHeight but keeps one decimal and
        // returns the float, so "5'10" yields 177.8. Unparsable text yields 170.
        float h = 170;
        try {
            String s_feet = height.split("'")[0];
            String s_inch = height.split("'")[1];
            float f = Float.parseFloat(s_feet);
            h = (f * 12 + Float.parseFloat(s_inch)) * 2.54f;
            h = new BigDecimal(h).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        } catch (Exception e) {
        }
        return h;
    }

    public static String heightConvert(float height, int unit) {
        String result = "";
        // Unit 0 is cm with one decimal. Unit 1 is feet'inches with a trailing '' mark and the
        // same 12-inch carry as getHeightFromCmToFeet, so 178 becomes 5'10''. Any other unit
        // leaves the result empty.
        if (unit == 0) {
            result = "" + floatFormat(height, 1);
        }
        if (unit == 1) {
            int f = (int) (height / 2.54f / 12);
            int i = (int) (height / 2.54f - f * 12 + 0.5f);
            if (i == 12) {
                f++;
                i = 0;
            }
            result = f + "'" + i + "''";
        }
        return result;
    }

    /**
     * 将 Date.toString() 格式（如 Fri Apr 25 12:00:33 GMT+08:00 2014）化为 格式化数据库时间2014-04-25 12:00:33
     */
    public static String datetostring(String Arg1) {
        String str = "", str1 = "";
        // Expects Date.toString() tokens in order: weekday, month name, day, time, zone, year. The
        // ternary chain turns the month name into two digits, and an unknown or non-English name
        // leaves the month part empty. Fewer than six tokens make temp[5] throw. The day is copied
        // as printed, and Date.toString already pads it to two digits.
        String[] temp = Arg1.toString().split(" ");
        str = temp[1].equals("Jan") ? "01" : "";
        str = temp[1].equals("Feb") ? "02" : str;
        str = temp[1].equals("Mar") ? "03" : str;
        str = temp[1].equals("Apr") ? "04" : str;
        str = temp[1].equals("May") ? "05" : str;
        str = temp[1].equals("Jun") ? "06" : str;
        str = temp[1].equals("Jul") ? "07" : str;
        str = temp[1].equals("Aug") ? "08" : str;
        str = temp[1].equals("Sep") ? "09" : str;
        str = temp[1].equals("Oct") ? "10" : str;
        str = temp[1].equals("Nov") ? "11" : str;
        str = temp[1].equals("Dec") ? "12" : str;
        str1 = temp[5] + "-" + str + "-" + temp[2] + " " + temp[3];
        return str1;

    }

    public static String weightConvert3(String weight, int unit) {

        // Unit codes: 0 gives st:lb from getWeight_fromKgtoSt (pounds truncated to 0.1), 1 gives
        // pounds from getWeight_formKgtoLb2 (truncated), and 2 gives kg rounded half-up to one
        // decimal. Any other code returns null. Text that is not a number makes Float.parseFloat
        // throw to the caller.
        String result = null;

        if (unit == 0) {
            result = getWeight_fromKgtoSt(Float.parseFloat(weight));
        }
        if (unit == 1) {

            result = String.valueOf(getWeight_formKgtoLb2(Float.parseFloat(weight)));
        }
        if (unit == 2) {
            result = String.valueOf(new BigDecimal(Float.parseFloat(weight)).setScale(1, BigDecimal.ROUND_HALF_UP)
                    .floatValue());
        }
        System.out.println("结果");
        System.out.println(result);
        return result;
    }


    public static String weightConvert2(String weight, int unit) {
        // Uses the same unit codes as weightConvert3, but codes 0 and 1 go through the
        // integer-arithmetic _new converters, which truncate to 0.1 lb; other codes return null.
        String result = null;

        if (unit == 0) {
            //原始存储的数据单位是 kg 所以需要进行转换  此处单位 kg-》st:lb
            result = getWeight_fromKgtoSt_new(Float.parseFloat(weight));
        }

        if (unit == 1) {
            result = getWeight_formKgtoLb_new(Double.parseDouble(weight));
        }
        if (unit == 2) {
            result = String.valueOf(new BigDecimal(Float.parseFloat(weight)).setScale(1, BigDecimal.ROUND_HALF_UP)
                    .floatValue());
        }
        return result;
    }

    public static String weightConvert(String weight, int unit) {
        // Converts in the reverse direction: the input is "st:lb" text, and the output is pounds
        // for unit 1 or kg for unit 2, each to one decimal half-up. Unit 0 returns the input
        // unchanged and other codes return empty. For "10:7", 10*6.350293 + 7*0.4535929 = 66.678
        // kg, so unit 2 gives 66.7 and unit 1 gives 66.678*2.2046 = 147.0.
        String result = "";
        float kg = 0;
        //unit: 0==>st:lb  1==>lb  2==>kg
        // lb
        if (unit == 1) {
            // This branch needs a ':' part, so "10" alone throws ArrayIndexOutOfBoundsException
            // here, while the kg branch below reads it as 10:0.
            String s_st = weight.split(":")[0];// st
            String s_lb = weight.split(":")[1];// lb
            float f_st = Float.parseFloat(s_st);
            float f_lb = Float.parseFloat(s_lb);
            kg = 6.350293f * f_st + 0.4535929f * f_lb;
            result += new BigDecimal(kg * 2.2046f).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        }
        if (unit == 2) {// kg
            String s_st;
            String s_lb;
            if (weight.split(":").length > 1) {
                s_st = weight.split(":")[0];// st
                s_lb = weight.split(":")[1];// lb
            } else {
                s_st = weight.split(":")[0];// st
                s_lb = "0";
            }
            float f_st = Float.parseFloat(s_st);
            float f_lb = Float.parseFloat(s_lb);
            kg = 6.350293f * f_st + 0.4535929f * f_lb;
            result += new BigDecimal(kg).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        }
        if (unit == 0) {
            result = weight;
        }
        return result;
    }

    /**
     * 根据输入的单位类型将输入的体重转化为kg进行存储
     */
    public static String getWeightfromSTorLBtoKG(String weight) {
        // Chooses the parse by the unit marker in the text: "st" means st:lb, "lb(s)" means
        // pounds, and anything else is taken as kg. Only the first space-separated token is parsed
        // in each case.
        Log.v("Measure_Scale_Manualinput.java getWeightfromSTorLBtoKG()", weight);

        float f_kg = 0;
        if (weight.indexOf("st") > -1) {
            weight = weight.split(" ")[0];
            float f_st;
            float f_lb;
            // A missing ':' means whole stone with 0 lb. "10:7 st" gives 66.678, rounded half-up
            // to 66.68.
            if (weight.split(":").length > 1) {
                f_st = Float.parseFloat(weight.split(":")[0]);// st
                f_lb = Float.parseFloat(weight.split(":")[1]);// lb
            } else {
                f_st = Float.parseFloat(weight.split(":")[0]);// st
                f_lb = 0;
            }
            f_kg = 6.350293f * f_st + 0.4535929f * f_lb;
            f_kg = new BigDecimal(f_kg).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        } else if (weight.indexOf("lb(s)") > -1) {// 编辑
            weight = weight.split(" ")[0];
            // Pounds use the factor 0.4535939 and two decimals, so "150 lb(s)" gives 68.04.
            float lb = Float.parseFloat(weight);
            f_kg = new BigDecimal(lb * 0.4535939f).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        } else {
            // The kg value is returned as parsed from the first token; a non-number throws
            // NumberFormatException to the caller, as it does in the other branches.
            weight = weight.split(" ")[0];
            f_kg = new BigDecimal(Float.parseFloat(weight)).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            f_kg = Float.parseFloat(weight);
        }
        return String.valueOf(f_kg);
    }

    /**
     * 根据输入的体重字符串（kg、lb(s) 或 st）转换成 st:lb
     */
    public static String getStringToWeight(String weight) {
        // "0:0.0" is returned for unparsable text or for text with none of the three unit markers;
        // exceptions are swallowed.
        String result = "0:0.0";

        try {
            if (weight.indexOf("kg") > -1) {
                // kg is turned into pounds with 2.20462, whole stone is the truncated pounds/14,
                // and the remainder stays in pounds, truncated to one decimal. "70 kg" gives
                // 154.32 lb, so 11 st and 0.32 lb cut to 0.3, giving "11:0.3". The (int) lb == 14
                // test carries a full 14 lb remainder into the stone count.
                float kg = Float.parseFloat(weight.split(" ")[0]);
                int st = (int) (kg * 2.20462f / 14);
                float lb = kg * 2.20462f - st * 14;
                if ((int) lb == 14) {
                    st++;
                    lb = 0;
                }
                if (lb >= 10) {
                    result = st + ":" + new BigDecimal(lb).setScale(1, BigDecimal.ROUND_DOWN).floatValue();
                } else {
                    result = st + ":" + new BigDecimal(lb).setScale(1, BigDecimal.ROUND_DOWN).floatValue();
                }
            } else if (weight.indexOf("lb(s)") > -1) {// lb 先换算成 kg
                // Pounds are first turned into kg with 0.4535929 and then split into stone and
                // pounds as in the kg branch.
                float kg = Float.parseFloat(weight.split(" ")[0]);
                kg = 0.4535929f * kg;
                int st = (int) (kg * 2.20462f / 14);
                float lb = kg * 2.20462f - st * 14;
                if ((int) lb == 14) {
                    st++;
                    lb = 0;
                }
                if (lb >= 10) {
                    result = st + ":" + new BigDecimal(lb).setScale(1, BigDecimal.ROUND_DOWN).floatValue();
                } else {
                    result = st + ":" + new BigDecimal(lb).setScale(1, BigDecimal.ROUND_DOWN).floatValue();
                }
            } else if (weight.indexOf("st") > -1) {// st 直接裁切
                // Text already in stone form is passed through as its first token, unchecked.
                result = weight.split(" ")[0];
            }
        } catch (Exception e) {

        }
        return result;
    }

    public static float getWeight_formKgtoLb(float input) {
        // Rounds half-up to 0.1 lb, with the factor applied in double arithmetic; 70 kg gives
        // 154.3.
        BigDecimal result = new BigDecimal(input * 2.2046154).setScale(1, BigDecimal.ROUND_HALF_UP);
        return Float.valueOf(result.floatValue());
    }
    public static float getWeight_formKgtoLb2(float input) {
        // Same as getWeight_formKgtoLb but rounds toward zero: 70.03 kg (154.387 lb) gives 154.3
        // here and 154.4 there.
        BigDecimal result = new BigDecimal(input * 2.2046154).setScale(1, BigDecimal.ROUND_DOWN);
        return Float.valueOf(result.floatValue());

    }

    public static float getWeight_formLbtoKg(float weight) {
        // Converts pounds to kg to one decimal half-up, so 150 gives 68.0.
        Float result = new BigDecimal(weight * 0.4535939).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        System.out.println(result);
        return result;
    }

    public static float getWeight_fromSttoKg(String s_lb) {
        String s_st;
        String s_kg;
        // Accepts "st:lb" or bare stone text: "10:7" gives 66.7 kg and "10" gives 63.5.
        if (s_lb.split(":").length > 1) {
            s_st = s_lb.split(":")[0];
            s_kg = s_lb.split(":")[1];
        } else {
            s_st = s_lb.split(":")[0];
            s_kg = "0";
        }

        float kg1 = 6.350293f * Float.parseFloat(s_st);// st 部分
        float kg2 = 0.4535929f * Float.parseFloat(s_kg);// lb 部分
        float kg = kg1 + kg2;
        return new BigDecimal(kg).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static String getWeight_fromKgtoSt2(float input) {

        // Works on the decimal stone value as text: the digits before '.' are whole stone, and the
        // fraction times 14 is pounds, rounded half-up to 0.1. For 70 kg, 154.32 lb / 14 = 11.023,
        // giving "11", and 0.023*14 = 0.32, so "11:0.3".
        double double_kg = (double) (input * 2.2046226218488);
        double_kg = double_kg / 14;
        String sdata = String.valueOf((float) double_kg);
        int i = sdata.indexOf(".");
        String sst = sdata.substring(0, i);
        String slb = "0" + sdata.substring(i, sdata.length());
        float lbs = Float.parseFloat(slb);
        BigDecimal setScale = new BigDecimal(lbs * 14).setScale(1, BigDecimal.ROUND_HALF_UP);
        lbs = setScale.floatValue();
        // When the fraction rounds up to 14.0 lb, as with 11.998 st, it becomes one more stone and
        // 0.0 lb.
        if ((int) lbs == 14) {
            int st = Integer.parseInt(sst) + 1;
            sst = String.valueOf(st);
            lbs = 0;
        }
        sdata = sst + ":" + String.valueOf(lbs);
        return sdata;
    }

    public static String getWeight_fromKgtoSt(float weight) {
        // Whole stone comes from truncation, and the pound remainder is truncated (ROUND_DOWN) to
        // one decimal, so 70 kg gives "11:0.3".
        int st = (int) (weight * 2.20462f / 14);
        float lb = weight * 2.20462f - st * 14;
        if ((int) lb == 14) {
            st++;
            lb = 0;
        }
        if (lb >= 10) {
            return st + ":" + new BigDecimal(lb).setScale(1, BigDecimal.ROUND_DOWN).floatValue();
        } else {
            return st + ":" + new BigDecimal(lb).setScale(1, BigDecimal.ROUND_DOWN).floatValue();
        }
    }

    public static float getWeight_fromSttoLb(String stAndLb) {
        // Needs "st:lb" text with a colon. It converts through kg (6.350293 per stone, 0.4535929
        // per pound) and back with 2.2046, one decimal half-up, so "10:7" gives 147.0.
        String s_st = stAndLb.split(":")[0];
        String s_kg = stAndLb.split(":")[1];
        float kg1 = 6.350293f * Float.parseFloat(s_st);// st 部分
        float kg2 = 0.4535929f * Float.parseFloat(s_kg);// lb 部分
        float kg = kg1 + kg2;
        return new BigDecimal(kg * 2.2046f).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static String getWeight_fromLbtoSt(float weight) {
        // Same stone split as getWeight_fromKgtoSt after a pounds-to-kg step, but the remainder is
        // rounded half-up instead of truncated; 150 lb gives "10:10.0".
        float kg = weight * 0.4535929f;// 1Lb(磅)=0.4535929千克
        int st = (int) (kg * 2.20462f / 14);// 换成st就除以14 int
        float lb = kg * 2.20462f - st * 14;// 余下的就是对应的lb
        if ((int) lb == 14) {
            st++;
            lb = 0;
        }
        if (lb >= 10) {
            return st + ":" + new BigDecimal(lb).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        } else {
            return st + ":" + new BigDecimal(lb).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        }
    }

    public static float getWeight_fromSTtoLBSandKG(String weight, String unit) {

        float result = 0;

        // Needs "st:lb" text with a colon. Unit "kg" uses the factors 6.35029318 and 0.45359237,
        // and unit "lb" is stone*14 + pounds. Any other unit logs an error and returns 0. "10:7"
        // gives 66.7 kg or 147.0 lb.
        String d_st = weight.split(":")[0];
        String d_lb = weight.split(":")[1];

        if (unit.equals("kg")) {
            double f_kg = Float.parseFloat(d_st) * 6.35029318 + Float.parseFloat(d_lb) * 0.45359237;
            result = new BigDecimal(f_kg).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        } else if (unit.equals("lb")) {
            double f_lb = Float.parseFloat(d_st) * 14 + Float.parseFloat(d_lb);
            result = new BigDecimal(f_lb).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        } else {
            Log.e("Method.java getWeight_fromSTtoLBSandKG()", "没有找到要转换的单位");
        }
        return result;
    }

    public static String getWeight_fromKGtoST(float input) {

        // Uses the same text-splitting method as getWeight_fromKgtoSt2, minus the step that
        // carries a rounded 14.0 lb into stone.
        double double_kg = (double) (input * 2.2046226218488);
        double_kg = double_kg / 14;
        String sdata = String.valueOf((float) double_kg);
        int i = sdata.indexOf(".");
        String sst = sdata.substring(0, i);
        String slb = "0" + sdata.substring(i, sdata.length());
        float lbs = Float.parseFloat(slb);
        BigDecimal setScale = new BigDecimal(lbs * 14).setScale(1, BigDecimal.ROUND_HALF_UP);
        lbs = setScale.floatValue();
        sdata = sst + ":" + String.valueOf(lbs);
        return sdata;
    }

    public static int getWeight_IntForWeight_String(String weight) {
        // Maps a unit label to the weightConvert* codes: exactly "lb(s)" is 1, exactly "st" is 0,
        // and every other label, including "kg", is 2. The comparison is case-sensitive, and a
        // null label throws.
        int result = 2;
        if (weight.equals("lb(s)")) {
            result = 1;
        }
        if (weight.equals("st")) {
            result = 0;
        }

        return result;
    }

    public static float floatFormat(float input, int number) {
        // new BigDecimal(float) keeps the float's exact binary value, so half-up rounding acts on
        // that value rather than on the printed decimal; 2.25f is exact and gives 2.3 at one
        // place.
        BigDecimal bigDecimal = new BigDecimal(input);
        return bigDecimal.setScale(number, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static boolean isHaveSdcard() {
        boolean haveSdcard = false;
        // True only when the external storage state is MEDIA_MOUNTED, so read-only or removed
        // media give false. isSdcardExit makes the same test.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            haveSdcard = true;
        } else {
            haveSdcard = false;
        }
        return haveSdcard;
    }

    public static float getBMI(float hight, float fweight) {
        float fBmi = 0.0f;
        // Height is in cm and weight in kg: 175 cm and 70 kg give 70 / 1.75² = 22.857, returned as
        // 22.9. A zero height makes the quotient infinite or NaN, which BigDecimal rejects with
        // NumberFormatException, and the catch then returns that unrounded value.
        float f_hight = hight / 100;
        fBmi = fweight / (f_hight * f_hight);
        try {
            fBmi = new BigDecimal(fBmi).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        } catch (Exception e) {

        }

        return fBmi;
    }

    /**
     * 产生DataID全局标识(血压使用)
     * <p>
     * 根据规则： SNStatus+时间戳+随机数+"00000000"
     * </p>
     *
     * @param SNStatus SN设备标识 需自行按照规则生成
     * @return 自定义的DataID
     */
    public static String getDataID(String SNStatus) {
        // Layout is an optional device prefix, the timestamp in seconds, the random text from
        // getRandomInt32 and eight zeros; a null SNStatus drops the prefix. The random part varies
        // in length, so the ID has no fixed width.
        String dataID = "";
        long ts = getTS();
        String serial = getRandomInt32();
        if (SNStatus == null) {
            // 测量和组号
            dataID = ts + serial + "00000000";
        } else {
            // 设备型号+测量和组号
            dataID = SNStatus + ts + serial + "00000000";
        }
        return dataID;
    }


    /**
     * 生成32位随机数
     *
     * @return 小于10的需要+"0"
     */
    public static String getRandomInt32() {

        // nextInt covers the full int range, and the returned text is that value, prefixed with
        // "0" whenever it is below 10.
        Random random = new Random();
        int serial = random.nextInt();
        String sdata = "";
        if (serial < 10) {
            sdata = "0" + serial + "";
        } else {
            sdata = serial + "";
        }
        return sdata;
    }


    public static Date stringToDate(String str) {
        // Minute-precision parse in the default zone, returning null on ParseException;
        // _stringToDate does the same.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = simpleDateFormat.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;

    }

    public static Date _stringToDate(String str) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = simpleDateFormat.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String stringDelteFormat(String soruce, int length) {
        // Cuts to the first length characters and appends "...", so ("abcdef", 3) gives "abc...".
        // Text no longer than length is returned as is, and a negative length makes substring
        // throw.
        return soruce.length() > length ? soruce.substring(0, length) + "..." : soruce;
    }

    /**
     * 从 DB 的日期格式 转变为 英文模式
     */
    public static String dateStringDBtoCloud(String sourDateStr) {
        // Reorders year-month-day into month-day-year by position alone, with no padding or
        // validation. Input that does not split into exactly three parts gives an empty string.
        String[] data = sourDateStr.split("-");
        String resultDateStr = "";
        try {
            if (data.length == 3) {
                resultDateStr = data[1] + "-" + data[2] + "-" + data[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultDateStr;
    }

    /**
     * 将从 Cloud 的英文模式 变成 DB 模式
     */
    public static String dateStringCloudtoDB(String CloudDate) {
        String[] data = CloudDate.split("-");
        // Turns month-day-year text back into year-month-day. There is no length check, so fewer
        // than three parts throw ArrayIndexOutOfBoundsException.
        String resultDateStr = data[2] + "-" + data[0] + "-" + data[1];
        return resultDateStr;
    }

    // 这里采用 String 作为 格式化日期：2014-6-1 => 2014-06-01
    public static String formatDate(String dateStr) {
        // Pads only one-character month and day parts: "6" becomes "06". The year and longer parts
        // pass through, and input without two '-' separators throws.
        String[] data = dateStr.split("-");
        if (data[1].length() == 1) {
            data[1] = "0" + data[1];
        }
        if (data[2].length() == 1) {
            data[2] = "0" + data[2];
        }
        return data[0] + "-" + data[1] + "-" + data[2];
    }

    // 这里采用 String 作为 格式化 时间. 10:32 ==> 10:32 10:2 ==> 10:02
    public static String formatTime(String timeStr) {
        // Pads every ':'-separated part of length one, so "9:5:7" becomes "09:05:07". Empty inner
        // parts stay empty, and split drops trailing empty parts.
        String[] data = timeStr.split(":");
        String returnTimeStr = "";
        for (int i = 0; i < data.length; i++) {
            if (data[i].length() == 1) {
                data[i] = "0" + data[i];
            }
            if (i != data.length - 1) {
                returnTimeStr += data[i] + ":";
            } else {
                returnTimeStr += data[i];
            }
        }
        return returnTimeStr;
    }

    /**
     * 获取InputStream的byte[]，只能获取一次， 再次调用该方法时将不会有数据流
     *
     * @param inStream 输入流
     * @return 返回byte数组
     * @throws IOException
     */
    public static byte[] readStream(InputStream inStream) throws IOException {
        // Copies the stream in 1024-byte chunks until read returns -1, then closes both the buffer
        // and the caller's stream, so the stream cannot be read again.
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len = 0;
        while ((len = inStream.read(buf)) != -1) {
            bout.write(buf, 0, len);
        }
        bout.close();
        inStream.close();
        return bout.toByteArray();
    }


    public static int Kpa2Mmgh(float mmgh) {
        // Converts kPa to mmHg with the factor 7.5, rounded half-up to a whole number, so 16.0 kPa
        // gives 120. danweiF2I computes the same value.
        BigDecimal setScale = new BigDecimal((float) (mmgh * 7.5))
                .setScale(0, BigDecimal.ROUND_HALF_UP);
        return (int) setScale.floatValue();

    }


    public static int danweiF2I(float input) {

        BigDecimal setScale = new BigDecimal((float) (input * 7.5))
                .setScale(0, BigDecimal.ROUND_HALF_UP);
        return (int) setScale.floatValue();
    }

    public static float Kpa2MmghForDb(float mmgh) {
        // Unrounded kPa to mmHg: the float goes through its string form before scaling, so 16.1
        // gives 120.75.
        return (float) (Float.parseFloat(mmgh + "") * 7.5);
    }

    public static float Mmgh2Kpa(float mmgh) {

        // Converts mmHg to kPa at one decimal, with exact ties rounded down (HALF_DOWN): 120 gives
        // 16.0 and 121 gives 16.1.
        return new BigDecimal((float) (mmgh / (7.5))).setScale(1, BigDecimal.ROUND_HALF_DOWN).floatValue();
    }


    public static String intToString(int month) {

        // Maps 1 to 12 to English three-letter month names, and 0 also gives "Jan"; any other
        // value returns an empty string.
        String sMonth = "";

        switch (month) {
            case 0:
                sMonth = "Jan";
                break;
            case 1:
                sMonth = "Jan";
                break;
            case 2:
                sMonth = "Feb";
                break;
            case 3:
                sMonth = "Mar";
                break;
            case 4:
                sMonth = "Apr";
                break;
            case 5:
                sMonth = "May";
                break;
            case 6:
                sMonth = "Jun";
                break;
            case 7:
                sMonth = "Jul";
                break;
            case 8:
                sMonth = "Aug";
                break;
            case 9:
                sMonth = "Sep";
                break;
            case 10:
                sMonth = "Oct";
                break;
            case 11:
                sMonth = "Nov";
                break;
            case 12:
                sMonth = "Dec";
                break;

            default:
                break;
        }

        return sMonth;
    }


    public static void showConectProgress(Context context) {
        // Only one dialog shows at a time: a new indeterminate, non-cancelable dialog is created
        // only when none exists or the last one is hidden. The static field keeps that dialog, and
        // with it the given context, until it is replaced.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = ProgressDialog.show(context, "Contecting...", "Plase Wait...", true, false);
        }
    }

    public static void closeConectProgress() {
        // Pairs with showConectProgress and does nothing when no dialog is showing. The field is
        // not cleared, so the next show call tests the dismissed dialog and then replaces it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    /**
     * 计算血压值对应的色块等级，取两者中较小的等级
     */
    public static int getPressureLevel(int sys, int dia) {

        // Each reading is placed in a bucket numbered lower for higher values, and the smaller of
        // the two buckets is returned. sys: below 80 is 6, 80–84 is 5, 85–89 is 4, 90–99 is 3,
        // 100–109 is 2, and 110 and up is 1.
        int sysLevel = 0;
        int diaLevel = 5;

        Log.e("计算色块用的值", sys + "===" + dia);


        if (sys < 80) {
            sysLevel = 6;
        } else if (sys < 85 && sys >= 80) {
            sysLevel = 5;
        } else if (sys < 90 && sys >= 85) {
            sysLevel = 4;
        } else if (sys < 100 && sys >= 90) {
            sysLevel = 3;
        } else if (sys < 110 && sys >= 100) {
            sysLevel = 2;
        } else if (sys >= 110) {
            sysLevel = 1;
        } else {
            sysLevel = 1;
        }


        // dia: below 120 is 6, 130–139 is 4, 140–159 is 3, 160–179 is 2, and 180 and up is 1;
        // values 120–129 match no branch and keep the initial 5. For example sys 95 (bucket 3)
        // with dia 110 (bucket 6) returns 3.
        if (dia < 120) {
            diaLevel = 6;
        } else if (dia >= 130 || dia < 120) {
            if (dia < 140 && dia >= 130) {
                diaLevel = 4;
            } else if (dia < 160 && dia >= 140) {
                diaLevel = 3;
            } else if (dia < 180 && dia >= 160) {
                diaLevel = 2;
            } else if (dia >= 180) {
                diaLevel = 1;
            } else {
                diaLevel = 1;
            }
        }
        return sysLevel >= diaLevel ? diaLevel : sysLevel;

    }

    public static String getHeart2(int heart) {
        String resultHeart;
        // Keeps exactly two characters of the decimal text: 5 becomes "05", 72 stays "72", and 120
        // becomes "20".
        int heartlen = ("" + heart).length();
        if (heartlen < 2) {
            resultHeart = "0" + heart;
        } else if (heartlen > 2) {
            resultHeart = ("" + heart).substring(heartlen - 2, heartlen);
        } else if (heartlen == 2) {
            resultHeart = "" + heart;
        } else {
            resultHeart = "";
        }
        return resultHeart;
    }

    public static String getWeight2(String weight) {
        String resultWeight = "";
        // Removes decimal points, then pads to or keeps the last two digits: "5" gives "05" and
        // "65.3" gives "53".
        String replace = weight.replace(".", "");
        int length = replace.length();
        if (length < 2) {
            resultWeight = "0" + replace;
        } else if (length > 2) {
            resultWeight = replace.substring(length - 2, length);
        } else if (length == 2) {
            resultWeight = "" + replace;
        }
        return resultWeight;
    }

    public static String GetID(String type, long ts, float weight) {

        // Builds the ID from type, timestamp, the value rounded to its last two digits by
        // get2bgValye, and eight zeros.
        return type + ts + get2bgValye(weight) + "00000000";
    }

    public static float setBigDecimal(int i, int j, float f) {
        // i is the scale and j a BigDecimal rounding mode constant such as
        // BigDecimal.ROUND_HALF_UP; the float's exact binary value is what gets rounded.
        return new BigDecimal(f).setScale(i, j).floatValue();
    }

    public static int setBigDecimal(int i, int j, double f) {
        // Rounds at scale i with mode j and then truncates to int, so any decimals kept by a
        // positive scale are lost.
        return (int) new BigDecimal(f).setScale(i, j).floatValue();
    }

    public static int mmghFloat2int(float f) {
        // Truncates toward zero, so 120.9 gives 120.
        return (int) f;
    }

    public static String setBigDecimal(int i, int j, String str) {
        // The string is parsed as an exact decimal, so "2.25" at scale 1 with ROUND_HALF_UP gives
        // "2.3". A mode that forbids rounding, such as ROUND_UNNECESSARY, throws
        // ArithmeticException when digits would be dropped.
        return new BigDecimal(str).setScale(i, j).floatValue() + "";
    }

    /**
     * 按 'A' 分隔字符串并转换为 int 数组
     *
     * @param str 73A75A11B123B22B1.7B
     */
    public static int[] stringToInt(String str) {
        // Collects each piece before an 'A' and drops the text after the last 'A', so the
        // documented "73A75A11B123B22B1.7B" gives {73, 75}. An empty piece from "AA" or a
        // non-integer piece makes parseInt throw NumberFormatException.
        int index = 0;
        ArrayList<String> temp = new ArrayList<String>();

        while (str.indexOf('A') != -1) {
            index = str.indexOf('A');
            if (index != -1) {
                temp.add(str.substring(0, index));
                str = str.substring(index + 1, str.length());
            }
        }
        int[] result = new int[temp.size()];
        for (int i = 0; i < temp.size(); i++) {
            result[i] = Integer.parseInt(temp.get(i).toString());
        }
        return result;
    }

    public static String int2String0_00(int i) {
        String sI = "";
        // Pads values below 10 with one zero: 7 gives "07" and 12 gives "12".
        if (i < 10) {
            sI = "0" + i;
        } else {
            sI = i + "";
        }
        return sI;
    }

    public static String int2Stringfull(int[] time) {
        String sYear = "", sMonth = "", sDate = "", shour = "";
        // time[0] is printed as is, and elements 1 to 4 are zero-padded to two digits and laid out
        // as e0-e1-e2 e3:e4:00, so {1, 2, 3, 4, 5} becomes "1-02-03 04:05:00".
        if (time[1] >= 10) {
            sYear = time[1] + "";
        } else {
            sYear = "0" + time[1];
        }
        if (time[2] >= 10) {
            sMonth = time[2] + "";
        } else {
            sMonth = "0" + time[2];
        }
        if (time[3] >= 10) {
            sDate = time[3] + "";
        } else {
            sDate = "0" + time[3];
        }
        if (time[4] >= 10) {
            shour = time[4] + "";
        } else {
            shour = "0" + time[4];
        }
        String full = time[0] + "-" + sYear + "-" + sMonth + " " + sDate + ":" + shour + ":" + "00";

        return full;
    }

    public static boolean isSdcardExit() {
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
        return sdCardExist;
    }

    public static String getSDPath() {
        // Returns the first entry of ContextCompat.getExternalFilesDirs for the app context, which
        // is the app-specific folder on primary external storage; readCodeData and readIndexData
        // build their iHealth folder under it.
        return ContextCompat.getExternalFilesDirs(UIUtils.getContext(), "")[0].getPath();
    }

    public static boolean getAndroidOSVersion() {
        int sdkVision = 0;

        try {
            // Build.VERSION.SDK is the API level as text, and if it fails to parse the level stays
            // 0. The method returns true for API level 17 and above.
            sdkVision = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        Log.e("sdk", "sdkVison = " + sdkVision);
        if (sdkVision >= 17) {
            return true;
        }

        return false;
    }

    public static int getTimeZone() {
        int time = 0;
        TimeZone tz = TimeZone.getDefault();
        // Raw standard offset in whole hours, truncated toward zero and ignoring daylight saving:
        // UTC+5:30 gives 5 and UTC-3:30 gives -3.
        time = tz.getRawOffset();

        return time / (1000 * 60 * 60);
    }

    public static long getCRClong(byte[] bytes) {
        // CRC-32 of the whole array, as an unsigned value in the low 32 bits of the long.
        CRC32 crc = new CRC32();
        crc.update(bytes);
        return crc.getValue();
    }

    public static void readCodeData() {
        try {

            // /iHealth/
            File fileDir = new File(MethodBP.getSDPath() + "/iHealth/");
            // 如果目录未创建
            if (!fileDir.exists()) {
                // Creates <SDPath>/iHealth/ when it is missing. If AMDownload.txt does not exist,
                // FileInputStream then throws and the catch below only prints it.
                fileDir.mkdirs();
            }

            // 读文件
            File imgfile = new File(fileDir, "AMDownload.txt");
            FileInputStream imgstream = new FileInputStream(imgfile);
            // available() serves as the file length, one read fills the buffer, and the CRC of
            // those bytes is logged.
            byte[] img = new byte[(int) imgstream.available()];
            Log.e("asd", "------ " + imgstream.available());
            imgstream.read(img);
            imgstream.close();

            Log.e("asd", "CODE 文件 crc = " + getCRClong(img));
            // 读取code文件，按128字节一包统计包数

            int h = 0;
            int len = 0;
            // A second pass reopens the file and counts read calls of up to 128 bytes each; that
            // count is logged as the packet count, so 300 bytes give 3. Nothing is returned, and
            // results appear only in the log.
            byte[] buff = new byte[128];
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            imgstream = new FileInputStream(imgfile);
            while ((h = imgstream.read(buff)) != -1) {
                bout.write(buff, 0, h);
                len++;
            }

            Log.e("asd", "code文件 包数 = " + len);
            byte[] b = bout.toByteArray();
            EncodingUtils.getString(b, "UTF-8");

            bout.close();
            imgstream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void readIndexData() {
        String str = "";
        try {

            // /iHealth/
            File fileDir = new File(MethodBP.getSDPath() + "/iHealth/");
            // 如果目录未创建
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }

            // 读文件
            File imgfile = new File(fileDir, "AMIndex.txt");
            // Layout read below: bytes 0–15 are model text, byte 16 the type and bytes 21–23
            // version text. Byte 27 is a count N of 3-byte hardware versions starting at offset
            // 28. A count byte at 28+3N follows, then 6-byte entries of 3 version bytes and a
            // 3-byte little-endian length.
            FileInputStream imgstream = new FileInputStream(imgfile);
            byte[] img = new byte[(int) imgstream.available()];
            Log.e("asd", "固件信息 length = " + imgstream.available());
            imgstream.read(img);

            // 产品型号
            Log.e("asd", "产品型号 16位= " + EncodingUtils.getString(img, 0, 16, "UTF-8"));
            int len = 0;
            // Counts model bytes up to the first zero byte within the 16-byte field.
            for (int i = 0; i < 16; i++) {
                if (img[i] == 0) {
                    break;
                } else {
                    len++;
                }
            }
            Log.e("asd", "产品型号 截取后 = " + EncodingUtils.getString(img, 0, len, "UTF-8"));
            // 产品类型
            Log.e("asd", "产品类型 = " + (img[16] & 0xff));
            // 总CRC
            Log.e("asd", "总CRC = " + (img[17] & (img[18] & 0xff) * 256 + 255 + (img[19] & 0xff) * 256 * 256 + (img[20] & 0xff) * 256L * 256L * 256L));
            // 固件总版本号
            Log.e("asd", "固件总版本号 = " + EncodingUtils.getString(img, 21, 3, "UTF-8"));
            // 固件总长度
            int lenCodeData = (img[25] & 0xff) * 256 + 255 + (img[26] & 0xff) * 256 * 256 & img[24];
            Log.e("asd", "固件总长度 = " + lenCodeData);

            // 支持硬件版本数量
            int len3 = img[27] & 0xff;
            Log.e("asd", "支持硬件版本数量 =" + len3);
            for (int j = 0; j < len3; j++) {
                // 3 byte
                Log.e("asd", "硬件版本号" + j + " = " + EncodingUtils.getString(img, 28 + j * 3, 3, "UTF-8"));
            }

            // 包含固件数量
            int len4 = (img[28 + len3 * 3] & 0xff);
            Log.e("asd", "包含固件数量 = " + len4);
            for (int i = 0; i < len4; i++) {

                Log.e("asd", "固件版本号" + i + "= " + EncodingUtils.getString(img, 28 + len3 * 3 + i * 6 + 1, 3, "UTF-8"));
                Log.e("asd", "固件版长度" + i + "= " + ((img[28 + len3 * 3 + i * 6 + 1 + 3] & 0xff) + ((img[28 + len3 * 3 + i * 6 + 1 + 3 + 1] & 0xff) * 256) + ((img[28 + len3 * 3 + i * 6 + 1 + 3 + 2] & 0xff) * 256 * 256)));
            }

            // The packet count is the length divided by 128, rounded up: 300 gives 2 remainder 44,
            // so 3.
            int num = lenCodeData / 128;
            if (lenCodeData % 128 > 0) {
                num += 1;
            }
            Log.e("asd", "num = " + num);
            int crc = 0;

            // 解析数据中的CRC
            int[] crcArr = new int[num];
            // Packet CRCs are 2-byte little-endian values from offset 128, one per packet. A file
            // shorter than 128 + 2*num bytes throws inside the try and is only printed.
            for (int i = 0; i < num; i++) {
                crc = (img[128 + i * 2] & 0xff) + (img[128 + i * 2 + 1] & 0xff) * 256;
                crcArr[i] = crc;
                Log.e("asd", "crcArr" + i + " = " + crc);
            }


            str = EncodingUtils.getString(img, "UTF-8");
            imgstream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("asd", "resInedx = " + str);
    }


    public int getMaxMemory() {
        // Runtime maximum heap in KB, cast to int.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        Log.d("asd", "Max memory is " + maxMemory + "KB");
        return maxMemory;
    }


    /**
     * 根据输入的用户的birthday判断用户的年龄
     *
     * @param birthday 格式 yyyy-...
     */
    public static int getAge(String birthday) {
        // Age is only the difference of the years before the first '-': a birth year Y with a
        // current year Y+30 gives 30 whether or not the birthday has passed. Birthday text without
        // '-' makes substring throw StringIndexOutOfBoundsException.
        int age = 0;
        int index = birthday.indexOf("-");
        int b_year = Integer.parseInt(birthday.substring(0, index));
        String currentDate = TestDate.getCurrentDate();
        int index_cd = currentDate.indexOf("-");
        int cd_year = Integer.parseInt(currentDate.substring(0, index_cd));

        age = cd_year - b_year;
        return age;
    }

    public static String getBgDataId(String type, long ts, float gluce) {
        // Builds the ID the same way as GetID: type, timestamp, two-digit value, then eight zeros.
        return type + ts + get2bgValye(gluce) + "00000000";

    }

    public static String get2bgValye(float bloodsugar) {
        // Rounds half-up to a whole number and keeps two digits: 5.6 gives "06", 12.4 gives "12"
        // and 123.4 gives "23".
        int intBloodsugar = new BigDecimal(bloodsugar).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        String resultBloodsugar = "";
        if (intBloodsugar < 10) {
            resultBloodsugar = "0" + intBloodsugar;
        } else {
            resultBloodsugar = "" + intBloodsugar;
            if (resultBloodsugar.length() != 2) {
                resultBloodsugar = resultBloodsugar.substring(resultBloodsugar.length() - 2, resultBloodsugar.length());
            }
        }
        return resultBloodsugar;
    }


    public static String getUnitTimeStr(String originDateStr, int uinttimestr) {
        // Parses the stored "yyyy-MM-dd HH:mm:ss" text in the default zone and reformats it with
        // the pattern for codes 0–7; any other code uses the code-2 pattern. Codes 4 and 6 share
        // one pattern, and month and weekday names follow the default locale.
        SimpleDateFormat SourceFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // 获取系统时区

        SourceFormat.setTimeZone(TimeZone.getDefault());
        SimpleDateFormat format;

        switch (uinttimestr) {
            case 0:
                format = new SimpleDateFormat("MM/dd/yyyy");
                break;

            case 1:
                format = new SimpleDateFormat("MM/dd/yyyy h:mmaa");
                break;

            case 2:
                format = new SimpleDateFormat("MMM dd, yyyy h:mmaa");
                break;

            case 3:
                format = new SimpleDateFormat("MMMM dd, yyyy h:mmaa");
                break;

            case 4:
                format = new SimpleDateFormat("E, MMMM dd, yyyy h:mmaa");
                break;

            case 5:
                format = new SimpleDateFormat("EEEE, MMMM dd, yyyy h:mmaa");
                break;

            case 6:
                format = new SimpleDateFormat("E, MMMM dd, yyyy h:mmaa");
                break;

            case 7:
                format = new SimpleDateFormat("MMM dd, yyyy");
                break;
            default:
                format = new SimpleDateFormat("MMM dd, yyyy h:mmaa");
                break;
        }
        format.setTimeZone(TimeZone.getDefault());

        Date dateTableShow = new Date();
        try {
            // If parsing fails, the Date keeps its initial value, so the current time is formatted
            // instead of the input.
            dateTableShow = SourceFormat.parse(originDateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String dateTable = format.format(dateTableShow);
        return dateTable;

    }

    public static String getDefaultTimerStr(Context context, String originDateStr, int uinttimestr) {
        SimpleDateFormat SourceFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // 获取系统时区
        SourceFormat.setTimeZone(TimeZone.getDefault());
        Log.v("aa", Locale.getDefault().toString());
        SimpleDateFormat format = null;
        // Code 1 is date only, 2 is time only in SHORT style and 3 is date and time. Locales whose
        // toString contains CN, TW or HK in either case get the LONG date style, and all others
        // MEDIUM.
        switch (uinttimestr) {
            case 1:
                format = !(Locale.getDefault().toString().contains("CN") || Locale.getDefault().toString().contains("cn"))
                        && !(Locale.getDefault().toString().contains("TW") || Locale.getDefault().toString().contains("tw"))
                        && !(Locale.getDefault().toString().contains("HK") || Locale.getDefault().toString().contains("hk"))
                        ? (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.MEDIUM,
                        Locale.getDefault())
                        : (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.LONG,
                        Locale.getDefault());
                break;

            case 2:
                format = (SimpleDateFormat) DateFormat.getTimeInstance(DateFormat.SHORT,
                        Locale.getDefault());
                break;

            case 3:
                format = !(Locale.getDefault().toString().contains("CN") || Locale.getDefault().toString().contains("cn"))
                        && !(Locale.getDefault().toString().contains("TW") || Locale.getDefault().toString().contains("tw"))
                        && !(Locale.getDefault().toString().contains("HK") || Locale.getDefault().toString().contains("hk"))
                        ? (SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
                        DateFormat.SHORT, Locale.getDefault())
                        : (SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.LONG,
                        DateFormat.SHORT, Locale.getDefault());
                break;

            default:
                break;
        }

        // Any other code leaves format null, so the format call below throws inside the try and
        // the method returns an empty string, as it also does for unparsable input.
        SimpleDateFormat sdf = format;

        Date date1 = new Date();
        String dateTable = "";
        try {
            date1 = SourceFormat.parse(originDateStr);
            dateTable = sdf.format(date1);
        } catch (Exception e) {
            Log.e("aa", "getDefaultTimerStr Exception ");
            e.printStackTrace();
        }


        return dateTable;
    }


    /**
     * 将 kg 转换为 st:lb，lb 保留一位小数（向下取值）
     *
     * @param input 单位kg
     */
    public static String getWeight_fromKgtoSt_new(float input) {
        // 防止浮点数转换成int的时候 精度丢失 所以加一个0.00005的保护
        double double_kg = input * 10.0 + 0.00005;
        // 以 0.1 lb 为单位的磅数对 14 lb 取余
        double lbs = Math.abs(double_kg * 220462.0 / 100000.0 % 140.0);
        // double_kg is in tenths of a kg, so the product with 220462/100000 is tenths of a pound;
        // dividing by 10 and 14 gives whole stone. For 70 kg, 700.00005 * 2.20462 = 1543.2 tenths,
        // giving 154 lb and 11 st. 1543.2 mod 140 = 3.2 tenths gives "0.3", so the result is
        // "11:0.3". The int product stays in range only up to about 974 kg.
        int wholeStone = (int) (double_kg * 220462.0) / 100000 / 10 / 14;
        return wholeStone + ":" + (int) lbs / 10 + "." + (int) lbs % 10;
    }

    /**
     * 将 kg 转换为 lb，保留一位小数（向下取值）
     *
     * @param input 单位kg
     */
    public static String getWeight_formKgtoLb_new(double input) {

        // 防止浮点数转换成int的时候 精度丢失 所以加一个0.00005的保护
        double double_kg = input * 10.0 + 0.00005;
        // 大部分体重秤是向下取值的 所以这里直接截取小数点后一位
        return (int) (double_kg * 220462.0) / 100000 / 10 + "." + (int) Math.abs(double_kg * 220462.0 / 100000.0 % 10.0);
    }


}
