/*
 * A lazily created singleton turns AM5 sport, sleep and heart-rate records into per-slot database
 * beans. It skips any timestamp that is already stored, then passes each batch to AmDataController
 * along with a daily summary bean. parseLiveData must run before parseActivityData, because any
 * activity parse that gets past the null-items check ends by reading the stored live snapshot's
 * total step count. User name, location and weather are read from static AppsDeviceParameters
 * fields at the moment each bean is built.
 */
package com.ellelor.test.am.dataparse;

import com.ellelor.db.model.am.Am5HealthHeartRateData;
import com.ellelor.db.model.am.Am5HealthSleepData;
import com.ellelor.db.model.am.Am5HealthSportData;
import com.ellelor.db.model.am.Am5LiveData;
import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.ormbean.am.TBAM5HeartRate;
import com.ellelor.db.ormlite.ormbean.am.TBAMAResultBean;
import com.ellelor.db.ormlite.ormbean.am.TBAMSLResult;
import com.ellelor.db.ormlite.ormbean.am.TBAMSResult;
import com.ellelor.db.ormlite.ormbean.am.TBActivityDayReportBean;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.setting.controller.SettingsUtils;
import com.ellelor.test.am.controller.AmDataController;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;
import com.ellelor.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * AM5健康数据解析类
 */
public class Am5HealthDataParser {
	private static final String TAG = Am5HealthDataParser.class.getSimpleName();
	private static final boolean isDebug = true;

	/**
	 * Latest live snapshot, set only by parseLiveData and read only by updateDBDaySport, so it
	 * stays null until parseLiveData has been called at least once.
	 */
	private Am5LiveData mAm5LiveData;
	int index = 13;

	private void log(String message) {
		if (isDebug) {
			LogUtils.d(TAG, message);
		}
	}

	private Am5HealthDataParser() {
	}

	private static volatile Am5HealthDataParser mInstance;

	/**
	 * Double-checked locking: the volatile field and the second null check inside the class lock
	 * ensure concurrent first callers build only one instance.
	 */
	public static Am5HealthDataParser getInstance() {
		if (mInstance == null) {
			synchronized (Am5HealthDataParser.class) {
				if (mInstance == null) {
					mInstance = new Am5HealthDataParser();
				}
			}
		}
		return mInstance;
	}

	/**
	 * 封装FirstActivity需要的参数,返回封装之后的TBAMAResultBean数据
	 *
	 * @param actcalory
	 *            卡路里
	 * @param totalactCalory
	 *            当天的总卡路里
	 * @param stepCount
	 *            该时间段的步数
	 * @param totalStepCount
	 *            当天的总步数
	 * @param endTime TS
	 * @param mac
	 * @return TBAMAResultBean
	 */
	private TBAMAResultBean activityWrapper(int actcalory, int totalactCalory,
			int stepCount, int totalStepCount, long endTime, String mac) {
		// Step length is derived from the user's height, e.g. height 170 gives 170 - (113.33 / 7)
		// = 153.81, halved to 76.9, which the int cast later truncates to 76.
		double height = AppsDeviceParameters.currentUserBean
				.getCurrentUserInfo().getHeight();
		double length = height - (2.0 / 3 * height) / 7;
		length = length / 2;
		TBAMAResultBean resultBean = new TBAMAResultBean();
		/** 数据卡路里* */
		resultBean.setAmaCalories(actcalory);
		/** changeType * */
		resultBean.setAmaChangeType(ChangeType.STORE);
		/** amalLastChangeTime * */
		resultBean.setAmaLastChangeTime(System.currentTimeMillis() / 1000);
		/** 纬度 * */
		resultBean.setAmaLat(AppsDeviceParameters.lat);
		/** 经度 * */
		resultBean.setAmaLon(AppsDeviceParameters.lon);
		/** 测量时间* */
		resultBean.setAmaMeasureTime(endTime);
		/** amalPhoneCreateTime * */
		resultBean.setAmaPhoneCreateTime(System.currentTimeMillis() / 1000);
		/** amalPhoneDataID * */
		resultBean.setAmaPhoneDataID(mac + endTime + stepCount);
		/** amalStepLength * */
		resultBean.setAmaStepLength((int) length);
		/** 步数* */
		resultBean.setAmaSteps(stepCount);
		/** 总共的卡路里* */
		resultBean.setAmaSunCalories(totalactCalory);
		/** 当前计步的总步数* */
		resultBean.setAmaSunSteps(totalStepCount);
		/** 时区 用的系统的 不需要改* */
		resultBean.setAmaTimeZone(Method.getTimeZone());
		/** 在线下登录用户名为空 */
		resultBean.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
		/** mechineDeviceID 通过连接监听返回来的 */
		resultBean.setMechineDeviceID(mac);
		/** mechineType 设备类型: BP3、AM 等 * */
		resultBean.setMechineType("AM5");
		return resultBean;
	}

