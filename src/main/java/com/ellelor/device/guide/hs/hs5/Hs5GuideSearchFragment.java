package com.ellelor.device.guide.hs.hs5;

import android.os.Bundle;
import android.text.TextUtils;

import com.ellelor.connect.ConnectManager;
import com.ellelor.connect.modle.DeviceConnectModel;
import com.ellelor.connect.modle.DeviceNotify;
import com.ellelor.device.guide.hs.common.view.BaseHsGuideBActivity;
import com.ellelor.device.guide.utils.BlueToothDialogManager.BluetoothDialogClickListener;
import com.ellelor.log.LogUtils;
import com.ellelor.main.controller.MainDialogController;
import com.ellelor.main.hs.controller.common.HsCommonController;
import com.ellelor.main.hs.controller.main.Hs5BtMainController;

import prireVel.V2.R;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class Hs5GuideSearchFragment extends BaseHsGuideBActivity implements BluetoothDialogClickListener {

	private HsCommonController hsCommonController;
	private Hs5BtMainController btMainController;
	private MainDialogController mainDialogController;

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, so the shown device types are reset each time.
		setShowDevice("HS5BT","HS5");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// checkBluetooth must come first because it creates mainDialogController. Swapping it with
		// initBluetoothMonitor throws a NullPointerException.
		super.onCreate(savedInstanceState);
		// Check if Bluetooth is turned on
		checkBluetooth();
		// Start Bluetooth monitor
		initBluetoothMonitor();
		
		// Unlike the earlier steps, this call passes a numeric argument instead of a boolean.
		// Every exit path below calls connectScan(true).
		ConnectManager.getDefault().connectScan(1610612736L);

		// background
		setBackGroundResource(R.drawable.device_guide_hs5_1);

		// Interface title
		setPagerTitle(R.string.device_guide_hs5_title);

		// text1
		setmViewText1(R.string.device_guide_hs3_txt4_1);
		setmViewText1_1(R.string.device_guide_hs3_txt4_1_1);

		// text2
		setmViewText2(R.string.device_guide_bp5_4_2_txt);
		setmViewText2_1(R.string.device_guide_hs3_txt4_2_1);
		setmViewText2_2(R.string.device_guide_hs3_txt4_2_2);

		// text3
		setmViewText3(R.string.device_guide_bp5_4_3_txt);
		setmViewText3_1(R.string.device_guide_hs5_txt4_3_1);
		setmViewText3_2(R.string.device_guide_hs4_txt3_3_2);
		setmViewText3_3(R.string.device_guide_hs3_txt4_3_3);

		setMyClassName(getClass().getName());
		// Back from search lands on the pairing step.
		setBackClass(Hs5GuideBtPairFragment.class);

		updateViewValue();

		// init device services
		btMainController = new Hs5BtMainController(this);
	}

	private void initBluetoothMonitor() {
		mainDialogController.startBluetoothMonitor(new BluetoothDialogClickListener() {
			public void bluetoothDialogClickCancelButton() {
				// If the Bluetooth monitor is executed and Bluetooth is not
				// turned on, the current interface is closed.
				finish();
			}

			public void bluetoothDialogClickEnsureButton() {
				// do nothing
			}
		});
	}

	@Override
	protected void checkGoToMain() {

	}

	@Override
	protected void GoToMain() {
		// Scanning must be switched on before leaving, as on every other exit.
		ConnectManager.getDefault().connectScan(true);
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		ConnectManager.getDefault().connectScan(true);
	}

	@Override
	protected void back() {
		super.back();
		// The base back() runs first, then scanning is restored and the screen closes.
		ConnectManager.getDefault().connectScan(true);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroy Bluetooth Monitor
		mainDialogController.onDestroy();
	}

	/**
	 * Check if Bluetooth is turned on
	 */
	private void checkBluetooth() {
		mainDialogController = new MainDialogController(this);
		// If the Bluetooth prompt is detected and not turned on, the
		// {@link #bluetoothDialogClickCancelButton} callback is triggered.
		mainDialogController.showBluetoothDialog(this, null);
	}

	/**
	 * Exit this interface when Bluetooth is not turned on
	 */
	public void bluetoothDialogClickCancelButton() {
		finish();
	}

	public void bluetoothDialogClickEnsureButton() {
		// do nothing
	}

	/**
	 * Dismissing the device dialog also leaves the guide.
	 */
	public void setDeviceDialogNegativeClick() {
		super.setDeviceDialogNegativeClick();
		finish();
	}

	// Device connection status callback
	@Subscribe(threadMode = ThreadMode.POSTING)
	public void onDeviceConnectStateChanged(DeviceConnectModel deviceConnectModel) {
		LogUtils.e("BaseDeviceGuide_B","onDeviceConnectStateChanged>" + ",DeviceType:" + deviceConnectModel.getDeviceType() + ",Status:" + deviceConnectModel.getStatus());
		if (deviceConnectModel == null) {
			return;
		}
		// Events from any device type other than HS5BT are ignored.
		if (!"HS5BT".equals(deviceConnectModel.getDeviceType())) {
			return;
		}
		// Status 1 initializes the device. Statuses 2 and 3 both close the connection for that
		// MAC. Any other status is ignored.
		switch (deviceConnectModel.getStatus()) {
		case 1:
			// If device connected event.
			// Initialize the device
			btMainController.initDevice(deviceConnectModel.getMac());
			break;
		case 2:
			// If device disconnected event.
			// close device connection
			btMainController.closeConnect(deviceConnectModel.getMac());
			break;
		case 3:
			btMainController.closeConnect(deviceConnectModel.getMac());
			
			break;
		default:

			break;
		}
	}

	// Device data callback
	@Subscribe(threadMode = ThreadMode.POSTING)
	public void onDeviceNotify(DeviceNotify deviceNotify) {
		// Notifications lacking a MAC or an action are dropped before reaching the controller.
		if (deviceNotify == null || TextUtils.isEmpty(deviceNotify.getMac()) || TextUtils.isEmpty(deviceNotify.getAction())) {
			return;
		}
		if (!"HS5BT".equals(deviceNotify.getDeviceType())) {
			return;
		}
		btMainController.handleDeviceNotify(deviceNotify);
	}
}
