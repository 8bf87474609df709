package com.ellelor.db;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import com.ellelor.db.bean.Data_TB_BPMeasureResult;
import com.ellelor.db.bean.Data_TB_WeightPlan;
import com.ellelor.db.bean.Data_TB_WeightonLineResult;
import com.ellelor.db.bean.Data_TB_Workout;
import java.util.ArrayList;

/**
 * Bulk-insert methods that build SQL insert statements for weight plans, blood pressure
 * results, workouts and weight results, then run them in a single transaction.
 */
public class DataBaseTools {

	private static SQLiteDatabase db;

	public boolean addWTPlanBigData(ArrayList<Data_TB_WeightPlan> WTPlanList) {
		String temp[] = new String[WTPlanList.size()];
		try {
			for (int i = 0; i < WTPlanList.size(); i++) {
				temp[i] = "";
				temp[i] = "insert into TB_GoalWeight (GoalWeight_UserID,GoalWeight_ChangeType,"
						+ "GoalWeight_LastChangeTime,GoalWeight_PhoneDataID,GoalWeight_PhoneCreateTime,"
						+ "GoalWeight_Lat,GoalWeight_Lon,GoalWeight_TimeZone,GoalWeight_StartTime,"
						+ "GoalWeight_EndTime,GoalWeight_StartWeight,GoalWeight_TargetWeight,"
						+ "GoalWeight_PlanName)"
						+ "VALUES('"
						+ WTPlanList.get(i).getOwnerId().replace("'", "''")
						+ "',"
						+ WTPlanList.get(i).getChangeType()
						+ ","
						+ WTPlanList.get(i).getLastChangeTime()
						+ ",'"
						+ WTPlanList.get(i).getPhoneDataID()
						+ "',"
						+ WTPlanList.get(i).getPhoneCreateTime()
						+ ","
						+ WTPlanList.get(i).getLat()
						+ ","
						+ WTPlanList.get(i).getLon()
						+ ","
						+ WTPlanList.get(i).getTimeZone()
						+ ","
						+ WTPlanList.get(i).getStartTime()
						+ ","
						+ WTPlanList.get(i).getEndTime()
						+ ","
						+ WTPlanList.get(i).getStartWeight()
						+ ","
						+ WTPlanList.get(i).getTargetWeight()
						+ ",'"
						+ WTPlanList.get(i).getPlanName().replace("'", "''")
						+ "');";
			}

		} catch (Exception e) {
			e.printStackTrace();

			return false;
		}

		boolean isSuc = true;

		try {
			db.beginTransaction();

			for (int i = 0; i < WTPlanList.size(); i++) {
				db.execSQL(temp[i]);
			}

			db.setTransactionSuccessful();

		} catch (SQLException e) {
			e.printStackTrace();

			isSuc = false;
		} finally {
			db.endTransaction();
		}
		return isSuc;
	}

	public boolean addBpBigData_UP(ArrayList<Data_TB_BPMeasureResult> bpList) {
		String temp[] = new String[bpList.size()];
		try {
			for (int i = 0; i < bpList.size(); i++) {
				temp[i] = "";
				temp[i] = "insert into TB_BPResult_up (bpMeasureID,iHealthCloud,sys,dia,"
						+ "pulse,bpLevel,isIHB,wavelet,measureType,bpMeasureDate,bpNote,"
						+ "deviceType,bpmDeviceID,wHO,changeType,lastChangeTime,bpDataID,"
						+ "dataCreatTime,lat,lon,timeZone,bpMood,temp,weather,humidity,"
						+ "visibility,bpActivity,bpUsedUserid,NoteChangeTime)VALUES('"
						+ bpList.get(i).getBpMeasureID()
						+ "','"
						+ bpList.get(i).getiHealthCloud().replace("'", "''")
						+ "',"
						+ bpList.get(i).getSys()
						+ ","
						+ bpList.get(i).getDia()
						+ ","
						+ bpList.get(i).getPulse()
						+ ","
						+ bpList.get(i).getBpLevel()
						+ ","
						+ bpList.get(i).getIsIHB()
						+ ",'"
						+ bpList.get(i).getWavelet()
						+ "',"
						+ bpList.get(i).getMeasureType()
						+ ","
						+ bpList.get(i).getBpMeasureDate()
						+ ",'"
						+ bpList.get(i).getBpNote().replace("'", "''")
						+ "','"
						+ bpList.get(i).getDeviceType()
						+ "','"
						+ bpList.get(i).getBpmDeviceID()
						+ "',"
						+ bpList.get(i).getwHO()
						+ ","
						+ bpList.get(i).getChangeType()
						+ ","
						+ bpList.get(i).getLastChangeTime()
						+ ",'"
						+ bpList.get(i).getBpDataID()
						+ "',"
						+ bpList.get(i).getDataCreatTime()
						+ ","
						+ bpList.get(i).getLat()
						+ ","
						+ bpList.get(i).getLon()
						+ ","
						+ bpList.get(i).getTimeZone()
						+ ","
						+ bpList.get(i).getBpMood()
						+ ",'"
						+ bpList.get(i).getTemp()
						+ "','"
						+ bpList.get(i).getWeather()
						+ "','"
						+ bpList.get(i).getHumidity()
						+ "','"
						+ bpList.get(i).getVisibility()
						+ "',"
						+ bpList.get(i).getBpActivity()
						+ ",'"
						+ bpList.get(i).getUsedUserID()
						+ "',"
						+ bpList.get(i).getNoteChangeTime() + ");";
			}

		} catch (Exception e) {
			e.printStackTrace();

			return false;
		}

		boolean isSuc = true;

		try {
			db.beginTransaction();

			for (int i = 0; i < bpList.size(); i++) {
				db.execSQL(temp[i]);
			}

			db.setTransactionSuccessful();

		} catch (SQLException e) {
			e.printStackTrace();

			isSuc = false;
		} finally {
			db.endTransaction();
		}

		return isSuc;
	}

