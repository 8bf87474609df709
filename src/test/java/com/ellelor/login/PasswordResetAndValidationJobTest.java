/*
 * Tests the forgot-password link and e-mail validation against a CloudSession that is created
 * before each case and stopped after it. During each test System.out is redirected into a buffer,
 * because the validation code is printed and has to be read back from there; tearDown restores the
 * console. await polls a condition with short sleeps and idles the main looper between checks,
 * since sign-in and validation finish asynchronously. The validation test registers an account
 * with country DE, signs in, expects the validation screen, and then checks that a wrong code
 * brings the code_error dialog while the printed code opens MainActivity.
 */
package com.ellelor.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ellelor.login_async.CloudSession;
import com.ellelor.main.MainActivity;
import com.ellelor.utils.PreferencesUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import prireVel.V2.R;

/** "forgot password" opens the reset page; an EU account validates its e-mail with a code. */
@RunWith(RobolectricTestRunner.class)
public class PasswordResetAndValidationJobTest {

    private CloudSession cloud;
    private Application app;
    /**
     * JUnit makes a new test instance for every test, so each test starts with an empty buffer.
     */
    private final ByteArrayOutputStream mail = new ByteArrayOutputStream();
    private PrintStream console;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        cloud = new CloudSession();
        // the stand-in "mails" the validation code by printing it
        console = System.out;
        // Autoflush pushes each println into the buffer at once, so await can see the code as soon
        // as it is printed.
        System.setOut(new PrintStream(mail, true));
    }

    @After
    public void tearDown() {
        System.setOut(console);
        cloud.stop();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 checks 50 ms apart, roughly five seconds; each idle runs callbacks posted back
        // from background work, and the final assertion fails the test if the condition never
        // held.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void forgotPasswordOpensThePasswordResetPage() {
        User_Login login = Robolectric.buildActivity(User_Login.class).setup().get();
        login.findViewById(R.id.forgotpassword).performClick();
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // Only the path and query at the end of the URL are checked, not the host; the message
        // shows the actual URL on failure.
        assertTrue(page.getDataString(), page.getDataString().endsWith("/UserAuthWeb/password_find.aspx?NotJump"));
    }

    @Test
    public void euAccountIsValidatedWithTheMailedCode() throws Exception {
        cloud.register(app, cloud.user, "secret", "DE");
        User_Login login = Robolectric.buildActivity(User_Login.class).setup().get();
        // signInFrom returns 100 for this sign-in, and the validation screen is then expected as
        // the next launch.
        assertEquals(100, cloud.signInFrom(login, cloud.user, "secret"));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(UserValidationActivity.class.getName(), next.getComponent().getClassName());

        UserValidationActivity validation = Robolectric.buildActivity(UserValidationActivity.class, next).setup().get();
        assertEquals(cloud.user, ((TextView) validation.findViewById(R.id.tv_email)).getText().toString());
        // Pattern.quote keeps the dots in the address literal; the group captures the six digits
        // printed after it.
        Pattern sent = Pattern.compile("validation code for " + Pattern.quote(cloud.user) + " is (\\d{6})");
        await(() -> sent.matcher(mail.toString()).find());
        // A fresh matcher over the text as it stands now; find must succeed before group can be
        // read.
        Matcher code = sent.matcher(mail.toString());
        code.find();

        // a wrong code is refused with the server's verdict
        String wrong = code.group(1).equals("000000") ? "111111" : "000000";
        ((EditText) validation.findViewById(R.id.et_code)).setText(wrong);
        validation.findViewById(R.id.validate_btn).performClick();
        // The instance check is against the androidx AlertDialog imported above.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        TextView error = ShadowDialog.getLatestDialog().findViewById(R.id.tv_error);
        assertEquals(validation.getString(R.string.code_error), error.getText().toString());
        // The error dialog is closed before the right code is entered.
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) validation.findViewById(R.id.et_code)).setText(code.group(1));
        validation.findViewById(R.id.validate_btn).performClick();
        // A successful validation finishes this screen after starting MainActivity.
        await(() -> validation.isFinishing());
        Intent main = shadowOf(validation).getNextStartedActivity();
        assertNotNull(main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The flag lives in the "checked" preferences under the user's address followed by
        // "isChecked", and it must now be true.
        assertTrue(PreferencesUtils.getInstance().getPreferenceBoolean("checked", cloud.user + "isChecked", false));
    }
}
