/*
 * Exercises MainActivity under Robolectric, with users that SignedInUser registers and signs in
 * against a local cloud server before each screen opens. The tests check that the left menu
 * switches sections and titles, that the user list switches users or sends one back to sign-in,
 * and that tokens keep renewing across resumes until another phone signs in. The screen's work
 * runs on background threads that post to the main looper, so the helpers mix real sleeps with
 * looper idling and poll conditions instead of checking once. setUp makes a fresh SignedInUser for
 * each test, and tearDown closes it so its timers and bus registrations do not reach the next
 * test.
 */
package com.ellelor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ellelor.baseclass.Constants;
import com.ellelor.cloud.tools.CommCloudUserV5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.login_async.CloudSession;
import com.ellelor.login.User_Login;
import com.ellelor.mulituser.MulitDialog;
import com.ellelor.myvitals.MyVitalsFragment;
import com.ellelor.setting.SettingFragment;
import com.ellelor.test.ScreenAudit;
import com.ellelor.utils.PreferencesUtils;
import com.ellelor.widget_view.LeftMenuLayout;
import com.ellelor.widget_view.SlidingDrawLayout;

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

/** The main screen's left menu switches sections; the user list switches the user. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobTest {

    /**
     * This holds the server and the users signed in to it, and it is replaced for each test.
     */
    private SignedInUser cloud;

    @Before
    public void setUp() throws Exception {
        cloud = new SignedInUser(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Closing cancels the timer loop, resets the event bus and stops the server, in that
        // order.
        cloud.close();
    }

    /**
     * The label is expected as the second child (index 1) of each row group; if no row matches the
     * name, the test fails with an AssertionError.
     */
    static View row(LeftMenuLayout menu, String name) {
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            if (row instanceof ViewGroup && ((TextView) ((ViewGroup) row).getChildAt(1)).getText().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no menu row " + name);
    }

    /**
     * Only fragments in main_content that are added and not hidden count; a second one fails the
     * test, and none returns null.
     */
    static Fragment shown(MainActivity a) {
        Fragment visible = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.main_content && f.isAdded() && !f.isHidden()) {
                assertTrue("one section at a time", visible == null);
                visible = f;
            }
        }
        return visible;
    }

    /** The shown section's title sits in its blue bar and reads that section's name. */
    static void titleInBar(MainActivity a, int name) {
        // The title is looked up inside the shown section's own view, not the activity's, so each
        // section's bar is checked separately.
        TextView title = shown(a).getView().findViewById(R.id.toolbar_title);
        // This checks that the title's direct parent is the toolbar.
        assertEquals(R.id.toolbar, ((View) title.getParent()).getId());
        assertEquals(a.getString(name), title.getText().toString());
    }

    /** Runs the main looper until the background work that posts to it is done. */
    static void settle(java.util.function.BooleanSupplier done) throws InterruptedException {
        // The condition is tested before each round, for up to 100 rounds of 50 ms (about 5 s), so
        // it returns at once when the work is already done.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Opens the user list popup and taps the row that shows that nickname. */
    static void tapUser(MainActivity a, String nickname) throws InterruptedException {
        a.findViewById(R.id.iv_mulituserinfo_arror).performClick();
        // The popup is read from the application shadow's latest popup window.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        ListView list = pop.getContentView().findViewById(R.id.lv_mutiluser);
        // the list of signed-in users comes from the database in the background
        settle(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getFooterViewsCount());
        ListAdapter adapter = list.getAdapter();
        // Only positions before the footers are scanned; each row is built fresh by the adapter
        // and its user area is clicked.
        for (int i = 0; i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            View item = adapter.getView(i, null, list);
            if (nickname.equals(((TextView) item.findViewById(R.id.tv_mulituser_user)).getText().toString())) {
                item.findViewById(R.id.rl_mulituser_userinfo).performClick();
                return;
            }
        }
        throw new AssertionError("no user " + nickname);
    }

    @Test
    public void leftMenuSwitchesSections() throws Exception {
        cloud.signIn("ann@example.org", "US", false);
        // visible() attaches the window, which the clicks and the screen audit below work against.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(a) instanceof MyVitalsFragment);
        assertEquals("ann", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());

        SlidingDrawLayout drawer = a.findViewById(R.id.sliding_drawlayout);
        a.findViewById(R.id.menu_slide_bar_left).performClick();
        assertTrue(drawer.isMenuShow());
        row((LeftMenuLayout) a.findViewById(R.id.tab_left_menu), "Settings").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(a) instanceof SettingFragment);
        assertFalse(drawer.isMenuShow());
        // The menu choice is saved in preferences; the Settings row stores position 9.
        assertEquals(9, PreferencesUtils.getInstance().getPreferenceInt("liftMenuPosition", "position", 0));
        titleInBar(a, R.string.setting);
        // past the first start's cover, each Settings row and the user-list arrow show to tap
        a.findViewById(R.id.rel_menucover).performClick();
        assertEquals("", ScreenAudit.audit(a));

        // a measure section: the blood-pressure page of FrameCenter
        a.findViewById(R.id.menu_slide_bar_left).performClick();
        row((LeftMenuLayout) a.findViewById(R.id.tab_left_menu), "Blood Pressure").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(a) instanceof FrameCenter);
        // Blood Pressure sets the shared menu position to 2.
        assertEquals(2, Constants.LEFT_CHOOSE_POSITION);
        titleInBar(a, R.string.bp);

        a.findViewById(R.id.menu_slide_bar_left).performClick();
        row((LeftMenuLayout) a.findViewById(R.id.tab_left_menu), "My Devices").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        titleInBar(a, R.string.setting_mydeice);
    }

    @Test
    public void staysSignedInThroughSyncCyclesUntilAnotherPhoneSignsIn() throws Exception {
        String name = cloud.signIn("ann@example.org", "US", false);
        // Index 0 holds the token from sign-in, and index n holds the token after the nth resume,
        // so four entries exist after the loop.
        java.util.List<String> tokens = new java.util.ArrayList<String>();
        tokens.add(SpCloudUtil.getAccessToken(name));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        for (int resume = 1; resume <= 3; resume++) {
            // each resume signs in again and restarts the timers, whose first cycle runs a second later
            String before = tokens.get(resume - 1);
            // On the first pass this waits for the sign-in that setup's resume started; later
            // passes wait for the one started by pause().resume().
            settle(() -> !SpCloudUtil.getAccessToken(name).equals(before));
            tokens.add(SpCloudUtil.getAccessToken(name));
            if (resume < 3) {
                // About 1.5 s of real time (30 × 50 ms) lets the timers' first cycle run before
                // the next resume restarts them.
                for (int i = 0; i < 30; i++) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                main.pause().resume();
            }
        }
        // a cycle still running from before a resume holds an older token of this phone
        assertEquals(100, new CommCloudUserV5(main.get()).user_download(name, tokens.get(1)));
        // The expected message is the string for code 209 followed by two spaces and "(209)".
        String elsewhere = main.get().getString(R.string.user_login_signin_toast_209) + "  (209)";
        java.util.function.BooleanSupplier signedOutDialog = () -> {
            for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
                TextView m = d.findViewById(android.R.id.message);
                if (d.isShowing() && m != null && m.getText().toString().equals(elsewhere)) {
                    return true;
                }
            }
            return false;
        };
        // The sign-in renewals alone must not raise the signed-out dialog or clear the user.
        assertFalse(signedOutDialog.getAsBoolean());
        assertEquals(name, AppsDeviceParameters.CurrentUser_Name);

        // the screen opened again (a paused screen leaves the event bus), then the account is
        // signed in on a second phone before the timers' next cycle: that cycle is refused
        main.pause().stop().destroy();
        Robolectric.buildActivity(MainActivity.class).setup();
        // tokens.get(3) is the token after the third resume; the new screen's own sign-in must
        // replace it before the second phone signs in.
        String last = tokens.get(3);
        settle(() -> !SpCloudUtil.getAccessToken(name).equals(last));
        // "secret" is the password that SignedInUser registers every account with.
        CloudSession.signInElsewhere(name, "secret");
        settle(signedOutDialog);
    }

    @Test
    public void userListSwitchesToARememberedUser() throws Exception {
        cloud.signIn("bob@example.org", "US", true);
        // Ann signs in last, so she is the current user and bob is the other row in the list.
        cloud.signIn("ann@example.org", "US", false);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = main.get();
        shadowOf(Looper.getMainLooper()).idle();

        tapUser(a, "bob");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MulitDialog.class.getName(), next.getComponent().getClassName());
        assertEquals("bob@example.org", next.getStringExtra("mulituser_username"));

        Robolectric.buildActivity(MulitDialog.class, next).setup();
        // The switch finishes on background work, so this polls up to 50 times at 100 ms for the
        // shared CHANGE_USER flag.
        for (int i = 0; i < 50 && !Constants.CHANGE_USER; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(Constants.CHANGE_USER);
        assertEquals("bob@example.org", PreferencesUtils.getInstance().getPreferenceString(Constants.ISLOGIN, Constants.CURRENT_USERNAME));
        // Pausing and resuming makes the screen show the switched user's name.
        main.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("bob", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void aUserWithoutRememberedPasswordSignsInAgain() throws Exception {
        cloud.signIn("bob@example.org", "US", false);
        cloud.signIn("ann@example.org", "US", false);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        tapUser(a, "bob");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(User_Login.class.getName(), next.getComponent().getClassName());
        assertEquals("bob@example.org", next.getStringExtra("mulituser_username"));
        // Without a remembered password, the user is sent to sign-in with mulituser_station set to
        // 2, and the current name is cleared.
        assertEquals(2, next.getIntExtra("mulituser_station", 0));
        assertEquals("", AppsDeviceParameters.CurrentUser_Name);
    }
}
