/*
 * Last HS4 page, on BaseDeviceGuide_B. It mostly reuses the HS3 texts, with one HS4-specific line
 * and its own image. Its checkGoToMain reads one count from BleDeviceManager and one from
 * BtDeviceManager. It leaves the guide once either count is positive.
 */
package com.ellelor.device.guide;

import android.os.Bundle;

import com.ellelor.communication.manager.BleDeviceManager;
import com.ellelor.communication.manager.BtDeviceManager;
import com.ellelor.main.ExitApplication;
import com.ellelor.main.MainActivity;

import prireVel.V2.R;

public class DeviceGuide_HS4_3 extends BaseDeviceGuide_B {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackGroundResource(R.drawable.device_guide_lite_3);
		setPagerTitle(R.string.device_guide_hs4_title);
		setmViewText1(R.string.device_guide_hs3_txt4_1);
		setmViewText1_1(R.string.device_guide_hs3_txt4_1_1);
		setmViewText2(R.string.device_guide_bp5_4_2_txt);
		setmViewText2_1(R.string.device_guide_hs3_txt4_2_1);
		setmViewText2_2(R.string.device_guide_hs3_txt4_2_2);
		setmViewText3(R.string.device_guide_bp5_4_3_txt);
		setmViewText3_1(R.string.device_guide_hs5_txt4_3_1);
		setmViewText3_2(R.string.device_guide_hs4_txt3_3_2);
		setmViewText3_3(R.string.device_guide_hs3_txt4_3_3);

		setMyClassName(getClass().getName());
		setBackClass(DeviceGuide_HS4_2_2.class);

		updateViewValue();

	}

	@Override
	protected void checkGoToMain() {
		int hs4Num = BleDeviceManager.getInstance().getHs4Num();
		int hs4sNum = BtDeviceManager.getInstance().getHs4sNum();
		// Either source is enough: counts of 0 and 1 leave the guide, while 0 and 0 keep the page
		// open.
		if (hs4Num > 0  || hs4sNum > 0) {
			destroyTimer();
			GoToMain();
		}
		
	}

	@Override
	protected void GoToMain() {
		// Same exit steps as the HS3 page but with the values 4 and 42. guide_Start runs before
		// finish.
		MainActivity.mDeviceGuideToMeasure.onGuideToMeasure(4, 42);
		ExitApplication.getInstance().guide_Start();
		this.finish();
	}

}
