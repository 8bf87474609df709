/*
 * Tells the user that setup has not been completed and offers either leaving the guide or going on
 * to user setup. It reuses the Wi-Fi error layout with different text and forwards only the MAC it
 * received.
 */
package com.ellelor.device.guide.bp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.ExitApplication;

import prireVel.V2.R;

public class DeviceGuide_BPM1_6_TimeOut extends Activity implements View.OnClickListener {

	private TextView title_tv, wifistatus_tv, cancle_tv, retry_tv;
	private String mac;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_guide_bpm1_5_wifierror);
		Intent intent = getIntent();
		// The only extra read. It is null if the caller omitted it and is passed to user setup as
		// is.
		mac = intent.getStringExtra("mac");
		title_tv = (TextView) findViewById(R.id.device_guide_bpm1_5_error_title);
		title_tv.setTypeface(AppsDeviceParameters.typeFace);
		title_tv.setText(getResources().getString(R.string.device_guide_bpm1_1_title));
		wifistatus_tv = (TextView) findViewById(R.id.device_guide_bpm1_5_error);
		wifistatus_tv.setTypeface(AppsDeviceParameters.typeFace);
		wifistatus_tv.setText(getResources().getString(R.string.setting_has_not_been_completed));
		cancle_tv = (TextView) findViewById(R.id.device_guide_bpm1_5_error_cancle);
		cancle_tv.setText(getResources().getString(R.string.device_guide_bp7s_5_cancle));
		cancle_tv.setOnClickListener(this);
		retry_tv = (TextView) findViewById(R.id.device_guide_bpm1_5_error_button);
		// The error layout's retry button is relabelled here to open user setup.
		retry_tv.setText(getResources().getString(R.string.set_user));
		retry_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.device_guide_bpm1_5_error_cancle:
			ExitApplication.getInstance().exitGuideToNewDevice();
			break;
		case R.id.device_guide_bpm1_5_error_button:
			// Unlike the success screen, this forwards only the MAC, not the device bean or the
			// coordinates.
			Intent setusert = new Intent(DeviceGuide_BPM1_6_TimeOut.this, DeviceGuide_BPM1_6_SetUser.class);
			setusert.putExtra("mac", mac);
			startActivity(setusert);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			// Finished after starting user setup, so Back from there does not return to this
			// notice.
			finish();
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
