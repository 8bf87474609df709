/*
 * Reads and writes Android SharedPreferences through the application context from
 * UIUtils.getContext(), whatever Context a caller passes. Every file name has "/" replaced by "&"
 * before the file is opened, and the overloads without a file name use the default file SP_NAME.
 * Every write ends with commit(), so it is stored synchronously before the method returns. Getters
 * fall back to -1 for int and long, an empty string for String, and the caller's default for
 * boolean.
 */
package com.ellelor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ellelor.main.AppsDeviceParameters;

public class SharedPreferencesUtils {
	private static SharedPreferences sp;
	/**
	 * Shared by commitValuesBP5 and commitValuesBP7; each replaces it with a fresh editor from its
	 * own file before writing.
	 */
	private static SharedPreferences.Editor editor;
	private static final String TAG = "SharedPreferencesUtils";
	// 默认文件名
	private static final String SP_NAME = "sp_name";

	/**
	 * The key is "flag" plus the current user name, so each user keeps a separate value in the
	 * "uploadflag_hs" file.
	 */
	public static void set_HS_UploadFlag(Context context, int i) {
		SharedPreferences.Editor ed = (UIUtils.getContext()
				.getSharedPreferences("uploadflag_hs", Context.MODE_PRIVATE))
				.edit();
		Log.i("hsflag", "put--->i = " + i);
		ed.putInt("flag" + AppsDeviceParameters.CurrentUser_Name, i);
		ed.commit();
	}

	/**
	 * @return 当前用户保存的标志值为1时返回true
	 */
	public static boolean is_HS_UploadFlag(Context context) {
		SharedPreferences sp = UIUtils.getContext().getSharedPreferences(
				"uploadflag_hs", Context.MODE_PRIVATE);
		// A user with no stored flag gets the default 2, so the method returns false until 1 has
		// been saved for that user.
		int i = sp.getInt(
				"flag" + AppsDeviceParameters.CurrentUser_Name, 2);
		Log.i("hsflag", "get--->i = " + i);
		return 1 == i;
	}

	/**
	 * Slashes become "&" because SharedPreferences file names may not contain a path separator;
	 * the getters apply the same mapping, so a read opens the same file a write used.
	 */
	public static void savePreferenceInt(String filename, String key,
			int value) {
		Context context = UIUtils.getContext();
		SharedPreferences.Editor editor = context.getSharedPreferences(
				filename.replace("/", "&"), UIUtils.getContext().MODE_PRIVATE)
				.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static void savePreferenceInt(String key, int value) {
		savePreferenceInt(SP_NAME, key, value);
	}

	public static int getPreferenceInt(String key) {
		return getPreferenceInt(SP_NAME, key);
	}

	public static int getPreferenceInt(String filename, String key) {
		// Missing keys read as -1; the three-argument overload replaces slashes again, which
		// changes nothing because "&" holds no slash.
		return getPreferenceInt(filename.replace("/", "&"), key, -1);
	}

	public static int getPreferenceInt(String filename, String key, int defvalue) {
		Context context = UIUtils.getContext();
		return context.getSharedPreferences(filename.replace("/", "&"),
				UIUtils.getContext().MODE_PRIVATE).getInt(key, defvalue);
	}

	public static void savePreferenceBoolean(String filename, String key,
			boolean value) {
		Context context = UIUtils.getContext();
		SharedPreferences.Editor editor = context.getSharedPreferences(
				filename.replace("/", "&"), UIUtils.getContext().MODE_PRIVATE)
				.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static void savePreferenceBoolean(String key, boolean value) {
		savePreferenceBoolean(SP_NAME, key, value);
	}

	public static boolean getPreferenceBoolean(String key, boolean defvalue) {
		return getPreferenceBoolean(SP_NAME, key, defvalue);
	}

	public static boolean getPreferenceBoolean(String filename, String key,
			boolean defvalue) {
		Context context = UIUtils.getContext();
		return context.getSharedPreferences(filename.replace("/", "&"),
				UIUtils.getContext().MODE_PRIVATE).getBoolean(key, defvalue);
	}

	public static void savePreferenceString(String filename, String key,
			String value) {
		Context context = UIUtils.getContext();
		SharedPreferences.Editor editor = context.getSharedPreferences(
				filename.replace("/", "&"), UIUtils.getContext().MODE_PRIVATE)
				.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static void savePreferenceString(String key, String value) {
		savePreferenceString(SP_NAME, key, value);
	}

	/**
	 * A missing key returns an empty string, not null.
	 */
	public static String getPreferenceString(String filename, String key) {
		Context context = UIUtils.getContext();
		return context.getSharedPreferences(filename.replace("/", "&"),
				UIUtils.getContext().MODE_PRIVATE).getString(key, "");
	}

	public static String getPreferenceString(String key) {
		return getPreferenceString(SP_NAME, key);
	}

	public static void savePreferenceLong(String filename, String key,
			long value) {
		Context context = UIUtils.getContext();
		SharedPreferences.Editor editor = context.getSharedPreferences(
				filename.replace("/", "&"), UIUtils.getContext().MODE_PRIVATE)
				.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public static void savePreferenceLong(String key, long value) {
		savePreferenceLong(SP_NAME, key, value);
	}

	/**
	 * A missing key returns -1.
	 */
	public static long getPreferenceLong(String filename, String key) {
		Context context = UIUtils.getContext();
		return context.getSharedPreferences(filename.replace("/", "&"),
				UIUtils.getContext().MODE_PRIVATE).getLong(key, -1);
	}

	public static long getPreferenceLong(String key) {
		return getPreferenceLong(SP_NAME, key);
	}

	public static void deleteKey(String filename, String key) {
		Context context = UIUtils.getContext();
		SharedPreferences.Editor editor = context.getSharedPreferences(
				filename.replace("/", "&"), UIUtils.getContext().MODE_PRIVATE)
				.edit();
		editor.remove(key);
		editor.commit();
	}

	public static void deleteKey(String key) {
		deleteKey(SP_NAME, key);
	}

	/**
	 * Removes every key in the named file, not only one entry.
	 */
	public static void clearSp(String filename) {
		Context context = UIUtils.getContext();
		SharedPreferences.Editor editor = context.getSharedPreferences(
				filename.replace("/", "&"), UIUtils.getContext().MODE_PRIVATE)
				.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Stores the value under the key "isshowBP5" in a file of the same name, writing through the
	 * shared static editor field.
	 */
	public static void commitValuesBP5(int i) {
		editor = UIUtils.getContext()
				.getSharedPreferences("isshowBP5", Context.MODE_PRIVATE)
				.edit();
		// 存入值 putInt();
		editor.putInt("isshowBP5", i);
		// 一定要调用commit()
		editor.commit();
	}

	public static void commitValuesBP7(int i) {
		editor = UIUtils.getContext()
				.getSharedPreferences("isshowBP7", Context.MODE_PRIVATE)
				.edit();
		// 存入值 putInt();
		editor.putInt("isshowBP7", i);
		// 一定要调用commit()
		editor.commit();
	}

}
