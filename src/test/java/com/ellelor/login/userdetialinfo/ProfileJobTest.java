/*
 * Tests of the User_Userinfo profile screen, for a user that a CloudSession registers and signs in
 * during setUp. The first test edits name, sex and daily activity and leaves by the back button.
 * It then polls the cloud with user_download until the new name arrives, and checks both the cloud
 * copy and the local database. The second test registers a profile with an empty country under an
 * English locale that has no country, and opens the screen. cloudProfile downloads with the access
 * token SpCloudUtil holds for the user, so it works only after the sign-in in setUp.
 */
package com.ellelor.login.userdetialinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.ellelor.cloud.tools.CommCloudUserV5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.db.ormlite.dataLogicUtils.UserDataUtils;
import com.ellelor.login_async.CloudSession;
import com.ellelor.test.ScreenAudit;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import prireVel.V2.R;

/** The profile screen shows the signed-in user's profile and saves edits locally and in the cloud. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {

    /**
     * Registers and signs in the test account; its user field supplies the address kept in USER.
     */
    private CloudSession cloud;
    private String USER;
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
        cloud.stop();
    }

    /**
     * Each call makes a fresh client and downloads the profile; the result is read from
     * client.userDa.
     */
    private CommCloudUserV5 cloudProfile() throws Exception {
        CommCloudUserV5 client = new CommCloudUserV5(app);
        assertEquals(100, client.user_download(USER, SpCloudUtil.getAccessToken(USER)));
        return client;
    }

    @Test
    public void editedProfileIsSavedOnThePhoneAndUploaded() throws Exception {
        // MainActivity's user button opens the screen with a plain intent
        ActivityController<User_Userinfo> screen =
                Robolectric.buildActivity(User_Userinfo.class, new Intent(app, User_Userinfo.class)).setup().visible();
        User_Userinfo profile = screen.get();
        // Idling lets the profile that loads after setup reach the views before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ScreenAudit.audit(profile));
        // The screen shows the registered profile: name Ann, and height 170 formatted as "170 cm".
        assertEquals("Ann", ((EditText) profile.findViewById(R.id.user_userinfo_name)).getText().toString());
        assertEquals("170 cm", ((TextView) profile.findViewById(R.id.user_userinfo_height)).getText().toString());

        ((EditText) profile.findViewById(R.id.user_userinfo_name)).setText("Annie");
        profile.findViewById(R.id.user_userinfo_sex_choose_female_txt).performClick();

        profile.findViewById(R.id.user_userinfo_daily_activity_rel).performClick();
        // The row only queues an intent; the test builds the daily activity screen from that
        // intent itself.
        Intent daily = shadowOf(profile).getNextStartedActivity();
        assertEquals(User_Userinfo_Daily_Activity.class.getName(), daily.getComponent().getClassName());
        User_Userinfo_Daily_Activity level = Robolectric.buildActivity(User_Userinfo_Daily_Activity.class, daily).setup().get();
        level.findViewById(R.id.check_show_very_active).performClick();
        level.findViewById(R.id.user_userinfo_daily_activity_done).performClick();
        assertTrue(level.isFinishing());
        // Pausing and resuming makes the profile screen show the level chosen on the daily
        // activity screen, as returning from it would.
        screen.pause().resume();
        assertEquals(profile.getString(R.string.user_userinfo_daily_activity_very_active),
                ((TextView) profile.findViewById(R.id.user_userinfo_daily_activity)).getText().toString());

        // Leaving saves the edits, but the upload finishes in the background, so the cloud is
        // polled below.
        profile.findViewById(R.id.user_userinfo_title_back).performClick();
        assertTrue(profile.isFinishing());

        String name = "";
        // The loop polls up to 50 times, 100 ms apart, which is about 5 seconds, until the cloud
        // name reads Annie; the assertions after it fail if it never does.
        for (int i = 0; i < 50 && !"Annie".equals(name); i++) {
            Thread.sleep(100);
            name = cloudProfile().userDa.getName();
        }
        CommCloudUserV5 up = cloudProfile();
        assertEquals("Annie", up.userDa.getName());
        // Choosing female gives gender 1 and "very active" gives activity level 3; height was not
        // edited, so it stays 170.
        assertEquals(1, up.userDa.getGender());
        assertEquals(3, up.userDa.getActivityLevel());
        assertEquals(170, up.userDa.getHeight());
        assertEquals("Annie", CloudSession.readDatabase(() -> UserDataUtils.getDefault().getUserInfos(USER).get(0).getName()));
    }

    @Test
    public void profileWithoutCountryOpensUnderLocaleWithoutCountry() throws Exception {
        // The default locale is saved and restored in finally, so later tests do not run under
        // English.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.ENGLISH);
        try {
            // The fourth argument registers this account with an empty country, and the "n" prefix
            // makes it a second account distinct from USER.
            cloud.register(app, "n" + USER, "secret", "");
            assertEquals(100, cloud.signIn(app, "n" + USER, "secret"));
            User_Userinfo profile = Robolectric.buildActivity(User_Userinfo.class, new Intent(app, User_Userinfo.class)).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Ann", ((EditText) profile.findViewById(R.id.user_userinfo_name)).getText().toString());
            // The nation row must not show the text of R.string.user_register2_country.
            assertNotEquals(profile.getString(R.string.user_register2_country),
                    ((TextView) profile.findViewById(R.id.user_userinfo_nation)).getText().toString());
        } finally {
            Locale.setDefault(before);
        }
    }
}
