/*
 * First screen of a setup guide: it shows instruction text, keeps the "type" extra it was started
 * with and passes it on, and toggles scanning on ConnectManager. onResume calls connectScan(false)
 * each time the screen comes up. Leaving by the back key or the back image calls connectScan(true)
 * before finishing. Next opens DeviceGuide_KD723_3 and finishes this screen without that call.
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

public class DeviceGuide_KD723_1 extends Activity implements View.OnClickListener{
	
	private static final String TAG = "DeviceGuide_KD723_1";
	
	private TextView mTV_next;
	private TextView mTV_txt;
	private TextView mTV_title;
	private ImageView mIma_back;
	/**
	 * Overwritten in onCreate by the "type" extra. It becomes null when the extra is absent, and
	 * that null is forwarded unchanged.
	 */
	private String mDeviceType = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_guide_kd723_1);
		getIntentParameters();
		mTV_title = (TextView) findViewById(R.id.device_guide_kd723_1_title);
		mTV_title.setTypeface(AppsDeviceParameters.typeFace);
		
		mTV_txt = (TextView) findViewById(R.id.device_guide_kd723_1_txt);
		mTV_txt.setTypeface(AppsDeviceParameters.typeFace_light);
		mTV_txt.setText(getResources().getString(R.string.device_guide_kd723_1_txt));
		
		mIma_back = (ImageView) findViewById(R.id.device_guide_kd723_1_back);
		mIma_back.setOnClickListener(this);
		
		mTV_next = (TextView) findViewById(R.id.device_guide_kd723_1_button);
		mTV_next.setText(getResources().getString(R.string.device_guide_bp3_1_next));
		mTV_next.setOnClickListener(this);
	}

	private void getIntentParameters() {
		mDeviceType = getIntent().getStringExtra("type");
		LogUtils.i(TAG, "mDeviceType = "+mDeviceType);
	}
	
	/**
	 * Returns true to consume the back key, so the default back handling does not also run after
	 * finish.
	 */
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
		case R.id.device_guide_kd723_1_back://返回键
			System.gc();
			ConnectManager.getDefault().connectScan(true);
			finish();
			break;
		case R.id.device_guide_kd723_1_button://next
			LogUtils.i(TAG, "点击Next 蓝牙为开启状态 跳转到配对页");
			Intent intent = new Intent(DeviceGuide_KD723_1.this,DeviceGuide_KD723_3.class);
			// Forwards the type so the next screen can pass it on again. Finishing here removes
			// this screen from the back stack, so it is not resumed when the next screen closes.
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
