/*
 * An ORMLite SQLite helper that opens one app database, builds all tables on first install and
 * migrates older schemas step by step up to version 17. Callers reach it through the getInstance
 * overloads, which share one static instance. onCreate and onUpgrade store the database handle
 * they receive, and the overridden getters return it, so migration helpers that call
 * getWritableDatabase or getReadableDatabase work on the database being opened. Most migrations
 * read rows out, drop and recreate tables from the ORM bean classes, then write the rows back, all
 * inside a transaction on that handle.
 */
package com.ellelor.db.ormlite;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.ellelor.db.ormlite.dataLogicUtils.DataBaseOnUpgradeUtils;
import com.ellelor.db.ormlite.ormbean.TBUserInfo;
import com.ellelor.db.ormlite.ormbean.am.TBAM5HeartRate;
import com.ellelor.db.ormlite.ormbean.am.TBAM5HeartRateUp;
import com.ellelor.db.ormlite.ormbean.bp.TBBPResult;
import com.ellelor.db.ormlite.ormbean.bp.TBBPResultUp;
import com.ellelor.db.ormlite.ormbean.therm.TBTS28BResult;
import com.ellelor.db.ormlite.ormbean.therm.TBTS28BResultUp;
import com.ellelor.db.ormlite.ormliteBeanDao.bp.BPOffLineResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.bp.BPOffLineResultUpDao;
import com.ellelor.db.ormlite.ormliteBeanDao.bp.BPResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.bp.BPResultUpDao;
import com.ellelor.log.LogUtils;
import com.ellelor.utils.UIUtils;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.util.List;

/**
 * Keeps the handle given to onCreate/onUpgrade in two fields until close() clears them.
 */
