/*
 * Reports a reboot command's outcome, true on success, to every registered ICallBack listener in
 * registration order.
 */
package com.vallelia.ble.callback;

/**
 * Result of a reboot command.
 */
public class RebootCallback {

    public interface ICallBack {
        void onRebootResult(boolean success);
    }

    public static void onRebootResult(boolean success) {
        for (ICallBack callBack : CallBackManager.getInstance().listeners(ICallBack.class)) {
            callBack.onRebootResult(success);
        }
    }
}
