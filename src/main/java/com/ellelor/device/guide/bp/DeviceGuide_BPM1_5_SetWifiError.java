/*
 * Shows why Wi-Fi setup failed and lets the user either leave the guide or, after a wrong
 * password, go back and retry. onCreate picks the message from isWrongPassword and appends the
 * numeric code from erroemessage in parentheses. Both buttons go through onClick, and the back key
 * is blocked, so the user must press one of them.
 */
package com.ellelor.device.guide.bp;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ellelor.baseclass.BaseActivity;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.ExitApplication;

import prireVel.V2.R;

public class DeviceGuide_BPM1_5_SetWifiError extends BaseActivity implements View.OnClickListener {

	private TextView title_tv, wifistatus_tv, cancle_tv, retry_tv;
	private boolean isWrongPassword = false;
	private int erroemessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_guide_bpm1_5_wifierror);
		Intent intent = getIntent();
		isWrongPassword = intent.getBooleanExtra("isWrongPassword", false);
		// A missing code defaults to 0, so the text then ends in " (0)".
		erroemessage = intent.getIntExtra("erroemessage", 0);
		title_tv = (TextView) findViewById(R.id.device_guide_bpm1_5_error_title);
		title_tv.setTypeface(AppsDeviceParameters.typeFace);
		title_tv.setText(getResources().getString(R.string.device_guide_bpm1_1_title));
		wifistatus_tv = (TextView) findViewById(R.id.device_guide_bpm1_5_error);
		wifistatus_tv.setTypeface(AppsDeviceParameters.typeFace);
		// Example: with isWrongPassword false and code 2004, the text is the failed-setup message
		// followed by " (2004)".
		if (!isWrongPassword) {
			wifistatus_tv
					.setText(getResources().getString(R.string.setting_wifi_failed) + " (" + erroemessage + ")");
		} else {
			wifistatus_tv.setText(getResources().getString(R.string.setting_wifi_error) + " (" + erroemessage + ")");
		}
		cancle_tv = (TextView) findViewById(R.id.device_guide_bpm1_5_error_cancle);
		cancle_tv.setText(getResources().getString(R.string.device_guide_bp7s_5_cancle));
		cancle_tv.setOnClickListener(this);
		retry_tv = (TextView) findViewById(R.id.device_guide_bpm1_5_error_button);
		retry_tv.setText(getResources().getString(R.string.retry));
		retry_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.device_guide_bpm1_5_error_cancle:
			ExitApplication.getInstance().exitGuideToNewDevice();
			break;
		case R.id.device_guide_bpm1_5_error_button:
			// Only a wrong password returns to the previous screen, by finishing this one. Any
			// other failure leaves the guide the same way Cancel does.
			if (isWrongPassword) {
				finish();
			} else {
				ExitApplication.getInstance().exitGuideToNewDevice();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes Back, so the screen cannot be dismissed without pressing a
		// button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		ExitApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
