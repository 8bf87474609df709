package com.ellelor.device.guide.bp;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import com.ellelor.device.DeviceUser;
import com.ellelor.device.utils.bpm1.GlobalUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import prireVel.V2.R;

/**
 * Job 14, the Wi-Fi monitor's set-up: the phone joins the monitor's own access point, and the guide
 * goes on to ask the monitor who it is.
 */
@RunWith(RobolectricTestRunner.class)
public class Bpm1WifiSetupJobTest {

    private DeviceUser user;

    @Before
    public void setUp() throws Exception {
        user = new DeviceUser();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        GlobalUtils.SERVER_IP = "127.0.0.1"; // the monitor's address on its access point, here this machine
    }

    @After
    public void tearDown() {
        user.close();
    }

    @Test
    public void joiningTheMonitorsAccessPointGoesOn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ActivityController<DeviceGuide_BPM1_1_Ready> controller =
                Robolectric.buildActivity(DeviceGuide_BPM1_1_Ready.class, new Intent(app, DeviceGuide_BPM1_1_Ready.class)).setup();
        DeviceGuide_BPM1_1_Ready ready = controller.get();
        ((CheckBox) ready.findViewById(R.id.device_guide_bpm1_1_checkbox)).setChecked(true);
        ready.findViewById(R.id.device_guide_bpm1_1_button_rel).performClick();
        Dialog goToSettings = ShadowDialog.getLatestDialog();

        // in the system settings the user joins the monitor's network, then comes back
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(com.ellelor.device.guide.bp.manager.BPM1.BPM1Manager.BPM1_WIFI_TAG + "-0001");
        shadowOf(info).setNetworkId(4);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        goToSettings.findViewById(R.id.btn_yes).performClick();
        controller.pause().stop().restart().start().resume();

        shadowOf(Looper.getMainLooper()).idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertFalse("the guide reported a failure", shown instanceof AlertDialog && shown.isShowing());
    }
}
