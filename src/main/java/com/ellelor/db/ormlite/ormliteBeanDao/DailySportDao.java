/*
 * Data access for TBDailySport rows through BaseDao. It provides a shared instance via a holder
 * class and a bulk update that changes the ihealthCloud account value on all matching rows.
 */
package com.ellelor.db.ormlite.ormliteBeanDao;

import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.ormbean.TBDailySport;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

public class DailySportDao extends BaseDao<TBDailySport> {

    public DailySportDao() {
        super(TBDailySport.class);
    }

    public static DailySportDao getDefault() {
        return Nested.mDefaultInstance;
    }

    /**
     * Nested is initialized only when getDefault first reads it, which creates the single shared
     * instance at that point.
     */
    static class Nested {
        private static DailySportDao mDefaultInstance = new DailySportDao();
    }

    /**
     * Quotes are doubled in both arguments, so a'b is written as a''b. The boolean reports only
     * whether a SQLException occurred, not how many rows changed.
     */
    public boolean updateUserInfo(String oldiHealthCloud, String iHealthCloud) {
        try {
            UpdateBuilder<TBDailySport, Integer> updateBuilder = getUpdateBuilder();
            updateBuilder.updateColumnValue("ihealthCloud", iHealthCloud.replace("\'", "\'\'")).where()
                    .eq("ihealthCloud", oldiHealthCloud.replace("\'", "\'\'"));
            updateBuilder.update();
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public TBDailySport getNewObject() {
        return null;
    }
}
