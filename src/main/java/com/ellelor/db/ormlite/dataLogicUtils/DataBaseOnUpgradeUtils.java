/*
 * Carries the ORMLite tables across a schema change in fixed steps. queryAll reads each old table
 * into beans through the raw SQLiteDatabase, matching columns by their @DatabaseField names, and
 * the rows wait in the static dataCollections map. The tables are then dropped, recreated from the
 * current bean classes through the shared connection source, and refilled through ORMLite DAOs. A
 * column the old table lacks, or a NULL cell, leaves the bean field at its default. Narrower
 * helpers do the same for TB_UserInfo, the TS28B tables and the BP results, and backupDBFile keeps
 * a file copy beside the database.
 */
package com.ellelor.db.ormlite.dataLogicUtils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ellelor.db.ormlite.DataBaseHelper;
import com.ellelor.db.ormlite.ormbean.ReminderTask;
import com.ellelor.db.ormlite.ormbean.TBCustomFood;
import com.ellelor.db.ormlite.ormbean.TBCustomSport;
import com.ellelor.db.ormlite.ormbean.TBDailyFood;
import com.ellelor.db.ormlite.ormbean.TBDailySport;
import com.ellelor.db.ormlite.ormbean.TBDevice;
import com.ellelor.db.ormlite.ormbean.TBFavoriteFood;
import com.ellelor.db.ormlite.ormbean.TBFavoriteSport;
import com.ellelor.db.ormlite.ormbean.TBGoalActive;
import com.ellelor.db.ormlite.ormbean.TBGoalActiveUp;
import com.ellelor.db.ormlite.ormbean.TBGroupFood;
import com.ellelor.db.ormlite.ormbean.TBGroupFoodBase;
import com.ellelor.db.ormlite.ormbean.TBSyncInfo;
import com.ellelor.db.ormlite.ormbean.TBUnit;
import com.ellelor.db.ormlite.ormbean.TBUserInfo;
import com.ellelor.db.ormlite.ormbean.TBUserToken;
import com.ellelor.db.ormlite.ormbean.UserEmail;
import com.ellelor.db.ormlite.ormbean.am.TBAM5HeartRate;
import com.ellelor.db.ormlite.ormbean.am.TBAM5HeartRateUp;
import com.ellelor.db.ormlite.ormbean.am.TBAMALResult;
import com.ellelor.db.ormlite.ormbean.am.TBAMALResultUp;
import com.ellelor.db.ormlite.ormbean.am.TBAMAResult;
import com.ellelor.db.ormlite.ormbean.am.TBAMAResultUp;
import com.ellelor.db.ormlite.ormbean.am.TBAMSLResult;
import com.ellelor.db.ormlite.ormbean.am.TBAMSLResultUp;
import com.ellelor.db.ormlite.ormbean.am.TBAMSResult;
import com.ellelor.db.ormlite.ormbean.am.TBAMSResultUp;
import com.ellelor.db.ormlite.ormbean.am.TBGoalSleep;
import com.ellelor.db.ormlite.ormbean.am.TBGoalSleepUp;
import com.ellelor.db.ormlite.ormbean.am.TBSleepSummary;
import com.ellelor.db.ormlite.ormbean.am.TBSwim;
import com.ellelor.db.ormlite.ormbean.am.TBSwimGoal;
import com.ellelor.db.ormlite.ormbean.am.TBSwimGoalUp;
import com.ellelor.db.ormlite.ormbean.am.TBSwimSection;
import com.ellelor.db.ormlite.ormbean.am.TBSwimSectionUp;
import com.ellelor.db.ormlite.ormbean.am.TBSwimUp;
import com.ellelor.db.ormlite.ormbean.am.TBWorkOutUp;
import com.ellelor.db.ormlite.ormbean.am.TBWorkout;
import com.ellelor.db.ormlite.ormbean.bp.TBBPOffLineResult;
import com.ellelor.db.ormlite.ormbean.bp.TBBPOffLineResultUp;
import com.ellelor.db.ormlite.ormbean.bp.TBBPResult;
import com.ellelor.db.ormlite.ormbean.bp.TBBPResultUp;
import com.ellelor.db.ormlite.ormbean.bp.TBGoalBP;
import com.ellelor.db.ormlite.ormbean.bp.TBGoalBPUp;
import com.ellelor.db.ormlite.ormbean.hs.TBGoalWeightPlan;
import com.ellelor.db.ormlite.ormbean.hs.TBGoalWeightPlanUp;
import com.ellelor.db.ormlite.ormbean.hs.TBHS3SyncOfflineData;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOfflineResult;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOfflineResultUp;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOnlineResult;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOnlineResultUp;
import com.ellelor.db.ormlite.ormbean.hs.TBUserCloudDeviceInfo;
import com.ellelor.db.ormlite.ormbean.hs.TbHsEnvironmentData;
import com.ellelor.db.ormlite.ormbean.po.TBSpo2OfflineResult;
import com.ellelor.db.ormlite.ormbean.po.TBSpo2OfflineResultUp;
import com.ellelor.db.ormlite.ormbean.po.TBSpo2Result;
import com.ellelor.db.ormlite.ormbean.po.TBSpo2ResultUp;
import com.ellelor.db.ormlite.ormbean.therm.TBTS28BResult;
import com.ellelor.db.ormlite.ormbean.therm.TBTS28BResultUp;
import com.ellelor.log.LogUtils;
import com.ellelor.utils.UIUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.TableUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Creates the tables of every ORMLite bean and carries rows across a schema change: rows are read
 * column by column into beans, the tables are rebuilt from the bean classes, and the beans are
 * written back. Columns the old table lacks keep the bean's defaults.
 */
