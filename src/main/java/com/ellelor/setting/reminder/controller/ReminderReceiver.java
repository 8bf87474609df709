/*
 * Handles the alarm broadcasts scheduled by ReminderController. It reloads the task by id and
 * drops it unless it belongs to the signed-in user. It then cancels a one-shot task's alarms or
 * re-arms all the user's tasks for a repeating one, and finally posts a notification and an
 * overlay dialog with the task's text. Both controllers are created on each broadcast, so no state
 * carries over between alarms.
 */
package com.ellelor.setting.reminder.controller;

import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ellelor.db.ormlite.ormbean.ReminderTask;
import com.ellelor.log.LogUtils;
import com.ellelor.main.controller.UserController;
import com.ellelor.setting.reminder.ReminderActivity;
import com.ellelor.widget_view.BaseDialog;
import com.ellelor.utils.NotificationUtils;

import prireVel.V2.R;

import java.text.DateFormatSymbols;

public class ReminderReceiver extends BroadcastReceiver {

    /**
     * Offset added to task ids to form notification ids and content-intent request codes.
     */
    public static final int NOTIFY_BASE_ID    = 83611660;
    private ReminderController reminderController;
    private UserController userController;

    @Override
    public void onReceive(Context context, Intent intent) {
        /**
         * 此处理流程：
         * 当有提醒的时候，调用showDialog()进行提醒；
         * 1，若提醒为单次提醒，则取消该提醒；
         * 2，若提醒为多次提醒，则再次注册该提醒；
         * 3，通知栏多次提醒可以；
         */
        LogUtils.e(this, "Action:" + intent.getAction());
        try {
            reminderController = new ReminderController(context);
            userController = new UserController(context);

            // Other actions are ignored; any exception below is caught and printed.
            if (intent.getAction().equals(ReminderController.REMINDER_ACTION)) {

                // -1 marks a missing extra.
                int taskId = intent.getIntExtra(ReminderController.REMINDER_TASK_EXTRA, -1);
                if (taskId == -1) {
                    /** 没有传入taskId **/
                    LogUtils.e(this, "onReceive null");
                    return;
                }
                LogUtils.e(this, "onReceive2");
                ReminderTask reminderTask = reminderController.getReminderTaskById(taskId);
                LogUtils.e(this, "onReceive2:::" + "task.getUserId()=" + reminderTask.getUserId() + "，userController.getCurrentUserName()="
                        + userController.getCurrentUserName());
                // Alarms of a task owned by a different user end here without a notification.
                if (!reminderTask.getUserId().equals(userController.getCurrentUserName())) {
                    return;
                }

                // registerReminderTask recomputes and re-arms every task of the user, including
                // this one, so the next repeat is scheduled.
                if (!reminderTask.isRepeat()) {
                    reminderController.deleteAlarmTaskJustCancel(reminderTask);
                } else {
                    LogUtils.e(this, "onReceive3");
                    //提醒重复的需要每次注册下次的
                    reminderController.registerReminderTask();
                }
                notifyReminder(context, reminderTask);
                LogUtils.e(this, "onReceive4");
                showDialog(context, reminderController.getNotifyContent(reminderTask));
                LogUtils.e(this, "onReceive5");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 作用: 用Dialog显示提醒信息
     *
     * @param title   标题
     * @param context 上下文
     */
    private void showDialog(Context context, String title) {
        try {
            final Dialog dialogReminder = new BaseDialog(context);
            View mainLayout = LayoutInflater.from(context).inflate(R.layout.reminder_dialog_activity_layout, null);

            TextView reminder_message_textview = (TextView) mainLayout.findViewById(R.id.tv_reminder_dialog_message);
            reminder_message_textview.setText(title);

            Button btn_reminder_dialog_ok = (Button) mainLayout.findViewById(R.id.btn_reminder_dialog_ok);
            btn_reminder_dialog_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 关闭reminderDialog
                    if (dialogReminder.isShowing()) {
                        dialogReminder.dismiss();
                    }
                }
            });
            dialogReminder.setContentView(mainLayout);
            // A receiver context has no activity window, so the dialog gets an overlay window
            // type, which needs the permission to draw over other apps.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){ //android8.0以上弹窗进行处理
                dialogReminder.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            }else {
                dialogReminder.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            // Besides the OK button, back can dismiss the dialog.
            dialogReminder.setCancelable(true);
            dialogReminder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the reminder title string for both ticker and title, takes the body from the note's
     * resource text when the note is non-empty, auto-cancels, and opens ReminderActivity when
     * tapped.
     */
    private void notifyReminder(Context context, ReminderTask reminderTask) {
        //创建一个系统通知
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        android.app.Notification.Builder builder = new android.app.Notification.Builder(context);
        // From Android 8 a notification shows only on a channel: the app's one
        NotificationUtils.createChannel(manager);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(NotificationUtils.NOTIFICATION_CHANNEL_ID);
        }
        //设置滚动文字
        builder.setTicker(context.getString(R.string.reminder_top_bar_title));
        //设置标题
        builder.setContentTitle(context.getString(R.string.reminder_top_bar_title));

        if (!TextUtils.isEmpty(reminderTask.getNote())) {
            builder.setContentText(reminderController.getNotifyContent(reminderTask));
        }
        builder.setAutoCancel(true);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
        //创建一个Intent去启动一个Activity
        Intent mIntent = new Intent(context, ReminderActivity.class);
        builder.setContentIntent(PendingIntent.getActivity(context, NOTIFY_BASE_ID + reminderTask.getId(), mIntent, PendingIntent.FLAG_IMMUTABLE));

        // The builder sound covers devices before Android 8. From Android 8 the channel id embeds
        // the tone path's hashCode, so tasks with the same tone share a channel and a different
        // tone gets a new one.
        if (!TextUtils.isEmpty(reminderTask.getAlarmTonePath())) {
            LogUtils.e(this, "Tone:" + reminderTask.getAlarmTonePath());

            builder.setSound(Uri.parse(reminderTask.getAlarmTonePath()));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android 8 the sound comes from the channel, so each tone gets its own channel.
                String toneChannelId = NotificationUtils.NOTIFICATION_CHANNEL_ID + "_" + reminderTask.getAlarmTonePath().hashCode();
                NotificationChannel toneChannel = new NotificationChannel(toneChannelId,
                        context.getString(R.string.reminder_top_bar_title), NotificationManager.IMPORTANCE_HIGH);
                toneChannel.setSound(Uri.parse(reminderTask.getAlarmTonePath()),
                        new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
                manager.createNotificationChannel(toneChannel);
                builder.setChannelId(toneChannelId);
            }
        }

        Notification notification = builder.build();

        // Each task keeps one id, so a later alarm of the same task replaces its earlier
        // notification.
        manager.notify(NOTIFY_BASE_ID + reminderTask.getId(), notification);

    }

    /**
     * repeat is a Calendar weekday number from 1 to 7; index 0 of the array holds an empty string.
     */
    public String getRepeatShowText(int repeat) {

        String[] shortWeek = DateFormatSymbols.getInstance().getShortWeekdays();

        return shortWeek[repeat];
    }
}
