/*
 * Guide screen reached from DeviceGuide_BP7S_3 when no offline records were counted. It shows a
 * title and instruction texts in the app fonts. A title longer than 20 characters is shrunk to 17
 * sp, and a cancel label longer than 6 characters to 13 sp. Back simply closes the screen. Cancel
 * hands off to measurement the same way DeviceGuide_BP7S_3 does when records are found.
 */
package com.ellelor.device.guide;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.ExitApplication;
import com.ellelor.main.MainActivity;

import prireVel.V2.R;

public class DeviceGuide_BP7S_5 extends Activity implements View.OnClickListener {

	private String TAG = "DeviceGuide_BP7S_5";

	private TextView title_tv;

	private TextView skip_tv;
	private ImageView back_Img;
	private RelativeLayout device_guide_bp7s_5_background_rel;
	private TextView device_guide_bp7s_5_txt;
	private TextView device_guide_bp7s_5_txt2;
	private TextView device_guide_bp7s_5_tv1;
	private TextView device_guide_bp7s_5_tv2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_guide_bp7s5);

		title_tv = (TextView) findViewById(R.id.device_guide_bp7s_1_title);
		title_tv.setTypeface(AppsDeviceParameters.typeFace);
		title_tv.setText(getResources().getString(R.string.device_guide_bp7s_1_title));
		if (title_tv.length() > 20) {
			title_tv.setTextSize(17);
		}

		back_Img = (ImageView) findViewById(R.id.device_guide_bp7s_1_back);
		back_Img.setOnClickListener(this);

		skip_tv = (TextView) findViewById(R.id.device_guide_bp7s_1_skip);
		skip_tv.setTypeface(AppsDeviceParameters.typeFace);
		skip_tv.setText(getResources().getString(R.string.device_guide_bp7s_5_cancle));
		if (skip_tv.length() > 6) {
			skip_tv.setTextSize(13);
		}
		skip_tv.setOnClickListener(this);

		device_guide_bp7s_5_background_rel = (RelativeLayout) findViewById(R.id.device_guide_bp7s_5_background_rel);

		device_guide_bp7s_5_txt = (TextView) findViewById(R.id.device_guide_bp7s_5_txt);
		device_guide_bp7s_5_txt2 = (TextView) findViewById(R.id.device_guide_bp7s_5_txt2);
		device_guide_bp7s_5_tv1 = (TextView) findViewById(R.id.device_guide_bp7s_5_tv1);
		device_guide_bp7s_5_tv2 = (TextView) findViewById(R.id.device_guide_bp7s_5_tv2);

		device_guide_bp7s_5_txt.setTypeface(AppsDeviceParameters.typeFace_light);
		device_guide_bp7s_5_txt2.setTypeface(AppsDeviceParameters.typeFace_light);
		device_guide_bp7s_5_tv1.setTypeface(AppsDeviceParameters.typeFace_light);
		device_guide_bp7s_5_tv2.setTypeface(AppsDeviceParameters.typeFace_light);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.device_guide_bp7s_1_back:
			// DeviceGuide_BP7S_3 finished itself before opening this screen, so closing here
			// returns to whatever activity lies below in the task, not to the waiting screen.
			finish();
			break;
		case R.id.device_guide_bp7s_1_skip:
			// The same pair of calls that DeviceGuide_BP7S_3 makes when records exist: the
			// measurement callback on MainActivity with arguments 1 and 1, then guide_Start on
			// ExitApplication, before this screen closes.
			MainActivity.mDeviceGuideToMeasure.onGuideToMeasure(1, 1);
			ExitApplication.getInstance().guide_Start();
			finish();
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
