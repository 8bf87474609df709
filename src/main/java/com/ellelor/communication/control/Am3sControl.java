package com.ellelor.communication.control;

import android.content.Context;

import com.ellelor.communication.base.comm.BaseComm;

/**
 * AM3S activity tracker: an AM3 with a screen picture, a binding random code and stage reports.
 */
public class Am3sControl extends Am3Control {

    public Am3sControl(BaseComm comm, Context context, String mac, String type) {
        super(comm, context, mac, type);
    }

    public void getPicture() { send(PICTURE_GET); }
    public void setPicture(int picture) { send(PICTURE_SET, (byte) picture); }
    /** Shows a random code on the tracker that the user types into the app to bind it. */
    public void sendRandom() { send(RANDOM); }
    public void syncStageReportData() { send(STAGE); }
    public void syncStageReprotData() { send(STAGE); }

    @Override
    protected void onOtherCommand(int cmd, byte[] p) {
        switch (cmd) {
            case PICTURE_GET: notifyApp("get_picture_am", json("get_picture_am", p[0] & 0xFF)); break;
            case PICTURE_SET: notifyApp("set_picture_success_am", null); break;
            case RANDOM: notifyApp("get_random_am", json("random", String.format("%06d", (u16(p, 0) << 8 | (p[2] & 0xFF)) % 1000000))); break;
            case STAGE: notifyApp("sync_stage_data_am", json("stage_data", new org.json.JSONArray())); break;
            default: onSwimCommand(cmd, p); break;
        }
    }

    protected void onSwimCommand(int cmd, byte[] p) {
    }
}
