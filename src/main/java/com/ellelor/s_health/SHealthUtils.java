/*
 * Builds the fixed set of Samsung Health permission keys this module uses. Each call returns a new
 * HashSet with read and write keys for four data types: oxygen saturation, blood pressure, weight
 * and heart rate. That makes eight keys.
 */
package com.ellelor.s_health;

import com.samsung.android.sdk.healthdata.HealthPermissionManager.PermissionKey;
import com.samsung.android.sdk.healthdata.HealthPermissionManager.PermissionType;

import java.util.HashSet;
import java.util.Set;

public class SHealthUtils {
	public static Set<PermissionKey> getKeySet() {
		Set<PermissionKey> keySet = new HashSet<PermissionKey>();
		// ShealthController rebuilds these same name and type pairs to look up each result, so a
		// change here must be matched there.
		keySet.add(new PermissionKey(
				"com.samsung.health.oxygen_saturation",
				PermissionType.READ));
		keySet.add(new PermissionKey(
				"com.samsung.health.oxygen_saturation",
				PermissionType.WRITE));
		
		keySet.add(new PermissionKey(
				"com.samsung.health.blood_pressure",
				PermissionType.READ));
		keySet.add(new PermissionKey(
				"com.samsung.health.blood_pressure",
				PermissionType.WRITE));
		
		keySet.add(new PermissionKey(
				"com.samsung.health.weight",
				PermissionType.READ));
		keySet.add(new PermissionKey(
				"com.samsung.health.weight",
				PermissionType.WRITE));
		keySet.add(new PermissionKey(
				"com.samsung.health.heart_rate",
				PermissionType.READ));
		keySet.add(new PermissionKey(
				"com.samsung.health.heart_rate",
				PermissionType.WRITE));
		return keySet;
	}

}
