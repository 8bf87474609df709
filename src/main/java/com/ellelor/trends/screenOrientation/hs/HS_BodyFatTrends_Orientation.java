package com.ellelor.trends.screenOrientation.hs;

import android.view.View;

import com.ellelor.utils.HSTrendsToolsV2;
import com.ellelor.trends.screenOrientation.util.TrendsOrientationActivity;

import java.util.LinkedHashMap;

/** Landscape body-fat trend of the older trends screen: HS_BodyFatTrends_ViewOrientation with all the user's weighings. */
public class HS_BodyFatTrends_Orientation extends TrendsOrientationActivity<LinkedHashMap<Integer, HSTrendsToolsV2.HSTrends>> {

    @Override
    protected LinkedHashMap<Integer, HSTrendsToolsV2.HSTrends> loadData() {
        // type 4 (none of recent/week/month/year) reads every weighing
        return HSTrendsToolsV2.getAllDataRang(this, HSTrendsToolsV2.getHSTrendsDate(this, 4));
    }

    @Override
    protected View createChart(LinkedHashMap<Integer, HSTrendsToolsV2.HSTrends> data) {
        HS_BodyFatTrends_ViewOrientation chart = new HS_BodyFatTrends_ViewOrientation(this);
        chart.setValue(data);
        return chart;
    }
}
