/*
 * Checks a cloud service for newer firmware for connected devices and records the newest version
 * in the user's device table. It broadcasts intents asking whether to upgrade, and when an upgrade
 * starts it downloads index and code files, turns them into an information packet and 128-byte
 * blocks with CRCs, and hands them to the device's UpDeviceControl. The class is a process-wide
 * singleton. init must run before the query methods do anything. Mutable fields are written inside
 * synchronized queries and copied into worker threads. Every failure path in startUpGrade restarts
 * device scanning, which it cancels at the start.
 */
package com.ellelor.communication.manager;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.ellelor.cloud.tools.CommCloudAMInstall;
import com.ellelor.communication.control.UpDeviceControl;
import com.ellelor.communication.ins.F0InsSet;
import com.ellelor.communication.tools.ByteBufferUtil;
import com.ellelor.communication.tools.CrcCheck;
import com.ellelor.communication.tools.FirmWare;
import com.ellelor.db.bean.Data_TB_Device;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.Method;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

public class UpDeviceManager {

    private static final String TAG = "UpDeviceManager::";

    /**
     * Intent actions are broadcast through mContext. Where MSG_ASK_UPGRADE is sent, it carries mac
     * and type extras; the five-argument query also adds the cloud and current versions as ints.
     */
    public static final String MSG_ASK_UPGRADE = "com.msg.ask.upgrade";
    public static final String MSG_ASK_UPGRADE_EXTRA = "com.msg.ask.upgrade.extra";
    public static final String MSG_DEVICE_DISCONNECT = "com.msg.device.has.disconnected";
    public static final String MSG_NET_ERROR = "com.msg.updevicemanager.net.error";
    public static final String MSG_START_SYNC_FIRMWARE = "com.msg.updevicemanager.start.sync.firmware";
    /**
     * Extra key for the number of 128-byte code blocks in the MSG_START_SYNC_FIRMWARE broadcast.
     */
    public static final String MSG_START_SYNC_FIRMWARE_EXTRA = "com.msg.updevicemanager.start.sync.firmware.extra";

    /**
     * Assigned only by LoginProcessTask.onPreExecute.
     */
    private ProgressDialog pDialog;
    private Context mContext;
    /**
     * Created by init and null before it, so both queryDeviceVersion overloads do nothing until
     * init has run. A successful check leaves its answer in this client's amCheckReturn, which the
     * worker thread reads right after the call.
     */
    private CommCloudAMInstall mCommCloudAMInstall;

    /**
     * Each flag is set the first time the five-argument query accepts that type, and later calls
     * for that type return at once. No method here sets them back to false, so each type is
     * checked at most once while the singleton lives.
     */
    private boolean hasAM3Version = false;
    private boolean hasPO3Version = false;
    private boolean hasHS4Version = false;
    private boolean hasAM3SVersion = false;
    private boolean hasAM4Version = false;
    private boolean hasHS4SVersion = false;

    private UserDeviceDBTools mUserDeviceDBTools;
    private BleDeviceManager mBleDeviceManager;
    private BtDeviceManager mBtDeviceManager;

    /**
     * Written by the query methods while holding the object lock, then copied into final fields of
     * each worker thread, so a later call can overwrite them without changing a query already
     * running.
     */
    private String mProductnum = "", mProductmodel = "", mFirwareVersion = "", mHardwareVersion = "";
    private String mAddress = "", mType = "";

    /**
     * Unboxed from an Integer in the map, so a missing "device.upgrade.permission.flag" entry
     * throws NullPointerException before any query starts.
     */
    private int upgradePermissionFlag;

    /**
     * Maps a device mac to its PO3 product model string. It is filled by the five-argument query
     * and read by startUpGrade, so a PO3 upgrade for a mac never queried gets a null model.
     */
    private Map<String, String> modelMap = new HashMap<String, String>();
    /**
     * One reused list: readCodeData clears and refills this same object and returns it. The list
     * handed to UpDeviceControl.setData therefore changes if another upgrade reads code data.
     */
    private List<byte[]> codelist = new ArrayList<byte[]>();

    private static class SingletonHolder {
        // 静态初始化器，由JVM来保证线程安全
        static final UpDeviceManager INSTANCE = new UpDeviceManager();
    }

    public static final String SHEALTH_ONCONNECTED = "SHealth_onConnected";

    public static UpDeviceManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Private so that getInstance is the only way to get the manager; init still has to be called
     * before use.
     */
    private UpDeviceManager() {

    }

