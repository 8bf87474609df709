/*
 * Converts device-side measurement beans and stored records into parallel record types by calling
 * one setter per field with the matching getter's value. It handles activity detail, activity day,
 * sleep detail, sleep day, workout, swim and swim-section data. Most sources have a pair of
 * converters: one producing the plain result type and one producing the matching "Up" type, with
 * identical field lists. The list converters take untyped ArrayList<Object> input and cast each
 * element. All methods are static, keep no shared state, and can be called in any order.
 */
package com.ellelor.test.am.tools;

import com.ellelor.db.ormlite.ormbean.am.TBAMALResult;
import com.ellelor.db.ormlite.ormbean.am.TBAMALResultUp;
import com.ellelor.db.ormlite.ormbean.am.TBAMAResult;
import com.ellelor.db.ormlite.ormbean.am.TBAMAResultBean;
import com.ellelor.db.ormlite.ormbean.am.TBAMAResultUp;
import com.ellelor.db.ormlite.ormbean.am.TBAMSLResult;
import com.ellelor.db.ormlite.ormbean.am.TBAMSLResultBean;
import com.ellelor.db.ormlite.ormbean.am.TBAMSLResultUp;
import com.ellelor.db.ormlite.ormbean.am.TBAMSResult;
import com.ellelor.db.ormlite.ormbean.am.TBAMSResultBean;
import com.ellelor.db.ormlite.ormbean.am.TBAMSResultUp;
import com.ellelor.db.ormlite.ormbean.am.TBActivityDayReportBean;
import com.ellelor.db.ormlite.ormbean.am.TBSwim;
import com.ellelor.db.ormlite.ormbean.am.TBSwimSection;
import com.ellelor.db.ormlite.ormbean.am.TBSwimSectionUp;
import com.ellelor.db.ormlite.ormbean.am.TBSwimUp;
import com.ellelor.db.ormlite.ormbean.am.TBWorkOutUp;
import com.ellelor.db.ormlite.ormbean.am.TBWorkout;

import java.util.ArrayList;

/**
 * A stateless holder of static conversion methods. Each method builds a fresh target object and
 * returns it, and nothing is cached between calls. A field is carried over only if a getter/setter
 * pair for it is listed here. Adding a property to a source bean therefore means adding its setter
 * call to every converter that reads that bean, including both the plain and the "Up" variant.
 */
public class AMTools {
	
	/**
	 * Builds a TBAMAResult from one TBAMAResultBean by copying each listed property through its
	 * getter. A null bean throws NullPointerException at the first getter call, before anything is
	 * returned. The list version below repeats this same field list per element, so a change here
	 * has to be repeated there.
	 */
	public static TBAMAResult converAMBean2ActivityDetailReportData(TBAMAResultBean bean){
		TBAMAResult tb = new TBAMAResult();
		tb.setAmaChangeType(bean.getAmaChangeType());
		tb.setAmaLastChangeTime(bean.getAmaLastChangeTime());
		tb.setAmaPhoneDataID(bean.getAmaPhoneDataID());
		tb.setAmaPhoneCreateTime(bean.getAmaPhoneCreateTime());
		tb.setAmaLat(bean.getAmaLat());
		tb.setAmaLon(bean.getAmaLon());
		tb.setAmaTimeZone(bean.getAmaTimeZone());
		tb.setAmaCalories(bean.getAmaCalories());
		tb.setAmaStepLength(bean.getAmaStepLength());
		tb.setAmaSteps(bean.getAmaSteps());
		tb.setAmaSunCalories(bean.getAmaSunCalories());
		tb.setAmaSunSteps(bean.getAmaSunSteps());
		tb.setAmaMeasureTime(bean.getAmaMeasureTime());
		tb.setMechineType(bean.getMechineType());
		tb.setMechineDeviceID(bean.getMechineDeviceID());
		tb.setiHealthCloud(bean.getiHealthCloud());
		return tb;
	}
	
