/*
 * Shows a device menu with one of three panels: a start panel, a sync panel, or a no-device panel,
 * chosen from the devices the shared DeviceManager reports as connected. A BroadcastReceiver
 * registered in onCreate handles connect and disconnect events by re-running getDeviceNumToShow,
 * which picks the panel through showStartOrSync. Tapping the start or sync panel calls
 * getRealList, which filters the connected-device map and passes the result to deviceDialogShow.
 * deviceDialogShow either offers a chooser dialog or acts on a single device directly, launching a
 * test activity or requesting offline records. An offline request arms an 8-second timeout through
 * timerTask1 and mHandler, and later broadcasts report progress, save records through
 * BP_Test_SaveDataBase and cancel that timeout.
 */
package com.ellelor.test.bp;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellelor.communication.control.Bp550BTControl;
import com.ellelor.communication.control.Bp7sControl;
import com.ellelor.communication.manager.BleDeviceManager;
import com.ellelor.communication.manager.BtDeviceManager;
import com.ellelor.communication.manager.DeviceManager;
import com.ellelor.communication.manager.DeviceMangerFactory;
import com.ellelor.communication.manager.UsbDeviceManager;
import com.ellelor.input.bp.BPInputActivity;
import com.ellelor.log.MyLog;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.Frame_Center;
import com.ellelor.timeline.List_BPUpdate_Act;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.Method;
import com.ellelor.widget_view.stretchtextview;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps the views, device control objects, sync counters and timeout timer as fields, because the
 * receiver, the dialog callbacks and the lifecycle methods all read and change the same state.
 */
public class BP_Test_Menu_Act extends Fragment {

	/**
	 * Message code that the timeout task posts to mHandler, and the only value mHandler acts on.
	 */
	protected static final int UPDATE_8S = 3;

	private View mViewMenu;
	private String TAG = "BP_Test_Menu_Act";
	private Context mContext;
	private BtDeviceManager mBtDeviceManager;
	private BleDeviceManager mBleDeviceManager;
	private Button mBt_Logo;
	private TextView mTv_link;
	private stretchtextview mTV_bp_test_FilterOwn2;
	private TextView mTV_bp_test_manualinput2;
	private ImageView ivIma1,ivIma2;
	private TextView mUpload;
	private RelativeLayout mRel_Logo, mRel_nodevice;
	private TextView tv_notConnect, tv_ClickOn, tv_connectbp3, tv_connectbp3L;
	private LinearLayout Linear_text;
	private AlertDialog.Builder mAlertDialog, mBuilder;
	private AlertDialog mDialogCreate;
	private DeviceManager mDeviceManager;

