// Stand-in for the vendor health cloud (user center + /api5 region API) that the app's cloud clients call; in-memory, runs on this machine.
package stubs.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the vendor's health cloud (user center and region API, the /api5/*.htm form posts
 * of the cloud clients in com.ellelor.cloud.tools and crash.CommCloudLogcatV5), which can't be
 * had. It runs on this machine, keeps everything in memory and answers in the clients' format:
 * {"Result", "ResultMessage", "TS", "QueueNum", "ReturnValue"}. Codes: 100 success, 201 account
 * exists, 202 bad e-mail, 204 wrong password, 209 unknown account, or a token given before the
 * account signed in from another phone (the PhoneID each call sends), 212 token expired (renew with the refresh token), 229 wrong validation code, 400 bad
 * request. Accounts, tokens, profiles, units, devices, records of every kind, AM and Wi-Fi device
 * bindings, shares and logs are kept as sent; every answer is computed from them.
 * Start: new CloudServer().start(port) in-process, or main(port) from the command line; the app is
 * pointed at it through SpCloudUtil's setting (system property cloud.host).
 * It also stands in for the support desk (Zendesk's /api/v2 tickets, uploads and the lists of its
 * locales, ticket fields and dynamic content that tests fill, over HTTPS as
 * the app's support clients require): startHttps(port) with a certificate made for 127.0.0.1,
 * the app pointed at it through the system property zendesk.host; clientSocketFactory() trusts it.
 */
public class CloudServer {

    static final Set<String> EU = new HashSet<String>(Arrays.asList("AT", "BE", "BG", "CY", "CZ", "DE", "DK",
            "EE", "ES", "FI", "FR", "GB", "GR", "HR", "HU", "IE", "IT", "LT", "LU", "LV", "MT", "NL", "PL", "PT",
            "RO", "SE", "SI", "SK"));

    /** Access tokens live this long (ms); after that the calls answer 212 until renewed. */
    public long tokenLifeMs = 3600000L;
    /** Newest app version the server knows; iteration and upgrade compare the caller's with it. */
    public String latestAppVersion = "3.13.0";
    /** What the upgrade and iteration answers say of a newer app: upgradeType 1 (update at once) or 0, and whether it is mandatory. */
    public int upgradeType = 0;
    public boolean mandatory = false;
    /** Ads served by ads_get: each {identifier, img, link}. */
    public final JsonArray ads = new JsonArray();

    private final Map<String, Account> accounts = new HashMap<String, Account>();
    private final Map<String, Map<String, Rec>> records = new HashMap<String, Map<String, Rec>>();
    private final Map<String, String> amOwners = new HashMap<String, String>();
    private final Map<String, String> shares = new HashMap<String, String>();
    /** Wi-Fi monitors (BPM1) by MAC: {UserID1, UserID2, SystemSet, DeviceConfig, PhoneID}. */
    private final Map<String, JsonObject> bpm1 = new HashMap<String, JsonObject>();
    /** Users' places on each Wi-Fi scale (HS5, HS6) by MAC; a place is null while free. */
    private final Map<String, String[]> scalePlaces = new HashMap<String, String[]>();
    static final int SCALE_PLACES = 20;
    /** Firmware by product model: {Version, Description, Index, Code, optional Id and Forced}, the files in Base64. */
    public final Map<String, JsonObject> firmware = new HashMap<String, JsonObject>();
    /** Uploaded logs, oldest first: {Un, Kind, Text}. */
    public final List<JsonObject> logs = new ArrayList<JsonObject>();
    /** Support tickets as created, oldest first: the "ticket" object sent, with its id. */
    public final List<JsonObject> tickets = new ArrayList<JsonObject>();
    private final Map<String, Integer> uploads = new HashMap<String, Integer>();
    /** The desk's agent locales, each {id, locale}, as locales/agent.json lists them. */
    public final JsonArray deskLocales = new JsonArray();
    /** The desk's dynamic content, each {name, placeholder, variants: [{locale_id, content}]}, served a page at a time. */
    public final JsonArray dynamicContent = new JsonArray();
    /** The desk's ticket fields, each {id, type, title}; a "tagger" one has custom_field_options: [{raw_name, value}]. */
    public final JsonArray ticketFields = new JsonArray();
    private final SecureRandom random = new SecureRandom();
    private long lastTs;
    private int nextId = 1;
    private HttpServer server;
    private HttpsServer tlsServer;
    private KeyStore keys;

    static class Account {
        String name;
        String password;
        int id;
        JsonObject info = new JsonObject();
        JsonObject unit = new JsonObject();
        /** Tokens still good: each sign-in drops those given to other phones. */
        List<Token> tokens = new ArrayList<Token>();
        boolean agreed;
        String captcha = "";
        List<String> third = new ArrayList<String>();
    }

    static class Token {
        String access;
        String refresh;
        String phone;
        long issued;
    }

    static class Rec {
        long ts;
        JsonObject data;
    }

    static class Reply extends Exception {
        final int code;

        Reply(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        new CloudServer().start(port);
        System.out.println("cloud stand-in listening on http://127.0.0.1:" + port);
    }

    /** Starts on 127.0.0.1:port (0 picks a free port) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server.getAddress().getPort();
    }

    /** Starts the HTTPS listener on 127.0.0.1:port (0 picks a free port) and returns the port. */
    public int startHttps(int port) throws Exception {
        File store = File.createTempFile("stand-in", ".p12");
        store.delete();
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "stand-in", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", "stand-in", "-keypass", "stand-in")
                .redirectErrorStream(true).start();
        read(keytool.getInputStream());
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, "stand-in".toCharArray());
        }
        store.delete();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "stand-in".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        tlsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        tlsServer.setHttpsConfigurator(new HttpsConfigurator(tls));
        tlsServer.createContext("/", this::handle);
        tlsServer.setExecutor(Executors.newCachedThreadPool());
        tlsServer.start();
        return tlsServer.getAddress().getPort();
    }

    /** Sockets that trust this server's certificate (what a client installs to reach startHttps). */
    public SSLSocketFactory clientSocketFactory() throws Exception {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(null, tmf.getTrustManagers(), null);
        return tls.getSocketFactory();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
        if (tlsServer != null) {
            tlsServer.stop(0);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body;
        int status = 200;
        if (path.startsWith("/upgrade/webapi/firmwares/")) {
            firmwareServer(ex, path.substring(26));
            return;
        }
        if (path.startsWith("/share/")) {
            synchronized (this) {
                body = shares.get(path.substring(7));
            }
            status = body == null ? 404 : 200;
            body = body == null ? "" : body;
        } else if (path.startsWith("/api/v2/")) {
            String in = read(ex.getRequestBody());
            synchronized (this) {
                String desk = (ex instanceof HttpsExchange ? "https://" : "http://") + ex.getRequestHeaders().getFirst("Host");
                JsonObject reply = support(path.substring(8), ex.getRequestURI().getQuery(), in, desk);
                status = reply.has("error") ? 422 : ex.getRequestMethod().equals("GET") ? 200 : 201;
                body = reply.toString();
            }
        } else {
            Map<String, String> p = form(read(ex.getRequestBody()));
            p.put("#host", "http://" + ex.getRequestHeaders().getFirst("Host"));
            JsonObject reply = new JsonObject();
            long ts;
            synchronized (this) {
                ts = Math.max(System.currentTimeMillis(), lastTs);
                try {
                    JsonElement value = answer(path.replaceFirst("^/api5/", "").replace(".htm", ""), p);
                    reply.addProperty("Result", 1);
                    reply.addProperty("ResultMessage", "100");
                    if (value != null) {
                        reply.add("ReturnValue", value);
                    }
                    ts = Math.max(ts, lastTs);
                } catch (Reply r) {
                    reply.addProperty("Result", 0);
                    reply.addProperty("ResultMessage", String.valueOf(r.code));
                    reply.addProperty("Message", r.getMessage());
                }
            }
            reply.addProperty("TS", String.valueOf(p.containsKey("#ts") ? Long.parseLong(p.get("#ts")) : ts));
            reply.addProperty("QueueNum", 1);
            body = reply.toString();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /**
     * The firmware server (findUpgrade, GET): code 0 with the newest firmware of the model when it
     * is newer than the sent version, the image (url) and header (file_url) served by "file";
     * else code 1. Other calls (increaseTheNumberOfDownloads) are acknowledged.
     */
    private void firmwareServer(HttpExchange ex, String call) throws IOException {
        Map<String, String> q = form(ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery());
        byte[] bytes;
        synchronized (this) {
            JsonObject fw = firmware.get(q.getOrDefault("model", ""));
            if (call.equals("file") && fw != null && fw.get("Version").getAsString().equals(q.get("version"))) {
                bytes = java.util.Base64.getDecoder().decode(fw.get("1".equals(q.get("part")) ? "Index" : "Code").getAsString());
            } else if (call.equals("file")) {
                bytes = null;
            } else {
                JsonObject v = new JsonObject();
                boolean newer = call.equals("findUpgrade") && fw != null
                        && compare(fw.get("Version").getAsString(), q.getOrDefault("version", "0")) > 0;
                v.addProperty("code", newer ? 0 : 1);
                v.addProperty("msg", newer ? field(fw, "Description", "") : "No newer firmware.");
                if (newer) {
                    String file = "http://" + ex.getRequestHeaders().getFirst("Host") + "/upgrade/webapi/firmwares/file?model="
                            + URLEncoder.encode(q.get("model"), "UTF-8") + "&version=" + fw.get("Version").getAsString() + "&part=";
                    JsonObject d = new JsonObject();
                    d.addProperty("id", Integer.parseInt(field(fw, "Id", "0")));
                    d.addProperty("firmware_version", fw.get("Version").getAsString());
                    d.addProperty("forced", Integer.parseInt(field(fw, "Forced", "0")));
                    d.addProperty("url", file + "0");
                    d.addProperty("file_url", file + "1");
                    v.add("data", d);
                }
                bytes = v.toString().getBytes(StandardCharsets.UTF_8);
            }
        }
        ex.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
        if (bytes != null) {
            ex.getResponseBody().write(bytes);
        }
        ex.close();
    }

    private JsonElement answer(String call, Map<String, String> p) throws Reply {
        switch (call) {
            case "verify": {
                Account a = find(p.get("Un"));
                if (!a.password.equals(p.get("Password"))) {
                    throw new Reply(204, "The password is wrong.");
                }
                return signIn(a, p);
            }
            case "token_refresh": {
                Account a = find(p.get("Un"));
                boolean held = false;
                for (Token t : a.tokens) {
                    held |= t.refresh.equals(p.get("RefreshToken"));
                }
                if (!held) {
                    throw new Reply(209, "The account was signed in elsewhere.");
                }
                return signIn(a, p);
            }
            case "register":
            case "register_third": {
                String un = need(p, "Un");
                Account a = accounts.get(un.toLowerCase());
                boolean third = call.equals("register_third");
                if (a == null) {
                    if (!third && !un.matches("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")) {
                        throw new Reply(202, "The e-mail address is not valid.");
                    }
                    a = new Account();
                    a.name = un;
                    a.password = p.getOrDefault("Password", "");
                    a.id = nextId++;
                    JsonObject info = third ? new JsonObject() : parse(p.get("UploadData")).getAsJsonObject();
                    merge(a.info, info);
                    a.info.addProperty("ID", a.id);
                    a.info.addProperty("iHealthID", un);
                    JsonArray mail = new JsonArray();
                    mail.add(un);
                    a.info.add("Email", mail);
                    a.info.addProperty("UserTranfer", third ? 0 : 1);
                    accounts.put(un.toLowerCase(), a);
                } else if (!third) {
                    throw new Reply(201, "An account with this e-mail already exists.");
                } else if (!a.password.equals(p.get("Password"))) {
                    throw new Reply(204, "The password is wrong.");
                }
                JsonObject v = signIn(a, p);
                v.addProperty("UserName", a.name);
                v.add("UserInfo", a.info);
                return v;
            }
            case "userexist": {
                JsonObject v = new JsonObject();
                v.addProperty("Status", accounts.containsKey(need(p, "Un").toLowerCase()) ? 1 : 0);
                return v;
            }
            case "binding_third": {
                // the existing account's password decides, whether or not this phone holds its token
                Account a = find(p.get("Un"));
                if (!a.password.equals(p.get("Password"))) {
                    throw new Reply(204, "The password is wrong.");
                }
                a.third.add(need(p, "ThirdAccount"));
                return null;
            }
            case "check_eu": {
                Account a = accounts.get(need(p, "Un").toLowerCase());
                JsonObject v = new JsonObject();
                v.addProperty("IsEU", a != null && a.info.has("UserNation") && EU.contains(a.info.get("UserNation").getAsString()));
                return v;
            }
            case "servicehost_get": {
                JsonObject v = new JsonObject();
                v.addProperty("Country", p.getOrDefault("Country", ""));
                v.addProperty("Host", p.get("#host"));
                return v;
            }
            case "captcha_get": {
                Account a = find(p.get("Un"));
                a.captcha = String.format("%06d", random.nextInt(1000000));
                System.out.println("cloud stand-in: validation code for " + a.name + " is " + a.captcha);
                return null;
            }
            case "captcha_verify": {
                Account a = find(p.get("Un"));
                if (a.captcha.isEmpty() || !a.captcha.equals(p.get("Captcha"))) {
                    throw new Reply(229, "The validation code is wrong.");
                }
                a.captcha = "";
                a.info.addProperty("Validated", 1);
                return null;
            }
            case "ads_get": {
                JsonObject v = new JsonObject();
                v.addProperty("version", ads.size());
                v.addProperty("switch", ads.size() > 0);
                JsonArray list = new JsonArray();
                for (int id = 1; id <= 2; id++) {
                    JsonObject ad = new JsonObject();
                    JsonArray of = new JsonArray();
                    for (JsonElement e : ads) {
                        if (e.getAsJsonObject().get("identifier").getAsInt() == id) {
                            of.add(e);
                        }
                    }
                    ad.addProperty("identifier", id);
                    ad.addProperty("switch", of.size() > 0);
                    ad.add("ads", of);
                    list.add(ad);
                }
                v.add("advertisements", list);
                return v;
            }
            case "iteration":
            case "upgrade": {
                String mine = p.getOrDefault("AppVersion", "").replaceAll("[^0-9.]", "");
                boolean newer = compare(latestAppVersion, mine) > 0;
                JsonObject v = new JsonObject();
                v.addProperty("upgrade", newer);
                v.addProperty("upgradeType", upgradeType);
                v.addProperty("mandatory", mandatory);
                v.addProperty("appSoftwareVersion", latestAppVersion);
                v.addProperty("version", latestAppVersion);
                v.addProperty("message", newer ? "Version " + latestAppVersion + " is available." : "The app is up to date.");
                v.addProperty("title", "Update");
                v.addProperty("upgradeButtonText", "Update");
                v.addProperty("cancelButtonText", "Later");
                v.addProperty("mandatoryButtonText", "Update");
                v.addProperty("market", "");
                v.addProperty("link", "");
                return v;
            }
            case "imageword_upload": {
                String id = Integer.toHexString(random.nextInt()) + Long.toHexString(System.nanoTime());
                shares.put(id, p.getOrDefault("Text", "") + "\n" + parse(p.getOrDefault("UploadData", "[]")).getAsJsonArray().size() + " picture(s)");
                JsonObject v = new JsonObject();
                v.addProperty("Url", p.get("#host") + "/share/" + id);
                return v;
            }
            case "log_upload":
            case "usability_upload": {
                JsonObject log = new JsonObject();
                log.addProperty("Un", p.getOrDefault("Un", ""));
                log.addProperty("Kind", call);
                log.addProperty("Text", p.getOrDefault("UploadData", ""));
                logs.add(log);
                return null;
            }
            case "am_version_check": {
                JsonObject fw = firmware.get(p.getOrDefault("ProductModel", ""));
                JsonObject v = new JsonObject();
                v.addProperty("LatestVersion", fw == null ? "" : fw.get("Version").getAsString());
                v.addProperty("Description", fw == null || !fw.has("Description") ? "" : fw.get("Description").getAsString());
                return v;
            }
            case "am_version_download": {
                JsonObject fw = firmware.get(p.getOrDefault("ProductModel", ""));
                if (fw == null || !fw.get("Version").getAsString().equals(p.get("Version"))) {
                    throw new Reply(400, "No such firmware.");
                }
                JsonObject v = new JsonObject();
                v.add("Data", fw.get("1".equals(p.get("FileType")) ? "Index" : "Code"));
                return v;
            }
            case "bpm1_report": {
                // the monitor, once on its home network: the phone that set it up, its versions and
                // battery, and its own settings
                JsonObject d = monitor(need(p, "MAC"));
                d.addProperty("PhoneID", p.getOrDefault("PhoneID", ""));
                d.add("DeviceConfig", parse(p.getOrDefault("UploadData", "{}")));
                settings(d, parse(p.getOrDefault("SystemSet", "{}")).getAsJsonObject());
                return null;
            }
            case "bpm1_measure": {
                // a reading taken on the monitor, filed as a BP record of the user at that place
                String mac = need(p, "MAC");
                String place = p.getOrDefault("Position", "1");
                String user = field(monitor(mac), "UserID" + place, "");
                if (user.isEmpty()) {
                    throw new Reply(240, "Nobody holds place " + place + " on the monitor.");
                }
                JsonObject m = parse(p.getOrDefault("UploadData", "{}")).getAsJsonObject();
                long at = Long.parseLong(field(m, "MeasureDate", "0"));
                JsonObject r = new JsonObject();
                r.addProperty("BpDataID", mac + "-" + place + "-" + at);
                r.addProperty("BpMeasureID", mac + "-" + place + "-" + at);
                r.addProperty("IHealthCloud", user);
                r.add("Sys", m.get("Sys"));
                r.add("Dia", m.get("Dia"));
                r.add("Pulse", m.get("Pulse"));
                r.addProperty("BpMeasureDate", at);
                r.addProperty("DataCreatTime", at);
                r.addProperty("LastChangeTime", at);
                r.addProperty("MeasureType", 1);
                r.addProperty("ChangeType", 1);
                r.addProperty("DeviceType", "BPM1");
                r.addProperty("BpmDeviceID", mac);
                JsonArray one = new JsonArray();
                one.add(r);
                p.put("UploadData", one.toString());
                records("bp_upload", user, p);
                return null;
            }
            default:
                break;
        }
        if (call.startsWith("anonymous")) {
            return records(call, "", p);
        }
        Account a = auth(p);
        switch (call) {
            case "user_download":
                return a.info;
            case "user_upload": {
                JsonObject info = parse(p.get("UploadData")).getAsJsonObject();
                info.remove("iHealthID");
                info.remove("ID");
                merge(a.info, info);
                a.info.addProperty("TS", stamp());
                return null;
            }
            case "user_confirmation":
                a.info.addProperty("UserNation", p.getOrDefault("Nation", ""));
                a.info.addProperty("UserTranfer", 1);
                return null;
            case "sync_unit": {
                JsonObject sent = parse(p.getOrDefault("UploadData", "{}")).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : sent.entrySet()) {
                    String k = e.getKey();
                    if (k.endsWith("TS") || !sent.has(k + "TS")) {
                        continue;
                    }
                    long theirs = sent.get(k + "TS").getAsLong();
                    if (!a.unit.has(k + "TS") || a.unit.get(k + "TS").getAsLong() < theirs) {
                        a.unit.add(k, e.getValue());
                        a.unit.addProperty(k + "TS", theirs);
                    }
                }
                return a.unit;
            }
            case "user_device_sync": {
                records(call.replace("_sync", "_upload"), a.name, p);
                JsonObject v = new JsonObject();
                JsonArray all = new JsonArray();
                for (Rec r : bucket("user_device", a.name).values()) {
                    all.add(r.data);
                }
                v.add("Data", all);
                return v;
            }
            case "change_name": {
                if (!a.password.equals(p.get("Password"))) {
                    throw new Reply(204, "The password is wrong.");
                }
                String newName = need(p, "NewUn");
                if (!newName.equalsIgnoreCase(a.name) && accounts.containsKey(newName.toLowerCase())) {
                    throw new Reply(201, "An account with this e-mail already exists.");
                }
                accounts.remove(a.name.toLowerCase());
                for (String kind : new ArrayList<String>(records.keySet())) {
                    if (kind.startsWith(a.name + "|")) {
                        records.put(newName + kind.substring(a.name.length()), records.remove(kind));
                    }
                }
                a.name = newName;
                a.password = p.getOrDefault("NewPassword", a.password);
                a.info.addProperty("iHealthID", newName);
                accounts.put(newName.toLowerCase(), a);
                return signIn(a, p);
            }
            case "user_delete":
                accounts.remove(a.name.toLowerCase());
                records.keySet().removeIf(k -> k.startsWith(a.name + "|"));
                amOwners.values().removeIf(a.name::equals);
                return null;
            case "thirdpart_url": {
                JsonObject v = new JsonObject();
                v.addProperty("Url", p.get("#host") + "/share/partner-" + p.getOrDefault("Partner", "") + "-" + a.id);
                return v;
            }
            case "policy_get": {
                JsonObject v = new JsonObject();
                v.addProperty("Agree", a.agreed ? 1 : 0);
                return v;
            }
            case "policy_upload":
                a.agreed = "1".equals(p.get("Agree"));
                return null;
            case "amsearch": {
                JsonObject v = new JsonObject();
                JsonArray macs = new JsonArray();
                for (Map.Entry<String, String> e : amOwners.entrySet()) {
                    if (e.getValue().equals(a.name)) {
                        JsonObject m = new JsonObject();
                        m.addProperty("mac", e.getKey());
                        macs.add(m);
                    }
                }
                v.addProperty("iHealthID", a.name);
                v.add("Data", macs);
                return v;
            }
            case "ambinding":
            case "amunbinding": {
                int status = 1;
                for (JsonElement e : parse(p.getOrDefault("UploadData", "[]")).getAsJsonArray()) {
                    String mac = e.getAsJsonObject().get("mac").getAsString();
                    String owner = amOwners.get(mac);
                    if (owner != null && !owner.equals(a.name)) {
                        status = 2;
                    } else if (call.equals("ambinding")) {
                        amOwners.put(mac, a.name);
                    } else {
                        amOwners.remove(mac);
                    }
                }
                JsonObject v = new JsonObject();
                v.addProperty("Status", status);
                v.addProperty("iHealthID", a.name);
                return v;
            }
            case "netdevice_bind":
            case "netdevice_unbind": {
                boolean bind = call.endsWith("_bind");
                JsonArray sent = parse(p.getOrDefault("UploadData", "[]")).getAsJsonArray();
                for (JsonElement e : sent) {
                    JsonObject d = e.getAsJsonObject();
                    // each user has a place on the scale: the one held already, else the first free
                    String[] places = scalePlaces.computeIfAbsent(field(d, "MAC", ""), k -> new String[SCALE_PLACES]);
                    int place = -1;
                    for (int i = 0; i < places.length; i++) {
                        if (a.name.equals(places[i])) {
                            place = i;
                            places[i] = bind ? a.name : null;
                        }
                    }
                    for (int i = 0; bind && place < 0 && i < places.length; i++) {
                        if (places[i] == null) {
                            place = i;
                            places[i] = a.name;
                        }
                    }
                    d.addProperty("Position", place < 0 ? -1 : place + 1);
                    d.addProperty("Action", bind && place < 0 ? 2 : 1); // 2: the scale is full
                    d.addProperty("ChangeType", bind ? 1 : 2);
                    // unbinding: 2 when the user's place was freed, 1 when the user held none
                    d.addProperty("Status", bind ? (place >= 0 ? 1 : 0) : (place >= 0 ? 2 : 1));
                }
                p.put("UploadData", sent.toString());
                records("netdevice_upload", a.name, p);
                JsonObject v = new JsonObject();
                v.add("Data", sent);
                return v;
            }
            case "netdevice_upgradeinfo":
            case "netdevice_upgrade": {
                Set<String> asked = new HashSet<String>();
                for (JsonElement e : parse(p.getOrDefault("UploadData", "[]")).getAsJsonArray()) {
                    asked.add(field(e.getAsJsonObject(), "MAC", ""));
                }
                JsonArray list = new JsonArray();
                for (Rec r : bucket("netdevice", a.name).values()) {
                    if ("2".equals(field(r.data, "ChangeType", "1"))) {
                        continue;
                    }
                    JsonObject fw = firmware.get(field(r.data, "Model", ""));
                    if (fw != null) {
                        r.data.add("LatestVersion", fw.get("Version"));
                    }
                    if (asked.contains(field(r.data, "MAC", ""))) {
                        r.data.addProperty("Action", 1);
                    }
                    list.add(r.data);
                }
                JsonObject v = new JsonObject();
                v.add("Data", list);
                return v;
            }
            case "bpm1_bind":
            case "bpm1_unbind": {
                JsonObject d = monitor(need(p, "MAC"));
                JsonObject sent = parse(p.getOrDefault("UploadData", "{}")).getAsJsonObject();
                // The caller leaves the place it held; a bind then takes the chosen place, from
                // another user too (the app asks the user before it takes a place that is held).
                for (String k : new String[] {"UserID1", "UserID2"}) {
                    if (a.name.equals(field(d, k, ""))) {
                        d.remove(k);
                    }
                }
                if (call.equals("bpm1_unbind")) {
                    return null;
                }
                String place = "UserID" + (sent.has("Position") ? sent.get("Position").getAsInt() : 1);
                d.addProperty(place, a.name);
                if (sent.has("SystemSet")) {
                    settings(d, sent.getAsJsonObject("SystemSet"));
                }
                return null;
            }
            case "bpm1_users": {
                JsonObject d = monitor(need(p, "MAC"));
                JsonObject v = new JsonObject();
                v.addProperty("UserID1", field(d, "UserID1", ""));
                v.addProperty("UserID2", field(d, "UserID2", ""));
                return v;
            }
            case "bpm1_config_get":
                return monitor(need(p, "MAC"));
            case "bpm1_config_set":
                monitor(need(p, "MAC")).add("SystemSet", parse(p.getOrDefault("UploadData", "{}")));
                return null;
            case "bpm1_status": {
                boolean online = false;
                for (JsonObject d : bpm1.values()) {
                    online |= p.getOrDefault("PhoneID", "").equals(field(d, "PhoneID", null));
                }
                JsonObject v = new JsonObject();
                v.addProperty("Online", online);
                return v;
            }
            default:
                if (call.endsWith("_upload") || call.endsWith("_download")) {
                    JsonObject v = records(call, a.name, p);
                    v.addProperty("OwnerId", a.id);
                    return v;
                }
                throw new Reply(400, "Unknown call " + call + ".");
        }
    }

    /**
     * The record store: kind_upload keeps each sent object under its data ID with a new server
     * TS; kind_download pages the objects with a TS after the sent one, oldest first, and says how
     * many are left. Anonymous kinds are shared by device ID (MechineDeviceID).
     */
    private JsonObject records(String call, String owner, Map<String, String> p) throws Reply {
        boolean up = call.endsWith("_upload");
        String kind = call.substring(0, call.lastIndexOf('_'));
        Map<String, Rec> bucket = bucket(kind, owner);
        JsonObject v = new JsonObject();
        if (up) {
            for (JsonElement e : parse(p.getOrDefault("UploadData", "[]")).getAsJsonArray()) {
                JsonObject data = e.getAsJsonObject();
                Rec r = new Rec();
                r.ts = stamp();
                r.data = data;
                bucket.remove(key(data));
                bucket.put(key(data), r);
            }
            p.put("#ts", String.valueOf(lastTs));
            return v;
        }
        long since = Long.parseLong(p.getOrDefault("TS", "0"));
        int size = Math.max(1, Integer.parseInt(p.getOrDefault("PageSize", "50")));
        String device = p.getOrDefault("MechineDeviceID", "");
        List<Rec> newer = new ArrayList<Rec>();
        for (Rec r : bucket.values()) {
            if (r.ts > since && (device.isEmpty() || device.equals(deviceOf(r.data, device)))) {
                newer.add(r);
            }
        }
        newer.sort((x, y) -> Long.compare(x.ts, y.ts));
        JsonArray page = new JsonArray();
        long ts = since;
        for (int i = 0; i < Math.min(size, newer.size()); i++) {
            page.add(newer.get(i).data);
            ts = newer.get(i).ts;
        }
        v.addProperty("LeftNumber", newer.size() - page.size());
        v.add("Data", page);
        p.put("#ts", String.valueOf(ts));
        return v;
    }

    private JsonObject monitor(String mac) {
        JsonObject d = bpm1.get(mac);
        if (d == null) {
            d = new JsonObject();
            d.add("SystemSet", new JsonObject());
            d.add("DeviceConfig", new JsonObject());
            bpm1.put(mac, d);
        }
        return d;
    }

    /** Sets the monitor's settings that are given; one left empty (a language of "") stays as the monitor has it. */
    private static void settings(JsonObject monitor, JsonObject given) {
        JsonObject set = monitor.getAsJsonObject("SystemSet");
        for (Map.Entry<String, JsonElement> e : given.entrySet()) {
            if (!(e.getValue().isJsonPrimitive() && e.getValue().getAsString().isEmpty())) {
                set.add(e.getKey(), e.getValue());
            }
        }
    }

    /**
     * A Wi-Fi scale (HS5S, HS6) weighed whoever stood on its place (1-20) and sends the weighing
     * here: it becomes a weight record of the account that holds that place, as the app's weight
     * download reads it. False when no account holds the place.
     */
    public synchronized boolean scaleWeighed(String mac, int place, float kg) {
        String[] places = scalePlaces.get(mac);
        String owner = places == null || place < 1 || place > places.length ? null : places[place - 1];
        if (owner == null) {
            return false;
        }
        String model = "HS6";
        for (Rec r : bucket("netdevice", owner).values()) {
            model = mac.equals(field(r.data, "MAC", "")) ? field(r.data, "Model", model) : model;
        }
        long now = System.currentTimeMillis() / 1000;
        JsonObject w = new JsonObject();
        w.addProperty("PhoneDataID", mac + now);
        w.addProperty("ChangeType", 1);
        w.addProperty("LastChangeTime", now);
        w.addProperty("PhoneCreateTime", now);
        w.addProperty("MeasureTime", now);
        w.addProperty("MeasureType", 1);
        w.addProperty("WeightValue", kg);
        w.addProperty("MachineType", model);
        w.addProperty("MachineDeviceID", mac);
        w.addProperty("IHealthID", owner);
        Rec rec = new Rec();
        rec.ts = stamp();
        rec.data = w;
        bucket("weight", owner).put(key(w), rec);
        return true;
    }

    private Map<String, Rec> bucket(String kind, String owner) {
        String k = owner + "|" + kind;
        Map<String, Rec> b = records.get(k);
        if (b == null) {
            b = new LinkedHashMap<String, Rec>();
            records.put(k, b);
        }
        return b;
    }

    /** The record's own ID: its field named like ...DataID, else ...DeviceId or MAC; else the whole object. */
    static String key(JsonObject data) {
        for (String end : new String[] {"dataid", "deviceid", "mac"}) {
            for (Map.Entry<String, JsonElement> e : data.entrySet()) {
                if (e.getKey().toLowerCase().endsWith(end) && e.getValue().isJsonPrimitive()) {
                    return e.getKey() + "=" + e.getValue().getAsString();
                }
            }
        }
        return data.toString();
    }

    /** The device a record came from: its first field named like ...DeviceID; def when it has none. */
    static String deviceOf(JsonObject data, String def) {
        for (Map.Entry<String, JsonElement> e : data.entrySet()) {
            if (e.getKey().toLowerCase().endsWith("deviceid") && e.getValue().isJsonPrimitive()) {
                return e.getValue().getAsString();
            }
        }
        return def;
    }

    static String field(JsonObject data, String name, String def) {
        for (Map.Entry<String, JsonElement> e : data.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name) && e.getValue().isJsonPrimitive()) {
                return e.getValue().getAsString();
            }
        }
        return def;
    }

    /** A sign-in from a phone: the tokens of other phones stop counting, this phone's stay good. */
    private JsonObject signIn(Account a, Map<String, String> p) {
        Token t = new Token();
        t.access = token();
        t.refresh = token();
        t.phone = p.getOrDefault("PhoneID", "");
        t.issued = System.currentTimeMillis();
        a.tokens.removeIf(old -> !old.phone.equals(t.phone));
        a.tokens.add(t);
        JsonObject v = new JsonObject();
        v.addProperty("AccessToken", t.access);
        v.addProperty("RefreshToken", t.refresh);
        v.addProperty("Expires", tokenLifeMs / 1000);
        v.addProperty("RegionHost", p.get("#host"));
        v.addProperty("RegionFlag", 0);
        v.addProperty("ID", a.id);
        return v;
    }

    private Account auth(Map<String, String> p) throws Reply {
        Account a = find(p.get("Un"));
        Token held = null;
        for (Token t : a.tokens) {
            held = t.access.equals(p.get("VerifyToken")) ? t : held;
        }
        if (held == null) {
            throw new Reply(209, "The account was signed in elsewhere.");
        }
        if (System.currentTimeMillis() - held.issued > tokenLifeMs) {
            throw new Reply(212, "The token has expired.");
        }
        return a;
    }

    private Account find(String un) throws Reply {
        Account a = un == null ? null : accounts.get(un.toLowerCase());
        if (a == null) {
            throw new Reply(209, "There is no account " + un + ".");
        }
        return a;
    }

    private static String need(Map<String, String> p, String key) throws Reply {
        String v = p.get(key);
        if (v == null || v.isEmpty()) {
            throw new Reply(400, key + " is missing.");
        }
        return v;
    }

    /**
     * The support desk: uploads.json keeps a file and gives its token, tickets.json files a ticket;
     * locales/agent.json, ticket_fields.json and dynamic_content/items.json (page and per_page,
     * next_page the address of the next one) list the desk's own definitions.
     */
    private JsonObject support(String call, String query, String body, String desk) throws IOException {
        JsonObject v = new JsonObject();
        if (call.equals("locales/agent.json")) {
            v.add("locales", deskLocales);
            v.addProperty("count", deskLocales.size());
        } else if (call.equals("ticket_fields.json")) {
            v.add("ticket_fields", ticketFields);
            v.addProperty("count", ticketFields.size());
        } else if (call.equals("dynamic_content/items.json")) {
            Map<String, String> q = form(query == null ? "" : query);
            int page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
            int per = Math.max(1, Math.min(100, Integer.parseInt(q.getOrDefault("per_page", "100"))));
            JsonArray items = new JsonArray();
            for (int i = (page - 1) * per; i < Math.min(page * per, dynamicContent.size()); i++) {
                items.add(dynamicContent.get(i));
            }
            String at = desk + "/api/v2/dynamic_content/items.json?per_page=" + per + "&page=";
            v.add("items", items);
            v.add("next_page", page * per < dynamicContent.size() ? new JsonPrimitive(at + (page + 1)) : JsonNull.INSTANCE);
            v.add("previous_page", page > 1 ? new JsonPrimitive(at + (page - 1)) : JsonNull.INSTANCE);
            v.addProperty("count", dynamicContent.size());
        } else if (call.equals("uploads.json")) {
            String token = token();
            uploads.put(token, body.length());
            JsonObject upload = new JsonObject();
            upload.addProperty("token", token);
            String name = query == null ? "" : query.replaceFirst("^.*filename=([^&]*).*$", "$1");
            upload.addProperty("file_name", name);
            v.add("upload", upload);
        } else if (call.equals("tickets.json")) {
            JsonObject ticket;
            try {
                ticket = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("ticket");
            } catch (RuntimeException e) {
                ticket = null;
            }
            if (ticket == null || !ticket.has("comment") || !ticket.has("requester")) {
                v.addProperty("error", "RecordInvalid");
                return v;
            }
            JsonArray attached = ticket.getAsJsonObject("comment").getAsJsonArray("uploads");
            for (JsonElement t : attached == null ? new JsonArray() : attached) {
                if (!uploads.containsKey(t.getAsString())) {
                    v.addProperty("error", "InvalidAttachmentToken");
                    return v;
                }
            }
            ticket.addProperty("id", tickets.size() + 1);
            tickets.add(ticket);
            v.add("ticket", ticket);
        } else {
            v.addProperty("error", "InvalidEndpoint");
        }
        return v;
    }

    private static JsonElement parse(String json) throws Reply {
        try {
            return JsonParser.parseString(json == null ? "" : json);
        } catch (RuntimeException e) {
            throw new Reply(400, "UploadData is not JSON.");
        }
    }

    private static void merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            into.add(e.getKey(), e.getValue());
        }
    }

    private long stamp() {
        lastTs = Math.max(System.currentTimeMillis(), lastTs + 1);
        return lastTs;
    }

    private String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int u = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int v = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (u != v) {
                return Integer.compare(u, v);
            }
        }
        return 0;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> p = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return p;
    }
}
