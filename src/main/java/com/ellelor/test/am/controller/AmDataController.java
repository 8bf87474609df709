/*
 * Reads and writes the current user's activity, sleep, swim, workout and heart-rate records
 * through ORMLite DAOs, and turns them into per-day AmDetailBean summaries for list, result and
 * share screens. Most queries take a timestamp in seconds, format it to a date string with
 * PublicMethod, and parse it back with "00:00:00" and "23:59:59" to get that day's window. Most
 * writes go in pairs: a record stored through a main DAO is also stored through the matching Up
 * DAO. The DAO fields, including the static ones used by the static goal and measure-time methods,
 * are filled only by init, which the constructor runs. getAmDataForShare shows the main read path:
 * sleep summaries and daily step reports are built separately, merged by day, then sorted newest
 * first.
 */
package com.ellelor.test.am.controller;

import android.content.Context;
import android.util.Log;

import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.ormbean.TBDevice;
import com.ellelor.db.ormlite.ormbean.TBGoalActive;
import com.ellelor.db.ormlite.ormbean.TBUnit;
import com.ellelor.db.ormlite.ormbean.TBUserInfo;
import com.ellelor.db.ormlite.ormbean.am.TBAM5HeartRate;
import com.ellelor.db.ormlite.ormbean.am.TBAM5HeartRateUp;
import com.ellelor.db.ormlite.ormbean.am.TBAMALResult;
import com.ellelor.db.ormlite.ormbean.am.TBAMAResult;
import com.ellelor.db.ormlite.ormbean.am.TBAMAResultBean;
import com.ellelor.db.ormlite.ormbean.am.TBAMSLResult;
import com.ellelor.db.ormlite.ormbean.am.TBAMSLResultBean;
import com.ellelor.db.ormlite.ormbean.am.TBAMSResult;
import com.ellelor.db.ormlite.ormbean.am.TBAMSResultBean;
import com.ellelor.db.ormlite.ormbean.am.TBActivityDayReportBean;
import com.ellelor.db.ormlite.ormbean.am.TBSleepSummary;
import com.ellelor.db.ormlite.ormbean.am.TBSwimGoal;
import com.ellelor.db.ormlite.ormbean.am.TBSwimGoalUp;
import com.ellelor.db.ormlite.ormbean.am.TBSwimSection;
import com.ellelor.db.ormlite.ormbean.am.TBWorkout;
import com.ellelor.db.ormlite.ormliteBeanDao.DeviceDao;
import com.ellelor.db.ormlite.ormliteBeanDao.UnitDao;
import com.ellelor.db.ormlite.ormliteBeanDao.UserInfoDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AM5HeartRateDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AM5HeartRateUpDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMALResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMALResultUpDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMAResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMAResultUpDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMSLResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMSLResultUpDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMSResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMSResultUpDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.GoalActiveDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.SleepSummaryDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.SwimGoalDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.SwimGoalUpDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.SwimSectionDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.WorkoutDao;
import com.ellelor.device.add.am.bean.AmBindUserInfo;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.test.am.bean.AmDetailBean;
import com.ellelor.test.am.bean.AmPeriodSymbol;
import com.ellelor.test.am.bean.AmStageDataType;
import com.ellelor.test.am.tools.AMTools;
import com.ellelor.utils.ListUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;

/**
 * Holds one DAO reference per table it touches; every query filters by
 * AppsDeviceParameters.CurrentUser_Name or a passed user name, so results change when the current
 * user changes without any state held here.
 */
public class AmDataController {

    /**
     * Log tag taken from the simple class name.
     */
    private static String TAG = AmDataController.class.getSimpleName();

    /**
     * Instance DAO handles; they stay null until init runs, so every instance method depends on
     * the constructor having run.
     */
    private AMAResultDao amaResultDao;
    private WorkoutDao workoutDao;
    private AMALResultDao amalResultDao;
    private AMSLResultDao amslResultDao;
    private AMALResultUpDao amalResultUpDao;
    private SwimSectionDao swimSectionDao;
    private SwimGoalDao swimGoalDao;
    private SwimGoalUpDao swimGoalUpDao;
    private UserInfoDao userInfoDao;
    private GoalActiveDao goalActiveDao;
    private UnitDao unitDao;
    private DeviceDao deviceDao;

    SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm:ss");

    //static method  Daos
    private static GoalActiveDao goalActiveDaoStatic;
    /**
     * Static DAO handles used by the static methods below. They are assigned only inside init, so
     * calling getAmActiveGoalValueForListAndResult, getAmSwimGoalValueForListAndResult or
     * getAMSportMeasureTime before any instance exists finds them null. Each new instance
     * reassigns them.
     */
    private static SwimGoalDao swimGoalDaoStatic;
    private static AMALResultDao amalResultDaoStatic;
    private static AMSResultDao amsResultDaoStatic;
    private static SleepSummaryDao sleepSummaryDao;

    /**
     * Construction is the only place init is called from here, so every instance has its DAOs
     * ready once the constructor returns.
     */
    public AmDataController() {
        init();
    }


    /**
     * Fetches each DAO through its getDefault accessor; calling it again just reassigns the same
     * fields, instance and static alike.
     */
    public void init() {
        swimSectionDao = SwimSectionDao.getDefault();
        swimGoalDao = SwimGoalDao.getDefault();
        swimGoalUpDao = SwimGoalUpDao.getDefault();
        workoutDao = WorkoutDao.getDefault();
        amaResultDao = AMAResultDao.getDefault();
        amalResultDao = AMALResultDao.getDefault();
        amalResultUpDao = AMALResultUpDao.getDefault();
        amslResultDao = AMSLResultDao.getDefault();
        userInfoDao = UserInfoDao.getDefault();
        goalActiveDao = GoalActiveDao.getDefault();
        unitDao = UnitDao.getDefault();
        deviceDao = DeviceDao.getDefault();
        goalActiveDaoStatic = GoalActiveDao.getDefault();
        swimGoalDaoStatic = SwimGoalDao.getDefault();
        amalResultDaoStatic = AMALResultDao.getDefault();
        amsResultDaoStatic = AMSResultDao.getDefault();
        sleepSummaryDao = SleepSummaryDao.getDefault();

    }

    /**
     * Returns the single shared instance; despite the name, repeated calls return the same object.
     */
    public static AmDataController getNewInstance() {
        return AmDataController.SingletonHolder.sInstance;
    }

    /**
     * Holder idiom: the JVM initializes this nested class, and so builds sInstance, only on the
     * first getNewInstance call, and class initialization runs once even with concurrent callers.
     */
    private static class SingletonHolder {
        private static final AmDataController sInstance = new AmDataController();
    }

    /**
     * Builds the profile handed to a device at bind time. Every value starts at zero, so when the
     * current user has no TBUserInfo row the result is all zeros, planSteps included; the
     * 10000-step default below applies only when the user row exists but no goal does.
     */
    public AmBindUserInfo getCurrentUserInfo() {
        //性别
        int gender = 0;
        //年龄
        int age = 0;
        //身高
        int height = 0;
        //活动等级
        int activeLevel = 0;
        //计划目标（运动）
        int planSteps = 0;
        //标准制式
        int unite = 0;
        //体重
        float weight = 0;
        // Only the first row returned is used; the user name comes from the current user bean, not
        // CurrentUser_Name.
        List<TBUserInfo> userInfoList = userInfoDao.getUserInfoForAM(AppsDeviceParameters.currentUserBean.getCurrentUserInfo().getUserName());
        if (userInfoList != null && userInfoList.size() > 0) {
            TBUserInfo userInfoBean = userInfoList.get(0);
            String strDate = Method.LongToBirthday(userInfoBean.getBirthDay());
            Date date = new Date();
            // The substring offsets 0-4, 5-7 and 8-10 require both date strings in a
            // four-digit-year, two-digit month and day layout with one separator each; any other
            // layout makes parseInt throw NumberFormatException.
            int birthYearInt = Integer.parseInt(strDate.substring(0, 4));
            int birthMonthInt = Integer.parseInt(strDate.substring(5, 7));
            int birthDayInt = Integer.parseInt(strDate.substring(8, 10));
            String currentData = Method.getDateStr_yyMMdd(date);
            int currentYearInt = Integer.parseInt(currentData.substring(0, 4));
            int currentMonthInt = Integer.parseInt(currentData.substring(5, 7));
            int currentDayInt = Integer.parseInt(currentData.substring(8, 10));

            // Age starts as the difference in years and drops by one when this year's birthday is
            // still ahead. For birth month 9 and current month 4, a difference of 31 becomes 30;
            // for the same month with current day 10 and birth day 15 it also drops by one. The <=
            // comparison means the birthday itself is counted as still ahead.
            age = currentYearInt - birthYearInt;
            // When the years match the age stays 0 and no adjustment runs, so this path never
            // yields a negative age.
            if (age != 0) {
                if (currentMonthInt < birthMonthInt) {
                    age = age - 1;
                } else if (currentMonthInt == birthMonthInt && currentDayInt <= birthDayInt) {
                    age = age - 1;
                }
            }
            height = userInfoBean.getHeight();
            weight = userInfoBean.getWeight();
            gender = userInfoBean.getGender();
            activeLevel = userInfoBean.getActivityLevel();
            // An activity level of 0 is replaced by 1 before it is sent.
            if (activeLevel == 0) {
                activeLevel = 1;
            }
            // Only the first goal returned supplies the plan steps.
            List<TBGoalActive> goalActives = goalActiveDao.queryGoalActiveByTsForAmSync(AppsDeviceParameters.currentUserBean.getCurrentUserInfo().getUserName());
            if (goalActives != null && goalActives.size() > 0) {
                planSteps = goalActives.get(0).getGoalActivePlanSteps();
            } else {
                planSteps = 10000;
            }
            List<TBUnit> unitList = unitDao.queryUnitListByTS(AppsDeviceParameters.currentUserBean.getCurrentUserInfo().getUserName());
            if (unitList != null && unitList.size() > 0) {
                // Unlike the goal, the length unit comes from the last element of the unit list.
                unite = unitList.get(unitList.size() - 1).getLengthUnit();
            }
        }
        // Constructor argument order is activeLevel, age, gender, height, planSteps, unit, weight;
        // keep it in step with AmBindUserInfo if either changes.
        AmBindUserInfo amBindUserInfo = new AmBindUserInfo(activeLevel, age, gender, height, planSteps, unite, weight);
        return amBindUserInfo;
    }


    /**
     * Returns true when the user has no rows, since nothing needed updating. Otherwise both MAC
     * updates run in order, and only the first one's outcome decides the result; the second is
     * just logged.
     */
    public boolean getAndUpdateCurrentUserInfo(String userName, String deviceMac) {
        boolean isResult = true;
        List<TBUserInfo> tbUserInfos = userInfoDao.queryUserList(userName);
        if (tbUserInfos != null && tbUserInfos.size() > 0) {
            boolean bindFlag = userInfoDao.updateCloudUserMac(userName, deviceMac);
            boolean bindFlag2 = userInfoDao.updateCloudUserMacSetMacNull(userName, deviceMac);
            LogUtils.i(TAG, "getAndUpdateCurrentUserInfo: updateResult -> " + bindFlag+" updateResult2 -> "+bindFlag2);
            isResult = bindFlag;
        }
        return isResult;
    }

