/*
 * Turns a list of raw device sleep records into 5-minute sleep-level rows and per-period summary
 * rows, then writes both to the local database. ReceiveAMSData runs each record through
 * parseStartTimeAndEndTime and parseData and drops any record that does not pass the duplicate
 * check against the last stored slot. When the gap to the previous period is under an hour, it
 * stitches the record on by inserting filler slots. It then recomputes the period counters with
 * checkSleepInfo and appends a period row. After all records, period rows are deduplicated,
 * matching stored rows are removed or marked, and the new rows are inserted. All working state
 * lives in instance fields, so the order of the helper calls is fixed and the lists persist across
 * calls on the same object.
 */
package com.ellelor.test.am;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_SleepDetailReport;
import com.ellelor.db.bean.Data_TB_SleepPeriodReport;
import com.ellelor.db.model.type.ChangeType;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 解析睡眠数据并将其保存到数据库
 */
public class Am3_Sleep_PraseData {
    private static final String TAG = "Am3_Sleep_PraseData";
    private int CutAmount = 0;// 与上一笔数据拼接时需要补充的5分钟条数
    /**
     * Sleep levels of the current record: the bytes after its 8-byte header, one byte per 5-minute
     * slot, filled by parseData.
     */
    private byte[] newdata;
    private String mac;
    /**
     * Created anew on each ReceiveAMSData call from the passed Context; DeleteDataBase and
     * AddDataBase use it.
     */
    DataBaseTools db;
    /**
     * Start of the current record in seconds, after the minute rounding; it is combined with
     * counts of 300-second slots and compared with currentTimeMillis()/1000.
     */
    private long currentDataStartTime;
    /**
     * Current record start plus 300 seconds per payload byte.
     */
    private long currentDataEndTime;
    private byte[] currentByteData;
    /**
     * Built from mac, start and end of the current record; it is used only when the record is not
     * stitched onto the previous period.
     */
    private String SectionID = "";
    /**
     * Start of the period the current record belongs to; it equals currentDataStartTime unless
     * stitching moves it back to the start of the earlier period.
     */
    private long sleepDataStartTime;
    private long sleepDataEndTime;

    /**
     * 这是5分钟睡眠详细对象
     */
    private Data_TB_SleepDetailReport AmsDetailReport = new Data_TB_SleepDetailReport();
    /**
     * 这是5分钟睡眠详细数据表
     */
    private ArrayList<Object> AmsDetailReportList = new ArrayList<>();
    /**
     * 这是睡眠段表对象
     */
    private Data_TB_SleepPeriodReport AmsPeriodReport;
    /**
     * 这是睡眠段表
     */
    private ArrayList<Object> AmsPeriodReportList = new ArrayList<>();
    /**
     * 这是去重复的睡眠段表
     */
    private ArrayList<Object> AmsPeriodReportListUnrepeat;
    /**
     * Date parts of the current header, rebuilt into a date string in parseStartTimeAndEndTime.
     */
    private String year;
    private String month;
    private String day;
    private int hour;
    private int min;
    private int sec;
    private long sleepLastTime;// 上一次睡眠时长
    private int Awake;// 醒的时长
    private int DeepSleep;// 深睡的时长
    private int FallSleep;// 入睡时长
    private boolean isCalculateFallSleep;// 是否计算入睡时长，true:正在计算入睡时长
    private int Sleep;// 浅睡时长
    private int AwakenTimes;// 醒的次数
    private int Nap;// 是不是小睡，1：小睡

