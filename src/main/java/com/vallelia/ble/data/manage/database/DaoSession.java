/*
 * Builds one greenDAO session over a single database. For each of the thirteen health DAO classes,
 * the constructor makes a DaoConfig, gives it the caller's identity-scope type, builds the DAO
 * with this session and registers it under its entity class. createAllTables works from the static
 * DAO_CLASSES array and needs no session, so it can run on a fresh database before a session is
 * opened. The getters hand out the same DAO instances for the session's whole lifetime.
 */
package com.vallelia.ble.data.manage.database;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds one DAO per health entity over one database.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Final and set once in the constructor, so a session keeps exactly one DAO per entity; the
     * twelve fields below follow the same pattern.
     */
    private final HealthActivityDao healthActivityDao;
    private final HealthBloodPressedDao healthBloodPressedDao;
    private final HealthBloodPressedItemDao healthBloodPressedItemDao;
    private final HealthHeartRateDao healthHeartRateDao;
    private final HealthHeartRateItemDao healthHeartRateItemDao;
    private final HealthPressureDao healthPressureDao;
    private final HealthPressureItemDao healthPressureItemDao;
    private final HealthSleepDao healthSleepDao;
    private final HealthSleepItemDao healthSleepItemDao;
    private final HealthSpO2Dao healthSpO2Dao;
    private final HealthSpO2ItemDao healthSpO2ItemDao;
    private final HealthSportDao healthSportDao;
    private final HealthSportItemDao healthSportItemDao;

    /** The classes of every DAO, in the order their tables are made. */
    @SuppressWarnings("unchecked")
    public static final Class<? extends AbstractDao<?, ?>>[] DAO_CLASSES = new Class[]{
            HealthActivityDao.class,
            HealthBloodPressedDao.class,
            HealthBloodPressedItemDao.class,
            HealthHeartRateDao.class,
            HealthHeartRateItemDao.class,
            HealthPressureDao.class,
            HealthPressureItemDao.class,
            HealthSleepDao.class,
            HealthSleepItemDao.class,
            HealthSpO2Dao.class,
            HealthSpO2ItemDao.class,
            HealthSportDao.class,
            HealthSportItemDao.class
    };

    /**
     * The identity-scope type sets whether each DAO keeps an entity cache by key;
     * IdentityScopeType.None turns that cache off.
     */
    public DaoSession(Database db, IdentityScopeType type) {
        super(db);
        // greenDAO's DaoConfig reads the table name and the Properties columns from the DAO class.
        // The HealthBaseDao constructor then maps each of those properties to the entity field of
        // the same name.
        DaoConfig healthActivityConfig = new DaoConfig(db, HealthActivityDao.class);
        // Must come before the DAO is built, because the DAO picks up the config's identity scope
        // when it is constructed.
        healthActivityConfig.initIdentityScope(type);
        healthActivityDao = new HealthActivityDao(healthActivityConfig, this);
        // registerDao keys the DAO by entity class, so the session's generic insert, load and
        // delete calls for a HealthActivity reach this DAO.
        registerDao(HealthActivity.class, healthActivityDao);
        DaoConfig healthBloodPressedConfig = new DaoConfig(db, HealthBloodPressedDao.class);
        healthBloodPressedConfig.initIdentityScope(type);
        healthBloodPressedDao = new HealthBloodPressedDao(healthBloodPressedConfig, this);
        registerDao(HealthBloodPressed.class, healthBloodPressedDao);
        DaoConfig healthBloodPressedItemConfig = new DaoConfig(db, HealthBloodPressedItemDao.class);
        healthBloodPressedItemConfig.initIdentityScope(type);
        healthBloodPressedItemDao = new HealthBloodPressedItemDao(healthBloodPressedItemConfig, this);
        registerDao(HealthBloodPressedItem.class, healthBloodPressedItemDao);
        DaoConfig healthHeartRateConfig = new DaoConfig(db, HealthHeartRateDao.class);
        healthHeartRateConfig.initIdentityScope(type);
        healthHeartRateDao = new HealthHeartRateDao(healthHeartRateConfig, this);
        registerDao(HealthHeartRate.class, healthHeartRateDao);
        DaoConfig healthHeartRateItemConfig = new DaoConfig(db, HealthHeartRateItemDao.class);
        healthHeartRateItemConfig.initIdentityScope(type);
        healthHeartRateItemDao = new HealthHeartRateItemDao(healthHeartRateItemConfig, this);
        registerDao(HealthHeartRateItem.class, healthHeartRateItemDao);
        DaoConfig healthPressureConfig = new DaoConfig(db, HealthPressureDao.class);
        healthPressureConfig.initIdentityScope(type);
        healthPressureDao = new HealthPressureDao(healthPressureConfig, this);
        registerDao(HealthPressure.class, healthPressureDao);
        DaoConfig healthPressureItemConfig = new DaoConfig(db, HealthPressureItemDao.class);
        healthPressureItemConfig.initIdentityScope(type);
        healthPressureItemDao = new HealthPressureItemDao(healthPressureItemConfig, this);
        registerDao(HealthPressureItem.class, healthPressureItemDao);
        DaoConfig healthSleepConfig = new DaoConfig(db, HealthSleepDao.class);
        healthSleepConfig.initIdentityScope(type);
        healthSleepDao = new HealthSleepDao(healthSleepConfig, this);
        registerDao(HealthSleep.class, healthSleepDao);
        DaoConfig healthSleepItemConfig = new DaoConfig(db, HealthSleepItemDao.class);
        healthSleepItemConfig.initIdentityScope(type);
        healthSleepItemDao = new HealthSleepItemDao(healthSleepItemConfig, this);
        registerDao(HealthSleepItem.class, healthSleepItemDao);
        DaoConfig healthSpO2Config = new DaoConfig(db, HealthSpO2Dao.class);
        healthSpO2Config.initIdentityScope(type);
        healthSpO2Dao = new HealthSpO2Dao(healthSpO2Config, this);
        registerDao(HealthSpO2.class, healthSpO2Dao);
        DaoConfig healthSpO2ItemConfig = new DaoConfig(db, HealthSpO2ItemDao.class);
        healthSpO2ItemConfig.initIdentityScope(type);
        healthSpO2ItemDao = new HealthSpO2ItemDao(healthSpO2ItemConfig, this);
        registerDao(HealthSpO2Item.class, healthSpO2ItemDao);
        DaoConfig healthSportConfig = new DaoConfig(db, HealthSportDao.class);
        healthSportConfig.initIdentityScope(type);
        healthSportDao = new HealthSportDao(healthSportConfig, this);
        registerDao(HealthSport.class, healthSportDao);
        DaoConfig healthSportItemConfig = new DaoConfig(db, HealthSportItemDao.class);
        healthSportItemConfig.initIdentityScope(type);
        healthSportItemDao = new HealthSportItemDao(healthSportItemConfig, this);
        // A new entity needs a block like these, a field, a getter and an entry in DAO_CLASSES;
        // otherwise its DAO or its table will be absent.
        registerDao(HealthSportItem.class, healthSportItemDao);
    }

    /** Creates every table that is not there yet. */
    public static void createAllTables(Database db) {
        // Each DaoConfig is built only to read a table name and its columns. The if-not-exists
        // flag makes repeated calls harmless on a database that already has the tables.
        for (Class<? extends AbstractDao<?, ?>> daoClass : DAO_CLASSES) {
            HealthBaseDao.createTable(db, new DaoConfig(db, daoClass), true);
        }
    }

    /**
     * Returns the DAO built in the constructor, so callers share one instance and its identity
     * cache.
     */
    public HealthActivityDao getHealthActivityDao() {
        return healthActivityDao;
    }

    public HealthBloodPressedDao getHealthBloodPressedDao() {
        return healthBloodPressedDao;
    }

    public HealthBloodPressedItemDao getHealthBloodPressedItemDao() {
        return healthBloodPressedItemDao;
    }

    public HealthHeartRateDao getHealthHeartRateDao() {
        return healthHeartRateDao;
    }

    public HealthHeartRateItemDao getHealthHeartRateItemDao() {
        return healthHeartRateItemDao;
    }

    public HealthPressureDao getHealthPressureDao() {
        return healthPressureDao;
    }

    public HealthPressureItemDao getHealthPressureItemDao() {
        return healthPressureItemDao;
    }

    public HealthSleepDao getHealthSleepDao() {
        return healthSleepDao;
    }

    public HealthSleepItemDao getHealthSleepItemDao() {
        return healthSleepItemDao;
    }

    public HealthSpO2Dao getHealthSpO2Dao() {
        return healthSpO2Dao;
    }

    public HealthSpO2ItemDao getHealthSpO2ItemDao() {
        return healthSpO2ItemDao;
    }

    /**
     * Same instance on every call, like the other getters.
     */
    public HealthSportDao getHealthSportDao() {
        return healthSportDao;
    }

    public HealthSportItemDao getHealthSportItemDao() {
        return healthSportItemDao;
    }

}
