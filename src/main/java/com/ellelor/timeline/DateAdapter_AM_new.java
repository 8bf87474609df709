/*
 * Supplies list rows for a timeline of daily activity records. Each row shows step-goal progress,
 * steps, sleep efficiency and sleep duration, plus swim-goal progress and swim time when the day
 * has swim sections. For every position, getView builds a fresh ViewValues from the record; it
 * reads steps, sleep and swim-section times through GetAM3SData and works out a calorie total.
 * Recycled rows reuse their ViewHolder through the view tag. A date header with the day's calorie
 * total appears on the first row and on any row whose formatted date differs from the row above,
 * so records of one day must be adjacent in the list.
 */
package com.ellelor.timeline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_AM3S;
import com.ellelor.db.bean.Data_TB_SwimSection;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.test.am.Am4_SwimSectionReport;
import com.ellelor.test.am.GetAM3SData;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.util.ArrayList;

/**
 * Adapter backed by mList_AM, which may be null; a null list reports zero rows.
 */
public class DateAdapter_AM_new extends BaseAdapter {


    private Context mContext;
    private ArrayList<Data_TB_AM3S> mList_AM;

    private static final String TAG = "DateAdapter_AM_new";

    public DateAdapter_AM_new(Context context, ArrayList<Data_TB_AM3S> listAM) {
        this.mContext = context;
        this.mList_AM = listAM;
    }

    /**
     * Only swaps the list reference and does not call notifyDataSetChanged, so the caller must do
     * that for the list view to refresh.
     */
    public void setList(ArrayList<Data_TB_AM3S> listAM) {
        this.mList_AM = listAM;
    }

    @Override
    public int getCount() {
        return mList_AM == null ? 0 : mList_AM.size();
    }

    @Override
    public Object getItem(int i) {
        // An index outside the list throws from ArrayList.get rather than returning null; null is
        // returned only when the list itself is null.
        return mList_AM == null ? null : mList_AM.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids are not stable across list changes.
        return i;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The database helper and ViewValues are built on every call, recycled view or not, so
        // each bind runs the swim-section and calorie queries for that record.
        Data_TB_AM3S data_tb_am3S = mList_AM.get(i);
        ViewValues values;
        ViewHolder holder;
        DataBaseTools dataBaseTools = new DataBaseTools(mContext);
        values = new ViewValues(mContext, data_tb_am3S, dataBaseTools);
        // This fresh holder is replaced by the tagged one when a recycled view is passed in.
        holder = new ViewHolder();
        // Child lookup and typeface setup run once per inflated view; a recycled view already
        // carries both.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_timeline_am_new, viewGroup, false);

            //数据
            holder.rlAmListTitle = (RelativeLayout) view.findViewById(R.id.rl_am_list_title);
            holder.tvAmListDatetime = (TextView) view.findViewById(R.id.tv_am_list_datetime);
            holder.tvAmListTotalCalory = (TextView) view.findViewById(R.id.tv_am_list_totalcalory);

            holder.tvAmListStepTitle = (TextView) view.findViewById(R.id.tv_am_list_step_title);
            holder.tvAmListSleepTitle = (TextView) view.findViewById(R.id.tv_am_list_sleep_title);
            holder.tvAmListSwimTitle = (TextView) view.findViewById(R.id.tv_am_list_swim_title);

            holder.tvAmListStepGoal = (TextView) view.findViewById(R.id.tv_amlist_step_goal);
            holder.tvAmListStepGoalUnit = (TextView) view.findViewById(R.id.tv_amlist_step_goal_unit);
            holder.tvAmListStep = (TextView) view.findViewById(R.id.tv_amlist_step);
            holder.tvAmListStepUnit = (TextView) view.findViewById(R.id.tv_amlist_step_unit);

            holder.tvAmListSleepEff = (TextView) view.findViewById(R.id.tv_amlist_sleep_eff);
            holder.tvAmListSleepEffUnit = (TextView) view.findViewById(R.id.tv_amlist_sleep_eff_unit);
            holder.llAmListSleepTimeH = (LinearLayout) view.findViewById(R.id.ll_amlist_sleep_H);
            holder.tvAmListSleepTimeH = (TextView) view.findViewById(R.id.tv_amlist_sleep_timeH);
            holder.tvAmListSleepTimeHUnit = (TextView) view.findViewById(R.id.tv_amlist_sleep_timeH_unit);
            holder.tvAmListSleepTimeM = (TextView) view.findViewById(R.id.tv_amlist_sleep_timeM);
            holder.tvAmListSleepTimeMUnit = (TextView) view.findViewById(R.id.tv_amlist_sleep_timeM_unit);


            //游泳部分
            holder.rlDivederView = (RelativeLayout) view.findViewById(R.id.rl_am_list_div2);
            holder.llSwimContent = (LinearLayout) view.findViewById(R.id.ll_swim_content);
            holder.tvAmListSwimGoal = (TextView) view.findViewById(R.id.tv_amlist_swim_goal);
            holder.tvAmListSwimGoalUnit = (TextView) view.findViewById(R.id.tv_amlist_swim_goal_unit);
            holder.llAmListSwimTimeH = (LinearLayout) view.findViewById(R.id.ll_amlist_swim_H);
            holder.llAmListSwimTimeM = (LinearLayout) view.findViewById(R.id.ll_amlist_swim_M);
            holder.tvAmListSwimTimeH = (TextView) view.findViewById(R.id.tv_amlist_swim_timeH);
            holder.tvAmListSwimTimeHUnit = (TextView) view.findViewById(R.id.tv_amlist_swim_timeH_unit);
            holder.tvAmListSwimTimeM = (TextView) view.findViewById(R.id.tv_amlist_swim_timeM);
            holder.tvAmListSwimTimeMUnit = (TextView) view.findViewById(R.id.tv_amlist_swim_timeM_unit);
            holder.tvAmListSwimTimeS = (TextView) view.findViewById(R.id.tv_amlist_swim_timeS);
            holder.tvAmListSwimTimeSUnit = (TextView) view.findViewById(R.id.tv_amlist_swim_timeS_unit);

            // Numeric value views get the display typeface.
            holder.tvAmListStepGoal.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
            holder.tvAmListStep.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
            holder.tvAmListSleepEff.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
            holder.tvAmListSleepTimeH.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
            holder.tvAmListSleepTimeM.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
            holder.tvAmListSwimGoal.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
            holder.tvAmListSwimTimeH.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
            holder.tvAmListSwimTimeM.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
            holder.tvAmListSwimTimeS.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);

