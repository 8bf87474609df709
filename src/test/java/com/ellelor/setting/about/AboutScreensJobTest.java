/*
 * Robolectric tests that sign a user in for a country, open the Settings About list and tap each
 * of its rows in turn. Each tapped row must start a screen whose toolbar title equals the row's
 * label. The names of the started screens, in list order, must match the set expected for that
 * country. openEveryRow drives the list and uses intentClass to turn each started intent back into
 * an activity class it can build. A SignedInUser is made in setUp and closed in tearDown around
 * each test.
 */
package com.ellelor.setting.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.main.MainActivity;
import com.ellelor.main.SignedInUser;
import com.ellelor.setting.SettingAboutActivity;
import com.ellelor.widget_view.CustomToolBar;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prireVel.V2.R;

/** Settings, About, and each of its screens (copyright, regulatory, terms, personal data ...). */
@RunWith(RobolectricTestRunner.class)
public class AboutScreensJobTest {

    /**
     * Made fresh from the application before each test and closed after it; the tests sign in
     * through it with an address, a country code and a flag.
     */
    private SignedInUser cloud;

    @Before
    public void setUp() throws Exception {
        cloud = new SignedInUser(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        cloud.close();
    }

    /** Taps every row of the About list; each row's label is the title of the screen it opens. */
    static List<String> openEveryRow(SettingAboutActivity about) {
        RecyclerView list = about.findViewById(R.id.recycle_view);
        // A RecyclerView only creates view holders once measured and laid out; without this,
        // findViewHolderForAdapterPosition returns null. Rows that fall outside the 1080 by 2400
        // area would have no holder either.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2400);
        List<String> opened = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            String label = ((TextView) row.itemView.findViewById(R.id.name_text_view)).getText().toString();
            row.itemView.findViewById(R.id.setting_about_item_layout).performClick();
            // Taking the next started intent consumes it, so each pass of the loop sees only the
            // intent its own row started.
            Intent next = shadowOf(about).getNextStartedActivity();
            // setup runs create, start and resume, so the screen has set its toolbar title by the
            // time it is read.
            Activity screen = Robolectric.buildActivity(intentClass(next), next).setup().get();
            CustomToolBar bar = screen.findViewById(R.id.custom_toolbar);
            assertEquals(label, bar.getTitle().toString());
            // Simple class names are kept so the tests can compare plain string lists.
            opened.add(screen.getClass().getSimpleName());
        }
        return opened;
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> intentClass(Intent intent) {
        try {
            // Class.forName returns Class<?>, hence the unchecked cast; a missing class becomes an
            // AssertionError so the test fails without declaring a checked exception.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aboutFromSettingsOpensEachScreen() throws Exception {
        cloud.signIn("ann@example.org", "US", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.setLeftMenuChoosed(9);
        // Work posted to the main looper, including what the menu choice on the line above queued,
        // runs only when the looper is idled here.
        shadowOf(Looper.getMainLooper()).idle();
        // Drains every intent started so far, so the next intent read is the one the About tap
        // starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what's new and the permission request of the start
        }
        main.findViewById(R.id.about).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingAboutActivity.class.getName(), next.getComponent().getClassName());
        SettingAboutActivity about = Robolectric.buildActivity(SettingAboutActivity.class, next).setup().get();

        // The US list has four rows, with no terms or health data row, and a US-specific personal
        // data screen.
        assertEquals(List.of("AboutCopyrightActivity", "AboutPersonalDataUSActivity", "AboutAppVersionActivity",
                "AboutRegulatoryActivity"), openEveryRow(about));
    }

    @Test
    public void aEuropeanUserGetsTermsPersonalAndHealthDataScreens() throws Exception {
        cloud.signIn("eva@example.org", "FR", false);
        // Built directly, without going through the main screen; the French list has six rows.
        SettingAboutActivity about = Robolectric.buildActivity(SettingAboutActivity.class).setup().get();
        assertEquals(List.of("AboutCopyrightActivity", "AboutGeneralTermsActivity", "AboutPersonalDataActivity",
                "AboutHealthDataActivity", "AboutAppVersionActivity", "AboutRegulatoryActivity"), openEveryRow(about));
    }
}
