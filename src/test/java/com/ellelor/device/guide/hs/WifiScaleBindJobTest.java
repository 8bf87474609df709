/*
 * Drives the Wi-Fi scale guides under Robolectric. scanFromGuide opens the HS6 guide at its code
 * step and starts the QR scanner for a result. It then shows the scanner's camera one frame made
 * by frame through scan, and hands the result back to the guide, whose answer appears as an alert
 * that message reads. Tests check that text, the guide's ViewPager step and the local device table
 * for a good code, a code with no mac, an unreachable cloud and a scale with all places taken.
 * Others run the HS5 Bluetooth search and Wi-Fi dialog, the scanner with no caller, and the bound
 * scale's details: upgrade, reset Wi-Fi and forget.
 */
package com.ellelor.device.guide.hs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.ellelor.Zxing.CaptureActivity;
import com.ellelor.cloud.dao.UserNetData;
import com.ellelor.cloud.tools.CommCloudDevice;
import com.ellelor.cloud.tools.CommCloudUserV5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.connect.ConnectDeviceService;
import com.ellelor.connect.modle.DialogDeviceList;
import com.ellelor.db.ormlite.dataLogicUtils.MyDeviceDbUtils;
import com.ellelor.db.ormlite.ormbean.TBDevice;
import com.ellelor.db.ormlite.ormbean.hs.TBUserCloudDeviceInfo;
import com.ellelor.device.DeviceUser;
import com.ellelor.device.guide.DeviceGuide_HS6_HS5S_3;
import com.ellelor.device.guide.hs.common.view.DeviceGuideActivity;
import com.ellelor.device.guide.hs.common.view.ResetCloudDeviceWifiActivity;
import com.ellelor.device.guide.hs.hs5.Hs5GuideSearchFragment;
import com.ellelor.device.guide.hs.hs6.Hs6DeviceGuide;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.MainActivity;
import com.ellelor.main.hs.error.HsResultCode;
import com.ellelor.mydevice.MyDevicesJobTest;
import com.ellelor.mydevice.hs.view.DeviceDetailsActivity;
import com.ellelor.mydevice.hs.view.Hs6DetailsFragment;
import com.ellelor.test.ScreenAudit;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.gson.JsonObject;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;

import prireVel.V2.R;
import stubs.device.DeviceSimulator;

