/*
 * Handles the health data store's connection events and turns the granted permissions into running
 * data reporters. On connect it asks a HealthPermissionManager which keys in mKeySet are granted.
 * It stores the read and write grants for oxygen saturation, blood pressure and weight in six
 * flags. It then either reports failure through the static conn callback or calls sendData, which
 * starts one reporter for each data type that has any grant. Results come back through conn,
 * tagged PO, BP or HS, plus one summary call with an empty tag. setConn must run before
 * onConnected, because onConnected and sendData call conn directly.
 */
package com.ellelor.s_health;

import android.util.Log;

import com.ellelor.s_health.read.BloodPressureRepoter;
import com.ellelor.s_health.read.PoRepoter;
import com.ellelor.s_health.read.WeightRepoter;
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.samsung.android.sdk.healthdata.HealthPermissionManager;
import com.samsung.android.sdk.healthdata.HealthPermissionManager.PermissionKey;
import com.samsung.android.sdk.healthdata.HealthPermissionManager.PermissionType;

import java.util.Map;
import java.util.Set;

public class IConnectionListener implements HealthDataStore.ConnectionListener {
    private static final String APP_TAG = "SHealthInitialization";
    /**
     * Keys queried on connect; it must contain all six keys looked up in onConnected, since each
     * map value is unboxed and a missing key would throw.
     */
    private Set<PermissionKey> mKeySet;
    private IPermissionListener mPermissionListener;

    /**
     * Read/write grant per data type, written in onConnected and read only by sendData; each type
     * counts as usable if either of its two flags is true.
     */
    private boolean po_re;
    private boolean po_wr;
    private boolean bp_re;
    private boolean bp_wr;
    private boolean hs_re;
    private boolean hs_wr;
    /**
     * Tags passed as jb_type so the listener can tell which reporter confirmed its connection.
     */
    public static final String PO = "po";
    public static final String BP = "bp";
    public static final String HS = "hs";
    /**
     * Static and shared by every instance: set true in onConnected before any permission check,
     * and cleared only by onConnectionFailed.
     */
    public static boolean connection = false;
    /**
     * Single static callback for all instances; the most recent setConn call replaces any earlier
     * listener.
     */
    public static isConnection conn;

    public static void setConn(isConnection connc) {
        conn = connc;
    }

    /**
     * Receives availability results; jb_type is PO, BP or HS for a reporter, an empty string for
     * sendData's summary, or null when no key at all was granted.
     */
    public interface isConnection {
        void isConnection(boolean isConnection, String jb_type);
    }

    public IConnectionListener(Set<PermissionKey> keySet, IPermissionListener permissionListener) {
        mKeySet = keySet;
        mPermissionListener = permissionListener;
    }

    @Override
    public void onConnected() {
        Log.d(APP_TAG, "SHealth onConnected" + System.currentTimeMillis());
        connection = true;
        // The manager is built on the store held by SHealthInitialization, which is expected to be
        // the store that just connected.
        HealthPermissionManager pmsManager = new HealthPermissionManager(
                SHealthInitialization.getmStore());
        try {
            // Check whether the permissions that this application needs are
            // acquired
            Log.d(APP_TAG, "--------------------------------");
            Map<PermissionKey, Boolean> resultMap = pmsManager
                    .isPermissionAcquired(mKeySet);
            Log.d(APP_TAG, "-----------++++++++++---------------------");
            // get returns a Boolean that is unboxed with booleanValue(), so a key absent from
            // resultMap throws NullPointerException and control jumps to the catch block.
            po_re = resultMap.get(new PermissionKey("com.samsung.health.oxygen_saturation", PermissionType.READ)).booleanValue();
            po_wr = resultMap.get(new PermissionKey("com.samsung.health.oxygen_saturation", HealthPermissionManager.PermissionType.WRITE)).booleanValue();
            bp_re = resultMap.get(new PermissionKey("com.samsung.health.blood_pressure", PermissionType.READ)).booleanValue();
            bp_wr = resultMap.get(new PermissionKey("com.samsung.health.blood_pressure", HealthPermissionManager.PermissionType.WRITE)).booleanValue();
            hs_re = resultMap.get(new PermissionKey("com.samsung.health.weight", PermissionType.READ)).booleanValue();
            hs_wr = resultMap.get(new PermissionKey("com.samsung.health.weight", HealthPermissionManager.PermissionType.WRITE)).booleanValue();
            Log.d(APP_TAG, "a" + po_re);
            Log.d(APP_TAG, "b" + po_wr);
            Log.d(APP_TAG, "c" + bp_re);
            Log.d(APP_TAG, "d" + bp_wr);
            Log.d(APP_TAG, "e" + hs_re);
            Log.d(APP_TAG, "f" + hs_wr);
            // A single granted key is enough; for example, if only weight READ is granted, the
            // connected state is set true and sendData starts only WeightRepoter.
            if (resultMap.containsValue(Boolean.TRUE)) {
                SHealthInitialization.setSHealthConnected(true);
                Log.d(APP_TAG, "SHealth onConnected -> true!!!");
                sendData();
            } else {
                // With nothing granted, the listener gets false and a null tag and no reporter is
                // started.
                conn.isConnection(false, null);
                SHealthInitialization.setSHealthConnected(false);
                Log.d(APP_TAG, "SHealth onConnected -> False!!!");
            }
        } catch (Exception e) {
            // Failures from the permission query or the unboxing are only logged: the connected
            // state is not updated and conn is not called.
            Log.e(APP_TAG, e.getClass().getName() + " - " + e.getMessage());
            Log.e(APP_TAG, e.toString());
            Log.e(APP_TAG, "Permission setting fails.");
        }
    }

