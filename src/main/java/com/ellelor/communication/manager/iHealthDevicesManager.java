/*
 * Runs discovery, connection and one control per device as a single instance that is also the
 * radio's callback. A scan maps each advertised name to a type through NAMES, filters it by the
 * current DiscoveryTypeEnum and reports hits, and a 10-second timer ends it. connectDevice allows
 * one Bluetooth connection at a time. After service discovery the identity characteristics are
 * read one after another, then the data service is obtained and the type's control made, which
 * moves the mac from the connecting fields into connectedTypes, controls and idpsMap. HS5 Wi-Fi
 * scales are handed to iHealthWifiDeviceManager, and every callback call is posted to the main
 * looper.
 */
package com.ellelor.communication.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ellelor.communication.base.ble.AndroidBle;
import com.ellelor.communication.base.ble.BleComm;
import com.ellelor.communication.base.ble.BleConfig;
import com.ellelor.communication.base.ble.BtleCallback;
import com.ellelor.communication.base.comm.BaseComm;
import com.ellelor.communication.control.*;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's entry to its devices: discovery, connection, one control per connected device and the
 * callbacks the app registers. Devices are found and reached through a BleComm radio: AndroidBle,
 * or the class named by the system property "ihealth.radio" (made with (Context, BtleCallback)).
 * A connection reads the device's identity, opens its data service, then makes its control.
 */
public class iHealthDevicesManager implements BtleCallback {

    /**
     * Passed as status to onDeviceConnectionStateChange. connectDevice posts CONNECTING, and
     * onServicesObtain or the HS5 path posts CONNECTED.
     */
    public static final int DEVICE_STATE_CONNECTING = 0;
    public static final int DEVICE_STATE_CONNECTED = 1;
    /**
     * Posted when a connected mac drops, or when disconnectDevice ends a Wi-Fi scale.
     */
    public static final int DEVICE_STATE_DISCONNECTED = 2;
    /**
     * Posted when the mac still being connected drops before its control was stored.
     */
    public static final int DEVICE_STATE_CONNECTIONFAIL = 3;
    /**
     * Milliseconds: scanTimeout runs this long after the latest startDiscovery, stops the scan and
     * sends onScanFinish.
     */
    private static final long SCAN_PERIOD = 10000;

    /** Advertised name parts and the device type they stand for, longest first. */
    private static final String[][] NAMES = {
            {"BP3L", "BP3L"}, {"BP3M", "BP3M"}, {"BP5S", "BP5S"}, {"BP5", "BP5"}, {"BP7S", "BP7S"}, {"BP7", "BP7"},
            {"550BT", "KN-550BT"}, {"KD-926", "KD-926"}, {"KD926", "KD-926"}, {"KD-723", "KD-723"}, {"KD723", "KD-723"},
            {"HS2S", "HS2S"}, {"HS2", "HS2"}, {"HS3", "HS3"}, {"HS4S", "HS4S"}, {"HS4", "HS4"}, {"Body Scale", "HS4"},
            {"HS5", "HS5BT"}, {"PO3", "PO3"}, {"Pulse", "PO3"}, {"TS28B", "TS28B"}, {"AM3S", "AM3S"}, {"AM3", "AM3"},
            {"Activity", "AM3"}, {"AM4", "AM4"}, {"AM5", "AM5"}};

    /**
     * Made eagerly; the private constructor leaves getInstance as the only way to reach it.
     */
    private static final iHealthDevicesManager INSTANCE = new iHealthDevicesManager();

