package com.ellelor.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;

import com.ellelor.baseclass.Constants;
import com.ellelor.cloud.dao.UserNetData;
import com.ellelor.cloud.tools.CommCloudUserV5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.db.ormlite.dataLogicUtils.UserDataUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.PreferencesUtils;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubs.cloud.CloudServer;

/**
 * For the device jobs: the stand-in cloud on a free port, an account on it signed in and stored the
 * way the sign-in stores it, on a phone with Bluetooth LE switched on and the scan, location and
 * camera permissions granted.
 */
public final class DeviceUser {

    private static int accounts;
    /** The account's name: each DeviceUser a new one, as the phone's database outlives a test. */
    public final String name = "dev" + (++accounts) + "@example.org";
    public final CloudServer server = new CloudServer();

    public DeviceUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        checkActivities(app);
        new CommCloudUserV5(app); // binds the cloud settings to this run's app
        SpCloudUtil.setCloudHost("http://127.0.0.1:" + server.start(0));
        AppsDeviceParameters.isOfficial = false; // the stand-in speaks plain HTTP
        register(name);
        signIn(name, "");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT",
                "android.permission.BLUETOOTH_ADVERTISE");
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** An account on the stand-in cloud, its password "secret". */
    public void register(String account) throws Exception {
        UserNetData data = new UserNetData();
        data.setName("Dev");
        data.setHeight(175);
        data.setWeight(70f);
        data.setBirthday(631152000L);
        assertEquals(100, new CommCloudUserV5(RuntimeEnvironment.getApplication()).register_with_detail(account, "secret", data));
    }

    /** The account signed in on this phone and stored as the sign-in stores it, keeping the password given. */
    public void signIn(String account, String keptPassword) throws Exception {
        CommCloudUserV5 cloud = new CommCloudUserV5(RuntimeEnvironment.getApplication());
        assertEquals(100, cloud.verify(account, "secret", 0));
        assertEquals(100, cloud.user_download(account, SpCloudUtil.getAccessToken(account)));
        AppsDeviceParameters.applicationFlag = 1; // as the welcome screen sets it
        AppsDeviceParameters.CurrentUser_Name = account;
        PreferencesUtils.getInstance().savePreferenceString(Constants.ISLOGIN, Constants.CURRENT_USERNAME, account);
        UserDataUtils.getDefault().saveUserInfoToDB(account, keptPassword, cloud.userDa, "");
        UserDataUtils.getDefault().saveDefaultUnitToDB(account, null);
        UserDataUtils.getDefault().saveTokenToDb(account);
        UserDataUtils.getDefault().initUserData(account);
    }

    /**
     * A screen that the manifest lacks fails to start, as on a phone; the phone's own screens that
     * the program hands on to are there: the permission request, the browser and store, the dialer,
     * the share sheet, camera and gallery, the settings pages and the home screen.
     */
    public static void checkActivities(Application app) {
        shadowOf(app).checkActivities(true);
        Intent ask = app.getPackageManager().buildRequestPermissionsIntent(new String[] {Manifest.permission.CAMERA});
        phoneScreens(app, new ComponentName(ask.getPackage() == null ? "android" : ask.getPackage(), "GrantPermissionsActivity"),
                filter(null, null, ask.getAction()));
        IntentFilter home = filter(null, null, Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        phoneScreens(app, new ComponentName("android", "PhoneScreens"),
                filter(new String[] {"http", "https", "market", "tel"}, null, Intent.ACTION_VIEW),
                filter(null, null, Intent.ACTION_CHOOSER, MediaStore.ACTION_IMAGE_CAPTURE, Settings.ACTION_SETTINGS,
                        Settings.ACTION_WIFI_SETTINGS, Settings.ACTION_LOCATION_SOURCE_SETTINGS, Settings.ACTION_BLUETOOTH_SETTINGS),
                filter(new String[] {"package"}, null, Settings.ACTION_APPLICATION_DETAILS_SETTINGS),
                filter(null, "image/*", Intent.ACTION_PICK), home);
    }

    private static IntentFilter filter(String[] schemes, String type, String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        for (int i = 0; schemes != null && i < schemes.length; i++) {
            filter.addDataScheme(schemes[i]);
        }
        if (type != null) {
            try {
                filter.addDataType(type);
            } catch (IntentFilter.MalformedMimeTypeException e) {
                throw new AssertionError(e);
            }
        }
        return filter;
    }

    private static void phoneScreens(Application app, ComponentName screen, IntentFilter... filters) {
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(screen);
        for (IntentFilter f : filters) {
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(screen, f);
        }
    }

    public void close() {
        SpCloudUtil.setCloudHost(null);
        server.stop();
    }

    /** Runs the main looper until the condition holds or about fifteen seconds pass (a slow machine). */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }
}
