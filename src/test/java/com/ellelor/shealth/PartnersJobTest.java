/*
 * Tests the Samsung Health link in both directions through the Samsung Health SDK classes, with a
 * cloud user signed in before each test. Static helpers open the main screen on menu entry 9, poll
 * a condition while running the main looper, and count or list records held in the Samsung Health
 * store. The tests check several behaviours. A reading typed in the app reaches the store, and
 * another app's reading is imported at the next start. Manual inserts keep their values, and
 * deletes remove only the record at the given time. Note edits land on one reading. A blood
 * pressure list arrives whole. The partner page stays quiet after back. The Samsung Health user
 * question waits for an answer, and glucose keeps its sample source. settle and settings are
 * package-visible so that PartnersGoogleFitJobTest reuses them.
 */
package com.ellelor.shealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ellelor.baseclass.Constants;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.db.bean.Data_TB_WeightonLineResult;
import com.ellelor.db.ormlite.ormbean.bp.TBBPResult;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOnlineResult;
import com.ellelor.db.ormlite.ormliteBeanDao.bp.BPResultDao;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.MainActivity;
import com.ellelor.main.SignedInUser;
import com.ellelor.result.hs.HS_Result_ActV2;
import com.ellelor.s_health.dataClass.BloodGlucoseData;
import com.ellelor.s_health.delete.BloodGlucoseDelete;
import com.ellelor.s_health.delete.SleepDelete;
import com.ellelor.s_health.delete.StepCountDelete;
import com.ellelor.s_health.delete.TempDelete;
import com.ellelor.s_health.insert.BloodGlucoseInstert;
import com.ellelor.s_health.insert.Manualnput;
import com.ellelor.setting.PartnerActivity;
import com.ellelor.test.ResultScreens;
import com.ellelor.test.ScreenAudit;
import com.ellelor.utils.BPDataBaseUtils;
import com.ellelor.utils.PreferencesUtils;
import com.samsung.android.sdk.healthdata.HealthData;
import com.samsung.android.sdk.healthdata.HealthDataResolver;
import com.samsung.android.sdk.healthdata.HealthDataStore;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import prireVel.V2.R;

/** Samsung Health, both ways, through the SDK stand-in (Google Fit: PartnersGoogleFitJobTest). */
@RunWith(RobolectricTestRunner.class)
public class PartnersJobTest {

    /**
     * Samsung Health data type name used by the blood pressure reads and inserts in this class.
     */
    private static final String BP = "com.samsung.health.blood_pressure";
    /**
     * Created and signed in before each test, and closed after it.
     */
    private SignedInUser cloud;

    @Before
    public void setUp() throws Exception {
        cloud = new SignedInUser(RuntimeEnvironment.getApplication());
        cloud.signIn("ann@example.org", "US", false);
    }

    @After
    public void tearDown() {
        cloud.close();
    }

