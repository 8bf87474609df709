/*
 * Pairing-instructions screen of the HS5 walk. Back returns to the screen that led here: the reset
 * screen when Wi-Fi is connected, otherwise the Wi-Fi screen. This mirrors the branch the reset
 * screen takes going forward. Next opens the search screen, and every path finishes this activity.
 */
package com.ellelor.device.guide.hs.hs5;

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
import com.ellelor.utils.Method;

import prireVel.V2.R;

public class Hs5GuideBtPairFragment extends Activity implements OnClickListener {
	private ImageView ivBack;
	private RelativeLayout rlNext;
	private TextView tvTitle;
	private String TAG = "DeviceGuide_HS5_5";

	/**
	 * The empty start value is always replaced in onCreate by the "type" extra, which is null if
	 * that extra is missing.
	 */
	private String mDeviceType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_guide_hs5_5);

		mDeviceType = getIntent().getExtras().getString("type");

		rlNext = (RelativeLayout) findViewById(R.id.device_guide_hs54_button_rel);
		rlNext.setOnClickListener(this);
		ivBack = (ImageView) findViewById(R.id.device_guide_hs54_back);
		ivBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.device_guide_hs54_title);
		if (AppsDeviceParameters.screenWidth == 480 && AppsDeviceParameters.screenHeigh == 800) {
			tvTitle.setTextSize(16);
		}
	}

	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.device_guide_hs54_back:
			// Wi-Fi state is read again when back is tapped. If it has changed since the reset
			// screen, back can land on a different screen than the one the user came from.
			if (Method.isWifiConnected(Hs5GuideBtPairFragment.this)) {
				Intent intent2 = new Intent();
				intent2.putExtra("type", mDeviceType);
				intent2.setClass(Hs5GuideBtPairFragment.this, Hs5GuideResetFragment.class);
				startActivity(intent2);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
				finish();
			} else {
				Intent intent2 = new Intent();
				intent2.putExtra("type", mDeviceType);
				intent2.setClass(Hs5GuideBtPairFragment.this, Hs5GuideWifiFragment.class);
				startActivity(intent2);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
				finish();
			}
			break;
		case R.id.device_guide_hs54_button_rel:
			// Unlike the other transitions, this intent carries no "type" extra. The search screen
			// sets its device types through its own setShowDevice call instead.
			Intent intent1 = new Intent(this,Hs5GuideSearchFragment.class);
			startActivity(intent1);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			finish();
			break;

		default:
			break;
		}
	}
}
