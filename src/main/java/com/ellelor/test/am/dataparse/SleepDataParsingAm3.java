package com.ellelor.test.am.dataparse;

import android.content.Context;

import com.ellelor.db.model.am.AmSleepData;
import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.ormbean.am.TBAMSLResultBean;
import com.ellelor.db.ormlite.ormbean.am.TBAMSResultBean;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.test.am.controller.AmDataController;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Parses AM3 sleep data and stores the detail and period reports in the local database.
 */
public class SleepDataParsingAm3
{
    private final static String TAG = "Am3_Sleep_PraseData";

    /**
     * The hour of well known data.
     */
    private int hour;

    /**
     * The minute of well known data.
     */
    private int min;

    /**
     * The second of well known data.
     */
    private int sec;

    /**
     * The year of well known data.
     */
    private String year;

    /**
     * The month of well known data.
     */
    private String month;

    /**
     * The day of well known data.
     */
    private String day;

    /**
     * The current data which need parse.
     */
    private AmSleepData.SleepBean currentByteData;

    /**
     * The current data start time of currentByteData.
     */
    private long currentDataStartTime;

    /**
     * The current data end time of currentByteData.
     */
    private long currentDataEndTime;
    private long sleepDataStartTime;
    private long sleepDataEndTime;

    private String mac;

    /**
     * The Am sleep detail report whose data source is the watch.
     */
    private TBAMSResultBean AmsDetailReport = new TBAMSResultBean();
    private ArrayList<Object> AmsDetailReportList = new ArrayList<Object>();

    /**
     * The Am sleep report whose data source is the watch.
     */
    private TBAMSLResultBean AmsPeriodReport;
    private ArrayList<Object> AmsPeriodReportList = new ArrayList<Object>();
    private ArrayList<Object> AmsPeriodReportListUnrepeat;

    private String SectionID = "";

    private long sleepLastTime;

    private int  CutAmount = 0;

    private int Awake;
    private int DeepSleep;
    private int Sleep;
    private int FallSleep;
    private int AwakenTimes;
    private int Nap; // 0:不是小睡； 1：是小睡

    private boolean isCalculateFallSleep;

    /**
     * @param list
     *            is a list of sleep each table.
     * @param activity
     *            the calling context.
     * @param mac
     *            the device mac.
     * @notice Receive sleep data from AM3 and parse the data then to database.
     */
    public void ReceiveAMSData(List<AmSleepData.SleepBean> list, Context activity, String mac)
    {
        this.mac = mac;

        for (int i = 0; i < list.size(); i++)
        {
            currentByteData = list.get(i);

            // Empty sections are skipped entirely and produce no detail or period records.
            if (currentByteData.getSleep_each_data().size() > 0) {

                // 获取当前数据的开始时间、结束时间
                parseStartTimeAndEndTime(currentByteData.getSleep_each_data().get(0).getTime());

                // 解析每一包数据 存到数组中
                parseData();

                // 设置每一包数据的 时间段ID
                SectionID = mac + currentDataStartTime + currentDataEndTime;

                // Only parse data that starts after the last parsed record.
                if (isRepeatFirst5Min())
                {
                    if (judgmentWithLastData())
                    {
                        complementData();

                        // On a merge the period start is moved back over the filled gap and the
                        // previous section's length. Example: sleepLastTime 3600 and CutAmount 2
                        // give a start of currentDataStartTime - 600 - 3600.
                        sleepDataStartTime = currentDataStartTime - CutAmount * 5 * 60 - sleepLastTime;
                        // Read after complementData, which copies the previous section ID onto the
                        // gap records, so the new records join the earlier section and the merged
                        // span keeps one ID.
                        String id = ((TBAMSResultBean) AmsDetailReportList.get(AmsDetailReportList.size() - 1)).getAmsTimeSectionID();
                        add2List(id);

                    } else {
                        add2List(SectionID);
                    }

                    // Must run after add2List because it reads the records just appended to
                    // AmsDetailReportList.
                    checkSleepInfo(sleepDataStartTime, sleepDataEndTime);

                    add2PeriodList();

                    // Taken after a merge has moved sleepDataStartTime back, so it holds the whole
                    // merged length. The next merge then extends back over all of it.
                    sleepLastTime = sleepDataEndTime - sleepDataStartTime;

                    MyLog();


                }
            }
        }

        // Deduplication must come before the delete and add steps, since both read
        // AmsPeriodReportListUnrepeat.
        isRepeatPeriodList();

        DeleteDataBase();

        AddDataBase();

    }

