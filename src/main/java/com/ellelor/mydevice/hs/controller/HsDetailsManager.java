/*
 * Maps a stored device record to its details screen and its display name by matching the device
 * type string. isBelongTo accepts any type that contains "HS", but the two lookup methods only
 * know a fixed set of exact type strings. A type that passes isBelongTo and is not listed gets a
 * null fragment or an empty name. A created fragment receives the device in its arguments bundle
 * under DeviceDetailsFragment.DEVICE_ARG_KEY, and DeviceDetailsFragment.onCreate reads it back
 * from there.
 */
package com.ellelor.mydevice.hs.controller;

import android.content.Context;
import android.os.Bundle;

import com.ellelor.baseclass.controller.BaseController;
import com.ellelor.db.ormlite.ormbean.TBDevice;
import com.ellelor.mydevice.hs.controller.callback.IDeviceDetailsManager;
import com.ellelor.mydevice.hs.view.DeviceDetailsFragment;
import com.ellelor.mydevice.hs.view.Hs2DetailsFragment;
import com.ellelor.mydevice.hs.view.Hs2sDetailsFragment;
import com.ellelor.mydevice.hs.view.Hs3DetailsFragment;
import com.ellelor.mydevice.hs.view.Hs4DetailsFragment;
import com.ellelor.mydevice.hs.view.Hs4sDetailsFragment;
import com.ellelor.mydevice.hs.view.Hs5DetailsFragment;
import com.ellelor.mydevice.hs.view.Hs5sDetailsFragment;
import com.ellelor.mydevice.hs.view.Hs6DetailsFragment;

public class HsDetailsManager extends BaseController implements IDeviceDetailsManager {

    public HsDetailsManager(Context context) {
        super(context);
    }

    @Override
    protected void init() {

    }

    @Override
    public boolean isBelongTo(String deviceType) {
        // The match is a case-sensitive substring test. "HS5S" and "XHS1" both match, "hs5" does
        // not, and null returns false instead of throwing.
        return null != deviceType && deviceType.contains("HS");
    }

    @Override
    public DeviceDetailsFragment getDeviceDetailsFragment(TBDevice device) {
        DeviceDetailsFragment fragment = null;
        String deviceType = device.getDeviceType();
        // A switch on a null String throws NullPointerException, so both the device and its type
        // must be non-null. Matching is exact: "hs2" or "HS7" fall to default and the method
        // returns null.
        switch (deviceType) {
            case "HS2":
                fragment = new Hs2DetailsFragment();
                break;
            case "HS2S":
                fragment = new Hs2sDetailsFragment();
                break;
            case "HS3":
                fragment = new Hs3DetailsFragment();
                break;
            case "HS4":
                fragment = new Hs4DetailsFragment();
                break;
            case "HS4S":
                fragment = new Hs4sDetailsFragment();
                break;
            case "HS5":
                fragment = new Hs5DetailsFragment();
                break;
            case "HS5S":
                fragment = new Hs5sDetailsFragment();
                break;
            case "HS6":
                fragment = new Hs6DetailsFragment();
                break;
            default:
                break;
        }
        // Arguments are attached only when a fragment was made. They must be set before the
        // fragment is created, because its onCreate reads the device from this bundle.
        if(null != fragment){
            Bundle bundle = new Bundle();
            bundle.putSerializable(DeviceDetailsFragment.DEVICE_ARG_KEY, device);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public String getDeviceNormalName(TBDevice device) {
        String deviceType = device.getDeviceType();
        // HS2 and HS2S have no case here, so they return "" just like unknown types. For example,
        // "HS4" and "HS4S" both give "Lite", and "HS2" gives "".
        String deviceName = "";
        switch (deviceType) {
            case "HS3":
                deviceName = "HS3";
                break;
            case "HS4":
            case "HS4S":
                deviceName = "Lite";
                break;
            case "HS5":
                deviceName = "HS5";
                break;
            case "HS5S":
                deviceName = "Vista";
                break;
            case "HS6":
                deviceName = "Core";
                break;
            default:
                break;
        }
        return deviceName;
    }
}
