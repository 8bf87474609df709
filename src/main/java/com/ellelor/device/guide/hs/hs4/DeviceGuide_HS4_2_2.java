/*
 * HS4 guide screen showing an image and an extra top text. Back returns to DeviceGuide_HS4_1 and
 * next opens DeviceGuide_HS4_3; the navigation itself is left to the base class.
 */
package com.ellelor.device.guide.hs.hs4;

import android.os.Bundle;

import com.ellelor.device.guide.hs.common.view.BaseHsGuideActivity;

import prireVel.V2.R;

public class DeviceGuide_HS4_2_2 extends BaseHsGuideActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyClassName(getClass().getName());
        setBackGroundResource(R.drawable.device_guide_hs4s);
        setPagerTitle(R.string.device_guide_hs4_title);
        setPagerTopDesc(R.string.device_guide_hs4s_added);
        updateViewValue();
    }

    @Override
    protected void back() {
        setBackClass(DeviceGuide_HS4_1.class);
        super.back();
    }

    @Override
    protected void next() {
        setNextClass(DeviceGuide_HS4_3.class);
        super.next();
    }
}
