package com.ellelor.db;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.ellelor.db.bean.Data_TB_ActivityDayReport;
import com.ellelor.db.bean.Data_TB_ActivityDetailReport;
import com.ellelor.db.bean.Data_TB_Device;
import com.ellelor.db.bean.Data_TB_HS6UserBindInfo;
import com.ellelor.db.bean.Data_TB_SleepDetailReport;
import com.ellelor.db.bean.Data_TB_SleepPeriodReport;
import com.ellelor.db.bean.Data_TB_WeightoffLineResult;
import com.ellelor.db.bean.Data_TB_WeightoffLineResult_Upload;
import com.ellelor.db.bean.Data_TB_WeightonLineResult;
import com.ellelor.db.bean.Data_TB_WeightonLineResult_Upload;
import java.util.ArrayList;

/**
 * Writes batches of record beans into local SQLite tables through the shared static db, building
 * literal INSERT text for each row.
 */
public class DataBaseTools {

	/**
	 * Static, so every DataBaseTools instance writes through the same connection. It must refer to
	 * an open database before addHugeData runs, because the transaction calls use it without a
	 * check.
	 */
	private static SQLiteDatabase db;	//声明一个SQLiteDatabase静态变量db，作为操作数据库的对象
	private static String TAG = "DataBaseTools";

