/*
 * Saves and reads a per-user integer upload flag in preferences, keyed by the current user name;
 * reading reports true only when the stored value is 1.
 */
package com.ellelor.test.bp.utils;

import android.content.Context;

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.PreferencesUtils;

public class BPTestOfflineTools {

	public void setUploadFlag(Context c, int flag) {
		PreferencesUtils.getInstance().savePreferenceInt(
				"uploadflag", "flag"+ AppsDeviceParameters.CurrentUser_Name, flag);
	}

	public boolean isUploadFlag(Context c) {
		// A user with no stored entry gets the default 2, so the check reads false until
		// setUploadFlag writes 1.
		if (1 == PreferencesUtils.getInstance().getPreferenceInt(
				"uploadflag", "flag"+ AppsDeviceParameters.CurrentUser_Name, 2)) {
			return true;
		}
		return false;
	}

}
