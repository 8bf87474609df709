/*
 * Deletes live-result rows that match a data ID and an iHealthId inside one database transaction.
 * The work goes through a single shared instance obtained from getDefault. Any exception becomes a
 * false result instead of being thrown.
 */
package com.ellelor.utils;

import com.ellelor.db.ormlite.BaseOrmUtils;
import com.ellelor.db.ormlite.DataBaseHelper;
import com.ellelor.db.ormlite.ormliteBeanDao.po.PoLiveResultDao;
import com.j256.ormlite.misc.TransactionManager;

import java.util.concurrent.Callable;

public class PoDataBaseUtils extends BaseOrmUtils {
    private static final String TAG = "BPDataBaseUtils";

    /**
     * Holder class: the JVM creates the instance once, on the first getDefault call, with
     * thread-safe class initialisation.
     */
    static class Nested {
        private static PoDataBaseUtils mDefaultInstance = new PoDataBaseUtils();
    }

    public static PoDataBaseUtils getDefault() {
        return PoDataBaseUtils.Nested.mDefaultInstance;
    }

    public boolean deleteByDataIdAndiHealthId(final String dataId, final String iHealthId) {
        boolean isSuccess = true;
        try {
            // callInTransaction commits when call returns and rolls back if it throws. The DAO's
            // boolean is passed back unchanged.
            isSuccess = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return PoLiveResultDao.getDefault().deleteByDataId(dataId, iHealthId);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // A failed transaction or connection error reports false.
            isSuccess = false;
        }
        return isSuccess;
    }
}
