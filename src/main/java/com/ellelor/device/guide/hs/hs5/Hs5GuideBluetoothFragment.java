/*
 * Bluetooth step of the HS5 walk, which passes the "type" extra along in both directions. Back
 * opens the battery screen with reverse slide animations. Next calls Method.isOpenBluetooth and
 * then opens the pairing screen. Both paths finish this activity, so movement between screens is
 * done by explicit intents rather than by the back stack.
 */
package com.ellelor.device.guide.hs.hs5;

import android.app.Activity;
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

public class Hs5GuideBluetoothFragment extends Activity implements OnClickListener {
	private ImageView ivBack;
	private RelativeLayout rlNext;
	private TextView tvTitle;
	private String mDeviceType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The launching intent must carry extras. If "type" itself is absent, null is forwarded to
		// the next screens.
		mDeviceType = getIntent().getExtras().getString("type");
		setContentView(R.layout.device_guide_hs5_4);

		rlNext = (RelativeLayout) findViewById(R.id.device_guide_hs53_button_rel);
		rlNext.setOnClickListener(this);
		ivBack = (ImageView) findViewById(R.id.device_guide_hs53_back);
		ivBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.device_guide_hs53_title);
		if (AppsDeviceParameters.screenWidth == 480 && AppsDeviceParameters.screenHeigh == 800) {
			tvTitle.setTextSize(16);
		}
	}

	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.device_guide_hs53_back:
			Intent intent2 = new Intent();
			intent2.putExtra("type", mDeviceType);
			intent2.setClass(Hs5GuideBluetoothFragment.this, Hs5GuideBatteryFragment.class);
			startActivity(intent2);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			finish();
			break;
		case R.id.device_guide_hs53_button_rel:
			// The pairing screen is started straight after this call, whatever the call returns or
			// shows.
			Method.isOpenBluetooth(this);

			Intent intent1 = new Intent();
			intent1.putExtra("type", mDeviceType);
			intent1.setClass(Hs5GuideBluetoothFragment.this,Hs5GuideBtPairFragment.class);
			startActivity(intent1);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			finish();
			break;

		default:
			break;
		}
	}

}
