/*
 * Handles connection state changes for one Bp550bt device identified by mac and keeps a
 * caller-supplied map from mac to control in step. On connect it fetches the control from the
 * device manager singleton, requests its function info, stores it and notifies both listeners. On
 * disconnect it removes that mac's entry, disconnects the control and notifies the device
 * listener. The connecting and fail handlers do nothing.
 */
package com.ellelor.test.bp.bean.bp_device_connect_status_bean;

import android.util.Log;

import com.ellelor.communication.control.Bp550BTControl;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.test.bp.callback.BpDeviceListener;
import com.ellelor.test.bp.callback.BpGuideListener;

import java.util.Iterator;
import java.util.Map;

public class Bp550btDeviceConnectStatusBean extends BpBaseConnectStatusBean {


    /**
     * Owned by the caller; both handlers mutate it and return this same instance.
     */
    private Map<String, Bp550BTControl> bp550btMaps;
    private String deviceType;
    private String mac;
    private BpGuideListener bpGuideListener;
    private BpDeviceListener bpDeviceListener;

    public Bp550btDeviceConnectStatusBean(Map<String, Bp550BTControl> bp550btMaps, String mac, String deviceType, BpDeviceListener bpDeviceListener, BpGuideListener bpGuideListener) {
        this.bp550btMaps = bp550btMaps;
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
        Bp550BTControl bp550BTControl = iHealthDevicesManager.getInstance().getBp550BTControl(mac);
        if(bp550BTControl!=null){
            // The function info request goes out before the control is stored and before listeners
            // are told of the connection. No result is read here.
            bp550BTControl.getFunctionInfo();
            Log.e("Bp550btDeviceConnect","getFunctionInfo");
            bp550btMaps.put(mac,bp550BTControl);
        }
        doOnDeviceConnectedCallBack(deviceType,mac);
        // Unchecked cast: the caller's K and V must be String and Bp550BTControl, or its later
        // reads fail with ClassCastException.
        return (Map<K,V>) bp550btMaps;
    }

    @Override
    public void handleDeviceStatusConnectedFail() {

    }

    @Override
    public <K,V> Map<K,V> handleDeviceStatusDisconnect() {
        Iterator<Map.Entry<String, Bp550BTControl>> iterator = bp550btMaps.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Bp550BTControl> next = iterator.next();
            String key = next.getKey();
            Bp550BTControl value = next.getValue();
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

        return (Map<K,V>) bp550btMaps;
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
