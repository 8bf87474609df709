package com.ellelor.agreement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ellelor.cloud.tools.CommCloudUserV5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.login.SignInJobTest;
import com.ellelor.login.User_Login;
import com.ellelor.main.MainActivity;
import com.ellelor.test.ScreenAudit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import prireVel.V2.R;
import stubs.cloud.CloudServer;

/**
 * A user who has not agreed to the privacy policy gets the agreement screen from the main
 * screen; refusing keeps the policy unagreed, agreeing stores the consent on the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class AgreementJobTest {

    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        server = SignInJobTest.startCloud();
        SignInJobTest.accountOnCloud();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void mainScreenAsksForConsentAndAgreeingStoresItOnTheCloud() throws Exception {
        User_Login login = Robolectric.buildActivity(User_Login.class).setup().get();
        SignInJobTest.signIn(login, SignInJobTest.USER, "secret1");
        SignInJobTest.waitFor(login::isFinishing);
        Intent main = shadowOf(login).getNextStartedActivity();
        MainActivity mainScreen = Robolectric.buildActivity(MainActivity.class, main).setup().get();

        // the main screen checks the consent 8 s after it opens, on a thread of its own
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        Intent[] next = new Intent[1];
        // (the main screen opens other screens too, e.g. what's new)
        SignInJobTest.waitFor(() -> (next[0] = shadowOf(mainScreen).getNextStartedActivity()) != null
                && next[0].getComponent() != null
                && next[0].getComponent().getClassName().equals(AgreementActivity.class.getName()));

        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, next[0]).setup().visible().get();
        assertEquals("the policy and both choices show", "", ScreenAudit.audit(agreement));
        View cont = agreement.findViewById(R.id.text_after_agree_policy_continue);
        assertFalse(cont.isClickable());
        agreement.findViewById(R.id.ll_disagree_policy).performClick();
        assertEquals(View.VISIBLE, agreement.findViewById(R.id.text_no_agree_policy_message).getVisibility());
        assertFalse(cont.isClickable());
        agreement.onBackPressed();
        assertFalse(agreement.isFinishing());
        assertTrue("refusing uploads no consent", new CommCloudUserV5(RuntimeEnvironment.getApplication()).checkIsUserAgreePolicy());

        agreement.findViewById(R.id.ll_agree_policy).performClick();
        assertTrue(cont.isClickable());
        cont.performClick();
        assertTrue(agreement.isFinishing());
        SignInJobTest.waitFor(() -> SpCloudUtil.getIsUserUploadVerify(SignInJobTest.USER) == 1);
        // the cloud now holds the consent: the check no longer asks for it
        assertFalse(new CommCloudUserV5(RuntimeEnvironment.getApplication()).checkIsUserAgreePolicy());
    }
}
