/*
 * Handles connection state changes for one Bp5 device identified by mac and keeps a
 * caller-supplied map from mac to control in step. On connect it fetches the control from the
 * device manager singleton, stores it, issues two offline queries and notifies both listeners. On
 * disconnect it removes that mac's entry, disconnects the control and notifies the device
 * listener. The connecting and fail handlers do nothing.
 */
package com.ellelor.test.bp.bean.bp_device_connect_status_bean;

import com.ellelor.communication.control.Bp5Control;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.test.bp.callback.BpDeviceListener;
import com.ellelor.test.bp.callback.BpGuideListener;

import java.util.Iterator;
import java.util.Map;

public class Bp5DeviceConnectStatusBean extends BpBaseConnectStatusBean {


    /**
     * Owned by the caller; both handlers mutate it and return this same instance.
     */
    private Map<String, Bp5Control> bp5Maps;
    private String deviceType;
    private String mac;
    private BpGuideListener bpGuideListener;
    private BpDeviceListener bpDeviceListener;

    public Bp5DeviceConnectStatusBean(Map<String, Bp5Control> bp5Maps, String mac, String deviceType, BpDeviceListener bpDeviceListener, BpGuideListener bpGuideListener) {
        this.bp5Maps = bp5Maps;
        this.mac = mac;
        this.deviceType = deviceType;
        this.bpDeviceListener = bpDeviceListener;
        this.bpGuideListener = bpGuideListener;
    }

    @Override
    public void handleDeviceStatusConnecting() {

    }

    @Override
    public <K,V> Map<K,V> handleDeviceStatusConnected() {
        Bp5Control bp5Control = iHealthDevicesManager.getInstance().getBp5Control(mac);
        if(bp5Control!=null){
            bp5Maps.put(mac,bp5Control);
            // The two offline queries run only after the control is stored, and only when one was
            // found. No result is read here.
            bp5Control.isEnableOffline();
            bp5Control.getOfflineNum();
        }
        doOnDeviceConnectedCallBack(deviceType,mac);
        // Unchecked cast: the caller's K and V must be String and Bp5Control, or its later reads
        // fail with ClassCastException.
        return (Map<K,V>) bp5Maps;
    }

    @Override
    public void handleDeviceStatusConnectedFail() {

    }

    @Override
    public <K,V> Map<K,V> handleDeviceStatusDisconnect() {
        Iterator<Map.Entry<String, Bp5Control>> iterator = bp5Maps.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Bp5Control> next = iterator.next();
            String key = next.getKey();
            Bp5Control value = next.getValue();
            if (mac.equals(key)) {
                // Removing through the iterator avoids ConcurrentModificationException, and the
                // entry leaves the map before its control is disconnected.
                iterator.remove();
                if(value!=null){
                    value.disconnect();
                }
            }
        }

        // Fires even when no entry matched, so the listener hears of the disconnect whatever the
        // map held.
        doOnDeviceDisconnectedCallback();

        return (Map<K,V>) bp5Maps;
    }

    private void doOnDeviceConnectedCallBack(String deviceType,String mac){
        if(bpDeviceListener !=null){
            bpDeviceListener.onDeviceConnected();
        }

        if(bpGuideListener !=null){
            bpGuideListener.onDeviceConnected(mac,deviceType);
        }
    }

    private void doOnDeviceDisconnectedCallback(){
        if(bpDeviceListener !=null){
            bpDeviceListener.onDeviceDisconnected();
        }
    }

}
