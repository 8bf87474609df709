package com.ellelor.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens every activity of the manifest with the extras the program starts it with, for a signed-in
 * user, and fails when one crashes (a missing view, resource or layout, a view of another type than
 * the screen casts it to) or closes itself without
 * handing on to another screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ManifestScreensTest {

    /** Fills the intent that the program starts a screen with; false when the screen is not one of the area's. */
    interface Area {
        boolean intentFor(String screen, Intent intent, Context context) throws Exception;
    }

    private static final Area[] AREAS = {
            DeviceGuideScreens::intentFor, HsGuideScreens::intentFor, SettingScreens::intentFor,
            ResultScreens::intentFor,
    };

    private SignedInUser user;

    @After
    public void tearDown() {
        if (user != null) {
            user.close();
        }
    }

    @Test
    public void everyScreenOfTheManifestOpens() throws Exception {
        user = new SignedInUser();
        Context context = RuntimeEnvironment.getApplication();
        ActivityInfo[] screens = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> failures = new ArrayList<String>();
        for (ActivityInfo screen : screens) {
            try {
                Intent intent = new Intent();
                for (Area area : AREAS) {
                    if (area.intentFor(screen.name, intent, context)) {
                        break;
                    }
                }
                ActivityController<? extends Activity> controller = Robolectric
                        .buildActivity(Class.forName(screen.name).asSubclass(Activity.class), intent).setup();
                // a second on screen: the list screens load their rows half a second after they show
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                settle();
                if (controller.get().isFinishing() && shadowOf(controller.get()).getNextStartedActivity() == null) {
                    failures.add(screen.name + " closed itself"); // and handed on to no other screen
                }
                controller.pause().stop().destroy();
            } catch (Throwable t) {
                failures.add(screen.name + ": " + describe(t));
            }
        }
        assertEquals(screens.length + " screens", "", String.join("\n", failures));
    }

    /** Lets the screen's background work hand in its results: runs the main looper until it stays idle a while. */
    private static void settle() throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int quiet = 0, i = 0; quiet < 3 && i < 60; i++) {
            Thread.sleep(50);
            quiet = main.isIdle() ? quiet + 1 : 0;
            main.idle();
        }
    }

    /** The innermost cause and the program's frame it came from. */
    private static String describe(Throwable t) {
        while (t.getCause() != null) {
            t = t.getCause();
        }
        for (StackTraceElement frame : t.getStackTrace()) {
            if (frame.getClassName().startsWith("com.ellelor") || frame.getClassName().startsWith("prireVel")) {
                return t + " at " + frame;
            }
        }
        return t.toString();
    }
}
