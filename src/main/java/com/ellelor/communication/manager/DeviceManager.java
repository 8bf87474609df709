/*
 * Android bound service that tracks which health devices are connected over classic Bluetooth,
 * BLE, USB and WiFi. It reacts to broadcasts from the per-transport managers and the system. The
 * single receiver updates the connected-device map and the connecting set, records each device
 * with UserDeviceManager, and rebroadcasts connect and disconnect events under this class's own
 * action names. Clients bind, call init() through DeviceBinder to create the transport singletons,
 * and then use scanDevice, cancelScanDevice and the query methods. The enbleScan flag is shared by
 * those calls and the receiver, and decides whether scanning resumes after each connect,
 * disconnect or idle event.
 */
package com.ellelor.communication.manager;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.ellelor.communication.ins.WifiIDPSData;
import com.ellelor.communication.offline.Po3Offline;
import com.ellelor.communication.tools.ByteBufferUtil;
import com.ellelor.db.DataBaseTools;
import com.ellelor.log.LogUtils;
import com.ellelor.log.MyLog;
import com.ellelor.main.AppsDeviceParameters;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Manager of device
 * 
 * 
 */
public class DeviceManager extends Service {

	private static final String TAG = "DeviceManager";

	/**
	 * The binder returned from onBind; clients call getService() on it to reach this instance
	 * directly, within the same process.
	 */
	public final DeviceBinder mDeviceBinder = new DeviceBinder();

	private Intent mIntent;

	private BluetoothAdapter mBtAdapter;

	private BtDeviceManager mBtDeviceManager;

	public BleDeviceManager mBleDeviceManager;

	/**
	 * Set once in init() from checkEnable(); when false, mBleDeviceManager stays null and the
	 * receiver falls back to classic Bluetooth scanning.
	 */
	public boolean isSupportBle = false;

	private UsbDeviceManager mUsbDeviceManager;

	private AmDeviceManager mAmDeviceManager;

	public UserDeviceManager mUserDeviceManager;

	private Po3Offline mPo3Offline;

	public iHealthWifiDeviceManager mWifiDeviceManager;// HS5

	private UpDeviceManager mUpDeviceManager;

	private DeviceMangerFactory mDeviceManagerFactory;

	/**
	 * Cleared by cancelScanDevice and set again by scanDevice, or when the disconnected MAC was
	 * the current up-device MAC; every automatic rescan in the receiver checks it first.
	 */
	private boolean enbleScan = true;

	/**
	 * The map contain battery
	 * 
	 * key = mac
	 * 
	 * value = battery
	 * 
	 */
	private Map<String, Integer> mapBattery = new ConcurrentHashMap<String, Integer>();
	
	/**
	 * The map contain connecting's DEVICE
	 * 
	 * key = mac
	 * 
	 * value = mac
	 * 
	 */
	private Map<String, String> connectingMap = new ConcurrentHashMap<String, String>();

	/**
	 * The flag of AM3 permission of BLE-LINK
	 */
	public static final int FLAG_BLE_LINK_AM3_PERMISSION = 0x01;

	/**
	 * The flag of AM3S permission of BLE-LINK
	 */
	public static final int FLAG_BLE_LINK_AM3S_PERMISSION = FLAG_BLE_LINK_AM3_PERMISSION << 1;

	/**
	 * The flag of PO3 permission of BLE-LINK
	 */
	public static final int FLAG_BLE_LINK_PO3_PERMISSION = FLAG_BLE_LINK_AM3S_PERMISSION << 1;

	/**
	 * The flag of HS4 permission of BLE-LINK
	 */
	public static final int FLAG_BLE_LINK_HS4_PERMISSION = FLAG_BLE_LINK_PO3_PERMISSION << 1;

	/**
	 * The flag of AM4 permission of BLE-LINK
	 */
	public static final int FLAG_BLE_LINK_AM4_PERMISSION = FLAG_BLE_LINK_HS4_PERMISSION << 1;
	
	/**
	 * The flag of BP3L permission of BLE-LINK
	 */
	public static final int FLAG_BLE_LINK_BP3L_PERMISSION = FLAG_BLE_LINK_AM4_PERMISSION << 1;
	
	/**
	 * The flag of 550BT permission of BLE-LINK
	 */
	public static final int FLAG_BLE_LINK_BP550BT_PERMISSION = FLAG_BLE_LINK_BP3L_PERMISSION<<1;
	
	/**
	 * The flag of XXX4 permission of BLE-LINK
	 */
	public static final int FLAG_BLE_LINK_XXX4_PERMISSION = FLAG_BLE_LINK_BP550BT_PERMISSION << 1;

	/**
	 * The flag of bp5 permission of BT-LINK
	 */
	public static final int FLAG_BT_LINK_BP5_PERMISSION = FLAG_BLE_LINK_XXX4_PERMISSION << 1;

	/**
	 * The flag of bp7 permission of BT-LINK
	 */
	public static final int FLAG_BT_LINK_BP7_PERMISSION = FLAG_BT_LINK_BP5_PERMISSION << 1;

	/**
	 * The flag of hs3 permission of BT-LINK
	 */
	public static final int FLAG_BT_LINK_HS3_PERMISSION = FLAG_BT_LINK_BP7_PERMISSION << 1;

	/**
	 * The flag of HS4S permission of BT-LINK
	 */
	public static final int FLAG_BT_LINK_HS4S_PERMISSION = FLAG_BT_LINK_HS3_PERMISSION << 1;

