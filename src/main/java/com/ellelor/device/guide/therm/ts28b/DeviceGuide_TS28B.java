/*
 * Runs the TS28B connection guide screen. On creation it shows the Bluetooth dialog, starts a
 * device scan, and then reveals three instruction panels one after another on a chain of timers.
 * Each Timer fires on its own thread and only posts a message to mHandler. The handler swaps panel
 * visibility and schedules the next timer, so every view change runs on the handler's thread.
 * Every exit ends in finish, and connectScan(true) is then called either by the back button or by
 * onDestroy.
 */
package com.ellelor.device.guide.therm.ts28b;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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

/******************************************************************************************************
 ** TS28B连接指南页面
 *******************************************************************************************************/
public class DeviceGuide_TS28B extends DeviceGuideActivity implements View.OnClickListener,
		BlueToothDialogManager.BluetoothDialogClickListener {

	private static final String TAG = "DeviceGuide_TS28B_3";

	private RelativeLayout bg_rel;
	private TextView title_tv, txt_tv, txt_tv2, txt_tv2_1, txt_tv2_2, txt_tv3, txt_tv3_1, txt_tv3_2, txt_tv3_3,
			skip_tv,serching_tv;
	private ImageView back_Img;
	private String deviceType = "";

	private RelativeLayout txt_tv_1_rel, txt_tv_2_rel, txt_tv_3_rel;
	/**
	 * These are three one-shot timers run as a chain: only mTimer1 is scheduled at start, and
	 * mTimer2 and mTimer3 are scheduled from the handler after the previous stage. A cancelled
	 * timer is set to null, and the handler uses that to ignore late messages.
	 */
	private Timer mTimer1 = new Timer();
	private Timer mTimer2 = new Timer();
	private Timer mTimer3 = new Timer();

	/**
	 * Set only by the back button, which already calls connectScan(true) itself, so onDestroy
	 * skips a second call.
	 */
	private boolean isPrevious = false;

	/**
	 * Message codes for the three stages; the delays used with them are 8000, 10000 and 15000 ms.
	 */
	protected static final int UPDATE_8S_1 = 1;

	protected static final int UPDATE_8S_2 = 2;

	protected static final int UPDATE_8S_3 = 3; 
	
	private ProgressBar mProgressBar;

	/**
	 * Built with no Looper argument, so it is bound to the looper of the thread constructing the
	 * activity; timer threads post here so views are touched only on that thread.
	 */
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case UPDATE_8S_1:
				// A null timer means destroyTimer already ran, so a message queued before
				// cancellation is dropped instead of restarting the chain.
				if (mTimer1 == null) break;
				// 8s之后校验设备是否连接上

				txt_tv_1_rel.setVisibility(View.VISIBLE);
				txt_tv_2_rel.setVisibility(View.GONE);
				txt_tv_3_rel.setVisibility(View.GONE);

				mTimer1.cancel();
				mTimer1 = null;
				// Stage 2 appears 10 s after stage 1, which is 18 s after onCreate.
				timerTask2();

				break;

			case UPDATE_8S_2:
				if (mTimer2 == null) break;
				// 10s之后校验设备是否连接上

				txt_tv_1_rel.setVisibility(View.GONE);
				txt_tv_2_rel.setVisibility(View.VISIBLE);
				txt_tv_3_rel.setVisibility(View.GONE);

				bg_rel.setBackgroundResource(R.drawable.no_content_gray_translucent_background);

				mTimer2.cancel();
				mTimer2 = null;
				// Stage 3 follows 15 s later, which is 33 s after onCreate (8 + 10 + 15).
				timerTask3();

				break;

			case UPDATE_8S_3:
				if (mTimer3 == null) break;
				// 15s之后提示用户

				txt_tv_1_rel.setVisibility(View.GONE);
				txt_tv_2_rel.setVisibility(View.GONE);
				txt_tv_3_rel.setVisibility(View.VISIBLE);

				// From this stage on, skip replaces the back image as the visible way out.
				skip_tv.setVisibility(View.VISIBLE);
				back_Img.setVisibility(View.GONE);

				mTimer3.cancel();
				mTimer3 = null;

				break;

			}
			super.handleMessage(msg);
		}

	};
	MainDialogController mainDialogController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.device_guide_ts28b_1);
		// Must run before initBluetoothDialogMonitor, which dereferences the mainDialogController
		// created here.
		checkBluetooth();
		initBluetoothDialogMonitor();
		getIntentParameters();
		startConnectService();

		bg_rel = (RelativeLayout) findViewById(R.id.device_guide_rel);

		title_tv = (TextView) findViewById(R.id.device_guide_title);
		title_tv.setTypeface(AppsDeviceParameters.typeFace);
		// A localized title longer than 22 characters drops to 16 sp; shorter titles keep the size
		// set in the layout.
		if (getResources().getString(R.string.device_guide_therm_1_title).length() > 22) {
			title_tv.setTextSize(16);
		}

		back_Img = (ImageView) findViewById(R.id.device_guide_back);
		back_Img.setOnClickListener(this);

		skip_tv = (TextView) findViewById(R.id.device_guide_skip);
		// Same rule for the skip label: more than 6 characters drops it to 14 sp.
		if (getResources().getString(R.string.device_guide_bp3_1_skip).length() > 6) {
			skip_tv.setTextSize(14);
		}
		skip_tv.setTypeface(AppsDeviceParameters.typeFace);
		skip_tv.setText(getResources().getString(R.string.device_guide_bp3_1_skip));
		skip_tv.setOnClickListener(this);
		skip_tv.setVisibility(View.GONE);

		setScrollView();
		txt_tv_1_rel = (RelativeLayout) findViewById(R.id.device_guide_1_rel);
		txt_tv = (TextView) findViewById(R.id.device_guide_1_tip_1);
		txt_tv.setTypeface(AppsDeviceParameters.typeFace_light);

		txt_tv_2_rel = (RelativeLayout) findViewById(R.id.device_guide_2_rel);
		txt_tv2 = (TextView) findViewById(R.id.device_guide_2_title_tip);
		txt_tv2.setTypeface(AppsDeviceParameters.typeFace_light);
		txt_tv2_1 = (TextView) findViewById(R.id.device_guide_2_tip_1);
		txt_tv2_1.setTypeface(AppsDeviceParameters.typeFace_light);
		txt_tv2_2 = (TextView) findViewById(R.id.device_guide_2_tip_2);
		txt_tv2_2.setTypeface(AppsDeviceParameters.typeFace_light);

		txt_tv_3_rel = (RelativeLayout) findViewById(R.id.device_guide_3_rel);
		txt_tv3 = (TextView) findViewById(R.id.device_guide_3_title_tip);
		txt_tv3.setTypeface(AppsDeviceParameters.typeFace);
		txt_tv3_1 = (TextView) findViewById(R.id.device_guide_3_tip_1);
		txt_tv3_1.setTypeface(AppsDeviceParameters.typeFace_light);
		txt_tv3_2 = (TextView) findViewById(R.id.device_guide_3_tip_2);
		txt_tv3_2.setTypeface(AppsDeviceParameters.typeFace_light);
		txt_tv3_3 = (TextView) findViewById(R.id.device_guide_3_tip_3);
		txt_tv3_3.setTypeface(AppsDeviceParameters.typeFace_light);
		serching_tv = (TextView) findViewById(R.id.device_guide_searching);
		serching_tv.setText(getResources().getString(R.string.device_guide_bp5_4_searching));
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.tip);
		
		// 采用线性插值器
		LinearInterpolator lin = new LinearInterpolator();
		// The linear interpolator makes the progress animation run at a constant rate rather than
		// easing in and out.
		animation.setInterpolator(lin);
		mProgressBar = (ProgressBar)findViewById(R.id.progressBar);
		mProgressBar.startAnimation(animation);

		// All panels stay hidden until the first timer fires.
		txt_tv_1_rel.setVisibility(View.GONE);
		txt_tv_2_rel.setVisibility(View.GONE);
		txt_tv_3_rel.setVisibility(View.GONE);

		// Starts only stage 1; the later stages are scheduled from the handler.
		timerTask();

		// Fixed pixel margins apply only at these two exact resolutions; every other screen keeps
		// the layout's margins.
		if (AppsDeviceParameters.screenWidth == 540 && AppsDeviceParameters.screenHeigh == 888) {
			// 由于540*888的手机比较特殊，需要一个独立的属性代表间距
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) txt_tv3_3.getLayoutParams();
			layoutParams.setMargins(110, 0, 50, 0);
			txt_tv3_3.setLayoutParams(layoutParams);
		}else if(AppsDeviceParameters.screenWidth == 480 && AppsDeviceParameters.screenHeigh == 800){
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) txt_tv3_3.getLayoutParams();
			layoutParams.setMargins(110, 0, 0,10);
			txt_tv3_3.setLayoutParams(layoutParams);
			txt_tv3_3.setTextSize(13);
		}
	
	}

	/**
	 * Both this listener and the activity passed in checkBluetooth finish the screen on cancel;
	 * confirm does nothing.
	 */
	private void initBluetoothDialogMonitor() {
		// 动态开启蓝牙弹窗监听
		this.mainDialogController.startBluetoothMonitor(new BlueToothDialogManager.BluetoothDialogClickListener() {

			@Override
			public void bluetoothDialogClickEnsureButton() {
			}

			@Override
			public void bluetoothDialogClickCancelButton() {
				finish();
			}
		});
	}

	/**
	 * 蓝牙服务开启
	 */
	private void startConnectService() {
		// Starts scanning with a fixed argument for this guide; a later exit calls
		// connectScan(true) instead.
		ConnectManager.getDefault().connectScan(524288L);
	}

	@Override
	protected void onResume() {

		super.onResume();
		setShowDevice("TS28B");
	}

	/**
	 * 设置scrollview的高度
	 */
	private void setScrollView() {
		RelativeLayout titleRel = (RelativeLayout) findViewById(R.id.device_guide_title_rel);
		RelativeLayout.LayoutParams titleLp = (RelativeLayout.LayoutParams) titleRel.getLayoutParams();
		// 标题栏在代码中做减法，用来得出scrollview的高度
		int titleHight = titleLp.height;
		titleRel.setLayoutParams(titleLp);

		RelativeLayout buttonRel = (RelativeLayout) findViewById(R.id.device_guide_button_rel);
		RelativeLayout.LayoutParams buttonLp = (RelativeLayout.LayoutParams) buttonRel.getLayoutParams();
		// 按钮栏在代码中做减法，用来得出scrollview的高度
		int buttonHight = buttonLp.height;
		int bottomMargin = buttonLp.bottomMargin;
		buttonRel.setLayoutParams(buttonLp);

		ScrollView guideScrollView = (ScrollView) findViewById(R.id.device_guide_scrollview);
		RelativeLayout.LayoutParams parm = (RelativeLayout.LayoutParams) guideScrollView.getLayoutParams();
		// The bottom margin is subtracted twice. Example: 1920 screen, 120 button, 30 margin, 150
		// title gives 1920 - 120 - 30 - 150 - 30 = 1590. This assumes the layout gives both bars
		// explicit pixel heights.
		parm.height = AppsDeviceParameters.screenHeigh - buttonHight - bottomMargin - titleHight - bottomMargin;
		guideScrollView.setLayoutParams(parm);
	}

	@Override
	protected void onDestroy() {
		// The back path has already called connectScan(true), so only other exits call it here.
		if (!isPrevious)
			ConnectManager.getDefault().connectScan(true);// 退出指南页,开启扫描.
		super.onDestroy();
		destroyTimer();
		// Clears any stage message still queued, so no panel changes after destroy.
		mHandler.removeCallbacksAndMessages(null);

		mainDialogController.onDestroy();
	}

	/**
	 * 获取界面跳转传递的参数
	 */
	private void getIntentParameters() {
		deviceType = getIntent().getStringExtra("type");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.device_guide_back: // 返回上一级页面
			// Set before finish so onDestroy does not repeat the scan call.
			isPrevious = true;
			destroyTimer();
			System.gc();
			ConnectManager.getDefault().connectScan(true);// 退出指南页,开启扫描.
			finish();
			break;
		case R.id.device_guide_skip:
			// Skip leaves isPrevious false, so onDestroy makes the connectScan(true) call.
			destroyTimer();
			finish();
		default:
			break;
		}
	}
	
	/**
	 * 关闭定时器
	 */
	private void destroyTimer() {
		// Each timer is checked, because the handler nulls a timer once its stage has run.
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

	/**
	 * Entry point of the chain; runs only stage 1.
	 */
	public void timerTask() {
		timerTask1();
	}

	public void timerTask1() {

		// mTimer1 must be a live timer: calling this again after it fired or was destroyed hits a
		// null field, and scheduling a cancelled Timer throws IllegalStateException.
		mTimer1.schedule(new TimerTask() {

			@Override
			public void run() {

				LogUtils.i(TAG, "延时8秒*1-设备是否连上");

				// Runs on the timer thread, so it only posts the stage code and leaves the views
				// to the handler.
				mHandler.sendEmptyMessage(UPDATE_8S_1);
			}
		}, 8000);
	}

	public void timerTask2() {

		mTimer2.schedule(new TimerTask() {

			@Override
			public void run() {
				LogUtils.i(TAG, "延时10秒-设备是否连上");

				mHandler.sendEmptyMessage(UPDATE_8S_2);

			}
		}, 10000);

	}

	public void timerTask3() {

		mTimer3.schedule(new TimerTask() {

			@Override
			public void run() {
				LogUtils.i(TAG, "延时15秒-设备是否连上");

				mHandler.sendEmptyMessage(UPDATE_8S_3);

			}
		}, 15000);

	}

	private void checkBluetooth() {
		// The activity itself is the dialog listener, so cancelling this dialog reaches
		// bluetoothDialogClickCancelButton below.
		mainDialogController = new MainDialogController(this);
		mainDialogController.showBluetoothDialog(this, null);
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
		// The superclass handling runs first, then the guide closes.
		super.setDeviceDialogNegativeClick();
		finish();
	}

}
