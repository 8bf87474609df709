/*
 * Turns a batch of sleep packets into per-5-minute sleep detail records and per-passage period
 * summaries, then stores both in the local database. ReceiveAMSData drives everything: for each
 * packet it reads the date and start time from the 8-byte header and copies the sleep levels that
 * follow. It drops the packet if it does not start later than the last detail already built;
 * otherwise it either starts a new section or, when it follows within 15 minutes, pads the gap and
 * continues the previous section. The passages share the detail list, the running counters and the
 * period list held in fields, so the methods must run in the order ReceiveAMSData calls them.
 * After the loop the period list is passed through PublicMethod.isRepeat_Sleep, matching database
 * rows are marked or deleted, and the new lists are inserted.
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
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Am睡眠解析数据
 */
public class Am3_Sleep_PraseData_old {

    private String TAG = "Am_Sleep_PraseData";

    /** byte数组临时值 */
    private byte[] CurrentPassage;
    // 本passage的时间
    private int hour;
    private int minute;
    private int second;
    private String year;
    private String month;
    private String day;
    /**
     * Start time of the passage as a timestamp, already rounded to a 5-minute boundary and moved
     * back 5 minutes. The code elsewhere adds 5 * 60 per record, so this value is handled as
     * seconds.
     */
    private long CurrentPassageFirstTime;
    // 本passage的数据
    private byte[] newdata;
    /**
     * Set only on the unjoined path by CalculateTime, so a joined passage leaves the previous
     * value in place. It is read only when PraseCurrentData_UnCut builds its section ID.
     */
    private long CurrentPassageEndTime;// 本passage实际解析的最后一个时间对象
    /**
     * Assigned only when Judgment_Cut_CurrentPassage_Amount decides to join, and read right after
     * by Judgment_Cut_CurrentPassage. A gap of 15 minutes gives 15 / 5 - 1 = 2 filler records, and
     * a gap of 5 gives 0.
     */
    private int CutAmount = 0;// 需要补齐的睡眠的条数，只针对5分钟计步数据
    // 该段的各类数据
    private int Awake = 0;
    private int DeepSleep = 0;
    private int FallSleep = 0;
    private int Sleep = 0;
    private int AwakenTimes = 0;
    /**
     * Written only by PraseCurrentData_UnCut at its first record. A joined passage keeps the start
     * of the section it extends, while SleepEndTime moves to the new end.
     */
    private long SleepStartTime = 0;
    private long SleepEndTime = 0;
    /**
     * Set by PrasePeriodData: 1 when the period spans fewer than 36 five-minute steps, otherwise
     * 0.
     */
    private int Nap = 0;
    /**
     * Stays true only while the leading records of an unjoined passage are level 0. The first
     * nonzero level turns it off for the rest of that passage.
     */
    private boolean isCalculateFallSleep = true;// 是否应该计算入睡的时间
    // 睡眠详细表
    private Data_TB_SleepDetailReport AmsDetailReport = new Data_TB_SleepDetailReport();
    /**
     * Holds every detail record of the current call in time order. Its last element is the
     * reference for the duplicate check, the join decision and the filler values. It also supplies
     * the period's measure time and section ID.
     */
    private ArrayList<Object> AmsDetailReportList = new ArrayList<>();
    // 睡眠段表
    private Data_TB_SleepPeriodReport AmsPeriodReport;
    /**
     * Holds one period record per kept passage, in passage order. A joined passage adds a second
     * record carrying the same section ID as the one it extends.
     */
    private ArrayList<Object> AmsPeriodReportList = new ArrayList<>();
    // 睡眠数据库
    DataBaseTools db;
    /**
     * Cursors from the duplicate lookups in DeleteDataBase; only their row counts are used.
     */
    private Cursor curDetailDetele;
    private Cursor curPeriodDetele;
    /**
     * Assigned from PublicMethod.isRepeat_Sleep(AmsPeriodReportList) after the loop. This list,
     * not AmsPeriodReportList, drives the period deletes and inserts.
     */
    private ArrayList<Object> AmsPeriodReportListUnrepeat;
    /**
     * Prefix of every detail PhoneDataID and of the section IDs built for unjoined passages.
     */
    private String mDeviceId;

