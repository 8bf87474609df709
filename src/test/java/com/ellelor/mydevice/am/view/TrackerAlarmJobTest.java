/*
 * Robolectric tests that record an AM3S tracker as the user's device, start ConnectDeviceService
 * to connect it, and wait until iHealthDevicesManager holds its control. Each test then runs
 * AmSettingAddSleepAlarmActivity with a bundle of alarm fields and waits for the screen to finish
 * once the tracker has answered. To read the alarm back, it registers a client callback, asks the
 * tracker for alarm 1, and parses the JSON carried by the get_alarminfo_am notice. The service
 * controller is a field so tearDown can destroy it whatever point the test reached.
 */
package com.ellelor.mydevice.am.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ellelor.communication.control.Am3sControl;
import com.ellelor.communication.manager.iHealthDevicesCallback;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.connect.ConnectDeviceService;
import com.ellelor.connect.ConnectManager;
import com.ellelor.connect.ConnectManagerUtils;
import com.ellelor.db.ormlite.ormliteBeanDao.UserInfoDao;
import com.ellelor.device.DeviceUser;
import com.ellelor.test.ScreenAudit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Map;

import prireVel.V2.R;
import stubs.device.DeviceSimulator;

/**
 * The user's tracker connects, the user adds a sleep alarm on its settings, the screen
 * closes once the tracker has taken it, and the tracker then reports that alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackerAlarmJobTest {

    private DeviceUser user;
    /**
     * Null until a test starts the service; tearDown destroys it only when it was set.
     */
    private ServiceController<ConnectDeviceService> service;

    @Before
    public void setUp() throws Exception {
        user = new DeviceUser();
        // Seeds the simulator's activity data before anything connects.
        DeviceSimulator.setActivityDay(new int[24], new int[]{1});
        // the tracker bound to this user earlier, kept as the user's device
        UserInfoDao.getDefault().updateCloudUserMac(user.name, DeviceSimulator.AM_MAC);
        ConnectManagerUtils.getDefault().saveDbAndUpload(ConnectManager.DEVICE_STATE_CONNECTED, DeviceSimulator.AM_MAC, "AM3S", user.name);
        // Connected and then disconnected: the tracker is kept as the user's device, and the
        // service must reconnect it.
        ConnectManagerUtils.getDefault().saveDbAndUpload(ConnectManager.DEVICE_STATE_DISCONNECTED, DeviceSimulator.AM_MAC, "AM3S", user.name);
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        user.close();
    }

    @Test
    public void sleepAlarmAddedReachesTheTracker() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        service = Robolectric.buildService(ConnectDeviceService.class,
                new Intent(host, ConnectDeviceService.class).putExtra("connection_device_type", 2L)).create().startCommand(0, 1);
        iHealthDevicesManager manager = iHealthDevicesManager.getInstance();
        // The settings screens need this control, so the test waits for it before building any of
        // them.
        assertTrue("the user's tracker was not connected", DeviceUser.await(() -> manager.getAm3sControl(DeviceSimulator.AM_MAC) != null));

        Bundle alarm = new Bundle();
        // Opened as a new alarm from the add button, with id 1, which is the id read back below.
        alarm.putBoolean("is_from_add_button", true);
        alarm.putString("mac", DeviceSimulator.AM_MAC);
        alarm.putString("type", "AM3S");
        alarm.putInt("alarm_id", 1);
        AmSettingAddSleepAlarmActivity add = Robolectric.buildActivity(AmSettingAddSleepAlarmActivity.class,
                new Intent(host, AmSettingAddSleepAlarmActivity.class).putExtra("sleep_alarm", alarm)).setup().get();
        assertEquals("", ScreenAudit.audit(add));
        add.findViewById(R.id.tv_add_sleep_alarm_done).performClick();
        // The screen finishes only after the tracker has taken the alarm.
        assertTrue("the screen did not close on the tracker's answer", DeviceUser.await(add::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // -1 marks an extra that is missing from the result.
        int hour = shadowOf(add).getResultIntent().getIntExtra("sleep_alarm_hour", -1);
        int minute = shadowOf(add).getResultIntent().getIntExtra("sleep_alarm_min", -1);

        // A one-element array lets the anonymous callback hand the parsed notice back to the test,
        // since a captured local must be effectively final.
        final JSONObject[] kept = new JSONObject[1];
        int id = manager.registerClientCallback(new iHealthDevicesCallback() {
            @Override
            public void onDeviceNotify(String mac, String deviceType, String action, String message) {
                // Only the alarm-info notice is kept; every other notice is ignored.
                if (action.equals("get_alarminfo_am")) {
                    try {
                        kept[0] = new JSONObject(message);
                    } catch (Exception e) {
                        // A notice that is not valid JSON fails the test inside the callback.
                        throw new AssertionError(e);
                    }
                }
            }

            @Override
            public void onScanDevice(String mac, String deviceType, int rssi, Map manufactorData) {
            }

            @Override
            public void onDeviceConnectionStateChange(String mac, String deviceType, int status, int errorID, Map data) {
            }
        });
        Am3sControl tracker = manager.getAm3sControl(DeviceSimulator.AM_MAC);
        // Asks for alarm id 1 only, so element 0 of the reported list is that alarm.
        tracker.getAlarmClockDetail(new int[]{1});
        DeviceUser.await(() -> kept[0] != null);
        // Unregistered before the assertions, so a failure does not leave the callback behind.
        manager.unRegisterClientCallback(id);
        assertNotNull("the tracker reported no alarm", kept[0]);
        JSONObject first = kept[0].getJSONArray("alarmclockdetail").getJSONObject(0);
        assertEquals(1, first.getInt("alarmid"));
        // The tracker's time must equal hour and minute joined without padding, e.g. 7 and 15 give
        // "7:15".
        assertEquals(hour + ":" + minute, first.getString("time"));
        assertTrue(first.getBoolean("isOn"));
    }

    /** The user moves an alarm that repeats on workdays to another time, leaving its days alone: the tracker keeps the days. */
    @Test
    public void movedAlarmKeepsItsRepeatDays() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        service = Robolectric.buildService(ConnectDeviceService.class,
                new Intent(host, ConnectDeviceService.class).putExtra("connection_device_type", 2L)).create().startCommand(0, 1);
        iHealthDevicesManager manager = iHealthDevicesManager.getInstance();
        assertTrue("the user's tracker was not connected", DeviceUser.await(() -> manager.getAm3sControl(DeviceSimulator.AM_MAC) != null));
        // alarm 1 at 6:30, Monday to Friday, as its settings screen kept it
        host.getSharedPreferences("SDKSleepAlarm1", 0).edit().putString(user.name, "1111100").commit();

        Bundle alarm = new Bundle();
        // false opens the screen to edit an existing alarm rather than to add one.
        alarm.putBoolean("is_from_add_button", false);
        alarm.putString("mac", DeviceSimulator.AM_MAC);
        alarm.putString("type", "AM3S");
        alarm.putInt("alarm_id", 1);
        alarm.putInt("hour", 7);
        alarm.putInt("min", 15);
        // The alarm's current time in minutes since midnight: 6 × 60 + 30 = 390 for 6:30.
        alarm.putInt("alarm1_time", 6 * 60 + 30);
        AmSettingAddSleepAlarmActivity edit = Robolectric.buildActivity(AmSettingAddSleepAlarmActivity.class,
                new Intent(host, AmSettingAddSleepAlarmActivity.class).putExtra("sleep_alarm", alarm)).setup().get();
        edit.findViewById(R.id.tv_add_sleep_alarm_done).performClick();
        assertTrue("the screen did not close on the tracker's answer", DeviceUser.await(edit::isFinishing));

        final JSONObject[] kept = new JSONObject[1];
        int id = manager.registerClientCallback(new iHealthDevicesCallback() {
            @Override
            public void onDeviceNotify(String mac, String deviceType, String action, String message) {
                if (action.equals("get_alarminfo_am")) {
                    try {
                        kept[0] = new JSONObject(message);
                    } catch (Exception e) {
                        throw new AssertionError(e);
                    }
                }
            }

            @Override
            public void onScanDevice(String mac, String deviceType, int rssi, Map manufactorData) {
            }

            @Override
            public void onDeviceConnectionStateChange(String mac, String deviceType, int status, int errorID, Map data) {
            }
        });
        manager.getAm3sControl(DeviceSimulator.AM_MAC).getAlarmClockDetail(new int[]{1});
        DeviceUser.await(() -> kept[0] != null);
        manager.unRegisterClientCallback(id);
        assertNotNull("the tracker reported no alarm", kept[0]);
        JSONObject first = kept[0].getJSONArray("alarmclockdetail").getJSONObject(0);
        assertEquals("7:15", first.getString("time"));
        // The repeat flag and days read from the prefs must survive the change of time.
        assertTrue("repeat", first.getBoolean("isrepeat"));
        JSONObject week = first.getJSONObject("get_alarm_week");
        StringBuilder days = new StringBuilder();
        // Appends the name of each day that is on, in week order, so Monday to Friday gives
        // "MonTueWedThuFri".
        for (String day : new String[]{"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"}) {
            days.append(week.getBoolean(day) ? day : "");
        }
        assertEquals("MonTueWedThuFri", days.toString());
    }
}
