package stubs.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.ellelor.communication.base.ble.BleComm;
import com.ellelor.communication.base.ble.BleConfig;
import com.ellelor.communication.base.ble.BtleCallback;
import com.ellelor.communication.base.comm.BaseComm;
import com.ellelor.communication.ins.BaseCommProtocol;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * STAND-IN for the devices and the radio: no real device is reached. It takes the place of the
 * BLE radio (a BleComm and BaseComm, chosen with -Dihealth.radio=stubs.device.DeviceSimulator) and
 * plays the devices a tester has given readings to. Scanning finds each of them, connecting reads
 * their identity, and the commands the controls send are answered in the controls' frame format
 * with the given readings, so the app computes its results from them.
 * Readings: the static setters below, or the system properties sim.bp=sys/dia/pulse,
 * sim.weight=kg, sim.po=spo2/pulse, sim.temp=celsius, sim.steps=h0,h1,...,h23 (steps per hour of
 * today) and sim.sleep=level,level,... (sleep level per 5 minutes from 23:00 yesterday).
 * measureAlone(minutesAgo) makes the devices take the current readings on their own and keep them
 * in their memory, for the memory downloads.
 * The tracker keeps the alarms, user record, activity reminder and swim settings set on it and reports them when asked.
 * Firmware: each device reports its version (1.0.2 unless setFirmware gives another), takes a
 * transfer's header and blocks, installs the image on the last one (the header's first three bytes
 * are the version it carries), restarts (gone for RESTART_SECONDS) and then reports the new
 * version; asked for its upgrade state, it says whether it holds part of a transfer that was cut off.
 */
public class DeviceSimulator implements BleComm, BaseComm {

    public static final String BP_MAC = "004D32A1B301", HS_MAC = "004D32A1B302", PO_MAC = "004D32A1B303",
            TS_MAC = "004D32A1B304", AM_MAC = "004D32A1B305";

    private static volatile int[] bp = parse(System.getProperty("sim.bp"), "/");
    private static volatile Float weight = System.getProperty("sim.weight") == null ? null
            : Float.valueOf(System.getProperty("sim.weight"));
    private static volatile int[] po = parse(System.getProperty("sim.po"), "/");
    private static volatile Float temperature = System.getProperty("sim.temp") == null ? null
            : Float.valueOf(System.getProperty("sim.temp"));
    private static volatile String bpModel = "BP3L";
    private static volatile int armAngle = 20;
    private static volatile String trackerModel = "AM3S";
    private static volatile int trackerUser;
    private static volatile int[] steps = parse(System.getProperty("sim.steps"), ",");
    private static volatile int[] sleep = parse(System.getProperty("sim.sleep"), ",");

    public static void setBloodPressure(int systolic, int diastolic, int pulse) { bp = new int[]{systolic, diastolic, pulse}; }
    /** The model the monitor answers as (BP3L unless set) and, for a BP7, the arm angle it reports. */
    public static void setBpMonitor(String model, int angle) { bpModel = model; armAngle = angle; }
    public static void setWeight(float kg) { weight = kg; }
    public static void setOximetry(int spo2, int pulse) { po = new int[]{spo2, pulse}; }
    public static void setTemperature(float celsius) { temperature = celsius; }
    public static void setActivityDay(int[] hourlySteps, int[] sleepLevels) { steps = hourlySteps; sleep = sleepLevels; }
    /** The model the tracker answers as (AM3S unless set). */
    public static void setTracker(String model) { trackerModel = model; }
    /** The app user the tracker is bound to (0: none); the app's binding sets it too. */
    public static void setTrackerUser(int userId) { trackerUser = userId; }

    /** Readings the devices took on their own and keep in memory: {time s, values...}. */
    private static final List<int[]> bpMemory = new java.util.concurrent.CopyOnWriteArrayList<int[]>();
    private static final List<int[]> hsMemory = new java.util.concurrent.CopyOnWriteArrayList<int[]>();
    private static final List<int[]> poMemory = new java.util.concurrent.CopyOnWriteArrayList<int[]>();
    /** The tracker's alarms by id, as set: {id, hour, minute, repeat, days, on}. */
    private static final Map<Integer, byte[]> alarms = new java.util.concurrent.ConcurrentSkipListMap<Integer, byte[]>();
    /** The tracker's user record, activity reminder {hours, minutes, on} and swim settings {on, pool, cut-out h, min, unit}, as set. */
    private static volatile byte[] trackerProfile = new byte[13], remind = new byte[3], swim = new byte[5];