    /***
     * 最顶级的方法
     *
     * @param Recievedata
     * @param context
     * @param deviceID
     */
    public void ReceiveAMSData(List<byte[]> Recievedata, Context context, String deviceID) {
        // Entry point. The lists are emptied before the loop, so the first nonempty passage of
        // every call finds an empty detail list. That passage always takes the unjoined path,
        // which resets the counters.
        mDeviceId = deviceID;
        Log.e(TAG, "Recievedata的大小---------------->" + Recievedata.size());
        // A new DataBaseTools is opened from the given context on each call, and DeleteDataBase
        // and AddDataBase use it at the end.
        db = new DataBaseTools(context);
        // 解析前的准备事宜
        RemoveList();
        // 开始解析
        Iterator<byte[]> iterator = Recievedata.iterator();
        // Passages are handled in list order. Each one is compared only with the last detail built
        // so far, not with every earlier passage.
        while (iterator.hasNext()) {
            // 初始化数据
            CurrentPassage = iterator.next();
            // 解析出本passage的年月日
            PraseCurrentPassageDate();
            // 解析本passage的第一个时间对象（现在是-5分钟后的）
            PraseCurrentPassageFirstTime();
            // 将有效的计步数据转存下来
            Assignnewdata();
            // A passage of exactly 8 bytes has no sleep levels, so it produces neither detail nor
            // period records and skips the period step.
            if (newdata.length > 0) {
                // **********************************************************************************************************************************************************************
                // 判断该段是否应该舍去
                if (Cache_Repeat_Judgment_AmsDetailReportList()) {
                    // 本passage第一个时间（-5分钟后的）晚于详细数据列表最后一个时间，本段数据不予舍去
                    // 接下来本段前部是否需要拼接新的数据段
                    if (Judgment_Cut_CurrentPassage_Amount()) {
                        // Join path: filler records bridge the gap from the last detail, then the
                        // new levels are appended under the section ID of the passage being
                        // extended. The counters are not reset, so the period that follows
                        // summarises the whole merged section.
                        Judgment_Cut_CurrentPassage();
                        // PraseCurrentData_Cut reads its section ID from the list's last element.
                        // After the filler loop that element is a filler copying the same ID, or,
                        // with zero fillers, the previous passage's last record, so the ID is the
                        // same either way.
                        PraseCurrentData_Cut();
                    }
                    // 不需要拼接，直接解析
                    else {
                        // 计算该段的结束时间
                        CalculateTime();
                        // 初始化
                        isCalculateFallSleep = true;
                        // CalculateTime must run before PraseCurrentData_UnCut, because every
                        // record built there carries a section ID containing
                        // CurrentPassageEndTime. These resets give this passage its own totals.
                        Awake = 0;
                        DeepSleep = 0;
                        FallSleep = 0;
                        Sleep = 0;
                        AwakenTimes = 0;
                        PraseCurrentData_UnCut();
                    }
                    // 段表统计
                    PrasePeriodData();
                }
                // 本段与已有数据重复，直接舍去该段
                else {
                    // A dropped passage adds nothing to either list and leaves every counter
                    // unchanged.
                    Log.d(TAG, "有重复数据，略过该段");
                }
                // **********************************************************************************************************************************************************************
            }// 本段计步为0，直接进入下一段
            else {
                continue;
            }
        }// 这里是所有的passage段解析完毕

        // 打印段表列表
        ScanPeriodReportList();
        // 整理段表的重复
        Cache_Repeat_Judgment_AmSleepPeriodReportList();
        // 删除数据库中重复的数据
        DeleteDataBase();
        // 将列表加入数据库
        AddDataBase();
    }

    /**
     * 将5分钟列表和段表列表清空
     */
    private void RemoveList() {
        // Both lists are emptied so the first passage of a call is never joined to, or dropped
        // against, records from an earlier call. AmsPeriodReportListUnrepeat is not cleared here
        // but is reassigned after the loop.
        if (AmsDetailReportList != null && AmsDetailReportList.size() > 0) {
            AmsDetailReportList.removeAll(AmsDetailReportList);
            AmsDetailReportList.clear();
        }
        if (AmsPeriodReportList != null && AmsPeriodReportList.size() > 0) {
            AmsPeriodReportList.removeAll(AmsPeriodReportList);
            AmsPeriodReportList.clear();
        }
    }

    /**
     * 解析出passage数据包里面的年月日
     */
    private void PraseCurrentPassageDate() {
        // Bytes 0 to 2 hold year, month and day as unsigned values. The year text is "20" followed
        // by the byte's decimal digits. If the passage is null or empty, the previous passage's
        // date stays in the fields.
        if (CurrentPassage != null && CurrentPassage.length > 0) {
            year = 20 + "" + (CurrentPassage[0] & 0xff);
            month = "" + (CurrentPassage[1] & 0xff);
            day = "" + (CurrentPassage[2] & 0xff);
        }
    }

    /**
     * 解析本passage的第一个时间对象
     */
    private void PraseCurrentPassageFirstTime() {
        // Bytes 3 to 5 hold hour, minute and second. The minute is first moved to a multiple of 5:
        // remainders 3 and 4 round up, while remainders 1 and 2 round down except in hour 0, where
        // they round up. For example, 10:13 becomes 10:15, 10:12 becomes 10:10 and 0:02 becomes
        // 0:05.
        hour = (CurrentPassage[3] & 0xff);
        minute = (CurrentPassage[4] & 0xff);
        second = (CurrentPassage[5] & 0xff);
        if ((minute % 5) > 2) {
            minute = minute + (5 - (minute % 5));
        } else if (hour != 0) {
            minute = minute - (minute % 5);
        } else {
            // Within hour 0, minutes 0 to 2 all become 5, so the 5-minute step back below yields
            // 0:00 instead of reaching back into hour -1.
            if ((minute <= 2)) {
                minute = minute + (5 - (minute % 5));
            } else {
                if (((minute % 5) <= 2) && ((minute % 5) != 0)) {
                    minute = minute + (5 - (minute % 5));
                } else {
                    // Here the minute is already a multiple of 5 and at least 5, so the value read
                    // from the header is kept.
                    minute = (CurrentPassage[4] & 0xff);
                }
            }
        }
        // The rounded minute is then moved back one 5-minute step, borrowing an hour at the top of
        // the hour: 10:15 becomes 10:10 and 7:00 becomes 6:55. Rounding 58 up gives 60, which this
        // step turns into 55, so the minute never stays at 60.
        if (minute >= 5) {
            minute = minute - 5;
        } else {
            if (minute < 5) {
                minute = 55;
                hour = (hour - 1);
            }
        }
        // The timestamp is parsed from the assembled text. The header's second is kept, and every
        // later time this passage builds reuses it, which keeps its records aligned with this
        // first time.
        CurrentPassageFirstTime = PublicMethod.String2TS(year + "-" + month + "-" + day + " " + hour + ":" + minute
                + ":" + second);
        Log.i(TAG, "CurrentPassageFirstTime=" + year + "-" + month + "-" + day + " " + hour
                + ":" + minute + ":" + second);
    }

    /***
     * 将passage数据包中不必要的数据剔除出去，转存到newdata
     */
    private void Assignnewdata() {
        // Bytes 6 and 7 are skipped along with the date and time. Every byte from index 8 on is
        // one sleep level for a 5-minute step, so a 20-byte passage yields 12 levels.
        int Dada_Message_Amount = CurrentPassage.length - 8;// 减去前8个字节的头部
        newdata = new byte[Dada_Message_Amount];
        for (int i = 0; i < Dada_Message_Amount; i++) {
            newdata[i] = CurrentPassage[i + 8];
        }
    }

