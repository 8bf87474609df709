/*
 * Turns a batch of AM3S activity records into five-minute detail rows and per-day summary rows,
 * then stores them. ReceiveActivityData drives the work. parseReceivedData flattens each section
 * into maps in currentReceivedData. A loop then aligns each entry's time and derives step and
 * calorie increments by comparing cumulative totals with either the previous entry or
 * AmDetailReportLast, and queues detail beans through add2AmReportList. The shared fields step,
 * kcal and isRepeat carry results between helpers, so the helpers must run in the loop's order;
 * afterwards day rows are filtered, stored overlaps are handled and new rows are written.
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
 * Per-batch state lives in fields: the lists below are created once per instance and nothing in
 * this class empties them, so a second call to ReceiveActivityData on the same instance also sees
 * entries from the first.
 */
public class ActivityDataParsingAm3s {
    private String TAG = "ActivityDataParsingAm3s";
    /**
     * Raw sections as delivered; the previous list is kept when a null list is passed.
     */
    private List<AmSportData.ActivityBean> currentReceivedDataList;// 当前接收到的数据
    /**
     * Flattened entries, one map per five-minute slot, keyed by START, TIME, STEP_LENGTH, STEPSUM
     * and CALORIESUM; helpers address entries by index, and two helpers insert entries while the
     * main loop is running.
     */
    private ArrayList<HashMap<String, Object>> currentReceivedData = new ArrayList<HashMap<String, Object>>();
    /**
     * step and kcal hold the increment for the entry being processed; the link and set helpers
     * write them, and add2AmReportList and setLastData read them.
     */
    private int step;// 实现插值算法后走路当前步数
    private float kcal;// 实现插值算法后卡路里当前的数值
    private String mac;// AM的mac地址
    /**
     * Only ever passed as an argument to add2AmReportList, which replaces the value it receives.
     */
    private TBAMAResultBean AmDetailReport;// 当前活动detail数据
    /**
     * Baseline for comparisons: getLastData fills it from the database for the batch's first
     * group, then setLastData replaces it with the last entry of each processed group. A measure
     * time of -1 means the day has no stored record.
     */
    private TBAMAResultBean AmDetailReportLast = new TBAMAResultBean();// 最后一笔活动detail数据
    private ArrayList<Object> AmDetailReportList = new ArrayList<Object>();// 当前活动detail数据集合
    private TBActivityDayReportBean AmDayReport;// 当前活动day数据
    private ArrayList<Object> AmDayReportList = new ArrayList<Object>();// 当前活动day数据集合
    private ArrayList<Object> AmDayReportListUnrepeat = new ArrayList<Object>();// 不重复的活动day数据集合
    private String userNum = "";
    /**
     * Daily base calories added to each day row's total.
     */
    float bmr = 0.0f;
    private boolean steps4Byte;

    /**
     * Carries across loop iterations: once a group's first entry is not newer than the baseline,
     * each following entry of that group is rechecked until one is newer.
     */
    private boolean isRepeat = false;// 标记接收到的数据是否存在重复的情况
    private static final String START = "start";// 收到数据第一组存储的key
    private static final String TIME = "time";// 时间
    private static final String STEP_LENGTH = "step.length";// 步长
    private static final String STEPSUM = "stepsum";// 总步数
    private static final String CALORIESUM = "caloriesum";// 总卡路里

    /**
     * The context is not used.
     */
    public ActivityDataParsingAm3s(Context context) {
    }

