/*
 * Turns a JSON stage report into workout, sleep and swim rows, then groups the newly stored swims
 * into section rows. saveDataToDB walks the "stage_data" array. Workouts and swims are looked up
 * by their concatenated data id and inserted only when absent, while sleeps are always inserted.
 * Swim calorie and stroke counts may be replaced by differences from running baselines kept across
 * the loop. Every swim inserted during the call is then handed, in array order, to
 * parseDataToSwimSectionSheet, which splits them into sections by turn count and writes each
 * section to two tables.
 */
package com.ellelor.test.am.dataparse;

import android.content.Context;
import android.util.Log;

import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.ormbean.am.TBSleepSummary;
import com.ellelor.db.ormlite.ormbean.am.TBSwim;
import com.ellelor.db.ormlite.ormbean.am.TBSwimSection;
import com.ellelor.db.ormlite.ormbean.am.TBWorkout;
import com.ellelor.db.ormlite.ormliteBeanDao.am.SleepSummaryDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.SwimDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.SwimSectionDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.SwimSectionUpDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.SwimUpDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.WorkOutUpDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.WorkoutDao;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.test.am.tools.AMTools;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取运动数据
 */

public class StageReportDataParsingAm4 {

    private static String TAG = "StageDataParsingAm4";

    private Context mContext;
    private String mDeviceType;
    private String mDeviceId;
    private ArrayList<TBWorkout> listWorkoutStageData;
    private ArrayList<TBSleepSummary> listSleepStageData;
    private ArrayList<TBSwim> listSwimStageData;
    /**
     * Set by distinctSwimData to the same value it returns, so it reflects only the most recent
     * swim lookup.
     */
    private boolean shouldInsertData2SwimDB = false;

    /**
     * Values of a swim element's "stage_data_processflag". Begin sets the baselines, swimming and
     * end may be turned into differences, and single is stored as reported.
     */
    private static final int FLAG_SWIMING = 0;
    private static final int FLAG_BEGIN_SWIM = 1;
    private static final int FLAG_END_SWIM = 2;
    private static final int FLAG_SINGLE_SWIM = 3;

    private static final int RIGHT_FIRMWARE_VERSION = 134;

    public StageReportDataParsingAm4(Context mContext, String deviceId, String deviceType) {
        this.mContext = mContext;
        this.mDeviceId = deviceId;
        this.mDeviceType = deviceType;
        listSleepStageData = new ArrayList<>();
        listWorkoutStageData = new ArrayList<>();
        listSwimStageData = new ArrayList<>();
    }

    public boolean init() {
        return true;
    }

