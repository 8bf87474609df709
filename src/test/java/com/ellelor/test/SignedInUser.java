package com.ellelor.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ellelor.baseclass.Constants;
import com.ellelor.cloud.dao.UserNetData;
import com.ellelor.cloud.tools.CommCloudUserV5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.db.ormlite.dataLogicUtils.UserDataUtils;
import com.ellelor.device.DeviceUser;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.PreferencesUtils;

import org.robolectric.RuntimeEnvironment;

import stubs.cloud.CloudServer;

/**
 * For the measurement jobs: an account on the stand-in cloud server, signed in and stored the way
 * the sign-in does it (current user, profile, unit and token in the database).
 */
public final class SignedInUser {

    public static final String USER = "meg@example.org";
    public final CloudServer server = new CloudServer();

    public SignedInUser() throws Exception {
        this("");
    }

    /** A user whose account has that activity tracker bound (its MAC, as the sign-in stores it). */
    public SignedInUser(String trackerMac) throws Exception {
        screens.clear();
        int port = server.start(0);
        AppsDeviceParameters.isOfficial = false; // the stand-in speaks plain HTTP
        Application app = RuntimeEnvironment.getApplication();
        DeviceUser.checkActivities(app);
        new CommCloudUserV5(app); // keeps this test's application for the settings
        SpCloudUtil.setCloudHost("http://127.0.0.1:" + port);
        signIn(USER, 61f, trackerMac);
    }

    /** An account of that weight on the same cloud, signed in on this phone in place of the last. */
    public void signIn(String account, float kg, String trackerMac) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CommCloudUserV5 cloud = new CommCloudUserV5(app);
        UserNetData data = new UserNetData();
        data.setName("Meg");
        data.setGender(1);
        data.setHeight(168);
        data.setWeight(kg);
        data.setBirthday(631152000L);
        assertEquals(100, cloud.register_with_detail(account, "secret", data));
        assertEquals(100, cloud.verify(account, "secret", 0));
        assertEquals(100, cloud.user_download(account, SpCloudUtil.getAccessToken(account)));
        AppsDeviceParameters.applicationFlag = 1; // as the welcome screen sets it at the start
        AppsDeviceParameters.CurrentUser_Name = account;
        PreferencesUtils.getInstance().savePreferenceString(Constants.ISLOGIN, Constants.CURRENT_USERNAME, account);
        UserDataUtils.getDefault().saveUserInfoToDB(account, "", cloud.userDa, trackerMac);
        UserDataUtils.getDefault().saveDefaultUnitToDB(account, null);
        UserDataUtils.getDefault().saveTokenToDb(account);
        UserDataUtils.getDefault().initUserData(account);
    }

    /** Screens the program started, oldest first, not yet taken by {@link #started}. */
    private static final java.util.List<android.content.Intent> screens = new java.util.ArrayList<android.content.Intent>();

    /** Waits for the program to start a screen of that kind and takes it (null when none came). */
    public static android.content.Intent started(Class<?> kind) throws InterruptedException {
        final android.content.Intent[] found = new android.content.Intent[1];
        await(() -> {
            java.util.List<android.content.Intent> fresh = new java.util.ArrayList<android.content.Intent>();
            android.content.Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                fresh.add(0, i); // the shadow hands out the latest first
            }
            screens.addAll(fresh);
            for (android.content.Intent s : screens) {
                if (s.getComponent().getClassName().equals(kind.getName())) {
                    found[0] = s;
                    screens.remove(s);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    public void close() {
        com.ellelor.main.SignedInUser.freshBus();
        SpCloudUtil.setCloudHost(null);
        server.stop();
    }

    /**
     * Runs the main looper, its clock going with real time, until the condition holds or that many
     * steps of about twenty milliseconds pass, then once more for what the last step posted.
     */
    public static void settle(java.util.function.BooleanSupplier done, int steps) {
        for (int i = 0; i < steps && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            android.os.SystemClock.sleep(10);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, its clock going with real time, until the condition holds or about fifteen seconds pass (a slow machine). */
    public static boolean await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        return await(condition, 1500);
    }

    /** The same for up to that many steps of about ten milliseconds. */
    public static boolean await(java.util.function.BooleanSupplier condition, int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }
}
