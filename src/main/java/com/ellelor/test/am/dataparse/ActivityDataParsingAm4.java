/*
 * Turns AM4 activity segments into 5-minute detail records and daily summary reports, and stores
 * both in the local database. ReceiveActivityData drives every step. It first flattens each
 * received segment into ordered maps in currentReceivedData, with synthesized times 300 seconds
 * apart. It then walks the maps, snapping segment starts to the 5-minute grid and turning the
 * device's cumulative step and calorie counts into per-interval deltas in the step and kcal
 * fields. Each delta is taken against the previous map, the day's last stored detail row, or
 * AmDetailReportLast, which setLastData refreshes at each segment end. A day report is built from
 * the newest detail record at every later segment start and once at the end; the reports are then
 * deduplicated, matching stored rows are updated or deleted, and the new rows are inserted.
 */
package com.ellelor.test.am.dataparse;

import android.content.Context;
import android.text.TextUtils;

import com.ellelor.db.model.am.AmSportData;
import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.ormbean.am.TBAMAResult;
import com.ellelor.db.ormlite.ormbean.am.TBAMAResultBean;
import com.ellelor.db.ormlite.ormbean.am.TBActivityDayReportBean;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMAResultDao;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.setting.controller.SettingsUtils;
import com.ellelor.test.am.controller.AmDataController;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * AM4活动数据解析类
 */
public class ActivityDataParsingAm4 {

    /** LOG TAG */
    private final String TAG = ActivityDataParsingAm4.class.getSimpleName();

    /** AM4数据解析详细数据类 */
    private TBAMAResultBean AmDetailReport;

    /** AM4数据解析每一天数据类 */
    private TBActivityDayReportBean AmDayReport;

    /** 当前用户账号 */
    private String userNum = "";

    /** 当次用户数据上传最后一次数据 */
    private TBAMAResultBean AmDetailReportLast = new TBAMAResultBean();

    /** 需要存入数据库的类容 (详细信息) */
    private ArrayList<Object> AmDetailReportList = new ArrayList<Object>();

    /** 需要存入数据库的类容(每日数据) */
    private ArrayList<Object> AmDayReportList = new ArrayList<Object>();

    /** 需要插入本地数据库的类容(每日数据)(去除重复) */
    private ArrayList<Object> AmDayReportListUnrepeat = new ArrayList<Object>();

    /** 记录个各各项数据 */
    private String mac;
    /**
     * Step delta for the interval being processed. The link methods, proMustFirstData,
     * checkSumstepAndSumcal and setNormalStepAndCal set it, and add2AmReportList and setLastData
     * read it, so these calls share it without parameters.
     */
    private int step;
    /**
     * Calorie delta for the same interval, set in the same places as step.
     */
    private float kcal;
    /**
     * Daily base energy that add2AmDayReportList adds to the dynamic calories. It is set once
     * before the walk, so every day report built in one call uses the same value.
     */
    float bmr = 0;
    /**
     * Keys of each per-interval map. START holds Integer 1 for the first entry of a segment and 0
     * for the others, which is why the walk tests it with equals(1).
     */
    private static final String START = "start";
    private static final String TIME = "time";
    private static final String STEP_LENGTH = "step.length";
    private static final String STEPSUM = "stepsum";
    private static final String CALORIESUM = "caloriesum";
    /**
     * The received segment list; when a call passes null, the list from the previous call is kept.
     */
    private List<AmSportData.ActivityBean> currentReceivedDataList;

    /**
     * Set by isRepeatWithLastData when an interval is not later than AmDetailReportLast. While it
     * is true, continuation entries are re-timed and re-checked one by one instead of being
     * chained to the previous map. It keeps its value between entries and between calls.
     */
    private boolean isRepeat = false;
    /**
     * Flattened intervals in device order, one map per entry. The link methods may insert maps
     * into it, and it is not cleared here, so each call appends after the maps of earlier calls.
     */
    private ArrayList<HashMap<String, Object>> currentReceivedData = new ArrayList<>();

    /**
     * @param c
     *            当前的上下文
     */
    public ActivityDataParsingAm4(Context c) {

    }

