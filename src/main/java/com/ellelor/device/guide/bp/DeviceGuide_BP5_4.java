/*
 * Shows a waiting screen with a spinning progress bar while the app scans for the chosen device,
 * then reveals three hint panels one after another. onCreate reads the "type" extra, shows the
 * Bluetooth dialog and builds the views. onResume starts the scan for that type and applies its
 * styling. Three java.util.Timer objects fire on background threads and post to mHandler. mHandler
 * shows a panel and schedules the next timer, so the panels appear about 8, 18 and 33 seconds
 * after creation. The back arrow returns to DeviceGuide_BP5_2, and the skip label, shown only with
 * the last panel, just closes.
 */
package com.ellelor.device.guide.bp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.connect.ConnectManager;
import com.ellelor.device.guide.DeviceGuideActivity;
import com.ellelor.device.guide.utils.BlueToothDialogManager;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.controller.MainDialogController;

import prireVel.V2.R;

import java.util.Timer;
import java.util.TimerTask;

public class DeviceGuide_BP5_4 extends DeviceGuideActivity implements View.OnClickListener, BlueToothDialogManager.BluetoothDialogClickListener {
	protected static final String TAG = "DeviceGuide_BP5_4";
	private RelativeLayout bg_rel;
	private TextView title_tv;
	private ImageView back_Img;
	private TextView skip_tv;
	
	private RelativeLayout txt_tv_1_rel;
	private TextView txt_tv;
	private TextView txt_tv_1;
	private ProgressBar mProgressBar;
	
	private RelativeLayout txt_tv_2_rel;
	private TextView txt_tv2;
	private TextView txt_tv2_1;
	private TextView txt_tv2_2;
	private TextView txt_tv2_3;
	
	private RelativeLayout txt_tv_3_rel;
	private TextView txt_tv3;
	private TextView txt_tv3_1;
	private TextView txt_tv3_2;
	
	private TextView serching_tv;
	/**
	 * Filled from the intent's "type" extra in getIntentParameters. onResume compares it with
	 * equals, so it has to be non-null by then.
	 */
	private String deviceType = "";

	/**
	 * Message codes posted by the three timers to mHandler; each one selects which hint panel
	 * becomes visible.
	 */
	protected static final int UPDATE_8S_1 = 1;
	protected static final int UPDATE_8S_2 = 2;
	protected static final int UPDATE_8S_3 = 3;
	/**
	 * Each timer serves a single delay. It is cancelled and set to null once its message is
	 * handled or when destroyTimer runs. The null checks in the timerTask methods then skip
	 * scheduling, because a cancelled Timer rejects new tasks with IllegalStateException.
	 */
	private Timer mTimer1 = new Timer();
	private Timer mTimer2 = new Timer();
	private Timer mTimer3 = new Timer();
	/**
	 * Set only by the back arrow, so onDestroy skips connectScan(true) when the user goes back to
	 * the previous guide page.
	 */
	private boolean isPrevious = false;
	
