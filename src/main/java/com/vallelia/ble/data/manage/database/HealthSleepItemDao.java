/*
 * Binds HealthSleepItem to the HEALTH_SLEEP_ITEM table through HealthBaseDao, with Properties
 * naming each field's column for queries.
 */
package com.vallelia.ble.data.manage.database;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HEALTH_SLEEP_ITEM" (HealthSleepItem).
 */
public class HealthSleepItemDao extends HealthBaseDao<HealthSleepItem> {

    public static final String TABLENAME = "HEALTH_SLEEP_ITEM";

    /** Properties of entity HealthSleepItem: the column of each field. */
    public static class Properties {
        /**
         * Key property in column _id, Long so it may be null; the other five properties are
         * non-key primitives or Date at positions 1 to 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DId = new Property(1, long.class, "dId", false, "D_ID");
        public final static Property Date = new Property(2, java.util.Date.class, "date", false, "DATE");
        public final static Property Year = new Property(3, int.class, "year", false, "YEAR");
        public final static Property Month = new Property(4, int.class, "month", false, "MONTH");
        public final static Property Day = new Property(5, int.class, "day", false, "DAY");
    }

    /**
     * Takes the table's DaoConfig and the owning DaoSession.
     */
    public HealthSleepItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, HealthSleepItem.class);
    }
}
