/*
 * Builds the per-day sleep and activity timeline for the current user by reading local SQLite
 * tables through DataBaseTools. It also offers one-off lookups for goals, sleep efficiency, swim
 * time and calories. On the main path, same-day sleep rows are combined first. Activity-day rows
 * are then built, with walking points that avoid sleep windows and with workout periods. Each
 * sleep day is folded into the activity day with the same date, unmatched sleep days are appended,
 * and the whole list is sorted newest first. Every query filters on
 * AppsDeviceParameters.CurrentUser_Name with single quotes doubled. Some methods replace the
 * shared db helper, and getEfficiency keeps scratch sums in fields that it zeroes again after each
 * call.
 */
package com.ellelor.test.am;

import android.content.Context;
import android.database.Cursor;

import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.AM3SPeriodSymbol;
import com.ellelor.db.bean.AMType;
import com.ellelor.db.bean.Data_TB_AM3S;
import com.ellelor.db.bean.Data_TB_ActivityDayReport;
import com.ellelor.db.bean.Data_TB_SleepDetailReport;
import com.ellelor.db.bean.Data_TB_SwimSection;
import com.ellelor.db.bean.Data_TB_Workout;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.ListIterator;

public class GetAM3SData {

    private static String TAG = "GetAM3SData";

    private Context mContext;
    /**
     * Second database helper, separate from dataBaseTool. getSleepDataIdList,
     * getSleepDataIdSectionList, getEfficiency and getSwimTotalTime read through it.
     * getLatestActivityMeasuredTime, getSumCaloriesFromDetailDB and getBmrAndActCaloryFromDB
     * replace it with a helper built from their context argument, so later calls on this instance
     * use that one.
     */
    private DataBaseTools db;
    /**
     * Result list of getSleepDataIdList and getSleepDataIdSectionList. Each call assigns a new
     * list before filling it, so a list returned earlier is not refilled by a later call.
     */
    private ArrayList<GetSleepData> mArrList_sleep;
    /**
     * Helper supplied by the caller. It serves the day-list builders and the walking, workout and
     * swim-section lookups.
     */
    private DataBaseTools dataBaseTool;
    /**
     * These four sums are used only by getEfficiency. That method adds each sleep row of a day
     * into them and sets all four back to zero before returning, so they start at zero on every
     * call.
     */
    private int sleepEff;// 一天下来的总计的睡眠时间
    private int awakeEff;// 一天下来的总计的醒来时间
    private int deepsleepEff;// 一天下来的总计的深度睡眠时间
    private int fallsleepEff;//入睡时间
    SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm:ss");
    GregorianCalendar gc = new GregorianCalendar();

    /**
     * Takes the caller's helper as dataBaseTool and creates db separately from the mContext field.
     */
    public GetAM3SData(DataBaseTools d) {
        dataBaseTool = d;
        db = new DataBaseTools(mContext);
    }

    // 取出所有的睡眠数据和运动数据，把同一天的数据合并，按时间倒序排列
    public ArrayList<Data_TB_AM3S> getDatabaseAM3S() {

        // Sleep days must be built before the activity days, because getWalkingCountByTs uses them
        // to cut walking points out of sleep windows.
        ArrayList<Data_TB_AM3S> sleepList = getSleepCountByTS2();
        ArrayList<Data_TB_AM3S> walkingList = getWalkingCountByTs(sleepList);
        Data_TB_AM3S walking = null;
        // Each activity day is checked against every remaining sleep day. Matching compares the
        // calendar dates of the two timestamps, not the raw seconds.
        int iLength = walkingList.size();
        for (int i = 0; i < iLength; i++) {
            walking = walkingList.get(i);
            ListIterator<Data_TB_AM3S> iterator = sleepList.listIterator();
            while (iterator.hasNext()) {
                Data_TB_AM3S sleep = iterator.next();
                if (PublicMethod.TS2DateString(walking.getDate())
                        .equalsIgnoreCase(
                                PublicMethod.TS2DateString(sleep.getDate()))) {
                    // New lists are built and then set on the activity record, so it does not
                    // share list objects with the sleep record. Sleep items come before the
                    // activity day's own items.
                    ArrayList<AM3SPeriodSymbol> arr = new ArrayList<AM3SPeriodSymbol>();
                    arr.addAll(sleep.getSleepDetails());
                    arr.addAll(walking.getSleepDetails());
                    walking.setSleepDetails(arr);
                    // Total, light, deep and awake minutes are added to whatever the activity
                    // record already holds, which is its default when it came straight from
                    // getWalkingCountByTs.
                    walking.setTotalSleep(walking.getTotalSleep()
                            + sleep.getTotalSleep());
                    ArrayList<String> s = new ArrayList<String>();
                    s.addAll(sleep.getSleepSectionIdList());
                    s.addAll(walking.getSleepSectionIdList());
                    walking.setSleepSectionIdList(s);
                    ArrayList<String> s1 = new ArrayList<String>();
                    s1.addAll(sleep.getSleepDataId());
                    s1.addAll(walking.getSleepDataId());
                    walking.setSleepDataId(s1);
                    walking.setLightSleep(walking.getLightSleep()
                            + sleep.getLightSleep());
                    walking.setDeepSleep(walking.getDeepSleep()
                            + sleep.getDeepSleep());
                    walking.setAwake(walking.getAwake()
                            + sleep.getAwake());
                    walking.getWalkDetailsWhileSleep().addAll(
                            sleep.getWalkDetailsWhileSleep());
                    // The merged entry takes the sleep record's date, so it sorts by sleep end
                    // time rather than by activity measure time. Its comment, comment time and
                    // last-change time are replaced by the sleep record's values.
                    walking.setDate(sleep.getDate());
                    walking.setComment(sleep.getComment());
                    walking.setCommentTS(sleep.getCommentTS());
                    walking.setLastChangeTS(sleep.getLastChangeTS());
                    // The four-section flag is set if either source had it.
                    walking.setHasFourSection(walking.isHasFourSection()
                            || sleep.isHasFourSection());

                    // Removing the matched sleep day means each one is folded into at most one
                    // activity day. Only days without an activity row are left in sleepList.
                    iterator.remove();
                }
            }
        }
        // Unmatched sleep days become entries of their own in the result.
        walkingList.addAll(sleepList);
        Collections.sort(walkingList, new Comparator<Data_TB_AM3S>() {
            @Override
            public int compare(Data_TB_AM3S lhs, Data_TB_AM3S rhs) {

                // Larger timestamps sort first, which gives newest-first order. Two equal dates
                // still return 1, so neither side is ever reported as equal.
                return lhs.getDate() > rhs.getDate() ? -1 : 1;
            }
        });
        return walkingList;
    }

    // 按天分组获取睡眠数据，同一天的睡眠数据合并

    private ArrayList<Data_TB_AM3S> getSleepCountByTS() {

        // Groups the user's sleep rows by the calendar day of their sleep end time. Unlike
        // getSleepCountByTS2, any number of same-day rows collapse into the first row seen for
        // that day.
        Data_TB_AM3S aTB_AM3S;

        ArrayList<Data_TB_AM3S> a3328ArrayList = new ArrayList<Data_TB_AM3S>();
        // Single quotes in the user name are doubled before being placed in the SQL literal; for
        // example, a'b becomes a''b.
        String currentUser = AppsDeviceParameters.CurrentUser_Name.replace("'",
                "''");

        // Rows come newest end time first, so rows from one day arrive next to each other, which
        // the merge below depends on.
        Cursor cursorAmsResult = dataBaseTool.selectData("TB_AmslResult", null,
                "ihealthCloud='" + currentUser + "' order by "
                        + "TB_amslSleepEndTime" + " DESC", true);
        // pos always equals the list size: it is incremented after each append and decremented
        // after each merge removal.
        int pos = 0;
        if (cursorAmsResult != null) {
            while (cursorAmsResult.moveToNext()) {
                aTB_AM3S = new Data_TB_AM3S();
                ArrayList<String> SleepSectionIdList = new ArrayList<String>();
                ArrayList<String> TB_SleepDataId = new ArrayList<String>();
                ArrayList<AM3SPeriodSymbol> walkDetails = new ArrayList<AM3SPeriodSymbol>();

                String pbtDataID = cursorAmsResult.getString(cursorAmsResult
                        .getColumnIndex("TB_amslPhoneDataID"));
                TB_SleepDataId.add(pbtDataID);
                aTB_AM3S.setSleepDataId(TB_SleepDataId);

                aTB_AM3S.setEndDate(cursorAmsResult.getLong(cursorAmsResult.getColumnIndex("TB_amslSleepEndTime")));
                aTB_AM3S.setAwake(cursorAmsResult.getInt(cursorAmsResult
                        .getColumnIndex("TB_amslAwake")));

                aTB_AM3S.setDeepSleep(cursorAmsResult.getInt(cursorAmsResult
                        .getColumnIndex("TB_amslDeepSleep")));

                aTB_AM3S.setLightSleep(cursorAmsResult.getInt(cursorAmsResult
                        .getColumnIndex("TB_amslSleep")));

                aTB_AM3S.setFallSleep(cursorAmsResult.getInt(cursorAmsResult
                        .getColumnIndex("TB_amslFallSleep")));


                // The four-section flag is set only when the machine-type column matches the
                // literal below, ignoring case.
                if (cursorAmsResult
                        .getString(
                                cursorAmsResult
                                        .getColumnIndex("TB_amslMechineType"))
                        .equalsIgnoreCase("AM3s")) {
                    aTB_AM3S.setHasFourSection(true);
                }
                // The total comes from the bean's countTotalSleep for this row's values, and the
                // same total becomes the SLEEP symbol's length below.
                aTB_AM3S.setTotalSleep(aTB_AM3S.countTotalSleep());
                SleepSectionIdList
                        .add(cursorAmsResult.getString(cursorAmsResult
                                .getColumnIndex("TB_amslTimeSectionID")));
                aTB_AM3S.setSleepSectionIdList(SleepSectionIdList);
                long sleepEndTime = cursorAmsResult.getLong(cursorAmsResult
                        .getColumnIndex("TB_amslSleepEndTime"));
                // The day key is the sleep end time. A sleep running from 23:00 to 07:00 is
                // therefore counted on the day it ended.
                aTB_AM3S.setDate(sleepEndTime);
                // One SLEEP symbol per row, anchored at the end time, with the row's total sleep
                // as its length.
                walkDetails.add(new AM3SPeriodSymbol(AMType.SLEEP, aTB_AM3S
                        .getDate(), aTB_AM3S.getTotalSleep()));
                aTB_AM3S.setSleepDetails(walkDetails);
                // get all the walking list when walking while sleeping.
                aTB_AM3S.setWalkDetailsWhileSleep(getOneDayWalkingTimeWithSleep(aTB_AM3S));
                if (aTB_AM3S.getWalkDetailsWhileSleep().size() > 0) {
                }
                // Inserting at pos is the same as appending, because pos equals the list size.
                a3328ArrayList.add(pos, aTB_AM3S);
                pos++;
                // The element at pos-2 is the previously kept day. If its date string equals this
                // row's end date, this row is folded into it. For example, rows ending at 07:00
                // and 14:00 on the same day become one entry that holds both section ids.
                if (pos > 1
                        && PublicMethod.TS2DateString(
                        a3328ArrayList.get(pos - 2).getDate())
                        .equalsIgnoreCase(
                                PublicMethod.TS2DateString(sleepEndTime))) {

                    Data_TB_AM3S merged = new Data_TB_AM3S();
                    merged = a3328ArrayList.get(pos - 2);
                    // This merge adds only total sleep and appends the ids, details and walking
                    // points. Awake, deep, light and fall-asleep values stay those of the first
                    // row of the day.
                    merged.setTotalSleep(merged.getTotalSleep()
                            + aTB_AM3S.getTotalSleep());
                    merged.getSleepSectionIdList().addAll(
                            aTB_AM3S.getSleepSectionIdList());
                    merged.getSleepDetails().addAll(aTB_AM3S.getSleepDetails());
                    merged.getSleepDataId().addAll(aTB_AM3S.getSleepDataId());
                    merged.setHasFourSection(merged.isHasFourSection()
                            || aTB_AM3S.isHasFourSection());
                    // End date moves to the row just merged, which is the earlier one because rows
                    // arrive newest first.
                    merged.setEndDate(aTB_AM3S.getEndDate());
                    merged.getWalkDetailsWhileSleep().addAll(
                            aTB_AM3S.getWalkDetailsWhileSleep());

                    // The merged row is dropped again, and pos is stepped back to keep it equal to
                    // the list size.
                    a3328ArrayList.remove(pos - 1);
                    pos--;
                }

            }
            cursorAmsResult.close();
        }
        return a3328ArrayList;
    }

