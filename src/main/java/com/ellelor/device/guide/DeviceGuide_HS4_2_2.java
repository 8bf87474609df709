/*
 * Middle HS4 page with its own image and one description. Back returns to DeviceGuide_HS4_1 rather
 * than DeviceGuide_HS4_2, and next leads to DeviceGuide_HS4_3.
 */
package com.ellelor.device.guide;

import android.os.Bundle;

import prireVel.V2.R;

public class DeviceGuide_HS4_2_2 extends BaseDeviceGuide_A {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMyClassName(getClass().getName());
		setBackGroundResource(R.drawable.device_guide_hs4s);
		setPagerTitle(R.string.device_guide_hs4_title);

		setPagerTopDesc(R.string.device_guide_hs4s_added);
		updateViewValue();
	}
	@Override
	protected void back() {
		setBackClass(DeviceGuide_HS4_1.class);
		super.back();
	}
	@Override
	protected void next() {
		setNextClass(DeviceGuide_HS4_3.class);
		super.next();
	}

}
