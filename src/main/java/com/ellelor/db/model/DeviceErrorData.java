/*
 * Defines numeric device error codes and carries one parsed error value read from the key
 * device.up.error.
 */
package com.ellelor.db.model;

import com.google.gson.annotations.SerializedName;

public class DeviceErrorData {
    /**
     * 网络问题
     */
    public static int DEVICE_NET_ERROR = 200;
    /**
     * 设备连接问题
     */
    public static int DEVICE_CONNECTION_ERROR = 300;
    /**
     * 停止了设备的升级
     */
    public static int DEVICE_STOP_UPGRADE = 301;

    /**
     * 不合法的输入参数
     */
    public static int DEVICE_INVALID_INPUT_PARAMETERS = 302;

    /**
     * 不需要升级
     */
    public static int DEVICE_NO_NEED_TO_UPGRADE = 400;


    /**
     * 设备信息不存在
     */
    public static int DEVICE_INFO_FILE_NOT_EXIST = 402;

    /**
     * 设备文件不存在
     */
    public static int DEVICE_FIRMWARE_FILE_NOT_EXIST = 406;


    /**
     * Gson writes the code here from JSON so it can be compared with the constants above; a
     * missing key leaves the default 0, which matches none of them.
     */
    @SerializedName("device.up.error")
    private int deviceUpError;


    public int getDeviceUpError() {
        return deviceUpError;
    }

    public void setDeviceUpError(int deviceUpError) {
        this.deviceUpError = deviceUpError;
    }
}
