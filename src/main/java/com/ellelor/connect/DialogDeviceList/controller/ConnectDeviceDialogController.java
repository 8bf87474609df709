/*
 * Runs a device-picker dialog that cannot be cancelled and a reconnect alert for an activity,
 * driven by EventBus events. The constructor calls init, which registers on the bus, builds the
 * views and both dialogs, and wires the list and the ignore button. Each scanned-device event that
 * passes the gates and has a MAC not seen before is added to the list the adapter shows, and the
 * dialog opens. Picking a row connects to that device; the ignore button can store the listed MACs
 * in an ignore set. The static SHOW_DIALOG_ENABLE_FLAG gates showing for every instance, and
 * onDestroy clears it before tearing everything down.
 */
package com.ellelor.connect.DialogDeviceList.controller;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.ellelor.baseclass.Constants;
import com.ellelor.bus.Bean.BlueToothEnable;
import com.ellelor.bus.BusManager;
import com.ellelor.connect.ConnectManager;
import com.ellelor.connect.ConnectManagerUtils;
import com.ellelor.connect.DialogDeviceList.DialogDeviceListAdapter;
import com.ellelor.connect.modle.DialogDeviceList;
import com.ellelor.connect.modle.ReConnectDialog;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.ListUtils;
import com.ellelor.utils.MainLopper;
import com.ellelor.utils.PackageUtils;
import com.ellelor.utils.StringUtils;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.BaseDialog;
import com.ellelor.widget_view.listview.MyListView;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConnectDeviceDialogController {

	private static final String TAG = ConnectDeviceDialogController.class.getSimpleName();
	/**
	 * Optional callback; every use checks it for null first.
	 */
	OnItemClickListener mOnItemClickListener;
	/**
	 * Accumulates MACs across calls to iteratorScanDevice; the whole set is saved on every call.
	 */
	private Set<String> scanSet;
	private View view;
	private List<HashMap<String, String>> listScanDevices;
	private MyListView listView;
	/**
	 * Backs the adapter by reference, so row positions and list indexes match.
	 */
	private List<DialogDeviceList> listScanDevicesTemp;
	private Button btnIgnore;
	private DialogDeviceListAdapter myAdapter;
	public BaseDialog dialogDeviceListConnectable;
	private AlertDialog alertDialog;
	private Activity activity;
	private boolean isRegister = false;
	/**
	 * MACs already handled since the last closeDialog, used to drop repeated scan events.
	 */
	private Set<String> removeTheRepetitionList = new HashSet<String>();
	/**
	 * When true, the ignore button closes the dialog without adding the listed devices to the
	 * ignore set.
	 */
	private boolean flag = false;
	private boolean showEnable = true;
	/**
	 * Static, so it is shared by all instances: init sets it true, onDestroy sets it false, and
	 * both event handling and showDialog check it.
	 */
	public static boolean SHOW_DIALOG_ENABLE_FLAG = true;

	/**
	 * Device types allowed into the list; while it is empty, every type passes.
	 */
	private List<String> showDeviceTypeList = new ArrayList<String>();

	public ConnectDeviceDialogController(Activity activity) {
		this.activity = activity;
		init();
	}

	/** 设置子条目点击的监听器 */
	public void setOnItemClickListener(OnItemClickListener l) {
		this.mOnItemClickListener = l;
	}

	/** 监听器 */
	public interface OnItemClickListener {
		void setDeviceDialogPositiveClick(DialogDeviceList dialodDevice);

		void setDeviceDialogNegativeClick();
	}

	/**
	 * initView has to run before initData, because initData uses the list view and the button that
	 * initView creates.
	 */
	public void init() {
		SHOW_DIALOG_ENABLE_FLAG = true;
		register();
		initView();
		initData();

	}

	public void register() {
		// The check lets register be called again, as the reconnect buttons do, without a
		// duplicate-registration error from EventBus.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	public void unregister() {
		EventBus.getDefault().unregister(this);
		closeDialog();
	}

	private void initView() {
		view = UIUtils.inflate(R.layout.activity_dialogdevice);
		scanSet = new HashSet<String>();
		listView = (MyListView) view.findViewById(R.id.dialog_device_list_view);
		btnIgnore = (Button) view.findViewById(R.id.bt_ignore);
		initReConnectDialog();
		initCustomDialog(view);
	}

	public void ingoreForgetButton() {
		if (btnIgnore != null) {
			btnIgnore.setText(UIUtils.getString(R.string.cancel));
		}

	}

	private void initCustomDialog(View view) {

		if (dialogDeviceListConnectable != null) {
			return;
		}

		dialogDeviceListConnectable = new BaseDialog(activity);
		// The dialog cannot be cancelled, so back or outside taps do not close it; it closes only
		// through closeDialog or closeAllDialog.
		dialogDeviceListConnectable.setCancelable(false);
		dialogDeviceListConnectable.setContentView(view);

		dialogDeviceListConnectable.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
	}

	/** AlertDialog重连 */
	private void initReConnectDialog() {

		if (alertDialog != null) {
			return;
		}
		String message = UIUtils.getString(R.string.bluetooth_connecting_failed) + UIUtils.getString(R.string.try_again) + "(1016)";
		alertDialog = new AlertDialog.Builder(activity, R.style.baseDialog).setTitle(UIUtils.getString(R.string.error_title)).setMessage(message)
				.setPositiveButton(UIUtils.getString(R.string.ok), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Each button starts or stops scanning and reconnecting in opposite ways,
						// then registers again, because showReConnectDialog unregistered this
						// controller before showing the alert.
						ConnectManager.getDefault().connectScan(false);
						ConnectManager.getDefault().reConnectDevice(true);
						register();
					}
				}).setNegativeButton(UIUtils.getString(R.string.cancel), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						ConnectManager.getDefault().reConnectDevice(false);
						ConnectManager.getDefault().connectScan(true);
						register();
					}
				}).setCancelable(false).create();
	}

	private void initData() {
		listScanDevices = new ArrayList<HashMap<String, String>>();
		listScanDevicesTemp = new ArrayList<DialogDeviceList>();
		myAdapter = new DialogDeviceListAdapter(listScanDevicesTemp);
		listView.setAdapter(myAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if (listScanDevicesTemp != null) {
					
					// Ignores a click whose position lies outside the current list.
					if (position > listScanDevicesTemp.size() - 1) {
						return;
					}

					if (listScanDevicesTemp.get(position) == null) {
						return;
					}
					if (mOnItemClickListener != null) {
						mOnItemClickListener.setDeviceDialogPositiveClick(listScanDevicesTemp.get(position));
					}
					// The picked device goes through iteratorScanDevice as a one-element list, so
					// its MAC is added to the saved ignore set before the connection starts.
					List<DialogDeviceList> listDeviceList = new ArrayList<DialogDeviceList>();
					listDeviceList.add(listScanDevicesTemp.get(position));
					iteratorScanDevice(listDeviceList);
					DialogDeviceList dialogDeviceList = listScanDevicesTemp.get(position);
					String mac = dialogDeviceList.getMac();
					String deviceType = dialogDeviceList.getDeviceType();

					ConnectManager.getDefault().connectDevice(mac, deviceType);
					BusManager.getDefault().ChangeMenuChoise(deviceType, false);
					BusManager.getDefault().enableChooseDeviceDialog(false);

				}

			}
		});
		btnIgnore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With flag false, every device listed at that moment is added to the ignore set;
				// closeDialog then clears the list.
				if (!flag) {
					iteratorScanDevice(listScanDevicesTemp);
				}
				BusManager.getDefault().enableChooseDeviceDialog(false);
				if (mOnItemClickListener != null) {
					mOnItemClickListener.setDeviceDialogNegativeClick();
				}
				closeDialog();
			}
		});
	}

	/** Adds the devices' MACs to the ignored set and saves it */
	public void iteratorScanDevice(List<DialogDeviceList> scanService) {

		// Skips null entries and MACs that StringUtils.isAvailable rejects; the set is saved even
		// when nothing new was added.
		for (DialogDeviceList iterable_element : scanService) {
			if (iterable_element != null && StringUtils.isAvailable(iterable_element.getMac())) {
				scanSet.add(iterable_element.getMac());
			}
		}

		ConnectManagerUtils.getDefault().saveDeviceIngore(scanSet);

	}

	/** 设置ListView数据 */
	private void setListAdapterData(DialogDeviceList mDialogDeviceList) {
		// An unavailable or empty type filter accepts every device; otherwise only the listed
		// types are added.
		if (!ListUtils.isAvailableList(showDeviceTypeList)) {
			listScanDevicesTemp.add(mDialogDeviceList);
		} else {
			if (showDeviceTypeList.contains(mDialogDeviceList.getDeviceType())) {
				listScanDevicesTemp.add(mDialogDeviceList);
			}
		}
		
		// After notifying, the dialog is shown and then closed again if the adapter reports no
		// rows. When a filtered-out device leaves the list empty, closeDialog also clears the
		// seen-MAC set, so that MAC is checked again on its next event.
		if (listScanDevicesTemp.size() > 0) {
			if (myAdapter != null) {
				myAdapter.notifyDataSetChanged();
				showDialog();
				if (myAdapter.getCount() <= 0) {
					closeDialog();
				}
			}

		} else {
			closeDialog();
		}

	}

	/** 获取EventBus是否有扫描到可以配对的设备 */
	@Subscribe(threadMode = ThreadMode.POSTING)
	public void getDeviceList(DialogDeviceList mDialogDeviceList) {
		
		// Events are dropped, in this order, when the activity's local class name contains
		// "MainActivity", when the static flag is off, when the activity is not on top, or when
		// showEnable is false.
		if(activity.getLocalClassName().contains("MainActivity")) {
			return;
		}
		if(!SHOW_DIALOG_ENABLE_FLAG){
			return;
		}
		if (!PackageUtils.isTopActivity(activity.getLocalClassName())) {
			return;
		}
		if (!showEnable) {
			return;
		}
		if (mDialogDeviceList != null) {
			if (mDialogDeviceList.getTag().equals("send_scan_common_device")) {
				// Set.add returns false for a MAC already seen, so the filter setup and the ignore
				// check run at most once per MAC between closes.
				if (removeTheRepetitionList.add(mDialogDeviceList.getMac())) {
					ConnectManagerUtils.getDefault().initFilterDevice();
					if (mDialogDeviceList != null && !Constants.DIALOG_DEVICE_LIST_IGNORE_HASHSET.contains(mDialogDeviceList.getMac())) {
						setListAdapterData(mDialogDeviceList);
					}

				}

			} else if (mDialogDeviceList.getTag().equals("enablechoosedevicedialog")) {

				// Only a disable request has an effect here; an enable request does nothing.
				if (!mDialogDeviceList.isEnableDialog()) {
					closeDialog();
				}

			}

		}
	}

	/** 获取EventBus发出的释放AlertDialog消息 */
	@Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
	public void getReConnectDialog(ReConnectDialog reConnectDialog) {
		// The event is sticky, so one posted before registration still arrives. It is removed
		// after handling whether or not it matched, so it is not delivered again.
		if (reConnectDialog != null && reConnectDialog.getMsg().equals("ReConnectDialog")) {

			if (reConnectDialog.getCurrentUser_name().equals(AppsDeviceParameters.CurrentUser_Name)) {
				showReConnectDialog();
			}

		}

		EventBus.getDefault().removeStickyEvent(reConnectDialog);
	}

	/** 获取蓝牙是否打开 */
	@Subscribe(threadMode = ThreadMode.POSTING)
	public void getBlueToothStatus(BlueToothEnable blueToothEnable) {
		if (blueToothEnable != null && blueToothEnable.getMsg().equals("bluttoothstatus")) {
			if (!blueToothEnable.getFlag()) {
				closeDialog();
			}
		}
	}

	public void closeDialog() {
		if (dialogDeviceListConnectable != null && dialogDeviceListConnectable.isShowing()) {
			// While Constants.CHANGE_USER is true the dialog is not dismissed, but the list and
			// the seen-MAC set below are cleared in every case.
			if (!Constants.CHANGE_USER) {
				dialogDeviceListConnectable.dismiss();
			}
		}

		if (listScanDevicesTemp != null) {
			listScanDevicesTemp.clear();
			if (myAdapter != null) {
				myAdapter.notifyDataSetChanged();
			}
		}

		if (removeTheRepetitionList != null) {
			removeTheRepetitionList.clear();
		}

	}

	private void showDialog() {
		// Shows only when the static flag is on, the activity is not finishing, the dialog is not
		// already showing, CHANGE_USER is false and the dialog has a window.
		if (!SHOW_DIALOG_ENABLE_FLAG) {
			return;
		}

		if (dialogDeviceListConnectable != null) {
			if (!this.activity.isFinishing() && !dialogDeviceListConnectable.isShowing()) {
				if (!Constants.CHANGE_USER) {
					if (dialogDeviceListConnectable.getWindow() != null) {
						dialogDeviceListConnectable.show();
					}

				}

			}
		}
	}

	/** 显示ReConnectDialog */
	private void showReConnectDialog() {
		if (alertDialog != null) {
			if (!this.activity.isFinishing() && !alertDialog.isShowing() && alertDialog.getWindow() != null) {

				// Unregistering first stops scan and reconnect events while the alert is open;
				// either button registers again. If the alert cannot be shown, it is dismissed
				// instead.
				EventBus.getDefault().unregister(this);
				alertDialog.show();

			} else {
				alertDialog.dismiss();
			}
		}
	}

	public void closeAllDialog() {
		closeDialog();
		// closeDialog runs on the calling thread, and the dialogs are dismissed and nulled on the
		// UI thread; the picker is nulled only if it was showing. After that, the show methods
		// find null dialogs and do nothing.
		MainLopper.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (dialogDeviceListConnectable != null && dialogDeviceListConnectable.isShowing()) {
					dialogDeviceListConnectable.dismiss();
					dialogDeviceListConnectable = null;
				}

				if (alertDialog != null) {
					alertDialog.dismiss();
					alertDialog = null;
				}
			}
		});
	}

	public void onDestroy() {
		// The static flag is cleared first, so events that arrive before unregistering cannot show
		// anything.
		SHOW_DIALOG_ENABLE_FLAG = false;
		closeAllDialog();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Replaces the type filter with the given types; calling it with no arguments empties the
	 * filter and lets all types through.
	 */
	public void showDeviceType(String... type) {

		if (showDeviceTypeList != null) {
			showDeviceTypeList.clear();
			for (int i = 0; i < type.length; i++) {
				showDeviceTypeList.add(type[i]);
			}

		}
	}

	public void showScanAllDevice(boolean flag) {
		this.flag = flag;
	}

	public void showDeviceEnable(boolean showEnable) {
		this.showEnable = showEnable;

	}

}
