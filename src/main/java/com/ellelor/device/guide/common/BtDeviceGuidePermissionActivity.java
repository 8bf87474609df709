/*
 * Acts as a gate before a device guide screen. It reads a device type from the launching intent
 * and, once the base class reports location/BLE permission and (below Android 12) GPS is on, opens
 * the guide activity for that type and finishes itself. If those conditions already hold in
 * onCreate, it forwards at once. Otherwise it shows a location request fragment whose button
 * rechecks the permission, asks for it, or offers the location settings screen. A permission grant
 * from the base class goes through onPermissionsGranted, which repeats the GPS check before
 * forwarding.
 */
package com.ellelor.device.guide.common;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ellelor.baseclass.BaseActivity;
import com.ellelor.device.guide.DeviceGuide_PO3_1;
import com.ellelor.device.guide.am.DeviceGuideAmPage1Activity;
import com.ellelor.device.guide.bp.DeviceGuide_550BT_1;
import com.ellelor.device.guide.bp.DeviceGuide_BP3L_1;
import com.ellelor.device.guide.bp.DeviceGuide_BP7S_1;
import com.ellelor.device.guide.hs.common.view.BtDeviceGuideActivity;
import com.ellelor.device.guide.hs.hs4.DeviceGuide_HS4_1;
import com.ellelor.device.guide.therm.ts28b.DeviceGuide_TS28B;
import com.ellelor.log.LogUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.UIUtils;

import prireVel.V2.R;

import java.util.List;

public class BtDeviceGuidePermissionActivity extends BaseActivity {
    public static final String DEVICE_TYPE_KEY = "DEVICE_TYPE_KEY";
    public static final String TITLE_KEY = "TITLE_KEY";

    private String deviceType;
    private String title;
    private GuideLocationRequestFragment guideLocationRequestFragment;
    private TextView titleTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceType = getIntent().getStringExtra(DEVICE_TYPE_KEY);
        // Before Android 6 the GPS check is skipped, and from Android 12 on GPS is not required.
        // In between, GPS must be on. finish does not stop onCreate, so the layout is still
        // inflated and bound even when forwarding.
        if (isLocationAndBLEPermissionAvailable()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                gotoTarget();
            } else if (Method.isGpsOPen() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                gotoTarget();
            }
        }
        setContentView(R.layout.device_guide_bt_permission_request_layout);
        init();
        bind();
    }

    private void init() {
        title = getIntent().getStringExtra(TITLE_KEY);
        guideLocationRequestFragment = new GuideLocationRequestFragment();
        titleTextView = (TextView) findViewById(R.id.device_guide_main_title);
        setOnPsermissionListener(this::finish);
    }

    private void bind() {
        findViewById(R.id.device_guide_back_button).setOnClickListener((view) -> {
            finish();
        });
        // The listener is set before the fragment is committed, because the fragment attaches it
        // to its button only when its view is bound.
        guideLocationRequestFragment.setOnPositiveButtonClickListener((view) -> {
            if (isLocationAndBLEPermissionAvailable()) {
                // With permission granted but GPS off before Android 12, the user is asked to turn
                // on location. Yes opens the system location settings and leaves this screen open
                // underneath, and No closes the screen.
                if (!Method.isGpsOPen() && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(UIUtils.getString(R.string.Application_GPS_permission_request));
                    builder.setCancelable(false);
                    builder.setNegativeButton(getString(R.string.user_userinfo_no), (dialog, which) -> {
                        finish();
                    });
                    builder.setPositiveButton(getString(R.string.user_userinfo_yes), ((dialog, which) -> {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }));
                    builder.create().show();
                } else {
                    gotoTarget();
                }
            } else {
                requestLocationAndBLEPermission();
            }
        });
        titleTextView.setText(title);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.core_container, guideLocationRequestFragment)
                .commit();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        LogUtils.e(this, "onPermissionsGranted");
        // Unlike the button path, this GPS check ignores the API level, so with GPS off the dialog
        // also appears on Android 12 and later.
        if (!Method.isGpsOPen()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(UIUtils.getString(R.string.Application_GPS_permission_request));
            builder.setCancelable(false);
            builder.setNegativeButton(getString(R.string.user_userinfo_no), (dialog, which) -> {
                finish();
            });
            builder.setPositiveButton(getString(R.string.user_userinfo_yes), ((dialog, which) -> {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }));
            builder.create().show();
        } else {
            gotoTarget();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only delegates, so after a denial the screen stays on the request fragment.
        super.onPermissionsDenied(requestCode, perms);
    }

    /**
     * A null or empty type only closes the screen. Otherwise each type picks its guide activity.
     * Most types get a "type" extra, BP3L gets none, and HS2/HS2S pass their type under the
     * guide's own extra key.
     */
    private void gotoTarget() {
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(deviceType)) {
            switch (deviceType) {
                case "550bt":
                    intent.setClass(this, DeviceGuide_550BT_1.class);
                    intent.putExtra("type", "550bt");
                    break;
                case "BP3L":
                    intent.setClass(this, DeviceGuide_BP3L_1.class);
                    break;
                case "BP7S":
                    intent.setClass(this, DeviceGuide_BP7S_1.class);
                    intent.putExtra("type", "BP7S");
                    break;
                case "HS2S":
                    intent.setClass(this, BtDeviceGuideActivity.class);
                    intent.putExtra(BtDeviceGuideActivity.DEVICE_TYPE_EXTRA_KEY, deviceType);
                    break;
                case "HS2":
                    intent.setClass(this, BtDeviceGuideActivity.class);
                    intent.putExtra(BtDeviceGuideActivity.DEVICE_TYPE_EXTRA_KEY, deviceType);
                    break;
                case "PO":
                    intent.setClass(this, DeviceGuide_PO3_1.class);
                    intent.putExtra("type", deviceType);
                    break;
                case "AM3S":
                case "AM4":
                case "AM5":
                // Four AM types share one guide activity, and the "type" extra tells it which
                // model to show.
                case "AM3":
                    intent.setClass(this, DeviceGuideAmPage1Activity.class);
                    intent.putExtra("type", deviceType);
                    break;
                case "HS4":
                    intent.setClass(this, DeviceGuide_HS4_1.class);
                    intent.putExtra("type", deviceType);
                    break;
                case "TS28B":
                    intent.setClass(this, DeviceGuide_TS28B.class);
                    intent.putExtra("type", "TS28B");
                    break;
            }
            startActivity(intent);
            // Finishing after the start means pressing back from the guide skips this permission
            // screen.
            finish();
        } else {
            finish();
        }
    }
}
