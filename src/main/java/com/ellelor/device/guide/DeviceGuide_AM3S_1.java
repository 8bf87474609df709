/*
 * Shows the first AM3S guide page, reusing the BP3 first page's layout and strings, with only the
 * body text set to the AM3S wording. Back and the hidden skip button both just finish. Next opens
 * DeviceGuide_BP3_2 with a slide animation and finishes this page.
 */
package com.ellelor.device.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellelor.main.AppsDeviceParameters;

import prireVel.V2.R;

public class DeviceGuide_AM3S_1 extends Activity implements OnClickListener {

	private TextView title_tv , txt_tv;
	private ImageView back_Img;
	
	private TextView skip_tv, next_tv;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_guide_bp3_1);
	
		title_tv = (TextView) findViewById(R.id.device_guide_bp3_1_title);
		title_tv.setTypeface(AppsDeviceParameters.typeFace);
		title_tv.setText(getResources().getString(R.string.device_guide_bp3_1_title));
		
		txt_tv = (TextView) findViewById(R.id.device_guide_bp3_1_txt);
		txt_tv.setTypeface(AppsDeviceParameters.typeFace_light);
		// Only the body text differs from the BP3 page; the title, skip and Next labels use the
		// BP3 strings.
		txt_tv.setText(getResources().getString(R.string.device_guide_am3s_1_txt));
		
		back_Img = (ImageView) findViewById(R.id.device_guide_bp3_1_back);
		back_Img.setOnClickListener(this);
		
		skip_tv = (TextView) findViewById(R.id.device_guide_bp3_1_skip);
		skip_tv.setTypeface(AppsDeviceParameters.typeFace);
		skip_tv.setText(getResources().getString(R.string.device_guide_bp3_1_skip));
		skip_tv.setOnClickListener(this);
		// Skip starts hidden, and its click case does the same as back.
		skip_tv.setVisibility(View.GONE);
		
		next_tv = (TextView) findViewById(R.id.device_guide_bp3_1_button);
		next_tv.setText(getResources().getString(R.string.device_guide_bp3_1_next));
		next_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.device_guide_bp3_1_back:
			finish();
			break;
		case R.id.device_guide_bp3_1_skip:
			finish();
			break;
		case R.id.device_guide_bp3_1_button:
			// Unlike the 550BT flow, no "type" or any other extra is passed to the next page.
			startActivity(new Intent(DeviceGuide_AM3S_1.this,DeviceGuide_BP3_2.class));
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			// Finishing after starting the next page keeps this page off the back stack, so
			// returning needs a new start.
			finish();
			break;
		}
	}

}
