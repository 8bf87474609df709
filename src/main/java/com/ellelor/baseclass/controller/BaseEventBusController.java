/*
 * Controller base that subscribes itself to the default EventBus as it is built and unsubscribes
 * on destroy, forwarding device connection and notification events to abstract subclass hooks. It
 * also records the current device's MAC, type and battery: connectDevice sets MAC and type,
 * clearDevice resets all three, and isDeviceConnected reports whether MAC and type are both
 * non-empty. Handlers use POSTING mode, so they run on whatever thread posted the event.
 */
package com.ellelor.baseclass.controller;

import android.content.Context;
import android.text.TextUtils;

import com.ellelor.connect.modle.DeviceConnectModel;
import com.ellelor.connect.modle.DeviceNotify;
import com.ellelor.log.LogUtils;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseEventBusController extends BaseController {
    private String deviceMac;
    private String deviceType;
    private int deviceBattery;
    /**
     * getClass() gives the runtime subclass, so log lines carry the concrete controller's name.
     */
    private String TAG = getClass().getSimpleName();

    public BaseEventBusController(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        // Called from the BaseController constructor, so the subclass can receive events before
        // its own constructor has finished.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public int getDeviceBattery() {
        return deviceBattery;
    }

    public void setDeviceBattery(int deviceBattery) {
        this.deviceBattery = deviceBattery;
    }


    /** EventBus passes over abstract methods: this hands each state change to the subclass. */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onDeviceConnectStateEvent(DeviceConnectModel notify) {
        onDeviceConnectStateChanged(notify);
    }

    public abstract void onDeviceConnectStateChanged(DeviceConnectModel notify);

    public void clearDevice() {
        LogUtils.e(TAG, "clearDevice:" + getDeviceMac());
        setDeviceMac(null);
        setDeviceType(null);
        setDeviceBattery(0);
    }

    /**
     * Example: MAC "AA" with type null gives false, since TextUtils.isEmpty treats null and ""
     * alike.
     */
    public boolean isDeviceConnected() {
        if (!TextUtils.isEmpty(getDeviceMac()) && !TextUtils.isEmpty(getDeviceType())) {
            LogUtils.e(TAG, "isDeviceConnected:true");
            return true;
        } else {
            LogUtils.e(TAG, "isDeviceConnected:false");

            return false;
        }
    }

    /** EventBus passes over abstract methods: this hands each notification to the subclass. */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onDeviceNotifyEvent(DeviceNotify notify) {
        onDeviceNotify(notify);
    }

    public abstract void onDeviceNotify(DeviceNotify notify);

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void event(String msg) {

    }

    /**
     * Only records the two values and logs them; battery keeps its previous value.
     */
    public void connectDevice(String connectDeviceMac, String connectDeviceType) {
        LogUtils.e(TAG, "connectDeviceMac:" + connectDeviceMac + ",connectDeviceType:" + connectDeviceType);
        setDeviceMac(connectDeviceMac);
        setDeviceType(connectDeviceType);

    }
}