	/**
	 * The flag of HS5 permission of BT-LINK
	 */
	public static final int FLAG_BT_LINK_HS5_PERMISSION = FLAG_BT_LINK_HS4S_PERMISSION << 1;

	/**
	 * The flag of permission of USER-DEVICE
	 */
	public static final int FLAG_BLE_LINK_USERDEVICE_PERMISSION = 0x8000;
	
	/**
	 * Actions the receiver also listens for, so any component can start or stop scanning by
	 * broadcast instead of binding.
	 */
	public static final String MSG_SCAN_DEVICE = "com.ellelor.msg.devicemanager.scan.device";
	public static final String MSG_STOP_SCAN_DEVICE = "com.ellelor.msg.devicemanager.stop.scan.device";

	public static final String MSG_DEVICE_CONNECTED = "com.ellelor.msg.devicemanager.connected";
	public static final String MSG_DEVICE_DISCONNECT = "com.ellelor.msg.devicemanager.disconnect";
	public static final String MSG_HVERSION = "com.ellelor.msg.devicemanager.hversion";
	public static final String MSG_FVERSION = "com.ellelor.msg.devicemanager.fversion";
	public static final String MSG_MANUFACTURE = "com.ellelor.msg.devicemanager.manufacture";
	public static final String MSG_MODENUMBER = "com.ellelor.msg.devicemanager.modenumber";
	public static final String MSG_PROTOCOLSTRING = "com.ellelor.msg.devicemanager.protocolstring";
	public static final String MSG_MAC = "com.ellelor.msg.devicemanager.mac";
	public static final String MSG_TYPE = "com.ellelor.msg.devicemanager.type";
	public static final String MSG_NAME = "com.ellelor.msg.devicemanager.name";

	/**
	 * Type strings compared against MSG_TYPE extras and DeviceInfo.getType(); getOnLineDevice
	 * matches them exactly, so case matters ("550bt" differs from "550BT").
	 */
	public static final String TYPE_BP5_WECHAT = "BPweixin";
	public static final String TYPE_BP5 = "BP5";
	public static final String TYPE_BP7S = "BP7S";
	public static final String TYPE_BP7 = "BP7";
	public static final String TYPE_BP3M = "BP3M";
	public static final String TYPE_HS4 = "HS4";
	public static final String TYPE_HS3 = "HS3";
	public static final String TYPE_HS5 = "HS5";
	public static final String TYPE_AM3 = "AM3";
	public static final String TYPE_AM3S = "AM3S";
	public static final String TYPE_AM4 = "AM4";
	public static final String TYPE_PO3 = "PO3";
	public static final String TYPE_PO3M = "PO3M";
	public static final String TYPE_HS6 = "HS6";
	public static final String TYPE_HS4S = "HS4S";
	public static final String TYPE_BP3L = "BP3L";
	public static final String TYPE_BPM1 = "BPM1";
	public static final String TYPE_550BT = "550bt";
	public static final String TYPE_BPContinua = "BPContinua";
	public static final String TYPE_550BTTEMP = "KN-550BT";

	/**
	 * Keyed by MAC; USB BP3M uses the fixed key "000001". It is concurrent because the receiver
	 * writes it while callers iterate it and remove from it in disconnectAll and
	 * clearAmConnectDevice.
	 */
	private Map<String, DeviceInfo> deviceMap = new ConcurrentHashMap<String, DeviceInfo>();

	/**
	 * Replaced with a new list on every getOnLineDevice call; callers receive that list rather
	 * than a view of deviceMap.
	 */
	private List<DeviceInfo> onlineList = null;

	private static final String TAG1 = "HS5Wifi";

