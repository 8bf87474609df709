package com.ellelor.test.hs.utils;

import android.text.TextUtils;

import com.ellelor.db.ormlite.ormbean.hs.TBGoalWeightPlan;
import com.ellelor.db.ormlite.ormbean.hs.TBGoalWeightPlanUp;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOfflineResult;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOfflineResultUp;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOnlineResult;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOnlineResultUp;
import com.ellelor.test.hs.em.HsSDKUnitType;
import com.ellelor.test.hs.em.HsUnit;
import com.evbetec.kit.core.NumberUtils;

import java.math.BigDecimal;

/**
 * HS scale tool kit
 */
public class HsTools {

    /**
     * Convert KG weight to ST weight
     * @param kgWeight The KG weight
     * @return ST weight
     */
    public static float[] convertKgWeightToRawSt(float kgWeight) {
        // The 0.005 lb is added before splitting, so a total just under a 14 lb boundary moves
        // into the next stone. The returned pounds still carry that offset. Example: 70 kg is
        // 154.3234 lb, plus 0.005 gives 154.3284, which splits into 11 st and 0.3284 lb.
        float weightPoundTotal = convertKgWeightToRawLb(kgWeight) + 0.005f;
        float[] stWeight = new float[2];
        // The int cast truncates toward zero, and % keeps the sign of the dividend, so a negative
        // weight gives a negative stone part and a negative pound part.
        stWeight[0] = (int) (weightPoundTotal / 14);
        stWeight[1] = weightPoundTotal % 14;
        return stWeight;
    }

    /**
     * Convert KG weight to user used unit
     * @param kgWeight The KG weight to be converted
     * @return convertedWeight The user weight for display
     */
    public static String convertKgWeightToUserByUnit(String kgWeight, HsUnit hsUnit) {
        return convertKgWeightToUserByUnit(kgWeight, hsUnit, "");
    }

    /**
     * Convert KG weight to user used unit
     * @param kgWeight The KG weight to be converted
     * @param def Default value
     * @return convertedWeight The user weight for display
     */
    public static String convertKgWeightToUserByUnit(String kgWeight, HsUnit hsUnit, String def) {
        // Any string NumberUtils.isNumeric rejects returns def without being parsed.
        if (!NumberUtils.isNumeric(kgWeight)) {
            return def;
        }
        return convertKgWeightToUserByUnit(Float.parseFloat(kgWeight), hsUnit, def);
    }

