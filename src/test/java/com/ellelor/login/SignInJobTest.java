/*
 * Tests that drive the User_Login screen against a local CloudServer with a wrong password, an
 * unknown account and an account missing its weight, and judge each by the dialog shown or the
 * next activity started. The static helpers startCloud, accountOnCloud, waitFor and signIn are
 * also used by other test classes. setUp must call startCloud before accountOnCloud, because
 * registration goes to the host that startCloud writes into SpCloudUtil. Checks on background work
 * wait in waitFor, which alternates idling the main looper with short sleeps. tearDown clears the
 * host and stops the server, so each test gets a fresh one.
 */
package com.ellelor.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.ellelor.cloud.dao.UserNetData;
import com.ellelor.cloud.tools.CommCloudUserV5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.cloud.tools.SpManager;
import com.ellelor.db.ormlite.DataBaseHelper;
import com.ellelor.login_bind.CompleteUserInfo;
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

import java.util.function.BooleanSupplier;

import prireVel.V2.R;
import stubs.cloud.CloudServer;

/** Signing in with e-mail and password on User_Login, through the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobTest {

    /**
     * E-mail of the account that accountOnCloud registers; it is public because the shared helpers
     * use it, and the first test compares it with AppsDeviceParameters.CurrentUser_Name.
     */
    public static final String USER = "ann@example.org";
    /**
     * Started in setUp and stopped in tearDown, so each test has its own server.
     */
    private CloudServer server;

    /** Starts the stand-in cloud and points the app at it. */
    public static CloudServer startCloud() throws Exception {
        CloudServer server = new CloudServer();
        // The host URL below is built from whatever port start returns, so the argument 0 never
        // appears in the URL itself.
        int port = server.start(0);
        // the stand-in speaks plain HTTP, which only a non-official build may use
        AppsDeviceParameters.isOfficial = false;
        // Robolectric makes a new application for each test while statics stay: the cloud settings
        // and a database file must be in this one's folders too (sign-in backs the file up)
        SpManager.init(RuntimeEnvironment.getApplication());
        // Opening a writable database creates the database file in this application's folders, and
        // closing it at once releases it for the app's own helpers.
        DataBaseHelper here = new DataBaseHelper(RuntimeEnvironment.getApplication());
        here.getWritableDatabase();
        here.close();
        SpCloudUtil.setCloudHost("http://127.0.0.1:" + port);
        // as the launcher (User_Welcome) sets it when the program starts
        AppsDeviceParameters.applicationFlag = 1;
        // The caller owns the returned server and must stop it, as tearDown does.
        return server;
    }

    /** An account with a complete profile on the cloud, as the register screens leave it. */
    public static void accountOnCloud() throws Exception {
        // Name, gender, height, weight and birthday are all set, so the profile is complete; the
        // third test leaves weight out to get the opposite case.
        UserNetData data = new UserNetData();
        data.setName("Ann");
        data.setGender(1);
        data.setHeight(170);
        data.setWeight(60f);
        data.setBirthday(631152000);
        data.setIsRememberPassword(1);
        data.setAntoLogin(1);
        // The call returns its code directly and must answer 100, the code these tests expect from
        // every successful cloud call; any other code fails setUp before a test body runs.
        assertEquals(100, new CommCloudUserV5(RuntimeEnvironment.getApplication())
                .register_with_detail(USER, "secret1", data));
    }

    /** Runs the main looper until the condition holds, while background tasks work. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The loop allows at most 500 rounds with a 20 ms sleep each, so about 10 seconds plus
        // idle time, before giving up.
        for (int i = 0; i < 500; i++) {
            // Idling first runs what background tasks have posted to the main thread, such as
            // showing a dialog or starting an activity, so the condition sees their effect.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Sleeping instead of spinning gives background threads time to finish their network
            // calls.
            Thread.sleep(20);
        }
        // On timeout the text of the latest dialog's message view, if there is one, is added to
        // the error, so a failure shows what the screen reported.
        Dialog shown = ShadowDialog.getLatestDialog();
        TextView message = shown == null ? null : (TextView) shown.findViewById(android.R.id.message);
        throw new AssertionError("timed out" + (message == null ? "" : ", showing " + message.getText()));
    }

    /** Types the credentials into the login screen and presses the sign-in button. */
    public static void signIn(Activity login, String user, String password) {
        ((EditText) login.findViewById(R.id.user_login_username)).setText(user);
        ((EditText) login.findViewById(R.id.user_login_userpassword)).setText(password);
        // Checking that the button is enabled makes the test fail here, instead of clicking a
        // disabled button that does nothing.
        assertTrue(login.findViewById(R.id.user_login_btn).isEnabled());
        login.findViewById(R.id.user_login_btn).performClick();
    }

    @Before
    public void setUp() throws Exception {
        server = startCloud();
        accountOnCloud();
    }

    @After
    public void tearDown() {
        // The host is cleared before the server stops, so no later cloud call is pointed at a
        // stopped server.
        SpCloudUtil.setCloudHost(null);
        server.stop();
    }

    @Test
    public void wrongPasswordShowsTheServersAnswerThenTheRightOneOpensTheMainScreen() throws Exception {
        // setup() runs create, start and resume, so the views exist before their labels are read.
        User_Login login = Robolectric.buildActivity(User_Login.class).setup().get();
        // the button and the link say what they do, in the words strings.xml holds for them
        assertEquals(login.getString(R.string.user_login_button_txt), ((TextView) login.findViewById(R.id.user_login_btn)).getText().toString());
        assertEquals(login.getString(R.string.forgot_password), ((TextView) login.findViewById(R.id.forgotpassword)).getText().toString());

        signIn(login, USER, "wrong1");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // The expected message is the localized text for 204, then two spaces and the code in
        // parentheses; the test pins this exact format.
        assertEquals(login.getString(R.string.user_login_signin_toast_204) + "  (204)", message);
        // No started activity proves the failed attempt stayed on the login screen.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        // The dialog is dismissed so the second attempt runs with no dialog over the screen.
        dialog.dismiss();

        ((EditText) login.findViewById(R.id.user_login_userpassword)).setText("");
        signIn(login, USER, "secret1");
        Intent[] next = new Intent[1];
        // The lambda keeps the intent in a one-element array because it cannot assign a local
        // variable; getNextStartedActivity consumes the intent, so it must be kept from the call
        // that found it.
        waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // A successful sign-in finishes the login screen and fills the current user's name and
        // info in AppsDeviceParameters.
        assertTrue(login.isFinishing());
        assertEquals(USER, AppsDeviceParameters.CurrentUser_Name);
        assertNotNull(AppsDeviceParameters.currentUserBean.getCurrentUserInfo(login));
    }

    @Test
    public void unknownAccountIsToldSoAndStaysOnTheSignInScreen() throws Exception {
        User_Login login = Robolectric.buildActivity(User_Login.class).setup().get();
        // This address was never registered; the screen must show the 209 text and stay open.
        signIn(login, "nobody@example.org", "secret1");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(login.getString(R.string.user_login_signin_toast_209) + "  (209)", message.getText().toString());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        assertTrue(!login.isFinishing());
    }

    @Test
    public void accountWithoutWeightIsSentToCompleteItsDetails() throws Exception {
        // No weight and no gender are set here, so sign-in must route to CompleteUserInfo instead
        // of MainActivity.
        UserNetData data = new UserNetData();
        data.setName("Dee");
        data.setHeight(160);
        data.setBirthday(631152000);
        assertEquals(100, new CommCloudUserV5(RuntimeEnvironment.getApplication()).register_with_detail("dee@example.org", "secret5", data));
        User_Login login = Robolectric.buildActivity(User_Login.class).setup().get();
        signIn(login, "dee@example.org", "secret5");
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(CompleteUserInfo.class.getName(), next[0].getComponent().getClassName());
        // visible() attaches the window so ScreenAudit can inspect the laid-out views; the test
        // expects an empty report.
        CompleteUserInfo details = Robolectric.buildActivity(CompleteUserInfo.class, next[0]).setup().visible().get();
        assertEquals("", ScreenAudit.audit(details));
    }
}