public class DataBaseOnUpgradeUtils {
	private static final String TAG = "DataBaseOnUpgradeUtils";

	/** Every table of the app's database, by its bean class. */
	public static final Class<?>[] ALL_TABLES = {TBUserInfo.class, TBUserToken.class, TBUnit.class,
			TBSyncInfo.class, TBDevice.class, UserEmail.class, ReminderTask.class, TBCustomFood.class,
			TBCustomSport.class, TBDailyFood.class, TBDailySport.class, TBFavoriteFood.class,
			TBFavoriteSport.class, TBGroupFood.class, TBGroupFoodBase.class, TBGoalActive.class,
			TBGoalActiveUp.class, TBGoalBP.class, TBGoalBPUp.class, TBGoalSleep.class, TBGoalSleepUp.class,
			TBGoalWeightPlan.class, TBGoalWeightPlanUp.class, TBBPResult.class, TBBPResultUp.class,
			TBBPOffLineResult.class, TBBPOffLineResultUp.class, TBHsOnlineResult.class,
			TBHsOnlineResultUp.class, TBHsOfflineResult.class, TBHsOfflineResultUp.class,
			TBHS3SyncOfflineData.class, TBUserCloudDeviceInfo.class, TbHsEnvironmentData.class,
			TBSpo2Result.class, TBSpo2ResultUp.class, TBSpo2OfflineResult.class,
			TBSpo2OfflineResultUp.class, TBAMAResult.class, TBAMAResultUp.class, TBAMALResult.class,
			TBAMALResultUp.class, TBAMSResult.class, TBAMSResultUp.class, TBAMSLResult.class,
			TBAMSLResultUp.class, TBAM5HeartRate.class, TBAM5HeartRateUp.class, TBSleepSummary.class,
			TBSwim.class, TBSwimUp.class, TBSwimSection.class, TBSwimSectionUp.class, TBSwimGoal.class,
			TBSwimGoalUp.class, TBWorkout.class, TBWorkOutUp.class, TBTS28BResult.class,
			TBTS28BResultUp.class};

