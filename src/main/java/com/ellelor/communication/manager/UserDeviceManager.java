/*
 * Keeps an in-memory map of connected devices by MAC and relays each change to the local device
 * table and the cloud tools. init must run first: it initialises both singletons and creates the
 * map. Adding a device stores it in the map, upserts it locally and then sends it to the cloud on
 * the caller's thread. Disconnecting removes the device from the map and clears its stored connect
 * state, updateConnectedDevice moves every mapped device to a new user name, and destory
 * disconnects the listed devices and drops the map.
 */
package com.ellelor.communication.manager;

import android.content.Context;

import com.ellelor.db.bean.Data_TB_Device;
import com.ellelor.log.LogUtils;
import com.ellelor.log.MyLog;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.Method;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UserDeviceManager {
	private final static String			TAG	= "UserDeviceManager";
	private UserDeviceCloudTools	mUserDeviceCloudTools;
	private UserDeviceDBTools		mUserDeviceDBTools;
	// 存取连接设备的队列
	private Map<String, Data_TB_Device>	mapDevices;

	public void init(Context ctx) {
		mUserDeviceDBTools = UserDeviceDBTools.getInstance();
		mUserDeviceCloudTools = UserDeviceCloudTools.getInstance();
		mUserDeviceDBTools.init(ctx);
		mUserDeviceCloudTools.init(ctx);
		mapDevices = new ConcurrentHashMap<String, Data_TB_Device>();
	}

	public void destory() {
		String CurrentUser_Name = AppsDeviceParameters.CurrentUser_Name;
		// AppsDeviceParameters.CurrentUser_Name must be set before this call, because replace is
		// called on it.
		CurrentUser_Name = CurrentUser_Name.replace("'", "''");
		mUserDeviceDBTools.destory(CurrentUser_Name);
		mapDevices = null;
	}

	private static class SingletonHolder {
		static final UserDeviceManager INSTANCE = new UserDeviceManager();
	}

	public static UserDeviceManager getInstance() {
		return SingletonHolder.INSTANCE;
	}

	private UserDeviceManager() {
	}

	/**
	 * Builds the record for a newly connected device with change type 1, connect state 1 and a use
	 * count of 1. A later add for the same MAC replaces the map entry.
	 */
	public void addNewDevice(String mDevice_mac, String mDevice_type, String DeviceName, String FwVer, String FwVerNew,
							 String HwVer, String Manufacture, String ModeNumber, String ProtocolString) {
		Data_TB_Device data_TB_Device = new Data_TB_Device();
		data_TB_Device.setChangeType(1);
		data_TB_Device.setConnectState(1);
		data_TB_Device.setDeviceName(DeviceName);
		String CurrentUser_Name = AppsDeviceParameters.CurrentUser_Name;
		// The user name stored in the bean and used for the lookup has its single quotes doubled.
		CurrentUser_Name = CurrentUser_Name.replace("'", "''");
		data_TB_Device.setiHealthCloud(CurrentUser_Name);
		data_TB_Device.setDeviceType(mDevice_type);
		data_TB_Device.setFwVer(FwVer);
		data_TB_Device.setFwVerNew(FwVerNew);
		data_TB_Device.setHwVer(HwVer);
		data_TB_Device.setManufacture(Manufacture);
		data_TB_Device.setmDeviceId(mDevice_mac);
		data_TB_Device.setModeNumber(ModeNumber);
		data_TB_Device.setProtocolString(ProtocolString);
		data_TB_Device.setTimes(1);
		data_TB_Device.setTs(Method.getTS());
		mapDevices.put(mDevice_mac, data_TB_Device);
		MyLog.i(TAG, "addNewDevice: - mac:" + mDevice_mac + " - type:" + mDevice_type);
		LogUtils.i(TAG, "addNewDevice: - mac:" + mDevice_mac + " - type:" + mDevice_type);
		LogUtils.i(TAG, "addNewDevice:" + data_TB_Device.toString());
		// The local upsert finishes before the cloud call, and both run on the calling thread.
		mUserDeviceDBTools.addDevice(CurrentUser_Name, mDevice_mac, mDevice_type, data_TB_Device);
		ArrayList<Data_TB_Device> deviceList = new ArrayList<Data_TB_Device>();
		deviceList.add(data_TB_Device);
		mUserDeviceCloudTools.updataDeviceListForCloud(deviceList);
	}

	/**
	 * The user name for the local match is taken from the bean itself rather than the current
	 * user.
	 */
	public void addNewDevice(Data_TB_Device data_TB_Device) {
		mapDevices.put(data_TB_Device.getmDeviceId(), data_TB_Device);
		MyLog.i(TAG, "addNewDevice: - mac:" + data_TB_Device.getmDeviceId() + " - type:" + data_TB_Device.getDeviceType());
		mUserDeviceDBTools.addDevice(data_TB_Device.getiHealthCloud(), data_TB_Device.getmDeviceId(), data_TB_Device.getDeviceType(), data_TB_Device);
		ArrayList<Data_TB_Device> deviceList = new ArrayList<Data_TB_Device>();
		deviceList.add(data_TB_Device);
		mUserDeviceCloudTools.updataDeviceListForCloud(deviceList);
	}

	public void disconnectDevice(String mDevice_mac, String CurrentUser_Name) {
		mapDevices.remove(mDevice_mac);
		mUserDeviceDBTools.disconnectDevice(mDevice_mac, CurrentUser_Name);
	}

	/**
	 * Moves every mapped device to the given user name, upserts each one locally, and sends them
	 * all to the cloud in one batch.
	 */
	public void updateConnectedDevice(String mCurrentUserName) {
		Data_TB_Device data_TB_Device;
		ArrayList<Data_TB_Device> deviceList = new ArrayList<Data_TB_Device>();
		if (mapDevices != null) {
			for (String mac : mapDevices.keySet()) {

				data_TB_Device = mapDevices.get(mac);
				// 设备换云帐号的时候更新云
				data_TB_Device.setiHealthCloud(mCurrentUserName);
				String mDevice_type = data_TB_Device.getDeviceType();
				// Devices of these three types are left out of both the local and the cloud
				// writes.
				if(mDevice_type.equals("AM3") || mDevice_type.equals("AM3S")||mDevice_type.equals("AM4")){
					continue;
				}
				MyLog.i(TAG, "updateConnectedDevice: mac:" + mac + " - type:" + mDevice_type);
				mUserDeviceDBTools.addDevice(mCurrentUserName, mac, mDevice_type, data_TB_Device);
				deviceList.add(data_TB_Device);
			}
			// The cloud call is skipped when every mapped device was filtered out or the map is
			// empty.
			if(deviceList != null && deviceList.size() > 0){
				mUserDeviceCloudTools.updataDeviceListForCloud(deviceList);
			}
		}
	}

}