/**
 * The HS6 guide opens the QR scanner, the camera sees the code on the scale, the scanner
 * hands the code back to the guide, the guide binds the scale to the user on the cloud, shows the
 * place the cloud gave and moves on to the weight step; the scale is the user's device. The HS5
 * guide gives the scale the phone's Wi-Fi over Bluetooth and shows the scale's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiScaleBindJobTest {

    /**
     * Size of both the generated QR image and the camera preview; the two must match so the frame
     * bytes line up with the preview size the scanner reads.
     */
    private static final int W = 240, H = 240;
    private DeviceUser user;

    @Before
    public void setUp() throws Exception {
        user = new DeviceUser();
        // A back-facing camera is registered at id 0, so the scanner has a camera to open; scan
        // asserts that it did.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
    }

    @After
    public void tearDown() {
        user.close();
    }

    /** A camera preview frame (NV21) that shows the QR code of text. */
    static byte[] frame(String text) throws Exception {
        // The code is rendered W by H, one matrix cell per preview pixel.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, W, H);
        // NV21 holds W*H luma bytes followed by W*H/2 interleaved chroma bytes; for 240 by 240
        // that is 57600 luma bytes and 86400 in all.
        byte[] nv21 = new byte[W * H * 3 / 2];
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                // Dark modules get luma 16 and light ones 235, the ends of the limited luma range.
                nv21[y * W + x] = (byte) (m.get(x, y) ? 16 : 235);
            }
        }
        // Every chroma byte is 128, the neutral value, so the frame carries no colour.
        java.util.Arrays.fill(nv21, W * H, nv21.length, (byte) 128);
        return nv21;
    }

    /** Opens the scanner as the system would and shows the code to its camera; returns the scanner. */
    static CaptureActivity scan(android.app.Activity caller, Intent started, String code) throws Exception {
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, started).setup().get();
        if (caller != null) {
            // With a null caller no calling activity is set, which the last scanner test relies
            // on.
            shadowOf(capture).setCallingActivity(caller.getComponentName()); // started for a result
        }
        // The camera preview surface is the first child of the scanner's content view.
        SurfaceView surface = (SurfaceView) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // The fake holder does not report a surface by itself, so each registered callback is told
        // by hand that one exists; the camera is expected to be open afterwards.
        for (SurfaceHolder.Callback c : holder.getCallbacks()) {
            c.surfaceCreated(holder);
        }
        // The scanner keeps its camera in a private field named camera, read here by reflection.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        assertNotNull("the camera was not opened", camera);
        Camera.Parameters p = camera.getParameters();
        // The preview size is set to W by H so the frame's bytes are read with the same
        // dimensions.
        p.setPreviewSize(W, H);
        camera.setParameters(p);
        shadowOf(camera).invokePreviewCallback(frame(code));
        // The await's result is not checked; callers assert on the scanner's result or the next
        // started screen.
        DeviceUser.await(capture::isFinishing);
        return capture;
    }

    /** The message of the alert on top, or null. */
    static String message() {
        // Null unless the latest dialog is an AlertDialog that is showing with non-empty message
        // text, so polling loops can wait on it.
        if (!(ShadowDialog.getLatestDialog() instanceof AlertDialog) || !ShadowDialog.getLatestDialog().isShowing()) {
            return null;
        }
        TextView text = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return text == null || text.getText().length() == 0 ? null : text.getText().toString();
    }

    /** Opens the HS6 guide (Wi-Fi on, so at the code step) and shows code to the scanner it opens. */
    private DeviceGuideActivity scanFromGuide(String code) throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DeviceGuideActivity.class)
                .putExtra(DeviceGuideActivity.DEVICE_TYPE_EXTRA_KEY, "HS6");
        DeviceGuideActivity guide = Robolectric.buildActivity(DeviceGuideActivity.class, open).setup().visible().get();
        ViewPager pager = guide.findViewById(R.id.view_pager);
        // With Wi-Fi on, the guide must open at the code step.
        assertEquals(Hs6DeviceGuide.STEP_ID_SCAN_CODE, pager.getCurrentItem());
        // The button that opens the scanner is awaited because the pager's page may not be built
        // yet.
        DeviceUser.await(() -> guide.findViewById(R.id.open_scan_camera_layout) != null);
        guide.findViewById(R.id.open_scan_camera_layout).performClick();
        Intent started = shadowOf(guide).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), started.getComponent().getClassName());
        CaptureActivity capture = scan(guide, started, code);
        // The scanner must have finished with result code 10086, which is then handed to the guide
        // unchanged along with its result intent.
        assertEquals(10086, shadowOf(capture).getResultCode());
        // receiveResult delivers the scanner's result to the guide as onActivityResult would.
        shadowOf(guide).receiveResult(started, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertTrue("no answer was shown", DeviceUser.await(() -> message() != null));
        return guide;
    }

    @Test
    public void scaleCodeScannedBoundOnTheCloudAndGuideMovesToWeight() throws Exception {
        DeviceGuideActivity guide = scanFromGuide("model:HS6 mac:ACCF23A1B2C3 logicver:1.0.4");
        ViewPager pager = guide.findViewById(R.id.view_pager);
        // The alert's text must end with ": 1".
        assertTrue(message(), message().endsWith(": 1")); // the user's place on the scale
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DeviceUser.await(() -> pager.getCurrentItem() == Hs6DeviceGuide.STEP_ID_INPUT_WEIGHT);
        assertEquals(Hs6DeviceGuide.STEP_ID_INPUT_WEIGHT, pager.getCurrentItem());
        assertEquals("", ScreenAudit.audit(guide)); // the weight and Done show to be tapped

        // The local device table must hold exactly one HS6 entry for this mac under the user.
        List<TBDevice> mine = MyDeviceDbUtils.getDefault().getDeviceSort(user.name, "ACCF23A1B2C3");
        assertEquals(1, mine.size());
        assertEquals("HS6", mine.get(0).getDeviceType());
    }

    @Test
    public void hs5FoundByTheGuideJoinsThePhonesWifi() throws Exception {
        // The simulator's scale is static state, so the finally block resets it to HS4 for later
        // tests.
        DeviceSimulator.setScale("HS5");
        DeviceSimulator.setWeight(72f); // the scale is on
        ServiceController<ConnectDeviceService> service = null;
        try {
            // The phone is on a network named Home; the Wi-Fi dialog must later show this SSID.
            WifiInfo home = ShadowWifiInfo.newInstance();
            shadowOf(home).setSSID("Home");
            shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(home);
            Robolectric.buildActivity(Hs5GuideSearchFragment.class, new Intent().putExtra("type", "HS5")).setup();
            // Running the main looper's queued work lets the guide's service start be recorded.
            shadowOf(Looper.getMainLooper()).idle();
            // Robolectric records but does not run the started service, so it is built from the
            // recorded intent and its start command is run by hand.
            Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(ConnectDeviceService.class.getName(), start.getComponent().getClassName());
            service = Robolectric.buildService(ConnectDeviceService.class, start).create().startCommand(0, 1);
            int[] bt = {-1}; // the scale's Bluetooth side (its Wi-Fi side may be listed too)
            assertTrue("the scale was not listed", DeviceUser.await(() -> {
                ListView v = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(R.id.dialog_device_list_view);
                for (int i = 0; v != null && i < v.getAdapter().getCount(); i++) {
                    // Picks the index of the HS5BT entry in the device list dialog; bt[0] stays -1
                    // until that entry appears, so the await keeps polling.
                    bt[0] = "HS5BT".equals(((DialogDeviceList) v.getAdapter().getItem(i)).getDeviceType()) ? i : bt[0];
                }
                return bt[0] >= 0;
            }));
            ListView found = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_device_list_view);
            // The item is clicked with the same value as position and id.
            found.performItemClick(found, bt[0], bt[0]);

            // connected, the guide asks for the Wi-Fi's password
            AlertDialog[] shown = new AlertDialog[1];
            assertTrue("no Wi-Fi dialog", DeviceUser.await(() -> {
                // Every dialog shown so far is searched for the one holding the password field,
                // since it may not be the latest.
                for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
                    shown[0] = d.isShowing() && d.findViewById(R.id.btSetWiFi_et_Pwd) != null ? (AlertDialog) d : shown[0];
                }
                return shown[0] != null;
            }));
            AlertDialog wifi = shown[0];
            assertEquals("Home", ((TextView) wifi.findViewById(R.id.btSetWiFi_tv_SSID)).getText().toString());
            ((EditText) wifi.findViewById(R.id.btSetWiFi_et_Pwd)).setText("secret12");
            wifi.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            String joined = RuntimeEnvironment.getApplication().getString(R.string.set_wifi_ok);
            // The scale's answer is the set_wifi_ok toast; after it, the latest dialog must have
            // closed.
            assertTrue("the scale's answer was not shown", DeviceUser.await(() -> joined.equals(ShadowToast.getTextOfLatestToast())));
            assertTrue(!ShadowDialog.getLatestDialog().isShowing()); // the wait is over
        } finally {
            // The service, the device manager singleton and the simulated scale are torn down even
            // when an assert fails, so later tests start clean.
            if (service != null) {
                service.destroy();
            }
            iHealthDevicesManager.getInstance().destroy();
            DeviceSimulator.setScale("HS4");
        }
    }

    @Test
    public void codeWithoutTheScaleIdIsRefusedAndTheGuideStays() throws Exception {
        // The code carries a model and a version but no mac.
        DeviceGuideActivity guide = scanFromGuide("model:HS6 logicver:1.0.4");
        // The message must end with the illegal-code result code in parentheses; the guide must
        // stay at the code step and store no device.
        assertTrue(message(), message().endsWith("(" + HsResultCode.HS_BIND_FAIL_ILLEGAL_CODE.getCode() + ")"));
        assertEquals(Hs6DeviceGuide.STEP_ID_SCAN_CODE, ((ViewPager) guide.findViewById(R.id.view_pager)).getCurrentItem());
        assertTrue(MyDeviceDbUtils.getDefault().getDeviceSort(user.name).isEmpty());
    }

    @Test
    public void bindTheCloudCannotAnswerIsReportedAndTheGuideStays() throws Exception {
        SpCloudUtil.setCloudHost("http://127.0.0.1:1"); // the cloud can't be reached
        DeviceGuideActivity guide = scanFromGuide("model:HS6 mac:ACCF23A1B2C7 logicver:1.0.4");
        // The message must end with the request error code in parentheses, and the guide must stay
        // at the code step.
        assertTrue(message(), message().endsWith("(" + HsResultCode.HS_REQUEST_API_ERROR.getCode() + ")"));
        assertEquals(Hs6DeviceGuide.STEP_ID_SCAN_CODE, ((ViewPager) guide.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void fullScaleTakesNoMoreUsers() throws Exception {
        // every place on the scale is held by another account
        for (int i = 0; i < 20; i++) {
            // Each of the 20 accounts must register and bind the same mac with a result of 100.
            String other = "other" + i + "@example.org";
            UserNetData data = new UserNetData();
            data.setName("Other");
            assertEquals(100, new CommCloudUserV5(RuntimeEnvironment.getApplication()).register_with_detail(other, "secret", data));
            TBUserCloudDeviceInfo scale = new TBUserCloudDeviceInfo();
            scale.setMAC("ACCF23A1B2C5");
            scale.setModel("HS6");
            assertEquals(100, new CommCloudDevice(RuntimeEnvironment.getApplication())
                    .bindCloudDevice(other, SpCloudUtil.getAccessToken(other), Collections.singletonList(scale)));
        }
        // The app's current user name is set to this test's user before the scan.
        AppsDeviceParameters.CurrentUser_Name = user.name;
        DeviceGuideActivity guide = scanFromGuide("model:HS6 mac:ACCF23A1B2C5 logicver:1.0.4");
        // A full scale first shows the Scale_full_hs6 text; after its positive button, a second
        // alert must end with the scale-full result code.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.Scale_full_hs6), message());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(DeviceUser.await(() -> message() != null));
        assertTrue(message(), message().endsWith("(" + HsResultCode.HS_BIND_FAIL_SCALE_FULL.getCode() + ")"));
        assertEquals(Hs6DeviceGuide.STEP_ID_SCAN_CODE, ((ViewPager) guide.findViewById(R.id.view_pager)).getCurrentItem());
        assertTrue(MyDeviceDbUtils.getDefault().getDeviceSort(user.name).isEmpty());
    }

    @Test
    public void scannerOpenedWithoutACallerGoesOnToTheOldGuideStep() throws Exception {
        // Started with no calling activity, with HS5S as its type.
        Intent plain = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class).putExtra("type", "HS5S");
        CaptureActivity capture = scan(null, plain, "model:HS5S mac:ACCF23A1B2C4 logicver:1.0.1");
        // The scanner opens DeviceGuide_HS6_HS5S_3, passing the type on and the decoded text
        // unchanged as decode.
        Intent next = shadowOf(capture).getNextStartedActivity();
        assertEquals(DeviceGuide_HS6_HS5S_3.class.getName(), next.getComponent().getClassName());
        assertEquals("HS5S", next.getStringExtra("type"));
        assertEquals("model:HS5S mac:ACCF23A1B2C4 logicver:1.0.1", next.getStringExtra("decode"));
        assertEquals("", ScreenAudit.audit(Robolectric.buildActivity(DeviceGuide_HS6_HS5S_3.class, next).setup().visible().get()));
    }

    @Test
    public void boundScaleOpensFromMyDevicesAndForgettingItUnbindsItOnTheCloud() throws Exception {
        String mac = "ACCF23A1B2C6";
        // The cloud's HS6 firmware is set to 1.0.5, above the 1.0.4 in the scanned code; the
        // details screen is then expected to offer an upgrade.
        JsonObject newer = new JsonObject();
        newer.addProperty("Version", "1.0.5");
        user.server.firmware.put("HS6", newer);
        // Binds the scale through the guide, then confirms the alert that follows.
        scanFromGuide("model:HS6 mac:" + mac + " logicver:1.0.4");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        // Helpers shared with MyDevicesJobTest open My Devices and tap the scale by its mac; the
        // second argument here is 1, and 0 after the scale is forgotten.
        MyDevicesJobTest.myDevices(main, 1);
        Intent details = MyDevicesJobTest.tapDevice(main, mac);
        DeviceDetailsActivity settings = Robolectric.buildActivity(DeviceDetailsActivity.class, details).setup().get();
        // The details screen must host the HS6 fragment in its container.
        assertTrue(settings.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof Hs6DetailsFragment);
        // the cloud offers newer firmware: the upgrade button shows, and starting it hides it
        assertTrue("no upgrade offered", DeviceUser.await(() -> settings.findViewById(R.id.upgrade_button).isShown()));
        // Tapping upgrade and confirming must start it, which hides the button.
        settings.findViewById(R.id.upgrade_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("the upgrade did not start", DeviceUser.await(() -> !settings.findViewById(R.id.upgrade_button).isShown()));
        // Reset Wi-Fi must open ResetCloudDeviceWifiActivity with type HS6.
        settings.findViewById(R.id.reset_wifi).performClick();
        Intent reset = shadowOf(settings).getNextStartedActivity();
        assertEquals(ResetCloudDeviceWifiActivity.class.getName(), reset.getComponent().getClassName());
        assertEquals("HS6", reset.getStringExtra("type"));
        assertEquals("", ScreenAudit.audit(Robolectric.buildActivity(ResetCloudDeviceWifiActivity.class, reset).setup().visible().get()));

        settings.findViewById(R.id.forget_device).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // OK
        assertTrue("the scale was not unbound", DeviceUser.await(settings::isFinishing));
        CommCloudDevice cloud = new CommCloudDevice(RuntimeEnvironment.getApplication());
        // After forgetting, the user's cloud device list must still hold the mac, now with change
        // type 2, and the local table must no longer have it.
        assertEquals(100, cloud.Netdevices_of_User_Get(user.name, SpCloudUtil.getAccessToken(user.name), 50, 0));
        assertEquals(mac, cloud.deviceList.get(0).getMAC());
        assertEquals("unbound on the cloud", 2, cloud.deviceList.get(0).getChangeType());
        assertTrue(MyDeviceDbUtils.getDefault().getDeviceSort(user.name, mac).isEmpty());
        // The main screen is paused and resumed before My Devices is checked again, now with 0.
        screen.pause().resume();
        MyDevicesJobTest.myDevices(main, 0);
    }
}
