/*
 * Drives the Wi-Fi blood pressure monitor flows end to end under Robolectric, against a simulated
 * monitor and a push server on this machine. Both servers are started fresh in setUp and stopped
 * in tearDown. The first test walks the guide screens in order: each screen is built from the
 * intent the one before it started, which next finds and open checks; the test then reads the
 * monitor's settings screen and downloads a reading. Another test feeds pushes straight into the
 * set-Wi-Fi page's handler, and a third shares a bound monitor with a second account that then
 * takes the other place. Static state (the GlobalUtils address and port, the push.host property,
 * and the socket, timer and manager singletons) is set in setUp and reset in tearDown.
 */
package com.ellelor.device.guide.bp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.background.timer.DownLoadBp;
import com.ellelor.background.timer.LoopControl;
import com.ellelor.cloud.dao.BPM1.NetdeviceModel;
import com.ellelor.cloud.tools.CommCloudBPM1V5;
import com.ellelor.cloud.tools.CommCloudBPV5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.db.ormlite.ormbean.bp.TBBPResult;
import com.ellelor.device.DeviceUser;
import com.ellelor.device.guide.SelectNewDeviceActivity;
import com.ellelor.device.guide.bp.manager.BPM1.BPM1Manager;
import com.ellelor.device.guide.bp.manager.BPM1.bean.RouterBean;
import com.ellelor.device.utils.bpm1.GlobalUtils;
import com.ellelor.main.MainActivity;
import com.ellelor.mydevice.bp.BPM1Share;
import com.ellelor.mydevice.bp.SettingMyDeviceDetailsBPM1;
import com.ellelor.push.connect.SocketUtils;
import com.ellelor.test.ScreenAudit;
import com.ellelor.utils.BPDataBaseUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import prireVel.V2.R;
import stubs.device.Bpm1Simulator;
import stubs.push.PushServer;

/**
 * The Wi-Fi monitor: the set-up guide walks from the monitor's access point to a place
 * taken on it, the monitor joins the home network and reports, its settings show what it reported
 * and a reading taken on it reaches the BP history; then the monitor is shared with another user,
 * whose main screen gets the message and who takes the other place.
 */
@RunWith(RobolectricTestRunner.class)
public class Bpm1WifiSetupJobTest {

    /**
     * One id is used across the test: it goes to the simulator, the settings and share screens'
     * mac extras, the cloud bind and the cloud lookup, so each lookup by mac finds this one
     * monitor.
     */
    private static final String MAC = "004D32A1B306";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A fresh account for each test; its name and access token drive every cloud call, and it is
     * closed last in tearDown.
     */
    private DeviceUser user;
    private Bpm1Simulator monitor;
    private PushServer push;

    @Before
    public void setUp() throws Exception {
        user = new DeviceUser();
        // Location is switched on in the shadow LocationManager before any screen opens, so the
        // guide finds the GPS provider enabled.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The simulator is given the same cloud host the app uses, so what it reports is what the
        // settings screen and the BP download read later.
        monitor = new Bpm1Simulator(MAC, SpCloudUtil.getCloudHost());
        // HomeNet must match the current_wifiname extra given to the first guide screen; the
        // choose screen is later expected to show exactly this name.
        monitor.routers.add(new String[] {"HomeNet", "WPA2", "6", "-48"});
        monitor.routers.add(new String[] {"Cafe", "OPEN", "11", "-80"});
        GlobalUtils.SERVER_IP = "127.0.0.1"; // the monitor's address on its access point, here this machine
        // start(0) returns the port the simulator listens on; storing it in SERVER_PORT is what
        // makes the app's calls to the monitor reach it.
        GlobalUtils.SERVER_PORT = monitor.start(0);
        push = new PushServer(SpCloudUtil.getCloudHost());
        // The app reads the push server's address from this property, so it must be set before any
        // SocketUtils connection; tearDown clears it again.
        System.setProperty("push.host", "http://127.0.0.1:" + push.start(0));
    }

    @After
    public void tearDown() {
        // The app-side timer loop, socket and BPM1 manager are shut down first; only then are the
        // servers they talk to stopped, and the account is closed last.
        LoopControl.getInstance().cancelTimerLoop();
        SocketUtils.clear();
        BPM1Manager.getInstance().disconnect();
        System.clearProperty("push.host");
        push.stop();
        monitor.stop();
        user.close();
    }

