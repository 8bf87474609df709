/*
 * Integer codes: 1 for setting, 0 for unknown origin.
 */
package com.ellelor.setting.reminder.model;

public class ReminderFromType {
    public final static int FROM_SETTING = 1;
    public final static int FROM_UNKNOW = 0;
}
