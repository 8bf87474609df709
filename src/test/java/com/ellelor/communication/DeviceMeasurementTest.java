/*
 * Drives the device manager against a simulated radio. Each measurement test sets the simulator's
 * reading, scans for one device type, connects what the scan reports, makes one control call once
 * connected and checks the JSON of the notification with the wanted action. The helper idles the
 * main looper while it waits, so callbacks posted there can run. The last test checks which
 * senders' disconnect broadcasts reach the Bluetooth manager's receiver when it was registered as
 * below Android 13.
 */
package com.ellelor.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Looper;

import com.ellelor.communication.manager.BtDeviceManager;
import com.ellelor.communication.manager.DiscoveryTypeEnum;
import com.ellelor.communication.manager.iHealthDevicesCallback;
import com.ellelor.communication.manager.iHealthDevicesManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import stubs.device.DeviceSimulator;

/**
 * A scan finds a simulated device, the app connects it, asks its control for a measurement and gets
 * the reading the tester gave the device back through the control's notification.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceMeasurementTest {

    /**
     * A single shared instance; each measurement registers its own callback and removes it before
     * returning.
     */
    private final iHealthDevicesManager manager = iHealthDevicesManager.getInstance();

    @Before
    public void setUp() {
        // The simulator class is named under this property before init, so it is already in place
        // when the manager starts.
        System.setProperty("ihealth.radio", DeviceSimulator.class.getName());
        manager.init(RuntimeEnvironment.getApplication(), 2, 2);
    }

    /** Scans for the type, connects the first one found, starts it, and returns the message of the wanted action. */
    private JSONObject measure(DiscoveryTypeEnum type, final String action, final Starter starter) throws Exception {
        // One-element arrays let the anonymous callback write values the enclosing method reads;
        // connected keeps the mac at 0 and the device type at 1 for the disconnect.
        final JSONObject[] result = new JSONObject[1];
        final String[] connected = new String[2];
        int id = manager.registerClientCallback(new iHealthDevicesCallback() {
            @Override
            public void onScanDevice(String mac, String deviceType, int rssi, Map manufactorData) {
                // Every scan result is connected at once, with an empty first argument.
                manager.connectDevice("", mac, deviceType);
            }

            @Override
            public void onDeviceConnectionStateChange(String mac, String deviceType, int status, int errorID, Map data) {
                if (status == iHealthDevicesManager.DEVICE_STATE_CONNECTED) {
                    connected[0] = mac;
                    connected[1] = deviceType;
                    // The measurement request goes out only after the connected state arrives,
                    // since each control is looked up by this mac.
                    starter.start(mac);
                } else if (status == iHealthDevicesManager.DEVICE_STATE_DISCONNECTED) {
                    connected[0] = null;
                }
            }

            @Override
            public void onDeviceNotify(String mac, String deviceType, String act, String message) {
                // Notifications with other actions are ignored; a message that is not valid JSON
                // fails the test.
                if (act.equals(action)) {
                    try {
                        result[0] = new JSONObject(message);
                    } catch (Exception e) {
                        throw new AssertionError(e);
                    }
                }
            }
        });
        manager.startDiscovery(type);
        // Up to 500 rounds of 10 ms, about 5 s, ending as soon as the wanted message has been
        // parsed.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The device is disconnected whether or not a result came, and the next loop waits up to
        // about 1 s for the disconnected state, so no link stays open into the next test.
        if (connected[0] != null) {
            manager.disconnectDevice(connected[0], connected[1]);
        }
        for (int i = 0; i < 100 && connected[0] != null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Unregistered before the assertion, so a failed measurement does not leave this callback
        // behind.
        manager.unRegisterClientCallback(id);
        assertNotNull("no " + action, result[0]);
        return result[0];
    }

    /**
     * The control call to make once connected; each test passes a lambda that uses the connected
     * mac.
     */
    private interface Starter {
        void start(String mac);
    }

    @Test
    public void bloodPressureOfTheMonitorArrivesThroughItsControl() throws Exception {
        DeviceSimulator.setBloodPressure(128, 84, 71);
        JSONObject r = measure(DiscoveryTypeEnum.BP3L, "online_result_bp",
                mac -> manager.getBp3lControl(mac).startMeasure());
        assertEquals(128, r.getInt("sys"));
        assertEquals(84, r.getInt("dia"));
        assertEquals(71, r.getInt("heartRate"));
    }

    @Test
    public void readingsTheMonitorTookAloneDownloadFromItsMemory() throws Exception {
        DeviceSimulator.setBloodPressure(141, 92, 77);
        DeviceSimulator.measureAlone(30);
        // getOfflineData asks for the memory the simulator filled through measureAlone; its first
        // entry carries the reading set just before.
        JSONObject r = measure(DiscoveryTypeEnum.BP3L, "historicaldata_bp",
                mac -> manager.getBp3lControl(mac).getOfflineData());
        JSONObject first = r.getJSONArray("data").getJSONObject(0);
        assertEquals(141, first.getInt("sys"));
        assertEquals(92, first.getInt("dia"));
        assertEquals(77, first.getInt("heartRate"));
    }

    @Test
    public void weightOfTheScaleArrivesThroughItsControl() throws Exception {
        DeviceSimulator.setWeight(72.4f);
        JSONObject r = measure(DiscoveryTypeEnum.HS4, "online_result_hs",
                mac -> manager.getHs4Control(mac).measureOnline(0, 1));
        assertEquals(72.4, r.getDouble("value"), 0.01);
    }

    @Test
    public void oxygenOfTheOximeterArrivesThroughItsControl() throws Exception {
        DeviceSimulator.setOximetry(97, 64);
        JSONObject r = measure(DiscoveryTypeEnum.PO3, "resultData_po",
                mac -> manager.getPo3Control(mac).startMeasure());
        assertEquals(97, r.getInt("bloodoxygen"));
        assertEquals(64, r.getInt("heartrate"));
    }

    @Test
    public void temperatureOfTheThermometerArrivesThroughItsControl() throws Exception {
        DeviceSimulator.setTemperature(37.2f);
        // 37.2 °C is 98.96 °F; expecting 98.9 within 0.001 means the value is cut to one decimal,
        // not rounded.
        JSONObject r = measure(DiscoveryTypeEnum.TS28B, "action_measurement_result",
                mac -> manager.getTS28BControl(mac).getMeasurement());
        // handed on in °F, as the app stores temperatures
        assertEquals(98.9, r.getDouble("result"), 0.001);
        assertEquals(2, r.getInt("unit_flag"));
    }

    @Test
    public void stepsOfTheTrackersDayArriveThroughItsControl() throws Exception {
        int[] steps = new int[24];
        // Only hours 8 and 17 have steps, yet the answer must still hold one entry per array slot,
        // 24 in all, with 3400 at index 17.
        steps[8] = 1200;
        steps[17] = 3400;
        DeviceSimulator.setActivityDay(steps, new int[]{1, 2, 2, 3});
        JSONObject r = measure(DiscoveryTypeEnum.AM3S, "sync_activity_data_am",
                mac -> manager.getAm3sControl(mac).syncActivityData());
        org.json.JSONArray each = r.getJSONArray("activity").getJSONObject(0).getJSONArray("activity_each_data");
        assertEquals(24, each.length());
        assertEquals(3400, each.getJSONObject(17).getInt("step"));
    }

    @Test
    public void beforeAndroid13OnlyTheAppItselfTellsTheBluetoothManagerOfALink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is 32 only around init, so the receiver is registered the way it is below
        // Android 13; the finally restores the real level even if init throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        try {
            BtDeviceManager.getInstance().init(app);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        PackageInfo other = new PackageInfo();
        other.packageName = "org.example.other";
        // A second installed package gives a context whose broadcasts come from another app.
        shadowOf(app.getPackageManager()).installPackage(other);
        Context otherApp = app.createPackageContext(other.packageName, 0);
        // another app's disconnect without an address would crash the receiver
        otherApp.sendBroadcast(new Intent(BtDeviceManager.MSG_BT_DISCONNECT));
        shadowOf(Looper.getMainLooper()).idle();
        // the app's own still reaches it (and this one, lacking the address, throws there)
        app.sendBroadcast(new Intent(BtDeviceManager.MSG_BT_DISCONNECT));
        assertThrows(NullPointerException.class, () -> shadowOf(Looper.getMainLooper()).idle());
        // The receiver is unregistered so it does not outlive the test.
        BtDeviceManager.getInstance().unReceiver();
    }
}
