/*
 * Supports the add/edit reminder screen around one ReminderTask held in this object. It reads and
 * appends the "_"-separated event names kept in the task's note, and renders the task's repeat
 * days as a short label. It also resolves alarm tone paths and titles through an
 * AlarmToneController built in init. Call setReminderTask before any method other than
 * getReminderEvent, since the others dereference the task directly.
 */
package com.ellelor.setting.reminder.controller;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ellelor.baseclass.controller.BaseViewController;
import com.ellelor.db.ormlite.ormbean.ReminderTask;
import com.ellelor.setting.reminder.model.AlarmToneCheckItem;
import com.evbetec.kit.core.LogUtils2;

import prireVel.V2.R;

import java.text.DateFormatSymbols;
import java.util.List;

public class AddTaskViewController extends BaseViewController {

    private ReminderController reminderController;

    private RepeatDayController repeatDayController;

    private AlarmToneController alarmToneController;

    public AddTaskViewController(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        reminderController = new ReminderController(getContext());
        repeatDayController = new RepeatDayController(getContext());
        alarmToneController = new AlarmToneController(getContext());
    }

    /**
     * Events are parsed only from tasks whose source is 1, the value ReminderController stamps on
     * user-created tasks. A note of "water_walk" yields {"water", "walk"}. A null task, another
     * source or an empty note yields an empty array.
     */
    public String[] getReminderEvent() {
        if (getReminderTask() == null) {
            return new String[0];
        }
        if (getReminderTask().getSource() == 1 && !TextUtils.isEmpty(getReminderTask().getNote())) {
            return getReminderTask().getNote().split("_");
        } else {
            return new String[0];
        }
    }

    /**
     * An empty name changes nothing. The first name is stored without a separator and later ones
     * follow "_", so adding "walk" to "water" gives "water_walk".
     */
    public void addTaskEvent(String eventName) {
        String timeNote = getReminderTask().getNote();
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        if (TextUtils.isEmpty(timeNote)) {
            timeNote = timeNote + eventName;
        } else {
            timeNote = timeNote + "_" + eventName;
        }
        getReminderTask().setNote(timeNote);
    }

    private ReminderTask reminderTask;

    public ReminderTask getReminderTask() {
        return reminderTask;
    }

    public void setReminderTask(ReminderTask reminderTask) {
        this.reminderTask = reminderTask;
    }

    /**
     * Repeat-day numbers index the short weekday names, which DateFormatSymbols lays out from
     * Calendar.SUNDAY (1) to Calendar.SATURDAY (7); days {2, 4} give "Mon,Wed" in an English
     * locale. No days falls back to the "never" string, and all seven days are replaced by the
     * "every day" string.
     */
    public String getRepeatShowText() {
        String[] shortWeek = DateFormatSymbols.getInstance().getShortWeekdays();
        int[] dayIndex = repeatDayController.getRepeatDayIndexArray(getReminderTask().getRepeatDay());
        String result = "";
        for (int weekDay : dayIndex) {
            if (!TextUtils.isEmpty(result)) {
                result = result + ",";
            }
            result = result + shortWeek[weekDay];
        }
        if (TextUtils.isEmpty(result)) {
            result = getContext().getString(R.string.common_never);
        }
        if (dayIndex != null && dayIndex.length == 7) {
            result = getContext().getString(R.string.common_repeat_everyday);
        }
        return result;
    }

    /**
     * The first entry of the notification tone list serves as the default; an empty list or a null
     * URI gives "".
     */
    public String getDefaultAlarmTonePath() {
        List<AlarmToneCheckItem> list = alarmToneController.getToneCheckItemList(null);
        if (list == null || list.size() == 0 || list.get(0).getUri() == null) {
            return "";
        }
        return list.get(0).getUri().toString();
    }

    /**
     * The title is found through the tone's position in the manager's notification tone list.
     */
    public String getAlarmToneTitle() {
        if (TextUtils.isEmpty(getReminderTask().getAlarmTonePath())) {
            return "";
        }
        Uri soundUri = Uri.parse(getReminderTask().getAlarmTonePath());
        LogUtils2.logError(this, "getAlarmToneTitle Path:" + soundUri.toString());
        return alarmToneController.getRingtoneNameByUri(soundUri);
    }
}
