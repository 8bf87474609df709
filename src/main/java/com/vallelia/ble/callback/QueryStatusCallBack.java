package com.vallelia.ble.callback;

/**
 * Replies to status queries.
 */
public class QueryStatusCallBack {

    public interface ICallBack {
        /** 0 when the blood-pressure calibration succeeded. */
        void onQueryBloodAdjustResult(int result);
    }

    public static void onQueryBloodAdjustResult(int result) {
        for (ICallBack callBack : CallBackManager.getInstance().listeners(ICallBack.class)) {
            callBack.onQueryBloodAdjustResult(result);
        }
    }
}