public class DataBaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String TAG = DataBaseHelper.class.getSimpleName();
    private static DataBaseHelper instance;

    private static final String DATABASE_NAME = "androidNin.DB";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file to decide whether
     * onCreate or onUpgrade runs. Raising it means adding a matching step to onUpgrade.
     */
    private static final int VERSION = 17;// 数据库版本

    /**
     * Holds oldVersion only for the last migration block. It is 0 until onUpgrade runs.
     */
    private int currentVer = 0;

    /**
     * Only passed to backupDBFile in the 6 and 7 upgrade paths.
     */
    private final int BUFFER_SIZE = 40000;

    public DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    /**
     * The first getInstance call of either overload creates the instance, and later context
     * arguments are ignored. This overload uses the application context from UIUtils.
     */
    public static synchronized DataBaseHelper getInstance() {
        if (instance == null) {
            synchronized (DataBaseHelper.class) {
                if (instance == null) {
                    instance = new DataBaseHelper(UIUtils.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * The context is only used if no instance exists yet.
     */
    public static synchronized DataBaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DataBaseHelper.class) {
                if (instance == null) {
                    instance = new DataBaseHelper(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void close() {
        super.close();
        // Clearing the cached handles makes later getter calls open the database through the
        // parent class again instead of returning a closed handle.
        mDefaultWritableDatabase = null;
        mDefaultReadableDatabase = null;
    }

    /**
     * Goes through getInstance(), so it returns the shared instance's connection source even when
     * called on another DataBaseHelper.
     */
    public ConnectionSource getCS() {
        return getInstance().getConnectionSource();
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        LogUtils.i(TAG, "Db onCreate");
        // Calling the parent getters here would re-enter the open that is in progress. Storing the
        // handle lets createAllTable and other helpers reach it through the overridden getters.
        mDefaultWritableDatabase = database;
        mDefaultReadableDatabase = database;
        DataBaseOnUpgradeUtils.createAllTable(connectionSource);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        mDefaultWritableDatabase = database;
        mDefaultReadableDatabase = database;

        LogUtils.e(TAG, "Db onUpgrade -> " + oldVersion + " - " + newVersion);
        // A downgrade or an equal version changes nothing.
        if (oldVersion >= newVersion) {
            return;
        }
        // Saved so the BP rebuild at the end can test the original version.
        currentVer = oldVersion;
        // Up to the "< 11" step, exactly one branch runs, chosen by the lowest step that applies.
        // The "< 13", "< 14" and "< 15" steps then each run in turn whenever oldVersion is below them.
        if (oldVersion < 6) {
            // Versions below 6 are not migrated: existing tables are dropped and recreated empty,
            // so their data is lost.
            boolean result = DataBaseOnUpgradeUtils.dropTable(getWritableDatabase());
            LogUtils.e(TAG, "oldVersion < 6 旧数据删除 --> " + result);
            DataBaseOnUpgradeUtils.tableCreat(getWritableDatabase(), TAG);
        } else if (oldVersion < 7) {
            //6-8数据库升级
            //先执行备份
            boolean reslutBckFile = DataBaseOnUpgradeUtils.backupDBFile(DATABASE_NAME, TAG, BUFFER_SIZE);
            LogUtils.e(TAG, "6-8数据库升级：数据库文件备份是否成功？:" + reslutBckFile);
            //执行转移
            if (reslutBckFile) {
                // Migration runs only after a successful file backup.
                reslutBckFile = DataBaseOnUpgradeUtils.transferTable6_8(getWritableDatabase(), TAG);
            }
            LogUtils.e(TAG, "6-8数据库升级：数据迁移是否成功？:" + reslutBckFile);
            //执行备份文件删除
            if (reslutBckFile) {
                // The backup is deleted only if the transfer succeeded, so a failed transfer
                // leaves the backup file in place. The outcome is only logged and does not stop
                // later steps.
                reslutBckFile = DataBaseOnUpgradeUtils.deleteBackFile(DATABASE_NAME, TAG);
            }

            LogUtils.e(TAG, "6-8数据库升级：删除备份是否成功？:" + reslutBckFile);
        } else if (oldVersion < 8) {
            //7-8数据库升级
            //先执行备份
            boolean reslutBckFile = DataBaseOnUpgradeUtils.backupDBFile(DATABASE_NAME, TAG, BUFFER_SIZE);
            LogUtils.e(TAG, "7-8数据库升级：数据库文件备份是否成功？:" + reslutBckFile);
            //执行转移
            if (reslutBckFile) {
                reslutBckFile = DataBaseOnUpgradeUtils.transferTable7_8(getWritableDatabase(), TAG);
            }
            LogUtils.e(TAG, "7-8数据库升级：数据迁移是否成功？:" + reslutBckFile);
            //执行备份文件删除
            if (reslutBckFile) {
                reslutBckFile = DataBaseOnUpgradeUtils.deleteBackFile(DATABASE_NAME, TAG);
            }

            LogUtils.e(TAG, "7-8数据库升级：删除备份是否成功？:" + reslutBckFile);
        } else if (oldVersion < 10) {
            // Steps 1 to 5 share temporary collections kept in DataBaseOnUpgradeUtils, so the
            // order matters. Rows must be read before the tables are dropped and inserted after
            // they are recreated. Upgrading from 9, for example, runs this block, then the 13, 14
            // and 15 steps and the BP rebuild.
            database.beginTransaction();
            //1.取出所有表数据，存入集合
            DataBaseOnUpgradeUtils.queryAllTableDataBySQL(getReadableDatabase());
            //2.删除数据库表
            DataBaseOnUpgradeUtils.deleteAllTable(getWritableDatabase());
            //3.建立新的表
            DataBaseOnUpgradeUtils.createAllTable(connectionSource);
            //4.将数据集合存入新建的表里
            DataBaseOnUpgradeUtils.insertAllTableData();
            //5.清除全部临时数据集
            DataBaseOnUpgradeUtils.clearAllDataCollections();
            //6.为血压相关表增加字段
            BPOffLineResultUpDao.getDefault().addColumnForDataBaseVersion10();
            // The new columns are added to tables that were just recreated in step 3.
            BPOffLineResultDao.getDefault().addColumnForDataBaseVersion10();
            BPResultDao.getDefault().addColumnForDataBaseVersion10();
            BPResultUpDao.getDefault().addColumnForDataBaseVersion10();
            LogUtils.e(TAG, "已执行数据库命令");
            database.setTransactionSuccessful();
            database.endTransaction();
        } else if (oldVersion < 11) {
            database.beginTransaction();
            // User rows are read and rewritten on the same writable handle inside this
            // transaction.
            List<TBUserInfo> list11 = DataBaseOnUpgradeUtils.queryAllUserInfoData11(getWritableDatabase());
            DataBaseOnUpgradeUtils.updateVersion11(getWritableDatabase(), list11);
            LogUtils.e(TAG, "已执行数据库命令");
            database.setTransactionSuccessful();
            database.endTransaction();
        }
        if (oldVersion < 13) {
            database.beginTransaction();
            try {
                // Both Android's and JDBC's SQLException are caught and printed, so a failed
                // create still reaches setTransactionSuccessful. For oldVersion below 13, the next
                // step drops and recreates this table anyway.
                TableUtils.createTable(connectionSource, TBTS28BResult.class);
            } catch (SQLException e) {
                e.printStackTrace();
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
            database.setTransactionSuccessful();
            database.endTransaction();
        }
        if (oldVersion < 14) {
            database.beginTransaction();
            LogUtils.i(TAG, "1.取出体温计数据，存入集合");
            // Thermometer rows are held in the helper's collections across the drop and recreate
            // that follow.
            DataBaseOnUpgradeUtils.queryAllTS28BBySQL(getReadableDatabase());
            LogUtils.i(TAG, "2.删除体温计数据库老表：");
            // Only the TS28B table is dropped here. The upload table is created fresh below.
            DataBaseOnUpgradeUtils.deleteTS28BTable(getWritableDatabase());
            LogUtils.i(TAG, "3.建立体温计数据数据库新表");
            DataBaseOnUpgradeUtils.createTableByName(connectionSource, TBTS28BResult.class);
            DataBaseOnUpgradeUtils.createTableByName(connectionSource, TBTS28BResultUp.class);
            LogUtils.i(TAG, "4.将数据集合存入新建的表");
            DataBaseOnUpgradeUtils.insertTS28BTableData();
            LogUtils.i(TAG, "5.清除全部临时数据集");
            DataBaseOnUpgradeUtils.clearAllDataCollections();
            database.setTransactionSuccessful();
            database.endTransaction();
        }
        if (oldVersion < 15) {
            database.beginTransaction();
            // Adds empty heart-rate tables. No data is moved.
            DataBaseOnUpgradeUtils.createTableByName(connectionSource, TBAM5HeartRate.class);
            DataBaseOnUpgradeUtils.createTableByName(connectionSource, TBAM5HeartRateUp.class);
            database.setTransactionSuccessful();
            database.endTransaction();
        }

        // This runs after the steps above. oldVersion is below newVersion at this
        // point, so with VERSION 17 the BP tables are always rebuilt. For example, upgrading from
        // 12 runs the TS28B and heart-rate steps and then rebuilds BP; upgrading from 15 or 16 runs only this
        // block.
        if (currentVer < 17) {
            database.beginTransaction();
            // Both lists are read into memory before the drops below, because the rows exist only
            // in these lists until they are re-inserted.
            List<TBBPResult> tbBPResultList = DataBaseOnUpgradeUtils.queryAllBPResultData(getWritableDatabase());
            List<TBBPResultUp> tbBPResultUpList = DataBaseOnUpgradeUtils.queryAllBPResultUpData(getWritableDatabase());
            // The table names must match the ones the TBBPResult and TBBPResultUp beans map to, or
            // the old tables are not dropped before they are recreated.
            DataBaseOnUpgradeUtils.deleteTableByName(getWritableDatabase(), "TB_BPResult");
            DataBaseOnUpgradeUtils.deleteTableByName(getWritableDatabase(), "TB_BPResult_up");
            DataBaseOnUpgradeUtils.createTableByName(connectionSource, TBBPResult.class);
            DataBaseOnUpgradeUtils.createTableByName(connectionSource, TBBPResultUp.class);
            // Inserts go through the helper, not through this handle directly, so they rely on the
            // getters returning the stored upgrade handle.
            DataBaseOnUpgradeUtils.insertBpResult(tbBPResultList);
            DataBaseOnUpgradeUtils.insertBpResultUp(tbBPResultUpList);
            database.setTransactionSuccessful();
            database.endTransaction();
        }
    }

    /**
     * Exposes the file name that the backup and delete-backup helpers also receive.
     */
    public static String getDBName() {
        return DATABASE_NAME;
    }

    /**
     * Both fields are set by onCreate/onUpgrade and cleared by close(). While set, they override
     * the parent's lookup.
     */
    private SQLiteDatabase mDefaultReadableDatabase = null;
    private SQLiteDatabase mDefaultWritableDatabase = null;

    @Override
    public SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase db = null;
        // Falls back to the parent's normal open when no handle is cached.
        if (mDefaultReadableDatabase == null) {
            db = super.getReadableDatabase();
        } else {
            db = mDefaultReadableDatabase;
        }
        return db;
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db = null;
        // The same rule as the readable getter. During an upgrade both return one and the same
        // handle.
        if (mDefaultWritableDatabase == null) {
            db = super.getWritableDatabase();
        } else {
            db = mDefaultWritableDatabase;
        }
        return db;
    }

}
