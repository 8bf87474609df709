/*
 * Reads one user's sleep records from two local database tables and shapes them into chart data
 * for a day view and for week, month and year views. Each query method builds a where clause from
 * the current user name and a time window, copies cursor rows into report beans, closes the cursor
 * and returns a list. The map builders then spread those lists over a LinkedHashMap keyed 0..n-1
 * (288 slots for a day, 7, 30 or 12 otherwise) and write summary figures onto the last slot. The
 * axis helpers scan such a map by index and scale their result by 5.
 */
package com.ellelor.utils;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_SleepDetailReport;
import com.ellelor.db.bean.Data_TB_SleepPeriodReport;
import com.ellelor.main.AppsDeviceParameters;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds only static members, so all callers share the one database helper below and the current
 * user name read from AppsDeviceParameters.
 */
public class AMSleepTrendsTools {
    private static final String TAG = "AMSleepTrendsTools";
    /**
     * Created on the first call that finds it null, using that call's Context; every later call
     * reuses it and ignores the Context it passes for database access.
     */
    private static DataBaseTools db = null;

    /**
     * Mutable holder for one chart slot; every field starts at zero or null. In the maps built
     * below, the slot at the highest key also carries the summary values such as sleepNum,
     * sleepAverage and sleepDayNum.
     */
    public static class AMSleepTrends {
        String sleepDataID;
        /**
         * These three are read and written through getAwake/setAwake, getDeepSleep/setDeepSleep
         * and getSleep/setSleep, whose names drop the "All" suffix.
         */
        float awakeAll;
        float deepSleepAll;
        float sleepAll;
        float totalSleep;
        /**
         * Written only by sleepWeekMonthYearMapDeprecated: the max holds the largest per-entry
         * total seen so far and the min is always set to 0 there.
         */
        float totalSleep_max;
        float totalSleep_min;
        /**
         * The day-view fields below are filled per slot by dealWithSleepDayMap from one detail row
         * each.
         */
        int sleepLevel;
        long fiveminMeasureTime;
        int sleepNum;
        int sleepMonth;
        int sleepAverage;
        int sleepLastSectionTotal;
        long sleepStartTime;
        long sleepEndTime;
        int sleepDayNum;

        float lightSleepForYear;
        float deepSleepForYear;
        float awakeForYear;
        /**
         * Set by the year branch of sleepWeekMonthYearMap to the number of period rows that fell
         * in that month, and used as the weight in getVertialTrendsAverageValueForYearView.
         */
        int sleepTotalNumber;
        
        /**
         * Running sum and row count per slot, accumulated only in year mode of
         * sleepWeekMonthYearMapDeprecated and divided there to give per-slot averages.
         */
        int awakeAllSum;
        int awakeAllNo;
        int awakeAllAver;
        int deepSleepAllSum;
        int deepSleepAllNo;
        int deepSleepAllAver;
        int sleepAllSum;
        int sleepAllNo;
        int sleepAllAver;

        public int getSleepTotalNumber() {
            return sleepTotalNumber;
        }

        public void setSleepTotalNumber(int sleepTotalNumber) {
            this.sleepTotalNumber = sleepTotalNumber;
        }

        public float getDeepSleepForYear() {
            return deepSleepForYear;
        }

        public void setDeepSleepForYear(float deepSleepForYear) {
            this.deepSleepForYear = deepSleepForYear;
        }

        public float getAwakeForYear() {
            return awakeForYear;
        }

        public void setAwakeForYear(float awakeForYear) {
            this.awakeForYear = awakeForYear;
        }

        public float getLightSleepForYear() {
            return lightSleepForYear;
        }

        public void setLightSleepForYear(float lightSleepForYear) {
            this.lightSleepForYear = lightSleepForYear;
        }

        public String getSleepDataID() {
            return sleepDataID;
        }

        public void setSleepDataID(String sleepDataID) {
            this.sleepDataID = sleepDataID;
        }

        /**
         * Returns awakeAll; the separate awakeAllSum/awakeAllNo pair is not touched by this
         * accessor.
         */
        public float getAwake() {
            return awakeAll;
        }

        public void setAwake(float awakeAll) {
            this.awakeAll = awakeAll;
        }

        public float getDeepSleep() {
            return deepSleepAll;
        }

        public void setDeepSleep(float deepSleepAll) {
            this.deepSleepAll = deepSleepAll;
        }

        public float getSleep() {
            return sleepAll;
        }

        public void setSleep(float sleepAll) {
            this.sleepAll = sleepAll;
        }
        
        public float getTotalSleep() {
            return totalSleep;
        }

        public void setTotalSleep(float totalSleep) {
            this.totalSleep = totalSleep;
        }

        public float getTotalSleep_max() {
            return totalSleep_max;
        }

        public void setTotalSleep_max(float totalSleep_max) {
            this.totalSleep_max = totalSleep_max;
        }

        public float getTotalSleep_min() {
            return totalSleep_min;
        }

        public void setTotalSleep_min(float totalSleep_min) {
            this.totalSleep_min = totalSleep_min;
        }

        public int getSleepLevel() {
            return sleepLevel;
        }

        public void setSleepLevel(int sleepLevel) {
            this.sleepLevel = sleepLevel;
        }

        public long getFiveminMeasureTime() {
            return fiveminMeasureTime;
        }

        public void setFiveminMeasureTime(long fiveminMeasureTime) {
            this.fiveminMeasureTime = fiveminMeasureTime;
        }

        public int getSleepNum() {
            return sleepNum;
        }

        public void setSleepNum(int sleepNum) {
            this.sleepNum = sleepNum;
        }

        public int getSleepMonth() {
            return sleepMonth;
        }

        public void setSleepMonth(int sleepMonth) {
            this.sleepMonth = sleepMonth;
        }

        public int getSleepAverage() {
            return sleepAverage;
        }

        public void setSleepAverage(int sleepAverage) {
            this.sleepAverage = sleepAverage;
        }

        public int getSleepLastSectionTotal() {
            return sleepLastSectionTotal;
        }

        public void setSleepLastSectionTotal(int sleepLastSectionTotal) {
            this.sleepLastSectionTotal = sleepLastSectionTotal;
        }

        public long getSleepStartTime() {
            return sleepStartTime;
        }

        public void setSleepStartTime(long sleepStartTime) {
            this.sleepStartTime = sleepStartTime;
        }

        public long getSleepEndTime() {
            return sleepEndTime;
        }

        public void setSleepEndTime(long sleepEndTime) {
            this.sleepEndTime = sleepEndTime;
        }

        public int getSleepDayNum() {
            return sleepDayNum;
        }

        public void setSleepDayNum(int sleepDayNum) {
            this.sleepDayNum = sleepDayNum;
        }

        public int getAwakeAllSum() {
            return awakeAllSum;
        }

        public void setAwakeAllSum(int awakeAllSum) {
            this.awakeAllSum = awakeAllSum;
        }

        public int getAwakeAllNo() {
            return awakeAllNo;
        }

        public void setAwakeAllNo(int awakeAllNo) {
            this.awakeAllNo = awakeAllNo;
        }

        public int getAwakeAllAver() {
            return awakeAllAver;
        }

        public void setAwakeAllAver(int awakeAllAver) {
            this.awakeAllAver = awakeAllAver;
        }

        public int getDeepSleepAllSum() {
            return deepSleepAllSum;
        }

        public void setDeepSleepAllSum(int deepSleepAllSum) {
            this.deepSleepAllSum = deepSleepAllSum;
        }

        public int getDeepSleepAllNo() {
            return deepSleepAllNo;
        }

        public void setDeepSleepAllNo(int deepSleepAllNo) {
            this.deepSleepAllNo = deepSleepAllNo;
        }

