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
 * in their memory, for the memory downloads; the scales and the oximeter forget what they kept once
 * the app has it (the monitor once the app deletes it).
 * Each reading is measured once: a device asked to measure without a new one waits until it is
 * given. A measurement sends its live values in about the time a device takes, then the result; the
 * oximeter goes off a little after its result. An HS3 weighs on its own once its memory was read.
 * Each monitor and scale model has its own address (BP_MAC, HS_MAC follow the model set). The HS5
 * also answers on this machine's loopback as a Wi-Fi scale would on the local network (lanPort()),
 * where the radio points the app's local search (setting ihealth.wifi.search) unless it is set.
 * The tracker keeps the alarms, user record, activity reminder and swim settings set on it and reports them when asked.
 * An HS2S keeps the users the app creates on it (8 at most) with their body data, lists and counts them, and deletes them when told.
 * Firmware: each device reports its version (1.0.2 unless setFirmware gives another), takes a
 * transfer's header and blocks, installs the image on the last one (the header's first three bytes
 * are the version it carries), restarts (gone for RESTART_SECONDS) and then reports the new
 * version; asked for its upgrade state, it says whether it holds part of a transfer that was cut off.
 */
public class DeviceSimulator implements BleComm, BaseComm {

    public static final String PO_MAC = "004D32A1B303", TS_MAC = "004D32A1B304", AM_MAC = "004D32A1B305";

    /** The models the monitor and the scale can answer as, the default first; each model has its own address. */
    private static final List<String> BP_MODELS = Arrays.asList("BP3L", "BP3M", "BP5", "BP5S", "BP7", "BP7S", "KN-550BT", "KD-723", "KD-926"),
            SCALES = Arrays.asList("HS4", "HS2", "HS2S", "HS3", "HS4S", "HS5");
    /** The address of the monitor and of the scale, as the model now set (BP3L: 004D32A1B301, HS4: 004D32A1B302). */
    public static volatile String BP_MAC = address(BP_MODELS, "BP3L", 1), HS_MAC = address(SCALES, "HS4", 2);

    private static String address(List<String> models, String model, int kind) {
        return String.format("004D32A1%02X%02X", 0xB3 + models.indexOf(model), kind);
    }

    private static volatile int[] bp = parse(System.getProperty("sim.bp"), "/");
    private static volatile Float weight = System.getProperty("sim.weight") == null ? null
            : Float.valueOf(System.getProperty("sim.weight"));
    private static volatile int[] po = parse(System.getProperty("sim.po"), "/");
    private static volatile Float temperature = System.getProperty("sim.temp") == null ? null
            : Float.valueOf(System.getProperty("sim.temp"));
    private static volatile String bpModel = "BP3L", scaleModel = "HS4";
    private static volatile int armAngle = 20;
    private static volatile String trackerModel = "AM3S";
    private static volatile int trackerUser;
    private static volatile int[] steps = parse(System.getProperty("sim.steps"), ",");
    private static volatile int[] sleep = parse(System.getProperty("sim.sleep"), ",");

    public static void setBloodPressure(int systolic, int diastolic, int pulse) { bp = new int[]{systolic, diastolic, pulse}; give("bp"); }
    /**
     * The model the monitor answers as (BP3L unless set: BP3L, BP3M, BP5, BP5S, BP7, BP7S, KN-550BT,
     * KD-723, KD-926) and, for a BP7, the arm angle it reports; BP_MAC becomes that model's address.
     */
    public static void setBpMonitor(String model, int angle) { bpModel = model; armAngle = angle; BP_MAC = address(BP_MODELS, model, 1); }
    /** The model the scale answers as (HS4 unless set: HS2, HS2S, HS3, HS4S, HS5); HS_MAC becomes that model's address. */
    public static void setScale(String model) { scaleModel = model; HS_MAC = address(SCALES, model, 2); }
    public static void setWeight(float kg) { weight = kg; give("hs"); }
    public static void setOximetry(int spo2, int pulse) { po = new int[]{spo2, pulse}; give("po"); }
    public static void setTemperature(float celsius) { temperature = celsius; give("ts"); }
    public static void setActivityDay(int[] hourlySteps, int[] sleepLevels) { steps = hourlySteps; sleep = sleepLevels; }
    /** The model the tracker answers as (AM3S unless set). */
    public static void setTracker(String model) { trackerModel = model; }
    /** The app user the tracker is bound to (0: none); the app's binding sets it too. */
    public static void setTrackerUser(int userId) { trackerUser = userId; }

