/*
 * Turns the device's reply to event type 316 into a NotDisturbPara for
 * GetDeviceParaCallBack.onGetDoNotDisturbPara. Both the data path and the failure-report path go
 * through parseDoNotDisturb, which decodes the bytes as JSON through ByteDataConvertUtil and Gson
 * only when the error code maps to ProtocolResult.SUCCESS, and otherwise passes null. Other event
 * types are ignored.
 */
package com.vallelia.ble.protocol.handler;

import com.google.gson.Gson;
import com.vallelia.ble.callback.GetDeviceParaCallBack;
import com.vallelia.ble.common.ByteDataConvertUtil;
import com.vallelia.ble.logs.LogTool;
import com.vallelia.ble.protocol.model.NotDisturbPara;
import com.veryfit.multi.nativeprotocol.ProtocolResult;

final class NotDisturbHandler {

    public static void dispatchDoNotDisturbData(int type, byte[] data, int errCode) {
        switch (type) {
            case 316: // do-not-disturb parameters
                parseDoNotDisturb(data, errCode);
                break;
            default:
                break;
        }
    }

    public static void reportGetInfoFailure(int type, int errCode, int dataLength) {
        ProtocolResult result = ProtocolResult.fromErrorCode(errCode);
        // A success code returns here without logging or calling back, so only failures are
        // reported by this method.
        if (ProtocolResult.SUCCESS == result) return;
        LogTool.logError("BLE_CMD", "[GET_INFO] get info failed! evt_type =" + type + ", errorCode = " + ProtocolResult.fromErrorCode(errCode));
        switch (type) {
            case 316:
                parseDoNotDisturb(null, errCode);
                break;
            default:
                break;
        }
    }

    private static void parseDoNotDisturb(byte[] data, int errCode) {
        NotDisturbPara para = null;
        ProtocolResult result = ProtocolResult.fromErrorCode(errCode);
        if (ProtocolResult.SUCCESS == result) {
            String dataValue = ByteDataConvertUtil.toJsonString(data);
            para = new Gson().fromJson(dataValue, NotDisturbPara.class);
        }
        // Called on both branches, so listeners receive null when the read failed.
        GetDeviceParaCallBack.onGetDoNotDisturbPara(para);
    }

    public static boolean isDoNotDisturbEvent(int type) {
        return 316 == type;
    }
}
