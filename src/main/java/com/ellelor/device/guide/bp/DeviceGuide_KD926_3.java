/*
 * Drives the KD-926 guide step that waits for the device while scanning, then switches to written
 * instructions with a skip option. onCreate shows a Bluetooth dialog, starts Bluetooth monitoring,
 * binds the views and starts the progress-bar animation. It also schedules one 8-second TimerTask,
 * which posts UPDATE_8S_1 to mHandler; the handler changes the layout and cancels the timer.
 * onResume starts a ConnectManager scan each time the screen returns. The back key and onDestroy
 * call connectScan(true), and the back arrow reopens DeviceGuide_KD926_1 with the same "type"
 * extra.
 */
package com.ellelor.device.guide.bp;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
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
import com.ellelor.utils.UIUtils;

import prireVel.V2.R;

import java.util.Timer;
import java.util.TimerTask;

public class DeviceGuide_KD926_3 extends DeviceGuideActivity implements View.OnClickListener,BlueToothDialogManager.BluetoothDialogClickListener {

	private static final String TAG = DeviceGuide_KD926_3.class.getSimpleName();
	private ImageView mIma_back;
	private TextView mTV_title;
	private TextView skip_tv;
	private TextView mTV_next;
	private ProgressBar mProgressBar;
	private Animation operatingAnim;
	/**
	 * Filled from the "type" extra in getIntentParameters and passed back to step 1 by the back
	 * arrow; it is null if the extra is absent.
	 */
	private String mDeviceType = "";
	private TextView txt_tv1;
	private TextView txt_tv2;
	private TextView txt_tv3;
	private TextView txt_tv4;
	private TextView txt_tv5;
	/**
	 * Parallel to ids: the label at each index is paired with the drawable at the same index, and
	 * showImageFace reads only index 0.
	 */
	private String[] name = new String[] { "START/STOP" };
	private int[] ids = new int[] { R.drawable.startstop_button };
	private ScrollView scrollView;
	private String str_blu = "";
	/**
	 * Created with the activity; destroyTimer cancels it and sets it to null, so the 8-second task
	 * runs at most once.
	 */
	private Timer timer = new Timer();
	private RelativeLayout device_guide_kd926_3;

