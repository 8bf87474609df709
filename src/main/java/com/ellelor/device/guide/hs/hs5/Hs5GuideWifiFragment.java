/*
 * Wi-Fi step of the HS5 walk, shown when the reset screen finds no Wi-Fi connection. Back returns
 * to the reset screen. Next moves on to pairing only when Method.isOpenWiFi reports Wi-Fi on;
 * otherwise the screen stays and shows a prompt. The "type" extra is passed along on both
 * transitions.
 */
package com.ellelor.device.guide.hs.hs5;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.Method;

import prireVel.V2.R;

public class Hs5GuideWifiFragment extends Activity implements OnClickListener {
	private ImageView ivBack;
	private RelativeLayout rlNext;
	private TextView tvTitle;
	private String mDeviceType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_guide_hs5_3);

		mDeviceType = getIntent().getExtras().getString("type");

		rlNext = (RelativeLayout) findViewById(R.id.device_guide_hs52_button_rel);
		rlNext.setOnClickListener(this);
		ivBack = (ImageView) findViewById(R.id.device_guide_hs52_back);
		ivBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.device_guide_hs52_title);
		// Only 480x800 screens get the title size of 16; all others keep the size set in the
		// layout.
		if (AppsDeviceParameters.screenWidth == 480 && AppsDeviceParameters.screenHeigh == 800) {
			tvTitle.setTextSize(16);
		}
	}

	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.device_guide_hs52_back:
			Intent intent2 = new Intent();
			intent2.putExtra("type", mDeviceType);
			intent2.setClass(Hs5GuideWifiFragment.this, Hs5GuideResetFragment.class);
			startActivity(intent2);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			finish();
			break;
		case R.id.device_guide_hs52_button_rel:
			// This checks that Wi-Fi is switched on, while the pairing screen's back button checks
			// for a connection. So back from pairing can still return the user here.
			if (Method.isOpenWiFi(this)) {
				Intent intent1 = new Intent();
				intent1.putExtra("type", mDeviceType);
				intent1.setClass(Hs5GuideWifiFragment.this,Hs5GuideBtPairFragment.class);
				startActivity(intent1);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				finish();
			}else{
				String message = getResources().getString(R.string.isopenwifi);
				String ok = getResources().getString(R.string.ok);
				// The dialog cannot be closed with back or an outside touch. Its single OK button
				// only cancels it, leaving the user on this screen to tap next again.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(message)
						.setCancelable(false)
						.setPositiveButton(ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				builder.create().show();
			}
			break;

		default:
			break;
		}
	}

}