	// ***--------------BP7S/550bt 同步------------- *//
	private RelativeLayout rel_sync_BP7S, rel_sync_BP7S_Viewbg;
	private TextView bptv_sync;
	private BP7S_SYNC_View2 rel_sync_BP7S_view;
	/**
	 * Filled from a connected broadcast or from a dialog choice, then used to ask the device for
	 * its offline records.
	 */
	private Bp7sControl mBp7sControl;
	private Bp550BTControl mBp550BTControl;
	/**
	 * bp7s_Sync_Num is the total record count from the offline.num broadcast, and bp7s_Syncing_Num
	 * is the running count from offline.trans.num; their ratio drives the progress drawing.
	 */
	private int bp7s_Sync_Num, bp7s_Syncing_Num;
	private BP_Test_SaveDataBase mBP_Test_SaveDataBase;
	/**
	 * Latest offline record list received by broadcast; it can be null if the intent carries no
	 * such extra.
	 */
	private ArrayList<String> mOfflineData;
	private BPTestOfflineTools mBPTestOfflineTools;
	private RelativeLayout mBP_test_upload, mBP_test_manualinput;
	/**
	 * A new Timer is built on each onResume; every cancel path sets this field to null, so
	 * timerTask1 schedules nothing until the next resume.
	 */
	private Timer mTimer1;
	private ImageView mBP_test_upload_reddot;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Ratios of the current screen size to a 1280 by 720 reference, computed from
		// AppsDeviceParameters.
		double heih = AppsDeviceParameters.screenHeigh / 1280.0;
		double widt = AppsDeviceParameters.screenWidth / 720.0;
		mContext = getActivity();
		// The receiver is registered here and unregistered in onDestroy, so broadcasts arrive for
		// the whole fragment lifetime, including while it is stopped. The receiver touches views
		// that are assigned only later, in init.
		initReceiver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mViewMenu = inflater.inflate(R.layout.bp_test_menu_act, container,
				false);
		// The singletons are fetched before init so the click handlers and the receiver can use
		// them.
		mBtDeviceManager = BtDeviceManager.getInstance();
		mBleDeviceManager = BleDeviceManager.getInstance();
		init();
		return mViewMenu;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Refreshes the upload red dot and the panel each time the fragment becomes visible, since
	 * devices may have connected or dropped in the meantime.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Only a fresh Timer can be scheduled, because a cancelled java.util.Timer cannot take new
		// tasks.
		mTimer1 = new Timer();
		// The red dot mirrors the upload flag stored by BPTestOfflineTools, which the offline-data
		// branch of the receiver sets to 1.
		if (mBPTestOfflineTools.isUploadFlag(mContext)) {
			mBP_test_upload_reddot.setVisibility(View.VISIBLE);
		} else {
			mBP_test_upload_reddot.setVisibility(View.GONE);

		}
		getDeviceNumToShow();
	}

	/**
	 * Called only after getDeviceNumToShow finds at least one connected source. showStartOrSync(1,
	 * 0) checks type group 1 across all models: true shows the start panel, and false shows the
	 * sync panel with the idle sync label.
	 */
	private void connectedDeviceShow() {

		boolean showStartOrSync = showStartOrSync(1, 0);
		Log.i(TAG, "showStartOrSync = " + showStartOrSync);
		if (showStartOrSync) {
			// 显示start Logo
			mRel_Logo.setVisibility(View.VISIBLE);
			rel_sync_BP7S.setVisibility(View.GONE);
			mRel_nodevice.setVisibility(View.GONE);
		} else {
			// 显示同步的Logo
			mRel_Logo.setVisibility(View.GONE);
			mRel_nodevice.setVisibility(View.GONE);
			rel_sync_BP7S.setVisibility(View.VISIBLE);
			bptv_sync.setText(getResources().getString(R.string.bp7s_sync));
			setSyncSize(R.string.bp7s_sync);
		}
	}

	/**
	 * Binds every view, sizes labels by the length of their localized strings, and attaches the
	 * click handlers. It must run before onResume, because onResume reads mBPTestOfflineTools and
	 * mBP_test_upload_reddot, which are assigned here.
	 */
	private void init() {
		mUpload = (TextView) mViewMenu.findViewById(R.id.tv_bp_test_upload);

		String uploadStr = getResources().getString(R.string.bp_menu_Upload);
		int i2 = uploadStr.length();
		// A localized upload label longer than 30 characters is shrunk to 14sp; a 31-character
		// string triggers it, and a 30-character string does not.
		if (i2 > 30) {
			mUpload.setTextSize(14);
		}

		mTV_bp_test_FilterOwn2 = (stretchtextview) mViewMenu
				.findViewById(R.id.tv_bp_test_FilterOwn2);
		mTV_bp_test_manualinput2 = (TextView) mViewMenu
				.findViewById(R.id.tv_bp_test_manualinput2);

		// scaledDensity converts sp to pixels, so on a density of 2.0 the paint uses a 32px font;
		// the measured width is only logged.
		TextPaint newPaint = new TextPaint();
		float scaleDensity = getResources().getDisplayMetrics().scaledDensity;
		newPaint.setTextSize(16 * scaleDensity);
		// 计算文本在指定字体大小下 显示的实际像素大小
		float measureText = newPaint.measureText(mTV_bp_test_FilterOwn2
				.getText().toString());

		Log.i(TAG, "newPaint measureText:" + measureText);

		// Registers a one-time layout listener, because the label's width is known only after
		// layout.
		setBottomText();

		mTV_bp_test_FilterOwn2.setTypeface(AppsDeviceParameters.typeFace_light);
		mTV_bp_test_manualinput2
				.setTypeface(AppsDeviceParameters.typeFace_light);

		// This label and the upload panel below both open List_BPUpdate_Act, and the manual-input
		// label and panel both open BPInputActivity, so either tap area leads to the same screen.
		mTV_bp_test_FilterOwn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						List_BPUpdate_Act.class);
				startActivity(intent);
			}
		});

		mTV_bp_test_manualinput2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), BPInputActivity.class);
				startActivity(intent);
			}
		});

		ivIma1 = (ImageView) mViewMenu.findViewById(R.id.img_bp57);

		ivIma2 = (ImageView) mViewMenu.findViewById(R.id.img_bp3m);

		// *-----离线历史数据 Bp7s调用 -------*//
		mBPTestOfflineTools = new BPTestOfflineTools();

		mRel_Logo = (RelativeLayout) mViewMenu.findViewById(R.id.rel_measureBP);
		mTv_link = (TextView) mViewMenu.findViewById(R.id.bptv_link);
		String bptestStart = getResources().getString(R.string.bptest_Start);
		int i = bptestStart.length();
		// A start label of 7 or more characters is set to 30sp; shorter labels keep the size from
		// the layout.
		if (i >= 7) {
			mTv_link.setTextSize(30f);
		}

		mBt_Logo = (Button) mViewMenu.findViewById(R.id.bpbtn_click);
		tv_notConnect = (TextView) mViewMenu.findViewById(R.id.tv_notConnect);
		mRel_nodevice = (RelativeLayout) mViewMenu
				.findViewById(R.id.rel_nodevice);
		Linear_text = (LinearLayout) mViewMenu.findViewById(R.id.Linear_text);
		tv_ClickOn = (TextView) mViewMenu.findViewById(R.id.tv_ClickOn);
		tv_connectbp3 = (TextView) mViewMenu.findViewById(R.id.tv_connectbp3);
		tv_connectbp3L = (TextView) mViewMenu.findViewById(R.id.tv_connectbp3L);

		// ------BP7S/550bt 同步------//
		this.rel_sync_BP7S = (RelativeLayout) mViewMenu
				.findViewById(R.id.rel_sync_BP7S);
		this.rel_sync_BP7S_Viewbg = (RelativeLayout) mViewMenu
				.findViewById(R.id.rel_sync_BP7S_Viewbg);
		this.rel_sync_BP7S_view = (BP7S_SYNC_View2) mViewMenu
				.findViewById(R.id.rel_sync_BP7S_view);
		this.bptv_sync = (TextView) mViewMenu.findViewById(R.id.bptv_sync);

		// Sizes the sync label for the idle text up front, so it is right before any connection
		// occurs.
		setSyncSize(R.string.bp7s_sync);
		// The panel and its text both call syncData, so a tap on either area behaves the same.
		this.rel_sync_BP7S.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				syncData();
			}
		});

		this.bptv_sync.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				syncData();
			}
		});

		// When the not-connected hint is longer than 60 characters, all four hint labels drop to
		// 15sp together so they stay the same size.
		if (tv_notConnect.getText().toString().length() > 60) {
			tv_notConnect.setTextSize(15f);
			tv_ClickOn.setTextSize(15f);
			tv_connectbp3.setTextSize(15f);
			tv_connectbp3L.setTextSize(15f);
		}
		// 希腊语---------------
		if (AdaptationUtils.equal2L("el")) {
			tv_connectbp3.setTextSize(13f);
		}
		// Starts on the no-device panel; getDeviceNumToShow in onResume then switches to the right
		// panel.
		mRel_Logo.setVisibility(View.GONE);
		mRel_nodevice.setVisibility(View.VISIBLE);

		// *****第一步***弹出列表，供用户选择*****//
		mAlertDialog = new AlertDialog.Builder(mContext);

		// Group 1 with oneType 0 lists every connected device in the group, whatever its model.
		mRel_Logo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getRealList(1, 0);
			}
		});

		// ------手动输入---------------
		mBP_test_manualinput = (RelativeLayout) mViewMenu
				.findViewById(R.id.bp_test_manualinput);
		mBP_test_manualinput.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), BPInputActivity.class);
				startActivity(intent);
			}
		});

		// ------upload---------------
		mBP_test_upload = (RelativeLayout) mViewMenu
				.findViewById(R.id.bp_test_upload);
		mBP_test_upload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						List_BPUpdate_Act.class);
				startActivity(intent);
			}
		});

		// ------upload红点提示---------------
		mBP_test_upload_reddot = (ImageView) mViewMenu
				.findViewById(R.id.bp_test_upload_reddot);
	}

	// ------同步数据点击事件---------------
	private void syncData() {
		// ---bp7s同步离线历史数据------------//
		MyLog.i(TAG, "获取bp7s离线数据 -----mBp7sControl = " + mBp7sControl);
		boolean showStartOrSync = showStartOrSync(1, 0);
		MyLog.i(TAG, "同步数据按钮响应事件----------showStartOrSync ====" + showStartOrSync);

		if (!showStartOrSync) {
			// 只有BP7S或550bt时，同步离线数据
			MyLog.i(TAG, "只有一个BP7S  550bt");

			getRealList(1, 0);

		}
	}

	/**
	 * Subscribes to two device-manager actions and six offline-sync actions; all eight are handled
	 * by the if-else chain in mReceiver.
	 */
	private void initReceiver() {

		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("com.ellelor.msg.devicemanager.connected");
		mFilter.addAction("com.ellelor.msg.devicemanager.disconnect");

		// bp7s同步离线的广播
		mFilter.addAction("com.msg.bp.offline.data");
		mFilter.addAction("com.msg.bp7S.no.response.error");
		mFilter.addAction("com.msg.bp.no.offline.data");

		mFilter.addAction("com.msg.bp.offline.trans.num");
		mFilter.addAction("com.msg.bp.offline.num");
		mFilter.addAction("com.msg.bp.offline.data.over");

		// mContext was set from getActivity just before this call in onCreate, so the registration
		// goes to the host activity.
		mContext.registerReceiver(mReceiver, mFilter);
	}

	/**
	 * Unregisters only when mContext is set; when it is null, the method just fetches the activity
	 * and leaves the registration as it is.
	 */
	private void unReceiver() {
		if (mContext == null) {
			mContext = getActivity();
		} else {
			mContext.unregisterReceiver(mReceiver);
		}
	}

	/**
	 * Dispatches on the action string. A receiver registered without a Handler runs onReceive on
	 * the main thread, so the branches update views directly.
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String actionStr = intent.getAction();
			Log.i(TAG, "接收到bp连接广播。。。。" + actionStr);

			// A connect event saves the MAC for the current user, keeps a control object for BP7S
			// or 550bt, and then re-picks the panel.
			if ("com.ellelor.msg.devicemanager.connected".equals(actionStr)) {// 连接成功
				String type = intent
						.getStringExtra("com.ellelor.msg.devicemanager.type");
				String mac = intent
						.getStringExtra("com.ellelor.msg.devicemanager.mac");
				Log.i(TAG, "接收到bp连接广播。。。。");

				// ------保存当前用户对应的设备mac------------//
				boolean mac_length = mac != null && mac.length() > 0;
				if (mac_length) {
					// The MAC is stored as a one-element array under the current user's name key.
					String[] userStr = new String[] { mac };
					Method.setSharedPreference(context,
							AppsDeviceParameters.CurrentUser_Name, userStr);
				}

				if (type.equals("BP7S")) {
					// -----bp7s------------------------------//
					mBp7sControl = mBtDeviceManager.getBp7sControl(mac);
				}
				// The 550bt match is a case-insensitive substring test, so a type such as
				// "BP550BT" matches as well; BP7S requires exact equality.
				if (type.toLowerCase().contains("550bt")) {
					mBp550BTControl = mBleDeviceManager.getBp550btControl(mac);
				}
				getDeviceNumToShow();

			} else if ("com.ellelor.msg.devicemanager.disconnect"
					.equals(actionStr)) {

				Log.i(TAG, "设备断开接收广播");
				getDeviceNumToShow();
			} else if ("com.msg.bp.offline.data".equals(actionStr)) {

				// *****************bp7s离线数据通过广播接收
				String bp7s_mac = intent
						.getStringExtra("com.ellelor.msg.devicemanager.mac");
				String bp7s_type = intent
						.getStringExtra("com.ellelor.msg.devicemanager.type");
				mOfflineData = intent
						.getStringArrayListExtra("com.msg.bp.offline.data.extra");
				Log.i(TAG,
						"--------------------------------先接收到离线广播-------------------------------");

				// *****插入数据库*********------------------------------//
				// 获取实例
				mBP_Test_SaveDataBase = BP_Test_SaveDataBase.getInstance();
				mBP_Test_SaveDataBase.init(context);

				MyLog.i(TAG, "MSG_BP_OFFLINE_DATA ------type = " + bp7s_type);
				Log.i(TAG,
						"--------------------------------先接收到离线广播-------------------------------"
								+ bp7s_type);

				// Only BP7S records go through makeOffline2OnlineData; the 550bt branch and the
				// fallback branch make the same makeOfflineData call.
				if (bp7s_type.equals("BP7S")) {
					mBP_Test_SaveDataBase.makeOffline2OnlineData(
							mOfflineData, bp7s_mac, bp7s_type);
				} else if (bp7s_type.equals("550bt")) {
					mBP_Test_SaveDataBase.makeOfflineData(mOfflineData,
							bp7s_mac, bp7s_type);
				} else {
					mBP_Test_SaveDataBase.makeOfflineData(mOfflineData,
							bp7s_mac, bp7s_type);
				}

				// 判断是否有离线数据，有就跳转到列表 7s、bp 历史显示不一样,做判断
				if (bp7s_type.equals("BP7S") || bp7s_type.toLowerCase().contains("550bt")) {

					if (mOfflineData != null && mOfflineData.size() > 0) {

						if (mTimer1 != null) {
							mTimer1.cancel();
							mTimer1 = null;
						}

						if (bp7s_type.equals("BP7S")) {
							MyLog.i(TAG, "存储离线数据条数--bp7s---mOfflineData = "
									+ mOfflineData.size());
							MyLog.i(TAG, "bp7s 离线数据保存完毕跳转到---list，并关闭8秒超时");

							// BP7S results are shown by moving the main indicator to page 1, while
							// 550bt results open List_BPUpdate_Act; the indicator is static and
							// may be null, hence the check.
							if (Frame_Center.mIndicator != null) {
								Frame_Center.mIndicator.setCurrentItem(1);
							}

							bptv_sync.setText(getResources().getString(
									R.string.bp7s_sync));
							setSyncSize(R.string.bp7s_sync);

						} else {

							MyLog.i(TAG, "存储离线数据条数--550bt---mOfflineData = "
									+ mOfflineData.size());

							// *** 550bt 离线历史跳转****//
							Intent updateIntent = new Intent(getActivity(),
									List_BPUpdate_Act.class);
							startActivity(updateIntent);
						}
					}
				} else {

					// For every other device type, a non-empty record list sets the upload flag
					// and shows the red dot, and an empty or missing list hides the dot.
					if (mOfflineData != null && mOfflineData.size() > 0) {
						// bp发送离线数据更新UI红点显示出来

						mBPTestOfflineTools.setUploadFlag(mContext, 1);

						if (mBPTestOfflineTools.isUploadFlag(mContext)) {
							mBP_test_upload_reddot.setVisibility(View.VISIBLE);

						} else {
							mBP_test_upload_reddot.setVisibility(View.GONE);
						}

					} else {
						mBP_test_upload_reddot.setVisibility(View.GONE);

					}
				}

			}
			else if ("com.msg.bp7S.no.response.error".equals(actionStr)) {
				MyLog.i(TAG, "bp7s通讯异常---重新开启扫描");
				DeviceMangerFactory.getInstance().getDeviceManager()
						.scanDevice();

			} else if ("com.msg.bp.no.offline.data".equals(actionStr)) {
				DeviceMangerFactory.getInstance().getDeviceManager()
						.scanDevice();
				// 关闭8秒timerOut

				if (mTimer1 != null) {
					mTimer1.cancel();
					mTimer1 = null;
				}
				MyLog.i(TAG, "bp7s无离线数据-----关闭8秒Timer-----弹无离线数据提醒");

				Toast.makeText(
						mContext,
						getResources().getString(
								R.string.device_bp7s_noofflinedata),
						Toast.LENGTH_LONG).show();

				// ---------- 刷新界面---//
				getDeviceNumToShow();

			} else if ("com.msg.bp.offline.trans.num".equals(actionStr)) {

				// The percentage uses double arithmetic and then truncates. For example, 3 of 7
				// gives 42.857, drawn as 42, and 7 of 7 gives exactly 100, which restarts
				// scanning. The guard skips drawing until offline.num has supplied a non-zero
				// total.
				Bundle bundle2 = intent.getExtras();
				bp7s_Syncing_Num = bundle2
						.getInt("com.msg.bp.offline.trans.num.extra");
				Log.i(TAG, "bp7s同步获取离线--单次 =" + bp7s_Syncing_Num);

				if (bp7s_Sync_Num != 0) {
					int percentage = (int) (bp7s_Syncing_Num * 100.0 / bp7s_Sync_Num);

					Log.i(TAG, "bp7s同步进度数 =" + percentage);

					rel_sync_BP7S_view.drawSelf(percentage);

					if (percentage == 100) {

						Log.i(TAG, "bp7s数据进度为100----->开启扫描");
						DeviceMangerFactory.getInstance().getDeviceManager()
								.scanDevice();
					}
				}

			} else if ("com.msg.bp.offline.num".equals(actionStr)) {
				// Stores the total used as the progress denominator and switches the label to the
				// syncing text. This broadcast must arrive before the transfer counts for progress
				// to be drawn.
				Bundle bundle2 = intent.getExtras();
				bp7s_Sync_Num = bundle2
						.getInt("com.msg.bp.offline.num.extra");

				bptv_sync.setText(
						getResources().getString(R.string.bp7s_syncing));
				setSyncSize(R.string.bp7s_syncing);
				
				Log.i(TAG, "bp7s离线数据的总条数 bp7s_Sync_Num =" + bp7s_Sync_Num);

			} else if ("com.msg.bp.offline.data.over".equals(actionStr)) {

				// Draws a full bar whatever the counters hold and restarts scanning, which was
				// cancelled when the sync started.
				rel_sync_BP7S_view.drawSelf(100);
				DeviceMangerFactory.getInstance().getDeviceManager()
						.scanDevice();
			}
		}
	};

	/**
	 * @param typeItem
	 *            设备类型
	 * @param oneType
	 *            该设备类型的单个型号，0表示全部型号
	 */
	public void getRealList(int typeItem, int oneType) {
		// 获取设备列表，全部通过同一个DeviceMangerFactory的实例进行操作
		Log.i(TAG, "筛选设备类型 TypeItem = " + typeItem);
		Log.i(TAG, "筛选设备类型 OneType = " + oneType);
		mDeviceManager = DeviceMangerFactory.getInstance().getDeviceManager();

		if (mDeviceManager != null) {

			Map<String, DeviceManager.DeviceInfo> map = mDeviceManager
					.getConnectedDeviceMap();
			if (map != null) {
				List<DeviceManager.DeviceInfo> listAll = new ArrayList<DeviceManager.DeviceInfo>();
				List<DeviceManager.DeviceInfo> listOne = new ArrayList<DeviceManager.DeviceInfo>();

				int temp_Type = 0;
				int temp_model = 0;
				for (Map.Entry<String, DeviceManager.DeviceInfo> entry : map.entrySet()) {
					String key = entry.getKey();
					String name = entry.getValue().getName();
					String type = entry.getValue().getType();
					if (type.equals("BP3M") || type.equals("BPweixin")
							|| type.equals("BP5") || type.equals("BP7")
							|| type.equals("BP3L") || type.equals("BP7S")
							|| type.toLowerCase().contains("550bt")) {
						temp_Type = 1;
					} else if (type.equals("AM3") || type.equals("AM3S")
							|| type.equals("AM4")) {
						temp_Type = 2;
					}

					if (typeItem == temp_Type) {

						listAll.add(entry.getValue());

					}

				}

				// A non-zero oneType narrows the list to one model code. BP types map to 11–17, AM
				// types to 21–23, PO3 to 31 and HS types to 41–45; for example, 15 keeps only BP7S
				// entries. The value 0 keeps the whole group.
				if (oneType != 0) {
					for (int i = 0; i < listAll.size(); i++) {

						String type = listAll.get(i).getType();
						Log.i(TAG, "type = " + type);
						if (type.equals("BP3M")) {
							temp_model = 11;
						} else if (type.equals("BP3L")) {
							temp_model = 14;
						} else if (type.equals("BPweixin")) {
							temp_model = 17;
						} else if (type.equals("BP5")) {
							temp_model = 12;

						} else if (type.equals("BP7S")) {
							temp_model = 15;
						} else if (type.equals("BP7")) {
							temp_model = 13;
						}

						else if (type.toLowerCase().contains("550bt")) {
							temp_model = 16;

						} else if (type.equals("AM3")) {
							temp_model = 21;
						} else if (type.equals("AM3S")) {
							temp_model = 22;
						} else if (type.equals("AM4")) {
							temp_model = 23;
						} else if (type.equals("PO3")) {
							temp_model = 31;
						} else if (type.equals("HS3")) {
							temp_model = 41;
						} else if (type.equals("HS4")) {
							temp_model = 42;
						} else if (type.equals("HS4S")) {
							temp_model = 43;
						} else if (type.equals("HS5")) {
							temp_model = 44;
						} else if (type.equals("HS6")) {
							temp_model = 45;
						}
						Log.i(TAG, "OneType = " + oneType);
						Log.i(TAG, "temp_model = " + temp_model);
						if (oneType == temp_model) {
							listOne.add(listAll.get(i));
						}
					}
					// The narrowed list replaces the group list, so only matching models reach the
					// dialog.
					listAll = listOne;
				}
				// 1.判断该设备类型的所有设备

				if (listAll != null && listAll.size() > 0) {
					deviceDialogShow(listAll);
				}

			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "onDestroy()-- currentTimeMillis = "
				+ System.currentTimeMillis());
		Log.i(TAG, "onDestroy() ");
		unReceiver();
	}

	/**
	 * Counts entries whose name contains "BP" or, ignoring case, "550bt" to size the names array.
	 * The second pass fills names and list in the same order, so a dialog index which refers to
	 * list.get(which).
	 */
	public void deviceDialogShow(final List<DeviceManager.DeviceInfo> listItem) {
		int num = 0;
		for (DeviceManager.DeviceInfo deviceInfo : listItem) {
			Log.i(TAG, "deviceInfo.getName() = " + deviceInfo.getName());
			if (deviceInfo.getName().contains("BP")
					|| deviceInfo.getName().toLowerCase().contains("550bt")) {
				num++;
			}
		}
		final List<DeviceManager.DeviceInfo> list = new ArrayList<DeviceManager.DeviceInfo>();

		final String[] names = new String[num];
		int i = 0;
		for (final DeviceManager.DeviceInfo deviceInfo : listItem) {
			if (deviceInfo.getName().contains("BP")
					|| deviceInfo.getName().toLowerCase().contains("550bt")) {
				names[i] = deviceInfo.getName();
				Log.i(TAG, "names[i] = " + names[i]);
				list.add(deviceInfo);
				i++;
			}
		}

		// Skips all work when the fragment is detached or its activity is finishing, because the
		// dialog and startActivity need a live activity.
		if (getActivity() != null && !getActivity().isFinishing()) {

			mBuilder = mAlertDialog
					.setTitle(getResources().getString(R.string.bp_menu_dialog))
					.setItems(renameBP3L(names, num),
							new DialogInterface.OnClickListener() {
								Intent intent = null;

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// 根据型号不同，跳转
									Log.i(TAG, "names[which] = " + names[which]);
									
									// renameBP3L rewrites names in place, and the listener reads
									// that same array, so each branch also tests the display name:
									// Ease, View or Track. BP7S and View are tested before BP7,
									// because any name containing BP7S also contains BP7.
									if (names[which].contains("BP3L")
											|| names[which].contains("Ease")) {// *Ease*
										// Each model checks its own connection source before
										// acting: the BLE BP3L count, the USB control for BP3M,
										// the classic Bluetooth BP count for BP7S, BP7 and BP5,
										// and the BLE count for 550bt. A missing source shows a
										// toast and closes the dialog.
										int num3l = BleDeviceManager
												.getInstance()
												.getBp3lConnectedNum();
										if (num3l != 0) {
											String mac = list.get(which)
													.getMac();
											String type = list.get(which)
													.getType();
											intent = new Intent(getActivity(),
													BP_Test_Act.class);
											intent.putExtra("mac", mac);
											intent.putExtra("type", type);
											startActivity(intent);
										} else {
											Toast.makeText(
													mContext,
													getResources()
															.getString(
																	R.string.bp_menu_noBP3L),
													Toast.LENGTH_LONG).show();
											dialog.dismiss();
										}
									} else if (names[which].contains("BP3M")) {
										if (UsbDeviceManager.getInstance()
												.getUsbControlForBP() != null) {
											String mac = list.get(which)
													.getMac();
											String type = list.get(which)
													.getType();
											intent = new Intent(getActivity(),
													BP_Test_Act.class);
											intent.putExtra("mac", mac);
											intent.putExtra("type", type);
											startActivity(intent);
										} else {
											Toast.makeText(
													mContext,
													getResources()
															.getString(
																	R.string.bp_menu_noBP3m),
													Toast.LENGTH_LONG).show();
											dialog.dismiss();
										}
									} else if (names[which].contains("BP7S")
											|| names[which].contains("View")) {// View
										int bpConnectNum = BtDeviceManager
												.getInstance()
												.getBpConnectedNum();
										if (bpConnectNum == 0) {
											Toast.makeText(
													mContext,
													getResources()
															.getString(
																	R.string.bp_menu_noBP7S),
													Toast.LENGTH_LONG).show();
											dialog.dismiss();
										} else {
											// --------------点击同步历史-----------------//
											String mac = list.get(which)
													.getMac();
											String type = list.get(which)
													.getType();
											// Sync sequence: stop scanning, take the control for
											// this MAC, show the sync panel, arm the 8-second
											// timeout, then request offline records. The timeout
											// is armed first so a fast reply can cancel it.
											DeviceMangerFactory.getInstance()
													.getDeviceManager()
													.cancelScanDevice();

											// ---显示sync界面---- //
											mBp7sControl = mBtDeviceManager
													.getBp7sControl(mac);

											rel_sync_BP7S
													.setVisibility(View.VISIBLE);
											mRel_Logo
													.setVisibility(View.GONE);
											mRel_nodevice
													.setVisibility(View.GONE);
											bptv_sync
													.setText(getResources()
															.getString(
																	R.string.bp7s_sync));
											setSyncSize(R.string.bp7s_sync);
											Log.i(TAG, "开启8秒异常111111");
											timerTask1();

											if (mBp7sControl != null) {
												Log.i(TAG, "同步离线数据111111");
												mBp7sControl.getOfflineData();
											}

										}
									} else if (names[which].toLowerCase()
											.contains("550bt")
											|| names[which].contains("Track")) {

										int bp550btConnectedNum = BleDeviceManager
												.getInstance()
												.getBp550btConnectedNum();

										Log.i(TAG, "Bp550bt--num = "
												+ bp550btConnectedNum);
										if (bp550btConnectedNum == 0) {
											Toast.makeText(
													mContext,
													getResources()
															.getString(
																	R.string.bp_menu_no550bt),
													Toast.LENGTH_LONG).show();
											dialog.dismiss();
										} else {
											// --------点击同步历史-----------------//
											String mac = list.get(which)
													.getMac();
											String type = list.get(which)
													.getType();
											DeviceMangerFactory.getInstance()
													.getDeviceManager()
													.cancelScanDevice();

											// Same sync sequence as for BP7S, but using the BLE
											// manager's 550bt control; the results arrive through
											// the same offline broadcasts.
											mBp550BTControl = mBleDeviceManager
													.getBp550btControl(mac);

											rel_sync_BP7S
													.setVisibility(View.VISIBLE);
											mRel_Logo
													.setVisibility(View.GONE);
											mRel_nodevice
													.setVisibility(View.GONE);
											bptv_sync
													.setText(getResources()
															.getString(
																	R.string.bp7s_sync));
											setSyncSize(R.string.bp7s_sync);
											Log.i(TAG, "550bt开启8秒异常111111");
											timerTask1();

											if (mBp550BTControl != null) {
												Log.i(TAG, "550bt同步离线数据111111");
												mBp550BTControl
														.getOfflineData();
											}

										}
									} else if (names[which].contains("BP7")) {
										int bpConnectNum = BtDeviceManager
												.getInstance()
												.getBpConnectedNum();
										if (bpConnectNum == 0) {
											Toast.makeText(
													mContext,
													getResources()
															.getString(
																	R.string.bp_menu_noBP7),
													Toast.LENGTH_LONG).show();
											dialog.dismiss();
										} else {
											// ------------------------无同步历史---------------//
											String mac = list.get(which)
													.getMac();
											String type = list.get(which)
													.getType();
											// BP7 has no offline sync, so it opens
											// BP7_Test_Degree_Act instead of BP_Test_Act.
											intent = new Intent(getActivity(),
													BP7_Test_Degree_Act.class);
											intent.putExtra("mac", mac);
											intent.putExtra("type", type);
											startActivity(intent);
										}
									} else if (names[which].contains("BP5")
											|| names[which].contains("BPweixin")) {

										int bpConnectNum = BtDeviceManager
												.getInstance()
												.getBpConnectedNum();
										if (bpConnectNum == 0) {
											Toast.makeText(
													mContext,
													getResources()
															.getString(
																	R.string.bp_menu_noBP5),
													Toast.LENGTH_LONG).show();
											dialog.dismiss();
										} else {
											// ------------------------无同步历史---------------//
											String mac = list.get(which)
													.getMac();
											String type = list.get(which)
													.getType();
											intent = new Intent(getActivity(),
													BP_Test_Act.class);
											intent.putExtra("mac", mac);
											intent.putExtra("type", type);
											startActivity(intent);
										}
									}

								}
							})
					.setNegativeButton(getResources().getString(R.string.Cancel),
							null);

			mDialogCreate = mBuilder.create();

			// More than one candidate shows the chooser. Otherwise names[0] is handled directly
			// with the same model branches, but without a dialog to dismiss.
			if (names != null && num > 1) {

				mDialogCreate.show();
			} else {

				Log.i(TAG, "只有连接有一个设备----names[0]==" + names[0]);

				if (names[0].contains("BP3L") || names[0].contains("Ease")) {
					int num3l = BleDeviceManager.getInstance()
							.getBp3lConnectedNum();
					if (num3l != 0) {
						String mac = list.get(0).getMac();
						String type = list.get(0).getType();
						Intent intent = new Intent(getActivity(),
								BP_Test_Act.class);
						intent.putExtra("mac", mac);
						intent.putExtra("type", type);
						startActivity(intent);
					} else {
						Toast.makeText(mContext,
								getResources().getString(R.string.bp_menu_noBP3L),
								Toast.LENGTH_LONG).show();
					}
				} else if (names[0].contains("BP3M")) {
					if (UsbDeviceManager.getInstance().getUsbControlForBP() != null) {
						String mac = list.get(0).getMac();
						String type = list.get(0).getType();
						Intent intent = new Intent(getActivity(),
								BP_Test_Act.class);
						intent.putExtra("mac", mac);
						intent.putExtra("type", type);
						startActivity(intent);
					} else {
						Toast.makeText(
								mContext,
								getResources().getString(R.string.bp_menu_noBP3m),
								Toast.LENGTH_LONG).show();
					}

				} else if (names[0].contains("BP7S") || names[0].contains("View")) {
					int bpConnectNum = BtDeviceManager.getInstance()
							.getBpConnectedNum();
					if (bpConnectNum == 0) {
						Toast.makeText(mContext,
								getResources().getString(R.string.bp_menu_noBP7),
								Toast.LENGTH_LONG).show();
					} else {
						// -----------只有一个BP7S时显示sync界面------------//

						Log.i(TAG, "直接显示bp7s------sync");
						String mac = list.get(0).getMac();
						String type = list.get(0).getType();
						// With a single BP7S, the sync starts right away, using the same
						// stop-scan, show-panel, timeout and request order as the dialog path.
						DeviceMangerFactory.getInstance().getDeviceManager()
								.cancelScanDevice();
						mBp7sControl = mBtDeviceManager.getBp7sControl(mac);

						rel_sync_BP7S.setVisibility(View.VISIBLE);
						mRel_Logo.setVisibility(View.GONE);
						mRel_nodevice.setVisibility(View.GONE);
						bptv_sync.setText(getResources().getString(
								R.string.bp7s_sync));
						setSyncSize(R.string.bp7s_sync);

						MyLog.i(TAG, "只有一个BP7S------------开启8秒异常222222");
						timerTask1();

						if (mBp7sControl != null) {
							MyLog.i(TAG, "只有一个BP7S------------同步离线数据222222");

							mBp7sControl.getOfflineData();
						}

					}
				} else if (names[0].toLowerCase().contains("550bt")
						|| names[0].contains("Track")) {

					int bp550btConnectedNum = BleDeviceManager.getInstance()
							.getBp550btConnectedNum();

					Log.i(TAG, "Bp550bt--num = " + bp550btConnectedNum);
					if (bp550btConnectedNum == 0) {
						Toast.makeText(mContext,
								getResources().getString(R.string.bp_menu_no550bt),
								Toast.LENGTH_LONG).show();
					} else {
						// -----------只有一个550bt时显示sync界面------------//

						Log.i(TAG, "直接显示550bt------sync");
						String mac = list.get(0).getMac();
						String model = list.get(0).getType();
						DeviceMangerFactory.getInstance().getDeviceManager()
								.cancelScanDevice();
						mBp550BTControl = mBleDeviceManager
								.getBp550btControl(mac);

						rel_sync_BP7S.setVisibility(View.VISIBLE);
						mRel_Logo.setVisibility(View.GONE);
						mRel_nodevice.setVisibility(View.GONE);
						bptv_sync.setText(getResources().getString(
								R.string.bp7s_sync));
						setSyncSize(R.string.bp7s_sync);

						Log.i(TAG, "550bt开启8秒异常22222");
						timerTask1();

						if (mBp550BTControl != null) {
							Log.i(TAG, "550bt同步离线数据222222");
							mBp550BTControl.getOfflineData();
						}

					}
				} else if (names[0].contains("BP7")) {
					int bpConnectNum = BtDeviceManager.getInstance()
							.getBpConnectedNum();
					if (bpConnectNum == 0) {
						Toast.makeText(mContext,
								getResources().getString(R.string.bp_menu_noBP7),
								Toast.LENGTH_LONG).show();
					}
					else {
						Log.i(TAG, "直接跳转到测量页的start");
						String mac = list.get(0).getMac();
						String type = list.get(0).getType();
						// 直接跳转到测量页
						boolean isActivityRunning = Method.isActivityRunning(
								"prireVel.V2",
								"com.ellelor.test.bp.BP7_Test_Degree_Act",
								mContext);
						// Starts BP7_Test_Degree_Act only when Method.isActivityRunning reports it
						// is not already running for this package, so a second copy is not started
						// while one is open.
						if (!isActivityRunning) {
							Intent intent = new Intent(getActivity(),
									BP7_Test_Degree_Act.class);
							intent.putExtra("mac", mac);
							intent.putExtra("type", type);
							startActivity(intent);
						}
					}
				} else if (names[0].contains("BP5") || names[0].contains("BPweixin")) {

					int bpConnectNum = BtDeviceManager.getInstance()
							.getBpConnectedNum();
					if (bpConnectNum == 0) {
						Toast.makeText(mContext,
								getResources().getString(R.string.bp_menu_noBP5),
								Toast.LENGTH_LONG).show();
					} else {
						String mac = list.get(0).getMac();
						String type = list.get(0).getType();
						Intent intent = new Intent(getActivity(),
								BP_Test_Act.class);
						intent.putExtra("mac", mac);
						intent.putExtra("type", type);
						startActivity(intent);
					}
				}

			}

		}
	}

	// 8秒内未收到离线数据时提示同步失败
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_8S:
				// Pressing OK on the failure dialog restarts scanning, which the sync had
				// cancelled, and restores the idle sync label.
				new AlertDialog.Builder(mContext)

				.setMessage(mContext.getResources().getString(
						R.string.bp7s_syncing_failed))
						.setPositiveButton(
								mContext.getResources().getString(
										R.string.numberpicker_ok),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface arg0, int arg1) {
										MyLog.i(TAG,
												"显示8秒超时同步异常~~~点击确定~~~~重新开启扫瞄");

										DeviceMangerFactory.getInstance()
												.getDeviceManager().scanDevice();

										bptv_sync.setText(mContext
												.getResources().getString(
														R.string.bp7s_sync));
										setSyncSize(R.string.bp7s_sync);

									}
								}).show();

				// The timer is discarded once it has fired, so no further timeout can be armed
				// until the next onResume.
				if (mTimer1 != null) {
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

	/**
	 * Schedules one task that fires 8000 ms later on the Timer's own thread; when mTimer1 is null,
	 * because it was cancelled or the fragment has not resumed, nothing is scheduled.
	 */
	public void timerTask1() {
		if (mTimer1 != null) {
			mTimer1.schedule(new TimerTask() {
				@Override
				public void run() {

					MyLog.i(TAG, "开启同步bp7s离线数据8秒后超时");
					mHandler.sendEmptyMessage(UPDATE_8S);
				}
			}, 8000);
		}

	}

	/**
	 * Counts four connection sources: classic Bluetooth BP devices, the USB BP control, BLE BP3L
	 * devices and BLE 550bt devices. Any one of them leads to connectedDeviceShow; otherwise the
	 * no-device panel is shown.
	 */
	private void getDeviceNumToShow() {

		int num = BtDeviceManager.getInstance().getBpConnectedNum();
		UsbDeviceManager usb = UsbDeviceManager.getInstance();
		MyLog.i(TAG, "bpdevice——num==" + num);
		MyLog.i(TAG, "usbdevice——num==" + usb.getUsbControlForBP());

		int numbp3l = BleDeviceManager.getInstance().getBp3lConnectedNum();
		int numbp550bt = BleDeviceManager.getInstance().getBp550btConnectedNum();
		MyLog.i(TAG, "usbdevice——numbp3l==" + numbp3l);
		MyLog.i(TAG, "bledevice——numbp550bt==" + numbp550bt);
		if (num != 0 || usb.getUsbControlForBP() != null || numbp3l != 0 || numbp550bt != 0) {
			connectedDeviceShow();
		} else {
			mRel_Logo.setVisibility(View.GONE);
			mRel_nodevice.setVisibility(View.VISIBLE);
		}
	}

	// true-------显示start界面。false------显示sync界面
	private boolean showStartOrSync(int typeItem, int oneType) {
		boolean showStartOrSync = false;
		// 获取设备列表，全部通过同一个DeviceMangerFactory的实例进行操作
		Log.i(TAG, "筛选设备类型 TypeItem = " + typeItem);
		mDeviceManager = DeviceMangerFactory.getInstance().getDeviceManager();

		List<DeviceManager.DeviceInfo> listItem;
		if (mDeviceManager != null) {

			Map<String, DeviceManager.DeviceInfo> map = mDeviceManager
					.getConnectedDeviceMap();
			if (map != null) {
				List<DeviceManager.DeviceInfo> listAll = new ArrayList<DeviceManager.DeviceInfo>();
				List<DeviceManager.DeviceInfo> listOne = new ArrayList<DeviceManager.DeviceInfo>();

				int temp_Type = 0;
				int temp_model = 0;
				for (Map.Entry<String, DeviceManager.DeviceInfo> entry : map.entrySet()) {
					String key = entry.getKey();
					String name = entry.getValue().getName();
					String type = entry.getValue().getType();
					Log.i(TAG, "StartOrSync ---->type = " + type);
					if (type.equals("BP3M") || type.equals("BPweixin")
							|| type.equals("BP5") || type.equals("BP7")
							|| type.equals("BP3L") || type.equals("BP7S") || type.toLowerCase().contains("550bt")) {
						temp_Type = 1;
					} else if (type.equals("AM3") || type.equals("AM3S")
							|| type.equals("AM4")) {
						temp_Type = 2;
					}

					if (typeItem == temp_Type) {

						listAll.add(entry.getValue());

					}

				}
				listItem = listAll;
				Log.i(TAG, "OneType==   " + oneType);
				Log.i(TAG, "MainActivity.LEFTMENU_ALLDEVICEMODEL==   0");

				// oneType 0 keeps the whole group, which is how both callers in this class use it.
				if (oneType == 0) {
					Log.i(TAG, "判断同一类型的所有设备  ");

				} else {
					for (int i = 0; i < listItem.size(); i++) {

						String type = listAll.get(i).getType();
						Log.i(TAG, "BP的某一个设备type = " + type);

						if (type.equals("BP3L")) {
							temp_model = 14;
						} else if (type.equals("BP3M")) {
							temp_model = 11;
						} else if (type.equals("BPweixin")) {
							temp_model = 17;
						} else if (type.equals("BP5")) {
							temp_model = 12;
						} else if (type.equals("BP7S")) {
							temp_model = 15;
						} else if (type.equals("BP7")) {
							temp_model = 13;
						} else if (type.toLowerCase().contains("550bt")) {
							temp_model = 16;
						} else if (type.equals("AM3")) {
							temp_model = 21;
						} else if (type.equals("AM3S")) {
							temp_model = 22;
						} else if (type.equals("AM4")) {
							temp_model = 23;
						} else if (type.equals("PO3")) {
							temp_model = 31;
						} else if (type.equals("HS3")) {
							temp_model = 41;
						}else if (type.equals("HS4")) {
							temp_model = 42;
						}else if (type.equals("HS4S")) {
							temp_model = 43;
						}else if (type.equals("HS5")) {
							temp_model = 44;
						}else if (type.equals("HS6")) {
							temp_model = 45;
						}

						MyLog.i(TAG, "BP的某一个设备OneType = " + oneType);
						MyLog.i(TAG, "BP的某一个设备temp_model = " + temp_model);
						if (oneType == temp_model) {
							listOne.add(listItem.get(i));
						}
					}

					listItem = listOne;
				}

				if (listItem != null && listItem.size() > 0) {
					Log.i(TAG, "ONRESUM-----listItem.size() = "
							+ listItem.size());

					// With several devices, one measurable type (BP3M, BPweixin, BP5, BP7 or BP3L)
					// is enough to show the start panel, and the loop stops at the first one
					// found.
					if (listItem.size() > 1) {
						// ----------有可测量的设备时显示start，否则显示同步View --------------------//
						for (int i = 0; i < listItem.size(); i++) {

							if (listItem.get(i).getType().equals("BP3M")
									|| listItem.get(i).getType()
											.equals("BPweixin")
									|| listItem.get(i).getType().equals("BP5")
									|| listItem.get(i).getType().equals("BP7")
									|| listItem.get(i).getType()
											.equals("BP3L")) {

								showStartOrSync = true;
								break;
							}
						}
					} else {

						if (listItem.get(0).getType().equals("BP7S") || listItem.get(0).getType().toLowerCase().contains("550bt")) {
							showStartOrSync = false;
							MyLog.i(TAG, "ONRESUM-----只有一个bp7s显示sync球");

						} else {
							showStartOrSync = true;
							MyLog.i(TAG, "ONRESUM-----只有一个设备不包含bp7s显示start球");

						}
					}
				}
			}
		}

		return showStartOrSync;

	}

	// 将BP3L、BP7S、550bt的名称显示为Ease、View、Track
	public String[] renameBP3L(String[] names, int num) {
		for (int i = 0; i < num; i++) {
			if (names[i] != null && names[i].contains("BP3L")) {
				names[i] = names[i].split(" ")[0].replace("BP3L", "Ease")
						+ " " + names[i].split(" ")[1];
				continue;
			} else if (names[i] != null && names[i].contains("BP7S")) {
				names[i] = names[i].split(" ")[0].replace("BP7S", "View") + " "
						+ names[i].split(" ")[1];
				continue;
			}else if (names[i] != null && names[i].toLowerCase().contains("550bt")) {
				names[i] = names[i].split(" ")[0].replace("550bt", "Track") + " "
						+ names[i].split(" ")[1];
				continue;
			}
		}
		return names;
	}

	// 文字较长时缩小同步按钮的字号
	private void setSyncSize(int res) {
		String string = this.mContext.getResources().getString(res);
		int i2 = string.length();
		if (i2 >= 10) {
			bptv_sync.setTextSize(18f);
		}
	}

	// 限制手动输入文字的宽度
	private void setBottomText() {

		final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTV_bp_test_manualinput2
				.getLayoutParams();

		mTV_bp_test_manualinput2.getViewTreeObserver()
				.addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {

							@Override
							public void onGlobalLayout() {
								// 当布局完成后，调用该回调方法
								mTV_bp_test_manualinput2
										.getViewTreeObserver()
										.removeGlobalOnLayoutListener(this);
								int width2 = mTV_bp_test_manualinput2.getWidth();
								Log.i(TAG, "width2= " + width2);
								if (width2 > 315) {
									layoutParams.width = (int) getResources()
											.getDimension(R.dimen.x315);
									mTV_bp_test_manualinput2
											.setLayoutParams(layoutParams);
								}

							}
						});

	}
}
