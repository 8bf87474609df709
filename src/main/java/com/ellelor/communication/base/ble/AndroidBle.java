/*
 * Drives BLE scanning and GATT connections, keeping three maps keyed by the colon-free uppercase
 * mac: the open BluetoothGatt, the transmit characteristic and the protocol that parses
 * notifications. connectDevice opens a gatt, and on connection the callback starts service
 * discovery and reports the service UUIDs. The caller then calls getService, which picks the
 * transmit and receive characteristics and enables notifications by writing the descriptor. That
 * write's callback fires onServicesObtain. After that, sendData writes to the transmit
 * characteristic, and each notification goes to mCallback and to the registered protocol. A
 * disconnect event clears the device's entries and closes its gatt.
 */
package com.ellelor.communication.base.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import com.ellelor.communication.base.comm.BaseComm;
import com.ellelor.communication.ins.BaseCommProtocol;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * BLE radio over the Android GATT client. Macs are kept without colons.
 */
@SuppressLint("MissingPermission")
public class AndroidBle implements BleComm, BaseComm {

    /**
     * Standard Client Characteristic Configuration descriptor, written in getService to switch on
     * notifications.
     */
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private final Context mContext;
    private final BtleCallback mCallback;
    private final BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Concurrent maps, because GATT callbacks read and remove entries while callers add them.
     */
    private final Map<String, BluetoothGatt> gatts = new ConcurrentHashMap<String, BluetoothGatt>();
    private final Map<String, BluetoothGattCharacteristic> transmits = new ConcurrentHashMap<String, BluetoothGattCharacteristic>();
    private final Map<String, BaseCommProtocol> protocols = new ConcurrentHashMap<String, BaseCommProtocol>();

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // The scan record is passed on as its toString text, or null when the result has none.
            mCallback.onScanResult(result.getDevice(), result.getRssi(),
                    result.getScanRecord() == null ? null : result.getScanRecord().toString());
        }
    };

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            mCallback.onConnectionStateChange(gatt.getDevice(), status, newState);
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Service discovery starts on every connection; its result arrives in
                // onServicesDiscovered.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                String mac = key(gatt.getDevice().getAddress());
                // The identity check stops a late disconnect from an old gatt, already replaced by
                // connectDevice, from removing the new connection's entries. The old gatt is still
                // closed below.
                if (gatts.get(mac) == gatt) {
                    gatts.remove(mac);
                    transmits.remove(mac);
                    protocols.remove(mac);
                }
                gatt.close();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            List<UUID> uuids = new ArrayList<UUID>();
            for (BluetoothGattService service : gatt.getServices()) {
                uuids.add(service.getUuid());
            }
            mCallback.onServicesDiscovered(gatt.getDevice(), uuids, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
            mCallback.onCharacteristicRead(c.getValue(), c.getUuid(), status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Fires for any descriptor write, whatever its status.
            mCallback.onServicesObtain();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic c) {
            String mac = key(gatt.getDevice().getAddress());
            // The raw value reaches mCallback before the registered protocol parses it. With no
            // protocol registered, only mCallback sees it.
            mCallback.onCharacteristicChanged(gatt.getDevice(), c.getValue());
            BaseCommProtocol protocol = protocols.get(mac);
            if (protocol != null) {
                protocol.unPackageData(c.getValue());
            }
        }
    };

    public AndroidBle(Context context, BtleCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    /**
     * Example: "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF", the form used for all map keys.
     */
    private static String key(String mac) {
        return mac.replace(":", "").toUpperCase();
    }

    /**
     * Example: "aabbccddeeff" becomes "AA:BB:CC:DD:EE:FF". Colon-free input must have an even
     * length, or append throws IndexOutOfBoundsException.
     */
    private static String address(String mac) {
        if (mac.contains(":")) {
            return mac.toUpperCase();
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mac.length(); i += 2) {
            sb.append(i == 0 ? "" : ":").append(mac, i, i + 2);
        }
        return sb.toString().toUpperCase();
    }

    @Override
    public void scan(boolean start) {
        // Returns without scanning when there is no adapter or no LE scanner.
        if (mAdapter == null || mAdapter.getBluetoothLeScanner() == null) {
            return;
        }
        if (start) {
            mAdapter.getBluetoothLeScanner().startScan(scanCallback);
        } else {
            mAdapter.getBluetoothLeScanner().stopScan(scanCallback);
        }
    }

    @Override
    public boolean connectDevice(String mac) {
        if (mAdapter == null) {
            return false;
        }
        // An earlier gatt for the same mac is removed and closed with its transmit characteristic.
        // Its registered protocol is kept.
        BluetoothGatt old = gatts.remove(key(mac));
        if (old != null) {
            transmits.remove(key(mac));
            old.close();
        }
        BluetoothDevice device = mAdapter.getRemoteDevice(address(mac));
        // autoConnect is false, so this is a direct connection attempt.
        BluetoothGatt gatt = device.connectGatt(mContext, false, gattCallback);
        if (gatt == null) {
            return false;
        }
        gatts.put(key(mac), gatt);
        return true;
    }

    @Override
    public BaseComm getBaseComm() {
        return this;
    }

    @Override
    public void refresh(String mac) {
        // Refresh only disconnects; the entries go when the disconnect callback arrives.
        disconnect(mac);
    }

    @Override
    public void commandClearCache() {
        // Drops every entry without disconnecting or closing the gatts.
        gatts.clear();
        transmits.clear();
        protocols.clear();
    }

    @Override
    public boolean Obtain(String mac, UUID service, UUID characteristic) {
        BluetoothGatt gatt = gatts.get(key(mac));
        if (gatt == null || gatt.getService(service) == null
                || gatt.getService(service).getCharacteristic(characteristic) == null) {
            return false;
        }
        return gatt.readCharacteristic(gatt.getService(service).getCharacteristic(characteristic));
    }

    @Override
    public boolean getService(String mac, String service, String transmit, String receive, String idps) {
        BluetoothGatt gatt = gatts.get(key(mac));
        BluetoothGattService s = gatt == null ? null : gatt.getService(UUID.fromString(service));
        if (s == null) {
            return false;
        }
        // Stored even when the transmit characteristic is absent; sendData then does nothing for
        // this mac.
        transmits.put(key(mac), s.getCharacteristic(UUID.fromString(transmit)));
        BluetoothGattCharacteristic rx = s.getCharacteristic(UUID.fromString(receive));
        // Precondition: the receive characteristic and its descriptor must exist, since both are
        // used without a null check.
        gatt.setCharacteristicNotification(rx, true);
        BluetoothGattDescriptor d = rx.getDescriptor(CCC);
        d.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        // true only means the write started; completion comes through onDescriptorWrite.
        return gatt.writeDescriptor(d);
    }

    @Override
    public void sendData(String mac, byte[] data) {
        BluetoothGatt gatt = gatts.get(key(mac));
        BluetoothGattCharacteristic tx = transmits.get(key(mac));
        if (gatt != null && tx != null) {
            tx.setValue(data);
            // Does nothing unless the device is connected and getService has stored a transmit
            // characteristic.
            gatt.writeCharacteristic(tx);
        }
    }

    @Override
    public void addCommNotify(String mac, BaseCommProtocol protocol) {
        // Registration does not need a live connection; the entry is cleared on disconnect or
        // commandClearCache.
        protocols.put(key(mac), protocol);
    }

    @Override
    public void disconnect() {
        for (BluetoothGatt gatt : gatts.values()) {
            // Only asks each gatt to disconnect; the map entries are removed and each gatt is
            // closed when its STATE_DISCONNECTED callback arrives.
            gatt.disconnect();
        }
    }

    @Override
    public void disconnect(String mac) {
        BluetoothGatt gatt = gatts.get(key(mac));
        if (gatt != null) {
            gatt.disconnect();
        }
    }
}
