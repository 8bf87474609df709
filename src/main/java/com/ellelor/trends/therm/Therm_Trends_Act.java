/*
 * Runs the thermometer trend tab. onCreate prepares sharing and registers a receiver for
 * FrameCenter's share broadcast, and onCreateView binds the four range tabs and the chart.
 * onResume, a tab tap or TrendsRefrush then calls load, which highlights the tab and starts an
 * AsyncTask. That task reads all TS28B results and passes them to generateThermBean, which returns
 * the TrendBean the LineTrendView draws. The static sTrendsType keeps the chosen range across
 * fragment instances, the loading flag blocks taps until a load ends, and onDestroy unregisters
 * the receiver.
 */
package com.ellelor.trends.therm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ellelor.db.ormlite.ormbean.therm.TBTS28BResult;
import com.ellelor.main.FrameCenter;
import com.ellelor.main.controller.UserController;
import com.ellelor.share.core.ShareDataLoader;
import com.ellelor.share.core.ShareHelper;
import com.ellelor.test.therm.controller.TS28BDataController;
import com.ellelor.trends.customview.LineTrendView;
import com.ellelor.trends.hs.common.TrendPeriod;
import com.ellelor.trends.screenOrientation.therm.ThermTrendActivity;
import com.ellelor.trends.utils.TrendBean;
import com.ellelor.utils.Method;
import com.ellelor.utils.ThermUtils;
import com.fennovo.share.ShareData;
import com.fennovo.share.model.ContentItem;
import com.fennovo.share.model.ImageItem;
import com.fennovo.share.platform.constant.ShareType;
import com.fennovo.share.util.BitmapUtil;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Thermometer trends tab: one temperature chart with recent/week/month/year range tabs, like the
 * SpO2 trends. Recent shows the seven newest readings; week and month one average per day, year
 * one average per month, newest first (0 marks a day or month without readings). Tapping the
 * chart opens the landscape chart; FrameCenter's share broadcast shares the screen.
 */
public class Therm_Trends_Act extends Fragment implements View.OnClickListener {

    /**
     * Recent takes at most the first seven list entries; with three readings it shows three
     * points.
     */
    private static final int RECENT_COUNT = 7;
    /** The chosen range (a TrendPeriod ordinal), kept while the app runs. */
    private static int sTrendsType = 0;
    /** Text colour of the chosen tab and of the others. */
    private final int[] mColor = new int[]{Color.parseColor("#ffffff"), Color.parseColor("#666666")};
    /** Tab background per range; mirrored (3 - range) for right-to-left languages. */
    private final int[] mDrawable = new int[]{R.drawable.bptrends_week, R.drawable.bptrends_2weeks,
            R.drawable.bptrends_month, R.drawable.bptrends_3months};

