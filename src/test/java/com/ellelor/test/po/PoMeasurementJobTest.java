package com.ellelor.test.po;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.db.ormlite.ormbean.po.TBSpo2OfflineResult;
import com.ellelor.timeline.ListPo.PoOfflineRecyclerViewAdapter;
import com.ellelor.timeline.ListPo.view.PoOfflineDataListActivity;

import com.ellelor.connect.ConnectManager;
import com.ellelor.connect.controller.ConnectDeviceController;
import com.ellelor.db.ormlite.ormbean.po.TBSpo2Result;
import com.ellelor.db.ormlite.ormliteBeanDao.po.PoLiveResultDao;
import com.ellelor.main.po.controller.main.PoMainController;
import com.ellelor.result.po.POResultActivity;
import com.ellelor.test.SignedInUser;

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

/** Job 21: an SpO2 measurement from the oximeter's main screen to its result. */
@RunWith(RobolectricTestRunner.class)
public class PoMeasurementJobTest {

    private SignedInUser user;
    private ConnectDeviceController connector;
    private ActivityController<AppCompatActivity> host;
    private PoMainController oximeters;

    @Before
    public void setUp() throws Exception {
        user = new SignedInUser();
        connector = new ConnectDeviceController(RuntimeEnvironment.getApplication());
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // as the main screen does: its oximeter controller, active while the SpO2 section is shown
        oximeters = new PoMainController(host.get());
        oximeters.onResume();
        oximeters.setActive(true);
    }

    @After
    public void tearDown() {
        oximeters.onDestroy();
        host.destroy();
        connector.onDestory();
        user.close();
    }

    @Test
    public void measuringOnMainScreenOpensResult() throws Exception {
        DeviceSimulator.setOximetry(96, 66);
        POMeasureMainFragment main = new POMeasureMainFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, main).commitNow();
        ConnectManager.getDefault().connectDevice(DeviceSimulator.PO_MAC, "PO3");

        Intent measure = SignedInUser.started(POMeasureActivity.class);
        assertNotNull("measuring screen", measure);
        Robolectric.buildActivity(POMeasureActivity.class, measure).setup();
        Intent result = SignedInUser.started(POResultActivity.class);
        assertNotNull("result screen", result);
        TBSpo2Result saved = PoLiveResultDao.getDefault().getPoOnlineItemDataByDataID(result.getStringExtra("poresult_currentItem"));
        assertEquals(96, saved.getResult());
        assertEquals(66, saved.getPR());
        Robolectric.buildActivity(POResultActivity.class, result).setup();
    }

    @Test
    public void readingsTheOximeterKeptShowInOfflineList() throws Exception {
        DeviceSimulator.setOximetry(94, 71);
        DeviceSimulator.measureAlone(45);
        POMeasureMainFragment main = new POMeasureMainFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, main).commitNow();
        ConnectManager.getDefault().connectDevice(DeviceSimulator.PO_MAC, "PO3");
        View dot = main.getView().findViewById(R.id.po_test_upload_reddot);
        assertTrue("kept readings arrived", SignedInUser.await(() -> dot.getVisibility() == View.VISIBLE));

        main.getView().findViewById(R.id.tv_po_test_FilterOwn2).performClick();
        Intent list = SignedInUser.started(PoOfflineDataListActivity.class);
        assertNotNull("offline list", list);
        PoOfflineDataListActivity offline = Robolectric.buildActivity(PoOfflineDataListActivity.class, list).setup().get();
        RecyclerView rows = offline.findViewById(R.id.rv_list_offline);
        assertTrue("listed", SignedInUser.await(() -> rows.getAdapter().getItemCount() > 0));
        boolean found = false;
        for (TBSpo2OfflineResult r : ((PoOfflineRecyclerViewAdapter) rows.getAdapter()).getDataList()) {
            found |= r.getResult() == 94 && r.getPR() == 71;
        }
        assertTrue(found);
    }
}
