/*
 * Drives the add-device screens under Robolectric for a signed-in DeviceUser, with DeviceSimulator
 * providing the devices that the scan finds. Screens are chained the way the system would: the
 * main looper is idled, the next intent each activity started is read, and the activity it names
 * is built. The connect service is built from the intent the search page started and then scans.
 * Tests check that a found device appears in the dialog and that a tap keeps it in MyDeviceDbUtils
 * for the user. They also check that each device-list tile opens its own guide and that the guide
 * can be walked to its search page.
 */
package com.ellelor.device.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.connect.ConnectDeviceService;
import com.ellelor.connect.ConnectManager;
import com.ellelor.connect.ConnectManagerUtils;
import com.ellelor.db.ormlite.dataLogicUtils.MyDeviceDbUtils;
import com.ellelor.device.DeviceUser;
import com.ellelor.db.ormlite.ormbean.TBDevice;
import com.ellelor.device.guide.am.DeviceGuideAmPage1Activity;
import com.ellelor.device.guide.bp.DeviceGuideBp5s1;
import com.ellelor.device.guide.bp.DeviceGuide_550BT_1;
import com.ellelor.device.guide.bp.DeviceGuide_550BT_2;
import com.ellelor.device.guide.bp.DeviceGuide_BP3L_1;
import com.ellelor.device.guide.bp.DeviceGuide_BP5_1;
import com.ellelor.device.guide.bp.DeviceGuide_BP5_2;
import com.ellelor.device.guide.bp.DeviceGuide_BP5_4;
import com.ellelor.device.guide.bp.DeviceGuide_BP7S_1;
import com.ellelor.device.guide.bp.DeviceGuide_BP7S_2;
import com.ellelor.device.guide.bp.DeviceGuide_BP7S_3;
import com.ellelor.device.guide.bp.DeviceGuide_BPM1_1_Ready;
import com.ellelor.device.guide.bp.DeviceGuide_KD723_1;
import com.ellelor.device.guide.bp.DeviceGuide_KD723_3;
import com.ellelor.device.guide.bp.DeviceGuide_KD926_1;
import com.ellelor.device.guide.bp.DeviceGuide_KD926_3;
import com.ellelor.device.guide.common.BtDeviceGuidePermissionActivity;
import com.ellelor.device.guide.hs.common.view.BtDeviceGuideActivity;
import com.ellelor.device.guide.hs.common.view.DeviceGuideActivity;
import com.ellelor.device.guide.hs.hs3.DeviceGuide_HS3_1;
import com.ellelor.device.guide.hs.hs3.DeviceGuide_HS3_3;
import com.ellelor.device.guide.hs.hs3.DeviceGuide_HS3_4;
import com.ellelor.device.guide.hs.hs4.DeviceGuide_HS4_1;
import com.ellelor.device.guide.hs.hs4.DeviceGuide_HS4_2_2;
import com.ellelor.device.guide.hs.hs4.DeviceGuide_HS4_3;
import com.ellelor.device.guide.hs.hs5.Hs5GuideBatteryFragment;
import com.ellelor.device.guide.therm.ts28b.DeviceGuide_TS28B;
import com.ellelor.test.ScreenAudit;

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

import prireVel.V2.R;
import stubs.device.DeviceSimulator;

