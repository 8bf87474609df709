/*
 * Base for sync steps: it holds a priority, a progress listener and a health-data sender for
 * subclasses. start is an empty hook that subclasses override, and clear drops the listener and
 * sender when a task ends.
 */
package com.vallelia.ble.sync.task;

import com.vallelia.ble.sync.HealthDataListener;

public abstract class SyncTask {
    private int priority;

    protected SyncTaskListener listener;
    protected HealthDataListener sender;

    public void start() {

    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setListener(SyncTaskListener listener) {
        this.listener = listener;
    }

    public void setSender(HealthDataListener listener) {
        this.sender = listener;
    }

    public int getPriority() {
        return this.priority;
    }

    protected void clear() {
        listener = null;
        sender = null;
    }
}
