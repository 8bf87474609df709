/*
 * Third BP7S guide page: it starts a device scan, checks Bluetooth through MainDialogController,
 * and shows a waiting panel with spinning progress bars. Fifteen seconds later a Timer thread
 * posts UPDATE_15S_2 to mHandler, which swaps in a second panel, shows a cancel link and hides the
 * back arrow. The timers run off the main thread and reach the views only through mHandler.
 * onDestroy cancels every timer and tears down the dialog controller. It then calls
 * connectScan(true) unless the page was left through the back arrow, which reopens
 * DeviceGuide_BP7S_2.
 */
package com.ellelor.device.guide.bp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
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
import com.ellelor.utils.AdaptationUtils;

import prireVel.V2.R;

import java.util.Timer;
import java.util.TimerTask;

public class DeviceGuide_BP7S_3 extends DeviceGuideActivity implements View.OnClickListener,
        BlueToothDialogManager.BluetoothDialogClickListener {
	private String TAG = "DeviceGuide_BP7S_3";
	private RelativeLayout device_guide_bp7s_2_background_rel;
	private TextView title_tv, txt_tv2, txt_tv3, skip_tv, rel1_txt, rel1_btn1, rel2_txt, rel2_btn1, rel4_txt1,
	        rel4_txt2, rel4_txt3, rel4_txt4, rel4_txt5, rel4_txt6, rel4_btn, rel2_btn2;
	private RelativeLayout rel2_1, rel2_2, rel4;
	private ImageView back_Img;
	private int bp7s_Sync_Num;
	private ProgressBar mProgressBar2, mProgressBar3; // 進度條
	private Animation operatingAnim;
	private LinearInterpolator lin;
	
	private RelativeLayout device_guide_bp7s_4_1_rel, device_guide_bp7s_4_2_rel, device_guide_bp7s_4_3_rel,
	        device_guide_bp7s_4_4_rel, device_guide_bp7s_4_background_rel;
	private TextView device_guide_bp7s_4_txt1, device_guide_bp7s_4_txt2, device_guide_bp7s_4_txt3,
	        device_guide_bp7s_4_txt4, device_guide_bp7s_4_txt5;
	
	/**
	 * Each Timer is used for one scheduled task. A cancelled Timer cannot be scheduled again, so
	 * after a cancel the field is nulled, and each cancel is guarded by a null check.
	 */
	private Timer mTimer1 = new Timer();
	private Timer mTimer2 = new Timer();
	private Timer mTimer3 = new Timer();
	/**
	 * Message codes that the TimerTask threads send to mHandler: 1 from timerTask1, 2 from
	 * timerTask2 and 3 from timerTask3.
	 */
	protected static final int UPDATE_2S_1 = 1;
	protected static final int UPDATE_15S_2 = 2;
	protected static final int UPDATE_2S_3 = 3;
	/**
	 * Set only by the back arrow. When true, onDestroy skips connectScan(true).
	 */
	private boolean isPrevious = false;
	
	private MainDialogController mainDialogController;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_guide_bp7s3);
		
		// Starts scanning as the page opens. onDestroy later uses the boolean overload.
		ConnectManager.getDefault().connectScan(16777216L);
		
		// Must run before initBluetoothMonitor, because it creates mainDialogController; that call
		// and onDestroy would otherwise hit a NullPointerException.
		checkBluetooth();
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
		// The length check runs first and the language checks after, so a language match wins. For
		// example, an 8-character Russian label ends at 12sp, not 13.
		if (skip_tv.length() > 6) {
			skip_tv.setTextSize(13);
		}
		
		if (AdaptationUtils.equal2L("ru"))
			skip_tv.setTextSize(12);
		if (AdaptationUtils.equal2L("ja"))
			skip_tv.setTextSize(14);
		skip_tv.setOnClickListener(this);
		// Stays hidden until mHandler handles UPDATE_15S_2.
		skip_tv.setVisibility(View.GONE);
		
		rel2_2 = (RelativeLayout) findViewById(R.id.device_guide_bp7s_2_button2_rel);
		rel4 = (RelativeLayout) findViewById(R.id.device_guide_bp7s_3_button_rel);
		
		rel1_btn1 = (TextView) findViewById(R.id.device_guide_bp7s_1_button);
		rel1_btn1.setOnClickListener(this);
		rel2_btn2 = (TextView) findViewById(R.id.device_guide_bp7s_2_button2);
		rel2_btn2.setOnClickListener(this);
		rel4_btn = (TextView) findViewById(R.id.device_guide_bp7s_3_button);
		rel4_btn.setOnClickListener(this);
		
		// The same Animation instance is started on both progress bars below.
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
		
		// timerTask schedules only timerTask2's 15-second timer.
		timerTask();
		initBluetoothMonitor();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Done in onResume rather than onCreate, so the device label is applied again each time
		// the page returns to the foreground.
		setShowDevice("BP7S");
	}
	
	private void initBluetoothMonitor() {
		// Cancel in the Bluetooth dialog closes this page. Ensure does nothing.
		mainDialogController.startBluetoothMonitor(new BlueToothDialogManager.BluetoothDialogClickListener() {
			@Override
			public void bluetoothDialogClickCancelButton() {
				DeviceGuide_BP7S_3.this.finish();
			}
			
			@Override
			public void bluetoothDialogClickEnsureButton() {
			
			}
		});
	}
	
	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		
		case R.id.device_guide_bp7s_1_back :
			// Set before finish(), so onDestroy does not call connectScan(true). destroyTimer
			// stops the pending 15-second message from reaching mHandler after the page is left.
			isPrevious = true;
			destroyTimer();
			startActivity(new Intent(this, DeviceGuide_BP7S_2.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			finish();
			break;
		
		case R.id.device_guide_bp7s_1_skip :
			// isPrevious stays false here, so onDestroy will call connectScan(true).
			destroyTimer();
			finish();
			break;
		
		// Other clicks, including the three buttons wired in onCreate, fall through here and do
		// nothing.
		default :
			break;
		}
	}
	public void timerTask() {
		timerTask2();
	}
	
	public void timerTask1() {
		// schedule with a delay runs the task once on the Timer's own thread. It posts a message
		// instead of touching views.
		mTimer1.schedule(new TimerTask() {
			@Override
			public void run() {
				LogUtils.i(TAG, "延时2秒*1-设备是否有离线数据");
				mHandler.sendEmptyMessage(UPDATE_2S_1);
			}
		}, 2 * 1000);// 设定指定的时间time,此处为2秒
	}
	
	public void timerTask2() {
		mTimer2.schedule(new TimerTask() {
			@Override
			public void run() {
				LogUtils.i(TAG, "延时15秒-设备是否连上");
				mHandler.sendEmptyMessage(UPDATE_15S_2);
			}
		}, 15 * 1000);// 设定指定的时间time,此处为15秒
	}
	
	public void timerTask3() {
		mTimer3.schedule(new TimerTask() {
			@Override
			public void run() {
				LogUtils.i(TAG, "已有BP3L连接，延时2秒-显示start球");
				mHandler.sendEmptyMessage(UPDATE_2S_3);
			}
		}, 2 * 1000);// 设定指定的时间time,此处为2秒
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, which is
	 * the main thread, so handleMessage can safely change views.
	 */
	public Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_2S_1 :
				// Nulling the field lets destroyTimer skip this timer later.
				if (mTimer1 != null) {
					mTimer1.cancel();
					mTimer1 = null;
				}
				break;
			case UPDATE_15S_2 :
				// The waiting panel is replaced by the bp7s_4 panel, and the cancel link appears
				// while the back arrow is hidden below. From then on the user can only leave
				// through cancel.
				device_guide_bp7s_2_background_rel.setVisibility(View.GONE);
				device_guide_bp7s_4_background_rel.setVisibility(View.VISIBLE);
				skip_tv.setVisibility(View.VISIBLE);
				// A title over 22 characters drops to 16sp. The Russian (14sp) and Japanese (16sp)
				// settings run afterwards and override it.
				if (title_tv.length() > 22) {
					title_tv.setTextSize(16);
				}
				if (AdaptationUtils.equal2L("ru"))
					title_tv.setTextSize(14);
				if (AdaptationUtils.equal2L("ja"))
					title_tv.setTextSize(16);
				
				back_Img.setVisibility(View.GONE);
				// The task has already fired. Cancelling ends the Timer's thread, and nulling the
				// field makes later destroyTimer calls skip it.
				if (mTimer2 != null) {
					mTimer2.cancel();// 退出计时器
					mTimer2 = null;
				}
				break;
			
			case UPDATE_2S_3 :
				break;
			
			default :
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * The null checks make repeated calls harmless. Back and skip call this and then finish(), so
	 * the call in onDestroy finds every field already null.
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
		
		destroyTimer();
		mainDialogController.onDestroy();
		// For example, after skip or the Bluetooth dialog's cancel, isPrevious is false, so
		// scanning is set back with connectScan(true).
		if (!isPrevious) {
			ConnectManager.getDefault().connectScan(true);
		}
		super.onDestroy();
	}
	
	private void checkBluetooth() {
		mainDialogController = new MainDialogController(this);
		// Creates the controller that initBluetoothMonitor and onDestroy rely on.
		mainDialogController.showBluetoothDialog(DeviceGuide_BP7S_3.this, null);
	}
	
	@Override
	public void bluetoothDialogClickCancelButton() {
		finish();
	}
	
	@Override
	public void bluetoothDialogClickEnsureButton() {
	
	}
	
	@Override
	public void setDeviceDialogNegativeClick() {
		// The DeviceGuideActivity handling runs first, then this page closes.
		super.setDeviceDialogNegativeClick();
		finish();
	}
}
