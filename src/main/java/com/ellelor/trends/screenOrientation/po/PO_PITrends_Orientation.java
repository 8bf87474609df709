/*
 * Shows a full-screen trend chart of stored readings in its own activity. onCreate drops the title
 * bar, sets the full-screen flag and loads the layout, then reads the data on a short-task pool
 * thread. When the read finishes, initUI is queued on the main thread; it builds the chart view,
 * attaches it and passes it the map. mPRMap is written on the worker and read only after that
 * hand-off, so initUI never sees it unassigned. The close image finishes the activity.
 */
package com.ellelor.trends.screenOrientation.po;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ellelor.baseclass.BaseActivityCommon;
import com.ellelor.db.tools.TimeLine_ListData;
import com.ellelor.utils.POTrendsToolsV2;
import com.ellelor.utils.ThreadManager;
import com.ellelor.utils.UIUtils;

import prireVel.V2.R;

import java.util.LinkedHashMap;

public class PO_PITrends_Orientation extends BaseActivityCommon {

    private String TAG = "PO_PRTrends_Orientation";

    private PO_PITrends_ViewOrientation mPRTrends;
    private LinkedHashMap<Integer, POTrendsToolsV2.POTrends> mPRMap;
    private ImageView mImg_crow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because Android refuses window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 锁定程序全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.po_pitrends_orientation);

        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                // The database read stays off the main thread; the UI work is queued only after
                // this assignment completes.
                mPRMap = getPRData();

                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        initUI();
                    }
                });

            }
        });

    }

    private void initUI() {
        RelativeLayout mLL_pulse = (RelativeLayout) findViewById(R.id.relPI_pulse);

        // The chart is created in code and added to the relPI_pulse container only after the data
        // exists, so it is never shown empty before loading ends.
        mPRTrends = new PO_PITrends_ViewOrientation(this);
        mLL_pulse.addView(mPRTrends);

        mImg_crow = (ImageView) findViewById(R.id.img_crow);

        mImg_crow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();

            }
        });

        // Runs after the view is attached, so the chart gets the map that was loaded on the worker
        // thread.
        mPRTrends.setValue(mPRMap);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 从数据库获取数据
     *
     * @return 返回数据
     */
    private LinkedHashMap<Integer, POTrendsToolsV2.POTrends> getPRData() {
        // Takes the records returned by getDataBasePO3Data and has getAllDataRang turn them into
        // an insertion-ordered map keyed by Integer.
        return POTrendsToolsV2.getAllDataRang(this, TimeLine_ListData.getDataBasePO3Data(this));
    }
}
