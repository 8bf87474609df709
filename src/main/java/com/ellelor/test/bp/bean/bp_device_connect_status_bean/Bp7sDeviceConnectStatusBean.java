/*
 * Tracks one Bp7s device, named by the mac passed in, in a caller-owned map of controls. The map
 * and both listeners are updated as its connection state changes. On connect the control is taken
 * from the devices manager singleton, asked for its function info and put under the mac. On
 * disconnect that entry is removed and the control disconnected. Each handler returns the very map
 * it was given.
 */
package com.ellelor.test.bp.bean.bp_device_connect_status_bean;

import com.ellelor.communication.control.Bp7sControl;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.test.bp.callback.BpDeviceListener;
import com.ellelor.test.bp.callback.BpGuideListener;

import java.util.Iterator;
import java.util.Map;

public class Bp7sDeviceConnectStatusBean extends BpBaseConnectStatusBean{
    private Map<String, Bp7sControl> bp7sMaps;
    private String mac;
    private String deviceType;
    private BpDeviceListener bpDeviceListener;
    private BpGuideListener bpGuideListener;

    public Bp7sDeviceConnectStatusBean(Map<String, Bp7sControl> bp7sMaps, String mac, String deviceType, BpDeviceListener bpDeviceListener, BpGuideListener bpGuideListener) {
        this.bp7sMaps = bp7sMaps;
        this.mac = mac;
        this.deviceType = deviceType;
        this.bpDeviceListener = bpDeviceListener;
        this.bpGuideListener = bpGuideListener;
    }

    @Override
    public <K, V> Map<K, V> handleDeviceStatusConnected() {
        // When the manager returns null nothing is stored, yet both connect callbacks are still
        // made.
        Bp7sControl bp7sControl = iHealthDevicesManager.getInstance().getBp7sControl(mac);
        if (bp7sControl != null) {
            bp7sControl.getFunctionInfo();
            bp7sMaps.put(mac, bp7sControl);
        }

        doOnDeviceConnectedCallBack(deviceType, mac);

        return (Map<K, V>) bp7sMaps;
    }

    @Override
    public <K, V> Map<K, V> handleDeviceStatusDisconnect() {
        Iterator<Map.Entry<String, Bp7sControl>> iterator = bp7sMaps.entrySet()
                .iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Bp7sControl> entry = iterator.next();
            String mac = entry.getKey();
            Bp7sControl control = entry.getValue();
            // this.mac is the device being handled, while the local mac is the entry's key. The
            // field must be non-null for this call.
            if (this.mac.equals(mac)) {
                // Removal goes through the iterator so the loop stays valid while the map changes.
                iterator.remove();
                if (control != null) {
                    control.disconnect();
                }
            }
        }

        // Only the device listener hears of a disconnect.
        doOnDeviceDisconnectedCallback();
        return (Map<K, V>) bp7sMaps;
    }

    @Override
    public void handleDeviceStatusConnectedFail() {

    }

    @Override
    public void handleDeviceStatusConnecting() {

    }

    private void doOnDeviceConnectedCallBack(String deviceType, String mac) {
        if (bpDeviceListener != null) {
            bpDeviceListener.onDeviceConnected();
        }

        if (bpGuideListener != null) {
            bpGuideListener.onDeviceConnected(mac, deviceType);
        }
    }

    private void doOnDeviceDisconnectedCallback() {
        if (bpDeviceListener != null) {
            bpDeviceListener.onDeviceDisconnected();
        }
    }
}
