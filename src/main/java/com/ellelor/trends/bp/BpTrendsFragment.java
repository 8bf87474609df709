/*
 * Shows blood-pressure trend charts for a chosen period (day, week, month or year tab) and lets
 * the user share a screenshot of them. The chosen period is kept in the static
 * AppsDeviceParameters.BPTrendsType, so it survives between visits. Each resume, re-show or
 * refresh calls initTrendsData, which restyles the tabs and asks BpTrendsFragmentController for
 * data. The controller answers through an OnTrendDateListener that sets a loading flag and the
 * progress bar, and that flag blocks tab clicks until loading ends. A broadcast with action
 * "com.ellelor.trends.share.bp" and type "BP" opens the share UI, and ShareHelper later calls
 * createShareData to build the payload.
 */
package com.ellelor.trends.bp;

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
import com.ellelor.db.ormlite.ormbean.bp.TBGoalBP;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.controller.UserController;
import com.ellelor.share.core.ShareDataLoader;
import com.ellelor.share.core.ShareHelper;
import com.ellelor.share.utils.ShareTools;
import com.ellelor.trends.customview.BPDateTrendView;
import com.ellelor.trends.customview.BPDayTrendView;
import com.ellelor.trends.customview.LineTrendView;
import com.ellelor.trends.listener.OnTrendDateListener;
import com.ellelor.trends.screenOrientation.bp.BPDateTrendsActivity;
import com.ellelor.trends.screenOrientation.bp.BPPluseTrendsActivity;
import com.ellelor.trends.utils.TrendBean;
import com.ellelor.utils.BPDataBaseUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.StringUtils;
import com.fennovo.share.ShareData;
import com.fennovo.share.model.ContentItem;
import com.fennovo.share.model.ImageItem;
import com.fennovo.share.model.LinkItem;
import com.fennovo.share.platform.constant.ShareType;
import com.fennovo.share.util.BitmapUtil;

import prireVel.V2.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * BP趋势图主页面
 */
public class BpTrendsFragment extends Fragment implements View.OnClickListener, Serializable {

    private static final long serialVersionUID = 1L;
    private String TAG = BpTrendsFragment.class.getSimpleName();

    /**
     * Period codes; these are the values stored in AppsDeviceParameters.BPTrendsType and passed to
     * controller.getBPTrendDate.
     */
    private static final int TRENDS_TYPE_DAY = 0;
    private static final int TRENDS_TYPE_WEEK = 1;
    private static final int TRENDS_TYPE_MONTH = 2;
    private static final int TRENDS_TYPE_YEAR = 3;

    private View shareView;
    private TextView dayTextView;
    private TextView weekTextView;
    private TextView monthTextView;
    private TextView yearTextView;
    private LinearLayout dataLayout;

    /**
     * Currently selected period, one of the TRENDS_TYPE codes; it starts as day until
     * initTrendsData reads the stored value.
     */
    private int trendsType = 0;
    /**
     * True between the listener's showDialog and closeDialog callbacks; while it is set, onClick
     * ignores every click.
     */
    private boolean trendsIsLoading = false;
    private Context mContext;

    private BPDateTrendView bpDateTrendView;
    private BPDayTrendView bpDayTrendView;
    private LineTrendView lineTrendView;
    private BpTrendsFragmentController controller;
    private CommCloudBPV5 commCloudBPV5;
    private UserController userController;
    private PopupWindow popupWindow;
    private ProgressBar mProgressBar;

    private ShareHelper shareHelper;
    private Bitmap bitmap = null;

    /**
     * Index 0 (white) colours the selected tab label, index 1 (grey) colours the other three.
     */
    private int[] mColor = {Color.parseColor("#ffffff"), Color.parseColor("#666666")};
    /**
     * Tab-strip backgrounds indexed by period in the order day, week, month, year.
     */
    private int[] mDrawable = {R.drawable.bptrends_week, R.drawable.bptrends_2weeks, R.drawable.bptrends_month,
            R.drawable.bptrends_3months};

    private ScrollView shareScrollView;

