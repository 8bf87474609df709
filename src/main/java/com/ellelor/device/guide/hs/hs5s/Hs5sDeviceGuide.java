/*
 * Drives a four-page setup guide for the HS5S scale: it builds the pages, turns each page's result
 * string into the next step, and turns the back action into the previous step or the end of the
 * guide. Each page fragment gets this guide as its completion listener and a step ID, so a page
 * that finishes calls back into nextStep with a result string. The current step comes from the
 * base class through getCurrentStepId, and every move goes through the base class's onStepChanged
 * or onGuideComplete.
 */
package com.ellelor.device.guide.hs.hs5s;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.ellelor.device.guide.hs.common.controller.DeviceGuide;
import com.ellelor.device.guide.hs.common.fragment.DeviceGuideWifiFragment;
import com.ellelor.device.guide.hs.common.fragment.HsGuideInputWeightFragment;
import com.ellelor.utils.Method;
import com.evbetec.kit.core.LogUtils2;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.List;

public class Hs5sDeviceGuide extends DeviceGuide {

    /**
     * The step IDs 0 to 3 match the order in which createDeviceGuidePager adds the pages: Wi-Fi,
     * scan, weight, device Wi-Fi.
     */
    public static final int STEP_ID_OPEN_WIFI = 0;

    public static final int STEP_ID_SCAN_CODE = 1;

    public static final int STEP_ID_INPUT_WEIGHT = 2;

    public static final int STEP_ID_SET_WIFI = 3;


    public Hs5sDeviceGuide(Context context) {
        super(context);
    }

    @Override
    public List<Fragment> createDeviceGuidePager() {
        // Each page gets the step ID equal to its index in the returned list, so step n is the
        // fragment at position n.
        List<Fragment> pagers = new ArrayList<>();
        DeviceGuideWifiFragment wifiFragment = new DeviceGuideWifiFragment();
        Hs5sGuideScanCodeFragment scanCodeFragment = new Hs5sGuideScanCodeFragment();
        HsGuideInputWeightFragment inputWeightFragment = new HsGuideInputWeightFragment();
        Hs5sGuideSetWifiFragment setWifiFragment = new Hs5sGuideSetWifiFragment();

        wifiFragment.setOnGuideStepCompleteListener(this);
        scanCodeFragment.setOnGuideStepCompleteListener(this);
        inputWeightFragment.setOnGuideStepCompleteListener(this);
        setWifiFragment.setOnGuideStepCompleteListener(this);

        wifiFragment.setStepId(STEP_ID_OPEN_WIFI);
        scanCodeFragment.setStepId(STEP_ID_SCAN_CODE);
        inputWeightFragment.setStepId(STEP_ID_INPUT_WEIGHT);
        setWifiFragment.setStepId(STEP_ID_SET_WIFI);

        pagers.add(wifiFragment);
        pagers.add(scanCodeFragment);
        pagers.add(inputWeightFragment);
        pagers.add(setWifiFragment);
        return pagers;
    }

    @Override
    public String getGuideTitle() {
        return getContext().getString(R.string.device_guide_hs5s_title);
    }

    @Override
    public void preStep() {
        LogUtils2.logError(this, "getCurrentStepId:" + getCurrentStepId());
        // Back on either of the first two steps closes the whole guide rather than moving from
        // scan to Wi-Fi. From weight it returns to scan, and from device Wi-Fi it returns to
        // weight. Any other ID matches no case and does nothing.
        switch (getCurrentStepId()) {
            case STEP_ID_OPEN_WIFI:
                onGuideComplete();
                break;
            case STEP_ID_SCAN_CODE:
                onGuideComplete();
                break;
            case STEP_ID_INPUT_WEIGHT:
                onStepChanged(getCurrentStepId(), STEP_ID_SCAN_CODE, false);
                break;
            case STEP_ID_SET_WIFI:
                onStepChanged(getCurrentStepId(), STEP_ID_INPUT_WEIGHT, false);
                break;
        }
    }

    @Override
    public void nextStep(String result) {
        // Results are matched by exact string. A string with no case is ignored, and a null result
        // throws NullPointerException from the string switch. Example: the scan page reports
        // "bind_user_complete", so the guide moves from step 1 to step 2.
        switch (result) {
            case Hs5sGuideSetWifiFragment.SET_WIFI_SUCCESS:
                // 配置Wi-Fi成功，引导流程结束
                onGuideComplete();
                break;
            // This is a plain literal with no shared constant, so the string a page passes to
            // nextStep must match it character for character.
            case "set_weight":
                onStepChanged(STEP_ID_INPUT_WEIGHT, STEP_ID_SET_WIFI, false);
                break;
            case Hs5sGuideScanCodeFragment.BIND_USER_COMPLETE:
                onStepChanged(STEP_ID_SCAN_CODE, STEP_ID_INPUT_WEIGHT, false);
                break;
            case Hs5sGuideScanCodeFragment.WIFI_OFFLINE:
                // An offline result sends the user back from scanning to the Wi-Fi step.
                onStepChanged(STEP_ID_SCAN_CODE, STEP_ID_OPEN_WIFI, false);
                break;
            case "wifi_enable":
                onStepChanged(STEP_ID_OPEN_WIFI, STEP_ID_SCAN_CODE, false);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This check runs on every resume while the guide is still on the Wi-Fi step. If
        // Method.isOpenWiFi reports true, the guide skips ahead to scanning without waiting for a
        // result from the Wi-Fi page.
        if (getCurrentStepId() == Hs5sDeviceGuide.STEP_ID_OPEN_WIFI && Method.isOpenWiFi(getContext())) {
            onStepChanged(getCurrentStepId(), Hs5sDeviceGuide.STEP_ID_SCAN_CODE, false);
        }
    }
}