    /**
     * Each pass sleeps 50 ms and then runs the main looper's queued tasks, so work posted from
     * background threads gets handled. After at most 100 passes (about 5 s) the condition is
     * checked once more, and the test fails if it is still false.
     */
    static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Builds and sets up the main screen, selects left-menu entry 9 and runs the looper so the
     * resulting work is done before the caller looks at the views.
     */
    static MainActivity settings(ActivityController<MainActivity> c) {
        MainActivity main = c.setup().get();
        main.setLeftMenuChoosed(9);
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes each intent it returns, so the empty loop drains every
        // start queued during setup; the caller's next call then sees only what its own click
        // started.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what's new and the permission request of the start
        }
        return main;
    }

    /**
     * Reads systolic and pkg_name for every blood pressure record in the store that ShealthManager
     * holds. It counts rows with exactly this systolic from this package; exact float comparison
     * is used, and the values compared here are whole numbers.
     */
    static int systolicsInSamsungHealth(String pkg, float sys) {
        HealthDataResolver.ReadRequest read = new HealthDataResolver.ReadRequest.Builder().setDataType(BP)
                .setProperties(new String[]{"systolic", "pkg_name"}).build();
        Cursor rows = new HealthDataResolver(ShealthManager.getDefault().getmStore(), null).read(read).await().getResultCursor();
        int n = 0;
        while (rows.moveToNext()) {
            if (rows.getFloat(0) == sys && pkg.equals(rows.getString(1))) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void samsungHealthGetsTheUsersReadingsAndGivesBackOtherApps() throws Exception {
        // Kept so the first main screen can be paused and destroyed before the next start is
        // simulated.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class);
        MainActivity main = settings(first);
        main.findViewById(R.id.shealth).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The Samsung Health row must open SettingShealth.
        assertEquals(SettingShealth.class.getName(), next.getComponent().getClassName());
        SettingShealth partner = Robolectric.buildActivity(SettingShealth.class, next).setup().visible().get();
        assertEquals("", ScreenAudit.audit(partner));
        // the signed-in user becomes the Samsung Health user; then the user allows the data types
        settle(() -> "ann@example.org".equals(PreferencesUtils.getInstance().getPreferenceString(Constants.ISLOGIN, "shealth_username")));
        partner.findViewById(R.id.ll_shealth_authority).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // a reading typed in goes to Samsung Health
        String app = RuntimeEnvironment.getApplication().getPackageName();
        // Counting before and after keeps the check valid even if the store already holds readings
        // of 128 from this package.
        int before = systolicsInSamsungHealth(app, 128f);
        // Measure time is in seconds. Idling the main looper runs the insert the save sends to
        // Samsung Health.
        BPDataBaseUtils.getDefault().inputSaveOnlineData(System.currentTimeMillis() / 1000, 128, 82, 70, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, systolicsInSamsungHealth(app, 128f));

        // another app's reading comes in at the next start
        HealthData other = new HealthData();
        other.putFloat("systolic", 117f);
        other.putFloat("diastolic", 76f);
        other.putFloat("pulse", 64f);
        // start_time here is in milliseconds, one second after now, unlike the seconds given to
        // the app's own database.
        other.putLong("start_time", System.currentTimeMillis() + 1000);
        HealthDataResolver.InsertRequest insert = new HealthDataResolver.InsertRequest.Builder().setDataType(BP).build();
        insert.addHealthData(other);
        new HealthDataResolver(new HealthDataStore(null, null), null).insert(insert);
        // Finishing the partner page and destroying the first main screen before building a new
        // one plays the next app start, at which the import is expected.
        partner.finish();
        first.pause().destroy();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The import is done once the user's saved readings include systolic 117 with a data ID
        // ending in "shealth".
        settle(() -> {
            for (TBBPResult r : BPResultDao.getDefault().getBPDataByiHealthCloud("ann@example.org")) {
                if (r.getSys() == 117f && r.getBpDataID().endsWith("shealth")) {
                    return true;
                }
            }
            return false;
        });
    }

    /** One property of each record of a type from a start time (ms) on, as text. */
    private static List<String> column(HealthDataStore store, String type, String property, long from) {
        HealthDataResolver.ReadRequest read = new HealthDataResolver.ReadRequest.Builder().setDataType(type)
                .setProperties(new String[]{property}).setFilter(HealthDataResolver.Filter.greaterThanEquals("start_time", from)).build();
        // Values are read with getString, so numbers such as start times come back as decimal
        // text, which is what String.valueOf gives in the callers.
        Cursor rows = new HealthDataResolver(store, null).read(read).await().getResultCursor();
        List<String> values = new ArrayList<>();
        while (rows.moveToNext()) {
            values.add(rows.getString(0));
        }
        return values;
    }

    @Test
    public void typedInPulseIsStoredAsTypedAndADeleteTakesOnlyTheRecordAtItsTime() {
        // A store with the application context, separate from the one ShealthManager holds.
        HealthDataStore store = new HealthDataStore(RuntimeEnvironment.getApplication(), null);
        Manualnput typed = new Manualnput(RuntimeEnvironment.getApplication(), store);
        // Milliseconds; the pulse read below filters on this exact start time.
        long t = 1500000000000L;
        typed.insertPulse(t, 72);
        HealthDataResolver.ReadRequest read = new HealthDataResolver.ReadRequest.Builder().setDataType("com.samsung.health.heart_rate")
                .setProperties(new String[]{"heart_rate"}).setFilter(HealthDataResolver.Filter.eq("start_time", t)).build();
        Cursor pulse = new HealthDataResolver(store, null).read(read).await().getResultCursor();
        assertTrue(pulse.moveToFirst());
        // The pulse comes back as 72, the value passed in.
        assertEquals(72f, pulse.getFloat(0), 0f);

        BloodGlucoseData glucose = new BloodGlucoseData();
        // Two records of each type one minute apart; each delete names only t, so the later record
        // of every type must survive.
        for (long at : new long[]{t, t + 60000}) {
            typed.insertTemp(at, 0, 36.6f);
            glucose.setStartTime(at);
            typed.insertBG(glucose);
            typed.insertSleep(at, at + 1000, 0);
            typed.insertStepCount(at, at + 1000, 0, 10, 1f, 1f);
        }
        new TempDelete(store).deleteTemp(t);
        new BloodGlucoseDelete(store).deleteBG(t);
        new SleepDelete(store).deleteSleep(t);
        new StepCountDelete(store).deleteStepCount(t);
        for (String type : new String[]{"body_temperature", "blood_glucose", "sleep", "step_count"}) {
            // Reading from t on must return only t + 60000, as text, for each type; the type name
            // is the assertion's message.
            assertEquals(type, Collections.singletonList(String.valueOf(t + 60000)), column(store, "com.samsung.health." + type, "start_time", t));
        }
    }

    @Test
    public void aBloodPressureOrWeightNoteEditReachesOnlyThatReading() {
        // A new handler built on the test thread, which in Robolectric is the main looper's
        // thread, so the idle calls below run its messages.
        AppsDeviceParameters.shealthHandler = new ShealthHandler();
        // Seconds here; the comment column is read from t * 1000 ms, so the store keeps these
        // times in milliseconds.
        long t = 1300000000L;
        for (long at : new long[]{t, t + 60}) {
            TBBPResult r = new TBBPResult();
            r.setBpMeasureDate(at);
            r.setBpNote("old");
            // Each insert is run before the next is sent, so both records exist before the edit.
            AppsDeviceParameters.shealthHandler.obtainMessage(ShealthHandler.SHEALTH_INSERT_BP, r).sendToTarget();
            shadowOf(Looper.getMainLooper()).idle();
        }
        TBBPResult edited = new TBBPResult();
        edited.setBpMeasureDate(t);
        edited.setBpNote("new");
        // The edited bean holds only the measure time and the new note. The expected ["new",
        // "old"] shows the update reached the record at t and left the one at t + 60 unchanged.
        ShealthSendHandler.updatePbNode(edited, ShealthHandler.SHEALTH_UPDATE_BP);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("new", "old"), column(ShealthManager.getDefault().getmStore(), BP, "comment", t * 1000));

        // a weight note edit reaches the reading at its measure time, whatever its last change time
        for (long at : new long[]{t, t + 60}) {
            TBHsOnlineResult r = new TBHsOnlineResult();
            r.setMeasureTime(at);
            r.setNote("old");
            AppsDeviceParameters.shealthHandler.obtainMessage(ShealthHandler.SHEALTH_INSERT_HS, r).sendToTarget();
            shadowOf(Looper.getMainLooper()).idle();
        }
        TBHsOnlineResult weighed = new TBHsOnlineResult();
        weighed.setMeasureTime(t);
        // The last change time equals the second reading's measure time, yet the new note must
        // land on the first reading.
        weighed.setLastChangeTime(t + 60);
        weighed.setNote("new");
        ShealthSendHandler.updateHsNode(weighed, ShealthHandler.SHEALTH_UPDATE_HS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("new", "old"), column(ShealthManager.getDefault().getmStore(), "com.samsung.health.weight", "comment", t * 1000));
    }

    @Test
    public void bloodPressureListAllReachesSamsungHealthWhenTheMainThreadRunsTheInsertsLate() throws Exception {
        // Two readings, systolic 131 and 132, one minute apart in seconds.
        List<TBBPResult> list = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            TBBPResult r = new TBBPResult();
            r.setSys(131 + i);
            r.setDia(80);
            r.setPulse(70);
            r.setBpMeasureDate(1400000000L + i * 60);
            list.add(r);
        }
        // Sent from the test thread as a list; settle then idles the looper until each systolic is
        // in the store exactly once.
        new ShealthHandler().obtainMessage(ShealthHandler.SHEALTH_INSERT_BP_LIST, list).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(3000); // the pool thread posts both inserts before the main thread runs one
        String app = RuntimeEnvironment.getApplication().getPackageName();
        settle(() -> systolicsInSamsungHealth(app, 131f) == 1 && systolicsInSamsungHealth(app, 132f) == 1);
    }

    @Test
    public void partnerPageLeftWithBackBeforeTheCloudFailsShowsNoDialog() throws Exception {
        PartnerActivity page;
        // A server on a free loopback port with a backlog of 1 accepts the page's cloud request
        // but never answers, so the request is still pending when back is pressed.
        try (ServerSocket slow = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            SpCloudUtil.setCloudHost("http://127.0.0.1:" + slow.getLocalPort()); // takes the request, answers nothing
            page = Robolectric.buildActivity(PartnerActivity.class).setup().get();
            page.findViewById(R.id.partner_back).performClick();
            // The connection is closed only after the back click, so the failure arrives after the
            // page has been left.
            slow.accept().close(); // the request fails
        }
        ((Thread) ReflectionHelpers.getField(page, "UserPartner_Service")).join();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** The Samsung Health user question once it shows; back leaves it open, then OK answers it. */
    private static void backThenOk() throws InterruptedException {
        String tip = RuntimeEnvironment.getApplication().getString(R.string.tv_shealth_tip);
        // Waits until the latest dialog is a showing AlertDialog whose message is the Samsung
        // Health tip text.
        settle(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && tip.equals(((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        Dialog question = ShadowDialog.getLatestDialog();
        // Back must not close the question; only the positive button answers it.
        question.onBackPressed();
        assertTrue(question.isShowing());
        ((AlertDialog) question).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Two users signed in, bob last; the Samsung Health page, with the data types allowed there. */
    private SettingShealth allowedForTwoUsers() throws Exception {
        // The second user signs in after the setUp user. The page must list both, and the
        // authority click must set sHealthFlag before the test goes on.
        cloud.signIn("bob@example.org", "US", false);
        SettingShealth page = Robolectric.buildActivity(SettingShealth.class).setup().visible().get();
        settle(() -> page.userInfos.size() == 2);
        page.findViewById(R.id.ll_shealth_authority).performClick();
        settle(() -> AppsDeviceParameters.sHealthFlag);
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void samsungHealthUserChosenInTheListIsAskedUntilAnswered() throws Exception {
        SettingShealth page = allowedForTwoUsers();
        String before = PreferencesUtils.getInstance().getPreferenceString(Constants.ISLOGIN, "shealth_username");
        // Picks the listed user who is not the current Samsung Health user, so the tap asks for a
        // real change.
        int other = page.userInfos.get(0).getUserName().equals(before) ? 1 : 0;
        ListView list = page.findViewById(R.id.lv_shealth_mulituser);
        // A row view is built from the adapter and passed to performItemClick, as a tap on that
        // row would be.
        list.performItemClick(list.getAdapter().getView(other, null, list), other, other);
        backThenOk();
        // Only after OK does the preference hold the user tapped in the list.
        assertEquals(page.userInfos.get(other).getUserName(), PreferencesUtils.getInstance().getPreferenceString(Constants.ISLOGIN, "shealth_username"));
    }

    @Test
    public void samsungHealthUserQuestionAfterSignInIsAskedUntilAnswered() throws Exception {
        allowedForTwoUsers().finish();
        // The shealth_check extra opens the main screen as it is after a sign-in. OK there must
        // make the last signed-in user the Samsung Health user.
        Intent signedIn = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("shealth_check", true);
        Robolectric.buildActivity(MainActivity.class, signedIn).setup();
        backThenOk();
        assertEquals("bob@example.org", PreferencesUtils.getInstance().getPreferenceString(Constants.ISLOGIN, "shealth_username"));
    }

    @Test
    public void weightNoteEditedTwiceOnTheResultReachesSamsungHealthAsLastWritten() throws Exception {
        AppsDeviceParameters.shealthHandler = new ShealthHandler();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HS_Result_ActV2.class);
        ResultScreens.intentFor(HS_Result_ActV2.class.getName(), open, RuntimeEnvironment.getApplication());
        HS_Result_ActV2 result = Robolectric.buildActivity(HS_Result_ActV2.class, open).setup().get();
        // Measure time of the weight the result screen shows, read from its private field.
        long at = ReflectionHelpers.<Data_TB_WeightonLineResult>getField(result, "m_HSData").getMeasureTime();
        TBHsOnlineResult weighed = new TBHsOnlineResult();
        weighed.setMeasureTime(at);
        weighed.setNote("");
        // A Samsung Health weight record at that measure time with an empty note, so the note
        // edits have a record to update.
        AppsDeviceParameters.shealthHandler.obtainMessage(ShealthHandler.SHEALTH_INSERT_HS, weighed).sendToTarget();
        // Makes the app's current user the Samsung Health user before the note edits.
        PreferencesUtils.getInstance().savePreferenceString(Constants.ISLOGIN, "shealth_username", AppsDeviceParameters.CurrentUser_Name);
        for (String note : new String[]{"before the run", "after the run"}) {
            // Each pass taps Edit, types the note and taps Edit again to save it. After two saves
            // the store must hold one record with the last note.
            result.findViewById(R.id.tv_Edit).performClick();
            ((TextView) result.findViewById(R.id.Et_tv_noteContent)).setText(note);
            result.findViewById(R.id.tv_Edit).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Collections.singletonList("after the run"), column(ShealthManager.getDefault().getmStore(), "com.samsung.health.weight", "comment", at * 1000));
    }

    @Test
    public void typedInGlucoseKeepsItsSampleSourceWhateverItsMeasureType() {
        HealthDataStore store = new HealthDataStore(RuntimeEnvironment.getApplication(), null);
        BloodGlucoseData capillary = new BloodGlucoseData();
        capillary.setStartTime(1600000000000L);
        // The same glucose data goes through all four insert paths: single and array, through
        // Manualnput and BloodGlucoseInstert.
        capillary.setSourceType(1);
        new Manualnput(RuntimeEnvironment.getApplication(), store).insertBG(capillary);
        new BloodGlucoseInstert(store).insertBG(capillary);
        new Manualnput(RuntimeEnvironment.getApplication(), store).insertBGArr(new ArrayList<>(Collections.singletonList(capillary)));
        new BloodGlucoseInstert(store).insertBGArr(new ArrayList<>(Collections.singletonList(capillary)));
        // Four records at the same start time, and every one must have "90002" as its sample
        // source type.
        assertEquals(Collections.nCopies(4, "90002"), column(store, "com.samsung.health.blood_glucose", "sample_source_type", 1600000000000L));
    }
}
