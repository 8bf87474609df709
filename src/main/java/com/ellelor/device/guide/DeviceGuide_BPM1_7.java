/*
 * Final confirmation screen of the guide. Back closes only this screen. Done disables itself, sets
 * MainActivity's tab index to 1 and tells the static guide-to-measure listener to switch with the
 * values 1 and 11. It then finishes the device-details screen if one is alive and exits the guide
 * through ExitApplication.
 */
package com.ellelor.device.guide;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.ExitApplication;
import com.ellelor.main.MainActivity;
import com.ellelor.mydevice.SettingMyDeviceDetailsBPM1;

import prireVel.V2.R;

public class DeviceGuide_BPM1_7 extends Activity implements OnClickListener {

	private TextView title_tv, userstatus_tv, done_tv;
	private ImageView back_Img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_guide_bpm1_7);

		title_tv = (TextView) findViewById(R.id.device_guide_bpm1_7_title);
		title_tv.setTypeface(AppsDeviceParameters.typeFace);
		title_tv.setText(getResources()
				.getString(R.string.device_guide_bpm1_1_title));

		userstatus_tv = (TextView) findViewById(R.id.device_guide_bpm1_7);
		userstatus_tv.setTypeface(AppsDeviceParameters.typeFace);
		userstatus_tv.setText(getResources().getString(
				R.string.bpm1_setup_complete));

		back_Img = (ImageView) findViewById(R.id.device_guide_bpm1_7_back);
		back_Img.setOnClickListener(this);

		done_tv = (TextView) findViewById(R.id.device_guide_bpm1_7_button);
		done_tv.setText(getResources().getString(R.string.done));
		done_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View button) {
		switch (button.getId()) {
		case R.id.device_guide_bpm1_7_back:
			finish();
			break;
		case R.id.device_guide_bpm1_7_button:
			// Disabled at once so a second tap cannot repeat the steps below while the exit is
			// under way.
			done_tv.setEnabled(false);
			// mDeviceGuideToMeasure is dereferenced directly on the next line, so it must be set
			// before this button is pressed.
			MainActivity.tab_index = 1;
			MainActivity.mDeviceGuideToMeasure.onGuideToMeasure(1, 11);
			// The static instance is null when no details screen exists, which is why it is
			// checked before finish is called.
			if (SettingMyDeviceDetailsBPM1.instance != null) {
				SettingMyDeviceDetailsBPM1.instance.finish();
			}
			ExitApplication.getInstance().exitGuide();
			break;
		}

	}

	@Override
	protected void onDestroy() {
		ExitApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

}