	/**
	 * Same field list as converAMBean2ActivityDetailReportData, but the target is TBAMAResultUp.
	 * The two targets are filled identically, so a caller can choose either type from the same
	 * bean without losing any of the listed fields.
	 */
	public static TBAMAResultUp converAMBean2ActivityDetailUpReportData(TBAMAResultBean bean){
		TBAMAResultUp tb = new TBAMAResultUp();
		tb.setAmaChangeType(bean.getAmaChangeType());
		tb.setAmaLastChangeTime(bean.getAmaLastChangeTime());
		tb.setAmaPhoneDataID(bean.getAmaPhoneDataID());
		tb.setAmaPhoneCreateTime(bean.getAmaPhoneCreateTime());
		tb.setAmaLat(bean.getAmaLat());
		tb.setAmaLon(bean.getAmaLon());
		tb.setAmaTimeZone(bean.getAmaTimeZone());
		tb.setAmaCalories(bean.getAmaCalories());
		tb.setAmaStepLength(bean.getAmaStepLength());
		tb.setAmaSteps(bean.getAmaSteps());
		tb.setAmaSunCalories(bean.getAmaSunCalories());
		tb.setAmaSunSteps(bean.getAmaSunSteps());
		tb.setAmaMeasureTime(bean.getAmaMeasureTime());
		tb.setMechineType(bean.getMechineType());
		tb.setMechineDeviceID(bean.getMechineDeviceID());
		tb.setiHealthCloud(bean.getiHealthCloud());
		return tb;
	}
	
	/**
	 * Converts a list of activity-detail beans element by element into TBAMAResult objects,
	 * keeping the input order. The result list is only created inside the loop, so an empty input
	 * returns null rather than an empty list, and callers must check for null. A null beanList
	 * throws NullPointerException at size().
	 */
	public static ArrayList<TBAMAResult> converAMBean2ActivityDetailReportListData(ArrayList<Object> beanList){
		ArrayList<TBAMAResult> tblist = null;
		for (int i = 0; i < beanList.size(); i++) {
			// Lazy creation on the first pass is the only place the list is allocated. For
			// example, an input of size 0 never enters the loop and returns null, while an input
			// of size 3 allocates once at i = 0 and ends with three entries.
			if (tblist == null) {
				tblist = new ArrayList<TBAMAResult>();
			}
			TBAMAResult tb = new TBAMAResult();
			// The cast assumes every element is a TBAMAResultBean. Any other type throws
			// ClassCastException and aborts the whole call, so the entries already converted are
			// discarded with the partly filled list. A null element passes the cast but fails at
			// the first getter.
			TBAMAResultBean bean = (TBAMAResultBean) beanList.get(i);
			tb.setAmaChangeType(bean.getAmaChangeType());
			tb.setAmaLastChangeTime(bean.getAmaLastChangeTime());
			tb.setAmaPhoneDataID(bean.getAmaPhoneDataID());
			tb.setAmaPhoneCreateTime(bean.getAmaPhoneCreateTime());
			tb.setAmaLat(bean.getAmaLat());
			tb.setAmaLon(bean.getAmaLon());
			tb.setAmaTimeZone(bean.getAmaTimeZone());
			tb.setAmaCalories(bean.getAmaCalories());
			tb.setAmaStepLength(bean.getAmaStepLength());
			tb.setAmaSteps(bean.getAmaSteps());
			tb.setAmaSunCalories(bean.getAmaSunCalories());
			tb.setAmaSunSteps(bean.getAmaSunSteps());
			tb.setAmaMeasureTime(bean.getAmaMeasureTime());
			tb.setMechineType(bean.getMechineType());
			tb.setMechineDeviceID(bean.getMechineDeviceID());
			tb.setiHealthCloud(bean.getiHealthCloud());
			// Each element gets its own new target object, so the entries in the returned list
			// never share an instance.
			tblist.add(tb);
		}
		return tblist;
	}
	
