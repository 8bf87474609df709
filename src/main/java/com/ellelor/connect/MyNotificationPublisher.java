/*
 * Receives the alarm broadcast set up by ConnectDeviceService.scheduleNotification and posts the
 * Notification carried in its extras under the id also passed there. It first has
 * NotificationUtils ensure that a channel exists.
 */
package com.ellelor.connect;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ellelor.utils.NotificationUtils;

public class MyNotificationPublisher extends BroadcastReceiver {

    /**
     * Extra keys shared with ConnectDeviceService.scheduleNotification; both sides must use the
     * same strings.
     */
    public static String NOTIFICATION_ID = "notification-id";
    public static String NOTIFICATION = "notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = intent.getParcelableExtra(NOTIFICATION);

        // The channel is created on every broadcast.
        NotificationUtils.createChannel(notificationManager);

        // Uses 0 when the broadcast carries no id.
        int id = intent.getIntExtra(NOTIFICATION_ID, 0);
        notificationManager.notify(id, notification);
    }
}
