/*
 * Tests of the checks User_Userinfo makes on leaving. An empty nickname blocks both the title back
 * button and the back key. A height picked in feet is uploaded in centimetres. Turning auto
 * sign-in on, the password off and auto sign-in on again saves both flags as 1. setUp registers
 * and signs in a CloudSession user, then opens the profile and idles the main looper so the loaded
 * profile is on screen. Effects of leaving the screen are awaited by polling with 100 ms sleeps,
 * because the save runs off the main thread.
 */
package com.ellelor.login.userdetialinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.ellelor.cloud.tools.CommCloudUserV5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.db.ormlite.dataLogicUtils.UserDataUtils;
import com.ellelor.db.ormlite.ormbean.TBUserInfo;
import com.ellelor.login_async.CloudSession;
import com.fennovo.wheelpicker.core.AbstractWheel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import prireVel.V2.R;

/** The profile screen's rules: nickname length, height in feet, remember password and auto sign-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileRulesTest {

    private CloudSession cloud;
    private Application app;
    /**
     * A fresh profile screen is opened in setUp for each test.
     */
    private User_Userinfo profile;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        cloud = new CloudSession();
        cloud.register(app, cloud.user, "secret");
        assertEquals(100, cloud.signIn(app, cloud.user, "secret"));
        profile = Robolectric.buildActivity(User_Userinfo.class, new Intent(app, User_Userinfo.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    /**
     * Downloads with the access token stored at sign-in and returns the cloud's height in
     * centimetres.
     */
    private int cloudHeight() throws Exception {
        CommCloudUserV5 client = new CommCloudUserV5(app);
        assertEquals(100, client.user_download(cloud.user, SpCloudUtil.getAccessToken(cloud.user)));
        return client.userDa.getHeight();
    }

    @Test
    public void nicknameMustNotBeEmpty() throws Exception {
        ((EditText) profile.findViewById(R.id.user_userinfo_name)).setText("");
        // With an empty name, the title back button shows an error dialog instead of finishing the
        // screen.
        profile.findViewById(R.id.user_userinfo_title_back).performClick();
        androidx.appcompat.app.AlertDialog error = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The expected message is the localized error text, then two spaces and code 1014 in
        // parentheses.
        assertEquals(profile.getString(R.string.user_userinfo_name_error) + "  (1014)",
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        assertFalse(profile.isFinishing());
    }

    @Test
    public void backKeyWithAnEmptyNicknameKeepsTheScreenOpen() throws Exception {
        ((EditText) profile.findViewById(R.id.user_userinfo_name)).setText("");
        // Both down and up events are sent, so the screen receives a complete back press.
        profile.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        profile.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        androidx.appcompat.app.AlertDialog error = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The error dialog is still showing and the screen is not finishing, so the back key was
        // refused.
        assertTrue(error.isShowing());
        assertFalse(profile.isFinishing());
    }

    @Test
    public void heightPickedInFeetGoesToTheCloudInCentimetres() throws Exception {
        profile.findViewById(R.id.user_userinfo_height).performClick();
        // This picker is a framework AlertDialog, unlike the appcompat error dialogs, so it is
        // fetched through ShadowAlertDialog.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((AbstractWheel) picker.findViewById(R.id.wvHeight_unit)).setCurrentItem(0);
        ((AbstractWheel) picker.findViewById(R.id.wvHeight_shi)).setCurrentItem(5);
        ((AbstractWheel) picker.findViewById(R.id.wvHeight_ge)).setCurrentItem(9);
        // Unit wheel 0 with tens wheel 5 and units wheel 9 reads as 5'9''; the positive button
        // applies that value to the row.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5'9'' feet", ((TextView) profile.findViewById(R.id.user_userinfo_height)).getText().toString());

        profile.findViewById(R.id.user_userinfo_title_back).performClick();
        // The loop waits while the cloud still holds the registered height of 170, for up to 50
        // rounds of 100 ms.
        for (int i = 0; i < 50 && cloudHeight() == 170; i++) {
            Thread.sleep(100);
        }
        // Rounding 175.26 and truncating it both give 175, so this check does not pin which of the
        // two the screen uses.
        assertEquals(175, cloudHeight()); // 5 ft 9 in = 175.26 cm
    }

    @Test
    public void autoSignInNeedsRememberedPassword() throws Exception {
        // signed in without either: turning auto sign-in on also remembers the password
        profile.findViewById(R.id.user_userinfo_auto_login_bg).performClick();
        // turning the password off again also ends auto sign-in
        profile.findViewById(R.id.user_userinfo_remember_password_bg).performClick();
        // The third click turns auto sign-in on again while the password is off, and this must
        // turn remembered password back on, which the two flag assertions check.
        profile.findViewById(R.id.user_userinfo_auto_login_bg).performClick();
        profile.findViewById(R.id.user_userinfo_title_back).performClick();

        TBUserInfo saved = null;
        // Polling continues until the saved row exists and its auto sign-in flag reads 1, for at
        // most about 5 seconds.
        for (int i = 0; i < 50 && (saved == null || saved.getAntoLogin() != 1); i++) {
            Thread.sleep(100);
            saved = CloudSession.readDatabase(() -> UserDataUtils.getDefault().getUserInfos(cloud.user).get(0));
        }
        assertEquals(1, saved.getAntoLogin());
        assertEquals(1, saved.getIsRememberPassword());
        // With a valid nickname, the back button finishes the screen.
        assertTrue(profile.isFinishing());
    }
}
