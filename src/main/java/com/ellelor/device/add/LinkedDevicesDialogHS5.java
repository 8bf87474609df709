/*
 * Shows a dialog that lists HS5 devices found over Bluetooth and lets the user start Wi-Fi setup
 * on one of them. onCreate sets up the device managers, broadcast receiver, window size and views,
 * then fills a ChooseAdapter from BtDeviceManager's HS5 list. A Handler created with the dialog
 * applies view changes sent by the refresh thread, three chained timers and the message-code
 * callers. Broadcast results close the spinner and the dialog, and onStop unregisters the receiver
 * and cancels the timers. Most device-specific branches act only when whichOpen is 4.
 */
package com.ellelor.device.add;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellelor.WheelView.WheelView;
import com.ellelor.communication.manager.BtDeviceManager;
import com.ellelor.communication.manager.DeviceManager;
import com.ellelor.communication.manager.iHealthWifiDeviceManager;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.Frame_Center;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Also acts as the ChooseAdapter's listener, so the adapter can call back into this dialog to
 * redraw the list and report the chosen mac, number and HS5 presence.
 */
public class LinkedDevicesDialogHS5 extends Dialog implements ChooseAdapter.ViewListenerApapter {

	private String TAG = "LinkedDevicesDialogHS5";

	/**
	 * Sizes are in dp and are multiplied by screen density in setWindowParams; at density 2 the
	 * default window is 640 by 1100 pixels.
	 */
	private static int default_width = 320;

	private static int default_height = 550;

	/**
	 * Starts at -1; only the value 4 turns on the HS5 behaviour in onCreate, the add button, the
	 * list refresh and setWheelChoose.
	 */
	private int whichOpen = -1;

	/**
	 * Stays -1 until setWheelChoose(4, 44) or FIRST_OPEN_WHEEL sets it to 0; only at 0 does a list
	 * refresh switch the no-device text and the add button.
	 */
	private int wheelItem = -1;

	/**
	 * Never reassigned in this class, so the Back key closes the dialog.
	 */
	private boolean back = true;

	private String[] deviceTxt = null;

	private Context mContext;

	private String mac_i = null;
	private int connNum_Am3s = 0;

	private boolean isOnFocus = false;
	private RelativeLayout relativeLayout;
	// 初始化设备管理
	private BtDeviceManager mBtDeviceManager;
	private iHealthWifiDeviceManager wifiDeviceManager;

	/**
	 * Filled by setMacAndRedom when the adapter reports a choice; empty until then.
	 */
	private String mac_adapter = "";
	private String redom_adapter = "";

	/**
	 * Each timer runs one delayed step of the guide. A cancelled Timer cannot schedule again, so
	 * cancelled timers are set to null and every scheduling method checks for null first.
	 */
	private Timer mTimerHS51 = new Timer();
	private Timer mTimerHS52 = new Timer();
	private Timer mTimerHS53 = new Timer();

	/**
	 * Non-cancelable spinner dialog used by the receiver and by WAIT_PROGRESS_SHOW; null means
	 * none is showing, and that check keeps a second spinner from being stacked on the first.
	 */
	private AlertDialog waitProgress = null;
	private ProgressBar mProgressBar = null;

	/**
	 * Message codes for the three guide steps; each step's handler case shows its text and
	 * schedules the next step.
	 */
	protected static final int UPDATE_HS5_8S_1 = 101;
	protected static final int UPDATE_HS5_8S_2 = 102;
	protected static final int UPDATE_HS5_8S_3 = 103;
	protected static final int WAIT_PROGRESS_SHOW = 11;

	/**
	 * Runs on the main thread for every action added in registerReceiver, so it can touch views
	 * and waitProgress directly.
	 */
	private final BroadcastReceiver device_Conn_Receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			intent.getStringExtra("com.ellelor.msg.devicemanager.mac");
			intent.getStringExtra("com.ellelor.msg.devicemanager.type");
			AppsDeviceParameters.currentUserBean.getCurrentUserInfo().getCloudUserMac();

			// A Bluetooth disconnect ends any wait and sends message 2, which reloads the HS5 list
			// the same way the refresh button does.
			if (action.equals("com.ellelor.msg.devicemanager.disconnect")) {
				if (waitProgress != null) {
					waitProgress.dismiss();
					waitProgress = null;
				}
				Log.e(TAG, "接收到HS5设备蓝牙断开了！刷新List");
				handler.sendEmptyMessage(2);
			}

