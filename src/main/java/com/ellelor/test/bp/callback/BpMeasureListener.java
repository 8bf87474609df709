/*
 * Callbacks through which BpMeasureController reports live measurement events: errors, pressure,
 * zero-over, disconnect, stop, waveform, result JSON and angle. onBpStop is passed the device mac.
 */
package com.ellelor.test.bp.callback;

public interface BpMeasureListener {

    /**
     * 设备测量错误
     */
    void onBpError(int errcode);

    /**
     * 设备压力值变化
     */
    void onBpPressure(int value);

    /**
     * 设备调零中
     */
    void onBpZoreing();

    /**
     * 设备断开连接
     * @param mac
     */
    void onBpDeviceDisconnect(String mac);

    /**
     * 血压测量结束
     * @param value
     */
    void onBpStop(String value);

    /**
     * 测量图表信息
     */
    void onBpPuleWave(int pressure, boolean heartbeat, int[] waveData);

    /**
     * 在线测量返回结果集
     */
    void onBpResult(String data);

    /**
     * 设备角度信息
     */
    void onBpAngle(int angle);
}
