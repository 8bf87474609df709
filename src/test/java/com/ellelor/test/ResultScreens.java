/*
 * Maps a result or measuring screen's class name to the extras it is started with. Most cases
 * first write the records the screen reads, through the app's own data classes, then put their ids
 * or objects into the intent. The BP7 cases instead connect a simulated monitor and register a
 * lifecycle callback that drops the link once that screen is destroyed. The method returns false
 * for any other name, so ManifestScreensTest goes on to the next area.
 */
package com.ellelor.test;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.communication.utils.MD5;
import com.ellelor.connect.ConnectManager;
import com.ellelor.connect.controller.ConnectDeviceController;
import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.ormbean.am.TBActivityDayReportBean;
import com.ellelor.db.ormlite.ormbean.hs.HsResult;
import com.ellelor.db.tools.TimeLine_ListData;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.hs.controller.common.HsDataController;
import com.ellelor.test.am.bean.AmDetailBean;
import com.ellelor.test.am.controller.AmDataController;
import com.ellelor.test.hs.HS_Tools;
import com.ellelor.utils.BPDataBaseUtils;
import com.ellelor.utils.Method;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.UUID;

import stubs.device.DeviceSimulator;

/** The extras (and stored records) that the program starts these screens with. */
public final class ResultScreens {

    private ResultScreens() {
    }

    /** Fills the intent the program starts that screen with; false when the screen is not one of these. */
    public static boolean intentFor(String screen, Intent intent, Context context) throws Exception {
        switch (screen) {
            // A single day is inserted and read back through the same list query the history list
            // uses. This makes the extras match what a tap on that row would pass on.
            case "com.ellelor.result.am.view.AmResultActivity": {
                // a synced day, opened from its row in the history list (AmListFragment)
                TBActivityDayReportBean synced = new TBActivityDayReportBean();
                synced.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
                // The id is the MD5 of the MAC followed by the current timestamp, so a rerun
                // doesn't collide with an earlier row. The measure time is set 3600 before that
                // timestamp.
                synced.setAmalPhoneDataID(MD5.md5String(DeviceSimulator.AM_MAC + Method.getTS()));
                synced.setAmalMeasureTime(Method.getTS() - 3600);
                synced.setAmalSteps(6400);
                synced.setAmalCalories(1850f);
                synced.setAmalStepCalories(256);
                synced.setAmalChangeType(ChangeType.STORE);
                synced.setAmalMechineType("AM3S");
                synced.setAmalMechineDeviceID(DeviceSimulator.AM_MAC);
                AmDataController controller = AmDataController.getNewInstance();
                // Only the second list carries the day; the first is left empty.
                controller.insertActivity(Collections.emptyList(), Collections.singletonList(synced));
                // This takes the first row of the first page of ten. If the insert stored nothing,
                // get(0) throws, and the test reports a failure for this screen.
                AmDetailBean row = controller.getAmDataForListFragment(0, 10).get(0);
                AmDetailBean day = controller.getAmDataForResultActivity(row, 1);
                intent.putExtra("swimCalories", controller.getAmSwimTotalTimeForShareAndList(row.getDate()).getSwimTotalCalories());
                intent.putExtra("swimGoal", AmDataController.getAmSwimGoalValueForListAndResult(row.getDate(), 2));
                intent.putExtra("sleepEfficiency", day.getSleepEfficiency());
                intent.putExtra("amResult_currentItem", day);
                intent.putStringArrayListExtra("amSleep", day.getSleepDataId());
                intent.putExtra("fromActivity", "AmListFragment");
                return true;
            }
            case "com.ellelor.result.bp.BPResult3Activity": {
                // BPMeasureActivity after the third reading of a triple measurement
                String group = UUID.randomUUID().toString(), series = UUID.randomUUID().toString();
                int[][] readings = {{128, 84, 70, 0}, {124, 82, 68, 0}, {121, 80, 67, 0}};
                for (int i = 0; i < 3; i++) {
                    // The first operand is a String, so the values are joined as text; for
                    // example, row 0 hashes the MAC with "128", "84", "70" and ts. Adding i to the
                    // timestamp keeps the three ids distinct even when all of them are made within
                    // the same timestamp.
                    String dataId = MD5.md5String(DeviceSimulator.BP_MAC + readings[i][0] + readings[i][1] + readings[i][2] + (Method.getTS() + i));
                    // Extras BP_DataId1 to BP_DataId3 hold whatever makeOnlineData returns for
                    // each reading.
                    intent.putExtra("BP_DataId" + (i + 1), BPDataBaseUtils.getDefault().makeOnlineData(readings[i], "[]",
                            DeviceSimulator.BP_MAC, "BP3L", dataId, group, series));
                }
                return true;
            }
            case "com.ellelor.result.hs.HS_Result_ActV2": {
                // HS_Test_Act on a scale's result: the weighing saved by HS_Tools
                long now = Method.getTS();
                // The id is built from the same MAC, time and weight, so the record that
                // saveHSOnLineAndUpdateDB stores can be found under it. The neighbouring id is
                // looked up afterwards.
                String dataId = HS_Tools.GetID(DeviceSimulator.HS_MAC, now, 68.4f);
                HS_Tools.saveHSOnLineAndUpdateDB(context, 68.4f, DeviceSimulator.HS_MAC, "HS4S", dataId);
                intent.putExtra("hsresult_currentItem", dataId);
                intent.putExtra("lastResultDataId", TimeLine_ListData.getNextOnLineDataId(context, dataId));
                return true;
            }
            case "com.ellelor.result.hs.view.HsResultActivity": {
                // a weight entered by hand (HsInputController.submitForm)
                HsResult entered = new HsResult();
                entered.setNote("");
                entered.setMeasureTime(Method.getTS() - 600);
                entered.setNoteTS(entered.getMeasureTime());
                entered.setWeightValue(68.4f);
                // Element 0 of the returned array becomes the main record and element 1 the record
                // to compare against.
                HsResult[] saved = new HsDataController(context).saveInputHsResultData(entered);
                intent.putExtra("main_data_extra_key", saved[0]);
                intent.putExtra("compare_data_extra_key", saved[1]);
                intent.putExtra("from_extra", "input");
                return true;
            }
            // Both screens need the same live BP7 link, so they share one case.
            case "com.ellelor.test.bp.BP7MeasureDegreeActivity":
            case "com.ellelor.test.bp.BPMeasureActivity":
                // BpConnectController.jumpToMeasureActivity opens the angle screen for a connected
                // BP7, which hands its MAC and model on to the measuring screen
                connectBp7(context, screen);
                intent.putExtra("mac", DeviceSimulator.BP_MAC);
                intent.putExtra("type", "BP7");
                return true;
            default:
                return false;
        }
    }

