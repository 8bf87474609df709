/*
 * Shows the progress and the outcome of a device firmware upgrade. initData reads the device MAC,
 * type, name, cloud version and upgrade data from the launching Intent, pauses HsMainController
 * and hands the work to an UpgradeActivityController; if the device is not connected it goes
 * straight to the failure view. Controller callbacks switch the screen among a progress view, a
 * success or failure view and two timeout views. isAllowBackup gates the back key, and
 * isReconnectProgressShowing lets a background loop advance reconnect progress until a result view
 * clears it. onDestroy reactivates HsMainController and tears down the upgrade controller.
 */
package com.ellelor.upgrade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.baseclass.BaseActivity;
import com.ellelor.db.model.DeviceErrorData;
import com.ellelor.db.model.DeviceUpInfoData;
import com.ellelor.log.LogUtils;
import com.ellelor.main.hs.controller.main.HsMainController;
import com.ellelor.upgrade.callback.OnUpgradeActivityChangedListener;
import com.ellelor.upgrade.controller.UpgradeActivityController;
import com.ellelor.upgrade.controller.UpgradeController;
import com.ellelor.utils.ImageUtils;
import com.ellelor.utils.ThreadManager;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.UpgradeLoadingView;

import prireVel.V2.R;

public class UpgradeActivity extends BaseActivity {