    /**
     * isAllView picks the sleep query: type 1 reads sleep ending inside the startDate-endDate
     * range, type 2 reads everything up to the end of tomorrow. The step query uses the same
     * switch, so both lists cover the same span.
     */
    public ArrayList<AmDetailBean> getAmDataForShare(String startDate, String endDate, boolean isAllView) {
        ArrayList<AmDetailBean> returnlist = new ArrayList<>();
        ArrayList<AmDetailBean> sleepDetailBeanList;
        if (isAllView) {
            sleepDetailBeanList = getSleepCountByTS(startDate, endDate, 1);
        } else {
            sleepDetailBeanList = getSleepCountByTS(startDate, endDate, 2);
        }
        // The sleep list is passed in so each day's walking window can be shortened around sleep
        // that crosses midnight.
        ArrayList<AmDetailBean> walkDetailBeanList = getWalkingCountByTs(sleepDetailBeanList, startDate, endDate, isAllView);
        /**
         * 合并数据
         */
        for (int i = 0, j = walkDetailBeanList.size(); i < j; i++) {
            // A fresh iterator per walk day lets matched sleep beans be removed during the scan
            // without a ConcurrentModificationException.
            ListIterator<AmDetailBean> sleepIterator = sleepDetailBeanList.listIterator();
            while (sleepIterator.hasNext()) {
                AmDetailBean sleepDetailBean = sleepIterator.next();
                // Days match on the formatted date string of each bean's date, which for sleep
                // beans is the sleep end time, so a night is merged into the day it ended on.
                // Several sleep beans can merge into one walk bean; their totals add up.
                if (PublicMethod.TS2DateString(walkDetailBeanList.get(i).getDate()).equalsIgnoreCase(PublicMethod.TS2DateString(sleepDetailBean.getDate()))) {
                    ArrayList<AmPeriodSymbol> sleepDetailList = new ArrayList<>();
                    ArrayList<String> sleepSectionIdList = new ArrayList<>();
                    ArrayList<String> sleepDataIdList = new ArrayList<>();
                    //添加睡眠图标
                    sleepDetailList.addAll(sleepDetailBean.getSleepDetails());
                    // New lists are built with sleep entries first and then the walk bean's own,
                    // and are set back, so repeated merges keep growing the same day's lists.
                    sleepDetailList.addAll(walkDetailBeanList.get(i).getSleepDetails());
                    walkDetailBeanList.get(i).setSleepDetails(sleepDetailList);
                    //设置总睡眠数据。
                    walkDetailBeanList.get(i).setTotalSleep(walkDetailBeanList.get(i).getTotalSleep() + sleepDetailBean.getTotalSleep());
                    //添加sleep section id
                    sleepSectionIdList.addAll(sleepDetailBean.getSleepSectionIdList());
                    sleepSectionIdList.addAll(walkDetailBeanList.get(i).getSleepSectionIdList());
                    walkDetailBeanList.get(i).setSleepSectionIdList(sleepSectionIdList);
                    //添加phonedataID取出按照phonedataid排序条件下
                    sleepDataIdList.addAll(sleepDetailBean.getSleepDataId());
                    sleepDataIdList.addAll(walkDetailBeanList.get(i).getSleepDataId());
                    walkDetailBeanList.get(i).setSleepDataId(sleepDataIdList);
                    //添加浅睡
                    walkDetailBeanList.get(i).setLightSleep(walkDetailBeanList.get(i).getLightSleep() + sleepDetailBean.getLightSleep());
                    //添加深睡
                    walkDetailBeanList.get(i).setDeepSleep(walkDetailBeanList.get(i).getDeepSleep() + sleepDetailBean.getDeepSleep());
                    // Awake minutes add up the same way as light and deep sleep.
                    walkDetailBeanList.get(i).setAwake(walkDetailBeanList.get(i).getAwake() + sleepDetailBean.getAwake());
                    //添加walkdetailswhileSleep
                    walkDetailBeanList.get(i).getWalkDetailsWhileSleep().addAll(sleepDetailBean.getWalkDetailsWhileSleep());
                    // The merged bean takes the sleep bean's date, comment, comment time and
                    // last-change time, so after several matches the last matched sleep bean wins.
                    walkDetailBeanList.get(i).setDate(sleepDetailBean.getDate());
                    walkDetailBeanList.get(i).setComment(sleepDetailBean.getComment());
                    walkDetailBeanList.get(i).setCommentTS(sleepDetailBean.getCommentTS());
                    walkDetailBeanList.get(i).setLastChangeTS(sleepDetailBean.getLastChangeTS());
                    walkDetailBeanList.get(i).setHasFourSection(walkDetailBeanList.get(i).isHasFourSection() || sleepDetailBean.isHasFourSection());
                    // Removing the matched sleep bean keeps it out of the addAll below, so each
                    // night appears once.
                    sleepIterator.remove();
                }
            }
        }
        // Sleep beans that matched no step day are kept as sleep-only entries.
        walkDetailBeanList.addAll(sleepDetailBeanList);
        // Orders by date, newest first; Collections.sort is stable, so beans with equal dates keep
        // their merge order.
        Collections.sort(walkDetailBeanList, new Comparator<AmDetailBean>() {
            @Override
            public int compare(AmDetailBean o1, AmDetailBean o2) {

                if (o1.getDate() > o2.getDate()) {
                    return -1;
                } else if (o1.getDate() < o2.getDate()) {
                    return 1;
                }
                return 0;
            }
        });
        returnlist = walkDetailBeanList;
        return returnlist;
    }

    /**
     * fromStart 1 takes the day from amData's date; any other value uses the current time in
     * seconds. With fromStart 2 the caller's amData is also rewritten with fresh sleep totals
     * before they are copied into the result.
     */
    public AmDetailBean getAmDataForResultActivity(AmDetailBean amData, int fromStart) {
        AmDetailBean amDetailBean = new AmDetailBean();
        long fromStartTime;
        if (fromStart == 1) {
            fromStartTime = amData.getDate();
        } else {
            fromStartTime = System.currentTimeMillis() / 1000;
        }
        String currentTime = PublicMethod.TS2String(fromStartTime);
        // TS2String output is split on its first space and the date part is reused to build the
        // day's start and end times.
        String midnightTime = currentTime.split(" ")[0];
        long start = PublicMethod.String2TS(midnightTime + " " + "00:00:00");
        long end = PublicMethod.String2TS(midnightTime + " " + "23:59:59");
        List<TBAMALResult> amalResultSelect = amalResultDao.queryAmCurrentDayReport(AppsDeviceParameters.CurrentUser_Name, start, end, false);
        // With no day report the activity fields stay at the bean's defaults, but sleep and
        // workouts are still filled below.
        if (ListUtils.isAvailableList(amalResultSelect)) {
            TBAMALResult amalResult = amalResultSelect.get(0);
            amDetailBean.setDate(fromStartTime);
            amDetailBean.setCalories(amalResult.getAmalCalories());
            amDetailBean.setActivityCalories(amalResult.getAmalStepCalories());
            amDetailBean.setSteps(amalResult.getAmalSteps());
            amDetailBean.setStepLength(amalResult.getAmalStepLength());
            amDetailBean.setSportDataId(amalResult.getAmalPhoneDataID());
            // hasFourSection is true only when the machine type equals "AM3S", ignoring case.
            amDetailBean.setHasFourSection(amalResult.getAmalMechineType().equalsIgnoreCase("AM3S"));
        }
        if (fromStart == 2) {
            /**睡眠效率和总睡眠时间*/
            AmDetailBean amSleepData = amslResultDao.getAmSleepTotalForListFragment(fromStartTime);
            // Sleep efficiency is (light + deep) divided by (total − fall-asleep time), capped at
            // 1; e.g. 300 + 60 over 420 − 20 gives 0.9.
            amData.setTotalSleep(amSleepData.getTotalSleep());
            amData.setSleepEfficiency(getAmSleepEfficiencyForListAndResult(amSleepData.getLightSleep() + amSleepData.getDeepSleep(), amSleepData.getTotalSleep() - amSleepData.getFallSleep()));
        }
        ArrayList<String> sleepDataList = new ArrayList<>();
        // Sleep phone data IDs are collected for every sleep summary in the day window so the
        // sleep view can load its detail later.
        List<TBAMSLResult> selectedListSleep = amslResultDao.queryAmSleepResultDataByEndtimeDesc(AppsDeviceParameters.CurrentUser_Name, start, end);
        if (ListUtils.isAvailableList(selectedListSleep)) {
            for (TBAMSLResult result : selectedListSleep) {
                sleepDataList.add(result.getAmslPhoneDataID());
            }
            amDetailBean.setSleepDataId(sleepDataList);
        }
        // These two values come from amData whatever fromStart was; with fromStart 1 they are
        // whatever the caller already stored there.
        amDetailBean.setTotalSleep(amData.getTotalSleep());
        amDetailBean.setSleepEfficiency(amData.getSleepEfficiency());
        // Workout periods are looked up for the same day as fromStartTime.
        amDetailBean.setWorkoutDetails(getWorkoutByTs(fromStartTime));
        return amDetailBean;
    }


    public ArrayList<AmDetailBean> getAmDataForListFragment(int start, int end) {
        ArrayList<AmDetailBean> list = new ArrayList<>();
        long currentTime = System.currentTimeMillis();
        // Adds 86400 seconds to now and keeps only the date, so the upper bound below is 23:59:59
        // of tomorrow; start and end are passed through to the DAO unchanged.
        String formateTime = PublicMethod.TS2String(currentTime / 1000 + 86400);
        String formateTimeDate = formateTime.split(" ")[0];
        //次日的23:59:59
        long topGetTime = PublicMethod.String2TS(formateTimeDate + " " + "23:59:59");
        List<TBAMALResult> selectResult = amalResultDao.queryAmDayReportDataN(AppsDeviceParameters.CurrentUser_Name, topGetTime, start, end);
        // Its return value is not kept, so only any work the DAO call does itself affects this
        // method.
        amaResultDao.queryAmDetailReportBasic(AppsDeviceParameters.CurrentUser_Name);
        for (TBAMALResult amalResultData : selectResult) {
            AmDetailBean amDetailBean = new AmDetailBean();
            LogUtils.d(TAG, "Am5HealthDataParser: " + amalResultData.getAmalSteps() + " " + amalResultData.getAmalCalories());
            amDetailBean.setDate(amalResultData.getAmalMeasureTime());
            amDetailBean.setSteps(amalResultData.getAmalSteps());
            /**睡眠效率和总睡眠时间*/
            AmDetailBean amSleepData = amslResultDao.getAmSleepTotalForListFragment(amalResultData.getAmalMeasureTime());
            // Each list row gets its own sleep total and efficiency, looked up by the day report's
            // measure time.
            amDetailBean.setTotalSleep(amSleepData.getTotalSleep());
            amDetailBean.setSleepEfficiency(getAmSleepEfficiencyForListAndResult(amSleepData.getLightSleep() + amSleepData.getDeepSleep(), amSleepData.getTotalSleep() - amSleepData.getFallSleep()));

            /**天天心率Beg*/
            String amalMeasureTimeTmp = PublicMethod.TS2String(amalResultData.getAmalMeasureTime());
            // Heart rate is averaged over the whole calendar day of the report, read without a
            // user filter.
            long amaStartTime = PublicMethod.String2TS(amalMeasureTimeTmp.split(" ")[0] + " " + "00:00:00");
            long amaEndTime = PublicMethod.String2TS(amalMeasureTimeTmp.split(" ")[0] + " " + "23:59:59");
            List<TBAM5HeartRate> selectedAmDayHeartRateDataList = AM5HeartRateDao.getInstance().getHeartRateListByMeasureTIme(amaStartTime, amaEndTime);
            int heartRateSum = 0;
            for (TBAM5HeartRate heartRate : selectedAmDayHeartRateDataList) {
                heartRateSum += heartRate.getHeartRate();
            }
            // Integer division truncates: readings of 70, 72 and 73 sum to 215, and 215 / 3 gives
            // 71. An empty day gives 0 and avoids dividing by zero.
            if (selectedAmDayHeartRateDataList.size() > 0) {
                amDetailBean.setMeanHeartRate(heartRateSum / selectedAmDayHeartRateDataList.size());
            } else {
                amDetailBean.setMeanHeartRate(0);
            }

            list.add(amDetailBean);
        }
        return list;
    }

