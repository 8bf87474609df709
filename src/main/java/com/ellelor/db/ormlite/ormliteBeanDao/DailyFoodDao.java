/*
 * Data access for TBDailyFood rows through BaseDao. It offers a lazily built shared instance and a
 * bulk rewrite of the ihealthCloud column from one account value to another.
 */
package com.ellelor.db.ormlite.ormliteBeanDao;

import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.ormbean.TBDailyFood;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

public class DailyFoodDao extends BaseDao<TBDailyFood> {
    /**
     * The JVM initializes Nested on the first getDefault call, so exactly one instance is built
     * there without synchronization.
     */
    static class Nested {
        private static DailyFoodDao mDefaultInstance = new DailyFoodDao();
    }
    public static DailyFoodDao getDefault() {
        return Nested.mDefaultInstance;
    }

    public DailyFoodDao() {
        super(TBDailyFood.class);
    }

    @Override
    public TBDailyFood getNewObject() {
        return null;
    }
    /**
     * Each ' in either value becomes '' before the update. The method returns true on success even
     * with zero matches, and false after a SQLException. Null input fails with an uncaught
     * NullPointerException.
     */
    public boolean updateUserInfo(String oldiHealthCloud, String iHealthCloud) {
        try {
            UpdateBuilder<TBDailyFood, Integer> updateBuilder = getUpdateBuilder();
            updateBuilder.updateColumnValue("ihealthCloud", iHealthCloud.replace("\'", "\'\'")).where()
                    .eq("ihealthCloud", oldiHealthCloud.replace("\'", "\'\'"));
            updateBuilder.update();
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }
}
