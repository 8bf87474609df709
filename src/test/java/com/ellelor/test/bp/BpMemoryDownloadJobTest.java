package com.ellelor.test.bp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.connect.ConnectManager;
import com.ellelor.connect.controller.ConnectDeviceController;
import com.ellelor.db.ormlite.ormbean.bp.TBBPResult;
import com.ellelor.db.ormlite.ormliteBeanDao.bp.BPResultDao;
import com.ellelor.test.SignedInUser;
import com.ellelor.timeline.ListBp.view.BpUploadDataListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import prireVel.V2.R;
import stubs.device.DeviceSimulator;

/** Job 19: readings the monitor took alone download when it connects and wait in the upload list. */
@RunWith(RobolectricTestRunner.class)
public class BpMemoryDownloadJobTest {

    private SignedInUser user;
    private ConnectDeviceController connector;
    private ActivityController<AppCompatActivity> host;

    @Before
    public void setUp() throws Exception {
        user = new SignedInUser();
        connector = new ConnectDeviceController(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        host.destroy();
        connector.onDestory();
        user.close();
        DeviceSimulator.setBpMonitor("BP3L", 20);
    }

    private static boolean saved(int sys) {
        for (TBBPResult r : BPResultDao.getDefault().getBPData()) {
            if ((int) r.sys == sys) return true;
        }
        return false;
    }

    @Test
    public void memoryDownloadsOnConnectAndUploadsFromList() throws Exception {
        DeviceSimulator.setBpMonitor("BP5", 0);
        DeviceSimulator.setBloodPressure(141, 92, 77);
        DeviceSimulator.measureAlone(30);
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        BpMainFragment main = new BpMainFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, main).commitNow();
        ConnectManager.getDefault().connectDevice(DeviceSimulator.BP_MAC, "BP5");
        View dot = main.getView().findViewById(R.id.bp_test_upload_red_dot);
        assertTrue("downloaded", SignedInUser.await(() -> dot.getVisibility() == View.VISIBLE));
        assertEquals(1, iHealthDevicesManager.getInstance().getBp5Devices().size());

        main.getView().findViewById(R.id.bp_test_filter_owner_text_view).performClick();
        Intent list = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(BpUploadDataListActivity.class.getName(), list.getComponent().getClassName());
        BpUploadDataListActivity upload = Robolectric.buildActivity(BpUploadDataListActivity.class, list).setup().get();
        RecyclerView rows = upload.findViewById(R.id.recyclerView);
        assertTrue("listed", SignedInUser.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0));
        assertTrue(upload.findViewById(R.id.btn_upload).isEnabled());
        assertTrue(!saved(141));

        upload.findViewById(R.id.btn_upload).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("uploaded", SignedInUser.await(() -> saved(141) && rows.getAdapter().getItemCount() == 0));
    }
}
