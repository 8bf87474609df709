/*
 * Plain holder pairing a drawable resource id with the display text for one row.
 */
package com.ellelor.device.guide.bp.manager.bp5s.bean;

/**
 * 未连接的问题bean类
 */
public class NoConnectProblemBean {
    public int orderNumImageViewId;
    public String contentString;
}
