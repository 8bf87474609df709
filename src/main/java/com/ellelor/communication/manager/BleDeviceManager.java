/*
 * Keeps one shared manager for Bluetooth Low Energy health devices: it scans, connects one device
 * at a time, reads each device's information record, and creates a per-type control object that
 * later data exchange goes through. `init` must run first; it builds the `AndroidBle` transport
 * with `mBtleCallback`, registers `mReceiver` and creates every map. Scan results matching
 * `flagBleLink` are broadcast as `MSG_BLE_STARTCNN`, and a listener then calls `addScanDevice`.
 * After connection, `onServicesDiscovered` starts a chain of characteristic reads that fills an
 * `IDPS` record. `getService` is then requested, and `identify` builds the control. Connect and
 * disconnect broadcasts caught by `mReceiver` move those controls into and out of per-mac maps.
 */
package com.ellelor.communication.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.ellelor.communication.base.ble.AndroidBle;
import com.ellelor.communication.base.ble.BleComm;
import com.ellelor.communication.base.ble.BleConfig;
import com.ellelor.communication.base.ble.BtleCallback;
import com.ellelor.communication.base.comm.BaseComm;
import com.ellelor.communication.base.comm.NewDataCallback;
import com.ellelor.communication.control.Am3Control;
import com.ellelor.communication.control.Am3sControl;
import com.ellelor.communication.control.Am4Control;
import com.ellelor.communication.control.BPContinuaControl;
import com.ellelor.communication.control.Bp3lControl;
import com.ellelor.communication.control.Bp550BTControl;
import com.ellelor.communication.control.Hs4Control;
import com.ellelor.communication.control.Po3Control;
import com.ellelor.communication.tools.ByteBufferUtil;
import com.ellelor.main.AppsDeviceParameters;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 蓝牙低功耗设备管理
 *
 */
public class BleDeviceManager {

    private final static String TAG = "BleDeviceManager::";
    /**
     * Name fragments are matched with `contains` against advertised or model names, so "Activity"
     * selects AM3 and "Body Scale" selects HS4.
     */
    public static final String BLE_550BT_NAME = "550BT";
    public static final String BLE_AM3S_NAME = "AM3S";
    public static final String BLE_AM3_NAME = "Activity";
    public static final String BLE_AM4_NAME = "AM4";
    public static final String BLE_BP3L_NAME = "BP3L";
    public static final String BLE_BPContinua_NAME = "BPContinua";
    public static final String BLE_HS4_NAME = "Body Scale";
    public static final String BLE_PO3_NAME = "Pulse";
    /**
     * Broadcast actions this class sends or listens for; `MSG_BLE_CONNECTED_TEMP` stages AM
     * controls in the temp maps before the full connected broadcast.
     */
    public static final String MSG_BLE_CONNECTED_TEMP = "com.ellelor.msg.bledevicemanager.ble.connected.temp";
    public static final String MSG_BLE_CONNECTED = "com.ellelor.msg.bledevicemanager.ble.connected";
    public static final String MSG_BLE_DISCONNECT = "com.ellelor.msg.bledevicemanager.ble.disconnect";
    public static final String MSG_BLE_CONNECTING = "com.ellelor.msg.bledevicemanager.ble.connecting";
    public static final String MSG_BLE_IDLE = "com.ellelor.msg.bledevicemanager.bt.idle";
    /**
     * Used as an intent extra key rather than an action; it carries the colon-separated scanned
     * address in `MSG_BLE_STARTCNN`.
     */
    public static final String MSG_BLE_DEVICEMAC = "com.ellelor.msg.bledevicemanager.ble.devicemac";
    public static final String MSG_BLE_COMM_ERROR="com.ellelor.msg.bledevicemanager.ble.communication.error";
    public static final String MSG_BLE_STARTCNN="com.ellelor.msg.bledevicemanager.ble.startcnn";
    private Context mContext;
    private boolean debug = true;
    /**
     * Transport created in `init`; scanning, connecting, characteristic reads, refresh and service
     * setup all go through it.
     */
    private BleComm mBleComm;
    /**
     * Information record for the device whose characteristics are currently being read;
     * `onServicesDiscovered` replaces it, so only one device can be read at a time.
     */
    private IDPS iDPS;
    /**
     * UUID set picked by `BleConfig.getUuidString` from the discovered services; its fields name
     * the characteristics compared in `onCharacteristicRead`.
     */
    private BleConfig.BleUuid mBleUuid;
    /**
     * Colon-free macs of connections that are started but not yet confirmed; `addScanDevice`
     * refuses to start while any entry exists, so it holds at most one key.
     */
    private Map<String, String> connectingMap = new ConcurrentHashMap<String, String>();
    /**
     * Completed information records keyed by colon-free mac, filled only when `wrongIdps` accepts
     * a record at the end of the read chain.
     */
    private Map<String, IDPS> mapIdps;
    private Map<String, NewDataCallback> mapNewDataCallback;
    /**
     * Holds the AM3 control most recently built by `identify`; the receiver copies this single
     * instance into the maps, so it belongs to the last device identified.
     */
    private Am3Control mAm3Control;
    /**
     * AM controls of confirmed connections keyed by colon-free mac; the matching Temp map holds
     * controls staged by `MSG_BLE_CONNECTED_TEMP`.
     */
    private Map<String, Am3Control> mapAm3Control;
    private Map<String, Am3Control> mapAm3ControlTemp;
    private Am3sControl mAm3sControl;
    private Map<String, Am3sControl> mapAm3sControl;
    private Map<String, Am3sControl> mapAm3sControlTemp;
    private Po3Control mPo3Control;
    private Map<String, Po3Control> mapPo3Control;
    private Hs4Control mhs4Control;
    private Map<String, Hs4Control> mapHs4Control;
    /**
     * Characteristic UUID strings read in list order by `getCharacteristic`, with `mUuidId` as the
     * cursor.
     */
    private ArrayList<String> listUuid;
    private Am4Control mAm4Control;
    private Map<String, Am4Control> mapAm4Control;
    private Map<String, Am4Control> mapAm4ControlTemp;
    private Bp3lControl mBp3lControl;
    private Map<String, Bp3lControl> mapBp3lControl;
    private Bp550BTControl mBp550btControl;
    private Map<String, Bp550BTControl> mapBp550btControl;
    /**
     * Unlike the other types, Continua controls are created in the receiver itself, one per mac,
     * the first time that mac is confirmed connected.
     */
    private Map<String, BPContinuaControl> mapBPContinuaControl;
    /**蓝牙连接成功的第一步获取的设备**/
    private BluetoothDevice connectingDevice;

