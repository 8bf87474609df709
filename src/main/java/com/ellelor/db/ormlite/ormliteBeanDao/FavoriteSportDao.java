/*
 * Data access for TBFavoriteSport rows through BaseDao, offering a lazily created shared instance
 * and a bulk rename of the ihealthCloud value across matching rows.
 */
package com.ellelor.db.ormlite.ormliteBeanDao;

import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.ormbean.TBFavoriteSport;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

public class FavoriteSportDao extends BaseDao<TBFavoriteSport> {

    public static FavoriteSportDao getDefault() {
        return Nested.mDefaultInstance;
    }

    /**
     * Holder idiom: the JVM's class initialization creates mDefaultInstance once, on the first
     * getDefault call.
     */
    static class Nested {
        private static FavoriteSportDao mDefaultInstance = new FavoriteSportDao();
    }

    public FavoriteSportDao() {
        super(TBFavoriteSport.class);
    }

    @Override
    public TBFavoriteSport getNewObject() {
        return null;
    }

    /**
     * Both values have ' doubled to '' before the update. A null argument throws an uncaught
     * NullPointerException.
     */
    public boolean updateUserInfo(String oldiHealthCloud, String iHealthCloud) {
        try {
            UpdateBuilder<TBFavoriteSport, Integer> updateBuilder = getUpdateBuilder();
            updateBuilder.updateColumnValue("ihealthCloud", iHealthCloud.replace("\'", "\'\'")).where()
                    .eq("ihealthCloud", oldiHealthCloud.replace("\'", "\'\'"));
            updateBuilder.update();
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Reached only after a caught SQLException, because the try block returns true on success.
        return false;
    }
}