	public boolean addBpHisBigData(ArrayList<Data_TB_BPMeasureResult> bpList) {
		String temp[] = new String[bpList.size()];
		try {
			for (int i = 0; i < bpList.size(); i++) {
				temp[i] = "";

				temp[i] = "insert into TB_BPOfflineResult (bpOfflineMeasureID,bpOfflineiHealthCloud,"
						+ "bpOfflineSys,bpOfflineDia,bpOfflinePulse,bpOfflineLevel,bpOfflineIsIHB,"
						+ "bpOfflinewavelet,bpOfflinemeasureType,bpOfflineMeasureDate,bpOfflineNote,"
						+ "bpOfflinedeviceType,bpOfflinemDeviceID,bpOfflineWho,bpOfflinechangeType,"
						+ "bpOfflineLastChangeTime,bpOfflineDataID,bpOfflinedataCreatTime,bpOfflineLat,"
						+ "bpOfflineLon,bpOfflineTimeZone,bpOfflineMood,bpOfflineTemp,bpOfflineWeather,"
						+ "bpOfflineHumidity,bpOfflineVisibility,bpOfflineActivity,bpOfflineUsedUserid,"
						+ "bpOfflineNoteChangeTime)VALUES('"
						+ bpList.get(i).getBpMeasureID()
						+ "','"
						+ bpList.get(i).getiHealthCloud().replace("'", "''")
						+ "',"
						+ bpList.get(i).getSys()
						+ ","
						+ bpList.get(i).getDia()
						+ ","
						+ bpList.get(i).getPulse()
						+ ","
						+ bpList.get(i).getBpLevel()
						+ ","
						+ bpList.get(i).getIsIHB()
						+ ",'"
						+ bpList.get(i).getWavelet()
						+ "',"
						+ bpList.get(i).getMeasureType()
						+ ","
						+ bpList.get(i).getBpMeasureDate()
						+ ",'"
						+ bpList.get(i).getBpNote().replace("'", "''")
						+ "','"
						+ bpList.get(i).getDeviceType()
						+ "','"
						+ bpList.get(i).getBpmDeviceID()
						+ "',"
						+ bpList.get(i).getwHO()
						+ ","
						+ bpList.get(i).getChangeType()
						+ ","
						+ bpList.get(i).getLastChangeTime()
						+ ",'"
						+ bpList.get(i).getBpDataID()
						+ "',"
						+ bpList.get(i).getDataCreatTime()
						+ ","
						+ bpList.get(i).getLat()
						+ ","
						+ bpList.get(i).getLon()
						+ ","
						+ bpList.get(i).getTimeZone()
						+ ","
						+ bpList.get(i).getBpMood()
						+ ",'"
						+ bpList.get(i).getTemp()
						+ "','"
						+ bpList.get(i).getWeather()
						+ "','"
						+ bpList.get(i).getHumidity()
						+ "','"
						+ bpList.get(i).getVisibility()
						+ "',"
						+ bpList.get(i).getBpActivity()
						+ ",'"
						+ bpList.get(i).getUsedUserID()
						+ "',"
						+ bpList.get(i).getNoteChangeTime() + ");";
			}

		} catch (Exception e) {
			e.printStackTrace();

			return false;
		}

		boolean isSuc = true;

		try {
			db.beginTransaction();

			for (int i = 0; i < bpList.size(); i++) {
				db.execSQL(temp[i]);
			}

			db.setTransactionSuccessful();

		} catch (SQLException e) {
			e.printStackTrace();

			isSuc = false;

		} finally {
			db.endTransaction();
		}

		return isSuc;
	}

