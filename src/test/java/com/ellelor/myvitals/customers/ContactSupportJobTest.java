/*
 * Tests the support contact flow: the plain form reached from the main screen's left menu, and the
 * EU form, which loads the desk's locales, dynamic content and ticket fields before use. setUp
 * signs in and starts the server's HTTPS endpoint. It points the zendesk.host property at that
 * endpoint and replaces the default HTTPS socket factory with the server's client factory;
 * tearDown puts both back. The plain form is read by child position, and each ticket sent arrives
 * in server.tickets as JSON for the tests to inspect.
 */
package com.ellelor.myvitals.customers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.connect.ConnectManager;
import com.ellelor.connect.controller.ConnectDeviceController;
import com.ellelor.main.MainActivity;
import com.ellelor.main.SignedInUser;
import com.ellelor.myvitals.customers.EU.ContactZendeskActivityForEU;
import com.ellelor.test.ScreenAudit;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.CustomToolBar;
import com.ellelor.widget_view.LeftMenuLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import prireVel.V2.R;
import stubs.device.DeviceSimulator;

/** Contact Us from the left menu files a support ticket with the desk stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContactSupportJobTest {

    private SignedInUser cloud;
    /**
     * Kept so the JVM-wide default can be restored after each test. Without it, later tests in the
     * run would keep the test server's socket factory.
     */
    private SSLSocketFactory systemSockets;

    @Before
    public void setUp() throws Exception {
        cloud = new SignedInUser(RuntimeEnvironment.getApplication());
        cloud.signIn("ann@example.org", "US", false);
        // Port 0 lets the system pick a free port, and the returned port goes into the host URL.
        int port = cloud.server.startHttps(0);
        System.setProperty("zendesk.host", "https://127.0.0.1:" + port);
        systemSockets = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(cloud.server.clientSocketFactory());
    }

    @After
    public void tearDown() {
        HttpsURLConnection.setDefaultSSLSocketFactory(systemSockets);
        System.clearProperty("zendesk.host");
        cloud.close();
    }

    /**
     * Polls up to 100 times at 50 ms, idling the main looper each round, then asserts, so a
     * condition never met fails the test.
     */
    static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Child 0 is the prefilled e-mail, 1 the subject and 2 the message. The indexes follow the
     * form's layout and break if its order changes.
     */
    static EditText field(ContactZendeskActivity form, int i) {
        return (EditText) ((ViewGroup) ((ViewGroup) form.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(i);
    }

    static View sendButton(ContactZendeskActivity form) {
        // The send button is the fourth child of the same container.
        return ((ViewGroup) ((ViewGroup) form.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(3);
    }

    @Test
    public void contactUsFilesATicketAndTheMainScreenSaysSo() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        // Drains the activities started at launch, so the next call returns the one the menu click
        // starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what's new and the permission request of the start
        }
        LeftMenuLayout menu = main.findViewById(R.id.tab_left_menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            // A row is matched by the text of its second child. Children that are not groups are
            // skipped.
            if (row instanceof ViewGroup && "Contact Us".equals(((TextView) ((ViewGroup) row).getChildAt(1)).getText().toString())) {
                row.performClick();
            }
        }
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ContactZendeskActivity.class.getName(), next.getComponent().getClassName());
        // Main is paused while the form is in front, so the later receiveResult and resume follow
        // the usual order.
        c.pause();

        ContactZendeskActivity form = Robolectric.buildActivity(ContactZendeskActivity.class, next).setup().get();
        assertEquals("ann@example.org", field(form, 0).getText().toString());
        field(form, 1).setText("Cuff");
        field(form, 2).setText("The cuff does not inflate.");
        sendButton(form).performClick();
        // The ticket is sent off the main thread, and the form finishes only after the reply.
        settle(form::isFinishing);

        assertEquals(1, cloud.server.tickets.size());
        JsonObject ticket = cloud.server.tickets.get(0);
        assertEquals("Cuff", ticket.get("subject").getAsString());
        assertEquals("ann@example.org", ticket.getAsJsonObject("requester").get("email").getAsString());
        String body = ticket.getAsJsonObject("comment").get("body").getAsString();
        // The message starts the body, and the requester's e-mail is added to it.
        assertTrue(body, body.startsWith("The cuff does not inflate.") && body.contains("ann@example.org"));

        Intent result = shadowOf(form).getResultIntent();
        assertEquals(110, shadowOf(form).getResultCode());
        // The form's result code 110 is handed back to main. After resume, main shows the success
        // message in a dialog.
        shadowOf(main).receiveResult(next, 110, result);
        c.resume();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog said = ShadowDialog.getLatestDialog();
        assertTrue(said.isShowing());
        assertEquals(UIUtils.getString(R.string.success_message),
                ((TextView) said.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void anEmptyMessageIsNotSentAndAnUnreachableDeskKeepsTheForm() throws Exception {
        // Built without the main screen's intent. A subject alone is refused with a toast before
        // any ticket is sent.
        ContactZendeskActivity form = Robolectric.buildActivity(ContactZendeskActivity.class).setup().get();
        field(form, 1).setText("Cuff");
        sendButton(form).performClick();
        assertEquals("Please enter your e-mail and a message.", ShadowToast.getTextOfLatestToast());

        // Stopping the server makes the send fail. The form stays open with the fail message, and
        // no ticket is stored.
        cloud.server.stop();
        field(form, 2).setText("The cuff does not inflate.");
        sendButton(form).performClick();
        settle(() -> UIUtils.getString(R.string.fail_message).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        assertEquals(0, cloud.server.tickets.size());
    }

    @Test
    public void theEuFormSendsNothingBeforeAProductAndRequestAreChosen() throws Exception {
        // the desk's own definitions, which the form loads before it can be used
        cloud.server.deskLocales.add(JsonParser.parseString("{\"id\":1,\"locale\":\"en-US\"}"));
        // The three lists are linked: variant locale_id 1 is the en-US locale, and the placeholder
        // {{dc.bp5}} is the raw_name of field 11's option, so that option can show as "BP5".
        cloud.server.dynamicContent.add(JsonParser.parseString("{\"name\":\"bp5\",\"placeholder\":\"{{dc.bp5}}\",\"variants\":[{\"locale_id\":1,\"content\":\"BP5\"}]}"));
        cloud.server.ticketFields.add(JsonParser.parseString("{\"id\":11,\"type\":\"tagger\",\"title\":\"Product reference\",\"custom_field_options\":[{\"raw_name\":\"{{dc.bp5}}\",\"value\":\"bp5\"}]}"));
        ContactZendeskActivityForEU form = Robolectric.buildActivity(ContactZendeskActivityForEU.class).setup().visible().get();
        // The form shows a loading dialog while it fetches the definitions. The test waits for it
        // to close before using the form.
        Dialog loading = ShadowDialog.getLatestDialog();
        settle(() -> !loading.isShowing());
        assertEquals("", ScreenAudit.audit(form));

        // Tapping the row around the description must bring up the soft keyboard.
        form.findViewById(R.id.edt_desprition_rl).performClick();
        assertTrue(shadowOf((InputMethodManager) form.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        ((EditText) form.findViewById(R.id.subjectET)).setText("Cuff");
        ((EditText) form.findViewById(R.id.edt_desprition)).setText("The cuff does not inflate.");
        ((CustomToolBar) form.findViewById(R.id.custom_toolbar)).getMenu().performIdentifierAction(R.id.action_done, 0);
        // Done without a product or a request picked shows the notice dialog, and nothing reaches
        // the server.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UIUtils.getString(R.string.notice_message),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.am_bind_random_number_text)).getText().toString());
        assertEquals(0, cloud.server.tickets.size());
    }

    @Test
    public void theEuFormWithUploadLogsAttachesTheDeviceLog() throws Exception {
        // a thermometer connected and measured: the device layer logs it
        ConnectDeviceController devices = new ConnectDeviceController(RuntimeEnvironment.getApplication());
        // The simulator thermometer reads 36.9. Connecting it and waiting for its control object
        // makes the device layer write its log files.
        DeviceSimulator.setTemperature(36.9f);
        ConnectManager.getDefault().connectDevice(DeviceSimulator.TS_MAC, "TS28B");
        settle(() -> iHealthDevicesManager.getInstance().getTS28BControl(DeviceSimulator.TS_MAC) != null);
        devices.onDestory();
        StringBuilder log = new StringBuilder();
        for (String file : iHealthDevicesManager.getInstance().getSDKLogPathList()) {
            log.append(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        }
        // Every log file is read and joined, then searched for the device's state line.
        assertTrue(log.toString(), log.toString().contains(DeviceSimulator.TS_MAC + " TS28B state 1"));

        cloud.server.deskLocales.add(JsonParser.parseString("{\"id\":1,\"locale\":\"en-US\"}"));
        cloud.server.dynamicContent.add(JsonParser.parseString("{\"name\":\"ts\",\"placeholder\":\"{{dc.ts}}\",\"variants\":[{\"locale_id\":1,\"content\":\"TS28B\"}]}"));
        cloud.server.ticketFields.add(JsonParser.parseString("{\"id\":11,\"type\":\"tagger\",\"title\":\"Product reference\",\"custom_field_options\":[{\"raw_name\":\"{{dc.ts}}\",\"value\":\"ts28b\"}]}"));
        ContactZendeskActivityForEU form = Robolectric.buildActivity(ContactZendeskActivityForEU.class).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        settle(() -> !loading.isShowing());
        ((EditText) form.findViewById(R.id.subjectET)).setText("Thermometer");
        ((EditText) form.findViewById(R.id.edt_desprition)).setText("It does not connect.");
        // Each picker starts a chooser for a result. The test answers with the first offered tag
        // name as mTagValue, as if the user had picked it.
        for (int field : new int[]{R.id.tv_slect, R.id.tv_request}) {
            form.findViewById(field).performClick();
            Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
            shadowOf(form).receiveResult(pick, android.app.Activity.RESULT_OK,
                    new Intent().putExtra("mTagValue", pick.getStringArrayExtra("mTagsNames")[0]));
        }
        ((CheckBox) form.findViewById(R.id.cb_zendesk_upload_logs)).setChecked(true);
        ((CustomToolBar) form.findViewById(R.id.custom_toolbar)).getMenu().performIdentifierAction(R.id.action_done, 0);
        settle(() -> cloud.server.tickets.size() == 1);
        // With upload logs checked, the ticket's comment carries exactly one upload.
        assertEquals(1, cloud.server.tickets.get(0).getAsJsonObject("comment").getAsJsonArray("uploads").size());
    }
}
