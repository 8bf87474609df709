package com.ellelor.db;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import com.ellelor.db.bean.Data_TB_AMPlan;
import com.ellelor.db.bean.Data_TB_BPMeasureResult;
import com.ellelor.db.bean.Data_TB_BPPlan;
import com.ellelor.db.bean.Data_TB_SleepPeriodReport;
import com.ellelor.db.bean.Data_TB_Spo2Result;
import java.util.ArrayList;

// Batch insert methods: each builds one SQL statement per record and runs them together in a single transaction.
public class DataBaseTools {
	private static SQLiteDatabase db;
 
	/**
	 * 批量添加AM数据
	 * 
	 * @param list
	 */
	public boolean addAmscBigData(ArrayList<Data_TB_SleepPeriodReport> list) {
		String[] sql = new String[list.size()];
		try {
			for (int i = 0; i < list.size(); i++) {
				sql[i] = "";
				sql[i] = "insert into "
						+ "TB_AmslResult"
						+ " ("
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
						
						+ "amslMood,amslTemp,amslHumidity,amslVisibility,amslActivity,amslCommentTS,amslCommentPic,amslWeather"
						
						+ ")VALUES("
						+ list.get(i).getAmslChangeType()
						+ ",'"
						+ String.valueOf(list.get(i).getAmslCity()).replace("'", "''")
						+ "','"
						+ list.get(i).getAmslComment().replace("'", "''")
						+ "','"
						+ list.get(i).getiHealthCloud().replace("'", "''")
						+ "',"
						+ list.get(i).getAmslLastChangeTime()
						+ ","
						+ list.get(i).getAmslLat()
						+ ","
						+ list.get(i).getAmslLon()
						+ ","
						+ list.get(i).getAmslMeasureTime()
						+ ",'"
						+ list.get(i).getAmslMechineDeviceID()
						+ "','"
						+ list.get(i).getAmslMechineType()
						+ "',"
						+ list.get(i).getAmslPhoneCreateTime()
						+ ",'"
						+ list.get(i).getAmslPhoneDataID()
						+ "',"
						+ list.get(i).getAmslTimeZone()
						+ ","
						+ list.get(i).getAmslAwake()
						+ ","
						+ list.get(i).getAmslDeepSleep()
						+ ","
						+ list.get(i).getAmslFallSleep()
						+ ","
						+ list.get(i).getAmslSleep()
						+ ","
						+ list.get(i).getAmslAwakenTimes()
						+ ","
						+ list.get(i).getAmslSleepStartTime()
						+ ","
						+ list.get(i).getAmslSleepEndTime()
						+ ",'"
						+ list.get(i).getAmslTimeSectionID()
						+ "',"
						+ list.get(i).getAmslNap()
						
						+ ","
						+list.get(i).getAmslMood()
						+ ",'"
						+list.get(i).getAmslTemp()
						+ "','"
						+list.get(i).getAmslHumidity()
						+ "','"
						+list.get(i).getAmslVisibility()
						+ "',"
						+list.get(i).getAmslActivity()
						+ ","
						+list.get(i).getAmslCommentTS()
						+ ",'"
						+list.get(i).getAmslCommentPic()
						+ "','"
						+list.get(i).getAmslWeather()+ "');";
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		try {
			db.beginTransaction(); // 开始事务
			for (int i = 0; i < list.size(); i++) {
				db.execSQL(sql[i]);
			}
			db.setTransactionSuccessful(); // 设置事务成功;
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		} finally {
			db.endTransaction(); // 结束事务
		}
	}
	/**
	 * 批量添加AM数据至UP表中
	 * 
	 * @param list
	 */
	public boolean addAmscBigDataUP(ArrayList<Data_TB_SleepPeriodReport> list) {
		String[] sql = new String[list.size()];
		try {
			for (int i = 0; i < list.size(); i++) {
				sql[i] = "";
				sql[i] = "insert into "
						+ "TB_AmslResult_up"
						+ " ("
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
						
						+ "amslMood,amslTemp,amslHumidity,amslVisibility,amslActivity,amslCommentTS,amslCommentPic,amslWeather"
						
						+ ")VALUES("
						+ list.get(i).getAmslChangeType()
						+ ",'"
						+ String.valueOf(list.get(i).getAmslCity()).replace("'", "''")
						+ "','"
						+ list.get(i).getAmslComment().replace("'", "''")
						+ "','"
						+ list.get(i).getiHealthCloud().replace("'", "''")
						+ "',"
						+ list.get(i).getAmslLastChangeTime()
						+ ","
						+ list.get(i).getAmslLat()
						+ ","
						+ list.get(i).getAmslLon()
						+ ","
						+ list.get(i).getAmslMeasureTime()
						+ ",'"
						+ list.get(i).getAmslMechineDeviceID()
						+ "','"
						+ list.get(i).getAmslMechineType()
						+ "',"
						+ list.get(i).getAmslPhoneCreateTime()
						+ ",'"
						+ list.get(i).getAmslPhoneDataID()
						+ "',"
						+ list.get(i).getAmslTimeZone()
						+ ","
						+ list.get(i).getAmslAwake()
						+ ","
						+ list.get(i).getAmslDeepSleep()
						+ ","
						+ list.get(i).getAmslFallSleep()
						+ ","
						+ list.get(i).getAmslSleep()
						+ ","
						+ list.get(i).getAmslAwakenTimes()
						+ ","
						+ list.get(i).getAmslSleepStartTime()
						+ ","
						+ list.get(i).getAmslSleepEndTime()
						+ ",'"
						+ list.get(i).getAmslTimeSectionID()
						+ "',"
						+ list.get(i).getAmslNap()
						
						+ ","
						+list.get(i).getAmslMood()
						+ ",'"
						+list.get(i).getAmslTemp()
						+ "','"
						+list.get(i).getAmslHumidity()
						+ "','"
						+list.get(i).getAmslVisibility()
						+ "',"
						+list.get(i).getAmslActivity()
						+ ","
						+list.get(i).getAmslCommentTS()
						+ ",'"
						+list.get(i).getAmslCommentPic()
						+ "','"
						+list.get(i).getAmslWeather()+ "');";
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		try {
			db.beginTransaction(); // 开始事务
			for (int i = 0; i < list.size(); i++) {
				db.execSQL(sql[i]);
			}
			db.setTransactionSuccessful(); // 设置事务成功;
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		} finally {
			db.endTransaction(); // 结束事务
		}
	}
	/**
	 * 批量添加bo历史测量数据
	 * 
	 * @param list
	 */
	public boolean addBoHisBigData(ArrayList<Data_TB_Spo2Result> list) {
		String[] sql = new String[list.size()];
		try {
			for (int i = 0; i < list.size(); i++) {
				sql[i] = "";
				sql[i] = "insert into "
						+ "TB_Spo2OfflineResult"
						+ " ("
						+ "ChangeType,"
						+ "LastChangeTime,"
						+ "PhoneDataID,"
						+ "PhoneCreateTime,"
						+ "Lat,"
						+ "Lon,"
						+ "TimeZone,"
						+ "Activity,"
						+ "Wave,"
						+ "PR,"
						+ "Result,"
						+ "FlowRate,"
						+ "ResultSource,"
						+ "Note,"
						+ "NoteTS,"
						+ "MeasureTime,"
						+ "MechineType,"
						+ "MechineDeviceID,"
						+ "Mood,"
						+ "iHealthID,"
						+ "Temp,"
						+ "Humidity,"
						+ "Pressure,Code,UsedUserid,PI"
						+ ")VALUES("
						+ list.get(i).getChangeType()
						+ ","
						+ list.get(i).getLastChangeTime()
						+ ",'"
						+ list.get(i).getPhoneDataID()
						+ "',"
						+ list.get(i).getPhoneCreateTime()
						+ ","
						+ list.get(i).getLat()
						+ ","
						+ list.get(i).getLon()
						+ ","
						+ list.get(i).getTimeZone()
						+ ","
						+ list.get(i).getActivity()
						+ ",'"
						+ list.get(i).getWave()
						+ "',"
						+ list.get(i).getPR()
						+ ","
						+ list.get(i).getResult()
						+ ","
						+ list.get(i).getFlowRate()
						+ ","
						+ list.get(i).getResultSource()
						+ ",'"
						+ list.get(i).getNote().replace("'", "''")
						+ "',"
						+ list.get(i).getNoteTS()
						+ ","
						+ list.get(i).getMeasureTime()
						+ ",'"
						+ list.get(i).getMechineType()
						+ "','"
						+ list.get(i).getMechineDeviceID()
						+ "',"
						+ list.get(i).getMood()
						+ ",'"
						+ list.get(i).getiHealthID().replace("'", "''")
						+ "','"
						+ list.get(i).getTemp()
						+ "','"
						+ list.get(i).getHumidity()
						+ "','"
						+ list.get(i).getPressure()
						+"','"+list.get(i).getCode()+"','"+list.get(i).getUsedUserid()+"',"+list.get(i).getPI()+");";
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		try {
			db.beginTransaction(); // 开始事务
			for (int i = 0; i < list.size(); i++) {
				db.execSQL(sql[i]);
			}
			db.setTransactionSuccessful(); // 设置事务成功;
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		} finally {
			db.endTransaction(); // 结束事务
		}
	}

	/**
	 * 批量添加电子BP数据
	 * 
	 * @param list
	 */
	public boolean addBpBigData(ArrayList<Data_TB_BPMeasureResult> list) {
		String[] sql = new String[list.size()];
		try {
			for (int i = 0; i < list.size(); i++) {
				sql[i] = "";
				sql[i] = "insert into "
						+ "TB_BPResult"
						+ " ("
						+ "bpMeasureID,"
						+ "iHealthCloud,"
						+ "sys,"
						+ "dia,"
						+ "pulse,"
						+ "bpLevel,"
						+ "isIHB,"

						+ "wavelet,"
						+ "measureType,"
						+ "bpMeasureDate,"
						+ "bpNote,"
						+ "deviceType,"
						+ "bpmDeviceID,"
						+ "wHO,"
						+ "changeType,"
						+ "lastChangeTime,"
						+ "bpDataID,"
						+ "dataCreatTime,"
						+ "lat,"
						+ "lon,"
						+ "timeZone,"
						+ "bpMood,"

						+ "temp,"
						+ "weather,"
						+ "humidity,"
						+ "visibility,"
						+ "bpActivity,bpUsedUserid,NoteChangeTime"
						+ ")VALUES('"
						+ list.get(i).getBpMeasureID()
						+ "','"
						+ list.get(i).getiHealthCloud().replace("'", "''")
						+ "',"
						+ list.get(i).getSys()
						+ ","
						+ list.get(i).getDia()
						+ ","
						+ list.get(i).getPulse()
						+ ","
						+ list.get(i).getBpLevel()
						+ ","
						+ list.get(i).getIsIHB()
						+ ",'"
						+ list.get(i).getWavelet()
						+ "',"
						+ list.get(i).getMeasureType()
						+ ","
						+ list.get(i).getBpMeasureDate()
						+ ",'"
						+ list.get(i).getBpNote().replace("'", "''")
						+ "','"
						+ list.get(i).getDeviceType()
						+ "','"
						+ list.get(i).getBpmDeviceID()
						+ "',"
						+ list.get(i).getwHO()
						+ ","
						+ list.get(i).getChangeType()
						+ ","
						+ list.get(i).getLastChangeTime()
						+ ",'"
						+ list.get(i).getBpDataID()
						+ "',"
						+ list.get(i).getDataCreatTime()
						+ ","
						+ list.get(i).getLat()
						+ ","
						+ list.get(i).getLon()
						+ ","
						+ list.get(i).getTimeZone()
						+ ","
						+ list.get(i).getBpMood()
						+ ","
						+ "'"
						+ list.get(i).getTemp()
						+ "','"
						+ list.get(i).getWeather()
						+ "','"
						+ list.get(i).getHumidity()
						+ "','"
						+ list.get(i).getVisibility()
						+ "',"
						+ list.get(i).getBpActivity()
						+ ",'"
						+ list.get(i).getUsedUserID()
						+"',"+list.get(i).getNoteChangeTime()
						+ ");";
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		try {
			db.beginTransaction(); // 开始事务
			for (int i = 0; i < list.size(); i++) {
				db.execSQL(sql[i]);
			}
			db.setTransactionSuccessful(); // 设置事务成功;
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		} finally {
			db.endTransaction(); // 结束事务
		}
	}

	/***
	 * 批量添加运动计划数据
	 * 
	 * @param list
	 */
	public boolean addAMPlanBigData(ArrayList<Data_TB_AMPlan> list) {

		String[] sql = new String[list.size()];
		try {
			for (int i = 0; i < list.size(); i++) {
				sql[i] = "";
				sql[i] = "insert into "
						+ "TB_GoalActive" + " ("
						+ "GoalActive_UserID,"
						+ "GoalActive_ChangeType,"
						+ "GoalActive_LastChangeTime,"
						+ "GoalActive_PhoneDataID,"
						+ "GoalActive_PhoneCreateTime,"
						+ "GoalActive_Lat,GoalActive_Lon,"
						+ "GoalActive_TimeZone,"
						+ "GoalActive_StartTime,"
						+ "GoalActive_EndTime,"
						+ "GoalActive_PlanSteps,"
						+ "GoalActive_Calories,"
						+ "GoalActive_Distance,"
						+ "GoalActive_MechineType,"
						+ "GoalActive_MechineDeviceID"
						+ ")VALUES('"
						+ list.get(i).getUserID().replace("'", "''")
						+ "',"
						+ list.get(i).getChangeType()
						+ ","
						+ list.get(i).getLastChangeTime()
						+ ",'"
						+ list.get(i).getPhoneDataID()
						+ "',"
						+ list.get(i).getPhoneCreateTime()
						+ ","
						+ list.get(i).getLat()
						+ ","
						+ list.get(i).getLon()
						+ ","
						+ list.get(i).getTimeZone()
						+ ","
						+ list.get(i).getStartTime()
						+ ","
						+ list.get(i).getEndTime()
						+ ","
						+ list.get(i).getPlanSteps()
						+ ","
						+ list.get(i).getPlanCalories()
						+ ","
						+ list.get(i).getPlanDistance()
						+ ","
						+ "'"
						+ list.get(i).getMechineType().replace("'", "''")
						+ "','"
						+ list.get(i).getMechineDeviceID().replace("'", "''")
						+ "'" + " );";
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		try {
			db.beginTransaction(); // 开始事务
			for (int i = 0; i < list.size(); i++) {
				db.execSQL(sql[i]);
			}
			db.setTransactionSuccessful(); // 设置事务成功;
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		} finally {
			db.endTransaction(); // 结束事务
		}
	}

	/***
	 * 批量添加BP计划数据
	 * 
	 * @param list
	 */
	public boolean addBPPlanBigData(ArrayList<Data_TB_BPPlan> list) {

		String[] sql = new String[list.size()];
		try {
			for (int i = 0; i < list.size(); i++) {
				sql[i] = "";
				sql[i] = "insert into " + "TB_GoalBP"
						+ " (" + "GoalBP_UserID,"
						+ "GoalBP_ChangeType,"
						+ "GoalBP_LastChangeTime,"
						+ "GoalBP_PhoneDataID,"
						+ "GoalBP_PhoneCreateTime,"
						+ "GoalBP_Lat,GoalBP_Lon,"
						+ "GoalBP_TimeZone,"
						+ "GoalBP_StartTime,"
						+ "GoalBP_EndTime,"
						+ "GoalBP_TargetHP,"
						+ "GoalBP_TargetLP,"
						+ "GoalBP_MechineType,"
						+ "GoalBP_MechineDeviceID"
						+ ")VALUES('"
						+ list.get(i).getUserID().replace("'", "''")
						+ "',"
						+ list.get(i).getChangeType()
						+ ","
						+ list.get(i).getLastChangeTime()
						+ ",'"
						+ list.get(i).getPhoneDataID()
						+ "',"
						+ list.get(i).getPhoneCreateTime()
						+ ","
						+ list.get(i).getLat()
						+ ","
						+ list.get(i).getLon()
						+ ","
						+ list.get(i).getTimeZone()
						+ ","
						+ list.get(i).getStartTime()
						+ ","
						+ list.get(i).getEndTime()
						+ ","
						+ list.get(i).getTargetHP()
						+ ","
						+ list.get(i).getTargetLP()
						+ ","
						+ "'"
						+ list.get(i).getMechineType().replace("'", "''")
						+ "','"
						+ list.get(i).getMechineDeviceID().replace("'", "''")
						+ "'" + " );";
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		try {
			db.beginTransaction(); // 开始事务
			for (int i = 0; i < list.size(); i++) {
				db.execSQL(sql[i]);
			}
			db.setTransactionSuccessful(); // 设置事务成功;
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		} finally {
			db.endTransaction(); // 结束事务
		}
	}

	
}
