/*
 * A single public field holds the clicked device's name, with no validation.
 */
package com.ellelor.device.guide.bean;

/**
 *用于传递点击的设备并根据此参数进行下一个界面的逻辑操作
 */

public class SelectNewDeviceClickSendBean {

    public String deviceNameWhenClick;//点击的设备名
}
