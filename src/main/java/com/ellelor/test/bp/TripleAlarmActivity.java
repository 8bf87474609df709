/*
 * Settings screen for the twice-daily reminder used with triple measurements: a morning time, an
 * evening time and an on/off switch. Times are read and written through SharedPrefsUtils under
 * fixed keys. The on/off flag key is prefixed with the current user name, so the times are shared
 * across users but the switch is per user. setTime reloads all four stored values and shows them
 * as HH:MM after each change. The switch schedules or cancels the notification through
 * NotificationUtils.
 */
package com.ellelor.test.bp;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.NotificationUtils;
import com.ellelor.utils.SharedPrefsUtils;

import prireVel.V2.R;

public class TripleAlarmActivity extends Activity {
    private String TAG = TripleAlarmActivity.class.getSimpleName();

    /**
     * These four time keys are not user-prefixed, so every user on the device shares the same
     * times.
     */
    private static final String ALARM_AM_H = "triple_alarm_am_h";
    private static final String ALARM_AM_M = "triple_alarm_am_m";
    private static final String ALARM_PM_H = "triple_alarm_pm_h";
    private static final String ALARM_PM_M = "triple_alarm_pm_m";
    /**
     * Suffix only; it is always stored with AppsDeviceParameters.CurrentUser_Name in front.
     */
    public static final String ALARM_OPEN = "triple_alarm_open";

    private ImageView img_back;
    private Switch switch_alarm;
    private TextView tv_morning;
    private TextView tv_evening;
    private TimePickerDialog timePickerDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.bp_triple_remind);
        init();
    }

    private void init() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(v -> {
            finish();
        });
        tv_morning = (TextView) findViewById(R.id.tv_morning);
        tv_evening = (TextView) findViewById(R.id.tv_evening);
        switch_alarm = (Switch) findViewById(R.id.switch_alarm);
        String currentUser = AppsDeviceParameters.CurrentUser_Name;
        if (SharedPrefsUtils.getBoolean(currentUser + TripleAlarmActivity.ALARM_OPEN)) {
            switch_alarm.setChecked(true);
        } else {
            switch_alarm.setChecked(false);
        }

        // Labels are filled from storage before any picker opens.
        setTime();

        tv_morning.setOnClickListener(v -> {
            int amHours = SharedPrefsUtils.getInt(ALARM_AM_H);
            int amMinute = SharedPrefsUtils.getInt(ALARM_AM_M);
            // The picker opens at the stored time in 24-hour mode (the final true argument).
            timePickerDialog = new TimePickerDialog(this,
                    TimePickerDialog.THEME_HOLO_DARK,
                    (timePicker, hour, minute) -> {
                        // The morning hour is capped at 9, so picking 11:30 stores 09:30, and the
                        // minute is kept as picked.
                        if (hour >= 10) {
                            hour = 9;
                        }
                        SharedPrefsUtils.putInt(ALARM_AM_H, hour);
                        SharedPrefsUtils.putInt(ALARM_AM_M, minute);
                        setTime();
                    }, amHours, amMinute, true);
            timePickerDialog.show();
        });

        tv_evening.setOnClickListener(v -> {
            int pmHours = SharedPrefsUtils.getInt(ALARM_PM_H);
            int pmMinute = SharedPrefsUtils.getInt(ALARM_PM_M);
            timePickerDialog = new TimePickerDialog(this,
                    TimePickerDialog.THEME_HOLO_DARK,
                    (timePicker, hour, minute) -> {
                        // The evening hour is raised to at least 19, so picking 08:15 stores
                        // 19:15, while 21:40 is kept.
                        if (hour <= 19) {
                            hour = 19;
                        }
                        SharedPrefsUtils.putInt(ALARM_PM_H, hour);
                        SharedPrefsUtils.putInt(ALARM_PM_M, minute);
                        setTime();
                    }, pmHours, pmMinute, true);
            timePickerDialog.show();
        });

        // Attached after the initial setChecked above, so restoring the saved state does not
        // schedule or cancel a notification.
        switch_alarm.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SharedPrefsUtils.putBoolean(currentUser + ALARM_OPEN, isChecked);
            if (isChecked) {
                NotificationUtils.getInstance().setNotification(TripleAlarmActivity.this);
            } else {
                NotificationUtils.getInstance().cancelNotification(TripleAlarmActivity.this);
            }
        });
    }

    private void setTime() {
        int amHours = SharedPrefsUtils.getInt(ALARM_AM_H);
        int amMinute = SharedPrefsUtils.getInt(ALARM_AM_M);
        int pmHours = SharedPrefsUtils.getInt(ALARM_PM_H);
        int pmMinute = SharedPrefsUtils.getInt(ALARM_PM_M);
        // Zero padding to two digits: 7 becomes "07" and 12 stays "12".
        String amHoursStr = amHours < 10 ? 0 + "" + amHours : "" + amHours;
        String amMinuteStr = amMinute < 10 ? 0 + "" + amMinute : "" + amMinute;
        String pmHoursStr = pmHours < 10 ? 0 + "" + pmHours : "" + pmHours;
        String pmMinuteStr = pmMinute < 10 ? 0 + "" + pmMinute : "" + pmMinute;
        tv_morning.setText(amHoursStr + ":" + amMinuteStr);
        tv_evening.setText(pmHoursStr + ":" + pmMinuteStr);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
