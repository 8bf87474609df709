/*
 * Gives the base landscape screen its blood pressure chart. loadData runs on a worker thread and
 * reads the goal, then groups all BP readings with getAllDataRang. createChart runs later on the
 * main thread and passes the readings, that goal and the user's BP unit to a new chart view.
 */
package com.ellelor.trends.screenOrientation.bp;

import android.view.View;

import com.ellelor.db.tools.TimeLine_ListData;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.trends.bp.BP_Trends_ActV2;
import com.ellelor.trends.screenOrientation.util.TrendsOrientationActivity;
import com.ellelor.utils.BPTrendsToolsV2;

import java.util.LinkedHashMap;

/** Landscape blood pressure trend of the older trends screen: all the user's readings, the goal and unit. */
public class BP_DateTrends_Orientation extends TrendsOrientationActivity<LinkedHashMap<Integer, BPTrendsToolsV2.Trends>> {

    /**
     * Written only by loadData; createChart reads it afterwards, because the base class calls
     * createChart only once loadData has returned.
     */
    private int[] mGoalBP;

    @Override
    protected LinkedHashMap<Integer, BPTrendsToolsV2.Trends> loadData() {
        // The goal is read before the readings so that it is ready when the chart is built.
        mGoalBP = BP_Trends_ActV2.ScanBPDataBase(this);
        return BPTrendsToolsV2.getAllDataRang(this, TimeLine_ListData.getBPData(this));
    }

    @Override
    protected View createChart(LinkedHashMap<Integer, BPTrendsToolsV2.Trends> data) {
        BP_DateTrends_ViewOrientation chart = new BP_DateTrends_ViewOrientation(this);
        chart.setValue(data, mGoalBP, AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getBpUnit());
        return chart;
    }
}
