/*
 * Sends start and history requests and, on init, the phone's time; onCommand turns each answer
 * into an app notification, except the time answer, whose clock offset is stored in shared
 * preferences under the device address.
 */
package com.ellelor.communication.control;

import android.content.Context;

import com.ellelor.communication.base.comm.BaseComm;

import org.json.JSONArray;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * PO3 pulse oximeter (BLE). A measurement answers with live values (0x62) and then the result
 * (0x63), each: SpO2 %, pulse rate, pulse strength, PI in tenths, then pulse-wave samples. Stored
 * readings (0x64) come as 9-byte records (time y-2000 m d h min, SpO2, pulse, strength, PI).
 */
public class Po3Control extends BaseControl implements UpDeviceControl {

    static final int START = 0x61, LIVE = 0x62, RESULT = 0x63, HISTORY = 0x64, SET_TIME = 0x65, ERROR = 0x68;

    public Po3Control(BaseComm comm, Context context, String mac, String type) {
        super(comm, context, mac, type, 0xAC);
    }

    @Override
    protected String batteryAction() {
        return "battery_po";
    }

    /** Sets the device's clock on connecting; it answers with the time it had (y-2000 m d h min s). */
    @Override
    public void init() {
        // Base setup runs before the clock frame is sent.
        super.init();
        send(SET_TIME, now());
    }

    public void startMeasure() {
        send(START);
    }

    public void getHistoryData() {
        send(HISTORY);
    }

    @Override
    protected void onCommand(int cmd, byte[] p) {
        switch (cmd) {
            case LIVE:
            case RESULT: {
                // Pulse-wave samples are every byte after the first four, one unsigned value each.
                JSONArray wave = new JSONArray();
                for (int i = 4; i < p.length; i++) {
                    wave.put(p[i] & 0xFF);
                }
                int spo2 = p[0] & 0xFF, pulse = p[1] & 0xFF;
                if (cmd == LIVE) {
                    notifyApp("liveData_po", json("bloodoxygen", spo2, "heartrate", pulse, "pulsestrength", p[2] & 0xFF,
                            "pi", (p[3] & 0xFF) / 10.0, "pulseWave", wave));
                } else {
                    // Only the result gets a dataID, built from SpO2 and pulse joined as text and
                    // the current second.
                    notifyApp("resultData_po", json("bloodoxygen", spo2, "heartrate", pulse, "pulsestrength",
                            p[2] & 0xFF, "pi", (p[3] & 0xFF) / 10.0, "pulseWave", wave,
                            "dataID", dataId(spo2 + "" + pulse, System.currentTimeMillis() / 1000)));
                }
                break;
            }
            case HISTORY: {
                // An empty answer means no stored readings.
                if (p.length == 0) {
                    notifyApp("noOfflineData_po", null);
                    break;
                }
                JSONArray list = new JSONArray();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                // Records are read 9 bytes at a time and a short tail is dropped: 20 bytes give
                // two records.
                for (int i = 0; i + 9 <= p.length; i += 9) {
                    long t = time(p, i);
                    int spo2 = p[i + 5] & 0xFF, pulse = p[i + 6] & 0xFF;
                    // Stored readings carry no wave, so pulseWave is an empty array, and their
                    // dataID uses the record's own time.
                    list.put(json("measureDate", format.format(new Date(t * 1000)), "bloodoxygen", spo2,
                            "heartrate", pulse, "pulsestrength", p[i + 7] & 0xFF, "pi", (p[i + 8] & 0xFF) / 10.0,
                            "pulseWave", new JSONArray(), "dataID", dataId(spo2 + "" + pulse, t)));
                }
                notifyApp("offlineData_po", json("offlineData", list));
                break;
            }
            case SET_TIME: {
                // Offset is phone seconds minus the device's old time, which is time(p, 0) plus
                // the seconds byte; e.g. a device 90 s behind stores 90.
                long offset = System.currentTimeMillis() / 1000 - (time(p, 0) + (p[5] & 0xFF));
                mContext.getSharedPreferences(com.ellelor.communication.offline.POMethod.PREFS, 0).edit()
                        .putLong(mAddress, offset).apply();
                break;
            }
            case ERROR:
                notifyApp("error_po", json("error", p[0] & 0xFF));
                break;
            // Any other command, 0x61 included, raises no notification.
            default:
                break;
        }
    }
}