        public int getDeepSleepAllAver() {
            return deepSleepAllAver;
        }

        public void setDeepSleepAllAver(int deepSleepAllAver) {
            this.deepSleepAllAver = deepSleepAllAver;
        }

        public int getSleepAllSum() {
            return sleepAllSum;
        }

        public void setSleepAllSum(int sleepAllSum) {
            this.sleepAllSum = sleepAllSum;
        }

        public int getSleepAllNo() {
            return sleepAllNo;
        }

        public void setSleepAllNo(int sleepAllNo) {
            this.sleepAllNo = sleepAllNo;
        }

        public int getSleepAllAver() {
            return sleepAllAver;
        }

        public void setSleepAllAver(int sleepAllAver) {
            this.sleepAllAver = sleepAllAver;
        }
      

    }

    /**
     * Returns detail rows of TB_AmsResult for the current user whose TB_amsMeasureTime lies in
     * [st, et], both ends inclusive, as beans holding only sleep level, measure time and phone
     * data ID. The query sorts descending but the cursor is walked backwards, so the list comes
     * out in ascending measure-time order; dealWithSleepDayMap relies on that order to place the
     * rows into slots 0, 1, 2 and so on. A null or empty cursor yields an empty list.
     */
    public static ArrayList<Data_TB_SleepDetailReport> getAMSleepByDay(Context context, long st, long et) {
        ArrayList<Data_TB_SleepDetailReport> am5minList = new ArrayList<Data_TB_SleepDetailReport>();
        // Lazy creation of the shared helper; any method of this class may be the one that creates
        // it.
        if (db == null) {
            db = new DataBaseTools(context);
        }

        String where;
        where = "ihealthCloud = '"
                + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
                + "' and TB_amsMeasureTime" + " >= " + st + " and TB_amsMeasureTime" + " <= " + et
                + " Order By " + "TB_amsMeasureTime Desc";
        // Single quotes in the user name were doubled above so that a name containing an
        // apostrophe still forms one SQL string literal.
        Cursor curNum = db.selectData("TB_AmsResult", null, where);
        Data_TB_SleepDetailReport am5minTrends;
        if (curNum != null && 0 < curNum.getCount()) {
            // Starting at the last row of a descending result means starting at the oldest measure
            // time; the loop ends when moveToPrevious steps before the first row.
            curNum.moveToLast();
            while (!curNum.isBeforeFirst()) {
                am5minTrends = new Data_TB_SleepDetailReport();
                am5minTrends.setAmsSleepLevel(curNum.getInt(curNum
                        .getColumnIndex("TB_amsSleepLevel")));
                am5minTrends.setAmsMeasureTime(curNum.getLong(curNum
                        .getColumnIndex("TB_amsMeasureTime")));
                am5minTrends.setAmsPhoneDataID(curNum.getString(curNum
                        .getColumnIndex("TB_amsPhoneDataID")));
                am5minList.add(am5minTrends);
                curNum.moveToPrevious();
            }
        }
        // Closed whenever it is non-null, including the zero-row case that skipped the loop.
        if (curNum != null) {
            curNum.close();
        }
        return am5minList;

    }

    /**
     * Returns TB_AmslResult period rows for the current user whose TB_amslSleepEndTime falls in a
     * window picked by time: 1 is the last 7 days, 2 the last 30, 3 the last year, 0 today only.
     * Any other code leaves the start at 0, so every row up to the current second qualifies. Rows
     * are copied one to one with no merging, and the backward walk returns them in ascending
     * end-time order.
     */
    public static ArrayList<Data_TB_SleepPeriodReport> getSleepByRecentView(Context context, int time) {
        ArrayList<Data_TB_SleepPeriodReport> sleepList = new ArrayList<Data_TB_SleepPeriodReport>();
        long view_startTime = 0;
        // Seconds since the epoch; every timestamp compared in this class is in seconds.
        long now = System.currentTimeMillis() / 1000;
        if (time == 1) {
            // TS2String is expected to give a "date time" string whose first space-separated part
            // is the date; gluing " 23:59:59" to that date and parsing it back with String2TS
            // gives the last second of today.
            String todayTime = PublicMethod.TS2String(now);
            String today = todayTime.split(" ")[0] + " 23:59:59";
            long end = PublicMethod.String2TS(today);
            // Subtracts 604800 seconds: if today ends at 23:59:59, the window opens at 23:59:59
            // seven dates earlier and runs to the current second, so it spans today and the six
            // dates before it plus the last second of the seventh.
            view_startTime = end - 3600 * 24 * 7;

        } else if (time == 2) {
            String todayTime = PublicMethod.TS2String(now);
            String today = todayTime.split(" ")[0] + " 23:59:59";
            long end = PublicMethod.String2TS(today);
            // Same as the week case but 2592000 seconds, i.e. 30 days back from the end of today.
            view_startTime = end - 3600 * 24 * 30;
        } else if (time == 3) {
            String todayTime = PublicMethod.TS2String(now);
            // Splits the formatted time on the space and then the date on "-", so this relies on
            // the year coming first; parseInt throws if that part is not numeric.
            String [] timeArray = todayTime.split(" ");
            String [] timeArray_date = timeArray[0].split("-");
            int year = Integer.parseInt(timeArray_date[0]);
            String year_pre = (year -1)+"";
            // Rebuilds the same date and clock time with the year reduced by one, giving a window
            // of exactly one calendar year ending now.
            String startTimeString = year_pre+"-"+timeArray_date[1] + "-"+timeArray_date[2]+" "+timeArray[1];
            view_startTime = PublicMethod.String2TS(startTimeString);
        } else if (time == 0) {
            String todayTime = PublicMethod.TS2String(now);
            // For today only, the start is today's 00:00:00.
            String today = todayTime.split(" ")[0] + " 00:00:00";
            view_startTime = PublicMethod.String2TS(today);

            todayTime = PublicMethod.TS2String(now);
            today = todayTime.split(" ")[0] + " 23:59:59";
            // Here the end also moves forward from the current second to today's 23:59:59, so a
            // record ending later today is still included; the other codes end the window at the
            // current second.
            now = PublicMethod.String2TS(today);
        }

        // Only this branch order matters: the window values must be known before the where clause
        // below is built.
        if (db == null) {
            db = new DataBaseTools(context);
        }
        String where;

        where = "ihealthCloud = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'"
                + " and TB_amslSleepEndTime" + " >= " + view_startTime
                + " and TB_amslSleepEndTime" + " <= " + now + " Order By "
                + "TB_amslSleepEndTime Desc";
        Cursor curNum = db.selectData("TB_AmslResult", null, where);
        if (curNum != null && 0 < curNum.getCount()) {
            Data_TB_SleepPeriodReport sleepTrendsNew;
            // Descending query walked from the last row, so sleepList ends up oldest first;
            // dealWithSleepDayMap reads its final element as the newest period.
            curNum.moveToLast();
            while (!curNum.isBeforeFirst()) {
                long amslSleepStartTime = curNum.getLong(curNum
                        .getColumnIndex("TB_amslSleepStartTime"));
                int amslAwake = curNum.getInt(curNum.getColumnIndex("TB_amslAwake"));
                int amslDeepSleep = curNum.getInt(curNum.getColumnIndex("TB_amslDeepSleep"));
                int amslFallSleep = curNum.getInt(curNum.getColumnIndex("TB_amslFallSleep"));
                int amslSleep = curNum.getInt(curNum.getColumnIndex("TB_amslSleep"));
                String amslPhoneDataID = curNum.getString(curNum
                        .getColumnIndex("TB_amslPhoneDataID"));
                long amslSleepEndTime = curNum.getLong(curNum
                        .getColumnIndex("TB_amslSleepEndTime"));
                long amMeasureTime = curNum.getLong(curNum.getColumnIndex("TB_amslMeasureTime"));
                sleepTrendsNew = new Data_TB_SleepPeriodReport();
                sleepTrendsNew.setAmslSleepStartTime(amslSleepStartTime);
                sleepTrendsNew.setAmslAwake(amslAwake);
                sleepTrendsNew.setAmslDeepSleep(amslDeepSleep);
                sleepTrendsNew.setAmslFallSleep(amslFallSleep);
                sleepTrendsNew.setAmslSleep(amslSleep);
                sleepTrendsNew.setAmslPhoneDataID(amslPhoneDataID);
                sleepTrendsNew.setAmslSleepEndTime(amslSleepEndTime);
                sleepTrendsNew.setAmslMeasureTime(amMeasureTime);
                sleepList.add(sleepTrendsNew);
                curNum.moveToPrevious();
            }

        }
        if (curNum != null) {
            curNum.close();

        }
        return sleepList;
    }

