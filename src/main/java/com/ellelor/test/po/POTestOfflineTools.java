/*
 * Stores and reads an integer upload flag in a private preferences file, under a key built from
 * the current user name. Each user therefore has a separate flag.
 */
package com.ellelor.test.po;

import android.content.Context;
import android.content.SharedPreferences;

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.test.po.em.POOfflineDataFlagType;

public class POTestOfflineTools {
	public static void set_PO_UploadFlag(Context context, int flag) {
		SharedPreferences curSharedPreferences = context.getSharedPreferences(
				"uploadflag_po", Context.MODE_PRIVATE);
		SharedPreferences.Editor curEditor = curSharedPreferences.edit();
		// The key uses the user name at call time, so a flag written for one user is not seen
		// after switching to another user; commit writes synchronously.
		curEditor.putInt("poflag" + AppsDeviceParameters.CurrentUser_Name, flag);
		curEditor.commit();
	}
	

	
	public static boolean is_PO_UploadFlag(Context context) {
		SharedPreferences curSharedPreferences = context.getSharedPreferences(
				"uploadflag_po", Context.MODE_PRIVATE);
		// A missing key reads as NON_DATA, so the method returns true only after HAS_DATA has been
		// stored.
		int flag = curSharedPreferences.getInt("poflag" + AppsDeviceParameters.CurrentUser_Name,
				POOfflineDataFlagType.NON_DATA);
		if (POOfflineDataFlagType.HAS_DATA == flag) {

			return true;
		} else {
			return false;
		}
	}
}