    /**
     * Each byte[] is one record. Bytes 0–5 hold year, month, day, hour, minute and second; bytes
     * 6–7 hold a big-endian value that must be positive; bytes 8 onward hold one sleep level per
     * 5-minute slot. Each record's duplicate check and stitching compare against the entries
     * appended by earlier records, so list order matters.
     */
    public void ReceiveAMSData(List<byte[]> DataList, Context context,
                               String Mac) {
        Log.i(TAG, "sleep data parse start!!!");
        db = new DataBaseTools(context);
        this.mac = Mac;
        for (int i = 0; i < DataList.size(); i++) {
            currentByteData = DataList.get(i);
            // The & 0xff reads each byte as unsigned before combining; bytes 0x01, 0x02 give
            // 1*256+2 = 258. A zero value skips the record without touching any state.
            if ((currentByteData[6] & 0xff) * 256 + (currentByteData[7] & 0xff) > 0) {// 有睡眠数据
                // 获取到睡眠数据，开始存入数据库
                parseStartTimeAndEndTime();
                // parseStartTimeAndEndTime has already set the record and period times; parseData
                // now copies the slot bytes that add2List will expand.
                parseData();
                SectionID = Mac + currentDataStartTime + currentDataEndTime;// 获取首行的睡眠段ID
                if (isRepeatFirst5Min()) {// 是不重复数据
                    // Must run before complementData, which reads the CutAmount it sets.
                    boolean needCutSleep = judgmentWithLastData();
                    if (needCutSleep) {// 是否要与上一段进行拼接
                        Log.i(TAG, "需要补全睡眠");
                        complementData();
                        // Example: the previous period ran 22:00–23:00, leaving sleepLastTime at
                        // 3600. The current record starts at 23:10, a 600-second gap, so CutAmount
                        // is 2. The period start becomes 23:10 − 600 − 3600 = 22:00, the earlier
                        // period's start.
                        sleepDataStartTime = currentDataStartTime
                                - this.CutAmount * 5 * 60
                                - this.sleepLastTime;// 睡眠开始时间要向前推几个5分钟
                        // After complementData the last entry is a filler, or with CutAmount 0 the
                        // previous record's last slot, carrying the previous section ID, so the
                        // new slots join that section instead of SectionID.
                        add2List(((Data_TB_SleepDetailReport) this.AmsDetailReportList.get(
                                this.AmsDetailReportList.size() - 1))
                                .getAmsTimeSectionID());// 将现在的数据装入5分钟表
                    } else {// 正常情况，与上一段无拼接
                        add2List(SectionID);// 将现在的数据装入5分钟表
                    }
                    // Counts are taken over the slots from sleepDataStartTime to sleepDataEndTime,
                    // so a stitched period is summarised over its whole merged span.
                    checkSleepInfo(sleepDataStartTime, sleepDataEndTime);// 检查睡眠信息，获得时长等信息
                    // A stitched record appends another period row with the same section ID as the
                    // rows before it, so the period list can hold several rows per section.
                    add2PeriodList();// 在睡眠段中添加一条记录
                    // Kept for the next record: if that record is stitched on, its start is pushed
                    // back by this length, which lets a chain of stitches reach back to the first
                    // record's start.
                    this.sleepLastTime = this.sleepDataEndTime
                            - this.sleepDataStartTime;
                    MyLog();
                } else {// 重复数据，放弃
                    Log.i(TAG, "有重复数据");
                }
            } else {// 无睡眠数据，继续下一笔
                Log.i(TAG, "no sleep data!!!");
            }
        }
        // isRepeatPeriodList must run first because both following steps read the deduplicated
        // period list; deletion precedes insertion so stored rows for the same range or section
        // are replaced by the new ones.
        isRepeatPeriodList();// 去掉重复的睡眠段
        DeleteDataBase();
        AddDataBase();
        Log.i(TAG, "sleep data parse end!!!");
    }

    /**
     * Logs the counters of the period just added and every slot accumulated so far, not only the
     * current record's slots.
     */
    private void MyLog() {
        Log.i(TAG, "醒的时长： " + this.Awake);
        Log.i(TAG, "深睡时长： " + this.DeepSleep);
        Log.i(TAG, "入睡时长： " + this.FallSleep);
        Log.i(TAG, "浅睡时长： " + this.Sleep);
        Log.i(TAG, "醒了的次数： " + this.AwakenTimes);
        Log.i(TAG, "是不是说小睡： " + this.Nap);
        Log.i(TAG,
                "开始时间："
                        + PublicMethod.TS2String(this.currentDataStartTime)
                        + " ===== 结束时间："
                        + PublicMethod.TS2String(this.currentDataEndTime));
        for (int i = 0; i < this.AmsDetailReportList.size(); i++) {
            Log.i(TAG, "level----->"
                    + ((Data_TB_SleepDetailReport) this.AmsDetailReportList.get(i))
                    .getAmsSleepLevel()
                    + "ID----->"
                    + ((Data_TB_SleepDetailReport) this.AmsDetailReportList.get(i))
                    .getAmsTimeSectionID());
        }
    }

