package com.ellelor.communication.control;

import android.content.Context;

import com.ellelor.communication.base.comm.BaseComm;

/**
 * AM3S activity tracker: an AM3 with a screen picture, a binding random code and stage reports.
 * A stage report comes in several answers, an empty one ending it, of records: kind 0 workout
 * (end time y-2000 m d h min, minutes u16, steps u16, metres u16, calories u16) or kind 2 swim
 * lap (end time, seconds u16, turns, stroke, strokes u16, calories u16, pool length, cut-in and
 * cut-out seconds, process flag).
 */
public class Am3sControl extends Am3Control {

    private final java.io.ByteArrayOutputStream stages = new java.io.ByteArrayOutputStream();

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
            case STAGE:
                if (p.length > 0) {
                    stages.write(p, 0, p.length);
                } else {
                    byte[] all = stages.toByteArray();
                    stages.reset();
                    notifyApp("sync_stage_data_am", json("stage_data", stages(all)));
                }
                break;
            default: onSwimCommand(cmd, p); break;
        }
    }

    protected void onSwimCommand(int cmd, byte[] p) {
    }

    /** The stage records as [{type, stoptime, usedtime, ...}], as the stage report parsers read them. */
    private static org.json.JSONArray stages(byte[] all) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
        org.json.JSONArray list = new org.json.JSONArray();
        for (int i = 0; i + 14 <= all.length; ) {
            String stop = format.format(new java.util.Date(time(all, i + 1) * 1000));
            if (all[i] == 0) {
                list.put(json("type", "stage_data_type_workout", "stoptime", stop, "usedtime", u16(all, i + 6),
                        "stage_data_workout_step", u16(all, i + 8), "stage_data_distance", String.valueOf(u16(all, i + 10) / 1000.0),
                        "calorie", u16(all, i + 12)));
                i += 14;
            } else if (i + 18 <= all.length) {
                list.put(json("type", "swim", "stoptime", stop, "usedtime", u16(all, i + 6), "number of turns", all[i + 8] & 0xFF,
                        "swimming stroke", all[i + 9] & 0xFF, "number of strokes", u16(all, i + 10), "calorie", u16(all, i + 12),
                        "stage_data_swimpool_length", all[i + 14] & 0xFF, "stage_data_cutindif", all[i + 15] & 0xFF,
                        "stage_data_cutoutdif", all[i + 16] & 0xFF, "stage_data_processflag", all[i + 17] & 0xFF));
                i += 18;
            } else {
                break;
            }
        }
        return list;
    }
}
