/*
 * Stores a device address together with a last sync time in a two-field mutable bean.
 */
package com.ellelor.db.bean;

public class Data_TB_HS3SyncoffLineData {

    private String DeviceAddress;
    private long LastSyncTime;

    /**
     * Leaves DeviceAddress as "" and LastSyncTime as 0, so toString then yields
     * "Data_TB_HS3SyncoffLineData [DeviceAddress=, LastSyncTime=0]".
     */
    public Data_TB_HS3SyncoffLineData() {
        DeviceAddress=new String();
    }
    /**
     * Keeps deviceAddress exactly as passed, null included.
     */
    public Data_TB_HS3SyncoffLineData(String deviceAddress, long lastSyncTime) {
        super();
        DeviceAddress = deviceAddress;
        LastSyncTime = lastSyncTime;
    }
    @Override
    public String toString() {
        return "Data_TB_HS3SyncoffLineData [DeviceAddress=" + DeviceAddress + ", LastSyncTime=" + LastSyncTime + "]";
    }
    public String getDeviceAddress() {
        return DeviceAddress;
    }
    public void setDeviceAddress(String deviceAddress) {
        DeviceAddress = deviceAddress;
    }
    public long getLastSyncTime() {
        return LastSyncTime;
    }
    public void setLastSyncTime(long lastSyncTime) {
        LastSyncTime = lastSyncTime;
    }
    

    
}
