/*
 * Callback that shifts a Calendar in place, one period per call.
 */
package com.ellelor.trends.hs.common;

import java.util.Calendar;

public interface TimeOperation {
	public void changeTime(Calendar calendar);
}