            // Titles and unit labels get the light typeface.
            holder.tvAmListStepTitle.setTypeface(AppsDeviceParameters.typeFace_light);
            holder.tvAmListSleepTitle.setTypeface(AppsDeviceParameters.typeFace_light);
            holder.tvAmListSwimTitle.setTypeface(AppsDeviceParameters.typeFace_light);
            holder.tvAmListStepGoalUnit.setTypeface(AppsDeviceParameters.typeFace_light);
            holder.tvAmListSleepEffUnit.setTypeface(AppsDeviceParameters.typeFace_light);
            holder.tvAmListSwimGoalUnit.setTypeface(AppsDeviceParameters.typeFace_light);
            holder.tvAmListStepUnit.setTypeface(AppsDeviceParameters.typeFace_light);
            holder.tvAmListSleepTimeHUnit.setTypeface(AppsDeviceParameters.typeFace_light);
            holder.tvAmListSleepTimeMUnit.setTypeface(AppsDeviceParameters.typeFace_light);
            holder.tvAmListSwimTimeHUnit.setTypeface(AppsDeviceParameters.typeFace_light);
            holder.tvAmListSwimTimeMUnit.setTypeface(AppsDeviceParameters.typeFace_light);
            holder.tvAmListSwimTimeSUnit.setTypeface(AppsDeviceParameters.typeFace_light);

            // Storing the holder in the tag lets recycled views skip findViewById.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }



        // Position 0 always shows the header. Later rows show it only when their formatted date
        // differs from the previous record's. For dates A, A, B, headers appear at positions 0 and
        // 2.
        if (i == 0) {
            holder.rlAmListTitle.setVisibility(View.VISIBLE);
            holder.tvAmListDatetime.setText(values.getStrDatetime());
            holder.tvAmListTotalCalory.setText(String.valueOf(values.getIntTotalCalory()) + " kcal");
        } else {
            String sDate_1 = PublicMethod.getDefaultTimerStr(mContext, PublicMethod.TS2String(mList_AM.get(i).getDate()), 1);
            String sDate_2 = PublicMethod.getDefaultTimerStr(mContext, PublicMethod.TS2String(mList_AM.get(i - 1).getDate()), 1);

            // Both branches set visibility because views are recycled; a header left visible from
            // another row would otherwise stay shown.
            if (sDate_1.equals(sDate_2)) {
                holder.rlAmListTitle.setVisibility(View.GONE);
            } else {
                holder.rlAmListTitle.setVisibility(View.VISIBLE);
                holder.tvAmListDatetime.setText(values.getStrDatetime());
                holder.tvAmListTotalCalory.setText(String.valueOf(values.getIntTotalCalory()) + " kcal");
            }
        }

