/*
 * Opening screen of the shared HS6/HS5S guide, built on BaseDeviceGuide_A. onCreate picks the
 * title, background and description for the device type. next advances only once Wi-Fi is on.
 */
package com.ellelor.device.guide;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.ellelor.utils.Method;

import prireVel.V2.R;

public class DeviceGuide_HS6_HS5S_1 extends BaseDeviceGuide_A{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMyClassName(this.getClass().getName());
		// Both types share the same background and description and differ only in the title. Any
		// other type leaves all three unset before updateViewValue runs.
		if(getDeviceType().equals("HS5S")){
			setBackGroundResource(R.drawable.device_guide_hs6_1);
			setPagerTitle(R.string.device_guide_hs5s_title);
			setPagerTopDesc(R.string.device_guide_hs6_txt1_1);
		}else if(getDeviceType().equals("HS6")){
			setBackGroundResource(R.drawable.device_guide_hs6_1);
			setPagerTitle(R.string.device_guide_hs6_title);
			setPagerTopDesc(R.string.device_guide_hs6_txt1_1);
		}

		updateViewValue();
	}

	@Override
	protected void next() {
		if(Method.isOpenWiFi(DeviceGuide_HS6_HS5S_1.this)){
			// The target class is set before super.next() is called, so that call sees it.
			setNextClass(DeviceGuide_HS6_HS5S_2.class);
			super.next();
		}else{
			// Without Wi-Fi a non-cancelable dialog is shown, and its only button closes it,
			// leaving the user on this screen.
			String message = getResources().getString(R.string.isopenwifi);
			String positiveButton = getResources().getString(R.string.ok);
			AlertDialog.Builder alert=new AlertDialog.Builder(DeviceGuide_HS6_HS5S_1.this);
		    alert.setMessage(message)
		         .setCancelable(false)
		         .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
				@Override
					public void onClick(DialogInterface dialog, int which) {	
                		 dialog.cancel();	
				}
				});
		    
		    AlertDialog alertDialog = alert.create();
		    alertDialog.show();
		}

	}
	
}