    /**
     * 收到的活动数据解析方法
     * 
     * @param receivedDataList
     *            收到的活动数据
     * @param context
     *            当前的上下文
     * @param dev
     *            设备的mac
     */
    public void ReceiveActivityData(List<AmSportData.ActivityBean> receivedDataList, Context context, String dev) {
        mac = dev;
        userNum = SettingsUtils.getUserID();
        // With no user ID, or an ID of 0, nothing is parsed or stored; day report IDs are built
        // from this value.
        if (TextUtils.isEmpty(userNum) || Integer.valueOf(userNum).intValue() == 0) {
            return;
        }
        if (receivedDataList != null) {
            currentReceivedDataList = receivedDataList;
        }
        // Must run before the walk below, because it fills currentReceivedData.
        parseReceivedData();
        int dci = Method.getDCI();// use DCI when available, else BMR
        if (dci > 0) {
            bmr = dci;
        } else {
            bmr = Method.getBMR();
        }

        if (currentReceivedData != null) {
            // The size is read again on each pass, so a map inserted at i by a link method is
            // covered. The inserted map is recorded at i, and the received map, pushed to i+1, is
            // handled on the next pass.
            for (int i = 0; i < currentReceivedData.size(); i++) {
                // A segment start. The first one takes its baseline from the database. Each later
                // one first closes the previous segment's day report, then chains to
                // AmDetailReportLast unless its time is at or before that record.
                if (currentReceivedData.get(i).get(START).equals(1)) {
                    if (i == 0) {
                        // The start is snapped before the database query, so the query ends at the
                        // snapped time.
                        parseCurrentTime(i);
                        long currentStartTime = (long) currentReceivedData.get(i).get(TIME);
                        getLastData(currentStartTime);
                        linkFirstDataWithLastDBData(i);
                    } else {
                        // Runs before this segment adds detail records, so the day report
                        // describes the previous segment's newest record.
                        add2AmDayReportList();
                        parseCurrentTime(i);
                        isRepeatWithLastData(i);
                        if (!isRepeat) {
                            linkDataWithLastDBData(i);
                        }
                    }
                } else {
                    if (!isRepeat) {
                        // Normally a continuation entry takes the previous time plus 300 and a
                        // delta against the previous map.
                        parseCurrentTimeWithLastData(i);
                        proMustFirstData(i);
                    } else {
                        // After a repeated start, each entry is snapped and checked on its own;
                        // only the first one later than AmDetailReportLast gets a delta against
                        // it.
                        parseCurrentTime(i);
                        isRepeatWithLastData(i);
                        if (!isRepeat) {
                            setNormalStepAndCal(i);
                        }
                    }
                }
            }
        }
        // Closes the last segment's day report. Deduplication, deletion and insertion follow in
        // that order, so the new day reports replace the stored ones with the same IDs instead of
        // adding copies.
        add2AmDayReportList();
        isRepeatDayReport();
        DeleteDataBase();
        AddDataBase();

        // 测试数据：读取详情
        minDataTestMethod();
    }

    /***
     * 测试数据：读取详情
     */
    private void minDataTestMethod() {
        for (int i = 0; i < AmDetailReportList.size(); i++) {
            double amaCalories = ((TBAMAResultBean) AmDetailReportList.get(i)).getAmaSunCalories();
            int amaSunSteps = ((TBAMAResultBean) AmDetailReportList.get(i)).getAmaSunSteps();
            int amaSteps = ((TBAMAResultBean) AmDetailReportList.get(i)).getAmaSteps();
            double amaCalories2 = ((TBAMAResultBean) AmDetailReportList.get(i)).getAmaCalories();
        }
    }

    /**
     * 执行收到数据的数据解析
     */
    private void parseReceivedData() {
        if (currentReceivedDataList != null)
            for (AmSportData.ActivityBean activityBean : currentReceivedDataList) {
                // Segments are appended in list order, so currentReceivedData keeps the device
                // order across segments.
                praseEachDataSection(activityBean);
            }
    }

    /**
     * 执行单个分类数据解析
     * 
     * @param activityBean
     *            单段活动数据
     */
    private void praseEachDataSection(AmSportData.ActivityBean activityBean) {
        // A null or empty segment adds nothing. The first entry's time string is the base; each
        // later entry is placed 300 seconds (times are seconds) after the previous synthesized
        // time, not at its own time.
        if (activityBean != null && activityBean.getActivity_each_data().size() > 0) {
            long startTime = PublicMethod
                    .String2TS(activityBean.getActivity_each_data().get(0).getTime());
            for (int i = 0; i < activityBean.getActivity_each_data().size(); i++) {
                AmSportData.ActivityBean.ActivityEachDataBean eachData = activityBean.getActivity_each_data().get(i);
                // If the base time does not parse to a positive value, none of the segment's
                // entries is added.
                if (startTime > 0) {
                    long time = startTime;
                    int steplength = eachData.getStepsize();
                    HashMap<String, Object> eachSectionMap = new HashMap<>();
                    if (i == 0) {
                        eachSectionMap.put(START, 1);
                    } else {
                        // Example: a base of 36000 gives 36300, 36600 and so on, one slot per
                        // entry index.
                        time = startTime + 300;
                        eachSectionMap.put(START, 0);
                    }
                    eachSectionMap.put(TIME, time);
                    eachSectionMap.put(STEP_LENGTH, steplength);
                    eachSectionMap.put(STEPSUM, eachData.getStep());
                    eachSectionMap.put(CALORIESUM, eachData.getCalorie());
                    if ((int) eachSectionMap.get(START) == 1) {
                        currentReceivedData.add(eachSectionMap);
                    } else if ((int) eachSectionMap.get(START) == 0) {
                        // A continuation entry is kept only when its own time is later than the
                        // previous synthesized time. A skipped entry still advances startTime, so
                        // the entries after it keep their 5-minute slots.
                        if (PublicMethod.String2TS(eachData.getTime()) > startTime) {
                            currentReceivedData.add(eachSectionMap);
                        }
                    }
                    startTime = time;
                }
            }
        }
    }

