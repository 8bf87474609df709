package com.ellelor.device.utils.bpm1;

import com.ellelor.device.utils.bpm1.bean.RouterBean;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;

/**
 * Builds the UDP frames the app sends a BPM1 during its Wi-Fi setup: B0, length (total - 3), flow,
 * sequence, 0xB1, 0xA1 (BPM1), command, payload, checksum (low byte of the sum from index 2).
 * Commands: E0 handshake with the phone's time (asks the identity), E1 asks the networks it sees,
 * E2 gives the network to join with the cloud address, E3 answers a heartbeat.
 */
public class DataUtils {

    private static int sequence = 1;

    static byte[] frame(int command, byte[] payload) {
        byte[] f = new byte[payload.length + 8];
        f[0] = (byte) 0xB0;
        f[1] = (byte) (f.length - 3);
        f[2] = 0;
        f[3] = (byte) sequence;
        sequence = (sequence + 2) & 0xFF;
        f[4] = (byte) 0xB1;
        f[5] = (byte) 0xA1;
        f[6] = (byte) command;
        System.arraycopy(payload, 0, f, 7, payload.length);
        int sum = 0;
        for (int i = 2; i < f.length - 1; i++) {
            sum += f[i];
        }
        f[f.length - 1] = (byte) sum;
        return f;
    }

    public static byte[] setTimeData() {
        Calendar c = Calendar.getInstance();
        return frame(0xE0, new byte[]{(byte) (c.get(Calendar.YEAR) - 2000), (byte) (c.get(Calendar.MONTH) + 1),
                (byte) c.get(Calendar.DAY_OF_MONTH), (byte) c.get(Calendar.HOUR_OF_DAY), (byte) c.get(Calendar.MINUTE),
                (byte) c.get(Calendar.SECOND)});
    }

    public static byte[] setRouter() {
        return frame(0xE1, new byte[0]);
    }

    /** SSID, password, cloud url and device id, separated by 0x1F. */
    public static byte[] setRouter(RouterBean router) {
        String text = router.getSSID() + "\u001f" + nullToEmpty(router.getPsd()) + "\u001f" + nullToEmpty(router.getUrl()) + "\u001f"
                + nullToEmpty(router.getPid());
        return frame(0xE2, text.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] setHeartbeat(int code, int state) {
        return frame(0xE3, new byte[]{(byte) code, (byte) state});
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
