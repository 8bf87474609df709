// Stand-in for Google Play services Fitness (not served by any registry). It keeps the data sets
// and sessions the app inserts for each signed-in account, in memory for the life of the process,
// answers each insert with success and gives the points of a data type back (readData).
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.request.SessionInsertRequest;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Fitness {
    private static final Map<GoogleSignInAccount, List<DataSet>> HISTORY = new HashMap<>();
    private static final Map<GoogleSignInAccount, List<Session>> SESSIONS = new HashMap<>();

    private Fitness() {
    }

    public static HistoryClient getHistoryClient(Context context, GoogleSignInAccount account) {
        return new HistoryClient(account);
    }

    public static SessionsClient getSessionsClient(Context context, GoogleSignInAccount account) {
        return new SessionsClient(account);
    }

    public static final class HistoryClient {
        private final GoogleSignInAccount account;

        HistoryClient(GoogleSignInAccount account) {
            this.account = account;
        }

        public Task<Void> insertData(DataSet dataSet) {
            synchronized (HISTORY) {
                HISTORY.computeIfAbsent(account, a -> new ArrayList<>()).add(dataSet);
            }
            return Task.forResult(null);
        }

        /** The account's points of that data type, in the order they were inserted. */
        public Task<List<DataPoint>> readData(DataType dataType) {
            List<DataPoint> points = new ArrayList<>();
            synchronized (HISTORY) {
                for (DataSet set : HISTORY.getOrDefault(account, new ArrayList<>())) {
                    if (set.getDataSource().getDataType() == dataType) {
                        points.addAll(set.getDataPoints());
                    }
                }
            }
            return Task.forResult(points);
        }
    }

    public static final class SessionsClient {
        private final GoogleSignInAccount account;

        SessionsClient(GoogleSignInAccount account) {
            this.account = account;
        }

        public Task<Void> insertSession(SessionInsertRequest request) {
            synchronized (SESSIONS) {
                SESSIONS.computeIfAbsent(account, a -> new ArrayList<>()).add(request.getSession());
            }
            return Task.forResult(null);
        }
    }
}
