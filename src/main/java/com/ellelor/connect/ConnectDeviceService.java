/*
 * Runs the device-connection controller inside a started service. On Android 8.0 and later,
 * onCreate first promotes the service to the foreground with an ongoing notification on a silent
 * channel. It then builds a ConnectDeviceController bound to the application. Each start command
 * marks the service live in Constants, reads the device-type mask from the intent extras and asks
 * the controller to scan for that mask. The mask persists between start commands, so a start
 * without extras rescans with the last mask received. onDestroy hands cleanup to the controller.
 */
package com.ellelor.connect;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;

import com.ellelor.baseclass.Constants;
import com.ellelor.connect.controller.ConnectDeviceController;
import com.ellelor.connect.modle.SdkConstants;

import prireVel.V2.R;

public class ConnectDeviceService extends Service {
    public final static String TAG = ConnectDeviceService.class.getSimpleName();
    private static final int CONNECT_SERVICE_ID = 182;
    public ConnectDeviceController connectDeviceController;
    /**
     * Device-type mask passed to every scan; it starts as all types and changes only when a start
     * intent carries an extras bundle.
     */
    private long deviceTypeAll = SdkConstants.allDeviceType;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is driven only through
        // startService or startForegroundService.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A service launched with startForegroundService must call startForeground soon after.
        // ConnectManager.startConnectService uses that call on the same API levels, so the
        // promotion happens here, before any scan starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = createNotificationChannel("my_service", "My Background Service");
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
            Notification notification = notificationBuilder.setOngoing(true)
                    .setContentTitle((CharSequence) "App is running in background")
                    .setPriority(1)
                    .setCategory("service")
                    .build();
            startForeground(101, notification);
        }
        // Built after the foreground promotion; onStartCommand and onDestroy both dereference it,
        // so it must exist before the first start command.
        connectDeviceController = new ConnectDeviceController(getApplication());
    }

    private String createNotificationChannel(String channelId, String channelName) {
        // IMPORTANCE_NONE keeps this channel's notifications from being shown. Creating a channel
        // whose id already exists does not duplicate it, so running this on every onCreate is
        // fine.
        NotificationChannel chan = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_NONE);
        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(chan);
        return channelId;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Set before the scan; ConnectManager.connectScan(long) reads this flag to choose between
        // starting the service and posting a scan event to it.
        Constants.serviceIsLive = true;
        getIntent(intent);
        connectDeviceController.scanTheDeviceOfNum(deviceTypeAll);
        // The base implementation returns a sticky result, so a restart by the system may deliver
        // a null intent; getIntent then keeps the current mask.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        connectDeviceController.onDestory();
    }

    private void getIntent(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // The key matches the extra written by ConnectManager.startConnectService; a
                // bundle without it falls back to all device types.
                deviceTypeAll = bundle.getLong("connection_device_type", SdkConstants.allDeviceType);
            }
        }
    }

    private void scheduleNotification(Notification notification, int delay) {
        Intent notificationIntent = new Intent(this, MyNotificationPublisher.class);
        notificationIntent.putExtra(MyNotificationPublisher.NOTIFICATION_ID, 1);
        notificationIntent.putExtra(MyNotificationPublisher.NOTIFICATION, notification);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras, and setting an alarm with the same PendingIntent replaces the earlier alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The trigger time is measured from boot, not the wall clock. For example, a delay of 5000
        // fires five seconds later, and ELAPSED_REALTIME_WAKEUP wakes the device for it.
        long futureInMillis = SystemClock.elapsedRealtime() + delay;
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pendingIntent);
    }

    private Notification getNotification(String content) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "default_notification_channel_id");
        builder.setContentTitle("Scheduled Notification");
        builder.setContentText(content);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setAutoCancel(true);
        builder.setChannelId("NOTIFICATION_CHANNEL_ID");
        return builder.build();
    }
}
