/*
 * Guides the user through putting the monitor into connection mode and joining its Wi-Fi, while
 * taking a one-off location fix whose coordinates are handed to the next screens. On start it
 * locates right away if GPS is on, or offers the GPS settings first. The Next button works only
 * while the checkbox is ticked. Tapping Next either opens the manual Wi-Fi guide
 * (DeviceGuide_BPM1_2) or asks UDPManager to join the device network. UDPManager reports progress
 * through the ConnectCallback methods, and the handler turns those reports into dialogs, retries,
 * or a jump to DeviceGuide_BPM1_3 once device info arrives. UDPManager.init must run in onCreate
 * before any connectWifi call.
 */
package com.ellelor.device.guide;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import androidx.appcompat.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ellelor.baseclass.BaseActivityCommon;
import com.ellelor.device.utils.bpm1.bean.IDPSBean;
import com.ellelor.device.utils.bpm1.bean.RouterBean;
import com.ellelor.device.utils.bpm1.callback.ConnectCallback;
import com.ellelor.device.utils.bpm1.manager.UDPManager;
import com.ellelor.log.MyLog;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.ExitApplication;
import com.ellelor.utils.DialogUtil;
import com.ellelor.widget_view.MyProgressBar;

import prireVel.V2.R;

import java.util.ArrayList;

/**
 * Implements ConnectCallback so UDPManager reports connection states and device info here.
 * connectState does no UI work itself: it hands the relevant states to the handler.
 */
