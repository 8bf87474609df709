package com.ellelor.login_async;

import android.app.Activity;
import android.content.Context;

import com.ellelor.cloud.dao.UserNetData;
import com.ellelor.cloud.tools.CommCloudUserV5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.db.ormlite.DataBaseHelper;
import com.ellelor.db.ormlite.dataLogicUtils.UserDataUtils;
import com.ellelor.device.DeviceUser;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.Method;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.robolectric.RuntimeEnvironment;

import stubs.cloud.CloudServer;

/**
 * Test setup shared by the account jobs: the stand-in cloud on a free port, an account on it, and
 * the app's own sign-in sequence (LoginProcessAsync, as User_Login runs it) for that account.
 */
public final class CloudSession {

    private static int accounts;
    public final CloudServer server = new CloudServer();
    /** A fresh account name for each test: the phone's database outlives a test. */
    public final String user = "user" + (++accounts) + "@example.org";

    public CloudSession() throws Exception {
        DeviceUser.checkActivities(RuntimeEnvironment.getApplication());
        int port = server.start(0);
        // the stand-in speaks plain HTTP, which only a non-official build may use
        AppsDeviceParameters.isOfficial = false;
        // Robolectric makes a new application for each test while statics stay: the cloud settings
        // and a database file must be in this one's folders too (sign-in backs the file up)
        new CommCloudUserV5(RuntimeEnvironment.getApplication());
        new DataBaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        SpCloudUtil.setCloudHost("http://127.0.0.1:" + port);
    }

    /** Registers the account with a complete profile. */
    public void register(Context context, String user, String password) throws Exception {
        register(context, user, password, "US");
    }

    public void register(Context context, String user, String password, String nation) throws Exception {
        UserNetData data = new UserNetData();
        data.setName("Ann");
        data.setHeight(170);
        data.setWeight(60f);
        data.setBirthday(631152000L);
        data.setUserNation(nation);
        int code = new CommCloudUserV5(context).register_with_detail(user, password, data);
        if (code != 100) {
            throw new AssertionError("register answered " + code);
        }
    }

    /** Signs in the way User_Login does for an account not on the phone; returns the code. */
    public int signIn(Context context, String user, String password) {
        UserDataUtils.getDefault().userIsExist(user); // User_Login looks the user up first
        AppsDeviceParameters.CurrentUser_Name = user;
        AppsDeviceParameters.CurrentUser_Pwd = password;
        AppsDeviceParameters.CurrentUser_Name_Temp = user;
        AppsDeviceParameters.applicationFlag = 1; // as the welcome screen sets it at the start
        int code = new LoginProcessAsync(context, null).doInBackground();
        if (code == 100) {
            Method.saveUserName(AppsDeviceParameters.CurrentUser_Name);
        }
        return code;
    }

    /** Signs in from the sign-in screen, which then opens the next screen as the program does. */
    public int signInFrom(Activity screen, String user, String password) {
        AppsDeviceParameters.CurrentUser_Name = user;
        AppsDeviceParameters.CurrentUser_Pwd = password;
        AppsDeviceParameters.CurrentUser_Name_Temp = user;
        AppsDeviceParameters.applicationFlag = 1;
        LoginProcessAsync task = new LoginProcessAsync(screen, null);
        int code = task.doInBackground();
        task.onPostExecute(code);
        return code;
    }

    /** The same account signs in on another phone: the server hands out new tokens. */
    public static void signInElsewhere(String user, String password) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(SpCloudUtil.getCenterHost() + "/api5/verify.htm").openConnection();
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(("Un=" + URLEncoder.encode(user, "UTF-8") + "&Password=" + URLEncoder.encode(password, "UTF-8")
                    + "&PhoneID=another-phone")
                    .getBytes(StandardCharsets.UTF_8));
        }
        if (conn.getResponseCode() != 200) {
            throw new AssertionError("verify answered HTTP " + conn.getResponseCode());
        }
        conn.getInputStream().close();
    }

    /**
     * Runs a read of the phone's database on a thread of its own and waits at most 5 s: a
     * transaction left open by another thread would otherwise block the test for good.
     */
    public static <T> T readDatabase(Callable<T> read) throws Exception {
        FutureTask<T> task = new FutureTask<T>(read);
        Thread thread = new Thread(task, "test-db-read");
        thread.setDaemon(true);
        thread.start();
        try {
            return task.get(5, TimeUnit.SECONDS);
        } catch (TimeoutException e) {
            throw new AssertionError("the database stays locked by a transaction another thread left open");
        }
    }

    public void stop() {
        SpCloudUtil.setCloudHost(null);
        server.stop();
    }
}