    /**
     * 检查睡眠数据，计算出睡眠数据
     *
     * @param startTime 睡眠开始时间戳
     * @param endTime   睡眠结束时间戳
     */
    private void checkSleepInfo(long startTime, long endTime) {
        // Counters are reset so each period row reflects only its own range; they count 5-minute
        // slots, not minutes.
        this.Awake = 0;
        this.DeepSleep = 0;
        this.FallSleep = 0;
        this.isCalculateFallSleep = true;
        this.Sleep = 0;
        this.AwakenTimes = 0;
        this.Nap = 1;

        Log.i(TAG, "开始睡眠时间----->" + PublicMethod.TS2String(startTime));
        Log.i(TAG, "结束睡眠时间----->" + PublicMethod.TS2String(endTime));
        List<Object> tempList = new ArrayList<>();
        int tempStartFlag = 0;
        int tempEndFlag = 0;
        // The first slot whose time lies within 60 seconds of startTime becomes the range start;
        // if none matches, the range starts at index 0.
        for (int i = 0; i < this.AmsDetailReportList.size(); i++) {// 寻找开始睡的标志位
            if (Math.abs(((Data_TB_SleepDetailReport) this.AmsDetailReportList
                    .get(i)).getAmsMeasureTime()
                    - startTime) < 60) {
                tempStartFlag = i;
                break;
            }
        }
        // With no break, the last slot whose end (time + 300) lies within 60 seconds of endTime
        // wins; with no match the end index stays 0.
        for (int i = 0; i < this.AmsDetailReportList.size(); i++) {// 寻找结束睡的标志位
            if (Math.abs(((Data_TB_SleepDetailReport) this.AmsDetailReportList
                    .get(i)).getAmsMeasureTime() + 300 - endTime) < 60) {
                tempEndFlag = i;
            }
        }
        if (tempEndFlag >= this.AmsDetailReportList.size()) {
            if (tempEndFlag > 0) {
                tempEndFlag = this.AmsDetailReportList.size() - 1;
            }
        }
        Log.i(TAG, "tempStartFlag:" + tempStartFlag + " tempEndFlag:"
                + tempEndFlag);
        // subList gives a view over the detail list, made inclusive of the end slot by the + 1; an
        // empty detail list leaves tempList empty and all counters at zero.
        if (this.AmsDetailReportList.size() > 0) {
            tempList = this.AmsDetailReportList.subList(tempStartFlag,
                    tempEndFlag + 1);
        }
        for (int i = 0; i < tempList.size(); i++) {
            int level = ((Data_TB_SleepDetailReport) tempList.get(i))
                    .getAmsSleepLevel();
            if (level == 0) {// 当前时段是醒着的
                this.Awake += 1;
                // FallSleep counts awake slots before the first light or deep slot, and counting
                // restarts after a -1 slot. For levels 0,0,1,0: Awake is 3, FallSleep is 2, Sleep
                // is 1 and AwakenTimes is 1.
                if (this.isCalculateFallSleep) {
                    this.FallSleep += 1;
                }
            } else if (level == 1) {// 当前时段是浅睡
                this.Sleep += 1;
                // A light or deep slot followed directly by an awake slot counts as one awakening;
                // the last slot has no successor and is never counted. For levels 1,0,2,0 the
                // count is 2.
                if (i < tempList.size() - 1) {
                    if (((Data_TB_SleepDetailReport) tempList.get(i + 1))
                            .getAmsSleepLevel() == 0) {
                        this.AwakenTimes += 1;// 醒了的次数
                    }
                }
                this.isCalculateFallSleep = false;
            } else if (level == 2) {// 当前时段是深睡
                this.DeepSleep += 1;
                if (i < tempList.size() - 1) {
                    if (((Data_TB_SleepDetailReport) tempList.get(i + 1))
                            .getAmsSleepLevel() == 0) {
                        this.AwakenTimes += 1;// 醒了的次数
                    }
                }
                this.isCalculateFallSleep = false;
            } else if (level == -1) {// 当前时段没有数据
                this.isCalculateFallSleep = true;
            }
        }
        // A 22:00–00:55 span is 10500/300 = 35 slots and stays a nap, while 22:00–01:00 gives 36
        // and is not.
        if ((endTime - startTime) / 300 >= 36) {// 睡眠时长超过三个小时，说明不是小睡
            this.Nap = 0;// 不是小睡
        } else {
            this.Nap = 1;// 是小睡
        }
    }

