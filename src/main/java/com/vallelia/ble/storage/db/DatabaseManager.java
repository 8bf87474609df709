/*
 * Keeps one lazily built DaoSession over the SQLite file vallelia_health.db; getInstance and
 * getDaoSession are both synchronized, so concurrent first calls build only one manager and one
 * session.
 */
package com.vallelia.ble.storage.db;

import com.evbetec.kit.core.AppContextHolder;
import com.vallelia.ble.data.manage.database.DaoSession;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Opens the wristband health database on first use, creating its tables, and hands out its DAO
 * session.
 */
public class DatabaseManager {
    private static final String DB_NAME = "vallelia_health.db";
    private static final int DB_VERSION = 1;
    private static DatabaseManager instance;
    private DaoSession daoSession;

    private DatabaseManager() {
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        return instance;
    }

    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            DatabaseOpenHelper helper = new DatabaseOpenHelper(AppContextHolder.getContext(), DB_NAME, DB_VERSION) {
                @Override
                public void onCreate(Database db) {
                    // Runs only when the file is first created; an existing file keeps the tables
                    // it already has.
                    DaoSession.createAllTables(db);
                }
            };
            // getWritableDb opens the file on the calling thread; the Session identity scope makes
            // repeated loads of one key return the same cached object.
            daoSession = new DaoSession(helper.getWritableDb(), IdentityScopeType.Session);
        }
        return daoSession;
    }
}
