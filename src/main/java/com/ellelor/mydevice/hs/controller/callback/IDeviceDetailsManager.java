/*
 * Contract for a helper that claims device types and supplies their details fragment and display
 * name.
 */
package com.ellelor.mydevice.hs.controller.callback;

import com.ellelor.db.ormlite.ormbean.TBDevice;
import com.ellelor.mydevice.hs.view.DeviceDetailsFragment;

public interface IDeviceDetailsManager {

    boolean isBelongTo(String deviceType);

    DeviceDetailsFragment getDeviceDetailsFragment(TBDevice device);

    String getDeviceNormalName(TBDevice device);
}
