/*
 * Guide controller for the HS3 with the title "HS3". createDeviceGuidePager returns null rather
 * than a list, and preStep and nextStep have empty bodies.
 */
package com.ellelor.device.guide.hs.hs3;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.ellelor.device.guide.hs.common.controller.DeviceGuide;

import java.util.List;

public class Hs3DeviceGuide extends DeviceGuide {
    public Hs3DeviceGuide(Context context) {
        super(context);
    }

    @Override
    public List<Fragment> createDeviceGuidePager() {
        return null;
    }

    @Override
    public String getGuideTitle() {
        return "HS3";
    }

    @Override
    public void preStep() {
    }

    @Override
    public void nextStep(String step) {
    }
}
