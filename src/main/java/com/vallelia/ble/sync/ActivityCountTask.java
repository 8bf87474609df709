/*
 * Fetches the device's activity count once over BLE and turns the asynchronous reply into a single
 * success or failure on an ActivityCountCallback. start registers a device-info listener,
 * schedules a 15-second timeout and then sends the request. Whichever comes first, the count reply
 * or the timeout, calls release to drop the timeout and unregister the listener before the caller
 * is told. A null count is reported as a failure.
 */
package com.vallelia.ble.sync;

import com.vallelia.ble.BLEManager;
import com.vallelia.ble.callback.GetDeviceInfoCallBack;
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

class ActivityCountTask {

    public interface ActivityCountCallback {
        void onSuccess(ActivityDataCount activityDataCount);

        void onFail();
    }

    private ActivityCountCallback callback;
    /**
     * Holds -1 until start stores the id returned by TimeoutManager.addTimeoutTask, and release
     * hands this id back to drop the pending timeout.
     */
    private int timeoutTaskId = -1;

    /**
     * Only onGetActivityCount acts. The other device-info replies reach this listener while it is
     * registered and are ignored.
     */
    private GetDeviceInfoCallBack.ICallBack deviceInfoCallBack = new GetDeviceInfoCallBack.ICallBack() {
        @Override
        public void onGetMacAddress(String s) {

        }

        @Override
        public void onGetBasicInfo(BasicInfo basicInfo) {

        }

        @Override
        public void onGetBatteryInfo(BatteryInfo batteryInfo) {

        }

        @Override
        public void onGetHIDInfo(HIDInfo hidInfo) {

        }

        @Override
        public void onGetSNInfo(SNInfo snInfo) {

        }

        @Override
        public void onGetLiveData(LiveData liveData) {

        }

        @Override
        public void onGetDeviceSummarySoftVersionInfo(DeviceSummarySoftVersionInfo deviceSummarySoftVersionInfo) {

        }

        @Override
        public void onGetFunctionTable(SupportFunctionInfo supportFunctionInfo) {

        }

        @Override
        public void onGetNoticeCenterSwitchStatus(NoticeSwitchInfo noticeSwitchInfo) {

        }

        @Override
        public void onGetTime(SystemTime systemTime) {

        }

        @Override
        public void onGetActivityCount(ActivityDataCount activityDataCount) {
            // Cleanup runs before the caller is told, so the timeout is dropped and this listener
            // is unregistered by the time onSuccess or onFail runs.
            release();
            // A null count takes the same onFail path as a timeout.
            if (activityDataCount != null) {
                LogTool.d("SYNC_ALL_PROGRESS_LOG", "[GetActivityCountTask] get activity count ok," + activityDataCount.toString());
                callback.onSuccess(activityDataCount);
            } else {
                LogTool.d("SYNC_ALL_PROGRESS_LOG", "[GetActivityCountTask] get activity count failed!");
                callback.onFail();
            }
        }
    };

    /**
     * Both endings, the reply and the timeout, share this cleanup. It drops the timeout by its
     * kept id and unregisters the listener.
     */
    private void release() {
        TimeoutManager.removeTimeoutTask(timeoutTaskId);
        BLEManager.unregisterGetDeviceInfoCallBack(deviceInfoCallBack);
    }

    /**
     * The callback is used without a null check on both the reply path and the timeout path.
     */
    public void start(final ActivityCountCallback callback) {
        LogTool.d("SYNC_ALL_PROGRESS_LOG", "[GetActivityCountTask] start to get activity count");
        this.callback = callback;
        BLEManager.registerGetDeviceInfoCallBack(deviceInfoCallBack);
        // Scheduled before the request so that an early reply's release can cancel it by the kept
        // id. Delay is 15 * 1000 = 15000.
        timeoutTaskId = TimeoutManager.addTimeoutTask(new TimeoutManager.TimeoutListener() {
            @Override
            public void onTimeout() {
                LogTool.e("SYNC_ALL_PROGRESS_LOG", "[GetActivityCountTask] get activity count failed, timeout.");
                // As on the reply path, cleanup comes before onFail.
                release();
                callback.onFail();
            }
        }, 15 * 1000);
        // The request goes out only after the listener is registered, so the reply can reach
        // onGetActivityCount.
        BLEManager.getActivityCount();
    }
}