	/**
	 * Runs on the main thread and uses fields that only init() assigns (mUserDeviceManager,
	 * mBtDeviceManager and others), so init() must have run before device broadcasts arrive.
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			if ("com.ellelor.msg.btdevicemanager.bt.connected".equals(action)) {

				// The name is the type plus the MAC minus its first six characters; for example
				// "A1B2C3D4E5F6" of type BP5 gives "BP5 D4E5F6". BP3M keeps the whole MAC.
				String mac = intent.getStringExtra(MSG_MAC);
				String type = intent.getStringExtra(MSG_TYPE);
				String name;
				if (type.equals("BP3M")) {
					name = type + " " + mac;
				}else {
					name = type + " " +mac.substring(6);
				}
				String hVersion = intent.getStringExtra(MSG_HVERSION);
				String fVersion = intent.getStringExtra(MSG_FVERSION);
				String manufacture = intent.getStringExtra(MSG_MANUFACTURE);
				String modeNumber = intent.getStringExtra(MSG_MODENUMBER);
				String protocolString = intent.getStringExtra(MSG_PROTOCOLSTRING);
				android.util.Log.i(TAG, "进入广播MSG_BT_CONNECTED获取设备信息 mac = " + mac
						+ " , type = " + type);
				
				// The format is chosen by the firmware string's length, and hardware is
				// reformatted the same way. Length 3 splits digits, so "123" becomes "1.2.3".
				// Length 6 reads three two-digit numbers. If any parse throws, the raw strings are
				// kept.
				try {
					if (fVersion.length() == 3) {
						hVersion = Integer.parseInt(hVersion.substring( 0, 1))
								+ "."
								+ Integer.parseInt(hVersion.substring( 1, 2))
								+ "."
								+ Integer.parseInt(hVersion.substring( 2, 3));
						fVersion = Integer.parseInt(fVersion.substring( 0, 1))
								+ "."
								+ Integer.parseInt(fVersion.substring( 1, 2))
								+ "."
								+ Integer.parseInt(fVersion.substring( 2, 3));
					}else if (fVersion.length() == 6) {
						int t1 = Integer.parseInt(hVersion.substring(0, 2));
						int t2 = Integer.parseInt(hVersion.substring(2, 4));
						int t3 = Integer.parseInt(hVersion.substring(4, 6));
						// Numbers above 30 are taken as character codes; for example "495051"
						// gives 49, 50, 51, which become '1', '2', '3', so the result is "1.2.3".
						// "010203" stays numeric and gives "1.2.3".
						if (t1 > 30) {
							hVersion = (char)t1 + "."
									+ (char)t2 + "."
									+ (char)t3;
						}else {
							hVersion = t1+"."+t2+"."+t3;
						}
						
						int f1 = Integer.parseInt(fVersion.substring(0, 2));
						int f2 = Integer.parseInt(fVersion.substring(2, 4));
						int f3 = Integer.parseInt(fVersion.substring(4, 6));
						if (f1 > 30) {
							fVersion =(char)f1 + "."
									+ (char)f2 + "."
									+ (char)f3;
						}else {
							fVersion =f1 + "."
									+ f2 + "."
									+ f3;
						}
						
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, "没有IDPS");
				}
				
				DeviceInfo info = new DeviceInfo(mac, name, type, hVersion,
						fVersion);
				// Uses the last level received from the battery broadcast, or 0 if none arrived;
				// the level is copied only at connect time.
				info.setBattery(
						mapBattery.get(mac) == null ? 0 : mapBattery.get(mac));
				deviceMap.put(mac, info);
				// The device is moved from connecting to connected, so a later disconnect for this
				// MAC no longer counts it as pending.
				connectingMap.remove(mac);

				// The firmware string is passed twice, matching the parameter order of the BLE and
				// WiFi paths.
				mUserDeviceManager.addNewDevice(mac, type, name, fVersion,
						fVersion, hVersion, manufacture, modeNumber,
						protocolString);
				
				Log.i(TAG, "向上层界面发送广播MSG_DEVICE_CONNECTED" + " mac = " + mac + " , type = " + type + " , name = " + name);
				mIntent = new Intent(MSG_DEVICE_CONNECTED);
				mIntent.putExtra(MSG_MAC, mac);
				mIntent.putExtra(MSG_NAME, name);
				mIntent.putExtra(MSG_TYPE, type);
				sendBroadcast(mIntent);
				
				// Resumes discovery for further devices unless scanning was cancelled. With BLE
				// support, only BLE scanning restarts here.
				if(enbleScan){
					if( isSupportBle ){
						mBleDeviceManager.startScanDevice();
					}else{
						mBtDeviceManager.scanDevice();
					}
				}
				
 

			} else if ("com.ellelor.msg.btdevicemanager.bt.connecting".equals(action)) {

				String mac = intent.getStringExtra(MSG_MAC);
				// The map is used as a set; its presence later decides whether a disconnect should
				// restart scanning.
				connectingMap.put(mac, mac);

			} else if ("com.ellelor.msg.bledevicemanager.ble.connecting".equals(action)) {
				Log.i(TAG, "有发现的设备放入待连接列表");
				String mac = intent.getStringExtra(MSG_MAC);
				connectingMap.put(mac, mac);

			} else if ("com.ellelor.msg.btdevicemanager.bt.disconnect".equals(action)) {

				String mac = intent.getStringExtra(MSG_MAC);
				// The type is rebuilt from the name because the disconnect broadcast is not read
				// for a type. "BP7S" is tested before "BP7" because every BP7S name also contains
				// "BP7". Unmatched names give an empty type, which is still passed on.
				String name = intent.getStringExtra(MSG_NAME) == null ? ""
						: intent.getStringExtra(MSG_NAME);

				deviceMap.remove(mac);

				String type = "";
				if (name.contains("BP5")) {
					type = TYPE_BP5;
				} else if (name.contains("BP7S")) {
					type = TYPE_BP7S;
				} else if (name.contains("BP7")) {
					type = TYPE_BP7;
				} else if (name.contains("iHealth HS3")) {
					type = TYPE_HS3;
				} else if (name.contains("HS4S")) {
					type = TYPE_HS4S;
				}
	 
					mUserDeviceManager.disconnectDevice(mac, type);
				
				boolean bCurrent = false;
				// If the update controller for this MAC/type marks it as current, scanning is
				// re-enabled; its current MAC is cleared in every case where a controller exists.
				if (UpDeviceManager.getInstance() .getUpDeviceControl(mac, type) != null) {
					String cMac = UpDeviceManager.getInstance() .getUpDeviceControl(mac, type) .getCurrentMac();
					if (cMac != null && cMac.equals(mac)) {
						bCurrent = true;
						enbleScan = true;
					}
					UpDeviceManager.getInstance().getUpDeviceControl(
							mac, type).setCurrentMac(null);
				}

				mIntent = new Intent(MSG_DEVICE_DISCONNECT);
				mIntent.putExtra(MSG_MAC, mac);
				mIntent.putExtra(MSG_NAME, name);
				mIntent.putExtra(MSG_TYPE, type);
				sendBroadcast(mIntent);

				// Rescans only when the dropped device was still connecting or was the current
				// update target, so ordinary disconnects of connected devices do not trigger a
				// scan.
				if (connectingMap.get(mac) != null || bCurrent ) {
					Log.d(TAG, "断开设备在connectingMap中");
					connectingMap.remove(mac);
					if (enbleScan) {
						if (isSupportBle) {
							mBleDeviceManager.startScanDevice();
						} else {
							mBtDeviceManager.scanDevice();
						}
					}
				}

			} else if ("com.ellelor.msg.btdevicemanager.bt.idle".equals(action)) {

				if (enbleScan) {
					if (isSupportBle) {
						mBleDeviceManager.startScanDevice();
					} else {
						mBtDeviceManager.scanDevice();
					}
				}

			} else if ("com.msg.bp.battery".equals(action)) {

				String mac = intent.getStringExtra(MSG_MAC);
				byte[] data = intent.getByteArrayExtra("com.msg.bp.battery.extra");
				// The first byte is taken as a signed value, so the stored level ranges from -128
				// to 127.
				int battery = data[0];

				mapBattery.put(mac, battery);

			} else if (android.hardware.usb.UsbManager.ACTION_USB_DEVICE_DETACHED
					.equals(action)) {
				// A USB detach carries no device identity here, so the fixed BP3M key is checked
				// and that entry alone is removed and announced.
				if( deviceMap.get("000001") != null ){
					deviceMap.remove("000001");
					mUserDeviceManager.disconnectDevice("000001", "BP3M");
					
					String name = "BP3M";
					mIntent = new Intent(MSG_DEVICE_DISCONNECT);
					mIntent.putExtra(MSG_MAC, "000001");
					mIntent.putExtra(MSG_NAME, name);
					mIntent.putExtra(MSG_TYPE, "BP3M");
					sendBroadcast(mIntent);
				}
				
				

			} else if ("com.ellelor.msg.bledevicemanager.bt.idle".equals(action)) {

				if (enbleScan) {
					// An idle report from the BLE manager restarts classic Bluetooth discovery,
					// not BLE.
					mBtDeviceManager.scanDevice();
				}

			} else if ("com.ellelor.msg.bledevicemanager.ble.connected".equals(action)) {

				String mac = intent.getStringExtra(MSG_MAC);
				String type = intent.getStringExtra(MSG_TYPE);
				// The name uses the same last-six-characters-dropped rule as classic Bluetooth,
				// with no BP3M exception.
				String name = type + " " + mac.substring(6);
				
				// A missing IDPS is replaced with an empty one, so the getters below can run;
				// later failures fall to the "1.0.0" defaults.
				IDPS idps = mBleDeviceManager.getIdps(mac);
				if ( idps == null ) {
					idps = new IDPS();
				}
				
				String fVersion = idps.getAccessoryFirmwareVersion();
				String hVersion = idps.getAccessoryHardwareVersion();
				String manufacture = idps.getAccessoryManufaturer();
				String modeNumber = idps.getAccessoryModelNumber();
				String protocolString = idps.getProtoclString();

				LogUtils.i(TAG, "type:" + type);
				LogUtils.i(TAG, "protocolString:"+protocolString);
				LogUtils.i(TAG, "manufacture:"+manufacture);
				LogUtils.i(TAG, "modeNumber:"+modeNumber);
				
				// PO3 devices whose model number contains "PO3M" are reported and stored as PO3M,
				// so lookups by type see them as a separate kind.
				if (type.trim().equals(TYPE_PO3) && modeNumber.contains("PO3M")) {
					type = "PO3M";
				}
 
				String hV = "1.0.0";// 默认IDPS不全的时候
				String fV = "1.0.0";
				
				try {
					// A six-character hardware string is treated as hex text: each pair is decoded
					// to a byte and read as UTF-8. For example "313233" becomes "123", which then
					// formats as "1.2.3". Firmware is decoded under the same test.
					if (hVersion.length() == 6) {
						byte[] bytes = ByteBufferUtil.hexStringToByte(fVersion);
						fVersion = new String(bytes, "UTF-8");
						bytes = ByteBufferUtil.hexStringToByte(hVersion);
						hVersion = new String(bytes, "UTF-8");
					}
					hV = Integer.parseInt(hVersion.substring(0, 1)) + "."
							+ Integer.parseInt(hVersion.substring(1, 2)) + "."
							+ Integer.parseInt(hVersion.substring(2, 3));
					fV = Integer.parseInt(fVersion.substring(0, 1)) + "."
							+ Integer.parseInt(fVersion.substring(1, 2)) + "."
							+ Integer.parseInt(fVersion.substring(2, 3));
				} catch (Exception e) {
					hV = "1.0.0";// 默认IDPS不全的时候
					fV = "1.0.0";
					Log.e(TAG, "没有IDPS");
				}

				// Unlike the classic path, the connecting entry is removed before the device is
				// stored.
				DeviceInfo info = new DeviceInfo(mac, name, type, hV, fV);
				info.setBattery(
						mapBattery.get(mac) == null ? 0 : mapBattery.get(mac));
				connectingMap.remove(mac);
				deviceMap.put(mac, info);
				
				MyLog.i(TAG, "MSG_BLE_CONNECTED mac:"+mac+" - "+"type:"+type+"modeNumber:"+modeNumber);

				mUserDeviceManager.addNewDevice(mac, type, name, fV, fV, hV,
						manufacture, modeNumber, protocolString);
				
				// Only BLE connections trigger the version query to UpDeviceManager.
				mUpDeviceManager.queryDeviceVersion(mac, type, fV, hV, modeNumber);

				mIntent = new Intent(MSG_DEVICE_CONNECTED);
				mIntent.putExtra(MSG_MAC, mac);
				mIntent.putExtra(MSG_NAME, name);
				mIntent.putExtra(MSG_TYPE, type);
				sendBroadcast(mIntent);
				
 
				// After a BLE connect, only classic Bluetooth scanning resumes.
				if(enbleScan){
					mBtDeviceManager.scanDevice();
				} 

			} else if ("com.ellelor.msg.bledevicemanager.ble.disconnect".equals(action)) {

				String mac = intent.getStringExtra(MSG_MAC);
				String name = intent.getStringExtra(MSG_NAME);

				deviceMap.remove(mac);

				String type = "";
				// The type is guessed from name fragments in order; the first match wins, and no
				// match leaves an empty type. The update-controller lookup below uses this same
				// type.
				if (name.contains("Activity")) {
					type = TYPE_AM3;
				} else if (name.contains("AM3S")) {
					type = TYPE_AM3S;
				} else if (name.contains("AM4")) {
					type = TYPE_AM4;
				} else if (name.contains("Pulse")) {
					type = TYPE_PO3;
				} else if (name.contains("Body Scale")) {
					type = TYPE_HS4;
				} else if (name.contains("BP3L")) {
					type = TYPE_BP3L;
				}  else if(name.contains("550BT")) {
					type = TYPE_550BT;
				}

				LogUtils.i(TAG, "断开 " + "type:" + type);
				mUserDeviceManager.disconnectDevice(mac, type);
				
				boolean bCurrent = false;
				if (UpDeviceManager.getInstance().getUpDeviceControl(
						mac, type) != null) {
					String cMac = UpDeviceManager.getInstance()
							.getUpDeviceControl(mac, type).getCurrentMac();
					if (cMac != null && cMac.equals(mac)) {
						bCurrent = true;
						enbleScan = true;
					}
					UpDeviceManager.getInstance().getUpDeviceControl(
							mac, type).setCurrentMac(null);
				}

				mIntent = new Intent(MSG_DEVICE_DISCONNECT);
				mIntent.putExtra(MSG_MAC, mac);
				mIntent.putExtra(MSG_NAME, name);
				mIntent.putExtra(MSG_TYPE, type);
				sendBroadcast(mIntent);
 
				// Here the connecting entry is removed only when scanning is enabled; otherwise it
				// stays in connectingMap.
				if ((connectingMap.get(mac) != null || bCurrent) && enbleScan) {
					Log.i(TAG, "在connectingMap找到并删除");
					connectingMap.remove(mac);

					mBtDeviceManager.scanDevice();
				} else {					
					Log.e(TAG, "connectingMap没找到,不删除");
				}


			}

			else if("com.ellelor.msg.wifidevicemanager.wifi.connected".equals(action)){//WIFI
				String mac = intent.getStringExtra(MSG_MAC);
				String type = intent.getStringExtra(MSG_TYPE);
				WifiIDPSData idps = null;
				if( mWifiDeviceManager != null ){
					idps = mWifiDeviceManager.getHs5Idps(mac);
				}
				
				// With no manager or no stored IDPS for this MAC, the connect is dropped: no map
				// entry, no user record and no broadcast.
				if( idps == null ){
					return;
				}
				Log.e(TAG1, "DeviceManager"+"----MSG_WIFI_CONNECTED");
				// WiFi devices are announced and recorded with UserDeviceManager but are not added
				// to deviceMap, so getOnLineDevice and getConnectedNum leave them out.
				String name = type + " " + mac.substring(6);
				 
				String fV = idps.getFirmware();
				String hV = idps.getHardware();
				String firmwareString= "";
				String hardwareString = "";
				try {
					// Digits are split as in the other paths, so "123" becomes "1.2.3". A short or
					// non-numeric string throws, and then neither the user record nor the
					// connected broadcast happens.
					hardwareString=Integer.parseInt(hV.substring(0,1))+"."+Integer.parseInt(hV.substring(1,2))+"."+Integer.parseInt(hV.substring(2, 3));
					firmwareString=Integer.parseInt(fV.substring(0,1))+"."+Integer.parseInt(fV.substring(1,2))+"."+Integer.parseInt(fV.substring(2, 3));
							
					Log.d(TAG1, "DeviceManager"+"--firmwareString:"+firmwareString+"--hardwareString:"+hardwareString);
					mUserDeviceManager.addNewDevice(mac, type, name, firmwareString, firmwareString, hardwareString,
							idps.getManufacturer(), idps.getModelNumber(), idps.getProtocolVer());

					Intent connectedIntent = new Intent(MSG_DEVICE_CONNECTED);
					connectedIntent.putExtra(MSG_NAME, name);
					connectedIntent.putExtra(MSG_MAC, mac);
					connectedIntent.putExtra(MSG_TYPE, type);
					context.sendBroadcast(connectedIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
			}else if("com.ellelor.msg.wifidevicemanager.wifi.disconnect".equals(action)){////WIFI断开
				 
				String mac = intent.getStringExtra(MSG_MAC);// mac
				String type = intent.getStringExtra(MSG_TYPE);// type
				Intent wifiintent=new Intent(MSG_DEVICE_DISCONNECT);//
				wifiintent.putExtra(MSG_MAC, mac);
				wifiintent.putExtra(MSG_TYPE, type);
				// The disconnect is rebroadcast without MSG_NAME, and deviceMap is not changed
				// because WiFi devices are never put there.
				sendBroadcast(wifiintent);
				
				 
				mUserDeviceManager.disconnectDevice(mac, type);

				Log.e(TAG1, "mac="+mac+"size="+mWifiDeviceManager.getHs5Num());
			}else if(BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)){

				// 如果原生蓝牙为关闭状态
				if(mBtAdapter.getState() == BluetoothAdapter.STATE_OFF){
					
					// 取消设备扫描
					cancelScanDevice();
					
					// When the adapter turns off, every tracked device is dropped, including the
					// USB BP3M entry.
					if( deviceMap != null )
						deviceMap.clear();
					
				}else if( mBtAdapter.getState() == BluetoothAdapter.STATE_ON ){
					
					// 打开设备扫描
					
					scanDevice();
				}
				 
			}
			else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				Log.d(TAG1, "网络状态已经改变");
				ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = connectivityManager.getActiveNetworkInfo();
				
				if (info != null && info.isAvailable()) {
					String name = info.getTypeName();
					int type = info.getType();
				
					Log.d(TAG1, "当前网络名称：" + name);
					if (type == ConnectivityManager.TYPE_WIFI) {
						// WIFI
						// is
						// connected
						Log.d(TAG1, "wifi 连接 开启扫描");
						// The static isUdpSearch flag keeps a second UDP search from starting when
						// one is already running.
						if( mWifiDeviceManager != null && !iHealthWifiDeviceManager.isUdpSearch ){
							mWifiDeviceManager.startUDPSearchTimer();
						}
					}
				} else {
					Log.d(TAG1, "没有可用网络");
					if( mWifiDeviceManager != null ){
						
						// 停止WiFi扫描设备监听
						mWifiDeviceManager.stopUdpSearchTimer();
    					
    					// Only the first HS5 MAC in the manager's map is reported. The broadcast
    					// goes to this receiver's own WiFi disconnect branch.
    					if(mWifiDeviceManager.getHs5Num() != 0){
    					Intent dintent = new Intent("com.ellelor.msg.wifidevicemanager.wifi.disconnect");
    					dintent.putExtra(MSG_TYPE, TYPE_HS5); 
    				 
    					String mac="";
    					// If the key set is empty, mac stays "" and that empty MAC is still sent.
    					Set<String> keySet = mWifiDeviceManager.getHs5map().keySet();
    					if (keySet!=null) {
							Iterator<String> iterator = keySet.iterator();
							while (iterator.hasNext()) {
								mac = iterator.next();
								break;
							}
						}
    					Log.e(TAG1, "DeviceManager"+"mac:"+mac);
						dintent.putExtra(MSG_MAC, mac);
						context.sendBroadcast(dintent);
    					}
					}
				}
			}
			else if( "com.ellelor.msg.bledevicemanager.ble.communication.error".equals(action) ){// 有设备发生错误断开连接
				
				String mac = intent.getStringExtra(MSG_MAC);
				if( deviceMap.get(mac) != null ){
				}
			}else if( MSG_SCAN_DEVICE.equals(action)   ){// 开始扫描设备
					
				scanDevice();
				
			}else if( MSG_STOP_SCAN_DEVICE.equals(action)       ){
				
				// 取消设备扫描
				cancelScanDevice();
			}

		}
	};

	public class DeviceBinder extends Binder {

		public DeviceManager getService() {
			return DeviceManager.this;
		}

	}

	@Override
	public IBinder onBind(Intent intent) {
		return mDeviceBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ellelor.msg.btdevicemanager.bt.connected");
		filter.addAction("com.ellelor.msg.btdevicemanager.bt.connecting");
		filter.addAction("com.ellelor.msg.btdevicemanager.bt.disconnect");
		filter.addAction("com.ellelor.msg.btdevicemanager.bt.idle");
		filter.addAction("com.ellelor.msg.bledevicemanager.bt.idle");
		filter.addAction("com.ellelor.msg.bledevicemanager.ble.connecting");
		filter.addAction("com.ellelor.msg.bledevicemanager.ble.connected");
		filter.addAction("com.ellelor.msg.bledevicemanager.ble.disconnect");
		filter.addAction("com.msg.bp.battery");
		filter.addAction(android.hardware.usb.UsbManager.ACTION_USB_DEVICE_DETACHED);
 
		filter.addAction("com.ellelor.msg.wifidevicemanager.wifi.connected");
		filter.addAction("com.ellelor.msg.wifidevicemanager.wifi.disconnect");
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		
		filter.addAction("com.ellelor.msg.bledevicemanager.ble.communication.error");
		
		filter.addAction(MSG_SCAN_DEVICE);
		filter.addAction(MSG_STOP_SCAN_DEVICE);
		
		
		
		// From API 33 a receiver for app-defined actions must state its export flag; not-exported
		// limits delivery to this app and the system. Older versions register through
		// BtDeviceManager's helper.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			BtDeviceManager.registerBeforeApi33(this, mReceiver, filter);
		}
		
		// The adapter may be null on devices without Bluetooth; the state-change branch calls
		// getState() on it.
		mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		
		
		if( deviceMap != null )
			deviceMap.clear();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		destory();

	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	/**
	 * Expected to be called once by the binding client after onBind. It creates or fetches each
	 * transport singleton, hands it this service as context, and assigns isSupportBle. The UDP
	 * search starts at once only if WiFi is already connected; later changes come through the
	 * connectivity broadcast.
	 */
	public void init() {

		mDeviceManagerFactory = DeviceMangerFactory.getInstance();
		mDeviceManagerFactory.setDeviceManager(this);

		mBtDeviceManager = BtDeviceManager.getInstance();
		mBtDeviceManager.init(this);

		// The result is cached in isSupportBle, which later code checks instead of testing
		// mBleDeviceManager for null.
		isSupportBle = checkEnable();
		if (isSupportBle) {
			mBleDeviceManager = BleDeviceManager.getInstance();
			mBleDeviceManager.init(this);
		}

		mUsbDeviceManager = UsbDeviceManager.getInstance();
		mUsbDeviceManager.initUsbCommHost(this);
		mUsbDeviceManager.initReceiver();

		mAmDeviceManager = AmDeviceManager.getInstance();
		mAmDeviceManager.init(this);
		mAmDeviceManager.registerReceiver();

		mUserDeviceManager = UserDeviceManager.getInstance();
		mUserDeviceManager.init(this);

		mPo3Offline = Po3Offline.getInstance();
		mPo3Offline.init(this);

		mWifiDeviceManager = iHealthWifiDeviceManager.getInstance();
		mWifiDeviceManager.init(this,
				AppsDeviceParameters.CurrentUser_UserID);
		if (mWifiDeviceManager.connectedWifi()) {
			mWifiDeviceManager.startUDPSearchTimer();
		}

		mUpDeviceManager = UpDeviceManager.getInstance();
		mUpDeviceManager.init(this);

	}

