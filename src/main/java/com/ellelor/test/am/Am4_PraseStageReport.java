/*
 * Decodes a stage report buffer from a wearable into swim, workout, sleep and app-statistics
 * records, reading one 21-byte record at a time and dispatching on its first byte.
 * ReceiveStageReportData sets the shared device, context and database fields and then calls prase
 * for each record. Workouts and sleep summaries are written as they are decoded, and statistics
 * are appended to SharedPreferences. Swims are buffered first and handled after the loop:
 * checkSwimDataAddDB groups them by process flag, addSwimData2DB writes the new ones, and
 * sendSwimData broadcasts them. The lists live on the instance and are only appended to here, so
 * their contents span every call made on the same object.
 */
package com.ellelor.test.am;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;

import com.ellelor.communication.manager.BleDeviceManager;
import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_SleepSummary;
import com.ellelor.db.bean.Data_TB_Swim;
import com.ellelor.db.bean.Data_TB_Workout;
import com.ellelor.db.model.type.ChangeType;
import com.ellelor.log.LogUtils;
import com.ellelor.log.MyLog;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Am4_PraseStageReport {

	/**
	 * Action of the broadcast sent by sendSwimData; receivers read the swim list from the extra
	 * keyed by MSG_AM_SWIM_LIST_EXTRA.
	 */
	final public static String MSG_AM_SWIM_LIST = "msg.am.swim.list";
	final public static String MSG_AM_SWIM_LIST_EXTRA= "msg.am.swim.list.extra";
	private static String TAG = "Am4_PraseStageReport";

	/**
	 * Created in ReceiveStageReportData, and every query or insert below goes through it, so those
	 * paths need that call to have passed the version check first.
	 */
	private DataBaseTools db;
	/**
	 * Most recent workout built by prase; repeatDB reads it to build its duplicate lookup, so
	 * prase must assign it before calling repeatDB(1).
	 */
	Data_TB_Workout workout;
	Data_TB_SleepSummary sleepsummary;
	Data_TB_Swim swim;
	private Context mContext;
	private String mDeviceId;
	private String mType;
	
	/**
	 * The firmware version string is parsed as a decimal integer and compared against this value;
	 * reports from any lower version are rejected.
	 */
	private int RightFirmwareVersion = 134;//当固件版本小于这个的时候，直接判断是老版本的，直接返回
	/**
	 * Sleep summaries gathered by prase and handed back to the caller.
	 */
	private ArrayList<Data_TB_SleepSummary> result = new ArrayList<Data_TB_SleepSummary>();
	
	/**
	 * Swims that passed grouping and the duplicate check, plus any added through saveSwimData;
	 * this is the list that gets broadcast.
	 */
	private ArrayList<Data_TB_Swim> swimArrayList = new ArrayList<Data_TB_Swim>();
	/**
	 * Raw decoded swims in arrival order, before any grouping or differencing.
	 */
	ArrayList<Data_TB_Swim> swimArrayList_Temp = new ArrayList<Data_TB_Swim>();

/**
 * 用于解析阶段性报告数据的类，根据传递的数据，将数据分别存入swim/workout/sleep数据库，同时存入online数据库
 * 并且将阶段性报告中的睡眠数据通过数组的形式返回，
 * 将阶段性报告中的游泳数据通过广播的形式发送出去
 * @return 返回阶段性报告中的睡眠数据集合，供上层使用
 */
	public ArrayList<Data_TB_SleepSummary> ReceiveStageReportData(byte[] data,Context context,String deviceName,String deviceId){
		
		//首先判断版本号是不是匹配
		int firmwareVersion = Integer.parseInt(BleDeviceManager.getInstance().getIdps(deviceName).getAccessoryFirmwareVersion());
		// Returns null rather than an empty list, and does so before any field is set, so mContext
		// and db keep their earlier values.
		if (firmwareVersion < RightFirmwareVersion) {
			MyLog.i(TAG, "版本小于134，返回！！");
			return null;
		}
		// The deviceName argument becomes mDeviceId, used in record IDs and device fields, while
		// the deviceId argument becomes mType.
		mDeviceId = deviceName;
		mType = deviceId;
		mContext = context;
		db=new DataBaseTools(context);
		Log.e(TAG, "开始遍历数据库中数据 scanDataBase()");
		
		//每个解析步骤的长度是21个字节
		int length = data.length;
		// Trailing bytes that cannot fill a whole record are dropped: a 50-byte buffer gives 50 -
		// 8 = 42, which is two records.
		if(data.length % 21 != 0){
			length = length - data.length % 21;
		}
		// Because length is a multiple of 21 and never exceeds data.length, i + j stays in bounds.
		for(int i = 0; i < length; i = i + 21){
			byte[] bytes = new byte[21];
			for(int j = 0; j < 21; j++){
				bytes[j] = data[i + j];
			}
			Log.e(TAG, "要解析的阶段性报告temp数据=" + PublicMethod.Bytes2HexString(bytes));
			// The type code or -1 that prase returns is ignored here.
			prase(bytes);
		}
		//判断互动状态 并添加数据
		checkSwimDataAddDB(swimArrayList_Temp);
		//将游泳数据广播出去
		sendSwimData();
		return result;
	}
	/**
	 * 解析一条21字节的阶段性报告数据
	 * @return 数据类型标识，workout数据重复时返回-1
	 */
	private int prase(byte[] b) {
		// Each branch overwrites this with the record type, or with -1 for a duplicate workout.
		int bb = 0x00;

		// Compared as a signed byte; only 0 to 3 have handlers, and anything else falls through to
		// the last else and stores nothing.
		if (b[0] == 0x00) {
			//游泳数据
			swim = new Data_TB_Swim();
	
			//年
			String year = String.valueOf((b[1] & 0xff) + 2000);
			//月
			String month = String.valueOf(b[2] & 0xff);
			//日
			String day = String.valueOf(b[3] & 0xff);
			//小时
			String hour = String.valueOf(b[4] & 0xff);
			// Only the swim branch zero-pads hour, minute and second, and month and day are never
			// padded; the assembled text is parsed by String2TS.
			if (Integer.parseInt(hour) < 10) {
				hour = "0" + hour;
			}
			//分钟
			String min = String.valueOf(b[5] & 0xff);
			if (Integer.parseInt(min) < 10) {
				min = "0" + min;
			}
			//秒钟
			String sec = String.valueOf(b[6] & 0xff);
			if (Integer.parseInt(sec) < 10) {
				sec = "0" + sec;
			}
			Log.e(TAG, "swim time" + year + "-" + month + "-" + day + "-" + hour + "-" + min + "-" + sec);
			//换算为时间戳
			long endTime = PublicMethod.String2TS(year + "-" + month + "-" + day + " " + hour + ":" + min + ":" + sec);
			//持续时间
			int spendSeconds = (b[7] & 0xff) * 256 + (b[8] & 0xff);
			Log.e(TAG, "spendsec" + spendSeconds);
			long startTime = endTime - spendSeconds;
			//划水圈数
			int cycles = b[9] & 0xff;
			// 划水次数
			int stroke = b[11] & 0xff;
			//距离里程
			int laps = b[10] & 0xff;
			//拉水次数
			int pullTimes = (b[12] & 0xff) * 256 + (b[13] & 0xff);
			//消耗热量
			int calories = (b[14] & 0xff) * 256 + (b[15] & 0xff);
			//入水耗时
			int inDif = (b[16] & 0xff) * 256 + (b[17] & 0xff);
			//出水耗时
			int outDif = (b[18] & 0xff) * 256 + (b[19] & 0xff);
			//互动标志
			int flag = b[20] & 0xff;
			
			//气压
			swim.setSwim_Atmosphere(AppsDeviceParameters.pressure);
			// 划水圈数
			swim.setSwim_Cycles(cycles);
			swim.setSwim_Storke(stroke);
			//拉水次数
			swim.setSwim_PullTimes(pullTimes);
			//消耗热量
			swim.setSwim_Calories(calories);
			//距离里程
			swim.setSwim_Distance(laps);
			//入水耗时
			swim.setSwim_CutInTimeDif(inDif);
			//出水耗时
			swim.setSwim_CutOutTimeDif(outDif);
			//互动标示
			swim.setSwim_ProcessFlag(flag);
			Log.e(TAG, "cycles:" + swim.getSwim_Cycles() + "--storke:" + swim.getSwim_Stroke() + "--pulltimes:" + swim.getSwim_PullTimes() + "--calories:" + swim.getSwim_Calories() + " --distance:" + swim.getSwim_Distance() + "--CutInTime:" + swim.getSwim_CutInTimeDif() + "--CutOutTime:" + swim.getSwim_CutOutTimeDif() + "--ProcessFlag:" + swim.getSwim_ProcessFlag() + "--Swim_StartTimeStamp:" + swim.getSwim_StartTimeStamp());
			MyLog.e(TAG, "cycles:" + swim.getSwim_Cycles() + "--storke:" + swim.getSwim_Stroke() + "--pulltimes:" + swim.getSwim_PullTimes() + "--calories:" + swim.getSwim_Calories() + " --distance:" + swim.getSwim_Distance() + "--CutInTime:" + swim.getSwim_CutInTimeDif() + "--CutOutTime:" + swim.getSwim_CutOutTimeDif() + "--ProcessFlag:" + swim.getSwim_ProcessFlag() + "--Swim_StartTimeStamp:" + swim.getSwim_StartTimeStamp());
			//类型
			swim.setSwim_ChangeType(ChangeType.STORE);
			//城市
			swim.setSwim_City(Locale.getDefault().getCountry());
			//评论备注
			swim.setSwim_CommentNote("");
			//评论图片
			swim.setSwim_CommentPic("");
			//评论更新时间
			swim.setSwim_CommentTS(System.currentTimeMillis() / 1000);
			//湿度
			swim.setSwim_Humidity(AppsDeviceParameters.humidity);
			//最后修改时间
			swim.setSwim_LastChangeTime(System.currentTimeMillis() / 1000);
			swim.setSwim_Lat(AppsDeviceParameters.lat);
			swim.setSwim_Lon(AppsDeviceParameters.lon);
			//创建时间
			swim.setSwim_PhoneCreateTime(System.currentTimeMillis() / 1000);
			//开始时间
			swim.setSwim_StartTimeStamp(startTime);
			// The ID is the device string followed by the start and end numbers, for example "A1"
			// + 1000 + 1300 gives "A110001300"; duplicate checks match on it.
			swim.setSwim_PhoneDataID(mDeviceId + startTime + endTime);
			//持续时间
			swim.setSwim_SpendMinutes(spendSeconds);
			//温度
			swim.setSwim_Temperature(AppsDeviceParameters.temp);
			//时区
			swim.setSwim_TimeZone(Method.getTimeZone());
			swim.setSwim_endtime(endTime);
			swim.setSwim_WeatherCode(AppsDeviceParameters.code);
			swim.setSwim_MechineType(mType);
			swim.setSwim_MechineDeviceID(mDeviceId);
			swim.setSwim_iHealthCloud(AppsDeviceParameters.CurrentUser_Name);
			LogUtils.e(TAG, "swim:" + swim.toString());
			MyLog.e(TAG, "swim:" + swim.toString());
			
			// Only buffered here; nothing is stored until checkSwimDataAddDB runs.
			swimArrayList_Temp.add(swim);
			
			// Unlike the workout branch, this branch does not return early and reaches the shared
			// return at the end.
			bb = b[0] & 0xff;

		} else if (b[0] == 0x01) {
			// 跑步数据
			
			workout = new Data_TB_Workout();
			

			//年
			String year = String.valueOf((b[1] & 0xff) + 2000);
			//月
			String month = String.valueOf(b[2] & 0xff);
			//日
			String day = String.valueOf(b[3] & 0xff);
			//时
			String hour = String.valueOf(b[4] & 0xff);
			//分
			String min = String.valueOf(b[5] & 0xff);
			//秒
			String sec = "0";

			// The seconds field is fixed at 0 and nothing is padded, so workout times have minute
			// precision.
			long endTime = PublicMethod.String2TS(year + "-" + month + "-" + day + " " + hour + ":" + min + ":" + sec);
			//持续时间
			int spendTime = (b[6] & 0xff) * 256 + (b[7] & 0xff);
			
			long startTime = endTime - spendTime * 60;
			
			//气压
			workout.setWorkout_Atmosphere(AppsDeviceParameters.pressure);
			Log.e(TAG, "4 个字节");
			//卡路里
			int calories = (b[14] & 0xff) * 256 + (b[15] & 0xff);
			Log.e(TAG, "calories: " + calories);
			workout.setWorkout_Calories(calories);
			//类型
			workout.setWorkout_ChangeType(ChangeType.STORE);
			//城市
			workout.setWorkout_City(Locale.getDefault().getCountry());
			//评论
			workout.setWorkout_CommentNote("");
			workout.setWorkout_CommentPic("");
			workout.setWorkout_CommentTS(System.currentTimeMillis() / 1000);
			Log.e(TAG, "4 个字节");
			//距离
			int distance = (int) (1000 * Double.valueOf((b[12] & 0xff) + (b[13] & 0xff) / 100.0));
			Log.e(TAG, "distance: " + distance);
			workout.setWorkout_Distance(distance);
			workout.setWorkout_Humidity(AppsDeviceParameters.humidity);
			//更新日期
			workout.setWorkout_LastChangeTime(System.currentTimeMillis() / 1000);
			workout.setWorkout_Lat(AppsDeviceParameters.lat);
			workout.setWorkout_Lon(AppsDeviceParameters.lon);
			//创建时间
			workout.setWorkout_PhoneCreateTime(startTime);
			//ID
			workout.setWorkout_PhoneDataID(mDeviceId + startTime + endTime);
			//持续时间，分钟
			workout.setWorkout_SpendMinutes(spendTime);
			Log.e(TAG, "4 个字节");
			//步数
			int steps = (b[8] & 0xff) * (256 * 256 * 256) + (b[9] & 0xff) * (256 * 256) + (b[10] & 0xff) * (256) + (b[11] & 0xff);
			Log.e(TAG, "steps: " + steps);
			workout.setWorkout_Steps(steps);
			//温度
			workout.setWorkout_Temperature(AppsDeviceParameters.temp);
			//时区
			workout.setWorkout_TimeZone(Method.getTimeZone());
			//结束日期
			workout.setWorkout_endtime(endTime);
			workout.setWorkout_WeatherCode(AppsDeviceParameters.code);
			workout.setWorkout_MechineType(mType);
			workout.setWorkout_MechineDeviceID(mDeviceId);
			workout.setWorkout_iHealthCloud(AppsDeviceParameters.CurrentUser_Name);
			// repeatDB(1) looks up this workout's PhoneDataID, and only an unseen ID is written to
			// the two tables.
			boolean neAtrue = repeatDB(b[0] & 0xff);
			if(neAtrue){
				// Inserted into the local table and then into the "_up" table, which the log
				// reports as the cloud result.
				boolean neA_True = db.addData("TB_WorkOut", workout);
				boolean neA_True2 = db.addData("TB_WorkOut_up", workout);
				Log.i(TAG, "workout数据入库结果 = " + neA_True + "---workout数据上云结果 = " + neA_True2);
				MyLog.i(TAG, "workout数据入库结果 = " + neA_True + "---workout数据上云结果 = " + neA_True2);
				bb = b[0] & 0xff;
			}else{
				// -1 marks a duplicate that was skipped.
				bb = -1;
			}

			return bb;

		} else if (b[0] == 0x02) {// 当标识=2时，代表睡眠数据
			//年
			String year = String.valueOf((b[1] & 0xff) + 2000);
			//月
			String month = String.valueOf(b[2] & 0xff);
			//日
			String day = String.valueOf(b[3] & 0xff);
			//时
			String hour = String.valueOf(b[4] & 0xff);
			//分
			String min = String.valueOf(b[5] & 0xff);
			//秒
			String sec = "0";
			long endTime = PublicMethod.String2TS(year + "-" + month + "-" + day + " " + hour + ":" + min + ":" + sec);
			//睡眠时长
			int spendTime = (b[6] & 0xff) * 256 + (b[7] & 0xff);
			// Sleep duration is in minutes, the same as for workouts.
			long startTime = endTime - spendTime * 60;
			
			Log.e(TAG, "prase方法中startime=" + PublicMethod.TS2String(startTime));
			Log.e(TAG, "prase方法中endtime=" + PublicMethod.TS2String(endTime));
			
			sleepsummary = new Data_TB_SleepSummary();
			//类型
			sleepsummary.setSleepsummary_ChangeType(ChangeType.STORE);
			//结束时间
			sleepsummary.setSleepsummary_Endtime(endTime);
			//更新日期
			sleepsummary.setSleepsummary_LastChangeTime(System.currentTimeMillis() / 1000);
			sleepsummary.setSleepsummary_Lat(AppsDeviceParameters.lat);
			sleepsummary.setSleepsummary_Lon(AppsDeviceParameters.lon);
			//创建时间
			sleepsummary.setSleepsummary_PhoneCreateTime(System.currentTimeMillis() / 1000);
			//id
			sleepsummary.setSleepsummary_PhoneDataID(mDeviceId + startTime + endTime);
			//睡眠指标
			sleepsummary.setSleepsummary_SleepEffciency((b[8] & 0xff) * 256 + (b[9] & 0xff));
			sleepsummary.setSleepsummary_SpendMinutes(spendTime);
			sleepsummary.setSleepsummary_TimeZone(Method.getTimeZone());
			sleepsummary.setSleepsummary_Startime(startTime);
			sleepsummary.setIs50min(b[10] & 0xff);
			sleepsummary.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);

			// Sleep is inserted without a duplicate check, and it is added to the returned list
			// whatever the insert result.
			db.addData("TB_SleepSummary", sleepsummary);

			// 加入返回的睡眠数据集合
			result.add(sleepsummary);

			bb = b[0] & 0xff;

		}
		else if(b[0] == 0x03){//当标识=3时，代表是APP的统计数据
			//年月日
			String dateStr = (b[1] & 0xff) + 2000 + "-" + (b[2] & 0xff) + "-" + (b[3] & 0xff);
			
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date date = null;
			String createDateFormatStr = "";
			try {
				date = sdf.parse(dateStr);
				createDateFormatStr = sdf.format(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			//拼接用户ID和日期作为数据ID
			String phoneDataID = AppsDeviceParameters.userID + createDateFormatStr;
			JSONObject statisticsData = new JSONObject();
			try {
				statisticsData.put("PhoneDataID", phoneDataID);
				// Midnight of that day in the default time zone, in seconds.
				statisticsData.put("PhoneCreateTime", date.getTime() / 1000);
				int stepViewNub = (b[4] & 0xff) * 256 + (b[5] & 0xff);
				statisticsData.put("StepViewCount", stepViewNub);
				int instanceViewNub = (b[6] & 0xff) * 256 + (b[7] & 0xff);
				statisticsData.put("DistanceViewCount", instanceViewNub);
				int caloriesViewNub = (b[8] & 0xff) * 256 + (b[9] & 0xff);
				statisticsData.put("CalariesViewCount", caloriesViewNub);
				int goalViewNub = (b[10] & 0xff) * 256 + (b[11] & 0xff);
				statisticsData.put("TargetViewCount", goalViewNub);
				int swimSummaryViewNub = (b[12] & 0xff) * 256 + (b[13] & 0xff);
				statisticsData.put("SwimSumViewCount", swimSummaryViewNub);
				statisticsData.put("SwimGoalViewCount", 0);
				
				Log.i(TAG, "createDateFormatStr:" + createDateFormatStr + " stepViewNub:" + stepViewNub + " instanceViewNub:" + instanceViewNub + " caloriesViewNub:" + caloriesViewNub
						+ " goalViewNub:" + goalViewNub + " swimSummaryViewNub:" + swimSummaryViewNub);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			//将统计数据储存起来
			saveStatisticsData(statisticsData);
			bb = b[0] & 0xff;
		}
		else {
			// Unknown record types are only reported through the return value.
			bb = b[0] & 0xff;
		}
		return bb;
	}
	
	/**
	 * 将APP统计数据追加保存到SharedPreferences中
	 */
	private void saveStatisticsData(JSONObject jsonObject){
		if(jsonObject == null || jsonObject.length() == 0){
			return;
		}
		SharedPreferences sp = mContext.getSharedPreferences("StatisticsData", Context.MODE_PRIVATE);
		//获取之前的sharedPreferences中的数据
		String statisticsDataStr = sp.getString("StatisticsDataKey", "");
		JSONArray statisticsDataArray = new JSONArray();
		//当存在历史数据信息的时候
		if(statisticsDataStr != null && statisticsDataStr.length() > 0){
			try {
				// If the stored text fails to parse, the empty array is kept, so the saved value
				// then holds only the new entry.
				statisticsDataArray = new JSONArray(statisticsDataStr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		statisticsDataArray.put(jsonObject);

		SharedPreferences.Editor edit = sp.edit();
		edit.putString("StatisticsDataKey", statisticsDataArray.toString());
		// commit() writes synchronously and returns whether the write succeeded.
		edit.commit();

	}
	// 判断互动状态 并添加数据
	private void checkSwimDataAddDB(ArrayList<Data_TB_Swim> swimArrayList_Temp2) {
		if(swimArrayList_Temp2.isEmpty()){
			return;
		}
		
		ArrayList<Data_TB_Swim> TempSwimList = new ArrayList<Data_TB_Swim>();
		//标识位设置为-1
		int LastPullTimes = 0x00 - 1;//上次拉水次数
		float LastCalories = 0x00 - 1; //上次卡路里消耗

		for(int i = 0; i < swimArrayList_Temp2.size(); i++){
			// Appended to whatever the group list already holds, so any pending members are
			// written along with it and then dropped; the baselines are left unchanged.
			if(swimArrayList_Temp2.get(i).getSwim_ProcessFlag() == 0x03){// 一次性数据
				Log.i(TAG, "游泳标识 = 3");
				TempSwimList.add(swimArrayList_Temp2.get(i));
				addSwimData2DB(TempSwimList);
				TempSwimList.clear();
			}
			else if(swimArrayList_Temp2.get(i).getSwim_ProcessFlag() == 0x01){// 开始标识
				Log.i(TAG, "游泳标识 = 1");
				if(!TempSwimList.isEmpty()){
					TempSwimList.clear();
				}
				
				LastPullTimes = swimArrayList_Temp2.get(i).getSwim_PullTimes();
				LastCalories = swimArrayList_Temp2.get(i).getSwim_Calories();
				TempSwimList.add(swimArrayList_Temp2.get(i));
			}
			else if(swimArrayList_Temp2.get(i).getSwim_ProcessFlag() == 0x00 && (LastPullTimes >= 0 && LastCalories >= 0)){// 中间标识
				//LastPullTimes和LastCalories均>=0时，才按与上一条数据的差值计算
				if(i>0){
				Log.i(TAG, "游泳标识 = 0");
				if(swimArrayList_Temp2.get(i).getSwim_PullTimes() - LastPullTimes >= 0 && swimArrayList_Temp2.get(i).getSwim_Calories() - LastCalories >= 0){
					//赋值给临时变量，用来作为下一次的比较值
					int tempLastPullTimes = swimArrayList_Temp2.get(i).getSwim_PullTimes();
					float tempLastCalories = swimArrayList_Temp2.get(i).getSwim_Calories();
					// The setters change the objects held in swimArrayList_Temp, so the buffered
					// list ends up holding differences instead of totals.
					swimArrayList_Temp2.get(i).setSwim_PullTimes(swimArrayList_Temp2.get(i).getSwim_PullTimes() - LastPullTimes);
					swimArrayList_Temp2.get(i).setSwim_Calories(swimArrayList_Temp2.get(i).getSwim_Calories() - LastCalories);
					LastPullTimes = tempLastPullTimes;
					LastCalories = tempLastCalories;
					TempSwimList.add(swimArrayList_Temp2.get(i));
				}
				}
			}
			else if(swimArrayList_Temp2.get(i).getSwim_ProcessFlag() == 0x02){// 结束标识
				// An accepted end record is differenced the same way as a middle one, and then the
				// whole group, from start to end, is written. The group is cleared either way. The
				// baselines remain set, so middle records that follow without a new start are
				// still differenced against this end.
				if(LastPullTimes >= 0 && LastCalories >= 0 && i>0){
					Log.i(TAG, "游泳标识 = 2");
					if(swimArrayList_Temp2.get(i).getSwim_PullTimes() - LastPullTimes >= 0 && swimArrayList_Temp2.get(i).getSwim_Calories() - LastCalories >= 0){
						//赋值给临时变量，用来作为下一次的比较值
						int tempLastPullTimes = swimArrayList_Temp2.get(i).getSwim_PullTimes();
						float tempLastCalories = swimArrayList_Temp2.get(i).getSwim_Calories();
						
						swimArrayList_Temp2.get(i).setSwim_PullTimes(swimArrayList_Temp2.get(i).getSwim_PullTimes() - LastPullTimes);
						swimArrayList_Temp2.get(i).setSwim_Calories(swimArrayList_Temp2.get(i).getSwim_Calories() - LastCalories);
						
						TempSwimList.add(swimArrayList_Temp2.get(i));
						addSwimData2DB(TempSwimList);
						LastPullTimes = tempLastPullTimes;
						LastCalories = tempLastCalories;
					}
					TempSwimList.clear();
				}
			}
		}
	}

	// 将数据库中的workout和睡眠数据输出到日志，用于调试
	private void scanDataBase() {
		// Only logs every workout row and the current user's sleep rows, column by column; nothing
		// is changed.
		Cursor work_out = db.selectData("TB_WorkOut", null, null, true);
		if (work_out != null && work_out.getCount() > 0) {
			work_out.moveToFirst();
			while (!work_out.isAfterLast()) {
				Log.e(TAG, "work_out查询结果=" + "ATMOSPHERE=" + work_out.getString(work_out.getColumnIndex("workout_Atmosphere")) + " CALORIES=" + work_out.getString(work_out.getColumnIndex("workout_Calories")) + " CHANGETYPE=" + work_out.getString(work_out.getColumnIndex("workout_ChangeType")) + " CITY="
						+ work_out.getString(work_out.getColumnIndex("workout_City")) + " COMMENTNOTE=" + work_out.getString(work_out.getColumnIndex("workout_CommentNote")) + " COMMENTPIC=" + work_out.getString(work_out.getColumnIndex("workout_CommentPic")) + " COMMENTTS="
						+ work_out.getString(work_out.getColumnIndex("workout_CommentTS")) + " DISTANCE=" + work_out.getString(work_out.getColumnIndex("workout_Distance")) + " HUMIDITY=" + work_out.getString(work_out.getColumnIndex("workout_Humidity")) + " LASTCHANGETIME="
						+ work_out.getString(work_out.getColumnIndex("workout_LastChangeTime")) + " LAT=" + work_out.getString(work_out.getColumnIndex("workout_Lat")) + " LON=" + work_out.getString(work_out.getColumnIndex("workout_Lon")) + " PHONECREATETIME="
						+ work_out.getString(work_out.getColumnIndex("workout_PhoneCreateTime")) + " PHONEDATAID=" + work_out.getString(work_out.getColumnIndex("workout_PhoneDataID")) + " SPENDMINUTES="
						+ work_out.getString(work_out.getColumnIndex("workout_SpendMinutes")) + " ENDTIME=" + PublicMethod.TS2String(work_out.getLong(work_out.getColumnIndex("workout_Endtime"))) + " STEPS="
						+ work_out.getString(work_out.getColumnIndex("workout_Steps")) + " TEMPERATURE=" + work_out.getString(work_out.getColumnIndex("workout_Temperature")) + " TIMEZONE="
						+ work_out.getString(work_out.getColumnIndex("workout_TimeZone")) + " WEATHERCODE=" + work_out.getString(work_out.getColumnIndex("workout_WeatherCode")));
				work_out.moveToNext();
			}
		}
		work_out.close();
		// Doubling each single quote keeps the name inside the SQL string literal: a'b becomes
		// a''b.
		String selection = "sleepsummary_iHealthCloud = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "' ";
		Cursor sleep_summary = db.selectData("TB_SleepSummary", null, selection, true);
		if (sleep_summary != null && sleep_summary.getCount() > 0) {
			sleep_summary.moveToFirst();
			while (!sleep_summary.isAfterLast()) {
				Log.e(TAG, "sleep_summary查询结果=" + "CHANGETYPE=" + sleep_summary.getInt(sleep_summary.getColumnIndex("sleepsummary_ChangeType")) + " ENDTIME=" + PublicMethod.TS2String(sleep_summary.getLong(sleep_summary.getColumnIndex("sleepsummary_Endtime"))) + " LASTCHANGETIME="
						+ sleep_summary.getLong(sleep_summary.getColumnIndex("sleepsummary_LastChangeTime")) + " LAT=" + sleep_summary.getDouble(sleep_summary.getColumnIndex("sleepsummary_Lat")) + " LON=" + sleep_summary.getDouble(sleep_summary.getColumnIndex("sleepsummary_Lon"))
						+ " PHONECREATETIME=" + sleep_summary.getLong(sleep_summary.getColumnIndex("sleepsummary_PhoneCreateTime")) + " PHONEDATAID=" + sleep_summary.getString(sleep_summary.getColumnIndex("sleepsummary_PhoneDataID")) + " SLEEPEFFICIENCY="
						+ sleep_summary.getInt(sleep_summary.getColumnIndex("sleepsummary_SleepEffciency")) + " SPENDMINUTES=" + sleep_summary.getInt(sleep_summary.getColumnIndex("sleepsummary_SpendMinutes")) + " STARTIME="
						+ sleep_summary.getInt(sleep_summary.getColumnIndex("sleepsummary_startime")) + " TIMEZONE=" + sleep_summary.getFloat(sleep_summary.getColumnIndex("sleepsummary_TimeZone")));
				sleep_summary.moveToNext();
			}
		}
		sleep_summary.close();
	}
	
	/**
	 * 保存Data_TB_Swim数据到swimArrayList中
	 * @param swim 游泳数据
	 */
	public void saveSwimData(Data_TB_Swim swim){
		// A null swim is logged and not added.
		if(swim != null){
			swimArrayList.add(swim);
		}else {
			Log.e(TAG, "swim为空，当前程数据存储失败!!");
		}	
	}
	/**
	 * 通过广播发送游泳列表
	 */
	public void sendSwimData(){
		// Nothing is sent when the list is empty; otherwise the whole accumulated list goes out as
		// a Parcelable extra.
		if(swimArrayList != null && swimArrayList.size() > 0){
			Intent intent = new Intent(MSG_AM_SWIM_LIST);
			intent.putParcelableArrayListExtra(MSG_AM_SWIM_LIST_EXTRA, swimArrayList);
			// Needs mContext, which is set only when ReceiveStageReportData gets past the version
			// check.
			mContext.sendBroadcast(intent);
		}
	}
	/**
	 * 游泳数据查重
	 * @param swim 游泳数据
	 * @return true：没有重复数据 false：有重复数据
	 */
	private boolean repeatSwimDB(Data_TB_Swim swim){
		// Returns true only when the lookup finds no row for this PhoneDataID; a null swim gives
		// false.
		boolean result = false;
		if(swim != null){
			String selection = "swim_PhoneDataID= '" + String.valueOf(swim.getSwim_PhoneDataID()).replace("'", "''") + "' ";
			Cursor cursor = db.selectData("TB_Swim", null, selection);
			if (cursor != null && cursor.getCount() > 0) {
				Log.i(TAG, "游泳数据库有重复数据，返回false");
				cursor.close();
			} else {
				Log.i(TAG, "游泳数据库没有重复数据，返回true");
				cursor.close();
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * 添加游泳数据到数据库中
	 * @param TempSwimList2 游泳数据列表
	 */
	private void addSwimData2DB(ArrayList<Data_TB_Swim> TempSwimList2){
		// An empty group returns at once.
		if(TempSwimList2.isEmpty()){
			return;
		}
		//互动标识已在上一步判断过，这里只判断是否是重复数据，不重复的数据才保存
		for(int i = 0; i < TempSwimList2.size(); i++){
			Log.e(TAG, 
					"cycles:" + TempSwimList2.get(i).getSwim_Cycles() + 
					"--storke:" + TempSwimList2.get(i).getSwim_Stroke() + 
					"--pulltimes:" + TempSwimList2.get(i).getSwim_PullTimes() + 
					"--calories:" + TempSwimList2.get(i).getSwim_Calories() + 
					" --distance:" + TempSwimList2.get(i).getSwim_Distance() + 
					"--CutInTime:" + TempSwimList2.get(i).getSwim_CutInTimeDif() + 
					"--CutOutTime:" + TempSwimList2.get(i).getSwim_CutOutTimeDif() + 
					"--ProcessFlag:" + TempSwimList2.get(i).getSwim_ProcessFlag());
			MyLog.e(TAG, 
					"cycles:" + TempSwimList2.get(i).getSwim_Cycles() + 
					"--storke:" + TempSwimList2.get(i).getSwim_Stroke() + 
					"--pulltimes:" + TempSwimList2.get(i).getSwim_PullTimes() + 
					"--calories:" + TempSwimList2.get(i).getSwim_Calories() + 
					" --distance:" + TempSwimList2.get(i).getSwim_Distance() + 
					"--CutInTime:" + TempSwimList2.get(i).getSwim_CutInTimeDif() + 
					"--CutOutTime:" + TempSwimList2.get(i).getSwim_CutOutTimeDif() + 
					"--ProcessFlag:" + TempSwimList2.get(i).getSwim_ProcessFlag());
			//游泳数据查重
			boolean neA_True = repeatSwimDB(TempSwimList2.get(i));
			if(neA_True){
				// Written to the local table and then the upload table; the record joins the
				// broadcast list whatever either insert returns.
				neA_True = db.addData("TB_Swim", TempSwimList2.get(i));
				boolean neA_True2 = db.addData("TB_Swim_up", TempSwimList2.get(i));
				Log.i(TAG, "游泳数据入库结果 = " + neA_True + "---游泳数据上云结果 = " + neA_True2);
				MyLog.i(TAG, "游泳数据入库结果 = " + neA_True + "---游泳数据上云结果 = " + neA_True2);
				//加入待广播的游泳数据列表
				swimArrayList.add(TempSwimList2.get(i));
			}
		}
	}
	
	/**
	 * 游泳和跑步数据查重
	 * @param type 0x00代表查询游泳重复数据，0x01代表查询跑步重复数据
	 * @return true：没有重复数据 false：有重复数据
	 */
	private boolean repeatDB(int type){
		// Type 0 checks the swim field, the last swim parsed, and type 1 checks the workout field;
		// any other type gives false.
		boolean result = false;
		switch (type) {
		case 0x00:
			if(swim != null){
				// Quotes are escaped the same way as in repeatSwimDB, so both checks match on
				// identical text.
				String selection = "swim_PhoneDataID= '" + String.valueOf(swim.getSwim_PhoneDataID()).replace("'", "''") + "' ";
				Cursor cursor = db.selectData("TB_Swim", null, selection);
				if (cursor != null && cursor.getCount() > 0) {
					Log.i(TAG, "游泳数据库有重复数据，返回false");
					cursor.close();
				} else {
					Log.i(TAG, "游泳数据库没有重复数据，返回true");
					cursor.close();
					result = true;
				}
			}
			break;
		case 0x01:
			if(workout != null){
				String selection = "workout_PhoneDataID= '" + String.valueOf(workout.getWorkout_PhoneDataID()).replace("'", "''") + "' ";
				Cursor cursor = db.selectData("TB_WorkOut", null, selection);
				if (cursor != null && cursor.getCount() > 0) {
					Log.i(TAG, "workout数据库有重复数据，返回false");
					cursor.close();
				} else {
					Log.i(TAG, "workout数据库没有重复数据，返回true");
					cursor.close();
					result = true;
				}
			}
			break;
		default:
			break;
		}
		
		return result;
	}
}