    /**
     * 天天睡眠时间加载更多，用来在sleepview中来获取数据。
     *
     * @param sleepDataId
     */
    public ArrayList<TBAMSLResult> getAmSleepDataForResultActivitySleepView(ArrayList<String> sleepDataId) {
        // Result order follows the input IDs, then the DAO's order within each ID; a repeated ID
        // adds its rows twice.
        ArrayList<TBAMSLResult> sleepList = new ArrayList<>();
        for (int j = 0; j < sleepDataId.size(); j++) {
            List<TBAMSLResult> sleepResultList = amslResultDao.queryAmSleepResultDataByPhoneId(AppsDeviceParameters.CurrentUser_Name, sleepDataId.get(j));
            if (sleepResultList != null && sleepResultList.size() > 0) {
                for (TBAMSLResult result : sleepResultList) {
                    int awake = result.getAmslAwake();/** 清醒时间*/
                    int deepSleep = result.getAmslDeepSleep();/** 深睡时间*/
                    int fallSleep = result.getAmslFallSleep();/** 入睡时间*/
                    int sleep = result.getAmslSleep();
                    long measureTime = result.getAmslMeasureTime();/** AM睡眠开始测量时间*/
                    String comment = result.getAmslComment();/** 备注*/
                    int awakenTimes = result.getAmslAwakenTimes();/** 苏醒次数*/
                    long sleepStartTime = result.getAmslSleepStartTime();/** 睡眠开始时间*/
                    long sleepEndTime = result.getAmslSleepEndTime();/** 睡眠停止时间*/
                    int nap = result.getAmslNap();/** 是否是小憩*/
                    String mechineType = result.getAmslMechineType();/** AM设备类型*/
                    String mechineDeviceID = result.getAmslMechineDeviceID();/** AM数据的设备ID*/
                    // Each row is rebuilt with only the twelve fields set below; anything else on
                    // the new TBAMSLResult keeps its default, so callers must not rely on other
                    // fields.
                    TBAMSLResult amalResult = new TBAMSLResult();
                    amalResult.setAmslAwake(awake);
                    amalResult.setAmslDeepSleep(deepSleep);
                    amalResult.setAmslFallSleep(fallSleep);
                    amalResult.setAmslSleep(sleep);
                    amalResult.setAmslMeasureTime(measureTime);
                    amalResult.setAmslComment(comment);
                    amalResult.setAmslAwakenTimes(awakenTimes);
                    amalResult.setAmslSleepStartTime(sleepStartTime);
                    amalResult.setAmslSleepEndTime(sleepEndTime);
                    amalResult.setAmslNap(nap);
                    amalResult.setAmslMechineType(mechineType);
                    amalResult.setAmslMechineDeviceID(mechineDeviceID);
                    sleepList.add(amalResult);
                }
            }
        }
        return sleepList;
    }

    /**
     * For each sleep section ID, copies every detail row's measure time and sleep level into new
     * TBAMSResult objects, the only two fields set; order follows the input IDs. It reads through
     * amsResultDaoStatic, filled by init.
     */
    public ArrayList<TBAMSResult> getAmSleepDataForResultActivityTopAndSleepView(ArrayList<String> sleepSectionIds) {
        ArrayList<TBAMSResult> returnlist = new ArrayList<>();
        for (int k = 0; k < sleepSectionIds.size(); k++) {
            List<TBAMSResult> sleepRsultList = amsResultDaoStatic.queryAmSleepDetailBySectionId(AppsDeviceParameters.CurrentUser_Name, sleepSectionIds.get(k));
            if (sleepRsultList != null && sleepRsultList.size() != 0) {
                for (TBAMSResult amsResultData : sleepRsultList) {
                    TBAMSResult amsResult = new TBAMSResult();
                    long amsSleepStartTime = amsResultData.getAmsMeasureTime();
                    int amsSleepLevel = amsResultData.getAmsSleepLevel();
                    amsResult.setAmsMeasureTime(amsSleepStartTime);
                    amsResult.setAmsSleepLevel(amsSleepLevel);
                    returnlist.add(amsResult);
                }
            }
        }
        return returnlist;
    }

    /**
     * 输入时间截 ，输出这一天的workoutList
     *
     * @param time
     * @return
     */
    public  ArrayList<TBWorkout> getAmWorkOutDataForResultActivity(long time) {
        // Returns an empty list when the day has no workouts; otherwise each row is rebuilt field
        // by field into a new TBWorkout.
        ArrayList<TBWorkout> returnList = new ArrayList<>();
        ArrayList<TBWorkout> arrayList = new ArrayList<>();
        // TS2DateString gives the date part directly, so no split is needed here.
        String formateTime = PublicMethod.TS2DateString(time);
        long selectStartTime = PublicMethod.String2TS(formateTime + " 00:00:00");
        long selectEndTime = PublicMethod.String2TS(formateTime + " 23:59:59");
        List<TBWorkout> tbWorkoutList = workoutDao.queryWorkoutSection(AppsDeviceParameters.CurrentUser_Name, selectStartTime, selectEndTime);
        if (tbWorkoutList != null && tbWorkoutList.size() > 0) {
            for (int i = 0; i < tbWorkoutList.size(); i++) {
                TBWorkout result = tbWorkoutList.get(i);
                String weatherCode = result.getWorkoutWeatherCode();
                float timeZone = result.getWorkoutTimeZone();
                String temperature = result.getWorkoutTemperature();
                int step = result.getWorkoutSteps();
                int workOutSpendTime = result.getWorkoutSpendMinutes();
                String phoneDataID = result.getWorkoutPhoneDataID();
                long phoneCreateTime = result.getWorkoutPhoneCreateTime();
                String mechineType = result.getWorkoutMechineType();
                String mechineDeviceID = result.getWorkoutMechineDeviceID();
                double lon = result.getWorkoutLon();
                double lat = result.getWorkoutLat();
                long lastChangeTime = result.getWorkoutLastChangeTime();
                String iHealthCloud = result.getWorkoutiHealthCloud();
                String humidity = result.getWorkoutHumidity();
                long endTime = result.getWorkoutEndtime();
                int distance = result.getWorkoutDistance();
                long commentTS = result.getWorkoutCommentTS();
                String commentPic = result.getWorkoutCommentPic();
                String comment = result.getWorkoutCommentNote();
                String city = result.getWorkoutCity();
                int changeType = result.getWorkoutChangeType();
                float calories = result.getWorkoutCalories();
                String atmosphere = result.getWorkoutAtmosphere();
                // Only the fields set below are carried over to the returned workout.
                TBWorkout workoutResult = new TBWorkout();
                workoutResult.setWorkoutWeatherCode(weatherCode);
                workoutResult.setWorkoutTimeZone(timeZone);
                workoutResult.setWorkoutTemperature(temperature);
                workoutResult.setWorkoutSteps(step);
                workoutResult.setWorkoutSpendMinutes(workOutSpendTime);
                workoutResult.setWorkoutPhoneDataID(phoneDataID);
                workoutResult.setWorkoutPhoneCreateTime(phoneCreateTime);
                workoutResult.setWorkoutMechineType(mechineType);
                workoutResult.setWorkoutMechineDeviceID(mechineDeviceID);
                workoutResult.setWorkoutLon(lon);
                workoutResult.setWorkoutLat(lat);
                workoutResult.setWorkoutLastChangeTime(lastChangeTime);
                workoutResult.setWorkoutiHealthCloud(iHealthCloud);
                workoutResult.setWorkoutHumidity(humidity);
                workoutResult.setWorkoutEndtime(endTime);
                workoutResult.setWorkoutDistance(distance);
                workoutResult.setWorkoutCommentTS(commentTS);
                workoutResult.setWorkoutCommentPic(commentPic);
                workoutResult.setWorkoutCommentNote(comment);
                workoutResult.setWorkoutCity(city);
                workoutResult.setWorkoutChangeType(changeType);
                workoutResult.setWorkoutCalories(calories);
                workoutResult.setWorkoutAtmosphere(atmosphere);
                arrayList.add(workoutResult);
            }
            returnList = arrayList;
        }
        return returnList;
    }

    public ArrayList<TBSwimSection> getAmSwimSectionDataForListAndResult(long timeStamp) {
        // Same day-window copy as the workout method: an empty list when nothing matches,
        // otherwise new TBSwimSection objects with just the fields set below.
        ArrayList<TBSwimSection> returnList = new ArrayList<>();
        ArrayList<TBSwimSection> arrayList = new ArrayList<>();
        String formateTime = PublicMethod.TS2DateString(timeStamp);
        long selectStartTime = PublicMethod.String2TS(formateTime + " 00:00:00");
        long selectEndTime = PublicMethod.String2TS(formateTime + " 23:59:59");
        List<TBSwimSection> tbSwimSectionList = swimSectionDao.querySwimSection(AppsDeviceParameters.CurrentUser_Name, selectStartTime, selectEndTime);
        if (tbSwimSectionList != null && tbSwimSectionList.size() > 0) {
            for (int i = 0; i < tbSwimSectionList.size(); i++) {
                TBSwimSection result = tbSwimSectionList.get(i);
                String city = result.getCity();
                String dataId = result.getDataId();
                String deviceID = result.getDeviceID();
                String deviceSource = result.getDeviceSource();
                long endTime = result.getEndTime();
                String iHealthCloud = result.getiHealthCloud();
                long lastChangeTime = result.getLastChangeTime();
                double lat = result.getLat();
                double lon = result.getLon();
                String note = result.getNote();
                long noteTs = result.getNotets();
                int poolLength = result.getPoolLength();
                int spendTimeBackStroke = result.getSpendTimeBackStroke();
                int spendTimeBreastStroke = result.getSpendTimeBreastStroke();
                int spendTimeFreeStroke = result.getSpendTimeFreeStroke();
                int spendTimeUnrecognized = result.getSpendTimeUnrecognized();
                long startTime = result.getStartTime();
                float sumCalories = result.getSumCalories();
                int sumThrashTimes = result.getSumThrashTimes();
                int sumTripCount = result.getSumTripCount();
                int swimCoastTime = result.getSwimCoastTime();
                float timeZone = result.getTimezone();
                String weather = result.getWeather();
                // Any TBSwimSection field not listed here stays at its default on the copy.
                TBSwimSection tbSwimSection = new TBSwimSection();
                tbSwimSection.setCity(city);
                tbSwimSection.setDataId(dataId);
                tbSwimSection.setDeviceID(deviceID);
                tbSwimSection.setDeviceSource(deviceSource);
                tbSwimSection.setEndTime(endTime);
                tbSwimSection.setiHealthCloud(iHealthCloud);
                tbSwimSection.setLastChangeTime(lastChangeTime);
                tbSwimSection.setLat(lat);
                tbSwimSection.setLon(lon);
                tbSwimSection.setNote(note);
                tbSwimSection.setNotets(noteTs);
                tbSwimSection.setPoolLength(poolLength);
                tbSwimSection.setSpendTimeBackStroke(spendTimeBackStroke);
                tbSwimSection.setSpendTimeBreastStroke(spendTimeBreastStroke);
                tbSwimSection.setSpendTimeFreeStroke(spendTimeFreeStroke);
                tbSwimSection.setSpendTimeUnrecognized(spendTimeUnrecognized);
                tbSwimSection.setStartTime(startTime);
                tbSwimSection.setSumCalories(sumCalories);
                tbSwimSection.setSumThrashTimes(sumThrashTimes);
                tbSwimSection.setSumTripCount(sumTripCount);
                tbSwimSection.setSwimCoastTime(swimCoastTime);
                tbSwimSection.setTimezone(timeZone);
                tbSwimSection.setWeather(weather);
                arrayList.add(tbSwimSection);
            }
            returnList = arrayList;
        }
        return returnList;
    }

