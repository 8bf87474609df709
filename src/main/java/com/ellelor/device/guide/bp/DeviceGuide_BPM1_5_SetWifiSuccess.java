/*
 * Confirms that the device joined Wi-Fi, plays the pairing success animation and offers one button
 * whose action depends on isResetWifi. The device bean and coordinates are read in onCreate only
 * to be forwarded. When the guide is not just resetting Wi-Fi, the button opens the user setup
 * screen with them.
 */
package com.ellelor.device.guide.bp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ellelor.baseclass.BaseActivity;
import com.ellelor.device.guide.bp.manager.BPM1.bean.IDPSBean;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.ExitApplication;
import com.ellelor.test.am.customviews.CircularView;

import prireVel.V2.R;

public class DeviceGuide_BPM1_5_SetWifiSuccess extends BaseActivity implements View.OnClickListener {

	private TextView title_tv, wifistatus_tv, setting_tv;
	private boolean isResetWifi = false;
	private double latitude, longitude;
	private IDPSBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_guide_bpm1_5_wifisuccess);
		CircularView cv_bpm1_set_wifi_success = (CircularView) findViewById(R.id.cv_bpm1_set_wifi_success);
		cv_bpm1_set_wifi_success.drawDevicePairingSucceededAnimation();
		bean = (IDPSBean) getIntent().getSerializableExtra("IDPSBean");
		// Coordinates default to 200 when missing, as in the previous step, and are passed on
		// unchanged.
		latitude = getIntent().getDoubleExtra("latitude", 200);
		longitude = getIntent().getDoubleExtra("longitude", 200);
		isResetWifi = getIntent().getBooleanExtra("isResetWifi", false);
		title_tv = (TextView) findViewById(R.id.device_guide_bpm1_5_success_title);
		title_tv.setTypeface(AppsDeviceParameters.typeFace);
		title_tv.setText(getResources().getString(R.string.device_guide_bpm1_1_title));
		wifistatus_tv = (TextView) findViewById(R.id.device_guide_bpm1_5_success);
		wifistatus_tv.setTypeface(AppsDeviceParameters.typeFace);
		wifistatus_tv.setText(getResources().getString(R.string.setting_wifi_success));
		setting_tv = (TextView) findViewById(R.id.device_guide_bpm1_5_success_button);

		// The button label here and its action in onClick both follow isResetWifi, so the two must
		// be changed together.
		if (isResetWifi) {
			setting_tv.setText(getResources().getString(R.string.done));
		} else {
			setting_tv.setText(getResources().getString(R.string.set_user));
		}

		setting_tv.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.device_guide_bpm1_5_success_button) {
			if (isResetWifi) { 
				// The Wi-Fi reset flow ends here and leaves the guide.
				ExitApplication.getInstance().exitGuideToNewDevice();
			} else {
				Intent intent = new Intent(DeviceGuide_BPM1_5_SetWifiSuccess.this, DeviceGuide_BPM1_6_SetUser.class);
				// getMac is called on bean, so bean must be present here. The MAC is upper-cased
				// before it is passed on.
				intent.putExtra("mac", bean.getMac().toUpperCase());
				intent.putExtra("IDPSBean", bean);
				intent.putExtra("latitude", latitude);
				intent.putExtra("longitude", longitude);
				startActivity(intent);
				// This screen is not finished, so going back from user setup returns here.
				overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			}
		}
	}

	@Override
	protected void onDestroy() {
		ExitApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

}
