/*
 * Reads weight records from the Samsung Health store and passes the result on through a static
 * cursor and a callback. start() registers an observer for weight changes and then enqueues one
 * asynchronous read. When that read finishes, the listener stores its cursor and calls
 * isWhConnection with true. The observer only logs change events, so the cursor is not refreshed
 * when data changes later.
 */
package com.ellelor.s_health.read;

import android.database.Cursor;
import android.util.Log;

import com.samsung.android.sdk.healthdata.HealthDataObserver;
import com.samsung.android.sdk.healthdata.HealthDataResolver;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.samsung.android.sdk.healthdata.HealthResultHolder;

import java.util.Calendar;

/**
 * Reads weight records, stores the result cursor in the static field cursor, then reports through
 * isWhConnection.
 */
public class WeightRepoter {
	private final HealthDataStore mStore;
	/**
	 * Static, so it is shared by all WeightRepoter instances, and whichever read finishes last
	 * decides its value.
	 */
	public static Cursor cursor;

	public static Cursor getCursor() {
		return cursor;
	}

	public void setCursor(Cursor cursor) {
		WeightRepoter.cursor = cursor;
	}

	public interface isWhConnection {
		public void isWhConnection(boolean str);
	}

	public isWhConnection conn;

	public void setConn(isWhConnection conn) {
		this.conn = conn;
	}


	public WeightRepoter(HealthDataStore store) {
		mStore = store;
	}

	/**
	 * The cursor is stored before conn is called, so the callback can read it through getCursor().
	 * conn has no null check, so setConn must come before start().
	 */
	private final HealthResultHolder.ResultListener<HealthDataResolver.ReadResult> mListener = new HealthResultHolder.ResultListener<HealthDataResolver.ReadResult>() {

		@Override
		public void onResult(HealthDataResolver.ReadResult result) {
			Cursor resultCursor = result.getResultCursor();
			setCursor(resultCursor);
			conn.isWhConnection(true);
		}
	};

	public void start() {
		// Register a listener for weight data changes
		HealthDataObserver.addObserver(mStore,
				"com.samsung.health.weight", mObserver);
		// Read the weight data
		readTodayWt();
	}

	private final HealthDataObserver mObserver = new HealthDataObserver(null) {
		@Override
		public void onChange(String dataTypeName) {
			Log.d("wh", "Observer receives a data changed event");
		}
	};

	private void readTodayWt() {
		HealthDataResolver resolver = new HealthDataResolver(mStore, null);

		// Filter for records since the start of today; it is not applied to the request
		long startTime = getStartTimeOfToday();
		HealthDataResolver.Filter filter = HealthDataResolver.Filter
				.and(HealthDataResolver.Filter.greaterThanEquals(
						"start_time", startTime));
		// This array goes to the first setProperties call, and a second call follows with a longer
		// list that also names weight and height.
		String[] projection = new String[] { "weight",
				"height", };

		// Read the list of weight records
		HealthDataResolver.ReadRequest request = new HealthDataResolver.ReadRequest.Builder()
				.setDataType("com.samsung.health.weight")
				.setProperties(projection)
				.setProperties(
						new String[] { "weight",
								"height",
								"comment",
								"create_time",
								"update_time",
								"deviceuuid",
								"pkg_name",
								"datauuid",
								"comment",
								"start_time" })
				.build();

		// A failure while enqueueing is only logged; the callback is not called and the static
		// cursor is left unchanged.
		try {
			resolver.read(request).setResultListener(mListener);
		} catch (Exception e) {
			Log.e("wh", e.getClass().getName() + " - " + e.getMessage());
			Log.e("wh", "Getting WT fails.");
		}
	}

	/**
	 * Zeroes the time fields in the default time zone: at 14:35:20.500 local time, it returns the
	 * epoch milliseconds of 00:00:00.000 that same local day.
	 */
	private long getStartTimeOfToday() {
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		return today.getTimeInMillis();
	}

}
