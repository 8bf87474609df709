package com.ellelor.utils;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.ellelor.connect.MyNotificationPublisher;
import com.ellelor.main.AppsDeviceParameters;

import prireVel.V2.R;

import java.util.Calendar;

public class NotificationUtils {

    private volatile static NotificationUtils mInstance;

    public static final String NOTIFICATION_CHANNEL_ID = "triple_notification_id";
    public static final String NOTIFICATION_CHANNEL_NAME = "triple_notification_name";
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;

    private NotificationUtils() {
    }

    /**
     * Double-checked locking. The volatile field stops another thread from seeing a partly built
     * instance.
     */
    public static NotificationUtils getInstance() {
        if (mInstance == null) {
            synchronized (NotificationUtils.class) {
                if (mInstance == null) {
                    mInstance = new NotificationUtils();
                }
            }
        }
        return mInstance;
    }


    /**
     * @param mContext 上下文
     *                 当前用户未开启提醒时不设置通知
     */
    public void setNotification(Context mContext) {
        // The switch is stored per user, keyed by the current user name plus "triple_alarm_open".
        if (!SharedPrefsUtils.getBoolean(AppsDeviceParameters.CurrentUser_Name + "triple_alarm_open")) {
            return;
        }

        Calendar calendar = Calendar.getInstance();
        // Only the hour is replaced, and minutes and seconds stay from now. For example, 09:41:05
        // becomes 07:41:05 today and 15:10:00 becomes 19:10:00 today.
        if (calendar.get(Calendar.HOUR_OF_DAY) < 12) {
            calendar.set(Calendar.HOUR_OF_DAY, 7);
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, 19);
        }

        String mTipMessage = mContext.getString(R.string.triple_reminders);
        Notification notification = getNotification(mContext, mTipMessage);
        setNotification(mContext, notification, calendar.getTime().getTime());
    }


    /**
     * @param mContext context
     * @param builder  通知消息真正构造者
     * @param nextTime 下次执行该操作的时间
     */
    private void setNotification(Context mContext, Notification builder, long nextTime) {
        Intent intent = new Intent(mContext, MyNotificationPublisher.class);
        intent.putExtra(MyNotificationPublisher.NOTIFICATION_ID, 1);
        intent.putExtra(MyNotificationPublisher.NOTIFICATION, builder);

        // A fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras. Calling this again reschedules the alarm instead of adding a second one.
        pendingIntent = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        //得到AlarmManager实例
        alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

        //安排每12小时重复的操作计划
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, nextTime, 1000 * 60 * 60 * 12, pendingIntent);
    }

    /**
     * Makes the app's one channel, on which Android 8 and later show a notification. Making an
     * existing channel again leaves its importance unchanged.
     */
    public static void createChannel(NotificationManager manager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH));
        }
    }

    /**
     * Builds the notification on NOTIFICATION_CHANNEL_ID that carries mTipMessage.
     */
    public Notification getNotification(Context mContext, String mTipMessage) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, NOTIFICATION_CHANNEL_ID);
        builder.setContentTitle((CharSequence) "Notification");
        builder.setContentText((CharSequence) mTipMessage);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setAutoCancel(true);
        builder.setChannelId(NOTIFICATION_CHANNEL_ID);
        return builder.build();
    }

    public void cancelNotification(Context mContext) {
        // After a process restart the fields are null, so the PendingIntent that setNotification
        // made (same receiver, request code 0) is built again to find the alarm to cancel.
        if (alarmManager == null || pendingIntent == null) {
            pendingIntent = PendingIntent.getBroadcast(mContext, 0, new Intent(mContext, MyNotificationPublisher.class), PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        }
        if (alarmManager != null && pendingIntent != null) {
            // If the alarm has been set, cancel it. 取消闹钟服务
            alarmManager.cancel(pendingIntent);
        }
        // Cleared; a later cancel builds them again, which finds no alarm left to cancel.
        pendingIntent = null;
        alarmManager = null;
    }
}
