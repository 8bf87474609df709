/*
 * Holds one TBDevice for a device-details screen and turns connection events into calls on an
 * optional OnDeviceConnectedChangedListener, passing only events whose MAC matches this device.
 * Subclasses supply initDetailsController, which the constructor runs once, and forgetDevice, and
 * may override the display name. The device id also serves as the MAC: getDeviceMac, the event
 * filter and getDeviceNormalMac all read getDeviceId.
 */
package com.ellelor.mydevice.hs.controller;

import android.content.Context;
import android.text.TextUtils;

import com.ellelor.baseclass.controller.BaseEventBusController;
import com.ellelor.connect.modle.DeviceConnectModel;
import com.ellelor.db.ormlite.ormbean.TBDevice;
import com.ellelor.device.guide.hs.callback.OnDeviceConnectedChangedListener;

/**
 * 设备详情控制器的基类
 * <p>
 * getDeviceNormalName 默认返回为 当前设备类型
 * forgetDevice 删除或解绑当前设备
 * initDetailsController 抽象方法，在构造函数中调用，用于初始化
 */

public abstract class BaseDetailsController extends BaseEventBusController{

    /**
     * Set once by the constructor. It may be null: isDeviceConnected, onDeviceConnectStateChanged
     * and getDeviceNormalMac handle that, but getDeviceNormalName, getDeviceType and getDeviceMac
     * dereference it directly.
     */
    private TBDevice device;

    public BaseDetailsController(Context context, TBDevice device) {
        super(context);
        this.device = device;
        // This runs inside the subclass's super() call, before the subclass constructor body and
        // its field initializers. Fields assigned here must therefore have no initializers. Values
        // the subclass constructor sets afterwards, such as a listener, are still null at this
        // point.
        initDetailsController();
    }

    @Override
    public boolean isDeviceConnected() {
        if (getDevice() == null) return false;
        // Only a stored connect state of 1 counts as connected; every other value reports false.
        return (getDevice().getDeviceConnectState() == 1);
    }

    @Override
    public void onDeviceConnectStateChanged(DeviceConnectModel deviceConnectModel) {
        //校验数据
        if (deviceConnectModel == null || TextUtils.isEmpty(deviceConnectModel.getMac())) return;
        //校验MAC 是否相同
        if (getDevice() == null || (!deviceConnectModel.getMac().equals(getDevice().getDeviceId())))
            return;
        //校验是否有效
        if (getOnDeviceConnectedChangedListener() == null) return;
        // Status 1 maps to onConnected, 2 and 3 both map to onDisconnected, and any other status
        // is ignored.
        switch (deviceConnectModel.getStatus()) {
            case 1:
                getOnDeviceConnectedChangedListener().onConnected(deviceConnectModel.getMac(), deviceConnectModel.getDeviceType());
                break;
            case 2:
                getOnDeviceConnectedChangedListener().onDisconnected(deviceConnectModel.getMac(), deviceConnectModel.getDeviceType());
                break;
            case 3:
                getOnDeviceConnectedChangedListener().onDisconnected(deviceConnectModel.getMac(), deviceConnectModel.getDeviceType());
                break;
        }
    }

    private OnDeviceConnectedChangedListener onDeviceConnectedChangedListener;

    public abstract void initDetailsController();

    public String getDeviceNormalName() {
        return device.getDeviceType();
    }

    @Override
    public String getDeviceType() {
        return device.getDeviceType();
    }

    @Override
    public String getDeviceMac() {
        return device.getDeviceId();
    }

    public abstract void forgetDevice();

    public TBDevice getDevice() {
        return device;
    }

    /**
     * Returns "" when there is no device or its id is empty. Otherwise a six-character id is
     * left-padded with six zeros and then colons are stripped: "A1B2C3" gives "000000A1B2C3", and
     * "AA:BB:CC:DD:EE:FF" gives "AABBCCDDEEFF". The length test runs before colon removal, so
     * "A1:B2:C3" (eight characters) becomes "A1B2C3" without padding.
     */
    public String getDeviceNormalMac() {
        if (device == null || TextUtils.isEmpty(getDeviceMac())) return "";
        String deviceMacNormal = device.getDeviceId();
        if (deviceMacNormal.length() == 6) deviceMacNormal = "000000" + deviceMacNormal;
        //去除其中的：
        deviceMacNormal = deviceMacNormal.replaceAll(":", "");
        return deviceMacNormal;
    }

    public OnDeviceConnectedChangedListener getOnDeviceConnectedChangedListener() {
        return onDeviceConnectedChangedListener;
    }

    public void setOnDeviceConnectedChangedListener(OnDeviceConnectedChangedListener onDeviceConnectedChangedListener) {
        this.onDeviceConnectedChangedListener = onDeviceConnectedChangedListener;
    }

}
