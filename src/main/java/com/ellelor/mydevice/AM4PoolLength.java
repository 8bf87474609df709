/*
 * Edits the swim pool length of an AM4 device identified by the "mac" extra. onCreate registers a
 * receiver for "com.am.msg.swim" and asks the device's Am4Control for its swim parameters. The
 * reply's byte array becomes swimPara; its index 1 holds the pool length in metres and decides
 * which option is ticked. Option clicks and the custom-length screen only change swimPara[1]
 * locally. Leaving through the back arrow or the back key sends the length to the device after a
 * two-second wait behind a progress dialog. The display unit, metres or yards, is stored per user
 * in shared preferences under sp_am4PoolUnit.
 */
package com.ellelor.mydevice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellelor.communication.control.Am4Control;
import com.ellelor.communication.manager.BleDeviceManager;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.Method;
import com.ellelor.utils.SharedPreferencesUtils;

import prireVel.V2.R;

import java.util.Timer;
import java.util.TimerTask;

public class AM4PoolLength extends Activity implements View.OnClickListener {
	private String TAG = "AM4PoolLength";
	private Am4Control am4Control = null;
	private String mac;
	private ImageView ivBack;
	private TextView tvM, tvYards;
	private ImageView iv25Hook, iv50Hook, ivOpenWaterHook, ivOtherHook;
	private RelativeLayout rlLength25,rlLength50,rlOpenWater,rlOther,rlSetPoolLength;
	private TextView tvPoolLength,tvSetPoolLength;
	private ProgressDialog waitProgress = null;
	/**
	 * Null until the device replies; the option handlers check it and show a toast while it is
	 * still null.
	 */
	private byte[] swimPara;

	private View viewLine8;

