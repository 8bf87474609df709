package com.ellelor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ellelor.db.ormlite.DataBaseHelper;

/**
 * Hands out the app's one SQLite database for plain SQL (DataBaseTools and cursor readers). The
 * tables are the ORMLite beans' tables, so this opens the database through DataBaseHelper, which
 * creates every table on first use and runs its upgrade path.
 */
public class DataBaseOpenHelper {

	private DataBaseOpenHelper() {
	}

	public static synchronized SQLiteDatabase getInstance(Context context) {
		return DataBaseHelper.getInstance(context).getWritableDatabase();
	}
}
