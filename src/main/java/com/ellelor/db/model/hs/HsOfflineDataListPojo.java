/*
 * Wraps the historyData list of offline scale records that Gson reads from JSON.
 */
package com.ellelor.db.model.hs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HsOfflineDataListPojo {

    /**
     * The list starts empty, so getHistoryData returns an empty list rather than null until
     * setHistoryData replaces it.
     */
    @Expose
    @SerializedName("historyData")
    private List<HsOfflineResultPojo> historyData = new ArrayList<HsOfflineResultPojo>();

    public List<HsOfflineResultPojo> getHistoryData() {
        return historyData;
    }

    public void setHistoryData(List<HsOfflineResultPojo> historyData) {
        this.historyData = historyData;
    }
}