    private void MyLog(){
        for (int i = 0; i < AmsDetailReportList.size(); i++){
        }

    }

    /**
     * 根据时间戳对详情里的数据进行分析 总结出入睡时刻、浅睡 深睡 睡醒时间、睡眠时长、醒来次数、入睡时间、午睡
     * @param startTime  入睡时间
     * @param endTime  睡醒时间
     */
    private void checkSleepInfo(long startTime, long endTime){

        // Counters are reset on every call because they are fields shared across sections.
        Awake = 0;
        DeepSleep = 0;
        FallSleep = 0;
        isCalculateFallSleep = true;
        Sleep = 0;
        AwakenTimes = 0;
        Nap = 1;

        List<Object> list = new ArrayList<>();

        // With no detail records the counters stay reset and Nap stays 1.
        if(AmsDetailReportList.size() == 0){
            return;
        }

        int start = 0;
        for(int i = 0; i < AmsDetailReportList.size(); i++){
            long amsMeasureTime = ((TBAMSResultBean) AmsDetailReportList.get(i)).getAmsMeasureTime();
            // Uses the first record within 60 s of the start time. If none matches, the index
            // stays 0.
            if(Math.abs(amsMeasureTime - startTime) < 60){
                start = i;
                break;
            }
        }

        int end = 0;
        for(int i = 0; i < AmsDetailReportList.size(); i++){
            // Uses the last record whose end (measure time plus 5 minutes) is within 60 s of
            // endTime. If none matches, the index stays 0.
            long amsMeasureTime = ((TBAMSResultBean) AmsDetailReportList.get(i)).getAmsMeasureTime() + 5 * 60;
            if(Math.abs(amsMeasureTime - endTime) < 60){
                end = i;
            }
        }

        list = AmsDetailReportList.subList(start, end + 1);
        for(int i = 0; i < list.size(); i++){

            int level = ((TBAMSResultBean) list.get(i)).getAmsSleepLevel();
            // Level 0 is awake, 1 is light sleep and 2 is deep sleep. Awake records count toward
            // FallSleep until the first sleep level, and again after a -1 record.
            if(level == 0){
                Awake ++;
                if(isCalculateFallSleep){
                    FallSleep ++;
                }
            }else if(level == 1){
                Sleep ++;
                // An awakening is a light or deep record followed directly by an awake record.
                if(i < list.size() -1){
                    if(((TBAMSResultBean) list.get(i+1)).getAmsSleepLevel() == 0){
                        AwakenTimes ++;
                    }
                }
                isCalculateFallSleep = false;

            }else if(level == 2){
                DeepSleep ++;
                if(i < list.size() -1){
                    if(((TBAMSResultBean) list.get(i+1)).getAmsSleepLevel() == 0){
                        AwakenTimes ++;
                    }
                }
                isCalculateFallSleep = false;
            }else if(level == -1){
                isCalculateFallSleep = true;
            }

        }

        // Each record is 5 minutes, so 36 records (3 hours) or more is not a nap.
        if((endTime - startTime)/(5 *60) >= 12 * 3){
            Nap = 0;
        }else{
            Nap = 1;
        }

    }

    /**
     * Fills the gap before the current data: short gaps repeat the last sleep level, longer gaps are filled as awake.
     */
    private void complementData(){
        // Gaps of up to two slots repeat the last record's level and ID. Longer gaps are filled
        // with level 0 (awake).
        if(CutAmount <= 2){
            for(int i = 0; i < CutAmount; i++){
                // Slot i is placed (CutAmount - i) * 5 minutes before the current start. With
                // CutAmount 2 that is start - 600, then start - 300.
                addTo5MinDetailsList(currentDataStartTime - (CutAmount - i) * 5 * 60, mac + ((TBAMSResultBean) AmsDetailReportList.get(AmsDetailReportList.size() -1)).getAmsSleepLevel() + String.valueOf(currentDataStartTime - (CutAmount - i) * 5 * 60), ((TBAMSResultBean) AmsDetailReportList.get(AmsDetailReportList.size() -1)).getAmsSleepLevel(), ((TBAMSResultBean) AmsDetailReportList.get(AmsDetailReportList.size() -1)).getAmsTimeSectionID());
            }

        }else{
            for(int i = 0; i < CutAmount; i++){
                // The "0" in the ID is the awake level these filled records get.
                addTo5MinDetailsList(currentDataStartTime - (CutAmount - i) * 5 * 60, mac + "0" + String.valueOf(currentDataStartTime - (CutAmount - i) * 5 * 60), 0, ((TBAMSResultBean) AmsDetailReportList.get(AmsDetailReportList.size() -1)).getAmsTimeSectionID());
            }

        }
    }

