/*
 * Reads oxygen saturation records from the Samsung Health store and hands them to the caller
 * through a shared static cursor and a callback. start() registers a change observer and then
 * enqueues an asynchronous read. When the result arrives, the listener stores the cursor and calls
 * the registered isPoConnection with true, so getCursor() only has data after that call.
 */
package com.ellelor.s_health.read;

import android.database.Cursor;
import android.util.Log;

import com.samsung.android.sdk.healthdata.HealthDataObserver;
import com.samsung.android.sdk.healthdata.HealthDataResolver;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.samsung.android.sdk.healthdata.HealthResultHolder;

/**
 * Reads oxygen saturation records, stores the result cursor in the static field cursor, then reports
 * through isPoConnection.
 */
public class PoRepoter {
	private final HealthDataStore mStore;
	/**
	 * Static, so every PoRepoter instance shares it and each finished read replaces the cursor
	 * from the one before.
	 */
	public static Cursor cursor;

	public static Cursor getCursor() {
		return cursor;
	}

	public static void setCursor(Cursor cursor) {
		PoRepoter.cursor = cursor;
	}

	public isPoConnection conn;

	public void setConn(isPoConnection conn) {
		this.conn = conn;
	}
	public interface isPoConnection {
		public void isPoConnection(boolean str);
	}

	/**
	 * Runs when the read completes and calls conn without a null check, so setConn must be called
	 * before start().
	 */
	private final HealthResultHolder.ResultListener<HealthDataResolver.ReadResult> mListener = new HealthResultHolder.ResultListener<HealthDataResolver.ReadResult>() {
		@Override
		public void onResult(HealthDataResolver.ReadResult result) {
			cursor = result.getResultCursor();
			setCursor(cursor);
			conn.isPoConnection(true);
		}
	};

	public PoRepoter(HealthDataStore store) {
		mStore = store;
	}

	public void start() {
		HealthDataObserver.addObserver(mStore,
				"com.samsung.health.oxygen_saturation", mObserver);
		readTodayPo();
	}

	private final HealthDataObserver mObserver = new HealthDataObserver(null) {
		@Override
		public void onChange(String dataTypeName) {
			Log.d("po", "Observer receives a data changed event");
		}
	};

	/**
	 * No filter is set on this request, so the read is not limited to today or to any time range.
	 */
	private void readTodayPo() {
		HealthDataResolver resolver = new HealthDataResolver(mStore, null);

		String[] projection = { "spo2",
				"heart_rate",
				"create_time",
				"update_time",
				"deviceuuid",
				"pkg_name",
				"datauuid",
				"comment",
				"start_time", };

		HealthDataResolver.ReadRequest request = new HealthDataResolver.ReadRequest.Builder()
				.setDataType("com.samsung.health.oxygen_saturation")
				.setProperties(projection).build();

		// If enqueueing throws, the error is only logged; the callback never fires and cursor
		// keeps its earlier value.
		try {
			resolver.read(request).setResultListener(mListener);
		} catch (Exception e) {
			Log.e("po", e.getClass().getName() + " - " + e.getMessage());
		}
	}
}
