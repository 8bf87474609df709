/*
 * Holds the SPO value range, 1 to 100, and the path prefixes for saved share files and
 * screenshots.
 */
package com.ellelor.main.po.common;

public class PoConstants {

    /**
     * SPO数值常量
     */
    public static final int MAX_SPO_VALUE = 100;
    public static final int MIN_SPO_VALUE = 1;

    /**
     * 分享文件及截屏图片保存路径
     */
    public static final String PO_SHARE_FILE_SAVE_PATH = "/iHealth/PO_";
    public static final String PO_SHARE_IMAGE_SAVE_PATH = "/iHealth/PO_Screen_";
}
