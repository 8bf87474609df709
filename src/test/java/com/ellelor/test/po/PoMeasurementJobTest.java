/*
 * Robolectric tests that drive a simulated PO3 oximeter from `DeviceSimulator` through the app's
 * SpO2 screens and check what gets stored. `setUp` signs a user in, builds a resumed host activity
 * and activates a `PoMainController`. Each test adds `POMeasureMainFragment` to that host and
 * connects the simulated device. It then follows the activities the app starts, using
 * `SignedInUser.started` or `next`, builds those screens, and checks the rows kept by
 * `PoLiveResultDao` or `PoOfflineResultDao`. `tearDown` disconnects the oximeter and waits for the
 * PO3 list to empty, then destroys the controller, host, connector and user.
 */
package com.ellelor.test.po;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.db.ormlite.ormbean.po.TBSpo2OfflineResult;
import com.ellelor.timeline.ListPo.PoOfflineRecyclerViewAdapter;
import com.ellelor.timeline.ListPo.view.PoOfflineDataListActivity;

import com.ellelor.broadcast.control.BroadCastStatus;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.connect.ConnectManager;
import com.ellelor.connect.controller.ConnectDeviceController;
import com.ellelor.db.ormlite.ormbean.po.TBSpo2Result;
import com.ellelor.db.ormlite.ormliteBeanDao.po.PoLiveResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.po.PoOfflineResultDao;
import com.ellelor.main.po.controller.main.PoMainController;
import com.ellelor.result.po.POResultActivity;
import com.ellelor.result.po.PO_Result_ActV2;
import com.ellelor.test.ScreenAudit;
import com.ellelor.test.SignedInUser;
import com.ellelor.utils.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import prireVel.V2.R;
import stubs.device.DeviceSimulator;

/** An SpO2 measurement from the oximeter's main screen to its result. */
@RunWith(RobolectricTestRunner.class)
public class PoMeasurementJobTest {

    /**
     * The signed-in account for each test; its `USER` id is the owner the DAO queries use, and it
     * is closed last in `tearDown`.
     */
    private SignedInUser user;
    private ConnectDeviceController connector;
    private ActivityController<AppCompatActivity> host;
    /**
     * Built anew for every test against the host activity, then destroyed in `tearDown` before the
     * host itself goes.
     */
    private PoMainController oximeters;

    @Before
    public void setUp() throws Exception {
        user = new SignedInUser();
        connector = new ConnectDeviceController(RuntimeEnvironment.getApplication());
        // `setup()` takes the host through create, start and resume, so fragments can be added to
        // it with `commitNow`.
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // as the main screen does: its oximeter controller, active while the SpO2 section is shown
        oximeters = new PoMainController(host.get());
        oximeters.onResume();
        oximeters.setActive(true);
    }

    @After
    public void tearDown() throws Exception {
        // the oximeter goes off, as it does after a measurement
        iHealthDevicesManager.getInstance().disconnectDevice(DeviceSimulator.PO_MAC, "PO3");
        // The result of the wait is ignored, so teardown goes on even if the oximeter is still
        // listed when the wait ends.
        SignedInUser.await(() -> iHealthDevicesManager.getInstance().getPo3Devices().isEmpty());
        oximeters.onDestroy();
        host.destroy();
        connector.onDestory();
        user.close();
    }

    @Test
    public void measuringOnMainScreenOpensResult() throws Exception {
        // The simulator reports SpO2 96 and pulse 66; the saved row is checked for exactly these
        // two values.
        DeviceSimulator.setOximetry(96, 66);
        POMeasureMainFragment main = new POMeasureMainFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, main).commitNow();
        ConnectManager.getDefault().connectDevice(DeviceSimulator.PO_MAC, "PO3");

