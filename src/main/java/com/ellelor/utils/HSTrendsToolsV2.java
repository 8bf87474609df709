/*
 * Reads the current user's stored weight and body-composition records from the local database and
 * turns them into chart data. getHSTrendsDate picks a time window, queries the table and returns
 * the records in ascending measure time. dealWithForDay drops those records into a fixed number of
 * slots, averages each measure per slot and writes the extremes of the whole range into the last
 * slot. getAllDataRang builds one slot per record in the same way, and dealWithForAverage returns
 * the mean of the positive weights. The only shared state is the static database handle, created
 * by the first query.
 */
package com.ellelor.utils;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_WeightonLineResult;
import com.ellelor.main.AppsDeviceParameters;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds static helpers only, so callers never create an instance; the database handle below is the
 * one piece of state kept between calls.
 */
public class HSTrendsToolsV2 {
	private static final String TAG = "HSTrendsToolsV2";
	/**
	 * Created lazily on the first getHSTrendsDate call from that call's context and reused by
	 * every later call; it is never closed or replaced here.
	 */
	private static DataBaseTools db = null;

	/**
	 * One chart slot. For each of six measures it keeps a running sum and count (filled by
	 * dealWithForDay), an average, a max and a min. A min or max of 0 means no value has been seen
	 * yet. In the last slot, max and min are later overwritten with the extremes of the whole
	 * range.
	 */
	public static class HSTrends {
		float weight_Average = 0f;
		float weight_Sum = 0f;
		int weight_Num = 0;
		float weight_Max = 0f;
		float weight_Min = 0f;
		/**
		 * Set only on the last slot by dealWithForDay, to the weight of the final record in the
		 * input list.
		 */
		float weight_last=0f;
		public float getWeight_last() {
			return weight_last;
		}

		public void setWeight_last(float weight_last) {
			this.weight_last = weight_last;
		}

		float BMI_Average = 0f;
		float BMI_Sum = 0f;
		int BMI_Num = 0;
		float BMI_Max = 0f;
		float BMI_Min = 0f;

		float bodyFat_Average = 0f;
		float bodyFat_Sum = 0f;
		int bodyFat_Num = 0;
		float bodyFat_Max = 0f;
		float bodyFat_Min = 0f;

		float bodyWater_Average = 0f;
		float bodyWater_Sum = 0f;
		int bodyWater_Num = 0;
		float bodyWater_Max = 0f;
		float bodyWater_Min = 0f;

		float muscleMass_Average = 0f;
		float muscleMass_Sum = 0f;
		int muscleMass_Num = 0;
		float muscleMass_Max = 0f;
		float muscleMass_Min = 0f;

		float boneMass_Average = 0f;
		float boneMass_Sum = 0f;
		int boneMass_Num = 0;
		float boneMass_Max = 0f;
		float boneMass_Min = 0f;

		/**
		 * In dealWithForDay this is the measure time of the last record put into the slot; in
		 * getAllDataRang it is the slot's own record time.
		 */
		long TS = 0l;

		public long getTS() {
			return TS;
		}

		public void setTS(long tS) {
			TS = tS;
		}

		public float getWeight_Average() {
			return weight_Average;
		}

		public void setWeight_Average(float weight_Average) {
			this.weight_Average = weight_Average;
		}

		public float getWeight_Sum() {
			return weight_Sum;
		}

		public void setWeight_Sum(float weight_Sum) {
			this.weight_Sum = weight_Sum;
		}

		public int getWeight_Num() {
			return weight_Num;
		}

		public void setWeight_Num(int weight_Num) {
			this.weight_Num = weight_Num;
		}

		public float getBMI_Average() {
			return BMI_Average;
		}

		public void setBMI_Average(float bMI_Average) {
			BMI_Average = bMI_Average;
		}

		public float getBMI_Sum() {
			return BMI_Sum;
		}

		public void setBMI_Sum(float bMI_Sum) {
			BMI_Sum = bMI_Sum;
		}

		public int getBMI_Num() {
			return BMI_Num;
		}

		public void setBMI_Num(int bMI_Num) {
			BMI_Num = bMI_Num;
		}

		public float getBodyFat_Average() {
			return bodyFat_Average;
		}

		public void setBodyFat_Average(float bodyFat_Average) {
			this.bodyFat_Average = bodyFat_Average;
		}

		public float getBodyFat_Sum() {
			return bodyFat_Sum;
		}

		public void setBodyFat_Sum(float bodyFat_Sum) {
			this.bodyFat_Sum = bodyFat_Sum;
		}

		public int getBodyFat_Num() {
			return bodyFat_Num;
		}

		public void setBodyFat_Num(int bodyFat_Num) {
			this.bodyFat_Num = bodyFat_Num;
		}