	/**
	 * Doubles each single quote so the value can sit between quotes in SQL: it's becomes it''s and
	 * is written as 'it''s'. String.valueOf turns null into the text null, so a null field passed
	 * through here is stored as that four-letter string rather than SQL NULL, and it does not
	 * throw.
	 */
	private static String escapeText(Object value) {
		return String.valueOf(value).replace("'", "''");
	}
	
	
	// Builds one insert statement per record for the named table, then runs them all in a single transaction.
	public Boolean addHugeData(String name,
			ArrayList<Object> dataArrayList) {
		// Returned only when a statement fails inside the transaction; every successful path
		// returns true directly, and build failures return false earlier.
		Boolean success = false;
		// One statement per record, at the same index as in dataArrayList. An empty list gives an
		// empty array: no statement runs, an empty transaction commits, and the method returns
		// true. name must equal one of the table names tested below exactly, case included,
		// because only a matching branch fills the slots.
		String STRING_SQL[] = new String[dataArrayList.size()];
		// Every element must be a Data_TB_ActivityDetailReport; any other class throws
		// ClassCastException, and the batch is dropped. Columns and values are matched only by
		// position, so a column added or moved needs its value added or moved at the same place.
		if (name.equals("TB_ActivityDetailReport")) {
			try {
			for (int i = 0; i < dataArrayList.size(); i++) {
				// This logs each record's type before its statement is built, so the line appears
				// even for a record whose build later fails.
				Log.i(TAG, "保存运动数据时取到的Type = " +((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getMechineType());
				STRING_SQL[i]="";
				// Quoted values go through escapeText or replace; the rest are concatenated raw
				// and must render as valid SQL literals. If a raw getter returns a null object,
				// the bare word null lands in the statement and SQLite stores NULL.
				// getiHealthCloud calls replace directly, so a null there throws
				// NullPointerException and fails the whole batch, where an escapeText field would
				// store the text null.
				STRING_SQL[i]= ""
						+ "insert into "
						+ "TB_ActivityDetailReport ("
						+"amaCalories,"
						+"TB_amaChangeType,"
						+"TB_amaLastChangeTime,"
						+"amaLat,"
						+"amaLon,"
						+"amaMeasureTime,"
						+"MechineDeviceID,"
						+"MechineType,"
						+"amaPhoneCreateTime,"
						+"amaPhoneDataID,"
						+"amaStepLength,"
						+"amaSteps,"
						+"amaSunCalories,"
						+"amaSunSteps,"
						+"amaTimeZone,"
						+"iHealthCloud"
						+")VALUES("
						+ "'"+ escapeText(((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getAmaCalories()) + "',"
						+ "'"+ escapeText(((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getAmaChangeType()) + "',"
						+ "" + ((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getAmaLastChangeTime() + ","
						+ "" + ((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getAmaLat() + ","
						+ "" + ((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getAmaLon() + ","
						+ "" + ((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getAmaMeasureTime() + ","
						+ "'" + escapeText(((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getMechineDeviceID()) + "',"
						+ "'" + escapeText(((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getMechineType()) + "',"
						+ "" + ((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getAmaPhoneCreateTime() + ","
						+ "'" + escapeText(((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getAmaPhoneDataID()) + "',"
						+ "" + ((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getAmaStepLength() + ","
						+ "" + ((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getAmaSteps() + ","
						+ "" + ((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getAmaSunCalories() + ","
						+ "" + ((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getAmaSunSteps() + ","
						+ "" + ((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getAmaTimeZone() + ","
						+ "'" + ((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getiHealthCloud().replace("'", "''") + "');"
						+ "";
			}
			} catch (Exception e) {
				// Any exception while statements are built, such as ClassCastException or
				// NullPointerException, ends here before the transaction begins, so nothing from
				// this batch is written. Every other branch's catch behaves the same way.
				e.printStackTrace();
				return false;
			}
		} 
		else if (name.equals("TB_ActivityDetailReport_up")) {
			try {
			for (int i = 0; i < dataArrayList.size(); i++) {
				STRING_SQL[i]="";
				STRING_SQL[i]= ""
						+ "insert into "
						+ "TB_ActivityDetailReport_up ("
						+"amaCalories,"
						+"TB_amaChangeType,"
						+"TB_amaLastChangeTime,"
						+"amaLat,"
						+"amaLon,"
						+"amaMeasureTime,"
						+"MechineDeviceID,"
						+"MechineType,"
						+"amaPhoneCreateTime,"
						+"amaPhoneDataID,"
						+"amaStepLength,"
						+"amaSteps,"
						+"amaSunCalories,"
						+"amaSunSteps,"
						+"amaTimeZone,"
						+"iHealthCloud"
						+")VALUES("
						+ "'"+ escapeText(((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getAmaCalories()) + "',"
						+ "'"+ escapeText(((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getAmaChangeType()) + "',"
						+ "" + ((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getAmaLastChangeTime() + ","
						+ "" + ((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getAmaLat() + ","
						+ "" + ((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getAmaLon() + ","
						+ "" + ((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getAmaMeasureTime() + ","
						+ "'" + escapeText(((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getMechineDeviceID()) + "',"
						+ "'" + escapeText(((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getMechineType()) + "',"
						+ "" + ((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getAmaPhoneCreateTime() + ","
						+ "'" + escapeText(((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getAmaPhoneDataID()) + "',"
						+ "" + ((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getAmaStepLength() + ","
						+ "" + ((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getAmaSteps() + ","
						+ "" + ((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getAmaSunCalories() + ","
						+ "" + ((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getAmaSunSteps() + ","
						+ "" + ((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getAmaTimeZone() + ","
						+ "'" + ((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getiHealthCloud().replace("'", "''") + "');"
						+ "";
			}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		} 
		else if (name.equals("TB_AmalResult")) {
			try {
			for (int i = 0; i < dataArrayList.size(); i++) {
				STRING_SQL[i]="";
				STRING_SQL[i]= ""
						+ "insert into "
						+ "TB_AmalResult ("
						+"amalCalories,"
						+"currentBMR,"
						+"stepCalories,"
						+"TB_amalChangeType,"
						+"amalCity,"
						+"amalComment,"
						+"iHealthCloud,"
						+"TB_amalLastChangeTime,"
						+"amalLat,"
						+"amalLon,"
						+"amalMeasureTime,"
						+"MechineDeviceID,"
						+"amalMechineType,"
						+"amalPhoneCreateTime,"
						+"amalPhoneDataID,"
						+"amalPlanCalories,"
						+"amalPlanSteps,"
						+"amalStepLength,"
						+"amalSteps,"
						+"amalTimeZone,"
						
						+"amalMood,"  //情绪
						+"amalComLocations,"   //地点
						+"amalTemp,"    //温度
						+"amalHumidity,"  //湿度
						+"amalVisibility,"  //可见度
						+"amalActivity,"  //活动
						+"amalCommentTS,"  //日记时间
						+"amalCommentPic,"  //图片
						+"amalWeather"		//天气
						
						+")VALUES("
						+ ""+ ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalCalories() + ","
						+ ""+ ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalCurrentBMR() + ","
						+ ""+ ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalStepCalories() + ","
						+ ""+ ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalChangeType() + ","
						+ "'"+ escapeText(((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalCity()) + "',"
						+ "'" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalComment().replace("'", "''") + "',"
						+ "'" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getiHealthCloud().replace("'", "''") + "',"
						+ ""+ ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalLastChangeTime() + ","
						+ "" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalLat() + ","
						+ "" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalLon() + ","
						+ "" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalMeasureTime() + ","
						+ "'" + escapeText(((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalMechineDeviceID()) + "',"
						+ "'" + escapeText(((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalMechineType()) + "',"
						+ "" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalPhoneCreateTime() + ","
						+ "'" + escapeText(((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalPhoneDataID()) + "',"
						+ "" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalPlanCalories() + ","
						+ "" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalPlanSteps() + ","
						+ "" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalStepLength() + ","
						+ "" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalSteps() + ","
						+ "" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalTimeZone() + ","
						+ "" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalMood() + ","
						+ "" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalComLocation() + ","
						+ "'" + escapeText(((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalTemp()) + "',"
						+ "'" + escapeText(((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalHumidity()) + "',"
						+ "'" + escapeText(((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalVisibility()) + "',"
						+ "" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalActivity() + ","
						+ "" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalCommentTS() + ","
						+ "'" + escapeText(((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalCommentPic()) + "',"
						+ "'" + escapeText(((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalWeather()) + "'"
						
						+ ");"
						+ "";
			}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		} 
		else if (name.equals("TB_AmalResult_up")) {
			try {
			for (int i = 0; i < dataArrayList.size(); i++) {
				STRING_SQL[i]="";
				STRING_SQL[i]= ""
						+ "insert into "
						+ "TB_AmalResult_up ("
						+"amalCalories,"
						+"currentBMR,"
						+"stepCalories,"
						+"TB_amalChangeType,"
						+"amalCity,"
						+"amalComment,"
						+"iHealthCloud,"
						+"TB_amalLastChangeTime,"
						+"amalLat,"
						+"amalLon,"
						+"amalMeasureTime,"
						+"MechineDeviceID,"
						+"amalMechineType,"
						+"amalPhoneCreateTime,"
						+"amalPhoneDataID,"
						+"amalPlanCalories,"
						+"amalPlanSteps,"
						+"amalStepLength,"
						+"amalSteps,"
						+"amalTimeZone,"

						+"amalMood,"  //情绪
						+"amalComLocations,"   //地点
						+"amalTemp,"    //温度
						+"amalHumidity,"  //湿度
						+"amalVisibility,"  //可见度
						+"amalActivity,"  //活动
						+"amalCommentTS,"  //日记时间
						+"amalCommentPic,"  //图片
						+"amalWeather"		//天气
						+")VALUES("
						+ ""+ ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalCalories() + ","
						+ ""+ ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalCurrentBMR() + ","
						+ ""+ ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalStepCalories() + ","
						+ ""+ ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalChangeType() + ","
						+ "'"+ escapeText(((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalCity()) + "',"
						+ "'" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalComment().replace("'", "''") + "',"
						+ "'" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getiHealthCloud().replace("'", "''") + "',"
						+ ""+ ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalLastChangeTime() + ","
						+ "" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalLat() + ","
						+ "" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalLon() + ","
						+ "" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalMeasureTime() + ","
						+ "'" + escapeText(((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalMechineDeviceID()) + "',"
						+ "'" + escapeText(((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalMechineType()) + "',"
						+ "" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalPhoneCreateTime() + ","
						+ "'" + escapeText(((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalPhoneDataID()) + "',"
						+ "" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalPlanCalories() + ","
						+ "" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalPlanSteps() + ","
						+ "" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalStepLength() + ","
						+ "" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalSteps() + ","
						+ "" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalTimeZone() + ","
						+ "" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalMood() + ","
						+ "" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalComLocation() + ","
						+ "'" + escapeText(((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalTemp()) + "',"
						+ "'" + escapeText(((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalHumidity()) + "',"
						+ "'" + escapeText(((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalVisibility()) + "',"
						+ "" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalActivity() + ","
						+ "" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalCommentTS() + ","
						+ "'" + escapeText(((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalCommentPic()) + "',"
						+ "'" + escapeText(((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalWeather()) + "');"
						+ "";
			}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		} 
		else if (name.equals("TB_AmsResult")) {
			try {
			for (int i = 0; i < dataArrayList.size(); i++) {
				STRING_SQL[i]="";
				STRING_SQL[i]= ""
						+ "insert into "
						+ "TB_AmsResult ("
						+ "TB_amsChangeType,"
						+ "TB_amsLastChangeTime,"
						+ "TB_amsPhoneDataID,"
						+ "TB_amsPhoneCreateTime,"
						+ "TB_amsLat,"
						+ "TB_amsLon,"
						+ "TB_amsTimeZone,"
						+ "TB_amsSleepLevel,"
						+ "TB_amsTimeSectionID,"
						+ "TB_amsMeasureTime,"
						+ "TB_amsMechineType,"
						+ "TB_amsMechineDeviceID,"
						+ "ihealthCloud)VALUES("
						+ "" + ((Data_TB_SleepDetailReport) dataArrayList.get(i)).getAmsChangeType() + ","
						+ "" + ((Data_TB_SleepDetailReport) dataArrayList.get(i)).getAmsLastChangeTime() + ","
						+ "'" + escapeText(((Data_TB_SleepDetailReport) dataArrayList.get(i)).getAmsPhoneDataID()) + "',"
						+ "" + ((Data_TB_SleepDetailReport) dataArrayList.get(i)).getAmsPhoneCreateTime() + ","
						+ "" + ((Data_TB_SleepDetailReport) dataArrayList.get(i)).getAmsLat() + ","
						+ "" + ((Data_TB_SleepDetailReport) dataArrayList.get(i)).getAmsLon() + ","
						+ "" + ((Data_TB_SleepDetailReport) dataArrayList.get(i)).getAmsTimeZone() + ","
						+ "" + ((Data_TB_SleepDetailReport) dataArrayList.get(i)).getAmsSleepLevel() + ","
						+ "'" + escapeText(((Data_TB_SleepDetailReport) dataArrayList.get(i)).getAmsTimeSectionID()) + "',"
						+ "" + ((Data_TB_SleepDetailReport) dataArrayList.get(i)).getAmsMeasureTime() + ","
						+ "'" + escapeText(((Data_TB_SleepDetailReport) dataArrayList.get(i)).getAmsMechineType()) + "',"
						+ "'" + escapeText(((Data_TB_SleepDetailReport) dataArrayList.get(i)).getAmsMechineDeviceID()) + "',"
						+ "'" + ((Data_TB_SleepDetailReport) dataArrayList.get(i)).getiHealthCloud().replace("'", "''") + "');"
						+ "";
			}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		} 
		
		else if (name.equals("TB_AmsResult_up")) {
			try {
			for (int i = 0; i < dataArrayList.size(); i++) {
				STRING_SQL[i]="";
				STRING_SQL[i]= ""
						+ "insert into "
						+ "TB_AmsResult_up ("
						+ "TB_amsChangeType,"
						+ "TB_amsLastChangeTime,"
						+ "TB_amsPhoneDataID,"
						+ "TB_amsPhoneCreateTime,"
						+ "TB_amsLat,"
						+ "TB_amsLon,"
						+ "TB_amsTimeZone,"
						+ "TB_amsSleepLevel,"
						+ "TB_amsTimeSectionID,"
						+ "TB_amsMeasureTime,"
						+ "TB_amsMechineType,"
						+ "TB_amsMechineDeviceID,"
						+ "ihealthCloud)VALUES("
						+ "" + ((Data_TB_SleepDetailReport) dataArrayList.get(i)).getAmsChangeType() + ","
						+ "" + ((Data_TB_SleepDetailReport) dataArrayList.get(i)).getAmsLastChangeTime() + ","
						+ "'" + escapeText(((Data_TB_SleepDetailReport) dataArrayList.get(i)).getAmsPhoneDataID()) + "',"
						+ "" + ((Data_TB_SleepDetailReport) dataArrayList.get(i)).getAmsPhoneCreateTime() + ","
						+ "" + ((Data_TB_SleepDetailReport) dataArrayList.get(i)).getAmsLat() + ","
						+ "" + ((Data_TB_SleepDetailReport) dataArrayList.get(i)).getAmsLon() + ","
						+ "" + ((Data_TB_SleepDetailReport) dataArrayList.get(i)).getAmsTimeZone() + ","
						+ "" + ((Data_TB_SleepDetailReport) dataArrayList.get(i)).getAmsSleepLevel() + ","
						+ "'" + escapeText(((Data_TB_SleepDetailReport) dataArrayList.get(i)).getAmsTimeSectionID()) + "',"
						+ "" + ((Data_TB_SleepDetailReport) dataArrayList.get(i)).getAmsMeasureTime() + ","
						+ "'" + escapeText(((Data_TB_SleepDetailReport) dataArrayList.get(i)).getAmsMechineType()) + "',"
						+ "'" + escapeText(((Data_TB_SleepDetailReport) dataArrayList.get(i)).getAmsMechineDeviceID()) + "',"
						+ "'" + ((Data_TB_SleepDetailReport) dataArrayList.get(i)).getiHealthCloud().replace("'", "''") + "');"
						+ "";
			}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		} 
		
		else if (name.equals("TB_AmslResult")) {
			try {
			for (int i = 0; i < dataArrayList.size(); i++) {
				STRING_SQL[i]="";
				STRING_SQL[i]= ""
						+ "insert into "
						+ "TB_AmslResult ("
						+ "TB_amslChangeType,"
						+ "TB_amslCity,"
						+ "TB_amslComment,"
						+ "ihealthCloud,"
						+ "TB_amslLastChangeTime,"
						+ "TB_amslLat,"
						+ "TB_amslLon,"
						+ "TB_amslMeasureTime,"
						+ "TB_amslMechineDeviceID,"
						+ "TB_amslMechineType,"
						+ "TB_amslPhoneCreatTime,"
						+ "TB_amslPhoneDataID,"
						+ "TB_amslTimeZone,"
						+ "TB_amslAwake,"
						+ "TB_amslDeepSleep,"
						+ "TB_amslFallSleep,"
						+ "TB_amslSleep,"
						+ "TB_amslAwakenTimes,"
						+ "TB_amslSleepStartTime,"
						+ "TB_amslSleepEndTime,"
						+ "TB_amslTimeSectionID,"
						+ "TB_amslNap,"
						+ "amslMood,"     //睡眠日记相关内容
						+ "amslTemp,"
						+ "amslHumidity,"
						+ "amslVisibility,"
						+ "amslActivity,"
						+ "amslCommentTS,"
						+ "amslCommentPic,"
						+ "amslWeather"
						+ ")VALUES("
						+ "" + ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslChangeType() + ","
						+ "'" + escapeText(((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslCity()) + "',"
						+ "'" + ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslComment().replace("'", "''") + "',"
						+ "'" + ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getiHealthCloud().replace("'", "''") + "',"
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslLastChangeTime() + ","
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslLat() + ","
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslLon() + ","
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslMeasureTime() + ","
						+ "'" + escapeText(((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslMechineDeviceID()) + "',"
						+ "'" + escapeText(((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslMechineType()) + "',"
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslPhoneCreateTime() + ","
						+ "'" + escapeText(((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslPhoneDataID()) + "',"
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslTimeZone() + ","
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslAwake() + ","
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslDeepSleep() + ","
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslFallSleep() + ","
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslSleep() + ","
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslAwakenTimes() + ","
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslSleepStartTime() + ","
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslSleepEndTime() + ","
						+"'" + escapeText(((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslTimeSectionID()) + "',"
						+ "" + ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslNap() + ","
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslMood() + ","
						+"'" + escapeText(((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslTemp()) + "',"
						+"'" + escapeText(((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslHumidity()) + "',"
						+"'" + escapeText(((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslVisibility()) + "',"
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslActivity() + ","
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslCommentTS() + ","
						+"'" + escapeText(((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslCommentPic()) + "',"
						+"'" + escapeText(((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslWeather()) + "'"
						+ ");" + "";
			}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		} 
		else if (name.equals("TB_AmslResult_up")) {
			try {
			for (int i = 0; i < dataArrayList.size(); i++) {
				STRING_SQL[i]="";
				STRING_SQL[i]= ""
						+ "insert into "
						+ "TB_AmslResult_up ("
						+ "TB_amslChangeType,"
						+ "TB_amslCity,"
						+ "TB_amslComment,"
						+ "ihealthCloud,"
						+ "TB_amslLastChangeTime,"
						+ "TB_amslLat,"
						+ "TB_amslLon,"
						+ "TB_amslMeasureTime,"
						+ "TB_amslMechineDeviceID,"
						+ "TB_amslMechineType,"
						+ "TB_amslPhoneCreatTime,"
						+ "TB_amslPhoneDataID,"
						+ "TB_amslTimeZone,"
						+ "TB_amslAwake,"
						+ "TB_amslDeepSleep,"
						+ "TB_amslFallSleep,"
						+ "TB_amslSleep,"
						+ "TB_amslAwakenTimes,"
						+ "TB_amslSleepStartTime,"
						+ "TB_amslSleepEndTime,"
						+ "TB_amslTimeSectionID,"
							+ "TB_amslNap,"			//小睡
						+ "amslMood,"     //情绪
						+ "amslTemp,"
						+ "amslHumidity,"
						+ "amslVisibility,"
						+ "amslActivity,"
						+ "amslCommentTS,"
						+ "amslCommentPic,"
						+ "amslWeather"
						+ ")VALUES("
						+ "" + ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslChangeType() + ","
						+ "'" + escapeText(((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslCity()) + "',"
						+ "'" + ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslComment().replace("'", "''") + "',"
						+ "'" + ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getiHealthCloud().replace("'", "''") + "',"
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslLastChangeTime() + ","
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslLat() + ","
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslLon() + ","
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslMeasureTime() + ","
						+ "'" + escapeText(((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslMechineDeviceID()) + "',"
						+ "'" + escapeText(((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslMechineType()) + "',"
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslPhoneCreateTime() + ","
						+ "'" + escapeText(((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslPhoneDataID()) + "',"
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslTimeZone() + ","
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslAwake() + ","
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslDeepSleep() + ","
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslFallSleep() + ","
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslSleep() + ","
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslAwakenTimes() + ","
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslSleepStartTime() + ","
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslSleepEndTime() + ","
						+"'" + escapeText(((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslTimeSectionID()) + "',"
						+ "" + ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslNap() + ","
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslMood() + ","
						+"'" + escapeText(((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslTemp()) + "',"
						+"'" + escapeText(((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslHumidity()) + "',"
						+"'" + escapeText(((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslVisibility()) + "',"
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslActivity() + ","
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslCommentTS() + ","
						+"'" + escapeText(((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslCommentPic()) + "',"
						+"'" + escapeText(((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslWeather()) + "'"
						+ ");" + "";			
			}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		
		
		else if (name.equals("TB_WEIGHTOFFLINERESULT")) {
			try {
			for (int i = 0; i < dataArrayList.size(); i++) {
				STRING_SQL[i]="";
				STRING_SQL[i]= ""
						+ "insert into "
						+ "TB_WEIGHTOFFLINERESULT ("
						+ "ChangeType,"
						+ "LastChangeTime,"
						+ "PhoneDataID,"
						+ "PhoneCreateTime,"
						+ "Lat,"
						+ "Lon,"
						+ "TimeZone,"
						+ "BMI,"
						+ "BoneValue,"
						+ "DCI,"
						+ "FatValue,"
						+ "MuscaleValue,"
						+ "MeasureType,"
						+ "WaterValue,"
						+ "WeightValue,"
						+ "MeasureTime,"
						+ "Note,"
						+ "VisceraFatLevel,"
						+ "MechineType,"
						+ "MechineDeviceID,"
						+ "iHealthID,"
						+ "NoteTS,"
						+ "Mood,"
						+ "UsedUserid,"
						+ "Activity,"
						+ "weather,"
						+ "humidity,"
						+ "visibility,"
						+ "temp,"
						
						+ "isMeVisiable"
						
						+ ")VALUES("
						+ "" + ((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getChangeType() + ","
						+ "" + ((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getLastChangeTime() + ","
						+ "'" + escapeText(((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getPhoneDataID()) + "',"
						+ "" + ((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getPhoneCreateTime() + ","
						+ "" + ((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getLat() + ","
						+ "" + ((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getLon() + ","
						+ "" + ((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getTimeZone() + ","
						+ "" + ((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getBMI() + ","
						+ "" + ((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getBoneValue() + ","
						+ "" + ((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getDCI() + ","
						+ "" + ((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getFatValue() + ","
						+ "" + ((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getMuscaleValue() + ","
						+ "" + ((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getMeasureType() + ","
						+ "" + ((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getWaterValue() + ","
						+ "" + ((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getWeightValue() + ","
						+ "" + ((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getMeasureTime() + ","
						+ "'" + ((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getNote().replace("'","''") + "',"
						+ "" + ((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getVisceraFatLevel() + ","
						+ "'" + escapeText(((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getMechineType()) + "',"
						+ "'" + escapeText(((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getMechineDeviceID()) + "',"
						+ "'" + ((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getiHealthID().replace("'","''") + "',"
						+ "" + ((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getNoteTS() + ","
						+ "" + ((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getMood() + ","
						+ "'" + escapeText(((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getUsedUserid())+ "',"
						+ "" + ((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getActivity() + ","
						+ "'" + escapeText(((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getWeather()) + "',"
						+ "'" + escapeText(((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getHumidity()) + "',"
						+ "'" + escapeText(((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getVisibility()) + "',"
						+ "'" + escapeText(((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getTemp()) + "',"
						+ ((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getIsMeVisiable() + ")"
						+ ";"+ "";
			}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		else if (name.equals("TB_WEIGHTOFFLINERESULT_UPLOAD")) {
			try {
			for (int i = 0; i < dataArrayList.size(); i++) {
				STRING_SQL[i]="";
				STRING_SQL[i]= ""
						+ "insert into "
						+ "TB_WEIGHTOFFLINERESULT_UPLOAD ("
						+ "ChangeType,"
						+ "LastChangeTime,"
						+ "PhoneDataID,"
						+ "PhoneCreateTime,"
						+ "Lat,"
						+ "Lon,"
						+ "TimeZone,"
						+ "BMI,"
						+ "BoneValue,"
						+ "DCI,"
						+ "FatValue,"
						+ "MuscaleValue,"
						+ "MeasureType,"
						+ "WaterValue,"
						+ "WeightValue,"
						+ "MeasureTime,"
						+ "Note,"
						+ "VisceraFatLevel,"
						+ "MechineType,"
						+ "MechineDeviceID,"
						+ "iHealthID,"
						+ "NoteTS,"
						+ "Mood,"
						+ "UsedUserid,"
						+ "Activity,"
						+ "weather,"
						+ "humidity,"
						+ "visibility,"
						+ "temp)"
						+ "VALUES("
						+ "" + ((Data_TB_WeightoffLineResult_Upload) dataArrayList.get(i)).getChangeType() + ","
						+ "" + ((Data_TB_WeightoffLineResult_Upload) dataArrayList.get(i)).getLastChangeTime() + ","
						+ "'" + escapeText(((Data_TB_WeightoffLineResult_Upload) dataArrayList.get(i)).getPhoneDataID()) + "',"
						+ "" + ((Data_TB_WeightoffLineResult_Upload) dataArrayList.get(i)).getPhoneCreateTime() + ","
						+ "" + ((Data_TB_WeightoffLineResult_Upload) dataArrayList.get(i)).getLat() + ","
						+ "" + ((Data_TB_WeightoffLineResult_Upload) dataArrayList.get(i)).getLon() + ","
						+ "" + ((Data_TB_WeightoffLineResult_Upload) dataArrayList.get(i)).getTimeZone() + ","
						+ "" + ((Data_TB_WeightoffLineResult_Upload) dataArrayList.get(i)).getBMI() + ","
						+ "" + ((Data_TB_WeightoffLineResult_Upload) dataArrayList.get(i)).getBoneValue() + ","
						+ "" + ((Data_TB_WeightoffLineResult_Upload) dataArrayList.get(i)).getDCI() + ","
						+ "" + ((Data_TB_WeightoffLineResult_Upload) dataArrayList.get(i)).getFatValue() + ","
						+ "" + ((Data_TB_WeightoffLineResult_Upload) dataArrayList.get(i)).getMuscaleValue() + ","
						+ "" + ((Data_TB_WeightoffLineResult_Upload) dataArrayList.get(i)).getMeasureType() + ","
						+ "" + ((Data_TB_WeightoffLineResult_Upload) dataArrayList.get(i)).getWaterValue() + ","
						+ "" + ((Data_TB_WeightoffLineResult_Upload) dataArrayList.get(i)).getWeightValue() + ","
						+ "" + ((Data_TB_WeightoffLineResult_Upload) dataArrayList.get(i)).getMeasureTime() + ","
						+ "'" + ((Data_TB_WeightoffLineResult_Upload) dataArrayList.get(i)).getNote().replace("'", "''") + "',"
						+ "" + ((Data_TB_WeightoffLineResult_Upload) dataArrayList.get(i)).getVisceraFatLevel() + ","
						+ "'" + escapeText(((Data_TB_WeightoffLineResult_Upload) dataArrayList.get(i)).getMechineType()) + "',"
						+ "'" + escapeText(((Data_TB_WeightoffLineResult_Upload) dataArrayList.get(i)).getMechineDeviceID()) + "',"
						+ "'" + ((Data_TB_WeightoffLineResult_Upload) dataArrayList.get(i)).getiHealthID().replace("'", "''") + "',"
						+ "" + ((Data_TB_WeightoffLineResult_Upload) dataArrayList.get(i)).getNoteTS() + ","
						+ "" + ((Data_TB_WeightoffLineResult_Upload) dataArrayList.get(i)).getMood() + ","
						+ "'" + escapeText(((Data_TB_WeightoffLineResult_Upload) dataArrayList.get(i)).getUsedUserid()) + "',"
						+ "" + ((Data_TB_WeightoffLineResult_Upload) dataArrayList.get(i)).getActivity() + ","
						+ "'" + escapeText(((Data_TB_WeightoffLineResult_Upload) dataArrayList.get(i)).getWeather()) + "',"
						+ "'" + escapeText(((Data_TB_WeightoffLineResult_Upload) dataArrayList.get(i)).getHumidity()) + "',"
						+ "'" + escapeText(((Data_TB_WeightoffLineResult_Upload) dataArrayList.get(i)).getVisibility()) + "',"
						+ "'" + escapeText(((Data_TB_WeightoffLineResult_Upload) dataArrayList.get(i)).getTemp()) + "')"
						+ ";"
						+ "";
			}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		
		else if (name.equals("TB_WEIGHTONLINERESULT")) {
			Log.e("TABLE_TB_WEIGHTONLINERESULT:", "开始");
			try {
			for (int i = 0; i < dataArrayList.size(); i++) {
				STRING_SQL[i]="";
				STRING_SQL[i]= ""
						+ "insert into "
						+ "TB_WEIGHTONLINERESULT ("
						+ "ChangeType,"
						+ "LastChangeTime,"
						+ "PhoneDataID,"
						+ "PhoneCreateTime,"
						+ "Lat,"
						+ "Lon,"
						+ "TimeZone,"
						+ "BMI,"
						+ "BoneValue,"
						+ "DCI,"
						+ "FatValue,"
						+ "MuscaleValue,"
						+ "MeasureType,"
						+ "WaterValue,"
						+ "WeightValue,"
						+ "MeasureTime,"
						+ "Note,"
						+ "VisceraFatLevel,"
						+ "MechineType,"
						+ "MechineDeviceID,"
						+ "iHealthID,"
						+ "NoteTS,"
						+ "Mood,"
						+ "UsedUserid,"
						+ "Activity,"
						+ "weather,"
						+ "humidity,"
						+ "visibility,"
						+ "temp,"
						+ "isMeVisiable"
						+")VALUES("
						+ "" + ((Data_TB_WeightonLineResult) dataArrayList.get(i)).getChangeType() + ","
						+ "" + ((Data_TB_WeightonLineResult) dataArrayList.get(i)).getLastChangeTime() + ","
						+ "'" + escapeText(((Data_TB_WeightonLineResult) dataArrayList.get(i)).getPhoneDataID()) + "',"
						+ "" + ((Data_TB_WeightonLineResult) dataArrayList.get(i)).getPhoneCreateTime() + ","
						+ "" + ((Data_TB_WeightonLineResult) dataArrayList.get(i)).getLat() + ","
						+ "" + ((Data_TB_WeightonLineResult) dataArrayList.get(i)).getLon() + ","
						+ "" + ((Data_TB_WeightonLineResult) dataArrayList.get(i)).getTimeZone() + ","
						+ "" + ((Data_TB_WeightonLineResult) dataArrayList.get(i)).getBMI() + ","
						+ "" + ((Data_TB_WeightonLineResult) dataArrayList.get(i)).getBoneValue() + ","
						+ "" + ((Data_TB_WeightonLineResult) dataArrayList.get(i)).getDCI() + ","
						+ "" + ((Data_TB_WeightonLineResult) dataArrayList.get(i)).getFatValue() + ","
						+ "" + ((Data_TB_WeightonLineResult) dataArrayList.get(i)).getMuscaleValue() + ","
						+ "" + ((Data_TB_WeightonLineResult) dataArrayList.get(i)).getMeasureType() + ","
						+ "" + ((Data_TB_WeightonLineResult) dataArrayList.get(i)).getWaterValue() + ","
						+ "" + ((Data_TB_WeightonLineResult) dataArrayList.get(i)).getWeightValue() + ","
						+ "" + ((Data_TB_WeightonLineResult) dataArrayList.get(i)).getMeasureTime() + ","
						+ "'" + ((Data_TB_WeightonLineResult) dataArrayList.get(i)).getNote().replace("'", "''") + "',"
						+ "" + ((Data_TB_WeightonLineResult) dataArrayList.get(i)).getVisceraFatLevel() + ","
						+ "'" + escapeText(((Data_TB_WeightonLineResult) dataArrayList.get(i)).getMechineType()) + "',"
						+ "'" + escapeText(((Data_TB_WeightonLineResult) dataArrayList.get(i)).getMechineDeviceID()) + "',"
						+ "'" + ((Data_TB_WeightonLineResult) dataArrayList.get(i)).getiHealthID().replace("'", "''") + "',"
						+ "" + ((Data_TB_WeightonLineResult) dataArrayList.get(i)).getNoteTS() + ","
						+ "" + ((Data_TB_WeightonLineResult) dataArrayList.get(i)).getMood() + ","
						+ "'" + escapeText(((Data_TB_WeightonLineResult) dataArrayList.get(i)).getUsedUserid()) + "',"
						+ "" + ((Data_TB_WeightonLineResult) dataArrayList.get(i)).getActivity() + ","
						+ "'" + escapeText(((Data_TB_WeightonLineResult) dataArrayList.get(i)).getWeather()) + "',"
						+ "'" + escapeText(((Data_TB_WeightonLineResult) dataArrayList.get(i)).getHumidity()) + "',"
						+ "'" + escapeText(((Data_TB_WeightonLineResult) dataArrayList.get(i)).getVisibility()) + "',"
						+ "'" + escapeText(((Data_TB_WeightonLineResult) dataArrayList.get(i)).getTemp()) + "',"
						+ ((Data_TB_WeightonLineResult) dataArrayList.get(i)).getIsMeVisiable()
						+")"
						+ ";"
						+ "";
			}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		else if (name.equals("TB_WEIGHTONLINERESULT_UPLOAD")) {
			Log.e("TABLE_TB_WEIGHTONLINERESULT_UPLOAD:", "开始");
			try {
			for (int i = 0; i < dataArrayList.size(); i++) {
				STRING_SQL[i]="";
				STRING_SQL[i]= ""
						+ "insert into "
						+ "TB_WEIGHTONLINERESULT_UPLOAD ("
						+ "ChangeType,"
						+ "LastChangeTime,"
						+ "PhoneDataID,"
						+ "PhoneCreateTime,"
						+ "Lat,"
						+ "Lon,"
						+ "TimeZone,"
						+ "BMI,"
						+ "BoneValue,"
						+ "DCI,"
						+ "FatValue,"
						+ "MuscaleValue,"
						+ "MeasureType,"
						+ "WaterValue,"
						+ "WeightValue,"
						+ "MeasureTime,"
						+ "Note,"
						+ "VisceraFatLevel,"
						+ "MechineType,"
						+ "MechineDeviceID,"
						+ "iHealthID,"
						+ "NoteTS,"
						+ "Mood,"
						+ "UsedUserid,"
						+ "Activity,"
						+ "weather,"
						+ "humidity,"
						+ "visibility,"
						+ "temp)"
						+ "VALUES("
						+ "" + ((Data_TB_WeightonLineResult_Upload) dataArrayList.get(i)).getChangeType() + ","
						+ "" + ((Data_TB_WeightonLineResult_Upload) dataArrayList.get(i)).getLastChangeTime() + ","
						+ "'" + escapeText(((Data_TB_WeightonLineResult_Upload) dataArrayList.get(i)).getPhoneDataID()) + "',"
						+ "" + ((Data_TB_WeightonLineResult_Upload) dataArrayList.get(i)).getPhoneCreateTime() + ","
						+ "" + ((Data_TB_WeightonLineResult_Upload) dataArrayList.get(i)).getLat() + ","
						+ "" + ((Data_TB_WeightonLineResult_Upload) dataArrayList.get(i)).getLon() + ","
						+ "" + ((Data_TB_WeightonLineResult_Upload) dataArrayList.get(i)).getTimeZone() + ","
						+ "" + ((Data_TB_WeightonLineResult_Upload) dataArrayList.get(i)).getBMI() + ","
						+ "" + ((Data_TB_WeightonLineResult_Upload) dataArrayList.get(i)).getBoneValue() + ","
						+ "" + ((Data_TB_WeightonLineResult_Upload) dataArrayList.get(i)).getDCI() + ","
						+ "" + ((Data_TB_WeightonLineResult_Upload) dataArrayList.get(i)).getFatValue() + ","
						+ "" + ((Data_TB_WeightonLineResult_Upload) dataArrayList.get(i)).getMuscaleValue() + ","
						+ "" + ((Data_TB_WeightonLineResult_Upload) dataArrayList.get(i)).getMeasureType() + ","
						+ "" + ((Data_TB_WeightonLineResult_Upload) dataArrayList.get(i)).getWaterValue() + ","
						+ "" + ((Data_TB_WeightonLineResult_Upload) dataArrayList.get(i)).getWeightValue() + ","
						+ "" + ((Data_TB_WeightonLineResult_Upload) dataArrayList.get(i)).getMeasureTime() + ","
						+ "'" + ((Data_TB_WeightonLineResult_Upload) dataArrayList.get(i)).getNote().replace("'", "''") + "',"
						+ "" + ((Data_TB_WeightonLineResult_Upload) dataArrayList.get(i)).getVisceraFatLevel() + ","
						+ "'" + escapeText(((Data_TB_WeightonLineResult_Upload) dataArrayList.get(i)).getMechineType()) + "',"
						+ "'" + escapeText(((Data_TB_WeightonLineResult_Upload) dataArrayList.get(i)).getMechineDeviceID()) + "',"
						+ "'" + ((Data_TB_WeightonLineResult_Upload) dataArrayList.get(i)).getiHealthID().replace("'", "''") + "',"
						+ "" + ((Data_TB_WeightonLineResult_Upload) dataArrayList.get(i)).getNoteTS() + ","
						+ "" + ((Data_TB_WeightonLineResult_Upload) dataArrayList.get(i)).getMood() + ","
						+ "'" + escapeText(((Data_TB_WeightonLineResult_Upload) dataArrayList.get(i)).getUsedUserid()) + "',"
						+ "" + ((Data_TB_WeightonLineResult_Upload) dataArrayList.get(i)).getActivity() + ","
						+ "'" + escapeText(((Data_TB_WeightonLineResult_Upload) dataArrayList.get(i)).getWeather()) + "',"
						+ "'" + escapeText(((Data_TB_WeightonLineResult_Upload) dataArrayList.get(i)).getHumidity()) + "',"
						+ "'" + escapeText(((Data_TB_WeightonLineResult_Upload) dataArrayList.get(i)).getVisibility()) + "',"
						+ "'" + escapeText(((Data_TB_WeightonLineResult_Upload) dataArrayList.get(i)).getTemp()) + "')"
						+ ";"
						+ "";
			}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		
		
		
		else if (name.equals("TB_Device")) {
			try {
			for (int i = 0; i < dataArrayList.size(); i++) {
				STRING_SQL[i]="";
				STRING_SQL[i]= ""
						+ "insert into "
						+ "TB_Device ("
						+ "DeviceId,"
						+ "DeviceType,"
						+ "DeviceFwver,"
						+ "DeviceHwver,"
						+ "DeviceManufacture,"
						+ "DeviceModeNumber,"
						+ "DeviceName,"
						+ "DeviceProtocolString,"
						+ "DeviceChangetype,"
						+ "DeviceTs,"
						+ "DeviceTimes,"
						+ "DeviceFwverNew"
						+ ")VALUES("
						+ "'" + ((Data_TB_Device) dataArrayList.get(i)).getmDeviceId().replace("'","''") + "',"
						+ "'" + ((Data_TB_Device) dataArrayList.get(i)).getDeviceType().replace("'","''") + "',"
						+ "'" + ((Data_TB_Device) dataArrayList.get(i)).getFwVer().replace("'","''") + "',"
						+ "'" + ((Data_TB_Device) dataArrayList.get(i)).getHwVer().replace("'","''") + "',"
						+ "'" + ((Data_TB_Device) dataArrayList.get(i)).getManufacture().replace("'","''") + "',"
						+ "'" + ((Data_TB_Device) dataArrayList.get(i)).getModeNumber().replace("'","''") + "',"
						+ "'" + ((Data_TB_Device) dataArrayList.get(i)).getDeviceName().replace("'","''") + "',"
						+ "'" + ((Data_TB_Device) dataArrayList.get(i)).getProtocolString().replace("'","''") + "',"
						+ "" + ((Data_TB_Device) dataArrayList.get(i)).getChangeType() + ","
						+ "" + ((Data_TB_Device) dataArrayList.get(i)).getTs() + ","
						+ "" + ((Data_TB_Device) dataArrayList.get(i)).getTimes() + ","
						+ "'" + ((Data_TB_Device) dataArrayList.get(i)).getFwVerNew().replace("'","''") + "'"
						+ ");"
						+ "";
			}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}else if (name.equals("TB_HS6UserBindInfo")) {
			Log.e("TABLE_TB_HS6USERBINDINFO:", "开始");
			try {
			for (int i = 0; i < dataArrayList.size(); i++) {
				STRING_SQL[i]="";
				STRING_SQL[i]= ""
						+ "insert into "
						+ "TB_HS6UserBindInfo ("
						+ "HS6_Mac,"
						+ "HS6_Model,"
						+ "HS6_TS,"
						+ "HS6_Status,"
						+ "HS6_Action,"
						+ "HS6_Position,"
						+ "HS6_LatestVersion,"
						+ "HS6_Mandatoryupgrade,"
						+ "HS6_Description,"
						+ "HS6_BeforeImage,"
						+ "HS6_AfterImage,"
						+ "HS6_ChangeType,"
						+ "HS6_Agree,"
						+ "HS6_Time,"
						+ "HS6_TimeZone,"
						+ "HS6_Temperature,"
						+ "HS6_Humidity,"
						+ "HS6_iHealthCloud,"
						+ "HS6_Light"
						+ ")VALUES("
						+   ((Data_TB_HS6UserBindInfo) dataArrayList.get(i)).getMAC() + ","
						+ "'" + ((Data_TB_HS6UserBindInfo) dataArrayList.get(i)).getModel().replace("'","''") + "',"
						+   ((Data_TB_HS6UserBindInfo) dataArrayList.get(i)).getTS() + ","
						+   ((Data_TB_HS6UserBindInfo) dataArrayList.get(i)).getStatus() + ","
						+   ((Data_TB_HS6UserBindInfo) dataArrayList.get(i)).getAction() + ","
						+   ((Data_TB_HS6UserBindInfo) dataArrayList.get(i)).getPosition() + ","
						+ "'" + ((Data_TB_HS6UserBindInfo) dataArrayList.get(i)).getLatestVersion().replace("'","''") + "',"
						+ "'" + ((Data_TB_HS6UserBindInfo) dataArrayList.get(i)).getMandatoryupgrade().replace("'","''") + "',"
						+ "'" + ((Data_TB_HS6UserBindInfo) dataArrayList.get(i)).getDescription().replace("'","''") + "',"
						+ "'" +   escapeText(((Data_TB_HS6UserBindInfo) dataArrayList.get(i)).getBeforeImage()) + "',"
						+ "'" +  escapeText(((Data_TB_HS6UserBindInfo) dataArrayList.get(i)).getAfterImage()) + "',"
						+    ((Data_TB_HS6UserBindInfo) dataArrayList.get(i)).getChangeType() + ","
						+ "" + ((Data_TB_HS6UserBindInfo) dataArrayList.get(i)).getAgree() + ","
						+ "" + ((Data_TB_HS6UserBindInfo) dataArrayList.get(i)).getTime() + ","
						+ "" + ((Data_TB_HS6UserBindInfo) dataArrayList.get(i)).getTimeZone() + ","
						+ "" + ((Data_TB_HS6UserBindInfo) dataArrayList.get(i)).getTemperature() + ","
						+ "" + ((Data_TB_HS6UserBindInfo) dataArrayList.get(i)).getHumidity() + ","
						+ "'" + ((Data_TB_HS6UserBindInfo) dataArrayList.get(i)).getiHealthCloud().replace("'","''") + "',"
						+ "" + ((Data_TB_HS6UserBindInfo) dataArrayList.get(i)).getLight() + ""
						+ ");"
						+ "";
			}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		// Statements run only after every record has been turned into SQL. A record that fails
		// while its statement is built (wrong element class, or null in a field that calls replace
		// directly) makes the method return false before the database is touched.
		try {
			db.beginTransaction(); // 手动设置开始事务
			// The loop bound is the list size, which is also the array length, so every slot
			// filled by the branch above is executed in list order.
			for (int i = 0; i < dataArrayList.size(); i++) {
				db.execSQL(STRING_SQL[i]);
			}
			// This marks the batch for commit. If any execSQL above throws, this line is skipped
			// and endTransaction rolls back every row already inserted in this batch, so a batch
			// is written whole or not at all.
			db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
			// Returning from inside try still runs the finally block, so endTransaction commits
			// before the caller sees true.
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			// This always pairs with beginTransaction, on success or failure. Without it the
			// transaction would stay open on the shared static db for every later caller.
			db.endTransaction(); // 处理完成
		}
		return success;
	}
}
