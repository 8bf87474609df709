package com.ellelor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ellelor.background.timer.DownLoadDevice;
import com.ellelor.cloud.dao.UserDeviceData;
import com.ellelor.cloud.dao.UserNetData;
import com.ellelor.cloud.tools.CommCloudUserV5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.db.ormlite.dataLogicUtils.UserDataUtils;
import com.ellelor.device.DeviceUser;
import com.ellelor.utils.Method;

import java.util.ArrayList;

import org.robolectric.RuntimeEnvironment;

import stubs.cloud.CloudServer;

/**
 * For tests: a cloud stand-in server on this machine, and users signed in to it, each stored the
 * way LoginProcessAsync stores a user after sign-in (profile, unit and token in the database, the
 * name as the current user), before a screen that needs a user is opened.
 */
public final class SignedInUser {

    public final CloudServer server = new CloudServer();
    private final Context context;

    public SignedInUser(Context context) throws Exception {
        this.context = context;
        DeviceUser.checkActivities(RuntimeEnvironment.getApplication());
        int port = server.start(0);
        // the stand-in speaks plain HTTP, which only a non-official build may use
        AppsDeviceParameters.isOfficial = false;
        new CommCloudUserV5(context);
        SpCloudUtil.setCloudHost("http://127.0.0.1:" + port);
    }

    /**
     * Registers and signs in; remember is the login screen's "remember me" (password and auto
     * sign-in); devices (types, e.g. "BP5") are on the account and come down at sign-in.
     */
    public String signIn(String name, String nation, boolean remember, String... devices) throws Exception {
        UserNetData data = new UserNetData();
        data.setName(name.substring(0, name.indexOf('@')));
        data.setGender(1);
        data.setBirthday(631152000L);
        data.setHeight(170);
        data.setWeight(60f);
        data.setNation(nation);
        data.setUserNation(nation);
        CommCloudUserV5 user = new CommCloudUserV5(context);
        assertEquals(100, user.register_with_detail(name, "secret", data));
        AppsDeviceParameters.CurrentUser_Name = name;
        AppsDeviceParameters.CurrentUser_Pwd = "secret";
        assertEquals(100, user.verify(name, "secret", 0));
        String token = SpCloudUtil.getAccessToken(name);
        assertEquals(100, user.user_download(name, token));
        user.userDa.setIsRememberPassword(remember ? 1 : 0);
        user.userDa.setAntoLogin(remember ? 1 : 0);
        assertTrue(UserDataUtils.getDefault().saveUserInfoToDB(name, "secret", user.userDa, ""));
        assertEquals(100, user.sync_unit(name, token, null));
        assertTrue(UserDataUtils.getDefault().saveUnitToDB(name, user.unitDa));
        UserDataUtils.getDefault().saveTokenToDb(name);
        ArrayList<UserDeviceData> owned = new ArrayList<UserDeviceData>();
        for (String type : devices) {
            UserDeviceData d = new UserDeviceData();
            d.setDeviceType(type);
            d.setDeviceName(type);
            d.setmDeviceId("8CDE52" + Integer.toHexString(type.hashCode() & 0xFFFFFF).toUpperCase());
            d.setiHealthCloud(name);
            d.setChangeType(1);
            d.setTS(System.currentTimeMillis() / 1000);
            owned.add(d);
        }
        if (!owned.isEmpty()) {
            assertEquals(100, user.user_device_sync(name, token, owned));
        }
        assertTrue(new DownLoadDevice(user, name, token).downLoadDevice());
        Method.saveUserName(name);
        UserDataUtils.getDefault().initUserData(name);
        AppsDeviceParameters.applicationFlag = 1;
        return name;
    }

    public void close() {
        // the download and upload timers that sign-in started outlive the test otherwise, and
        // call the next test's server with this user's token (209, signed in elsewhere)
        com.ellelor.background.timer.LoopControl.getInstance().cancelTimerLoop();
        freshBus();
        SpCloudUtil.setCloudHost(null);
        server.stop();
    }

    /**
     * The screens a test opened stay registered on the app's bus, and would get the next test's
     * events on windows that are gone: the next test starts with a fresh bus.
     */
    public static void freshBus() {
        try {
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
