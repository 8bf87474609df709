/*
 * Plain data holder for one selectable repeat option: a display name, a checked flag and a numeric
 * id, which RepeatDayController fills with weekday names and ids 1 to 7.
 */
package com.ellelor.setting.reminder.model;

public class RepeatTypeItem {
    private String repeatTypeName;
    public String getRepeatTypeName() {
        return repeatTypeName;
    }
    public void setRepeatTypeName(String repeatTypeName) {
        this.repeatTypeName = repeatTypeName;
    }
    public boolean isChecked() {
        return isChecked;
    }
    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
    private boolean isChecked;
    private int repeatTypeId;
    public int getRepeatTypeId() {
        return repeatTypeId;
    }
    public void setRepeatTypeId(int repeatTypeId) {
        this.repeatTypeId = repeatTypeId;
    }
}
