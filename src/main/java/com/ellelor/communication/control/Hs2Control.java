package com.ellelor.communication.control;

import android.content.Context;

import com.ellelor.communication.base.comm.BaseComm;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * HS2 scale (BLE). Its stored readings go to the app as history_data records of dataID,
 * measurement_date_hs and value, as the HS2 screen reads them.
 */
public class Hs2Control extends HsBaseControl {

    public Hs2Control(BaseComm comm, Context context, String mac, String type) {
        super(comm, context, mac, type);
    }

    @Override
    protected void onCommand(int cmd, byte[] p) {
        if (cmd != OFFLINE || p.length == 0) {
            super.onCommand(cmd, p);
            return;
        }
        JSONArray read = ((JSONObject) decode(mAddress, cmd, p, null, null, historyAction())[1]).optJSONArray("historyData");
        JSONArray readings = new JSONArray();
        for (int i = 0; i < read.length(); i++) {
            JSONObject r = read.optJSONObject(i);
            readings.put(json("dataID", r.opt("dataID"), "measurement_date_hs", r.opt("date"), "value", r.opt("value")));
        }
        notifyApp(historyAction(), json("history_data", readings));
    }
}
