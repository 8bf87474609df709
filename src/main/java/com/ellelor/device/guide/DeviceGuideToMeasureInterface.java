/*
 * Callbacks for moving from the guide into measurement, covering first and later measurements.
 */
package com.ellelor.device.guide;

public interface DeviceGuideToMeasureInterface {
    // 第一次测量时，判断界面时间设备已上线
    void onFirstConnectToMeasure(int id, int delayTime);

    // 不是第一次测量
    void onGuideToMeasure(int ecgType, int ecgValue);
}
