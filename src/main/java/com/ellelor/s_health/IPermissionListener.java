/*
 * Receives the result of a permission request from the health data SDK and logs whether any
 * requested permission was refused; it changes no state.
 */
package com.ellelor.s_health;

import android.util.Log;

import com.samsung.android.sdk.healthdata.HealthPermissionManager;
import com.samsung.android.sdk.healthdata.HealthResultHolder;

import java.util.Map;

public class IPermissionListener implements
		HealthResultHolder.ResultListener<HealthPermissionManager.PermissionResult> {

	private static final String APP_TAG = "SHealthInitialization";

	/**
	 * Listener invoked when permission setting result is received
	 */

	@Override
	public void onResult(HealthPermissionManager.PermissionResult result) {
		Log.d(APP_TAG, "Permission callback is received.");
		Map<HealthPermissionManager.PermissionKey, Boolean> resultMap = result.getResultMap();

		// A single FALSE entry in the map is enough to take this branch, even if the other
		// permissions were granted.
		if (resultMap.containsValue(Boolean.FALSE)) {

			Log.d(APP_TAG, "IPermissionListener-false");
		} else {
			Log.d(APP_TAG, "IPermissionListener->onResult = " + result);
		}
	}
}