	/**
	 * Upload-type twin of converAMBean2ActivityDetailReportListData. It has the same null-on-empty
	 * result, the same per-element cast to TBAMAResultBean and the same field list, but each
	 * element is written into a TBAMAResultUp.
	 */
	public static ArrayList<TBAMAResultUp> converAMBean2ActivityDetailReportUpListData(ArrayList<Object> beanList){
		ArrayList<TBAMAResultUp> tblist = null;
		for (int i = 0; i < beanList.size(); i++) {
			if (tblist == null) {
				tblist = new ArrayList<TBAMAResultUp>();
			}
			TBAMAResultUp tb = new TBAMAResultUp();
			// An element that is not a TBAMAResultBean throws ClassCastException here, and the
			// method returns nothing.
			TBAMAResultBean bean = (TBAMAResultBean) beanList.get(i);
			tb.setAmaChangeType(bean.getAmaChangeType());
			tb.setAmaLastChangeTime(bean.getAmaLastChangeTime());
			tb.setAmaPhoneDataID(bean.getAmaPhoneDataID());
			tb.setAmaPhoneCreateTime(bean.getAmaPhoneCreateTime());
			tb.setAmaLat(bean.getAmaLat());
			tb.setAmaLon(bean.getAmaLon());
			tb.setAmaTimeZone(bean.getAmaTimeZone());
			tb.setAmaCalories(bean.getAmaCalories());
			tb.setAmaStepLength(bean.getAmaStepLength());
			tb.setAmaSteps(bean.getAmaSteps());
			tb.setAmaSunCalories(bean.getAmaSunCalories());
			tb.setAmaSunSteps(bean.getAmaSunSteps());
			tb.setAmaMeasureTime(bean.getAmaMeasureTime());
			tb.setMechineType(bean.getMechineType());
			tb.setMechineDeviceID(bean.getMechineDeviceID());
			tb.setiHealthCloud(bean.getiHealthCloud());
			tblist.add(tb);
		}
		return tblist;
	}
	
	/**
	 * Converts a list of TBActivityDayReportBean elements into TBAMALResult objects in input
	 * order. The copy includes the plan, BMR, comment, mood, weather and location properties, not
	 * just the step and calorie totals. An empty input returns null, because the list is only
	 * allocated inside the loop.
	 */
	public static ArrayList<TBAMALResult> converAMBean2AmalResultListData(ArrayList<Object> objectList){
		ArrayList<TBAMALResult> resultList = null;
		for (int i = 0; i < objectList.size(); i++) {
			if (resultList == null) {
				resultList = new ArrayList<TBAMALResult>();
			}
			TBAMALResult tb = new TBAMALResult();
			// Elements must be TBActivityDayReportBean, not TBAMAResultBean. Passing the
			// activity-detail list here fails with ClassCastException on the first element.
			TBActivityDayReportBean bean = (TBActivityDayReportBean) objectList.get(i);
			tb.setAmalChangeType(bean.getAmalChangeType());
			tb.setAmalLastChangeTime(bean.getAmalLastChangeTime());
			tb.setAmalPhoneDataID(bean.getAmalPhoneDataID());
			tb.setAmalPhoneCreateTime(bean.getAmalPhoneCreateTime());
			tb.setAmalLat(bean.getAmalLat());
			tb.setAmalLon(bean.getAmalLon());
			tb.setAmalTimeZone(bean.getAmalTimeZone());
			tb.setAmalCalories(bean.getAmalCalories());
			tb.setAmalCurrentBMR(bean.getAmalCurrentBMR());
			tb.setAmalStepCalories(bean.getAmalStepCalories());
			tb.setAmalStepLength(bean.getAmalStepLength());
			tb.setAmalSteps(bean.getAmalSteps());
			tb.setAmalPlanCalories(bean.getAmalPlanCalories());
			tb.setAmalPlanSteps(bean.getAmalPlanSteps());
			tb.setAmalCity(bean.getAmalCity());
			tb.setAmalComment(bean.getAmalComment());
			tb.setAmalMeasureTime(bean.getAmalMeasureTime());
			tb.setAmalMechineType(bean.getAmalMechineType());
			tb.setAmalMechineDeviceID(bean.getAmalMechineDeviceID());
			tb.setiHealthCloud(bean.getiHealthCloud());
			tb.setAmalMood(bean.getAmalMood());
			tb.setAmalComLocation(bean.getAmalComLocation());
			tb.setAmalTemp(bean.getAmalTemp());
			tb.setAmalWeather(bean.getAmalWeather());
			tb.setAmalHumidity(bean.getAmalHumidity());
			tb.setAmalVisibility(bean.getAmalVisibility());
			tb.setAmalActivity(bean.getAmalActivity());
			tb.setAmalCommentTS(bean.getAmalCommentTS());
			tb.setAmalCommentPic(bean.getAmalCommentPic());
			resultList.add(tb);
		}
		return resultList;
	}
	
