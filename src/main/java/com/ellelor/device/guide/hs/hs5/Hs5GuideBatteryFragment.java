/*
 * First screen of the HS5 setup walk: it pauses the shared device scan, shows the battery step,
 * and then either moves on to the reset screen or goes back. The device type from the "type" extra
 * is passed on to the next screen. Scanning is switched back on only on the paths that leave the
 * walk.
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

import com.ellelor.connect.ConnectManager;
import com.ellelor.main.AppsDeviceParameters;

import prireVel.V2.R;

public class Hs5GuideBatteryFragment extends Activity implements OnClickListener {
	private ImageView ivBack;
	private RelativeLayout rlNext;
	private TextView tvTitle;
	private String mDeviceType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Scanning is paused while the walk runs. The back button and onBackPressed both turn it
		// back on, but going forward leaves it off.
		ConnectManager.getDefault().connectScan(false);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_guide_hs5_1);
		mDeviceType = getIntent().getExtras().getString("type");

		rlNext = (RelativeLayout) findViewById(R.id.device_guide_hs51_button_rel);
		rlNext.setOnClickListener(this);
		ivBack = (ImageView) findViewById(R.id.device_guide_hs51_back);
		ivBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.device_guide_hs51_title);
		if (AppsDeviceParameters.screenWidth == 480 && AppsDeviceParameters.screenHeigh == 800) {
			tvTitle.setTextSize(16);
		}
	}

	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.device_guide_hs51_back:
			ConnectManager.getDefault().connectScan(true);
			finish();
			break;
		case R.id.device_guide_hs51_button_rel:
			Intent intent1 = new Intent();
			intent1.putExtra("type", mDeviceType);
			intent1.setClass(Hs5GuideBatteryFragment.this, Hs5GuideResetFragment.class);
			startActivity(intent1);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			// Finishing right after starting the next screen keeps only one guide screen on the
			// back stack at a time.
			finish();
			break;

		default:
			break;
		}
	}

	public void onBackPressed() {
		super.onBackPressed();
		ConnectManager.getDefault().connectScan(true);
	}

}