	/**
	 * Called from onDestroy. It unregisters each sub-manager's receivers and drops live links,
	 * guarded by null checks, so it can run even if init() was never called.
	 */
	private void destory() {

		if (mBtDeviceManager != null) {

			mBtDeviceManager.unReceiver();
			mBtDeviceManager.disconnectBt();
		}
		// Guarded by isSupportBle rather than a null check, because mBleDeviceManager is assigned
		// exactly when that flag is true.
		if (isSupportBle) {
			mBleDeviceManager.unReceiver();
			mBleDeviceManager.disconnectBle();
		}

		if (mUsbDeviceManager != null) {
			mUsbDeviceManager.unRegisterReceiver();
		}

		if (mAmDeviceManager != null) {
			mAmDeviceManager.unReceiver();
		}

		if (mPo3Offline != null) {
			mPo3Offline.destory();
		}
		if (mWifiDeviceManager != null) {
			mWifiDeviceManager.destroy();
		}
		if (mUserDeviceManager != null) {
			mUserDeviceManager.destory();
		}

		if (mReceiver != null) {
			// Unregisters the receiver registered in onCreate, so no broadcasts reach this service
			// after destruction.
			unregisterReceiver(mReceiver);
		}

	}

	/**
	 * Starts only classic Bluetooth discovery; BLE scanning resumes later through the receiver's
	 * connect, disconnect and idle paths once enbleScan is true.
	 */
	public void scanDevice() {
		enbleScan = true;
		mBtDeviceManager.scanDevice();
	}

