/*
 * Lets a guide page pass a device MAC when asking to move to the next step.
 */
package com.ellelor.device.guide.hs.callback;

public interface OnGuideStepCompleteListener {
    void nextStep(String mac);

}