    /**
     * Builds the sleep day list used by getDatabaseAM3S. It reads rows newest end time first and
     * looks one row ahead, so at most two consecutive same-day rows are merged into one entry.
     */
    private ArrayList<Data_TB_AM3S> getSleepCountByTS2() {

        Data_TB_AM3S aTB_AM3S;

        ArrayList<Data_TB_AM3S> a3328ArrayList = new ArrayList<Data_TB_AM3S>();
        String currentUser = AppsDeviceParameters.CurrentUser_Name.replace("'",
                "''");

        // Cutoff is now plus one day in seconds, so rows measured up to 86400 s ahead of the
        // device clock are still read. For example, now = 1,000,000 gives a cutoff of 1,086,400.
        long currentTime = System.currentTimeMillis() / 1000 + 3600
                 * 24;

        // The cutoff applies to measure time, but the ordering is by sleep end time, which keeps
        // same-day rows next to each other.
        Cursor cursorAmsResult = dataBaseTool.selectData("TB_AmslResult", null,
                "ihealthCloud='" + currentUser + "' and "
                        + "TB_amslMeasureTime" + " <= "
                        + currentTime + " order by "
                        + "TB_amslSleepEndTime" + " DESC", true);
        if (cursorAmsResult != null) {
            // pos counts cursor rows consumed rather than list entries, so a merged pair advances
            // it by two.
            cursorAmsResult.moveToFirst();
            for (int pos = 0; pos < cursorAmsResult.getCount(); pos++) {
                aTB_AM3S = new Data_TB_AM3S();
                ArrayList<String> SleepSectionIdList = new ArrayList<String>();
                ArrayList<String> TB_SleepDataId = new ArrayList<String>();
                ArrayList<AM3SPeriodSymbol> walkDetails = new ArrayList<AM3SPeriodSymbol>();
                long TimeTemp = cursorAmsResult.getLong(cursorAmsResult
                        .getColumnIndex("TB_amslSleepEndTime"));
                // The date string of this row's end time, kept to compare against the next row.
                String TsTemp = PublicMethod.TS2DateString(TimeTemp);
                String pbtDataID = cursorAmsResult.getString(cursorAmsResult
                        .getColumnIndex("TB_amslPhoneDataID"));
                TB_SleepDataId.add(pbtDataID);
                aTB_AM3S.setSleepDataId(TB_SleepDataId);

                aTB_AM3S.setEndDate(cursorAmsResult.getLong(cursorAmsResult.getColumnIndex("TB_amslSleepEndTime")));
                aTB_AM3S.setAwake(cursorAmsResult.getInt(cursorAmsResult
                        .getColumnIndex("TB_amslAwake")));

                aTB_AM3S.setDeepSleep(cursorAmsResult.getInt(cursorAmsResult
                        .getColumnIndex("TB_amslDeepSleep")));

                aTB_AM3S.setLightSleep(cursorAmsResult.getInt(cursorAmsResult
                        .getColumnIndex("TB_amslSleep")));


                aTB_AM3S.setFallSleep(cursorAmsResult.getInt(cursorAmsResult
                        .getColumnIndex("TB_amslFallSleep")));

                if (cursorAmsResult
                        .getString(
                                cursorAmsResult
                                        .getColumnIndex("TB_amslMechineType"))
                        .equalsIgnoreCase("AM3s")) {
                    aTB_AM3S.setHasFourSection(true);
                }
                aTB_AM3S.setTotalSleep(aTB_AM3S.countTotalSleep());
                SleepSectionIdList
                        .add(cursorAmsResult.getString(cursorAmsResult
                                .getColumnIndex("TB_amslTimeSectionID")));
                aTB_AM3S.setSleepSectionIdList(SleepSectionIdList);
                // Day key and symbol anchor are the sleep end time, as in the other builder.
                aTB_AM3S.setDate(TimeTemp);
                walkDetails.add(new AM3SPeriodSymbol(AMType.SLEEP, aTB_AM3S
                        .getDate(), aTB_AM3S.getTotalSleep()));
                aTB_AM3S.setSleepDetails(walkDetails);
                // get all the walking list when walking while sleeping.
              aTB_AM3S.setWalkDetailsWhileSleep(getOneDayWalkingTimeWithSleep(aTB_AM3S));

                // 下一条记录与当前记录属于同一天时合并两条记录
                if (cursorAmsResult.moveToNext()) {
                    // The cursor has moved to the next row to look ahead. If that row belongs to
                    // the same day it is consumed here; otherwise the cursor steps back below.
                    long TimeTemp2 = cursorAmsResult
                            .getLong(cursorAmsResult
                                    .getColumnIndex("TB_amslSleepEndTime"));

                    // Same calendar day: a fresh record is built from the next row, and the
                    // current one is kept as previous so it can be added in.
                    if (TsTemp.equals(PublicMethod.TS2DateString(TimeTemp2))) {
                        Data_TB_AM3S previous = aTB_AM3S;
                        aTB_AM3S = new Data_TB_AM3S();
                        SleepSectionIdList = new ArrayList<String>();
                        TB_SleepDataId = new ArrayList<String>();
                        walkDetails = new ArrayList<AM3SPeriodSymbol>();
                        String pbtDataID2 = cursorAmsResult.getString(cursorAmsResult
                                .getColumnIndex("TB_amslPhoneDataID"));
                        TB_SleepDataId.add(pbtDataID2);
                        aTB_AM3S.setSleepDataId(TB_SleepDataId);

                        aTB_AM3S.setEndDate(cursorAmsResult.getLong(cursorAmsResult.getColumnIndex("TB_amslSleepEndTime")));
                        aTB_AM3S.setAwake(cursorAmsResult.getInt(cursorAmsResult
                                .getColumnIndex("TB_amslAwake")));

                        aTB_AM3S.setDeepSleep(cursorAmsResult.getInt(cursorAmsResult
                                .getColumnIndex("TB_amslDeepSleep")));

                        aTB_AM3S.setLightSleep(cursorAmsResult.getInt(cursorAmsResult
                                .getColumnIndex("TB_amslSleep")));

                        aTB_AM3S.setFallSleep(cursorAmsResult.getInt(cursorAmsResult
                                .getColumnIndex("TB_amslFallSleep")));

                        if (cursorAmsResult.getString(
                                cursorAmsResult.getColumnIndex("TB_amslMechineType")).
                                equalsIgnoreCase("AM3s")
                                ) {
                            aTB_AM3S.setHasFourSection(true);
                        }
                        aTB_AM3S.setTotalSleep(aTB_AM3S.countTotalSleep());
                        SleepSectionIdList
                                .add(cursorAmsResult.getString(cursorAmsResult
                                        .getColumnIndex("TB_amslTimeSectionID")));
                        aTB_AM3S.setSleepSectionIdList(SleepSectionIdList);
                        // The merged entry's date is the second row's end time, which is the
                        // earlier of the two in this newest-first order.
                        aTB_AM3S.setDate(TimeTemp2);
                        walkDetails.add(new AM3SPeriodSymbol(AMType.SLEEP, aTB_AM3S
                                .getDate(), aTB_AM3S.getTotalSleep()));
                        aTB_AM3S.setSleepDetails(walkDetails);
                        // get all the walking list when walking while sleeping.
                        aTB_AM3S.setWalkDetailsWhileSleep(getOneDayWalkingTimeWithSleep(aTB_AM3S));

                        // Totals, deep, light and awake minutes from both rows are added together.
                        // Fall-asleep time is that of the second row only.
                        aTB_AM3S.setTotalSleep(previous.getTotalSleep()
                                + aTB_AM3S.getTotalSleep());
                        aTB_AM3S.setDeepSleep(previous.getDeepSleep() + aTB_AM3S.getDeepSleep());
                        aTB_AM3S.setLightSleep(previous.getLightSleep() + aTB_AM3S.getLightSleep());
                        aTB_AM3S.setAwake(previous.getAwake() + aTB_AM3S.getAwake());
                        // The second row's ids and symbols come first in each list, followed by
                        // the previous row's.
                        aTB_AM3S.getSleepSectionIdList().addAll(
                                previous.getSleepSectionIdList());
                        aTB_AM3S.getSleepDetails().addAll(previous.getSleepDetails());
                        aTB_AM3S.getSleepDataId().addAll(previous.getSleepDataId());
                        aTB_AM3S.setHasFourSection(previous.isHasFourSection()
                                || aTB_AM3S.isHasFourSection());
                        aTB_AM3S.setEndDate(aTB_AM3S.getEndDate());
                        aTB_AM3S.getWalkDetailsWhileSleep().addAll(
                                previous.getWalkDetailsWhileSleep());

                        // Counts the looked-ahead row as consumed, so the loop bound stays in step
                        // with the cursor.
                        pos++;
                    } else {
                        // Different day: step back so that the moveToNext below lands on the row
                        // just looked at, and that row starts the next entry.
                        cursorAmsResult.moveToPrevious();
                    }
                }

                a3328ArrayList.add(aTB_AM3S);
                // Advances to the first row not yet used. Trace with rows A, B, C on one day: A
                // and B merge (pos goes 0 to 1), then C on pos 2 finds no next row, stays alone,
                // and the loop ends at pos 3.
                cursorAmsResult.moveToNext();

            }
            cursorAmsResult.close();
        }
        return a3328ArrayList;
    }