    /**
     * 解析每个数据段的时间（按5分钟取整后前移5分钟）
     * 
     * @param i
     *            当前解析数据段的下标
     */
    private void parseCurrentTime(int i) {
        long currentTime = (long) currentReceivedData.get(i).get(TIME);
        Date currentDate = TS2Date(currentTime);
        int hour = currentDate.getHours();
        int minus = currentDate.getMinutes();

        // Minutes are rounded to the nearest multiple of 5, with remainders 1 and 2 going down and
        // 3 and 4 going up, and are then moved back one slot. Examples: 10:37 rounds to 10:35 and
        // becomes 10:30; 10:58 rounds to 60 and becomes 10:55.
        int f = minus % 5;
        if (f != 0) {
            if (f > 2) {
                minus = minus + (5 - f);
            } else if (f <= 2) {
                minus = minus - f;
            }
        }
        if (minus > 0) {
            minus = minus - 5;
        } else if (minus == 0) {
            if (hour > 0) {
                minus = minus + 60;
                minus = minus - 5;
                hour = hour - 1;
            }
        }
        currentDate.setHours(hour);
        currentDate.setMinutes(minus);

        long finalTimeDate = Date2TS(currentDate);
        currentReceivedData.get(i).put(TIME, finalTimeDate);
    }

    /**
     * 解析每个数据段的时间已上一个数据为基数
     * 
     * @param i
     *            当前解析数据段的下标
     */
    private void parseCurrentTimeWithLastData(int i) {
        // Continuation entries take the previous map's time plus 300, so any snap or shift applied
        // to the segment start carries through the whole segment.
        long time = (long) currentReceivedData.get(i - 1).get(TIME);
        time = time + 300;
        currentReceivedData.get(i).put(TIME, time);
    }