    /**
     * The context is kept for every broadcast sent later. Calling init again replaces the cloud
     * client and drops any stored check result.
     */
    public void init(Context _context) {
        mContext = _context;
        mCommCloudAMInstall = new CommCloudAMInstall();
        mUserDeviceDBTools = UserDeviceDBTools.getInstance();
        mBleDeviceManager = BleDeviceManager.getInstance();
        mBtDeviceManager = BtDeviceManager.getInstance();
    }

    /**
     * Asks the cloud for the newest firmware of one device type, at most once per type. The string
     * fields are filled under the lock, and the network call and database update run on a new
     * thread. If the cloud version is higher and a control still exists for the device,
     * MSG_ASK_UPGRADE is broadcast. Otherwise the control's current mac is cleared.
     */
    public synchronized void queryDeviceVersion(final String _mac, final String _type, String _firwareVersion, String _HardwareVersion,
            String _ProductModel) {
        Log.e(TAG, "type:" + _type + hasPO3Version + "-" + mCommCloudAMInstall);
        if (mCommCloudAMInstall != null) {
            mFirwareVersion = _firwareVersion;
            mHardwareVersion = _HardwareVersion;
            final String _FirwareVersion = _firwareVersion;
            final String mac = _mac;
            final String type = _type;
            // Dotted version to number, e.g. "1.0.9" gives 109. A null or non-numeric version
            // throws here, before any flag is set.
            final int firwareVersion = Integer.parseInt(mFirwareVersion.replace(".", ""));
            mType = _type;
            if (_type.equals("AM3") && !hasAM3Version) {
                mProductnum = "0xAA";
                mProductmodel = "AM3 11070";
                hasAM3Version = true;
            } else if (_type.equals("AM3S") && !hasAM3SVersion) {
                mProductnum = "0xAA";
                mProductmodel = "AM3S 11070";
                hasAM3SVersion = true;
            } else if (_type.equals("AM4") && !hasAM4Version) {
                mProductnum = "0xAA";
                mProductmodel = "AM4 11070";
                hasAM4Version = true;
            } else if (_type.equals("HS4") && !hasHS4Version) {
                mProductnum = "0xA6";
                mProductmodel = "HS4 11070";
                hasHS4Version = true;
            } else if (_type.equals("HS4S") && !hasHS4SVersion) {
                mProductnum = "0xA6";
                mProductmodel = "HS4S 11070";
                hasHS4SVersion = true;
            } else if (_type.contains("PO3") && !hasPO3Version) {
                if (firwareVersion < 200) {
                    return;
                }
                // The per-mac model is saved because startUpGrade must send the same model for the
                // download.
                modelMap.put(_mac, _ProductModel);
                mProductnum = "0xAC";
                mProductmodel = _ProductModel;
                hasPO3Version = true;
            } else {
                return;
            }
            // The call returns as soon as the thread starts; the outcome is reported only through
            // the database and broadcasts.
            new Thread() {
                // Snapshot of the shared fields taken when the thread object is created, still
                // inside the synchronized method.
                private final String mFirwareVersion = UpDeviceManager.this.mFirwareVersion, mHardwareVersion = UpDeviceManager.this.mHardwareVersion;
                private final String mProductnum = UpDeviceManager.this.mProductnum, mProductmodel = UpDeviceManager.this.mProductmodel, mType = UpDeviceManager.this.mType;
                public void run() {
                    Log.i(TAG, "查询固件参数:mFirwareVersion:" + mFirwareVersion + " - mProductnum:" + mProductnum + " - mProductmodel:"
                            + mProductmodel + " - mHardwareVersion:" + mHardwareVersion);
                    // On success the newest version is read from the client's amCheckReturn; on
                    // failure only an error is logged and nothing is broadcast.
                    if (mCommCloudAMInstall.cloundAMVersionCheck213(mFirwareVersion, mProductnum, mProductmodel, mHardwareVersion, "")) {
                        String newfirware = mCommCloudAMInstall.amCheckReturn.latestversion;
                        // "2.0.1" becomes "201"; an empty answer becomes "000", which is stored as
                        // "0.0.0" and compares as 0, so no upgrade is offered.
                        newfirware = newfirware.replace(".", "");
                        if (newfirware.equals("")) {
                            newfirware = "000";
                        }
                        Log.i(TAG, mType + " --- 最新的固件:" + newfirware);
                        // Only the first three digits are used, e.g. "201" gives "2.0.1". Fewer
                        // than three digits makes substring throw and ends the thread.
                        String newVersion = newfirware.substring(0, 1) + "." + newfirware.substring(1, 2) + "." + newfirware.substring(2, 3);
                        String User_Name = AppsDeviceParameters.CurrentUser_Name;
                        // Single quotes are doubled, as in SQL string literals, before the user
                        // name reaches the device table lookup.
                        User_Name = User_Name.replace("'", "''");
                        Data_TB_Device mTbDevice;
                        mTbDevice = mUserDeviceDBTools.selectDevice(User_Name, mac, type);
                        if (mTbDevice != null) {
                            // The dotted new version saved here is what startUpGrade later reads
                            // back through getFwVerNew as its level.
                            mTbDevice.setFwVerNew(newVersion);
                            mUserDeviceDBTools.updataDevice(User_Name, mac, mType, mTbDevice);
                            int firwareVersion = Integer.parseInt(_FirwareVersion.replace(".", ""));
                            int newfirwareVersion = 0;
                            if (!TextUtils.isEmpty(newfirware)) {
                                newfirwareVersion = Integer.parseInt(newfirware);
                            }
                            Log.i(TAG, "firwareVersion:" + firwareVersion + " - newfirwareVersion:" + newfirwareVersion);
                            // E.g. current "1.2.3" gives 123 and cloud "2.0.1" gives 201, so the
                            // ask is sent. The int extras are the values startUpGrade takes as its
                            // last two parameters.
                            if (newfirwareVersion > firwareVersion) {
                                if (getUpDeviceControl(mac, type) != null) {
                                    Intent intent = new Intent();
                                    intent.setAction(MSG_ASK_UPGRADE);
                                    intent.putExtra("com.ellelor.msg.devicemanager.mac", mac);
                                    intent.putExtra("com.ellelor.msg.devicemanager.type", type);
                                    intent.putExtra("CloudFirmwareVersion", newfirwareVersion);
                                    intent.putExtra("CurrentFirmwareVersion", firwareVersion);
                                    mContext.sendBroadcast(intent);
                                }
                            } else {
                                // Equal or lower cloud version: the control's current mac is
                                // cleared when a control exists.
                                if (getUpDeviceControl(mac, type) != null) {
                                    getUpDeviceControl(mac, type).setCurrentMac(null);
                                }
                            }
                        }
                    } else {
                        Log.e(TAG, "获得云上自升级信息 --- " + mType + " --- 失败");
                    }
                }
            }.start();
        }
    }

