/*
 * Shows the success screen after Wi-Fi setup and picks the next step from the isResetWifi extra.
 * All extras are read once in onCreate and kept in fields for onClick. When Wi-Fi was only being
 * reset, the single button leaves the guide. Otherwise it forwards the IDPSBean, its MAC in upper
 * case, and the latitude and longitude it received to DeviceGuide_BPM1_6. This screen is not
 * finished when it starts the next one, so it stays on the back stack.
 */
package com.ellelor.device.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.ellelor.device.utils.bpm1.bean.IDPSBean;
import com.ellelor.log.MyLog;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.ExitApplication;

import prireVel.V2.R;

public class DeviceGuide_BPM1_5_WifiSuccess extends Activity implements
		OnClickListener {
	private IDPSBean bean;
	private double latitude, longitude;
	private TextView title_tv, wifistatus_tv, setting_tv;
	private boolean isResetWifi = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_guide_bpm1_5_wifisuccess);

		bean = (IDPSBean) this.getIntent().getSerializableExtra("IDPSBean");
		// Both coordinates fall back to 200 when the extra is absent, and that value is passed on
		// unchanged to the next screen.
		latitude = this.getIntent().getDoubleExtra("latitude", 200);
		longitude = this.getIntent().getDoubleExtra("longitude", 200);
		isResetWifi = getIntent().getBooleanExtra("isResetWifi", false);

		title_tv = (TextView) findViewById(R.id.device_guide_bpm1_5_success_title);
		title_tv.setTypeface(AppsDeviceParameters.typeFace);
		title_tv.setText(getResources()
				.getString(R.string.device_guide_bpm1_1_title));

		wifistatus_tv = (TextView) findViewById(R.id.device_guide_bpm1_5_success);
		wifistatus_tv.setTypeface(AppsDeviceParameters.typeFace);
		wifistatus_tv.setText(getResources().getString(
				R.string.setting_wifi_success));

		setting_tv = (TextView) findViewById(R.id.device_guide_bpm1_5_success_button);
		// The label follows the same flag that onClick tests, so the done label always goes with
		// the exit path.
		if (isResetWifi) {
			setting_tv.setText(getResources().getString(R.string.done));
		} else {
			setting_tv.setText(getResources().getString(R.string.set_user));
		}
		setting_tv.setOnClickListener(this);

		MyLog.e("BPM1", "BPM1 wifisuccess");
	}

	@Override
	public void onClick(View button) {
		switch (button.getId()) {
		case R.id.device_guide_bpm1_5_success_button:
			if (isResetWifi) {
				ExitApplication.getInstance().exitGuideToNewDevice();
			} else {
				Intent intent = new Intent(this, DeviceGuide_BPM1_6.class);
				// The MAC is upper-cased before it is passed, so "a1b2" becomes "A1B2". The whole
				// bean is attached as well under IDPSBean.
				intent.putExtra("mac", bean.getMac().toUpperCase());
				intent.putExtra("IDPSBean", bean);
				intent.putExtra("latitude", latitude);
				intent.putExtra("longitude", longitude);
				startActivity(intent);
				// Placed right after startActivity so the slide animation applies to this
				// transition.
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_left_out);
			}

			break;

		}

	}

	@Override
	protected void onDestroy() {
		ExitApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

}