	/**
	 * Clearing enbleScan first stops the receiver's automatic rescans, then both transports stop
	 * scanning. mBleDeviceManager is null-checked because it exists only with BLE support.
	 */
	public void cancelScanDevice() {
		enbleScan = false;
		mBtDeviceManager.cancelScanDevice();
		
		if( mBleDeviceManager != null )
			mBleDeviceManager.stopScanDevice();
	}

	/**
	 * Returns the live concurrent map, so callers see later changes and can modify it.
	 */
	public Map<String, DeviceInfo> getConnectedDeviceMap() {
		return deviceMap;
	}

	public int getConnectedNum() {
		return deviceMap.size();
	}
 

	// 获取当前在线设备集合
	public List<DeviceInfo> getOnLineDevice(String type) {
		
		Log.i(TAG, "当前选择设备:" + type);

		// The type argument may hold several space-separated types; for example "AM3 AM4" matches
		// devices of either type exactly. A repeated token adds the same device twice, and a null
		// type throws once the map has entries.
		onlineList = null;
		onlineList = new ArrayList<DeviceManager.DeviceInfo>();
		Set<Entry<String, DeviceInfo>> entrySet = deviceMap.entrySet();
		for (Entry<String, DeviceInfo> entry : entrySet) {
			Log.i(TAG, "连接设备:" + entry.getKey() + " " + entry.getValue().type);
			String[] types = type.split(" ");
			for (String s : types) {
				if (entry.getValue().getType().equals(s)) {
					Log.i(TAG, "符合设备:" + s);
					onlineList.add(entry.getValue());
				}
			}
		}
		return onlineList;
	}

