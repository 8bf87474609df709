/*
 * Converts a stored temperature for display according to the current user's temperature unit and
 * supplies the matching unit label. getThermByUnit saves that unit in a static field, and
 * getThermUnitString reads it, so the label follows the most recent conversion and shows
 * Fahrenheit before any call.
 */
package com.ellelor.utils;

import android.content.Context;

import com.ellelor.main.AppsDeviceParameters;

import prireVel.V2.R;

import java.math.BigDecimal;

public class ThermUtils {
	private static int unit = 1;

	// 1 华氏 0 摄氏

	/**
	 * 单位判断
	 * @param therm
	 * @return
	 */
	public static float getThermByUnit(float therm) {
		unit = AppsDeviceParameters.currentUserBean.getCurrentUserUnit()
				.getTempUnit();
		if (unit == 0) {
			// The input is taken as Fahrenheit; unit 0 converts to Celsius, e.g. 98.6 becomes 66.6
			// × 0.5555556 = 37.0.
			therm = (therm - 32.0F) * 0.5555556F;
		}
		// BigDecimal(float) keeps the float's exact binary value, so 36.85f (really 36.8499984…)
		// rounds half-up to 36.8.
		BigDecimal b = new BigDecimal(therm);
		therm = (float) b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
		return therm;
	}

	/**
	 * 单位
	 * @param mCxt
	 * @return
	 */
	public static String getThermUnitString(Context mCxt) {
		String string;
		if (unit == 1) {
			string = mCxt.getString(R.string.thermometer_unit_F);
		} else {
			string = mCxt.getString(R.string.thermometer_unit_C);
		}
		return string;
	}
}
