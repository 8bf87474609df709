package com.ellelor.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's shared thread pools: a short pool for quick local work (database, preferences), a
 * long pool for cloud calls, and a cached pool for everything else.
 */
public class ThreadManager {

    private static ExecutorService shortPool;
    private static ExecutorService longPool;
    private static ExecutorService cachedPool;

    public static synchronized ExecutorService getShortPool() {
        if (shortPool == null) {
            shortPool = Executors.newFixedThreadPool(2);
        }
        return shortPool;
    }

    public static synchronized ExecutorService getLongPool() {
        if (longPool == null) {
            longPool = Executors.newFixedThreadPool(5);
        }
        return longPool;
    }

    public static synchronized ExecutorService getCachedThreadPool() {
        if (cachedPool == null) {
            cachedPool = Executors.newCachedThreadPool();
        }
        return cachedPool;
    }
}
