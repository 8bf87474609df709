/*
 * Drives the screen that scans for AM3, AM3S or AM4 activity trackers and binds one of them to the
 * current user. onCreate reads the device type from the launching intent, restarts the BLE scan
 * for that type and starts two reminder timers. Device-manager broadcasts then feed the receiver,
 * which stores each device's six-digit code in mRandomMap and posts messages to the main-thread
 * handler that rebuilds the ChooseAdapterV2 list. The adapter calls AM_check with the two digits
 * the user typed; a match sends the user id to the device, and a bind-success broadcast shows a
 * dialog before a third timer moves on to measuring. Leaving by back, by bind failure or by too
 * many wrong codes disconnects AMs that are not the user's own and notifies MainActivity before
 * finishing.
 */
package com.ellelor.device.add;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.appcompat.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellelor.communication.control.Am3Control;
import com.ellelor.communication.control.Am3sControl;
import com.ellelor.communication.control.Am4Control;
import com.ellelor.communication.manager.AmDeviceManager;
import com.ellelor.communication.manager.BleDeviceManager;
import com.ellelor.communication.manager.BtDeviceManager;
import com.ellelor.communication.manager.DeviceManager;
import com.ellelor.communication.manager.DeviceManager.DeviceInfo;
import com.ellelor.communication.manager.DeviceMangerFactory;
import com.ellelor.device.add.ChooseAdapterV2.AM_check;
import com.ellelor.device.add.ChooseAdapterV2.ViewListenerApapter;
import com.ellelor.device.add.am.activity.WaveGuideActivity;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.MainActivity;
import com.ellelor.setting.SomeMethods;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.SharedPreferencesUtils;
import com.ellelor.widget_view.stretchtextview;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * AM 添加设备页面,扫描AM设备
 */