    /**
     * Builds one entry per activity-day row, newest measure time first. s must be the sleep day
     * list, because getOneDayWalkingTime uses it to limit the walking window.
     */
    private ArrayList<Data_TB_AM3S> getWalkingCountByTs(ArrayList<Data_TB_AM3S> s) {

        Data_TB_AM3S am3sTmp;

        long aTB_AmALSportDay;

        ArrayList<Data_TB_AM3S> amALArrayList = new ArrayList<Data_TB_AM3S>();
        String currentUser = AppsDeviceParameters.CurrentUser_Name.replace("'",
                "''");
        // The same one-day-ahead cutoff as in getSleepCountByTS2.
        long currentTime = System.currentTimeMillis() / 1000 + 3600
                * 24;
        Cursor cursorAmArResult = dataBaseTool.selectData("TB_AmalResult", null,
                "iHealthCloud" + "='" + currentUser + "' and "
                        + "amalMeasureTime" + " <= "
                        + currentTime+" order by "

                        + "amalMeasureTime" + " DESC", true);

        if (cursorAmArResult != null) {
            while (cursorAmArResult.moveToNext()) {
                am3sTmp = new Data_TB_AM3S();
                // The entry's date is the activity measure time, which later decides which sleep
                // day it pairs with.
                aTB_AmALSportDay = cursorAmArResult
                        .getLong(cursorAmArResult
                                .getColumnIndex("amalMeasureTime"));

                am3sTmp.setDate(aTB_AmALSportDay);
                am3sTmp.setSteps(cursorAmArResult.getInt(cursorAmArResult
                        .getColumnIndex("amalSteps")));
                am3sTmp.setCalories(cursorAmArResult.getFloat(cursorAmArResult
                        .getColumnIndex("amalCalories")));
                am3sTmp.setSportDataId(cursorAmArResult.getString(cursorAmArResult
                        .getColumnIndex("amalPhoneDataID")));
                String CommentTemp = cursorAmArResult
                        .getString(cursorAmArResult
                                .getColumnIndex("amalComment"));
                am3sTmp.setComment(cursorAmArResult
                        .getString(cursorAmArResult
                                .getColumnIndex("amalComment")));
                am3sTmp.setCommentTS(cursorAmArResult.getLong(cursorAmArResult
                        .getColumnIndex("amalCommentTS")));
                am3sTmp.setLastChangeTS(cursorAmArResult.getLong(cursorAmArResult
                        .getColumnIndex("TB_amalLastChangeTime")));
                am3sTmp.setStepLength(cursorAmArResult.getInt(cursorAmArResult
                        .getColumnIndex("amalStepLength")));
                // Distance is steps times step length, for example 8000 × 70 = 560000, in whatever
                // unit the step-length column holds.
                am3sTmp.setDistance(am3sTmp.getSteps()
                        * am3sTmp.getStepLength());

                // The literal differs in case from the sleep check, but equalsIgnoreCase makes
                // them compare the same.
                if (cursorAmArResult
                        .getString(
                                cursorAmArResult
                                        .getColumnIndex("amalMechineType"))
                        .equalsIgnoreCase("AM3S")) {
                    am3sTmp.setHasFourSection(true);
                }

                // Walking points and workout periods are both looked up for the calendar day of
                // this entry's date.
                am3sTmp.setWalkDetails(getOneDayWalkingTime(s, am3sTmp.getDate()));
                am3sTmp.setWorkoutDetails(getWorkoutByTs(am3sTmp.getDate()));
                amALArrayList.add(am3sTmp);
            }

            cursorAmArResult.close();
        }
        return amALArrayList;
    }

    // 获取某一天中睡眠时间段以外的运动时间点

    private ArrayList<AM3SPeriodSymbol> getOneDayWalkingTime(
            ArrayList<Data_TB_AM3S> s, long iTimeStamp) {
        // Collects WALKING points on one calendar day, limited to a window that sleep entries can
        // shrink from either end.
        ArrayList<AM3SPeriodSymbol> at = new ArrayList<AM3SPeriodSymbol>();
        String sTime = PublicMethod.TS2DateString(iTimeStamp);
        // Day bounds are built by adding fixed clock times to the date string, so the window
        // covers 00:00:00 to 23:59:59 of that day.
        long iStartTime = PublicMethod.String2TS(sTime + " 00:00:00");
        long iEndTime = PublicMethod.String2TS(sTime + " 23:59:59");


        // 获取一天的睡眠时间，获取开始和结束的时间点
        long iSleepStartPoint = iStartTime;
        long iSleepEndPoint = iEndTime;
        int sleepCount = s.size();
        // The window starts as the whole day and each pass can only narrow it. With an empty s
        // the window stays the whole day.
        for (int i = 0; i < sleepCount; i++) {
            Data_TB_AM3S TB_AM3S_date = s.get(i);
            // Sleep that began before this day and ended inside it moves the window start to its
            // end. For example, with day start S, date S−3600 and end S+25200, the start becomes
            // S+25200.
            if (TB_AM3S_date.getEndDate() > iStartTime
                    && TB_AM3S_date.getDate() < iStartTime) {
                iSleepStartPoint = Math.max(iSleepStartPoint, TB_AM3S_date.getEndDate());
            } else {
                iSleepStartPoint = Math.max(iSleepStartPoint, iStartTime);
            }
            // Sleep that begins inside this day and ends after it pulls the window end back to its
            // start. For example, date S+82800 with end beyond the day makes the end S+82800.
            if (iStartTime < TB_AM3S_date.getDate()
                    && TB_AM3S_date.getDate() < iEndTime
                    && TB_AM3S_date.getEndDate() > iEndTime) {
                iSleepEndPoint = Math.min(iSleepEndPoint, TB_AM3S_date.getDate());
            } else {
                iSleepEndPoint = Math.min(iSleepEndPoint, iEndTime);
            }
        }
        // Detail rows inside the window become WALKING points in ascending time order. The bounds
        // are placed in the SQL as quoted text.
        Cursor cursorAmArPReportResult = dataBaseTool.selectData(
                "TB_ActivityDetailReport", null, "iHealthCloud='"
                        + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
                        + "' and amaMeasureTime>='" + iSleepStartPoint
                        + "' and amaMeasureTime<='" + iSleepEndPoint + "'"
                        + " order by amaMeasureTime ASC", true);
        if (cursorAmArPReportResult != null) {
            while (cursorAmArPReportResult.moveToNext()) {
                at.add(new AM3SPeriodSymbol(
                        AMType.WALKING,
                        cursorAmArPReportResult.getLong(cursorAmArPReportResult
                                .getColumnIndex("amaMeasureTime"))));
            }

            cursorAmArPReportResult.close();
        }
        return at;
    }

    /**
     * Returns the WALKING points whose detail time lies between the sleep record's date and end
     * date, ascending. These are the steps recorded inside that sleep period.
     */
    private ArrayList<AM3SPeriodSymbol> getOneDayWalkingTimeWithSleep(Data_TB_AM3S sleep) {
        ArrayList<AM3SPeriodSymbol> at = new ArrayList<AM3SPeriodSymbol>();

        Cursor cursorAmArPReportResult = dataBaseTool.selectData(
                "TB_ActivityDetailReport", null, "iHealthCloud='"
                        + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
                        + "' and amaMeasureTime>='" + sleep.getDate()
                        + "' and amaMeasureTime<='" + sleep.getEndDate() + "'"
                        + " order by amaMeasureTime ASC", true);
        if (cursorAmArPReportResult != null) {
            while (cursorAmArPReportResult.moveToNext()) {

                at.add(new AM3SPeriodSymbol(AMType.WALKING,
                        cursorAmArPReportResult
                                .getLong(cursorAmArPReportResult
                                        .getColumnIndex("amaMeasureTime"))));
            }

            cursorAmArPReportResult.close();
        }
        return at;
    }

    /**
     * Turns the day's workouts into WORKOUT symbols. A workout counts for the day when its phone
     * create time falls between 00:00:00 and 23:59:59 of that day.
     */
    public ArrayList<AM3SPeriodSymbol> getWorkoutByTs(long timeStamp) {
        ArrayList<AM3SPeriodSymbol> at = new ArrayList<AM3SPeriodSymbol>();
        String sTime = PublicMethod.TS2DateString(timeStamp);
        long iStartTime = PublicMethod.String2TS(sTime + " 00:00:00");
        long iEndTime = PublicMethod.String2TS(sTime + " 23:59:59");
        long iCreateTime;
        int iSpendTime;
        Cursor cursorWorkout = dataBaseTool.selectData("TB_WorkOut", null,
                "workout_iHealthCloud = '"
                        + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
                        + "' and workout_PhoneCreateTime>=" + iStartTime
                        + " and workout_PhoneCreateTime<='" + iEndTime
                        + "' order by workout_PhoneCreateTime-workout_SpendMinutes DESC", true);
        if (cursorWorkout != null) {
            while (cursorWorkout.moveToNext()) {
                iCreateTime = cursorWorkout.getLong(cursorWorkout
                        .getColumnIndex("workout_PhoneCreateTime"));
                iSpendTime = cursorWorkout.getInt(cursorWorkout
                        .getColumnIndex("workout_SpendMinutes"));

                // The symbol starts at create time minus the spent minutes in seconds. For
                // example, create 36000 with 30 minutes gives a start of 34200 and a length of 30.
                at.add(new AM3SPeriodSymbol(
                        AMType.WORKOUT,
                        iCreateTime - iSpendTime * 60, iSpendTime));
            }

            cursorWorkout.close();
        }
        return at;
    }

