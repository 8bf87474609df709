/*
 * Backs a screen that sets a weight goal in the user's chosen unit, while the weight field always
 * holds the value that HsTools.convertWeightToKgUnit returns. onGoalChange converts the typed text
 * into that field, and getGoalContent converts it back into the user's unit for display. saveGoal
 * skips unchanged values and ends every plan that the DAO returns for the user. For a positive
 * weight, it then inserts a new plan that runs for two years and takes the user's current weight
 * as its start weight. Each plan write is mirrored into an upload table. The unit is read once in
 * init and used by every later conversion.
 */
package com.ellelor.setting.controller;

import android.content.Context;
import android.text.InputFilter;

import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.AsyncTransaction;
import com.ellelor.db.ormlite.ormbean.hs.TBGoalWeightPlan;
import com.ellelor.db.ormlite.ormbean.hs.TBGoalWeightPlanUp;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.GoalWeightPlanDao;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.GoalWeightPlanUpDao;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.controller.UserController;
import com.ellelor.setting.controller.filter.WeightInputFilterController;
import com.ellelor.test.hs.em.HsUnit;
import com.ellelor.test.hs.utils.HsTools;
import com.ellelor.utils.Method;

import java.util.List;
import java.util.concurrent.Callable;

public class WeightGoalController extends BaseGoalController {

    private WeightInputFilterController filterController;
    /**
     * Selects the input filters, the unit label and both conversions.
     */
    private HsUnit unit;
    /**
     * Goal in converted form, where 0 means no goal.
     */
    private float weight;
    private TBGoalWeightPlan currentGoalPlan;
    private UserController userController;
    private GoalWeightPlanDao goalPlanDao;
    private GoalWeightPlanUpDao goalPlanUpDao;

    public WeightGoalController(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        // Created first because both the unit lookup and initGoal depend on it.
        userController = new UserController(getContext());
        unit = userController.getCurrentUserWeightUnit();
        filterController = new WeightInputFilterController(getContext());
        goalPlanDao = new GoalWeightPlanDao();
        goalPlanUpDao = new GoalWeightPlanUpDao();
        initGoal();
    }

    @Override
    public String getUnitName() {
        return unit.toString();
    }

    @Override
    public InputFilter[] getInputFilter(String text) {
        InputFilter[] filter = new InputFilter[4];
        // Any unit other than the three cases leaves all four slots null.
        switch (unit) {
            case KG:
                // Allows up to five characters with one to three digits and an optional single
                // decimal, for example "123.4".
                filter[0] = filterController.createLengthFilter(5);
                filter[1] = filterController.createDigitsFilter("0123456789.");
                filter[2] = filterController.createRegexFilter("^([0-9]){1,3}([.][0-9]?)?");
                filter[3] = filterController.createWeightKgFilter();
                break;
            case LB:
                filter[0] = filterController.createLengthFilter(5);
                filter[1] = filterController.createDigitsFilter("0123456789.");
                filter[2] = filterController.createRegexFilter("^([0-9]){1,3}([.][0-9]?)?");
                filter[3] = filterController.createWeightLbFilter();
                break;
            case ST:
                // Allows up to seven characters in a colon form with an optional single decimal,
                // for example "12:13.5".
                filter[0] = filterController.createLengthFilter(7);
                filter[1] = filterController.createDigitsFilter("0123456789:.");
                filter[2] = filterController.createRegexFilter("^([0-9]){0,2}([:][0-9]{0,2})?([.][0-9]?)?");
                filter[3] = filterController.createWeightStFilter();
            default:
                break;
        }
        return filter;
    }

    @Override
    public void onGoalChange(String before, String current) {
        // A trailing separator gets a 0 appended so the converter sees a complete number: "70."
        // becomes "70.0" and "12:" becomes "12:0". Null or empty text is passed to the converter
        // unchanged.
        if (current != null && current.length() > 0) {
            int p = current.lastIndexOf(".");
            if (p == current.length() - 1) {
                current = current + "0";
            }
            p = current.lastIndexOf(":");
            if (p == current.length() - 1) {
                current = current + "0";
            }
        }
        setWeight(HsTools.convertWeightToKgUnit(current, unit));
        LogUtils.e(this, "onGoalChange:" + weight);
    }

    @Override
    public String getGoalContent(String originalText) {
        String goalText = "";
        LogUtils.e(this, "getGoalContent1:" + getWeight());
        // Zero shows an empty field. Otherwise the weight is clamped before conversion, so a
        // stored 300 is displayed as 255 in the user's unit.
        if (getWeight() != 0) {
            resetWeight();
            LogUtils.e(this, "getGoalContent2:" + getWeight());
            goalText = HsTools.convertKgWeightToUserByUnit(Float.toString(getWeight()), unit);
        }
        return goalText;
    }

