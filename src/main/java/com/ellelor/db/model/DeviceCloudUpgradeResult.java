/*
 * Holds a firmware upgrade lookup result that Gson fills from dotted JSON keys and that can also
 * pass through Java serialization.
 */
package com.ellelor.db.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeviceCloudUpgradeResult implements Serializable {


    /**
     * 云端固件版本
     */
    @SerializedName("up.device.cloud.firmware.version")
    public String firWareVersion;
    /**
     * 固件描述
     */
    @SerializedName("up.device.upgrade.description")
    public String description;
    /**
     * 设备的标识
     */
    @SerializedName("up.device.up.type")
    public String deviceType;
    /**
     * 升级前的图片地址
     */
    @SerializedName("up.device.upgrade.before.pictures")
    public String upgradeBeforePic;
    /**
     * 升级后的图片地址
     */
    @SerializedName("up.device.upgrade.after.pictures")
    public String upgradeAfterPic;
    /**
     * 强制升级标志
     */
    @SerializedName("up.device.mandatory.flag")
    public int mandatoryFlag;

}
