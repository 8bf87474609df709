/*
 * Second screen of the HS6/HS5S guide, where the user starts a camera scan. onCreate loads a
 * background bitmap and title for the device type, then shrinks text for long strings and for one
 * screen and locale combination; onDestroy frees that bitmap. The scan button opens
 * CaptureActivity only when camera permission is available; otherwise it asks for the permission
 * through the base permission activity. Back picks its destination from the Wi-Fi state.
 */
package com.ellelor.device.guide;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.Zxing.CaptureActivity;
import com.ellelor.baseclass.BasePermissionActivity;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.ImageTools;
import com.ellelor.utils.Method;

import prireVel.V2.R;

import java.util.Locale;

public class DeviceGuide_HS6_HS5S_2 extends BasePermissionActivity implements OnClickListener{
	
	private static final String TAG = "DeviceGuide_HS6_2";
	private TextView mTV_title,mTV_txt,mTV_skip,mTV_next;
	private String mDeviceType="";
	
	/**
	 * Decoded background for the current type. It is kept in a field so onDestroy can recycle it
	 * when the activity ends.
	 */
	private Bitmap readBitMap;
	private ImageView mIma_back;
	private RelativeLayout mReldevice_guide_hs6_2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_guide_hs6_2);
		// Read with getStringExtra, so a missing extra gives null. The equals calls below
		// therefore need "type" to be present.
		mDeviceType=getIntent().getStringExtra("type");
		
		mTV_title = (TextView) findViewById(R.id.device_guide_hs6_2_title);
		mTV_title.setTypeface(AppsDeviceParameters.typeFace);
		if(mDeviceType.equals("HS5S")){
			readBitMap = ImageTools.readBitMap(this,
					R.drawable.device_guide_hs5s_2);
			mTV_title.setText(getResources().getString(R.string.device_guide_hs5s_title));
			// Long titles get a smaller font. A title string over 28 characters, for example a
			// 30-character translation, is drawn at size 16, while 28 or fewer keeps the layout
			// size.
			if(getResources().getString(R.string.device_guide_hs5s_title).length() > 28){
				mTV_title.setTextSize(16);
			}
		}else if(mDeviceType.equals("HS6")){
			readBitMap = ImageTools.readBitMap(this,
					R.drawable.device_guide_hs6_2);
			mTV_title.setText(getResources().getString(R.string.device_guide_hs6_title));
			if(getResources().getString(R.string.device_guide_hs6_title).length() > 28){
				mTV_title.setTextSize(16);
			}
		}

		// The bitmap is wrapped with the activity's Resources so the drawable uses the screen's
		// density.
		BitmapDrawable bd = new BitmapDrawable(getResources(), readBitMap);
		mReldevice_guide_hs6_2=(RelativeLayout) findViewById(R.id.device_guide_hs6_2);
		mReldevice_guide_hs6_2.setBackgroundDrawable(bd);
		
		
		mTV_txt = (TextView) findViewById(R.id.device_guide_hs6_2_txt);
		mTV_txt.setTypeface(AppsDeviceParameters.typeFace_light);
		mTV_txt.setText(getResources().getString(R.string.device_guide_hs6_2_txt));
		
		mIma_back = (ImageView) findViewById(R.id.device_guide_hs6_2_back);
		mIma_back.setOnClickListener(this);
		
		mTV_skip = (TextView) findViewById(R.id.device_guide_hs6_2_skip);
		mTV_skip.setTypeface(AppsDeviceParameters.typeFace);
		mTV_skip.setText(getResources().getString(R.string.device_guide_bp3_1_skip));
		mTV_skip.setOnClickListener(this);
		mTV_skip.setVisibility(View.GONE);
		
		mTV_next = (TextView) findViewById(R.id.device_guide_hs6_2_button);
		mTV_next.setText(getResources().getString(R.string.device_guide_hs6_2_btn));
		// The button label follows the same rule with a lower limit: more than 20 characters sets
		// size 16.
		if(getResources().getString(R.string.device_guide_hs6_2_btn).length() > 20){
			mTV_next.setTextSize(16);
		}
		
        RelativeLayout mRelHS4_2 = (RelativeLayout) findViewById(R.id.device_guide_hs6_2_button_rel);
        mRelHS4_2.setOnClickListener(this);
        // Runs after the length checks, so on a 480x800 screen in French or German it overrides
        // them. The title becomes 12 and the button 16, whatever the string lengths.
        if(AppsDeviceParameters.screenWidth==480&&AppsDeviceParameters.screenHeigh==800){
    		if(Locale.getDefault().getLanguage().equals("fr")||Locale.getDefault().getLanguage().equals("de")){
    			mTV_title.setTextSize(12);
    			mTV_next.setTextSize(16);
    		}
    	}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The isRecycled check stops a second recycle. System.gc only requests a collection once
		// the pixels are released.
		if (!readBitMap.isRecycled()) {
			readBitMap.recycle();
			System.gc(); 
			Log.i(TAG, "回收背景图片内存");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.device_guide_hs6_2_back:
			// With Wi-Fi on, back leaves the guide for device selection and passes no type. With
			// Wi-Fi off it returns to step 1 with the type, so that screen can choose its title
			// again.
			if(Method.isOpenWiFi(DeviceGuide_HS6_HS5S_2.this)){
				Intent intent = new Intent(DeviceGuide_HS6_HS5S_2.this,
						SelectNewDeviceActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_right_out);
			}else{
				Intent intent = new Intent(DeviceGuide_HS6_HS5S_2.this,
						DeviceGuide_HS6_HS5S_1.class);
				intent.putExtra("type", mDeviceType);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_right_out);
			}

			finish();
			break;
		case R.id.device_guide_hs6_2_skip:
			finish();
			break;
		case R.id.device_guide_hs6_2_button_rel:
			// With permission the scanner receives the type and this screen finishes. Without it,
			// only the permission request is made and this screen stays open.
			if (isCameraPermissionAvailable()) {
				Intent intent = new Intent(this, CaptureActivity.class);
				intent.putExtra("type", mDeviceType);
				startActivity(intent);
				finish();
			} else {
				requestCameraPermission();
			}
			break;

		default:
			break;
		}
		
	}
}
