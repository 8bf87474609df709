/*
 * Builds the lists and counts of measurements for the current user. Blood-pressure results come
 * from BPDataBaseUtils, with a stored level of 0 recomputed from the readings. Offline
 * blood-pressure records are merged from each of the user's BP devices and sorted newest first.
 * SpO2 and weight lists come from DbUtils or from raw SQLite queries mapped by
 * Result_ReadData.readBeans, and one query finds the weight record measured just before another.
 * Most methods read the current user from AppsDeviceParameters, so CurrentUser_Name and
 * CurrentUser_UserID must be set before they run.
 */
package com.ellelor.db.tools;

import android.content.Context;
import android.database.Cursor;

import com.ellelor.db.DataBaseOpenHelper;
import com.ellelor.db.bean.Data_TB_BPOffLineResult;
import com.ellelor.db.bean.Data_TB_Spo2Result;
import com.ellelor.db.bean.Data_TB_WeightonLineResult;
import com.ellelor.utils.DbUtils;

import com.ellelor.db.ormlite.dataLogicUtils.MyDeviceDbUtils;
import com.ellelor.db.ormlite.ormbean.bp.TBBPOffLineResult;
import com.ellelor.db.ormlite.ormbean.bp.TBBPResult;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.BPDataBaseUtils;
import com.ellelor.utils.BPtest_PublicMethod;
import com.ellelor.utils.ListUtils;
import com.ellelor.utils.Method;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TimeLine_ListData
{
	private static final String	TAG	= "PoDataController";

	public static ArrayList<TBBPResult> getBPData(Context context)
	{
		ArrayList<TBBPResult> list_BPresult = new ArrayList<TBBPResult>();
		// The upper time bound passed to BPDataBaseUtils is 86400 past the current timestamp.
		long t = Method.getTS() + 86400;

		List<TBBPResult> list = BPDataBaseUtils.getDefault().getBPData(t);
		if (list != null && list.size() > 0)
		{
			for (int i = 0; i < list.size(); i++)
			{

				TBBPResult BpResult = list.get(i);

				// A stored level of 0 is replaced by getPressureLevel, which takes the diastolic
				// value first; the int casts truncate, so 129.8/84.6 is passed as dia 84, sys 129.
				if (BpResult.getBpLevel() == 0)
				{
					BpResult.setBpLevel(BPtest_PublicMethod.getPressureLevel((int) BpResult.getDia(), (int) BpResult.getSys()));
				}

				list_BPresult.add(BpResult);
			}
		}

		return list_BPresult;
	}

	public static ArrayList<TBBPResult> getBPOrientationTrendData(long currentTs, int count)
	{
		ArrayList<TBBPResult> list_BPresult = new ArrayList<TBBPResult>();
		List<TBBPResult> list = BPDataBaseUtils.getDefault().getBPOrientationTrendData(currentTs, count);
		if (list != null && list.size() > 0)
		{
			for (int i = 0; i < list.size(); i++)
			{
				TBBPResult BpResult = list.get(i);
				if (BpResult.getBpLevel() == 0)
				{
					BpResult.setBpLevel(BPtest_PublicMethod.getPressureLevel((int) BpResult.getDia(), (int) BpResult.getSys()));
				}
				list_BPresult.add(BpResult);
			}
		}
		return list_BPresult;
	}

	// upstamp查询的数据的上限时间，downstamp查询的数据的下限时间，dataCount限制条数，refresh刷新类型
	public static ArrayList<TBBPResult> getBPOrientationTrendData(long upstamp, long downstamp, int dataCount, boolean refresh)
	{
		ArrayList<TBBPResult> list_BPresult = new ArrayList<TBBPResult>();
		List<TBBPResult> list = BPDataBaseUtils.getDefault().getBPOrientationTrendData(upstamp, downstamp, dataCount, refresh);
		if (list != null && list.size() > 0)
		{
			for (int i = 0; i < list.size(); i++)
			{
				TBBPResult BpResult = list.get(i);
				if (BpResult.getBpLevel() == 0)
				{
					BpResult.setBpLevel(BPtest_PublicMethod.getPressureLevel((int) BpResult.getDia(), (int) BpResult.getSys()));
				}
				list_BPresult.add(BpResult);
			}
		}
		// Only the non-refresh result is reversed, so in that mode the caller gets the rows in the
		// opposite order to the one BPDataBaseUtils returned.
		if (!refresh)
		{
			Collections.reverse(list_BPresult);
		}
		return list_BPresult;
	}

	/**
	 * 获取当前用户设备上的离线数据
	 */
	public static ArrayList<TBBPOffLineResult> getBPData_offline()
	{
		ArrayList<TBBPOffLineResult> list_BPresult = new ArrayList<TBBPOffLineResult>();
		// These are the current user's blood-pressure devices; each is queried on its own and its
		// matching records are appended to one list.
		List<String> mTBUserDevices = MyDeviceDbUtils.getDefault().getUserDeviceBP(AppsDeviceParameters.CurrentUser_Name);
		List<TBBPOffLineResult> list = new ArrayList<TBBPOffLineResult>();
		// 当前时间戳加一天
		long t = Method.getTS() + 86400;
		String userids = "";
		int flag = 0;
		for (int i = 0; i < mTBUserDevices.size(); i++)
		{
			list = BPDataBaseUtils.getDefault().getBPOfflineDataByDeviceId(mTBUserDevices.get(i), t);
			ListUtils.removeDuplicateWithOrder(list);
			LogUtils.e(TAG, "mac = " + mTBUserDevices.get(i) + ",list.size = " + list.size());

			if (list != null && list.size() > 0)
			{

				LogUtils.i("bp \u83b7\u53d6\u4e86\u79bb\u7ebf\u6570\u636eid:" + list.size());
				for (int j = 0; j < list.size(); j++)
				{

					TBBPOffLineResult BPOffLineResult = list.get(j);
					userids = BPOffLineResult.getBpOfflineUsedUserid();
					LogUtils.i("bp \u83b7\u53d6\u4e86\u79bb\u7ebf\u6570\u636eid:" + userids);
					// The used-user field holds ids separated by commas, and a record is kept only
					// when none of them equals the current user id. For example, with user 34,
					// "12,34" is skipped, while "12" and "" are kept.
					String splituserid[] = userids.split(",");
					// flag is reset for each record so that a skipped record does not affect the
					// next one.
					flag = 0;
					for (String aSplituserid : splituserid)
					{
						if (aSplituserid.equals(AppsDeviceParameters.CurrentUser_UserID + ""))
						{
							flag = 1;
							LogUtils.i("\u4e0d\u6dfb\u52a0\u6b21bp\u79bb\u7ebf\u6570\u636e");
							break;
						}
						else
						{
							flag = 0;
							LogUtils.i("\u6dfb\u52a0\u6b21bp\u79bb\u7ebf\u6570\u636e");
						}
					}

					if (0 == flag)
					{
						float sys = BPOffLineResult.getBpOfflineSys();
						float dia = BPOffLineResult.getBpOfflineDia();
						
						int level = BPOffLineResult.getBpOfflineLevel();

						// A stored level of 0 is recomputed from the truncated dia and sys, as in
						// getBPData, and written back into the record before it is added.
						if (level == 0)
						{
							level = BPtest_PublicMethod.getPressureLevel((int) dia, (int) sys);
						}
						BPOffLineResult.setBpOfflineLevel(level);
						LogUtils.e("MMMMMMM", BPOffLineResult.getBpOfflineDataID() + "," + BPOffLineResult.getBpOfflineSys() + "," + BPOffLineResult.getBpOfflineDia());
						list_BPresult.add(BPOffLineResult);
						LogUtils.i("bp ihealthid:" + BPOffLineResult.getBpOfflineiHealthCloud() +
						        "--userid:" + BPOffLineResult.getBpOfflineUsedUserid() +
						        "--\u7528\u6237\u7684userid:" + AppsDeviceParameters.CurrentUser_UserID +
						        "-changetype:" + BPOffLineResult.getBpOfflinechangeType());

					}
				}

			}
		}
		LogUtils.i("--\u7528\u6237\u7684userid:" + AppsDeviceParameters.CurrentUser_UserID);
		Comparator<TBBPOffLineResult> cc = new Comparator<TBBPOffLineResult>()
		{
			@Override
			public int compare(
			        TBBPOffLineResult lhs,
			        TBBPOffLineResult rhs)
			{
				// Later measure dates sort first; Collections.sort is stable, so records with
				// equal dates keep the device-by-device order in which they were added.
				if (lhs.getBpOfflineMeasureDate() > rhs.getBpOfflineMeasureDate())
				{
					return -1;
				}
				else if (lhs.getBpOfflineMeasureDate() < rhs.getBpOfflineMeasureDate())
				{
					return 1;
				}
				else
				{
					return 0;
				}

			}

		};

		Collections.sort(list_BPresult, cc); // 根据时间，从大到小进行排序
		return list_BPresult;

	}

	public static long getBPDataCount(Context mContext)
	{
		return BPDataBaseUtils.getDefault().getBpDataCount();
	}

	/** The current user's SpO2 results, newest first, without deleted ones. */
	public static ArrayList<Data_TB_Spo2Result> getDataBasePO3Data(Context context)
	{
		return DbUtils.getDataBasePO3Data(0, DbUtils.getPoOnlineCount());
	}

	/** The current user's SpO2 results read from the device memory, newest first. */
	public static ArrayList<Data_TB_Spo2Result> getDataBasePO3Data_offline(Context context)
	{
		// Rows are chosen by iHealthID equal to the current user name, leaving out ChangeType 2,
		// newest first, as queryCurrentUser builds them.
		return Result_ReadData.readBeans(queryCurrentUser(context, "TB_Spo2OfflineResult"), Data_TB_Spo2Result.class);
	}

	/** The current user's weight results, newest first, without deleted ones. */
	public static ArrayList<Data_TB_WeightonLineResult> getDataBaseHSData(Context context)
	{
		return DbUtils.getHSdata(0, DbUtils.getHsOnlineCount());
	}

	public static long getHSDataCount(Context context)
	{
		return DbUtils.getHsOnlineCount();
	}

	/** The current user's weight results read from the scale's memory, newest first. */
	public static ArrayList<Data_TB_WeightonLineResult> getHSOfflineData(Context context)
	{
		return Result_ReadData.readBeans(queryCurrentUser(context, "TB_WEIGHTOFFLINERESULT"), Data_TB_WeightonLineResult.class);
	}

	private static Cursor queryCurrentUser(Context context, String table)
	{
		// Only the table name is concatenated into the SQL; the user name is bound as a parameter.
		return DataBaseOpenHelper.getInstance(context).rawQuery("select * from " + table
				+ " where iHealthID = ? and ChangeType <> 2 order by MeasureTime desc",
				new String[] { AppsDeviceParameters.CurrentUser_Name });
	}

	/** The PhoneDataID of the current user's weight result measured just before this one, or "". */
	public static String getNextOnLineDataId(Context context, String dataId)
	{
		return getPreviousWeightId(context, "TB_WEIGHTONLINERESULT", dataId);
	}

	/** As getNextOnLineDataId, among the results read from the scale's memory. */
	public static String getNextOffLineDataId(Context context, String dataId)
	{
		return getPreviousWeightId(context, "TB_WEIGHTOFFLINERESULT", dataId);
	}

	private static String getPreviousWeightId(Context context, String table, String dataId)
	{
		String id = "";
		// The subquery looks up the given record's MeasureTime, and the outer query takes the
		// latest of the user's rows measured strictly earlier. If dataId is not in the table, the
		// subquery yields NULL, nothing compares, and "" is returned; rows with the same
		// MeasureTime are not counted as earlier.
		Cursor cursor = DataBaseOpenHelper.getInstance(context).rawQuery("select PhoneDataID from " + table
				+ " where iHealthID = ? and ChangeType <> 2 and MeasureTime < (select MeasureTime from " + table
				+ " where PhoneDataID = ?) order by MeasureTime desc limit 1",
				new String[] { AppsDeviceParameters.CurrentUser_Name, dataId });
		if (cursor.moveToFirst())
		{
			id = cursor.getString(0);
		}
		cursor.close();
		return id;
	}

	/** How many activity days (TB_AmalResult rows) the current user has up to ts; the AM list pages over them. */
	public static int getAmWalkDataCount(long ts)
	{
		// Uses the application context rather than a caller's. The count is read from the first
		// column of the first row, and it is 0 if no row comes back.
		Cursor cursor = DataBaseOpenHelper.getInstance(AppsDeviceParameters.getApplication()).rawQuery(
				"select count(*) from TB_AmalResult where iHealthCloud = ? and TB_amalChangeType <> 2 and amalMeasureTime <= ?",
				new String[] { AppsDeviceParameters.CurrentUser_Name, String.valueOf(ts) });
		int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
		cursor.close();
		return count;
	}

	/** The same offline records as getBPData_offline(), as the older screens' beans. */
	public static ArrayList<Data_TB_BPOffLineResult> getBPData_offline(Context context)
	{
		ArrayList<Data_TB_BPOffLineResult> list = new ArrayList<Data_TB_BPOffLineResult>();
		// Runs one extra query per record, looking each one up again by bpOfflineDataID. A record
		// not found there comes back as an empty bean, so the result keeps the same length and
		// order as getBPData_offline().
		for (TBBPOffLineResult result : getBPData_offline())
		{
			list.add(Result_ReadData.getBPItemDataOffline(context, result.getBpOfflineDataID()));
		}
		return list;
	}
}
