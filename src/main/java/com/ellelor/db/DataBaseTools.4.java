package com.ellelor.db;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import com.ellelor.db.bean.Data_TB_ActivityDayReport;
import com.ellelor.db.bean.Data_TB_ActivityDetailReport;
import com.ellelor.db.bean.Data_TB_HS6_THL;
import com.ellelor.db.bean.Data_TB_SleepDetailReport;
import com.ellelor.db.bean.Date_TB_HS6MeasureResult;
import java.util.ArrayList;

/**
 * Bulk-insert methods that bind lists of beans to SQL insert statements and run them in one transaction.
 */
public class DataBaseTools {

	
	/**
	 * Static, so every instance writes through this one connection and shares its transaction
	 * state.
	 */
	private static SQLiteDatabase db;
	
	/**
	 * 向user表中批量插入绑定记录
	 * @param list
	 * @return
	 */

	public boolean addHS6BigData(ArrayList<Date_TB_HS6MeasureResult> list)
	{
		// Inserts one row per list element into TB_HS6UserBindInfo. The column list, the
		// placeholders and the args array are matched by position only. There are 19 of each here,
		// so adding or moving a column means changing all three together.
		String sql = "insert into TB_HS6UserBindInfo "
				+ "(HS6_Mac,HS6_Model,HS6_TS,HS6_Status,HS6_Action,HS6_Position,HS6_LatestVersion,HS6_Mandatoryupgrade,HS6_Description,"
				+ "HS6_BeforeImage,HS6_AfterImage,HS6_ChangeType,HS6_Agree,HS6_Time,HS6_TimeZone,HS6_Temperature,HS6_Humidity,HS6_iHealthCloud,HS6_Light)"
				+ "VALUES(?,?,?,?,?,?,?,?,?,"
				+ "?,?,?,?,?,?,?,?,?,?);";
		// list.size() runs outside any try, so a null list throws to the caller instead of
		// returning false. An empty list gives a zero-length array, an empty committed transaction
		// and true.
		Object args[][] = new Object[list.size()][];
		// Every argument is built before the transaction opens. A getter that throws, for example
		// on a null element, returns false with nothing written.
		try
		{
			for(int i=0;i<list.size();i++)
			{
				// String.valueOf binds these values as text. A null object from the getter is
				// stored as the text "null" rather than SQL NULL.
				args[i] = new Object[]{String.valueOf(list.get(i).getMAC()), list.get(i).getModel(), list.get(i).getTS(), list.get(i).getStatus(), list.get(i).getAction(),
						list.get(i).getPosition(), list.get(i).getLatestVersion(), list.get(i).getMandatoryupgrade(), list.get(i).getDescription(),
						String.valueOf(list.get(i).getBeforeImage()), String.valueOf(list.get(i).getAfterImage()), list.get(i).getChangeType(), list.get(i).getAgree(), list.get(i).getTime(), list.get(i).getTimeZone(),
						list.get(i).getTemperature(), list.get(i).getHumidity(), list.get(i).getiHealthCloud(), list.get(i).getLight()};
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		try
		{
			// endTransaction in finally commits only if setTransactionSuccessful was reached. Any
			// failed execSQL rolls back every row of this batch, not just the failing one.
			db.beginTransaction();
			for(int i=0;i<list.size();i++)
			{
				db.execSQL(sql, args[i]);
			}
			
			db.setTransactionSuccessful();
			return true;
		} catch (SQLException e)
		{
			// Only SQLException becomes false. Any other runtime exception from the loop is still
			// rolled back by finally, but it reaches the caller.
			e.printStackTrace();
			return false;
		}
		finally
		{
			db.endTransaction();
		}
	}

	/**
	 * Uses the same two-phase pattern as addHS6BigData for TB_TemperatureHumidityLight, with seven
	 * columns, placeholders and args matched by position.
	 */
	public boolean addTHLBigData(ArrayList<Data_TB_HS6_THL> list)
	{
		String sql = "insert into TB_TemperatureHumidityLight "
				+ "(HS6_THL_Mac,HS6_THL_Time,HS6_THL_TimeZone,HS6_THL_Temperature,HS6_THL_Humidity"
				+ ",HS6_THL_iHealthCloud,HS6_THL_Light)"
				+ "VALUES(?,?,?,?,?,?,?);";
		Object args[][] = new Object[list.size()][];
		try
		{
			for(int i=0;i<list.size();i++)
			{
				args[i] = new Object[]{list.get(i).getHS6_THL_MAC(), list.get(i).getHS6_THL_TIME(), list.get(i).getHS6_THL_TIMEZONE(),
						list.get(i).getHS6_THL_TEMPERATURE(), list.get(i).getHS6_THL_HUMIDITY(),
						list.get(i).getiHealthCloud(), list.get(i).getHS6_THL_LIGHT()};
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		try
		{
			db.beginTransaction();
			for(int i=0;i<list.size();i++)
			{
				db.execSQL(sql, args[i]);
			}
			
			db.setTransactionSuccessful();
			return true;
		} catch (SQLException e)
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			db.endTransaction();
		}
	}

	/***
	 * 步数本地bean
	 * @param list
	 * @return
	 */
	public boolean addAmaBigData(ArrayList<Data_TB_ActivityDetailReport> list)
	{
		// Writes to TB_ActivityDetailReport with 16 columns, 16 placeholders and 16 args in the
		// same order. addAmaBigDataUP binds identically into TB_ActivityDetailReport_up, so a
		// column change here has to be repeated there.
		String sql = "insert into TB_ActivityDetailReport "
				+ "(amaCalories,TB_amaChangeType,TB_amaLastChangeTime,amaLat,amaLon"
				+ ",amaMeasureTime,MechineDeviceID,MechineType,amaPhoneCreateTime,amaPhoneDataID"
				+ ",amaStepLength,amaSteps,amaSunCalories,amaSunSteps,amaTimeZone,iHealthCloud)"
				+ "VALUES(?,?,?,?,?"
				+ ",?,?,?,?,?"
				+ ",?,?,?,?,?,?);";
		Object args[][] = new Object[list.size()][];
		try
		{
			for(int i=0;i<list.size();i++)
			{
				// MechineDeviceID and amaPhoneDataID go through String.valueOf and are bound as
				// text. The other values are passed as the getters return them.
				args[i] = new Object[]{list.get(i).getAmaCalories(), list.get(i).getAmaChangeType(), list.get(i).getAmaLastChangeTime(), list.get(i).getAmaLat(), list.get(i).getAmaLon(),
						list.get(i).getAmaMeasureTime(), String.valueOf(list.get(i).getMechineDeviceID()), list.get(i).getMechineType(), list.get(i).getAmaPhoneCreateTime(), String.valueOf(list.get(i).getAmaPhoneDataID()),
						list.get(i).getAmaStepLength(), list.get(i).getAmaSteps(), list.get(i).getAmaSunCalories(), list.get(i).getAmaSunSteps(),
						list.get(i).getAmaTimeZone(), list.get(i).getiHealthCloud()};
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		try
		{
			db.beginTransaction();
			for(int i=0;i<list.size();i++)
			{
				db.execSQL(sql, args[i]);
			}
			
			db.setTransactionSuccessful();
			return true;
		} catch (SQLException e)
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			db.endTransaction();
		}
	}
	
	/**
	 * Identical binding to addAmaBigData, aimed at TB_ActivityDetailReport_up. Keep both column
	 * lists in step.
	 */
	public boolean addAmaBigDataUP(ArrayList<Data_TB_ActivityDetailReport> list)
	{
		String sql = "insert into TB_ActivityDetailReport_up "
				+ "(amaCalories,TB_amaChangeType,TB_amaLastChangeTime,amaLat,amaLon"
				+ ",amaMeasureTime,MechineDeviceID,MechineType,amaPhoneCreateTime,amaPhoneDataID"
				+ ",amaStepLength,amaSteps,amaSunCalories,amaSunSteps,amaTimeZone,iHealthCloud)"
				+ "VALUES(?,?,?,?,?"
				+ ",?,?,?,?,?"
				+ ",?,?,?,?,?,?);";
		Object args[][] = new Object[list.size()][];
		try
		{
			for(int i=0;i<list.size();i++)
			{
				args[i] = new Object[]{list.get(i).getAmaCalories(), list.get(i).getAmaChangeType(), list.get(i).getAmaLastChangeTime(), list.get(i).getAmaLat(), list.get(i).getAmaLon(),
						list.get(i).getAmaMeasureTime(), String.valueOf(list.get(i).getMechineDeviceID()), list.get(i).getMechineType(), list.get(i).getAmaPhoneCreateTime(), String.valueOf(list.get(i).getAmaPhoneDataID()),
						list.get(i).getAmaStepLength(), list.get(i).getAmaSteps(), list.get(i).getAmaSunCalories(), list.get(i).getAmaSunSteps(),
						list.get(i).getAmaTimeZone(), list.get(i).getiHealthCloud()};
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		try
		{
			db.beginTransaction();
			for(int i=0;i<list.size();i++)
			{
				db.execSQL(sql, args[i]);
			}
			
			db.setTransactionSuccessful();
			return true;
		} catch (SQLException e)
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			db.endTransaction();
		}
	}
	
	/**
	 * Writes to TB_AmalResult with 27 columns, 27 placeholders and 27 args. addAmalBigDataUP
	 * repeats this list for TB_AmalResult_up.
	 */
	public boolean addAmalBigData(ArrayList<Data_TB_ActivityDayReport> list)
	{
		String sql = "insert into TB_AmalResult "
				+ "(amalCalories,TB_amalChangeType,amalCity,amalComment,iHealthCloud,TB_amalLastChangeTime"
				+ ",amalLat,amalLon,amalMeasureTime,MechineDeviceID,amalMechineType,amalPhoneCreateTime"
				+ ",amalPhoneDataID,amalPlanCalories,amalPlanSteps,amalStepLength,amalSteps,amalTimeZone"
				+ ",amalMood,amalComLocations,amalTemp,amalHumidity,amalVisibility,amalActivity,amalCommentTS,amalCommentPic,amalWeather)"
				+ "VALUES(?,?,?,?,?,?"
				+ ",?,?,?,?,?,?"
				+ ",?,?,?,?,?,?"
				+ ",?,?,?,?,?,?,?,?,?);";
		Object args[][] = new Object[list.size()][];
		try
		{
			for(int i=0;i<list.size();i++)
			{
				// Pairing is by position, not by name: getAmalComLocation fills amalComLocations
				// and getAmalMechineDeviceID fills MechineDeviceID. Check the order against the
				// column list when editing either.
				args[i] = new Object[]{list.get(i).getAmalCalories(), list.get(i).getAmalChangeType(), String.valueOf(list.get(i).getAmalCity()), list.get(i).getAmalComment(),
						list.get(i).getiHealthCloud(), list.get(i).getAmalLastChangeTime(), list.get(i).getAmalLat(), list.get(i).getAmalLon(),
						list.get(i).getAmalMeasureTime(), String.valueOf(list.get(i).getAmalMechineDeviceID()), String.valueOf(list.get(i).getAmalMechineType()), list.get(i).getAmalPhoneCreateTime(),
						String.valueOf(list.get(i).getAmalPhoneDataID()), list.get(i).getAmalPlanCalories(), list.get(i).getAmalPlanSteps(), list.get(i).getAmalStepLength(),
						list.get(i).getAmalSteps(), list.get(i).getAmalTimeZone(), list.get(i).getAmalMood(), list.get(i).getAmalComLocation(),
						String.valueOf(list.get(i).getAmalTemp()), String.valueOf(list.get(i).getAmalHumidity()), String.valueOf(list.get(i).getAmalVisibility()), list.get(i).getAmalActivity(),
						list.get(i).getAmalCommentTS(), String.valueOf(list.get(i).getAmalCommentPic()), String.valueOf(list.get(i).getAmalWeather())};
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		try
		{
			db.beginTransaction();
			for(int i=0;i<list.size();i++)
			{
				db.execSQL(sql, args[i]);
			}
			
			db.setTransactionSuccessful();
			return true;
		} catch (SQLException e)
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			db.endTransaction();
		}
	}
	
	/**
	 * Identical binding to addAmalBigData, aimed at TB_AmalResult_up.
	 */
	public boolean addAmalBigDataUP(ArrayList<Data_TB_ActivityDayReport> list)
	{
		String sql = "insert into TB_AmalResult_up "
				+ "(amalCalories,TB_amalChangeType,amalCity,amalComment,iHealthCloud,TB_amalLastChangeTime"
				+ ",amalLat,amalLon,amalMeasureTime,MechineDeviceID,amalMechineType,amalPhoneCreateTime"
				+ ",amalPhoneDataID,amalPlanCalories,amalPlanSteps,amalStepLength,amalSteps,amalTimeZone"
				+ ",amalMood,amalComLocations,amalTemp,amalHumidity,amalVisibility,amalActivity,amalCommentTS,amalCommentPic,amalWeather)"
				+ "VALUES(?,?,?,?,?,?"
				+ ",?,?,?,?,?,?"
				+ ",?,?,?,?,?,?"
				+ ",?,?,?,?,?,?,?,?,?);";
		Object args[][] = new Object[list.size()][];
		try
		{
			for(int i=0;i<list.size();i++)
			{
				args[i] = new Object[]{list.get(i).getAmalCalories(), list.get(i).getAmalChangeType(), String.valueOf(list.get(i).getAmalCity()), list.get(i).getAmalComment(),
						list.get(i).getiHealthCloud(), list.get(i).getAmalLastChangeTime(), list.get(i).getAmalLat(), list.get(i).getAmalLon(),
						list.get(i).getAmalMeasureTime(), String.valueOf(list.get(i).getAmalMechineDeviceID()), String.valueOf(list.get(i).getAmalMechineType()), list.get(i).getAmalPhoneCreateTime(),
						String.valueOf(list.get(i).getAmalPhoneDataID()), list.get(i).getAmalPlanCalories(), list.get(i).getAmalPlanSteps(), list.get(i).getAmalStepLength(),
						list.get(i).getAmalSteps(), list.get(i).getAmalTimeZone(), list.get(i).getAmalMood(), list.get(i).getAmalComLocation(),
						String.valueOf(list.get(i).getAmalTemp()), String.valueOf(list.get(i).getAmalHumidity()), String.valueOf(list.get(i).getAmalVisibility()), list.get(i).getAmalActivity(),
						list.get(i).getAmalCommentTS(), String.valueOf(list.get(i).getAmalCommentPic()), String.valueOf(list.get(i).getAmalWeather())};
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		try
		{
			db.beginTransaction();
			for(int i=0;i<list.size();i++)
			{
				db.execSQL(sql, args[i]);
			}
			
			db.setTransactionSuccessful();
			return true;
		} catch (SQLException e)
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			db.endTransaction();
		}
	}
	
	/**
	 * Writes to TB_AmsResult with 13 columns, 13 placeholders and 13 args. The last column is
	 * written ihealthCloud and is filled from getiHealthCloud.
	 */
	public boolean addAmsBigData(ArrayList<Data_TB_SleepDetailReport> list)
	{
		String sql = "insert into TB_AmsResult "
				+ "(TB_amsChangeType,TB_amsLastChangeTime,TB_amsPhoneDataID,TB_amsPhoneCreateTime,TB_amsLat"
				+ ",TB_amsLon,TB_amsTimeZone,TB_amsSleepLevel,TB_amsTimeSectionID"
				+ ",TB_amsMeasureTime,TB_amsMechineType,TB_amsMechineDeviceID,ihealthCloud)"
				+ "VALUES(?,?,?,?,?"
				+ ",?,?,?,?"
				+ ",?,?,?,?);";
		Object args[][] = new Object[list.size()][];
		try
		{
			for(int i=0;i<list.size();i++)
			{
				// Phone data ID, time section ID, machine type and device ID are bound as text
				// through String.valueOf.
				args[i] = new Object[]{list.get(i).getAmsChangeType(), list.get(i).getAmsLastChangeTime(), String.valueOf(list.get(i).getAmsPhoneDataID()),
						list.get(i).getAmsPhoneCreateTime(), list.get(i).getAmsLat(), list.get(i).getAmsLon(),
						list.get(i).getAmsTimeZone(), list.get(i).getAmsSleepLevel(), String.valueOf(list.get(i).getAmsTimeSectionID()),
						list.get(i).getAmsMeasureTime(), String.valueOf(list.get(i).getAmsMechineType()), String.valueOf(list.get(i).getAmsMechineDeviceID()),
						list.get(i).getiHealthCloud()};
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		try
		{
			db.beginTransaction();
			for(int i=0;i<list.size();i++)
			{
				db.execSQL(sql, args[i]);
			}
			
			db.setTransactionSuccessful();
			return true;
		} catch (SQLException e)
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			db.endTransaction();
		}
	}
	
	/**
	 * Identical binding to addAmsBigData, aimed at TB_AmsResult_up. Keep both column lists in
	 * step.
	 */
	public boolean addAmsBigDataUP(ArrayList<Data_TB_SleepDetailReport> list)
	{
		String sql = "insert into TB_AmsResult_up "
				+ "(TB_amsChangeType,TB_amsLastChangeTime,TB_amsPhoneDataID,TB_amsPhoneCreateTime,TB_amsLat"
				+ ",TB_amsLon,TB_amsTimeZone,TB_amsSleepLevel,TB_amsTimeSectionID"
				+ ",TB_amsMeasureTime,TB_amsMechineType,TB_amsMechineDeviceID,ihealthCloud)"
				+ "VALUES(?,?,?,?,?"
				+ ",?,?,?,?"
				+ ",?,?,?,?);";
		Object args[][] = new Object[list.size()][];
		try
		{
			for(int i=0;i<list.size();i++)
			{
				args[i] = new Object[]{list.get(i).getAmsChangeType(), list.get(i).getAmsLastChangeTime(), String.valueOf(list.get(i).getAmsPhoneDataID()),
						list.get(i).getAmsPhoneCreateTime(), list.get(i).getAmsLat(), list.get(i).getAmsLon(),
						list.get(i).getAmsTimeZone(), list.get(i).getAmsSleepLevel(), String.valueOf(list.get(i).getAmsTimeSectionID()),
						list.get(i).getAmsMeasureTime(), String.valueOf(list.get(i).getAmsMechineType()), String.valueOf(list.get(i).getAmsMechineDeviceID()),
						list.get(i).getiHealthCloud()};
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		try
		{
			db.beginTransaction();
			for(int i=0;i<list.size();i++)
			{
				db.execSQL(sql, args[i]);
			}
			
			db.setTransactionSuccessful();
			return true;
		} catch (SQLException e)
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			db.endTransaction();
		}
	}
	
}