    /**
     * Checks whether the current data continues the last detail record within an hour and sets CutAmount.
     *
     * @return true if the current data continues the last detail record, else false.
     */
    private boolean judgmentWithLastData()
    {
        if (AmsDetailReportList != null && AmsDetailReportList.size() > 0)
        {
            // The gap runs from the end of the last record (its measure time plus 5 minutes) to
            // the current start. It must be over -60 s and under one hour to count as continuous.
            if (currentDataStartTime - (((TBAMSResultBean) AmsDetailReportList.get(AmsDetailReportList.size() - 1)).getAmsMeasureTime() + 5*60) < 3600 &&
                currentDataStartTime - (((TBAMSResultBean) AmsDetailReportList.get(AmsDetailReportList.size() - 1)).getAmsMeasureTime() + 5*60) > -60)
            {
                // Gap slots are (gap + 60) / 300, rounded down. A gap of 0 gives 0, 240 s gives 1,
                // 600 s gives 2, and -30 s gives 0.
                CutAmount = (int) (currentDataStartTime -
                                  (((TBAMSResultBean) AmsDetailReportList.get(AmsDetailReportList.size() - 1)).getAmsMeasureTime() + 5*60) +  60)/ (5 * 60);
                return true;
            }
        }

        return false;
    }

    /**
     * add the list to data table
     *
     * @param SectionID the time section ID of the added records.
     */
    private void add2List(String SectionID)
    {
        for (int i = 0; i < newdata.length; i++)
        {
            // Record i is timed start + i * 5 minutes. Its phone data ID is mac, that time and the
            // level concatenated.
            addTo5MinDetailsList(currentDataStartTime + i * 5 * 60, mac + String
                    .valueOf(currentDataStartTime + i * 5 * 60) + newdata[i], Integer
                    .valueOf(newdata[i]), SectionID);

        }

    }

    /**
     * Add a sleep detail record to the detail list.
     */
    private void addTo5MinDetailsList(final long AmsMeasureTime, final String AmsPhoneDataID, final int test, final String AmsTimeSectionID)
    {
        AmsDetailReport = new TBAMSResultBean();
        AmsDetailReport.setAmsChangeType(ChangeType.STORE);
        AmsDetailReport.setAmsMeasureTime(AmsMeasureTime);
        // Times are stored in seconds.
        AmsDetailReport.setAmsLastChangeTime(System.currentTimeMillis() / 1000L);
        AmsDetailReport.setAmsLat(AppsDeviceParameters.lat);
        AmsDetailReport.setAmsLon(AppsDeviceParameters.lon);
        AmsDetailReport.setAmsMechineDeviceID(mac);
        AmsDetailReport.setAmsMechineType("AM3");
        AmsDetailReport.setAmsPhoneCreateTime(System.currentTimeMillis() / 1000L);
        AmsDetailReport.setAmsPhoneDataID(AmsPhoneDataID);
        AmsDetailReport.setAmsSleepLevel(test);
        AmsDetailReport.setAmsTimeSectionID(AmsTimeSectionID);
        AmsDetailReport.setAmsTimeZone(Method.getTimeZone());
        AmsDetailReport.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
        AmsDetailReportList.add(AmsDetailReport);
    }

