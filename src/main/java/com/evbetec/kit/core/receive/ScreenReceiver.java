/*
 * Forwards screen on and off broadcasts to one listener. register stores the listener before
 * registering this receiver for both actions on the given context, and unregister detaches it.
 */
package com.evbetec.kit.core.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.evbetec.kit.core.LogUtils2;

/**
 * 屏幕亮灭广播接收者.
 */
public class ScreenReceiver extends BroadcastReceiver {
    private ScreenListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive before register has set a listener are dropped.
        if (listener == null) {
            return;
        }
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            listener.screenOn();
        } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            listener.screenOff();
        }
    }

    /**
     * Screen on and off broadcasts reach only receivers registered at run time, which is why this
     * registers in code; failures are printed, not thrown.
     */
    public void register(Context context, ScreenListener listener) {
        try {
            this.listener = listener;
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            LogUtils2.logDebug("ScreenReceiver", "注册屏幕广播接收者...");
            context.registerReceiver(this, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unregister(Context context) {
        try {
            // Unregistering when not registered throws; the exception is caught and printed.
            context.unregisterReceiver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface ScreenListener {
        void screenOn();

        void screenOff();
    }
}