    /**
     * Comm layer taken from `mBleComm` in `init`; every control built here shares it.
     */
    private BaseComm mBaseComm;
    /**
     * Keeps the per-mac maps in step with connection broadcasts and clears pending state when the
     * adapter turns off.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Disconnect extras carry the colon-free mac, the resolved name and the type string
            // built in `onConnectionStateChange`.
            if (MSG_BLE_DISCONNECT.equals(action)) {
                String mac = intent.getStringExtra("com.ellelor.msg.devicemanager.mac");
                String name = intent.getStringExtra("com.ellelor.msg.devicemanager.name");
                String type = intent.getStringExtra("com.ellelor.msg.devicemanager.type");

                mapIdps.remove(mac);
                mapNewDataCallback.remove(mac);

                // The first branch whose name fragment or type matches wins, so only one device
                // family's maps are cleaned per broadcast.
                if (name.contains(BLE_AM3_NAME) || "AM3".equals(type)) {
                    mapAm3Control.remove(mac);
                    mapAm3ControlTemp.remove(mac);
                } else if (name.contains(BLE_AM3S_NAME) || "AM3S".equals(type)) {
                    mapAm3sControl.remove(mac);
                    mapAm3sControlTemp.remove(mac);
                } else if (name.contains(BLE_AM4_NAME) || "AM4".equals(type)) {
                    mapAm4Control.remove(mac);
                    mapAm4ControlTemp.remove(mac);
                } else if (name.contains(BLE_PO3_NAME) || "PO3".equals(type)) {
                    Log.i(TAG,"血氧断开,从map移除");
                    mapPo3Control.remove(mac);
                } else if (name.contains(BLE_HS4_NAME) || "HS4".equals(type)) {
                    mapHs4Control.remove(mac);
                } else if(name.contains(BLE_BP3L_NAME) || "BP3L".equals(type)) {
                    mapBp3lControl.remove(mac);
                } else if(name.contains(BLE_550BT_NAME) || "550bt".equals(type)) {
                    mapBp550btControl.remove(mac);
                }

            } else if (MSG_BLE_CONNECTED.equals(action)) {
                String mac = intent.getStringExtra("com.ellelor.msg.devicemanager.mac");
                String type = intent.getStringExtra("com.ellelor.msg.devicemanager.type");

                Log.i(TAG,"BLE收到连接广播MSG_BLE_CONNECTED type = " + type + ", mac = " + mac);
                // connecting的集合去掉
                connectingMap.remove(mac);
                // Removing the mac from `connectingMap` above frees the single pending slot for
                // the next `addScanDevice`. For AM types a control staged in the Temp map takes
                // precedence; otherwise the field set by the latest `identify` is used.
                if (type.equals("AM3")) {
                    Am3Control mAm3Control = mapAm3ControlTemp.get(mac);
                    if (mAm3Control != null) {
                        mapAm3Control.put(mac, mAm3Control);
                    } else {
                        mapAm3Control.put(mac, BleDeviceManager.this.mAm3Control);
                    }

                } else if (type.equals("AM3S")) {
                    Am3sControl mAm3sControl = mapAm3sControlTemp.get(mac);
                    if (mAm3sControl != null) {
                        mapAm3sControl.put(mac, mAm3sControl);
                    } else {
                        mapAm3sControl.put(mac, BleDeviceManager.this.mAm3sControl);
                    }
                } else if (type.equals("AM4")) {
                    Am4Control mAm4Control = mapAm4ControlTemp.get(mac);
                    if (mAm4Control != null) {
                        mapAm4Control.put(mac, mAm4Control);
                    } else {
                        mapAm4Control.put(mac, BleDeviceManager.this.mAm4Control);
                    }
                } else if (type.equals("PO3")) {
                    // PO3, HS4, BP3L and 550bt use the last instance `identify` created, so the
                    // connected broadcast must refer to the device identified most recently.
                    mapPo3Control.put(mac, BleDeviceManager.this.mPo3Control);
                } else if (type.equals("HS4")) {
                    mapHs4Control.put(mac, BleDeviceManager.this.mhs4Control);
                } else if(type.equals("BP3L")) {
                    mapBp3lControl.put(mac, BleDeviceManager.this.mBp3lControl);
                } else if(type.toLowerCase().contains("550bt")) {
                    mapBp550btControl.put(mac, BleDeviceManager.this.mBp550btControl);
                } else if(type.equals("BPContinua")) {
                    // A repeated connected broadcast for the same mac reuses the existing Continua
                    // control instead of building and initialising a second one.
                    BPContinuaControl mBPContinuaControl = mapBPContinuaControl.get(mac);
                    if (mBPContinuaControl == null) {
                        mBPContinuaControl = new BPContinuaControl(mBaseComm, mContext, mac, type);
                        mBPContinuaControl.init();
                        mapBPContinuaControl.put(mac, mBPContinuaControl);
                    }
                }

                // On 4.3/4.4 releases, a completed AM3S, AM4 or 550bt connection sets
                // `FirstSpecialFlag` in a per-release preferences file. The disconnect path sets
                // `SpecialPhoneStatus` only while that flag is false, so a phone that has already
                // connected successfully is never marked for the identify delay.
                if (Build.VERSION.RELEASE.startsWith("4.3")
                        || Build.VERSION.RELEASE.startsWith("4.4")) {
                    if(type.equals("AM3S") ||
                            type.equals("AM4")
                            || type.equals("550bt")) {
                        Log.i(TAG,"Special phone");
                        SharedPreferences sharedPreferences = mContext.getSharedPreferences("SpecialPhone"+Build.VERSION.RELEASE, 0);
                        if (!sharedPreferences.getBoolean("FirstSpecialFlag", false)) {
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putBoolean("FirstSpecialFlag", true);
                            editor.commit();
                        }
                    }
                }

            } else if (MSG_BLE_CONNECTED_TEMP.equals(action)) {
                String mac = intent.getStringExtra("com.ellelor.msg.devicemanager.mac");
                String type = intent.getStringExtra("com.ellelor.msg.devicemanager.type");
                // The temp stage also releases the pending slot; the control stays staged until
                // the full connected broadcast moves it into the main map.
                connectingMap.remove(mac);
                if (type.equals("AM3")) {
                    mapAm3ControlTemp.put(mac, BleDeviceManager.this.mAm3Control);
                } else if (type.equals("AM3S")) {
                    mapAm3sControlTemp.put(mac, BleDeviceManager.this.mAm3sControl);
                }else if (type.equals("AM4")) {
                    mapAm4ControlTemp.put(mac, BleDeviceManager.this.mAm4Control);
                }
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // When the adapter turns off, the pending-connection entry and the transport cache
                // are cleared. Otherwise addScanDevice would keep refusing new connections.
                if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                    // Clearing the pending entry lets `addScanDevice` accept a new device once the
                    // adapter is back on.
                    connectingMap.clear();
                    mBleComm.commandClearCache();
                }
            }
        }
    };
    /**
     * Scan timeout in milliseconds; the timer task stops scanning after it and announces
     * `MSG_BLE_IDLE`.
     */
    private long delay = 3000;
    private Timer timer = null;
    private TimerTask btTask = null;
    /**
     * Compared with scanned addresses after their colons are stripped, so it must be stored
     * colon-free and in the same letter case.
     */
    private String userDeviceMac = "";
    /**
     * Bit mask tested in `onScanResult`: 0x01 AM3, 0x02 AM3S, 0x10 AM4, 0x04 PO3, 0x08 HS4, 0x20
     * BP3L and 0x40 550BT enable automatic connection. 0x8000 limits AM devices to `userDeviceMac`
     * when their own bit is clear.
     */
    private int flagBleLink = 0x00;
    /**
     * Index into `listUuid` of the last read requested; -1 means no read yet, because
     * `getCharacteristic` increments before reading.
     */
    private int mUuidId = -1;
    Intent mIntent;

