package com.ellelor.trends.hs.common;

import android.content.Context;
import android.util.Pair;

import com.ellelor.baseclass.controller.BaseController;
import com.ellelor.trends.hs.model.LineTrendDataPack;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * TrendDataController is the trend's abstract data controller.
 * it will base on different trend type and different end time to build a list of trend data package to fit the
 * need of trend's data.
 *
 */
public abstract class TrendDataController extends BaseController {
	/**
	 * Filled lazily by getTip and holds one string per TrendPeriod, so four entries at most.
	 */
	private HashMap<TrendPeriod, String> tipStringCache;
	
	public TrendDataController(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		tipStringCache = new HashMap<TrendPeriod, String>(4);
	}

	/**
	 * Provide the time period pair list for each trend.
	 * 
	 * @param period	the period type this trend is.
	 * @param endTime	the end time for this trend
	 * @return			the pair list that have own start time and end time for this trend
	 */
	public List<Pair<Long, Long>> getPeriodTimePair(TrendPeriod period, String endTime) {		
		// Only TREND_RECENT uses endTime; the other periods always end at the current day.
		switch (period) {
		case TREND_RECENT:
			return getRecentPeriodTimePair(period, endTime);
		case TREND_WEEK:
			return buildTimePair(7, new TimeOperation() {
				@Override
				public void changeTime(Calendar calendar) {
					calendar.add(Calendar.DAY_OF_MONTH, -1);
				}
			});
		case TREND_MONTH:
			return buildTimePair(30, new TimeOperation() {
				@Override
				public void changeTime(Calendar calendar) {
					calendar.add(Calendar.DAY_OF_MONTH, -1);
				}
			});
		case TREND_YEAR:
			// All item must contains all days at same time, so always use the last day of month.
			return buildTimePair(12, new TimeOperation() {
				@Override
				public void changeTime(Calendar calendar) {
					calendar.add(Calendar.MONTH, -1);
					calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
				}
			});

		default:
			return null;
		}
	}
	
	/**
	 * Convert millisecond level java time to second level database time format.
	 * 
	 * @param pairs		java time pair
	 * @return			database format pair
	 */
	protected List<Pair<Long, Long>> convertTimePairToDasebaseTime(List<Pair<Long, Long>> pairs) {
		// Integer division drops the milliseconds, e.g. 1700000000999 becomes 1700000000.
		List<Pair<Long, Long>> list = new ArrayList<Pair<Long,Long>>(pairs.size());
		for (Pair<Long, Long> pair : pairs) {
			list.add(new Pair<Long, Long>(pair.first / 1000, pair.second / 1000));
		}
		return list;
	}
	
	/**
	 * Base on given count and time change operation to build the time pair list.
	 * 
	 * @param count			the pair list item count
	 * @param operation		change time method
	 * @return				the time pair list
	 */
	protected List<Pair<Long, Long>> buildTimePair(int count, TimeOperation operation) {
		// Pairs are built newest first; each start becomes the next pair's end plus one second.
		List<Pair<Long, Long>> list = new ArrayList<Pair<Long,Long>>(count);
		Calendar calendar = Calendar.getInstance();
		// Hour 24 rolls over to the next midnight, so minus one second gives today 23:59:59 as the
		// first end.
		calendar.set(Calendar.HOUR_OF_DAY, 24);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		for (int i = 0; i < count; i++) {
			calendar.add(Calendar.SECOND, -1);
			long endTime = calendar.getTimeInMillis();
			// The calendar sits at the end instant here; stepping back then adding a second gives
			// the period's first second.
			operation.changeTime(calendar);
			// For the year on Mar 15 this turns Feb 28 23:59:59 into Mar 1 00:00:00, so the first
			// pair is month to date.
			calendar.add(Calendar.SECOND, 1);
			long startTime = calendar.getTimeInMillis();
			list.add(new Pair<Long, Long>(startTime, endTime));
		}
		return list;
	}
	
	protected String getTip(TrendPeriod period) {
		// A null entry is looked up again, and periods without a case always return null.
		if (tipStringCache.get(period) == null) {
			switch (period) {
			case TREND_RECENT:
				tipStringCache.put(period, getContext().getString(R.string.today_nodate));
				break;
			case TREND_WEEK:
				tipStringCache.put(period, getContext().getString(R.string.week_nodate));
				break;
			case TREND_MONTH:
				tipStringCache.put(period, getContext().getString(R.string.month_nodate));
				break;
			case TREND_YEAR:
				tipStringCache.put(period, getContext().getString(R.string.year_nodate));
				break;

			default:
				break;
			}
		}
		return tipStringCache.get(period);
	}

	protected abstract List<Pair<Long, Long>> getRecentPeriodTimePair(TrendPeriod period, String endTime);
	
	public abstract List<LineTrendDataPack> getTrendDataPack(String[] queryKeyStrings, TrendPeriod period);
}
