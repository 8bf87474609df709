package com.ellelor.test.bp.bean.bp_device_connect_status_bean;

import java.util.Map;

/**
 * One subclass per device model. The map-returning hooks give back the caller's control map, typed
 * however the caller asks.
 */
public abstract class BpBaseConnectStatusBean {

    /**
     * 连接成功时调用
     * @param <K> Map的Key类型
     * @param <V> Map的Value类型
     * @return 连接成功返回的Map
     */
    public abstract <K, V> Map<K, V> handleDeviceStatusConnected();

    /**
     * 断开连接时调用
     * @param <K> Map的Key类型
     * @param <V> Map的Value类型
     * @return 断开连接时返回的Map
     */
    public abstract <K, V> Map<K, V> handleDeviceStatusDisconnect();

    /**
     * 连接失败时调用
     */
    public abstract void handleDeviceStatusConnectedFail();

    /**
     * 开始连接时调用
     */
    public abstract void handleDeviceStatusConnecting();
}
