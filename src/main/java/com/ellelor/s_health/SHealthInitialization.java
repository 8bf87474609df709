/*
 * Connects the app to the Samsung Health data service and requests access to its health data. The
 * constructor initializes the data service, builds the permission key set and creates both
 * listeners. startSHealthLink then creates the data store and connects it. On connection,
 * IConnectionListener passes that store to ShealthController, which checks which permissions are
 * granted. showShealthPermissionDialog asks the user for access through the same store, so it
 * needs startSHealthLink to have run first. The store, key set, permission listener and the two
 * status flags are static, so every instance shares them and each new instance or link replaces
 * them.
 */
package com.ellelor.s_health;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult;
import com.samsung.android.sdk.healthdata.HealthDataService;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.samsung.android.sdk.healthdata.HealthDataStore.ConnectionListener;
import com.samsung.android.sdk.healthdata.HealthPermissionManager;
import com.samsung.android.sdk.healthdata.HealthPermissionManager.PermissionKey;
import com.samsung.android.sdk.healthdata.HealthResultHolder.ResultListener;

import java.util.Set;

public class SHealthInitialization {
	protected static final String APP_TAG = "SHealthInitialization";

	Context context;
	private ShealthController shealthController;

	private static HealthDataStore mStore;
	public static Set<PermissionKey> mKeySet;
	public static IPermissionListener mPermissionListener;
	private IConnectionListener mConnectionListener;
	/**
	 * Set true by onConnected and false by onConnectionFailed; onDisconnected leaves it unchanged.
	 */
	public static boolean connection = false;

	/**
	 * Set by ShealthController after the permission check: true when at least one key is granted.
	 */
	public static boolean isSHealthConnected = false;

	public static HealthDataStore getmStore() {
		return mStore;
	}

	public static boolean isSHealthConnected() {
		return isSHealthConnected;
	}

	public static void setSHealthConnected(boolean shealthConnected) {
		isSHealthConnected = shealthConnected;
	}

	public SHealthInitialization(Context context) {
		this.context = context;
		shealthController = new ShealthController();
		// SHealth_KeySet initializes the data service before returning the keys, so this runs
		// before any store is created.
		mKeySet = SHealth_KeySet(context);
		Log.d(APP_TAG, "1,配置MyVitals需要的SHealth权限");

		mPermissionListener = new IPermissionListener();
		Log.d(APP_TAG, "2,权限监听");
		mConnectionListener = new IConnectionListener();
		Log.d(APP_TAG, "3,连接监听");
	}

	public class IConnectionListener implements ConnectionListener {
		@Override
		public void onConnected() {
			Log.d(APP_TAG, "SHealth onConnected" + System.currentTimeMillis());

			connection = true;
			// mStore is the static store set by startSHealthLink, the same one this listener was
			// registered on.
			shealthController.onConnectedPermission(mStore);
		}

		@Override
		public void onConnectionFailed(HealthConnectionErrorResult result) {
			connection = false;
			Log.e(APP_TAG, "SHealth onDisconnected" + result.getErrorCode());
		}

		@Override
		public void onDisconnected() {
			Log.e(APP_TAG, "SHealth onDisconnected");
		}
	}

	public HealthDataStore startSHealthLink(Context context) {
		// Replaces the shared static store on every call, so getmStore and later permission
		// requests use the newest one.
		mStore = new HealthDataStore(context, mConnectionListener);
		mStore.connectService();
		return mStore;
	}

	public class IPermissionListener
			implements ResultListener<HealthPermissionManager.PermissionResult> {
		@Override
		public void onResult(
				final HealthPermissionManager.PermissionResult result) {
			Log.d(APP_TAG, "Permission callback is received.");
			// Reconnects the shared store after the dialog closes, so a successful connection
			// reaches onConnected again and the permission state is read again.
			mStore.connectService();

			// A single FALSE in the map means at least one key was refused; both branches only
			// log.
			if (result.getResultMap().containsValue(Boolean.FALSE)) {
				Log.d(APP_TAG, "IPermissionListener-false");
			} else {
				Log.d(APP_TAG, "IPermissionListener->onResult = " + result);
			}
		}
	}

	private Set<PermissionKey> SHealth_KeySet(Context context) {
		HealthDataService service = new HealthDataService();
		try {
			service.initialize(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return SHealthUtils.getKeySet();
	}

	public void showShealthPermissionDialog(Activity activity) {
		try {
			HealthPermissionManager pmsManager = new HealthPermissionManager(
					mStore);
			// Asks for a new copy of the same eight keys that the constructor stored in mKeySet.
			pmsManager.requestPermissions(SHealthUtils.getKeySet(), activity)
					.setResultListener(mPermissionListener);
		} catch (Exception e) {
			Log.e("ContentValues",
					e.getClass().getName() + " - " + e.getMessage());
			Log.e("ContentValues", "Permission setting fails.");
		}
	}
}