		public float getBodyWater_Average() {
			return bodyWater_Average;
		}

		public void setBodyWater_Average(float bodyWater_Average) {
			this.bodyWater_Average = bodyWater_Average;
		}

		public float getBodyWater_Sum() {
			return bodyWater_Sum;
		}

		public void setBodyWater_Sum(float bodyWater_Sum) {
			this.bodyWater_Sum = bodyWater_Sum;
		}

		public int getBodyWater_Num() {
			return bodyWater_Num;
		}

		public void setBodyWater_Num(int bodyWater_Num) {
			this.bodyWater_Num = bodyWater_Num;
		}

		public float getMuscleMass_Average() {
			return muscleMass_Average;
		}

		public void setMuscleMass_Average(float muscleMass_Average) {
			this.muscleMass_Average = muscleMass_Average;
		}

		public float getMuscleMass_Sum() {
			return muscleMass_Sum;
		}

		public void setMuscleMass_Sum(float muscleMass_Sum) {
			this.muscleMass_Sum = muscleMass_Sum;
		}

		public int getMuscleMass_Num() {
			return muscleMass_Num;
		}

		public void setMuscleMass_Num(int muscleMass_Num) {
			this.muscleMass_Num = muscleMass_Num;
		}

		public float getBoneMass_Average() {
			return boneMass_Average;
		}

		public void setBoneMass_Average(float boneMass_Average) {
			this.boneMass_Average = boneMass_Average;
		}

		public float getBoneMass_Sum() {
			return boneMass_Sum;
		}

		public void setBoneMass_Sum(float boneMass_Sum) {
			this.boneMass_Sum = boneMass_Sum;
		}

		public int getBoneMass_Num() {
			return boneMass_Num;
		}

		public void setBoneMass_Num(int boneMass_Num) {
			this.boneMass_Num = boneMass_Num;
		}

		public float getWeight_Max() {
			return weight_Max;
		}

		public void setWeight_Max(float weight_Max) {
			this.weight_Max = weight_Max;
		}

		public float getWeight_Min() {
			return weight_Min;
		}

		public void setWeight_Min(float weight_Min) {
			this.weight_Min = weight_Min;
		}

		public float getBMI_Max() {
			return BMI_Max;
		}

		public void setBMI_Max(float bMI_Max) {
			BMI_Max = bMI_Max;
		}

		public float getBMI_Min() {
			return BMI_Min;
		}

		public void setBMI_Min(float bMI_Min) {
			BMI_Min = bMI_Min;
		}

		public float getBodyFat_Max() {
			return bodyFat_Max;
		}

		public void setBodyFat_Max(float bodyFat_Max) {
			this.bodyFat_Max = bodyFat_Max;
		}

		public float getBodyFat_Min() {
			return bodyFat_Min;
		}

		public void setBodyFat_Min(float bodyFat_Min) {
			this.bodyFat_Min = bodyFat_Min;
		}

		public float getBodyWater_Max() {
			return bodyWater_Max;
		}

		public void setBodyWater_Max(float bodyWater_Max) {
			this.bodyWater_Max = bodyWater_Max;
		}

		public float getBodyWater_Min() {
			return bodyWater_Min;
		}

		public void setBodyWater_Min(float bodyWater_Min) {
			this.bodyWater_Min = bodyWater_Min;
		}

		public float getMuscleMass_Max() {
			return muscleMass_Max;
		}

		public void setMuscleMass_Max(float muscleMass_Max) {
			this.muscleMass_Max = muscleMass_Max;
		}

		public float getMuscleMass_Min() {
			return muscleMass_Min;
		}

		public void setMuscleMass_Min(float muscleMass_Min) {
			this.muscleMass_Min = muscleMass_Min;
		}

		public float getBoneMass_Max() {
			return boneMass_Max;
		}

		public void setBoneMass_Max(float boneMass_Max) {
			this.boneMass_Max = boneMass_Max;
		}

		public float getBoneMass_Min() {
			return boneMass_Min;
		}

		public void setBoneMass_Min(float boneMass_Min) {
			this.boneMass_Min = boneMass_Min;
		}
	}

