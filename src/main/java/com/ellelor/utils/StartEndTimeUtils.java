/*
 * Turns the earliest and latest stored measurement times of blood-pressure results and activity
 * results into day strings. Each method formats one timestamp with PublicMethod.TS2String and
 * keeps the text before the first space.
 */
package com.ellelor.utils;

import android.content.Context;

import com.ellelor.db.ormlite.ormbean.bp.TBBPResult;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMALResultDao;

public class StartEndTimeUtils
{

	private static String TAG = StartEndTimeUtils.class.getSimpleName();

	public static String startTimeBpData(Context context)
	{
		long startTime;

		TBBPResult bp = BPDataBaseUtils.getDefault().getBPDataStartTime();
		// When there is no blood-pressure record, timestamp 0 is formatted instead of failing.
		startTime = bp != null ? bp.getBpMeasureDate() : 0;

		String start = PublicMethod.TS2String(startTime);

		// split(" ")[0] keeps the date part; if the formatted text had no space, the whole text
		// would be returned.
		return start.split(" ")[0];
	}

	public static String endTimeBpData(Context context)
	{
		long endTime;

		TBBPResult bp = BPDataBaseUtils.getDefault().getBPDataEndTime();
		endTime = bp != null ? bp.getBpMeasureDate() : 0;

		String end = PublicMethod.TS2String(endTime);
		return end.split(" ")[0];
	}

	/** Day of the user's first activity report ("yyyy-MM-dd"; 1970-01-01 without any). */
	public static String startTimeAmData(Context context)
	{
		long[] latestEarliest = AMALResultDao.getDefault().getMaxMinMeasureTime();
		// Element 1 of the array from getMaxMinMeasureTime is used here, while endTimeAmData uses
		// element 0.
		return PublicMethod.TS2String(latestEarliest[1]).split(" ")[0];
	}

	/** Day of the user's last activity report ("yyyy-MM-dd"; 1970-01-01 without any). */
	public static String endTimeAmData(Context context)
	{
		long[] latestEarliest = AMALResultDao.getDefault().getMaxMinMeasureTime();
		return PublicMethod.TS2String(latestEarliest[0]).split(" ")[0];
	}

}
