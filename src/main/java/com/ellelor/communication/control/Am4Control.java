package com.ellelor.communication.control;

import android.content.Context;

import com.ellelor.communication.base.comm.BaseComm;

/**
 * AM4 activity tracker: an AM3S that also counts swimming (pool length and the swim goal).
 */
public class Am4Control extends Am3sControl {

    public Am4Control(BaseComm comm, Context context, String mac, String type) {
        super(comm, context, mac, type);
    }

    public void checkSwimPara() { send(SWIM_GET); }

    /** As the AM3's, with the swim goal in minutes. */
    public void setUserInfo(int age, int height, float weight, int gender, int unit, int goal, int level, int swimGoal) {
        setUserMessage(weight, unit, height, age, gender, level, goal, 0, swimGoal, false);
    }

    /** On, pool length, hours and minutes of the goal, unit. */
    public void setSwimPara(boolean on, byte poolLength, byte hours, byte minutes, int unit) {
        send(SWIM_SET, (byte) (on ? 1 : 0), poolLength, hours, minutes, (byte) unit);
    }

    public void setSwimPara(boolean on, int poolLength, int hours, int minutes, int unit) {
        setSwimPara(on, (byte) poolLength, (byte) hours, (byte) minutes, unit);
    }

    @Override
    protected void onSwimCommand(int cmd, byte[] p) {
        if (cmd == SWIM_GET) {
            notifyApp("get_swiminfo_am", json("get_swim_switch_am", p[0] & 0xFF, "get_swimlane_length", p[1] & 0xFF,
                    "get_swim_cutout_hour_am", p[2] & 0xFF, "get_swim_cutout_min_am", p[3] & 0xFF, "get_swim_unit_am", p[4] & 0xFF));
        } else if (cmd == SWIM_SET) {
            notifyApp("set_swiminfo_am", null);
        }
    }
}
