/*
 * Shows one page of a step-by-step device guide: a full-screen background image, a title and two
 * text blocks in the app's shared typefaces, plus back and next controls. onCreate inflates the
 * layout and styles the views. It then adjusts the text margins for a handful of known screen
 * sizes. onClick moves to the previous or following guide page with a slide animation and finishes
 * this one, so the pages replace each other instead of piling up on the back stack.
 */
package com.ellelor.device.guide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.ImageUtils;

import prireVel.V2.R;

public class DeviceGuide_BP3_2 extends Activity implements  View.OnClickListener
{
	private ImageView back_Img;
	private TextView title_tv,txt_tv,txt_tv2,skip_tv,next_tv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, otherwise Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_guide_bp3_2);
		
		RelativeLayout activty_rel = (RelativeLayout) findViewById(R.id.device_guide_bp3_layout);
		Drawable activty_drawable = ImageUtils.getDrawableBySaveMemory(R.drawable.device_guide_bp3_2);
		// setBackground exists only from API level 16, so older releases fall back to the
		// deprecated setBackgroundDrawable, which does the same job.
		if (android.os.Build.VERSION.SDK_INT >= 16)
		{
			activty_rel.setBackground(activty_drawable);
		} else
		{
			activty_rel.setBackgroundDrawable(activty_drawable);
		}
		
		title_tv = (TextView) findViewById(R.id.device_guide_bp3_2_title);
		title_tv.setTypeface(AppsDeviceParameters.typeFace);
		// The title, skip and next labels reuse the first page's string resources; only the two
		// body texts use strings of their own.
		title_tv.setText(getResources().getString(R.string.device_guide_bp3_1_title));
		
		txt_tv = (TextView) findViewById(R.id.device_guide_bp3_2_txt);
		txt_tv.setTypeface(AppsDeviceParameters.typeFace_light);
		txt_tv.setText(getResources().getString(R.string.device_guide_bp3_2_txt));

		txt_tv2 = (TextView) findViewById(R.id.device_guide_bp3_2_txt1);
		txt_tv2.setTypeface(AppsDeviceParameters.typeFace_light);
		txt_tv2.setText(getResources().getString(R.string.device_guide_bp3_2_txt1));

		back_Img = (ImageView) findViewById(R.id.device_guide_bp3_2_back);
		back_Img.setOnClickListener(this);
		
		skip_tv = (TextView) findViewById(R.id.device_guide_bp3_2_skip);
		skip_tv.setTypeface(AppsDeviceParameters.typeFace);
		skip_tv.setText(getResources().getString(R.string.device_guide_bp3_1_skip));
		skip_tv.setOnClickListener(this);
		skip_tv.setVisibility(View.GONE);
		
		next_tv = (TextView) findViewById(R.id.device_guide_bp3_2_button);
		next_tv.setText(getResources().getString(R.string.device_guide_bp3_1_next));
		next_tv.setOnClickListener(this);

		//适配代码
		if (AppsDeviceParameters.screenWidth == 480 && AppsDeviceParameters.screenHeigh == 800) {
			MarginLayoutParams mParams_txt = (MarginLayoutParams) txt_tv.getLayoutParams();
			mParams_txt.setMargins(35, 65, 35, 0);
			txt_tv.setLayoutParams(mParams_txt);

			MarginLayoutParams mParams_txt2 = (MarginLayoutParams) txt_tv2.getLayoutParams();
			mParams_txt2.setMargins(35, 380, 35, 0);
			txt_tv2.setLayoutParams(mParams_txt2);

		} else if ( AppsDeviceParameters.screenWidth == 540 && AppsDeviceParameters.screenHeigh == 888) {
			MarginLayoutParams mParams_txt = (MarginLayoutParams) txt_tv.getLayoutParams();
			mParams_txt.setMargins(35, 80, 35, 0);
			txt_tv.setLayoutParams(mParams_txt);

			MarginLayoutParams mParams_txt2 = (MarginLayoutParams) txt_tv2.getLayoutParams();
			mParams_txt2.setMargins(35, 410, 35, 0);
			txt_tv2.setLayoutParams(mParams_txt2);

		} else if ( AppsDeviceParameters.screenWidth == 720 && AppsDeviceParameters.screenHeigh == 1184) {
			MarginLayoutParams mParams_txt = (MarginLayoutParams) txt_tv.getLayoutParams();
			mParams_txt.setMargins(70, 140, 70, 0);
			txt_tv.setLayoutParams(mParams_txt);

			MarginLayoutParams mParams_txt2 = (MarginLayoutParams) txt_tv2.getLayoutParams();
			mParams_txt2.setMargins(70, 590, 70, 0);
			txt_tv2.setLayoutParams(mParams_txt2);

		} else if ( AppsDeviceParameters.screenWidth == 1440 && AppsDeviceParameters.screenHeigh == 2392) {
			MarginLayoutParams mParams_txt2 = (MarginLayoutParams) txt_tv2.getLayoutParams();
			mParams_txt2.setMargins(140, 1150, 140, 0);
			txt_tv2.setLayoutParams(mParams_txt2);

		}
		else if(Build.MODEL.equals("GT-I9200"))
		{
			MarginLayoutParams mParams_txt = (MarginLayoutParams) txt_tv.getLayoutParams();
			mParams_txt.setMargins(70, 150, 0, 0);
			txt_tv.setLayoutParams(mParams_txt);

			MarginLayoutParams mParams_txt2 = (MarginLayoutParams) txt_tv2.getLayoutParams();
			mParams_txt2.setMargins(70, 640, 0, 0);
			txt_tv2.setLayoutParams(mParams_txt2);
		}
		//1080_1920
		else if (AdaptationUtils.is1080_1920())
		{
			AdaptationUtils.viewToMargin(txt_tv2,-1,-1,140,950,140,0);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.device_guide_bp3_2_back:
			// Going back starts the first page again with a left-in/right-out slide, the reverse
			// of the forward transition.
			startActivity(new Intent(com.ellelor.device.guide.DeviceGuide_BP3_2.this,
					com.ellelor.device.guide.DeviceGuide_BP3_1.class));
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_right_out);
			// Finishing after startActivity removes this page from the back stack, so the system
			// back button does not return to it.
			finish();
			break;
		case R.id.device_guide_bp3_2_skip:
			finish();
			break;
		case R.id.device_guide_bp3_2_button:
			// Next opens DeviceGuide_BP3_3_V2, not DeviceGuide_BP3_3, and slides it in from the
			// right.
			startActivity(new Intent(com.ellelor.device.guide.DeviceGuide_BP3_2.this,
					com.ellelor.device.guide.DeviceGuide_BP3_3_V2.class));
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_left_out);
			finish();
			break;
		}
	}
}
