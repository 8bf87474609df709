package com.ellelor.test.bp.callback;

import com.ellelor.test.bp.bean.BpOfflineData;

import java.util.List;

/**
 * Description:血压连接处理回调接口
 */
public interface BpDeviceListener {
    /**
     * 批量同步时显示数据同步对话框
     */
    void showSavingDialog();

    /**
     * 关闭数据保存对话框
     */
    void closeSavingDialog();

    /**
     * 没有新数据
     */
    void onNoNewData(String deviceType, String mac);

    /**
     * 历史数据
     */
    void onHistoryData(List<BpOfflineData> list, String deviceType, String mac);

    /**
     * 没有历史数据
     */
    void onHistoryNoneData(String deviceType, String mac);

    /**
     * 错误信息
     */
    void onError(int error);

    /**
     * 电量信息
     */
    void onGetBatteryInfo(String mac, String deviceType, int eletric, int workModel);

    /**
     * 连续测量设备连接成功
     */
    void onContinueBPDeviceConnected(String deviceType, String mac);

    /**
     * 连续测量设备断开连接
     */
    void onContinueBPDeviceDisconnected();

    /**
     * 连续测量重新获取历史数据
     * @param type
     * @param mac
     */
    void onContinueHistoryData(String type, String mac);

    /**
     * 连接成功
     */
    void onDeviceConnected();

    /**
     * 连接断开
     */
    void onDeviceDisconnected();
}
