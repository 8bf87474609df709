/*
 * Drives blood-pressure measurements from BpMainFragment, hosted in a bare AppCompatActivity,
 * while DeviceSimulator acts as the monitor. tapMeasure connects the chosen model, waits until the
 * manager lists it, taps measure, and returns the intent the host started. measure runs that
 * intent through BPMeasureActivity to BPResultActivity, then finds the reading in BPResultDao by
 * the id the result screen received. The tests cover a plain BP3L reading, the BP7 arm-angle gate,
 * a reading below range that ends in an error toast, and stopping a series of three between
 * readings. hostController and host are assigned only in tapMeasure, so each test calls it before
 * tearDown destroys hostController.
 */
package com.ellelor.test.bp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ellelor.communication.manager.iHealthDevicesCallback;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.connect.ConnectManager;
import com.ellelor.connect.controller.ConnectDeviceController;
import com.ellelor.db.ormlite.ormbean.bp.TBBPResult;
import com.ellelor.db.ormlite.ormliteBeanDao.bp.BPResultDao;
import com.ellelor.result.bp.BPResultActivity;
import com.ellelor.test.bp.controller.BpMeasureController;
import com.ellelor.test.ScreenAudit;
import com.ellelor.test.SignedInUser;
import com.ellelor.utils.UIUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import prireVel.V2.R;
import stubs.device.DeviceSimulator;

/** A blood-pressure measurement from the BP main screen to its result screen, saved. */
@RunWith(RobolectricTestRunner.class)
public class BpMeasurementJobTest {

    /**
     * Signed in with no tracker bound.
     */
    private SignedInUser user;
    private ConnectDeviceController connector;
    /**
     * Assigned in tapMeasure rather than setUp, so they start out null in each test.
     */
    private ActivityController<AppCompatActivity> hostController;
    private AppCompatActivity host;

    @Before
    public void setUp() throws Exception {
        user = new SignedInUser();
        connector = new ConnectDeviceController(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        // the monitor goes off, as it does after a measurement
        iHealthDevicesManager.getInstance().disconnectDevice(DeviceSimulator.BP_MAC, "BP3L");
        iHealthDevicesManager.getInstance().disconnectDevice(DeviceSimulator.BP_MAC, "BP7");
        SignedInUser.await(() -> !BpConnectControllerConnected("BP3L") && !BpConnectControllerConnected("BP7"));
        hostController.destroy();
        connector.onDestory();
        user.close();
        // Puts the simulator back to the BP3L model, since bp7ContinuesOnlyWithArmAtRightAngle
        // switches it to BP7.
        DeviceSimulator.setBpMonitor("BP3L", 20);
    }

    /** The BP main screen with the monitor the user chose in the device list connected; tap "measure". */
    private Intent tapMeasure(String model) throws Exception {
        hostController = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host = hostController.get();
        BpMainFragment main = new BpMainFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, main).commitNow();
        ConnectManager.getDefault().connectDevice(DeviceSimulator.BP_MAC, model);
        assertTrue("connected", SignedInUser.await(() -> BpConnectControllerConnected(model)));
        main.getView().findViewById(R.id.measure_layout).performClick();
        // The fragment starts its next screen on the host: BPMeasureActivity for BP3L, or
        // BP7MeasureDegreeActivity for BP7, as the tests assert.
        return shadowOf(host).getNextStartedActivity();
    }

    /**
     * "BP7" checks the BP7 list and any other model name checks the BP3L list; only a list size of
     * exactly one counts as connected.
     */
    private static boolean BpConnectControllerConnected(String model) {
        return ("BP7".equals(model) ? iHealthDevicesManager.getInstance().getBp7Devices()
                : iHealthDevicesManager.getInstance().getBp3lDevices()).size() == 1;
    }

    /** Measures on the measuring screen until it opens the result screen; returns the saved reading. */
    private TBBPResult measure(Intent measure) throws Exception {
        // The caller must pass the measuring intent, which for BP7 comes from the angle screen
        // instead of the host.
        assertEquals(BPMeasureActivity.class.getName(), measure.getComponent().getClassName());
        ActivityController<BPMeasureActivity> measuring = Robolectric.buildActivity(BPMeasureActivity.class, measure).setup();
        // Audited right after setup, before any reading arrives.
        assertEquals("", ScreenAudit.audit(measuring.get()));
        final Intent[] result = new Intent[1];
        // The assignment inside the lambda keeps the first non-null intent the measuring screen
        // starts, and the wait ends as soon as it does.
        assertTrue("result", SignedInUser.await(() -> (result[0] = shadowOf(measuring.get()).getNextStartedActivity()) != null));
        assertEquals(BPResultActivity.class.getName(), result[0].getComponent().getClassName());
        // The measuring screen finishes itself once it hands over to the result screen.
        assertTrue(measuring.get().isFinishing());
        measuring.pause().stop().destroy();
        // The result intent carries the saved reading's data id, which is the key for the lookup
        // below.
        String dataId = result[0].getStringExtra("bpresult_currentItem");
        BPResultActivity shown = Robolectric.buildActivity(BPResultActivity.class, result[0]).setup().get();
        // the result screen, laid out as a phone's, shows its controls and draws
        assertEquals("", ScreenAudit.audit(shown));
        // Draws the whole laid-out window into a 1080x1920 ARGB bitmap, so an exception in any
        // view's drawing fails the test.
        shown.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        // Linear scan by data id; when no row matches, the AssertionError names the id.
        for (TBBPResult r : BPResultDao.getDefault().getBPData()) {
            if (r.getBpDataID().equals(dataId)) return r;
        }
        throw new AssertionError("not saved: " + dataId);
    }

