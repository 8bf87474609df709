/*
 * Shows a later step of the BP5/BP7 guide: onCreate reads the "type" extra, sets one fixed
 * instruction text, and for "BP5" or "BP7" sets the shared background and that device's title.
 * onClick goes back to DeviceGuide_BP5_2 or forward to DeviceGuide_BP5_4, forwarding deviceType
 * and finishing this page each time.
 */
package com.ellelor.device.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.main.AppsDeviceParameters;

import prireVel.V2.R;

/**
 * 
 * BP5 引导页
 * 
 */
public class DeviceGuide_BP5_3 extends Activity implements OnClickListener {
	private static final String TAG = null;

	private String deviceType = "";

	private RelativeLayout bg_rel;

	private ImageView back_Img;
	private TextView title_tv;
	private TextView skip_tv;
	private TextView next_tv;

	private TextView txt_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_guide_bp5_3);
		getIntentParameters();
		bg_rel = (RelativeLayout) findViewById(R.id.device_guide_bp5_3_rel);
		title_tv = (TextView) findViewById(R.id.device_guide_bp5_3_title);
		title_tv.setTypeface(AppsDeviceParameters.typeFace);

		txt_tv = (TextView) findViewById(R.id.device_guide_bp5_3_txt);
		txt_tv.setTypeface(AppsDeviceParameters.typeFace_light);
		// The instruction text is the same for every device type; only background and title depend
		// on deviceType.
		txt_tv.setText(getResources().getString(R.string.device_guide_hs5_txt3_1));

		back_Img = (ImageView) findViewById(R.id.device_guide_bp5_3_back);
		back_Img.setOnClickListener(this);
		skip_tv = (TextView) findViewById(R.id.device_guide_bp5_3_skip);
		skip_tv.setTypeface(AppsDeviceParameters.typeFace);
		skip_tv.setText(getResources().getString(R.string.device_guide_bp3_1_skip));
		skip_tv.setOnClickListener(this);
		// Skip stays hidden here too, so its click case is not normally reached.
		skip_tv.setVisibility(View.GONE);
		next_tv = (TextView) findViewById(R.id.device_guide_bp5_3_button);
		next_tv.setText(getResources().getString(R.string.device_guide_bp3_1_next));
		next_tv.setOnClickListener(this);

		// Both recognised types use the same background drawable; any other type, such as "BP7S",
		// keeps the layout's default background and title.
		if (deviceType.equals("BP5")) {
			bg_rel.setBackgroundResource(R.drawable.device_guide_bp5_3);
			title_tv.setText(getResources().getString(R.string.device_guide_bp5_1_title));
		}else if(deviceType.equals("BP7")){
			bg_rel.setBackgroundResource(R.drawable.device_guide_bp5_3);
			title_tv.setText(getResources().getString(R.string.device_guide_bp7_1_title));
		}
	}

	private void getIntentParameters() {
		deviceType = getIntent().getStringExtra("type");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Passes the type back so DeviceGuide_BP5_2 rebuilds the same device's layout, sliding in
		// reverse.
		case R.id.device_guide_bp5_3_back:// 返回上一页
			Intent guide7_4 = new Intent();
			guide7_4.setClass(DeviceGuide_BP5_3.this, DeviceGuide_BP5_2.class);
			guide7_4.putExtra("type", deviceType);
			startActivity(guide7_4);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			finish();
			break;
		case R.id.device_guide_bp5_3_skip:// 跳过
			finish();
			break;
		// Next goes on to the search page, with the forward slide animation.
		case R.id.device_guide_bp5_3_button:// 下一步 去配对页面
			Log.i(TAG, "蓝牙开启,跳转到配对页");
			// Forwards the type so DeviceGuide_BP5_4 serves the same device; finish drops this
			// page from the back stack.
			Intent p = new Intent(this, DeviceGuide_BP5_4.class);
			p.putExtra("type", deviceType);
			startActivity(p);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			finish();
			break;
		}
	}

}
