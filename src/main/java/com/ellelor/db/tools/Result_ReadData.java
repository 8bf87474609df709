/*
 * Sorts SpO2 and temperature readings into level codes and loads single measurement rows from the
 * app's SQLite database into beans. Lookups by id go through readOne, which runs a select with the
 * id bound as a parameter and passes the cursor to readBeans, where columns are matched to bean
 * fields by reflection. The offline blood-pressure reader instead copies each named column to its
 * setter by hand. Each by-id reader returns a bean with default fields rather than null when no
 * row matches.
 */
package com.ellelor.db.tools;

import android.content.Context;
import android.database.Cursor;

import com.ellelor.db.DataBaseOpenHelper;
import com.ellelor.db.bean.Data_TB_BPMeasureResult;
import com.ellelor.db.bean.Data_TB_BPOffLineResult;
import com.ellelor.db.bean.Data_TB_Spo2Result;
import com.j256.ormlite.field.DatabaseField;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Result_ReadData
{

	public static int getPOLevel(float spo2Result)
	{
		// The bands are: 94 to 99 gives 1, 70 up to below 94 gives 0, and 0 up to below 70 gives
		// 3. Anything else, including values above 99, negatives and NaN, gives 2. For example, 96
		// gives 1, 85 gives 0, 50 gives 3 and 99.5 gives 2.
		int res;
		if (spo2Result < 94 && spo2Result >= 70)
		{
			res = 0;
		}
		else if (spo2Result >= 94 && spo2Result <= 99)
		{
			res = 1;
		}
		else if (spo2Result < 70 && spo2Result >= 0)
		{
			res = 3;
		}
		else
		{
			res = 2;
		}
		return res;
	}
	
	/**
	 * 获取体温level（100以上，不正常）
	 * @param temperature 体温值
	 */
	public static int getThermLevel(float temperature)
	{
		// Starting at 1 means a NaN, which fails every comparison below, ends up as level 1. For
		// example, 95.6 gives 0, 98.6 gives 1 and 100 gives 2.
		int level = 1;
		
		if (temperature <= 95.6)
		{
			level = 0;
		}
		else if (temperature > 95.6 && temperature < 100)
		{
			// 正常
			level = 1;
		}
		else if (temperature >= 100)
		{
			// 不正常
			level = 2;
		}
		
		return level;
	}

	/** The SpO2 result with this PhoneDataID, or an empty one when there is none. */
	public static Data_TB_Spo2Result getPOItemData(Context context, String dataId)
	{
		return readOne(context, "TB_Spo2Result", "PhoneDataID", dataId, Data_TB_Spo2Result.class);
	}

	/** The offline (device memory) SpO2 result with this PhoneDataID, or an empty one. */
	public static Data_TB_Spo2Result getPOItemData_offline(Context context, String dataId)
	{
		return readOne(context, "TB_Spo2OfflineResult", "PhoneDataID", dataId, Data_TB_Spo2Result.class);
	}

	/** The blood-pressure result with this bpDataID, or an empty one. */
	public static Data_TB_BPMeasureResult getBPItemData(Context context, String dataId)
	{
		return readOne(context, "TB_BPResult", "bpDataID", dataId, Data_TB_BPMeasureResult.class);
	}

	/** The offline blood-pressure result with this bpOfflineDataID, or an empty one. */
	public static Data_TB_BPOffLineResult getBPItemDataOffline(Context context, String dataId)
	{
		// Columns are copied to setters one by one here instead of through readBeans; when no row
		// matches, every field keeps its default.
		Data_TB_BPOffLineResult bp = new Data_TB_BPOffLineResult();
		Cursor c = DataBaseOpenHelper.getInstance(context).rawQuery(
				"select * from TB_BPOfflineResult where bpOfflineDataID = ?", new String[] { dataId });
		if (c.moveToFirst())
		{
			bp.setBpoffline_bpMeasureID(c.getString(c.getColumnIndex("bpOfflineMeasureID")));
			bp.setBpoffline_iHealthCloud(c.getString(c.getColumnIndex("bpOfflineiHealthCloud")));
			bp.setBpoffline_sys(c.getFloat(c.getColumnIndex("bpOfflineSys")));
			bp.setBpoffline_dia(c.getFloat(c.getColumnIndex("bpOfflineDia")));
			bp.setBpoffline_pulse(c.getInt(c.getColumnIndex("bpOfflinePulse")));
			bp.setBpoffline_bpLevel(c.getInt(c.getColumnIndex("bpOfflineLevel")));
			bp.setBpoffline_isIHB(c.getInt(c.getColumnIndex("bpOfflineIsIHB")));
			bp.setBpoffline_wavelet(c.getString(c.getColumnIndex("bpOfflinewavelet")));
			bp.setBpoffline_measureType(c.getInt(c.getColumnIndex("bpOfflinemeasureType")));
			bp.setBpoffline_bpMeasureDate(c.getLong(c.getColumnIndex("bpOfflineMeasureDate")));
			bp.setBpoffline_bpNote(c.getString(c.getColumnIndex("bpOfflineNote")));
			bp.setBpoffline_deviceType(c.getString(c.getColumnIndex("bpOfflinedeviceType")));
			bp.setBpoffline_bpmDeviceID(c.getString(c.getColumnIndex("bpOfflinemDeviceID")));
			bp.setBpoffline_wHO(c.getInt(c.getColumnIndex("bpOfflineWho")));
			bp.setBpoffline_changeType(c.getInt(c.getColumnIndex("bpOfflinechangeType")));
			bp.setBpoffline_lastChangeTime(c.getLong(c.getColumnIndex("bpOfflineLastChangeTime")));
			bp.setBpoffline_bpDataID(c.getString(c.getColumnIndex("bpOfflineDataID")));
			bp.setBpoffline_dataCreatTime(c.getLong(c.getColumnIndex("bpOfflinedataCreatTime")));
			bp.setBpoffline_lat(c.getDouble(c.getColumnIndex("bpOfflineLat")));
			bp.setBpoffline_lon(c.getDouble(c.getColumnIndex("bpOfflineLon")));
			bp.setBpoffline_timeZone(c.getFloat(c.getColumnIndex("bpOfflineTimeZone")));
			bp.setBpoffline_bpMood(c.getInt(c.getColumnIndex("bpOfflineMood")));
			bp.setBpoffline_temp(c.getString(c.getColumnIndex("bpOfflineTemp")));
			bp.setBpoffline_weather(c.getString(c.getColumnIndex("bpOfflineWeather")));
			bp.setBpoffline_humidity(c.getString(c.getColumnIndex("bpOfflineHumidity")));
			bp.setBpoffline_visibility(c.getString(c.getColumnIndex("bpOfflineVisibility")));
			bp.setBpoffline_bpActivity(c.getInt(c.getColumnIndex("bpOfflineActivity")));
			bp.setBpoffline_usedUserID(c.getString(c.getColumnIndex("bpOfflineUsedUserid")));
			bp.setBpoffline_noteChangeTime(c.getLong(c.getColumnIndex("bpOfflineNoteChangeTime")));
			bp.setStartMeasureAngle(c.getInt(c.getColumnIndex("startMeasureAngle")));
			bp.setMeasureAngleVariation(c.getInt(c.getColumnIndex("measureAngleVariation")));
			bp.setHSD(c.getInt(c.getColumnIndex("HSD")));
			bp.setMeasureHands(c.getInt(c.getColumnIndex("measureHands")));
		}
		// The cursor is closed whether or not a row was found.
		c.close();
		return bp;
	}

	/**
	 * Only the table and column names are concatenated into the SQL, and the id is bound as a
	 * parameter. The method returns the first mapped row, otherwise a new instance from the
	 * no-argument constructor; if the type cannot be instantiated, it throws
	 * IllegalStateException.
	 */
	private static <T> T readOne(Context context, String table, String idColumn, String id, Class<T> type)
	{
		Cursor cursor = DataBaseOpenHelper.getInstance(context).rawQuery(
				"select * from " + table + " where " + idColumn + " = ?", new String[] { id });
		ArrayList<T> list = readBeans(cursor, type);
		if (!list.isEmpty())
		{
			return list.get(0);
		}
		try
		{
			return type.newInstance();
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Reads every row of the cursor into a bean, then closes the cursor. A field takes the column
	 * its ORMLite annotation names, else the column of its own name (case ignored); fields
	 * without a column keep their defaults.
	 */
	public static <T> ArrayList<T> readBeans(Cursor cursor, Class<T> type)
	{
		ArrayList<T> list = new ArrayList<T>();
		if (cursor == null)
		{
			return list;
		}
		Map<String, Integer> columns = new HashMap<String, Integer>();
		for (int i = 0; i < cursor.getColumnCount(); i++)
		{
			// Column names are lower-cased so that matching them to field names ignores case; if
			// two columns share a name, the later index replaces the earlier one.
			columns.put(cursor.getColumnName(i).toLowerCase(), i);
		}
		try
		{
			while (cursor.moveToNext())
			{
				T bean = type.newInstance();
				// The loop walks from the type up through its superclasses and stops before
				// Object, so inherited fields are filled as well.
				for (Class<?> c = type; c != Object.class; c = c.getSuperclass())
				{
					for (Field field : c.getDeclaredFields())
					{
						DatabaseField annotation = field.getAnnotation(DatabaseField.class);
						String name = annotation != null && !annotation.columnName().isEmpty() ? annotation.columnName() : field.getName();
						Integer index = columns.get(name.toLowerCase());
						// Fields with no matching column, SQL NULL values and static fields are
						// skipped, so those fields keep whatever the constructor set.
						if (index == null || cursor.isNull(index) || java.lang.reflect.Modifier.isStatic(field.getModifiers()))
						{
							continue;
						}
						field.setAccessible(true);
						Class<?> t = field.getType();
						// Only String, int, long, float and double fields are written; fields of
						// any other type, including boxed numbers, keep their defaults.
						if (t == String.class)
							field.set(bean, cursor.getString(index));
						else if (t == int.class)
							field.setInt(bean, cursor.getInt(index));
						else if (t == long.class)
							field.setLong(bean, cursor.getLong(index));
						else if (t == float.class)
							field.setFloat(bean, cursor.getFloat(index));
						else if (t == double.class)
							field.setDouble(bean, cursor.getDouble(index));
					}
				}
				list.add(bean);
			}
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
		finally
		{
			// The cursor is closed in finally, so it is released even when reflection throws; a
			// null cursor returns earlier, with nothing to close.
			cursor.close();
		}
		return list;
	}
}
