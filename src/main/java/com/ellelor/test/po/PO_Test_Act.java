/*
 * Activity that shows a live measurement for the device whose MAC comes in the launch intent. A
 * broadcast receiver registered in onCreate handles connection, realtime and result broadcasts;
 * messages for other MACs are dropped by comparing against the MAC stored in BroadCastStatus.
 * SpO2, PR and PI readings update the text views, and pulse intensity with wave samples goes to
 * PO_Test_View. A result ID opens the result screen. A result, a disconnect of this device, the
 * back image or onStop all end in interruptMeasure, which finishes the activity and clears the
 * shared MAC and animation flag.
 */
package com.ellelor.test.po;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.broadcast.control.BroadCastStatus;
import com.ellelor.communication.control.Po3Control;
import com.ellelor.communication.manager.BleDeviceManager;
import com.ellelor.communication.manager.DeviceManager;
import com.ellelor.communication.manager.DeviceMangerFactory;
import com.ellelor.log.LogUtils;
import com.ellelor.log.MyLog;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.result.po.PO_Result_ActV2;
import com.ellelor.test.inter.Device_Test_Interface;

import prireVel.V2.R;

import java.util.Locale;

public class PO_Test_Act extends Activity implements Device_Test_Interface {

	protected static final String TAG = "PO_Test_Act";

	/**
	 * Static, so it is shared by every instance; it is set false when realtime data for the
	 * measured MAC arrives and is not set back to true here.
	 */
	public static boolean mNoWave = true;

	private Context mContext;

	private boolean debug = true;

	private TextView mTV_title;

	private ImageView mIma_back;

	private PO_Test_View mView;

	private TextView mTV_spo2Value;

	private TextView mTV_prValue;

	private TextView mTV_piValue;

	private TextView mTV_spo2Unit;

	private TextView mTV_prUnit;

	private RelativeLayout rlText;

	private String current_Mac;

	/**
	 * Eight zeros passed to the view when a SpO2 broadcast carries no wave array.
	 */
	int[] InitZero = new int[] { 0, 0, 0, 0, 0, 0, 0, 0 };

	private Po3Control po3Control;

	private DeviceMangerFactory mDeviceMangerFactory;

