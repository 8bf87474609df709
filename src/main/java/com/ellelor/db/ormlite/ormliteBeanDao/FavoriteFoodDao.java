/*
 * Data access for TBFavoriteFood rows through BaseDao, with a single shared instance reached by
 * getDefault and a bulk update that changes the ihealthCloud account value on matching rows.
 */
package com.ellelor.db.ormlite.ormliteBeanDao;

import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.ormbean.TBFavoriteFood;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

public class FavoriteFoodDao extends BaseDao<TBFavoriteFood> {

    public FavoriteFoodDao() {
        super(TBFavoriteFood.class);
    }

    public static FavoriteFoodDao getDefault() {
        return Nested.mDefaultInstance;
    }

    /**
     * Nested is loaded lazily by the JVM, so the shared instance is built once, when getDefault is
     * first called.
     */
    static class Nested {
        private static FavoriteFoodDao mDefaultInstance = new FavoriteFoodDao();
    }

    /**
     * Doubles single quotes in both values, so x'y becomes x''y, then updates every row holding
     * the old value. Returns true when no SQLException occurs, including when no row matched.
     */
    public boolean updateUserInfo(String oldiHealthCloud, String iHealthCloud) {
        try {
            UpdateBuilder<TBFavoriteFood, Integer> updateBuilder = getUpdateBuilder();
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
    public TBFavoriteFood getNewObject() {
        return null;
    }
}