    /**
     * 获取游泳总时间，in Result Activity and Share
     */
    public AmDetailBean getAmSwimTotalTimeForShareAndList(long swimDate) {
        // The day total is computed by the DAO; this method only supplies the current user and the
        // day's bounds.
        String formateTime = PublicMethod.TS2DateString(swimDate);
        long selectStartTime = PublicMethod.String2TS(formateTime + " 00:00:00");
        long selectEndTime = PublicMethod.String2TS(formateTime + " 23:59:59");
        return swimSectionDao.querySwimSectionTotalSwimTime(AppsDeviceParameters.CurrentUser_Name, selectStartTime, selectEndTime);
    }

    /**
     * 睡眠效率转换 用在 实时 list result 页
     */
    public float getAmSleepEfficiencyForListAndResult(int sleepNap, int sleepTime) {
        // Returns sleepNap / sleepTime clamped to at most 1, and 0 when sleepTime is 0 instead of
        // dividing by zero. For 360 over 400 the result is 0.9; 450 over 400 is capped to 1.
        float sleepEfficiency;
        if (sleepTime == 0) {
            sleepEfficiency = 0;
        } else {
            sleepEfficiency = (float) sleepNap / sleepTime;
        }
        if (sleepEfficiency > 1) {
            sleepEfficiency = 1;
        }
        return sleepEfficiency;
    }


    /**
     * Returns the first plan-step goal found for the day's activity measure time, or 0 when there
     * is none. The time comes from getAMSportMeasureTime, which falls back to now when the day has
     * no activity report.
     */
    public static int getAmActiveGoalValueForListAndResult(long startTime) {
        int count = 0;
        long measureTime = getAMSportMeasureTime(startTime);
        List<TBGoalActive> goalActives = goalActiveDaoStatic.queryGoalActiveByTsForListAndResult(AppsDeviceParameters.CurrentUser_Name, measureTime);
        if (goalActives != null && goalActives.size() > 0) {
            count = goalActives.get(0).getGoalActivePlanSteps();
        }
        return count;
    }


    /**
     * swimDetailFromType 1 uses startTime as given; any other value first maps it through
     * getAMSportMeasureTime. The goal defaults to 30, and a stored target of 0 is also replaced by
     * 30.
     */
    public static int getAmSwimGoalValueForListAndResult(long startTime, int swimDetailFromType) {
        int count = 30;
        long measureTime;
        if (swimDetailFromType == 1) {
            measureTime = startTime;
        } else {
            measureTime = getAMSportMeasureTime(startTime);
        }
        List<TBSwimGoal> goalActives = swimGoalDaoStatic.querySwimGoalByTS(AppsDeviceParameters.CurrentUser_Name, measureTime);
        if (goalActives != null && goalActives.size() > 0) {
            count = goalActives.get(0).getTarget();
        }
        if (count == 0) {
            count = 30;
        }
        return count;
    }

    /**
     * Heart rates for the calendar day of startTime; the DAO call takes no user name.
     */
    public List<TBAM5HeartRate> getAm5HeartRateList(long startTime) {
        String formateTime = PublicMethod.TS2DateString(startTime);
        long selectStartTime = PublicMethod.String2TS(formateTime + " 00:00:00");
        long selectEndTime = PublicMethod.String2TS(formateTime + " 23:59:59");
        List<TBAM5HeartRate> heartRates = AM5HeartRateDao.getInstance().getHeartRateListByMeasureTIme(selectStartTime, selectEndTime);
        return heartRates;
    }

    /**
     * The list is ordered by measure time ascending, so its last element is the latest report of
     * the day; with none the result is 0. The context argument is not read.
     */
    public long getAmLatestMeasureTimeForListAndResult(Context context, long timeStamp) {
        long time = 0;
        String string = PublicMethod.TS2String(timeStamp);
        String dateString = string.split(" ")[0];
        long startTime = PublicMethod.String2TS(dateString + " 00:00:00");
        long endTime = PublicMethod.String2TS(dateString + " 23:59:59");
        List<TBAMALResult> resultList = amalResultDao.queryAmDayReportByMeasuretimeAsc(AppsDeviceParameters.CurrentUser_Name, startTime, endTime);
        if (resultList != null && resultList.size() > 0) {
            time = resultList.get(resultList.size() - 1).amalMeasureTime;
        }
        return time;
    }


    /**
     * 获取当前天时间有效范围的最大卡路里
     *
     * @param timeStamp
     * @return
     */
    public int getAmSumCaloriesForListAndResult(long timeStamp) {
        // Detail reports hold a running calorie total, so the day's figure is read from the last
        // records rather than summed.
        String CalorieTimeString = PublicMethod.TS2String(timeStamp);
        String dateString = CalorieTimeString.split(" ")[0];
        long startTime = PublicMethod.String2TS(dateString + " 00:00:00");
        long endTime = PublicMethod.String2TS(dateString + " 23:59:59");
        int sumCalories = 0;
        //数据库中的统一数据
        List<TBAMAResult> amaResultList = amaResultDao.queryAmDetailReportData(AppsDeviceParameters.CurrentUser_Name, startTime, endTime);
        // With one record its value is used; with more, the larger of the last two. For ...,820
        // then 845 the result is 845, and for 845 then 820 it is still 845.
        if (amaResultList != null && amaResultList.size() != 0) {
            if (amaResultList.size() == 1) {
                sumCalories = amaResultList.get(0).getAmaSunCalories();
            } else {
                int lastCalorie = amaResultList.get(amaResultList.size() - 1).getAmaSunCalories();
                int lastSecondCalorie = amaResultList.get(amaResultList.size() - 2).getAmaSunCalories();
                sumCalories = lastCalorie > lastSecondCalorie ? lastCalorie : lastSecondCalorie;
            }
        }
        return sumCalories;
    }

    /**
     * Never returns null: with no match the caller gets a fresh, empty TBAMALResult.
     */
    public TBAMALResult getAmNoteForResult(String sportDataId) {
        TBAMALResult resultBean = new TBAMALResult();
        List<TBAMALResult> resultBeanList = amalResultDao.queryAmDayReportByDataId(AppsDeviceParameters.CurrentUser_Name, sportDataId);
        if (resultBeanList != null && resultBeanList.size() > 0) {
            resultBean = resultBeanList.get(0);
        }
        return resultBean;
    }

    /**
     * Adds up sumCalories over every swim section of the day; with none it returns 0.0.
     */
    public float getAmSwimCaloriesForListAndResult(long timeStamp) {
        String formateTime = PublicMethod.TS2DateString(timeStamp);
        long selectStartTime = PublicMethod.String2TS(formateTime + " 00:00:00");
        long selectEndTime = PublicMethod.String2TS(formateTime + " 23:59:59");
        float swimCalorie = 0.0f;
        List<TBSwimSection> tbSwimDataList = swimSectionDao.querySwimSectionCalories(AppsDeviceParameters.CurrentUser_Name, selectStartTime, selectEndTime);
        if (tbSwimDataList != null && tbSwimDataList.size() > 0) {
            for (TBSwimSection swimDataTotalBean : tbSwimDataList) {
                swimCalorie += swimDataTotalBean.getSumCalories();
            }
        }
        return swimCalorie;
    }

