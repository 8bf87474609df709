/*
 * Opens the main screen for a user who owns a BP5 and a PO3, with one oximeter reading and one
 * server ad. It checks which trend cards show, that a range tab changes colour when picked, and
 * that the ad banner appears and can be dismissed. settle() polls the main looper because the
 * cards and the banner fill in after the screen starts.
 */
package com.ellelor.myvitals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ellelor.main.MainActivity;
import com.ellelor.main.SignedInUser;
import com.ellelor.test.ScreenAudit;
import com.ellelor.test.po.PO_Input_SaveDataBase;
import com.ellelor.utils.Method;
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

/** My Vitals shows a trend card per owned device kind, a range switch and the ad banner. */
@RunWith(RobolectricTestRunner.class)
public class MyVitalsJobTest {

    /**
     * Created and closed for each test. Its server's ad list is filled before sign-in, so the
     * banner has an ad to fetch.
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
     * Runs up to 100 rounds of a 50 ms sleep plus a main-looper idle, about five seconds in all.
     * It then asserts the condition, so a timeout fails the test instead of passing silently.
     */
    static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void cardsFollowOwnedDevicesRangeSwitchesAndBannerShowsServerAd() throws Exception {
        // The ad image is a real 60×20 PNG in a temporary file, so the banner has something it can
        // decode. Its path goes in "img".
        File img = File.createTempFile("banner", ".png");
        try (FileOutputStream out = new FileOutputStream(img)) {
            Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        JsonObject ad = new JsonObject();
        // Identifier 2 is the number in the ad_key_2_switch preference checked after the banner
        // shows.
        ad.addProperty("identifier", 2);
        ad.addProperty("img", img.getAbsolutePath());
        ad.addProperty("link", "http://127.0.0.1/offer");
        cloud.server.ads.add(ad);
        cloud.signIn("ann@example.org", "US", false, "BP5", "PO3");
        // One oximeter reading, an hour old, gives the PO card data to chart.
        PO_Input_SaveDataBase.getInstance().addInputOnlineData(Method.getTS() - 3600, 97, 70, 2.5f, "");

        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        View bp = a.findViewById(R.id.bpdate_rel);
        View weight = a.findViewById(R.id.weight_rel);
        View po = a.findViewById(R.id.po_rel);
        // The weight card is waited for first: once it is hidden, the owned devices have been
        // applied. BP5 and PO3 keep the BP and PO cards, and the other cards stay hidden.
        settle(() -> weight.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, bp.getVisibility());
        assertEquals(View.VISIBLE, po.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.therm_rel).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.activity_rel).getVisibility());
        // laid out at a phone's size, each shown card's row holds its chart, which draws the readings
        ScreenAudit.audit(a);
        assertTrue(bp.getHeight() > 0 && po.getHeight() > 0);
        // Drawing the whole window at 1080×1920 runs each chart's drawing code, and any exception
        // there fails the test.
        a.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));

        TextView week = a.findViewById(R.id.tv_week);
        week.performClick();
        // The picked tab turns white and the others stay grey.
        assertEquals(Color.parseColor("#ffffff"), week.getCurrentTextColor());
        assertEquals(Color.parseColor("#666666"), ((TextView) a.findViewById(R.id.tv_day)).getCurrentTextColor());

        View banner = a.findViewById(R.id.bottom_ad_rel);
        settle(() -> banner.getVisibility() == View.VISIBLE);
        assertTrue(SharedPrefsUtils.getBoolean("ad_key_2_switch"));
        // Cancelling hides the banner at once and leaves ad_key_user_switch false.
        a.findViewById(R.id.iv_bottom_ad_cancel).performClick();
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(!SharedPrefsUtils.getBoolean("ad_key_user_switch"));
    }
}
