/*
 * A single Handler on the main looper; runOnUiThread runs work at once when already on the main
 * thread and otherwise queues it there.
 */
package com.ellelor.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main (UI) thread.
 */
public class MainLopper extends Handler {

    private static final MainLopper INSTANCE = new MainLopper();

    private MainLopper() {
        super(Looper.getMainLooper());
    }

    public static MainLopper getInstance() {
        return INSTANCE;
    }

    public void runOnUiThread(Runnable runnable) {
        // Running inline keeps calls from the main thread synchronous.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }
}
