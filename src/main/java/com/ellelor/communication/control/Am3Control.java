package com.ellelor.communication.control;

import android.content.Context;

import com.ellelor.communication.base.comm.BaseComm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * AM3 activity tracker (BLE): user settings, alarms, reminders, and the sync of its activity
 * (records: time y-2000 m d h min, steps u16, calories u16), sleep (time, level) and live
 * (steps u16, calories u16) data. Activity and sleep come in several answers of the same command;
 * an empty answer ends them.
 */
public class Am3Control extends BaseControl implements UpDeviceControl {

    static final int USER_MESSAGE = 0x81, USER_INFO = 0x82, USER_ID = 0x83, BMR = 0x84, HOUR_MODE = 0x85,
            SYNC_TIME = 0x86, RESET = 0x87, ALARM_NUM = 0x88, ALARM_GET = 0x89, ALARM_SET = 0x8A, ALARM_DELETE = 0x8C,
            REMIND_GET = 0x8B, REMIND_SET = 0x8E, STATE = 0x8D, MODE = 0x96, PICTURE_GET = 0x8F, PICTURE_SET = 0x97,
            RANDOM = 0x90, ACTIVITY = 0x91, SLEEP = 0x92, REAL = 0x93, STAGE = 0x94, SWIM_GET = 0x95, SWIM_SET = 0x98, SET_USER_ID = 0x99;

    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

    public Am3Control(BaseComm comm, Context context, String mac, String type) {
        super(comm, context, mac, type, 0xAA);
    }

    @Override
    protected String batteryAction() {
        return "battery_am";
    }

    /**
     * Weight kg, unit, height cm, age, gender, activity level, step goal, hour mode, swim goal in minutes, first bind;
     * sent as height, age, weight u16, gender, unit, goal u16, level, hour mode, swim goal u16, first bind.
     */
    public void setUserMessage(float weight, int unit, float height, int age, int gender, int level, int goal,
            int hourMode, int swimGoal, boolean firstBind) {
        int w = Math.round(weight * 10);
        send(USER_MESSAGE, (byte) Math.round(height), (byte) age, (byte) (w >> 8), (byte) w, (byte) gender, (byte) unit,
                (byte) (goal >> 8), (byte) goal, (byte) level, (byte) hourMode, (byte) (swimGoal >> 8), (byte) swimGoal,
                (byte) (firstBind ? 1 : 0));
    }

    /** Binds the tracker to the user id. */
    public void setUser(int userId) { send(SET_USER_ID, (byte) (userId >> 24), (byte) (userId >> 16), (byte) (userId >> 8), (byte) userId); }
    public void setUserId(int userId) { setUser(userId); }

    /** Age, height cm, weight kg, gender, unit, step goal, activity level. */
    public void setUserInfo(int age, int height, float weight, int gender, int unit, int goal, int level) {
        setUserMessage(weight, unit, height, age, gender, level, goal, 0, 0, false);
    }

    /** Clears the tracker's data after it has been bound to the user id. */
    public void setReSet(int userId) { reset(userId); }
    public void getUserInfo() { send(USER_INFO); }
    public void getUserId() { send(USER_ID); }
    public void setUserBmr(int bmr) { send(BMR, (byte) (bmr >> 8), (byte) bmr); }
    public void setHourMode(int mode) { send(HOUR_MODE, (byte) mode); }
    public void syncRealTime() { send(SYNC_TIME, now()); }
    public void reset(int userId) { send(RESET, (byte) (userId >> 24), (byte) (userId >> 16), (byte) (userId >> 8), (byte) userId); }
    public void getAlarmClockNum() { send(ALARM_NUM); }
    public void getAlarmClock() { send(ALARM_NUM); }
    public void getAlarmClock(int id) { send(ALARM_GET, (byte) id); }

    public void getAlarmClockDetail(int[] ids) {
        byte[] p = new byte[ids.length];
        for (int i = 0; i < ids.length; i++) {
            p[i] = (byte) ids[i];
        }
        send(ALARM_GET, p);
    }

    /** Alarm id, hour, minute, repeating, the days of the week from Sunday (1 on), on. */
    public void setAlarmClock(int id, int hour, int minute, boolean repeat, int[] week, boolean on) {
        int days = 0;
        for (int i = 0; i < week.length && i < 7; i++) {
            days |= (week[i] != 0 ? 1 : 0) << ((i + 6) % 7);
        }
        send(ALARM_SET, (byte) id, (byte) hour, (byte) minute, (byte) (repeat ? 1 : 0), (byte) days, (byte) (on ? 1 : 0));
    }

    public void deleteAlarmClock(int id) { send(ALARM_DELETE, (byte) id); }
    public void getActivityRemind() { send(REMIND_GET); }
    public void setActivityRemind(int hour, int minute, boolean on) { send(REMIND_SET, (byte) hour, (byte) minute, (byte) (on ? 1 : 0)); }
    public void queryAMState() { send(STATE); }
    public void setMode(int mode) { send(MODE, (byte) mode); }
    public void syncActivityData() { send(ACTIVITY); }
    public void syncActivityDatas() { send(ACTIVITY); }
    public void syncSleepData() { send(SLEEP); }
    public void syncSeepDatas() { send(SLEEP); }
    public void syncRealData() { send(REAL); }
    public void syncRealTimeDatas() { send(REAL); }

