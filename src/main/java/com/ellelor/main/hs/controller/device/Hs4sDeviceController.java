/*
 * Starts online measurement and offline sync on an HS4S scale, whose control is fetched by MAC
 * from the device manager for each call. Each measurement request is also posted as a usage event.
 * Calls are skipped when the MAC is empty or no control exists, and that same lookup decides
 * isDeviceConnected.
 */
package com.ellelor.main.hs.controller.device;

import android.content.Context;
import android.text.TextUtils;

import com.ellelor.communication.control.Hs4sControl;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.flurry.FlurryManager;
import com.ellelor.test.hs.em.HsUnit;
import com.ellelor.test.hs.utils.HsTools;

import java.util.HashMap;

public class Hs4sDeviceController extends DeviceController {

    public static final String DEVICE_TYPE = "HS4S";
    public static final String DEVICE_NAME = "Lite";

    public Hs4sDeviceController(Context context) {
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
        Hs4sControl hs4sControl = getHs4sController(mac);
        if (hs4sControl != null) {
	        // The HsUnit enum is turned into the SDK's integer unit just before the command, and
	        // only when a control exists.
	        int unit = HsTools.convertHsUnitToSDKUnit(hsUnit);
            hs4sControl.measureOnline(unit, measureMode);
        }
        // Posted whether or not a control was found, tagged with the device key "hs4s".
        FlurryManager flurryManager = new FlurryManager();
        HashMap<String,String> keys = new HashMap<String, String>();
        keys.put("sync_device_type_hs","hs4s");
        flurryManager.postCommonEventToFlurryWithDefaultUserIdAndName("use_device_event",keys);
    }

    // 空实现
    public void disconnect(String mac) {
    }

    public void getOfflineData(String mac) {
        Hs4sControl hs4sControl = getHs4sController(mac);
        if (hs4sControl != null) {
            hs4sControl.getOfflineData();
        }
    }

    /**
     * Empty or null MAC returns null at once, so the manager is never queried with it.
     */
    private Hs4sControl getHs4sController(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return null;
        }
        return iHealthDevicesManager.getInstance().getHs4sControl(mac);
    }

    @Override
    public boolean isDeviceConnected(String mac) {

        // Connected means only that the manager currently returns a control for this MAC.
        Hs4sControl hs4sControl = getHs4sController(mac);
        if (hs4sControl != null) {
            return true;
        }
        return false;
    }
}
