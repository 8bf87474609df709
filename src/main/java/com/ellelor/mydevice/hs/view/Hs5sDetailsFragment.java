/*
 * Shows a cloud (Wi-Fi) scale's name and MAC, with entries to re-set its Wi-Fi and to forget it.
 * bindData registers this fragment as the controller's unbind listener. The result of forgetDevice
 * therefore comes back through onComplete or onFail. A loading indicator is shown when the request
 * starts and closed in both callbacks. On success the activity finishes; on failure an error
 * dialog appears and the screen stays open.
 */
package com.ellelor.mydevice.hs.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ellelor.db.ormlite.ormbean.TBDevice;
import com.ellelor.device.guide.hs.common.view.ResetCloudDeviceWifiActivity;
import com.ellelor.main.hs.error.HsErrorUtils;
import com.ellelor.mydevice.hs.controller.Hs5sDetailsFragmentController;
import com.ellelor.mydevice.hs.controller.callback.OnHttpRequestCompleteListener;

import prireVel.V2.R;

public class Hs5sDetailsFragment extends DeviceDetailsFragment<Hs5sDetailsFragmentController> implements
        View.OnClickListener, OnHttpRequestCompleteListener<Integer> {

    /**
     * Views cached by findView and wired in bindData, so findView must run first.
     */
    private TextView productTextView;
    private TextView resetWifi;
    private TextView forgetDevice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.device_details_hs5s_layout);
    }

    @Override
    public Hs5sDetailsFragmentController createDetailsController(TBDevice device) {
        return new Hs5sDetailsFragmentController(getContext(), device);
    }

    @Override
    public void findView() {
        productTextView = (TextView) findViewById(R.id.product_id_content_text_view);
        resetWifi = (TextView) findViewById(R.id.reset_wifi);
        forgetDevice = (TextView) findViewById(R.id.forget_device);
    }

    @Override
    public void bindData() {
        productTextView.setText(getDetailsController().getDeviceNormalName() + " "
                + getDetailsController().getDeviceNormalMac());

        resetWifi.setOnClickListener(this);
        forgetDevice.setOnClickListener(this);

        // Needed before any forget request; without it, onComplete and onFail would never close
        // the loading indicator.
        getDetailsController().setUnbindRequestCompleteListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_device:
                openDeleteUserDialog();
                break;
            case R.id.reset_wifi:
                Intent intent = new Intent(getActivity(), ResetCloudDeviceWifiActivity.class);
                // The reset screen receives the device type under the "type" extra.
                intent.putExtra("type", getDetailsController().getDevice().getDeviceType());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * The builder's positive slot holds Cancel and its negative slot holds OK. The unbind request
     * therefore sits on the negative button.
     */
    private void openDeleteUserDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.user_userinfo_proDia_title))
                .setMessage(getResources().getString(R.string.deletecurrentuserdialog)).setCancelable(false)
                .setPositiveButton(R.string.Cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closed in onComplete or onFail once the unbind request answers.
                        showLoading();
                        // 发起解绑请求
                        getDetailsController().forgetDevice();
                        dialog.dismiss();
                    }
                }).create().show();
    }

    @Override
    public void onComplete(Integer result) {
        closeLoading();
        getActivity().finish();
    }

    @Override
    public void onFail(String errorID) {
        closeLoading();
        // The error ID is passed to HsErrorUtils, which shows the dialog; the screen stays open
        // for a retry.
        HsErrorUtils.showErrorDialog(getContext(), errorID);
    }

    /**
     * This screen has no connection-dependent controls, so connection events change nothing.
     */
    @Override
    public void onConnected(String deviceMac, String msg) {

    }

    @Override
    public void onDisconnected(String deviceMac, String msg) {

    }
}