    /**
     * onDisconnected() is invoked when it is disconnected from the Health data
     * store.
     */
    @Override
    public void onDisconnected() {
        // Only logs; the static connection flag keeps its last value.
        Log.e(APP_TAG, "SHealth onDisconnected");
    }

    /**
     * Each reporter is started and then given a callback that forwards a successful connection to
     * conn with its tag, guarded by a null check on conn.
     */
    private void sendData() {
        Log.d(APP_TAG, "123");

        if (bp_re || bp_wr) {
            BloodPressureRepoter bp = new BloodPressureRepoter(SHealthInitialization.getmStore());
            bp.start();

            bp.setConn(new BloodPressureRepoter.isBpConnection() {
                @Override
                public void isBpConnection(boolean isConnection) {
                    Log.d(APP_TAG, "bp huidiao");
                    if (isConnection && conn != null) {
                        conn.isConnection(true, BP);
                    }
                }
            });

        } else
            Log.d(APP_TAG, "bp_re||bp_wr:" + (bp_re || bp_wr));
        if (po_re || po_wr) {
            PoRepoter po = new PoRepoter(SHealthInitialization.getmStore());
            po.start();
            po.setConn(new PoRepoter.isPoConnection() {
                @Override
                public void isPoConnection(boolean isConnection) {
                    Log.d(APP_TAG, "po huidiao");
                    if (isConnection && conn != null) {
                        conn.isConnection(true, PO);
                    }
                }
            });
        } else
            Log.d(APP_TAG, "po_re|| po_wr:" + (po_re || po_wr));
        if (hs_re || hs_wr) {
            WeightRepoter wh = new WeightRepoter(
                    SHealthInitialization.getmStore());
            wh.start();
            wh.setConn(new WeightRepoter.isWhConnection() {

                @Override
                public void isWhConnection(boolean isConnection) {
                    Log.d(APP_TAG, "wh huidiao");
                    if (isConnection && conn != null) {
                        conn.isConnection(true, HS);
                    }
                }
            });
        } else
            Log.d(APP_TAG, "hs_re||hs_wrr:" + (hs_re || hs_wr));
        // Summary call made right after the reporters are started, without waiting for their
        // callbacks; the else branch is reached only when the granted key lay outside these six.
        if (hs_re || hs_wr || po_re || po_wr || bp_re || bp_wr) {
            Log.d(APP_TAG, "权限没有全部被关闭了");
            conn.isConnection(true, "");

        } else {
            Log.d(APP_TAG, "权限全部被关闭了");
            conn.isConnection(false, "");
        }
    }

    /**
     * onConnectionFailed() is invoked when it failed to connect to the Health
     * data store
     */
    @Override
    public void onConnectionFailed(HealthConnectionErrorResult error) {
        // Clears only the static flag; SHealthInitialization's connected state and the conn
        // callback are left untouched.
        connection = false;
        Log.e(APP_TAG, "SHealth onDisconnected" + error.getErrorCode());
    }


}