	/**
	 * The type selects the window, and the result is ordered by ascending MeasureTime. It is empty
	 * when nothing matches, and it may be cut short if an exception is thrown while rows are being
	 * read.
	 */
	public static ArrayList<Data_TB_WeightonLineResult> getHSTrendsDate(Context context, int type) {
//		type 0: 最近7条  1: 一周 2: 一月    3: 一年   其他: 所有
		ArrayList<Data_TB_WeightonLineResult> resultMapList = new ArrayList<Data_TB_WeightonLineResult>();
		ArrayList<Data_TB_WeightonLineResult> tempweekList = new ArrayList<Data_TB_WeightonLineResult>();
		// Kept in seconds to match MeasureTime, which the query compares against startshowtime
		// computed from this value.
		long nowTS = System.currentTimeMillis() / 1000;
		// Stays 0 for type 0 and for any type other than 1 to 3, so the filter MeasureTime > 0
		// admits every record; type 0 then keeps only the newest seven after reading.
		long startshowtime = 0;
		Cursor cursor = null;
		switch (type) {
		case 1:// 近一周
			String nowtime = PublicMethod.TS2String(nowTS);
			// The date part (the text before the first space) is joined with 23:59:59, so the
			// window is anchored to the end of today and not to the current moment.
			nowtime = nowtime.split(" ")[0] + " 23:59:59";
			// 7 * 86400 = 604800 seconds back from the end of today gives the end of the day seven
			// days ago, so the strict > admits today and the six previous calendar days.
			long ts = PublicMethod.String2TS(nowtime) - 7 * 86400;
			startshowtime = ts;
			break;
		case 2:// 近一月
			String nowtime1 = PublicMethod.TS2String(nowTS);
			nowtime1 = nowtime1.split(" ")[0] + " 23:59:59";
			// 30 * 86400 = 2592000 seconds, the same end-of-day anchoring as above, which covers
			// today and the 29 days before it.
			long ts1 = PublicMethod.String2TS(nowtime1) - 30 * 86400;
			startshowtime = ts1;
			break;
		case 3:// 近一年
			long ts2 = PublicMethod.getOneYearAgo(nowTS);
			startshowtime = ts2;
			break;
		}
		if (db == null) {
			db = new DataBaseTools(context);
		}
		try {
			String conditionStr = "";
			// Single quotes in the user name are doubled so the name can sit inside the quoted SQL
			// literal; for example O'Neil becomes O''Neil.
			conditionStr += "iHealthID" + " = '"
					+ AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
					+ "' and" + " MeasureTime" + " > " + startshowtime;
			// Rows whose ChangeType is 2 are excluded from every window.
			conditionStr += " and " + "ChangeType" + " <> 2";
			// Newest rows come first; the loop below reverses them so the returned list is
			// ascending.
			conditionStr += " Order By " + "MeasureTime" + " Desc";
			Log.i(TAG, "HS趋势图取数条件 conditionStr = " + conditionStr);
			cursor = db.selectData("TB_WEIGHTONLINERESULT", null, conditionStr);
			if (cursor != null && cursor.getCount() > 0) {
				// rows come newest first, walk from the last row to get ascending time
				cursor.moveToLast();
				// Ends once moveToPrevious moves past the first row, so every row is read exactly
				// once from last to first.
				while (!cursor.isBeforeFirst()) {
					Data_TB_WeightonLineResult resultTemp = new Data_TB_WeightonLineResult();
					resultTemp
							.setMeasureTime(cursor.getLong(cursor
									.getColumnIndex("MeasureTime")));
					resultTemp.setWeightValue(cursor.getFloat(cursor
							.getColumnIndex("WeightValue")));
					resultTemp.setFatValue(cursor.getFloat(cursor
							.getColumnIndex("FatValue")));
					resultTemp.setBoneValue(cursor.getFloat(cursor
							.getColumnIndex("BoneValue")));
					resultTemp.setWaterValue(cursor.getFloat(cursor
							.getColumnIndex("WaterValue")));
					resultTemp.setMuscaleValue(cursor.getFloat(cursor
							.getColumnIndex("MuscaleValue")));
					resultTemp.setDCI(cursor.getFloat(cursor
							.getColumnIndex("DCI")));
					resultTemp.setVisceraFatLevel(cursor.getInt(cursor
							.getColumnIndex("VisceraFatLevel")));
					resultTemp.setNote(cursor.getString(cursor
							.getColumnIndex("Note")));
					resultTemp.setNoteTS(cursor.getLong(cursor
							.getColumnIndex("NoteTS")));
					resultTemp.setBMI(cursor.getFloat(cursor
							.getColumnIndex("BMI")));
					resultTemp.setMeasureType(cursor.getInt(cursor
							.getColumnIndex("MeasureType")));
					resultTemp.setChangeType(cursor.getInt(cursor
							.getColumnIndex("ChangeType")));
					resultTemp.setMood(cursor.getInt(cursor
							.getColumnIndex("Mood")));
					resultTemp.setiHealthID(cursor.getString(cursor
							.getColumnIndex("iHealthID")));
					resultTemp.setLastChangeTime(cursor.getLong(cursor
							.getColumnIndex("LastChangeTime")));
					resultTemp.setLat(cursor.getDouble(cursor
							.getColumnIndex("Lat")));
					resultTemp.setLon(cursor.getDouble(cursor
							.getColumnIndex("Lon")));
					resultTemp.setMeasureTime(cursor.getLong(cursor
							.getColumnIndex("MeasureTime")));
					resultTemp.setMechineDeviceID(cursor.getString(cursor
							.getColumnIndex("MechineDeviceID")));
					resultTemp.setMechineType(cursor.getString(cursor
							.getColumnIndex("MechineType")));
					resultTemp.setPhoneCreateTime(cursor.getLong(cursor
							.getColumnIndex("PhoneCreateTime")));
					resultTemp.setPhoneDataID(cursor.getString(cursor
							.getColumnIndex("PhoneDataID")));
					resultTemp.setTimeZone(cursor.getFloat(cursor
							.getColumnIndex("TimeZone")));
					resultTemp.setActivity(cursor.getInt(cursor
							.getColumnIndex("Activity")));
					resultTemp.setHumidity(cursor.getString(cursor
							.getColumnIndex("humidity")));
					resultTemp.setTemp(cursor.getString(cursor
							.getColumnIndex("temp")));
					resultTemp.setVisibility(cursor.getString(cursor
							.getColumnIndex("visibility")));
					resultTemp.setWeather(cursor.getString(cursor
							.getColumnIndex("weather")));
					resultTemp.setUsedUserid(cursor.getString(cursor
							.getColumnIndex("UsedUserid")));
					resultTemp.setIsMeVisiable((cursor.getInt(cursor
							.getColumnIndex("isMeVisiable"))));
					resultMapList.add(resultTemp);
					cursor.moveToPrevious();
				}
				
				// type 0 keeps only the latest 7 records, still in ascending order
				if (type == 0) {
					// Copies the newest seven records, newest first. For example, with ten records
					// at indices 0 to 9, i runs from 9 down to 3 and adds seven of them. The loop
					// bound is re-read each pass, but the list does not change size while it runs.
					if(resultMapList != null && resultMapList.size() > 7) {
						for(int i = resultMapList.size() - 1;i >= resultMapList.size() - 7;i--) {
							tempweekList.add(resultMapList.get(i));
						}
					} else {
						// With seven or fewer records, all of them are copied in reverse.
						for(int i = resultMapList.size() - 1;i >= 0;i--) {
							tempweekList.add(resultMapList.get(i));
						}
					}
					// Refilled from the reversed copy, so with ten records the result is indices 3
					// to 9, still in ascending time order.
					resultMapList.clear();
					if(tempweekList != null && tempweekList.size() > 0) {
						for(int i = tempweekList.size() - 1;i >= 0;i--) {
							resultMapList.add(tempweekList.get(i));
						}
					}
				}
			}

		} catch (Exception e) {
			// Any failure is only printed, and whatever the list holds at that point is returned.
			e.printStackTrace();
		} finally {
			// Runs on every path, including after an exception, so the cursor is always released.
			if (cursor != null) {
				cursor.close();
			}
		}
		return resultMapList;
	}

