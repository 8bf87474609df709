package com.ellelor.test.hs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.cloud.tools.CommCloudDevice;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.ormbean.hs.HsResult;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOnlineResult;
import com.ellelor.db.ormlite.ormbean.hs.TBUserCloudDeviceInfo;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOfflineResult;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.HsOfflineResultDao;
import com.ellelor.timeline.ListHs.controller.HsOfflineRecyclerViewAdapter;
import com.ellelor.timeline.ListHs.controller.HsOnlineRecyclerViewAdapter;
import com.ellelor.timeline.ListHs.view.HsOnlineDataListFragment;
import com.ellelor.timeline.ListHs.view.HsOfflineDataListActivity;

import com.ellelor.communication.manager.DiscoveryTypeEnum;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.connect.ConnectManager;
import com.ellelor.connect.ConnectManagerUtils;
import com.ellelor.connect.controller.ConnectDeviceController;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.hs.controller.main.HsMainController;
import com.ellelor.result.hs.view.HsResultActivity;
import com.ellelor.test.ScreenAudit;
import com.ellelor.test.SignedInUser;
import com.ellelor.upgrade.controller.UpgradeController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import prireVel.V2.R;
import stubs.device.DeviceSimulator;

/** Weighing from the scale's main screen to its result; the scale's own readings in the offline list. */
@RunWith(RobolectricTestRunner.class)
public class HsMeasurementJobTest {

    private SignedInUser user;
    private ConnectDeviceController connector;
    private ActivityController<AppCompatActivity> host;
    private HsMainController scales;
    private UpgradeController upgrades;

    @Before
    public void setUp() throws Exception {
        user = new SignedInUser();
        connector = new ConnectDeviceController(RuntimeEnvironment.getApplication());
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // as the main screen does: its scale controller, active while the weight section is shown
        scales = HsMainController.getInstance(host.get());
        scales.onResume();
        scales.setActive(true);
        upgrades = UpgradeController.getInstance(host.get());
    }

    @After
    public void tearDown() throws Exception {
        // the scale goes off, as it does after a weighing
        iHealthDevicesManager devices = iHealthDevicesManager.getInstance();
        devices.destroy();
        SignedInUser.await(() -> devices.getHs4Devices().isEmpty() && devices.getHs3Devices().isEmpty());
        scales.onDestroy();
        upgrades.onDestroy();
        host.destroy();
        connector.onDestory();
        user.close();
    }

    /**
     * The scale's weighing opens the measuring screen (where the model has one), then the result
     * screen with that weight.
     */
    private static ActivityController<HsResultActivity> weighsToResult(boolean measureScreenFirst, float kg) throws InterruptedException {
        if (measureScreenFirst) {
            Intent measure = SignedInUser.started(HsMeasureActivity.class);
            assertEquals(HsMeasureActivity.class.getName(), measure.getComponent().getClassName());
            Robolectric.buildActivity(HsMeasureActivity.class, measure).setup();
        }
        Intent result = SignedInUser.started(HsResultActivity.class);
        assertEquals(HsResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(kg, ((HsResult) result.getSerializableExtra("main_data_extra_key")).getWeightValue(), 0.05f);
        ActivityController<HsResultActivity> screen = Robolectric.buildActivity(HsResultActivity.class, result).setup();
        assertEquals("", ScreenAudit.audit(screen.get()));
        return screen;
    }

    @Test
    public void weighingOnMainScreenOpensResult() throws Exception {
        DeviceSimulator.setWeight(68.4f);
        HsMainFragment main = new HsMainFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, main).commitNow();
        ConnectManager.getDefault().connectDevice(DeviceSimulator.HS_MAC, "HS4");

        weighsToResult(true, 68.4f);
    }

    /** A weighing near the user's weight updates their profile in the cloud: the weight, and no other field taken for a name. */
    @Test
    public void weighingNearTheUsersWeightUploadsTheProfile() throws Exception {
        DeviceSimulator.setWeight(62.2f);
        HsMainFragment main = new HsMainFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, main).commitNow();
        ConnectManager.getDefault().connectDevice(DeviceSimulator.HS_MAC, "HS4");
        weighsToResult(true, 62.2f);