/**
 * The user picks the oximeter on the device list, walks its guide to the search page, the
 * connect service scans the simulated radio, the found PO3 shows in the device dialog, and a tap on
 * it connects it and keeps it as the user's device.
 */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceJobTest {

    /**
     * Null until a test builds the service; tearDown destroys it only when set, and serviceStarted
     * builds it at most once per test.
     */
    private ServiceController<ConnectDeviceService> service;
    private DeviceUser user;

    @Before
    public void setUp() throws Exception {
        user = new DeviceUser();
        // Set before every test, so the simulated oximeter has readings ready whenever a test
        // scans for it.
        DeviceSimulator.setOximetry(97, 64);
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        iHealthDevicesManager.getInstance().destroy(); // the devices go off
        // Resets the cloud host and stops the server, after the devices are off.
        user.close();
    }

    /**
     * Idling first lets a startActivity posted to the main looper actually run. The started intent
     * is then taken off the queue, and the assertion names the screen when nothing was started.
     */
    private static Intent next(android.app.Activity from) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        return intent;
    }

    @Test
    public void oximeterPickedGuidedFoundInTheDialogAndConnected() throws Exception {
        // visible() attaches the views so the audit and the clicks work on a laid-out screen; an
        // empty audit result means no problems were found.
        SelectNewDeviceActivity select = Robolectric.buildActivity(SelectNewDeviceActivity.class).setup().visible().get();
        assertEquals("", ScreenAudit.audit(select)); // the device groups show and take the taps
        RecyclerView list = select.findViewById(R.id.recycle_view);
        // A RecyclerView binds no holders until it is measured and laid out, so without this
        // findViewHolderForAdapterPosition would return null; the fixed 1080 by 4000 size is
        // enough to bind every group.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // the fourth group is the oximeter: a tap on it goes straight to its guide
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.container).performClick();

        // The list sends the user through the Bluetooth permission screen before the guide.
        Intent permission = next(select);
        assertEquals(BtDeviceGuidePermissionActivity.class.getName(), permission.getComponent().getClassName());
        // Setting up the permission screen with the granted permissions makes it start the PO3
        // guide at once.
        BtDeviceGuidePermissionActivity check = Robolectric.buildActivity(BtDeviceGuidePermissionActivity.class, permission).setup().get();
        Intent guide1 = next(check);
        assertEquals(DeviceGuide_PO3_1.class.getName(), guide1.getComponent().getClassName());

        DeviceGuide_PO3_1 page1 = Robolectric.buildActivity(DeviceGuide_PO3_1.class, guide1).setup().get();
        page1.findViewById(R.id.device_guide_po3_1_button).performClick();
        Intent guide3 = next(page1);
        assertEquals(DeviceGuide_PO3_3.class.getName(), guide3.getComponent().getClassName());
        // Its setup starts the connect service, whose intent is read next.
        DeviceGuide_PO3_3 search = Robolectric.buildActivity(DeviceGuide_PO3_3.class, guide3).setup().get();

        // the search page starts the connect service for oximeters
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("the connect service was not started", start);
        assertEquals(ConnectDeviceService.class.getName(), start.getComponent().getClassName());
        // startCommand(0, 1) calls onStartCommand with no flags and start id 1, which is what
        // begins the scan.
        service = Robolectric.buildService(ConnectDeviceService.class, start).create().startCommand(0, 1);

        ListView devices = null;
        // At most 300 rounds of idling plus a 10 ms sleep. The loop ends as soon as the latest
        // dialog is showing and its device list has at least one entry.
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
        // Picks the first listed device, position 0 and id 0.
        devices.performItemClick(devices, 0, 0);

        // The device is stored off the test thread, so the looper is run until a row for this user
        // and the simulated PO3 address appears.
        assertTrue("the connected oximeter was not kept", DeviceUser.await(() ->
                !MyDeviceDbUtils.getDefault().getDeviceSort(user.name, DeviceSimulator.PO_MAC).isEmpty()));
        TBDevice mine = MyDeviceDbUtils.getDefault().getDeviceSort(user.name, DeviceSimulator.PO_MAC).get(0);
        assertEquals("PO3", mine.getDeviceType());
        // Also expects connect state 1 on the kept device and the search page to be finishing.
        assertEquals(1, mine.getDeviceConnectState());
        assertTrue(search.isFinishing());
    }

    /** The device list dialog once it lists a found device, within that many steps of about ten milliseconds; else null. */
    private static ListView listed(int steps) throws InterruptedException {
        // A one-slot array lets the lambda hand its result out, since a captured local variable
        // must stay unchanged.
        ListView[] devices = new ListView[1];
        // Each step reads the latest dialog again, so a dialog shown later is still found; if the
        // condition never holds, the slot is left null.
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
        // Only the first call builds the service; later search pages in the same test use the
        // service already running, and their start intents stay unread.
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
        // Readings are set up front for the monitors and scales that the cases below make
        // discoverable.
        DeviceSimulator.setBloodPressure(122, 78, 66);
        DeviceSimulator.setWeight(64.5f);
        // Each pair holds the model set on the simulator and the device type expected in storage;
        // KD-723 is stored as "Push", which is also the type extra passed to its search page.
        String[][] cases = {{"HS2", "HS2"}, {"HS2S", "HS2S"}, {"HS3", "HS3"}, {"KD-723", "Push"}, {"KD-926", "KD-926"}};
        // The finally block puts the simulator back to an HS4 scale and a BP3L monitor even when a
        // case fails part-way.
        try {
            for (String[] c : cases) {
                String mac;
                // HS3 opens its last guide page, the search page, directly.
                if (c[0].equals("HS3")) {
                    DeviceSimulator.setScale(c[0]);
                    mac = DeviceSimulator.HS_MAC;
                    Robolectric.buildActivity(DeviceGuide_HS3_4.class, new Intent().putExtra("type", "HS3")).setup();
                } else if (c[0].startsWith("HS")) {
                    DeviceSimulator.setScale(c[0]);
                    mac = DeviceSimulator.HS_MAC;
                    BtDeviceGuideActivity guide = Robolectric.buildActivity(BtDeviceGuideActivity.class, new Intent()
                            .putExtra(BtDeviceGuideActivity.DEVICE_TYPE_EXTRA_KEY, c[0])).setup().visible().get();
                    shadowOf(Looper.getMainLooper()).idle();
                    assertEquals(c[0], "", ScreenAudit.audit(guide));
                    guide.findViewById(R.id.device_guide_next_button).performClick(); // batteries in: the search step
                } else {
                    DeviceSimulator.setBpMonitor(c[0], 0);
                    mac = DeviceSimulator.BP_MAC;
                    // Each monitor opens its own search page, with the expected type as the "type"
                    // extra.
                    Class<? extends android.app.Activity> search = c[0].equals("KD-723") ? DeviceGuide_KD723_3.class : DeviceGuide_KD926_3.class;
                    Robolectric.buildActivity(search, new Intent().putExtra("type", c[1])).setup();
                }
                shadowOf(Looper.getMainLooper()).idle();
                serviceStarted();
                // Up to 1000 steps of about 10 ms each.
                ListView devices = listed(1000);
                assertNotNull(c[0] + " was not listed", devices);
                devices.performItemClick(devices, 0, 0);
                assertTrue(c[0] + " was not kept", DeviceUser.await(() -> !MyDeviceDbUtils.getDefault().getDeviceSort(user.name, mac).isEmpty()));
                assertEquals(c[1], MyDeviceDbUtils.getDefault().getDeviceSort(user.name, mac).get(0).getDeviceType());
                // Dismissed so that the next case's lookup cannot find this dialog still showing
                // with its entry.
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
        // Saved as connected and then as disconnected, so the user has this monitor stored but it
        // is not connected.
        ConnectManagerUtils.getDefault().saveDbAndUpload(ConnectManager.DEVICE_STATE_CONNECTED, monitor, "BP5S", user.name);
        ConnectManagerUtils.getDefault().saveDbAndUpload(ConnectManager.DEVICE_STATE_DISCONNECTED, monitor, "BP5S", user.name);
        Robolectric.buildActivity(android.app.Activity.class).setup(); // the app is in the foreground
        // The service is started directly with this type extra, rather than from a search page.
        service = Robolectric.buildService(ConnectDeviceService.class, new Intent(RuntimeEnvironment.getApplication(),
                ConnectDeviceService.class).putExtra("connection_device_type", 262144L)).create().startCommand(0, 1);
        // The service's search must be under way before the scale page opens.
        assertTrue("no search", DeviceUser.await(() -> iHealthDevicesManager.getInstance().isDiscovering()));

        DeviceSimulator.setWeight(71.5f);
        Robolectric.buildActivity(DeviceGuide_HS4_3.class, new Intent().putExtra("type", "HS4")).setup();
        // Only 500 steps are allowed, so the scale has to show while the monitor search is still
        // going.
        assertNotNull("the scale was not found while the monitor was searched for", listed(500));
    }

    /** Opens a screen the way the system does for the intent. */
    private static ActivityController<? extends Activity> open(Intent intent) throws Exception {
        // The class is looked up from the component name, and asSubclass throws if it is not an
        // Activity.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().visible();
    }

    /**
     * Opens the device list, opens the group at that place and taps the tile of that name: the
     * guide it opens (through the Bluetooth permission screen where the list sends it there), of
     * that class and, where the class serves several models, with that model in the extra.
     */
    private static Intent tile(int group, String name, Class<?> guide, String key, String model) throws Exception {
        // Each call opens a fresh device list and destroys it before returning.
        ActivityController<? extends Activity> list = open(new Intent(RuntimeEnvironment.getApplication(), SelectNewDeviceActivity.class));
        RecyclerView groups = list.get().findViewById(R.id.recycle_view);
        groups.measure(0, 0);
        groups.layout(0, 0, 1080, 4000);
        // Tapping a group opens its row of tiles just below it, at position group + 1.
        groups.findViewHolderForAdapterPosition(group).itemView.findViewById(R.id.container).performClick();
        // The audit result is ignored here; the call is there for the layout it performs.
        ScreenAudit.audit(list.get()); // laid out as the phone shows it: the group's tiles leave the groups below on screen
        RecyclerView.ViewHolder below = groups.findViewHolderForAdapterPosition(group + 2);
        // With the tiles open, the group two places down must still start within the list's
        // height, unless there is no such group. For example, opening group 0 leaves group 2 on
        // screen.
        assertTrue(group + 2 >= groups.getAdapter().getItemCount() || below != null && below.itemView.getTop() < groups.getHeight());
        // Laid out again so the tile row at group + 1 is bound.
        groups.measure(0, 0);
        groups.layout(0, 0, 1080, 4000);
        RecyclerView tiles = groups.findViewHolderForAdapterPosition(group + 1).itemView.findViewById(R.id.child_recycler_view);
        View tapped = null;
        // Looks through the bound tiles; if several have the same name, the last one wins.
        for (int i = 0; i < tiles.getChildCount(); i++) {
            View t = tiles.getChildAt(i);
            if (((TextView) t.findViewById(R.id.device_name_text_view)).getText().toString().equals(name)) {
                tapped = t.findViewById(R.id.device_image_view);
            }
        }
        assertNotNull("no tile " + name, tapped);
        tapped.performClick();
        // The list is destroyed after the start is read, so each call begins from a clean screen.
        Intent opened = next(list.get());
        list.pause().stop().destroy();
        // Some tiles go through the Bluetooth permission screen first; opening it yields the guide
        // it starts.
        if (opened.getComponent().getClassName().equals(BtDeviceGuidePermissionActivity.class.getName())) {
            opened = next(open(opened).get());
        }
        // The tile name is used as the assertion message, so a failure names the tile.
        assertEquals(name, guide.getName(), opened.getComponent().getClassName());
        // A null key skips the model check, for guides that serve a single model.
        if (key != null) {
            assertEquals(name, model, opened.getStringExtra(key));
        }
        return opened;
    }

    /**
     * Walks a guide from its first page: on each page, shown whole (ScreenAudit), taps the button
     * given and checks the page it goes on to, then opens the last one (the search).
     */
    private static void walk(Intent page, Object... buttonsAndPages) throws Exception {
        // The arguments come in pairs: a button id and the class of the page that button must
        // open.
        for (int i = 0; i < buttonsAndPages.length; i += 2) {
            ActivityController<? extends Activity> shown = open(page);
            assertEquals(page.getComponent().getClassName(), "", ScreenAudit.audit(shown.get()));
            shown.get().findViewById((Integer) buttonsAndPages[i]).performClick();
            page = next(shown.get());
            assertEquals(((Class<?>) buttonsAndPages[i + 1]).getName(), page.getComponent().getClassName());
            shown.pause().stop().destroy();
        }
        // The last page must stay open and pass the audit; with no pairs given, this is the first
        // page itself.
        ActivityController<? extends Activity> search = open(page);
        assertTrue(page.getComponent().getClassName() + " closed", !search.get().isFinishing());
        assertEquals(page.getComponent().getClassName(), "", ScreenAudit.audit(search.get()));
        search.pause().stop().destroy();
    }

    /** The BP5 guide's third page: next goes on to the search page, not back. */
    @Test
    public void bp5ThirdPageNextGoesOnToTheSearch() throws Exception {
        // Opened directly at the third page, with "type" set to BP5.
        Activity third = open(new Intent(RuntimeEnvironment.getApplication(), com.ellelor.device.guide.bp.DeviceGuide_BP5_3.class)
                .putExtra("type", "BP5")).get();
        third.findViewById(R.id.device_guide_bp5_3_button).performClick();
        assertEquals(DeviceGuide_BP5_4.class.getName(), next(third).getComponent().getClassName());
    }

    @Test
    public void everyTileOpensItsOwnGuideWalkedToItsSearch() throws Exception {
        // The BP3L guide is checked on its first page only, with no button pairs: it must stay
        // open and pass the audit.
        walk(tile(0, "BP3L", DeviceGuide_BP3L_1.class, null, null));
        walk(tile(0, "BP5", DeviceGuide_BP5_1.class, "type", "BP5"), R.id.device_guide_bp5_1_button, DeviceGuide_BP5_2.class,
                R.id.device_guide_bp5_2_button, DeviceGuide_BP5_4.class);
        // BP5S, BPM1 and several scales are checked only for the guide their tile opens, not
        // walked further.
        tile(0, "BP5S", DeviceGuideBp5s1.class, null, null);
        // BP7 shares the BP5 guide, told apart by the "type" extra.
        walk(tile(0, "BP7", DeviceGuide_BP5_1.class, "type", "BP7"), R.id.device_guide_bp5_1_button, DeviceGuide_BP5_2.class,
                R.id.device_guide_bp5_2_button, DeviceGuide_BP5_4.class);
        walk(tile(0, "BP7S", DeviceGuide_BP7S_1.class, null, null), R.id.device_guide_bp7s_1_button, DeviceGuide_BP7S_2.class,
                R.id.device_guide_bp7s2_1_button, DeviceGuide_BP7S_3.class);
        // This tile passes its model in lower case.
        walk(tile(0, "550BT", DeviceGuide_550BT_1.class, "type", "550bt"), R.id.device_guide_550bt_1_button, DeviceGuide_550BT_2.class);
        walk(tile(0, "Push(KD723)", DeviceGuide_KD723_1.class, null, null), R.id.device_guide_kd723_1_button, DeviceGuide_KD723_3.class);
        walk(tile(0, "KD-926", DeviceGuide_KD926_1.class, null, null), R.id.device_guide_kd926_1_button, DeviceGuide_KD926_3.class);
        tile(0, "BPM1", DeviceGuide_BPM1_1_Ready.class, null, null);

        // Group 1 holds the scales.
        tile(1, "Lina(HS2)", BtDeviceGuideActivity.class, BtDeviceGuideActivity.DEVICE_TYPE_EXTRA_KEY, "HS2");
        tile(1, "Fit/Nexus(HS2S)", BtDeviceGuideActivity.class, BtDeviceGuideActivity.DEVICE_TYPE_EXTRA_KEY, "HS2S");
        walk(tile(1, "HS3", DeviceGuide_HS3_1.class, null, null), R.id.device_guide_a_button, DeviceGuide_HS3_3.class,
                R.id.device_guide_a_button, DeviceGuide_HS3_4.class);
        walk(tile(1, "HS4", DeviceGuide_HS4_1.class, null, null), R.id.device_guide_a_button, DeviceGuide_HS4_2_2.class,
                R.id.device_guide_a_button, DeviceGuide_HS4_3.class);
        tile(1, "HS4S", DeviceGuide_HS4_1.class, null, null);
        tile(1, "HS5", Hs5GuideBatteryFragment.class, null, null);
        tile(1, "HS5S", DeviceGuideActivity.class, DeviceGuideActivity.DEVICE_TYPE_EXTRA_KEY, "HS5S");
        tile(1, "HS6", DeviceGuideActivity.class, DeviceGuideActivity.DEVICE_TYPE_EXTRA_KEY, "HS6");

        // Group 2's trackers all share one guide, with the model in "type".
        for (String tracker : new String[] {"AM3", "AM3S", "AM4", "AM5"}) {
            tile(2, tracker, DeviceGuideAmPage1Activity.class, "type", tracker);
        }
        // the thermometer's group has no tiles: a tap on it goes straight to its guide
        ActivityController<? extends Activity> list = open(new Intent(RuntimeEnvironment.getApplication(), SelectNewDeviceActivity.class));
        RecyclerView groups = list.get().findViewById(R.id.recycle_view);
        groups.measure(0, 0);
        groups.layout(0, 0, 1080, 4000);
        // Group 4 is the thermometer, tapped directly.
        groups.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.container).performClick();
        // The list sends the user through the permission screen, and that screen must start the
        // TS28B guide.
        assertEquals(DeviceGuide_TS28B.class.getName(), next(open(next(list.get())).get()).getComponent().getClassName());
    }
}
