/*
 * Narrows the device events from its event-bus base class down to TS28B devices and relays them to
 * one optional listener. A measurement result passes on its message text. A connect status of 1
 * becomes a connected callback, and a status of 2 or 3 becomes a disconnected one. Events with an
 * empty MAC, type or action are dropped, and nothing is relayed while no listener is set.
 */
package com.ellelor.test.therm.controller;

import android.content.Context;
import android.text.TextUtils;

import com.ellelor.baseclass.controller.BaseEventBusController;
import com.ellelor.connect.modle.DeviceConnectModel;
import com.ellelor.connect.modle.DeviceNotify;
import com.ellelor.log.LogUtils;
import com.ellelor.test.therm.callback.OnThermMainFragmentChangedListener;

public class ThermMainFragmentController extends BaseEventBusController {
    private String TAG = getClass().getSimpleName();
    public static final String TAG_USE = ":";
    private ThermCommonController thermCommonController;
    private OnThermMainFragmentChangedListener onThermMainFragmentChangedListener;

    public ThermMainFragmentController(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        // Base setup runs first; the common controller created next is needed by both event
        // handlers for the type check.
        super.init();
        thermCommonController = new ThermCommonController(getContext());
    }

    @Override
    public void onDeviceNotify(DeviceNotify notify) {
        LogUtils.e(TAG, "onDeviceNotify>" + "Action:"+ notify.getAction()  + ",DeviceType:" + notify.getDeviceType() + ",Message:" + notify.getMessage());
        String action = notify.getAction();
        String mac = notify.getMac();
        String type = notify.getDeviceType();
        if (notify == null || TextUtils.isEmpty(mac) || TextUtils.isEmpty(type) || TextUtils.isEmpty(action)) {
            return;
        }
        // isScale accepts only the TS28B type, so events from other devices stop here.
        if (!thermCommonController.isScale(type)) {
            return;
        }
        switch (action) {
            case "action_measurement_result"://测量结果
                if (getOnThermMainFragmentChangedListener() != null) {
                    getOnThermMainFragmentChangedListener().onDataReceived(notify.getMessage());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDeviceConnectStateChanged(DeviceConnectModel connectModel) {
        LogUtils.e(TAG, ":onDeviceConnectStateChanged>" + ",DeviceType:" + connectModel.getDeviceType() + ",Status:" + connectModel.getStatus());
        if (connectModel == null || TextUtils.isEmpty(connectModel.getDeviceType()) || TextUtils.isEmpty(connectModel.getMac())) {
            return;
        }
        if (!thermCommonController.isScale(connectModel.getDeviceType())) {
            return;
        }
        //设备连接状态
        int status = connectModel.getStatus();
        switch (status) {
            case 1:
                onDeviceConnected(connectModel);
                break;
            case 2:
            case 3:
                onDeviceDisconnected(connectModel);
                break;
        }
    }

    /**
     * The connect model is not passed on; the listener only learns that a TS28B device connected.
     */
    public void onDeviceConnected(DeviceConnectModel connectModel) {
        if (getOnThermMainFragmentChangedListener() != null) {
            getOnThermMainFragmentChangedListener().onDeviceConnected();
        }
    }

    public void onDeviceDisconnected(DeviceConnectModel connectModel) {
        if (getOnThermMainFragmentChangedListener() != null) {
            getOnThermMainFragmentChangedListener().onDeviceDisconnected();
        }
    }

    public OnThermMainFragmentChangedListener getOnThermMainFragmentChangedListener() {
        return onThermMainFragmentChangedListener;
    }

    /**
     * Replaces any earlier listener; setting null stops all relaying.
     */
    public void setOnThermMainFragmentChangedListener(OnThermMainFragmentChangedListener onThermMainFragmentChangedListener) {
        this.onThermMainFragmentChangedListener = onThermMainFragmentChangedListener;
    }

}
