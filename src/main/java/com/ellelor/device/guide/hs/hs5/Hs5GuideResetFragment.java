/*
 * Reset-instructions screen of the HS5 walk, reached from the battery screen. Next branches on
 * Method.isWifiConnected: when connected it goes straight to pairing, otherwise to the Wi-Fi
 * screen. Back returns to the battery screen. The layout reuses the battery screen's hs51 ids for
 * the button, back arrow and title, so the click cases match those ids.
 */
package com.ellelor.device.guide.hs.hs5;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.Method;

import prireVel.V2.R;

public class Hs5GuideResetFragment extends Activity implements OnClickListener {
	private ImageView ivBack;
	private RelativeLayout rlNext;
	private TextView tvTitle;
	private TextView tvTxt2;
	private String mDeviceType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_guide_hs5_2);
		mDeviceType = getIntent().getExtras().getString("type");

		rlNext = (RelativeLayout) findViewById(R.id.device_guide_hs51_button_rel);
		rlNext.setOnClickListener(this);
		ivBack = (ImageView) findViewById(R.id.device_guide_hs51_back);
		ivBack.setOnClickListener(this);
		tvTxt2 = (TextView) findViewById(R.id.device_guide_hs52_txt);
		tvTitle = (TextView) findViewById(R.id.device_guide_hs51_title);
		// Screen-specific margins for the lower text are tried in order, and only the first match
		// applies. A 480x800 screen gets 50/355/50/0 plus a smaller title. Failing that, model
		// GT-I9200 gets 60/640/60/0. Failing that, a screen for which is1080_1920 returns true
		// goes through AdaptationUtils.viewToMargin. A 480x800 GT-I9200 therefore takes the first
		// set.
		if (AppsDeviceParameters.screenWidth == 480 && AppsDeviceParameters.screenHeigh == 800) {
			MarginLayoutParams params = (MarginLayoutParams) tvTxt2.getLayoutParams();
			params.setMargins(50, 355, 50, 0);
			tvTxt2.setLayoutParams(params);
			tvTitle.setTextSize(16);
		} else if (Build.MODEL.equals("GT-I9200")) {
			MarginLayoutParams params = (MarginLayoutParams) tvTxt2.getLayoutParams();
			params.setMargins(60, 640, 60, 0);
			tvTxt2.setLayoutParams(params);
		} else if (AdaptationUtils.getInstance().is1080_1920(this)) {
			AdaptationUtils.viewToMargin(tvTxt2, -1, -1, 148, 950, 148, 0);
		}
	}

	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.device_guide_hs51_back:
			Intent intent2 = new Intent();
			intent2.putExtra("type", mDeviceType);
			intent2.setClass(Hs5GuideResetFragment.this, Hs5GuideBatteryFragment.class);
			startActivity(intent2);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			finish();
			break;
		case R.id.device_guide_hs51_button_rel:
			// Connection is checked at the moment of the tap. The pairing screen's back button
			// repeats this check to pick where it returns.
			if(Method.isWifiConnected(this)){
				Intent intent1 = new Intent();
				intent1.putExtra("type", mDeviceType);
				intent1.setClass(Hs5GuideResetFragment.this, Hs5GuideBtPairFragment.class);
				startActivity(intent1);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				finish();
			}else{
				Intent intent1 = new Intent();
				intent1.putExtra("type", mDeviceType);
				intent1.setClass(Hs5GuideResetFragment.this, Hs5GuideWifiFragment.class);
				startActivity(intent1);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				finish();
			}
		
			break;

		default:
			break;
		}
	}
}
