/*
 * Activity-side controller that gets a DeviceGuide for the device type string from HsGuideFactory
 * and delegates the title, the page list, back navigation, listener registration and the resume
 * and destroy lifecycle to it.
 */
package com.ellelor.device.guide.hs.common.controller;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.ellelor.baseclass.controller.BaseViewController;
import com.ellelor.device.guide.hs.callback.OnGuideStepChangedListener;

import java.util.List;

public class DeviceGuideActivityController extends BaseViewController {

    private String deviceType;

    private DeviceGuide deviceGuide;


    public DeviceGuideActivityController(Context context, String deviceType) {
        super(context);
        this.deviceType = deviceType;
        initDeviceGuide();
    }

    public void initDeviceGuide(){
        // The factory returns null for a null or unrecognised type, and every delegating method
        // below dereferences deviceGuide without a check, so a supported type is required.
        deviceGuide = HsGuideFactory.creator(getContext(),deviceType);
        if (deviceGuide == null){

        }else {

        }
    }

    public String getDeviceGuideTitle(){
        return deviceGuide.getGuideTitle();
    }

    public List<Fragment> getDeviceGuidePagerList(){
        return deviceGuide.getDeviceGuidePagerList();
    }

    public void onBackPressed(){
        deviceGuide.preStep();
    }

    public void setOnGuideStepChangedListener(OnGuideStepChangedListener onGuideStepChangedListener) {
        deviceGuide.setOnGuideStepChangedListener(onGuideStepChangedListener);
    }

    @Override
    protected void init() {

    }

    @Override
    public void onResume() {
        // The controller's own lifecycle step runs before the guide's, both here and in onDestroy.
        super.onResume();
        deviceGuide.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        deviceGuide.onDestroy();
    }
}
