/*
 * Looks up the current user's stored records in two tables, using selection strings built around
 * AppsDeviceParameters.CurrentUser_Name. getDataID or getSectionID must run first to set the
 * database helper and the keys. getPosition then scans the user's activity rows by time to find
 * one data ID, while getPositionSl gathers one sleep row per section ID. Only getDataID assigns
 * mContext, which getPositionSl passes to DataBaseOpenHelper.getInstance, so the sleep query
 * relies on getDataID having been called on the same instance. Results are also published through
 * static PublicVariables fields.
 */
package com.ellelor.test.am;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ellelor.db.DataBaseOpenHelper;
import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_ActivityDayReport;
import com.ellelor.db.bean.Data_TB_SleepPeriodReport;
import com.ellelor.db.tools.PublicVariables;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.PublicMethod;

import java.util.ArrayList;

/**
 * 查询当前用户的运动记录及其在列表中的位置，以及指定时间段的睡眠记录
 */
public class GetDataBasePosition {
    private DataBaseTools db;
    /**
     * Index of the matched activity row in the user's time-ordered list; it starts at 0 and is
     * only ever incremented, never reset, so it keeps counting across calls to getPosition.
     */
    private int position=0;
	private Context mContext;
	private String amalDataID;
	/**
	 * Filled only when a matching row is found; otherwise getPosition returns whatever it held
	 * before, which is null on a first call.
	 */
	private Data_TB_ActivityDayReport dayreport;
	private ArrayList<String> amslSectionID;
	private int  positionSl=0;
	/**
	 * Created empty by getSectionID and appended to by getPositionSl, so getSectionID must run
	 * before getPositionSl.
	 */
	private ArrayList<Data_TB_SleepPeriodReport> sleepreport_List;

	public GetDataBasePosition() {
	}
	public void getDataID(Context mContext, String amalPhoneDataID) {
		this.mContext = mContext;
		db = new DataBaseTools(mContext);
		PublicVariables.DataID =amalPhoneDataID;
		this.amalDataID = amalPhoneDataID;

	}
	public void getSectionID(Context context,ArrayList<String> amslSectionID) {
		db = new DataBaseTools(context);
		this.amslSectionID=amslSectionID;
		sleepreport_List=new ArrayList<Data_TB_SleepPeriodReport>();
	}
	