	// 返回扫描到的DeviceInfo
	public DeviceInfo getNewDeviceInfo(String mac, String type) {
		return new DeviceInfo(mac, "", type, "", "");
	}
	
 

	/**
	 * A plain holder filled at connect time; versions are already formatted as "x.y.z" or kept raw
	 * when parsing failed. Battery defaults to 0, and bClick is a selection flag that this class
	 * only stores.
	 */
	public static class DeviceInfo {

		private String mac;
		private String name;
		private String type;
		private String hVersion;
		private String fVersion;
		private int battery;
		private boolean bClick;

		public DeviceInfo(String mac, String name, String type,
				String hVersion, String fVersion) {
			this.mac = mac;
			this.name = name;
			this.type = type;
			this.hVersion = hVersion;
			this.fVersion = fVersion;
		}

		public String getMac() {
			return mac;
		}

		public String getName() {
			return name;
		}

		public String getType() {
			return type;
		}

		public String gethVersion() {
			return hVersion;
		}

		public String getfVersion() {
			return fVersion;
		}

		public int getBattery() {
			return battery;
		}

		public void setBattery(int battery) {
			this.battery = battery;
		}

		public boolean isbClick() {
			return bClick;
		}

		public void setbClick(boolean bClick) {
			this.bClick = bClick;
		}

	}
	
	
 

