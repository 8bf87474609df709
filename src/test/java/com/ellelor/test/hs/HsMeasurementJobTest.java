package com.ellelor.test.hs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.db.ormlite.ormbean.hs.HsResult;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOfflineResult;
import com.ellelor.timeline.ListHs.controller.HsOfflineRecyclerViewAdapter;
import com.ellelor.timeline.ListHs.view.HsOfflineDataListActivity;

import com.ellelor.connect.ConnectManager;
import com.ellelor.connect.controller.ConnectDeviceController;
import com.ellelor.main.hs.controller.main.HsMainController;
import com.ellelor.result.hs.view.HsResultActivity;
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

import prireVel.V2.R;
import stubs.device.DeviceSimulator;

/** Job 20: weighing from the scale's main screen to its result; the scale's own readings in the offline list. */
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
    public void tearDown() {
        scales.onDestroy();
        upgrades.onDestroy();
        host.destroy();
        connector.onDestory();
        user.close();
    }

    @Test
    public void weighingOnMainScreenOpensResult() throws Exception {
        DeviceSimulator.setWeight(68.4f);
        HsMainFragment main = new HsMainFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, main).commitNow();
        ConnectManager.getDefault().connectDevice(DeviceSimulator.HS_MAC, "HS4");

        Intent measure = SignedInUser.started(HsMeasureActivity.class);
        assertEquals(HsMeasureActivity.class.getName(), measure.getComponent().getClassName());
        Robolectric.buildActivity(HsMeasureActivity.class, measure).setup();
        Intent result = SignedInUser.started(HsResultActivity.class);
        assertEquals(HsResultActivity.class.getName(), result.getComponent().getClassName());
        HsResult weighed = (HsResult) result.getSerializableExtra("main_data_extra_key");
        assertEquals(68.4f, weighed.getWeightValue(), 0.05f);
        Robolectric.buildActivity(HsResultActivity.class, result).setup();
    }

    @Test
    public void readingsTheScaleKeptShowInOfflineList() throws Exception {
        DeviceSimulator.setWeight(70.2f);
        DeviceSimulator.measureAlone(60);
        HsMainFragment main = new HsMainFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, main).commitNow();
        ConnectManager.getDefault().connectDevice(DeviceSimulator.HS_MAC, "HS4");
        View dot = main.getView().findViewById(R.id.hs_test_upload_reddot);
        assertTrue("kept readings arrived", SignedInUser.await(() -> dot.getVisibility() == View.VISIBLE));

        main.getView().findViewById(R.id.tv_hs_filter_anonymous_data).performClick();
        Intent list = SignedInUser.started(HsOfflineDataListActivity.class);
        assertEquals(HsOfflineDataListActivity.class.getName(), list.getComponent().getClassName());
        HsOfflineDataListActivity offline = Robolectric.buildActivity(HsOfflineDataListActivity.class, list).setup().get();
        RecyclerView rows = offline.findViewById(R.id.rv_list_hs_offline);
        assertTrue("listed", SignedInUser.await(() -> rows.getAdapter().getItemCount() > 0));
        boolean found = false;
        for (TBHsOfflineResult r : ((HsOfflineRecyclerViewAdapter) rows.getAdapter()).getDataList()) {
            found |= Math.abs(r.getWeightValue() - 70.2f) < 0.05f;
        }
        assertTrue(found);
    }
}
