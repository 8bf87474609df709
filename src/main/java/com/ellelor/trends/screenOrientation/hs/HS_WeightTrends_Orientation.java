package com.ellelor.trends.screenOrientation.hs;

import android.view.View;

import com.ellelor.trends.screenOrientation.util.TrendsOrientationActivity;
import com.ellelor.utils.HSTrendsToolsV2;
import com.ellelor.utils.Method;

import java.util.LinkedHashMap;

/** Landscape weight trend of the older trends screen: all the user's weighings and the weight goal. */
public class HS_WeightTrends_Orientation extends TrendsOrientationActivity<LinkedHashMap<Integer, HSTrendsToolsV2.HSTrends>> {

    private float mHSGoal;

    @Override
    protected LinkedHashMap<Integer, HSTrendsToolsV2.HSTrends> loadData() {
        mHSGoal = Method.HSSigleGoal(this);
        // type 4 (none of recent/week/month/year) reads every weighing
        return HSTrendsToolsV2.getAllDataRang(this, HSTrendsToolsV2.getHSTrendsDate(this, 4));
    }

    @Override
    protected View createChart(LinkedHashMap<Integer, HSTrendsToolsV2.HSTrends> data) {
        HS_WeightTrends_ViewOrientation chart = new HS_WeightTrends_ViewOrientation(this);
        chart.setValue(data, mHSGoal);
        return chart;
    }
}
