/*
 * Maps the three system time broadcasts to the three TimeListener callbacks. The receiver must be
 * registered with a filter that includes those actions, and a null listener drops every event.
 */
package com.evbetec.kit.core.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 时间广播接收者.
 */
public class TimeReceiver extends BroadcastReceiver {

    private TimeListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {// 系统时间改变广播接收事件
        String action = intent.getAction();
        // Calling equals on the constant keeps a null action safe; any other action falls through
        // all branches.
        if (Intent.ACTION_TIME_TICK.equals(action)) {// 每隔一分钟发送一次广播
            if (listener != null) {
                listener.onTimeTick();
            }
        } else if (Intent.ACTION_TIME_CHANGED.equals(action)) {// 设置了系统时间
            if (listener != null) {
                listener.onTimeSet();
            }
        } else if (Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {// 设置了时区
            if (listener != null) {
                listener.onTimezoneChanged();
            }
        }
    }

    public interface TimeListener {
        void onTimeTick();

        void onTimeSet();

        void onTimezoneChanged();
    }
}