	private DeviceManager mDeviceManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.po_test_act);
		this.mContext = this;
		initUI();
		initReceiver();
		startMearsure();
		// getIntentParameter must run before setMeasure_Mac, otherwise a null MAC would be
		// published and every broadcast would be filtered out.
		getIntentParameter();
		BroadCastStatus.setMeasure_Mac(current_Mac);
		BroadCastStatus.setAnimation(true);

		BleDeviceManager.getInstance().getPo3Control(current_Mac);

		mDeviceMangerFactory = DeviceMangerFactory.getInstance();
		// The manager may be null; the broadcast handlers check before using it.
		mDeviceManager = mDeviceMangerFactory.getDeviceManager();

		Log.i(TAG, "mDeviceManager ==" + mDeviceManager);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration made in onCreate; unregistering twice or without registering
		// would throw.
		unReceiver();
		BroadCastStatus.setAnimation(false);
		BroadCastStatus.setMeasure_Mac("");
		
		Log.e(TAG, "动画完毕-置位动画所属MAC");
		
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String strAction = intent.getAction();
			// 连接成功(回调)
			if ("com.ellelor.msg.devicemanager.connected".equals(strAction)) {
				String type = intent.getStringExtra("com.ellelor.msg.devicemanager.type");
				Log.i(TAG, "进入广播 MSG_DEVICE_CONNECTED ==> type = " + type);
			}
			// 连接取消
			else if ("com.ellelor.msg.devicemanager.disconnect".equals(strAction)) {

				MyLog.i(TAG, "血氧断开广播！");
				
				String type = intent.getStringExtra("com.ellelor.msg.devicemanager.type");
				String mac = intent.getStringExtra("com.ellelor.msg.devicemanager.mac");
				Log.i(TAG, "进入广播 MSG_DEVICE_DISCONNECT ==> type = " + type);

				// ---------断开返回结果页卡mac置空
				if (mac != null && mac.equals(BroadCastStatus.getMeasure_Mac())) {
					
					Log.e(TAG, "血氧  断开广播清除当前mac");
					interruptMeasure();

				}
			}

			else if ("com.msg.po3.realtime.data".equals(strAction)) {

				MyLog.i(TAG, "血氧实时数据广播！");
				String mac = intent.getStringExtra("com.ellelor.msg.devicemanager.mac");
				Log.i(TAG, "进入广播 MSG_PO3_REALTIME_DATA ==> mac = " + mac);

				// Data for the measured device marks that a realtime wave has been seen.
				if (mac != null && mac.equals(BroadCastStatus.getMeasure_Mac())) {

					intent.getByteArrayExtra("com.msg.po3.realtime.data.extra");
					mNoWave = false;

				} else {
					Log.e(TAG, "不是当前测量动画的数据-忽略");
				}

			}

			// 血氧结果获取(回调)
			else if ("msg.po3.online.dataid".equals(strAction)) {

				MyLog.i(TAG, "进入血氧 MSG_ONLINE_DATAID 广播！");

				LogUtils.e(TAG, "isHomeKeyPo___");

				String type = intent.getStringExtra("com.ellelor.msg.devicemanager.type");

				String result = intent.getStringExtra("msg.po3.online.dataid.extra");
				Log.i(TAG, "进入广播 MSG_ONLINE_DATAID ==> type = " + type + " , 结果数据 result = " + result);

				Intent resultIntent = new Intent();
				resultIntent.setClass(PO_Test_Act.this, PO_Result_ActV2.class);
				Bundle bl = new Bundle();
				// The raw result string goes to the result screen under "poresult_currentItem",
				// and interruptMeasure then finishes this screen so it is not left underneath.
				bl.putString("poresult_currentItem", result);
				resultIntent.putExtras(bl);
				startActivity(resultIntent);

				// ---------跳转结果页卡mac置空
				Log.e(TAG, "血氧 跳转结果卡清除当前mac");
				interruptMeasure();
			}

			else if ("msg.po3.online.data.pi".equals(strAction)) {

				// Each PI or SpO2 reading stops any device scan that is running.
				if (mDeviceManager != null) {
					mDeviceManager.cancelScanDevice();
				}

				// A missing extra shows as 0.0, since the float is turned into text by
				// concatenation.
				float PI = intent.getFloatExtra("msg.po3.online.data.pi.extra", 0);
				MyLog.i(TAG, "进入血氧 MSG_ONLINE_DATA_PI 广播！");
				mTV_piValue.setText(PI + "");

			} else if ("msg.po3.online.data.spo2".equals(strAction)) {
				MyLog.i(TAG, "进入血氧 MSG_ONLINE_DATA_SPO2 广播！");

				if (mDeviceManager != null) {
					mDeviceManager.cancelScanDevice();
				}

				int SPO2 = intent.getIntExtra("msg.po3.online.data.spo2.extra", 0);
				int PR = intent.getIntExtra("msg.po3.online.data.pr.extra", 0);
				int PulseIntensity = intent.getIntExtra("msg.po3.online.data.pulseintensity.extra", 0);
				int measureWave[] = intent.getIntArrayExtra("msg.po3.online.data.measureWave.extra");

				mTV_spo2Value.setText(SPO2 + "");
				mTV_prValue.setText(PR + "");

				for (int i = 0; measureWave != null && i < measureWave.length; i++) {
					Log.d(TAG, "measureWave[" + i + "]=" + measureWave[i]);
				}

				// SpO2 and PR text update on every broadcast, but the wave view is redrawn only
				// when pulse intensity is above zero.
				if (PulseIntensity > 0) {
					mView.drawSelf(PulseIntensity, (measureWave == null) ? InitZero : measureWave, true);
				}

			}

		}
	};

	private void initUI() {
		mTV_title = (TextView) findViewById(R.id.potext_title);
		mTV_title.setTypeface(AppsDeviceParameters.typeFace);
		mIma_back = (ImageView) findViewById(R.id.po_back);
		mView = (PO_Test_View) findViewById(R.id.po_View);
		mView.init();
		mView.Initialize();

		mTV_spo2Value = (TextView) findViewById(R.id.potv_spo2);
		mTV_spo2Value.setTypeface(AppsDeviceParameters.typeFace_number);
		mTV_spo2Unit = (TextView) findViewById(R.id.potv_spo2_unit);
		mTV_spo2Unit.setTypeface(AppsDeviceParameters.typeFace);

		mTV_prValue = (TextView) findViewById(R.id.potv_pr);
		mTV_prValue.setTypeface(AppsDeviceParameters.typeFace_number);
		mTV_prUnit = (TextView) findViewById(R.id.potv_pr_unit);
		mTV_prUnit.setTypeface(AppsDeviceParameters.typeFace);

		mTV_piValue = (TextView) findViewById(R.id.potv_pi);
		mTV_piValue.setTypeface(AppsDeviceParameters.typeFace_number);
		mIma_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The back image ends the measurement in the same way as a disconnect.
				interruptMeasure();

			}
		});

		rlText = (RelativeLayout) findViewById(R.id.porel_test_value);
	}

	private void initReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ellelor.msg.devicemanager.connected");
		filter.addAction("com.ellelor.msg.devicemanager.disconnect");

		filter.addAction("msg.po3.online.dataid");
		filter.addAction("com.msg.po3.realtime.data");

		filter.addAction("msg.po3.online.data.pi");
		filter.addAction("msg.po3.online.data.spo2");
		// From API 33 the receiver is registered as not exported, so broadcasts from other apps
		// are not delivered to it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mContext.registerReceiver(this.mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(this.mReceiver, filter);
		}
		Log.i(TAG, "PO注册广播完毕");
	}

	private void unReceiver() {
		mContext.unregisterReceiver(this.mReceiver);
		Log.i(TAG, "PO解除广播完毕");
	}

	@Override
	public void startMearsure() {

	}

	@Override
	public void interruptMeasure() {
		// Dismiss the measure interface
		finish();
		BroadCastStatus.setAnimation(false);
		BroadCastStatus.setMeasure_Mac("");
	}

	private void getIntentParameter() {
		Intent intent = getIntent();
		current_Mac = intent.getStringExtra("com.ellelor.msg.devicemanager.mac");

		Log.i(TAG, "获取外部传递的MAC(设置当前动画归属) = " + current_Mac);
	}

	// All keys, including back, are swallowed during measurement
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}

	@Override
	protected void onStop() {
		super.onStop();

		Log.e(TAG, "血氧 onStop() mac置为空");
		// Leaving the screen for any reason, including the result screen, ends the measurement;
		// after a result this runs a second time, which only repeats finish and the reset.
		interruptMeasure();
	}

	public boolean isArFa() {
		// Only the language part is compared, so every regional variant of Arabic or Persian
		// returns true.
		Locale locale = Locale.getDefault();
		if (locale.getLanguage().equals("ar") || locale.getLanguage().equals("fa")) {
			return true;
		} else {
			return false;
		}
	}

}
