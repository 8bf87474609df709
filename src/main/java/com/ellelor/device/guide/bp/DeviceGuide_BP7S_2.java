/*
 * Second page of the BP7S setup guide: it shows instruction text and lets the user move between
 * the guide's pages. The back arrow returns to DeviceGuide_BP7S_1 and the button moves on to
 * DeviceGuide_BP7S_3. Each of these finishes this activity, so only one guide page stays on the
 * stack. The hardware back key leaves the guide: it calls connectScan(true) and then closes.
 */
package com.ellelor.device.guide.bp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.connect.ConnectManager;
import com.ellelor.main.AppsDeviceParameters;

import prireVel.V2.R;

public class DeviceGuide_BP7S_2 extends Activity implements View.OnClickListener {
	private String TAG = "DeviceGuide_BP7S_2";
	private RelativeLayout device_guide_bp7s_1_background_rel;
	private TextView title_tv, txt_tv, skip_tv, rel1_btn1;
	private ImageView back_Img;
	private Animation operatingAnim;
	private LinearInterpolator lin;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_guide_bp7s2);
		
		device_guide_bp7s_1_background_rel = (RelativeLayout) findViewById(R.id.device_guide_bp7s2_1_background_rel);
		
		title_tv = (TextView) findViewById(R.id.device_guide_bp7s_1_title);
		title_tv.setTypeface(AppsDeviceParameters.typeFace);
		title_tv.setText(getResources().getString(R.string.device_guide_bp7s_1_title));
		txt_tv = (TextView) findViewById(R.id.device_guide_bp7s2_1_txt);
		txt_tv.setTypeface(AppsDeviceParameters.typeFace_light);
		
		back_Img = (ImageView) findViewById(R.id.device_guide_bp7s_1_back);
		back_Img.setOnClickListener(this);
		skip_tv = (TextView) findViewById(R.id.device_guide_bp7s_1_skip);
		skip_tv.setTypeface(AppsDeviceParameters.typeFace);
		skip_tv.setText(getResources().getString(R.string.device_guide_bp3L_1_skip));
		skip_tv.setOnClickListener(this);
		// Skip is hidden on this page, so the skip case in onClick only runs if something later
		// makes it visible.
		skip_tv.setVisibility(View.GONE);
		
		rel1_btn1 = (TextView) findViewById(R.id.device_guide_bp7s2_1_button);
		rel1_btn1.setOnClickListener(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Calling connectScan(true) before finish() makes leaving the guide here behave like
		// DeviceGuide_BP7S_3 closing by any route other than its back arrow. Returning true
		// consumes the key, so the default back handling does not also run.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			ConnectManager.getDefault().connectScan(true);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.device_guide_bp7s_1_back :
			// push_left_in/push_right_out is the reverse of the forward transition, so the user
			// sees the page slide back.
			startActivity(new Intent(this, DeviceGuide_BP7S_1.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			finish();
			break;

		case R.id.device_guide_bp7s2_1_button :
			// This pairs with DeviceGuide_BP7S_3's back arrow, which starts this page again with
			// the opposite animation.
			startActivity(new Intent(this, DeviceGuide_BP7S_3.class));
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			finish();
			break;
		case R.id.device_guide_bp7s_1_skip :
			finish();
			break;
			
		default :
			break;
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
