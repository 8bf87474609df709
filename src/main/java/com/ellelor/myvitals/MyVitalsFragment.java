/*
 * Shows the user's health trends (blood pressure, weight, activity with sleep, PO and therm) for a
 * chosen period of day, week, month or year, plus a bottom ad banner. onResume, onHiddenChanged
 * and the period labels all call initData, which highlights the selected period and posts
 * REFRUSH_PROGRESSBAR_END to MyHandler. The handler passes itself to
 * MyDeviceDbUtils.getDeviceSort, and its 1001 branch rebuilds the mHave* device flags and asks the
 * controller for trend data. The controller listener then shows or hides each trend card from
 * those flags and the per-type success list. The TrendsIsLoading flag is shared across these steps
 * and makes initData refuse a new switch while set.
 */
package com.ellelor.myvitals;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ellelor.baseclass.BaseFragment;
import com.ellelor.bus.BusManager;
import com.ellelor.cloud.dao.Ads;
import com.ellelor.db.ormlite.dataLogicUtils.MyDeviceDbUtils;
import com.ellelor.db.ormlite.ormbean.TBDevice;
import com.ellelor.flurry.FlurryManager;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.ads.AdsAdapter;
import com.ellelor.main.controller.UserController;
import com.ellelor.mydevice.MyDeviceComUtils;
import com.ellelor.mydevice.SettingDeviceModule;
import com.ellelor.myvitals.customviews.MyVitalsBPDateTrendView;
import com.ellelor.myvitals.customviews.MyVitalsLineTrendView;
import com.ellelor.myvitals.customviews.MyVitalsRectTrendView;
import com.ellelor.myvitals.customviews.MyVitalsSleepTrendView;
import com.ellelor.myvitals.listener.OnMyVitalsTrendDateListener;
import com.ellelor.myvitals.utils.MyVitalsTrendBean;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.CountrySet;
import com.ellelor.utils.ListUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.SharedPrefsUtils;
import com.ellelor.utils.StringUtils;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.CustomToolBar;
import com.zhpan.bannerview.BannerViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import prireVel.V2.R;

public class MyVitalsFragment extends BaseFragment implements View.OnClickListener {
    public static final int TITLE_TEXT_SIZE = 14;

    private MyVitalsFragmentController controller;
    private CustomToolBar customToolBar;
    private Context mContext;
    /**
     * Message codes for MyHandler: START only sets the loading flag and shows the loading UI,
     * while END starts the device lookup that leads to a trend request.
     */
    protected static final int REFRUSH_PROGRESSBAR_START = 0;
    protected static final int REFRUSH_PROGRESSBAR_END = 1;
    private MyHandler handler;
    private LinearLayout mIma_week;
    private TextView mTV_day, mTV_week, mTV_month, mTV_year, mTV_nodata;
    private RelativeLayout bpdate_rel, weight_rel, activity_rel, sleep_rel, po_rel, therm_rel, bottom_ad_rel;
    private ProgressBar progressBar;
    private String TAG = "MyVitalsActivity";
    /**
     * Index 0 colours the selected period label and index 1 every other label.
     */
    private int[] mColor = new int[]{Color.parseColor("#ffffff"), Color.parseColor("#666666")};
    /**
     * Ordered day, week, month, year; initData picks index equal to the period, or 3 minus the
     * period when Method.isArFa() is true.
     */
    private int[] mDrawable = new int[]{R.drawable.bptrends_week, R.drawable.bptrends_2weeks, R.drawable.bptrends_month, R.drawable.bptrends_3months};

    private MyVitalsBPDateTrendView myVitalsBPDateTrendView;//BP & Time趋势
    private MyVitalsLineTrendView myVitalsWeightTrendView, myVitalsPOTrendView, myVitalsThermTrendView; //体重趋势 & PO趋势 & 体温趋势
    private MyVitalsRectTrendView myVitalsActivityTrendView;//活动量趋势
    private MyVitalsSleepTrendView myVitalsSleepTrendView;//睡眠时长趋势

    /**
     * Rebuilt from the device list by InitDeviceDataBase before each trend request and read by the
     * listener to decide which cards stay visible.
     */
    boolean mHaveBP = false;
    boolean mHaveHS = false;
    boolean mHaveAM = false;
    boolean mHavePO = false;
    boolean mHaveTherm = false;


