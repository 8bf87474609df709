/*
 * Routes scale connection changes, device notifications and upgrade states to one controller per
 * device type. Each controller is created on first use and cached under its type string. Events
 * whose type hsCommonController does not treat as a scale are dropped before any lookup. A single
 * shared instance forwards lifecycle calls and active-state changes to every cached controller.
 * onDestroy also clears that instance, so the next getInstance builds a new one.
 */
package com.ellelor.main.hs.controller.main;

import android.content.Context;
import android.text.TextUtils;

import com.ellelor.baseclass.controller.BaseEventBusController;
import com.ellelor.connect.modle.DeviceConnectModel;
import com.ellelor.connect.modle.DeviceNotify;
import com.ellelor.connect.modle.DeviceUpgradeState;
import com.ellelor.connect.modle.UpgradeState;
import com.ellelor.log.LogUtils;
import com.ellelor.main.hs.controller.common.HsCommonController;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HsMainController extends BaseEventBusController {
    public static final String TAG = "HsMainController";
    private HsCommonController hsCommonController;
    /**
     * Maps a type string to its controller. Types that match no controller class are never stored.
     */
    private HashMap<String, DeviceMainController> deviceControllerMap;
    /**
     * Being volatile lets the double-checked lock in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile HsMainController singleton = null;

    private HsMainController(Context context) {
        super(context);
    }

    /**
     * The context from the first call builds the instance. Later calls return that same instance
     * whatever context they pass.
     */
    public static HsMainController getInstance(Context context) {
        if (singleton == null) {
            synchronized (HsMainController.class) {
                if (singleton == null) {
                    singleton = new HsMainController(context);
                }
            }
        }
        return singleton;
    }

    /**
     * Creates the type map and the scale filter that every handler below relies on.
     */
    @Override
    protected void init() {
        super.init();
        deviceControllerMap = new HashMap<String, DeviceMainController>();
        hsCommonController = new HsCommonController(getContext());
    }

    @Override
    public void onDeviceConnectStateChanged(DeviceConnectModel model) {
        if (null == model) {
            return;
        }

        if (!hsCommonController.isScale(model.getDeviceType())) {
            return;
        }
        LogUtils.e(TAG, "onDeviceConnectStateChanged>,DeviceType:" + model.getDeviceType() + ",Status:" + model.getStatus());
        // Statuses other than 1, 2 and 3 fall through the switch and are ignored.
        int status = model.getStatus();
        // 1: connected, 2 and 3: disconnected
        switch (status) {
            case 1:
                onDeviceConnected(model);
                break;
            case 2:
            case 3:
                onDeviceDisconnected(model);
                break;
        }
    }

    @Override
    public void onDeviceNotify(DeviceNotify notify) {

        // A notification needs a MAC and an action. The type's controller is created here on first
        // use if it is not cached yet.
        if (null == notify || TextUtils.isEmpty(notify.getMac())
                || TextUtils.isEmpty(notify.getAction())) {
            return;
        }
        if (!hsCommonController.isScale(notify.getDeviceType())) {
            return;
        }

        DeviceMainController deviceMainController = getDeviceMainController(notify.getDeviceType());
        if (deviceMainController != null) {
            deviceMainController.handleDeviceNotify(notify);
        }
    }

    public void onDeviceConnected(DeviceConnectModel model) {
        // HS2, HS4 and HS4S get no initDevice call on connect, matched case-sensitively. Every
        // other scale type gets its MAC for setup.
        if (model.getDeviceType().equals("HS2")) {
            return;
        }
        if (model.getDeviceType().equals("HS4")) {
            return;
        }
        if (model.getDeviceType().equals("HS4S")) {
            return;
        }

        DeviceMainController deviceMainController = getDeviceMainController(model.getDeviceType());
        if (deviceMainController != null) {
            deviceMainController.initDevice(model.getMac());
        }
    }

    /**
     * Disconnects for every scale type are forwarded, which also creates the type's controller if
     * it was not cached yet.
     */
    public void onDeviceDisconnected(DeviceConnectModel model) {
        DeviceMainController deviceMainController = getDeviceMainController(model.getDeviceType());
        if (deviceMainController != null) {
            deviceMainController.closeConnect(model.getMac());
        }
    }

    /**
     * Runs on the thread that posted the event. Beginning an upgrade, being unable to upgrade and
     * needing no upgrade all run device setup again for that MAC; other states are ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onUpgrade(DeviceUpgradeState state) {

        if (hsCommonController.isScale(state.getDeviceType())) {
            UpgradeState upgradeState = state.getUpgradeState();
            if (upgradeState == UpgradeState.BEGIN_UPGRADE
                    || upgradeState == UpgradeState.CAN_NOT_UPGRADE
                    || upgradeState == UpgradeState.NEED_NOT_UPGRADE) {
                DeviceMainController deviceMainController = getDeviceMainController(state.getDeviceType());
                if (deviceMainController != null) {
                    deviceMainController.initDevice(state.getDeviceMac());
                }
            }
        }
    }

    /**
     * Example: the first HS2SPRO lookup builds an Hs2sMainController, copies this controller's
     * working and active flags into it, and caches it under HS2SPRO, separate from any HS2S
     * instance. An unlisted type returns null and is looked up again on every call.
     */
    public DeviceMainController getDeviceMainController(String deviceType) {
        DeviceMainController deviceMainController = deviceControllerMap.get(deviceType);
        if (deviceMainController == null) {
            switch (deviceType) {
                case "HS2":
                    deviceMainController = new Hs2MainController(getContext());
                    break;
                case "HS2S":
                case "HS2SPRO":
                    deviceMainController = new Hs2sMainController(getContext());
                    break;
                case "HS3":
                    deviceMainController = new Hs3MainController(getContext());
                    break;
                case "HS4":
                    deviceMainController = new Hs4MainController(getContext());
                    break;
                case "HS4S":
                    deviceMainController = new Hs4sMainController(getContext());
                    break;
                case "HS5":
                    deviceMainController = new Hs5MainController(getContext());
                    break;
                case "HS5S":
                    deviceMainController = new Hs5sMainController(getContext());
                    break;
                case "HS6":
                    deviceMainController = new Hs6MainController(getContext());
                    break;
            }
            if (deviceMainController != null) {
                deviceMainController.setWorking(isWorking());
                deviceMainController.setActive(isActive());
                deviceControllerMap.put(deviceType, deviceMainController);
            }
        }

        return deviceMainController;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only controllers already created receive lifecycle calls.
        for (Map.Entry<String, DeviceMainController> stringDeviceMainControllerEntry : deviceControllerMap.entrySet()) {
            stringDeviceMainControllerEntry.getValue().onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        for (Map.Entry<String, DeviceMainController> stringDeviceMainControllerEntry : deviceControllerMap.entrySet()) {
            stringDeviceMainControllerEntry.getValue().onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (Map.Entry<String, DeviceMainController> stringDeviceMainControllerEntry : deviceControllerMap.entrySet()) {
            stringDeviceMainControllerEntry.getValue().onDestroy();
        }
        // Clearing the instance after forwarding onDestroy means the next getInstance builds a
        // fresh controller with an empty map.
        singleton = null;
    }

    /**
     * Later active-state changes reach every cached controller, and new controllers copy the
     * current value when they are created.
     */
    @Override
    public void setActive(boolean active) {
        super.setActive(active);
        for (Map.Entry<String, DeviceMainController> stringDeviceMainControllerEntry : deviceControllerMap.entrySet()) {
            stringDeviceMainControllerEntry.getValue().setActive(active);
        }
    }
}