    /**
     * Replaces the swim goal: the open goals are closed at now, the last one is mirrored to the Up
     * table with end time now, and a new goal running from now to two years ahead is stored in
     * both tables. tbSwimGoalsList must not be null, as its size is read without a check.
     */
    public boolean saveAmSwimGoalToDatabase(int swimGoal) {
        long currentTimess = System.currentTimeMillis() / 1000;
        long after2YearTime = Method.getAfterTwoYearTime();
        long after2YearTimess = after2YearTime / 1000;
        String uid = AppsDeviceParameters.CurrentUser_Name;
        List<TBSwimGoal> tbSwimGoalsList = swimGoalDao.querySwimGoalList(uid);

        int updateTBActivityGoalData = 0;
        int updateUpDatabase = 0;
        int insertDatabase;
        int insertUpDatabase = 0;
        boolean switchResult = true;
        // With no earlier goal, only the new goal and its Up copy are written.
        if (tbSwimGoalsList.size() > 0) {
            /**更新其他goal*/
            updateTBActivityGoalData = swimGoalDao.updateSwimGoalByStarttime(AppsDeviceParameters.CurrentUser_Name, currentTimess);
            /**数据库中的最后一条数据*/
            TBSwimGoal lastGoalData = tbSwimGoalsList.get(tbSwimGoalsList.size() - 1);
            // This Up record is only inserted when no Up row has the same data ID; otherwise the
            // existing row is updated through the DAO and this object is discarded.
            TBSwimGoalUp tbSwimGoalUp = new TBSwimGoalUp();
            tbSwimGoalUp.setUserID(lastGoalData.getUserID());
            tbSwimGoalUp.setChangeType(ChangeType.STORE);
            tbSwimGoalUp.setLastChangeTime(currentTimess);
            tbSwimGoalUp.setPhoneCreateTime(lastGoalData.getPhoneCreateTime());
            String dataID = lastGoalData.getPhoneDataID();
            tbSwimGoalUp.setPhoneDataID(dataID);
            tbSwimGoalUp.setStartTime(lastGoalData.getStartTime());
            tbSwimGoalUp.setEndTime(currentTimess);
            tbSwimGoalUp.setTarget(lastGoalData.getTarget());
            tbSwimGoalUp.setTimeZone(lastGoalData.getTimeZone());
            tbSwimGoalUp.setLat(lastGoalData.getLat());
            tbSwimGoalUp.setLon(lastGoalData.getLon());
            List<TBSwimGoalUp> tbSwimGoalUpList = swimGoalUpDao.querySwimGoalUpListByDataID(AppsDeviceParameters.CurrentUser_Name, dataID);
            //查询记录，如果有相同记录只是更新一下
            if (tbSwimGoalUpList.size() > 0) {
                updateUpDatabase = swimGoalUpDao.updateSwimGoalUpByStarttime(AppsDeviceParameters.CurrentUser_Name, dataID, currentTimess);
            } else {
                updateUpDatabase = swimGoalUpDao.baseInsert(tbSwimGoalUp);
            }
        }
        TBSwimGoal tbSwimGoal = new TBSwimGoal();
        tbSwimGoal.setUserID(AppsDeviceParameters.CurrentUser_Name);
        tbSwimGoal.setChangeType(ChangeType.STORE);
        tbSwimGoal.setLastChangeTime(currentTimess);
        tbSwimGoal.setPhoneCreateTime(currentTimess);
        // The data ID is the first device ID joined to the seconds timestamp; with no device,
        // getDeviceID gives an empty string and the ID is just the timestamp.
        tbSwimGoal.setPhoneDataID(getDeviceID() + currentTimess);
        tbSwimGoal.setStartTime(currentTimess);
        // getAfterTwoYearTime is divided by 1000 above, so start and end times are both in
        // seconds.
        tbSwimGoal.setEndTime(after2YearTimess);
        tbSwimGoal.setTarget(swimGoal);
        tbSwimGoal.setTimeZone(com.ellelor.utils.Method.getTimeZone());
        tbSwimGoal.setLat(AppsDeviceParameters.lat);
        tbSwimGoal.setLon(AppsDeviceParameters.lon);

        insertDatabase = swimGoalDao.baseInsert(tbSwimGoal);
        // The Up copy is written only after the main insert reports a count above 0, so
        // insertUpDatabase stays 0 when the main insert fails.
        if (insertDatabase > 0) {
            TBSwimGoalUp tbSwimGoalUp = new TBSwimGoalUp();
            tbSwimGoalUp.setUserID(tbSwimGoal.getUserID());
            tbSwimGoalUp.setChangeType(tbSwimGoal.getChangeType());
            tbSwimGoalUp.setLastChangeTime(tbSwimGoal.getLastChangeTime());
            tbSwimGoalUp.setPhoneCreateTime(tbSwimGoal.getPhoneCreateTime());
            tbSwimGoalUp.setPhoneDataID(tbSwimGoal.getPhoneDataID());
            tbSwimGoalUp.setStartTime(tbSwimGoal.getStartTime());
            tbSwimGoalUp.setEndTime(tbSwimGoal.getEndTime());
            tbSwimGoalUp.setTarget(tbSwimGoal.getTarget());
            tbSwimGoalUp.setTimeZone(tbSwimGoal.getTimeZone());
            tbSwimGoalUp.setLat(tbSwimGoal.getLat());
            tbSwimGoalUp.setLon(tbSwimGoal.getLon());
            insertUpDatabase = swimGoalUpDao.baseInsert(tbSwimGoalUp);
        }
        // Returns false as soon as any update or insert count above that was run is 0.
        if (tbSwimGoalsList.size() > 0 && updateTBActivityGoalData == 0) {
            // Earlier writes are not undone when a later step reports 0; the method only reports
            // false.
            switchResult = false;
        } else if (tbSwimGoalsList.size() > 0 && updateUpDatabase == 0) {
            switchResult = false;
        } else if (insertDatabase == 0) {
            switchResult = false;
        } else if (insertUpDatabase == 0) {
            switchResult = false;
        }

        return switchResult;
    }

    /**
     * 获取天天睡眠时间
     *
     * @return
     */
    private ArrayList<AmDetailBean> getSleepCountByTS(String startDate, String endDate, int type) {
        // type 1 parses startDate and endDate as dates, type 2 ignores them and reads up to the
        // end of tomorrow, and type 3 parses them as numeric timestamps; any other type returns an
        // empty list.
        ArrayList<AmDetailBean> arrayList = new ArrayList<>();
        List<TBAMSLResult> selectResult = new ArrayList<>();
        if (type == 1) {
            //分享时间为在时间截范围内的数据
            long start = PublicMethod.String2TS(startDate + " " + "00:00:00");
            // endDate is extended to 23:59:59 so the whole last day is included.
            long end = PublicMethod.String2TS(endDate + " " + "23:59:59");
            /**此处需要根据startTime和endTime选择睡眠数据*/
            selectResult = amslResultDao.queryAmSleepResultDataByEndtimeForShare(AppsDeviceParameters.CurrentUser_Name, start, end);

        } else if (type == 2) {
            //点击趋势List事件，根据次日的23:59:59时间戳
            long currentTime = System.currentTimeMillis();
            String formateTime = PublicMethod.TS2String(currentTime / 1000 + 86400);
            String formateTimeDate = formateTime.split(" ")[0];
            //次日的23:59:59
            long topGetTime = PublicMethod.String2TS(formateTimeDate + " " + "23:59:59");
            selectResult = amslResultDao.queryAmSleepResultDataForHorizontalTrends(AppsDeviceParameters.CurrentUser_Name, topGetTime);
        } else if (type == 3) {
            // Long.valueOf throws NumberFormatException if either string is not a plain number.
            selectResult = amslResultDao.queryAmSleepResultForPagedLoading(AppsDeviceParameters.CurrentUser_Name, Long.valueOf(startDate), Long.valueOf(endDate));
        }
        if (selectResult != null && selectResult.size() > 0) {
            for (int j = 0; j < selectResult.size(); j++) {
                TBAMSLResult amslResult = selectResult.get(j);
                AmDetailBean sleepDetailBean = new AmDetailBean();
                ArrayList<String> sleepIDArrayList = new ArrayList<>();
                ArrayList<String> sleepDataIdArrayList = new ArrayList<>();
                ArrayList<AmPeriodSymbol> walkDetailList = new ArrayList<>();
                sleepDataIdArrayList.add(amslResult.getAmslPhoneDataID());
                sleepDetailBean.setSleepDataId(sleepDataIdArrayList);

                // Both endDate and date are taken from the sleep end time, so the day matching in
                // getAmDataForShare uses the morning the sleep ended.
                sleepDetailBean.setEndDate(amslResult.getAmslSleepEndTime());
                sleepDetailBean.setAwake(amslResult.getAmslAwake());
                sleepDetailBean.setDeepSleep(amslResult.getAmslDeepSleep());
                // The light-sleep figure is read from amslSleep.
                sleepDetailBean.setLightSleep(amslResult.getAmslSleep());
                sleepDetailBean.setFallSleep(amslResult.getAmslFallSleep());
                sleepDetailBean.setHasFourSection(amslResult.getAmslMechineType().equalsIgnoreCase("AM3S"));
                // countTotalSleep runs after awake, deep, light and fall-asleep values are set, so
                // moving it above those setters would total stale values.
                sleepDetailBean.setTotalSleep(sleepDetailBean.countTotalSleep());
                sleepIDArrayList.add(amslResult.getAmslTimeSectionID());
                sleepDetailBean.setSleepSectionIdList(sleepIDArrayList);
                sleepDetailBean.setDate(amslResult.getAmslSleepEndTime());
                // Each sleep bean starts with one SLEEP period at its date, lasting its total
                // sleep.
                walkDetailList.add(new AmPeriodSymbol(AmStageDataType.SLEEP, sleepDetailBean.getDate(), sleepDetailBean.getTotalSleep()));
                sleepDetailBean.setSleepDetails(walkDetailList);
                // check the walksteps while sleep
                sleepDetailBean.setWalkDetailsWhileSleep(AmDataController.this.getOneDayWalkingTimeWithSleep(sleepDetailBean));
                // j always equals the list's current size here, so this insert appends in query
                // order.
                arrayList.add(j, sleepDetailBean);
            }
        }
        return arrayList;
    }


    /**
     * 获取天天的步数数据
     * AmStageDataType.WALKING
     * AmStageDataType.WORKOUT
     * AmStageDataType.SLEEP
     *
     * @return
     */

    private ArrayList<AmDetailBean> getWalkingCountByTs(ArrayList<AmDetailBean> arrayFromSleep, String startDate, String endDate, boolean isAllView) {
        // isAllView true reads day reports in the date range in measure-time descending order;
        // false reads all reports up to the end of tomorrow.
        ArrayList<AmDetailBean> arrayList = new ArrayList<>();
        List<TBAMALResult> selectResult;
        if (isAllView) {
            //分享时间为在时间截范围内的数据
            long start = PublicMethod.String2TS(startDate + " " + "00:00:00");
            long end = PublicMethod.String2TS(endDate + " " + "23:59:59");
            /**此处需要根据startTime和endTime选择步数数据*/
            selectResult = amalResultDao.queryAmDayReportByMeasuretimeDesc(AppsDeviceParameters.CurrentUser_Name, start, end);
        } else {
            //点击趋势List事件，根据次日的23:59:59时间戳
            long currentTime = System.currentTimeMillis();
            String formateTime = PublicMethod.TS2String(currentTime / 1000 + 86400);
            String formateTimeDate = formateTime.split(" ")[0];
            //次日的23:59:59
            long topGetTime = PublicMethod.String2TS(formateTimeDate + " " + "23:59:59");
            selectResult = amalResultDao.queryAmDayReportData(AppsDeviceParameters.CurrentUser_Name, topGetTime);
        }
        if (selectResult != null && selectResult.size() > 0) {
            for (TBAMALResult amalResultData : selectResult) {
                AmDetailBean amDetailBean = new AmDetailBean();
                amDetailBean.setDate(amalResultData.getAmalMeasureTime());
                amDetailBean.setSteps(amalResultData.getAmalSteps());
                //卡路里
                amDetailBean.setCalories(amalResultData.getAmalCalories());
                //日线图专用对应stepspartid
                amDetailBean.setSportDataId(amalResultData.getAmalPhoneDataID());
                amDetailBean.setComment(amalResultData.getAmalComment());
                amDetailBean.setCommentTS(amalResultData.getAmalCommentTS());
                amDetailBean.setLastChangeTS(amalResultData.getAmalLastChangeTime());
                amDetailBean.setStepLength(amalResultData.getAmalStepLength());
                // Distance is steps times step length with no unit change; 8000 steps at a step
                // length of 70 give 560000.
                amDetailBean.setDistance(amalResultData.getAmalSteps() * amalResultData.getAmalStepLength());
                amDetailBean.setHasFourSection(amalResultData.getAmalMechineType().equalsIgnoreCase("AM3S"));
                // Walking periods are limited to the part of the day not covered by sleep in
                // arrayFromSleep.
                amDetailBean.setWalkDetails(getOneDayWalkingTime(arrayFromSleep, amalResultData.getAmalMeasureTime()));
                //专属与日线图
                amDetailBean.setWorkoutDetails(getWorkoutByTs(amalResultData.getAmalMeasureTime()));

                arrayList.add(amDetailBean);
            }
        }
        return arrayList;
    }