    /** 将时间戳转化为Date */
    private Date TS2Date(long TS) {
        Date date = null;
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateStr = PublicMethod.TS2String(TS);
        // On a parse failure the stack trace is printed and null is returned.
        try {
            date = sDateFormat.parse(dateStr);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return date;
    }

    /** 将Date转化为时间戳 */
    private long Date2TS(Date mdate) {
        long TS = 0;
        // A null Date gives 0; otherwise the Date is formatted and converted back through
        // PublicMethod.String2TS, the reverse of TS2Date.
        if (mdate != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String sd = sdf.format(mdate);
            TS = PublicMethod.String2TS(sd);
        }
        return TS;

    }

    /**
     * 第一数据段与数据库的数据做链接解析
     * 
     * @param i
     *            数据的位置
     */
    private void linkFirstDataWithLastDBData(int i) {
        // Here AmDetailReportLast holds the row that getLastData fetched just before, or -1 in all
        // three values when the day has no stored row.
        long lastTime = AmDetailReportLast.getAmaMeasureTime();
        int lastSteps = (int) AmDetailReportLast.getAmaSunSteps();
        int lastCaloriesum = (int) AmDetailReportLast.getAmaSunCalories();

        HashMap<String, Object> currentMap = currentReceivedData.get(i);
        int sumstep = (int) currentMap.get(STEPSUM);
        int caloriesum = (int) currentMap.get(CALORIESUM);

        long differTime = 0L;
        if (lastTime == -1) {
            // With no stored row for the day, the cumulative values count as the interval's delta,
            // unless more than 1000 steps are reported; then the interval counts as zero.
            if (sumstep > 1000) {
                kcal = 0;
                step = 0;
            } else {
                kcal = caloriesum;
                step = sumstep;
            }
        } else {
            long currentTime = (long) currentMap.get(TIME);
            differTime = currentTime - lastTime;
            if (differTime == 600L) { // 数据库最后数据的时间比当前数据开始时间早10分钟
                boolean isStartOfDay = isStartOfDay(currentTime);
                // Example: a stored row at 10:20:59 and a start at 10:30:59 differ by 600, and the
                // start is moved to 10:25:59. When the start is the first second of a day, a
                // zero-delta start map with the stored cumulative values is inserted at i instead.
                if (isStartOfDay) {
                    step = 0;
                    kcal = 0;
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put(START, 1);
                    hashMap.put(TIME, (currentTime - 300));
                    hashMap.put(STEP_LENGTH, AmDetailReportLast.getAmaStepLength());
                    hashMap.put(STEPSUM, AmDetailReportLast.getAmaSunSteps());
                    hashMap.put(CALORIESUM, AmDetailReportLast.getAmaSunCalories());
                    currentReceivedData.add(i, hashMap);
                } else {

                    // Moving the start back 300 closes the 10-minute gap to a single slot; the
                    // delta is taken against the stored sums.
                    currentMap.put(TIME, (currentTime - 300));
                    step = sumstep - lastSteps;
                    kcal = caloriesum - lastCaloriesum;
                }

            } else if (differTime == 0L) { // 数据库最后数据的时间等于当前数据开始时间
                // When the start equals the stored row's time, it is moved one slot later so it
                // does not share that time.
                currentTime += 300;
                boolean isStartOfDay = isStartOfDay(currentTime);
                if (isStartOfDay) {
                    // If the moved time falls on the start of a day, this map adds no record and
                    // leaves AmDetailReportLast unchanged. The next map is promoted to a segment
                    // start and handled as one on the next pass.
                    if (i + 1 < currentReceivedData.size()) {
                        HashMap<String, Object> hashMap = currentReceivedData.get(i + 1);
                        hashMap.put(START, 1);
                    }
                    return;
                } else {
                    currentMap.put(TIME, currentTime);
                    step = sumstep - lastSteps;
                    kcal = caloriesum - lastCaloriesum;
                }

            } else { // 时间匹配不上 按 当前累加值 - 数据库最后累加值
                // Example: stored sums of 500 steps and 20 kcal with current sums of 450 and 25
                // give a step delta of -50, clamped to 0, and 5 kcal.
                kcal = caloriesum - lastCaloriesum;
                step = sumstep - lastSteps;
                if (step < 0) {// 防止数据跳变
                    step = 0;
                }
                if (kcal < 0) { // 防止热量波动
                    kcal = 0;
                }

            }
        }

        // Every branch except the promoted-next case gets here, so one detail record is added for
        // index i, which is the inserted map when one was inserted.
        add2AmReportList(AmDetailReport, mac, i);
        setLastData(mac, i);
    }

    /**
     * 每段连续数据与数据库的数据做进本检验后链接解析
     * 
     * @param i
     *            数据的位置
     */
    private void linkDataWithLastDBData(int i) {
        // Here AmDetailReportLast is the snapshot setLastData took at the previous segment's end,
        // not a database row.
        long lastTime = AmDetailReportLast.getAmaMeasureTime();

        long currentTime = (long) currentReceivedData.get(i).get(TIME);
        long differTime = currentTime - lastTime;
        if (differTime == 600L && isStartOfDay(currentTime)) { // 最后数据的时间比当前数据开始时间早10分钟且为一天的开始
            kcal = 0;
            step = 0;
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put(START, 1);
            hashMap.put(TIME, (currentTime - 300));
            hashMap.put(STEP_LENGTH, AmDetailReportLast.getAmaStepLength());
            hashMap.put(STEPSUM, AmDetailReportLast.getAmaSunSteps());
            hashMap.put(CALORIESUM, AmDetailReportLast.getAmaSunCalories());
            currentReceivedData.add(i, hashMap);

        } else {
            // A 10-minute gap that is not at a day start is closed by moving this start back one
            // slot.
            if (differTime == 600L) {
                currentReceivedData.get(i).put(TIME, (currentTime - 300));
            }

            int lastSteps = AmDetailReportLast.getAmaSunSteps();
            int lastCaloriesum = AmDetailReportLast.getAmaSunCalories();

            int sumstep = (int) currentReceivedData.get(i).get(STEPSUM);
            int caloriesum = (int) currentReceivedData.get(i).get(CALORIESUM);
            kcal = caloriesum - lastCaloriesum;
            step = sumstep - lastSteps;
            if (kcal < 0 || step < 0) { // 防止数据跳变
                // A negative delta counts as a counter reset only when the cumulative steps are
                // within 0 to 1000. In that case the cumulative values become the delta; otherwise
                // both are zero.
                boolean mDataAvailable = checkSumstepAndSumcal(i);
                if (!mDataAvailable) {
                    step = 0;
                    kcal = 0;
                }
            }
        }

        // As for the first segment, one record is added for index i.
        add2AmReportList(AmDetailReport, mac, i);
        setLastData(mac, i);
    }

    /**
     * 连续数据段以上一个数据段为基数做解析
     * 
     * @param i
     *            数据的位置
     */
    private void proMustFirstData(int i) {

        // Example: previous sums of 1200 steps and 40 kcal with current sums of 1350 and 46 give
        // 150 steps and 6 kcal.
        int lastSteps = (int) currentReceivedData.get(i - 1).get(STEPSUM);
        int lastCaloriesum = (int) currentReceivedData.get(i - 1).get(CALORIESUM);

        int sumstep = (int) currentReceivedData.get(i).get(STEPSUM);
        int caloriesum = (int) currentReceivedData.get(i).get(CALORIESUM);
        kcal = caloriesum - lastCaloriesum;
        step = sumstep - lastSteps;

        // A negative delta adds no record, but setLastData still runs so the segment end is
        // captured.
        if (kcal >= 0 && step >= 0) {
            add2AmReportList(AmDetailReport, mac, i);
        }
        setLastData(mac, i);
    }

    /**
     * 对于计步和卡路里做检验，范围：1000
     */
    private boolean checkSumstepAndSumcal(int i) {

        int samestep = (int) currentReceivedData.get(i).get(STEPSUM);
        int samecal = (int) currentReceivedData.get(i).get(CALORIESUM);

        // Only the step sum is range checked; the calorie sum is copied as it is when the steps
        // pass.
        if (samestep < 0 || samestep > 1000) {
            return false;
        } else {
            kcal = samecal;
            step = samestep;
        }
        return true;

    }

    /**
     * 对于计步和卡路里的正常处理
     */
    private void setNormalStepAndCal(int i) {

        // The delta is against AmDetailReportLast and follows the same non-negative rule as
        // proMustFirstData.
        int lastSteps = AmDetailReportLast.getAmaSunSteps();
        int lastCaloriesum = AmDetailReportLast.getAmaSunCalories();

        int sumstep = (int) currentReceivedData.get(i).get(STEPSUM);
        int caloriesum = (int) currentReceivedData.get(i).get(CALORIESUM);
        kcal = caloriesum - lastCaloriesum;
        step = sumstep - lastSteps;

        if (kcal >= 0 && step >= 0) {
            add2AmReportList(AmDetailReport, mac, i);
        }
        setLastData(mac, i);
    }

    private long simpleParseTime(byte[] timeBytes) {
        // 解析本次测量的时间
        if (timeBytes.length >= 8) {
            int time1 = 0xFF & timeBytes[0];
            int time2 = 0xFF & timeBytes[1];
            int time3 = 0xFF & timeBytes[2];
            int time7 = 0xFF & timeBytes[6];
            int time8 = 0xFF & timeBytes[7];
            long measureTime = int2Long(time1, time2, time3, time7, time8);
            return measureTime;
        } else {
            return -1;
        }
    }

    /**
     * 将整形的时间参数转换成时间戳
     * 
     * @param time1
     *            年
     * @param time2
     *            月
     * @param time3
     *            日
     * @param time7
     *            小时
     * @param time8
     *            分钟
     * @return long 测量时间的时间戳
     */
    private long int2Long(int time1, int time2, int time3, int time7, int time8) {
        long measureTime;
        String measureMonth = "";
        String mstartTime;
        String measureDay = "";
        String measureHour = "";
        String measureMinute = "";
        // The year value is prefixed with 20, the other fields are padded to two digits, and the
        // seconds are fixed at 59, the same offset isStartOfDay checks. Example: hour 9 and minute
        // 7 become 09:07:59.
        mstartTime = "20" + String.valueOf(time1);
        measureMonth = time2 + "";
        if (Integer.parseInt(measureMonth) < 10) {
            measureMonth = "0" + measureMonth;
        }
        mstartTime = mstartTime + "-" + measureMonth;

        measureDay = time3 + "";
        if (Integer.parseInt(measureDay) < 10) {
            measureDay = "0" + measureDay;
        }
        mstartTime = mstartTime + "-" + measureDay;

        measureHour = time7 + "";
        if (Integer.parseInt(measureHour) < 10) {
            measureHour = "0" + measureHour;
        }
        mstartTime = mstartTime + " " + measureHour + ":";

        measureMinute = time8 + "";
        if (Integer.parseInt(measureMinute) < 10) {
            measureMinute = "0" + measureMinute;
        }
        mstartTime = mstartTime + measureMinute + ":59";
        measureTime = PublicMethod.String2TS(mstartTime);
        return measureTime;
    }

    /**
     * 检查时间戳是否不晚于最后一段的时间
     * 
     * @param i
     *            要检查的数据段
     */
    private void isRepeatWithLastData(int i) {
        long lastTime = AmDetailReportLast.getAmaMeasureTime();
        long currentTime = (long) currentReceivedData.get(i).get(TIME);
        // Equal times count as repeats, so an interval at exactly the recorded time is skipped.
        if (currentTime <= lastTime) {
            isRepeat = true;
        } else {
            isRepeat = false;
        }

    }

    /**
     * 赋值TBAMAResultBean 参数表，加入存入数据库的表内
     * 
     * @param detailReport
     *            未使用
     * @param mechineDeviceId
     *            设备ID
     * @param index
     *            数据的位置
     * @return void
     */
    private void add2AmReportList(TBAMAResultBean detailReport, String mechineDeviceId, int index) {

        // Each call appends a new bean, so later changes to the step and kcal fields leave stored
        // records unchanged.
        TBAMAResultBean AmDetailReport = new TBAMAResultBean();

        AmDetailReport.setAmaCalories(kcal); // 每段的卡路里
        AmDetailReport.setAmaChangeType(ChangeType.STORE);
        // Change and create times are in seconds, like the measure times.
        long amaLastChangeTime = System.currentTimeMillis() / 1000;
        AmDetailReport.setAmaLastChangeTime(amaLastChangeTime);
        AmDetailReport.setAmaLat(AppsDeviceParameters.lat); // 上传时的纬度
        AmDetailReport.setAmaLon(AppsDeviceParameters.lon); // 上传时的经度

        AmDetailReport.setAmaMeasureTime((long) currentReceivedData.get(index).get(TIME)); // 每段的最后时间
        long phoneCreateTime = System.currentTimeMillis() / 1000;
        AmDetailReport.setAmaPhoneCreateTime(phoneCreateTime);
        // The ID joins the device ID, the interval time and the cumulative steps, so the same
        // interval from the same device always produces the same ID.
        String amaPhoneDataID = mechineDeviceId + (long) currentReceivedData.get(index).get(TIME)
                + (int) currentReceivedData.get(index).get(STEPSUM);
        AmDetailReport.setAmaPhoneDataID(amaPhoneDataID);
        AmDetailReport.setAmaStepLength((int) currentReceivedData.get(index).get(STEP_LENGTH)); // 步长
        AmDetailReport.setAmaSteps(step); // 每段的步数
        AmDetailReport.setAmaSunCalories((int) currentReceivedData.get(index).get(CALORIESUM));
        AmDetailReport.setAmaSunSteps((int) currentReceivedData.get(index).get(STEPSUM));
        AmDetailReport.setAmaTimeZone(Method.getTimeZone());
        AmDetailReport.setMechineDeviceID(mechineDeviceId); // 设置---此处应传入连接设备的ID
        AmDetailReport.setMechineType("AM4");
        AmDetailReport.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name); // 设置当前用户名

        AmDetailReportList.add(AmDetailReport);
    }

