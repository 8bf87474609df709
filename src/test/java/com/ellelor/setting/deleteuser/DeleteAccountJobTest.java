/*
 * Robolectric tests of DeleteUserActivity against a CloudSession. setUp registers cloud.user with
 * a password and signs it in, and tearDown stops the session. Each test taps delete and confirms
 * in a dialog, then keeps idling the main looper until the outcome shows. A confirmed deletion
 * must open User_Login, clear the stored user name and make a fresh verify return 209. When the
 * account has signed in elsewhere, the 209 message must show, and the account, the stored name and
 * verify's 100 must all stay.
 */
package com.ellelor.setting.deleteuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ellelor.baseclass.Constants;
import com.ellelor.cloud.tools.CommCloudUserV5;
import com.ellelor.login.User_Login;
import com.ellelor.login_async.CloudSession;
import com.ellelor.utils.PreferencesUtils;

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

/** Deleting the account (left menu, "delete account") removes it from the cloud and signs out. */
@RunWith(RobolectricTestRunner.class)
public class DeleteAccountJobTest {

    /**
     * Its user field is the account name that every test registers, signs in and checks.
     */
    private CloudSession cloud;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        cloud = new CloudSession();
        cloud.register(app, cloud.user, "secret");
        // 100 is the code these tests treat as an accepted sign-in, against 209 for a refused one.
        assertEquals(100, cloud.signIn(app, cloud.user, "secret"));
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void confirmedDeletionRemovesTheAccountAndSignsOut() throws Exception {
        DeleteUserActivity screen = Robolectric.buildActivity(DeleteUserActivity.class,
                new Intent(app, DeleteUserActivity.class)).setup().get();
        screen.findViewById(R.id.btn_delete).performClick();
        // The latest alert dialog is the confirmation that the delete tap just showed.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.del_account_dialog_tip), shadowOf(confirm).getMessage().toString());
        // The positive button starts the deletion, which completes off the main thread, so the
        // result has to be polled for.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent next = null;
        // Polls up to 100 times at 50 ms, about 5 seconds. Each round sleeps to let background
        // work run, idles the main looper to run what it posted, then looks for a started screen.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(screen).getNextStartedActivity();
        }
        assertNotNull("no screen opened", next);
        assertEquals(User_Login.class.getName(), next.getComponent().getClassName());
        // Sign-out must clear the current user name kept under ISLOGIN.
        assertEquals("", PreferencesUtils.getInstance().getPreferenceString(Constants.ISLOGIN, Constants.CURRENT_USERNAME));
        // the account is gone from the cloud: signing in again is refused
        assertEquals(209, new CommCloudUserV5(app).verify(cloud.user, "secret", 0));
    }

    @Test
    public void refusedDeletionKeepsTheAccountAndSaysWhy() throws Exception {
        cloud.signInElsewhere(cloud.user, "secret"); // this phone's token no longer counts
        DeleteUserActivity screen = Robolectric.buildActivity(DeleteUserActivity.class,
                new Intent(app, DeleteUserActivity.class)).setup().get();
        screen.findViewById(R.id.btn_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Dialog refused = null;
        // Waits up to 200 times 50 ms, about 10 seconds. Only a showing androidx AlertDialog
        // counts, so the framework confirmation dialog, which stays the latest until replaced, is
        // passed over.
        for (int i = 0; i < 200 && refused == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest instanceof androidx.appcompat.app.AlertDialog && latest.isShowing()) {
                refused = latest;
            }
        }
        assertNotNull("no message", refused);
        // The message is the 209 string, then two spaces and the code in parentheses.
        assertEquals(screen.getString(R.string.user_login_signin_toast_209) + "  (209)",
                ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        // A refusal starts no screen, keeps the stored user name, and leaves the password still
        // accepted with 100.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(cloud.user, PreferencesUtils.getInstance().getPreferenceString(Constants.ISLOGIN, Constants.CURRENT_USERNAME));
        assertEquals(100, new CommCloudUserV5(app).verify(cloud.user, "secret", 0));
    }
}
