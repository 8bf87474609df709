package com.ellelor.communication.control;

import android.content.Context;

import com.ellelor.communication.base.comm.BaseComm;

/**
 * AM5 activity tracker: binding, settings and the sync of its health data (activity, then sleep,
 * as the AM3 records).
 */
public class Am5Control extends Am3Control {

    public Am5Control(BaseComm comm, Context context, String mac, String type) {
        super(comm, context, mac, type);
    }

    public void bindDevice() { send(RANDOM, (byte) 1); }
    public void unBindDevice() { send(RANDOM, (byte) 0); }
    public void getBasicInfo() { send(STATE); }
    public void getFunctionInfo() { send(USER_INFO); }
    public void getLiveData() { send(REAL); }
    public void setTime() { syncRealTime(); }
    public void setUnit(int distance, int weight) { send(MODE, (byte) distance, (byte) weight); }

    /** Birth year, month (1-12) and day, weight kg, height cm, gender. */
    public void setUserInfo(int year, int month, int day, int weight, int height, int gender) {
        java.util.Calendar now = java.util.Calendar.getInstance();
        int age = now.get(java.util.Calendar.YEAR) - year - ((now.get(java.util.Calendar.MONTH) + 1) * 100
                + now.get(java.util.Calendar.DAY_OF_MONTH) < month * 100 + day ? 1 : 0);
        setUserMessage(weight, 0, height, age, gender, 0, 0, 0, 0, false);
    }

    public void syncHealthData() {
        syncActivityData();
        syncSleepData();
    }

    @Override
    protected void notifyApp(String action, org.json.JSONObject message) {
        switch (action) {
            case "query_state_am": action = "action_basic_info"; break;
            case "sync_real_data_am": action = "action_live_data"; break;
            case "sync_activity_data_am": action = "action_sync_health_data_sport"; break;
            case "sync_sleep_data_am": action = "action_sync_health_data_sleep"; break;
            default: break;
        }
        super.notifyApp(action, message);
    }
}