	/** Rows held between reading the old tables and writing the new ones. */
	private static final Map<Class<?>, List<Object>> dataCollections = new LinkedHashMap<>();

	/**
	 * Table creation and inserts go through this shared connection source, while reads and drops
	 * use the SQLiteDatabase handed in, so DataBaseHelper.getInstance() must be usable whenever
	 * those steps run.
	 */
	private static ConnectionSource cs() {
		return DataBaseHelper.getInstance().getConnectionSource();
	}

	/**
	 * Goes through ALL_TABLES in array order. createTableIfNotExists leaves an existing table as
	 * it is, so only tables that were dropped first get rebuilt. A table that fails is logged and
	 * the loop goes on.
	 */
	public static void createAllTable(ConnectionSource connectionSource) {
		for (Class<?> clazz : ALL_TABLES) {
			createTableByName(connectionSource, clazz);
		}
	}

	public static void createTableByName(ConnectionSource connectionSource, Class<?> clazz) {
		try {
			TableUtils.createTableIfNotExists(connectionSource, clazz);
		} catch (java.sql.SQLException e) {
			LogUtils.e(TAG, "create table failed: " + clazz.getSimpleName() + " " + e);
		}
	}

	public static String tableName(Class<?> clazz) {
		return DatabaseTableConfig.extractTableName(null, clazz);
	}

