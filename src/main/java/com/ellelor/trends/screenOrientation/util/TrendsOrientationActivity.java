package com.ellelor.trends.screenOrientation.util;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.ellelor.baseclass.BaseActivityCommon;
import com.ellelor.utils.ThreadManager;
import com.ellelor.utils.UIUtils;

import prireVel.V2.R;

/**
 * The full-screen landscape chart of the older trends screens, as PO_Spo2Trends_Orientation
 * shows it: the records are read off the main thread, then the chart view is built with them
 * and added to the screen (the same layout), whose crown button closes it.
 *
 * @param <T> what loadData reads for the chart
 */
public abstract class TrendsOrientationActivity<T> extends BaseActivityCommon {

    /** Reads the chart's records; runs off the main thread. */
    protected abstract T loadData();

    /** Builds the chart view and gives it the records; runs on the main thread. */
    protected abstract View createChart(T data);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.po_spo2trends_orientation);
        findViewById(R.id.img_crow).setOnClickListener(v -> finish());
        ThreadManager.getShortPool().execute(() -> {
            final T data = loadData();
            UIUtils.runInMainThread(() -> {
                if (!isFinishing()) {
                    ((RelativeLayout) findViewById(R.id.relPO_pulse)).addView(createChart(data));
                }
            });
        });
    }
}
