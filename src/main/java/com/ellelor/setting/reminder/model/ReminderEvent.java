/*
 * Holds string constants naming four reminder event kinds, plus an underscore separator string.
 */
package com.ellelor.setting.reminder.model;

public class ReminderEvent {
    public static final String EVENT_SEPARATOR = "_";
    public static final String EVENT_SPORT = "sport";
    public static final String EVENT_PILL = "pill";
    public static final String EVENT_WEIGHT = "weight";
    public static final String EVENT_BLOOD = "blood";
}
