/*
 * Shows the first page of a guide shared by several device types. The caller passes a "type"
 * extra, and onCreate uses it to pick the background image and title for "BP5", "BP7S" or "BP7".
 * Next opens DeviceGuide_BP5_2 and forwards the same type plus a "fromActivity" value naming this
 * page. Back and skip both just close the page.
 */
package com.ellelor.device.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.main.AppsDeviceParameters;

import prireVel.V2.R;

public class DeviceGuide_BP5_1 extends Activity implements View.OnClickListener
{
	private static final String TAG = "DeviceGuide_BP5_1";
	private ImageView back_Img;
	private TextView title_tv,txt_tv,skip_tv,next_tv;
	private RelativeLayout bg_rel;
	/**
	 * getIntentParameters overwrites this in onCreate with the intent's "type" extra.
	 */
	private String deviceType = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 不要标题
		setContentView(R.layout.device_guide_bp5_1);
		
		// This must run before the type checks below, which read deviceType.
		getIntentParameters();
		
		bg_rel = (RelativeLayout) findViewById(R.id.device_guide_bp5_1_rel);
		
		//title_tv头的标题
		title_tv = (TextView) findViewById(R.id.device_guide_bp5_1_title);
		title_tv.setTypeface(AppsDeviceParameters.typeFace);
		//txt_tv 主要文字
		txt_tv = (TextView) findViewById(R.id.device_guide_bp5_1_txt);
		txt_tv.setTypeface(AppsDeviceParameters.typeFace_light);
		txt_tv.setText(getResources().getString(R.string.device_guide_bp3_1_txt));
		//头部返回按钮
		back_Img = (ImageView) findViewById(R.id.device_guide_bp5_1_back);
		back_Img.setOnClickListener(this);
		
		//谈导页第一页的skip按钮初始化
		skip_tv = (TextView) findViewById(R.id.device_guide_bp5_1_skip);
		skip_tv.setTypeface(AppsDeviceParameters.typeFace);
		skip_tv.setText(getResources().getString(R.string.device_guide_bp3_1_skip));
		skip_tv.setOnClickListener(this);
		skip_tv.setVisibility(View.GONE);
		
		next_tv = (TextView) findViewById(R.id.device_guide_bp5_1_button);
		next_tv.setText(getResources().getString(R.string.device_guide_bp3_1_next));
		next_tv.setOnClickListener(this);
		
		// equals compares whole strings, so "BP7S" never falls into the "BP7" branch. A type that
		// matches none of the three keeps the layout's background and gets no title from this
		// code.
		if(deviceType.equals("BP5"))
		{
			bg_rel.setBackgroundResource(R.drawable.device_guide_bp5_1);
			title_tv.setText(getResources().getString(R.string.device_guide_bp5_1_title));
		}
		else if(deviceType.equals("BP7S"))
		{
			bg_rel.setBackgroundResource(R.drawable.device_guide_bp7_1);
			title_tv.setText(getResources().getString(R.string.device_guide_bp7s_1_title));
		}
		else if(deviceType.equals("BP7"))
		{
			bg_rel.setBackgroundResource(R.drawable.device_guide_bp7_1);
			title_tv.setText(getResources().getString(R.string.device_guide_bp7_1_title));
		}
	}
	
	private void getIntentParameters()
	{
		deviceType = getIntent().getStringExtra("type");
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.device_guide_bp5_1_back:
			// Back only finishes, unlike the BP3 pages, which start the previous page; whatever
			// sits beneath on the back stack reappears.
			finish();
			break;
		case R.id.device_guide_bp5_1_skip:
			finish();
			break;
		case R.id.device_guide_bp5_1_button:
			Log.i(TAG, "点击Next 蓝牙为开启状态 跳转到配对页");
			Intent intent = new Intent(com.ellelor.device.guide.DeviceGuide_BP5_1.this,
					com.ellelor.device.guide.DeviceGuide_BP5_2.class);
			intent.putExtra("fromActivity", "DeviceGuide_BP5_1");
			// The type is forwarded so the next page gets the same value this one was started
			// with.
			intent.putExtra("type", deviceType);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in,
	                  R.anim.push_left_out);
			finish();
			break;
		}
	}
	
	private void ToDeviceGuide2()
	{
		
	}
}
