/*
 * Provides static checks on the current user, the device and the system, plus a store link helper.
 * The current user name from AppsDeviceParameters keys most lookups, usually with single quotes
 * doubled. isOpenSHealth compares it with a stored preference, isBPGoal and isData pass it to the
 * DAOs, and isDevice uses it unescaped. isData walks the measurement sources in a fixed order and
 * stops at the first list that is not empty; isAvailable is the shared emptiness test. getLanguage
 * turns the default locale into a language tag, and toGoogleMarket opens the store app or falls
 * back to a web page.
 */
package com.ellelor.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.ellelor.baseclass.Constants;
import com.ellelor.db.ormlite.ormbean.TBDevice;
import com.ellelor.db.ormlite.ormbean.bp.TBGoalBP;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOnlineResultUp;
import com.ellelor.db.ormlite.ormbean.po.TBSpo2ResultUp;
import com.ellelor.db.ormlite.ormbean.therm.TBTS28BResultUp;
import com.ellelor.db.ormlite.ormliteBeanDao.DeviceDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AM5HeartRateUpDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMALResultUpDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMAResultUpDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMSLResultUpDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMSResultUpDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.SwimSectionUpDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.SwimUpDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.WorkOutUpDao;
import com.ellelor.db.ormlite.ormliteBeanDao.bp.GoalBPDao;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.HsLiveResultUpDao;
import com.ellelor.db.ormlite.ormliteBeanDao.po.PoLiveResultUpDao;
import com.ellelor.db.ormlite.ormliteBeanDao.therm.TS28BResultUpDao;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.s_health.SHealthInitialization;
import com.ellelor.setting.reminder.controller.ReminderViewController;
import com.ellelor.setting.reminder.model.ReminderTaskCheckItem;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AppUpgrade {
    /**
     * 检测当前android版本是否符合要求
     */

    public static boolean currentSystemVersion() {
        boolean bool = false;
        // API 23 or newer counts as supported; an API 22 device returns false.
        if (Build.VERSION.SDK_INT >= 23) {
            bool = true;
        }
        return bool;
    }

    /**
     * 判断用户登录账号和当前SHealth绑定账号是否是同一个账号
     *
     * @return true 是同一个账号
     */
    public static boolean isOpenSHealth() {
        if (!SHealthInitialization.connection) {//未打开s-health
            return false;
        }else if(AppsDeviceParameters.sHealthFlag){//打开app设置s health开关
            // The stored name is compared with the current name after each ' in the current name
            // is doubled, so the stored value must carry the same escaping; a name a'b is compared
            // as a''b. When the in-app flag is off, the method falls through to false.
            String iHealthLoginId = PreferencesUtils.getInstance().getPreferenceString(Constants.ISLOGIN, "shealth_username");
            if(AppsDeviceParameters.CurrentUser_Name.replace("'", "''").equals(iHealthLoginId)){//账号一致
                return true;
            }else{
                return false;
            }
        }

        return false;
    }


    /**
     * 检测是否设置提醒
     */
    public static boolean isRemind(Context context) {
        // Builds a fresh controller on each call. Returns true when the controller reports at
        // least one reminder item, and false for a null or empty list.
        ReminderViewController mReminderViewController = new ReminderViewController(context);
        List<ReminderTaskCheckItem> mReminderTaskCheckItem = mReminderViewController.getReminderTaskCheckItem();
        boolean bool = false;
        if (mReminderTaskCheckItem != null && mReminderTaskCheckItem.size() > 0) {
            bool = true;
        }
        return bool;
    }

    /**
     * 检测是否设置目标值
     */

    public static boolean isBPGoal() {
        GoalBPDao goalBPDao = new GoalBPDao();
        // The latest plan is looked up for the current time in epoch seconds. The goal counts as
        // set when either target is above 0: HP 0 with LP 80 gives true, and both 0 gives false.
        TBGoalBP latestBpGoalPlan = goalBPDao.selectLatestBpGoalPlan(AppsDeviceParameters.CurrentUser_Name.replace("'", "''"),System.currentTimeMillis()/1000);
        if (latestBpGoalPlan==null){
            return false;
        }else{
            int goalBPTargetHP = latestBpGoalPlan.getGoalBPTargetHP();
            int goalBPTargetLP = latestBpGoalPlan.getGoalBPTargetLP();
            return goalBPTargetHP>0||goalBPTargetLP>0;
        }
    }


    /**
     * 获取当前系统语言
     */
    public static String getLanguage() {
        String apiLanguage;
        // The default locale's language is matched case-insensitively against a fixed list, and
        // the matching code is returned; both he and iw give he. An empty or unlisted language
        // gives en.
        String mLanguage = Locale.getDefault().getLanguage();
        if (TextUtils.isEmpty(mLanguage)) {
            apiLanguage = "en";
        } else if (new Locale("fr").getLanguage().equalsIgnoreCase(mLanguage)) {
            apiLanguage = "fr";
        } else if (new Locale("de").getLanguage().equalsIgnoreCase(mLanguage)) {
            apiLanguage = "de";
        } else if (new Locale("it").getLanguage().equalsIgnoreCase(mLanguage)) {
            apiLanguage = "it";
        } else if (new Locale("es").getLanguage().equalsIgnoreCase(mLanguage)) {
            apiLanguage = "es";
        } else if (new Locale("pt").getLanguage().equalsIgnoreCase(mLanguage)) {
            apiLanguage = "pt";
        } else if (new Locale("ar").getLanguage().equalsIgnoreCase(mLanguage)) {
            apiLanguage = "ar";
        } else if (new Locale("fa").getLanguage().equalsIgnoreCase(mLanguage)) {
            apiLanguage = "fa";
        } else if (new Locale("cs").getLanguage().equalsIgnoreCase(mLanguage)) {
            //捷克
            apiLanguage = "cs";
        } else if (new Locale("sk").getLanguage().equalsIgnoreCase(mLanguage)) {
            //斯洛伐克
            apiLanguage = "sk";
        } else if (new Locale("ro").getLanguage().equalsIgnoreCase(mLanguage)) {
            //罗马尼亚
            apiLanguage = "ro";
        } else if (new Locale("el").getLanguage().equalsIgnoreCase(mLanguage)) {
            //希腊
            apiLanguage = "el";
        } else if (new Locale("ja").getLanguage().equalsIgnoreCase(mLanguage)) {
            //日本
            apiLanguage = "ja";
        } else if (new Locale("ru").getLanguage().equalsIgnoreCase(mLanguage)) {
            //俄罗斯
            apiLanguage = "ru";
        } else if (new Locale("hu").getLanguage().equalsIgnoreCase(mLanguage)) {
            //匈牙利
            apiLanguage = "hu";
        } else if (new Locale("he").getLanguage().equalsIgnoreCase(mLanguage) || new Locale("iw").getLanguage().equalsIgnoreCase(mLanguage)) {
            //or iw
            apiLanguage = "he";
        } else if (new Locale("nl").getLanguage().equalsIgnoreCase(mLanguage)) {
            //荷兰
            apiLanguage = "nl";
        } else if (new Locale("zh").getLanguage().equalsIgnoreCase(mLanguage)) {
            // Chinese is split by country: only CN maps to zh-Hans, so TW, HK or a zh locale with
            // no country all give zh-Hant.
            if ("CN".equalsIgnoreCase(Locale.getDefault().getCountry()))
                apiLanguage = "zh-Hans";
            else
                apiLanguage = "zh-Hant";
        } else {
            apiLanguage = "en";
        }
        return apiLanguage;
    }


    /**
     * 判断当前系统语言是否为 en、fr、de、it、es、pt、zh 之一
     */
    public static boolean currentSystemLanguage() {
        String mLanguage;
        mLanguage = Locale.getDefault().getLanguage();
        // An empty language returns false here, whereas getLanguage maps it to en. The country is
        // ignored, so any zh locale counts.
        if (TextUtils.isEmpty(mLanguage)) {
            return false;
        } else if (new Locale("en").getLanguage().equalsIgnoreCase(mLanguage)) {
            return true;
        } else if (new Locale("fr").getLanguage().equalsIgnoreCase(mLanguage)) {
            return true;
        } else if (new Locale("de").getLanguage().equalsIgnoreCase(mLanguage)) {
            return true;
        } else if (new Locale("it").getLanguage().equalsIgnoreCase(mLanguage)) {
            return true;
        } else if (new Locale("es").getLanguage().equalsIgnoreCase(mLanguage)) {
            return true;
        } else if (new Locale("pt").getLanguage().equalsIgnoreCase(mLanguage)) {
            return true;
        } else if (new Locale("zh").getLanguage().equalsIgnoreCase(mLanguage)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断本地数据库是否存在数据，判断用户是否进行数据检测
     *
     * @return true 不存在任何测量数据
     */
    public static boolean isData() {
        // 血压
        String iHealthID = AppsDeviceParameters.CurrentUser_Name.replace("'", "''");
        // Each source below is checked in turn, and the method returns false at the first one that
        // holds any row, so later queries run only while every earlier one was empty.
        BPDataBaseUtils mBpDataBaseUtils = BPDataBaseUtils.getDefault();
        List<?> mtbbpResultUps = mBpDataBaseUtils.getBPUpDataByiHealthCloud(iHealthID);
        if (isAvailable(mtbbpResultUps)) {
            return false;
        }
        // HS
        HsLiveResultUpDao mHsLiveResultUpDao = new HsLiveResultUpDao();
        List<TBHsOnlineResultUp> allHsDatas = new ArrayList<>();
        try {
            QueryBuilder<TBHsOnlineResultUp, Integer> mQueryBuilder = mHsLiveResultUpDao.getQueryBuilder();
            // Fetches up to 50 of this user's rows with LastChangeTime >= 0, oldest first; only
            // emptiness matters, so the limit just bounds the work. A SQLException is printed and
            // leaves the list empty, and this source then counts as having no data.
            mQueryBuilder.limit(50L).orderBy("LastChangeTime", true).where().eq("iHealthID", iHealthID).and().ge("LastChangeTime", 0);
            allHsDatas.addAll(mHsLiveResultUpDao.select(mQueryBuilder));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (isAvailable(allHsDatas)) {
            return false;
        }

        // PO
        PoLiveResultUpDao mPoLiveResultUpDao = new PoLiveResultUpDao();
        List<TBSpo2ResultUp> spo2Data = new ArrayList<>();
        QueryBuilder<TBSpo2ResultUp, Integer> mQueryBuilder1 = mPoLiveResultUpDao.getQueryBuilder();
        try {
            // Same query as the HS check; a failure here likewise counts as no data.
            mQueryBuilder1.limit(50L).orderBy("LastChangeTime", true).where().eq("iHealthID", iHealthID).and().ge("LastChangeTime", 0);
            spo2Data.addAll(mPoLiveResultUpDao.select(mQueryBuilder1));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (isAvailable(spo2Data)) {
            return false;
        }

        // TS28b
        TS28BResultUpDao mTS28BResultUpDao = new TS28BResultUpDao();
        List<TBTS28BResultUp> tS28bResultUpData = new ArrayList<>();
        QueryBuilder<TBTS28BResultUp, Integer> mQueryBuilder2 = mTS28BResultUpDao.getQueryBuilder();
        // Unlike the HS and PO queries, no user or LastChangeTime filter is applied, so stored
        // rows of any account make the method return false.
        mQueryBuilder2.limit(50L).orderBy("LastChangeTime", true);
        tS28bResultUpData.addAll(mTS28BResultUpDao.select(mQueryBuilder2));
        if (isAvailable(tS28bResultUpData)) {
            return false;
        }

        // AM
        AMAResultUpDao amaResultUpDao = AMAResultUpDao.getDefault();
        AMALResultUpDao amalResultUpDao = AMALResultUpDao.getDefault();
        AMSResultUpDao mamsResultUpDao = AMSResultUpDao.getDefault();
        AMSLResultUpDao amslResultUpDao = AMSLResultUpDao.getDefault();
        AM5HeartRateUpDao am5HeartRateUpDao = AM5HeartRateUpDao.getInstance();
        // The DAOs fetched above are queried one by one with the same user and 0L, each with the
        // same early return; the heart rate DAO is checked last.
        List<?> queryAmDetailUpReportData = amaResultUpDao.queryAmDetailUpReportData(iHealthID, 0L);
        if (isAvailable(queryAmDetailUpReportData)) {
            return false;
        }
        List<?> queryAmDayReportUpData = amalResultUpDao.queryAmDayReportUpData(iHealthID, 0L);
        if (isAvailable(queryAmDayReportUpData)) {
            return false;
        }
        List<?> queryAmSleepDetailUpReportData = mamsResultUpDao.queryAmSleepDetailUpReportData(iHealthID, 0L);
        if (isAvailable(queryAmSleepDetailUpReportData)) {
            return false;
        }
        List<?> queryAmSleepDayUpReportData = amslResultUpDao.queryAmSleepDayUpReportData(iHealthID, 0L);
        if (isAvailable(queryAmSleepDayUpReportData)) {
            return false;
        }
        SwimUpDao swimUpDao = SwimUpDao.getDefault();
        SwimSectionUpDao swimSectionUpDao = SwimSectionUpDao.getDefault();
        List<?> querySwimUpData = swimUpDao.querySwimUpData(iHealthID, 0L);
        if (isAvailable(querySwimUpData)) {
            return false;
        }
        List<?> querySwimSectionUpData = swimSectionUpDao.querySwimSectionUpData(iHealthID, 0L);
        if (isAvailable(querySwimSectionUpData)) {
            return false;
        }

        WorkOutUpDao workOutUpDao = WorkOutUpDao.getDefault();
        List<?> queryWorkoutUpData = workOutUpDao.queryWorkoutUpData(iHealthID, 0L);
        if (isAvailable(queryWorkoutUpData)) {
            return false;
        }

        if (isAvailable(am5HeartRateUpDao.queryAm5HeartRateDataUp(iHealthID, 0L))) {
            return false;
        }


        // Reached only when every source above came back null or empty.
        return true;
    }

    //判断用户是否有设备
    public static boolean isDevice() {

        // Queried with the raw user name, without the ' doubling used by the other lookups.
        List<TBDevice> queryDeviceByUser = DeviceDao.getDefault().queryDeviceByUser(AppsDeviceParameters.CurrentUser_Name);
        if (!isAvailable(queryDeviceByUser)) {
            return false;
        }
        for (TBDevice device : queryDeviceByUser) {
            // Devices with change type 2 are skipped. Among the rest, the first whose type is one
            // of the six listed names, in any case, returns true; a BP3M device with change type 1
            // gives true, but the same device with type 2 does not.
            if(device.getDeviceChangetype()!=2){
                if ("hs3".equalsIgnoreCase(device.getDeviceType()) || "am3".equalsIgnoreCase(device.getDeviceType()) || "hs5".equalsIgnoreCase(device.getDeviceType()) || "hs5s".equalsIgnoreCase(device.getDeviceType()) || "bp3".equalsIgnoreCase(device.getDeviceType()) || "bp3m".equalsIgnoreCase(device.getDeviceType())) {
                    return true;
                }
            }

        }

        return false;
    }

    /**
     * 判断集合有数据
     *
     * @return true 有数据
     */
    private static <T> boolean isAvailable(List<T> mList) {
        // Handles null: both null and an empty list give false.
        return mList != null && mList.size() > 0;
    }


    /**
     * Returns true if any activity that can handle the intent belongs to the store package; an
     * empty result gives false.
     */
    private static boolean isGoogle(Context mContext, Intent mIntent) {
        //获取到所有的Activity
        List<ResolveInfo> activities = mContext.getPackageManager().queryIntentActivities(mIntent, 0);
        for (ResolveInfo info : activities) {
            if (info.activityInfo.packageName.equalsIgnoreCase("com.android.vending")) {
                return true;
            }
        }

        return false;
    }

    public static void toGoogleMarket(Context mContext, String products) {
        // Builds the app-scheme link and the web link from the package id in products, then passes
        // both to the three-argument overload.
        String mAndroidMarket = "market://details?id=" + products;
        String mAndroidMarketWEB = "https://play.google.com/store/apps/details?id=" + products;

        toGoogleMarket(mContext, mAndroidMarket, mAndroidMarketWEB);

    }


    public static void toGoogleMarket(Context mContext, String mAndroidMarket, String mAndroidMarketWEB) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(mAndroidMarket));
            intent.setClassName(mContext, "com.android.ve.vending");
            // isGoogle checks the handlers resolved for this intent exactly as built, explicit
            // class name included. If none belongs to the store package, the web link is tried
            // instead.
            if (isGoogle(mContext, intent)) {
                mContext.startActivity(intent);
            } else {
                //跳转打开 google market 网页
                Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(mAndroidMarketWEB));
                // 先判断是否有应用能处理这个intent
                if (viewIntent.resolveActivity(mContext.getPackageManager()) != null) {
                    // The web intent starts only when some activity resolves it; otherwise nothing
                    // happens. An ActivityNotFoundException from either start is caught and
                    // ignored.
                    mContext.startActivity(viewIntent);
                }
            }
        } catch (ActivityNotFoundException e) {

        }
    }
}