    /***
     * 仅仅将本段第一个时间与5分钟详细表最后时间对比,晚于最后时间或列表为空时为true
     *
     * @return
     */
    private boolean Cache_Repeat_Judgment_AmsDetailReportList() {
        // Returns true, meaning keep the passage, when the detail list is empty or when
        // getExpiredMin from the last detail time to this passage's first time is positive. An
        // equal or earlier start returns false, and the caller drops the passage.
        boolean isRepeat;
        if (AmsDetailReportList != null && AmsDetailReportList.size() > 0) {
            if (PublicMethod.getExpiredMin(
                    PublicMethod.TS2String(((Data_TB_SleepDetailReport) AmsDetailReportList.get(AmsDetailReportList.size() - 1))
                            .getAmsMeasureTime()),
                    PublicMethod.TS2String(CurrentPassageFirstTime)) > 0) {
                isRepeat = true;
            } else {
                isRepeat = false;
            }
        } else {
            isRepeat = true;
        }
        return isRepeat;
    }

    /***
     * 判断本段的头部和列表有最后一个时间的关系，而不是尾部，要预防段头断了的情况
     *
     * @return
     */
    private boolean Judgment_Cut_CurrentPassage_Amount() {
        // Joining needs three things: a nonempty detail list, an adjusted start at or after 0:05
        // of the passage's own day, and a gap of at most 15 minutes from the last detail time. A
        // passage starting before 0:05 never joins, even when the gap is small.
        boolean isCut = false;
        // 本段开始时间不早于0:05，且与列表最后一个时间相差不超过15分钟时需要拼段
        if (AmsDetailReportList != null && AmsDetailReportList.size() > 0) {
            if (PublicMethod.getExpiredMin(
                    year + "-" + month + "-" + day + " " + 0 + ":" + 5 + ":" + second,
                    year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second) >= 0
                    && PublicMethod
                    .getExpiredMin(
                            PublicMethod.TS2String(((Data_TB_SleepDetailReport) AmsDetailReportList.get(
                                    AmsDetailReportList.size() - 1)).getAmsMeasureTime()),
                            year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second) <= 15) {
                // The last detail's time is rebuilt from its text with its seconds replaced by
                // this passage's second, so the minute difference counts whole 5-minute steps. One
                // step is subtracted because the passage's own first record fills the last step.
                // Example: a last detail at 23:50 and a start at 0:05 give 15 / 5 - 1 = 2 fillers,
                // at 23:55 and 0:00.
                CutAmount = PublicMethod.getExpiredMin(
                        PublicMethod
                                .TS2String(
                                        ((Data_TB_SleepDetailReport) AmsDetailReportList.get(AmsDetailReportList.size() - 1))
                                                .getAmsMeasureTime()).split(":")[0]
                                + ":"
                                + PublicMethod.TS2String(
                                ((Data_TB_SleepDetailReport) AmsDetailReportList.get(AmsDetailReportList.size() - 1))
                                        .getAmsMeasureTime()).split(":")[1]
                                + ":"
                                + second,
                        year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second)
                        / 5 - 1;
                Log.i(TAG,
                        "需要拼段，且需要补充的睡眠条数=" + CutAmount);
                // CutAmount keeps its old value when the result is false, but it is only read
                // after a true result.
                isCut = true;
            } else {
                Log.i(TAG, "不需要拼段");
            }
        }
        // 列表为空，不需要拼段
        else {
            Log.i(TAG, "不需要拼段");
        }
        return isCut;
    }

    /***
     * 计算本段的结束时间
     */
    private void CalculateTime() {
        // The end is the first time plus one 5-minute step per level, which is 5 minutes after the
        // last record. For example, 12 levels starting at 23:00 give 0:00.
        CurrentPassageEndTime = CurrentPassageFirstTime + (newdata.length) * 5 * 60;
        Log.i(TAG, "计算出该段最后一条数据的时间=" + PublicMethod.TS2String(CurrentPassageEndTime));
    }

