/*
 * Shows the battery-check step of a device guide. The device picture comes from an optional
 * argument, and a tap on the next button reports BATTERY_CHECK_OK to the step listener.
 */
package com.ellelor.device.guide.hs.common.fragment;

import android.os.Bundle;
import android.view.View;

import prireVel.V2.R;

public class BtInstallBatteryFragment extends DeviceGuideFragment implements View.OnClickListener {

    public static final String DEVICE_MAIN_PICTURE_ARGUMENT = "device_main_picture_argument";

    public static final String BATTERY_CHECK_OK = "battery_check_ok";

    private View device;

    private View nextButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_guide_bt_battery_check_layout);
    }

    @Override
    public void findView() {
        device = findViewById(R.id.device_picture);
        nextButton = findViewById(R.id.device_guide_next_button);
    }

    @Override
    public void bindData() {
        nextButton.setOnClickListener(this);
        // getArguments() is used without a null check, so this fragment must be given an arguments
        // bundle. If the picture argument is missing, -1 comes back and the layout's own
        // background is kept.
        int pictureId = getArguments().getInt(DEVICE_MAIN_PICTURE_ARGUMENT, -1);
        if (pictureId != -1) {
            device.setBackgroundResource(pictureId);
        }
    }

    @Override
    public void onClick(View view) {
        onGuideComplete(BATTERY_CHECK_OK);
    }
}
