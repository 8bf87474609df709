/*
 * Backs a screen that sets a daily step goal. initGoal loads the user's latest active plan into
 * the shared step field, onGoalChange updates that field from the typed text, and saveGoal turns
 * it into database writes. A save ends the current plan by setting its end time to now, then
 * inserts a new plan that runs for two years, and each write is mirrored into a separate upload
 * table. onGoalChange must run before saveGoal for a typed value to be stored. Values are clamped
 * to the AmConstants range before they are shown or stored.
 */
package com.ellelor.setting.controller;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;

import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.AsyncTransaction;
import com.ellelor.db.ormlite.ormbean.TBGoalActive;
import com.ellelor.db.ormlite.ormbean.TBGoalActiveUp;
import com.ellelor.db.ormlite.ormliteBeanDao.am.GoalActiveDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.GoalActiveUpDao;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.am.common.AmConstants;
import com.ellelor.main.controller.UserController;
import com.ellelor.setting.controller.filter.StepInputFilterController;
import com.ellelor.utils.ListUtils;
import com.ellelor.utils.Method;

import prireVel.V2.R;

import java.util.List;
import java.util.concurrent.Callable;

public class StepGoalController extends BaseGoalController {

    private StepInputFilterController filterController;
    private GoalActiveDao goalPlanDao;
    private GoalActiveUpDao goalPlanUpDao;
    /**
     * Plan loaded by initGoal or created by startNewGoalPlan; saveGoal compares against it, and
     * closeCurrentGoalPlan does nothing while it is null.
     */
    private TBGoalActive currentGoalPlan;
    private UserController userController;
    /**
     * Goal in steps as last typed or loaded, where 0 means no goal.
     */
    private int step;

    public StepGoalController(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        filterController = new StepInputFilterController(getContext());
        goalPlanDao = new GoalActiveDao();
        goalPlanUpDao = new GoalActiveUpDao();
        userController = new UserController(getContext());
        initGoal();
    }

    @Override
    public String getUnitName() {
        // Zero and one take the singular label, and 2 or more take the plural.
        if (step <= 1) {
            return getContext().getString(R.string.am_unit_step);
        } else {
            return getContext().getString(R.string.am_unit_steps);
        }
    }

    @Override
    public InputFilter[] getInputFilter(String text) {
        InputFilter[] filter = new InputFilter[3];
        // Filters run in order: at most five characters, digits only, then the step filter, so the
        // largest typed value is 99999, which is well within int range for parseInt.
        filter[0] = filterController.createLengthFilter(5);
        filter[1] = filterController.createDigitsFilter("0123456789");
        filter[2] = filterController.createStepFilter();
        return filter;
    }

    @Override
    public void onGoalChange(String before, String current) {
        if (TextUtils.isEmpty(current)) {
            // An empty field means no goal.
            step = 0;
        } else {
            step = Integer.parseInt(current);
        }
    }

    @Override
    public String getGoalContent(String originalText) {
        // The value is clamped before it is shown, so a typed value below
        // AmConstants.MIN_STEP_GOAL is replaced by that minimum; zero shows an empty field.
        if (step > 0) {
            resetStep();
            return Integer.toString(step);
        } else {
            return "";
        }
    }

    @Override
    public void saveGoal() {
        // Returns early when the typed goal equals the stored plan's steps, so saving the same
        // value twice writes nothing.
        if (currentGoalPlan != null) {
            if (currentGoalPlan.getGoalActivePlanSteps() == step) {
                return;
            }
        }
        // Zero only ends the current plan. Otherwise resetStep runs first so that the new plan and
        // its data ID, which getDataId builds from step, carry the clamped value.
        if (step <= 0) {
            closeCurrentGoalPlan();
        } else {
            resetStep();
            closeCurrentGoalPlan();
            startNewGoalPlan();
        }
    }

    @Override
    public void initGoal() {
        // Times are handled in seconds since the epoch, hence the division by 1000.
        currentGoalPlan = goalPlanDao.selectLatestActiveGoalPlanForSettingActivity(
                userController.getCurrentUserName(), System.currentTimeMillis() / 1000);
        if (currentGoalPlan == null) {
            //没查到数据
            step = 0;
        } else {
            step = currentGoalPlan.getGoalActivePlanSteps();
        }
    }