    //广播接收器
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showSharePopupWindow(intent);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity context is kept for the receiver registration below and for the controller
        // and cloud helper built in initData.
        mContext = getActivity();
        registerBroadCastReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initData must run before initView, because initView installs a listener on the
        // controller created here.
        initData();
        View view = inflater.inflate(R.layout.bp_trends_act, container, false);
        return initView(view);
    }

    private void initData() {
        controller = new BpTrendsFragmentController(mContext);
        commCloudBPV5 = new CommCloudBPV5(mContext);
    }

    private View initView(View view) {
        dataLayout = (LinearLayout) view.findViewById(R.id.data_layout);
        dayTextView = (TextView) view.findViewById(R.id.tv_day);
        weekTextView = (TextView) view.findViewById(R.id.tv_week);
        monthTextView = (TextView) view.findViewById(R.id.tv_month);
        yearTextView = (TextView) view.findViewById(R.id.tv_year);
        bpDateTrendView = (BPDateTrendView) view.findViewById(R.id.bpDayTrendView);
        bpDayTrendView = (BPDayTrendView) view.findViewById(R.id.bpDayTrendsView);
        lineTrendView = (LineTrendView) view.findViewById(R.id.lineTrendView);
        shareScrollView = (ScrollView) view.findViewById(R.id.scrollview);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        dayTextView.setOnClickListener(this);
        weekTextView.setOnClickListener(this);
        monthTextView.setOnClickListener(this);
        yearTextView.setOnClickListener(this);
        bpDateTrendView.setOnClickListener(this);
        bpDayTrendView.setOnClickListener(this);
        lineTrendView.setOnClickListener(this);

        // Runs after the lookups above because it resizes the day and week labels found there.
        screenAdaption();
        initShareView();
        controller.setListener(new OnTrendDateListener() {
            @Override
            public void showDialog() {
                setTrendsIsLoading(true); //正在加载设为true
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTrendDateReceive(List<TrendBean> data) {
                // Expects at least three beans in a fixed order: date chart, day chart, then line
                // chart; a shorter list throws IndexOutOfBoundsException.
                bpDateTrendView.setValue(data.get(0));
                bpDayTrendView.setValue(data.get(1));
                lineTrendView.setValue(data.get(2));
            }

            @Override
            public void closeDialog() {
                setTrendsIsLoading(false); //设置为false
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
        return view;
    }

    private void initShareView() {
        shareView = getActivity().getLayoutInflater().inflate(R.layout.result_share, null);
        if (shareView != null) {
            // Full-screen popup over the inflated share layout; resize mode makes the soft
            // keyboard shrink it rather than cover its input fields.
            popupWindow = new PopupWindow(shareView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        userController = new UserController(getActivity());

        shareHelper = new ShareHelper(getActivity());
        // The payload is built only when a platform is chosen, from the screenshot that
        // ShareHelper cached in showSharePopupWindow.
        shareHelper.setShareDataLoader(new ShareDataLoader() {
            @Override
            public ShareData getShareData(ShareType shareType) {
                return createShareData(shareType, shareHelper.getScreenBitmap());
            }
        });
    }

    private void initTrendsData() {
        // Restores the last tab chosen in switchTrendsType; a value outside 0–3 leaves the tab
        // styling unchanged but is still passed to the controller.
        trendsType = AppsDeviceParameters.BPTrendsType;
        if (trendsType == TRENDS_TYPE_DAY) {
            showDay();
        } else if (trendsType == TRENDS_TYPE_WEEK) {
            showWeek();
        } else if (trendsType == TRENDS_TYPE_MONTH) {
            showMonth();
        } else if (trendsType == TRENDS_TYPE_YEAR) {
            showYear();
        }
        controller.getBPTrendDate(trendsType);
    }

    public boolean isTrendsIsLoading() {
        return trendsIsLoading;
    }

    public void setTrendsIsLoading(boolean trendsIsLoading) {
        this.trendsIsLoading = trendsIsLoading;
    }

    private void screenAdaption() {
        // Labels longer than 7 (day) or 8 (week) characters are shrunk to 12, which setTextSize
        // treats as sp, so long translations fit the tab.
        if (getResources().getString(R.string.btn_Day).length() > 7)
            dayTextView.setTextSize(12);

        if (getResources().getString(R.string.btn_Week).length() > 8)
            weekTextView.setTextSize(12);
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks while a load is running, so a second request cannot start before the
        // first one's closeDialog.
        if (!isTrendsIsLoading()) {
            switch (v.getId()) {
                case R.id.tv_day:
                    trendsType = TRENDS_TYPE_DAY;
                    switchTrendsType(TRENDS_TYPE_DAY);
                    break;
                case R.id.tv_week:
                    trendsType = TRENDS_TYPE_WEEK;
                    switchTrendsType(TRENDS_TYPE_WEEK);
                    break;
                case R.id.tv_month:
                    trendsType = TRENDS_TYPE_MONTH;
                    switchTrendsType(TRENDS_TYPE_MONTH);
                    break;
                case R.id.tv_year:
                    trendsType = TRENDS_TYPE_YEAR;
                    switchTrendsType(TRENDS_TYPE_YEAR);
                    break;
                // This id belongs to bpDateTrendView; tapping the chart opens its own activity
                // without changing the selected period.
                case R.id.bpDayTrendView:
                    Intent intent = new Intent(mContext, BPDateTrendsActivity.class);
                    startActivity(intent);
                    break;
                case R.id.lineTrendView:
                    Intent intent1 = new Intent(mContext, BPPluseTrendsActivity.class);
                    startActivity(intent1);
                    break;
                // Clicks on views without a case, such as bpDayTrendView, do nothing.
                default:
                    break;
            }
        } else {
            LogUtils.e(TAG, "正在加载中不能再次切换加载");
        }
    }

    private void switchTrendsType(int type) {
        if (type == TRENDS_TYPE_DAY) {
            showDay();
            // Stores the choice globally so initTrendsData restores it on the next resume or show;
            // trendsType already equals type because onClick sets it first.
            AppsDeviceParameters.BPTrendsType = trendsType;
        } else if (type == TRENDS_TYPE_WEEK) {
            showWeek();
            AppsDeviceParameters.BPTrendsType = trendsType;
        } else if (type == TRENDS_TYPE_MONTH) {
            showMonth();
            AppsDeviceParameters.BPTrendsType = trendsType;
        } else if (type == TRENDS_TYPE_YEAR) {
            showYear();
            AppsDeviceParameters.BPTrendsType = trendsType;
        }
        // Always requests fresh data for the new period; the controller's showDialog callback then
        // sets the loading flag.
        controller.getBPTrendDate(trendsType);
    }


    private void showDay() {
        // Day uses mDrawable[0] normally and mDrawable[3] when Method.isArFa() is true; the other
        // show methods mirror the index the same way, for example week uses 1 or 2.
        if (!Method.isArFa()) {
            dataLayout.setBackgroundResource(mDrawable[0]);
        } else {
            dataLayout.setBackgroundResource(mDrawable[3]);
        }

        // Only one label gets the highlight colour; each show method resets all four, so no
        // earlier highlight is left behind.
        dayTextView.setTextColor(mColor[0]);
        weekTextView.setTextColor(mColor[1]);
        monthTextView.setTextColor(mColor[1]);
        yearTextView.setTextColor(mColor[1]);
    }

    private void showWeek() {
        if (!Method.isArFa()) {
            dataLayout.setBackgroundResource(mDrawable[1]);
        } else {
            dataLayout.setBackgroundResource(mDrawable[2]);
        }
        dayTextView.setTextColor(mColor[1]);
        weekTextView.setTextColor(mColor[0]);
        monthTextView.setTextColor(mColor[1]);
        yearTextView.setTextColor(mColor[1]);
    }

    private void showMonth() {
        if (!Method.isArFa()) {
            dataLayout.setBackgroundResource(mDrawable[2]);
        } else {
            dataLayout.setBackgroundResource(mDrawable[1]);
        }
        dayTextView.setTextColor(mColor[1]);
        weekTextView.setTextColor(mColor[1]);
        monthTextView.setTextColor(mColor[0]);
        yearTextView.setTextColor(mColor[1]);
    }

    private void showYear() {
        if (!Method.isArFa()) {
            dataLayout.setBackgroundResource(mDrawable[3]);
        } else {
            dataLayout.setBackgroundResource(mDrawable[0]);
        }
        dayTextView.setTextColor(mColor[1]);
        weekTextView.setTextColor(mColor[1]);
        monthTextView.setTextColor(mColor[1]);
        yearTextView.setTextColor(mColor[0]);
    }

    public ShareData createShareData(ShareType itemType, Bitmap bitmap) {
        ShareData shareData = new ShareData();
        shareData.setTitle(this.getContext().getString(R.string.bpresults_share_title));

        // The text is left empty; the upload below sends this same empty text along with the
        // image.
        shareData.setText(StringUtils.getEmptyString());
        // The screenshot is written to storage first, and the content item and the upload below
        // are both built from this saved path.
        String saveShareImagePath = BitmapUtil.saveBitmap(this.getContext(), bitmap, "/iHealth/BP_Screen_");
        shareData.addItem(new ContentItem(saveShareImagePath));
        // For these two share types, ShareTools turns the saved image into a string and
        // commCloudBPV5.uploadShareTextImage receives it. Its return value becomes a LinkItem. The
        // call runs on whichever thread asks ShareHelper for the data.
        if (itemType == ShareType.TECENT_QQ || itemType == ShareType.TECENT_QZONE) {
            ArrayList<String> images = new ArrayList<>();
            String base64Image = ShareTools.convertImageToString(saveShareImagePath);
            images.add(base64Image);
            String imageUrl = commCloudBPV5.uploadShareTextImage(shareData.getText(), images);
            LinkItem linkItem = new LinkItem(imageUrl);
            shareData.addItem(linkItem);
        }
        String[] userEmailInfo = userController.getUserShareEmailArray();
        // A null or empty array adds nothing; otherwise each entry becomes one ImageItem, in array
        // order.
        if (userEmailInfo != null && userEmailInfo.length > 0) {
            for (String email : userEmailInfo) {
                ImageItem imageItem = new ImageItem(email);
                shareData.addItem(imageItem);
            }
        }
        return shareData;
    }

    /**
     * Returns the goal's HP at index 0 and LP at index 1, using the goal BPDataBaseUtils returns
     * for the current time in seconds; with no goal both stay 0.
     */
    public static int[] scanBPDataBase(Context context) {
        int[] array = new int[2];
        long time_now = System.currentTimeMillis() / 1000;
        TBGoalBP bp = BPDataBaseUtils.getDefault().getBPGoal(time_now);
        if (bp != null) {
            int HP = bp.getGoalBPTargetHP();
            int LP = bp.getGoalBPTargetLP();
            array[0] = HP;
            array[1] = LP;
        }
        return array;
    }

    // 进入这个碎片时加载趋势数据
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reloads only when the fragment becomes visible; hiding it skips the request.
        if (hidden != true)
            initTrendsData();
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Falls back to the application context when mContext is null, so later uses of mContext,
        // such as unregistering in onDestroy, have a context.
        if (mContext == null) {
            mContext = AppsDeviceParameters.getApplication();
        }
        LogUtils.i(TAG, "onResume异步加载");
        // Together with onHiddenChanged, data reloads on every resume and every re-show.
        initTrendsData();
    }

    /**
     * 当前页面刷新
     */
    public void bpTrendsRefresh() {
        // Public entry point for outside callers; it does the same reload as onResume, using the
        // stored period.
        initTrendsData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only drops the reference; the bitmap is not recycled here.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap = null;
        }
        if (mContext != null) {
            // Matches the registration in onCreate; unregistering keeps the receiver from
            // outliving the fragment.
            mContext.unregisterReceiver(broadcastReceiver);
        } else {
            LogUtils.i("mContext 是 null ");
        }
        if (shareHelper != null) {
            shareHelper.onDestroy();
        }
        LogUtils.i("bpta onDestroy ");
    }

    //注册广播接收器
    private void registerBroadCastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ellelor.trends.share.bp");
        // Context.RECEIVER_NOT_EXPORTED exists from API 33 on and stops other apps' broadcasts
        // from reaching this receiver; older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(broadcastReceiver, filter);
        }
    }

    //接收分享广播，显示分享界面并缓存截图
    private void showSharePopupWindow(Intent intent) {
        if (intent.getAction().equals("com.ellelor.trends.share.bp")) {
            String intentStr = intent.getStringExtra("type");
            // Only the "BP" type opens the share UI; other types sent with this action are
            // ignored.
            if (intentStr.equals("BP")) {
                shareHelper.showShare(shareScrollView);
                // Caches the scroll view's screenshot, which the share loader reads through
                // getScreenBitmap when a platform is picked.
                shareHelper.cacheScreen(shareScrollView);
            }
        }
    }
}
