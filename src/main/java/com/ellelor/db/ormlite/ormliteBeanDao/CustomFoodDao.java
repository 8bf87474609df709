/*
 * Data access for TBCustomFood rows through BaseDao, with one shared instance from getDefault and
 * a bulk update that moves every row from one ihealthCloud account value to another.
 */
package com.ellelor.db.ormlite.ormliteBeanDao;

import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.DataBaseHelper;
import com.ellelor.db.ormlite.ormbean.TBCustomFood;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

public class CustomFoodDao extends BaseDao<TBCustomFood> {
    private DataBaseHelper helper;
    private Dao<TBCustomFood, Integer> dao;

    public static CustomFoodDao getDefault() {
        return Nested.mDefaultInstance;
    }

    /**
     * Holder class: the JVM builds mDefaultInstance once, when getDefault first touches Nested, so
     * no locking is needed.
     */
    static class Nested {
        private static CustomFoodDao mDefaultInstance = new CustomFoodDao();
    }

    public CustomFoodDao() {
        super(TBCustomFood.class);
    }

    @Override
    public TBCustomFood getNewObject() {
        return null;
    }

    /**
     * Updates every row whose ihealthCloud equals the old value. Single quotes in both values are
     * doubled first, so o'neil becomes o''neil. Returns true when no SQLException occurs, even if
     * no row matched. A null argument throws NullPointerException, which is not caught.
     */
    public boolean updateUserInfo(String oldiHealthCloud, String iHealthCloud) {
        try {
            UpdateBuilder<TBCustomFood, Integer> updateBuilder = getUpdateBuilder();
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
