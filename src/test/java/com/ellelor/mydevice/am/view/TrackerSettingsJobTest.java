/*
 * Robolectric tests for the AM4 and AM5 tracker settings screens against the device simulator. One
 * test connects a stored AM4 through ConnectDeviceService and saves a sleep alarm, an activity
 * reminder, a pool length and a swim goal through their screens, waiting for each screen to finish
 * once the tracker has taken the setting. It then opens AmSettingDeviceDetailsActivity, which
 * shows the values as the tracker reports them. The other test picks an AM5 on the select screen,
 * binds it through the bind page and its dialog, confirms the step goal by reading the tracker's
 * user info, and checks the battery on the details screen.
 */
package com.ellelor.mydevice.am.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ellelor.communication.manager.iHealthDevicesCallback;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.connect.ConnectDeviceService;
import com.ellelor.connect.ConnectManager;
import com.ellelor.connect.ConnectManagerUtils;
import com.ellelor.db.ormlite.ormliteBeanDao.UserInfoDao;
import com.ellelor.device.DeviceUser;
import com.ellelor.device.add.am.activity.AmBindDeviceActivity;
import com.ellelor.device.add.am.activity.AmBindSelectDeviceActivity;
import com.ellelor.test.ScreenAudit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import prireVel.V2.R;
import stubs.device.DeviceSimulator;

