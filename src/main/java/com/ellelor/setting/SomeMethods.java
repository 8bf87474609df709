/*
 * Static helpers that read and write the current user's profile row in TB_UserInfo, and derive
 * walking distance from it or from the day's TB_AmalResult record. Most lookups select by
 * AppsDeviceParameters.CurrentUser_Name with single quotes doubled, take the first matching row
 * and close the cursor. When no row matches they fall back to an empty string, zero or null. They
 * share one static DataBaseTools created on first use, while getStepLength opens its own from a
 * Context. The two scan methods replace the shared instance and only dump stored activity and
 * sleep rows to the log.
 */
package com.ellelor.setting;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.util.Log;

import com.ellelor.db.DataBaseTools;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;

import java.io.IOException;

public class SomeMethods {
	/**
	 * Shared by most methods; created on first use by whichever method needs it, and replaced
	 * outright by the two scan methods.
	 */
	private static DataBaseTools	db			= null;
	private static String			TAG			= "SomeMethods";

	/**
	 * Estimates distance from height alone. Height 170 gives 170*(2/3)=113.33, then /7=16.19, then
	 * 170-16.19=153.81, then /2=76.90, truncated to 76, so 1000 steps return 76000, in the same
	 * unit as the stored Height.
	 */
	public static float getDistanceFromUserInfo(int stepN) {
		// getUserHeight returns "0" for an empty value so this parse does not fail; a zero height
		// gives zero distance.
		int initHigh = Integer.valueOf(getUserHeight());
		int M = (int) ((initHigh - (initHigh * (2.0 / 3.0)) / 7) / 2);
		return stepN * M;
	}

	/**
	 * Multiplies the stored step length for amalTime's day by stepN; the product is formed in int
	 * before it becomes a float, and a day with no record gives 0.
	 */
	public static float getDistance(Context mContext, int stepN, long amalTime) {
		return getStepLength(mContext, amalTime) * stepN;
	}
	
	public static int getStepLength(Context mContext,long amalTime){
		int stepL=0;
		// Keeps the date part before the first space of the formatted timestamp and rebuilds that
		// day's first and last second, so any time of day maps to the same range.
		String strData[] = PublicMethod.TS2String(amalTime).split(" ");
		long start = PublicMethod.String2TS(strData[0] + " 00:00:00");
		long end = PublicMethod.String2TS(strData[0] + " 23:59:59");

		DataBaseTools db = new DataBaseTools(mContext);
		String select = "iHealthCloud ='" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "' AND amalMeasureTime <= " + end
				+ " AND amalMeasureTime >= " + start;
		// Uses a local instance built from the Context rather than the shared field.
		Cursor amalCursor = db.selectData("TB_AmalResult", null, select, true);
		if (amalCursor != null && amalCursor.getCount() > 0) {
			// When several rows fall in the range, the cursor's last row supplies the step length.
			amalCursor.moveToLast();
			stepL = amalCursor.getInt(amalCursor.getColumnIndex("amalStepLength"));

		}
		if (amalCursor != null) {
			amalCursor.close();
		}
		return stepL;
	}

