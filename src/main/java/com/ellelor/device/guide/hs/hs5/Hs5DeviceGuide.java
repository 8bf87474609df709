/*
 * Supplies the fixed title "Vista" to the DeviceGuide base class; the two step callbacks have
 * empty bodies, and createDeviceGuidePager returns null instead of a list of fragments.
 */
package com.ellelor.device.guide.hs.hs5;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.ellelor.device.guide.hs.common.controller.DeviceGuide;

import java.util.List;

public class Hs5DeviceGuide extends DeviceGuide {

	public Hs5DeviceGuide(Context context) {
		super(context);
	}

	@Override
	public String getGuideTitle() {
		return "Vista";
	}

	@Override
	public void preStep() {

	}

	@Override
	public void nextStep(String deviceType) {

	}

	@Override
	public List<Fragment> createDeviceGuidePager() {
		return null;
	}

}