	public static boolean deleteTableByName(SQLiteDatabase db, String tableName) {
		try {
			// IF EXISTS makes a missing table count as success; only an SQL error gives false.
			db.execSQL("DROP TABLE IF EXISTS " + tableName);
			return true;
		} catch (android.database.SQLException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Drops every table, data included. */
	public static boolean dropTable(SQLiteDatabase db) {
		boolean result = true;
		for (Class<?> clazz : ALL_TABLES) {
			// &= does not short-circuit, so every table is still dropped after one fails, and the
			// result is false if any drop failed: true, false, true gives false.
			result &= deleteTableByName(db, tableName(clazz));
		}
		return result;
	}

	public static void deleteAllTable(SQLiteDatabase db) {
		dropTable(db);
	}

	public static void tableCreat(SQLiteDatabase db, String tag) {
		LogUtils.i(tag, "create all tables");
		createAllTable(cs());
	}

	private static File dbFile(String dbName) {
		return UIUtils.getContext().getDatabasePath(dbName);
	}

	private static File backFile(String dbName) {
		// The copy lives at the database's own path plus .bak, so a file at P is copied to P.bak.
		return new File(dbFile(dbName).getPath() + ".bak");
	}

	/** Copies the database file beside itself, so that a failed transfer leaves a copy. */
	public static boolean backupDBFile(String dbName, String tag, int bufferSize) {
		File from = dbFile(dbName);
		if (!from.exists()) {
			return false;
		}
		// FileOutputStream truncates an existing .bak, so each backup replaces the last;
		// try-with-resources closes both streams on any exit.
		try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(backFile(dbName))) {
			// bufferSize must be positive: a negative size throws inside the try and gives false,
			// and with zero each read returns 0, so the loop ends at once with an empty copy.
			byte[] buffer = new byte[bufferSize];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return true;
		} catch (Exception e) {
			LogUtils.e(tag, "backup failed " + e);
			return false;
		}
	}

	public static boolean deleteBackFile(String dbName, String tag) {
		File file = backFile(dbName);
		return !file.exists() || file.delete();
	}

	/** Reads the rows of every table, rebuilds the tables and writes the rows back. */
	private static boolean transferAllTables(SQLiteDatabase db, String tag) {
		// The order matters: every row must be read before any table is dropped, and the tables
		// must exist again before the inserts, or the rows are lost. Only RuntimeExceptions reach
		// this catch, because the helpers log and absorb SQL errors themselves. The finally
		// empties dataCollections on every path, so the held beans are released and a later
		// transfer starts from an empty map.
		try {
			queryAllTableDataBySQL(db);
			deleteAllTable(db);
			createAllTable(cs());
			return insertAllTableData();
		} catch (RuntimeException e) {
			LogUtils.e(tag, "transfer failed " + e);
			return false;
		} finally {
			clearAllDataCollections();
		}
	}

	/**
	 * Upgrades from version 6 and from version 7 both run the same full transfer of every table.
	 */
	public static boolean transferTable6_8(SQLiteDatabase db, String tag) {
		return transferAllTables(db, tag);
	}

	public static boolean transferTable7_8(SQLiteDatabase db, String tag) {
		return transferAllTables(db, tag);
	}

	public static void queryAllTableDataBySQL(SQLiteDatabase db) {
		for (Class<?> clazz : ALL_TABLES) {
			// put replaces any list already held for the class, and the LinkedHashMap keeps
			// ALL_TABLES order for the later inserts.
			dataCollections.put(clazz, new ArrayList<Object>(queryAll(db, clazz)));
		}
	}

	public static boolean insertAllTableData() {
		boolean result = true;
		for (Map.Entry<Class<?>, List<Object>> entry : dataCollections.entrySet()) {
			// Non-short-circuit &= means every table's rows are attempted even after a failed
			// insert; an empty or null list counts as success.
			result &= insertAll(entry.getKey(), entry.getValue());
		}
		return result;
	}

	public static void clearAllDataCollections() {
		dataCollections.clear();
	}

	/**
	 * Must be called before updateVersion11, because its drop would leave nothing to read; the
	 * result is the list to pass in.
	 */
	public static List<TBUserInfo> queryAllUserInfoData11(SQLiteDatabase db) {
		return queryAll(db, TBUserInfo.class);
	}

	/** Rebuilds TB_UserInfo with the columns of version 11 and puts the users back. */
	public static void updateVersion11(SQLiteDatabase db, List<TBUserInfo> list) {
		// Only TB_UserInfo is dropped, recreated and refilled; a generated id, if the bean has
		// one, is not carried over because queryAll never reads it.
		deleteTableByName(db, tableName(TBUserInfo.class));
		createTableByName(cs(), TBUserInfo.class);
		insertAll(TBUserInfo.class, list);
	}

	public static void queryAllTS28BBySQL(SQLiteDatabase db) {
		// These lists go into the shared dataCollections map, which insertTS28BTableData later
		// writes in full.
		dataCollections.put(TBTS28BResult.class, new ArrayList<Object>(queryAll(db, TBTS28BResult.class)));
		dataCollections.put(TBTS28BResultUp.class, new ArrayList<Object>(queryAll(db, TBTS28BResultUp.class)));
	}

	/**
	 * Only drops the two TS28B tables; they must be created again, for example with
	 * createTableByName, before insertTS28BTableData, or each insert fails and is logged.
	 */
	public static void deleteTS28BTable(SQLiteDatabase db) {
		deleteTableByName(db, tableName(TBTS28BResult.class));
		deleteTableByName(db, tableName(TBTS28BResultUp.class));
	}

	public static void insertTS28BTableData() {
		// Inserts every list in dataCollections, not just the TS28B ones, ignores the result and
		// leaves the map full. Call clearAllDataCollections afterwards so a later call does not
		// insert the same rows a second time.
		insertAllTableData();
	}

	/**
	 * Read helpers for the BP tables. As with TB_UserInfo, read before dropping, then pass the
	 * lists to insertBpResult and insertBpResultUp once the tables are recreated.
	 */
	public static List<TBBPResult> queryAllBPResultData(SQLiteDatabase db) {
		return queryAll(db, TBBPResult.class);
	}

	public static List<TBBPResultUp> queryAllBPResultUpData(SQLiteDatabase db) {
		return queryAll(db, TBBPResultUp.class);
	}

	public static void insertBpResult(List<TBBPResult> list) {
		insertAll(TBBPResult.class, list);
	}

	public static void insertBpResultUp(List<TBBPResultUp> list) {
		insertAll(TBBPResultUp.class, list);
	}

	/** Reads a table into beans by column name; a missing table gives an empty list. */
	public static <T> List<T> queryAll(SQLiteDatabase db, Class<T> clazz) {
		// The result is never null: an empty or missing table, or a reflection failure, returns
		// whatever rows were read before it.
		List<T> list = new ArrayList<>();
		Cursor cursor = null;
		try {
			// A missing old table makes rawQuery throw an SQLiteException, which is caught below
			// as android.database.SQLException and logged.
			cursor = db.rawQuery("SELECT * FROM " + tableName(clazz), null);
			List<Field> fields = columnFields(clazz);
			while (cursor.moveToNext()) {
				// newInstance needs an accessible no-argument constructor; failing that, the
				// ReflectiveOperationException ends the read and the rows read so far are kept.
				T bean = clazz.newInstance();
				for (Field field : fields) {
					// getColumnIndex gives -1 for a column the old table lacks, so a field added
					// to the new bean keeps its constructor default; a NULL cell is skipped the
					// same way.
					int index = cursor.getColumnIndex(columnName(field));
					if (index >= 0 && !cursor.isNull(index)) {
						setField(bean, field, cursor, index);
					}
				}
				list.add(bean);
			}
		} catch (android.database.SQLException e) {
			LogUtils.i(TAG, "no old table " + tableName(clazz));
		} catch (ReflectiveOperationException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	private static <T> boolean insertAll(Class<T> clazz, List<?> list) {
		// Nothing to insert counts as success and skips creating a DAO.
		if (list == null || list.isEmpty()) {
			return true;
		}
		try {
			// The unchecked cast relies on the list holding instances of clazz, as queryAll fills
			// it. The first SQLException from create ends the call with false.
			Dao<T, ?> dao = DaoManager.createDao(cs(), clazz);
			dao.create((List<T>) list);
			return true;
		} catch (java.sql.SQLException e) {
			LogUtils.e(TAG, "insert failed: " + clazz.getSimpleName() + " " + e);
			return false;
		}
	}

	private static List<Field> columnFields(Class<?> clazz) {
		List<Field> fields = new ArrayList<>();
		// Walks up the superclasses to Object, so columns inherited from a base class are read
		// too; fields without @DatabaseField, like the tag of TBTS28BResult, are skipped.
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				DatabaseField annotation = field.getAnnotation(DatabaseField.class);
				// A generated id is left out, so rows are reinserted without their old ids and are
				// given new ones on insert.
				if (annotation != null && !annotation.generatedId()) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	private static String columnName(Field field) {
		String name = field.getAnnotation(DatabaseField.class).columnName();
		// An unset columnName is the empty string, so the field's own name is then the column.
		return name.isEmpty() ? field.getName() : name;
	}

	private static void setField(Object bean, Field field, Cursor cursor, int index) throws IllegalAccessException {
		// Only these types are copied; a field of any other type, such as a Date, keeps its
		// default. Booleans are read as integers, so a stored 1 or 5 gives true and 0 gives false.
		Class<?> type = field.getType();
		if (type == int.class || type == Integer.class) {
			field.set(bean, cursor.getInt(index));
		} else if (type == long.class || type == Long.class) {
			field.set(bean, cursor.getLong(index));
		} else if (type == float.class || type == Float.class) {
			field.set(bean, cursor.getFloat(index));
		} else if (type == double.class || type == Double.class) {
			field.set(bean, cursor.getDouble(index));
		} else if (type == boolean.class || type == Boolean.class) {
			field.set(bean, cursor.getInt(index) != 0);
		} else if (type == String.class) {
			field.set(bean, cursor.getString(index));
		} else if (type == byte[].class) {
			field.set(bean, cursor.getBlob(index));
		}
	}
}
