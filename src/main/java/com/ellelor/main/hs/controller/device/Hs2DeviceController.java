/*
 * Sends measure, offline-sync and battery commands to one HS2 scale, whose control is looked up by
 * MAC from the device manager on each call. A command is dropped silently when the MAC is empty or
 * the manager has no control for it, and isDeviceConnected uses that same lookup as its test.
 */
package com.ellelor.main.hs.controller.device;

import android.content.Context;
import android.text.TextUtils;

import com.ellelor.communication.control.Hs2Control;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.flurry.FlurryManager;
import com.ellelor.test.hs.em.HsUnit;
import com.ellelor.test.hs.utils.HsTools;

import java.util.HashMap;

public class Hs2DeviceController extends DeviceController {

    public static final String DEVICE_TYPE = "HS2";
    public static final String DEVICE_NAME = "Lina";
    public static final long DEVICE_SCAN_ID = 0x00020000L;

    public Hs2DeviceController(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        setDeviceType(DEVICE_TYPE);
    }

    /**
     * 测量
     */
    public void startMeasure(String mac, int measureMode, HsUnit hsUnit) {

        Hs2Control hs2Control = getHs2Controller(mac);

        if(hs2Control != null){
                // The unit enum is converted to the SDK's integer unit before it is sent along
                // with the measure mode.
                hs2Control.measureOnline(HsTools.convertHsUnitToSDKUnit(hsUnit), measureMode);
            }

        // The usage event is posted even when no control was found, so it records the request
        // rather than a measurement that started.
        FlurryManager flurryManager = new FlurryManager();
        HashMap<String,String> keys = new HashMap<String, String>();
        keys.put("sync_device_type_hs","hs2");
        flurryManager.postCommonEventToFlurryWithDefaultUserIdAndName("use_device_event",keys);

    }

    // 空实现
    public void disconnect(String mac) {

    }

    /**
     * 同步离线数据
     */
    public void getOfflineData(String mac) {
        Hs2Control hs2Control = getHs2Controller(mac);
        if (hs2Control != null) {
            hs2Control.getOfflineData();
        }
    }


    /**
     * Returns null for a null or empty MAC without asking the manager, so callers need only one
     * null check.
     */
    private Hs2Control getHs2Controller(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return null;
        }
        return iHealthDevicesManager.getInstance().getHs2Control(mac);
    }

    public void getDeviceBattery(String mac) {
        Hs2Control hs2Control = getHs2Controller(mac);
        if (hs2Control != null) {
            hs2Control.getBattery();
        }
    }


    @Override
    public boolean isDeviceConnected(String mac) {
        // Connected here means only that the manager holds a control for this MAC; nothing is sent
        // to the scale.
        Hs2Control hs2Control = getHs2Controller(mac);
        if (hs2Control != null) {
            return true;
        }

        return false;
    }
}
