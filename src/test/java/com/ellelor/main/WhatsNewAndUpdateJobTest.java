/*
 * Robolectric tests that start MainActivity for a user signed in through SignedInUser and check
 * the What's New screen and the update dialogs. Before building the activity, a test sets the
 * latest version, upgrade type and mandatory flag on that user's server fields. It then takes the
 * first intent the activity starts off the queue and polls the shown dialogs, idling the main
 * looper each round, because the update answer arrives from a background check. The alert helper
 * is that polling loop for alert dialogs matched by their message text.
 */
package com.ellelor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.utils.SharedPrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import prireVel.V2.R;

/** What's new at start, and the update prompts from the server's upgrade answer. */
@RunWith(RobolectricTestRunner.class)
public class WhatsNewAndUpdateJobTest {

    /**
     * Made fresh for each test; the tests set its server fields before MainActivity is built, so
     * the startup check sees those values.
     */
    private SignedInUser cloud;

    @Before
    public void setUp() throws Exception {
        cloud = new SignedInUser(RuntimeEnvironment.getApplication());
        // Signing in before any activity is built lets the main screen run the signed-in user's
        // upgrade check.
        cloud.signIn("ann@example.org", "US", false);
    }

    @After
    public void tearDown() {
        // Closed after every test, so each one starts from a new sign-in.
        cloud.close();
    }

    /** The shown alert whose message holds that text, once the background check has answered. */
    static AlertDialog alert(String text) throws InterruptedException {
        // Up to 100 rounds of 50 ms sleeps, so about 5 s, before giving up with an AssertionError
        // naming the text.
        for (int i = 0; i < 100; i++) {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView m = d.findViewById(android.R.id.message);
                // Only an alert dialog that is still showing and has a message view counts, so a
                // dismissed dialog with the same text is never returned.
                if (d.isShowing() && d instanceof AlertDialog && m != null && m.getText().toString().contains(text)) {
                    return (AlertDialog) d;
                }
            }
            Thread.sleep(50);
            // Idling the main looper runs whatever the background check posted, which is what
            // shows the dialog.
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("no dialog saying " + text);
    }

    @Test
    public void whatsNewShowsUntilTheUserHasReadIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // On a first start the main screen's first started activity must be What's New.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WhatNewActivity.class.getName(), next.getComponent().getClassName());
        WhatNewActivity news = Robolectric.buildActivity(WhatNewActivity.class, next).setup().get();
        // Back is ignored: the screen stays open until its button is tapped.
        news.onBackPressed();
        assertFalse(news.isFinishing());
        news.findViewById(R.id.btn_i_know).performClick();
        assertTrue(news.isFinishing());
        // Tapping the button stores this flag, and the next start depends on it.
        assertTrue(SharedPrefsUtils.getBoolean("has_what_is_new"));

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains every intent the second start queued; intents without a component are allowed,
        // and none may name What's New.
        for (Intent i = shadowOf(again).getNextStartedActivity(); i != null; i = shadowOf(again).getNextStartedActivity()) {
            assertTrue(i.getComponent() == null || !i.getComponent().getClassName().equals(WhatNewActivity.class.getName()));
        }
    }

    @Test
    public void aNewerVersionOnTheServerPromptsAnUpdateOnce() throws Exception {
        cloud.server.latestAppVersion = "3.14.0";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Discards the first started intent so that only dialogs are looked at below.
        shadowOf(main).getNextStartedActivity();

        // the store prompt of the Google Play check
        Dialog store = null;
        // Stops polling as soon as a showing dialog has the store prompt's yes button.
        for (int i = 0; i < 100 && store == null; i++) {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(R.id.update_yes_btn) != null) {
                    store = d;
                }
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(store != null);
        store.findViewById(R.id.update_later_btn).performClick();
        assertFalse(store.isShowing());

        // the signed-in user's upgrade answer, then the optional iteration offer on cancel
        AlertDialog upgrade = alert("Version 3.14.0 is available.");
        // Cancel on the upgrade answer must close it and then raise a second dialog.
        upgrade.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(upgrade.isShowing());
        AlertDialog offer = alert("Version 3.14.0 is available.");
        // Same message but a different dialog object, which shows it is the offer and not the
        // first alert still found.
        assertTrue(offer != upgrade);
        // The offered version is saved in the cloud prefs under this key.
        assertEquals("3.14.0", SpCloudUtil.getAppSoftwareVersion("AppSoftwareVersion"));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(offer.isShowing());
    }

    @Test
    public void aForcedUpdateLeavesNoWayPast() throws Exception {
        cloud.server.latestAppVersion = "3.14.0";
        // Upgrade type 1 together with the mandatory flag makes the update a forced one in this
        // test.
        cloud.server.upgradeType = 1;
        cloud.server.mandatory = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).getNextStartedActivity();

        // the store check's prompt to update at once: a download button, no "later"
        Dialog must = null;
        for (int i = 0; i < 100 && must == null; i++) {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(R.id.update_must_download_btn) != null) {
                    must = d;
                }
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(must != null);
        // The forced prompt has no "later" button at all.
        assertTrue(must.findViewById(R.id.update_later_btn) == null);
        // the signed-in user's upgrade answer offers no cancel either
        AlertDialog upgrade = alert("Version 3.14.0 is available.");
        // The negative button exists but is hidden, so the user has no way to cancel.
        assertFalse(upgrade.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
    }

    @Test
    public void anUpToDateAppIsNotPrompted() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).getNextStartedActivity();
        // About 1.5 s of polling lets the background check answer before the dialogs are
        // inspected.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView m = d.findViewById(android.R.id.message);
            // No dialog may carry the store prompt's yes button.
            assertTrue(d.findViewById(R.id.update_yes_btn) == null);
            assertTrue(m == null || !m.getText().toString().contains("3.13.0"));
        }
    }
}
