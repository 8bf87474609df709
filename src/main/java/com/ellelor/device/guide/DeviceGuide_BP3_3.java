/*
 * Shows the closing page of the same guide, with no coded background: a title, one text and a
 * start button. Start hands over through MainActivity's static callback and ExitApplication's
 * guide_Start, then closes the page. Back reopens the first page, not the second.
 */
package com.ellelor.device.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.ExitApplication;
import com.ellelor.main.MainActivity;

import prireVel.V2.R;

public class DeviceGuide_BP3_3 extends Activity implements  View.OnClickListener
{
	private ImageView back_Img;
	private TextView title_tv,txt_tv;
	private Button start_Btn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_guide_bp3_3);
		
		title_tv = (TextView) findViewById(R.id.device_guide_bp3_3_title);
		title_tv.setTypeface(AppsDeviceParameters.typeFace);
		title_tv.setText(getResources().getString(R.string.device_guide_bp3_1_title));
		
		txt_tv = (TextView) findViewById(R.id.device_guide_bp3_3_txt);
		txt_tv.setTypeface(AppsDeviceParameters.typeFace_light);
		txt_tv.setText(getResources().getString(R.string.device_guide_bp3_3_txt));

		back_Img = (ImageView) findViewById(R.id.device_guide_bp3_3_back);
		back_Img.setOnClickListener(this);
		
		start_Btn = (Button) findViewById(R.id.device_guide_bp3_3_start_btn);
		start_Btn.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.device_guide_bp3_3_back:
			startActivity(new Intent(com.ellelor.device.guide.DeviceGuide_BP3_3.this,
					com.ellelor.device.guide.DeviceGuide_BP3_1.class));
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_right_out);
			finish();
			break;
		case R.id.device_guide_bp3_3_start_btn:
			// mDeviceGuideToMeasure is a static field of MainActivity; if it is still null when
			// this runs, this line throws a NullPointerException. The arguments 1 and 11 are
			// passed on as they stand.
			MainActivity.mDeviceGuideToMeasure.onGuideToMeasure(1, 11);
			ExitApplication.getInstance().guide_Start();
			// Finishing after the hand-off keeps this page off the back stack.
			finish();
			break;
		}
	}
}