    /**
     * Add table to sleep table.
     */
    private void add2PeriodList()
    {
        if(AmsDetailReportList.size() > 0){
        AmsPeriodReport = new TBAMSLResultBean();
        AmsPeriodReport.setAmslAwake(Awake);
        AmsPeriodReport.setAmslAwakenTimes(AwakenTimes);
        AmsPeriodReport.setAmslChangeType(ChangeType.STORE);
        AmsPeriodReport.setAmslCity(Locale.getDefault().getCountry());
        AmsPeriodReport.setAmslComment("");
        AmsPeriodReport.setAmslDeepSleep(DeepSleep);
        AmsPeriodReport.setAmslFallSleep(FallSleep);
        AmsPeriodReport.setAmslLastChangeTime(System.currentTimeMillis() / 1000L);
        AmsPeriodReport.setAmslLat(AppsDeviceParameters.lat);
        AmsPeriodReport.setAmslLon(AppsDeviceParameters.lon);
        // The period takes its time and IDs from the last detail record. After a merge that is the
        // earlier section's ID, so a later period can repeat an earlier one's ID.
        AmsPeriodReport.setAmslMeasureTime(((TBAMSResultBean) AmsDetailReportList.get(AmsDetailReportList.size() -1)).getAmsMeasureTime());
        AmsPeriodReport.setAmslMechineDeviceID(mac);
        AmsPeriodReport.setAmslMechineType("AM3");
        AmsPeriodReport.setAmslNap(Nap);
        AmsPeriodReport.setAmslPhoneCreateTime(System.currentTimeMillis() / 1000L);
        AmsPeriodReport.setAmslPhoneDataID(((TBAMSResultBean) AmsDetailReportList.get(AmsDetailReportList.size() -1)).getAmsTimeSectionID());
        AmsPeriodReport.setAmslSleep(Sleep);
        AmsPeriodReport.setAmslSleepEndTime(sleepDataEndTime);
        AmsPeriodReport.setAmslSleepStartTime(sleepDataStartTime);
        AmsPeriodReport.setAmslTimeSectionID(((TBAMSResultBean) AmsDetailReportList.get(AmsDetailReportList.size() -1)).getAmsTimeSectionID());
        AmsPeriodReport.setAmslWeather(AppsDeviceParameters.code);
        AmsPeriodReport.setAmslHumidity(AppsDeviceParameters.humidity);
        AmsPeriodReport.setAmslTemp(AppsDeviceParameters.temp);
        AmsPeriodReport.setAmslVisibility(AppsDeviceParameters.pressure);
        AmsPeriodReport.setAmslTimeZone(Method.getTimeZone());
        AmsPeriodReport.setAmslCommentPic("");
        AmsPeriodReport.setAmslCommentTS(System.currentTimeMillis()/1000L);
        AmsPeriodReport.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
        AmsPeriodReport.setAmslMood(0);
        AmsPeriodReport.setAmslActivity(0);
        AmsPeriodReportList.add(AmsPeriodReport);

    }
    }

    /**
     * Removes repeated entries from the period report list.
     */
    private void isRepeatPeriodList()
    {
        ArrayList<Object> test = PublicMethod.isRepeat_Sleep(AmsPeriodReportList);
        AmsPeriodReportListUnrepeat = test;
    }

    /**
     * @notice The sleep levels of the current data, saved into a String array.
     */
    private String[] newdata;

    private void parseData()
    {
        int newnum = currentByteData.getSleep_each_data().size();
        newdata = new String[newnum];
        for (int i = 0; i < newnum; i++)
        {
            newdata[i] = currentByteData.getSleep_each_data().get(i).getLevel();
        }
    }

    /**
     * Parsing data acquisition start time and end time.
     *
     * @param updowntime the main function input data with a time.
     */
    private void parseStartTimeAndEndTime(String updowntime)
    {
        Date date = PublicMethod.stringToDate(updowntime);

        Calendar cal = new GregorianCalendar();
        cal.setTime(date);

        int newhour   = cal.get(Calendar.HOUR_OF_DAY);
        int newminute = cal.get(Calendar.MINUTE);
        int newsec    = cal.get(Calendar.SECOND);
        int newyear   = cal.get(Calendar.YEAR);
        int newmonth  = cal.get(Calendar.MONTH) + 1;
        int newday    = cal.get(Calendar.DAY_OF_MONTH);
        year = "" + newyear;

        //Handle the month to add '0';
        if (newmonth < 10) {
            month = "0" + newmonth;
        } else {
            month = "" + newmonth;
        }

        //Handle the day to add '0';
        if (newday < 10) {
            day = "0" + newday;
        } else {
            day = "" + newday;
        }

        hour = newhour;
        min = newminute;
        sec = newsec;

        // Round the minute to the nearest 5 minutes.
        if (newminute % 5 != 0) {
            // Rounds to the nearest 5 minutes: remainders of 3 or 4 round up, 1 or 2 round down.
            // Example: 23 becomes 25 and 22 becomes 20. A value of 58 becomes 60 here and is
            // brought back to 55 below.
            if (newminute % 5 > 2) {
                min = newminute + (5 - newminute % 5);

            } else if(newminute % 5 <= 2){
                min = newminute - newminute % 5;

            }
        }

        // The start time is 5 minutes before the first record's time.
        if(min > 0) {
            min -= 5;

        } else if(min == 0){

            // From minute 0 the subtraction borrows an hour. Example: 7:00 becomes 6:55.
            if(hour > 0){
                min += 60;
                min -= 5;
                hour --;
            }

        }

        // 还需判断和上一段数据是否连
        String time = year + "-" + month + "-" + day + " " + hour + ":" + min + ":" + sec;
        currentDataStartTime = PublicMethod.String2TS(time);
        // The period bounds are reset to this section here and are widened later only if it merges
        // with the previous one.
        sleepDataStartTime = currentDataStartTime;

        // Obtain the current data start and end time.
        currentDataEndTime = currentDataStartTime + currentByteData.getSleep_each_data().size() * 5 * 60;
        sleepDataEndTime = currentDataEndTime;

    }

