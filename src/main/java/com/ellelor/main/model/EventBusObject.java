/*
 * Carries one event as an integer status plus an optional payload object. Status 1 marks a
 * successful login verification, and the one-argument constructor leaves the payload null.
 */
package com.ellelor.main.model;

public class EventBusObject {

    public static final int EVENT_BUS_STATUS_LOGIN_VERIFY_SUCCESSFUL = 1;
    private int Status;
    private Object object;

    public EventBusObject(int status) {
        Status = status;
    }

    public EventBusObject(int status, Object object) {
        Status = status;
        this.object = object;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
