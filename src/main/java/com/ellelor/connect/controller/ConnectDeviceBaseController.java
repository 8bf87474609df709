/*
 * Base for connection controllers that bridges EventBus events and device-manager callbacks.
 * Construction registers the instance on the default EventBus, initialises the manager singleton
 * and registers the instance as a client callback, keeping the returned id. Incoming events are
 * routed by type and by the model's message string to abstract hooks that subclasses implement.
 * Scan and connection-state results arrive through the abstract callback methods.
 */
package com.ellelor.connect.controller;

import android.app.Application;

import com.ellelor.communication.manager.iHealthDevicesCallback;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.connect.modle.DeviceConnect;
import com.ellelor.connect.modle.DeviceConnectModel;
import com.ellelor.connect.modle.DeviceReConnect;

import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class ConnectDeviceBaseController extends iHealthDevicesCallback {
    private final static String TAG = ConnectDeviceBaseController.class.getSimpleName();
    /**
     * Id returned by registerClientCallback; onDestory needs it to unregister this client.
     */
    private final int callbackId;

    public ConnectDeviceBaseController(Application application) {
        // The isRegistered guard avoids the exception EventBus throws when the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        iHealthDevicesManager.getInstance().init(application, 2, 2);
        callbackId = iHealthDevicesManager.getInstance().registerClientCallback(this);
    }


    /**
     * Runs on the posting thread and dispatches on getMsg(). "connect_device_action" goes to
     * disConncetDeviceEvevtBus, "scan_device_action" to scanDeviceEvevtBus and
     * "connect_device_update_status" to checkDeviceUpdateStatusEvevtBus. Other messages are
     * ignored, and getMsg() must be non-null because equals is called on it.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void connectAction(DeviceConnectModel model) {
        if (model != null && model.getMsg().equals("connect_device_action")) {
            if (model != null)
                disConncetDeviceEvevtBus(model);
        } else if (model != null && model.getMsg().equals("scan_device_action")) {
            if (model != null)
                scanDeviceEvevtBus(model);
        } else if (model != null && model.getMsg().equals("connect_device_update_status")) {
            if (model != null)
                checkDeviceUpdateStatusEvevtBus(model);
        }
    }

    /**
     * Forwards any non-null DeviceConnect event to connectCurrentDeviceEvevtBus on the posting
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void clearScanData(DeviceConnect deviceConnect) {
        if (deviceConnect != null)
            connectCurrentDeviceEvevtBus(deviceConnect);
    }

    /**
     * Forwards any non-null DeviceReConnect event to reConncetDeviceEvevtBus on the posting
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void connectDeviceByMac(DeviceReConnect deviceReConnect) {
        if (deviceReConnect != null)
            reConncetDeviceEvevtBus(deviceReConnect);
    }


    /**
     * 重连到当前的设备 =>connectDevice
     */
    protected abstract void reConncetDeviceEvevtBus(DeviceReConnect model);


    /**
     * 连接到当前的设备 =>connectDevice
     */
    protected abstract void connectCurrentDeviceEvevtBus(DeviceConnect model);


    protected abstract void scanDeviceEvevtBus(DeviceConnectModel model);


    protected abstract void disConncetDeviceEvevtBus(DeviceConnectModel model);


    @Override
    public void onDeviceNotify(String mac, String deviceType, String action, String message) {
        super.onDeviceNotify(mac, deviceType, action, message);
    }


    /**
     * 检查设备升级 状态
     */
    protected abstract void checkDeviceUpdateStatusEvevtBus(DeviceConnectModel model);

    public abstract void onScanDevice(String mac, String deviceType, int RSSI, Map manufactorData);


    public abstract void onScanFinish();

    public abstract void onDeviceConnectionStateChange(String mac, String deviceType, int
            status, int errorID, Map manufactorData);


    /**
     * Unregisters with the stored callbackId before destroying the manager singleton, so the
     * unregister call still has a live manager to act on.
     */
    public void onDestory() {
        iHealthDevicesManager.getInstance().unRegisterClientCallback(callbackId);
        iHealthDevicesManager.getInstance().destroy();
    }
}