			if (action.equals("com.msg.setting.wifi")) {
				Log.v(TAG, "HS5设置wifi！");
				// Setting Wi-Fi shows the spinner only if none is up, so repeated broadcasts show
				// a single spinner; its window width is fixed at 300 pixels.
				if (waitProgress == null) {
					// 创建AlertDialog旋转框
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setView(new ProgressBar(mContext));
					waitProgress = builder.create();
					waitProgress.setCancelable(false);
					waitProgress.show();
					// 设置转框尺寸
					WindowManager.LayoutParams params = waitProgress.getWindow().getAttributes();
					params.width = 300;
					waitProgress.getWindow().setAttributes(params);

					Log.i(TAG, "HS5蓝牙设置WIFI 转框-开始");
				}
			} else if (action.equals("com.msg.wifi.success")) {
				Log.v(TAG, "HS5设置wifi成功！");
				Toast.makeText(mContext, mContext.getResources().getString(R.string.set_wifi_ok),
						Toast.LENGTH_SHORT).show();
				if (waitProgress != null) {
					waitProgress.dismiss();
					waitProgress = null;
				}
				// Success and failure both close this dialog and reset Frame_Center's DeviceType
				// and DeviceModel to 0; only the toast text differs.
				dismiss();
				Frame_Center.DeviceType = 0;
				Frame_Center.DeviceModel = 0;
			} else if (action.equals("com.msg.wifi.fail")) {
				Log.v(TAG, "HS5设置wifi失败！");
				Toast.makeText(mContext, mContext.getResources().getString(R.string.set_wifi_no),
						Toast.LENGTH_SHORT).show();
				if (waitProgress != null) {
					waitProgress.dismiss();
					waitProgress = null;
				}
				dismiss();
				Frame_Center.DeviceType = 0;
				Frame_Center.DeviceModel = 0;
			} else if (action.equals("com.msg.not.found")) {
				Log.v(TAG, "HS5设备未找到！");
				if (waitProgress != null) {
					waitProgress.dismiss();
					waitProgress = null;
				}
				// Device-not-found closes the dialog but leaves the Frame_Center values as they
				// are.
				dismiss();
			} else if (action.equals("com.ellelor.device.add.hs5checked")) {
				String checked = intent.getStringExtra("checked");
				// The extra "1" shows the add button and "0" hides it; any other value leaves its
				// visibility unchanged.
				if (checked.equals("1")) {
					btn_add.setVisibility(View.VISIBLE);
				} else if (checked.equals("0")) {
					btn_add.setVisibility(View.INVISIBLE);
				}

			}
		}
	};

	private ListView mConnDeviceList;
	private Button btn_add;
	private TextView title_txt;

	private TextView tv_updata;
	private TextView tv_guid; // 连接指南文本
	private TextView tv_no_device;
	private ProgressBar progressBar;
	private ImageView img_updata;
	private RelativeLayout rel_x; // 点击隐藏 dialog

	private ImageView am_img;
	private RelativeLayout am_img_rel;

	private RelativeLayout device_guide_am_rel_1;
	private RelativeLayout device_guide_am_rel_2;
	private RelativeLayout device_guide_am_rel_1_1;
	private TextView device_guide_am3_1_1_txt;
	private TextView device_guide_am3_1_txt;
	private RelativeLayout device_guide_am_rel_1_2;
	private TextView device_guide_am3_1_2_txt;
	private RelativeLayout device_guide_am_rel_1_3;
	private TextView device_guide_am3_1_3_txt;
	private RelativeLayout device_guide_am_rel_2_1;
	private TextView device_guide_am3_2_1_txt;
	private RelativeLayout device_guide_am_rel_2_2;
	private TextView device_guide_am3_2_2_txt;
	private RelativeLayout device_guide_am_rel_2_3;
	private TextView device_guide_am3_2_3_txt;
	private TextView device_guide_am3_2_txt;

	private RelativeLayout device_guide_HS5_rel_3;
	private RelativeLayout device_guide_HS5_rel_3_1;
	private RelativeLayout device_guide_HS5_rel_3_2;
	private RelativeLayout device_guide_HS5_rel_3_3;
	private TextView device_guide_HS5_3_txt;
	private TextView device_guide_HS5_3_1_txt;
	private TextView device_guide_HS5_3_2_txt;
	private TextView device_guide_HS5_3_3_txt;

	private RelativeLayout rel_ref;
	private RelativeLayout rel_ref_all;

	private ChooseAdapter mChooseAdapter;

	private PopupWindow pop_menu;
	private View view_menu;
	private WheelView choose_am_wheel;

	protected static final int WHEEL_POPUP_CANCEL = 15;
	protected static final int WHEEL_POPUP_OK = 16;
	protected static final int CHANGE_DIALOG_IMG_HS5 = 18;
	protected static final int DEVICE_TZHS_FIRSTSHOW_IMG = 19;
	protected static final int FIRST_OPEN_WHEEL = 20;
	protected static final int CHANGE_DIALOG_IMG_HS6 = 21;
	private boolean scrollFinished = true;

	private boolean hasHS5 = false;

	public LinkedDevicesDialogHS5(Context context) {
		super(context);
		mContext = context;
	}

	public LinkedDevicesDialogHS5(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	/**
	 * which becomes whichOpen; the other constructors leave it at -1 until setWheelChoose is
	 * called.
	 */
	public LinkedDevicesDialogHS5(Context context, int theme, int which) {
		super(context, theme);
		mContext = context;
		whichOpen = which;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_linked_devices);

		// Order matters: the managers must exist before the HS5 list is read below, and initView
		// must run before show_HS5_Guide_Init, which hides views that initView looks up.
		initDeviceManger();
		registerReceiver();
		setWindowParams();
		initView();

		show_HS5_Guide_Init();

		// WHEEL_POPUP_OK shows the refresh area and hides the device image. It is
		// queued, so it runs after onCreate returns.
		handler.sendEmptyMessage(WHEEL_POPUP_OK); // 初始默认状态
		// 判断当前界面连接上几个设备还有打开的设备类型
		List<DeviceManager.DeviceInfo> onLineDevice_HS5 = mBtDeviceManager.getHs5BluetoothDevices();

		// With an empty list the body never runs and the adapter keeps the empty list from
		// initView; otherwise, when whichOpen is 4, it loads the list and ends the guide sequence.
		for (int i = 0; i < onLineDevice_HS5.size(); i++) {
			Log.i(TAG, "onLineDevice_HS5:" + onLineDevice_HS5.get(i).getMac());
			if (whichOpen == 4) {
				if (onLineDevice_HS5.size() > 0) {
					img_updata.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
					tv_updata.setText(R.string.refresh);
					mChooseAdapter.setList(onLineDevice_HS5, null);
					mChooseAdapter.init();
					mChooseAdapter.notifyDataSetChanged();
					updataView();
					tv_no_device.setVisibility(View.GONE);
					// A device is already present, so the timed guide steps are cancelled and
					// every guide panel is hidden.
					timersHS5Cancel();
					show_HS5_Guide_Init();
				}
			}
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Both steps undo onCreate's setup; after this the timer fields are null, so later timer
		// calls schedule nothing.
		unregisterReceiver();
		timersHS5Cancel();

	}

	/** 注册蓝牙Connect，Disconnect监听广播 */
	private void registerReceiver() {
		// Registered on mContext rather than on the dialog, so it has to be unregistered through
		// the same context in onStop.
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		intentFilter.addAction("com.ellelor.msg.devicemanager.connected");// 连接
		intentFilter.addAction("com.ellelor.msg.devicemanager.disconnect");// 断开
		intentFilter.addAction("com.msg.setting.wifi");// 设置wifi
		intentFilter.addAction("com.msg.wifi.success");// 设置wifi成功
		intentFilter.addAction("com.msg.wifi.fail");// 设置wifi失败
		intentFilter.addAction("com.msg.not.found");// 设备未找到
		intentFilter.addAction("com.ellelor.device.add.hs5checked");// 是否有选中的hs5
		mContext.registerReceiver(device_Conn_Receiver, intentFilter);
	}

	/** 销毁蓝牙Connect，Disconnect监听广播 */
	private void unregisterReceiver() {
		if (device_Conn_Receiver != null) {
			try {
				// 注销注册广播
				mContext.unregisterReceiver(device_Conn_Receiver);
			} catch (Exception e) {
				Log.e(TAG, "unregisterReceiver device_Conn_Receiver failure :" + e.getCause());
			}
		}
	}

	/** 设备管理实例化 */
	private void initDeviceManger() {
		mBtDeviceManager = BtDeviceManager.getInstance();
		wifiDeviceManager = iHealthWifiDeviceManager.getInstance();
	}

	private void setWindowParams() {
		// Size is chosen by device model first, then by screen size; for example a 480 by 800
		// screen at density 1.5 gets 260 by 470 dp, which is 390 by 705 pixels.
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		if (Build.MODEL.equals("GT-I9200")) {
			params.width = (int) (400 * dm.density); // 宽度 需要dp--px转换
			params.height = (int) (687 * dm.density);// 高度
		} else {
			if (AppsDeviceParameters.screenWidth == 480 && AppsDeviceParameters.screenHeigh == 800) {
				params.width = (int) (260 * dm.density); // 宽度 需要dp--px转换
				params.height = (int) (470 * dm.density);// 高度
			} else {
				params.width = (int) (default_width * dm.density); // 宽度 需要dp--px转换
				params.height = (int) (default_height * dm.density);// 高度
			}
		}

		params.gravity = Gravity.CENTER; // 使dialog在中心位置显示
		dialogWindow.setAttributes(params);

		// Pans the window when the soft keyboard opens instead of resizing it, so the fixed size
		// set above is kept.
		dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

	}

	// dialog 显示方法
	public void showDialog(int x, int y) {
		// Changes the gravity to BOTTOM, which replaces the CENTER gravity from setWindowParams; x
		// and y are then offsets from that bottom position, and tapping outside closes the dialog.
		Window window = this.getWindow();
		window.setWindowAnimations(R.style.dialog); // 添加动画
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = x; // 新位置X坐标
		lp.y = y; // 新位置Y坐标
		lp.gravity = Gravity.BOTTOM;
		window.setAttributes(lp);

		this.setCanceledOnTouchOutside(true); // 可以通过点击dialog外部区域隐藏dialog
		this.show();
	}

	/** * dialog 初始化view布局 */
	private void initView() {
		// 父布局
		relativeLayout = (RelativeLayout) findViewById(R.id.rel);
		title_txt = (TextView) findViewById(R.id.devicelist_tv_title);
		title_txt.setTypeface(AppsDeviceParameters.typeFace);
		ArrayList<DeviceManager.DeviceInfo> deviceInfo = new ArrayList<DeviceManager.DeviceInfo>();
		// The adapter starts on an empty list and gets this dialog as its listener, so its
		// callbacks reach refresh, setMacAndRedom and hasHS5.
		mChooseAdapter = new ChooseAdapter(getContext(), deviceInfo);
		mChooseAdapter.setViewListener(this);
		mConnDeviceList = (ListView) findViewById(R.id.devicelist_lv_scan);

		mConnDeviceList.setAdapter(mChooseAdapter);
		mConnDeviceList.setVisibility(View.VISIBLE);

		btn_add = (Button) findViewById(R.id.devicelist_btn_add);
		// The button is shown only if the adapter already holds items at creation; later it is
		// switched by the hs5checked broadcast and by list refreshes.
		if (mChooseAdapter.getCount() == 0) {
			btn_add.setVisibility(View.GONE);
		} else {
			btn_add.setVisibility(View.VISIBLE);
		}
		btn_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e(TAG, "HS5选中！");
				String choose_position_mac = "";
				// Only acts when whichOpen is 4 and always takes the first HS5 in the manager's
				// current list, not the adapter's row; a null or empty list leaves the mac empty
				// and no Wi-Fi setup starts.
				if (whichOpen == 4) {
					List<DeviceManager.DeviceInfo> onLineDevice_HS5 = mBtDeviceManager.getHs5BluetoothDevices();
					if (onLineDevice_HS5 != null) {
						if (onLineDevice_HS5.size() > 0) {
							// 取第一个HS5设备
							DeviceManager.DeviceInfo deviceInfo = onLineDevice_HS5.get(0);
							Log.e(TAG, "HS5 deviceInfo.isbClick()=" + deviceInfo.isbClick());
							choose_position_mac = deviceInfo.getMac();
						}
					}
					Log.e(TAG, "HS5  choose_position_mac=" + choose_position_mac);
					if (!choose_position_mac.equals("")) {
						// 开始WIFI设置
						wifiDeviceManager.setWiFiInfo(mContext, choose_position_mac);
					}

				}

			}
		});
		tv_updata = (TextView) findViewById(R.id.devicelist_tv_updata);
		tv_updata.setTypeface(AppsDeviceParameters.typeFace);

		// Long translations shrink the text to 15 sp; tv_updata shrinks above 10 characters and
		// tv_guid above 20, both measured on the how_to_set_up string.
		if (mContext.getResources().getString(R.string.how_to_set_up).length() > 10) {
			tv_updata.setTextSize(15);
		}
		tv_guid = (TextView) findViewById(R.id.devicelist_tv_link_guid);
		if (mContext.getResources().getString(R.string.how_to_set_up).length() > 20) {
			tv_guid.setTextSize(15);
		}
		tv_guid.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 设置下划线
		tv_guid.setTypeface(AppsDeviceParameters.typeFace);

		tv_guid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		tv_no_device = (TextView) findViewById(R.id.tv_no_device);
		tv_no_device.setTypeface(AppsDeviceParameters.typeFace);
		if (mContext.getResources().getString(R.string.lookingdevice).length() > 20) {
			tv_no_device.setTextSize(15);
		}
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		img_updata = (ImageView) findViewById(R.id.img_updata);

		// 点关闭按钮 关闭弹出框
		rel_x = (RelativeLayout) findViewById(R.id.rel_x);
		rel_x.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing by the X clears the shared is_add_device flag before dismissing; other
				// close paths leave it unchanged.
				AppsDeviceParameters.is_add_device = false;
				dismiss();

			}
		});

		am_img_rel = (RelativeLayout) findViewById(R.id.am_img_rel);
		am_img = (ImageView) findViewById(R.id.am_img);
		rel_ref_all = (RelativeLayout) findViewById(R.id.rel_ref_all);
		// 设备连接指南view
		// am3 连接指南
		device_guide_am_rel_1 = (RelativeLayout) findViewById(R.id.device_guide_am3_1_rel);
		device_guide_am3_1_txt = (TextView) findViewById(R.id.device_guide_am3_1_txt);
		device_guide_am_rel_1_1 = (RelativeLayout) findViewById(R.id.device_guide_am3_1_1_rel);
		device_guide_am3_1_1_txt = (TextView) findViewById(R.id.device_guide_am3_1_1_txt);
		device_guide_am_rel_1_2 = (RelativeLayout) findViewById(R.id.device_guide_am3_1_2_rel);
		device_guide_am3_1_2_txt = (TextView) findViewById(R.id.device_guide_am3_1_2_txt);
		device_guide_am_rel_1_3 = (RelativeLayout) findViewById(R.id.device_guide_am3_1_3_rel);
		device_guide_am3_1_3_txt = (TextView) findViewById(R.id.device_guide_am3_1_3_txt);
		device_guide_am_rel_2 = (RelativeLayout) findViewById(R.id.device_guide_am3_2_rel);
		device_guide_am3_2_txt = (TextView) findViewById(R.id.device_guide_am3_2_txt);
		device_guide_am_rel_2_1 = (RelativeLayout) findViewById(R.id.device_guide_am3_2_1_rel);
		device_guide_am3_2_1_txt = (TextView) findViewById(R.id.device_guide_am3_2_1_txt);
		device_guide_am_rel_2_2 = (RelativeLayout) findViewById(R.id.device_guide_am3_2_2_rel);
		device_guide_am3_2_2_txt = (TextView) findViewById(R.id.device_guide_am3_2_2_txt);
		device_guide_am_rel_2_3 = (RelativeLayout) findViewById(R.id.device_guide_am3_2_3_rel);
		device_guide_am3_2_3_txt = (TextView) findViewById(R.id.device_guide_am3_2_3_txt);
		// HS5 连接指南
		device_guide_HS5_rel_3 = (RelativeLayout) findViewById(R.id.device_guide_hs5_rel_3);
		device_guide_HS5_3_txt = (TextView) findViewById(R.id.device_guide_hs5_title);
		device_guide_HS5_rel_3_1 = (RelativeLayout) findViewById(R.id.device_guide_hs5_3_1_rel);
		device_guide_HS5_3_1_txt = (TextView) findViewById(R.id.device_guide_hs5_3_1_txt);
		device_guide_HS5_rel_3_2 = (RelativeLayout) findViewById(R.id.device_guide_hs5_3_2_rel);
		device_guide_HS5_3_2_txt = (TextView) findViewById(R.id.device_guide_hs5_3_2_txt);
		device_guide_HS5_rel_3_3 = (RelativeLayout) findViewById(R.id.device_guide_hs5_3_3_rel);
		device_guide_HS5_3_3_txt = (TextView) findViewById(R.id.device_guide_hs5_3_3_txt);

		device_guide_am3_1_txt.setTypeface(AppsDeviceParameters.typeFace);
		device_guide_am3_1_1_txt.setTypeface(AppsDeviceParameters.typeFace_light);
		device_guide_am3_1_2_txt.setTypeface(AppsDeviceParameters.typeFace_light);
		device_guide_am3_1_3_txt.setTypeface(AppsDeviceParameters.typeFace_light);
		device_guide_am3_2_txt.setTypeface(AppsDeviceParameters.typeFace);
		device_guide_am3_2_1_txt.setTypeface(AppsDeviceParameters.typeFace_light);
		device_guide_am3_2_2_txt.setTypeface(AppsDeviceParameters.typeFace_light);
		device_guide_am3_2_3_txt.setTypeface(AppsDeviceParameters.typeFace_light);

		device_guide_HS5_3_txt.setTypeface(AppsDeviceParameters.typeFace);
		device_guide_HS5_3_1_txt.setTypeface(AppsDeviceParameters.typeFace_light);
		device_guide_HS5_3_2_txt.setTypeface(AppsDeviceParameters.typeFace_light);
		device_guide_HS5_3_3_txt.setTypeface(AppsDeviceParameters.typeFace_light);

		// Attaches the refresh click listener once the views exist.
		setButtonLayout();
	}

	public void updataView() {
		// Called once devices are listed: drops rel_ref from the root layout and hides the
		// no-device text, then setButtonLayout looks rel_ref up again and reattaches its listener.
		Log.i(TAG, "updataView()");
		relativeLayout.removeView(rel_ref);
		if (tv_no_device != null)
			tv_no_device.setVisibility(View.GONE);

		setButtonLayout();
	}

	public void updataViewGone() {
		// Reverse of updataView for the empty case: shows the no-device text and reattaches the
		// refresh listener.
		Log.i(TAG, "updataViewGone()");
		if (tv_no_device != null)
			tv_no_device.setVisibility(View.VISIBLE);
		setButtonLayout();
	}

	private void setButtonLayout() {
		rel_ref = (RelativeLayout) findViewById(R.id.rel_ref);
		// Each tap starts a thread that sends message 1 (spinner on), sleeps 3 seconds off the UI
		// thread, then sends message 2 (reload list); repeated taps queue repeated pairs.
		rel_ref.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new Thread() {
					@Override
					public void run() {
						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);
						SystemClock.sleep(3000);
						Message msg1 = new Message();
						msg1.what = 2;
						handler.sendMessage(msg1);
					}
				}.start();

			}
		});
	}

	@Override
	public void setClickable(boolean able) {

	}

	@Override
	public void refresh() {

		// Called by the adapter; re-initialises it and redraws the list on its current data.
		mChooseAdapter.init();
		mChooseAdapter.notifyDataSetChanged();

	}

	@Override
	public void setMacAndRedom(String mac, String redom) {
		Log.e(TAG, "输入的随机数=" + redom);
		// Stores the mac and number reported by the adapter and replaces any earlier pair.
		mac_adapter = mac;
		redom_adapter = redom;
	}

	@Override
	public void hasHS5(boolean has) {
		hasHS5 = has;
	}

	/**
	 * 获取是测量那款产品的参数
	 */
	public void setWheelChoose(int i, int item) {
		// Only whichOpen 4 starts the guide sequence, with the first step due after 8 seconds; an
		// item of 44 also sets wheelItem to 0. After timersHS5Cancel, mTimerHS51 is null and
		// nothing is scheduled.
		whichOpen = i;
		if (whichOpen == 4) {
			if (item == 44) {
				// 是否是第一次显示滚轮
				wheelItem = 0;
			}
			timerTaskHS51();
		}

	}

	private void show_HS5_Guide_Init() {
		// Hides all three guide panels; this is the state before the first 8-second step and after
		// any refresh.
		device_guide_am_rel_1.setVisibility(View.GONE);
		device_guide_am_rel_2.setVisibility(View.GONE);
		device_guide_HS5_rel_3.setVisibility(View.GONE);
	}

	private void show_HS5_Guide_TXT1() {
		// Step 1 reuses the first am3 panel, showing its title and first line and hiding its
		// second and third lines.
		device_guide_am_rel_1.setVisibility(View.VISIBLE);
		device_guide_am_rel_1_2.setVisibility(View.GONE);
		device_guide_am_rel_1_3.setVisibility(View.GONE);
		device_guide_am_rel_2.setVisibility(View.GONE);
		device_guide_HS5_rel_3.setVisibility(View.GONE);
		device_guide_am3_1_txt.setText(mContext.getResources().getString(R.string.device_guide_hs5_txt4_1));
		device_guide_am3_1_1_txt.setText(mContext.getResources().getString(R.string.device_guide_hs5_txt4_1_1));
	}

	private void show_HS5_Guide_TXT2() {
		// Step 2 switches to the second am3 panel with two text lines and hides its third line.
		device_guide_am_rel_1.setVisibility(View.GONE);
		device_guide_am_rel_2.setVisibility(View.VISIBLE);
		device_guide_am_rel_2_3.setVisibility(View.GONE);
		device_guide_HS5_rel_3.setVisibility(View.GONE);
		device_guide_am3_2_txt.setText(mContext.getResources().getString(R.string.device_guide_bp5_4_2_txt));
		device_guide_am3_2_1_txt.setText(mContext.getResources().getString(R.string.device_guide_hs5_txt4_2_1));
		device_guide_am3_2_2_txt.setText(mContext.getResources().getString(R.string.device_guide_hs5_txt4_2_2));
	}

	private void show_HS5_Guide_TXT3() {
		// Step 3 shows only the HS5 panel, filling its title and all three lines.
		device_guide_am_rel_1.setVisibility(View.GONE);
		device_guide_am_rel_2.setVisibility(View.GONE);
		device_guide_HS5_rel_3.setVisibility(View.VISIBLE);
		device_guide_HS5_3_txt.setText(mContext.getResources().getString(R.string.device_guide_bp5_4_3_txt));
		device_guide_HS5_3_1_txt.setText(mContext.getResources().getString(R.string.device_guide_hs5_txt4_3_1));
		device_guide_HS5_3_2_txt.setText(mContext.getResources().getString(R.string.device_guide_hs5_txt4_3_2));
		device_guide_HS5_3_3_txt.setText(mContext.getResources().getString(R.string.device_guide_hs5_txt4_3_3));
	}

	/** * 8s后显示面板操作指南提示文字1 */
	public void timerTaskHS51() {
		// Fires once after 8000 ms on the Timer's own thread, so it only posts a message and the
		// handler does the view work on the main thread.
		if (mTimerHS51 != null) {
			mTimerHS51.schedule(new TimerTask() {
				@Override
				public void run() {

					handler.sendEmptyMessage(UPDATE_HS5_8S_1);

				}
			}, 8 * 1000);
		}
	}

	/** * 8s后显示面板操作指南提示文字2 */
	public void timerTaskHS52() {
		// Scheduled by the handler after step 1 shows, so step 2 appears about 16 seconds after
		// setWheelChoose.
		if (mTimerHS52 != null) {
			mTimerHS52.schedule(new TimerTask() {
				@Override
				public void run() {

					handler.sendEmptyMessage(UPDATE_HS5_8S_2);

				}
			}, 8 * 1000);
		}
	}

	/** * 8s后显示面板操作指南提示文字3 */
	public void timerTaskHS53() {
		// Scheduled after step 2, putting step 3 at about 24 seconds.
		if (mTimerHS53 != null) {
			mTimerHS53.schedule(new TimerTask() {
				@Override
				public void run() {

					handler.sendEmptyMessage(UPDATE_HS5_8S_3);

				}
			}, 8 * 1000);
		}
	}

	private void timersHS5Cancel() {
		// 关闭8秒后显示的操作提示文字定时器
		if (mTimerHS51 != null) {
			mTimerHS51.cancel();
			mTimerHS51 = null;
		}
		if (mTimerHS52 != null) {
			mTimerHS52.cancel();
			mTimerHS52 = null;
		}
		if (mTimerHS53 != null) {
			mTimerHS53.cancel();
			mTimerHS53 = null;
		}
	}

	/**
	 * Created while the dialog is constructed, so it runs on that thread's looper and every view
	 * change posted from timers or threads lands there.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Refresh start: the icon is swapped for a progress bar and the label reads
			// refreshing.
			case 1:
				img_updata.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				tv_updata.setText(R.string.refreshing);
				break;
			case 2:
				// Refresh end: restores the icon and label, then reloads the HS5 list from the
				// manager.
				img_updata.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				tv_updata.setText(R.string.refresh);

				Log.i(TAG, "开始刷新设备列表");
				List<DeviceManager.DeviceInfo> onLineDevice_HS5 = mBtDeviceManager.getHs5BluetoothDevices();
				Log.i(TAG, "onLineDevice_HS5.size()=" + onLineDevice_HS5.size());
				// The adapter gets the new list only when whichOpen is 4 and it is non-empty;
				// otherwise it is re-initialised on its old data, so an empty result does not
				// clear rows already shown.
				if (whichOpen == 4 && onLineDevice_HS5.size() > 0) {
					mChooseAdapter.setList(onLineDevice_HS5, null);
					mChooseAdapter.init();
					mChooseAdapter.notifyDataSetChanged();
					updataView();
				} else {
					mChooseAdapter.init();
					mChooseAdapter.notifyDataSetChanged();
				}

				// 判断有无HS5
				if (whichOpen == 4) {
					// The no-device text and add button are switched only after wheelItem has been
					// set to 0; for example, with two devices the text hides and the button shows.
					if (wheelItem == 0) {
						if (onLineDevice_HS5 != null && onLineDevice_HS5.size() > 0) {
							Log.i(TAG, "有HS5");
							tv_no_device.setVisibility(View.GONE);
							btn_add.setVisibility(View.VISIBLE);
						} else if (onLineDevice_HS5 != null && onLineDevice_HS5.size() == 0) {
							Log.i(TAG, "没有HS5");
							tv_no_device.setVisibility(View.VISIBLE);
							btn_add.setVisibility(View.GONE);
						}
					}
				}
				// Any refresh ends the guide sequence, whether or not a device was found.
				timersHS5Cancel();
				show_HS5_Guide_Init();
				break;
			case WAIT_PROGRESS_SHOW:
				// Same spinner as the Wi-Fi broadcast path; the null check shares waitProgress so
				// only one spinner exists.
				if (waitProgress == null) {
					// 创建AlertDialog旋转框
					AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
					builder.setView(new ProgressBar(getContext()));
					waitProgress = builder.create();
					waitProgress.setCancelable(false);
					waitProgress.show();
					// 设置转框尺寸
					WindowManager.LayoutParams params = waitProgress.getWindow().getAttributes();
					params.width = 300;
					waitProgress.getWindow().setAttributes(params);

					Log.e(TAG, "绑定转框开始运行");
				}
				break;
			case 10:
				// 提示dialog
				String msg2 = getContext().getString(R.string.cleaning_up);
				// A modal prompt that cannot be cancelled; pressing OK closes the prompt and this
				// dialog.
				Dialog dialog = new AlertDialog.Builder(getContext()).setMessage(msg2)
						.setPositiveButton(getContext().getString(R.string.ok), new OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dismiss();
							}
						}).create();

				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelable(false);
				dialog.show();
				break;

			case FIRST_OPEN_WHEEL:
				wheelItem = 0;
				// measure(0, 0) uses unspecified specs, so the measured height is the popup's
				// natural height, which is then used as the upward offset from the bottom.
				pop_menu.getContentView().measure(0, 0);
				int popup_h = pop_menu.getContentView().getMeasuredHeight();
				pop_menu.showAtLocation((View) findViewById(R.id.rel), Gravity.BOTTOM, 0, -popup_h);

				choose_am_wheel.setCurrentItem(0);

				// For HS5 it queues the image change behind this message instead of running it
				// now.
				if (whichOpen == 4) {
					handler.sendEmptyMessage(CHANGE_DIALOG_IMG_HS5);
					handler.sendEmptyMessage(DEVICE_TZHS_FIRSTSHOW_IMG);
				}

				break;
			case WHEEL_POPUP_OK:
				// Default state queued from onCreate: the refresh area is shown and the device
				// image is hidden.
				rel_ref_all.setVisibility(View.VISIBLE);
				am_img_rel.setVisibility(View.GONE);
				Log.i("TAG", "点击滚轮OK , 当前whichOpen = 4 , wheelItem = " + wheelItem);
				break;
			case WHEEL_POPUP_CANCEL:
				// Cancelling the wheel closes the popup and this dialog together.
				pop_menu.dismiss();
				dismiss();
				break;
			case CHANGE_DIALOG_IMG_HS5:
				// Ends with the refresh area and the device image both visible, the image set to
				// the large HS5 drawable.
				am_img_rel.setVisibility(View.GONE);
				rel_ref_all.setVisibility(View.VISIBLE);
				am_img_rel.setVisibility(View.VISIBLE);
				am_img.setBackgroundResource(R.drawable.device_hs5_big);
				break;
			case UPDATE_HS5_8S_1:
				// Each step shows its text, drops its own spent timer and schedules the next; step
				// 3 schedules nothing, which ends the chain.
				show_HS5_Guide_TXT1();
				if (mTimerHS51 != null) {
					mTimerHS51.cancel();
					mTimerHS51 = null;
				}
				timerTaskHS52();
				break;
			case UPDATE_HS5_8S_2:
				show_HS5_Guide_TXT2();
				if (mTimerHS52 != null) {
					mTimerHS52.cancel();
					mTimerHS52 = null;
				}
				timerTaskHS53();
				break;
			case UPDATE_HS5_8S_3:
				show_HS5_Guide_TXT3();
				if (mTimerHS53 != null) {
					mTimerHS53.cancel();
					mTimerHS53 = null;
				}
				break;
			default:
				break;
			}

		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the dialog and consumes the event while back is true; other keys get the
		// default Dialog handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (back) {
				Log.e(TAG, "点击返回键");
				this.dismiss();
				return true;
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
