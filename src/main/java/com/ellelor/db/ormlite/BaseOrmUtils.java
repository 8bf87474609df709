/*
 * Reads the connection source from the shared DataBaseHelper on every getCs call and stores it in
 * the public cs field.
 */
package com.ellelor.db.ormlite;

import com.j256.ormlite.support.ConnectionSource;

public class BaseOrmUtils {

    public ConnectionSource cs;


    public ConnectionSource getCs() {
        DataBaseHelper dataBaseHelper = DataBaseHelper.getInstance();
        cs = dataBaseHelper.getCS();
        return cs;
    }


    public boolean completeDao(int changeRow) {
        return changeRow > 0;
    }

}
