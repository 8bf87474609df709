/*
 * Feeds raw alarm frames straight into an Am3Control with no device attached and captures the
 * notifications it sends through the device manager's callback. It then replays them in order into
 * AmSettingActivityController. A dynamic proxy acts as the settings listener and records the alarm
 * count, the ids and the parsed alarms, which the test checks field by field.
 */
package com.ellelor.communication.control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ellelor.communication.manager.iHealthDevicesCallback;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.connect.modle.DeviceNotify;
import com.ellelor.mydevice.am.controller.AmSettingActivityController;
import com.ellelor.test.am.bean.AmAlarmDetail;
import com.ellelor.test.am.callback.AmSettingsListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The tracker's alarm answers, as the AM3 control reports them, reach the settings screen's
 * listener through AmSettingActivityController: the alarm count with its ids, then each alarm's
 * time, repeat days and switch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Am3ControlAlarmTest {

    /**
     * The same mac is given to the control and to each replayed notification.
     */
    private static final String MAC = "004D32A1B305";

    @Test
    public void alarmAnswersReachTheSettingsListener() {
        final Map<String, String> messages = new HashMap<>();
        iHealthDevicesManager manager = iHealthDevicesManager.getInstance();
        // Keeps the last message per action, so the two alarm answers can be replayed later
        // without a connection.
        int id = manager.registerClientCallback(new iHealthDevicesCallback() {
            @Override
            public void onScanDevice(String mac, String deviceType, int rssi, Map manufactorData) {
            }

            @Override
            public void onDeviceConnectionStateChange(String mac, String deviceType, int status, int errorID, Map data) {
            }

            @Override
            public void onDeviceNotify(String mac, String deviceType, String act, String message) {
                messages.put(act, message);
            }
        });
        // Built with null as its first argument; the frames below go to haveNewData directly.
        Am3Control control = new Am3Control(null, RuntimeEnvironment.getApplication(), MAC, "AM3");
        // two alarms, ids 1 and 3
        control.haveNewData(Am3Control.ALARM_NUM, 0, new byte[]{2, 1, 3});
        // id, hour, minute, repeat, days (bit 0 = Monday), on
        control.haveNewData(Am3Control.ALARM_GET, 0, new byte[]{1, 7, 30, 1, 0x1F, 1, 3, 22, 5, 0, 0x60, 0});
        // The control's notifications are delivered once the main looper runs, so idling has to
        // come before the callback is removed.
        shadowOf(Looper.getMainLooper()).idle();
        manager.unRegisterClientCallback(id);

        final Object[] got = new Object[3];
        AmSettingActivityController controller = new AmSettingActivityController(RuntimeEnvironment.getApplication());
        // The proxy handles every listener method: it records only the two checked below and
        // returns null for all of them, which suits methods returning void.
        controller.setAmSettingsListener((AmSettingsListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AmSettingsListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onAlarmNumGetListener")) {
                        got[0] = args[0];
                        got[1] = args[1];
                    } else if (method.getName().equals("onAlarmInfoGetListener")) {
                        got[2] = args[0];
                    }
                    return null;
                }));
        // The count is replayed before the details, the order in which the answers were produced.
        for (String action : new String[]{"get_alarmnum_am", "get_alarminfo_am"}) {
            DeviceNotify notify = new DeviceNotify();
            notify.setAllData(MAC, "AM3", action, messages.get(action));
            controller.onDeviceNotify(notify);
        }
        controller.onDestroy();

        assertEquals(2, got[0]);
        // The ids follow the count byte in the first frame: count 2, then 1 and 3.
        assertArrayEquals(new int[]{1, 3}, (int[]) got[1]);
        @SuppressWarnings("unchecked")
        List<AmAlarmDetail.AlarmclockdetailBean> alarms = (List<AmAlarmDetail.AlarmclockdetailBean>) got[2];
        assertEquals(2, alarms.size());
        // The first six bytes of the alarm frame trace to id 1, 7:30, repeat on, days 0x1F (bits 0
        // to 4, Monday to Friday), and switched on.
        AmAlarmDetail.AlarmclockdetailBean workdays = alarms.get(0);
        assertEquals(1, workdays.getAlarmid());
        assertEquals("7:30", workdays.getTime());
        assertTrue(workdays.isIsrepeat() && workdays.isIsOn());
        assertTrue(workdays.getGet_alarm_week().isMon() && workdays.getGet_alarm_week().isFri());
        assertFalse(workdays.getGet_alarm_week().isSat() || workdays.getGet_alarm_week().isSun());
        // The second six bytes trace to id 3, hour 22 and minute 5, repeat byte 0, days 0x60 (bits
        // 5 and 6, Saturday and Sunday), and off; the minute is not padded, so the time reads
        // 22:5.
        AmAlarmDetail.AlarmclockdetailBean weekend = alarms.get(1);
        assertEquals(3, weekend.getAlarmid());
        assertEquals("22:5", weekend.getTime());
        assertFalse(weekend.isIsOn());
        assertTrue(weekend.getGet_alarm_week().isSat() && weekend.getGet_alarm_week().isSun());
        assertFalse(weekend.getGet_alarm_week().isMon());
    }
}
