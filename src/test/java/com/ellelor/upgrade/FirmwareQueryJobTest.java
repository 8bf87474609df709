/*
 * A Robolectric test of the firmware check for a connected scale. It publishes firmware 9.9.9 on
 * the DeviceUser's simulated server and records a connection of the simulated scale. It then
 * starts the downloader service, the upgrade controller and ConnectDeviceService. It polls until
 * the cloud version is cached in preferences and both firmware files are on disk. tearDown
 * releases the controller, the service and the user, skipping any the test never made.
 */
package com.ellelor.upgrade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.ellelor.connect.ConnectDeviceService;
import com.ellelor.connect.ConnectManager;
import com.ellelor.connect.ConnectManagerUtils;
import com.ellelor.device.DeviceUser;
import com.ellelor.upgrade.controller.UpgradeController;
import com.ellelor.upgrade.utils.UpgradeUtils;
import com.ellelor.utils.PreferencesUtils;
import com.google.gson.JsonObject;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import stubs.device.DeviceSimulator;

/**
 * The cloud query: when the scale connects, the app's upgrade controller (made by the
 * main screen) asks the firmware server for newer firmware, learns of it and downloads its files
 * to where the transfer reads them.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareQueryJobTest {

    /**
     * Made fresh in setUp and closed in tearDown; it carries the simulated server and the user's
     * name.
     */
    private DeviceUser user;
    private ServiceController<ConnectDeviceService> service;
    private UpgradeController upgrades;

    @Before
    public void setUp() throws Exception {
        user = new DeviceUser();
    }

    @After
    public void tearDown() {
        // Null checks because a failure before these are assigned leaves them unset.
        if (upgrades != null) {
            upgrades.onDestroy();
        }
        if (service != null) {
            service.destroy();
        }
        user.close();
    }

    @Test
    public void connectedScaleLearnsOfNewerFirmwareAndDownloadsIt() throws Exception {
        JsonObject fw = new JsonObject();
        fw.addProperty("Version", "9.9.9");
        fw.addProperty("Description", "Faster weighing.");
        // Index is three bytes and Code 256 zero bytes, Base64-encoded; the checks at the end look
        // for these lengths.
        fw.addProperty("Index", Base64.getEncoder().encodeToString(new byte[]{9, 9, 9}));
        fw.addProperty("Code", Base64.getEncoder().encodeToString(new byte[256]));
        user.server.firmware.put("HS4 11070", fw); // the simulated scale's model number
        DeviceSimulator.setWeight(70f);
        // Records a connected state and then a disconnected state for the simulated scale under
        // this user.
        ConnectManagerUtils.getDefault().saveDbAndUpload(ConnectManager.DEVICE_STATE_CONNECTED, DeviceSimulator.HS_MAC, "HS4", user.name);
        ConnectManagerUtils.getDefault().saveDbAndUpload(ConnectManager.DEVICE_STATE_DISCONNECTED, DeviceSimulator.HS_MAC, "HS4", user.name);

        Robolectric.buildActivity(AppCompatActivity.class).setup(); // the app is in the foreground
        Application app = RuntimeEnvironment.getApplication();
        Intent downloads = new Intent(app, FileDownloadService.SeparateProcessService.class); // the downloader's own process
        // Binds the downloader's separate-process service inside the test process: Robolectric
        // hands the created service's binder to any bind to that component.
        shadowOf(app).setComponentNameAndServiceForBindService(downloads.getComponent(),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class, downloads).create().get().onBind(downloads));
        upgrades = UpgradeController.getInstance(app); // as the main screen makes it
        // Started with 16 as the device type extra; startCommand(0, 1) passes no flags and start
        // ID 1.
        service = Robolectric.buildService(ConnectDeviceService.class, new Intent(app,
                ConnectDeviceService.class).putExtra("connection_device_type", 16L)).create().startCommand(0, 1);

        String key = "HS4 11070" + "1.0.1"; // the scale's model and hardware version, as it reports them
        // The preference key is CLOUD_CACHE followed by model and hardware version, here "HS4
        // 11070" + "1.0.1".
        assertTrue("the app did not learn of firmware 9.9.9", DeviceUser.await(() -> "9.9.9".equals(
                PreferencesUtils.getInstance().getPreferenceString(UpgradeUtils.CLOUD_CACHE + key, UpgradeUtils.CLOUD_VERSION))));
        // File names join the key, the version, and _1 for the index or _0 for the image.
        File index = new File(FirmwareUpgradeJobTest.firmwareFolder(), key + "9.9.9_1.txt");
        File image = new File(index.getParentFile(), key + "9.9.9_0.txt");
        // Three and 256 bytes match the Index and Code sizes put on the server.
        assertTrue("the firmware was not downloaded", DeviceUser.await(() -> index.length() == 3 && image.length() == 256));
        assertArrayEquals(new byte[]{9, 9, 9}, Files.readAllBytes(index.toPath()));
    }
}
