/*
 * Single shared sender that builds small event objects and posts them on the default EventBus.
 * Every ChangeMenuChoise overload and scrollToPage end in the five-argument ChangeMenuChoise,
 * which can start a scan of all device types through ConnectManager and then posts a
 * ChangeFragment sticky. The other methods each fill one payload object, for Bluetooth state, user
 * devices, the device chooser dialog, the sliding menu, location permission, service teardown or
 * user change, and post it plainly.
 */
package com.ellelor.bus;

import com.ellelor.bus.Bean.BlueToothEnable;
import com.ellelor.bus.Bean.ChangeFragment;
import com.ellelor.bus.Bean.EventUserDevices;
import com.ellelor.bus.Bean.ServiceDestory;
import com.ellelor.bus.Bean.SlidingMenuStatus;
import com.ellelor.bus.Bean.UserExist;
import com.ellelor.connect.ConnectManager;
import com.ellelor.connect.modle.DialogDeviceList;
import com.ellelor.connect.modle.SdkConstants;
import com.ellelor.log.LogUtils;
import com.ellelor.permission.PermissionBean;

import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * 用于通知Fragment切换
 */
public class BusManager {
    /**
     * Passed as the default type and model, so an unrecognised name or a plain page scroll sends
     * -1 for both.
     */
    public static final int ERROR_STATUS = -1;
    public static final String BLUTTOOTHSTATUS = "bluttoothstatus";
    /**
     * Not final, unlike the other keys, so it can be reassigned at run time.
     */
    public static String EVENTUSERDEVICES = "eventUserdevices";
    public static final String SCROLLTOPAGE = "scrolltopage";


    /**
     * The JVM initialises Nested's static field once, on first use, so the instance is created
     * lazily and only once.
     */
    public static BusManager getDefault() {
        return Nested.mDefaultInstance;
    }

    static class Nested {
        private static BusManager mDefaultInstance = new BusManager();
    }


    /**
     * 配置标志位，表明修改内容
     *
     * @param menuChoise
     */
    public void ChangeMenuChoise(String menuChoise) {
        LogUtils.i("执行跳转操作");
        ChangeFragment changeFragment = new ChangeFragment();
        // Example: "BP7S" maps to [2, 15]; this overload always scans and targets fragment 0.
        int[] deviceTypeModel = changeFragment.changeDeviceTypeStatus(menuChoise, ERROR_STATUS, ERROR_STATUS);
        int devicetypeNum = deviceTypeModel[0];
        int deviceModel = deviceTypeModel[1];

        LogUtils.i("devicetypeNum:" + deviceTypeModel[0] + "--deviceModel:" + deviceTypeModel[1]);
        ChangeMenuChoise(devicetypeNum, deviceModel, 0, true, ChangeFragment.CHANGEFRAGMENT);
    }

    public void ChangeMenuChoise(String menuChoise, boolean scan) {
        ChangeFragment changeFragment = new ChangeFragment();
        int[] deviceTypeModel = changeFragment.changeDeviceTypeStatus(menuChoise, ERROR_STATUS, ERROR_STATUS);
        ChangeMenuChoise(deviceTypeModel[0], deviceTypeModel[1], 0, scan, ChangeFragment.CHANGEFRAGMENT);
    }

    /**
     * Model is set to -1 and a scan is always started.
     */
    public void ChangeMenuChoise(int menuChoise, int toFragmentPosition, String msg) {
        ChangeMenuChoise(menuChoise, -1, toFragmentPosition, true, msg);
    }

    /**
     * 更改设备类型，及 fragment 位置
     *
     * @param menuChoise
     */
    public void ChangeMenuChoise(int menuChoise, int toFragmentPosition) {
        ChangeMenuChoise(menuChoise, -1, toFragmentPosition, true, ChangeFragment.CHANGEFRAGMENT);
    }

    /**
     * Moves to a page only: no scan, type and model -1.
     */
    public void scrollToPage(int toFragmentPosition) {
        ChangeMenuChoise(ERROR_STATUS, ERROR_STATUS, toFragmentPosition, false, ChangeFragment.CHANGEFRAGMENT);
    }

