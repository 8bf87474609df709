/*
 * Base class for per-model details fragments. On creation it reads the device from its arguments
 * and has the subclass build a typed controller for it. It then registers itself with that
 * controller for connect and disconnect events, and onDestroy releases the controller after the
 * base teardown.
 */
package com.ellelor.mydevice.hs.view;

import android.os.Bundle;

import com.ellelor.baseclass.BaseFragment;
import com.ellelor.db.ormlite.ormbean.TBDevice;
import com.ellelor.device.guide.hs.callback.OnDeviceConnectedChangedListener;
import com.ellelor.mydevice.hs.controller.BaseDetailsController;

public abstract class DeviceDetailsFragment<T extends BaseDetailsController> extends BaseFragment
        implements OnDeviceConnectedChangedListener {

    public static final String DEVICE_ARG_KEY = "device_arg_key";

    private T detailsController;
    private TBDevice device;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws NullPointerException if no arguments were set, so the fragment must be created
        // through a path that supplies the bundle.
        this.device = (TBDevice) getArguments().getSerializable(DEVICE_ARG_KEY);
        // createDetailsController must not return null, because the next line calls into the
        // result.
        this.detailsController = createDetailsController(this.device);
        this.detailsController.setOnDeviceConnectedChangedListener(this);
    }

    public T getDetailsController() {
        return this.detailsController;
    }

    public abstract T createDetailsController(TBDevice device);

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != detailsController) {
            detailsController.onDestroy();
        }
    }
}
