package com.ellelor.s_health;

import android.app.Activity;

import com.samsung.android.sdk.healthdata.HealthDataStore;

public class MainActivity extends Activity {

	private HealthDataStore mStore;
	private static MainActivity mInstance;

	public static final String APP_TAG = "S_Health";
	public static final String S_HEALTH_CONNECTED = "s_health_connected";

	/**
	 * Returns the static field as it stands. It can be null, so callers must check it before use.
	 */
	public static MainActivity getInstance() {
		return mInstance;
	}

	@Override
	public void onDestroy() {
		// the store is only present once a connection has been set up
		if (mStore != null) {
			// The connection is released before the superclass tears the activity down.
			mStore.disconnectService();
		}
		super.onDestroy();
	}

	private void SHealthInit(){
	}

}