    /** Workouts and swims the tracker recorded, handed over once by its stage report: {kind, end s, minutes (a lap's seconds), values...}. */
    private static final List<int[]> stages = new java.util.concurrent.CopyOnWriteArrayList<int[]>();

    /** The tracker recorded a workout that ended minutesAgo minutes ago. */
    public static void addWorkout(int minutesAgo, int minutes, int steps, int metres, int calories) {
        stages.add(new int[]{0, (int) (System.currentTimeMillis() / 1000 - minutesAgo * 60L), minutes, steps, metres, calories});
    }

    /**
     * The tracker (an AM4) recorded a lap that ended minutesAgo minutes ago and took seconds: its
     * turn count (1 starts a swim), stroke (0 free, 1 breast, 2 back), strokes, calories and pool length.
     */
    public static void addSwim(int minutesAgo, int seconds, int turns, int stroke, int strokes, int calories, int pool) {
        stages.add(new int[]{2, (int) (System.currentTimeMillis() / 1000 - minutesAgo * 60L), seconds, turns, stroke, strokes, calories, pool});
    }

    /** The devices measure the given readings on their own (no phone), minutesAgo minutes ago, and keep them. */
    public static void measureAlone(int minutesAgo) {
        int t = (int) (System.currentTimeMillis() / 1000 - minutesAgo * 60L);
        if (bp != null) bpMemory.add(new int[]{t, bp[0], bp[1], bp[2]});
        if (weight != null) hsMemory.add(new int[]{t, Math.round(weight * 10)});
        if (po != null) poMemory.add(new int[]{t, po[0], po[1]});
    }