        Intent measure = SignedInUser.started(POMeasureActivity.class);
        assertNotNull("measuring screen", measure);
        // An empty string from `ScreenAudit.audit` is the passing case for the measuring screen.
        assertEquals("", ScreenAudit.audit(Robolectric.buildActivity(POMeasureActivity.class, measure).setup().get()));
        // The measuring screen must have recorded the simulated oximeter's MAC as the one in use.
        assertEquals("the oximeter it measures with", DeviceSimulator.PO_MAC, BroadCastStatus.getMeasure_Mac());
        Intent result = SignedInUser.started(POResultActivity.class);
        assertNotNull("result screen", result);
        // The result intent carries only the data id under `poresult_currentItem`, so the saved
        // reading is read back from `PoLiveResultDao` by that id.
        TBSpo2Result saved = PoLiveResultDao.getDefault().getPoOnlineItemDataByDataID(result.getStringExtra("poresult_currentItem"));
        assertEquals(96, saved.getResult());
        assertEquals(66, saved.getPR());
        // Building the result screen last checks that it starts from the intent the app produced.
        Robolectric.buildActivity(POResultActivity.class, result).setup();
    }

    /**
     * Two readings, one after the other with the result page open between them: the measuring
     * screen opens first and draws the pulse wave, and each reading is saved once.
     */
    @Test
    public void twoReadingsGiveTwoResultsWithTheWaveDrawn() throws Exception {
        DeviceSimulator.setOximetry(93, 71);
        POMeasureMainFragment main = new POMeasureMainFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, main).commitNow();
        ConnectManager.getDefault().connectDevice(DeviceSimulator.PO_MAC, "PO3");
        // Each pair is an expected SpO2 and pulse; the value 95 marks the second pass, which needs
        // a reconnect first.
        for (int[] reading : new int[][]{{93, 71}, {95, 58}}) {
            if (reading[0] == 95) { // the oximeter went off; a finger in again, it is back and the app reconnects it
                // Waiting for the PO3 list to empty makes sure the reconnect below starts a fresh
                // link rather than reusing the old one.
                assertTrue("off", SignedInUser.await(() -> iHealthDevicesManager.getInstance().getPo3Devices().isEmpty()));
                DeviceSimulator.setOximetry(95, 58);
                ConnectManager.getDefault().connectDevice(DeviceSimulator.PO_MAC, "PO3");
            }
            // A fresh list for each pass, so the order check only covers screens started during
            // this reading.
            java.util.List<String> opened = new java.util.ArrayList<String>();
            Intent[] measure = new Intent[1];
            // A one-element array lets the lambda hand the intent it found back out; `next` drains
            // every started intent on each poll.
            assertTrue("measuring screen for " + reading[0], SignedInUser.await(() -> (measure[0] = next(opened, POMeasureActivity.class)) != null));
            // If the result had started before the measuring screen, `next` would already have
            // recorded it in `opened` while draining.
            assertFalse("the result came before the measuring screen", opened.contains(POResultActivity.class.getName()));
            POMeasureActivity measuring = Robolectric.buildActivity(POMeasureActivity.class, measure[0]).setup().get();
            int[][] drawn = new int[1][];
            // The private `mView` field is swapped for a view that keeps the last wave passed to
            // `drawSelf`, so the test can see whether drawing happened.
            org.robolectric.util.ReflectionHelpers.setField(measuring, "mView", new POMeasureView(measuring) {
                @Override
                public void drawSelf(int strength, int[] wave) {
                    drawn[0] = wave;
                }
            });
            Intent[] result = new Intent[1];
            assertTrue("result screen", SignedInUser.await(() -> (result[0] = next(opened, POResultActivity.class)) != null));
            // This reads the first three samples, so the wave must hold at least three; a sum
            // above zero means it was not all zeros.
            assertTrue("no wave drawn", drawn[0] != null && drawn[0][0] + drawn[0][1] + drawn[0][2] > 0);
            Robolectric.buildActivity(POResultActivity.class, result[0]).setup(); // it asks the oximeter to measure again
        }
        // A condition that is never true makes `await` wait its full time, giving any late
        // duplicate save the chance to land before counting.
        SignedInUser.await(() -> false, 300);
        int first = 0, second = 0;
        for (TBSpo2Result r : PoLiveResultDao.getDefault().getPoListData(SignedInUser.USER)) {
            first += r.getResult() == 93 && r.getPR() == 71 ? 1 : 0;
            second += r.getResult() == 95 && r.getPR() == 58 ? 1 : 0;
        }
        // A count of exactly one per reading fails both when a reading was lost and when it was
        // saved twice.
        assertEquals(1, first);
        assertEquals(1, second);
    }

    /** The oximeter forgets the readings it kept once the app has them: a reconnect lists them no more. */
    @Test
    public void keptReadingsListOnceAfterReconnecting() throws Exception {
        DeviceSimulator.setOximetry(91, 77);
        DeviceSimulator.measureAlone(20);
        POMeasureMainFragment main = new POMeasureMainFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, main).commitNow();
        iHealthDevicesManager devices = iHealthDevicesManager.getInstance();
        // Two connect and disconnect cycles: the first takes the kept readings in, the second
        // shows whether they come again.
        for (int link = 0; link < 2; link++) {
            ConnectManager.getDefault().connectDevice(DeviceSimulator.PO_MAC, "PO3");
            assertTrue("connected", SignedInUser.await(() -> devices.getPo3Devices().size() == 1));
            // A fixed wait with no condition, since nothing visible marks the end of the download.
            SignedInUser.await(() -> false, 100); // the download and its save
            devices.disconnectDevice(DeviceSimulator.PO_MAC, "PO3");
            assertTrue("disconnected", SignedInUser.await(() -> devices.getPo3Devices().isEmpty()));
        }
        // This control opens the list of readings the oximeter kept.
        main.getView().findViewById(R.id.tv_po_test_FilterOwn2).performClick();
        PoOfflineDataListActivity offline = Robolectric.buildActivity(PoOfflineDataListActivity.class,
                SignedInUser.started(PoOfflineDataListActivity.class)).setup().get();
        RecyclerView rows = offline.findViewById(R.id.rv_list_offline);
        assertTrue("listed", SignedInUser.await(() -> rows.getAdapter().getItemCount() > 0));
        int listed = 0;
        for (TBSpo2OfflineResult r : ((PoOfflineRecyclerViewAdapter) rows.getAdapter()).getDataList()) {
            listed += r.getResult() == 91 && r.getPR() == 77 ? 1 : 0;
        }
        // Exactly one matching row proves the second link added no copy of the reading.
        assertEquals(1, listed);
    }

    /** The next screen of that kind the program started, each one it started noted in opened. */
    private static Intent next(java.util.List<String> opened, Class<?> kind) {
        // Each drained intent is put at the front, so `fresh` holds them in the reverse of the
        // order they came out of the queue.
        java.util.List<Intent> fresh = new java.util.ArrayList<Intent>();
        Intent i;
        // The loop empties the queue, so intents of other kinds are lost once noted and a later
        // call sees only newer starts.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            fresh.add(0, i); // latest first
        }
        Intent found = null;
        for (Intent f : fresh) {
            opened.add(f.getComponent().getClassName());
            // Only the first match in `fresh` order is kept; for example, drained A then B of the
            // wanted kind give `fresh` [B, A] and B is returned, or null if neither matched.
            found = found == null && f.getComponent().getClassName().equals(kind.getName()) ? f : found;
        }
        return found;
    }

    @Test
    public void readingsTheOximeterKeptShowInOfflineList() throws Exception {
        DeviceSimulator.setOximetry(94, 71);
        DeviceSimulator.measureAlone(45);
        POMeasureMainFragment main = new POMeasureMainFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, main).commitNow();
        ConnectManager.getDefault().connectDevice(DeviceSimulator.PO_MAC, "PO3");
        // The red dot on the main screen shows that the kept readings have reached the app.
        View dot = main.getView().findViewById(R.id.po_test_upload_reddot);
        assertTrue("kept readings arrived", SignedInUser.await(() -> dot.getVisibility() == View.VISIBLE));

        main.getView().findViewById(R.id.tv_po_test_FilterOwn2).performClick();
        Intent list = SignedInUser.started(PoOfflineDataListActivity.class);
        assertNotNull("offline list", list);
        // `visible()` lays out the list, so `getChildAt(0)` below has a row to long-press.
        PoOfflineDataListActivity offline = Robolectric.buildActivity(PoOfflineDataListActivity.class, list).setup().visible().get();
        RecyclerView rows = offline.findViewById(R.id.rv_list_offline);
        assertTrue("listed", SignedInUser.await(() -> rows.getAdapter().getItemCount() > 0));
        boolean found = false;
        for (TBSpo2OfflineResult r : ((PoOfflineRecyclerViewAdapter) rows.getAdapter()).getDataList()) {
            found |= r.getResult() == 94 && r.getPR() == 71;
        }
        assertTrue(found);
        // a long press opens the edit bar: its controls show, each with its words
        assertEquals("", ScreenAudit.audit(offline));
        rows.getChildAt(0).performLongClick();
        assertEquals("", ScreenAudit.audit(offline));
    }

    /** Deleting all the readings this user's oximeter kept leaves the one another oximeter kept. */
    @Test
    public void deletingAllKeptReadingsLeavesAnotherOximetersReading() throws Exception {
        // This row belongs to a different device id and is inserted before the oximeter connects;
        // the list below is expected to leave it out.
        TBSpo2OfflineResult other = PoOfflineResultDao.getDefault().getNewObject();
        other.setPhoneDataID("kept-by-another-oximeter");
        other.setMechineDeviceID("004D32A1B3FF");
        other.setMechineType("PO3");
        other.setMeasureTime(System.currentTimeMillis() / 1000 - 3600);
        other.setResult(97);
        other.setPR(64);
        PoOfflineResultDao.getDefault().insert(other);
        DeviceSimulator.setOximetry(92, 75);
        DeviceSimulator.measureAlone(30);
        POMeasureMainFragment main = new POMeasureMainFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, main).commitNow();
        ConnectManager.getDefault().connectDevice(DeviceSimulator.PO_MAC, "PO3");
        View dot = main.getView().findViewById(R.id.po_test_upload_reddot);
        assertTrue("kept reading arrived", SignedInUser.await(() -> dot.getVisibility() == View.VISIBLE));

        main.getView().findViewById(R.id.tv_po_test_FilterOwn2).performClick();
        PoOfflineDataListActivity offline = Robolectric.buildActivity(PoOfflineDataListActivity.class,
                SignedInUser.started(PoOfflineDataListActivity.class)).setup().visible().get();
        RecyclerView rows = offline.findViewById(R.id.rv_list_offline);
        // Exactly one row means the list shows only this oximeter's reading, not the row inserted
        // above.
        assertTrue("listed", SignedInUser.await(() -> rows.getAdapter().getItemCount() == 1));
        // the one reading pressed is all of them: the select-all box ticks itself
        rows.getChildAt(0).performLongClick();
        assertTrue(((CheckBox) offline.findViewById(R.id.checkbox_all)).isChecked());
        // The confirm dialog's positive button is pressed next, carrying out the deletion of every
        // selected row.
        offline.findViewById(R.id.details_action_layout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("deleted", SignedInUser.await(() -> rows.getAdapter().getItemCount() == 0));
        // The other oximeter's row must still be in the DAO after deleting all the rows the list
        // held.
        assertNotNull(PoOfflineResultDao.getDefault().getPoOfflineItemDataByDataID("kept-by-another-oximeter"));
    }

    /** On the older SpO2 result page a long press on the note asks: Cancel keeps the note, OK deletes it. */
    @Test
    public void noteAskedForDeletionGoesOnlyWithOk() throws Exception {
        // Stores an online reading from an hour ago (SpO2 97, pulse 70, 2.5, a note) and returns
        // its data id, which the result page is opened with.
        String reading = PO_Input_SaveDataBase.getInstance().addInputOnlineData(Method.getTS() - 3600, 97, 70, 2.5f, "after a run");
        PO_Result_ActV2 result = Robolectric.buildActivity(PO_Result_ActV2.class, new Intent(RuntimeEnvironment.getApplication(),
                PO_Result_ActV2.class).putExtra("poresult_currentItem", reading)).setup().get();
        // Cancel is pressed first, then OK; the check at the top of each pass sees the note first
        // as it was and then after Cancel.
        for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            assertEquals("the note went with Cancel", View.VISIBLE, result.findViewById(R.id.ponote).getVisibility());
            result.findViewById(R.id.potv_noteContent).performLongClick();
            ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle(); // the dialog hands the tap on through the main looper
        }
        assertEquals("the note stayed after OK", View.GONE, result.findViewById(R.id.ponote).getVisibility());
        // OK must also clear the stored note to an empty string, not just hide it on the page.
        assertEquals("", PoLiveResultDao.getDefault().getPoOnlineItemDataByDataID(reading).getNote());
    }
}
