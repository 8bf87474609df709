/*
 * Details manager for device types containing PO. isBelongTo claims any such type,
 * getDeviceDetailsFragment builds the screen for PO3 variants and passes the device in the
 * fragment's arguments, and getDeviceNormalName maps exact model codes to a display name.
 */
package com.ellelor.mydevice.po.controller;

import android.content.Context;
import android.os.Bundle;

import com.ellelor.baseclass.controller.BaseController;
import com.ellelor.db.ormlite.ormbean.TBDevice;
import com.ellelor.mydevice.hs.controller.callback.IDeviceDetailsManager;
import com.ellelor.mydevice.hs.view.DeviceDetailsFragment;
import com.ellelor.mydevice.po.view.Po3DetailsFragment;

public class PoDetailsManager extends BaseController implements IDeviceDetailsManager {
    public PoDetailsManager(Context context) {
        super(context);
    }

    @Override
    protected void init() {

    }

    @Override
    public boolean isBelongTo(String deviceType) {
        // A null type belongs to no manager and is rejected without failing.
        return deviceType != null && deviceType.contains("PO");
    }

    @Override
    public DeviceDetailsFragment getDeviceDetailsFragment(TBDevice hsDeviceSearched) {
        DeviceDetailsFragment deviceDetailsFragment = null;
        String deviceType = hsDeviceSearched.getDeviceType();
        // This is a substring match, so PO3M also gets the PO3 fragment. Any other PO type yields
        // null, and no arguments are set.
        if (deviceType.contains("PO3")) {
            deviceDetailsFragment = new Po3DetailsFragment();
        }

        if (deviceDetailsFragment != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("device_arg_key", hsDeviceSearched);
            deviceDetailsFragment.setArguments(bundle);
        }

        return deviceDetailsFragment;
    }

    @Override
    public String getDeviceNormalName(TBDevice device) {
        String deviceNormalName = "";
        String deviceType = device.getDeviceType();
        // Only exact matches count: PO3 and PO3M map to Air, and every other type returns the
        // empty string.
        switch (deviceType) {
            case "PO3":
            case "PO3M":
                deviceNormalName = "Air";
                break;
        }

        return deviceNormalName;
    }
}
