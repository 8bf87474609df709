/*
 * Groups a notification's type, raw JSON array, mac, action and parsed record list. Every field is
 * public and starts unset.
 */
package com.ellelor.test.bp.bean;

import java.util.List;

import org.json.JSONArray;

public class BpOnDeviceNotifyHandleHistoricalDataBean {
    public String type;
    public JSONArray jsonArray;
    public String mac;
    public String action;
    public List<BpOfflineData> history;
}
