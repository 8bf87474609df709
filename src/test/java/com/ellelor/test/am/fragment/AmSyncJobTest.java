/*
 * Drives a tracker sync end to end under Robolectric: a user whose account is bound to
 * DeviceSimulator.AM_MAC, a bare AppCompatActivity hosting AmMeasureFragment, and a connect made
 * through ConnectManager. The first test programs a day of hourly steps and a workout, waits for
 * the sync control, and taps it. It then follows each started intent through AmResultActivity to
 * WalkingChallengeActivity, auditing the results screen with ScreenAudit along the way. The second
 * test has the tracker report another user id and waits until the account's stored tracker MAC is
 * empty. tearDown releases the host, the controller and the user in the reverse of the order setUp
 * builds them.
 */
package com.ellelor.test.am.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ellelor.connect.ConnectManager;
import com.ellelor.connect.controller.ConnectDeviceController;
import com.ellelor.db.ormlite.dataLogicUtils.UserDataUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.test.am.bean.AmDetailBean;
import com.ellelor.result.am.view.AmResultActivity;
import com.ellelor.result.am.view.WalkingChallengeActivity;
import com.ellelor.test.ScreenAudit;
import com.ellelor.test.SignedInUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import prireVel.V2.R;
import stubs.device.DeviceSimulator;

/** Syncing the user's activity tracker from its main screen to the day's results. */
@RunWith(RobolectricTestRunner.class)
public class AmSyncJobTest {

    /**
     * Signed in with AM_MAC as its bound tracker; close() in tearDown resets the bus and the cloud
     * host and stops its local CloudServer.
     */
    private SignedInUser user;
    private ConnectDeviceController connector;
    /**
     * A plain AppCompatActivity, already set up, whose only job is to give the fragment under test
     * a container, android.R.id.content.
     */
    private ActivityController<AppCompatActivity> host;

    @Before
    public void setUp() throws Exception {
        user = new SignedInUser(DeviceSimulator.AM_MAC);
        connector = new ConnectDeviceController(RuntimeEnvironment.getApplication());
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
    }

    @After
    public void tearDown() {
        host.destroy();
        connector.onDestory();
        user.close();
    }

    @Test
    public void syncShowsTheDaysResults() throws Exception {
        // Hourly step counts indexed by hour of day; only hours 9 and 18 have steps, so the day
        // totals 2100 + 4300 = 6400, which is the figure checked on the results bean.
        int[] steps = new int[24];
        steps[9] = 2100;
        steps[18] = 4300;
        DeviceSimulator.setActivityDay(steps, new int[]{1, 2, 2, 3, 3, 2});
        java.util.Calendar now = java.util.Calendar.getInstance();
        // a 15-minute workout that ended at 12:15 today
        DeviceSimulator.addWorkout(now.get(java.util.Calendar.HOUR_OF_DAY) * 60 + now.get(java.util.Calendar.MINUTE) - 735, 15, 1800, 1300, 90);
        // the tracker was bound to this user
        DeviceSimulator.setTrackerUser(AppsDeviceParameters.currentUserBean.getCurrentUserInfo(SignedInUser.USER).getUserId());
        AmMeasureFragment main = new AmMeasureFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, main).commitNow();
        // Connects by MAC as model "AM3S"; the wait below needs the manager's AM3S list to hold
        // exactly one device.
        ConnectManager.getDefault().connectDevice(DeviceSimulator.AM_MAC, "AM3S");
        View sync = main.getView().findViewById(R.id.btn_am_measure_link_or_sync);
        assertTrue("ready to sync", SignedInUser.await(() -> sync.isShown()
                && com.ellelor.communication.manager.iHealthDevicesManager.getInstance().getAm3sDevices().size() == 1));
        // The condition is never true, so this always runs all 500 steps, each idling the looper
        // 10 ms and sleeping 10 ms, which is about 5 seconds of looper time.
        SignedInUser.await(() -> false, 500); // the tracker's connect-time exchange (user info, firmware) settles
        // only the sync ball's group shows, not the connecting one
        assertFalse(main.getView().findViewById(R.id.tv_am_measure_connecting).isShown());
        sync.performClick();
        // Drains the application's started activities, oldest first, and takes the first
        // AmResultActivity intent; it is null if none arrives within about fifteen seconds.
        Intent result = SignedInUser.started(AmResultActivity.class);
        assertNotNull("results", result);
        // The day travels as a Serializable AmDetailBean under "amResult_currentItem".
        AmDetailBean day = (AmDetailBean) result.getSerializableExtra("amResult_currentItem");
        assertEquals(6400, day.getSteps());
        // Built from the very intent the app started, so its extras are replayed; an empty audit
        // string means nothing was flagged.
        AmResultActivity results = Robolectric.buildActivity(AmResultActivity.class, result).setup().get();
        assertEquals("", ScreenAudit.audit(results));
        // a day without a note offers the note's input, not the editing of one
        assertTrue(results.findViewById(R.id.amresult_editText_note).isShown());
        assertFalse(results.findViewById(R.id.amresult_tvEdit).isShown());
        // the day's workout: its tag's arrow opens the workout's detail and closes it again
        assertEquals("15", ((TextView) results.findViewById(R.id.WorkoutTag_num)).getText().toString());
        View workout = results.findViewById(R.id.am_result_workout_view);
        assertFalse(workout.isShown());
        results.findViewById(R.id.WorkoutTag_arrow).performClick();
        assertTrue(workout.isShown());
        results.findViewById(R.id.WorkoutTag_arrow).performClick();
        assertFalse(workout.isShown());

        // started() picks WalkingChallengeActivity from the queue; the AmResultActivity intent was
        // already removed from it by the earlier call.
        results.findViewById(R.id.rl_walking_challenge).performClick();
        Intent challenge = SignedInUser.started(WalkingChallengeActivity.class);
        assertNotNull("walking challenge", challenge);
        WalkingChallengeActivity games = Robolectric.buildActivity(WalkingChallengeActivity.class, challenge).setup().get();
        // This is the same id the tracker was bound to; the web view's last URL must end with
        // "userId=" followed by that id.
        int userId = AppsDeviceParameters.currentUserBean.getCurrentUserInfo(SignedInUser.USER).getUserId();
        assertTrue(shadowOf((WebView) games.findViewById(R.id.webview_walking_challenge)).getLastLoadedUrl()
                .endsWith("userId=" + userId));
    }

    @Test
    public void trackerBoundToSomeoneElseIsDroppedFromTheAccount() throws Exception {
        DeviceSimulator.setActivityDay(new int[24], new int[]{1});
        // The tracker reports user id 999 instead of the signed-in user's id.
        DeviceSimulator.setTrackerUser(999);
        AmMeasureFragment main = new AmMeasureFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, main).commitNow();
        ConnectManager.getDefault().connectDevice(DeviceSimulator.AM_MAC, "AM3S");
        // Passes once the account's stored tracker MAC, which was set to AM_MAC at sign-in, reads
        // as empty.
        assertTrue("unbound", SignedInUser.await(() -> UserDataUtils.getDefault().getUserAmMac(SignedInUser.USER).isEmpty()));
    }
}
