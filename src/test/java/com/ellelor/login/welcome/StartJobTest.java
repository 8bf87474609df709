/*
 * Drives the launcher screen under Robolectric and checks which screen it starts next on a first
 * run, for a user who signed in before, and for a user who turned auto sign-in off. launch()
 * builds the welcome activity, pumps the main looper in short real-time steps so background work
 * can post back, checks that nothing has started yet, then advances the looper clock by 600 ms and
 * waits for the screen to finish. The later tests sign in through User_Login against a cloud
 * server from SignInJobTest first, leaving saved state that the next launch reads. Statics such as
 * AppsDeviceParameters.CurrentUser_Name carry over between the steps of one test.
 */
package com.ellelor.login.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.ellelor.cloud.dao.UserNetData;
import com.ellelor.cloud.tools.CommCloudUserV5;
import com.ellelor.login.SignInJobTest;
import com.ellelor.login.User_Guide;
import com.ellelor.login.User_Login;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.MainActivity;
import com.ellelor.utils.ThreadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import prireVel.V2.R;
import stubs.cloud.CloudServer;

/**
 * The launcher routes a fresh install to the guide and on to sign-in, and a user who signed
 * in before straight to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    /** Opens the launcher and lets its start-screen check run; returns where it went. */
    private static Intent launch() throws InterruptedException {
        // setup() runs the activity through create, start and resume, which is where the
        // start-screen check is scheduled.
        User_Welcome welcome = Robolectric.buildActivity(User_Welcome.class).setup().get();
        // the saved user is loaded on a background pool while the 600 ms wait runs
        for (int i = 0; i < 15; i++) {
            // Fifteen rounds of 20 ms give the background load about 300 ms of real time, and
            // idle() runs only main-looper tasks already due, so the delayed routing is not
            // reached yet.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull("routes only after its wait", shadowOf(welcome).getNextStartedActivity());
        // Advancing the looper clock by 600 ms runs the delayed choice of the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The choice can still depend on background work, so this polls until the screen finishes
        // instead of checking once.
        SignInJobTest.waitFor(welcome::isFinishing);
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void freshInstallGoesToGuideThenSignIn() throws Exception {
        Intent next = launch();
        assertEquals(User_Guide.class.getName(), next.getComponent().getClassName());

        // The guide is built from the very intent the launcher started.
        User_Guide guide = Robolectric.buildActivity(User_Guide.class, next).setup().get();
        ((ViewPager) guide.findViewById(R.id.guidePages)).setCurrentItem(2, false);
        // After the pager jumps to page index 2 without animation, idling lets that page lay out
        // so its start button can be clicked.
        shadowOf(Looper.getMainLooper()).idle();
        guide.findViewById(R.id.act_guide_start).performClick();
        assertEquals(User_Login.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // the guide shows once: the next start goes to sign-in
        assertEquals(User_Login.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void userWhoSignedInBeforeGoesStraightToTheMainScreen() throws Exception {
        // The server is stopped in the finally block, so a failed assertion does not leave it
        // running for the next test.
        CloudServer server = SignInJobTest.startCloud();
        try {
            SignInJobTest.accountOnCloud();
            User_Login login = Robolectric.buildActivity(User_Login.class).setup().get();
            SignInJobTest.signIn(login, SignInJobTest.USER, "secret1");
            SignInJobTest.waitFor(login::isFinishing);
            // Reading the started intent takes it off the queue, so the launch() below reports the
            // welcome screen's own choice.
            assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

            assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());

            // a cold start while the long pool is busy: the choice waits for the saved user
            AppsDeviceParameters.CurrentUser_Name = "";
            // Each of the five tasks blocks on this one latch, keeping that many long-pool threads
            // busy until the count-down releases them all.
            CountDownLatch busy = new CountDownLatch(1);
            for (int i = 0; i < 5; i++) {
                ThreadManager.getLongPool().execute(() -> {
                    try {
                        busy.await();
                    } catch (InterruptedException e) {
                        // The interrupt flag is restored so the pool thread can still see it.
                        Thread.currentThread().interrupt();
                    }
                });
            }
            User_Welcome welcome = Robolectric.buildActivity(User_Welcome.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            // The state is captured before the release, and the latch is counted down before
            // asserting, so the blocked tasks are freed even if the assertion fails.
            boolean choseEarly = welcome.isFinishing();
            busy.countDown();
            assertFalse("chose before the saved user was loaded", choseEarly);
            SignInJobTest.waitFor(welcome::isFinishing);
            assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
            // The name was cleared above, so it can only come back from the saved user being
            // loaded.
            assertEquals(SignInJobTest.USER, AppsDeviceParameters.CurrentUser_Name);
        } finally {
            server.stop();
        }
    }

    @Test
    public void userWhoTurnedAutoSignInOffGetsTheSignInScreenWithTheRememberedPassword() throws Exception {
        CloudServer server = SignInJobTest.startCloud();
        try {
            UserNetData data = new UserNetData();
            data.setName("Cy");
            data.setHeight(180);
            data.setWeight(80f);
            data.setBirthday(631152000);
            // Remember-password is on (1) and auto sign-in off (0); launch() should pass both on
            // to the sign-in screen.
            data.setIsRememberPassword(1);
            data.setAntoLogin(0);
            // A result of 100 is the success code for registration.
            assertEquals(100, new CommCloudUserV5(RuntimeEnvironment.getApplication()).register_with_detail("cy@example.org", "secret4", data));
            User_Login login = Robolectric.buildActivity(User_Login.class).setup().get();
            SignInJobTest.signIn(login, "cy@example.org", "secret4");
            SignInJobTest.waitFor(login::isFinishing);
            // This drains the login screen's intent, so launch() returns the welcome screen's
            // intent and not this one.
            shadowOf(login).getNextStartedActivity();

            Intent next = launch();
            assertEquals(User_Login.class.getName(), next.getComponent().getClassName());
            // The default of -1 makes a missing extra fail the check instead of passing as 0.
            assertEquals(1, next.getIntExtra("writePassWord", -1));
            assertEquals(0, next.getIntExtra("autologin", -1));
        } finally {
            server.stop();
        }
    }
}