    /**
     * Loads every workout column for the calendar day of timeStamp into Data_TB_Workout beans,
     * newest create time first.
     */
    public ArrayList<Data_TB_Workout> getAmWorkOutDatas(long timeStamp) {
        Data_TB_Workout aWorkout;
        ArrayList<Data_TB_Workout> dwork = new ArrayList<Data_TB_Workout>();
        String sTime = PublicMethod.TS2DateString(timeStamp);
        long iStartTime = PublicMethod.String2TS(sTime + " 00:00:00");
        long iEndTime = PublicMethod.String2TS(sTime + " 23:59:59");

        // The day is matched on phone create time only, the same test getWorkoutByTs uses.
        Cursor cursorWorkout = dataBaseTool.selectData("TB_WorkOut", null,
                "workout_iHealthCloud = '"
                        + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
                        + "' and workout_PhoneCreateTime>=" + iStartTime
                        + " and workout_PhoneCreateTime<='" + iEndTime
                        + "' order by workout_PhoneCreateTime DESC", true);
        if (cursorWorkout != null) {
            while (cursorWorkout.moveToNext()) {
                aWorkout = new Data_TB_Workout();
                String weatherCode = cursorWorkout
                        .getString(cursorWorkout
                                .getColumnIndex("workout_WeatherCode"));
                float timeZone = cursorWorkout.getFloat(cursorWorkout
                        .getColumnIndex("workout_TimeZone"));
                String temperature = cursorWorkout
                        .getString(cursorWorkout
                                .getColumnIndex("workout_Temperature"));
                int steps = cursorWorkout.getInt(cursorWorkout
                        .getColumnIndex("workout_Steps"));
                int spendMinutes = cursorWorkout.getInt(cursorWorkout
                        .getColumnIndex("workout_SpendMinutes"));
                String phoneDataId = cursorWorkout
                        .getString(cursorWorkout
                                .getColumnIndex("workout_PhoneDataID"));
                long phoneCreateTime = cursorWorkout.getLong(cursorWorkout
                        .getColumnIndex("workout_PhoneCreateTime"));
                String mechineType = cursorWorkout
                        .getString(cursorWorkout
                                .getColumnIndex("workout_MechineType"));
                String mechineDeviceId = cursorWorkout
                        .getString(cursorWorkout
                                .getColumnIndex("workout_MechineDeviceID"));
                double lon = cursorWorkout.getDouble(cursorWorkout
                        .getColumnIndex("workout_Lon"));
                double lat = cursorWorkout.getDouble(cursorWorkout
                        .getColumnIndex("workout_Lat"));
                long lastChangeTime = cursorWorkout.getLong(cursorWorkout
                        .getColumnIndex("workout_LastChangeTime"));
                String iHealthCloud = cursorWorkout
                        .getString(cursorWorkout
                                .getColumnIndex("workout_iHealthCloud"));
                String humidity = cursorWorkout
                        .getString(cursorWorkout
                                .getColumnIndex("workout_Humidity"));
                long endTime = cursorWorkout.getLong(cursorWorkout
                        .getColumnIndex("workout_Endtime"));

                int distance = cursorWorkout.getInt(cursorWorkout
                        .getColumnIndex("workout_Distance"));
                long commentTS = cursorWorkout.getLong(cursorWorkout
                        .getColumnIndex("workout_CommentTS"));
                String commentPic = cursorWorkout
                        .getString(cursorWorkout
                                .getColumnIndex("workout_CommentPic"));
                String commentNote = cursorWorkout
                        .getString(cursorWorkout
                                .getColumnIndex("workout_CommentNote"));
                String city = cursorWorkout.getString(cursorWorkout
                        .getColumnIndex("workout_City"));
                int changeType = cursorWorkout.getInt(cursorWorkout
                        .getColumnIndex("workout_ChangeType"));
                float calories = cursorWorkout.getFloat(cursorWorkout
                        .getColumnIndex("workout_Calories"));
                String atmosphere = cursorWorkout
                        .getString(cursorWorkout
                                .getColumnIndex("workout_Atmosphere"));
                // Every value read above is copied across unchanged; nothing is derived here.
                aWorkout.setWorkout_WeatherCode(weatherCode);
                aWorkout.setWorkout_TimeZone(timeZone);
                aWorkout.setWorkout_Temperature(temperature);
                aWorkout.setWorkout_Steps(steps);
                aWorkout.setWorkout_SpendMinutes(spendMinutes);
                aWorkout.setWorkout_PhoneDataID(phoneDataId);
                aWorkout.setWorkout_PhoneCreateTime(phoneCreateTime);
                aWorkout.setWorkout_MechineType(mechineType);
                aWorkout.setWorkout_MechineDeviceID(mechineDeviceId);
                aWorkout.setWorkout_Lon(lon);
                aWorkout.setWorkout_Lat(lat);
                aWorkout.setWorkout_LastChangeTime(lastChangeTime);
                aWorkout.setWorkout_iHealthCloud(iHealthCloud);
                aWorkout.setWorkout_Humidity(humidity);
                aWorkout.setWorkout_endtime(endTime);

                aWorkout.setWorkout_Distance(distance);
                aWorkout.setWorkout_CommentTS(commentTS);
                aWorkout.setWorkout_CommentPic(commentPic);
                aWorkout.setWorkout_CommentNote(commentNote);
                aWorkout.setWorkout_City(city);
                aWorkout.setWorkout_ChangeType(changeType);
                aWorkout.setWorkout_Calories(calories);
                aWorkout.setWorkout_Atmosphere(atmosphere);
                dwork.add(aWorkout);
            }
            cursorWorkout.close();
        }
        return dwork;

    }

    /**
     * Loads the swim sections whose end time falls on the calendar day of timeStamp, newest end
     * first, with all columns copied into beans.
     */
    public ArrayList<Data_TB_SwimSection> getAmSwimSectionDatas(long timeStamp) {
        Data_TB_SwimSection aSwimSection;
        ArrayList<Data_TB_SwimSection> swimSections = new ArrayList<Data_TB_SwimSection>();
        String sTime = PublicMethod.TS2DateString(timeStamp);
        long iStartTime = PublicMethod.String2TS(sTime + " 00:00:00");
        long iEndTime = PublicMethod.String2TS(sTime + " 23:59:59");
        // A section is counted by its end time only, so one that started the day before still
        // appears. getSwimTotalTime, by contrast, needs both ends within the day.
        Cursor cursorSwimSection = dataBaseTool.selectData("TB_SwimSection",
                null, "swimSection_iHealthCloud = '"
                        + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
                        + "' and swimSection_Endtime>=" + iStartTime
                        + " and swimSection_Endtime<='" + iEndTime
                        + "' order by swimSection_Endtime DESC", true);
        if (cursorSwimSection != null) {
            while (cursorSwimSection.moveToNext()) {
                aSwimSection = new Data_TB_SwimSection();
                String city = cursorSwimSection
                        .getString(cursorSwimSection
                                .getColumnIndex("swimSection_City"));
                String dataId = cursorSwimSection
                        .getString(cursorSwimSection
                                .getColumnIndex("swimSection_DataID"));
                String deviceId = cursorSwimSection
                        .getString(cursorSwimSection
                                .getColumnIndex("swimSection_DeviceID"));
                String deviceSource = cursorSwimSection
                        .getString(cursorSwimSection
                                .getColumnIndex("swimSection_DeviceSource"));
                long endTime = cursorSwimSection
                        .getLong(cursorSwimSection
                                .getColumnIndex("swimSection_Endtime"));
                String iHealthCloud = cursorSwimSection
                        .getString(cursorSwimSection
                                .getColumnIndex("swimSection_iHealthCloud"));
                long lastChangeTime = cursorSwimSection
                        .getLong(cursorSwimSection
                                .getColumnIndex("swimSection_LastChangeTime"));
                double lat = cursorSwimSection
                        .getDouble(cursorSwimSection
                                .getColumnIndex("swimSection_Lat"));
                double lon = cursorSwimSection
                        .getDouble(cursorSwimSection
                                .getColumnIndex("swimSection_Lon"));
                String note = cursorSwimSection
                        .getString(cursorSwimSection
                                .getColumnIndex("swimSection_Note"));
                long noteTS = cursorSwimSection
                        .getLong(cursorSwimSection
                                .getColumnIndex("swimSection_NoteTS"));
                int poolLength = cursorSwimSection
                        .getInt(cursorSwimSection
                                .getColumnIndex("swimSection_PoolLength"));
                int spendTimeBackStroke = cursorSwimSection
                        .getInt(cursorSwimSection
                                .getColumnIndex("swimSection_SpendTimeBackStroke"));
                int spendTimeBreastStroke = cursorSwimSection
                        .getInt(cursorSwimSection
                                .getColumnIndex("swimSection_SpendTimeBreastStroke"));
                int spendTimeFreeStroke = cursorSwimSection
                        .getInt(cursorSwimSection
                                .getColumnIndex("swimSection_SpendTimeFreeStroke"));
                int spendTimeUnrecognized = cursorSwimSection
                        .getInt(cursorSwimSection
                                .getColumnIndex("swimSection_SpendTimeUnrecognized"));
                long startTime = cursorSwimSection
                        .getLong(cursorSwimSection
                                .getColumnIndex("swimSection_StartTime"));
                float sumCalories = cursorSwimSection
                        .getFloat(cursorSwimSection
                                .getColumnIndex("swimSection_SumCalories"));
                int sumThrashTimes = cursorSwimSection
                        .getInt(cursorSwimSection
                                .getColumnIndex("swimSection_SumThrashTimes"));
                int sumTripCount = cursorSwimSection
                        .getInt(cursorSwimSection
                                .getColumnIndex("swimSection_SumTripCount"));
                int swimCoastTime = cursorSwimSection
                        .getInt(cursorSwimSection
                                .getColumnIndex("swimSection_SwimCoastTime"));
                float timeZone = cursorSwimSection
                        .getFloat(cursorSwimSection
                                .getColumnIndex("swimSection_TimeZone"));
                String weather = cursorSwimSection
                        .getString(cursorSwimSection
                                .getColumnIndex("swimSection_Weather"));
                aSwimSection.setSwimSection_City(city);
                aSwimSection.setSwimSection_DataID(dataId);
                aSwimSection.setSwimSection_DeviceID(deviceId);
                aSwimSection.setSwimSection_DeviceSource(deviceSource);
                aSwimSection.setSwimSection_Endtime(endTime);
                aSwimSection.setSwimSection_iHealthCloud(iHealthCloud);
                aSwimSection.setSwimSection_LastChangeTime(lastChangeTime);
                aSwimSection.setSwimSection_Lat(lat);
                aSwimSection.setSwimSection_Lon(lon);
                aSwimSection.setSwimSection_Note(note);
                aSwimSection.setSwimSection_NoteTS(noteTS);
                aSwimSection.setSwimSection_PoolLength(poolLength);
                aSwimSection.setSwimSection_SpendTimeBackStroke(spendTimeBackStroke);
                aSwimSection.setSwimSection_SpendTimeBreastStroke(spendTimeBreastStroke);
                aSwimSection.setSwimSection_SpendTimeFreeStroke(spendTimeFreeStroke);
                aSwimSection.setSwimSection_SpendTimeUnrecognized(spendTimeUnrecognized);
                aSwimSection.setSwimSection_StartTime(startTime);
                aSwimSection.setSwimSection_SumCalories(sumCalories);
                aSwimSection.setSwimSection_SumThrashTimes(sumThrashTimes);
                aSwimSection.setSwimSection_SumTripCount(sumTripCount);
                aSwimSection.setSwimSection_SwimCoastTime(swimCoastTime);
                aSwimSection.setSwimSection_TimeZone(timeZone);
                aSwimSection.setSwimSection_Weather(weather);
                swimSections.add(aSwimSection);
            }
            cursorSwimSection.close();
        }
        return swimSections;

    }