    /**
     * Returns a WALKING period for each activity detail record inside the day window of ts, after
     * shortening that window around sleep that crosses midnight.
     */
    private ArrayList<AmPeriodSymbol> getOneDayWalkingTime(ArrayList<AmDetailBean> sleepArray, long ts) {
        ArrayList<AmPeriodSymbol> walkingDetailList = new ArrayList<>();
        String currentTime = PublicMethod.TS2DateString(ts);
        String midnightTime = currentTime;
        long startPos = PublicMethod.String2TS(midnightTime + " " + "00:00:00");
        long endPos = PublicMethod.String2TS(midnightTime + " " + "23:59:59");

        //遍历sleepData数组，然后看看是哪一个睡眠数据包括这个步数数据，如果存在，就更改它的范围，用range数据获取步数数据。
        /**默认0点开始*/
        long whereAtime = startPos;
        /**默认23点59分59秒结束*/
        long whereAlteTime = endPos;
        // Every matching entry in sleepArray narrows the window. With an empty sleepArray the
        // window is the whole day.
        for (AmDetailBean detailData : sleepArray) {
            // Sleep that started before midnight and ended after it moves the window start to its
            // end; e.g. sleep from 23:10 to 06:30 makes the window begin at 06:30. Each bean can
            // only push the start later.
            if (detailData.getEndDate() > startPos && detailData.getDate() < startPos) {
                whereAtime = Math.max(whereAtime, detailData.getEndDate());
            }
            // Sleep that starts during the day and ends after 23:59:59 moves the window end back
            // to its start, so sleep from 22:45 onward cuts the window at 22:45. A bean whose date
            // equals its endDate meets neither condition.
            if (startPos < detailData.getDate() && detailData.getDate() < endPos && detailData.getEndDate() > endPos) {
                whereAlteTime = Math.min(whereAlteTime, detailData.getDate());
            }
        }
        // The detail rows in the resulting window become WALKING periods at their measure times,
        // without a duration.
        List<TBAMAResult> selectListWalk = amaResultDao.queryAmDetailReportData(AppsDeviceParameters.CurrentUser_Name, whereAtime, whereAlteTime);
        if (selectListWalk != null && selectListWalk.size() > 0) {
            for (TBAMAResult amaResultData : selectListWalk) {
                AmPeriodSymbol walkDate = new AmPeriodSymbol(AmStageDataType.WALKING, amaResultData.getAmaMeasureTime());
                walkingDetailList.add(walkDate);
            }
        }
        return walkingDetailList;
    }

    /**
     * for 日线图检测workout数据
     *
     * @param ts
     * @return
     */
    public ArrayList<AmPeriodSymbol> getWorkoutByTs(long ts) {
        // Each workout becomes a WORKOUT period whose start is derived from its creation time and
        // length.
        ArrayList<AmPeriodSymbol> workoutArray = new ArrayList<>();
        String currentTime = PublicMethod.TS2DateString(ts);
        String midnightTime = currentTime;
        long startPos = PublicMethod.String2TS(midnightTime + " " + "00:00:00");
        long endPos = PublicMethod.String2TS(midnightTime + " " + "23:59:59");
        // The list is sorted before the null check below, so it must be non-null for the sort not
        // to throw.
        List<TBWorkout> tbWorkoutList = workoutDao.queryWorkoutData(AppsDeviceParameters.CurrentUser_Name, startPos, endPos);
        /**按开始时间重新排序*/
        Collections.sort(tbWorkoutList, (o11, o21) -> {
            // Sorts ascending by begin time, creation time minus minutes × 60; a workout created
            // at 10:00 lasting 25 minutes sorts as 09:35.
            if ((o11.getWorkoutPhoneCreateTime() - o11.getWorkoutSpendMinutes() * 60) < (o21.getWorkoutPhoneCreateTime() - o21.getWorkoutSpendMinutes() * 60)) {
                return -1;
            } else if ((o11.getWorkoutPhoneCreateTime() - o11.getWorkoutSpendMinutes() * 60) > (o21.getWorkoutPhoneCreateTime() - o21.getWorkoutSpendMinutes() * 60)) {
                return 1;
            }
            return 0;
        });
        if (tbWorkoutList != null && tbWorkoutList.size() > 0) {
            for (TBWorkout workoutDataBean : tbWorkoutList) {
                int spendTime = workoutDataBean.getWorkoutSpendMinutes();
                /**workout的spend time 还是以分钟为基准做统计，但是需要的体现在上面，所以这样用*/
                long beginTime = (workoutDataBean.getWorkoutPhoneCreateTime()) - spendTime * 60;
                // The period's length is passed in minutes, while beginTime is in seconds.
                workoutArray.add(new AmPeriodSymbol(AmStageDataType.WORKOUT, beginTime, spendTime));
            }
        }
        return workoutArray;
    }

    private ArrayList<AmPeriodSymbol> getOneDayWalkingTimeWithSleep(AmDetailBean sleepdetailBean) {
        ArrayList<AmPeriodSymbol> walkingDetailList = new ArrayList<>();
        // The window runs from the sleep bean's date to its endDate; for beans from
        // getSleepCountByTS both are the sleep end time.
        long starTimeStamp = sleepdetailBean.getDate();
        long endTimeStamp = sleepdetailBean.getEndDate();
        // The list's size is read without a null check, so the DAO must return a list.
        List<TBAMAResult> amaResultList = amaResultDao.queryAmDetailReportData(AppsDeviceParameters.CurrentUser_Name, starTimeStamp, endTimeStamp);
        if (amaResultList.size() > 0) {
            for (TBAMAResult amaResultDetailData : amaResultList) {
                AmPeriodSymbol amPeriodSymbol = new AmPeriodSymbol(AmStageDataType.WALKING, amaResultDetailData.getAmaMeasureTime());
                walkingDetailList.add(amPeriodSymbol);
            }
        }
        return walkingDetailList;
    }


    /**
     * 获取当天活动数据的测量时间，没有数据时返回当前时间
     *
     * @param timeStamp 天天的时间戳
     * @return
     */
    public static long getAMSportMeasureTime(long timeStamp) {
        // Returns the measure time of the first day report the DAO gives for data up to 23:59:59
        // of the given day, or the current time in seconds when there is none. Reads through
        // amalResultDaoStatic, which only init fills.
        long MeasureTime;
        String CalorieTimeString = PublicMethod.TS2String(timeStamp);
        String dateString = CalorieTimeString.split(" ")[0];
        long endTime = PublicMethod.String2TS(dateString + " " + "23:59:59");
        long currentTime = System.currentTimeMillis();
        currentTime = (currentTime / 1000);
        MeasureTime = currentTime;
        // The DAO decides which report comes first; this method only takes index 0.
        List<TBAMALResult> amSportDataList = amalResultDaoStatic.queryAmDayReportDataByEndtime(AppsDeviceParameters.CurrentUser_Name, endTime);
        if (amSportDataList != null && amSportDataList.size() > 0) {
            MeasureTime = amSportDataList.get(0).amalMeasureTime;

        }
        return MeasureTime;
    }

    public String getDeviceID() {
        String deviceID = "";
        // Only the first device row is used; with none the ID is an empty string.
        List<TBDevice> tbDeviceList = deviceDao.queryDeviceByUser(AppsDeviceParameters.CurrentUser_Name);
        if (tbDeviceList != null && tbDeviceList.size() > 0) {
            deviceID = tbDeviceList.get(0).getDeviceId();
        }
        return deviceID;
    }

    public boolean isRepeatDatainActivityDetailReport(long timestampStart, long timestampEnd) {
        boolean isRepeat = false;
        // The duplicate count takes only the time range, no user name; any positive count means
        // duplicates.
        long repeatCountDetail = amaResultDao.queryAMActivityDetailReportRepeatDataCount(timestampStart, timestampEnd);
        if (repeatCountDetail > 0) {
            isRepeat = true;
        }
        return isRepeat;
    }

    public boolean isRepeatDatainSleepDetailReport(long timestampStart, long timestampEnd) {
        boolean isRepeat = false;
        // Same test as the activity version, against the sleep detail table.
        long repeatCountDetail = amsResultDaoStatic.queryAMSleepDetailReportRepeatDataCount(timestampStart, timestampEnd);
        if (repeatCountDetail > 0) {
            isRepeat = true;
        }
        return isRepeat;
    }

    /**
     * Returns whatever the DAO reports for changing the change type of activity detail rows in the
     * range.
     */
    public boolean isSucessUpdateRepeatDataChangeType(long timestampStart, long timestampEnd) {
        boolean isUpdateSuccess = amaResultDao.updateAMActivityRepeatDataChangeType(timestampStart, timestampEnd);
        return isUpdateSuccess;
    }

    public boolean isSucessUpdateSleepDetailRepeatDataChangeType(long timestampStart, long timestampEnd) {
        boolean isUpdateSuccess = amsResultDaoStatic.updateAMSleepRepeatDataChangeType(timestampStart, timestampEnd);
        return isUpdateSuccess;
    }

    /**
     * The change type is updated only when duplicates were found; the update's result is not
     * checked.
     */
    public void judgeSleepDetailDataRepeatData2ChangeType(long timeStampStart, long timeStampEnd) {
        /**Judge data if repeat and update change type*/
        if (isRepeatDatainSleepDetailReport(timeStampStart, timeStampEnd)) {
            isSucessUpdateSleepDetailRepeatDataChangeType(timeStampStart, timeStampEnd);
        }
    }

    /**
     * Both delete helpers pass the phone data ID straight to their DAO.
     */
    public void deleteRepeatAmDayReportDataByPhoneDataId(String sportDataId) {
        amalResultDao.deleteRepeatAmDayReportDataByPhoneDataId(sportDataId);

    }

    public void deleteRepeatAmSleepResultDataByPhoneDataId(String sportDataId) {
        amslResultDao.deleteRepeatAmSleepResultDataByPhoneDataId(sportDataId);
    }

    public String queryAmDayReportLastListData(String currentUserName) {
        // Returns the data ID the DAO reports for the user's last day report.
        String sportDataId = amalResultDao.queryAmDayReportLastListData(currentUserName);
        return sportDataId;
    }


    /**
     * @param stepsList 需要存储的活动Activiy lost 数据库
     * @param dayList   需要存储的活动Activiy day数据库
     */
    public void addDetailReportListDataAndDayReportListData2DB(ArrayList<Object> stepsList, ArrayList<Object> dayList) {
        // Lists are typed as Object, so each element is cast: steps to TBAMAResultBean and days to
        // TBActivityDayReportBean, and any other element type throws ClassCastException. Each
        // record goes to its main table and its Up table, and insert results are ignored.
        for (int i = 0; i < stepsList.size(); i++) {
            AMAResultDao insertAMAResultDboBean = new AMAResultDao();
            AMAResultUpDao insertAMAResultDboBeanUp = new AMAResultUpDao();
            insertAMAResultDboBean.insert(AMTools.converAMBean2ActivityDetailReportData(((TBAMAResultBean) stepsList.get(i))));
            insertAMAResultDboBeanUp.insert(AMTools.converAMBean2ActivityDetailUpReportData(((TBAMAResultBean) stepsList.get(i))));
        }
        for (int i = 0; i < dayList.size(); i++) {
            AMALResultDao insertAMALResultDboBean = new AMALResultDao();
            AMALResultUpDao insertAMALResultDboBeanUp = new AMALResultUpDao();
            insertAMALResultDboBean.insert(AMTools.converAMBean2AmalResultData(((TBActivityDayReportBean) dayList.get(i))));
            insertAMALResultDboBeanUp.insert(AMTools.converAMBean2AmalResultUpData(((TBActivityDayReportBean) dayList.get(i))));
        }
    }

