// Stand-in for Google Play services Fitness (not served by any registry). Without Google Play
// services on the phone every insert fails, and the failure listener hears it.
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.request.SessionInsertRequest;
import com.google.android.gms.tasks.Task;

public final class Fitness {
    private Fitness() {
    }

    static <T> Task<T> unavailable() {
        return Task.forFailure(new IllegalStateException("Google Play services are not available"));
    }

    public static HistoryClient getHistoryClient(Context context, GoogleSignInAccount account) {
        return new HistoryClient();
    }

    public static SessionsClient getSessionsClient(Context context, GoogleSignInAccount account) {
        return new SessionsClient();
    }

    public static final class HistoryClient {
        public Task<Void> insertData(DataSet dataSet) {
            return unavailable();
        }
    }

    public static final class SessionsClient {
        public Task<Void> insertSession(SessionInsertRequest request) {
            return unavailable();
        }
    }
}
