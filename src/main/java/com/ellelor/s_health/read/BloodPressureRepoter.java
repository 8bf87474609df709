package com.ellelor.s_health.read;

import android.database.Cursor;
import android.util.Log;

import com.samsung.android.sdk.healthdata.HealthDataObserver;
import com.samsung.android.sdk.healthdata.HealthDataResolver;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.samsung.android.sdk.healthdata.HealthResultHolder;

import java.util.Calendar;

/**
 * Reads blood pressure records from the Samsung Health store, stores the result cursor in the
 * static field cursor, then reports through isBpConnection.
 */
public class BloodPressureRepoter {
    private static final String TAG = "BP_READ";
    private final HealthDataStore mStore;
    /**
     * Static, so every instance shares it and each read result replaces the last; it stays null
     * until the first result arrives.
     */
    public static Cursor cursor;

    public static Cursor getCursor() {
        return cursor;
    }

    public void setCursor(Cursor cursor) {
        BloodPressureRepoter.cursor = cursor;
    }

    public interface isBpConnection {
        public void isBpConnection(boolean boo);
    }

    public isBpConnection conn;

    public void setConn(isBpConnection conn) {
        this.conn = conn;
    }

    // Listener for read results.
    private final HealthResultHolder.ResultListener<HealthDataResolver.ReadResult> mListener = new HealthResultHolder.ResultListener<HealthDataResolver.ReadResult>() {
        @Override
        public void onResult(HealthDataResolver.ReadResult result) {
            Log.e("SHealthInitialization", "BloodPressureRepoter listen ");
            // setConn must be called before start(), because conn is invoked here with no null
            // check.
            cursor = result.getResultCursor();
            setCursor(cursor);
            conn.isBpConnection(true);

        }
    };

    public BloodPressureRepoter(HealthDataStore store) {
        mStore = store;
    }

    public void start() {
        Log.e("SHealthInitialization", "BloodPressureRepoter start ");
        // The observer only logs change events and starts no new read, so cursor holds whatever the
        // read started in start() returned.
        HealthDataObserver.addObserver(mStore, "com.samsung.health.blood_pressure", mObserver);
        Log.e("SHealthInitialization", " BloodPressureRepoterstart  wait");
        // The read is asynchronous, so cursor is not yet set when start() returns.
        readTodayBP(); //first reading
    }

    private final HealthDataObserver mObserver = new HealthDataObserver(null) {
        @Override
        public void onChange(String dataTypeName) {
            Log.d(TAG, "Observer receives a data changed event：" + dataTypeName);
        }
    };
    int counter = 0;

    private void readTodayBP() {
        HealthDataResolver resolver = new HealthDataResolver(mStore, null);
        Log.e("SHealthInitialization", "BloodPressureRepoter read zhong  ");


        // Filter for records since the start of today; it is not applied to the request
        long startTime = getStartTimeOfToday();
        HealthDataResolver.Filter filter = HealthDataResolver.Filter.and(HealthDataResolver.Filter.greaterThanEquals("start_time", startTime));
        // The request has no filter or time range, so it asks for every stored blood pressure
        // record, not only today's.
        String[] projection = {"systolic", "diastolic", "comment", "pulse", "mean", "create_time", "update_time", "time_offset"
                , "start_time", "deviceuuid", "pkg_name", "datauuid", "comment"};
        // Resolver type to get the readResult by using read request
        HealthDataResolver.ReadRequest request = new HealthDataResolver.ReadRequest.Builder().setDataType("com.samsung.health.blood_pressure")
                // Set properties to get the blood pressure data
                .setProperties(projection).build();

        // Enqueue asynchronous request
        try {
            Log.e("SHealthInitialization", " start111 ");
            Log.e("SHealthInitialization", "BloodPressureRepoter *****" + System.currentTimeMillis());
            // If submitting the request throws, the exception is only logged and conn is never
            // called.
            resolver.read(request).setResultListener(mListener);
            Log.e("SHealthInitialization", "BloodPressureRepoter +++++" + System.currentTimeMillis());
            Log.e("SHealthInitialization", "BloodPressureRepoter mListener ");
        } catch (Exception e) {
            Log.e("SHealthInitialization", " start2222 ");
            Log.e(TAG, e.getClass().getName() + " - " + e.getMessage());
            Log.e(TAG, "Getting BP VALUE fails.");
        }
    }

    /**
     * Local midnight of the current day in epoch milliseconds, using the default time zone. For
     * example, at 15:42 it returns the value for 00:00:00.000 of the same date.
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
