/*
 * Schedules one-shot callbacks on the main thread and keeps each pending Runnable under the id
 * addTimeoutTask returns, so removeTimeoutTask can cancel it; all static state is guarded by the
 * class lock.
 */
package com.vallelia.ble.sync;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

/**
 * Runs a listener once after a delay unless the task is removed first.
 */
class TimeoutManager {

    interface TimeoutListener {
        void onTimeout();
    }

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final SparseArray<Runnable> tasks = new SparseArray<>();
    private static int nextId = 0;

    static synchronized int addTimeoutTask(final TimeoutListener listener, long delayMillis) {
        final int id = nextId++;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                synchronized (TimeoutManager.class) {
                    // Removed under the lock before the callback, so a later remove of this id
                    // does nothing; the listener runs after the lock is released.
                    tasks.remove(id);
                }
                listener.onTimeout();
            }
        };
        tasks.put(id, task);
        handler.postDelayed(task, delayMillis);
        return id;
    }

    static synchronized void removeTimeoutTask(int id) {
        Runnable task = tasks.get(id);
        if (task != null) {
            // Cancels only a task that has not fired yet; a fired task has already left the map.
            handler.removeCallbacks(task);
            tasks.remove(id);
        }
    }
}