    public void updateActivityDaily(int cumulativeStep) {
        /**更新进度条*/
        AMALResultDao dao = new AMALResultDao();
        // Only the day's first report is changed; with none the method returns without writing.
        String userName = AppsDeviceParameters.CurrentUser_Name;

        Calendar calendar = Calendar.getInstance();
        // Only the hour is reset, so minutes and seconds of now remain: at 14:37:20 dayBeginTime
        // becomes 00:37:20 and the window runs to 00:37:20 the next day.
        calendar.set(Calendar.HOUR_OF_DAY, 0);//设置0点，再改为秒s
        long dayBeginTime = calendar.getTimeInMillis() / 1000;
        long lastChangeTime = Calendar.getInstance().getTimeInMillis() / 1000;
        // The window is dayBeginTime plus 86400 seconds.
        List<TBAMALResult> results = dao.queryAmCurrentDayReport(userName, dayBeginTime, dayBeginTime + 24 * 3600, false);
        if (results == null || results.size() <= 0) {
            return;
        }
        TBAMALResult previousData = results.get(0);
        String phoneId = previousData.amalPhoneDataID;
        String mechineType = previousData.amalMechineType;
        float bmr = previousData.getAmalCurrentBMR();
        int stepsCal = previousData.getAmalStepCalories();
        // Steps are replaced by cumulativeStep while calories, BMR and step calories are written
        // back from the stored row; now is used for both time arguments.
        dao.updateAmDayReportUsingRealtimeData(userName, phoneId, 1, cumulativeStep, previousData.getAmalCalories(), lastChangeTime, mechineType, lastChangeTime, bmr, stepsCal);
    }

    /**
     * 保存活动数据
     *
     * @param activityDetailList
     * @param activityDayList
     */
    public void insertActivity(final List<TBAMAResultBean> activityDetailList, final List<TBActivityDayReportBean> activityDayList) {
        // Detail rows are always inserted into both tables; day rows are merged into an existing
        // report for the same day when there is one.
        AMAResultDao dao = new AMAResultDao();
        AMAResultUpDao daoUp = new AMAResultUpDao();
        AMALResultDao dao1 = new AMALResultDao();
        AMALResultUpDao daoUp1 = new AMALResultUpDao();
        /**保存活动详细数据*/
        for (int i = 0; i < activityDetailList.size(); i++) {
            TBAMAResultBean detail = activityDetailList.get(i);
            dao.insert(AMTools.converAMBean2ActivityDetailReportData(detail));
            daoUp.insert(AMTools.converAMBean2ActivityDetailUpReportData(detail));
        }
        /**保存活动日汇总数据*/
        for (int i = 0; i < activityDayList.size(); i++) {
            TBActivityDayReportBean daily = activityDayList.get(i);
            // The user name comes from each day record's iHealthCloud field, not from the current
            // user.
            String userName = daily.getiHealthCloud();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(daily.getAmalMeasureTime() * 1000L);
            // Hour, minute and second are zeroed; milliseconds are not, but dividing by 1000 drops
            // them, so dayBeginTime is that day's midnight in seconds.
            calendar.set(Calendar.HOUR_OF_DAY, 0);//设置0点
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            long dayBeginTime = calendar.getTimeInMillis() / 1000;
            List<TBAMALResult> results = dao1.queryAmCurrentDayReport(userName, dayBeginTime, dayBeginTime + 24 * 3600, false);
            if (results != null && results.size() > 0) {
                TBAMALResult previousData = results.get(0);
                // The stored row keeps its own data ID and machine type while steps, calories,
                // times, BMR and step calories come from the new record.
                dao1.updateAmDayReportUsingRealtimeData(userName, previousData.amalPhoneDataID, 1, daily.getAmalSteps(), daily.getAmalCalories(), daily.getAmalMeasureTime(), previousData.amalMechineType, daily.getAmalLastChangeTime(), daily.getAmalCurrentBMR(), daily.getAmalStepCalories());
                //修改新增数据phonedataid，使用已有当天数据的phonedataid
                daily.setAmalPhoneDataID(previousData.getAmalPhoneDataID());
                daoUp1.insert(AMTools.converAMBean2AmalResultUpData(daily));
            } else {
                // With no report for the day, the record is inserted as new into both tables;
                // outcomes are only logged.
                if (dao1.insert(AMTools.converAMBean2AmalResultData(daily))) {
                    Log.d("Am5HealthDataParser", " insert new: true");
                } else {
                    Log.d("Am5HealthDataParser", " insert new: false");
                }
                if (daoUp1.insert(AMTools.converAMBean2AmalResultUpData(daily))) {
                    Log.d("Am5HealthDataParser", " insert new: true");
                } else {
                    Log.d("Am5HealthDataParser", " insert new: false");
                }
            }
        }
    }

    /*******************************************
     * sleep data
     ********************************************/

    /**
     * 保存睡眠数据
     *
     * @param sleepList
     * @param sleepSummaryList
     */
    public void insertSleep(final List<TBAMSResult> sleepList, final List<TBAMSLResult> sleepSummaryList) {
        /**保存睡眠详细数据*/
        for (int i = 0; i < sleepList.size(); i++) {
            // Unlike insertActivity, sleep records are never merged: each detail and each summary
            // is inserted into its main and Up table, and results are ignored.
            AMSResultDao dao = new AMSResultDao();
            AMSResultUpDao daoUp = new AMSResultUpDao();
            dao.insert(AMTools.converAMBean2SleepDetailReportData(sleepList.get(i)));
            daoUp.insert(AMTools.converAMBean2SleepDetailUpReportData(sleepList.get(i)));
        }
        /**保存睡眠汇总数据*/
        for (int i = 0; i < sleepSummaryList.size(); i++) {
            AMSLResultDao dao1 = new AMSLResultDao();
            AMSLResultUpDao daoUp1 = new AMSLResultUpDao();
            dao1.insert(AMTools.converAMBean2AmSlResultData(sleepSummaryList.get(i)));
            daoUp1.insert(AMTools.converAMBean2AmSlResultDataUp(sleepSummaryList.get(i)));
        }
    }


    /**
     * 将睡眠的 Detail 和 Daily 数据添加到数据库中
     */
    public void addSleepDetailReportListDataAndDayReportListData2DB(ArrayList<Object> stepsList, ArrayList<Object> dayList) {
        // Elements are cast to TBAMSResultBean and TBAMSLResultBean; any other element type throws
        // ClassCastException.
        for (int i = 0; i < stepsList.size(); i++) {
            AMSResultDao insertAMAResultDboBean = new AMSResultDao();
            AMSResultUpDao insertAMAResultDboBeanUp = new AMSResultUpDao();
            insertAMAResultDboBean.insert(AMTools.converAMBean2SleepDetailReportData((TBAMSResultBean) stepsList.get(i)));
            insertAMAResultDboBeanUp.insert(AMTools.converAMBean2SleepDetailUpReportData((TBAMSResultBean) stepsList.get(i)));
        }
        for (int i = 0; i < dayList.size(); i++) {
            AMSLResultDao insertAMALResultDboBean = new AMSLResultDao();
            AMSLResultUpDao insertAMALResultDboBeanUp = new AMSLResultUpDao();
            insertAMALResultDboBean.insert(AMTools.converAMBean2AmSlResultData(((TBAMSLResultBean) dayList.get(i))));
            insertAMALResultDboBeanUp.insert(AMTools.converAMBean2AmSlResultDataUp(((TBAMSLResultBean) dayList.get(i))));
        }
    }

    /*******************************************
     * heart rate data
     ********************************************/

    public void insertHeartRateDetail(ArrayList<TBAM5HeartRate> heartRateList) {
        // A null or empty list writes nothing. The Up insert is attempted even when the main
        // insert fails, and both outcomes are only logged.
        if (heartRateList != null && heartRateList.size() > 0) {
            boolean issuc = AM5HeartRateDao.getInstance().insertList(heartRateList);
            if (issuc) {
                LogUtils.w(TAG, "insertHeartRateDetail ---> true");
            } else {
                LogUtils.w(TAG, "insertHeartRateDetail ---> false");
            }
            issuc = AM5HeartRateUpDao.getInstance().insertList(convertHeartRate(heartRateList));
            if (issuc) {
                LogUtils.w(TAG, "insertHeartRateDetail up ---> true");
            } else {
                LogUtils.w(TAG, "insertHeartRateDetail up ---> false");
            }
        }
    }

    /**
     * Builds one Up record per heart rate, copying every field set below, the id included, in list
     * order.
     */
    private ArrayList<TBAM5HeartRateUp> convertHeartRate(final ArrayList<TBAM5HeartRate> heartRateList) {
        ArrayList<TBAM5HeartRateUp> heartRateUpList = new ArrayList<TBAM5HeartRateUp>();
        for (TBAM5HeartRate heartRate : heartRateList) {
            TBAM5HeartRateUp heartRateUp = new TBAM5HeartRateUp();
            heartRateUp.setChangeType(heartRate.getChangeType());
            heartRateUp.setLastChangeTime(heartRate.getLastChangeTime());
            heartRateUp.setHeartRate(heartRate.getHeartRate());
            heartRateUp.setId(heartRate.getId());
            heartRateUp.setiHealthID(heartRate.getiHealthID());
            heartRateUp.setLat(heartRate.getLat());
            heartRateUp.setLon(heartRate.getLon());
            heartRateUp.setTimeZone(heartRate.getTimeZone());
            heartRateUp.setMeasureTime(heartRate.getMeasureTime());
            heartRateUp.setMechineDeviceID(heartRate.getMechineDeviceID());
            heartRateUp.setMechineType(heartRate.getMechineType());
            heartRateUp.setPhoneCreateTime(heartRate.getPhoneCreateTime());
            heartRateUp.setPhoneDataID(heartRate.getPhoneDataID());
            heartRateUpList.add(heartRateUp);
        }
        return heartRateUpList;
    }


    /**
     * Passes the range straight to the sleep summary DAO.
     */
    public List<TBSleepSummary> queryCheckWithSleepSummary50(long startTime, long endTime) {
        return sleepSummaryDao.queryCheckWithSleepSummary50(startTime, endTime);
    }


    /**
     * Returns the DAO's figure unchanged.
     */
    public int getStepCalories() {
        return amaResultDao.getStepCalories();
    }


