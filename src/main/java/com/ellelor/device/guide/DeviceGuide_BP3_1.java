/*
 * First step of a guide for a BP3 device. It shows a title, an instruction text and a next button
 * in the app's typefaces. Next opens DeviceGuide_BP3_2 with a slide transition and finishes this
 * screen; back and skip only finish it. Skip starts hidden, and nothing here shows it again.
 */
package com.ellelor.device.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellelor.main.AppsDeviceParameters;

import prireVel.V2.R;

public class DeviceGuide_BP3_1 extends Activity implements View.OnClickListener{
	
	private TextView title_tv;//标题栏 设备连接
	private TextView txt_tv;//点击下一步。。。
	private TextView skip_tv;//跳过
	private TextView next_tv;//下一步

	
	private ImageView back_Img;//返回按钮
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_guide_bp3_1);
		
		//设置头标题
		title_tv = (TextView)findViewById(R.id.device_guide_bp3_1_title);
		title_tv.setTypeface(AppsDeviceParameters.typeFace);
		title_tv.setText(this.getResources().getString(R.string.device_guide_bp3_1_title));
		
		txt_tv = (TextView)findViewById(R.id.device_guide_bp3_1_txt);
		txt_tv.setTypeface(AppsDeviceParameters.typeFace_light);
		txt_tv.setText(this.getResources().getString(R.string.device_guide_bp3_1_txt));
		//返回按键
		back_Img = (ImageView)findViewById(R.id.device_guide_bp3_1_back);
		back_Img.setOnClickListener(this);
		
		//跳过
		skip_tv = (TextView)findViewById(R.id.device_guide_bp3_1_skip);
		skip_tv.setTypeface(AppsDeviceParameters.typeFace);
		skip_tv.setText(this.getResources().getString(R.string.device_guide_bp3_1_skip));
		skip_tv.setOnClickListener(this);
		//刚进界面时 隐藏按钮
		skip_tv.setVisibility(View.GONE);;
		
		next_tv = (TextView)findViewById(R.id.device_guide_bp3_1_button);
		next_tv.setText(this.getResources().getString(R.string.device_guide_bp3_1_next));
		next_tv.setOnClickListener(this);
		
		//适配小手机
		if(AppsDeviceParameters.screenWidth==480&&AppsDeviceParameters.screenHeigh==800)
		{
			ViewGroup.MarginLayoutParams relParams = (ViewGroup.MarginLayoutParams)txt_tv.getLayoutParams();
			relParams.setMargins(35, 65, 35, 0);
			txt_tv.setLayoutParams(relParams);
		}
	}

	
	@Override
	public void onClick(View v) {
		// Back and skip both close the screen without setting a result.
		switch (v.getId()) {
		case R.id.device_guide_bp3_1_back:
			finish();
			break;
		case R.id.device_guide_bp3_1_skip:
			finish();
			break;
		case R.id.device_guide_bp3_1_button:
			//下一步BUTTON
			startActivity(new Intent(DeviceGuide_BP3_1.this,DeviceGuide_BP3_2.class));
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			// Finishing after starting the next step keeps this screen off the back stack, so
			// going back from the next step does not return here.
			finish();
			break;
		default:
			break;
		}
	}
}
