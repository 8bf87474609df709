/*
 * Turns each request into a frame of the scale's tag byte, a command byte and one byte per
 * parameter, and sends it through the WifiCommProtocol that init creates, or that the first send
 * creates when init was not called. Answers come back through haveNewData, which feeds the
 * slot-table answer into the UserList, turns yes/no answers into result notifications and hands
 * the rest to the shared scale decoder. createManagement stores the user id that the later table
 * answer is compared with, so the table should be asked for through it.
 */
package com.ellelor.communication.control;

import android.content.Context;
import android.content.Intent;

import com.ellelor.communication.base.comm.BaseComm;
import com.ellelor.communication.base.comm.NewDataCallback;
import com.ellelor.communication.ins.WifiCommProtocol;
import com.ellelor.communication.ins.WifiIDPSData;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.communication.tools.ByteBufferUtil;
import com.ellelor.communication.utils.IDPS;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HS5 Wi-Fi scale: keeps up to 20 users in its slots. Over WifiCommProtocol it reads the slot
 * table (0xB1: 20 user ids of 4 bytes), deletes (0xB2), writes (0xB4) and updates (0xB5) a slot,
 * weighs a user (0xB6) and sends the user's stored readings (0xB7); weights and readings come as
 * the other scales' answers. Results go to iHealthDevicesManager as notifications of type "HS5".
 */
public class Hs5Control implements NewDataCallback {

    /**
     * Action of both the management notification and the broadcast that carries the raw slot
     * table.
     */
    public static final String MSG_HS5_MANAGEMENT = "com.msg.hs5.managent";
    private static final byte HS5 = (byte) 0xA9;
    private static final String TYPE = "HS5";
    private final Context mContext;
    private final BaseComm mComm;
    private final WifiIDPSData mIdps;
    private WifiCommProtocol mProtocol;
    /**
     * Filled by each slot-table answer; getUserListInHs5 hands out this same instance.
     */
    private final UserList userList = new UserList();
    /**
     * User id the next slot-table answer is checked against; 0 until createManagement is called.
     */
    private int managedUserId;

    public Hs5Control(Context context, BaseComm comm, WifiIDPSData idps) {
        mContext = context;
        mComm = comm;
        mIdps = idps;
    }

    public void init() {
        mProtocol = new WifiCommProtocol(mContext, mComm, mIdps.getDeviceMac(), mIdps.getDeviceIP(), TYPE);
        // setInsSet gives the protocol this object as its NewDataCallback, and the comm registers
        // the protocol under the device MAC.
        mProtocol.setInsSet(this);
        mComm.addCommNotify(mIdps.getDeviceMac(), mProtocol);
    }

    private void send(int cmd, int... params) {
        if (mProtocol == null) {
            init();
        }
        // Each parameter keeps only its low byte, so a parameter of 0x1B4 goes out as 0xB4.
        byte[] data = new byte[params.length + 2];
        data[0] = HS5;
        data[1] = (byte) cmd;
        for (int i = 0; i < params.length; i++) {
            data[i + 2] = (byte) params[i];
        }
        mProtocol.packageData(data);
    }

    private void sendUser(int cmd, int position, int userId, int... rest) {
        // Slot first, then the user id big-endian over four bytes, then any extra fields; e.g.
        // slot 3 and id 0x01020304 give 3, 1, 2, 3, 4, since send keeps the low byte of each
        // shift.
        int[] p = new int[5 + rest.length];
        p[0] = position;
        p[1] = userId >> 24;
        p[2] = userId >> 16;
        p[3] = userId >> 8;
        p[4] = userId;
        System.arraycopy(rest, 0, p, 5, rest.length);
        send(cmd, p);
    }

    /** Reads the slot table to find where the user is (or can go). */
    public void createManagement(int userId) {
        managedUserId = userId;
        send(0xB1);
    }

    /**
     * Repeats the table request for the last user passed to createManagement.
     */
    public void creatManagement() {
        createManagement(managedUserId);
    }

    public void DeleteUserInScale(int position) {
        send(0xB2, position);
    }

    /**
     * Unlike the one-argument form, this also sends the user id after the slot.
     */
    public void DeleteUserInScale(int position, int userId) {
        sendUser(0xB2, position, userId);
    }

    /** Slot, user id, age, height cm, athlete (1), gender (0 male, 1 female). */
    public void WriteUserToScale(int position, int userId, int age, int height, int athlete, int gender) {
        sendUser(0xB4, position, userId, age, height, athlete, gender);
    }

    public void updateUserInfo(int position, int userId, int age, int height, int athlete, int gender) {
        sendUser(0xB5, position, userId, age, height, athlete, gender);
    }

    public void startMeasure(int mode, int userId) {
        sendUser(0xB6, mode, userId);
    }

    public void getOfflineData(int type, int userId) {
        sendUser(0xB7, type, userId);
    }

    public void stopLink() {
        send(0xB3);
    }

    public void disconnect() {
        // Without a protocol nothing was ever sent, so there is no repeat timer to cancel.
        if (mProtocol != null) {
            mProtocol.cancelRepeatSendTimer();
        }
        mComm.disconnect(mIdps.getDeviceMac());
    }