    /** Readings the devices took on their own and keep in memory: {time s, values...}. */
    private static final List<int[]> bpMemory = new java.util.concurrent.CopyOnWriteArrayList<int[]>();
    private static final List<int[]> hsMemory = new java.util.concurrent.CopyOnWriteArrayList<int[]>();
    private static final List<int[]> poMemory = new java.util.concurrent.CopyOnWriteArrayList<int[]>();
    /** The users each HS2S keeps (8 at most), by MAC, then by id: as the app sent them (id length, id, body data). */
    private static final Map<String, Map<String, byte[]>> hs2sUsers = new ConcurrentHashMap<String, Map<String, byte[]>>();
    /** The unit each scale shows, as the app set it. */
    private static final Map<String, Integer> units = new ConcurrentHashMap<String, Integer>();

    /** The users the HS2S at mac keeps, in the order they came. */
    private static Map<String, byte[]> scaleUsers(String mac) {
        return hs2sUsers.computeIfAbsent(mac, m -> java.util.Collections.synchronizedMap(new java.util.LinkedHashMap<String, byte[]>()));
    }

    /** The ids of the users the HS2S at mac keeps. */
    public static List<String> userIds(String mac) {
        return new ArrayList<String>(scaleUsers(mac).keySet());
    }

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
    public static synchronized void measureAlone(int minutesAgo) {
        int t = (int) (System.currentTimeMillis() / 1000 - minutesAgo * 60L);
        if (bp != null && fresh.remove("bp")) bpMemory.add(new int[]{t, bp[0], bp[1], bp[2]});
        if (weight != null && fresh.remove("hs")) hsMemory.add(new int[]{t, Math.round(weight * 10)});
        if (po != null && fresh.remove("po")) poMemory.add(new int[]{t, po[0], po[1]});
    }

    /** The kinds (bp, hs, po, ts) whose given reading no device has measured yet; each is measured once. */
    private static final java.util.Set<String> fresh = ConcurrentHashMap.newKeySet();
    /** By kind: the link whose device waits for a reading to measure, and that measurement. */
    private static final Map<String, String> waitingMac = new ConcurrentHashMap<String, String>();
    private static final Map<String, Runnable> waiting = new ConcurrentHashMap<String, Runnable>();

    static {
        for (String kind : new String[]{"bp", "hs", "po", "ts"}) {
            if (System.getProperty("sim." + (kind.equals("hs") ? "weight" : kind.equals("ts") ? "temp" : kind)) != null) {
                fresh.add(kind);
            }
        }
    }

    /** A reading of that kind was given: the device of that kind, if it waits for one, measures it now. */
    private static synchronized void give(String kind) {
        fresh.add(kind);
        Runnable measure = waiting.remove(kind);
        String mac = waitingMac.remove(kind);
        if (measure != null && (mac.equals(BP_MAC) || mac.equals(HS_MAC) || mac.equals(PO_MAC) || mac.equals(TS_MAC)
                || mac.equals(HS5_WIFI_MAC) && "HS5".equals(scaleModel))) {
            fresh.remove(kind);
            measure.run();
        }
    }

    /** The device on that link measures the reading of that kind once: now if one is fresh, else once one is given. */
    private void take(String kind, String mac, byte type, int cmd, Runnable measure) {
        take(kind, mac, () -> { // waiting, the device answers the command: a BP7 with its arm angle, others with the command; -1: answered
            if (cmd >= 0) {
                reply(mac, type, cmd, cmd == 0x46 ? new int[]{armAngle} : new int[0]);
            }
        }, measure);
    }

