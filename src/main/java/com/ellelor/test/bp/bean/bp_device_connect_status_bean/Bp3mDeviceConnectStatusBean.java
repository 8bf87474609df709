/*
 * Handles connection state changes for one Bp3m device identified by mac and keeps a
 * caller-supplied map from mac to control in step. On connect it fetches the control from the
 * device manager singleton, stores it and notifies both listeners. On disconnect it removes that
 * mac's entry, disconnects the control and notifies the device listener. The connecting and fail
 * handlers do nothing.
 */
package com.ellelor.test.bp.bean.bp_device_connect_status_bean;

import com.ellelor.communication.control.Bp3mControl;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.test.bp.callback.BpDeviceListener;
import com.ellelor.test.bp.callback.BpGuideListener;

import java.util.Iterator;
import java.util.Map;

public class Bp3mDeviceConnectStatusBean extends BpBaseConnectStatusBean {


    /**
     * Owned by the caller; both handlers mutate it and return this same instance.
     */
    private Map<String, Bp3mControl> bp3mMaps;
    private String deviceType;
    private String mac;
    private BpGuideListener bpGuideListener;
    private BpDeviceListener bpDeviceListener;

    public Bp3mDeviceConnectStatusBean(Map<String, Bp3mControl> bp3mMaps, String mac, String deviceType, BpDeviceListener bpDeviceListener, BpGuideListener bpGuideListener) {
        this.bp3mMaps = bp3mMaps;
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
        Bp3mControl bp3mControl = iHealthDevicesManager.getInstance().getBp3mControl(mac);
        if(bp3mControl!=null){
            // Only a non-null control is stored, yet the connected callbacks below still fire when
            // none is found.
            bp3mMaps.put(mac,bp3mControl);
        }
        doOnDeviceConnectedCallBack(deviceType,mac);
        // Unchecked cast: the caller's K and V must be String and Bp3mControl, or its later reads
        // fail with ClassCastException.
        return (Map<K,V>) bp3mMaps;
    }

    @Override
    public void handleDeviceStatusConnectedFail() {

    }

    @Override
    public <K,V> Map<K,V> handleDeviceStatusDisconnect() {
        Iterator<Map.Entry<String, Bp3mControl>> iterator = bp3mMaps.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Bp3mControl> next = iterator.next();
            String key = next.getKey();
            Bp3mControl value = next.getValue();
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

        return (Map<K,V>) bp3mMaps;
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
