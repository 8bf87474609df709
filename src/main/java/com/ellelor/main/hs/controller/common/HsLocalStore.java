/*
 * Reads and writes values in the private "hs_data" SharedPreferences file. getStore hands out a
 * fresh editor, put stores one typed value through it and commits at once, and getBool reads a
 * boolean back from the same file.
 */
package com.ellelor.main.hs.controller.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 存储器
 */
public class HsLocalStore {
	
	private static final String REPO_ID = "hs_data";

	public static SharedPreferences.Editor getStore(Context context) {
		SharedPreferences sp = context.getSharedPreferences(HsLocalStore.REPO_ID, Context.MODE_PRIVATE);
		return sp.edit();
	}
	
	/**
	 * Only Boolean, Integer, Float, Long and String values are written. Any other type, or null,
	 * returns false without changing anything, and each successful call commits synchronously and
	 * reports whether the write reached storage.
	 */
	public static <T> boolean put(SharedPreferences.Editor edit, String key, T data) {
		if (data instanceof Boolean) {
			edit.putBoolean(key, (Boolean)data);
			return edit.commit();
		}
		
		if (data instanceof Integer) {
			edit.putInt(key, (Integer)data);
			return edit.commit();
		}
		
		if (data instanceof Float) {
			edit.putFloat(key, (Float)data);
			return edit.commit();
		}
		
		if (data instanceof Long) {
			edit.putLong(key, (Long)data);
			return edit.commit();
		}
		
		if (data instanceof String) {
			edit.putString(key, (String)data);
			return edit.commit();
		}
		
		return false;
	}
	
	public static boolean getBool(Context context, String key, Boolean defValue) {
		SharedPreferences sp = context.getSharedPreferences(HsLocalStore.REPO_ID, Context.MODE_PRIVATE);
		// A null defValue throws NullPointerException when it is unboxed.
		return sp.getBoolean(key, defValue);
	}
}
