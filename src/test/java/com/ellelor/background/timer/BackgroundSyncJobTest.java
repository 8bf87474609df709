/*
 * Runs the main screen's upload and download timers against a signed-in cloud session and checks
 * what ends up on the cloud and in the phone's database. A blood pressure reading saved locally
 * must go up and then come back once the phone's copy and sync time are cleared. An activity day
 * put on the cloud elsewhere must come down, and uploads refused after the token was replaced must
 * stay queued. A leftover pull mark must not stop the oximeter pull from answering, and every test
 * ends by cancelling the timer loop.
 */
package com.ellelor.background.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ellelor.cloud.tools.CommCloudAMV5;
import com.ellelor.cloud.tools.CommCloudBPV5;
import com.ellelor.cloud.tools.CommCloudUserV5;
import com.ellelor.cloud.tools.CommCloudWTV5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.dataLogicUtils.UserDataUtils;
import com.ellelor.db.ormlite.ormbean.am.TBAMALResultUp;
import com.ellelor.db.ormlite.ormbean.bp.TBBPResult;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOnlineResultUp;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMALResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.HsLiveResultUpDao;
import com.ellelor.login_async.CloudSession;
import com.ellelor.main.MainActivity;
import com.ellelor.utils.BPDataBaseUtils;
import com.ellelor.utils.SyncInfoDataBaseUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The main screen starts the upload and download timers once it has checked the account;
 * a record saved on the phone goes up, and on a phone without it, it comes back down.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundSyncJobTest {

    /**
     * The session whose user field names the account used in every cloud and database call below.
     */
    private CloudSession cloud;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        cloud = new CloudSession();
        cloud.register(app, cloud.user, "secret");
        assertEquals(100, cloud.signIn(app, cloud.user, "secret"));
    }

    @After
    public void tearDown() {
        // The timers the main screen started are cancelled before the session stops, so no tick
        // runs against a stopped session.
        LoopControl.getInstance().cancelTimerLoop();
        cloud.stop();
    }

    /**
     * Polls up to 200 times with 50 ms sleeps, about 10 s, and idles the main looper each round so
     * work posted there can run; the final assertTrue turns a timeout into a failure rather than a
     * silent pass.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Asks the cloud for the user's readings; checked exceptions become AssertionError so this can
     * be called inside a BooleanSupplier given to await.
     */
    private List<TBBPResult> onCloud() {
        CommCloudBPV5 bp = new CommCloudBPV5(app);
        try {
            // The last argument is the starting TS: 0 asks from the beginning, whereas
            // CloudClientTest passes the TS a page ended at to get only newer records.
            assertEquals(100, bp.bp_download(cloud.user, SpCloudUtil.getAccessToken(cloud.user), 10, 0));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return bp.bpRetrunObjectArr;
    }

    private List<TBBPResult> onPhone() throws Exception {
        return CloudSession.readDatabase(() -> BPDataBaseUtils.getDefault().getBPData(cloud.user));
    }

    @Test
    public void savedReadingGoesUpAndComesBackToAFreshPhone() throws Exception {
        // a reading typed in on the phone, saved the way manual entry saves it
        BPDataBaseUtils.getDefault().inputSaveOnlineData(1765000000L, 128f, 82f, 71, "after a walk");
        // The manual-entry save leaves exactly one reading in the phone's table before any timer
        // exists.
        assertEquals(1, onPhone().size());

        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        // Building the main screen is what starts the timers; the test never calls the upload
        // itself.
        await(() -> onCloud().size() == 1);
        TBBPResult up = onCloud().get(0);
        assertEquals(128f, up.getSys(), 0f);
        assertEquals(71, up.getPulse());
        assertEquals("after a walk", up.getBpNote());
        // A finished upload must also empty the phone's upload queue for the user, not only put
        // the reading on the cloud.
        await(() -> BPDataBaseUtils.getDefault().getBPUpDataByiHealthCloud(cloud.user).isEmpty());

        // another phone: none of the user's readings and no sync time yet
        LoopControl.getInstance().cancelTimerLoop();
        // With the timers stopped, the local reading is deleted and the BP sync time reset to 0,
        // so the phone looks as if it had never synced this user.
        BPDataBaseUtils.getDefault().deleteByDataId(onPhone().get(0).getBpDataID());
        SyncInfoDataBaseUtils.getDefault().updateSyncTime("BPSyncTime", 0, cloud.user);
        assertEquals(0, onPhone().size());
        // A fresh sign-in, as a new phone would make, before the main screen starts the timers
        // again.
        assertEquals(100, cloud.signIn(app, cloud.user, "secret"));

        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        // The reading is back once the download timer has written it into the emptied table; the
        // checks after this compare its values with those saved at the start.
        await(() -> {
            try {
                return onPhone().size() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        TBBPResult back = onPhone().get(0);
        assertEquals(82f, back.getDia(), 0f);
        assertEquals("after a walk", back.getBpNote());
    }

    @Test
    public void trackerDayUploadedElsewhereIsStoredByTheActivityDownload() throws Exception {
        // a day of the tracker's steps, as the phone that synced it sends it up
        TBAMALResultUp day = new TBAMALResultUp();
        // The record carries the phone data id that the download check looks up later.
        day.setAmalPhoneDataID("tracker-day-1");
        day.setAmalChangeType(ChangeType.STORE);
        day.setAmalLastChangeTime(1765000000L);
        day.setAmalPhoneCreateTime(1765000000L);
        day.setAmalMeasureTime(1765000000L);
        day.setAmalSteps(6400);
        day.setAmalCity("US");
        day.setAmalComment("");
        day.setAmalCommentPic("");
        day.setAmalMechineType("AM3S");
        day.setAmalMechineDeviceID("004D32A1B305");
        day.setiHealthCloud(cloud.user);
        ArrayList<TBAMALResultUp> up = new ArrayList<TBAMALResultUp>();
        up.add(day);
        CommCloudAMV5 am = new CommCloudAMV5(app);
        // Both the upload and the binding go straight through the client, so the data is on the
        // cloud before the main screen starts.
        assertEquals(100, am.amsportdaily_upload(cloud.user, SpCloudUtil.getAccessToken(cloud.user), up));
        assertEquals(100, am.ambinding(cloud.user, new String[]{"004D32A1B305"}, SpCloudUtil.getAccessToken(cloud.user)));

        // The main screen's download timer has to find the day and store it under the same phone
        // data id.
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        await(() -> {
            try {
                return CloudSession.readDatabase(() -> AMALResultDao.getDefault().queryAmDayReportByPhonedataid("tracker-day-1")).size() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(6400, CloudSession.readDatabase(() -> AMALResultDao.getDefault().queryAmDayReportByDataId(cloud.user, "tracker-day-1")).get(0).getAmalSteps());
        // the tracker bound to the account (the AM search) is this phone's too
        assertEquals("004D32A1B305", UserDataUtils.getDefault().getUserAmMac(cloud.user));
    }

    @Test
    public void readingsTheCloudRefusesStayQueued() throws Exception {
        BPDataBaseUtils.getDefault().inputSaveOnlineData(1765000000L, 118f, 76f, 64, "");
        cloud.signInElsewhere(cloud.user, "secret"); // this phone's token no longer counts
        UpLoadBp upload = new UpLoadBp(new CommCloudBPV5(app), cloud.user, SpCloudUtil.getAccessToken(cloud.user));
        // Called directly rather than through a timer, so its return value can be checked: false
        // when the cloud refuses.
        assertFalse(upload.upLoadBpData());
        assertEquals(1, CloudSession.readDatabase(() -> BPDataBaseUtils.getDefault().getBPUpDataByiHealthCloud(cloud.user)).size());
        // A new sign-in refreshes the token so onCloud can ask the cloud, which must hold none of
        // the reading.
        assertEquals(100, new CommCloudUserV5(app).verify(cloud.user, "secret", 0));
        assertEquals(0, onCloud().size());
    }

    @Test
    public void aFullPageOfWeightsSharingOneChangeTimeThatTheCloudRefusesStaysQueued() throws Exception {
        // fifty readings from the scale's memory taken over at once: they share one change time
        HsLiveResultUpDao queue = new HsLiveResultUpDao();
        // Measure times step back 86400 per reading while the create and change times stay equal,
        // so all 50 share one change time.
        for (int i = 0; i < 50; i++) {
            TBHsOnlineResultUp weight = queue.getNewObject();
            weight.setiHealthID(cloud.user);
            weight.setPhoneDataID("scale-memory-" + i);
            weight.setMeasureTime(1765000000L - i * 86400L);
            weight.setPhoneCreateTime(1765000000L);
            weight.setLastChangeTime(1765000000L);
            weight.setWeightValue(70f);
            assertTrue(queue.insertOrUpdateByDataId(weight));
        }
        cloud.signInElsewhere(cloud.user, "secret"); // this phone's token no longer counts
        UpLoadWt upload = new UpLoadWt(new CommCloudWTV5(app), cloud.user, SpCloudUtil.getAccessToken(cloud.user));
        assertFalse(upload.upLoadWtData());
        // All 50 rows of this user must still be in the upload queue; none may be dropped along
        // with the refused page.
        assertEquals(50, CloudSession.readDatabase(() -> queue.queryAll()).stream()
                .filter(weight -> cloud.user.equals(weight.getiHealthID())).count());
    }

    @Test
    public void aPullCutShortWhenTheAppWasClosedDoesNotBlockTheNextOne() throws Exception {
        // the app was closed while the oximeter list pulled the readings: that pull's mark stays
        app.getSharedPreferences("pull_data_file_name", Context.MODE_PRIVATE).edit().putBoolean("pull_data_po", true).commit();
        // Set by the callback on any answer, success or not; the test only needs the pull to
        // answer despite the mark left above.
        AtomicBoolean answered = new AtomicBoolean();
        DownLoadManager.getInstance().init(app);
        DownLoadManager.getInstance().pullPO(cloud.user, SpCloudUtil.getAccessToken(cloud.user), success -> answered.set(true));
        await(answered::get);
    }
}