	/**
	 * Single-bean form of the day-report conversion. It uses the same field list as
	 * converAMBean2AmalResultListData, so the two stay consistent only if both are edited
	 * together. A null bean throws NullPointerException at the first getter.
	 */
	public static TBAMALResult converAMBean2AmalResultData(TBActivityDayReportBean bean){
		TBAMALResult tb = new TBAMALResult();
		tb.setAmalChangeType(bean.getAmalChangeType());
		tb.setAmalLastChangeTime(bean.getAmalLastChangeTime());
		tb.setAmalPhoneDataID(bean.getAmalPhoneDataID());
		tb.setAmalPhoneCreateTime(bean.getAmalPhoneCreateTime());
		tb.setAmalLat(bean.getAmalLat());
		tb.setAmalLon(bean.getAmalLon());
		tb.setAmalTimeZone(bean.getAmalTimeZone());
		tb.setAmalCalories(bean.getAmalCalories());
		tb.setAmalCurrentBMR(bean.getAmalCurrentBMR());
		tb.setAmalStepCalories(bean.getAmalStepCalories());
		tb.setAmalStepLength(bean.getAmalStepLength());
		tb.setAmalSteps(bean.getAmalSteps());
		tb.setAmalPlanCalories(bean.getAmalPlanCalories());
		tb.setAmalPlanSteps(bean.getAmalPlanSteps());
		tb.setAmalCity(bean.getAmalCity());
		tb.setAmalComment(bean.getAmalComment());
		tb.setAmalMeasureTime(bean.getAmalMeasureTime());
		tb.setAmalMechineType(bean.getAmalMechineType());
		tb.setAmalMechineDeviceID(bean.getAmalMechineDeviceID());
		tb.setiHealthCloud(bean.getiHealthCloud());
		tb.setAmalMood(bean.getAmalMood());
		tb.setAmalComLocation(bean.getAmalComLocation());
		tb.setAmalTemp(bean.getAmalTemp());
		tb.setAmalWeather(bean.getAmalWeather());
		tb.setAmalHumidity(bean.getAmalHumidity());
		tb.setAmalVisibility(bean.getAmalVisibility());
		tb.setAmalActivity(bean.getAmalActivity());
		tb.setAmalCommentTS(bean.getAmalCommentTS());
		tb.setAmalCommentPic(bean.getAmalCommentPic());
		return tb;
	}
	
	/**
	 * Same day-report field list as converAMBean2AmalResultData, written into TBAMALResultUp
	 * instead. The setter names match the plain result type one for one.
	 */
	public static TBAMALResultUp converAMBean2AmalResultUpData(TBActivityDayReportBean bean){
		TBAMALResultUp tb = new TBAMALResultUp();
		tb.setAmalChangeType(bean.getAmalChangeType());
		tb.setAmalLastChangeTime(bean.getAmalLastChangeTime());
		tb.setAmalPhoneDataID(bean.getAmalPhoneDataID());
		tb.setAmalPhoneCreateTime(bean.getAmalPhoneCreateTime());
		tb.setAmalLat(bean.getAmalLat());
		tb.setAmalLon(bean.getAmalLon());
		tb.setAmalTimeZone(bean.getAmalTimeZone());
		tb.setAmalCalories(bean.getAmalCalories());
		tb.setAmalCurrentBMR(bean.getAmalCurrentBMR());
		tb.setAmalStepCalories(bean.getAmalStepCalories());
		tb.setAmalStepLength(bean.getAmalStepLength());
		tb.setAmalSteps(bean.getAmalSteps());
		tb.setAmalPlanCalories(bean.getAmalPlanCalories());
		tb.setAmalPlanSteps(bean.getAmalPlanSteps());
		tb.setAmalCity(bean.getAmalCity());
		tb.setAmalComment(bean.getAmalComment());
		tb.setAmalMeasureTime(bean.getAmalMeasureTime());
		tb.setAmalMechineType(bean.getAmalMechineType());
		tb.setAmalMechineDeviceID(bean.getAmalMechineDeviceID());
		tb.setiHealthCloud(bean.getiHealthCloud());
		tb.setAmalMood(bean.getAmalMood());
		tb.setAmalComLocation(bean.getAmalComLocation());
		tb.setAmalTemp(bean.getAmalTemp());
		tb.setAmalWeather(bean.getAmalWeather());
		tb.setAmalHumidity(bean.getAmalHumidity());
		tb.setAmalVisibility(bean.getAmalVisibility());
		tb.setAmalActivity(bean.getAmalActivity());
		tb.setAmalCommentTS(bean.getAmalCommentTS());
		tb.setAmalCommentPic(bean.getAmalCommentPic());
		return tb;
	}
	
