package com.ellelor.bus.Bean;

/**
 * Bus event for the left menu: a touch status (0 touch on, 1 touch on only on the first tab) and
 * an action (0 open, 1 close); -1 leaves either unchanged.
 */
public class SlidingMenuStatus {
    private int status = -1;
    private int action = -1;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
