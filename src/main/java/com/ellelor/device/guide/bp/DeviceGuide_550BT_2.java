/*
 * Runs one step of a device setup guide: it asks for Bluetooth through a dialog controller, reads
 * the device type from the launching intent, keeps three instruction panels hidden and animates a
 * progress bar beside a searching label. Each onResume starts a device scan. An 8-second Timer
 * posts to mHandler, which then shows the third panel and the skip button and hides back. Back
 * opens DeviceGuide_550BT_1 with the same type and sets isPrevious, so onDestroy skips its final
 * scan call. onDestroy also closes the dialog controller, cancels both timers and drops queued
 * handler messages.
 */
package com.ellelor.device.guide.bp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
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
import com.ellelor.utils.AdaptationUtils;

import prireVel.V2.R;

import java.util.Timer;
import java.util.TimerTask;

public class DeviceGuide_550BT_2 extends DeviceGuideActivity implements
		View.OnClickListener,BlueToothDialogManager.BluetoothDialogClickListener {

	private static final String TAG = "DeviceGuide_550BT_2";

	private RelativeLayout bg_rel;
	private TextView title_tv, skip_tv, txt_tv, txt_tv_1, txt_tv2, txt_tv3,
			txt_tv3_1, txt_tv3_2,txt_tv3_3,txt_tv3_4,txt_tv3_5,txt_tv2_1, txt_tv2_2, txt_tv2_3;
	private ImageView back_Img;
	private RelativeLayout txt_tv_1_rel, txt_tv_2_rel, txt_tv_3_rel;
	/**
	 * Holds the "type" intent extra, which may be null when the extra is absent. It is not read
	 * here except to pass it back unchanged when returning to the previous guide step.
	 */
	private String deviceType = "";

	/**
	 * Both timers exist from construction. destroyTimer and the 8-second handler branch set them
	 * to null, and after that timerTask1 or timerTask2 would fail on a null schedule call.
	 */
	private Timer mTimer1 = new Timer(), mTimer2 = new Timer();

	/**
	 * Codes posted by the timer tasks to mHandler. handleMessage acts only on UPDATE_8S_1.
	 */
	protected static final int UPDATE_8S_1 = 1;
	protected static final int UPDATE_2S_2 = 2;
	private MainDialogController mainDialogController;
    /**
     * Parallel arrays: every occurrence of name[i] in a string given to showImageFace is drawn as
     * drawable ids[i]. They must keep the same length, or ids[i] goes out of range.
     */
    private String[]name=new String[]{"[upto]"};
    private int[]ids= new int[]{R.drawable.bluetooth_logo};
	private TextView serching_tv;
	private String str_blu="";
	private ProgressBar mProgressBar;
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including after the Bluetooth dialog closes, so the device label
		// and scan are set again each time the screen returns to the front.
		setShowDevice("KN-550BT");
		ConnectManager.getDefault().connectScan(128L);

	}

	/**
	 * Set only by the back button. It stops onDestroy from making its connectScan(true) call when
	 * the user goes back a step.
	 */
	private boolean isPrevious = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_guide_550bt_2);

		// checkBluetooth creates mainDialogController, which initBluetoothDialogMonitor uses at
		// once, so this order is required to avoid a NullPointerException.
		checkBluetooth();
		getIntentParameters();
		initBluetoothDialogMonitor();

		bg_rel = (RelativeLayout) findViewById(R.id.device_guide_550bt_2_rel);

		title_tv = (TextView) findViewById(R.id.device_guide_550bt_2_title);
		title_tv.setTypeface(AppsDeviceParameters.typeFace);

		back_Img = (ImageView) findViewById(R.id.device_guide_550bt_2_back);
		back_Img.setOnClickListener(this);

		skip_tv = (TextView) findViewById(R.id.device_guide_550bt_2_skip);
		// A skip label longer than 6 characters is shrunk to 14sp so it fits the title bar.
		if (getResources().getString(R.string.device_guide_bp3_1_skip)
				.length() > 6) {
			skip_tv.setTextSize(14);
		}
		skip_tv.setTypeface(AppsDeviceParameters.typeFace);
		skip_tv.setText(getResources()
				.getString(R.string.device_guide_bp3_1_skip));
		skip_tv.setOnClickListener(this);
		skip_tv.setVisibility(View.GONE);
		// Must run after setContentView, because it reads the layout params of the inflated title
		// and bottom bars.
		setScrollView();

		txt_tv_1_rel = (RelativeLayout) findViewById(R.id.device_guide_550bt_2_1_rel);
		txt_tv = (TextView) findViewById(R.id.device_guide_550bt_2_1_txt);
		txt_tv.setTypeface(AppsDeviceParameters.typeFace_light);
		txt_tv_1 = (TextView) findViewById(R.id.device_guide_550bt_2_1_txt2);
		txt_tv_1.setTypeface(AppsDeviceParameters.typeFace);

		txt_tv_2_rel = (RelativeLayout) findViewById(R.id.device_guide_550bt_2_2_rel);
		txt_tv2 = (TextView) findViewById(R.id.device_guide_550bt_2_2_txt);
		txt_tv2.setTypeface(AppsDeviceParameters.typeFace_light);
		txt_tv2_1 = (TextView) findViewById(R.id.device_guide_550bt_2_2_txt1);
		txt_tv2_1.setTypeface(AppsDeviceParameters.typeFace_light);
		txt_tv2_2 = (TextView) findViewById(R.id.device_guide_550bt_2_2_txt2);
		txt_tv2_2.setTypeface(AppsDeviceParameters.typeFace_light);
		txt_tv2_3 = (TextView) findViewById(R.id.device_guide_550bt_2_2_txt3);
		txt_tv2_3.setTypeface(AppsDeviceParameters.typeFace_light);

		txt_tv_3_rel = (RelativeLayout) findViewById(R.id.device_guide_550bt_2_3_rel);
		txt_tv3 = (TextView) findViewById(R.id.device_guide_550bt_2_3_txt);
		txt_tv3.setTypeface(AppsDeviceParameters.typeFace);
		txt_tv3_1 = (TextView) findViewById(R.id.device_guide_550bt_2_3_txt1);
		txt_tv3_1.setTypeface(AppsDeviceParameters.typeFace_light);
		txt_tv3_2 = (TextView) findViewById(R.id.device_guide_550bt_2_3_txt2);
		txt_tv3_2.setTypeface(AppsDeviceParameters.typeFace_light);
		txt_tv3_3 = (TextView) findViewById(R.id.device_guide_550bt_2_3_txt3);
		txt_tv3_3.setTypeface(AppsDeviceParameters.typeFace_light);

		txt_tv3_4 = (TextView) findViewById(R.id.device_guide_550bt_2_3_txt4);
		txt_tv3_4.setTypeface(AppsDeviceParameters.typeFace_light);

		str_blu=getResources().getString(R.string.device_guide_550bt_2_txt5);
		txt_tv3_5 = (TextView) findViewById(R.id.device_guide_550bt_2_3_txt5);
		// Replaces each "[upto]" marker in the string with the Bluetooth logo before the view
		// shows it.
		showImageFace(str_blu,txt_tv3_5);
		txt_tv3_5.setTypeface(AppsDeviceParameters.typeFace_light);

		serching_tv=(TextView)findViewById(R.id.device_guide_550bt_2_serching);
		serching_tv.setText(getResources().getString(R.string.device_guide_bp5_4_searching));
		// The tip animation is started directly on the progress bar with a linear interpolator, so
		// it runs at a steady rate rather than easing.
		Animation animation = AnimationUtils.loadAnimation(this,R.anim.tip);
		LinearInterpolator interpolator = new LinearInterpolator();
		animation.setInterpolator(interpolator);
		mProgressBar =(ProgressBar)findViewById(R.id.progressBar);
		mProgressBar.startAnimation(animation);

		// All three panels start hidden. Only the 8-second handler branch makes the third one
		// visible.
		txt_tv_1_rel.setVisibility(View.GONE);
		txt_tv_2_rel.setVisibility(View.GONE);
		txt_tv_3_rel.setVisibility(View.GONE);

		timerTask();
		// Fixed pixel margins apply only to these two exact resolutions. Any other screen keeps
		// the margins from the layout.
		if(AppsDeviceParameters.screenWidth==540&&AppsDeviceParameters.screenHeigh==888) {
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) txt_tv3_3.getLayoutParams();
			params.setMargins(110,0,50,0);
			txt_tv3_3.setLayoutParams(params);
		}else if(AppsDeviceParameters.screenWidth==480&&AppsDeviceParameters.screenHeigh==800) {
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) txt_tv3_3.getLayoutParams();
			params.setMargins(110,0,0,10);
			txt_tv3_3.setLayoutParams(params);
			txt_tv3_3.setTextSize(13);
		}
	}

	/**
	 * 开启蓝牙确认对话框监听器
	 */
	private void initBluetoothDialogMonitor() {
		// Cancelling the monitored Bluetooth dialog closes this screen. Confirming it does nothing
		// here.
		mainDialogController
				.startBluetoothMonitor(new BlueToothDialogManager.BluetoothDialogClickListener() {

					@Override
					public void bluetoothDialogClickEnsureButton() {
					}

					@Override
					public void bluetoothDialogClickCancelButton() {
						finish();
					}
				});
	}

	private void setScrollView() {
		RelativeLayout titleLayout = (RelativeLayout) this
				.findViewById(R.id.device_guide_550bt_2_title_rel);
		RelativeLayout.LayoutParams titleLayoutLp = (RelativeLayout.LayoutParams) titleLayout
				.getLayoutParams();
		int title_height = titleLayoutLp.height;
		titleLayout.setLayoutParams(titleLayoutLp);

		RelativeLayout bottomLayout = (RelativeLayout) this
				.findViewById(R.id.device_guide_550bt_2_button_rel);
		RelativeLayout.LayoutParams bottomLayoutLp = (RelativeLayout.LayoutParams) bottomLayout
				.getLayoutParams();
		int bottom_height = bottomLayoutLp.height;
		int bottom_bottomMargin = bottomLayoutLp.bottomMargin;
		bottomLayout.setLayoutParams(bottomLayoutLp);

		ScrollView scrollViewLayout = (ScrollView) this
				.findViewById(R.id.device_guide_550bt_2_scrollview);
		RelativeLayout.LayoutParams scrollViewLayoutLp = (RelativeLayout.LayoutParams) scrollViewLayout
				.getLayoutParams();
		// The bottom margin is subtracted twice, once for each edge. Example: screen 1920, bottom
		// bar 150, margin 20, title 120 gives 1920-150-20-120-20 = 1610 for the scroll view.
		scrollViewLayoutLp.height = AppsDeviceParameters.screenHeigh
				- bottom_height - bottom_bottomMargin - title_height
				- bottom_bottomMargin;
		scrollViewLayout.setLayoutParams(scrollViewLayoutLp);
	}

	@Override
	protected void onDestroy() {
		// Skipped when leaving through the back button, so only other exits end with
		// connectScan(true).
		if (!isPrevious) {
			ConnectManager.getDefault().connectScan(true);
		}
		if (null != mainDialogController) {
			mainDialogController.closeBlueToothDialog();
			mainDialogController.onDestroy();
		}
		// Timers are cancelled before pending messages are removed, so a late timer is less likely
		// to queue new UI work once the activity is gone.
		destroyTimer();
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void getIntentParameters() {
		Intent intent = this.getIntent();
		deviceType = intent.getStringExtra("type");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.device_guide_550bt_2_skip:
				destroyTimer();
				finish();
				break;
			case R.id.device_guide_550bt_2_back:
				// Flagged before finish() so that onDestroy sees it.
				isPrevious = true;
				destroyTimer();
				Intent intent = new Intent(DeviceGuide_550BT_2.this,
						DeviceGuide_550BT_1.class);
				intent.putExtra("type", deviceType);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_right_out);
				finish();
				break;
		}
	}

	private void destroyTimer() {
		// The null checks let this run more than once, for example from the skip click and again
		// from onDestroy, and let it skip mTimer1 after the handler has already cleared it.
		if (null != mTimer1) {
			mTimer1.cancel();
			mTimer1 = null;
		}
		if (null != mTimer2) {
			mTimer2.cancel();
			mTimer2 = null;
		}
	}

	public void timerTask() {
		timerTask1();
	}

	// 第1个定时器 8S 主要用来 设备是否连接上
	public void timerTask1() {
		// TimerTask runs on the Timer's background thread, so it only posts a message and leaves
		// view changes to mHandler on the main thread.
		mTimer1.schedule(new TimerTask() {
			@Override
			public void run() {
				LogUtils.i(TAG, "延时8秒*1-设备是否连上");
				mHandler.sendEmptyMessage(UPDATE_8S_1);
			}
		}, 8000);
	}

	// 第2个定时器 2S 主要用来 同步，主要是延时跳转
	public void timerTask2() {
		// Schedules on mTimer1, so it can only be called while mTimer1 is still non-null: before
		// the 8-second branch has run and before destroyTimer.
		mTimer1.schedule(new TimerTask() {
			@Override
			public void run() {
				LogUtils.i(TAG, "延时2秒*1-跳转同步");
				mHandler.sendEmptyMessage(UPDATE_2S_2);
			}
		}, 2000);
	}

	/**
	 * Created while the activity is being constructed, so it binds to the main thread's looper and
	 * its handleMessage may touch views.
	 */
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == UPDATE_8S_1) {
				txt_tv_1_rel.setVisibility(View.GONE);
				txt_tv_2_rel.setVisibility(View.GONE);
				txt_tv_3_rel.setVisibility(View.VISIBLE);
				skip_tv.setVisibility(View.VISIBLE);
				// Titles longer than 22 characters drop to 16sp. When
				// AdaptationUtils.equal2L("ja") holds, both labels shrink regardless of length.
				if (title_tv.length() > 22) {
					title_tv.setTextSize(16);
				}
				if (AdaptationUtils.equal2L("ja")) {
					title_tv.setTextSize(16);
					skip_tv.setTextSize(14);
				}
				back_Img.setVisibility(View.GONE);
				bg_rel.setBackgroundResource(R.drawable.no_content_gray_translucent_background);
				// The 8-second task is one-shot, so the timer is cancelled and cleared here.
				// destroyTimer then leaves it alone.
				if (null != mTimer1) {
					mTimer1.cancel();
					mTimer1 = null;
				}
			}
			super.handleMessage(msg);
		}
	};

	private void showImageFace(String face, View textView) {

		SpannableString src =new SpannableString(face);
		int temp=0;
		// temp carries the search start forward so each marker is spanned once. Example: in "Tap
		// [upto] now" the marker is found at 4, spans 4..10, and the next search starts at 10 and
		// finds nothing.
		for (int i = 0; i <name.length;i++) {

			int len =name[i].length();

			while (face.indexOf(name[i], temp) >= 0) {

				int index=face.indexOf(name[i], temp);
				// A new bitmap is decoded for every occurrence, not shared between spans.
				Bitmap bitmap= BitmapFactory.decodeResource(getResources(),ids[i]);
				ImageSpan span = new ImageSpan(this, bitmap);
				temp= index +len;
				src.setSpan(span,index,temp, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

		}
		TextView tv = (TextView) textView;
		tv.setText(src);
	}

	/**
	 * 检查蓝牙
	 */
	private void checkBluetooth() {
		// Builds the controller and shows the Bluetooth dialog with this activity as the click
		// listener, so the cancel override below applies.
		mainDialogController = new MainDialogController(this);
		mainDialogController.showBluetoothDialog(this, null);
	}



	@Override
	public void bluetoothDialogClickEnsureButton() {
	}

	/**
	 * Matches the monitor's listener: cancelling the Bluetooth prompt closes the guide.
	 */
	@Override
	public void bluetoothDialogClickCancelButton() {
		finish();
	}
	@Override
	public void setDeviceDialogNegativeClick() {
		super.setDeviceDialogNegativeClick();
		finish();
	}
}
