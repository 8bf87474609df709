/*
 * Carries a message and a set of device-kind strings between bus subscribers. Both stay null until
 * they are set.
 */
package com.ellelor.bus.Bean;

import java.util.Set;

/**
 * Bus event: the device kinds that the user owns.
 */
public class EventUserDevices {
    private String msg;
    private Set<String> userdevice;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Set<String> getUserdevice() {
        return userdevice;
    }

    public void setUserdevice(Set<String> userdevice) {
        // The set is kept as given, so later changes by the sender show through getUserdevice.
        this.userdevice = userdevice;
    }
}