    private BtleCallback mBtleCallback = new BtleCallback() {

        // Runs `identify` on the main looper for the device recorded at STATE_CONNECTED. The delay
        // is 0 ms, or 5000 ms on 4.3/4.4 releases whose `SpecialPhoneStatus` is above 0; the
        // disconnect path sets that status after a failed pending connection.
        @Override
        public void onServicesObtain() {
            int delayTime = 0;
            // 部分4.3/4.4手机需要延迟识别设备
            if ((Build.VERSION.RELEASE.startsWith("4.3") || Build.VERSION.RELEASE.startsWith("4.4"))
                    && mContext.getSharedPreferences("SpecialPhone" + Build.VERSION.RELEASE, 0)
                    .getInt("SpecialPhoneStatus", 0) > 0) {
                delayTime = 5000;
                Log.i(TAG, "Special phone identify");
            }
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    identify(connectingDevice, connectingDevice.getAddress().replace(":", ""));
                }
            }, delayTime);
        }

        // Synchronized so scan results are filtered one at a time. Branches test name fragments in
        // a fixed order and the first match wins. No branch connects directly; each only
        // broadcasts the colon-separated address through `sendStarCNN`.
        @Override
        public synchronized void onScanResult(BluetoothDevice device, int rssi, String scanRecord) {
            String deviceName = device.getName();
            // 血氧
            if (deviceName != null && deviceName.contains(BLE_PO3_NAME)) {
                // PO3 is offered only while no PO3 control is filed, which keeps scanning to one
                // PO3 at a time.
                if((flagBleLink & 0x04) != 0
                        && mapPo3Control.size() == 0) {
                    Log.i(TAG, "扫描到了低功耗设备 - po3 - mac:" + device.getAddress());
                    sendStarCNN(device.getAddress());
                }
                // 体重脂肪
            } else if (deviceName != null && deviceName.contains(BLE_HS4_NAME)) {
                if ((flagBleLink & 0x08) != 0) {
                    Log.i(TAG, "扫描到了低功耗设备 - hs4 - mac:" + device.getAddress());
                    sendStarCNN(device.getAddress());
                }
                // Am3设备
            } else if (deviceName != null && deviceName.contains(BLE_AM3_NAME)) {
                if ((flagBleLink & 0x01) != 0) {
                    Log.i(TAG, "扫描到了低功耗设备 - am3 - mac:" + device.getAddress());
                    String mac = device.getAddress().replace(":", "");
                    // In automatic AM mode a device is offered only when its mac is not in
                    // `mapAmBackList` and `mAmDeviceManager` reports `getSendRandom` true.
                    if (mapAmBackList.get(mac) == null && mAmDeviceManager.getSendRandom()) {
                        sendStarCNN(device.getAddress());
                    }
                } else if((flagBleLink & 0x8000) != 0){//连接用户绑定设备
                    // Bound-device mode is reached only when the AM3 bit is clear; just
                    // `userDeviceMac` is offered, here without the back-list check.
                    String mac = device.getAddress().replace(":", "");
                    if(userDeviceMac.equals(mac)){
                        Log.i(TAG, "扫描到了低功耗设备 - 用户am3 - mac:" + device.getAddress());
                        Log.i(TAG, "用户am3-addScanDevice");
                        //break扫描，连接设备
                        sendStarCNN(device.getAddress());
                    }
                }
            } else if (deviceName != null && deviceName.contains(BLE_AM3S_NAME)) {
                if ((flagBleLink & 0x02) != 0) {
                    Log.i(TAG, "扫描到了低功耗设备 - am3s - mac:" + device.getAddress());
                    String mac = device.getAddress().replace(":", "");
                    if (mapAmBackList.get(mac) == null && mAmDeviceManager.getSendRandom()) {
                        sendStarCNN(device.getAddress());
                    }
                }else if((flagBleLink & 0x8000) != 0){//连接用户绑定设备
                    // Bound-device AM3S is offered when it matches `userDeviceMac` and is not in
                    // the back list; `getSendRandom` is only logged, not required.
                    String mac = device.getAddress().replace(":", "");
                    Log.i(TAG,"用户绑定设备:"+userDeviceMac+"扫描到的mac = "+mac);
                    if(userDeviceMac.equals(mac)){
                        Log.i(TAG, "扫描到了低功耗设备 - 用户am3s - mac:" + device.getAddress() +
                                " , 是否有随机数 = " + mAmDeviceManager.getSendRandom());
                        if (mapAmBackList.get(mac) == null) {
                            sendStarCNN(device.getAddress());
                        }
                    }
                }
            } else if (deviceName != null && deviceName.contains(BLE_AM4_NAME)) {
                if ((flagBleLink & 0x10) != 0) {
                    Log.i(TAG, "扫描到了低功耗设备 - am4 - mac:" + device.getAddress());
                    String mac = device.getAddress().replace(":", "");
                    if (mapAmBackList.get(mac) == null && mAmDeviceManager.getSendRandom()) {
                        sendStarCNN(device.getAddress());
                    }
                }else if((flagBleLink & 0x8000) != 0){//连接用户绑定设备
                    // Same bound-device rule as AM3S: mac must equal `userDeviceMac` and be absent
                    // from `mapAmBackList`.
                    String mac = device.getAddress().replace(":", "");
                    Log.i(TAG, "用户绑定设备:" + userDeviceMac + "扫描到的mac = " + mac);
                    if (userDeviceMac.equals(mac)) {
                        Log.i(TAG, "扫描到了低功耗设备 - 用户am4 - mac:" + device.getAddress() +
                                " , 是否有随机数 = " + mAmDeviceManager.getSendRandom());
                        if (mapAmBackList.get(mac) == null) {
                            sendStarCNN(device.getAddress());
                        }
                    }
                }
            } else if (deviceName != null && deviceName.contains(BLE_BP3L_NAME) && mapBp3lControl.size() == 0) {
                if ((flagBleLink & 0x20) != 0) {
                    Log.i(TAG, "扫描到了低功耗设备bp3l -  - mac:" + device.getAddress());
                    sendStarCNN(device.getAddress());
                }
            } else if (deviceName != null && deviceName.contains(BLE_550BT_NAME)) {
                if ((flagBleLink & 0x40) != 0) {
                    Log.i(TAG, "扫描到了低功耗设备bp550bt -  - mac:" + device.getAddress());
                    sendStarCNN(device.getAddress());
                }
            } else {
                // Devices matching no name fragment are judged only by their scan record text, so
                // without one there is nothing to test.
                if (scanRecord == null) {
                    return;
                }
                // A scan record whose text contains this service UUID is offered as a Continua
                // blood-pressure device, regardless of its name.
                if (scanRecord.contains("00001810-0000-1000-8000-00805f9b34fb")) {
                    Log.i(TAG, "扫描到了低功耗设备Continua BP -  - mac:" + device.getAddress());
                    sendStarCNN(device.getAddress());
                }
            }

        }

        @Override
        public void onServicesDiscovered(BluetoothDevice device, List<UUID> uuids, int status) {
            // A fresh record per discovery keeps fields from a previous device out of this one;
            // name and colon-free mac are filled immediately, the rest by the read chain.
            iDPS = new IDPS();
            iDPS.setDeviceName(device.getName());
            iDPS.setDeviceMac(device.getAddress().replace(":", ""));
            for (UUID uuid : uuids) {
                Log.i(TAG, uuid.toString());
            }

            // The UUID set and its characteristic list are chosen from the services the device
            // reports.
            mBleUuid = BleConfig.getUuidString(uuids);
            if (listUuid != null) {
                listUuid.clear();
            }
            listUuid = mBleUuid.listUuid;

            // Resets the cursor to -1, then requests the first characteristic; each read result
            // calls `getCharacteristic` again to continue the chain.
            setCharacteristic();
            getCharacteristic();

        }

        // Each recognised characteristic is stored in `iDPS` and followed by `getCharacteristic`,
        // which requests the next one. A null protocol value instead calls `refresh` for the
        // connecting mac and ends the chain. Other null values just skip to the next
        // characteristic. An unrecognised UUID ends the chain without storing anything.
        @Override
        public void onCharacteristicRead(byte[] value, UUID charUuid, int status) {
            Log.i(TAG, "charUuid:" + charUuid);
            if (charUuid.equals(UUID.fromString(mBleUuid.PROTOCOL_STRING))) {
                if (value == null) {
                    String mac = connectingDevice.getAddress().replace(":", "");
                    mBleComm.refresh(mac);
                } else {
                    // Length runs to the first zero byte, so padding is dropped; bytes
                    // 'c','o','m',0,0 give length 3 and the text "com".
                    int protocolLength = 0;
                    for (byte protocol : value) {
                        if (protocol == 0) {
                            break;
                        }
                        protocolLength++;
                    }
                    try {
                        iDPS.setProtoclString(new String(ByteBufferUtil.bufferCut(value, 0, protocolLength), "UTF-8"));
                        Log.i(TAG, "协议版本号: " + new String(ByteBufferUtil.bufferCut(value, 0, protocolLength), "UTF-8"));
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                    getCharacteristic();
                }

            } else if (value == null) {
                getCharacteristic();
            } else if (charUuid.equals(UUID.fromString(mBleUuid.ACCESSORY_NAME))) {
                int accessoryNameLength = 0;
                for (byte accessoryName : value) {
                    if (accessoryName == 0) {
                        break;
                    }
                    accessoryNameLength++;
                }

                try {
                    iDPS.setAccessoryName(new String(ByteBufferUtil.bufferCut(value, 0, accessoryNameLength), "UTF-8"));
                    Log.i(TAG, "产品类名称: " + new String(ByteBufferUtil.bufferCut(value, 0, accessoryNameLength), "UTF-8"));
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                getCharacteristic();

            } else if (charUuid.equals(UUID.fromString(mBleUuid.ACCESSORY_FIRMWARE_VERSION))) {
                try {
                    // Three bytes starting above 0x30 are read as text, so {0x31,0x2E,0x30} gives
                    // "1.0". Anything else, including negative signed bytes, is stored as hex text
                    // from `Bytes2HexString`.
                    if (value[0] > 0x30 && value.length == 3) {
                        iDPS.setAccessoryFirmwareVersion(new String(value, "UTF-8"));
                        Log.i(TAG, "固件版本号: " + new String(value, "UTF-8"));
                    } else {
                        iDPS.setAccessoryFirmwareVersion(ByteBufferUtil.Bytes2HexString(value));
                        Log.i(TAG, "固件版本号: " + ByteBufferUtil.Bytes2HexString(value));
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                getCharacteristic();
            } else if (charUuid.equals(UUID.fromString(mBleUuid.ACCESSORY_HARDWARE_VERSION))) {
                try {
                    // Same rule as the firmware version: a three-byte value starting above 0x30
                    // becomes text, otherwise it becomes hex text.
                    if (value[0] > 0x30 && value.length == 3) {
                        iDPS.setAccessoryHardwareVersion(new String(value, "UTF-8"));
                        Log.i(TAG, "硬件版本号: " + new String(value, "UTF-8"));
                    } else {
                        iDPS.setAccessoryHardwareVersion(ByteBufferUtil.Bytes2HexString(value));
                        Log.i(TAG, "硬件版本号: " + ByteBufferUtil.Bytes2HexString(value));
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                getCharacteristic();
            } else if (charUuid.equals(UUID.fromString(mBleUuid.ACCESSORY_MANUFA))) {
                // Manufacturer name is cut at the first zero byte, like the protocol and accessory
                // name.
                int accessoryMaxLength = 0;
                for (byte accessoryMax : value) {
                    if (accessoryMax == 0) {
                        break;
                    }
                    accessoryMaxLength++;
                }

                try {
                    iDPS.setAccessoryManufaturer(new String(ByteBufferUtil.bufferCut(value, 0, accessoryMaxLength), "UTF-8"));
                    Log.i(TAG, "品牌的名称: " + new String(ByteBufferUtil.bufferCut(value, 0, accessoryMaxLength), "UTF-8"));
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                getCharacteristic();
            } else if (charUuid.equals(UUID.fromString(mBleUuid.ACCESSORY_MODEL))) {
                int accessoryModelLength = 0;
                for (byte accessoryModel : value) {
                    if (accessoryModel == 0) {
                        break;
                    }
                    accessoryModelLength++;
                }

                try {
                    iDPS.setAccessoryModelNumber(new String(ByteBufferUtil.bufferCut(value, 0, accessoryModelLength), "UTF-8"));
                    Log.i(TAG, "产品的型号: " + new String(ByteBufferUtil.bufferCut(value, 0, accessoryModelLength), "UTF-8"));
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                getCharacteristic();
            } else if (charUuid.equals(UUID.fromString(mBleUuid.ACCESSORY_SERIAL))) {//产品序列号未打印
                iDPS.setAccessorySerialNumber(ByteBufferUtil.Bytes2HexString(value));
                getCharacteristic();
            } else {
                // No further `getCharacteristic` call is made here, so the chain stops and
                // `getService` is not reached for this device.
                Log.i(TAG, "no characteristic");
            }

        }

        @Override
        public void onCharacteristicChanged(BluetoothDevice device, byte[] value) {
            String mac = device.getAddress().replace(":", "");

        }

        @Override
        public void onConnectionStateChange(BluetoothDevice device, int status, int newState) {
            /**
             * 紧跟蓝牙连接状态
             */
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Remembered for the rest of the setup: the read chain, `identify` and the final
                // `getService` call all take the mac from this device.
                connectingDevice = device;
                Log.e(TAG, "STATE_CONNECTED--" + device.getAddress().replace(":", ""));

            }
            // Builds a name and type for the disconnect broadcast, records a failed pending
            // connection on 4.3/4.4, and drops the stored record.
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                String mac = device.getAddress().replace(":", "");
                IDPS disIdps = mapIdps.get(mac);

                String name = device.getName();
                // Falls back to the stored model number, then to an empty string, so the
                // `contains` tests below always have a string.
                if (name == null) {
                    if (disIdps != null && disIdps.getAccessoryModelNumber() != null) {
                        name = disIdps.getAccessoryModelNumber();
                    } else {
                        name = "";
                    }
                }

                Log.e(TAG, "STATE_DISCONNECTED--" + mac);
                // A disconnect that arrives while the mac is still pending means the connection
                // never reached a confirmed state.
                if (connectingMap.get(mac) != null) {
                    connectingMap.remove(mac);
                    // A stored record means the read chain finished before the drop. On 4.3/4.4
                    // the first such failure sets `SpecialPhoneStatus` to 1, which makes later
                    // `onServicesObtain` calls wait 5000 ms. `FirstSpecialFlag` keeps this to once
                    // per release.
                    if (disIdps != null
                            && (Build.VERSION.RELEASE.startsWith("4.3") || Build.VERSION.RELEASE
                            .startsWith("4.4"))) {
                        Log.i(TAG, "Special phone");
                        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                                "SpecialPhone" + Build.VERSION.RELEASE, 0);
                        if (!sharedPreferences.getBoolean("FirstSpecialFlag", false)) {
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putInt("SpecialPhoneStatus", 1);
                            editor.putBoolean("FirstSpecialFlag", true);
                            editor.commit();
                        }
                    } else {
                        Log.i(TAG, "Not Specail:" + disIdps + " :" + Build.VERSION.RELEASE);
                    }
                } else {
                    Log.i(TAG, "Not in connectingMap");
                }

                String type = "";
                // AM3 is either the "Activity" name or an "AM3" model without "AM3S", so "AM3S
                // 11070" yields AM3S and "AM3 11070" yields AM3. A name matching nothing leaves
                // the type empty.
                if (name.contains(BLE_AM3_NAME) || (name.contains("AM3") && !name.contains(BLE_AM3S_NAME))) {
                    type = "AM3";
                } else if (name.contains(BLE_AM3S_NAME)) {
                    type = "AM3S";
                } else if (name.contains(BLE_AM4_NAME)){
                    type = "AM4";
                } else if (name.contains(BLE_PO3_NAME) || name.contains("PO3")) {
                    type = "PO3";
                } else if (name.contains(BLE_HS4_NAME) || name.contains("HS4")) {
                    type = "HS4";
                } else if (name.contains(BLE_BP3L_NAME)){
                    type = "BP3L";
                } else if (name.contains(BLE_550BT_NAME)){
                    type = "550bt";
                }
                Log.i(TAG, "进入低功耗设备断开，BluetoothProfile.STATE_DISCONNECTED name = "
                        + name + " ,type = " + type);
                // The record is removed before broadcasting; the receiver's own removal of the
                // same key then finds nothing.
                mapIdps.remove(mac);

                // The receiver of this class handles this broadcast and removes the mac's controls
                // from the maps of its family.
                Intent intent = new Intent(MSG_BLE_DISCONNECT);
                intent.putExtra("com.ellelor.msg.devicemanager.mac", mac);
                intent.putExtra("com.ellelor.msg.devicemanager.name", name);
                intent.putExtra("com.ellelor.msg.devicemanager.type", type);
                mContext.sendBroadcast(intent);
            }
        }

    };

    /**
     * Private so `getInstance` is the only way to obtain the manager.
     */
    private BleDeviceManager() {
    }

    /**
     * Holder class: the instance is created when `getInstance` first touches it, with class
     * initialisation guaranteeing a single construction.
     */
    private static class SingletonHolder {
        static final BleDeviceManager INSTANCE = new BleDeviceManager();
    }

    public static BleDeviceManager getInstance() {
        return SingletonHolder.INSTANCE;
    }


    private AmDeviceManager mAmDeviceManager;
    /**
     * Must run before any other method, because the transport, comm layer and all maps are created
     * here; getters return null or 0 until then. `AppsDeviceParameters.currentUserBean` must
     * already hold the current user so the bound mac can be read.
     */
    public void init(Context context) {
        this.mContext = context;
        mBleComm = new AndroidBle(mContext, mBtleCallback);
        mBaseComm = mBleComm.getBaseComm();
        mapIdps = new ConcurrentHashMap<String, IDPS>();
        mapNewDataCallback = new ConcurrentHashMap<String, NewDataCallback>();
        connectingMap.clear();
        initReceiver();
        // The mask is 0x806C: PO3, HS4, BP3L and 550BT connect automatically. AM3, AM3S and AM4
        // connect only as the user's bound device.
        setLinkDevieType(0x00000004 | 0x00000008 | 0x00000020
                | 0x00000040 | 0x00008000);
        mapAm3Control = new ConcurrentHashMap<String, Am3Control>();
        mapAm3ControlTemp = new ConcurrentHashMap<String, Am3Control>();

        mapAm3sControl = new ConcurrentHashMap<String, Am3sControl>();
        mapAm3sControlTemp = new ConcurrentHashMap<String, Am3sControl>();

        mapAm4Control = new ConcurrentHashMap<String, Am4Control>();
        mapAm4ControlTemp = new ConcurrentHashMap<String, Am4Control>();

        mapPo3Control = new ConcurrentHashMap<String, Po3Control>();
        mapHs4Control = new ConcurrentHashMap<String, Hs4Control>();
        mapAmBackList = new ConcurrentHashMap<String, String>();
        mapBp3lControl = new ConcurrentHashMap<String, Bp3lControl>();
        mapBp550btControl = new ConcurrentHashMap<String, Bp550BTControl>();
        mapBPContinuaControl = new ConcurrentHashMap<String, BPContinuaControl>();
        mAmDeviceManager = AmDeviceManager.getInstance();

        setUserMacAndID(AppsDeviceParameters.currentUserBean.getCurrentUserInfo().getCloudUserMac(),
                AppsDeviceParameters.CurrentUser_UserID);
    }

    /**
     * Colon-free macs of AM devices that scanning must not offer automatically; filled by
     * `setAmBack` and emptied by `removeAmBack`.
     */
    private Map<String, String> mapAmBackList;
    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(MSG_BLE_DISCONNECT);
        filter.addAction(MSG_BLE_CONNECTED);
        filter.addAction(MSG_BLE_CONNECTED_TEMP);
        // From API 33 the receiver is registered as not exported, so only broadcasts from this app
        // reach it; older versions go through `BtDeviceManager.registerBeforeApi33`.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            BtDeviceManager.registerBeforeApi33(mContext, mReceiver, filter);
        }
    }

    /**
     * Does nothing before `init`, since the map does not exist yet; the key should be colon-free
     * to match the scan check.
     */
    public void setAmBack(String mac) {
        if (mapAmBackList != null) {
            mapAmBackList.put(mac, mac);
        }
    }

    public void removeAmBack(String mac) {
        if (mapAmBackList != null) {
            mapAmBackList.remove(mac);
        }
    }

    /**
     * Android throws `IllegalArgumentException` when a receiver that is not registered is
     * unregistered, so this pairs with one `init` call.
     */
    public void unReceiver() {
        mContext.unregisterReceiver(mReceiver);
    }

    /**
     * Looks up a confirmed AM3 control by colon-free mac; returns null before `init` or when none
     * is filed.
     */
    public Am3Control getAm3Control(String am3mac) {
        if (mapAm3Control != null) {
            return mapAm3Control.get(am3mac);
        }
        return null;
    }

    /**
     * Returns the live map, so callers see later connect and disconnect changes and can alter its
     * contents.
     */
    public Map<String, Am3Control> getAm3ControlMap() {
        return mapAm3Control;
    }

    public Am3sControl getAm3sControl(String am3smac) {
        if (mapAm3sControl != null) {
            return mapAm3sControl.get(am3smac);
        }
        return null;
    }

    public Map<String, Am3sControl> getAm3sControlMap() {
        return mapAm3sControl;
    }

    /**
     * Looks up an AM3 control staged by `MSG_BLE_CONNECTED_TEMP` but not yet confirmed.
     */
    public Am3Control getAm3ControlTemp(String am3mac) {
        if (mapAm3ControlTemp != null) {
            return mapAm3ControlTemp.get(am3mac);
        }
        return null;
    }

    public Map<String, Am3Control> getAm3ControlTempMap() {
        return mapAm3ControlTemp;
    }

    public Am3sControl getAm3sControlTemp(String am3smac) {
        if (mapAm3sControlTemp != null) {
            return mapAm3sControlTemp.get(am3smac);
        }
        return null;
    }

    public Map<String, Am3sControl> getAm3sControlTempMap() {
        return mapAm3sControlTemp;
    }


    public Am4Control getAm4Control(String am4mac) {
        if (mapAm4Control != null) {
            return mapAm4Control.get(am4mac);
        }
        return null;
    }

    public Map<String, Am4Control> getAm4ControlMap() {
        return mapAm4Control;
    }

    public Am4Control getAm4ControlTemp(String am4mac) {
        if (mapAm4ControlTemp != null) {
            return mapAm4ControlTemp.get(am4mac);
        }
        return null;
    }

    public Map<String, Am4Control> getAm4ControlTempMap() {
        return mapAm4ControlTemp;
    }

    /**
     * Returns null before `init`; otherwise the BP3L control filed for that colon-free mac.
     */
    public Bp3lControl getBp3lControl(String deviceMac) {
        if (mapBp3lControl == null)
            return null;
        return mapBp3lControl.get(deviceMac);
    }

    public Map<String, Bp3lControl> getBp3lControlMap() {
        return mapBp3lControl;
    }

    /**
     * A null mac returns null here before the map lookup.
     */
    public Bp550BTControl getBp550btControl(String deviceMac) {
        if (mapBp550btControl == null || deviceMac == null) {
            return null;
        }
        return mapBp550btControl.get(deviceMac);
    }

    public Map<String, Bp550BTControl> getBp550btControlMap() {
        return mapBp550btControl;
    }

    /**
     * Counts confirmed 550bt controls and logs the size; 0 before `init`.
     */
    public int getBp550btConnectedNum() {
        if (mapBp550btControl == null)
        {return 0;}
        else {
            Log.i(TAG,"mapBp550btControl.size() = " + mapBp550btControl.size());
            return mapBp550btControl.size();
        }
    }

    /**
     * Returns the Continua control created on that mac's first connected broadcast, or null.
     */
    public BPContinuaControl getBPContinuaControl(String deviceMac) {
        if (mapBPContinuaControl == null || deviceMac == null) {
            return null;
        }
        return mapBPContinuaControl.get(deviceMac);
    }

    public Map<String, BPContinuaControl> getBPContinuaControlMap() {
        return mapBPContinuaControl;
    }

    /**
     * Number of filed BP3L controls; scanning offers a BP3L only while this is 0.
     */
    public int getBp3lConnectedNum() {
        if (mapBp3lControl == null)
            return 0;
        return mapBp3lControl.size();
    }

    /**
     * Returns the PO3 control for a colon-free mac; scanning keeps this map to one entry.
     */
    public Po3Control getPo3Control(String po3Mac) {
        if (mapPo3Control != null) {
            return mapPo3Control.get(po3Mac);
        }
        return null;

    }

    public Map<String, Po3Control> getPo3ControlMap() {
        return mapPo3Control;
    }

    /**
     * Returns the HS4 control for a colon-free mac, or null before `init`.
     */
    public Hs4Control getHs4Control(String hs4Mac) {
        if (mapHs4Control != null) {
            return mapHs4Control.get(hs4Mac);
        }
        return null;
    }

    /**
     * Number of filed HS4 controls, 0 before `init`.
     */
    public int getHs4Num() {
        if (mapHs4Control != null) {
            return mapHs4Control.size();
        }
        return 0;
    }

    /**
     * Starts scanning and arms a fresh one-shot timer. After `delay` (3000 ms) it stops the scan,
     * waits 500 ms on the timer thread and broadcasts `MSG_BLE_IDLE`, about 3.5 s after the start.
     */
    public void startScanDevice() {
        Log.i(TAG, "开始低功耗蓝牙扫描");
        mBleComm.scan(true);
        /** 搜索超时广播 **/
        timer = new Timer();
        btTask = new TimerTask() {
            @Override
            public void run() {
                stopScanDevice();
                Log.i(TAG, "低功耗蓝牙扫描时间到");
                SystemClock.sleep(500);

                Intent intent = new Intent(MSG_BLE_IDLE);
                mContext.sendBroadcast(intent);
            }
        };
        timer.schedule(btTask, delay);
    }

    /**
     * 停止扫描
     */
    public void stopScanDevice() {
        // Cancelling the task and timer means a stop before the timeout sends no `MSG_BLE_IDLE`;
        // the null checks allow a call before any scan.
        mBleComm.scan(false);
        if (btTask != null) {
            btTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Only the mac is kept; it is the address bound-device mode compares scanned AM devices
     * against.
     */
    public void setUserMacAndID(String mac, int ID) {
        userDeviceMac = mac;
    }

    /**
     * Replaces the whole mask, so callers must pass every bit they want enabled.
     */
    public void setLinkDevieType(int type) {
        flagBleLink = type;
    }

    /**
     * Synchronized entry point for connecting; it stops scanning first, then allows one pending
     * connection at a time. The slot is released by the connected broadcasts, a disconnect,
     * adapter power-off, or a failed start. The mac is expected with colons for `connectDevice`
     * and is stripped for the map key.
     */
    public synchronized void addScanDevice(String mac){
        // 停止蓝牙扫描
        stopScanDevice();
        String finalMac = mac.replace(":", "");
        // Rejects a mac that is already pending; the branch below rejects any other mac while one
        // is pending.
        if (mac != null && connectingMap.get(finalMac) == null) {
            if (connectingMap.keySet().size() > 0) {
                Log.e(TAG, "当前有设备在连接:" + connectingMap.keySet() + "不能同时连接多个Ble设备:"
                        + finalMac);
                return;
            }

            Log.i(TAG, "发送广播MSG_BLE_CONNECTING--" + finalMac);
            // The mac is reserved before the connect call, so a second call arriving meanwhile is
            // refused.
            connectingMap.put(finalMac, finalMac);

            mContext.sendBroadcast((new Intent(MSG_BLE_CONNECTING)).
                    putExtra("com.ellelor.msg.devicemanager.mac", mac.replace(":", "")));
            // A false return means no connection attempt is running, so the slot is freed and
            // `MSG_BLE_IDLE` lets listeners resume scanning.
            boolean flag = mBleComm.connectDevice(mac);
            if (!flag) {
                connectingMap.remove(finalMac);
                Intent intent = new Intent(MSG_BLE_IDLE);
                mContext.sendBroadcast(intent);
            }
        } else {
            Log.e(TAG, "该设备已经正在连接:" + finalMac);
            return;
        }

    }

    /**
     * Resets the read cursor to -1 so the next `getCharacteristic` call starts at index 0.
     */
    private void setCharacteristic() {
        mUuidId = -1;

    }


    /**
     * Synchronized step of the read chain. While the cursor is inside `listUuid` it requests the
     * next characteristic. Once past the end it resets the cursor, then either refreshes the
     * connection when `wrongIdps` rejects the record, or stores it and requests the service.
     */
    private synchronized void getCharacteristic() {
        Log.i(TAG,"getCharacteristic id:"+Thread.currentThread().getId());
        mUuidId++;
        // With three UUIDs, calls with cursor 0, 1 and 2 issue reads; the fourth call reaches 3
        // and finishes the chain.
        if (mUuidId < listUuid.size()) {
            String charString = listUuid.get(mUuidId);

            // A false return is only logged; the chain advances only when a read result arrives.
            boolean obtainFlag = mBleComm.Obtain(iDPS.getDeviceMac(), UUID.fromString(mBleUuid.BLE_IDPS_INFO), UUID.fromString(charString));
            if (obtainFlag == false) {
                Log.i(TAG, "Obtain:" + obtainFlag);
            }
        } else {
            // Taken from the device recorded at STATE_CONNECTED, which is the one whose record was
            // just read.
            String mac = connectingDevice.getAddress().replace(":", "");

            setCharacteristic();

            // A rejected record is not stored, and `refresh` is asked for that mac instead of
            // service setup.
            if (wrongIdps(iDPS)) {
                mBleComm.refresh(mac);
            } else {
                mapIdps.put(mac, iDPS);
                mBleComm.getService(mac, mBleUuid.BLE_SERVICE, mBleUuid.BLE_TRANSMIT, mBleUuid.BLE_RECEIVE, mBleUuid.BLE_IDPS_INFO);
            }
        }
    }

    /**
     * Does not connect by itself. It broadcasts the mac, with its colons, for a listener to decide
     * whether to call addScanDevice.
     */
    private void sendStarCNN(String mac){
        mIntent = new Intent(MSG_BLE_STARTCNN);
        mIntent.putExtra(MSG_BLE_DEVICEMAC, mac);
        mContext.sendBroadcast(mIntent);
    }

    /**
     * Picks the control type from the device name, or from the stored model number when the name
     * is null. It builds a new control, initialises it and stores it in the type's field,
     * replacing the previous one. The receiver files that field under a mac when the connected
     * broadcast arrives.
     */
    private void identify(BluetoothDevice device, String mac) {
        String name = device.getName();
        Log.i(TAG, "name:" + name);
        if (name == null) {
            IDPS idps = getIdps(mac);
            if (idps != null) {
                name = idps.getAccessoryModelNumber();
            }
        }

        // Without a name or model number the type cannot be chosen, so the link is dropped.
        if (name == null) {

            disconnect(mac);
        } else if (name.contains(BLE_AM3_NAME) || name.contains("AM3 11070")) {
            // Tested in this order, so "Activity" or "AM3 11070" yields AM3 before the AM3S test,
            // and "AM3S 11070" reaches the AM3S branch.
            mAm3Control = new Am3Control(mBaseComm, mContext, mac, "AM3");
            mAm3Control.init();
        } else if (name.contains(BLE_AM3S_NAME) || name.contains("AM3S 11070")) {

            mAm3sControl = new Am3sControl(mBaseComm, mContext, mac, "AM3S");
            mAm3sControl.init();
        } else if (name.contains(BLE_AM4_NAME) || name.contains("AM4 11070")) {

            mAm4Control = new Am4Control(mBaseComm, mContext, mac, "AM4");
            mAm4Control.init();
        } else if (name.contains(BLE_PO3_NAME) || name.contains("PO3 11070")) {
            mPo3Control = new Po3Control(mBaseComm, mContext, mac, "PO3");
            mPo3Control.init();
        } else if (name.contains(BLE_HS4_NAME) || name.contains("HS4 11070")) {
            mhs4Control = new Hs4Control(mBaseComm, mContext, mac, "HS4");
            mhs4Control.init();
        } else if (name.contains(BLE_BP3L_NAME) || name.contains("BP3L 11070")) {
            mBp3lControl = new Bp3lControl(mBaseComm, mContext, mac, "BP3L");
            mBp3lControl.init();
        } else if (name.contains(BLE_550BT_NAME)) {
            mBp550btControl = new Bp550BTControl(mBaseComm, mContext, mac, "550bt");
            mBp550btControl.init();
        } else {
            // An unrecognised name is only logged; the connection is left open with no control.
            Log.e(TAG, "没有此设备");
        }
    }

    /**
     * Expects the colon-free mac used as map keys throughout this class.
     */
    public void disconnect(String mac) {
        mBaseComm.disconnect(mac);
    }

    /**
     * Returns a record only after the read chain finished and `wrongIdps` accepted it; the entry
     * is removed on disconnect.
     */
    public IDPS getIdps(String mac) {
        return mapIdps.get(mac);
    }

    /**
     * Disconnects every AM3, AM3S and AM4 control, confirmed or staged, and empties those six
     * maps; other device types are left untouched.
     */
    public void disconnectAm() {
        for (Map.Entry<String, Am3Control> entryAm3Control : mapAm3Control.entrySet()) {
            entryAm3Control.getValue().disconnect();
        }
        mapAm3Control.clear();
        for (Map.Entry<String, Am3Control> entryAmControlTemp : mapAm3ControlTemp.entrySet()) {
            entryAmControlTemp.getValue().disconnect();
        }
        mapAm3ControlTemp.clear();

        for (Map.Entry<String, Am3sControl> entryAm3sControl : mapAm3sControl.entrySet()) {
            entryAm3sControl.getValue().disconnect();
        }
        mapAm3sControl.clear();
        for (Map.Entry<String, Am3sControl> entryAm3sControlTemp : mapAm3sControlTemp.entrySet()) {
            entryAm3sControlTemp.getValue().disconnect();
        }
        mapAm3sControlTemp.clear();
        for (Map.Entry<String, Am4Control> entryAm4Control : mapAm4Control.entrySet()) {
            entryAm4Control.getValue().disconnect();
        }
        mapAm4Control.clear();
        for (Map.Entry<String, Am4Control> entryAm4ControlTemp : mapAm4ControlTemp.entrySet()) {
            entryAm4ControlTemp.getValue().disconnect();
        }
        mapAm4ControlTemp.clear();
    }

    /**
     * For AM, HS4 and PO3 maps, entries whose control's `getCurrentMac` equals the key are kept;
     * all others are disconnected and removed. All BP3L and 550bt controls are disconnected and
     * cleared, while Continua controls are untouched. `ConcurrentHashMap` iteration tolerates the
     * removals made inside each loop.
     */
    public String disconnectBle() {
        String oldMac = null;
        for (Map.Entry<String, Am3Control> entryAm3Control : mapAm3Control.entrySet()) {
            if (entryAm3Control.getValue().getCurrentMac() != null
                    && entryAm3Control.getValue().getCurrentMac()
                    .equals(entryAm3Control.getKey())) {
                if (entryAm3Control.getValue().getCurrentMac() != null) {
                    oldMac = entryAm3Control.getValue().getCurrentMac();
                }
            } else {
                entryAm3Control.getValue().disconnect();
                mapAm3Control.remove(entryAm3Control.getKey());
            }
        }
        for (Map.Entry<String, Am3Control> entryAmControlTemp : mapAm3ControlTemp.entrySet()) {
            if (entryAmControlTemp.getValue().getCurrentMac() != null
                    && entryAmControlTemp.getValue().getCurrentMac()
                    .equals(entryAmControlTemp.getKey())) {
                if (entryAmControlTemp.getValue().getCurrentMac() != null) {
                    oldMac = entryAmControlTemp.getValue().getCurrentMac();
                }
            } else {
                entryAmControlTemp.getValue().disconnect();
                mapAm3ControlTemp.remove(entryAmControlTemp.getKey());
            }
        }

        for (Map.Entry<String, Am3sControl> entryAm3sControl : mapAm3sControl.entrySet()) {
            if (entryAm3sControl.getValue().getCurrentMac() != null
                    && entryAm3sControl.getValue().getCurrentMac()
                    .equals(entryAm3sControl.getKey())) {
                if (entryAm3sControl.getValue().getCurrentMac() != null) {
                    oldMac = entryAm3sControl.getValue().getCurrentMac();
                }
            } else {
                entryAm3sControl.getValue().disconnect();
                mapAm3sControl.remove(entryAm3sControl.getKey());
            }
        }
        for (Map.Entry<String, Am3sControl> entryAm3sControlTemp : mapAm3sControlTemp.entrySet()) {
            if (entryAm3sControlTemp.getValue().getCurrentMac() != null
                    && entryAm3sControlTemp.getValue().getCurrentMac()
                    .equals(entryAm3sControlTemp.getKey())) {
                if (entryAm3sControlTemp.getValue().getCurrentMac() != null) {
                    oldMac = entryAm3sControlTemp.getValue().getCurrentMac();
                }
            } else {
                entryAm3sControlTemp.getValue().disconnect();
                mapAm3sControlTemp.remove(entryAm3sControlTemp.getKey());
            }
        }


        for (Map.Entry<String, Am4Control> entryAm4Control : mapAm4Control.entrySet()) {
            if (entryAm4Control.getValue().getCurrentMac() != null
                    && entryAm4Control.getValue().getCurrentMac()
                    .equals(entryAm4Control.getKey())) {
                if (entryAm4Control.getValue().getCurrentMac() != null) {
                    oldMac = entryAm4Control.getValue().getCurrentMac();
                }
            } else {
                entryAm4Control.getValue().disconnect();
                mapAm4Control.remove(entryAm4Control.getKey());
            }
        }
        for (Map.Entry<String, Am4Control> entryAm4ControlTemp : mapAm4ControlTemp.entrySet()) {
            if (entryAm4ControlTemp.getValue().getCurrentMac() != null
                    && entryAm4ControlTemp.getValue().getCurrentMac()
                    .equals(entryAm4ControlTemp.getKey())) {
                if (entryAm4ControlTemp.getValue().getCurrentMac() != null) {
                    oldMac = entryAm4ControlTemp.getValue().getCurrentMac();
                }
            } else {
                entryAm4ControlTemp.getValue().disconnect();
                mapAm4ControlTemp.remove(entryAm4ControlTemp.getKey());
            }
        }

        for (Map.Entry<String, Hs4Control> entryHs4Control : mapHs4Control.entrySet()) {
            if (entryHs4Control.getValue().getCurrentMac() != null
                    && entryHs4Control.getValue().getCurrentMac().equals(entryHs4Control.getKey())) {
                if (entryHs4Control.getValue().getCurrentMac() != null) {
                    oldMac = entryHs4Control.getValue().getCurrentMac();
                }
            } else {
                entryHs4Control.getValue().disconnect();
                mapHs4Control.remove(entryHs4Control.getKey());
            }
        }

        for (Map.Entry<String, Po3Control> entryPo3Control : mapPo3Control.entrySet()) {
            if (entryPo3Control.getValue().getCurrentMac() != null
                    && entryPo3Control.getValue().getCurrentMac()
                    .equals(entryPo3Control.getKey())) {
                if (entryPo3Control.getValue().getCurrentMac() != null) {
                    oldMac = entryPo3Control.getValue().getCurrentMac();
                }
            } else {
                entryPo3Control.getValue().disconnect();
                mapPo3Control.remove(entryPo3Control.getKey());
            }
        }
        for (Map.Entry<String, Bp3lControl> entryBp3lControl : mapBp3lControl.entrySet()) {
            entryBp3lControl.getValue().disconnect();
        }
        mapBp3lControl.clear();
        for (Map.Entry<String, Bp550BTControl> entryBp550btControl : mapBp550btControl.entrySet()) {
            entryBp550btControl.getValue().disconnect();
        }
        mapBp550btControl.clear();
        // The mac of the last kept entry seen, with later maps overriding earlier ones, or null
        // when nothing was kept.
        return oldMac;
    }

    /**
     * A record counts as wrong when its protocol string is missing or does not start with "com.",
     * or when either version is missing. For example, protocol "com.example" with firmware "1.0"
     * and no hardware version returns true, so `getCharacteristic` refreshes instead of storing.
     */
    public boolean wrongIdps(IDPS idps) {
        boolean wrong = false;
        wrong = idps.getProtoclString() == null
                || !idps.getProtoclString().startsWith("com.") ? true : false;
        wrong = idps.getAccessoryFirmwareVersion() == null ? true : wrong;
        wrong = idps.getAccessoryHardwareVersion() == null ? true : wrong;
        return wrong;
    }


}
