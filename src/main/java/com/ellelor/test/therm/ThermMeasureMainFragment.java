/*
 * Drives the thermometer measure screen. It shows one of three views, depending on whether phone
 * Bluetooth is on and whether any TS28B device is counted, and it opens manual entry on tap. The
 * layout is set in onCreate. onActivityCreated then builds the views, assigns mContext and the
 * controllers, and registers a Bluetooth state receiver. All view updates go through
 * refreshDeviceView: on resume, when the adapter settles on or off, and on the controller's
 * connect and disconnect callbacks. The main controller is resumed with the fragment, paused on
 * stop and destroyed with it, and the receiver is unregistered at destroy.
 */
package com.ellelor.test.therm;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.baseclass.BaseFragment;
import com.ellelor.connect.modle.DeviceConnectModel;
import com.ellelor.input.therm.ThermInputActivity;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.test.am.customviews.CircularView;
import com.ellelor.test.therm.callback.OnThermMainFragmentChangedListener;
import com.ellelor.test.therm.controller.ThermCommonController;
import com.ellelor.test.therm.controller.ThermMainFragmentController;
import com.ellelor.test.therm.em.ThermDeviceType;
import com.ellelor.utils.Method;
import com.ellelor.widget_view.AutoFontSizeTextView;

import prireVel.V2.R;

import org.greenrobot.eventbus.Subscribe;

public class ThermMeasureMainFragment extends BaseFragment implements View.OnClickListener {

	protected static final String TAG = "ThermMeasureMainFragment";
	private TextView mUpload;
	private RelativeLayout mRelManualInput, mRelUpload;
	private RelativeLayout mRelNoDevice;
	private AutoFontSizeTextView mTVTestManualinput2;
	private RelativeLayout mSearchViewRelativeLayout;
	private TextView tvThermMeasureConnecting;
	private ImageView mImgNotConnect, mImgConnect;
	private ImageView mImgTurnBluetooth;
	private TextView mTvNotConnect, mTvTurnBluetooth;

	private Context mContext;
	/**
	 * getDefaultAdapter returns null on hardware without Bluetooth, and refreshDeviceView treats
	 * that the same as Bluetooth off.
	 */
	private BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();
	private ThermCommonController thermCommonController;
	private ThermMainFragmentController thermMainFragmentController;


