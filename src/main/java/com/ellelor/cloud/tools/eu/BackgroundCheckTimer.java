/*
 * Runs a recurring user-status check in the background through one shared instance that owns at
 * most one scheduled executor at a time. startTimer records the user name, tears down any earlier
 * schedule and starts a new one; stopTimer cancels the pending run and shuts the executor down.
 * Each run reads the static user name, so it uses whatever the latest startTimer call stored.
 */
package com.ellelor.cloud.tools.eu;

import com.ellelor.log.LogUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class BackgroundCheckTimer {

    private static final String TAG = "BackgroundCheckTimer";
    
    /**
     * Static and rewritten by every startTimer call, so a schedule already running picks up the
     * new name on its next run.
     */
    private static String userName = "";

    private ScheduledExecutorService mExecutorService = null;
    private ScheduledFuture<?> mScheduledFuture = null;

    private BackgroundCheckTimer() {}
    
    private static class SingletonHolder {
        private static final BackgroundCheckTimer INSTANCE = new BackgroundCheckTimer();
    }

    public static final BackgroundCheckTimer getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void startTimer(String username) {
    	userName = username;
    	// Clearing the old schedule first means a second startTimer replaces the executor rather
    	// than adding another one beside it.
    	stopTimer();
        LogUtils.e(TAG, "startTimer");
        try {
            mExecutorService = Executors.newScheduledThreadPool(1);
            // The first check runs 60 seconds after start, then every 300 seconds (5*60), timed
            // from each run's start.
            mScheduledFuture = mExecutorService.scheduleAtFixedRate(
                    checkUserStatus, 60, 5*60, TimeUnit.SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopTimer() {
        LogUtils.e(TAG, "stopTimer");
        if (mScheduledFuture != null) {
            // cancel(true) also interrupts a check that is running at that moment.
            mScheduledFuture.cancel(true);
            mScheduledFuture = null;
        }
        if (mExecutorService != null) {
            mExecutorService.shutdown();
            mExecutorService = null;
        }
    }
    
    Runnable checkUserStatus = new Runnable() {
        public void run() {
        	MethodGetOTPand03Cert.checkUserStatus(userName);
        }
    };
    
}