    /***
     * 这里是本passage需要补齐段落前部时候的逻辑。一共有CutAmount条需要补齐
     */
    private void Judgment_Cut_CurrentPassage() {
        // 循环条数
        for (int m = 0; m < CutAmount; m++) {
            // Each filler copies the level and section ID of the list's current last element and
            // is timed 5 minutes after it. Because each filler is then appended and becomes the
            // last element, fillers advance 5 minutes each and all repeat the level of the record
            // before the gap.
            AmsDetailReport = new Data_TB_SleepDetailReport();
            AmsDetailReport.setAmsChangeType(ChangeType.STORE);
            AmsDetailReport.setAmsLastChangeTime(System.currentTimeMillis() / 1000L);
            AmsDetailReport.setAmsLat(AppsDeviceParameters.lat);
            AmsDetailReport.setAmsLon(AppsDeviceParameters.lon);
            AmsDetailReport.setAmsMeasureTime((((Data_TB_SleepDetailReport) AmsDetailReportList.get(
                    AmsDetailReportList.size() - 1)).getAmsMeasureTime() + 5 * 60));
            Log.i(TAG,
                    "补全的段的时间" + m + "=" + PublicMethod.TS2String((((Data_TB_SleepDetailReport) AmsDetailReportList.get(
                            AmsDetailReportList.size() - 1)).getAmsMeasureTime() + 5 * 60)));
            AmsDetailReport.setAmsMechineDeviceID(mDeviceId);
            AmsDetailReport.setAmsMechineType("AM3");
            AmsDetailReport.setAmsPhoneCreateTime(System.currentTimeMillis() / 1000L);
            // The ID is string concatenation, not a sum: the device ID, the level and the last
            // element's time, with the digits of (m + 1) * 300 appended at the end.
            AmsDetailReport.setAmsPhoneDataID(mDeviceId
                    + ((Data_TB_SleepDetailReport) AmsDetailReportList.get(AmsDetailReportList.size() - 1)).getAmsSleepLevel()
                    + ((Data_TB_SleepDetailReport) AmsDetailReportList.get(AmsDetailReportList.size() - 1)).getAmsMeasureTime()
                    + (m + 1) * 5 * 60);
            AmsDetailReport.setAmsSleepLevel((((Data_TB_SleepDetailReport) AmsDetailReportList.get(AmsDetailReportList.size() - 1))
                    .getAmsSleepLevel()));
            // Fillers count toward Awake, Sleep or DeepSleep by their copied level, but never
            // toward FallSleep or AwakenTimes.
            if ((((Data_TB_SleepDetailReport) AmsDetailReportList.get(AmsDetailReportList.size() - 1)).getAmsSleepLevel()) == 0) {
                Awake++;
            } else if ((((Data_TB_SleepDetailReport) AmsDetailReportList.get(AmsDetailReportList.size() - 1)).getAmsSleepLevel()) == 1) {
                Sleep++;
            } else if ((((Data_TB_SleepDetailReport) AmsDetailReportList.get(AmsDetailReportList.size() - 1)).getAmsSleepLevel()) == 2) {
                DeepSleep++;
            }
            AmsDetailReport.setAmsTimeSectionID(
                    ((Data_TB_SleepDetailReport) AmsDetailReportList.get(
                            AmsDetailReportList.size() - 1))
                            .getAmsTimeSectionID());
            Log.i(TAG,
                    "补全的段的SectionID="
                            + ((Data_TB_SleepDetailReport) AmsDetailReportList.get(
                            AmsDetailReportList.size() - 1))
                            .getAmsTimeSectionID());
            AmsDetailReport.setAmsTimeZone(Method.getTimeZone());
            AmsDetailReport.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);

            // 加入到5分钟list里
            AmsDetailReportList.add(AmsDetailReport);
        }
    }

    /***
     * 这里是将本段计步总数N解析成N条数据，没有时间重复的情况，小段直接进入这里总结
     */
    private void PraseCurrentData_UnCut() {
        // Records start at the adjusted hour and minute. Each later level adds 5 minutes, and a
        // minute past 55 wraps to 0 with the hour raised, so 10:55 is followed by 11:00.
        int m, hour_temp = hour, minute_temp = minute;
        boolean isAwake = true;
        // 循环条数，每个计步代表下一个5分钟
        for (m = 0; m < newdata.length; m++) {
            // 若不是第一个计步数据，则增一下,根据条数循环
            if (m != 0) {
                minute_temp = minute_temp + 5;
                if (minute_temp > 55) {
                    minute_temp = 0;
                    hour_temp = hour_temp + 1;
                }
            }
            // FallSleep counts the level-0 records before the first nonzero one. Levels 0, 0, 1, 0
            // give 2, because the later 0 comes after the flag is turned off.
            if (isCalculateFallSleep) {
                if (newdata[m] == 0) {
                    FallSleep++;
                    Log.i(TAG, "计算入睡时间" + FallSleep);
                }
            }
            if (newdata[m] != 0) {
                Log.i(TAG, "不应该再计算入睡时间了");
                isCalculateFallSleep = false;
            }
            // 将计步累计该变成详细数据
            AmsDetailReport = new Data_TB_SleepDetailReport();
            // 未删除标识
            AmsDetailReport.setAmsChangeType(ChangeType.STORE);
            // 最后更改时间
            AmsDetailReport.setAmsLastChangeTime(System.currentTimeMillis() / 1000L);
            // 纬度
            AmsDetailReport.setAmsLat(AppsDeviceParameters.lat);
            // 经度
            AmsDetailReport.setAmsLon(AppsDeviceParameters.lon);
            // 测量时间
            long CurrentTime_Temp = PublicMethod.String2TS(year + "-" + month + "-" + day + " " + hour_temp
                    + ":" + minute_temp + ":" + second);
            AmsDetailReport.setAmsMeasureTime((CurrentTime_Temp));
            Log.i(TAG, "不需要拼段的解析段的时间" + m + "=" + year + "-" + month + "-"
                    + day + " " + hour_temp + ":" + minute_temp + ":" + second);
            // 赋值**********************************************************
            if ((m) == 0) {
                // SleepStartTime is the first record's time. SleepEndTime is the last record's
                // time when there are at least two records, or the single record's time plus 5
                // minutes when there is one. Three records from 23:00 give 23:00 to 23:10, and one
                // record at 23:00 gives 23:00 to 23:05.
                SleepStartTime = PublicMethod.String2TS(year + "-" + month + "-"
                        + day + " " + hour_temp + ":" + minute_temp + ":" + second);
                Log.d(TAG, "该段睡眠的起始时间=" + year + "-" + month + "-"
                        + day + " " + hour_temp + ":" + minute_temp + ":" + second);
            }
            if (m == newdata.length - 1 && m != 0) {
                SleepEndTime = PublicMethod.String2TS(year + "-" + month + "-"
                        + day + " " + hour_temp + ":" + minute_temp + ":" + second);
                Log.d(TAG, "该段睡眠的结束中间时间=" + year + "-" + month + "-"
                        + day + " " + hour_temp + ":" + minute_temp + ":" + second);
            } else if (m == newdata.length - 1 && m == 0) {
                // 先加一下，然后在保存时间
                minute_temp = minute_temp + 5;
                if (minute_temp > 55) {
                    minute_temp = 0;
                    hour_temp = hour_temp + 1;
                }
                SleepEndTime = PublicMethod.String2TS(year + "-" + month + "-"
                        + day + " " + hour_temp + ":" + minute_temp + ":" + second);
                Log.d(TAG, "该段睡眠的结束最终时间(只有一条数据)=" + year + "-" + month + "-" + day + " "
                        + hour_temp + ":" + minute_temp + ":" + second);
            }
            // ************************************************************
            // 设备ID
            AmsDetailReport.setAmsMechineDeviceID(mDeviceId);
            // 机型
            AmsDetailReport.setAmsMechineType("AM3");
            // 手机创建数据时间
            AmsDetailReport.setAmsPhoneCreateTime(System.currentTimeMillis() / 1000L);
            // 手机数据ID
            AmsDetailReport.setAmsPhoneDataID(mDeviceId + (int) newdata[m]
                    + PublicMethod.String2TS(year + "-" + month + "-" + day + " "
                    + hour_temp + ":" + minute_temp + ":" + second));
            // 睡眠状态
            AmsDetailReport.setAmsSleepLevel((int) newdata[m]);
            // Levels 0, 1 and 2 feed Awake, Sleep and DeepSleep. Any other byte value is still
            // stored as the level but is counted in none of them. isAwake turns false on the first
            // 1 or 2.
            if ((int) newdata[m] == 0) {
                Awake++;
            } else if ((int) newdata[m] == 1) {
                Sleep++;
                isAwake = false;
            } else if ((int) newdata[m] == 2) {
                DeepSleep++;
                isAwake = false;
            }
            // An awakening is a level-0 record followed by a nonzero one, plus one more at the end
            // when the passage had any sleep. Levels 0, 1, 1, 0, 2, 0 have two such steps, so
            // AwakenTimes becomes 3.
            if ((m + 1 < newdata.length) && (int) newdata[m] == 0
                    && (int) newdata[m + 1] != 0) {
                AwakenTimes++;
            }
            // 时间段ID
            AmsDetailReport.setAmsTimeSectionID(mDeviceId + CurrentPassageFirstTime + CurrentPassageEndTime);
            // Every record of an unjoined passage shares one section ID, made by concatenating the
            // device ID, the first time and the end time. Passages joined to it later reuse this
            // same string.
            Log.i(TAG, "不需要拼段的解析段的SectionID=" + mDeviceId + CurrentPassageFirstTime + CurrentPassageEndTime);
            // 时区
            AmsDetailReport.setAmsTimeZone(Method.getTimeZone());
            // 账户ID
            AmsDetailReport.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
            // 加入到5分钟list里
            AmsDetailReportList.add(AmsDetailReport);
        }
        // 本段出现过睡眠时，醒来次数再加一
        if (!isAwake) {
            AwakenTimes++;
        }
    }

    /***
     * 这里是将本段计步衔接之前断的detailreport列表，前提是detail列表有东西
     */
    private void PraseCurrentData_Cut() {
        int m, hour_temp = hour, minute_temp = minute;
        boolean isAwake = true;
        // The section ID is taken from the list's last element before the loop, so all new records
        // belong to the section being extended.
        String timeID_Temp = ((Data_TB_SleepDetailReport) AmsDetailReportList.get(AmsDetailReportList
                .size() - 1)).getAmsTimeSectionID();
        // 循环条数，每个计步代表下一个5分钟
        for (m = 0; m < newdata.length; m++) {
            // 若不是第一个计步数据，则增一下,根据条数循环
            if (m != 0) {
                minute_temp = minute_temp + 5;
                if (minute_temp > 55) {
                    minute_temp = 0;
                    hour_temp = hour_temp + 1;
                }
            }
            // 将计步累计该变成详细数据
            AmsDetailReport = new Data_TB_SleepDetailReport();
            // 未删除标识
            AmsDetailReport.setAmsChangeType(ChangeType.STORE);
            // 最后更改时间
            AmsDetailReport.setAmsLastChangeTime(System.currentTimeMillis() / 1000L);
            // 纬度
            AmsDetailReport.setAmsLat(AppsDeviceParameters.lat);
            // 经度
            AmsDetailReport.setAmsLon(AppsDeviceParameters.lon);
            // 测量时间
            long CurrentTime_Temp = PublicMethod.String2TS(year + "-" + month + "-" + day + " " + hour_temp
                    + ":" + minute_temp + ":" + second);
            AmsDetailReport.setAmsMeasureTime((CurrentTime_Temp));
            Log.d(TAG,
                    "需要拼段的解析段的时间" + m + "=" + year + "-" + month + "-"
                            + day + " " + hour_temp + ":" + minute_temp + ":" + second);
            // 赋值**********************************************************
            if (m == newdata.length - 1 && m != 0) {
                SleepEndTime = PublicMethod.String2TS(year + "-" + month + "-"
                        + day + " " + hour_temp + ":" + minute_temp + ":" + second);
                Log.d(TAG, "该段睡眠的结束最终时间=" + year + "-" + month + "-"
                        + day + " " + hour_temp + ":" + minute_temp + ":" + second);
            } else if (m == newdata.length - 1 && m == 0) {
                // 先加一下，然后在保存时间
                minute_temp = minute_temp + 5;
                if (minute_temp > 55) {
                    minute_temp = 0;
                    hour_temp = hour_temp + 1;
                }
                SleepEndTime = PublicMethod.String2TS(year + "-" + month + "-"
                        + day + " " + hour_temp + ":" + minute_temp + ":" + second);
                Log.d(TAG, "该段睡眠的结束最终时间(只有一条数据)=" + year + "-" + month + "-"
                        + day + " " + hour_temp + ":" + minute_temp + ":" + second);
            }
            // ************************************************************
            // 设备ID
            AmsDetailReport.setAmsMechineDeviceID(mDeviceId);
            // 机型
            AmsDetailReport.setAmsMechineType("AM3");
            // 手机创建数据时间
            AmsDetailReport.setAmsPhoneCreateTime(System.currentTimeMillis() / 1000L);
            // 手机数据ID
            AmsDetailReport.setAmsPhoneDataID(mDeviceId + (int) newdata[m]
                    + PublicMethod.String2TS(year + "-" + month + "-" + day + " "
                    + hour_temp + ":" + minute_temp + ":" + second));
            // 睡眠状态
            AmsDetailReport.setAmsSleepLevel((int) newdata[m]);
            // Counting and awakening rules match PraseCurrentData_UnCut, but they add onto the
            // totals left by the previous passage and the fillers, since nothing resets them on
            // this path.
            if ((int) newdata[m] == 0) {
                Awake++;
            } else if ((int) newdata[m] == 1) {
                Sleep++;
                isAwake = false;
            } else if ((int) newdata[m] == 2) {
                DeepSleep++;
                isAwake = false;
            }
            if ((m + 1 < newdata.length) && (int) newdata[m] == 0
                    && (int) newdata[m + 1] != 0) {
                AwakenTimes++;
            }
            // 时间段ID
            AmsDetailReport.setAmsTimeSectionID(timeID_Temp);
            Log.d(TAG, "需要拼段的解析段的SectionID=" + timeID_Temp);
            // 时区
            AmsDetailReport.setAmsTimeZone(Method.getTimeZone());
            // 账户ID
            AmsDetailReport.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
            // 加入到5分钟list里
            AmsDetailReportList.add(AmsDetailReport);
        }
        // 本段出现过睡眠时，醒来次数再加一
        if (!isAwake) {
            // This extra awakening is added again for each joined part that contains sleep, on top
            // of whatever the earlier part added.
            AwakenTimes++;
        }
    }

    /***
     * 本段总结成段表
     */
    private void PrasePeriodData() {
        // The period's measure time, PhoneDataID and section ID all come from the list's last
        // detail, so this must run right after the passage's records are appended. For a joined
        // passage these values match the section being extended.
        Log.e(TAG, "需要加段表，看一下数据情况，Awake（醒的时长）=" + Awake);
        Log.e(TAG, "需要加段表，看一下数据情况，DeepSleep（深睡时长）=" + DeepSleep);
        Log.e(TAG, "需要加段表，看一下数据情况，FallSleep（入睡时长）=" + FallSleep);
        Log.e(TAG, "需要加段表，看一下数据情况，Sleep（浅睡时长）=" + Sleep);
        Log.e(TAG, "需要加段表，看一下数据情况，AwakenTimes（醒了次数）=" + AwakenTimes);
        // 不足36个5分钟（3小时）的算小睡
        if (((SleepEndTime - SleepStartTime) / 60 / 5) >= 36) {
            // This uses integer division of the span in seconds. 22:00 to 1:00 is 10800 / 60 / 5 =
            // 36 steps, so it is not a nap, while 22:00 to 0:55 gives 35 and counts as a nap.
            Nap = 0;
            Log.i(TAG, "不是小睡");
        } else {
            Nap = 1;
            Log.i(TAG, "是小睡");
        }
        // 将统计的各个结果给对应的上
        AmsPeriodReport = new Data_TB_SleepPeriodReport();
        // 累计醒
        AmsPeriodReport.setAmslAwake(Awake);
        // 醒的次数
        AmsPeriodReport.setAmslAwakenTimes(AwakenTimes);
        // 未删除标识
        AmsPeriodReport.setAmslChangeType(ChangeType.STORE);
        // 地区
        AmsPeriodReport.setAmslCity(Locale.getDefault().getCountry());
        // 总结注释
        AmsPeriodReport.setAmslComment("");
        // 深睡
        AmsPeriodReport.setAmslDeepSleep(DeepSleep);
        // 入睡时间
        AmsPeriodReport.setAmslFallSleep(FallSleep);
        // 最后更改时间
        AmsPeriodReport.setAmslLastChangeTime(System.currentTimeMillis() / 1000L);
        // 纬度
        AmsPeriodReport.setAmslLat(AppsDeviceParameters.lat);
        // 经度
        AmsPeriodReport.setAmslLon(AppsDeviceParameters.lon);
        // 测量时间
        AmsPeriodReport.setAmslMeasureTime(((Data_TB_SleepDetailReport) AmsDetailReportList.get(AmsDetailReportList.size() - 1))
                .getAmsMeasureTime());
        // 设备ID
        AmsPeriodReport.setAmslMechineDeviceID(mDeviceId);
        // 机型
        AmsPeriodReport.setAmslMechineType("AM3");
        // 是否小睡
        AmsPeriodReport.setAmslNap(Nap);
        // 手机创建数据时间
        AmsPeriodReport.setAmslPhoneCreateTime(System.currentTimeMillis() / 1000L);
        // 手机数据ID
        AmsPeriodReport.setAmslPhoneDataID(((Data_TB_SleepDetailReport) AmsDetailReportList.get(AmsDetailReportList.size() - 1))
                .getAmsTimeSectionID());
        // 浅睡
        AmsPeriodReport.setAmslSleep(Sleep);
        // 结束时间
        AmsPeriodReport.setAmslSleepEndTime(SleepEndTime);
        // 开始时间
        AmsPeriodReport.setAmslSleepStartTime(SleepStartTime);
        // 详细ID
        AmsPeriodReport.setAmslTimeSectionID(((Data_TB_SleepDetailReport) AmsDetailReportList.get(AmsDetailReportList.size() - 1))
                .getAmsTimeSectionID());
        // 天气
        AmsPeriodReport.setAmslWeather(AppsDeviceParameters.code);
        // 湿度
        AmsPeriodReport.setAmslHumidity(AppsDeviceParameters.humidity);
        // 温度
        AmsPeriodReport.setAmslTemp(AppsDeviceParameters.temp);
        // 气压
        AmsPeriodReport.setAmslVisibility(AppsDeviceParameters.pressure);
        // 所在时区
        AmsPeriodReport.setAmslTimeZone(Method.getTimeZone());
        // 睡眠图片备注
        AmsPeriodReport.setAmslCommentPic("");
        // 睡眠备注更改时间
        AmsPeriodReport.setAmslCommentTS(System.currentTimeMillis() / 1000L);
        // 账户
        AmsPeriodReport.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
        // 睡眠心情
        AmsPeriodReport.setAmslMood(0);
        // 活动量
        AmsPeriodReport.setAmslActivity(0);
        // 段表加入list
        AmsPeriodReportList.add(AmsPeriodReport);
    }

    /**
     * 把段表列表遍历一遍
     */
    private void ScanPeriodReportList() {
        // This only logs AmsPeriodReportList before duplicate filtering and changes nothing.
        if (AmsPeriodReportList != null && AmsPeriodReportList.size() > 0) {
            for (int m = 0; m < AmsPeriodReportList.size(); m++) {
                Log.e(TAG,
                        "醒的时长=" + ((Data_TB_SleepPeriodReport) AmsPeriodReportList.get(m)).getAmslAwake());
                Log.e(TAG,
                        "醒了次数=" + ((Data_TB_SleepPeriodReport) AmsPeriodReportList.get(m)).getAmslAwakenTimes());
                Log.e(TAG,
                        "浅睡=" + ((Data_TB_SleepPeriodReport) AmsPeriodReportList.get(m)).getAmslSleep());
                Log.e(TAG,
                        "深睡=" + ((Data_TB_SleepPeriodReport) AmsPeriodReportList.get(m)).getAmslDeepSleep());
                Log.e(TAG,
                        "入睡=" + ((Data_TB_SleepPeriodReport) AmsPeriodReportList.get(m)).getAmslFallSleep());
                Log.e(TAG,
                        "小睡=" + ((Data_TB_SleepPeriodReport) AmsPeriodReportList.get(m)).getAmslNap());
                Log.e(TAG,
                        "开始时间="
                                + PublicMethod.TS2String(((Data_TB_SleepPeriodReport) AmsPeriodReportList.get(m))
                                .getAmslSleepStartTime()));
                Log.e(TAG,
                        "结束时间="
                                + PublicMethod.TS2String(((Data_TB_SleepPeriodReport) AmsPeriodReportList.get(m))
                                .getAmslSleepEndTime()));
                Log.e(TAG, "SectionID="
                        + ((Data_TB_SleepPeriodReport) AmsPeriodReportList.get(m)).getAmslTimeSectionID());
            }
        }
    }

    /**
     * 滤除段表重复段
     */
    private void Cache_Repeat_Judgment_AmSleepPeriodReportList() {
        // The filtered list replaces any list from an earlier call; the loop below only logs it.
        AmsPeriodReportListUnrepeat = PublicMethod.isRepeat_Sleep(AmsPeriodReportList);
        for (int m = 0; m < AmsPeriodReportListUnrepeat.size(); m++) {
            Log.d(TAG,
                    "醒的时长=" + ((Data_TB_SleepPeriodReport) AmsPeriodReportListUnrepeat.get(m)).getAmslAwake());
            Log.d(TAG,
                    "醒了次数=" + ((Data_TB_SleepPeriodReport) AmsPeriodReportListUnrepeat.get(m)).getAmslAwakenTimes());
            Log.d(TAG,
                    "浅睡=" + ((Data_TB_SleepPeriodReport) AmsPeriodReportListUnrepeat.get(m)).getAmslSleep());
            Log.d(TAG,
                    "深睡=" + ((Data_TB_SleepPeriodReport) AmsPeriodReportListUnrepeat.get(m)).getAmslDeepSleep());
            Log.d(TAG,
                    "入睡=" + ((Data_TB_SleepPeriodReport) AmsPeriodReportListUnrepeat.get(m)).getAmslFallSleep());
            Log.d(TAG,
                    "小睡=" + ((Data_TB_SleepPeriodReport) AmsPeriodReportListUnrepeat.get(m)).getAmslNap());
            Log.d(TAG,
                    "开始时间="
                            + PublicMethod.TS2String(((Data_TB_SleepPeriodReport) AmsPeriodReportListUnrepeat.get(m))
                            .getAmslSleepStartTime()));
            Log.d(TAG,
                    "结束时间="
                            + PublicMethod.TS2String(((Data_TB_SleepPeriodReport) AmsPeriodReportListUnrepeat.get(m))
                            .getAmslSleepEndTime()));
            Log.d(TAG, "SectionID="
                    + ((Data_TB_SleepPeriodReport) AmsPeriodReportListUnrepeat.get(m)).getAmslTimeSectionID());
        }
    }

    /**
     * 删除数据库中的重复段
     */
    private void DeleteDataBase() {
        // This must run before AddDataBase, because the rows about to be inserted fall inside the
        // same time range and would otherwise be marked too.
        Log.e(TAG, "删除数据库方法被执行了");
        // 先将5分钟表中该时间范围内的数据标记为删除
        if (AmsDetailReportList != null && AmsDetailReportList.size() > 0) {
            // The first and last list elements give the lowest and highest times, since kept
            // passages start after the last detail and times rise within each passage.
            long TimeBegin = ((Data_TB_SleepDetailReport) AmsDetailReportList.get(0)).getAmsMeasureTime();
            long TimeEnd = ((Data_TB_SleepDetailReport) AmsDetailReportList.get(AmsDetailReportList.size() - 1))
                    .getAmsMeasureTime();
            // Single quotes in the user name and section IDs are doubled so they stay inside the
            // SQL string literals.
            curDetailDetele = db.selectData("TB_AmsResult", null,
                    "ihealthCloud = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
                            + "' and TB_amsMeasureTime >= '" + TimeBegin + "' and "
                            + "TB_amsMeasureTime<= '" + TimeEnd + "' ");
            if (curDetailDetele != null && curDetailDetele.getCount() > 0) {
                Log.e(TAG, "睡眠5分钟详细表需要执行删除，删除的条数=" + curDetailDetele.getCount());
                // Existing detail rows in the range are not removed. They are updated to
                // TB_amsChangeType=2 with a new last-change time, while the new rows are inserted
                // with ChangeType.STORE.
                boolean deletetemp_detail = db.updateData("TB_AmsResult",
                        "ihealthCloud = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
                                + "' and TB_amsMeasureTime >= '" + TimeBegin + "' and "
                                + "TB_amsMeasureTime<= '" + TimeEnd + "' ",
                        "TB_amsChangeType=2,"
                                + "TB_amsLastChangeTime='" + System.currentTimeMillis() / 1000L
                                + "'");
                Log.i(TAG, "数据库有重复数据，删除结果=" + deletetemp_detail);
            } else {
                Log.i(TAG, "数据库无重复数据，不需要删除");
            }
        } else {
            Log.i(TAG, "5分钟list为空");
        }
        // Period rows are matched by section ID, once for each filtered period, and removed with
        // deleteData, unlike the detail rows, which are only marked.
        if (AmsPeriodReportListUnrepeat != null && AmsPeriodReportListUnrepeat.size() > 0) {
            for (int m = 0; m < AmsPeriodReportListUnrepeat.size(); m++) {
                String sectionID_temp = ((Data_TB_SleepPeriodReport) AmsPeriodReportListUnrepeat.get(m)).getAmslTimeSectionID();
                curPeriodDetele = db.selectData("TB_AmslResult", null,
                        "ihealthCloud = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
                                + "' and TB_amslTimeSectionID = '" + sectionID_temp.replace("'", "''") + "' ");
                if (curPeriodDetele != null && curPeriodDetele.getCount() > 0) {
                    Log.e(TAG, "睡眠段表需要执行删除，删除的条数=" + curPeriodDetele.getCount());
                    boolean deletetemp_period = db.deleteData("TB_AmslResult",
                            "ihealthCloud = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
                                    + "' and TB_amslTimeSectionID = '" + sectionID_temp.replace("'", "''") + "' ");
                    Log.i(TAG, "数据库有重复数据，删除结果=" + deletetemp_period);
                } else {
                    Log.i(TAG, "数据库无重复数据，不需要删除");
                }
            }
        } else {
            Log.i(TAG, "段表list为空");
        }
    }

    /**
     * 加入数据库
     */
    private void AddDataBase() {
        // The detail list goes into TB_AmsResult and TB_AmsResult_up, and the filtered period list
        // into TB_AmslResult and TB_AmslResult_up. Each result is only logged, so a failed insert
        // stops neither the others nor the method.
        boolean isSucceed = db.addHugeData("TB_AmsResult", AmsDetailReportList);
        boolean isSucceed2 = db.addHugeData("TB_AmslResult", AmsPeriodReportListUnrepeat);
        boolean isSucceed3 = db.addHugeData("TB_AmsResult_up", AmsDetailReportList);
        boolean isSucceed4 = db.addHugeData("TB_AmslResult_up", AmsPeriodReportListUnrepeat);
        Log.i(TAG, "5分钟加入数据库结果=" + isSucceed);
        Log.i(TAG, "段表加数据库结果=" + isSucceed2);
        Log.i(TAG, "5分钟加入（待上传库）数据库结果=" + isSucceed3);
        Log.i(TAG, "段表加（待上传库）数据库结果=" + isSucceed4);
    }

    /**
     * 去数据库扫描
     */
    private void ScanDataBase() {
        // 5分钟
        Cursor curDetail = db.selectData("TB_AmsResult", null,
                "ihealthCloud = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'"
                        + "order by TB_amsMeasureTime", true);
        // 段表
        Cursor curPeriod = db.selectData("TB_AmslResult", null,
                "ihealthCloud = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'"
                        + "order by TB_amslMeasureTime", true);
        // This logs every stored detail row, then every period row, for the current user in
        // measure-time order, and writes nothing. Each row's time goes through TS2String and its
        // section ID is logged as stored.
        if (curDetail != null && curDetail.getCount() > 0) {
            curDetail.moveToFirst();
            for (int i = 0; i < curDetail.getCount(); i++) {
                long TB_amsMeasureTime = curDetail.getLong(curDetail
                        .getColumnIndex("TB_amsMeasureTime"));
                String mSleepConsult = curDetail.getString(curDetail
                        .getColumnIndex("TB_amsTimeSectionID"));
                Log.i(TAG, "遍历5分钟详细数据库" + i + " "
                        + PublicMethod.TS2String(TB_amsMeasureTime));
                Log.i(TAG, "遍历5分钟详细数据库" + i + " " + mSleepConsult);
                curDetail.moveToNext();
            }
        }
        // The same walk runs over the period rows, ordered by TB_amslMeasureTime, logging time and
        // section ID.
        if (curPeriod != null && curPeriod.getCount() > 0) {
            curPeriod.moveToFirst();
            for (int i = 0; i < curPeriod.getCount(); i++) {
                long TB_amslMeasureTime = curPeriod.getLong(curPeriod
                        .getColumnIndex("TB_amslMeasureTime"));
                String mSleepConsult = curPeriod.getString(curPeriod
                        .getColumnIndex("TB_amslTimeSectionID"));
                Log.i(TAG, "遍历段表数据库" + i + " "
                        + PublicMethod.TS2String(TB_amslMeasureTime));
                Log.i(TAG, "遍历段表数据库" + i + " " + mSleepConsult);
                curPeriod.moveToNext();
            }
        }
    }
}
