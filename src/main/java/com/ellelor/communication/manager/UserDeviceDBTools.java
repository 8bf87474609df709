/*
 * Keeps a local table of devices per user, keyed by device id (MAC) plus user name, and supports
 * upsert, disconnect, soft delete and listing. addDevice looks a row up with the single-row
 * selectDevice, then either rewrites it through updataDevice or inserts a new one. forgetDevice
 * marks a row with change type 2, sends it to the cloud on a background thread and writes it
 * locally; the list form of selectDevice skips such rows. init must run before any other call
 * because it creates the database helper and the shared list; destory disconnects every device
 * held in that list and then drops it. SQL text is built by concatenation, with single quotes
 * doubled inside literals.
 */
package com.ellelor.communication.manager;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_Device;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 数据库操作类
 */
public class UserDeviceDBTools {
	private static final String	TAG		= "UserDeviceDBTools";
	/**
	 * Created in init; it stays null until then, so any query made before init throws a
	 * NullPointerException.
	 */
	private DataBaseTools		db;
	/**
	 * A synchronized list that the no-argument selectDevice clears and refills and then returns to
	 * callers as the same object. destory sets it to null, after which selectDevice returns null.
	 */
	private List<Data_TB_Device>	listDb;
	private UserDeviceCloudTools mUserDeviceCloudTools;

	private UserDeviceDBTools() {
		// The cloud tools are used only by forgetDevice, to push the soft-deleted row.
		mUserDeviceCloudTools = UserDeviceCloudTools.getInstance();
	}

	/**
	 * The holder class is initialised on the first getInstance call, and JVM class initialisation
	 * makes that creation happen once even under concurrent callers.
	 */
	private static class SingletonHolder {
		static final UserDeviceDBTools INSTANCE = new UserDeviceDBTools();
	}

