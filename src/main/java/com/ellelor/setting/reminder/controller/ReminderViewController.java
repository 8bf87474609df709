/*
 * Adds a checkable list of the current user's reminders on top of ReminderController.
 * getReminderTaskCheckItem rebuilds the cached list from the database on each call, and
 * deleteCheckItem cancels and deletes each checked task. The cached list is not pruned after
 * deletion, so callers reload it with getReminderTaskCheckItem.
 */
package com.ellelor.setting.reminder.controller;

import android.content.Context;

import com.ellelor.db.ormlite.ormbean.ReminderTask;
import com.ellelor.setting.reminder.model.ReminderTaskCheckItem;

import java.util.ArrayList;
import java.util.List;

public class ReminderViewController extends ReminderController {

    private List<ReminderTaskCheckItem> dataList;

    public ReminderViewController(Context context) {
        super(context);
    }

    /**
     * The same list instance is cleared and refilled, so references handed out earlier see the new
     * contents.
     */
    public List<ReminderTaskCheckItem> getReminderTaskCheckItem() {
        if (dataList == null) {
            dataList = new ArrayList<>();
        } else {
            dataList.clear();
        }
        List<ReminderTask> taskList = getCurrentUserReminderTaskList();
        if (taskList != null && taskList.size() > 0) {
            for (ReminderTask task : taskList) {
                ReminderTaskCheckItem item = new ReminderTaskCheckItem();
                item.setCoreData(task);

                dataList.add(item);
            }
        }
        return dataList;
    }

    /**
     * Does nothing before the list has first been built.
     */
    public void deleteCheckItem() {
        if (dataList == null) {
            return;
        }

        for (ReminderTaskCheckItem item : dataList) {
            if (item.isChecked()) {
                deleteAlarmTask(item.getCoreData());
            }
        }
    }
}