    /**
     * Connects the simulated BP7 as the running app's connection service does, while the BP main
     * screen is in front (the app keeps no link made in the background), until that screen is gone.
     */
    private static void connectBp7(Context context, String screen) throws InterruptedException {
        Application app = (Application) context.getApplicationContext();
        // A bare activity stays in front while the link is made. The callback destroys it again.
        ActivityController<Activity> front = Robolectric.buildActivity(Activity.class).setup();
        ConnectDeviceController connector = new ConnectDeviceController(app);
        DeviceSimulator.setBloodPressure(124, 80, 66);
        DeviceSimulator.setBpMonitor("BP7", 20);
        ConnectManager.getDefault().connectDevice(DeviceSimulator.BP_MAC, "BP7");
        // Blocks until the manager lists exactly one BP7.
        SignedInUser.await(() -> iHealthDevicesManager.getInstance().getBp7Devices().size() == 1);
        // Fires for every destroyed activity, so it first filters by class name. It then
        // unregisters itself, so the cleanup runs only once per connected screen.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPostDestroyed(Activity activity) {
                if (!activity.getClass().getName().equals(screen)) {
                    return;
                }
                app.unregisterActivityLifecycleCallbacks(this);
                try {
                    // the monitor answers the screen's closing interrupt first, else the app sends it again on the next link
                    long answered = System.currentTimeMillis() + 200;
                    SignedInUser.await(() -> System.currentTimeMillis() > answered);
                    iHealthDevicesManager.getInstance().disconnectDevice(DeviceSimulator.BP_MAC, "BP7");
                    SignedInUser.await(() -> iHealthDevicesManager.getInstance().getBp7Devices().isEmpty());
                } catch (InterruptedException e) {
                    // Restores the interrupt flag, since the callback cannot throw
                    // InterruptedException.
                    Thread.currentThread().interrupt();
                }
                connector.onDestory();
                front.pause().stop().destroy();
                // Leaves the simulator set to BP3L for the screens that follow.
                DeviceSimulator.setBpMonitor("BP3L", 20);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
