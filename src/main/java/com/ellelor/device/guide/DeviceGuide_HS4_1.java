/*
 * First HS4 page. It sets its image and texts, and next goes directly to DeviceGuide_HS4_2_2,
 * bypassing DeviceGuide_HS4_2.
 */
package com.ellelor.device.guide;

import android.os.Bundle;

import prireVel.V2.R;

public class DeviceGuide_HS4_1 extends BaseDeviceGuide_A {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMyClassName(getClass().getName());
		setBackGroundResource(R.drawable.device_guide_lite_1);
		setPagerTitle(R.string.device_guide_hs4_title);

		setPagerTopDesc(R.string.device_guide_hs5_txt1_1);
		// Called after the setters so the views pick up the values above.
		updateViewValue();
	}
	@Override
	protected void next() {
		setNextClass(DeviceGuide_HS4_2_2.class);
		super.next();
	}

}
