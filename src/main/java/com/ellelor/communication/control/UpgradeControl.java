/*
 * Routes upgrade requests through one shared instance to the device's BaseControl, found through
 * iHealthDevicesManager. A typical run is queryDeviceFirmwareInfo, whose answer comes back through
 * reportFirmwareInfo, then queryDeviceCloudInfo, downloadFirmwareFile and startUpgrade, which
 * reads the files, cuts the image and calls the control in order. Downloads run on a background
 * thread that the download field both names and cancels. Results and errors found here go to the
 * app through onDeviceNotify with the device's MAC and type.
 */
package com.ellelor.communication.control;

import com.ellelor.communication.manager.IDPS;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.communication.manager.iHealthDevicesUpgradeManager;
import com.ellelor.db.model.DeviceErrorData;
import com.ellelor.db.model.type.FirmwareUpgradeType;
import com.ellelor.upgrade.utils.DownloadFileUtils;
import com.ellelor.upgrade.utils.UpgradeUtils;
import com.ellelor.utils.PreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Firmware upgrades of connected devices: reports a device's firmware (from its identity), finds
 * or downloads the firmware files (the app keeps them as &lt;key&gt;_1.txt, the header, and
 * &lt;key&gt;_0.txt, the image, under the download root's iHealth folder) and hands them to the
 * device's control in 128-byte blocks. Progress comes as the controls' notifications.
 */
public class UpgradeControl {

    /**
     * Size of each image block handed to a control; the last block holds the remainder.
     */
    private static final int BLOCK = 128;
    private static final UpgradeControl INSTANCE = new UpgradeControl();
    /**
     * Cancel token: fetch keeps writing only while this still names its own thread, so
     * stopDownload, or a newer download replacing it, stops the older one at its next read.
     */
    private volatile Thread download;

    public static UpgradeControl getInstance() {
        return INSTANCE;
    }

    private static String root() {
        return DownloadFileUtils.getDefaultSaveRootPath() + File.separator + "iHealth" + File.separator;
    }

    /**
     * First connected device of the type, or an empty MAC when none is connected.
     */
    private static String macOf(String type) {
        List<String> macs = iHealthDevicesManager.getInstance().getDevicesOfType(type);
        return macs.isEmpty() ? "" : macs.get(0);
    }

    private static void notify(String mac, String type, String action, JSONObject message) {
        iHealthDevicesManager.getInstance().onDeviceNotify(mac, type, action, message == null ? "" : message.toString());
    }

    private static JSONObject json(Object... pairs) {
        JSONObject o = new JSONObject();
        try {
            // Reads key/value pairs; a trailing key without a value is skipped.
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                o.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    /**
     * Asks the device for its upgrade state; its answer comes back through reportFirmwareInfo as
     * "action.up.device.up.info".
     */
    public void queryDeviceFirmwareInfo(String mac, String type) {
        BaseControl control = iHealthDevicesManager.getInstance().getControl(mac);
        // Needs both a control and an identity, else error 400.
        if (control == null || iHealthDevicesManager.getInstance().getIdps(mac) == null) {
            notify(mac, type, "action.device.error", json("error", 400));
            return;
        }
        control.queryUpgradeState();
    }

    /**
     * Reports the device's model, hardware and firmware (from its identity) and its permission
     * flag: FirmwareUpgradeType.UPGRADE_PART when it holds part of a cut-off transfer, else UPGRADE_ALL.
     */
    void reportFirmwareInfo(String mac, String type, int flag) {
        IDPS idps = iHealthDevicesManager.getInstance().getIdps(mac);
        if (idps == null) {
            notify(mac, type, "action.device.error", json("error", 400));
            return;
        }
        // Falls back to the type when the identity has no model number.
        String model = idps.getAccessoryModelNumber() == null ? type : idps.getAccessoryModelNumber();
        notify(mac, type, "action.up.device.up.info", json("device.upgrade.mode", model, "mode", model,
                "device.upgrade.type", type, "device.upgrade.hardware.version", idps.getAccessoryHardwareVersion(),
                "device.upgrade.firmware.version", idps.getAccessoryFirmwareVersion(),
                "device.upgrade.permission.flag", flag == 1 ? FirmwareUpgradeType.UPGRADE_PART : FirmwareUpgradeType.UPGRADE_ALL));
    }

    /** Reports the newest firmware the app's cloud query found for the type and hardware. */
    public void queryDeviceCloudInfo(String type, String hardware, String software, String language) {
        String mac = macOf(type);
        IDPS idps = iHealthDevicesManager.getInstance().getIdps(mac);
        String model = idps == null || idps.getAccessoryModelNumber() == null ? type : idps.getAccessoryModelNumber();
        // Cloud version cached under model plus hardware; when none is stored, the software
        // version passed in is reported.
        String cloud = PreferencesUtils.getInstance().getPreferenceString(UpgradeUtils.CLOUD_CACHE + model + hardware,
                UpgradeUtils.CLOUD_VERSION);
        notify(mac, type, "action.device.cloud.firmware_version", json("up.device.cloud.firmware.version",
                cloud == null || cloud.isEmpty() ? software : cloud, "up.device.up.type", type));
    }

    /**
     * Either (type, mac, url, path): downloads url to path; or (type, model, hardware, version):
     * checks that the app has downloaded both files of that firmware. Ends with
     * "action.up.download.completed" (its "file.code" the path or key startUpgrade takes), or "device.up.error".
     */
    public void downloadFirmwareFile(final String type, final String a, final String b, final String c) {
        // An http URL as second argument selects the download form; any other arguments mean a
        // check of files already on disk.
        if (b != null && b.startsWith("http")) {
            download = new Thread("firmware-download") {
                @Override
                public void run() {
                    fetch(type, a, b, c);
                }
            };
            download.start();
            return;
        }
        String mac = macOf(type);
        // Key joins model, hardware and version onto the root: HS4, 1, 2 give root + HS412, and
        // file.code is HS412, which startUpgrade resolves back under the root.
        String key = root() + a + b + c;
        if (new File(key + "_0.txt").exists() && new File(key + "_1.txt").exists()) {
            notify(mac, type, "action.up.download.completed", json("file.code", a + b + c));
        } else {
            notify(mac, type, "device.up.error", json("device.up.error", DeviceErrorData.DEVICE_FIRMWARE_FILE_NOT_EXIST));
        }
    }

    private void fetch(String type, String mac, String url, String path) {
        notify(mac, type, "action.up.start.download", null);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // -1 when the server gives no length, and then no progress is reported.
            int total = connection.getContentLength();
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[4096];
                int n, done = 0;
                while ((n = in.read(buffer)) > 0) {
                    // Checked before each write, so a cancelled download stops with neither a
                    // completion nor an error notification.
                    if (download != Thread.currentThread()) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        // Percentage of bytes written, e.g. 2048 of 8192 gives 25.
                        notify(mac, type, "com.up.downloading", json("progress", done * 100 / total));
                    }
                }
            }
            // file.code is the absolute path, which startUpgrade reads as an image without a
            // header.
            notify(mac, type, "action.up.download.completed", json("file.code", path));
        } catch (IOException e) {
            // Any I/O failure, network or disk, is reported as a missing firmware file.
            notify(mac, type, "device.up.error", json("device.up.error", DeviceErrorData.DEVICE_FIRMWARE_FILE_NOT_EXIST));
        }
    }

    public void stopDownload(String type) {
        // The type is not used; clearing the token ends whichever download is running.
        download = null;
    }

    /**
     * Starts the transfer. (mac, type, model, hardware, version, key) takes the app's files
     * &lt;key&gt;_1.txt and &lt;key&gt;_0.txt; (mac, type, md5, version, tag, path) takes the image at
     * path without a header.
     */
    public void startUpgrade(String mac, String type, String a, String b, String version, String keyOrPath) {
        BaseControl control = iHealthDevicesManager.getInstance().getControl(mac);
        if (control == null) {
            notify(mac, type, "action.device.error", json("error", 400));
            return;
        }
        File image = new File(keyOrPath);
        File header = null;
        // A relative argument is a key for the app's two files; an absolute one is an image path,
        // with the version in the fourth argument b.
        if (!image.isAbsolute()) {
            image = new File(root() + keyOrPath + "_0.txt");
            header = new File(root() + keyOrPath + "_1.txt");
        } else {
            version = b;
        }
        try {
            byte[] code = Files.readAllBytes(image.toPath());
            List<Byte> information = new ArrayList<Byte>();
            if (header != null) {
                for (byte x : Files.readAllBytes(header.toPath())) {
                    information.add(x);
                }
            }
            List<byte[]> blocks = new ArrayList<byte[]>();
            // e.g. a 300-byte image gives blocks of 128, 128 and 44 bytes.
            for (int i = 0; i < code.length; i += BLOCK) {
                blocks.add(Arrays.copyOfRange(code, i, Math.min(code.length, i + BLOCK)));
            }
            IDPS idps = iHealthDevicesManager.getInstance().getIdps(mac);
            // The control takes the link first, then the header and blocks, and judgUpgrade last
            // compares the target version with the device's firmware.
            control.borrowComm();
            control.setInformation(information);
            control.setData(null, blocks);
            control.judgUpgrade(number(version), number(idps == null ? null : idps.getAccessoryFirmwareVersion()));
        } catch (IOException e) {
            // The code follows the header: when it exists or isn't used, the firmware-file code,
            // else the info-file code.
            notify(mac, type, "device.up.error", json("device.up.error", header == null || header.exists()
                    ? DeviceErrorData.DEVICE_FIRMWARE_FILE_NOT_EXIST : DeviceErrorData.DEVICE_INFO_FILE_NOT_EXIST));
        }
    }

    private static int number(String version) {
        // Keeps digits only: 1.0.5 gives 105, and null or no digits give 0.
        String digits = version == null ? "" : version.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    public void stopUpgrade(String mac, String type) {
        // The upgrade manager stops first, then the link goes back to the control if it is still
        // registered.
        iHealthDevicesUpgradeManager.getInstance().stopUpgrade(mac, type);
        BaseControl control = iHealthDevicesManager.getInstance().getControl(mac);
        if (control != null) {
            control.returnComm();
        }
    }

    public boolean isUpgradeState(String mac, String type) {
        return iHealthDevicesUpgradeManager.getInstance().isUpgradeState(mac, type);
    }
}
