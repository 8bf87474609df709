/*
 * Gives the base landscape screen its step chart. loadData reads every stored AM3S record off the
 * main thread. createChart then passes the same unfiltered list to a new step view, and the base
 * class adds that view to the screen.
 */
package com.ellelor.trends.screenOrientation.am;

import android.view.View;

import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_AM3S;
import com.ellelor.test.am.GetAM3SData;
import com.ellelor.trends.screenOrientation.util.TrendsOrientationActivity;

import java.util.ArrayList;

/** Landscape activity step trend of the older trends screen: AM_StepTrends_ViewOrientation with all the user's days. */
public class AM_StepTrends_Orientation extends TrendsOrientationActivity<ArrayList<Data_TB_AM3S>> {

    @Override
    protected ArrayList<Data_TB_AM3S> loadData() {
        return new GetAM3SData(new DataBaseTools(this)).getDatabaseAM3S();
    }

    @Override
    protected View createChart(ArrayList<Data_TB_AM3S> data) {
        AM_StepTrends_ViewOrientation chart = new AM_StepTrends_ViewOrientation(this);
        chart.setValue(data);
        return chart;
    }
}