@SuppressLint("HandlerLeak")
public class AMSearchActivity extends Activity implements OnClickListener, OnItemClickListener, AM_check,
		ViewListenerApapter {

	private String TAG = "AMSearchActivity";
	
	private Context mContext;// 上下文,在onCreate()方法中赋值
	private ListView mConnDeviceList;
	private ChooseAdapterV2 mChooseAdapter;

	private RelativeLayout rl_list;

	private Button btn_add;
	private ImageView ivBack;
	private ImageView img_updata;// 刷新按钮
	private ProgressBar progressBar;
	private stretchtextview tv_updata;// 刷新文字
	private ImageView iv_am4_guide, iv_am3s_guide;
	private TextView tv_am3s_guide;
	private ImageView iv_am3_guide;
	private TextView tv_am3_guide;
	private DeviceManager mDeviceManager;
	private AmDeviceManager mAmDeviceManager;
	private BleDeviceManager mBleDeviceManager;
	private BtDeviceManager mBtDeviceManager;
	private DeviceMangerFactory mDeviceMangerFactory;
	/**
	 * Latest bound-device lists per type from AmDeviceManager, refilled on each SEARCH_AM message
	 * and read by disConnectOtherAm, controlListHeight and the disconnect branch of the receiver;
	 * they stay null until the first SEARCH_AM.
	 */
	private List<DeviceInfo> onLineDevice_AM3S;
	private List<DeviceInfo> onLineDevice_AM4;
	private List<DeviceInfo> onLineDevice_AM3;
	/**
	 * Empty list the adapter is built with, so the list starts with no rows until SEARCH_AM
	 * supplies devices.
	 */
	private ArrayList<DeviceInfo> InitDeviceList;// 适配器初始的设备List

	/**
	 * Shared spinner dialog shown while a bind request is pending; null means none is showing,
	 * which keeps the three callers that create it from stacking a second one, and the bind result
	 * and disconnect branches dismiss and null it.
	 */
	private AlertDialog alertDialog = null;
	private ProgressBar mProgressBar = null;

	/**
	 * Row index from the last position broadcast, 0 when the extra is missing.
	 */
	private int clickedPosition;
	/**
	 * Value of the "type" extra, compared against "AM3", "AM3S" and "AM4"; any other value takes
	 * the last branch of each chain, which means AM3 in onCreate and refresh but the AM4 guide in
	 * initViews.
	 */
	private String typeStr;// 要搜索的设备类型

	/**
	 * Message codes for the handler below; timer threads post these rather than touching views
	 * themselves.
	 */
	private final static int INIT_SEARCH = 0x01;
	private final static int SEARCH_AM = 0x02;
	private final static int AM3S_INCORRECT_PIN = 0x0c;
	private final static int AM_DISCONNECTED = 0x16;
	private final static int GOTOMEASURE = 0x29;

	/**
	 * Timers 1 and 2 are created here and scheduled once from onCreate; the OK button of each
	 * reminder dialog cancels and nulls its own timer, and cancelTimer cancels both once a device
	 * appears. Timer 3 drives the delay after a successful bind.
	 */
	private Timer mTimer1 = new Timer();
	private Timer mTimer2 = new Timer();
	private Timer mTimer3 = new Timer();
	private AlertDialog dialogTimer1;
	private AlertDialog dialogTimer2;
	private AlertDialog dialogTimer3;
	private static final int TIMER1 = 0x1f;
	private static final int TIMER2 = 0x20;

	/**
	 * Maps a device mac to the six digits it announced in a need-bind broadcast; it stays null
	 * until the first such broadcast, and several handler branches only push a list once it
	 * exists.
	 */
	private Map<String, int[]> mRandomMap = null;
	/**
	 * Remaining wrong-code attempts per device, keyed by the mac the adapter last passed to
	 * setMacAndRandom.
	 */
	private Map<String, Integer> mRandom_input_times = new HashMap<String, Integer>();
	/**
	 * Counts code dialogs shown; the dialog only appears while this is 0, so at most one appears
	 * per activity instance.
	 */
	private int connNum_Am3s = 0;
	/**
	 * Mac from the last failed AM_check, used to find the control to disconnect once attempts run
	 * out.
	 */
	private String mac_i = null;
	private String mac_adapter = "";
	private String redom_adapter = "";
	/**
	 * Set by each wrong code so the next position broadcast marks that row with the incorrect-pin
	 * message, then cleared.
	 */
	private boolean errorFlag = false;
	/**
	 * Set when an AM3 disconnect broadcast arrives.
	 */
	private boolean disconnectFlag = false;

	private static final int BINDSUCCESS = 0x28;
	/**
	 * Preference key that receives the value "no" on bind success, stored under the current user's
	 * name with single quotes doubled.
	 */
	public static String sp_am4GuideOneTime = "am4_guide_onetime";
	private Dialog nDialog;

	/**
	 * Selection flag per list position, seven in all, flipped by onItemClick to decide whether a
	 * tap selects or deselects that row.
	 */
	private boolean[] checkeds = new boolean[] { false,
			false, false, false,
			false, false, false };

	/**
	 * All screen updates run here on the main thread; the timers post TIMER1, TIMER2 and
	 * GOTOMEASURE from their own threads, while the receiver and AM_check post the other codes.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INIT_SEARCH:
				initRefreshing();// 加载刷新图像
				break;
			case SEARCH_AM:
				Log.i(TAG, "开始刷新设备列表");
				img_updata.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				tv_updata.setText(R.string.refresh);
				ArrayList<DeviceInfo> onLineDevice_AM3S_2 = new ArrayList<DeviceInfo>();
				ArrayList<DeviceInfo> onLineDevice_AM4_2 = new ArrayList<DeviceInfo>();
				Map<String, int[]> chooseRandMap = new HashMap<String, int[]>();
				// All three types are fetched each time, and the first non-empty list in the order
				// AM3S, AM4, AM3 decides what the adapter shows, whatever typeStr holds.
				onLineDevice_AM3S = mAmDeviceManager.getBindingDevices("AM3S");
				onLineDevice_AM4 = mAmDeviceManager.getBindingDevices("AM4");
				onLineDevice_AM3 = mAmDeviceManager.getBindingDevices("AM3");
				Log.e(TAG, "当前AM3S设备数量 = " + onLineDevice_AM3S.size());
				Log.e(TAG, "当前AM4设备数量 = " + onLineDevice_AM4.size());
				Log.e(TAG, "当前AM3设备数量 = " + onLineDevice_AM3.size());
				// The list container is resized from the lists just fetched, before the adapter is
				// filled.
				controlListHeight(typeStr);
				if (onLineDevice_AM3S.size() > 0) {
					// Only AM3S devices that already announced a code in mRandomMap are listed,
					// each paired with its digits; a bound AM3S without a code stays hidden until
					// its need-bind broadcast arrives.
					for (int i = 0; i < onLineDevice_AM3S.size(); i++) {

						String mac = onLineDevice_AM3S.get(i).getMac();

						if (null != mRandomMap) {
							int[] random = mRandomMap.get(mac);
							if (null != random) {
								onLineDevice_AM3S_2.add(onLineDevice_AM3S.get(i));
								chooseRandMap.put(mac, random);
							}
						}

					}
					if (null != onLineDevice_AM3S_2) {
						mChooseAdapter
								.setList(onLineDevice_AM3S_2, chooseRandMap);
						mChooseAdapter.init();
						mChooseAdapter.notifyDataSetChanged();
					}
					// A device is on screen, so the 8 and 15 second reminders and any reminder
					// dialog already showing are no longer needed.
					cancelTimer();
					dismissDialog();
				} else if (onLineDevice_AM4.size() > 0) {
					// Same code filter as for AM3S, applied to AM4 devices.
					for (int i = 0; i < onLineDevice_AM4.size(); i++) {
						String mac = onLineDevice_AM4.get(i).getMac();
						if (mRandomMap != null) {
							int[] randomNumArray = mRandomMap.get(mac);
							if (randomNumArray != null) {
								onLineDevice_AM4_2.add(onLineDevice_AM4.get(i));
								chooseRandMap.put(mac, randomNumArray);
							}
						}

					}
					if (null != onLineDevice_AM4_2) {
						mChooseAdapter
								.setList(onLineDevice_AM4_2, chooseRandMap);
						mChooseAdapter.init();
						mChooseAdapter.notifyDataSetChanged();
					}
					cancelTimer();
					dismissDialog();
				} else if (onLineDevice_AM3.size() > 0) {
					if (null != onLineDevice_AM3) {
						// AM3 devices are listed without filtering, together with the whole code
						// map.
						mChooseAdapter.setList(onLineDevice_AM3, mRandomMap);
						mChooseAdapter.init();
						mChooseAdapter.notifyDataSetChanged();
					}
					cancelTimer();
					dismissDialog();
				} else {
					// With no device of any type, the empty list for the searched type is still
					// pushed to the adapter, but only once some code has been received.
					if (typeStr.equals("AM3S") && mRandomMap != null) {
						mChooseAdapter.setList(onLineDevice_AM3S, mRandomMap);
						mChooseAdapter.init();
						mChooseAdapter.notifyDataSetChanged();
					} else if (typeStr.equals("AM4") && mRandomMap != null) {
						mChooseAdapter.setList(onLineDevice_AM4, mRandomMap);
						mChooseAdapter.init();
						mChooseAdapter.notifyDataSetChanged();
					} else if (typeStr.equals("AM3") && mRandomMap != null) {
						mChooseAdapter.setList(onLineDevice_AM3, mRandomMap);
						mChooseAdapter.init();
						mChooseAdapter.notifyDataSetChanged();
					}
				}
				break;
			case AM3S_INCORRECT_PIN:
				Log.i(TAG, "进入 AM3S_INCORRECT_PIN 处理");
				// Attempt counter: the first wrong code for a mac stores 4 and each later one
				// subtracts 1, so the values run 4, 3, 2, 1, 0 and the fifth wrong code reaches 0.
				if (null == mRandom_input_times.get(mac_adapter)) {
					mRandom_input_times.put(mac_adapter, 4);
				} else {
					int input_times = mRandom_input_times.get(mac_adapter);
					mRandom_input_times.put(mac_adapter,--input_times);
				}
				
				int input_times = mRandom_input_times.get(mac_adapter);
				// Out of attempts: the device is disconnected through its AM3 control if one
				// exists, otherwise through its AM3S control, and the screen hands over to
				// measuring and closes.
				if(input_times == 0){
					Am3Control am3 = (Am3Control) mBleDeviceManager
							.getAm3ControlTemp(mac_i);
					if (null == am3) {
						Am3sControl sControl = (Am3sControl) mBleDeviceManager
								.getAm3sControlTemp(mac_i);
						if (null != sControl) {
							sControl.disconnect();
						}
					} else {
						am3.disconnect();
					}
					
					goMeasure();
					AMSearchActivity.this.finish();
				}
				
				// Marks the wrong code so the next position broadcast paints that row's error
				// message.
				errorFlag = true;
				
				Log.i(TAG, "进入 AM3S_INCORRECT_PIN 执行完毕！");
				break;
			case AM_DISCONNECTED:
				// Puts the refresh control back into its spinning state and resizes the list for
				// the lists as they now stand.
				initRefreshing();
				controlListHeight(typeStr);
				if (typeStr.equals("AM3")) {
					btn_add.setVisibility(View.GONE);
				}

				// Once no device has a pending code, the record-the-code dialog is closed.
				if ((mRandomMap != null) && mRandomMap.size() == 0) {
					if (nDialog != null) {
						nDialog.dismiss();
					}

				}

				break;
			case TIMER1:
				showTimer1Dialog();
				break;
			case TIMER2:
				// mTimer1 is null only after the user closed the first reminder with OK; otherwise
				// that reminder is dismissed before the second one is shown.
				if (mTimer1 == null) {
					showTimer2Dialog();
				} else {
					dialogTimer1.dismiss();
					showTimer2Dialog();
				}
				break;
			case BINDSUCCESS:
				// Order matters: other AMs are dropped first, then the success dialog shows, and
				// timerTask3 closes it four seconds later and continues to measuring.
				Log.e(TAG, "--------onLineDevice_AM4.size()=" + onLineDevice_AM4.size());
				disConnectOtherAm();// 断开其他AM,且不包含当前用户绑定的AM
				bindSuceessDialog();
				timerTask3();
				break;
			case GOTOMEASURE:
				// Clears the connect state set in onCreate, drops AMs that are not the user's,
				// notifies MainActivity and closes; timerTask3 posts this after a bind.
				if (mAmDeviceManager != null) {
					mAmDeviceManager.setAmConnectState(false);
				}

				disConnectOtherAm();// 断开其他AM
				goMeasure();

				AMSearchActivity.this.finish();
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The receiver is registered before initViews, and the scan restart below uses the
		// managers set up by initDeviceManger; the handler message and timers come last, once
		// every view they touch exists.
		super.onCreate(savedInstanceState);
		mContext=this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_am);
		// The launching intent must supply the "type" extra; typeStr is used without null checks
		// from here on.
		typeStr = getIntent().getExtras().getString("type");
		Log.i(TAG, "要搜索的设备类型为：" + typeStr);
		initDeviceManger();
		registerReceiver();
		initViews();
		
		/*
		 * 先取消了一次之后在调用扫描功能!
		 */
		DeviceManager mDeviceManager = DeviceMangerFactory.getInstance()
				.getDeviceManager();

		// Any running scan is cancelled, the link type for the searched model is set, and the scan
		// is started again; the numbers are passed to BleDeviceManager as they stand.
		if (mDeviceManager != null) {
			mDeviceManager.cancelScanDevice();
			if (typeStr.equals("AM3S")) {
				mBleDeviceManager
				.setLinkDevieType(2);
			}else if (typeStr.equals("AM4")) {
				mBleDeviceManager
				.setLinkDevieType(16);
			} else {

				mBleDeviceManager
						.setLinkDevieType(1);
			}
			mDeviceManager.scanDevice();
		}
		
		btn_add.setVisibility(View.GONE);
		// The AM connect state stays true while this screen is open; back and GOTOMEASURE set it
		// false again.
		mAmDeviceManager.setAmConnectState(true);
		handler.sendEmptyMessage(INIT_SEARCH);
		// Reminder dialogs follow after 8 and 15 seconds unless a device appears first.
		timerTask1();
		timerTask2();
		Log.i(TAG, "用户当前下mac地址为:" + SomeMethods.getUserMac());

	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		ivBack = (ImageView)findViewById(R.id.search_devce_back);
		ivBack.setOnClickListener(this);

		InitDeviceList = new ArrayList<DeviceInfo>();

		// The activity serves the adapter both as view listener, through refresh and
		// setMacAndRandom, and as code checker, through AM_check.
		mChooseAdapter = new ChooseAdapterV2(mContext, InitDeviceList);
		mChooseAdapter.setViewListener(this);
		mChooseAdapter.setAM_check(AMSearchActivity.this);
		mConnDeviceList = (ListView) findViewById(R.id.devicelist_lv_scan);
		mConnDeviceList.setAdapter(mChooseAdapter);
		mConnDeviceList.setVisibility(View.VISIBLE);
		mConnDeviceList.setOnItemClickListener(this);

		btn_add = (Button) findViewById(R.id.devicelist_btn_add);
		// The add button follows whether the adapter has rows; onCreate hides it again regardless.
		if (mChooseAdapter.getCount() == 0) {
			btn_add.setVisibility(View.GONE);
		} else {
			btn_add.setVisibility(View.VISIBLE);
		}
		btn_add.setOnClickListener(this);

		tv_updata = (stretchtextview) findViewById(R.id.devicelist_tv_updata);
		tv_updata.setTypeface(AppsDeviceParameters.typeFace);
		tv_updata.setOnClickListener(this);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		img_updata = (ImageView) findViewById(R.id.img_updata);
		img_updata.setOnClickListener(this);

		iv_am3s_guide = (ImageView) findViewById(R.id.pair_am3s_guide);
		tv_am3s_guide = (TextView) findViewById(R.id.am3s_bottom_txt);

		iv_am3_guide = (ImageView) findViewById(R.id.pair_am3_guide);
		tv_am3_guide = (TextView) findViewById(R.id.am3_bottom_txt);

		iv_am4_guide = (ImageView) findViewById(R.id.pair_am4_guide);

		// Only the pairing guide for the searched model stays visible; any type other than AM3 or
		// AM3S keeps the AM4 guide.
		if (typeStr.equals("AM3")) {
			iv_am3s_guide.setVisibility(View.GONE);
			tv_am3s_guide.setVisibility(View.GONE);
			iv_am4_guide.setVisibility(View.GONE);
		} else if (typeStr.equals("AM3S")) {
			iv_am3_guide.setVisibility(View.GONE);
			tv_am3_guide.setVisibility(View.GONE);
			iv_am4_guide.setVisibility(View.GONE);
		} else {
			iv_am3_guide.setVisibility(View.GONE);
			tv_am3_guide.setVisibility(View.GONE);
			iv_am3s_guide.setVisibility(View.GONE);
		}

		rl_list = (RelativeLayout) findViewById(R.id.rl_devicelist);
		// The list area is collapsed to zero height until controlListHeight sizes it for found
		// devices.
		changeRelativeHeight(0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.i(TAG, "ListView 上的position=" + position);
		if (mChooseAdapter != null) {
			// A first tap on a row selects it and shows the add button; a second tap on the same
			// row clears the selection with position -1 and hides it. Flags are kept per row, so
			// tapping row 1 after row 0 selects row 1 while row 0's flag stays true.
			if (checkeds[position] == false) {
				mChooseAdapter.setSelectedPosition(position);
				mChooseAdapter.init();
				mChooseAdapter.notifyDataSetInvalidated();
				checkeds[position] = true;
				btn_add.setVisibility(View.VISIBLE);
			} else {
				mChooseAdapter.setSelectedPosition(-1);
				mChooseAdapter.init();
				mChooseAdapter.notifyDataSetInvalidated();
				checkeds[position] = false;
				btn_add.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.devicelist_tv_updata:
			initRefreshing();
			break;
		case R.id.img_updata:
			initRefreshing();
			break;
			
		case R.id.devicelist_btn_add:
			// The keyboard is flipped, then the first AM3 the adapter marked as clicked is bound;
			// only the AM3 list is searched, so an empty mac means no marked AM3 and the
			// disconnected message is shown instead.
			toggleInput(mContext);
			String type = "";
			String mac = "";
			List<DeviceInfo> dates = mAmDeviceManager.getBindingDevices("AM3");
			if (null != dates && dates.size() > 0) {
				for (int i = 0; i < dates.size(); i++) {
					DeviceInfo deviceInfo = dates.get(i);
					if (deviceInfo.isbClick()) {
						mac = deviceInfo.getMac();
						type = "AM3";
						break;
					}
				}
			}
			Log.i(TAG, "点击的TYPE = " + type + ", MAC = " + mac);
			// 找到选中的设备则进行绑定
			if (!mac.equals("")) {
				mAmDeviceManager.bindingDevice(mac,type);
			}else {
				Toast.makeText(mContext, getResources().getString(R.string.device_disconnected), Toast.LENGTH_SHORT).show();
			}

			break;

		case R.id.search_devce_back:
			// Back leaves the same way as GOTOMEASURE: the connect state is cleared, AMs not bound
			// to the user are dropped and MainActivity is told which model was being added.
			if (mAmDeviceManager != null) {
				mAmDeviceManager.setAmConnectState(false);
			}
			disConnectOtherAm();
			goMeasure();
			AMSearchActivity.this.finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 初始化设备列表刷新页面
	 */
	private void initRefreshing() {
		// Shows the spinner in place of the refresh icon; SEARCH_AM swaps them back.
		img_updata.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		// Romanian and Italian get a smaller text size of 10 before the same refreshing text is
		// set.
		if (Locale.getDefault().getLanguage().equals("ro")
				|| Locale.getDefault().getLanguage().equals("it")) {
			Log.i(TAG, "罗马尼亚或意大利");
			tv_updata.setTextSize(10);
			tv_updata.setText(R.string.refreshing);
		} else {
			tv_updata.setText(R.string.refreshing);
		}
		Log.i(TAG, "Refreshing长度=" + tv_updata.getText().length());
	}

	/**
	 * 初始化设备管理器
	 */
	private void initDeviceManger() {
		// All four managers are shared instances, so connect state and scans set here affect the
		// rest of the app.
		mDeviceMangerFactory = DeviceMangerFactory.getInstance();
		mDeviceManager = mDeviceMangerFactory.getDeviceManager();
		mBleDeviceManager = BleDeviceManager.getInstance();
		mAmDeviceManager = AmDeviceManager.getInstance();
		mBtDeviceManager = BtDeviceManager.getInstance();
	}
	
	/**
	 * Walks the three cached lists and disconnects each device whose mac differs from
	 * SomeMethods.getUserMac(); lists still null before the first SEARCH_AM are skipped, and a mac
	 * without a temporary control is left alone.
	 */
	private void disConnectOtherAm() {
		// 断开其他AM设备,不包含当前用户绑定的设备
		if (null != onLineDevice_AM3S && onLineDevice_AM3S.size() > 0) {
			for (int i = 0; i < onLineDevice_AM3S.size(); i++) {
				String MacStr = onLineDevice_AM3S.get(i).getMac();
				if (!MacStr.equals(SomeMethods.getUserMac())) {
					Am3sControl mAm3sControl = BleDeviceManager.getInstance()
							.getAm3sControlTemp(MacStr);
					if (mAm3sControl != null) {
						mAm3sControl.disconnect();
					}
				}
			}
		}
		if (null != onLineDevice_AM3 && onLineDevice_AM3.size() > 0) {
			for (int i = 0; i < onLineDevice_AM3.size(); i++) {
				String MacStr = onLineDevice_AM3.get(i).getMac();
				if (!MacStr.equals(SomeMethods.getUserMac())) {
					Am3Control mAm3Control = BleDeviceManager.getInstance()
							.getAm3ControlTemp(MacStr);
					if (mAm3Control != null) {
						mAm3Control.disconnect();
					}
				}
			}
		}
		if (null != onLineDevice_AM4 && onLineDevice_AM4.size() > 0) {
			for (int i = 0; i < onLineDevice_AM4.size(); i++) {
				String MacStr = onLineDevice_AM4.get(i).getMac();
				Log.e(TAG, "用户下mac=" + SomeMethods.getUserMac());
				Log.e(TAG, "List中mac=" + MacStr);
				if (!MacStr.equals(SomeMethods.getUserMac())) {
					Am4Control mAm4Control = BleDeviceManager.getInstance()
							.getAm4ControlTemp(MacStr);
					if (mAm4Control != null) {
						mAm4Control.disconnect();
					}
				}
			}
		}
	}
	
	private void registerReceiver() {
		// Listens for connect, disconnect, need-bind, bind, replace, bind result and row-position
		// broadcasts, all handled by device_Conn_Receiver.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ellelor.msg.devicemanager.connected");// 设备连接广播
		filter.addAction("com.ellelor.msg.devicemanager.disconnect");// 设备断开广播
		filter.addAction("com.ellelor.am.manager.need.bind");
		filter.addAction("com.ellelor.am.manager.replace");
		filter.addAction("com.ellelor.am.manager.bind");
		filter.addAction("com.ellelor.am.manager.bind.success");
		filter.addAction("com.ellelor.am.manager.bind.fail");
		filter.addAction("com.ellelor.device.add.position");
		registerReceiver(device_Conn_Receiver, filter);
	}

	private void unregisterReceiver() {
		// Unregistering a receiver that is not registered throws IllegalArgumentException, which
		// this catch logs; onStop unregisters and onRestart registers again, keeping the pair
		// balanced.
		if (null != device_Conn_Receiver) {
			try {
				unregisterReceiver(device_Conn_Receiver);
			} catch (Exception e) {
				Log.e(TAG, "销毁广播异常信息 :" + e);
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Pairs with the unregister in onStop.
		registerReceiver();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// While the screen is hidden, the scan restarts with link type 32780 in place of the
		// searched model's, and broadcasts no longer reach this receiver.
		DeviceMangerFactory.getInstance().getDeviceManager().cancelScanDevice();
		mBleDeviceManager.setLinkDevieType(32780);
		unregisterReceiver();
		DeviceMangerFactory.getInstance().getDeviceManager().scanDevice();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the add-device flag, asks AmDeviceManager to drop AMs not bound to the user, and
		// cancels timers 1 and 2 if still set; a reminder whose OK was tapped has already nulled
		// its timer.
		AppsDeviceParameters.is_add_device = false;
		if (this.mAmDeviceManager != null) {
			// 断开非本用户绑定的AM连接
			mAmDeviceManager.disconnectAmUnlessUserDevice();
		}
		if(mTimer1 != null){
			mTimer1.cancel();
		}
		if(mTimer2 != null){
			mTimer2.cancel();
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i(TAG, "onPause()方法执行！");
		// Hides any keyboard left open by the code input when the screen loses focus.
		hideSoftKeyboard(this);

	}

	/**
	 * 软键盘消失
	 */
	public static void hideSoftKeyboard(Context context) {

		if (context != null) {

			// peekDecorView returns null before the window's decor exists, and a view without a
			// window token cannot own the keyboard, so both cases do nothing. The context must be
			// an Activity for the cast.
			View view = ((Activity) context).getWindow().peekDecorView();
			if (view != null) {
				InputMethodManager inputmanger = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (view.getWindowToken() != null)
					inputmanger.hideSoftInputFromWindow(
							view.getWindowToken(), 0);
			}
		}
	}

	/**
	 * 广播接收
	 */
	private final BroadcastReceiver device_Conn_Receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			// userMac is read for every action, so a current user must be set whenever any of
			// these broadcasts arrive.
			String userMac = AppsDeviceParameters.currentUserBean
					.getCurrentUserInfo().getCloudUserMac();
			if (action.equals("com.ellelor.am.manager.need.bind")) {// 需要输入随机码进行绑定的广播
				Log.i(TAG, "进入AM需要绑定广播-发送刷新List的Handler");
				String mac = intent
						.getStringExtra("com.ellelor.msg.devicemanager.mac");
				String type = intent
						.getStringExtra("com.ellelor.msg.devicemanager.type");

				// Each character of the code string becomes one digit; for "482913" the array is
				// {4,8,2,9,1,3}, and a later AM_check compares its last two digits, "13".
				if (type.equals("AM3S") || type.equals("AM4")) {
					String Redom = intent
							.getStringExtra("com.ellelor.am.manager.need.bind.extra");
					Log.i(TAG, "获得AM3S mac  = " + mac);
					Log.i(TAG, "获得AM3S随机数 = " + Redom);
					int[] red = new int[6];
					for (int i = 0; i < Redom.length(); i++) {
						red[i] = (Integer.parseInt(Redom.substring(i, i + 1)));
					}
					if (mRandomMap == null) {
						mRandomMap = new HashMap<String, int[]>();
					}
					mRandomMap.put(mac, red);
				}
				// The record-the-code dialog is shown for the first AM3S or AM4 that is not the
				// user's own, and connNum_Am3s then blocks any further ones; its OK button only
				// closes it.
				if ((type.equals("AM3S") || type.equals("AM4"))
						&& (!userMac.equals(mac)) && connNum_Am3s == 0) {
					connNum_Am3s = connNum_Am3s + 1;
					nDialog = new AlertDialog.Builder(mContext)
							.setMessage(
									context.getResources()
											.getString(
													R.string.record_the_random_6_digit_number))
							.setPositiveButton(mContext.getString(R.string.ok),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface arg0,
												int arg1) {
										}
									}).create();
					nDialog.setCanceledOnTouchOutside(false);
					nDialog.setCancelable(false);
					nDialog.show();
					cancelTimer();
					dismissDialog();
				}
				// Every need-bind broadcast, whatever its type, rebuilds the list.
				handler.sendEmptyMessage(SEARCH_AM);
			} else if (action.equals("com.ellelor.am.manager.bind")) {
				// Asks the user to confirm the message from the broadcast; yes shows the shared
				// spinner and sends the current user's id to the device, while no only closes the
				// dialog.
				toggleInput(mContext);
				final String mac = intent.getStringExtra("com.ellelor.msg.devicemanager.mac");
				final String type = intent.getStringExtra("com.ellelor.msg.devicemanager.type");
				String msg = intent.getStringExtra("com.ellelor.am.manager.bind.extra");
				Dialog dialog = new AlertDialog.Builder(mContext)
						.setMessage(msg)
						.setPositiveButton(getString(R.string.user_userinfo_yes),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
											int which) {
										if (alertDialog == null) {
											AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
											mProgressBar = new ProgressBar(
													mContext, null,
													android.R.attr.progressBarStyleLarge);
											builder.setView(mProgressBar);
											alertDialog = builder.create();
											alertDialog.setCancelable(false);
											alertDialog.setCanceledOnTouchOutside(false);
											alertDialog.show();
											WindowManager.LayoutParams attr = alertDialog
													.getWindow()
													.getAttributes();
											attr.width = 300;
											alertDialog.getWindow().setAttributes(attr);
										}
										mAmDeviceManager.setUserMessageToAm(type, mac,
												AppsDeviceParameters.currentUserBean
														.getCurrentUserInfo()
														.getUserId());
									}
								}).setNegativeButton(mContext.getString(R.string.user_userinfo_no),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {}
						}).create();
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelable(false);
				dialog.show();
			} else if (action.equals("com.ellelor.am.manager.replace")) {
				// Same flow as bind, but the confirming action sits on the negative button,
				// labelled yes, and the id comes from AppsDeviceParameters.CurrentUser_UserID; the
				// keyboard is flipped only for types other than AM3.
				Log.i(TAG, "收到广播 MSG_AM_MANAGER_REPLACE");
				final String mac = intent.getStringExtra("com.ellelor.msg.devicemanager.mac");
				final String type = intent.getStringExtra("com.ellelor.msg.devicemanager.type");
				if (!"AM3".equals(type)) {
					toggleInput(mContext);
				}
				String msg = intent.getStringExtra("com.ellelor.am.manager.replace.extra");
				Dialog dialog = new AlertDialog.Builder(mContext)
						.setMessage(msg).setNegativeButton(getString(R.string.user_userinfo_yes), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						if (alertDialog == null) {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									mContext);
							mProgressBar = new ProgressBar(
									mContext, null,
									android.R.attr.progressBarStyleLarge);
							builder.setView(mProgressBar);
							alertDialog = builder.create();
							alertDialog.setCancelable(false);
							alertDialog.setCanceledOnTouchOutside(false);
							alertDialog.show();
							WindowManager.LayoutParams attr = alertDialog
									.getWindow().getAttributes();
							attr.width = 300;
							alertDialog.getWindow()
									.setAttributes(attr);
						}
						mAmDeviceManager.setUserMessageToAm(type,
								mac,
								AppsDeviceParameters.CurrentUser_UserID);
					}
				}).setPositiveButton(getString(R.string.user_userinfo_no), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
					}
				}).create();
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelable(false);
				dialog.show();
			} else if (action.equals("com.ellelor.am.manager.bind.success")) {
				Log.e(TAG, "接收到绑定成功的广播!");
				// On success the spinner closes, shouldShowWaveGuide is cleared and "no" is saved
				// under sp_am4GuideOneTime, all before BINDSUCCESS is posted.
				toggleInput(mContext);
				if (null != alertDialog) {
					alertDialog.dismiss();
					alertDialog = null;
				}
				AppsDeviceParameters.shouldShowWaveGuide = false;
				SharedPreferencesUtils.savePreferenceString(
						sp_am4GuideOneTime,
						AppsDeviceParameters.CurrentUser_Name.replace("'",
								"''"), "no");
				handler.sendEmptyMessage(BINDSUCCESS);

			} else if (action.equals("com.ellelor.am.manager.bind.fail")) {
				Log.e(TAG, "接收到绑定失败的广播!");
				// On failure the spinner closes and a toast reports the error code.
				toggleInput(mContext);
				if (null != alertDialog) {
					alertDialog.dismiss();
					alertDialog = null;
				}
				Intent intent1 = intent;
				// A missing error_code reads as 101; codes 101, 102 and 999 get the network
				// message, any other code the credentials message, each followed by the code in
				// brackets.
				int errorCode = intent1.getIntExtra("error_code", 101);
				Log.e(TAG, "解绑失败-错误码：" + errorCode);
				if (errorCode == 101 || errorCode == 102 || errorCode == 999) {
					Toast.makeText(
							mContext,
							mContext.getString(R.string.am_bind_network_invalid)
									+ "(" + errorCode + ")",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(
							mContext,
							mContext.getString(R.string.check_usernameandpassword_fail)
									+ "(" + errorCode + ")",
							Toast.LENGTH_SHORT).show();
				}

				// After any bind failure the screen hands over to measuring and closes.
				goMeasure();
				AMSearchActivity.this.finish();
			} else if (action.equals("com.ellelor.msg.devicemanager.disconnect")) {
				// Any disconnect closes a pending spinner first.
				if (null != alertDialog) {
					alertDialog.dismiss();
					alertDialog = null;
				}
				String mac = intent
						.getStringExtra("com.ellelor.msg.devicemanager.mac");
				String type = intent
						.getStringExtra("com.ellelor.msg.devicemanager.type");
				Log.e(TAG, "低功耗 断开设备的mac=" + mac + "     type=" + type);
				// For each type the mac is dropped from the code map and from its cached list; if
				// it was listed the list is rebuilt, and once no codes remain AM_DISCONNECTED
				// resets the screen as well. With no code map yet only AM_DISCONNECTED is posted,
				// and a mac missing from the list posts nothing.
				if (type.equals("AM3S")) {
					if (mRandomMap != null) {
						mRandomMap.remove(mac);
						if (removeByMac(onLineDevice_AM3S, mac)) {
							if (null != onLineDevice_AM3S) {
								handler.sendEmptyMessage(SEARCH_AM);
								Log.e(TAG, "更新完毕！");
							} else {
								handler.sendEmptyMessage(AM_DISCONNECTED);
							}
							if (mRandomMap.size() == 0) {
								handler.sendEmptyMessage(AM_DISCONNECTED);
							}
						}
					} else {
						handler.sendEmptyMessage(AM_DISCONNECTED);
					}

				} else if (type.equals("AM4")) {
					if (mRandomMap != null) {
						mRandomMap.remove(mac);
						if (removeByMac(onLineDevice_AM4, mac)) {
							if (null != onLineDevice_AM4) {
								handler.sendEmptyMessage(SEARCH_AM);
								Log.e(TAG, "更新完毕！");
							} else {
								handler.sendEmptyMessage(AM_DISCONNECTED);
							}
							if (mRandomMap.size() == 0) {
								handler.sendEmptyMessage(AM_DISCONNECTED);
							}
						}
					} else {
						handler.sendEmptyMessage(AM_DISCONNECTED);
					}

				} else if (type.equals("AM3")) {
					// An AM3 disconnect also sets disconnectFlag, then follows the same steps as
					// the other types.
					disconnectFlag = true;
					if (mRandomMap != null) {
						mRandomMap.remove(mac);
						if (removeByMac(onLineDevice_AM3, mac)) {
							if (null != onLineDevice_AM3) {
								handler.sendEmptyMessage(SEARCH_AM);
							} else {
								handler.sendEmptyMessage(AM_DISCONNECTED);
							}
							if (mRandomMap.size() == 0) {
								handler.sendEmptyMessage(AM_DISCONNECTED);
							}
						}
					} else {
						handler.sendEmptyMessage(AM_DISCONNECTED);
					}
				}
			} else if (action.equals("com.ellelor.device.add.position")) {
				// Records the reported row; the message is only painted when the last code entered
				// was wrong.
				clickedPosition = intent.getIntExtra("position", 0);

				Log.e(TAG,"Search页 点击的position==="+clickedPosition);
				if (errorFlag) {
					// getChildAt counts only visible rows, so the adapter position is offset by
					// the first visible one; for position 7 with row 5 at the top the child index
					// is 2, and a row scrolled out of view yields null and is skipped.
					View view = mConnDeviceList.getChildAt(clickedPosition - mConnDeviceList.getFirstVisiblePosition());
					if (view != null) {
						// 调用Adapter中的getView()方法
						mConnDeviceList.getAdapter().getView(clickedPosition, view,
								mConnDeviceList);
						TextView tvMsg = (TextView) view.findViewById(R.id.tv_device_msg);
						tvMsg.setTextColor(Color.parseColor("#FD3E39"));
						tvMsg.setText(getResources().getString(R.string.Incorrect_pin));
					}
					// The flag is cleared even when the row was off screen, so one wrong code
					// marks at most one row.
					errorFlag = false;
				}
			}
		}
	};

	@Override
	public void isOnFocus(boolean isFocus) {
	}

	@Override
	public void AM_check(String mac, String number) {
		if (CheckRedom(mac, number)) {
			if (alertDialog == null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				mProgressBar = new ProgressBar(mContext, null,
						android.R.attr.progressBarStyleLarge);
				builder.setView(mProgressBar);
				alertDialog = builder.create();
				alertDialog.setCancelable(false);
				alertDialog.setCanceledOnTouchOutside(false);
				alertDialog.show();
				WindowManager.LayoutParams attr = alertDialog
						.getWindow().getAttributes();
				attr.width = 300;
				alertDialog.getWindow().setAttributes(attr);
			}

			mAmDeviceManager.setUserMessageToAm(
					typeStr, mac,
					AppsDeviceParameters.currentUserBean
							.getCurrentUserInfo().getUserId());
		} else {
			Log.i(TAG, "两位数错误！");
			this.mac_i = mac;
			handler.sendEmptyMessage(AM3S_INCORRECT_PIN);
		}
	}

	@Override
	public void refresh() {
		List<DeviceInfo> onLineDevice_AM3S_r = null;
		List<DeviceInfo> onLineDevice_AM4_r = null;
		List<DeviceInfo> onLineDevice_AM3_r = null;
		if (typeStr.equals("AM3S")) {
			onLineDevice_AM3S_r = mAmDeviceManager
					.getBindingDevices("AM3S");
			mChooseAdapter.setList(onLineDevice_AM3S_r, mRandomMap);
			mChooseAdapter.init();
			mChooseAdapter.notifyDataSetChanged();
		} else if (typeStr.equals("AM4")) {
			onLineDevice_AM4_r = mAmDeviceManager
					.getBindingDevices("AM4");
			mChooseAdapter.setList(onLineDevice_AM4_r, mRandomMap);
			mChooseAdapter.init();
			mChooseAdapter.notifyDataSetChanged();
		} else {
			onLineDevice_AM3_r = mAmDeviceManager
					.getBindingDevices("AM3");
			mChooseAdapter.setList(onLineDevice_AM3_r, mRandomMap);
			mChooseAdapter.init();
			mChooseAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void setMacAndRandom(String mac, String random) {
		Log.e(TAG, "输入的随机数=" + random);
		this.mac_adapter = mac;
		this.redom_adapter = random;
	}

	/**
	 * 校验两位随机数值
	 * 
	 * @param mac
	 *            设备mac
	 * @param redom
	 *            输入的两位随机数
	 */
	private boolean CheckRedom(String mac, String redom) {
		// The mac is looked up with colons removed, so the map keys must be colon-free for a
		// match; only digits five and six, at indexes 4 and 5, are compared. For a stored
		// {4,8,2,9,1,3}, "13" returns true while "31" or "013" return false, and an unknown mac
		// returns false.
		boolean mark = false;
		String str1;
		if (mRandomMap.get(mac.replace(":", "")) != null) {
			int[] red = mRandomMap.get(mac.replace(":", ""));
			str1 = "" + red[4] + red[5];
			if (str1.equals(redom)) {
				mark = true;
			}
		}
		return mark;

	}

	private void bindSuceessDialog() {
		// Success dialog that cannot be cancelled, kept in dialogTimer3 so timerTask3 can close
		// it; when AdaptationUtils.equal2L("el") holds, the title uses text size 14.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		View view = this.getLayoutInflater().inflate(
				R.layout.dialog_bind_am_success, null);
		TextView mTextView=(TextView) view.findViewById(R.id.am_well_done_title);

		if(AdaptationUtils.equal2L("el")){
			mTextView.setTextSize(14);
		}
		builder.setView(view);
		dialogTimer3 = builder.create();
		dialogTimer3.show();
	}

	/**
	 * 动态修改RelativeLayout的高度
	 * 
	 * @param height
	 *            :RelativeLayout的高度
	 */
	private void changeRelativeHeight(int height) {
		// The height is in pixels; 0 hides the list area entirely.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rl_list
				.getLayoutParams();
		lp.height = height; // 这里的px就是传递过来的高度
		rl_list.setLayoutParams(lp);
	}

	private void changeRelativeWrapContent() {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rl_list
				.getLayoutParams();
		// Lets the area fit a single row.
		lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		rl_list.setLayoutParams(lp);
	}

	/**
	 * 配对设备时，控制横向ListView的高度
	 * 
	 * @param typeStr
	 *            要搜索的设备类型，为AM3S/AM4/AM3
	 */
	private void controlListHeight(String typeStr) {
		// Listview高度默认为800
		int height = 800;

		// Screen heights of 2000 and above keep 800. Below that, 1300 to 1999 gives 600, 900 to
		// 1299 gives 400 and 1 to 899 gives 200, while 0 or less keeps 800; a 1920 pixel screen
		// gets 600.
		if (2000 > AppsDeviceParameters.screenHeigh || AppsDeviceParameters.screenHeigh >= 2600) {
			if (1300 <= AppsDeviceParameters.screenHeigh && AppsDeviceParameters.screenHeigh < 2000) {
				// Listview高度为600
				height = 600;
			} else if (900 <= AppsDeviceParameters.screenHeigh && AppsDeviceParameters.screenHeigh < 1300) {
				// Listview高度为400
				height = 400;
			} else if (0 < AppsDeviceParameters.screenHeigh && AppsDeviceParameters.screenHeigh < 900) {
				// Listview高度为200
				height = 200;
			}
		}

		// Only the searched type's list counts: 0 devices collapses the area, 1 lets it wrap its
		// row, and 2 or more fix it at the height above. A null list leaves the size unchanged.
		if (typeStr.equals("AM3S") && onLineDevice_AM3S != null) {
			if (onLineDevice_AM3S.size() == 0) {
				changeRelativeHeight(0);
			} else if (onLineDevice_AM3S.size() == 1) {
				changeRelativeWrapContent();
			} else if (onLineDevice_AM3S.size() > 1) {
				changeRelativeHeight(height);
			}
		} else if (typeStr.equals("AM4") && onLineDevice_AM4 != null) {
			if (onLineDevice_AM4.size() == 0) {
				changeRelativeHeight(0);
				Log.e(TAG, "AM4 SiZE = 0");
			} else if (onLineDevice_AM4.size() == 1) {
				changeRelativeWrapContent();
				Log.e(TAG, "AM4 SiZE = 1");
			} else if (onLineDevice_AM4.size() > 1) {
				Log.e(TAG, "AM4 SiZE = " + onLineDevice_AM4.size());
				changeRelativeHeight(height);
			}
		} else if (typeStr.equals("AM3") && onLineDevice_AM3 != null) {
			if (onLineDevice_AM3.size() == 0) {
				changeRelativeHeight(0);
			} else if (onLineDevice_AM3.size() == 1) {
				changeRelativeWrapContent();
			} else if (onLineDevice_AM3.size() > 1) {
				changeRelativeHeight(height);
			}
		}
	}

	/**
	 * Runs once, 4 seconds after bind success, on the Timer's own thread.
	 */
	private void timerTask3() {

		if (mTimer3 == null) {
			mTimer3 = new Timer();
		}

		mTimer3.schedule(new TimerTask() {
			@Override
			public void run() {
				if (dialogTimer3 != null) {
					// Looper.prepare gives the timer thread a looper of its own; Looper.loop at
					// the end keeps that thread running the looper afterwards.
					Looper.prepare();
					dialogTimer3.dismiss();
					Log.i(TAG,
							"SP值="
									+ SharedPreferencesUtils
											.getPreferenceString(
													WaveGuideActivity.sp_am4Guide,
													AppsDeviceParameters.CurrentUser_Name
															.replace(
																	"'",
																	"''")));

					// The guide opens only for AM4 and only when the sp_am4Guide value for the
					// current user is not "no"; this reads WaveGuideActivity.sp_am4Guide, not the
					// sp_am4GuideOneTime key saved on bind success.
					if (SharedPreferencesUtils.getPreferenceString(
							WaveGuideActivity.sp_am4Guide,
							AppsDeviceParameters.CurrentUser_Name.replace("'",
									"''")).equals("no")) {
					} else {
						if (typeStr.equals("AM4")) {
							Intent intent = new Intent();
							intent.setClass(AMSearchActivity.this,
									WaveGuideActivity.class);
							startActivity(intent);
							AMSearchActivity.this.finish();
						}
					}
					// GOTOMEASURE is posted whether or not the guide was opened.
					handler.sendEmptyMessage(GOTOMEASURE);
					Looper.loop();
				}
			}
		}, 4 * 1000);

	}

	/**
	 * Posts TIMER1 once after 8 seconds so the handler shows the first reminder on the main
	 * thread.
	 */
	private void timerTask1() {
		if (mTimer1 == null) {
			mTimer1 = new Timer();
		}

		mTimer1.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(TIMER1);
			}
		}, 8 * 1000);
	}

	/**
	 * Posts TIMER2 once after 15 seconds; the handler closes the first reminder if it is still
	 * pending and shows the second.
	 */
	private void timerTask2() {
		if (mTimer2 == null) {
			mTimer2 = new Timer();
		}

		mTimer2.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(TIMER2);
			}
		}, 15 * 1000);
	}

	/**
	 * OK cancels and nulls mTimer1, which TIMER2 reads to tell whether this dialog still needs
	 * closing; the dialog is not shown while the activity is finishing.
	 */
	private void showTimer1Dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		View view = this.getLayoutInflater().inflate(
				R.layout.dialog_bind_am_timer1, null);
		builder.setView(view);
		builder.setNegativeButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (mTimer1 != null) {
							mTimer1.cancel();
							mTimer1 = null;
						}
						dialog.dismiss();
					}
				}).create();
		dialogTimer1 = builder.create();
		if (!AMSearchActivity.this.isFinishing()) {
			dialogTimer1.show();
		}

	}

	/**
	 * OK cancels and nulls mTimer2 and closes this second reminder.
	 */
	private void showTimer2Dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		View view = this.getLayoutInflater().inflate(
				R.layout.dialog_bind_am_timer2, null);
		builder.setView(view);
		builder.setNegativeButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (mTimer2 != null) {
							mTimer2.cancel();
							mTimer2 = null;
						}
						dialog.dismiss();
					}
				}).create();
		dialogTimer2 = builder.create();
		dialogTimer2.show();
	}

	/**
	 * Cancelled timers stay non-null, and a cancelled java.util.Timer accepts no further tasks.
	 */
	private void cancelTimer() {

		if (mTimer1 != null) {
			mTimer1.cancel();
		}

		if (mTimer2 != null) {
			mTimer2.cancel();
		}
	}

	/**
	 * Closes whichever reminder dialogs were created, showing or not.
	 */
	private void dismissDialog() {

		if (dialogTimer1 != null) {
			dialogTimer1.dismiss();
		}

		if (dialogTimer2 != null) {
			dialogTimer2.dismiss();
		}
	}

	/**
	 * Tells MainActivity's guide-to-measure listener which model was being added, using a fixed
	 * argument pair per type; nothing happens when no listener is set or the type matches none of
	 * the three.
	 */
	private void goMeasure() {
		if (MainActivity.mDeviceGuideToMeasure != null) {
			if (typeStr.equals("AM3")) {
				MainActivity.mDeviceGuideToMeasure.onGuideToMeasure(2, 21);
			} else if (typeStr.equals("AM3S")) {
				MainActivity.mDeviceGuideToMeasure.onGuideToMeasure(2, 22);
			} else if (typeStr.equals("AM4")) {
				MainActivity.mDeviceGuideToMeasure.onGuideToMeasure(2, 23);
			}
		}
	}
	/**
	 * Removes only the first entry with an equal mac and reports whether one was found; the list
	 * must be non-null.
	 */
	private boolean removeByMac(List<DeviceInfo> list, String mac) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getMac().equals(mac)) {
				list.remove(i);
				return true;
			}
		}
		return false;
	}

	/**
	 * toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown, and
	 * HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED in place.
	 */
	private void toggleInput(Context context) {
		InputMethodManager intputManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		intputManager.toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

}