    private Context mContext;
    /**
     * Null until init succeeds. While it is null, discovery, connect and disconnect do nothing or
     * return false.
     */
    private BleComm mRadio;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by the id registerClientCallback returned. The concurrent map lets the main thread
     * iterate while callbacks are added or removed elsewhere without a
     * ConcurrentModificationException.
     */
    private final Map<Integer, iHealthDevicesCallback> callbacks = new ConcurrentHashMap<Integer, iHealthDevicesCallback>();
    /**
     * Ids start at 1 and grow by one per registration, so an id is not handed out twice.
     */
    private int nextCallbackId = 1;
    /**
     * Non-null only while a discovery runs. It is both the running flag and the filter for scan
     * results.
     */
    private DiscoveryTypeEnum discoveryType;
    private final Map<String, String> scannedTypes = new ConcurrentHashMap<String, String>();
    /**
     * Colon-free mac to type of each fully connected device. An entry makes connectDevice refuse
     * that mac.
     */
    private final Map<String, String> connectedTypes = new ConcurrentHashMap<String, String>();
    private final Map<String, Object> controls = new ConcurrentHashMap<String, Object>();
    private final Map<String, IDPS> idpsMap = new ConcurrentHashMap<String, IDPS>();
    /**
     * Set by connectDevice and cleared when the control is stored, the radio refuses, or the link
     * drops. While it is set, any other connectDevice returns false.
     */
    private String connectingMac;
    private String connectingType;
    private IDPS connectingIdps;
    /**
     * The uuid set chosen from the discovered services, with uuidIndex pointing at the next
     * identity characteristic to read.
     */
    private BleConfig.BleUuid connectingUuids;
    private int uuidIndex;
    /**
     * Null when init got a file level of 0, which turns off log and makes getSDKLogPathList empty.
     */
    private File logDir;

    private final Runnable scanTimeout = new Runnable() {
        @Override
        public void run() {
            // stopDiscovery runs first, so isDiscovering is already false when onScanFinish
            // arrives.
            stopDiscovery();
            for (iHealthDevicesCallback callback : callbacks.values()) {
                callback.onScanFinish();
            }
        }
    };

    private iHealthDevicesManager() {
    }

    public static iHealthDevicesManager getInstance() {
        return INSTANCE;
    }

    /**
     * Makes the radio the setting names (kept while the setting stays the same); the two levels are
     * the log levels of the original interface: a file level above 0 keeps the communication log
     * (connections and what the devices answered) in files of the app, one an hour.
     */
    public synchronized void init(Context context, int logLevel, int fileLevel) {
        // Without the property the radio is AndroidBle; otherwise the named class must have a
        // public (Context, BtleCallback) constructor.
        String radio = System.getProperty("ihealth.radio");
        String wanted = radio == null ? AndroidBle.class.getName() : radio;
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        // Set before the early return, so a repeated init can switch file logging on or off while
        // keeping the radio it already has.
        logDir = fileLevel > 0 ? new File(app.getFilesDir(), "devicelog") : null;
        // Same radio class as before: the existing radio and context are kept.
        if (mRadio != null && mRadio.getClass().getName().equals(wanted)) {
            return;
        }
        mContext = app;
        try {
            mRadio = radio == null ? new AndroidBle(mContext, this)
                    : (BleComm) Class.forName(radio).getConstructor(Context.class, BtleCallback.class)
                    .newInstance(mContext, this);
        } catch (ReflectiveOperationException e) {
            // A missing class or constructor, or one that throws, ends init with this exception
            // and leaves the previous radio in place.
            throw new IllegalStateException("radio " + radio, e);
        }
    }

    public int registerClientCallback(iHealthDevicesCallback callback) {
        int id = nextCallbackId++;
        callbacks.put(id, callback);
        return id;
    }

    public void unRegisterClientCallback(int id) {
        callbacks.remove(id);
    }

    public void startDiscovery(DiscoveryTypeEnum type) {
        if (mRadio == null) {
            return;
        }
        discoveryType = type;
        // Removing first restarts the 10-second window when discovery is started again during a
        // scan.
        mHandler.removeCallbacks(scanTimeout);
        mHandler.postDelayed(scanTimeout, SCAN_PERIOD);
        mRadio.scan(true);
        // True for HS5_WIFI and All, so both of them also start the local-network search.
        if (type.accepts("HS5")) { // Wi-Fi scales answer the search on the local network
            iHealthWifiDeviceManager.getInstance().init(mContext, 0);
            iHealthWifiDeviceManager.getInstance().startUDPSearchTimer();
        }
    }

