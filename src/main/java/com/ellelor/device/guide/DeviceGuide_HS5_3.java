/*
 * Step 3 of the HS5 guide, reached from step 2 when Wi-Fi is not connected. Tapping next checks
 * whether Wi-Fi is on: if it is, the guide moves to step 5, otherwise a dialog keeps the user
 * here. The "type" extra is read in onCreate and passed to whichever screen follows. Each move
 * finishes this activity.
 */
package com.ellelor.device.guide;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.Method;

import prireVel.V2.R;

public class DeviceGuide_HS5_3 extends Activity implements OnClickListener {
	private RelativeLayout rlNext;
	private ImageView ivBack;
	private TextView tvTitle;
	private String mDeviceType;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_guide_hs5_3);
		mDeviceType = getIntent().getExtras().getString("type");
		rlNext = (RelativeLayout) findViewById(R.id.device_guide_hs52_button_rel);
		rlNext.setOnClickListener(this);
		ivBack = (ImageView) findViewById(R.id.device_guide_hs52_back);
		ivBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.device_guide_hs52_title);

		// Only an exact 480x800 screen shrinks the title to 16; every other size keeps the
		// layout's size.
		if (AppsDeviceParameters.screenWidth == 480
				&& AppsDeviceParameters.screenHeigh == 800) {
			tvTitle.setTextSize(16);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.device_guide_hs52_button_rel:
			if(Method.isOpenWiFi(DeviceGuide_HS5_3.this)){
				Intent next = new Intent();
				next.putExtra("type", mDeviceType);
				next.setClass(DeviceGuide_HS5_3.this, DeviceGuide_HS5_5.class);
				startActivity(next);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_left_out);
				finish();
			}else{
				// The dialog cannot be dismissed with back or an outside tap. Its single button
				// only closes it, so the user stays on this step and must tap next again after
				// turning Wi-Fi on.
				String message = getResources().getString(R.string.isopenwifi);
				String positiveButton = getResources().getString(R.string.ok);
				AlertDialog.Builder alert=new AlertDialog.Builder(DeviceGuide_HS5_3.this);
			    alert.setMessage(message)
			         .setCancelable(false)
			         .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
					@Override
						public void onClick(DialogInterface dialog, int which) {	
	                		 dialog.cancel();	
					}
					});
			    
			    AlertDialog alertDialog = alert.create();
			    alertDialog.show();
				// Returning here leaves the activity open, unlike the success path, which finishes
				// it.
				return;
			}


			break;
		// Back always goes to step 2, which checks the connection again and routes from there.
		case R.id.device_guide_hs52_back:
			Intent back = new Intent();
			back.putExtra("type", mDeviceType);
			back.setClass(DeviceGuide_HS5_3.this, DeviceGuide_HS5_2.class);
			startActivity(back);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			finish();
			break;

		default:
			break;
		}

	}
}
