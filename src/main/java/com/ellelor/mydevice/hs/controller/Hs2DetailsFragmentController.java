/*
 * Details controller for the "Lina" scale. On construction it builds an Hs2DeviceController and
 * requests the battery level. The reply comes back as a "battery_hs" notification for this MAC,
 * which is parsed and passed to the battery listener. forgetDevice deletes the device through the
 * same device controller.
 */
package com.ellelor.mydevice.hs.controller;

import android.content.Context;

import com.ellelor.connect.modle.DeviceNotify;
import com.ellelor.db.ormlite.ormbean.TBDevice;
import com.ellelor.main.hs.controller.device.Hs2DeviceController;
import com.ellelor.mydevice.hs.controller.callback.OnBatteryInfoReceivedListener;

import org.json.JSONException;
import org.json.JSONObject;

public class Hs2DetailsFragmentController extends BaseDetailsController{



    public Hs2DetailsFragmentController(Context context, TBDevice device, OnBatteryInfoReceivedListener listener) {
        super(context, device);
        // Assigned after super() returns, so the battery request in initDetailsController goes out
        // before the listener is stored. The listener is read only when the reply notification
        // arrives.
        this.onBatteryInfoReceivedListner = listener;
    }

    private OnBatteryInfoReceivedListener onBatteryInfoReceivedListner;
    /**
     * Has no initializer because initDetailsController assigns it during super(); an initializer
     * would run afterwards and overwrite it.
     */
    private Hs2DeviceController deviceController;
    @Override
    public void initDetailsController() {
        deviceController = new Hs2DeviceController(getContext());
        deviceController.getDeviceBattery(getDevice().getDeviceId());
    }

    @Override
    public String getDeviceNormalName() {
        return "Lina";
    }

    @Override
    public void onDeviceNotify(DeviceNotify notify) {
        if (!getDevice().getDeviceId().equals(notify.getMac())) {
            return;
        }
        if("battery_hs".equals(notify.getAction())){
            // Stays -1 if the message is not valid JSON. optInt returns 0 when "battery" is
            // missing or not numeric, so {"battery":80} reports 80 and {} reports 0.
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
        deviceController.deleteDevice(getDevice().getDeviceId());
    }
}
