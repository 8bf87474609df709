/*
 * Middle screen of the second guide flow: it shows step text, keeps the "type" extra and toggles
 * ConnectManager scanning. It calls connectScan(false) on every resume, and connectScan(true) when
 * the hardware back key finishes it. The on-screen back image instead relaunches
 * DeviceGuide_KD926_1 with the type and a reverse slide. Next opens DeviceGuide_KD926_3, and both
 * paths finish this screen.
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
import com.ellelor.main.AppsDeviceParameters;

import prireVel.V2.R;

public class DeviceGuide_KD926_2 extends Activity implements View.OnClickListener{
	private static final String TAG = DeviceGuide_KD926_2.class.getSimpleName();
	
	private TextView mTV_next;
	private TextView mTV_txt;
	private TextView mTV_title;
	private ImageView mIma_back;
	/**
	 * Unlike the other guide screens, this one does not log the value read from the intent; it is
	 * null when no "type" extra was sent.
	 */
	private String mDeviceType = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_guide_kd926_2);
		getIntentParameters();
		mTV_title = (TextView) findViewById(R.id.device_guide_kd926_2_title);
		mTV_title.setTypeface(AppsDeviceParameters.typeFace);
		
		mTV_txt = (TextView) findViewById(R.id.device_guide_kd926_2_txt);
		mTV_txt.setTypeface(AppsDeviceParameters.typeFace_light);
		// The text comes from the device_guide_kd723_2_txt resource, the same string
		// DeviceGuide_KD723_2 shows, not from a kd926-named one.
		mTV_txt.setText(getResources().getString(R.string.device_guide_kd723_2_txt));
		
		mIma_back = (ImageView) findViewById(R.id.device_guide_kd926_2_back);
		mIma_back.setOnClickListener(this);
		
		mTV_next = (TextView) findViewById(R.id.device_guide_kd926_2_button);
		mTV_next.setText(getResources().getString(R.string.device_guide_bp3_1_next));
		mTV_next.setOnClickListener(this);
	}

	private void getIntentParameters() {
		mDeviceType = getIntent().getStringExtra("type");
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
		case R.id.device_guide_kd926_2_back://返回键
			// Starting step one again, rather than finishing back to it, gives it a fresh onCreate
			// that reads the forwarded type.
			Intent intent2 = new Intent(DeviceGuide_KD926_2.this,DeviceGuide_KD926_1.class);
			intent2.putExtra("type", mDeviceType);
			startActivity(intent2);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			finish();
			break;
		case R.id.device_guide_kd926_2_button://next
			Intent intent = new Intent(DeviceGuide_KD926_2.this,DeviceGuide_KD926_3.class);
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