    /**
     * Keeps the last accepted period, so onResume and onHiddenChanged redraw the same period and
     * the 1001 branch passes it to the controller.
     */
    private int TRENDS_TYPE = 0;//Trends板块当前刷新数据的类型
    private int TRENDS_TYPE_DAY = 0;
    private int TRENDS_TYPE_WEEK = 1;
    private int TRENDS_TYPE_MONTH = 2;
    private int TRENDS_TYPE_YEAR = 3;

    /**
     * Set true only by a REFRUSH_PROGRESSBAR_START message and cleared in the 1001 branch; while
     * true, initData logs and ignores every period switch.
     */
    private boolean TrendsIsLoading = false;//Trends板块是否正在异步加载数据

    private BannerViewPager bottomAdBanner;
    private ImageView bottomAdCancel;
    private AdsAdapter leftAdsAdapter;
    /**
     * Assigned only once an ad image has loaded, so page clicks before then find no list and do
     * nothing.
     */
    private List<Ads> mBottomAdsList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        setContentView(R.layout.myvitals_act);
        // The controller must exist before findView runs, because initView registers the trend
        // listener on it.
        controller = new MyVitalsFragmentController(getContext());
    }

    @Override
    public void findView() {
        initView();
    }

    @Override
    public void bindData() {
        setTitleByLanguage(TITLE_TEXT_SIZE, R.string.my_vitals_title);
        // initData sends through this handler, so bindData must run before the first onResume or
        // onHiddenChanged reaches initData.
        handler = new MyHandler();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Reloads with the stored period each time the fragment becomes visible again.
            initData(TRENDS_TYPE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initData(TRENDS_TYPE);
    }

    public boolean isTrendsIsLoading() {
        return TrendsIsLoading;
    }

    public void setTrendsIsLoading(boolean trendsIsLoading) {
        this.TrendsIsLoading = trendsIsLoading;
    }

    private void initView() {
        customToolBar = findViewById(R.id.toolbar);

        mIma_week = findViewById(R.id.img_week);
        mTV_day = findViewById(R.id.tv_day);
        // Localised labels longer than 7 characters (day) or 8 characters (week) drop to text size
        // 12 so they fit their tab.
        if (getResources().getString(R.string.btn_Day).length() > 7) {
            mTV_day.setTextSize(12);
        }
        mTV_week = findViewById(R.id.tv_week);
        if (getResources().getString(R.string.btn_Week).length() > 8) {
            mTV_week.setTextSize(12);
        }
        mTV_month = findViewById(R.id.tv_month);
        mTV_year = findViewById(R.id.tv_year);

        mTV_nodata = findViewById(R.id.tv_nodata);
        mTV_nodata.setTypeface(AppsDeviceParameters.typeFace);

        progressBar = findViewById(R.id.progressBar);

        myVitalsBPDateTrendView = findViewById(R.id.myVitalsBPDateTrendView);
        myVitalsWeightTrendView = findViewById(R.id.myVitalsWeightTrendView);
        myVitalsActivityTrendView = findViewById(R.id.myVitalsActivityTrendView);
        myVitalsSleepTrendView = findViewById(R.id.myVitalsSleepTrendView);
        myVitalsPOTrendView = findViewById(R.id.myVitalsPOTrendView);
        myVitalsThermTrendView = findViewById(R.id.myVitalsThermTrendView);

        bpdate_rel = findViewById(R.id.bpdate_rel);
        weight_rel = findViewById(R.id.weight_rel);
        activity_rel = findViewById(R.id.activity_rel);
        sleep_rel = findViewById(R.id.sleep_rel);
        po_rel = findViewById(R.id.po_rel);
        therm_rel = findViewById(R.id.therm_rel);

        mTV_day.setOnClickListener(this);
        mTV_week.setOnClickListener(this);
        mTV_month.setOnClickListener(this);
        mTV_year.setOnClickListener(this);
        bpdate_rel.setOnClickListener(this);
        weight_rel.setOnClickListener(this);
        activity_rel.setOnClickListener(this);
        sleep_rel.setOnClickListener(this);
        po_rel.setOnClickListener(this);
        therm_rel.setOnClickListener(this);
        initBottomAds();
        // The controller reports through this listener: showDialog and closeDialog only toggle
        // progressBar, and onTrendDateReceive lays out the cards.
        controller.setListener(new OnMyVitalsTrendDateListener() {
            @Override
            public void showDialog() {
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTrendDateReceive(List<MyVitalsTrendBean> myVitalsTrendBeanList, List<Boolean> isSuccessList) {
                // Both lists are read by fixed index: 0 BP, 1 weight, 2 activity, 3 sleep, 4 PO, 5
                // therm, so each needs at least six entries; the success flag at index 3 is never
                // read.
                boolean bpSuccess = isSuccessList.get(0);
                boolean weightSuccess = isSuccessList.get(1);
                boolean activitySuccess = isSuccessList.get(2);
                boolean poSuccess = isSuccessList.get(4);
                boolean thermSuccess = isSuccessList.get(5);
                // The no-data text appears only when all five read fetches succeeded and the
                // account has no device of any tracked kind; any failed fetch keeps it hidden.
                if (bpSuccess && weightSuccess && activitySuccess && poSuccess && thermSuccess
                        && !mHaveBP && !mHaveHS && !mHaveAM && !mHavePO && !mHaveTherm) {
                    mTV_nodata.setVisibility(View.VISIBLE);
                } else {
                    mTV_nodata.setVisibility(View.GONE);
                }
                // A card is hidden only when its fetch succeeded and the account has no matching
                // device. A failed fetch keeps it visible, so with bpSuccess false and mHaveBP
                // false the BP card still shows bean 0.
                if (bpSuccess && !mHaveBP) {
                    bpdate_rel.setVisibility(View.GONE);
                    myVitalsBPDateTrendView.setVisibility(View.GONE);
                } else {
                    bpdate_rel.setVisibility(View.VISIBLE);
                    myVitalsBPDateTrendView.setVisibility(View.VISIBLE);
                    myVitalsBPDateTrendView.setValue(myVitalsTrendBeanList.get(0));
                }
                if (weightSuccess && !mHaveHS) {
                    weight_rel.setVisibility(View.GONE);
                    myVitalsWeightTrendView.setVisibility(View.GONE);
                } else {
                    weight_rel.setVisibility(View.VISIBLE);
                    myVitalsWeightTrendView.setVisibility(View.VISIBLE);
                    myVitalsWeightTrendView.setValue(myVitalsTrendBeanList.get(1));
                }
                // Sleep has no flag of its own: it is shown or hidden together with activity,
                // driven by mHaveAM and the activity success flag, and draws bean 3.
                if (activitySuccess && !mHaveAM) {
                    activity_rel.setVisibility(View.GONE);
                    myVitalsActivityTrendView.setVisibility(View.GONE);
                    sleep_rel.setVisibility(View.GONE);
                    myVitalsSleepTrendView.setVisibility(View.GONE);
                } else {
                    activity_rel.setVisibility(View.VISIBLE);
                    myVitalsActivityTrendView.setVisibility(View.VISIBLE);
                    myVitalsActivityTrendView.setValue(myVitalsTrendBeanList.get(2));
                    sleep_rel.setVisibility(View.VISIBLE);
                    myVitalsSleepTrendView.setVisibility(View.VISIBLE);
                    myVitalsSleepTrendView.setValue(myVitalsTrendBeanList.get(3));
                }
                if (poSuccess && !mHavePO) {
                    po_rel.setVisibility(View.GONE);
                    myVitalsPOTrendView.setVisibility(View.GONE);
                } else {
                    po_rel.setVisibility(View.VISIBLE);
                    myVitalsPOTrendView.setVisibility(View.VISIBLE);
                    myVitalsPOTrendView.setValue(myVitalsTrendBeanList.get(4));
                }
                if (thermSuccess && !mHaveTherm) {
                    therm_rel.setVisibility(View.GONE);
                    myVitalsThermTrendView.setVisibility(View.GONE);
                } else {
                    therm_rel.setVisibility(View.VISIBLE);
                    myVitalsThermTrendView.setVisibility(View.VISIBLE);
                    myVitalsThermTrendView.setValue(myVitalsTrendBeanList.get(5));
                }
            }

            @Override
            public void closeDialog() {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initBottomAds() {
        bottom_ad_rel = findViewById(R.id.bottom_ad_rel);
        bottomAdBanner = findViewById(R.id.bottom_ad_banner_view);
        bottomAdCancel = findViewById(R.id.iv_bottom_ad_cancel);
        leftAdsAdapter = new AdsAdapter(requireActivity());
        bottomAdBanner.setAdapter(leftAdsAdapter);
        bottomAdBanner.setIndicatorSliderColor(requireActivity().getColor(R.color.ads_normal), requireActivity().getColor(R.color.ads_check));
        // The banner pages every 3000 ms and each page transition takes 800 ms.
        bottomAdBanner.setInterval(3000);
        bottomAdBanner.setScrollDuration(800);
        // Ties the banner's auto-scroll to this fragment's lifecycle.
        bottomAdBanner.setLifecycleRegistry(getLifecycle());
        bottomAdBanner.setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
            @Override
            public void onPageClick(View v, int position) {
                // Guards pages drawn before updateBottomAd has stored a list; position then
                // indexes mBottomAdsList directly.
                if (ListUtils.isAvailableList(mBottomAdsList)) {
                    clickBottomAd(mBottomAdsList.get(position));
                }
            }
        });
        bottomAdBanner.create();
        bottomAdCancel.setOnClickListener(this);
    }

    public void updateBottomAd(final List<Ads> adList) {
        // If the views are not bound yet, or the slot has no ad, the update is dropped.
        if (bottom_ad_rel != null && ListUtils.isAvailableList(adList)) {
            // Only the first ad's image is loaded, and its proportions size the banner for every
            // page; skipMemoryCache keeps Glide from serving it from the memory cache.
            Glide.with(requireContext())
                    .asBitmap()
                    .load(adList.get(0).getImg())
                    .skipMemoryCache(true)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            int imgWidth = resource.getWidth();
                            int imgHeight = resource.getHeight();

                            int screenWidth = UIUtils.getScreenWidth(requireContext());//手机屏幕宽度
                            int screenHeight = UIUtils.getScreenHeight(requireContext());

                            // Height-to-width ratio of the loaded image, in float so that, for
                            // example, 270 / 1080 gives 0.25 instead of integer 0.
                            float rate = 1f * imgHeight / imgWidth;//图片的高宽比

                            // The banner spans the screen width, so its height keeps the image
                            // ratio: a 1080 × 270 image on a 1440-pixel-wide screen gives 1440 ×
                            // 0.25 = 360 pixels.
                            float viewHeight = screenWidth * rate;//宽度铺满屏幕,所以控件的高度通过图片的比例无非求出

                            Log.d("yy", "图片的真是宽高 imgWidth:" + imgWidth + ", imgHeight:" + imgHeight + ", screenWidth:" + screenWidth + ", screenHeight:" + screenHeight + " , viewHeight:" + viewHeight);

                            ViewGroup.LayoutParams layoutParams = bottomAdBanner.getLayoutParams();
                            layoutParams.height = (int) viewHeight;
                            bottomAdBanner.setLayoutParams(layoutParams);
                            // The list is stored only now, so page clicks and refreshData see the
                            // same ads that sized the banner.
                            mBottomAdsList = adList;
                            // The ad block is laid out either way, but shown only when
                            // isShowBottomAd allows it.
                            bottom_ad_rel.setVisibility(isShowBottomAd()?View.VISIBLE:View.GONE);
                            bottomAdBanner.refreshData(mBottomAdsList);
                        }
                    });
        }
    }

    /**
     * Applies a period: it highlights that period's label, sets the background drawable and
     * TRENDS_TYPE, then posts END to start loading. A type outside 0 to 3 changes nothing.
     */
    private void initData(int type) {
        if (!isTrendsIsLoading()) {
            if (type == TRENDS_TYPE_DAY) {
                // Drawable indices are mirrored when Method.isArFa() is true: day uses 0 normally
                // and 3 mirrored, week uses 1 or 2, month 2 or 1, year 3 or 0.
                if (!Method.isArFa()) {
                    mIma_week.setBackgroundResource(mDrawable[0]);
                } else {
                    mIma_week.setBackgroundResource(mDrawable[3]);
                }
                mTV_day.setTextColor(mColor[0]);
                mTV_week.setTextColor(mColor[1]);
                mTV_month.setTextColor(mColor[1]);
                mTV_year.setTextColor(mColor[1]);
                TRENDS_TYPE = TRENDS_TYPE_DAY;
                // Only END is posted here, so initData itself never sets TrendsIsLoading.
                handler.sendEmptyMessage(REFRUSH_PROGRESSBAR_END);
            } else if (type == TRENDS_TYPE_WEEK) {
                if (!Method.isArFa()) {
                    mIma_week.setBackgroundResource(mDrawable[1]);
                } else {
                    mIma_week.setBackgroundResource(mDrawable[2]);
                }
                mTV_day.setTextColor(mColor[1]);
                mTV_week.setTextColor(mColor[0]);
                mTV_month.setTextColor(mColor[1]);
                mTV_year.setTextColor(mColor[1]);
                TRENDS_TYPE = TRENDS_TYPE_WEEK;
                handler.sendEmptyMessage(REFRUSH_PROGRESSBAR_END);
            } else if (type == TRENDS_TYPE_MONTH) {
                if (!Method.isArFa()) {
                    mIma_week.setBackgroundResource(mDrawable[2]);
                } else {
                    mIma_week.setBackgroundResource(mDrawable[1]);
                }
                mTV_day.setTextColor(mColor[1]);
                mTV_week.setTextColor(mColor[1]);
                mTV_month.setTextColor(mColor[0]);
                mTV_year.setTextColor(mColor[1]);
                TRENDS_TYPE = TRENDS_TYPE_MONTH;
                handler.sendEmptyMessage(REFRUSH_PROGRESSBAR_END);
            } else if (type == TRENDS_TYPE_YEAR) {
                if (!Method.isArFa()) {
                    mIma_week.setBackgroundResource(mDrawable[3]);
                } else {
                    mIma_week.setBackgroundResource(mDrawable[0]);
                }
                mTV_day.setTextColor(mColor[1]);
                mTV_week.setTextColor(mColor[1]);
                mTV_month.setTextColor(mColor[1]);
                mTV_year.setTextColor(mColor[0]);
                TRENDS_TYPE = TRENDS_TYPE_YEAR;
                handler.sendEmptyMessage(REFRUSH_PROGRESSBAR_END);
            }
        } else {
            // A switch requested while loading is dropped, not queued; the user must tap again.
            LogUtils.e(TAG, "正在加载中不能再次切换加载");
        }
    }


    /**
     * ************************************点击事件************************************
     **/
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_day) {
            initData(TRENDS_TYPE_DAY);
        } else if (view.getId() == R.id.tv_week) {
            initData(TRENDS_TYPE_WEEK);
        } else if (view.getId() == R.id.tv_month) {
            initData(TRENDS_TYPE_MONTH);
        } else if (view.getId() == R.id.tv_year) {
            initData(TRENDS_TYPE_YEAR);
        } else if (view.getId() == R.id.bpdate_rel) {
            // Each card tap asks BusManager to change the menu choice; the activity and sleep
            // cards send the same first argument, 4.
            BusManager.getDefault().ChangeMenuChoise(2, 2);
        } else if (view.getId() == R.id.weight_rel) {
            BusManager.getDefault().ChangeMenuChoise(3, 2);
        } else if (view.getId() == R.id.activity_rel) {
            BusManager.getDefault().ChangeMenuChoise(4, 2);
        } else if (view.getId() == R.id.sleep_rel) {
            BusManager.getDefault().ChangeMenuChoise(4, 2);
        } else if (view.getId() == R.id.po_rel) {
            BusManager.getDefault().ChangeMenuChoise(5, 2);
        } else if (view.getId() == R.id.therm_rel) {
            BusManager.getDefault().ChangeMenuChoise(6, 2);
        } else if (view.getId() == R.id.iv_bottom_ad_cancel) {
            closeBottomAd();
        }
    }

    /**
     * ************************************监听消息************************************
     **/
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Marks loading before any work so initData rejects switches, and shows the loading
            // view only while the fragment is visible.
            if (msg.what == REFRUSH_PROGRESSBAR_START) {
                LogUtils.i(TAG, "MyVitals-Trends异步加载数据开始-装框");
                setTrendsIsLoading(true);
                if (!isHidden()) {
                    showLoading();
                }
            } else if (msg.what == REFRUSH_PROGRESSBAR_END) {
                // The handler is passed along with the current user name; the device list is read
                // back in the 1001 branch from msg.obj.
                MyDeviceDbUtils.getDefault().getDeviceSort(AppsDeviceParameters.CurrentUser_Name, handler);
            } else if (msg.what == 1001) {//获取当前账号下的所有设备
                // Flags are rebuilt before the trend request so the listener's visibility checks
                // use this account's current devices.
                SettingDeviceModule deviceModule = (SettingDeviceModule) msg.obj;
                InitDeviceDataBase(deviceModule);
                //请求数据
                controller.getBPTrendDate(TRENDS_TYPE);
                // Loading is cleared as soon as the request is made, not when trend data arrive;
                // progressBar is handled separately by the listener's showDialog and closeDialog.
                closeLoading();
                setTrendsIsLoading(false);
            }
        }
    }

    /**
     * 获取设备数据
     */
    private void InitDeviceDataBase(SettingDeviceModule deviceModule) {
        // All flags are reset first, so a device removed since the last load no longer keeps its
        // card visible.
        mHaveBP = false;
        mHaveHS = false;
        mHaveAM = false;
        mHavePO = false;
        mHaveTherm = false;
        List<TBDevice> tbDevice = new ArrayList<TBDevice>();
        tbDevice.clear();
        tbDevice.addAll(deviceModule.getTbDevices());

        // Entries whose type StringUtils.isAvailable rejects are skipped. Each device sets at most
        // one flag, the first branch that matches: a type that MyDeviceComUtils counts as BP and
        // that also contains "HS" sets only mHaveBP.
        if (tbDevice.size() > 0) {
            for (int i = 0; i < tbDevice.size(); i++) {
                if (StringUtils.isAvailable(tbDevice.get(i).getDeviceType())) {
                    LogUtils.i("MyVitalsFragment getDeviceType:" + tbDevice.get(i).getDeviceType());
                    if (MyDeviceComUtils.getDefault().isHaveBp(tbDevice.get(i).getDeviceType())) {//BP
                        mHaveBP = true;
                    } else if (tbDevice.get(i).getDeviceType().contains("HS")) {//HS
                        mHaveHS = true;
                    } else if (tbDevice.get(i).getDeviceType().contains("AM")
                            || tbDevice.get(i).getDeviceType().contains("Act")) {//AM
                        mHaveAM = true;
                    } else if (tbDevice.get(i).getDeviceType().contains("PO")) {//PO
                        mHavePO = true;
                    } else if (tbDevice.get(i).getDeviceType().contains("TS28B")) {//Therm
                        mHaveTherm = true;
                    }
                }
            }
        }
    }


    /**
     * Shrinks the toolbar title for some languages before setting its text: with size 14,
     * checkCurrentLanguage gives 14, Greek, Russian or Hungarian gives 12, and Arabic gives 10.
     * Any other language leaves the title size unchanged.
     */
    private void setTitleByLanguage(int text_simple_size, int internationStringId) {
        if (AdaptationUtils.checkCurrentLanguage()) {
            customToolBar.setTitleSize(text_simple_size);
        } else if (AdaptationUtils.equal2L("el") || AdaptationUtils.equal2L("ru")
                || AdaptationUtils.equal2L("hu")) {
            customToolBar.setTitleSize(text_simple_size - 2);
        } else if (AdaptationUtils.equal2L("ar")) {
            customToolBar.setTitleSize(text_simple_size - 4);
        }
        customToolBar.setTitle(mContext.getString(internationStringId));
    }

    /**
     * All five conditions must hold: the network-reported nation is not European per CountrySet,
     * the device locale country is "US", and the user, master and slot-2 ad switches are all true.
     */
    private boolean isShowBottomAd() {
        //当前地区的code 比如 CN, US
        String currLanguageCode = Locale.getDefault().getCountry();
        UserController userController = new UserController(requireActivity());
        String userNationByNet = userController.getUserNation();
        CountrySet countrySet = new CountrySet();
        boolean userSwitch = SharedPrefsUtils.getBoolean("ad_key_user_switch");
        boolean masterSwitch = SharedPrefsUtils.getBoolean("ad_key_master_switch");
        boolean ad2Switch = SharedPrefsUtils.getBoolean("ad_key_2_switch");
        return !countrySet.isEurope(userNationByNet) && "US".equals(currLanguageCode)
                && userSwitch && masterSwitch && ad2Switch;
    }

    /**
     * Logs a click event with the ad's identifier, then opens its link with ACTION_VIEW through
     * whatever app handles that URI.
     */
    private void clickBottomAd(Ads ad) {
        FlurryManager flurryManager = new FlurryManager();
        Map<String, String> params = new HashMap<>();
        params.put("ad_click_pos_2_identifier", String.valueOf(ad.getIdentifier()));
        flurryManager.postCommonEventToFlurryWithDefaultUserIdAndName("ad_click_pos_2", params);

        Uri uri = Uri.parse(ad.getLink());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * Logs the close event with an empty parameter map, then hides the ad block.
     */
    private void closeBottomAd() {
        FlurryManager flurryManager = new FlurryManager();
        Map<String, String> params = new HashMap<>();
        flurryManager.postCommonEventToFlurryWithDefaultUserIdAndName("ad_close_pos_2", params);
        bottom_ad_rel.setVisibility(View.GONE);
        // Turning the user switch off makes isShowBottomAd false from now on, so later
        // updateBottomAd calls keep the block hidden until that preference is set true again.
        SharedPrefsUtils.putBoolean("ad_key_user_switch", false);
    }
}
