/*
 * Details controller named "Vista" that reuses Hs6DeviceController. Forgetting the device unbinds
 * it using the current user name, MAC and type, and the result goes to the listener set through
 * setUnbindRequestCompleteListener. Device notifications are ignored, and onDestroy also destroys
 * the Hs6 controller.
 */
package com.ellelor.mydevice.hs.controller;

import android.content.Context;

import com.ellelor.connect.modle.DeviceNotify;
import com.ellelor.db.ormlite.ormbean.TBDevice;
import com.ellelor.main.controller.UserController;
import com.ellelor.main.hs.controller.device.Hs6DeviceController;
import com.ellelor.mydevice.hs.controller.callback.OnHttpRequestCompleteListener;

public class Hs5sDetailsFragmentController extends BaseDetailsController{


    private Hs6DeviceController hs6DeviceController;
    private UserController userController;
    /**
     * Read when unbindUser runs, so it must be set before forgetDevice or unbindUser is called; if
     * it was never set, null is passed.
     */
    private OnHttpRequestCompleteListener<Integer> unbindRequestCompleteListener;

    /**
     * Runs from the base constructor, before the constructor below finishes; neither field has an
     * initializer, so these assignments survive.
     */
    @Override
    public void initDetailsController() {
        hs6DeviceController = new Hs6DeviceController(getContext());
        userController = new UserController(getContext());
    }

    public Hs5sDetailsFragmentController(Context context, TBDevice device) {
        super(context, device);
    }

    @Override
    public String getDeviceNormalName() {
        return "Vista";
    }

    @Override
    public void onDeviceNotify(DeviceNotify notify) {

    }

    @Override
    public void forgetDevice() {
        unbindUser();
    }

    /**
     * 解绑设备
     */
    public void unbindUser() {
        hs6DeviceController.unbindUser(
                userController.getCurrentUserName(),
                getDeviceMac(),
                getDeviceType(),
                unbindRequestCompleteListener
        );
    }


    public void setUnbindRequestCompleteListener(OnHttpRequestCompleteListener unbindRequestCompleteListener) {
        this.unbindRequestCompleteListener = unbindRequestCompleteListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hs6DeviceController.onDestroy();
    }
}
