/*
 * Data access for TBGroupFood rows through BaseDao, with a shared instance from getDefault and a
 * bulk update that rewrites the iHealthCloud account value on every matching row.
 */
package com.ellelor.db.ormlite.ormliteBeanDao;

import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.DataBaseHelper;
import com.ellelor.db.ormlite.ormbean.TBGroupFood;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

public class GroupofFoodDao extends BaseDao<TBGroupFood> {
    private DataBaseHelper helper;
    private Dao<TBGroupFood, Integer> dao;

    public static GroupofFoodDao getDefault() {
        return Nested.mDefaultInstance;
    }

    /**
     * Lazy holder: mDefaultInstance is built once, at the first getDefault call, through the JVM's
     * class initialization.
     */
    static class Nested {
        private static GroupofFoodDao mDefaultInstance = new GroupofFoodDao();
    }

    public GroupofFoodDao() {
        super(TBGroupFood.class);
    }

    @Override
    public TBGroupFood getNewObject() {
        return null;
    }

    /**
     * Uses the iHealthCloud column spelling and doubles single quotes in both values first, so a'b
     * is written as a''b. Returns false only after a printed SQLException; null input throws
     * NullPointerException.
     */
    public boolean updateUserInfo(String oldiHealthCloud, String iHealthCloud) {
        try {
            UpdateBuilder<TBGroupFood, Integer> updateBuilder = getUpdateBuilder();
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
