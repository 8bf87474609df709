/*
 * Drives the blood pressure monitor's language screen and its device settings screen against the
 * cloud under Robolectric, then reads the monitor's system settings back to see what was saved.
 * open() builds the language screen from an intent that carries the monitor address and a
 * SystemSetModel set to English at volume 30. choose() picks a row, and onTheCloud() fetches the
 * saved settings again on every call. One test chains the settings screen into the language screen
 * and passes each intent through a Parcel, as happens between screens. The last test checks that
 * closing the settings screen stops its location updates.
 */
package com.ellelor.mydevice.bp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Parcel;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ellelor.cloud.dao.BPM1.SystemSetModel;
import com.ellelor.cloud.tools.CommCloudBPM1V5;
import com.ellelor.cloud.tools.CommCloudUserV5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.device.DeviceUser;
import com.ellelor.test.ScreenAudit;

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

/**
 * The user changes the Wi-Fi monitor's spoken language; the new setting goes to the monitor
 * through the cloud and the screen hands the choice back to the monitor's settings. Each setting
 * saved (language, clock, speech) keeps the others as the monitor has them.
 */
@RunWith(RobolectricTestRunner.class)
public class Bpm1LanguageJobTest {

    /**
     * Every screen and every cloud read in these tests uses this one address, so what a screen
     * saves is what onTheCloud() reads.
     */
    private static final String MAC = "ACCF23BB0001";
    /**
     * Made fresh in setUp and closed in tearDown. Its name and access token authorise each cloud
     * call in the test.
     */
    private DeviceUser user;

    @Before
    public void setUp() throws Exception {
        user = new DeviceUser();
    }

    @After
    public void tearDown() {
        user.close();
    }

