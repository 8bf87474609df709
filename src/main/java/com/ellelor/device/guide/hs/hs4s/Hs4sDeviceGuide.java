/*
 * Supplies the fixed title "Lite" to the DeviceGuide base class; the two step callbacks have empty
 * bodies, and createDeviceGuidePager returns null instead of a list of fragments.
 */
package com.ellelor.device.guide.hs.hs4s;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.ellelor.device.guide.hs.common.controller.DeviceGuide;

import java.util.List;

public class Hs4sDeviceGuide extends DeviceGuide {

	public Hs4sDeviceGuide(Context context) {
		super(context);
	}

	@Override
	public String getGuideTitle() {
		return "Lite";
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
