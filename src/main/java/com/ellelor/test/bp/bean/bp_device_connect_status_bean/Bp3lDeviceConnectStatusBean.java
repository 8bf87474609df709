/*
 * Handles connection state changes for one Bp3l device identified by mac and keeps a
 * caller-supplied map from mac to control in step. On connect it fetches the control from the
 * device manager singleton, stores it and notifies both listeners. On disconnect it removes that
 * mac's entry, disconnects the control and notifies the device listener. The connecting and fail
 * handlers do nothing.
 */
package com.ellelor.test.bp.bean.bp_device_connect_status_bean;

import com.ellelor.communication.control.Bp3lControl;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.test.bp.callback.BpDeviceListener;
import com.ellelor.test.bp.callback.BpGuideListener;

import java.util.Iterator;
import java.util.Map;

public class Bp3lDeviceConnectStatusBean extends BpBaseConnectStatusBean {


    /**
     * Owned by the caller; both handlers mutate it and return this same instance.
     */
    private Map<String, Bp3lControl> bp3lMaps;
    private String deviceType;
    private String mac;
    private BpGuideListener bpGuideListener;
    private BpDeviceListener bpDeviceListener;

    public Bp3lDeviceConnectStatusBean(Map<String, Bp3lControl> bp3lMaps, String mac, String deviceType, BpDeviceListener bpDeviceListener, BpGuideListener bpGuideListener) {
        this.bp3lMaps = bp3lMaps;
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
        Bp3lControl bp3lControl = iHealthDevicesManager.getInstance().getBp3lControl(mac);
        if(bp3lControl!=null){
            // Only a non-null control is stored, yet the connected callbacks below still fire when
            // none is found.
            bp3lMaps.put(mac,bp3lControl);
        }
        doOnDeviceConnectedCallBack(deviceType,mac);
        // Unchecked cast: the caller's K and V must be String and Bp3lControl, or its later reads
        // fail with ClassCastException.
        return (Map<K,V>) bp3lMaps;
    }

    @Override
    public void handleDeviceStatusConnectedFail() {

    }

    @Override
    public <K,V> Map<K,V> handleDeviceStatusDisconnect() {
        Iterator<Map.Entry<String, Bp3lControl>> iterator = bp3lMaps.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Bp3lControl> next = iterator.next();
            String key = next.getKey();
            Bp3lControl value = next.getValue();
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

        return (Map<K,V>) bp3lMaps;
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
