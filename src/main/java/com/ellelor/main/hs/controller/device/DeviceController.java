/*
 * Base for the scale controllers in this package: each subclass stores its type string through
 * setDeviceType in init. deleteDevice then uses that stored type when it drops a device from
 * reconnection and records the deletion.
 */
package com.ellelor.main.hs.controller.device;

import android.content.Context;

import com.ellelor.baseclass.controller.BaseController;
import com.ellelor.connect.ConnectManagerUtils;
import com.ellelor.main.controller.UserController;

public abstract class DeviceController extends BaseController {

    public abstract boolean isDeviceConnected(String mac);

    public DeviceController(Context context) {
        super(context);
    }

    @Override
    protected void init() {

    }

    private String deviceType;

    /**
     * Reconnection is cancelled first, then the record is saved and uploaded under the current
     * user name; the type is null if init never set it.
     */
    public void deleteDevice(String mac) {
        UserController userController = new UserController(getContext());
        ConnectManagerUtils.getDefault().removeReConnectDevice(mac);
        ConnectManagerUtils.getDefault().saveDbAndUpload(2,mac,getDeviceType(),2,userController.getCurrentUserName());
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

}