    /**
     * Looks up sleep rows by phone data id, one query per id, and returns one GetSleepData per row
     * found, in id order.
     */
    public ArrayList<GetSleepData> getSleepDataIdList(
            ArrayList<String> getSleepDataId) {
        mArrList_sleep = new ArrayList<GetSleepData>();
        int iCurrentSleep = 0;// 一天下来的总计的睡眠时间
        int iCurrentDeepSleep = 0;// 一天下来的总计的深度睡眠时间
        int iCurrentAwake = 0;// 一天下来的总计的醒来时间
        int iCurrentFallSleep = 0;
        // An id with no rows adds nothing; an empty id list returns an empty list.
        for (int i = 0; i < getSleepDataId.size(); i++) {
            Cursor cursorAmsResult = db.selectData("TB_AmslResult", null,
                    "ihealthCloud='"
                            + AppsDeviceParameters.CurrentUser_Name.replace("'",
                            "''")
                            + "'"
                            + " and TB_amslPhoneDataID='"
                            + getSleepDataId.get(i).replace("'", "''") + "'"
                            + " order by " + "TB_amslMeasureTime"
                            + " DESC", true);

            // The count check skips empty cursors, so moveToFirst is reached only when there is a
            // row to read.
            if (cursorAmsResult != null && cursorAmsResult.getCount() > 0) {
                cursorAmsResult.moveToFirst();
                while (!cursorAmsResult.isAfterLast()) {
                    GetSleepData sData = new GetSleepData();
                    int iAwake = cursorAmsResult.getInt(cursorAmsResult
                            .getColumnIndex("TB_amslAwake"));

                    int iDeepSleep = cursorAmsResult
                            .getInt(cursorAmsResult
                                    .getColumnIndex("TB_amslDeepSleep"));
                    int iFallSleep = cursorAmsResult
                            .getInt(cursorAmsResult
                                    .getColumnIndex("TB_amslFallSleep"));

                    int iSleep = cursorAmsResult.getInt(cursorAmsResult
                            .getColumnIndex("TB_amslSleep"));
                    long iMeasureTime = cursorAmsResult
                            .getLong(cursorAmsResult
                                    .getColumnIndex("TB_amslMeasureTime"));
                    String Comment = cursorAmsResult
                            .getString(cursorAmsResult
                                    .getColumnIndex("TB_amslComment"));
                    int iAwakenTimes = cursorAmsResult.getInt(cursorAmsResult
                            .getColumnIndex("TB_amslAwakenTimes"));
                    long iStartTime = cursorAmsResult.getLong(cursorAmsResult
                            .getColumnIndex("TB_amslSleepStartTime"));
                    long iEndTime = cursorAmsResult.getLong(cursorAmsResult
                            .getColumnIndex("TB_amslSleepEndTime"));
                    int iNAP = cursorAmsResult.getInt(cursorAmsResult
                            .getColumnIndex("TB_amslNap"));
                    String MechineType = cursorAmsResult
                            .getString(cursorAmsResult
                                    .getColumnIndex("TB_amslMechineType"));
                    String MechineDeviceID = cursorAmsResult
                            .getString(cursorAmsResult
                                    .getColumnIndex("TB_amslMechineDeviceID"));
                    // Awake, deep, fall-asleep and sleep values are running totals across all ids
                    // and rows. For example, rows with sleep 100 and 50 give elements holding 100
                    // and then 150, so the last element holds the day's sums.
                    iCurrentSleep = iCurrentSleep + iSleep;
                    iCurrentDeepSleep = iCurrentDeepSleep + iDeepSleep;
                    iCurrentAwake = iCurrentAwake + iAwake;
                    iCurrentFallSleep = iCurrentFallSleep + iFallSleep;
                    sData.setAwake(iCurrentAwake);
                    sData.setDeepSleep(iCurrentDeepSleep);
                    sData.setFallSleep(iCurrentFallSleep);
                    sData.setSleep(iCurrentSleep);
                    sData.setMeasureTime(iMeasureTime);
                    sData.setComment(Comment);
                    sData.setAwakenTimes(iAwakenTimes);
                    sData.setStartTime(iStartTime);
                    sData.setEndTime(iEndTime);
                    sData.setNap(iNAP);
                    sData.setMechineType(MechineType);
                    sData.setMechineDeviceID(MechineDeviceID);
                    mArrList_sleep.add(sData);

                    cursorAmsResult.moveToNext();
                }
            }
            if (cursorAmsResult != null)
                cursorAmsResult.close();
        }
        return mArrList_sleep;
    }

    /**
     * 获取活动目标步数
     */
    public static int getGoalActiveValues(Context mContext, long atcMeasureTime) {
        // The goal is looked up at the latest activity time of that day rather than at the time
        // passed in, falling back to the current time when the day has no activity.
        long atcMTime = getAMSportMeasureTime(mContext, atcMeasureTime);
        // Returned unchanged when no goal range covers the lookup time.
        int mPlanSteps = 0;
        DataBaseTools dBase = new DataBaseTools(mContext);
        // Selects goal rows whose start-to-end range contains the lookup time.
        Cursor cursorGoalActive = dBase.selectData("TB_GoalActive", null,
                "GoalActive_UserID" + " =" + "'"
                        + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
                        + "' " + "AND " + "GoalActive_StartTime"
                        + " <= " + atcMTime + " AND "
                        + "GoalActive_EndTime" + " >= "
                        + atcMTime, true);
        long mStartTime, mEndTime;
        if (cursorGoalActive != null
                && cursorGoalActive.getCount() > 0) {
            // No ORDER BY is given, so the row read is the last one in whatever order the database
            // returns.
            cursorGoalActive.moveToLast();
            mPlanSteps = cursorGoalActive
                    .getInt(cursorGoalActive
                            .getColumnIndex("GoalActive_PlanSteps"));
            mStartTime = cursorGoalActive.getLong(cursorGoalActive
                    .getColumnIndex("GoalActive_StartTime"));
            mEndTime = cursorGoalActive.getLong(cursorGoalActive
                    .getColumnIndex("GoalActive_EndTime"));

        }
        if (cursorGoalActive != null)
            cursorGoalActive.close();
        return mPlanSteps;
    }


    /**
     * 获取swim目标值，默认为30
     */
    public static int getSwimGoalValues(Context mContext, long atcMeasureTime) {
        long atcMTime = getAMSportMeasureTime(mContext, atcMeasureTime);
        int mTargetSwimGoal = 30;
        DataBaseTools dBase = new DataBaseTools(mContext);
        // Only rows whose change type is not zero are considered, ordered by start time ascending,
        // with the same range test as the step goal.
        String selectTime = "SwimGoal_UserID" + " =" + "'"
                + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
                + "' " + "AND " + "SwimGoal_StartTime" + " <= " + atcMTime + " AND "
                + "SwimGoal_EndTime" + " >= " + atcMTime + " AND " +
                "SwimGoal_ChangeType" + " !=0" + " ORDER BY "
                + "SwimGoal_StartTime" + " ASC";

        Cursor cursorSwimGoal = dBase.selectData("TB_SwimGoal",
                new String[]{"SwimGoal_TargetSwimGoal"}, selectTime, true);

        if (cursorSwimGoal != null
                && cursorSwimGoal.getCount() > 0) {
            // The only selected column is read by index 0. Because of the ascending order, the
            // last row is the matching goal with the latest start.
            cursorSwimGoal.moveToLast();
            mTargetSwimGoal = cursorSwimGoal.getInt(0);
        }
        if (cursorSwimGoal != null)
            cursorSwimGoal.close();
        return mTargetSwimGoal;
    }


    /**
     * Returns the measure time of an activity row stored up to the end of the given day, so later
     * lookups can resolve against a real measurement.
     */
    public static long getAMSportMeasureTime(Context mContext, long measureTime) {
        String mTempTime = PublicMethod.TS2String(measureTime);
        String[] mArrays;
        mArrays = mTempTime.split(" ");
        // The part before the first space of the formatted time is taken as the date and paired
        // with 23:59:59.
        long mEndTime = PublicMethod.String2TS(mArrays[0] + " 23:59:59");
        // 没有记录时默认为当前时间
        long atcMTime = System.currentTimeMillis() / 1000;
        DataBaseTools dBase = new DataBaseTools(mContext);
        // No ORDER BY is given, so moveToLast below reads whichever row the database returns last.
        Cursor cursorTsog = dBase.selectData("TB_AmalResult", null,
                "iHealthCloud ='" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "' " +
                        "AND " + "amalMeasureTime" + " <= " + mEndTime, true);
        if (cursorTsog != null
                && cursorTsog.getCount() > 0) {
            cursorTsog.moveToLast();
            atcMTime = cursorTsog.getLong(cursorTsog
                    .getColumnIndex("amalMeasureTime"));

        }
        if (cursorTsog != null)
            cursorTsog.close();
        return atcMTime;

    }

    /**
     * Same lookup as getSleepDataIdList, except each GetSleepData holds that row's own values
     * instead of running totals.
     */
    public ArrayList<GetSleepData> getSleepDataIdSectionList(
            ArrayList<String> getSleepDataId) {
        mArrList_sleep = new ArrayList<GetSleepData>();
        for (int i = 0; i < getSleepDataId.size(); i++) {
            Cursor cursorAmsResult = db.selectData("TB_AmslResult", null,
                    "ihealthCloud='"
                            + AppsDeviceParameters.CurrentUser_Name.replace("'",
                            "''")
                            + "'"
                            + " and TB_amslPhoneDataID='"
                            + getSleepDataId.get(i).replace("'", "''") + "'"
                            + " order by " + "TB_amslMeasureTime"
                            + " DESC", true);

            if (cursorAmsResult != null && cursorAmsResult.getCount() > 0) {
                cursorAmsResult.moveToFirst();
                while (!cursorAmsResult.isAfterLast()) {
                    GetSleepData sData = new GetSleepData();
                    int iAwake = cursorAmsResult.getInt(cursorAmsResult
                            .getColumnIndex("TB_amslAwake"));

                    int iDeepSleep = cursorAmsResult
                            .getInt(cursorAmsResult
                                    .getColumnIndex("TB_amslDeepSleep"));
                    int iFallSleep = cursorAmsResult
                            .getInt(cursorAmsResult
                                    .getColumnIndex("TB_amslFallSleep"));

                    int iSleep = cursorAmsResult.getInt(cursorAmsResult
                            .getColumnIndex("TB_amslSleep"));
                    long iMeasureTime = cursorAmsResult
                            .getLong(cursorAmsResult
                                    .getColumnIndex("TB_amslMeasureTime"));
                    String Comment = cursorAmsResult
                            .getString(cursorAmsResult
                                    .getColumnIndex("TB_amslComment"));
                    int iAwakenTimes = cursorAmsResult.getInt(cursorAmsResult
                            .getColumnIndex("TB_amslAwakenTimes"));
                    long iStartTime = cursorAmsResult.getLong(cursorAmsResult
                            .getColumnIndex("TB_amslSleepStartTime"));
                    long iEndTime = cursorAmsResult.getLong(cursorAmsResult
                            .getColumnIndex("TB_amslSleepEndTime"));
                    int iNAP = cursorAmsResult.getInt(cursorAmsResult
                            .getColumnIndex("TB_amslNap"));
                    String MechineType = cursorAmsResult
                            .getString(cursorAmsResult
                                    .getColumnIndex("TB_amslMechineType"));
                    String MechineDeviceID = cursorAmsResult
                            .getString(cursorAmsResult
                                    .getColumnIndex("TB_amslMechineDeviceID"));
                    // Per-row values, with no accumulation across rows or ids.
                    sData.setAwake(iAwake);
                    sData.setDeepSleep(iDeepSleep);
                    sData.setFallSleep(iFallSleep);
                    sData.setSleep(iSleep);
                    sData.setMeasureTime(iMeasureTime);
                    sData.setComment(Comment);
                    sData.setAwakenTimes(iAwakenTimes);
                    sData.setStartTime(iStartTime);
                    sData.setEndTime(iEndTime);
                    sData.setNap(iNAP);
                    sData.setMechineType(MechineType);
                    sData.setMechineDeviceID(MechineDeviceID);
                    mArrList_sleep.add(sData);
                    cursorAmsResult.moveToNext();
                }
            }
            if (cursorAmsResult != null)
                cursorAmsResult.close();
        }
        return mArrList_sleep;
    }

