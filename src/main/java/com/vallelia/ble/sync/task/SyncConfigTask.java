/*
 * Syncs the device configuration in two stages. start registers the config callback and sends the
 * sync command. When the config sync succeeds, a device-info callback is registered and the
 * function table is requested, and its arrival reports 100% and completes the task. A failed or
 * stopped config sync reports failure instead. Each ending path unregisters the callbacks,
 * notifies the listener, then clears it, so a listener must be set before start.
 */
package com.vallelia.ble.sync.task;

import com.vallelia.ble.callback.CallBackManager;
import com.vallelia.ble.callback.GetDeviceInfoCallBack;
import com.vallelia.ble.callback.SyncCallBack;
import com.vallelia.ble.command.device.DeviceCommand;
import com.vallelia.ble.logs.LogTool;
import com.vallelia.ble.protocol.model.ActivityDataCount;
import com.vallelia.ble.protocol.model.BasicInfo;
import com.vallelia.ble.protocol.model.BatteryInfo;
import com.vallelia.ble.protocol.model.DeviceSummarySoftVersionInfo;
import com.vallelia.ble.protocol.model.HIDInfo;
import com.vallelia.ble.protocol.model.LiveData;
import com.vallelia.ble.protocol.model.NoticeSwitchInfo;
import com.vallelia.ble.protocol.model.SNInfo;
import com.vallelia.ble.protocol.model.SupportFunctionInfo;
import com.vallelia.ble.protocol.model.SystemTime;

public class SyncConfigTask  extends SyncTask {

    private static final String SYNC_ALL_PROGRESS_LOG = "SYNC_ALL_PROGRESS_LOG";

    /**
     * Stays null until the config sync succeeds, which is why unregisterListeners checks it on the
     * failure paths.
     */
    private DeviceInfoCallback deviceInfoListener;

    // Config is synced; the task completes once the function table has been received.
    private void registerDeviceInfoListener() {
        // The callback is registered before the request is sent so the function-table reply
        // already has a receiver.
        deviceInfoListener = new DeviceInfoCallback();
        CallBackManager.getInstance().registerGetDeviceInfoCallBack(deviceInfoListener);
        DeviceCommand.requestFunctionTable();
    }

    /**
     * Progress, unregistering and onComplete all run while listener is still set, because clear()
     * nulls it afterwards.
     */
    private void finishSuccess() {
        listener.onProgress(100);
        unregisterListeners();
        listener.onComplete();
        clear();
    }

    private SyncCallBack.IConfigCallBack configCallBack = new SyncCallBack.IConfigCallBack() {
        @Override
        public void onFailed() {
            LogTool.logError(SYNC_ALL_PROGRESS_LOG, "[SyncConfigTask] onFailed");
            unregisterListeners();
            listener.onFailure();
            clear();
        }

        @Override
        public void onStart() {
            LogTool.logDebug(SYNC_ALL_PROGRESS_LOG, "[SyncConfigTask] onStart");
            // Marks the config phase as half done; only finishSuccess reports 100.
            listener.onProgress(50);
        }

        @Override
        public void onStop() {
            // A stopped sync is reported to the listener exactly like a failure.
            LogTool.logDebug(SYNC_ALL_PROGRESS_LOG, "[SyncConfigTask] onStop");
            unregisterListeners();
            listener.onFailure();
            clear();
        }

        @Override
        public void onSuccess() {
            LogTool.logDebug(SYNC_ALL_PROGRESS_LOG, "[SyncConfigTask] onSuccess");
            // Success here does not end the task; it starts the second stage that waits for the
            // function table.
            registerDeviceInfoListener();
        }
    };

    /**
     * Only the function-table reply has any effect; every other device-info reply is ignored.
     */
    private class DeviceInfoCallback implements GetDeviceInfoCallBack.ICallBack {
        @Override
        public void onGetBasicInfo(BasicInfo basicInfo) {

        }

        @Override
        public void onGetLiveData(LiveData liveData) {

        }

        @Override
        public void onGetNoticeCenterSwitchStatus(NoticeSwitchInfo noticeSwitchInfo) {

        }

        @Override
        public void onGetFunctionTable(SupportFunctionInfo supportFunctionInfo) {
            finishSuccess();
        }

        @Override
        public void onGetTime(SystemTime systemTime) {

        }

        @Override
        public void onGetMacAddress(String macAddress) {

        }

        @Override
        public void onGetBatteryInfo(BatteryInfo batteryInfo) {

        }

        @Override
        public void onGetSNInfo(SNInfo snInfo) {

        }

        @Override
        public void onGetHIDInfo(HIDInfo hidInfo) {

        }

        @Override
        public void onGetActivityCount(ActivityDataCount activityDataCount) {

        }

        @Override
        public void onGetDeviceSummarySoftVersionInfo(DeviceSummarySoftVersionInfo deviceSummarySoftVersionInfo) {

        }
    }

    /**
     * Runs on both success and failure, so the "finished" log line does not imply success.
     */
    private void unregisterListeners() {
        LogTool.logDebug(SYNC_ALL_PROGRESS_LOG, "[SyncConfigTask] finished");
        CallBackManager.getInstance().unregisterConfigCallBack(configCallBack);
        if(deviceInfoListener != null) {
            CallBackManager.getInstance().unregisterGetDeviceInfoCallBack(deviceInfoListener);
        }
    }

    @Override
    public void start() {
        super.start();

        LogTool.logDebug(SYNC_ALL_PROGRESS_LOG, "[SyncConfigTask] start...");
        // The callback is registered before the command so the start, success and failure replies
        // are delivered.
        CallBackManager.getInstance().registerConfigCallBack(configCallBack);
        DeviceCommand.startSyncConfig();
    }
}
