/*
 * Maps HealthActivity to its table. Properties gives each column its ordinal, Java type, field
 * name, key flag and column name. HealthBaseDao uses them both to build the CREATE TABLE statement
 * and to bind and read fields by position. Ordinal 0 must stay the Long key.
 */
package com.vallelia.ble.data.manage.database;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HEALTH_ACTIVITY" (HealthActivity).
 */
public class HealthActivityDao extends HealthBaseDao<HealthActivity> {

    public static final String TABLENAME = "HEALTH_ACTIVITY";

    /** Properties of entity HealthActivity: the column of each field. */
    public static class Properties {
        /**
         * Ordinals serve as bind and cursor positions, so they must run 0 to n-1 without gaps. The
         * name argument must equal an entity field name, or the DAO constructor throws.
         */
        public final static Property ActivityId = new Property(0, Long.class, "activityId", true, "ACTIVITY_ID");
        /**
         * Primitive type, so createTable gives this column NOT NULL.
         */
        public final static Property DId = new Property(1, long.class, "dId", false, "D_ID");
        /**
         * A Date maps to an INTEGER column holding milliseconds.
         */
        public final static Property Date = new Property(2, java.util.Date.class, "date", false, "DATE");
        public final static Property Year = new Property(3, int.class, "year", false, "YEAR");
        public final static Property Month = new Property(4, int.class, "month", false, "MONTH");
        public final static Property Day = new Property(5, int.class, "day", false, "DAY");
        public final static Property Hour = new Property(6, int.class, "hour", false, "HOUR");
        public final static Property Minute = new Property(7, int.class, "minute", false, "MINUTE");
        public final static Property Second = new Property(8, int.class, "second", false, "SECOND");
    }

    public HealthActivityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, HealthActivity.class);
    }
}
