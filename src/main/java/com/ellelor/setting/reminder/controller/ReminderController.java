/*
 * Stores reminder tasks through ReminderDao and turns them into exact AlarmManager broadcasts to
 * ReminderReceiver, one PendingIntent per task and weekday. A task's timeOfDay is read as
 * milliseconds into a local day and projected onto today's calendar. Repeat days are matched
 * against Calendar.DAY_OF_WEEK values from RepeatDayController. Editing cancels a task's alarms
 * before saving and rescheduling, and the receiver calls registerReminderTask after each repeating
 * alarm to arm the next occurrence. The remaining helpers format a timeOfDay for display and
 * resolve the notification text.
 */
package com.ellelor.setting.reminder.controller;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.ellelor.baseclass.controller.BaseController;
import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.ormbean.ReminderTask;
import com.ellelor.db.ormlite.ormliteBeanDao.ReminderDao;
import com.ellelor.log.LogUtils;
import com.ellelor.main.controller.UserController;

import java.sql.SQLException;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class ReminderController extends BaseController {

    /**
     * Action set on every alarm intent; ReminderReceiver ignores broadcasts with any other action.
     */
    public final static String REMINDER_ACTION       = "com.ellelor.reminder";

    public final static String REMINDER_DIALOG_ACTION       = "com.ellelor.reminder.dialog";

    /**
     * Carries the task id rather than the task; the receiver reloads the task from the database.
     */
    public final static String REMINDER_TASK_EXTRA   = "reminder_task";

    /**
     * Weekday number the alarm was scheduled under.
     */
    public final static String REMINDER_TASK_WEEK_ID_EXTRA = "reminder_task_week_id";

    private ReminderDao reminderDao;

    private RepeatDayController repeatController;

    private UserController userController;

    public ReminderController(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        reminderDao = new ReminderDao();
        repeatController = new RepeatDayController(getContext());
        userController = new UserController(getContext());
    }

    /**
     * Marks a new task as user-created (source 1, the value getCurrentUserReminderTaskList filters
     * on), owned by the current user and pending a store change. It then inserts the task and
     * returns the copy from the DAO; null input gives null.
     */
    private ReminderTask addAndGetTask(ReminderTask reminderTask) {
        if (reminderTask == null) {
            return null;
        }

        reminderTask.setSource(1);
        reminderTask.setUserId(userController.getCurrentUserName());
        reminderTask.setChangeType(ChangeType.STORE);
        reminderTask = reminderDao.insertAndGetTask(reminderTask);

        return reminderTask;
    }

    /**
     * An id above zero means the task is already stored: all weekday alarms for that id are
     * cancelled before the new values are saved and scheduled, so no old alarm stays armed.
     * Otherwise the task is inserted first and the returned copy is scheduled.
     */
    public void addOrUpdateAlarmTask(ReminderTask task) {
        LogUtils.e(this, "getTimeOfDay:" + task.getTimeOfDay());
        if (task.getId() > 0) {
            ReminderTask oldTask = reminderDao.selectById(task.getId());
            cancelAlarmClockTask(oldTask);
            updateTask(task);
            addAlarmClockTask(task);
        } else {
            ReminderTask newTask = addAndGetTask(task);
            addAlarmClockTask(newTask);
        }
    }

    /**
     * Cancelling needs only the task id, so it runs before the row is deleted.
     */
    public void deleteAlarmTask(ReminderTask reminderTask) {
        cancelAlarmClockTask(reminderTask);
        reminderDao.delete(reminderTask);
    }
    /**
     * Used for one-shot tasks after they fire: the alarms are removed but the row is kept.
     */
    public void deleteAlarmTaskJustCancel(ReminderTask reminderTask) {
        cancelAlarmClockTask(reminderTask);  //只需取消而不删除

    }

    public void updateTask(ReminderTask reminderTask) {

        reminderDao.update(reminderTask);
    }

    /**
     * Example: timeOfDay 30,600,000 ms gives hour 8 and minute 30, so the result is today at
     * 08:30:00.000 in the default zone. Values of a day or more wrap through the modulo.
     */
    public Calendar getBaseReminderCalendar(long timeOfDay) {
        long intervalTime = timeOfDay % (24 * 3600000);
        // 计算小时
        int tmpHour = (int) (intervalTime / 3600000);
        // 计算分钟
        int tmpMinute = (int) (intervalTime % 3600000) / 60000;
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getDefault());
        c.set(Calendar.HOUR_OF_DAY, tmpHour);
        c.set(Calendar.MINUTE, tmpMinute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        return c;
    }

    /**
     * Re-arms every task of the current user; any exception ends the loop and is only printed.
     */
    public void registerReminderTask() {

        try {
            List<ReminderTask> list = getCurrentUserReminderTaskList();
            if (list == null || list.size() == 0) {
                return;
            }
            for (ReminderTask item : list) {
                addAlarmClockTask(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each branch cancels a matching PendingIntent before setting the alarm, so re-registering
     * replaces an alarm instead of adding another. Exact alarms are used from API 19. A repeating
     * task gets its next time stored and one alarm under its first repeat-day index, whichever day
     * it fires on. A one-shot task is keyed by the weekday of its next occurrence.
     */
    private void addAlarmClockTask(ReminderTask task) {
        if (task == null) {
            return;
        }
        LogUtils.i("ReminderController", "task.toString()=" + task.toString());
        AlarmManager alarm = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        if (task.isRepeat()) {
            LogUtils.i("ReminderController", "task.isRepeat()=true");
            // 添加重复时间的闹钟
            int dayIndexs[] = repeatController.getRepeatDayIndexArray(task.getRepeatDay());
            // A null repeat mask schedules nothing.
            if (dayIndexs == null) {
                return;
            }
            //只需更新时间即可
            LogUtils.i("ReminderController", "本次Reminder之前，更新createTime!结果是="+task.getCreateTime());
            // createTime holds the next fire time and is saved before the alarm is set, so the
            // stored task and the alarm agree.
            task.setCreateTime(getNextReminderTime(task));
            updateTask(task);
            PendingIntent pendingIntent
                    = getAlarmPendingIntent(task, dayIndexs[0]);
            alarm.cancel(pendingIntent);
            // 使闹钟对象精确识别
            if (android.os.Build.VERSION.SDK_INT < 19) {
                alarm.set(AlarmManager.RTC_WAKEUP, task.getCreateTime(), pendingIntent);
            }else{
                alarm.setExact(AlarmManager.RTC_WAKEUP, task.getCreateTime(), pendingIntent);
            }

            LogUtils.i("ReminderController", "本次Reminder之后，更新createTime!结果是="+task.getCreateTime());
        } else {
            LogUtils.i("ReminderController", "task.isRepeat()=false");
            // 添加单次时间的闹钟
            Calendar selectedCalendar = getBaseReminderCalendar(task.getTimeOfDay());
            long systemTime = System.currentTimeMillis();
            long selectTime = selectedCalendar.getTimeInMillis();
            LogUtils.i("ReminderController", "task.getTimeOfDay()=" + task.getTimeOfDay() + ",systemTime=" + systemTime + ",selectTime=" + selectTime);
            // 如果当前时间大于设置的时间，那么就从第二天的设定时间开始
            if (systemTime > selectTime) {
                // 设置当前时间加一天
                selectedCalendar.add(Calendar.DAY_OF_MONTH, 1);
            }

            // 获取周的index
            int dayIndexs = selectedCalendar.get(Calendar.DAY_OF_WEEK);
            // Example: at 10:00 a task for 08:30 is moved to tomorrow at 08:30, and tomorrow's
            // DAY_OF_WEEK becomes the index.
            PendingIntent pendingIntent
                    = getAlarmPendingIntent(task, dayIndexs);
            alarm.cancel(pendingIntent);
            // 使闹钟对象精确识别
            if (android.os.Build.VERSION.SDK_INT < 19) {
                alarm.set(AlarmManager.RTC_WAKEUP, selectedCalendar.getTimeInMillis(), pendingIntent);
            }else{
                alarm.setExact(AlarmManager.RTC_WAKEUP, selectedCalendar.getTimeInMillis(), pendingIntent);
            }
        }
    }
    /**
     * Indices 0 through 7 cover every DAY_OF_WEEK value (1–7) the scheduling code uses.
     * PendingIntent matching ignores extras, so the request code from generateRequestCode is what
     * selects each alarm.
     */
    public void cancelAlarmClockTask(ReminderTask task) {

        AlarmManager alarm = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);

        for (int i = 0; i <= 7; i++) {
            alarm.cancel(getAlarmPendingIntent(task, i));
        }
    }

    /**
     * The same task and day always produce an equal PendingIntent, which lets cancel find alarms
     * set earlier.
     */
    public PendingIntent getAlarmPendingIntent(ReminderTask task, int dayIndex) {
        Intent intent = new Intent(getContext(), ReminderReceiver.class);
        intent.setAction(REMINDER_ACTION);
        intent.putExtra(REMINDER_TASK_EXTRA, task.getId());
        intent.putExtra(REMINDER_TASK_WEEK_ID_EXTRA, dayIndex);
        return PendingIntent.getBroadcast(getContext(),
                generateRequestCode(task.getId(), dayIndex), intent, PendingIntent.FLAG_IMMUTABLE);
    }

    public boolean isAm(long timeOfDay) {
        Calendar c = getBaseReminderCalendar(timeOfDay);
        return c.get(Calendar.AM_PM) == Calendar.AM;
    }

    /**
     * True for hours 6 through 17: 17:59 gives true and 18:00 gives false.
     */
    public boolean isSun(long timeOfDay) {
        Calendar c = getBaseReminderCalendar(timeOfDay);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        return (hour < 18 && hour >= 6);
    }

    /**
     * Only source-1 tasks of the current user are returned; a null result becomes an empty list so
     * callers can iterate.
     */
    public List<ReminderTask> getCurrentUserReminderTaskList() {
        List<ReminderTask> list = reminderDao.selectReminderList(userController.getCurrentUserName(), 1);
        if (list == null) {
            list = new ArrayList<ReminderTask>();
        }
        return list;

    }

    /**
     * AM_PM is 0 or 1 and indexes the locale's two marker strings.
     */
    public String getAmPmString(long timeOfDay) {
        Calendar c = getBaseReminderCalendar(timeOfDay);
        String[] aMAndpM = DateFormatSymbols.getInstance().getAmPmStrings();
        return aMAndpM[c.get(Calendar.AM_PM)];
    }

    /**
     * Uses the 12-hour Calendar.HOUR, zero-padded and without a marker, so 13:05 gives "01:05" and
     * 12:00 gives "00:00".
     */
    public String getClockTime(long timeOfDay) {
        StringBuilder timeBuilder = new StringBuilder();
        Calendar c = getBaseReminderCalendar(timeOfDay);
        int hour = c.get(Calendar.HOUR);
        timeBuilder.append(hour < 10 ? "0" + hour : hour);

        int minute = c.get(Calendar.MINUTE);
        timeBuilder.append(":");

        timeBuilder.append(minute < 10 ? "0" + minute : minute);

        return timeBuilder.toString();
    }

    /**
     * The note becomes part of a string resource name, "reminder_notify_" + note. When no such
     * resource exists the lookup returns 0, getString throws, and the caught exception leaves "".
     * A null task or an empty note also gives "".
     */
    public String getNotifyContent(ReminderTask task) {
        String content = "";
        if (task == null) {
            return content;
        }

        if (TextUtils.isEmpty(task.getNote())) {
            return ("");
        } else {
            try {
                LogUtils.e(this, "String id:reminder_notify_" + task.getNote());
                int reminderNotifyId
                        = getContext().getResources().getIdentifier(
                        "reminder_notify_" + task.getNote(), "string", getContext().getPackageName());

                content = getContext().getString(reminderNotifyId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return content;

    }

    /**
     * A SQLException yields null.
     */
    public ReminderTask getReminderTaskById(int taskId) {
        ReminderTask task = null;
        try {
            task = reminderDao.getDao().queryForId(taskId);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return task;
    }

    /***
     * 获取下次的提醒的时间
     *
     * @param task
     * @return 对应的UTC毫秒值
     */
    public long getNextReminderTime(ReminderTask task) {
        // Starts from the next occurrence of the time of day, which is tomorrow if that time has
        // passed today. For repeating tasks it steps through seven days and keeps the earliest day
        // in the mask, capped at now plus seven days. Example: on Monday at 09:00 with time 08:00
        // and mask {4}, it starts Tuesday 08:00 and returns Wednesday 08:00. A null mask returns
        // 0; a non-repeating task or no match returns now plus seven days.
        Calendar selectedCalendar = getBaseReminderCalendar(task.getTimeOfDay());
        long systemTime = System.currentTimeMillis();
        long selectTime = selectedCalendar.getTimeInMillis();
        // Seven days is 604,800,000 ms, which still fits in the int arithmetic.
        long initTimeMillis = 24 * 3600000 * 7;
        long tempmillis= initTimeMillis +systemTime;

        // 如果当前时间大于设置的时间，那么就从后面某天天的设定时间开始
        if (systemTime > selectTime) {
            // 设置当前时间加一天
            selectedCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        if (task.isRepeat()) {
            int[] dayIndexs = repeatController.getRepeatDayIndexArray(task.getRepeatDay());
            if (dayIndexs == null) {
                return 0;
            }
            // 在接下来的7天中找出最早的重复日
            for (int j = 0; j < 7; j++) {
                LogUtils.e(this, "AddDayIndex:" + j + ",Date:" + selectedCalendar.get(Calendar.YEAR) + "-" + (selectedCalendar.get(Calendar.MONTH) + 1)
                        + "-" + selectedCalendar.get(Calendar.DAY_OF_MONTH) + "-" + selectedCalendar.get(Calendar.HOUR_OF_DAY) + "-" + selectedCalendar.get(Calendar.MINUTE));
                for (int i = 0; i < dayIndexs.length; i++) {
                    if (dayIndexs[i] == selectedCalendar.get(Calendar.DAY_OF_WEEK)) {
                        String[] weekStrings = DateFormatSymbols.getInstance().getWeekdays();
                        LogUtils.e(this, "WeekId:" + dayIndexs[i] + ",WeekDay:" + weekStrings[dayIndexs[i]]);
                        LogUtils.e(this, "baseCalendar.getTimeInMillis()=" + selectedCalendar.getTimeInMillis());
                        long nextStidTimeMillis = selectedCalendar.getTimeInMillis();
                        if (nextStidTimeMillis<=tempmillis) {
                            tempmillis = nextStidTimeMillis;
                        }
                    }
                }
                selectedCalendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        }

        return tempmillis;
    }

    /**
     * weekId stays below 10, so each task's codes stay apart from other tasks: task 12 on day 3
     * gives 123.
     */
    public int generateRequestCode(int taskId, int weekId) {

        return taskId * 10 + weekId;

    }
}
