/*
 * Builds the line-chart data for body-scale trends (weight, BMI, fat, water, muscle, bone) for the
 * current user over a chosen period. getTrendDataPack asks the base class for time windows, turns
 * them into axis labels with buildDateText and into per-type value lists with getPeriodData, then
 * hands each requested type to a builder that picks chart bounds and maps values to 0..1 heights
 * through getTrendNodeList and getYRelativeValue. Value lists and label lists are both built from
 * the window list in reverse, so index i in each refers to the same window. A zero value marks a
 * window with no reading. init must have run before any query method, since it creates the DAOs
 * and user controller they share.
 */
package com.ellelor.trends.hs.controller;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.util.Pair;

import androidx.core.content.ContextCompat;

import com.ellelor.db.ormlite.ormbean.hs.TBHsOnlineResult;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.GoalWeightPlanDao;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.HsLiveResultDao;
import com.ellelor.main.controller.UserController;
import com.ellelor.test.hs.em.HsUnit;
import com.ellelor.test.hs.utils.HsTools;
import com.ellelor.trends.hs.common.TrendDataController;
import com.ellelor.trends.hs.common.TrendPeriod;
import com.ellelor.trends.hs.model.LineTrendDataPack;
import com.ellelor.trends.hs.model.TrendNode;
import com.ellelor.utils.ListUtils;
import com.ellelor.utils.TimeUtil;
import com.evbetec.kit.core.NumberUtils;
import com.j256.ormlite.dao.GenericRawResults;

