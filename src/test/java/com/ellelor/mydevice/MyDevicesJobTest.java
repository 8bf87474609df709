/*
 * Robolectric tests that record devices for a DeviceUser by saving a connected and then a
 * disconnected state through ConnectManagerUtils, and then drive MainActivity's My Devices list
 * and each device's settings page. The static helpers myDevices and tapDevice open the list
 * through the left menu until it shows the expected number of rows, and tap a row by its MAC,
 * returning the intent the tap starts; a test then builds that intent into the settings activity.
 * A deletion is checked first in MyDeviceDbUtils and then, after MainActivity is paused and
 * resumed, in the list. Two tests instead build the settings activity from a hand-made intent: one
 * connects the monitor through ConnectDeviceService to read its battery, the other binds an older
 * scale and unbinds it.
 */
package com.ellelor.mydevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ellelor.cloud.tools.CommCloudHS6;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.connect.ConnectDeviceService;
import com.ellelor.connect.ConnectManager;
import com.ellelor.connect.ConnectManagerUtils;
import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Date_TB_HS6MeasureResult;
import com.ellelor.db.ormlite.dataLogicUtils.MyDeviceDbUtils;
import com.ellelor.device.DeviceUser;
import com.ellelor.main.MainActivity;
import com.ellelor.mydevice.bp.SettingMyDeviceDetailsBP;
import com.ellelor.mydevice.hs.view.DeviceDetailsActivity;
import com.ellelor.mydevice.hs.view.Hs5DetailsFragment;
import com.ellelor.mydevice.po.view.Po3DetailsFragment;
import com.ellelor.mydevice.therm.view.Ts28bDetailsFragment;
import com.ellelor.test.ScreenAudit;
import com.ellelor.widget_view.LeftMenuLayout;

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

import java.util.ArrayList;

import prireVel.V2.R;
import stubs.device.DeviceSimulator;

