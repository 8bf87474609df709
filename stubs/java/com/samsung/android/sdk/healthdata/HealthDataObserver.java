/* Stand-in for the Samsung Health SDK's HealthDataObserver (see HealthDataStore). */
package com.samsung.android.sdk.healthdata;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/** Told (on the main thread) when records of its data type are written. */
public abstract class HealthDataObserver {

    public HealthDataObserver(Handler handler) {
    }

    public abstract void onChange(String dataTypeName);

    public static void addObserver(HealthDataStore store, String dataType, HealthDataObserver observer) {
        synchronized (HealthDataStore.OBSERVERS) {
            List<HealthDataObserver> observers = HealthDataStore.OBSERVERS.get(dataType);
            if (observers == null) {
                observers = new ArrayList<>();
                HealthDataStore.OBSERVERS.put(dataType, observers);
            }
            observers.add(observer);
        }
    }
}
