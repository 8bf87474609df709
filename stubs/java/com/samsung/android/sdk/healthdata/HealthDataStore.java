/*
 * Stand-in for the Samsung Health SDK (com.samsung.android.sdk.healthdata), which no package
 * registry serves. It keeps the records in memory for the life of the process, so the app's
 * Samsung Health sync (insert, read, update, delete, permissions) runs against it; there is no
 * Samsung Health app behind it.
 */
package com.samsung.android.sdk.healthdata;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The link to the health data: connects at once and holds the records of each data type. */
public class HealthDataStore {

    public interface ConnectionListener {
        void onConnected();

        void onConnectionFailed(HealthConnectionErrorResult error);

        void onDisconnected();
    }

    static final Map<String, List<HealthData>> TABLES = new HashMap<>();
    static final Set<HealthPermissionManager.PermissionKey> GRANTED = new HashSet<>();
    static final Map<String, List<HealthDataObserver>> OBSERVERS = new HashMap<>();
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final ConnectionListener listener;

    public HealthDataStore(Context context, ConnectionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void connectService() {
        if (listener != null) {
            MAIN.post(listener::onConnected);
        }
    }

    public void disconnectService() {
        if (listener != null) {
            MAIN.post(listener::onDisconnected);
        }
    }

    String packageName() {
        return context != null ? context.getPackageName() : "";
    }

    static synchronized List<HealthData> table(String dataType) {
        List<HealthData> table = TABLES.get(dataType);
        if (table == null) {
            table = new ArrayList<>();
            TABLES.put(dataType, table);
        }
        return table;
    }

    static void changed(String dataType) {
        List<HealthDataObserver> observers = OBSERVERS.get(dataType);
        if (observers != null) {
            for (final HealthDataObserver observer : new ArrayList<>(observers)) {
                MAIN.post(() -> observer.onChange(dataType));
            }
        }
    }
}
