/*
 * Third HS3 guide screen. It sets an image, a title and two lines of text, top and middle, then
 * refreshes the view. Back returns to DeviceGuide_HS3_1 and next opens DeviceGuide_HS3_4; unlike
 * its siblings, it registers its class name inside next rather than in onCreate.
 */
package com.ellelor.device.guide.hs.hs3;

import android.os.Bundle;

import com.ellelor.device.guide.hs.common.view.BaseHsGuideActivity;

import prireVel.V2.R;

public class DeviceGuide_HS3_3 extends BaseHsGuideActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackGroundResource(R.drawable.device_guide_hs3_3);
        setPagerTitle(R.string.device_guide_hs3_title);
        setPagerTopDesc(R.string.device_guide_hs3_txt3_1);
        setPagerMiddleDesc(R.string.device_guide_hs3_txt3_2);
        updateViewValue();
    }

    @Override
    protected void back() {
        setBackClass(DeviceGuide_HS3_1.class);
        super.back();
    }

    @Override
    protected void next() {
        setNextClass(DeviceGuide_HS3_4.class);
        setMyClassName(getClass().getName());
        super.next();
    }
}