    /**
     * 1、赋值TBActivityDayReportBean 参数表， 2、加入存入数据库的表内
     * 
     * @return void
     */
    private void add2AmDayReportList() {
        // Nothing is built before the first detail record. The report describes the newest record
        // in the list, so it must be built before the next segment adds records.
        if (AmDetailReportList.size() > 0) {
            // Example: a bmr of 1600 and a newest cumulative of 350 kcal give 1950 total calories
            // and 350 step calories; the steps are the newest cumulative steps.
            AmDayReport = new TBActivityDayReportBean();
            // AmlCalories 定义为例类表当天的总共消耗(TBAMAResultBean为每隔5分钟存储和统计存储一次)
            AmDayReport.setAmalCalories(
                    bmr + ((TBAMAResultBean) AmDetailReportList.get(AmDetailReportList.size() - 1)).getAmaSunCalories()); // BMR+动态卡路里
            AmDayReport.setAmalStepCalories(
                    ((TBAMAResultBean) AmDetailReportList.get(AmDetailReportList.size() - 1)).getAmaSunCalories());
            AmDayReport.setAmalCurrentBMR((int) bmr);
            AmDayReport.setAmalChangeType(ChangeType.STORE);
            AmDayReport.setAmalCity(Locale.getDefault().getCountry()); // 国家
            AmDayReport.setAmalComment(""); // 备注
            long lastChangeTime = System.currentTimeMillis() / 1000;
            AmDayReport.setAmalLastChangeTime(lastChangeTime);
            AmDayReport.setAmalLat(AppsDeviceParameters.lat); // 上传时的纬度
            AmDayReport.setAmalLon(AppsDeviceParameters.lon); // 上传时的经度

            AmDayReport.setAmalMeasureTime(
                    ((TBAMAResultBean) AmDetailReportList.get(AmDetailReportList.size() - 1)).getAmaMeasureTime());// 最后测量时间
            AmDayReport.setAmalMechineDeviceID(mac);
            AmDayReport.setAmalMechineType("AM4");
            AmDayReport.setAmalPlanCalories((float) 0); // 计划卡路里（0）
            AmDayReport.setAmalPlanSteps(AppsDeviceParameters.ActivePlan);
            AmDayReport.setAmalStepLength(
                    ((TBAMAResultBean) AmDetailReportList.get(AmDetailReportList.size() - 1)).getAmaStepLength());// 步长
            AmDayReport.setAmalSteps(
                    ((TBAMAResultBean) AmDetailReportList.get(AmDetailReportList.size() - 1)).getAmaSunSteps());
            AmDayReport.setAmalTimeZone(Method.getTimeZone());
            AmDayReport.setAmalWeather(AppsDeviceParameters.code); // 天气情况
            AmDayReport.setAmalHumidity(AppsDeviceParameters.humidity); // 湿度
            AmDayReport.setAmalTemp(AppsDeviceParameters.temp); // 温度
            AmDayReport.setAmalVisibility(AppsDeviceParameters.pressure); // 气压
            AmDayReport.setAmalCommentPic("");
            AmDayReport.setAmalCommentTS(System.currentTimeMillis() / 1000);

            AmDayReport.setAmalActivity(0); // 活动（0无/1运动/2减肥/3娱乐）
            AmDayReport.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name); // 设置当前用户名
            AmDayReport.setAmalMood(0); // 心情（0 无，1 高兴，2一般，3难受）
            AmDayReport.setAmalComLocation(50); // 源位置
            long amalPhoneCreateTime = System.currentTimeMillis() / 1000;
            AmDayReport.setAmalPhoneCreateTime(amalPhoneCreateTime);

            // 生成当次测试的Id
            String date = PublicMethod
                    .TS2String(((TBAMAResultBean) AmDetailReportList.get(AmDetailReportList.size() - 1)).getAmaMeasureTime())
                    .split(" ")[0];

            // The ID is the user ID followed by the date part of the newest measure time, so a
            // user's reports for one day share an ID. In Arabic locales the date string is first
            // passed through Method.getNormalTime.
            if (Locale.getDefault().getLanguage().equals("ar")) {
                date = Method.getNormalTime(date);
            }
            String amalPhoneDataID = userNum + date;
            AmDayReport.setAmalPhoneDataID(amalPhoneDataID);
            // 对本地数据库进行查询
            String note = getNoteFromDataBase(amalPhoneDataID);
            // A note already stored under this ID is carried over, so the user's comment survives
            // when the report is rewritten.
            if (note != null) {
                AmDayReport.setAmalComment(note);
            }

            // One call can add several reports for the same day; isRepeatDayReport collapses them
            // later.
            AmDayReportList.add(AmDayReport);
        }

    }

    /** 判断arraylist是否有重复(本地化处理) */
    private void isRepeatDayReport() {
        // The result replaces the field; AmDayReportList itself keeps every report that was built.
        AmDayReportListUnrepeat = PublicMethod.isRepeat_Activity(AmDayReportList);
    }

    /**
     * 记录当次最后的一次数据
     * 
     * @param mechineDeviceId
     *            设备ID
     * @param index
     *            数据的位置
     */
    private void setLastData(String mechineDeviceId, int index) {
        // Runs only for the last map or when the next map starts a segment, so AmDetailReportLast
        // holds the end of the latest finished segment for later starts to chain to.
        if (index == currentReceivedData.size() - 1 || (index < currentReceivedData.size() - 1
                && currentReceivedData.get(index + 1).get(START).equals(1))) {
            AmDetailReportLast = new TBAMAResultBean();
            AmDetailReportLast.setAmaCalories(kcal); // 每段的卡路里
            AmDetailReportLast.setAmaChangeType(ChangeType.STORE);
            long amaLastChangeTime = System.currentTimeMillis() / 1000;
            AmDetailReportLast.setAmaLastChangeTime(amaLastChangeTime);
            AmDetailReportLast.setAmaLat(AppsDeviceParameters.lat); // 上传时的纬度
            AmDetailReportLast.setAmaLon(AppsDeviceParameters.lon); // 上传时的经度

            AmDetailReportLast.setAmaMeasureTime((long) currentReceivedData.get(index).get(TIME)); // 每段的最后时间
            long phoneCreateTime = System.currentTimeMillis() / 1000;
            AmDetailReportLast.setAmaPhoneCreateTime(phoneCreateTime);
            long ts = System.currentTimeMillis();

            // This ID uses the current time in milliseconds plus the step delta, unlike the ID
            // built in add2AmReportList.
            String amaPhoneDataID = mechineDeviceId + ts + step;
            AmDetailReportLast.setAmaPhoneDataID(amaPhoneDataID);
            AmDetailReportLast.setAmaStepLength((int) currentReceivedData.get(index).get(STEP_LENGTH));
            AmDetailReportLast.setAmaSteps(step);
            AmDetailReportLast.setAmaSunCalories((int) currentReceivedData.get(index).get(CALORIESUM));
            AmDetailReportLast.setAmaSunSteps((int) currentReceivedData.get(index).get(STEPSUM));
            AmDetailReportLast.setAmaTimeZone(Method.getTimeZone());
            AmDetailReportLast.setMechineDeviceID(mechineDeviceId); // 设置---此处应传入连接设备的ID
            AmDetailReportLast.setMechineType("AM4");
            AmDetailReportLast.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name); // 设置当前用户名
        }

    }

    /** 删除重复数据(detail数据除外),当次的数据不重复的删除 */
    private void DeleteDataBase() {
        // When detail records exist, stored rows between the first and last new measure times are
        // checked and then updated through AmDataController; the boolean result is not used.
        if (AmDetailReportList != null && AmDetailReportList.size() > 0) {
            long firstMeasureTime = ((TBAMAResultBean) AmDetailReportList.get(0)).getAmaMeasureTime();
            long lastMeasureTime = ((TBAMAResultBean) AmDetailReportList.get(AmDetailReportList.size() - 1)).getAmaMeasureTime();
            if (AmDataController.getNewInstance().isRepeatDatainActivityDetailReport(firstMeasureTime, lastMeasureTime)) {
                @SuppressWarnings("unused")
                boolean result = AmDataController.getNewInstance().isSucessUpdateRepeatDataChangeType(firstMeasureTime, lastMeasureTime);

            }
        }

        // Each stored day report whose phone data ID is in the deduplicated list is deleted before
        // AddDataBase inserts its replacement.
        if (AmDayReportListUnrepeat != null && AmDayReportListUnrepeat.size() > 0) {
            for (int i = 0; i < AmDayReportListUnrepeat.size(); i++) {
                String amalPhoneDataID = ((TBActivityDayReportBean) AmDayReportListUnrepeat.get(i)).getAmalPhoneDataID();
                AmDataController.getNewInstance().deleteRepeatAmDayReportDataByPhoneDataId(amalPhoneDataID);
            }
        }

    }

    /** 插入不重复的数据 */
    private void AddDataBase() {
        // Both lists are written in one call, and only when both are non-empty.
        if (AmDetailReportList != null && AmDetailReportList.size() > 0 && AmDayReportListUnrepeat != null && AmDayReportListUnrepeat.size() > 0) {
            AmDataController.getNewInstance().addDetailReportListDataAndDayReportListData2DB(AmDetailReportList, AmDayReportListUnrepeat);

        }
    }

    /** 获取数据库中的lastCaloriesum,laststp,lastTime */
    private void getLastData(long currentTime) {
        // The query runs from midnight of the start's day up to the start time, so no row from an
        // earlier day becomes the baseline.
        long currentTimeFirst = getStartTimeOfDay(currentTime);

        AMAResultDao mResultDao = new AMAResultDao();
        List<TBAMAResult> tbList = new ArrayList<>();
        tbList = mResultDao.queryAMActivityDetailReportListData(mac, currentTimeFirst, currentTime);

        if (tbList != null && tbList.size() > 0) {
            // The last element of the query result is treated as the newest stored row.
            AmDetailReportLast.setAmaMeasureTime(tbList.get(tbList.size() - 1).getAmaMeasureTime());
            AmDetailReportLast.setAmaSunSteps(tbList.get(tbList.size() - 1).getAmaSunSteps());
            AmDetailReportLast.setAmaSunCalories(tbList.get(tbList.size() - 1).getAmaSunCalories());

        } else {
            // The value -1 in all three fields is the no-data marker that
            // linkFirstDataWithLastDBData tests.
            AmDetailReportLast.setAmaMeasureTime(-1L);
            AmDetailReportLast.setAmaSunSteps(-1);
            AmDetailReportLast.setAmaSunCalories(-1);
        }

    }

    /**
     * 获取每一天的开始时间
     * 
     * @param timeSTemp
     *            当前时间戳
     * @return 当天开始的时间戳
     */
    private long getStartTimeOfDay(long timeSTemp) {

        // Digits and colons in this pattern are literals, so formatting gives the day's date at
        // 00:00:00, and parsing it back gives midnight in seconds. The input is in seconds, hence
        // the multiplication by 1000; a parse failure returns 0.
        java.text.SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
        String timeString = sd.format(new Date(timeSTemp * 1000));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:SS");
        long timetemp = 0L;
        try {
            timetemp = sdf.parse(timeString).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return timetemp;
    }

    /** 判断该时间是否为每一天的开始时间 */
    private boolean isStartOfDay(long currentTime) {
        boolean isStart = false;
        long startTime = getStartTimeOfDay(currentTime);
        // True only exactly 59 seconds after midnight, as in 00:00:59; every other second of the
        // day gives false.
        if (startTime + 59 == currentTime) {
            isStart = true;
        }
        return isStart;
    }

    /** 根据PhoneDataId去数据库中查找对应note */
    private String getNoteFromDataBase(String amalPhoneDataID) {
        AmDataController mController = AmDataController.getNewInstance();
        // Returns the note stored for that ID, or null when there is none.
        String note = mController.queryAmDayReportLastListData(amalPhoneDataID);
        if (note == null) {
            return null;
        }
        return note;
    }

}
