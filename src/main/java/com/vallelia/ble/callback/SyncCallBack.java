/*
 * Reports configuration-sync progress to the registered IConfigCallBack listeners.
 * DeviceCommand.startSyncConfig calls onConfigStart once the command is sent, or posts
 * onConfigResult(false) to the main thread when it cannot be sent.
 */
package com.vallelia.ble.callback;

/**
 * Progress of the configuration sync.
 */
public class SyncCallBack {

    public interface IConfigCallBack {
        void onStart();

        void onSuccess();

        void onFailed();

        void onStop();
    }

    public static void onConfigStart() {
        for (IConfigCallBack callBack : CallBackManager.getInstance().listeners(IConfigCallBack.class)) {
            callBack.onStart();
        }
    }

    /**
     * For one result, each listener gets either onSuccess or onFailed, never both.
     */
    public static void onConfigResult(boolean success) {
        for (IConfigCallBack callBack : CallBackManager.getInstance().listeners(IConfigCallBack.class)) {
            if (success) {
                callBack.onSuccess();
            } else {
                callBack.onFailed();
            }
        }
    }
}