    /**
     * Convert KG weight to user used unit
     * @param kgWeight The KG weight to be converted
     * @param def Default value
     * @return convertedWeight The user weight for display
     */
    public static String convertKgWeightToUserByUnit(float kgWeight, HsUnit hsUnit, String def) {
        // A null hsUnit throws NullPointerException here. Any unit not listed returns def
        // unchanged.
        switch (hsUnit) {
            case KG:
                // new BigDecimal(float) rounds the float's exact binary value, so 72.35f, stored
                // just below 72.35, becomes 72.3.
                def = Float.toString(new BigDecimal(kgWeight).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
                break;

            case LB:

                float lbWeight = convertKgWeightToRawLb(kgWeight);

                def = Float.toString(new BigDecimal(lbWeight).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());

                break;

            case ST:

                float[] converted = convertKgWeightToRawSt(kgWeight);

                int st = (int) converted[0];

                // Only the pound part is rounded. The stone part stays as truncated.
                float lb = new BigDecimal(converted[1]).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

                String negative = "";

                // The sign is taken from either part and both parts are then made positive, so one
                // leading "-" is printed. Example: -70 kg gives -11 st and -0.3 lb, shown as
                // "-11:0.3".
                if (st < 0 || lb < 0) {
                    negative = "-";
                }

                st = st < 0 ? -st : st;

                lb = lb < 0 ? -lb : lb;

                def = negative + st + ":" + lb;

                break;

            default:
                break;
        }
        return def;
    }

    /**
     * Convert KG weight to user used unit
     * @param kgWeight The KG weight to be converted
     * @return convertedWeight The user weight for display
     */
    public static String convertKgWeightForEqualScale(String kgWeight, HsUnit hsUnit) {
        return convertKgWeightForEqualScale(kgWeight, hsUnit, "");
    }

    /**
     * Convert KG weight to user used unit
     * @param kgWeight The KG weight to be converted
     * @param def Default value
     * @return convertedWeight The user weight for display
     */
    public static String convertKgWeightForEqualScale(String kgWeight, HsUnit hsUnit, String def) {
        if (!NumberUtils.isNumeric(kgWeight)) {
            return def;
        }

        switch (hsUnit) {
            case KG:
                // The KG branch rounds the decimal text itself, not a float, so "72.35" becomes
                // 72.4.
                def = Float.toString(new BigDecimal(kgWeight).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
                break;

            case LB:

                float lbWeight = convertKgWeightToRawLb(Float.parseFloat(kgWeight));

                // LB and ST values are truncated to one decimal here, not rounded: 154.39 shows as
                // 154.3.
                def = Float.toString(keepOne(lbWeight));

                break;

            case ST:

                float[] converted = convertKgWeightToRawSt(Float.parseFloat(kgWeight));

                int st = (int) converted[0];

                // Unlike the display variant, the pound remainder is not rounded before keepOne
                // truncates it.
                float lb = converted[1];

                String negative = "";

                if (st < 0 || lb < 0) {
                    negative = negative + "-";
                }

                st = st < 0 ? -st : st;

                lb = lb < 0 ? -lb : lb;

                def = def + negative + st + ":" + keepOne(lb);

                break;

            default:
                break;
        }
        return def;
    }

    /**
     * Convert KG weight to ST weight for the weight trend charts
     * @param kgWeight The KG weight
     * @return ST weight. Like 12:5
     */
    public static String convertKgWeightToStForChart(float kgWeight) {
        float[] weight = convertKgWeightToRawSt(kgWeight);
        int st = (int) weight[0];
        // The value is rounded to one decimal and then cast to int, so whole pounds are shown.
        // Example: 70 kg gives 0.3 lb, then 0, so the chart shows "11:0".
        int lb = (int) (new BigDecimal(weight[1]).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
        return st + ":" + lb;
    }

    /**
     * Convert weight in the given unit to KG unit
     * @param weight The weight to be convert
     * @param hsUnit The unit what the weight value used known and same with the HS scale unit
     * @return the weight to KG unit
     */
    public static float convertWeightToKgUnit(String weight, HsUnit hsUnit) {
        // The method returns 0 whenever anything in the try fails: a null or unparsable weight, a
        // null unit, or a unit not listed.
        float result = 0.0f;

        try {
            switch (hsUnit) {
                case KG:
                    result = Float.parseFloat(weight);
                    break;

                case LB:

                    float lb = Float.parseFloat(weight);

                    result = 0.4535939f * lb;

                    break;

                case ST:

                    float[] value = new float[2];

                    // ST input comes in three forms. "11:5" is stones and pounds, "5.5" is pounds
                    // only, and "11" is stones only. Parts after a second ":" are ignored.
                    if (weight.contains(":")) {

                        value[0] = Float.parseFloat(weight.split(":")[0]); // ST

                        value[1] = Float.parseFloat(weight.split(":")[1]); // Lb

                    } else if (weight.contains(".")) {

                        value[0] = 0;

                        value[1] = Float.parseFloat(weight); // Lb

                    } else {

                        value[0] = Float.parseFloat(weight); // ST

                        value[1] = 0;
                    }

                    int sym; // Negative value flag

                    sym = value[0] < 0 ? -1 : 1;

                    float sf = sym * value[0] * 6.350293f;

                    float ff = value[1] * 0.4535929f;

                    result = new BigDecimal(sf + ff).floatValue();

                    result = sym * result;

                    break;

                default:
                    break;
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

        return result;
    }

    /**
     * Put the user id in front of the comma separated user id list, dropping "0" entries
     * @param perfectMan The comma separated user id list
     * @param useid The user id to add
     * @return The new user id list
     */
    public static String addNewUsedUserId(String perfectMan, int useid) {

        // A zero or negative id leaves the list unchanged, even when it is null.
        if (useid <= 0) {

            return perfectMan;
        }

        String userIds = perfectMan;

        // A null or empty list becomes just the new id.
        if (TextUtils.isEmpty(userIds)) {
            return Integer.toString(useid);
        }

        String[] ids = userIds.split(",");

        String add = Integer.toString(useid);

        // The new id always goes first, and "0" entries are dropped. Existing copies of the id are
        // kept, so ("3,0,5", 5) gives "5,3,5", and ("3,0,5", 7) gives "7,3,5".
        for (String str : ids) {

            if (!str.equals("0")) {
                add = add + "," + str;
            }

        }

        return add;
    }

    /**
     * Calculate the BMI
     * @param height Height in cm
     * @param weight Weight in KG
     * @return BMI with one decimal
     */
    public static float calculateBMI(float height, float weight) {

        float bmi;

        // Zero or negative inputs return a fixed 20 instead of failing or dividing by zero.
        if (height <= 0 || weight <= 0) {
            // Default BMI when height or weight is missing
            bmi = 20;
        } else {
            // Height is converted from cm to m before squaring. Example: 70 kg at 175 cm is 70 /
            // 3.0625 = 22.857, which rounds to 22.9.
            bmi = new BigDecimal(weight / Math.pow(height / 100, 2)).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        }

        return bmi;
    }

    /**
     * Convert HS live data to upload
     */
    public static TBHsOnlineResultUp convertHsLiveResultToUpload(TBHsOnlineResult hsOnlineResult) {

        // Copies the bean field by field. A field added to the result bean must be added here too,
        // or it is not uploaded. A null argument throws NullPointerException.
        TBHsOnlineResultUp resultUp = new TBHsOnlineResultUp();

        resultUp.setBMI(hsOnlineResult.getBMI());

        resultUp.setBoneValue(hsOnlineResult.getBoneValue());

        resultUp.setChangeType(hsOnlineResult.getChangeType());

        resultUp.setDCI(hsOnlineResult.getDCI());

        resultUp.setMood(hsOnlineResult.getMood());

        resultUp.setFatValue(hsOnlineResult.getFatValue());

        resultUp.setiHealthID(hsOnlineResult.getiHealthID());

        resultUp.setLastChangeTime(hsOnlineResult.getLastChangeTime());

        resultUp.setLat(hsOnlineResult.getLat());

        resultUp.setLon(hsOnlineResult.getLon());

        resultUp.setMeasureTime(hsOnlineResult.getMeasureTime());

        resultUp.setMeasureType(hsOnlineResult.getMeasureType());

        resultUp.setMachineDeviceID(hsOnlineResult.getMachineDeviceID());

        resultUp.setMachineType(hsOnlineResult.getMachineType());

        resultUp.setMuscleValue(hsOnlineResult.getMuscleValue());

        resultUp.setNote(hsOnlineResult.getNote());

        resultUp.setNoteTS(hsOnlineResult.getNoteTS());

        resultUp.setPhoneCreateTime(hsOnlineResult.getPhoneCreateTime());

        resultUp.setPhoneDataID(hsOnlineResult.getPhoneDataID());

        resultUp.setWeightValue(hsOnlineResult.getWeightValue());

        resultUp.setWaterValue(hsOnlineResult.getWaterValue());

        resultUp.setVisceraFatLevel(hsOnlineResult.getVisceraFatLevel());

        resultUp.setTimeZone(hsOnlineResult.getTimeZone());

        resultUp.setActivity(hsOnlineResult.getActivity());

        resultUp.setHumidity(hsOnlineResult.getHumidity());

        resultUp.setAtmosphere(hsOnlineResult.getAtmosphere());

        resultUp.setTemp(hsOnlineResult.getTemp());

        resultUp.setWeather(hsOnlineResult.getWeather());

        resultUp.setUsedUserId(hsOnlineResult.getUsedUserId());

        return resultUp;
    }

    /**
     * Convert HS offline data to upload data
     */
    public static TBHsOfflineResultUp convertHsOfflineDataToUpload(TBHsOfflineResult hsOfflineResult) {

        // Copies the bean field by field. A field added to the result bean must be added here too,
        // or it is not uploaded. A null argument throws NullPointerException.
        TBHsOfflineResultUp resultUp = new TBHsOfflineResultUp();

        resultUp.setBMI(hsOfflineResult.getBMI());

        resultUp.setMeasureTime(hsOfflineResult.getMeasureTime());

        resultUp.setMeasureType(hsOfflineResult.getMeasureType());

        resultUp.setBoneValue(hsOfflineResult.getBoneValue());

        resultUp.setChangeType(hsOfflineResult.getChangeType());

        resultUp.setDCI(hsOfflineResult.getDCI());

        resultUp.setMood(hsOfflineResult.getMood());

        resultUp.setFatValue(hsOfflineResult.getFatValue());

        resultUp.setiHealthID(hsOfflineResult.getiHealthID());

        resultUp.setLastChangeTime(hsOfflineResult.getLastChangeTime());

        resultUp.setLat(hsOfflineResult.getLat());

        resultUp.setLon(hsOfflineResult.getLon());

        resultUp.setMeasureTime(hsOfflineResult.getMeasureTime());

        resultUp.setMeasureType(hsOfflineResult.getMeasureType());

        resultUp.setMachineDeviceID(hsOfflineResult.getMachineDeviceID());

        resultUp.setMachineType(hsOfflineResult.getMachineType());

        resultUp.setMuscleValue(hsOfflineResult.getMuscleValue());

        resultUp.setNote(hsOfflineResult.getNote());

        resultUp.setNoteTS(hsOfflineResult.getNoteTS());

        resultUp.setPhoneCreateTime(hsOfflineResult.getPhoneCreateTime());

        resultUp.setPhoneDataID(hsOfflineResult.getPhoneDataID());

        resultUp.setTimeZone(hsOfflineResult.getTimeZone());

        resultUp.setVisceraFatLevel(hsOfflineResult.getVisceraFatLevel());

        resultUp.setWaterValue(hsOfflineResult.getWaterValue());

        resultUp.setWeightValue(hsOfflineResult.getWeightValue());

        resultUp.setActivity(hsOfflineResult.getActivity());

        resultUp.setHumidity(hsOfflineResult.getHumidity());

        resultUp.setTemp(hsOfflineResult.getTemp());

        resultUp.setAtmosphere(hsOfflineResult.getAtmosphere());

        resultUp.setWeather(hsOfflineResult.getWeather());


        resultUp.setUsedUserId(hsOfflineResult.getUsedUserId());

        return resultUp;
    }

    /**
     * Convert HS offline data to live data
     */
    public static TBHsOnlineResult convertHsOfflineResultToLive(TBHsOfflineResult hsOfflineResult) {
        // Copies the bean field by field. A field added to either bean must be added here too, or
        // it is lost in the conversion.
        TBHsOnlineResult onlineResult = new TBHsOnlineResult();

        onlineResult.setBMI(hsOfflineResult.getBMI());

        onlineResult.setMeasureTime(hsOfflineResult.getMeasureTime());

        onlineResult.setMeasureType(hsOfflineResult.getMeasureType());

        onlineResult.setBoneValue(hsOfflineResult.getBoneValue());

        onlineResult.setChangeType(hsOfflineResult.getChangeType());

        onlineResult.setDCI(hsOfflineResult.getDCI());

        onlineResult.setMood(hsOfflineResult.getMood());

        onlineResult.setFatValue(hsOfflineResult.getFatValue());

        onlineResult.setiHealthID(hsOfflineResult.getiHealthID());

        onlineResult.setLastChangeTime(hsOfflineResult.getLastChangeTime());

        onlineResult.setLat(hsOfflineResult.getLat());

        onlineResult.setLon(hsOfflineResult.getLon());

        onlineResult.setMeasureTime(hsOfflineResult.getMeasureTime());

        onlineResult.setMeasureType(hsOfflineResult.getMeasureType());

        onlineResult.setMachineDeviceID(hsOfflineResult.getMachineDeviceID());

        onlineResult.setMachineType(hsOfflineResult.getMachineType());

        onlineResult.setMuscleValue(hsOfflineResult.getMuscleValue());

        onlineResult.setNote(hsOfflineResult.getNote());

        onlineResult.setNoteTS(hsOfflineResult.getNoteTS());

        onlineResult.setPhoneCreateTime(hsOfflineResult.getPhoneCreateTime());

        onlineResult.setPhoneDataID(hsOfflineResult.getPhoneDataID());

        onlineResult.setTimeZone(hsOfflineResult.getTimeZone());

        onlineResult.setVisceraFatLevel(hsOfflineResult.getVisceraFatLevel());

        onlineResult.setWaterValue(hsOfflineResult.getWaterValue());

        onlineResult.setWeightValue(hsOfflineResult.getWeightValue());

        onlineResult.setActivity(hsOfflineResult.getActivity());

        onlineResult.setHumidity(hsOfflineResult.getHumidity());

        onlineResult.setTemp(hsOfflineResult.getTemp());

        onlineResult.setAtmosphere(hsOfflineResult.getAtmosphere());

        onlineResult.setWeather(hsOfflineResult.getWeather());

        onlineResult.setUsedUserId(hsOfflineResult.getUsedUserId());


        return onlineResult;
    }

    /**
     * Convert weight plan data to upload
     */
    public static TBGoalWeightPlanUp convertWeightPlanToUpload(TBGoalWeightPlan weightPlan) {
        // Copies the plan field by field. A field added to the plan bean must be added here too,
        // or it is not uploaded.
        TBGoalWeightPlanUp result = new TBGoalWeightPlanUp();

        result.setOwnerId(weightPlan.getOwnerId());

        result.setChangeType(weightPlan.getChangeType());

        result.setLastChangeTime(weightPlan.getLastChangeTime());

        result.setPhoneDataID(weightPlan.getPhoneDataID());

        result.setPhoneCreateTime(weightPlan.getPhoneCreateTime());

        result.setLat(weightPlan.getLat());

        result.setLon(weightPlan.getLon());

        result.setTimeZone(weightPlan.getTimeZone());

        result.setStartTime(weightPlan.getStartTime());

        result.setEndTime(weightPlan.getEndTime());

        result.setStartWeight(weightPlan.getStartWeight());

        result.setTargetWeight(weightPlan.getTargetWeight());

        result.setPlanName(weightPlan.getPlanName());

        return result;
    }


    /**
     * Convert the HS unit to SDK unit
     *
     * @param hsUnit The HS unit
     * @return The SDK unit
     */
    public static int convertHsUnitToSDKUnit(HsUnit hsUnit) {

        int sdkUnit;

        // A null hsUnit throws NullPointerException. Any unit not listed falls back to KG.
        switch (hsUnit) {
            case KG:
                sdkUnit = HsSDKUnitType.KG;
                break;

            case LB:
                sdkUnit = HsSDKUnitType.LB;
                break;

            case ST:
                sdkUnit = HsSDKUnitType.ST;
                break;

            default:
                sdkUnit = HsSDKUnitType.KG;

                break;
        }

        return sdkUnit;
    }


    /**
     * Calculate the DCI value from the fat percentage and the weight.
     * Returns 0 when the fat percentage is not between 0 and 100 or the weight is not positive.
     */
    public static float calculateDci(float fatPercent, float weight) {

        // Both bounds are exclusive, so 0% and 100% return 0. A NaN percentage passes these checks
        // and yields NaN.
        if (fatPercent <= 0 || fatPercent >= 100) {
            return 0;
        }

        if (weight <= 0) {
            return 0;
        }

        // Example: 20% fat at 70 kg gives 0.8 * 22 * 70 + 500 = 1732.
        return (1f - fatPercent / 100f) * 22f * weight + 500f;
    }

    /**
     * Calculate the lean mass from the fat percentage and the weight.
     * Returns 0 when the fat percentage is not between 0 and 100 or the weight is not positive.
     */
    public static float calculateLeanMass(float fatPercent, float weight) {

        if (fatPercent <= 0 || fatPercent >= 100) {
            return 0;
        }

        if (weight <= 0) {
            return 0;
        }

        // Example: 20% fat at 70 kg gives 0.8 * 70 = 56 kg.
        return (1f - fatPercent / 100f) * weight;
    }


    /**
     * Convert the KG weight to lb
     */
    public static float convertKgWeightToRawLb(float weight) {
        // No rounding is done here. Example: 70 kg becomes 154.3234 lb.
        return weight * 2.20462f;
    }

    /**
     * Keep just one digit after the point, truncating the rest
     */
    private static float keepOne(float arg) {
        // The int cast truncates toward zero, so 154.3284 gives 154.3 and -1.29 gives -1.2.
        arg = (int) (arg * 10);
        return arg / 10;
    }
}
