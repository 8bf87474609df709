/*
 * Bare DAO for TBHS3SyncOfflineData that adds only a lazily created shared instance on top of the
 * inherited BaseDao operations.
 */
package com.ellelor.db.ormlite.ormliteBeanDao.hs;

import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.ormbean.hs.TBHS3SyncOfflineData;

public class HS3SyncOfflineDataDao extends BaseDao<TBHS3SyncOfflineData> {
    public static HS3SyncOfflineDataDao getDefault() {
        return HS3SyncOfflineDataDao.Nested.mDefaultInstance;
    }

    static class Nested {
        private static HS3SyncOfflineDataDao mDefaultInstance = new HS3SyncOfflineDataDao();
    }

    public HS3SyncOfflineDataDao() {
        super(TBHS3SyncOfflineData.class);
    }

    /**
     * No default entity is built; callers get null.
     */
    @Override
    public TBHS3SyncOfflineData getNewObject() {
        return null;
    }
}