    public void saveDataToDB(JSONObject stageData) {
        try {
            JSONArray stage_array = stageData.getJSONArray("stage_data");
            // Both baselines start at -1, meaning no begin record has been seen yet in this call.
            // Swimming and end records met before any begin keep their raw values. The baselines
            // persist across all later array elements, including non-swim ones, until the next
            // begin or a successful difference moves them.
            int int_cal_SUBCUT = -1;//上次卡路里的值 用来进行相减
            int int_stro_SUBCUT = -1;//上次划水次数的值 用来进行相减
            // Only swims inserted during this call land here, so sections are never rebuilt from
            // rows stored by earlier calls.
            ArrayList<TBSwim> listSwimInserted = new ArrayList<>();
            for (int i = 0; i < stage_array.length(); i++) {
                JSONObject stage = stage_array.getJSONObject(i);
                TBSleepSummary tbSleep = new TBSleepSummary();
                TBWorkout tbWorkout = new TBWorkout();
                TBSwim tbSwim = new TBSwim();
                switch (stage.getString("type")) {
                    case "stage_data_type_workout"://保存workout数据到db
                        long wk_end_time = PublicMethod.String2TS(stage.getString("stoptime"));
                        int wk_used_time = stage.getInt("usedtime");
                        long wk_start_time = wk_end_time - wk_used_time * 60;
                        long wk_create_time = System.currentTimeMillis() / 1000;
                        int wk_step = stage.getInt("stage_data_workout_step");
                        String wk_dis = stage.getString("stage_data_distance");
                        int wk_kcal = stage.getInt("calorie");
                        int wk_dis_res = (int) (Double.valueOf(wk_dis) * 1000);
                        // This id is both the lookup key below and the stored id, so the lookup
                        // and the insert agree on what counts as the same workout.
                        String workoutDataID = mDeviceId + wk_start_time + wk_end_time;

                        //判断数据库中有无数据
                        boolean isHasData = distinctWorkoutData(workoutDataID);
                        // distinctWorkoutData returns true when no workout with this id exists, so
                        // this branch runs only for new workouts and a resent report adds nothing.
                        if(isHasData){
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
                            tbWorkout.setWorkoutPhoneDataID(workoutDataID);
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
                            workUpDao.insert(AMTools.converAMWorkOut2AmTBWorkoutUpData(tbWorkout));
                            listWorkoutStageData.add(tbWorkout);
                        }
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


                    case "swim"://游泳 保存swim数据到db
                        long sw_end_time = PublicMethod.String2TS(stage.getString("stoptime"));
                        int sw_used_time = stage.getInt("usedtime");
                        // Same start derivation as workouts: the stop stamp minus usedtime times
                        // 60.
                        long sw_start_time = sw_end_time - sw_used_time * 60;
                        long sw_create_time = System.currentTimeMillis() / 1000;
                        String swimStartTime = mDeviceId + sw_start_time + sw_end_time;
                        int sw_cycles = stage.getInt("number of turns");         //回合次数
                        int sw_stroke = stage.getInt("swimming stroke");         //游泳姿势
                        int sw_thrash = stage.getInt("number of strokes");       //划水次数
                        int sw_kcal = stage.getInt("calorie");                   //卡路里
                        int sw_distance = stage.getInt("stage_data_swimpool_length");                //泳池长度
                        int sw_cutindif = stage.getInt("stage_data_cutindif");                   //入水误差时间
                        int sw_cutoutdif = stage.getInt("stage_data_cutoutdif");                 //出水误差时间
                        int sw_processflag = stage.getInt("stage_data_processflag");             //游泳记录标识



                        // Worked example: a begin record with calorie 10 and strokes 100 sets the
                        // baselines to 10 and 100. A following swimming record with 25 and 160 is
                        // stored as 15 and 60, and the baselines move to 25 and 160. An end record
                        // with 40 and 150 then gives a negative stroke difference, so it keeps 40
                        // and 150 and the baselines stay unchanged.
                        switch (sw_processflag){
                            case FLAG_SINGLE_SWIM:
                                //一条完整的游泳记录
                                LogUtils.i(TAG,"游泳结束的卡路里:"+sw_kcal+"_划水次数:"+sw_thrash);

                                break;
                            case FLAG_BEGIN_SWIM:
                                //游泳开始
                                LogUtils.i(TAG,"开始游泳的卡路里:"+sw_kcal+"_划水次数:"+sw_thrash);
                                int_cal_SUBCUT = sw_kcal;
                                int_stro_SUBCUT = sw_thrash;
                                break;
                            case FLAG_END_SWIM:
                                //游泳结束
                                if (int_stro_SUBCUT >= 0 && int_cal_SUBCUT >= 0 && i >0 ){
                                    Log.i(TAG,"游泳标识 = 2");
                                    int sw_thrash_SUBCUT = sw_thrash-int_stro_SUBCUT;
                                    // Calories are checked only after strokes pass; if the stroke
                                    // difference is non-negative but the calorie difference is
                                    // negative, neither the values nor the baselines change.
                                    if (sw_thrash_SUBCUT >= 0) { //如果是负值 说明以历史数据已经是减去开始点的卡路里 附近数据的值
                                        int sw_kcal_SUBCUT = sw_kcal-int_cal_SUBCUT;
                                        if (sw_kcal_SUBCUT>=0){ //如果是负值 说明以历史数据已经是减去开始点的卡路里 附近数据的值
                                            int_stro_SUBCUT = sw_thrash;
                                            int_cal_SUBCUT = sw_kcal;
                                            sw_kcal = sw_kcal_SUBCUT;  //卡路里
                                            sw_thrash = sw_thrash_SUBCUT;  //划水次数
                                            LogUtils.i(TAG,"游泳结束的卡路里:"+sw_kcal+"_划水次数:"+sw_thrash);
                                        }
                                    }
                                }
                                break;
                            case FLAG_SWIMING:
                                //游泳中
                                if (int_stro_SUBCUT >= 0 && int_cal_SUBCUT >= 0 && i >0 ){
                                    Log.i(TAG,"游泳标识 = 0");
                                    int sw_thrash_SUBCUT = sw_thrash-int_stro_SUBCUT;
                                    if (sw_thrash_SUBCUT >= 0) { //如果是负值 说明以历史数据已经是减去开始点的卡路里 附近数据的值
                                        int sw_kcal_SUBCUT = sw_kcal-int_cal_SUBCUT;
                                        if (sw_kcal_SUBCUT>=0){ //如果是负值 说明以历史数据已经是减去开始点的卡路里 附近数据的值
                                            int_stro_SUBCUT = sw_thrash;
                                            int_cal_SUBCUT = sw_kcal;
                                            sw_kcal = sw_kcal_SUBCUT;  //卡路里
                                            sw_thrash = sw_thrash_SUBCUT;  //划水次数
                                            LogUtils.i(TAG,"游泳过程的卡路里:"+sw_kcal+"_划水次数:"+sw_thrash);
                                        }
                                    }
                                }
                                break;
                            default:
                                break;
                        }


                        //判断数据库中有无数据
                        boolean isHasData2 = distinctSwimData(swimStartTime);
                        // Only swims absent from the database are stored, and only those are
                        // passed on for sectioning.
                        if(isHasData2){
                            tbSwim.setSwimAtmosphere(AppsDeviceParameters.pressure);
                            tbSwim.setSwimCycles(sw_cycles);
                            tbSwim.setSwimStroke(sw_stroke);
                            tbSwim.setSwimPullTimes(sw_thrash);
                            tbSwim.setSwimCalories(sw_kcal);
                            tbSwim.setSwimDistance(sw_distance);
                            tbSwim.setSwimCutInDif(sw_cutindif);
                            tbSwim.setSwimCutOutDif(sw_cutoutdif);
                            tbSwim.setSwimProcessFlag(sw_processflag);

                            tbSwim.setSwimChangeType(ChangeType.STORE);
                            tbSwim.setSwimCity(Locale.getDefault().getCountry());
                            tbSwim.setSwimCommentNote("");
                            tbSwim.setSwimCommentPic("");
                            tbSwim.setSwimCommentTS(sw_create_time);
                            tbSwim.setSwimHumidity(AppsDeviceParameters.humidity);
                            tbSwim.setSwimLastChangeTime(sw_create_time);
                            tbSwim.setSwimLat(AppsDeviceParameters.lat);
                            tbSwim.setSwimLon(AppsDeviceParameters.lon);
                            // For swims the phone create time is the current time; the computed
                            // start is kept separately in the start time field.
                            tbSwim.setSwimPhoneCreateTime(sw_create_time);
                            tbSwim.setSwimPhoneDataID(swimStartTime);
                            tbSwim.setSwimSpendMinutes(sw_used_time);
                            tbSwim.setSwimTemperature(AppsDeviceParameters.temp);
                            tbSwim.setSwimTimeZone(Method.getTimeZone());
                            tbSwim.setSwimEndtime(sw_end_time);
                            tbSwim.setSwimStartTime(sw_start_time);
                            tbSwim.setSwimWeatherCode(AppsDeviceParameters.code);
                            tbSwim.setSwimMechineType(mDeviceType);
                            tbSwim.setSwimMechineDeviceID(mDeviceId);
                            tbSwim.setSwimiHealthCloud(AppsDeviceParameters.CurrentUser_Name);

                            SwimDao swimDao = new SwimDao();
                            SwimUpDao swimUpdao = new SwimUpDao();
                            swimDao.insert(tbSwim);
                            // The upload copy is converted from the fully filled record, so it
                            // must follow all the setters above.
                            swimUpdao.insert(AMTools.converAMBean2AmTBSwimUpUpData(tbSwim));
                            listSwimStageData.add(tbSwim);
                            listSwimInserted.add(tbSwim);
                        }

                        break;
                    default:

                        break;
                }
            }

            // Sections are built from the swims inserted by this call, when there are any.
            if (!listSwimInserted.isEmpty()){
                parseDataToSwimSectionSheet(mContext,listSwimInserted);
            }


        } catch (JSONException e) {
            // A JSONException at any element stops the loop there. Rows already inserted stay, and
            // no sections are built for this call's swims, because the sectioning step sits inside
            // the same try after the loop.
            e.printStackTrace();
        }
    }

