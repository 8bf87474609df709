/*
 * Turns one stored weight-scale result, plus an optional earlier result for comparison, into
 * display values, a signed difference, share text, a CSV file and edits to the local result
 * tables. A view calls the public getters; most of them read mainResult and format weights through
 * HsTools in the current user's unit from UserController. Comparison uses the latest weight goal
 * or compareResult to build a signed difference string, and getMeterIndicatorState reads its sign.
 * comparePreResult marks a result whose jump from compareResult exceeds the threshold, and
 * deleteResult then removes that marked result. updateNote and deleteResult write both the live
 * table and its upload table.
 */
package com.ellelor.result.hs.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.ellelor.baseclass.controller.BaseViewController;
import com.ellelor.cloud.tools.CommCloudBPV5;
import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.ormbean.hs.HsResult;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOnlineResult;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOnlineResultUp;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.GoalWeightPlanDao;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.HsLiveResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.HsLiveResultUpDao;
import com.ellelor.input.hs.model.ResultDetailsItem;
import com.ellelor.log.LogUtils;
import com.ellelor.main.controller.UserController;
import com.ellelor.share.utils.ShareTools;
import com.ellelor.test.hs.em.HsUnit;
import com.ellelor.test.hs.utils.HsTools;
import com.ellelor.test.hs.view.CustomDialog;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;
import com.ellelor.utils.TimeUtil;
import com.fennovo.share.model.ContentItem;
import com.fennovo.share.model.FileItem;
import com.fennovo.share.model.ImageItem;
import com.fennovo.share.model.LinkItem;
import com.fennovo.share.util.BitmapUtil;
import com.fennovo.share.util.FileUtil;
import com.fennovo.share.ShareData;
import com.fennovo.share.platform.constant.ShareType;