    /**
     * 与上一条数据进行拼接时，补全后面几条睡眠的状态
     */
    private void complementData() {
        // Fills the gap slots just before the current start: filler i sits at start − (CutAmount −
        // i)·300. With CutAmount 2 and a 23:10 start, fillers fall at 23:00 and 23:05. Every
        // filler keeps the last entry's section ID.
        if (this.CutAmount <= 2) {
            for (int i = 0; i < this.CutAmount; i++) {
                // Gaps of one or two slots copy the last stored level. The data ID here is mac,
                // then level, then time, the reverse order of the ID built in add2List.
                addTo5MinDetailsList(
                        this.currentDataStartTime - (this.CutAmount - i)
                                * 5
                                * 60,
                        mac
                                + ((Data_TB_SleepDetailReport) this.AmsDetailReportList
                                .get(this.AmsDetailReportList
                                        .size() - 1))
                                .getAmsSleepLevel()
                                + String.valueOf(this.currentDataStartTime
                                - (this.CutAmount - i) * 5 * 60),
                        ((Data_TB_SleepDetailReport) this.AmsDetailReportList
                                .get(this.AmsDetailReportList.size() - 1))
                                .getAmsSleepLevel(),
                        ((Data_TB_SleepDetailReport) this.AmsDetailReportList
                                .get(this.AmsDetailReportList.size() - 1))
                                .getAmsTimeSectionID());
            }
        } else {// 间隔超过两个5分钟的，补充为醒着的状态
            // Longer gaps store level 0, and the data ID embeds the same 0.
            for (int i = 0; i < this.CutAmount; i++) {
                addTo5MinDetailsList(
                        this.currentDataStartTime - (this.CutAmount - i)
                                * 5
                                * 60,
                        mac
                                + "0"
                                + String.valueOf(this.currentDataStartTime
                                - (this.CutAmount - i) * 5 * 60), 0,
                        ((Data_TB_SleepDetailReport) this.AmsDetailReportList
                                .get(this.AmsDetailReportList.size() - 1))
                                .getAmsTimeSectionID());
            }
        }
    }

    /**
     * 去除了第一个5分钟表中的重复数据之后，判断当前数据是否应该与上一条数据进行拼接
     * 拼接：当前开始时间与5分钟表中最后一条数据的结束时间之差小于1小时且大于-1分钟
     *
     * @return true:睡眠需要拼接
     */
    private boolean judgmentWithLastData() {
        boolean needCutSleep = false;
        if (this.AmsDetailReportList != null
                && this.AmsDetailReportList.size() > 0) {
            // The gap is the current start minus the end of the last stored slot (its time + 300).
            // Stitching needs −60 < gap < 3600.
            if (this.currentDataStartTime
                    - (((Data_TB_SleepDetailReport) this.AmsDetailReportList
                    .get(this.AmsDetailReportList.size() - 1))
                    .getAmsMeasureTime() + 300) < 3600
                    && this.currentDataStartTime
                    - (((Data_TB_SleepDetailReport) this.AmsDetailReportList
                    .get(this.AmsDetailReportList.size() - 1))
                    .getAmsMeasureTime() + 300) > -60) {
                needCutSleep = true;
                Log.i(TAG,
                        "当前开始时间-----> "
                                + PublicMethod
                                .TS2String(this.currentDataStartTime));
                Log.i(TAG,
                        "上一条的结束时间-----> "
                                + PublicMethod
                                .TS2String(((Data_TB_SleepDetailReport) this.AmsDetailReportList
                                        .get(this.AmsDetailReportList
                                                .size() - 1))
                                        .getAmsMeasureTime()
                                        + 300));
                Log.i(TAG,
                        "时间戳的差为: "
                                + (this.currentDataStartTime - (((Data_TB_SleepDetailReport) this.AmsDetailReportList
                                .get(this.AmsDetailReportList
                                        .size() - 1))
                                .getAmsMeasureTime() + 300)));
                // The (int) cast covers the whole parenthesised sum before integer division by
                // 300. Gap 600 gives 2, gap −30 gives 0 and gap 3599 gives 12, so any gap under
                // 240 seconds adds no filler.
                this.CutAmount = (int) (this.currentDataStartTime - (((Data_TB_SleepDetailReport) this.AmsDetailReportList
                        .get(this.AmsDetailReportList.size() - 1))
                        .getAmsMeasureTime() + 300) + 60) / 300;
                Log.i(TAG, "需要拼段，且需要补充的睡眠条数=" + this.CutAmount);
            } else {
                needCutSleep = false;
                Log.i(TAG, "不需要拼段");
            }
        } else {// 5分钟列表为空，不需要拼段
            needCutSleep = false;
            Log.i(TAG, "不需要拼段");
        }
        return needCutSleep;
    }

