/*
 * Checks which Samsung Health permissions are granted once the data store connects, then reports
 * the result. The per-key grants are stored in eight boolean fields. sendData reads those fields
 * to call the static listener and to start a reporter for each readable data type. The listener
 * must be set with setConn before a connection completes, because both outcome paths call it.
 */
package com.ellelor.s_health;

import android.util.Log;

import com.ellelor.s_health.callback.ShealthConnectionListener;
import com.ellelor.s_health.read.BloodPressureRepoter;
import com.ellelor.s_health.read.PoRepoter;
import com.ellelor.s_health.read.WeightRepoter;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.samsung.android.sdk.healthdata.HealthPermissionManager;
import com.samsung.android.sdk.healthdata.HealthPermissionManager.PermissionKey;
import com.samsung.android.sdk.healthdata.HealthPermissionManager.PermissionType;

import java.util.Map;

public class ShealthController {
	private static final String APP_TAG = "SHealthInitialization";

	/**
	 * Type tags passed to the listener to say which reporter connected.
	 */
	public static final String PO = "po";
	public static final String BP = "bp";
	public static final String HS = "hs";

	/**
	 * Last known grant for each data type and access, filled by onConnectedPermission and read by
	 * sendData.
	 */
	private boolean po_re = false;
	private boolean po_wr = false;
	private boolean bp_re = false;
	private boolean bp_wr = false;
	private boolean hs_re = false;
	private boolean hs_wr = false;
	private boolean hr_re = false;
	private boolean hr_wr = false;
	/**
	 * Static and shared by all instances; the calls at 246, 264 and 267 use it without a null
	 * check.
	 */
	public static ShealthConnectionListener conn;

	public static void setConn(ShealthConnectionListener conn) {
		ShealthController.conn = conn;
	}

	public void onConnectedPermission(HealthDataStore mStore) {
		final HealthPermissionManager pmsManager = new HealthPermissionManager(
				mStore);
		try {
			// 检查每个条目的权限授予状态
			Map<PermissionKey, Boolean> resultMap = pmsManager
					.isPermissionAcquired(SHealthUtils.getKeySet());

			// Each Boolean from the map is unboxed into a field. If a key is absent, the null
			// causes a NullPointerException that the catch below logs, and the rest of the method
			// is skipped.
			po_re = resultMap.get(new PermissionKey(
					"com.samsung.health.oxygen_saturation",
					PermissionType.READ));

			po_wr = resultMap.get(new PermissionKey(
					"com.samsung.health.oxygen_saturation",
					PermissionType.WRITE));

			bp_re = resultMap.get(new PermissionKey(
					"com.samsung.health.blood_pressure",
					PermissionType.READ));
			bp_wr = resultMap.get(new PermissionKey(
					"com.samsung.health.blood_pressure",
					PermissionType.WRITE));

			hs_re = resultMap.get(new PermissionKey(
					"com.samsung.health.weight", PermissionType.READ));
			hs_wr = resultMap.get(new PermissionKey(
					"com.samsung.health.weight", PermissionType.WRITE));
			hr_wr = resultMap.get(new PermissionKey(
					"com.samsung.health.heart_rate", PermissionType.WRITE));
			hr_re = resultMap.get(new PermissionKey(
					"com.samsung.health.heart_rate", PermissionType.READ));

			Log.d(APP_TAG, "onConnectedPermission ---> po_re: " + po_re);
			Log.d(APP_TAG, "onConnectedPermission ---> po_wr: " + po_wr);
			Log.d(APP_TAG, "onConnectedPermission ---> bp_re: " + bp_re);
			Log.d(APP_TAG, "onConnectedPermission ---> bp_wr: " + bp_wr);
			Log.d(APP_TAG, "onConnectedPermission ---> hs_re: " + hs_re);
			Log.d(APP_TAG, "onConnectedPermission ---> hs_wr: " + hs_wr);

			// A single granted key is enough to count as connected; for example, weight read alone
			// being true still takes this branch.
			if (resultMap.containsValue(Boolean.TRUE)) {
				SHealthInitialization.setSHealthConnected(true);
				Log.d(APP_TAG, "SHealth onConnected -> true!!!");

				sendData();
			} else {
				// The type is null in this branch, while sendData passes an empty string.
				conn.isConnectionListener(false, null);
				SHealthInitialization.setSHealthConnected(false);
				Log.d(APP_TAG, "SHealth onConnected -> False!!!");
			}
		} catch (Exception e) {
			Log.e(APP_TAG,
					e.getClass().getName() + " - " + e.getMessage());
			Log.e(APP_TAG, e.toString());
			Log.e(APP_TAG, "Permission setting fails.");
		}
	}

	/**
	 * 读取SHealth数据
	 */
	private void sendData() {
		// Mixing && and & gives the same result here, because every operand is a plain boolean
		// field.
		if (!hs_re && !hs_wr && !po_re && !po_wr && !bp_re && !bp_wr & !hr_re & !hr_wr) {
			Log.d(APP_TAG, "权限全部被关闭了");
			conn.isConnectionListener(false,"");
		} else {
			Log.d(APP_TAG, "权限没有全部被关闭了");
			conn.isConnectionListener(true,"");
		}
		
		// Only read grants start a reporter. Heart-rate grants count in the check above, but no
		// reporter is started for them.
		if (bp_re) {
			BloodPressureRepoter bp = new BloodPressureRepoter(SHealthInitialization.getmStore());
			bp.start();
			// The callback is set after start(). It forwards the BP tag only when the reporter
			// reports true, and reads the static listener again at that moment.
			bp.setConn(isconnected -> {
				if (isconnected) {
					ShealthConnectionListener conn = ShealthController.conn;
					if (null != conn) {
						conn.isConnectionListener(true, BP);
					}
				}
			});
		}
		if (po_re) {
			PoRepoter poRepoter = new PoRepoter(SHealthInitialization.getmStore());
			poRepoter.start();
			poRepoter.setConn(isconnected -> {
				if (isconnected) {
					ShealthConnectionListener conn = ShealthController.conn;
					if (null != conn) {
						conn.isConnectionListener(true, PO);
					}
				}
			});
		}

		if (hs_re) {
			WeightRepoter hsRepoter = new WeightRepoter(SHealthInitialization.getmStore());
			hsRepoter.start();
			hsRepoter.setConn(isconnected -> {
				if (isconnected) {
					ShealthConnectionListener conn = ShealthController.conn;
					if (null != conn) {
						conn.isConnectionListener(true, HS);
					}
				}
			});
		}
	}
}
