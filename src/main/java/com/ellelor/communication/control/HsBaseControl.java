package com.ellelor.communication.control;

import android.content.Context;

import com.ellelor.communication.base.comm.BaseComm;

import com.ellelor.communication.utils.MD5;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Commands and answers shared by the Bluetooth scales. Weighing answers with live weights (0x52:
 * weight u16 in tenths of kg) and a result (0x53: weight, fat, water, muscle, bone as u16 tenths,
 * visceral fat level, DCI u16); stored readings (0x54) come as 7-byte records (time y-2000 m d h
 * min, weight u16 tenths); 0x58 is an error code.
 */
public class HsBaseControl extends BaseControl {

    static final int MEASURE = 0x51, LIVE = 0x52, RESULT = 0x53, OFFLINE = 0x54, USER = 0x55, UNIT = 0x56,
            INFO = 0x57, ERROR = 0x58, DELETE = 0x59, COUNT = 0x5A;

    HsBaseControl(BaseComm comm, Context context, String mac, String type) {
        super(comm, context, mac, type, 0xA9);
    }

    @Override
    protected String batteryAction() {
        return "battery_hs";
    }

    /** Weighs the given user in the given unit (0 kg, 1 lb, 2 st). */
    public void measureOnline(int unit, int userId) {
        send(MEASURE, (byte) unit, (byte) (userId >> 24), (byte) (userId >> 16), (byte) (userId >> 8), (byte) userId);
    }

    public void getOfflineData() {
        send(OFFLINE);
    }

    protected String liveAction() {
        return "live_data_hs";
    }

    protected String resultAction() {
        return "online_result_hs";
    }

    protected String historyAction() {
        return "historical_data_hs";
    }

    @Override
    protected void onCommand(int cmd, byte[] p) {
        Object[] answer = decode(mAddress, cmd, p, liveAction(), resultAction(), historyAction());
        if (answer != null) {
            notifyApp((String) answer[0], (JSONObject) answer[1]);
        } else {
            onOtherCommand(cmd, p);
        }
    }

    /**
     * The action and message of a scale's live weight, result, stored readings or error answer;
     * null for any other command. Shared with the Wi-Fi HS5.
     */
    static Object[] decode(String mac, int cmd, byte[] p, String live, String result, String history) {
        switch (cmd) {
            case LIVE:
                return new Object[]{live, json("value", u16(p, 0) / 10f)};
            case RESULT: {
                float weight = u16(p, 0) / 10f;
                long now = System.currentTimeMillis() / 1000;
                return new Object[]{result, json("value", weight, "fat", u16(p, 2) / 10f, "water", u16(p, 4) / 10f,
                        "muscle", u16(p, 6) / 10f, "skeleton", u16(p, 8) / 10f, "fatelevel", p[10] & 0xFF,
                        "dCI", u16(p, 11), "dataID", MD5.md5String(mac + weight + now))};
            }
            case OFFLINE: {
                JSONArray array = new JSONArray();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                for (int i = 0; i + 7 <= p.length; i += 7) {
                    long t = time(p, i);
                    float weight = u16(p, i + 5) / 10f;
                    array.put(json("date", format.format(new Date(t * 1000)), "value", weight,
                            "dataID", MD5.md5String(mac + weight + t)));
                }
                return new Object[]{p.length == 0 ? "action_no_historical_data" : history, json("historyData", array)};
            }
            case ERROR:
                return new Object[]{"error_hs", json("error", p[0] & 0xFF)};
            default:
                return null;
        }
    }

    protected void onOtherCommand(int cmd, byte[] p) {
    }
}