    /**
     * Check whether the current data starts after the last detail record.
     *
     * @return true if there is no detail record yet or the current data starts later, else false.
     */

    private boolean isRepeatFirst5Min()
    {
        // With no earlier record, the current data is always accepted.
        boolean isRepeat = true;

        if (AmsDetailReportList != null && AmsDetailReportList.size() > 0)
        {
            if (PublicMethod.getExpiredMin(
                    PublicMethod.TS2String(((TBAMSResultBean) AmsDetailReportList.get(AmsDetailReportList.size() - 1))
                                                              .getAmsMeasureTime()),
                    PublicMethod.TS2String(currentDataStartTime)) > 0)
            {
                isRepeat = true;
            } else
            {
                isRepeat = false;
            }
        }

        return isRepeat;
    }

    /**
     * Clears the detail and period report lists.
     */
    private void RemoveList()
    {
        if (AmsDetailReportList != null && AmsDetailReportList.size() > 0)
        {
            AmsDetailReportList.removeAll(AmsDetailReportList);
            AmsDetailReportList.clear();
        }

        if (AmsPeriodReportList != null && AmsPeriodReportList.size() > 0)
        {
            AmsPeriodReportList.removeAll(AmsPeriodReportList);
            AmsPeriodReportList.clear();
        }
    }

    /**
     * delete the loading in local data table.
     */
    private void DeleteDataBase()
    {
        if (AmsDetailReportList != null && AmsDetailReportList.size() > 0)
        {
            long starttime = ((TBAMSResultBean) AmsDetailReportList.get(0)).getAmsMeasureTime();
            long endtime = ((TBAMSResultBean) AmsDetailReportList.get(AmsDetailReportList.size() - 1))
                                                              .getAmsMeasureTime();

            // Existing detail data between the first and last measure time is handled here before
            // the new list is inserted.
            AmDataController.getNewInstance().judgeSleepDetailDataRepeatData2ChangeType(starttime,
                    endtime);
        }

        if (AmsPeriodReportListUnrepeat != null && AmsPeriodReportListUnrepeat.size() > 0)
        {
            for (int i = 0; i < AmsPeriodReportListUnrepeat.size(); i++)
            {
                // Earlier period results are deleted by time section ID, matching the ID each new
                // period carries.
                String phoneDataId = ((TBAMSLResultBean) AmsPeriodReportListUnrepeat.get(i)).getAmslTimeSectionID();
                AmDataController.getNewInstance()
                                          .deleteRepeatAmSleepResultDataByPhoneDataId(phoneDataId);
            }
        }

    }

    /**
     * Add detail and period sleep report to the local database .
     */
    private void AddDataBase()
    {
        if (AmsDetailReportList != null && AmsDetailReportList.size() > 0)
        {
            // Detail records are stored only when at least one period remains after deduplication.
            if (AmsPeriodReportListUnrepeat != null && AmsPeriodReportListUnrepeat.size() > 0)
            {
                AmDataController.getNewInstance()
                                          .addSleepDetailReportListDataAndDayReportListData2DB(
                                                  AmsDetailReportList, AmsPeriodReportListUnrepeat);
            }
        }
    }
}
