/*
 * Type checks and device counts shared by the thermometer controllers.
 */
package com.ellelor.test.therm.controller;

import android.content.Context;
import android.text.TextUtils;

import com.ellelor.baseclass.controller.BaseController;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.test.therm.em.ThermDeviceType;

public class ThermCommonController extends BaseController {

    private Context context;

    public ThermCommonController(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void init() {

    }

    /**
     * Null, empty or blank types give false; otherwise only the exact string TS28B matches.
     */
    public boolean isScale(String deviceType) {
        if (deviceType == null || TextUtils.isEmpty(deviceType.trim())) {
            return false;
        }
        return (deviceType.equals("TS28B"));
    }

    /**
     * Returns 0 for a null argument; any other value gives the number of TS28B devices held by the
     * device manager.
     */
    public int getThermDeviceCount(ThermDeviceType size) {
        if (size == null) {
            return 0;
        }
        return iHealthDevicesManager.getInstance().getTS28BDevices().size();
    }
}
