/*
 * Second screen of the BP7S guide. It shows a title and an instruction text in the app-wide fonts
 * from AppsDeviceParameters, then sends taps to the next step. Back opens DeviceGuide_BP7S_1 with
 * a left-push transition. The main button opens DeviceGuide_BP7S_3 with a right-push transition.
 * Each path finishes this activity right after starting the next one, so the guide screens replace
 * one another instead of piling up on the back stack.
 */
package com.ellelor.device.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.communication.manager.DeviceManager;
import com.ellelor.communication.manager.DeviceMangerFactory;
import com.ellelor.main.AppsDeviceParameters;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceGuide_BP7S_2 extends Activity implements View.OnClickListener{
    private String TAG = "DeviceGuide_BP7S_2";
    private LinearInterpolator lin;
    private Animation operatingAnim;
    private TextView title_tv;
    private TextView txt_tv;
    private TextView skip_tv;
    private TextView rel1_btn1;
    private ImageView back_Img;
    private RelativeLayout device_guide_bp7s_1_background_rel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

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
		// The skip view is wired to onClick but hidden with GONE, so its case in onClick runs only
		// if the view is made visible again.
		skip_tv.setVisibility(View.GONE);
		
		rel1_btn1 = (TextView) findViewById(R.id.device_guide_bp7s2_1_button);
		rel1_btn1.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.device_guide_bp7s_1_back:
			Intent i = new Intent(this,DeviceGuide_BP7S_1.class);
			startActivity(i);
			// overridePendingTransition has to come right after startActivity to replace the
			// default animation; push_left_in with push_right_out makes the move look like a step
			// backwards.
			this.overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			this.finish();
			break;
		case R.id.device_guide_bp7s_1_skip:
			finish();
			break;
		// The forward path mirrors the back path with the opposite pair of push animations and the
		// same finish, so DeviceGuide_BP7S_3 takes this screen's place.
		case R.id.device_guide_bp7s2_1_button:
			Intent i3 = new Intent(this,DeviceGuide_BP7S_3.class);
			startActivity(i3);
			this.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			this.finish();
		break;
		}	
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	/**
	 * Asks the shared DeviceManager for devices of type "BP7S" that are online. The result is true
	 * only when the returned list is non-null and holds at least one entry; the empty ArrayList
	 * built first is replaced by the call's result.
	 */
	private boolean getConnectedBP7S() {
		boolean isHaveConnectedDevice = false;
		DeviceManager deviceManager = DeviceMangerFactory.getInstance().getDeviceManager();
		List<DeviceManager.DeviceInfo> deviceInfos = new ArrayList<DeviceManager.DeviceInfo>();
		deviceInfos = deviceManager.getOnLineDevice("BP7S");
		if (deviceInfos != null && deviceInfos.size() > 0) {
			Log.i(TAG, "找到此类设备,跳转到测量页,此类型共有可用设备 = " + deviceInfos.size() + " 个");
			isHaveConnectedDevice = true;
		}
		return isHaveConnectedDevice;
	}

}