import prireVel.V2.R;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class HsTrendDataController extends TrendDataController{
    /**
     * Keys for the requested trend types and for the value map returned by getPeriodData;
     * getTrendDataPack matches them as substrings of the joined request array.
     */
    public static final String TREND_TYPE_WEIGHT = "trend_type_weight";
    public static final String TREND_TYPE_BMI = "trend_type_bmi";
    public static final String TREND_TYPE_FAT = "trend_type_fat";
    public static final String TREND_TYPE_WATER = "trend_type_water";
    public static final String TREND_TYPE_MUSCLE = "trend_type_muscle";
    public static final String TREND_TYPE_BONE = "trend_type_bone";

    private HsLiveResultDao hsUserDataDao;

    private UserController userController;
    private DecimalFormat dfUtils = new DecimalFormat("0.0");
    private GoalWeightPlanDao goalWeightPlanDao;

    /**
     * Upper limit on how many recent measurements the recent view shows; getRecentPeriodTimePair
     * and getPeriodData both pass it, so their lists come from the same query.
     */
    private int recentPeriodPairMaxCount = 7;

    public HsTrendDataController(Context context) {
        super(context);
    }

    /**
     * Creates the measurement DAO, user controller and goal DAO that every other method uses;
     * nothing here is loaded lazily.
     */
    @Override
    protected void init() {
        super.init();
        hsUserDataDao = new HsLiveResultDao();
        userController = new UserController(getContext());
        goalWeightPlanDao = new GoalWeightPlanDao();
    }

    /**
     * Returns an empty list when no types, no period or no logged-in user is given; otherwise one
     * pack per requested type, always in the fixed order weight, BMI, fat, water, muscle, bone,
     * whatever order the request used.
     */
    @Override
    public List<LineTrendDataPack> getTrendDataPack(String[] trendTypes, TrendPeriod trendPeriod) {
        String username = userController.getCurrentUserName();

        if (trendTypes == null || trendTypes.length == 0 || trendPeriod == null ||
                username == null) {
            return new ArrayList<>(0);
        }

        //获取时间区间
        List<Pair<Long, Long>> periodTimePair = getPeriodTimePair(trendPeriod, username);
        List<Pair<String, String>> pairDateList = buildDateText(trendPeriod, periodTimePair);
        //获取相应数据
        HashMap<String, List<Float>> map = getPeriodData(trendTypes, trendPeriod,
                username, convertTimePairToDasebaseTime(periodTimePair));

        // The check is a substring test on text such as "[trend_type_bmi, trend_type_fat]", so a
        // type listed twice still yields one pack.
        String strTypes = Arrays.toString(trendTypes);
        List<LineTrendDataPack> result = new ArrayList<>(trendTypes.length);
        //开始构造趋势图的数据
        if (strTypes.contains(TREND_TYPE_WEIGHT)) {
            // Only the weight builder also gets the database-time windows, because it queries its
            // axis bounds directly from the table instead of from the value list.
            LineTrendDataPack weightPack = getWeightTrendDataPack(trendPeriod, map.get
                    (TREND_TYPE_WEIGHT), pairDateList, convertTimePairToDasebaseTime(periodTimePair));
            result.add(weightPack);
        }
        if (strTypes.contains(TREND_TYPE_BMI)) {
            LineTrendDataPack bmiPack = getBmiTrendDataPack(trendPeriod, map.get
                    (TREND_TYPE_BMI), pairDateList);
            result.add(bmiPack);
        }
        if (strTypes.contains(TREND_TYPE_FAT)) {
            LineTrendDataPack fatPack = getFatTrendDataPack(trendPeriod, map.get
                    (TREND_TYPE_FAT), pairDateList);
            result.add(fatPack);
        }
        if (strTypes.contains(TREND_TYPE_WATER)) {
            LineTrendDataPack waterPack = getWaterTrendDataPack(trendPeriod, map.get
                    (TREND_TYPE_WATER), pairDateList);
            result.add(waterPack);
        }
        if (strTypes.contains(TREND_TYPE_MUSCLE)) {
            LineTrendDataPack musclePack = getMuscleTrendDataPack(trendPeriod, map.get
                    (TREND_TYPE_MUSCLE), pairDateList);
            result.add(musclePack);
        }
        if (strTypes.contains(TREND_TYPE_BONE)) {
            LineTrendDataPack bonePack = getBoneTrendDataPack(trendPeriod, map.get
                    (TREND_TYPE_BONE), pairDateList);
            result.add(bonePack);
        }

        return result;
    }

    /**
     * Weight bounds are kept in kg between 5 and 255, widened to include the goal weight, and
     * converted to the user's unit only for the limit labels.
     */
    private LineTrendDataPack getWeightTrendDataPack(TrendPeriod period, List<Float> weightList,
                                                     List<Pair<String, String>> datePairList,
                                                     List<Pair<Long, Long>> timePairList) {
        HsUnit unit = userController.getCurrentUserWeightUnit();
        LineTrendDataPack dataPack = new LineTrendDataPack();
        dataPack.setTrendType(period.ordinal());
        dataPack.setMainTitle(getContext().getString(R.string.input_hs_weight));
        dataPack.setLineColor(ContextCompat.getColor(getContext(), R.color.m_hsColor2));
        dataPack.setBackgroundText(getTip(period));
        dataPack.setUnitString(unit.toString());

        // Sorts a copy because weightList must stay in window order for getTrendNodeList below.
        List<Float> tmpWeightList = new ArrayList<>(weightList);

        float weightGoal = getWeightGoal();

        float upperValue = 255;
        float downValue = 5;

        Collections.sort(tmpWeightList);
        // In the recent view the bounds come from the shown readings, but only with two or more
        // readings; one reading leaves the 5..255 defaults.
        if (period == TrendPeriod.TREND_RECENT) {
            if (tmpWeightList.size() > 1) {
                downValue = tmpWeightList.get(0);
                upperValue = tmpWeightList.get(tmpWeightList.size() - 1);
            }
        } else {
            // Other periods ask the database for the real max and min over the whole span, so the
            // axis reflects valid readings, not the zero-padded window averages.
            float[] halfRes = getWeightMaxMinValue(timePairList);
            upperValue = halfRes[0];
            downValue = halfRes[1];
        }

        // An upper bound of 0 means the query found no valid row or failed, so the full 5..255
        // range is used.
        if (upperValue == 0) {
            downValue = 5;
            upperValue = 255;
        }

        // The goal must fit on the axis: readings 60..80 with a goal of 55 give bounds 55..80, and
        // the goal line then sits at height 0.
        if (weightGoal > upperValue) {
            upperValue = weightGoal;
        }

        // A goal below 5 is treated as not set and does not move the lower bound.
        if (weightGoal < downValue && weightGoal >= 5) {
            downValue = weightGoal;
        }

        if (upperValue > 255) {
            upperValue = 255;
        }

        if (downValue < 5) {
            downValue = 5;
        }

        // An upper bound still under 5 at this point falls back to 255.
        if (upperValue < 5) {
            upperValue = 255;
        }

        // When every reading is the same, e.g. 70 and 70, the lower bound drops to 5 so
        // getYRelativeValue divides by a nonzero range of 5..70.
        if (upperValue == downValue) {
            downValue = 5;
        }

        //目标体重不小于5时，才需要显示目标线
        if (weightGoal >= 5) {
            // The guide line height uses the same bounds as the nodes, so the goal and the
            // readings share one scale.
            dataPack.setGuideLineRelativeY(getYRelativeValue(weightGoal, downValue, upperValue));
        }
        dataPack.setUpLimitString(HsTools.convertKgWeightToUserByUnit(upperValue + "", unit));
        dataPack.setDownLimitString(HsTools.convertKgWeightToUserByUnit(downValue + "", unit));
        dataPack.setNodeList(getTrendNodeList(weightList, datePairList, downValue, upperValue));
        return dataPack;
    }

    /**
     * Returns {max, min} of valid weights in the whole span; both stay 0 when no row matches or a
     * query fails.
     */
    private float[] getWeightMaxMinValue(List<Pair<Long, Long>> timePairList) {
        float[] result = new float[2];
        StringBuilder builderMax = new StringBuilder();
        StringBuilder builderMin = new StringBuilder();

        long startTime = 0;
        long endTime = 0;

        // The end comes from the first window and the start from the last, so the span covers
        // every window when the list runs from newest to oldest; an empty list leaves both at 0
        // and the query matches nothing.
        for (int i = 0; i < timePairList.size(); i++) {
            if (i == 0) {
                endTime = timePairList.get(i).second;
            }
            if (i == timePairList.size() - 1) {
                startTime = timePairList.get(i).first;
            }
        }

        String userName = userController.getCurrentUserName();
        // ifnull turns an empty match into "0"; rows with ChangeType 2 and weights outside 5..255
        // are left out, and both time bounds are exclusive.
        builderMax.append("select ifnull(max(WeightValue),0) from TB_WEIGHTONLINERESULT where " +
                "iHealthID = ? and ChangeType <> 2 and WeightValue "
                +
                ">= 5 and WeightValue <= 255 and MeasureTime > " + startTime + " and MeasureTime " +
                "< " + endTime);

        builderMin.append("select ifnull(min(WeightValue),0) from TB_WEIGHTONLINERESULT where " +
                "iHealthID = ? and ChangeType <> 2 and WeightValue "
                +
                ">= 5 and WeightValue <= 255 and MeasureTime > " + startTime + " and MeasureTime " +
                "< " + endTime);
        HsLiveResultDao dao = HsLiveResultDao.getDefault();

        // The user name is bound as a query argument, while the two times are written into the SQL
        // text.
        try {
            GenericRawResults<String[]> genericRawResults = dao.getDao().queryRaw(builderMax
                    .toString(), userName);
            result[0] = Float.valueOf(genericRawResults.getResults().get(0)[0]);

            GenericRawResults<String[]> genericRawResults2 = dao.getDao().queryRaw(builderMin
                    .toString(), userName);
            result[1] = Float.valueOf(genericRawResults2.getResults().get(0)[0]);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * BMI bounds come from the list through getCommonValueMaxMinData, with 0..45 used when the
     * list is empty or holds only zeros.
     */
    private LineTrendDataPack getBmiTrendDataPack(TrendPeriod period, List<Float> bmiList,
                                                  List<Pair<String, String>> datePairList) {
        LineTrendDataPack dataPack = new LineTrendDataPack();
        dataPack.setTrendType(period.ordinal());
        dataPack.setMainTitle(getContext().getString(R.string.HSResult_BMI));
        dataPack.setLineColor(Color.parseColor("#8c6efb"));
        dataPack.setBackgroundText(getTip(period));
        float upperLimit = 45;
        float downLimit = 0;

        if (ListUtils.isAvailableList(bmiList)) {
            float[] res = getCommonValueMaxMinData(bmiList);
            upperLimit = res[0];
            downLimit = res[1];
        }
        if (upperLimit == 0 && downLimit == 0) {
            upperLimit = 45;
            downLimit = 0;
        }
        // Only the upper bound is rounded half up to one decimal, e.g. 23.46 becomes 23.5, so the
        // label matches the value used for scaling.
        upperLimit = new BigDecimal(upperLimit).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

        dataPack.setUpLimitString(upperLimit + "");
        dataPack.setDownLimitString(downLimit + "");
        dataPack.setNodeList(getTrendNodeList(bmiList, datePairList, downLimit, upperLimit));
        return dataPack;
    }

    /**
     * Fat percentage uses 0..100 when no data is present; both limit labels are formatted with one
     * decimal.
     */
    private LineTrendDataPack getFatTrendDataPack(TrendPeriod period, List<Float> fatList,
                                                  List<Pair<String, String>> datePairList) {
        float upperLimit = 100;
        float downLimit = 0;
        if (ListUtils.isAvailableList(fatList)) {
            float[] res = getCommonValueMaxMinData(fatList);
            upperLimit = res[0];
            downLimit = res[1];
        }

        if (upperLimit == 0 && downLimit == 0) {
            upperLimit = 100;
            downLimit = 0;
        }

        LineTrendDataPack dataPack = new LineTrendDataPack();
        dataPack.setTrendType(period.ordinal());
        dataPack.setMainTitle(getContext().getString(R.string.HSResult_bodyfat));
        dataPack.setLineColor(Color.parseColor("#fccd36"));
        dataPack.setUnitString("%");
        dataPack.setUpLimitString(dfUtils.format(upperLimit));
        dataPack.setDownLimitString(dfUtils.format(downLimit));
        dataPack.setBackgroundText(getTip(period));
        dataPack.setNodeList(getTrendNodeList(fatList, datePairList, downLimit, upperLimit));
        return dataPack;
    }

    /**
     * Same bound logic as fat; the lower label is the fixed text "0" while the nodes are scaled
     * with downLimit.
     */
    private LineTrendDataPack getWaterTrendDataPack(TrendPeriod period, List<Float> waterList,
                                                    List<Pair<String, String>> datePairList) {
        float upperLimit = 100;
        float downLimit = 0;
        if (ListUtils.isAvailableList(waterList)) {
            float[] res = getCommonValueMaxMinData(waterList);
            upperLimit = res[0];
            downLimit = res[1];
        }

        if (upperLimit == 0 && downLimit == 0) {
            upperLimit = 100;
            downLimit = 0;
        }

        LineTrendDataPack dataPack = new LineTrendDataPack();
        dataPack.setTrendType(period.ordinal());
        dataPack.setMainTitle(getContext().getString(R.string.HSResult_bodywater));
        dataPack.setLineColor(Color.parseColor("#84a7e1"));
        dataPack.setUpLimitString(dfUtils.format(upperLimit));
        dataPack.setDownLimitString("0");
        dataPack.setUnitString("%");
        dataPack.setBackgroundText(getTip(period));
        dataPack.setNodeList(getTrendNodeList(waterList, datePairList, downLimit, upperLimit));
        return dataPack;
    }

    /**
     * Muscle mass is handled like weight for units, with 5..255 kg as the empty default and limit
     * labels converted to the user's unit.
     */
    private LineTrendDataPack getMuscleTrendDataPack(TrendPeriod period, List<Float> muscleList,
                                                     List<Pair<String, String>> datePairList) {
        HsUnit unit = userController.getCurrentUserWeightUnit();
        LineTrendDataPack dataPack = new LineTrendDataPack();
        dataPack.setTrendType(period.ordinal());
        dataPack.setMainTitle(getContext().getString(R.string.input_hs_musclemass));
        dataPack.setLineColor(Color.parseColor("#f99f41"));
        dataPack.setUnitString(unit.toString());
        dataPack.setBackgroundText(getTip(period));

        float upperLimit = 255;
        float downLimit = 5;

        // With data present the lower bound comes from getCommonValueMaxMinData, which is at most
        // 0, so the 5 default applies only without data.
        if (ListUtils.isAvailableList(muscleList)) {
            float[] res = getCommonValueMaxMinData(muscleList);
            upperLimit = res[0];
            downLimit = res[1];
        }

        if (upperLimit == 0 && downLimit == 0) {
            upperLimit = 255;
            downLimit = 5;
        }

        dataPack.setUpLimitString(HsTools.convertKgWeightToUserByUnit(upperLimit + "", unit));
        dataPack.setDownLimitString(HsTools.convertKgWeightToUserByUnit(downLimit + "", unit));
        dataPack.setNodeList(getTrendNodeList(muscleList, datePairList, downLimit, upperLimit));
        return dataPack;
    }

    /**
     * Bone mass uses 1..5 kg when there is no data, with the same unit conversion of its labels as
     * muscle.
     */
    private LineTrendDataPack getBoneTrendDataPack(TrendPeriod period, List<Float> muscleList,
                                                   List<Pair<String, String>> datePairList) {
        HsUnit unit = userController.getCurrentUserWeightUnit();
        LineTrendDataPack dataPack = new LineTrendDataPack();
        dataPack.setTrendType(period.ordinal());
        dataPack.setMainTitle(getContext().getString(R.string.input_hs_bone_mass));
        dataPack.setLineColor(Color.parseColor("#cfa972"));
        dataPack.setUnitString(unit.toString());
        dataPack.setBackgroundText(getTip(period));

        float upperLimit = 5;
        float downLimit = 1;

        if (ListUtils.isAvailableList(muscleList)) {
            float[] res = getCommonValueMaxMinData(muscleList);
            upperLimit = res[0];
            downLimit = res[1];
        }

        if (upperLimit == 0 && downLimit == 0) {
            upperLimit = 5;
            downLimit = 1;
        }

        dataPack.setUpLimitString(HsTools.convertKgWeightToUserByUnit(upperLimit + "", unit));
        dataPack.setDownLimitString(HsTools.convertKgWeightToUserByUnit(downLimit + "", unit));
        dataPack.setNodeList(getTrendNodeList(muscleList, datePairList, downLimit, upperLimit));
        return dataPack;
    }

    /**
     * Returns {max, min} of the list, both seeded with 0: for [22.1, 0, 23.4] it yields {23.4, 0},
     * and for non-negative input the minimum is always 0.
     */
    private float[] getCommonValueMaxMinData(List<Float> bmiList) {
        float[] res = new float[2];
        res[0] = 0;
        res[1] = 0;
        for (int i = 0; i < bmiList.size(); i++) {
            if (res[0] <= bmiList.get(i)) {
                res[0] = bmiList.get(i);
            }
            if (res[1] >= bmiList.get(i)) {
                res[1] = bmiList.get(i);
            }
        }

        return res;
    }

    /**
     * Builds one node per value, pairing value i with label i, so datePairList must be at least as
     * long as the value list.
     */
    public List<TrendNode> getTrendNodeList(List<Float> weightList, List<Pair<String, String>>
            datePairList, float downLimit, float upperLimit) {
        List<TrendNode> nodeList = new ArrayList<>(weightList.size());

        float relativeY;
        for (int i = 0; i < weightList.size(); i++) {
            relativeY = getYRelativeValue(weightList.get(i), downLimit, upperLimit);
            // A zero value means no reading in that window and becomes -1, which sits outside the
            // 0..1 range used for real points.
            if (weightList.get(i) == 0) {
                relativeY = -1;
            }
            TrendNode trendNode = new TrendNode(relativeY, datePairList.get(i).first, datePairList
                    .get(i).second);
            nodeList.add(trendNode);
        }
        return nodeList;
    }

    /**
     * Each of the latest 7 measurements taken before this time tomorrow becomes a window of its
     * time in milliseconds plus or minus 1 ms, so each window holds that one reading.
     */
    @Override
    protected List<Pair<Long, Long>> getRecentPeriodTimePair(TrendPeriod trendPeriod, String
            username) {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The DAO takes the cutoff in seconds, hence the division of the millisecond time by 1000.
        List<TBHsOnlineResult> dataList = hsUserDataDao.getLatestByCount(0, recentPeriodPairMaxCount, username, tomorrow
                .getTimeInMillis() / 1000);
        List<Pair<Long, Long>> progressPairList = new ArrayList<>(dataList.size());
        for (TBHsOnlineResult item : dataList) {
            progressPairList.add(new Pair(item.getMeasureTime() * 1000L - 1, item
                    .getMeasureTime() * 1000L + 1));
        }
        return progressPairList;
    }

    /**
     * Returns one list per requested type; types not requested have no key, which the null checks
     * below rely on to skip them.
     */
    public HashMap<String, List<Float>> getPeriodData(String[] trendTypes, TrendPeriod trendPeriod,
                                                      String username, List<Pair<Long, Long>>
                                                              pairList) {
        HashMap<String, List<Float>> dataMap = new HashMap<>(trendTypes.length);
        for (String type : trendTypes) {
            dataMap.put(type, new ArrayList<Float>());
        }
        // The recent view reads the same latest-7 query as getRecentPeriodTimePair instead of
        // using pairList, so both list lengths match as long as no reading is added between the
        // two calls.
        if (trendPeriod == TrendPeriod.TREND_RECENT) {
            Calendar tomorrow = Calendar.getInstance();
            tomorrow.add(Calendar.DAY_OF_MONTH, 1);
            List<TBHsOnlineResult> listHsResultLiveInfo = hsUserDataDao.getLatestByCount(0,
                    recentPeriodPairMaxCount, username, tomorrow
                    .getTimeInMillis() / 1000);
            if (listHsResultLiveInfo == null || listHsResultLiveInfo.size() == 0) {
                return dataMap;
            }
            // Walks the records backwards, the same direction buildDateText walks the windows, so
            // value i lines up with label i.
            for (int i = listHsResultLiveInfo.size() - 1; i >= 0; i--) {
                TBHsOnlineResult hsResultLiveInfo = listHsResultLiveInfo.get(i);
                if (dataMap.get(TREND_TYPE_WEIGHT) != null) {
                    final float weight;
                    // Readings with measure type 0 or 2 go through the equal-scale conversion,
                    // others through the plain unit conversion; both start from kg.
                    if (hsResultLiveInfo.getMeasureType() == 0 || hsResultLiveInfo
                            .getMeasureType() == 2)
                        weight = Float.parseFloat(HsTools.convertKgWeightForEqualScale
                                (hsResultLiveInfo.getWeightValue() + "", HsUnit.KG));
                    else
                        weight = Float.parseFloat(HsTools.convertKgWeightToUserByUnit
                                (hsResultLiveInfo.getWeightValue() + "", HsUnit.KG));
                    dataMap.get(TREND_TYPE_WEIGHT).add(weight);
                }
                if (dataMap.get(TREND_TYPE_BMI) != null) {
                    dataMap.get(TREND_TYPE_BMI).add(hsResultLiveInfo.getBMI());
                }
                if (dataMap.get(TREND_TYPE_FAT) != null) {
                    dataMap.get(TREND_TYPE_FAT).add(hsResultLiveInfo.getFatValue());
                }
                if (dataMap.get(TREND_TYPE_WATER) != null) {
                    dataMap.get(TREND_TYPE_WATER).add(hsResultLiveInfo.getWaterValue());
                }
                if (dataMap.get(TREND_TYPE_MUSCLE) != null) {
                    dataMap.get(TREND_TYPE_MUSCLE).add(hsResultLiveInfo.getMuscleValue());
                }
                if (dataMap.get(TREND_TYPE_BONE) != null) {
                    dataMap.get(TREND_TYPE_BONE).add(hsResultLiveInfo.getBoneValue());
                }
            }
        } else {
            // Each result row holds the window position in column 0 and weight, BMI, fat, water,
            // muscle and bone in columns 1 to 6.
            GenericRawResults<String[]> genericRawResults = hsUserDataDao.getDataInfoByTimePair
                    (pairList, username);
            List<String[]> resultList = new ArrayList<>();
            if (genericRawResults != null) {
                try {
                    // On an SQLException the row list stays empty, so every window keeps the 0
                    // filled in below and shows as missing.
                    resultList = genericRawResults.getResults();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            // Pre-fills one 0 per window for each type so that rows can be written with set at
            // their window index and windows without rows stay 0.
            for (int i = pairList.size() - 1; i >= 0; i--) {
                if (dataMap.get(TREND_TYPE_WEIGHT) != null) {
                    dataMap.get(TREND_TYPE_WEIGHT).add(0f);
                }
                if (dataMap.get(TREND_TYPE_BMI) != null) {
                    dataMap.get(TREND_TYPE_BMI).add(0f);
                }
                if (dataMap.get(TREND_TYPE_FAT) != null) {
                    dataMap.get(TREND_TYPE_FAT).add(0f);
                }
                if (dataMap.get(TREND_TYPE_WATER) != null) {
                    dataMap.get(TREND_TYPE_WATER).add(0f);
                }
                if (dataMap.get(TREND_TYPE_MUSCLE) != null) {
                    dataMap.get(TREND_TYPE_MUSCLE).add(0f);
                }
                if (dataMap.get(TREND_TYPE_BONE) != null) {
                    dataMap.get(TREND_TYPE_BONE).add(0f);
                }

            }

            for (int i = 0; i < resultList.size(); i++) {
                int position = NumberUtils.parseIntOr(resultList.get(i)[0], 0);
                // Position is reversed to match the reversed label order: with 7 windows, position
                // 0 goes to index 6 and position 6 to index 0; an unparseable position counts as
                // 0.
                int index = pairList.size() - 1 - position;
                if (dataMap.get(TREND_TYPE_WEIGHT) != null) {
                    dataMap.get(TREND_TYPE_WEIGHT).set(index, NumberUtils.parseFloatOr
                            (resultList.get(i)[1], 0f));
                }
                if (dataMap.get(TREND_TYPE_BMI) != null) {
                    dataMap.get(TREND_TYPE_BMI).set(index, NumberUtils.parseFloatOr
                            (resultList.get(i)[2], 0f));
                }
                if (dataMap.get(TREND_TYPE_FAT) != null) {
                    dataMap.get(TREND_TYPE_FAT).set(index, NumberUtils.parseFloatOr(resultList
                            .get(i)[3], 0f));
                }
                if (dataMap.get(TREND_TYPE_WATER) != null) {
                    dataMap.get(TREND_TYPE_WATER).set(index, NumberUtils.parseFloatOr(resultList
                            .get(i)[4], 0f));
                }
                if (dataMap.get(TREND_TYPE_MUSCLE) != null) {
                    dataMap.get(TREND_TYPE_MUSCLE).set(index, NumberUtils.parseFloatOr(resultList
                            .get(i)[5], 0f));
                }
                if (dataMap.get(TREND_TYPE_BONE) != null) {
                    dataMap.get(TREND_TYPE_BONE).set(index, NumberUtils.parseFloatOr
                            (resultList.get(i)[6], 0f));
                }

            }

            // The raw results are closed only after every row has been copied out.
            try {
                if (genericRawResults != null) {
                    genericRawResults.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return dataMap;
    }

    /**
     * 根据时间区间生成时间小标题
     */
    private List<Pair<String, String>> buildDateText(TrendPeriod trendPeriod,
                                                     List<Pair<Long, Long>> pairList) {
        // Builds one (main, secondary) label pair per window, walking the windows from last to
        // first, and labels each from its end time in milliseconds.
        List<Pair<String, String>> dateTextList = new ArrayList<>(pairList.size());
        // Holds the previous label's date so the recent view can tell when the day changes.
        Calendar lastDate = null;
        String startString = "";
        String endString = "";
        // Short month names come from the default locale.
        String[] monthNameArray = DateFormatSymbols.getInstance().getShortMonths();
        for (int i = pairList.size() - 1; i >= 0; i--) {
            Pair<Long, Long> startEndTimePair = pairList.get(i);
            Calendar endDate;
            if (lastDate == null) {
                endDate = Calendar.getInstance();
            } else {
                // Cloning the previous calendar keeps the same time zone and settings; only its
                // time is replaced next.
                endDate = (Calendar) lastDate.clone();
            }
            endDate.setTimeInMillis(startEndTimePair.second);
            switch (trendPeriod) {
                case TREND_RECENT:
                    // The recent view shows the clock time, in 24-hour or am/pm form following the
                    // device setting.
                    startString = TimeUtil.formatDate(endDate.getTime(),
                            DateFormat.is24HourFormat(getContext()) ? "HH:mm" : "aa h:mm");
                    endString = "";
                    // The date is added only for the first label and whenever month or day differs
                    // from the previous one, so two readings on the same day give an empty
                    // secondary text on the second.
                    if (lastDate == null || lastDate.get(Calendar.MONTH) != endDate.get(Calendar
                            .MONTH) || lastDate.get(Calendar.DAY_OF_MONTH) != endDate.get
                            (Calendar.DAY_OF_MONTH)) {
                        endString = monthNameArray[endDate.get(Calendar.MONTH)] + endDate.get
                                (Calendar.DAY_OF_MONTH);
                    }
                    break;
                case TREND_WEEK:
                case TREND_MONTH:
                    // Week and month windows show month and day, e.g. a short month name followed
                    // by 14, with no secondary text.
                    startString = monthNameArray[endDate.get(Calendar.MONTH)] + endDate.get
                            (Calendar.DAY_OF_MONTH);
                    endString = null;
                    break;
                case TREND_YEAR:
                    // Year windows show the month name with the four-digit year as secondary text.
                    startString = monthNameArray[endDate.get(Calendar.MONTH)];
                    endString = endDate.get(Calendar.YEAR) + "";
                    break;
                default:
                    startString = null;
                    endString = null;
                    break;
            }

            // Storing endDate as lastDate lets the next iteration compare days and reuse its
            // calendar.
            dateTextList.add(new Pair<>(startString, endString));
            lastDate = endDate;
        }
        return dateTextList;
    }

    /**
     * Returns the goal weight in force now, looked up by user and the current time in seconds;
     * getWeightTrendDataPack treats any value below 5 as no goal.
     */
    private float getWeightGoal() {
        String uid = userController.getCurrentUserName();

        return goalWeightPlanDao.selectLatestWeightGoal(uid,
                System.currentTimeMillis() / 1000);

    }

    /**
     * Maps a value to its height between the bounds, clamped to 0..1: 70 with bounds 50..90 gives
     * 0.5, and 95 gives 1.
     */
    private float getYRelativeValue(float value, float minValue, float maxValue) {
        float res = (value - minValue) / (maxValue - minValue);
        if (res > 1) {
            res = 1;
        }
        if (res < 0) {
            res = 0;
        }
        return res;
    }
}
