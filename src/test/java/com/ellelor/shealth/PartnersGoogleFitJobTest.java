/*
 * Checks the Google Fit link end to end. Each test starts with a cloud user signed in by setUp and
 * closed by tearDown. The first test shows that the Fit row appears only once the Fit package is
 * installed. It then turns sharing on, signs in to Google from the user list, cancels the sync
 * timers and uploads a blood pressure, a weight and a tracker day by hand, and reads each back
 * from the Fit history. The second test shows that a weight uploaded with sharing on but no Google
 * account is sent only once. The screen and polling helpers come from PartnersJobTest.
 */
package com.ellelor.shealth;

import static com.ellelor.shealth.PartnersJobTest.settings;
import static com.ellelor.shealth.PartnersJobTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.background.timer.UpLoadAM;
import com.ellelor.background.timer.UpLoadBp;
import com.ellelor.background.timer.UpLoadWt;
import com.ellelor.cloud.tools.CommCloudAMV5;
import com.ellelor.cloud.tools.CommCloudBPV5;
import com.ellelor.cloud.tools.CommCloudWTV5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.db.ormlite.ormbean.am.TBAMAResultBean;
import com.ellelor.db.ormlite.ormbean.am.TBActivityDayReportBean;
import com.ellelor.db.ormlite.ormbean.hs.HsResult;
import com.ellelor.googlefit.GoogleFitActivity;
import com.ellelor.main.MainActivity;
import com.ellelor.main.SignedInUser;
import com.ellelor.main.hs.controller.common.HsDataController;
import com.ellelor.test.ScreenAudit;
import com.ellelor.test.am.controller.AmDataController;
import com.ellelor.utils.BPDataBaseUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.PreferencesUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prireVel.V2.R;

/**
 * Google Fit, through the sign-in and Fit stand-ins. A class of its own, so that it runs in
 * a JVM of its own: the sync timers of another test's sign-in would reach this test's server with a
 * stale token.
 */
@RunWith(RobolectricTestRunner.class)
public class PartnersGoogleFitJobTest {

    /**
     * Created and signed in before each test, and closed after it, so each test starts from one
     * signed-in user.
     */
    private SignedInUser cloud;

    @Before
    public void setUp() throws Exception {
        cloud = new SignedInUser(RuntimeEnvironment.getApplication());
        cloud.signIn("ann@example.org", "US", false);
    }

    @After
    public void tearDown() {
        cloud.close();
    }

    /**
     * The list is returned without waiting on the task, so it holds points only if the success
     * listener has already run when readData returns; the assertions that follow depend on that.
     */
    private static List<DataPoint> inGoogleFit(GoogleSignInAccount account, DataType type) {
        List<DataPoint> points = new ArrayList<>();
        Fitness.getHistoryClient(RuntimeEnvironment.getApplication(), account).readData(type).addOnSuccessListener(points::addAll);
        return points;
    }