    @Override
    public void saveGoal() {
        LogUtils.e(this, "saveGoal:" + getWeight());
        if (currentGoalPlan != null) {
            // Exact float comparison against the stored target, so saving the same value twice
            // writes nothing.
            if (currentGoalPlan.getTargetWeight() == getWeight()) {
                return;
            }
        }
        // Zero or below only ends plans. For a positive weight, resetWeight runs first so that the
        // new plan and getDataId use the clamped value.
        if (getWeight() <= 0) {
            LogUtils.e(this, "closeCurrentGoalPlan");

            closeCurrentGoalPlan();
        } else {
            LogUtils.e(this, "addGoalPlan");

            resetWeight();
            closeCurrentGoalPlan();
            startNewGoalPlan();
        }
    }

    @Override
    public void initGoal() {
        long currentTime = System.currentTimeMillis() / 1000;
        currentGoalPlan = goalPlanDao.selectLatestWeightGoalPlan(userController.getCurrentUserName(), currentTime);
        if (currentGoalPlan == null) {
            LogUtils.e(this, "no plan");

            setWeight(0);
        } else {
            setWeight(currentGoalPlan.getTargetWeight());
            LogUtils.e(this, "find plan:" + currentGoalPlan.getPhoneDataID());

        }
    }

    @Override
    public void closeCurrentGoalPlan() {
        long currentTime = System.currentTimeMillis() / 1000;
        // Does nothing when no plan was found by initGoal or started since.
        if (currentGoalPlan == null) {
            return;
        }
        // Every plan returned is closed, not just the first. Each gets an end time of now, and its
        // upload record either takes that end time or is created from the plan if it is missing.
        List<TBGoalWeightPlan> plans = goalPlanDao.selectAllWeightGoalPlan(userController.getCurrentUserName(), currentTime);
        for (TBGoalWeightPlan item : plans) {
            LogUtils.e(this, "DataId:" + item.getPhoneDataID());

            item.setEndTime(currentTime);
            goalPlanDao.update(item);

            TBGoalWeightPlanUp uploadPlan = goalPlanUpDao.getGoalWeightPlanUpByDataId(userController.getCurrentUserName(), item.getPhoneDataID());
            if (uploadPlan == null) {
                goalPlanUpDao.insert(HsTools.convertWeightPlanToUpload(item));
            } else {
                uploadPlan.setEndTime(item.getEndTime());
                goalPlanUpDao.update(uploadPlan);
            }
        }
    }

    @Override
    public void startNewGoalPlan() {
        long currentTime = System.currentTimeMillis() / 1000;
        long endTime = Method.getAfterTwoYearTime() / 1000;
        final TBGoalWeightPlan wtPlan = new TBGoalWeightPlan();
        wtPlan.setOwnerId(userController.getCurrentUserName());
        wtPlan.setChangeType(ChangeType.STORE);
        wtPlan.setLastChangeTime(currentTime);
        wtPlan.setPhoneDataID(getDataId());
        wtPlan.setPhoneCreateTime(currentTime);
        wtPlan.setLat(AppsDeviceParameters.lat);
        wtPlan.setLon(AppsDeviceParameters.lon);
        wtPlan.setTimeZone(Method.getTimeZone());
        wtPlan.setStartTime(currentTime);
        wtPlan.setEndTime(endTime);
        // The start weight comes from the user's profile, and the target is the clamped goal.
        wtPlan.setStartWeight(userController.getCurrentUserWeight());
        wtPlan.setTargetWeight(getWeight());
        wtPlan.setPlanName("HS");
        // Assigned before the transaction is started, so later saves compare against this plan
        // straight away.
        currentGoalPlan = wtPlan;

        AsyncTransaction transaction = new AsyncTransaction();
        transaction.callInTransaction(new Callable<Object>() {

            @Override
            public Object call() {
                goalPlanDao.insert(wtPlan);
                goalPlanUpDao.insert(HsTools.convertWeightPlanToUpload(wtPlan));
                return null;
            }
        });
    }

    @Override
    public String getDataId() {
        // Joins the millisecond clock and the weight times ten, rounded half up. For example, a
        // weight of 70.5 appends "705".
        String result = "" + System.currentTimeMillis() + (int)(getWeight()*10+0.5);
        return result;
    }

    public void resetWeight() {
        // Zero stays as the no-goal marker, and other values are clamped to the range 5 to 255:
        // 3.2 becomes 5 and 300 becomes 255.
        if (getWeight() == 0) {
            return;
        }
        if (getWeight() != 0 && getWeight() < 5.0F) {
            setWeight(5.0F);
        }
        if (getWeight() > 255.0F) {
            setWeight(255.0F);
        }
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        // Every change is logged, including those from initGoal and resetWeight.
        LogUtils.e(this, "setWeight:" + weight);
        this.weight = weight;
    }
}
