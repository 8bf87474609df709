/*
 * Scans the current user's rows in the local activity and sleep tables to find the largest and
 * smallest step counts, calorie values and sleep totals. Every query filters on the current user
 * name, with single quotes doubled so the name stays inside its SQL string literal. All methods
 * share one lazily created DataBaseTools held in a static field, built from whichever Context
 * reaches it first. The two sleep methods take their records from getSleepDatas. They sum each
 * record's awake, deep sleep and sleep values before comparing.
 */
package com.ellelor.utils;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_SleepPeriodReport;
import com.ellelor.main.AppsDeviceParameters;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class AMOrientationTrendsTools {
    private static final String TAG = "AMOriTrendsTools";
    /**
     * Created on first use by any method that needs it and then reused; once it exists, Contexts
     * passed later are not used to rebuild it.
     */
    private static DataBaseTools db = null;

    /**
     * Returns the largest amalSteps among rows measured up to one day ahead of now, or 0 when no
     * row matches.
     */
    public static int ScanDBGetMaxStep(Context mContext) {
        int max = 0;
        if (db == null) {
            db = new DataBaseTools(mContext);
        }

        // Seconds since the epoch plus 86400, so rows stamped up to a day in the future are still
        // counted.
        long nowTime = System.currentTimeMillis() / 1000 + 24 * 3600 + 0;
        String whereClause = "iHealthCloud = '" +
                AppsDeviceParameters.CurrentUser_Name.replace("'", "''") +
                "'  and amalMeasureTime <= " + nowTime + " Order By amalMeasureTime Desc";

        // The descending order has no effect on the result, because every row is compared.
        Cursor cursor_steps = db.selectData("TB_AmalResult", null, whereClause);

        // A null or empty cursor skips the loop and leaves max at 0. The cursor is closed in
        // either case below.
        if (cursor_steps != null && cursor_steps.getCount() > 0) {
            cursor_steps.moveToFirst();
            int steps;
            for (int i = 0; i < cursor_steps.getCount(); i++) {
                steps = cursor_steps.getInt
                        (cursor_steps.getColumnIndex("amalSteps"));
                if (steps > max) {
                    max = steps;
                }

                cursor_steps.moveToNext();
            }
        }

        if (cursor_steps != null) {
            cursor_steps.close();
        }

        return max;
    }

    /**
     * Scans all of the user's rows with no time limit. min starts at 100000, so 100000 is returned
     * when there are no rows or when every row is higher.
     */
    public static int ScanDBGetMinStep(Context mContext) {
        if (db == null) {
            db = new DataBaseTools(mContext);
        }
        int min = 100000;
        String whereClause = "iHealthCloud = '" +
                AppsDeviceParameters.CurrentUser_Name.replace("'", "''") +
                "'  Order By amalMeasureTime Desc";

        Cursor cursor_steps = db.selectData("TB_AmalResult", null, whereClause);
        if (cursor_steps != null && cursor_steps.getCount() > 0) {
            cursor_steps.moveToFirst();
            int steps;
            for (int i = 0; i < cursor_steps.getCount(); i++) {
                steps = cursor_steps.getInt
                        (cursor_steps.getColumnIndex("amalSteps"));
                if (steps < min) {
                    min = steps;
                }
                cursor_steps.moveToNext();
            }
        }
        if (cursor_steps != null) {
            cursor_steps.close();
        }

        return min;
    }

    /**
     * Returns the largest amalCalories over all the user's rows. With no rows, or only negative
     * values, it returns the start value 0.
     */
    public static float ScanDBGetMaxCalories(Context mContext) {
        if (db == null) {
            db = new DataBaseTools(mContext);
        }
        float max = 0;
        String whereClause = "iHealthCloud = '" +
                AppsDeviceParameters.CurrentUser_Name.replace("'", "''") +
                "'  Order By amalMeasureTime Desc";

        Cursor cursor_steps = db.selectData("TB_AmalResult", null, whereClause);
        if (cursor_steps != null && cursor_steps.getCount() > 0) {
            cursor_steps.moveToFirst();
            float calories;
            for (int i = 0; i < cursor_steps.getCount(); i++) {
                calories = cursor_steps.getFloat(cursor_steps.getColumnIndex
                        ("amalCalories"));
                if (calories > max) {
                    max = calories;
                }
                cursor_steps.moveToNext();
            }
        }
        if (cursor_steps != null) {
            cursor_steps.close();
        }
        return max;
    }

    /**
     * Same scan as ScanDBGetMinStep but over amalCalories, again returning 100000 when there are
     * no rows or all of them are higher.
     */
    public static float ScanDBGetMinCalories(Context mContext) {
        if (db == null) {
            db = new DataBaseTools(mContext);
        }

        float min = 100000;
        String whereClause = "iHealthCloud = '" +
                AppsDeviceParameters.CurrentUser_Name.replace("'", "''") +
                "'  Order By amalMeasureTime Desc";

        Cursor cursor_min = db.selectData("TB_AmalResult", null, whereClause);
        if (cursor_min != null && cursor_min.getCount() > 0) {
            cursor_min.moveToFirst();
            float calories;
            for (int i = 0; i < cursor_min.getCount(); i++) {
                calories = cursor_min.getFloat(cursor_min.getColumnIndex
                        ("amalCalories"));
                if (calories < min) {
                    min = calories;
                }
                cursor_min.moveToNext();
            }
        }

        if (cursor_min != null) {
            cursor_min.close();
        }

        return min;
    }

    /**
     * 查询AMSL最大睡眠数据，包括清醒、浅睡、深睡时间
     */
    public static int ScanDBGetMaxSleep(Context mContext) {
        // Ends as the largest sum of awake, deep sleep and sleep among the records, truncated to
        // int on return; it stays 0 when there are none.
        float max = 0;
        float total;
        ArrayList<Data_TB_SleepPeriodReport> sleepList = getSleepDatas(mContext);

        LinkedHashMap<Integer, AMSleepTrendsTools.AMSleepTrends> sleep_map = new
                LinkedHashMap<Integer, AMSleepTrendsTools.AMSleepTrends>();
        AMSleepTrendsTools.AMSleepTrends trends;
        // Pre-fills keys 0 to 364 so that any index in that range finds an entry to write into.
        for (int i = 0; i < 365; i++) {
            trends = new AMSleepTrendsTools.AMSleepTrends();
            sleep_map.put(i, trends);
        }

        for (int i = 0; i < sleepList.size(); i++) {
            Data_TB_SleepPeriodReport sleepPeriodReport = sleepList.get(i);
            long amStartTime = sleepPeriodReport.getAmslSleepStartTime();
            long amEndTime = sleepPeriodReport.getAmslSleepEndTime();
            Log.i(TAG, "amStartTime = " + amStartTime + "  转化为时间：" + PublicMethod.TS2String
                    (amStartTime));
            Log.i(TAG, "amEndTime = " + amEndTime + "  转化为时间：" + PublicMethod.TS2String
                    (amEndTime));
            /**年月日判断*/
            long dayStartTimeNESLE =
                    PublicMethod.String2TS(PublicMethod.TS2String(amStartTime).split(" ")[0] +
                            " 00:00:00");
            // End of tomorrow's date (now plus one day, at 23:59:59), used as the reference point
            // for the index.
            long dayNowTimeNESLE = PublicMethod.String2TS(PublicMethod.TS2String(System
                    .currentTimeMillis() / 1000 + 24 * 3600 + 0).split(" ")[0] + " 23:59:59");
            // Divides by a year's seconds, so any record from within about a year maps to 0 and
            // therefore to index 364. For example, a start 10 days back is about 11 days of
            // seconds before the reference, well below 31536000, giving index 364.
            int mapIndex = (int) ((dayNowTimeNESLE - dayStartTimeNESLE) / (1 * 365 * 24 * 3600));
            Log.i(TAG, "mapIndex = " + mapIndex);
            int mAMMapSize = 365;
            int index = mAMMapSize - mapIndex - 1;
            Log.i(TAG, "索引mapIndex = " + index);
            // An index outside 0 to 364 has no key, so get returns null and the check below skips
            // the record.
            try {
                trends = sleep_map.get(index);
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
            if (trends == null) {
                continue;
            }
            if (trends == null) {
                continue;
            }
            // Each record overwrites the entry's fields, so records that share an index replace
            // each other's values instead of adding to them.
            trends.awakeAll = sleepPeriodReport.getAmslAwake();
            trends.deepSleepAll = sleepPeriodReport.getAmslDeepSleep();
            trends.sleepAll = sleepPeriodReport.getAmslSleep();
            total = trends.awakeAll + trends.deepSleepAll + trends.sleepAll;

            Log.e(TAG, "周、月、年：trends.awake=" + trends.awakeAll);
            Log.e(TAG, "周、月、年：trends.deepSleep=" + trends.deepSleepAll);
            Log.e(TAG, "周、月、年：trends.sleep=" + trends.sleepAll);
            Log.e(TAG, "周、月、年：total=" + total);

            // totalSleep keeps the largest total seen for this entry, while max tracks the largest
            // across all records.
            if (total > trends.totalSleep) {
                trends.totalSleep = total;
            }
            if (max == 0) {
                max = total;
            } else if (max < total) {
                max = total;
            }

        }
        return (int) max;
    }

    /**
     * 查询AMSL最小睡眠数据，包括清醒、浅睡、深睡时间
     */
    public static int ScanDBGetMinSleep(Context mContext) {
        //查询睡眠
        int min = 0;
        // 1000 marks that no value has been taken yet. The first record's total replaces it, later
        // totals replace it only if smaller, and with no usable records 1000 is returned.
        float total = 1000;
        float totalTime;
        ArrayList<Data_TB_SleepPeriodReport> sleepList = getSleepDatas(mContext);
        LinkedHashMap<Integer, AMSleepTrendsTools.AMSleepTrends> sleep_map = new
                LinkedHashMap<Integer, AMSleepTrendsTools.AMSleepTrends>();
        int mAMMapSize = 365;
        for (int i = 0; i < mAMMapSize; i++) {
            AMSleepTrendsTools.AMSleepTrends trends = new AMSleepTrendsTools.AMSleepTrends();
            sleep_map.put(i, trends);
        }
        Log.i(TAG, "sleepList.size()" + sleepList.size());
        for (int i = 0; i < sleepList.size(); i++) {
            Data_TB_SleepPeriodReport sleepPeriodReport = sleepList.get(i);
            if (sleepPeriodReport == null) {
                continue;
            }
            long amStartTime = sleepPeriodReport.getAmslSleepStartTime();
            long amEndTime = sleepPeriodReport.getAmslSleepEndTime();
            Log.i(TAG, "amStartTime = " + amStartTime + "  转化为时间：" + PublicMethod.TS2String
                    (amStartTime));
            Log.i(TAG, "amEndTime = " + amEndTime + "  转化为时间：" + PublicMethod.TS2String
                    (amEndTime));
            /**年月日判断*/
            long dayStartTimeNESLE =
                    PublicMethod.String2TS(PublicMethod.TS2String(amStartTime).split(" ")[0] +
                            " 00:00:00");
            // Unlike ScanDBGetMaxSleep, the reference point here is the end of today, not the end
            // of tomorrow.
            long dayNowTimeNESLE =
                    PublicMethod.String2TS(PublicMethod.TS2String(System.currentTimeMillis() /
                            1000).split(" ")[0] + " 23:59:59");
            int mapIndex = (int) ((dayNowTimeNESLE - dayStartTimeNESLE) / (1 * 365 * 24 * 3600));
            Log.i(TAG, "mapIndex = " + mapIndex);
            // Same year-based index as ScanDBGetMaxSleep, so recent records land on index 364 and
            // out-of-range indexes find no entry.
            int index = mAMMapSize - mapIndex - 1;
            Log.i(TAG, "索引mapIndex = " + index);
            try {
                AMSleepTrendsTools.AMSleepTrends trends = sleep_map.get(index);
                if (trends == null) {
                    continue;
                }
                trends.awakeAll = sleepPeriodReport.getAmslAwake();
                trends.deepSleepAll = sleepPeriodReport.getAmslDeepSleep();
                trends.sleepAll = sleepPeriodReport.getAmslSleep();
                totalTime = trends.awakeAll + trends.deepSleepAll + trends.sleepAll;
                if (total == 1000) {
                    total = totalTime;
                } else if (total > totalTime) {
                    total = totalTime;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Fractional totals are truncated toward zero by the int cast.
        min = (int) total;
        return min;
    }

    /**
     * Returns all of the user's sleep records as Data_TB_SleepPeriodReport objects in ascending
     * start-time order, or an empty list when none exist.
     */
    public static ArrayList<Data_TB_SleepPeriodReport> getSleepDatas(Context mContext) {
        Data_TB_SleepPeriodReport period;
        ArrayList<Data_TB_SleepPeriodReport> periodArrayList = new ArrayList<>();
        if (db == null) {
            db = new DataBaseTools(mContext);
        }
        // 查询睡眠

        String whereStringAmsl = "ihealthCloud = '" +
                AppsDeviceParameters.CurrentUser_Name.replace("'", "''") +
                "' Order By TB_amslSleepStartTime Desc";
        Cursor mCursor = db.selectData("TB_AmslResult", null, whereStringAmsl);
        if (mCursor != null && mCursor.getCount() > 0) {
            // The query sorts newest first, so walking back from the last row with moveToPrevious
            // yields the records oldest first.
            mCursor.moveToLast();

            // isBeforeFirst turns true once moveToPrevious steps past the first row, which ends
            // the loop after every row has been read.
            while (!mCursor.isBeforeFirst()) {
                period = new Data_TB_SleepPeriodReport();
                period.setAmslAwake(mCursor.getInt(mCursor.getColumnIndex("TB_amslAwake")));
                period.setAmslDeepSleep(mCursor.getInt(mCursor.getColumnIndex("TB_amslDeepSleep")));
                period.setAmslFallSleep(mCursor.getInt(mCursor.getColumnIndex("TB_amslFallSleep")));
                period.setAmslSleep(mCursor.getInt(mCursor.getColumnIndex("TB_amslSleep")));
                period.setAmslSleepEndTime(mCursor.getLong(mCursor.getColumnIndex("TB_amslSleepEndTime")));
                period.setAmslMeasureTime(mCursor.getLong(mCursor.getColumnIndex("TB_amslMeasureTime")));
                period.setAmslSleepStartTime(mCursor.getLong(mCursor.getColumnIndex
                        ("TB_amslSleepStartTime")));
                periodArrayList.add(period);
                mCursor.moveToPrevious();
            }

        }
        // The cursor is closed whether or not any rows were found.
        if (mCursor != null) {
            mCursor.close();
        }
        return periodArrayList;
    }
}