    /**
     * 配置标志位，表明修改内容
     *
     * @param menuChoise         选择设备类型 ，类型为静态字段
     * @param deviceModel        选择设备型号，主要目的是为了更改标题显示
     * @param toFragmentPosition 跳转页面，跳转页面为静态字段
     * @param scanAction         是否扫描
     * @param msg                动作参数
     */
    public void ChangeMenuChoise(int menuChoise, int deviceModel, int toFragmentPosition, boolean scanAction, String msg) {
        // The scan is requested before the event is posted, so it is already requested when
        // subscribers react.
        if (scanAction) {
            ConnectManager.getDefault().connectScan(SdkConstants.allDeviceType);
        }

        ChangeFragment changeFragment = new ChangeFragment();
        changeFragment.setScanAll(scanAction);
        changeFragment.setMsg(msg);
        changeFragment.setDeviceModel(deviceModel);
        changeFragment.setDeviceType(menuChoise);
        changeFragment.setFragmentNum(toFragmentPosition);
        // 指定了跳转MainActivity
        changeFragment.setToWhere("to_mainactivity");

        // postSticky keeps this object as the bus's latest ChangeFragment, so subscribers
        // registering later with sticky delivery still get it; each call replaces the previous
        // one.
        LogUtils.i("ChangeMenuChoise:" + changeFragment.toString());
        // This is the only sender in this class that posts sticky rather than plain.
        EventBus.getDefault().postSticky(changeFragment);
        ChangeFragment fra = EventBus.getDefault().getStickyEvent(ChangeFragment.class);

    }

    /**
     * 发送临时用户设备列表
     *
     * @param eventUserdevices
     */
    public void sendUserDevices(Set<String> eventUserdevices) {
        // Plain post: only subscribers registered at this moment receive it.
        EventUserDevices eventUserDevices = new EventUserDevices();
        eventUserDevices.setMsg(EVENTUSERDEVICES);
        eventUserDevices.setUserdevice(eventUserdevices);
        EventBus.getDefault().post(eventUserDevices);
    }

    /**
     * 蓝牙开启状态
     *
     * @param blutToothStatus
     */
    public void sendBlutToothStatus(boolean blutToothStatus) {
        BlueToothEnable blueToothEnable = new BlueToothEnable();
        blueToothEnable.setMsg(BLUTTOOTHSTATUS);
        blueToothEnable.setFlag(blutToothStatus);
        EventBus.getDefault().post(blueToothEnable);

    }


    /**
     * 弹窗显示
     *
     * @param chooseDialog
     */
    public void enableChooseDeviceDialog(boolean chooseDialog) {
        DialogDeviceList dialogDeviceList = new DialogDeviceList();
        dialogDeviceList.setTag("enablechoosedevicedialog");
        dialogDeviceList.setEnableDialog(chooseDialog);
        EventBus.getDefault().post(dialogDeviceList);
    }

    /**
     * SlidingMenuTouch and SlidingMenuAction each post a fresh SlidingMenuStatus with only one of
     * status or action set.
     */
    public void SlidingMenuTouch(int status) {
        SlidingMenuStatus sendTouchStatus = new SlidingMenuStatus();
        sendTouchStatus.setStatus(status);
        EventBus.getDefault().post(sendTouchStatus);
    }

    /**
     * 左边侧滑菜单动作
     *
     * @param action
     */
    public void SlidingMenuAction(int action) {
        SlidingMenuStatus sendTouchStatus = new SlidingMenuStatus();
        sendTouchStatus.setAction(action);
        EventBus.getDefault().post(sendTouchStatus);
    }

    /**
     * 申请定位权限
     */
    public void requestLocationPermission(boolean flag) {
        // The flag is passed through as the bean's required value.
        PermissionBean permissionBean = new PermissionBean();
        permissionBean.setRequired(flag);
        EventBus.getDefault().post(permissionBean);

    }

    public void serviceDestory(boolean status) {
        ServiceDestory serviceDestory = new ServiceDestory();
        serviceDestory.setDestory(status);
        EventBus.getDefault().post(serviceDestory);
    }

    /**
     * 切换用户
     *
     * @param exist
     */
    public void changeUserAction(boolean exist) {
        UserExist userExist = new UserExist();
        userExist.setExist(exist);
        EventBus.getDefault().post(userExist);
    }


}
