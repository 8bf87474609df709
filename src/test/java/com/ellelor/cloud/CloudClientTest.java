/*
 * Calls the user, blood pressure and activity cloud clients against an in-process CloudServer on a
 * free port. The tests cover registration and sign-in results, a blood pressure record uploaded
 * and paged back, and an upload whose token expires every time. setUp points SpCloudUtil at the
 * server and tearDown clears it again.
 */
package com.ellelor.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ellelor.cloud.dao.UserNetData;
import com.ellelor.cloud.tools.CommCloudAMV5;
import com.ellelor.cloud.tools.CommCloudBPV5;
import com.ellelor.cloud.tools.CommCloudUserV5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.ormbean.bp.TBBPResult;
import com.ellelor.db.ormlite.ormbean.bp.TBBPResultUp;
import com.ellelor.main.AppsDeviceParameters;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.cloud.CloudServer;

/** The cloud clients against the stand-in server, started in-process on a free port. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudClientTest {

    private static final String USER = "ann@example.org";
    private CloudServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new CloudServer();
        // Port 0 lets the server pick a free port; the port it returns builds the host URL below.
        int port = server.start(0);
        // the stand-in speaks plain HTTP, which only a non-official build may use
        AppsDeviceParameters.isOfficial = false;
        app = RuntimeEnvironment.getApplication();
        new CommCloudUserV5(app);
        SpCloudUtil.setCloudHost("http://127.0.0.1:" + port);
    }

    @After
    public void tearDown() {
        // SpCloudUtil is called statically, so the host set in setUp is cleared for the tests that
        // follow.
        SpCloudUtil.setCloudHost(null);
        server.stop();
    }

    /**
     * Registers the fixed user with a name, height and weight; the sign-in test reads the name
     * back after user_download.
     */
    private String register() throws Exception {
        UserNetData data = new UserNetData();
        data.setName("Ann");
        data.setHeight(170);
        data.setWeight(60f);
        assertEquals(100, new CommCloudUserV5(app).register_with_detail(USER, "secret", data));
        return USER;
    }

    @Test
    public void registerThenSignInAndWrongPasswordGetsServerMessage() throws Exception {
        register();
        CommCloudUserV5 user = new CommCloudUserV5(app);
        assertEquals(100, user.verify(USER, "secret", 0));
        // user_download fills userDa from the cloud, using the token stored at sign-in.
        assertEquals(100, user.user_download(USER, SpCloudUtil.getAccessToken(USER)));
        assertEquals("Ann", user.userDa.getName());

        assertEquals(204, user.verify(USER, "wrong", 0));
        // The server's text doubles as the failure message, so a mismatch shows what came back.
        assertTrue(user.messageReturn, user.messageReturn.contains("The password is wrong."));
        // An unknown account gets a different code, 209, from a wrong password's 204.
        assertEquals(209, user.verify("nobody@example.org", "secret", 0));
    }

    @Test
    public void bpRecordGoesUpAndComesBack() throws Exception {
        register();
        TBBPResultUp up = new TBBPResultUp();
        up.setBpDataID("bp-1");
        up.setiHealthCloud(USER);
        up.setSys(128f);
        up.setDia(82f);
        up.setPulse(71);
        up.setChangeType(ChangeType.STORE);
        CommCloudBPV5 bp = new CommCloudBPV5(app);
        assertEquals(100, bp.bp_upload(USER, SpCloudUtil.getAccessToken(USER), Collections.singletonList(up)));

        assertEquals(100, bp.bp_download(USER, SpCloudUtil.getAccessToken(USER), 10, 0));
        assertEquals(1, bp.bpRetrunObjectArr.size());
        // With one record on the cloud the single page holds everything, so LeftNumber is 0.
        assertEquals(0, bp.LeftNumber);
        TBBPResult back = bp.bpRetrunObjectArr.get(0);
        assertEquals("bp-1", back.getBpDataID());
        assertEquals(128f, back.getSys(), 0f);
        assertEquals(71, back.getPulse());
        // nothing newer than the TS the page ended at
        assertEquals(100, bp.bp_download(USER, SpCloudUtil.getAccessToken(USER), 10, bp.TS));
        assertEquals(0, bp.bpRetrunObjectArr.size());
    }

    @Test
    public void anUploadWhoseTokenKeepsExpiringEndsAfterOneRenewal() throws Exception {
        register();
        server.tokenLifeMs = -1; // every token, a renewed one too, is answered 212
        // An empty upload list is enough here: the test checks only that the call returns 212
        // after one renewal instead of going on renewing.
        assertEquals(212, new CommCloudAMV5(app).amsport_upload(USER, SpCloudUtil.getAccessToken(USER), new ArrayList<>()));
    }
}