    /**
     * For each section id in list order, reads the per-time sleep levels of that section, newest
     * first within each section. Results from all sections are concatenated into one list.
     */
    public static ArrayList<Data_TB_SleepDetailReport> getAMSleepDetailData(Context context, ArrayList<String> SleepSectionIdList) {
        ArrayList<Data_TB_SleepDetailReport> arrSleepDetailData = new ArrayList<Data_TB_SleepDetailReport>();
        DataBaseTools db = new DataBaseTools(context);
        for (int i = 0; i < SleepSectionIdList.size(); i++) {
            // Each id has its quotes doubled before it is placed into the SQL literal, as the user
            // name is.
            Cursor cursorAmsResult = db.selectData("TB_AmsResult", null,
                    "ihealthCloud='"
                            + AppsDeviceParameters.CurrentUser_Name.replace("'",
                            "''")
                            + "'"
                            + " and TB_amsTimeSectionID='"
                            + SleepSectionIdList.get(i).replace("'", "''") + "'"
                            + " order by " + "TB_amsMeasureTime"
                            + " DESC", true);

            if (cursorAmsResult != null && cursorAmsResult.getCount() > 0) {
                cursorAmsResult.moveToFirst();
                while (!cursorAmsResult.isAfterLast()) {
                    Data_TB_SleepDetailReport sleepDetailData = new Data_TB_SleepDetailReport();
                    long iMeasureTime = cursorAmsResult.getLong(cursorAmsResult
                            .getColumnIndex("TB_amsMeasureTime"));
                    int iSleepLevel = cursorAmsResult.getInt(cursorAmsResult
                            .getColumnIndex("TB_amsSleepLevel"));
                    sleepDetailData.setAmsMeasureTime(iMeasureTime);
                    sleepDetailData.setAmsSleepLevel(iSleepLevel);
                    arrSleepDetailData.add(sleepDetailData);
                    cursorAmsResult.moveToNext();
                }
            }
            if (cursorAmsResult != null)
                cursorAmsResult.close();
        }
        return arrSleepDetailData;
    }

    /**
     * Returns sleep efficiency for the calendar day of amlMeasureTime, computed from every sleep
     * row whose end time falls in that day.
     */
    public float getEfficiency(long amlMeasureTime) {
        long iStartTime = PublicMethod.String2TS(PublicMethod.TS2DateString(amlMeasureTime).split(" ")[0] + " 00:00:00");// 传入时间当天的00:00:00
        long iEndTime = PublicMethod.String2TS(PublicMethod.TS2DateString(amlMeasureTime).split(" ")[0] + " 23:59:59");// 传入时间当天的23:59:59
        float percent = 0;
        // The bounds are placed in the SQL as quoted text, and rows are read in ascending measure
        // time; order does not affect the sums.
        Cursor cursorAmsResult = db.selectData("TB_AmslResult", null,
                "ihealthCloud='"
                        + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
                        + "'" + " and TB_amslSleepEndTime<=" + "'" + iEndTime
                        + "'" + " and TB_amslSleepEndTime>=" + "'" + iStartTime
                        + "'" + " order by " + "TB_amslMeasureTime"
                        + " ASC", true);
        if (cursorAmsResult != null && cursorAmsResult.getCount() > 0) {
            cursorAmsResult.moveToFirst();
            while (!cursorAmsResult.isAfterLast()) {

                int iAwake = cursorAmsResult.getInt(cursorAmsResult
                        .getColumnIndex("TB_amslAwake"));
                int iDeepSleep = cursorAmsResult.getInt(cursorAmsResult
                        .getColumnIndex("TB_amslDeepSleep"));

                int iFallSleep = cursorAmsResult.getInt(cursorAmsResult
                        .getColumnIndex("TB_amslFallSleep"));

                int iSleep = cursorAmsResult.getInt(cursorAmsResult
                        .getColumnIndex("TB_amslSleep"));
                // The sums build up in the instance fields and are reset after the ratio is
                // computed.
                awakeEff = awakeEff + iAwake;
                deepsleepEff = deepsleepEff + iDeepSleep;
                fallsleepEff = fallsleepEff + iFallSleep;
                sleepEff = sleepEff + iSleep;

                cursorAmsResult.moveToNext();
            }
        }
        if (cursorAmsResult != null)
            cursorAmsResult.close();
        // A zero denominator gives 0 rather than a division by zero, so a day with no rows returns
        // 0.
        if (((float) sleepEff + (float) deepsleepEff + (float) awakeEff - (float) fallsleepEff) == 0) {
            percent = 0;
        } else {
            // Efficiency is (sleep + deep) / (sleep + deep + awake − fall-asleep). For example,
            // 300, 120, 30 and 20 give 420 / 430 ≈ 0.977.
            percent = ((float) sleepEff + (float) deepsleepEff) / ((float) sleepEff + (float) deepsleepEff + (float) awakeEff - (float) fallsleepEff);
        }

        // Zeroing here stops one day's sums from leaking into the next call.
        awakeEff = 0;
        deepsleepEff = 0;
        fallsleepEff = 0;
        sleepEff = 0;
        // Only the upper bound is clamped to 1; a negative ratio is returned as it is.
        percent = percent > 1 ? 1 : percent;
        return percent;
    }

    // share 4 am3s by date range;
    public ArrayList<Data_TB_AM3S> getShareListAM3SDatas(
            String dateRangeStartStr, String dateRangeEndStr) {

        // Same combine, fold and sort steps as getDatabaseAM3S, but both inputs are limited to the
        // date range. The range strings are joined with fixed clock times, so they must be date
        // strings that PublicMethod.String2TS accepts.
        ArrayList<Data_TB_AM3S> shareSleepList = getSleepCountByTS(
                dateRangeStartStr, dateRangeEndStr);
        // Sleep days must exist first, because walking points are cut around them.
        ArrayList<Data_TB_AM3S> shareWalkingList = getWalkingCountByTs(
                shareSleepList, dateRangeStartStr, dateRangeEndStr);
        Data_TB_AM3S walking = null;
        int iLength = shareWalkingList.size();
        for (int i = 0; i < iLength; i++) {
            walking = shareWalkingList.get(i);
            ListIterator<Data_TB_AM3S> iterator = shareSleepList.listIterator();
            while (iterator.hasNext()) {
                Data_TB_AM3S sleep = iterator.next();
                if (PublicMethod.TS2DateString(walking.getDate())
                        .equalsIgnoreCase(
                                PublicMethod.TS2DateString(sleep.getDate()))) {
                    ArrayList<AM3SPeriodSymbol> arr = new ArrayList<AM3SPeriodSymbol>();
                    arr.addAll(sleep.getSleepDetails());
                    arr.addAll(walking.getSleepDetails());
                    walking.setSleepDetails(arr);
                    walking.setTotalSleep(walking.getTotalSleep()
                            + sleep.getTotalSleep());
                    ArrayList<String> s = new ArrayList<String>();
                    s.addAll(sleep.getSleepSectionIdList());
                    s.addAll(walking.getSleepSectionIdList());
                    walking.setSleepSectionIdList(s);
                    ArrayList<String> s1 = new ArrayList<String>();
                    s1.addAll(sleep.getSleepDataId());
                    s1.addAll(walking.getSleepDataId());
                    walking.setSleepDataId(s1);
                    walking.setLightSleep(walking.getLightSleep()
                            + sleep.getLightSleep());
                    walking.setDeepSleep(walking.getDeepSleep()
                            + sleep.getDeepSleep());
                    walking.setAwake(walking.getAwake()
                            + sleep.getAwake());
                    walking.getWalkDetailsWhileSleep().addAll(
                            sleep.getWalkDetailsWhileSleep());
                    walking.setDate(sleep.getDate());
                    walking.setComment(sleep.getComment());
                    walking.setCommentTS(sleep.getCommentTS());
                    walking.setLastChangeTS(sleep.getLastChangeTS());
                    walking.setHasFourSection(walking.isHasFourSection()
                            || sleep.isHasFourSection());

                    // Each sleep day is folded into at most one activity day; days left over are
                    // appended below.
                    iterator.remove();
                }
            }
        }
        // After appending, the list is sorted newest first by date, as in getDatabaseAM3S.
        shareWalkingList.addAll(shareSleepList);
        Collections.sort(shareWalkingList, new Comparator<Data_TB_AM3S>() {
            @Override
            public int compare(Data_TB_AM3S lhs, Data_TB_AM3S rhs) {

                return lhs.getDate() > rhs.getDate() ? -1 : 1;
            }
        });
        return shareWalkingList;

    }

    /**
     * The range version of getSleepCountByTS. It uses the same append-then-merge grouping, so
     * every same-day row collapses into the first one seen.
     */
    private ArrayList<Data_TB_AM3S> getSleepCountByTS(String dateRangeStartStr,
                                                      String dateRangeEndStr) {
        Data_TB_AM3S aTB_AM3S;

        int pos = 0;
        ArrayList<Data_TB_AM3S> a3328ArrayList = new ArrayList<Data_TB_AM3S>();
        String currentUser = AppsDeviceParameters.CurrentUser_Name.replace("'",
                "''");
        // A row is in range when its sleep end time lies between the start day's 00:00:00 and the
        // end day's 23:59:59. There is no one-day-ahead cutoff here.
        Cursor cursorAmsResult = dataBaseTool.selectData("TB_AmslResult", null,
                "ihealthCloud='" + currentUser + "' and "
                + "TB_amslSleepEndTime"
                + ">=" + PublicMethod.String2TS(dateRangeStartStr + " 00:00:00")
                + " and "
                + "TB_amslSleepEndTime"
                + "<=" + PublicMethod.String2TS(dateRangeEndStr + " 23:59:59")
                + " order by " + "TB_amslSleepEndTime" + " DESC",
                true);
        if (cursorAmsResult != null) {
            while (cursorAmsResult.moveToNext()) {
                aTB_AM3S = new Data_TB_AM3S();
                ArrayList<String> SleepSectionIdList = new ArrayList<String>();
                ArrayList<String> TB_SleepDataId = new ArrayList<String>();
                ArrayList<AM3SPeriodSymbol> walkDetails = new ArrayList<AM3SPeriodSymbol>();

                String pbtDataID = cursorAmsResult.getString(cursorAmsResult
                        .getColumnIndex("TB_amslPhoneDataID"));
                TB_SleepDataId.add(pbtDataID);
                aTB_AM3S.setSleepDataId(TB_SleepDataId);

                aTB_AM3S.setEndDate(cursorAmsResult.getLong(cursorAmsResult.getColumnIndex("TB_amslSleepEndTime")));
                aTB_AM3S.setAwake(cursorAmsResult.getInt(cursorAmsResult
                        .getColumnIndex("TB_amslAwake")));

                aTB_AM3S.setDeepSleep(cursorAmsResult.getInt(cursorAmsResult
                        .getColumnIndex("TB_amslDeepSleep")));

                aTB_AM3S.setLightSleep(cursorAmsResult.getInt(cursorAmsResult
                        .getColumnIndex("TB_amslSleep")));

                aTB_AM3S.setFallSleep(cursorAmsResult.getInt(cursorAmsResult
                        .getColumnIndex("TB_amslFallSleep")));

                if (cursorAmsResult
                        .getString(
                                cursorAmsResult
                                        .getColumnIndex("TB_amslMechineType"))
                        .equalsIgnoreCase("AM3s")) {
                    aTB_AM3S.setHasFourSection(true);
                }
                aTB_AM3S.setTotalSleep(aTB_AM3S.countTotalSleep());
                SleepSectionIdList
                        .add(cursorAmsResult.getString(cursorAmsResult
                                .getColumnIndex("TB_amslTimeSectionID")));
                aTB_AM3S.setSleepSectionIdList(SleepSectionIdList);
                long sleepEndTime = cursorAmsResult.getLong(cursorAmsResult
                        .getColumnIndex("TB_amslSleepEndTime"));
                aTB_AM3S.setDate(sleepEndTime);
                walkDetails.add(new AM3SPeriodSymbol(AMType.SLEEP, aTB_AM3S
                        .getDate(), aTB_AM3S.getTotalSleep()));
                aTB_AM3S.setSleepDetails(walkDetails);
                // get all the walking list when walking while sleeping.
                aTB_AM3S.setWalkDetailsWhileSleep(getOneDayWalkingTimeWithSleep(aTB_AM3S));
                if (aTB_AM3S.getWalkDetailsWhileSleep().size() > 0) {
                }
                // pos equals the list size, so this appends.
                a3328ArrayList.add(pos, aTB_AM3S);
                pos++;
                // Merges into the previous kept day when the calendar dates match, summing only
                // total sleep and appending the ids, symbols and walking points.
                if (pos > 1
                        && PublicMethod.TS2DateString(
                        a3328ArrayList.get(pos - 2).getDate())
                        .equalsIgnoreCase(
                                PublicMethod.TS2DateString(sleepEndTime))) {
                    // sleep info belong to same day
                    Data_TB_AM3S merged = new Data_TB_AM3S();
                    merged = a3328ArrayList.get(pos - 2);
                    merged.setTotalSleep(merged.getTotalSleep()
                            + aTB_AM3S.getTotalSleep());
                    merged.getSleepSectionIdList().addAll(
                            aTB_AM3S.getSleepSectionIdList());
                    merged.getSleepDetails().addAll(aTB_AM3S.getSleepDetails());
                    merged.getSleepDataId().addAll(aTB_AM3S.getSleepDataId());
                    merged.setHasFourSection(merged.isHasFourSection()
                            || aTB_AM3S.isHasFourSection());
                    merged.setEndDate(aTB_AM3S.getEndDate());
                    merged.getWalkDetailsWhileSleep().addAll(
                            aTB_AM3S.getWalkDetailsWhileSleep());

                    a3328ArrayList.remove(pos - 1);
                    pos--;
                }

            }
            cursorAmsResult.close();
        }
        return a3328ArrayList;
    }

