/*
 * Keeps one static SQLiteDatabase handle and runs the app's local deletes, queries, updates and
 * inserts through it, most of them inside a transaction of their own. Table names, where clauses
 * and set clauses arrive as raw SQL text and are pasted in as written, and queries hand the Cursor
 * back to the caller. addData turns one bean into one INSERT, choosing it by exact table-name
 * tests. addHugeData and the add*BigData methods first convert a whole list and only then open a
 * single transaction for it. A constructor must run before any method, since only the constructors
 * assign db.
 */
package com.ellelor.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.ellelor.cloud.dao.SyncNetData;
import com.ellelor.db.bean.Data_TB_AMPlan;
import com.ellelor.db.bean.Data_TB_ActivityDayReport;
import com.ellelor.db.bean.Data_TB_ActivityDetailReport;
import com.ellelor.db.bean.Data_TB_BPMeasureResult;
import com.ellelor.db.bean.Data_TB_BPOffLineResult;
import com.ellelor.db.bean.Data_TB_BPPlan;
import com.ellelor.db.bean.Data_TB_CustomFoodbase;
import com.ellelor.db.bean.Data_TB_CustomSportbase;
import com.ellelor.db.bean.Data_TB_Device;
import com.ellelor.db.bean.Data_TB_FavoriteFoodbase;
import com.ellelor.db.bean.Data_TB_FavoriteSportbase;
import com.ellelor.db.bean.Data_TB_FoodDailyBase;
import com.ellelor.db.bean.Data_TB_GoalSleep;
import com.ellelor.db.bean.Data_TB_GroupFoodbase;
import com.ellelor.db.bean.Data_TB_GroupofFood;
import com.ellelor.db.bean.Data_TB_HS3SyncoffLineData;
import com.ellelor.db.bean.Data_TB_HS6UserBindInfo;
import com.ellelor.db.bean.Data_TB_HS6_THL;
import com.ellelor.db.bean.Data_TB_ShareToMail;
import com.ellelor.db.bean.Data_TB_SleepDetailReport;
import com.ellelor.db.bean.Data_TB_SleepPeriodReport;
import com.ellelor.db.bean.Data_TB_SleepSummary;
import com.ellelor.db.bean.Data_TB_Spo2Result;
import com.ellelor.db.bean.Data_TB_SportDailybase;
import com.ellelor.db.bean.Data_TB_Swim;
import com.ellelor.db.bean.Data_TB_SwimGoal;
import com.ellelor.db.bean.Data_TB_SwimSection;
import com.ellelor.db.bean.Data_TB_WeightPlan;
import com.ellelor.db.bean.Data_TB_WeightoffLineResult;
import com.ellelor.db.bean.Data_TB_WeightoffLineResult_Upload;
import com.ellelor.db.bean.Data_TB_WeightonLineResult;
import com.ellelor.db.bean.Data_TB_WeightonLineResult_Upload;
import com.ellelor.db.bean.Data_TB_Workout;
import com.ellelor.db.bean.Date_TB_HS6MeasureResult;
import com.ellelor.log.LogUtils;
import com.ellelor.log.MyLog;
import com.ellelor.login.dao.Data_TB_Unit;
import com.ellelor.login.dao.Data_TB_UserInfo;
import com.ellelor.login.dao.Data_TB_UserToken;
import com.ellelor.utils.StringUtils;
import com.ellelor.utils.UIUtils;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

/**
 * Writes batches of record beans into local SQLite tables through the shared static db, building
 * literal INSERT text for each row.
 * Bulk-insert methods that bind lists of beans to SQL insert statements and run them in one transaction.
 * Bulk-insert methods that build SQL insert statements for weight plans, blood pressure
 * results, workouts and weight results, then run them in a single transaction.
 */
// Batch insert methods: each builds one SQL statement per record and runs them together in a single transaction.
public class DataBaseTools {
	/**
	 * Static, so every DataBaseTools instance writes through the same connection. It must refer to
	 * an open database before addHugeData runs, because the transaction calls use it without a
	 * check.
	 * Static, so every instance writes through this one connection and shares its transaction
	 * state.
	 */
	//声明一个SQLiteDatabase静态变量db，作为操作数据库的对象
	private static SQLiteDatabase db;

	private static String TAG = "DataBaseTools";

	/**
	 * Assigns the shared static db from DataBaseOpenHelper.getInstance, passing the context from
	 * UIUtils.getContext(). Because db is static, each construction reassigns it for every
	 * existing instance as well, and every method below reads whatever handle was stored last.
	 */
	public DataBaseTools(Context context) {
		db = DataBaseOpenHelper.getInstance(UIUtils.getContext());
	}

	/**
	 * Does the same assignment as the other constructor. One of the two has to have run before any
	 * method is called, because until then db is null and the first beginTransaction or rawQuery
	 * throws NullPointerException.
	 */
	public DataBaseTools() {
		db = DataBaseOpenHelper.getInstance(UIUtils.getContext());
	}

	// 删除指定表名的数据 whereStr:eg:"id=2"
	public Boolean deleteData(String tableName, String whereStr) {
		// result becomes true only once execSQL has returned without an SQLException, and it stays
		// false when the delete fails. It is a boxed Boolean, like the results of the other
		// single-statement methods here.
		Boolean result = false;
		String sql = "";

		// A null or empty whereStr drops the where clause, so the statement deletes every row of
		// the table. The condition is pasted in verbatim: whereStr "id=5" on table TB_X yields
		// "DELETE FROM  TB_X where id=5". Any text value inside it must already carry its own
		// quotes, with inner quotes doubled.
		if (whereStr != null && whereStr.length() > 0) {
			sql = "DELETE FROM  " + tableName + " where " + whereStr;
		} else {
			sql = "DELETE FROM  " + tableName;
		}
		// The delete runs in its own transaction. setTransactionSuccessful is reached only when
		// execSQL did not throw, so finally commits on success and rolls back on failure. If the
		// caller already holds a transaction on db, this one nests inside it, and a failure here
		// makes the outer transaction roll back when that one ends.
		db.beginTransaction();
		try {
			db.execSQL(sql);
			result = true;
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			// Only SQLException is caught here. Any other runtime exception still passes through
			// finally, which ends the transaction, and then propagates to the caller.
			result = false;
			e.printStackTrace();
		} finally {
			db.endTransaction(); // 事务的提交
		}
		return result;
	}

	// 删除指定表中的所有数据
	public Boolean deleteData(String tableName) {
		// Empties tableName while leaving the table itself in place. The name is concatenated
		// unquoted, so it must be an existing table. An unknown name makes execSQL throw
		// SQLException, and the method returns false after the rollback.
		Boolean result = false;
		String sql = "DELETE FROM  " + tableName;
		db.beginTransaction();
		try {
			db.execSQL(sql);
			result = true;
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			result = false;
			e.printStackTrace();
		} finally {
			db.endTransaction(); // 事务的提交
		}
		return result;
	}

	// 打印当前数据库下所有的tablename
	public Boolean logTableNames() {
		// Reads the names of all tables from sqlite_master, the catalog SQLite keeps for every
		// schema object, filtered to type 'table' and sorted by name. No transaction is opened
		// because nothing is written.
		Boolean result = false;
		Cursor cursor = db.rawQuery(
				"select name from sqlite_master where type='table' order by name",
				null);
		// Each name goes to Log.i under the tag System.out. Column 0 holds the name because the
		// query selects only that one column.
		while (cursor.moveToNext()) {
			Log.i("System.out", cursor.getString(0)); // 取表名
		}
		cursor.close();
		return result;
	}

	// 删除所有表中的数据
	public Boolean deleteAllTableData() {
		// Empties every table the catalog lists, one DELETE per table in name order, each in its
		// own transaction. A failure on one table is logged and the loop continues, so tables
		// already cleared stay cleared. There is no single all-or-nothing wipe of the database.
		Boolean result = false;
		Cursor cursor = db.rawQuery(
				"select name from sqlite_master where type='table' order by name",
				null);
		while (cursor.moveToNext()) {
			// The catalog also lists SQLite's own bookkeeping tables, such as sqlite_sequence when
			// a table uses AUTOINCREMENT, so those are emptied too. Clearing sqlite_sequence
			// resets the AUTOINCREMENT counters it held.
			String name = cursor.getString(0); // 取表名
			// 删除所有表中的数据
			String sql = "DELETE FROM  " + name;
			Log.i(TAG, "删除所有表的数据name：" + name);
			Log.i(TAG, "删除所有表的数据sql：" + sql);

			// The sqlite_master cursor stays open while these deletes run on the same connection.
			// Emptying a table does not change the catalog, so the iteration keeps visiting the
			// remaining names in order.
			db.beginTransaction();
			try {
				db.execSQL(sql);
				// result is overwritten for each table, so the returned value reports only the
				// last table processed: an earlier failure followed by a later success returns
				// true. With no tables listed the loop never runs, and false is returned.
				result = true;
				db.setTransactionSuccessful();
			} catch (SQLException e) {
				result = false;
				e.printStackTrace();
				// The failing table's name is logged at error level. The loop then moves on to the
				// next table, and the deletions already committed for earlier tables remain.
				Log.e(TAG, "删除表的数据SQLException:" + name);
			} finally {
				db.endTransaction(); // 事务的提交
			}
		}
		cursor.close();
		return result;
	}