	/**
	 * Upload-type twin of converAMBean2AmalResultListData. An empty input gives null, each element
	 * is cast to TBActivityDayReportBean, and each element yields one new TBAMALResultUp in input
	 * order.
	 */
	public static ArrayList<TBAMALResultUp> converAMBean2AmalResultUpListData(ArrayList<Object> objectList){
		ArrayList<TBAMALResultUp> resultList = null;
		for (int i = 0; i < objectList.size(); i++) {
			if (resultList == null) {
				resultList = new ArrayList<TBAMALResultUp>();
			}
			TBAMALResultUp tb = new TBAMALResultUp();
			// A wrong element type throws ClassCastException and discards the partial result.
			TBActivityDayReportBean bean = (TBActivityDayReportBean) objectList.get(i);
			tb.setAmalChangeType(bean.getAmalChangeType());
			tb.setAmalLastChangeTime(bean.getAmalLastChangeTime());
			tb.setAmalPhoneDataID(bean.getAmalPhoneDataID());
			tb.setAmalPhoneCreateTime(bean.getAmalPhoneCreateTime());
			tb.setAmalLat(bean.getAmalLat());
			tb.setAmalLon(bean.getAmalLon());
			tb.setAmalTimeZone(bean.getAmalTimeZone());
			tb.setAmalCalories(bean.getAmalCalories());
			tb.setAmalCurrentBMR(bean.getAmalCurrentBMR());
			tb.setAmalStepCalories(bean.getAmalStepCalories());
			tb.setAmalStepLength(bean.getAmalStepLength());
			tb.setAmalSteps(bean.getAmalSteps());
			tb.setAmalPlanCalories(bean.getAmalPlanCalories());
			tb.setAmalPlanSteps(bean.getAmalPlanSteps());
			tb.setAmalCity(bean.getAmalCity());
			tb.setAmalComment(bean.getAmalComment());
			tb.setAmalMeasureTime(bean.getAmalMeasureTime());
			tb.setAmalMechineType(bean.getAmalMechineType());
			tb.setAmalMechineDeviceID(bean.getAmalMechineDeviceID());
			tb.setiHealthCloud(bean.getiHealthCloud());
			tb.setAmalMood(bean.getAmalMood());
			tb.setAmalComLocation(bean.getAmalComLocation());
			tb.setAmalTemp(bean.getAmalTemp());
			tb.setAmalWeather(bean.getAmalWeather());
			tb.setAmalHumidity(bean.getAmalHumidity());
			tb.setAmalVisibility(bean.getAmalVisibility());
			tb.setAmalActivity(bean.getAmalActivity());
			tb.setAmalCommentTS(bean.getAmalCommentTS());
			tb.setAmalCommentPic(bean.getAmalCommentPic());
			resultList.add(tb);
		}
		return resultList;
	}
	
	/**
	 * Copies one sleep-detail bean, including its sleep level and time-section ID, into a
	 * TBAMSResult. The time-section ID is copied unchanged, so it still groups the detail record
	 * with the day record that carries the same value. No list form exists for sleep detail, so
	 * callers iterate themselves.
	 */
	public static TBAMSResult converAMBean2SleepDetailReportData(TBAMSResultBean bean){
		TBAMSResult tb = new TBAMSResult();
		tb.setAmsChangeType(bean.getAmsChangeType());
		tb.setAmsLastChangeTime(bean.getAmsLastChangeTime());
		tb.setAmsPhoneDataID(bean.getAmsPhoneDataID());
		tb.setAmsPhoneCreateTime(bean.getAmsPhoneCreateTime());
		tb.setAmsLat(bean.getAmsLat());
		tb.setAmsLon(bean.getAmsLon());
		tb.setAmsTimeZone(bean.getAmsTimeZone());
		tb.setAmsSleepLevel(bean.getAmsSleepLevel());
		tb.setAmsTimeSectionID(bean.getAmsTimeSectionID());
		tb.setAmsMeasureTime(bean.getAmsMeasureTime());
		tb.setAmsMechineType(bean.getAmsMechineType());
		tb.setAmsMechineDeviceID(bean.getAmsMechineDeviceID());
		tb.setiHealthCloud(bean.getiHealthCloud());
		return tb;
	}
	
