/*
 * Wraps EasyPermissions for activities. The is*Available methods check fixed permission arrays.
 * Each request* method asks for one array under its own request code. onRequestPermissionsResult
 * hands results to EasyPermissions with this activity as the callback target, which reaches
 * onPermissionsGranted and onPermissionsDenied. A granted location request tells BusManager. A
 * permanent denial opens a settings dialog whose Cancel button calls the optional
 * onPsermissionListener. For RC_All_PERM that dialog is limited by a static counter and also sets
 * checkFlag.
 */
package com.ellelor.baseclass;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

import com.ellelor.bus.BusManager;
import com.ellelor.log.LogUtils;
import com.ellelor.permission.AfterPermissionGranted;
import com.ellelor.permission.AppSettingsDialog;
import com.ellelor.permission.EasyPermissions;

import prireVel.V2.R;

import java.util.List;

public class BasePermissionActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks{

    public static final int RC_CAMERA_PERM = 123;
    public static final int RC_STORAGE_CONTACTS_PERM = 124;
    public static final int RC_SETTINGS_SCREEN = 125;
    public static final int RC_LOCATION_PERM = 126;
    public static final int RC_All_PERM = 127;
    public static final int RC_CAMERA_STORAGE_PERM = 128;
    public static final int RC_READ_PHONE_STATE = 129;
    public static final int RC_LOCATION_BLE_PERM = 130;
    public static final int RC_READ_STORAGE_PERM = 131;
    /**
     * When true, isAll, isCameraAndStorage, isLocation, isLocationAndBLE and isReadPhone report
     * true regardless of grants. isCamera and isRedStorage ignore it.
     */
    public boolean checkFlag = false;
    private String TAG = this.getClass().getSimpleName();
    /**
     * Static, so it is shared by every instance. In this class it only rises in the RC_All_PERM
     * branch, and once it reaches 1 that branch shows no more dialogs.
     */
    public static int SETTING_SDIALOG_COUNT = 0;

    public boolean isAllPermissionAvailable() {
        return EasyPermissions.hasPermissions(this, allPermissionArray) || checkFlag;
    }

    public boolean isCameraAndStoragePermissionAvailable() {
        return EasyPermissions.hasPermissions(this, storageAndcameraPermissionArray) || checkFlag;
    }

    public boolean isCameraPermissionAvailable() {
        return EasyPermissions.hasPermissions(this, cameraPermissionArray);
    }

    public boolean isRedStoragePermissionAvailable() {
        return EasyPermissions.hasPermissions(this, redStoragePermissionArray);
    }


    public boolean isLocationPermissionAvailable() {
        return EasyPermissions.hasPermissions(this, locationPermissionArray) || checkFlag;
    }