    /**
     * The range version of getWalkingCountByTs. Activity rows are kept when their measure time
     * lies inside the range bounds, newest first.
     */
    private ArrayList<Data_TB_AM3S> getWalkingCountByTs(ArrayList<Data_TB_AM3S> s,
                                                        String dateRangeStartStr, String dateRangeEndStr) {
        Data_TB_AM3S am3sTmp;

        long aTB_AmALSportDay;

        ArrayList<Data_TB_AM3S> amALArrayList = new ArrayList<Data_TB_AM3S>();
        String currentUser = AppsDeviceParameters.CurrentUser_Name.replace("'",
                "''");
        Cursor cursorAmArResult = dataBaseTool.selectData(
                "TB_AmalResult",
                null,
                "iHealthCloud" + "='"
                        + currentUser + "' and "
                        + "amalMeasureTime"
                        + ">=" + PublicMethod.String2TS(dateRangeStartStr + " 00:00:00")
                        + " and "
                        + "amalMeasureTime"
                        + "<=" + PublicMethod.String2TS(dateRangeEndStr + " 23:59:59")
                        + " order by "
                        + "amalMeasureTime"
                        + " DESC", true);

        if (cursorAmArResult != null) {
            while (cursorAmArResult.moveToNext()) {

                am3sTmp = new Data_TB_AM3S();
                aTB_AmALSportDay = cursorAmArResult
                        .getLong(cursorAmArResult
                                .getColumnIndex("amalMeasureTime"));

                am3sTmp.setDate(aTB_AmALSportDay);
                am3sTmp.setSteps(cursorAmArResult.getInt(cursorAmArResult
                        .getColumnIndex("amalSteps")));
                am3sTmp.setCalories(cursorAmArResult.getFloat(cursorAmArResult
                        .getColumnIndex("amalCalories")));
                am3sTmp.setSportDataId(cursorAmArResult.getString(cursorAmArResult
                        .getColumnIndex("amalPhoneDataID")));
                String CommentTemp = cursorAmArResult
                        .getString(cursorAmArResult
                                .getColumnIndex("amalComment"));
                am3sTmp.setComment(cursorAmArResult
                        .getString(cursorAmArResult
                                .getColumnIndex("amalComment")));
                am3sTmp.setCommentTS(cursorAmArResult.getLong(cursorAmArResult
                        .getColumnIndex("amalCommentTS")));
                am3sTmp.setLastChangeTS(cursorAmArResult.getLong(cursorAmArResult
                        .getColumnIndex("TB_amalLastChangeTime")));
                am3sTmp.setStepLength(cursorAmArResult.getInt(cursorAmArResult
                        .getColumnIndex("amalStepLength")));
                // Distance is steps times step length, as in the other builder.
                am3sTmp.setDistance(am3sTmp.getSteps()
                        * am3sTmp.getStepLength());

                if (cursorAmArResult
                        .getString(
                                cursorAmArResult
                                        .getColumnIndex("amalMechineType"))
                        .equalsIgnoreCase("AM3S")) {
                    am3sTmp.setHasFourSection(true);
                }

                // s is the range sleep list, so walking points avoid the sleep windows found
                // within the range.
                am3sTmp.setWalkDetails(getOneDayWalkingTime(s, am3sTmp.getDate()));
                am3sTmp.setWorkoutDetails(getWorkoutByTs(am3sTmp.getDate()));
                amALArrayList.add(am3sTmp);

            }
            cursorAmArResult.close();
        }
        return amALArrayList;

    }

    /**
     * Sums the coast time of the swim sections that both start and end within the calendar day of
     * amMeasureTime. A section crossing midnight is left out.
     */
    public int getSwimTotalTime(long amMeasureTime) {
        int swimCoastTime = 0;
        long iStartTime = PublicMethod.String2TS(PublicMethod.TS2DateString(amMeasureTime).split(" ")[0] + " 00:00:00");// 传入时间的00:00:00
        long iEndTime = PublicMethod.String2TS(PublicMethod.TS2DateString(amMeasureTime).split(" ")[0] + " 23:59:59");// 传入时间的23:59:59
        // Both bounds are placed in the SQL as quoted text.
        Cursor cursorSwimSection = db.selectData("TB_SwimSection", null,
                "swimSection_iHealthCloud='"
                        + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
                        + "'" + " and swimSection_Endtime<=" + "'" + iEndTime
                        + "'" + " and swimSection_StartTime>=" + "'" + iStartTime
                        + "'" + " order by " + "swimSection_Endtime"
                        + " ASC", true);
        if (cursorSwimSection != null && cursorSwimSection.getCount() > 0) {
            cursorSwimSection.moveToFirst();
            while (!cursorSwimSection.isAfterLast()) {

                int iSwimCoastTime = cursorSwimSection.getInt(cursorSwimSection
                        .getColumnIndex("swimSection_SwimCoastTime"));
                // An empty day leaves the sum at 0.
                swimCoastTime = swimCoastTime + iSwimCoastTime;
                cursorSwimSection.moveToNext();
            }
        }
        if (cursorSwimSection != null)
            cursorSwimSection.close();
        return swimCoastTime;
    }

    /**
     * Returns the latest activity measure time on the calendar day of theDayTime, or 0 when that
     * day has no row.
     */
    public long getLatestActivityMeasuredTime(Context context, long theDayTime) {
        long mLatestTs = 0;
        long mThisDayStart = 0;
        long mThisDayEnd = 0;
        mThisDayStart = PublicMethod.String2TS(PublicMethod
                .TS2String(theDayTime).split(" ")[0] + " 00:00:00");
        mThisDayEnd = PublicMethod.String2TS(PublicMethod
                .TS2String(theDayTime).split(" ")[0] + " 23:59:59");
        // Replaces the shared db helper, which changes the helper that later efficiency, swim and
        // sleep-id calls on this instance use.
        db = new DataBaseTools(context);
        Cursor cursorAmAlActivityTimeStamp = db
                .selectData("TB_AmalResult", null,
                        "iHealthCloud" + " = '"
                                + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
                                + "'"
                                + " AND "
                                + "amalMeasureTime" + " >= "
                                + mThisDayStart + " AND "
                                + "amalMeasureTime" + " <= "
                                + mThisDayEnd + " order by "
                                + "amalMeasureTime" + " ASC", true);
        if (cursorAmAlActivityTimeStamp != null && cursorAmAlActivityTimeStamp.getCount() > 0) {
            // Rows are ascending, so the last row is the latest measurement of the day.
            cursorAmAlActivityTimeStamp.moveToLast();
            mLatestTs = cursorAmAlActivityTimeStamp.getLong(cursorAmAlActivityTimeStamp
                    .getColumnIndex("amalMeasureTime"));
        }
        cursorAmAlActivityTimeStamp.close();
        return mLatestTs;
    }

    /**
     * Returns a day calorie figure from the activity detail rows of the calendar day of
     * theDayTime, taking the larger of the last two readings.
     */
    public int getSumCaloriesFromDetailDB(Context context, long theDayTime) {
        int mSumCalories = 0;
        long mThisDayStart = 0;
        long mThisDayEnd = 0;
        mThisDayStart = PublicMethod.String2TS(PublicMethod
                .TS2String(theDayTime).split(" ")[0] + " 00:00:00");
        mThisDayEnd = PublicMethod.String2TS(PublicMethod
                .TS2String(theDayTime).split(" ")[0] + " 23:59:59");
        // Replaces the shared db helper, as getLatestActivityMeasuredTime does.
        db = new DataBaseTools(context);
        String[] columns = new String[]{"amaSunCalories"};
        Cursor cursorAmSpArPCal = db.selectData("TB_ActivityDetailReport", columns,
                "iHealthCloud" + " = '"
                        + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
                        + "'"
                        + " AND " + "amaMeasureTime" + " >= "
                        + mThisDayStart + " AND " + "amaMeasureTime"
                        + " <= " + mThisDayEnd + " order by "
                        + "amaMeasureTime" + " ASC", true);
        if (cursorAmSpArPCal != null
                && cursorAmSpArPCal.getCount() > 0) {
            int count = cursorAmSpArPCal.getCount();
            if (count > 0) {
                // With a single row its value is used directly; with none the method returns 0.
                if (count == 1) {
                    cursorAmSpArPCal.moveToLast();
                    mSumCalories = cursorAmSpArPCal.getInt(0);
                } else {
                    cursorAmSpArPCal.moveToLast();
                    int iLast = cursorAmSpArPCal.getInt(0);
                    cursorAmSpArPCal.moveToPrevious();
                    int iLast2 = cursorAmSpArPCal.getInt(0);
                    // The larger of the last two values is kept. For example, a last value of 820
                    // after 835 gives 835.
                    mSumCalories = iLast > iLast2 ? iLast : iLast2;
                }
            }
        }
        cursorAmSpArPCal.close();
        return mSumCalories;
    }


