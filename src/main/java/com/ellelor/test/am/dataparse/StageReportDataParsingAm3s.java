/*
 * Turns a JSON report of stage records into database rows. saveDataToDB walks the "stage_data"
 * array and uses each element's "type" to build a workout or a sleep record. Each record combines
 * the element's fields with the environment and user values held in AppsDeviceParameters. Workouts
 * are written twice: once to the workout table, and once, converted by AMTools, to the workout
 * upload table. Sleeps go only to the sleep summary table, and every saved record is also appended
 * to this instance's lists, which keep growing across calls.
 */
package com.ellelor.test.am.dataparse;

import android.content.Context;

import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.ormbean.am.TBSleepSummary;
import com.ellelor.db.ormlite.ormbean.am.TBWorkout;
import com.ellelor.db.ormlite.ormliteBeanDao.am.SleepSummaryDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.WorkOutUpDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.WorkoutDao;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.test.am.tools.AMTools;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取运动数据
 */

public class StageReportDataParsingAm3s {

    private static String TAG = "StageDataParsingAm3s";

    private Context mContext;
    private String mDeviceType;
    private String mDeviceId;
    private ArrayList<TBWorkout> listWorkoutStageData;
    private ArrayList<TBSleepSummary> listSleepStageData;

    /**
     * The lists start empty and only saveDataToDB adds to them; the device id and type given here
     * are stamped onto every workout or sleep record built later.
     */
    public StageReportDataParsingAm3s(Context mContext, String deviceId, String deviceType) {
        this.mContext = mContext;
        this.mDeviceId = deviceId;
        this.mDeviceType = deviceType;
        listSleepStageData = new ArrayList<>();
        listWorkoutStageData = new ArrayList<>();

    }

    /**
     * Records are inserted one at a time while the array is walked. A missing or mistyped key in
     * any element throws JSONException out of the loop at that element, so earlier elements stay
     * in the database and later ones are skipped. If the "stage_data" array itself is missing,
     * nothing is saved.
     */
    public void saveDataToDB(JSONObject stageData) {
        try {
            JSONArray stage_array = stageData.getJSONArray("stage_data");
            for (int i = 0; i < stage_array.length(); i++) {
                JSONObject stage = stage_array.getJSONObject(i);
                TBSleepSummary tbSleep = new TBSleepSummary();
                TBWorkout tbWorkout = new TBWorkout();
                switch (stage.getString("type")) {
                    case "stage_data_type_workout"://保存workout数据到db
                        long wk_end_time = PublicMethod.String2TS(stage.getString("stoptime"));
                        int wk_used_time = stage.getInt("usedtime");
                        // The start is the parsed stop stamp minus usedtime times 60; for example
                        // a stop of 1000000 with usedtime 30 gives a start of 998200.
                        long wk_start_time = wk_end_time - wk_used_time * 60;
                        long wk_create_time = System.currentTimeMillis() / 1000;
                        int wk_step = stage.getInt("stage_data_workout_step");
                        String wk_dis = stage.getString("stage_data_distance");
                        int wk_kcal = stage.getInt("calorie");
                        // The distance string is scaled by 1000 and truncated toward zero, so
                        // "0.75" becomes 750. A non-numeric string throws NumberFormatException,
                        // which the JSONException handler below does not catch.
                        int wk_dis_res = (int) (Double.valueOf(wk_dis) * 1000);


                        tbWorkout.setWorkoutAtmosphere(AppsDeviceParameters.pressure);
                        tbWorkout.setWorkoutCalories(wk_kcal);
                        tbWorkout.setWorkoutChangeType(ChangeType.STORE);
                        tbWorkout.setWorkoutCity(Locale.getDefault().getCountry());
                        tbWorkout.setWorkoutCommentNote("");
                        tbWorkout.setWorkoutCommentPic("");
                        tbWorkout.setWorkoutCommentTS(wk_create_time);
                        tbWorkout.setWorkoutDistance(wk_dis_res);
                        tbWorkout.setWorkoutHumidity(AppsDeviceParameters.humidity);
                        tbWorkout.setWorkoutLastChangeTime(wk_create_time);
                        tbWorkout.setWorkoutLat(AppsDeviceParameters.lat);
                        tbWorkout.setWorkoutLon(AppsDeviceParameters.lon);
                        tbWorkout.setWorkoutPhoneCreateTime(wk_start_time);
                        // The data id is plain string concatenation of device id, start and end:
                        // "A1" with 998200 and 1000000 gives "A19982001000000". Nothing in this
                        // method looks the id up first, so reporting the same stage again inserts
                        // another row.
                        tbWorkout.setWorkoutPhoneDataID(mDeviceId + wk_start_time + wk_end_time);
                        tbWorkout.setWorkoutSpendMinutes(wk_used_time);
                        tbWorkout.setWorkoutSteps(wk_step);
                        tbWorkout.setWorkoutTemperature(AppsDeviceParameters.temp);
                        tbWorkout.setWorkoutTimeZone(Method.getTimeZone());
                        tbWorkout.setWorkoutEndtime(wk_end_time);
                        tbWorkout.setWorkoutWeatherCode(AppsDeviceParameters.code);
                        tbWorkout.setWorkoutMechineType(mDeviceType);
                        tbWorkout.setWorkoutMechineDeviceID(mDeviceId);
                        tbWorkout.setWorkoutiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
                        WorkoutDao workDao = new WorkoutDao();
                        WorkOutUpDao workUpDao = new WorkOutUpDao();

                        workDao.insert(tbWorkout);
                        // The upload copy is derived from the already filled record, so every
                        // setter above must run before this conversion.
                        workUpDao.insert(AMTools.converAMWorkOut2AmTBWorkoutUpData(tbWorkout));

                        listWorkoutStageData.add(tbWorkout);
                        break;
                    case "sleep"://睡眠 保存Sleep数据到db
                        long sp_end_time = PublicMethod.String2TS(stage.getString("stoptime"));
                        int sp_used_time = stage.getInt("usedtime");
                        long sp_start_time = sp_end_time - sp_used_time * 60;
                        long sp_create_time = System.currentTimeMillis() / 1000;
                        int sp_effect = stage.getInt("sleepefficiency");
                        int is50Min = stage.getInt("is50min");

                        tbSleep.setChangeType(ChangeType.STORE);
                        tbSleep.setEndTime(sp_end_time);
                        tbSleep.setLastChangeTime(sp_create_time);
                        tbSleep.setLat(AppsDeviceParameters.lat);
                        tbSleep.setLon(AppsDeviceParameters.lon);
                        // Unlike the workout case, the phone create time here is the current time,
                        // not the computed start.
                        tbSleep.setPhoneCreateTime(sp_create_time);
                        tbSleep.setPhoneDataId(mDeviceId + sp_start_time + sp_end_time);
                        tbSleep.setSleepEfficiency(sp_effect);
                        tbSleep.setSpendMinutes(sp_used_time);
                        tbSleep.setTimezone(Method.getTimeZone());
                        tbSleep.setStarTime(sp_start_time);
                        tbSleep.setIs50Min(is50Min);
                        tbSleep.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
                        SleepSummaryDao sleepDao = new SleepSummaryDao();
                        sleepDao.insert(tbSleep);
                        listSleepStageData.add(tbSleep);
                        break;
                    // Any other type string is skipped without a log entry.
                    default:

                        break;
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
