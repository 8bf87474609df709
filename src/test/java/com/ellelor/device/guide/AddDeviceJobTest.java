package com.ellelor.device.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.connect.ConnectDeviceService;
import com.ellelor.db.ormlite.dataLogicUtils.MyDeviceDbUtils;
import com.ellelor.device.DeviceUser;
import com.ellelor.db.ormlite.ormbean.TBDevice;
import com.ellelor.device.guide.common.BtDeviceGuidePermissionActivity;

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
}
