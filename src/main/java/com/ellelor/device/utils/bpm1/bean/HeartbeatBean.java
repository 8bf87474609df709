package com.ellelor.device.utils.bpm1.bean;

/**
 * A BPM1 heartbeat: the setup step it is at (0 waiting, 1 joining the network) and its state in that step.
 */
public class HeartbeatBean {
    private int step;
    private int state;

    public int getStep() { return step; }
    public void setStep(int step) { this.step = step; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
}
