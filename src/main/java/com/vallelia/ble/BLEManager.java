/*
 * Static facade over the library. Registration calls go straight to the shared CallBackManager
 * singleton. getActivityCount only sends the request through DeviceCommand, so its result, or null
 * when sending fails, arrives later on the registered GetDeviceInfoCallBack listeners.
 */
package com.vallelia.ble;

import com.vallelia.ble.callback.CallBackManager;
import com.vallelia.ble.callback.GetDeviceInfoCallBack;
import com.vallelia.ble.command.device.DeviceCommand;

/**
 * Entry point of the wristband library: listener registration and device requests.
 */
public class BLEManager {

    /**
     * Private, so the class is used only through its static methods.
     */
    private BLEManager() {
    }

    public static void registerGetDeviceInfoCallBack(GetDeviceInfoCallBack.ICallBack callBack) {
        CallBackManager.getInstance().registerGetDeviceInfoCallBack(callBack);
    }

    public static void unregisterGetDeviceInfoCallBack(GetDeviceInfoCallBack.ICallBack callBack) {
        CallBackManager.getInstance().unregisterGetDeviceInfoCallBack(callBack);
    }

    /** The answer comes through GetDeviceInfoCallBack.ICallBack#onGetActivityCount. */
    public static void getActivityCount() {
        // Returns at once; nothing here waits for the wristband's reply.
        DeviceCommand.getActivityCount();
    }
}
