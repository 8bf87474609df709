/*
 * Shown when setup has not been completed. It reuses the Wi-Fi error layout and its view IDs with
 * a different message and button label. Its only state is the MAC string from the launching
 * intent. The proceed button passes that MAC to DeviceGuide_BPM1_6 and finishes this screen, while
 * cancel leaves the guide through ExitApplication. The back key is not intercepted here.
 */
package com.ellelor.device.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.ExitApplication;

import prireVel.V2.R;

public class DeviceGuide_BPM1_6_TimeOut extends Activity implements
		OnClickListener {

	private String mac;
	private TextView title_tv, wifistatus_tv, retry_tv, cancle_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// This is the Wi-Fi error screen's layout, so the IDs looked up below and matched in
		// onClick belong to that layout.
		setContentView(R.layout.device_guide_bpm1_5_wifierror);

		// Null if the extra is absent, and forwarded as-is either way.
		mac = this.getIntent().getStringExtra("mac");

		title_tv = (TextView) findViewById(R.id.device_guide_bpm1_5_error_title);
		title_tv.setTypeface(AppsDeviceParameters.typeFace);
		title_tv.setText(getResources()
				.getString(R.string.device_guide_bpm1_1_title));

		wifistatus_tv = (TextView) findViewById(R.id.device_guide_bpm1_5_error);
		wifistatus_tv.setTypeface(AppsDeviceParameters.typeFace);
		wifistatus_tv.setText(getResources().getString(
				R.string.setting_has_not_been_completed));

		cancle_tv = (TextView) findViewById(R.id.device_guide_bpm1_5_error_cancle);
		cancle_tv.setText(getResources().getString(
				R.string.device_guide_bp7s_5_cancle));
		cancle_tv.setOnClickListener(this);

		retry_tv = (TextView) findViewById(R.id.device_guide_bpm1_5_error_button);
		retry_tv.setText(getResources().getString(R.string.set_user));
		retry_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View button) {
		switch (button.getId()) {
		case R.id.device_guide_bpm1_5_error_cancle:
			ExitApplication.getInstance().exitGuideToNewDevice();
			break;
		case R.id.device_guide_bpm1_5_error_button:
			Intent intent = new Intent(this, DeviceGuide_BPM1_6.class);
			intent.putExtra("mac", mac);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			// Finishing after the start keeps this screen off the back stack, so backing out of
			// the next screen does not return here.
			this.finish();
			break;

		}

	}

	@Override
	protected void onDestroy() {
		ExitApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

}