    /**
     * 查询该数据库中 是否有次条数据（根据 dataId来确定）
     * 若没有  则 返回true
     */
    public boolean distinctWorkoutData(String dataId){
        // Returns true when the id is absent, so callers treat true as permission to insert.
        WorkoutDao workoutDao = new WorkoutDao();
        List<TBWorkout> listWorkoutDB = workoutDao.queryWorkoutDataByDataId(dataId);
        // A null result and an empty list both count as absent.
        if (listWorkoutDB != null && listWorkoutDB.size()>0){
            return false;
        }else {
            return true;
        }
    }

    /**
     * 查询该数据库中 是否有次条数据（根据 dataId来确定）
     * 若没有  则 返回true
     */
    public boolean distinctSwimData(String dataId){
        SwimDao swimDao = new SwimDao();
        List<TBSwim> listSwimDB = swimDao.querySwimDataBasic(dataId);
        if (listSwimDB != null && listSwimDB.size()>0){
            // The field mirrors the return value, false here because a matching swim row exists.
            shouldInsertData2SwimDB = false;
            return false;
        }else {
            shouldInsertData2SwimDB = true;
            return true;
        }
    }




    /**
     * Walks the swims in list order, keeping running totals for the current section. A new section
     * object is started at a record whose turn count is 1. A section closes at a record whose next
     * neighbour's turn count is not larger, or at the last record, whose neighbour is taken to be
     * itself. For example, turn counts 1,2,3,1,2 give two sections, closing at the third record
     * with 3 trips and at the fifth with 2. Each closed section is inserted into the section table
     * and its upload table, then the totals reset.
     */
    public void parseDataToSwimSectionSheet(Context context,ArrayList<TBSwim> listSwimDatas) {
        int sumTripCount = 0;              //trip次数
        int spendTimeUnrecognized = 0;     //未识别泳姿时间
        int spendTimeBreastStroke = 0;     //蛙泳时间
        int spendTimeBackStroke = 0;     //仰泳时间
        int spendTimeFreeStroke = 0;     //自由泳时间
        int swimCoastTime = 0;             //总游泳时间
        float sumCalories = 0;               //总卡路里
        int sumThrashTimes = 0;            //总划水数

        long swimSectionStartTime = 0;   //某节泳的开始时间
        long swimSectionEndTime = 0;     //某节泳的结束时间

        // Created before the loop, so a list whose first record has a turn count other than 1
        // still has an object to fill. In that case no start time is set on it and its data id
        // uses a start of 0.
        TBSwimSection tbSwimSection = new TBSwimSection();  //Swim section sheet
        TBSwim swimData;


        for (int i=0; i<listSwimDatas.size(); i++){
            swimData = listSwimDatas.get(i);
            sumTripCount++;

            //swim_stroke : 游泳姿势 "0":自由泳 "1":蛙泳 "2":仰泳 "3":蝶泳 "5":其他(自由识别中) 多种混合。
            int int_swim_stroke = swimData.getSwimStroke();        //游泳姿势
            int swimSpendTime = swimData.getSwimSpendMinutes();    //一场泳的时间
            float swimCalories = swimData.getSwimCalories();           //单场泳的卡路里
            int thrashTimes = swimData.getSwimPullTimes();         //单场泳的划水数
            // Stroke codes 0, 1, 2 and 5 feed their own time buckets; any other code, such as 3,
            // counts only toward the total time below.
            switch (int_swim_stroke){
                case 0:
                    spendTimeFreeStroke = spendTimeFreeStroke+swimSpendTime;
                    break;
                case 1:
                    spendTimeBreastStroke = spendTimeBreastStroke+swimSpendTime;
                    break;
                case 2:
                    spendTimeBackStroke = spendTimeBackStroke+swimSpendTime;
                    break;
                case 5:
                    spendTimeUnrecognized = spendTimeUnrecognized+swimSpendTime;
                    break;
                default:
                    break;
            }

            // These totals include the current record before the start and end checks run, so a
            // record both opening and closing a section still counts once.
            swimCoastTime = swimCoastTime + swimSpendTime;
            sumCalories = sumCalories + swimCalories;
            sumThrashTimes = sumThrashTimes + thrashTimes;
            LogUtils.i(TAG,"swimCalories_All ="+sumCalories);
            LogUtils.i(TAG,"thrashTimes_All ="+sumThrashTimes);

            //查询游泳的回合次数，用回合次数来界定游泳的section
            int CyclesTime = swimData.getSwimCycles();
            // For the last record the neighbour is the record itself, so the not-larger test below
            // always closes the final section.
            int CyclesTimeNext = 0;
            if (i == listSwimDatas.size()-1){
                //相当于是数组中的 最后一条数据
                CyclesTimeNext = swimData.getSwimCycles();
            }else {
                CyclesTimeNext = listSwimDatas.get(i+1).getSwimCycles();  //相邻一条数据的回合次数
            }

            //回合次数为1 表示新section的开始
            if (swimData.getSwimCycles() == 1){
                //游泳开始  该条数据是游泳section的开始数据
                swimSectionStartTime = swimData.getSwimEndtime() - swimCoastTime - swimData.getSwimCutInDif();
                // A fresh object per section keeps this section from overwriting the one already
                // inserted.
                tbSwimSection = new TBSwimSection();
                tbSwimSection.setStartTime(swimSectionStartTime);
            }

            //下一条的回合次数不大于当前 表示section结束
            if ( CyclesTimeNext <= CyclesTime ){   //游泳结束  对应的数据库中的  pool cycle

                //结束游泳 应该设置一个Section时间
                swimSectionEndTime = swimData.getSwimEndtime() + swimData.getSwimCutOutDif();

                //游泳Section的参数设置
                tbSwimSection.setEndTime(swimSectionEndTime);
                // Descriptive fields come from the closing record, while the totals cover every
                // record since the last reset.
                tbSwimSection.setCity(swimData.getSwimCity());
                tbSwimSection.setDeviceID(swimData.getSwimMechineDeviceID());
                // Same concatenation scheme as the swim ids: device id, then start, then end.
                tbSwimSection.setDataId(swimData.getSwimMechineDeviceID()+swimSectionStartTime+swimSectionEndTime);
                tbSwimSection.setDeviceSource(swimData.getSwimMechineType());
                tbSwimSection.setiHealthCloud(swimData.getSwimiHealthCloud());
                tbSwimSection.setLastChangeTime(swimData.getSwimLastChangeTime());
                tbSwimSection.setLat(swimData.getSwimLat());
                tbSwimSection.setLon(swimData.getSwimLon());
                tbSwimSection.setNote(swimData.getSwimCommentNote());
                tbSwimSection.setNotets(swimData.getSwimCommentTS());
                tbSwimSection.setPoolLength(swimData.getSwimDistance());
                tbSwimSection.setSpendTimeBackStroke(spendTimeBackStroke);
                tbSwimSection.setSpendTimeBreastStroke(spendTimeBreastStroke);
                tbSwimSection.setSpendTimeFreeStroke(spendTimeFreeStroke);
                tbSwimSection.setSpendTimeUnrecognized(spendTimeUnrecognized);
                tbSwimSection.setSumCalories(sumCalories);
                tbSwimSection.setSumThrashTimes(sumThrashTimes);
                tbSwimSection.setSumTripCount(sumTripCount);
                tbSwimSection.setSwimCoastTime(swimCoastTime);
                tbSwimSection.setTimezone(swimData.getSwimTimeZone());
                tbSwimSection.setWeather(swimData.getSwimWeatherCode());

                //添加游泳section数据到数据库
                SwimSectionDao.getDefault().insert(tbSwimSection);
                // The upload copy is converted from the section just inserted, after all its
                // setters have run.
                SwimSectionUpDao.getDefault().insert(AMTools.convertSwimsection2Up(tbSwimSection));

                //游泳Section参数重置
                sumTripCount               = 0;
                // The start time resets to 0 as well, so a following section that does not begin
                // at turn count 1 is written into the same object, with 0 as the start in its data
                // id.
                spendTimeUnrecognized   = 0;
                spendTimeBreastStroke   = 0;
                spendTimeBackStroke     = 0;
                spendTimeFreeStroke     = 0;
                swimCoastTime           = 0;
                sumCalories             = 0;
                sumThrashTimes          = 0;
                swimSectionStartTime    = 0;
                swimSectionEndTime      = 0;
            }
        }
    }



}