    /**
     * Processes one batch for the device with this mac; it returns before any parsing when the
     * user id is empty or zero, so nothing is stored then.
     */
    public void ReceiveActivityData(List<AmSportData.ActivityBean> currentReceivedDataList, final Context context, final String mac) {
        this.mac = mac;
        userNum = SettingsUtils.getUserID();// 获取用户的ID
        if (TextUtils.isEmpty(userNum) || Integer.valueOf(userNum) == 0) {
            return;
        }
        // With a null argument the previously received list is parsed again.
        if (currentReceivedDataList != null) {
            this.currentReceivedDataList = currentReceivedDataList;
        }
        parseReceivedData();

        // 优先使用DCI，否则使用bmr值
        int dci = Method.getDCI();
        // DCI is used when positive; otherwise BMR.
        if (dci > 0) {
            bmr = dci;
        } else {
            bmr = Method.getBMR();
        }

        if (currentReceivedData != null) {
            for (int i = 0; i < currentReceivedData.size(); i++) {
                // 如果start等于1是当前组第一笔
                if (currentReceivedData.get(i).get(START).equals(1)) {
                    // A START of 1 marks the first entry of a device section. Only the batch's
                    // very first entry fetches a database baseline; later groups compare with the
                    // previous group's last entry as recorded by setLastData.
                    if (i == 0) {// i==0代表当前第一笔数据
                        parseCurrentTime(i);
                        getLastData((Long) currentReceivedData.get(i).get(TIME));// 获取最后一笔活动detail数据
                        linkFirstDataWithLastDBData(i);
                    } else {
                        // 上一组数据结束，根据其最后一笔生成day数据
                        add2AmDayReportList();
                        // A new group begins, so a day row for the detail rows collected so far is
                        // queued first.
                        parseCurrentTime(i);
                        isRepeatWithLastData(i);// 判断是否与最后一笔数据重复
                        // Linking happens only when this group starts after the baseline;
                        // otherwise its entries go through the repeat branch below.
                        if (!isRepeat)
                            linkDataWithLastDBData(i);// 解析跟数据库内容相接的第一笔数据
                    }

                } else {
                    // In a non-repeating group the time is rebuilt as the previous entry plus five
                    // minutes, and the increment comes from the previous entry's totals.
                    if (!isRepeat) {
                        parseCurrentTimeWithLastData(i);
                        proMustFirstData(i);// 解析必定不相接的第一笔数据
                    } else {
                        // While repeating, each entry's own aligned time is compared with the
                        // baseline; the first newer entry gets an increment against the baseline
                        // totals and clears isRepeat for the rest of the group.
                        parseCurrentTime(i);
                        isRepeatWithLastData(i);
                        if (!isRepeat) {// 解析正常的数据
                            setNormalStepAndCal(i);
                        }
                    }
                }
            }
        }

        // 最后根据最后一笔数据更新DAY表数据
        add2AmDayReportList();
        // 对day数据进行筛选判断
        isRepeatDayReport();
        // 删除原有的数据库detail和day表重复的数据
        DeleteDataBase();
        // 添加数据到数据库
        AddDataBase();

        minDataTestMethod();
    }

    /**
     * 测试插值算法数据是否正确接口
     */
    private void minDataTestMethod() {
        for (int i = 0; i < AmDetailReportList.size(); i++) {
            ((TBAMAResultBean) AmDetailReportList.get(i)).getAmaSunCalories();
            ((TBAMAResultBean) AmDetailReportList.get(i)).getAmaSunSteps();
        }
    }

    /**
     * 解析收到的每组数据
     */
    private void parseReceivedData() {
        // 遍历currentReceivedDataList集合解析每组数据
        if (currentReceivedDataList != null) {
            // Sections are appended in list order, so currentReceivedData keeps that order across
            // sections.
            for (AmSportData.ActivityBean currentActivityData : currentReceivedDataList) {
                praseEachDataSection(currentActivityData);
            }
        }
    }

    /**
     * 解析每组数据中的每笔数据
     *
     * @param currentActivityData
     */
    private void praseEachDataSection(AmSportData.ActivityBean currentActivityData) {
        int stepsize;
        // Sections that are null or have no entries add nothing.
        if (currentActivityData != null && currentActivityData.getActivity_each_data().size() > 0) {
            // Every slot time in the section is derived from the first entry's time string, not
            // from each entry's own time.
            long applyTime=PublicMethod.String2TS(currentActivityData.getActivity_each_data().get(0).getTime());
            long lastTimeStamp = applyTime;
            for (int i = 0; i < currentActivityData.getActivity_each_data().size(); i++) {
                AmSportData.ActivityBean.ActivityEachDataBean activityEachDataBean = currentActivityData.getActivity_each_data().get(i);
                long currentTimeStamp = applyTime;
                stepsize = activityEachDataBean.getStepsize();
                // A non-positive first timestamp leaves the whole section out.
                if (lastTimeStamp > 0) {// 如果时间戳有效，则进行解析
                    HashMap<String, Object> current = new HashMap<String, Object>();
                    if (i == 0) {// 如果该笔数据是第一笔则将start设置为1，否则为0
                        current.put(START, 1);
                        currentTimeStamp = applyTime;// 将第一笔数据的时间戳保存
                    } else {
                        // Slots are spaced five minutes apart: with a first time T, the second
                        // entry gets T+300, the third T+600, and so on.
                        currentTimeStamp = lastTimeStamp + 5 * 60;
                        current.put(START, 0);
                    }
                    current.put(TIME, currentTimeStamp);
                    current.put(STEP_LENGTH, stepsize);
                    current.put(STEPSUM, activityEachDataBean.getStep());
                    current.put(CALORIESUM, activityEachDataBean.getCalorie());
                    // 如果start为1直接添加，如果start为0一定不是第一笔，只需要考虑重复问题
                    if (((Integer) current.get(START)).intValue() == 1) {
                        currentReceivedData.add(current);
                    } else if (((Integer) current.get(START)).intValue() == 0) {// 实际时间晚于上一笔时间才添加，避免重复数据
                        // An entry is kept only when its own time is later than the previous slot;
                        // lastTimeStamp still advances when it is dropped, so the next entry keeps
                        // its five-minute position.
                        if (PublicMethod.String2TS(activityEachDataBean.getTime())>lastTimeStamp) {
                            currentReceivedData.add(current);
                        }

                    }
                    lastTimeStamp = currentTimeStamp;// 将该笔数据的时间戳保存，用于下次解析

                }
            }

        }

    }

