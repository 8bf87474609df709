/*
 * Fills the details layout from its Ts28bDetailsFragmentController. findView looks up the text
 * views; bindData writes the name, MAC and versions and wires the forget button; onConnected and
 * onDisconnected keep that button in step with the connection. Forgetting deletes the device
 * through the controller and closes the screen.
 */
package com.ellelor.mydevice.therm.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ellelor.db.ormlite.ormbean.TBDevice;
import com.ellelor.mydevice.hs.view.DeviceDetailsFragment;
import com.ellelor.mydevice.therm.controller.Ts28bDetailsFragmentController;

import prireVel.V2.R;


/**
 * TS28B thermometer details screen: name, MAC, versions and forget (the HS3 screen's layout).
 */
public class Ts28bDetailsFragment extends DeviceDetailsFragment<Ts28bDetailsFragmentController>
        implements View.OnClickListener {
    private TextView productTextView;
    private TextView hardwareVersionTextView;
    private TextView firmwareVersionTextView;
    private TextView forgetTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The HS Bluetooth scale layout is reused, so every id looked up in findView must exist in
        // it.
        setContentView(R.layout.device_details_hs_bt_layout);
    }

    @Override
    public Ts28bDetailsFragmentController createDetailsController(TBDevice device) {
        return new Ts28bDetailsFragmentController(getContext(), device);
    }

    @Override
    public void findView() {
        // bindData and resetButtonState use these fields, so findView has to run first.
        this.productTextView = (TextView) findViewById(R.id.product_id_content_text_view);
        this.hardwareVersionTextView = (TextView) findViewById(R.id.detail_hardware_version_content_text_view);
        this.firmwareVersionTextView = (TextView) findViewById(R.id.detail_firmware_version_content_text_view);
        this.forgetTextView = (TextView) findViewById(R.id.details_forget);
    }

    @Override
    public void bindData() {
        // Name and MAC share one line, separated by a space.
        this.productTextView.setText(getDetailsController().getDeviceNormalName() + " " + getDetailsController().getDeviceNormalMac());
        // Empty versions keep the layout's default text.
        if (!TextUtils.isEmpty(getDetailsController().getDevice().getDeviceHwver())) {
            this.hardwareVersionTextView.setText(getDetailsController().getDevice().getDeviceHwver());
        }
        if (!TextUtils.isEmpty(getDetailsController().getDevice().getDeviceFwver())) {
            this.firmwareVersionTextView.setText(getDetailsController().getDevice().getDeviceFwver());
        }
        // The listener must be set before resetButtonState, because setting a click listener makes
        // the view clickable again; the other order would let a connected device be forgotten.
        this.forgetTextView.setOnClickListener(Ts28bDetailsFragment.this);
        // Sets the initial button state. Later connection changes arrive via onConnected and
        // onDisconnected.
        resetButtonState(getDetailsController().isDeviceConnected());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // This only fires while the button is clickable, which resetButtonState allows only
            // while disconnected.
            case R.id.details_forget:
                getDetailsController().forgetDevice();
                // Finishes the hosting activity, not just this fragment.
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onConnected(String macAddress, String deviceType) {
        resetButtonState(true);
    }

    @Override
    public void onDisconnected(String macAddress, String deviceType) {
        resetButtonState(false);
    }

    /**
     * Forget is only clickable while disconnected. While connected it is grey (153,153,153) and
     * unclickable.
     */
    public void resetButtonState(boolean isConnected) {
        if (isConnected) {
            this.forgetTextView.setTextColor(Color.rgb(153, 153, 153));
            this.forgetTextView.setClickable(false);
        } else {
            // Blue marks the button as active, in contrast to the grey used while connected.
            this.forgetTextView.setTextColor(getResources().getColor(R.color.blue));
            this.forgetTextView.setClickable(true);
        }
    }

}
