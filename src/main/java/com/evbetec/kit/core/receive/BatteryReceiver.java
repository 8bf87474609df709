/*
 * Forwards battery-changed broadcasts to one listener. register stores the listener and subscribes
 * this receiver dynamically, and unregister detaches it; both catch and print any exception.
 */
package com.evbetec.kit.core.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.evbetec.kit.core.LogUtils2;

/**
 * 电量广播接收者.
 */
public class BatteryReceiver extends BroadcastReceiver {
    private BatteryListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the battery action is forwarded; if the listener is null, the broadcast does
        // nothing.
        if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
            if (listener != null) {
                listener.onBatteryState(intent);
            }
        }
    }

    /**
     * 注册.
     *
     * @param context  Context.
     * @param listener BatteryListener.
     */
    public void register(Context context, BatteryListener listener) {
        try {
            // The listener is stored before registering, so a broadcast that arrives right after
            // registerReceiver already finds it.
            this.listener = listener;
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            LogUtils2.logDebug("BatteryReceiver", "注册电量广播接受这...");
            context.registerReceiver(this, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unregister(Context context) {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which the catch turns into a printed stack trace.
            context.unregisterReceiver(this);
            LogUtils2.logDebug("BatteryReceiver", "注销电量广播接收者...");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface BatteryListener {
        void onBatteryState(Intent intent);
    }
}
