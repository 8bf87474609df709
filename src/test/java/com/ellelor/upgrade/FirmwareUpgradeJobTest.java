package com.ellelor.upgrade;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ellelor.connect.ConnectDeviceService;
import com.ellelor.connect.ConnectManager;
import com.ellelor.connect.ConnectManagerUtils;
import com.ellelor.db.model.DeviceUpInfoData;
import com.ellelor.db.ormlite.dataLogicUtils.MyDeviceDbUtils;
import com.ellelor.device.DeviceUser;
import com.ellelor.upgrade.utils.UpgradeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;

import prireVel.V2.R;
import stubs.device.DeviceSimulator;

/**
 * Job 17 (the transfer): with the new firmware's files where the download leaves them, the upgrade
 * screen hands them to the connected scale block by block until the scale has them all.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpgradeJobTest {

    private DeviceUser user;
    private ServiceController<ConnectDeviceService> service;
    private ActivityController<UpgradeActivity> upgrade;

    @Before
    public void setUp() throws Exception {
        user = new DeviceUser();
        DeviceSimulator.setWeight(70f);
        ConnectManagerUtils.getDefault().saveDbAndUpload(ConnectManager.DEVICE_STATE_CONNECTED, DeviceSimulator.HS_MAC, "HS4", user.name);
        ConnectManagerUtils.getDefault().saveDbAndUpload(ConnectManager.DEVICE_STATE_DISCONNECTED, DeviceSimulator.HS_MAC, "HS4", user.name);
    }

    @After
    public void tearDown() {
        if (upgrade != null) {
            upgrade.pause().stop().destroy(); // leaving the screen ends the upgrade mode
        }
        if (service != null) {
            service.destroy();
        }
        user.close();
    }

    @Test
    public void downloadedFirmwareGoesToTheScaleBlockByBlock() throws Exception {
        Robolectric.buildActivity(AppCompatActivity.class).setup(); // the app is in the foreground
        service = Robolectric.buildService(ConnectDeviceService.class, new Intent(RuntimeEnvironment.getApplication(),
                ConnectDeviceService.class).putExtra("connection_device_type", 16L)).create().startCommand(0, 1);
        assertTrue("the scale was not reconnected", DeviceUser.await(() ->
                MyDeviceDbUtils.gD().getDeviceSort(user.name, DeviceSimulator.HS_MAC).get(0).getDeviceConnectState() == 1));

        // the files of firmware 1.0.5 for this hardware, as the download stores them
        File dir = firmwareFolder();
        dir.mkdirs();
        Files.write(new File(dir, "HS41.0.11.0.5_1.txt").toPath(), new byte[]{1, 0, 5});
        Files.write(new File(dir, "HS41.0.11.0.5_0.txt").toPath(), new byte[300]);

        DeviceUpInfoData info = new DeviceUpInfoData();
        info.setDeviceMode("HS4");
        info.setType("HS4");
        info.setHardwareVersion("1.0.1");
        info.setFirmwareVersion("1.0.2");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), UpgradeActivity.class)
                .putExtra(UpgradeActivity.UPGRADE_DEVICE_MAC, DeviceSimulator.HS_MAC)
                .putExtra(UpgradeActivity.UPGRADE_DEVICE_TYPE, "HS4")
                .putExtra(UpgradeActivity.UPGRADE_CLOUD_VERSION, "1.0.5")
                .putExtra(UpgradeActivity.UPGRADE_DEVICE_UPINFO_DATA, info);
        upgrade = Robolectric.buildActivity(UpgradeActivity.class, open).setup();
        UpgradeActivity screen = upgrade.get();
        // every block reached the scale: the screen moves to 90% and waits for it to restart
        TextView progress = screen.findViewById(R.id.tv_loading_progress_value);
        assertTrue("the firmware did not reach the scale: " + progress.getText(), DeviceUser.await(() ->
                progress.getText().toString().matches("9[0-9]%")));
        assertTrue(new File(dir, "HS41.0.11.0.5_0.txt").exists());
    }

    /** The folder where the app's download keeps firmware files (UpgradeUtils' own). */
    static File firmwareFolder() throws ReflectiveOperationException {
        java.lang.reflect.Field root = UpgradeUtils.class.getDeclaredField("rootUrl");
        root.setAccessible(true);
        return new File((String) root.get(new UpgradeUtils(RuntimeEnvironment.getApplication())));
    }
}
