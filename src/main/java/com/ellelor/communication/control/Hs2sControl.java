package com.ellelor.communication.control;

import android.content.Context;

import com.ellelor.communication.base.comm.BaseComm;

import java.nio.charset.StandardCharsets;

/**
 * HS2S body-composition scale: keeps users (by a 16-character id) and their stored readings.
 * Weighing reports live weights, then the result, under the HS2S action names.
 */
public class Hs2sControl extends HsBaseControl {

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

    private static byte[] user(String userId, byte... rest) {
        byte[] id = userId == null ? new byte[0] : userId.getBytes(StandardCharsets.UTF_8);
        byte[] p = new byte[id.length + 1 + rest.length];
        p[0] = (byte) id.length;
        System.arraycopy(id, 0, p, 1, id.length);
        System.arraycopy(rest, 0, p, 1 + id.length, rest.length);
        return p;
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

    public void getOfflineDataCount(String[] userIds) {
        send(OFFLINE, user(userIds == null || userIds.length == 0 ? "" : userIds[0], (byte) 1));
    }

    public void deleteOfflineData(String userId) {
        send(DELETE, user(userId, (byte) 1));
    }

    public void specifyOnlineUsers(String userId, float weight, int gender, int age, int height,
            int impedance, int bodyBuilding) {
        send(MEASURE, user(userId, body(weight, age, height, gender, impedance, bodyBuilding)));
    }

    public void specifyTouristUsers() {
        send(MEASURE, user(""));
    }

    @Override
    protected void onOtherCommand(int cmd, byte[] p) {
        switch (cmd) {
            case INFO:
                notifyApp("action_get_device_info", json("battery", p[0] & 0xFF, "unit_current", p[1] & 0xFF,
                        "user_count", p[2] & 0xFF));
                break;
            case USER:
                notifyApp(p.length > 0 && p[0] == 0 ? "action_get_user_info" : "action_create_or_update_user_info",
                        json("user_count", p.length > 1 ? p[1] & 0xFF : 0, "result", p.length > 0 ? p[0] & 0xFF : 0));
                break;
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