    /**
     * 在list中添加5分钟睡眠记录，采用固定的时间分割，每5分钟一个时间段
     *
     * @param tempSectionID 睡眠段ID
     */
    private void add2List(String tempSectionID) {
        // Slot i is timed at currentDataStartTime + i·300: a record starting at 23:00 with 3 bytes
        // yields slots at 23:00, 23:05 and 23:10, ending at 23:15. Each level is read unsigned
        // (0–255) and appended to the data ID after mac and time.
        for (int i = 0; i < this.newdata.length; i++) {
            addTo5MinDetailsList(
                    this.currentDataStartTime + i * 5 * 60,
                    mac + String.valueOf(this.currentDataStartTime + i * 5 * 60)
                            + (newdata[i] & 0xff), newdata[i] & 0xff, tempSectionID);
        }
    }

    /**
     * 添加到5分钟表中
     *
     * @param amsMeasureTime   测量时间戳
     * @param amsPhoneDataID   数据ID
     * @param amsSleepLevel    睡眠等级
     * @param amsTimeSectionID 睡眠段ID
     */
    private void addTo5MinDetailsList(long amsMeasureTime,
                                      String amsPhoneDataID, int amsSleepLevel, String amsTimeSectionID) {
        // A fresh object per call is needed because the list holds a reference to each one;
        // reusing one object would make every entry the same row.
        this.AmsDetailReport = new Data_TB_SleepDetailReport();
        this.AmsDetailReport.setAmsChangeType(ChangeType.STORE);
        this.AmsDetailReport.setAmsMeasureTime(amsMeasureTime);
        // Change and create times are in seconds, matching the measure times.
        this.AmsDetailReport
                .setAmsLastChangeTime(System.currentTimeMillis() / 1000);
        // Location and user are read from the shared AppsDeviceParameters values at the moment of
        // the call.
        this.AmsDetailReport.setAmsLat(AppsDeviceParameters.lat);
        this.AmsDetailReport.setAmsLon(AppsDeviceParameters.lon);
        this.AmsDetailReport.setAmsMechineDeviceID(mac);
        this.AmsDetailReport.setAmsMechineType("AM3");
        this.AmsDetailReport.setAmsPhoneCreateTime(System.currentTimeMillis() / 1000);
        this.AmsDetailReport.setAmsPhoneDataID(amsPhoneDataID);
        this.AmsDetailReport.setAmsSleepLevel(amsSleepLevel);
        this.AmsDetailReport.setAmsTimeSectionID(amsTimeSectionID);
        this.AmsDetailReport.setAmsTimeZone(Method.getTimeZone());
        this.AmsDetailReport.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
        this.AmsDetailReportList.add(this.AmsDetailReport);
    }

