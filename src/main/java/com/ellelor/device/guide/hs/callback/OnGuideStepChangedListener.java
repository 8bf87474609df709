/*
 * Reports guide step moves as previous step, current step and direction, plus overall completion.
 */
package com.ellelor.device.guide.hs.callback;

public interface OnGuideStepChangedListener {
    void onChanged(int preStep, int currentStep, boolean forward);
    void onAllComplete();
}