public class DeviceGuide_BPM1_1 extends BaseActivityCommon implements
		View.OnClickListener, ConnectCallback {
	
	private static final String TAG = "DeviceGuide_BPM1_1";

	// 返回按钮
	private ImageView back_Img;
	private TextView title_tv;
	private TextView txt_tv;
	private TextView next_tv;

	private TextView ready_tips;

	private RelativeLayout next_rl;
	private CheckBox ready_checkbox;

	private DialogUtil dialogUtil;
	// 是否跳转到了GPS设置界面
	private boolean isOpenGPSActivity = false;
	// Set while a location request has not yet delivered a result
	private boolean isLocating = false;
	private MyProgressBar myProgressBar;
	private LocationManager locationManager;

	private static final int REQUEST_LOCATION_CODE = 100;

	/**
	 * Both start at 200 and are replaced only by a location result whose type is not 167. If no
	 * such result arrives, 200 is what the next screens receive.
	 */
	private double latitude = 200;
	private double longitude = 200;

	/**
	 * These four values come from the launching Intent and are passed unchanged to whichever next
	 * screen is opened.
	 */
	private int networkId;
	private boolean isResetWifi = false;

	private String current_wifiname = "";
	private boolean isCurrentWifi5G = false;
	private static final String WIFI_TAG = "iHealth-BPM1";
	/**
	 * Set by connectState(9) and cleared when the failure dialog is dismissed. It picks the
	 * failure suffix (2006) if set, otherwise (2005).
	 */
	private boolean isScanedBPM1WiFi = false;
	/**
	 * Becomes 167 only when a location result reports that type, and nothing here resets it. Once
	 * set, every later Next tap opens the manual guide, even with GPS on.
	 */
	private int error_code = 0;

	/**
	 * 5000 ms is given to UDPManager.init. CONNECT_DEVICE_DELAY (20000 ms) is given to every
	 * connectWifi call in this class.
	 */
	private static final int TIMEOUT = 5 * 1000;
	private static final long CONNECT_DEVICE_DELAY = 20 * 1000;// 连接设备时间
	private static final int REQUEST_LOCATION_CODE_FOR_WIFI = 200;
	private static final int REQUEST_WIFI_CODE = 101;
	/**
	 * False from onStop until the next onResume. While false, state 5 does not start receiving and
	 * no failure dialog is shown.
	 */
	private boolean isActivitied = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ExitApplication.getInstance().addActivity(this);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_guide_bpm1_1);

		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		// A missing current_wifiname extra replaces the "" default with null. networkId falls back
		// to -1.
		Intent intent = getIntent();
		if (intent != null) {
			current_wifiname = intent.getStringExtra("current_wifiname");
			isCurrentWifi5G = intent.getBooleanExtra("isCurrentWifi5G", false);
			networkId = intent.getIntExtra("networkId", -1);
			isResetWifi = intent.getBooleanExtra("isResetWifi", false);
		}
		title_tv = (TextView) findViewById(R.id.device_guide_bpm1_1_title);
		title_tv.setTypeface(AppsDeviceParameters.typeFace);
		title_tv.setText(getResources().getString(R.string.device_guide_bpm1_1_title));

		txt_tv = (TextView) findViewById(R.id.device_guide_bpm1_1_title2);
		txt_tv.setTypeface(AppsDeviceParameters.typeFace_light);
		txt_tv.setText(getResources().getString(R.string.bpm1_press_user2_button));

		back_Img = (ImageView) findViewById(R.id.device_guide_bpm1_1_back);
		back_Img.setOnClickListener(this);
		next_rl = (RelativeLayout) findViewById(R.id.device_guide_bpm1_1_button_rel);
		// Next starts disabled. Only the checkbox listener and getIDPS enable it again.
		next_rl.setEnabled(false);
		next_rl.setOnClickListener(this);

		next_tv = (TextView) findViewById(R.id.device_guide_bpm1_1_button);
		next_tv.setText(getResources().getString(R.string.user_register1_next));

		myProgressBar = (MyProgressBar) findViewById(R.id.myProgressBar);

		ready_checkbox = (CheckBox) findViewById(R.id.device_guide_bpm1_1_checkbox);
		ready_tips = (TextView) findViewById(R.id.device_guide_bpm1_1_title3);
		ready_tips.setTypeface(AppsDeviceParameters.typeFace_light);
		ready_tips.setText(getResources().getString(R.string.ready_to_connect));

		// Only on a 480x800 screen, the text margins are set to 35, 65, 35, 0.
		if (AppsDeviceParameters.screenWidth == 480
				&& AppsDeviceParameters.screenHeigh == 800) {
			ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) txt_tv.getLayoutParams();
			margin.setMargins(35, 65, 35, 0);
			txt_tv.setLayoutParams(margin);
		}
		ready_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked == true) {
					next_tv.setTextColor(Color.parseColor("#4DA1DA"));
					next_rl.setEnabled(true);
					next_rl.setBackgroundResource(R.drawable.shape_rect1);
				} else {
					next_tv.setTextColor(Color.parseColor("#BCBCBC"));
					next_rl.setEnabled(false);
					next_rl.setBackgroundResource(R.drawable.shape_rect2);
				}

			}
		});

		// The client must exist before initLocation and checkLoaction, because location()
		// registers the listener on it and starts it.
		mLocationClient = new LocationClient(getApplicationContext());
		initLocation();
		// If the user picks Cancel, no location request is made, so the coordinates stay 200. If
		// the user goes to settings, isOpenGPSActivity makes onRestart start locating on return.
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			checkLoaction();
		} else {
			new AlertDialog.Builder(DeviceGuide_BPM1_1.this)
					.setMessage(
							getResources().getString(
									R.string.open_gps_message))
					.setPositiveButton(
							getResources().getString(R.string.open_gps_message_settings),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									isOpenGPSActivity = true;
									// 转到手机设置界面，用户设置GPS
									Intent intent = new Intent();
									intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);
								}
							})
					.setNegativeButton(
							getResources().getString(R.string.open_gps_message_cancle),
							null).show();
		}
		// Registers this activity as the callback. connectWifi calls in connnectWifi, the retry
		// path and onRequestPermissionsResult come after this setup.
		UDPManager.getInstance().init(this, TIMEOUT, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.device_guide_bpm1_1_back:
			finish();
			break;

		case R.id.device_guide_bpm1_1_button_rel:
			checkLoactionForWifi();
			break;

		default:
			break;
		}
	}
	
	protected void onResume() {
		isActivitied = true;
		super.onResume();
	}
	
	/**
	 * Sets high accuracy with GPS, bd09ll coordinates, scan span 0, and address and POI data. The
	 * options take effect through setLocOption, so this has to run before the client is started.
	 */
	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
		option.setCoorType("bd09ll");//设置返回的定位结果坐标系
		int span = 0;
		option.setScanSpan(span);//设置发起定位请求的间隔
		option.setIsNeedAddress(true);//需要地址信息
		option.setOpenGps(true);//使用gps
		option.setLocationNotify(true);//gps有效时输出GPS结果
		option.setIsNeedLocationDescribe(true);//需要位置语义化结果
		option.setIsNeedLocationPoiList(true);//需要POI结果
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false);
		option.setEnableSimulateGps(false);
		mLocationClient.setLocOption(option);
	}
	
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * Stopping here drops any fix still pending, but isLocating stays true, so onRestart can
	 * register and start again.
	 */
	protected void onStop() {
		mLocationClient.unRegisterLocationListener(myListener); // 注销掉监听
		mLocationClient.stop(); // 停止定位服务
		isActivitied = false;
		super.onStop();
	}
	
	@Override
	protected void onRestart() {
		if (isOpenGPSActivity) {
			isOpenGPSActivity = false;
			checkLoaction();
		} else if (isLocating) {
			mLocationClient.registerLocationListener(myListener);
			mLocationClient.start();
		}
		super.onRestart();
	}

	protected void onDestroy() {
		// Ends the UDP session started by init, so no callbacks reach this activity after it is
		// gone.
		UDPManager.getInstance().disconnect();
		ExitApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * 开始定位
	 * 
	 * @return void
	 */
	private void checkLoaction() {
		location();

	}

	/**
	 * 如果GPS未打开或定位返回167，就跳到bpm1_2界面，否则连接设备wifi
	 * 
	 * @return void
	 */
	private void checkLoactionForWifi() {
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			if(error_code==167){
				Intent intent = new Intent(DeviceGuide_BPM1_1.this,
						DeviceGuide_BPM1_2.class);
				intent.putExtra("latitude", latitude);
				intent.putExtra("longitude", longitude);
				intent.putExtra("current_wifiname", current_wifiname);
				intent.putExtra("isCurrentWifi5G", isCurrentWifi5G);
				intent.putExtra("networkId",  networkId);
				intent.putExtra("isResetWifi", isResetWifi);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			}
			else{
				connnectWifi();
			}
		} else {
			// GPS is off, so the manual guide is opened with the same six extras as the 167
			// branch. This activity is not finished and stays underneath.
			Intent intent = new Intent(DeviceGuide_BPM1_1.this,
					DeviceGuide_BPM1_2.class);
			intent.putExtra("latitude", latitude);
			intent.putExtra("longitude", longitude);
			intent.putExtra("current_wifiname", current_wifiname);
			intent.putExtra("isCurrentWifi5G", isCurrentWifi5G);
			intent.putExtra("networkId",  networkId);
			intent.putExtra("isResetWifi", isResetWifi);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		}
	}

	/**
	 * Shows progress and disables Next so the request is not sent twice. The outcome arrives later
	 * through connectState.
	 */
	private void connnectWifi() {
		myProgressBar.setVisibility(View.VISIBLE);
		next_rl.setEnabled(false);
		UDPManager.getInstance().connectWifi(WIFI_TAG, CONNECT_DEVICE_DELAY);

	}

	// 定位实现
	public LocationClient mLocationClient = null;
	/**
	 * Every result clears isLocating and closes the loading dialog if the activity is still
	 * running. A null result changes nothing else. For example, a type-167 result keeps latitude
	 * at 200 and sets error_code to 167, so Next then opens DeviceGuide_BPM1_2.
	 */
	private BDLocationListener myListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			isLocating = false;
			if (!isFinishing()) {
				dialogUtil.closeLoadingDialog();
			}
			if (location != null) {
				if (location.getLocType() != 167) {
					latitude = location.getLatitude();
					longitude = location.getLongitude();
					MyLog.e(TAG, "latitude = " + latitude);
					MyLog.e(TAG, "longitude = " + longitude);
				}
			}
			if (location != null && location.getLocType() == 167) {
				error_code = 167;
			}
		};

		@Override
		public void onConnectHotSpotMessage(String message, int state) {
		}
	};



	/**
	 * 显示载入Dialog并开始定位
	 * 
	 * @return void
	 */
	private void location() {
		// dialogUtil is created only here, and only when the activity is not finishing.
		if (!isFinishing()) {
			dialogUtil = new DialogUtil();
			dialogUtil.showLoadingDialog(DeviceGuide_BPM1_1.this);
		}
		// Set before starting, so if onStop interrupts the request, onRestart knows to restart it.
		isLocating = true;
		mLocationClient.registerLocationListener(myListener); // 注册监听函数
		mLocationClient.start();
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			 int[] grantResults) {
		switch (requestCode) {
		// For request code 126, locating starts only if the first permission was granted.
		// REQUEST_WIFI_CODE retries connectWifi without checking the results.
		case 126:
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				location();
			}
			break;
		case REQUEST_WIFI_CODE:
			UDPManager.getInstance().connectWifi(WIFI_TAG, CONNECT_DEVICE_DELAY);
			break;
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	private static final int WIFI_CONNECT = 1;
	private static final int WIFI_CONNECT_RETRY = 2;
	private boolean isGetIDPS = false;

	/**
	 * Created on the main thread, so handleMessage and the posted runnables run on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WIFI_CONNECT:
				int wifi_state=(Integer) msg.obj;
				MyLog.e(TAG, "wifi_state = "+wifi_state+",DeviceGuide_BPM1_1.this.isFinishing() = "+DeviceGuide_BPM1_1.this.isFinishing());
				// Only state 5 counts as success. It clears isGetIDPS so the next device-info
				// report is handled, then starts receiving. States 6, 3 and 8 show the failure
				// dialog. State 5 while stopped does nothing.
				if (wifi_state == 5 && isActivitied) {
					isGetIDPS = false;
					UDPManager.getInstance().startReceive();
				} else {
					if (!isFinishing() && isActivitied) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								DeviceGuide_BPM1_1.this);
						builder.setCancelable(false);
						String message=getResources().getString(R.string.ready_to_connect_failure);
						// For example, a connectState(9) followed by connectState(6) gives a
						// message ending in (2006).
						if(isScanedBPM1WiFi){
							builder.setMessage(message+"(2006)");
						}
						else{
							builder.setMessage(message+"(2005)");
						}
						
						builder.setNegativeButton(
								R.string.open_gps_message_cancle,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Unticking the checkbox makes its listener disable Next
										// and grey it out.
										ready_checkbox.setChecked(false);
										myProgressBar
												.setVisibility(View.INVISIBLE);
										next_rl.setBackgroundResource(R.drawable.shape_rect2);
										dialog.dismiss();
									}
								});

						builder.setPositiveButton(R.string.retry,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										handler.sendEmptyMessage(WIFI_CONNECT_RETRY);
										dialog.dismiss();
									}
								});

						// Resetting on any dismissal means the next attempt's code reflects only
						// that attempt's scan.
						builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
							
							@Override
							public void onDismiss(DialogInterface dialog) {
								isScanedBPM1WiFi=false;
								
							}
						});

						builder.show();
					}
				}
				break;
			case WIFI_CONNECT_RETRY:
				// Shows progress and locks Next again, then waits 2000 ms before asking UDPManager
				// to connect.
				myProgressBar.setVisibility(View.VISIBLE);
				next_rl.setEnabled(false);
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						UDPManager.getInstance().connectWifi(WIFI_TAG, CONNECT_DEVICE_DELAY);
					}
				}, 2000);
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void getIDPS(IDPSBean bean) {
		// isGetIDPS lets only the first report after a state-5 success count. Duplicates are
		// ignored until the next success.
		if (!isGetIDPS) {
			isGetIDPS = true;
			if (bean != null) {
				// After 100 ms, hides progress, re-enables Next and opens DeviceGuide_BPM1_3 with
				// isAutoConnect true plus the coordinates and Wi-Fi extras. This activity is not
				// finished.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						myProgressBar.setVisibility(View.INVISIBLE);
						next_rl.setEnabled(true);
						Intent intent = new Intent(DeviceGuide_BPM1_1.this,
								DeviceGuide_BPM1_3.class);
						intent.putExtra("isAutoConnect", true);
						intent.putExtra("latitude", latitude);
						intent.putExtra("longitude", longitude);
						intent.putExtra("current_wifiname", current_wifiname);
						intent.putExtra("isCurrentWifi5G", isCurrentWifi5G);
						intent.putExtra("networkId",  networkId);
						intent.putExtra("isResetWifi", isResetWifi);
						startActivity(intent);
						overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
					}

				}, 100);

			} else {
				// A null bean gives the same Cancel/Retry dialog as a failed state, but with no
				// code suffix.
				if (!isFinishing() && isActivitied) {

					AlertDialog.Builder builder = new AlertDialog.Builder(
							DeviceGuide_BPM1_1.this);
					builder.setCancelable(false);
					builder.setMessage(R.string.ready_to_connect_failure);
					builder.setNegativeButton(
							R.string.open_gps_message_cancle,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									ready_checkbox.setChecked(false);
									myProgressBar.setVisibility(View.INVISIBLE);
									next_rl.setBackgroundResource(R.drawable.shape_rect2);
									dialog.dismiss();
								}
							});

					builder.setPositiveButton(R.string.retry,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									handler.sendEmptyMessage(WIFI_CONNECT_RETRY);
									dialog.dismiss();
								}
							});

					builder.show();
				}
			}
		}
	}

	@Override
	public void getRouters(ArrayList<RouterBean> routers) {

	}

	@Override
	public void isDisconnect(boolean disconnected) {
		Log.i("info","判断设备是否切换信道,若切换信道,则可能会失去连接");
	}

	@Override
	public void connectState(int state) {
		// 9: 扫描到了BPM1的wifi
		if(state==9){
			isScanedBPM1WiFi=true;
		}
		MyLog.e(TAG, "state ="+state);
		// States 5, 6, 3 and 8 go to the handler. State 9 only sets the flag. All others are just
		// logged.
		if (state==5
				|| state==6
				|| state==3
				|| state==8) {
			Message msg = handler.obtainMessage();
			msg.what = WIFI_CONNECT;
			msg.obj = state;
			handler.sendMessage(msg);
		}
	}

}
