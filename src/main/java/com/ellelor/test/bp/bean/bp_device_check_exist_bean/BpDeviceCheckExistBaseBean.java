/*
 * Common type that lets callers ask any device model, through one method, whether a control exists
 * for a mac.
 */
package com.ellelor.test.bp.bean.bp_device_check_exist_bean;

public abstract class BpDeviceCheckExistBaseBean {

    public abstract boolean isCheckBpDeviceExist(String deviceMac);
}
