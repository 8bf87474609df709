/*
 * Final guide screen: shows a title, an instruction text and a start button for the type passed in
 * the "type" extra. It starts a scan for that type as soon as it is created. Text positions are
 * adjusted for a few specific screens. Back returns to DeviceGuide_BP3L_1 or DeviceGuide_BP5_1.
 * Start reports the type through BusManager, calls ExitApplication's guide_Start and closes.
 */
package com.ellelor.device.guide.bp;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellelor.bus.BusManager;
import com.ellelor.connect.ConnectManager;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.ExitApplication;
import com.ellelor.utils.AdaptationUtils;

import prireVel.V2.R;

public class DeviceGuide_BP5_5 extends Activity implements View.OnClickListener{
	private static final String TAG = "DeviceGuide_BP5_5";
	private TextView title_tv;
	private TextView txt_tv;
	private ImageView back_Img;
	private Button start_Btn;
	private String deviceType = "";
	private TextView bptv_start;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView; Android throws if a window feature is requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_guide_bp5_5);
		
		getIntentParameters();
		
		title_tv = (TextView) findViewById(R.id.device_guide_bp5_5_title);
		title_tv.setTypeface(AppsDeviceParameters.typeFace);
		// Default title only; the type check at the end of onCreate replaces it for every
		// recognised type.
		title_tv.setText(getResources().getString(R.string.device_guide_bp5_1_title));
		
		txt_tv = (TextView) findViewById(R.id.device_guide_bp5_5_txt);
		txt_tv.setTypeface(AppsDeviceParameters.typeFace_light);
		txt_tv.setText(getResources().getString(R.string.device_guide_bp3_3_txt));
		
		back_Img = (ImageView) findViewById(R.id.device_guide_bp5_5_back);
		back_Img.setOnClickListener(this);
		
		start_Btn = (Button) findViewById(R.id.device_guide_bp5_5_start_btn);
		start_Btn.setOnClickListener(this);
		
		bptv_start = (TextView) findViewById(R.id.bptv_start);
		// When the localized start label has 7 or more characters it is drawn at 30 instead of the
		// layout size.
		if(getResources().getString(R.string.bptest_Start).length() >=7){
			bptv_start.setTextSize(30);
		}
		// The first matching check wins, in this order: 480x800, then the device model string,
		// then 720x1280, 1080x1920 and 1440x2560. On the last of these only txt_tv moves, and any
		// other screen keeps the layout margins.
		if(AppsDeviceParameters.screenWidth == 480 && AppsDeviceParameters.screenHeigh == 800){
			ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams)txt_tv.getLayoutParams();
			margin.setMargins(35, 520, 35, 0);
			txt_tv.setLayoutParams(margin);
			
			margin = (ViewGroup.MarginLayoutParams)bptv_start.getLayoutParams();
			margin.setMargins(70, 150, 0, 0);
			bptv_start.setLayoutParams(margin);
			
		}else if(Build.MODEL.equals("GT-I9200")){            
			ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams)bptv_start.getLayoutParams();
			margin.setMargins(70, 300, 0, 0);
			bptv_start.setLayoutParams(margin);
			
			AdaptationUtils.viewToMargin(txt_tv, -1, -1, 100, 950, 0, 0);
			
		}else if(AppsDeviceParameters.screenWidth == 720 && AppsDeviceParameters.screenHeigh == 1280){
			AdaptationUtils.viewToMargin(bptv_start, -1, -1, 70, 300, 0, 0);
			AdaptationUtils.viewToMargin(txt_tv, -1, -1, 100, 880, 0, 0);
		}else if(AdaptationUtils.getInstance().is1080_1920(this)){
			AdaptationUtils.viewToMargin(bptv_start, -1, -1, 70, 400, 0, 0);
			AdaptationUtils.viewToMargin(txt_tv, -1, -1, 100, 1350, 0, 0);

		}else if(AdaptationUtils.getInstance().is1440_2560(this)){
			AdaptationUtils.viewToMargin(txt_tv, -1, -1, 180, 1750, 0, 0);
		}
		
		// The scan starts once here rather than in onResume. The first four types need an exact
		// match. The last branch matches any type whose lower-case form contains the given model
		// string. An unmatched type gets no title change and no scan.
		if(deviceType.equals("BP5")){
			title_tv.setText(getResources().getString(R.string.device_guide_bp5_1_title));
			ConnectManager.getDefault().connectScan(33554432L);
			
		}else if(deviceType.equals("BP7S")){
			title_tv.setText(getResources().getString(R.string.device_guide_bp7s_1_title));
			ConnectManager.getDefault().connectScan(16777216L);
			
		}else if(deviceType.equals("BP7")){
			title_tv.setText(getResources().getString(R.string.device_guide_bp7_1_title));
			ConnectManager.getDefault().connectScan(67108864L);
			
		}else if(deviceType.equals("BP3L")){
			title_tv.setText(getResources().getString(R.string.device_guide_bp3L_1_title));
			ConnectManager.getDefault().connectScan(32L);
		}else if(deviceType.toLowerCase().contains("kn-550bt")){
			title_tv.setText(getResources().getString(R.string.device_guide_550bt_1_title));
			ConnectManager.getDefault().connectScan(128L);
		}
	}
	
	private void getIntentParameters(){
		Intent intent = getIntent();
		deviceType = intent.getStringExtra("type");
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.device_guide_bp5_5_back:
			// Uses contains, so any type that includes that substring goes to DeviceGuide_BP3L_1.
			// All other types go to DeviceGuide_BP5_1, and both carry the type extra on.
			if(deviceType.contains("BP3L")){
				Intent intent_1 = new Intent(this, DeviceGuide_BP3L_1.class);
				intent_1.putExtra("type", deviceType);
				startActivity(intent_1);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			}else{
				Intent intent_1 = new Intent(this, DeviceGuide_BP5_1.class);
				intent_1.putExtra("type", deviceType);
				startActivity(intent_1);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			}
			
			finish();
			break;
			
		case R.id.device_guide_bp5_5_start_btn:
			// Each matched type is passed on under its own name, while the last branch always
			// sends one fixed upper-case name however the type was cased. For an unmatched type
			// nothing is sent, but guide_Start and finish still run.
			if(deviceType.equals("BP5")){
				BusManager.getDefault().ChangeMenuChoise("BP5");
			}else if(deviceType.equals("BP7S")){
				BusManager.getDefault().ChangeMenuChoise("BP7S");
			}else if(deviceType.equals("BP7")){
				BusManager.getDefault().ChangeMenuChoise("BP7");
			}else if(deviceType.equals("BP3L")){
				BusManager.getDefault().ChangeMenuChoise("BP3L");
			}else if(deviceType.toLowerCase().contains("kn-550bt")){
				BusManager.getDefault().ChangeMenuChoise("KN-550BT");
			}
			
			ExitApplication.getInstance().guide_Start();
			finish();
			break;
		}
	}
	
}