	protected static final int UPDATE_8S_1 = 1;
	private MainDialogController mainDialogController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_guide_kd926_3);

		mainDialogController = new MainDialogController(this);
		// This activity is the listener for the dialog itself, while the monitor gets a separate
		// listener whose cancel also finishes the screen.
		mainDialogController.showBluetoothDialog(this, null);
		mainDialogController.startBluetoothMonitor(new BlueToothDialogManager.BluetoothDialogClickListener() {
			@Override
			public void bluetoothDialogClickEnsureButton() {
			}

			@Override
			public void bluetoothDialogClickCancelButton() {
				finish();
			}

		});

		getIntentParameters();

		device_guide_kd926_3 = (RelativeLayout) findViewById(R.id.device_guide_kd926_3);
		scrollView = (ScrollView) findViewById(R.id.device_guide_550bt_2_scrollview);
		// Stays hidden until mHandler receives UPDATE_8S_1.
		scrollView.setVisibility(View.GONE);
		mTV_title = (TextView) findViewById(R.id.device_guide_kd926_3_title);
		mTV_title.setTypeface(AppsDeviceParameters.typeFace);

		mIma_back = (ImageView) findViewById(R.id.device_guide_kd926_3_back);
		mIma_back.setOnClickListener(this);

		mTV_next = (TextView) findViewById(R.id.device_guide_kd926_3_button);
		mTV_next.setText(getResources().getString(R.string.device_guide_bp5_4_searching));
		mTV_next.setOnClickListener(this);

		skip_tv = (TextView) findViewById(R.id.device_guide_kd926_3_cancel);
		skip_tv.setTypeface(AppsDeviceParameters.typeFace);
		skip_tv.setText(getResources().getString(R.string.device_guide_bp3_1_skip));
		skip_tv.setOnClickListener(this);
		// Skip is hidden during the first 8 seconds and shown by mHandler together with the
		// instructions.
		skip_tv.setVisibility(View.GONE);

		txt_tv1 = (TextView) findViewById(R.id.device_guide_kd926_3_txt1);
		txt_tv1.setTypeface(AppsDeviceParameters.typeFace_light);
		txt_tv2 = (TextView) findViewById(R.id.device_guide_kd926_3_txt2);
		txt_tv2.setTypeface(AppsDeviceParameters.typeFace_light);
		txt_tv3 = (TextView) findViewById(R.id.device_guide_kd926_3_txt3);
		txt_tv3.setTypeface(AppsDeviceParameters.typeFace_light);
		txt_tv4 = (TextView) findViewById(R.id.device_guide_kd926_3_txt4);
		txt_tv4.setTypeface(AppsDeviceParameters.typeFace_light);
		txt_tv5 = (TextView) findViewById(R.id.device_guide_kd926_3_txt5);
		txt_tv5.setTypeface(AppsDeviceParameters.typeFace_light);
		str_blu = getResources().getString(R.string.device_guide_kd723_3_txt5);
		// Passes the "START/STOP" label and its drawable id, so the fifth instruction line is
		// built from the same arrays that showImageFace uses.
		SpannableString spanStr = UIUtils.getSpannableString(str_blu, name, ids);
		txt_tv5.setText(spanStr);

		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		operatingAnim = AnimationUtils.loadAnimation(this, R.anim.tip);
		LinearInterpolator lin = new LinearInterpolator();
		// A linear interpolator runs the animation at a constant rate instead of easing at the
		// ends.
		operatingAnim.setInterpolator(lin);
		mProgressBar.startAnimation(operatingAnim);

		// The TimerTask runs on the Timer's own thread, so it only sends a message, and all view
		// changes happen in mHandler.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				LogUtils.i(TAG, "延时8秒*1-设备是否连上");
				mHandler.sendEmptyMessage(UPDATE_8S_1);
			}
		}, 8 * 1000);
	}

	private void getIntentParameters() {
		Intent intent = getIntent();
		mDeviceType = intent.getStringExtra("type");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default back handling does not also run
		// after finish().
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ConnectManager.getDefault().connectScan(true);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		final int i = v.getId();
		if (i == R.id.device_guide_kd926_3_back) {
			 // Reopens step 1 with the same device type and a slide transition, then finishes this
			 // step so it is not left on the back stack.
			 Intent intent = new Intent(this, DeviceGuide_KD926_1.class);
			 intent.putExtra("type", mDeviceType);
			 startActivity(intent);
			 overridePendingTransition(R.anim.push_left_in,
			 R.anim.push_right_out);
			 finish();

		} else if (i == R.id.device_guide_kd926_3_cancel) {
			// Cancels the timer first so the pending 8-second task cannot post after the screen
			// has closed.
			destroyTimer();
			finish();

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		setShowDevice("KD-926");
		// Runs on every resume, so returning to this screen starts the scan again.
		ConnectManager.getDefault().connectScan(256L);
	}

	/**
	 * Created on the thread that constructs the activity, so handleMessage runs there and may
	 * touch views.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_8S_1:
				// One-shot switch: hides the back arrow, shows skip, swaps the background, reveals
				// the instructions and cancels the timer.
				mIma_back.setVisibility(View.GONE);
				skip_tv.setVisibility(View.VISIBLE);
				device_guide_kd926_3.setBackgroundResource(R.drawable.device_guide_kd723);
				scrollView.setVisibility(View.VISIBLE);
				destroyTimer();
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Replaces the first match of name[0] with an img tag whose src is the decimal drawable id;
	 * for example "Press START/STOP" becomes "Press <img src='ID'/>". replaceFirst reads name[0]
	 * as a regex, and "START/STOP" contains no special characters.
	 */
	private void showImageFace(String value, TextView tx) {
		tx.setTypeface(AppsDeviceParameters.typeFace_light);
		tx.setText(Html.fromHtml(value.replaceFirst(name[0], "<img src='"
				+ ids[0] + "'/>"), new Html.ImageGetter() {

			@Override
			public Drawable getDrawable(String source) {
				// The source is the id string written into the tag above, so it parses back to the
				// drawable resource id.
				int rId = Integer.parseInt(source);
				Drawable d = getResources().getDrawable(rId);
				// Without bounds the drawable would draw with zero size, so it is given its
				// intrinsic width and height.
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				return d;
			}
		}, null));
		tx.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	protected void onDestroy() {
		// Calls connectScan(true) and releases the dialog controller before the base class tears
		// down.
		ConnectManager.getDefault().connectScan(true);
		mainDialogController.onDestroy();
		super.onDestroy();
	}

	/**
	 * Nulling after cancel makes a second call do nothing, so skip and the handler may both call
	 * it.
	 */
	private void destroyTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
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
		// Runs the base-class handling first, then closes this step.
		super.setDeviceDialogNegativeClick();
		finish();
	}
}
