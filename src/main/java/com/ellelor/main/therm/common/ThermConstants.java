/*
 * Holds shared thermometer limits that bound a valid reading, plus the path prefixes used when
 * saving shared screenshots and files.
 */
package com.ellelor.main.therm.common;

public class ThermConstants {

    // 体温计数据最大值
    public static final float MAX_THERM_VALUE = 109.4f;

    public static final float MIN_THERM_VALUE = 93.2f;

    public static final String THERM_SHARE_IMAGE_SAVE_PATH = "/iHealth/Therm_Screen_";

    public static final String THERM_SHARE_FILE_SAVE_PATH = "/iHealth/Therm_";
}
