/*
 * Final screen of the guide: it plays the success animation and, on Done, leaves the guide, while
 * the back image only closes this screen. Done first changes the menu selection through
 * BusManager, then closes the device-details screen if one is held, and then exits the guide.
 */
package com.ellelor.device.guide.bp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellelor.bus.BusManager;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.ExitApplication;
import com.ellelor.mydevice.bp.SettingMyDeviceDetailsBPM1;
import com.ellelor.test.am.customviews.CircularView;

import prireVel.V2.R;

public class DeviceGuide_BPM1_7_Done extends Activity implements View.OnClickListener {

	private ImageView back_Img;
	private TextView title_tv, userstatus_tv, done_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_guide_bpm1_7);
		CircularView cv_bpm1_7_success = (CircularView) findViewById(R.id.cv_bpm1_7_success);
		cv_bpm1_7_success.drawDevicePairingSucceededAnimation();

		title_tv = (TextView) findViewById(R.id.device_guide_bpm1_7_title);
		title_tv.setTypeface(AppsDeviceParameters.typeFace);
		title_tv.setText(getResources().getString(R.string.device_guide_bpm1_1_title));
		userstatus_tv = (TextView) findViewById(R.id.device_guide_bpm1_7);
		userstatus_tv.setTypeface(AppsDeviceParameters.typeFace);
		userstatus_tv.setText(getResources().getString(R.string.bpm1_setup_complete));

		back_Img = (ImageView) findViewById(R.id.device_guide_bpm1_7_back);
		back_Img.setOnClickListener(this);
		done_tv = (TextView) findViewById(R.id.device_guide_bpm1_7_button);
		done_tv.setText(getResources().getString(R.string.common_done));
		done_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.device_guide_bpm1_7_back:
			// Closes only this screen, unlike Done, which ends the whole guide.
			finish();
			break;
		case R.id.device_guide_bpm1_7_button:
			// Disabled first so a second tap cannot repeat the exit sequence.
			done_tv.setEnabled(false);
			BusManager.getDefault().ChangeMenuChoise(2, 1);
			// The details screen is closed through its static instance when one is held, so it
			// does not remain open after the guide exits.
			if (SettingMyDeviceDetailsBPM1.instance != null) {
				SettingMyDeviceDetailsBPM1.instance.finish();
			}
			ExitApplication.getInstance().exitGuide();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		ExitApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

}
