/*
 * Gives the base landscape screen its pulse chart. On a worker thread, loadData groups every BP
 * reading with getAllDataRang, the same data the blood pressure chart uses. createChart then hands
 * the data to a new pulse view on the main thread.
 */
package com.ellelor.trends.screenOrientation.bp;

import android.view.View;

import com.ellelor.db.tools.TimeLine_ListData;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.trends.screenOrientation.util.TrendsOrientationActivity;
import com.ellelor.utils.BPTrendsToolsV2;

import java.util.LinkedHashMap;

/** Landscape pulse trend of the older trends screen: all the user's readings. */
public class BP_PulseTrends_Orientation extends TrendsOrientationActivity<LinkedHashMap<Integer, BPTrendsToolsV2.Trends>> {

    @Override
    protected LinkedHashMap<Integer, BPTrendsToolsV2.Trends> loadData() {
        return BPTrendsToolsV2.getAllDataRang(this, TimeLine_ListData.getBPData(this));
    }

    @Override
    protected View createChart(LinkedHashMap<Integer, BPTrendsToolsV2.Trends> data) {
        BP_PulseTrends_ViewOrientation chart = new BP_PulseTrends_ViewOrientation(this);
        // The BP unit is read from the current user when the view is built, not during the load.
        chart.setValue(data, AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getBpUnit());
        return chart;
    }
}
