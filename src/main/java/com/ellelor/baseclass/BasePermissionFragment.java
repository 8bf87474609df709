/*
 * Checks and requests runtime permissions from a fragment, using the request codes defined in
 * BasePermissionActivity. Which permissions count as "location" depends on the OS level. Framework
 * results are passed to EasyPermissions, which calls back onPermissionsGranted or
 * onPermissionsDenied. A granted location request is then posted to the default BusManager.
 */
package com.ellelor.baseclass;

import android.Manifest;
import android.os.Build;

import androidx.fragment.app.Fragment;

import com.ellelor.bus.BusManager;
import com.ellelor.permission.AfterPermissionGranted;
import com.ellelor.permission.EasyPermissions;

import java.util.List;

/**
 * Fragment side of BasePermissionActivity: the location (on Android 12 and up, Bluetooth)
 * permission check and request, with the result routed through EasyPermissions.
 */
public class BasePermissionFragment extends Fragment implements EasyPermissions.PermissionCallbacks {

    private final String[] locationPermissionArray = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    private final String[] bleScan = new String[]{Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT};

    private String[] locationPermissions() {
        // This branch is chosen once per call, so a device on API level 31 or higher asks only for
        // the three Bluetooth permissions.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? bleScan : locationPermissionArray;
    }

    public boolean isLocationPermissionAvailable() {
        // requireContext makes this usable only while the fragment is attached.
        return EasyPermissions.hasPermissions(requireContext(), locationPermissions());
    }

    @AfterPermissionGranted(BasePermissionActivity.RC_LOCATION_PERM)
    public void requestLocationPermission() {
        // The request carries RC_LOCATION_PERM, so its result comes back to
        // onRequestPermissionsResult with that code.
        EasyPermissions.executePermissionsRequest(this, locationPermissions(), BasePermissionActivity.RC_LOCATION_PERM);
    }

    public boolean isCameraPermissionAvailable() {
        return EasyPermissions.hasPermissions(requireContext(), Manifest.permission.CAMERA);
    }

    @AfterPermissionGranted(BasePermissionActivity.RC_CAMERA_PERM)
    public void requestCameraPermission() {
        // The camera request uses its own code, RC_CAMERA_PERM, so its result stays apart from the
        // location result.
        EasyPermissions.executePermissionsRequest(this, new String[]{Manifest.permission.CAMERA}, BasePermissionActivity.RC_CAMERA_PERM);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After the framework's handling, the result goes to EasyPermissions, which calls this
        // fragment's callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only a granted location request is announced on the bus; a camera grant produces no
        // event here.
        if (requestCode == BasePermissionActivity.RC_LOCATION_PERM) {
            BusManager.getDefault().requestLocationPermission(true);
        }
    }

    /**
     * Denials get no handling here; a subclass can override this.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }
}
