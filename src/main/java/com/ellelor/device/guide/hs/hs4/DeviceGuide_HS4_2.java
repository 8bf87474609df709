/*
 * HS4 guide screen on the shared base pager, with its own image and top text. Back returns to
 * DeviceGuide_HS4_1. Next first calls Method.isOpenBluetooth with this activity, then sets
 * DeviceGuide_HS4_2_2 as the target and hands off to the base next.
 */
package com.ellelor.device.guide.hs.hs4;

import android.os.Bundle;

import com.ellelor.device.guide.hs.common.view.BaseHsGuideActivity;
import com.ellelor.utils.Method;

import prireVel.V2.R;

public class DeviceGuide_HS4_2 extends BaseHsGuideActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyClassName(getClass().getName());
        setBackGroundResource(R.drawable.device_guide_hs5_4);
        setPagerTitle(R.string.device_guide_hs4_title);
        setPagerTopDesc(R.string.device_guide_hs5_txt3_1);
        updateViewValue();
    }

    @Override
    protected void back() {
        setBackClass(DeviceGuide_HS4_1.class);
        super.back();
    }

    @Override
    protected void next() {
        Method.isOpenBluetooth(this);
        setNextClass(DeviceGuide_HS4_2_2.class);
        super.next();
    }
}
