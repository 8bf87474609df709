package com.ellelor.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ellelor.background.timer.DownLoadMac;
import com.ellelor.baseclass.Constants;
import com.ellelor.cloud.tools.CommCloudAMV5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.connect.ConnectDeviceService;
import com.ellelor.connect.ConnectManager;
import com.ellelor.connect.ConnectManagerUtils;
import com.ellelor.connect.controller.ConnectDeviceController;
import com.ellelor.db.model.DeviceUpInfoData;
import com.ellelor.db.ormlite.dataLogicUtils.MyDeviceDbUtils;
import com.ellelor.device.DeviceUser;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.am.controller.AmPrerequisiteController;
import com.ellelor.test.am.fragment.AmMeasureFragment;
import com.ellelor.upgrade.controller.UpgradeController;
import com.ellelor.upgrade.utils.UpgradeUtils;
import com.google.gson.JsonObject;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;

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
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Base64;

import prireVel.V2.R;
import stubs.device.DeviceSimulator;

/**
 * The transfer: the upgrade prompt for newer firmware leads to the upgrade screen, which
 * hands the files to the device block by block; the device installs them, restarts and comes back
 * with the new version, and the screen says the upgrade succeeded.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpgradeJobTest {

    private DeviceUser user;
    private ServiceController<ConnectDeviceService> service;
    private UpgradeController upgrades;
    private ActivityController<UpgradeActivity> upgrade;
    private ConnectDeviceController connector;

    @Before
    public void setUp() throws Exception {
        user = new DeviceUser();
    }

    @After
    public void tearDown() {
        if (upgrade != null) {
            upgrade.pause().stop().destroy(); // leaving the screen ends the upgrade mode
        }
        if (upgrades != null) {
            upgrades.onDestroy();
        }
        if (service != null) {
            service.destroy();
        }
        if (connector != null) {
            connector.onDestory();
        }
        user.close();
    }

    /** Firmware 1.0.5 for the model on the firmware server: its header names the version. */
    private void newerFirmwareFor(String model) {
        JsonObject fw = new JsonObject();
        fw.addProperty("Version", "1.0.5");
        fw.addProperty("Index", Base64.getEncoder().encodeToString(new byte[]{1, 0, 5}));
        fw.addProperty("Code", Base64.getEncoder().encodeToString(new byte[300]));
        user.server.firmware.put(model, fw);
    }

    /** The app in the foreground, its downloader and the upgrade controller as the main screen makes it. */
    private AppCompatActivity foreground() {
        AppCompatActivity main = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        Intent downloads = new Intent(app, FileDownloadService.SeparateProcessService.class); // the downloader's own process
        // made once: the library's message flow is one for the process, and here that process is the
        // app's too, so a second service would take the first one's messages on to no listener
        if (!FileDownloader.getImpl().isServiceConnected()) {
            shadowOf(app).setComponentNameAndServiceForBindService(downloads.getComponent(),
                    Robolectric.buildService(FileDownloadService.SeparateProcessService.class, downloads).create().get().onBind(downloads));
        }
        upgrades = UpgradeController.getInstance(main);
        return main;
    }

    /** The device, newly connected, is asked for its firmware; the prompt comes, "upgrade now" opens the screen. */
    private UpgradeActivity fromPrompt(AppCompatActivity main, String mac) throws Exception {
        tapOnPrompt(R.id.btn_upgrade_now);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(UpgradeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(mac, open.getStringExtra(UpgradeActivity.UPGRADE_DEVICE_MAC));
        upgrade = Robolectric.buildActivity(UpgradeActivity.class, open).setup();
        return upgrade.get();
    }

    /** Waits for the upgrade prompt and taps its button. */
    private static void tapOnPrompt(int button) throws InterruptedException {
        Dialog[] prompt = new Dialog[1];
        assertTrue("no upgrade prompt", await(20, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                prompt[0] = d.isShowing() && d.findViewById(button) != null ? d : prompt[0];
            }
            return prompt[0] != null;
        }));
        prompt[0].findViewById(button).performClick();
    }

    /**
     * While the files go over, the screen says it is upgrading and offers no Done or Try again; it
     * reaches "Upgrade successfully" once the device is back, with Done, and stays there.
     */
    private void upgradesAndStays(UpgradeActivity screen, String mac) throws Exception {
        TextView status = screen.findViewById(R.id.tv_upgrade_status);
        TextView doneOrRetry = screen.findViewById(R.id.tv_doneortryagain);
        String updating = screen.getString(R.string.upgrade_updating);
        assertTrue("no transfer: " + status.getText(), await(20, () -> status.getText().toString().equals(updating)));
        assertFalse("Done or Try again during the transfer", doneOrRetry.isShown());
        String done = screen.getString(R.string.upgrade_successfully);
        // the transfer, the device's restart and its return take a little longer than the screen's 10 s wait
        assertTrue("no success: " + status.getText(), await(40, () -> status.getText().toString().equals(done)));
        assertEquals("1.0.5", MyDeviceDbUtils.getDefault().getDeviceSort(user.name, mac).get(0).getDeviceFwver());
        assertTrue("no Done", doneOrRetry.isShown());
        assertEquals(screen.getString(R.string.user_userinfo_daily_activity_done), doneOrRetry.getText().toString());
        await(3, () -> false);
        assertEquals(done, status.getText().toString());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse("prompted again", d.isShowing() && d.findViewById(R.id.btn_upgrade_now) != null);
        }
    }

    @Test
    public void scaleUpgradesFromThePromptAndComesBackWithTheNewVersion() throws Exception {
        newerFirmwareFor("HS4 11070"); // the simulated scale's model number
        DeviceSimulator.setWeight(70f);
        ConnectManagerUtils.getDefault().saveDbAndUpload(ConnectManager.DEVICE_STATE_CONNECTED, DeviceSimulator.HS_MAC, "HS4", user.name);
        ConnectManagerUtils.getDefault().saveDbAndUpload(ConnectManager.DEVICE_STATE_DISCONNECTED, DeviceSimulator.HS_MAC, "HS4", user.name);
        Constants.LEFT_CHOOSE_POSITION = 3; // the main screen shows the scales
        AppCompatActivity main = foreground();
        service = Robolectric.buildService(ConnectDeviceService.class, new Intent(main,
                ConnectDeviceService.class).putExtra("connection_device_type", 16L)).create().startCommand(0, 1);
        upgradesAndStays(fromPrompt(main, DeviceSimulator.HS_MAC), DeviceSimulator.HS_MAC);
        assertTrue(new File(firmwareFolder(), "HS4 110701.0.11.0.5_0.txt").exists());
    }

    @Test
    public void trackerUpgradesFromThePromptAndComesBackWithTheNewVersion() throws Exception {
        newerFirmwareFor("AM4 11070");
        DeviceSimulator.setTracker("AM4");
        DeviceSimulator.setActivityDay(new int[24], new int[]{1});
        // the tracker is bound to the account and to this user, and known to the phone
        CommCloudAMV5 cloud = new CommCloudAMV5(RuntimeEnvironment.getApplication());
        assertEquals(100, cloud.ambinding(user.name, new String[]{DeviceSimulator.AM_MAC}, SpCloudUtil.getAccessToken(user.name)));
        assertTrue(new DownLoadMac(cloud, user.name, SpCloudUtil.getAccessToken(user.name)).DownLoadMacData());
        DeviceSimulator.setTrackerUser(AppsDeviceParameters.currentUserBean.getCurrentUserInfo(user.name).getUserId());
        ConnectManagerUtils.getDefault().saveDbAndUpload(ConnectManager.DEVICE_STATE_CONNECTED, DeviceSimulator.AM_MAC, "AM4", user.name);
        ConnectManagerUtils.getDefault().saveDbAndUpload(ConnectManager.DEVICE_STATE_DISCONNECTED, DeviceSimulator.AM_MAC, "AM4", user.name);
        Constants.LEFT_CHOOSE_POSITION = 4; // the main screen shows the tracker's page
        AppCompatActivity main = foreground();
        connector = new ConnectDeviceController(RuntimeEnvironment.getApplication());
        new AmPrerequisiteController(main); // as the main screen makes it: a connected tracker gets the time and user
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AmMeasureFragment()).commitNow();
        ConnectManager.getDefault().connectDevice(DeviceSimulator.AM_MAC, "AM4");
        upgradesAndStays(fromPrompt(main, DeviceSimulator.AM_MAC), DeviceSimulator.AM_MAC);
    }

    /**
     * With the upgrade screen open, an oximeter connects and goes off before the app takes in its
     * connection: with no identity left it is no upgrade device, and no upgrade check fails on it.
     */
    @Test
    public void oximeterGoneBeforeItsConnectionIsTakenInFailsNoUpgradeCheck() throws Exception {
        AppCompatActivity main = foreground();
        upgrade = Robolectric.buildActivity(UpgradeActivity.class, new Intent(main, UpgradeActivity.class)
                .putExtra(UpgradeActivity.UPGRADE_DEVICE_MAC, DeviceSimulator.HS_MAC).putExtra(UpgradeActivity.UPGRADE_DEVICE_TYPE, "HS4")
                .putExtra(UpgradeActivity.UPGRADE_DEVICE_UPINFO_DATA, new DeviceUpInfoData())).setup(); // its scale gone
        connector = new ConnectDeviceController(RuntimeEnvironment.getApplication());
        DeviceSimulator.setOximetry(97, 60);
        ConnectManager.getDefault().connectDevice(DeviceSimulator.PO_MAC, "PO3");
        iHealthDevicesManager devices = iHealthDevicesManager.getInstance();
        waitWithoutMainLooper(() -> !devices.getPo3Devices().isEmpty()); // the connection is not taken in yet
        assertFalse("not connected", devices.getPo3Devices().isEmpty());
        devices.disconnectDevice(DeviceSimulator.PO_MAC, "PO3");
        waitWithoutMainLooper(() -> devices.getDevicesIDPS(DeviceSimulator.PO_MAC).isEmpty());
        assertEquals("", devices.getDevicesIDPS(DeviceSimulator.PO_MAC));
        ShadowLog.clear();
        await(1, () -> false);
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("EventBus")) {
            assertFalse(log.msg, log.msg.contains("Upgrade"));
        }
    }

    /**
     * The firmware has come down and the user put the upgrade off; the scale comes back and, as
     * the app asks it for its firmware, goes off again: with no identity left it is no upgrade
     * device, and no prompt fails on it.
     */
    @Test
    public void scaleGoneAsItsFirmwareIsJudgedFailsNoUpgradePrompt() throws Exception {
        newerFirmwareFor("HS4 11070");
        DeviceSimulator.setFirmware(DeviceSimulator.HS_MAC, "1.0.2"); // as it came, whatever a case before gave it
        DeviceSimulator.setWeight(70f);
        ConnectManagerUtils.getDefault().saveDbAndUpload(ConnectManager.DEVICE_STATE_CONNECTED, DeviceSimulator.HS_MAC, "HS4", user.name);
        ConnectManagerUtils.getDefault().saveDbAndUpload(ConnectManager.DEVICE_STATE_DISCONNECTED, DeviceSimulator.HS_MAC, "HS4", user.name);
        Constants.LEFT_CHOOSE_POSITION = 3;
        AppCompatActivity main = foreground();
        service = Robolectric.buildService(ConnectDeviceService.class, new Intent(main,
                ConnectDeviceService.class).putExtra("connection_device_type", 16L)).create().startCommand(0, 1);
        tapOnPrompt(R.id.btn_upgrade_later);
        iHealthDevicesManager devices = iHealthDevicesManager.getInstance();
        devices.disconnectDevice(DeviceSimulator.HS_MAC, "HS4");
        assertTrue("not back", await(10, upgrades::isDeviceConnected)); // the scale is back and asked for its firmware
        Thread.sleep(200); // its answer waits for the main looper
        devices.disconnectDevice(DeviceSimulator.HS_MAC, "HS4");
        waitWithoutMainLooper(() -> devices.getDevicesIDPS(DeviceSimulator.HS_MAC).isEmpty());
        assertEquals("", devices.getDevicesIDPS(DeviceSimulator.HS_MAC));
        ShadowLog.clear();
        shadowOf(Looper.getMainLooper()).idle(); // its answer, then its going
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("EventBus")) {
            assertFalse(log.msg, log.msg.contains("Upgrade"));
        }
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse("prompted for a gone scale", d.isShowing() && d.findViewById(R.id.btn_upgrade_now) != null);
        }
        assertTrue("not back", await(10, () -> !devices.getDevicesIDPS(DeviceSimulator.HS_MAC).isEmpty())); // it comes back
    }

    /** Runs the main looper, its clock with the real one (the downloader's messages wait their turn), until the condition holds. */
    static boolean await(int seconds, java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + seconds * 1000L; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** Waits up to three seconds for the condition while the main looper stands still. */
    private static void waitWithoutMainLooper(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
    }

    /** The folder where the app's download keeps firmware files (UpgradeUtils' own). */
    static File firmwareFolder() throws ReflectiveOperationException {
        java.lang.reflect.Field root = UpgradeUtils.class.getDeclaredField("rootUrl");
        root.setAccessible(true);
        return new File((String) root.get(new UpgradeUtils(RuntimeEnvironment.getApplication())));
    }
}