    /**
     * Same windows and query as getSleepByRecentView, but the rows are read newest first and two
     * neighbouring rows whose end time has the same date are summed into one bean. Only pairs are
     * merged: after a merge the next row starts a new entry, so a third row on that date becomes
     * its own bean. The returned list stays in descending end-time order.
     */
    public static ArrayList<Data_TB_SleepPeriodReport> getSleepByWeekMonthYearDeprecated(Context context, int time) {
        ArrayList<Data_TB_SleepPeriodReport> sleepList = new ArrayList<Data_TB_SleepPeriodReport>();
        long view_startTime = 0;
        long now = System.currentTimeMillis() / 1000;
        // 周、月、年指定时间段的起始时间
        if (time == 1) {
            String todayTime = PublicMethod.TS2String(now);
            String today = todayTime.split(" ")[0] + " 23:59:59";
            long end = PublicMethod.String2TS(today);
            view_startTime = end - 3600 * 24 * 7;

        } else if (time == 2) {
            String todayTime = PublicMethod.TS2String(now);
            String today = todayTime.split(" ")[0] + " 23:59:59";
            long end = PublicMethod.String2TS(today);
            view_startTime = end - 3600 * 24 * 30;
        } else if (time == 3) {
            String todayTime = PublicMethod.TS2String(now);
            String [] timeArray = todayTime.split(" ");
            String [] timeArray_date = timeArray[0].split("-");
            int year = Integer.parseInt(timeArray_date[0]);
            String year_pre = (year -1)+"";
            String startTimeString = year_pre+"-"+timeArray_date[1] + "-"+timeArray_date[2]+" "+timeArray[1];
            view_startTime = PublicMethod.String2TS(startTimeString);
        } else if (time == 0) {
            String todayTime = PublicMethod.TS2String(now);
            String today = todayTime.split(" ")[0] + " 00:00:00";
            view_startTime = PublicMethod.String2TS(today);

            todayTime = PublicMethod.TS2String(now);
            today = todayTime.split(" ")[0] + " 23:59:59";
            now = PublicMethod.String2TS(today);
        }
        if (db == null) {
            db = new DataBaseTools(context);
        }
        String where;

        where = "ihealthCloud = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'"
                + " and TB_amslSleepEndTime" + " >= " + view_startTime
                + " and TB_amslSleepEndTime" + " <= " + now + " order By "
                + "TB_amslSleepEndTime desc";
        Cursor curNum = db.selectData("TB_AmslResult", null, where);
        Log.i("rmw", curNum.getCount() + "");
        if (curNum != null) {
            Data_TB_SleepPeriodReport sleepTrendsNew;
            // The loop counter i tracks how many rows have been consumed, not just loop passes,
            // because a merge consumes two rows in one pass.
            curNum.moveToFirst();
            for (int i = 0; i < curNum.getCount(); i++) {
                Data_TB_SleepPeriodReport sleepTrends = new Data_TB_SleepPeriodReport();
                String day = PublicMethod.TS2DateString(curNum.getLong(curNum
                        .getColumnIndex("TB_amslSleepEndTime")));// 用结束时间作为分组的限定条件
                int awake = curNum.getInt(curNum.getColumnIndex("TB_amslAwake"));
                int deepSleep = curNum.getInt(curNum.getColumnIndex("TB_amslDeepSleep"));
                int sleep = curNum.getInt(curNum.getColumnIndex("TB_amslSleep"));
                int fallSleep = curNum.getInt(curNum.getColumnIndex("TB_amslFallSleep"));
                String amslPhoneDataID = curNum.getString(curNum
                        .getColumnIndex("TB_amslPhoneDataID"));
                long amslSleepEndTime = curNum.getLong(curNum
                        .getColumnIndex("TB_amslSleepEndTime"));
                long amslMeasureTime = curNum.getLong(curNum.getColumnIndex("TB_amslMeasureTime"));

                sleepTrends.setAmslAwake(awake);
                sleepTrends.setAmslDeepSleep(deepSleep);
                sleepTrends.setAmslSleep(sleep);
                sleepTrends.setAmslFallSleep(fallSleep);
                sleepTrends.setAmslPhoneDataID(amslPhoneDataID);
                sleepTrends.setAmslSleepEndTime(amslSleepEndTime);
                sleepTrends.setAmslMeasureTime(amslMeasureTime);
                // Looks ahead one row to compare dates; when this is the last row moveToNext fails
                // and the bean is added alone.
                if (curNum.moveToNext()) {
                    if (day.equals(PublicMethod.TS2DateString(curNum.getLong(curNum
                            .getColumnIndex("TB_amslSleepEndTime"))))) {
                        // 同一天的两段睡眠合并为一条
                        sleepTrendsNew = new Data_TB_SleepPeriodReport();
                        // The second row of the pair is read into the merged bean, so its phone
                        // data ID, end time and measure time are the ones kept, while awake, deep,
                        // light and fall-asleep values become the sum of both rows.
                        awake = curNum.getInt(curNum.getColumnIndex("TB_amslAwake"));
                        deepSleep = curNum.getInt(curNum.getColumnIndex("TB_amslDeepSleep"));
                        sleep = curNum.getInt(curNum.getColumnIndex("TB_amslSleep"));
                        fallSleep = curNum.getInt(curNum.getColumnIndex("TB_amslFallSleep"));
                        amslPhoneDataID = curNum.getString(curNum
                                .getColumnIndex("TB_amslPhoneDataID"));
                        amslSleepEndTime = curNum.getLong(curNum
                                .getColumnIndex("TB_amslSleepEndTime"));
                        amslMeasureTime = curNum.getLong(curNum
                                .getColumnIndex("TB_amslMeasureTime"));

                        sleepTrendsNew.setAmslAwake(awake);
                        sleepTrendsNew.setAmslDeepSleep(deepSleep);
                        sleepTrendsNew.setAmslSleep(sleep);
                        sleepTrendsNew.setAmslFallSleep(fallSleep);
                        sleepTrendsNew.setAmslPhoneDataID(amslPhoneDataID);
                        sleepTrendsNew.setAmslSleepEndTime(amslSleepEndTime);
                        sleepTrendsNew.setAmslMeasureTime(amslMeasureTime);

                        sleepTrendsNew.setAmslAwake(sleepTrends.getAmslAwake()
                                + sleepTrendsNew.getAmslAwake());
                        sleepTrendsNew.setAmslDeepSleep(sleepTrends.getAmslDeepSleep()
                                + sleepTrendsNew.getAmslDeepSleep());
                        sleepTrendsNew.setAmslSleep(sleepTrends.getAmslSleep()
                                + sleepTrendsNew.getAmslSleep());
                        sleepTrendsNew.setAmslFallSleep(sleepTrends.getAmslFallSleep()
                                + sleepTrendsNew.getAmslFallSleep());
                        sleepTrendsNew.setAmslPhoneDataID(sleepTrendsNew.getAmslPhoneDataID());
                        sleepTrendsNew.setAmslSleepEndTime(sleepTrendsNew.getAmslSleepEndTime());
                        sleepTrendsNew.setAmslMeasureTime(sleepTrendsNew.getAmslMeasureTime());
                        // Counts the looked-ahead row as consumed. Trace with rows A (day 3), B
                        // (day 3), C (day 2): pass one merges A and B and i becomes 1, the step
                        // below moves to C, pass two with i 2 adds C alone, giving [A+B, C].
                        i++;
                    } else {
                        sleepTrendsNew = sleepTrends;
                        // Undoes the look-ahead so that the moveToNext below lands on the row
                        // right after the one just read.
                        curNum.moveToPrevious();
                    }
                } else {
                    sleepTrendsNew = sleepTrends;
                }
                sleepList.add(sleepTrendsNew);
                curNum.moveToNext();
            }

        }

        if (curNum != null) {
            curNum.close();

        }

        // Only logs the per-entry totals; the list is returned unchanged.
        for (Data_TB_SleepPeriodReport data_TB_SleepPeriodReport : sleepList) {
            int awake = data_TB_SleepPeriodReport.getAmslAwake();
            int deep = data_TB_SleepPeriodReport.getAmslDeepSleep();
            int light = data_TB_SleepPeriodReport.getAmslSleep();
            int total = light + awake;
            int totalWithDeep = total + data_TB_SleepPeriodReport.getAmslDeepSleep();
            Log.i("kdf", "Awake:" + awake + "\ndeep:" + deep + "\nlight:" + light + "\ntotal:" + totalWithDeep + "\n");

        }
        return sleepList;
    }

