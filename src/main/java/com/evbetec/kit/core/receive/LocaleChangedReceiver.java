/*
 * Forwards system locale-change broadcasts to one listener and logs each received action. register
 * stores the listener and subscribes this receiver for ACTION_LOCALE_CHANGED, and unregister
 * detaches it; both catch and print any exception.
 */
package com.evbetec.kit.core.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.evbetec.kit.core.LogUtils2;

/**
 * 切换语言广播接收者.
 */
public class LocaleChangedReceiver extends BroadcastReceiver {
    private LocaleChangedListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtils2.logInfo("LocaleChangedReceiver", "mReceiver  onReceive  intent.getAction(): " + intent.getAction());
        // register must first be given a non-null listener, because the listener is called here
        // without a null check.
        if (action.equals(Intent.ACTION_LOCALE_CHANGED)) {
            LogUtils2.logInfo("LocaleChangedReceiver", "mReceiver  onReceive  更换语言");
            listener.onLocalChangedState(intent);
        }
    }

    /**
     * 注册.
     *
     * @param context  Context.
     * @param listener LocaleChangedListener.
     */
    public void register(Context context, LocaleChangedListener listener) {
        try {
            // Set before registerReceiver, so the first delivered broadcast sees the listener.
            this.listener = listener;
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_LOCALE_CHANGED);
            LogUtils2.logDebug("LocaleChangedReceiver", "注册切换语言广播接受者...");
            context.registerReceiver(this, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unregister(Context context) {
        try {
            // An unregister without a matching register throws inside the platform call; the catch
            // prints it, so the method still returns normally.
            context.unregisterReceiver(this);
            LogUtils2.logDebug("LocaleChangedReceiver", "注销切换语言广播接收者...");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface LocaleChangedListener {
        void onLocalChangedState(Intent intent);
    }
}
