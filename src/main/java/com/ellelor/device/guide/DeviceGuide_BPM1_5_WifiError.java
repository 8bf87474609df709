/*
 * Shows the failure screen of a Wi-Fi setup step. onCreate reads two intent extras, picks one of
 * two status messages and appends the numeric code in parentheses. The user can then cancel or
 * retry. The isWrongPassword flag read in onCreate is the only state shared with onClick, where it
 * decides whether retry just closes this screen, returning to the activity below it, or leaves the
 * guide through exitGuideToNewDevice. Back key presses are swallowed, so the two buttons are the
 * only way out.
 */
package com.ellelor.device.guide;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.ellelor.log.MyLog;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.ExitApplication;

import prireVel.V2.R;

public class DeviceGuide_BPM1_5_WifiError extends Activity implements
		OnClickListener {

	/**
	 * Set once from the launching intent. It is false when the extra is absent, which selects the
	 * failed message and makes retry exit the guide.
	 */
	private boolean isWrongPassword = false;
	private TextView title_tv, wifistatus_tv, retry_tv, cancle_tv;
	/**
	 * Numeric code shown after the message. It is 0 when the extra is missing, giving text like
	 * "... (0)".
	 */
	private int erroemessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and removed again in onDestroy, so ExitApplication tracks this screen
		// for exactly as long as it is alive.
		ExitApplication.getInstance().addActivity(this);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_guide_bpm1_5_wifierror);

		isWrongPassword = this.getIntent()
				.getBooleanExtra("isWrongPassword", false);
		erroemessage = this.getIntent().getIntExtra("erroemessage", 0);

		title_tv = (TextView) findViewById(R.id.device_guide_bpm1_5_error_title);
		title_tv.setTypeface(AppsDeviceParameters.typeFace);
		title_tv.setText(getResources()
				.getString(R.string.device_guide_bpm1_1_title));

		wifistatus_tv = (TextView) findViewById(R.id.device_guide_bpm1_5_error);
		wifistatus_tv.setTypeface(AppsDeviceParameters.typeFace);
		if (!isWrongPassword) {
			wifistatus_tv.setText(getResources().getString(
					R.string.setting_wifi_failed)
					+ " ("
					+ erroemessage
					+ ")");
		} else {
			wifistatus_tv.setText(getResources().getString(
					R.string.setting_wifi_error)
					+ " ("
					+ erroemessage
					+ ")");
		}
		cancle_tv = (TextView) findViewById(R.id.device_guide_bpm1_5_error_cancle);
		cancle_tv.setText(getResources().getString(
				R.string.device_guide_bp7s_5_cancle));
		cancle_tv.setOnClickListener(this);
		retry_tv = (TextView) findViewById(R.id.device_guide_bpm1_5_error_button);
		retry_tv.setText(getResources().getString(R.string.retry));
		retry_tv.setOnClickListener(this);

		MyLog.e("BPM1", "BPM1 wifierror");
	}

	@Override
	public void onClick(View button) {
		switch (button.getId()) {
		case R.id.device_guide_bpm1_5_error_cancle:
			ExitApplication.getInstance().exitGuideToNewDevice();
			break;
		case R.id.device_guide_bpm1_5_error_button:
			// A wrong-password error only returns to the activity below this one. Any other
			// failure ends the guide, the same way cancel does.
			if (isWrongPassword) {
				finish();
			} else {
				ExitApplication.getInstance().exitGuideToNewDevice();
			}
			break;

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so neither finish nor the default back handling
		// runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		ExitApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

}