    @Override
    public void closeCurrentGoalPlan() {
        // Does nothing when no plan was found by initGoal or started since.
        if (currentGoalPlan == null) {
            return;
        }
        long now = System.currentTimeMillis() / 1000;
        List<TBGoalActive> goalActiveList = goalPlanDao.queryGoalActiveByTsForListAndResult
                (userController.getCurrentUserName(), now);
        // Only the first row returned is closed, by setting its end time to now.
        if (ListUtils.isAvailableList(goalActiveList)) {
            TBGoalActive tbGoalActive = goalActiveList.get(0);
            tbGoalActive.setGoalActiveEndTime(now);
            goalPlanDao.update(tbGoalActive);


            List<TBGoalActiveUp> tbGoalActivesUpList = goalPlanUpDao
                    .queryGoalActivityUpByDataId(userController.getCurrentUserName()
                            , tbGoalActive.getGoalActivePhoneDataID());
            // An upload record is inserted from the closed plan if none exists for its data ID;
            // otherwise the existing record is updated with the same timestamp.
            if (tbGoalActivesUpList == null || tbGoalActivesUpList.size() == 0) {
                goalPlanUpDao.insert(convertGoalPlanToGoalPlanUp(tbGoalActive));

            } else {
                goalPlanUpDao.updateGoalActivityUpByStartTime(userController.getCurrentUserName()
                        , now, tbGoalActive.getGoalActivePhoneDataID());

            }


        }
    }

    @Override
    public void startNewGoalPlan() {
        long currentTime = System.currentTimeMillis() / 1000;
        // The plan runs from now until two years later, both in seconds.
        long endTime = Method.getAfterTwoYearTime() / 1000;
        final TBGoalActive amPlan = new TBGoalActive();
        amPlan.setGoalActiveUserID(userController.getCurrentUserName());
        amPlan.setGoalActiveChangeType(ChangeType.STORE);
        amPlan.setGoalActiveLastChangeTime(currentTime);
        amPlan.setGoalActivePhoneDataID(getDataId());
        amPlan.setGoalActivePhoneCreateTime(currentTime);
        amPlan.setGoalActiveLat(AppsDeviceParameters.lat);
        amPlan.setGoalActiveLon(AppsDeviceParameters.lon);
        amPlan.setGoalActiveTimeZone(Method.getTimeZone());
        amPlan.setGoalActivePlanSteps(step);
        amPlan.setGoalActiveStartTime(currentTime);
        amPlan.setGoalActiveEndTime(endTime);
        amPlan.setGoalActiveMechineType("AM");
        // Assigned before the transaction is started, so later calls to saveGoal and
        // closeCurrentGoalPlan see this plan straight away.
        currentGoalPlan = amPlan;
        AsyncTransaction transaction = new AsyncTransaction();
        // The plan and its upload copy are inserted inside the same callable passed to
        // callInTransaction.
        transaction.callInTransaction(new Callable<Object>() {
            @Override
            public Object call() {
                goalPlanDao.insert(amPlan);
                goalPlanUpDao.insert(convertGoalPlanToGoalPlanUp(amPlan));
                return null;
            }
        });
    }

    @Override
    public String getDataId() {
        // Joins the millisecond clock and the goal as decimal text; for example, 1234567890123 and
        // 8000 give "12345678901238000".
        String result = "" + System.currentTimeMillis() + step;
        return result;
    }

    public void resetStep() {
        // Zero is kept as the no-goal marker, and any other value is clamped into the range
        // MIN_STEP_GOAL to MAX_STEP_GOAL.
        if (step == 0) {
            return;
        }
        if (step < AmConstants.MIN_STEP_GOAL) {
            step = AmConstants.MIN_STEP_GOAL;
        }
        if (step > AmConstants.MAX_STEP_GOAL) {
            step = AmConstants.MAX_STEP_GOAL;
        }
    }

    public TBGoalActiveUp convertGoalPlanToGoalPlanUp(TBGoalActive plan) {
        // Copies the plan's user, data ID, create time, location, time zone, steps, start and end
        // times, and machine fields. The change type is set to STORE and the last-change time to
        // now.
        TBGoalActiveUp up = new TBGoalActiveUp();
        long currentTime = System.currentTimeMillis() / 1000;
        up.setGoalActiveLastChangeTime(currentTime);
        up.setGoalActiveUserID(plan.getGoalActiveUserID());
        up.setGoalActiveChangeType(ChangeType.STORE);
        up.setGoalActivePhoneDataID(plan.getGoalActivePhoneDataID());
        up.setGoalActivePhoneCreateTime(plan.getGoalActivePhoneCreateTime());
        up.setGoalActiveLat(plan.getGoalActiveLat());
        up.setGoalActiveLon(plan.getGoalActiveLon());
        up.setGoalActiveTimeZone(plan.getGoalActiveTimeZone());
        up.setGoalActivePlanSteps(plan.getGoalActivePlanSteps());
        up.setGoalActiveStartTime(plan.getGoalActiveStartTime());
        up.setGoalActiveEndTime(plan.getGoalActiveEndTime());
        up.setGoalActiveMechineType(plan.getGoalActiveMechineType());
        up.setGoalActiveMechineDeviceID(plan.getGoalActiveMechineDeviceID());
        return up;
    }

}