	/**
	 * 封装SleepActivity需要的参数,返回封装之后的TBAMSResult
	 *
	 * @param startTime
	 *            睡眠开始时间
	 * @param endTime
	 *            睡眠结束时间
	 * @param awake
	 *            睡眠状态
	 * @param time
	 *            测量时间
	 * @param mac
	 * @return TBAMSResult
	 */
	private TBAMSResult sleepWrapper(long startTime, long endTime, int awake, long time, String mac) {

		// One bean is built per 5-minute sleep slot. The phone data ID separates slots by measure
		// time and level, while the time section ID is the same for every slot of one night, since
		// start and end are shared.
		TBAMSResult amsResult = new TBAMSResult();
		/** changeType 修改方式 默认为0：服务器修改为0 手机修改为1。 * */
		amsResult.setAmsChangeType(ChangeType.STORE);
		/** 测量时间 * */
		amsResult.setAmsMeasureTime(time);
		/** lastChangeTime * */
		amsResult.setAmsLastChangeTime(System.currentTimeMillis() / 1000);
		/** lat 纬度 * */
		amsResult.setAmsLat(AppsDeviceParameters.lat);
		/** lon 经度 * */
		amsResult.setAmsLon(AppsDeviceParameters.lon);
		/** mechineDeviceID 通过连接监听返回来的 * */
		amsResult.setAmsMechineDeviceID(mac);
		/** mechineType 设备类型: BP3、AM 等* */
		amsResult.setAmsMechineType("AM5");
		/** phoneCreateTime 当前手机系统时间，用于发生冲突时解决。单位为秒（修改规则一样）。 * */
		amsResult.setAmsPhoneCreateTime(System.currentTimeMillis() / 1000);
		/** phoneDataID mac+测量时间+睡眠状态 * */
		amsResult.setAmsPhoneDataID(mac + time + awake);
		/** sleepLevel 睡眠状态 * */
		amsResult.setAmsSleepLevel(awake);
		/** timeSectionID mac+开始时间+结束时间 * */
		amsResult.setAmsTimeSectionID(mac + startTime + endTime);
		/** 时区 * */
		amsResult.setAmsTimeZone(Method.getTimeZone());
		/** 用户登录名。在线下登录用户名为空。 * */
		amsResult.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);

