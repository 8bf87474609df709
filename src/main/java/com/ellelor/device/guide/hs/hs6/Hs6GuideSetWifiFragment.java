/*
 * The last HS6 guide page, which sends a Wi-Fi name and password to the scale and then ends the
 * guide. Becoming visible shows a non-cancelable alert. Cancel finishes the guide at once, while
 * OK leaves the user on the page to tap the button for the credential dialog. Submitting that
 * dialog shows loading and calls resetWifi, whose success opens MainActivity and reports
 * SET_WIFI_SUCCESS to Hs6DeviceGuide.
 */
package com.ellelor.device.guide.hs.hs6;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.ellelor.bus.BusManager;
import com.ellelor.device.guide.hs.callback.OnDeviceWifiChangedListener;
import com.ellelor.device.guide.hs.callback.OnSetWifiChangedListener;
import com.ellelor.device.guide.hs.common.fragment.DeviceGuideFragment;
import com.ellelor.device.guide.hs.common.view.SetDeviceConnectWifiDialog;
import com.ellelor.log.LogUtils;
import com.ellelor.main.MainActivity;
import com.ellelor.main.controller.UserController;
import com.ellelor.main.hs.controller.device.Hs6DeviceController;
import com.ellelor.utils.UIUtils;

import prireVel.V2.R;

public class Hs6GuideSetWifiFragment extends DeviceGuideFragment{

    /**
     * This string is reported both after a successful send and when the alert is cancelled.
     */
    public static final String SET_WIFI_SUCCESS = "hs6_set_wifi_complete";
    private static final String TAG = "Set wifi";


    /**
     * Set in findView, so resetWifi depends on findView having run first.
     */
    private Hs6DeviceController deviceManager;

    @Override
    public void bindData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_guide_hs6_set_wifi_fragment_layout);
    }

    @Override
    public void findView() {
        deviceManager = new Hs6DeviceController(getActivity());
        findViewById(R.id.device_guide_hs6_3_button_rel).setOnClickListener(v -> showSetWifiDialog());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every time the page becomes visible the alert shows again.
        if (isVisibleToUser) {
            openWifiAlertDialog();
        }
    }

    public void showSetWifiDialog() {
        // A new local dialog is built on each tap and is not kept in a field, so this page does
        // not dismiss it on pause.
        SetDeviceConnectWifiDialog dialog = new SetDeviceConnectWifiDialog(getActivity());
        dialog.setOnSetWifiChangedListener(new OnSetWifiChangedListener() {
            @Override
            public void setWifi(String wifiName, String wifiPass) {
                LogUtils.e(TAG,"setWifi");
                // The keyboard closes one second later, while loading and the send begin at once.
                delayedCloseInputMethod();
                showLoading();
                resetWifi(wifiName, wifiPass);
            }

            @Override
            public void cancel() {
                delayedCloseInputMethod();
            }
        });
        dialog.show();
    }

    private void delayedCloseInputMethod() {
        // new Handler() uses the calling thread's looper, and the close runs 1000 ms later with
        // whatever getActivity returns then.
        new Handler().postDelayed(()-> UIUtils.closeInputMethod(getActivity()) , 1000);

    }

    public void resetWifi(String wifiName, String wifiPass) {
        UserController controller = new UserController(getActivity());
        // The current user name from UserController goes along with the credentials, and the
        // outcome comes back through the listener.
        deviceManager.setWifiToDevice(controller.getCurrentUserName(), wifiName, wifiPass, new OnDeviceWifiChangedListener() {
            @Override
            public void onSuccess() {
                LogUtils.e(TAG,"Success");
                closeLoading();
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.set_wifi_ok), Toast.LENGTH_SHORT).show();
                // ChangeMenuChoise with "HS6" is posted on the default bus before MainActivity is
                // started.
                BusManager.getDefault().ChangeMenuChoise("HS6");
                startActivity(new Intent(getActivity(), MainActivity.class));
                // The guide receives this result and calls onGuideComplete.
                onGuideComplete(SET_WIFI_SUCCESS);
            }

            @Override
            public void onFail() {
                LogUtils.e(TAG,"onFail");
                closeLoading();
                // On failure the loading view closes and a toast appears, and the page stays so
                // the user can try again.
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.set_wifi_no), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void openWifiAlertDialog() {
        String alertTitle = getResources().getString(R.string.hs6_guide_reset_wifi_title);
        String alertMsg = getString(R.string.hs6_guide_reset_wifi_txt);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(alertTitle)
                .setMessage(alertMsg)
                .setCancelable(false)
                .setNegativeButton(R.string.Cancel, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    // Cancel sends nothing to the device yet reports SET_WIFI_SUCCESS, so the
                    // guide ends anyway.
                    onGuideComplete(SET_WIFI_SUCCESS);
                })
                .setPositiveButton(R.string.ok, (dialogInterface, i) -> dialogInterface.dismiss())
                .create().show();
    }
}
