/*
 * Shows manual steps for joining the device's Wi-Fi and opens the system Wi-Fi settings. When the
 * user returns, it moves on only if the current network's SSID contains the device name.
 * Coordinates and Wi-Fi details from the previous screen are stored in onCreate and passed on,
 * together with isAutoConnect false, to the Wi-Fi choice screen. That transition waits 1500 ms and
 * then finishes this screen.
 */
package com.ellelor.device.guide.bp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.Html.ImageGetter;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ellelor.baseclass.BaseActivity;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.ExitApplication;

import prireVel.V2.R;

public class DeviceGuide_BPM1_2_ManualSetWifi extends BaseActivity implements View.OnClickListener{
	
	private ImageView back_Img;
	private TextView title_tv;
	private TextView txt_tv;
	
	private TextView next_tv;
    private WifiManager wifiManager;
    
    private double latitude;
    private double longitude;
    
    private boolean isSettingWifi = false;
    private boolean isResetWifi = false;
    
    private String current_wifiname = "";
    private boolean isCurrentWifi5G = false;
    private int networkId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ExitApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_guide_bpm1_2);
		
		Intent intent = getIntent();
		// 200 is the fallback when no coordinate was sent, matching the starting value on the
		// ready screen.
		latitude = intent.getDoubleExtra("latitude", 200);
		longitude = intent.getDoubleExtra("longitude", 200);
		
		current_wifiname = intent.getStringExtra("current_wifiname");
		isCurrentWifi5G = intent.getBooleanExtra("isCurrentWifi5G", false);
		networkId = intent.getIntExtra("networkId", -1);
		isResetWifi = intent.getBooleanExtra("isResetWifi", false);
		
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		
		title_tv = (TextView) findViewById(R.id.device_guide_bpm1_2_title);
		title_tv.setTypeface(AppsDeviceParameters.typeFace);
		title_tv.setText(getResources().getString(R.string.device_guide_bpm1_1_title));
		
		txt_tv = (TextView) findViewById(R.id.device_guide_bpm1_2_title2);
		txt_tv.setTypeface(AppsDeviceParameters.typeFace_light);
		
		// Each "000" placeholder in the text is replaced by an inline image
		String text = getResources().getString(R.string.device_guide_bpm1_2_title2);
		// replaceFirst swaps one placeholder per call, so only the first two are replaced; any
		// further ones stay as text. The resource id is written as a decimal string for the image
		// getter to read back.
		text = text.replaceFirst("000", "<img src='"+R.drawable.device_guide_bpm1_2_img1+"'/>");
		text = text.replaceFirst("000", "<img src='"+R.drawable.device_guide_bpm1_2_img2+"'/>");
		
		Spanned charSequence = Html.fromHtml(text, new ImageGetter() {
			
			@SuppressWarnings("deprecation")
			@Override
			public Drawable getDrawable(String source) {
				
				// The source is the decimal id written in by replaceFirst, parsed back into a
				// drawable id.
				int id =  Integer.parseInt(source);
				Drawable d = getResources().getDrawable(id);
				// Drawn at half its intrinsic size, for example 120x80 becomes 60x40.
				d.setBounds(0, 0,  d.getIntrinsicWidth()/2, d.getIntrinsicHeight()/2);
				
				return d;
			}
		}, null);
		
		txt_tv.setText(charSequence);
		txt_tv.setMovementMethod(LinkMovementMethod.getInstance());
		
		back_Img = (ImageView) findViewById(R.id.device_guide_bpm1_2_back);
		back_Img.setOnClickListener(this);
		
		next_tv = (TextView) findViewById(R.id.device_guide_bpm1_2_button);
		next_tv.setText(getResources().getString(R.string.go_to_set_wifi));
		next_tv.setOnClickListener(this);
		
	}

	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.device_guide_bpm1_2_back:
			finish();
			break;
			
		case R.id.device_guide_bpm1_2_button:
			if (!isFinishing()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(DeviceGuide_BPM1_2_ManualSetWifi.this);  
				builder.setCancelable(false);
				builder.setMessage(R.string.return_back_to_app);  
				builder.setPositiveButton(R.string.ok, new android.content.DialogInterface.OnClickListener() {  
					public void onClick(DialogInterface dialog, int which) {  
						// Marks the trip to Wi-Fi settings so onResume runs its SSID check only
						// after this confirmation.
						isSettingWifi = true;
						Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
						dialog.dismiss();
						
					}
				});
				builder.create().show();
				
				
			}
			break;

		default:
			break;
		}
		
	}
	
	@Override
	protected void onResume() {
		
		// The flag is consumed on the first resume after the settings trip. If the SSID does not
		// match, the user has to press the button again.
		if (isSettingWifi) {
			isSettingWifi = false;
			WifiInfo wif = wifiManager.getConnectionInfo();
			if (wif != null) {
				// A substring test, so surrounding quotes in the returned SSID do not stop a
				// match.
				if (wif.getSSID().contains("iHealth-BPM1")) {
					
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							// isAutoConnect false tells the next screen the user joined the
							// network by hand; this screen finishes after starting it.
							Intent intent = new Intent(DeviceGuide_BPM1_2_ManualSetWifi.this, DeviceGuide_BPM1_3_ChooseWifi.class);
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
			
		}
		
		super.onResume();
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();

	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		

	}

	@Override
	protected void onDestroy() {
		ExitApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

}