		return amsResult;
	}

	/**
	 * 封装心率数据 TBAM5HeartRate对象
	 *
	 * @param heartRate
	 *            心率值
	 * @param measureTime
	 *            测量时间
	 * @param deviceMac
	 *            设备mac
	 * @return TBAM5HeartRate
	 */
	private TBAM5HeartRate heartRateWrapper(int heartRate, long measureTime, String deviceMac) {
		// The phone data ID joins mac, measure time and value, so two readings at the same time
		// with different values get different IDs.
		TBAM5HeartRate tbam5HeartRate = new TBAM5HeartRate();
		/** 修改方式 0:服务器修改（服务器拥有更高权限）;1：手机修改。 */
		tbam5HeartRate.setChangeType(ChangeType.STORE);
		/** 当前时间 */
		tbam5HeartRate.setLastChangeTime(System.currentTimeMillis() / 1000);
		/** 生成id mac+测量时间+数值（int） */
		tbam5HeartRate.setPhoneDataID(deviceMac + measureTime + heartRate);
		/** 手机时间 */
		tbam5HeartRate.setPhoneCreateTime(System.currentTimeMillis() / 1000);
		/** 经纬度 */
		tbam5HeartRate.setLat(AppsDeviceParameters.lat);
		tbam5HeartRate.setLon(AppsDeviceParameters.lon);
		/** 时区 */
		tbam5HeartRate.setTimeZone((int) Method.getTimeZone());
		/** 心率值 */
		tbam5HeartRate.setHeartRate(heartRate);
		/** 测量时间 */
		tbam5HeartRate.setMeasureTime(measureTime);
		/** 设备类型 */
		tbam5HeartRate.setMechineType("AM5");
		/** 设备mac */
		tbam5HeartRate.setMechineDeviceID(deviceMac);
		/** 用户登录名。在线下登录用户名为空。 */
		tbam5HeartRate.setiHealthID(AppsDeviceParameters.CurrentUser_Name);
		return tbam5HeartRate;
	}

	/**
	 * 保存实时测量的数据
	 *
	 * @param liveData
	 *            AmDataChangeObserver的liveData数据
	 * @param mac
	 *            当前的运动数据的mac地址
	 */
	public void parseLiveData(final Am5LiveData liveData, String mac) {
		// Only keeps the reference; nothing is written to the database here.
		this.mAm5LiveData = liveData;
	}

	/**
	 * 运动数据的解析步骤 从整体的sportData中获取总卡路里 总计步数 和每条记录
	 *
	 *        每条记录间隔15分钟 拆分为3份 每份间隔5分钟
	 *
	 * @param sportBackbean
	 *            AM5运动详细数据
	 * @param device_mac
	 *            当前的运动数据的mac地址
	 */
	public synchronized void parseActivityData(Am5HealthSportData sportBackbean, String device_mac) {
		log("----- parse activityData -----");

		ArrayList<TBAMAResultBean> amaBean = new ArrayList<TBAMAResultBean>();

		// Returning here also skips updateDBDaySport, so the daily step update happens only when
		// items are present.
		if (sportBackbean.getItems() == null) {
			return;
		}

		// The offset grows by 900 seconds per item across the whole list and is never reset when
		// an item's date changes, so item k is placed k quarter-hours after its own day's
		// midnight.
		int funTimeOffset = 0;
		int offsetTime = 15 * 60;

		int day_calory = sportBackbean.getTotalCalory();
		int day_step_count = sportBackbean.getTotalStepCount();
		long endTime = 0;
		long current_time = Calendar.getInstance().getTimeInMillis() / 1000;
		for (Am5HealthSportData.ItemsBean sportBean : sportBackbean.getItems()) {
			int calory = sportBean.getCalory();
			int stepCount = sportBean.getStepCount();
			
			// Integer division gives the remainder to the third part, e.g. calory 10 splits into
			// 3, 3 and 4, so the three parts always add up to the original.
			int calory1 = calory / 3;
			int calory2 = calory / 3;
			int calory3 = calory - calory1 - calory2;
			int stepCount1 = stepCount / 3;
			int stepCount2 = stepCount / 3;
			int stepCount3 = stepCount - stepCount1 - stepCount2;
			
			int year = sportBean.getYear();
			// Calendar months are zero-based, so the device month is lowered by one before being
			// set.
			int month = sportBean.getMonth() - 1;
			int day = sportBean.getDay();
			Calendar mCalendar1 = Calendar.getInstance();
			// set() leaves the milliseconds taken from getInstance, but dividing by 1000 drops
			// them, so the result is whole seconds.
			mCalendar1.set(year, month, day, 0, 0, 0);
			// For example, the item at list index 2 gets its date's midnight plus 1800 seconds,
			// i.e. 00:30, followed by sub-records at 00:35 and 00:40.
			endTime = mCalendar1.getTimeInMillis() / 1000 + funTimeOffset;

			
			funTimeOffset += offsetTime;
			
			log("measureTime ---> " + TimeUtils.getInstance().tsFormat(endTime) + " - step: " + stepCount + " calory: " + calory);
			// A break ends the whole loop, so once any slot lies after the current time, no later
			// item in the list is processed.
			if (endTime > current_time) {
				break;
			}
			// Slots whose exact timestamp is already stored are skipped, so re-reading the same
			// sync data does not duplicate rows.
			if (!hasActivity(endTime)) {
				TBAMAResultBean amaResultBean = activityWrapper(calory1, day_calory, stepCount1, day_step_count, endTime, device_mac);
				amaBean.add(amaResultBean);
			}
			
			endTime = endTime + 5 * 60;
			if (endTime > current_time) {
				break;
			}
			if (!hasActivity(endTime)) {
				TBAMAResultBean amaResultBean1 = activityWrapper(calory2, day_calory, stepCount2, day_step_count, endTime, device_mac);
				amaBean.add(amaResultBean1);
			}

			endTime = endTime + 5 * 60;
			if (endTime > current_time) {
				break;
			}
			if (!hasActivity(endTime)) {
				TBAMAResultBean amaResultBean2 = activityWrapper(calory3, day_calory, stepCount3, day_step_count, endTime, device_mac);
				amaBean.add(amaResultBean2);

			}
			

		}// for
		// Both branches refresh the daily step total. insertDBSport receives the last endTime
		// computed, which may be the future slot that caused the break.
		if (amaBean.size() > 0) {
			insertDBSport(amaBean, device_mac, day_calory, endTime, day_step_count);
			updateDBDaySport();
		} else {
			updateDBDaySport();
		}

	}

	/**
	 * Returns the amount that moves v to the next multiple of radix. For v = 0 the test holds and
	 * 0 is returned; for v = 3 with radix 5 it returns 2. A non-positive radix returns 0.
	 */
	private int getRounding(int v, int radix) {
		if (radix <= 0) {
			return 0;
		}
		// 余数为0时不补，否则向上补齐到radix
		if (v <= v / 2) {
			return -v;
		} else {
			return radix - v;
		}
	}
	

	/**
	 * The night's end time minus its total length gives the start. That start is aligned to a
	 * 5-minute boundary, then each 5-minute slot gets the status of the device item whose
	 * cumulative offset range covers it.
	 */
	public synchronized void parseSleepData(Am5HealthSleepData sleepBackBean, String deviceMac) {
		log("----- parse sleepData -----");
		if (sleepBackBean.getItems() == null) {
			return;
		}

		ArrayList<TBAMSResult> amsResultSleep = new ArrayList<TBAMSResult>();
		int year = sleepBackBean.getYear();
		int month = sleepBackBean.getMonth() - 1;
		int day = sleepBackBean.getDay();
		int hour = sleepBackBean.getSleepEndedTimeH();
		int minue = sleepBackBean.getSleepEndedTimeM();
		int totalSleep = sleepBackBean.getTotalSleepMinutes();
		int wake = sleepBackBean.getAwakeCount();
		int deepSleep = sleepBackBean.getDeepSleepMinutes();
		int lightSleep = sleepBackBean.getLightSleepMinutes();

		Calendar mCalendar = Calendar.getInstance();
		mCalendar.set(year, month, day, hour, minue, 0);
		// 睡眠开始时间
		long time = mCalendar.getTimeInMillis() / 1000 - totalSleep * 60;

		// A total is padded up to a multiple of five, e.g. 422 minutes has remainder 2,
		// getRounding returns 3, and the total becomes 425.
		totalSleep += getRounding(totalSleep % 5, 5);
		
		deepSleep += getRounding(deepSleep % 5, 5);
		
		// Light sleep is whatever remains after deep sleep and five minutes per wake, e.g. 425 -
		// 120 - 2 * 5 = 295.
		lightSleep = totalSleep - deepSleep - wake * 5;
		
		// The start is moved forward to the next whole 5-minute mark of epoch minutes, e.g.
		// remainder 3 adds 2 minutes, or 120 seconds.
		int m = (int) (time / 60 % 5);// 取当前的分钟数取余5
		int offset = getRounding(m, 5); // 取余数到最近的可被5整除的数的查值
		time += offset * 60; // 给时间戳加上相差的时间(补整)
		
		long start_time = time;
		

		long endTime = start_time + totalSleep * 60;

		
		long phontTime = getLastSleepMeasureTime();

		// Nights starting before the newest stored sleep record are dropped entirely.
		if (start_time < phontTime) {
			return;
		}
		
		// sleepTime is the end boundary of the current device item; it starts at the first item's
		// offset and grows by each following item's offset.
		long sleepTime = start_time + sleepBackBean.getItems().get(0).getOffsetMinute() * 60 ;	 // 初始化
		int sleepPosition = 0;
		Am5HealthSleepData.ItemsBean itemsBean = sleepBackBean.getItems().get(sleepPosition);
		
		
		// One iteration per 5-minute slot, e.g. 85 slots for a padded total of 425 minutes.
		for(int i = 0; i < totalSleep/5; i++){
			
			long _start_time = start_time + i * 300;
			
			// The comparison is strict, so a slot starting exactly on a boundary still takes the
			// previous item's status. At most one item is advanced per slot.
			if(_start_time > sleepTime) {
				sleepPosition++;
				itemsBean = sleepBackBean.getItems().get(sleepPosition);
				sleepTime = sleepTime + itemsBean.getOffsetMinute() * 60;
			}

			
			// The device status is lowered by one to form the stored sleep level.
			int sleepType = itemsBean.getSleepStatus() - 1;
			// Because earlier starts already returned above, this only rules out a start exactly
			// equal to the newest stored time, in which case no slots are added.
			if (start_time > phontTime) { // 是否在已存在数据库的睡眠数据后面
				TBAMSResult amsResultSleepBean = sleepWrapper(start_time, endTime, sleepType, _start_time, deviceMac);
				amsResultSleep.add(amsResultSleepBean);
			}
			
		}// for

		if (amsResultSleep.size() > 0) {
			// Deep and light minutes are passed as counts of 5-minute slots (e.g. 120 becomes 24).
			// endTime is passed both as the end time and as the measure time.
			insertDBSleep(amsResultSleep, deviceMac, wake, deepSleep/5, lightSleep/5, endTime, start_time, endTime);
		}

	}

	/**
	 * 解析心率数据
	 * @param heartRateBackBean
	 * @param deviceMac
	 */
	public void parseHealthRateData(Am5HealthHeartRateData heartRateBackBean, String deviceMac) {
		log("----- parse healthRateData -----");
		ArrayList<TBAM5HeartRate> amsResultHeartRate = new ArrayList<TBAM5HeartRate>();
		
		if (heartRateBackBean.getItems() == null) {
			return;
		}
		
		// Running total of minutes since midnight, built by adding each item's offset in list
		// order.
		int time = 0;
		for(Am5HealthHeartRateData.ItemsBean items : heartRateBackBean.getItems()) {
			int year = items.getYear();
			int month = items.getMonth() - 1;
			int day = items.getDay();
			int offsetMinute = items.getOffsetMinute();
			// The offset is added before the skip checks below, so skipped items still advance the
			// running time.
			time += offsetMinute;
			
			if(offsetMinute == 0xff) continue;
			
			int heartRateValue = items.getHeartRaveValue();
			if(heartRateValue == 0) continue;
			
			// Calendar is lenient by default, so a running total past 1439 minutes rolls into the
			// next day, e.g. 1500 gives hour 25, which becomes 01:00 of the following date.
			int hour = time / 60;
			int minute = time % 60;
			Calendar mCalendar = Calendar.getInstance();
			mCalendar.set(year, month, day, hour, minute, 0);
			long measureTime = mCalendar.getTimeInMillis() / 1000;
			
			// Readings whose timestamp already exists in the database are not added again.
			if(!hasHeartRate(measureTime)) {
				amsResultHeartRate.add(heartRateWrapper(heartRateValue, measureTime, deviceMac));
			}
			
		}
		if(amsResultHeartRate.size() > 0) {
			addDBHeartRate(amsResultHeartRate);
		}
	}

	/**
	 * 封装DayReport运动数据参数
	 *
	 * @param device_mac
	 *            String
	 * @param calory
	 *            int
	 * @param e_time
	 *            long
	 * @param current_step
	 *            int
	 * @param stepLength
	 *            int
	 */
	private TBActivityDayReportBean addDBDaySport(String device_mac, int calory, long e_time, int current_step,
			int stepLength) {

		TBActivityDayReportBean amalBean = new TBActivityDayReportBean();
		// A positive DCI value replaces the BMR as the daily base burn.
		int bmr = Method.getBMR();
		int DCI = Method.getDCI();
		if (DCI > 0) {
			bmr = DCI;
		}
		long current_time = Method.getCurrentNetTime() / 1000;
		String d = PublicMethod.TS2String(current_time).split(" ")[0] + " 00:00:00";
		long time_10 = PublicMethod.String2TS(d);
		d = PublicMethod.TS2String(current_time).split(" ")[0] + " 23:59:59";
		long time_24 = PublicMethod.String2TS(d);
		// The base burn is scaled by the fraction of the day elapsed on the network clock, e.g.
		// BMR 1800 at 12:00 gives 0.5 and a current BMR of 900.
		float xs = (current_time - time_10) / (float) 86400;
		int currentBMR = (int) (bmr * xs);
		String userName = SettingsUtils.getUserID();
		/** AMAL实际消耗的卡路里 **/
		amalBean.setAmalCalories(calory + currentBMR);
		/**当前静息代谢（Basal Metabolic Rate）BMR值。这个BMR是按照当前时间计算出来的截止当前时刻所消耗掉的基础卡路里。=BMR*时间百分比。**/
		amalBean.setAmalStepCalories(calory);
		amalBean.setAmalCurrentBMR(currentBMR);
		/** changeType **/
		amalBean.setAmalChangeType(ChangeType.STORE);
		/** amalCity **/
		amalBean.setAmalCity(Locale.getDefault().getCountry());
		/** amalComment 备注 **/
		amalBean.setAmalComment("");
		/** amalLastChangeTime **/
		amalBean.setAmalLastChangeTime(System.currentTimeMillis() / 1000);
		/** 经纬度 **/
		amalBean.setAmalLat(AppsDeviceParameters.lat);
		amalBean.setAmalLon(AppsDeviceParameters.lon);
		/** 测试时间 **/
		amalBean.setAmalMeasureTime(e_time);
		/** mechineDeviceID **/
		amalBean.setAmalMechineDeviceID(device_mac);
		/** mechineType **/
		amalBean.setAmalMechineType("AM5");
		/** amalPlanCalories 计划的卡路里消耗值 **/
		amalBean.setAmalPlanCalories(0);
		/** amalPlanSteps 计划的步数 **/
		amalBean.setAmalPlanSteps(AppsDeviceParameters.ActivePlan);
		/** amalStepLength 步长 **/
		amalBean.setAmalStepLength(stepLength);
		/** amalSteps 当前实时的总步数 **/
		amalBean.setAmalSteps(current_step);
		/** amalTimeZone 时区 **/
		amalBean.setAmalTimeZone(Method.getTimeZone());
		/** 天气 **/
		amalBean.setAmalWeather(AppsDeviceParameters.code);
		/** 湿度 **/
		amalBean.setAmalHumidity(AppsDeviceParameters.humidity);
		/** 温度 **/
		amalBean.setAmalTemp(AppsDeviceParameters.temp);
		/** 能见度 **/
		amalBean.setAmalVisibility(AppsDeviceParameters.pressure);
		/** 备注图片 **/
		amalBean.setAmalCommentPic("");
		/** 备注时间 **/
		amalBean.setAmalCommentTS(System.currentTimeMillis() / 1000);
		/** amalActivity运动量 **/
		amalBean.setAmalActivity(0);
		/** iHealthID **/
		amalBean.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
		/** amalMood **/
		amalBean.setAmalMood(0);
		amalBean.setAmalComLocation(50);
		/** 本地时间 **/
		amalBean.setAmalPhoneCreateTime(System.currentTimeMillis() / 1000);
		/** 生成DayReportID的 用户ID+测量日期 **/
		String timeDate = PublicMethod.TS2String(e_time).split(" ")[0];
		// With an Arabic locale, the date string is passed through Method.getNormalTime before it
		// is used in the ID.
		if (Locale.getDefault().getLanguage().equals("ar")) {
			timeDate = Method.getNormalTime(timeDate);
		}
		// The ID joins the user ID and the date, so there is one day report per user per calendar
		// date of e_time.
		amalBean.setAmalPhoneDataID(userName + timeDate);
										
		// 每次进入 更新note
		if (getNoteFromDataBase(userName + timeDate) != null) {
			amalBean.setAmalComment(getNoteFromDataBase(userName + timeDate));
		}
		return amalBean;
	}

	/**
	 * 封装sleep参数
	 *
	 * @param device_mac
	 *            String
	 * @param awake
	 *            int类型
	 * @param deepsleep
	 *            int类型
	 * @param sleep
	 *            int类型
	 * @param endTime
	 *            long类型 结束时间
	 * @param startTime
	 *            long类型 开始时间
	 * @param e_time
	 *            long类型 测量时间
	 */
	private TBAMSLResult addDBDaySleep(String device_mac, int awake, int deepsleep, int sleep, long endTime, long startTime,
			long e_time) {
		// The same awake count is stored both as awake time and as the number of times woken.
		TBAMSLResult amslResult = new TBAMSLResult();
		/** amsAwake清醒 **/
		amslResult.setAmslAwake(awake);
		/** amalAwakenTimes醒来次数 **/
		amslResult.setAmslAwakenTimes(awake);
		/** changeType **/
		amslResult.setAmslChangeType(ChangeType.STORE);
		/** amalCity **/
		amslResult.setAmslCity(Locale.getDefault().getCountry());
		/** amalComment 备注 **/
		amslResult.setAmslComment("");
		/** amalDeepSleep 深睡时长 **/
		amslResult.setAmslDeepSleep(deepsleep);
		/** amalFallSleep入睡时间数值 **/
		amslResult.setAmslFallSleep(0);
		/** amalLastChangeTime **/
		amslResult.setAmslLastChangeTime(System.currentTimeMillis() / 1000);
		/** amalLat **/
		amslResult.setAmslLat(AppsDeviceParameters.lat);
		/** amalLon **/
		amslResult.setAmslLon(AppsDeviceParameters.lon);
		/** amalMeasureTime 测量时间 **/
		amslResult.setAmslMeasureTime(e_time);
		/** amalMechineDeviceID **/
		amslResult.setAmslMechineDeviceID(device_mac);
		/** amalMechineType **/
		amslResult.setAmslMechineType("AM5");
		/** amalNap小睡时长 **/
		amslResult.setAmslNap(0);
		/** amalPhoneCreateTime **/
		amslResult.setAmslPhoneCreateTime(System.currentTimeMillis() / 1000);
		/** amalPhoneDataID 生成的ID **/
		amslResult.setAmslPhoneDataID(device_mac + startTime + endTime);
		/** amalSleep 浅睡时长 **/
		amslResult.setAmslSleep(sleep);
		/** amalSleepEndTime 睡眠结束时间 **/
		amslResult.setAmslSleepEndTime(endTime);
		/** amalSleepStartTime开始时间 **/
		amslResult.setAmslSleepStartTime(startTime);
		/** amalTimeSectionID **/
		amslResult.setAmslTimeSectionID(device_mac + startTime + endTime);
		/** amalWeather天气 **/
		amslResult.setAmslWeather(AppsDeviceParameters.code);
		/** 湿度 **/
		amslResult.setAmslHumidity(AppsDeviceParameters.humidity);
		/** 温度 **/
		amslResult.setAmslTemp(AppsDeviceParameters.temp);
		/** 能见度 **/
		amslResult.setAmslVisibility(AppsDeviceParameters.pressure);
		/** timeZone **/
		amslResult.setAmslTimeZone(Method.getTimeZone());
		/** 备注图片 **/
		amslResult.setAmslCommentPic("");
		/** 备注的上次更改时间 **/
		amslResult.setAmslCommentTS(System.currentTimeMillis() / 1000);
		/** iHealthID **/
		amslResult.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
		/** 心情 **/
		amslResult.setAmslMood(0);
		amslResult.setAmslActivity(0);
		return amslResult;
	}

	/**
	 * 根据DayReport的ID 获取对应的备注信息
	 *
	 * @param dataID
	 * @return String
	 */
	private String getNoteFromDataBase(String dataID) {
		// Returns the stored note for the day report ID, or null when the controller has none.
		String note_gg = AmDataController.getNewInstance().queryAmDayReportLastListData(dataID);
		if (note_gg == null) {
			return null;
		} else {
			return note_gg;
		}
	}

	/**
	 * 查询数据库中当前time_stamp时间戳的运动数据是否存在
	 *
	 * @return boolean
	 */
	private boolean hasActivity(long time_stamp) {
		// True when any activity row exists at exactly this timestamp in seconds.
		return AmDataController.getNewInstance().getActivity(time_stamp) != null;
	}

	private long getLastSleepMeasureTime() {
		// Newest stored sleep measure time for the current user, used as the lower bound for
		// accepting a new night.
		return AmDataController.getNewInstance().getLastestSleepData(AppsDeviceParameters.CurrentUser_Name, false);
	}

	private synchronized void insertDBSport(ArrayList<TBAMAResultBean> activityList, String mac, int totalactCalory, long endTime,
			int current_step) {
		List<TBActivityDayReportBean> amaDayReport = new ArrayList<>();
		// The summary's step length comes from the last bean in the list; the list is known to be
		// non-empty because the caller checks its size first.
		amaDayReport.add(
				addDBDaySport(mac, totalactCalory, endTime, current_step, activityList.get(activityList.size() - 1).getAmaStepLength()));
		AmDataController.getNewInstance().insertActivity(activityList, amaDayReport);
	}

	private void updateDBDaySport() {
		// Throws a NullPointerException if parseLiveData has not yet stored a snapshot.
		int step_count = mAm5LiveData.getTotalStep();
		AmDataController.getNewInstance().updateActivityDaily(step_count);
	}

	private void insertDBSleep(ArrayList<TBAMSResult> amsResultSleep, String mac, int wake, int deepSleep,
			int lightSleep, long endTime, long start_time, long e_time) {
		List<TBAMSLResult> amsResultDay = new ArrayList<TBAMSLResult>();
		// Exactly one nightly summary row is inserted together with all the slot rows.
		amsResultDay.add(addDBDaySleep(mac, wake, deepSleep, lightSleep, endTime, start_time, e_time));
		AmDataController.getNewInstance().insertSleep(amsResultSleep, amsResultDay);
	}

	private boolean hasHeartRate(long time_stamp) {

		return AmDataController.getNewInstance().getHeartRate(time_stamp) != null;
	}

	private void addDBHeartRate(ArrayList<TBAM5HeartRate> heartRateList) {
		AmDataController.getNewInstance().insertHeartRateDetail(heartRateList);
	}
}
