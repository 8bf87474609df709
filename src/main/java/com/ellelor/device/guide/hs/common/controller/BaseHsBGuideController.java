/*
 * Receives device connection events through its event-bus base and forwards connections of HS3,
 * HS4 and HS4S devices to one optional listener as onConnected(mac, type).
 * onDeviceConnectStateChanged sends only status 1 on to onDeviceConnected, and device
 * notifications are ignored. If no listener is set, events are dropped, and onDisconnected is
 * never called from here.
 */
package com.ellelor.device.guide.hs.common.controller;

import android.content.Context;

import com.ellelor.baseclass.controller.BaseEventBusController;
import com.ellelor.connect.modle.DeviceConnectModel;
import com.ellelor.connect.modle.DeviceNotify;
import com.ellelor.device.guide.hs.callback.OnDeviceConnectedChangedListener;

public class BaseHsBGuideController extends BaseEventBusController {

    private OnDeviceConnectedChangedListener onDeviceConnectedChangedListener;

    public BaseHsBGuideController(Context context){
        super(context);

    }


    @Override
    public void onDeviceConnectStateChanged(DeviceConnectModel deviceConnectModel) {
        // Only status 1 reaches onDeviceConnected; every other status is dropped without a
        // callback.
        if (deviceConnectModel.getStatus() == 1){
            onDeviceConnected(deviceConnectModel);
        }
    }

    @Override
    public void onDeviceNotify(DeviceNotify deviceNotify) {

    }

    public void onDeviceConnected(DeviceConnectModel deviceConnectModel){
        String deviceType = deviceConnectModel.getDeviceType();
        int guideType = -1;
        // A null device type makes this string switch throw a NullPointerException; any unlisted
        // type leaves guideType at -1.
        switch (deviceType){
            case "HS3":
                guideType = 0;
                break;
            case "HS4":
                guideType = 1;
                break;
            case "HS4S":
                guideType = 2;
                break;
        }
        // Indexes 0 to 2 share one path, so the index only filters types; for example "HS6" stays
        // -1 and no callback fires.
        switch (guideType){
            case 0:
            case 1:
            case 2:
                if (getOnDeviceConnectedChangedListener() != null){
                    getOnDeviceConnectedChangedListener().onConnected(deviceConnectModel.getMac(),deviceConnectModel.getDeviceType());
                }
                break;
            default:
                break;
        }
    }

    public OnDeviceConnectedChangedListener getOnDeviceConnectedChangedListener() {
        return onDeviceConnectedChangedListener;
    }

    public void setOnDeviceConnectedChangedListener(OnDeviceConnectedChangedListener onDeviceConnectedChangedListener) {
        this.onDeviceConnectedChangedListener = onDeviceConnectedChangedListener;
    }

}
