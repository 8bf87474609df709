/*
 * First Wi-Fi step of the HS5 setup guide. It shows its layout, moves the hint text for a few
 * screen sizes, and sends the user on according to the Wi-Fi state. The device type arrives in the
 * "type" extra and is copied into every outgoing intent, so each later step reads it the same way.
 * Every transition starts the next screen and then finishes this one, so this step is not left
 * behind it.
 */
package com.ellelor.device.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.Method;

import prireVel.V2.R;

public class DeviceGuide_HS5_2 extends Activity implements OnClickListener {
	private RelativeLayout rlNext;
	private ImageView ivBack;
	private TextView tvTitle, tvTxt2;
	/**
	 * Copied from the "type" extra; the launching intent must carry extras or getExtras() fails
	 * here.
	 */
	private String mDeviceType;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_guide_hs5_2);
		mDeviceType = getIntent().getExtras().getString("type");
		rlNext = (RelativeLayout) findViewById(R.id.device_guide_hs51_button_rel);
		rlNext.setOnClickListener(this);
		ivBack = (ImageView) findViewById(R.id.device_guide_hs51_back);
		ivBack.setOnClickListener(this);
		tvTxt2 = (TextView) findViewById(R.id.device_guide_hs52_txt);
		tvTitle = (TextView) findViewById(R.id.device_guide_hs51_title);

		// The branches are tried in order and only the first match applies. A GT-I9200 that
		// reports 480x800 therefore gets the 50, 355, 50, 0 margins and the size-16 title, not its
		// own 640 top margin.
		if (AppsDeviceParameters.screenWidth == 480
				&& AppsDeviceParameters.screenHeigh == 800) {
			ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) tvTxt2.getLayoutParams();
			margin.setMargins(50, 355, 50, 0);
			tvTxt2.setLayoutParams(margin);
			tvTitle.setTextSize(16);
		} else if(Build.MODEL.equals("GT-I9200")) {
			ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) tvTxt2.getLayoutParams();
			margin.setMargins(60, 640, 60, 0);
			tvTxt2.setLayoutParams(margin);
		}else if(AdaptationUtils.is1080_1920()){
			AdaptationUtils.viewToMargin(tvTxt2, -1, -1, 148, 950, 148, 0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.device_guide_hs51_button_rel:
			// With Wi-Fi already connected the guide jumps straight to step 5, skipping steps 3
			// and 4. Otherwise it goes to step 3, which asks for Wi-Fi to be switched on.
			if(Method.isWifiConnected(DeviceGuide_HS5_2.this)){
				Intent next = new Intent();
				next.putExtra("type", mDeviceType);
				next.setClass(DeviceGuide_HS5_2.this, DeviceGuide_HS5_5.class);
				startActivity(next);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_left_out);
				finish();
			}else{
				Intent next = new Intent();
				next.putExtra("type", mDeviceType);
				next.setClass(DeviceGuide_HS5_2.this, DeviceGuide_HS5_3.class);
				startActivity(next);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_left_out);
				finish();
			}

			break;
		// Back returns to step 1 and uses the mirrored slide animations.
		case R.id.device_guide_hs51_back:
			Intent back = new Intent();
			back.putExtra("type", mDeviceType);
			back.setClass(DeviceGuide_HS5_2.this, DeviceGuide_HS5_1.class);
			startActivity(back);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			finish();
			break;

		default:
			break;
		}

	}
}