    public UserList getUserListInHs5() {
        return userList;
    }

    public IDPS getWifiIDPSData() {
        // Builds a new IDPS on each call from the Wi-Fi identity given at construction.
        IDPS idps = new IDPS();
        idps.setAccessoryName(mIdps.getAccessorName());
        idps.setAccessoryFirmwareVersion(mIdps.getFirmware());
        idps.setAccessoryHardwareVersion(mIdps.getHardware());
        idps.setAccessoryManufaturer(mIdps.getManufacturer());
        idps.setAccessoryModelNumber(mIdps.getModelNumber());
        idps.setProtoclString(mIdps.getProtocolVer());
        idps.setAccessorySerialNumber(mIdps.getSerialNumber());
        idps.setDeviceMac(mIdps.getDeviceMac());
        return idps;
    }

    private void notifyApp(String action, JSONObject message) {
        iHealthDevicesManager.getInstance().onDeviceNotify(mIdps.getDeviceMac(), TYPE, action,
                message == null ? "" : message.toString());
    }

    @Override
    public void haveNewData(int what, int stateId, byte[] p) {
        // A yes/no answer succeeds on a non-zero first byte; an empty payload counts as failure.
        boolean ok = p.length > 0 && p[0] != 0;
        try {
            switch (what) {
                case 0xB1:
                    onUserTable(p);
                    break;
                case 0xB2:
                    notifyApp("delete_user_hs", new JSONObject().put("delete_result", ok));
                    break;
                case 0xB4:
                    notifyApp("addUser_hs", new JSONObject().put("add_user_result", ok));
                    break;
                case 0xB5:
                    notifyApp("update_user_hs", new JSONObject().put("update_result", ok));
                    break;
                default:
                    // Live weights, results, stored readings and errors use the Bluetooth scales'
                    // decoding; other commands decode to null and raise no notification.
                    Object[] answer = HsBaseControl.decode(mIdps.getDeviceMac(), what, p, "live_data_hs",
                            "online_result_hs", "historical_data_hs");
                    if (answer != null) {
                        notifyApp((String) answer[0], (JSONObject) answer[1]);
                    }
                    break;
            }
        } catch (JSONException e) {
            // Rethrown unchecked, since this override can't declare the checked JSONException.
            throw new IllegalStateException(e);
        }
    }

    /** 0 the user is in a slot, 2 the user can go to the empty slot, 3 the table is full. */
    private void onUserTable(byte[] table) throws JSONException {
        // The first 80 bytes become hex, eight digits per user id, for the 20 slots.
        userList.checkUserInHs5(managedUserId, ByteBufferUtil.Bytes2HexString(table, 80));
        int position = -1, empty = -1;
        int[] states = userList.getStates();
        // Takes the first slot holding this user and the first free slot; e.g. states 1, 0, 2, 0
        // give position 2 and empty 1, so state 0.
        for (int i = 0; i < states.length; i++) {
            if (states[i] == 2 && position < 0) {
                position = i;
            } else if (states[i] == 0 && empty < 0) {
                empty = i;
            }
        }
        int state = position >= 0 ? 0 : empty >= 0 ? 2 : 3;
        // user_position_hs reads 0 when the user is in no slot, and empty_position -1 when no slot
        // is free.
        notifyApp(MSG_HS5_MANAGEMENT, new JSONObject().put("user_info_in_hs", state)
                .put("user_position_hs", Math.max(position, 0)).put("empty_position", empty));
        // The same table also goes out as a broadcast with the raw bytes and the device MAC.
        mContext.sendBroadcast(new Intent(MSG_HS5_MANAGEMENT).putExtra("com.msg.hs5.managent.extra", table)
                .putExtra("com.ellelor.msg.devicemanager.mac", mIdps.getDeviceMac()));
    }

    /** The scale's 20 user slots: 0 free, 1 another user, 2 the given user. */
    public static class UserList {
        private final int[] userIds = new int[20];
        private final int[] states = new int[20];
        private int userId;

        /** Reads the slot table given as hex (20 ids of 8 hex digits) against the given user. */
        public void checkUserInHs5(int userId, String hex) {
            this.userId = userId;
            // Stops early on short hex; slots past its end keep the ids and states of an earlier
            // call.
            for (int i = 0; i < 20 && (i + 1) * 8 <= hex.length(); i++) {
                // Parsed as a long and narrowed, so ids with the top bit set fit, e.g. FFFFFFFF
                // becomes -1.
                userIds[i] = (int) Long.parseLong(hex.substring(i * 8, i * 8 + 8), 16);
                states[i] = userIds[i] == 0 ? 0 : userIds[i] == userId ? 2 : 1;
            }
        }

        public int[] getStates() { return states; }
        public int[] getUserIds() { return userIds; }

        /** The user the table was last checked against. */
        public int getUserId() { return userId; }

        /**
         * Counts occupied slots, this user's and other users' alike.
         */
        public int getUserInList() {
            int n = 0;
            for (int s : states) {
                n += s == 0 ? 0 : 1;
            }
            return n;
        }
    }
}
