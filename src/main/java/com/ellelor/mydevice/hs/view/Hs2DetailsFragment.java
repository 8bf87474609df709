/*
 * Details screen for the HS2 model. It shows the name and MAC, the hardware and firmware versions,
 * the battery level, and a forget action. findView must run before bindData and before any
 * connection or battery callback, since all of them use the views it looks up. Forget is clickable
 * only while the device is disconnected. The battery row is hidden on disconnect and shown again
 * by the next valid reading.
 */
package com.ellelor.mydevice.hs.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ellelor.db.ormlite.ormbean.TBDevice;
import com.ellelor.mydevice.hs.controller.Hs2DetailsFragmentController;
import com.ellelor.mydevice.hs.controller.callback.OnBatteryInfoReceivedListener;
import com.ellelor.widget_view.DeviceBatteryView;

import prireVel.V2.R;

public class Hs2DetailsFragment extends DeviceDetailsFragment<Hs2DetailsFragmentController>
        implements View.OnClickListener, OnBatteryInfoReceivedListener {
    private TextView productTextView;
    private TextView hardwareVersionTextView;
    private TextView firmwareVersionTextView;
    private TextView forgetTextView;
    private DeviceBatteryView batteryView;
    private View batteryLayout;
    private TextView tvHs2SettingBatteryPercentage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate reads the device and builds the controller before the layout is set, so
        // getDetailsController is usable from here on.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_details_hs2_layout);
    }

    @Override
    public Hs2DetailsFragmentController createDetailsController(TBDevice device) {
        // Passes this fragment, which implements OnBatteryInfoReceivedListener, as the third
        // constructor argument.
        return new Hs2DetailsFragmentController(getContext(), device, this);
    }

    @Override
    public void findView() {
        this.productTextView = (TextView) findViewById(R.id.product_id_content_text_view);
        this.hardwareVersionTextView = (TextView) findViewById(R.id.detail_hardware_version_content_text_view);
        this.firmwareVersionTextView = (TextView) findViewById(R.id.detail_firmware_version_content_text_view);
        this.batteryView = (DeviceBatteryView) findViewById(R.id.setting_battery_view);
        this.batteryLayout = findViewById(R.id.device_battery_layout);
        this.forgetTextView = (TextView) findViewById(R.id.details_forget);
        this.tvHs2SettingBatteryPercentage = (TextView) findViewById(R.id.tv_hs2_setting_battery_value);
    }

    @Override
    public void bindData() {
        this.productTextView.setText(getDetailsController().getDeviceNormalName() + " " + getDetailsController().getDeviceNormalMac());
        // A null or empty version leaves the layout's default text in place; the same applies to
        // the firmware check below.
        if (!TextUtils.isEmpty(getDetailsController().getDevice().getDeviceHwver())) {
            this.hardwareVersionTextView.setText(getDetailsController().getDevice().getDeviceHwver());
        }
        if (!TextUtils.isEmpty(getDetailsController().getDevice().getDeviceFwver())) {
            this.firmwareVersionTextView.setText(getDetailsController().getDevice().getDeviceFwver());
        }
        this.forgetTextView.setOnClickListener(Hs2DetailsFragment.this);
        // Sets the starting state from the controller; later changes arrive through onConnected
        // and onDisconnected.
        resetButtonState(getDetailsController().isDeviceConnected());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.details_forget:
                getDetailsController().forgetDevice();
                // Closes the host activity right after forgetting, so a forgotten device is not
                // left on screen.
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
        // INVISIBLE keeps the row's space in the layout, and onBatteryPercentReceived checks for
        // exactly this state to show it again.
        this.batteryLayout.setVisibility(View.INVISIBLE);
    }

    public void resetButtonState(boolean isConnected) {
        // When connected, the action is grey (153,153,153) and not clickable; when disconnected,
        // it is blue and clickable.
        if (isConnected) {
            this.forgetTextView.setTextColor(Color.rgb(153, 153, 153));
            this.forgetTextView.setClickable(false);
        } else {
            this.forgetTextView.setTextColor(getResources().getColor(R.color.blue));
            this.forgetTextView.setClickable(true);
        }
    }

    @Override
    public void onBatteryPercentReceived(int percent) {
        // Negative readings are dropped without changing the view. Readings above 100 are clamped,
        // so 120 displays as "100%".
        if (percent < 0) {
            return;
        }
        if (percent > 100) {
            percent = 100;
        }
        // Shows the row again after onDisconnected hid it.
        if (batteryLayout.getVisibility() == View.INVISIBLE) {
            batteryLayout.setVisibility(View.VISIBLE);
        }
        batteryView.setBattery(percent);
        tvHs2SettingBatteryPercentage.setText(percent + "%");
    }
}