    public boolean isLocationAndBLEPermissionAvailable() {
        // From API level 31 (S) the three Bluetooth permissions are checked instead of fine
        // location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return EasyPermissions.hasPermissions(this, bleScan) || checkFlag;
        }else {
            return EasyPermissions.hasPermissions(this, locationPermissionArray) || checkFlag;
        }
    }

    public boolean isReadPhonePermissionAvailable(){
        return EasyPermissions.hasPermissions(this, readPhonePermissionArray) || checkFlag;
    }

    private String[] cameraPermissionArray = new String[]{Manifest.permission.CAMERA};
    private String[] redStoragePermissionArray = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    private String[] locationPermissionArray = new String[]{Manifest.permission
            .ACCESS_FINE_LOCATION};

    private String[] bleScan  = new String[]{Manifest.permission.BLUETOOTH_SCAN,Manifest.permission.BLUETOOTH_ADVERTISE,Manifest.permission.BLUETOOTH_CONNECT};
    /**
     * Holds only CAMERA, so apart from checkFlag this matches the camera-only check.
     */
    private String[] storageAndcameraPermissionArray = new String[]{Manifest.permission.CAMERA};
    private String[] readPhonePermissionArray = new String[]{Manifest.permission.READ_PHONE_STATE};

    private String[] storagePermissionArray = new String[]{Manifest.permission
            .WRITE_EXTERNAL_STORAGE};

    /**
     * Holds only ACCESS_FINE_LOCATION, so the "all" check and request cover location alone.
     */
    private String[] allPermissionArray = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};

    @AfterPermissionGranted(RC_All_PERM)
    public void requestAllPermission() {
        EasyPermissions.executePermissionsRequest(this, allPermissionArray, RC_All_PERM);
    }

    @AfterPermissionGranted(RC_CAMERA_STORAGE_PERM)
    public void requestCameraAndStoragePermission() {
        EasyPermissions.executePermissionsRequest(this, storageAndcameraPermissionArray, RC_CAMERA_STORAGE_PERM);
    }


    @AfterPermissionGranted(RC_CAMERA_PERM)
    public void requestCameraPermission() {
        EasyPermissions.executePermissionsRequest(this, cameraPermissionArray, RC_CAMERA_PERM);
    }

    @AfterPermissionGranted(RC_STORAGE_CONTACTS_PERM)
    public void requestStoragePermission() {
        EasyPermissions.executePermissionsRequest(this, storagePermissionArray, RC_STORAGE_CONTACTS_PERM);
    }

    /**
     * Uses its own request code, so a result is not confused with requestStoragePermission.
     */
    @AfterPermissionGranted(RC_READ_STORAGE_PERM)
    public void requestRedStoragePermission() {
        EasyPermissions.executePermissionsRequest(this, redStoragePermissionArray, RC_READ_STORAGE_PERM);
    }

    /**
     * Uses its own request code, separate from requestLocationPermission. A grant for either one
     * notifies BusManager.
     */
    @AfterPermissionGranted(RC_LOCATION_BLE_PERM)
    public void requestLocationAndBLEPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            // Asks for the same array that isLocationAndBLEPermissionAvailable checks on each API
            // level, so the check and the request stay in step.
            EasyPermissions.executePermissionsRequest(this, bleScan, RC_LOCATION_BLE_PERM);
        }else
        EasyPermissions.executePermissionsRequest(this, locationPermissionArray, RC_LOCATION_BLE_PERM);
    }

    @AfterPermissionGranted(RC_LOCATION_PERM)
    public void requestLocationPermission() {
        EasyPermissions.executePermissionsRequest(this, locationPermissionArray, RC_LOCATION_PERM);
    }

    @AfterPermissionGranted(RC_READ_PHONE_STATE)
    public void requestReadPhonePermission(){
        EasyPermissions.executePermissionsRequest(this,readPhonePermissionArray,RC_READ_PHONE_STATE);
    }

    //使用第三方工具类，处理权限申请,此处需要在Activity的
    // onRequestPermissionsResult设置。
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // The framework result goes to super first, then to EasyPermissions with this as the
        // callbacks receiver for the granted and denied methods below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        //---权限封装类---
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        LogUtils.d(TAG, "onPermissionsGranted:" + requestCode + ":" + list.size());
        // Only the two location codes trigger an action. Grants for other codes are only logged.
        switch (requestCode) {
            case RC_LOCATION_PERM:
            case RC_LOCATION_BLE_PERM:
                BusManager.getDefault().requestLocationPermission(true);
                break;
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        LogUtils.d(TAG, "onPermissionsDenied:" + requestCode + ":" + list.size());
        // default is listed first but still covers every code except RC_All_PERM, because a Java
        // switch matches cases regardless of their order.
        switch (requestCode) {
            default:
                // The dialog appears only if at least one denied permission was permanently
                // denied. Plain denials just end here.
                if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
                    new AppSettingsDialog.Builder(this, getString(R.string.rationale_ask_again))
                            .setTitle(getString(R.string.title_settings_dialog))
                            .setPositiveButton(getString(R.string.setting))
                            .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The listener is optional, so Cancel does nothing when none
                                    // is set.
                                    if (onPsermissionListener!=null){
                                        onPsermissionListener.onPsermissionDeniedListener();
                                    }
                                }
                            })
                            .setRequestCode(RC_SETTINGS_SCREEN)
                            .build()
                            .show();
                }
                break;
                case RC_All_PERM:
                    if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
                        // Example: at the first permanent denial the counter goes from 0 to 1,
                        // checkFlag is set and the dialog shows. At the next one 1 < 1 fails and
                        // nothing is shown.
                        if (SETTING_SDIALOG_COUNT< 1) {

                            SETTING_SDIALOG_COUNT++;
                            // Always true right after the increment, so checkFlag is set whenever
                            // this dialog is shown.
                            if (SETTING_SDIALOG_COUNT > 0) {
                                checkFlag = true;
                            }
                            new AppSettingsDialog.Builder(this, getString(R.string.rationale_ask_again))
                                    .setTitle(getString(R.string.title_settings_dialog))
                                    .setPositiveButton(getString(R.string.setting))
                                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (onPsermissionListener!=null){
                                                onPsermissionListener.onPsermissionDeniedListener();
                                            }
                                        }
                                    })
                                    .setRequestCode(RC_SETTINGS_SCREEN)
                                    .build()
                                    .show();
                        }
                    }
                    break;
        }
    }

    /**
     * Implemented by callers that need to know when the user cancels the settings dialog after a
     * permanent denial.
     */
    public interface onPsermissionListener{
        void onPsermissionDeniedListener();
    }

    /**
     * Set through setOnPsermissionListener and may stay null. Both Cancel handlers check for null
     * before calling it.
     */
    onPsermissionListener onPsermissionListener;

    public void setOnPsermissionListener(BasePermissionActivity.onPsermissionListener onPsermissionListener) {
        this.onPsermissionListener = onPsermissionListener;
    }
}
