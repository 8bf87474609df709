/*
 * Last HS3 page, built on BaseDeviceGuide_B. onCreate fills nine text slots, the class name and
 * the back target, then refreshes the views. Its checkGoToMain override leaves the guide as soon
 * as BtDeviceManager reports at least one HS3 device.
 */
package com.ellelor.device.guide;

import android.os.Bundle;

import com.ellelor.communication.manager.BtDeviceManager;
import com.ellelor.main.ExitApplication;
import com.ellelor.main.MainActivity;

import prireVel.V2.R;

public class DeviceGuide_HS3_4 extends BaseDeviceGuide_B {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackGroundResource(R.drawable.device_guide_hs3_4);
		setPagerTitle(R.string.device_guide_hs3_title);
		setmViewText1(R.string.device_guide_hs3_txt4_1);
		setmViewText1_1(R.string.device_guide_hs3_txt4_1_1);
		setmViewText2(R.string.device_guide_bp5_4_2_txt);
		setmViewText2_1(R.string.device_guide_hs3_txt4_2_1);
		setmViewText2_2(R.string.device_guide_hs3_txt4_2_2);
		setmViewText3(R.string.device_guide_bp5_4_3_txt);
		setmViewText3_1(R.string.device_guide_hs5_txt4_3_1);
		setmViewText3_2(R.string.device_guide_hs3_txt4_3_2);
		setmViewText3_3(R.string.device_guide_hs3_txt4_3_3);
		
		setMyClassName(getClass().getName());
		setBackClass(DeviceGuide_HS3_3.class);
		
		updateViewValue();

	}
	
	@Override
	protected void checkGoToMain(){
		// Any count above 0 stops the timer first and then leaves. With 0 nothing happens and the
		// page stays open.
		if (BtDeviceManager.getInstance().getHs3Num() > 0) {
			destroyTimer();
			GoToMain();
		}
	}
	
	@Override
	protected void GoToMain(){
		// The values 4 and 41 are passed straight to the listener, while the HS4 page sends 4 and
		// 42.
		MainActivity.mDeviceGuideToMeasure.onGuideToMeasure(4, 41);
		
		ExitApplication.getInstance().guide_Start();	
		this.finish();
	}

}
