package com.ellelor.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.ellelor.utils.StringUtils;
import com.ellelor.utils.UIUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class DataBaseTools {
	private static SQLiteDatabase db;

	private static String TAG = "DataBaseTools";

	public DataBaseTools(Context context) {
		db = DataBaseOpenHelper.getInstance(UIUtils.getContext());
	}

	public DataBaseTools() {
		db = DataBaseOpenHelper.getInstance(UIUtils.getContext());
	}

	// 删除指定表名的数据 whereStr:eg:"id=2"
	public Boolean deleteData(String tableName, String whereStr) {
		Boolean result = false;
		String sql = "";

		if (whereStr != null && whereStr.length() > 0) {
			sql = "DELETE FROM  " + tableName + " where " + whereStr;
		} else {
			sql = "DELETE FROM  " + tableName;
		}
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

	// 删除指定表中的所有数据
	public Boolean deleteData(String tableName) {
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
	public Boolean dsa1() {
		Boolean result = false;
		Cursor cursor = db.rawQuery(
				"select name from sqlite_master where type='table' order by name",
				null);
		while (cursor.moveToNext()) {
			Log.i("System.out", cursor.getString(0)); // 取表名
		}
		cursor.close();
		return result;
	}

	// 删除所有表中的数据
	public Boolean deleteAllTableData() {
		Boolean result = false;
		Cursor cursor = db.rawQuery(
				"select name from sqlite_master where type='table' order by name",
				null);
		while (cursor.moveToNext()) {
			String name = cursor.getString(0); // 取表名
			// 删除所有表中的数据
			String sql = "DELETE FROM  " + name;
			Log.i(TAG, "删除所有表的数据name：" + name);
			Log.i(TAG, "删除所有表的数据sql：" + sql);

			db.beginTransaction();
			try {
				db.execSQL(sql);
				result = true;
				db.setTransactionSuccessful();
			} catch (SQLException e) {
				result = false;
				e.printStackTrace();
				Log.e(TAG, "删除表的数据SQLException:" + name);
			} finally {
				db.endTransaction(); // 事务的提交
			}
		}
		cursor.close();
		return result;
	}

	public Cursor selectData(String table, String[] columns, String selection) {

		db.beginTransaction();
		Cursor cursor = null;
		try {

			cursor = db.query(table, columns, selection, null, null, null, null);
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			Log.e(TAG, "查询一场" + e.toString());
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

		return cursor;
	}

	public Cursor selectDataOrderBy(String table, String[] columns,
			String selection, String orderBy) {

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

		if (filterChanged) {
			if (table.equals("TB_BPResult")) {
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
		db.beginTransaction();
		Cursor cursor = null;
		try {

			cursor = db.query(table, columns, selection, selectionArgs, null,
					null, null);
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
		Log.i(tableName, "tableName:" + tableName);
		Boolean result = false;
		String sql = "";
		if (StringUtils.isAvailable(whereStr)) {
			sql = "UPDATE " + tableName + " SET " + setClause + " where "
					+ whereStr + ";";
		} else {
			sql = "UPDATE " + tableName + " SET " + setClause;
		}
		Log.i(TAG, "sql:" + sql);
		db.beginTransaction();
		try {

			db.execSQL(sql);
			result = true;
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			result = false;
			Log.e(TAG, "Update sql 进入Catch");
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

}