	public boolean addWOBigData(ArrayList<Data_TB_Workout> woList) {
		String temp[] = new String[woList.size()];
		try {
			for (int j = 0; j < woList.size(); j++) {
				temp[j] = "";
				temp[j] = "insert into TB_WorkOut (workout_ChangeType,workout_LastChangeTime,"
						+ "workout_PhoneDataID,workout_PhoneCreateTime,workout_Lat,workout_Lon,"
						+ "workout_TimeZone,workout_SpendMinutes,workout_Steps,workout_Distance,"
						+ "workout_Calories,workout_City,workout_Temperature,workout_WeatherCode,"
						+ "workout_Humidity,workout_Atmosphere,workout_CommentTS,workout_Endtime,"
						+ "workout_CommentPic,workout_MechineType,workout_MechineDeviceID,"
						+ "workout_iHealthCloud,workout_CommentNote)VALUES("
						+ woList.get(j).getWorkout_ChangeType()
						+ ","
						+ woList.get(j).getWorkout_LastChangeTime()
						+ ",'"
						+ woList.get(j).getWorkout_PhoneDataID()
						+ "',"
						+ woList.get(j).getWorkout_PhoneCreateTime()
						+ ","
						+ woList.get(j).getWorkout_Lat()
						+ ","
						+ woList.get(j).getWorkout_Lon()
						+ ","
						+ woList.get(j).getWorkout_TimeZone()
						+ ","
						+ woList.get(j).getWorkout_SpendMinutes()
						+ ","
						+ woList.get(j).getWorkout_Steps()
						+ ","
						+ woList.get(j).getWorkout_Distance()
						+ ","
						+ woList.get(j).getWorkout_Calories()
						+ ",'"
						+ woList.get(j).getWorkout_City()
						+ "','"
						+ woList.get(j).getWorkout_Temperature()
						+ "','"
						+ woList.get(j).getWorkout_WeatherCode()
						+ "','"
						+ woList.get(j).getWorkout_Humidity()
						+ "','"
						+ woList.get(j).getWorkout_Atmosphere()
						+ "',"
						+ woList.get(j).getWorkout_CommentTS()
						+ ","
						+ woList.get(j).getWorkout_PhoneCreateTime()
						+ ",'"
						+ woList.get(j).getWorkout_CommentPic()
						+ "','"
						+ woList.get(j).getWorkout_MechineType()
						+ "','"
						+ woList.get(j).getWorkout_MechineDeviceID()
						+ "','"
						+ woList.get(j).getWorkout_iHealthCloud()
								.replace("'", "''")
						+ "','"
						+ woList.get(j).getWorkout_CommentNote()
								.replace("'", "''") + "');";
			}

		} catch (Exception e) {
			e.printStackTrace();

			return false;
		}

		boolean isSuc = true;

		try {
			db.beginTransaction();
			for (int j = 0; j < woList.size(); j++) {
				db.execSQL(temp[j]);
			}

			db.setTransactionSuccessful();

		} catch (SQLException e) {
			e.printStackTrace();

			isSuc = false;
		} finally {
			db.endTransaction();
		}

		return isSuc;
	}

	public boolean addWtBigData(ArrayList<Data_TB_WeightonLineResult> wtList) {
		String temp[] = new String[wtList.size()];
		try {
			for (int i = 0; i < wtList.size(); i++) {
				temp[i] = "";
				temp[i] = "insert into TB_WEIGHTONLINERESULT (ChangeType,LastChangeTime,PhoneDataID,"
						+ "PhoneCreateTime,Lat,Lon,TimeZone,BMI,BoneValue,DCI,FatValue,MuscaleValue,"
						+ "MeasureType,WaterValue,WeightValue,MeasureTime,Note,VisceraFatLevel,"
						+ "MechineType,MechineDeviceID,iHealthID,NoteTS,Mood,UsedUserid,Activity,"
						+ "weather,humidity,visibility,temp,isMeVisiable)VALUES("
						+ wtList.get(i).getChangeType()
						+ ","
						+ wtList.get(i).getLastChangeTime()
						+ ",'"
						+ wtList.get(i).getPhoneDataID()
						+ "',"
						+ wtList.get(i).getPhoneCreateTime()
						+ ","
						+ wtList.get(i).getLat()
						+ ","
						+ wtList.get(i).getLon()
						+ ","
						+ wtList.get(i).getTimeZone()
						+ ","
						+ wtList.get(i).getBMI()
						+ ","
						+ wtList.get(i).getBoneValue()
						+ ","
						+ wtList.get(i).getDCI()
						+ ","
						+ wtList.get(i).getFatValue()
						+ ","
						+ wtList.get(i).getMuscaleValue()
						+ ","
						+ wtList.get(i).getMeasureType()
						+ ","
						+ wtList.get(i).getWaterValue()
						+ ","
						+ wtList.get(i).getWeightValue()
						+ ","
						+ wtList.get(i).getMeasureTime()
						+ ",'"
						+ wtList.get(i).getNote().replace("'", "''")
						+ "',"
						+ wtList.get(i).getVisceraFatLevel()
						+ ",'"
						+ wtList.get(i).getMechineType().replace("'", "''")
						+ "','"
						+ wtList.get(i).getMechineDeviceID()
						+ "','"
						+ wtList.get(i).getiHealthID().replace("'", "''")
						+ "',"
						+ wtList.get(i).getNoteTS()
						+ ","
						+ wtList.get(i).getMood()
						+ ",'"
						+ wtList.get(i).getUsedUserid()
						+ "',"
						+ wtList.get(i).getActivity()
						+ ",'"
						+ wtList.get(i).getWeather()
						+ "','"
						+ wtList.get(i).getHumidity()
						+ "','"
						+ wtList.get(i).getVisibility()
						+ "','"
						+ wtList.get(i).getTemp()
						+ "',"
						+ wtList.get(i).getIsMeVisiable() + ");";
			}

		} catch (Exception e) {
			e.printStackTrace();

			return false;
		}

		boolean isSuc = true;

		try {
			db.beginTransaction();
			for (int i = 0; i < wtList.size(); i++) {
				db.execSQL(temp[i]);
			}

			db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
			isSuc = false;
		} finally {
			db.endTransaction();
		}

		return isSuc;
	}