    private void add2PeriodList() {
        // Does nothing while no slot has been stored.
        if (this.AmsDetailReportList.size() > 0) {
            Log.i(TAG, "最后入段表的睡眠开始时间----->"
                    + PublicMethod.TS2String(this.sleepDataStartTime));
            Log.i(TAG, "最后入段表的睡眠结束时间----->"
                    + PublicMethod.TS2String(this.sleepDataEndTime));
            this.AmsPeriodReport = new Data_TB_SleepPeriodReport();
            this.AmsPeriodReport.setAmslAwake(this.Awake);
            this.AmsPeriodReport.setAmslAwakenTimes(this.AwakenTimes);
            this.AmsPeriodReport.setAmslChangeType(ChangeType.STORE);
            this.AmsPeriodReport.setAmslCity(Locale.getDefault().getCountry());
            this.AmsPeriodReport.setAmslComment("");
            this.AmsPeriodReport.setAmslDeepSleep(this.DeepSleep);
            this.AmsPeriodReport.setAmslFallSleep(this.FallSleep);
            this.AmsPeriodReport.setAmslLastChangeTime(System
                    .currentTimeMillis() / 1000);
            this.AmsPeriodReport.setAmslLat(AppsDeviceParameters.lat);
            this.AmsPeriodReport.setAmslLon(AppsDeviceParameters.lon);
            this.AmsPeriodReport.setAmslMeasureTime(
                    ((Data_TB_SleepDetailReport) this.AmsDetailReportList
                            .get(this.AmsDetailReportList.size() - 1))
                            .getAmsMeasureTime());// 段表测量时间是最后一个详细表的时间
            this.AmsPeriodReport.setAmslMechineDeviceID(mac);
            this.AmsPeriodReport.setAmslMechineType("AM3");
            this.AmsPeriodReport.setAmslNap(this.Nap);
            this.AmsPeriodReport.setAmslPhoneCreateTime(System
                    .currentTimeMillis() / 1000);
            // Data ID and section ID both come from the last slot, so a stitched chain keeps one
            // section ID across all its period rows.
            this.AmsPeriodReport
                    .setAmslPhoneDataID(((Data_TB_SleepDetailReport) this.AmsDetailReportList
                            .get(this.AmsDetailReportList.size() - 1))
                            .getAmsTimeSectionID());
            this.AmsPeriodReport.setAmslSleep(this.Sleep);
            this.AmsPeriodReport.setAmslSleepEndTime(this.sleepDataEndTime);
            this.AmsPeriodReport
                    .setAmslSleepStartTime(this.sleepDataStartTime);
            this.AmsPeriodReport
                    .setAmslTimeSectionID(((Data_TB_SleepDetailReport) this.AmsDetailReportList
                            .get(this.AmsDetailReportList.size() - 1))
                            .getAmsTimeSectionID());
            this.AmsPeriodReport.setAmslWeather(AppsDeviceParameters.code);
            this.AmsPeriodReport.setAmslHumidity(AppsDeviceParameters.humidity);
            this.AmsPeriodReport.setAmslTemp(AppsDeviceParameters.temp);
            this.AmsPeriodReport.setAmslVisibility(AppsDeviceParameters.pressure);
            this.AmsPeriodReport.setAmslTimeZone(Method.getTimeZone());
            this.AmsPeriodReport.setAmslCommentPic("");
            this.AmsPeriodReport.setAmslCommentTS(System.currentTimeMillis() / 1000);
            this.AmsPeriodReport.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
            this.AmsPeriodReport.setAmslMood(0);
            this.AmsPeriodReport.setAmslActivity(0);
            this.AmsPeriodReportList.add(this.AmsPeriodReport);
        }
    }

    private void isRepeatPeriodList() {
        // The deduplicated list returned here is what DeleteDataBase and AddDataBase use; the raw
        // period list is never written.
        this.AmsPeriodReportListUnrepeat = PublicMethod
                .isRepeat_Sleep(this.AmsPeriodReportList);
    }


    private void parseData() {
        // The slot count comes from the payload length, independent of the value in bytes 6–7; at
        // least 8 header bytes are assumed.
        newdata = new byte[currentByteData.length - 8];
        for (int i = 0; i < newdata.length; i++) {
            newdata[i] = currentByteData[i + 8];
        }
    }