    @Override
    protected void onCommand(int cmd, byte[] p) {
        switch (cmd) {
            case ACTIVITY:
            case SLEEP:
                if (p.length > 0) {
                    pending.write(p, 0, p.length);
                } else {
                    byte[] all = pending.toByteArray();
                    pending.reset();
                    if (cmd == ACTIVITY) {
                        notifyApp("sync_activity_data_am", json("activity", day(all, 9, "activity_each_data")));
                    } else {
                        notifyApp("sync_sleep_data_am", json("sleep", day(all, 6, "sleep_each_data")));
                    }
                }
                break;
            case REAL:
                notifyApp("sync_real_data_am", json("step", u16(p, 0), "calorie", u16(p, 2)));
                break;
            case USER_MESSAGE: notifyApp("set_userinfo_success_am", null); break;
            case USER_INFO: notifyApp("get_userinfo_am", json("age", p[1] & 0xFF, "step", u16(p, 6), "swim_target", u16(p, 10))); break;
            case USER_ID: notifyApp("userid_am", json("userid", (u16(p, 0) << 16) | u16(p, 2))); break;
            case SET_USER_ID: notifyApp("set_userid_success_am", null); break;
            case BMR: notifyApp("set_bmr_success_am", null); break;
            case HOUR_MODE: notifyApp("set_hour_mode_success_am", null); break;
            case SYNC_TIME: notifyApp("set_sync_time_success_am", null); break;
            case RESET: notifyApp("reset_am", json("reset", p.length > 0 ? p[0] & 0xFF : 1)); break;
            case ALARM_NUM: notifyApp("get_alarmnum_am", alarmNum(p)); break;
            case ALARM_GET: notifyApp("get_alarminfo_am", json("alarmclockdetail", alarms(p))); break;
            case ALARM_SET: notifyApp("set_alarminfo_success_am", null); break;
            case ALARM_DELETE: notifyApp("delete_alarm_success_am", null); break;
            case REMIND_GET: notifyApp("get_activity_remind_am", json("time", (p[0] & 0xFF) + ":" + (p[1] & 0xFF),
                    "switch", p[2] != 0)); break;
            case REMIND_SET: notifyApp("set_activityremind_success_am", null); break;
            case STATE: notifyApp("query_state_am", json("state", p[0] & 0xFF, "battery", p[1] & 0xFF)); break;
            case MODE: notifyApp("set_device_mode_am", null); break;
            default: onOtherCommand(cmd, p); break;
        }
    }

    protected void onOtherCommand(int cmd, byte[] p) {
    }

    /** Answer to ALARM_NUM (count, then the ids) as {alarmclocknumber, alarmclocknumberid: "[1,3]"}. */
    private JSONObject alarmNum(byte[] p) {
        int count = p.length > 0 ? p[0] & 0xFF : 0;
        JSONArray ids = new JSONArray();
        for (int i = 1; i <= count && i < p.length; i++) {
            ids.put(p[i] & 0xFF);
        }
        return json("alarmclocknumber", count, "alarmclocknumberid", ids.toString());
    }

    /**
     * Answer to ALARM_GET, one 6-byte record per alarm (id, hour, minute, repeat, days bit 0 = Monday,
     * on) as [{alarmid, time "h:m", isrepeat, isOn, get_alarm_week {Mon..Sun}}].
     */
    private JSONArray alarms(byte[] p) {
        String[] days = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
        JSONArray list = new JSONArray();
        for (int i = 0; i + 6 <= p.length; i += 6) {
            JSONObject week = new JSONObject();
            for (int d = 0; d < 7; d++) {
                try {
                    week.put(days[d], ((p[i + 4] >> d) & 1) != 0);
                } catch (JSONException e) {
                    throw new IllegalArgumentException(e);
                }
            }
            list.put(json("alarmid", p[i] & 0xFF, "time", (p[i + 1] & 0xFF) + ":" + (p[i + 2] & 0xFF),
                    "isrepeat", p[i + 3] != 0, "isOn", p[i + 5] != 0, "get_alarm_week", week));
        }
        return list;
    }

    /** One day's records as [{key: [{time, step, calorie} | {time, level}]}]. */
    private JSONArray day(byte[] all, int size, String key) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        JSONArray each = new JSONArray();
        for (int i = 0; i + size <= all.length; i += size) {
            String t = format.format(new Date(time(all, i) * 1000));
            each.put(size == 9 ? json("time", t, "step", u16(all, i + 5), "calorie", u16(all, i + 7))
                    : json("time", t, "level", all[i + 5] & 0xFF));
        }
        return new JSONArray().put(json(key, each));
    }
}