/**
 * On the user's AM4 the user sets a sleep alarm repeating on Mondays, an activity reminder,
 * the pool length and the swim goal; the tracker takes each, and its settings screen then shows
 * them back as the tracker reports them.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackerSettingsJobTest {

    private DeviceUser user;
    /**
     * Null until a test starts the service; tearDown destroys it only when it was set.
     */
    private ServiceController<ConnectDeviceService> service;

    @Before
    public void setUp() throws Exception {
        user = new DeviceUser();
        // Each test here runs against an AM4 unless it switches the model itself.
        DeviceSimulator.setTracker("AM4");
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        // Sets the simulator back to AM3S after each test, the model TrackerAlarmJobTest uses.
        DeviceSimulator.setTracker("AM3S");
        user.close();
    }

    @Test
    public void settingsReachTheTrackerAndShowBack() throws Exception {
        DeviceSimulator.setActivityDay(new int[24], new int[]{1});
        UserInfoDao.getDefault().updateCloudUserMac(user.name, DeviceSimulator.AM_MAC);
        // the tracker bound to this user earlier, kept as the user's device
        ConnectManagerUtils.getDefault().saveDbAndUpload(ConnectManager.DEVICE_STATE_CONNECTED, DeviceSimulator.AM_MAC, "AM4", user.name);
        // Connected and then disconnected: kept as the user's AM4 but left for the service to
        // reconnect.
        ConnectManagerUtils.getDefault().saveDbAndUpload(ConnectManager.DEVICE_STATE_DISCONNECTED, DeviceSimulator.AM_MAC, "AM4", user.name);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        service = Robolectric.buildService(ConnectDeviceService.class,
                new Intent(host, ConnectDeviceService.class).putExtra("connection_device_type", 4L)).create().startCommand(0, 1);
        String mac = DeviceSimulator.AM_MAC;
        assertTrue("the tracker was not connected", DeviceUser.await(() -> iHealthDevicesManager.getInstance().getAm4Control(mac) != null));

        Bundle alarm = new Bundle();
        alarm.putBoolean("is_from_add_button", true);
        alarm.putString("mac", mac);
        alarm.putString("type", "AM4");
        alarm.putInt("alarm_id", 1);
        alarm.putInt("hour", 6);
        alarm.putInt("min", 45);
        Intent addAlarm = new Intent(host, AmSettingAddSleepAlarmActivity.class).putExtra("sleep_alarm", alarm);
        AmSettingAddSleepAlarmActivity add = Robolectric.buildActivity(AmSettingAddSleepAlarmActivity.class, addAlarm).setup().get();
        // Opening repeat days starts a screen for result; receiveResult below stands in for the
        // user picking days on it.
        add.findViewById(R.id.tv_add_sleep_alarm_repeat_days).performClick();
        Intent repeat = shadowOf(add).getNextStartedActivityForResult().intent;
        // The repeat switch is on with only the first day flag set, Monday, which is stored as
        // "1000000".
        shadowOf(add).receiveResult(repeat, Activity.RESULT_OK, new Intent().putExtra("sleep_alarm_repeat_switch", true)
                .putExtra("sleep_alarm_repeat_days", new int[]{1, 0, 0, 0, 0, 0, 0}));
        add.findViewById(R.id.tv_add_sleep_alarm_done).performClick();
        assertTrue(DeviceUser.await(add::isFinishing));

        // The reminder screen opens with data present and a 90-minute reminder, and its done
        // button sends it.
        Robolectric.buildActivity(AmSettingAddActReminderActivity.class, new Intent(host, AmSettingAddActReminderActivity.class)
                .putExtra("mac", mac).putExtra("type", "AM4").putExtra("haveData", 1).putExtra("activeAlarm", 90))
                .setup().get().findViewById(R.id.tv_add_act_reminder_done).performClick();
        AmSettingSwimPoolLengthActivity pool = Robolectric.buildActivity(AmSettingSwimPoolLengthActivity.class,
                new Intent(host, AmSettingSwimPoolLengthActivity.class).putExtra("mac", mac).putExtra("swim_poollength_from_device", 50)).setup().get();
        assertEquals("", ScreenAudit.audit(pool));
        // The pool screen opens with the 50 m reported by the device; leaving it sends the length,
        // and the screen finishes once the tracker has taken it.
        pool.findViewById(R.id.am4_pool_back).performClick();
        assertTrue(DeviceUser.await(pool::isFinishing));
        AmSettingAddSwimTargetActivity goal = Robolectric.buildActivity(AmSettingAddSwimTargetActivity.class,
                new Intent(host, AmSettingAddSwimTargetActivity.class).putExtra("mac", mac).putExtra("swim_target_from_device", 95)).setup().get();
        // Sends the 95-minute swim goal.
        goal.findViewById(R.id.tv_add_swim_target_done).performClick();
        assertTrue(DeviceUser.await(goal::isFinishing));

        AmSettingDeviceDetailsActivity details = Robolectric.buildActivity(AmSettingDeviceDetailsActivity.class,
                new Intent(host, AmSettingDeviceDetailsActivity.class).putExtra("type", "Wave").putExtra("type_real", "AM4")
                        .putExtra("mac", mac).putExtra("mac_real", mac).putExtra("hversion", "1.0.1")
                        .putExtra("fversion", "1.3.8").putExtra("connectState", 1)).setup().get();
        TextView swimGoal = details.findViewById(R.id.tv_swim_goal_value);
        // The goal is filled in only when the tracker's report arrives, so the test waits for the
        // text.
        assertTrue("the swim goal was not shown", DeviceUser.await(() -> swimGoal.getText().length() > 0));
        // 95 minutes is shown as hours and minutes: 95 = 60 + 35, so "1 h 35 min".
        assertEquals("1 h 35 min", swimGoal.getText().toString());
        assertEquals("", ScreenAudit.audit(details));
        assertEquals("50 m", ((TextView) details.findViewById(R.id.tv_swim_pool_length_value)).getText().toString());
        // The 90-minute reminder shows as 60 + 30, so "Every 1 h 30 min".
        assertEquals("Every 1 h 30 min", ((TextView) details.findViewById(R.id.tv_am_setting_activealarm_every)).getText().toString());
        // Alarm 1 shows the hour and minute from the add bundle, 6 and 45.
        assertEquals("6:45", ((TextView) details.findViewById(R.id.tv_am_setting_sleepalarm_index1)).getText().toString());
        // a connected AM4: one reset entry, and no plane-mode switch (an AM3's)
        assertTrue(details.findViewById(R.id.tv_am_setting_connectedstate_reset).isShown());
        assertFalse(details.findViewById(R.id.tv_am_setting_disconnectedstate_reset).isShown());
        assertFalse(details.findViewById(R.id.tb_am_setting_planemode_switch).isShown());
        // The Monday-only repeat days are kept in prefs as seven flags, Monday first.
        assertEquals("1000000", details.getSharedPreferences("SDKSleepAlarm1", 0).getString(user.name, null));
    }

    @Test
    public void am5PickedByNameBoundWithTheStepGoalShowsItsBattery() throws Exception {
        DeviceSimulator.setTracker("AM5");
        DeviceSimulator.setActivityDay(new int[24], new int[]{1});
        AmBindSelectDeviceActivity select = Robolectric.buildActivity(AmBindSelectDeviceActivity.class).setup().get();
        Set<String> labels = new HashSet<String>();
        for (int label : new int[]{R.id.am3_txt, R.id.am3s_txt, R.id.am4_txt, R.id.am5_txt}) {
            labels.add(((TextView) select.findViewById(label)).getText().toString());
        }
        // A set size of 4 means all four model labels are distinct, and none may be empty.
        assertTrue(labels.toString(), labels.size() == 4 && !labels.contains(""));
        select.findViewById(R.id.iv_device_am5).performClick();
        Intent bind = shadowOf(select).getNextStartedActivity();
        service = Robolectric.buildService(ConnectDeviceService.class,
                new Intent(select, ConnectDeviceService.class).putExtra("connection_device_type", 8589934592L)).create().startCommand(0, 1);
        AmBindDeviceActivity page = Robolectric.buildActivity(AmBindDeviceActivity.class, bind).setup().get();
        ListView found = page.findViewById(R.id.devicelist_lv_scan);
        // Waits until the scan has listed at least one device, and then picks the first row.
        assertTrue("the AM5 was not listed", DeviceUser.await(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0));
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        found.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        found.layout(0, 0, 1080, 1920); // the row shows itself picked
        page.findViewById(R.id.devicelist_btn_add).performClick();
        // Waits for the bind dialog whose OK button is tapped below.
        DeviceUser.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        String mac = DeviceSimulator.AM_MAC;
        Map<String, String> heard = new HashMap<String, String>();
        // The callback is registered before OK is tapped, so the success notice that binding sends
        // is not missed.
        int id = iHealthDevicesManager.getInstance().registerClientCallback(new iHealthDevicesCallback() {
            @Override
            public void onDeviceNotify(String from, String type, String action, String message) {
                heard.put(action, message);
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_am_bind_am3_ok).performClick();
        // the tracker keeps the user's step goal (10000 unless the user set another)
        assertTrue("not bound", DeviceUser.await(() -> heard.containsKey("set_userinfo_success_am")));
        // Asks the AM5 for its function info, and the get_userinfo_am notice that follows carries
        // the step goal.
        iHealthDevicesManager.getInstance().getAm5Control(mac).getFunctionInfo();
        assertTrue(DeviceUser.await(() -> heard.containsKey("get_userinfo_am")));
        // Unregistered before the assertions, so a failure does not leave the callback behind.
        iHealthDevicesManager.getInstance().unRegisterClientCallback(id);
        assertEquals(10000, new org.json.JSONObject(heard.get("get_userinfo_am")).getInt("step"));

        AmSettingDeviceDetailsActivity details = Robolectric.buildActivity(AmSettingDeviceDetailsActivity.class,
                new Intent(select, AmSettingDeviceDetailsActivity.class).putExtra("type", "AM5").putExtra("type_real", "AM5")
                        .putExtra("mac", mac).putExtra("mac_real", mac).putExtra("hversion", "1.0.1")
                        .putExtra("fversion", "1.0.1").putExtra("connectState", 1)).setup().get();
        TextView battery = details.findViewById(R.id.tv_am_setting_battery_value);
        // The battery appears only after the tracker reports it, so the test polls for the exact
        // text "80%".
        assertTrue("the battery was not shown", DeviceUser.await(() -> "80%".equals(battery.getText().toString())));
    }
}
