package com.ellelor.setting.reminder.model;

import com.ellelor.db.ormlite.ormbean.ReminderTask;

/**
 * One reminder row of the reminder list: the stored task and whether it is ticked for deletion.
 */
public class ReminderTaskCheckItem {
    private ReminderTask coreData;
    private boolean isChecked;

    public ReminderTask getCoreData() {
        return coreData;
    }

    public void setCoreData(ReminderTask coreData) {
        this.coreData = coreData;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
