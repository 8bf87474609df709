package com.ellelor.device.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.connect.ConnectDeviceService;
import com.ellelor.connect.ConnectManager;
import com.ellelor.connect.ConnectManagerUtils;
import com.ellelor.db.ormlite.dataLogicUtils.MyDeviceDbUtils;
import com.ellelor.device.DeviceUser;
import com.ellelor.db.ormlite.ormbean.TBDevice;
import com.ellelor.device.guide.bp.DeviceGuide_KD723_3;
import com.ellelor.device.guide.bp.DeviceGuide_KD926_3;
import com.ellelor.device.guide.common.BtDeviceGuidePermissionActivity;
import com.ellelor.device.guide.hs.common.view.BtDeviceGuideActivity;
import com.ellelor.device.guide.hs.hs3.DeviceGuide_HS3_4;
import com.ellelor.device.guide.hs.hs4.DeviceGuide_HS4_3;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import prireVel.V2.R;
import stubs.device.DeviceSimulator;

/**
 * Job 12: the user picks the oximeter on the device list, walks its guide to the search page, the
 * connect service scans the simulated radio, the found PO3 shows in the device dialog, and a tap on
 * it connects it and keeps it as the user's device.
 */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceJobTest {

    private ServiceController<ConnectDeviceService> service;
    private DeviceUser user;

    @Before
    public void setUp() throws Exception {
        user = new DeviceUser();
        DeviceSimulator.setOximetry(97, 64);
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        iHealthDevicesManager.getInstance().destroy(); // the devices go off
        user.close();
    }

    private static Intent next(android.app.Activity from) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        return intent;
    }

    @Test
    public void oximeterPickedGuidedFoundInTheDialogAndConnected() throws Exception {
        SelectNewDeviceActivity select = Robolectric.buildActivity(SelectNewDeviceActivity.class).setup().get();
        RecyclerView list = select.findViewById(R.id.recycle_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // the fourth group is the oximeter: a tap on it goes straight to its guide
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.container).performClick();

        Intent permission = next(select);
        assertEquals(BtDeviceGuidePermissionActivity.class.getName(), permission.getComponent().getClassName());
        BtDeviceGuidePermissionActivity check = Robolectric.buildActivity(BtDeviceGuidePermissionActivity.class, permission).setup().get();
        Intent guide1 = next(check);
        assertEquals(DeviceGuide_PO3_1.class.getName(), guide1.getComponent().getClassName());

        DeviceGuide_PO3_1 page1 = Robolectric.buildActivity(DeviceGuide_PO3_1.class, guide1).setup().get();
        page1.findViewById(R.id.device_guide_po3_1_button).performClick();
        Intent guide3 = next(page1);
        assertEquals(DeviceGuide_PO3_3.class.getName(), guide3.getComponent().getClassName());
        DeviceGuide_PO3_3 search = Robolectric.buildActivity(DeviceGuide_PO3_3.class, guide3).setup().get();

        // the search page starts the connect service for oximeters
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("the connect service was not started", start);
        assertEquals(ConnectDeviceService.class.getName(), start.getComponent().getClassName());
        service = Robolectric.buildService(ConnectDeviceService.class, start).create().startCommand(0, 1);

        ListView devices = null;
        for (int i = 0; i < 300 && devices == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            android.app.Dialog shown = ShadowDialog.getLatestDialog();
            if (shown != null && shown.isShowing()) {
                ListView v = shown.findViewById(R.id.dialog_device_list_view);
                if (v != null && v.getAdapter().getCount() > 0) {
                    devices = v;
                }
            }
        }
        assertNotNull("the found oximeter was not listed", devices);
        devices.performItemClick(devices, 0, 0);

        assertTrue("the connected oximeter was not kept", DeviceUser.await(() ->
                !MyDeviceDbUtils.gD().getDeviceSort(user.name, DeviceSimulator.PO_MAC).isEmpty()));
        TBDevice mine = MyDeviceDbUtils.gD().getDeviceSort(user.name, DeviceSimulator.PO_MAC).get(0);
        assertEquals("PO3", mine.getDeviceType());
        assertEquals(1, mine.getDeviceConnectState());
        assertTrue(search.isFinishing());
    }

    /** The device list dialog once it lists a found device, within that many steps of about ten milliseconds; else null. */
    private static ListView listed(int steps) throws InterruptedException {
        ListView[] devices = new ListView[1];
        com.ellelor.test.SignedInUser.await(() -> {
            android.app.Dialog shown = ShadowDialog.getLatestDialog();
            ListView v = shown != null && shown.isShowing() ? shown.findViewById(R.id.dialog_device_list_view) : null;
            devices[0] = v != null && v.getAdapter().getCount() > 0 ? v : null;
            return devices[0] != null;
        }, steps);
        return devices[0];
    }

    /** The connect service the page started (through ConnectManager.connectScan), running. */
    private void serviceStarted() {
        if (service == null) {
            Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull("the connect service was not started", start);
            service = Robolectric.buildService(ConnectDeviceService.class, start).create().startCommand(0, 1);
        }
    }

    /**
     * HS2, HS2S, HS3, KD723 (the list's "Push") and KD926, each from its guide's search step: the
     * simulated device of that model shows in the device dialog and a tap keeps it as the user's.
     */
    @Test
    public void scalesAndMonitorsFoundAndKeptFromTheirGuides() throws Exception {
        DeviceSimulator.setBloodPressure(122, 78, 66);
        DeviceSimulator.setWeight(64.5f);
        String[][] cases = {{"HS2", "HS2"}, {"HS2S", "HS2S"}, {"HS3", "HS3"}, {"KD-723", "Push"}, {"KD-926", "KD-926"}};
        try {
            for (String[] c : cases) {
                String mac;
                if (c[0].equals("HS3")) {
                    DeviceSimulator.setScale(c[0]);
                    mac = DeviceSimulator.HS_MAC;
                    Robolectric.buildActivity(DeviceGuide_HS3_4.class, new Intent().putExtra("type", "HS3")).setup();
                } else if (c[0].startsWith("HS")) {
                    DeviceSimulator.setScale(c[0]);
                    mac = DeviceSimulator.HS_MAC;
                    BtDeviceGuideActivity guide = Robolectric.buildActivity(BtDeviceGuideActivity.class, new Intent()
                            .putExtra(BtDeviceGuideActivity.DEVICE_TYPE_EXTRA_KEY, c[0])).setup().get();
                    shadowOf(Looper.getMainLooper()).idle();
                    guide.findViewById(R.id.device_guide_next_button).performClick(); // batteries in: the search step
                } else {
                    DeviceSimulator.setBpMonitor(c[0], 0);
                    mac = DeviceSimulator.BP_MAC;
                    Class<? extends android.app.Activity> search = c[0].equals("KD-723") ? DeviceGuide_KD723_3.class : DeviceGuide_KD926_3.class;
                    Robolectric.buildActivity(search, new Intent().putExtra("type", c[1])).setup();
                }
                shadowOf(Looper.getMainLooper()).idle();
                serviceStarted();
                ListView devices = listed(1000);
                assertNotNull(c[0] + " was not listed", devices);
                devices.performItemClick(devices, 0, 0);
                assertTrue(c[0] + " was not kept", DeviceUser.await(() -> !MyDeviceDbUtils.gD().getDeviceSort(user.name, mac).isEmpty()));
                assertEquals(c[1], MyDeviceDbUtils.gD().getDeviceSort(user.name, mac).get(0).getDeviceType());
                ShadowDialog.getLatestDialog().dismiss();
            }
        } finally {
            DeviceSimulator.setScale("HS4");
            DeviceSimulator.setBpMonitor("BP3L", 20);
        }
    }

    /**
     * While the connect service searches for a monitor the user keeps that is not around (a BP5S),
     * the scale guide's search finds the scale at once, not once that search has run its course.
     */
    @Test
    public void scaleFoundWhileAKeptMonitorIsSearchedFor() throws Exception {
        String monitor = "004D32A1C001"; // the user's BP5S, switched off
        ConnectManagerUtils.getDefault().saveDbAndUpload(ConnectManager.DEVICE_STATE_CONNECTED, monitor, "BP5S", user.name);
        ConnectManagerUtils.getDefault().saveDbAndUpload(ConnectManager.DEVICE_STATE_DISCONNECTED, monitor, "BP5S", user.name);
        Robolectric.buildActivity(android.app.Activity.class).setup(); // the app is in the foreground
        service = Robolectric.buildService(ConnectDeviceService.class, new Intent(RuntimeEnvironment.getApplication(),
                ConnectDeviceService.class).putExtra("connection_device_type", 262144L)).create().startCommand(0, 1);
        assertTrue("no search", DeviceUser.await(() -> iHealthDevicesManager.getInstance().isDiscovering()));

        DeviceSimulator.setWeight(71.5f);
        Robolectric.buildActivity(DeviceGuide_HS4_3.class, new Intent().putExtra("type", "HS4")).setup();
        assertNotNull("the scale was not found while the monitor was searched for", listed(500));
    }
}
