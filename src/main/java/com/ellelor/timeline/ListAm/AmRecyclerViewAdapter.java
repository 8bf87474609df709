/*
 * Binds each day of activity-monitor data into one timeline row: steps and step-goal percentage,
 * sleep efficiency and duration, swim duration and goal, and mean heart rate. A single delegate
 * handles every position. It first looks up the row's views into adapter fields, then fills them
 * from a ViewValues built from that row's AmDetailBean. ViewValues does the arithmetic and queries
 * the static AmDataController that the adapter constructor sets, so an adapter must exist before
 * ViewValues is used.
 */
package com.ellelor.timeline.ListAm;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.b.MultiItemTypeAdapter;
import com.b.CommonViewHolder;
import com.b.b.ItemViewDelegate;
import com.ellelor.db.ormlite.ormbean.am.TBSwimSection;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.test.am.bean.AmDetailBean;
import com.ellelor.test.am.controller.AmDataController;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AmRecyclerViewAdapter extends MultiItemTypeAdapter{
    /**
     * Static so the static ViewValues class can reach it; each adapter constructed replaces it,
     * and it stays null until the first one is built.
     */
    private static AmDataController amDataController;
    private String TAG = AmRecyclerViewAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * The same list handed to the superclass; each entry maps the key "content" to that row's
     * AmSectionBean.
     */
    private ArrayList<HashMap<String,AmSectionBean>> mList_AM;
    /**
     * Row views live in adapter fields rather than per holder, so they point at whichever row was
     * bound last; initViewHolder must run before initItemValue on every bind.
     */
    LinearLayout llAmListContent,llAmListSleepTimeH,llAmListSleepTimeM
            ,llAmListSwimTimeH,llAmListSwimTimeM,llAmListSwimTimeS
            ,llSwimContent,ll_heartrate_content;
    TextView tvAmListStepTitle,tvAmListSleepTitle,tvAmListSwimTitle
            ,tvAmListStepGoal,tvAmListStepGoalUnit,tvAmListStepUnit
            ,tvAmListSleepEff,tvAmListSleepEffUnit,tvAmListSleepTimeH,tvAmListSleepTimeHUnit
            ,tvAmListSleepTimeM,tvAmListSleepTimeMUnit
            ,tvAmListSwimGoal,tvAmListSwimGoalUnit,tvAmListSwimTimeH,tvAmListSwimTimeHUnit
            ,tvAmListSwimTimeM,tvAmListSwimTimeMUnit,tvAmListSwimTimeS,tvAmListSwimTimeSUnit
            ,tv_amlist_heartrate,tvAmListDatetime,tvAmListTotalCalory,tvAmListStep;
    RelativeLayout rlDivederView;
    LinearLayout llAmListTitle;

    public AmRecyclerViewAdapter(Context mContext, ArrayList<HashMap<String,AmSectionBean>> AmList) {
        super(AmList);
        this.mContext = mContext;
        amDataController = AmDataController.getNewInstance();
        mList_AM = AmList;
        // The only delegate registered, so every item uses this one row layout.
        addItemViewDelegate(new AmAdapter());
    }

    class AmAdapter extends ItemViewDelegate<HashMap<String,AmSectionBean>> {
        @Override
        public void onBind(CommonViewHolder holder, HashMap<String,AmSectionBean> data, int position, List<Object> payloads) {
            // Order matters: the lookups repoint the shared view fields at this holder before any
            // value is written.
            initViewHolder(holder);
            initItemValue(position,data);

        }
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_timeline_am_new;
        }

        @Override
        public boolean isForViewType(HashMap<String,AmSectionBean> item, int position) {
            // Accepts every item, so section and item entries alike get this layout.
            return true;
        }
    }

    /**
     * Fetches each view from the holder into the shared fields, then gives values the number
     * typeface and titles and units the light typeface.
     */
    private void initViewHolder(CommonViewHolder holder) {

        llAmListContent = holder.getView(R.id.ll_am_list_content);
        tvAmListStepTitle = holder.getView(R.id.tv_am_list_step_title);
        tvAmListSleepTitle = holder.getView(R.id.tv_am_list_sleep_title);
        tvAmListSwimTitle = holder.getView(R.id.tv_am_list_swim_title);
        tvAmListStepGoal = holder.getView(R.id.tv_amlist_step_goal);
        tvAmListStepGoalUnit = holder.getView(R.id.tv_amlist_step_goal_unit);
        tvAmListStep = holder.getView(R.id.tv_amlist_step);
        tvAmListStepUnit = holder.getView(R.id.tv_amlist_step_unit);
        tvAmListSleepEff = holder.getView(R.id.tv_amlist_sleep_eff);
        tvAmListSleepEffUnit = holder.getView(R.id.tv_amlist_sleep_eff_unit);
        llAmListSleepTimeH = holder.getView(R.id.ll_amlist_sleep_H);
        llAmListSleepTimeM = holder.getView(R.id.ll_amlist_sleep_M);
        tvAmListSleepTimeH = holder.getView(R.id.tv_amlist_sleep_timeH);
        tvAmListSleepTimeHUnit = holder.getView(R.id.tv_amlist_sleep_timeH_unit);
        tvAmListSleepTimeM = holder.getView(R.id.tv_amlist_sleep_timeM);
        tvAmListSleepTimeMUnit = holder.getView(R.id.tv_amlist_sleep_timeM_unit);
        ll_heartrate_content = holder.getView(R.id.ll_heartrate_content);
        tv_amlist_heartrate = holder.getView(R.id.tv_amlist_heartrate);
        rlDivederView = holder.getView(R.id.rl_am_list_div2);
        llSwimContent = holder.getView(R.id.ll_swim_content);
        tvAmListSwimGoal = holder.getView(R.id.tv_amlist_swim_goal);
        tvAmListSwimGoalUnit = holder.getView(R.id.tv_amlist_swim_goal_unit);
        llAmListSwimTimeH = holder.getView(R.id.ll_amlist_swim_H);
        llAmListSwimTimeM = holder.getView(R.id.ll_amlist_swim_M);
        llAmListSwimTimeS = holder.getView(R.id.ll_amlist_swim_S);
        tvAmListSwimTimeH = holder.getView(R.id.tv_amlist_swim_timeH);
        tvAmListSwimTimeHUnit = holder.getView(R.id.tv_amlist_swim_timeH_unit);
        tvAmListSwimTimeM = holder.getView(R.id.tv_amlist_swim_timeM);
        tvAmListSwimTimeMUnit = holder.getView(R.id.tv_amlist_swim_timeM_unit);
        tvAmListSwimTimeS = holder.getView(R.id.tv_amlist_swim_timeS);
        tvAmListSwimTimeSUnit = holder.getView(R.id.tv_amlist_swim_timeS_unit);
        // 设置字体
        tvAmListStepGoal.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
        tvAmListStep.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
        tvAmListSleepEff.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
        tvAmListSleepTimeH.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
        tvAmListSleepTimeM.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
        tvAmListSwimGoal.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
        tvAmListSwimTimeH.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
        tvAmListSwimTimeM.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
        tvAmListSwimTimeS.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);

        tvAmListStepTitle.setTypeface(AppsDeviceParameters.typeFace_light);
        tvAmListSleepTitle.setTypeface(AppsDeviceParameters.typeFace_light);
        tvAmListSwimTitle.setTypeface(AppsDeviceParameters.typeFace_light);
        tvAmListStepGoalUnit.setTypeface(AppsDeviceParameters.typeFace_light);
        tvAmListSleepEffUnit.setTypeface(AppsDeviceParameters.typeFace_light);
        tvAmListSwimGoalUnit.setTypeface(AppsDeviceParameters.typeFace_light);
        tvAmListStepUnit.setTypeface(AppsDeviceParameters.typeFace_light);
        tvAmListSleepTimeHUnit.setTypeface(AppsDeviceParameters.typeFace_light);
        tvAmListSleepTimeMUnit.setTypeface(AppsDeviceParameters.typeFace_light);
        tvAmListSwimTimeHUnit.setTypeface(AppsDeviceParameters.typeFace_light);
        tvAmListSwimTimeMUnit.setTypeface(AppsDeviceParameters.typeFace_light);
        tvAmListSwimTimeSUnit.setTypeface(AppsDeviceParameters.typeFace_light);
    }

    // 获取day数据
    private void initItemValue(int i, HashMap<String,AmSectionBean> data) {
        AmDetailBean amDetailBean = data.get("content").getAmDetailBean();
        ViewValues viewValues = new ViewValues(mContext, amDetailBean);
        tvAmListStepGoal.setText(String.valueOf(viewValues.getIntStepGoal()));
        tvAmListStep.setText(String.valueOf(viewValues.getIntStep()));
        // Zero steps picks am_unit_step, any other count am_unit_steps.
        tvAmListStepUnit.setText(viewValues.getIntStep() == 0 ? mContext.getResources().getString(R.string.am_unit_step) : mContext.getResources().getString(R.string.am_unit_steps));
        tvAmListSleepEff.setText(viewValues.getStrSleepEff());
        // With no whole hours only the minute group shows, even when it is 0; with hours, the
        // minute group is hidden when minutes are 0, so 95 minutes shows 1 and 35 while 120 shows
        // only 2.
        if (viewValues.getIntSleepTimeH() == 0) {
            llAmListSleepTimeH.setVisibility(View.GONE);
            llAmListSleepTimeM.setVisibility(View.VISIBLE);
            tvAmListSleepTimeM.setText(String.valueOf(viewValues.getIntSleepTimeM()));
        } else {
            llAmListSleepTimeH.setVisibility(View.VISIBLE);
            tvAmListSleepTimeH.setText(String.valueOf(viewValues.getIntSleepTimeH()));
            if (viewValues.getIntSleepTimeM() == 0) {
                llAmListSleepTimeM.setVisibility(View.GONE);
            } else {
                llAmListSleepTimeM.setVisibility(View.VISIBLE);
                tvAmListSleepTimeM.setText(String.valueOf(viewValues.getIntSleepTimeM()));
            }
        }
        // A zero swim total hides the swim block and divider; otherwise hours, minutes and seconds
        // each show only when nonzero, so 3725 seconds shows 1, 2 and 5 while 60 seconds shows
        // just 1 minute.
        if (viewValues.hasNoSwimData()) {
            rlDivederView.setVisibility(View.GONE);
            llSwimContent.setVisibility(View.GONE);
        } else {
            rlDivederView.setVisibility(View.VISIBLE);
            llSwimContent.setVisibility(View.VISIBLE);
            tvAmListSwimGoal.setText(String.valueOf(viewValues.getIntSwimGoal()));
            if (viewValues.getIntSwimTimeH() == 0) {
                llAmListSwimTimeH.setVisibility(View.GONE);
            } else {
                llAmListSwimTimeH.setVisibility(View.VISIBLE);
                tvAmListSwimTimeH.setText(String.valueOf(viewValues.getIntSwimTimeH()));
            }
            if (viewValues.getIntSwimTimeM() == 0) {
                llAmListSwimTimeM.setVisibility(View.GONE);
            } else {
                llAmListSwimTimeM.setVisibility(View.VISIBLE);
                tvAmListSwimTimeM.setText(String.valueOf(viewValues.getIntSwimTimeM()));
            }
            if (viewValues.getIntSwimTimeS() == 0) {
                llAmListSwimTimeS.setVisibility(View.GONE);
            } else {
                llAmListSwimTimeS.setVisibility(View.VISIBLE);
                tvAmListSwimTimeS.setText(String.valueOf(viewValues.getIntSwimTimeS()));
            }
        }
        // Runs after the swim branch, so the divider ends up visible only when the mean heart rate
        // is above 0.
        if (viewValues.meanHeartRate > 0) {
            ll_heartrate_content.setVisibility(View.VISIBLE);
            rlDivederView.setVisibility(View.VISIBLE);
            tv_amlist_heartrate.setText(viewValues.meanHeartRate + "");
        }else {
            ll_heartrate_content.setVisibility(View.GONE);
            rlDivederView.setVisibility(View.GONE);
        }
    }

    /**
     * Computes one row's display numbers from an AmDetailBean; the constructor reads stored values
     * once, while the goal getters query the controller on each call.
     */
    public static class ViewValues {
        String strDatetime; //扫描时间
        int intStep;    //今日步数
        int sleepTimeTotal; // 睡眠时间
        int swimTimeTotal;
        int meanHeartRate;
        ArrayList<TBSwimSection> listSwimSection;
        float floatSwimCalories;
        int intTotalCalory = 0;
        Context context;
        AmDetailBean amDetailBean;

        public ViewValues(Context context, AmDetailBean bean) {
            this.context = context;
            amDetailBean = bean;
            initValues();
        }

        public void initValues() {
            strDatetime = PublicMethod.getDefaultDateTimerString(context, PublicMethod.TS2String(amDetailBean.getDate()), 1);
            intStep = amDetailBean.getSteps();
            // Scaled by 5 into the minute count that getIntSleepTimeH and getIntSleepTimeM split
            // by 60.
            sleepTimeTotal = amDetailBean.getTotalSleep()*5;
            // A total in seconds, as the hour, minute and second getters below divide it by 3600
            // and 60.
            swimTimeTotal = (int) amDataController.getAmSwimTotalTimeForShareAndList(amDetailBean.getDate()).getSwimTotalTime();
            meanHeartRate = amDetailBean.getMeanHeartRate();

        }

        public String getStrDatetime() {
            return strDatetime;
        }

        public int getIntTotalCalory() {
            return intTotalCalory;
        }

        // --------------- 走路view ------------
        public int getIntStepGoal() {
            // Returns a completion percentage, not the goal: a stored goal of 0 becomes 10000,
            // reaching the goal caps at 100, and 7500 steps against 10000 gives 75.
            int stepGoal = amDataController.getAmActiveGoalValueForListAndResult(amDetailBean.getDate());
            if (stepGoal == 0) {
                stepGoal = 10000;
            }
            if (intStep >= stepGoal) {
                    return 100;
            }
            return Math.round(intStep / (float) stepGoal * 100);
        }

        public int getIntStep() {
            return intStep;
        }

        public String getStrSleepEff() {
            return String.valueOf(Math.round(Method.Conversion2Points(amDetailBean.getSleepEfficiency()*100)));
        }

        public int getIntSleepTimeH() {
            return sleepTimeTotal / 60;
        }

        public int getIntSleepTimeM() {
            return sleepTimeTotal % 60;
        }


        //--------------- 游泳 view ----------------
        public int getIntSwimGoal() {
            // The goal is in minutes and is multiplied by 60 to compare with the seconds total;
            // 900 seconds against a 30 minute goal gives 50, and a goal of 0 with a non-negative
            // total returns 100 before any division.
            int swimGoal = amDataController.getAmSwimGoalValueForListAndResult(amDetailBean.getDate(),2);
            if (swimTimeTotal >= swimGoal*60) {
                return 100;
            }
            return Math.round(swimTimeTotal / (float) (swimGoal*60) * 100);
        }

        public boolean hasNoSwimData() {
            return swimTimeTotal == 0;
        }

        public int getIntSwimTimeH() {
            return swimTimeTotal / 3600;
        }

        public int getIntSwimTimeM() {
            return swimTimeTotal % 3600 / 60;
        }

        public int getIntSwimTimeS() {
            return swimTimeTotal % 3600 % 60;
        }


        /** 获取 活动 (轻轻走，快快跑) 卡路里数 */
        private int getActivityViewCaloriesV2(AmDataController amDataController, long date) {
            return amDataController.getAmSumCaloriesForListAndResult(date);
        }
        /** 计算总卡路里 */
        private int calculateTotalCalory(Context context, AmDataController amDataController, AmDetailBean bean ,int from) {
            float swimCalory = amDataController.getAmSwimCaloriesForListAndResult(bean.getDate());
            int activityCalories = getActivityViewCaloriesV2(amDataController, bean.getDate());

            if (from == 1) {
                long latestMeasureTime = amDataController.getAmLatestMeasureTimeForListAndResult(context, bean.getDate());
                long nowTime = System.currentTimeMillis() / 1000;
                // The text before the first space is the date, rejoined with 00:00:00 to get each
                // day's midnight timestamp.
                String mesaureYMD = PublicMethod.TS2String(latestMeasureTime).split(" ")[0];
                String nowYMD = PublicMethod.TS2String(nowTime).split(" ")[0];
                long n0 = PublicMethod.String2TS(nowYMD + " 00:00:00");
                long m0 = PublicMethod.String2TS(mesaureYMD + " 00:00:00");
                // Share of the measurement day elapsed at the latest measurement; at 12:00 this is
                // 0.5, so 900 calories minus 300 activity becomes 1200 for the whole day.
                float percent = (latestMeasureTime - m0) / (float) (24 * 3600);
                int calorysum = (int) (((int) bean.getCalories() - activityCalories) / percent);
                int nowCalory = (int) (nowTime - n0);

                int totalCalory = calorysum;
                // Only a measurement from today's midnight onward is scaled by the time elapsed
                // today, so at 18:00 the 1200 becomes 900; older days keep the full-day estimate.
                if (latestMeasureTime >= n0) {
                    totalCalory = (int) (calorysum * (nowCalory / (float) (24 * 3600)));
                }
                totalCalory = totalCalory + activityCalories + (int) swimCalory;
                return totalCalory;
            } else {

                int totalCalory = activityCalories + (int) swimCalory;
                return totalCalory;
            }
        }
    }

}