        // Shows a percentage of the goal, not the goal itself.
        holder.tvAmListStepGoal.setText(String.valueOf(values.getIntStepGoal()));
        holder.tvAmListStep.setText(String.valueOf(values.getIntStep()));
        // Uses am_unit_step only when the count is 0 and am_unit_steps otherwise.
        holder.tvAmListStepUnit.setText((values.getIntStep() == 0 ? mContext.getResources().getString(R.string.am_unit_step) : mContext.getResources().getString(R.string.am_unit_steps)));
        holder.tvAmListSleepEff.setText(values.getStrSleepEff());
        // The hours group is hidden when zero, but minutes are always shown. A total of 45 gives
        // only 45; 135 gives 2 and 15.
        if (values.getIntSleepTimeH() == 0) {
            holder.llAmListSleepTimeH.setVisibility(View.GONE);
        } else {
            holder.llAmListSleepTimeH.setVisibility(View.VISIBLE);
            holder.tvAmListSleepTimeH.setText(String.valueOf(values.getIntSleepTimeH()));
        }
        holder.tvAmListSleepTimeM.setText(String.valueOf(values.getIntSleepTimeM()));

        //判断是否有游泳数据
        if (values.hasNoSwimData()) {
            // The divider and swim block are hidden together when the summed section time is 0.
            holder.rlDivederView.setVisibility(View.GONE);
            holder.llSwimContent.setVisibility(View.GONE);
        } else {
            holder.rlDivederView.setVisibility(View.VISIBLE);
            holder.llSwimContent.setVisibility(View.VISIBLE);
            holder.tvAmListSwimGoal.setText(String.valueOf(values.getIntSwimGoal()));
            // Hours and minutes are each hidden when zero, while seconds always show. A total of
            // 3725 gives 1, 2 and 5; a total of 65 hides hours and shows 1 and 5.
            if (values.getIntSwimTimeH() == 0) {
                holder.llAmListSwimTimeH.setVisibility(View.GONE);
            } else {
                holder.llAmListSwimTimeH.setVisibility(View.VISIBLE);
                holder.tvAmListSwimTimeH.setText(String.valueOf(values.getIntSwimTimeH()));
            }

            if (values.getIntSwimTimeM() == 0) {
                holder.llAmListSwimTimeM.setVisibility(View.GONE);
            } else {
                holder.llAmListSwimTimeM.setVisibility(View.VISIBLE);
                holder.tvAmListSwimTimeM.setText(String.valueOf(values.getIntSwimTimeM()));
            }

            holder.tvAmListSwimTimeS.setText(String.valueOf(values.getIntSwimTimeS()));

        }