	private static final String TAG = "UpgradeActivity";
	/**
	 * The back key closes the screen only while this is true: showOnProgressView clears it, and
	 * each result or timeout view sets it again.
	 */
	private boolean isAllowBackup = true;
	private Context mContext;
	private String mUpgradeDeviceMac;
	private String mUpgradeDeviceType;
	private String mCloudVersion;
	private UpgradeLoadingView upgradeLoadingView;
	private TextView tvUpgradeStatus;
	private TextView tvUpgradeProgresssValue;
	private TextView tvUpgradeMessage;
	private ImageView ivBack;
	private ImageView ivUpgradeStatus;
	private RelativeLayout rlSubmit;
	private TextView tvDone;
	private TextView tvTitle;
	private String mUpgradeDeviceName;
	private UpgradeActivityController upgradeActivityController;
	/**
	 * Error code kept as text. The failure view rewrites it in parentheses, e.g. 5 becomes "(5)".
	 */
	private String errorCodeNumber;
	/**
	 * Intent extra keys read in initData; the launching code must store its values under these
	 * names.
	 */
	public static final String UPGRADE_CLOUD_VERSION = "upgradeCloudVersion";
	public static final String UPGRADE_DEVICE_MAC = "upgradeDeviceMac";
	public static final String UPGRADE_DEVICE_TYPE = "upgradeDeviceType";
	public static final String UPGRADE_DEVICE_NAME = "upgradeDeviceName";
	public static final String UPGRADE_DEVICE_UPINFO_DATA = "deviceUpInfoData";
	private DeviceUpInfoData mDeviceUpInfoData;
	private HsMainController hsMainController;
	/**
	 * Last percent written to the progress text. It starts at 0, so a first onProgressValue(0)
	 * leaves the text unchanged.
	 */
	private int progressValue;
	/**
	 * True while the reconnect progress loop may update the view. Cleared once a result or
	 * timeout view is shown.
	 */
	private volatile boolean isReconnectProgressShowing;
	private TextView upgradeResumeTip;
	private LinearLayout upgradeResumeTipLinearlayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before setContentView adds content. initView must
		// then run before initData, which writes to the views it finds.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_firmware_upgrade);
		// 初始化View
		initView();
		// 初始化数据
		initData();
	}

	private void initData() {
		// 上下文
		mContext = this;
		Intent intent = getIntent();

		hsMainController = HsMainController.getInstance(mContext);
		// Paired with setActive(true) in onDestroy.
		hsMainController.setActive(false);
		mUpgradeDeviceMac = intent.getStringExtra(UPGRADE_DEVICE_MAC);
		mUpgradeDeviceType = intent.getStringExtra(UPGRADE_DEVICE_TYPE);
		mUpgradeDeviceName = intent.getStringExtra(UPGRADE_DEVICE_NAME);
		mCloudVersion = intent.getStringExtra(UPGRADE_CLOUD_VERSION);
		mDeviceUpInfoData = (DeviceUpInfoData) intent.getSerializableExtra(UPGRADE_DEVICE_UPINFO_DATA);
		LogUtils.i(TAG, "upgradeActivityController收到的mac以及deviceType:" + mUpgradeDeviceMac + "," + mUpgradeDeviceType);
		tvTitle.setText(mUpgradeDeviceName);
		upgradeActivityController = new UpgradeActivityController(mContext);
		upgradeActivityController.setDeviceType(mUpgradeDeviceType);
		upgradeActivityController.setDeviceMac(mUpgradeDeviceMac);
		// Without a connection the listener is never set and startUpgrade is never called, so only
		// the failure view with the connection error appears.
		if (!upgradeActivityController.isDeviceConnected()) {
			LogUtils.i(TAG, "设备未连接,显示错误页面");
			errorCodeNumber = "" + DeviceErrorData.DEVICE_CONNECTION_ERROR;
			showUpgradeSucessOrFailView(false);
			return;
		}
		// Setting the listener first means callbacks raised during startUpgrade already reach this
		// screen.
		setControllerListener();
		upgradeActivityController.startUpgrade(mDeviceUpInfoData,mCloudVersion);
	}

	private void setControllerListener() {
		upgradeActivityController.setOnChangedListener(new OnUpgradeActivityChangedListener() {

			@Override
			public void onDeviceConnected() {
				showOnProgressView();
			}

			@Override
			public void onDeviceDisconnected() {
				// 若errorcode为空,则显示断开错误,否则显示断开错误原因
				if (TextUtils.isEmpty(errorCodeNumber)) {
					errorCodeNumber = "" + DeviceErrorData.DEVICE_CONNECTION_ERROR;
				} else {
					// Strips the parentheses an earlier failure view added, e.g. "(5)" back to
					// "5", so the next view shows "(5)" and not "((5))".
					errorCodeNumber = errorCodeNumber.replace(")", "").replace("(", "");
				}
				showUpgradeSucessOrFailView(false);
			}

			@Override
			public void onProgressValue(int mProgress) {
				LogUtils.i(TAG, "mProgress:" + mProgress);
				showOnProgressView();
				// The text changes only when the percent differs from the last one shown, but
				// showOnProgressView still runs on every callback.
				if(progressValue!=mProgress){
					progressValue = mProgress;
					LogUtils.i(TAG, "mProgress:_" + progressValue);
					tvUpgradeProgresssValue.setText(mProgress + "%");
				}
			}

			@Override
			public void onNetworkTimeOut() {
				// The network-timeout branch never reads deviceType, so an empty string is passed.
				showTimeoutView(true,"");
			}

			@Override
			public void onUpgradeFail(int errorCode) {
				errorCodeNumber = "" + errorCode;
				showUpgradeSucessOrFailView(false);
			}

			@Override
			public void onUpgradeSucess() {
				showUpgradeSucessOrFailView(true);
			}

			@Override
			public void onTransmissionTimeOut(final String deviceType) {
				//蓝牙传输超时，可以重连
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						showTimeoutView(false,deviceType);
					}
				});
			}

			@Override
			public void onReconnect(final int mProgress) {
				//从当前进度开始，每秒进度加1，共10秒
				isReconnectProgressShowing = true;
				// Each step sleeps one second and then checks the flag, so with mProgress 40 the
				// text shows 40 through 49 over ten seconds, unless a result or timeout view
				// clears the flag first.
				ThreadManager.getCachedThreadPool().execute(new Runnable() {
					
					@Override
					public void run() {
						for (int i = 0; i <= 9; i++) {
						try {
							Thread.sleep(1000);
							if (!isReconnectProgressShowing) {
								break;
							}
							changeReconnectProgressValue(mProgress+i);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						}
					}
				});
			}
		});
	}

	private void changeReconnectProgressValue(final int mProgress) {
		// The flag is checked again on the UI thread because a result view may have cleared it
		// after the worker's check but before this runs.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				//进度条从正常重连的进度继续变化
				if (!isReconnectProgressShowing) {
					return;
				}
				showOnProgressView();
				tvUpgradeProgresssValue.setText(mProgress + "%");
			}
		});
	}

	/**
	 * Puts the screen in its in-progress state: it hides the back icon, the done button and the
	 * resume tip, and blocks the back key.
	 */
	public void showOnProgressView(){
		upgradeLoadingView.setVisibility(View.VISIBLE);
		tvUpgradeProgresssValue.setVisibility(View.VISIBLE);
		ivUpgradeStatus.setVisibility(View.GONE);
		tvUpgradeMessage.setTextColor(UIUtils.getColor(R.color.upgrade_message_tip_color));
		tvUpgradeStatus.setText(UIUtils.getString(R.string.upgrade_updating));
		tvUpgradeMessage.setText(UIUtils.getString(R.string.upgrade_updating_tip_message));
		ivBack.setVisibility(View.INVISIBLE);
		rlSubmit.setVisibility(View.GONE);
		upgradeResumeTipLinearlayout.setVisibility(View.GONE);
		isAllowBackup=false;
	}
	public void showUpgradeSucessOrFailView(boolean sucess) {
		// 显示升级成功或者失败的界面
		isReconnectProgressShowing = false;
		if (sucess) {
			upgradeLoadingView.setVisibility(View.GONE);
			tvUpgradeProgresssValue.setVisibility(View.GONE);
			tvUpgradeMessage.setVisibility(View.GONE);
			ivUpgradeStatus.setVisibility(View.VISIBLE);
			ImageUtils.setBackgroundCompatibilityToView(ivUpgradeStatus,UIUtils.getDrawable(R.drawable.upgrade_success));
			tvUpgradeStatus.setText(UIUtils.getString(R.string.upgrade_successfully));
			ivBack.setVisibility(View.INVISIBLE);
			rlSubmit.setVisibility(View.VISIBLE);
			tvDone.setText(UIUtils.getString(R.string.user_userinfo_daily_activity_done));
			// On success the done button only closes the screen.
			tvDone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					LogUtils.i(TAG, "是升级成功点击关闭当前页面");
					finish();
				}
			});
			upgradeResumeTipLinearlayout.setVisibility(View.GONE);

		} else {
			upgradeLoadingView.setVisibility(View.GONE);
			tvUpgradeProgresssValue.setVisibility(View.GONE);
			tvUpgradeMessage.setVisibility(View.VISIBLE);
			ivUpgradeStatus.setVisibility(View.VISIBLE);
			ImageUtils.setBackgroundCompatibilityToView(ivUpgradeStatus,UIUtils.getDrawable(R.drawable.upgrade_failed));
			// An empty code shows the bare message. Otherwise, e.g. code 5 shows the message
			// followed by "(5)", and the field keeps that parenthesised form.
			if (TextUtils.isEmpty(errorCodeNumber)) {
				errorCodeNumber = "";
			} else {
				errorCodeNumber = "(" + errorCodeNumber + ")";
			}
			LogUtils.i(TAG, "errorCodeNumber:" + errorCodeNumber);
			tvUpgradeStatus.setText(UIUtils.getString(R.string.upgrade_failed));
			String string = UIUtils.getString(R.string.upgrade_failed_tip_message);
			tvUpgradeMessage.setText(string + errorCodeNumber);
			tvUpgradeMessage.setTextColor(UIUtils.getColor(R.color.list_gray));
			ivBack.setVisibility(View.VISIBLE);
			rlSubmit.setVisibility(View.GONE);
			upgradeResumeTipLinearlayout.setVisibility(View.GONE);

		}
		isAllowBackup=true;
	}

	public void showTimeoutView(boolean networktimeout,String deviceType) {
		// 显示超时界面: 网络超时可重试升级, 传输超时显示重连提示
		isReconnectProgressShowing = false;
		if (networktimeout) {
			upgradeLoadingView.setVisibility(View.GONE);
			tvUpgradeProgresssValue.setVisibility(View.GONE);
			upgradeResumeTipLinearlayout.setVisibility(View.GONE);
			tvUpgradeMessage.setVisibility(View.VISIBLE);
			ivUpgradeStatus.setVisibility(View.VISIBLE);
			ImageUtils.setBackgroundCompatibilityToView(ivUpgradeStatus,UIUtils.getDrawable(R.drawable.upgrade_network_timeout));
			tvUpgradeStatus.setText(UIUtils.getString(R.string.upgrade_timeout));
			String string = UIUtils.getString(R.string.upgrade_timeout_tip_message);
			tvUpgradeMessage.setText(string + "(" + DeviceErrorData.DEVICE_NET_ERROR + ")");
			tvUpgradeMessage.setTextColor(UIUtils.getColor(R.color.list_gray));
			ivBack.setVisibility(View.VISIBLE);
			rlSubmit.setVisibility(View.VISIBLE);
			tvDone.setText(UIUtils.getString(R.string.device_guide_bp3L_1_TryAgain));
			// Try again reuses the upgrade data and cloud version read from the Intent.
			tvDone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 重新升级
					LogUtils.i(TAG, "try again 调用startUpgrade()");
					upgradeActivityController.startUpgrade(mDeviceUpInfoData,mCloudVersion);
				}
			});

		} else {
			upgradeLoadingView.setVisibility(View.GONE);
			tvUpgradeProgresssValue.setVisibility(View.GONE);
			tvUpgradeMessage.setVisibility(View.VISIBLE);
			ivUpgradeStatus.setVisibility(View.VISIBLE);
			ImageUtils.setBackgroundCompatibilityToView(ivUpgradeStatus,UIUtils.getDrawable(R.drawable.upgrade_timeout));
			tvUpgradeStatus.setText(UIUtils.getString(R.string.upgrade_timeout));
			tvUpgradeMessage.setText(UIUtils.getString(R.string.upgrade_reconnect_timeout_tip_message) + "(" + DeviceErrorData.DEVICE_NET_ERROR + ")");
			tvUpgradeMessage.setTextColor(UIUtils.getColor(R.color.list_gray));
			upgradeResumeTipLinearlayout.setVisibility(View.VISIBLE);
			// The type is matched by substring in the order BP, HS, PO, AM. A type matching none
			// of them leaves the tip text as it was.
			if (deviceType.contains(UpgradeController.UPGRADE_DEVICE_TYPE_BP))
				upgradeResumeTip.setText(UIUtils.getString(R.string.upgrade_resume_tip_1));
			else if (deviceType.contains(UpgradeController.UPGRADE_DEVICE_TYPE_HS))
				upgradeResumeTip.setText(UIUtils.getString(R.string.upgrade_resume_tip_1_HS));
			else if (deviceType.contains(UpgradeController.UPGRADE_DEVICE_TYPE_PO))
				upgradeResumeTip.setText(UIUtils.getString(R.string.upgrade_resume_tip_1_PO));
			else if (deviceType.contains(UpgradeController.UPGRADE_DEVICE_TYPE_AM))
				upgradeResumeTip.setText(UIUtils.getString(R.string.upgrade_resume_tip_1_AM));
			ivBack.setVisibility(View.VISIBLE);
			rlSubmit.setVisibility(View.GONE);
			// A device that is still connected is released with clearDevice.
			if(upgradeActivityController.isDeviceConnected()){
				upgradeActivityController.clearDevice();
			}
		}
		isAllowBackup=true;
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_firmware_upgrade_back);
		tvTitle = (TextView) findViewById(R.id.tv_device_type);
		upgradeLoadingView = (UpgradeLoadingView) findViewById(R.id.upgrade_loading_view);
		tvUpgradeProgresssValue = (TextView) findViewById(R.id.tv_loading_progress_value);
		ivUpgradeStatus = (ImageView) findViewById(R.id.iv_sucess_fail);
		tvUpgradeStatus = (TextView) findViewById(R.id.tv_upgrade_status);
		tvUpgradeMessage = (TextView) findViewById(R.id.tv_upgrade_message_tips);
		rlSubmit = (RelativeLayout) findViewById(R.id.rl_submit);
		tvDone = (TextView) findViewById(R.id.tv_doneortryagain);
		upgradeResumeTipLinearlayout = (LinearLayout) findViewById(R.id.ll_upgrade_resume_tips);
		upgradeResumeTip = (TextView) findViewById(R.id.tv_resume_tip1);
		// Only the back icon uses this shared listener; tvDone gets its handler from the result or
		// timeout view that shows it.
		ivBack.setOnClickListener(new ViewOnClickListener());
	}

	private class ViewOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_firmware_upgrade_back:
				finish();
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resumes the HsMainController that initData paused, then stops and clears the upgrade
		// controller.
		hsMainController.setActive(true);
		destroyController();
	}

	public void destroyController() {
		// The null check covers onDestroy running before initData created the controller.
		if (upgradeActivityController != null) {
			upgradeActivityController.onDestroy();
			upgradeActivityController.clearDevice();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key is consumed by returning true: back finishes the screen only when
		// isAllowBackup is set, and other keys get no default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && isAllowBackup) {
			finish();
		}
		return true;
	}
}
