/*
 * Base class for guide screens that show scanned devices in a device-list dialog while they are
 * open. onCreate builds a ConnectDeviceDialogController with the forget button ignored and the
 * all-device scan shown, and registers the activity as its click listener. onResume sets the
 * shared Constants.SCAN_ONE_DEVICE flag, and only onDestroy clears it, so the flag stays set
 * through pause and stop. Subclasses call setShowDevice to pick which device types the dialog
 * lists.
 */
package com.ellelor.device.guide;

import android.os.Bundle;

import com.ellelor.baseclass.BaseActivity;
import com.ellelor.baseclass.Constants;
import com.ellelor.connect.DialogDeviceList.controller.ConnectDeviceDialogController;
import com.ellelor.connect.modle.DialogDeviceList;

/**
 * 引导页基类：页面可见期间通过设备对话框展示扫描到的设备
 */
public abstract class DeviceGuideActivity extends BaseActivity
        implements ConnectDeviceDialogController.OnItemClickListener {
    public ConnectDeviceDialogController connectDeviceDialogManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDeviceDialogManager();
    }



    private void initDeviceDialogManager() {
        connectDeviceDialogManager = new ConnectDeviceDialogController(this);
        connectDeviceDialogManager.ingoreForgetButton();
        connectDeviceDialogManager.showScanAllDevice(true);
        connectDeviceDialogManager.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Constants.SCAN_ONE_DEVICE = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Constants.SCAN_ONE_DEVICE = false;
        if (connectDeviceDialogManager != null) {
            connectDeviceDialogManager.showScanAllDevice(false);
            connectDeviceDialogManager.onDestroy();
        }
        // setShowDevice and both dialog callbacks dereference this field without a null check, so
        // they must not run after onDestroy.
        connectDeviceDialogManager = null;
    }

    @Override
    public void setDeviceDialogPositiveClick(DialogDeviceList info) {
        connectDeviceDialogManager.showScanAllDevice(false);
        // getDeviceType must be non-null here, or equals throws. A positive pick of any type other
        // than HS5BT closes the page; an HS5BT pick keeps it open with the all-device scan already
        // turned off.
        String deviceName = info.getDeviceType();
        if (!deviceName.equals("HS5BT")) {
            finish();
        }
    }

    public void setShowDevice(String... arg) {
        connectDeviceDialogManager.showDeviceType(arg);
    }

    @Override
    public void setDeviceDialogNegativeClick() {
        // Only closes the dialogs; subclasses decide whether the page also finishes.
        connectDeviceDialogManager.closeAllDialog();
    }
}
