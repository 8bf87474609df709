/*
 * Adds one nested system-settings object to the inherited network-device fields, with a plain
 * getter and setter.
 */
package com.ellelor.cloud.dao.BPM1;

public class BindWithUpLoadModel extends NetdeviceModel {

    private SystemSetModel SystemSet;

    public SystemSetModel getSystemSet() {
        return SystemSet;
    }

    public void setSystemSet(SystemSetModel systemSet) {
        SystemSet = systemSet;
    }
}
