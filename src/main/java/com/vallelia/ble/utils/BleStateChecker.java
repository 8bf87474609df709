/*
 * Static checks, each read from the current system state, that together tell whether a Bluetooth
 * scan can go ahead: the adapter is on, the Bluetooth permissions for the running Android version
 * are held, a location provider is on, and a location permission is held. The permission and
 * location checks get their context from AppContextHolder, so it must be set before they are
 * called.
 */
package com.vallelia.ble.utils;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import com.evbetec.kit.core.AppContextHolder;

/**
 * Whether Bluetooth, location and their permissions allow scanning for the wristband.
 */
public class BleStateChecker {

    private BleStateChecker() {
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A device without Bluetooth has no default adapter, and that reads as disabled.
        return adapter != null && adapter.isEnabled();
    }

    public static boolean hasBluetoothPermission() {
        // From Android 12 (S) scan and connect replace the older pair; both permissions of the
        // applicable pair must be granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return granted(Manifest.permission.BLUETOOTH_SCAN) && granted(Manifest.permission.BLUETOOTH_CONNECT);
        }
        return granted(Manifest.permission.BLUETOOTH) && granted(Manifest.permission.BLUETOOTH_ADMIN);
    }

    public static boolean isLocationEnabled() {
        LocationManager manager = (LocationManager) AppContextHolder.getContext().getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static boolean hasLocationPermission() {
        return granted(Manifest.permission.ACCESS_FINE_LOCATION) || granted(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private static boolean granted(String permission) {
        return AppContextHolder.getContext().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
