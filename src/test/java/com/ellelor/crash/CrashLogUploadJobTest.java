/*
 * Checks the whole crash path. An uncaught exception in a named worker thread is written by the
 * application's handler to ErrorLog.txt under external storage. Creating the welcome activity then
 * sends that log to the cloud session. The test polls until the server has a post and the file is
 * gone, then checks the post's kind and text.
 */
package com.ellelor.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.ellelor.login.welcome.User_Welcome;
import com.ellelor.login_async.CloudSession;

import com.google.gson.JsonObject;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A crash is kept in the error log, and the next start sends it to the cloud. */
@RunWith(RobolectricTestRunner.class)
public class CrashLogUploadJobTest {

    /**
     * Each upload the server receives appears in server.logs.
     */
    private CloudSession cloud;

    @Before
    public void setUp() throws Exception {
        cloud = new CloudSession();
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void crashLogReachesTheCloudOnTheNextStart() throws Exception {
        // a thread of the app dies; the application's handler keeps the crash
        Thread worker = new Thread(() -> {
            // Left uncaught, so the thread dies and the default uncaught-exception handler runs on
            // it.
            throw new IllegalStateException("scale reading out of range");
        }, "measure-worker");
        worker.start();
        // The handler runs on the dying thread before it ends, so join() returning means the log
        // has already been written.
        worker.join();
        File log = new File(Environment.getExternalStorageDirectory(), "logcat/Nin1_V3_Error/ErrorLog.txt");
        assertTrue(log.exists());

        // Only create() runs here; the upload then happens off the test thread, which is why the
        // loop below polls.
        Robolectric.buildActivity(User_Welcome.class).create();
        // Polls at most 100 times at 50 ms, about five seconds, and stops once the server has a
        // post and the file has been deleted.
        for (int i = 0; i < 100 && (cloud.server.logs.isEmpty() || log.exists()); i++) {
            Thread.sleep(50);
        }
        assertEquals(1, cloud.server.logs.size());
        JsonObject sent = cloud.server.logs.get(0);
        // The post is tagged with the kind "log_upload".
        assertEquals("log_upload", sent.get("Kind").getAsString());
        String text = sent.get("Text").getAsString();
        // The text is also passed as the assertion message, so a failure shows what was actually
        // sent.
        assertTrue(text, text.contains("measure-worker"));
        assertTrue(text, text.contains("java.lang.IllegalStateException: scale reading out of range"));
        assertFalse("the log is dropped once it is on the cloud", log.exists());
    }
}
