/*
 * Shows four AM trend charts for steps, distance, sleep and calories over a period picked with
 * four tabs, and shares a screenshot of them. Checking a tab stores the period both in TRENDS_TYPE
 * and in the global AppsDeviceParameters.AMTrendsType, then asks AmTrendsFragmentController for
 * data. The controller answers through its listener: showDialog sets the loading flag,
 * onTrendDateReceive fills the charts and closeDialog clears the flag. Tapping a chart opens its
 * full-screen trend activity, but only while nothing is loading. A broadcast with a share action
 * and type "AM" opens the share UI. The receiver is registered in onCreate and removed in
 * onDestroy.
 */
package com.ellelor.trends.am;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.core.text.TextUtilsCompat;
import androidx.fragment.app.Fragment;

import com.ellelor.cloud.tools.CommCloudBPV5;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.controller.UserController;
import com.ellelor.share.core.ShareDataLoader;
import com.ellelor.share.core.ShareHelper;
import com.ellelor.share.utils.ShareTools;
import com.ellelor.trends.customview.AMSleepTrendView;
import com.ellelor.trends.customview.RectTrendView;
import com.ellelor.trends.listener.OnTrendDateListener;
import com.ellelor.trends.screenOrientation.am.AmCalorieTrendActivity;
import com.ellelor.trends.screenOrientation.am.AmDistanceTrendActivity;
import com.ellelor.trends.screenOrientation.am.AmSleepTrendActivity;
import com.ellelor.trends.screenOrientation.am.AmStepTrendActivity;
import com.ellelor.trends.utils.TrendBean;
import com.fennovo.share.ShareData;
import com.fennovo.share.model.ContentItem;
import com.fennovo.share.model.ImageItem;
import com.fennovo.share.model.LinkItem;
import com.fennovo.share.platform.constant.ShareType;
import com.fennovo.share.util.BitmapUtil;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AmTrendsFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private String TAG = "AmTrendsFragment";
    /**
     * Path prefix that BitmapUtil.saveBitmap receives when the shared screenshot is written to a
     * file.
     */
    private static String AM_SCREENSHOT_PATH = "/VitalsApp/AM_Screen_";
    private View mView_Trend;
    private Context mContext = null;
    private CommCloudBPV5 mCommCloudBPV5;
    private Bitmap Bmp = null;
    private ScrollView mScrollView;
    private View view_share;
    private PopupWindow pop;
    private RadioGroup radioGroupAmTrendsTab;
    private RadioButton radioButtonAmTrendsRecent;
    private RadioButton radioButtonAmTrendsWeek;
    private RadioButton radioButtonAmTrendsMonth;
    private RadioButton radioButtonAmTrendsYear;
    private RectTrendView stepRectTrendView;
    private RectTrendView distanceRectTrendView;
    private AMSleepTrendView sleepRectTrendView;
    private RectTrendView calorieRectTrendView;
    private ProgressBar progressBar;

    //日历类型
    private int TRENDS_TYPE = 0;
    /**
     * The period codes 0 to 3 are the values stored in AppsDeviceParameters.AMTrendsType, matched
     * to tabs in onCreateView, and passed to the controller.
     */
    private int TRENDS_TYPE_DAY = 0;
    private int TRENDS_TYPE_WEEK = 1;
    private int TRENDS_TYPE_MONTH = 2;
    private int TRENDS_TYPE_YEAR = 3;
    /**
     * Set and cleared only by the controller's showDialog and closeDialog callbacks; while it is
     * true, onClick ignores chart taps.
     */
    private boolean TrendsIsLoading = false;

    private AmTrendsFragmentController controller;
    private ShareHelper shareHelper;

    private UserController userController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered on this context, so onCreate needs an attached activity and
        // onDestroy unregisters through the same field.
        mContext = getActivity();
        registerBroadCastReceiver();
        userController = new UserController(getContext());
        shareHelper = new ShareHelper(getActivity());
        shareHelper.setShareDataLoader(new ShareDataLoader() {
            @Override
            public ShareData getShareData(ShareType shareType) {
                // Share data is built only when a share target is chosen, from the bitmap the
                // helper cached when the share broadcast arrived.
                return createShareData(shareType, shareHelper.getScreenBitmap());
            }
        });
        controller = new AmTrendsFragmentController(mContext);
        controller.setListener(new OnTrendDateListener() {
            @Override
            public void showDialog() {
                setTrendsIsLoading(true);
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTrendDateReceive(List<TrendBean> beanList) {
                // The controller's list is read by position: 0 steps, 1 distance, 2 sleep, 3
                // calories; a list with fewer than four entries throws here.
                stepRectTrendView.setValue(beanList.get(0));
                distanceRectTrendView.setValue(beanList.get(1));
                sleepRectTrendView.setValue(beanList.get(2));
                calorieRectTrendView.setValue(beanList.get(3));

            }

            @Override
            public void closeDialog() {
                setTrendsIsLoading(false);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        Log.i(TAG, "onCreate: android.os.Build.MODEL=" + android.os.Build.MODEL);

    }

    /**
     * Writes the bitmap to a file under the AM prefix and shares that path as the content. For QQ
     * and Qzone it also turns the image into a string and uploads it with the empty text through
     * mCommCloudBPV5, which onCreateView creates, adding the returned value as a link. Each
     * address from the user's share email array is added as an ImageItem; a null or empty array
     * adds none.
     */
    public ShareData createShareData(ShareType shareType, Bitmap bitmap) {
        ShareData data = new ShareData();
        data.setTitle(getContext().getString(R.string.am_share_title));
        data.setText("");
        String bitmapPath = BitmapUtil.saveBitmap(getContext(), bitmap, AM_SCREENSHOT_PATH);

        ContentItem content = new ContentItem(bitmapPath);
        data.addItem(content);
        if (shareType == ShareType.TECENT_QQ || shareType == ShareType.TECENT_QZONE) {
            ArrayList<String> stringList = new ArrayList<>();
            stringList.add(ShareTools.convertImageToString(bitmapPath));
            LinkItem linkItem = new LinkItem(mCommCloudBPV5.uploadShareTextImage(data.getText(), stringList));
            data.addItem(linkItem);
        }
        String[] emails = userController.getUserShareEmailArray();
        if (emails != null && emails.length > 0) {
            for (String email : emails) {
                ImageItem emailItem = new ImageItem(email);
                data.addItem(emailItem);
            }
        }
        return data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mCommCloudBPV5 = new CommCloudBPV5(mContext);
        mView_Trend = inflater.inflate(R.layout.am_trends_act, container, false);
        initView();
        // The saved period selects its tab; checking a tab that was not already selected fires
        // onCheckedChanged, because initView has already set the listener, and that loads the
        // data. A value outside 0 to 3 checks no tab.
        TRENDS_TYPE = AppsDeviceParameters.AMTrendsType;
        if (TRENDS_TYPE == 0) {
            radioButtonAmTrendsRecent.setChecked(true);
        } else if (TRENDS_TYPE == 1) {
            radioButtonAmTrendsWeek.setChecked(true);
        } else if (TRENDS_TYPE == 2) {
            radioButtonAmTrendsMonth.setChecked(true);
        } else if (TRENDS_TYPE == 3) {
            radioButtonAmTrendsYear.setChecked(true);
        }
        return mView_Trend;
    }

    /**
     * Under a right-to-left locale the first and last tabs swap the left and right selector
     * drawables, so each end of the tab strip keeps its outer-edge background. This runs on every
     * resume, and it returns early before the views exist.
     */
    public void supportRtlView() {
        if (radioButtonAmTrendsRecent == null || radioButtonAmTrendsYear == null) {
            return;
        }
        int direction = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
        boolean rtl = direction == View.LAYOUT_DIRECTION_RTL;
        radioButtonAmTrendsRecent.setBackgroundResource(rtl ? R.drawable.trend_right_tab_selector : R.drawable.trend_left_tab_selector);
        radioButtonAmTrendsYear.setBackgroundResource(rtl ? R.drawable.trend_left_tab_selector : R.drawable.trend_right_tab_selector);
    }

    public boolean isTrendsIsLoading() {
        return TrendsIsLoading;
    }

    public void setTrendsIsLoading(boolean trendsIsLoading) {
        TrendsIsLoading = trendsIsLoading;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Log.i(TAG, "onCheckedChanged: " + "====!");
        switch (checkedId) {
            case R.id.rb_am_latest_tab:
                showDay();
                break;
            case R.id.rb_am_week_tab:
                showWeek();
                break;
            case R.id.rb_am_month_tab:
                showMonth();
                break;
            case R.id.rb_am_year_tab:
                showYear();
                break;
        }
    }

    private void initView() {
        radioGroupAmTrendsTab = (RadioGroup) mView_Trend.findViewById(R.id.am_trend_tab_group);
        radioButtonAmTrendsRecent = (RadioButton) mView_Trend.findViewById(R.id.rb_am_latest_tab);
        radioButtonAmTrendsWeek = (RadioButton) mView_Trend.findViewById(R.id.rb_am_week_tab);
        radioButtonAmTrendsMonth = (RadioButton) mView_Trend.findViewById(R.id.rb_am_month_tab);
        radioButtonAmTrendsYear = (RadioButton) mView_Trend.findViewById(R.id.rb_am_year_tab);
        stepRectTrendView = (RectTrendView) mView_Trend.findViewById(R.id.stepRectTrendView);
        distanceRectTrendView = (RectTrendView) mView_Trend.findViewById(R.id.distanceRectTrendView);
        sleepRectTrendView = (AMSleepTrendView) mView_Trend.findViewById(R.id.sleepRectTrendView);
        calorieRectTrendView = (RectTrendView) mView_Trend.findViewById(R.id.calorieRectTrendView);
        progressBar = (ProgressBar) mView_Trend.findViewById(R.id.progressBar);
        radioGroupAmTrendsTab.setOnCheckedChangeListener(this);
        stepRectTrendView.setOnClickListener(this);
        distanceRectTrendView.setOnClickListener(this);
        sleepRectTrendView.setOnClickListener(this);
        calorieRectTrendView.setOnClickListener(this);

        mScrollView = (ScrollView) mView_Trend.findViewById(R.id.scrollview);
        // The share layout is inflated without a parent and wrapped in a full-size popup that
        // resizes when the soft keyboard needs input.
        view_share = getActivity().getLayoutInflater().inflate(R.layout.result_share, null);
        if (null != view_share) {
            pop = new PopupWindow(view_share, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }


    @Override
    public void onClick(View v) {
        // While data is loading, chart taps do nothing, so no trend activity opens over
        // half-filled charts.
        if (!isTrendsIsLoading()) {
            switch (v.getId()) {
                case R.id.stepRectTrendView:
                    startActivity(new Intent(mContext, AmStepTrendActivity.class));
                    break;
                case R.id.distanceRectTrendView:
                    startActivity(new Intent(mContext, AmDistanceTrendActivity.class));
                    break;
                case R.id.sleepRectTrendView:
                    startActivity(new Intent(mContext, AmSleepTrendActivity.class));
                    break;
                case R.id.calorieRectTrendView:
                    startActivity(new Intent(mContext, AmCalorieTrendActivity.class));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each showX method writes the period to the global as well as the field, so the tab chosen
     * here is the one onCreateView restores the next time the view is built.
     */
    private void showDay() {
        TRENDS_TYPE = TRENDS_TYPE_DAY;
        AppsDeviceParameters.AMTrendsType = TRENDS_TYPE;
        getData();
    }

    private void showWeek() {
        TRENDS_TYPE = TRENDS_TYPE_WEEK;
        AppsDeviceParameters.AMTrendsType = TRENDS_TYPE;
        getData();
    }

    private void showMonth() {
        TRENDS_TYPE = TRENDS_TYPE_MONTH;
        AppsDeviceParameters.AMTrendsType = TRENDS_TYPE;
        getData();
    }

    private void showYear() {
        TRENDS_TYPE = TRENDS_TYPE_YEAR;
        AppsDeviceParameters.AMTrendsType = TRENDS_TYPE;
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        supportRtlView();
        // Falls back to the application context when no context was captured.
        if (mContext == null) {
            mContext = AppsDeviceParameters.getApplication();
        }
        // Data is reloaded on resume only when the global refresh flag is set; otherwise the
        // charts keep what the last tab change loaded.
        if (AppsDeviceParameters.shouldRefreshAmTrends) {
            AMTrendsRefresh();
        }
    }

    public void AMTrendsRefresh() {
        getData();
    }

    public void getData() {
        controller.getAMTrendDate(TRENDS_TYPE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the reference is dropped; the bitmap is not recycled here.
        if (null != Bmp && !Bmp.isRecycled()) {
            Bmp = null;
        }
        if (null != mContext) {
            mContext.unregisterReceiver(broadCastReceiver);
        }
        shareHelper.onDestroy();
    }

    private final BroadcastReceiver broadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both the action and the "AM" type extra must match; the share UI is shown first, and
            // the scroll view's screen is cached for the loader to read when a target is picked.
            if (intent.getAction().equals("com.ellelor.trends.share.am")) {
                if (intent.getStringExtra("type").equals("AM")) {
                    shareHelper.showShare(mScrollView);
                    shareHelper.cacheScreen(mScrollView);
                }
            }
        }
    };

    private void registerBroadCastReceiver() {
        IntentFilter filter = new IntentFilter();
        // 分享事件
        filter.addAction("com.ellelor.trends.share.am");
        // From Android 13 the export flag is passed; RECEIVER_NOT_EXPORTED keeps broadcasts from
        // other apps from reaching this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(broadCastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(broadCastReceiver, filter);
        }
    }
}
