/*
 * Has the same fields and accessors as MeasureRemindModel but is a separate type, holding a day
 * number, model and remark text, a long timestamp and minute and second values without validation.
 */
package com.ellelor.cloud.dao.BPM1;

public class MedicineRemindModel {

    /**
     * Day is a plain int with no range check, so 0 is both the default and a value a caller can
     * store.
     */
    private int Day;
    private String Model;
    private String Remark;
    /**
     * This is a primitive long, so an entry without a timestamp reads as 0.
     */
    private long RemindTS;
    private int RemindMinute;
    private int RemindSecond;

    public int getDay() {
        return Day;
    }

    public void setDay(int Day) {
        this.Day = Day;
    }

    public String getModel() {
        return Model;
    }

    public void setModel(String Model) {
        this.Model = Model;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public long getRemindTS() {
        return RemindTS;
    }

    public void setRemindTS(long RemindTS) {
        this.RemindTS = RemindTS;
    }

    public int getRemindMinute() {
        return RemindMinute;
    }

    public void setRemindMinute(int RemindMinute) {
        this.RemindMinute = RemindMinute;
    }

    public int getRemindSecond() {
        return RemindSecond;
    }

    public void setRemindSecond(int RemindSecond) {
        this.RemindSecond = RemindSecond;
    }
}