	/**
	 * Only adapter state changes are handled. The turning-on and turning-off states are ignored,
	 * so the view is refreshed only once the adapter settles in STATE_ON or STATE_OFF.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			BluetoothAdapter btAdapter = mBtAdapter;
			if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
				// A missing state extra yields ERROR, which matches no case and leaves the view
				// unchanged.
				int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
				switch (blueState) {
					case BluetoothAdapter.STATE_TURNING_ON:    //蓝牙开启
						break;
					case BluetoothAdapter.STATE_ON:
						refreshDeviceView();
						break;
					case BluetoothAdapter.STATE_TURNING_OFF:    //蓝牙关闭
						break;
					case BluetoothAdapter.STATE_OFF:
						refreshDeviceView();
						break;
				}
			}
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initData must run before initReceiver because registerReceiver goes through mContext,
		// which initData assigns.
		initView();
		initData();
		initReceiver();
	}


	private void initReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		mContext.registerReceiver(mReceiver, intentFilter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// findViewById calls in initView look up ids in this layout, so it has to be set before
		// onActivityCreated runs.
		setContentView(R.layout.therm_test_menu_act);
	}

	@Override
	public void bindData() {

	}

	private void initData() {
		mContext = getActivity();
		Method.checkBLEEnable(mContext);
		//常用功能controller
		thermCommonController = new ThermCommonController(mContext);
		//主页逻辑 controller
		thermMainFragmentController = new ThermMainFragmentController(mContext);
		// Connect and disconnect both re-derive the whole view from current state, so no per-event
		// view logic is kept here.
		thermMainFragmentController.setOnThermMainFragmentChangedListener(new OnThermMainFragmentChangedListener() {
			@Override
			public void onDeviceConnected() {
				refreshDeviceView();
			}

			@Override
			public void onDeviceDisconnected() {
				refreshDeviceView();
			}

			@Override
			public void onDataReceived(String s) {

			}

			@Override
			public void onError() {

			}


		});


	}


	@Override
	public void findView() {


	}


	@Override
	public void onResume() {
		super.onResume();
		// Each resume re-reads the TS28B device count, not only the Bluetooth state, before the
		// controller resumes.
		refreshDeviceView();
		thermMainFragmentController.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
		// The controller is paused on onStop, so it pauses whenever the fragment is no longer
		// visible.
		thermMainFragmentController.onPause();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		if (thermMainFragmentController != null) {
			thermMainFragmentController.onDestroy();
		}
		// The receiver is unregistered through the same context it was registered with. The null
		// check skips this when onActivityCreated never assigned mContext.
		if (mContext != null) {
			mContext.unregisterReceiver(mReceiver);
		}
	}

	/**
	 * 刷新设备视图相关内容
	 */
	private void refreshDeviceView() {
		// There are three outcomes. No adapter or Bluetooth off gives the off view. Bluetooth on
		// with a TS28B count above zero gives the connected view. Bluetooth on with a count of 0
		// gives the searching layout and hides the no-device panel.
		boolean isBLEOepn = false;
		if (mBtAdapter != null) {
			isBLEOepn = mBtAdapter.isEnabled();
		}
		boolean isConnectTS28B = isHaveOnLine_TS28B();
		LogUtils.e(TAG, "蓝牙状态:" + (isBLEOepn ? "打开" : "关闭"));
		if (isBLEOepn) {
			changeToConnect(isConnectTS28B);
		} else {
			changeOffBluetoothView();
		}


	}