	public boolean addWtHisBigData(ArrayList<Data_TB_WeightonLineResult> wtList) {
		String temp[] = new String[wtList.size()];
		try {
			for (int i = 0; i < wtList.size(); i++) {
				temp[i] = "";
				temp[i] = "insert into TB_WEIGHTOFFLINERESULT (ChangeType,LastChangeTime,"
						+ "PhoneDataID,PhoneCreateTime,Lat,Lon,TimeZone,BMI,BoneValue,"
						+ "DCI,FatValue,MuscaleValue,MeasureType,WaterValue,WeightValue,"
						+ "MeasureTime,Note,VisceraFatLevel,MechineType,MechineDeviceID,"
						+ "iHealthID,NoteTS,Mood,UsedUserid,Activity,weather,"
						+ "humidity,visibility,temp,isMeVisiable)VALUES("
						+ wtList.get(i).getChangeType()
						+ ","
						+ wtList.get(i).getLastChangeTime()
						+ ",'"
						+ wtList.get(i).getPhoneDataID()
						+ "',"
						+ wtList.get(i).getPhoneCreateTime()
						+ ","
						+ wtList.get(i).getLat()
						+ ","
						+ wtList.get(i).getLon()
						+ ","
						+ wtList.get(i).getTimeZone()
						+ ","
						+ wtList.get(i).getBMI()
						+ ","
						+ wtList.get(i).getBoneValue()
						+ ","
						+ wtList.get(i).getDCI()
						+ ","
						+ wtList.get(i).getFatValue()
						+ ","
						+ wtList.get(i).getMuscaleValue()
						+ ","
						+ wtList.get(i).getMeasureType()
						+ ","
						+ wtList.get(i).getWaterValue()
						+ ","
						+ wtList.get(i).getWeightValue()
						+ ","
						+ wtList.get(i).getMeasureTime()
						+ ",'"
						+ wtList.get(i).getNote().replace("'", "''")
						+ "',"
						+ wtList.get(i).getVisceraFatLevel()
						+ ",'"
						+ wtList.get(i).getMechineType()
						+ "','"
						+ wtList.get(i).getMechineDeviceID()
						+ "','"
						+ wtList.get(i).getiHealthID().replace("'", "''")
						+ "',"
						+ wtList.get(i).getNoteTS()
						+ ","
						+ wtList.get(i).getMood()
						+ ",'"
						+ wtList.get(i).getUsedUserid()
						+ "',"
						+ wtList.get(i).getActivity()
						+ ",'"
						+ wtList.get(i).getWeather()
						+ "','"
						+ wtList.get(i).getHumidity()
						+ "','"
						+ wtList.get(i).getVisibility()
						+ "','"
						+ wtList.get(i).getTemp()
						+ "',"
						+ wtList.get(i).getIsMeVisiable() + ");";
			}

		} catch (Exception e) {
			e.printStackTrace();

			return false;
		}

		boolean isSuc = true;

		try {
			db.beginTransaction();
			for (int i = 0; i < wtList.size(); i++) {
				db.execSQL(temp[i]);
			}

			db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
			isSuc = false;
		} finally {
			db.endTransaction();
		}

		return isSuc;
	}
}