	/**
	 * Same sleep-detail field list as converAMBean2SleepDetailReportData, but the target is
	 * TBAMSResultUp.
	 */
	public static TBAMSResultUp converAMBean2SleepDetailUpReportData(TBAMSResultBean bean){
		TBAMSResultUp tb = new TBAMSResultUp();
		tb.setAmsChangeType(bean.getAmsChangeType());
		tb.setAmsLastChangeTime(bean.getAmsLastChangeTime());
		tb.setAmsPhoneDataID(bean.getAmsPhoneDataID());
		tb.setAmsPhoneCreateTime(bean.getAmsPhoneCreateTime());
		tb.setAmsLat(bean.getAmsLat());
		tb.setAmsLon(bean.getAmsLon());
		tb.setAmsTimeZone(bean.getAmsTimeZone());
		tb.setAmsSleepLevel(bean.getAmsSleepLevel());
		tb.setAmsTimeSectionID(bean.getAmsTimeSectionID());
		tb.setAmsMeasureTime(bean.getAmsMeasureTime());
		tb.setAmsMechineType(bean.getAmsMechineType());
		tb.setAmsMechineDeviceID(bean.getAmsMechineDeviceID());
		tb.setiHealthCloud(bean.getiHealthCloud());
		return tb;
	}
	
	/**
	 * Builds a TBAMSLResult from a sleep day bean, copying each property through its matching
	 * getter. The copied values include the awake, deep, fall-asleep and sleep values, the awaken
	 * count, the start and end times, the nap value, the time-section ID, and the comment and
	 * weather properties. A null bean throws NullPointerException immediately.
	 */
	public static TBAMSLResult converAMBean2AmSlResultData(TBAMSLResultBean bean){
		TBAMSLResult tb = new TBAMSLResult();
		tb.setAmslChangeType(bean.getAmslChangeType());
		tb.setAmslLastChangeTime(bean.getAmslLastChangeTime());
		tb.setAmslPhoneDataID(bean.getAmslPhoneDataID());
		tb.setAmslPhoneCreateTime(bean.getAmslPhoneCreateTime());
		tb.setAmslLat(bean.getAmslLat());
		tb.setAmslLon(bean.getAmslLon());
		tb.setAmslTimeZone(bean.getAmslTimeZone());
		tb.setAmslAwake(bean.getAmslAwake());
		tb.setAmslDeepSleep(bean.getAmslDeepSleep());
		tb.setAmslFallSleep(bean.getAmslFallSleep());
		tb.setAmslSleep(bean.getAmslSleep());
		tb.setAmslCity(bean.getAmslCity());
		tb.setAmslMeasureTime(bean.getAmslMeasureTime());
		tb.setAmslComment(bean.getAmslComment());
		tb.setAmslAwakenTimes(bean.getAmslAwakenTimes());
		tb.setAmslSleepStartTime(bean.getAmslSleepStartTime());
		tb.setAmslSleepEndTime(bean.getAmslSleepEndTime());
		tb.setAmslTimeSectionID(bean.getAmslTimeSectionID());
		tb.setAmslNap(bean.getAmslNap());
		tb.setAmslMechineType(bean.getAmslMechineType());
		tb.setAmslMechineDeviceID(bean.getAmslMechineDeviceID());
		tb.setAmslMood(bean.getAmslMood());
		tb.setiHealthCloud(bean.getiHealthCloud());
		tb.setAmslWeather(bean.getAmslWeather());
		tb.setAmslTemp(bean.getAmslTemp());
		tb.setAmslHumidity(bean.getAmslHumidity());
		tb.setAmslVisibility(bean.getAmslVisibility());
		tb.setAmslActivity(bean.getAmslActivity());
		tb.setAmslCommentTS(bean.getAmslCommentTS());
		tb.setAmslCommentPic(bean.getAmslCommentPic());
		return tb;
	}
	
