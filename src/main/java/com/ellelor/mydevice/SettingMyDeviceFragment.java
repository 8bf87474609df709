/*
 * Lists the current user's bound devices and opens the matching detail screen when one is tapped.
 * findView must run before bindData, because the adapter and click listener need the ListView that
 * initView finds. loadData runs on resume and whenever the fragment is shown. It asks
 * MyDeviceDbUtils for the device list, and the answer comes back to handler as message 1001, which
 * refills tbDevices and shows either the list or the no-device text. Socket messages go to the
 * same handler, where 20001 reveals the red dot. A sticky "connect_device_status" event starts the
 * same reload.
 */
package com.ellelor.mydevice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.baseclass.BaseFragment;
import com.ellelor.cloud.dao.BPM1.ShareDeviceModel;
import com.ellelor.connect.modle.DeviceConnectModel;
import com.ellelor.db.ormlite.dataLogicUtils.MyDeviceDbUtils;
import com.ellelor.db.ormlite.ormbean.TBDevice;
import com.ellelor.device.guide.SelectNewDeviceActivity;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.mydevice.am.view.AmSettingDeviceDetailsActivity;
import com.ellelor.mydevice.bp.SettingMyDeviceDetailsBP;
import com.ellelor.mydevice.bp.SettingMyDeviceDetailsBPM1;
import com.ellelor.mydevice.hs.view.DeviceDetailsActivity;
import com.ellelor.push.connect.SocketUtils;
import com.ellelor.utils.StringUtils;
import com.ellelor.utils.UIUtils;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的设备View
 */