import prireVel.V2.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HsResultViewController extends BaseViewController {
    /**
     * Logging tag; it is used only by the LogUtils.i calls, while the LogUtils.e calls pass this.
     */
    private static String TAG = HsResultViewController.class.getName();
    /**
     * Placeholder shown while a metric has no positive value; getShareContent checks for the same
     * literal to print zero instead.
     */
    public static final String DEFAULT_STRING = "--";
    private HsLiveResultDao liveResultDao;
    private HsLiveResultUpDao liveResultUpDao;
    private HsResult mainResult;
    private HsResult compareResult;
    private UserController userController;
    /**
     * Set only by comparePreResult when the weight jump exceeds the threshold, and read by
     * deleteResult, so deleteResult needs a prior comparePreResult that returned true.
     */
    private TBHsOnlineResult fakeResult;

    /**
     * Kept separately from getContext() because the warning dialog is built from and reads its
     * button text from this context.
     */
    private Context mContext;
    private CustomDialog mWarningDialog;

    private CommCloudBPV5 mCommCloudBPV5;

    public HsResultViewController(Context context, HsResult mainResult, HsResult compareResult) {
        super(context);
        this.mContext = context;
        this.mainResult = mainResult;
        this.compareResult = compareResult;
    }

    @Override
    protected void init() {
        // Creates the user controller, DAOs and cloud helper that almost every method below
        // dereferences, so init must have run before any getter, share or delete call.
        userController = new UserController(getContext());
        liveResultDao = new HsLiveResultDao();
        liveResultUpDao = new HsLiveResultUpDao();
        mCommCloudBPV5 = new CommCloudBPV5(getContext());
    }

    public boolean isBodyAnalysisScale() {
        // Case-insensitive match on four machine types, which get false; any other machine type
        // counts as a body-analysis scale.
        if (mainResult.getMachineType().equalsIgnoreCase("HS2") || mainResult.getMachineType().equalsIgnoreCase("HS3") || mainResult.getMachineType().equalsIgnoreCase("HS4") || mainResult.getMachineType().equalsIgnoreCase("HS4S")) {
            return false;
        } else {
            return true;
        }
    }

    public List<ResultDetailsItem> getBodyAnalysisDetailsList() {
        List<ResultDetailsItem> bodyAnalysisDetailsList = new ArrayList<ResultDetailsItem>();
        // An empty list is returned both for a missing result and for a plain weight scale, so
        // callers can iterate without null checks.
        if (mainResult == null) return bodyAnalysisDetailsList;
        if (isBodyAnalysisScale()) {
            bodyAnalysisDetailsList = createBodyAnalysisList();
        }
        return bodyAnalysisDetailsList;
    }

    private List<ResultDetailsItem> createBodyAnalysisList() {
        List<ResultDetailsItem> bodyAnalysisList = new ArrayList<ResultDetailsItem>();
        if (mainResult == null) return bodyAnalysisList;
        // Repeats the machine-type filter because getShareContent calls this method directly.
        if (mainResult.getMachineType().equalsIgnoreCase("HS2") || mainResult.getMachineType().equalsIgnoreCase("HS3") || mainResult.getMachineType().equalsIgnoreCase("HS4") || mainResult.getMachineType().equalsIgnoreCase("HS4S")) {
            return bodyAnalysisList;
        }
        // The upper-cased unit name becomes the unit label for the three mass items (lean, muscle,
        // bone); the percentage items and DCI use fixed labels.
        String measureunit = userController.getCurrentUserWeightUnit().toString().toUpperCase();

        // Each item starts with the placeholder content and is overwritten below only when its
        // stored value is positive, so zero or negative readings stay shown as the placeholder.
        ResultDetailsItem bodyFatItem = new ResultDetailsItem();
        bodyFatItem.setTitle(getContext().getString(R.string.HSResult_bodyfat));
        bodyFatItem.setUnitColor(Color.parseColor("#fccd36"));
        bodyFatItem.setContentColor(Color.parseColor("#fccd36"));
        bodyFatItem.setContent(DEFAULT_STRING);
        bodyFatItem.setTipContent(getContext().getString(R.string.HSResult_BodyFatExplation));
        bodyFatItem.setUnit("%");

        ResultDetailsItem leanMassItem = new ResultDetailsItem();
        leanMassItem.setTitle(getContext().getString(R.string.HSResult_Leanmass));
        leanMassItem.setUnitColor(Color.parseColor("#82e0b5"));
        leanMassItem.setContentColor(Color.parseColor("#82e0b5"));
        leanMassItem.setContent(DEFAULT_STRING);
        leanMassItem.setTipContent(getContext().getString(R.string.HSResult_LeanMassExplation));
        leanMassItem.setUnit(measureunit);

        ResultDetailsItem bodyWaterItem = new ResultDetailsItem();
        bodyWaterItem.setTitle(getContext().getString(R.string.HSResult_bodywater));
        bodyWaterItem.setUnitColor(Color.parseColor("#84a7e1"));
        bodyWaterItem.setContentColor(Color.parseColor("#84a7e1"));
        bodyWaterItem.setContent(DEFAULT_STRING);
        bodyWaterItem.setTipContent(getContext().getString(R.string.HSResult_BodyWaterExplation));
        bodyWaterItem.setUnit("%");

        ResultDetailsItem muscleItem = new ResultDetailsItem();
        muscleItem.setTitle(getContext().getString(R.string.HSResult_bodymuscle));
        muscleItem.setContent(DEFAULT_STRING);
        muscleItem.setUnitColor(Color.parseColor("#f99f41"));
        muscleItem.setContentColor(Color.parseColor("#f99f41"));
        muscleItem.setTipContent(getContext().getString(R.string.HSResult_MuscleMassExplation));
        muscleItem.setUnit(measureunit);

        ResultDetailsItem dciItem = new ResultDetailsItem();
        dciItem.setTitle(getContext().getString(R.string.HSResult_bodydci));
        dciItem.setContent(DEFAULT_STRING);
        dciItem.setUnitColor(Color.parseColor("#f53831"));
        dciItem.setContentColor(Color.parseColor("#f53831"));
        dciItem.setTipContent(getContext().getString(R.string.HSResult_DCIExplation));
        dciItem.setUnit("KCAL");

        ResultDetailsItem boneItem = new ResultDetailsItem();
        boneItem.setTitle(getContext().getString(R.string.HSResult_bodybone));
        boneItem.setContent(DEFAULT_STRING);
        boneItem.setUnitColor(Color.parseColor("#f99f41"));
        boneItem.setContentColor(Color.parseColor("#f99f41"));
        boneItem.setTipContent(getContext().getString(R.string.HSResult_BoneMassExplation));
        boneItem.setUnit(measureunit);

        ResultDetailsItem vfrItem = new ResultDetailsItem();
        vfrItem.setTitle(getContext().getString(R.string.HSResult_VFR));
        vfrItem.setContent(DEFAULT_STRING);
        vfrItem.setUnitColor(Color.parseColor("#fccd36"));
        vfrItem.setContentColor(Color.parseColor("#fccd36"));
        vfrItem.setTipContent(getContext().getString(R.string.HSResult_VFRExplation));
        vfrItem.setUnit("");
        // Heights outside 99..220 and ages outside 18..99 replace the body-fat tip and pop a
        // warning; if both are out, the age check runs second, so its tip wins and its dialog
        // replaces the height dialog through warningDialog's dismiss.
        int height = userController.getCurrentUserHeight();
        int age = userController.getAge();

        if (height < 99 || height > 220) {
            bodyFatItem.setTipContent(getContext().getString(R.string.hs2s_height_out));
            warningDialog(getContext().getString(R.string.hs2s_height_out));
        }
        if (age < 18 || age > 99)
        {
            bodyFatItem.setTipContent(getContext().getString(R.string.hs2s_age_out));
            warningDialog(getContext().getString(R.string.hs2s_age_out));
        }

        if (mainResult.getFatValue() > 0)
            bodyFatItem.setContent(Float.toString(Method.getFloat(mainResult.getFatValue())));

        // Lean mass is not stored; HsTools derives it from fat and weight, and it is then
        // converted into the user's unit like the other masses.
        float leanWeight = HsTools.calculateLeanMass(mainResult.getFatValue(), mainResult.getWeightValue());
        if (leanWeight > 0)
            leanMassItem.setContent(HsTools.convertKgWeightToUserByUnit(Float.toString(leanWeight), userController.getCurrentUserWeightUnit()));

        if (mainResult.getWaterValue() > 0) {
            bodyWaterItem.setContent(Float.toString(Method.getFloat(mainResult.getWaterValue())));
            // The water subtitle is set only when this result has water, and it stays empty unless
            // compareResult also has a positive water value.
            bodyWaterItem.setSubTitle(getBodyWaterCompareResult());
        }

        if (mainResult.getMuscleValue() > 0)
            muscleItem.setContent(HsTools.convertKgWeightToUserByUnit(Float.toString(mainResult.getMuscleValue()), userController.getCurrentUserWeightUnit()));
        if (mainResult.getDCI() > 0)
            dciItem.setContent("" + (int) mainResult.getDCI());
        if (mainResult.getBoneValue() > 0)
            boneItem.setContent(HsTools.convertKgWeightToUserByUnit(Float.toString(mainResult.getBoneValue()), userController.getCurrentUserWeightUnit()));
        if (mainResult.getVisceraFatLevel() > 0)
            vfrItem.setContent(Integer.toString(mainResult.getVisceraFatLevel()));

        // The list order fixes both the on-screen order and the line order in the shared text.
        bodyAnalysisList.add(bodyFatItem);
        bodyAnalysisList.add(leanMassItem);
        bodyAnalysisList.add(bodyWaterItem);
        bodyAnalysisList.add(muscleItem);
        bodyAnalysisList.add(dciItem);
        bodyAnalysisList.add(boneItem);
        bodyAnalysisList.add(vfrItem);
        return bodyAnalysisList;
    }

    /**
     * BMI
     */
    public float getBmi() {
        if (mainResult == null)
            return 0;

        // Rounds half-up to one decimal through BigDecimal, e.g. a stored 22.36 comes back as
        // 22.4.
        float bmi = new BigDecimal(mainResult.getBMI()).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        return bmi;
    }

    /**
     * Weight Goal
     */
    public float getWeightGoal() {
        // Looks up the newest goal saved for the current user as of this result's measure time;
        // the callers treat values of 0 or below as no goal.
        return new GoalWeightPlanDao().selectLatestWeightGoal(userController.getCurrentUserName(), mainResult.getMeasureTime());
    }

    public String getMeterTitle() {
        if (getWeightGoal() > 0) {
            return getContext().getString(R.string.hsresult_Goal);
        } else {
            return "";
        }
    }

    public String getUnitString() {
        return userController.getCurrentUserWeightUnit().toString();
    }

    public float getWeightValue() {
        return Method.getFloat(mainResult.getWeightValue());
    }

    public String getWeightString() {
        // Measure types 0 and 2 go through the equal-scale conversion, and all other types use the
        // plain user-unit conversion; a null result also takes the second branch.
        if (mainResult != null && (mainResult.getMeasureType() == 0 || mainResult.getMeasureType() == 2))
            return HsTools.convertKgWeightForEqualScale(Float.toString(mainResult.getWeightValue()), userController.getCurrentUserWeightUnit());
        else
            return HsTools.convertKgWeightToUserByUnit(Float.toString(mainResult.getWeightValue()), userController.getCurrentUserWeightUnit());
    }

    private float getWeightCompareResult() {
        // The goal is only the fallback here: any non-null compareResult replaces it, so the
        // return value is the change since the previous result when one exists.
        float goal = getWeightGoal();
        if (compareResult != null)
            goal = compareResult.getWeightValue();

        LogUtils.e(this, "getWeightCompareResult: " + goal);
        if (mainResult.getMeasureType() == 0 || mainResult.getMeasureType() == 2) {
            // For types 0 and 2 both sides are converted to KG strings first, so the difference
            // uses the values as the scale would display them rather than the raw stored floats.
            String measureValue = HsTools.convertKgWeightForEqualScale("" + mainResult.getWeightValue(), HsUnit.KG);
            String goalValue = HsTools.convertKgWeightForEqualScale("" + goal, HsUnit.KG);
            return Float.parseFloat(measureValue) - Float.parseFloat(goalValue);
        } else {
            float difference = mainResult.getWeightValue() - goal;
            return Method.getFloat(difference);
        }
    }

    /**
     * Builds the signed difference shown to the user in the current unit; it returns an empty
     * string when neither a goal of at least 5.0 nor a compareResult is available.
     */
    public String getWeightCompareResultString() {
        HsUnit userSelectUnit = userController.getCurrentUserWeightUnit();
        String measureValue = "", goalValue = "";

        if (mainResult.getMeasureType() == 0 || mainResult.getMeasureType() == 2) {
            measureValue = HsTools.convertKgWeightForEqualScale("" + mainResult.getWeightValue(), userSelectUnit);
        } else {
            measureValue = HsTools.convertKgWeightToUserByUnit("" + mainResult.getWeightValue(), userSelectUnit);
        }

        float goal = getWeightGoal();
        // Unlike getWeightCompareResult, a goal of at least 5.0 takes precedence over
        // compareResult here, and smaller goals are ignored.
        if (goal >= 5.0) {
            goalValue = HsTools.convertKgWeightToUserByUnit("" + goal, userController.getCurrentUserWeightUnit());
        } else {
            if (compareResult != null) {
                if (compareResult.getMeasureType() == 0 || compareResult.getMeasureType() == 2) {
                    goalValue = HsTools.convertKgWeightForEqualScale("" + compareResult.getWeightValue(), userSelectUnit);
                } else {
                    goalValue = HsTools.convertKgWeightToUserByUnit("" + compareResult.getWeightValue(), userSelectUnit);
                }
            }
        }

        if (TextUtils.isEmpty(goalValue)) {
            return "";
        }
        LogUtils.e(this, "Goal:" + goal + ",main:" + measureValue + ",compare:" + goalValue);

        String compareString = "";
        switch (userSelectUnit) {
            case KG:
            case LB:
                // KG and LB subtract as BigDecimals and round half-up to one decimal; positive
                // results get an explicit plus, negatives keep their own minus, and zero gives
                // "0.0".
                float difference = new BigDecimal(measureValue).subtract(new BigDecimal(goalValue)).
                        setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                compareString = difference > 0 ? "+" + difference : "" + difference;
                break;
            case ST:
                // Stone values are expected as stones:pounds text, so each side is split on the
                // colon and the two parts are subtracted separately before being normalised with
                // 14 pounds per stone.
                String[] measureResultStrings = measureValue.split(":");
                String[] goalResultStrings = goalValue.split(":");

                int measureWeightST = Integer.parseInt(measureResultStrings[0]);
                int goalWeightST = Integer.parseInt(goalResultStrings[0]);

                float measureWeightLB = Float.parseFloat(measureResultStrings[1]);
                float goalWeightLB = Float.parseFloat(goalResultStrings[1]);

                int compareWeightST = measureWeightST - goalWeightST;
                float compareWeightLB = new BigDecimal("" + measureWeightLB).subtract((new BigDecimal("" + goalWeightLB))).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

                // sign prefix; a negative stone value already carries its own minus
                String sign = "+";
                // Borrows a stone when the signs disagree, e.g. 12:3.0 minus 11:10.0 gives 1 and
                // -7.0, which becomes +0:7.0.
                if (compareWeightST > 0 && compareWeightLB < 0) {
                    compareWeightST--;
                    compareWeightLB += 14;
                    sign = "+";
                } else if (compareWeightST < 0 && compareWeightLB > 0) {
                    compareWeightST++;
                    compareWeightLB -= 14;
                    compareWeightLB = -1 * compareWeightLB;
                    sign = "-";
                } else if (compareWeightST < 0 && compareWeightLB < 0) {
                    compareWeightLB = -1 * compareWeightLB;
                    sign = "";
                } else {
                    if (compareWeightST == 0 && compareWeightLB > 0) {
                        sign = "+";
                    } else if (compareWeightST == 0 && compareWeightLB < 0) {
                        sign = "-";
                        compareWeightLB = -1 * compareWeightLB;
                    } else if (compareWeightST <= 0) {
                        sign = "";
                    }
                }

                String theResult = sign + compareWeightST + ":"
                        + new BigDecimal("" + compareWeightLB).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                compareString = theResult;

                break;
        }
        return compareString;
    }

    public boolean comparePreResult() {
        // The difference is computed before the null check, so with no compareResult it is
        // measured against the goal but still returns false.
        float difference = getWeightCompareResult();
        if (compareResult == null) return false;

        LogUtils.i(TAG, "compare: " + compareResult.getWeightValue() + " - measure: " + mainResult.getWeightValue());

        // A change of more than 3.0 in absolute value, in the same units as
        // getWeightCompareResult, flags this result and stores it for deleteResult.
        if (Math.abs(difference) > 3.0F) {
            fakeResult = (TBHsOnlineResult) mainResult;
            return true;
        }

        return false;
    }

    public void deleteResult() {
        // Removes the row from the live table, then marks the matching upload record DELETE so the
        // upload table records the removal rather than dropping the row.
        liveResultDao.delete(fakeResult);
        LogUtils.i(TAG, "weight " + fakeResult.getWeightValue() + " change type: " + fakeResult.getChangeType());
        TBHsOnlineResultUp uploadObj = liveResultUpDao.getResultUp(fakeResult);
        uploadObj.setChangeType(ChangeType.DELETE);
        liveResultUpDao.insertOrUpdateByDataId(uploadObj);

        // Closes the range warning if it is still open, since the result it described is gone.
        if (mWarningDialog != null && mWarningDialog.isShowing()) {
            mWarningDialog.dismiss();
        }
    }

    /**
     * 1 - same
     * 0 - minus
     * 2 - plus
     */
    public int getMeterIndicatorState() {
        // Reads only the first character of the formatted difference, so both the KG/LB and the
        // stone formats map the same way; an empty string or an unsigned zero gives 1.
        String diffString = getWeightCompareResultString();
        if (diffString.startsWith("+")) {
            return 2;
        } else if (diffString.startsWith("-")) {
            return 0;
        }
        return 1;
    }

    public String getMeterDateString() {
        // Formats the measure timestamp with the shared date helper, passing format option 3.
        return PublicMethod.getDefaultDateTimerString(getContext(), PublicMethod.TS2String(mainResult.getMeasureTime()), 3);
    }

    public void updateNote(String note) {
        if (mainResult == null) return;

        // One timestamp stamps both the note time and the last-change time, so the two stay equal
        // after an edit.
        long Time = TimeUtil.getTS();
        mainResult.setNote(note);
        mainResult.setNoteTS(Time);
        mainResult.setLastChangeTime(Time);

        // The live row is updated first, then an upload row built from the same object is inserted
        // or updated by its data id.
        liveResultDao.update((TBHsOnlineResult) mainResult);
        liveResultUpDao.insertOrUpdateByDataId(HsTools.convertHsLiveResultToUpload((TBHsOnlineResult) mainResult));
    }

    public String getNote() {
        if (mainResult == null || TextUtils.isEmpty(mainResult.getNote()))
            return "";

        return mainResult.getNote();
    }

    public boolean isCurrentUserData() {
        if (mainResult == null) return false;

        // A result without an owner id never counts as the current user's; otherwise the id is
        // compared case-insensitively with the current user name.
        if (TextUtils.isEmpty(mainResult.getiHealthID())) {
            return false;
        } else {
            return mainResult.getiHealthID().equalsIgnoreCase(userController.getCurrentUserName());
        }
    }

    public HsResult getMainResult() {
        return mainResult;
    }

    /**
     * Compares the body water value with the previous result
     */
    public String getBodyWaterCompareResult() {
        // Both results need a positive water value; otherwise the subtitle is empty rather than a
        // comparison against zero.
        if (compareResult == null || compareResult.getWaterValue() <= 0) return "";
        if (mainResult == null || mainResult.getWaterValue() <= 0) return "";
        float difference = mainResult.getWaterValue() - compareResult.getWaterValue();
        // Uses exact float equality for the same-as-last-time text; any nonzero difference, e.g.
        // 55.2 against 54.0, is appended after the than-last text with a percent sign.
        if (difference == 0) {
            return getContext().getString(R.string.same_as_last_time);
        } else {
            return getContext().getString(R.string.than_last) + Method.getFloat(difference) + "%";
        }
    }

    /**
     * SHARE
     **/
    private String getShareContent(boolean isBodyAnalysisScale) {
        StringBuffer shareBuffer = new StringBuffer();
        shareBuffer.append(getContext().getString(R.string.Weight_share_title) + "\n");
        shareBuffer.append(getContext().getString(R.string.bpresults_Time) + ": " + getMeterDateString() + "\n");
        shareBuffer.append(getContext().getString(R.string.HSResult_WEIGHT) + ": " + getWeightString() + getUnitString() + "\n");
        shareBuffer.append(getContext().getString(R.string.BMI) + ": " + getBmi() + "\n");

        // Rebuilding the detail list here re-runs the height and age checks, so sharing can also
        // pop the warning dialog.
        List<ResultDetailsItem> items = isBodyAnalysisScale ? createBodyAnalysisList() : new ArrayList<ResultDetailsItem>();
        for (ResultDetailsItem item : items) {
            // Placeholder items are shared as zero plus their unit, e.g. a missing visceral-fat
            // level becomes "0 " because that unit is empty.
            shareBuffer.append(item.getTitle() + ": " + (item.getContent().equals("--") ? "0 " + item.getUnit() : item.getContent() + " " + item.getUnit()) + "\n");
        }

        // The text always ends with a blank gap, and the note line is inserted before it only when
        // a note exists.
        if (TextUtils.isEmpty(getNote())) {
            shareBuffer.append("\n\n");
        } else {
            shareBuffer.append(getContext().getString(R.string.bp_results_note) + ": " + getNote() + "\n");
            shareBuffer.append("\n\n");
        }

        return shareBuffer.toString();
    }

    /**
     * Writes one header row and one value row; the body-analysis columns are added to both rows
     * under the same flag, so the columns stay aligned.
     */
    private String getCsvContent(boolean isBodyAnalysisScale) {
        StringBuffer csvBuffer = new StringBuffer();
        csvBuffer.append(getContext().getString(R.string.bpresults_Time) + ", ");
        csvBuffer.append(getContext().getString(R.string.HSResult_WEIGHT) + ", ");
        csvBuffer.append(getContext().getString(R.string.BMI) + ", ");
        if (isBodyAnalysisScale) {
            csvBuffer.append(getContext().getString(R.string.HSResult_bodywater) + ", ");
            csvBuffer.append(getContext().getString(R.string.HSResult_bodybone) + ", ");
            csvBuffer.append(getContext().getString(R.string.HSResult_bodyfat) + ", ");
            csvBuffer.append(getContext().getString(R.string.HSResult_bodydci) + ", ");
            csvBuffer.append(getContext().getString(R.string.HSResult_bodymuscle) + ", ");
            csvBuffer.append(getContext().getString(R.string.weight_hs5_vfr) + ", ");
        }
        csvBuffer.append(getContext().getString(R.string.bp_results_note) + ", \n");

        // Measure time is multiplied by 1000 before building a Date, so it is held in seconds.
        csvBuffer.append(TimeUtil.formatDate(new Date(mainResult.getMeasureTime() * 1000)) + ", ");
        csvBuffer.append(HsTools.convertKgWeightToUserByUnit("" + mainResult.getWeightValue(), userController.getCurrentUserWeightUnit()) + getUnitString() + ", ");
        csvBuffer.append(Method.getFloat(mainResult.getBMI()) + ", ");
        if (isBodyAnalysisScale) {
            // Water and fat are cast to int, which truncates, e.g. 55.8 is written as 55%, unlike
            // the one-decimal values on screen.
            csvBuffer.append((int) mainResult.getWaterValue() + "%, ");
            csvBuffer.append(HsTools.convertKgWeightToUserByUnit("" + mainResult.getBoneValue(), userController.getCurrentUserWeightUnit()) + getUnitString() + ", ");
            csvBuffer.append((int) mainResult.getFatValue() + "%, ");
            csvBuffer.append(mainResult.getDCI() + "Kcal, ");
            csvBuffer.append(HsTools.convertKgWeightToUserByUnit("" + mainResult.getMuscleValue(), userController.getCurrentUserWeightUnit()) + getUnitString() + ", ");
            csvBuffer.append(mainResult.getVisceraFatLevel() + ", ");
        }

        csvBuffer.append(mainResult.getNote() + ", \n");
        return csvBuffer.toString();
    }

    /**
     * Builds the share payload in order: text, a saved screenshot, an uploaded link for two
     * platform types only, a CSV attachment, then the user's share addresses.
     */
    public ShareData createShareData(ShareType platformType, Bitmap bmp) {
        ShareData shareData = new ShareData();
        shareData.setTitle(getContext().getString(R.string.Weight_share_title));
        shareData.setText(getShareContent(isBodyAnalysisScale()));
        String shareImagePath = BitmapUtil.saveBitmap(getContext(), bmp, "/iHealth/HS_Screen_");
        shareData.setImage(new ContentItem(shareImagePath));

        // For these two platform types the text and the image string are uploaded through the
        // cloud helper, and the value it returns becomes the share link.
        if (platformType == ShareType.TECENT_QQ || platformType == ShareType.TECENT_QZONE) {
            ArrayList<String> imagePath = new ArrayList<>();
            imagePath.add(ShareTools.convertImageToString(shareImagePath));
            shareData.setLink(new LinkItem(mCommCloudBPV5.uploadShareTextImage(shareData.getText(), imagePath)));
        }
        // The CSV always uses the same body-analysis flag as the share text, so the file and the
        // message list the same metrics.
        String shareCsvPath = FileUtil.saveCsv(getContext(), getCsvContent(isBodyAnalysisScale()), "/iHealth/HS_");
        shareData.setFile(new FileItem(shareCsvPath));

        String emails[] = userController.getUserShareEmailArray();
        // Each stored share address is added as its own item; a null or empty array adds none.
        if (emails != null && emails.length > 0) {
            for (String email : emails) {
                shareData.addEmail(new ImageItem(email));
            }
        }

        return shareData;
    }

    /**
     * Pop warning dialog
     *
     * @param content
     */
    private void warningDialog(String content) {
        // Only one warning dialog is kept: any open one is dismissed before the new one replaces
        // the field.
        if (mWarningDialog != null && mWarningDialog.isShowing()) {
            mWarningDialog.dismiss();
        }

        // The OK button only dismisses the dialog and changes no result data.
        mWarningDialog = new CustomDialog(mContext);
        mWarningDialog
                .setDescription(content)
                .setPositiveButton(mContext.getString(R.string.ok),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                mWarningDialog.dismiss();
                            }
                        }).show();
    }
}
