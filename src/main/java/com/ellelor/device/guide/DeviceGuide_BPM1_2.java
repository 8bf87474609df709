/*
 * Fallback screen for joining the device Wi-Fi by hand. It shows illustrated instructions, sends
 * the user to the system Wi-Fi settings, and checks the connected network on return. If the SSID
 * contains select_wifiname, it opens DeviceGuide_BPM1_3 with isAutoConnect false and closes
 * itself, passing on the coordinates and Wi-Fi extras received from DeviceGuide_BPM1_1.
 */
package com.ellelor.device.guide;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AlertDialog;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.ExitApplication;

import prireVel.V2.R;

public class DeviceGuide_BPM1_2 extends Activity implements View.OnClickListener {

	private ImageView back_Img;
	private TextView title_tv;
	private TextView txt_tv;
	private TextView next_tv;

	private WifiManager wifiManager;
	private boolean isSettingWifi = false;
	private String select_wifiname = "iHealth-BPM1";
	private double latitude;
	private double longitude;

	private int networkId;
	private boolean isResetWifi = false;

	private String current_wifiname = "";// 需要设定路由器的wifi名字
	private boolean isCurrentWifi5G = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ExitApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_guide_bpm1_2);

		Intent intent = getIntent();
		// The 200 defaults match the starting values in DeviceGuide_BPM1_1, so an unset coordinate
		// looks the same either way.
		latitude = intent.getDoubleExtra("latitude", 200);
		longitude = intent.getDoubleExtra("longitude", 200);
		current_wifiname=intent.getStringExtra("current_wifiname");
		isCurrentWifi5G=intent.getBooleanExtra("isCurrentWifi5G", false);
		networkId=intent.getIntExtra("networkId", -1);
		isResetWifi=intent.getBooleanExtra("isResetWifi", false);

		wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);

		title_tv = (TextView) findViewById(R.id.device_guide_bpm1_2_title);
		title_tv.setTypeface(AppsDeviceParameters.typeFace);
		title_tv.setText(getResources().getString(R.string.device_guide_bpm1_1_title));

		txt_tv = (TextView) findViewById(R.id.device_guide_bpm1_2_title2);
		txt_tv.setTypeface(AppsDeviceParameters.typeFace_light);


		String string = getResources().getString(
				R.string.device_guide_bpm1_2_title2);

		// 文字中的两个"000"依次替换为图片资源
		int newString1 = 2130838267;
		int newString2 = 2130838268;
		// Each replaceFirst fills the next remaining "000", so the first placeholder gets
		// newString1 and the second newString2. If the text holds fewer than two, the extra call
		// leaves it unchanged.
		string = string.replaceFirst("000", "<img src='" + newString1 + "'/>");
		string = string.replaceFirst("000", "<img src='" + newString2 + "'/>");

		Spanned spanned = Html.fromHtml(string, new Html.ImageGetter() {

			@Override
			public Drawable getDrawable(String source) {

				// The img src is the number inserted above, parsed back into the int given to
				// getDrawable.
				Integer imageResource = Integer.parseInt(source);
				Drawable drawable = getResources().getDrawable(imageResource);
				// Draws at half the intrinsic size, so an 80x40 image takes up 40x20.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth() / 2,
						drawable.getIntrinsicHeight() / 2);

				return drawable;
			}
		}, null);


		txt_tv.setText(spanned);
		txt_tv.setMovementMethod(LinkMovementMethod.getInstance());

		back_Img = (ImageView) findViewById(R.id.device_guide_bpm1_2_back);
		back_Img.setOnClickListener(this);

		next_tv = (TextView) findViewById(R.id.device_guide_bpm1_2_button);

		next_tv.setText(getResources().getString(R.string.go_to_set_wifi));
		next_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.device_guide_bpm1_2_back:
			finish();
			break;

		case R.id.device_guide_bpm1_2_button: {

			if (!isFinishing()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						DeviceGuide_BPM1_2.this);
				builder.setCancelable(false);
				builder.setMessage(R.string.return_back_to_app);

				builder.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Set before leaving so onResume can tell it is returning from the
								// Wi-Fi settings.
								isSettingWifi = true;
								startActivity(new Intent(
										android.provider.Settings.ACTION_WIFI_SETTINGS));
								overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
		}
			break;

		default:
			break;
		}
	}

	protected void onResume() {
		// The check runs once per settings trip. If the phone is not on the device network, the
		// user stays here and can tap again. contains is used because getSSID usually returns the
		// name wrapped in quotes.
		if (isSettingWifi) {
			isSettingWifi = false;

			WifiInfo wifiInfo = wifiManager.getConnectionInfo();

			if (wifiInfo != null && wifiInfo.getSSID().contains(select_wifiname)) {
				// Waits 1500 ms, then opens the next screen and finishes this one, so Back skips
				// it.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						Intent intent = new Intent(DeviceGuide_BPM1_2.this,
								DeviceGuide_BPM1_3.class);
						intent.putExtra("isAutoConnect", false);
						intent.putExtra("latitude", latitude);
						intent.putExtra("longitude", longitude);
						intent.putExtra("current_wifiname", current_wifiname);
						intent.putExtra("isCurrentWifi5G", isCurrentWifi5G);
						intent.putExtra("networkId", networkId);
						intent.putExtra("isResetWifi", isResetWifi);
						startActivity(intent);
						finish();
						overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
					}
				}, 1500);
			}
		}
		super.onResume();
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onStop() {
		super.onStop();
	}

	protected void onDestroy() {
		ExitApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
