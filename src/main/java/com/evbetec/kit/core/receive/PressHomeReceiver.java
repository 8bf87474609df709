/*
 * Detects Home-key presses by watching close-system-dialogs broadcasts and checking their reason
 * extra, then calls the registered listener. register and unregister attach and detach this
 * receiver, printing any exception.
 */
package com.evbetec.kit.core.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.evbetec.kit.core.LogUtils2;

public class PressHomeReceiver extends BroadcastReceiver {
    PressHomeListener listener;

    public PressHomeReceiver() {
    }

    /**
     * The broadcast's "reason" extra says why dialogs are closing; only the value "homekey" counts
     * as a Home press.
     */
    final String reasonKey = "reason";
    final String homeKeyValue = "homekey";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra(reasonKey);
            // Other reasons, or a missing extra, are ignored, so the same action sent for other
            // causes does not call pressHome.
            if (reason != null && reason.equals(homeKeyValue)) {//点击了Home键
                if (listener != null) {
                    listener.pressHome();
                }
            }
        }
    }

    public interface PressHomeListener {
        void pressHome();
    }


    public void register(Context context, PressHomeListener listener) {
        try {
            // Set before registerReceiver, so the listener is in place for the first delivery.
            this.listener = listener;
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            LogUtils2.logDebug("PressHomeReceiver", "注册 点击home键 广播接收者...");
            context.registerReceiver(this, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unregister(Context context) {
        try {
            context.unregisterReceiver(this);
            LogUtils2.logDebug("PressHomeReceiver", "注销点击home键  广播接收者...");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
