/*
 * Routes connection changes and device notifications for accepted device types to one
 * DeviceMainController per type, created on first use and cached in a map keyed by the type
 * string. Each event is filtered through ThermCommonController.isScale before dispatch. Status 1
 * starts the device, and 2 or 3 closes it. Resume, pause, destroy and active-state changes are
 * passed on to every cached child. A new child copies the current working and active flags when
 * created, so it starts in step with this controller.
 */
package com.ellelor.main.therm.controller.main;

import android.content.Context;
import android.text.TextUtils;

import com.ellelor.baseclass.controller.BaseEventBusController;
import com.ellelor.connect.modle.DeviceConnectModel;
import com.ellelor.connect.modle.DeviceNotify;
import com.ellelor.log.LogUtils;
import com.ellelor.main.hs.controller.main.DeviceMainController;
import com.ellelor.test.therm.controller.ThermCommonController;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ThermMainController extends BaseEventBusController {

    private final static String TAG = "ThermMainController";
    /**
     * Child controllers keyed by device-type string; entries are added only in
     * getDeviceMainController and never removed here.
     */
    private HashMap<String, DeviceMainController> deviceControllerMap;
    private ThermCommonController thermCommonController;

    public ThermMainController(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();

        deviceControllerMap = new HashMap<>();

        thermCommonController = new ThermCommonController(getContext());
    }

    @Override
    public void onDeviceConnectStateChanged(DeviceConnectModel deviceConnectModel) {

        // Null models and types that isScale rejects are dropped without logging.
        if (deviceConnectModel != null && thermCommonController.isScale(deviceConnectModel.getDeviceType())) {
            LogUtils.i(TAG, "onDeviceConnectStateChanged>"
                    + ",DeviceType:" + deviceConnectModel.getDeviceType()
                    + ",DeviceMac:" + deviceConnectModel.getMac()
                    + ",Status:" + deviceConnectModel.getStatus());
            // Status values other than 1, 2 or 3 lead to no action.
            switch (deviceConnectModel.getStatus()) {
                case 1:
                    onDeviceConnected(deviceConnectModel);
                    break;
                case 2:
                case 3:
                    onDeviceDisconnected(deviceConnectModel);
                    break;
            }
        }
    }

    private void onDeviceConnected(DeviceConnectModel deviceConnectModel) {
        LogUtils.i(TAG, "onDeviceConnected设备类别:" + deviceConnectModel.getDeviceType());
        getDeviceMainController(deviceConnectModel.getDeviceType()).initDevice(deviceConnectModel.getMac());
    }

    private void onDeviceDisconnected(DeviceConnectModel deviceConnectModel) {
        LogUtils.i(TAG, "onDeviceDisconnected设备断开:" + deviceConnectModel.getDeviceType() + "设备MAC:" + deviceConnectModel.getMac());
        getDeviceMainController(deviceConnectModel.getDeviceType()).closeConnect(deviceConnectModel.getMac());

    }

    @Override
    public void onDeviceNotify(DeviceNotify deviceNotify) {
        if (deviceNotify != null) {
            // Notifications lacking a MAC or an action are dropped before the type check.
            if (TextUtils.isEmpty(deviceNotify.getMac()) || TextUtils.isEmpty(deviceNotify.getAction())) {
                return;
            }
            if (thermCommonController.isScale(deviceNotify.getDeviceType())) {
                LogUtils.e(TAG, "onDeviceNotify>" + "Action:" + deviceNotify.getAction()
                        + ",DeviceType:" + deviceNotify.getDeviceType()
                        + ",Message:" + deviceNotify.getMessage());

                getDeviceMainController(deviceNotify.getDeviceType()).handleDeviceNotify(deviceNotify);
            }

        }
    }

    /**
     * Looks up or creates a child: the first TS28B event builds a TS28BMainController, syncs its
     * flags and caches it, and later TS28B events reuse that instance. A type with no case here
     * creates nothing, and the map lookup returns null.
     */
    private DeviceMainController getDeviceMainController(String deviceType) {
        DeviceMainController deviceMainController = deviceControllerMap.get(deviceType);
        if (deviceMainController == null) {
            switch (deviceType) {
                case "TS28B":
                    deviceMainController = new TS28BMainController(getContext());
                    break;
            }

            if (deviceMainController != null) {
                // Copies the current flags so a child created mid-session starts with the same
                // working and active state as this controller.
                deviceMainController.setWorking(isWorking());
                deviceMainController.setActive(isActive());
                deviceControllerMap.put(deviceType, deviceMainController);
            }
        }
        // Reads the map again instead of returning the local, so both the cached path and the
        // newly created path return the stored entry.
        return deviceControllerMap.get(deviceType);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.i(TAG, "ThermMainController" + "处于" + " onResume()" + isWorking());

        // Only children that already exist are resumed; types not yet seen are created later with
        // the current flags.
        Iterator iter = deviceControllerMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            DeviceMainController itemController = (DeviceMainController) entry.getValue();
            LogUtils.i(TAG, "执行itemController.onResume()");
            itemController.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.i(TAG, "ThermMainController" + "处于" + " onPause()");
        // Pauses every cached child after this controller's own pause.
        Iterator iter = deviceControllerMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            DeviceMainController itemController = (DeviceMainController) entry.getValue();
            itemController.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.i(TAG, "ThermMainController" + "处于" + " onDestroy()");
        // Children are destroyed after the base class, but they stay in the map.
        Iterator iter = deviceControllerMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            DeviceMainController itemController = (DeviceMainController) entry.getValue();
            itemController.onDestroy();
        }
    }

    @Override
    public void setActive(boolean active) {
        // The base flag is updated first, so a child created after this call reads the new value
        // through isActive().
        super.setActive(active);
        Iterator iter = deviceControllerMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            DeviceMainController itemController = (DeviceMainController) entry.getValue();
            itemController.setActive(active);
        }
    }
}
