/*
 * Sends start-measure, history and disconnect commands to an oximeter by MAC. Each time it looks
 * up the control object in the shared device manager and skips the call when the MAC is empty or
 * no control is found. Unlike the PO3 device controller, it sets no device type, logs nothing and
 * offers no connection check.
 */
package com.ellelor.main.po.controller.device;

import android.content.Context;
import android.text.TextUtils;

import com.ellelor.baseclass.controller.BaseController;
import com.ellelor.communication.control.Po3Control;
import com.ellelor.communication.manager.iHealthDevicesManager;

public class Po3MDeviceController extends BaseController {


    public Po3MDeviceController(Context context) {
        super(context);
    }

    /**
     * Nothing is set up here because the controller keeps no state between calls.
     */
    @Override
    protected void init() {

    }

    public void startMeasure(String mac) {
        Po3Control po3Cintroller = getPo3Cintroller(mac);
        if (po3Cintroller != null) {
            po3Cintroller.startMeasure();
        }
    }

    public void getOfflineData(String mac) {
        Po3Control po3Cintroller = getPo3Cintroller(mac);
        if (po3Cintroller != null) {
            po3Cintroller.getHistoryData();
        }
    }

    public void disconnect(String mac) {
        Po3Control po3Cintroller = getPo3Cintroller(mac);
        if (po3Cintroller != null) {
            po3Cintroller.disconnect();
        }
    }


    /**
     * Returns null for an empty MAC without asking the manager, which makes every command above a
     * no-op.
     */
    private Po3Control getPo3Cintroller(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return null;
        }
        return iHealthDevicesManager.getInstance().getPo3Control(mac);
    }
}
