/*
 * HS4 page whose next step calls Method.isOpenBluetooth with this activity and then moves to
 * DeviceGuide_HS4_2_2. Back returns to DeviceGuide_HS4_1.
 */
package com.ellelor.device.guide;

import android.os.Bundle;

import com.ellelor.utils.Method;

import prireVel.V2.R;

public class DeviceGuide_HS4_2 extends BaseDeviceGuide_A {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMyClassName(getClass().getName());
		setBackGroundResource(R.drawable.device_guide_hs5_4);
		setPagerTitle(R.string.device_guide_hs4_title);

		setPagerTopDesc(R.string.device_guide_hs5_txt3_1);
		updateViewValue();
	}
	@Override
	protected void back() {
		setBackClass(DeviceGuide_HS4_1.class);
		super.back();
	}
	@Override
	protected void next() {
		// The navigation below proceeds whatever this call returns.
		Method.isOpenBluetooth(this);
		setNextClass(DeviceGuide_HS4_2_2.class);
		super.next();
	}

}
