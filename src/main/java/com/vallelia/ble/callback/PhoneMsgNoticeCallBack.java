/*
 * Relays what the wristband user did with an incoming call (answer, hang up or reject) to every
 * registered ICallBack listener. Each static method calls the matching interface method, with no
 * data, in registration order.
 */
package com.vallelia.ble.callback;

/**
 * What the user did on the wristband with an incoming call.
 */
public class PhoneMsgNoticeCallBack {

    public interface ICallBack {
        void onCallAnswered();

        void onCallHungUp();

        void onCallRejected();
    }

    /**
     * With no listeners registered, the event is simply dropped.
     */
    public static void onCallAnswered() {
        for (ICallBack callBack : CallBackManager.getInstance().listeners(ICallBack.class)) {
            callBack.onCallAnswered();
        }
    }

    public static void onCallHungUp() {
        for (ICallBack callBack : CallBackManager.getInstance().listeners(ICallBack.class)) {
            callBack.onCallHungUp();
        }
    }

    public static void onCallRejected() {
        for (ICallBack callBack : CallBackManager.getInstance().listeners(ICallBack.class)) {
            callBack.onCallRejected();
        }
    }
}