    /**
     * The flag goes into both the isUSorCA and isChecked extras. With true, choosing another
     * language brings up a confirmation instead of sending at once, as the second test shows.
     */
    private static BPM1Language open(boolean usOrCanadaSpeech) {
        SystemSetModel set = new SystemSetModel();
        set.setLanguage("en");
        // A start volume of 30 lets the first test see the volume kept and the second see it
        // changed to 0.
        set.setVolume(30);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BPM1Language.class)
                .putExtra("mac", MAC).putExtra("type", "BPM1").putExtra("language_name", "English")
                .putExtra("isUSorCA", usOrCanadaSpeech).putExtra("isChecked", usOrCanadaSpeech)
                .putExtra("systemSetModel", set);
        // setup() runs the lifecycle through resume, so the list adapter exists before choose()
        // taps a row.
        return Robolectric.buildActivity(BPM1Language.class, intent).setup().get();
    }

    /** Taps the language row, then back, which sends the choice. */
    private static void choose(BPM1Language screen, int row) {
        ListView list = screen.findViewById(R.id.listView);
        // performItemClick needs a row view, so getView builds one with no recycled view. Position
        // and id are both the row index. In these tests row 0 is English and row 2 is Deutsch.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        screen.findViewById(R.id.bpm1_language_title_back).performClick();
    }

    private SystemSetModel onTheCloud() {
        CommCloudBPM1V5 cloud = new CommCloudBPM1V5(RuntimeEnvironment.getApplication());
        // A new client is used on every call, so each read reflects the cloud at that moment.
        // systemSetReturn is read only after the fetch has returned 100.
        assertEquals(100, cloud.getDeviceConfigSys(user.name, SpCloudUtil.getAccessToken(user.name), MAC, "BPM1"));
        return cloud.systemSetReturn;
    }

    @Test
    public void chosenLanguageReachesTheMonitorAndComesBack() throws Exception {
        BPM1Language screen = open(false);
        choose(screen, 2); // Deutsch
        // Finishing can come after the cloud call, so the test polls for it before checking the
        // result.
        assertTrue("the screen did not close", DeviceUser.await(screen::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("de", shadowOf(screen).getResultIntent().getStringExtra("language_code"));
        assertEquals("de", onTheCloud().getLanguage());
        // Volume 30 comes from open(), so saving the language left the other fields as they were.
        assertEquals(30, onTheCloud().getVolume());
    }

    @Test
    public void speechInUsOrCanadaAsksBeforeAnotherLanguageAndMutesIt() throws Exception {
        BPM1Language screen = open(true);
        choose(screen, 2);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("no confirmation", ask != null && ask.isShowing());
        // Cancel leaves the screen open and sends nothing. A second back press then asks again.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue("cancel keeps the screen", !screen.isFinishing());

        screen.findViewById(R.id.bpm1_language_title_back).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(DeviceUser.await(screen::isFinishing));
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("shouldClose", false));
        assertEquals("de", onTheCloud().getLanguage());
        assertEquals(0, onTheCloud().getVolume());
    }

    /** The intent as Android hands it from one screen to another: written to a Parcel and read back. */
    private static Intent handedOver(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            // writeToParcel followed by rewinding to position 0 lets createFromParcel read the
            // same bytes back as a new Intent. The extras class loader is set so the
            // SystemSetModel extra can be rebuilt when it is read.
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            copy.setExtrasClassLoader(SystemSetModel.class.getClassLoader());
            return copy;
        } finally {
            // Runs even if writing or reading throws, so the parcel is always returned.
            parcel.recycle();
        }
    }

    @Test
    public void eachSettingSavedKeepsTheOthersAsTheMonitorHasThem() throws Exception {
        // a user in the US, whose monitor speaks French, mute, with a 12-hour clock
        CommCloudUserV5 account = new CommCloudUserV5(RuntimeEnvironment.getApplication());
        // Sets the account's region before sign-in. The last argument is the current time in
        // seconds (milliseconds divided by 1000).
        assertEquals(100, account.user_confirmation(user.name, SpCloudUtil.getAccessToken(user.name), "US", System.currentTimeMillis() / 1000));
        user.signIn(user.name, "");
        SystemSetModel set = new SystemSetModel();
        set.setLanguage("fr");
        set.setVolume(0);
        set.setTimeFormat("12");
        // French, mute and a 12-hour clock are stored in the cloud before the settings screen
        // opens, so the screen must load them from there.
        assertEquals(100, new CommCloudBPM1V5(RuntimeEnvironment.getApplication())
                .setDeviceConfigSys(user.name, SpCloudUtil.getAccessToken(user.name), MAC, "BPM1", set));
        // GPS is enabled before the screen starts. The last test shows this screen then asks for
        // location updates.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingMyDeviceDetailsBPM1.class)
                .putExtra("type", "Clear").putExtra("type_real", "BPM1").putExtra("mac", MAC).putExtra("mac_real", MAC)
                .putExtra("hversion", "1.0.1").putExtra("fversion", "1.3.8");
        SettingMyDeviceDetailsBPM1 details = Robolectric.buildActivity(SettingMyDeviceDetailsBPM1.class, intent).setup().get();
        TextView language = details.findViewById(R.id.detail_language_txt);
        // The label is filled only once the cloud reply arrives, so the test polls for it.
        assertTrue(DeviceUser.await(() -> "Fran\u00e7ais".equals(language.getText().toString())));
        assertEquals("", ScreenAudit.audit(details));

        // English on the language screen
        details.findViewById(R.id.bp_language).performClick();
        // The same request intent is used twice: once, after a Parcel round trip, to build the
        // language screen, and again in receiveResult to match the reply to its request.
        Intent asked = shadowOf(details).getNextStartedActivityForResult().intent;
        BPM1Language screen = Robolectric.buildActivity(BPM1Language.class, handedOver(asked)).setup().get();
        choose(screen, 0);
        assertTrue(DeviceUser.await(screen::isFinishing));
        // The reply also goes through a Parcel, so the settings screen reads it as it would arrive
        // from another screen.
        shadowOf(details).receiveResult(asked, Activity.RESULT_OK, handedOver(shadowOf(screen).getResultIntent()));
        assertEquals("English", language.getText().toString());

        // the 24-hour clock keeps English and the mute
        details.findViewById(R.id.hour_TogBtn).performClick();
        // Switching to the 24-hour clock saves the whole setting. Language "en" from the step
        // before and volume 0 from the initial setup must both survive.
        assertTrue(DeviceUser.await(() -> "24".equals(onTheCloud().getTimeFormat())));
        assertEquals("en", onTheCloud().getLanguage());
        assertEquals(0, onTheCloud().getVolume());

        // speech on keeps English and the clock
        details.findViewById(R.id.speech_TogBtn).performClick();
        // Turning speech on takes the volume from 0 to 50 and must not touch the language or the
        // clock.
        assertTrue(DeviceUser.await(() -> onTheCloud().getVolume() == 50));
        assertEquals("en", onTheCloud().getLanguage());
        assertEquals("24", onTheCloud().getTimeFormat());
    }

    @Test
    public void closingTheMonitorsSettingsStopsAskingForTheLocation() throws Exception {
        // Only the language is set, which is enough for the settings screen to load.
        SystemSetModel set = new SystemSetModel();
        set.setLanguage("en");
        assertEquals(100, new CommCloudBPM1V5(RuntimeEnvironment.getApplication())
                .setDeviceConfigSys(user.name, SpCloudUtil.getAccessToken(user.name), MAC, "BPM1", set));
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ActivityController<SettingMyDeviceDetailsBPM1> details = Robolectric.buildActivity(SettingMyDeviceDetailsBPM1.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingMyDeviceDetailsBPM1.class).putExtra("type", "BPM1")
                        .putExtra("type_real", "BPM1").putExtra("mac", MAC).putExtra("mac_real", MAC)
                        .putExtra("hversion", "1.0.1").putExtra("fversion", "1.3.8")).setup();
        // no fix known yet: the screen asks for one
        assertEquals(1, shadowOf(location).getLocationUpdateListeners().size());
        // The lifecycle is run down in order. The listener count must drop from 1 to 0, or the
        // location manager would keep a listener for a destroyed screen.
        details.pause().stop().destroy();
        assertTrue(shadowOf(location).getLocationUpdateListeners().isEmpty());
    }
}