    /**
     * Loads TB_AmslResult rows for the current user ending between a calendar start and the
     * current second, then folds every run of consecutive rows that share an end-time date into
     * one bean. Unlike the deprecated version, any number of rows on one date are summed. The list
     * is newest date first, and each bean keeps the phone data ID, end time and measure time of
     * the last row of its run in cursor order, which is the oldest row of that date.
     */
    public static ArrayList<Data_TB_SleepPeriodReport> getSleepByWeekMonthYear(Context context, int time) {
        ArrayList<Data_TB_SleepPeriodReport> sleepList = new ArrayList<Data_TB_SleepPeriodReport>();
        long view_startTime = 0;
        long now = System.currentTimeMillis() / 1000;

        // Calendar.getInstance uses the default time zone, so the midnight built here is local
        // midnight; the millisecond field is left as is but the division by 1000 below drops it.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        switch (time) {
        case 1:
            // If it is now the 15th at 14:30, the start becomes the 8th at 00:00:00, so the window
            // covers eight dates: seven full past days plus today so far.
            calendar.add(Calendar.DAY_OF_MONTH, -7);
            view_startTime = calendar.getTimeInMillis() / 1000;
            break;
        case 2:
            calendar.add(Calendar.DAY_OF_MONTH, -30);
            view_startTime = calendar.getTimeInMillis() / 1000;
            break;
        case 3:
            // One year back from today's local midnight. Codes other than 1, 2 and 3 leave the
            // start at 0, so all rows up to now are read.
            calendar.add(Calendar.YEAR, -1);
            view_startTime = calendar.getTimeInMillis() / 1000;
            break;
        }
        if (db == null) {
            db = new DataBaseTools(context);
        }
        String where;

        where = "ihealthCloud = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'"
                + " and TB_amslSleepEndTime" + " >= " + view_startTime
                + " and TB_amslSleepEndTime" + " <= " + now + " order By "
                + "TB_amslSleepEndTime desc";
        Cursor curNum = db.selectData("TB_AmslResult", null, where);
        if (curNum != null) {
            // Running sums for the date group being built; they are emitted and reset each time a
            // group ends.
            int awake = 0;
            int deepSleep = 0;
            int sleep = 0;
            int fallSleep = 0;
            String day = null;

            // Positions are addressed directly with moveToPosition, so the look-ahead below never
            // disturbs the next pass.
            for (int index = 0; index < curNum.getCount(); index++) {
                curNum.moveToPosition(index);

                day = PublicMethod.TS2DateString(curNum.getLong(curNum
                        .getColumnIndex("TB_amslSleepEndTime")));// 用结束时间作为分组的限定条件

                awake += curNum.getInt(curNum.getColumnIndex("TB_amslAwake"));
                deepSleep += curNum.getInt(curNum.getColumnIndex("TB_amslDeepSleep"));
                sleep += curNum.getInt(curNum.getColumnIndex("TB_amslSleep"));
                fallSleep += curNum.getInt(curNum.getColumnIndex("TB_amslFallSleep"));
               
                // The final row always closes the current group, whatever its date.
                if (index == curNum.getCount() - 1) {
                    curNum.moveToPosition(index);
                    String amslPhoneDataID = curNum.getString(curNum
                            .getColumnIndex("TB_amslPhoneDataID"));
                    long amslSleepEndTime = curNum.getLong(curNum
                            .getColumnIndex("TB_amslSleepEndTime"));
                    long amslMeasureTime = curNum.getLong(curNum
                            .getColumnIndex("TB_amslMeasureTime"));
                    Data_TB_SleepPeriodReport sleepTrendsNew = new Data_TB_SleepPeriodReport();
                    sleepTrendsNew.setAmslAwake(awake);
                    sleepTrendsNew.setAmslDeepSleep(deepSleep);
                    sleepTrendsNew.setAmslSleep(sleep);
                    sleepTrendsNew.setAmslFallSleep(fallSleep);
                    sleepTrendsNew.setAmslPhoneDataID(amslPhoneDataID);
                    sleepTrendsNew.setAmslSleepEndTime(amslSleepEndTime);
                    sleepTrendsNew.setAmslMeasureTime(amslMeasureTime);
                    sleepList.add(sleepTrendsNew);

                    // 缓存数据归零
                    awake = 0;
                    deepSleep = 0;
                    sleep = 0;
                    fallSleep = 0;

                } else {// 不是最后一项数据

                    // Peeks at the next row; a different end date ends the current group, and an
                    // equal date leaves the sums open for the next pass.
                    curNum.moveToPosition(index + 1);
                    if (!day.equals(PublicMethod.TS2DateString(curNum.getInt(curNum
                            .getColumnIndex("TB_amslSleepEndTime"))))) {
                        Data_TB_SleepPeriodReport sleepTrendsNew = new Data_TB_SleepPeriodReport();

                        sleepTrendsNew.setAmslAwake(awake);
                        sleepTrendsNew.setAmslDeepSleep(deepSleep);
                        sleepTrendsNew.setAmslSleep(sleep);
                        sleepTrendsNew.setAmslFallSleep(fallSleep);
                        // Steps back from the peeked row to read the identifying fields of the row
                        // that closes the group. Trace: A day 3 awake 10, B day 3 awake 5, C day 2
                        // awake 7 gives one bean with awake 15 and B's ID, then one with awake 7
                        // and C's ID.
                        curNum.moveToPosition(index);
                        String amslPhoneDataID = curNum.getString(curNum
                                .getColumnIndex("TB_amslPhoneDataID"));
                        long amslSleepEndTime = curNum.getLong(curNum
                                .getColumnIndex("TB_amslSleepEndTime"));
                        long amslMeasureTime = curNum.getLong(curNum
                                .getColumnIndex("TB_amslMeasureTime"));
                        sleepTrendsNew.setAmslPhoneDataID(amslPhoneDataID);
                        sleepTrendsNew.setAmslSleepEndTime(amslSleepEndTime);
                        sleepTrendsNew.setAmslMeasureTime(amslMeasureTime);

                        sleepList.add(sleepTrendsNew);

                        // 缓存数据归零
                        awake = 0;
                        deepSleep = 0;
                        sleep = 0;
                        fallSleep = 0;

                    }

                }

            }

        }