	/**
	 * 初始化视图
	 */
	private void initView() {

		// These are scale factors against a 720x1280 reference screen; on a 480x800 screen, labx
		// is about 0.667 and laby is 0.625.
		float labx = (float) (AppsDeviceParameters.screenWidth / 720.0);
		float laby = (float) (AppsDeviceParameters.screenHeigh / 1280.0);
		mUpload = (TextView) findViewById(R.id.tvTestUpload);

		String upstring = getResources().getString(R.string.bp_menu_Upload);
		int maxlength = 30;
		// Labels longer than 30 characters drop to text size 14; shorter ones keep the size from
		// the layout.
		if (upstring.length() > maxlength) {
			mUpload.setTextSize(14);
		}

		mTVTestManualinput2 = (AutoFontSizeTextView) findViewById(R.id.tvTestManualinput2);

		mSearchViewRelativeLayout = (RelativeLayout) findViewById(R.id.relMeasureConnecting);
		CircularView cvMeasureConnecting = (CircularView) findViewById(R.id.cvMeasureConnecting);
		// The connecting animation is started once during view setup; later code only toggles its
		// container's visibility.
		cvMeasureConnecting.drawDeviceConnectingAnimation();

		tvThermMeasureConnecting = (TextView) findViewById(R.id.tvMeasureConnecting);
		tvThermMeasureConnecting.setTypeface(AppsDeviceParameters.typeFace_light);
		tvThermMeasureConnecting.setText(
				getResources().getString(R.string.device_guide_bp3L_1_txt) + "...");

		mTVTestManualinput2.setTypeface(AppsDeviceParameters.typeFace_light);
		mTVTestManualinput2.setOnClickListener(this);
		mImgNotConnect = (ImageView) findViewById(R.id.imgNotConnect);
		mTvNotConnect = (TextView) findViewById(R.id.tvNotConnect);
		mTvTurnBluetooth = (TextView) findViewById(R.id.tvClickOn);
		mImgTurnBluetooth = (ImageView) findViewById(R.id.imgNoDevice);
		mImgConnect = (ImageView) findViewById(R.id.imgDeviceConnect);

		mRelManualInput = (RelativeLayout) findViewById(R.id.relTestManualInput);
		mRelManualInput.setOnClickListener(this);
		mRelUpload = (RelativeLayout) findViewById(R.id.rlTestUpload);
		mRelUpload.setOnClickListener(this);

		mRelNoDevice = (RelativeLayout) findViewById(R.id.relNoDevice);
		// Only an exact 480x800 screen gets fixed image sizes. The Bluetooth hint image becomes
		// (int)(800*0.667)=533 by (int)(480*0.625)=300, and the connect image 320 by 200, both
		// with 60/10/60/0 pixel margins.
		if (AppsDeviceParameters.screenWidth == 480 && AppsDeviceParameters.screenHeigh == 800) {
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mImgTurnBluetooth.getLayoutParams();
			params.width = (int) (800 * labx);
			params.height = (int) (480 * laby);
			params.setMargins(60, 10, 60, 0);
			mImgTurnBluetooth.setLayoutParams(params);
			ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) mImgConnect.getLayoutParams();
			params1.width = (int) (480 * labx);
			params1.height = 200;
			params1.setMargins(60, 10, 60, 0);
			mImgConnect.setLayoutParams(params1);
		}

	}

	/**
	 * 手机蓝牙打开，查看是否连接ts28设备，显示对应视图
	 */
	private void changeToConnect(boolean isConnectTS28B) {
		// The connected state reuses the no-device panel, swapping its icon and texts and showing
		// the connect image in place of the Bluetooth hint.
		if (isConnectTS28B) {
			mRelNoDevice.setVisibility(View.VISIBLE);
			mImgNotConnect.setBackgroundResource(R.drawable.haveconnect);
			mTvNotConnect.setText(getResources().getString(R.string.POTest_connect));
			mTvTurnBluetooth.setText(getResources().getString(R.string.therm_measure_start));
			mImgTurnBluetooth.setVisibility(View.GONE);
			mImgConnect.setVisibility(View.VISIBLE);
			mSearchViewRelativeLayout.setVisibility(View.GONE);
		} else {
			// With no TS28B counted, only the searching layout is visible.
			mSearchViewRelativeLayout.setVisibility(View.VISIBLE);
			mRelNoDevice.setVisibility(View.GONE);
		}
	}

	/**
	 * 手机蓝牙未打开的视图
	 */
	private void changeOffBluetoothView() {
		// Resets every element that changeToConnect alters, so going from connected back to
		// Bluetooth off leaves no connected icon or text behind.
		mRelNoDevice.setVisibility(View.VISIBLE);
		mImgNotConnect.setBackgroundResource(R.drawable.no_connect_cross);
		mTvNotConnect.setText(getResources().getString(R.string.ammeasure_notconnect));
		mTvTurnBluetooth.setText(getResources().getString(R.string.ammeasure_gotoyourphone));
		mImgTurnBluetooth.setVisibility(View.VISIBLE);
		mImgConnect.setVisibility(View.GONE);
		mSearchViewRelativeLayout.setVisibility(View.GONE);
	}

	/**
	 * 方法描述：查询ts28b在线 刷新数据设备是否显示
	 */
	private boolean isHaveOnLine_TS28B() {
		// A count above zero is taken as online. The count comes from the common controller, not
		// from the connection callbacks.
		int ts28bCount = thermCommonController.getThermDeviceCount(ThermDeviceType.TS28B);
		LogUtils.e(TAG, "ts28bCount:" + ts28bCount);
		return (ts28bCount > 0);
	}

	@Override
	public void onClick(View v) {
		// The manual-input row and its label share one case, so tapping either opens
		// ThermInputActivity; ids without a case do nothing.
		switch (v.getId()) {

			case R.id.relTestManualInput:
			case R.id.tvTestManualinput2:
				//手输记录
				Intent inputintent = new Intent(getActivity(), ThermInputActivity.class);
				startActivity(inputintent);
				break;

			default:
				break;
		}
	}

	@Subscribe
	public void poEmpty(DeviceConnectModel model) {
	}

}