    public void stopDiscovery() {
        mHandler.removeCallbacks(scanTimeout);
        // The radio is told to stop only when a discovery ran, but the Wi-Fi search timer is
        // stopped every time.
        if (discoveryType != null && mRadio != null) {
            mRadio.scan(false);
        }
        discoveryType = null;
        iHealthWifiDeviceManager.getInstance().stopUdpSearchTimer();
    }

    /** A Wi-Fi scale answered the local search. */
    void onWifiScale(final String mac) {
        // Read once, so a stopDiscovery between the check and the use can't change the filter.
        DiscoveryTypeEnum filter = discoveryType;
        if (filter != null && filter.accepts("HS5")) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (iHealthDevicesCallback callback : callbacks.values()) {
                        // Wi-Fi answers carry no signal strength, so every one reports -50 and no
                        // manufacturer data.
                        callback.onScanDevice(mac, "HS5", -50, null);
                    }
                }
            });
        }
    }

    public boolean isDiscovering() {
        return discoveryType != null;
    }

    /** Connects a scanned device; one connection is made at a time. */
    public synchronized boolean connectDevice(String userName, String mac, String type) {
        // Refused when there is no radio, another connection is under way, or the mac is already
        // connected.
        if (mRadio == null || connectingMac != null || connectedTypes.containsKey(mac)) {
            return false;
        }
        stopDiscovery();
        // Needs the Wi-Fi search to have made the scale's control. No CONNECTING state is posted,
        // only CONNECTED.
        if ("HS5".equals(type)) { // a Wi-Fi scale the search found is reached at once
            if (iHealthWifiDeviceManager.getInstance().getHs5Control(mac) == null) {
                return false;
            }
            connectedTypes.put(mac, type);
            postState(mac, type, DEVICE_STATE_CONNECTED, 0);
            return true;
        }
        connectingMac = mac;
        // The CONNECTING state below still carries the caller's type, for example "Push", while
        // later states carry "KD-723".
        connectingType = "Push".equals(type) ? "KD-723" : type; // the app's name for a KD-723
        connectingIdps = new IDPS();
        connectingIdps.setDeviceMac(mac);
        if (!mRadio.connectDevice(mac)) {
            // Cleared so the failed attempt doesn't block the next connectDevice.
            connectingMac = null;
            return false;
        }
        postState(mac, type, DEVICE_STATE_CONNECTING, 0);
        return true;
    }

    public void disconnectDevice(String mac, String type) {
        // Decides by the stored type. A Wi-Fi scale gets DISCONNECTED at once, while a Bluetooth
        // device's state comes later through onConnectionStateChange.
        if ("HS5".equals(connectedTypes.get(mac))) {
            connectedTypes.remove(mac);
            iHealthWifiDeviceManager.getInstance().disconnect(mac);
            postState(mac, "HS5", DEVICE_STATE_DISCONNECTED, 0);
        } else if (mRadio != null) {
            mRadio.getBaseComm().disconnect(mac);
        }
    }

    public void destroy() {
        stopDiscovery();
        // The concurrent map lets the HS5 branch remove entries while this loop runs.
        for (String mac : connectedTypes.keySet()) {
            disconnectDevice(mac, connectedTypes.get(mac));
        }
    }

    // ---- what the radio reports ----

    @Override
    public void onScanResult(BluetoothDevice device, int rssi, String scanRecord) {
        String name = device.getName();
        // Without a name, it takes the text after the 12-character "mDeviceName=" up to the next
        // comma or "]". For example "...mDeviceName=BP5S 12, ..." gives "BP5S 12".
        if (name == null && scanRecord != null && scanRecord.contains("mDeviceName=")) {
            name = scanRecord.substring(scanRecord.indexOf("mDeviceName=") + 12).split("[,\\]]")[0];
        }
        String type = typeOfName(name);
        DiscoveryTypeEnum filter = discoveryType;
        // Unknown names, results arriving with no discovery running, and types the filter rejects
        // are dropped.
        if (type == null || filter == null || !filter.accepts(type)) {
            return;
        }
        // "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF", the form every map here is keyed with.
        final String mac = device.getAddress().replace(":", "");
        scannedTypes.put(mac, type);
        final String t = type;
        final int r = rssi;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (iHealthDevicesCallback callback : callbacks.values()) {
                    callback.onScanDevice(mac, t, r, null);
                }
            }
        });
    }

    /**
     * The first NAMES entry contained in the name wins, so the order matters: "BP5S 01" hits BP5S
     * before BP5, and "Body Scale" maps to HS4. Returns null for null or unmatched names.
     */
    static String typeOfName(String name) {
        if (name == null) {
            return null;
        }
        for (String[] n : NAMES) {
            if (name.contains(n[0])) {
                return n[1];
            }
        }
        return null;
    }

    @Override
    public void onConnectionStateChange(BluetoothDevice device, int status, int newState) {
        String mac = device.getAddress().replace(":", "");
        // Only disconnections are handled here; the connection itself advances through
        // onServicesDiscovered.
        if (newState != BluetoothProfile.STATE_DISCONNECTED) {
            return;
        }
        // Removing the type, control and identity first means no getter returns the dropped device
        // once its state is posted.
        String type = connectedTypes.remove(mac);
        Object control = controls.remove(mac);
        if (control instanceof BaseControl) {
            ((BaseControl) control).linkGone();
        }
        idpsMap.remove(mac);
        if (type != null) {
            postState(mac, type, DEVICE_STATE_DISCONNECTED, 0);
        } else if (mac.equals(connectingMac)) {
            String t = connectingType;
            connectingMac = null;
            postState(mac, t, DEVICE_STATE_CONNECTIONFAIL, 0);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothDevice device, List<UUID> uuids, int status) {
        // Resetting the index starts the chain of identity reads from the first uuid.
        connectingUuids = BleConfig.getUuidString(uuids);
        uuidIndex = 0;
        readNextIdps();
    }

    /**
     * Every read result calls this again through onCharacteristicRead, so reads go one at a time.
     * With an empty list it goes straight to obtaining the data service.
     */
    private void readNextIdps() {
        if (uuidIndex < connectingUuids.listUuid.size()) {
            // Post-increment: the next call reads the following uuid.
            mRadio.Obtain(connectingMac, UUID.fromString(connectingUuids.BLE_IDPS_INFO),
                    UUID.fromString(connectingUuids.listUuid.get(uuidIndex++)));
        } else {
            mRadio.getService(connectingMac, connectingUuids.BLE_SERVICE, connectingUuids.BLE_TRANSMIT,
                    connectingUuids.BLE_RECEIVE, connectingUuids.BLE_IDPS_INFO);
        }
    }

    @Override
    public void onCharacteristicRead(byte[] value, UUID charUuid, int status) {
        // No bytes gives null. Trimming drops the padding and whitespace around the text.
        String text = value == null ? null : new String(value, StandardCharsets.UTF_8).trim();
        String uuid = charUuid.toString();
        BleConfig.BleUuid u = connectingUuids;
        if (uuid.equals(u.PROTOCOL_STRING)) {
            connectingIdps.setProtoclString(text);
        } else if (uuid.equals(u.ACCESSORY_NAME)) {
            connectingIdps.setAccessoryName(text);
        } else if (uuid.equals(u.ACCESSORY_FIRMWARE_VERSION)) {
            connectingIdps.setAccessoryFirmwareVersion(text);
        } else if (uuid.equals(u.ACCESSORY_HARDWARE_VERSION)) {
            connectingIdps.setAccessoryHardwareVersion(text);
        } else if (uuid.equals(u.ACCESSORY_MANUFA)) {
            connectingIdps.setAccessoryManufaturer(text);
        } else if (uuid.equals(u.ACCESSORY_MODEL)) {
            connectingIdps.setAccessoryModelNumber(text);
        } else if (uuid.equals(u.ACCESSORY_SERIAL)) {
            connectingIdps.setAccessorySerialNumber(text);
        }
        // Runs whatever the status or uuid, so an unmatched or failed read still moves the chain
        // on.
        readNextIdps();
    }

    @Override
    public void onServicesObtain() {
        String mac = connectingMac;
        String type = connectingType;
        // Nothing is connecting, for example after the link already dropped.
        if (mac == null) {
            return;
        }
        Object control = createControl(mRadio.getBaseComm(), mac, type);
        if (control == null) {
            // a type this app has no control for: it can't be used
            mRadio.getBaseComm().disconnect(mac);
            return;
        }
        // The maps are filled before the state is posted, so a callback that sees CONNECTED finds
        // the control and identity.
        idpsMap.put(mac, connectingIdps);
        controls.put(mac, control);
        connectedTypes.put(mac, type);
        connectingMac = null;
        postState(mac, type, DEVICE_STATE_CONNECTED, 0);
    }

    @Override
    public void onCharacteristicChanged(BluetoothDevice device, byte[] value) {
    }

    /**
     * Maps the type string to its control class and calls init before the control is stored.
     * Unknown types, including the Wi-Fi "HS5", give null.
     */
    private Object createControl(BaseComm comm, String mac, String type) {
        BaseControl control;
        switch (type) {
            case "BP3L": control = new Bp3lControl(comm, mContext, mac, type); break;
            case "BP3M": control = new Bp3mControl(comm, mContext, mac, type); break;
            case "BP5": control = new Bp5Control(comm, mContext, mac, type); break;
            case "BP5S": control = new Bp5sControl(comm, mContext, mac, type); break;
            case "BP7": control = new Bp7Control(comm, mContext, mac, type); break;
            case "BP7S": control = new Bp7sControl(comm, mContext, mac, type); break;
            case "KN-550BT": control = new Bp550BTControl(comm, mContext, mac, type); break;
            case "KD-723": control = new Bp723Control(comm, mContext, mac, type); break;
            case "KD-926": control = new Bp926Control(comm, mContext, mac, type); break;
            case "HS2": control = new Hs2Control(comm, mContext, mac, type); break;
            case "HS2S": control = new Hs2sControl(comm, mContext, mac, type); break;
            case "HS3": control = new Hs3Control(comm, mContext, mac, type); break;
            case "HS4": control = new Hs4Control(comm, mContext, mac, type); break;
            case "HS4S": control = new Hs4sControl(comm, mContext, mac, type); break;
            case "HS5BT": control = new Hs5ControlForBt(comm, mContext, mac, type); break;
            case "PO3": control = new Po3Control(comm, mContext, mac, type); break;
            case "TS28B": control = new TS28BControl(comm, mContext, mac, type); break;
            case "AM3": control = new Am3Control(comm, mContext, mac, type); break;
            case "AM3S": control = new Am3sControl(comm, mContext, mac, type); break;
            case "AM4": control = new Am4Control(comm, mContext, mac, type); break;
            case "AM5": control = new Am5Control(comm, mContext, mac, type); break;
            default: return null;
        }
        control.init();
        return control;
    }

    /**
     * Logged at once, then delivered on the main thread to every callback registered at delivery
     * time, without manufacturer data.
     */
    private void postState(final String mac, final String type, final int state, final int errorId) {
        log(mac + " " + type + " state " + state);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (iHealthDevicesCallback callback : callbacks.values()) {
                    callback.onDeviceConnectionStateChange(mac, type, state, errorId, null);
                }
            }
        });
    }

    /** Called by the controls with what their device answered. */
    public void onDeviceNotify(final String mac, final String type, final String action, final String message) {
        // Every device answer goes to the hourly log when file logging is on.
        log(mac + " " + type + " " + action + " " + message);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (iHealthDevicesCallback callback : callbacks.values()) {
                    callback.onDeviceNotify(mac, type, action, message);
                }
            }
        });
    }

    // ---- what the app reads ----

    /** The control of a connected device, whatever its type. */
    public BaseControl getControl(String mac) {
        // Passing BaseControl.class skips the exact-class check in control, so any stored control
        // is returned.
        return control(mac, BaseControl.class);
    }

    public IDPS getIdps(String mac) {
        return idpsMap.get(mac);
    }

    /** The identity as JSON (accessoryname, firmwareversion ...), "" when the device isn't connected. */
    public String getDevicesIDPS(String mac) {
        // No entry means not connected, since the identity is stored only with the control and
        // removed on disconnect.
        IDPS idps = idpsMap.get(mac);
        if (idps == null) {
            return "";
        }
        try {
            // org.json drops a key whose value is null, so fields that were never read are missing
            // from the text.
            return new JSONObject().put("protocolstring", idps.getProtoclString())
                    .put("accessoryname", idps.getAccessoryName())
                    .put("firmwareversion", idps.getAccessoryFirmwareVersion())
                    .put("hardwareversion", idps.getAccessoryHardwareVersion())
                    .put("manufacture", idps.getAccessoryManufaturer())
                    .put("modenumber", idps.getAccessoryModelNumber())
                    .put("serialnumber", idps.getAccessorySerialNumber()).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /** Adds a line to this hour's log file, named yyyy-MM-dd-HH_devices.log as the log readers sort them. */
    private synchronized void log(String line) {
        // The folder is made on first use. If it can't be made, the line is dropped quietly.
        if (logDir == null || (!logDir.isDirectory() && !logDir.mkdirs())) {
            return;
        }
        Date now = new Date();
        // A line written at 14:05 goes to the file ending in "-14_devices.log" of that day.
        File file = new File(logDir, new SimpleDateFormat("yyyy-MM-dd-HH", Locale.US).format(now) + "_devices.log");
        // Opened in append mode and closed after each line, so nothing stays buffered between
        // calls.
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            out.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + line + "\n");
        } catch (IOException e) {
            // A failed write only reaches logcat; the caller never learns of it.
            android.util.Log.e("iHealthDevicesManager", "log: " + e);
        }
    }

    /** The paths of the communication log files. */
    public List<String> getSDKLogPathList() {
        List<String> paths = new ArrayList<String>();
        // No log folder, or one that can't be listed, gives an empty list.
        File[] files = logDir == null ? null : logDir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            paths.add(files[i].getAbsolutePath());
        }
        return paths;
    }

    /** The macs of the connected devices of a type. */
    public List<String> getDevicesOfType(String type) {
        return devices(type);
    }

    private List<String> devices(String type) {
        List<String> list = new ArrayList<String>();
        for (Map.Entry<String, String> e : connectedTypes.entrySet()) {
            // An exact match on the stored type, so getDevicesOfType("HS5") lists Wi-Fi scales
            // connected through connectDevice, and "HS5BT" lists Bluetooth ones.
            if (e.getValue().equals(type)) {
                list.add(e.getKey());
            }
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    private <T> T control(String mac, Class<T> c) {
        // A null mac gives null without touching the map.
        Object o = mac == null ? null : controls.get(mac);
        // A control is looked up by its own type: an AM4 control is no answer to getAm3Control.
        return o != null && (o.getClass() == c || c == BaseControl.class) ? (T) o : null;
    }

    public List<String> getBp3lDevices() { return devices("BP3L"); }
    public List<String> getBp3mDevices() { return devices("BP3M"); }
    public List<String> getBp5Devices() { return devices("BP5"); }
    public List<String> getBp5sDevices() { return devices("BP5S"); }
    public List<String> getBp7Devices() { return devices("BP7"); }
    public List<String> getBp7sDevices() { return devices("BP7S"); }
    public List<String> getBp550BTDevices() { return devices("KN-550BT"); }
    public List<String> getBp723Devices() { return devices("KD-723"); }
    public List<String> getBp926Devices() { return devices("KD-926"); }
    public List<String> getHs2Devices() { return devices("HS2"); }
    public List<String> getHs2sDevices() { return devices("HS2S"); }
    public List<String> getHs3Devices() { return devices("HS3"); }
    public List<String> getHs4Devices() { return devices("HS4"); }
    public List<String> getHs4sDevices() { return devices("HS4S"); }
    public List<String> getPo3Devices() { return devices("PO3"); }
    public List<String> getTS28BDevices() { return devices("TS28B"); }
    public List<String> getAm3Devices() { return devices("AM3"); }
    public List<String> getAm3sDevices() { return devices("AM3S"); }
    public List<String> getAm4Devices() { return devices("AM4"); }
    public List<String> getAm5Devices() { return devices("AM5"); }

    public int getHs5Number() {
        // Counted by the Wi-Fi manager, not from the connected devices here.
        return iHealthWifiDeviceManager.getInstance().getHs5Num();
    }

    public Bp3lControl getBp3lControl(String mac) { return control(mac, Bp3lControl.class); }
    public Bp3mControl getBp3mControl(String mac) { return control(mac, Bp3mControl.class); }
    public Bp5Control getBp5Control(String mac) { return control(mac, Bp5Control.class); }
    public Bp5sControl getBp5sControl(String mac) { return control(mac, Bp5sControl.class); }
    public Bp7Control getBp7Control(String mac) { return control(mac, Bp7Control.class); }
    public Bp7sControl getBp7sControl(String mac) { return control(mac, Bp7sControl.class); }
    public Bp550BTControl getBp550BTControl(String mac) { return control(mac, Bp550BTControl.class); }
    public Bp723Control getBp723Control(String mac) { return control(mac, Bp723Control.class); }
    public Bp926Control getBp926Control(String mac) { return control(mac, Bp926Control.class); }
    public Hs2Control getHs2Control(String mac) { return control(mac, Hs2Control.class); }
    public Hs2sControl getHs2sControl(String mac) { return control(mac, Hs2sControl.class); }
    public Hs3Control getHs3Control(String mac) { return control(mac, Hs3Control.class); }
    public Hs4Control getHs4Control(String mac) { return control(mac, Hs4Control.class); }
    public Hs4sControl getHs4sControl(String mac) { return control(mac, Hs4sControl.class); }
    public Hs5ControlForBt getHs5ControlForBt(String mac) { return control(mac, Hs5ControlForBt.class); }
    public Po3Control getPo3Control(String mac) { return control(mac, Po3Control.class); }
    public TS28BControl getTS28BControl(String mac) { return control(mac, TS28BControl.class); }
    public Am3Control getAm3Control(String mac) { return control(mac, Am3Control.class); }
    public Am3sControl getAm3sControl(String mac) { return control(mac, Am3sControl.class); }
    public Am4Control getAm4Control(String mac) { return control(mac, Am4Control.class); }
    public Am5Control getAm5Control(String mac) { return control(mac, Am5Control.class); }

    /** The Wi-Fi HS5 control of that mac, if the Wi-Fi search found it. */
    public Hs5Control getHs5Control(String mac) {
        // Read from the Wi-Fi manager, so it can return a control before connectDevice marked the
        // scale connected.
        return iHealthWifiDeviceManager.getInstance().getHs5Control(mac);
    }
}
