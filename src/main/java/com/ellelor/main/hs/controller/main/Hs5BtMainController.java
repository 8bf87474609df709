/*
 * Walks an HS5BT scale through joining a Wi-Fi network. initDevice opens a dialog that asks for
 * the network name and password. Submitting it shows a modal spinner and sends the credentials to
 * the device. A later setWifiFail_hs or setWifiSuccess_hs notification dismisses the spinner and
 * shows a toast, and on failure it also asks the shared ConnectManager to scan. The spinner dialog
 * is built once in init and shared by these steps.
 */
package com.ellelor.main.hs.controller.main;

import android.content.Context;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.ellelor.connect.ConnectManager;
import com.ellelor.connect.modle.DeviceNotify;
import com.ellelor.device.guide.hs.callback.OnSetWifiChangedListener;
import com.ellelor.device.guide.hs.common.view.SetDeviceConnectWifiDialog;
import com.ellelor.main.hs.controller.device.Hs5BtDeviceController;

import prireVel.V2.R;

public class Hs5BtMainController extends DeviceMainController {

    private Hs5BtDeviceController deviceController;

    /**
     * A spinner dialog built in init. It is shown while the credentials are applied and is
     * dismissed by the result notifications or by closeConnect.
     */
    private AlertDialog progressDialog;

    public Hs5BtMainController(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        deviceController = new Hs5BtDeviceController(getContext());
        progressDialog = getProgressDialog();
    }

    @Override
    public void handleDeviceNotify(DeviceNotify deviceNotify) {
        if (null == deviceNotify) return;

        if (!"HS5BT".equalsIgnoreCase(deviceNotify.getDeviceType())) return;

        String action = deviceNotify.getAction();

        int type = -1;
        // settingWifi_hs maps to 0, which does nothing, and unknown actions keep -1. Only the
        // failure and success codes touch the dialog.
        switch (action) {
            case "settingWifi_hs":
                //设备正在连接Wifi
                type = 0;
                break;
            case "setWifiFail_hs":
                //设备设置Wifi失败
                type = 1;
                break;
            case "setWifiSuccess_hs":
                //设备设置Wifi成功
                type = 2;
                break;
        }

        switch (type) {
            case 0:
                break;
            case 1:
                // On failure the spinner is hidden, a failure toast is shown, and
                // connectScan(true) is called on the shared ConnectManager.
                progressDialog.dismiss();
                Toast.makeText(getContext(), R.string.set_wifi_no, Toast.LENGTH_SHORT).show();
                ConnectManager.getDefault().connectScan(true);
                break;
            case 2:
                progressDialog.dismiss();
                Toast.makeText(getContext(), R.string.set_wifi_ok, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void initDevice(final String mac) {
        Log.d("initDevice", "initDevice: "+mac);
        openHs5WifiDialog(mac);
    }

    @Override
    public void closeConnect(String mac) {
        // Only hides the spinner; no disconnect request goes to the device.
        progressDialog.dismiss();
    }

    public void openHs5WifiDialog(final String mac) {
        SetDeviceConnectWifiDialog setDeviceConnectWifiDialog = new SetDeviceConnectWifiDialog(getContext());
        setDeviceConnectWifiDialog.setOnSetWifiChangedListener(new OnSetWifiChangedListener() {
            @Override
            public void cancel() {

            }

            @Override
            public void setWifi(String ssid, String pwd) {
                // Because of the null check, the credentials are still sent to the device when no
                // spinner exists.
                if (progressDialog != null) {
                    progressDialog.show();
                }

                deviceController.setWifiData(ssid, pwd, mac);
            }
        });
        setDeviceConnectWifiDialog.show();
    }

    public AlertDialog getProgressDialog() {
        // The dialog cannot be cancelled by back presses or outside touches, so only a dismiss
        // call closes it while the device applies the settings.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.baseDialog);
        builder.setView(new ProgressBar(getContext()));
        AlertDialog createProgressDialog = builder.create();
        createProgressDialog.setCancelable(false);
        createProgressDialog.setCanceledOnTouchOutside(false);

        Window window = createProgressDialog.getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        // LayoutParams widths are in pixels, so the dialog window is set to 300 pixels wide. The
        // attributes are read and written back after the dialog is created.
        attr.width = 300;
        window.setAttributes(attr);

        return createProgressDialog;

    }
}
