/*
 * Serializable holder for one alarm: its id, a time string, a per-day repeat flag array, whether
 * repeating is on, and whether the alarm is switched on. All members are plain accessors except
 * toString, which formats the alarm for logging.
 */
package com.ellelor.test.am.bean;

import java.io.Serializable;

public class AmAlarmBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps previously serialized instances readable as long as the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = 1L;

    private int alarmId;
    private String alarmTime;
    private Boolean[] alarmRepeat;
    private boolean alarmRepeatStatus;
    private boolean alarmSwitchStatus;

    public int getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }

    public Boolean[] getAlarmRepeat() {
        return alarmRepeat;
    }

    public void setAlarmRepeat(Boolean[] alarmRepeat) {
        this.alarmRepeat = alarmRepeat;
    }

    public boolean isAlarmRepeatStatus() {
        return alarmRepeatStatus;
    }

    public void setAlarmRepeatStatus(boolean alarmRepeatStatus) {
        this.alarmRepeatStatus = alarmRepeatStatus;
    }

    public boolean isAlarmSwitchStatus() {
        return alarmSwitchStatus;
    }

    public void setAlarmSwitchStatus(boolean alarmSwitchStatus) {
        this.alarmSwitchStatus = alarmSwitchStatus;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    @Override
    public String toString() {
        // Expects alarmRepeat to be set with at least seven entries, indexes 0 to 6. A null array
        // or a shorter one throws here, and null entries print as "null" with no separator between
        // days.
        return "Alarm Detail:::【alarmId】" + alarmId +
                ",【alarmTime】" + alarmTime +
                ",【alarmRepeatStatus】" + alarmRepeatStatus +
                ",【alarmRepeatDetails】" + alarmRepeat[0] + alarmRepeat[1] + alarmRepeat[2] + alarmRepeat[3] + alarmRepeat[4] + alarmRepeat[5] + alarmRepeat[6] +
                ",【alarmSwitchStatus】" + alarmSwitchStatus;

    }
}