    /** The next screen the given one opened, the system's own screens passed over. */
    private static Intent next(Activity from) throws InterruptedException {
        // A one-element array lets the polling lambda hand the found intent back out.
        Intent[] opened = new Intent[1];
        assertTrue("nothing opened from " + from.getClass().getSimpleName(), DeviceUser.await(() -> {
            // Drains every activity started so far and keeps polling; intents with no component,
            // such as one that names only an action for a system screen, are skipped, so the first
            // explicit screen is returned. For example, a settings intent followed by the guide's
            // next screen yields the guide's screen.
            for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
                if (i.getComponent() != null) {
                    opened[0] = i;
                    return true;
                }
            }
            return false;
        }));
        // Once await has returned true, opened[0] is set; if it never does, the assert above fails
        // first.
        return opened[0];
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // The intent must name the expected class before the screen is built; setup().visible()
        // runs create, start and resume and attaches the window, so clicks and finds work.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    private static boolean shows(Activity screen, int id, String text) {
        // The view must be a TextView, and its whole text must equal the given string exactly.
        return text.equals(((TextView) screen.findViewById(id)).getText().toString());
    }

    @Test
    public void setUpEndsWithAPlaceTakenAndTheMonitorsReadingReachesTheHistory() throws Exception {
        // Set before the guide runs; the settings screen is later expected to show this language
        // as "Français".
        monitor.language = "fr";
        // the main screen keeps the phone on the push server; the set-up waits for the monitor there too
        SocketUtils.getInstance().reconnect();
        // The socket must be connected before listenDevice is called, or the success push could
        // arrive with no listener.
        assertTrue(DeviceUser.await(SocketUtils.getInstance()::isconnected));
        // A concurrent list, because the handler adds to it on the main looper while the await
        // lambdas read it.
        List<String> pushed = new CopyOnWriteArrayList<String>();
        SocketUtils.getInstance().listenDevice(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                pushed.add((String) msg.obj);
            }
        });

        // The current_wifiname extra gives the guide the phone's network, matching the simulator's
        // HomeNet entry.
        ActivityController<DeviceGuide_BPM1_1_Ready> controller = Robolectric.buildActivity(DeviceGuide_BPM1_1_Ready.class,
                new Intent(app, DeviceGuide_BPM1_1_Ready.class).putExtra("current_wifiname", "HomeNet")).setup().visible();
        DeviceGuide_BPM1_1_Ready ready = controller.get();
        assertEquals("", ScreenAudit.audit(ready)); // each step shows what the user taps
        ((CheckBox) ready.findViewById(R.id.device_guide_bpm1_1_checkbox)).setChecked(true);
        ready.findViewById(R.id.device_guide_bpm1_1_button_rel).performClick();
        // The button opens a dialog that leads to the system settings; its yes button is tapped
        // below.
        Dialog goToSettings = ShadowDialog.getLatestDialog();
        // in the system settings the user joins the monitor's network, then comes back
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The SSID starts with the manager's BPM1 tag, so the phone appears joined to the
        // monitor's own access point.
        shadowOf(info).setSSID(BPM1Manager.BPM1_WIFI_TAG + "-0001");
        shadowOf(info).setNetworkId(4);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        goToSettings.findViewById(R.id.btn_yes).performClick();
        // Replays the guide going to the background and coming back, as when the user returns from
        // the system settings.
        controller.pause().stop().restart().start().resume();

        // the monitor said who it is; its list of networks holds the phone's, which is chosen
        DeviceGuide_BPM1_3_ChooseWifi choose = open(DeviceGuide_BPM1_3_ChooseWifi.class, next(ready));
        // The name field is filled once the monitor's list has arrived, so the test waits for it
        // instead of checking once.
        assertTrue(DeviceUser.await(() -> shows(choose, R.id.device_guide_bpm1_3_wifiname, "HomeNet")));
        ((EditText) choose.findViewById(R.id.device_guide_bpm1_3_wifipassword)).setText("home-secret");
        // The button is expected to be enabled once a password has been typed.
        assertTrue(choose.findViewById(R.id.device_guide_bpm1_3_button).isEnabled());
        choose.findViewById(R.id.device_guide_bpm1_3_button).performClick();

        DeviceGuide_BPM1_4_SetWifi setWifi = open(DeviceGuide_BPM1_4_SetWifi.class, next(choose));
        // No tap is needed between the two: the set-Wi-Fi page opens the success page on its own.
        DeviceGuide_BPM1_5_SetWifiSuccess success = open(DeviceGuide_BPM1_5_SetWifiSuccess.class, next(setWifi));
        // Success is only accepted once this exact push has reached the listener and the simulator
        // reports HomeNet as its home network.
        assertTrue(DeviceUser.await(() -> pushed.contains("{\"statuscode\":\"100\"}")));
        assertEquals("HomeNet", monitor.homeNetwork());
        assertEquals("", ScreenAudit.audit(success));

        success.findViewById(R.id.device_guide_bpm1_5_success_button).performClick();
        DeviceGuide_BPM1_6_SetUser setUser = open(DeviceGuide_BPM1_6_SetUser.class, next(success));
        // Waits until the latest dialog shown while the places load has closed, before auditing
        // the screen.
        assertTrue(DeviceUser.await(() -> !ShadowDialog.getLatestDialog().isShowing()));
        assertEquals("", ScreenAudit.audit(setUser));
        // User1 takes the first place, and title3_rel confirms; both setUser and the first guide
        // screen must then be finishing.
        setUser.findViewById(R.id.device_guide_bpm1_6_user1_ll).performClick();
        setUser.findViewById(R.id.device_guide_bpm1_1_title3_rel).performClick();
        assertTrue("the guide did not end", DeviceUser.await(() -> setUser.isFinishing() && ready.isFinishing()));

        // its settings, from My Devices, show what it reported and the place taken
        SettingMyDeviceDetailsBPM1 details = Robolectric.buildActivity(SettingMyDeviceDetailsBPM1.class,
                new Intent(app, SettingMyDeviceDetailsBPM1.class).putExtra("type", "BPM1").putExtra("type_real", "BPM1")
                        .putExtra("mac", MAC).putExtra("mac_real", MAC).putExtra("hversion", "null").putExtra("fversion", "null"))
                .setup().get();
        assertTrue(DeviceUser.await(() -> shows(details, R.id.detail_user_txt, "User1")));
        assertTrue(shows(details, R.id.detail_firmware_version_content_text_view, Bpm1Simulator.FIRMWARE));
        assertTrue(shows(details, R.id.detail_battery_percent_text_view, monitor.battery + "%"));
        assertTrue(shows(details, R.id.detail_language_txt, "Fran\u00e7ais"));

        // a reading taken on the monitor at the user's place comes down with the user's BP records
        assertEquals(1, monitor.measure(1, 132, 86, 70));
        // downLoadBpData(true) pulls the user's BP records from the cloud into the local database,
        // which getBPData then reads back.
        assertTrue(new DownLoadBp(new CommCloudBPV5(app), user.name, SpCloudUtil.getAccessToken(user.name), app).downLoadBpData(true));
        List<TBBPResult> history = BPDataBaseUtils.getDefault().getBPData(user.name);
        assertEquals(1, history.size());
        // A zero delta means the systolic value must come back as exactly 132.
        assertEquals(132f, history.get(0).getSys(), 0f);
        assertEquals(70, history.get(0).getPulse());
    }

    /** A push that is not the success, or that can't be read, leaves the set-up waiting: a later success still opens its page. */
    @Test
    public void setUpWaitsPastAPushThatIsNoSuccess() throws Exception {
        RouterBean router = new RouterBean();
        router.setSSID("HomeNet");
        DeviceGuide_BPM1_4_SetWifi setWifi = Robolectric.buildActivity(DeviceGuide_BPM1_4_SetWifi.class, new Intent(app,
                DeviceGuide_BPM1_4_SetWifi.class).putExtra("routerBean", router).putExtra("password", "home-secret")).setup().get();
        // The page's handler is private, so it is read by reflection.
        java.lang.reflect.Field field = DeviceGuide_BPM1_4_SetWifi.class.getDeclaredField("handler");
        field.setAccessible(true);
        Handler page = (Handler) field.get(setWifi); // where SocketUtils hands each deviceConnect push
        // Pushes arrive in order: another status code, text that is not JSON, then the success;
        // the first two must neither throw nor end the wait, and the third must open the success
        // page.
        for (String pushed : new String[] {"{\"statuscode\":\"101\"}", "busy", "{\"statuscode\":\"100\"}"}) {
            // dispatchMessage runs handleMessage at once on this thread, so all three are handled
            // before next is called.
            page.dispatchMessage(page.obtainMessage(20002, pushed));
        }
        open(DeviceGuide_BPM1_5_SetWifiSuccess.class, next(setWifi));
    }

    @Test
    public void sharedMonitorReachesTheOtherUsersMainScreenWhoTakesTheOtherPlace() throws Exception {
        // The second account's name is built from the first user's name, so each run gets its own
        // second account.
        String other = "other-" + user.name;
        user.register(other);
        NetdeviceModel place = new NetdeviceModel();
        place.setMAC(MAC);
        place.setModel("BPM1");
        place.setPosition(1);
        // The first user is bound to place 1 on the cloud, leaving place 2 free for the account
        // the monitor is shared with; the bind must return 100.
        assertEquals(100, new CommCloudBPM1V5(app).netDeviceBind(user.name, SpCloudUtil.getAccessToken(user.name), place));

        // the monitor's settings hand its details to the share screen
        BPM1Share share = Robolectric.buildActivity(BPM1Share.class, new Intent(app, BPM1Share.class).putExtra("mac", MAC)
                .putExtra("name", "BPM1 A1B306").putExtra("fversion", Bpm1Simulator.FIRMWARE)
                .putExtra("hversion", Bpm1Simulator.HARDWARE).putExtra("manufacture", "stand-in")
                .putExtra("modeNumber", "BPM1").putExtra("protocolString", "1.0")).setup().get();
        // The share screen is only used once the socket is connected.
        assertTrue(DeviceUser.await(SocketUtils.getInstance()::isconnected));
        EditText email = share.findViewById(R.id.bpm1_share_email_edt);
        // a mistake: nobody has an account at this address, and nothing is sent
        email.setText("nobody@example.org");
        share.findViewById(R.id.bpm1_share_button).performClick();
        assertTrue(DeviceUser.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().contains("209")));
        assertFalse(share.isFinishing());
        // The error dialog is dismissed so the next send starts clean; the address is then set to
        // the second account.
        ShadowDialog.getLatestDialog().dismiss();
        email.setText(other);
        share.findViewById(R.id.bpm1_share_button).performClick();
        assertTrue(DeviceUser.await(share::isFinishing));

        // the other user signs in on this phone: the main screen gets the share and shows its dot
        SocketUtils.clear();
        user.signIn(other, "secret");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View dot = main.findViewById(R.id.red_dot_tips_image_view);
        // The red dot must become visible once the share has reached the main screen.
        assertTrue("no red dot", DeviceUser.await(() -> dot.getVisibility() == View.VISIBLE));

        // from the device list the monitor goes straight to its places, and the free one is taken
        SelectNewDeviceActivity select = Robolectric.buildActivity(SelectNewDeviceActivity.class).setup().get();
        RecyclerView list = select.findViewById(R.id.recycle_view);
        // RecyclerViews get no layout pass here, so each list is measured and laid out by hand to
        // bind its view holders; the pass is repeated after the click so the expanded row's
        // children exist.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // Tapping the first row's container expands the group whose nested list is then at
        // position 1.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.container).performClick();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        RecyclerView monitors = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.child_recycler_view);
        monitors.measure(0, 0);
        monitors.layout(0, 0, 1080, 4000);
        // Every row whose name contains BPM1 gets its image tapped.
        for (int i = 0; i < monitors.getAdapter().getItemCount(); i++) {
            View row = monitors.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) row.findViewById(R.id.device_name_text_view)).getText().toString().contains("BPM1")) {
                row.findViewById(R.id.device_image_view).performClick();
            }
        }
        Intent places = next(select);
        // The places screen is opened with isFromShare set, instead of through the full guide.
        assertTrue(places.getBooleanExtra("isFromShare", false));
        DeviceGuide_BPM1_6_SetUser setUser = open(DeviceGuide_BPM1_6_SetUser.class, places);
        // Place 1 must show the first user's name, taken by the bind above.
        assertTrue(DeviceUser.await(() -> shows(setUser, R.id.device_guide_bpm1_6_email1, user.name)));
        // The second place is taken and confirmed.
        setUser.findViewById(R.id.device_guide_bpm1_6_user2_ll).performClick();
        setUser.findViewById(R.id.device_guide_bpm1_1_title3_rel).performClick();
        assertTrue(DeviceUser.await(setUser::isFinishing));
        CommCloudBPM1V5 cloud = new CommCloudBPM1V5(app);
        // The cloud must list the first user at place 1 and the second account at place 2 for this
        // monitor.
        assertEquals(100, cloud.getDeviceWithUser(other, MAC, "BPM1"));
        assertEquals(user.name, cloud.deviceWithUserArrReturn.get(0).getUserID1());
        assertEquals(other, cloud.deviceWithUserArrReturn.get(0).getUserID2());
    }

    /** A set-up begun after an earlier one ended listens to the phone's Wi-Fi once, not once for each set-up. */
    @Test
    public void secondSetUpListensToTheWifiOnce() {
        // init, disconnect, then init again; exactly one receiver for the Wi-Fi state change must
        // remain registered.
        BPM1Manager.getInstance().init(app);
        BPM1Manager.getInstance().disconnect();
        BPM1Manager.getInstance().init(app);
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)).size());
    }
}
