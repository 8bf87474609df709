package com.ellelor.shealth;

import static com.ellelor.shealth.PartnersJobTest.settings;
import static com.ellelor.shealth.PartnersJobTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.ellelor.googlefit.GoogleFitActivity;
import com.ellelor.main.MainActivity;
import com.ellelor.main.SignedInUser;
import com.ellelor.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prireVel.V2.R;

/**
 * Job 36: Google Fit (no Play services). A class of its own, so that it runs in a JVM of its own:
 * the sync timers of another test's sign-in would reach this test's server with a stale token.
 */
@RunWith(RobolectricTestRunner.class)
public class PartnersGoogleFitJobTest {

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

    @Test
    public void googleFitShowsOnlyWithTheFitnessAppAndKeepsTheSwitchPerUser() throws Exception {
        MainActivity main = settings(Robolectric.buildActivity(MainActivity.class));
        assertEquals(View.GONE, main.findViewById(R.id.google_fit_layout).getVisibility());

        PackageInfo fit = new PackageInfo();
        fit.packageName = "com.google.android.apps.fitness";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(fit);
        main = settings(Robolectric.buildActivity(MainActivity.class));
        View row = main.findViewById(R.id.google_fit_layout);
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        GoogleFitActivity sync = Robolectric.buildActivity(GoogleFitActivity.class, next).setup().get();
        View users = sync.findViewById(R.id.user_select_recycler_view);
        assertEquals(View.GONE, users.getVisibility());
        ((SwitchCompat) sync.findViewById(R.id.switch_toggle_button)).setChecked(true);
        assertEquals(View.VISIBLE, users.getVisibility());
        assertTrue(PreferencesUtils.getInstance().getPreferenceBoolean("ann@example.orgswitch", false));
        settle(() -> "ann@example.org".equals(PreferencesUtils.getInstance().getPreferenceString("select_user_for_google_fit")));
    }
}
