package com.ellelor.communication.control;

import android.content.Context;
import android.content.Intent;

import com.ellelor.communication.base.comm.BaseComm;
import com.ellelor.communication.base.comm.NewDataCallback;
import com.ellelor.communication.ins.WifiCommProtocol;
import com.ellelor.communication.ins.WifiIDPSData;
import com.ellelor.communication.utils.IDPS;

/**
 * HS5 Wi-Fi scale: keeps up to 20 users in its slots. Over WifiCommProtocol it sends the user
 * management request (0xB1: user id), deletes a slot (0xB2) and stops the link (0xB3). The slot
 * table (20 user ids of 4 bytes) comes back as the "com.msg.hs5.managent" broadcast.
 */
public class Hs5Control implements NewDataCallback {

    public static final String MSG_HS5_MANAGEMENT = "com.msg.hs5.managent";
    private static final byte HS5 = (byte) 0xA9;
    private final Context mContext;
    private final BaseComm mComm;
    private final WifiIDPSData mIdps;
    private WifiCommProtocol mProtocol;
    private final UserList userList = new UserList();

    public Hs5Control(Context context, BaseComm comm, WifiIDPSData idps) {
        mContext = context;
        mComm = comm;
        mIdps = idps;
    }

    public void init() {
        mProtocol = new WifiCommProtocol(mContext, mComm, mIdps.getDeviceMac(), mIdps.getDeviceIP(), "HS5");
        mProtocol.setInsSet(this);
        mComm.addCommNotify(mIdps.getDeviceMac(), mProtocol);
    }

    private void send(int cmd, int... params) {
        if (mProtocol == null) {
            init();
        }
        byte[] data = new byte[params.length + 2];
        data[0] = HS5;
        data[1] = (byte) cmd;
        for (int i = 0; i < params.length; i++) {
            data[i + 2] = (byte) params[i];
        }
        mProtocol.packageData(data);
    }

    public void createManagement(int userId) {
        send(0xB1, userId >> 24, userId >> 16, userId >> 8, userId);
    }

    public void creatManagement() {
        createManagement(0);
    }

    public void DeleteUserInScale(int position) {
        send(0xB2, position);
    }

    public void DeleteUserInScale(int position, int userId) {
        send(0xB2, position, userId >> 24, userId >> 16, userId >> 8, userId);
    }

    public void stopLink() {
        send(0xB3);
    }

    public void disconnect() {
        if (mProtocol != null) {
            mProtocol.cancelRepeatSendTimer();
        }
        mComm.disconnect(mIdps.getDeviceMac());
    }

    public UserList getUserListInHs5() {
        return userList;
    }

    public IDPS getWifiIDPSData() {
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

    @Override
    public void haveNewData(int what, int stateId, byte[] command) {
        if (what == 0xB1) {
            mContext.sendBroadcast(new Intent(MSG_HS5_MANAGEMENT).putExtra("com.msg.hs5.managent.extra", command)
                    .putExtra("com.ellelor.msg.devicemanager.mac", mIdps.getDeviceMac()));
        }
    }

    /** The scale's 20 user slots: 0 free, 1 another user, 2 the current user. */
    public static class UserList {
        private int[] userIds = new int[20];
        private int[] states = new int[20];

        /** Reads the slot table given as hex (20 ids of 8 hex digits) against the current user. */
        public void checkUserInHs5(int userId, String hex) {
            for (int i = 0; i < 20 && (i + 1) * 8 <= hex.length(); i++) {
                userIds[i] = (int) Long.parseLong(hex.substring(i * 8, i * 8 + 8), 16);
                states[i] = userIds[i] == 0 ? 0 : userIds[i] == userId ? 2 : 1;
            }
        }

        public int[] getStates() { return states; }
        public int[] getUserIds() { return userIds; }

        public int getUserInList() {
            int n = 0;
            for (int s : states) {
                n += s == 0 ? 0 : 1;
            }
            return n;
        }
    }
}