    private static int[] parse(String value, String sep) {
        if (value == null) {
            return null;
        }
        String[] parts = value.split(sep);
        int[] out = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            out[i] = Integer.parseInt(parts[i].trim());
        }
        return out;
    }

    private final BtleCallback mCallback;
    private final ScheduledExecutorService device = Executors.newSingleThreadScheduledExecutor();
    private final Map<String, BaseCommProtocol> links = new ConcurrentHashMap<String, BaseCommProtocol>();
    private final Map<String, String> names = new ConcurrentHashMap<String, String>();
    private final Map<String, ByteArrayOutputStream> incoming = new ConcurrentHashMap<String, ByteArrayOutputStream>();
    private final Map<String, Integer> sequences = new ConcurrentHashMap<String, Integer>();

    public DeviceSimulator(Context context, BtleCallback callback) {
        mCallback = callback;
    }

    private static BluetoothDevice device(String mac) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 12; i += 2) {
            sb.append(i == 0 ? "" : ":").append(mac, i, i + 2);
        }
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(sb.toString());
    }

    /** The simulated devices that have readings to give. */
    private Map<String, String> present() {
        Map<String, String> m = new java.util.LinkedHashMap<String, String>();
        if (bp != null) m.put(BP_MAC, bpModel + " 11070");
        if (weight != null) m.put(HS_MAC, "HS4 11070");
        if (po != null) m.put(PO_MAC, "PO3 11070");
        if (temperature != null) m.put(TS_MAC, "TS28B 11070");
        if (steps != null || sleep != null) m.put(AM_MAC, trackerModel + " 11070");
        m.keySet().removeIf(mac -> restartUntil.getOrDefault(mac, 0L) > System.currentTimeMillis());
        return m;
    }

    @Override
    public void scan(boolean start) {
        if (!start) {
            return;
        }
        for (final Map.Entry<String, String> e : present().entrySet()) {
            device.schedule(new Runnable() {
                @Override
                public void run() {
                    mCallback.onScanResult(device(e.getKey()), -50, "ScanRecord [mDeviceName=" + e.getValue() + "]");
                }
            }, 20, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public boolean connectDevice(final String mac) {
        final String name = present().get(mac);
        if (name == null) {
            return false;
        }
        names.put(mac, name);
        device.schedule(new Runnable() {
            @Override
            public void run() {
                mCallback.onConnectionStateChange(device(mac), 0, BluetoothProfile.STATE_CONNECTED);
                mCallback.onServicesDiscovered(device(mac), Arrays.asList(UUID.fromString(BleConfig.UUID_DATA_SERVICE)), 0);
            }
        }, 20, TimeUnit.MILLISECONDS);
        return true;
    }

    @Override
    public BaseComm getBaseComm() {
        return this;
    }

    @Override
    public void refresh(String mac) {
        disconnect(mac);
    }

    @Override
    public void commandClearCache() {
        links.clear();
    }

    @Override
    public boolean Obtain(final String mac, UUID service, final UUID characteristic) {
        String name = names.get(mac);
        BleConfig.BleUuid u = BleConfig.getUuidString(null);
        String c = characteristic.toString();
        String value = c.equals(u.PROTOCOL_STRING) ? "com.simulated." + name.split(" ")[0]
                : c.equals(u.ACCESSORY_NAME) ? name.split(" ")[0]
                : c.equals(u.ACCESSORY_FIRMWARE_VERSION) ? firmware.getOrDefault(mac, "1.0.2")
                : c.equals(u.ACCESSORY_HARDWARE_VERSION) ? "1.0.1"
                : c.equals(u.ACCESSORY_MANUFA) ? "Simulator"
                : c.equals(u.ACCESSORY_MODEL) ? name : mac;
        final byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        device.schedule(new Runnable() {
            @Override
            public void run() {
                mCallback.onCharacteristicRead(bytes, characteristic, 0);
            }
        }, 5, TimeUnit.MILLISECONDS);
        return true;
    }

    @Override
    public boolean getService(String mac, String service, String transmit, String receive, String idps) {
        device.schedule(new Runnable() {
            @Override
            public void run() {
                mCallback.onServicesObtain();
            }
        }, 5, TimeUnit.MILLISECONDS);
        return true;
    }

    @Override
    public void addCommNotify(String mac, BaseCommProtocol protocol) {
        links.put(mac, protocol);
    }

    @Override
    public void disconnect() {
        for (String mac : new ArrayList<String>(links.keySet())) {
            disconnect(mac);
        }
    }

    @Override
    public void disconnect(final String mac) {
        links.remove(mac);
        names.remove(mac);
        device.schedule(new Runnable() {
            @Override
            public void run() {
                mCallback.onConnectionStateChange(device(mac), 0, BluetoothProfile.STATE_DISCONNECTED);
            }
        }, 5, TimeUnit.MILLISECONDS);
    }

    /** A frame from a control: B0, length, flow, sequence, device byte, command, params..., checksum. */
    @Override
    public void sendData(final String mac, final byte[] frame) {
        if (frame.length <= 6) {
            return; // an acknowledgement of one of our frames
        }
        ByteArrayOutputStream body = incoming.get(mac);
        if (body == null) {
            body = new ByteArrayOutputStream();
            incoming.put(mac, body);
        }
        body.write(frame, 5, frame.length - 6);
        if ((frame[2] & 0x0F) != 0) {
            return;
        }
        final byte[] command = body.toByteArray();
        body.reset();
        sequences.put(mac, (frame[3] & 0xFF) + 1);
        final byte type = frame[4];
        device.schedule(new Runnable() {
            @Override
            public void run() {
                answer(mac, type, command[0] & 0xFF, Arrays.copyOfRange(command, 1, command.length));
            }
        }, 20, TimeUnit.MILLISECONDS);
    }

    private void answer(String mac, byte type, int cmd, byte[] params) {
        switch (cmd) {
            case 0x20: // battery
                reply(mac, type, cmd, 80);
                break;
            case 0x8D: // tracker state and battery: an AM5 gives a percentage, the others a level 0-9
                reply(mac, type, cmd, 0, "AM5".equals(trackerModel) ? 80 : 8);
                break;
            case 0x31: // a BP7 first reports the arm angle and measures once it is read back
                if (String.valueOf(names.get(mac)).startsWith("BP7 ")) {
                    reply(mac, type, 0x46, armAngle);
                    break;
                }
                measureBp(mac, type);
                break;
            case 0x46:
                measureBp(mac, type);
                break;
            case 0x65: // clock set: its clock was the phone's
                replyBytes(mac, type, cmd, params);
                break;
            case 0x37: case 0x43: case 0x47: case 0x48:
                reply(mac, type, cmd, params.length > 0 ? params[0] : 1);
                break;
            case 0x40: // stored readings
                reply(mac, type, cmd, bpMemory.size());
                break;
            case 0x41: case 0x54: case 0x64:
                replyBytes(mac, type, cmd, memory(cmd));
                break;
            case 0x44:
                bpMemory.clear();
                reply(mac, type, cmd, 1);
                break;
            case 0x42:
                reply(mac, type, cmd, 0);
                break;
            case 0x51: { // weighing: settling live weights, then the result
                int w = Math.round(weight * 10);
                for (int i = 3; i >= 1; i--) {
                    reply(mac, type, 0x52, (w - i * 7) >> 8, w - i * 7);
                }
                reply(mac, type, 0x53, w >> 8, w, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
                break;
            }
            case 0x61: // oximetry: live values, then the result
                reply(mac, type, 0x62, po[0], po[1], 50, 35, 10, 40, 90, 60);
                reply(mac, type, 0x63, po[0], po[1], 50, 35, 10, 40, 90, 60);
                break;
            case 0x71: { // thermometer: enabled, then one reading
                int t = Math.round(temperature * 100);
                reply(mac, type, 0x71);
                reply(mac, type, 0x72, t >> 8, t, 0, 1);
                break;
            }
            case 0x91:
                day(mac, type, cmd, steps, 9);
                break;
            case 0x92:
                day(mac, type, cmd, sleep, 6);
                break;
            case 0x83: // the tracker's bound user
                reply(mac, type, cmd, trackerUser >> 24, trackerUser >> 16, trackerUser >> 8, trackerUser);
                break;
            case 0x99:
                trackerUser = ((params[0] & 0xFF) << 24) | ((params[1] & 0xFF) << 16) | ((params[2] & 0xFF) << 8) | (params[3] & 0xFF);
                reply(mac, type, cmd, 1);
                break;
            case 0x94: { // stage report: workouts and swims, then an empty answer; the tracker then forgets them
                ByteArrayOutputStream chunk = new ByteArrayOutputStream();
                for (int[] r : stages) {
                    stages.remove(r);
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(r[1] * 1000L);
                    chunk.write(r[0]);
                    chunk.write(c.get(Calendar.YEAR) - 2000);
                    chunk.write(c.get(Calendar.MONTH) + 1);
                    chunk.write(c.get(Calendar.DAY_OF_MONTH));
                    chunk.write(c.get(Calendar.HOUR_OF_DAY));
                    chunk.write(c.get(Calendar.MINUTE));
                    chunk.write(r[2] >> 8); chunk.write(r[2]);
                    if (r[0] == 0) {
                        for (int v : new int[]{r[3], r[4], r[5]}) { chunk.write(v >> 8); chunk.write(v); }
                    } else {
                        chunk.write(r[3]); chunk.write(r[4]);
                        chunk.write(r[5] >> 8); chunk.write(r[5]); chunk.write(r[6] >> 8); chunk.write(r[6]);
                        chunk.write(r[7]); chunk.write(0); chunk.write(0); chunk.write(3);
                    }
                    replyBytes(mac, type, cmd, chunk.toByteArray());
                    chunk.reset();
                }
                reply(mac, type, cmd);
                break;
            }
            case 0x93: {
                int total = 0;
                for (int s : steps == null ? new int[0] : steps) total += s;
                reply(mac, type, cmd, total >> 8, total, (total / 25) >> 8, total / 25);
                break;
            }
            case 0x8A: // tracker alarm set: id, hour, minute, repeat, days, on
                alarms.put(params[0] & 0xFF, params.clone());
                reply(mac, type, cmd);
                break;
            case 0x81: // tracker user record set: height, age, weight u16, gender, unit, goal u16, level, hour mode, swim goal u16, first bind
                trackerProfile = params.clone();
                reply(mac, type, cmd);
                break;
            case 0x82:
                replyBytes(mac, type, cmd, trackerProfile);
                break;
            case 0x8E:
                remind = params.clone();
                reply(mac, type, cmd);
                break;
            case 0x8B:
                replyBytes(mac, type, cmd, remind);
                break;
            case 0x90: // the tracker shows a new random code for the user to type in
                reply(mac, type, cmd, java.util.concurrent.ThreadLocalRandom.current().nextInt(256),
                        java.util.concurrent.ThreadLocalRandom.current().nextInt(256), java.util.concurrent.ThreadLocalRandom.current().nextInt(256));
                break;
            case 0x98:
                swim = params.clone();
                reply(mac, type, cmd);
                break;
            case 0x95:
                replyBytes(mac, type, cmd, swim);
                break;
            case 0x8C:
                alarms.remove(params[0] & 0xFF);
                reply(mac, type, cmd);
                break;
            case 0x88: { // tracker alarms kept: count, then their ids
                ByteArrayOutputStream ids = new ByteArrayOutputStream();
                ids.write(alarms.size());
                for (int id : alarms.keySet()) ids.write(id);
                replyBytes(mac, type, cmd, ids.toByteArray());
                break;
            }
            case 0x89: { // the asked alarms' records
                ByteArrayOutputStream records = new ByteArrayOutputStream();
                for (byte id : params) {
                    byte[] a = alarms.get(id & 0xFF);
                    if (a != null) records.write(a, 0, a.length);
                }
                replyBytes(mac, type, cmd, records.toByteArray());
                break;
            }
            case 0xF1: case 0xF2: case 0xF3: case 0xF4: case 0xF5:
                upgrade(mac, type, cmd, params);
                break;
            default:
                reply(mac, type, cmd, 1, 0, 0, 0, 0, 0);
                break;
        }
    }

    // ---- firmware ----

    /** How long a device is gone while it restarts on its new firmware (the app waits 10 s for it). */
    public static final int RESTART_SECONDS = 12;
    private static final Map<String, String> firmware = new ConcurrentHashMap<String, String>();
    /** Transfers under way or cut off, by MAC: the header, then the image's blocks. */
    private static final Map<String, ByteArrayOutputStream> transfers = new ConcurrentHashMap<String, ByteArrayOutputStream>();
    private static final Map<String, Long> restartUntil = new ConcurrentHashMap<String, Long>();

    /** The firmware version the device at mac reports. */
    public static void setFirmware(String mac, String version) { firmware.put(mac, version); }

    /** F1 header, F2 a block, F3 the last one: install and restart; F4 stop; F5 upgrade state (1: part of a cut-off transfer). */
    private void upgrade(final String mac, byte type, int cmd, byte[] params) {
        ByteArrayOutputStream held = transfers.get(mac);
        if (cmd == 0xF1) {
            held = new ByteArrayOutputStream();
            held.write(params, 0, params.length);
            transfers.put(mac, held);
        } else if (cmd == 0xF2 && held != null) {
            held.write(params, 0, params.length);
        } else if (cmd == 0xF3 && held != null && held.size() >= 3) {
            byte[] header = held.toByteArray();
            transfers.remove(mac);
            firmware.put(mac, (header[0] & 0xFF) + "." + (header[1] & 0xFF) + "." + (header[2] & 0xFF));
            restartUntil.put(mac, System.currentTimeMillis() + RESTART_SECONDS * 1000L);
            device.schedule(new Runnable() {
                @Override
                public void run() {
                    disconnect(mac);
                }
            }, 300, TimeUnit.MILLISECONDS);
        } else if (cmd == 0xF5) {
            reply(mac, type, cmd, held == null ? 0 : 1);
            return;
        }
        if (cmd != 0xF4) {
            reply(mac, type, cmd);
        }
    }

    /** Blood pressure: zeroing, cuff pressure rising, result. */
    private void measureBp(String mac, byte type) {
        reply(mac, type, 0x32);
        reply(mac, type, 0x33);
        for (int p = 20; p < bp[0] + 20; p += 40) {
            reply(mac, type, 0x34, p >> 8, p, 0);
        }
        reply(mac, type, 0x36, bp[0] >> 8, bp[0], bp[1], bp[2], 0);
    }

    /** Stored readings as records: time (y-2000 m d h min), then BP sys u16 dia pulse 0, weight u16, or SpO2 pulse 50 35. */
    private static byte[] memory(int cmd) {
        List<int[]> list = cmd == 0x41 ? bpMemory : cmd == 0x54 ? hsMemory : poMemory;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int[] r : list) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(r[0] * 1000L);
            out.write(c.get(Calendar.YEAR) - 2000);
            out.write(c.get(Calendar.MONTH) + 1);
            out.write(c.get(Calendar.DAY_OF_MONTH));
            out.write(c.get(Calendar.HOUR_OF_DAY));
            out.write(c.get(Calendar.MINUTE));
            if (cmd == 0x41) {
                out.write(r[1] >> 8); out.write(r[1]); out.write(r[2]); out.write(r[3]); out.write(0);
            } else if (cmd == 0x54) {
                out.write(r[1] >> 8); out.write(r[1]);
            } else {
                out.write(r[1]); out.write(r[2]); out.write(50); out.write(35);
            }
        }
        return out.toByteArray();
    }

    /** Activity (steps per hour from today 00:00) or sleep (level per 5 minutes from 23:00 yesterday). */
    private void day(String mac, byte type, int cmd, int[] values, int size) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        if (size == 6) {
            c.add(Calendar.HOUR_OF_DAY, -1);
        }
        ByteArrayOutputStream chunk = new ByteArrayOutputStream();
        for (int i = 0; values != null && i < values.length; i++) {
            chunk.write(c.get(Calendar.YEAR) - 2000);
            chunk.write(c.get(Calendar.MONTH) + 1);
            chunk.write(c.get(Calendar.DAY_OF_MONTH));
            chunk.write(c.get(Calendar.HOUR_OF_DAY));
            chunk.write(c.get(Calendar.MINUTE));
            if (size == 9) {
                int v = values[i];
                chunk.write(v >> 8); chunk.write(v); chunk.write((v / 25) >> 8); chunk.write(v / 25);
                c.add(Calendar.HOUR_OF_DAY, 1);
            } else {
                chunk.write(values[i]);
                c.add(Calendar.MINUTE, 5);
            }
            if (chunk.size() >= size * 10) {
                replyBytes(mac, type, cmd, chunk.toByteArray());
                chunk.reset();
            }
        }
        if (chunk.size() > 0) {
            replyBytes(mac, type, cmd, chunk.toByteArray());
        }
        reply(mac, type, cmd);
    }

    private void reply(String mac, byte type, int cmd, int... params) {
        byte[] p = new byte[params.length];
        for (int i = 0; i < p.length; i++) {
            p[i] = (byte) params[i];
        }
        replyBytes(mac, type, cmd, p);
    }

    /** Sends cmd and params in frames of at most 13 payload bytes: A0, length, flow, sequence, type, ..., checksum. */
    private void replyBytes(String mac, byte type, int cmd, byte[] params) {
        BaseCommProtocol link = links.get(mac);
        if (link == null) {
            return;
        }
        byte[] payload = new byte[params.length + 1];
        payload[0] = (byte) cmd;
        System.arraycopy(params, 0, payload, 1, params.length);
        int frames = (payload.length + 13) / 14;
        for (int f = 0; f < frames; f++) {
            byte[] part = Arrays.copyOfRange(payload, f * 14, Math.min(payload.length, f * 14 + 14));
            byte[] frame = new byte[part.length + 6];
            int seq = sequences.containsKey(mac) ? sequences.get(mac) : 1;
            frame[0] = (byte) 0xA0;
            frame[1] = (byte) (frame.length - 3);
            frame[2] = (byte) (((frames - 1) << 4) | (frames - 1 - f));
            frame[3] = (byte) seq;
            frame[4] = type;
            System.arraycopy(part, 0, frame, 5, part.length);
            int sum = 0;
            for (int i = 2; i < frame.length - 1; i++) {
                sum += frame[i];
            }
            frame[frame.length - 1] = (byte) sum;
            sequences.put(mac, (seq + 2) & 0xFF);
            link.unPackageData(frame);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
