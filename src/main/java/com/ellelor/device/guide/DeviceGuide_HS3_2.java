/*
 * Pager page whose next step first calls Method.isOpenBluetooth and then moves to
 * DeviceGuide_HS3_3. Back returns to DeviceGuide_HS3_1.
 */
package com.ellelor.device.guide;

import android.os.Bundle;

import com.ellelor.utils.Method;

import prireVel.V2.R;

public class DeviceGuide_HS3_2 extends BaseDeviceGuide_A {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMyClassName(getClass().getName());
		setBackGroundResource(R.drawable.device_guide_hs3_2);
		setPagerTitle(R.string.device_guide_hs3_title);

		setPagerTopDesc(R.string.device_guide_hs5_txt3_1);
		updateViewValue();
	}
	@Override
	protected void back() {
		setBackClass(DeviceGuide_HS3_1.class);
		super.back();
	}
	@Override
	protected void next() {
		// The navigation below proceeds whatever this check returns.
		Method.isOpenBluetooth(this);
		setNextClass(DeviceGuide_HS3_3.class);
		super.next();
	}

}
