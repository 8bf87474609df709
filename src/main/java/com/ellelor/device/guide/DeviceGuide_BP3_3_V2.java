/*
 * Shows a guide page that waits for the device to connect instead of offering a start button. It
 * watches in two ways. A receiver, registered in onCreate and unregistered in onDestroy, reacts to
 * a "connected" broadcast whose type extra contains "BP3M". onResume checks UsbDeviceManager for
 * an existing BP control. Either path runs the same hand-off as DeviceGuide_BP3_3's start button
 * (the MainActivity callback with 1 and 11, then guide_Start) and finishes the page. Back returns
 * to DeviceGuide_BP3_2.
 */
package com.ellelor.device.guide;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.communication.manager.UsbDeviceManager;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.ExitApplication;
import com.ellelor.main.MainActivity;
import com.ellelor.utils.ImageUtils;

import prireVel.V2.R;

public class DeviceGuide_BP3_3_V2 extends Activity implements  View.OnClickListener {
	protected static final String TAG = "DeviceGuide_BP3_3_V2";
	
	private ImageView back_Img;
	private TextView title_tv, txt_tv, txt_tv2, skip_tv, next_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_guide_bp3_3_v2);
		
		// mReceiver is a field initialized when the object is constructed, so it is already
		// non-null when it is registered here, before any views exist.
		initReceiver();

		RelativeLayout activty_rel = (RelativeLayout) findViewById(R.id.device_guide_bp3_3_v2_layout);
		Drawable activty_drawable = ImageUtils.getDrawableBySaveMemory(R.drawable.device_guide_bp3_3_v2);
		activty_rel.setBackground(activty_drawable);

		title_tv = (TextView) findViewById(R.id.device_guide_bp3_3_v2_title);
		title_tv.setTypeface(AppsDeviceParameters.typeFace);
		title_tv.setText(getResources().getString(R.string.device_guide_bp3_1_title));

		txt_tv = (TextView) findViewById(R.id.device_guide_bp3_3_v2_txt);
		txt_tv.setTypeface(AppsDeviceParameters.typeFace);
		txt_tv.setText(getResources().getString(R.string.device_guide_bp3_3_v2_txt));

		// txt_tv is reused for three views, so after onCreate the field refers only to the last
		// one; the earlier views keep their font and text because they live in the layout.
		txt_tv = (TextView) findViewById(R.id.device_guide_bp3_3_v2_txt1);
		txt_tv.setTypeface(AppsDeviceParameters.typeFace_light);
		txt_tv.setText(getResources().getString(R.string.device_guide_bp3_3_v2_txt1));

		txt_tv = (TextView) findViewById(R.id.device_guide_bp3_3_v2_txt2);
		txt_tv.setTypeface(AppsDeviceParameters.typeFace_light);
		txt_tv.setText(getResources().getString(R.string.device_guide_bp3_3_v2_txt2));

		back_Img = (ImageView) findViewById(R.id.device_guide_bp3_3_v2_back);
		back_Img.setOnClickListener(this);

		skip_tv = (TextView) findViewById(R.id.device_guide_bp3_3_v2_skip);
		skip_tv.setTypeface(AppsDeviceParameters.typeFace);
		skip_tv.setText(getResources().getString(R.string.device_guide_bp3_1_skip));
		skip_tv.setOnClickListener(this);
		skip_tv.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// This covers a connection that already exists when the page comes to the front, which the
		// receiver cannot see because it only gets broadcasts sent after registration. The check
		// runs on every resume, including the first one right after onCreate.
		if ( UsbDeviceManager.getInstance().getUsbControlForBP() != null){
			MainActivity.mDeviceGuideToMeasure.onGuideToMeasure(1, 11);
			ExitApplication.getInstance().guide_Start();
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// This undoes the registerReceiver in onCreate; without it the receiver would outlive the
		// activity and leak.
		unReceiver();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back reopens the second page with the reverse slide and finishes this one.
		case R.id.device_guide_bp3_3_v2_back:
			startActivity(new Intent(DeviceGuide_BP3_3_V2.this,
					DeviceGuide_BP3_2.class));
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_right_out);
			finish();
			break;
		}
	}
	
	private void unReceiver() {
		unregisterReceiver(mReceiver);
    }
 
    private void initReceiver() {
    	IntentFilter filter = new IntentFilter();
		filter.addAction("com.ellelor.msg.devicemanager.connected");
		registerReceiver(mReceiver, filter);
		
	}
    
	BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context mcontext, Intent intent) {
			if ("com.ellelor.msg.devicemanager.connected".equals(intent.getAction())) {
				String mac = intent
						.getStringExtra("com.ellelor.msg.devicemanager.type");
				
				Log.i(TAG, "有设备类型为 "+ mac + " 的设备连接上了");
				// The match uses contains, not equals, so any type string with BP3M inside it
				// matches, whether "BP3M" itself or a longer name that includes it.
				if (mac.contains("BP3M")) {
					Log.i(TAG, "匹配上了!准备跳Start");
					MainActivity.mDeviceGuideToMeasure.onGuideToMeasure(1, 11);
					ExitApplication.getInstance().guide_Start();
					// Finishing leads to onDestroy, which unregisters this receiver.
					finish();
				}
			}
		}
	};
}
