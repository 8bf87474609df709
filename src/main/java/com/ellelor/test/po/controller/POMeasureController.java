/*
 * Turns PO live-data and result broadcasts for the device this controller is bound to into calls
 * on a PODeviceListener, and reports when that device disconnects. Each broadcast is matched
 * against getDeviceMac from the base class, and readings are handled only while isWorking is true.
 * Live readings are parsed with Gson and passed through PoDataController.addrealtimeData before
 * delivery. Each result handled while working also posts a usage event to analytics. Offline-data
 * and error actions are matched but do nothing here.
 */
package com.ellelor.test.po.controller;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ellelor.baseclass.controller.BaseEventBusController;
import com.ellelor.connect.modle.DeviceConnectModel;
import com.ellelor.connect.modle.DeviceNotify;
import com.ellelor.db.model.po.POLiveData;
import com.ellelor.db.model.po.POLiveResultData;
import com.ellelor.flurry.FlurryManager;
import com.ellelor.log.LogUtils;
import com.ellelor.test.po.callback.PODeviceListener;

import java.util.HashMap;
import java.util.Map;

public class POMeasureController extends BaseEventBusController {
    public String TAG = getClass().getSimpleName();

    private PoDataController poDataController;
    /**
     * Public field that the getter and setter also use; while it is null, live data and results
     * are not delivered.
     */
    public PODeviceListener poDeviceListener;

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public POMeasureController(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        // Takes its PoDataController from getInstance instead of constructing one.
        poDataController = PoDataController.getInstance(getContext());
    }

    /**
     * 收到设备的广播
     *
     * @param deviceNotify 广播实体类
     */
    @Override
    public void onDeviceNotify(final DeviceNotify deviceNotify) {
        LogUtils.e(TAG, "onDeviceNotify>Action:" + deviceNotify.getAction() + ",DeviceType:" + deviceNotify.getDeviceType() + ",Message:" + deviceNotify.getMessage());
        // A notify without a MAC is dropped, since every handled case compares that MAC with the
        // bound device's.
        if (deviceNotify == null || TextUtils.isEmpty(deviceNotify.getMac())) {
            return;
        }
        switch (deviceNotify.getAction()) {
            //收到离线数据
            case "offlineData_po":
                break;
            //收到实时数据
            case "liveData_po":
                // Live data needs a running session, a listener and a matching MAC, and an empty
                // message is skipped rather than parsed.
                if (isWorking() && getPoDeviceListener() != null) {
                    if (deviceNotify.getMac().equals(getDeviceMac())) {
                        if (!TextUtils.isEmpty(deviceNotify.getMessage())) {
                            POLiveData liveData = new Gson().fromJson(deviceNotify.getMessage(), POLiveData.class);
                            // The listener receives the return value of addrealtimeData, not the
                            // raw parsed reading.
                            getPoDeviceListener().onLiveDataReceived(PoDataController.addrealtimeData(liveData));
                        }
                    }
                }
                break;
            //测量结果
            case "resultData_po":
                // Unlike live data, the listener is checked only just before delivery, so a result
                // still counts toward analytics when no listener is set.
                if (isWorking()) {
                    if (deviceNotify.getMac().equals(getDeviceMac())) {
                        if (!TextUtils.isEmpty(deviceNotify.getMessage())) {
                            POLiveResultData liveResultData = new Gson().fromJson(deviceNotify.getMessage(), POLiveResultData.class);
                            if (getPoDeviceListener() != null)
                                getPoDeviceListener().onLiveResultReceived(liveResultData);
                        }
                    }
                    // The analytics event is posted for any result received while working, even
                    // when the MAC differs or the message is empty, and it carries the broadcast's
                    // device type.
                    FlurryManager flurryManager = new FlurryManager();
                    Map<String, String> map = new HashMap<>();
                    map.put("sync_device_type_po", deviceNotify.getDeviceType());
                    flurryManager.postCommonEventToFlurryWithDefaultUserIdAndName("use_device_event", map);
                }
                break;
            case "error_po":
                break;
        }
    }

    /**
     * 设备的连接状态
     *
     * @param deviceConnectModel 设备连接状态实体类
     */
    @Override
    public void onDeviceConnectStateChanged(DeviceConnectModel deviceConnectModel) {
        if (deviceConnectModel == null || deviceConnectModel.getMac() == null) {
            return;
        }
        // Only status 2, the disconnect, is handled; connects and all other statuses are ignored.
        switch (deviceConnectModel.getStatus()) {
            case 2:
                //断开连接
                if (getPoDeviceListener() != null) {
                    // Only a disconnect of the bound device reaches the listener; disconnects of
                    // other devices are dropped.
                    if (deviceConnectModel.getMac().equals(getDeviceMac())) {
                        getPoDeviceListener().onDeviceDisconnected();
                    }
                }
                break;
        }
    }

    public PODeviceListener getPoDeviceListener() {
        return poDeviceListener;
    }

    public void setPoDeviceListener(PODeviceListener poDeviceListener) {
        this.poDeviceListener = poDeviceListener;
    }
}
