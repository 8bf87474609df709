/*
 * Checks the rules LogUploadMethod follows when it sends the two crash logs to a CloudSession that
 * is created before each test and stopped after it. An error log longer than the limit goes up as
 * its last 3000 characters only. An exception log of the same size goes up whole, spread over
 * several posts whose texts join back into the file. A log is deleted after a good upload and kept
 * when the post fails. The last test replaces the https handler for the whole JVM, so both HTTPS
 * post helpers can be checked to hand back a plain, non-JSON body unchanged.
 */
package com.ellelor.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ellelor.cloud.tools.eu.EuropeHttpsPost;
import com.ellelor.login_async.CloudSession;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.security.cert.Certificate;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** How the error log goes up: only its tail when long, and it stays when the cloud did not take it. */
@RunWith(RobolectricTestRunner.class)
public class CrashLogRulesTest {

    /**
     * Each upload the server receives is kept in server.logs as a JSON object, and the tests read
     * its "Text" member.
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

    /**
     * Writes the text where the error-log runnable reads it and returns the file, so a test can
     * check afterwards whether the upload deleted it.
     */
    private File errorLog(String text) throws Exception {
        // where LogUploadMethod looks: the storage root it took when the process loaded it
        String root = LogUploadMethod.filePath_Exception.substring(0, LogUploadMethod.filePath_Exception.indexOf("/logcat/"));
        // The root is the exception path cut before "/logcat/", so both logs share one storage
        // root; if that path lacked "/logcat/", indexOf would give -1 and substring would throw.
        File log = new File(root + LogUploadMethod.filePath_Error + LogUploadMethod.fileName_Error);
        // FileWriter cannot create missing folders, so the parent chain is made first.
        log.getParentFile().mkdirs();
        // try-with-resources closes the writer, so the text is flushed to disk before the upload
        // reads it.
        try (FileWriter out = new FileWriter(log)) {
            out.write(text);
        }
        return log;
    }

    @Test
    public void aLongLogSendsItsLast3000Characters() throws Exception {
        StringBuilder text = new StringBuilder();
        // The loop stops at the first line that brings the length to 7000 or more, so the text is
        // somewhat over 7000 characters and well over the 3000 that are sent.
        for (int i = 0; text.length() < 7000; i++) {
            text.append("line ").append(i).append('\n');
        }
        File log = errorLog(text.toString());
        // run() is called directly on the test thread, so the upload has finished by the time it
        // returns.
        new LogUploadMethod(RuntimeEnvironment.getApplication()).errorlogUpload.run();
        assertEquals(1, cloud.server.logs.size());
        // For a text of, say, 7005 characters, the expected body is substring(4005), which is
        // exactly the last 3000 characters.
        assertEquals(text.substring(text.length() - 3000), cloud.server.logs.get(0).get("Text").getAsString());
        // The file goes only after the cloud has taken it.
        assertFalse(log.exists());
    }

    @Test
    public void aLongExceptionLogGoesUpWholeInPages() throws Exception {
        StringBuilder text = new StringBuilder();
        // The same size as the error-log case, but this log is expected to go up without being
        // cut.
        for (int i = 0; text.length() < 7000; i++) {
            text.append("at frame ").append(i).append('\n');
        }
        // filePath_Exception is already the full file path, unlike the error log, which is built
        // from a folder and a name.
        File log = new File(LogUploadMethod.filePath_Exception);
        log.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(log)) {
            out.write(text.toString());
        }
        new LogUploadMethod(RuntimeEnvironment.getApplication()).exceptionlogUpload.run();
        StringBuilder sent = new StringBuilder();
        // Joining the texts in the order they arrived must rebuild the file exactly, so the pages
        // neither overlap nor drop characters.
        for (int i = 0; i < cloud.server.logs.size(); i++) {
            sent.append(cloud.server.logs.get(i).get("Text").getAsString());
        }
        assertEquals(text.toString(), sent.toString());
        assertFalse(log.exists());
    }

    @Test
    public void aLogTheCloudDidNotTakeStaysForTheNextStart() throws Exception {
        File log = errorLog("java.lang.IllegalStateException: boom");
        // With the server stopped the post fails, and the log has to survive for the next try.
        cloud.server.stop();
        new LogUploadMethod(RuntimeEnvironment.getApplication()).errorlogUpload.run();
        assertTrue(log.exists());
    }

    @Test
    public void aBodyThatIsNotJsonComesBackOverHttpsAsOverHttp() throws Exception {
        // an https server that answers 200 with a bare result code
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            // For https only, a connection that never reaches the network: the request body is
            // discarded, the code is always 200 and the body is "100". Returning null for other
            // protocols leaves their default handlers in place. The JVM allows this factory to be
            // set only once.
            @Override
            protected URLConnection openConnection(URL url) {
                return new HttpsURLConnection(url) {
                    @Override public OutputStream getOutputStream() { return new ByteArrayOutputStream(); }
                    @Override public int getResponseCode() { return 200; }
                    @Override public InputStream getInputStream() { return new ByteArrayInputStream("100".getBytes()); }
                    // HttpsURLConnection declares these as abstract, so they must be overridden
                    // even though nothing here uses them.
                    @Override public String getCipherSuite() { return null; }
                    @Override public Certificate[] getLocalCertificates() { return null; }
                    @Override public Certificate[] getServerCertificates() { return null; }
                    // Nothing to open or close, since the streams are in memory.
                    @Override public void connect() { }
                    @Override public void disconnect() { }
                    @Override public boolean usingProxy() { return false; }
                };
            }
        });
        // Both helpers must hand back the body "100" as it came, though it is not JSON, with an
        // empty parameter map.
        assertEquals("100", new httpsPost().requireClass("https://cloud.example/api5/log_upload.htm", new HashMap<>(), "UTF-8"));
        assertEquals("100", new EuropeHttpsPost().requireClass("https://cloud.example/api5/log_upload.htm", new HashMap<>(), "UTF-8"));
    }
}