public class SettingMyDeviceFragment extends BaseFragment implements View.OnClickListener{
	private String TAG = SettingMyDeviceFragment.class.getSimpleName();
	private Context mContext;
	private ListView myDeviceListView;
	private SettingMyDeviceAdapter adapter;
	private ProgressBar progressBar;
	/** 点击添加新设备按钮 */
	private RelativeLayout selectDeviceLayout;
	/**
	 * This one list is shared by the adapter, the item-click lookup and the handler. The handler
	 * refills it in place, so item positions keep indexing the data the adapter shows.
	 */
	private List<TBDevice> tbDevices;
	private List<SetDeviceStatusDate> lsds;
	private LinearLayout devicesLayout;
	private TextView newDeviceTextView;
	// 没有设备时文字
	private TextView noDeviceTitleTextView;
	private ImageView redDotTipsImageView;
	private SocketUtils socketUtils;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_mydevice);
	}



	private void initView() {
		myDeviceListView = (ListView) findViewById(R.id.lv_mydevice);
		progressBar = (ProgressBar) findViewById(R.id.progressbar_circle);
		selectDeviceLayout = (RelativeLayout) findViewById(R.id.select_device_rel);
		devicesLayout = (LinearLayout) findViewById(R.id.devices_layout);
		newDeviceTextView = (TextView) findViewById(R.id.newDeviceTxt);
		noDeviceTitleTextView = (TextView) findViewById(R.id.added_no_devices_title);
		redDotTipsImageView = (ImageView) findViewById(R.id.red_dot_tips_image_view);
		// toolBarBuilder comes from BaseFragment and is bound to rootView before its title is set.
		toolBarBuilder.setView(rootView);
		toolBarBuilder.setTitle(UIUtils.getString(R.string.setting_mydeice));
	}

	private void initData(){
		tbDevices = new ArrayList<TBDevice>();
		// 初始化该数据对应的适配器和适配器的监听器
		initAdapter();
		// 初始化点击监听，点击哪个item就进入哪个设备的详情页面
		initListViewItemClickListener();
	}

	private void init(){
		mContext = getActivity();
		mContext.setTheme(android.R.style.Theme_DeviceDefault_Light);
		
	}


	private void adapterTextSize(){

		// Text is only adjusted on 480x800 screens: the new-device text drops to size 13 for fr,
		// es and de, and the toolbar title drops to 16 for every language.
		if (AppsDeviceParameters.screenWidth == 480 && AppsDeviceParameters.screenHeigh == 800) {
			if (Locale.getDefault().getLanguage().equals("fr") || Locale.getDefault().getLanguage().equals("es") || Locale.getDefault().getLanguage().equals("de")) {
				newDeviceTextView.setTextSize(13);
			}
			//标题
			this.toolBarBuilder.setTitleSize(16);
		}
	}


	/**
	 * The first call creates the adapter and attaches it to the ListView. Later calls pass the
	 * list again with setData and refresh, so myDeviceListView must already be set.
	 */
	public void initAdapter() {

		if (adapter != null) {
			adapter.setData(tbDevices);
			adapter.notifyDataSetChanged();
		} else {
			adapter = new SettingMyDeviceAdapter(tbDevices);
			myDeviceListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	private void initListViewItemClickListener() {
		myDeviceListView.setOnItemClickListener((parent, view, position, id) ->{
			// The position indexes tbDevices directly, so this list must stay the same list the
			// adapter holds.
			jumpToActivityByDeviceType(tbDevices.get(position));
		});
	}

	private void jumpToActivityByDeviceType(TBDevice device){
		String deviceMac = device.getDeviceId();
		String deviceType = device.getDeviceType();
		String deviceTypeC = device.getDeviceType();
		String deviceHV = device.getDeviceHwver();
		String deviceFV = device.getDeviceFwver();
		int connectState = device.getDeviceConnectState();
		Intent intent = new Intent();
		// Branches are tested in order on substrings, so "KN-550BT" or any type containing "BP"
		// takes this branch before the HS, AM and PO tests. AM types also get connectState, while
		// HS, PO and TS28B pass the whole TBDevice as "device_key".
		if (deviceType.contains("BP") || deviceType.contains("550") ||  deviceType.equals("Push")
		|| deviceType.equals("KD-926") || deviceType.equals("KD-723")) {
			intent.putExtra("type", MyDeviceComUtils.renameBP(deviceType));
			intent.putExtra("type_real", deviceType);
			intent.putExtra("mac", removeColon(deviceMac));
			intent.putExtra("mac_real", deviceMac);
			intent.putExtra("hversion", deviceHV);
			intent.putExtra("fversion", deviceFV);

			//适配bpm1
			if (deviceTypeC.equals("BPM1")) {
				// BPM1 needs location permission. If it is missing, the permission is requested
				// and nothing is started, so the user has to tap again after granting it.
				if (!isLocationPermissionAvailable()) {
					requestLocationPermission();
					return;
				}
				intent.setClass(mContext, SettingMyDeviceDetailsBPM1.class);
			}else {
				intent.setClass(mContext, SettingMyDeviceDetailsBP.class);
			}

		} else if (deviceType.contains("HS")) {
			intent.putExtra("device_key", device);
			intent.setClass(mContext, DeviceDetailsActivity.class);
		} else if (deviceType.contains("AM") || deviceType.contains("Act")) {
			intent.putExtra("type", renameAM(deviceType));
			intent.putExtra("type_real", deviceType);
			intent.putExtra("mac", removeColon(deviceMac));
			intent.putExtra("mac_real", deviceMac);
			intent.putExtra("hversion", deviceHV);
			intent.putExtra("fversion", deviceFV);
			intent.putExtra("connectState", connectState);
			intent.setClass(mContext, AmSettingDeviceDetailsActivity.class);
		} else if (deviceType.contains("PO")) {
			intent.putExtra("device_key", device);
			intent.setClass(mContext, DeviceDetailsActivity.class);

		}else if (deviceType.contains("TS28B")) {
			intent.putExtra("device_key", device);
			intent.setClass(mContext, DeviceDetailsActivity.class);
		}
		startActivity(intent);
	}

	/**
	 * Returns true when both names carry the same family marker, with BP and 550 counted as one
	 * family. For example "BP5" with "KN-550BT" gives true, and "HS4" with "PO3" gives false.
	 */
	private boolean theDevicesIsEqual(String obj1, String obj2) {
		if (((obj1.contains("HS") && obj2.contains("HS"))
				|| ((obj1.contains("PO")) && (obj2.contains("PO")))
				|| (obj1.contains("AM") && obj2.contains("AM"))
				|| (obj1.contains("BP") && obj2.contains("BP"))
				|| (obj1.contains("550") && obj2.contains("550"))
				|| (obj1.contains("BP") && obj2.contains("550")) || (obj1
				.contains("550") && obj2.contains("BP")))) {
			return true;
		} else {
			return false;
		}
	}


	private void showDeviceData(){
		// 显示设备列表
		if (tbDevices.size() != 0 && (!StringUtils.getEmptyString().equals(AppsDeviceParameters
				.cloudUserAmMac) || noBPHSPODevice() == false)) {
			devicesLayout.setVisibility(View.VISIBLE);
			noDeviceTitleTextView.setVisibility(View.GONE);
			initAdapter();

		} else {
			devicesLayout.setVisibility(View.GONE);
			noDeviceTitleTextView.setVisibility(View.VISIBLE);
			noDeviceTitleTextView.setText(UIUtils.getString(R.string.setting_title_undevice));
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Together with onResume this reloads on every return to view, covering fragment show and
		// hide switching as well as activity resume.
		if(!isHidden()) {
			loadData();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if(!isHidden()) {
			loadData();
		}
	}

	public void loadData(){
		// The spinner stays until handler receives a message; closeProgress runs after every
		// message, including codes it does not handle.
		showProgress();
		MyDeviceDbUtils.getDefault().getDeviceSort(AppsDeviceParameters.CurrentUser_Name,handler); //获取已经绑定的设备
		showRedDotTipsOrNot();
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
				switch (msg.what) {
					case 1001:
						SettingDeviceModule dbDevice = (SettingDeviceModule) msg.obj;

						// The list is cleared and refilled rather than replaced, which keeps the
						// reference held by the click listener valid.
						tbDevices.clear();
						tbDevices.addAll(dbDevice.getTbDevices());
						showDeviceData();
						break;
					case 20001:
						redDotTipsImageView.setVisibility(View.VISIBLE);
						break;
				}
			closeProgress();
		}

	};

	private void showRedDotTipsOrNot(){
		if(ShareDeviceModel.showNewShareDeviceRemind()){
			redDotTipsImageView.setVisibility(View.INVISIBLE);
		}else{
			redDotTipsImageView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Returns true if none of the devices is a BP, HS, PO or TS28B device.
	 */
	private boolean noBPHSPODevice() {
		// The loop stops with false at the first matching device, so true means every entry was
		// checked without a match.
		for (int i = 0; i < tbDevices.size(); i++) {
				String device = tbDevices.get(i).getDeviceType();
				if (MyDeviceComUtils.isHaveBp(device)|| tbDevices.equals("KN-550BT")
						|| tbDevices.equals("550bt") || device.contains("HS") || device.contains("PO")
						||device.contains("TS28B")) {
					return false;
				}
		}
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}



	@Override
	public void findView() {
		init();
		initView();
	}

	@Override
	public void bindData() {
		initData();
		selectDeviceLayout.setOnClickListener(this);
		adapterTextSize();
		socketUtils = SocketUtils.getInstance();
		// Socket messages share this handler with the database callback, so it handles both codes
		// 1001 and 20001.
		socketUtils.listenMessage(handler);
	}



	public String removeColon(String device) {

		// 适配手环去掉冒号之后，mac地址两位的问题
		if (device.length() == 6) {
			device = UIUtils.getString(R.string.six_zero) + device;
		}
		return device;
	}

	public String renameAM(String type) {

		// The match ignores case, so "am3s" gives "Edge" and "AM4" gives "Wave". Any other type is
		// returned as it is.
		if (type.equalsIgnoreCase("AM3S")) {
			return "Edge";
		} else if (type.equalsIgnoreCase("AM4")) {
			return "Wave";
		}
		return type;
	}
	public void closeProgress() {
		// The null check covers calls made before initView has found the bar.
		if(progressBar != null)
			progressBar.setVisibility(View.GONE);
	}
	public void showProgress() {
		if(progressBar != null)
			progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.select_device_rel){
			Intent intent = new Intent();
			intent.setClass(mContext, SelectNewDeviceActivity.class);
			startActivity(intent);
		}
	}

	@Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
	public void connectType(DeviceConnectModel deviceConnectModel){
		if(deviceConnectModel != null){
			// Only "connect_device_status" triggers a reload. The sticky event is removed
			// afterwards in every case, so it is not delivered again when the subscriber next
			// registers.
			switch (deviceConnectModel.getMsg()){
				case "connect_device_status":
					MyDeviceDbUtils.getDefault().getDeviceSort(AppsDeviceParameters.CurrentUser_Name,handler);
					break;
			}

		}
		EventBus.getDefault().removeStickyEvent(deviceConnectModel);
	}
}
