/*
 * Passes the device's do-not-disturb parameters, or null on failure, to every registered ICallBack
 * listener in registration order.
 */
package com.vallelia.ble.callback;

import com.vallelia.ble.protocol.model.NotDisturbPara;

/**
 * Replies to device-parameter requests.
 */
public class GetDeviceParaCallBack {

    public interface ICallBack {
        /** Null means the request failed. */
        void onGetDoNotDisturbPara(NotDisturbPara para);
    }

    /**
     * Each listener receives the same instance.
     */
    public static void onGetDoNotDisturbPara(NotDisturbPara para) {
        for (ICallBack callBack : CallBackManager.getInstance().listeners(ICallBack.class)) {
            callBack.onGetDoNotDisturbPara(para);
        }
    }
}
