/*
 * Shows the first static page of the BP3 setup guide. It pauses device scanning, fills in the
 * title and text, and then either leaves the guide or moves on to DeviceGuide_BP3_2. The hardware
 * back key, the back image and skip all turn scanning back on before finishing. The next button
 * hands off to the next page without changing scanning.
 */
package com.ellelor.device.guide.bp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellelor.connect.ConnectManager;
import com.ellelor.main.AppsDeviceParameters;

import prireVel.V2.R;

public class DeviceGuide_BP3_1 extends Activity implements View.OnClickListener {
	private ImageView		back_Img;
	private TextView		next_tv;
	private TextView		skip_tv;
	private TextView		title_tv;
	private TextView		txt_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_guide_bp3_1);
		ConnectManager.getDefault().connectScan(false);
		title_tv = (TextView) findViewById(R.id.device_guide_bp3_1_title);
		title_tv.setTypeface(AppsDeviceParameters.typeFace);
		title_tv.setText(getResources().getString(R.string.device_guide_bp3_1_title));
		txt_tv = (TextView) findViewById(R.id.device_guide_bp3_1_txt);
		txt_tv.setTypeface(AppsDeviceParameters.typeFace_light);
		txt_tv.setText(getResources().getString(R.string.device_guide_bp3_1_txt));
		back_Img = (ImageView) findViewById(R.id.device_guide_bp3_1_back);
		back_Img.setOnClickListener(DeviceGuide_BP3_1.this);
		skip_tv = (TextView) findViewById(R.id.device_guide_bp3_1_skip);
		skip_tv.setTypeface(AppsDeviceParameters.typeFace);
		skip_tv.setText(getResources().getString(R.string.device_guide_bp3_1_skip));
		skip_tv.setOnClickListener(DeviceGuide_BP3_1.this);
		// Skip starts hidden, and no code in this class shows it again.
		skip_tv.setVisibility(View.GONE);
		next_tv = (TextView) findViewById(R.id.device_guide_bp3_1_button);
		next_tv.setText(getResources().getString(R.string.device_guide_bp3_1_next));
		next_tv.setOnClickListener(DeviceGuide_BP3_1.this);

		// Only an exact 480x800 screen gets these pixel margins on the body text (35 left and
		// right, 65 top). All other sizes keep the layout's margins.
		if (AppsDeviceParameters.screenWidth == 480 && AppsDeviceParameters.screenHeigh == 800) {// 小屏幕手机

			ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) txt_tv.getLayoutParams();
			margin.setMargins(35, 65, 35, 0);
			txt_tv.setLayoutParams(margin);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key by returning true, so the default finish is replaced by one that
		// first restores scanning. Other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ConnectManager.getDefault().connectScan(true);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		int KEY = v.getId();
		switch (KEY) {
			case R.id.device_guide_bp3_1_back:

				ConnectManager.getDefault().connectScan(true);
				finish();
				break;
			case R.id.device_guide_bp3_1_skip:
				ConnectManager.getDefault().connectScan(true);
				finish();
				break;
			case R.id.device_guide_bp3_1_button:
				// Finishes after starting page 2 with a slide-in from the right, so back from page
				// 2 does not return here.
				Intent intent = new Intent(DeviceGuide_BP3_1.this, DeviceGuide_BP3_2.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				finish();
				break;
		}

	}

}
