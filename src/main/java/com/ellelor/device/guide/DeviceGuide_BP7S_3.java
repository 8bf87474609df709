/*
 * Third guide screen, which waits for a BP7S meter and then decides where the user goes. onCreate
 * registers a broadcast receiver and calls timerTask. If a BP7S is already online, each one is
 * asked for its offline record count and a 2 s timer is armed. If none is online, a 15 s timer
 * swaps the waiting panel for a help panel. A connection broadcast repeats the query and arms a
 * different 2 s timer, and offline-count broadcasts add up in bp7s_Sync_Num. The timer threads
 * only post codes to mHandler, which decides on the main thread. With records it hands off to
 * measurement through MainActivity, and without records it opens DeviceGuide_BP7S_5.
 */
package com.ellelor.device.guide;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.communication.control.Bp7sControl;
import com.ellelor.communication.manager.BtDeviceManager;
import com.ellelor.communication.manager.DeviceManager;
import com.ellelor.communication.manager.DeviceMangerFactory;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.ExitApplication;
import com.ellelor.main.MainActivity;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DeviceGuide_BP7S_3 extends Activity implements View.OnClickListener {

	/**
	 * Message codes sent from the timer threads to mHandler: 1 after a new connection, 2 when the
	 * 15 s wait ends, 3 when a device was already online.
	 */
	protected static final int UPDATE_2S_1 = 1;
	protected static final int UPDATE_15S_2 = 2;
	protected static final int UPDATE_2S_3 = 3;

	private String TAG = "DeviceGuide_BP7S_3";
	private LinearInterpolator lin;
	private Animation operatingAnim;

	private TextView title_tv;
	private TextView txt_tv2;
	private TextView txt_tv3;
	
	private RelativeLayout rel2_1;
	private RelativeLayout rel2_2;
	private RelativeLayout rel4;
	
	private TextView skip_tv;

	private TextView rel4_txt1;
	private TextView rel4_txt2;
	private TextView rel4_txt3;
	private TextView rel4_txt4;
	private TextView rel4_txt5;
	private TextView rel4_txt6;

	private TextView rel1_txt;
	private TextView rel1_btn1;

	private TextView rel2_txt;
	private TextView rel2_btn1;
	private TextView rel2_btn2;

	private TextView rel4_btn;

	private ImageView back_Img;

	private RelativeLayout device_guide_bp7s_2_background_rel;
	private RelativeLayout device_guide_bp7s_4_background_rel;

	/**
	 * Each java.util.Timer runs its own background thread. A cancelled Timer cannot take new
	 * tasks, so every cancel in this class also sets the field to null, and timerTask1 checks for
	 * null before scheduling.
	 */
	private Timer mTimer1 = new Timer();
	private Timer mTimer2 = new Timer();
	private Timer mTimer3 = new Timer();
	/**
	 * Running total of offline records reported by the offline-count broadcasts. It starts at 0,
	 * and mHandler reads it only when a 2 s timer fires. For example, replies of 3 and 0 give 3,
	 * which leads to measurement, while no replies leave 0, which leads to DeviceGuide_BP7S_5.
	 */
	private int bp7s_Sync_Num;

	private RelativeLayout device_guide_bp7s_4_1_rel;
	private RelativeLayout device_guide_bp7s_4_2_rel;
	private RelativeLayout device_guide_bp7s_4_3_rel;
	private RelativeLayout device_guide_bp7s_4_4_rel;
	private TextView device_guide_bp7s_4_txt1, device_guide_bp7s_4_txt2,
			device_guide_bp7s_4_txt3, device_guide_bp7s_4_txt4,
			device_guide_bp7s_4_txt5;

	private ProgressBar mProgressBar2;
	private ProgressBar mProgressBar3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_guide_bp7s3);

		initReceiver();

		device_guide_bp7s_2_background_rel = (RelativeLayout) findViewById(R.id.device_guide_bp7s_2_background_rel);
		device_guide_bp7s_4_background_rel = (RelativeLayout) findViewById(R.id.device_guide_bp7s_4_background_rel);

		title_tv = (TextView) findViewById(R.id.device_guide_bp7s_1_title);
		title_tv.setTypeface(AppsDeviceParameters.typeFace);
		title_tv.setText(getResources().getString(R.string.device_guide_bp7s_1_title));

		txt_tv3 = (TextView) findViewById(R.id.device_guide_bp7s_2_txt);
		txt_tv3.setTypeface(AppsDeviceParameters.typeFace_light);
		
		rel4_txt1 = (TextView) findViewById(R.id.device_guide_bp7s_4_Toptxt);

		rel4_txt2 = (TextView) findViewById(R.id.device_guide_bp7s_4_txt1);
		rel4_txt2.setTypeface(AppsDeviceParameters.typeFace_light);
		rel4_txt3 = (TextView) findViewById(R.id.device_guide_bp7s_4_txt2);
		rel4_txt3.setTypeface(AppsDeviceParameters.typeFace_light);
		rel4_txt4 = (TextView) findViewById(R.id.device_guide_bp7s_4_txt3);
		rel4_txt4.setTypeface(AppsDeviceParameters.typeFace_light);
		rel4_txt5 = (TextView) findViewById(R.id.device_guide_bp7s_4_txt4);
		rel4_txt5.setTypeface(AppsDeviceParameters.typeFace_light);
		rel4_txt6 = (TextView) findViewById(R.id.device_guide_bp7s_4_txt5);
		rel4_txt6.setTypeface(AppsDeviceParameters.typeFace_light);

		back_Img = (ImageView) findViewById(R.id.device_guide_bp7s_1_back);
		back_Img.setOnClickListener(this);

		skip_tv = (TextView) findViewById(R.id.device_guide_bp7s_1_skip);
		skip_tv.setTypeface(AppsDeviceParameters.typeFace);
		skip_tv.setText(getResources().getString(R.string.device_guide_bp7s_5_cancle));
		// Any cancel label longer than 6 characters is drawn at 13 sp so it fits in the header.
		if(skip_tv.length()>6){
			skip_tv.setTextSize(13);
		}

		skip_tv.setOnClickListener(this);
		skip_tv.setVisibility(View.GONE);

		rel2_2 = (RelativeLayout) findViewById(R.id.device_guide_bp7s_2_button2_rel);
		rel4 = (RelativeLayout) findViewById(R.id.device_guide_bp7s_3_button_rel);
		
		rel1_btn1 = (TextView) findViewById(R.id.device_guide_bp7s_1_button);
		rel1_btn1.setOnClickListener(this);

		rel2_btn2 = (TextView) findViewById(R.id.device_guide_bp7s_2_button2);
		rel2_btn2.setOnClickListener(this);

		rel4_btn = (TextView) findViewById(R.id.device_guide_bp7s_3_button);
		rel4_btn.setOnClickListener(this);

		// The same Animation instance with a linear interpolator drives both progress bars, so
		// they spin in step.
		operatingAnim = AnimationUtils.loadAnimation(this, R.anim.tip);
		lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);

		mProgressBar2 = (ProgressBar) findViewById(R.id.progressBar2);
		mProgressBar2.startAnimation(operatingAnim);

		mProgressBar3 = (ProgressBar) findViewById(R.id.progressBar3);
		mProgressBar3.startAnimation(operatingAnim);

		device_guide_bp7s_4_1_rel = (RelativeLayout) findViewById(R.id.device_guide_bp7s_4_1_rel);
		device_guide_bp7s_4_2_rel = (RelativeLayout) findViewById(R.id.device_guide_bp7s_4_2_rel);
		device_guide_bp7s_4_3_rel = (RelativeLayout) findViewById(R.id.device_guide_bp7s_4_3_rel);
		device_guide_bp7s_4_4_rel = (RelativeLayout) findViewById(R.id.device_guide_bp7s_4_4_rel);

		device_guide_bp7s_4_txt1 = (TextView) findViewById(R.id.device_guide_bp7s_4_txt1);
		device_guide_bp7s_4_txt2 = (TextView) findViewById(R.id.device_guide_bp7s_4_txt2);
		device_guide_bp7s_4_txt3 = (TextView) findViewById(R.id.device_guide_bp7s_4_txt3);
		device_guide_bp7s_4_txt4 = (TextView) findViewById(R.id.device_guide_bp7s_4_txt4);
		device_guide_bp7s_4_txt5 = (TextView) findViewById(R.id.device_guide_bp7s_4_txt5);

		// This runs last because the handler messages it triggers change views that must already
		// be found.
		timerTask();
	}

	private void initReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		// The action strings must match exactly what the senders broadcast; a differently spelled
		// action never reaches onReceive.
		intentFilter.addAction("com.ellelor.msg.devicemanager.connected");
		intentFilter.addAction("com.msg.bp.offline.num");
		
		registerReceiver(mReceiver, intentFilter);
	}

	private void unReceiver() {
		unregisterReceiver(mReceiver);
	}

	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if ("com.ellelor.msg.devicemanager.connected".equals(action)) {
				String deviceType = intent
						.getStringExtra("com.ellelor.msg.devicemanager.type");
				// contains matches any type string that includes "BP7S". A match queries the
				// devices again and arms the 2 s timer1.
				if (deviceType.contains("BP7S")) {
					getConnectedBP7S();
					timerTask1();
				}
			} else if ("com.msg.bp.offline.num".equals(action)) {
				Log.i(TAG, "bp7s离线数据接收="
						+ intent.getExtras().getInt("com.msg.bp.offline.num.extra"));
				// The count from each broadcast is added, not assigned, so replies from several
				// meters add up.
				bp7s_Sync_Num += intent.getExtras().getInt(
						"com.msg.bp.offline.num.extra");
				Log.i(TAG, "bp7s离线数据的总条数 bp7s_Sync_Num =" + bp7s_Sync_Num);
			}
		}
	};

	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_2S_1:

				// Records found: measurement is started through MainActivity and ExitApplication,
				// and this screen closes. No records: the user is sent to DeviceGuide_BP7S_5.
				if (bp7s_Sync_Num > 0) {
					MainActivity.mDeviceGuideToMeasure.onGuideToMeasure(1,1);
					ExitApplication.getInstance().guide_Start();
					finish();
				} else {
					Intent i = new Intent(DeviceGuide_BP7S_3.this,
							DeviceGuide_BP7S_5.class);
					startActivity(i);
					overridePendingTransition(R.anim.push_right_in,
							R.anim.push_left_out);
					finish();
				}

				// Timer1 is cancelled and set to null after it fires, so a later connection
				// broadcast makes timerTask1 return without scheduling again.
				if (mTimer1 != null) {
					mTimer1.cancel();
					mTimer1 = null;
				}
				break;
			case UPDATE_15S_2:

				// When the 15 s wait ends without a decision, the waiting panel is hidden and the
				// help panel is shown. The cancel view appears and back is hidden. A title longer
				// than 22 characters drops to 16 sp.
				device_guide_bp7s_2_background_rel.setVisibility(View.GONE);
				device_guide_bp7s_4_background_rel.setVisibility(View.VISIBLE);
				skip_tv.setVisibility(View.VISIBLE);
				if (title_tv.length() > 22) {
					title_tv.setTextSize(16);
				}

				back_Img.setVisibility(View.GONE);

				if (mTimer2 != null) {
					mTimer2.cancel();
					mTimer2 = null;
				}
				break;

			case UPDATE_2S_3:
				// All timers are cancelled before the decision, so a pending 15 s or 2 s message
				// cannot switch panels or start a second navigation after this one.
				destroyTimer();
				if (mTimer3 != null) {
					mTimer3.cancel();
					mTimer3 = null;
				}

				if (bp7s_Sync_Num > 0) {
					MainActivity.mDeviceGuideToMeasure.onGuideToMeasure(1,1);
					ExitApplication.getInstance().guide_Start();
					finish();
				} else {
					Intent i = new Intent(DeviceGuide_BP7S_3.this, DeviceGuide_BP7S_5.class);
					startActivity(i);
					overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
					finish();
				}

				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Back cancels the timers before leaving, so no message reaches the handler while
		// DeviceGuide_BP7S_2 is starting.
		case R.id.device_guide_bp7s_1_back:
			destroyTimer();
			Intent i = new Intent(DeviceGuide_BP7S_3.this, DeviceGuide_BP7S_2.class);
			startActivity(i);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			finish();
			break;
		case R.id.device_guide_bp7s_1_skip:
			destroyTimer();
			finish();
			break;
		}

	}

	// With a BP7S already online, move on after 2 s; otherwise show the connection help after 15 s.
	public void timerTask() {
		boolean isHaveConnectedBP7S = getConnectedBP7S();
		if (isHaveConnectedBP7S) {
			timerTask3();
		} else {
			timerTask2();
		}
	}

	/**
	 * Fires UPDATE_2S_1 once, 2000 ms later, on timer1's thread.
	 */
	public void timerTask1() {
		if (mTimer1 == null) {
			return;
		}
		mTimer1.schedule(new TimerTask() {
			@Override
			public void run() {
				Log.i(TAG, "延时2秒*1-设备是否有离线数据");
				mHandler.sendEmptyMessage(UPDATE_2S_1);
			}
		}, 2000);
	}

	public void timerTask2() {
		// Fires UPDATE_15S_2 once, 15000 ms later; this path is taken only when no BP7S was online
		// at start.
		mTimer2.schedule(new TimerTask() {
			@Override
			public void run() {
				Log.i(TAG, "延时15秒-设备是否连上");
				mHandler.sendEmptyMessage(UPDATE_15S_2);
			}

		}, 15000);
	}

	/**
	 * Fires UPDATE_2S_3 once, 2000 ms later, after the offline-count requests for the devices
	 * already online have been sent.
	 */
	public void timerTask3() {
		mTimer3.schedule(new TimerTask() {
			@Override
			public void run() {
				Log.i(TAG, "已有BP3L连接，延时2秒-显示start球");
				mHandler.sendEmptyMessage(UPDATE_2S_3);
			}

		}, 2000);
	}

	/**
	 * Cancels and sets to null each timer that is still set. Calling it again is harmless because
	 * of the null checks.
	 */
	private void destroyTimer() {
		if (mTimer1 != null) {
			mTimer1.cancel();
			mTimer1 = null;
		}
		if (mTimer2 != null) {
			mTimer2.cancel();
			mTimer2 = null;
		}
		if (mTimer3 != null) {
			mTimer3.cancel();
			mTimer3 = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Order of teardown: stop the timers, drop any handler messages still queued so none acts
		// on a destroyed screen, then unregister the receiver registered in onCreate.
		destroyTimer();
		mHandler.removeCallbacksAndMessages(null);
		unReceiver();
	}

	/**
	 * Same online query as in DeviceGuide_BP7S_2, plus a null check on the DeviceManager. When the
	 * manager is null, the list stays empty and the result is false.
	 */
	private boolean getConnectedBP7S() {
		boolean isHaveConnectedDevice = false;
		
		DeviceManager deviceManager = DeviceMangerFactory.getInstance()
				.getDeviceManager();
		List<DeviceManager.DeviceInfo> deviceInfos = new ArrayList<DeviceManager.DeviceInfo>();
		 BtDeviceManager btDeviceManager =
		 BtDeviceManager.getInstance();
		if (deviceManager != null)
			deviceInfos = deviceManager
					.getOnLineDevice("BP7S");
		if (deviceInfos != null && deviceInfos.size() > 0) {
			Log.i(TAG, "找到此类设备,跳转到测量页,此类型共有可用设备 = " + deviceInfos.size()+ " 个");
			isHaveConnectedDevice = true;
			// Ask every online BP7S how many offline records it holds.
			for (int i = 0; i < deviceInfos.size(); i++) {
				// Each device's control object is looked up by its MAC address. getOfflineDataNum
				// only sends a request; any answers arrive later through the offline-count
				// broadcast handled by mReceiver.
				Bp7sControl bp7sControl = btDeviceManager.getBp7sControl(deviceInfos.get(i).getMac());
				Log.i(TAG, "getConnectedBP7S ----->bp7sControl = " +bp7sControl);
				bp7sControl.getOfflineDataNum();
			}
		}
		
		return isHaveConnectedDevice;
	}

}
