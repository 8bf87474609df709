/*
 * Bluetooth step of the HS5 guide. Next moves on to step 5 and back returns to step 1. The "type"
 * extra is read before the layout is set and is forwarded in both directions. Each move finishes
 * this activity so it does not stay beneath the new step.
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
import com.ellelor.utils.Method;

import prireVel.V2.R;

public class DeviceGuide_HS5_4 extends Activity implements OnClickListener {
	private RelativeLayout rlNext;
	private ImageView ivBack;
	private TextView tvTitle;
	private String mDeviceType;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDeviceType = getIntent().getExtras().getString("type");
		setContentView(R.layout.device_guide_hs5_4);
		rlNext = (RelativeLayout) findViewById(R.id.device_guide_hs53_button_rel);
		rlNext.setOnClickListener(this);
		ivBack = (ImageView) findViewById(R.id.device_guide_hs53_back);
		ivBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.device_guide_hs53_title);

		// Only the exact 480x800 screen gets the smaller size-16 title.
		if (AppsDeviceParameters.screenWidth == 480
				&& AppsDeviceParameters.screenHeigh == 800) {
			tvTitle.setTextSize(16);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.device_guide_hs53_button_rel:
				
			// Runs the Bluetooth check and then proceeds to step 5 in every case.
			Method.isOpenBluetooth(DeviceGuide_HS5_4.this);
			
				Intent next = new Intent();
				next.putExtra("type", mDeviceType);
				next.setClass(DeviceGuide_HS5_4.this, DeviceGuide_HS5_5.class);
				startActivity(next);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_left_out);
				finish();

			break;
		// Back skips steps 2 and 3 and returns directly to step 1.
		case R.id.device_guide_hs53_back:
			Intent back = new Intent();
			back.putExtra("type", mDeviceType);
			back.setClass(DeviceGuide_HS5_4.this, DeviceGuide_HS5_1.class);
			startActivity(back);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			finish();
			break;

		default:
			break;
		}

	}
}
