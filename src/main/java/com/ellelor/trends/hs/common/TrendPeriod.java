/*
 * Trend spans; each picks how getPeriodTimePair splits time into pairs.
 */
package com.ellelor.trends.hs.common;

public enum TrendPeriod {
	TREND_RECENT,
	TREND_WEEK,
	TREND_MONTH,
	TREND_YEAR
}