        com.ellelor.cloud.tools.CommCloudUserV5 cloud = new com.ellelor.cloud.tools.CommCloudUserV5(RuntimeEnvironment.getApplication());
        assertTrue("profile not uploaded", SignedInUser.await(() -> {
            try {
                return cloud.user_download(SignedInUser.USER, SpCloudUtil.getAccessToken(SignedInUser.USER)) == 100
                        && Math.abs(cloud.userDa.getWeight() - 62.2f) < 0.05f;
            } catch (Exception e) {
                return false;
            }
        }, 300));
        assertEquals("", cloud.userDa.getLastName());
    }

    /** An HS3 weighs whoever steps on it once the app has read its memory: no measure screen, the result. */
    @Test
    public void hs3WeighingOpensResult() throws Exception {
        DeviceSimulator.setScale("HS3");
        try {
            DeviceSimulator.setWeight(77.1f);
            HsMainFragment main = new HsMainFragment();
            host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, main).commitNow();
            ConnectManager.getDefault().connectDevice(DeviceSimulator.HS_MAC, "HS3");
            weighsToResult(false, 77.1f);
        } finally {
            DeviceSimulator.setScale("HS4");
        }
    }

    /**
     * An HS2S: the app sets its unit, puts the user on it, takes in and clears the reading it kept
     * and has it weigh with body fat: the measuring screen, then the result. The scale keeps the
     * user: the next weighing finds them in its user list and weighs them; a second account on
     * the phone gets a user of its own beside them.
     */
    @Test
    public void hs2sWeighingOpensResult() throws Exception {
        DeviceSimulator.setScale("HS2S");
        try {
            DeviceSimulator.setWeight(60.9f);
            DeviceSimulator.measureAlone(45);
            DeviceSimulator.setWeight(59.8f);
            HsMainFragment main = new HsMainFragment();
            host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, main).commitNow();
            ConnectManager.getDefault().connectDevice(DeviceSimulator.HS_MAC, "HS2S");

            weighsToResult(true, 59.8f);
            // the age the app puts on the scale with the user: born 1990 (the birthday is kept in seconds)
            assertEquals(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 1990,
                    new com.ellelor.main.controller.UserController(host.get()).getAge());
            String first = String.format("%016d", AppsDeviceParameters.CurrentUser_UserID);
            assertTrue(DeviceSimulator.userIds(DeviceSimulator.HS_MAC).contains(first));
            int kept = DeviceSimulator.userIds(DeviceSimulator.HS_MAC).size();
            weighsAgain(60.4f);
            assertEquals(kept, DeviceSimulator.userIds(DeviceSimulator.HS_MAC).size());

            user.signIn("dee@example.org", 82f, "");
            weighsAgain(81.7f);
            assertTrue(DeviceSimulator.userIds(DeviceSimulator.HS_MAC).containsAll(Arrays.asList(first,
                    String.format("%016d", AppsDeviceParameters.CurrentUser_UserID))));
            assertEquals(kept + 1, DeviceSimulator.userIds(DeviceSimulator.HS_MAC).size());
        } finally {
            DeviceSimulator.setScale("HS4");
        }
    }

    /** The HS2S goes off after its weighing and is woken by the next user stepping on: connected again, it weighs kg. */
    private ActivityController<HsResultActivity> weighsAgain(float kg) throws InterruptedException {
        // a result far from the user's last one (other weighings) first asks whether it is theirs: yes
        android.app.Dialog asked = ShadowDialog.getLatestDialog();
        if (asked != null && asked.isShowing()) {
            ((AlertDialog) asked).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        iHealthDevicesManager.getInstance().disconnectDevice(DeviceSimulator.HS_MAC, "HS2S");
        // the scale page has handled the disconnection (it closes its own link then), not only the radio's list
        assertTrue(SignedInUser.await(() -> {
            com.ellelor.connect.modle.DeviceConnectModel state = org.greenrobot.eventbus.EventBus.getDefault()
                    .getStickyEvent(com.ellelor.connect.modle.DeviceConnectModel.class);
            return state != null && DeviceSimulator.HS_MAC.equals(state.getMac()) && (state.getStatus() == 2 || state.getStatus() == 3);
        }));
        DeviceSimulator.setWeight(kg);
        ConnectManager.getDefault().connectDevice(DeviceSimulator.HS_MAC, "HS2S");
        return weighsToResult(true, kg);
    }

    /**
     * An HS2S weighing far from the user's last one asks on its result page whether it is theirs;
     * the user leaves the page unanswered, and the scale's next weighing still opens its screens.
     */
    @Test
    public void hs2sWeighsAgainAfterItsQuestionWasLeftUnanswered() throws Exception {
        DeviceSimulator.setScale("HS2S");
        try {
            DeviceSimulator.setWeight(59.8f);
            HsMainFragment main = new HsMainFragment();
            host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, main).commitNow();
            ConnectManager.getDefault().connectDevice(DeviceSimulator.HS_MAC, "HS2S");
            weighsToResult(true, 59.8f);
            ActivityController<HsResultActivity> asking = weighsAgain(66.0f);
            assertTrue("no question asked", ShadowDialog.getLatestDialog().isShowing());
            asking.pause().stop();
            weighsAgain(66.3f);
        } finally {
            DeviceSimulator.setScale("HS4");
        }
    }

    /**
     * The user's Wi-Fi HS5: the scan finds it on the local network, the app connects it, takes a
     * place on it for the user and has it weigh: the measuring screen, then the result.
     */
    @Test
    public void hs5WeighingOnTheLocalNetworkOpensResult() throws Exception {
        DeviceSimulator.setScale("HS5");
        iHealthDevicesManager devices = iHealthDevicesManager.getInstance();
        try {
            DeviceSimulator.setWeight(81.3f);
            ConnectManagerUtils.getDefault().saveDbAndUpload(ConnectManager.DEVICE_STATE_CONNECTED, DeviceSimulator.HS5_WIFI_MAC, "HS5", SignedInUser.USER);
            ConnectManagerUtils.getDefault().saveDbAndUpload(ConnectManager.DEVICE_STATE_DISCONNECTED, DeviceSimulator.HS5_WIFI_MAC, "HS5", SignedInUser.USER);
            HsMainFragment main = new HsMainFragment();
            host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, main).commitNow();
            devices.startDiscovery(DiscoveryTypeEnum.HS5_WIFI); // as the connect service scans for the user's scales

            weighsToResult(true, 81.3f);
        } finally {
            DeviceSimulator.setScale("HS4");
        }
    }

    /** The user's HS6 sends a weighing to the cloud; the weight history brings it down. */
    @Test
    public void hs6WeighingReachesTheHistoryThroughTheCloud() throws Exception {
        TBUserCloudDeviceInfo scale = new TBUserCloudDeviceInfo();
        scale.setMAC("ACCF23A1B2C6");
        scale.setModel("HS6");
        CommCloudDevice cloud = new CommCloudDevice(RuntimeEnvironment.getApplication());
        assertEquals(100, cloud.bindCloudDevice(SignedInUser.USER, SpCloudUtil.getAccessToken(SignedInUser.USER),
                java.util.Collections.singletonList(scale)));
        assertTrue(user.server.scaleWeighed("ACCF23A1B2C6", cloud.bindResultList.get(0).getPosition(), 74.6f));

        HsOnlineDataListFragment history = new HsOnlineDataListFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, history).commitNow();
        RecyclerView rows = history.getView().findViewById(R.id.rv_list_hs_online);
        assertTrue("not listed", SignedInUser.await(() -> {
            boolean found = false;
            for (TBHsOnlineResult r : ((HsOnlineRecyclerViewAdapter) rows.getAdapter()).getDataList()) {
                found |= Math.abs(r.getWeightValue() - 74.6f) < 0.05f && "HS6".equals(r.getMachineType());
            }
            return found;
        }));
    }

    /** An HS4's and an HS2's kept readings, each as its screen takes them in. */
    @Test
    public void readingsTheScaleKeptShowInOfflineList() throws Exception {
        try {
            for (String model : new String[] {"HS4", "HS2"}) {
                float kg = model.equals("HS4") ? 70.2f : 66.7f;
                DeviceSimulator.setScale(model);
                DeviceSimulator.setWeight(kg);
                DeviceSimulator.measureAlone(60);
                HsMainFragment main = new HsMainFragment();
                host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, main).commitNow();
                ConnectManager.getDefault().connectDevice(DeviceSimulator.HS_MAC, model);
                View dot = main.getView().findViewById(R.id.hs_test_upload_reddot);
                assertTrue(model + " kept readings arrived", SignedInUser.await(() -> dot.getVisibility() == View.VISIBLE));

                main.getView().findViewById(R.id.tv_hs_filter_anonymous_data).performClick();
                Intent list = SignedInUser.started(HsOfflineDataListActivity.class);
                assertEquals(HsOfflineDataListActivity.class.getName(), list.getComponent().getClassName());
                HsOfflineDataListActivity offline = Robolectric.buildActivity(HsOfflineDataListActivity.class, list).setup().visible().get();
                RecyclerView rows = offline.findViewById(R.id.rv_list_hs_offline);
                assertTrue(model + " reading listed", SignedInUser.await(() -> {
                    boolean found = false;
                    for (TBHsOfflineResult r : ((HsOfflineRecyclerViewAdapter) rows.getAdapter()).getDataList()) {
                        found |= Math.abs(r.getWeightValue() - kg) < 0.05f && model.equals(r.getMachineType());
                    }
                    return found;
                }));
                // a long press opens the edit bar: its controls show, each with its words
                assertEquals("", ScreenAudit.audit(offline));
                rows.getChildAt(0).performLongClick();
                assertEquals("", ScreenAudit.audit(offline));
            }
        } finally {
            DeviceSimulator.setScale("HS4");
        }
    }

    /** Deleting all the readings this user's scale kept leaves the one another scale kept. */
    @Test
    public void deletingAllKeptReadingsLeavesAnotherScalesReading() throws Exception {
        DeviceSimulator.setWeight(92.3f);
        DeviceSimulator.measureAlone(30);
        HsMainFragment main = new HsMainFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, main).commitNow();
        ConnectManager.getDefault().connectDevice(DeviceSimulator.HS_MAC, "HS4");
        View dot = main.getView().findViewById(R.id.hs_test_upload_reddot);
        assertTrue("kept reading arrived", SignedInUser.await(() -> dot.getVisibility() == View.VISIBLE));
        TBHsOfflineResult other = HsOfflineResultDao.getDefault().getNewObject();
        other.setPhoneDataID("kept-by-another-scale");
        other.setMachineDeviceID("004D32A1B3FF");
        other.setMachineType("HS4");
        other.setChangeType(ChangeType.STORE);
        other.setMeasureTime(System.currentTimeMillis() / 1000 - 3600);
        other.setWeightValue(80.4f);
        HsOfflineResultDao.getDefault().insert(other);

        main.getView().findViewById(R.id.tv_hs_filter_anonymous_data).performClick();
        HsOfflineDataListActivity offline = Robolectric.buildActivity(HsOfflineDataListActivity.class,
                SignedInUser.started(HsOfflineDataListActivity.class)).setup().visible().get();
        RecyclerView rows = offline.findViewById(R.id.rv_list_hs_offline);
        assertTrue("listed", SignedInUser.await(() -> {
            boolean found = false;
            for (TBHsOfflineResult r : ((HsOfflineRecyclerViewAdapter) rows.getAdapter()).getDataList()) {
                found |= Math.abs(r.getWeightValue() - 92.3f) < 0.05f;
            }
            return found;
        }));
        rows.getChildAt(0).performLongClick();
        CheckBox all = offline.findViewById(R.id.checkbox_all);
        all.performClick();
        assertTrue(all.isChecked());
        offline.findViewById(R.id.bottom_bar_delete_layout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("deleted", SignedInUser.await(() -> ((HsOfflineRecyclerViewAdapter) rows.getAdapter()).getDataSize() == 0));
        assertNotNull(HsOfflineResultDao.getDefault().selectByDataId("kept-by-another-scale"));
    }

    /** Asked for the stored-reading counts of two users at once, the HS2S answers a count for each of them. */
    @Test
    public void hs2sCountsTheStoredReadingsOfEachUserAsked() throws Exception {
        DeviceSimulator.setScale("HS2S");
        java.util.List<String> counts = new java.util.concurrent.CopyOnWriteArrayList<String>();
        int id = iHealthDevicesManager.getInstance().registerClientCallback(new com.ellelor.communication.manager.iHealthDevicesCallback() {
            @Override
            public void onDeviceNotify(String mac, String type, String action, String message) {
                if ("action_history_data_count".equals(action)) {
                    counts.add(message);
                }
            }
        });
        try {
            DeviceSimulator.setWeight(59.8f);
            host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HsMainFragment()).commitNow();
            ConnectManager.getDefault().connectDevice(DeviceSimulator.HS_MAC, "HS2S");
            weighsToResult(true, 59.8f);
            DeviceSimulator.setWeight(61.2f);
            DeviceSimulator.measureAlone(5);
            new com.ellelor.main.hs.controller.device.Hs2sDeviceController(host.get())
                    .getOfflineDataCount(DeviceSimulator.HS_MAC, "0000000000000001", "0000000000000002");
            assertTrue("counted", SignedInUser.await(() -> !counts.isEmpty()));
            org.json.JSONArray each = new org.json.JSONObject(counts.get(0)).getJSONArray("history_data_count_array");
            assertEquals(2, each.length());
            assertEquals("0000000000000002", each.getJSONObject(1).getString("user_id"));
            assertEquals(1, each.getJSONObject(1).getInt("history_data_count"));
        } finally {
            iHealthDevicesManager.getInstance().unRegisterClientCallback(id);
            DeviceSimulator.setScale("HS4");
        }
    }
}
