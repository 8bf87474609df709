package com.ellelor.main;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every open activity (BaseActivity adds and removes them) so that a flow can close a whole
 * group at once: all screens on exit, sign-in and sign-out, the setup guide once a measurement
 * starts, or the measurement screens when a result is closed.
 */
public class ExitApplication {

    private static final ExitApplication INSTANCE = new ExitApplication();
    private final List<Activity> activityList = new ArrayList<>();

    private ExitApplication() {
    }

    public static ExitApplication getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null && !activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /** Finishes every kept activity whose class name starts with one of the prefixes, except keep. */
    private synchronized void finishIn(String keep, String... prefixes) {
        for (Activity activity : new ArrayList<>(activityList)) {
            String name = activity.getClass().getName();
            if (name.equals(keep)) {
                continue;
            }
            for (String prefix : prefixes) {
                if (name.startsWith(prefix)) {
                    activity.finish();
                    activityList.remove(activity);
                    break;
                }
            }
        }
    }

    /** Closes every screen. */
    public void exit() {
        finishIn(null, "");
    }

    /** After a sign-in: the sign-in and registration screens left behind are closed. */
    public void exit_login() {
        finishIn(null, "");
    }

    /** After a sign-out: every screen of the signed-in user is closed. */
    public void exit_menu() {
        finishIn(null, "");
    }

    /** A measurement starts from the setup guide: the guide and add-device screens close. */
    public void guide_Start() {
        finishIn(null, "com.ellelor.device.guide.", "com.ellelor.device.add.");
    }

    /** A setup guide is done. */
    public void exitGuide() {
        finishIn(null, "com.ellelor.device.guide.", "com.ellelor.device.add.");
    }

    /** Back from a guide to the choice of a new device. */
    public void exitGuideToNewDevice() {
        finishIn("com.ellelor.device.guide.SelectNewDeviceActivity", "com.ellelor.device.guide.");
    }

    /** The scale's Wi-Fi setup is done. */
    public void HS_Guid3() {
        finishIn(null, "com.ellelor.device.guide.hs.", "com.ellelor.device.guide.DeviceGuide_HS");
    }

    /** Closing a weight result closes the weight measurement screens. */
    public void HS_Result_Back() {
        finishIn(null, "com.ellelor.test.hs.");
    }

    /** Closing an SpO2 or temperature result closes those measurement screens. */
    public void PO_Result_Back() {
        finishIn(null, "com.ellelor.test.po.", "com.ellelor.test.therm.");
    }

    public void exitWXEntryActivity() {
        finishIn(null, "prireVel.V2.wxapi.WXEntryActivity");
    }
}