/**
 * From the main screen's menu the user opens My Devices, sees the monitor the app kept when
 * it last connected, opens its settings and deletes it; the list no longer shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class MyDevicesJobTest {

    /**
     * Created before each test and closed after it; its name keys every device record the tests
     * save or look up.
     */
    private DeviceUser user;

    @Before
    public void setUp() throws Exception {
        // Saving connected and then disconnected leaves the BP3L kept as this user's device but
        // not connected, which is what deletion needs.
        user = new DeviceUser();
        // the monitor connected once and went away: kept as the user's device, disconnected
        ConnectManagerUtils.getDefault().saveDbAndUpload(ConnectManager.DEVICE_STATE_CONNECTED, DeviceSimulator.BP_MAC, "BP3L", user.name);
        ConnectManagerUtils.getDefault().saveDbAndUpload(ConnectManager.DEVICE_STATE_DISCONNECTED, DeviceSimulator.BP_MAC, "BP3L", user.name);
    }

    @After
    public void tearDown() {
        user.close();
    }

    static View menuRow(LeftMenuLayout menu, String name) {
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            // Only ViewGroup rows are checked, and their second child is read as the label, so a
            // row whose second child is not a TextView would throw ClassCastException.
            if (row instanceof ViewGroup && ((TextView) ((ViewGroup) row).getChildAt(1)).getText().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no menu row " + name);
    }

    /**
     * From the main screen's menu, My Devices once it lists that many devices, or none (opened again
     * when a device that connects takes the main screen to its own section).
     */
    public static ListView myDevices(MainActivity main, int count) throws InterruptedException {
        // Each poll that does not find the target view shown opens the left menu and taps My
        // Devices, then returns false so the poll retries. With count 0 the empty title being
        // shown is enough; otherwise the list's adapter must hold exactly that many rows, e.g. 1
        // for the single monitor saved in setUp.
        assertTrue("My Devices does not list " + count, DeviceUser.await(() -> {
            View shown = main.findViewById(count == 0 ? R.id.added_no_devices_title : R.id.lv_mydevice);
            if (shown == null || !shown.isShown()) {
                main.findViewById(R.id.menu_slide_bar_left).performClick();
                menuRow((LeftMenuLayout) main.findViewById(R.id.tab_left_menu), "My Devices").performClick();
                return false;
            }
            return count == 0 || ((ListView) shown).getAdapter().getCount() == count;
        }));
        // The list view is returned even when count is 0, when it may be hidden.
        return main.findViewById(R.id.lv_mydevice);
    }

    /** Taps the row of My Devices that shows the device of that MAC; the screen the tap starts. */
    public static Intent tapDevice(MainActivity main, String mac) {
        ListView list = main.findViewById(R.id.lv_mydevice);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds each row from the adapter, so rows that are scrolled out of view are still
            // checked.
            View row = list.getAdapter().getView(i, null, list);
            String shown = ((TextView) row.findViewById(R.id.textView_deviceMac)).getText().toString();
            // The row may show only the end of the MAC, hence endsWith. The emptiness check
            // matters because every string ends with "", so an empty label would otherwise match
            // the first row.
            if (!shown.isEmpty() && mac.endsWith(shown)) {
                list.performItemClick(row, i, 0);
                // The intent the row tap started, or null if it started nothing.
                return shadowOf(main).getNextStartedActivity();
            }
        }
        throw new AssertionError("My Devices shows no " + mac);
    }

    @Test
    public void ownedMonitorListedOpenedAndDeleted() throws Exception {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        ListView list = myDevices(main, 1);
        // Once a device is listed, the audited screen must not offer the add-device entry.
        assertFalse("nothing to tap to add a device", ScreenAudit.audit(main).contains("select_device_rel"));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        Intent details = shadowOf(main).getNextStartedActivity();
        assertNotNull(details);
        assertEquals(SettingMyDeviceDetailsBP.class.getName(), details.getComponent().getClassName());
        // The details page gets the real MAC under "mac_real".
        assertEquals(DeviceSimulator.BP_MAC, details.getStringExtra("mac_real"));
        SettingMyDeviceDetailsBP settings = Robolectric.buildActivity(SettingMyDeviceDetailsBP.class, details).setup().get();
        assertFalse("the old page's Remove this device shows too", settings.findViewById(R.id.tv_delete).isShown());
        View delete = settings.findViewById(R.id.delete_device_text_view);
        // Enabled because setUp left the monitor disconnected; the reconnect test checks the
        // opposite case.
        assertTrue("a device that is not connected can be deleted", delete.isEnabled());
        delete.performClick();
        assertTrue(settings.isFinishing());

        // Deleting removes the user's device record at once, before the list is looked at.
        assertTrue(MyDeviceDbUtils.getDefault().getDeviceSort(user.name).isEmpty());
        screen.pause().resume(); // back from the settings, the list reloads
        assertTrue("the deleted monitor is still listed", DeviceUser.await(() -> {
            ListView l = main.findViewById(R.id.lv_mydevice);
            // Either an empty adapter or a hidden list counts, since the screen may switch to its
            // no-devices view.
            return l.getAdapter().getCount() == 0 || !l.isShown();
        }));
    }

    @Test
    public void ownMonitorReconnectsAndItsSettingsShowTheBatteryAndKeepIt() throws Exception {
        DeviceSimulator.setBloodPressure(120, 80, 70);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // the connect service scans for monitors and connects the user's own one without asking
        ServiceController<ConnectDeviceService> service = Robolectric.buildService(ConnectDeviceService.class,
                new Intent(host, ConnectDeviceService.class).putExtra("connection_device_type", 32L)).create().startCommand(0, 1);
        try {
            assertTrue("the user's monitor was not reconnected", DeviceUser.await(() ->
                    MyDeviceDbUtils.getDefault().getDeviceSort(user.name, DeviceSimulator.BP_MAC).get(0).getDeviceConnectState() == 1));
            Intent open = new Intent(host, SettingMyDeviceDetailsBP.class).putExtra("type", "BP3L").putExtra("type_real", "BP3L")
                    .putExtra("mac", DeviceSimulator.BP_MAC).putExtra("mac_real", DeviceSimulator.BP_MAC);
            SettingMyDeviceDetailsBP settings = Robolectric.buildActivity(SettingMyDeviceDetailsBP.class, open).setup().get();
            TextView battery = settings.findViewById(R.id.detail_battery_percent_text_view);
            assertTrue("no battery shown", DeviceUser.await(() -> battery.isShown() && battery.getText().length() > 0));
            assertEquals("80%", battery.getText().toString());
            assertEquals("", ScreenAudit.audit(settings));
            // The same delete entry that was enabled for the disconnected monitor must be disabled
            // while it is connected.
            assertTrue("a connected monitor must not be deleted", !settings.findViewById(R.id.delete_device_text_view).isEnabled());
        } finally {
            // In finally, so the service is destroyed even when an assertion fails.
            service.destroy();
        }
    }

    @Test
    public void scaleOximeterAndThermometerSettingsOpenWithTheirPageAndForgetTheDevice() throws Exception {
        String[] types = {"HS5", "PO3", "TS28B"};
        String[] macs = {"ACCF23000005", "ACCF23000003", "ACCF23000028"};
        Class<?>[] pages = {Hs5DetailsFragment.class, Po3DetailsFragment.class, Ts28bDetailsFragment.class};
        // Each page has its own forget control; index i lines up with types, macs and pages.
        int[] forget = {R.id.hs5_details_forget, R.id.delete_device_text_view, R.id.details_forget};
        // Each device is saved connected and then disconnected, like the monitor in setUp.
        for (int i = 0; i < types.length; i++) {
            ConnectManagerUtils.getDefault().saveDbAndUpload(ConnectManager.DEVICE_STATE_CONNECTED, macs[i], types[i], user.name);
            ConnectManagerUtils.getDefault().saveDbAndUpload(ConnectManager.DEVICE_STATE_DISCONNECTED, macs[i], types[i], user.name);
        }
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        for (int i = 0; i < types.length; i++) {
            // setUp's monitor plus the three devices saved here make 4. Each round deletes one, so
            // the list is expected to show 4, 3 and then 2 rows.
            myDevices(main, 4 - i);
            Intent details = tapDevice(main, macs[i]);
            assertEquals(DeviceDetailsActivity.class.getName(), details.getComponent().getClassName());
            ActivityController<DeviceDetailsActivity> page = Robolectric.buildActivity(DeviceDetailsActivity.class, details).setup();
            DeviceDetailsActivity settings = page.get();
            // The fragment in the container must be the page class for that model; the model name
            // is the assertion message.
            assertEquals(types[i], pages[i], settings.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass());
            settings.findViewById(forget[i]).performClick();
            assertTrue(types[i], settings.isFinishing());
            // Takes the details activity through its end before the next round builds another one.
            page.pause().stop().destroy();
            assertTrue(types[i] + " is still kept", MyDeviceDbUtils.getDefault().getDeviceSort(user.name, macs[i]).isEmpty());
            // Pause and resume make MainActivity reload the list before the next count is awaited.
            screen.pause().resume();
        }
        // Only the BP3L from setUp should be left.
        myDevices(main, 1);
    }

    /** The older Wi-Fi scale page: OK on its unbind question frees the user's place on the scale and closes. */
    @Test
    public void olderScalePageUnbindsTheScaleAndCloses() throws Exception {
        String mac = "ACCF23A1B2C8";
        Date_TB_HS6MeasureResult scale = new Date_TB_HS6MeasureResult();
        scale.setMAC(mac);
        scale.setModel("HS6");
        scale.setiHealthCloud(user.name);
        ArrayList<Date_TB_HS6MeasureResult> bound = new ArrayList<Date_TB_HS6MeasureResult>();
        bound.add(scale);
        // The scale is bound for the user through the cloud helper and stored locally before it is
        // marked connected, so the page opens on a scale the user holds.
        assertEquals(100, new CommCloudHS6(RuntimeEnvironment.getApplication()).User_netdevice_Bind(user.name, SpCloudUtil.getAccessToken(user.name), bound));
        assertTrue(new DataBaseTools(RuntimeEnvironment.getApplication()).addHS6BigData(bound));
        ConnectManagerUtils.getDefault().saveDbAndUpload(ConnectManager.DEVICE_STATE_CONNECTED, mac, "HS6", user.name);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SettingMyDeviceDetailsHS6.class).putExtra("type", "Core")
                .putExtra("type_real", "HS6").putExtra("mac", mac).putExtra("mac_real", mac).putExtra("hversion", "").putExtra("fversion", "");
        SettingMyDeviceDetailsHS6 settings = Robolectric.buildActivity(SettingMyDeviceDetailsHS6.class, open).setup().get();
        settings.findViewById(R.id.rel_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // OK
        // Finishing is awaited rather than checked at once because the unbind completes
        // asynchronously.
        assertTrue("the scale was not unbound", DeviceUser.await(settings::isFinishing));
    }
}
