/*
 * Shows three line trend charts for a chosen range (day, week, month or year) and lets the user
 * switch range, open a detail screen per chart, or share a screenshot. onCreate builds a
 * controller whose listener shows the progress bar and sets TrendsIsLoading around each load, then
 * pushes the first three beans of the delivered list into the charts. onCreateView and onResume
 * ask the controller for data of the range kept in the static AppsDeviceParameters.POTrendsType,
 * and range clicks write it back there. A broadcast receiver, registered in onCreate and
 * unregistered in onDestroy, opens the share panel, whose content createShareData builds from the
 * helper's screen bitmap.
 */
package com.ellelor.trends.po;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ellelor.cloud.tools.CommCloudBPV5;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.controller.UserController;
import com.ellelor.share.core.ShareDataLoader;
import com.ellelor.share.core.ShareHelper;
import com.ellelor.share.utils.ShareTools;
import com.ellelor.trends.customview.LineTrendView;
import com.ellelor.trends.listener.OnTrendDateListener;
import com.ellelor.trends.screenOrientation.po.POPITrendActivity;
import com.ellelor.trends.screenOrientation.po.POPRTrendActivity;
import com.ellelor.trends.screenOrientation.po.POSpo2TrendActivity;
import com.ellelor.trends.utils.TrendBean;
import com.ellelor.utils.Method;
import com.ellelor.utils.POTrendsToolsV2;
import com.fennovo.share.model.ContentItem;
import com.fennovo.share.model.ImageItem;
import com.fennovo.share.model.LinkItem;
import com.fennovo.share.ShareData;
import com.fennovo.share.platform.constant.ShareType;
import com.fennovo.share.util.BitmapUtil;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class PO_Trends_Act extends Fragment implements View.OnClickListener {
    /* .............................................各种控件................................................... */
    private LinearLayout mIma_week;
    private TextView     mTV_day;
    private TextView     mTV_week;
    private TextView     mTV_month;
    private TextView     mTV_year;
    private View         mView_Trend;
    private PopupWindow  pop;
    private LineTrendView poLineTrendView,prLineTrendView,piLineTrendView;
    private View view_share;
    private ScrollView mScrollView;
    private ShareHelper shareHelper;
    private CommCloudBPV5 mCommCloudBPV5;
    private ProgressBar mProgressBar;
    private PoTrendsActivityController controller;

    /* .............................................各种变量................................................... */
    private String TAG      = "PO_Trends_Act";
    private Context mContext;
    private UserController userController;

    /**
     * Index 0 (white) colours the selected range label and index 1 (grey) the other three.
     */
    private int[] mColor = new int[] { Color.parseColor("#ffffff"), Color.parseColor("#666666") };
    /**
     * Selector backgrounds indexed 0 to 3; each show method picks one index normally and the
     * mirrored index when Method.isArFa() is true.
     */
    private int[] mDrawable = new int[] { R.drawable.bptrends_week, R.drawable.bptrends_2weeks,
            R.drawable.bptrends_month, R.drawable.bptrends_3months };
    private Bitmap Bmp = null;

    /**
     * Selected range, one of the four values 0 to 3 below, passed unchanged to the controller as
     * its type argument.
     */
    private int TRENDS_TYPE = 0;
    private int TRENDS_TYPE_DAY = 0;
    private int TRENDS_TYPE_WEEK = 1;
    private int TRENDS_TYPE_MONTH = 2;
    private int TRENDS_TYPE_YEAR = 3;

    /**
     * True between the listener's showDialog and closeDialog; while it is set, onClick ignores
     * every click, chart clicks included.
     */
    private boolean TrendsIsLoading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before the next line, because registerBroadCastReceiver registers on
        // mContext.
        mContext = this.getActivity();
        registerBroadCastReceiver();
        userController = new UserController(getActivity());
        shareHelper = new ShareHelper(getActivity());
        // The loader is asked for data only when a platform is picked, so the bitmap it passes is
        // whatever the helper holds at that moment.
        shareHelper.setShareDataLoader(new ShareDataLoader() {
            @Override
            public ShareData getShareData(ShareType shareType) {
                return createShareData(shareType,shareHelper.getScreenBitmap());
            }
        });
        controller = new PoTrendsActivityController(mContext);
        controller.setListener(new OnTrendDateListener() {
            @Override
            public void showDialog() {
                // The bar is only found in initView, so this check lets a load start before the
                // view exists without failing.
                if(mProgressBar != null) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                setTrendsIsLoading(true);
            }

            @Override
            public void onTrendDateReceive(List<TrendBean> list) {
                // Relies on at least three beans in a fixed order: 0 goes to poLineTrendView, 1 to
                // prLineTrendView and 2 to piLineTrendView. A shorter list throws
                // IndexOutOfBoundsException.
                poLineTrendView.setValue(list.get(0));
                prLineTrendView.setValue(list.get(1));
                piLineTrendView.setValue(list.get(2));
            }

            @Override
            public void closeDialog() {
                if(mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
                setTrendsIsLoading(false);
            }
        });
    }

    /**
     * Saves the bitmap to a file and adds its path as a content item. For the two Tencent targets
     * it also uploads the image, converted to a string, and adds the returned URL as a link item.
     * Finally it wraps each stored share email in an ImageItem, adding none when the array is null
     * or empty. The upload needs mCommCloudBPV5, which exists only after onCreateView.
     */
    public ShareData createShareData(ShareType shareType,Bitmap bitmap) {
        ShareData shareData = new ShareData();
        shareData.setTitle(getContext().getString(R.string.spo2_share_title));
        shareData.setText("");
        String filePath = BitmapUtil.saveBitmap(getContext(), bitmap, "/iHealth/PO_Screen_");
        shareData.addItem(new ContentItem(filePath));
        if (shareType == ShareType.TECENT_QQ || shareType == ShareType.TECENT_QZONE) {
            ArrayList<String> TextImagePath = new ArrayList<>();
            TextImagePath.add(ShareTools.convertImageToString(filePath));
            String mShareUrl_TextImage = mCommCloudBPV5.uploadShareTextImage(shareData.getText(), TextImagePath);
            LinkItem item = new LinkItem(mShareUrl_TextImage);
            shareData.addItem(item);
        }
        String[] emailArray = userController.getUserShareEmailArray();
        if (emailArray != null && emailArray.length > 0) {
            for (String s : emailArray) {
                shareData.addItem(new ImageItem(s));
            }
        }
        return shareData;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created here rather than in onCreate, so sharing through createShareData depends on the
        // view having been built.
        mCommCloudBPV5 = new CommCloudBPV5(mContext);
        mView_Trend = inflater.inflate(R.layout.po_trends_act, container, false);
        initView();

        // Restores the last chosen range. A value outside 0 to 3 highlights no label but is still
        // passed to the controller.
        TRENDS_TYPE = AppsDeviceParameters.POTrendsType;
        if(TRENDS_TYPE == TRENDS_TYPE_DAY){
            showDay();
        }else if(TRENDS_TYPE == TRENDS_TYPE_WEEK){
            showWeek();
        }else if(TRENDS_TYPE == TRENDS_TYPE_MONTH){
            showMonth();
        }else if(TRENDS_TYPE == TRENDS_TYPE_YEAR){
            showYear();
        }
        // onResume, which follows onCreateView, requests the same range again through
        // POTrendsRefrush.
        controller.getBPTrendDate(TRENDS_TYPE);
        return mView_Trend;
    }

    public boolean isTrendsIsLoading() {
        return TrendsIsLoading;
    }

    public void setTrendsIsLoading(boolean TrendsIsLoading) {
        this.TrendsIsLoading = TrendsIsLoading;
    }

    private void initView() {
        mIma_week = mView_Trend.findViewById(R.id.img_week);
        mTV_day = mView_Trend.findViewById(R.id.tv_day);
        // Switches to 12sp when the localized text is longer than 7 characters (8 for the week
        // label); for example, a 9-character week label gets the smaller size.
        if (getResources().getString(R.string.btn_Day).length() > 7) {
            mTV_day.setTextSize(12);
        }
        mTV_week = mView_Trend.findViewById(R.id.tv_week);
        if (getResources().getString(R.string.btn_Week).length() > 8) {
            mTV_week.setTextSize(12);
        }
        mTV_month = mView_Trend.findViewById(R.id.tv_month);
        mTV_year = mView_Trend.findViewById(R.id.tv_year);
        poLineTrendView = mView_Trend.findViewById(R.id.poLineTrendView);
        prLineTrendView = mView_Trend.findViewById(R.id.prLineTrendView);
        piLineTrendView = mView_Trend.findViewById(R.id.piLineTrendView);
        mProgressBar = mView_Trend.findViewById(R.id.progressBar);
        mTV_day.setOnClickListener(this);
        mTV_week.setOnClickListener(this);
        mTV_month.setOnClickListener(this);
        mTV_year.setOnClickListener(this);
        // Chart clicks also go through onClick, so the loading guard blocks them as well.
        poLineTrendView.setOnClickListener(this);
        prLineTrendView.setOnClickListener(this);
        piLineTrendView.setOnClickListener(this);

        mScrollView = (ScrollView) mView_Trend.findViewById(R.id.scrollview);

        view_share = getActivity().getLayoutInflater().inflate(R.layout.result_share, null);

        // The share layout is inflated without a parent and wrapped in a full-screen popup that
        // resizes for the soft keyboard.
        pop = new PopupWindow(view_share, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    @Override
    public void onClick(View v) {
        // During a load, a click is only logged. A range click updates the highlight first, then
        // saves the choice so onCreateView and POTrendsRefrush reuse it, and then requests the
        // data.
        if(isTrendsIsLoading() == false) {
            switch (v.getId()) {
                case R.id.tv_day:
                    showDay();
                    TRENDS_TYPE = TRENDS_TYPE_DAY;
                    AppsDeviceParameters.POTrendsType = TRENDS_TYPE;
                    controller.getBPTrendDate(TRENDS_TYPE);
                    break;
                case R.id.tv_week:
                    showWeek();
                    TRENDS_TYPE = TRENDS_TYPE_WEEK;
                    AppsDeviceParameters.POTrendsType = TRENDS_TYPE;
                    controller.getBPTrendDate(TRENDS_TYPE);
                    break;
                case R.id.tv_month:
                    showMonth();
                    TRENDS_TYPE = TRENDS_TYPE_MONTH;
                    AppsDeviceParameters.POTrendsType = TRENDS_TYPE;
                    controller.getBPTrendDate(TRENDS_TYPE);
                    break;
                case R.id.tv_year:
                    showYear();
                    TRENDS_TYPE = TRENDS_TYPE_YEAR;
                    AppsDeviceParameters.POTrendsType = TRENDS_TYPE;
                    controller.getBPTrendDate(TRENDS_TYPE);
                    break;
                // Each chart click opens the detail activity that matches that chart.
                case R.id.poLineTrendView:
                    Intent spo2_intent = new Intent(mContext, POSpo2TrendActivity.class);
                    startActivity(spo2_intent);
                    break;
                case R.id.prLineTrendView:
                    Intent pr_intent = new Intent(mContext, POPRTrendActivity.class);
                    startActivity(pr_intent);
                    break;
                case R.id.piLineTrendView:
                    Intent pi_intent = new Intent(mContext, POPITrendActivity.class);
                    startActivity(pi_intent);
                    break;
                default:
                    break;
            }
        } else {
            LogUtils.e(TAG, "正在加载中不能再次切换加载");
        }
    }


    /**
     * Uses index 0 normally and index 3 when Method.isArFa() is true, so in that case the
     * backgrounds run in reverse: day swaps with year and week with month.
     */
    private void showDay() {
        if (!Method.isArFa()) {
            mIma_week.setBackgroundResource(mDrawable[0]);
        } else {
            mIma_week.setBackgroundResource(mDrawable[3]);
        }
        mTV_day.setTextColor(mColor[0]);
        mTV_week.setTextColor(mColor[1]);
        mTV_month.setTextColor(mColor[1]);
        mTV_year.setTextColor(mColor[1]);
    }

    /**
     * Uses index 1, or index 2 when Method.isArFa() is true.
     */
    private void showWeek() {
        if (!Method.isArFa()) {
            mIma_week.setBackgroundResource(mDrawable[1]);
        } else {
            mIma_week.setBackgroundResource(mDrawable[2]);
        }
        mTV_day.setTextColor(mColor[1]);
        mTV_week.setTextColor(mColor[0]);
        mTV_month.setTextColor(mColor[1]);
        mTV_year.setTextColor(mColor[1]);
    }

    /**
     * Uses index 2, or index 1 when Method.isArFa() is true.
     */
    private void showMonth() {
        if (!Method.isArFa()) {
            mIma_week.setBackgroundResource(mDrawable[2]);
        } else {
            mIma_week.setBackgroundResource(mDrawable[1]);
        }
        mTV_day.setTextColor(mColor[1]);
        mTV_week.setTextColor(mColor[1]);
        mTV_month.setTextColor(mColor[0]);
        mTV_year.setTextColor(mColor[1]);
    }

    /**
     * Uses index 3, or index 0 when Method.isArFa() is true.
     */
    private void showYear() {
        if (!Method.isArFa()) {
            mIma_week.setBackgroundResource(mDrawable[3]);
        } else {
            mIma_week.setBackgroundResource(mDrawable[0]);
        }
        mTV_day.setTextColor(mColor[1]);
        mTV_week.setTextColor(mColor[1]);
        mTV_month.setTextColor(mColor[1]);
        mTV_year.setTextColor(mColor[0]);
    }


    /**
     * Reads the current user's trend points for the range, passes them through dealWithForDay, and
     * returns the result keyed by integer in insertion order.
     */
    private LinkedHashMap<Integer, POTrendsToolsV2.POTrends> getPOData(int type) {
        return POTrendsToolsV2.dealWithForDay(type,
                POTrendsToolsV2.getPOTrendsDate(new UserController(getContext()).getCurrentUserName(), type));
    }


    @Override
    public void onResume() {
        super.onResume();
        // Falls back to the application context when onCreate got no activity.
        if (mContext == null) {
            mContext = AppsDeviceParameters.getApplication();
        }
        // Reloads on every resume, so returning from a chart's detail activity refreshes the
        // charts.
        POTrendsRefrush();
    }

    /**
     * poTrends数据刷新
     */
    public void POTrendsRefrush() {
        // Rereads the shared range, so a value set elsewhere is picked up before the request.
        TRENDS_TYPE = AppsDeviceParameters.POTrendsType;
        controller.getBPTrendDate(TRENDS_TYPE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Bmp != null) {
            if (!Bmp.isRecycled()) {
                Bmp = null;
            }
        }
        // Pairs with the registration made in onCreate, so the receiver stays active for the
        // fragment's whole lifetime, not just while it is visible.
        if (mContext != null) {
            mContext.unregisterReceiver(broadCastReceiver);
        }

        // Released last, after the receiver that calls into it has been unregistered.
        shareHelper.onDestroy();
    }

    /**
     * A field initializer runs when the fragment instance is constructed, so the receiver exists
     * before onCreate registers it.
     */
    private final BroadcastReceiver broadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reacts only to "com.ellelor.trends.share.po" broadcasts whose "type" extra is "PO".
            // A missing action or extra throws NullPointerException.
            if (intent.getAction().equals("com.ellelor.trends.share.po")) {
                if (intent.getStringExtra("type").equals("PO")) {//分享数据
                    // Shows the share panel over the scroll view, then caches that view's screen
                    // in the helper.
                    shareHelper.showShare(mScrollView);
                    shareHelper.cacheScreen(mScrollView);
                }
            }
        }
    };


    /**
     * 注册分享广播接收器
     */
    private void registerBroadCastReceiver() {

        // The filter matches only the share action that onReceive checks.
        IntentFilter intFilter = new IntentFilter();
        intFilter.addAction("com.ellelor.trends.share.po");
        // From API 33 the export flag can be passed, and apps targeting API 34 must pass one;
        // RECEIVER_NOT_EXPORTED accepts broadcasts only from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(broadCastReceiver, intFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(broadCastReceiver, intFilter);
        }
    }

}