    /**
     * 从数据库中获取代谢卡洛里
     *
     * @param context
     * @param theDayTime
     * @return int[] - 包括:currentBMR,stepCalories
     */
    public int[] getBmrAndActCaloryFromDB(Context context, long theDayTime) {
        // Both entries stay 0 when the day has no activity row.
        int[] thedaytimeCalorys = new int[2];
        long mThisDayStart = 0;
        long mThisDayEnd = 0;
        mThisDayStart = PublicMethod.String2TS(PublicMethod
                .TS2String(theDayTime).split(" ")[0] + " 00:00:00");
        mThisDayEnd = PublicMethod.String2TS(PublicMethod
                .TS2String(theDayTime).split(" ")[0] + " 23:59:59");
        // Replaces the shared db helper, as the other context-taking lookups do.
        db = new DataBaseTools(context);
        String[] columns = new String[]{"currentBMR", "stepCalories"};
        Cursor cursorAmAlCalorys = db.selectData("TB_AmalResult", columns,
                "iHealthCloud" + " = '"
                        + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
                        + "'"
                        + " AND " + "amalMeasureTime" + " >= "
                        + mThisDayStart + " AND " + "amalMeasureTime"
                        + " <= " + mThisDayEnd + " order by "
                        + "amalMeasureTime" + " ASC", true);
        if (cursorAmAlCalorys != null
                && cursorAmAlCalorys.getCount() > 0) {
            // Ascending order plus moveToFirst means the values come from the earliest row of the
            // day.
            cursorAmAlCalorys.moveToFirst();
            thedaytimeCalorys[0] = cursorAmAlCalorys.getInt(0);
            thedaytimeCalorys[1] = cursorAmAlCalorys.getInt(1);
        }
        cursorAmAlCalorys.close();
        return thedaytimeCalorys;
    }


    /**
     * 按当天已过去的时间更新代谢卡路里，并把当天记录写入待上传表
     * @param context
     * @param dataBaseTools
     */
    public  void updateCurrentDayCalories(Context context,DataBaseTools dataBaseTools){
        // Writes a prorated calorie figure into today's activity rows and queues a copy of the
        // day's first row for upload.
        int mPlanCalories;
        mPlanCalories = Method.getBMR(context);
        int mTempPlanCalories ;
        mTempPlanCalories= Method.getDCI(context);
        // The DCI value is used when it is positive; otherwise the plan falls back to the BMR
        // value.
        mPlanCalories=mTempPlanCalories<=0?mPlanCalories:mTempPlanCalories;

        // The current time comes from Method.getCurrentNetTime and is divided by 1000 to give
        // seconds, like the other timestamps here.
        long nowTime = Method.getCurrentNetTime()/1000;
        String timeString = PublicMethod.TS2String(nowTime);
        String[] strings = timeString.split(" ");
        long tmpMinnute = PublicMethod.String2TS(strings[0] + " "
                + "00:00:00");
        // Plan calories are scaled by the share of the day already passed, then truncated. For
        // example, a plan of 2000 at 43200 s after midnight gives 1000.
        int mUpdateBMR=(int)(mPlanCalories*((nowTime - tmpMinnute)/86400.0F));
        // Reads the user's activity rows from local midnight onward, earliest first.
        Cursor cursorCon = dataBaseTools.selectData("TB_AmalResult",
                null,
                "(" + "iHealthCloud" + " = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "') AND "
                        + "amalMeasureTime" + " >= " + tmpMinnute + " order by "
                        + "amalMeasureTime" + " ASC",
                true);
        cursorCon.moveToFirst();
        int ToalCalory = 0;
        int amCalorys=0;
        if (cursorCon != null
                && cursorCon.getCount() > 0) {
            // Today's total is the step calories of the first row plus the prorated base figure.
            amCalorys = cursorCon.getInt(cursorCon.getColumnIndex("stepCalories"));
            ToalCalory = amCalorys + mUpdateBMR;
            // The update hits every row of the user from midnight on, not only the first row, and
            // stamps nowTime as their last-change time.
            dataBaseTools.updateData("TB_AmalResult",
                    "iHealthCloud" + " = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'"
                            + " AND " + "amalMeasureTime" + " >= " + tmpMinnute
                    , "currentBMR" + " = " + mUpdateBMR
                            + " , " + "amalCalories" + " = " + ToalCalory + " , " + "TB_amalLastChangeTime"
                            + " = " + nowTime);

            // The upload record copies the first row's columns but carries the computed total and
            // base calories and nowTime explicitly.
            Data_TB_ActivityDayReport aActivityDayReport = new Data_TB_ActivityDayReport();
            aActivityDayReport.setAmalChangeType(cursorCon.getInt(cursorCon.getColumnIndex("TB_amalChangeType")));
            aActivityDayReport.setAmalLastChangeTime(nowTime);
            aActivityDayReport.setAmalPhoneDataID(cursorCon.getString(cursorCon.getColumnIndex("amalPhoneDataID")));
            aActivityDayReport.setAmalPhoneCreateTime(cursorCon.getLong(cursorCon.getColumnIndex("amalPhoneCreateTime")));
            aActivityDayReport.setAmalLat(cursorCon.getDouble(cursorCon.getColumnIndex("amalLat")));
            aActivityDayReport.setAmalLon(cursorCon.getDouble(cursorCon.getColumnIndex("amalLon")));
            aActivityDayReport.setAmalTimeZone(cursorCon.getFloat(cursorCon.getColumnIndex("amalTimeZone")));
            aActivityDayReport.setAmalCalories(ToalCalory);
            aActivityDayReport.setAmalCurrentBMR(mUpdateBMR);
            aActivityDayReport.setAmalStepCalories(cursorCon.getInt(cursorCon.getColumnIndex("stepCalories")));
            aActivityDayReport.setAmalStepLength(cursorCon.getInt(cursorCon.getColumnIndex("amalStepLength")));
            aActivityDayReport.setAmalSteps(cursorCon.getInt(cursorCon.getColumnIndex("amalSteps")));
            aActivityDayReport.setAmalPlanCalories(cursorCon.getFloat(cursorCon.getColumnIndex("amalPlanCalories")));
            aActivityDayReport.setAmalPlanSteps(cursorCon.getInt(cursorCon.getColumnIndex("amalPlanSteps")));

            aActivityDayReport.setAmalCity(cursorCon.getString(cursorCon.getColumnIndex("amalCity")));
            aActivityDayReport.setAmalWeather(cursorCon.getString(cursorCon.getColumnIndex("amalWeather")));
            aActivityDayReport.setAmalComment(cursorCon.getString(cursorCon.getColumnIndex("amalComment")));
            aActivityDayReport.setAmalMeasureTime(cursorCon.getLong(cursorCon.getColumnIndex("amalMeasureTime")));
            aActivityDayReport.setAmalMechineType(cursorCon.getString(cursorCon.getColumnIndex("amalMechineType")));
            aActivityDayReport.setAmalMechineDeviceID(cursorCon.getString(cursorCon.getColumnIndex("MechineDeviceID")));

            aActivityDayReport.setAmalMood(cursorCon.getInt(cursorCon.getColumnIndex("amalMood")));
            aActivityDayReport.setAmalActivity(cursorCon.getInt(cursorCon.getColumnIndex("amalActivity")));

            aActivityDayReport.setAmalComLocation(cursorCon.getFloat(cursorCon.getColumnIndex("amalComLocations")));

            aActivityDayReport.setAmalTemp(cursorCon.getString(cursorCon.getColumnIndex("amalTemp")));
            aActivityDayReport.setAmalHumidity(cursorCon.getString(cursorCon.getColumnIndex("amalHumidity")));
            aActivityDayReport.setAmalVisibility(cursorCon.getString(cursorCon.getColumnIndex("amalVisibility")));
            aActivityDayReport.setAmalCommentPic(cursorCon.getString(cursorCon.getColumnIndex("amalCommentPic")));
            aActivityDayReport.setAmalCommentTS(cursorCon.getLong(cursorCon.getColumnIndex("amalCommentTS")));
            aActivityDayReport.setiHealthCloud(cursorCon.getString(cursorCon.getColumnIndex("iHealthCloud")));
            // The copy is added to the upload table; the activity table itself was changed by the
            // update above.
            dataBaseTools.addData("TB_AmalResult_up", aActivityDayReport);
            cursorCon.close();
        }


    }

    /**
     * Inner, non-static holder for one sleep row, so it can only be created from an instance of
     * the enclosing class. Its sleep fields hold running totals when filled by getSleepDataIdList
     * and per-row values when filled by getSleepDataIdSectionList.
     */
    public class GetSleepData {
        /**
         * Whether these four durations are per row or cumulative depends on which lookup method
         * filled the object.
         */
        private int Awake;// 醒了多长时间
        private int DeepSleep;// 深度睡眠时间
        private int FallSleep;// 入睡时间
        private int Sleep;// 睡眠时间
        private long MeasureTime;// 测量时间
        private String Comment;// 评论
        private int AwakenTimes;// 醒来的次数
        /**
         * Start and end are copied from the row's sleep start and end time columns.
         */
        private long StartTime;// 睡眠开始时间
        private long EndTime;// 睡眠结束时间
        private int Nap;// 小睡
        private String MechineType;// 机器类型
        private String MechineDeviceID;// 机器ID

        public int getAwake() {
            return Awake;
        }

        public void setAwake(int awake) {
            Awake = awake;
        }

        public int getDeepSleep() {
            return DeepSleep;
        }

        public void setDeepSleep(int deepSleep) {
            DeepSleep = deepSleep;
        }

        public int getFallSleep() {
            return FallSleep;
        }

        public void setFallSleep(int fallSleep) {
            FallSleep = fallSleep;
        }

        public int getSleep() {
            return Sleep;
        }

        public void setSleep(int sleep) {
            Sleep = sleep;
        }

        public long getMeasureTime() {
            return MeasureTime;
        }

        public void setMeasureTime(long measureTime) {
            MeasureTime = measureTime;
        }

        public String getComment() {
            return Comment;
        }

        public void setComment(String comment) {
            Comment = comment;
        }

        public int getAwakenTimes() {
            return AwakenTimes;
        }

        public void setAwakenTimes(int awakenTimes) {
            AwakenTimes = awakenTimes;
        }

        public long getStartTime() {
            return StartTime;
        }

        public void setStartTime(long startTime) {
            StartTime = startTime;
        }

        public long getEndTime() {
            return EndTime;
        }

        public void setEndTime(long endTime) {
            EndTime = endTime;
        }

        public int getNap() {
            return Nap;
        }

        public void setNap(int nap) {
            Nap = nap;
        }

        public String getMechineType() {
            return MechineType;
        }

        public void setMechineType(String mechineType) {
            MechineType = mechineType;
        }

        public String getMechineDeviceID() {
            return MechineDeviceID;
        }

        public void setMechineDeviceID(String mechineDeviceID) {
            MechineDeviceID = mechineDeviceID;
        }

    }

}
