/*
 * Parses strings with a fallback default and classifies them against a family of regular
 * expressions. Each is* check delegates to matches, which rejects null or blank input before
 * testing the whole string; isInteger, isNumber and isNumeric combine the narrower checks.
 */
package com.evbetec.kit.core;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberUtils {

    /**
     * Returns defV for null or unparseable text, since defV is only overwritten on success: "12"
     * gives 12, while "12a" prints the stack trace and gives defV.
     */
    public static int parseIntOr(String v, int defV) {
        if (v == null)
            return defV;
        try {
            defV = Integer.parseInt(v);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return defV;
    }

    public static float parseFloatOr(String v, float defV) {
        if (v == null)
            return defV;
        try {
            defV = Float.parseFloat(v);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return defV;
    }

    /********************* 数值格式判断 Begin *************************/


    /**
     * 判断是否是数字.
     *
     * @param str String.
     * @return boolean.
     */
    public static boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // Any single match returns true; "00" and "1e3" match none of the checks and return false.
        if (isPositiveDecimal(str)) {
            return true;
        }
        if (isPositiveInteger(str)) {
            return true;
        }
        if (isNegativeInteger(str)) {
            return true;
        }
        if (isNegativeDecimal(str)) {
            return true;
        }
        if (isNumber(str)) {
            return true;
        }
        if (isInteger(str)) {
            return true;
        }
        if (isDecimal(str)) {
            return true;
        }
        return false;
    }

    /**
     * 验证正则表达式.
     *
     * @param regex String.
     * @param str   String.
     * @return boolean.
     */
    private static boolean matches(String regex, String str) {
        // Blank input is rejected, but the untrimmed string is what gets matched, so " 5" still
        // fails.
        if (str == null || str.trim().equals("")) {
            return false;
        }
        Pattern pattern = Pattern.compile(regex);
        Matcher isNum = pattern.matcher(str);
        // matches() must consume the whole string, so patterns without ^ or $ are still anchored
        // at both ends.
        return isNum.matches();
    }

    /**
     * 判断是否是正整数.
     *
     * @param str 待验证的字符串.
     * @return 是否是正整数.
     */
    public static boolean isPositiveInteger(String str) {
        // One optional plus, then a nonzero leading digit: "+7" passes, but "07" and "0" do not.
        return matches("^\\+{0,1}[1-9]\\d*", str);
    }

    /**
     * 判断是否是负整数.
     *
     * @param str 待验证的字符串.
     * @return 是否是负整数.
     */
    public static boolean isNegativeInteger(String str) {
        return matches("^-[1-9]\\d*", str);
    }

    /**
     * 判断是否是整数(0、正整数或负整数).
     *
     * @param str 待验证的字符串.
     * @return 是否是整数.
     */
    public static boolean isInteger(String str) {
        // Zero has its own pattern, which allows "0", "+0" and "-0".
        return matches("[+-]{0,1}0", str) || isPositiveInteger(str) || isNegativeInteger(str);
    }

    /**
     * 判断是否是正浮点数.
     *
     * @param str 待验证的字符串.
     * @return 是否是正浮点数.
     */
    public static boolean isPositiveDecimal(String str) {
        // After a leading 0, any fraction must contain a nonzero digit, so "0.05" and "0." pass
        // and "0.00" fails; "3.0" passes through the second branch.
        return matches("\\+{0,1}[0]\\.(\\d*[1-9]\\d*)?|\\+{0,1}[1-9]\\d*\\.\\d*", str);
    }

    /**
     * 判断是否是负浮点数.
     *
     * @param str 待验证的字符串.
     * @return 是否是负浮点数.
     */
    public static boolean isNegativeDecimal(String str) {
        return matches("^-[0]\\.(\\d*[1-9]\\d*)?|^-[1-9]\\d*\\.\\d*", str);
    }

    /**
     * 判断是否是浮点数(含小数点).
     *
     * @param str 待验证的字符串.
     * @return 是否是浮点数.
     */
    public static boolean isDecimal(String str) {
        // Needs a dot with digits on at least one side: "5.", ".5" and "-.5" pass, and "." fails.
        return matches("[-+]{0,1}\\d+\\.\\d*|[-+]{0,1}\\d*\\.\\d+", str);
    }

    /**
     * 判断是否是数字.
     *
     * @param str 待验证的字符串.
     * @return 是否是数字.
     */
    public static boolean isNumber(String str) {
        return isInteger(str) || isDecimal(str);
    }

    /********************* 数值格式判断 End *************************/
}
