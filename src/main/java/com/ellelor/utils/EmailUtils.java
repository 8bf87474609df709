package com.ellelor.utils;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Account-name checks: a real e-mail address, or a third-party account, whose name is the
 * platform's user id followed by "@" and the platform (e.g. "12345@weixin").
 */
public class EmailUtils {

    private static final Pattern EMAIL = Pattern.compile("^\\w+([-+.']\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");
    private static final String[] THIRD_PLATFORMS = {"weixin", "qq", "sina", "facebook", "twitter", "google"};

    public static boolean checkEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean checkThird(String name) {
        if (name == null) {
            return false;
        }
        int at = name.lastIndexOf('@');
        if (at < 0) {
            return false;
        }
        String platform = name.substring(at + 1).toLowerCase(Locale.US);
        for (String third : THIRD_PLATFORMS) {
            if (platform.equals(third)) {
                return true;
            }
        }
        return false;
    }
}
