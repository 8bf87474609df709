package com.ellelor.test.therm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.ellelor.connect.ConnectManager;
import com.ellelor.connect.controller.ConnectDeviceController;
import com.ellelor.db.ormlite.ormbean.therm.TBTS28BResult;
import com.ellelor.test.therm.controller.TS28BDataController;
import com.ellelor.main.therm.controller.main.ThermMainController;
import com.ellelor.result.therm.ThermResultActivity;
import com.ellelor.test.SignedInUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.device.DeviceSimulator;

/** Job 22: a TS28B temperature from the thermometer's main screen to its result. */
@RunWith(RobolectricTestRunner.class)
public class ThermMeasurementJobTest {

    private SignedInUser user;
    private ConnectDeviceController connector;
    private ActivityController<AppCompatActivity> host;
    private ThermMainController thermometers;

    @Before
    public void setUp() throws Exception {
        user = new SignedInUser();
        connector = new ConnectDeviceController(RuntimeEnvironment.getApplication());
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // as the main screen does: its thermometer controller, active while that section is shown
        thermometers = new ThermMainController(host.get());
        thermometers.onResume();
        thermometers.setActive(true);
    }

    @After
    public void tearDown() {
        thermometers.onDestroy();
        host.destroy();
        connector.onDestory();
        user.close();
    }

    @Test
    public void measuringOnMainScreenOpensResult() throws Exception {
        DeviceSimulator.setTemperature(37.6f);
        ThermMeasureMainFragment main = new ThermMeasureMainFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, main).commitNow();
        ConnectManager.getDefault().connectDevice(DeviceSimulator.TS_MAC, "TS28B");

        Intent result = SignedInUser.started(ThermResultActivity.class);
        assertNotNull("result screen", result);
        TBTS28BResult saved = TS28BDataController.getInstance(host.get()).getTBTS28BResultByDataID(result.getStringExtra("resultDataId"));
        assertEquals(37.6f, saved.getResult(), 0.01f);
        Robolectric.buildActivity(ThermResultActivity.class, result).setup();
    }
}