    /**
     * Runs one firmware upgrade on a worker thread. It rebuilds the hardware and target versions,
     * downloads both cloud files, and parses them with readIndexData and readCodeData. It then
     * borrows the device control, loads it with the information packet and code blocks, and calls
     * judgUpgrade. Network sync is switched off and scanning cancelled first; each early return
     * restarts scanning.
     */
    public void startUpGrade(final String _mac, final String _type, final int cloudFirwareVersion, final int currentFirwareVersion) {
        AppsDeviceParameters.isNetSync = false;
        DeviceMangerFactory.getInstance().getDeviceManager().cancelScanDevice();
        new Thread() {
            public void run() {
                String User_Name = AppsDeviceParameters.CurrentUser_Name;
                User_Name = User_Name.replace("'", "''");
                Data_TB_Device mData_TB_Device = mUserDeviceDBTools.selectDevice(User_Name, _mac, _type);
                String hwVer = mData_TB_Device.getHwVer();
                // A 3-character hardware version such as "100" becomes "1.0.0"; a 5-character one
                // is taken as already dotted. Any other length aborts.
                if (hwVer.length() == 3) {
                    hwVer = hwVer.substring(0, 1) + "." + hwVer.substring(1, 2) + "." + hwVer.substring(2, 3);
                } else if (hwVer.length() == 5) {

                } else {
                    // 硬件版本获取有误
                    DeviceMangerFactory.getInstance().getDeviceManager().scanDevice();
                    return;
                }
                // Product number and model per type match the five-argument query. An unlisted
                // type leaves level empty and aborts below.
                String productnum = "", productmodel = "", level = "";
                if (_type.equals("AM3")) {
                    productnum = "0xAA";
                    productmodel = "AM3 11070";
                    level = mData_TB_Device.getFwVerNew();
                } else if (_type.contains("PO3")) {
                    productnum = "0xAC";
                    productmodel = modelMap.get(_mac);
                    level = mData_TB_Device.getFwVerNew();
                } else if (_type.equals("HS4")) {
                    productnum = "0xA6";
                    productmodel = "HS4 11070";
                    level = mData_TB_Device.getFwVerNew();
                } else if (_type.equals("AM3S")) {
                    productnum = "0xAA";
                    productmodel = "AM3S 11070";
                    level = mData_TB_Device.getFwVerNew();
                } else if (_type.equals("HS4S")) {
                    productnum = "0xA6";
                    productmodel = "HS4S 11070";
                    level = mData_TB_Device.getFwVerNew();
                } else if (_type.equals("AM4")) {
                    productnum = "0xAA";
                    productmodel = "AM4 11070";
                    level = mData_TB_Device.getFwVerNew();
                }
                Log.i(TAG, "level:" + level);
                // level is the dotted version the query saved, e.g. "2.0.1" with length 5.
                // Anything but length 3 or 5, or empty, aborts and restarts scanning.
                if (level.length() != 0) {
                    if (level.length() == 3) {
                        String version = level.substring(0, 1) + "." + level.substring(1, 2) + "." + level.substring(2, 3);
                    } else if (level.length() == 5) {

                    } else {
                        // 新的固件版本获取有误
                        DeviceMangerFactory.getInstance().getDeviceManager().scanDevice();
                        return;
                    }
                } else {
                    DeviceMangerFactory.getInstance().getDeviceManager().scanDevice();
                    return;
                }
                String version;
                try {
                    // The int is split after its first and second digit, e.g. 201 gives "2.0.1"
                    // and 1012 gives "1.0.12". A one-digit value makes substring throw, and the
                    // catch aborts.
                    String cloudVersion = String.valueOf(cloudFirwareVersion);
                    version = cloudVersion.substring(0, 1) + "." + cloudVersion.substring(1, 2) + "."
                            + cloudVersion.substring(2, cloudVersion.length());
                } catch (Exception e) {
                    // 新的固件版本获取有误
                    DeviceMangerFactory.getInstance().getDeviceManager().scanDevice();
                    return;
                }

                // Both downloads are attempted even if the first fails, and both must succeed
                // before the files are read back. The first uses argument 1, logged as device
                // info, and the second uses 0, logged as firmware info.
                boolean _isIndex = false, _isCodefile = false;
                if (mCommCloudAMInstall.cloundAMVersionDownload(version, productnum, productmodel,
                        hwVer, "", 1, 0, 10000000)) {
                    Log.i(TAG, "获得云上自升级 设备信息 --- 成功");
                    _isIndex = true;
                } else {
                    Log.e(TAG, "获得云上自升级 设备信息 --- 失败");
                }
                if (mCommCloudAMInstall.cloundAMVersionDownload(version, productnum, productmodel,
                        hwVer, "", 0, 0, 10000000)) {
                    Log.i(TAG, "获得云上自升级 固件信息 --- 成功");
                    _isCodefile = true;
                } else {
                    Log.e(TAG, "获得云上自升级 固件信息 --- 失败");
                }
                // Packet layout: 2 block-number bytes, 3 version bytes, 3 total-length bytes, then
                // 6 bytes per firmware entry (3 version, 3 length). With two entries that is
                // 2+3+3+12 = 20 bytes. A field stays out when readIndexData failed before setting
                // it.
                List<Byte> information = new ArrayList<Byte>();
                if (_isIndex && _isCodefile) {
                    FirmWare mFirmWare = readIndexData();
                    List<byte[]> codelist = readCodeData();

                    if (mFirmWare.getInblocknumber() != null) {
                        byte[] Inblocknumber = mFirmWare.getInblocknumber();
                        information.add(Inblocknumber[0]);
                        information.add(Inblocknumber[1]);
                    }
                    if (mFirmWare.getSoftwareVersionNumber() != null) {
                        byte[] SoftwareVersionNumber = mFirmWare.getSoftwareVersionNumber();
                        information.add(SoftwareVersionNumber[0]);
                        information.add(SoftwareVersionNumber[1]);
                        information.add(SoftwareVersionNumber[2]);
                    }
                    if (mFirmWare.getSoftwareTotalLenght() != null) {
                        byte[] SoftwareTotalLenght = mFirmWare.getSoftwareTotalLenght();
                        information.add(SoftwareTotalLenght[0]);
                        information.add(SoftwareTotalLenght[1]);
                        information.add(SoftwareTotalLenght[2]);
                    }

                    // readIndexData adds to both lists in the same loop step, so index i refers to
                    // the same firmware entry in each.
                    List<byte[]> sVersionList = mFirmWare.getSoftwareVersionList();
                    List<byte[]> sLenList = mFirmWare.getSoftwareLenList();
                    byte[] sVersion, sLen;
                    for (int i = 0; i < sVersionList.size(); i++) {
                        sVersion = sVersionList.get(i);
                        sLen = sLenList.get(i);
                        information.add(sVersion[0]);
                        information.add(sVersion[1]);
                        information.add(sVersion[2]);
                        information.add(sLen[0]);
                        information.add(sLen[1]);
                        information.add(sLen[2]);
                    }
                    int CRC;
                    // One CRC per 128-byte block, added in block order, stored low byte first.
                    // E.g. CRC 0x1A2B gives {0x2B, 0x1A}.
                    for (byte[] bytes : codelist) {
                        CRC = new CrcCheck(ByteBufferUtil.hexByteToInt(bytes, bytes.length)).getCRCValue();
                        byte[] crc = new byte[2];
                        crc[0] = (byte) (CRC & 0xFF);
                        crc[1] = (byte) ((CRC & 0xFF00) >> 8);

                        mFirmWare.setCrcList(crc);
                    }
                    // The control is looked up again because the device may have disconnected
                    // during the downloads. If it is gone, a disconnect broadcast is sent and
                    // scanning resumes.
                    UpDeviceControl mUpDeviceControl = getUpDeviceControl(_mac, _type);
                    if (mUpDeviceControl == null) {
                        mContext.sendBroadcast(new Intent(MSG_DEVICE_DISCONNECT));
                        Log.i(TAG, "在startUpGrade线程中发送断开广播");
                        DeviceMangerFactory.getInstance().getDeviceManager().scanDevice();
                        return;
                    }
                    // borrowComm is paired with returnComm in destoryDeviceUpgrade.
                    mUpDeviceControl.borrowComm();
                    mUpDeviceControl.setInformation(information);
                    mUpDeviceControl.setData(mFirmWare, codelist);

                    // E.g. a 1000-byte code file gives 8 blocks: 7 full ones holding 896 bytes,
                    // and a last one with 104 bytes plus padding.
                    int codelength = codelist.size();
                    mContext.sendBroadcast(
                            new Intent(MSG_START_SYNC_FIRMWARE).putExtra(MSG_START_SYNC_FIRMWARE_EXTRA, codelength));

                    if (_isIndex && _isCodefile) {
                        Log.i(TAG, "开始传输数据");

                        mUpDeviceControl.judgUpgrade(cloudFirwareVersion, currentFirwareVersion);
                    }
                } else {
                    // Download failure: a net-error broadcast using the mAddress and mType fields,
                    // scanning restarts, and the device's control drops its current mac.
                    Intent intent = new Intent(MSG_NET_ERROR);
                    intent.putExtra("com.ellelor.msg.devicemanager.mac", mAddress);
                    intent.putExtra("com.ellelor.msg.devicemanager.type", mType);
                    mContext.sendBroadcast(intent);
                    DeviceMangerFactory.getInstance().getDeviceManager().scanDevice();
                    UpDeviceControl mUpDeviceControl = getUpDeviceControl(_mac, _type);
                    if (mUpDeviceControl != null)
                        mUpDeviceControl.setCurrentMac(null);
                }
            }
        }.start();
    }