    /**
     * 将时间设置为最接近的5的倍数的分钟数，再提前五分钟
     *
     * @param i
     *          代表当前解析的是哪组数据中的哪笔数据
     */
    private void parseCurrentTime(int i) {
        // Date's getters and setters work in the default time zone, so alignment is on local clock
        // minutes; seconds are left as they are.
        Date tm = TS2Date((Long) currentReceivedData.get(i).get(TIME));
        int hours = tm.getHours();
        int minutes = tm.getMinutes();
        // Rounds to the nearest multiple of five: 10:13 becomes 10:15, 10:12 becomes 10:10 and
        // 10:58 rounds to 60 minutes.
        int dif = minutes % 5;
        if (dif != 0) {
            if (dif > 2) {
                minutes = minutes + (5 - dif);
            } else if (dif <= 2) {
                minutes = minutes - dif;
            }
        }
        // Then steps back five minutes, so 10:13 ends as 10:10, 10:12 as 10:05 and 10:58 as 10:55.
        // At 00:00 nothing changes; at 09:00 the hour is borrowed, giving 08:55.
        if (minutes > 0) {
            minutes = minutes - 5;
        } else if (minutes == 0 && hours > 0) {
            minutes = minutes + 60;
            minutes = minutes - 5;
            hours = hours - 1;
        }

        tm.setHours(hours);
        tm.setMinutes(minutes);
        currentReceivedData.get(i).put(TIME, Date2TS(tm));
    }

    /**
     * 将时间设置为前一笔数据时间之后五分钟
     *
     * @param i
     *          代表当前解析的是哪组数据中的哪笔数据
     */
    private void parseCurrentTimeWithLastData(int i) {
        // Requires i > 0, and the previous entry's time must already be final, which the in-order
        // main loop ensures.
        long lastTime = (Long) (currentReceivedData.get(i - 1).get(TIME));// 前一笔数据的时间
        long time = lastTime + 5 * 60;
        currentReceivedData.get(i).put(TIME, time);
    }