	/**
	 * Upload-type twin of converAMBean2AmSlResultData, with the same field list written into
	 * TBAMSLResultUp.
	 */
	public static TBAMSLResultUp converAMBean2AmSlResultDataUp(TBAMSLResultBean bean){
		TBAMSLResultUp tb = new TBAMSLResultUp();
		tb.setAmslChangeType(bean.getAmslChangeType());
		tb.setAmslLastChangeTime(bean.getAmslLastChangeTime());
		tb.setAmslPhoneDataID(bean.getAmslPhoneDataID());
		tb.setAmslPhoneCreateTime(bean.getAmslPhoneCreateTime());
		tb.setAmslLat(bean.getAmslLat());
		tb.setAmslLon(bean.getAmslLon());
		tb.setAmslTimeZone(bean.getAmslTimeZone());
		tb.setAmslAwake(bean.getAmslAwake());
		tb.setAmslDeepSleep(bean.getAmslDeepSleep());
		tb.setAmslFallSleep(bean.getAmslFallSleep());
		tb.setAmslSleep(bean.getAmslSleep());
		tb.setAmslCity(bean.getAmslCity());
		tb.setAmslMeasureTime(bean.getAmslMeasureTime());
		tb.setAmslComment(bean.getAmslComment());
		tb.setAmslAwakenTimes(bean.getAmslAwakenTimes());
		tb.setAmslSleepStartTime(bean.getAmslSleepStartTime());
		tb.setAmslSleepEndTime(bean.getAmslSleepEndTime());
		tb.setAmslTimeSectionID(bean.getAmslTimeSectionID());
		tb.setAmslNap(bean.getAmslNap());
		tb.setAmslMechineType(bean.getAmslMechineType());
		tb.setAmslMechineDeviceID(bean.getAmslMechineDeviceID());
		tb.setAmslMood(bean.getAmslMood());
		tb.setiHealthCloud(bean.getiHealthCloud());
		tb.setAmslWeather(bean.getAmslWeather());
		tb.setAmslTemp(bean.getAmslTemp());
		tb.setAmslHumidity(bean.getAmslHumidity());
		tb.setAmslVisibility(bean.getAmslVisibility());
		tb.setAmslActivity(bean.getAmslActivity());
		tb.setAmslCommentTS(bean.getAmslCommentTS());
		tb.setAmslCommentPic(bean.getAmslCommentPic());
		return tb;
	}
	
	/**
	 * Maps a stored TBWorkout onto a TBWorkOutUp whose setters use unprefixed names. Each workoutX
	 * getter feeds the setter for X, so this is the place to update when either side renames a
	 * property. A null workout throws NullPointerException at the first getter.
	 */
	public static TBWorkOutUp converAMWorkOut2AmTBWorkoutUpData(TBWorkout tbAm){
		TBWorkOutUp tb = new TBWorkOutUp();
		tb.setChangeType(tbAm.getWorkoutChangeType());
		tb.setLastChangeTime(tbAm.getWorkoutLastChangeTime());
		// Name case differs between the two sides, for example getWorkoutPhoneDataID feeds
		// setPhoneDataId and getWorkoutTimeZone feeds setTimezone. A search by exact name will not
		// find the pairing.
		tb.setPhoneDataId(tbAm.getWorkoutPhoneDataID());
		tb.setPhoneCreateTime(tbAm.getWorkoutPhoneCreateTime());
		tb.setLat(tbAm.getWorkoutLat());
		tb.setLon(tbAm.getWorkoutLon());
		tb.setTimezone(tbAm.getWorkoutTimeZone());
		tb.setSpendMinutes(tbAm.getWorkoutSpendMinutes());
		tb.setSteps(tbAm.getWorkoutSteps());
		tb.setDistance(tbAm.getWorkoutDistance());
		tb.setCalories(tbAm.getWorkoutCalories());
		tb.setCity(tbAm.getWorkoutCity());
		tb.setTemperature(tbAm.getWorkoutTemperature());
		tb.setWeatherCode(tbAm.getWorkoutWeatherCode());
		tb.setHumidity(tbAm.getWorkoutHumidity());
		tb.setAtmosphere(tbAm.getWorkoutAtmosphere());
		tb.setCommentTs(tbAm.getWorkoutCommentTS());
		tb.setCommentPic(tbAm.getWorkoutCommentPic());
		tb.setCommentNote(tbAm.getWorkoutCommentNote());
		// getWorkoutEndtime feeds setEndTime, and getWorkoutCommentTS feeds setCommentTs two lines
		// above. Both are pairings by meaning rather than by identical spelling.
		tb.setEndTime(tbAm.getWorkoutEndtime());
		tb.setMechineType(tbAm.getWorkoutMechineType());
		tb.setMechineDeviceId(tbAm.getWorkoutMechineDeviceID());
		// The workout-specific cloud getter getWorkoutiHealthCloud feeds the target's generic
		// setiHealthCloud.
		tb.setiHealthCloud(tbAm.getWorkoutiHealthCloud());
		return tb;
	}
	
