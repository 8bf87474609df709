/*
 * Event payload with one flag, posted by BusManager.serviceDestory on the default EventBus.
 */
package com.ellelor.bus.Bean;

public class ServiceDestory {
    private boolean isDestory;

    public boolean isDestory() {
        return isDestory;
    }

    public void setDestory(boolean destory) {
        isDestory = destory;
    }
}
