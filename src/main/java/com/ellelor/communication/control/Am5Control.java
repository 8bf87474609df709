package com.ellelor.communication.control;

import android.content.Context;
import android.provider.Settings;

import com.ellelor.communication.base.comm.BaseComm;
import com.ellelor.device.add.am.bean.AmBindUserInfo;
import com.ellelor.test.am.controller.AmDataController;
import com.ellelor.utils.CountrySet;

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

    /**
     * Birth year, month (1-12) and day, weight kg, height cm, gender; the user's step goal and
     * activity level go with them, as the other trackers' binding sends them, and the phone's hour
     * mode (12 or 24 hours, European or not), as the binding sets the others'.
     */
    public void setUserInfo(int year, int month, int day, int weight, int height, int gender) {
        java.util.Calendar now = java.util.Calendar.getInstance();
        int age = now.get(java.util.Calendar.YEAR) - year - ((now.get(java.util.Calendar.MONTH) + 1) * 100
                + now.get(java.util.Calendar.DAY_OF_MONTH) < month * 100 + day ? 1 : 0);
        AmBindUserInfo user = new AmDataController().getCurrentUserInfo();
        String clock = Settings.System.getString(mContext.getContentResolver(), Settings.System.TIME_12_24);
        int hourMode = clock == null ? 0 : (clock.equals("12") ? 2 : 4) + (new CountrySet().isEurope() ? 1 : 0);
        setUserMessage(weight, 0, height, age, gender, user.getActivityLevel(), user.getTarget(), hourMode, 0, false);
    }

    public void syncHealthData() {
        syncActivityData();
        syncSleepData();
    }

    @Override
    protected void notifyApp(String action, org.json.JSONObject message) {
        switch (action) {
            case "query_state_am": // the basic info carries the battery as "energe"
                action = "action_basic_info";
                message = json("energe", message.optInt("battery"));
                break;
            case "sync_real_data_am": action = "action_live_data"; break;
            case "sync_activity_data_am": action = "action_sync_health_data_sport"; break;
            case "sync_sleep_data_am": action = "action_sync_health_data_sleep"; break;
            default: break;
        }
        super.notifyApp(action, message);
    }
}
