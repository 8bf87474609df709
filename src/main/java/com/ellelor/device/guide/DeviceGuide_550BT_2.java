/*
 * Shows the second 550BT guide page while waiting for the device to connect, and leaves for the
 * main measuring flow once a matching device is found. onCreate registers a receiver for
 * connection broadcasts and starts an 8 second timer. It then checks whether BleDeviceManager
 * already holds a 550BT control, and leaves at once if so. The timer fires on its own thread and
 * posts UPDATE_8S_1 to mHandler, which switches the screen to its third panel on the main thread.
 * A matching broadcast or an existing connection both stop the timers, run the same hand-off calls
 * and finish; onDestroy unregisters the receiver and clears pending messages.
 */
package com.ellelor.device.guide;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ellelor.communication.control.Bp550BTControl;
import com.ellelor.communication.manager.BleDeviceManager;
import com.ellelor.communication.manager.DeviceManager;
import com.ellelor.communication.manager.DeviceMangerFactory;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.ExitApplication;
import com.ellelor.main.MainActivity;

import prireVel.V2.R;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class DeviceGuide_550BT_2 extends Activity implements OnClickListener {

	private static final String TAG = "DeviceGuide_550BT_2";
	private TextView title_tv, txt_tv;
	private TextView txt_tv_1;
	private TextView txt_tv2;
	private TextView txt_tv3,txt_tv2_3;
	private TextView txt_tv2_1, txt_tv2_2;
	private TextView txt_tv3_1 , txt_tv3_2 , txt_tv3_3 , txt_tv3_4, txt_tv3_5;

	private ImageView back_Img;

	private TextView skip_tv;

	private RelativeLayout bg_rel;
	/**
	 * All three panels start hidden in onCreate; only txt_tv_3_rel is ever shown, by the 8 second
	 * handler case.
	 */
	private RelativeLayout txt_tv_1_rel = null;
	private RelativeLayout txt_tv_2_rel = null;
	private RelativeLayout txt_tv_3_rel = null;

	private TextView serching_tv;
	private ProgressBar mProgressBar;
	
	private String deviceType = "";
	
	private BleDeviceManager mBleDeviceManager;
	private DeviceMangerFactory mDeviceMangerFactory;
	private DeviceManager mDeviceManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_guide_550bt_2);

		getIntentParameters();
		// Paired with unReceiver in onDestroy; unregisterReceiver throws if the receiver was never
		// registered, so the two calls must stay balanced.
		initReceiver();
		
		bg_rel = (RelativeLayout) findViewById(R.id.device_guide_550bt_2_rel);

		title_tv = (TextView) findViewById(R.id.device_guide_550bt_2_title);
		title_tv.setTypeface(AppsDeviceParameters.typeFace);
		
		back_Img = (ImageView) findViewById(R.id.device_guide_550bt_2_back);
		back_Img.setOnClickListener(this);
		
		skip_tv = (TextView) findViewById(R.id.device_guide_550bt_2_skip);
		// A skip label longer than 6 characters, as some translations are, gets smaller 14 sp
		// text.
		if(getResources().getString(R.string.device_guide_bp3_1_skip).length() > 6){
			skip_tv.setTextSize(14);
		}
		skip_tv.setTypeface(AppsDeviceParameters.typeFace);
		skip_tv.setText(getResources().getString(R.string.device_guide_bp3_1_skip));
		skip_tv.setOnClickListener(this);
		skip_tv.setVisibility(View.GONE);

		// Reads the title and button bar sizes from their layout params, so it needs the layout
		// already set by setContentView.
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
		
		str_blu = getResources().getString(R.string.device_guide_550bt_2_txt5);
		txt_tv3_5 = (TextView) findViewById(R.id.device_guide_550bt_2_3_txt5);
		// Each "[upto]" token in this string becomes a Bluetooth logo in txt_tv3_5.
		showImageFace(str_blu, txt_tv3_5);
		txt_tv3_5.setTypeface(AppsDeviceParameters.typeFace_light);
	
		serching_tv = (TextView) findViewById(R.id.device_guide_550bt_2_serching);
		serching_tv.setText(getResources().getString(R.string.device_guide_bp5_4_searching));
		
		Animation tipAnim = AnimationUtils.loadAnimation(this, R.anim.tip);
		LinearInterpolator lin = new LinearInterpolator();
		tipAnim.setInterpolator(lin);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		// The linear interpolator runs the tip animation on the progress bar at a constant speed.
		mProgressBar.startAnimation(tipAnim);
		
		txt_tv_1_rel.setVisibility(View.GONE);
		txt_tv_2_rel.setVisibility(View.GONE);
		txt_tv_3_rel.setVisibility(View.GONE);

		/*
		 * 采用timerTask方法来延时
		 */
		timerTask();
		// This must come after timerTask. checkGoToMain may call destroyTimer, which sets mTimer1
		// to null, and scheduling on a null timer afterwards would throw NullPointerException.
		checkGoToMain();

		/*
		 * 特定分辨率下调整txt_tv3_3的边距
		 */
		if ((AppsDeviceParameters.screenWidth == 540) && (AppsDeviceParameters.screenHeigh == 888)) {
			// This branch applies only to exact 540x888 screens: txt_tv3_3 gets a 110 px left and
			// 50 px right margin. The 480x800 case below uses 110 px left, 10 px bottom and 13 sp
			// text, and every other size keeps the layout's margins.
			ViewGroup.MarginLayoutParams txt3_IMG_params =
					(ViewGroup.MarginLayoutParams) txt_tv3_3.getLayoutParams();
			txt3_IMG_params.setMargins(110, 0, 50, 0);
			txt_tv3_3.setLayoutParams(txt3_IMG_params);
		}
		else if ((AppsDeviceParameters.screenWidth == 480) && (AppsDeviceParameters.screenHeigh == 800)) {
			ViewGroup.MarginLayoutParams txt3_IMG_params =
					(ViewGroup.MarginLayoutParams) txt_tv3_3.getLayoutParams();
			txt3_IMG_params.setMargins(110, 0, 0, 10);
			txt_tv3_3.setLayoutParams(txt3_IMG_params);
			txt_tv3_3.setTextSize(13);
		}
	}
	
	/**
	 * Sets the scroll view height to the screen height minus the title bar, the button bar and
	 * twice the bar's bottom margin. With an 800 px screen, a 60 px title, a 100 px bar and a 20
	 * px margin, that is 800 - 100 - 20 - 60 - 20 = 600 px. The title and bar params are only read
	 * and set back unchanged.
	 */
	private void setScrollView() {

		RelativeLayout title_RL = (RelativeLayout) findViewById(R.id.device_guide_550bt_2_title_rel);
		LayoutParams params_titile = (LayoutParams) title_RL.getLayoutParams();
		int title_height = params_titile.height;
		title_RL.setLayoutParams(params_titile);

		RelativeLayout butotn_RL = (RelativeLayout) findViewById(R.id.device_guide_550bt_2_button_rel);
		LayoutParams params = (LayoutParams) butotn_RL.getLayoutParams();
		int rel_height = params.height;
		int rel_margin_bottom = params.bottomMargin;
		butotn_RL.setLayoutParams(params);

		ScrollView scrollView = (ScrollView) findViewById(R.id.device_guide_550bt_2_scrollview);
		LayoutParams params_scroll = (LayoutParams) scrollView.getLayoutParams();
		params_scroll.height = AppsDeviceParameters.screenHeigh - rel_height - rel_margin_bottom
				- title_height - rel_margin_bottom;
		scrollView.setLayoutParams(params_scroll);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unReceiver();
		destroyTimer();
		// The null token removes every queued message, so an UPDATE_8S_1 already posted cannot
		// touch views after the page is gone; cancelling the timers cannot recall a message that
		// is already posted.
		mHandler.removeCallbacksAndMessages(null);
	}

	private void getIntentParameters() {
		deviceType = getIntent().getStringExtra("type");
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.device_guide_550bt_2_back:
			// Stops the 8 second timer before leaving, then starts page one again with the same
			// "type", since page one finished itself when Next was pressed.
			destroyTimer();
			Intent intent = new Intent(DeviceGuide_550BT_2.this,
					DeviceGuide_550BT_1.class);
			intent.putExtra("type", deviceType);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			finish();
			break;
		case R.id.device_guide_550bt_2_skip:
			// Skip only becomes visible in the 8 second panel switch, so this case can only run
			// after it.
			destroyTimer();
			finish();
			break;
		}
	}

	private Timer mTimer1 = new Timer();
	private Timer mTimer2 = new Timer();
	
	/**
	 * Each timer is checked for null and then set to null, so repeated calls from clicks, the
	 * broadcast, checkGoToMain and onDestroy are harmless.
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
	}
	
	/**
	 * Called from onCreate; it only starts the 8 second timer.
	 */
	public void timerTask(){
		timerTask1();
	}
	
	public void timerTask1(){
		/*
		 * 延时8秒 切换到 第三页 图片与文字
		 */
		mTimer1.schedule(new TimerTask() {
			@Override
			public void run() {
				Log.i(TAG,"延时8秒*1-设备是否连上");
				mHandler.sendEmptyMessage(UPDATE_8S_1);
			}
		},8000);
	}
	
	/**
	 * Posts UPDATE_2S_2 to mHandler 2 s after being called, on the same mTimer1 as timerTask1.
	 */
	public void timerTask2(){
		/*
		 * 延时2秒 发送UPDATE_2S_2
		 */
		mTimer1.schedule(new TimerTask() {
			@Override
			public void run() {
				Log.i(TAG,"延时2秒*1-跳转同步");
				mHandler.sendEmptyMessage(UPDATE_2S_2);
			}
		},2000);
	}

	protected static final int UPDATE_8S_1 = 1;
	protected static final int UPDATE_2S_2 = 2;
	
	/**
	 * Created as a field of the Activity on the main thread, so messages are handled there; the
	 * timer threads post to it instead of touching views themselves.
	 */
	public Handler mHandler = new Handler() {
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// After 8 s without a match: hide the first two panels, show the third along with the
			// skip button, hide the back arrow and swap the background.
			case UPDATE_8S_1:
				txt_tv_1_rel.setVisibility(View.GONE);
				txt_tv_2_rel.setVisibility(View.GONE);
				txt_tv_3_rel.setVisibility(View.VISIBLE);
				skip_tv.setVisibility(View.VISIBLE);
				
				// A title longer than 22 characters shrinks to 16 sp in this layout.
				if (title_tv.length() > 22) {
					title_tv.setTextSize(16);
				}
				back_Img.setVisibility(View.GONE);
				bg_rel.setBackgroundResource(R.drawable.device_guide_bp5_4_all);
				
				// The timer has done its one task, so it is cancelled and set to null, and
				// destroyTimer later skips it.
				if(mTimer1 != null){
					mTimer1.cancel();
					mTimer1 = null;
				}

				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			if ("com.ellelor.msg.devicemanager.connected".equals(intent.getAction())) {
				String device_Type = intent.getStringExtra("com.ellelor.msg.devicemanager.type");
				Log.i(TAG, "有设备类型为 " + device_Type + " 的设备连接上了, 匹配类型是 " + deviceType);
				// This is a substring match: the broadcast type only has to contain the type this
				// page was started with, so a longer type name that includes it also counts.
				if(device_Type.contains(deviceType)){
					Log.i(TAG, "匹配上了!准备跳Start");
					destroyTimer();
					// Same hand-off as in checkGoToMain: stop the timers, notify the main
					// activity's guide-to-measure listener, call guide_Start and close the page.
					MainActivity.mDeviceGuideToMeasure.onGuideToMeasure(1, 1);
					ExitApplication.getInstance().guide_Start();
					finish();
				}
				
			}
		}
	};
	
	private void initReceiver() {
		IntentFilter filter = new IntentFilter();

		filter.addAction("com.ellelor.msg.devicemanager.connected");

		registerReceiver(mReceiver, filter);
	}
	
	private void unReceiver() {
		unregisterReceiver(mReceiver);
	}
	
	private void checkGoToMain() {
		mDeviceMangerFactory = DeviceMangerFactory.getInstance();
		mDeviceManager = mDeviceMangerFactory.getDeviceManager();
		mBleDeviceManager = BleDeviceManager.getInstance();

		Map<String, Bp550BTControl> bp550btControlMap = mBleDeviceManager
				.getBp550btControlMap();		

		// A null or empty map means no 550BT is held yet, so the page stays and waits for the
		// broadcast or the timer.
		if (bp550btControlMap != null && bp550btControlMap.size() > 0) {
			Log.i(TAG, "有550bt连上,直接跳转主架构");
			destroyTimer();
			MainActivity.mDeviceGuideToMeasure.onGuideToMeasure(1, 1);
			ExitApplication.getInstance().guide_Start();
			// Calling finish inside onCreate still leads to onDestroy, which unregisters the
			// receiver registered earlier in onCreate.
			finish();
		}
	}

	/**
	 * 将文字中的[upto]显示为蓝牙图标
	 */
	private void showImageFace(String str, View view) {
		// Same token replacement as page one: each "[upto]" in str gets an ImageSpan of the
		// Bluetooth logo, searching left to right from the end of the last match.
		SpannableString spanStr = new SpannableString(str);
		int index = 0;
		for (int j = 0; j < name.length; j++) {
			int len = name[j].length();
			while (str.indexOf(name[j], index) >= 0) {
				int start = str.indexOf(name[j], index);
				int end = start + len;
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), ids[j]);
				ImageSpan span = new ImageSpan(this, bitmap);
				spanStr.setSpan(span, start, end,
						SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
				index = start + len;
			}
		}
		TextView textView = (TextView) view;
		textView.setText(spanStr);
	}

	/**
	 * Parallel arrays: name[j] is drawn with ids[j], so both must keep the same length.
	 */
	private String[] name = { "[upto]" };
	private int[] ids = { R.drawable.bluetooth_logo };
	private String str_blu = "";

}