    private void parseStartTimeAndEndTime() {
        // The year is the first byte appended to "20"; month and day are zero-padded to two
        // digits, while hour, minute and second are not.
        year = "20" + (currentByteData[0] & 0xff);
        if ((currentByteData[1] & 0xff) < 10) {
            month = "0" + (currentByteData[1] & 0xff);
        } else {
            month = (currentByteData[1] & 0xff) + "";
        }
        if ((currentByteData[2] & 0xff) < 10) {
            day = "0" + (currentByteData[2] & 0xff);
        } else {
            day = (currentByteData[2] & 0xff) + "";
        }
        hour = currentByteData[3] & 0xff;
        min = currentByteData[4] & 0xff;
        sec = currentByteData[5] & 0xff;
        // 将时间分钟校正到5分钟的倍数
        if ((min % 5) != 0) {// 要处理
            // Minutes round to the nearest multiple of 5: a remainder up to 2 rounds down (23:07 →
            // 23:05), and 3 or 4 rounds up (23:58 → minute 60).
            if (min % 5 <= 2) {// 小于两分钟，直接减去
                min = min - (min % 5);
            } else if (min % 5 > 2) {// 大于两分钟，就补齐到5分钟
                min = min + (5 - (min % 5));
            }
        }
        // 此时min为5的倍数，开始时间向前推5分钟
        if (min > 0) {
            // The start then moves back one slot: 23:07 becomes 23:00, and 23:58 goes from 60 to
            // 55, so minute 60 never reaches the date string.
            min = min - 5;
        } else if (min == 0 && hour > 0) {
            // At a whole hour the step crosses into the previous hour, so 01:00 becomes 00:55;
            // hour 0 with minute 0 is left unchanged.
            min = 60 + min - 5;
            hour -= 1;
        } else if (min == 0 && hour == 0) {
            // 不会出现
            Log.i(TAG, "不存在这种情况");
        }

        // 算出开始睡眠的时间戳，每组的数据都要明确时间，但是没有结束时间的信息
        String Dateall = year + "-" + month + "-" + day + " " + hour + ":" + min + ":" + sec;
        currentDataStartTime = PublicMethod.String2TS(Dateall);
        // The period start defaults to the record start; ReceiveAMSData moves it back only when
        // stitching.
        sleepDataStartTime = currentDataStartTime;
        Log.i(TAG, "开始时间: " + Dateall + " ===== 开始时间戳: " + currentDataStartTime);
        // A payload of 24 bytes gives an end 24·300 = 7200 seconds, two hours, after the start.
        currentDataEndTime = currentDataStartTime + (currentByteData.length - 8) * 5 * 60;
        sleepDataEndTime = currentDataEndTime;
        Log.i(TAG, "结束时间: " + PublicMethod.TS2String(currentDataEndTime) + " ===== 结束时间戳: " + currentDataEndTime);
    }

    /**
     * 判断当前数据的开始时间是否晚于5分钟睡眠表中最后一条数据的时间，晚于则不是重复数据
     *
     * @return true:不是重复数据
     */
    private boolean isRepeatFirst5Min() {
        // With no stored slots the record is always accepted. Otherwise the last slot's time and
        // the current start are both converted to strings for PublicMethod.getExpiredMin, and only
        // a positive result keeps the record.
        if (this.AmsDetailReportList != null
                && this.AmsDetailReportList.size() > 0) {
            String lastest5Min = PublicMethod.TS2String(
                    ((Data_TB_SleepDetailReport) this.AmsDetailReportList
                            .get(this.AmsDetailReportList.size() - 1))
                            .getAmsMeasureTime());
            long distance = PublicMethod.getExpiredMin(lastest5Min, PublicMethod.TS2String(this.currentDataStartTime));
            return distance > 0;
        } else {
            return true;
        }
    }

    private void RemoveList() {
        if (this.AmsDetailReportList != null
                && this.AmsDetailReportList.size() > 0) {
            this.AmsDetailReportList
                    .removeAll(this.AmsDetailReportList);
            this.AmsDetailReportList.clear();
        }
        if (this.AmsPeriodReportList != null
                && this.AmsPeriodReportList.size() > 0) {
            this.AmsPeriodReportList
                    .removeAll(this.AmsPeriodReportList);
            this.AmsPeriodReportList.clear();
        }
    }