	/**
	 * Preference name for the display unit. The receiver converts only when it holds 1, while
	 * initViews shows metres for 0 or -1 and yards for anything else.
	 */
	public static String sp_am4PoolUnit = "am4_pool_unit";

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.am.msg.swim".equals(action)) {
				swimPara = intent.getByteArrayExtra("com.am.msg.swim.extra");
				if (swimPara != null) {
					// The mask reads the byte as 0 to 255, so a length above 127 is not taken as
					// negative.
					int i = Integer.valueOf(swimPara[1]) & 0xff;
					Log.i(TAG, "泳池长度为单位（m）=" + i);

					int unit = SharedPreferencesUtils.getPreferenceInt(sp_am4PoolUnit, AppsDeviceParameters.CurrentUser_Name.replace("\'", "\'\'"));
					if (unit == 1) {
						// 1.09361 yards per metre: 25 m gives 27.34, rounded to 27, so in yards a
						// 25 m pool matches neither preset and shows as other with 27.
						i = (int) Math.round(i * 1.09361);
					}

					// Presets are compared after conversion; 0 means open water, and any other
					// value shows the custom row with that number.
					if (i == 25) {
						pool25Status();
					} else if (i == 50) {
						pool50Status();
					} else if (i == 0) {
						openWaterStatus();
					} else {
						otherStatus();
						tvPoolLength.setText(i + "");
					}
					
				} else {
					// A reply without the extra closes the screen.
					finish();
				}

			}
		}
	};

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 加载界面
		setContentView(R.layout.setting_mydevice_details_am4_pool);
		// Registered before checkSwimPara is called, so the reply can be received; onDestroy
		// unregisters it.
		initReceiver();
		Intent intent = getIntent();
		mac = intent.getStringExtra("mac");
		initViews();
		// With no control for this address no request is sent, swimPara stays null, and the
		// options only show a toast.
		am4Control = BleDeviceManager.getInstance().getAm4Control(mac);
		if (am4Control != null) {
			am4Control.checkSwimPara();

		}
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		ivBack = (ImageView) findViewById(R.id.am4_pool_back);
		tvM = (TextView) findViewById(R.id.unit_m);
		tvYards = (TextView) findViewById(R.id.unit_yard);
		iv25Hook = (ImageView) findViewById(R.id.iv_25_hook);
		iv50Hook = (ImageView) findViewById(R.id.iv_50_hook);
		ivOpenWaterHook = (ImageView) findViewById(R.id.iv_open_water_hook);
		ivOtherHook = (ImageView) findViewById(R.id.iv_other_hook);
		rlLength25 = (RelativeLayout) findViewById(R.id.length_25);
		rlLength50 = (RelativeLayout) findViewById(R.id.length_50);
		rlOpenWater = (RelativeLayout) findViewById(R.id.open_water);
		rlOther = (RelativeLayout) findViewById(R.id.other);
		tvPoolLength = (TextView) findViewById(R.id.tv_pool_length);
		rlSetPoolLength = (RelativeLayout) findViewById(R.id.set_pool_length);
		tvSetPoolLength = (TextView) findViewById(R.id.tv_set_pool_length);
		viewLine8 = findViewById(R.id.view_line8);
		
		ivBack.setOnClickListener(this);
		tvM.setOnClickListener(this);
		tvYards.setOnClickListener(this);
		rlLength25.setOnClickListener(this);
		rlLength50.setOnClickListener(this);
		rlOpenWater.setOnClickListener(this);
		rlOther.setOnClickListener(this);
		rlSetPoolLength.setOnClickListener(this);
		
		int unit = SharedPreferencesUtils.getPreferenceInt(sp_am4PoolUnit, AppsDeviceParameters.CurrentUser_Name.replace("\'", "\'\'"));
		if (unit == 0 || unit == -1) {
			initUnitM();
		} else {
			initUnitYards();
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.am4_pool_back:
			onKeyDownMethod();
			break;
		case R.id.unit_m:
			int unit = SharedPreferencesUtils.getPreferenceInt(sp_am4PoolUnit, AppsDeviceParameters.CurrentUser_Name.replace("\'", "\'\'"));
			// Switching from yards to metres multiplies the stored byte by 1.09361 and rounds,
			// e.g. 23 becomes 25.15, then 25.
			if (unit == 1 && swimPara != null) {
				double d = (double) swimPara[1];
				double chi = d * 1.09361;
				swimPara[1] = (byte) Math.round(chi);
			}
			initUnitM();
			SharedPreferencesUtils.savePreferenceInt(sp_am4PoolUnit, AppsDeviceParameters.CurrentUser_Name.replace("\'", "\'\'"), 0);
			break;
		case R.id.unit_yard:
			unit = SharedPreferencesUtils.getPreferenceInt(sp_am4PoolUnit, AppsDeviceParameters.CurrentUser_Name.replace("\'", "\'\'"));
			// Switching from metres to yards divides by 1.09361, e.g. 50 becomes 45.72, rounded to
			// 46.
			if (unit == 0 && swimPara != null) {
				double d = (double) swimPara[1];
				double chi =  d / 1.09361;
				swimPara[1] = (byte) Math.round(chi);
			}
			initUnitYards();
			SharedPreferencesUtils.savePreferenceInt(sp_am4PoolUnit, AppsDeviceParameters.CurrentUser_Name.replace("\'", "\'\'"), 1);
			break;
		case R.id.length_25:
			if (swimPara != null) {
				pool25Status();
				unit = SharedPreferencesUtils.getPreferenceInt(sp_am4PoolUnit, AppsDeviceParameters.CurrentUser_Name.replace("\'", "\'\'"));
				if (unit == 1) {
					// In yards the byte gets 25 / 1.09361 = 22.86, rounded to 23.
					swimPara[1] = (byte) Math.round(25 / 1.09361);
				} else {
					swimPara[1] = 25;
				}
				// A preset hides the custom-length row that otherStatus shows.
				otherPoolLenGone();
			} else {
				Toast.makeText(this, getResources().getString(R.string.bperr12), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.length_50:
			if (swimPara != null) {
				pool50Status();
				unit = SharedPreferencesUtils.getPreferenceInt(sp_am4PoolUnit, AppsDeviceParameters.CurrentUser_Name.replace("\'", "\'\'"));
				if (unit == 1) {
					swimPara[1] = (byte) Math.round(50 / 1.09361);
				} else {
					swimPara[1] = 50;
				}
				otherPoolLenGone();
			} else {
				Toast.makeText(this, getResources().getString(R.string.bperr12), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.open_water:
			if (swimPara != null) {
				openWaterStatus();
				swimPara[1] = 0;
				otherPoolLenGone();
			} else {
				Toast.makeText(this, getResources().getString(R.string.bperr12), Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.other:
			if (swimPara != null) {
				otherStatus();
				unit = SharedPreferencesUtils.getPreferenceInt(sp_am4PoolUnit, AppsDeviceParameters.CurrentUser_Name.replace("\'", "\'\'"));
				if (unit == 1) {
					// Other starts at 20, or at 20 / 1.09361 = 18.29, rounded to 18, in yards; the
					// custom row stays visible so a length can be typed.
					swimPara[1] = (byte) Math.round(20 / 1.09361);
				} else {
					swimPara[1] = 20;
				}
			} else {
				Toast.makeText(this, getResources().getString(R.string.bperr12), Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.set_pool_length:
			// Method.isFastDoubleClick stops the input screen from opening twice. The shown length
			// is passed along, and the reply arrives in onActivityResult with request code 0.
			if (!Method.isFastDoubleClick()) {
				Intent poolIntent = new Intent();
				poolIntent.putExtra("poolLength", tvPoolLength.getText().toString());
				poolIntent.setClass(this, AM4PoolLengthInput.class);
				this.startActivityForResult(poolIntent, 0);
			}
			break;
		}
	}

	private void onKeyDownMethod() {
		// Without device data there is nothing to send, so the screen closes right after a toast.
		if (swimPara == null) {
			Toast.makeText(this, getResources().getString(R.string.bperr12), Toast.LENGTH_SHORT).show();
			if (waitProgress != null) {
				waitProgress.dismiss();
			}
			finish();
		} else {
			// The task runs on the Timer's own thread after 2000 ms. It sends the length with
			// fixed values for the other arguments, dismisses the dialog and closes; the dialog is
			// created below, before the delay ends.
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					if (am4Control != null) {
						Log.i(TAG, "点击返回键设置泳池长度=" + swimPara[1]);
						am4Control.setSwimPara(true, swimPara[1], (byte) 0, (byte) 30, 0);
					}
					waitProgress.dismiss();
					timer.cancel();
					finish();
				}
			}, 2000);
		}
		if (waitProgress == null) {
			waitProgress = new ProgressDialog(this);
		}
		// Shown in both branches and not cancelable, so the user cannot act while the send is
		// pending.
		waitProgress.setCancelable(false);
		waitProgress.show();
	}

	/**
	 * 注册广播
	 */
	private void initReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.am.msg.swim");
		registerReceiver(mReceiver, intentFilter);
	}

	/**
	 * 注销广播
	 */
	private void unReceiver() {
		unregisterReceiver(mReceiver);
	}
	
	/**
	 * Highlights the metres label with the border and blue text and greys the yards label;
	 * initUnitYards does the reverse.
	 */
	private void initUnitM() {
		tvM.setBackgroundResource(R.drawable.text_view_border);
		tvM.setTextColor(Color.parseColor("#48a0dc"));
		tvYards.setBackgroundColor(0);
		tvYards.setTextColor(Color.parseColor("#999999"));
	}
	
	private void initUnitYards() {
		tvYards.setBackgroundResource(R.drawable.text_view_border);
		tvYards.setTextColor(Color.parseColor("#48a0dc"));
		tvM.setBackgroundColor(0);
		tvM.setTextColor(Color.parseColor("#999999"));
	}
	
	/**
	 * Each of these status methods leaves exactly one tick visible.
	 */
	private void pool25Status(){
		iv25Hook.setVisibility(View.VISIBLE);
		iv50Hook.setVisibility(View.GONE);
		ivOpenWaterHook.setVisibility(View.GONE);
		ivOtherHook.setVisibility(View.GONE);
	}
	
	private void pool50Status(){
		iv25Hook.setVisibility(View.GONE);
		iv50Hook.setVisibility(View.VISIBLE);
		ivOpenWaterHook.setVisibility(View.GONE);
		ivOtherHook.setVisibility(View.GONE);
	}
	
	private void openWaterStatus(){
		iv25Hook.setVisibility(View.GONE);
		iv50Hook.setVisibility(View.GONE);
		ivOpenWaterHook.setVisibility(View.VISIBLE);
		ivOtherHook.setVisibility(View.GONE);
	}
	
	/**
	 * Also reveals the custom-length row, which stays visible until otherPoolLenGone hides it.
	 */
	private void otherStatus(){
		iv25Hook.setVisibility(View.GONE);
		iv50Hook.setVisibility(View.GONE);
		ivOpenWaterHook.setVisibility(View.GONE);
		ivOtherHook.setVisibility(View.VISIBLE);
		tvSetPoolLength.setVisibility(View.VISIBLE);
		rlSetPoolLength.setVisibility(View.VISIBLE);
		viewLine8.setVisibility(View.VISIBLE);
	}

	private void otherPoolLenGone(){
		tvSetPoolLength.setVisibility(View.GONE);
		rlSetPoolLength.setVisibility(View.GONE);
		viewLine8.setVisibility(View.GONE);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode) {
			case 0:
				if(data == null)
				{
					return;
				}
				if (resultCode == RESULT_OK) {
					String str = "";
					// Reads the returned "poolBack" string by its first character. A leading 0
					// means a two-digit length from characters 1 and 2, so "025" gives "25";
					// otherwise the first three characters are used, e.g. "120".
					if (data.getExtras().getString("poolBack").substring(0, 1).equals("0"))
					{
						//两位数
						str = data.getExtras().getString("poolBack").substring(1, 3);
						tvPoolLength.setText(str);
						
						//解析
						if (!tvPoolLength.getText().toString().equals("")) {
							int i = Integer.valueOf(tvPoolLength.getText().toString());
							// Only the low 8 bits are kept, so 120 stays 120.
							byte b = (byte) (i & 0xff);
							Log.i(TAG, "i=" + i);
							Log.i(TAG, "b=" + b);
							
							int unit = SharedPreferencesUtils.getPreferenceInt(sp_am4PoolUnit, AppsDeviceParameters.CurrentUser_Name.replace("\'", "\'\'"));
							// In yards the typed value is divided by 1.09361 before it is stored,
							// e.g. 120 becomes 109.73, rounded to 110.
							if (unit == 1) {
								double d = (double) b;
								double chi = d / 1.09361;
								swimPara[1] = (byte) Math.round(chi);
							} else {
								swimPara[1] = b;
							}
						} else {
							swimPara[1] = 0;
						}
						
						Log.i(TAG, "onActivityResult中" + "swimPara[1]=" + swimPara[1]);
					} else {
						//三位数
						str = data.getExtras().getString("poolBack").substring(0, 3);
						tvPoolLength.setText(str);
						
						//解析
						if (!tvPoolLength.getText().toString().equals("")) {
							int i = Integer.valueOf(tvPoolLength.getText().toString());
							byte b = (byte) (i & 0xff);
							Log.i(TAG, "i=" + i);
							Log.i(TAG, "b=" + b);
							
							int unit = SharedPreferencesUtils.getPreferenceInt(sp_am4PoolUnit, AppsDeviceParameters.CurrentUser_Name.replace("\'", "\'\'"));
							if (unit == 1) {
								double d = (double) b;
								double chi = d / 1.09361;
								swimPara[1] = (byte) Math.round(chi);
							} else {
								swimPara[1] = b;
							}
						} else {
							swimPara[1] = 0;
						}
						
						Log.i(TAG, "onActivityResult中" + "swimPara[1]=" + swimPara[1]);
					}
					 
					
				} else {
					return;
				}	 
		    	break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			onKeyDownMethod();
			break;
		}
		// Back is not passed to super.onKeyDown, so onKeyDownMethod alone decides when the screen
		// closes.
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "onDestroy()中解除广播！");
		// Matches the registration made in onCreate.
		unReceiver();
	}
}
