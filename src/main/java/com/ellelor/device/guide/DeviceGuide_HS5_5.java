/*
 * Final step of the HS5 guide. Next passes control to the main screen's measurement listener and
 * ends the guide. Back returns to whichever Wi-Fi step fits the current connection. The device
 * type is read from the launching intent and is used only on the way back.
 */
package com.ellelor.device.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.ExitApplication;
import com.ellelor.main.MainActivity;
import com.ellelor.utils.Method;

import prireVel.V2.R;

public class DeviceGuide_HS5_5 extends Activity implements OnClickListener {
	private String TAG = "DeviceGuide_HS5_5";
	private RelativeLayout rlNext;
	private ImageView ivBack;
	private TextView tvTitle;
	
	/**
	 * Starts empty, but onCreate overwrites it with the "type" extra, which may be null.
	 */
	private String mDeviceType="";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_guide_hs5_5);
		
		mDeviceType=getIntent().getExtras().getString("type");
		
		rlNext = (RelativeLayout) findViewById(R.id.device_guide_hs54_button_rel);
		rlNext.setOnClickListener(this);
		ivBack = (ImageView) findViewById(R.id.device_guide_hs54_back);
		ivBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.device_guide_hs54_title);

		if (AppsDeviceParameters.screenWidth == 480
				&& AppsDeviceParameters.screenHeigh == 800) {
			tvTitle.setTextSize(16);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.device_guide_hs54_button_rel:
			
			Log.i(TAG, "MainActivity.mDeviceGuideToMeasure==="+MainActivity.mDeviceGuideToMeasure);
			
			// The listener is a static field on MainActivity and may be unset; the null check then
			// skips the callback instead of failing. The fixed values 4 and 44 are passed as they
			// stand.
			if(MainActivity.mDeviceGuideToMeasure!=null){
				MainActivity.mDeviceGuideToMeasure.onGuideToMeasure(4,44);
			}
			
			// guide_Start runs whether or not the callback fired. This activity then finishes
			// without starting another screen.
			ExitApplication.getInstance().guide_Start();
			
			finish();
			break;
		case R.id.device_guide_hs54_back:
			// Mirrors the forward routing in step 2, which skipped step 3 when Wi-Fi was
			// connected. So back goes to step 2 when connected and to step 3 otherwise.
			if(Method.isWifiConnected(DeviceGuide_HS5_5.this)){
				Intent next = new Intent();
				next.putExtra("type", mDeviceType);
				next.setClass(DeviceGuide_HS5_5.this, DeviceGuide_HS5_2.class);
				startActivity(next);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
				finish();
			}else {
				Intent next = new Intent();
				next.putExtra("type", mDeviceType);
				next.setClass(DeviceGuide_HS5_5.this, DeviceGuide_HS5_3.class);
				startActivity(next);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
				finish();
				
			}

			break;

		default:
			break;
		}

	}

}