    /**
     * Sets today's BMR share in proportion to the elapsed part of the day and stores it with the
     * day's step calories.
     */
    public void updateCurrentDayCalories() {
        int bmr = Method.getBMR();
        // DCI is used as the daily base; a value of 0 or less falls back to BMR.
        int baseCal = Method.getDCI();
        if (baseCal <= 0)
            baseCal = bmr;
        // Network time is in milliseconds and is turned into seconds.
        long currentTime = Method.getCurrentNetTime();
        currentTime = currentTime / 1000;
        String midnightTimeStr = PublicMethod.TS2String(currentTime);
        String midnightTime = midnightTimeStr.split(" ")[0];
        long startPos = PublicMethod.String2TS(midnightTime + " " + "00:00:00");
        long endPos = PublicMethod.String2TS(midnightTime + " " + "23:59:59");
        int currentBmr = 0;//当前时刻 BMR
        // Elapsed fraction of the day: at noon (43200 s) it is 0.5, so a base of 2000 gives a
        // current BMR of 1000, truncated to an int.
        float newBaseCal = (currentTime - startPos) / 86400f;
        currentBmr = (int) (baseCal * newBaseCal);

        List<TBAMALResult> amalResultList = amalResultDao.queryAmCurrentDayReport(AppsDeviceParameters.CurrentUser_Name, startPos, endPos, true);
        if (ListUtils.isAvailableList(amalResultList)) {
            TBAMALResult amalResult = amalResultList.get(0);
            int activityCal = amalResult.getAmalStepCalories();
            // The stored step calories are written back as they are; only the BMR and times
            // change.
            amalResultDao.updateAmDayReportBMRandStepCal(AppsDeviceParameters.CurrentUser_Name, startPos, currentTime, currentBmr, activityCal);
            amalResult.setAmalLastChangeTime(currentTime);
            // The in-memory copy's total is set to step calories plus current BMR before being
            // mirrored to the Up table.
            amalResult.setAmalCalories(activityCal + currentBmr);
            amalResult.setAmalCurrentBMR(currentBmr);
            amalResultUpDao.insert(AMTools.converAMBean2AmalResultUpData(amalResult));
        }
    }


    public void updateHistoricalCalories() {
        // Recomputes BMR and step calories for day reports from the DAO's query relative to
        // today's midnight that still have both values at 0.
        long currentTime = System.currentTimeMillis() / 1000;
        int bmr = Method.getBMR();
        int baseCal = Method.getDCI();
        if (baseCal <= 0)
            baseCal = bmr;

        String midnightTimeStr = PublicMethod.TS2String(currentTime);
        String midnightTime = midnightTimeStr.split(" ")[0];
        long startPos = PublicMethod.String2TS(midnightTime + " " + "00:00:00");
        List<TBAMALResult> amalResultList = amalResultDao.queryAmDayReportDataByMeasuretime(AppsDeviceParameters.CurrentUser_Name, startPos);
        if (ListUtils.isAvailableList(amalResultList)) {
            int numRecordFix = 0;
            for (TBAMALResult detailDate : amalResultList) {
                int amalCalories = (int) detailDate.getAmalCalories();
                int originBMR = detailDate.getAmalCurrentBMR();
                int midnightTimeSteps = detailDate.getAmalStepCalories();
                long timeStamp = detailDate.getAmalMeasureTime();
                // Only rows with BMR and step calories both 0 are treated; others are left alone.
                if (originBMR == 0 && midnightTimeSteps == 0) {
                    numRecordFix++;
                    String phoneStrTime = PublicMethod.TS2String(timeStamp);
                    String phoneDest = phoneStrTime.split(" ")[0];
                    long timePhoneStart = PublicMethod.String2TS(phoneDest + " " + "00:00:00");
                    long timePhoneDest = PublicMethod.String2TS(phoneDest + " " + "23:59:59");
                    List<TBAMAResult> amalSteptList = amaResultDao.queryAmDetailReportData(AppsDeviceParameters.CurrentUser_Name, timePhoneStart, timePhoneDest);
                    int lastGetCalorie = 0;
                    // Step calories are the larger of the day's last two running-total detail
                    // values, as in getAmSumCaloriesForListAndResult; with no details they stay 0.
                    if (ListUtils.isAvailableList(amalSteptList)) {
                        int amalStepNumber = amalSteptList.size();
                        if (amalStepNumber > 0) {
                            lastGetCalorie = amalSteptList.get(amalStepNumber - 1).getAmaSunCalories();
                            if (amalStepNumber > 1) {
                                int lastSecondGetCalorie = amalSteptList.get(amalStepNumber - 2).getAmaSunCalories();
                                lastGetCalorie = lastGetCalorie > lastSecondGetCalorie ? lastGetCalorie : lastSecondGetCalorie;
                            }
                        }
                    }
                    // BMR is the stored total minus step calories; with a base of 1800 the floor
                    // is 1440, so 2100 − 450 = 1650 is kept, while 1500 − 450 = 1050 is replaced
                    // by 1800.
                    int calcuBMR = amalCalories - lastGetCalorie;
                    //避免计算出的基础代谢出现异常值，低于基础值的80%时使用基础值
                    if (calcuBMR < baseCal * 0.8) {
                        calcuBMR = baseCal;
                    }
                    // The whole day window is updated, then the same values go to the Up table
                    // through the updated copy.
                    amalResultDao.updateAmDayReportHistoryBMRandStepCal(AppsDeviceParameters.CurrentUser_Name, timePhoneStart, timePhoneDest, calcuBMR, lastGetCalorie);
                    detailDate.setAmalCurrentBMR(calcuBMR);
                    detailDate.setAmalStepCalories(lastGetCalorie);

                    amalResultUpDao.insert(AMTools.converAMBean2AmalResultUpData(detailDate));
                }

            }
            long afterTime = System.currentTimeMillis();
            // currentTime was cut to whole seconds, so the logged duration can include up to 999
            // ms more than the loop took.
            LogUtils.e(TAG, "处理的总条目数:" + numRecordFix + ", 处理的总耗时:" + (afterTime - currentTime * 1000) + " ms");

        }
    }


    /**
     * Each pair of overloads passes 0 then Long.MAX_VALUE with isTop true, or Long.MAX_VALUE then
     * the caller's startTime with the caller's isTop; the 35 is passed through as is.
     */
    public List<TBAMALResult> getActivityData() {
        return amalResultDao.queryAmDayReportSimple(AppsDeviceParameters.CurrentUser_Name, 0, Long.MAX_VALUE, 35, true);
    }

    public List<TBAMALResult> getActivityData(long startTime, boolean isTop) {
        return amalResultDao.queryAmDayReportSimple(AppsDeviceParameters.CurrentUser_Name, Long.MAX_VALUE, startTime, 35, isTop);
    }

    public List<TBAMALResult> getAmCalorie() {
        return amalResultDao.queryAmCalorie(AppsDeviceParameters.CurrentUser_Name, 0, Long.MAX_VALUE, 35, true);
    }

    public List<TBAMALResult> getAmCalorie(long startTime, boolean isTop) {
        return amalResultDao.queryAmCalorie(AppsDeviceParameters.CurrentUser_Name, Long.MAX_VALUE, startTime, 35, isTop);
    }

    public List<TBAMSLResult> getAmSleep() {
        return amslResultDao.getAmSleep(AppsDeviceParameters.CurrentUser_Name, 0, Long.MAX_VALUE, 35, true);
    }

    public List<TBAMSLResult> getAmSleep(long startTime, boolean isTop) {
        return amslResultDao.getAmSleep(AppsDeviceParameters.CurrentUser_Name, Long.MAX_VALUE, startTime, 35, isTop);
    }

    /**
     * The four max/min helpers return the DAO's arrays unchanged; the measure-time ones take no
     * user name.
     */
    public float[] getStepMaxMinValue() {
        return amalResultDao.getStepMaxMinValue(AppsDeviceParameters.CurrentUser_Name);
    }

    public float[] getCalorieMaxMinValue() {
        return amalResultDao.getCalorieMaxMinValue(AppsDeviceParameters.CurrentUser_Name);
    }

    public long[] getMaxMinMeasureTime() {
        return amalResultDao.getMaxMinMeasureTime();
    }

    public long[] getCalorieMaxMinMeasureTime() {
        return amalResultDao.getCalorieMaxMinMeasureTime();
    }

    public long[] getSleepMaxMinMeasureTime() {
        return amslResultDao.getSleepMaxMinMeasureTime();
    }

    /**
     * isOld true orders measure time ascending and returns the oldest report; false returns the
     * latest. Deleted rows are skipped, and no match or an SQLException gives 0.
     */
    public long getAmOldestOrLatestDate(String currentUserName, boolean isOld) {
        List<TBAMALResult> listDayReport = null;
        long returnTime = 0L;
        try {
            QueryBuilder<TBAMALResult, Integer> queryBuilder = amalResultDao.getQueryBuilder();
            queryBuilder.orderBy("amalMeasureTime", isOld);
            // The user name is bound through a select argument rather than placed in the query
            // text; the column names must match the table's.
            queryBuilder.limit(1L).where().eq("iHealthCloud", amalResultDao.getSelectArg(currentUserName)).and().ne("TB_amalChangeType", ChangeType.DELETE);
            listDayReport = amalResultDao.select(queryBuilder);
            if (listDayReport != null && listDayReport.size() != 0) {
                returnTime = listDayReport.get(0).getAmalMeasureTime();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return returnTime;
    }

    /**
     * Same ordering rule as the activity version, by sleep measure time, but the returned value is
     * that row's sleep end time.
     */
    public long getLastestSleepData(String currentUserName, boolean isOld) {
        List<TBAMSLResult> availableSleep = null;
        long returnTime = 0L;
        try {
            QueryBuilder<TBAMSLResult, Integer> queryBuilder = amslResultDao.getQueryBuilder();
            queryBuilder.orderBy("TB_amslMeasureTime", isOld);
            queryBuilder.limit(1L).where().eq("ihealthCloud", amslResultDao.getSelectArg(currentUserName)).and().ne("TB_amslChangeType", ChangeType.DELETE);
            availableSleep = amslResultDao.select(queryBuilder);
            if (availableSleep != null && availableSleep.size() != 0) {
                returnTime = availableSleep.get(0).getAmslSleepEndTime();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return returnTime;
    }



    /**
     * Returns the first activity detail row, from any user, whose measure time equals time exactly
     * and is not deleted; null when there is none or the query fails.
     */
    public TBAMAResult getActivity(long time) {
        List<TBAMAResult> list = null;
        TBAMAResult result = null;
        try {
            QueryBuilder<TBAMAResult, Integer> queryBuilder = amaResultDao.getQueryBuilder();
            queryBuilder.limit(1L).where().eq("amaMeasureTime", time)
                    .and().ne("TB_amaChangeType", ChangeType.DELETE);
            list = amaResultDao.select(queryBuilder);
            if (list != null && list.size() != 0) {
                result = list.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same exact-time lookup against the heart rate table, with the same null result on no match
     * or error.
     */
    public TBAM5HeartRate getHeartRate(long time) {
        List<TBAM5HeartRate> list = null;
        TBAM5HeartRate rate = null;
        try {
            QueryBuilder<TBAM5HeartRate, Integer> queryBuilder = AM5HeartRateDao.getInstance().getQueryBuilder();
            queryBuilder.limit(1L).where().eq("MeasureTime", time)
                    .and().ne("ChangeType", ChangeType.DELETE);
            list = AM5HeartRateDao.getInstance().select(queryBuilder);
            if (list != null && list.size() != 0) {
                rate = list.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return rate;
    }
}