	/**
	 * Expects the ascending list from getHSTrendsDate. Showtype 0 and 1 give 7 slots, 2 gives 30
	 * and 3 gives 12; any other value gives no slots, so every record is skipped and the map is
	 * returned empty.
	 */
	public static LinkedHashMap<Integer, HSTrends> dealWithForDay(
			Context context, final int showtype,
			ArrayList<Data_TB_WeightonLineResult> list) {
		LinkedHashMap<Integer, HSTrends> hsTrendsMap = new LinkedHashMap<Integer, HSTrends>();

		int size = 0;
		switch (showtype) {
		case 0:
			size = 7;
			break;
		case 1:
			size = 7;
			break;
		case 2:
			size = 30;
			break;
		case 3:
			size = 12;
			break;
		}
		// Keys run from 0 to size-1 in insertion order, so iterating the map later visits the
		// oldest slot first.
		for (int i = 0; i < size; i++) {
			HSTrends hstrends = new HSTrends();
			hsTrendsMap.put(i, hstrends);
		}
		int index = 0;
		for (int i = 0; i < list.size(); i++) {
			Data_TB_WeightonLineResult data = list.get(i);
			long nowTS = data.getMeasureTime();
			String ts = PublicMethod.TS2String(nowTS);
			switch (showtype) {
			case 0:// 日
				// The slot is the record's list position, so only the first seven records land;
				// the rest find no slot and are skipped below.
				index = i;
				break;
			case 1:// 近一周
			case 2:// 近一月
				long startTime = PublicMethod.String2TS(ts.split(" ")[0]
						+ " 00:00:00");
				// Whole days between the start of the record's day and the start of today; both
				// sides are day starts, so the difference is a multiple of 86400.
				long days = (PublicMethod.String2TS(PublicMethod
						.TS2String(System.currentTimeMillis() / 1000).split(" ")[0]
						+ " 00:00:00") - startTime) / 86400;
				// Today lands in the last slot. With size 7: days 0 gives index 6, days 6 gives
				// index 0, and days 7 gives -1, which has no slot. A future record gives an index
				// of at least size and is skipped as well.
				index = size - (int)days - 1;
				break;
			case 3:// 近一年
				// The slot comes from PublicMethod.getIndex; any index outside 0 to 11 finds no
				// slot and the record is skipped.
				index = PublicMethod.getIndex(nowTS, size);
				break;
			}
			HSTrends hsTrends;
			try {
				// A key outside the map yields null, which is how records out of range are dropped
				// without stopping the loop.
				hsTrends = hsTrendsMap.get(index);
				if(hsTrends == null) {
					continue;
				}
			} catch(Exception e) {
				e.printStackTrace();
				continue;
			}
			// Only positive readings go into the sums and counts, so a record missing a measure
			// does not pull that measure's average toward zero.
			if (data.getWeightValue() > 0) {
				hsTrends.setWeight_Sum(hsTrends.getWeight_Sum()
						+ data.getWeightValue());
				hsTrends.setWeight_Num(hsTrends.getWeight_Num() + 1);
			}
			if (data.getBMI() > 0) {
				hsTrends.setBMI_Sum(hsTrends.getBMI_Sum() + data.getBMI());
				hsTrends.setBMI_Num(hsTrends.getBMI_Num() + 1);
			}
			if (data.getFatValue() > 0) {
				hsTrends.setBodyFat_Sum(hsTrends.getBodyFat_Sum()
						+ data.getFatValue());
				hsTrends.setBodyFat_Num(hsTrends.getBodyFat_Num() + 1);
			}
			if (data.getWaterValue() > 0) {
				hsTrends.setBodyWater_Sum(hsTrends.getBodyWater_Sum()
						+ data.getWaterValue());
				hsTrends.setBodyWater_Num(hsTrends.getBodyWater_Num() + 1);
			}
			if (data.getMuscaleValue() > 0) {
				hsTrends.setMuscleMass_Sum(hsTrends.getMuscleMass_Sum()
						+ data.getMuscaleValue());
				hsTrends.setMuscleMass_Num(hsTrends.getMuscleMass_Num() + 1);
			}
			if (data.getBoneValue() > 0) {
				hsTrends.setBoneMass_Sum(hsTrends.getBoneMass_Sum()
						+ data.getBoneValue());
				hsTrends.setBoneMass_Num(hsTrends.getBoneMass_Num() + 1);
			}

			// The max starts at 0, so only positive readings can raise it.
			if (hsTrends.getWeight_Max() < data.getWeightValue()) {
				hsTrends.setWeight_Max(data.getWeightValue());
			}
			// A min of 0 means unset: the first nonzero reading seeds it and smaller ones replace
			// it. For weights 70.2, 0 and 69.8 in one slot, the min goes 70.2 then 69.8 and the
			// zero is ignored.
			if (data.getWeightValue() != 0) {
				if (hsTrends.getWeight_Min() == 0) {
					hsTrends.setWeight_Min(data.getWeightValue());
				} else if (hsTrends.getWeight_Min() > data.getWeightValue()) {
					hsTrends.setWeight_Min(data.getWeightValue());
				}
			}
			if (hsTrends.getBMI_Max() < data.getBMI()) {
				hsTrends.setBMI_Max(data.getBMI());
			}
			if (data.getBMI() != 0) {
				if (hsTrends.getBMI_Min() == 0) {
					hsTrends.setBMI_Min(data.getBMI());
				} else if (hsTrends.getBMI_Min() > data.getBMI()) {
					hsTrends.setBMI_Min(data.getBMI());
				}
			}
			if (hsTrends.getBodyFat_Max() < data.getFatValue()) {
				hsTrends.setBodyFat_Max(data.getFatValue());
			}
			if (data.getFatValue() != 0) {
				if (hsTrends.getBodyFat_Min() == 0) {
					hsTrends.setBodyFat_Min(data.getFatValue());
				} else if (hsTrends.getBodyFat_Min() > data.getFatValue()) {
					hsTrends.setBodyFat_Min(data.getFatValue());
				}
			}
			if (hsTrends.getBodyWater_Max() < data.getWaterValue()) {
				hsTrends.setBodyWater_Max(data.getWaterValue());
			}
			if (data.getWaterValue() != 0) {
				if (hsTrends.getBodyWater_Min() == 0) {
					hsTrends.setBodyWater_Min(data.getWaterValue());
				} else if (hsTrends.getBodyWater_Min() > data.getWaterValue()) {
					hsTrends.setBodyWater_Min(data.getWaterValue());
				}
			}
			if (hsTrends.getMuscleMass_Max() < data.getMuscaleValue()) {
				hsTrends.setMuscleMass_Max(data.getMuscaleValue());
			}
			if (data.getMuscaleValue() != 0) {
				if (hsTrends.getMuscleMass_Min() == 0) {
					hsTrends.setMuscleMass_Min(data.getMuscaleValue());
				} else if (hsTrends.getMuscleMass_Min() > data
						.getMuscaleValue()) {
					hsTrends.setMuscleMass_Min(data.getMuscaleValue());
				}
			}
			if (hsTrends.getBoneMass_Max() < data.getBoneValue()) {
				hsTrends.setBoneMass_Max(data.getBoneValue());
			}
			if (data.getBoneValue() != 0) {
				if (hsTrends.getBoneMass_Min() == 0) {
					hsTrends.setBoneMass_Min(data.getBoneValue());
				} else if (hsTrends.getBoneMass_Min() > data.getBoneValue()) {
					hsTrends.setBoneMass_Min(data.getBoneValue());
				}
			}
			
			// Each record overwrites this, so with an ascending list the slot keeps its latest
			// measure time.
			hsTrends.setTS(data.getMeasureTime());
		}

		// Extremes across all slots; 0 again means nothing has been seen yet.
		float temp_weight_Max = 0f;
		float temp_weight_Min = 0f;
		float temp_BMI_Max = 0f;
		float temp_BMI_Min = 0f;
		float temp_bodyFat_Max = 0f;
		float temp_bodyFat_Min = 0f;
		float temp_bodyWater_Max = 0f;
		float temp_bodyWater_Min = 0f;
		float temp_muscleMass_Max = 0f;
		float temp_muscleMass_Min = 0f;
		float temp_boneMass_Max = 0f;
		float temp_boneMass_Min = 0f;
		// Position of the current slot in iteration order, used to spot the last one.
		int count = 0;
		for (Map.Entry<Integer, HSTrends> entry : hsTrendsMap.entrySet()) {
			HSTrends hstreds = entry.getValue();
			if (hstreds.getWeight_Num() > 0) {
				// Only slots with a positive count get an average; for example a sum of 140.4 over
				// 2 readings gives 70.2. Empty slots keep 0.
				hstreds.setWeight_Average(hstreds.getWeight_Sum()
						/ hstreds.getWeight_Num());
				if (temp_weight_Max < hstreds.getWeight_Max()) {
					temp_weight_Max = hstreds.getWeight_Max();
				}
				// A positive count means the slot saw a positive weight, so its min is already
				// seeded and nonzero here.
				if (temp_weight_Min == 0) {
					temp_weight_Min = hstreds.getWeight_Min();
				} else if (temp_weight_Min > hstreds.getWeight_Min()) {
					temp_weight_Min = hstreds.getWeight_Min();
				}
			}
			if (hstreds.getBMI_Num() > 0) {
				hstreds.setBMI_Average(hstreds.getBMI_Sum()
						/ hstreds.getBMI_Num());
				if (temp_BMI_Max < hstreds.getBMI_Max()) {
					temp_BMI_Max = hstreds.getBMI_Max();
				}
				if (temp_BMI_Min == 0) {
					temp_BMI_Min = hstreds.getBMI_Min();
				} else if (temp_BMI_Min > hstreds.getBMI_Min()) {
					temp_BMI_Min = hstreds.getBMI_Min();
				}
			}
			if (hstreds.getBodyFat_Num() > 0) {
				hstreds.setBodyFat_Average(hstreds.getBodyFat_Sum()
						/ hstreds.getBodyFat_Num());
				if (temp_bodyFat_Max < hstreds.getBodyFat_Max()) {
					temp_bodyFat_Max = hstreds.getBodyFat_Max();
				}
				// A slot's min is used only when it is nonzero, which keeps the overall min from
				// being stuck at 0.
				if (hstreds.getBodyFat_Min() != 0) {
					if (temp_bodyFat_Min == 0) {
						temp_bodyFat_Min = hstreds.getBodyFat_Min();
					} else if (temp_bodyFat_Min > hstreds.getBodyFat_Min()) {
						temp_bodyFat_Min = hstreds.getBodyFat_Min();
					}
				}
			}
			if (hstreds.getBodyWater_Num() > 0) {
				hstreds.setBodyWater_Average(hstreds.getBodyWater_Sum()
						/ hstreds.getBodyWater_Num());
				if (temp_bodyWater_Max < hstreds.getBodyWater_Max()) {
					temp_bodyWater_Max = hstreds.getBodyWater_Max();
				}
				if (hstreds.getBodyWater_Min() != 0) {
					if (temp_bodyWater_Min == 0) {
						temp_bodyWater_Min = hstreds.getBodyWater_Min();
					} else if (temp_bodyWater_Min > hstreds.getBodyWater_Min()) {
						temp_bodyWater_Min = hstreds.getBodyWater_Min();
					}
				}
			}
			if (hstreds.getMuscleMass_Num() > 0) {
				hstreds.setMuscleMass_Average(hstreds.getMuscleMass_Sum()
						/ hstreds.getMuscleMass_Num());
				if (temp_muscleMass_Max < hstreds.getMuscleMass_Max()) {
					temp_muscleMass_Max = hstreds.getMuscleMass_Max();
				}
				if (hstreds.getMuscleMass_Min() != 0) {
					if (temp_muscleMass_Min == 0) {
						temp_muscleMass_Min = hstreds.getMuscleMass_Min();
					} else if (temp_muscleMass_Min > hstreds.getMuscleMass_Min()) {
						temp_muscleMass_Min = hstreds.getMuscleMass_Min();
					}
				}
			}
			if (hstreds.getBoneMass_Num() > 0) {
				hstreds.setBoneMass_Average(hstreds.getBoneMass_Sum()
						/ hstreds.getBoneMass_Num());
				if (temp_boneMass_Max < hstreds.getBoneMass_Max()) {
					temp_boneMass_Max = hstreds.getBoneMass_Max();
				}
				if (hstreds.getBoneMass_Min() != 0) {
					if (temp_boneMass_Min == 0) {
						temp_boneMass_Min = hstreds.getBoneMass_Min();
					} else if (temp_boneMass_Min > hstreds.getBoneMass_Min()) {
						temp_boneMass_Min = hstreds.getBoneMass_Min();
					}
				}
			}

			// the last bucket carries the overall extremes
			if (count == size - 1) {
				hstreds.setWeight_Max(temp_weight_Max);
				hstreds.setWeight_Min(temp_weight_Min);
				if (list.size() > 0) {
					// This is the last record in the list, which is the newest with ascending
					// input; it is 0 if that record had no weight.
					hstreds.setWeight_last(list.get(list.size() - 1).getWeightValue());
				}
				
				hstreds.setBMI_Max(temp_BMI_Max);
				hstreds.setBMI_Min(temp_BMI_Min);
				hstreds.setBodyFat_Max(temp_bodyFat_Max);
				hstreds.setBodyFat_Min(temp_bodyFat_Min);
				hstreds.setBodyWater_Max(temp_bodyWater_Max);
				hstreds.setBodyWater_Min(temp_bodyWater_Min);
				hstreds.setMuscleMass_Max(temp_muscleMass_Max);
				hstreds.setMuscleMass_Min(temp_muscleMass_Min);
				hstreds.setBoneMass_Max(temp_boneMass_Max);
				hstreds.setBoneMass_Min(temp_boneMass_Min);

				Log.i(TAG, "--------------打印计算后的平均值极值--------------");
			}
			count++;
		}
		return hsTrendsMap;
	}

