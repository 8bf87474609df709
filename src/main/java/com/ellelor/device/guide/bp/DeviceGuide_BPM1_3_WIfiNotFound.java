/*
 * Shows a screen with the device-guide title and a no-result message from the Wi-Fi search. Its
 * one button closes it and calls ExitApplication.exitGuideToNewDevice. It uses no intent extras
 * and keeps no state beyond its three views.
 */
package com.ellelor.device.guide.bp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.ExitApplication;

import prireVel.V2.R;

public class DeviceGuide_BPM1_3_WIfiNotFound extends Activity {
	
	private TextView title_tv;
	private TextView cancel_tv;
	private TextView describe_tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_guide_bpm1_3_wifinotfound);
		
		title_tv = (TextView) findViewById(R.id.device_guide_bpm1_3_title);
		title_tv.setTypeface(AppsDeviceParameters.typeFace);
		
		cancel_tv = (TextView) findViewById(R.id.device_guide_bpm1_3_cancel);
		cancel_tv.setTypeface(AppsDeviceParameters.typeFace);
		
		// Long titles get a smaller text size
		String s = getResources().getString(R.string.device_guide_bpm1_1_title);
		if (s.length() > 20) {
			title_tv.setTextSize(15);
			// The cancel label shrinks together with the title so both keep one size.
			cancel_tv.setTextSize(15);
		}
		title_tv.setText(s);
		cancel_tv.setText(getResources().getString(R.string.device_guide_bp7s_5_cancle));
		
		describe_tv = (TextView) findViewById(R.id.device_guide_bpm1_3_title2);
		describe_tv.setTypeface(AppsDeviceParameters.typeFace);
		describe_tv.setText(getResources().getString(R.string.bpm1_searching_wifi_noresult));
		
		cancel_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Finishes this screen first, then asks ExitApplication to leave the guide.
				finish();
				ExitApplication.getInstance().exitGuideToNewDevice();
				
			}
		});
	}

}
