/*
 * Last HS4 guide screen, on the second base layout with three groups of numbered text. onCreate
 * passes a fixed long to connectScan, then creates a MainDialogController and shows its Bluetooth
 * dialog before starting its Bluetooth monitor; the controller must exist before the monitor
 * starts. onResume sets "HS4" and "HS4S" as the devices to show. GoToMain, back, the back key and
 * both Bluetooth cancel handlers call connectScan(true), and onDestroy releases the dialog
 * controller.
 */
package com.ellelor.device.guide.hs.hs4;

import android.os.Bundle;

import com.ellelor.connect.ConnectManager;
import com.ellelor.device.guide.hs.common.view.BaseHsGuideBActivity;
import com.ellelor.device.guide.utils.BlueToothDialogManager;
import com.ellelor.main.controller.MainDialogController;
import com.ellelor.main.hs.controller.common.HsCommonController;

import prireVel.V2.R;

public class DeviceGuide_HS4_3 extends BaseHsGuideBActivity implements BlueToothDialogManager.BluetoothDialogClickListener {
    private HsCommonController hsCommonController;
    /**
     * Set in checkBluetooth and read by initBluetoothMonitor and onDestroy, so it is null until
     * onCreate reaches checkBluetooth.
     */
    private MainDialogController mainDialogController;

    @Override
    protected void onResume() {
        super.onResume();
        // Passes two device names, unlike the single name used on the HS3 screen.
        setShowDevice("HS4", "HS4S");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same long value is passed here, before the Bluetooth dialog and view setup, and
        // again once the view has been updated.
        ConnectManager.getDefault().connectScan(268435472L);
        checkBluetooth();
        initBluetoothMonitor();
        setBackGroundResource(R.drawable.device_guide_lite_3);
        setPagerTitle(R.string.device_guide_hs4_title);
        setmViewText1(R.string.device_guide_hs3_txt4_1);
        setmViewText1_1(R.string.device_guide_hs3_txt4_1_1);
        setmViewText2(R.string.device_guide_bp5_4_2_txt);
        setmViewText2_1(R.string.device_guide_hs3_txt4_2_1);
        setmViewText2_2(R.string.device_guide_hs3_txt4_2_2);
        setmViewText3(R.string.device_guide_bp5_4_3_txt);
        setmViewText3_1(R.string.device_guide_hs5_txt4_3_1);
        setmViewText3_2(R.string.device_guide_hs4_txt3_3_2);
        setmViewText3_3(R.string.device_guide_hs3_txt4_3_3);
        setMyClassName(getClass().getName());
        // Back from this screen returns to DeviceGuide_HS4_2_2.
        setBackClass(DeviceGuide_HS4_2_2.class);
        updateViewValue();
        ConnectManager.getDefault().connectScan(268435472L);
    }

    @Override
    protected void GoToMain() {
        // Calls connectScan(true) and closes this screen itself, without calling the base
        // GoToMain.
        ConnectManager.getDefault().connectScan(true);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ConnectManager.getDefault().connectScan(true);
    }

    @Override
    protected void back() {
        super.back();
        ConnectManager.getDefault().connectScan(true);
    }

    private void initBluetoothMonitor() {
        // The monitor gets its own anonymous listener. Cancel calls connectScan(true) and finishes
        // this activity; ensure does nothing.
        this.mainDialogController.startBluetoothMonitor(new BlueToothDialogManager.BluetoothDialogClickListener() {
            @Override
            public void bluetoothDialogClickCancelButton() {
                ConnectManager.getDefault().connectScan(true);
                DeviceGuide_HS4_3.this.finish();
            }

            @Override
            public void bluetoothDialogClickEnsureButton() {
            }
        });
    }

    private void checkBluetooth() {
        this.mainDialogController = new MainDialogController(this);
        // This activity is the dialog's click listener, so its cancel and ensure methods below
        // handle the buttons.
        this.mainDialogController.showBluetoothDialog(this, null);
    }

    @Override
    protected void onDestroy() {
        // The controller is released before the base teardown. It exists only if onCreate reached
        // checkBluetooth.
        this.mainDialogController.onDestroy();
        super.onDestroy();
    }

    @Override
    public void bluetoothDialogClickCancelButton() {
        ConnectManager.getDefault().connectScan(true);
        finish();
    }

    @Override
    public void bluetoothDialogClickEnsureButton() {
    }

    @Override
    public void setDeviceDialogNegativeClick() {
        super.setDeviceDialogNegativeClick();
        // After the base class handles the negative click, this screen closes.
        finish();
    }

    @Override
    protected void checkGoToMain() {
    }
}
