/*
 * Checks two paths of the main screen for a signed-in user: that the shop menu entry loads the
 * regional store page into the shop web view, and that a served ad shows in the left menu's
 * banner, turns the ad master switch on and opens its link when tapped. A user in France gets no
 * banner and the switch stays off. Each test builds a fresh SignedInUser, and tearDown closes it.
 * Ads must be added to its server before signIn and before the activity is built.
 */
package com.ellelor.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ellelor.main.MainActivity;
import com.ellelor.main.SignedInUser;
import com.ellelor.utils.SharedPrefsUtils;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prireVel.V2.R;

/** The shop section, and the ad banner of the left menu from the cloud's ads. */
@RunWith(RobolectricTestRunner.class)
public class ShopAndAdsJobTest {

    /**
     * Recreated before each test and closed after it, so ads served by one test don't reach the
     * next.
     */
    private SignedInUser cloud;

    @Before
    public void setUp() throws Exception {
        cloud = new SignedInUser(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        cloud.close();
    }

    /**
     * Polls the condition up to 100 times, sleeping 50 ms and draining the main looper each round,
     * so it waits about 5 seconds at most. It then asserts the condition, which fails the test if
     * it is still false.
     */
    static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private void serveLeftAd() throws Exception {
        // Writes a blank 60 by 20 PNG to a temporary file and serves its absolute path as the ad's
        // image, so the banner has a real file to decode.
        File img = File.createTempFile("banner", ".png");
        try (FileOutputStream out = new FileOutputStream(img)) {
            Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        JsonObject ad = new JsonObject();
        ad.addProperty("identifier", 1);
        ad.addProperty("img", img.getAbsolutePath());
        ad.addProperty("link", "http://127.0.0.1/offer");
        cloud.server.ads.add(ad);
    }

    @Test
    public void shopFromTheMenuOpensTheRegionalStore() throws Exception {
        cloud.signIn("ann@example.org", "US", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Picks left-menu entry 7. The looper is then idled so that the selection's posted work
        // runs before the web view is read.
        main.setLeftMenuChoosed(7);
        shadowOf(Looper.getMainLooper()).idle();
        WebView store = main.findViewById(R.id.user_shop_webview);
        assertEquals("https://shop.example/store/", shadowOf(store).getLastLoadedUrl());
    }

    @Test
    public void theLeftMenuShowsTheServedAdAndATapOpensItsLink() throws Exception {
        serveLeftAd();
        cloud.signIn("ann@example.org", "US", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View banner = main.findViewById(R.id.left_ad_banner_view);
        settle(() -> banner.getVisibility() == View.VISIBLE);
        assertTrue(SharedPrefsUtils.getBoolean("ad_key_master_switch"));
        // Drains every activity already started during startup, so the next call to
        // getNextStartedActivity returns only the intent from the banner tap.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what's new and the permission request of the start
        }

        // The banner's first child is taken as the pager. A measure and layout pass at a fixed
        // 1080 by 360 gives it a size to lay out its pages. Exactly one page is expected, for the
        // one served ad.
        ViewGroup pager = (ViewGroup) ((ViewGroup) banner).getChildAt(0);
        pager.requestLayout();
        banner.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY));
        banner.layout(0, 0, 1080, 360);
        assertEquals(1, pager.getChildCount());
        pager.getChildAt(0).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://127.0.0.1/offer", open.getDataString());
    }

    @Test
    public void aEuropeanUserGetsNoAds() throws Exception {
        serveLeftAd();
        cloud.signIn("eva@example.org", "FR", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A fixed wait of 20 rounds of 50 ms (about 1 second) replaces settle, because the
        // expected outcome is that nothing appears.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(SharedPrefsUtils.getBoolean("ad_key_master_switch"));
        assertTrue(main.findViewById(R.id.left_ad_banner_view).getVisibility() != View.VISIBLE);
    }
}