	public Data_TB_ActivityDayReport getPosition() {
		// Selects all of the user's activity rows oldest first; single quotes in the user name are
		// doubled so the name stays one SQL string literal.
		Cursor oc = db.selectData(
				"TB_AmalResult",
				null,
				"iHealthCloud='"
						+  AppsDeviceParameters.CurrentUser_Name
								.replace("'", "''") + "' order by amalMeasureTime ASC",
				true);
		if (oc != null) {
			if (oc.getCount() > 0) {
				oc.moveToFirst();
				// Each non-matching row bumps position, so on a match position equals the number
				// of earlier rows. Example: rows with IDs A, B, C and amalDataID B give position 1
				// and B's report. With no match the loop runs off the end and position grows by
				// the full row count.
				while (!(oc.isAfterLast())) {
					Log.e("asd","CursorDay111="+oc.getString(oc.getColumnIndex("amalPhoneDataID")));
					if (oc.getString(oc.getColumnIndex("amalPhoneDataID")).equals(amalDataID)) {
						Log.e("asd","我跳！时间="+PublicMethod.TS2String(oc.getLong(oc.getColumnIndex("amalMeasureTime"))));
						dayreport =new Data_TB_ActivityDayReport();
						dayreport.setAmalCalories(oc.getFloat(oc.getColumnIndex("amalCalories")));
						dayreport.setAmalChangeType(oc.getInt(oc.getColumnIndex("TB_amalChangeType")));
						dayreport.setAmalCity(oc.getString(oc.getColumnIndex("amalCity")));
						dayreport.setAmalComLocation(oc.getFloat(oc.getColumnIndex("amalComLocations")));
						dayreport.setAmalComment(oc.getString(oc.getColumnIndex("amalComment")));
						dayreport.setAmalLastChangeTime(oc.getLong(oc.getColumnIndex("TB_amalLastChangeTime")));
						dayreport.setAmalLat(oc.getDouble(oc.getColumnIndex("amalLat")));
						dayreport.setAmalLon(oc.getDouble(oc.getColumnIndex("amalLon")));
						dayreport.setAmalMeasureTime(oc.getLong(oc.getColumnIndex("amalMeasureTime")));
						dayreport.setAmalMechineDeviceID(oc.getString(oc.getColumnIndex("MechineDeviceID")));
						dayreport.setAmalMechineType(oc.getString(oc.getColumnIndex("amalMechineType")));
						dayreport.setAmalMood(oc.getInt(oc.getColumnIndex("amalMood")));
						dayreport.setAmalPhoneCreateTime(oc.getLong(oc.getColumnIndex("amalPhoneCreateTime")));
						dayreport.setAmalPhoneDataID(oc.getString(oc.getColumnIndex("amalPhoneDataID")));
						dayreport.setAmalPlanCalories(oc.getFloat(oc.getColumnIndex("amalPlanCalories")));
						dayreport.setAmalPlanSteps(oc.getInt(oc.getColumnIndex("amalPlanSteps")));
						dayreport.setAmalStepLength(oc.getInt(oc.getColumnIndex("amalStepLength")));
						dayreport.setAmalSteps(oc.getInt(oc.getColumnIndex("amalSteps")));
						dayreport.setAmalTimeZone(oc.getFloat(oc.getColumnIndex("amalTimeZone")));
						dayreport.setAmalWeather(oc.getString(oc.getColumnIndex("amalWeather")));

						dayreport.setAmalActivity(oc.getInt(oc.getColumnIndex("amalActivity")));
						dayreport.setAmalVisibility(oc.getString(oc.getColumnIndex("amalVisibility")));
						dayreport.setAmalHumidity(oc.getString(oc.getColumnIndex("amalHumidity")));
						dayreport.setAmalTemp(oc.getString(oc.getColumnIndex("amalTemp")));
						dayreport.setAmalCommentTS(oc.getLong(oc.getColumnIndex("amalCommentTS")));
						dayreport.setAmalCommentPic(oc.getString(oc.getColumnIndex("amalCommentPic")));
						dayreport.setiHealthCloud(oc.getString(oc.getColumnIndex("iHealthCloud")));
						// Stops on the first match, so the matching row itself is not counted in
						// position.
						break;
						}
					else {
						position++;
						Log.e("asd","position111="+position);
						oc.moveToNext();
					}
				}
				// Published even when no row matched, but only when the cursor had at least one
				// row.
				PublicVariables.amalDataBasePosition=position;
				PublicVariables.isStartDarw=true;
			}
		}
		
		if (oc != null)
			oc.close();
		return dayreport;
	}
	public  ArrayList<Data_TB_SleepPeriodReport>  getPositionSl() {
		// Runs one query per section ID, in list order.
		for (int i = 0; i < amslSectionID.size(); i++) {
			// Only the user name has its quotes doubled here; the section ID is inserted as given.
			String strWhere = "ihealthCloud='"
					+ AppsDeviceParameters.CurrentUser_Name
							.replace("'", "''") + "' and TB_amslTimeSectionID= '"
					+ amslSectionID.get(i) + "' ";
			
			// Sorted by newest sleep start first, so the moveToFirst below picks the latest period
			// in this section and any older rows for it are ignored.
			Cursor ss = DataBaseOpenHelper.getInstance(mContext).query("TB_AmslResult", null, strWhere, null, null, null, "TB_amslSleepStartTime desc");
			if (ss != null) {
				// A section with no rows adds nothing, so the returned list can be shorter than
				// amslSectionID.
				if (ss.getCount() > 0) {
					ss.moveToFirst();
					Data_TB_SleepPeriodReport amslResult =new Data_TB_SleepPeriodReport();
					amslResult.setAmslChangeType(ss.getInt(ss.getColumnIndex("TB_amslChangeType")));
					amslResult.setAmslLastChangeTime(ss.getLong(ss.getColumnIndex("TB_amslLastChangeTime")));
					amslResult.setAmslPhoneDataID(ss.getString(ss.getColumnIndex("TB_amslPhoneDataID")));
					amslResult.setAmslPhoneCreateTime(ss.getLong(ss.getColumnIndex("TB_amslPhoneCreatTime")));
					amslResult.setAmslLat(ss.getDouble(ss.getColumnIndex("TB_amslLat")));
					amslResult.setAmslLon(ss.getDouble(ss.getColumnIndex("TB_amslLon")));
					amslResult.setAmslAwake(ss.getInt(ss.getColumnIndex("TB_amslAwake")));
					amslResult.setAmslAwakenTimes(ss.getInt(ss.getColumnIndex("TB_amslAwakenTimes")));
					amslResult.setAmslCity(ss.getString(ss.getColumnIndex("TB_amslCity")));
					amslResult.setAmslComment(ss.getString(ss.getColumnIndex("TB_amslComment")));
					amslResult.setAmslDeepSleep(ss.getInt(ss.getColumnIndex("TB_amslDeepSleep")));
					amslResult.setAmslFallSleep(ss.getInt(ss.getColumnIndex("TB_amslFallSleep")));
					amslResult.setAmslMeasureTime(ss.getLong(ss.getColumnIndex("TB_amslMeasureTime")));
					amslResult.setAmslMechineDeviceID(ss.getString(ss.getColumnIndex("TB_amslMechineDeviceID")));
					amslResult.setAmslMood(ss.getInt(ss.getColumnIndex("amslMood")));
					amslResult.setAmslMechineType(ss.getString(ss.getColumnIndex("TB_amslMechineType")));
					amslResult.setAmslNap(ss.getInt(ss.getColumnIndex("TB_amslNap")));
					amslResult.setAmslSleep(ss.getInt(ss.getColumnIndex("TB_amslSleep")));
					amslResult.setAmslSleepEndTime(ss.getLong(ss.getColumnIndex("TB_amslSleepEndTime")));
					amslResult.setAmslSleepStartTime(ss.getLong(ss.getColumnIndex("TB_amslSleepStartTime")));
					amslResult.setAmslTimeSectionID(ss.getString(ss.getColumnIndex("TB_amslTimeSectionID")));
					amslResult.setAmslWeather(ss.getString(ss.getColumnIndex("amslWeather")));
					amslResult.setAmslTimeZone(ss.getFloat(ss.getColumnIndex("TB_amslTimeZone")));
					amslResult.setiHealthCloud(ss.getString(ss.getColumnIndex("ihealthCloud")));
					sleepreport_List.add(amslResult);
				}
			}if (ss != null)
				ss.close();
			
		}
		// Returns the same list instance each time; calling again without getSectionID appends the
		// same sections a second time.
		return sleepreport_List;

		
	}
	
	
}
