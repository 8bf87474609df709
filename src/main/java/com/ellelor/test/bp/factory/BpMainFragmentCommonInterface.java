/*
 * Callbacks for the blood pressure main page: low-battery and charging confirmations, device list
 * choice or cancel, and sync timeout recovery.
 */
package com.ellelor.test.bp.factory;

/**
 * 血压主页面的通用回调接口
 */
public interface BpMainFragmentCommonInterface {

    void onClickConfirmBp5sLowBattery(String mac);

    void onClickChargingConfirm();

    void deviceListDialogOnItemClick(String model, String mac);

    void onCancelClickDeviceListDialog();

    void recoverySyncTextBecauseSyncTimeout();

}
