/*
 * Holds process-wide static references that startup code sets through the setters. Only the
 * Application is read back, via getContext, which PrefsUtils relies on; getContext returns null
 * until setApplication has run.
 */
package com.evbetec.kit.core;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppContextHolder {
    /**
     * Static, so one value is shared by the whole process; a later setApplication call replaces it
     * for every reader.
     */
    private static Application application;
    private static Handler handler;
    private static Looper looper;
    private static Thread thread;
    private static int appState;

    public static void setApplication(Application app) {
        application = app;
    }

    public static void setHandler(Handler handler2) {
        handler = handler2;
    }

    public static void setLooper(Looper lp) {
        looper = lp;
    }

    public static void setThread(Thread th) {
        thread = th;
    }

    public static void setAppState(int s) {
        appState = s;
    }

    public static Context getContext() {
        return application;
    }
}
