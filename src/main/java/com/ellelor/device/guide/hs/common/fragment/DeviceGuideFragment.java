/*
 * Base for the guide steps. Each step reports that it is finished by passing a result string to
 * one listener set from outside. Each step also carries a numeric step id.
 */
package com.ellelor.device.guide.hs.common.fragment;

import com.ellelor.baseclass.BaseFragment;
import com.ellelor.device.guide.hs.callback.OnGuideStepCompleteListener;

public abstract class DeviceGuideFragment extends BaseFragment {

    private OnGuideStepCompleteListener onGuideStepCompleteListener;

    public int stepId;

    /**
     * Does nothing until a listener has been set, so a result reported before then is lost.
     */
    public void onGuideComplete(String extra) {
        if (onGuideStepCompleteListener != null) {
            onGuideStepCompleteListener.nextStep(extra);
        }
    }

    public void setOnGuideStepCompleteListener(OnGuideStepCompleteListener onGuideStepCompleteListener) {
        this.onGuideStepCompleteListener = onGuideStepCompleteListener;
    }

    public int getStepId() {
        return stepId;
    }

    public void setStepId(int stepId) {
        this.stepId = stepId;
    }
}
