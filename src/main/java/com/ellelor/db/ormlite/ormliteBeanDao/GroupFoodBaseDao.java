/*
 * Data access for TBGroupFoodBase rows through BaseDao. It holds one lazily built shared instance
 * and a bulk update that moves rows from one account value to another in the iHealthCloud column.
 */
package com.ellelor.db.ormlite.ormliteBeanDao;

import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.DataBaseHelper;
import com.ellelor.db.ormlite.ormbean.TBGroupFoodBase;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

public class GroupFoodBaseDao extends BaseDao<TBGroupFoodBase> {
    private DataBaseHelper helper;
    private Dao<TBGroupFoodBase, Integer> dao;

    public static GroupFoodBaseDao getDefault() {
        return Nested.mDefaultInstance;
    }

    /**
     * The JVM initializes Nested, and so creates the shared instance, only when getDefault first
     * reads it.
     */
    static class Nested {
        private static GroupFoodBaseDao mDefaultInstance = new GroupFoodBaseDao();
    }

    public GroupFoodBaseDao() {
        super(TBGroupFoodBase.class);
    }

    @Override
    public TBGroupFoodBase getNewObject() {
        return null;
    }

    /**
     * The column here is spelled iHealthCloud, unlike ihealthCloud in the food and sport DAOs.
     * Single quotes are doubled in both values, so a'b becomes a''b. The result is true when no
     * SQLException occurs, even with zero matches.
     */
    public boolean updateUserInfo(String oldiHealthCloud, String iHealthCloud) {
        try {
            UpdateBuilder<TBGroupFoodBase, Integer> updateBuilder = getUpdateBuilder();
            updateBuilder.updateColumnValue("iHealthCloud", iHealthCloud.replace("\'", "\'\'")).where()
                    .eq("iHealthCloud", oldiHealthCloud.replace("\'", "\'\'"));
            updateBuilder.update();
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }
}