        if (curNum != null) {
            curNum.close();
        }

        // Logging only; no value in the list is changed.
        for (Data_TB_SleepPeriodReport data_TB_SleepPeriodReport : sleepList) {
            Log.e(TAG, "规整后：awake-" + data_TB_SleepPeriodReport.getAmslAwake() + "\nlight-"
                    + data_TB_SleepPeriodReport.getAmslSleep() + "\ndeep-"
                    + data_TB_SleepPeriodReport.getAmslDeepSleep() + "\nfall-"
                    + data_TB_SleepPeriodReport.getAmslFallSleep() + "\nmeasuretime-"
                    + data_TB_SleepPeriodReport.getAmslMeasureTime() + "\nendtime-"
                    + data_TB_SleepPeriodReport.getAmslSleepEndTime() + "\nphonedataid-"
                    + data_TB_SleepPeriodReport.getAmslPhoneDataID());
        }

        return sleepList;
    }

    /**
     * Builds the day chart: 288 empty slots, then slot i takes sleep level, measure time and phone
     * data ID from am5minList entry i in list order. Entries past index 287 find no slot and are
     * skipped. Slot 287 also receives summary values, and sleepList supplies the start and end
     * time of its last element plus its size.
     */
    public static LinkedHashMap<Integer, AMSleepTrends> dealWithSleepDayMap(Context context, ArrayList<Data_TB_SleepDetailReport> am5minList,
            ArrayList<Data_TB_SleepPeriodReport> sleepList) {

        AMSleepTrends trends;
        LinkedHashMap<Integer, AMSleepTrends> map = new LinkedHashMap<Integer, AMSleepTrendsTools.AMSleepTrends>();
        // All 288 keys exist before filling, so slots with no matching entry stay all zero rather
        // than absent.
        for (int i = 0; i < 288; i++) {
            trends = new AMSleepTrends();
            map.put(i, trends);
        }

        long amStartTime = 0;
        long amEndTime = 0;
        Data_TB_SleepDetailReport am5minTrends;
        Log.e(TAG, "sleepList.size() = " + sleepList.size());
        Log.e(TAG, "am5minList.size() =" + am5minList.size());
        if (sleepList.size() > 0) {

            // Takes the final element; with a list from getSleepByRecentView, which is oldest
            // first, this is the period with the latest end time.
            amStartTime = sleepList.get(sleepList.size() - 1).getAmslSleepStartTime();
            amEndTime = sleepList.get(sleepList.size() - 1).getAmslSleepEndTime();
            Log.i(TAG, "amStartTime = " + PublicMethod.TS2String(amStartTime));
            Log.i(TAG, "amEndTime =" + PublicMethod.TS2String(amEndTime));
        }
        // am5minList中的数据，与map的索引一一对应。
        for (int i = 0; i < am5minList.size(); i++) {
            am5minTrends = am5minList.get(i);
            try {
                trends = map.get(i);
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
            // map.get returns null only for i of 288 or more, which this check skips.
            if (trends != null) {
                if (trends != null) {
                    trends.setSleepLevel(am5minTrends.getAmsSleepLevel());
                    trends.setFiveminMeasureTime(am5minTrends.getAmsMeasureTime());
                    trends.setSleepDataID(am5minTrends.getAmsPhoneDataID());
                }

                Log.i(TAG, "i =" + i);
                Log.i(TAG, "trendsMap.size() =" + map.size());
                // Nothing is added to the map after the first loop, so this holds on every pass
                // and the summary on slot 287 is rewritten each time; after the loop its
                // fiveminMeasureTime is that of the last list entry handled.
                if (map.size() == 288) {
                    AMSleepTrends trends2 = map.get(map.size() - 1);
                    trends2.setSleepNum(am5minList.size());
                    // Runs getAMSleepLastData, and so one database query, on every pass of this
                    // loop.
                    trends2.setSleepLastSectionTotal(getAMSleepLastData(context));// 最后一次睡眠时间长
                    Log.i(TAG, "sleepLastSectionTotal=" + trends2.getSleepLastSectionTotal());// 最后一次睡眠时间长
                    trends2.setSleepStartTime(amStartTime);// 上床时间
                    trends2.setSleepEndTime(amEndTime);// 清醒时间
                    trends2.setFiveminMeasureTime(am5minTrends.getAmsMeasureTime());
                    trends2.setSleepDayNum(sleepList.size());// 睡眠段数
                    Log.i(TAG, "trends2.fiveminMeasureTime =" + trends2.getFiveminMeasureTime());
                    Log.i(TAG, "trends2.fiveminMeasureTime =" + PublicMethod.TS2String(trends2.getFiveminMeasureTime()).split(" ")[0]);

                }

            }

        }

        return map;
    }

    /**
     * Older week/month/year layout with 7, 30 or 12 slots; any other time code gives an empty map
     * and every lookup below returns null. Each entry's awake, deep and light values overwrite its
     * slot, so the last entry for a slot wins, while totalSleep keeps the largest entry total seen
     * for that slot. Summary values go onto the last slot after every entry.
     */
    public static LinkedHashMap<Integer, AMSleepTrends> sleepWeekMonthYearMapDeprecated(Context context, int time, ArrayList<Data_TB_SleepPeriodReport> sleepList) {
        AMSleepTrends trends;
        LinkedHashMap<Integer, AMSleepTrends> map = new LinkedHashMap<Integer, AMSleepTrendsTools.AMSleepTrends>();
        int mapTotal = 0;
        switch (time) {
         case 1:
             mapTotal = 7;
             break;
         case 2:
             mapTotal = 30;
             break;
         case 3:
             mapTotal = 12;
             break;
        }
        
        for (int i = 0; i < mapTotal; i++) {
            trends = new AMSleepTrends();
            map.put(i, trends);
        }

        long amStartTime = 0;
        long amEndTime = 0;
        Data_TB_SleepPeriodReport am5minTrends;
        int count = 0;
        float max  = 0;
        float total = 0;
        int mapIndex = 0;
        
        // Entries are handled in list order; nothing here sorts them.
        for (int i = 0; i < sleepList.size(); i++) {
            am5minTrends = sleepList.get(i);
            amStartTime = am5minTrends.getAmslSleepStartTime();
            amEndTime = am5minTrends.getAmslSleepEndTime();
            Log.i(TAG, "amStartTime = " + amStartTime + "  转化为时间：" + PublicMethod.TS2String(amStartTime));
            Log.i(TAG, "amEndTime = " + amEndTime + "  转化为时间：" + PublicMethod.TS2String(amEndTime));

            // Counts neighbouring entries whose end times share a date. Because count is at most
            // size minus 1, the divisor used for the average below is always at least 1.
            if(i < sleepList.size()-1){
                long endTime1 = sleepList.get(i).getAmslSleepEndTime();
                long endTime2 = sleepList.get(i + 1).getAmslSleepEndTime();
                if (PublicMethod.TS2String(endTime1).split(" ")[0].equals(PublicMethod.TS2String(endTime2).split(" ")[0])) {
                    count++;
                }
            }
            
            switch (time) {
                case 1:
                case 2:
                    // Midnight of the date on which the entry ended.
                    long startAM_ts = PublicMethod.String2TS(PublicMethod.TS2String(amEndTime).split(" ")[0] + " 00:00:00");
                    Log.i(TAG, "数据的开始时间 startAM_ts = " + startAM_ts + "  转化为时间：" + PublicMethod.TS2String(startAM_ts));

                    long today_ts = PublicMethod.String2TS(PublicMethod.TS2String(System.currentTimeMillis() / 1000).split(" ")[0] + " 23:59:59");
                    Log.i(TAG, "今天的睡眠结束时间 = " + today_ts + "  转化为时间：" + PublicMethod.TS2String(today_ts));

                    // Whole days from that midnight to today's 23:59:59. An entry ending yesterday
                    // gives 86400 + 86399 = 172799 seconds, which divides to 1; an entry ending
                    // today gives 86399, which divides to 0.
                    int dayData = (int) ((today_ts - startAM_ts) / (3600 * 24));
                    Log.i(TAG, "相差天 = " + dayData);

                    // Today maps to the last slot and each earlier date one slot lower: with 7
                    // slots, yesterday lands in slot 5. Older dates give a negative index, whose
                    // lookup returns null and is skipped.
                    mapIndex = mapTotal - dayData - 1;
                    Log.i(TAG, "索引mapIndex = " + mapIndex);
                    break;

                case 3:
                    // In year mode the slot comes from PublicMethod.getIndex with 12 as its second
                    // argument.
                    mapIndex = PublicMethod.getIndex(amEndTime, 12);// 12 控制map的位置
                    break;
            }

            try {
                trends = map.get(mapIndex);
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
            if (trends != null) {
                float dayTotal = 0;
                if (trends != null) {
                    
                    trends.setAwake(am5minTrends.getAmslAwake());
                    trends.setDeepSleep(am5minTrends.getAmslDeepSleep());
                    trends.setSleep(am5minTrends.getAmslSleep());
                    dayTotal = trends.getAwake() + trends.getDeepSleep() + trends.getSleep();
                    Log.e(TAG, "周、月、年：trends.awake=" + trends.getAwake());
                    Log.e(TAG, "周、月、年：trends.deepSleep=" + trends.getDeepSleep());
                    Log.e(TAG, "周、月、年：trends.sleep=" + trends.getSleep());
                    Log.e(TAG, "周、月、年：total=" + dayTotal);
                    // Keeps the larger of the slot's previous total and this entry's total; the
                    // component values above are still the latest entry's.
                    if (dayTotal > trends.getTotalSleep()) {
                        trends.setTotalSleep(dayTotal);
                    }
                    
                    if (max == 0) {
                        max = dayTotal;
                    } else if (max < dayTotal) {
                        max = dayTotal;
                    }
                    
                    // Sum of all entry totals across the whole list, used for the average on the
                    // last slot.
                    total += dayTotal;
                    // In year mode every entry adds to its slot's sums and counts, so the loop
                    // after this one can turn them into per-slot averages.
                    if(time == 3){
                        
                        //for yearView
                        trends.setAwakeAllSum(trends.getAwakeAllSum()+am5minTrends.getAmslAwake());
                        trends.setAwakeAllNo(trends.getAwakeAllNo()+1);
                        trends.setSleepAllSum(trends.getSleepAllSum()+am5minTrends.getAmslSleep());
                        trends.setSleepAllNo(trends.getSleepAllNo()+1);
                        trends.setDeepSleepAllSum(trends.getDeepSleepAllSum()+am5minTrends.getAmslDeepSleep());
                        trends.setDeepSleepAllNo(trends.getDeepSleepAllNo()+1);
                    }
                }

                if (map.size() == 7 || map.size() == 30 || map.size() == 12) {
                    AMSleepTrends trends2 = map.get(map.size() - 1);
                    trends2.setTotalSleep_max(max);
                    trends2.setTotalSleep_min(0);
                    // Uses only the current entry's total divided by the list size and truncates
                    // to int; the value kept is the one from the last entry handled.
                    trends2.setSleepMonth((int) (dayTotal / sleepList.size()));
                    trends2.setSleepNum(sleepList.size());
                    // Average per distinct neighbouring date: entries on dates d1, d1, d2 with
                    // totals 300, 200 and 400 give count 1 and 900 / (3 - 1) = 450.
                    trends2.setSleepAverage((int) (total/(sleepList.size()-count)));
                    Log.e(TAG, "sleepList.size()=" + sleepList.size());
                    Log.e(TAG, "trendsMap.size()=" + map.size());

                }

                Log.e(TAG, "--------for循环sleepList.size()第" + i + "条数据");
            }

        }
     
        //有1年、12个月的数据
        if(time == 3){
            // Replaces each year slot's awake, deep and light values with its average; slots with
            // no entries keep whatever the main loop left.
            for (Map.Entry<Integer, AMSleepTrends> sleep : map.entrySet()) {
                AMSleepTrends sleepTrends = sleep.getValue();
                Log.i(TAG, "sleepTrends.getAwakeAllNo()=="+sleepTrends.getAwakeAllNo());
                Log.i(TAG, "sleepTrends.getAwakeAllSum()=="+sleepTrends.getAwakeAllSum());
                Log.i(TAG, "sleepTrends.getDeepSleepAllNo()=="+sleepTrends.getDeepSleepAllNo());
                Log.i(TAG, "sleepTrends.getDeepSleepAllSum()=="+sleepTrends.getDeepSleepAllSum());
                Log.i(TAG, "sleepTrends.getSleepAllNo()=="+sleepTrends.getSleepAllNo());
                Log.i(TAG, "sleepTrends.getSleepAllSum()=="+sleepTrends.getSleepAllSum());
                if(sleepTrends.getAwakeAllNo()>0){
                    // Both operands are int, so the division truncates before the float is stored:
                    // a sum of 95 over 2 entries gives 47.
                    sleepTrends.setAwake(sleepTrends.getAwakeAllSum()/sleepTrends.getAwakeAllNo());
                }
                if(sleepTrends.getDeepSleepAllNo()>0){
                    sleepTrends.setDeepSleep(sleepTrends.getDeepSleepAllSum()/sleepTrends.getDeepSleepAllNo());
                }
                if(sleepTrends.getSleepAllNo()>0){
                    sleepTrends.setSleep(sleepTrends.getSleepAllSum()/sleepTrends.getSleepAllNo());
                }
            
            }
        }

        return map;
    }
    
    /**
     * Current week/month/year layout. The window starts at local midnight 6 or 29 days back,
     * giving 7 or 30 dates including today, or at the first day of the month 11 months back for 12
     * months. Entries ending outside the window or after now are ignored. The last slot always
     * receives sleepNum and sleepAverage, and in year mode every slot receives sleepTotalNumber.
     */
    public static LinkedHashMap<Integer, AMSleepTrends> sleepWeekMonthYearMap(Context context, int time, ArrayList<Data_TB_SleepPeriodReport> sleepList) {
        AMSleepTrends trends;
        LinkedHashMap<Integer, AMSleepTrends> map = new LinkedHashMap<Integer, AMSleepTrendsTools.AMSleepTrends>();
        long now = System.currentTimeMillis() / 1000;
        Calendar calendar = Calendar.getInstance();// 获取固定的时
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        
        
        // Set to the end of today, but nothing below reads it; the window end used is now.
        Calendar calendarForEnd = Calendar.getInstance();// 获取固定的时
        calendarForEnd.set(Calendar.HOUR_OF_DAY, 23);
        calendarForEnd.set(Calendar.MINUTE, 59);
        calendarForEnd.set(Calendar.SECOND, 59);
        
        int mapTotal = 0;
        switch (time) {
         case 1:
             mapTotal = 7;
             calendar.add(Calendar.DAY_OF_MONTH, -6);
             break;
         case 2:
             mapTotal = 30;
             calendar.add(Calendar.DAY_OF_MONTH, -29);
             break;
         case 3:
             mapTotal = 12;
             calendar.add(Calendar.MONTH, -11);
             // Moving to day 1 after stepping back 11 months makes the year window start at the
             // first day of that month, so the oldest month is counted in full.
             calendar.set(Calendar.DAY_OF_MONTH, 1);
             break;
        }
        long viewStartTime = calendar.getTimeInMillis() / 1000;
        // Slots 0..mapTotal-1 exist before filling, so days or months without data read back as
        // zero. Any time code other than 1, 2 or 3 gives mapTotal 0 and no slots at all.
        for (int i = 0; i < mapTotal; i++) {
            trends = new AMSleepTrends();
            map.put(i, trends);
        }
        int count = 0;
        
        long amEndTime = 0;
        Data_TB_SleepPeriodReport am5minTrends;
        
        int sleep=0;
        switch (time) {
            case 1:
            case 2:
                Log.i(TAG, "viewStartTime:"+viewStartTime);
                for (int i = 0; i < sleepList.size(); i++) {
                    am5minTrends = sleepList.get(i);
                    AMSleepTrends trendsBefore = new AMSleepTrends();
                    
                    amEndTime = am5minTrends.getAmslSleepEndTime();
                    // Drops entries ending after the current second or before the window start.
                    if (amEndTime>now || amEndTime<viewStartTime) {
                        continue;
                    }
                    count +=1;
                    // Whole days since the window start: with the start at the 9th 00:00 and an
                    // entry ending on the 12th at 07:30, the gap is 3 days and 7.5 hours, which
                    // truncates to slot 3. An end time no later than now keeps the result at most
                    // mapTotal-1.
                    long daysBetweenTwoTimestamp = (amEndTime-viewStartTime)/(3600 * 24);
                    Log.i(TAG, "daysBetweenTwoTimestamp:"+daysBetweenTwoTimestamp);
                    
                    trendsBefore.setSleep(am5minTrends.getAmslSleep());
                    trendsBefore.setDeepSleep(am5minTrends.getAmslDeepSleep());
                    trendsBefore.setAwake(am5minTrends.getAmslAwake());
                    trendsBefore.setTotalSleep(trendsBefore.getSleep()+trendsBefore.getDeepSleep()+trendsBefore.getAwake());
                    
                    // The compound assignment converts the float total to int. Every in-window
                    // entry is summed and counted here even if a later entry then replaces its
                    // slot.
                    sleep += trendsBefore.getTotalSleep();
                    // Puts a new holder in the slot, so when two entries end on the same date the
                    // later one in list order replaces the earlier one in the chart.
                    map.put((int) daysBetweenTwoTimestamp, trendsBefore);  
                }
                
              //给map的最后一条数据赋值
                map.get(mapTotal-1).setSleepNum(count);
                // With count 0 the integer division is skipped and the average is set to 0
                // instead.
                if (count!=0) {
                    map.get(mapTotal-1).setSleepAverage(sleep/count);
                }else {
                    map.get(mapTotal-1).setSleepAverage(0);
                }
             
                break;
         case 3:
             long viewStartTimeForYear = calendar.getTimeInMillis() / 1000;
             Log.i(TAG, "viewStartTime:"+viewStartTimeForYear);
             int mapIndex = -1;
             int totalSleepYear = 0;
             float lightSleepYear = 0;
             float deepSleepYear = 0;
             float awakeYear = 0;
             int totalSleepMonth = 0;
             int [] totalNumberPerMonth = new int[12];
             int [] everyMonthCount = new int[12];
             // Each in-window entry adds its light, deep and awake values to the running sums of
             // its month slot.
             for (int i = 0; i < sleepList.size(); i++) {
                 am5minTrends = sleepList.get(i);
                 amEndTime = am5minTrends.getAmslSleepEndTime();
                 if (amEndTime>now || amEndTime<viewStartTimeForYear) {
                     continue;
                 }
                 // The month slot comes from PublicMethod.getIndex and is also used directly as an
                 // index into the two 12-element arrays.
                 int mapIndexCurrent = PublicMethod.getIndex(amEndTime, 12);
                 // The monthly running total restarts whenever the slot differs from that of the
                 // previous entry, so for a month each array element keeps only the total of its
                 // latest unbroken run of entries.
                 if (mapIndexCurrent!=mapIndex) {
                     mapIndex = mapIndexCurrent;
                     totalSleepYear = 0;
                 }
                 
                 everyMonthCount[mapIndexCurrent] +=1;
                 Log.i(TAG, "mapIndex:"+mapIndexCurrent);
                 Log.i(TAG, "everyMonthCount:"+everyMonthCount[mapIndexCurrent]);
                  
                 
                 // A new holder built from the slot's previous sums plus this entry replaces the
                 // old one; the totalSleep stored on it is recomputed from those sums each time.
                 trends = new AMSleepTrends();
                 
                 lightSleepYear = am5minTrends.getAmslSleep();
                 trends.setSleep(map.get(mapIndexCurrent).getSleep()+lightSleepYear);
                     
                 deepSleepYear = am5minTrends.getAmslDeepSleep();
                 trends.setDeepSleep(map.get(mapIndexCurrent).getDeepSleep()+deepSleepYear);
                 
                 awakeYear = am5minTrends.getAmslAwake();
                 trends.setAwake(map.get(mapIndexCurrent).getAwake()+awakeYear);
                 trends.setTotalSleep(trends.getSleep()+trends.getDeepSleep()+trends.getAwake());
                 Log.i(TAG, "totalSleepYear加前:"+totalSleepYear);
                 totalSleepYear = am5minTrends.getAmslSleep() + am5minTrends.getAmslDeepSleep()+ am5minTrends.getAmslAwake() + totalSleepYear;
                 Log.i(TAG, "totalSleepYear加后:"+totalSleepYear);
                 totalNumberPerMonth[mapIndexCurrent] = totalSleepYear;
                 map.put(mapIndexCurrent, trends);
                 
             }
             // 计算出各个月的总时长，然后除以有数据的月数
             int m = 0;
            // Turns each month's sums into per-entry averages and counts the months with a nonzero
            // total for the yearly average.
            for (int i = 0; i < totalNumberPerMonth.length; i++) {
                if (totalNumberPerMonth[i]!=0) {
                    m+=1;
                    totalSleepMonth += totalNumberPerMonth[i];
                }
                if (everyMonthCount[i]!=0) {
                    // Float division: a month with light sleep 900 over 3 entries ends up holding
                    // 300.
                    map.get(i).setSleep(map.get(i).getSleep()/everyMonthCount[i]);
                    map.get(i).setDeepSleep(map.get(i).getDeepSleep()/everyMonthCount[i]);
                    map.get(i).setAwake(map.get(i).getAwake()/everyMonthCount[i]);
                }
                
                // Stored even when zero so that the year-view average can weight each month by its
                // number of entries.
                map.get(i).setSleepTotalNumber(everyMonthCount[i]);// 每月的睡眠次数
             }
             // Here sleepNum is the number of months with data, not the number of entries as in
             // the week and month branches.
             map.get(mapTotal-1).setSleepNum(m);
             if (m!=0) {
                 // Integer average of the monthly totals: totals of 12000 and 9000 give 21000 / 2
                 // = 10500.
                 map.get(mapTotal-1).setSleepAverage(totalSleepMonth/m);
             }else {
                 map.get(mapTotal-1).setSleepAverage(0);
             }
             
             break;
        }
        
        // Logging only; keys are read by position 0..size-1.
        for (int i = 0; i < map.size(); i++) {
            Log.i(TAG, "light-"+map.get(i).getSleep()+",deep-"+map.get(i).getDeepSleep()+",awake-"+map.get(i).getAwake());
        }

        return map;
    }


    public static int getAMSleepLastData(Context context) {// 查询最后一条数据
        long todayTime = System.currentTimeMillis() / 1000;
        Log.e(TAG, "todayTime=" + PublicMethod.TS2String(todayTime));
        long startTime = 0;
        long endTime = 0;

        if (db == null) {
            db = new DataBaseTools(context);
        }

        // Reads rows whose end time lies between today's 00:00:00 and 23:59:59, newest measure
        // time first, so the first row is the most recently measured period that ended today.
        Cursor curNum = db.selectData("TB_AmslResult", null,
                "ihealthCloud='"
                        + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
                        + "'"
                        + " and "
                        + "TB_amslSleepEndTime<="
                        + PublicMethod.String2TS(PublicMethod.TS2String(todayTime).split(" ")[0]
                                + " 23:59:59")
                        + " and "
                        + "TB_amslSleepEndTime>="
                        + PublicMethod.String2TS(PublicMethod.TS2String(todayTime).split(" ")[0]
                                + " 00:00:00") + " order by TB_amslMeasureTime" + " DESC", true);

        // With no row both times stay 0 and the method returns 0.
        if (curNum != null && 0 < curNum.getCount()) {
            curNum.moveToFirst();
            startTime = curNum.getLong(curNum.getColumnIndex("TB_amslSleepStartTime"));
            endTime = curNum.getLong(curNum.getColumnIndex("TB_amslSleepEndTime"));
            Log.e(TAG, "getAMSleepLastData  当前天睡眠开始时间ts="
                    + PublicMethod.TS2String(PublicMethod.String2TS(PublicMethod
                            .TS2String(todayTime).split(" ")[0] + " 00:00:00")));
            Log.e(TAG, "getAMSleepLastData  startTime=" + PublicMethod.TS2String(startTime));
            Log.e(TAG, "getAMSleepLastData  endTime=" + PublicMethod.TS2String(endTime));
        }
        if (curNum != null) {
            curNum.close();
        }

        // Difference of two second values divided by 60 and truncated: a period from 23:00 to
        // 07:00 gives 28800 / 60 = 480.
        return (int) ((endTime - startTime) / 60);
    }

    /**
     * Returns the number of TB_AmslResult rows stored for the current user, with no time filter,
     * or 0 when the cursor is null.
     */
    public static int getAMSleepSectionNum(Context context) {

        int curNumReturn = 0;
        if (db == null) {
            db = new DataBaseTools(context);
        }
        String where;

        where = "ihealthCloud = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'"
                + "order by TB_amslMeasureTime";
        Cursor curNum = db.selectData("TB_AmslResult", null, where, true);
        Log.e(TAG, "curNum=" + curNum);
        if (curNum != null) {
            Log.e(TAG, "curNum.getCount()=" + curNum.getCount());
            // Only the count is read, then the cursor is closed.
            curNumReturn = curNum.getCount();
            curNum.close();
        }
        return curNumReturn;
    }

    /**
     * Scans keys 0 to size-1, so it expects the contiguous keys that the map builders above
     * create; a missing key would make map.get return null.
     */
    public static float getVerticalTrendsMaxValue(LinkedHashMap<Integer, AMSleepTrends> map) {
        float maxTotalSleep = 0;// 屏幕竖直方向坐标最大睡眠值
        AMSleepTrends sleepTrends;
        float total = 0;
        for (int i = 0; i < map.size(); i++) {
            sleepTrends = map.get(i);
            total = sleepTrends.getAwake() + sleepTrends.getSleep() ;
            total = total + sleepTrends.getDeepSleep();
            if (total > maxTotalSleep) {
                maxTotalSleep = total;
            }
        }
        // Scaled by 5 like the other axis helpers: slot totals of 420 and 510 give 2550. Starting
        // from 0, the result is never negative.
        return maxTotalSleep * 5;
    }

    /**
     * Starts at 0 and only moves down for a negative slot total, so for maps of non-negative
     * values the result is 0.
     */
    public static float getVerticalTrendsMinValue(LinkedHashMap<Integer, AMSleepTrends> map) {
        float minTotalSleep = 0;// 屏幕竖直方向坐标最小睡眠值
        AMSleepTrends sleepTrends;
        float total = 0;
        for (int i = 0; i < map.size(); i++) {
            sleepTrends = map.get(i);
            total = sleepTrends.getAwake() + sleepTrends.getSleep() ;
            total = total + sleepTrends.getDeepSleep();
            if (total < minTotalSleep) {
                minTotalSleep = total;
            }
        }
        return minTotalSleep * 5;
    }
    
    /**
     * 求出所有非零睡眠总时长的平均数
     */
    public static float getVertialTrendsAverageValueForWeekMonthView(LinkedHashMap<Integer, AMSleepTrends> map) {
        // Sum and count cover only slots whose awake, light and deep values add to something other
        // than zero.
        float total = 0 ;
        float nun = 0;
        float ALLTotal = 0;
        float AverageValueVertical = 0;
        // Slot totals 0, 400 and 500 skip the empty slot, average to 450 and return 2250 after the
        // scaling by 5.
        for (int i = 0; i < map.size(); i++) {
            AMSleepTrends sleepTrends = map.get(i);
            total = (sleepTrends.getAwake() + sleepTrends.getSleep() + sleepTrends.getDeepSleep());
            Log.i(TAG, "total-"+total+",awake-"+sleepTrends.getAwake()+",light-"+sleepTrends.getSleep()+",deep-"+sleepTrends.getDeepSleep());
            if (total!=0) {
                ALLTotal +=total;
                nun+=1;
            }
        }
        // A map with no nonzero slot returns 0 rather than dividing by zero.
        if (nun!=0) {
            AverageValueVertical = ALLTotal/nun;
        }else {
            AverageValueVertical = 0;
        }
        Log.i(TAG, "totalTTT-"+ALLTotal+",count-"+nun+",avgValue-"+AverageValueVertical+",avgValue*5-"+(AverageValueVertical * 5));
        return AverageValueVertical * 5;
    }
    
    /**
     * Weighted average for the year view: each month slot holds per-entry averages from
     * sleepWeekMonthYearMap, so multiplying by sleepTotalNumber gives that month's total back, and
     * dividing by the sum of entry counts gives the mean per entry.
     */
    public static float getVertialTrendsAverageValueForYearView(LinkedHashMap<Integer, AMSleepTrends> map) {
        
        float total = 0 ;
        float nun = 0;
        float ALLTotal = 0;
        float AverageValueVertical = 0;
        for (int i = 0; i < map.size(); i++) {
            AMSleepTrends sleepTrends = map.get(i);
            // Example: a month averaging 400 over 10 entries and one averaging 500 over 30 give
            // (4000 + 15000) / 40 = 475, returned as 2375.
            total = (sleepTrends.getAwake() + sleepTrends.getSleep() + sleepTrends.getDeepSleep())*sleepTrends.getSleepTotalNumber();
            float sleepTotalNumber = sleepTrends.getSleepTotalNumber();
            Log.i(TAG, "total-"+total+",awake-"+sleepTrends.getAwake()+",light-"+sleepTrends.getSleep()+",deep-"+sleepTrends.getDeepSleep()+",totalsleepnumber:"+sleepTotalNumber);
            ALLTotal +=total;
            nun+=sleepTotalNumber;
        }
        // When no month holds any entries, 0 is returned instead of dividing by zero.
        if (nun!=0) {
            AverageValueVertical = ALLTotal/nun;
        }else {
            AverageValueVertical = 0;
        }
        Log.i(TAG, "totalTTT-"+ALLTotal+",count-"+nun+",avgValue-"+AverageValueVertical+",avgValue*5-"+(AverageValueVertical * 5));
        return AverageValueVertical * 5 ;
    }
}
