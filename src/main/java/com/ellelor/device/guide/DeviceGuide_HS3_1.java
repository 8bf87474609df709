/*
 * First page of a guide pager built on BaseDeviceGuide_A. onCreate sets its image and texts, and
 * next jumps straight to DeviceGuide_HS3_3.
 */
package com.ellelor.device.guide;

import android.os.Bundle;

import prireVel.V2.R;

public class DeviceGuide_HS3_1 extends BaseDeviceGuide_A {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMyClassName(getClass().getName());
		setBackGroundResource(R.drawable.device_guide_hs3_1);
		setPagerTitle(R.string.device_guide_hs3_title);

		setPagerTopDesc(R.string.device_guide_hs5_txt1_1);
		// Called last, once every value above has been set.
		updateViewValue();
	}
	@Override
	protected void next() {
		setNextClass(DeviceGuide_HS3_3.class);
		super.next();
	}
}
