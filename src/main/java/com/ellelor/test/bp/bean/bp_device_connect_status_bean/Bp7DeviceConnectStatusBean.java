/*
 * Handles connection changes for one Bp7 device, chosen by the mac given at construction, by
 * adding or removing its control in a map the caller passed in and then calling the listeners. On
 * connect the control is fetched from the devices manager singleton and stored first. It is then
 * asked whether offline storage is enabled and how many offline records it holds. On disconnect
 * the entry for that mac is removed and its control disconnected, and the same map is returned.
 */
package com.ellelor.test.bp.bean.bp_device_connect_status_bean;

import com.ellelor.communication.control.Bp7Control;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.test.bp.callback.BpDeviceListener;
import com.ellelor.test.bp.callback.BpGuideListener;

import java.util.Iterator;
import java.util.Map;

public class Bp7DeviceConnectStatusBean extends BpBaseConnectStatusBean {
    private Map<String, Bp7Control> bp7Maps;
    private String mac;
    private String deviceType;
    private BpDeviceListener bpDeviceListener;
    private BpGuideListener bpGuideListener;

    public Bp7DeviceConnectStatusBean(Map<String, Bp7Control> bp7Maps, String mac, String deviceType, BpDeviceListener bpDeviceListener, BpGuideListener bpGuideListener) {
        this.bp7Maps = bp7Maps;
        this.mac = mac;
        this.deviceType = deviceType;
        this.bpDeviceListener = bpDeviceListener;
        this.bpGuideListener = bpGuideListener;
    }

    @Override
    public <K, V> Map<K, V> handleDeviceStatusConnected() {
        Bp7Control bp7Control = iHealthDevicesManager.getInstance().getBp7Control(mac);
        // A null control leaves the map as it was, but the listeners are still told the device
        // connected.
        if (bp7Control != null) {
            bp7Maps.put(mac, bp7Control);
            bp7Control.isEnableOffline();
            bp7Control.getOfflineNum();
        }

        doOnDeviceConnectedCallBack(deviceType, mac);

        return (Map<K, V>) bp7Maps;
    }

    @Override
    public <K, V> Map<K, V> handleDeviceStatusDisconnect() {
        Iterator<Map.Entry<String, Bp7Control>> iterator = bp7Maps.entrySet()
                .iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Bp7Control> entry = iterator.next();
            String mac = entry.getKey();
            Bp7Control control = entry.getValue();
            // The field this.mac is compared because the loop's local mac hides it. It must not be
            // null.
            if (this.mac.equals(mac)) {
                // The iterator's own remove is used so the map can change during the loop.
                iterator.remove();
                if (control != null) {
                    control.disconnect();
                }
            }
        }

        // The guide listener gets no disconnect call, only the device listener.
        doOnDeviceDisconnectedCallback();
        return (Map<K, V>) bp7Maps;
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
