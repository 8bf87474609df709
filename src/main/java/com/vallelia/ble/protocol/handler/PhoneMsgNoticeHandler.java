/*
 * Recognises phone-call notice event types 410 to 414 and forwards 410, 411 and 412 as answered,
 * hung-up and rejected calls on PhoneMsgNoticeCallBack; errorCode and dataLength are not read.
 */
package com.vallelia.ble.protocol.handler;

import com.vallelia.ble.callback.PhoneMsgNoticeCallBack;

final class PhoneMsgNoticeHandler {

    static boolean isPhoneMsgNoticeEvent(int type) {
        switch (type) {
            case 410:
            case 411:
            case 412:
            case 413:
            case 414:
                return true;
            default:
                return false;
        }
    }

    public static void dispatchPhoneMsgNotice(int type, int errorCode, int dataLength) {
        switch (type) {
            case 410:
                PhoneMsgNoticeCallBack.onCallAnswered();
                break;
            // Placing default before cases 411 and 412 does not change matching, so 413 and 414,
            // though accepted by isPhoneMsgNoticeEvent, reach default and do nothing.
            default:
                break;
            //电话挂断
            case 411:
                PhoneMsgNoticeCallBack.onCallHungUp();
                break;
            //电话忙音 - 拒绝
            case 412:
                PhoneMsgNoticeCallBack.onCallRejected();
                break;
        }
    }

    public static void handlePhoneMsgData(int type, byte[] data, int errCode) {
    }
}
