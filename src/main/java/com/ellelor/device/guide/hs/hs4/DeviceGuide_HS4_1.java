/*
 * First HS4 guide screen. On creation it calls connectScan with false, then fills the shared pager
 * with an image, an HS4 title and top text. Next opens DeviceGuide_HS4_2_2. Both exits, back() and
 * the system back key, call connectScan with true.
 */
package com.ellelor.device.guide.hs.hs4;

import android.os.Bundle;

import com.ellelor.connect.ConnectManager;
import com.ellelor.device.guide.hs.common.view.BaseHsGuideActivity;

import prireVel.V2.R;

public class DeviceGuide_HS4_1 extends BaseHsGuideActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConnectManager.getDefault().connectScan(false);
        setMyClassName(getClass().getName());
        setBackGroundResource(R.drawable.device_guide_lite_1);
        setPagerTitle(R.string.device_guide_hs4_title);
        setPagerTopDesc(R.string.device_guide_hs5_txt1_1);
        updateViewValue();
    }

    @Override
    protected void next() {
        setNextClass(DeviceGuide_HS4_2_2.class);
        super.next();
    }

    @Override
    protected void back() {
        ConnectManager.getDefault().connectScan(true);
        super.back();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The base back handling runs first and connectScan(true) after it, the reverse of the
        // order in back().
        ConnectManager.getDefault().connectScan(true);
    }
}
