/*
 * Reacts to connection changes of one Bp5s device, identified by the mac it was built with, by
 * changing a map of controls that the caller owns and then notifying the listeners. On connect it
 * gets the control from the devices manager singleton, asks it for function info and stores it
 * under the mac. On disconnect it removes that mac's entry and disconnects the control. Both
 * handlers return the same map they were given, changed in place.
 */
package com.ellelor.test.bp.bean.bp_device_connect_status_bean;

import com.ellelor.communication.control.Bp5sControl;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.test.bp.callback.BpDeviceListener;
import com.ellelor.test.bp.callback.BpGuideListener;

import java.util.Iterator;
import java.util.Map;

public class Bp5sDeviceConnectStatusBean extends BpBaseConnectStatusBean{
    private Map<String, Bp5sControl> bp5sMaps;
    private String mac;
    private String deviceType;
    private BpDeviceListener bpDeviceListener;
    private BpGuideListener bpGuideListener;

    public Bp5sDeviceConnectStatusBean(Map<String, Bp5sControl> bp5sMaps, String mac, String deviceType, BpDeviceListener bpDeviceListener, BpGuideListener bpGuideListener) {
        this.bp5sMaps = bp5sMaps;
        this.mac = mac;
        this.deviceType = deviceType;
        this.bpDeviceListener = bpDeviceListener;
        this.bpGuideListener = bpGuideListener;
    }

    @Override
    public <K, V> Map<K, V> handleDeviceStatusConnected() {
        // If the manager has no control for this mac, the map is left unchanged, but the connect
        // callbacks below still fire.
        Bp5sControl bp5sControl = iHealthDevicesManager.getInstance().getBp5sControl(mac);
        if (bp5sControl != null) {
            bp5sControl.getFunctionInfo();
            bp5sMaps.put(mac, bp5sControl);
        }

        doOnDeviceConnectedCallBack(deviceType, mac);

        return (Map<K, V>) bp5sMaps;
    }

    @Override
    public <K, V> Map<K, V> handleDeviceStatusDisconnect() {
        Iterator<Map.Entry<String, Bp5sControl>> iterator = bp5sMaps.entrySet()
                .iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Bp5sControl> entry = iterator.next();
            String mac = entry.getKey();
            Bp5sControl control = entry.getValue();
            // The local mac hides the field, so the field is reached as this.mac. The field must
            // be non-null here.
            if (this.mac.equals(mac)) {
                // Removing through the iterator keeps the loop valid while the map shrinks.
                iterator.remove();
                if (control != null) {
                    control.disconnect();
                }
            }
        }

        // Only the device listener hears about a disconnect. The guide listener is told about
        // connects only.
        doOnDeviceDisconnectedCallback();
        return (Map<K, V>) bp5sMaps;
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