	private MainDialogController mainDialogController;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_guide_bp5_4);
		// Must run before initBluetoothMonitor because it creates mainDialogController, which that
		// method and onDestroy both use.
		checkBluetooth();
		
		getIntentParameters();
		
		bg_rel = (RelativeLayout) findViewById(R.id.device_guide_bp5_4_rel);
		title_tv = (TextView) findViewById(R.id.device_guide_bp5_4_title);
		title_tv.setTypeface(AppsDeviceParameters.typeFace);
		
		back_Img = (ImageView) findViewById(R.id.device_guide_bp5_4_back);
		back_Img.setOnClickListener(this);
		skip_tv = (TextView) findViewById(R.id.device_guide_bp5_4_skip);
		skip_tv.setTypeface(AppsDeviceParameters.typeFace);
		skip_tv.setText(getResources().getString(R.string.user_take_photo_cancel));
		skip_tv.setOnClickListener(this);
		
		skip_tv.setVisibility(View.GONE);
				
		txt_tv_1_rel = (RelativeLayout) findViewById(R.id.device_guide_bp5_4_1_rel);
		txt_tv = (TextView) findViewById(R.id.device_guide_bp5_4_1_txt);
		txt_tv.setTypeface(AppsDeviceParameters.typeFace);
		txt_tv_1 = (TextView) findViewById(R.id.device_guide_bp5_4_1_txt2);
		txt_tv_1.setTypeface(AppsDeviceParameters.typeFace_light);
		
		txt_tv_2_rel = (RelativeLayout) findViewById(R.id.device_guide_bp5_4_2_rel);
		txt_tv2 = (TextView) findViewById(R.id.device_guide_bp5_4_2_txt);
		txt_tv2.setTypeface(AppsDeviceParameters.typeFace);
		txt_tv2_1 = (TextView) findViewById(R.id.device_guide_bp5_4_2_txt1);
		txt_tv2_1.setTypeface(AppsDeviceParameters.typeFace_light);
		txt_tv2_2 = (TextView) findViewById(R.id.device_guide_bp5_4_2_txt2);
		txt_tv2_2.setTypeface(AppsDeviceParameters.typeFace_light);
		txt_tv2_3 = (TextView) findViewById(R.id.device_guide_bp5_4_2_txt3);
		txt_tv2_3.setTypeface(AppsDeviceParameters.typeFace_light);		
		
		txt_tv_3_rel = (RelativeLayout) findViewById(R.id.device_guide_bp5_4_3_rel);
		txt_tv3 = (TextView) findViewById(R.id.device_guide_bp5_4_3_txt);
		txt_tv3.setTypeface(AppsDeviceParameters.typeFace);
		txt_tv3_1 = (TextView) findViewById(R.id.device_guide_bp5_4_3_txt1);
		txt_tv3_1.setTypeface(AppsDeviceParameters.typeFace_light);
		txt_tv3_2 = (TextView) findViewById(R.id.device_guide_bp5_4_3_txt2);
		txt_tv3_2.setTypeface(AppsDeviceParameters.typeFace_light);
		
		serching_tv = (TextView) findViewById(R.id.device_guide_bp5_4_serching);
		serching_tv.setText(getResources().getString(R.string.device_guide_bp5_4_searching));
		// The rotating animation gets a linear interpolator so the spinner turns at a constant
		// speed instead of easing in and out.
		Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.tip);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		mProgressBar.startAnimation(operatingAnim);
		
		// All three panels start hidden; only mHandler makes them visible, one at a time.
		txt_tv_1_rel.setVisibility(View.GONE);
		txt_tv_2_rel.setVisibility(View.GONE);
		txt_tv_3_rel.setVisibility(View.GONE);
		
		// Applies only to an exact 480x800 screen: the indented hint lines get a fixed left margin
		// of 110 pixels and the skip label a smaller text size. Every other size keeps the layout
		// values.
		if(AppsDeviceParameters.screenWidth == 480 && AppsDeviceParameters.screenHeigh == 800){
			ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams)txt_tv2_1.getLayoutParams();
			margin.setMargins(110, 0, 0, 0);
			txt_tv2_1.setLayoutParams(margin);
			
			margin = (ViewGroup.MarginLayoutParams)txt_tv2_2.getLayoutParams();
			margin.setMargins(110, 0, 0, 0);
			txt_tv2_2.setLayoutParams(margin);
			
			margin = (ViewGroup.MarginLayoutParams)txt_tv2_3.getLayoutParams();
			margin.setMargins(110, 0, 0, 0);
			txt_tv2_3.setLayoutParams(margin);
			
			margin = (ViewGroup.MarginLayoutParams)txt_tv3_1.getLayoutParams();
			margin.setMargins(110, 0, 0, 0);
			txt_tv3_1.setLayoutParams(margin);
			
			margin = (ViewGroup.MarginLayoutParams)txt_tv3_2.getLayoutParams();
			margin.setMargins(110, 0, 0, 0);
			txt_tv3_2.setLayoutParams(margin);
			
			skip_tv.setTextSize(14);

		}
		
		initBluetoothMonitor();
		// Starts the delay chain; each later step is scheduled from mHandler.
		timerTask();
	}
	
	private void initBluetoothMonitor() {
		// Confirming the monitor's dialog does nothing; cancelling it closes this screen.
		mainDialogController.startBluetoothMonitor(new BlueToothDialogManager.BluetoothDialogClickListener() {
			
			@Override
			public void bluetoothDialogClickEnsureButton() {
				
			}
			
			@Override
			public void bluetoothDialogClickCancelButton() {
				DeviceGuide_BP5_4.this.finish();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		mainDialogController.onDestroy();
		// Every close except through the back arrow calls connectScan(true), including skip,
		// dialog cancel and the negative-click hook.
		if (!isPrevious) {
			ConnectManager.getDefault().connectScan(true);
		}
		super.onDestroy();
	}
	
	private void getIntentParameters(){
		Intent intent = getIntent();
		deviceType = intent.getStringExtra("type");
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.device_guide_bp5_4_back:
			isPrevious = true;
			// Cancels the pending delay before leaving, so no later panel step is scheduled for a
			// closing screen.
			destroyTimer();
			// Going back opens DeviceGuide_BP5_2 with the same type extra; the slide-in animation
			// replaces the default transition.
			Intent intent = new Intent(this, DeviceGuide_BP5_2.class);
			intent.putExtra("type", deviceType);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			
			finish();
			break;
			
		case R.id.device_guide_bp5_4_skip:
			destroyTimer();
			finish();
			break;
		}
	}

	/**
	 * Cancels and clears each timer that is still set. A second call does nothing because of the
	 * null checks.
	 */
	private void destroyTimer(){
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
	public void bluetoothDialogClickEnsureButton () {
		
	}

	/**
	 * Cancel button of the dialog shown in checkBluetooth, which registered this activity as its
	 * listener.
	 */
	@Override
	public void bluetoothDialogClickCancelButton() {
		finish();
	}
	
	/**
	 * Hook inherited from DeviceGuideActivity: the superclass handling runs first, then this
	 * screen closes.
	 */
	@Override
	public void setDeviceDialogNegativeClick () {
		super.setDeviceDialogNegativeClick();
		finish();
	}
	
	public void timerTask(){
		timerTask1();
	}
	
	/**
	 * Timing trace: timer1 posts UPDATE_8S_1 8000 ms after onCreate. The handler then schedules
	 * timerTask2 10000 ms later (18 s), and that step schedules timerTask3 15000 ms later (33 s).
	 */
	public void timerTask1(){
		if (mTimer1 != null) {
			mTimer1.schedule(new TimerTask() {
				@Override
				public void run() {
					LogUtils.i(TAG, "延时8秒*1-设备是否连上");

					// run executes on the Timer's own thread, so the view changes are handed to
					// mHandler instead of being made here.
					mHandler.sendEmptyMessage(UPDATE_8S_1); 
				}
			}, 8000);
		}
	}
	
	public void timerTask2(){
		if (mTimer2 != null) {
			mTimer2.schedule(new TimerTask() {
				@Override
				public void run() {
					LogUtils.i(TAG, "延时10秒-设备是否连上");
					mHandler.sendEmptyMessage(UPDATE_8S_2);
				}
			}, 10000);
		}
	}
	
	public void timerTask3(){
		if (mTimer3 != null) {
			mTimer3.schedule(new TimerTask() {
				@Override
				public void run() {
					LogUtils.i(TAG, "延时15秒-设备是否连上");
					mHandler.sendEmptyMessage(UPDATE_8S_3);
				}
			}, 15000);
		}

	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity,
	 * which is the main thread, so handleMessage may touch views.
	 */
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case UPDATE_8S_1:
				txt_tv_1_rel.setVisibility(View.VISIBLE);
				txt_tv_2_rel.setVisibility(View.GONE);
				txt_tv_3_rel.setVisibility(View.GONE);
				if (mTimer1 != null) {
					mTimer1.cancel();
					mTimer1 = null;
				}
				// Chains the next delay only after the first one has been consumed; timerTask2
				// does nothing if destroyTimer already ran.
				timerTask2();
				break;
				
			case UPDATE_8S_2:
				txt_tv_1_rel.setVisibility(View.GONE);
				txt_tv_2_rel.setVisibility(View.VISIBLE);
				txt_tv_3_rel.setVisibility(View.GONE);
				//转换背景颜色
				bg_rel.setBackgroundResource(R.drawable.no_content_gray_translucent_background);

				if (mTimer2 != null) {
					mTimer2.cancel();
					mTimer2 = null;
				}
				timerTask3();
				break;
				
			case UPDATE_8S_3:
				txt_tv_1_rel.setVisibility(View.GONE);
				txt_tv_2_rel.setVisibility(View.GONE);
				txt_tv_3_rel.setVisibility(View.VISIBLE);
				// The last panel swaps the back arrow for the skip label.
				skip_tv.setVisibility(View.VISIBLE);
				back_Img.setVisibility(View.GONE);
				
				if (mTimer3 != null) {
					mTimer3.cancel();
					mTimer3 = null;
				}
				
				break;

			}
			super.handleMessage(msg);
		}

	};
	
	private void checkBluetooth() {
		mainDialogController = new MainDialogController(DeviceGuide_BP5_4.this);
		mainDialogController.showBluetoothDialog(this, null);
	}
	
	protected void onResume(){
		super.onResume();
		// onResume runs on every return to the foreground, so the scan and styling are reapplied
		// each time. This also resets bg_rel after UPDATE_8S_2 changed it. A type that matches
		// none of the three strings leaves the title, background and scan untouched.
		if(deviceType.equals("BP5")){
			setShowDevice("BP5");
			// Each type passes its own fixed flag value to connectScan; DeviceGuide_BP5_5 uses the
			// same values for the same types.
			ConnectManager.getDefault().connectScan(33554432L);
			bg_rel.setBackgroundResource(R.drawable.device_guide_bp5_4);
			title_tv.setText(getResources().getString(R.string.device_guide_bp5_1_title));
			// Titles longer than 20 characters drop to text size 14 so they fit; shorter ones keep
			// the layout size.
			if(getResources().getString(R.string.device_guide_bp5_1_title).length() > 20)title_tv.setTextSize(14);
			txt_tv3_1.setText(getResources().getString(R.string.device_guide_bp5_4_3_txt1));
		}else if(deviceType.equals("BP7S")){
			setShowDevice("BP7S");
			ConnectManager.getDefault().connectScan(16777216L);
			bg_rel.setBackgroundResource(R.drawable.device_guide_bp7_4);
			title_tv.setText(getResources().getString(R.string.device_guide_bp7s_1_title));
			if(getResources().getString(R.string.device_guide_bp7s_1_title).length() > 20)title_tv.setTextSize(14);
			txt_tv3_1.setText(getResources().getString(R.string.device_guide_bp7_4_3_txt1));
		}else if(deviceType.equals("BP7")){
			setShowDevice("BP7");
			ConnectManager.getDefault().connectScan(67108864L);
			bg_rel.setBackgroundResource(R.drawable.device_guide_bp7_4);
			title_tv.setText(getResources().getString(R.string.device_guide_bp7_1_title));
			if(getResources().getString(R.string.device_guide_bp7_1_title).length() > 20)title_tv.setTextSize(14);
			txt_tv3_1.setText(getResources().getString(R.string.device_guide_bp7_4_3_txt1));
		}
		
	}
	
}
