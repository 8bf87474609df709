/*
 * Drives a TS28B thermometer reading from the main thermometer screen to its result screen, in
 * Robolectric. Setup signs in a user, builds a plain host activity and resumes and activates the
 * thermometer controller, as the main screen would. The test attaches the measuring fragment and
 * connects the simulated device at 38.3. It then loads the saved record through the result
 * screen's intent and checks the stored value, the screen audit and the share text in both units.
 * Teardown releases these objects in reverse order of setup.
 */
package com.ellelor.test.therm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.ellelor.baseclass.Constants;
import com.ellelor.connect.ConnectManager;
import com.ellelor.connect.controller.ConnectDeviceController;
import com.ellelor.db.ormlite.ormbean.TBUnit;
import com.ellelor.db.ormlite.ormbean.therm.TBTS28BResult;
import com.ellelor.test.therm.controller.TS28BDataController;
import com.ellelor.main.therm.controller.main.ThermMainController;
import com.ellelor.result.therm.ThermResultActivity;
import com.ellelor.test.ScreenAudit;
import com.ellelor.test.SignedInUser;
import com.ellelor.utils.PreferencesUtils;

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

/** A TS28B temperature from the thermometer's main screen to its result. */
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
        // 38.3 °C is 100.94 °F, and the assertion below expects the stored value within 0.01 of
        // 100.9, so it must be kept to one decimal.
        DeviceSimulator.setTemperature(38.3f);
        ThermMeasureMainFragment main = new ThermMeasureMainFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, main).commitNow();
        // Connecting the simulated device at its address is what sets off the reading that ends on
        // the result screen.
        ConnectManager.getDefault().connectDevice(DeviceSimulator.TS_MAC, "TS28B");

        Intent result = SignedInUser.started(ThermResultActivity.class);
        assertNotNull("result screen", result);
        // The record is looked up by the data ID the launch intent carries under resultDataId.
        TBTS28BResult saved = TS28BDataController.getInstance(host.get()).getTBTS28BResultByDataID(result.getStringExtra("resultDataId"));
        // stored in °F as a typed reading is, and shown in the user's unit
        assertEquals(100.9f, saved.getResult(), 0.01f);
        ThermResultActivity shown = Robolectric.buildActivity(ThermResultActivity.class, result).setup().get();
        // An empty audit report is the pass condition.
        assertEquals("", ScreenAudit.audit(shown));
        assertTrue(shown.shareText().contains(": 100.9" + shown.getString(R.string.thermometer_unit_F)));
        TBUnit unit = (TBUnit) PreferencesUtils.getInstance().getPreferencesBean(Constants.WHOLEUNITDATA, SignedInUser.USER);
        // The check below relies on 0 selecting Celsius, and on shareText reading the saved unit
        // on each call, because the same activity is asked again without being rebuilt.
        unit.setTempUnit(0);
        unit.save(SignedInUser.USER);
        assertTrue(shown.shareText().contains(": 38.3" + shown.getString(R.string.thermometer_unit_C)));
    }
}
