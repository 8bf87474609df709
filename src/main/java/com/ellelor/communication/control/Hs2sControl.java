package com.ellelor.communication.control;

import android.content.Context;

import com.ellelor.communication.base.comm.BaseComm;
import com.ellelor.communication.manager.iHealthDevicesManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * HS2S body-composition scale: keeps users (by a 16-character id) and their stored readings.
 * Weighing reports live weights, then the result, under the HS2S action names and with the fields
 * the HS2S screens read.
 */
public class Hs2sControl extends HsBaseControl {

    /** Whether the weighing asked for measures impedance, so the scale gives a body-fat result too. */
    private boolean bodyFat;

    public Hs2sControl(BaseComm comm, Context context, String mac, String type) {
        super(comm, context, mac, type);
    }

    @Override
    protected String liveAction() {
        return "action_online_real_time_weight";
    }

    @Override
    protected String resultAction() {
        return "action_online_result";
    }

    @Override
    protected String historyAction() {
        return "action_history_data";
    }

    /**
     * Live weights as "weight"; the result as "action_online_result" and, for a weighing that
     * measures impedance, also as "action_body_fat_result" under "data_body_fat_result"; the stored
     * readings as a bare array (measure_time in seconds), empty when there are none.
     */
    @Override
    protected void onCommand(int cmd, byte[] p) {
        if (cmd == LIVE) {
            notifyApp(liveAction(), json("weight", u16(p, 0) / 10f));
        } else if (cmd == RESULT) {
            float weight = u16(p, 0) / 10f;
            JSONObject result = json("weight", weight, "body_fit_percentage", u16(p, 2) / 10f,
                    "body_water_rate", u16(p, 4) / 10f, "muscle_mas", u16(p, 6) / 10f, "bone_salt_content",
                    u16(p, 8) / 10f, "visceral_fat_grade", p[10] & 0xFF, "DCI", u16(p, 11),
                    "id", dataId(String.valueOf(weight), System.currentTimeMillis() / 1000));
            notifyApp(resultAction(), result);
            if (bodyFat) {
                notifyApp("action_body_fat_result", json("data_body_fat_result", result));
            }
        } else if (cmd == OFFLINE) {
            JSONArray readings = new JSONArray();
            for (int i = 0; i + 7 <= p.length; i += 7) {
                readings.put(json("measure_time", String.valueOf(time(p, i)), "weight", u16(p, i + 5) / 10f));
            }
            iHealthDevicesManager.getInstance().onDeviceNotify(mAddress, mType, historyAction(), readings.toString());
        } else {
            super.onCommand(cmd, p);
        }
    }

    private static byte[] user(String userId, byte... rest) {
        byte[] id = userId == null ? new byte[0] : userId.getBytes(StandardCharsets.UTF_8);
        byte[] p = new byte[id.length + 1 + rest.length];
        p[0] = (byte) id.length;
        System.arraycopy(id, 0, p, 1, id.length);
        System.arraycopy(rest, 0, p, 1 + id.length, rest.length);
        return p;
    }

    /** The users of a list answer (0, count, then each user as created: id length, id, body data). */
    private static JSONArray users(byte[] p) {
        JSONArray users = new JSONArray();
        for (int i = 2; i < p.length && i + 8 + p[i] <= p.length; i += 8 + p[i]) {
            int b = i + 1 + p[i];
            users.put(json("user_id", new String(p, i + 1, p[i], StandardCharsets.UTF_8), "weight", u16(p, b) / 10f,
                    "age", p[b + 2] & 0xFF, "height", p[b + 3] & 0xFF, "gender", p[b + 4] & 0xFF,
                    "impedance", p[b + 5] & 0xFF, "body_building", p[b + 6] & 0xFF));
        }
        return users;
    }

    private static byte[] body(float weight, int age, int height, int gender, int impedance, int bodyBuilding) {
        int w = Math.round(weight * 10);
        return new byte[]{(byte) (w >> 8), (byte) w, (byte) age, (byte) height, (byte) gender, (byte) impedance,
                (byte) bodyBuilding};
    }

    public void getDeviceInfo() {
        send(INFO);
    }

    public void getUserInfo() {
        send(USER, (byte) 0);
    }

    public void createOrUpdateUserInfo(String userId, float weight, int gender, int age, int height,
            int impedance, int bodyBuilding) {
        send(USER, user(userId, body(weight, age, height, gender, impedance, bodyBuilding)));
    }

    public void deleteUserInfo(String userId) {
        send(DELETE, user(userId, (byte) 0));
    }

    public void setUnit(int unit) {
        send(UNIT, (byte) unit);
    }

    public void getOfflineData(String userId) {
        send(OFFLINE, user(userId));
    }

    /** Asks the stored-reading count of each given user (id length, id for each) in one request. */
    public void getOfflineDataCount(String[] userIds) {
        ByteArrayOutputStream ids = new ByteArrayOutputStream();
        for (int i = 0; userIds != null && i < userIds.length; i++) {
            byte[] id = user(userIds[i]);
            ids.write(id, 0, id.length);
        }
        send(COUNT, ids.toByteArray());
    }

    public void deleteOfflineData(String userId) {
        send(DELETE, user(userId, (byte) 1));
    }

    public void specifyOnlineUsers(String userId, float weight, int gender, int age, int height,
            int impedance, int bodyBuilding) {
        bodyFat = impedance == 1;
        send(MEASURE, user(userId, body(weight, age, height, gender, impedance, bodyBuilding)));
    }

    public void specifyTouristUsers() {
        bodyFat = false;
        send(MEASURE, user(""));
    }

    /**
     * Device info (battery, unit, user count); the user list (0, count, users) under the names
     * Hs2sMainController reads, or a user created or updated (1, result: 1 kept, 0 the scale is full; count);
     * the stored-reading count of each user asked about.
     */
    @Override
    protected void onOtherCommand(int cmd, byte[] p) {
        switch (cmd) {
            case INFO:
                notifyApp("action_get_device_info", json("battery", p[0] & 0xFF, "unit_current", p[1] & 0xFF,
                        "user_count", p[2] & 0xFF));
                break;
            case USER:
                if (p.length > 1 && p[0] == 0) {
                    notifyApp("action_get_user_info", json("user_info_count", p[1] & 0xFF, "user_info_array", users(p)));
                } else {
                    notifyApp("action_create_or_update_user_info",
                            json("result", p.length > 1 ? p[1] & 0xFF : 0, "user_count", p.length > 2 ? p[2] & 0xFF : 0));
                }
                break;
            case COUNT: { // each asked user: id length, id, stored readings u16
                JSONArray counts = new JSONArray();
                for (int i = 0; i < p.length && i + 3 + p[i] <= p.length; i += 3 + p[i]) {
                    counts.put(json("user_id", new String(p, i + 1, p[i], StandardCharsets.UTF_8),
                            "history_data_count", u16(p, i + 1 + p[i])));
                }
                notifyApp("action_history_data_count", json("history_data_count_array", counts));
                break;
            }
            case UNIT:
                notifyApp("action_set_unit_success", null);
                break;
            case DELETE:
                notifyApp(p.length > 0 && p[0] == 1 ? "action_delete_history_data" : "action_delete_user_info",
                        json("result", p.length > 1 ? p[1] & 0xFF : 0));
                break;
            default:
                break;
        }
    }
}