    /**
     * 将时间戳转化为Date类型
     *
     * @param ts
     *          需要转换的时间戳
     * @return 转换所得到的Date类型，解析失败时为null
     */
    private Date TS2Date(long ts) {

        String applyTime = null;
        // Round trip through PublicMethod's string form; on a parse failure the result is null.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date TS2Date = null;
        applyTime = PublicMethod.TS2String(ts);
        try {
            TS2Date = fmt.parse(applyTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return TS2Date;
    }

    /**
     * 将Date类型转化为时间戳
     *
     * @param tm
     *          需要转换的Date类型
     * @return 转换后的时间戳，tm为null时为0
     */
    private long Date2TS(Date tm) {
        long Date2TS = 0;
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (tm != null)
            Date2TS = PublicMethod.String2TS(fmt.format(tm));
        return Date2TS;
    }

    /**
     * 将跟数据库内容相接的第一笔数据添加到list集合中去
     *
     * @param i
     *          代表当前解析的是哪组数据中的哪笔数据
     */
    private void linkFirstDataWithLastDBData(int i) {
        int sumStepDB = 0;
        int sumCalDB = 0;
        // Baseline totals come from getLastData, which must run first; they are -1 when the day
        // has no stored record.
        sumStepDB = AmDetailReportLast.getAmaSunSteps();
        sumCalDB = AmDetailReportLast.getAmaSunCalories();
        HashMap<String, Object> current = currentReceivedData.get(i);
        int sumStep = (Integer) current.get(STEPSUM);
        int sumCal = (Integer) current.get(CALORIESUM);

        long timeLast = AmDetailReportLast.getAmaMeasureTime();

        // Without a stored record the entry's cumulative totals become the increment, unless they
        // exceed 1000 steps, in which case both are zeroed.
        if (timeLast == -1) {// 如果最后一笔数据库内data数据measure time为-1说明没有保存,则mac对应的数据都为第一次且都为有效数据
            if (sumStep > 1000) {// 若步数大于1000认为此笔数据无效
                kcal = 0;
                step = 0;
            } else {
                kcal = sumCal;
                step = sumStep;
            }
        } else {
            long timeCurrent = (Long) current.get(TIME);
            long interval = timeCurrent - timeLast;
            // A gap of exactly 600 seconds means one five-minute slot lies between the stored
            // record and this entry.
            if (interval == (long) 5 * 60 * 2) {
                boolean isLast = isStartOfDay(timeCurrent);
                // At 00:00:59 the entry starts a new day: a copy of the stored record's totals is
                // inserted at index i, stamped five minutes earlier, with a zero increment. The
                // original entry moves to i+1 and is handled by the next loop iteration as a group
                // start.
                if (isLast) {// 当前数据为该笔数据所在日的第一笔，在其前五分钟补一笔数据库最后一笔的数据
                    step = 0;
                    kcal = 0;
                    HashMap<String, Object> col = new HashMap<String, Object>();
                    col.put(START, 1);
                    col.put(TIME, timeCurrent - 60 * 5);
                    col.put(STEP_LENGTH, AmDetailReportLast.getAmaStepLength());
                    col.put(STEPSUM, AmDetailReportLast.getAmaSunSteps());
                    col.put(CALORIESUM, AmDetailReportLast.getAmaSunCalories());
                    currentReceivedData.add(i, col);
                } else {
                    // Otherwise the entry is pulled back one slot to sit right after the stored
                    // record, and the increment is the difference of cumulative totals; for
                    // example 1200 stored steps and 1350 now give 150.
                    current.put(TIME, timeCurrent - 60 * 5);
                    step = sumStep - sumStepDB;
                    kcal = sumCal - sumCalDB;
                }
            } else if (interval == 0) {
                // A gap of 0 means the entry has the same slot as the stored record. If the next
                // slot is 00:00:59, the following entry is marked as a group start, and this entry
                // produces neither a detail row nor a baseline update.
                long timeNext = timeCurrent + 5 * 60;
                if (isStartOfDay(timeNext)) {// 当前数据的这笔数据为这笔数据所在日的最后一笔，
                    i = i + 1;
                    if (i < currentReceivedData.size()) {
                        currentReceivedData.get(i).put(START, 1);
                    }
                    return;
                } else {
                    // Otherwise the entry moves forward one slot and takes the difference from the
                    // stored totals.
                    current.put(TIME, timeNext);
                    step = sumStep - sumStepDB;
                    kcal = sumCal - sumCalDB;
                }
            } else {
                // For any other gap the differences are clamped at 0, so a counter that went down
                // yields a zero increment.
                step = sumStep - sumStepDB;
                kcal = sumCal - sumCalDB;
                if (step < 0) {// 若步数小于0则认为这一组数据无效
                    step = 0;
                }
                if (kcal < 0) {// 若卡路里小于0则认为这一组数据无效
                    kcal = 0;
                }
            }
        }

        // The detail row reads entry i, which after an insertion is the inserted copy.
        add2AmReportList(AmDetailReport, mac, i);// 将detial数据添加到list等待写入数据库
        setLastData(mac, i);

    }

    /**
     * 将跟数据库内容相接的第一笔数据添加到list集合中去
     *
     * @param i
     *          代表当前解析的是哪组数据中的哪笔数据
     */
    private void linkDataWithLastDBData(int i) {
        long timeDB = 0;
        // Here the baseline is the previous group's last entry from setLastData, or the database
        // record when no group has updated it yet.
        timeDB = AmDetailReportLast.getAmaMeasureTime();
        long time = (Long) (currentReceivedData.get(i).get(TIME));
        long interval = time - timeDB;
        boolean isStartOfDay = false;
        isStartOfDay = isStartOfDay(time);
        // Same day-boundary insertion as in linkFirstDataWithLastDBData: a zero-increment copy of
        // the baseline is placed one slot before this entry, which then moves to i+1.
        if (interval == (long) 5 * 60 * 2 && isStartOfDay) {// 如果当前数据与最后一笔数据相差十分钟且与上一笔数据不在同一天
            step = 0;
            kcal = 0;
            HashMap<String, Object> col = new HashMap<String, Object>();
            col.put(START, 1);
            col.put(TIME, time - 60 * 5);
            col.put(STEP_LENGTH, AmDetailReportLast.getAmaStepLength());
            col.put(STEPSUM, AmDetailReportLast.getAmaSunSteps());
            col.put(CALORIESUM, AmDetailReportLast.getAmaSunCalories());
            currentReceivedData.add(i, col);
        } else {
            if (interval == (long) 5 * 60 * 2) {// 若当前数据与最后一笔间隔为10分钟则将其时间设置为与最后一笔连续时间
                currentReceivedData.get(i).put(TIME, time - 60 * 5);
            }
            int sumStepDB = 0;
            int sumCalDB = 0;
            sumStepDB = AmDetailReportLast.getAmaSunSteps();
            sumCalDB = AmDetailReportLast.getAmaSunCalories();
            int sumStep = (Integer) (currentReceivedData.get(i).get(STEPSUM));
            // sumCal already holds the calorie difference, while sumStep is still the raw total.
            int sumCal = (Integer) (currentReceivedData.get(i).get(CALORIESUM)) - sumCalDB;

            // When either difference is negative, checkSumstepAndSumcal takes the raw totals as
            // the increment if steps lie between 0 and 1000; otherwise both become zero.
            if (sumCal < 0 || sumStep - sumStepDB < 0) {
                if (!checkSumstepAndSumcal(i)) {// 总步数无效时步数和卡路里记为0
                    kcal = 0;
                    step = 0;
                }
            } else {
                kcal = sumCal;
                step = sumStep - sumStepDB;
            }
        }

        // A detail row is added even when the increment was zeroed.
        add2AmReportList(AmDetailReport, mac, i);// 将detial数据添加到list等待写入数据库
        setLastData(mac, i);
    }

    /**
     * 将必定不连续的第一数据添加到list集合中
     *
     * @param i
     *          代表当前解析的是哪组数据中的哪笔数据
     */
    private void proMustFirstData(int i) {
        // Requires i > 0: differences are taken against the previous entry, so totals of 300 and
        // then 340 steps give 40.
        int sumStepLast = (Integer) currentReceivedData.get(i - 1).get(STEPSUM);
        int sumCalLast = (Integer) currentReceivedData.get(i - 1).get(CALORIESUM);
        int sumStep = (Integer) (currentReceivedData.get(i).get(STEPSUM));
        int sumCal = (Integer) (currentReceivedData.get(i).get(CALORIESUM));
        kcal = (sumCal - sumCalLast);
        step = (sumStep - sumStepLast);
        // A negative difference skips the detail row, but setLastData still records this entry
        // when it ends the group.
        if (kcal < 0 || step < 0) {
            // 差值为负的数据不添加
        } else {// 差值均不为负时才添加
            add2AmReportList(AmDetailReport, mac, i);// 将detial数据添加到list等待写入数据库
        }
        setLastData(mac, i);
    }

    /**
     * 判断当前数据的sumStep是否有效，有效时以其sumStep和sumCal作为当前步数和卡路里
     *
     * @param i
     *          代表当前解析的是哪组数据中的哪笔数据
     * @return
     */
    private boolean checkSumstepAndSumcal(int i) {
        boolean isValid = true;
        int sumStep = (Integer) currentReceivedData.get(i).get(STEPSUM);
        int sumCal = (Integer) currentReceivedData.get(i).get(CALORIESUM);
        // Only a valid total overwrites step and kcal; when it is invalid, the caller zeros them.
        if (sumStep < 0 || sumStep > 1000) {// 步数小于0或超过1000视为无效
            isValid = false;
        } else {
            kcal = sumCal;
            step = sumStep;
        }

        return isValid;
    }

    /**
     * 将正常的数据添加到list集合中
     *
     * @param i
     *          代表当前解析的是哪组数据中的哪笔数据
     */
    private void setNormalStepAndCal(int i) {
        int sumStepLast = 0;
        int sumCalLast = 0;
        // The differences are against the baseline that made the group repeat, so skipped repeated
        // entries add nothing.
        sumStepLast = AmDetailReportLast.getAmaSunSteps();
        sumCalLast = AmDetailReportLast.getAmaSunCalories();
        int sumStep = (Integer) (currentReceivedData.get(i).get(STEPSUM));
        int sumCal = (Integer) (currentReceivedData.get(i).get(CALORIESUM));
        kcal = sumCal - sumCalLast;
        step = sumStep - sumStepLast;
        if (kcal < 0 || step < 0) {
            // 差值为负的数据不添加
        } else {// 差值均不为负时才添加
            add2AmReportList(AmDetailReport, mac, i);// 将detial数据添加到list等待写入数据库
        }
        setLastData(mac, i);
    }

    /**
     * 解析时间数据
     *
     * @param hexData
     * @return
     */
    private long simpleParseTime(byte[] hexData) {
        // Reads year, month and day from bytes 0 to 2, and hour and minute from bytes 6 and 7, as
        // unsigned values; bytes 3 to 5 are not read, and arrays shorter than 8 give -1.
        long timeStamp = -1;

        if (hexData.length >= 8) {
            int year = hexData[0] & 0x00FF;
            int month = hexData[1] & 0x00FF;
            int day = hexData[2] & 0x00FF;
            int hour = hexData[6] & 0x00FF;
            int minute = hexData[7] & 0x00FF;
            timeStamp = int2Long(year, month, day, hour, minute);

        }
        return timeStamp;
    }

    /**
     * int转long
     *
     * @param year
     * @param month
     * @param day
     * @param hour
     * @param minute
     * @return
     */
    private long int2Long(int year, int month, int day, int hour, int minute) {
        long timeStamp;
        // The year byte is prefixed with "20", the other fields are padded to two digits (month 3
        // gives "03") and seconds are fixed at 59, the same second that isStartOfDay tests for.
        String y = "20" + String.valueOf(year);
        String m = month + "";
        if (Integer.parseInt(m) < 10) {
            m = "0" + m;
        }
        String d = day + "";
        if (Integer.parseInt(d) < 10) {
            d = "0" + d;
        }
        String hh = hour + "";
        if (Integer.parseInt(hh) < 10) {
            hh = "0" + hh;
        }
        String mm = minute + "";
        if (Integer.parseInt(mm) < 10) {
            mm = "0" + mm;
        }
        String timeFtt = y + "-" + m + "-" + d + " " + hh + ":" + mm + ":59";
        timeStamp = PublicMethod.String2TS(timeFtt);

        return timeStamp;
    }

    /**
     * 判断当前数据是否不晚于最后一笔数据
     *
     * @param i
     *          代表当前解析的是哪组数据中的哪笔数据
     */
    private void isRepeatWithLastData(int i) {
        long time = 0;
        long timeDB = 0;
        // Equal times count as repeats, so an entry in the same slot as the baseline is not linked
        // again.
        timeDB = AmDetailReportLast.getAmaMeasureTime();
        time = (Long) (currentReceivedData.get(i).get(TIME));

        if (time <= timeDB)// 这笔数据比最后一笔数据的时间相同或更早，判定此笔数据重复
            isRepeat = true;
        else
            isRepeat = false;
    }

    /**
     * 在day数据进行筛选前,将detail数据添加到list等待写入数据库
     *
     * @param amb
     *          当前解析的detial数据
     * @param id
     *          mac地址
     * @param i
     *          代表当前解析的是哪组数据中的哪笔数据
     */
    private void add2AmReportList(TBAMAResultBean amb, String id, int i) {

        // The argument is replaced by a new bean, so the caller's value is never read and only the
        // list keeps the result.
        amb = new TBAMAResultBean();
        amb.setAmaCalories(kcal);
        amb.setAmaChangeType(ChangeType.STORE);
        amb.setAmaLastChangeTime(System.currentTimeMillis() / 1000);
        amb.setAmaLat(AppsDeviceParameters.lat);
        amb.setAmaLon(AppsDeviceParameters.lon);
        amb.setAmaMeasureTime((Long) currentReceivedData.get(i).get(TIME));
        amb.setAmaPhoneCreateTime(System.currentTimeMillis() / 1000);
        // The phone data id is the mac followed by the slot time and cumulative steps.
        amb.setAmaPhoneDataID(id + (Long) currentReceivedData.get(i).get(TIME)
                + (Integer) currentReceivedData.get(i).get(STEPSUM));
        amb.setAmaStepLength((Integer) currentReceivedData.get(i).get(STEP_LENGTH));
        amb.setAmaSteps(step);
        // The sum fields hold the device's cumulative totals, while steps and calories hold the
        // derived increment.
        amb.setAmaSunCalories((Integer) currentReceivedData.get(i).get(CALORIESUM));
        amb.setAmaSunSteps((Integer) currentReceivedData.get(i).get(STEPSUM));
        amb.setAmaTimeZone(Method.getTimeZone());
        amb.setMechineDeviceID(id);
        amb.setMechineType("AM3S");
        amb.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
        AmDetailReportList.add(amb);
    }

    /**
     * 在day数据进行筛选前,根据最后一笔detail数据将day数据添加到list等待写入数据库
     */
    private void add2AmDayReportList() {
        // Does nothing until a detail row exists. The list accumulates across groups, so each call
        // summarises the latest detail row so far.
        if (AmDetailReportList.size() > 0) {
            AmDayReport = new TBActivityDayReportBean();
            // Total calories are bmr plus the cumulative step calories; a bmr of 1500 and 230 step
            // calories give 1730.
            AmDayReport.setAmalCalories((float) (bmr + (float) ((TBAMAResultBean) AmDetailReportList
                    .get(AmDetailReportList.size() - 1)).getAmaSunCalories()));
            AmDayReport.setAmalStepCalories(
                    ((TBAMAResultBean) AmDetailReportList.get(AmDetailReportList.size() - 1)).getAmaSunCalories());
            AmDayReport.setAmalCurrentBMR((int) bmr);
            AmDayReport.setAmalChangeType(ChangeType.STORE);
            AmDayReport.setAmalCity(Locale.getDefault().getCountry());
            AmDayReport.setAmalComment("");
            AmDayReport.setAmalLastChangeTime(System.currentTimeMillis() / 1000);
            AmDayReport.setAmalLat(AppsDeviceParameters.lat);
            AmDayReport.setAmalLon(AppsDeviceParameters.lon);
            AmDayReport.setAmalMeasureTime(
                    ((TBAMAResultBean) AmDetailReportList.get(AmDetailReportList.size() - 1)).getAmaMeasureTime());
            AmDayReport.setAmalMechineDeviceID(mac);
            AmDayReport.setAmalMechineType("AM3S");
            AmDayReport.setAmalPlanCalories(0);
            AmDayReport.setAmalPlanSteps(AppsDeviceParameters.ActivePlan);
            AmDayReport.setAmalStepLength(
                    ((TBAMAResultBean) AmDetailReportList.get(AmDetailReportList.size() - 1)).getAmaStepLength());
            AmDayReport.setAmalSteps(
                    ((TBAMAResultBean) AmDetailReportList.get(AmDetailReportList.size() - 1)).getAmaSunSteps());
            AmDayReport.setAmalTimeZone(Method.getTimeZone());
            AmDayReport.setAmalWeather(AppsDeviceParameters.code);
            AmDayReport.setAmalHumidity(AppsDeviceParameters.humidity);
            AmDayReport.setAmalTemp(AppsDeviceParameters.temp);
            AmDayReport.setAmalVisibility(AppsDeviceParameters.pressure);
            AmDayReport.setAmalCommentPic("");
            AmDayReport.setAmalCommentTS(System.currentTimeMillis() / 1000);
            AmDayReport.setAmalActivity(0);
            AmDayReport.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
            AmDayReport.setAmalMood(0);
            AmDayReport.setAmalComLocation((float) 50.0);
            AmDayReport.setAmalPhoneCreateTime(System.currentTimeMillis() / 1000);

            String Tmpstr = PublicMethod
                    .TS2String(((TBAMAResultBean) AmDetailReportList.get(AmDetailReportList.size() - 1)).getAmaMeasureTime());
            // Only the date part of the last row's time is used, so every day row of one calendar
            // day gets the same id: userNum followed by that date.
            String AmalPhoneDataID = Tmpstr.split(" ")[0];

            Locale locale = Locale.getDefault();
            String language = locale.getLanguage();
            // For Arabic locales the date string is passed through Method.getNormalTime first.
            if (language.equals("ar")) {
                AmalPhoneDataID = Method.getNormalTime(AmalPhoneDataID);
            }

            AmDayReport.setAmalPhoneDataID(userNum + AmalPhoneDataID);
            // A note already stored under the same id is copied into the new row.
            if (getNoteFromDataBase(userNum + AmalPhoneDataID) != null)
                AmDayReport.setAmalComment(getNoteFromDataBase(userNum + AmalPhoneDataID));
            AmDayReportList.add(AmDayReport);
        }

    }

    /**
     * 在将数据添加到数据库前处理所有day型数据剔除重复数据
     */
    private void isRepeatDayReport() {
        // PublicMethod.isRepeat_Activity does the filtering; its result is what the delete and add
        // steps use.
        AmDayReportListUnrepeat = PublicMethod.isRepeat_Activity(AmDayReportList);

    }

    /**
     * 存储当前数据中每组的最后一笔
     *
     * @param id
     *          mac地址
     * @param i
     *          代表当前解析的是哪组数据中的哪笔数据
     */
    private void setLastData(String id, int i) {
        // Only the batch's last entry, or an entry right before a group start, updates the
        // baseline that the next group's linking and repeat checks compare against.
        if (i == currentReceivedData.size() - 1
                || (i < currentReceivedData.size() - 1 && currentReceivedData.get(i + 1).get(START).equals(1))) {
            AmDetailReportLast = new TBAMAResultBean();
            AmDetailReportLast.setAmaCalories(kcal);
            AmDetailReportLast.setAmaChangeType(ChangeType.STORE);
            AmDetailReportLast.setAmaLastChangeTime(System.currentTimeMillis() / 1000);
            AmDetailReportLast.setAmaLat(AppsDeviceParameters.lat);
            AmDetailReportLast.setAmaLon(AppsDeviceParameters.lon);
            AmDetailReportLast.setAmaMeasureTime((Long) (currentReceivedData.get(i).get(TIME)));
            AmDetailReportLast.setAmaPhoneCreateTime(System.currentTimeMillis() / 1000);
            // Unlike detail rows, this id is built from the current time in milliseconds and the
            // increment.
            AmDetailReportLast.setAmaPhoneDataID(id + String.valueOf(System.currentTimeMillis()) + String.valueOf(step));
            AmDetailReportLast.setAmaStepLength((Integer) (currentReceivedData.get(i).get(STEP_LENGTH)));
            AmDetailReportLast.setAmaSteps(step);
            AmDetailReportLast.setAmaSunCalories((Integer) (currentReceivedData.get(i).get(CALORIESUM)));
            AmDetailReportLast.setAmaSunSteps((Integer) (currentReceivedData.get(i).get(STEPSUM)));
            AmDetailReportLast.setAmaTimeZone(Method.getTimeZone());
            AmDetailReportLast.setMechineDeviceID(id);
            AmDetailReportLast.setMechineType("AM3S");
            AmDetailReportLast.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
        }

    }


    /**
     * 功能:处理原有的数据库detial表重复数据并删除day表的重复数据
     */
    private void DeleteDataBase() {

        long startTime;
        long endTime;
        if (AmDetailReportList != null && AmDetailReportList.size() > 0) {
            // Stored detail rows between the first and last queued times get their change type
            // updated when the controller reports overlaps, and matching day rows are deleted by
            // id; this runs before AddDataBase, so the old rows are handled before the new ones
            // are written.
            startTime = ((TBAMAResultBean) AmDetailReportList.get(0)).getAmaMeasureTime();
            endTime = ((TBAMAResultBean) AmDetailReportList.get(AmDetailReportList.size() - 1)).getAmaMeasureTime();
            if (AmDataController.getNewInstance().isRepeatDatainActivityDetailReport(startTime, endTime)) {
                AmDataController.getNewInstance().isSucessUpdateRepeatDataChangeType(startTime, endTime);
            }
        }

        if (AmDayReportListUnrepeat != null && AmDayReportListUnrepeat.size() > 0) {
            for (int i = 0; i < AmDayReportListUnrepeat.size(); i++) {
                String amalPhoneDataID = ((TBActivityDayReportBean) AmDayReportListUnrepeat.get(i)).getAmalPhoneDataID();
                AmDataController.getNewInstance().deleteRepeatAmDayReportDataByPhoneDataId(amalPhoneDataID);
            }
        }
    }

    /**
     * 功能:将detail和day数据添加到数据库
     */
    private void AddDataBase() {
        // 将detail和Day的数据添加到数据库
        if (AmDetailReportList != null && AmDetailReportList.size() > 0) {
            // Rows are written only when both lists are non-empty, in a single controller call.
            if (AmDayReportListUnrepeat != null && AmDayReportListUnrepeat.size() > 0) {
                AmDataController.getNewInstance().addDetailReportListDataAndDayReportListData2DB(AmDetailReportList,
                        AmDayReportListUnrepeat);
            }
        }

    }

    /**
     * 获取数据库中当天截止到measurTime的最后一笔数据
     *
     * @param measurTime
     */
    private void getLastData(long measurTime) {// 获取最后一笔活动detail数据
        long startTime;// 开始时间戳
        long endTime;// 结束时间戳
        // Queries this mac's detail rows from local midnight up to measurTime and copies time and
        // totals from the last row of the result.
        endTime = measurTime;
        startTime = getStartTimeOfDay(measurTime);
        AMAResultDao amaResultDao = new AMAResultDao();
        List<TBAMAResult> lastDataList = amaResultDao.queryAMActivityDetailReportListData(mac, startTime, endTime);

        if (lastDataList != null && lastDataList.size() > 0) {
            AmDetailReportLast.setAmaMeasureTime(lastDataList.get(lastDataList.size() - 1).getAmaMeasureTime());
            AmDetailReportLast.setAmaSunSteps(lastDataList.get(lastDataList.size() - 1).getAmaSunSteps());
            AmDetailReportLast.setAmaSunCalories(lastDataList.get(lastDataList.size() - 1).getAmaSunCalories());
        } else {
            // -1 in all three fields marks the absence of a stored record;
            // linkFirstDataWithLastDBData checks the measure time for it.
            AmDetailReportLast.setAmaMeasureTime(-1);
            AmDetailReportLast.setAmaSunSteps(-1);
            AmDetailReportLast.setAmaSunCalories(-1);
        }
    }

    /**
     * 根据当前时间戳获得当天零点时间戳
     *
     * @param ts
     *          时间戳
     * @return
     */
    private long getStartTimeOfDay(long ts) {
        // ts is in seconds. Formatting with a literal 00:00:00 and parsing back gives local
        // midnight in seconds; on a parse failure the result is 0.
        Date tmDate = new Date(ts * 1000);
        SimpleDateFormat fmtDate = new SimpleDateFormat("yyyy-MM-dd 00:00:00");

        String t = fmtDate.format(tmDate);
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:SS");

        Date tm;
        long ToDayStartTime = 0;
        try {
            tm = fmt.parse(t);
            if (null != tm) {
                ToDayStartTime = tm.getTime() / 1000;
            }
        } catch (ParseException e) {

            e.printStackTrace();
        }
        return ToDayStartTime;
    }

    /**
     * 判断时间戳是否为当天零点后第59秒
     *
     * @param time
     *          当前时间戳
     * @return
     */
    private boolean isStartOfDay(long time) {

        boolean isStart = false;
        long newTime = getStartTimeOfDay(time);
        // True only at exactly midnight plus 59 seconds; 00:05:59 or 00:00:00 give false.
        if (newTime + 59 == time) {
            isStart = true;
        } else {
            isStart = false;
        }

        return isStart;
    }

    /**
     * 读取数据库NOTE内容
     *
     * @param DeviceId
     *          day数据的PhoneDataID
     * @return
     */
    private String getNoteFromDataBase(String DeviceId) {
        String result = null;
        String Note = null;
        // Returns the controller's stored note for this id, or null when there is none.
        Note = AmDataController.getNewInstance().queryAmDayReportLastListData(DeviceId);
        if (Note == null) {
            result = null;
        } else {
            result = Note;
        }
        return result;
    }
}
