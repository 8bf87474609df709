/*
 * Walks a full registration, from User_Login through User_Register1, 2 and 3 to MainActivity,
 * against the local CloudServer that SignInJobTest.startCloud sets up. One next helper drains
 * started intents that have no component; the other waits through SignInJobTest.waitFor, checks
 * the target class and builds that activity. pick accepts each picker's starting value. Invalid
 * e-mail, short password and mismatched confirmation must each show their warning before the terms
 * dialog appears. After the terms are accepted, the test downloads the account from the cloud and
 * checks the details and the password.
 */
package com.ellelor.login.userregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ellelor.cloud.dao.UserNetData;
import com.ellelor.cloud.tools.CommCloudUserV5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.login.SignInJobTest;
import com.ellelor.login.User_Login;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.MainActivity;
import com.ellelor.test.ScreenAudit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import prireVel.V2.R;
import stubs.cloud.CloudServer;

/**
 * Creating an account from the sign-in screen: name and sex, birthday, height, weight and
 * country, e-mail and password, the terms; it ends signed in on the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {

    /**
     * The e-mail that registration finally uses and that the cloud must know afterwards.
     */
    private static final String MAIL = "bob@example.org";
    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        // startCloud also sets the cloud host, the build flag and the application flag that these
        // screens read.
        server = SignInJobTest.startCloud();
        // the cloud knows this app version: no update prompt before the register screens
        server.latestAppVersion = "0";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The next screen the program opened (skipping permission requests), or null. */
    private static Intent next(Activity from) {
        Intent next;
        do {
            // Intents without a component, such as permission requests, are skipped; the loop
            // stops at the first intent that names a screen, or returns null when none is queued.
            next = shadowOf(from).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    /** Follows the screen's next navigation into the screen it opens. */
    private static <T extends Activity> T next(Activity from, Class<T> to) throws InterruptedException {
        Intent[] next = new Intent[1];
        // The wait repeats until the drain above finds an intent that names a screen.
        SignInJobTest.waitFor(() -> (next[0] = next(from)) != null);
        assertEquals(to.getName(), next[0].getComponent().getClassName());
        // setup and visible give the new screen an attached window, so clicks and ScreenAudit act
        // on laid-out views.
        return Robolectric.buildActivity(to, next[0]).setup().visible().get();
    }

    /** Opens a picker row and confirms the value the picker starts on. */
    private static void pick(Activity screen, int row) {
        screen.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newAccountFromSignInScreenEndsSignedInWithItsDetailsOnTheCloud() throws Exception {
        User_Login login = Robolectric.buildActivity(User_Login.class).setup().get();
        // The register button must lead to User_Register1, which the next helper checks.
        login.findViewById(R.id.user_login_register_btn).performClick();

        User_Register1 names = next(login, User_Register1.class);
        ((EditText) names.findViewById(R.id.user_register1_name_first)).setText("Bob");
        ((EditText) names.findViewById(R.id.user_register1_name_last)).setText("Lee");
        names.findViewById(R.id.user_register1_sex_choose_female_txt).performClick();
        names.findViewById(R.id.user_register1_next_btn).performClick();

        User_Register2 body = next(names, User_Register2.class);
        assertEquals("", ScreenAudit.audit(body));
        body.findViewById(R.id.user_register2_next_btn).performClick();
        // With no birthday, height, weight or country chosen, Next must open nothing, so
        // next(body) is null.
        assertEquals("nothing chosen yet: no next screen", null, next(body));
        pick(body, R.id.user_register2_birthday);
        pick(body, R.id.user_register2_height);
        pick(body, R.id.user_register2_weight);
        pick(body, R.id.user_register2_country);
        body.findViewById(R.id.user_register2_next_btn).performClick();

        User_Register3 account = next(body, User_Register3.class);
        // The first and last names from the first screen are joined with one space.
        assertEquals("Bob Lee", ((TextView) account.findViewById(R.id.user_register3_photo_txt)).getText().toString());
        // the e-mail and the password are checked before the terms show
        TextView warning = account.findViewById(R.id.user_register_warning_txt);
        ((EditText) account.findViewById(R.id.user_register3_email)).setText("bob@example");
        ((EditText) account.findViewById(R.id.user_register3_password)).setText("secret2");
        ((EditText) account.findViewById(R.id.user_register3_confirmpassword)).setText("secret2");
        // "bob@example" must be rejected with the e-mail warning before the password is looked at.
        account.findViewById(R.id.user_register3_done_btn).performClick();
        assertEquals(account.getString(R.string.user_register3_warning_email), warning.getText().toString());
        ((EditText) account.findViewById(R.id.user_register3_email)).setText(MAIL);
        ((EditText) account.findViewById(R.id.user_register3_password)).setText("abc12");
        ((EditText) account.findViewById(R.id.user_register3_confirmpassword)).setText("abc12");
        // With a valid e-mail, the password "abc12" must be rejected with the password warning.
        account.findViewById(R.id.user_register3_done_btn).performClick();
        assertEquals(account.getString(R.string.user_register3_warning_pwd), warning.getText().toString());
        ((EditText) account.findViewById(R.id.user_register3_password)).setText("secret2");
        ((EditText) account.findViewById(R.id.user_register3_confirmpassword)).setText("secret3");
        // Valid but different password and confirmation must show the mismatch warning.
        account.findViewById(R.id.user_register3_done_btn).performClick();
        assertEquals(account.getString(R.string.user_register3_warning_confirmpwd_and_pwd), warning.getText().toString());
        // None of the three failures may open the terms dialog.
        assertTrue("no terms yet", ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        ((EditText) account.findViewById(R.id.user_register3_confirmpassword)).setText("secret2");
        account.findViewById(R.id.user_register3_done_btn).performClick();

        // the terms: continuing needs the box ticked
        Dialog terms = ShadowDialog.getLatestDialog();
        terms.findViewById(R.id.btn_policy).performClick();
        // With the box unticked, the button leaves the terms dialog open.
        assertTrue(terms.isShowing());
        ((CheckBox) terms.findViewById(R.id.cb_policies)).setChecked(true);
        terms.findViewById(R.id.btn_policy).performClick();

        // Accepting the terms must end on MainActivity; the wait also covers registration and
        // sign-in.
        next(account, MainActivity.class);
        assertEquals(MAIL, AppsDeviceParameters.CurrentUser_Name);
        CommCloudUserV5 cloud = new CommCloudUserV5(RuntimeEnvironment.getApplication());
        // The download uses the access token the sign-in stored for the new address.
        assertEquals(100, cloud.user_download(MAIL, SpCloudUtil.getAccessToken(MAIL)));
        UserNetData details = cloud.userDa;
        assertEquals("Bob Lee", details.getName());
        // Choosing female on the first screen gives gender 1.
        assertEquals(1, details.getGender()); // female
        // The picker values are only checked to be set, because the test took each picker's
        // starting value.
        assertTrue(details.getHeight() > 0 && details.getWeight() > 0 && details.getBirthday() != 0);
        // verify must answer 100 for "secret2", so the password from the last attempt, not a
        // rejected one, was registered.
        assertEquals(100, cloud.verify(MAIL, "secret2", 0));
    }
}