    private static synchronized void take(String kind, String mac, Runnable ack, Runnable measure) {
        if (fresh.remove(kind)) {
            measure.run();
        } else {
            ack.run(); // the device waits for the user
            waitingMac.put(kind, mac);
            waiting.put(kind, measure);
        }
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
    /** The sequence number of each link's last command. */
    private final Map<String, Integer> lastCommand = new ConcurrentHashMap<String, Integer>();

    /** The app's local search for Wi-Fi scales goes to the simulated HS5 too, unless the setting names another place. */
    public DeviceSimulator(Context context, BtleCallback callback) {
        mCallback = callback;
        try {
            if (System.getProperty("ihealth.wifi.search") == null) {
                System.setProperty("ihealth.wifi.search", "127.0.0.1:" + lanPort());
            }
        } catch (java.io.IOException e) {
            android.util.Log.w("DeviceSimulator", "no local network: " + e.getMessage());
        }
    }

    private static BluetoothDevice device(String mac) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 12; i += 2) {
            sb.append(i == 0 ? "" : ":").append(mac, i, i + 2);
        }
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(sb.toString());
    }

    /** The simulated devices that have readings to give: their addresses and models. */
    private Map<String, String> present() {
        Map<String, String> m = new java.util.LinkedHashMap<String, String>();
        if (bp != null) m.put(BP_MAC, bpModel);
        if (weight != null) m.put(HS_MAC, scaleModel);
        if (po != null) m.put(PO_MAC, "PO3");
        if (temperature != null) m.put(TS_MAC, "TS28B");
        if (steps != null || sleep != null) m.put(AM_MAC, trackerModel);
        m.keySet().removeIf(mac -> restartUntil.getOrDefault(mac, 0L) > System.currentTimeMillis());
        return m;
    }

    /** The name a model advertises: the HS3 and HS5 by their Bluetooth names, KN-550BT as 550BT. */
    private static String advertised(String model) {
        return (model.equals("HS3") || model.equals("HS5") ? "iHealth " + model : model.replace("KN-", "")) + " 11070";
    }

    private java.util.concurrent.ScheduledFuture<?> scanning;

    /** While scanning, each present device is seen once a second, as it advertises. */
    @Override
    public synchronized void scan(boolean start) {
        if (scanning != null) {
            scanning.cancel(false);
            scanning = null;
        }
        if (start) {
            scanning = device.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    for (Map.Entry<String, String> e : present().entrySet()) {
                        mCallback.onScanResult(device(e.getKey()), -50, "ScanRecord [mDeviceName=" + advertised(e.getValue()) + "]");
                    }
                }
            }, 20, 1000, TimeUnit.MILLISECONDS);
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
        String model = names.get(mac);
        BleConfig.BleUuid u = BleConfig.getUuidString(null);
        String c = characteristic.toString();
        String value = c.equals(u.PROTOCOL_STRING) ? "com.simulated." + model
                : c.equals(u.ACCESSORY_NAME) ? model
                : c.equals(u.ACCESSORY_FIRMWARE_VERSION) ? firmware.getOrDefault(mac, "1.0.2")
                : c.equals(u.ACCESSORY_HARDWARE_VERSION) ? "1.0.1"
                : c.equals(u.ACCESSORY_MANUFA) ? "Simulator"
                : c.equals(u.ACCESSORY_MODEL) ? model + " 11070" : mac;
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
        boolean linked = names.remove(mac) != null;
        lastCommand.remove(mac);
        forget(mac);
        if (!linked) {
            return; // no link to drop: a radio reports no second disconnection
        }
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
        final byte type = frame[4];
        final boolean again = Integer.valueOf(frame[3] & 0xFF).equals(lastCommand.put(mac, frame[3] & 0xFF));
        final int answerSequence = (frame[3] & 0xFF) + 1;
        device.schedule(new Runnable() {
            @Override
            public void run() {
                sequences.put(mac, answerSequence); // the answer's first frame follows the command's number
                if (again) {
                    ack(mac, type); // the app sent it again: the device has it already
                } else {
                    answer(mac, type, command[0] & 0xFF, Arrays.copyOfRange(command, 1, command.length));
                }
            }
        }, 60, TimeUnit.MILLISECONDS); // a link's round trip: a few connection intervals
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
                if ("BP7".equals(names.get(mac))) {
                    reply(mac, type, 0x46, armAngle);
                    break;
                }
                take("bp", mac, type, cmd, () -> measureBp(mac, type));
                break;
            case 0x46:
                take("bp", mac, type, cmd, () -> measureBp(mac, type));
                break;
            case 0x65: // clock set: its clock was the phone's
                replyBytes(mac, type, cmd, params);
                break;
            case 0x37: // interrupted: the measurement stops
                forget(mac);
                reply(mac, type, cmd, params.length > 0 ? params[0] : 1);
                break;
            case 0x43: case 0x47: case 0x48:
                reply(mac, type, cmd, params.length > 0 ? params[0] : 1);
                break;
            case 0x40: // stored readings
                reply(mac, type, cmd, bpMemory.size());
                break;
            case 0x41: // the monitor keeps its readings until the app deletes them (0x44)
                replyBytes(mac, type, cmd, memory(cmd));
                break;
            case 0x54: // a scale and the oximeter forget their readings once sent; an HS2S keeps them until deleted (0x59)
            case 0x64: {
                List<int[]> sent = new ArrayList<int[]>(cmd == 0x54 ? hsMemory : poMemory);
                replyBytes(mac, type, cmd, memory(cmd));
                if (!"HS2S".equals(names.get(mac))) {
                    (cmd == 0x54 ? hsMemory : poMemory).removeAll(sent);
                }
                if ("HS3".equals(names.get(mac))) { // it weighs whoever steps on it
                    take("hs", mac, type, -1, () -> weigh(mac, type));
                }
                break;
            }
            case 0x59: { // HS2S: delete its readings (flag 1) or a user (0)
                boolean done = true;
                if (params.length > 0 && params[params.length - 1] == 1) {
                    hsMemory.clear();
                } else if (params.length > 1) {
                    done = scaleUsers(mac).remove(new String(params, 1, params[0], StandardCharsets.UTF_8)) != null;
                }
                reply(mac, type, cmd, params.length > 0 ? params[params.length - 1] : 0, done ? 1 : 0);
                break;
            }
            case 0x5A: { // HS2S: each asked user (id length, id) with the count (u16) of the readings it keeps, which any user gets (0x54)
                ByteArrayOutputStream counts = new ByteArrayOutputStream();
                for (int i = 0; i < params.length && i + 1 + params[i] <= params.length; i += 1 + params[i]) {
                    counts.write(params, i, 1 + params[i]);
                    counts.write(hsMemory.size() >> 8);
                    counts.write(hsMemory.size());
                }
                replyBytes(mac, type, cmd, counts.toByteArray());
                break;
            }
            case 0x55: { // HS2S users: the list (an empty id asks for it), or a user created or updated
                Map<String, byte[]> users = scaleUsers(mac);
                if (params.length < 2) {
                    ByteArrayOutputStream list = new ByteArrayOutputStream();
                    list.write(0);
                    list.write(users.size());
                    for (byte[] user : users.values()) list.write(user, 0, user.length);
                    replyBytes(mac, type, cmd, list.toByteArray());
                    break;
                }
                String id = new String(params, 1, params[0], StandardCharsets.UTF_8);
                boolean kept = users.containsKey(id) || users.size() < 8;
                if (kept) users.put(id, params.clone());
                reply(mac, type, cmd, 1, kept ? 1 : 0, users.size());
                break;
            }
            case 0x56: // scale unit
                units.put(mac, params.length > 0 ? params[0] & 0xFF : 1);
                reply(mac, type, cmd, 1);
                break;
            case 0x57: // HS2S device info: battery, unit, users kept
                reply(mac, type, cmd, 80, units.getOrDefault(mac, 1), scaleUsers(mac).size());
                break;
            case 0x44:
                bpMemory.clear();
                reply(mac, type, cmd, 1);
                break;
            case 0x42:
                reply(mac, type, cmd, 0);
                break;
            case 0x51:
                take("hs", mac, type, cmd, () -> weigh(mac, type));
                break;
            case 0x61:
                take("po", mac, type, cmd, () -> oximetry(mac, type));
                break;
            case 0x71: // thermometer: enabled, then one reading a second later
                reply(mac, type, 0x71);
                take("ts", mac, type, -1, () -> later(mac, 1000, () -> {
                    int t = Math.round(temperature * 100);
                    reply(mac, type, 0x72, t >> 8, t, 0, 1);
                }));
                break;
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

    /** Blood pressure: zeroing, the cuff pressure rising each half second, then the result. */
    private void measureBp(String mac, byte type) {
        final int[] r = bp;
        long at = 0;
        later(mac, at, () -> reply(mac, type, 0x32));
        later(mac, at += 300, () -> reply(mac, type, 0x33));
        for (int p = 20; p < r[0] + 20; p += 40) {
            final int pressure = p;
            later(mac, at += 500, () -> reply(mac, type, 0x34, pressure >> 8, pressure, 0));
        }
        later(mac, at + 500, () -> reply(mac, type, 0x36, r[0] >> 8, r[0], r[1], r[2], 0));
    }

    /** Weighing: the weight settling each half second, then the result. */
    private void weigh(String mac, byte type) {
        final int w = Math.round(weight * 10);
        for (int i = 3; i >= 1; i--) {
            final int live = w - i * 7;
            later(mac, (3 - i) * 500L, () -> reply(mac, type, 0x52, live >> 8, live));
        }
        later(mac, 1500, () -> reply(mac, type, 0x53, w >> 8, w, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0));
    }

    /** Pulse-wave samples of one beat, three to a live packet. */
    private static final int[] WAVE = {10, 25, 55, 90, 100, 80, 60, 45, 35, 25, 18, 12};

    /**
     * Oximetry: live values with three pulse-wave samples each fifth of a second for three seconds,
     * then the result; the finger out, the oximeter goes off two seconds later.
     */
    private void oximetry(String mac, byte type) {
        final int[] r = po;
        for (int i = 0; i < 15; i++) {
            final int[] wave = Arrays.copyOfRange(WAVE, i * 3 % WAVE.length, i * 3 % WAVE.length + 3);
            later(mac, i * 200L, () -> reply(mac, type, 0x62, r[0], r[1], 50, 35, wave[0], wave[1], wave[2]));
        }
        later(mac, 3000, () -> reply(mac, type, 0x63, r[0], r[1], 50, 35));
        later(mac, 5000, () -> disconnect(mac));
    }

    /** The steps of a measurement each link's device has still to do. */
    private final Map<String, List<java.util.concurrent.Future<?>>> underway = new ConcurrentHashMap<String, List<java.util.concurrent.Future<?>>>();

    /** The device on that link does the step ms from now, unless it stops first. */
    private void later(String mac, long ms, Runnable step) {
        List<java.util.concurrent.Future<?>> of = underway.get(mac);
        if (of == null) {
            of = new java.util.concurrent.CopyOnWriteArrayList<java.util.concurrent.Future<?>>();
            underway.put(mac, of);
        }
        of.add(device.schedule(step, ms, TimeUnit.MILLISECONDS));
    }

    /** The device on that link stops measuring and no longer waits for a reading. */
    private void forget(String mac) {
        List<java.util.concurrent.Future<?>> of = underway.remove(mac);
        for (java.util.concurrent.Future<?> f : of == null ? new ArrayList<java.util.concurrent.Future<?>>() : of) {
            f.cancel(false);
        }
        synchronized (DeviceSimulator.class) {
            for (String kind : waitingMac.keySet()) {
                if (mac.equals(waitingMac.get(kind))) {
                    waitingMac.remove(kind);
                    waiting.remove(kind);
                }
            }
        }
    }

    /** Acknowledges the app's last command on that link with no answer yet. */
    private void ack(String mac, byte type) {
        BaseCommProtocol link = links.get(mac);
        int seq = sequences.containsKey(mac) ? sequences.get(mac) : 1;
        if (link != null) {
            sequences.put(mac, (seq + 2) & 0xFF);
            link.unPackageData(new byte[]{(byte) 0xA0, 3, (byte) 0xA0, (byte) seq, type, (byte) (0xA0 + seq + type)});
        }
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

    // ---- the Wi-Fi HS5 on the local network ----

    /** The HS5's address on the local network (its Bluetooth side is HS_MAC). */
    public static final String HS5_WIFI_MAC = address(SCALES, "HS5", 6);
    private static java.net.DatagramSocket lan;
    private static final ScheduledExecutorService lanScale = Executors.newSingleThreadScheduledExecutor();
    /** The user id in each of the HS5's 20 places, 0 while free. */
    private static final int[] places = new int[20];
    private static int lanSequence;

    /** The port on this machine where the HS5 (setScale("HS5") with a weight) answers the app's local search and commands. */
    public static synchronized int lanPort() throws java.io.IOException {
        if (lan == null) {
            lan = new java.net.DatagramSocket(0, java.net.InetAddress.getLoopbackAddress());
            final java.net.DatagramSocket s = lan;
            Thread t = new Thread("simulated-lan") {
                @Override
                public void run() {
                    byte[] buf = new byte[512];
                    while (!s.isClosed()) {
                        java.net.DatagramPacket p = new java.net.DatagramPacket(buf, buf.length);
                        try {
                            s.receive(p);
                        } catch (java.io.IOException e) {
                            return;
                        }
                        onLan(p.getSocketAddress(), Arrays.copyOf(p.getData(), p.getLength()));
                    }
                }
            };
            t.setDaemon(true);
            t.start();
        }
        return lan.getLocalPort();
    }

    /**
     * The search ("iHealthSearchHS5") is answered with "mac;ip;firmware;hardware;model;name"; a
     * command frame (B0, length, flow, sequence, A9, command, params..., phone MAC x6, checksum)
     * as the HS5 does: its places (B1), delete (B2), add or update a user (B4, B5: place, user id
     * u32, age, height, athlete, gender), weigh (B6) and its stored readings (B7, as 0x54).
     */
    private static synchronized void onLan(final java.net.SocketAddress from, byte[] data) {
        if (!"HS5".equals(scaleModel) || weight == null) {
            return; // no HS5 on the network
        }
        if (new String(data, StandardCharsets.UTF_8).equals("iHealthSearchHS5")) {
            sendLan(from, (HS5_WIFI_MAC + ";127.0.0.1;1.0.2;1.0.1;HS5 11070;HS5").getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (data.length < 13 || data[0] != (byte) 0xB0) {
            return;
        }
        lanSequence = (data[3] & 0xFF) + 1;
        final int cmd = data[5] & 0xFF;
        byte[] p = Arrays.copyOfRange(data, 6, data.length - 7);
        switch (cmd) {
            case 0xB1: {
                ByteArrayOutputStream table = new ByteArrayOutputStream();
                for (int id : places) {
                    table.write(id >> 24); table.write(id >> 16); table.write(id >> 8); table.write(id);
                }
                lanReply(from, cmd, table.toByteArray());
                break;
            }
            case 0xB2: case 0xB4: case 0xB5: { // a place the HS5 hasn't is refused
                boolean known = p.length > 0 && p[0] >= 0 && p[0] < places.length;
                if (known) {
                    places[p[0]] = cmd == 0xB2 || p.length < 5 ? 0 : ((p[1] & 0xFF) << 24) | ((p[2] & 0xFF) << 16) | ((p[3] & 0xFF) << 8) | (p[4] & 0xFF);
                }
                lanReply(from, cmd, new byte[]{(byte) (known ? 1 : 0)});
                break;
            }
            case 0xB6:
                take("hs", HS5_WIFI_MAC, () -> lanReply(from, cmd, new byte[0]), () -> {
                    final int w = Math.round(weight * 10);
                    for (int i = 3; i >= 1; i--) {
                        final int live = w - i * 7;
                        lanScale.schedule(() -> lanReply(from, 0x52, new byte[]{(byte) (live >> 8), (byte) live}), (3 - i) * 500L, TimeUnit.MILLISECONDS);
                    }
                    lanScale.schedule(() -> lanReply(from, 0x53, new byte[]{(byte) (w >> 8), (byte) w, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}), 1500, TimeUnit.MILLISECONDS);
                });
                break;
            case 0xB7: {
                List<int[]> sent = new ArrayList<int[]>(hsMemory);
                lanReply(from, 0x54, memory(0x54));
                hsMemory.removeAll(sent);
                break;
            }
            default:
                lanReply(from, cmd, new byte[]{1});
                break;
        }
    }

    /** A frame from the HS5: A0, length, flow, sequence, A9, command, params..., 0, checksum. */
    private static synchronized void lanReply(java.net.SocketAddress to, int cmd, byte[] params) {
        byte[] frame = new byte[params.length + 8];
        frame[0] = (byte) 0xA0;
        frame[1] = (byte) (frame.length - 3);
        frame[3] = (byte) lanSequence;
        frame[4] = (byte) 0xA9;
        frame[5] = (byte) cmd;
        System.arraycopy(params, 0, frame, 6, params.length);
        int sum = 0;
        for (int i = 2; i < frame.length - 1; i++) {
            sum += frame[i];
        }
        frame[frame.length - 1] = (byte) sum;
        lanSequence = (lanSequence + 2) & 0xFF;
        sendLan(to, frame);
    }

    private static void sendLan(java.net.SocketAddress to, byte[] data) {
        try {
            lan.send(new java.net.DatagramPacket(data, data.length, to));
        } catch (java.io.IOException e) {
            android.util.Log.w("DeviceSimulator", "lan: " + e.getMessage());
        }
    }
}
