/*
 * First HS3 guide screen. On creation it calls ConnectManager's connectScan with false, then fills
 * the shared base pager with an HS3 image, title and top text, and sets next to open
 * DeviceGuide_HS3_3. Both exits, back() and the system back key, call connectScan with true.
 */
package com.ellelor.device.guide.hs.hs3;

import android.os.Bundle;

import com.ellelor.connect.ConnectManager;
import com.ellelor.device.guide.hs.common.view.BaseHsGuideActivity;

import prireVel.V2.R;

public class DeviceGuide_HS3_1 extends BaseHsGuideActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConnectManager.getDefault().connectScan(false);
        setMyClassName(getClass().getName());
        setBackGroundResource(R.drawable.device_guide_hs3_1);
        setPagerTitle(R.string.device_guide_hs3_title);
        setPagerTopDesc(R.string.device_guide_hs5_txt1_1);
        updateViewValue();
    }

    @Override
    protected void next() {
        setNextClass(DeviceGuide_HS3_3.class);
        super.next();
    }

    @Override
    protected void back() {
        ConnectManager.getDefault().connectScan(true);
        super.back();
    }

    @Override
    public void onBackPressed() {
        // Here the base back handling runs first and connectScan(true) runs after it, the reverse
        // of the order in back().
        super.onBackPressed();
        ConnectManager.getDefault().connectScan(true);
    }
}