	// 判断手机是否支持BLE蓝牙
	private boolean checkEnable() {

		// BLE is reported as unsupported without the system feature, below API 17, or on API 18
		// Samsung devices; otherwise it is supported.
		boolean enable = true;

		if (!this.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE)) {
			enable = false;
		} else if (Build.VERSION.SDK_INT < 17) {
			enable = false;
		} else if (Build.VERSION.SDK_INT == 18
				&& Build.MANUFACTURER.equals("samsung")) {
			enable = false;
		}

		return enable;
	}
	
	/**
	 * Drops every Bluetooth, BLE and WiFi link and stops WiFi discovery. deviceMap keeps only the
	 * MACs returned by the two disconnect calls and the USB BP3M key. Removing during the loop is
	 * allowed because ConcurrentHashMap iterators do not throw on concurrent modification.
	 */
	public void disconnectAll(){
		
		// 断开全部蓝牙设备连接
		String btMac = mBtDeviceManager.disconnectBt();

		String bleMac = null;
		// 断开全部ble设备连接
		if( mBleDeviceManager != null )
			bleMac = mBleDeviceManager.disconnectBle();
		// 断开全部wifi设备连接
		
		if( mWifiDeviceManager != null ){
			mWifiDeviceManager.stopUdpSearchTimer();
			mWifiDeviceManager.disconnect();
			mWifiDeviceManager.closeUdpSocket();
		}
		
		for (Entry<String, DeviceInfo> entry : deviceMap.entrySet()) {
			// For example, if disconnectBt returns "AABBCC001122", that entry stays. Any other
			// Bluetooth or BLE entry goes, and so does every other key except "000001".
			if( !entry.getKey().equals(btMac) && !entry.getKey().equals(bleMac) && !entry.getKey().equals("000001") ){
				deviceMap.remove(entry.getKey());
			}
		}
 
	}
	
	/**
	 * 断开Am设备的连接
	 */
	public void disconnectAm() {
		
		Log.d(TAG, "disconnectAm");

		if (mBleDeviceManager != null) {
			mBleDeviceManager.disconnectAm();
		}
		
		clearAmConnectDevice();
	}
	
	private void clearMapExceptForUpdatingDevices() {
		Log.d(TAG, "clearMapExceptForUpdatingDevices");
	}

	/**
	 * 清空Map中的Am设备
	 */
	private void clearAmConnectDevice(){
		
		Log.d(TAG, "clearAmConnectDevice");

		// Removes every AM3, AM3S and AM4 entry while iterating, relying on the concurrent map's
		// weakly consistent iterator; other device types are left as they are.
		Set<Entry<String, DeviceInfo>> entrySet = deviceMap.entrySet();
		for (Entry<String, DeviceInfo> entry : entrySet) {
			Log.i(TAG, "连接设备:" + entry.getKey() + " " + entry.getValue().type);
			String[] types = "AM3 AM3S AM4".split(" ");
			for (String s : types) {
				if (entry.getValue().getType().equals(s)) {
					Log.i(TAG, "有需要清空的设备:" + s + "--mac:" + entry.getKey());
					deviceMap.remove(entry.getKey());
				}
			}
		} 
	}

	/**
	 * Passes the path straight to UserDeviceManager; this class keeps no state for it.
	 */
	public void updateUserDevices(String path) {

		mUserDeviceManager.updateConnectedDevice(path);
	}

	public boolean getPermissionForMac(String mac) {

		DataBaseTools dataBaseTools = new DataBaseTools(this);

		// Single quotes in the user name and MAC are doubled so the values stay inside their SQL
		// string literals; for example O'Neil becomes O''Neil.
		String where = "Device_iHealthCloud = '"+  AppsDeviceParameters.CurrentUser_Name.replace("'", "''") +"' and "
					 + "DeviceId = '"+ String.valueOf(mac).replace("'", "''") +"'" ;

		Cursor mCursor = dataBaseTools.selectData(
				"TB_Device", null, where, true);

		// Any matching row in TB_Device for the current user and this MAC grants permission; a
		// null cursor or zero rows returns false.
		if (mCursor != null && mCursor.getCount() > 0) {
			
			mCursor.close();
			Log.i(TAG, "设备列表中有该设备");
			return true;
		}else {
			Log.i(TAG, "设备列表中没有该设备");
			return false;
		}

	}

}
