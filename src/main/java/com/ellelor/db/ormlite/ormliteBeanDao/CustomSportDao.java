/*
 * Data access for TBCustomSport rows through BaseDao, with a shared instance from getDefault and
 * one bulk update that renames the ihealthCloud account value on every matching row.
 */
package com.ellelor.db.ormlite.ormliteBeanDao;

import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.ormbean.TBCustomSport;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

public class CustomSportDao extends BaseDao<TBCustomSport> {

    public static CustomSportDao getDefault() {
        return Nested.mDefaultInstance;
    }

    /**
     * Holder idiom: mDefaultInstance is created when Nested is first initialized, which happens on
     * the first getDefault call.
     */
    static class Nested {
        private static CustomSportDao mDefaultInstance = new CustomSportDao();
    }

    public CustomSportDao() {
        super(TBCustomSport.class);
    }

    @Override
    public TBCustomSport getNewObject() {
        return null;
    }

    /**
     * Moves rows from oldiHealthCloud to iHealthCloud after doubling single quotes in both values.
     * True means the statement ran, not that rows changed. False means a SQLException was printed.
     */
    public boolean updateUserInfo(String oldiHealthCloud, String iHealthCloud) {
        try {
            UpdateBuilder<TBCustomSport, Integer> updateBuilder = getUpdateBuilder();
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