	/**
	 * Copies a stored TBSwim into a TBSwimUp. Unlike the workout mapping, every setter keeps the
	 * swim prefix and the exact getter name. The calls are not in the source's declaration order,
	 * so a missing field is easiest to find by checking getter names rather than by position.
	 */
	public static TBSwimUp converAMBean2AmTBSwimUpUpData(TBSwim tbAm){
		TBSwimUp tb = new TBSwimUp();
		// The stroke, cycle, pull-time and cut-in/cut-out difference values are copied as-is, with
		// no recomputation of distance or calories from them.
		tb.setSwimAtmosphere(tbAm.getSwimAtmosphere());
		tb.setSwimCycles(tbAm.getSwimCycles());
		tb.setSwimStroke(tbAm.getSwimStroke());
		tb.setSwimPullTimes(tbAm.getSwimPullTimes());
		tb.setSwimCalories(tbAm.getSwimCalories());
		tb.setSwimDistance(tbAm.getSwimDistance());
		tb.setSwimCutInDif(tbAm.getSwimCutInDif());
		tb.setSwimCutOutDif(tbAm.getSwimCutOutDif());
		tb.setSwimProcessFlag(tbAm.getSwimProcessFlag());
		tb.setSwimChangeType(tbAm.getSwimChangeType());
		tb.setSwimCity(tbAm.getSwimCity());
		tb.setSwimCommentNote(tbAm.getSwimCommentNote());
		tb.setSwimCommentPic(tbAm.getSwimCommentPic());
		tb.setSwimCommentTS(tbAm.getSwimCommentTS());
		tb.setSwimHumidity(tbAm.getSwimHumidity());
		tb.setSwimLastChangeTime(tbAm.getSwimLastChangeTime());
		tb.setSwimLat(tbAm.getSwimLat());
		tb.setSwimLon(tbAm.getSwimLon());
		tb.setSwimPhoneCreateTime(tbAm.getSwimPhoneCreateTime());
		tb.setSwimPhoneDataID(tbAm.getSwimPhoneDataID());
		tb.setSwimSpendMinutes(tbAm.getSwimSpendMinutes());
		tb.setSwimTemperature(tbAm.getSwimTemperature());
		tb.setSwimTimeZone(tbAm.getSwimTimeZone());
		tb.setSwimEndtime(tbAm.getSwimEndtime());
		tb.setSwimStartTime(tbAm.getSwimStartTime());
		tb.setSwimWeatherCode(tbAm.getSwimWeatherCode());
		tb.setSwimMechineType(tbAm.getSwimMechineType());
		tb.setSwimMechineDeviceID(tbAm.getSwimMechineDeviceID());
		tb.setSwimiHealthCloud(tbAm.getSwimiHealthCloud());
		return tb;
	}
	
	
	/**
	 * Copies one swim section into a TBSwimSectionUp. This includes the pool length, the time per
	 * stroke type plus unrecognized time, and the summed calories, thrash times and trip count.
	 * Only the identifier spelling changes: getDataId feeds setDataID. A null section throws
	 * NullPointerException at the first getter.
	 */
	public static TBSwimSectionUp convertSwimsection2Up(TBSwimSection tb){
		TBSwimSectionUp up = new TBSwimSectionUp();
		up.setStartTime(tb.getStartTime());
		up.setEndTime(tb.getEndTime());
		up.setCity(tb.getCity());
		up.setDeviceID(tb.getDeviceID());
		up.setDataID(tb.getDataId());
		up.setDeviceSource(tb.getDeviceSource());
		up.setiHealthCloud(tb.getiHealthCloud());
		up.setLastChangeTime(tb.getLastChangeTime());
		up.setLat(tb.getLat());
		up.setLon(tb.getLon());
		up.setNote(tb.getNote());
		up.setNotets(tb.getNotets());
		up.setPoolLength(tb.getPoolLength());
		up.setSpendTimeBackStroke(tb.getSpendTimeBackStroke());
		up.setSpendTimeBreastStroke(tb.getSpendTimeBreastStroke());
		up.setSpendTimeFreeStroke(tb.getSpendTimeFreeStroke());
		up.setSpendTimeUnrecognized(tb.getSpendTimeUnrecognized());
		// The sums are taken from the section exactly as stored, so the upload object reports the
		// same totals and nothing is re-added from the per-stroke times.
		up.setSumCalories(tb.getSumCalories());
		up.setSumThrashTimes(tb.getSumThrashTimes());
		up.setSumTripCount(tb.getSumTripCount());
		up.setSwimCoastTime(tb.getSwimCoastTime());
		up.setTimezone(tb.getTimezone());
		up.setWeather(tb.getWeather());
		return up;
	}
	
}
