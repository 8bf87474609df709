/*
 * Abstract base for a per-device setup guide: subclasses supply the page fragments, the title and
 * back-step handling, while this class tracks the current step and relays step changes and
 * completion to one optional listener. The page list is built once in the constructor through
 * createDeviceGuidePager, which runs before the subclass's own field initialisers and constructor
 * body. nextStep from OnGuideStepCompleteListener is left to subclasses.
 */
package com.ellelor.device.guide.hs.common.controller;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.ellelor.baseclass.controller.BaseController;
import com.ellelor.device.guide.hs.callback.OnGuideStepChangedListener;
import com.ellelor.device.guide.hs.callback.OnGuideStepCompleteListener;

import java.util.List;

public abstract class DeviceGuide extends BaseController implements OnGuideStepCompleteListener {

    private int currentStepId = 0;
    private List<Fragment> deviceGuidePagerList;
    private OnGuideStepChangedListener onGuideStepChangedListener;

    public DeviceGuide(Context context) {
        super(context);
        deviceGuidePagerList = createDeviceGuidePager();
    }

    public abstract List<Fragment> createDeviceGuidePager();

    public abstract String getGuideTitle();

    /**
     * Called by DeviceGuideActivityController on a back press.
     */
    public abstract void preStep();

    public List<Fragment> getDeviceGuidePagerList(){
        return deviceGuidePagerList;
    }

    public void onStepChanged(int preStep,int currentStep,boolean forward){
        // The step is stored before the listener runs, so a listener reading getCurrentStepId
        // already sees the new step.
        setCurrentStepId(currentStep);
        if (onGuideStepChangedListener != null){
            onGuideStepChangedListener.onChanged(preStep,currentStep,forward);
        }
    }

    public void onGuideComplete(){
        if (onGuideStepChangedListener != null) {
            onGuideStepChangedListener.onAllComplete();
        }
    }

    @Override
    protected void init() {

    }

    public int getCurrentStepId() {
        return currentStepId;
    }

    public void setCurrentStepId(int currentStepId) {
        this.currentStepId = currentStepId;
    }

    public void setOnGuideStepChangedListener(OnGuideStepChangedListener onGuideStepChangedListener) {
        this.onGuideStepChangedListener = onGuideStepChangedListener;
    }
}