	public Cursor selectData(String table, String[] columns, String selection) {

		// Runs one query and returns its Cursor, or null when SQLiteDatabase.query throws
		// SQLException, for example on a misspelt table or column. selection is a plain where
		// clause with no ? arguments, so text values in it must be quoted by the caller, and a
		// null selection returns every row. The caller owns the cursor and must close it.
		db.beginTransaction();
		Cursor cursor = null;
		try {

			// query prepares the statement here, so SQL errors surface inside this try. Group by,
			// having and order by are all passed as null, so the row order is whatever SQLite
			// produces.
			cursor = db.query(table, columns, selection, null, null, null, null);
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			// Only this overload logs the exception text at error level before printing the stack
			// trace; the other query methods only print it.
			Log.e(TAG, "查询一场" + e.toString());
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

		// The transaction has already ended by the time the cursor is returned. The rows
		// themselves are read from the database as the caller moves through the cursor.
		return cursor;
	}

	public Cursor selectDataOrderBy(String table, String[] columns,
			String selection, String orderBy) {

		// Same as selectData, with orderBy passed as the ORDER BY text. For example, "MeasureTime
		// desc" sorts by that column from highest to lowest, and null leaves the order to SQLite.
		// A query error returns null.
		db.beginTransaction();
		Cursor cursor = null;
		try {

			cursor = db.query(table, columns, selection, null, null, null,
					orderBy);
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

		return cursor;
	}

	// 查询 filterChanged TRUE:拼接筛选条件：数据不是删除的 false:不拼接
	public Cursor selectData(String table, String[] columns, String selection,
			boolean filterChanged) {

		// With filterChanged true, a condition is put in front of the caller's selection for the
		// ten tables named below, excluding rows whose change-type column equals 2. Example:
		// TB_BPResult with selection "iHealthCloud='x'" becomes "changeType <> 2  and
		// iHealthCloud='x'". Names are compared exactly and case-sensitively, so any other table,
		// or a differently cased name, keeps its selection untouched.
		if (filterChanged) {
			if (table.equals("TB_BPResult")) {
				// For a listed table, selection must already hold a condition, since it is
				// appended after " and ". It is not wrapped in parentheses, and AND binds tighter
				// than OR, so "a or b" becomes "changeType <> 2 and a or b", which SQLite reads as
				// (changeType <> 2 and a) or b. Rows whose change type is NULL are excluded too,
				// because NULL <> 2 is not true.
				selection = "changeType <> 2 " + " and " + selection;
			} else if (table.equals("TB_WEIGHTONLINERESULT")) {
				selection = "ChangeType <> 2 " + " and " + selection;
			} else if (table.equals("TB_WEIGHTOFFLINERESULT")) {
				selection = "ChangeType <> 2 " + " and " + selection;
			} else if (table.equals("TB_Spo2Result")) {
				selection = "ChangeType <> 2 " + " and " + selection;
			} else if (table.equals("TB_Spo2OfflineResult")) {
				selection = "ChangeType <> 2 " + " and " + selection;
			} else if (table.equals("TB_AmalResult")) {
				// The activity, sleep and bind-info tables keep the flag in prefixed columns such
				// as TB_amalChangeType or HS6_ChangeType, so each branch names its own column. A
				// new table needs both its exact name and its own column name here.
				selection = "TB_amalChangeType <> 2 " + " and " + selection;
			} else if (table.equals("TB_AmslResult")) {
				selection = "TB_amslChangeType <> 2 " + " and " + selection;
			} else if (table.equals("TB_ActivityDetailReport")) {
				selection = "TB_amaChangeType <> 2 " + " and " + selection;
			} else if (table.equals("TB_AmsResult")) {
				selection = "TB_amsChangeType <> 2 " + " and " + selection;
			} else if (table.equals("TB_HS6UserBindInfo")) {
				selection = "HS6_ChangeType <> 2 " + " and " + selection;
			}
		}

		// From here the flow matches selectData: one query inside a transaction, null on
		// SQLException, and otherwise an open cursor for the caller to close.
		db.beginTransaction();
		Cursor cursor = null;
		try {
			cursor = db.query(table, columns, selection, null, null, null,
					null);
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

		return cursor;
	}

	public Cursor FuzzyselectData(String table, String[] columns,
			String selection, String[] selectionArgs) {
		// Lets the caller put ? placeholders in selection, filled in order from selectionArgs and
		// bound by SQLite, so argument values need no quoting or doubled quotes. Example:
		// selection "foodName like ?" with args {"%rice%"} matches every row whose foodName
		// contains rice. Unlike the other query methods it catches every Exception, not only
		// SQLException.
		db.beginTransaction();
		Cursor cursor = null;
		try {

			cursor = db.query(table, columns, selection, selectionArgs, null,
					null, null);
			// selectionArgs[0] is read after the query has returned, so a null or empty args array
			// throws here. The catch takes it, the transaction ends without being marked
			// successful, and the cursor already obtained is still returned.
			Log.e("asd", "123= " + selectionArgs[0]);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return cursor;

	}

	// 更新 whereStr eg:id=2 setClause eg:SectionName='accc'
	public Boolean updateData(String tableName, String whereStr,
			String setClause) {
		// Builds an UPDATE from three caller strings pasted in verbatim and runs it in its own
		// transaction. It reports true only if execSQL returned without an SQLException. This
		// first log line uses the table name itself as its tag.
		Log.i(tableName, "tableName:" + tableName);
		Boolean result = false;
		String sql = "";
		// When StringUtils.isAvailable accepts whereStr, the update is limited by it; otherwise
		// the SET applies to every row. Example: tableName TB_X, setClause "Note='b'" and whereStr
		// "id=7" give "UPDATE TB_X SET Note='b' where id=7;". Quotes inside setClause values must
		// already be doubled by the caller.
		if (StringUtils.isAvailable(whereStr)) {
			sql = "UPDATE " + tableName + " SET " + setClause + " where "
					+ whereStr + ";";
		} else {
			sql = "UPDATE " + tableName + " SET " + setClause;
		}
		Log.i(TAG, "sql:" + sql);
		// The update is wrapped like the deletes: finally commits it only when
		// setTransactionSuccessful was reached, and rolls it back otherwise.
		db.beginTransaction();
		try {

			db.execSQL(sql);
			result = true;
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			result = false;
			Log.e(TAG, "Update sql 进入Catch");
			// The stack trace is written into a StringWriter so the whole trace can go to Log.e as
			// one string under TAG. It is then printed to standard error as well.
			StringWriter buf = new StringWriter();
			e.printStackTrace(new PrintWriter(buf));
			String stack = buf.getBuffer().toString();
			Log.e(TAG, "catch = " + stack);
			e.printStackTrace();
		} finally {
			db.endTransaction(); // 事务的提交
		}
		return result;
	}



    // ----------------------------------------------------- 数据库数据录入  add 语句-----------------------------------------------------

    /***
     * 添加数据
     *
     * @param tablename   target table name
     * @param DB_DataBean bean holding the row to insert
     * @return true if the insert succeeded
     */
    public Boolean addData(String tablename, Object DB_DataBean) {
        // sql starts empty, and at most one branch below replaces it. If tablename equals none of
        // the names tested, the empty string is what reaches execSQL at the end. A null tablename
        // throws NullPointerException at the first equals call, outside any try, so it reaches the
        // caller instead of becoming false.
        String sql = "";
        // Every early return in the branches returns isResult unchanged, so still false. It
        // becomes true only after execSQL in the closing transaction succeeds.
        Boolean isResult = false;

        // 添加的要写入数据库的数据对象创建

        Data_TB_ShareToMail b_TB_ShareToMail = null;

        // All typed locals start null, and only the branch whose name matches casts DB_DataBean
        // into one of them. In every branch except TB_WEIGHTONLINERESULT the cast sits inside the
        // try. There, a bean of the wrong class for the named table becomes a ClassCastException,
        // is printed, and addData returns false before any transaction opens.
        SyncNetData SyncNetData = null;


        // Each table whose name ends in _up takes the same bean class and the same value order as
        // the table without the suffix. The statements differ only in the target table, and for
        // TB_Swim_up, TB_SwimSection_up, TB_WorkOut_up and TB_SwimGoal_up also in the column
        // names.
        Data_TB_UserInfo userInfo = null;

        Data_TB_Unit unit = null;


        Data_TB_ActivityDetailReport ActivityDetailBean = null;

        Data_TB_ActivityDayReport ActivityDayBean = null;

        Data_TB_SleepDetailReport SleepDeepDetailBean = null;

        Data_TB_SleepPeriodReport SleepPeriodBean = null;

        Data_TB_CustomSportbase CustomSportbase = null;

        Data_TB_FavoriteSportbase FavoriteSportbase = null;

        Data_TB_SportDailybase SportDailybase = null;

        Data_TB_FavoriteFoodbase FavoriteFoodbase = null;

        Data_TB_FoodDailyBase FoodDailyBase = null;

        Data_TB_CustomFoodbase CustomFoodbase = null;

        Data_TB_GroupofFood GroupofFoodbase = null;

        Data_TB_GroupFoodbase GroupFoodbase = null;

        Data_TB_BPMeasureResult BPMeasureBean = null;

        Data_TB_BPOffLineResult BPOffLineBean = null;

        Data_TB_HS3SyncoffLineData mOffline = null;

        Data_TB_WeightoffLineResult mDataTB_WeightoffLineResult = null;

        Data_TB_WeightoffLineResult_Upload mDataTB_WeightoffLineResultUpload = null;

        Data_TB_WeightonLineResult mDataTB_WeightonLineResult = null;

        Data_TB_WeightonLineResult_Upload mDataTB_WeightonLineResultUpload = null;
        Data_TB_Device mDataTB_Device = null;

        Data_TB_UserToken mData_TB_UserToken = null;

        Data_TB_Spo2Result mData_TB_Spo2Result = null;
        Data_TB_BPPlan data_TB_BPPlan = null;
        Data_TB_AMPlan data_TB_AMPlan = null;
        Data_TB_GoalSleep data_TB_GoalSleep = null;
        Data_TB_WeightPlan data_TB_WeightPlan = null;
        Data_TB_HS6UserBindInfo data_TB_HS6UserBindInfo = null;

        Data_TB_Workout data_TB_Workout = null;
        Data_TB_SleepSummary data_TB_SleepSummary = null;

        Data_TB_Swim data_TB_Swim = null;
        Data_TB_SwimSection data_TB_SwimSection = null;

        Data_TB_SwimGoal TB_SwimGoal = null;

        /**
         * Data_TB_ShareToMail ---> TB_ShareToMail
         * Share数据创建
         */

        if (tablename.equals("TB_ShareToMail")) {

            // TB_ShareToMail stores two text values and escapes both by doubling quotes, so a
            // field holding a'b appears in the statement as 'a''b'. Both call replace directly on
            // the getter result, so a null in either throws NullPointerException, which the catch
            // below turns into a false return.
            try {
                // 取得要添加的数据对象
                b_TB_ShareToMail = (Data_TB_ShareToMail) DB_DataBean;
                // 创建需要执行的SQL语句sql
                sql = "insert into TB_ShareToMail (mailAddress,iHealthCloud)VALUES('"
                        + b_TB_ShareToMail.getMailAddress().replace("'", "''")
                        + "','"
                        + b_TB_ShareToMail.getiHealthCloud().replace("'", "''")
                        + "');";
            } catch (Exception e) {
                // Every build-phase catch in addData prints the stack trace and returns isResult,
                // still false, at once. No transaction is started and nothing is written for a
                // bean that could not be turned into SQL.
                e.printStackTrace();
                return isResult;
            }

        } else if (tablename.equals("TB_SyncTime")) {

            // TB_SyncTime takes a SyncNetData bean and writes 18 columns: the escaped iHealthID,
            // then 17 sync times concatenated as raw values. Values match columns by position
            // only, so AMAyncTime receives getAMASyncTime and Plan_WeightTime receives
            // getPlanWeightTime. A getter that returns a null object leaves the bare word null in
            // the text, which SQLite stores as NULL.
            try {
                // 取得要添加的数据对象
                SyncNetData = (SyncNetData) DB_DataBean;
                // 创建需要执行的SQL语句sql
                sql = "insert into TB_SyncTime (iHealthID,SyncTime,BPSyncTime,BPHisSyncTime,WTSyncTime,WTHisSyncTime,WOSyncTime,BOSyncTime,BOHisSyncTime,AMAyncTime,AMALSyncTime,AMSSyncTime,AMSCSyncTime,AM_A_SyncTime,AM_S_SyncTime,Plan_StepsTime,Plan_BPTime,Plan_WeightTime)"
                        + "VALUES('"
                        + SyncNetData.getiHealthID().replace("'", "''")
                        + "',"
                        + SyncNetData.getSyncTime()
                        + ","
                        + SyncNetData.getBpSyncTime()
                        + ","
                        + SyncNetData.getBpHisSyncTime()
                        + ","
                        + SyncNetData.getWtSyncTime()
                        + ","
                        + SyncNetData.getWtHisSyncTime()
                        + ","
                        + SyncNetData.getWOSyncTime()
                        + ","
                        + SyncNetData.getBoSyncTime()
                        + ","
                        + SyncNetData.getBoHisSyncTime()
                        + ","
                        + SyncNetData.getAMASyncTime()
                        + ","
                        + SyncNetData.getAMALSyncTime()
                        + ","
                        + SyncNetData.getAMSSyncTime()
                        + ","
                        + SyncNetData.getAMSCSyncTime()
                        + ","
                        + SyncNetData.getAM_A_SyncTime()
                        + ","
                        + SyncNetData.getAM_S_SyncTime()
                        + ","
                        + SyncNetData.getPlanStepsTime()
                        + ","
                        + SyncNetData.getPlanBPTime()
                        + ","
                        + SyncNetData.getPlanWeightTime()
                        + ")";

            } catch (Exception e) {
                e.printStackTrace();
                return isResult;
            }

        } else if (tablename.equals("TB_UserInfo")) {
            Log.i(TAG, "add 用户信息了");
            // TB_UserInfo writes 26 columns. UserName, PassWord, Email and Name are escaped with
            // direct replace calls and must not be null. Nation, Language, Logo, LastTime,
            // TimeZone, cloudUserMac and the nation choice are quoted without escaping, so none
            // may contain a single quote, or the statement fails at execSQL and addData returns
            // false. UserId, BirthDay, cloudSerialNumber and UserIdx are concatenated bare.
            try {
                // 取得要添加的数据对象
                userInfo = (Data_TB_UserInfo) DB_DataBean;

                // 创建需要执行的SQL语句sql
                sql = "insert into TB_UserInfo (UserName,PassWord,UserId,BirthDay,Email,Gender,IsSporter,Name,Height,Weight,Nation,Language,UserCloud,TS,Logo,LogoTS,ActivityLevel,IsRememberPassword,AntoLogin,LastTime,TimeZone,cloudSerialNumber,cloudUserMac,bmr,UserIdx,User_NationChoose)"
                        + "VALUES('"
                        + userInfo.getUserName().replace("'", "''")
                        + "','"
                        + userInfo.getPassWord().replace("'", "''")
                        + "',"
                        + userInfo.getUserId()
                        + ","
                        + userInfo.getBirthDay()
                        + ",'"
                        + userInfo.getEmail().replace("'", "''")
                        + "',"
                        + userInfo.getGender()
                        + ","
                        + userInfo.getIsSporter()
                        + ",'"
                        + userInfo.getName().replace("'", "''")
                        + "',"
                        + userInfo.getHeight()
                        + ","
                        + userInfo.getWeight()
                        + ",'"
                        + userInfo.getNation()
                        + "','"
                        + userInfo.getLanguage()
                        + "',"
                        + userInfo.getUserCloud()
                        + ","
                        + userInfo.getTS()
                        + ",'"
                        + userInfo.getLogo()
                        + "',"
                        + userInfo.getLogoTS()
                        + ","
                        + userInfo.getActivityLevel()
                        + ","
                        + userInfo.getIsRememberPassword()
                        + ","
                        + userInfo.getAntoLogin()
                        + ",'"
                        + userInfo.getLastTime()
                        + "','"
                        + userInfo.getTimeZone()
                        + "',"
                        + userInfo.getCloudSerialNumber()
                        + ",'"
                        + userInfo.getCloudUserMac()
                        + "',"
                        + userInfo.getBmr()
                        + ","
                        + userInfo.getUserIdx()
                        + ",'"
                        + userInfo.getUserNation()
                        + "');";

            } catch (Exception e) {
                e.printStackTrace();
                // This branch also logs the exception text at info level before returning false,
                // so a failed user insert shows under TAG as well as on standard error.
                Log.i(TAG, "add 用户信息了 失败了" + e.toString());
                return isResult;
            }

        } else if (tablename.equals("TB_Unit")) {
            // TB_Unit writes 15 columns: the escaped UserName, then seven unit-and-timestamp pairs
            // as raw values in the order BP, BG, height, weight, food weight, temperature and
            // length. The temperature pair fills TempUnit and TempUnitTS from getTemperatureUnit
            // and getTemperatureTS, matched only by position.
            try {
                // 取得要添加的数据对象
                unit = (Data_TB_Unit) DB_DataBean;

                // 创建需要执行的SQL语句sql
                sql = "insert into TB_Unit (UserName,BPUnit,BPUnitTS,BGUnit,BGUnitTS,HeightUnit,HeightUnitTS,WeightUnit,WeightUnitTS,FoodWeightUnit,FoodWeightUnitTS,TempUnit,TempUnitTS,LengthUnit,LengthUnitTS)"
                        + "VALUES('" + unit.getUserName().replace("'", "''")
                        + "'," + unit.getBPUnit() + "," + unit.getBPUnitTS()
                        + "," + unit.getBGUnit() + "," + unit.getBGUnitTS()
                        + "," + unit.getHeightUnit() + ","
                        + unit.getHeightUnitTS() + "," + unit.getWeightUnit()
                        + "," + unit.getWeightUnitTS() + ","
                        + unit.getFoodWeightUnit() + ","
                        + unit.getFoodWeightUnitTS() + ","
                        + unit.getTemperatureUnit() + ","
                        + unit.getTemperatureTS() + "," + unit.getLengthUnit()
                        + "," + unit.getLengthUnitTS() + ");";

            } catch (Exception e) {
                e.printStackTrace();
                return isResult;
            }

        } else if (tablename.equals("TB_ActivityDetailReport")) {

            // TB_ActivityDetailReport writes the same 16 columns that addHugeData and
            // addAmaBigData use for this table. amaCalories and the change type are wrapped in
            // quotes, so SQLite receives them as text literals and converts them according to each
            // column's declared type affinity. The device ID, machine type and phone data ID are
            // quoted without escaping, and only iHealthCloud is escaped.
            try {
                // 取得要添加的数据对象
                ActivityDetailBean = (Data_TB_ActivityDetailReport) DB_DataBean;

                // 创建需要执行的SQL语句sql
                sql = "insert into TB_ActivityDetailReport (amaCalories,TB_amaChangeType,TB_amaLastChangeTime,"
                        + "amaLat,amaLon,amaMeasureTime,MechineDeviceID,MechineType,amaPhoneCreateTime,amaPhoneDataID,amaStepLength,amaSteps,amaSunCalories,amaSunSteps,amaTimeZone,iHealthCloud)"
                        + "VALUES('"
                        + ActivityDetailBean.getAmaCalories()
                        + "','"
                        + ActivityDetailBean.getAmaChangeType()
                        + "',"
                        + ActivityDetailBean.getAmaLastChangeTime()
                        + ","
                        + ActivityDetailBean.getAmaLat()
                        + ","
                        + ActivityDetailBean.getAmaLon()
                        + ","
                        + ActivityDetailBean.getAmaMeasureTime()
                        + ",'"
                        + ActivityDetailBean.getMechineDeviceID()
                        + "','"
                        + ActivityDetailBean.getMechineType()
                        + "',"
                        + ActivityDetailBean.getAmaPhoneCreateTime()
                        + ",'"
                        + ActivityDetailBean.getAmaPhoneDataID()
                        + "',"
                        + ActivityDetailBean.getAmaStepLength()
                        + ","
                        + ActivityDetailBean.getAmaSteps()
                        + ","
                        + ActivityDetailBean.getAmaSunCalories()
                        + ","
                        + ActivityDetailBean.getAmaSunSteps()
                        + ","
                        + ActivityDetailBean.getAmaTimeZone()
                        + ",'"
                        + ActivityDetailBean.getiHealthCloud()
                        .replace("'", "''") + "');";

            } catch (Exception e) {
                e.printStackTrace();
                return isResult;
            }

        } else if (tablename.equals("TB_ActivityDetailReport_up")) {
            // Same statement, bean class and value order as TB_ActivityDetailReport, aimed at
            // TB_ActivityDetailReport_up. Keep the two column lists in step when either changes.
            try {
                // 取得要添加的数据对象
                ActivityDetailBean = (Data_TB_ActivityDetailReport) DB_DataBean;

                // 创建需要执行的SQL语句sql
                sql = "insert into TB_ActivityDetailReport_up (amaCalories,TB_amaChangeType,TB_amaLastChangeTime,"
                        + "amaLat,amaLon,amaMeasureTime,MechineDeviceID,MechineType,amaPhoneCreateTime,amaPhoneDataID,amaStepLength,amaSteps,amaSunCalories,amaSunSteps,amaTimeZone,iHealthCloud)"
                        + "VALUES('"
                        + ActivityDetailBean.getAmaCalories()
                        + "','"
                        + ActivityDetailBean.getAmaChangeType()
                        + "',"
                        + ActivityDetailBean.getAmaLastChangeTime()
                        + ","
                        + ActivityDetailBean.getAmaLat()
                        + ","
                        + ActivityDetailBean.getAmaLon()
                        + ","
                        + ActivityDetailBean.getAmaMeasureTime()
                        + ",'"
                        + ActivityDetailBean.getMechineDeviceID()
                        + "','"
                        + ActivityDetailBean.getMechineType()
                        + "',"
                        + ActivityDetailBean.getAmaPhoneCreateTime()
                        + ",'"
                        + ActivityDetailBean.getAmaPhoneDataID()
                        + "',"
                        + ActivityDetailBean.getAmaStepLength()
                        + ","
                        + ActivityDetailBean.getAmaSteps()
                        + ","
                        + ActivityDetailBean.getAmaSunCalories()
                        + ","
                        + ActivityDetailBean.getAmaSunSteps()
                        + ","
                        + ActivityDetailBean.getAmaTimeZone()
                        + ",'"
                        + ActivityDetailBean.getiHealthCloud()
                        .replace("'", "''") + "');";

            } catch (Exception e) {
                e.printStackTrace();
                return isResult;
            }

        } else if (tablename.equals("TB_AmalResult")) {
            // 取得要添加的数据对象
            try {
                // TB_AmalResult writes 29 columns, with currentBMR and stepCalories right after
                // amalCalories. Only the comment and iHealthCloud are escaped, both with direct
                // replace calls that throw on null. City, device ID, machine type, phone data ID,
                // temperature, humidity, visibility, picture and weather are quoted as they are.
                // amalComLocations is filled from getAmalComLocation by position.
                ActivityDayBean = (Data_TB_ActivityDayReport) DB_DataBean;
                // 创建需要执行的SQL语句sql
                sql = "insert into TB_AmalResult (amalCalories,currentBMR,stepCalories,TB_amalChangeType,amalCity,amalComment,iHealthCloud,TB_amalLastChangeTime,amalLat,amalLon,amalMeasureTime,MechineDeviceID,amalMechineType,amalPhoneCreateTime,amalPhoneDataID,amalPlanCalories,amalPlanSteps,amalStepLength,amalSteps,amalTimeZone,amalMood,amalComLocations,amalTemp,amalHumidity,amalVisibility,amalActivity,amalCommentTS,amalCommentPic,amalWeather)"
                        + "VALUES("
                        + ActivityDayBean.getAmalCalories()
                        + ","
                        + ActivityDayBean.getAmalCurrentBMR()
                        + ","
                        + ActivityDayBean.getAmalStepCalories()
                        + ","
                        + ActivityDayBean.getAmalChangeType()
                        + ",'"
                        + ActivityDayBean.getAmalCity()
                        + "','"
                        + ActivityDayBean.getAmalComment().replace("'", "''")
                        + "','"
                        + ActivityDayBean.getiHealthCloud().replace("'", "''")
                        + "',"
                        + ActivityDayBean.getAmalLastChangeTime()
                        + ","
                        + ActivityDayBean.getAmalLat()
                        + ","
                        + ActivityDayBean.getAmalLon()
                        + ","
                        + ActivityDayBean.getAmalMeasureTime()
                        + ",'"
                        + ActivityDayBean.getAmalMechineDeviceID()
                        + "','"
                        + ActivityDayBean.getAmalMechineType()
                        + "',"
                        + ActivityDayBean.getAmalPhoneCreateTime()
                        + ",'"
                        + ActivityDayBean.getAmalPhoneDataID()
                        + "',"
                        + ActivityDayBean.getAmalPlanCalories()
                        + ","
                        + ActivityDayBean.getAmalPlanSteps()
                        + ","
                        + ActivityDayBean.getAmalStepLength()
                        + ","
                        + ActivityDayBean.getAmalSteps()
                        + ","
                        + ActivityDayBean.getAmalTimeZone()
                        + ","
                        + ActivityDayBean.getAmalMood()
                        + ","
                        + ActivityDayBean.getAmalComLocation()
                        + ",'"
                        + ActivityDayBean.getAmalTemp()
                        + "','"
                        + ActivityDayBean.getAmalHumidity()
                        + "','"
                        + ActivityDayBean.getAmalVisibility()
                        + "',"
                        + ActivityDayBean.getAmalActivity()
                        + ","
                        + ActivityDayBean.getAmalCommentTS()
                        + ",'"
                        + ActivityDayBean.getAmalCommentPic()
                        + "','"
                        + ActivityDayBean.getAmalWeather() + "');";

            } catch (Exception e) {
                e.printStackTrace();
                return isResult;
            }

        } else if (tablename.equals("TB_AmalResult_up")) {
            // Copy of the TB_AmalResult statement aimed at TB_AmalResult_up, with the same 29
            // columns, the same escaping and the same order.
            try {
                ActivityDayBean = (Data_TB_ActivityDayReport) DB_DataBean;
                // 创建需要执行的SQL语句sql
                sql = "insert into TB_AmalResult_up (amalCalories,currentBMR,stepCalories,TB_amalChangeType,amalCity,amalComment,iHealthCloud,TB_amalLastChangeTime,amalLat,amalLon,amalMeasureTime,MechineDeviceID,amalMechineType,amalPhoneCreateTime,amalPhoneDataID,amalPlanCalories,amalPlanSteps,amalStepLength,amalSteps,amalTimeZone,amalMood,amalComLocations,amalTemp,amalHumidity,amalVisibility,amalActivity,amalCommentTS,amalCommentPic,amalWeather)"
                        + "VALUES("
                        + ActivityDayBean.getAmalCalories()
                        + ","
                        + ActivityDayBean.getAmalCurrentBMR()
                        + ","
                        + ActivityDayBean.getAmalStepCalories()
                        + ","
                        + ActivityDayBean.getAmalChangeType()
                        + ",'"
                        + ActivityDayBean.getAmalCity()
                        + "','"
                        + ActivityDayBean.getAmalComment().replace("'", "''")
                        + "','"
                        + ActivityDayBean.getiHealthCloud().replace("'", "''")
                        + "',"
                        + ActivityDayBean.getAmalLastChangeTime()
                        + ","
                        + ActivityDayBean.getAmalLat()
                        + ","
                        + ActivityDayBean.getAmalLon()
                        + ","
                        + ActivityDayBean.getAmalMeasureTime()
                        + ",'"
                        + ActivityDayBean.getAmalMechineDeviceID()
                        + "','"
                        + ActivityDayBean.getAmalMechineType()
                        + "',"
                        + ActivityDayBean.getAmalPhoneCreateTime()
                        + ",'"
                        + ActivityDayBean.getAmalPhoneDataID()
                        + "',"
                        + ActivityDayBean.getAmalPlanCalories()
                        + ","
                        + ActivityDayBean.getAmalPlanSteps()
                        + ","
                        + ActivityDayBean.getAmalStepLength()
                        + ","
                        + ActivityDayBean.getAmalSteps()
                        + ","
                        + ActivityDayBean.getAmalTimeZone()
                        + ","
                        + ActivityDayBean.getAmalMood()
                        + ","
                        + ActivityDayBean.getAmalComLocation()
                        + ",'"
                        + ActivityDayBean.getAmalTemp()
                        + "','"
                        + ActivityDayBean.getAmalHumidity()
                        + "','"
                        + ActivityDayBean.getAmalVisibility()
                        + "',"
                        + ActivityDayBean.getAmalActivity()
                        + ","
                        + ActivityDayBean.getAmalCommentTS()
                        + ",'"
                        + ActivityDayBean.getAmalCommentPic()
                        + "','"
                        + ActivityDayBean.getAmalWeather() + "');";

            } catch (Exception e) {
                e.printStackTrace();
                return isResult;
            }
        } else if (tablename.equals("TB_AmsResult")) {
            // TB_AmsResult writes 13 columns for one sleep detail record. Change type, times,
            // location, time zone and sleep level go in raw. The phone data ID, time section ID,
            // machine type and device ID are quoted without escaping, and iHealthCloud, last in
            // the list, is the only escaped value.
            try {
                // 取得要添加的数据对象
                SleepDeepDetailBean = (Data_TB_SleepDetailReport) DB_DataBean;
                // 创建需要执行的SQL语句sql
                sql = "insert into TB_AmsResult (TB_amsChangeType,TB_amsLastChangeTime,TB_amsPhoneDataID,TB_amsPhoneCreateTime,TB_amsLat,TB_amsLon,TB_amsTimeZone,TB_amsSleepLevel,TB_amsTimeSectionID,TB_amsMeasureTime,TB_amsMechineType,TB_amsMechineDeviceID,ihealthCloud)"
                        + "VALUES("
                        + SleepDeepDetailBean.getAmsChangeType()
                        + ","
                        + SleepDeepDetailBean.getAmsLastChangeTime()
                        + ",'"
                        + SleepDeepDetailBean.getAmsPhoneDataID()
                        + "',"
                        + SleepDeepDetailBean.getAmsPhoneCreateTime()
                        + ","
                        + SleepDeepDetailBean.getAmsLat()
                        + ","
                        + SleepDeepDetailBean.getAmsLon()
                        + ","
                        + SleepDeepDetailBean.getAmsTimeZone()
                        + ","
                        + SleepDeepDetailBean.getAmsSleepLevel()
                        + ",'"
                        + SleepDeepDetailBean.getAmsTimeSectionID()
                        + "',"
                        + SleepDeepDetailBean.getAmsMeasureTime()
                        + ",'"
                        + SleepDeepDetailBean.getAmsMechineType()
                        + "','"
                        + SleepDeepDetailBean.getAmsMechineDeviceID()
                        + "','"
                        + SleepDeepDetailBean.getiHealthCloud().replace("'",
                        "''") + "');";

            } catch (Exception e) {
                e.printStackTrace();
                return isResult;
            }
        } else if (tablename.equals("TB_AmsResult_up")) {
            // Copy of the TB_AmsResult statement aimed at TB_AmsResult_up; both tables use the
            // same TB_ams column names.
            try {
                // 取得要添加的数据对象
                SleepDeepDetailBean = (Data_TB_SleepDetailReport) DB_DataBean;
                // 创建需要执行的SQL语句sql
                sql = "insert into TB_AmsResult_up (TB_amsChangeType,TB_amsLastChangeTime,TB_amsPhoneDataID,TB_amsPhoneCreateTime,TB_amsLat,TB_amsLon,TB_amsTimeZone,TB_amsSleepLevel,TB_amsTimeSectionID,TB_amsMeasureTime,TB_amsMechineType,TB_amsMechineDeviceID,ihealthCloud)"
                        + "VALUES("
                        + SleepDeepDetailBean.getAmsChangeType()
                        + ","
                        + SleepDeepDetailBean.getAmsLastChangeTime()
                        + ",'"
                        + SleepDeepDetailBean.getAmsPhoneDataID()
                        + "',"
                        + SleepDeepDetailBean.getAmsPhoneCreateTime()
                        + ","
                        + SleepDeepDetailBean.getAmsLat()
                        + ","
                        + SleepDeepDetailBean.getAmsLon()
                        + ","
                        + SleepDeepDetailBean.getAmsTimeZone()
                        + ","
                        + SleepDeepDetailBean.getAmsSleepLevel()
                        + ",'"
                        + SleepDeepDetailBean.getAmsTimeSectionID()
                        + "',"
                        + SleepDeepDetailBean.getAmsMeasureTime()
                        + ",'"
                        + SleepDeepDetailBean.getAmsMechineType()
                        + "','"
                        + SleepDeepDetailBean.getAmsMechineDeviceID()
                        + "','"
                        + SleepDeepDetailBean.getiHealthCloud().replace("'",
                        "''") + "');";

            } catch (Exception e) {
                e.printStackTrace();
                return isResult;
            }
        } else if (tablename.equals("TB_AmslResult")) {

            // TB_AmslResult writes 30 columns: 22 sleep-period values followed by eight diary
            // values (mood, temperature, humidity, visibility, activity, comment time, picture,
            // weather). Comment and iHealthCloud are escaped and must not be null. The column
            // spelt TB_amslPhoneCreatTime is filled from getAmslPhoneCreateTime by position.
            try {
                // 取得要添加的数据对象
                SleepPeriodBean = (Data_TB_SleepPeriodReport) DB_DataBean;
                // 创建需要执行的SQL语句sql
                sql = "insert into TB_AmslResult (TB_amslChangeType,TB_amslCity,TB_amslComment,ihealthCloud,TB_amslLastChangeTime,TB_amslLat,TB_amslLon,TB_amslMeasureTime,TB_amslMechineDeviceID,TB_amslMechineType,TB_amslPhoneCreatTime,TB_amslPhoneDataID,TB_amslTimeZone,TB_amslAwake,TB_amslDeepSleep,TB_amslFallSleep,TB_amslSleep,TB_amslAwakenTimes,TB_amslSleepStartTime,TB_amslSleepEndTime,TB_amslTimeSectionID,TB_amslNap,amslMood,amslTemp,amslHumidity,amslVisibility,amslActivity,amslCommentTS,amslCommentPic,amslWeather)"
                        + "VALUES("
                        + SleepPeriodBean.getAmslChangeType()
                        + ",'"
                        + SleepPeriodBean.getAmslCity()
                        + "','"
                        + SleepPeriodBean.getAmslComment().replace("'", "''")
                        + "','"
                        + SleepPeriodBean.getiHealthCloud().replace("'", "''")
                        + "',"
                        + SleepPeriodBean.getAmslLastChangeTime()
                        + ","
                        + SleepPeriodBean.getAmslLat()
                        + ","
                        + SleepPeriodBean.getAmslLon()
                        + ","
                        + SleepPeriodBean.getAmslMeasureTime()
                        + ",'"
                        + SleepPeriodBean.getAmslMechineDeviceID()
                        + "','"
                        + SleepPeriodBean.getAmslMechineType()
                        + "',"
                        + SleepPeriodBean.getAmslPhoneCreateTime()
                        + ",'"
                        + SleepPeriodBean.getAmslPhoneDataID()
                        + "',"
                        + SleepPeriodBean.getAmslTimeZone()
                        + ","
                        + SleepPeriodBean.getAmslAwake()
                        + ","
                        + SleepPeriodBean.getAmslDeepSleep()
                        + ","
                        + SleepPeriodBean.getAmslFallSleep()
                        + ","
                        + SleepPeriodBean.getAmslSleep()
                        + ","
                        + SleepPeriodBean.getAmslAwakenTimes()
                        + ","
                        + SleepPeriodBean.getAmslSleepStartTime()
                        + ","
                        + SleepPeriodBean.getAmslSleepEndTime()
                        + ",'"
                        + SleepPeriodBean.getAmslTimeSectionID()
                        + "',"
                        + SleepPeriodBean.getAmslNap()
                        + ","
                        + SleepPeriodBean.getAmslMood()
                        + ",'"
                        + SleepPeriodBean.getAmslTemp()
                        + "','"
                        + SleepPeriodBean.getAmslHumidity()
                        + "','"
                        + SleepPeriodBean.getAmslVisibility()
                        + "',"
                        + SleepPeriodBean.getAmslActivity()
                        + ","
                        + SleepPeriodBean.getAmslCommentTS()
                        + ",'"
                        + SleepPeriodBean.getAmslCommentPic()
                        + "','"
                        + SleepPeriodBean.getAmslWeather() + "');";

            } catch (Exception e) {
                e.printStackTrace();
                return isResult;
            }

        } else if (tablename.equals("TB_CUSTOMSPORT")) {
            // TB_CUSTOMSPORT writes 12 columns. iHealthCloud and sportName are escaped, while
            // customSportID and PhotoName are quoted as they are. amountSelect is filled from
            // getAmountSlelect and ChangeType from getCustomChangeType, both paired only by their
            // position in the list.
            try {
                // 取得要添加的数据对象
                CustomSportbase = (Data_TB_CustomSportbase) DB_DataBean;
                // 创建需要执行的SQL语句sql
                sql = "insert into TB_CUSTOMSPORT (amountSportTime,ihealthCloud,inputTimeStamp,amountSelect,customSportID,sportName,sportTime,ChangeType,timeStamp,totalCalore,PhotoName,unitCalore)"
                        + "VALUES("
                        + CustomSportbase.getAmountSportTime()
                        + ",'"
                        + CustomSportbase.getiHealthCloud().replace("'", "''")
                        + "',"
                        + CustomSportbase.getInputTimeStamp()
                        + ","
                        + CustomSportbase.getAmountSlelect()
                        + ",'"
                        + CustomSportbase.getCustomSportID()
                        + "','"
                        + CustomSportbase.getSportName().replace("'", "''")
                        + "',"
                        + CustomSportbase.getSportTime()
                        + ","
                        + CustomSportbase.getCustomChangeType()
                        + ","
                        + CustomSportbase.getTimeStamp()
                        + ","
                        + CustomSportbase.getTotalCalore()
                        + ",'"
                        + CustomSportbase.getPhotoName()
                        + "',"
                        + CustomSportbase.getUnitCalore() + ");";

            } catch (Exception e) {
                e.printStackTrace();
                return isResult;
            }
        } else if (tablename.equals("TB_FAVORITESPORT")) {

            // TB_FAVORITESPORT writes 13 columns. The first seven follow the custom sport order,
            // then come timeStamp, totalCalore, sourceKind, ChangeType, endTime and unitCalore.
            // favoriteSportID comes from getFacoriteSportID and is quoted without escaping, while
            // iHealthCloud and sportName are escaped.
            try {
                // 取得要添加的数据对象
                FavoriteSportbase = (Data_TB_FavoriteSportbase) DB_DataBean;
                // 创建需要执行的SQL语句sql
                sql = "insert into TB_FAVORITESPORT (amountSportTime,ihealthCloud,inputTimeStamp,amountSelect,favoriteSportID,sportName,sportTime,timeStamp,totalCalore,sourceKind,ChangeType,endTime,unitCalore)"
                        + "VALUES("
                        + FavoriteSportbase.getAmountSportTime()
                        + ",'"
                        + FavoriteSportbase.getiHealthCloud().replace("'",
                        "''")
                        + "',"
                        + FavoriteSportbase.getInputTimeStamp()
                        + ","
                        + FavoriteSportbase.getAmountSelect()
                        + ",'"
                        + FavoriteSportbase.getFacoriteSportID()
                        + "','"
                        + FavoriteSportbase.getSportName().replace("'", "''")
                        + "',"
                        + FavoriteSportbase.getSportTime()
                        + ","
                        + FavoriteSportbase.getTimeStamp()
                        + ","
                        + FavoriteSportbase.getTotalCalore()
                        + ","
                        + FavoriteSportbase.getSourceKind()
                        + ","
                        + FavoriteSportbase.getChangeType()
                        + ","
                        + FavoriteSportbase.getEndTime()
                        + ","
                        + FavoriteSportbase.getUnitCalore() + ");";

            } catch (Exception e) {
                e.printStackTrace();
                return isResult;
            }
        } else if (tablename.equals("TB_DAILYSPORT")) {
            // TB_DAILYSPORT writes 17 columns. sportName passes through String.valueOf before
            // replace, so a null name is stored as the text null rather than failing. iHealthCloud
            // calls replace directly, so a null there still ends the branch with false.
            // phoneDataID and SourceID are quoted without escaping, and lat and lon go in raw.
            try {
                // 取得要添加的数据对象
                SportDailybase = (Data_TB_SportDailybase) DB_DataBean;
                // 创建需要执行的SQL语句sql
                sql = "insert into TB_DAILYSPORT (amountSportTime,ihealthCloud,inputTimeStamp,amountSelect,phoneDataID,sportName,SportStartTime,timeStamp,totalCalore,sourceKind,ChangeType,SportEndTime,lat,lon,SourceID,TimeZone,unitCalore)"
                        + "VALUES("
                        + SportDailybase.getAmountSportTime()
                        + ",'"
                        + SportDailybase.getiHealthCloud().replace("'", "''")
                        + "',"
                        + SportDailybase.getInputTimeStamp()
                        + ","
                        + SportDailybase.getAmountSelect()
                        + ",'"
                        + SportDailybase.getPhoneDataID()
                        + "','"
                        + String.valueOf(SportDailybase.getSportName()).replace("'", "''")
                        + "',"
                        + SportDailybase.getSportStartTime()
                        + ","
                        + SportDailybase.getTimeStamp()
                        + ","
                        + SportDailybase.getTotalCalore()
                        + ","
                        + SportDailybase.getSourceKind()
                        + ","
                        + SportDailybase.getChangeType()
                        + ","
                        + SportDailybase.getSportEndTime()
                        + ","
                        + SportDailybase.getLat()
                        + ","
                        + SportDailybase.getLon()
                        + ",'"
                        + SportDailybase.getSourceID()
                        + "',"
                        + SportDailybase.getTimeZone()
                        + ","
                        + SportDailybase.getUnitCalore() + ");";

            } catch (Exception e) {
                e.printStackTrace();
                return isResult;
            }

        } else if (tablename.equals("TB_FAVORITEFOOD")) {
            // TB_FAVORITEFOOD writes 14 columns. foodName and iHealthCloud are escaped, and
            // favoriteFoodID is quoted as it is. The carbohydrate, calorie, kind and source values
            // go in raw, with unitcarbohydrates filled from getUnitCarbohydrates.
            try {
                // 取得要添加的数据对象
                FavoriteFoodbase = (Data_TB_FavoriteFoodbase) DB_DataBean;
                // 创建需要执行的SQL语句sql
                sql = "insert into TB_FAVORITEFOOD (amountFood,ihealthCloud,inputTimeStamp,amountSelect,favoriteFoodID,foodName,timeStamp,totalCalore,sourceKind,ChangeType,unitcarbohydrates,carbohydrates,foodKind,unitCalore)"
                        + "VALUES("
                        + FavoriteFoodbase.getAmountFood()
                        + ",'"
                        + FavoriteFoodbase.getiHealthCloud().replace("'", "''")
                        + "',"
                        + FavoriteFoodbase.getInputTimeStamp()
                        + ","
                        + FavoriteFoodbase.getAmountSelect()
                        + ",'"
                        + FavoriteFoodbase.getFavoriteFoodID()
                        + "','"
                        + FavoriteFoodbase.getFoodName().replace("'", "''")
                        + "',"
                        + FavoriteFoodbase.getTimeStamp()
                        + ","
                        + FavoriteFoodbase.getTotalCalore()
                        + ","
                        + FavoriteFoodbase.getSourceKind()
                        + ","
                        + FavoriteFoodbase.getChangeType()
                        + ","
                        + FavoriteFoodbase.getUnitCarbohydrates()
                        + ","
                        + FavoriteFoodbase.getCarbohydrates()
                        + ","
                        + FavoriteFoodbase.getFoodKind()
                        + ","
                        + FavoriteFoodbase.getUnitCalore() + ");";

            } catch (Exception e) {
                e.printStackTrace();
                return isResult;
            }
        } else if (tablename.equals("TB_DAILYFOOD")) {
            // TB_DAILYFOOD writes 18 columns. amountFoodTime takes getAmountFood, unitcarbohudrate
            // takes getUnitCarbohydrates and carbohudrate takes getCarbohydrate, all matched by
            // position. carbohudrate is wrapped in quotes while the other amounts are bare.
            // RecordID comes from getFoodRecordID and, like foodDailyID, is quoted without
            // escaping.
            try {
                // 取得要添加的数据对象
                FoodDailyBase = (Data_TB_FoodDailyBase) DB_DataBean;
                // 创建需要执行的SQL语句sql
                sql = "insert into TB_DAILYFOOD (amountFoodTime,ihealthCloud,inputTimeStamp,amountSelect,foodDailyID,foodName,timeStamp,foodKind,ChangeType,unitcarbohudrate,lat,lon,RecordID,TimeZone,carbohudrate,sourceKind,totalCalore,unitCalore)"
                        + "VALUES("
                        + FoodDailyBase.getAmountFood()
                        + ",'"
                        + FoodDailyBase.getiHealthCloud().replace("'", "''")
                        + "',"
                        + FoodDailyBase.getInputTimeStamp()
                        + ","
                        + FoodDailyBase.getAmountSelect()
                        + ",'"
                        + FoodDailyBase.getFoodDailyID()
                        + "','"
                        + FoodDailyBase.getFoodName().replace("'", "''")
                        + "',"
                        + FoodDailyBase.getTimeStamp()
                        + ","
                        + FoodDailyBase.getFoodKind()
                        + ","
                        + FoodDailyBase.getChangeType()
                        + ","
                        + FoodDailyBase.getUnitCarbohydrates()
                        + ","
                        + FoodDailyBase.getLat()
                        + ","
                        + FoodDailyBase.getLon()
                        + ",'"
                        + FoodDailyBase.getFoodRecordID()
                        + "',"
                        + FoodDailyBase.getTimeZone()
                        + ",'"
                        + FoodDailyBase.getCarbohydrate()
                        + "',"
                        + FoodDailyBase.getSourceKind()
                        + ","
                        + FoodDailyBase.getTotalCalore()
                        + ","
                        + FoodDailyBase.getUnitCalore() + ");";

            } catch (Exception e) {
                e.printStackTrace();
                return isResult;
            }
        } else if (tablename.equals("TB_CUSTOMFOOD")) {
            // TB_CUSTOMFOOD writes 17 columns. ChangeType comes from getChageType, customFoodID
            // and PhotoName are quoted without escaping, and foodName and iHealthCloud are
            // escaped. After foodKind, the input amount, carbohydrates and calories follow as
            // separate raw columns from the stored ones.
            try {
                // 取得要添加的数据对象
                CustomFoodbase = (Data_TB_CustomFoodbase) DB_DataBean;
                // 创建需要执行的SQL语句sql
                sql = "insert into TB_CUSTOMFOOD (amountFood,ihealthCloud,inputTimeStamp,amountSelect,customFoodID,foodName,carbohydrates,ChangeType,timeStamp,totalCalore,PhotoName,foodKind,inputAmountFood,inputCarbohydrates,inputTotalCalore,unitCarbohydrates,unitCalore)"
                        + "VALUES("
                        + CustomFoodbase.getAmountFood()
                        + ",'"
                        + CustomFoodbase.getiHealthCloud().replace("'", "''")
                        + "',"
                        + CustomFoodbase.getInputTimeStamp()
                        + ","
                        + CustomFoodbase.getAmountSelect()
                        + ",'"
                        + CustomFoodbase.getCustomFoodID()
                        + "','"
                        + CustomFoodbase.getFoodName().replace("'", "''")
                        + "',"
                        + CustomFoodbase.getCarbohydrates()
                        + ","
                        + CustomFoodbase.getChageType()
                        + ","
                        + CustomFoodbase.getTimeStamp()
                        + ","
                        + CustomFoodbase.getTotalCalore()
                        + ",'"
                        + CustomFoodbase.getPhotoName()
                        + "',"
                        + CustomFoodbase.getFoodKind()
                        + ","
                        + CustomFoodbase.getInputAmountFood()
                        + ","
                        + CustomFoodbase.getInputCarbohydrates()
                        + ","
                        + CustomFoodbase.getInputTotalCalore()
                        + ","
                        + CustomFoodbase.getUnitCarbohydrates()
                        + ","
                        + CustomFoodbase.getUnitCalore() + ");";

            } catch (Exception e) {
                e.printStackTrace();
                return isResult;
            }
        } else if (tablename.equals("TB_GROUPOFFOOD")) {
            // TB_GROUPOFFOOD writes 12 columns for a food group. groupID is quoted without
            // escaping, and groupName and iHealthCloud are escaped. The flags isBreakfast,
            // isLunch, isDinner, isSnack and isEveryDayOpen are concatenated bare, along with
            // startAddingData, timeStamp, totalCalories and ChangeType.
            try {
                // 取得要添加的数据对象
                GroupofFoodbase = (Data_TB_GroupofFood) DB_DataBean;
                // 创建需要执行的SQL语句sql
                sql = "insert into TB_GROUPOFFOOD (groupID,groupName,isBreakfast,isLunch,isDinner,isSnack,isEveryDayOpen,startAddingData,timeStamp,totalCalories,ChangeType,iHealthCloud)"
                        + "VALUES('"
                        + GroupofFoodbase.getGroupID()
                        + "','"
                        + GroupofFoodbase.getGroupName().replace("'", "''")
                        + "',"
                        + GroupofFoodbase.getIsBreakfast()
                        + ","
                        + GroupofFoodbase.getIsLunch()
                        + ","
                        + GroupofFoodbase.getIsDinner()
                        + ","
                        + GroupofFoodbase.getIsSnack()
                        + ","
                        + GroupofFoodbase.getIsEveryDayOpen()
                        + ","
                        + GroupofFoodbase.getStartAddingData()
                        + ","
                        + GroupofFoodbase.getTimeStamp()
                        + ","
                        + GroupofFoodbase.getTotalCalories()
                        + ","
                        + GroupofFoodbase.getChangeType()
                        + ",'"
                        + GroupofFoodbase.getiHealthCloud().replace("'", "''")
                        + "');";

            } catch (Exception e) {
                e.printStackTrace();
                return isResult;
            }
        } else if (tablename.equals("TB_GROUPFOODBASE")) {
            // TB_GROUPFOODBASE writes 17 columns for one food inside a group. foodGroupID and
            // foodRecordID are quoted without escaping, and foodName and iHealthCloud are escaped.
            // Its change column is named ChargeType and is filled from getChargeType.
            try {
                // 取得要添加的数据对象
                GroupFoodbase = (Data_TB_GroupFoodbase) DB_DataBean;
                // 创建需要执行的SQL语句sql
                sql = "insert into TB_GROUPFOODBASE (amountFood,amountSelect,carbohydrates,foodGroupID,foodKind,foodName,foodRecordID,inputTimeStamp,Lat,Lon,sourceKind,timeStamp,totalCalore,unitCalore,unitCarbohydrates,ChargeType,iHealthCloud)"
                        + "VALUES("
                        + GroupFoodbase.getAmountFood()
                        + ","
                        + GroupFoodbase.getAmountSelect()
                        + ","
                        + GroupFoodbase.getCarbohydrates()
                        + ",'"
                        + GroupFoodbase.getFoodGroupID()
                        + "',"
                        + GroupFoodbase.getFoodKind()
                        + ",'"
                        + GroupFoodbase.getFoodName().replace("'", "''")
                        + "','"
                        + GroupFoodbase.getFoodRecordID()
                        + "',"
                        + GroupFoodbase.getInputTimeStamp()
                        + ","
                        + GroupFoodbase.getLat()
                        + ","
                        + GroupFoodbase.getLon()
                        + ","
                        + GroupFoodbase.getSourceKind()
                        + ","
                        + GroupFoodbase.getTimeStamp()
                        + ","
                        + GroupFoodbase.getTotalCalore()
                        + ","
                        + GroupFoodbase.getUnitCalore()
                        + ","
                        + GroupFoodbase.getUnitCarbohydrates()
                        + ","
                        + GroupFoodbase.getChargeType()
                        + ",'"
                        + GroupFoodbase.getiHealthCloud().replace("'", "''")
                        + "');";

            } catch (Exception e) {
                e.printStackTrace();
                return isResult;
            }
        } else if (tablename.equals("TB_BPResult")) {
            // TB_BPResult writes 33 columns. sys, dia, pulse, level and the other readings are
            // bare. bpMeasureID, wavelet, device type, device ID, data ID, the four weather
            // strings and bpUsedUserid are quoted without escaping, and only iHealthCloud and
            // bpNote are escaped. startMeasureAngle, measureAngleVariation, HSD and measureHands
            // are written here but not by addBpBigData, which fills 29 columns of the same table.
            try {
                // 取得要添加的数据对象
                BPMeasureBean = (Data_TB_BPMeasureResult) DB_DataBean;

                // 创建需要执行的SQL语句sql
                sql = "insert into TB_BPResult (bpMeasureID,iHealthCloud,sys,dia,pulse,bpLevel,isIHB,wavelet,measureType,bpMeasureDate,bpNote,deviceType,bpmDeviceID,wHO,changeType,lastChangeTime,bpDataID,dataCreatTime,lat,lon,timeZone,bpMood,temp,weather,humidity,visibility,bpActivity,bpUsedUserid,startMeasureAngle,measureAngleVariation,HSD,measureHands,NoteChangeTime)"
                        + "VALUES('"
                        + BPMeasureBean.getBpMeasureID()
                        + "','"
                        + BPMeasureBean.getiHealthCloud().replace("'", "''")
                        + "',"
                        + BPMeasureBean.getSys()
                        + ","
                        + BPMeasureBean.getDia()
                        + ","
                        + BPMeasureBean.getPulse()
                        + ","
                        + BPMeasureBean.getBpLevel()
                        + ","
                        + BPMeasureBean.getIsIHB()
                        + ",'"
                        + BPMeasureBean.getWavelet()
                        + "',"
                        + BPMeasureBean.getMeasureType()
                        + ","
                        + BPMeasureBean.getBpMeasureDate()
                        + ",'"
                        + BPMeasureBean.getBpNote().replace("'", "''")
                        + "','"
                        + BPMeasureBean.getDeviceType()
                        + "','"
                        + BPMeasureBean.getBpmDeviceID()
                        + "',"
                        + BPMeasureBean.getwHO()
                        + ","
                        + BPMeasureBean.getChangeType()
                        + ","
                        + BPMeasureBean.getLastChangeTime()
                        + ",'"
                        + BPMeasureBean.getBpDataID()
                        + "',"
                        + BPMeasureBean.getDataCreatTime()
                        + ","
                        + BPMeasureBean.getLat()
                        + ","
                        + BPMeasureBean.getLon()
                        + ","
                        + BPMeasureBean.getTimeZone()
                        + ","
                        + BPMeasureBean.getBpMood()
                        + ",'"
                        + BPMeasureBean.getTemp()
                        + "','"
                        + BPMeasureBean.getWeather()
                        + "','"
                        + BPMeasureBean.getHumidity()
                        + "','"
                        + BPMeasureBean.getVisibility()
                        + "',"
                        + BPMeasureBean.getBpActivity()
                        + ",'"
                        + BPMeasureBean.getUsedUserID()
                        + "',"
                        + BPMeasureBean.getStartMeasureAngle()
                        + ","
                        + BPMeasureBean.getMeasureAngleVariation()
                        + ","
                        + BPMeasureBean.getHSD()
                        + ","
                        + BPMeasureBean.getMeasureHands()
                        + ","
                        + BPMeasureBean.getNoteChangeTime() + ");";
                // The complete statement is logged through MyLog before the transaction, so the
                // log shows exactly the text execSQL will receive, values included.
                MyLog.i("TABLE_TB_BPRESULT", "在线数据库存数据------sql = " + sql);
            } catch (Exception e) {
                e.printStackTrace();
                MyLog.i("TABLE_TB_BPRESULT", "在线数据库存数据-----catch1111--e = " + e);
                return isResult;
            }
        } else if (tablename.equals("TB_BPResult_up")) {
            // Same 33 columns and value order as TB_BPResult, aimed at TB_BPResult_up and logged
            // under its own tag.
            try {
                // 取得要添加的数据对象
                BPMeasureBean = (Data_TB_BPMeasureResult) DB_DataBean;

                // 创建需要执行的SQL语句sql
                sql = "insert into TB_BPResult_up (bpMeasureID,iHealthCloud,sys,dia,pulse,bpLevel,isIHB,wavelet,measureType,bpMeasureDate,bpNote,deviceType,bpmDeviceID,wHO,changeType,lastChangeTime,bpDataID,dataCreatTime,lat,lon,timeZone,bpMood,temp,weather,humidity,visibility,bpActivity,bpUsedUserid,startMeasureAngle,measureAngleVariation,HSD,measureHands,NoteChangeTime)"
                        + "VALUES('"
                        + BPMeasureBean.getBpMeasureID()
                        + "','"
                        + BPMeasureBean.getiHealthCloud().replace("'", "''")
                        + "',"
                        + BPMeasureBean.getSys()
                        + ","
                        + BPMeasureBean.getDia()
                        + ","
                        + BPMeasureBean.getPulse()
                        + ","
                        + BPMeasureBean.getBpLevel()
                        + ","
                        + BPMeasureBean.getIsIHB()
                        + ",'"
                        + BPMeasureBean.getWavelet()
                        + "',"
                        + BPMeasureBean.getMeasureType()
                        + ","
                        + BPMeasureBean.getBpMeasureDate()
                        + ",'"
                        + BPMeasureBean.getBpNote().replace("'", "''")
                        + "','"
                        + BPMeasureBean.getDeviceType()
                        + "','"
                        + BPMeasureBean.getBpmDeviceID()
                        + "',"
                        + BPMeasureBean.getwHO()
                        + ","
                        + BPMeasureBean.getChangeType()
                        + ","
                        + BPMeasureBean.getLastChangeTime()
                        + ",'"
                        + BPMeasureBean.getBpDataID()
                        + "',"
                        + BPMeasureBean.getDataCreatTime()
                        + ","
                        + BPMeasureBean.getLat()
                        + ","
                        + BPMeasureBean.getLon()
                        + ","
                        + BPMeasureBean.getTimeZone()
                        + ","
                        + BPMeasureBean.getBpMood()
                        + ",'"
                        + BPMeasureBean.getTemp()
                        + "','"
                        + BPMeasureBean.getWeather()
                        + "','"
                        + BPMeasureBean.getHumidity()
                        + "','"
                        + BPMeasureBean.getVisibility()
                        + "',"
                        + BPMeasureBean.getBpActivity()
                        + ",'"
                        + BPMeasureBean.getUsedUserID()
                        + "',"
                        + BPMeasureBean.getStartMeasureAngle()
                        + ","
                        + BPMeasureBean.getMeasureAngleVariation()
                        + ","
                        + BPMeasureBean.getHSD()
                        + ","
                        + BPMeasureBean.getMeasureHands()
                        + ","
                        + BPMeasureBean.getNoteChangeTime() + ");";
                MyLog.i("TABLE_TB_BPRESULT_UP",
                        "在线待上传库存数据------sql = " + sql);
            } catch (Exception e) {
                e.printStackTrace();
                MyLog.i("TABLE_TB_BPRESULT_UP",
                        "在线待上传库存数据-----catch1111--e = " + e);
                return isResult;
            }
        } else if (tablename.equals("TB_BPOfflineResult")) {
            // TB_BPOfflineResult takes a Data_TB_BPOffLineResult, whose getters carry a bpoffline_
            // prefix, and writes 33 bpOffline-prefixed columns in the same order as TB_BPResult.
            // The angle, angle variation, HSD and hands values keep unprefixed names in both
            // getter and column. bpOfflineNote is escaped with a direct replace and must not be
            // null.
            try {
                // 取得要添加的数据对象
                BPOffLineBean = (Data_TB_BPOffLineResult) DB_DataBean;

                // 创建需要执行的SQL语句sql
                sql = "insert into TB_BPOfflineResult (bpOfflineMeasureID,bpOfflineiHealthCloud,bpOfflineSys,bpOfflineDia,bpOfflinePulse,bpOfflineLevel,bpOfflineIsIHB,bpOfflinewavelet,bpOfflinemeasureType,bpOfflineMeasureDate,bpOfflineNote,bpOfflinedeviceType,bpOfflinemDeviceID,bpOfflineWho,bpOfflinechangeType,bpOfflineLastChangeTime,bpOfflineDataID,bpOfflinedataCreatTime,bpOfflineLat,bpOfflineLon,bpOfflineTimeZone,bpOfflineMood,bpOfflineTemp,bpOfflineWeather,bpOfflineHumidity,bpOfflineVisibility,bpOfflineActivity,bpOfflineUsedUserid,startMeasureAngle,measureAngleVariation,HSD,measureHands,bpOfflineNoteChangeTime)"
                        + "VALUES('"
                        + BPOffLineBean.getBpoffline_bpMeasureID()
                        + "','"
                        + BPOffLineBean.getBpoffline_iHealthCloud().replace(
                        "'", "''")
                        + "',"
                        + BPOffLineBean.getBpoffline_sys()
                        + ","
                        + BPOffLineBean.getBpoffline_dia()
                        + ","
                        + BPOffLineBean.getBpoffline_pulse()
                        + ","
                        + BPOffLineBean.getBpoffline_bpLevel()
                        + ","
                        + BPOffLineBean.getBpoffline_isIHB()
                        + ",'"
                        + BPOffLineBean.getBpoffline_wavelet()
                        + "',"
                        + BPOffLineBean.getBpoffline_measureType()
                        + ","
                        + BPOffLineBean.getBpoffline_bpMeasureDate()
                        + ",'"
                        + BPOffLineBean.getBpoffline_bpNote().replace("'", "''")
                        + "','"
                        + BPOffLineBean.getBpoffline_deviceType()
                        + "','"
                        + BPOffLineBean.getBpoffline_bpmDeviceID()
                        + "',"
                        + BPOffLineBean.getBpoffline_wHO()
                        + ","
                        + BPOffLineBean.getBpoffline_changeType()
                        + ","
                        + BPOffLineBean.getBpoffline_lastChangeTime()
                        + ",'"
                        + BPOffLineBean.getBpoffline_bpDataID()
                        + "',"
                        + BPOffLineBean.getBpoffline_dataCreatTime()
                        + ","
                        + BPOffLineBean.getBpoffline_lat()
                        + ","
                        + BPOffLineBean.getBpoffline_lon()
                        + ","
                        + BPOffLineBean.getBpoffline_timeZone()
                        + ","
                        + BPOffLineBean.getBpoffline_bpMood()
                        + ",'"
                        + BPOffLineBean.getBpoffline_temp()
                        + "','"
                        + BPOffLineBean.getBpoffline_weather()
                        + "','"
                        + BPOffLineBean.getBpoffline_humidity()
                        + "','"
                        + BPOffLineBean.getBpoffline_visibility()
                        + "',"
                        + BPOffLineBean.getBpoffline_bpActivity()
                        + ",'"
                        + BPOffLineBean.getBpoffline_usedUserID()
                        + "',"
                        + BPOffLineBean.getStartMeasureAngle()
                        + ","
                        + BPOffLineBean.getMeasureAngleVariation()
                        + ","
                        + BPOffLineBean.getHSD()
                        + ","
                        + BPOffLineBean.getMeasureHands()
                        + ","
                        + BPOffLineBean.getBpoffline_noteChangeTime() + ");";
                MyLog.i("TABLE_TB_BPOFFLINERESULT", "离线库存数据------sql = " + sql);
            } catch (Exception e) {
                e.printStackTrace();
                MyLog.i("TABLE_TB_BPOFFLINERESULT", "离线库存数据-----catch1111--e = " + e);
                return isResult;
            }
        } else if (tablename.equals("TB_BPOfflineResult_up")) {
            // Same as TB_BPOfflineResult, with TB_BPOfflineResult_up as the target and its own log
            // tag.
            try {
                // 取得要添加的数据对象
                BPOffLineBean = (Data_TB_BPOffLineResult) DB_DataBean;

                // 创建需要执行的SQL语句sql
                sql = "insert into TB_BPOfflineResult_up (bpOfflineMeasureID,bpOfflineiHealthCloud,bpOfflineSys,bpOfflineDia,bpOfflinePulse,bpOfflineLevel,bpOfflineIsIHB,bpOfflinewavelet,bpOfflinemeasureType,bpOfflineMeasureDate,bpOfflineNote,bpOfflinedeviceType,bpOfflinemDeviceID,bpOfflineWho,bpOfflinechangeType,bpOfflineLastChangeTime,bpOfflineDataID,bpOfflinedataCreatTime,bpOfflineLat,bpOfflineLon,bpOfflineTimeZone,bpOfflineMood,bpOfflineTemp,bpOfflineWeather,bpOfflineHumidity,bpOfflineVisibility,bpOfflineActivity,bpOfflineUsedUserid,startMeasureAngle,measureAngleVariation,HSD,measureHands,bpOfflineNoteChangeTime)"
                        + "VALUES('"
                        + BPOffLineBean.getBpoffline_bpMeasureID()
                        + "','"
                        + BPOffLineBean.getBpoffline_iHealthCloud().replace(
                        "'", "''")
                        + "',"
                        + BPOffLineBean.getBpoffline_sys()
                        + ","
                        + BPOffLineBean.getBpoffline_dia()
                        + ","
                        + BPOffLineBean.getBpoffline_pulse()
                        + ","
                        + BPOffLineBean.getBpoffline_bpLevel()
                        + ","
                        + BPOffLineBean.getBpoffline_isIHB()
                        + ",'"
                        + BPOffLineBean.getBpoffline_wavelet()
                        + "',"
                        + BPOffLineBean.getBpoffline_measureType()
                        + ","
                        + BPOffLineBean.getBpoffline_bpMeasureDate()
                        + ",'"
                        + BPOffLineBean.getBpoffline_bpNote().replace("'", "''")
                        + "','"
                        + BPOffLineBean.getBpoffline_deviceType()
                        + "','"
                        + BPOffLineBean.getBpoffline_bpmDeviceID()
                        + "',"
                        + BPOffLineBean.getBpoffline_wHO()
                        + ","
                        + BPOffLineBean.getBpoffline_changeType()
                        + ","
                        + BPOffLineBean.getBpoffline_lastChangeTime()
                        + ",'"
                        + BPOffLineBean.getBpoffline_bpDataID()
                        + "',"
                        + BPOffLineBean.getBpoffline_dataCreatTime()
                        + ","
                        + BPOffLineBean.getBpoffline_lat()
                        + ","
                        + BPOffLineBean.getBpoffline_lon()
                        + ","
                        + BPOffLineBean.getBpoffline_timeZone()
                        + ","
                        + BPOffLineBean.getBpoffline_bpMood()
                        + ",'"
                        + BPOffLineBean.getBpoffline_temp()
                        + "','"
                        + BPOffLineBean.getBpoffline_weather()
                        + "','"
                        + BPOffLineBean.getBpoffline_humidity()
                        + "','"
                        + BPOffLineBean.getBpoffline_visibility()
                        + "',"
                        + BPOffLineBean.getBpoffline_bpActivity()
                        + ",'"
                        + BPOffLineBean.getBpoffline_usedUserID()
                        + "',"
                        + BPOffLineBean.getStartMeasureAngle()
                        + ","
                        + BPOffLineBean.getMeasureAngleVariation()
                        + ","
                        + BPOffLineBean.getHSD()
                        + ","
                        + BPOffLineBean.getMeasureHands()
                        + ","
                        + BPOffLineBean.getBpoffline_noteChangeTime() + ");";
                MyLog.i("TABLE_TB_BPOFFLINERESULT_UP", "离线待上传库存数据------sql = " + sql);
            } catch (Exception e) {
                e.printStackTrace();
                MyLog.i("TABLE_TB_BPOFFLINERESULT_UP", "离线待上传库存数据-----catch1111--e = " + e);
                return isResult;
            }
        } else if (tablename.equals("TB_WorkOut")) {

            // TB_WorkOut writes 23 columns. City, temperature, weather code, humidity, atmosphere,
            // picture, machine type and device ID are quoted without escaping. iHealthCloud and
            // the comment note are escaped with direct replace calls and must not be null.
            // workout_Endtime is filled from getWorkout_endtime by position.
            try {
                // 取得要添加的数据对象
                data_TB_Workout = (Data_TB_Workout) DB_DataBean;

                // 创建需要执行的SQL语句sql
                sql = "insert into TB_WorkOut (workout_ChangeType,workout_LastChangeTime,workout_PhoneDataID,workout_PhoneCreateTime,workout_Lat,workout_Lon,workout_TimeZone,workout_SpendMinutes,workout_Steps,workout_Distance,workout_Calories,workout_City,workout_Temperature,workout_WeatherCode,workout_Humidity,workout_Atmosphere,workout_CommentTS,workout_Endtime,workout_CommentPic,workout_MechineType,workout_MechineDeviceID,workout_iHealthCloud,workout_CommentNote)"
                        + "VALUES("
                        + data_TB_Workout.getWorkout_ChangeType()
                        + ","
                        + data_TB_Workout.getWorkout_LastChangeTime()
                        + ",'"
                        + data_TB_Workout.getWorkout_PhoneDataID()
                        + "',"
                        + data_TB_Workout.getWorkout_PhoneCreateTime()
                        + ","
                        + data_TB_Workout.getWorkout_Lat()
                        + ","
                        + data_TB_Workout.getWorkout_Lon()
                        + ","
                        + data_TB_Workout.getWorkout_TimeZone()
                        + ","
                        + data_TB_Workout.getWorkout_SpendMinutes()
                        + ","
                        + data_TB_Workout.getWorkout_Steps()
                        + ","
                        + data_TB_Workout.getWorkout_Distance()
                        + ","
                        + data_TB_Workout.getWorkout_Calories()
                        + ",'"
                        + data_TB_Workout.getWorkout_City()
                        + "','"
                        + data_TB_Workout.getWorkout_Temperature()
                        + "','"
                        + data_TB_Workout.getWorkout_WeatherCode()
                        + "','"
                        + data_TB_Workout.getWorkout_Humidity()
                        + "','"
                        + data_TB_Workout.getWorkout_Atmosphere()
                        + "',"
                        + data_TB_Workout.getWorkout_CommentTS()
                        + ","
                        + data_TB_Workout.getWorkout_endtime()
                        + ",'"
                        + data_TB_Workout.getWorkout_CommentPic()
                        + "','"
                        + data_TB_Workout.getWorkout_MechineType()
                        + "','"
                        + data_TB_Workout.getWorkout_MechineDeviceID()
                        + "','"
                        + data_TB_Workout.getWorkout_iHealthCloud().replace(
                        "'", "''") + "','"
                        + data_TB_Workout.getWorkout_CommentNote().replace("'", "''") + "');";

            } catch (Exception e) {
                e.printStackTrace();
                return isResult;
            }

        } else if (tablename.equals("TB_Swim")) {

            // TB_Swim writes 29 columns: the workout-style layout plus pull times, stroke, cycles,
            // the two cut differences, process flag and start timestamp. swim_CutInDif and
            // swim_CutOutDif take getSwim_CutInTimeDif and getSwim_CutOutTimeDif. iHealthCloud and
            // the comment note are the only escaped values.
            try {
                // 取得要添加的数据对象
                data_TB_Swim = (Data_TB_Swim) DB_DataBean;

                // 创建需要执行的SQL语句sql
                sql = "insert into TB_Swim (swim_ChangeType,swim_LastChangeTime,swim_PhoneDataID,swim_PhoneCreateTime,swim_Lat,swim_Lon,swim_TimeZone,swim_SpendMinutes,swim_PullTimes,swim_Stroke,swim_Cycles,swim_CutInDif,swim_CutOutDif,swim_ProcessFlag,swim_Distance,swim_Calories,swim_City,swim_Temperature,swim_WeatherCode,swim_Humidity,swim_Atmosphere,swim_CommentTS,swim_StartTimeStamp,swim_Endtime,swim_CommentPic,swim_MechineType,swim_MechineDeviceID,swim_iHealthCloud,swim_CommentNote)"
                        + "VALUES("
                        + data_TB_Swim.getSwim_ChangeType()
                        + ","
                        + data_TB_Swim.getSwim_LastChangeTime()
                        + ",'"
                        + data_TB_Swim.getSwim_PhoneDataID()
                        + "',"
                        + data_TB_Swim.getSwim_PhoneCreateTime()
                        + ","
                        + data_TB_Swim.getSwim_Lat()
                        + ","
                        + data_TB_Swim.getSwim_Lon()
                        + ","
                        + data_TB_Swim.getSwim_TimeZone()
                        + ","
                        + data_TB_Swim.getSwim_SpendMinutes()
                        + ","
                        + data_TB_Swim.getSwim_PullTimes()
                        + ","
                        + data_TB_Swim.getSwim_Stroke()
                        + ","
                        + data_TB_Swim.getSwim_Cycles()
                        + ","
                        + data_TB_Swim.getSwim_CutInTimeDif()
                        + ","
                        + data_TB_Swim.getSwim_CutOutTimeDif()
                        + ","
                        + data_TB_Swim.getSwim_ProcessFlag()
                        + ","
                        + data_TB_Swim.getSwim_Distance()
                        + ","
                        + data_TB_Swim.getSwim_Calories()
                        + ",'"
                        + data_TB_Swim.getSwim_City()
                        + "','"
                        + data_TB_Swim.getSwim_Temperature()
                        + "','"
                        + data_TB_Swim.getSwim_WeatherCode()
                        + "','"
                        + data_TB_Swim.getSwim_Humidity()
                        + "','"
                        + data_TB_Swim.getSwim_Atmosphere()
                        + "',"
                        + data_TB_Swim.getSwim_CommentTS()
                        + ","
                        + data_TB_Swim.getSwim_StartTimeStamp()
                        + ","
                        + data_TB_Swim.getSwim_endtime()
                        + ",'"
                        + data_TB_Swim.getSwim_CommentPic()
                        + "','"
                        + data_TB_Swim.getSwim_MechineType()
                        + "','"
                        + data_TB_Swim.getSwim_MechineDeviceID()
                        + "','"
                        + data_TB_Swim.getSwim_iHealthCloud().replace("'", "''")
                        + "','" + data_TB_Swim.getSwim_CommentNote().replace("'", "''") + "');";
            } catch (Exception e) {
                e.printStackTrace();
                return isResult;
            }

        } else if (tablename.equals("TB_Swim_up")) {

            // Same 29 values as TB_Swim, but TB_Swim_up has its own column names, each with an _up
            // suffix. Renaming or adding a swim column therefore means editing both column lists.
            try {
                // 取得要添加的数据对象
                data_TB_Swim = (Data_TB_Swim) DB_DataBean;

                // 创建需要执行的SQL语句sql
                sql = "insert into TB_Swim_up (swim_ChangeType_up,swim_LastChangeTime_up,swim_PhoneDataID_up,swim_PhoneCreateTime_up,swim_Lat_up,swim_Lon_up,swim_TimeZone_up,swim_SpendMinutes_up,swim_PullTimes_up,swim_Stroke_up,swim_Cycles_up,swim_CutInDif_up,swim_CutOutDif_up,swim_ProcessFlag_up,swim_Distance_up,swim_Calories_up,swim_City_up,swim_Temperature_up,swim_WeatherCode_up,swim_Humidity_up,swim_Atmosphere_up,swim_CommentTS_up,swim_StartTimeStamp_up,swim_Endtime_up,swim_CommentPic_up,swim_MechineType_up,swim_MechineDeviceID_up,swim_iHealthCloud_up,swim_CommentNote_up)"
                        + "VALUES("
                        + data_TB_Swim.getSwim_ChangeType()
                        + ","
                        + data_TB_Swim.getSwim_LastChangeTime()
                        + ",'"
                        + data_TB_Swim.getSwim_PhoneDataID()
                        + "',"
                        + data_TB_Swim.getSwim_PhoneCreateTime()
                        + ","
                        + data_TB_Swim.getSwim_Lat()
                        + ","
                        + data_TB_Swim.getSwim_Lon()
                        + ","
                        + data_TB_Swim.getSwim_TimeZone()
                        + ","
                        + data_TB_Swim.getSwim_SpendMinutes()
                        + ","
                        + data_TB_Swim.getSwim_PullTimes()
                        + ","
                        + data_TB_Swim.getSwim_Stroke()
                        + ","
                        + data_TB_Swim.getSwim_Cycles()
                        + ","
                        + data_TB_Swim.getSwim_CutInTimeDif()
                        + ","
                        + data_TB_Swim.getSwim_CutOutTimeDif()
                        + ","
                        + data_TB_Swim.getSwim_ProcessFlag()
                        + ","
                        + data_TB_Swim.getSwim_Distance()
                        + ","
                        + data_TB_Swim.getSwim_Calories()
                        + ",'"
                        + data_TB_Swim.getSwim_City()
                        + "','"
                        + data_TB_Swim.getSwim_Temperature()
                        + "','"
                        + data_TB_Swim.getSwim_WeatherCode()
                        + "','"
                        + data_TB_Swim.getSwim_Humidity()
                        + "','"
                        + data_TB_Swim.getSwim_Atmosphere()
                        + "',"
                        + data_TB_Swim.getSwim_CommentTS()
                        + ","
                        + data_TB_Swim.getSwim_StartTimeStamp()
                        + ","
                        + data_TB_Swim.getSwim_endtime()
                        + ",'"
                        + data_TB_Swim.getSwim_CommentPic()
                        + "','"
                        + data_TB_Swim.getSwim_MechineType()
                        + "','"
                        + data_TB_Swim.getSwim_MechineDeviceID()
                        + "','"
                        + data_TB_Swim.getSwim_iHealthCloud().replace("'", "''")
                        + "','" + data_TB_Swim.getSwim_CommentNote().replace("'", "''") + "');";
            } catch (Exception e) {
                e.printStackTrace();
                return isResult;
            }

        } else if (tablename.equals("TB_SwimSection")) {

            // TB_SwimSection writes 23 columns. Note, Weather and iHealthCloud are escaped with
            // direct replace calls, so a null in any of them ends the branch with false. City,
            // device ID, device source and data ID are quoted as they are, and the stroke times,
            // sums, pool length and times go in bare.
            try {
                // 取得要添加的数据对象
                data_TB_SwimSection = (Data_TB_SwimSection) DB_DataBean;

                // 创建需要执行的SQL语句sql
                sql = "insert into TB_SwimSection (swimSection_City,swimSection_DeviceID,swimSection_DeviceSource,swimSection_Lat,swimSection_Lon,swimSection_LastChangeTime,swimSection_Note,swimSection_NoteTS,swimSection_SwimCoastTime,swimSection_Endtime,swimSection_StartTime,swimSection_PoolLength,swimSection_DataID,swimSection_SpendTimeBackStroke,swimSection_SpendTimeBreastStroke,swimSection_SpendTimeFreeStroke,swimSection_SpendTimeUnrecognized,swimSection_SumCalories,swimSection_SumThrashTimes,swimSection_SumTripCount,swimSection_TimeZone,swimSection_Weather,swimSection_iHealthCloud)"
                        + "VALUES('"
                        + data_TB_SwimSection.getSwimSection_City()
                        + "','"
                        + data_TB_SwimSection.getSwimSection_DeviceID()
                        + "','"
                        + data_TB_SwimSection.getSwimSection_DeviceSource()
                        + "',"
                        + data_TB_SwimSection.getSwimSection_Lat()
                        + ","
                        + data_TB_SwimSection.getSwimSection_Lon()
                        + ","
                        + data_TB_SwimSection.getSwimSection_LastChangeTime()
                        + ",'"
                        + data_TB_SwimSection.getSwimSection_Note().replace("'", "''")
                        + "',"
                        + data_TB_SwimSection.getSwimSection_NoteTS()
                        + ","
                        + data_TB_SwimSection.getSwimSection_SwimCoastTime()
                        + ","
                        + data_TB_SwimSection.getSwimSection_Endtime()
                        + ","
                        + data_TB_SwimSection.getSwimSection_StartTime()
                        + ","
                        + data_TB_SwimSection.getSwimSection_PoolLength()
                        + ",'"
                        + data_TB_SwimSection.getSwimSection_DataID()
                        + "',"
                        + data_TB_SwimSection.getSwimSection_SpendTimeBackStroke()
                        + ","
                        + data_TB_SwimSection.getSwimSection_SpendTimeBreastStroke()
                        + ","
                        + data_TB_SwimSection.getSwimSection_SpendTimeFreeStroke()
                        + ","
                        + data_TB_SwimSection.getSwimSection_SpendTimeUnrecognized()
                        + ","
                        + data_TB_SwimSection.getSwimSection_SumCalories()
                        + ","
                        + data_TB_SwimSection.getSwimSection_SumThrashTimes()
                        + ","
                        + data_TB_SwimSection.getSwimSection_SumTripCount()
                        + ","
                        + data_TB_SwimSection.getSwimSection_TimeZone()
                        + ",'"
                        + data_TB_SwimSection.getSwimSection_Weather().replace("'", "''")
                        + "','"
                        + data_TB_SwimSection.getSwimSection_iHealthCloud().replace("'", "''")
                        + "');";
            } catch (Exception e) {
                e.printStackTrace();
                return isResult;
            }

        } else if (tablename.equals("TB_SwimSection_up")) {

            // Same 23 values into _up-suffixed columns, with one difference: Weather passes
            // through String.valueOf first. A null weather is therefore stored here as the text
            // null, where the TB_SwimSection branch returns false.
            try {
                // 取得要添加的数据对象
                data_TB_SwimSection = (Data_TB_SwimSection) DB_DataBean;

                // 创建需要执行的SQL语句sql
                sql = "insert into TB_SwimSection_up (swimSection_City_up,swimSection_DeviceID_up,swimSection_DeviceSource_up,swimSection_Lat_up,swimSection_Lon_up,swimSection_LastChangeTime_up,swimSection_Note_up,swimSection_NoteTS_up,swimSection_SwimCoastTime_up,swimSection_Endtime_up,swimSection_StartTime_up,swimSection_PoolLength_up,swimSection_DataID_up,swimSection_SpendTimeBackStroke_up,swimSection_SpendTimeBreastStroke_up,swimSection_SpendTimeFreeStroke_up,swimSection_SpendTimeUnrecognized_up,swimSection_SumCalories_up,swimSection_SumThrashTimes_up,swimSection_SumTripCount_up,swimSection_TimeZone_up,swimSection_Weather_up,swimSection_iHealthCloud_up)"
                        + "VALUES('"
                        + data_TB_SwimSection.getSwimSection_City()
                        + "','"
                        + data_TB_SwimSection.getSwimSection_DeviceID()
                        + "','"
                        + data_TB_SwimSection.getSwimSection_DeviceSource()
                        + "',"
                        + data_TB_SwimSection.getSwimSection_Lat()
                        + ","
                        + data_TB_SwimSection.getSwimSection_Lon()
                        + ","
                        + data_TB_SwimSection.getSwimSection_LastChangeTime()
                        + ",'"
                        + data_TB_SwimSection.getSwimSection_Note().replace("'", "''")
                        + "',"
                        + data_TB_SwimSection.getSwimSection_NoteTS()
                        + ","
                        + data_TB_SwimSection.getSwimSection_SwimCoastTime()
                        + ","
                        + data_TB_SwimSection.getSwimSection_Endtime()
                        + ","
                        + data_TB_SwimSection.getSwimSection_StartTime()
                        + ","
                        + data_TB_SwimSection.getSwimSection_PoolLength()
                        + ",'"
                        + data_TB_SwimSection.getSwimSection_DataID()
                        + "',"
                        + data_TB_SwimSection.getSwimSection_SpendTimeBackStroke()
                        + ","
                        + data_TB_SwimSection.getSwimSection_SpendTimeBreastStroke()
                        + ","
                        + data_TB_SwimSection.getSwimSection_SpendTimeFreeStroke()
                        + ","
                        + data_TB_SwimSection.getSwimSection_SpendTimeUnrecognized()
                        + ","
                        + data_TB_SwimSection.getSwimSection_SumCalories()
                        + ","
                        + data_TB_SwimSection.getSwimSection_SumThrashTimes()
                        + ","
                        + data_TB_SwimSection.getSwimSection_SumTripCount()
                        + ","
                        + data_TB_SwimSection.getSwimSection_TimeZone()
                        + ",'"
                        + String.valueOf(data_TB_SwimSection.getSwimSection_Weather()).replace("'", "''")
                        + "','"
                        + data_TB_SwimSection.getSwimSection_iHealthCloud().replace("'", "''")
                        + "');";
            } catch (Exception e) {
                e.printStackTrace();
                return isResult;
            }

        } else if (tablename.equals("TB_WorkOut_up")) {

            // Same 23 values and order as TB_WorkOut, written into TB_WorkOut_up's _up-suffixed
            // columns.
            try {
                // 取得要添加的数据对象
                data_TB_Workout = (Data_TB_Workout) DB_DataBean;

                // 创建需要执行的SQL语句sql
                sql = "insert into TB_WorkOut_up (workout_ChangeType_up,workout_LastChangeTime_up,workout_PhoneDataID_up,workout_PhoneCreateTime_up,workout_Lat_up,workout_Lon_up,workout_TimeZone_up,workout_SpendMinutes_up,workout_Steps_up,workout_Distance_up,workout_Calories_up,workout_City_up,workout_Temperature_up,workout_WeatherCode_up,workout_Humidity_up,workout_Atmosphere_up,workout_CommentTS_up,workout_Endtime_up,workout_CommentPic_up,workout_MechineType_up,workout_MechineDeviceID_up,workout_iHealthCloud_up,workout_CommentNote_up)"
                        + "VALUES("
                        + data_TB_Workout.getWorkout_ChangeType()
                        + ","
                        + data_TB_Workout.getWorkout_LastChangeTime()
                        + ",'"
                        + data_TB_Workout.getWorkout_PhoneDataID()
                        + "',"
                        + data_TB_Workout.getWorkout_PhoneCreateTime()
                        + ","
                        + data_TB_Workout.getWorkout_Lat()
                        + ","
                        + data_TB_Workout.getWorkout_Lon()
                        + ","
                        + data_TB_Workout.getWorkout_TimeZone()
                        + ","
                        + data_TB_Workout.getWorkout_SpendMinutes()
                        + ","
                        + data_TB_Workout.getWorkout_Steps()
                        + ","
                        + data_TB_Workout.getWorkout_Distance()
                        + ","
                        + data_TB_Workout.getWorkout_Calories()
                        + ",'"
                        + data_TB_Workout.getWorkout_City()
                        + "','"
                        + data_TB_Workout.getWorkout_Temperature()
                        + "','"
                        + data_TB_Workout.getWorkout_WeatherCode()
                        + "','"
                        + data_TB_Workout.getWorkout_Humidity()
                        + "','"
                        + data_TB_Workout.getWorkout_Atmosphere()
                        + "',"
                        + data_TB_Workout.getWorkout_CommentTS()
                        + ","
                        + data_TB_Workout.getWorkout_endtime()
                        + ",'"
                        + data_TB_Workout.getWorkout_CommentPic()
                        + "','"
                        + data_TB_Workout.getWorkout_MechineType()
                        + "','"
                        + data_TB_Workout.getWorkout_MechineDeviceID()
                        + "','"
                        + data_TB_Workout.getWorkout_iHealthCloud().replace(
                        "'", "''") + "','"
                        + data_TB_Workout.getWorkout_CommentNote().replace("'", "''") + "');";

            } catch (Exception e) {
                e.printStackTrace();
                return isResult;
            }

        } else if (tablename.equals("TB_SleepSummary")) {

            // TB_SleepSummary writes 13 columns: change type, times, location, time zone, minutes,
            // efficiency, start time, the is50min flag from getIs50min, the escaped iHealthCloud,
            // and finally the end time. Only iHealthCloud and the phone data ID are quoted.
            try {
                // 取得要添加的数据对象
                data_TB_SleepSummary = (Data_TB_SleepSummary) DB_DataBean;

                // 创建需要执行的SQL语句sql
                sql = "insert into TB_SleepSummary (sleepsummary_ChangeType,sleepsummary_LastChangeTime,sleepsummary_PhoneDataID,sleepsummary_PhoneCreateTime,sleepsummary_Lat,sleepsummary_Lon,sleepsummary_TimeZone,sleepsummary_SpendMinutes,sleepsummary_SleepEffciency,sleepsummary_startime,sleepsummary_is50min,sleepsummary_iHealthCloud,sleepsummary_Endtime)"
                        + "VALUES("
                        + data_TB_SleepSummary.getSleepsummary_ChangeType()
                        + ","
                        + data_TB_SleepSummary.getSleepsummary_LastChangeTime()
                        + ",'"
                        + data_TB_SleepSummary.getSleepsummary_PhoneDataID()
                        + "',"
                        + data_TB_SleepSummary.getSleepsummary_PhoneCreateTime()
                        + ","
                        + data_TB_SleepSummary.getSleepsummary_Lat()
                        + ","
                        + data_TB_SleepSummary.getSleepsummary_Lon()
                        + ","
                        + data_TB_SleepSummary.getSleepsummary_TimeZone()
                        + ","
                        + data_TB_SleepSummary.getSleepsummary_SpendMinutes()
                        + ","
                        + data_TB_SleepSummary.getSleepsummary_SleepEffciency()
                        + ","
                        + data_TB_SleepSummary.getSleepsummary_Startime()
                        + ","
                        + data_TB_SleepSummary.getIs50min()
                        + ",'"
                        + data_TB_SleepSummary.getiHealthCloud().replace("'",
                        "''") + "',"
                        + data_TB_SleepSummary.getSleepsummary_Endtime() + ");";

            } catch (Exception e) {
                e.printStackTrace();
                return isResult;
            }

        } else if (tablename.equals("TB_HS3SYNCOFFLINEDATA")) {

            // TB_HS3SYNCOFFLINEDATA stores two values: the device address, quoted without
            // escaping, into the column spelt diviceaddress, and the last sync time as a bare
            // value. Every call inserts a new row. Whether a second row for the same address is
            // refused depends on the table's own constraints, and a refusal surfaces as
            // SQLException and false.
            try {
                mOffline = (Data_TB_HS3SyncoffLineData) DB_DataBean;
                // 创建需要执行的SQL语句sql
                sql = "insert into TB_HS3SYNCOFFLINEDATA (diviceaddress,lastsynctime)"
                        + "VALUES('"
                        + mOffline.getDeviceAddress()
                        + "',"
                        + mOffline.getLastSyncTime() + ");";

            } catch (Exception e) {
                e.printStackTrace();
                return isResult;
            }

        } else if (tablename.equals("TB_WEIGHTOFFLINERESULT")) {

            // TB_WEIGHTOFFLINERESULT writes 30 columns ending with isMeVisiable. Note and
            // iHealthID are escaped with direct replace calls. PhoneDataID, MechineType,
            // MechineDeviceID, UsedUserid and the weather, humidity, visibility and temp strings
            // are quoted as they are. BMI, BoneValue, DCI, FatValue, MuscaleValue, WaterValue and
            // WeightValue are bare.
            try {
                mDataTB_WeightoffLineResult = (Data_TB_WeightoffLineResult) DB_DataBean;
                // 创建需要执行的SQL语句sql
                sql = "insert into TB_WEIGHTOFFLINERESULT (ChangeType,LastChangeTime,PhoneDataID,PhoneCreateTime,Lat,Lon,TimeZone,BMI,BoneValue,DCI,FatValue,MuscaleValue,MeasureType,WaterValue,WeightValue,MeasureTime,Note,VisceraFatLevel,MechineType,MechineDeviceID,iHealthID,NoteTS,Mood,UsedUserid,Activity,weather,humidity,visibility,temp,isMeVisiable)"
                        + "VALUES("
                        + mDataTB_WeightoffLineResult.getChangeType()
                        + ","
                        + mDataTB_WeightoffLineResult.getLastChangeTime()
                        + ",'"
                        + mDataTB_WeightoffLineResult.getPhoneDataID()
                        + "',"
                        + mDataTB_WeightoffLineResult.getPhoneCreateTime()
                        + ","
                        + mDataTB_WeightoffLineResult.getLat()
                        + ","
                        + mDataTB_WeightoffLineResult.getLon()
                        + ","
                        + mDataTB_WeightoffLineResult.getTimeZone()
                        + ","
                        + mDataTB_WeightoffLineResult.getBMI()
                        + ","
                        + mDataTB_WeightoffLineResult.getBoneValue()
                        + ","
                        + mDataTB_WeightoffLineResult.getDCI()
                        + ","
                        + mDataTB_WeightoffLineResult.getFatValue()
                        + ","
                        + mDataTB_WeightoffLineResult.getMuscaleValue()
                        + ","
                        + mDataTB_WeightoffLineResult.getMeasureType()
                        + ","
                        + mDataTB_WeightoffLineResult.getWaterValue()
                        + ","
                        + mDataTB_WeightoffLineResult.getWeightValue()
                        + ","
                        + mDataTB_WeightoffLineResult.getMeasureTime()
                        + ",'"
                        + mDataTB_WeightoffLineResult.getNote().replace("'",
                        "''")
                        + "',"
                        + mDataTB_WeightoffLineResult.getVisceraFatLevel()
                        + ",'"
                        + mDataTB_WeightoffLineResult.getMechineType()
                        + "','"
                        + mDataTB_WeightoffLineResult.getMechineDeviceID()
                        + "','"
                        + mDataTB_WeightoffLineResult.getiHealthID().replace(
                        "'", "''") + "'," + mDataTB_WeightoffLineResult.getNoteTS()
                        + "," + mDataTB_WeightoffLineResult.getMood() + ",'"
                        + mDataTB_WeightoffLineResult.getUsedUserid() + "',"
                        + mDataTB_WeightoffLineResult.getActivity() + ",'"
                        + mDataTB_WeightoffLineResult.getWeather() + "','"
                        + mDataTB_WeightoffLineResult.getHumidity() + "','"
                        + mDataTB_WeightoffLineResult.getVisibility() + "','"
                        + mDataTB_WeightoffLineResult.getTemp() + "',"
                        + mDataTB_WeightoffLineResult.getIsMeVisiable() + ");";

            } catch (Exception e) {
                e.printStackTrace();
                return isResult;
            }

        } else if (tablename.equals("TB_WEIGHTOFFLINERESULT_UPLOAD")) {

            // The upload variant takes its own bean class, Data_TB_WeightoffLineResult_Upload, and
            // writes 29 columns: the same as TB_WEIGHTOFFLINERESULT without isMeVisiable, so the
            // statement closes after temp.
            try {
                mDataTB_WeightoffLineResultUpload = (Data_TB_WeightoffLineResult_Upload) DB_DataBean;
                // 创建需要执行的SQL语句sql
                sql = "insert into TB_WEIGHTOFFLINERESULT_UPLOAD (ChangeType,LastChangeTime,PhoneDataID,PhoneCreateTime,Lat,Lon,TimeZone,BMI,BoneValue,DCI,FatValue,MuscaleValue,MeasureType,WaterValue,WeightValue,MeasureTime,Note,VisceraFatLevel,MechineType,MechineDeviceID,iHealthID,NoteTS,Mood,UsedUserid,Activity,weather,humidity,visibility,temp)"
                        + "VALUES("
                        + mDataTB_WeightoffLineResultUpload.getChangeType()
                        + ","
                        + mDataTB_WeightoffLineResultUpload.getLastChangeTime()
                        + ",'"
                        + mDataTB_WeightoffLineResultUpload.getPhoneDataID()
                        + "',"
                        + mDataTB_WeightoffLineResultUpload
                        .getPhoneCreateTime()
                        + ","
                        + mDataTB_WeightoffLineResultUpload.getLat()
                        + ","
                        + mDataTB_WeightoffLineResultUpload.getLon()
                        + ","
                        + mDataTB_WeightoffLineResultUpload.getTimeZone()
                        + ","
                        + mDataTB_WeightoffLineResultUpload.getBMI()
                        + ","
                        + mDataTB_WeightoffLineResultUpload.getBoneValue()
                        + ","
                        + mDataTB_WeightoffLineResultUpload.getDCI()
                        + ","
                        + mDataTB_WeightoffLineResultUpload.getFatValue()
                        + ","
                        + mDataTB_WeightoffLineResultUpload.getMuscaleValue()
                        + ","
                        + mDataTB_WeightoffLineResultUpload.getMeasureType()
                        + ","
                        + mDataTB_WeightoffLineResultUpload.getWaterValue()
                        + ","
                        + mDataTB_WeightoffLineResultUpload.getWeightValue()
                        + ","
                        + mDataTB_WeightoffLineResultUpload.getMeasureTime()
                        + ",'"
                        + mDataTB_WeightoffLineResultUpload.getNote().replace(
                        "'", "''")
                        + "',"
                        + mDataTB_WeightoffLineResultUpload
                        .getVisceraFatLevel()
                        + ",'"
                        + mDataTB_WeightoffLineResultUpload.getMechineType()
                        + "','"
                        + mDataTB_WeightoffLineResultUpload
                        .getMechineDeviceID()
                        + "','"
                        + mDataTB_WeightoffLineResultUpload.getiHealthID()
                        .replace("'", "''") + "',"
                        + mDataTB_WeightoffLineResultUpload.getNoteTS() + ","
                        + mDataTB_WeightoffLineResultUpload.getMood() + ",'"
                        + mDataTB_WeightoffLineResultUpload.getUsedUserid()
                        + "'," + mDataTB_WeightoffLineResultUpload.getActivity()
                        + ",'" + mDataTB_WeightoffLineResultUpload.getWeather()
                        + "','"
                        + mDataTB_WeightoffLineResultUpload.getHumidity()
                        + "','"
                        + mDataTB_WeightoffLineResultUpload.getVisibility()
                        + "','" + mDataTB_WeightoffLineResultUpload.getTemp()
                        + "');";
                // Both log lines run only after the statement text has been built, so they appear
                // for beans that built successfully and not for those that failed above.
                LogUtils.i("数据库中的值:"
                                + mDataTB_WeightoffLineResultUpload.toString()
                );
                LogUtils.i("数据库中的值:"
                        + mDataTB_WeightoffLineResultUpload.getUsedUserid()
                );
            } catch (Exception e) {
                e.printStackTrace();
                return isResult;
            }
        } else if (tablename.equals("TB_WEIGHTONLINERESULT")) {

            Log.e("T_TB_WEIGHTONLINERESULT:", "开始");

            // In this branch the cast and the note rewrite come before the try. A bean of another
            // class throws ClassCastException, and a null note throws NullPointerException,
            // straight out of addData rather than returning false.
            mDataTB_WeightonLineResult = (Data_TB_WeightonLineResult) DB_DataBean;

            mDataTB_WeightonLineResult.setNote(mDataTB_WeightonLineResult.getNote().replace(
                    "'", "''"));

            // Inside the try the statement uses the same 30 columns and order as
            // TB_WEIGHTOFFLINERESULT, with isMeVisiable last.
            try {
                // 创建需要执行的SQL语句sql
                sql = "insert into TB_WEIGHTONLINERESULT (ChangeType,LastChangeTime,PhoneDataID,PhoneCreateTime,Lat,Lon,TimeZone,BMI,BoneValue,DCI,FatValue,MuscaleValue,MeasureType,WaterValue,WeightValue,MeasureTime,Note,VisceraFatLevel,MechineType,MechineDeviceID,iHealthID,NoteTS,Mood,UsedUserid,Activity,weather,humidity,visibility,temp,isMeVisiable)"
                        + "VALUES("
                        + mDataTB_WeightonLineResult.getChangeType()
                        + ","
                        + mDataTB_WeightonLineResult.getLastChangeTime()
                        + ",'"
                        + mDataTB_WeightonLineResult.getPhoneDataID()
                        + "',"
                        + mDataTB_WeightonLineResult.getPhoneCreateTime()
                        + ","
                        + mDataTB_WeightonLineResult.getLat()
                        + ","
                        + mDataTB_WeightonLineResult.getLon()
                        + ","
                        + mDataTB_WeightonLineResult.getTimeZone()
                        + ","
                        + mDataTB_WeightonLineResult.getBMI()
                        + ","
                        + mDataTB_WeightonLineResult.getBoneValue()
                        + ","
                        + mDataTB_WeightonLineResult.getDCI()
                        + ","
                        + mDataTB_WeightonLineResult.getFatValue()
                        + ","
                        + mDataTB_WeightonLineResult.getMuscaleValue()
                        + ","
                        + mDataTB_WeightonLineResult.getMeasureType()
                        + ","
                        + mDataTB_WeightonLineResult.getWaterValue()
                        + ","
                        + mDataTB_WeightonLineResult.getWeightValue()
                        + ","
                        + mDataTB_WeightonLineResult.getMeasureTime()
                        + ",'"
                        + mDataTB_WeightonLineResult.getNote().replace("'",
                        "''")
                        + "',"
                        + mDataTB_WeightonLineResult.getVisceraFatLevel()
                        + ",'"
                        + mDataTB_WeightonLineResult.getMechineType()
                        + "','"
                        + mDataTB_WeightonLineResult.getMechineDeviceID()
                        + "','"
                        + mDataTB_WeightonLineResult.getiHealthID().replace(
                        "'", "''") + "'," + mDataTB_WeightonLineResult.getNoteTS()
                        + "," + mDataTB_WeightonLineResult.getMood() + ",'"
                        + mDataTB_WeightonLineResult.getUsedUserid() + "',"
                        + mDataTB_WeightonLineResult.getActivity() + ",'"
                        + mDataTB_WeightonLineResult.getWeather() + "','"
                        + mDataTB_WeightonLineResult.getHumidity() + "','"
                        + mDataTB_WeightonLineResult.getVisibility() + "','"
                        + mDataTB_WeightonLineResult.getTemp() + "',"
                        + mDataTB_WeightonLineResult.getIsMeVisiable() + ");";

                Log.i(TAG, "SQL_HS = " + sql);

            } catch (Exception e) {
                e.printStackTrace();
                return isResult;
            }

        } else if (tablename.equals("TB_WEIGHTONLINERESULT_UPLOAD")) {

            // TB_WEIGHTONLINERESULT_UPLOAD takes Data_TB_WeightonLineResult_Upload and writes the
            // same 29 columns as the offline upload table, without isMeVisiable.
            try {
                mDataTB_WeightonLineResultUpload = (Data_TB_WeightonLineResult_Upload) DB_DataBean;
                // 创建需要执行的SQL语句sql
                sql = "insert into TB_WEIGHTONLINERESULT_UPLOAD (ChangeType,LastChangeTime,PhoneDataID,PhoneCreateTime,Lat,Lon,TimeZone,BMI,BoneValue,DCI,FatValue,MuscaleValue,MeasureType,WaterValue,WeightValue,MeasureTime,Note,VisceraFatLevel,MechineType,MechineDeviceID,iHealthID,NoteTS,Mood,UsedUserid,Activity,weather,humidity,visibility,temp)"
                        + "VALUES("
                        + mDataTB_WeightonLineResultUpload.getChangeType()
                        + ","
                        + mDataTB_WeightonLineResultUpload.getLastChangeTime()
                        + ",'"
                        + mDataTB_WeightonLineResultUpload.getPhoneDataID()
                        + "',"
                        + mDataTB_WeightonLineResultUpload
                        .getPhoneCreateTime()
                        + ","
                        + mDataTB_WeightonLineResultUpload.getLat()
                        + ","
                        + mDataTB_WeightonLineResultUpload.getLon()
                        + ","
                        + mDataTB_WeightonLineResultUpload.getTimeZone()
                        + ","
                        + mDataTB_WeightonLineResultUpload.getBMI()
                        + ","
                        + mDataTB_WeightonLineResultUpload.getBoneValue()
                        + ","
                        + mDataTB_WeightonLineResultUpload.getDCI()
                        + ","
                        + mDataTB_WeightonLineResultUpload.getFatValue()
                        + ","
                        + mDataTB_WeightonLineResultUpload.getMuscaleValue()
                        + ","
                        + mDataTB_WeightonLineResultUpload.getMeasureType()
                        + ","
                        + mDataTB_WeightonLineResultUpload.getWaterValue()
                        + ","
                        + mDataTB_WeightonLineResultUpload.getWeightValue()
                        + ","
                        + mDataTB_WeightonLineResultUpload.getMeasureTime()
                        + ",'"
                        + mDataTB_WeightonLineResultUpload.getNote().replace(
                        "'", "''")
                        + "',"
                        + mDataTB_WeightonLineResultUpload
                        .getVisceraFatLevel()
                        + ",'"
                        + mDataTB_WeightonLineResultUpload.getMechineType()
                        + "','"
                        + mDataTB_WeightonLineResultUpload
                        .getMechineDeviceID()
                        + "','"
                        + mDataTB_WeightonLineResultUpload.getiHealthID()
                        .replace("'", "''") + "',"
                        + mDataTB_WeightonLineResultUpload.getNoteTS() + ","
                        + mDataTB_WeightonLineResultUpload.getMood() + ",'"
                        + mDataTB_WeightonLineResultUpload.getUsedUserid()
                        + "'," + mDataTB_WeightonLineResultUpload.getActivity()
                        + ",'" + mDataTB_WeightonLineResultUpload.getWeather()
                        + "','"
                        + mDataTB_WeightonLineResultUpload.getHumidity()
                        + "','"
                        + mDataTB_WeightonLineResultUpload.getVisibility()
                        + "','" + mDataTB_WeightonLineResultUpload.getTemp()
                        + "');";
                Log.i(TAG, "SQL_HSUpload = " + sql);
            } catch (Exception e) {
                e.printStackTrace();
                return isResult;
            }
        } else if (tablename.equals("TB_GoalBP")) {

            // TB_GoalBP writes 14 columns. User ID, machine type and device ID are escaped and
            // must not be null, PhoneDataID is quoted as it is, and the targets are bare. Example:
            // user a'b with TargetHP 130 and TargetLP 85 produces VALUES('a''b', …, 130,85,'…','…'
            // );.
            try {
                // 取得要添加的数据对象
                data_TB_BPPlan = (Data_TB_BPPlan) DB_DataBean;
                // 创建需要执行的SQL语句sql
                sql = "insert into TB_GoalBP (GoalBP_UserID,GoalBP_ChangeType,GoalBP_LastChangeTime,GoalBP_PhoneDataID,GoalBP_PhoneCreateTime,GoalBP_Lat,GoalBP_Lon,GoalBP_TimeZone,GoalBP_StartTime,GoalBP_EndTime,GoalBP_TargetHP,GoalBP_TargetLP,GoalBP_MechineType,GoalBP_MechineDeviceID)"
                        + "VALUES("
                        + "'"
                        + data_TB_BPPlan.getUserID().replace("'", "''")
                        + "',"
                        + data_TB_BPPlan.getChangeType()
                        + ","
                        + data_TB_BPPlan.getLastChangeTime()
                        + ","
                        + "'"
                        + data_TB_BPPlan.getPhoneDataID()
                        + "',"
                        + data_TB_BPPlan.getPhoneCreateTime()
                        + ","
                        + data_TB_BPPlan.getLat()
                        + ","
                        + data_TB_BPPlan.getLon()
                        + ","
                        + data_TB_BPPlan.getTimeZone()
                        + ","
                        + data_TB_BPPlan.getStartTime()
                        + ","
                        + data_TB_BPPlan.getEndTime()
                        + ","
                        + data_TB_BPPlan.getTargetHP()
                        + ","
                        + data_TB_BPPlan.getTargetLP()
                        + ","
                        + "'"
                        + data_TB_BPPlan.getMechineType().replace("'", "''")
                        + "',"
                        + "'"
                        + data_TB_BPPlan.getMechineDeviceID().replace("'", "''")
                        + "'"
                        + " );";

            } catch (Exception e) {
                e.printStackTrace();
                return isResult;
            }

        } else if (tablename.equals("TB_GoalBP_up")) {

            // Same statement as TB_GoalBP aimed at TB_GoalBP_up, with the same column names.
            try {
                // 取得要添加的数据对象
                data_TB_BPPlan = (Data_TB_BPPlan) DB_DataBean;
                // 创建需要执行的SQL语句sql
                sql = "insert into TB_GoalBP_up (GoalBP_UserID,GoalBP_ChangeType,GoalBP_LastChangeTime,GoalBP_PhoneDataID,GoalBP_PhoneCreateTime,GoalBP_Lat,GoalBP_Lon,GoalBP_TimeZone,GoalBP_StartTime,GoalBP_EndTime,GoalBP_TargetHP,GoalBP_TargetLP,GoalBP_MechineType,GoalBP_MechineDeviceID)"
                        + "VALUES("
                        + "'"
                        + data_TB_BPPlan.getUserID().replace("'", "''")
                        + "',"
                        + data_TB_BPPlan.getChangeType()
                        + ","
                        + data_TB_BPPlan.getLastChangeTime()
                        + ","
                        + "'"
                        + data_TB_BPPlan.getPhoneDataID()
                        + "',"
                        + data_TB_BPPlan.getPhoneCreateTime()
                        + ","
                        + data_TB_BPPlan.getLat()
                        + ","
                        + data_TB_BPPlan.getLon()
                        + ","
                        + data_TB_BPPlan.getTimeZone()
                        + ","
                        + data_TB_BPPlan.getStartTime()
                        + ","
                        + data_TB_BPPlan.getEndTime()
                        + ","
                        + data_TB_BPPlan.getTargetHP()
                        + ","
                        + data_TB_BPPlan.getTargetLP()
                        + ","
                        + "'"
                        + data_TB_BPPlan.getMechineType().replace("'", "''")
                        + "',"
                        + "'"
                        + data_TB_BPPlan.getMechineDeviceID().replace("'", "''")
                        + "'"
                        + " );";

            } catch (Exception e) {
                e.printStackTrace();
                return isResult;
            }

        } else if (tablename.equals("TB_GoalActive")) {

            // TB_GoalActive writes 15 columns: the TB_GoalBP layout with PlanSteps, Calories and
            // Distance in place of the two targets. GoalActive_Calories and GoalActive_Distance
            // take getPlanCalories and getPlanDistance by position.
            try {
                // 取得要添加的数据对象
                data_TB_AMPlan = (Data_TB_AMPlan) DB_DataBean;
                // 创建需要执行的SQL语句sql
                sql = "insert into TB_GoalActive (GoalActive_UserID,GoalActive_ChangeType,GoalActive_LastChangeTime,GoalActive_PhoneDataID,GoalActive_PhoneCreateTime,GoalActive_Lat,GoalActive_Lon,GoalActive_TimeZone,GoalActive_StartTime,GoalActive_EndTime,GoalActive_PlanSteps,GoalActive_Calories,GoalActive_Distance,GoalActive_MechineType,GoalActive_MechineDeviceID)"
                        + "VALUES("
                        + "'"
                        + data_TB_AMPlan.getUserID().replace("'", "''")
                        + "',"
                        + data_TB_AMPlan.getChangeType()
                        + ","
                        + data_TB_AMPlan.getLastChangeTime()
                        + ","
                        + "'"
                        + data_TB_AMPlan.getPhoneDataID()
                        + "',"
                        + data_TB_AMPlan.getPhoneCreateTime()
                        + ","
                        + data_TB_AMPlan.getLat()
                        + ","
                        + data_TB_AMPlan.getLon()
                        + ","
                        + data_TB_AMPlan.getTimeZone()
                        + ","
                        + data_TB_AMPlan.getStartTime()
                        + ","
                        + data_TB_AMPlan.getEndTime()
                        + ","
                        + data_TB_AMPlan.getPlanSteps()
                        + ","
                        + data_TB_AMPlan.getPlanCalories()
                        + ","
                        + data_TB_AMPlan.getPlanDistance()
                        + ","
                        + "'"
                        + data_TB_AMPlan.getMechineType().replace("'", "''")
                        + "',"
                        + "'"
                        + data_TB_AMPlan.getMechineDeviceID().replace("'", "''")
                        + "'"
                        + " );";

            } catch (Exception e) {
                e.printStackTrace();
                // This catch also logs the exception under TAG at error level before returning
                // false.
                Log.e(TAG, "异常信息1：" + e);
                return isResult;
            }

        } else if (tablename.equals("TB_GoalActive_up")) {

            // Same statement as TB_GoalActive aimed at TB_GoalActive_up.
            try {
                // 取得要添加的数据对象
                data_TB_AMPlan = (Data_TB_AMPlan) DB_DataBean;
                // 创建需要执行的SQL语句sql
                sql = "insert into TB_GoalActive_up (GoalActive_UserID,GoalActive_ChangeType,GoalActive_LastChangeTime,GoalActive_PhoneDataID,GoalActive_PhoneCreateTime,GoalActive_Lat,GoalActive_Lon,GoalActive_TimeZone,GoalActive_StartTime,GoalActive_EndTime,GoalActive_PlanSteps,GoalActive_Calories,GoalActive_Distance,GoalActive_MechineType,GoalActive_MechineDeviceID)"
                        + "VALUES("
                        + "'"
                        + data_TB_AMPlan.getUserID().replace("'", "''")
                        + "',"
                        + data_TB_AMPlan.getChangeType()
                        + ","
                        + data_TB_AMPlan.getLastChangeTime()
                        + ","
                        + "'"
                        + data_TB_AMPlan.getPhoneDataID()
                        + "',"
                        + data_TB_AMPlan.getPhoneCreateTime()
                        + ","
                        + data_TB_AMPlan.getLat()
                        + ","
                        + data_TB_AMPlan.getLon()
                        + ","
                        + data_TB_AMPlan.getTimeZone()
                        + ","
                        + data_TB_AMPlan.getStartTime()
                        + ","
                        + data_TB_AMPlan.getEndTime()
                        + ","
                        + data_TB_AMPlan.getPlanSteps()
                        + ","
                        + data_TB_AMPlan.getPlanCalories()
                        + ","
                        + data_TB_AMPlan.getPlanDistance()
                        + ","
                        + "'"
                        + data_TB_AMPlan.getMechineType().replace("'", "''")
                        + "',"
                        + "'"
                        + data_TB_AMPlan.getMechineDeviceID().replace("'", "''")
                        + "'"
                        + " );";

            } catch (Exception e) {
                e.printStackTrace();
                return isResult;
            }

        } else if (tablename.equals("TB_GoalSleep")) {
            // TB_GoalSleep writes three values: the escaped user ID, then the planned sleep time
            // and a timestamp, both bare. Example: user a'b, plan 480 and TS 1700 give "insert
            // into TB_GoalSleep (…)VALUES('a''b',480,1700);".
            try {
                // 取得要添加的数据对象
                data_TB_GoalSleep = (Data_TB_GoalSleep) DB_DataBean;
                // 创建需要执行的SQL语句sql
                sql = "insert into TB_GoalSleep (GoalSleep_UserID,GoalSleep_PlanSleepTime,GoalSleep_TS)"
                        + "VALUES("
                        + "'"
                        + data_TB_GoalSleep.getUserID().replace("'", "''")
                        + "',"
                        + data_TB_GoalSleep.getPlanSleepTime()
                        + ","
                        + data_TB_GoalSleep.getTS() + ");";

            } catch (Exception e) {
                e.printStackTrace();
                return isResult;
            }
        } else if (tablename.equals("TB_GoalSleep_up")) {
            // Same three values into TB_GoalSleep_up.
            try {
                // 取得要添加的数据对象
                data_TB_GoalSleep = (Data_TB_GoalSleep) DB_DataBean;
                // 创建需要执行的SQL语句sql
                sql = "insert into TB_GoalSleep_up (GoalSleep_UserID,GoalSleep_PlanSleepTime,GoalSleep_TS)"
                        + "VALUES("
                        + "'"
                        + data_TB_GoalSleep.getUserID().replace("'", "''")
                        + "',"
                        + data_TB_GoalSleep.getPlanSleepTime()
                        + ","
                        + data_TB_GoalSleep.getTS() + ");";

            } catch (Exception e) {
                e.printStackTrace();
                return isResult;
            }

        } else if (tablename.equals("TB_GoalWeight")) {

            // TB_GoalWeight writes 13 columns. GoalWeight_UserID is filled from getOwnerId, and
            // the plan name, last in the list, is escaped. Start weight, target weight and the
            // times go in bare.
            try {
                // 取得要添加的数据对象
                data_TB_WeightPlan = (Data_TB_WeightPlan) DB_DataBean;
                // 创建需要执行的SQL语句sql
                sql = "insert into TB_GoalWeight (GoalWeight_UserID,GoalWeight_ChangeType,GoalWeight_LastChangeTime,GoalWeight_PhoneDataID,GoalWeight_PhoneCreateTime,GoalWeight_Lat,GoalWeight_Lon,GoalWeight_TimeZone,GoalWeight_StartTime,GoalWeight_EndTime,GoalWeight_StartWeight,GoalWeight_TargetWeight,GoalWeight_PlanName)"
                        + "VALUES("
                        + "'"
                        + data_TB_WeightPlan.getOwnerId().replace("'", "''")
                        + "',"
                        + data_TB_WeightPlan.getChangeType()
                        + ","
                        + data_TB_WeightPlan.getLastChangeTime()
                        + ","
                        + "'"
                        + data_TB_WeightPlan.getPhoneDataID()
                        + "',"
                        + data_TB_WeightPlan.getPhoneCreateTime()
                        + ","
                        + data_TB_WeightPlan.getLat()
                        + ","
                        + data_TB_WeightPlan.getLon()
                        + ","
                        + data_TB_WeightPlan.getTimeZone()
                        + ","
                        + data_TB_WeightPlan.getStartTime()
                        + ","
                        + data_TB_WeightPlan.getEndTime()
                        + ","
                        + data_TB_WeightPlan.getStartWeight()
                        + ","
                        + data_TB_WeightPlan.getTargetWeight()
                        + ",'"
                        + data_TB_WeightPlan.getPlanName().replace("'", "''")
                        + "');";

            } catch (Exception e) {
                e.printStackTrace();
                return isResult;
            }

        } else if (tablename.equals("TB_GoalWeight_up")) {

            // Same statement as TB_GoalWeight aimed at TB_GoalWeight_up.
            try {
                // 取得要添加的数据对象
                data_TB_WeightPlan = (Data_TB_WeightPlan) DB_DataBean;
                // 创建需要执行的SQL语句sql
                sql = "insert into TB_GoalWeight_up (GoalWeight_UserID,GoalWeight_ChangeType,GoalWeight_LastChangeTime,GoalWeight_PhoneDataID,GoalWeight_PhoneCreateTime,GoalWeight_Lat,GoalWeight_Lon,GoalWeight_TimeZone,GoalWeight_StartTime,GoalWeight_EndTime,GoalWeight_StartWeight,GoalWeight_TargetWeight,GoalWeight_PlanName)"
                        + "VALUES("
                        + "'"
                        + data_TB_WeightPlan.getOwnerId().replace("'", "''")
                        + "',"
                        + data_TB_WeightPlan.getChangeType()
                        + ","
                        + data_TB_WeightPlan.getLastChangeTime()
                        + ","
                        + "'"
                        + data_TB_WeightPlan.getPhoneDataID()
                        + "',"
                        + data_TB_WeightPlan.getPhoneCreateTime()
                        + ","
                        + data_TB_WeightPlan.getLat()
                        + ","
                        + data_TB_WeightPlan.getLon()
                        + ","
                        + data_TB_WeightPlan.getTimeZone()
                        + ","
                        + data_TB_WeightPlan.getStartTime()
                        + ","
                        + data_TB_WeightPlan.getEndTime()
                        + ","
                        + data_TB_WeightPlan.getStartWeight()
                        + ","
                        + data_TB_WeightPlan.getTargetWeight()
                        + ",'"
                        + data_TB_WeightPlan.getPlanName().replace("'", "''")
                        + "');";

            } catch (Exception e) {
                e.printStackTrace();
                return isResult;
            }

        } else if (tablename.equals("TB_Device")) {

            // TB_Device writes 14 columns. Every text value except the model number is escaped
            // with a direct replace call, so a null in any of them fails the build. Change type,
            // timestamp, times and connect state go in bare. The addHugeData TB_Device branch
            // writes only 12 of these columns, without DeviceConnectState and Device_iHealthCloud.
            try {
                mDataTB_Device = (Data_TB_Device) DB_DataBean;
                sql = "insert into TB_Device (DeviceId,DeviceType,DeviceFwver,DeviceHwver,DeviceManufacture,DeviceModeNumber,DeviceName,DeviceProtocolString,DeviceChangetype,DeviceTs,DeviceTimes,DeviceConnectState,DeviceFwverNew,Device_iHealthCloud)"
                        + "VALUES("
                        + "'"
                        + mDataTB_Device.getmDeviceId().replace("'", "''")
                        + "',"
                        + "'"
                        + mDataTB_Device.getDeviceType().replace("'", "''")
                        + "',"
                        + "'"
                        + mDataTB_Device.getFwVer().replace("'", "''")
                        + "',"
                        + "'"
                        + mDataTB_Device.getHwVer().replace("'", "''")
                        + "',"
                        + "'"
                        + mDataTB_Device.getManufacture().replace("'", "''")
                        + "',"
                        + "'"
                        + mDataTB_Device.getModeNumber()
                        + "',"
                        + "'"
                        + mDataTB_Device.getDeviceName().replace("'", "''")
                        + "',"
                        + "'"
                        + mDataTB_Device.getProtocolString().replace("'", "''")
                        + "'," + mDataTB_Device.getChangeType() + ","
                        + mDataTB_Device.getTs() + "," + mDataTB_Device.getTimes()
                        + "," + mDataTB_Device.getConnectState() + "," + "'"
                        + mDataTB_Device.getFwVerNew().replace("'", "''") + "','"
                        + mDataTB_Device.getiHealthCloud().replace("'", "''") + "'" + ");";

            } catch (Exception e) {
                e.printStackTrace();
                return isResult;
            }

        } else if (tablename.equals("TB_Spo2Result")) {

            // TB_Spo2Result writes 26 columns. Wave is quoted as text without escaping. PR,
            // Result, FlowRate, ResultSource, Mood and PI are bare. Note and iHealthID are escaped
            // with direct replace calls, and Temp, Humidity, Pressure, Code and UsedUserid are
            // quoted as they are.
            try {
                mData_TB_Spo2Result = (Data_TB_Spo2Result) DB_DataBean;

                sql = "insert into TB_Spo2Result (ChangeType,LastChangeTime,PhoneDataID,PhoneCreateTime,Lat,Lon,TimeZone,Activity,Wave,PR,Result,FlowRate,ResultSource,Note,NoteTS,MeasureTime,MechineType,MechineDeviceID,Mood,iHealthID,Temp,Humidity,Pressure,Code,UsedUserid,PI)"
                        + "VALUES("
                        + mData_TB_Spo2Result.getChangeType()
                        + ","
                        + mData_TB_Spo2Result.getLastChangeTime()
                        + ",'"
                        + mData_TB_Spo2Result.getPhoneDataID()
                        + "',"
                        + mData_TB_Spo2Result.getPhoneCreateTime()
                        + ","
                        + mData_TB_Spo2Result.getLat()
                        + ","
                        + mData_TB_Spo2Result.getLon()
                        + ","
                        + mData_TB_Spo2Result.getTimeZone()
                        + ","
                        + mData_TB_Spo2Result.getActivity()
                        + ",'"
                        + mData_TB_Spo2Result.getWave()
                        + "',"
                        + mData_TB_Spo2Result.getPR()
                        + ","
                        + mData_TB_Spo2Result.getResult()
                        + ","
                        + mData_TB_Spo2Result.getFlowRate()
                        + ","
                        + mData_TB_Spo2Result.getResultSource()
                        + ",'"
                        + mData_TB_Spo2Result.getNote().replace("'", "''")
                        + "',"
                        + mData_TB_Spo2Result.getNoteTS()
                        + ","
                        + mData_TB_Spo2Result.getMeasureTime()
                        + ",'"
                        + mData_TB_Spo2Result.getMechineType()
                        + "','"
                        + mData_TB_Spo2Result.getMechineDeviceID()
                        + "',"
                        + mData_TB_Spo2Result.getMood()
                        + ",'"
                        + mData_TB_Spo2Result.getiHealthID().replace("'", "''")
                        + "','"
                        + mData_TB_Spo2Result.getTemp()
                        + "','"
                        + mData_TB_Spo2Result.getHumidity()
                        + "','"
                        + mData_TB_Spo2Result.getPressure()
                        + "','"
                        + mData_TB_Spo2Result.getCode()
                        + "','"
                        + mData_TB_Spo2Result.getUsedUserid()
                        + "'," + mData_TB_Spo2Result.getPI() + ");";
            } catch (Exception e) {
                e.printStackTrace();
                return isResult;
            }

        } else if (tablename.equals("TB_Spo2OfflineResult")) {

            // TB_Spo2OfflineResult takes the same Data_TB_Spo2Result bean and the same 26 columns;
            // the four Spo2 branches differ only in the table name.
            try {
                mData_TB_Spo2Result = (Data_TB_Spo2Result) DB_DataBean;

                sql = "insert into TB_Spo2OfflineResult (ChangeType,LastChangeTime,PhoneDataID,PhoneCreateTime,Lat,Lon,TimeZone,Activity,Wave,PR,Result,FlowRate,ResultSource,Note,NoteTS,MeasureTime,MechineType,MechineDeviceID,Mood,iHealthID,Temp,Humidity,Pressure,Code,UsedUserid,PI)"
                        + "VALUES("
                        + mData_TB_Spo2Result.getChangeType()
                        + ","
                        + mData_TB_Spo2Result.getLastChangeTime()
                        + ",'"
                        + mData_TB_Spo2Result.getPhoneDataID()
                        + "',"
                        + mData_TB_Spo2Result.getPhoneCreateTime()
                        + ","
                        + mData_TB_Spo2Result.getLat()
                        + ","
                        + mData_TB_Spo2Result.getLon()
                        + ","
                        + mData_TB_Spo2Result.getTimeZone()
                        + ","
                        + mData_TB_Spo2Result.getActivity()
                        + ",'"
                        + mData_TB_Spo2Result.getWave()
                        + "',"
                        + mData_TB_Spo2Result.getPR()
                        + ","
                        + mData_TB_Spo2Result.getResult()
                        + ","
                        + mData_TB_Spo2Result.getFlowRate()
                        + ","
                        + mData_TB_Spo2Result.getResultSource()
                        + ",'"
                        + mData_TB_Spo2Result.getNote().replace("'", "''")
                        + "',"
                        + mData_TB_Spo2Result.getNoteTS()
                        + ","
                        + mData_TB_Spo2Result.getMeasureTime()
                        + ",'"
                        + mData_TB_Spo2Result.getMechineType()
                        + "','"
                        + mData_TB_Spo2Result.getMechineDeviceID()
                        + "',"
                        + mData_TB_Spo2Result.getMood()
                        + ",'"
                        + mData_TB_Spo2Result.getiHealthID().replace("'", "''")
                        + "','"
                        + mData_TB_Spo2Result.getTemp()
                        + "','"
                        + mData_TB_Spo2Result.getHumidity()
                        + "','"
                        + mData_TB_Spo2Result.getPressure()
                        + "','"
                        + mData_TB_Spo2Result.getCode()
                        + "','"
                        + mData_TB_Spo2Result.getUsedUserid()
                        + "'," + mData_TB_Spo2Result.getPI() + ");";
            } catch (Exception e) {

                // sql still holds the empty string when this logs, because the assignment above
                // never completed. The log marks the failure but shows no partial statement.
                Log.e(TAG, "存PO离线SQL异常了！" + "sql = " + sql);
                e.printStackTrace();
                return isResult;
            }

        } else if (tablename.equals("TB_Spo2Result_up")) {

            // Same 26-column statement aimed at TB_Spo2Result_up.
            try {
                mData_TB_Spo2Result = (Data_TB_Spo2Result) DB_DataBean;

                sql = "insert into TB_Spo2Result_up (ChangeType,LastChangeTime,PhoneDataID,PhoneCreateTime,Lat,Lon,TimeZone,Activity,Wave,PR,Result,FlowRate,ResultSource,Note,NoteTS,MeasureTime,MechineType,MechineDeviceID,Mood,iHealthID,Temp,Humidity,Pressure,Code,UsedUserid,PI)"
                        + "VALUES("
                        + mData_TB_Spo2Result.getChangeType()
                        + ","
                        + mData_TB_Spo2Result.getLastChangeTime()
                        + ",'"
                        + mData_TB_Spo2Result.getPhoneDataID()
                        + "',"
                        + mData_TB_Spo2Result.getPhoneCreateTime()
                        + ","
                        + mData_TB_Spo2Result.getLat()
                        + ","
                        + mData_TB_Spo2Result.getLon()
                        + ","
                        + mData_TB_Spo2Result.getTimeZone()
                        + ","
                        + mData_TB_Spo2Result.getActivity()
                        + ",'"
                        + mData_TB_Spo2Result.getWave()
                        + "',"
                        + mData_TB_Spo2Result.getPR()
                        + ","
                        + mData_TB_Spo2Result.getResult()
                        + ","
                        + mData_TB_Spo2Result.getFlowRate()
                        + ","
                        + mData_TB_Spo2Result.getResultSource()
                        + ",'"
                        + mData_TB_Spo2Result.getNote().replace("'", "''")
                        + "',"
                        + mData_TB_Spo2Result.getNoteTS()
                        + ","
                        + mData_TB_Spo2Result.getMeasureTime()
                        + ",'"
                        + mData_TB_Spo2Result.getMechineType()
                        + "','"
                        + mData_TB_Spo2Result.getMechineDeviceID()
                        + "',"
                        + mData_TB_Spo2Result.getMood()
                        + ",'"
                        + mData_TB_Spo2Result.getiHealthID().replace("'", "''")
                        + "','"
                        + mData_TB_Spo2Result.getTemp()
                        + "','"
                        + mData_TB_Spo2Result.getHumidity()
                        + "','"
                        + mData_TB_Spo2Result.getPressure()
                        + "','"
                        + mData_TB_Spo2Result.getCode()
                        + "','"
                        + mData_TB_Spo2Result.getUsedUserid()
                        + "'," + mData_TB_Spo2Result.getPI() + ");";
            } catch (Exception e) {
                e.printStackTrace();
                return isResult;
            }

        } else if (tablename.equals("TB_Spo2OfflineResult_up")) {

            // Same 26-column statement aimed at TB_Spo2OfflineResult_up.
            try {
                mData_TB_Spo2Result = (Data_TB_Spo2Result) DB_DataBean;

                sql = "insert into TB_Spo2OfflineResult_up (ChangeType,LastChangeTime,PhoneDataID,PhoneCreateTime,Lat,Lon,TimeZone,Activity,Wave,PR,Result,FlowRate,ResultSource,Note,NoteTS,MeasureTime,MechineType,MechineDeviceID,Mood,iHealthID,Temp,Humidity,Pressure,Code,UsedUserid,PI)"
                        + "VALUES("
                        + mData_TB_Spo2Result.getChangeType()
                        + ","
                        + mData_TB_Spo2Result.getLastChangeTime()
                        + ",'"
                        + mData_TB_Spo2Result.getPhoneDataID()
                        + "',"
                        + mData_TB_Spo2Result.getPhoneCreateTime()
                        + ","
                        + mData_TB_Spo2Result.getLat()
                        + ","
                        + mData_TB_Spo2Result.getLon()
                        + ","
                        + mData_TB_Spo2Result.getTimeZone()
                        + ","
                        + mData_TB_Spo2Result.getActivity()
                        + ",'"
                        + mData_TB_Spo2Result.getWave()
                        + "',"
                        + mData_TB_Spo2Result.getPR()
                        + ","
                        + mData_TB_Spo2Result.getResult()
                        + ","
                        + mData_TB_Spo2Result.getFlowRate()
                        + ","
                        + mData_TB_Spo2Result.getResultSource()
                        + ",'"
                        + mData_TB_Spo2Result.getNote().replace("'", "''")
                        + "',"
                        + mData_TB_Spo2Result.getNoteTS()
                        + ","
                        + mData_TB_Spo2Result.getMeasureTime()
                        + ",'"
                        + mData_TB_Spo2Result.getMechineType()
                        + "','"
                        + mData_TB_Spo2Result.getMechineDeviceID()
                        + "',"
                        + mData_TB_Spo2Result.getMood()
                        + ",'"
                        + mData_TB_Spo2Result.getiHealthID().replace("'", "''")
                        + "','"
                        + mData_TB_Spo2Result.getTemp()
                        + "','"
                        + mData_TB_Spo2Result.getHumidity()
                        + "','"
                        + mData_TB_Spo2Result.getPressure()
                        + "','"
                        + mData_TB_Spo2Result.getCode()
                        + "','"
                        + mData_TB_Spo2Result.getUsedUserid()
                        + "'," + mData_TB_Spo2Result.getPI() + ");";
            } catch (Exception e) {
                e.printStackTrace();
                return isResult;
            }

        } else if (tablename.equals("TB_USERTOKEN")) {

            // TB_USERTOKEN writes four text columns, and only iHealthID is escaped. RegionHost,
            // AccessToken and RefreshToken are quoted as they are, so none may contain a single
            // quote if the statement is to parse.
            try {
                mData_TB_UserToken = (Data_TB_UserToken) DB_DataBean;

                sql = "insert into TB_USERTOKEN (iHealthID,RegionHost,AccessToken,RefreshToken)"
                        + "VALUES("
                        + "'"
                        + mData_TB_UserToken.getiHealthID().replace("'", "''")
                        + "',"
                        + "'"
                        + mData_TB_UserToken.getRegionHost()
                        + "',"
                        + "'"
                        + mData_TB_UserToken.getAccessToken()
                        + "',"
                        + "'"
                        + mData_TB_UserToken.getRefreshToken() + "');";

            } catch (Exception e) {
                e.printStackTrace();
                // The failure is also logged through LogUtils with the exception text before false
                // is returned.
                LogUtils.i("printStackTrace:" + e.toString());
                return isResult;
            }

        } else if (tablename.equals("TB_HS6UserBindInfo")) {
            // TB_HS6UserBindInfo writes 19 columns. MAC, status and the before and after images
            // are quoted without escaping. Model, latest version, mandatory-upgrade text,
            // description and iHealthCloud are escaped with direct replace calls. TS, action,
            // position, change type, agree, time, time zone, temperature, humidity and light go in
            // bare.
            try {
                // 取得要添加的数据对象
                data_TB_HS6UserBindInfo = (Data_TB_HS6UserBindInfo) DB_DataBean;
                // 创建需要执行的SQL语句sql
                sql = "insert into TB_HS6UserBindInfo (HS6_Mac,HS6_Model,HS6_TS,HS6_Status,HS6_Action,HS6_Position,HS6_LatestVersion,HS6_Mandatoryupgrade,HS6_Description,HS6_BeforeImage,HS6_AfterImage,HS6_ChangeType,HS6_Agree,HS6_Time,HS6_TimeZone,HS6_Temperature,HS6_Humidity,HS6_iHealthCloud,HS6_Light)"
                        + "VALUES("
                        + "'"
                        + data_TB_HS6UserBindInfo.getMAC()
                        + "',"
                        + "'"
                        + data_TB_HS6UserBindInfo.getModel().replace("'", "''")
                        + "',"
                        + data_TB_HS6UserBindInfo.getTS()
                        + ","
                        + "'"
                        + data_TB_HS6UserBindInfo.getStatus()
                        + "',"
                        + data_TB_HS6UserBindInfo.getAction()
                        + ","
                        + data_TB_HS6UserBindInfo.getPosition()
                        + ","
                        + "'"
                        + data_TB_HS6UserBindInfo.getLatestVersion().replace(
                        "'", "''") + "',"
                        + "'"
                        + data_TB_HS6UserBindInfo.getMandatoryupgrade()
                        .replace("'", "''") + "',"
                        + "'"
                        + data_TB_HS6UserBindInfo.getDescription().replace("'",
                        "''") + "',"
                        + "'" + data_TB_HS6UserBindInfo.getBeforeImage() + "',"
                        + "'" + data_TB_HS6UserBindInfo.getAfterImage() + "',"
                        + data_TB_HS6UserBindInfo.getChangeType() + ","
                        + data_TB_HS6UserBindInfo.getAgree() + ","
                        + data_TB_HS6UserBindInfo.getTime() + ","
                        + data_TB_HS6UserBindInfo.getTimeZone() + ","
                        + data_TB_HS6UserBindInfo.getTemperature() + ","
                        + data_TB_HS6UserBindInfo.getHumidity() + ","
                        + "'"
                        + data_TB_HS6UserBindInfo.getiHealthCloud().replace("'",
                        "''") + "'," + data_TB_HS6UserBindInfo.getLight() + ");";
                Log.i("bianbian", "sql = " + sql);
            } catch (Exception e) {
                e.printStackTrace();
                isResult = false;
                Log.i("bianbian", "catch1111 --- " + e);
                return isResult;
            }

        } else if (tablename.equals("TB_SwimGoal")) {
            Log.e("TABLE_TB_SWIMGOAL:", "开始");
            // TB_SwimGoal writes 11 columns, and the user ID and phone data ID are quoted without
            // escaping. Unlike the goal tables above, PhoneCreateTime comes before PhoneDataID,
            // matching this table's column list, and the target comes from getTarget.
            try {
                TB_SwimGoal = (Data_TB_SwimGoal) DB_DataBean;
                sql = "insert into TB_SwimGoal (SwimGoal_UserID,SwimGoal_ChangeType,SwimGoal_LastChangeTime,SwimGoal_PhoneCreateTime,SwimGoal_PhoneDataID,SwimGoal_StartTime,SwimGoal_EndTime,SwimGoal_TargetSwimGoal,SwimGoal_TimeZone,SwimGoal_Lat,SwimGoal_Lon)"
                        + "VALUES("
                        + "'"
                        + TB_SwimGoal.getUserId()
                        + "',"
                        + TB_SwimGoal.getChangeType()
                        + ","
                        + TB_SwimGoal.getLastChangeTime()
                        + ","
                        + TB_SwimGoal.getPhoneCreateTime()
                        + ","
                        + "'"
                        + TB_SwimGoal.getPhoneDataID()
                        + "',"
                        + TB_SwimGoal.getStartTime()
                        + ","
                        + TB_SwimGoal.getEndTime()
                        + ","
                        + TB_SwimGoal.getTarget()
                        + ","
                        + TB_SwimGoal.getTimeZone()
                        + ","
                        + TB_SwimGoal.getLat()
                        + ","
                        + TB_SwimGoal.getLon() + ");";
            } catch (Exception e) {
                e.printStackTrace();
                return isResult;
            }

        } else if (tablename.equals("TB_SwimGoal_up")) {
            Log.e("TABLE_TB_SWIMGOAL_UP:", "开始");
            // Same 11 values into TB_SwimGoal_up's _up-suffixed columns.
            try {
                TB_SwimGoal = (Data_TB_SwimGoal) DB_DataBean;
                sql = "insert into TB_SwimGoal_up (SwimGoal_UserID_up,SwimGoal_ChangeType_up,SwimGoal_LastChangeTime_up,SwimGoal_PhoneCreateTime_up,SwimGoal_PhoneDataID_up,SwimGoal_StartTime_up,SwimGoal_EndTime_up,SwimGoal_TargetSwimGoal_up,SwimGoal_TimeZone_up,SwimGoal_Lat_up,SwimGoal_Lon_up)"
                        + "VALUES("
                        + "'"
                        + TB_SwimGoal.getUserId()
                        + "',"
                        + TB_SwimGoal.getChangeType()
                        + ","
                        + TB_SwimGoal.getLastChangeTime()
                        + ","
                        + TB_SwimGoal.getPhoneCreateTime()
                        + ","
                        + "'"
                        + TB_SwimGoal.getPhoneDataID()
                        + "',"
                        + TB_SwimGoal.getStartTime()
                        + ","
                        + TB_SwimGoal.getEndTime()
                        + ","
                        + TB_SwimGoal.getTarget()
                        + ","
                        + TB_SwimGoal.getTimeZone()
                        + ","
                        + TB_SwimGoal.getLat()
                        + ","
                        + TB_SwimGoal.getLon() + ");";
            } catch (Exception e) {
                e.printStackTrace();
                return isResult;
            }

        }
        // Whichever branch ran, its single statement executes in a transaction of its own. A parse
        // error from an unescaped quote, an unknown column and a constraint violation all arrive
        // as SQLException, are logged through MyLog and turn into false. The transaction then ends
        // without being marked successful, so the row is not written.
        db.beginTransaction();
        try {
            db.execSQL(sql);
            isResult = true;
            db.setTransactionSuccessful();
            MyLog.i(TAG, "添加数据try----isResult----" + isResult);
            MyLog.i(TAG, "execSQL-----正常存储数据 ");
        } catch (SQLException e) {
            e.printStackTrace();
            isResult = false;
            MyLog.i(TAG, "添加数据 catch2222 ");
            MyLog.i(TAG, "catch2222 --- " + e);
        } finally {
            // endTransaction commits only when setTransactionSuccessful was reached. If a caller's
            // transaction is already open on db, this one nests in it, and a failure here rolls
            // back the caller's whole transaction when it ends.
            db.endTransaction();
            MyLog.i(TAG, "添加数据finally ");
        }

        // Only paths that reach the transaction log this final result; the early returns in the
        // branches do not.
        MyLog.i(TAG, "add 添加数据  最后的结果是 ：" + isResult);
        return isResult;

    }

	/**
	 * Doubles each single quote so the value can sit between quotes in SQL: it's becomes it''s and
	 * is written as 'it''s'. String.valueOf turns null into the text null, so a null field passed
	 * through here is stored as that four-letter string rather than SQL NULL, and it does not
	 * throw.
	 */
	private static String escapeText(Object value) {
		// In this class only addHugeData calls this helper. addData and the add*BigData builders
		// call replace or String.valueOf on getter results themselves.
		return String.valueOf(value).replace("'", "''");
	}
	
	
	// Builds one insert statement per record for the named table, then runs them all in a single transaction.
	public Boolean addHugeData(String name,
			ArrayList<Object> dataArrayList) {
		// Returned only when a statement fails inside the transaction; every successful path
		// returns true directly, and build failures return false earlier.
		Boolean success = false;
		// One statement per record, at the same index as in dataArrayList. An empty list gives an
		// empty array: no statement runs, an empty transaction commits, and the method returns
		// true. name must equal one of the table names tested below exactly, case included,
		// because only a matching branch fills the slots.
		String STRING_SQL[] = new String[dataArrayList.size()];
		// Every element must be a Data_TB_ActivityDetailReport; any other class throws
		// ClassCastException, and the batch is dropped. Columns and values are matched only by
		// position, so a column added or moved needs its value added or moved at the same place.
		if (name.equals("TB_ActivityDetailReport")) {
			try {
			// Records are visited in list order, so STRING_SQL keeps that order and the rows reach
			// the table in the order the caller listed them.
			for (int i = 0; i < dataArrayList.size(); i++) {
				// This logs each record's type before its statement is built, so the line appears
				// even for a record whose build later fails.
				Log.i(TAG, "保存运动数据时取到的Type = " +((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getMechineType());
				STRING_SQL[i]="";
				// Quoted values go through escapeText or replace; the rest are concatenated raw
				// and must render as valid SQL literals. If a raw getter returns a null object,
				// the bare word null lands in the statement and SQLite stores NULL.
				// getiHealthCloud calls replace directly, so a null there throws
				// NullPointerException and fails the whole batch, where an escapeText field would
				// store the text null.
				STRING_SQL[i]= ""
						+ "insert into "
						+ "TB_ActivityDetailReport ("
						+"amaCalories,"
						+"TB_amaChangeType,"
						+"TB_amaLastChangeTime,"
						+"amaLat,"
						+"amaLon,"
						+"amaMeasureTime,"
						+"MechineDeviceID,"
						+"MechineType,"
						+"amaPhoneCreateTime,"
						+"amaPhoneDataID,"
						+"amaStepLength,"
						+"amaSteps,"
						+"amaSunCalories,"
						+"amaSunSteps,"
						+"amaTimeZone,"
						+"iHealthCloud"
						+")VALUES("
						+ "'"+ escapeText(((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getAmaCalories()) + "',"
						+ "'"+ escapeText(((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getAmaChangeType()) + "',"
						+ "" + ((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getAmaLastChangeTime() + ","
						+ "" + ((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getAmaLat() + ","
						+ "" + ((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getAmaLon() + ","
						+ "" + ((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getAmaMeasureTime() + ","
						+ "'" + escapeText(((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getMechineDeviceID()) + "',"
						+ "'" + escapeText(((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getMechineType()) + "',"
						+ "" + ((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getAmaPhoneCreateTime() + ","
						+ "'" + escapeText(((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getAmaPhoneDataID()) + "',"
						+ "" + ((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getAmaStepLength() + ","
						+ "" + ((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getAmaSteps() + ","
						+ "" + ((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getAmaSunCalories() + ","
						+ "" + ((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getAmaSunSteps() + ","
						+ "" + ((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getAmaTimeZone() + ","
						+ "'" + ((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getiHealthCloud().replace("'", "''") + "');"
						+ "";
			}
			} catch (Exception e) {
				// Any exception while statements are built, such as ClassCastException or
				// NullPointerException, ends here before the transaction begins, so nothing from
				// this batch is written. Every other branch's catch behaves the same way.
				e.printStackTrace();
				return false;
			}
		} 
		else if (name.equals("TB_ActivityDetailReport_up")) {
			// Same 16 columns and value handling as the TB_ActivityDetailReport branch, aimed at
			// TB_ActivityDetailReport_up, but without the per-record type log.
			try {
			for (int i = 0; i < dataArrayList.size(); i++) {
				STRING_SQL[i]="";
				STRING_SQL[i]= ""
						+ "insert into "
						+ "TB_ActivityDetailReport_up ("
						+"amaCalories,"
						+"TB_amaChangeType,"
						+"TB_amaLastChangeTime,"
						+"amaLat,"
						+"amaLon,"
						+"amaMeasureTime,"
						+"MechineDeviceID,"
						+"MechineType,"
						+"amaPhoneCreateTime,"
						+"amaPhoneDataID,"
						+"amaStepLength,"
						+"amaSteps,"
						+"amaSunCalories,"
						+"amaSunSteps,"
						+"amaTimeZone,"
						+"iHealthCloud"
						+")VALUES("
						+ "'"+ escapeText(((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getAmaCalories()) + "',"
						+ "'"+ escapeText(((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getAmaChangeType()) + "',"
						+ "" + ((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getAmaLastChangeTime() + ","
						+ "" + ((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getAmaLat() + ","
						+ "" + ((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getAmaLon() + ","
						+ "" + ((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getAmaMeasureTime() + ","
						+ "'" + escapeText(((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getMechineDeviceID()) + "',"
						+ "'" + escapeText(((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getMechineType()) + "',"
						+ "" + ((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getAmaPhoneCreateTime() + ","
						+ "'" + escapeText(((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getAmaPhoneDataID()) + "',"
						+ "" + ((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getAmaStepLength() + ","
						+ "" + ((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getAmaSteps() + ","
						+ "" + ((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getAmaSunCalories() + ","
						+ "" + ((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getAmaSunSteps() + ","
						+ "" + ((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getAmaTimeZone() + ","
						+ "'" + ((Data_TB_ActivityDetailReport) dataArrayList.get(i)).getiHealthCloud().replace("'", "''") + "');"
						+ "";
			}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		} 
		else if (name.equals("TB_AmalResult")) {
			// Writes 29 columns, currentBMR and stepCalories included, where addAmalBigData writes
			// 27 to the same table. City, device ID, machine type, phone data ID and the five
			// diary strings go through escapeText, so a null among them is stored as the text
			// null. Comment and iHealthCloud call replace directly, and a null there fails the
			// whole batch.
			try {
			for (int i = 0; i < dataArrayList.size(); i++) {
				STRING_SQL[i]="";
				STRING_SQL[i]= ""
						+ "insert into "
						+ "TB_AmalResult ("
						+"amalCalories,"
						+"currentBMR,"
						+"stepCalories,"
						+"TB_amalChangeType,"
						+"amalCity,"
						+"amalComment,"
						+"iHealthCloud,"
						+"TB_amalLastChangeTime,"
						+"amalLat,"
						+"amalLon,"
						+"amalMeasureTime,"
						+"MechineDeviceID,"
						+"amalMechineType,"
						+"amalPhoneCreateTime,"
						+"amalPhoneDataID,"
						+"amalPlanCalories,"
						+"amalPlanSteps,"
						+"amalStepLength,"
						+"amalSteps,"
						+"amalTimeZone,"
						
						+"amalMood,"  //情绪
						+"amalComLocations,"   //地点
						+"amalTemp,"    //温度
						+"amalHumidity,"  //湿度
						+"amalVisibility,"  //可见度
						+"amalActivity,"  //活动
						+"amalCommentTS,"  //日记时间
						+"amalCommentPic,"  //图片
						+"amalWeather"		//天气
						
						+")VALUES("
						+ ""+ ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalCalories() + ","
						+ ""+ ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalCurrentBMR() + ","
						+ ""+ ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalStepCalories() + ","
						+ ""+ ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalChangeType() + ","
						+ "'"+ escapeText(((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalCity()) + "',"
						+ "'" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalComment().replace("'", "''") + "',"
						+ "'" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getiHealthCloud().replace("'", "''") + "',"
						+ ""+ ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalLastChangeTime() + ","
						+ "" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalLat() + ","
						+ "" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalLon() + ","
						+ "" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalMeasureTime() + ","
						+ "'" + escapeText(((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalMechineDeviceID()) + "',"
						+ "'" + escapeText(((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalMechineType()) + "',"
						+ "" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalPhoneCreateTime() + ","
						+ "'" + escapeText(((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalPhoneDataID()) + "',"
						+ "" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalPlanCalories() + ","
						+ "" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalPlanSteps() + ","
						+ "" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalStepLength() + ","
						+ "" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalSteps() + ","
						+ "" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalTimeZone() + ","
						+ "" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalMood() + ","
						+ "" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalComLocation() + ","
						+ "'" + escapeText(((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalTemp()) + "',"
						+ "'" + escapeText(((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalHumidity()) + "',"
						+ "'" + escapeText(((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalVisibility()) + "',"
						+ "" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalActivity() + ","
						+ "" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalCommentTS() + ","
						+ "'" + escapeText(((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalCommentPic()) + "',"
						+ "'" + escapeText(((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalWeather()) + "'"
						
						+ ");"
						+ "";
			}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		} 
		else if (name.equals("TB_AmalResult_up")) {
			// Copy of the TB_AmalResult branch aimed at TB_AmalResult_up, with the same 29 columns
			// and handling.
			try {
			for (int i = 0; i < dataArrayList.size(); i++) {
				STRING_SQL[i]="";
				STRING_SQL[i]= ""
						+ "insert into "
						+ "TB_AmalResult_up ("
						+"amalCalories,"
						+"currentBMR,"
						+"stepCalories,"
						+"TB_amalChangeType,"
						+"amalCity,"
						+"amalComment,"
						+"iHealthCloud,"
						+"TB_amalLastChangeTime,"
						+"amalLat,"
						+"amalLon,"
						+"amalMeasureTime,"
						+"MechineDeviceID,"
						+"amalMechineType,"
						+"amalPhoneCreateTime,"
						+"amalPhoneDataID,"
						+"amalPlanCalories,"
						+"amalPlanSteps,"
						+"amalStepLength,"
						+"amalSteps,"
						+"amalTimeZone,"

						+"amalMood,"  //情绪
						+"amalComLocations,"   //地点
						+"amalTemp,"    //温度
						+"amalHumidity,"  //湿度
						+"amalVisibility,"  //可见度
						+"amalActivity,"  //活动
						+"amalCommentTS,"  //日记时间
						+"amalCommentPic,"  //图片
						+"amalWeather"		//天气
						+")VALUES("
						+ ""+ ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalCalories() + ","
						+ ""+ ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalCurrentBMR() + ","
						+ ""+ ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalStepCalories() + ","
						+ ""+ ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalChangeType() + ","
						+ "'"+ escapeText(((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalCity()) + "',"
						+ "'" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalComment().replace("'", "''") + "',"
						+ "'" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getiHealthCloud().replace("'", "''") + "',"
						+ ""+ ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalLastChangeTime() + ","
						+ "" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalLat() + ","
						+ "" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalLon() + ","
						+ "" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalMeasureTime() + ","
						+ "'" + escapeText(((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalMechineDeviceID()) + "',"
						+ "'" + escapeText(((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalMechineType()) + "',"
						+ "" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalPhoneCreateTime() + ","
						+ "'" + escapeText(((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalPhoneDataID()) + "',"
						+ "" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalPlanCalories() + ","
						+ "" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalPlanSteps() + ","
						+ "" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalStepLength() + ","
						+ "" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalSteps() + ","
						+ "" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalTimeZone() + ","
						+ "" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalMood() + ","
						+ "" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalComLocation() + ","
						+ "'" + escapeText(((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalTemp()) + "',"
						+ "'" + escapeText(((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalHumidity()) + "',"
						+ "'" + escapeText(((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalVisibility()) + "',"
						+ "" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalActivity() + ","
						+ "" + ((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalCommentTS() + ","
						+ "'" + escapeText(((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalCommentPic()) + "',"
						+ "'" + escapeText(((Data_TB_ActivityDayReport) dataArrayList.get(i)).getAmalWeather()) + "');"
						+ "";
			}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		} 
		else if (name.equals("TB_AmsResult")) {
			// Writes 13 columns per sleep detail record. The phone data ID, time section ID,
			// machine type and device ID go through escapeText. The closing iHealthCloud calls
			// replace directly, so among the text fields only a null iHealthCloud fails the batch.
			try {
			for (int i = 0; i < dataArrayList.size(); i++) {
				STRING_SQL[i]="";
				STRING_SQL[i]= ""
						+ "insert into "
						+ "TB_AmsResult ("
						+ "TB_amsChangeType,"
						+ "TB_amsLastChangeTime,"
						+ "TB_amsPhoneDataID,"
						+ "TB_amsPhoneCreateTime,"
						+ "TB_amsLat,"
						+ "TB_amsLon,"
						+ "TB_amsTimeZone,"
						+ "TB_amsSleepLevel,"
						+ "TB_amsTimeSectionID,"
						+ "TB_amsMeasureTime,"
						+ "TB_amsMechineType,"
						+ "TB_amsMechineDeviceID,"
						+ "ihealthCloud)VALUES("
						+ "" + ((Data_TB_SleepDetailReport) dataArrayList.get(i)).getAmsChangeType() + ","
						+ "" + ((Data_TB_SleepDetailReport) dataArrayList.get(i)).getAmsLastChangeTime() + ","
						+ "'" + escapeText(((Data_TB_SleepDetailReport) dataArrayList.get(i)).getAmsPhoneDataID()) + "',"
						+ "" + ((Data_TB_SleepDetailReport) dataArrayList.get(i)).getAmsPhoneCreateTime() + ","
						+ "" + ((Data_TB_SleepDetailReport) dataArrayList.get(i)).getAmsLat() + ","
						+ "" + ((Data_TB_SleepDetailReport) dataArrayList.get(i)).getAmsLon() + ","
						+ "" + ((Data_TB_SleepDetailReport) dataArrayList.get(i)).getAmsTimeZone() + ","
						+ "" + ((Data_TB_SleepDetailReport) dataArrayList.get(i)).getAmsSleepLevel() + ","
						+ "'" + escapeText(((Data_TB_SleepDetailReport) dataArrayList.get(i)).getAmsTimeSectionID()) + "',"
						+ "" + ((Data_TB_SleepDetailReport) dataArrayList.get(i)).getAmsMeasureTime() + ","
						+ "'" + escapeText(((Data_TB_SleepDetailReport) dataArrayList.get(i)).getAmsMechineType()) + "',"
						+ "'" + escapeText(((Data_TB_SleepDetailReport) dataArrayList.get(i)).getAmsMechineDeviceID()) + "',"
						+ "'" + ((Data_TB_SleepDetailReport) dataArrayList.get(i)).getiHealthCloud().replace("'", "''") + "');"
						+ "";
			}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		} 
		
		else if (name.equals("TB_AmsResult_up")) {
			// Copy of the TB_AmsResult branch aimed at TB_AmsResult_up.
			try {
			for (int i = 0; i < dataArrayList.size(); i++) {
				STRING_SQL[i]="";
				STRING_SQL[i]= ""
						+ "insert into "
						+ "TB_AmsResult_up ("
						+ "TB_amsChangeType,"
						+ "TB_amsLastChangeTime,"
						+ "TB_amsPhoneDataID,"
						+ "TB_amsPhoneCreateTime,"
						+ "TB_amsLat,"
						+ "TB_amsLon,"
						+ "TB_amsTimeZone,"
						+ "TB_amsSleepLevel,"
						+ "TB_amsTimeSectionID,"
						+ "TB_amsMeasureTime,"
						+ "TB_amsMechineType,"
						+ "TB_amsMechineDeviceID,"
						+ "ihealthCloud)VALUES("
						+ "" + ((Data_TB_SleepDetailReport) dataArrayList.get(i)).getAmsChangeType() + ","
						+ "" + ((Data_TB_SleepDetailReport) dataArrayList.get(i)).getAmsLastChangeTime() + ","
						+ "'" + escapeText(((Data_TB_SleepDetailReport) dataArrayList.get(i)).getAmsPhoneDataID()) + "',"
						+ "" + ((Data_TB_SleepDetailReport) dataArrayList.get(i)).getAmsPhoneCreateTime() + ","
						+ "" + ((Data_TB_SleepDetailReport) dataArrayList.get(i)).getAmsLat() + ","
						+ "" + ((Data_TB_SleepDetailReport) dataArrayList.get(i)).getAmsLon() + ","
						+ "" + ((Data_TB_SleepDetailReport) dataArrayList.get(i)).getAmsTimeZone() + ","
						+ "" + ((Data_TB_SleepDetailReport) dataArrayList.get(i)).getAmsSleepLevel() + ","
						+ "'" + escapeText(((Data_TB_SleepDetailReport) dataArrayList.get(i)).getAmsTimeSectionID()) + "',"
						+ "" + ((Data_TB_SleepDetailReport) dataArrayList.get(i)).getAmsMeasureTime() + ","
						+ "'" + escapeText(((Data_TB_SleepDetailReport) dataArrayList.get(i)).getAmsMechineType()) + "',"
						+ "'" + escapeText(((Data_TB_SleepDetailReport) dataArrayList.get(i)).getAmsMechineDeviceID()) + "',"
						+ "'" + ((Data_TB_SleepDetailReport) dataArrayList.get(i)).getiHealthCloud().replace("'", "''") + "');"
						+ "";
			}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		} 
		
		else if (name.equals("TB_AmslResult")) {
			// Writes 30 columns, the same list addData and addAmscBigData use for TB_AmslResult.
			// City, device ID, machine type, phone data ID, time section ID and the five diary
			// strings go through escapeText, while comment and iHealthCloud call replace directly.
			// addAmscBigData quotes most of these without escaping, so a quote inside them is
			// doubled here but not there.
			try {
			for (int i = 0; i < dataArrayList.size(); i++) {
				STRING_SQL[i]="";
				STRING_SQL[i]= ""
						+ "insert into "
						+ "TB_AmslResult ("
						+ "TB_amslChangeType,"
						+ "TB_amslCity,"
						+ "TB_amslComment,"
						+ "ihealthCloud,"
						+ "TB_amslLastChangeTime,"
						+ "TB_amslLat,"
						+ "TB_amslLon,"
						+ "TB_amslMeasureTime,"
						+ "TB_amslMechineDeviceID,"
						+ "TB_amslMechineType,"
						+ "TB_amslPhoneCreatTime,"
						+ "TB_amslPhoneDataID,"
						+ "TB_amslTimeZone,"
						+ "TB_amslAwake,"
						+ "TB_amslDeepSleep,"
						+ "TB_amslFallSleep,"
						+ "TB_amslSleep,"
						+ "TB_amslAwakenTimes,"
						+ "TB_amslSleepStartTime,"
						+ "TB_amslSleepEndTime,"
						+ "TB_amslTimeSectionID,"
						+ "TB_amslNap,"
						+ "amslMood,"     //睡眠日记相关内容
						+ "amslTemp,"
						+ "amslHumidity,"
						+ "amslVisibility,"
						+ "amslActivity,"
						+ "amslCommentTS,"
						+ "amslCommentPic,"
						+ "amslWeather"
						+ ")VALUES("
						+ "" + ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslChangeType() + ","
						+ "'" + escapeText(((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslCity()) + "',"
						+ "'" + ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslComment().replace("'", "''") + "',"
						+ "'" + ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getiHealthCloud().replace("'", "''") + "',"
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslLastChangeTime() + ","
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslLat() + ","
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslLon() + ","
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslMeasureTime() + ","
						+ "'" + escapeText(((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslMechineDeviceID()) + "',"
						+ "'" + escapeText(((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslMechineType()) + "',"
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslPhoneCreateTime() + ","
						+ "'" + escapeText(((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslPhoneDataID()) + "',"
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslTimeZone() + ","
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslAwake() + ","
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslDeepSleep() + ","
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslFallSleep() + ","
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslSleep() + ","
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslAwakenTimes() + ","
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslSleepStartTime() + ","
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslSleepEndTime() + ","
						+"'" + escapeText(((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslTimeSectionID()) + "',"
						+ "" + ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslNap() + ","
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslMood() + ","
						+"'" + escapeText(((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslTemp()) + "',"
						+"'" + escapeText(((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslHumidity()) + "',"
						+"'" + escapeText(((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslVisibility()) + "',"
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslActivity() + ","
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslCommentTS() + ","
						+"'" + escapeText(((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslCommentPic()) + "',"
						+"'" + escapeText(((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslWeather()) + "'"
						+ ");" + "";
			}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		} 
		else if (name.equals("TB_AmslResult_up")) {
			// Copy of the TB_AmslResult branch aimed at TB_AmslResult_up.
			try {
			for (int i = 0; i < dataArrayList.size(); i++) {
				STRING_SQL[i]="";
				STRING_SQL[i]= ""
						+ "insert into "
						+ "TB_AmslResult_up ("
						+ "TB_amslChangeType,"
						+ "TB_amslCity,"
						+ "TB_amslComment,"
						+ "ihealthCloud,"
						+ "TB_amslLastChangeTime,"
						+ "TB_amslLat,"
						+ "TB_amslLon,"
						+ "TB_amslMeasureTime,"
						+ "TB_amslMechineDeviceID,"
						+ "TB_amslMechineType,"
						+ "TB_amslPhoneCreatTime,"
						+ "TB_amslPhoneDataID,"
						+ "TB_amslTimeZone,"
						+ "TB_amslAwake,"
						+ "TB_amslDeepSleep,"
						+ "TB_amslFallSleep,"
						+ "TB_amslSleep,"
						+ "TB_amslAwakenTimes,"
						+ "TB_amslSleepStartTime,"
						+ "TB_amslSleepEndTime,"
						+ "TB_amslTimeSectionID,"
							+ "TB_amslNap,"			//小睡
						+ "amslMood,"     //情绪
						+ "amslTemp,"
						+ "amslHumidity,"
						+ "amslVisibility,"
						+ "amslActivity,"
						+ "amslCommentTS,"
						+ "amslCommentPic,"
						+ "amslWeather"
						+ ")VALUES("
						+ "" + ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslChangeType() + ","
						+ "'" + escapeText(((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslCity()) + "',"
						+ "'" + ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslComment().replace("'", "''") + "',"
						+ "'" + ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getiHealthCloud().replace("'", "''") + "',"
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslLastChangeTime() + ","
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslLat() + ","
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslLon() + ","
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslMeasureTime() + ","
						+ "'" + escapeText(((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslMechineDeviceID()) + "',"
						+ "'" + escapeText(((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslMechineType()) + "',"
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslPhoneCreateTime() + ","
						+ "'" + escapeText(((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslPhoneDataID()) + "',"
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslTimeZone() + ","
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslAwake() + ","
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslDeepSleep() + ","
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslFallSleep() + ","
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslSleep() + ","
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslAwakenTimes() + ","
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslSleepStartTime() + ","
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslSleepEndTime() + ","
						+"'" + escapeText(((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslTimeSectionID()) + "',"
						+ "" + ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslNap() + ","
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslMood() + ","
						+"'" + escapeText(((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslTemp()) + "',"
						+"'" + escapeText(((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslHumidity()) + "',"
						+"'" + escapeText(((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslVisibility()) + "',"
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslActivity() + ","
						+ ""+ ((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslCommentTS() + ","
						+"'" + escapeText(((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslCommentPic()) + "',"
						+"'" + escapeText(((Data_TB_SleepPeriodReport) dataArrayList.get(i)).getAmslWeather()) + "'"
						+ ");" + "";			
			}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		
		
		else if (name.equals("TB_WEIGHTOFFLINERESULT")) {
			// Writes 30 columns ending with isMeVisiable. Note and iHealthID call replace
			// directly, and the other text values go through escapeText. Example: a Note of it's
			// becomes 'it''s' in the statement, while a null MechineType becomes 'null'.
			try {
			for (int i = 0; i < dataArrayList.size(); i++) {
				STRING_SQL[i]="";
				STRING_SQL[i]= ""
						+ "insert into "
						+ "TB_WEIGHTOFFLINERESULT ("
						+ "ChangeType,"
						+ "LastChangeTime,"
						+ "PhoneDataID,"
						+ "PhoneCreateTime,"
						+ "Lat,"
						+ "Lon,"
						+ "TimeZone,"
						+ "BMI,"
						+ "BoneValue,"
						+ "DCI,"
						+ "FatValue,"
						+ "MuscaleValue,"
						+ "MeasureType,"
						+ "WaterValue,"
						+ "WeightValue,"
						+ "MeasureTime,"
						+ "Note,"
						+ "VisceraFatLevel,"
						+ "MechineType,"
						+ "MechineDeviceID,"
						+ "iHealthID,"
						+ "NoteTS,"
						+ "Mood,"
						+ "UsedUserid,"
						+ "Activity,"
						+ "weather,"
						+ "humidity,"
						+ "visibility,"
						+ "temp,"
						
						+ "isMeVisiable"
						
						+ ")VALUES("
						+ "" + ((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getChangeType() + ","
						+ "" + ((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getLastChangeTime() + ","
						+ "'" + escapeText(((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getPhoneDataID()) + "',"
						+ "" + ((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getPhoneCreateTime() + ","
						+ "" + ((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getLat() + ","
						+ "" + ((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getLon() + ","
						+ "" + ((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getTimeZone() + ","
						+ "" + ((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getBMI() + ","
						+ "" + ((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getBoneValue() + ","
						+ "" + ((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getDCI() + ","
						+ "" + ((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getFatValue() + ","
						+ "" + ((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getMuscaleValue() + ","
						+ "" + ((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getMeasureType() + ","
						+ "" + ((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getWaterValue() + ","
						+ "" + ((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getWeightValue() + ","
						+ "" + ((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getMeasureTime() + ","
						+ "'" + ((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getNote().replace("'","''") + "',"
						+ "" + ((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getVisceraFatLevel() + ","
						+ "'" + escapeText(((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getMechineType()) + "',"
						+ "'" + escapeText(((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getMechineDeviceID()) + "',"
						+ "'" + ((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getiHealthID().replace("'","''") + "',"
						+ "" + ((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getNoteTS() + ","
						+ "" + ((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getMood() + ","
						+ "'" + escapeText(((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getUsedUserid())+ "',"
						+ "" + ((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getActivity() + ","
						+ "'" + escapeText(((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getWeather()) + "',"
						+ "'" + escapeText(((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getHumidity()) + "',"
						+ "'" + escapeText(((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getVisibility()) + "',"
						+ "'" + escapeText(((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getTemp()) + "',"
						+ ((Data_TB_WeightoffLineResult) dataArrayList.get(i)).getIsMeVisiable() + ")"
						+ ";"+ "";
			}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		else if (name.equals("TB_WEIGHTOFFLINERESULT_UPLOAD")) {
			// Upload variant with its own bean class and 29 columns: the same as
			// TB_WEIGHTOFFLINERESULT without isMeVisiable. Text handling matches the branch above.
			try {
			for (int i = 0; i < dataArrayList.size(); i++) {
				STRING_SQL[i]="";
				STRING_SQL[i]= ""
						+ "insert into "
						+ "TB_WEIGHTOFFLINERESULT_UPLOAD ("
						+ "ChangeType,"
						+ "LastChangeTime,"
						+ "PhoneDataID,"
						+ "PhoneCreateTime,"
						+ "Lat,"
						+ "Lon,"
						+ "TimeZone,"
						+ "BMI,"
						+ "BoneValue,"
						+ "DCI,"
						+ "FatValue,"
						+ "MuscaleValue,"
						+ "MeasureType,"
						+ "WaterValue,"
						+ "WeightValue,"
						+ "MeasureTime,"
						+ "Note,"
						+ "VisceraFatLevel,"
						+ "MechineType,"
						+ "MechineDeviceID,"
						+ "iHealthID,"
						+ "NoteTS,"
						+ "Mood,"
						+ "UsedUserid,"
						+ "Activity,"
						+ "weather,"
						+ "humidity,"
						+ "visibility,"
						+ "temp)"
						+ "VALUES("
						+ "" + ((Data_TB_WeightoffLineResult_Upload) dataArrayList.get(i)).getChangeType() + ","
						+ "" + ((Data_TB_WeightoffLineResult_Upload) dataArrayList.get(i)).getLastChangeTime() + ","
						+ "'" + escapeText(((Data_TB_WeightoffLineResult_Upload) dataArrayList.get(i)).getPhoneDataID()) + "',"
						+ "" + ((Data_TB_WeightoffLineResult_Upload) dataArrayList.get(i)).getPhoneCreateTime() + ","
						+ "" + ((Data_TB_WeightoffLineResult_Upload) dataArrayList.get(i)).getLat() + ","
						+ "" + ((Data_TB_WeightoffLineResult_Upload) dataArrayList.get(i)).getLon() + ","
						+ "" + ((Data_TB_WeightoffLineResult_Upload) dataArrayList.get(i)).getTimeZone() + ","
						+ "" + ((Data_TB_WeightoffLineResult_Upload) dataArrayList.get(i)).getBMI() + ","
						+ "" + ((Data_TB_WeightoffLineResult_Upload) dataArrayList.get(i)).getBoneValue() + ","
						+ "" + ((Data_TB_WeightoffLineResult_Upload) dataArrayList.get(i)).getDCI() + ","
						+ "" + ((Data_TB_WeightoffLineResult_Upload) dataArrayList.get(i)).getFatValue() + ","
						+ "" + ((Data_TB_WeightoffLineResult_Upload) dataArrayList.get(i)).getMuscaleValue() + ","
						+ "" + ((Data_TB_WeightoffLineResult_Upload) dataArrayList.get(i)).getMeasureType() + ","
						+ "" + ((Data_TB_WeightoffLineResult_Upload) dataArrayList.get(i)).getWaterValue() + ","
						+ "" + ((Data_TB_WeightoffLineResult_Upload) dataArrayList.get(i)).getWeightValue() + ","
						+ "" + ((Data_TB_WeightoffLineResult_Upload) dataArrayList.get(i)).getMeasureTime() + ","
						+ "'" + ((Data_TB_WeightoffLineResult_Upload) dataArrayList.get(i)).getNote().replace("'", "''") + "',"
						+ "" + ((Data_TB_WeightoffLineResult_Upload) dataArrayList.get(i)).getVisceraFatLevel() + ","
						+ "'" + escapeText(((Data_TB_WeightoffLineResult_Upload) dataArrayList.get(i)).getMechineType()) + "',"
						+ "'" + escapeText(((Data_TB_WeightoffLineResult_Upload) dataArrayList.get(i)).getMechineDeviceID()) + "',"
						+ "'" + ((Data_TB_WeightoffLineResult_Upload) dataArrayList.get(i)).getiHealthID().replace("'", "''") + "',"
						+ "" + ((Data_TB_WeightoffLineResult_Upload) dataArrayList.get(i)).getNoteTS() + ","
						+ "" + ((Data_TB_WeightoffLineResult_Upload) dataArrayList.get(i)).getMood() + ","
						+ "'" + escapeText(((Data_TB_WeightoffLineResult_Upload) dataArrayList.get(i)).getUsedUserid()) + "',"
						+ "" + ((Data_TB_WeightoffLineResult_Upload) dataArrayList.get(i)).getActivity() + ","
						+ "'" + escapeText(((Data_TB_WeightoffLineResult_Upload) dataArrayList.get(i)).getWeather()) + "',"
						+ "'" + escapeText(((Data_TB_WeightoffLineResult_Upload) dataArrayList.get(i)).getHumidity()) + "',"
						+ "'" + escapeText(((Data_TB_WeightoffLineResult_Upload) dataArrayList.get(i)).getVisibility()) + "',"
						+ "'" + escapeText(((Data_TB_WeightoffLineResult_Upload) dataArrayList.get(i)).getTemp()) + "')"
						+ ";"
						+ "";
			}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		
		else if (name.equals("TB_WEIGHTONLINERESULT")) {
			Log.e("TABLE_TB_WEIGHTONLINERESULT:", "开始");
			// TB_WEIGHTONLINERESULT takes Data_TB_WeightonLineResult beans and writes the same 30
			// columns, with the same text handling, as the offline table. The start of the branch
			// is logged once per call at error level, not once per record.
			try {
			for (int i = 0; i < dataArrayList.size(); i++) {
				STRING_SQL[i]="";
				STRING_SQL[i]= ""
						+ "insert into "
						+ "TB_WEIGHTONLINERESULT ("
						+ "ChangeType,"
						+ "LastChangeTime,"
						+ "PhoneDataID,"
						+ "PhoneCreateTime,"
						+ "Lat,"
						+ "Lon,"
						+ "TimeZone,"
						+ "BMI,"
						+ "BoneValue,"
						+ "DCI,"
						+ "FatValue,"
						+ "MuscaleValue,"
						+ "MeasureType,"
						+ "WaterValue,"
						+ "WeightValue,"
						+ "MeasureTime,"
						+ "Note,"
						+ "VisceraFatLevel,"
						+ "MechineType,"
						+ "MechineDeviceID,"
						+ "iHealthID,"
						+ "NoteTS,"
						+ "Mood,"
						+ "UsedUserid,"
						+ "Activity,"
						+ "weather,"
						+ "humidity,"
						+ "visibility,"
						+ "temp,"
						+ "isMeVisiable"
						+")VALUES("
						+ "" + ((Data_TB_WeightonLineResult) dataArrayList.get(i)).getChangeType() + ","
						+ "" + ((Data_TB_WeightonLineResult) dataArrayList.get(i)).getLastChangeTime() + ","
						+ "'" + escapeText(((Data_TB_WeightonLineResult) dataArrayList.get(i)).getPhoneDataID()) + "',"
						+ "" + ((Data_TB_WeightonLineResult) dataArrayList.get(i)).getPhoneCreateTime() + ","
						+ "" + ((Data_TB_WeightonLineResult) dataArrayList.get(i)).getLat() + ","
						+ "" + ((Data_TB_WeightonLineResult) dataArrayList.get(i)).getLon() + ","
						+ "" + ((Data_TB_WeightonLineResult) dataArrayList.get(i)).getTimeZone() + ","
						+ "" + ((Data_TB_WeightonLineResult) dataArrayList.get(i)).getBMI() + ","
						+ "" + ((Data_TB_WeightonLineResult) dataArrayList.get(i)).getBoneValue() + ","
						+ "" + ((Data_TB_WeightonLineResult) dataArrayList.get(i)).getDCI() + ","
						+ "" + ((Data_TB_WeightonLineResult) dataArrayList.get(i)).getFatValue() + ","
						+ "" + ((Data_TB_WeightonLineResult) dataArrayList.get(i)).getMuscaleValue() + ","
						+ "" + ((Data_TB_WeightonLineResult) dataArrayList.get(i)).getMeasureType() + ","
						+ "" + ((Data_TB_WeightonLineResult) dataArrayList.get(i)).getWaterValue() + ","
						+ "" + ((Data_TB_WeightonLineResult) dataArrayList.get(i)).getWeightValue() + ","
						+ "" + ((Data_TB_WeightonLineResult) dataArrayList.get(i)).getMeasureTime() + ","
						+ "'" + ((Data_TB_WeightonLineResult) dataArrayList.get(i)).getNote().replace("'", "''") + "',"
						+ "" + ((Data_TB_WeightonLineResult) dataArrayList.get(i)).getVisceraFatLevel() + ","
						+ "'" + escapeText(((Data_TB_WeightonLineResult) dataArrayList.get(i)).getMechineType()) + "',"
						+ "'" + escapeText(((Data_TB_WeightonLineResult) dataArrayList.get(i)).getMechineDeviceID()) + "',"
						+ "'" + ((Data_TB_WeightonLineResult) dataArrayList.get(i)).getiHealthID().replace("'", "''") + "',"
						+ "" + ((Data_TB_WeightonLineResult) dataArrayList.get(i)).getNoteTS() + ","
						+ "" + ((Data_TB_WeightonLineResult) dataArrayList.get(i)).getMood() + ","
						+ "'" + escapeText(((Data_TB_WeightonLineResult) dataArrayList.get(i)).getUsedUserid()) + "',"
						+ "" + ((Data_TB_WeightonLineResult) dataArrayList.get(i)).getActivity() + ","
						+ "'" + escapeText(((Data_TB_WeightonLineResult) dataArrayList.get(i)).getWeather()) + "',"
						+ "'" + escapeText(((Data_TB_WeightonLineResult) dataArrayList.get(i)).getHumidity()) + "',"
						+ "'" + escapeText(((Data_TB_WeightonLineResult) dataArrayList.get(i)).getVisibility()) + "',"
						+ "'" + escapeText(((Data_TB_WeightonLineResult) dataArrayList.get(i)).getTemp()) + "',"
						+ ((Data_TB_WeightonLineResult) dataArrayList.get(i)).getIsMeVisiable()
						+")"
						+ ";"
						+ "";
			}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		else if (name.equals("TB_WEIGHTONLINERESULT_UPLOAD")) {
			Log.e("TABLE_TB_WEIGHTONLINERESULT_UPLOAD:", "开始");
			// Online upload variant: Data_TB_WeightonLineResult_Upload beans and 29 columns
			// without isMeVisiable, with the same text handling.
			try {
			for (int i = 0; i < dataArrayList.size(); i++) {
				STRING_SQL[i]="";
				STRING_SQL[i]= ""
						+ "insert into "
						+ "TB_WEIGHTONLINERESULT_UPLOAD ("
						+ "ChangeType,"
						+ "LastChangeTime,"
						+ "PhoneDataID,"
						+ "PhoneCreateTime,"
						+ "Lat,"
						+ "Lon,"
						+ "TimeZone,"
						+ "BMI,"
						+ "BoneValue,"
						+ "DCI,"
						+ "FatValue,"
						+ "MuscaleValue,"
						+ "MeasureType,"
						+ "WaterValue,"
						+ "WeightValue,"
						+ "MeasureTime,"
						+ "Note,"
						+ "VisceraFatLevel,"
						+ "MechineType,"
						+ "MechineDeviceID,"
						+ "iHealthID,"
						+ "NoteTS,"
						+ "Mood,"
						+ "UsedUserid,"
						+ "Activity,"
						+ "weather,"
						+ "humidity,"
						+ "visibility,"
						+ "temp)"
						+ "VALUES("
						+ "" + ((Data_TB_WeightonLineResult_Upload) dataArrayList.get(i)).getChangeType() + ","
						+ "" + ((Data_TB_WeightonLineResult_Upload) dataArrayList.get(i)).getLastChangeTime() + ","
						+ "'" + escapeText(((Data_TB_WeightonLineResult_Upload) dataArrayList.get(i)).getPhoneDataID()) + "',"
						+ "" + ((Data_TB_WeightonLineResult_Upload) dataArrayList.get(i)).getPhoneCreateTime() + ","
						+ "" + ((Data_TB_WeightonLineResult_Upload) dataArrayList.get(i)).getLat() + ","
						+ "" + ((Data_TB_WeightonLineResult_Upload) dataArrayList.get(i)).getLon() + ","
						+ "" + ((Data_TB_WeightonLineResult_Upload) dataArrayList.get(i)).getTimeZone() + ","
						+ "" + ((Data_TB_WeightonLineResult_Upload) dataArrayList.get(i)).getBMI() + ","
						+ "" + ((Data_TB_WeightonLineResult_Upload) dataArrayList.get(i)).getBoneValue() + ","
						+ "" + ((Data_TB_WeightonLineResult_Upload) dataArrayList.get(i)).getDCI() + ","
						+ "" + ((Data_TB_WeightonLineResult_Upload) dataArrayList.get(i)).getFatValue() + ","
						+ "" + ((Data_TB_WeightonLineResult_Upload) dataArrayList.get(i)).getMuscaleValue() + ","
						+ "" + ((Data_TB_WeightonLineResult_Upload) dataArrayList.get(i)).getMeasureType() + ","
						+ "" + ((Data_TB_WeightonLineResult_Upload) dataArrayList.get(i)).getWaterValue() + ","
						+ "" + ((Data_TB_WeightonLineResult_Upload) dataArrayList.get(i)).getWeightValue() + ","
						+ "" + ((Data_TB_WeightonLineResult_Upload) dataArrayList.get(i)).getMeasureTime() + ","
						+ "'" + ((Data_TB_WeightonLineResult_Upload) dataArrayList.get(i)).getNote().replace("'", "''") + "',"
						+ "" + ((Data_TB_WeightonLineResult_Upload) dataArrayList.get(i)).getVisceraFatLevel() + ","
						+ "'" + escapeText(((Data_TB_WeightonLineResult_Upload) dataArrayList.get(i)).getMechineType()) + "',"
						+ "'" + escapeText(((Data_TB_WeightonLineResult_Upload) dataArrayList.get(i)).getMechineDeviceID()) + "',"
						+ "'" + ((Data_TB_WeightonLineResult_Upload) dataArrayList.get(i)).getiHealthID().replace("'", "''") + "',"
						+ "" + ((Data_TB_WeightonLineResult_Upload) dataArrayList.get(i)).getNoteTS() + ","
						+ "" + ((Data_TB_WeightonLineResult_Upload) dataArrayList.get(i)).getMood() + ","
						+ "'" + escapeText(((Data_TB_WeightonLineResult_Upload) dataArrayList.get(i)).getUsedUserid()) + "',"
						+ "" + ((Data_TB_WeightonLineResult_Upload) dataArrayList.get(i)).getActivity() + ","
						+ "'" + escapeText(((Data_TB_WeightonLineResult_Upload) dataArrayList.get(i)).getWeather()) + "',"
						+ "'" + escapeText(((Data_TB_WeightonLineResult_Upload) dataArrayList.get(i)).getHumidity()) + "',"
						+ "'" + escapeText(((Data_TB_WeightonLineResult_Upload) dataArrayList.get(i)).getVisibility()) + "',"
						+ "'" + escapeText(((Data_TB_WeightonLineResult_Upload) dataArrayList.get(i)).getTemp()) + "')"
						+ ";"
						+ "";
			}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		
		
		
		else if (name.equals("TB_Device")) {
			// Writes 12 of TB_Device's columns; DeviceConnectState and Device_iHealthCloud are not
			// written by this branch. Every text value, the model number included, calls replace
			// directly, so a null in any of them fails the whole batch.
			try {
			for (int i = 0; i < dataArrayList.size(); i++) {
				STRING_SQL[i]="";
				STRING_SQL[i]= ""
						+ "insert into "
						+ "TB_Device ("
						+ "DeviceId,"
						+ "DeviceType,"
						+ "DeviceFwver,"
						+ "DeviceHwver,"
						+ "DeviceManufacture,"
						+ "DeviceModeNumber,"
						+ "DeviceName,"
						+ "DeviceProtocolString,"
						+ "DeviceChangetype,"
						+ "DeviceTs,"
						+ "DeviceTimes,"
						+ "DeviceFwverNew"
						+ ")VALUES("
						+ "'" + ((Data_TB_Device) dataArrayList.get(i)).getmDeviceId().replace("'","''") + "',"
						+ "'" + ((Data_TB_Device) dataArrayList.get(i)).getDeviceType().replace("'","''") + "',"
						+ "'" + ((Data_TB_Device) dataArrayList.get(i)).getFwVer().replace("'","''") + "',"
						+ "'" + ((Data_TB_Device) dataArrayList.get(i)).getHwVer().replace("'","''") + "',"
						+ "'" + ((Data_TB_Device) dataArrayList.get(i)).getManufacture().replace("'","''") + "',"
						+ "'" + ((Data_TB_Device) dataArrayList.get(i)).getModeNumber().replace("'","''") + "',"
						+ "'" + ((Data_TB_Device) dataArrayList.get(i)).getDeviceName().replace("'","''") + "',"
						+ "'" + ((Data_TB_Device) dataArrayList.get(i)).getProtocolString().replace("'","''") + "',"
						+ "" + ((Data_TB_Device) dataArrayList.get(i)).getChangeType() + ","
						+ "" + ((Data_TB_Device) dataArrayList.get(i)).getTs() + ","
						+ "" + ((Data_TB_Device) dataArrayList.get(i)).getTimes() + ","
						+ "'" + ((Data_TB_Device) dataArrayList.get(i)).getFwVerNew().replace("'","''") + "'"
						+ ");"
						+ "";
			}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}else if (name.equals("TB_HS6UserBindInfo")) {
			Log.e("TABLE_TB_HS6USERBINDINFO:", "开始");
			// MAC and status are concatenated here without quotes, so each must render as a
			// complete SQL literal on its own; addData quotes both for this table. Model, latest
			// version, mandatory-upgrade text, description and iHealthCloud call replace directly,
			// and the before and after images go through escapeText. The branch start is logged
			// once per call.
			try {
			for (int i = 0; i < dataArrayList.size(); i++) {
				STRING_SQL[i]="";
				STRING_SQL[i]= ""
						+ "insert into "
						+ "TB_HS6UserBindInfo ("
						+ "HS6_Mac,"
						+ "HS6_Model,"
						+ "HS6_TS,"
						+ "HS6_Status,"
						+ "HS6_Action,"
						+ "HS6_Position,"
						+ "HS6_LatestVersion,"
						+ "HS6_Mandatoryupgrade,"
						+ "HS6_Description,"
						+ "HS6_BeforeImage,"
						+ "HS6_AfterImage,"
						+ "HS6_ChangeType,"
						+ "HS6_Agree,"
						+ "HS6_Time,"
						+ "HS6_TimeZone,"
						+ "HS6_Temperature,"
						+ "HS6_Humidity,"
						+ "HS6_iHealthCloud,"
						+ "HS6_Light"
						+ ")VALUES("
						+   ((Data_TB_HS6UserBindInfo) dataArrayList.get(i)).getMAC() + ","
						+ "'" + ((Data_TB_HS6UserBindInfo) dataArrayList.get(i)).getModel().replace("'","''") + "',"
						+   ((Data_TB_HS6UserBindInfo) dataArrayList.get(i)).getTS() + ","
						+   ((Data_TB_HS6UserBindInfo) dataArrayList.get(i)).getStatus() + ","
						+   ((Data_TB_HS6UserBindInfo) dataArrayList.get(i)).getAction() + ","
						+   ((Data_TB_HS6UserBindInfo) dataArrayList.get(i)).getPosition() + ","
						+ "'" + ((Data_TB_HS6UserBindInfo) dataArrayList.get(i)).getLatestVersion().replace("'","''") + "',"
						+ "'" + ((Data_TB_HS6UserBindInfo) dataArrayList.get(i)).getMandatoryupgrade().replace("'","''") + "',"
						+ "'" + ((Data_TB_HS6UserBindInfo) dataArrayList.get(i)).getDescription().replace("'","''") + "',"
						+ "'" +   escapeText(((Data_TB_HS6UserBindInfo) dataArrayList.get(i)).getBeforeImage()) + "',"
						+ "'" +  escapeText(((Data_TB_HS6UserBindInfo) dataArrayList.get(i)).getAfterImage()) + "',"
						+    ((Data_TB_HS6UserBindInfo) dataArrayList.get(i)).getChangeType() + ","
						+ "" + ((Data_TB_HS6UserBindInfo) dataArrayList.get(i)).getAgree() + ","
						+ "" + ((Data_TB_HS6UserBindInfo) dataArrayList.get(i)).getTime() + ","
						+ "" + ((Data_TB_HS6UserBindInfo) dataArrayList.get(i)).getTimeZone() + ","
						+ "" + ((Data_TB_HS6UserBindInfo) dataArrayList.get(i)).getTemperature() + ","
						+ "" + ((Data_TB_HS6UserBindInfo) dataArrayList.get(i)).getHumidity() + ","
						+ "'" + ((Data_TB_HS6UserBindInfo) dataArrayList.get(i)).getiHealthCloud().replace("'","''") + "',"
						+ "" + ((Data_TB_HS6UserBindInfo) dataArrayList.get(i)).getLight() + ""
						+ ");"
						+ "";
			}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		// Statements run only after every record has been turned into SQL. A record that fails
		// while its statement is built (wrong element class, or null in a field that calls replace
		// directly) makes the method return false before the database is touched.
		try {
			db.beginTransaction(); // 手动设置开始事务
			// The loop bound is the list size, which is also the array length, so every slot
			// filled by the branch above is executed in list order.
			for (int i = 0; i < dataArrayList.size(); i++) {
				db.execSQL(STRING_SQL[i]);
			}
			// This marks the batch for commit. If any execSQL above throws, this line is skipped
			// and endTransaction rolls back every row already inserted in this batch, so a batch
			// is written whole or not at all.
			db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
			// Returning from inside try still runs the finally block, so endTransaction commits
			// before the caller sees true.
			return true;
		} catch (SQLException e) {
			// Exceptions other than SQLException are not caught here. finally still ends the
			// transaction, which rolls the batch back, and the exception then reaches the caller.
			e.printStackTrace();
		} finally {
			// This always pairs with beginTransaction, on success or failure. Without it the
			// transaction would stay open on the shared static db for every later caller.
			db.endTransaction(); // 处理完成
		}
		return success;
	}
	
	/**
	 * 向user表中批量插入绑定记录
	 * @param list
	 * @return
	 */

	public boolean addHS6BigData(ArrayList<Date_TB_HS6MeasureResult> list)
	{
		// Inserts one row per list element into TB_HS6UserBindInfo. The column list, the
		// placeholders and the args array are matched by position only. There are 19 of each here,
		// so adding or moving a column means changing all three together.
		String sql = "insert into TB_HS6UserBindInfo "
				+ "(HS6_Mac,HS6_Model,HS6_TS,HS6_Status,HS6_Action,HS6_Position,HS6_LatestVersion,HS6_Mandatoryupgrade,HS6_Description,"
				+ "HS6_BeforeImage,HS6_AfterImage,HS6_ChangeType,HS6_Agree,HS6_Time,HS6_TimeZone,HS6_Temperature,HS6_Humidity,HS6_iHealthCloud,HS6_Light)"
				+ "VALUES(?,?,?,?,?,?,?,?,?,"
				+ "?,?,?,?,?,?,?,?,?,?);";
		// list.size() runs outside any try, so a null list throws to the caller instead of
		// returning false. An empty list gives a zero-length array, an empty committed transaction
		// and true.
		Object args[][] = new Object[list.size()][];
		// Every argument is built before the transaction opens. A getter that throws, for example
		// on a null element, returns false with nothing written.
		try
		{
			for(int i=0;i<list.size();i++)
			{
				// String.valueOf binds these values as text. A null object from the getter is
				// stored as the text "null" rather than SQL NULL.
				args[i] = new Object[]{String.valueOf(list.get(i).getMAC()), list.get(i).getModel(), list.get(i).getTS(), list.get(i).getStatus(), list.get(i).getAction(),
						list.get(i).getPosition(), list.get(i).getLatestVersion(), list.get(i).getMandatoryupgrade(), list.get(i).getDescription(),
						String.valueOf(list.get(i).getBeforeImage()), String.valueOf(list.get(i).getAfterImage()), list.get(i).getChangeType(), list.get(i).getAgree(), list.get(i).getTime(), list.get(i).getTimeZone(),
						list.get(i).getTemperature(), list.get(i).getHumidity(), list.get(i).getiHealthCloud(), list.get(i).getLight()};
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		try
		{
			// endTransaction in finally commits only if setTransactionSuccessful was reached. Any
			// failed execSQL rolls back every row of this batch, not just the failing one.
			db.beginTransaction();
			// The loop bound is list.size(), the same length as args, so every argument row built
			// above is executed exactly once, in list order.
			for(int i=0;i<list.size();i++)
			{
				// Each row reuses the same SQL text and binds its own values, so quotes need no
				// doubling: a description holding it's is stored as it's.
				db.execSQL(sql, args[i]);
			}
			
			db.setTransactionSuccessful();
			return true;
		} catch (SQLException e)
		{
			// Only SQLException becomes false. Any other runtime exception from the loop is still
			// rolled back by finally, but it reaches the caller.
			e.printStackTrace();
			return false;
		}
		finally
		{
			db.endTransaction();
		}
	}

	/**
	 * Uses the same two-phase pattern as addHS6BigData for TB_TemperatureHumidityLight, with seven
	 * columns, placeholders and args matched by position.
	 */
	public boolean addTHLBigData(ArrayList<Data_TB_HS6_THL> list)
	{
		String sql = "insert into TB_TemperatureHumidityLight "
				+ "(HS6_THL_Mac,HS6_THL_Time,HS6_THL_TimeZone,HS6_THL_Temperature,HS6_THL_Humidity"
				+ ",HS6_THL_iHealthCloud,HS6_THL_Light)"
				+ "VALUES(?,?,?,?,?,?,?);";
		// A zero-length list produces an empty committed transaction and returns true. A null list
		// throws at list.size() before any try.
		Object args[][] = new Object[list.size()][];
		try
		{
			for(int i=0;i<list.size();i++)
			{
				// All seven values are passed exactly as the getters return them. None goes
				// through String.valueOf, so this method never turns a null into the text null.
				args[i] = new Object[]{list.get(i).getHS6_THL_MAC(), list.get(i).getHS6_THL_TIME(), list.get(i).getHS6_THL_TIMEZONE(),
						list.get(i).getHS6_THL_TEMPERATURE(), list.get(i).getHS6_THL_HUMIDITY(),
						list.get(i).getiHealthCloud(), list.get(i).getHS6_THL_LIGHT()};
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		try
		{
			// Any failed insert rolls back every row of this batch, including those already
			// executed, and the catch returns false. finally ends the transaction on every path.
			db.beginTransaction();
			for(int i=0;i<list.size();i++)
			{
				db.execSQL(sql, args[i]);
			}
			
			db.setTransactionSuccessful();
			return true;
		} catch (SQLException e)
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			db.endTransaction();
		}
	}

	/***
	 * 步数本地bean
	 * @param list
	 * @return
	 */
	public boolean addAmaBigData(ArrayList<Data_TB_ActivityDetailReport> list)
	{
		// Writes to TB_ActivityDetailReport with 16 columns, 16 placeholders and 16 args in the
		// same order. addAmaBigDataUP binds identically into TB_ActivityDetailReport_up, so a
		// column change here has to be repeated there.
		String sql = "insert into TB_ActivityDetailReport "
				+ "(amaCalories,TB_amaChangeType,TB_amaLastChangeTime,amaLat,amaLon"
				+ ",amaMeasureTime,MechineDeviceID,MechineType,amaPhoneCreateTime,amaPhoneDataID"
				+ ",amaStepLength,amaSteps,amaSunCalories,amaSunSteps,amaTimeZone,iHealthCloud)"
				+ "VALUES(?,?,?,?,?"
				+ ",?,?,?,?,?"
				+ ",?,?,?,?,?,?);";
		// One row of bind values is built per record before the transaction opens. A null element
		// makes its first getter throw, and the catch returns false with nothing written.
		Object args[][] = new Object[list.size()][];
		try
		{
			for(int i=0;i<list.size();i++)
			{
				// MechineDeviceID and amaPhoneDataID go through String.valueOf and are bound as
				// text. The other values are passed as the getters return them.
				args[i] = new Object[]{list.get(i).getAmaCalories(), list.get(i).getAmaChangeType(), list.get(i).getAmaLastChangeTime(), list.get(i).getAmaLat(), list.get(i).getAmaLon(),
						list.get(i).getAmaMeasureTime(), String.valueOf(list.get(i).getMechineDeviceID()), list.get(i).getMechineType(), list.get(i).getAmaPhoneCreateTime(), String.valueOf(list.get(i).getAmaPhoneDataID()),
						list.get(i).getAmaStepLength(), list.get(i).getAmaSteps(), list.get(i).getAmaSunCalories(), list.get(i).getAmaSunSteps(),
						list.get(i).getAmaTimeZone(), list.get(i).getiHealthCloud()};
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		try
		{
			// All rows go through the one statement text with different bound values. An
			// SQLException from any row returns false, and finally rolls back the rows executed
			// before it.
			db.beginTransaction();
			for(int i=0;i<list.size();i++)
			{
				db.execSQL(sql, args[i]);
			}
			
			db.setTransactionSuccessful();
			return true;
		} catch (SQLException e)
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			db.endTransaction();
		}
	}
	
	/**
	 * Identical binding to addAmaBigData, aimed at TB_ActivityDetailReport_up. Keep both column
	 * lists in step.
	 */
	public boolean addAmaBigDataUP(ArrayList<Data_TB_ActivityDetailReport> list)
	{
		String sql = "insert into TB_ActivityDetailReport_up "
				+ "(amaCalories,TB_amaChangeType,TB_amaLastChangeTime,amaLat,amaLon"
				+ ",amaMeasureTime,MechineDeviceID,MechineType,amaPhoneCreateTime,amaPhoneDataID"
				+ ",amaStepLength,amaSteps,amaSunCalories,amaSunSteps,amaTimeZone,iHealthCloud)"
				+ "VALUES(?,?,?,?,?"
				+ ",?,?,?,?,?"
				+ ",?,?,?,?,?,?);";
		Object args[][] = new Object[list.size()][];
		try
		{
			for(int i=0;i<list.size();i++)
			{
				// Same 16 values in the same order as addAmaBigData, including the String.valueOf
				// conversions of MechineDeviceID and amaPhoneDataID.
				args[i] = new Object[]{list.get(i).getAmaCalories(), list.get(i).getAmaChangeType(), list.get(i).getAmaLastChangeTime(), list.get(i).getAmaLat(), list.get(i).getAmaLon(),
						list.get(i).getAmaMeasureTime(), String.valueOf(list.get(i).getMechineDeviceID()), list.get(i).getMechineType(), list.get(i).getAmaPhoneCreateTime(), String.valueOf(list.get(i).getAmaPhoneDataID()),
						list.get(i).getAmaStepLength(), list.get(i).getAmaSteps(), list.get(i).getAmaSunCalories(), list.get(i).getAmaSunSteps(),
						list.get(i).getAmaTimeZone(), list.get(i).getiHealthCloud()};
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		try
		{
			// Same all-or-nothing transaction as addAmaBigData, against
			// TB_ActivityDetailReport_up.
			db.beginTransaction();
			for(int i=0;i<list.size();i++)
			{
				db.execSQL(sql, args[i]);
			}
			
			db.setTransactionSuccessful();
			return true;
		} catch (SQLException e)
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			db.endTransaction();
		}
	}
	
	/**
	 * Writes to TB_AmalResult with 27 columns, 27 placeholders and 27 args. addAmalBigDataUP
	 * repeats this list for TB_AmalResult_up.
	 */
	public boolean addAmalBigData(ArrayList<Data_TB_ActivityDayReport> list)
	{
		String sql = "insert into TB_AmalResult "
				+ "(amalCalories,TB_amalChangeType,amalCity,amalComment,iHealthCloud,TB_amalLastChangeTime"
				+ ",amalLat,amalLon,amalMeasureTime,MechineDeviceID,amalMechineType,amalPhoneCreateTime"
				+ ",amalPhoneDataID,amalPlanCalories,amalPlanSteps,amalStepLength,amalSteps,amalTimeZone"
				+ ",amalMood,amalComLocations,amalTemp,amalHumidity,amalVisibility,amalActivity,amalCommentTS,amalCommentPic,amalWeather)"
				+ "VALUES(?,?,?,?,?,?"
				+ ",?,?,?,?,?,?"
				+ ",?,?,?,?,?,?"
				+ ",?,?,?,?,?,?,?,?,?);";
		// Unlike addData and addHugeData, this column list has no currentBMR or stepCalories, so
		// rows written here leave those two columns to whatever the table assigns to omitted
		// columns.
		Object args[][] = new Object[list.size()][];
		try
		{
			for(int i=0;i<list.size();i++)
			{
				// Pairing is by position, not by name: getAmalComLocation fills amalComLocations
				// and getAmalMechineDeviceID fills MechineDeviceID. Check the order against the
				// column list when editing either.
				args[i] = new Object[]{list.get(i).getAmalCalories(), list.get(i).getAmalChangeType(), String.valueOf(list.get(i).getAmalCity()), list.get(i).getAmalComment(),
						list.get(i).getiHealthCloud(), list.get(i).getAmalLastChangeTime(), list.get(i).getAmalLat(), list.get(i).getAmalLon(),
						list.get(i).getAmalMeasureTime(), String.valueOf(list.get(i).getAmalMechineDeviceID()), String.valueOf(list.get(i).getAmalMechineType()), list.get(i).getAmalPhoneCreateTime(),
						String.valueOf(list.get(i).getAmalPhoneDataID()), list.get(i).getAmalPlanCalories(), list.get(i).getAmalPlanSteps(), list.get(i).getAmalStepLength(),
						list.get(i).getAmalSteps(), list.get(i).getAmalTimeZone(), list.get(i).getAmalMood(), list.get(i).getAmalComLocation(),
						String.valueOf(list.get(i).getAmalTemp()), String.valueOf(list.get(i).getAmalHumidity()), String.valueOf(list.get(i).getAmalVisibility()), list.get(i).getAmalActivity(),
						list.get(i).getAmalCommentTS(), String.valueOf(list.get(i).getAmalCommentPic()), String.valueOf(list.get(i).getAmalWeather())};
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		try
		{
			// The batch commits only if every bound insert succeeds. One SQLException rolls back
			// the batch and returns false.
			db.beginTransaction();
			for(int i=0;i<list.size();i++)
			{
				db.execSQL(sql, args[i]);
			}
			
			db.setTransactionSuccessful();
			return true;
		} catch (SQLException e)
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			db.endTransaction();
		}
	}
	
	/**
	 * Identical binding to addAmalBigData, aimed at TB_AmalResult_up.
	 */
	public boolean addAmalBigDataUP(ArrayList<Data_TB_ActivityDayReport> list)
	{
		String sql = "insert into TB_AmalResult_up "
				+ "(amalCalories,TB_amalChangeType,amalCity,amalComment,iHealthCloud,TB_amalLastChangeTime"
				+ ",amalLat,amalLon,amalMeasureTime,MechineDeviceID,amalMechineType,amalPhoneCreateTime"
				+ ",amalPhoneDataID,amalPlanCalories,amalPlanSteps,amalStepLength,amalSteps,amalTimeZone"
				+ ",amalMood,amalComLocations,amalTemp,amalHumidity,amalVisibility,amalActivity,amalCommentTS,amalCommentPic,amalWeather)"
				+ "VALUES(?,?,?,?,?,?"
				+ ",?,?,?,?,?,?"
				+ ",?,?,?,?,?,?"
				+ ",?,?,?,?,?,?,?,?,?);";
		Object args[][] = new Object[list.size()][];
		try
		{
			for(int i=0;i<list.size();i++)
			{
				// Same 27 values and String.valueOf conversions as addAmalBigData, so city, device
				// ID, machine type, phone data ID and the diary text fields store a null as the
				// text null.
				args[i] = new Object[]{list.get(i).getAmalCalories(), list.get(i).getAmalChangeType(), String.valueOf(list.get(i).getAmalCity()), list.get(i).getAmalComment(),
						list.get(i).getiHealthCloud(), list.get(i).getAmalLastChangeTime(), list.get(i).getAmalLat(), list.get(i).getAmalLon(),
						list.get(i).getAmalMeasureTime(), String.valueOf(list.get(i).getAmalMechineDeviceID()), String.valueOf(list.get(i).getAmalMechineType()), list.get(i).getAmalPhoneCreateTime(),
						String.valueOf(list.get(i).getAmalPhoneDataID()), list.get(i).getAmalPlanCalories(), list.get(i).getAmalPlanSteps(), list.get(i).getAmalStepLength(),
						list.get(i).getAmalSteps(), list.get(i).getAmalTimeZone(), list.get(i).getAmalMood(), list.get(i).getAmalComLocation(),
						String.valueOf(list.get(i).getAmalTemp()), String.valueOf(list.get(i).getAmalHumidity()), String.valueOf(list.get(i).getAmalVisibility()), list.get(i).getAmalActivity(),
						list.get(i).getAmalCommentTS(), String.valueOf(list.get(i).getAmalCommentPic()), String.valueOf(list.get(i).getAmalWeather())};
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		try
		{
			// Written to TB_AmalResult_up in one transaction, committed only if every row inserts.
			db.beginTransaction();
			for(int i=0;i<list.size();i++)
			{
				db.execSQL(sql, args[i]);
			}
			
			db.setTransactionSuccessful();
			return true;
		} catch (SQLException e)
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			db.endTransaction();
		}
	}
	
	/**
	 * Writes to TB_AmsResult with 13 columns, 13 placeholders and 13 args. The last column is
	 * written ihealthCloud and is filled from getiHealthCloud.
	 */
	public boolean addAmsBigData(ArrayList<Data_TB_SleepDetailReport> list)
	{
		String sql = "insert into TB_AmsResult "
				+ "(TB_amsChangeType,TB_amsLastChangeTime,TB_amsPhoneDataID,TB_amsPhoneCreateTime,TB_amsLat"
				+ ",TB_amsLon,TB_amsTimeZone,TB_amsSleepLevel,TB_amsTimeSectionID"
				+ ",TB_amsMeasureTime,TB_amsMechineType,TB_amsMechineDeviceID,ihealthCloud)"
				+ "VALUES(?,?,?,?,?"
				+ ",?,?,?,?"
				+ ",?,?,?,?);";
		// A list of n records gives n argument arrays of 13 values each, all built before the
		// transaction. An empty list gives none and returns true after an empty commit.
		Object args[][] = new Object[list.size()][];
		try
		{
			for(int i=0;i<list.size();i++)
			{
				// Phone data ID, time section ID, machine type and device ID are bound as text
				// through String.valueOf.
				args[i] = new Object[]{list.get(i).getAmsChangeType(), list.get(i).getAmsLastChangeTime(), String.valueOf(list.get(i).getAmsPhoneDataID()),
						list.get(i).getAmsPhoneCreateTime(), list.get(i).getAmsLat(), list.get(i).getAmsLon(),
						list.get(i).getAmsTimeZone(), list.get(i).getAmsSleepLevel(), String.valueOf(list.get(i).getAmsTimeSectionID()),
						list.get(i).getAmsMeasureTime(), String.valueOf(list.get(i).getAmsMechineType()), String.valueOf(list.get(i).getAmsMechineDeviceID()),
						list.get(i).getiHealthCloud()};
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		try
		{
			db.beginTransaction();
			for(int i=0;i<list.size();i++)
			{
				// execSQL binds args[i] to the 13 placeholders in order, so args[i][0] fills
				// TB_amsChangeType and args[i][12] fills ihealthCloud.
				db.execSQL(sql, args[i]);
			}
			
			db.setTransactionSuccessful();
			return true;
		} catch (SQLException e)
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			db.endTransaction();
		}
	}
	
	/**
	 * Identical binding to addAmsBigData, aimed at TB_AmsResult_up. Keep both column lists in
	 * step.
	 */
	public boolean addAmsBigDataUP(ArrayList<Data_TB_SleepDetailReport> list)
	{
		String sql = "insert into TB_AmsResult_up "
				+ "(TB_amsChangeType,TB_amsLastChangeTime,TB_amsPhoneDataID,TB_amsPhoneCreateTime,TB_amsLat"
				+ ",TB_amsLon,TB_amsTimeZone,TB_amsSleepLevel,TB_amsTimeSectionID"
				+ ",TB_amsMeasureTime,TB_amsMechineType,TB_amsMechineDeviceID,ihealthCloud)"
				+ "VALUES(?,?,?,?,?"
				+ ",?,?,?,?"
				+ ",?,?,?,?);";
		Object args[][] = new Object[list.size()][];
		try
		{
			for(int i=0;i<list.size();i++)
			{
				// Same 13 values as addAmsBigData; TB_AmsResult_up uses the same column names as
				// TB_AmsResult.
				args[i] = new Object[]{list.get(i).getAmsChangeType(), list.get(i).getAmsLastChangeTime(), String.valueOf(list.get(i).getAmsPhoneDataID()),
						list.get(i).getAmsPhoneCreateTime(), list.get(i).getAmsLat(), list.get(i).getAmsLon(),
						list.get(i).getAmsTimeZone(), list.get(i).getAmsSleepLevel(), String.valueOf(list.get(i).getAmsTimeSectionID()),
						list.get(i).getAmsMeasureTime(), String.valueOf(list.get(i).getAmsMechineType()), String.valueOf(list.get(i).getAmsMechineDeviceID()),
						list.get(i).getiHealthCloud()};
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		try
		{
			// Same single-transaction pattern, against TB_AmsResult_up.
			db.beginTransaction();
			for(int i=0;i<list.size();i++)
			{
				db.execSQL(sql, args[i]);
			}
			
			db.setTransactionSuccessful();
			return true;
		} catch (SQLException e)
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			db.endTransaction();
		}
	}
 
	/**
	 * 批量添加AM数据
	 * 
	 * @param list
	 */
	public boolean addAmscBigData(ArrayList<Data_TB_SleepPeriodReport> list) {
		// Unlike the bind-based methods just above, this one builds literal SQL text for each
		// record. It writes the same 30 columns as addHugeData's TB_AmslResult branch.
		String[] sql = new String[list.size()];
		try {
			for (int i = 0; i < list.size(); i++) {
				sql[i] = "";
				// City goes through String.valueOf before replace, so a null city is stored as the
				// text null. Comment and iHealthCloud call replace directly, and a null there
				// fails the build. Device ID, machine type, phone data ID, time section ID and the
				// diary text fields are quoted without escaping, so a single quote in any of them
				// ends its literal early; the statement then fails at execSQL and the batch rolls
				// back.
				sql[i] = "insert into "
						+ "TB_AmslResult"
						+ " ("
						+ "TB_amslChangeType,"
						+ "TB_amslCity,"
						+ "TB_amslComment,"
						+ "ihealthCloud,"
						+ "TB_amslLastChangeTime,"
						+ "TB_amslLat,"
						+ "TB_amslLon,"
						+ "TB_amslMeasureTime,"
						+ "TB_amslMechineDeviceID,"
						+ "TB_amslMechineType,"
						+ "TB_amslPhoneCreatTime,"
						+ "TB_amslPhoneDataID,"
						+ "TB_amslTimeZone,"
						+ "TB_amslAwake,"
						+ "TB_amslDeepSleep,"
						+ "TB_amslFallSleep,"
						+ "TB_amslSleep,"
						+ "TB_amslAwakenTimes,"
						+ "TB_amslSleepStartTime,"
						+ "TB_amslSleepEndTime,"
						+ "TB_amslTimeSectionID,"
						+ "TB_amslNap,"
						
						+ "amslMood,amslTemp,amslHumidity,amslVisibility,amslActivity,amslCommentTS,amslCommentPic,amslWeather"
						
						+ ")VALUES("
						+ list.get(i).getAmslChangeType()
						+ ",'"
						+ String.valueOf(list.get(i).getAmslCity()).replace("'", "''")
						+ "','"
						+ list.get(i).getAmslComment().replace("'", "''")
						+ "','"
						+ list.get(i).getiHealthCloud().replace("'", "''")
						+ "',"
						+ list.get(i).getAmslLastChangeTime()
						+ ","
						+ list.get(i).getAmslLat()
						+ ","
						+ list.get(i).getAmslLon()
						+ ","
						+ list.get(i).getAmslMeasureTime()
						+ ",'"
						+ list.get(i).getAmslMechineDeviceID()
						+ "','"
						+ list.get(i).getAmslMechineType()
						+ "',"
						+ list.get(i).getAmslPhoneCreateTime()
						+ ",'"
						+ list.get(i).getAmslPhoneDataID()
						+ "',"
						+ list.get(i).getAmslTimeZone()
						+ ","
						+ list.get(i).getAmslAwake()
						+ ","
						+ list.get(i).getAmslDeepSleep()
						+ ","
						+ list.get(i).getAmslFallSleep()
						+ ","
						+ list.get(i).getAmslSleep()
						+ ","
						+ list.get(i).getAmslAwakenTimes()
						+ ","
						+ list.get(i).getAmslSleepStartTime()
						+ ","
						+ list.get(i).getAmslSleepEndTime()
						+ ",'"
						+ list.get(i).getAmslTimeSectionID()
						+ "',"
						+ list.get(i).getAmslNap()
						
						+ ","
						+list.get(i).getAmslMood()
						+ ",'"
						+list.get(i).getAmslTemp()
						+ "','"
						+list.get(i).getAmslHumidity()
						+ "','"
						+list.get(i).getAmslVisibility()
						+ "',"
						+list.get(i).getAmslActivity()
						+ ","
						+list.get(i).getAmslCommentTS()
						+ ",'"
						+list.get(i).getAmslCommentPic()
						+ "','"
						+list.get(i).getAmslWeather()+ "');";
			}
		} catch (Exception e) {
			// A build failure returns false before beginTransaction, so nothing from this list
			// reaches the table.
			e.printStackTrace();
			return false;
		}

		try {
			// One transaction covers the whole list. An SQLException on any statement skips
			// setTransactionSuccessful, so finally rolls back the rows inserted earlier in this
			// call and false is returned.
			db.beginTransaction(); // 开始事务
			for (int i = 0; i < list.size(); i++) {
				db.execSQL(sql[i]);
			}
			db.setTransactionSuccessful(); // 设置事务成功;
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		} finally {
			db.endTransaction(); // 结束事务
		}
	}
	/**
	 * 批量添加AM数据至UP表中
	 * 
	 * @param list
	 */
	public boolean addAmscBigDataUP(ArrayList<Data_TB_SleepPeriodReport> list) {
		// Same per-record statement as addAmscBigData, with TB_AmslResult_up as the target; the
		// two tables share column names.
		String[] sql = new String[list.size()];
		try {
			for (int i = 0; i < list.size(); i++) {
				sql[i] = "";
				// Text handling matches addAmscBigData: only city, comment and iHealthCloud are
				// escaped, and comment and iHealthCloud must not be null.
				sql[i] = "insert into "
						+ "TB_AmslResult_up"
						+ " ("
						+ "TB_amslChangeType,"
						+ "TB_amslCity,"
						+ "TB_amslComment,"
						+ "ihealthCloud,"
						+ "TB_amslLastChangeTime,"
						+ "TB_amslLat,"
						+ "TB_amslLon,"
						+ "TB_amslMeasureTime,"
						+ "TB_amslMechineDeviceID,"
						+ "TB_amslMechineType,"
						+ "TB_amslPhoneCreatTime,"
						+ "TB_amslPhoneDataID,"
						+ "TB_amslTimeZone,"
						+ "TB_amslAwake,"
						+ "TB_amslDeepSleep,"
						+ "TB_amslFallSleep,"
						+ "TB_amslSleep,"
						+ "TB_amslAwakenTimes,"
						+ "TB_amslSleepStartTime,"
						+ "TB_amslSleepEndTime,"
						+ "TB_amslTimeSectionID,"
						+ "TB_amslNap,"
						
						+ "amslMood,amslTemp,amslHumidity,amslVisibility,amslActivity,amslCommentTS,amslCommentPic,amslWeather"
						
						+ ")VALUES("
						+ list.get(i).getAmslChangeType()
						+ ",'"
						+ String.valueOf(list.get(i).getAmslCity()).replace("'", "''")
						+ "','"
						+ list.get(i).getAmslComment().replace("'", "''")
						+ "','"
						+ list.get(i).getiHealthCloud().replace("'", "''")
						+ "',"
						+ list.get(i).getAmslLastChangeTime()
						+ ","
						+ list.get(i).getAmslLat()
						+ ","
						+ list.get(i).getAmslLon()
						+ ","
						+ list.get(i).getAmslMeasureTime()
						+ ",'"
						+ list.get(i).getAmslMechineDeviceID()
						+ "','"
						+ list.get(i).getAmslMechineType()
						+ "',"
						+ list.get(i).getAmslPhoneCreateTime()
						+ ",'"
						+ list.get(i).getAmslPhoneDataID()
						+ "',"
						+ list.get(i).getAmslTimeZone()
						+ ","
						+ list.get(i).getAmslAwake()
						+ ","
						+ list.get(i).getAmslDeepSleep()
						+ ","
						+ list.get(i).getAmslFallSleep()
						+ ","
						+ list.get(i).getAmslSleep()
						+ ","
						+ list.get(i).getAmslAwakenTimes()
						+ ","
						+ list.get(i).getAmslSleepStartTime()
						+ ","
						+ list.get(i).getAmslSleepEndTime()
						+ ",'"
						+ list.get(i).getAmslTimeSectionID()
						+ "',"
						+ list.get(i).getAmslNap()
						
						+ ","
						+list.get(i).getAmslMood()
						+ ",'"
						+list.get(i).getAmslTemp()
						+ "','"
						+list.get(i).getAmslHumidity()
						+ "','"
						+list.get(i).getAmslVisibility()
						+ "',"
						+list.get(i).getAmslActivity()
						+ ","
						+list.get(i).getAmslCommentTS()
						+ ",'"
						+list.get(i).getAmslCommentPic()
						+ "','"
						+list.get(i).getAmslWeather()+ "');";
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		try {
			db.beginTransaction(); // 开始事务
			for (int i = 0; i < list.size(); i++) {
				db.execSQL(sql[i]);
			}
			db.setTransactionSuccessful(); // 设置事务成功;
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		} finally {
			db.endTransaction(); // 结束事务
		}
	}
	/**
	 * 批量添加bo历史测量数据
	 * 
	 * @param list
	 */
	public boolean addBoHisBigData(ArrayList<Data_TB_Spo2Result> list) {
		// Builds literal statements for TB_Spo2OfflineResult with the 26 columns addData uses for
		// the Spo2 tables. Example: a record with PR 72 and Result 98 contributes ",72,98," bare,
		// between the quoted wave text and FlowRate.
		String[] sql = new String[list.size()];
		try {
			for (int i = 0; i < list.size(); i++) {
				sql[i] = "";
				// Note and iHealthID are escaped with direct replace calls and must not be null.
				// PhoneDataID, Wave, MechineType, MechineDeviceID, Temp, Humidity, Pressure, Code
				// and UsedUserid are quoted as they are.
				sql[i] = "insert into "
						+ "TB_Spo2OfflineResult"
						+ " ("
						+ "ChangeType,"
						+ "LastChangeTime,"
						+ "PhoneDataID,"
						+ "PhoneCreateTime,"
						+ "Lat,"
						+ "Lon,"
						+ "TimeZone,"
						+ "Activity,"
						+ "Wave,"
						+ "PR,"
						+ "Result,"
						+ "FlowRate,"
						+ "ResultSource,"
						+ "Note,"
						+ "NoteTS,"
						+ "MeasureTime,"
						+ "MechineType,"
						+ "MechineDeviceID,"
						+ "Mood,"
						+ "iHealthID,"
						+ "Temp,"
						+ "Humidity,"
						+ "Pressure,Code,UsedUserid,PI"
						+ ")VALUES("
						+ list.get(i).getChangeType()
						+ ","
						+ list.get(i).getLastChangeTime()
						+ ",'"
						+ list.get(i).getPhoneDataID()
						+ "',"
						+ list.get(i).getPhoneCreateTime()
						+ ","
						+ list.get(i).getLat()
						+ ","
						+ list.get(i).getLon()
						+ ","
						+ list.get(i).getTimeZone()
						+ ","
						+ list.get(i).getActivity()
						+ ",'"
						+ list.get(i).getWave()
						+ "',"
						+ list.get(i).getPR()
						+ ","
						+ list.get(i).getResult()
						+ ","
						+ list.get(i).getFlowRate()
						+ ","
						+ list.get(i).getResultSource()
						+ ",'"
						+ list.get(i).getNote().replace("'", "''")
						+ "',"
						+ list.get(i).getNoteTS()
						+ ","
						+ list.get(i).getMeasureTime()
						+ ",'"
						+ list.get(i).getMechineType()
						+ "','"
						+ list.get(i).getMechineDeviceID()
						+ "',"
						+ list.get(i).getMood()
						+ ",'"
						+ list.get(i).getiHealthID().replace("'", "''")
						+ "','"
						+ list.get(i).getTemp()
						+ "','"
						+ list.get(i).getHumidity()
						+ "','"
						+ list.get(i).getPressure()
						+"','"+list.get(i).getCode()+"','"+list.get(i).getUsedUserid()+"',"+list.get(i).getPI()+");";
			}
		} catch (Exception e) {
			// Any build failure, such as a null note, returns false with the table untouched.
			e.printStackTrace();
			return false;
		}
		try {
			// The statements run in list order inside one transaction; the first SQLException
			// rolls back the batch and returns false.
			db.beginTransaction(); // 开始事务
			for (int i = 0; i < list.size(); i++) {
				db.execSQL(sql[i]);
			}
			db.setTransactionSuccessful(); // 设置事务成功;
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		} finally {
			db.endTransaction(); // 结束事务
		}
	}

	/**
	 * 批量添加电子BP数据
	 * 
	 * @param list
	 */
	public boolean addBpBigData(ArrayList<Data_TB_BPMeasureResult> list) {
		// Builds literal statements for TB_BPResult from a list, using the same bean class addData
		// uses for that table.
		String[] sql = new String[list.size()];
		try {
			for (int i = 0; i < list.size(); i++) {
				sql[i] = "";
				// Writes 29 columns: the 33 that addData writes to TB_BPResult, without
				// startMeasureAngle, measureAngleVariation, HSD and measureHands. Rows from this
				// method leave those four to the table's handling of omitted columns. Only
				// iHealthCloud and bpNote are escaped.
				sql[i] = "insert into "
						+ "TB_BPResult"
						+ " ("
						+ "bpMeasureID,"
						+ "iHealthCloud,"
						+ "sys,"
						+ "dia,"
						+ "pulse,"
						+ "bpLevel,"
						+ "isIHB,"

						+ "wavelet,"
						+ "measureType,"
						+ "bpMeasureDate,"
						+ "bpNote,"
						+ "deviceType,"
						+ "bpmDeviceID,"
						+ "wHO,"
						+ "changeType,"
						+ "lastChangeTime,"
						+ "bpDataID,"
						+ "dataCreatTime,"
						+ "lat,"
						+ "lon,"
						+ "timeZone,"
						+ "bpMood,"

						+ "temp,"
						+ "weather,"
						+ "humidity,"
						+ "visibility,"
						+ "bpActivity,bpUsedUserid,NoteChangeTime"
						+ ")VALUES('"
						+ list.get(i).getBpMeasureID()
						+ "','"
						+ list.get(i).getiHealthCloud().replace("'", "''")
						+ "',"
						+ list.get(i).getSys()
						+ ","
						+ list.get(i).getDia()
						+ ","
						+ list.get(i).getPulse()
						+ ","
						+ list.get(i).getBpLevel()
						+ ","
						+ list.get(i).getIsIHB()
						+ ",'"
						+ list.get(i).getWavelet()
						+ "',"
						+ list.get(i).getMeasureType()
						+ ","
						+ list.get(i).getBpMeasureDate()
						+ ",'"
						+ list.get(i).getBpNote().replace("'", "''")
						+ "','"
						+ list.get(i).getDeviceType()
						+ "','"
						+ list.get(i).getBpmDeviceID()
						+ "',"
						+ list.get(i).getwHO()
						+ ","
						+ list.get(i).getChangeType()
						+ ","
						+ list.get(i).getLastChangeTime()
						+ ",'"
						+ list.get(i).getBpDataID()
						+ "',"
						+ list.get(i).getDataCreatTime()
						+ ","
						+ list.get(i).getLat()
						+ ","
						+ list.get(i).getLon()
						+ ","
						+ list.get(i).getTimeZone()
						+ ","
						+ list.get(i).getBpMood()
						+ ","
						+ "'"
						+ list.get(i).getTemp()
						+ "','"
						+ list.get(i).getWeather()
						+ "','"
						+ list.get(i).getHumidity()
						+ "','"
						+ list.get(i).getVisibility()
						+ "',"
						+ list.get(i).getBpActivity()
						+ ",'"
						+ list.get(i).getUsedUserID()
						+"',"+list.get(i).getNoteChangeTime()
						+ ");";
			}
		} catch (Exception e) {
			// A null iHealthCloud or bpNote lands here, and the method returns false before
			// opening a transaction.
			e.printStackTrace();
			return false;
		}

		try {
			// Same all-or-nothing transaction as the other list methods: committed only when every
			// statement runs without SQLException.
			db.beginTransaction(); // 开始事务
			for (int i = 0; i < list.size(); i++) {
				db.execSQL(sql[i]);
			}
			db.setTransactionSuccessful(); // 设置事务成功;
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		} finally {
			db.endTransaction(); // 结束事务
		}
	}

	/***
	 * 批量添加运动计划数据
	 * 
	 * @param list
	 */
	public boolean addAMPlanBigData(ArrayList<Data_TB_AMPlan> list) {

		// Builds literal statements for TB_GoalActive with the 15 columns of addData's
		// TB_GoalActive branch.
		String[] sql = new String[list.size()];
		try {
			for (int i = 0; i < list.size(); i++) {
				sql[i] = "";
				// User ID, machine type and device ID are escaped with direct replace calls and
				// must not be null. PhoneDataID is quoted as it is, and steps, calories and
				// distance go in bare.
				sql[i] = "insert into "
						+ "TB_GoalActive" + " ("
						+ "GoalActive_UserID,"
						+ "GoalActive_ChangeType,"
						+ "GoalActive_LastChangeTime,"
						+ "GoalActive_PhoneDataID,"
						+ "GoalActive_PhoneCreateTime,"
						+ "GoalActive_Lat,GoalActive_Lon,"
						+ "GoalActive_TimeZone,"
						+ "GoalActive_StartTime,"
						+ "GoalActive_EndTime,"
						+ "GoalActive_PlanSteps,"
						+ "GoalActive_Calories,"
						+ "GoalActive_Distance,"
						+ "GoalActive_MechineType,"
						+ "GoalActive_MechineDeviceID"
						+ ")VALUES('"
						+ list.get(i).getUserID().replace("'", "''")
						+ "',"
						+ list.get(i).getChangeType()
						+ ","
						+ list.get(i).getLastChangeTime()
						+ ",'"
						+ list.get(i).getPhoneDataID()
						+ "',"
						+ list.get(i).getPhoneCreateTime()
						+ ","
						+ list.get(i).getLat()
						+ ","
						+ list.get(i).getLon()
						+ ","
						+ list.get(i).getTimeZone()
						+ ","
						+ list.get(i).getStartTime()
						+ ","
						+ list.get(i).getEndTime()
						+ ","
						+ list.get(i).getPlanSteps()
						+ ","
						+ list.get(i).getPlanCalories()
						+ ","
						+ list.get(i).getPlanDistance()
						+ ","
						+ "'"
						+ list.get(i).getMechineType().replace("'", "''")
						+ "','"
						+ list.get(i).getMechineDeviceID().replace("'", "''")
						+ "'" + " );";
			}
		} catch (Exception e) {
			// Build failures return false before the transaction opens.
			e.printStackTrace();
			return false;
		}

		try {
			// Committed only if every plan inserts; otherwise finally rolls back the whole list.
			db.beginTransaction(); // 开始事务
			for (int i = 0; i < list.size(); i++) {
				db.execSQL(sql[i]);
			}
			db.setTransactionSuccessful(); // 设置事务成功;
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		} finally {
			db.endTransaction(); // 结束事务
		}
	}

	/***
	 * 批量添加BP计划数据
	 * 
	 * @param list
	 */
	public boolean addBPPlanBigData(ArrayList<Data_TB_BPPlan> list) {

		// Builds literal statements for TB_GoalBP with the 14 columns of addData's TB_GoalBP
		// branch.
		String[] sql = new String[list.size()];
		try {
			for (int i = 0; i < list.size(); i++) {
				sql[i] = "";
				// Same escaping as addAMPlanBigData: user ID, machine type and device ID are
				// escaped and must not be null, while TargetHP and TargetLP are bare. Example:
				// targets 130 and 85 appear as ,130,85, in the values.
				sql[i] = "insert into " + "TB_GoalBP"
						+ " (" + "GoalBP_UserID,"
						+ "GoalBP_ChangeType,"
						+ "GoalBP_LastChangeTime,"
						+ "GoalBP_PhoneDataID,"
						+ "GoalBP_PhoneCreateTime,"
						+ "GoalBP_Lat,GoalBP_Lon,"
						+ "GoalBP_TimeZone,"
						+ "GoalBP_StartTime,"
						+ "GoalBP_EndTime,"
						+ "GoalBP_TargetHP,"
						+ "GoalBP_TargetLP,"
						+ "GoalBP_MechineType,"
						+ "GoalBP_MechineDeviceID"
						+ ")VALUES('"
						+ list.get(i).getUserID().replace("'", "''")
						+ "',"
						+ list.get(i).getChangeType()
						+ ","
						+ list.get(i).getLastChangeTime()
						+ ",'"
						+ list.get(i).getPhoneDataID()
						+ "',"
						+ list.get(i).getPhoneCreateTime()
						+ ","
						+ list.get(i).getLat()
						+ ","
						+ list.get(i).getLon()
						+ ","
						+ list.get(i).getTimeZone()
						+ ","
						+ list.get(i).getStartTime()
						+ ","
						+ list.get(i).getEndTime()
						+ ","
						+ list.get(i).getTargetHP()
						+ ","
						+ list.get(i).getTargetLP()
						+ ","
						+ "'"
						+ list.get(i).getMechineType().replace("'", "''")
						+ "','"
						+ list.get(i).getMechineDeviceID().replace("'", "''")
						+ "'" + " );";
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		// The batch is written in one transaction and committed only if no statement throws
		// SQLException.
		try {
			db.beginTransaction(); // 开始事务
			for (int i = 0; i < list.size(); i++) {
				db.execSQL(sql[i]);
			}
			db.setTransactionSuccessful(); // 设置事务成功;
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		} finally {
			db.endTransaction(); // 结束事务
		}
	}

	/**
	 * Writes each weight plan into TB_GoalWeight with the same 13 columns as addData's
	 * TB_GoalWeight branch. Owner ID and plan name call replace directly, so a null in either
	 * returns false before the transaction opens.
	 */
	public boolean addWTPlanBigData(ArrayList<Data_TB_WeightPlan> WTPlanList) {
		String temp[] = new String[WTPlanList.size()];
		try {
			for (int i = 0; i < WTPlanList.size(); i++) {
				temp[i] = "";
				temp[i] = "insert into TB_GoalWeight (GoalWeight_UserID,GoalWeight_ChangeType,"
						+ "GoalWeight_LastChangeTime,GoalWeight_PhoneDataID,GoalWeight_PhoneCreateTime,"
						+ "GoalWeight_Lat,GoalWeight_Lon,GoalWeight_TimeZone,GoalWeight_StartTime,"
						+ "GoalWeight_EndTime,GoalWeight_StartWeight,GoalWeight_TargetWeight,"
						+ "GoalWeight_PlanName)"
						+ "VALUES('"
						+ WTPlanList.get(i).getOwnerId().replace("'", "''")
						+ "',"
						+ WTPlanList.get(i).getChangeType()
						+ ","
						+ WTPlanList.get(i).getLastChangeTime()
						+ ",'"
						+ WTPlanList.get(i).getPhoneDataID()
						+ "',"
						+ WTPlanList.get(i).getPhoneCreateTime()
						+ ","
						+ WTPlanList.get(i).getLat()
						+ ","
						+ WTPlanList.get(i).getLon()
						+ ","
						+ WTPlanList.get(i).getTimeZone()
						+ ","
						+ WTPlanList.get(i).getStartTime()
						+ ","
						+ WTPlanList.get(i).getEndTime()
						+ ","
						+ WTPlanList.get(i).getStartWeight()
						+ ","
						+ WTPlanList.get(i).getTargetWeight()
						+ ",'"
						+ WTPlanList.get(i).getPlanName().replace("'", "''")
						+ "');";
			}

		} catch (Exception e) {
			e.printStackTrace();

			return false;
		}

		// isSuc starts true and is cleared only by an SQLException, so an empty list, which
		// executes nothing, returns true after an empty commit. Other runtime exceptions are not
		// caught: finally rolls back and they propagate.
		boolean isSuc = true;

		try {
			// The whole list is inserted in one transaction. endTransaction in finally commits
			// only if setTransactionSuccessful was reached.
			db.beginTransaction();

			for (int i = 0; i < WTPlanList.size(); i++) {
				db.execSQL(temp[i]);
			}

			db.setTransactionSuccessful();

		} catch (SQLException e) {
			e.printStackTrace();

			isSuc = false;
		} finally {
			db.endTransaction();
		}
		return isSuc;
	}

	/**
	 * Writes BP results into TB_BPResult_up with the same 29 columns and escaping as addBpBigData;
	 * only iHealthCloud and bpNote are escaped.
	 */
	public boolean addBpBigData_UP(ArrayList<Data_TB_BPMeasureResult> bpList) {
		String temp[] = new String[bpList.size()];
		try {
			for (int i = 0; i < bpList.size(); i++) {
				temp[i] = "";
				// Quoted text other than iHealthCloud and bpNote, such as the wavelet, device IDs,
				// weather strings and used user ID, is not escaped. A single quote in any of them
				// makes that statement fail and the batch roll back.
				temp[i] = "insert into TB_BPResult_up (bpMeasureID,iHealthCloud,sys,dia,"
						+ "pulse,bpLevel,isIHB,wavelet,measureType,bpMeasureDate,bpNote,"
						+ "deviceType,bpmDeviceID,wHO,changeType,lastChangeTime,bpDataID,"
						+ "dataCreatTime,lat,lon,timeZone,bpMood,temp,weather,humidity,"
						+ "visibility,bpActivity,bpUsedUserid,NoteChangeTime)VALUES('"
						+ bpList.get(i).getBpMeasureID()
						+ "','"
						+ bpList.get(i).getiHealthCloud().replace("'", "''")
						+ "',"
						+ bpList.get(i).getSys()
						+ ","
						+ bpList.get(i).getDia()
						+ ","
						+ bpList.get(i).getPulse()
						+ ","
						+ bpList.get(i).getBpLevel()
						+ ","
						+ bpList.get(i).getIsIHB()
						+ ",'"
						+ bpList.get(i).getWavelet()
						+ "',"
						+ bpList.get(i).getMeasureType()
						+ ","
						+ bpList.get(i).getBpMeasureDate()
						+ ",'"
						+ bpList.get(i).getBpNote().replace("'", "''")
						+ "','"
						+ bpList.get(i).getDeviceType()
						+ "','"
						+ bpList.get(i).getBpmDeviceID()
						+ "',"
						+ bpList.get(i).getwHO()
						+ ","
						+ bpList.get(i).getChangeType()
						+ ","
						+ bpList.get(i).getLastChangeTime()
						+ ",'"
						+ bpList.get(i).getBpDataID()
						+ "',"
						+ bpList.get(i).getDataCreatTime()
						+ ","
						+ bpList.get(i).getLat()
						+ ","
						+ bpList.get(i).getLon()
						+ ","
						+ bpList.get(i).getTimeZone()
						+ ","
						+ bpList.get(i).getBpMood()
						+ ",'"
						+ bpList.get(i).getTemp()
						+ "','"
						+ bpList.get(i).getWeather()
						+ "','"
						+ bpList.get(i).getHumidity()
						+ "','"
						+ bpList.get(i).getVisibility()
						+ "',"
						+ bpList.get(i).getBpActivity()
						+ ",'"
						+ bpList.get(i).getUsedUserID()
						+ "',"
						+ bpList.get(i).getNoteChangeTime() + ");";
			}

		} catch (Exception e) {
			e.printStackTrace();

			return false;
		}

		// Same isSuc pattern as addWTPlanBigData: true unless an SQLException is caught during the
		// transaction.
		boolean isSuc = true;

		try {
			db.beginTransaction();

			for (int i = 0; i < bpList.size(); i++) {
				db.execSQL(temp[i]);
			}

			db.setTransactionSuccessful();

		} catch (SQLException e) {
			e.printStackTrace();

			isSuc = false;
		} finally {
			db.endTransaction();
		}

		return isSuc;
	}

	/**
	 * Takes Data_TB_BPMeasureResult beans, the class addData uses for TB_BPResult, and writes them
	 * into TB_BPOfflineResult through the unprefixed getters. The 29 bpOffline columns follow
	 * addBpBigData's order, so bpOfflineMeasureID receives getBpMeasureID.
	 */
	public boolean addBpHisBigData(ArrayList<Data_TB_BPMeasureResult> bpList) {
		String temp[] = new String[bpList.size()];
		try {
			for (int i = 0; i < bpList.size(); i++) {
				temp[i] = "";

				// Only iHealthCloud and bpNote are escaped. The four angle, HSD and hands columns
				// that addData's TB_BPOfflineResult branch fills are not written here.
				temp[i] = "insert into TB_BPOfflineResult (bpOfflineMeasureID,bpOfflineiHealthCloud,"
						+ "bpOfflineSys,bpOfflineDia,bpOfflinePulse,bpOfflineLevel,bpOfflineIsIHB,"
						+ "bpOfflinewavelet,bpOfflinemeasureType,bpOfflineMeasureDate,bpOfflineNote,"
						+ "bpOfflinedeviceType,bpOfflinemDeviceID,bpOfflineWho,bpOfflinechangeType,"
						+ "bpOfflineLastChangeTime,bpOfflineDataID,bpOfflinedataCreatTime,bpOfflineLat,"
						+ "bpOfflineLon,bpOfflineTimeZone,bpOfflineMood,bpOfflineTemp,bpOfflineWeather,"
						+ "bpOfflineHumidity,bpOfflineVisibility,bpOfflineActivity,bpOfflineUsedUserid,"
						+ "bpOfflineNoteChangeTime)VALUES('"
						+ bpList.get(i).getBpMeasureID()
						+ "','"
						+ bpList.get(i).getiHealthCloud().replace("'", "''")
						+ "',"
						+ bpList.get(i).getSys()
						+ ","
						+ bpList.get(i).getDia()
						+ ","
						+ bpList.get(i).getPulse()
						+ ","
						+ bpList.get(i).getBpLevel()
						+ ","
						+ bpList.get(i).getIsIHB()
						+ ",'"
						+ bpList.get(i).getWavelet()
						+ "',"
						+ bpList.get(i).getMeasureType()
						+ ","
						+ bpList.get(i).getBpMeasureDate()
						+ ",'"
						+ bpList.get(i).getBpNote().replace("'", "''")
						+ "','"
						+ bpList.get(i).getDeviceType()
						+ "','"
						+ bpList.get(i).getBpmDeviceID()
						+ "',"
						+ bpList.get(i).getwHO()
						+ ","
						+ bpList.get(i).getChangeType()
						+ ","
						+ bpList.get(i).getLastChangeTime()
						+ ",'"
						+ bpList.get(i).getBpDataID()
						+ "',"
						+ bpList.get(i).getDataCreatTime()
						+ ","
						+ bpList.get(i).getLat()
						+ ","
						+ bpList.get(i).getLon()
						+ ","
						+ bpList.get(i).getTimeZone()
						+ ","
						+ bpList.get(i).getBpMood()
						+ ",'"
						+ bpList.get(i).getTemp()
						+ "','"
						+ bpList.get(i).getWeather()
						+ "','"
						+ bpList.get(i).getHumidity()
						+ "','"
						+ bpList.get(i).getVisibility()
						+ "',"
						+ bpList.get(i).getBpActivity()
						+ ",'"
						+ bpList.get(i).getUsedUserID()
						+ "',"
						+ bpList.get(i).getNoteChangeTime() + ");";
			}

		} catch (Exception e) {
			e.printStackTrace();

			return false;
		}

		// true is returned after a commit, including the empty-list case where no statement runs.
		boolean isSuc = true;

		try {
			db.beginTransaction();

			for (int i = 0; i < bpList.size(); i++) {
				db.execSQL(temp[i]);
			}

			db.setTransactionSuccessful();

		} catch (SQLException e) {
			e.printStackTrace();

			isSuc = false;

		} finally {
			db.endTransaction();
		}

		return isSuc;
	}

	/**
	 * Writes workouts into TB_WorkOut with the same 23 columns as addData's TB_WorkOut branch; the
	 * loop variable is j in both phases.
	 */
	public boolean addWOBigData(ArrayList<Data_TB_Workout> woList) {
		String temp[] = new String[woList.size()];
		try {
			for (int j = 0; j < woList.size(); j++) {
				temp[j] = "";
				// iHealthCloud and the comment note call replace directly and must not be null.
				// City, temperature, weather code, humidity, atmosphere, picture, machine type and
				// device ID are quoted without escaping.
				temp[j] = "insert into TB_WorkOut (workout_ChangeType,workout_LastChangeTime,"
						+ "workout_PhoneDataID,workout_PhoneCreateTime,workout_Lat,workout_Lon,"
						+ "workout_TimeZone,workout_SpendMinutes,workout_Steps,workout_Distance,"
						+ "workout_Calories,workout_City,workout_Temperature,workout_WeatherCode,"
						+ "workout_Humidity,workout_Atmosphere,workout_CommentTS,workout_Endtime,"
						+ "workout_CommentPic,workout_MechineType,workout_MechineDeviceID,"
						+ "workout_iHealthCloud,workout_CommentNote)VALUES("
						+ woList.get(j).getWorkout_ChangeType()
						+ ","
						+ woList.get(j).getWorkout_LastChangeTime()
						+ ",'"
						+ woList.get(j).getWorkout_PhoneDataID()
						+ "',"
						+ woList.get(j).getWorkout_PhoneCreateTime()
						+ ","
						+ woList.get(j).getWorkout_Lat()
						+ ","
						+ woList.get(j).getWorkout_Lon()
						+ ","
						+ woList.get(j).getWorkout_TimeZone()
						+ ","
						+ woList.get(j).getWorkout_SpendMinutes()
						+ ","
						+ woList.get(j).getWorkout_Steps()
						+ ","
						+ woList.get(j).getWorkout_Distance()
						+ ","
						+ woList.get(j).getWorkout_Calories()
						+ ",'"
						+ woList.get(j).getWorkout_City()
						+ "','"
						+ woList.get(j).getWorkout_Temperature()
						+ "','"
						+ woList.get(j).getWorkout_WeatherCode()
						+ "','"
						+ woList.get(j).getWorkout_Humidity()
						+ "','"
						+ woList.get(j).getWorkout_Atmosphere()
						+ "',"
						+ woList.get(j).getWorkout_CommentTS()
						+ ","
						+ woList.get(j).getWorkout_endtime()
						+ ",'"
						+ woList.get(j).getWorkout_CommentPic()
						+ "','"
						+ woList.get(j).getWorkout_MechineType()
						+ "','"
						+ woList.get(j).getWorkout_MechineDeviceID()
						+ "','"
						+ woList.get(j).getWorkout_iHealthCloud()
								.replace("'", "''")
						+ "','"
						+ woList.get(j).getWorkout_CommentNote()
								.replace("'", "''") + "');";
			}

		} catch (Exception e) {
			e.printStackTrace();

			return false;
		}

		boolean isSuc = true;

		try {
			db.beginTransaction();
			// Statements run in list order. The first SQLException skips setTransactionSuccessful,
			// so the rows already inserted in this call are rolled back and isSuc becomes false.
			for (int j = 0; j < woList.size(); j++) {
				db.execSQL(temp[j]);
			}

			db.setTransactionSuccessful();

		} catch (SQLException e) {
			e.printStackTrace();

			isSuc = false;
		} finally {
			db.endTransaction();
		}

		return isSuc;
	}

	/**
	 * Writes online weight results into TB_WEIGHTONLINERESULT with the same 30 columns as
	 * addData's branch for that table, isMeVisiable last.
	 */
	public boolean addWtBigData(ArrayList<Data_TB_WeightonLineResult> wtList) {
		String temp[] = new String[wtList.size()];
		try {
			for (int i = 0; i < wtList.size(); i++) {
				temp[i] = "";
				// Note, MechineType and iHealthID are escaped with direct replace calls, so a null
				// in any of them returns false before the transaction. PhoneDataID,
				// MechineDeviceID, UsedUserid and the weather strings are quoted as they are.
				temp[i] = "insert into TB_WEIGHTONLINERESULT (ChangeType,LastChangeTime,PhoneDataID,"
						+ "PhoneCreateTime,Lat,Lon,TimeZone,BMI,BoneValue,DCI,FatValue,MuscaleValue,"
						+ "MeasureType,WaterValue,WeightValue,MeasureTime,Note,VisceraFatLevel,"
						+ "MechineType,MechineDeviceID,iHealthID,NoteTS,Mood,UsedUserid,Activity,"
						+ "weather,humidity,visibility,temp,isMeVisiable)VALUES("
						+ wtList.get(i).getChangeType()
						+ ","
						+ wtList.get(i).getLastChangeTime()
						+ ",'"
						+ wtList.get(i).getPhoneDataID()
						+ "',"
						+ wtList.get(i).getPhoneCreateTime()
						+ ","
						+ wtList.get(i).getLat()
						+ ","
						+ wtList.get(i).getLon()
						+ ","
						+ wtList.get(i).getTimeZone()
						+ ","
						+ wtList.get(i).getBMI()
						+ ","
						+ wtList.get(i).getBoneValue()
						+ ","
						+ wtList.get(i).getDCI()
						+ ","
						+ wtList.get(i).getFatValue()
						+ ","
						+ wtList.get(i).getMuscaleValue()
						+ ","
						+ wtList.get(i).getMeasureType()
						+ ","
						+ wtList.get(i).getWaterValue()
						+ ","
						+ wtList.get(i).getWeightValue()
						+ ","
						+ wtList.get(i).getMeasureTime()
						+ ",'"
						+ wtList.get(i).getNote().replace("'", "''")
						+ "',"
						+ wtList.get(i).getVisceraFatLevel()
						+ ",'"
						+ wtList.get(i).getMechineType().replace("'", "''")
						+ "','"
						+ wtList.get(i).getMechineDeviceID()
						+ "','"
						+ wtList.get(i).getiHealthID().replace("'", "''")
						+ "',"
						+ wtList.get(i).getNoteTS()
						+ ","
						+ wtList.get(i).getMood()
						+ ",'"
						+ wtList.get(i).getUsedUserid()
						+ "',"
						+ wtList.get(i).getActivity()
						+ ",'"
						+ wtList.get(i).getWeather()
						+ "','"
						+ wtList.get(i).getHumidity()
						+ "','"
						+ wtList.get(i).getVisibility()
						+ "','"
						+ wtList.get(i).getTemp()
						+ "',"
						+ wtList.get(i).getIsMeVisiable() + ");";
			}

		} catch (Exception e) {
			e.printStackTrace();

			return false;
		}

		boolean isSuc = true;

		try {
			db.beginTransaction();
			for (int i = 0; i < wtList.size(); i++) {
				db.execSQL(temp[i]);
			}

			db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
			isSuc = false;
		} finally {
			db.endTransaction();
		}

		return isSuc;
	}

	/**
	 * Takes Data_TB_WeightonLineResult beans, the online bean class, and writes them into
	 * TB_WEIGHTOFFLINERESULT with the same 30 columns as addWtBigData.
	 */
	public boolean addWtHisBigData(ArrayList<Data_TB_WeightonLineResult> wtList) {
		String temp[] = new String[wtList.size()];
		try {
			for (int i = 0; i < wtList.size(); i++) {
				temp[i] = "";
				// Here only Note and iHealthID are escaped. Unlike addWtBigData, MechineType is
				// quoted as it is, so a quote inside it ends the literal early and the batch rolls
				// back at execSQL.
				temp[i] = "insert into TB_WEIGHTOFFLINERESULT (ChangeType,LastChangeTime,"
						+ "PhoneDataID,PhoneCreateTime,Lat,Lon,TimeZone,BMI,BoneValue,"
						+ "DCI,FatValue,MuscaleValue,MeasureType,WaterValue,WeightValue,"
						+ "MeasureTime,Note,VisceraFatLevel,MechineType,MechineDeviceID,"
						+ "iHealthID,NoteTS,Mood,UsedUserid,Activity,weather,"
						+ "humidity,visibility,temp,isMeVisiable)VALUES("
						+ wtList.get(i).getChangeType()
						+ ","
						+ wtList.get(i).getLastChangeTime()
						+ ",'"
						+ wtList.get(i).getPhoneDataID()
						+ "',"
						+ wtList.get(i).getPhoneCreateTime()
						+ ","
						+ wtList.get(i).getLat()
						+ ","
						+ wtList.get(i).getLon()
						+ ","
						+ wtList.get(i).getTimeZone()
						+ ","
						+ wtList.get(i).getBMI()
						+ ","
						+ wtList.get(i).getBoneValue()
						+ ","
						+ wtList.get(i).getDCI()
						+ ","
						+ wtList.get(i).getFatValue()
						+ ","
						+ wtList.get(i).getMuscaleValue()
						+ ","
						+ wtList.get(i).getMeasureType()
						+ ","
						+ wtList.get(i).getWaterValue()
						+ ","
						+ wtList.get(i).getWeightValue()
						+ ","
						+ wtList.get(i).getMeasureTime()
						+ ",'"
						+ wtList.get(i).getNote().replace("'", "''")
						+ "',"
						+ wtList.get(i).getVisceraFatLevel()
						+ ",'"
						+ wtList.get(i).getMechineType()
						+ "','"
						+ wtList.get(i).getMechineDeviceID()
						+ "','"
						+ wtList.get(i).getiHealthID().replace("'", "''")
						+ "',"
						+ wtList.get(i).getNoteTS()
						+ ","
						+ wtList.get(i).getMood()
						+ ",'"
						+ wtList.get(i).getUsedUserid()
						+ "',"
						+ wtList.get(i).getActivity()
						+ ",'"
						+ wtList.get(i).getWeather()
						+ "','"
						+ wtList.get(i).getHumidity()
						+ "','"
						+ wtList.get(i).getVisibility()
						+ "','"
						+ wtList.get(i).getTemp()
						+ "',"
						+ wtList.get(i).getIsMeVisiable() + ");";
			}

		} catch (Exception e) {
			e.printStackTrace();

			return false;
		}

		boolean isSuc = true;

		try {
			db.beginTransaction();
			for (int i = 0; i < wtList.size(); i++) {
				db.execSQL(temp[i]);
			}

			db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
			isSuc = false;
		} finally {
			// The transaction ends on every path, and the commit happens only when no SQLException
			// interrupted the loop.
			db.endTransaction();
		}

		return isSuc;
	}
}