    @Test
    public void measureOnMainScreenOpensResultAndSavesReading() throws Exception {
        // Systolic, diastolic and pulse, in the order the asserts read them back.
        DeviceSimulator.setBloodPressure(132, 86, 72);
        TBBPResult reading = measure(tapMeasure("BP3L"));
        assertEquals(132, (int) reading.sys);
        assertEquals(86, (int) reading.dia);
        assertEquals(72, reading.pulse);
    }

    @Test
    public void bp7ContinuesOnlyWithArmAtRightAngle() throws Exception {
        DeviceSimulator.setBloodPressure(118, 76, 64);
        // Switches the simulator to the BP7 model for this test only; tearDown restores BP3L.
        DeviceSimulator.setBpMonitor("BP7", 20);
        Intent degree = tapMeasure("BP7");
        assertEquals(BP7MeasureDegreeActivity.class.getName(), degree.getComponent().getClassName());
        ActivityController<BP7MeasureDegreeActivity> degreeScreen = Robolectric.buildActivity(BP7MeasureDegreeActivity.class, degree).setup();
        BP7MeasureDegreeActivity angle = degreeScreen.get();
        View go = angle.findViewById(R.id.rel_continue);
        // The continue control turns VISIBLE once the simulated arm angle is in range.
        assertTrue("angle in range", SignedInUser.await(() -> go.getVisibility() == View.VISIBLE));
        assertEquals("", ScreenAudit.audit(angle));
        // An angle of 35 hides the continue control (GONE); 10 is then passed before continue is
        // tapped.
        angle.isRigntDegree(35);
        assertEquals(View.GONE, go.getVisibility());
        angle.isRigntDegree(10);
        go.performClick();
        degreeScreen.pause().stop().destroy();
        // The measuring intent is taken from the angle screen's shadow, not from the host's.
        TBBPResult reading = measure(shadowOf(angle).getNextStartedActivity());
        assertEquals(118, (int) reading.sys);
    }

    @Test
    public void readingBelowTheMonitorsRangeEndsWithErrorAndSavesNothing() throws Exception {
        DeviceSimulator.setBloodPressure(55, 38, 60);
        Intent measure = tapMeasure("BP3L");
        // The simulator's 55/38 reading is below range, so the measuring screen finishes on its
        // own.
        BPMeasureActivity measuring = Robolectric.buildActivity(BPMeasureActivity.class, measure).setup().get();
        assertTrue("stopped", SignedInUser.await(measuring::isFinishing));
        // The toast must read exactly the bperr15 string followed by "(16)".
        assertEquals(UIUtils.getString(R.string.bperr15) + "(16)", ShadowToast.getTextOfLatestToast());
        // Waits about fifteen seconds and must get null, meaning no result screen was started.
        assertNull(SignedInUser.started(BPResultActivity.class));
        // Other rows may exist; only a row with systolic 55 would mean this reading was saved.
        for (TBBPResult r : BPResultDao.getDefault().getBPData()) {
            assertTrue("not saved", (int) r.sys != 55);
        }
    }

    /** Stopped while a series of three waits for its next reading, the monitor is not started again. */
    @Test
    public void stoppingASeriesOfThreeBetweenReadingsStartsTheMonitorNoMore() throws Exception {
        DeviceSimulator.setBloodPressure(124, 82, 70);
        Intent measure = tapMeasure("BP3L");
        // Turns on triple mode in the controller obtained for the host before the measuring screen
        // is built.
        BpMeasureController.getInstance(host).setTriple(true);
        ActivityController<BPMeasureActivity> measuring = Robolectric.buildActivity(BPMeasureActivity.class, measure).setup();
        // A TripleTimerDialog as the latest dialog marks the wait after the first reading.
        assertTrue("first reading", SignedInUser.await(() -> ShadowDialog.getLatestDialog() instanceof TripleTimerDialog));
        measuring.get().findViewById(R.id.ima_stop).performClick();
        measuring.pause().stop().destroy();
        boolean[] started = new boolean[1];
        // Registered only after the stop and teardown; either action sets the flag, and the OR
        // keeps it set once true.
        int listening = iHealthDevicesManager.getInstance().registerClientCallback(new iHealthDevicesCallback() {
            @Override
            public void onDeviceNotify(String mac, String deviceType, String action, String message) {
                started[0] |= "zoreing_bp".equals(action) || "online_pressure_bp".equals(action);
            }
        });
        DeviceSimulator.setBloodPressure(126, 84, 72);
        // 400 steps give about 4 seconds of looper time, and the test passes only if neither
        // action arrives in that window.
        assertFalse("the monitor measured again", SignedInUser.await(() -> started[0], 400));
        iHealthDevicesManager.getInstance().unRegisterClientCallback(listening);
    }
}