    private void DeleteDataBase() {
        // The range runs from the first entry's time to the last entry's. Stored rows for the
        // current user in that range are not deleted but updated with change type 2 and a new
        // change time.
        if (this.AmsDetailReportList != null
                && this.AmsDetailReportList.size() > 0) {
            long firstID = ((Data_TB_SleepDetailReport) this.AmsDetailReportList
                    .get(0)).getAmsMeasureTime();
            long lastID = ((Data_TB_SleepDetailReport) this.AmsDetailReportList
                    .get(this.AmsDetailReportList.size() - 1)).getAmsMeasureTime();
            // Single quotes in the user name are doubled so the value stays inside its SQL string
            // literal.
            String condition = "ihealthCloud = '"
                    + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
                    + "' and TB_amsMeasureTime >= '" + firstID
                    + "' and TB_amsMeasureTime<= '" + lastID
                    + "' ";
            Cursor mCursor = db
                    .selectData("TB_AmsResult", null, condition);
            if (mCursor != null && mCursor.getCount() > 0) {
                Log.e(TAG,
                        "睡眠5分钟详细表需要执行删除，删除的条数,即符合搜索条件的条数="
                                + mCursor.getCount());
                Log.i(TAG,
                        "数据库有重复数据，删除结果="
                                + db.updateData(
                                "TB_AmsResult",
                                condition,
                                "TB_amsChangeType=2,TB_amsLastChangeTime='"
                                        + System.currentTimeMillis() / 1000 + "'")
                                .booleanValue());
            } else {
                Log.i(TAG, "数据库无重复数据，不需要删除");
            }
        } else {
            Log.i(TAG, "5分钟list为空");
        }

        // Period rows are deleted outright, with one query per section ID in the deduplicated
        // list; the select only decides whether a delete is issued.
        if (this.AmsPeriodReportListUnrepeat != null
                && this.AmsPeriodReportListUnrepeat.size() > 0) {
            for (int i = 0; i < AmsPeriodReportListUnrepeat.size(); i++) {
                String TB_ID = ((Data_TB_SleepPeriodReport) AmsPeriodReportListUnrepeat
                        .get(i)).getAmslTimeSectionID();
                String condition = "ihealthCloud = '"
                        + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
                        + "' and TB_amslTimeSectionID = '"
                        + TB_ID.replace("'", "''")
                        + "' ";
                Cursor mCursor = db.selectData("TB_AmslResult", null,
                        condition);
                if (mCursor != null && mCursor.getCount() > 0) {
                    Log.e(TAG,
                            "睡眠段表需要执行删除，删除的条数="
                                    + mCursor.getCount());
                    Log.i(TAG,
                            "数据库有重复数据，删除结果="
                                    + db.deleteData(
                                    "TB_AmslResult",
                                    "ihealthCloud = '"
                                            + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
                                            + "' and TB_amslTimeSectionID = '"
                                            + TB_ID.replace("'", "''") + "' ")
                                    .booleanValue());
                } else {
                    Log.i(TAG, "数据库无重复数据，不需要删除");
                }
            }
        } else {
            Log.i(TAG, "段表list为空");
        }
    }

    private void AddDataBase() {
        // Nothing is written unless both the detail list and the deduplicated period list are
        // non-empty.
        if (this.AmsDetailReportList != null
                && this.AmsDetailReportList.size() > 0
                && this.AmsPeriodReportListUnrepeat != null
                && this.AmsPeriodReportListUnrepeat.size() > 0) {
            // Each list goes into its main table and into the matching _up table, which the logs
            // label the pending-upload copy; the four results are only logged, so one failed
            // insert does not stop the others.
            boolean result1 = db.addHugeData("TB_AmsResult",
                    AmsDetailReportList);
            boolean result2 = db.addHugeData(
                    "TB_AmslResult",
                    AmsPeriodReportListUnrepeat);
            boolean result3 = db.addHugeData("TB_AmsResult_up",
                    AmsDetailReportList);
            boolean result4 = db.addHugeData(
                    "TB_AmslResult_up",
                    AmsPeriodReportListUnrepeat);
            Log.i(TAG, "5分钟加入数据库结果=" + result1);
            Log.i(TAG, "段表加数据库结果=" + result2);
            Log.i(TAG, "5分钟加入（待上传库）数据库结果=" + result3);
            Log.i(TAG, "段表加（待上传库）数据库结果=" + result4);
        }
    }
}
