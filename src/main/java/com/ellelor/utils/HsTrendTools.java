/*
 * Turns one user's stored scale measurements into chart data for a recent, weekly, monthly or
 * yearly trend. getHSTrendsDate loads a period's records through HsLiveResultDao. dealWithForDay
 * then groups that list into a fixed number of index-keyed TrendItem buckets, averages each body
 * metric per bucket, and writes the extremes for the whole period into the last bucket.
 * getAllDataRang instead keeps one bucket per record, and dealWithForAverage reduces a list to a
 * mean weight. In both bucketing methods a value of 0 in a TrendItem means that nothing has been
 * recorded yet.
 */
package com.ellelor.utils;

import android.content.Context;

import com.ellelor.db.ormlite.ormbean.hs.TBHsOnlineResult;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.HsLiveResultDao;
import com.ellelor.log.LogUtils;
import com.ellelor.trends.hs.common.TrendPeriod;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class HsTrendTools {
    /**
     * Log tag for the message printed once the final bucket receives the period extremes.
     */
    private static final String TAG = "HSTrendsToolsV2";

    /**
     * 根据不同的周期，获取趋势数据
     *
     * @param uId 用户ID
     * @param period 周期参数
     * @return 趋势数据
     */
    public static List<TBHsOnlineResult> getHSTrendsDate(String uId, TrendPeriod period) {
        // Stays an empty list when the period matches no case, so callers still get a non-null
        // list.
        List<TBHsOnlineResult> allDataRecode = new ArrayList<TBHsOnlineResult>();

        // endCal keeps the current instant and is the upper bound of every range. currentCal is
        // cut back to today's midnight, so the lower bound of the week, month and year ranges
        // falls on a day boundary.
        Calendar endCal = Calendar.getInstance();
        Calendar currentCal = Calendar.getInstance(); // 获取系统当前时间
        currentCal.set(Calendar.HOUR_OF_DAY, 0);
        currentCal.set(Calendar.MINUTE, 0);
        currentCal.set(Calendar.SECOND, 0);

        HsLiveResultDao hsLiveResultDao = new HsLiveResultDao();
        switch (period) {
            case TREND_RECENT:
                // 保留最近的7条记录，
                endCal.add(Calendar.DATE, 1);
                allDataRecode =
                        hsLiveResultDao.getLatestByCount(0, 7, uId, endCal.getTimeInMillis() / 1000);
                // dealWithForDay puts recent records into buckets by list position and copies the
                // weight of the last element into weight_last, so the order after this reversal
                // decides which record lands where.
                Collections.reverse(allDataRecode);

                break;
            case TREND_WEEK:
                // 取该用户7天内的数据以供计算
                currentCal.add(Calendar.DATE, -7);
                allDataRecode =
                        hsLiveResultDao.getListAscendByTime(uId, currentCal.getTimeInMillis() / 1000,
                                endCal.getTimeInMillis() / 1000);
                break;
            case TREND_MONTH:
                // 取该用户30天内的数据以供计算
                currentCal.add(Calendar.DATE, -30);
                allDataRecode =
                        hsLiveResultDao.getListAscendByTime(uId, currentCal.getTimeInMillis() / 1000,
                                endCal.getTimeInMillis() / 1000);
                break;
            case TREND_YEAR:
                // 取该用户12个月内的数据以供计算
                currentCal.add(Calendar.YEAR, -1);
                allDataRecode =
                        hsLiveResultDao.getListAscendByTime(uId, currentCal.getTimeInMillis() / 1000,
                                endCal.getTimeInMillis() / 1000);
                break;
            default:
                break;
        }

        return allDataRecode;
    }

    /**
     * 根据不同的周期，传过来不同的list数组 按照一定的规律，对应在一定的index里 并且计算某个字段的平均数，最大值，最小值
     *
     * @param period 周期
     * @param allDataRecode 测量数据
     * @return 按index存放的趋势数据
     */
    public static LinkedHashMap<Integer, TrendItem> dealWithForDay(TrendPeriod period,
        List<TBHsOnlineResult> allDataRecode) {
        // Keys run from 0 to day - 1 in insertion order, so the later iteration visits the buckets
        // by ascending index and ends on the bucket that receives the period totals.
        LinkedHashMap<Integer, TrendItem> trendMap = new LinkedHashMap<Integer, TrendItem>();

        // Bucket count is 7 for recent and week, 30 for month and 12 for year. Any other period
        // leaves 0, which yields an empty map.
        int day = 0;
        switch (period) {
            case TREND_RECENT:
            case TREND_WEEK:
                day = 7;
                break;
            case TREND_MONTH:
                day = 30;
                break;
            case TREND_YEAR:
                day = 12;
                break;
            default:
                break;
        }

        // 生成map容器，init
        // 按照天，或者月份，只生成7，12等
        for (int i = 0; i < day; i++) {
            TrendItem te = new TrendItem();
            trendMap.put(i, te);
        }

        int index = 0;

        // 按照天，或者月份，对应allDataRecode里头的某个数据
        for (int mapNum = 0; mapNum < allDataRecode.size(); mapNum++) {
            TBHsOnlineResult hsb = allDataRecode.get(mapNum);
            long measureTime = hsb.getMeasureTime();
            // 测量时间，保存的数据 时间戳。然后把时间戳，转化为当地的字符串时间
            String dateTimeStr = PublicMethod.TS2String(measureTime);
            // The recent fetch asks for seven records, so list positions 0 to 6 map straight onto
            // the buckets. A record at position 7 or later finds no bucket and is skipped.
            if (period == TrendPeriod.TREND_RECENT) {
                // 最近的7条，直接按照顺序来
                index = mapNum;
            } else if (period == TrendPeriod.TREND_WEEK || period == TrendPeriod.TREND_MONTH) {
                // 如果测量时间字符串： 2016-7-1
                long ts = PublicMethod.String2TS(dateTimeStr.split(" ")[0] + " 00:00:00");
                long ts_day = PublicMethod.String2TS(PublicMethod.TS2String(System.currentTimeMillis() / 1000).split(" ")[0]
                        + " 00:00:00");
                long mIndex = ts_day - ts;
                // Integer division turns seconds into days back from today, and the newest day
                // takes the last index. Week example: measured today gives index 7 - 0 - 1 = 6,
                // six days ago gives 0, and seven days ago gives -1; a month record from 30 days
                // ago also gives -1.
                index = day - (int) (mIndex / (60 * 60 * 24)) - 1; // 因为从0开始计数，所以这里要减1
            } else if (period == TrendPeriod.TREND_YEAR) {
                // 如果按照测量时间进行分配index
                int a = PublicMethod.getIndex(measureTime, day);
                index = a;
            }

            TrendItem e = null;
            try {
                e = trendMap.get(index);
            } catch (Exception e2) {
                e2.printStackTrace();
                continue;
            }

            // A null bucket means the index fell outside the period, so the record stays out of
            // every sum and extreme.
            if (e != null) {

                // Only positive readings enter the sums and counts, so a zero field does not pull
                // the bucket average down.
                if (hsb.getWeightValue() > 0) {
                    e.setWeight_Sum(e.getWeight_Sum() + hsb.getWeightValue());
                    e.setWeight_Num(e.getWeight_Num() + 1);
                }
                if (hsb.getBMI() > 0) {
                    e.setBMI_Sum(e.getBMI_Sum() + hsb.getBMI());
                    e.setBMI_Num(e.getBMI_Num() + 1);
                }
                if (hsb.getFatValue() > 0) {
                    e.setBodyFat_Sum(e.getBodyFat_Sum() + hsb.getFatValue());
                    e.setBodyFat_Num(e.getBodyFat_Num() + 1);
                }
                if (hsb.getWaterValue() > 0) {
                    e.setBodyWater_Sum(e.getBodyWater_Sum() + hsb.getWaterValue());
                    e.setBodyWater_Num(e.getBodyWater_Num() + 1);
                }
                if (hsb.getMuscleValue() > 0) {
                    e.setMuscleMass_Sum(e.getMuscleMass_Sum() + hsb.getMuscleValue());
                    e.setMuscleMass_Num(e.getMuscleMass_Num() + 1);
                }
                if (hsb.getBoneValue() > 0) {
                    e.setBoneMass_Sum(e.getBoneMass_Sum() + hsb.getBoneValue());
                    e.setBoneMass_Num(e.getBoneMass_Num() + 1);
                }

                // Each maximum starts at 0 and is raised by any larger reading.
                if (e.getWeight_Max() < hsb.getWeightValue()) {
                    e.setWeight_Max(hsb.getWeightValue());
                }

                // A minimum of 0 means none is set yet, so the first non-zero reading seeds it and
                // zero readings never become the minimum. Example: readings 0, 61.5 and 60.8 leave
                // the minimum at 0, then 61.5, then 60.8.
                if (hsb.getWeightValue() != 0 && (e.getWeight_Min() == 0 || e.getWeight_Min() > hsb.getWeightValue())) {
                    e.setWeight_Min(hsb.getWeightValue());
                }

                if (e.getBMI_Max() < hsb.getBMI()) {
                    e.setBMI_Max(hsb.getBMI());
                }

                if (hsb.getBMI() != 0 && (e.getBMI_Min() == 0 || e.getBMI_Min() > hsb.getBMI())) {
                    e.setBMI_Min(hsb.getBMI());
                }

                if (e.getBodyFat_Max() < hsb.getFatValue()) {
                    e.setBodyFat_Max(hsb.getFatValue());
                }

                if (hsb.getFatValue() != 0 && (e.getBodyFat_Min() == 0 || e.getBodyFat_Min() > hsb.getFatValue())) {
                    e.setBodyFat_Min(hsb.getFatValue());
                }

                if (e.getBodyWater_Max() < hsb.getWaterValue()) {
                    e.setBodyWater_Max(hsb.getWaterValue());
                }

                if (hsb.getWaterValue() != 0 && (e.getBodyWater_Min() == 0 || e.getBodyWater_Min() > hsb.getWaterValue())) {
                    e.setBodyWater_Min(hsb.getWaterValue());
                }

                if (e.getMuscleMass_Max() < hsb.getMuscleValue()) {
                    e.setMuscleMass_Max(hsb.getMuscleValue());
                }

                if (hsb.getMuscleValue() != 0 && (e.getMuscleMass_Min() == 0 || e.getMuscleMass_Min() > hsb
                        .getMuscleValue())) {
                    e.setMuscleMass_Min(hsb.getMuscleValue());
                }

                if (e.getBoneMass_Max() < hsb.getBoneValue()) {
                    e.setBoneMass_Max(hsb.getBoneValue());
                }

                if (hsb.getBoneValue() != 0 && (e.getBoneMass_Min() == 0 || e.getBoneMass_Min() > hsb.getBoneValue())) {
                    e.setBoneMass_Min(hsb.getBoneValue());
                }

                // Ends up holding the time of the last record placed in this bucket, in list
                // order.
                e.setTS(hsb.getMeasureTime());
            }
        }

        // 生成平均数 遍历上面已经set后的Map，将有数据的天的数据求平均，放到Map里。while
        Iterator<Integer> iterator = trendMap.keySet().iterator();
        int position = 0;
        // Running extremes across all buckets; as in the buckets, 0 stands for none found yet.
        float weight_max = 0;
        float weight_min = 0;
        float bmi_max = 0;
        float bmi_min = 0;
        float fat_max = 0;
        float fat_min = 0;
        float Water_max = 0;
        float Water_min = 0;
        float Muscle_max = 0;
        float Muscle_min = 0;
        float Bone_max = 0;
        float Bone_min = 0;
        while (iterator.hasNext()) {
            Integer key = iterator.next();
            TrendItem value = trendMap.get(key);
            // weight
            if (value.getWeight_Num() > 0) {
                // A float sum divided by an int count. Buckets with a count of 0 keep an average
                // of 0 and are left out of the period extremes. Example: weights 60 and 62 on one
                // day give 122 / 2 = 61.
                value.setWeight_Average(value.getWeight_Sum() / value.getWeight_Num());

                // 将好多天里头的最大值，搜罗一边，拿到最大值
                if (weight_max < value.getWeight_Max()) {
                    weight_max = value.getWeight_Max();
                }

                // The period minimum is taken only from the minimums of buckets that have a
                // positive count.
                if (weight_min == 0 || weight_min > value.getWeight_Min()) {
                    weight_min = value.getWeight_Min();
                }
            }

            // BMI
            if (value.getBMI_Num() > 0) {
                value.setBMI_Average(value.getBMI_Sum() / value.getBMI_Num());

                // 将好多天里头的最大值，搜罗一边，拿到最大值
                if (bmi_max < value.getBMI_Max()) {
                    bmi_max = value.getBMI_Max();
                }

                if (bmi_min == 0 || bmi_min > value.getBMI_Min()) {
                    bmi_min = value.getBMI_Min();
                }
            }

            // fat
            if (value.getBodyFat_Num() > 0) {
                // Fat, water, muscle and bone repeat the weight steps, and they also pass over a
                // bucket minimum of 0 when taking the period minimum.
                value.setBodyFat_Average(value.getBodyFat_Sum() / value.getBodyFat_Num());

                // 将好多天里头的最大值，搜罗一边，拿到最大值
                if (fat_max < value.getBodyFat_Max()) {
                    fat_max = value.getBodyFat_Max();
                }

                if (value.getBodyFat_Min() != 0 && (fat_min == 0 || fat_min > value.getBodyFat_Min())) {
                    fat_min = value.getBodyFat_Min();
                }
            }

            // Water
            if (value.getBodyWater_Num() > 0) {
                value.setBodyWater_Average(value.getBodyWater_Sum() / value.getBodyWater_Num());

                // 将好多天里头的最大值，搜罗一边，拿到最大值
                if (Water_max < value.getBodyWater_Max()) {
                    Water_max = value.getBodyWater_Max();
                }

                if (value.getBodyWater_Min() != 0 && (Water_min == 0 || Water_min > value.getBodyWater_Min())) {
                    Water_min = value.getBodyWater_Min();
                }
            }

            // Muscle
            if (value.getMuscleMass_Num() > 0) {
                value.setMuscleMass_Average(value.getMuscleMass_Sum() / value.getMuscleMass_Num());

                // 将好多天里头的最大值，搜罗一边，拿到最大值
                if (Muscle_max < value.getMuscleMass_Max()) {
                    Muscle_max = value.getMuscleMass_Max();
                }

                if (value.getMuscleMass_Min() != 0 && (Muscle_min == 0 || Muscle_min > value.getMuscleMass_Min())) {
                    Muscle_min = value.getMuscleMass_Min();
                }
            }

            // Bone
            if (value.getBoneMass_Num() > 0) {
                value.setBoneMass_Average(value.getBoneMass_Sum() / value.getBoneMass_Num());

                // 将好多天里头的最大值，搜罗一边，拿到最大值
                if (Bone_max < value.getBoneMass_Max()) {
                    Bone_max = value.getBoneMass_Max();
                }

                if (value.getBoneMass_Min() != 0 && (Bone_min == 0 || Bone_min > value.getBoneMass_Min())) {
                    Bone_min = value.getBoneMass_Min();
                }
            }

            // 最后，将数据赋值到TrendItem里头。然后
            if (position == day - 1) {
                value.setWeight_Max(weight_max);
                value.setWeight_Min(weight_min);

                // 趋势图，最后一条曲线是最新的一条数据
                if (allDataRecode.size() > 0) {
                    // Reads the last list element, not the last bucket, so the value is set even
                    // when that record fell outside every bucket.
                    value.setWeight_last(allDataRecode.get(allDataRecode.size() - 1).getWeightValue());
                }

                value.setBMI_Max(bmi_max);
                value.setBMI_Min(bmi_min);

                value.setBodyFat_Max(fat_max);
                value.setBodyFat_Min(fat_min);

                value.setBodyWater_Max(Water_max);
                value.setBodyWater_Min(Water_min);

                value.setMuscleMass_Max(Muscle_max);
                value.setMuscleMass_Min(Muscle_min);

                value.setBoneMass_Max(Bone_max);
                value.setBoneMass_Min(Bone_min);
                LogUtils.i(TAG, "--------------打印计算后的平均值极值--------------");
            }
            position++;
        }
        return trendMap;
    }

    // 计算一周或者一个月的平均体重
    public static float dealWithForAverage(List<TBHsOnlineResult> allDataRecode) {

        // Mean of the positive weights. Every value is added to the sum but only positive ones are
        // counted, so zeros add nothing and are left out. Example: 60, 0 and 62 give 122 / 2 = 61.
        // An empty list, or one with no positive weight, returns 0.
        float average = 0;
        float sum = 0;
        float validCnt = 0;
        for (int i = 0; i < allDataRecode.size(); i++) {
            sum += allDataRecode.get(i).getWeightValue();
            if (allDataRecode.get(i).getWeightValue() > 0) {
                validCnt++;
            }
        }
        if (validCnt > 0) {
            average = sum / validCnt;
        }

        return average;
    }

    /**
     * Builds one bucket per record in list order instead of grouping by date, and writes the
     * extremes over the whole list into the final bucket. A null list or an empty list gives an
     * empty map with no extremes written.
     */
    public static LinkedHashMap<Integer, TrendItem> getAllDataRang(Context context,
        List<TBHsOnlineResult> allDataRecode) {
        LinkedHashMap<Integer, TrendItem> trendMap = new LinkedHashMap<Integer, TrendItem>();
        // init
        if (allDataRecode == null) {
            return trendMap;
        }

        for (int i = 0; i < allDataRecode.size(); i++) {
            TrendItem te = new TrendItem();
            trendMap.put(i, te);
        }

        // Running extremes over all records, where 0 means nothing has been taken yet.
        float weight_max = 0;
        float weight_min = 0;
        float bmi_min = 0;
        float bmi_max = 0;
        float fat_max = 0;
        float fat_min = 0;
        float Water_max = 0;
        float Water_min = 0;
        float Muscle_max = 0;
        float Muscle_min = 0;
        float Bone_max = 0;
        float Bone_min = 0;

        for (int mapNum = 0; mapNum < allDataRecode.size(); mapNum++) {
            TBHsOnlineResult hsb = allDataRecode.get(mapNum);

            TrendItem e = null;
            try {
                e = trendMap.get(mapNum);
            } catch (Exception e2) {
                e2.printStackTrace();
                continue;
            }

            if (e != null) {

                // With one record per bucket, the average fields just hold that record's raw
                // readings, and the sums and counts stay 0.
                e.setWeight_Average(hsb.getWeightValue());
                e.setBMI_Average(hsb.getBMI());
                e.setTS(hsb.getMeasureTime());

                e.setBodyFat_Average(hsb.getFatValue());
                e.setBodyWater_Average(hsb.getWaterValue());
                e.setMuscleMass_Average(hsb.getMuscleValue());
                e.setBoneMass_Average(hsb.getBoneValue());

                // 遍历所有数据，返回最大值和最小值
                // set weight_Max
				if (weight_max == 0) {
	                weight_max = hsb.getWeightValue();
	            } else if (weight_max < hsb.getWeightValue()) {
	                weight_max = hsb.getWeightValue();
	            }
				// set weight_Min
				if (weight_min == 0) {
                    weight_min = hsb.getWeightValue();
                } else if (hsb.getWeightValue() != 0 && weight_min > hsb.getWeightValue()) {
                    weight_min = hsb.getWeightValue();
                }

				// set BMI_Min
				if (bmi_min == 0) {
                    bmi_min = hsb.getBMI();
                } else if (hsb.getBMI() != 0 && bmi_min > hsb.getBMI()) {
                    bmi_min = hsb.getBMI();
                }
				// set BMI_Max
                if (bmi_max == 0) {
                    bmi_max = hsb.getBMI();
                } else if (bmi_max < hsb.getBMI()) {
                    bmi_max = hsb.getBMI();
                }
				// set bodyFat_Max
                if (fat_max == 0) {
                    fat_max = hsb.getFatValue();
                } else if (fat_max < hsb.getFatValue()) {
                    fat_max = hsb.getFatValue();
                }
				// set bodyFat_Min
                if (fat_min == 0) {
                    fat_min = hsb.getFatValue();
                } else if (hsb.getFatValue() != 0 && fat_min > hsb.getFatValue()) {
                    fat_min = hsb.getFatValue();
                }

				// set bodyWater_Max
                if (Water_max == 0) {
                    Water_max = hsb.getWaterValue();
                } else if (Water_max < hsb.getWaterValue()) {
                    Water_max = hsb.getWaterValue();
                }
				// set bodyWater_Min
                if (Water_min == 0) {
                    Water_min = hsb.getWaterValue();
                } else if (hsb.getWaterValue() != 0 && Water_min > hsb.getWaterValue()) {
                    Water_min = hsb.getWaterValue();
                }

				// set muscleMass_Max
                if (Muscle_max == 0) {
                    Muscle_max = hsb.getMuscleValue();
                } else if (Muscle_max < hsb.getMuscleValue()) {
                    Muscle_max = hsb.getMuscleValue();
                }
				// set muscleMass_Min
                if (Muscle_min == 0) {
                    Muscle_min = hsb.getMuscleValue();
                } else if (hsb.getMuscleValue() != 0 && Muscle_min > hsb.getMuscleValue()) {
                    Muscle_min = hsb.getMuscleValue();
                }

				// set boneMass_Max
                if (Bone_max == 0) {
                    Bone_max = hsb.getBoneValue();
                } else if (Bone_max < hsb.getBoneValue()) {
                    Bone_max = hsb.getBoneValue();
                }
				// set boneMass_Min
                if (Bone_min == 0) {
                    Bone_min = hsb.getBoneValue();
                } else if (hsb.getBoneValue() != 0 && Bone_min > hsb.getBoneValue()) {
                    Bone_min = hsb.getBoneValue();
                }

                // After the last record the totals go into the final bucket, whose key size - 1
                // equals mapNum at this point.
                if (mapNum == allDataRecode.size() - 1) {
                    TrendItem trendItem = trendMap.get(trendMap.size() - 1);
                    trendItem.setWeight_Max(weight_max);
                    trendItem.setWeight_Min(weight_min);

                    trendItem.setBMI_Max(bmi_max);
                    trendItem.setBMI_Min(bmi_min);

                    trendItem.setBodyFat_Max(fat_max);
                    trendItem.setBodyFat_Min(fat_min);

                    trendItem.setBodyWater_Max(Water_max);
                    trendItem.setBodyWater_Min(Water_min);

                    trendItem.setMuscleMass_Max(Muscle_max);
                    trendItem.setMuscleMass_Min(Muscle_min);

                    trendItem.setBoneMass_Max(Bone_max);
                    trendItem.setBoneMass_Min(Bone_min);

                }
            }

        }

        return trendMap;
    }

    /**
     * Per-bucket accumulator shared by both bucketing methods. For each metric it keeps a sum and
     * a count of positive readings, the resulting average, and a max and a min in which 0 means
     * nothing recorded. In dealWithForDay the last bucket's max and min are replaced by the
     * period-wide extremes.
     */
    public static class TrendItem {
        float weight_Average = 0;
        /**
         * Sum and count feed the average in dealWithForDay; getAllDataRang leaves them at 0.
         */
        float weight_Sum = 0;
        int weight_Num = 0;
        float weight_Max = 0;
        float weight_Min = 0;
        /**
         * Set only on the last bucket, by dealWithForDay, from the final record of its input list.
         */
        float weight_last = 0;

        /**
         * BMI and the four body-composition groups below follow the same sum, count, average, max
         * and min layout as weight.
         */
        float BMI_Average = 0;
        float BMI_Sum = 0;
        int BMI_Num = 0;
        float BMI_Max = 0;
        float BMI_Min = 0;

        float bodyFat_Average = 0;
        float bodyFat_Sum = 0;
        int bodyFat_Num = 0;
        float bodyFat_Max = 0;
        float bodyFat_Min = 0;

        float bodyWater_Average = 0;
        float bodyWater_Sum = 0;
        int bodyWater_Num = 0;
        float bodyWater_Max = 0;
        float bodyWater_Min = 0;

        float muscleMass_Average = 0;
        float muscleMass_Sum = 0;
        int muscleMass_Num = 0;
        float muscleMass_Max = 0;
        float muscleMass_Min = 0;

        float boneMass_Average = 0;
        float boneMass_Sum = 0;
        int boneMass_Num = 0;
        float boneMass_Max = 0;
        float boneMass_Min = 0;

        /**
         * Measurement time of the last record placed in the bucket, in the same unit as
         * getMeasureTime. It stays 0 when the bucket received no record.
         */
        long TS = 0;

        public long getTS() {
            return TS;
        }

        public void setTS(long tS) {
            TS = tS;
        }

        public float getWeight_Average() {
            return weight_Average;
        }

        public void setWeight_Average(float weight_Average) {
            this.weight_Average = weight_Average;
        }

        public float getWeight_Sum() {
            return weight_Sum;
        }

        public void setWeight_Sum(float weight_Sum) {
            this.weight_Sum = weight_Sum;
        }

        public int getWeight_Num() {
            return weight_Num;
        }

        public void setWeight_Num(int weight_Num) {
            this.weight_Num = weight_Num;
        }

        public float getBMI_Average() {
            return BMI_Average;
        }

        public void setBMI_Average(float bMI_Average) {
            BMI_Average = bMI_Average;
        }

        public float getBMI_Sum() {
            return BMI_Sum;
        }

        public void setBMI_Sum(float bMI_Sum) {
            BMI_Sum = bMI_Sum;
        }

        public int getBMI_Num() {
            return BMI_Num;
        }

        public void setBMI_Num(int bMI_Num) {
            BMI_Num = bMI_Num;
        }

        public float getBodyFat_Average() {
            return bodyFat_Average;
        }

        public void setBodyFat_Average(float bodyFat_Average) {
            this.bodyFat_Average = bodyFat_Average;
        }

        public float getBodyFat_Sum() {
            return bodyFat_Sum;
        }

        public void setBodyFat_Sum(float bodyFat_Sum) {
            this.bodyFat_Sum = bodyFat_Sum;
        }

        public int getBodyFat_Num() {
            return bodyFat_Num;
        }

        public void setBodyFat_Num(int bodyFat_Num) {
            this.bodyFat_Num = bodyFat_Num;
        }

        public float getBodyWater_Average() {
            return bodyWater_Average;
        }

        public void setBodyWater_Average(float bodyWater_Average) {
            this.bodyWater_Average = bodyWater_Average;
        }

        public float getBodyWater_Sum() {
            return bodyWater_Sum;
        }

        public void setBodyWater_Sum(float bodyWater_Sum) {
            this.bodyWater_Sum = bodyWater_Sum;
        }

        public int getBodyWater_Num() {
            return bodyWater_Num;
        }

        public void setBodyWater_Num(int bodyWater_Num) {
            this.bodyWater_Num = bodyWater_Num;
        }

        public float getMuscleMass_Average() {
            return muscleMass_Average;
        }

        public void setMuscleMass_Average(float muscleMass_Average) {
            this.muscleMass_Average = muscleMass_Average;
        }

        public float getMuscleMass_Sum() {
            return muscleMass_Sum;
        }

        public void setMuscleMass_Sum(float muscleMass_Sum) {
            this.muscleMass_Sum = muscleMass_Sum;
        }

        public int getMuscleMass_Num() {
            return muscleMass_Num;
        }

        public void setMuscleMass_Num(int muscleMass_Num) {
            this.muscleMass_Num = muscleMass_Num;
        }

        public float getBoneMass_Average() {
            return boneMass_Average;
        }

        public void setBoneMass_Average(float boneMass_Average) {
            this.boneMass_Average = boneMass_Average;
        }

        public float getBoneMass_Sum() {
            return boneMass_Sum;
        }

        public void setBoneMass_Sum(float boneMass_Sum) {
            this.boneMass_Sum = boneMass_Sum;
        }

        public int getBoneMass_Num() {
            return boneMass_Num;
        }

        public void setBoneMass_Num(int boneMass_Num) {
            this.boneMass_Num = boneMass_Num;
        }

        public float getWeight_Max() {
            return weight_Max;
        }

        public void setWeight_Max(float weight_Max) {
            this.weight_Max = weight_Max;
        }

        public float getWeight_Min() {
            return weight_Min;
        }

        public void setWeight_Min(float weight_Min) {
            this.weight_Min = weight_Min;
        }

        public float getBMI_Max() {
            return BMI_Max;
        }

        public void setBMI_Max(float bMI_Max) {
            BMI_Max = bMI_Max;
        }

        public float getBMI_Min() {
            return BMI_Min;
        }

        public void setBMI_Min(float bMI_Min) {
            BMI_Min = bMI_Min;
        }

        public float getBodyFat_Max() {
            return bodyFat_Max;
        }

        public void setBodyFat_Max(float bodyFat_Max) {
            this.bodyFat_Max = bodyFat_Max;
        }

        public float getBodyFat_Min() {
            return bodyFat_Min;
        }

        public void setBodyFat_Min(float bodyFat_Min) {
            this.bodyFat_Min = bodyFat_Min;
        }

        public float getBodyWater_Max() {
            return bodyWater_Max;
        }

        public void setBodyWater_Max(float bodyWater_Max) {
            this.bodyWater_Max = bodyWater_Max;
        }

        public float getBodyWater_Min() {
            return bodyWater_Min;
        }

        public void setBodyWater_Min(float bodyWater_Min) {
            this.bodyWater_Min = bodyWater_Min;
        }

        public float getMuscleMass_Max() {
            return muscleMass_Max;
        }

        public void setMuscleMass_Max(float muscleMass_Max) {
            this.muscleMass_Max = muscleMass_Max;
        }

        public float getMuscleMass_Min() {
            return muscleMass_Min;
        }

        public void setMuscleMass_Min(float muscleMass_Min) {
            this.muscleMass_Min = muscleMass_Min;
        }

        public float getBoneMass_Max() {
            return boneMass_Max;
        }

        public void setBoneMass_Max(float boneMass_Max) {
            this.boneMass_Max = boneMass_Max;
        }

        public float getBoneMass_Min() {
            return boneMass_Min;
        }

        public void setBoneMass_Min(float boneMass_Min) {
            this.boneMass_Min = boneMass_Min;
        }

        public float getWeight_last() {
            return weight_last;
        }

        public void setWeight_last(float weight_last) {
            this.weight_last = weight_last;
        }

    }
}
