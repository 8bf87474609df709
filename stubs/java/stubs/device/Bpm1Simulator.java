// Stand-in for the Wi-Fi blood-pressure monitor (BPM1) that the app sets up over UDP; runs on this machine.
package stubs.device;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * STAND-IN for the Wi-Fi blood-pressure monitor (BPM1), which can't be had. It listens for the
 * set-up frames of com.ellelor.device.utils.bpm1 (DataUtils) on a UDP port of this machine, as the
 * monitor does on its own access point, and answers the sender in the frames ParseUtils reads:
 * A0 (B0 from the phone), length (total - 3), flow, sequence, B1, A1, command, payload, checksum
 * (low byte of the sum from index 2); text fields are separated by 0x1F, records by 0x1E.
 * E0 (the phone's time): its identity, protocol, name, firmware, hardware, manufacturer, model,
 * serial number and MAC. E1: the networks it sees, SSID, security, channel and signal, as many as
 * fit in a frame. E2 (a network, its password, the push address and the phone's id; the datagram's
 * own length counts, as a long one overflows the length byte): 01 when it sees that network, else
 * 00. With 01 it joins that network: it reports to the push address it got, and its versions,
 * battery and own settings to the cloud (bpm1_report). A reading taken on it (measure) goes to the
 * cloud for the user who holds that place (bpm1_measure).
 * Start: new Bpm1Simulator(mac, cloudHost).start(0), then point the app at it with
 * GlobalUtils.SERVER_IP = "127.0.0.1" and GlobalUtils.SERVER_PORT = the port it returns.
 */
public class Bpm1Simulator {

    public static final String FIRMWARE = "1.0.2", HARDWARE = "1.0.1";
    public final String mac;
    /** The networks in its reach: {SSID, security (OPEN, WPA2 ...), channel, signal}. */
    public final List<String[]> routers = new CopyOnWriteArrayList<String[]>();
    /** Its own settings and battery, as it reports them. */
    public volatile String language = "en", timeFormat = "24";
    public volatile int volume = 50, battery = 80;

    private final String cloudHost;
    private volatile String home;
    private DatagramSocket socket;

    /** cloudHost: where it reports once on its home network, e.g. http://127.0.0.1:8080. */
    public Bpm1Simulator(String mac, String cloudHost) {
        this.mac = mac;
        this.cloudHost = cloudHost;
    }

    /** Listens on 127.0.0.1:port (0 picks a free port) and returns the port. */
    public int start(int port) throws IOException {
        socket = new DatagramSocket(new InetSocketAddress("127.0.0.1", port));
        Thread monitor = new Thread(this::answer, "bpm1-simulator");
        monitor.setDaemon(true);
        monitor.start();
        return socket.getLocalPort();
    }

    public void stop() {
        socket.close();
    }

    /** The network it joined, or null. */
    public String homeNetwork() {
        return home;
    }

    private void answer() {
        byte[] buffer = new byte[4096];
        while (!socket.isClosed()) {
            DatagramPacket in = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(in);
            } catch (IOException e) {
                return;
            }
            byte[] f = Arrays.copyOf(in.getData(), in.getLength());
            if (f.length < 8 || (f[0] & 0xFF) != 0xB0 || f[f.length - 1] != checksum(f)) {
                continue;
            }
            String[] sent = new String(f, 7, f.length - 8, StandardCharsets.UTF_8).split("\u001f", -1);
            byte[] reply;
            int command = f[6] & 0xFF;
            if (command == 0xE0) {
                reply = String.join("\u001f", "1.0", "BPM1", FIRMWARE, HARDWARE, "stand-in", "BPM1", mac, mac)
                        .getBytes(StandardCharsets.UTF_8);
            } else if (command == 0xE1) {
                StringBuilder seen = new StringBuilder();
                for (String[] r : routers) {
                    String record = (seen.length() > 0 ? "\u001e" : "") + String.join("\u001f", r);
                    if (seen.toString().getBytes(StandardCharsets.UTF_8).length
                            + record.getBytes(StandardCharsets.UTF_8).length + 8 > 258) {
                        break;
                    }
                    seen.append(record);
                }
                reply = seen.toString().getBytes(StandardCharsets.UTF_8);
            } else if (command == 0xE2 && sent.length == 4) {
                boolean seen = false;
                for (String[] r : routers) {
                    seen |= r[0].equals(sent[0]);
                }
                reply = new byte[]{(byte) (seen ? 1 : 0)};
                if (seen) {
                    new Thread(() -> join(sent[0], sent[2], sent[3]), "bpm1-simulator-join").start();
                }
            } else {
                continue; // the phone's heartbeat echo (E3)
            }
            byte[] out = new byte[reply.length + 8];
            out[0] = (byte) 0xA0;
            out[1] = (byte) (out.length - 3);
            out[3] = f[3];
            out[4] = (byte) 0xB1;
            out[5] = (byte) 0xA1;
            out[6] = (byte) command;
            System.arraycopy(reply, 0, out, 7, reply.length);
            out[out.length - 1] = checksum(out);
            try {
                socket.send(new DatagramPacket(out, out.length, in.getSocketAddress()));
            } catch (IOException e) {
                return;
            }
        }
    }

    private static byte checksum(byte[] f) {
        int sum = 0;
        for (int i = 2; i < f.length - 1; i++) {
            sum += f[i];
        }
        return (byte) sum;
    }

    /** On its home network: reports its configuration to the cloud, then tells the push address. */
    private void join(String ssid, String pushUrl, String phoneId) {
        home = ssid;
        JsonObject config = new JsonObject();
        config.addProperty("Battery", battery);
        config.addProperty("SN", mac);
        config.addProperty("FVer", FIRMWARE);
        config.addProperty("HVer", HARDWARE);
        config.addProperty("Model", "BPM1");
        config.addProperty("Name", "BPM1");
        config.addProperty("Ptl", "1.0");
        JsonObject set = new JsonObject();
        set.addProperty("Language", language);
        set.addProperty("Volume", volume);
        set.addProperty("TimeFormat", timeFormat);
        try {
            post("bpm1_report", "MAC=" + mac + "&PhoneID=" + URLEncoder.encode(phoneId, "UTF-8")
                    + "&UploadData=" + URLEncoder.encode(config.toString(), "UTF-8")
                    + "&SystemSet=" + URLEncoder.encode(set.toString(), "UTF-8"));
            if (!pushUrl.isEmpty()) {
                HttpURLConnection push = (HttpURLConnection) new URL(pushUrl).openConnection();
                push.getResponseCode();
                push.disconnect();
            }
        } catch (IOException e) {
            System.out.println("BPM1 stand-in: could not report: " + e);
        }
    }

    /**
     * A reading taken on the monitor by the user at place 1 or 2; it goes to the cloud at once.
     * Returns the cloud's result (1: filed).
     */
    public int measure(int place, int systolic, int diastolic, int pulse) throws IOException {
        if (home == null) {
            throw new IllegalStateException("the monitor is on no network");
        }
        JsonObject reading = new JsonObject();
        reading.addProperty("Sys", systolic);
        reading.addProperty("Dia", diastolic);
        reading.addProperty("Pulse", pulse);
        reading.addProperty("MeasureDate", System.currentTimeMillis() / 1000);
        return post("bpm1_measure", "MAC=" + mac + "&Position=" + place
                + "&UploadData=" + URLEncoder.encode(reading.toString(), "UTF-8"));
    }

    private int post(String call, String form) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(cloudHost + "/api5/" + call + ".htm").openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return JsonParser.parseString(reply).getAsJsonObject().get("Result").getAsInt();
        }
    }
}
