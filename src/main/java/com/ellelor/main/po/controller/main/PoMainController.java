/*
 * Routes connection changes and notifications for oximeter device types to a main controller
 * cached per device type and created on first use. Status 1 reads the device's IDPS record and
 * calls initDevice, while statuses 2 and 3 call closeConnect. Resume, pause, destroy and the
 * active flag are passed on to every cached controller. The working flag is copied only once, when
 * a controller is created.
 */
package com.ellelor.main.po.controller.main;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ellelor.baseclass.controller.BaseEventBusController;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.connect.modle.DeviceConnectModel;
import com.ellelor.connect.modle.DeviceNotify;
import com.ellelor.db.model.DeviceIDPSData;
import com.ellelor.log.LogUtils;
import com.ellelor.main.hs.controller.main.DeviceMainController;
import com.ellelor.main.po.controller.device.Po3DeviceController;
import com.ellelor.test.po.controller.PoCommonController;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 血氧设备主控制器
 */
public class PoMainController extends BaseEventBusController {


    private static final String TAG = "PoMainController";


    /**
     * map<DeviceType,DeviceMainController>
     */
    private HashMap<String, DeviceMainController> deviceControllerMap;
    /**
     * Common业务逻辑
     */
    private PoCommonController poCommonController;

    public PoMainController(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        deviceControllerMap = new HashMap<>();
        poCommonController = new PoCommonController(getContext());

    }

    @Override
    public void onDeviceConnectStateChanged(DeviceConnectModel deviceConnectModel) {
        if (deviceConnectModel == null) {
            return;
        }
        /** 此处根据设备类型判断归属 **/
        if (poCommonController.isScale(deviceConnectModel.getDeviceType())) {
            LogUtils.i(TAG, "onDeviceConnectStateChanged>,DeviceType:" + deviceConnectModel.getDeviceType() + ",DeviceMac:" + deviceConnectModel.getMac() + ",Status:" + deviceConnectModel.getStatus());
            int status = deviceConnectModel.getStatus();
            // Status 1 connects, and 2 and 3 both disconnect; any other value is logged and
            // ignored.
            switch (status) {
                case 1:
                    onDeviceConnected(deviceConnectModel);
                    break;
                case 2:
                    onDeviceDisconnected(deviceConnectModel);
                    break;
                case 3:
                    onDeviceDisconnected(deviceConnectModel);
                    break;
            }
        }
    }

    private void onDeviceConnected(DeviceConnectModel deviceConnectModel) {
        LogUtils.i(TAG, "onDeviceConnected设备类别:" + deviceConnectModel.getDeviceType());
        // Without an IDPS the oximeter has gone again; its disconnect releases it.
        String idps = iHealthDevicesManager.getInstance().getDevicesIDPS(deviceConnectModel.getMac());
        if (TextUtils.isEmpty(idps)) return;
        // The IDPS JSON is parsed only to read the model number. Both branches call initDevice the
        // same way and differ only in their log text.
        DeviceIDPSData idpsData = new Gson().fromJson(idps, DeviceIDPSData.class);
        if (idpsData.getModenumber().contains("PO3M")) {
            LogUtils.e(TAG, "当前是被是PO3M,属于自升级设备,需要调用自升级的请求云端方法,防止指令冲突");
            getDeviceMainController(deviceConnectModel.getDeviceType()).initDevice(deviceConnectModel.getMac());
        } else {
            LogUtils.e(TAG, "当前是被是PO3,不属于自升级设备,直接initDevice获取离线数据");
            getDeviceMainController(deviceConnectModel.getDeviceType()).initDevice(deviceConnectModel.getMac());
        }
    }

    private void onDeviceDisconnected(DeviceConnectModel deviceConnectModel) {
        LogUtils.i(TAG, "onDeviceDisconnected设备断开:" + deviceConnectModel.getDeviceType() + "设备MAC:" + deviceConnectModel.getMac());

        // getDeviceMainController builds controllers only for PO3 and PO3M, so only those two
        // types have a controller to close here.
        getDeviceMainController(deviceConnectModel.getDeviceType()).closeConnect(deviceConnectModel.getMac());
    }

    @Override
    public void onDeviceNotify(DeviceNotify deviceNotify) {
        // Notifications without a MAC or action are dropped before the type check, which keeps a
        // null action away from the String switch in Po3MainController.
        if (deviceNotify == null || TextUtils.isEmpty(deviceNotify.getMac()) || TextUtils.isEmpty(deviceNotify.getAction())) {
            return;
        }
        if (poCommonController.isScale(deviceNotify.getDeviceType())) {
            /** 当前设备归属哪个主控制器 **/
            LogUtils.e(TAG, "onDeviceNotify>Action:" + deviceNotify.getAction() + ",DeviceType:" + deviceNotify.getDeviceType() + ",Message:" + deviceNotify.getMessage());
            // The notification goes to the controller cached for its type, which is created on the
            // first notification of that type.
            getDeviceMainController(deviceNotify.getDeviceType()).handleDeviceNotify(deviceNotify);
        }
    }


    /**
     * 给出设备主控制器，按设备类型缓存
     */
    private DeviceMainController getDeviceMainController(String deviceType) {
        // A controller is built only when none is cached for the type. PO3 and PO3M each get their
        // own Po3MainController, seeded with this controller's current working and active flags.
        // Example: a PO3 notification followed by a PO3M one leaves two entries in the map.
        if (deviceControllerMap.get(deviceType) == null) {
            DeviceMainController deviceMainController;
            switch (deviceType) {
                case Po3DeviceController.DEVICE_TYPE:
                    deviceMainController = new Po3MainController(getContext());
                    // Later working changes are not forwarded to cached controllers; only
                    // setActive below is passed on.
                    deviceMainController.setWorking(isWorking());
                    deviceMainController.setActive(isActive());
                    deviceControllerMap.put(deviceType, deviceMainController);
                    break;
                case "PO3M":
                    deviceMainController = new Po3MainController(getContext());
                    deviceMainController.setWorking(isWorking());
                    deviceMainController.setActive(isActive());
                    deviceControllerMap.put(deviceType, deviceMainController);
                    break;
            }
        }
        return deviceControllerMap.get(deviceType);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards resume to each cached controller after this one resumes, so each
        // Po3MainController clears its last live-data MAC.
        Iterator<Map.Entry<String, DeviceMainController>> entryIterator = deviceControllerMap.entrySet().iterator();
        while (entryIterator.hasNext()) {
            entryIterator.next().getValue().onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Iterator<Map.Entry<String, DeviceMainController>> entryIterator = deviceControllerMap.entrySet().iterator();
        while (entryIterator.hasNext()) {
            entryIterator.next().getValue().onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.i(TAG, "PoMainControler onDestroy()");
        // Each cached controller is destroyed too, but the map keeps its entries.
        Iterator<Map.Entry<String, DeviceMainController>> entryIterator = deviceControllerMap.entrySet().iterator();
        while (entryIterator.hasNext()) {
            entryIterator.next().getValue().onDestroy();
        }
    }

    @Override
    public void setActive(boolean active) {
        // Stores the flag for controllers created later and also pushes it to every controller
        // already cached.
        super.setActive(active);
        Iterator<Map.Entry<String, DeviceMainController>> entryIterator = deviceControllerMap.entrySet().iterator();
        while (entryIterator.hasNext()) {
            entryIterator.next().getValue().setActive(active);
        }
    }
}
