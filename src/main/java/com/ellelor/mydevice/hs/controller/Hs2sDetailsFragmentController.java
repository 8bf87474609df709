/*
 * Details controller for the "Fit/Nexus" scale, shaped like the HS2 controller. Construction
 * requests the battery through Hs2sDeviceController, and a later "battery_hs" notification for
 * this MAC is parsed into a percentage for the listener. Forgetting the device and setting the
 * measure type both go through the HS2S main controller obtained from HsMainController.
 */
package com.ellelor.mydevice.hs.controller;

import android.content.Context;

import com.ellelor.connect.modle.DeviceNotify;
import com.ellelor.db.ormlite.ormbean.TBDevice;
import com.ellelor.main.hs.controller.device.Hs2sDeviceController;
import com.ellelor.main.hs.controller.main.Hs2sMainController;
import com.ellelor.main.hs.controller.main.HsMainController;
import com.ellelor.mydevice.hs.controller.callback.OnBatteryInfoReceivedListener;

import org.json.JSONException;
import org.json.JSONObject;

public class Hs2sDetailsFragmentController extends BaseDetailsController{
    private OnBatteryInfoReceivedListener onBatteryInfoReceivedListner;
    /**
     * Assigned during super() by initDetailsController, so it must not get a field initializer.
     */
    private Hs2sDeviceController deviceController;

    public Hs2sDetailsFragmentController(Context context, TBDevice device, OnBatteryInfoReceivedListener listener) {
        super(context, device);
        this.onBatteryInfoReceivedListner = listener;
    }


    @Override
    public void initDetailsController() {
        deviceController = new Hs2sDeviceController(getContext());
        deviceController.getBattery(getDevice().getDeviceId());
    }

    @Override
    public String getDeviceNormalName() {
        return "Fit/Nexus";
    }

    @Override
    public void onDeviceNotify(DeviceNotify notify) {
        if (!getDevice().getDeviceId().equals(notify.getMac())) {
            return;
        }
        if("battery_hs".equals(notify.getAction())){
            // -1 marks a message that is not valid JSON. Parsed JSON without a numeric "battery"
            // value yields 0 from optInt.
            int batteryPrecent = -1;
            try {
                batteryPrecent = new JSONObject(notify.getMessage()).optInt("battery");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(onBatteryInfoReceivedListner!=null){
                onBatteryInfoReceivedListner.onBatteryPercentReceived(batteryPrecent);
            }
        }
    }

    @Override
    public void forgetDevice() {
        if (getDevice() == null) return;
        // The cast expects the controller registered under "HS2S" to be an Hs2sMainController; any
        // other type throws ClassCastException.
        Hs2sMainController mainController = (Hs2sMainController) HsMainController.getInstance(getContext()).getDeviceMainController("HS2S");
        // Steps run in this order: deleteUser on the main controller, then deletion of the device
        // record by id, then disconnect by MAC, which is the same id value.
        mainController.deleteUser();
        deviceController.deleteDevice(getDevice().getDeviceId());
        deviceController.disconnect(getDeviceMac());
    }

    /**
     * 设置 HS2S 设备的测量类型
     */
    public void setMeasureType(){
        ((Hs2sMainController) HsMainController.getInstance(getContext()).getDeviceMainController("HS2S")).updateUserMessage(getDevice().getDeviceId());
    }
}
