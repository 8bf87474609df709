/*
 * Second guide screen with the same pattern as the first: it shows step text, keeps the "type"
 * extra and toggles ConnectManager scanning. onResume calls connectScan(false), and the hardware
 * back key calls connectScan(true) and finishes. The on-screen back image instead relaunches
 * DeviceGuide_KD723_1 with the type and a reverse slide animation, then finishes without the
 * connectScan(true) call. Next goes on to DeviceGuide_KD723_3.
 */
package com.ellelor.device.guide.bp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellelor.connect.ConnectManager;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;

import prireVel.V2.R;

public class DeviceGuide_KD723_2 extends Activity implements View.OnClickListener{
	private static final String TAG = "DeviceGuide_KD723_2";
	
	private TextView mTV_next;
	private TextView mTV_txt;
	private TextView mTV_title;
	private ImageView mIma_back;
	/**
	 * Null after onCreate when the starting intent has no "type" extra; both navigation paths
	 * forward it as is.
	 */
	private String mDeviceType = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_guide_kd723_2);
		getIntentParameters();
		mTV_title = (TextView) findViewById(R.id.device_guide_kd723_2_title);
		mTV_title.setTypeface(AppsDeviceParameters.typeFace);
		
		mTV_txt = (TextView) findViewById(R.id.device_guide_kd723_2_txt);
		mTV_txt.setTypeface(AppsDeviceParameters.typeFace_light);
		mTV_txt.setText(getResources().getString(R.string.device_guide_kd723_2_txt));
		
		mIma_back = (ImageView) findViewById(R.id.device_guide_kd723_2_back);
		mIma_back.setOnClickListener(this);
		
		mTV_next = (TextView) findViewById(R.id.device_guide_kd723_2_button);
		mTV_next.setText(getResources().getString(R.string.device_guide_bp3_1_next));
		mTV_next.setOnClickListener(this);
	}

	private void getIntentParameters() {
		mDeviceType = getIntent().getStringExtra("type");
		LogUtils.i(TAG, "mDeviceType = "+mDeviceType);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ConnectManager.getDefault().connectScan(true);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.device_guide_kd723_2_back://返回键
			// A new DeviceGuide_KD723_1 is started rather than returning to an earlier one, so
			// that screen gets the type again through its intent. Its own onResume then calls
			// connectScan(false) again.
			Intent intent2 = new Intent(DeviceGuide_KD723_2.this,DeviceGuide_KD723_1.class);
			intent2.putExtra("type", mDeviceType);
			startActivity(intent2);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			finish();
			break;
		case R.id.device_guide_kd723_2_button://next
			LogUtils.i(TAG, "点击Next 蓝牙为开启状态 跳转到配对页");
			Intent intent = new Intent(DeviceGuide_KD723_2.this,DeviceGuide_KD723_3.class);
			// The fromActivity value is a fixed string, the same one DeviceGuide_KD723_1 sends,
			// not this class's name.
			intent.putExtra("fromActivity", "DeviceGuide_550BT_1");
			intent.putExtra("type", mDeviceType);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out); 
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		ConnectManager.getDefault().connectScan(false);

		}
	
}
