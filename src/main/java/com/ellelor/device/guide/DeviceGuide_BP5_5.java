/*
 * Final step of the blood-pressure connection guide, shown once the device has connected. onCreate
 * reads the "type" extra, scales the start label for long translations and applies fixed margins
 * for a few known screen sizes or one device model. The back arrow returns to the first guide
 * screen for the type. The start button passes a per-type code to
 * MainActivity.mDeviceGuideToMeasure.onGuideToMeasure, calls
 * ExitApplication.getInstance().guide_Start(), and closes this screen.
 */
package com.ellelor.device.guide;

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

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.ExitApplication;
import com.ellelor.main.MainActivity;
import com.ellelor.utils.AdaptationUtils;

import prireVel.V2.R;

public class DeviceGuide_BP5_5 extends Activity implements View.OnClickListener{

	private TextView title_tv;
	private TextView txt_tv;
	/** 返回按钮  */
	private ImageView back_Img;
	private Button start_Btn;

	private String deviceType = "";
	private TextView bptv_start;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); //去除标题栏
		setContentView(R.layout.device_guide_bp5_5);
		
		getIntentParameters();
		
		title_tv = (TextView)findViewById(R.id.device_guide_bp5_5_title);
		title_tv.setTypeface(AppsDeviceParameters.typeFace);
		// Default title; it is replaced below only when deviceType matches one of the listed
		// types.
		title_tv.setText(getResources().getString(R.string.device_guide_bp5_1_title));
		
		txt_tv = (TextView)findViewById(R.id.device_guide_bp5_5_txt);
		txt_tv.setTypeface(AppsDeviceParameters.typeFace_light);
		txt_tv.setText(getResources().getString(R.string.device_guide_bp3_3_txt));
		
		back_Img = (ImageView)findViewById(R.id.device_guide_bp5_5_back);
		back_Img.setOnClickListener(this);
		
		start_Btn = (Button)findViewById(R.id.device_guide_bp5_5_start_btn);
		start_Btn.setOnClickListener(this);
		
		bptv_start = (TextView)findViewById(R.id.bptv_start);
		// A start string of 7 or more characters is drawn at size 30; for example, a 9-character
		// translation gets 30, a 5-character one keeps the layout size.
		if(this.getResources().getString(R.string.bptest_Start).length() >= 7){
			bptv_start.setTextSize(30);
		}
		
		// Runs before the screen-size branches below, which read the AppsDeviceParameters width
		// and height.
		AdaptationUtils.ShowDetial();//获取屏幕尺寸
		// Branches are tested in order and only the first match applies. Screens that match none
		// keep the layout's own margins.
		if(AppsDeviceParameters.screenWidth == 480 && AppsDeviceParameters.screenHeigh ==800){
			ViewGroup.MarginLayoutParams textParams = (ViewGroup.MarginLayoutParams)txt_tv.getLayoutParams();
			textParams.setMargins(35, 520, 35, 0);
			txt_tv.setLayoutParams(textParams);
			
			ViewGroup.MarginLayoutParams textParamsStart = (ViewGroup.MarginLayoutParams)bptv_start.getLayoutParams();
			textParamsStart.setMargins(70, 150, 0, 0);
			bptv_start.setLayoutParams(textParamsStart);
		}else if(android.os.Build.MODEL.equals("GT-I9200")){

			ViewGroup.MarginLayoutParams textParamsStart = (ViewGroup.MarginLayoutParams)bptv_start.getLayoutParams();
			textParamsStart.setMargins(70, 300, 0, 0);
			bptv_start.setLayoutParams(textParamsStart);
			
			AdaptationUtils.viewToMargin(txt_tv, -1, -1, 100, 950, 0, 0);	

		}else if (AppsDeviceParameters.screenWidth == 720 && AppsDeviceParameters.screenHeigh ==1280) {
			AdaptationUtils.viewToMargin(bptv_start, -1, -1, 70, 300, 0, 0);	
			AdaptationUtils.viewToMargin(txt_tv, -1, -1, 100, 880, 0, 0);
		}else if (AdaptationUtils.is1080_1920()) {
			AdaptationUtils.viewToMargin(bptv_start, -1, -1, 70, 400, 0, 0);	
			AdaptationUtils.viewToMargin(txt_tv, -1, -1, 100, 1350, 0, 0);
		}else if (AdaptationUtils.is1440_2560()) {
			AdaptationUtils.viewToMargin(txt_tv, -1, -1, 180, 1750, 0, 0);
		}
		
		if(deviceType.equals("BP5")){
			title_tv.setText(getResources().getString(R.string.device_guide_bp5_1_title));
		}else if (deviceType.equals("BP7S")) {
			title_tv.setText(getResources().getString(R.string.device_guide_bp7s_1_title));
		}else if (deviceType.equals("BP7")) {
			title_tv.setText(getResources().getString(R.string.device_guide_bp7_1_title));
		}else if (deviceType.equals("BP3L")) {
			title_tv.setText(getResources().getString(R.string.device_guide_bp3L_1_title));
		}else if (deviceType.toLowerCase().contains("550bt")) {
			title_tv.setText(getResources().getString(R.string.device_guide_550bt_1_title));
		}
	}

	/**
	 * 获取Intent传递过来的参数
	 */
	private void getIntentParameters(){
		deviceType = getIntent().getStringExtra("type");
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.device_guide_bp5_5_back:
			
			// Uses contains here, unlike the equals checks elsewhere, so any type that includes
			// "BP3L" goes back to the BP3L guide; every other type returns to DeviceGuide_BP5_1.
			if(deviceType.contains("BP3L")){
				Intent intent_a = new Intent(this, DeviceGuide_BP3L_1.class);
				intent_a.putExtra("type", deviceType);
				startActivity(intent_a);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			}else{
				Intent intent = new Intent(this, DeviceGuide_BP5_1.class);
				intent.putExtra("type", deviceType);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			}
			
			finish();
			break;
			
		case R.id.device_guide_bp5_5_start_btn:
			// Each exact type maps to its own second argument: BP5 is 12, BP7 is 13, BP3L is 14,
			// BP7S is 15, and a "550bt" type is 16. An unmatched type makes no call, but
			// guide_Start and finish still run.
			if(deviceType.equals("BP5")){
				MainActivity.mDeviceGuideToMeasure.onGuideToMeasure(1, 12);
			}else if (deviceType.equals("BP7S")) {
				MainActivity.mDeviceGuideToMeasure.onGuideToMeasure(1, 15);
			}else if (deviceType.equals("BP7")) {
				MainActivity.mDeviceGuideToMeasure.onGuideToMeasure(1, 13);
			}else if (deviceType.equals("BP3L")) {
				MainActivity.mDeviceGuideToMeasure.onGuideToMeasure(1, 14);
			}else if (deviceType.toLowerCase().contains("550bt")) {
				MainActivity.mDeviceGuideToMeasure.onGuideToMeasure(1, 16);
			}
			ExitApplication.getInstance().guide_Start();
			finish();
			break;

		default:
			break;
		}
	}
}
