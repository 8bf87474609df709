/*
 * Details screen for the HS2S model. Beyond the HS2 content, it has a switch backed by the
 * HsLocalStore flag "impedance". The switch shows the inverse of the stored flag: checked means
 * the stored value is false. The hardware, firmware and switch rows are revealed together with the
 * battery row when a valid reading arrives while the battery row is INVISIBLE. Forget is clickable
 * only while connected, and the battery row is not hidden again on disconnect.
 */
package com.ellelor.mydevice.hs.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.ellelor.db.ormlite.ormbean.TBDevice;
import com.ellelor.main.hs.controller.common.HsLocalStore;
import com.ellelor.mydevice.hs.controller.Hs2sDetailsFragmentController;
import com.ellelor.mydevice.hs.controller.callback.OnBatteryInfoReceivedListener;
import com.ellelor.widget_view.DeviceBatteryView;

import prireVel.V2.R;

public class Hs2sDetailsFragment extends DeviceDetailsFragment<Hs2sDetailsFragmentController>
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, OnBatteryInfoReceivedListener {
    private TextView productTextView;
    private TextView hardwareVersionTextView;
    private TextView firmwareVersionTextView;
    private TextView forgetTextView;
    private DeviceBatteryView batteryView;
    private View batteryLayout;
    private LinearLayout device_details_hardware_version_layout;
    private LinearLayout device_details_firmware_version_layout;
    private LinearLayout device_resis_layout;
    private Switch setting_resis;
    private TextView tvHs2sSettingBatteryPercentage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_details_hs2s_layout);
    }


    @Override
    public Hs2sDetailsFragmentController createDetailsController(TBDevice device) {
        // Passes this fragment, which implements OnBatteryInfoReceivedListener, as the third
        // constructor argument.
        return new Hs2sDetailsFragmentController(getContext(), device, this);
    }

    @Override
    public void findView() {
        this.productTextView = (TextView) findViewById(R.id.product_id_content_text_view);
        this.hardwareVersionTextView = (TextView) findViewById(R.id.detail_hardware_version_content_text_view);
        this.firmwareVersionTextView = (TextView) findViewById(R.id.detail_firmware_version_content_text_view);
        this.batteryView = (DeviceBatteryView) findViewById(R.id.setting_battery_view);
        this.batteryLayout = findViewById(R.id.device_battery_layout);
        this.tvHs2sSettingBatteryPercentage = (TextView) findViewById(R.id.tv_hs2s_setting_battery_value);
        this.forgetTextView = (TextView) findViewById(R.id.details_forget);
        setting_resis = (Switch) findViewById(R.id.setting_resis);
        // The listener is attached before setChecked. If the initial value differs from the
        // switch's current state, onCheckedChanged fires right away: it writes the same flag back
        // and calls setMeasureType.
        setting_resis.setOnCheckedChangeListener(this);
        // A missing key defaults to true, so the switch then starts unchecked.
        boolean isBlutooth = HsLocalStore.getBool(getActivity(), "impedance", true);
        setting_resis.setChecked(!isBlutooth);
        // These three rows are only used by onBatteryPercentReceived, so looking them up after
        // setChecked is enough.
        device_details_hardware_version_layout = (LinearLayout) findViewById(R.id.device_details_hardware_version_layout);
        device_details_firmware_version_layout = (LinearLayout) findViewById(R.id.device_details_firmware_version_layout);
        device_resis_layout = (LinearLayout) findViewById(R.id.device_resis_layout);
    }

    @Override
    public void bindData() {
        this.productTextView.setText(getDetailsController().getDeviceNormalName() + " " + getDetailsController().getDeviceNormalMac());
        // A null or empty version leaves the layout's default text; the same applies to firmware
        // below.
        if (!TextUtils.isEmpty(getDetailsController().getDevice().getDeviceHwver())) {
            this.hardwareVersionTextView.setText(getDetailsController().getDevice().getDeviceHwver());
        }
        if (!TextUtils.isEmpty(getDetailsController().getDevice().getDeviceFwver())) {
            this.firmwareVersionTextView.setText(getDetailsController().getDevice().getDeviceFwver());
        }
        this.forgetTextView.setOnClickListener(Hs2sDetailsFragment.this);
        // Sets the starting state from the controller; the connection callbacks update it
        // afterwards.
        resetButtonState(getDetailsController().isDeviceConnected());


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.details_forget:
                getDetailsController().forgetDevice();
                // Leaves the screen right after forgetting the device.
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stores the inverse of the switch, so checked writes false and unchecked writes true. The
        // store is written before setMeasureType runs, so anything it reads from the store sees
        // the new value.
        if (isChecked) {
            HsLocalStore.put(HsLocalStore.getStore(getActivity()), "impedance", false);
        } else {
            HsLocalStore.put(HsLocalStore.getStore(getActivity()), "impedance", true);
        }
        getDetailsController().setMeasureType();
    }

    @Override
    public void onConnected(String macAddress, String deviceType) {
        resetButtonState(true);
    }

    @Override
    public void onDisconnected(String macAddress, String deviceType) {
        // Unlike HS2, the battery row stays visible here and keeps showing the last percentage.
        resetButtonState(false);
    }

    public void resetButtonState(boolean isConnected) {
        // When connected, the action is blue and clickable; when disconnected, it is grey
        // (153,153,153) and not clickable.
        if (isConnected) {
            this.forgetTextView.setTextColor(getResources().getColor(R.color.blue));
            this.forgetTextView.setClickable(true);
        } else {
            this.forgetTextView.setTextColor(Color.rgb(153, 153, 153));
            this.forgetTextView.setClickable(false);
        }
    }

    @Override
    public void onBatteryPercentReceived(int percent) {
        // Negative readings are ignored. Values above 100 are clamped, so 130 shows "100%".
        if (percent < 0) {
            return;
        }
        if (percent > 100) {
            percent = 100;
        }
        // The three extra rows are made visible only in this branch. If the battery row is not
        // INVISIBLE when a reading arrives, they are left as they are.
        if (batteryLayout.getVisibility() == View.INVISIBLE) {
            batteryLayout.setVisibility(View.VISIBLE);
            device_details_hardware_version_layout.setVisibility(View.VISIBLE);
            device_details_firmware_version_layout.setVisibility(View.VISIBLE);
            device_resis_layout.setVisibility(View.VISIBLE);
        }
        batteryView.setBattery(percent);
        tvHs2sSettingBatteryPercentage.setText(percent + "%");
    }

}
