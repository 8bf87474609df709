/*
 * Groups per-trip swim records into swim sections, stores them, and sums a day's section calories.
 * am4_SwimSection walks the trip list in order while keeping running totals. A trip whose cycle
 * counter is 1 opens a section. A section closes when the next trip's counter does not rise, or at
 * the list's end. The closing trip supplies the section's descriptive fields, and then the totals
 * reset. getAm4SwimCalories later reads those stored sections back.
 */
package com.ellelor.test.am;

import android.content.Context;
import android.database.Cursor;

import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_Swim;
import com.ellelor.db.bean.Data_TB_SwimSection;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.PublicMethod;

import java.util.ArrayList;

public class Am4_SwimSectionReport {
    private String TAG = "Am4_SwimSectionReport";

    /**
     * The list must be in recording order, because section boundaries come only from comparing
     * each trip's cycle number with the next one's.
     */
    public void am4_SwimSection(Context context, ArrayList<Data_TB_Swim> result) {
        //把 swim 数据按段汇总到 swim_section 表中
        final DataBaseTools db = new DataBaseTools(context);
        int spendTime = 0;
        int spendTime_Breast = 0;
        int spendTime_Back = 0;
        int spendTime_Free = 0;
        int spendTime_Unrecognized = 0;
        float sumcalories = 0;
        int sumthrashtimes = 0;
        int sumtripcount = 0;
        long startime = 0;

        Data_TB_Swim swimBean = new Data_TB_Swim();
        Data_TB_SwimSection swimSection = new Data_TB_SwimSection();

        for (int i = 0; i < result.size(); i++) {
            swimBean = result.get(i);
            // Every trip counts as one trip of the open section, whatever its stroke.
            sumtripcount++;
            int stroke = swimBean.getSwim_Stroke();
            int spend = swimBean.getSwim_SpendMinutes();
            float cal = swimBean.getSwim_Calories();
            int thrash = swimBean.getSwim_PullTimes();
            LogUtils.i(TAG, "前spendTime =" + spend);
            // Stroke codes other than 0, 1, 2 and 5 still add to the overall time below, but to no
            // per-stroke total.
            switch (stroke) {
                /*
                 * 划手的类型：
                 * FREE=0, BREASTSTROKE=1, BACKSTROKE=2, UNRECOGNIZED=5
                 */
                case 0:
                    spendTime_Free = spendTime_Free + spend;
                    break;
                case 1:
                    spendTime_Breast = spendTime_Breast + spend;
                    break;
                case 2:
                    spendTime_Back = spendTime_Back + spend;
                    break;
                case 5:
                    spendTime_Unrecognized = spendTime_Unrecognized + spend;
                    break;
                default:
                    break;
            }
            spendTime = spendTime + spend;
            sumcalories = sumcalories + cal;
            sumthrashtimes = sumthrashtimes + thrash;
            LogUtils.i(TAG, "spendTime_All =" + spendTime);
            int currentCycle = swimBean.getSwim_Cycles();
            // For the last trip nextCycle equals currentCycle, which forces the section to close.
            int nextCycle = currentCycle;
            // 是最后一条数据 不用判断了
            if (i != result.size() - 1) {
                Data_TB_Swim swimBean_next = result.get(i + 1);
                nextCycle = swimBean_next.getSwim_Cycles();
            }

            // 一段游泳开始了
            if (swimBean.getSwim_Cycles() == 1) {
                swimSection = new Data_TB_SwimSection();
                int shift_min = swimBean.getSwim_CutInTimeDif();
                // The start is the trip's end time minus the section's time so far minus the
                // cut-in offset.
                startime = swimBean.getSwim_endtime() - spendTime - shift_min;
                swimSection.setSwimSection_StartTime(startime);
            }

            //拿到下一条数据的Cycles 和当前的比较 判断是否结束
            if (nextCycle <= currentCycle) {

                //一段游泳结束
                int shift_moment_min = swimBean.getSwim_CutOutTimeDif();
                long endTime = swimBean.getSwim_endtime() + shift_moment_min;
                swimSection.setSwimSection_Endtime(endTime);
                swimSection.setSwimSection_City(swimBean.getSwim_City());
                String deviceID = swimBean.getSwim_MechineDeviceID();
                swimSection.setSwimSection_DeviceID(deviceID);
                // Device id followed by start and end times as decimal text.
                swimSection.setSwimSection_DataID(deviceID + startime + endTime);
                swimSection.setSwimSection_DeviceSource(swimBean.getSwim_MechineType());
                swimSection.setSwimSection_iHealthCloud(swimBean.getSwim_iHealthCloud());
                swimSection.setSwimSection_LastChangeTime(swimBean.getSwim_LastChangeTime());
                swimSection.setSwimSection_Lat(swimBean.getSwim_Lat());
                swimSection.setSwimSection_Lon(swimBean.getSwim_Lon());
                swimSection.setSwimSection_Note(swimBean.getSwim_CommentNote());
                swimSection.setSwimSection_NoteTS(swimBean.getSwim_CommentTS());
                // Pool length is taken from the closing trip's Swim_Distance.
                swimSection.setSwimSection_PoolLength(swimBean.getSwim_Distance());
                swimSection.setSwimSection_SpendTimeBackStroke(spendTime_Back);
                swimSection.setSwimSection_SpendTimeBreastStroke(spendTime_Breast);
                swimSection.setSwimSection_SpendTimeFreeStroke(spendTime_Free);
                swimSection.setSwimSection_SpendTimeUnrecognized(spendTime_Unrecognized);
                swimSection.setSwimSection_SumCalories(sumcalories);
                swimSection.setSwimSection_SumThrashTimes(sumthrashtimes);
                swimSection.setSwimSection_SumTripCount(sumtripcount);
                swimSection.setSwimSection_SwimCoastTime(spendTime);
                swimSection.setSwimSection_TimeZone(swimBean.getSwim_TimeZone());
                swimSection.setSwimSection_Weather(swimBean.getSwim_WeatherCode());

                // Written to both the main and the upload table.
                db.addData("TB_SwimSection", swimSection);
                db.addData("TB_SwimSection_up", swimSection);
                //初始化变量
                spendTime = 0;
                // Resetting here keeps one section's totals from leaking into the next.
                sumcalories = 0;
                sumthrashtimes = 0;
                spendTime_Breast = 0;
                spendTime_Back = 0;
                spendTime_Free = 0;
                spendTime_Unrecognized = 0;
                sumtripcount = 0;
                startime = 0;
            }
        }
    }


    /**
     * Sums the stored calories of the current user's sections whose end time falls in the calendar
     * day containing the given timestamp.
     */
    public float getAm4SwimCalories(Context context, long time) {
        float calories = 0;
        final DataBaseTools db = new DataBaseTools(context);
        String tempDate = PublicMethod.TS2DateString(time);
        // The day runs from 00:00:00 to 23:59:59, both ends inclusive in the query.
        long start = PublicMethod.String2TS(tempDate + " 00:00:00");
        long end = PublicMethod.String2TS(tempDate + " 23:59:59");
        String where = "swimSection_iHealthCloud = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "' " +
                "and swimSection_Endtime>=" + start + " and swimSection_Endtime<='" + end + "'";
        String[] columns = new String[]{"swimSection_SumCalories"};
        Cursor cursor = db.selectData("TB_SwimSection", columns, where, true);
        // A null cursor or no matching rows yields 0.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                calories += cursor.getFloat(0);
            }
            cursor.close();
        }
        return calories;

    }

}
