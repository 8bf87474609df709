/*
 * Runs the Wi-Fi setup step for the device. onCreate reads the router details, the password and
 * the context to pass on from the Intent, sends the router through BPM1SetWifiController, and
 * starts a 500 ms tick timer. The socket listener, the controller and that timer all post to one
 * Handler, and only the Handler acts on results. The first result message (success from the
 * socket, the device or the interface, a wrong password, a failure, or the timeout) sets
 * isReceive, opens the next screen and finishes. Every result case except the timeout also cancels
 * the timers there, and onDestroy cancels them in all cases.
 */
package com.ellelor.device.guide.bp;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import com.ellelor.baseclass.BaseActivity;
import com.ellelor.device.guide.bp.controller.BPM1SetWifiController;
import com.ellelor.device.guide.bp.manager.BPM1.bean.IDPSBean;
import com.ellelor.device.guide.bp.manager.BPM1.bean.RouterBean;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.ExitApplication;
import com.ellelor.push.connect.SocketUtils;

import prireVel.V2.R;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceGuide_BPM1_4_SetWifi extends BaseActivity {

	private TextView title_tv, wifistatus_tv, setting_tv;

	/**
	 * Filled from the Intent; sendRouter stores it in routerBean before sending.
	 */
	private String PassWord = "";
	private Timer timer;
	private Timer status_timer;
	/**
	 * Counts 500 ms ticks since the timer started. task increments it on the timer thread, and
	 * case 4 compares it on the main thread.
	 */
	private int status = 0;
	/**
	 * Set by whichever handler case first reaches a result. The result cases return early once it
	 * is true, so at most one next screen is opened.
	 */
	private boolean isReceive = false;
	/**
	 * 120 ticks × 500 ms = 60 s. At this count case 4 gives up and opens the error screen with
	 * code 2004.
	 */
	private static final int TIMER_CONNECT_TIMEOUT = 120;
	/**
	 * 90 ticks × 500 ms = 45 s. At this count case 4 switches the status text to the unsuccessful
	 * message, and the page keeps waiting.
	 */
	private static final int TIMER_CONNECT_WAITING = 90;
	private boolean isAutoConnect;
	private String current_wifiname = "";
	private boolean isResetWifi = false;
	private IDPSBean bean;

	private SocketUtils socketUtils;
	private double latitude, longitude;
	private String _ssid;
	private BPM1SetWifiController bpm1SetWifiController;
	private RouterBean routerBean;
	private static final String TAG = "DeviceGuide_BPM1_4_SetWifi";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_guide_bpm1_4);
		Intent intent = getIntent();
		isAutoConnect = intent.getBooleanExtra("isAutoConnect", false);
		current_wifiname = intent.getStringExtra("current_wifiname");
		isResetWifi = intent.getBooleanExtra("isResetWifi", false);
		bean = (IDPSBean) intent.getSerializableExtra("IDPSBean");
		// Missing coordinates default to 200, which is outside any real latitude or longitude.
		// They are only forwarded to the success screen.
		latitude = intent.getDoubleExtra("latitude", 200);
		longitude = intent.getDoubleExtra("longitude", 200);
		routerBean = (RouterBean) intent.getSerializableExtra("routerBean"); //获得传过来的对象
		PassWord = intent.getStringExtra("password");
		title_tv = (TextView) findViewById(R.id.device_guide_bpm1_4_title);
		title_tv.setTypeface(AppsDeviceParameters.typeFace);
		title_tv.setText(getResources().getString(R.string.device_guide_bpm1_1_title));
		wifistatus_tv = (TextView) findViewById(R.id.device_guide_bpm1_4_wifistatus);
		wifistatus_tv.setTypeface(AppsDeviceParameters.typeFace);
		wifistatus_tv.setText(getResources().getString(R.string.setting_wifi));
		setting_tv = (TextView) findViewById(R.id.device_guide_bpm1_4_button);
		setting_tv.setText(getResources().getString(R.string.Connecting));
		socketUtils = SocketUtils.getInstance();
		// The handler is registered with the socket listener and the controller before sendRouter,
		// so replies that arrive right after the send have a receiver.
		socketUtils.listenDevice(handler);
		bpm1SetWifiController = new BPM1SetWifiController(this);
		bpm1SetWifiController.setHandler(handler);
		sendRouter(PassWord);
		// The tick timer starts only after the send, so the 45 s and 60 s thresholds count from
		// when the router was sent.
		timer = new Timer();
		timer.schedule(task, 0, 500);
	}

	/**
	 * Stores the password on the shared routerBean, then hands the whole bean to the controller to
	 * deliver.
	 */
	private void sendRouter(String password) {
		routerBean.setPsd(password);
		bpm1SetWifiController.sendRouter(routerBean);
	}

	/**
	 * Asks the controller to reconnect the phone to the network it was on before. It skips this
	 * when that name is empty or contains the excluded text checked here.
	 */
	private void connectWifiRollback() {
		if (!current_wifiname.equals("") && !current_wifiname.contains("iHealth-BPM1")) {
			bpm1SetWifiController.connectConfiguration(current_wifiname);
		}
	}

	/**
	 * Stops both the 500 ms tick timer and the 2 s status poll; either may be null. A cancelled
	 * Timer cannot be rescheduled, which is why case 7 builds a new one.
	 */
	private void cancleTimer() {
		if (timer != null) {
			timer.cancel();
		}
		if (status_timer != null) {
			status_timer.cancel();
		}
	}

	/**
	 * Every message source posts here, so all state changes run on the main thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.i("setwifi", msg.what + "");
			// Once finish() has been called, any queued tick, poll result or push is dropped. This
			// also stops a second result from starting another screen.
			if (isFinishing()) {
				return;
			}
			switch (msg.what) {
			case 20002:// 从socket收到的推送消息
				LogUtils.e(TAG, "从socket获取状态");
				if (isReceive) {
					return;
				}
				// Socket pushes carry a JSON string. A payload without "statuscode" throws
				// JSONException and is only logged.
				String data = (String) msg.obj;
				LogUtils.e(TAG, "收到推送消息:data = " + data);
				try {
					JSONObject jsonObj = new JSONObject(data);
					String statuscode = jsonObj.getString("statuscode");
					// Only statuscode "100" is a result: it stops the timers and opens the success
					// screen. Any other push, or one that does not parse, leaves the page waiting.
					if (statuscode.equals("100")) {
						cancleTimer();
						isReceive = true;
						bpm1SetWifiController.goSuccessActivity(bean, latitude, longitude, isResetWifi);
						overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
						finish();
					}

				} catch (JSONException e) {
					LogUtils.e(TAG, "收到推送消息:异常");
					e.printStackTrace();
				}
				break;
			case 2:// 配网失败
				if (isReceive) {
					return;
				}
				isReceive = true;
				cancleTimer();
				// The failure message carries an Integer code in obj, which is forwarded unchanged
				// to the error screen.
				int errorCode = (Integer) msg.obj;
				bpm1SetWifiController.goErrorActivity(errorCode);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				finish();
				break;
			case 6:// wifi信道断开
				// obj is a Boolean. Either way this case only logs and changes no state.
				boolean currentWifi = (Boolean) msg.obj;
				LogUtils.e(TAG, "wifi信道断开了");
				if (!currentWifi) {
					return;
				}
				if (isReceive) {
					return;
				}
				break;

			case 7:
				// 每2秒向设备查询一次wifi状态
				if (null == status_timer) {
					status_timer = null;
				} else {
					status_timer.cancel();
					status_timer.purge();
					status_timer = null;
				}
				status_timer = new Timer();
				status_timer.schedule(new TimerTask() {
					public void run() {
						bpm1SetWifiController.getDeviceWifiStatus();
					}
				}, 0, 2000);
				break;
			case 3:
				// 从设备获取状态
				LogUtils.e(TAG, "从设备获取状态");
				// Same success path as a statuscode 100 push; the message content is not read.
				if (isReceive) {
					return;
				}
				cancleTimer();
				isReceive = true;
				bpm1SetWifiController.goSuccessActivity(bean, latitude, longitude, isResetWifi);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				finish();
				break;
			case 20003:
				// 从接口获取状态
				LogUtils.e(TAG, "从接口获取状态");
				// Third success source, handled the same way. Whichever of the three arrives first
				// wins through isReceive.
				if (isReceive) {
					return;
				}
				cancleTimer();
				isReceive = true;
				bpm1SetWifiController.goSuccessActivity(bean, latitude, longitude, isResetWifi);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				finish();
				break;
			case 1:// 密码错误
				if (isReceive) {
					return;
				}
				isReceive = true;
				cancleTimer();
				// obj must be an Integer here. It is passed to the wrong-password screen.
				int errorwith = (Integer) msg.obj;
				bpm1SetWifiController.goToWrongPasswordActivity(errorwith);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				finish();
				break;
			case 4:// 计时器每500ms触发一次
				// status equals 90 on exactly one tick, so the text is set once, at 45 s.
				if (status == TIMER_CONNECT_WAITING) {
					wifistatus_tv.setText(getResources().getString(R.string.setting_wifi_unsuccess));
				}
				// At tick 120 (60 s) the page reports error 2004. The timers keep running until
				// onDestroy cancels them.
				if (status == TIMER_CONNECT_TIMEOUT) {
					isReceive = true;
					bpm1SetWifiController.goErrorActivity(2004);
					overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
					finish();
				}
				break;
			case -9999:
				// From API 23 the rollback runs only when location permission is available. Below
				// that it runs only when isAutoConnect was passed in.
				if (Build.VERSION.SDK_INT >= 23) {
					if (isLocationPermissionAvailable()) {
						connectWifiRollback();
					}
				} else if (isAutoConnect) {
					connectWifiRollback();
				}
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		ExitApplication.getInstance().removeActivity(this);
		// Stops ticks and polls so none post to the handler after the activity is gone, then lets
		// the controller release its resources.
		cancleTimer();
		bpm1SetWifiController.onDestroy();
		super.onDestroy();
	}

	/**
	 * Runs on the Timer thread every 500 ms. It bumps status and posts a 4 message, so the first
	 * tick (status 1) is sent right after scheduling.
	 */
	TimerTask task = new TimerTask() {
		public void run() {
			Message message = handler.obtainMessage();
			message.what = 4;
			status++;
			handler.sendMessage(message);
		}
	};
}
