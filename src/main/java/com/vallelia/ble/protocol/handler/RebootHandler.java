/*
 * Recognises reboot event type 403, and dispatchReboot reports errorCode 0 as a successful reboot
 * to RebootCallback without checking the type.
 */
package com.vallelia.ble.protocol.handler;

import com.vallelia.ble.callback.RebootCallback;

final class RebootHandler {

    public static boolean isRebootEvent(int type) {
        return 403 == type;
    }

    public static void dispatchReboot(int type, int errorCode, int dataLength) {
        RebootCallback.onRebootResult(errorCode == 0);
    }

    public static void handleRebootData(int type, byte[] data, int errCode) {
    }
}