	public static UserDeviceDBTools getInstance() {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * Calling this again replaces both the helper and the list, so any list returned earlier stops
	 * being updated.
	 */
	public void init(Context context) {
		db = new DataBaseTools(context);
		listDb = Collections.synchronizedList(new ArrayList<Data_TB_Device>());
	}

	// Doubles single quotes for use inside an SQL string literal; null stays null
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Only the devices loaded by the last selectDevice() call are disconnected; rows that were
	 * never listed keep their connect state.
	 */
	public void destory(String CurrentUser_Name) {
		for (Data_TB_Device device : listDb) {
			/**
			 * 断开设备
			 */
			disconnectDevice(CurrentUser_Name, device.getmDeviceId(), device.getDeviceType());
		}
		listDb = null;
	}

	/**
	 * Upsert keyed on MAC and user name only; the type argument is passed along but plays no part
	 * in the match. Success or failure is only logged and never returned to the caller.
	 */
	public void addDevice(String CurrentUser_Name, String mDevice_mac, String mDevice_type, Data_TB_Device data_TB_Device) {
		if (selectDevice(CurrentUser_Name, mDevice_mac, mDevice_type) != null) {
			if (updataDevice(CurrentUser_Name, mDevice_mac, mDevice_type, data_TB_Device)) {
				Log.i(TAG, "数据库 --- addDevice 更新设备 --- 成功");
			} else {
				Log.i(TAG, "数据库 --- addDevice 更新设备 --- 失败");
			}
		} else {
			try {
				boolean dbResult = db.addData("TB_Device", data_TB_Device);
				if (dbResult) {
					Log.i(TAG, "数据库 --- addDevice 添加设备 --- 成功");
				} else {
					Log.e(TAG, "数据库 --- addDevice 添加设备 --- 失败");
				}
			} catch (Exception e) {
				// Any exception from the insert is caught here, so callers never see an insert
				// failure.
				Log.e(TAG, "云上的设备种类太多，无法处理");
				Log.e(TAG, "数据库 --- addDevice 添加设备 --- 失败");
			}
		}
	}

	/**
	 * The row is matched on device id alone, so the connect state is cleared for that MAC under
	 * every user name.
	 */
	public boolean disconnectDevice(String mDevice_mac, String CurrentUser_Name) {
		boolean result = false;
		result = db.updateData("TB_Device", "DeviceId='" + escapeSql(mDevice_mac) + "'", "DeviceConnectState=0");
		return result;
	}

	public boolean disconnectDevice(String CurrentUser_Name, String mDevice_mac, String mDevice_type) {
		boolean result = false;
		result = db.updateData("TB_Device", "DeviceId='" + escapeSql(mDevice_mac) + "'" + " and Device_iHealthCloud='" + escapeSql(CurrentUser_Name)
				+ "'", "DeviceConnectState=0");
		return result;
	}

	/**
	 * A soft delete: the row is kept but gets change type 2, which the list query filters out.
	 * Returns false when no row matches the MAC and user.
	 */
	public boolean forgetDevice(final String CurrentUser_Name, final String mDevice_mac, String mDevice_type) {
		boolean result = false;
		final Data_TB_Device device = selectDevice(CurrentUser_Name, mDevice_mac, mDevice_type);
		if (null == device) {
			result = false;
		} else {
			device.setChangeType(2);
			// The timestamp is stored in whole seconds, for example 1700000000123 ms becomes
			// 1700000000.
			device.setTs(System.currentTimeMillis() / 1000);
			final ArrayList<Data_TB_Device> deviceList = new ArrayList<Data_TB_Device>();
			deviceList.add(device);
			// The cloud push runs on its own thread, so the local update below does not wait for
			// it, and the returned result reflects only the local write.
			new Thread() {
                @Override
                public void run() {
                    mUserDeviceCloudTools.updataDeviceListForCloud(deviceList);
                }
            }.start();
			result = updataDevice(CurrentUser_Name, mDevice_mac, mDevice_type, device);

		}
		return result;
	}

	/**
	 * Overwrites every column of the row that matches MAC and user with the bean's values. Null
	 * text fields are first turned into empty strings so that the quote-doubling replace calls
	 * cannot throw.
	 */
	public boolean updataDevice(String CurrentUser_Name, String mDevice_mac, String mDevice_type, Data_TB_Device data_TB_Device) {
		boolean result = false;
		if (null == CurrentUser_Name) {
			CurrentUser_Name = "";
		}
		String DeviceType = data_TB_Device.getDeviceType();
		if (null == DeviceType) {
			DeviceType = "";
		}
		String DeviceFwversion = data_TB_Device.getFwVer();
		if (null == DeviceFwversion) {
			DeviceFwversion = "";
		}
		String DeviceHwversion = data_TB_Device.getHwVer();
		if (null == DeviceHwversion) {
			DeviceHwversion = "";
		}
		String DeviceManufacture = data_TB_Device.getManufacture();
		if (null == DeviceManufacture) {
			DeviceManufacture = "";
		}
		String DeviceName = data_TB_Device.getDeviceName();
		if (null == DeviceName) {
			DeviceName = "";
		}
		String ProtocolString = data_TB_Device.getProtocolString();
		if (null == ProtocolString) {
			ProtocolString = "";
		}
		String FwversionNew = data_TB_Device.getFwVerNew();
		if (null == FwversionNew) {
			FwversionNew = "";
		}
		// Numeric columns such as change type, ts, times and connect state are written unquoted;
		// text columns are quoted with doubled single quotes.
		result = db.updateData("TB_Device", "DeviceId='" + escapeSql(mDevice_mac) + "'" + " and Device_iHealthCloud='"
				+ CurrentUser_Name.replace("'", "''") + "' ", "DeviceId='" + escapeSql(mDevice_mac) + "',Device_iHealthCloud='" + CurrentUser_Name.replace("'", "''")
				+ "',DeviceType='" + DeviceType.replace("'", "''") + "',DeviceFwver='" + DeviceFwversion.replace("'", "''") + "',DeviceHwver='"
				+ DeviceHwversion.replace("'", "''") + "',DeviceManufacture='" + DeviceManufacture.replace("'", "''") + "',DeviceModeNumber='"
				+ escapeSql(data_TB_Device.getModeNumber()) + "',DeviceName='" + DeviceName.replace("'", "''") + "',DeviceProtocolString='"
				+ ProtocolString.replace("'", "''") + "',DeviceChangetype=" + data_TB_Device.getChangeType() + ",DeviceTs=" + data_TB_Device.getTs()
				+ ",DeviceTimes=" + data_TB_Device.getTimes() + ",DeviceConnectState=" + data_TB_Device.getConnectState() + ",DeviceFwverNew='"
				+ FwversionNew.replace("'", "''") + "'");
		return result;
	}

	/**
	 * Returns the first row matching MAC and user, or null when there is none. The user name must
	 * not be null, because replace is called on it directly.
	 */
	public Data_TB_Device selectDevice(String CurrentUser_Name, String mDevice_mac, String mDevice_type) {
		Data_TB_Device selectDevice = null;
		String conditionStr = "DeviceId='" + escapeSql(mDevice_mac) + "'" + " and Device_iHealthCloud='" + CurrentUser_Name.replace("'", "''") + "'";
		Log.i(TAG, "conditionStr = " + conditionStr);
		Cursor cur = db.selectData("TB_Device", null, conditionStr);
		if (cur == null) {
			Log.e(TAG, "cur = null");
		}
		// 查询到数据
		if (cur != null && cur.getCount() > 0) {
			// Only the first matching row is read, even when duplicates exist.
			cur.moveToFirst();
			int ChangeType = cur.getInt(cur.getColumnIndex("DeviceChangetype"));
			selectDevice = new Data_TB_Device();
			selectDevice.setChangeType(ChangeType);
			selectDevice.setDeviceName(cur.getString(cur.getColumnIndex("DeviceName")));
			selectDevice.setDeviceType(cur.getString(cur.getColumnIndex("DeviceType")));
			selectDevice.setmDeviceId(cur.getString(cur.getColumnIndex("DeviceId")));
			selectDevice.setiHealthCloud(cur.getString(cur.getColumnIndex("Device_iHealthCloud")));
			selectDevice.setConnectState(cur.getInt(cur.getColumnIndex("DeviceConnectState")));
			selectDevice.setFwVer(cur.getString(cur.getColumnIndex("DeviceFwver")));
			selectDevice.setHwVer(cur.getString(cur.getColumnIndex("DeviceHwver")));
			selectDevice.setManufacture(cur.getString(cur.getColumnIndex("DeviceManufacture")));
			selectDevice.setmDeviceId(cur.getString(cur.getColumnIndex("DeviceId")));
			selectDevice.setModeNumber(cur.getString(cur.getColumnIndex("DeviceModeNumber")));
			selectDevice.setProtocolString(cur.getString(cur.getColumnIndex("DeviceProtocolString")));
			selectDevice.setTs(cur.getLong(cur.getColumnIndex("DeviceTs")));
			selectDevice.setTimes(cur.getInt(cur.getColumnIndex("DeviceTimes")));
			selectDevice.setConnectState(cur.getInt(cur.getColumnIndex("DeviceConnectState")));
			selectDevice.setFwVerNew(cur.getString(cur.getColumnIndex("DeviceFwverNew")));
		}
		// The cursor is closed whether or not any row was found.
		if (cur != null) {
			cur.close();
		}
		return selectDevice;
	}

	/**
	 * Synchronized so that two callers cannot interleave the clear and the fill of the shared
	 * listDb.
	 */
	public synchronized List<Data_TB_Device> selectDevice() {
		Set<String> deviceSetCheck =new HashSet<String>();
		LogUtils.e(TAG,"selectDevice - start");
		if (listDb != null) {
			listDb.clear();
		}
		//判断是否是HS6设备
		LogUtils.i(TAG,"selectDevice方法中==="+AppsDeviceParameters.CurrentUser_Name.replace("'", "''"));
		// Bind rows of the current user, excluding change type 2, for the two models named here;
		// their MACs act as an allow-list for devices of those models below.
		Cursor hs6Cur = db.selectData("TB_HS6UserBindInfo",null,"HS6_iHealthCloud = '"+AppsDeviceParameters.CurrentUser_Name.replace("'", "''")+"' and HS6_ChangeType<>2 and (HS6_Model = 'BPM1' or HS6_Model = 'HS6' )");
		List<String> listBpm1Mac = new ArrayList<String>();
		List<String> listHs6Mac = new ArrayList<String>();
		if(hs6Cur !=null){
			while (hs6Cur.moveToNext()) {
				String mac = hs6Cur.getString(hs6Cur.getColumnIndex("HS6_Mac"));
				String model = hs6Cur.getString(hs6Cur.getColumnIndex("HS6_Model"));
				if(model.equals("BPM1")){
					listBpm1Mac.add(mac);
				}else if(model.equals("HS6")){
					listHs6Mac.add(mac);
				}
			}
			hs6Cur.close();
		}
	
		// 查询到数据
		String conditionStr = "Device_iHealthCloud = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'";
		Cursor cur = db.selectData("TB_Device", null, conditionStr);
		if (cur != null) {
			// Walks backwards from the last row. On an empty result the cursor ends up before the
			// first row, so the loop body never runs.
			cur.moveToLast();
			// 遍历数据
			while (!cur.isBeforeFirst()) {
				int ChangeType = cur.getInt(cur.getColumnIndex("DeviceChangetype"));
				if (2 != ChangeType) {
					Data_TB_Device selectDevice = new Data_TB_Device();
					String DeviceType = cur.getString(cur.getColumnIndex("DeviceType"));
					String DeviceId = cur.getString(cur.getColumnIndex("DeviceId"));
					// A device of either bound model is kept only if its MAC appears in the
					// matching bind list; all other types pass straight through.
					if(DeviceType.equals("BPM1")){
						if(!listBpm1Mac.contains(DeviceId)){
							// The cursor has to step back before continue, or the same row would
							// be read again forever.
							cur.moveToPrevious();
							continue;
						}
					}else if(DeviceType.equals("HS6")){
						if(!listHs6Mac.contains(DeviceId)){
							cur.moveToPrevious();
							continue;
						}
					}
					selectDevice.setChangeType(ChangeType);
					selectDevice.setDeviceName(cur.getString(cur.getColumnIndex("DeviceName")));
					selectDevice.setDeviceType(DeviceType);
					selectDevice.setmDeviceId(DeviceId);
					selectDevice.setiHealthCloud(cur.getString(cur.getColumnIndex("Device_iHealthCloud")));
					selectDevice.setConnectState(cur.getInt(cur.getColumnIndex("DeviceConnectState")));
					selectDevice.setFwVer(cur.getString(cur.getColumnIndex("DeviceFwver")));
					selectDevice.setHwVer(cur.getString(cur.getColumnIndex("DeviceHwver")));
					selectDevice.setManufacture(cur.getString(cur.getColumnIndex("DeviceManufacture")));
					String deviceMac =cur.getString(cur.getColumnIndex("DeviceId"));
					selectDevice.setmDeviceId(deviceMac);
					selectDevice.setModeNumber(cur.getString(cur.getColumnIndex("DeviceModeNumber")));
					selectDevice.setProtocolString(cur.getString(cur.getColumnIndex("DeviceProtocolString")));
					selectDevice.setTs(cur.getLong(cur.getColumnIndex("DeviceTs")));
					selectDevice.setTimes(cur.getInt(cur.getColumnIndex("DeviceTimes")));
					selectDevice.setConnectState(cur.getInt(cur.getColumnIndex("DeviceConnectState")));
					selectDevice.setFwVerNew(cur.getString(cur.getColumnIndex("DeviceFwverNew")));
					// HashSet.add returns false for a MAC seen already, so only the latest row per
					// MAC is kept. For example, table rows A(old), B, A(new) are visited as
					// A(new), B, A(old) and give the list [A(new), B].
					if(listDb!=null&&deviceSetCheck.add(deviceMac)){//集合去除重复
						listDb.add(selectDevice);
					}
				}
				cur.moveToPrevious();
			}
			cur.close();

		}
		Log.e(TAG,"selectDevice - end");
		return listDb;
	}
}
