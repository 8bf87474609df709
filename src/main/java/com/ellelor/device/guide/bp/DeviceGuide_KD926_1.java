/*
 * Opening screen of a second guide flow, built like DeviceGuide_KD723_1: it shows the
 * device_guide_kd926_1_txt text and keeps the "type" extra. onResume calls connectScan(false) on
 * ConnectManager. The back key and the back image both call connectScan(true) and finish. Next
 * opens DeviceGuide_KD926_3 with the type and a forward slide, then finishes this screen.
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

public class DeviceGuide_KD926_1 extends Activity implements View.OnClickListener {
	private static final String TAG = DeviceGuide_KD926_1.class.getSimpleName();
	
	private TextView mTV_next;
	private TextView mTV_txt;
	private TextView mTV_title;
	private ImageView mIma_back;
	/**
	 * Replaced in onCreate by the "type" extra and becomes null if the intent lacks it; Next
	 * forwards whatever it holds.
	 */
	private String mDeviceType = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_guide_kd926_1);
		getIntentParameters();
		mTV_title = (TextView) findViewById(R.id.device_guide_kd926_1_title);
		mTV_title.setTypeface(AppsDeviceParameters.typeFace);
		
		mTV_txt = (TextView) findViewById(R.id.device_guide_kd926_1_txt);
		mTV_txt.setTypeface(AppsDeviceParameters.typeFace_light);
		mTV_txt.setText(getResources().getString(R.string.device_guide_kd926_1_txt));
		
		mIma_back = (ImageView) findViewById(R.id.device_guide_kd926_1_back);
		mIma_back.setOnClickListener(this);
		
		mTV_next = (TextView) findViewById(R.id.device_guide_kd926_1_button);
		mTV_next.setText(getResources().getString(R.string.device_guide_bp3_1_next));
		mTV_next.setOnClickListener(this);
	}

	private void getIntentParameters() {
		mDeviceType = getIntent().getStringExtra("type");
		LogUtils.i(TAG, "mDeviceType = "+mDeviceType);
	}
	
	/**
	 * Returning true consumes the back key, so the default back handling never runs; finish is
	 * called directly instead.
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
		case R.id.device_guide_kd926_1_back://返回键
			System.gc();
			ConnectManager.getDefault().connectScan(true);
			finish();
			break;
		case R.id.device_guide_kd926_1_button://next
			Intent intent = new Intent(DeviceGuide_KD926_1.this,DeviceGuide_KD926_3.class);
			// fromActivity is the same fixed string the KD723 screens send. Apart from it, the
			// receiving screen gets only the type, so nothing tells it that it came from here.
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
