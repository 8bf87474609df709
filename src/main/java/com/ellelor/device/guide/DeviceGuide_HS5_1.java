/*
 * Intro page for HS5 that does not use the base guide classes. It reads the "type" string extra.
 * The next button forwards that value to DeviceGuide_HS5_2 and finishes, while back only finishes.
 * Unlike the BPM1 screens, it does not register with ExitApplication.
 */
package com.ellelor.device.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.main.AppsDeviceParameters;

import prireVel.V2.R;

public class DeviceGuide_HS5_1 extends Activity implements OnClickListener{

	private RelativeLayout rlNext;
	private ImageView ivBack;
	private TextView tvTitle;
	private String mDeviceType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_guide_hs5_1);
		// getExtras() is used without a check, so the launching intent must carry extras. The type
		// itself may be null and is passed on as-is.
		mDeviceType = getIntent().getExtras().getString("type");

		rlNext = (RelativeLayout) findViewById(R.id.device_guide_hs51_button_rel);
		rlNext.setOnClickListener(this);

		ivBack = (ImageView) findViewById(R.id.device_guide_hs51_back);
		ivBack.setOnClickListener(this);

		tvTitle = (TextView) findViewById(R.id.device_guide_hs51_title);
		
		// Only an exact 480 by 800 screen gets the 16sp title. Any other size keeps the size set
		// by the layout.
		if ((AppsDeviceParameters.screenWidth == 480) && (AppsDeviceParameters.screenHeigh == 800)) {
			tvTitle.setTextSize(16);
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.device_guide_hs51_button_rel:
			Intent intent = new Intent();
			intent.putExtra("type", mDeviceType);
			intent.setClass(DeviceGuide_HS5_1.this, DeviceGuide_HS5_2.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_left_out);
			// Finished after the start, so backing out of DeviceGuide_HS5_2 does not return to
			// this page.
			finish();
			break;
		case R.id.device_guide_hs51_back:
			finish();
			break;

		default:
			break;
		}
	}
}
