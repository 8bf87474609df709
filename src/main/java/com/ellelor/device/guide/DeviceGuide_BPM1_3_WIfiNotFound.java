/*
 * Shows a title-less screen that tells the user a BPM1 search on the chosen network found nothing,
 * with every text in the shared app typeface. Its cancel label closes this screen and hands off to
 * the application's exit helper.
 */
package com.ellelor.device.guide;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.ExitApplication;

import prireVel.V2.R;

/**
 * BPM1 3 WIfi not found:BPM1手机端在指定网络下未搜索到设备<br>
 */
public class DeviceGuide_BPM1_3_WIfiNotFound extends Activity {

	private TextView title_tv, describe_tv, cancel_tv;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_guide_bpm1_3_wifinotfound);

		title_tv = (TextView) this.findViewById(R.id.device_guide_bpm1_3_title);
		title_tv.setTypeface(AppsDeviceParameters.typeFace);

		cancel_tv = (TextView) findViewById(R.id.device_guide_bpm1_3_cancel);
		cancel_tv.setTypeface(AppsDeviceParameters.typeFace);

		String title = getResources().getString(R.string.device_guide_bpm1_1_title);
		// A long localized title shrinks both header labels to 15sp so they still fit; for
		// example, a 25-character title gets 15sp, while one of 20 characters keeps the layout
		// size.
		if (title.length() > 20) {
			title_tv.setTextSize(15);
			cancel_tv.setTextSize(15);
		}
		title_tv.setText(title);

		String cancel = getResources().getString(R.string.device_guide_bp7s_5_cancle);
		cancel_tv.setText(cancel);

		describe_tv = (TextView) this.findViewById(R.id.device_guide_bpm1_3_title2);
		describe_tv.setTypeface(AppsDeviceParameters.typeFace);
		String describe = getResources().getString(R.string.bpm1_searching_wifi_noresult);
		describe_tv.setText(describe);

		cancel_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This screen is finished first, then the shared exit helper is called to leave
				// the guide flow.
				finish();
				ExitApplication.getInstance().exitGuideToNewDevice();
			}
		});
	}

}
