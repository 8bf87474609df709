/*
 * Fixed limits and settings for the HS scales: weight, bone and muscle mass ranges in kilograms,
 * the live-data threshold, the BMI ceiling, the measurement wait in milliseconds, and path
 * prefixes for saved images and data files.
 */
package com.ellelor.main.hs.common;

/**
 * Every member is a compile-time constant, so callers inline the values and must be recompiled
 * when one changes.
 */
public class HsConstants {

    //HS系列最小体重(公斤)
    public final static int MIN_BODY_WEIGHT_KG = 5;
    //HS系列最大体重(公斤)
    public final static int MAX_BODY_WEIGHT_KG = 255;
    //骨量下限
    public final static int MIN_BONE_MASS_KG = 1;
    //骨量上限
    public final static int MAX_BONE_MASS_KG = 5;
    //最小肌肉量
    public final static int MIN_MUSCLE_MASS_KG = 5;
    //最大肌肉量
    public final static int MAX_MUSCLE_MASS_KG = 255;

    //最小实时数据采集阀值(公斤)
    public final static int HS_LIVE_DATA_MIN_VALUE = 5;
    //最大体质指数(公斤/平方米)
    public final static int MAX_BMI = 45;
    //体重称、脂肪称测量等待时间
    public final static int HS_MEASURE_WAIT_TIME = 15*1000;//等待15s
    //脂肪称分享图片时的保存路径
    public final static String HS_SHARE_IMAGE_SAVE_PATH = "/iHealth/HS_Screen_";
    //脂肪称度量数据文件保存路径
    public final static String HS_SHARE_FILE_SAVE_PATH = "/iHealth/HS_";
}
