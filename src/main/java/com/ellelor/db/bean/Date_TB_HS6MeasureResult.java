package com.ellelor.db.bean;

/**
 * One Wi-Fi scale (HS6) binding record as the cloud returns it; written in bulk to
 * TB_HS6UserBindInfo, so it carries the same fields as Data_TB_HS6UserBindInfo.
 */
public class Date_TB_HS6MeasureResult extends Data_TB_HS6UserBindInfo {
}
