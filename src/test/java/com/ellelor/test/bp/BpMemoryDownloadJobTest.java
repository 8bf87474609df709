/*
 * Covers readings the monitor took before connecting: DeviceSimulator.measureAlone queues them,
 * the connect made from BpMainFragment downloads them, and they stay out of BPResultDao until
 * uploaded from BpUploadDataListActivity. The first test follows a BP5 reading with systolic 141
 * from the main screen's red dot through the list and its confirm dialog into the database. The
 * second registers one callback that counts disconnects and "historicaldata_bp" notifies, then
 * connects BP5 and BP7 in turn, each needing exactly one download and no dropped link. saved scans
 * stored readings by systolic value, and tearDown puts the simulator back to BP3L.
 */
package com.ellelor.test.bp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.communication.manager.iHealthDevicesCallback;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.connect.ConnectManager;
import com.ellelor.connect.controller.ConnectDeviceController;
import com.ellelor.db.ormlite.ormbean.bp.TBBPResult;
import com.ellelor.db.ormlite.ormliteBeanDao.bp.BPResultDao;
import com.ellelor.test.ScreenAudit;
import com.ellelor.test.SignedInUser;
import com.ellelor.timeline.ListBp.view.BpUploadDataListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import prireVel.V2.R;
import stubs.device.DeviceSimulator;

/** Readings the monitor took alone download when it connects and wait in the upload list. */
@RunWith(RobolectricTestRunner.class)
public class BpMemoryDownloadJobTest {

    private SignedInUser user;
    private ConnectDeviceController connector;
    /**
     * Built inside each test and destroyed in tearDown.
     */
    private ActivityController<AppCompatActivity> host;

    @Before
    public void setUp() throws Exception {
        user = new SignedInUser();
        connector = new ConnectDeviceController(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        host.destroy();
        connector.onDestory();
        user.close();
        DeviceSimulator.setBpMonitor("BP3L", 20);
    }

    /**
     * True if any stored reading's systolic, cast to int, equals sys; each test uses its own value
     * (141, 138) so that readings stay apart.
     */
    private static boolean saved(int sys) {
        for (TBBPResult r : BPResultDao.getDefault().getBPData()) {
            if ((int) r.sys == sys) return true;
        }
        return false;
    }

    @Test
    public void memoryDownloadsOnConnectAndUploadsFromList() throws Exception {
        DeviceSimulator.setBpMonitor("BP5", 0);
        DeviceSimulator.setBloodPressure(141, 92, 77);
        DeviceSimulator.measureAlone(30);
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        BpMainFragment main = new BpMainFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, main).commitNow();
        ConnectManager.getDefault().connectDevice(DeviceSimulator.BP_MAC, "BP5");
        View dot = main.getView().findViewById(R.id.bp_test_upload_red_dot);
        // The red dot turning VISIBLE marks that the downloaded readings are waiting.
        assertTrue("downloaded", SignedInUser.await(() -> dot.getVisibility() == View.VISIBLE));
        assertEquals(1, iHealthDevicesManager.getInstance().getBp5Devices().size());

        main.getView().findViewById(R.id.bp_test_filter_owner_text_view).performClick();
        // Tapping the owner filter text starts the upload list on the host.
        Intent list = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(BpUploadDataListActivity.class.getName(), list.getComponent().getClassName());
        // visible() attaches the window, so the views report isShown and get real sizes.
        BpUploadDataListActivity upload = Robolectric.buildActivity(BpUploadDataListActivity.class, list).setup().visible().get();
        RecyclerView rows = upload.findViewById(R.id.recyclerView);
        assertTrue("listed", SignedInUser.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0));
        assertTrue(upload.findViewById(R.id.btn_upload).isEnabled());
        // Downloaded but not yet in BPResultDao before the upload.
        assertTrue(!saved(141));
        // the count reads as a count, and a row is one row, not a screen
        int count = rows.getAdapter().getItemCount();
        // The label is the row count, a space, then bp_upload_text; one row gives "1 " followed by
        // the text.
        assertEquals(count + " " + upload.getString(R.string.bp_upload_text), ((TextView) upload.findViewById(R.id.tv_upload)).getText().toString());
        // Lays out the list alone at phone size, so its first row must come out under 1920 / 2 =
        // 960 px.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        assertTrue(rows.getChildAt(0).getHeight() < 1920 / 2);
        assertEquals("", ScreenAudit.audit(upload));
        // The string has no "%" left, so it is not an unfilled format string.
        assertTrue(!upload.getString(R.string.bp_upload_text).contains("%"));

        upload.findViewById(R.id.btn_upload).performClick();
        // Casts the latest dialog to androidx AlertDialog; any other dialog type fails on the
        // cast.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Passes once 141 is stored and the list is empty.
        assertTrue("uploaded", SignedInUser.await(() -> saved(141) && rows.getAdapter().getItemCount() == 0));
    }

    @Test
    public void bp5AndBp7StayConnectedWhileTheirMemoryDownloadsOnce() throws Exception {
        // One-element arrays so the anonymous callback can update the counts.
        int[] drops = new int[1], downloads = new int[1];
        int id = iHealthDevicesManager.getInstance().registerClientCallback(new iHealthDevicesCallback() {
            @Override
            public void onDeviceConnectionStateChange(String mac, String type, int status, int error, Map data) {
                // Counts only DISCONNECTED states; other state changes add zero.
                drops[0] += status == iHealthDevicesManager.DEVICE_STATE_DISCONNECTED ? 1 : 0;
            }

            @Override
            public void onDeviceNotify(String mac, String type, String action, String message) {
                downloads[0] += "historicaldata_bp".equals(action) ? 1 : 0;
            }
        });
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BpMainFragment()).commitNow();
        // BP5 and then BP7 share one host and one callback; both counters are reset at the start
        // of each round.
        for (String model : new String[]{"BP5", "BP7"}) {
            drops[0] = downloads[0] = 0;
            DeviceSimulator.setBpMonitor(model, 20);
            DeviceSimulator.setBloodPressure(138, 88, 70);
            DeviceSimulator.measureAlone(20);
            ConnectManager.getDefault().connectDevice(DeviceSimulator.BP_MAC, model);
            // Waits for the first "historicaldata_bp" notify.
            assertTrue(model + " memory downloaded", SignedInUser.await(() -> downloads[0] > 0));
            // The condition is always false, so this runs all 100 steps (roughly 2 s) plus a final
            // idle, a window in which any second download or dropped link would be counted.
            SignedInUser.settle(() -> false, 100);
            assertEquals(model + " link dropped", 0, drops[0]);
            assertEquals(model + " memory downloads once", 1, downloads[0]);
            iHealthDevicesManager.getInstance().disconnectDevice(DeviceSimulator.BP_MAC, model);
            // Disconnecting must produce exactly one drop; the wait ends when the count reaches 1.
            assertTrue(SignedInUser.await(() -> drops[0] == 1));
            SignedInUser.settle(() -> false, 25); // the monitor is off before the next one is used
        }
        // Unregisters with the id returned at registration.
        iHealthDevicesManager.getInstance().unRegisterClientCallback(id);
    }
}