        return view;
    }


    /**
     * Holds display values for one Data_TB_AM3S record. Date, steps, sleep, swim and calorie
     * totals are read once in the constructor. Goal and efficiency getters query again on each call.
     */
    public static class ViewValues {

        Context context;
        GetAM3SData getAM3SData;
        Data_TB_AM3S data_tb_am3S;

        /**
         * Header text, formatted the same way as the date key getView compares rows by.
         */
        String strDatetime;
        int intTotalCalory = 0;
        int intStep;

        /**
         * Total sleep, which the getters split as minutes (divide by 60 for hours, remainder for
         * minutes).
         */
        int sleepTimeTotal;


        ArrayList<Data_TB_SwimSection> listSwimSection;
        /**
         * Sum of section swim times, split by the getters as seconds. initValues adds into it, so
         * it is correct only if initValues runs once per instance.
         */
        int swimTimeTotal;

        float floatSwimCalories;


        /**
         * Leaves every field at its default and does not run initValues.
         */
        public ViewValues() {
            super();
        }

        /**
         * Runs initValues at once, so all reads done there happen during construction.
         */
        public ViewValues(Context context, Data_TB_AM3S data_tb_am3S, DataBaseTools dataBaseTools) {
            super();

            this.context = context;
            getAM3SData = new GetAM3SData(dataBaseTools);
            this.data_tb_am3S = data_tb_am3S;
            initValues();
        }

        public void initValues() {
            // The timestamp goes through TS2String, then getDefaultTimerStr with mode 1, matching
            // the comparison in getView.
            strDatetime = PublicMethod.getDefaultTimerStr(context, PublicMethod.TS2String(data_tb_am3S.getDate()), 1);

            intStep = data_tb_am3S.getSteps();

            sleepTimeTotal = data_tb_am3S.getTotalSleep();

            Log.i(TAG, "修复BUG:::sleepTimeTotal-" + sleepTimeTotal);

            // Fetches the day's swim sections by the record's date and sums their times. An empty
            // list leaves the total at 0, which makes hasNoSwimData true.
            listSwimSection = getAM3SData.getAmSwimSectionDatas(data_tb_am3S.getDate());
            for (int j = 0; j < listSwimSection.size(); j++) {
                swimTimeTotal += listSwimSection.get(j).getSwimSection_SwimCoastTime();
            }
            // Mode 1 selects the extrapolated estimate described on calculateTotalCalory.
            intTotalCalory = calculateTotalCalory(context, getAM3SData, data_tb_am3S, 1);

        }

        public String getStrDatetime() {
            return strDatetime;
        }

        public int getIntTotalCalory() {
            return intTotalCalory;
        }

        /**
         * A stored goal of 0 falls back to 10000. The result is the rounded percent reached,
         * capped at 100. For 4321 steps against 8000: 4321/8000*100 = 54.01, which rounds to 54.
         */
        public int getIntStepGoal() {
            int intStepGoalVar;
            if (GetAM3SData.getGoalActiveValues(context, data_tb_am3S.getDate()) == 0) {
                intStepGoalVar = 10000;
            } else {
                intStepGoalVar = GetAM3SData.getGoalActiveValues(context, data_tb_am3S.getDate());
            }

            int intStepGoalRadio;
            if (intStep >= intStepGoalVar) {
                intStepGoalRadio = 100;
            } else {
                intStepGoalRadio = Math.round((float) intStep / (float) intStepGoalVar * 100);
            }
            return intStepGoalRadio;
        }

        public int getIntStep() {
            return intStep;
        }

        /**
         * Efficiency for the day is passed through Method.Conversion2Points, multiplied by 100 and
         * truncated by the int cast. For example, 0.5 gives "50".
         */
        public String getStrSleepEff() {
            DataBaseTools dataBaseTools = new DataBaseTools(context);
            float floatSleepQu = Method.Conversion2Points(getAM3SData.getEfficiency(data_tb_am3S.getDate()));
            return String.valueOf((int) (floatSleepQu * 100));
        }

        /**
         * Integer division drops the remainder; 135 gives 2.
         */
        public int getIntSleepTimeH() {

            int intSleepTime = sleepTimeTotal / 60;
            return intSleepTime;
        }

        public int getIntSleepTimeM() {
            int intSleepTimeM = sleepTimeTotal % 60;
            return intSleepTimeM;
        }

        /**
         * The goal is multiplied by 60 before being compared with swim seconds, so it is treated
         * as minutes. A goal of 30 means 1800 seconds; 900 seconds swum gives 50, and at least
         * 1800 gives 100.
         */
        public int getIntSwimGoal() {
            int swimGoalTotal = GetAM3SData.getSwimGoalValues(context, data_tb_am3S.getDate());
            int intSwimGoal;
            if (swimTimeTotal >= swimGoalTotal * 60) {
                intSwimGoal = 100;
            } else {
                intSwimGoal = Math.round((float) swimTimeTotal / (float) (swimGoalTotal * 60) * 100);
            }
            return intSwimGoal;
        }

        /**
         * True when no sections exist or all section times sum to 0.
         */
        public boolean hasNoSwimData() {
            return (swimTimeTotal == 0);
        }

        public int getIntSwimTimeH() {
            int intSwimTimeH = swimTimeTotal / 3600;
            return intSwimTimeH;
        }

        /**
         * Minutes left after whole hours; 3725 gives 62 / 60 = 2.
         */
        public int getIntSwimTimeM() {
            int intSwimTimeM = (swimTimeTotal % 3600) / 60;
            return intSwimTimeM;
        }

        /**
         * Seconds left after whole minutes; 3725 gives 5.
         */
        public int getIntSwimTimeS() {
            int intSwimTimeS = (swimTimeTotal % 3600) % 60;
            return intSwimTimeS;
        }


        //获取卡路里方法
        private int getActivityViewCaloriesV2(GetAM3SData am3SData, long unixTime) {
            int TotalCaloryDetailDB = am3SData.getSumCaloriesFromDetailDB(context, unixTime);
            return TotalCaloryDetailDB;
        }

        /**
         * Every mode adds the day's swim calories (truncated to int). Mode 2 adds the detail-table
         * sum. Any mode other than 1 or 2 adds BMR and activity calories from the database. Mode 1
         * estimates a full-day rate for the calories not in the detail table, then adds the detail
         * sum.
         */
        private int calculateTotalCalory(final Context context, final GetAM3SData am3SData, final Data_TB_AM3S data_tb_am3S,
                                         int mode) {
            int intTotalCalory = 0;

            Am4_SwimSectionReport am4SwimSectionReport = new Am4_SwimSectionReport();
            float floatSwimCalories = am4SwimSectionReport.getAm4SwimCalories(context, data_tb_am3S.getDate());

            int intSumCaloriesFromDetailDB = getActivityViewCaloriesV2(am3SData, data_tb_am3S.getDate());

            if (mode == 1) {
                long latestActivityMeasuredTime = am3SData.getLatestActivityMeasuredTime(context, data_tb_am3S.getDate());

                long unixTimeCurrentSec = System.currentTimeMillis() / 1000;
                String strCurrentDate = PublicMethod.TS2String(unixTimeCurrentSec);
                // Keeps the date part before the first space and re-parses it at 00:00:00 to get
                // the start of the current day in seconds.
                String strCurrentDate_0 = strCurrentDate.split(" ")[0];
                long unixTimeAM = PublicMethod.String2TS(strCurrentDate_0 + " 00:00:00");

                // Start of the day of the latest measurement. floatDay is the fraction of that day
                // elapsed at the measurement; 12:00 gives 0.5.
                long unixtime_last_date_0 = PublicMethod.String2TS(PublicMethod.TS2String(latestActivityMeasuredTime).split(" ")[0] + " 00:00:00");
                float floatDay = (latestActivityMeasuredTime - unixtime_last_date_0) / (float) 86400;
                // Calories not covered by the detail table, spread to a full-day rate. With 1200
                // recorded, 200 in detail and floatDay 0.5: (1200 - 200) / 0.5 = 2000.
                int intStepCalory = (int) data_tb_am3S.getCalories() - intSumCaloriesFromDetailDB;
                int intEachDayCalory = (int) (intStepCalory / floatDay);
                int intDifference;
                // Only when the latest measurement falls on or after today's midnight is the
                // full-day rate scaled back to the part of today already elapsed. At 18:00, 2000
                // becomes 2000 * 0.75 = 1500, and the total is 1500 + swim + 200.
                if (latestActivityMeasuredTime >= unixTimeAM) {
                    intDifference = intEachDayCalory;
                    intEachDayCalory = (int) (intDifference * ((unixTimeCurrentSec - unixTimeAM) / (float) 86400));
                }
                intTotalCalory = intEachDayCalory + ((int) floatSwimCalories + intSumCaloriesFromDetailDB);
            } else if (mode == 2) {
                intTotalCalory = (int) floatSwimCalories + intSumCaloriesFromDetailDB;
            } else {
                // arr[0] is read as the BMR and arr[1] as activity calories.
                int[] arr = am3SData.getBmrAndActCaloryFromDB(this.context, data_tb_am3S.getDate());
                int intCurrentBmrFromDB = arr[0];
                int intActCaloriesFromDB = arr[1];
                intTotalCalory += ((int) floatSwimCalories + intActCaloriesFromDB + intCurrentBmrFromDB);
                Log.e(TAG, "intCurrentBmrFromDB:" + intCurrentBmrFromDB + ",intActCaloriesFromDB:" + intActCaloriesFromDB + ",intTotalCalory:" + intTotalCalory);
            }
            return intTotalCalory;
        }
    }


    /**
     * Caches one row's child views and is stored in the row's tag. The swim fields are only
     * updated while the swim block is visible.
     */
    public static class ViewHolder {
        RelativeLayout rlAmListTitle;

        TextView tvAmListDatetime, tvAmListTotalCalory;
        TextView tvAmListStepTitle, tvAmListSleepTitle, tvAmListSwimTitle;
        TextView tvAmListStepGoal, tvAmListStepGoalUnit, tvAmListStep, tvAmListStepUnit;
        TextView tvAmListSleepEff, tvAmListSleepEffUnit, tvAmListSleepTimeH, tvAmListSleepTimeHUnit, tvAmListSleepTimeM, tvAmListSleepTimeMUnit;
        LinearLayout llAmListSleepTimeH;

        //游泳部分
        TextView tvAmListSwimGoal, tvAmListSwimGoalUnit, tvAmListSwimTimeH, tvAmListSwimTimeHUnit, tvAmListSwimTimeM, tvAmListSwimTimeMUnit, tvAmListSwimTimeS, tvAmListSwimTimeSUnit;
        RelativeLayout rlDivederView;
        LinearLayout llAmListSwimTimeH, llAmListSwimTimeM, llSwimContent;
    }
}