	public static String getUserHeight() {
		if (db == null) {
			db = new DataBaseTools();
		}
		String userHeight = "";
		Cursor cursor = db.selectData("TB_UserInfo", null, "UserName == '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'");
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				userHeight = cursor.getString(cursor.getColumnIndex("Height"));
			}
			cursor.close();
		}
		// An empty Height becomes "0" so getDistanceFromUserInfo can parse it.
		return userHeight.equals("") ? "0" : userHeight;
	}

	/**
	 * Clears cloudUserMac to an empty string on the row matching both name and UserId, and returns
	 * whatever updateData reports.
	 */
	public static boolean deleteUserMac() {
		if (db == null) {
			db = new DataBaseTools();
		}
		return db.updateData(
				"TB_UserInfo",
				("UserName = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "' and UserId=" + AppsDeviceParameters.CurrentUser_UserID),
				"cloudUserMac = ''");
	}

	public static String getUserMac() {
		if (db == null) {
			db = new DataBaseTools();
		}
		String macStr = "";
		Cursor cursor = db.selectData("TB_UserInfo", null, "UserName == '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'");
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				macStr = cursor.getString(cursor.getColumnIndex("cloudUserMac"));
			}
			cursor.close();
		}

		return macStr;
	}

	/**
	 * Writes macStr into cloudUserMac as a quoted literal on the current user's row.
	 */
	public static boolean updateUserMac(String macStr) {
		if (db == null) {
			db = new DataBaseTools();
		}
		return db.updateData("TB_UserInfo", "UserName= '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'", "cloudUserMac= '" + macStr
				+ "'");
	}

	/**
	 * Returns 0 when the user has no row.
	 */
	public static Float getUserWeight() {
		if (db == null) {
			db = new DataBaseTools();
		}
		Float userWeight = (float) 0;
		Cursor cursor = db.selectData("TB_UserInfo", null, "UserName == '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'");
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				userWeight = cursor.getFloat(cursor.getColumnIndex("Weight"));
			}
			cursor.close();
		}

		return userWeight;
	}

	/**
	 * The float is appended as its decimal text, unquoted.
	 */
	public static boolean updateUserWeight(float userWeight) {
		if (db == null) {
			db = new DataBaseTools();
		}
		return db.updateData("TB_UserInfo", "UserName= '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'", "Weight= "
				+ userWeight);
	}

	public static String getUserID() {
		String userID = "";
		if (db == null) {
			db = new DataBaseTools();
		}
		Cursor cursor = db.selectData("TB_UserInfo", null, "UserName == '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'", true);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			userID = cursor.getString(cursor.getColumnIndex("UserId"));
		}
		if (cursor != null) {
			cursor.close();
		}
		return userID;
	}

	/**
	 * Unlike the current-user lookups, uName goes into the literal as given, with no quote
	 * doubling; SQLite treats == the same as =.
	 */
	public static String getUserName(String uName) {
		String Name = "";
		if (db == null) {
			db = new DataBaseTools();
		}
		Cursor cursor = db.selectData("TB_UserInfo", null, "UserName == '" + uName + "'", true);
		
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			Name = cursor.getString(cursor.getColumnIndex("Name"));
		
		}
		if (cursor != null) {
			cursor.close();
		}
		return Name;
	}
	
	/**
	 * Same lookup as getUserName, but returns the Email column, or an empty string.
	 */
	public static String getUserEmail(String uName) {
		String Email = "";
		if (db == null) {
			db = new DataBaseTools();
		}
		Cursor cursor = db.selectData("TB_UserInfo", null, "UserName = '" + uName + "'", true);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			Email = cursor.getString(cursor.getColumnIndex("Email"));
		}
		if (cursor != null) {
			cursor.close();
		}
		return Email;
	}

	/**
	 * Returns the raw Gender value, or 0 when there is no row.
	 */
	public static int getUserSex() {
		int sex = 0;
		if (db == null) {
			db = new DataBaseTools();
		}
		Cursor cursor = db.selectData("TB_UserInfo", null,
				"UserName = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'", true);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			sex = cursor.getInt(cursor.getColumnIndex("Gender"));
		}
		if (cursor != null) {
			cursor.close();
		}
		return sex;
	}

	public static int getUserIsSpSporter() {
		int IsSporter = 0;
		if (db == null) {
			db =
					new DataBaseTools();
		}

		Cursor cursor = db.selectData("TB_UserInfo", null,
				"UserName = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'", true);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			IsSporter = cursor.getInt(cursor.getColumnIndex("IsSporter"));
		}
		if (cursor != null) {
			cursor.close();
		}
		return IsSporter;
	}

	/**
	 * Formats the stored BirthDay number through Method.LongToBirthday; getLongBirthday returns
	 * the raw number instead, 0 when absent.
	 */
	public static String getUserBirthday() {
		String Birthday = "";
		if (db == null) {
			db = new DataBaseTools();
		}
		Cursor cursor = db.selectData("TB_UserInfo", null,
				"UserName = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "' ", true);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			Birthday = Method.LongToBirthday(cursor.getLong(cursor.getColumnIndex("BirthDay")));
		}
		if (cursor != null) {
			cursor.close();
		}
		return Birthday;
	}

	public static long getLongBirthday() {
		long Birthday = 0;
		if (db == null) {
			db = new DataBaseTools();
		}
		Cursor cursor = db.selectData("TB_UserInfo", null,
				"UserName = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'", true);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			Birthday = cursor.getLong(cursor.getColumnIndex("BirthDay"));
		}
		if (cursor != null) {
			cursor.close();
		}
		return Birthday;
	}

	/**
	 * The Logo column is read as a path by Method.readMyBitmap, but only when Method.isHaveSdcard
	 * is true; no row, no card or an IOException all give null.
	 */
	public static Bitmap getUserLogo() {
		if (db == null) {
			db = new DataBaseTools();
		}
		Cursor cursor = db.selectData("TB_UserInfo", null, "UserName = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'", true);
		Bitmap b = null;
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			if (Method.isHaveSdcard()) {
				try {
					b = Method.readMyBitmap(cursor.getString(cursor.getColumnIndex("Logo")));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
		if (cursor != null) {
			cursor.close();
		}
		return b;
	}
	
	/**
	 * Logs each of the current user's TB_ActivityDetailReport and TB_AmalResult rows with its
	 * formatted time and step count, plus the phone data ID for the latter; apart from the shared
	 * db field it changes nothing.
	 */
	public static void ScanDataBase(){
		db = new DataBaseTools();
		Cursor cursorAMS = db.selectData("TB_ActivityDetailReport", null,
				"iHealthCloud = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'"
						+  "order by amaMeasureTime", true);
		Cursor cursorAMA = db.selectData("TB_AmalResult", null,
				"iHealthCloud = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'"
						+  "order by amalMeasureTime", true);

		if (cursorAMS != null && cursorAMS.getCount() > 0) {
			cursorAMS.moveToFirst();
			// Starting from the first row and looping getCount times logs each row once.
			for (int i = 0; i < cursorAMS.getCount(); i++) {
				Log.i(TAG, "遍历5分钟详细数据库" + i + " "
						+ PublicMethod.TS2String(cursorAMS.getLong(cursorAMS.getColumnIndex("amaMeasureTime"))));
				Log.i(TAG, "遍历5分钟详细数据库" + i + " "
						+ cursorAMS.getInt(cursorAMS.getColumnIndex("amaSteps")));
				cursorAMS.moveToNext();
			}
		}

		if (cursorAMA != null && cursorAMA.getCount() > 0) {
			cursorAMA.moveToFirst();
			for (int i = 0; i < cursorAMA.getCount(); i++) {
				Log.i(TAG, "遍历日报表数据库" + i + " "
						+ PublicMethod.TS2String(cursorAMA.getLong(cursorAMA.getColumnIndex("amalMeasureTime"))));
				Log.i(TAG, "遍历日报表数据库" + i + " "
						+ cursorAMA.getInt(cursorAMA.getColumnIndex("amalSteps")));
				Log.i(TAG, "PhoneID=" + cursorAMA.getString(cursorAMA.getColumnIndex("amalPhoneDataID")));
				cursorAMA.moveToNext();
			}
		}
		// Both cursors stay open until both loops have finished.
		if (cursorAMS != null) {
			cursorAMS.close();
		}
		if (cursorAMA != null) {
			cursorAMA.close();
		}
	}
	/**
	 * Same pattern for TB_AmslResult, logging each sleep row's measure, start and end times.
	 */
	public static void ScanDataBaseSleep(){
		db = new DataBaseTools();
		Cursor cursor = db.selectData("TB_AmslResult", null,
				"ihealthCloud = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'" +
						"order by TB_amslMeasureTime", true);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				Log.i(TAG, "遍历睡眠详细数据库" + i + " "
						+ PublicMethod.TS2String(cursor.getLong(cursor.getColumnIndex("TB_amslMeasureTime"))));
				Log.i(TAG, "遍历睡眠详细数据库,开始时间：" + i + " "
						+ PublicMethod.TS2String(cursor.getLong(cursor.getColumnIndex("TB_amslSleepStartTime"))));
				Log.i(TAG, "遍历睡眠详细数据库,结束时间：" + i + " "
						+ PublicMethod.TS2String(cursor.getLong(cursor.getColumnIndex("TB_amslSleepEndTime"))));
				cursor.moveToNext();
			}
		}
		if (cursor != null) {
			cursor.close();
		}
	}
}