    private Context mContext;
    private View mView;
    private LinearLayout mImgWeek;
    private TextView[] mTabs;
    private LineTrendView thermLineTrendView;
    private ProgressBar mProgressBar;
    private ScrollView mScrollView;
    private ShareHelper shareHelper;
    private UserController userController;
    /**
     * Set by load and cleared in onPostExecute. onClick ignores taps while it is set, but onResume
     * and TrendsRefrush start a load regardless.
     */
    private boolean loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same activity context registers and unregisters the receiver, so both calls must use
        // this field.
        mContext = getActivity();
        userController = new UserController(getActivity());
        shareHelper = new ShareHelper(getActivity());
        shareHelper.setShareDataLoader(new ShareDataLoader() {
            @Override
            public ShareData getShareData(ShareType shareType) {
                return createShareData(shareHelper.getScreenBitmap());
            }
        });
        IntentFilter filter = new IntentFilter(FrameCenter.TRENDS_SHARE_THERM);
        // Android 13 and later take an export flag; RECEIVER_NOT_EXPORTED limits the receiver to
        // broadcasts sent from inside the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(shareReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(shareReceiver, filter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.therm_trends_act, container, false);
        mImgWeek = mView.findViewById(R.id.img_week);
        // The index of each tab becomes the range passed to load and compared with TrendPeriod
        // ordinals, so this order must follow them.
        mTabs = new TextView[]{(TextView) mView.findViewById(R.id.tv_day), (TextView) mView.findViewById(R.id.tv_week),
                (TextView) mView.findViewById(R.id.tv_month), (TextView) mView.findViewById(R.id.tv_year)};
        for (TextView tab : mTabs) {
            tab.setOnClickListener(this);
        }
        thermLineTrendView = mView.findViewById(R.id.thermLineTrendView);
        thermLineTrendView.setOnClickListener(this);
        mProgressBar = mView.findViewById(R.id.progressBar);
        mScrollView = mView.findViewById(R.id.scrollview);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume redraws with fresh data, in the range remembered in the static field.
        load(sTrendsType);
    }

    @Override
    public void onClick(View v) {
        if (loading) {
            return;
        }
        if (v == thermLineTrendView) {
            startActivity(new Intent(mContext, ThermTrendActivity.class));
            return;
        }
        // For example, tapping tv_month (i = 2) stores 2 and loads the 30-day chart.
        for (int i = 0; i < mTabs.length; i++) {
            if (v == mTabs[i]) {
                sTrendsType = i;
                load(i);
            }
        }
    }

    /** Reloads the chart of the chosen range; FrameCenter calls it when the trends tab is shown. */
    public void TrendsRefrush() {
        load(sTrendsType);
    }

    /** Highlights the range's tab and loads its chart off the UI thread. */
    private void load(final int type) {
        // Before onCreateView, mView is null and nothing happens. Limiting type to 0..3 keeps both
        // mDrawable[type] and mDrawable[3 - type] inside the array.
        if (mView == null || type < 0 || type > 3) {
            return;
        }
        // Right-to-left example: week (1) uses drawable index 2.
        mImgWeek.setBackgroundResource(mDrawable[Method.isArFa() ? 3 - type : type]);
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setTextColor(mColor[i == type ? 0 : 1]);
        }
        // The flag is set before the task starts, so no second task can begin from a tap.
        loading = true;
        mProgressBar.setVisibility(View.VISIBLE);
        new AsyncTask<Void, Void, TrendBean>() {
            @Override
            protected TrendBean doInBackground(Void... params) {
                // Reading and bucketing stay off the UI thread; only the finished bean reaches
                // onPostExecute.
                return generateThermBean(TS28BDataController.getInstance(mContext).getTS28BResultList(), type);
            }

            @Override
            protected void onPostExecute(TrendBean bean) {
                // The flag is cleared even when the fragment is detached, so taps work again once
                // it returns.
                loading = false;
                // A result that arrives after the fragment is removed is dropped, since its views
                // are no longer shown.
                if (isAdded()) {
                    mProgressBar.setVisibility(View.GONE);
                    thermLineTrendView.setValue(bean);
                }
            }
        }.execute();
    }

    /**
     * Builds the chart of a range from the user's readings (newest first, in Fahrenheit as
     * stored). Values are in the user's unit; the axis spans the shown values, or the
     * converted 93.2 to 109.4 F when there are none.
     */
    private TrendBean generateThermBean(List<TBTS28BResult> results, int type) {
        List<float[]> values = new ArrayList<float[]>();
        List<Long> times = new ArrayList<Long>();
        if (type == TrendPeriod.TREND_RECENT.ordinal()) {
            for (int i = 0; i < results.size() && i < RECENT_COUNT; i++) {
                values.add(new float[]{ThermUtils.getThermByUnit(results.get(i).getResult())});
                times.add(results.get(i).getMeasureTime());
            }
        } else {
            boolean year = type == TrendPeriod.TREND_YEAR.ordinal();
            // Year has 12 monthly buckets, month has 30 daily buckets, and any other range gets 7
            // daily buckets.
            int count = year ? 12 : type == TrendPeriod.TREND_MONTH.ordinal() ? 30 : 7;
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            if (year) {
                // For the year range, the buckets are whole calendar months starting from the
                // first of this month.
                cal.set(Calendar.DAY_OF_MONTH, 1);
            }
            // buckets from the current day (month) backwards: [start, end)
            long end = Long.MAX_VALUE;
            // The first bucket runs from the start of today (or this month) to Long.MAX_VALUE, so
            // it also takes readings stamped after now. Each later bucket ends where the previous
            // one began. Times are in seconds, matching getMeasureTime.
            for (int i = 0; i < count; i++) {
                long start = cal.getTimeInMillis() / 1000;
                float sum = 0;
                int num = 0;
                for (TBTS28BResult r : results) {
                    // Each bucket scans every reading, so the work is count times the number of
                    // readings.
                    if (r.getMeasureTime() >= start && r.getMeasureTime() < end) {
                        sum += r.getResult();
                        num++;
                    }
                }
                // The Fahrenheit mean is converted once. For example, 98.6 and 99.0 give 98.8
                // before conversion. An empty bucket gives 0.
                values.add(new float[]{num > 0 ? ThermUtils.getThermByUnit(sum / num) : 0});
                // Times hold each bucket's start in seconds, newest first.
                times.add(start);
                end = start;
                cal.add(year ? Calendar.MONTH : Calendar.DATE, -1);
            }
        }
        float max = 0;
        float min = Float.MAX_VALUE;
        for (float[] value : values) {
            // Zero points (empty buckets) are left out of the axis range.
            if (value[0] > 0) {
                max = Math.max(max, value[0]);
                min = Math.min(min, value[0]);
            }
        }
        float[] maxminValue;
        // With no readings at all, the axis falls back to the converted 109.4 over 93.2.
        if (max == 0) {
            maxminValue = new float[]{ThermUtils.getThermByUnit(109.4F), ThermUtils.getThermByUnit(93.2F)};
        } else if (max == min) {
            // When all points share one value, the bottom drops to the converted 93.2. For
            // example, all 98.6 F gives {98.6, 93.2}.
            maxminValue = new float[]{max, Math.min(min, ThermUtils.getThermByUnit(93.2F))};
            // A lone value at or below 93.2, such as 90, would make top and bottom equal, so the
            // top becomes 109.4.
            if (maxminValue[0] == maxminValue[1]) {
                maxminValue[0] = ThermUtils.getThermByUnit(109.4F);
            }
        } else {
            maxminValue = new float[]{max, min};
        }
        String unit = ThermUtils.getThermUnitString(mContext);
        TrendBean bean = new TrendBean();
        bean.setTimes(times);
        bean.setValues(values);
        bean.setMaxminValue(maxminValue);
        // Labels are the float's default text plus the unit, so 98.6 F shows as "98.6" followed by
        // the unit text.
        bean.setMaxminValueStr(new String[]{maxminValue[0] + unit, maxminValue[1] + unit});
        bean.setUnitStr(unit);
        bean.setTrendType(type);
        return bean;
    }

    private ShareData createShareData(Bitmap bitmap) {
        ShareData shareData = new ShareData();
        shareData.setTitle(getContext().getString(R.string.therm_share_title));
        shareData.setText("");
        shareData.addItem(new ContentItem(BitmapUtil.saveBitmap(getContext(), bitmap, "/iHealth/Therm_Screen_")));
        String[] emailArray = userController.getUserShareEmailArray();
        // A null address array adds no items.
        if (emailArray != null) {
            for (String s : emailArray) {
                shareData.addItem(new ImageItem(s));
            }
        }
        return shareData;
    }

    private final BroadcastReceiver shareReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent must carry the type "THERM", and mScrollView is null until onCreateView
            // runs.
            if (FrameCenter.TRENDS_SHARE_THERM.equals(intent.getAction())
                    && "THERM".equals(intent.getStringExtra("type")) && mScrollView != null) {
                // The share sheet opens first, and then the scroll view's image is cached for the
                // loader's getScreenBitmap.
                shareHelper.showShare(mScrollView);
                shareHelper.cacheScreen(mScrollView);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate; without it the receiver would stay
        // registered on the activity.
        mContext.unregisterReceiver(shareReceiver);
        shareHelper.onDestroy();
    }
}
