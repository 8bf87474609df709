/*
 * Pager page that sets an image and two description texts. It links back to DeviceGuide_HS3_1 and
 * forward to DeviceGuide_HS3_4.
 */
package com.ellelor.device.guide;

import android.os.Bundle;

import prireVel.V2.R;

public class DeviceGuide_HS3_3 extends com.ellelor.device.guide.BaseDeviceGuide_A {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackGroundResource(R.drawable.device_guide_hs3_3);
		setPagerTitle(R.string.device_guide_hs3_title);

		setPagerTopDesc(R.string.device_guide_hs3_txt3_1);
		setPagerMiddleDesc(R.string.device_guide_hs3_txt3_2);
		updateViewValue();
	}

	@Override
	protected void back() {
		setBackClass(DeviceGuide_HS3_1.class);
		super.back();
	}

	@Override
	protected void next() {
		setNextClass(DeviceGuide_HS3_4.class);
		// The class name is set only when next runs, not in onCreate, so until then the base class
		// holds no name from this page.
		setMyClassName(getClass().getName());
		super.next();
	}

}