    /**
     * Maps a type to its control. HS4S comes from BtDeviceManager and the other listed types from
     * BleDeviceManager, and any type containing "PO3" is treated as PO3. Unknown types give null,
     * and callers treat null as no device to talk to.
     */
    public UpDeviceControl getUpDeviceControl(String mac, String type) {
        Log.i(TAG, "UpDeviceControl mac:" + mac + " - type:" + type);
        if (type.equals("AM3")) {
            return mBleDeviceManager.getAm3Control(mac);
        } else if (type.equals("AM3S")) {
            return mBleDeviceManager.getAm3sControl(mac);
        } else if (type.contains("PO3")) {
            return mBleDeviceManager.getPo3Control(mac);
        } else if (type.equals("HS4")) {
            return mBleDeviceManager.getHs4Control(mac);
        } else if (type.equals("HS4S")) {
            return mBtDeviceManager.getHs4sControl(mac);
        } else if (type.equals("AM4")) {
            return mBleDeviceManager.getAm4Control(mac);
        } else {
            return null;
        }
    }

    // 读取首地址包中的文件信息
    private static FirmWare readIndexData() {
        // Parses the index file. Bytes 0-15 hold a model name padded with zeros, 16 the product
        // type, 17-20 a total CRC, 21-23 the version and 24-26 the total length. Byte 27 is a
        // count N of 3-byte hardware versions, and the byte at 28+3N is a count M of 6-byte
        // firmware entries. Any exception is caught, so a partly filled FirmWare is returned.
        FirmWare mFirmWare = new FirmWare();
        // Set before the try so the block number is always present; startUpGrade sends these two
        // zero bytes first.
        mFirmWare.setInblocknumber(new byte[] { 0, 0 });
        String res = "";
        try {
            File SDCardRoot = new File(Method.getSDPath() + "/iHealth/");
            // 创建目录
            if (!SDCardRoot.exists()) {
                // The directory is created if needed, but a missing file still makes
                // FileInputStream throw; the catch absorbs it.
                SDCardRoot.mkdirs();
            }
            File paramFile = new File(SDCardRoot, "AMIndex.txt");
            FileInputStream fin = new FileInputStream(paramFile);
            // The buffer is sized from available() and filled by a single read.
            int length = fin.available();
            byte[] buffer = new byte[length];
            Log.e(TAG, "固件信息 length = " + fin.available());
            fin.read(buffer);
            Log.e(TAG, "产品型号 16位= " + EncodingUtils.getString(buffer, 0, 16, "UTF-8"));
            int leng = 0;
            // Counts bytes up to the first zero within the 16-byte name, so the padding is trimmed
            // from the logged model.
            for (int i = 0; i < 16; i++) {
                if (buffer[i] == 0) {
                    break;
                }
                leng++;
            }

            Log.e(TAG, "产品型号 截取后 = " + EncodingUtils.getString(buffer, 0, leng, "UTF-8"));
            Log.e(TAG, "产品类型 = " + (buffer[16] & 0xff));
            Log.e(TAG, "总CRC = " + (buffer[17] & (buffer[18] & 0xff) * 256 + 255 + (buffer[19] & 0xff) * 256 * 256
                    + (buffer[20] & 0xff) * 256L * 256L * 256L));
            Log.e(TAG, "固件总版本号 = " + EncodingUtils.getString(buffer, 21, 3, "UTF-8"));
            mFirmWare.setSoftwareVersionNumber(new byte[] { buffer[21], buffer[22], buffer[23] });
            int lenght = (buffer[25] & 0xff) * 256 + 255
                    + (buffer[26] & 0xff) * 256 * 256 & buffer[24];
            Log.e(TAG, "固件总长度 = " + lenght);
            mFirmWare.setSoftwareTotalLenght(new byte[] { buffer[24], buffer[25], buffer[26] });
            int num1 = buffer[27] & 0xff;
            Log.e(TAG, "支持硬件版本数量 =" + num1);
            for (int i = 0; i < num1; i++) {
                Log.e(TAG, "硬件版本号" + i + " = " + EncodingUtils.getString(buffer, (28 + i * 3), 3, "UTF-8"));
            }
            // E.g. N = 2 puts the entry count at byte 34 and the first entry at bytes 35-40.
            int num2 = buffer[28 + num1 * 3] & 0xff;
            Log.e(TAG, "包含固件数量 = " + num2);
            for (int i = 0; i < num2; i++) {
                Log.e(TAG, "固件版本号" + i + ":" + EncodingUtils.getString(buffer, (28 + num1 * 3 + i * 6 + 1), 3, "UTF-8"));
                // Entry lengths are little-endian over three bytes, e.g. 0x00, 0x10, 0x00 gives
                // 4096.
                Log.e(TAG, "固件版长度" + i + ":" + ((buffer[28 + num1 * 3 + i * 6 + 1 + 3] & 0xff) + (buffer[28 + num1 * 3 + i * 6 + 1 + 3 + 1] & 0xff) * 256
                        + (buffer[28 + num1 * 3 + i * 6 + 1 + 3 + 2] & 0xff) * 256 * 256));
                mFirmWare.setSoftwareVersionList(new byte[] { buffer[28 + num1 * 3 + i * 6 + 1 + 0], buffer[28 + num1 * 3 + i * 6 + 1 + 1], buffer[28 + num1 * 3 + i * 6 + 1 + 2] });
                mFirmWare.setSoftwareLenList(new byte[] { buffer[28 + num1 * 3 + i * 6 + 1 + 3], buffer[28 + num1 * 3 + i * 6 + 1 + 3 + 1], buffer[28 + num1 * 3 + i * 6 + 1 + 3 + 2] });
            }

            int num = lenght / 128;
            Log.e("asd", "num = " + (lenght % 128 > 0 ? num + 1 : num));
            for (int i = 0; i < lenght; i++) {
            }
            res = EncodingUtils.getString(buffer, "UTF-8");
            fin.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("asd", "resInedx = " + res);
        return mFirmWare;
    }

    /**
     * Reads the code file twice. The first pass reads it whole to log its CRC, and the second
     * reads it in 128-byte chunks, each becoming one block in codelist. Errors are caught and
     * logged, and whatever blocks were built so far are returned.
     */
    private List<byte[]> readCodeData() {
        // Cleared first so blocks from an earlier upgrade do not pile up in the shared list.
        codelist.clear();
        try {
            File SDCardRoot = new File(Method.getSDPath() + "/iHealth/");
            // 创建目录
            if (!SDCardRoot.exists()) {
                SDCardRoot.mkdirs();
            }
            File paramFile = new File(SDCardRoot, "AMDownload.txt");
            FileInputStream finaa = new FileInputStream(paramFile);
            byte[] buff = new byte[finaa.available()];
            Log.e(TAG, "------ " + finaa.available());
            finaa.read(buff);
            finaa.close();
            Log.e(TAG, "CODE 文件 crc = " + Method.getCRClong(buff));
            FileInputStream fin = new FileInputStream(paramFile);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[128];
            int len = 0, num = 0;
            while ((len = fin.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
                // A new array per block is needed because buffer is reused by every read. Storing
                // buffer itself would make every entry show the last chunk.
                byte[] bytes = new byte[128];
                for (int i = 0; i < len; i++) {
                    bytes[i] = buffer[i];
                }
                // pad the last packet with 0xFF
                if (len < 128) {
                    for (int i = len; i < 128; i++) {
                        bytes[i] = (byte) 255;
                    }
                }
                Log.i(TAG, "第" + num + ":" + ByteBufferUtil.Bytes2HexString(bytes));
                // E.g. a 300-byte file gives three blocks: 128, 128, and 44 data bytes followed by
                // 84 bytes of 0xFF.
                codelist.add(bytes);
                num++;
            }
            Log.e(TAG, "code文件 包数 = " + num);
            EncodingUtils.getString(bos.toByteArray(), "UTF-8");
            bos.close();
            fin.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG, "code length:" + codelist.size());
        return codelist;
    }

    /**
     * Stops an upgrade on a worker thread after a 500 ms delay and returns the borrowed
     * communication. It does nothing but log when no control exists.
     */
    public void destoryDeviceUpgrade(final String _mac, final String _type) {

        new Thread() {
            @Override
            public void run() {
                super.run();
                UpDeviceControl mUpDeviceControl = getUpDeviceControl(_mac, _type);
                if (mUpDeviceControl == null) {
                    Log.i(TAG, "mUpDeviceControl 为空 mac = " + _mac + "   type = " + _type);
                } else {
                    SystemClock.sleep(500);
                    mUpDeviceControl.stopUpgrade();
                    mUpDeviceControl.returnComm();
                    Log.i(TAG, "取消设备自升级");
                    Log.i(TAG, "是否在自升级状态 = " + isUpgradeState(_mac, _type));
                }
            }
        }.start();
    }

    /**
     * Upgrade check driven by a map of device-reported values, with no once-per-type gate. A newer
     * cloud version asks for an upgrade. An equal version during a transfer either reports
     * completion, when the continue number is {0,0}, or asks again to resume. Every other outcome,
     * including a missing type or mode or a failed cloud check, stops any running upgrade.
     */
    public synchronized void queryDeviceVersion(final String _mac, final String _type, Map upInfoMap, final boolean isUpgradeTransmit) {
        if (mCommCloudAMInstall != null) {
            mFirwareVersion = (String) upInfoMap.get("device.upgrade.firmware.version");
            mHardwareVersion = (String) upInfoMap.get("device.upgrade.hardware.version");
            upgradePermissionFlag = (Integer) upInfoMap.get("device.upgrade.permission.flag");
            // Read only in the equal-version transfer branch; a null value there throws.
            final byte[] inBlockNum = (byte[]) upInfoMap.get("device.upgrade.continue.number");
            mType = _type;
            // Without both type and mode no cloud query can be built, so a running upgrade is
            // ended and the method returns.
            if ((String) upInfoMap.get("device.upgrade.type") == null
                    || (String) upInfoMap.get("device.upgrade.mode") == null) {
                if (isUpgradeState(_mac, _type)) {
                    destoryDeviceUpgrade(_mac, _type);
                }
                return;
            }
            mProductnum = (String) upInfoMap.get("device.upgrade.type");
            mProductmodel = (String) upInfoMap.get("device.upgrade.mode");

            new Thread() {
                private final String mFirwareVersion = UpDeviceManager.this.mFirwareVersion, mHardwareVersion = UpDeviceManager.this.mHardwareVersion;
                private final String mProductnum = UpDeviceManager.this.mProductnum, mProductmodel = UpDeviceManager.this.mProductmodel, mType = UpDeviceManager.this.mType;
                public void run() {
                    Log.i(TAG, "查询固件参数:mFirwareVersion:" + mFirwareVersion + " - mProductnum:" + mProductnum + " - mProductmodel:"
                            + mProductmodel + " - mHardwareVersion:" + mHardwareVersion);
                    if (mCommCloudAMInstall.cloundAMVersionCheck213(mFirwareVersion, mProductnum, mProductmodel, mHardwareVersion, "")) {
                        String newfirware = mCommCloudAMInstall.amCheckReturn.latestversion;
                        newfirware = newfirware.replace(".", "");
                        if (newfirware.equals("")) {
                            newfirware = "000";
                        }
                        Log.i(TAG, mType + " --- 最新的固件:" + newfirware);
                        String newVersion = newfirware.substring(0, 1) + "." + newfirware.substring(1, 2) + "." + newfirware.substring(2, 3);
                        String User_Name = AppsDeviceParameters.CurrentUser_Name;
                        User_Name = User_Name.replace("'", "''");
                        Data_TB_Device mTbDevice;
                        mTbDevice = mUserDeviceDBTools.selectDevice(User_Name, _mac, _type);
                        if (mTbDevice != null) {
                            mTbDevice.setFwVerNew(newVersion);
                            mUserDeviceDBTools.updataDevice(User_Name, _mac, mType, mTbDevice);
                            int firwareVersion = Integer.parseInt(mFirwareVersion.replace(".", ""));
                            int newfirwareVersion = 0;
                            if (!TextUtils.isEmpty(newfirware)) {
                                newfirwareVersion = Integer.parseInt(newfirware);
                            }
                            Log.i(TAG, "firwareVersion:" + firwareVersion + " - newfirwareVersion:" + newfirwareVersion);
                            // Unlike the other overload, this broadcast carries no version extras
                            // and does not require a control to exist.
                            if (newfirwareVersion > firwareVersion) {

                                Intent intent = new Intent();
                                intent.setAction(MSG_ASK_UPGRADE);
                                intent.putExtra("com.ellelor.msg.devicemanager.mac", _mac);
                                intent.putExtra("com.ellelor.msg.devicemanager.type", _type);
                                mContext.sendBroadcast(intent);
                                Log.i(TAG, "上云判断,需要升级");
                                Log.i(TAG, "是否在自升级状态 = " + isUpgradeState(_mac, _type));

                            } else if (newfirwareVersion == firwareVersion && isUpgradeTransmit) {
                                // Both continue-number bytes zero is treated as a finished
                                // transfer, so the shared static state in F0InsSet is reset.
                                if (inBlockNum[0] == 0 && inBlockNum[1] == 0) {
                                    Intent intent = new Intent();
                                    intent.setAction("com.msg.f0.tansmit.finish");
                                    intent.putExtra("com.ellelor.msg.devicemanager.mac", _mac);
                                    intent.putExtra("com.ellelor.msg.devicemanager.type", _type);
                                    mContext.sendBroadcast(intent);
                                    F0InsSet.deviceInfoMap.clear();
                                    F0InsSet.upgrade_101_flag = false;
                                    if (isUpgradeState(_mac, _type)) {
                                        destoryDeviceUpgrade(_mac, _type);
                                    }
                                    Log.i(TAG, "上云判断,升级成功");
                                    Log.i(TAG, "是否在自升级状态 = " + isUpgradeState(_mac, _type));
                                } else {
                                    Intent intent = new Intent();
                                    intent.setAction(MSG_ASK_UPGRADE);
                                    intent.putExtra("com.ellelor.msg.devicemanager.mac", _mac);
                                    intent.putExtra("com.ellelor.msg.devicemanager.type", _type);
                                    mContext.sendBroadcast(intent);
                                    Log.i(TAG, "开始续传");
                                }
                            } else {
                                Log.i(TAG, "上云判断,不需要升级");
                                if (isUpgradeState(_mac, _type)) {
                                    destoryDeviceUpgrade(_mac, _type);
                                }
                            }
                        }
                    } else {
                        if (isUpgradeState(_mac, _type)) {
                            destoryDeviceUpgrade(_mac, _type);
                        }
                        Log.e(TAG, "获得云上自升级信息 --- " + mType + " --- 失败");
                    }
                }
            }.start();
        }
    }

    /**
     * False both when no control exists and when the control reports no upgrade running.
     */
    public boolean isUpgradeState(String mac, String type) {
        boolean isUpgradeState = false;
        UpDeviceControl mUpDeviceControl = getUpDeviceControl(mac, type);
        if (mUpDeviceControl == null) {
            Log.i(TAG, "mUpDeviceControl 为空 mac = " + mac + "   type = " + type);
        } else {
            isUpgradeState = mUpDeviceControl.isUpgradeState();
        }
        return isUpgradeState;
    }

    /**
     * Its onPreExecute shows a horizontal 0-100 progress dialog that neither the back key nor an
     * outside touch can dismiss, and stores it in the outer pDialog.
     */
    class LoginProcessTask extends AsyncTask<Void, Integer, Integer> {
        /**
         * Shadows the manager's mContext, so the dialog uses the context passed to this task.
         */
        private Context mContext;

        public LoginProcessTask(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(mContext);
            pDialog.setMax(100);
            pDialog.setTitle("updata......");
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setIndeterminate(false);// 设置进度条是否不明确
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Integer doInBackground(Void... arg0) {

            return null;
        }

        @Override
        protected void onPostExecute(Integer result) {
        }
    }

}
