package com.ellelor.communication.control;

import android.content.Context;

import com.ellelor.communication.base.comm.BaseComm;

import org.json.JSONArray;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Commands and answers shared by the blood-pressure monitors. A measurement answers with zeroing
 * (0x32), zero done (0x33), cuff pressure (0x34: pressure u16, beat flag), then the result (0x36:
 * sys u16, dia, pulse, irregular beat) or an error (0x38: code). Stored readings come as 10-byte
 * records (time y-2000 m d h min, sys u16, dia, pulse, irregular beat), which carry no crisis
 * (hsd) flag.
 */
public class BpBaseControl extends BaseControl {

    static final int START = 0x31, ZEROING = 0x32, ZERO_OVER = 0x33, PRESSURE = 0x34, RESULT = 0x36,
            INTERRUPT = 0x37, ERROR = 0x38, OFFLINE_NUM = 0x40, OFFLINE_DATA = 0x41, OFFLINE_STATE = 0x42,
            OFFLINE_SET = 0x43, DELETE_MEMORY = 0x44, FUNCTION_INFO = 0x45, ANGLE = 0x46, SET_TIME = 0x47,
            SET_USER = 0x48, SET_MODE = 0x49;

    BpBaseControl(BaseComm comm, Context context, String mac, String type) {
        super(comm, context, mac, type, 0xA1);
    }

    @Override
    protected String batteryAction() {
        return "battery_bp";
    }

    public void startMeasure() {
        send(START);
    }

    public void interruptMeasure() {
        send(INTERRUPT);
    }

    public void getOfflineNum() {
        send(OFFLINE_NUM);
    }

    public void getOfflineDataNum() {
        send(OFFLINE_NUM);
    }

    public void getOfflineData() {
        send(OFFLINE_DATA);
    }

    /** The stored readings of the device's current user. */
    public void getData() {
        send(OFFLINE_DATA);
    }

    public void isEnableOffline() {
        send(OFFLINE_STATE);
    }

    public void getOfflineState() {
        send(OFFLINE_STATE);
    }

    public void enableOffline() {
        send(OFFLINE_SET, (byte) 1);
    }

    public void openOfflineMeasure() {
        send(OFFLINE_SET, (byte) 1);
    }

    public void disableOffline() {
        send(OFFLINE_SET, (byte) 0);
    }

    public void closeOfflineMeasure() {
        send(OFFLINE_SET, (byte) 0);
    }

    public void deleteMemoryData() {
        send(DELETE_MEMORY);
    }

    public void getFunctionInfo() {
        send(FUNCTION_INFO);
    }

    public void getAngle() {
        send(ANGLE);
    }

    /** The arm angle is right: go on with the measurement. */
    public void angleYes() {
        send(START);
    }

    public void setTime() {
        send(SET_TIME, now());
    }

    public void commandSetUser(int user) {
        send(SET_USER, (byte) user);
    }

    @Override
    protected void onCommand(int cmd, byte[] p) {
        switch (cmd) {
            case ZEROING:
                notifyApp("zoreing_bp", null);
                break;
            case ZERO_OVER:
                notifyApp("zoreover_bp", null);
                break;
            case PRESSURE:
                notifyApp("online_pressure_bp", json("pressure", u16(p, 0)));
                break;
            case RESULT: {
                int sys = u16(p, 0), dia = p[2] & 0xFF, pulse = p[3] & 0xFF;
                long now = System.currentTimeMillis() / 1000;
                notifyApp("online_result_bp", json("sys", sys, "dia", dia, "heartRate", pulse,
                        "arrhythmia", p[4] != 0, "dataID", dataId(sys + "" + dia + pulse, now)));
                break;
            }
            case INTERRUPT:
                notifyApp("interrupted_bp", null);
                break;
            case ERROR:
                notifyApp("error_bp", json("error", p[0] & 0xFF));
                break;
            case OFFLINE_NUM:
                notifyApp("offlinenum", json("offlinenum", p[0] & 0xFF));
                break;
            case OFFLINE_DATA:
                notifyApp("historicaldata_bp", json("data", records(p)));
                break;
            case OFFLINE_STATE:
                notifyApp("is_enable_offline", json("enableoffline", p[0] != 0));
                break;
            case OFFLINE_SET:
                notifyApp(p[0] != 0 ? "enable_offline_bp" : "disenable_offline_bp", null);
                break;
            case FUNCTION_INFO:
                notifyApp("function_info_bp", json("offlinestate", p[0] != 0, "offlinenum", p[1] & 0xFF));
                break;
            case SET_MODE:
                notifyApp("set_mode_bp", json("mode", p[0] & 0xFF));
                break;
            case ANGLE:
                notifyApp("angle_bp", json("value", p[0]));
                break;
            default:
                break;
        }
    }

    private JSONArray records(byte[] p) {
        JSONArray array = new JSONArray();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        for (int i = 0; i + 10 <= p.length; i += 10) {
            long t = time(p, i);
            int sys = u16(p, i + 5), dia = p[i + 7] & 0xFF, pulse = p[i + 8] & 0xFF;
            array.put(json("time", format.format(new Date(t * 1000)), "sys", sys, "dia", dia,
                    "heartRate", pulse, "arrhythmia", p[i + 9] != 0, "hsd", false, "dataID", dataId(sys + "" + dia + pulse, t)));
        }
        return array;
    }
}