	/**
	 * The context and showtype arguments play no part. All weights are summed, but only positive
	 * ones are counted. For 70, 0 and 72 this gives 142 / 2 = 71. An empty list, or one with no
	 * positive weight, returns 0.
	 */
	public static float dealWithForAverage(Context context, final int showtype,
			ArrayList<Data_TB_WeightonLineResult> list) {
		float average = 0f;
		float temp_weight_Average = 0f;
		float temp_weight = 0f;
		for (int i = 0; i < list.size(); i++) {
			temp_weight += list.get(i).getWeightValue();
			if (list.get(i).getWeightValue() > 0) {
				temp_weight_Average += 1f;
			}
		}
		if (temp_weight_Average > 0) {
			average = temp_weight / temp_weight_Average;
		}
		return average;
	}

	/**
	 * Builds one slot per record, keyed by list index, with the record's raw values stored as the
	 * averages and no sums or counts. An empty list gives an empty map.
	 */
	public static LinkedHashMap<Integer, HSTrends> getAllDataRang(Context context,
			ArrayList<Data_TB_WeightonLineResult> list) {
		LinkedHashMap<Integer, HSTrends> hsTrendsMap = new LinkedHashMap<Integer, HSTrends>();

		for (int i = 0; i < list.size(); i++) {
			HSTrends hstrends = new HSTrends();
			hsTrendsMap.put(i, hstrends);
		}

		float weightMin = 0f;
		float weightMax = 0f;
		float BMIMax = 0f;
		float BMIMin = 0f;
		float bodyFatMin = 0f;
		float bodyFatMax = 0f;
		float bodyWaterMax = 0f;
		float bodyWaterMin = 0f;
		float muscleMass_Max = 0f;
		float muscleMass_Min = 0f;
		float boneMass_Max = 0f;
		float boneMass_Min = 0f;
		for (int i = 0; i < list.size(); i++) {
			Data_TB_WeightonLineResult data = list.get(i);
			HSTrends hstrends;
			try {
				hstrends = hsTrendsMap.get(i);
				if(hstrends == null) {
					continue;
				}
			} catch(Exception e) {
				e.printStackTrace();
				continue;
			}
			hstrends.setWeight_Average(data.getWeightValue());
			hstrends.setBMI_Average(data.getBMI());
			hstrends.setTS(data.getMeasureTime());
			hstrends.setBodyFat_Average(data.getFatValue());
			hstrends.setBodyWater_Average(data.getWaterValue());
			hstrends.setMuscleMass_Average(data.getMuscaleValue());
			hstrends.setBoneMass_Average(data.getBoneValue());
			
			// Each max is seeded by the first nonzero value and then only grows.
			if (weightMax == 0) {
				weightMax = data.getWeightValue();
			} else {
				if (weightMax < data.getWeightValue()) {
					weightMax = data.getWeightValue();
				}
			}
			// Each min is seeded while it is still 0; a record with no reading at the start leaves
			// it 0 for the next record to seed.
			if (weightMin == 0) {
				weightMin = data.getWeightValue();
			} else {
				if (weightMin > data.getWeightValue()) {
					weightMin = data.getWeightValue();
				}
			}
			if (BMIMin == 0) {
				BMIMin = data.getBMI();
			} else {
				if (BMIMin > data.getBMI()) {
					BMIMin = data.getBMI();
				}
			}
			if (BMIMax == 0) {
				BMIMax = data.getBMI();
			} else {
				if (BMIMax < data.getBMI()) {
					BMIMax = data.getBMI();
				}
			}
			if (bodyFatMax == 0) {
				bodyFatMax = data.getFatValue();
			} else {
				if (bodyFatMax < data.getFatValue()) {
					bodyFatMax = data.getFatValue();
				}
			}
			if (bodyFatMin == 0) {
				bodyFatMin = data.getFatValue();
			} else {
				// Fat, water, muscle and bone mins ignore later zero readings explicitly, so a
				// record without that measure cannot pull the min down to 0.
				if (bodyFatMin > data.getFatValue() && data.getFatValue() != 0) {
					bodyFatMin = data.getFatValue();
				}
			}
			if (bodyWaterMax == 0) {
				bodyWaterMax = data.getWaterValue();
			} else {
				if (bodyWaterMax < data.getWaterValue()) {
					bodyWaterMax = data.getWaterValue();
				}
			}
			if (bodyWaterMin == 0) {
				bodyWaterMin = data.getWaterValue();
			} else {
				if (bodyWaterMin > data.getWaterValue() && data.getWaterValue() != 0) {
					bodyWaterMin = data.getWaterValue();
				}
			}

			if (muscleMass_Max == 0) {
				muscleMass_Max = data.getMuscaleValue();
			} else {
				if (muscleMass_Max < data.getMuscaleValue()) {
					muscleMass_Max = data.getMuscaleValue();
				}
			}
			if (muscleMass_Min == 0) {
				muscleMass_Min = data.getMuscaleValue();
			} else {
				if (muscleMass_Min > data.getMuscaleValue() && data.getMuscaleValue() != 0) {
					muscleMass_Min = data.getMuscaleValue();
				}
			}
			if (boneMass_Max == 0) {
				boneMass_Max = data.getBoneValue();
			} else {
				if (boneMass_Max < data.getBoneValue()) {
					boneMass_Max = data.getBoneValue();
				}
			}
			if (boneMass_Min == 0) {
				boneMass_Min = data.getBoneValue();
			} else {
				if (boneMass_Min > data.getBoneValue() && data.getBoneValue() != 0) {
					boneMass_Min = data.getBoneValue();
				}
			}
			// the last entry carries the overall extremes
			if (i == list.size() - 1) {
				// Keys run from 0 to size-1, so this is the slot of the last record. Its averages
				// stay that record's values, while its max and min become the extremes of the
				// whole list.
				HSTrends hstrends1 = hsTrendsMap.get(hsTrendsMap.size()-1);
				hstrends1.setWeight_Max(weightMax);
				hstrends1.setWeight_Min(weightMin);
				hstrends1.setBMI_Max(BMIMax);
				hstrends1.setBMI_Min(BMIMin);
				hstrends1.setBodyFat_Max(bodyFatMax);
				hstrends1.setBodyFat_Min(bodyFatMin);
				hstrends1.setBodyWater_Max(bodyWaterMax);
				hstrends1.setBodyWater_Min(bodyWaterMin);
				hstrends1.setMuscleMass_Max(muscleMass_Max);
				hstrends1.setMuscleMass_Min(muscleMass_Min);
				hstrends1.setBoneMass_Max(boneMass_Max);
				hstrends1.setBoneMass_Min(boneMass_Min);
			}
		}
		return hsTrendsMap;
	}

}