    @Test
    public void googleFitShowsOnlyWithTheFitnessAppSignsInAndGetsTheUsersReadings() throws Exception {
        // The settings screen is built before any Fit package is installed, so the Fit row must be
        // hidden.
        MainActivity main = settings(Robolectric.buildActivity(MainActivity.class));
        assertEquals(View.GONE, main.findViewById(R.id.google_fit_layout).getVisibility());

        // Registering a package under Fit's package name with the shadow package manager is all
        // the later screen needs to show the row.
        PackageInfo fit = new PackageInfo();
        fit.packageName = "com.google.android.apps.fitness";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(fit);
        // A new main screen is built after the install, and its row is the one checked and
        // clicked.
        main = settings(Robolectric.buildActivity(MainActivity.class));
        View row = main.findViewById(R.id.google_fit_layout);
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        // The click queues the Fit screen's intent, which is replayed into a Robolectric-built
        // GoogleFitActivity; an empty audit string is the passing result.
        Intent next = shadowOf(main).getNextStartedActivity();
        GoogleFitActivity sync = Robolectric.buildActivity(GoogleFitActivity.class, next).setup().visible().get();
        assertEquals("", ScreenAudit.audit(sync));
        View users = sync.findViewById(R.id.user_select_recycler_view);
        assertEquals(View.GONE, users.getVisibility());
        ((SwitchCompat) sync.findViewById(R.id.switch_toggle_button)).setChecked(true);
        assertEquals(View.VISIBLE, users.getVisibility());
        assertTrue(PreferencesUtils.getInstance().getPreferenceBoolean("ann@example.orgswitch", false));
        settle(() -> "ann@example.org".equals(PreferencesUtils.getInstance().getPreferenceString("select_user_for_google_fit")));

        // the user taps their row: Google sign-in asks for the fitness data, and the user allows it
        assertNull(GoogleSignIn.getLastSignedInAccount(sync));
        // The list is measured and laid out by hand at 480 by 800 so that it binds row 0; without
        // a layout it has no child to click.
        users.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        users.layout(0, 0, 480, 800);
        ((RecyclerView) users).getChildAt(0).findViewById(R.id.google_fit_fragment_item_layout).performClick();
        // Before the tap there was no last signed-in account; after it, the account holds the
        // access used to read Fit below.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(sync);
        assertNotNull(account);

        // a BP and a weight typed in, and a tracker's day, go to Google Fit once they are synced;
        // the test syncs them itself, so the upload timers that sign-in started must not race it
        com.ellelor.background.timer.LoopControl.getInstance().cancelTimerLoop();
        com.ellelor.main.AppsDeviceParameters.isNetSync = true; // cancelling turns sync off
        android.app.Application app = RuntimeEnvironment.getApplication();
        String token = SpCloudUtil.getAccessToken("ann@example.org");
        // One hour before now, in seconds, as the later getEndTime(TimeUnit.SECONDS) comparisons
        // show.
        long at = Method.getTS() - 3600;
        // The 71 passed here is the pulse that must reappear as FIELD_BPM in Fit's heart rate
        // data.
        BPDataBaseUtils.getDefault().inputSaveOnlineData(at, 128f, 82f, 71, "");
        // Each upload is run directly with the user's access token and must report that it sent a
        // reading.
        assertTrue(new UpLoadBp(new CommCloudBPV5(app), "ann@example.org", token).upLoadBpData());
        HsResult weight = new HsResult();
        weight.setMeasureTime(at);
        weight.setWeightValue(70.5f);
        new HsDataController(app).saveInputHsResultData(weight);
        assertTrue(new UpLoadWt(new CommCloudWTV5(app), "ann@example.org", token).upLoadWtData());
        // A tracker reading needs both a sample row and a day report, each with its own phone data
        // ID but the same user and time, and 432 steps in each.
        TBAMAResultBean steps = new TBAMAResultBean();
        steps.setiHealthCloud("ann@example.org");
        steps.setAmaPhoneDataID("am-steps-1");
        steps.setAmaMeasureTime(at);
        steps.setAmaSteps(432);
        TBActivityDayReportBean day = new TBActivityDayReportBean();
        day.setiHealthCloud("ann@example.org");
        day.setAmalPhoneDataID("am-day-1");
        day.setAmalMeasureTime(at);
        day.setAmalSteps(432);
        new AmDataController().insertActivity(Collections.singletonList(steps), Collections.singletonList(day));
        // Only element 1 of the returned flags is asserted.
        assertTrue(new UpLoadAM(new CommCloudAMV5(app), "ann@example.org", token).upLoadAMData()[1]);

        // Each of the three data types must hold exactly one point, carrying the typed value; for
        // pulse and steps, the end time is also checked against the measure time in seconds.
        List<DataPoint> pulses = inGoogleFit(account, DataType.TYPE_HEART_RATE_BPM);
        assertEquals(1, pulses.size());
        assertEquals(71f, pulses.get(0).getValue(Field.FIELD_BPM).floatValue(), 0f);
        assertEquals(at, pulses.get(0).getEndTime(TimeUnit.SECONDS));
        List<DataPoint> weights = inGoogleFit(account, DataType.TYPE_WEIGHT);
        assertEquals(1, weights.size());
        assertEquals(70.5f, weights.get(0).getValue(Field.FIELD_WEIGHT).floatValue(), 0f);
        List<DataPoint> stepCounts = inGoogleFit(account, DataType.TYPE_STEP_COUNT_DELTA);
        assertEquals(1, stepCounts.size());
        assertEquals(432, stepCounts.get(0).getValue(Field.FIELD_STEPS).intValue());
        assertEquals(at, stepCounts.get(0).getEndTime(TimeUnit.SECONDS));
    }

    @Test
    public void weightSentWhileSharingIsOnButNoGoogleAccountIsSignedInIsSentOnce() throws Exception {
        // A second user signs in on top of the setUp user, and the timer loop that this sign-in
        // starts is cancelled before the manual upload.
        cloud.signIn("bo@example.org", "US", false);
        com.ellelor.background.timer.LoopControl.getInstance().cancelTimerLoop();
        com.ellelor.main.AppsDeviceParameters.isNetSync = true; // cancelling turns sync off
        // Sharing is turned on for this user under the same e-mail plus "switch" key that the Fit
        // screen writes.
        PreferencesUtils.getInstance().savePreferenceBoolean("bo@example.orgswitch", true);
        org.robolectric.util.ReflectionHelpers.setStaticField(GoogleSignIn.class, "signedIn", null); // no Google account
        android.app.Application app = RuntimeEnvironment.getApplication();
        HsResult weight = new HsResult();
        weight.setMeasureTime(Method.getTS() - 3600);
        weight.setWeightValue(70.5f);
        new HsDataController(app).saveInputHsResultData(weight);
        UpLoadWt upload = new UpLoadWt(new CommCloudWTV5(app), "bo@example.org", SpCloudUtil.getAccessToken("bo@example.org"));
        // The first upload still succeeds without a Google account; the false from the second call
        // shows the weight was marked as sent rather than kept queued for Fit.
        assertTrue(upload.upLoadWtData());
        assertFalse(upload.upLoadWtData()); // nothing is left to send
    }
}
