/*
 * Tests of signing out from User_Userinfo, and of a call the cloud refuses with 209 after the same
 * account signs in elsewhere. Both paths must end on User_Login with the local signed-in name
 * cleared. setUp registers and signs in through CloudSession, and each test calls openProfile,
 * which stores the controller in screen. tearDown pauses that controller before stopping the
 * session, so every test must open the profile. awaitNextScreen polls for the next started
 * activity, idling the main looper between 50 ms sleeps.
 */
package com.ellelor.login.userdetialinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.ellelor.baseclass.Constants;
import com.ellelor.db.ormlite.dataLogicUtils.UserDataUtils;
import com.ellelor.login.User_Login;
import com.ellelor.login_async.CloudSession;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.PreferencesUtils;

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

/** Signing out from the profile screen, and the "signed in elsewhere" (209) dialog. */
@RunWith(RobolectricTestRunner.class)
public class SignOutJobTest {

    private CloudSession cloud;
    private String USER;
    /**
     * Set by openProfile and used by tearDown; it stays null if a test never opens the profile.
     */
    private ActivityController<User_Userinfo> screen;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        cloud = new CloudSession();
        USER = cloud.user;
        cloud.register(app, USER, "secret");
        assertEquals(100, cloud.signIn(app, USER, "secret"));
    }

    @After
    public void tearDown() {
        screen.pause(); // BaseActivity leaves the event bus
        cloud.stop();
    }

    private User_Userinfo openProfile() {
        screen = Robolectric.buildActivity(User_Userinfo.class, new Intent(app, User_Userinfo.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    private Intent awaitNextScreen(User_Userinfo profile) throws InterruptedException {
        Intent next = null;
        // The loop allows up to 200 rounds of 50 ms, about 10 seconds, for the navigation that
        // background work triggers.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(profile).getNextStartedActivity();
        }
        assertNotNull("no screen opened", next);
        return next;
    }

    private void assertSignedOutLocally() {
        // Both the static current name and the preference stored under ISLOGIN and
        // CURRENT_USERNAME must be empty after sign-out.
        assertEquals("", AppsDeviceParameters.CurrentUser_Name);
        assertEquals("", PreferencesUtils.getInstance().getPreferenceString(Constants.ISLOGIN, Constants.CURRENT_USERNAME));
    }

    @Test
    public void signOutLeavesForTheSignInScreen() throws Exception {
        User_Userinfo profile = openProfile();
        profile.findViewById(R.id.user_userinfo_logout_btn).performClick();
        // the sheet that opens asks once more
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.userinfo_delete_logout).performClick();

        assertEquals(User_Login.class.getName(), awaitNextScreen(profile).getComponent().getClassName());
        assertTrue(profile.isFinishing());
        assertSignedOutLocally();
        // After sign-out, the local user row must hold 2 in its logged-out field.
        assertEquals(2, (int) CloudSession.readDatabase(() -> UserDataUtils.getDefault().getUserInfos(USER).get(0).getIsLogOut()));
    }

    @Test
    public void aCallRefusedWith209ShowsTheSignedInElsewhereDialog() throws Exception {
        User_Userinfo profile = openProfile();
        // Signing the same account in through another session makes the cloud refuse this phone's
        // later calls with 209.
        cloud.signInElsewhere(USER, "secret");

        // the next upload still carries this phone's token
        profile.findViewById(R.id.user_userinfo_sex_choose_female_txt).performClick();
        profile.findViewById(R.id.user_userinfo_logout_btn).performClick();
        AlertDialog dialog = null;
        for (int i = 0; i < 200 && dialog == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // Only a dialog that is still showing counts; an AlertDialog that was shown earlier
            // and closed does not.
            if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
                dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            }
        }
        assertNotNull("no dialog", dialog);
        assertEquals(profile.getString(R.string.user_login_signin_toast_209) + "  (209)",
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // The negative button leads to the sign-in screen; idling runs the work it posts before
        // the wait starts.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(User_Login.class.getName(), awaitNextScreen(profile).getComponent().getClassName());
        assertSignedOutLocally();
    }
}
