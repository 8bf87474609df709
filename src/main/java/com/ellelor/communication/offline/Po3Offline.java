/*
 * Listens for pulse-oximeter broadcasts carrying history, real-time and result packets, decodes
 * their bytes, and stores SpO2 records in the local database. History records get their device
 * time compensated through POMethod.changeOfflineData. Records already stored or with an invalid
 * time are dropped, and the rest are saved on a background thread to the offline tables. Real-time
 * packets update the latest SpO2 and pulse-rate fields, average PI over groups of samples, buffer
 * waveform points and rebroadcast them. A result packet turns those last real-time values and the
 * buffered wave into one online record. init must run before any broadcast can arrive, and destory
 * unregisters the receiver again.
 */
package com.ellelor.communication.offline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.ellelor.baseclass.Constants;
import com.ellelor.communication.ins.AmData;
import com.ellelor.communication.manager.BleDeviceManager;
import com.ellelor.communication.manager.IDPS;
import com.ellelor.communication.tools.ByteBufferUtil;
import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_Spo2Result;
import com.ellelor.db.model.type.ChangeType;
import com.ellelor.log.LogUtils;
import com.ellelor.log.MyLog;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.test.po.POTestOfflineTools;
import com.ellelor.test.po.em.POOfflineDataFlagType;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;
import com.ellelor.utils.SharedPreferencesUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton that owns the receiver, the database helper and the running real-time
 * state shared by the receiver callbacks.
 */
public class Po3Offline {

    private static final String TAG = "Po3Offline";
    private static final String TAG1 = "po3:";
    private DataBaseTools db;
    private BleDeviceManager mBleDeviceManager;
    private Context mContext;
    /**
     * Waveform points from real-time packets, each stored as "A" followed by the value, kept until
     * a result packet consumes and clears them.
     */
    private ArrayList<String> realLineWave = new ArrayList<>();
    private boolean hasInit = false;
    /**
     * Broadcast action and extra keys this class sends; MSG_ONLINE_DATAID carries the PhoneDataID
     * of the online record just saved.
     */
    public static final String HAVE_NEW_PO_OFFLINE_DATA = "msg.po3.online.newdata";
    public static final String MSG_ONLINE_DATA_SPO2 = "msg.po3.online.data.spo2";
    public static final String MSG_ONLINE_DATA_SPO2_EXTRA = "msg.po3.online.data.spo2.extra";
    public static final String MSG_ONLINE_DATA_PR_EXTRA = "msg.po3.online.data.pr.extra";
    public static final String MSG_ONLINE_DATA_PI = "msg.po3.online.data.pi";
    public static final String MSG_ONLINE_DATA_PI_EXTRA = "msg.po3.online.data.pi.extra";
    public static final String MSG_ONLINE_DATA_MEASUREWAVE_EXTRA = "msg.po3.online.data.measureWave.extra";
    public static final String MSG_ONLINE_DATAID= "msg.po3.online.dataid";
    public static final String MSG_ONLINE_DATAID_EXTRA= "msg.po3.online.dataid.extra";
    public static final String MSG_ONLINE_DATA_PULSEINTENSITY_EXTRA= "msg.po3.online.data.pulseintensity.extra";
    /**
     * Set from the model number on each history or result broadcast whose IDPS lookup succeeds;
     * otherwise it keeps its previous value, which is null before the first successful lookup.
     */
    String mDeviceType;
    /**
     * Six-character version as the default; the history handler cuts six-character values down to
     * three characters before using them for time compensation.
     */
    String accessoryFirmware = "010000";

    /**
     * Holder idiom: the JVM creates INSTANCE lazily and only once, on the first getInstance call.
     */
    private static class SingletonHolder {
        static final Po3Offline INSTANCE = new Po3Offline();
    }
    public static Po3Offline getInstance() {
        return SingletonHolder.INSTANCE;
    }
    /**
     * Guarded by hasInit, so repeated calls keep the first Context and do not register the
     * receiver twice.
     */
    public void init(Context ctx) {
        if (hasInit) {
            Log.i(TAG, "已经初始化过");
        } else {
            mContext = ctx;
            initReceiver();
            db = new DataBaseTools(ctx);
            mBleDeviceManager = BleDeviceManager.getInstance();
            hasInit = true;
        }
    }
    /**
     * Needs a prior init, because unReceiver dereferences mContext; it clears hasInit so a later
     * init registers the receiver again.
     */
    public void destory() {
        hasInit = false;
        unReceiver();
    }
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // History branch: each byte array is one stored record, with bytes 0-5 as the time,
            // byte 7 as SpO2, byte 8 as pulse rate and wave samples from byte 9 on.
            if (action.equals("com.msg.po3.history.data")) {
                AmData amData = (AmData) intent.getSerializableExtra("com.msg.po3.history.data.extra");
                List<byte[]> histroyDatasList = amData.getmDatas();
                String mac = intent.getStringExtra("com.ellelor.msg.devicemanager.mac");
                Log.i(TAG, "历史数据.size: " + histroyDatasList.size());
                MyLog.i(TAG, "历史数据.size: " + histroyDatasList.size());
                List<byte[]> offlineData = new ArrayList<>();

                // Lookup failures are only logged, so the previous firmware and device type stay
                // in use for this batch.
                try {
                    IDPS idps = BleDeviceManager.getInstance().getIdps(mac);
                    if (idps != null) {
                        accessoryFirmware = idps.getAccessoryFirmwareVersion();
                        // Any model number containing "PO3M" is typed PO3M; every other model is
                        // typed PO3.
                        if (idps.getAccessoryModelNumber().contains("PO3M")) {
                            mDeviceType = "PO3M";
                        } else {
                            mDeviceType = "PO3";
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }

                // Keeps the characters at indexes 1, 3 and 5, so the default "010000" becomes
                // "100". A value that has already been shortened is three characters long and is
                // not cut again.
                if (accessoryFirmware.length() == 6) {
                    accessoryFirmware = accessoryFirmware.substring(1, 2) + accessoryFirmware.substring(3, 4)
                            + accessoryFirmware.substring(5, 6);
                    Log.e(TAG, "accessoryFirmware:" + accessoryFirmware);
                }

                if (histroyDatasList != null && histroyDatasList.size() > 0) {
                    for (byte[] data : histroyDatasList) {
                        Log.i(TAG, "历史数据: " + ByteBufferUtil.Bytes2HexString(data));
                        MyLog.i(TAG, "历史数据: " + ByteBufferUtil.Bytes2HexString(data));
                        // Builds the same PhoneDataID that addOfflineData later stores, so the
                        // duplicate check matches rows saved from earlier syncs.
                        String DataID_Spo2 = getDataId(data, mac, accessoryFirmware);
                        // Only rows already in the database are compared, so two identical records
                        // in the same batch both pass this check.
                        if (isRepeatData(DataID_Spo2) || isWrongTime(data, mac, accessoryFirmware)) {
                            Log.d(TAG, "重复数据或者错误时间");
                            MyLog.d(TAG, "重复数据或者错误时间");
                        } else {
                            offlineData.add(data);
                        }
                    }
                }
                // The upload flag and the new-data broadcast go out before the background thread
                // has written the records.
                if (offlineData.size() > 0) {
                    Log.d(TAG, "offlinedata length:" + offlineData.size());
                    MyLog.d(TAG, "offlinedata length:" + offlineData.size());
                    POTestOfflineTools.set_PO_UploadFlag(mContext, POOfflineDataFlagType.HAS_DATA);
                    Intent intent2 = new Intent();
                    intent2.setAction(HAVE_NEW_PO_OFFLINE_DATA);
                    mContext.sendBroadcast(intent2);
                    // Database writes for the whole batch run off the receiver's thread; the
                    // lambda captures the firmware and device type as they are at this moment.
                    new Thread() {
                        @Override
                        public void run() {
                            addOfflineData(offlineData, mac, accessoryFirmware, mDeviceType);
                        }
                    }.start();
                }
            } else if (action.equals("com.msg.po3.realtime.data")) {
                byte[] realTimeData = intent.getByteArrayExtra("com.msg.po3.realtime.data.extra");
                Log.i(TAG, "实时数据: " + ByteBufferUtil.Bytes2HexString(realTimeData));
                addrealtimeData(realTimeData);
            } else if (action.equals("com.msg.po3.result.data")) {
                byte[] resultData = intent.getByteArrayExtra("com.msg.po3.result.data.extra");
                String rMac = intent.getStringExtra("com.ellelor.msg.devicemanager.mac");
                Log.i(TAG, "结果数据: " + ByteBufferUtil.Bytes2HexString(resultData));
                try {
                    IDPS idps = BleDeviceManager.getInstance().getIdps(rMac);
                    if (idps != null) {
                        if (idps.getAccessoryModelNumber().contains("PO3M")) {
                            mDeviceType = "PO3M";
                        } else {
                            mDeviceType = "PO3";
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
                addOnlineData(rMac, mDeviceType);
            }
        }
    };
    private void initReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.msg.po3.history.data");
        intentFilter.addAction("com.msg.po3.realtime.data");
        intentFilter.addAction("com.msg.po3.result.data");
        // From API level 33 a context-registered receiver must declare its export state;
        // RECEIVER_NOT_EXPORTED limits delivery to this app's own broadcasts.
        if (Build.VERSION.SDK_INT >= 33) {
            mContext.registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mReceiver, intentFilter);
        }
    }
    private void unReceiver() {
        mContext.unregisterReceiver(mReceiver);
    }
    /**
     * Returns true when the compensated time lies in the future or has fields outside the checked
     * ranges. Any exception, for example a compensated string shorter than 19 characters, is
     * swallowed and the record counts as valid.
     */
    private boolean isWrongTime(byte[] bs, String mac, String parameter) {
        boolean wrongTime = false;
        try {
            long nowTS = Method.getTS();
            String offlinedate = getOfflinedate(bs);
            // The checks run on the compensated time, not on the raw device time from
            // getOfflinedate.
            String changedate = POMethod.changeOfflineData(mContext, mac, parameter, offlinedate);
            Log.i(TAG, "isWrongTime--补偿的时间:" + changedate);
            // Fixed offsets expect the form yyyy-MM-dd HH:mm:ss: year at 0-4, month at 5-7, day at
            // 8-10, hour at 11-13, minute at 14-16 and second at 17-19.
            int year = Integer.valueOf((String) changedate.subSequence(0, 4));
            int month = Integer.valueOf((String) changedate.subSequence(5, 7));
            int day = Integer.valueOf((String) changedate.subSequence(8, 10));
            int hour = Integer.valueOf((String) changedate.subSequence(11, 13));
            int minite = Integer.valueOf((String) changedate.subSequence(14, 16));
            int second = Integer.valueOf((String) changedate.subSequence(17, 19));
            Log.e(TAG, "year:" + year + "--month:" + month + "--day:" + day + "--hour:" + hour +
                    "--minite:" + minite + "--second:" + second);
            MyLog.d(TAG, "year:" + year + "--month:" + month + "--day:" + day + "--hour:" + hour +
                    "--minite:" + minite + "--second:" + second);
            if (Method.BirthdayToLong(changedate) > nowTS) {
                Log.e(TAG, "未来时间");
                MyLog.e(TAG, "未来时间");
                wrongTime = true;
            } else {
                // Only four-digit years beginning with "20" pass.
                if (!String.valueOf(year).startsWith("20")) {
                    wrongTime = true;
                } else if (month <= 0 || month > 12) {
                    wrongTime = true;
                } else {
                    if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8
                            || month == 10 || month == 12) {
                        if (day <= 0 || day > 31) {
                            wrongTime = true;
                        }
                    } else if (month == 4 || month == 6 || month == 9 || month == 11) {
                        if (day <= 0 || day > 30) {
                            wrongTime = true;
                        }
                    } else if (month == 2) {
                        // Gregorian leap rule: a year divisible by 4 and not by 100, or divisible
                        // by 400, allows day 29. A year divisible by 100 but not by 400 allows at
                        // most 28.
                        if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                            if (day <= 0 || day > 29) {
                                wrongTime = true;
                            }
                        } else {
                            if (day <= 0 || day > 28) {
                                wrongTime = true;
                            }
                        }
                    }
                    // The accepted bounds are inclusive, so hour runs 0..24 and minute and second
                    // run 0..60. Month and day errors do not skip these checks, but the flag can
                    // only be set, never cleared.
                    if (hour < 0 || hour > 24) {
                        wrongTime = true;
                    } else {
                        if (minite < 0 || minite > 60) {
                            wrongTime = true;
                        } else {
                            if (second < 0 || second > 60) {
                                wrongTime = true;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return wrongTime;

    }
    /**
     * Formats bytes 0-5 as year offset from 2000, month, day, hour, minute and second. Each byte
     * is read unsigned and zero-padded to two digits, so month 3 becomes "03" and day 12 stays
     * "12".
     */
    private String getOfflinedate(byte[] data) {
        String year = String.valueOf((data[0] & 0Xff) + 2000);
        String month;
        String day;
        String hour;
        String minite;
        String second;
        if ((data[1] & 0Xff) < 10) {
            month = "0" + String.valueOf(data[1] & 0Xff);
        } else {
            month = String.valueOf(data[1] & 0Xff);
        }
        if ((data[2] & 0Xff) < 10) {
            day = "0" + String.valueOf(data[2] & 0Xff);
        } else {
            day = String.valueOf(data[2] & 0Xff);
        }
        if ((data[3] & 0Xff) < 10) {
            hour = "0" + String.valueOf(data[3] & 0Xff);
        } else {
            hour = String.valueOf(data[3] & 0Xff);
        }
        if ((data[4] & 0Xff) < 10) {
            minite = "0" + String.valueOf(data[4] & 0Xff);
        } else {
            minite = String.valueOf(data[4] & 0Xff);
        }
        if ((data[5] & 0Xff) < 10) {
            second = "0" + String.valueOf(data[5] & 0Xff);
        } else {
            second = String.valueOf(data[5] & 0Xff);
        }
        String offlinedate = year + "-" + month + "-" + day + " " + hour + ":" + minite + ":" + second;
        Log.i(TAG, "时间:" + offlinedate);
        return offlinedate;
    }
    /**
     * The ID comes from the MAC, the SpO2 byte at index 7 and the compensated measure time in the
     * form used by Method.getDataID_Spo2. The pulse rate and the formatted date and time are
     * computed only for logging.
     */
    private String getDataId(byte[] data, String mac, String parameter) {
        String offlinedate = getOfflinedate(data);
        String changedate = POMethod.changeOfflineData(mContext, mac, parameter, offlinedate);
        Log.i(TAG, "补偿的时间:" + changedate);
        long measureTime = Method.BirthdayToLong(changedate);
        Log.i(TAG, "PO离线测量时间:" + measureTime);
        int result = data[7] & 0Xff;
        int pr = data[8] & 0Xff;
        String date = PublicMethod.getDefaultTimerStr(mContext, changedate, 1);
        String time = PublicMethod.getDefaultTimerStr(mContext, changedate, 2);
        Log.i(TAG, "PO离线测量时间date:" + date);
        Log.i(TAG, "PO离线测量时间time:" + time);
        return Method.getDataID_Spo2(mac, "" + result, measureTime);
    }
    /**
     * Packet layout: byte 0 SpO2, byte 1 pulse rate, byte 2 pulse intensity, bytes 3-4 and 5-6 two
     * little-endian values for PI, and bytes 7-12 three little-endian wave samples.
     */
    private void addrealtimeData(byte[] rt) {
        spo2_final = rt[0] & 0XFF;
        pr_final = rt[1] & 0XFF;
        // Little-endian 16-bit value: rt[3]=0x10 and rt[4]=0x01 give 1*256+16 = 272.
        int xxb = (rt[4] & 0XFF) * 256 + (rt[3] & 0XFF);
        int xxd = (rt[6] & 0XFF) * 256 + (rt[5] & 0XFF);
        int pulseIntensity = rt[2] & 0XFF;

        // PI is averaged over four samples before it is broadcast
        if (pi_list != null && pi_list.size() == 4) {
            // The field pi is only ever reset to 0 and is never -1, so this branch always runs.
            // Each of the four samples must differ from pi by more than 1, otherwise the group is
            // discarded without broadcasting.
            if (pi != -1) {
                int mum = 0;
                float allnum = 0;
                for (int x = 0; x < 4; x++) {
                    // A sample within 1 of pi empties the list and resets pi, so collection
                    // restarts with the next packet.
                    if (!((Float) pi_list.get(x) - pi > 1) && !(pi - (Float) pi_list.get(x) > 1)) {
                        pi_list.clear();
                        pi = 0;
                        break;
                    } else {
                        allnum += (Float) pi_list.get(x);
                        mum++;
                    }
                }
                // With pi at 0, samples 2.3, 2.5, 2.4 and 2.6 all pass, average 2.45 as a float,
                // and HALF_UP at one decimal broadcasts 2.5.
                if (mum == 4) {
                    pi = allnum / 4;
                    BigDecimal repeatpi = new BigDecimal(pi);
                    pi_final = repeatpi.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                    Intent intentRealTimeData = new Intent(MSG_ONLINE_DATA_PI);
                    Bundle budData = new Bundle();
                    budData.putFloat(MSG_ONLINE_DATA_PI_EXTRA, pi_final);
                    intentRealTimeData.putExtras(budData);
                    mContext.sendBroadcast(intentRealTimeData);
                    pi_list.clear();
                    pi = 0;

                }
            } else {
                // Plain four-sample average without the spread check, broadcast the same way.
                float areadpi = 0;
                for (int x = 0; x < 4; x++) {
                    areadpi += (Float) pi_list.get(x);
                }
                pi = areadpi / 4;
                BigDecimal repeatpi = new BigDecimal(pi);
                pi_final = repeatpi.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                Intent intentRealTimeData = new Intent(MSG_ONLINE_DATA_PI);
                Bundle budData = new Bundle();
                budData.putFloat(MSG_ONLINE_DATA_PI_EXTRA, pi_final);
                intentRealTimeData.putExtras(budData);
                mContext.sendBroadcast(intentRealTimeData);
                pi_list.clear();
                pi = 0;
            }
        } else {
            // PI as a percentage: xxb=50 and xxd=1000 give 5000/1000 = 5.0. The division is done
            // in float, so xxd of 0 yields Infinity or NaN rather than an exception. This local
            // shadows the field pi.
            Float pi = (float) (xxb * 100) / xxd;
            pi_list.add(pi);
        }

        int[] measureWave = new int[3];
        int wave0_low = rt[7] & 0XFF;
        int wave0_hight = rt[8] & 0XFF;
        int wave1_low = rt[9] & 0XFF;
        int wave1_hight = rt[10] & 0XFF;
        int wave2_low = rt[11] & 0XFF;
        int wave2_hight = rt[12] & 0XFF;
        // Same little-endian pairing as above; each sample is also added to realLineWave for the
        // online record.
        measureWave[0] = wave0_low + wave0_hight * 256;
        measureWave[1] = wave1_low + wave1_hight * 256;
        measureWave[2] = wave2_low + wave2_hight * 256;
        realLineWave.add("A" + measureWave[0]);
        realLineWave.add("A" + measureWave[1]);
        realLineWave.add("A" + measureWave[2]);

        Intent intentRealTimeData = new Intent(MSG_ONLINE_DATA_SPO2);
        Bundle budData = new Bundle();
        budData.putInt(MSG_ONLINE_DATA_SPO2_EXTRA, spo2_final);
        budData.putInt(MSG_ONLINE_DATA_PR_EXTRA, pr_final);

        budData.putInt(MSG_ONLINE_DATA_PULSEINTENSITY_EXTRA, pulseIntensity);
        budData.putIntArray(MSG_ONLINE_DATA_MEASUREWAVE_EXTRA, measureWave);
        intentRealTimeData.putExtras(budData);
        mContext.sendBroadcast(intentRealTimeData);
    }
    private int spo2_final = 0;
    /**
     * Starts at 30, the lower clamp bound used for the stored pulse rate.
     */
    private int pr_final = 30;
    private float pi_final = 0f;
    int pi_nmb = 0;
    float pi_all = 0f;
    float pi = 0f;
    /**
     * Raw list holding Float PI samples, hence the casts where it is read.
     */
    ArrayList pi_list = new ArrayList();
    /**
     * Builds the online record from the latest real-time fields rather than from the result
     * packet's bytes. The record goes to TB_Spo2Result and TB_Spo2Result_up, and its PhoneDataID
     * is then broadcast.
     */
    private void addOnlineData(String mac, String ct) {
        Log.i("  msgEndData", " msgEndData");

        String lineWave = "";
        // Keeps only the last 90 points, which is thirty real-time packets at three points each.
        if (realLineWave.size() >= 90) {
            int i = realLineWave.size() - 90;
            for (; i < realLineWave.size(); i++) {
                lineWave += realLineWave.get(i);
            }
        } else {
            for (int i = 0; i < realLineWave.size(); i++) {
                lineWave += realLineWave.get(i);
            }
        }
        // Cleared here so the next measurement starts with an empty wave buffer.
        realLineWave.clear();

        // Drops the leading "A", so "A512A600" is stored as "512A600".
        if (lineWave.length() > 2) {
            lineWave = lineWave.substring(1);
        }

        Log.d(TAG1, "Po3Offline11--realLineWave:" + lineWave);
        Log.d(TAG1, "Po3Offline--realLineWave size:" + realLineWave.size());
        Log.i(TAG, "mDeviceType===:" + ct);
        MyLog.i(TAG, "mDeviceType===:" + ct);
        long CurrentDateStamp = Method.getTS();
        String date = PublicMethod.getDefaultTimerStr(mContext, PublicMethod.TS2String(CurrentDateStamp), 1);
        String time = PublicMethod.getDefaultTimerStr(mContext, PublicMethod.TS2String(CurrentDateStamp), 2);

        Data_TB_Spo2Result alarmResultData = new Data_TB_Spo2Result();
        alarmResultData.setChangeType(ChangeType.STORE);
        alarmResultData.setLastChangeTime(CurrentDateStamp);
        // The ID is built from spo2_final before the clamping below and from a fresh timestamp,
        // not from CurrentDateStamp.
        String BPDataID = Method.getDataID_Spo2(mac, "" + spo2_final, Method.getTS());
        alarmResultData.setPhoneDataID(BPDataID);
        alarmResultData.setPhoneCreateTime(CurrentDateStamp);
        alarmResultData.setLat(AppsDeviceParameters.lat);
        alarmResultData.setLon(AppsDeviceParameters.lon);
        alarmResultData.setTimeZone(Method.getTimeZone());
        alarmResultData.setActivity(0);

        alarmResultData.setWave(lineWave);

        // Clamps pulse rate to 30..250. The clamped value is written back to the field and stays
        // for later records.
        if (pr_final > 250) {
            pr_final = 250;
        } else {
            if (pr_final < 30) {
                pr_final = 30;
            }
        }
        alarmResultData.setPR(pr_final);

        // Online SpO2 is clamped to 0..99, while offline records use 70..99.
        if (spo2_final > 99) {
            spo2_final = 99;
        } else {
            if (spo2_final < 0) {
                spo2_final = 0;
            }
        }
        LogUtils.e("70————>0", "Po3Offline");
        alarmResultData.setResult(spo2_final);
        alarmResultData.setFlowRate(0);
        alarmResultData.setResultSource(0);
        alarmResultData.setNote("");
        alarmResultData.setNoteTS(0L);
        alarmResultData.setMeasureTime(CurrentDateStamp);
        alarmResultData.setMechineType(ct);
        alarmResultData.setMechineDeviceID(mac);
        alarmResultData.setMood(0);
        alarmResultData.setiHealthID(AppsDeviceParameters.CurrentUser_Name);

        alarmResultData.setTemp(AppsDeviceParameters.temp);
        alarmResultData.setHumidity(AppsDeviceParameters.humidity);
        alarmResultData.setPressure(AppsDeviceParameters.pressure);
        alarmResultData.setCode(AppsDeviceParameters.code);
        alarmResultData.setUsedUserid("0");
        alarmResultData.setPI(pi_final);
        saveDataOnline(alarmResultData);
        saveDataOnlineUP(alarmResultData);
        mContext.sendBroadcast(new Intent(MSG_ONLINE_DATAID).putExtra(MSG_ONLINE_DATAID_EXTRA, BPDataID));

    }
    /**
     * Runs on the worker thread started by the receiver. Each record is decoded like getDataId and
     * saved to TB_Spo2OfflineResult and TB_Spo2OfflineResult_up with result source 2.
     */
    private void addOfflineData(List<byte[]> dataList, String mac, String firmware, String ct) {
        // Rebuilt on every batch, so it holds only the records of the latest history broadcast.
        spo3List.clear();
        Log.i(TAG, "histroyDatasList.size===:" + dataList.size());
        MyLog.i(TAG, "histroyDatasList.size===:" + dataList.size());
        Log.i(TAG, "mDeviceType===:" + ct);
        MyLog.i(TAG, "mDeviceType===:" + ct);
        for (byte[] data : dataList) {
            String offlinedate = getOfflinedate(data);
            String changedate = POMethod.changeOfflineData(mContext, mac, firmware, offlinedate);
            Log.i(TAG, "补偿的时间:" + changedate);
            long measureTime = Method.BirthdayToLong(changedate);
            Log.i(TAG, "PO离线测量时间:" + measureTime);
            int result = data[7] & 0Xff;
            int pr = data[8] & 0Xff;
            String date = PublicMethod.getDefaultTimerStr(mContext, changedate, 1);
            String time = PublicMethod.getDefaultTimerStr(mContext, changedate, 2);
            Log.i(TAG, "PO离线测量时间date:" + date);
            Log.i(TAG, "PO离线测量时间time:" + time);
            MyLog.i(TAG, "PO离线测量时间date:" + date);
            MyLog.i(TAG, "PO离线测量时间time:" + time);
            String wave = "";

            // Wave samples are the little-endian pairs after byte 9: a 15-byte record gives
            // (15-9)/2 = 3 samples. An odd trailing byte is ignored.
            for (int i = 0; i < ((data.length - 9) / 2); i++) {
                int num = (data[i * 2 + 1 + 9] & 0XFF) * 256 + (data[i * 2 + 9] & 0XFF);
                wave += "A" + num;
            }
            Log.d("po3:", "Po3Offline11--wave:" + wave);
            if (wave.length() > 2) {
                wave = wave.substring(1);
            }
            Log.i("po3:", "Po3Offline11--wave:" + wave);
            spo3List.add(new SPO3(result, pr, date, time));
            Data_TB_Spo2Result alarmResultData = new Data_TB_Spo2Result();
            long CurrentDateStamp = Method.getTS();

            alarmResultData.setChangeType(ChangeType.STORE);
            alarmResultData.setLastChangeTime(CurrentDateStamp);
            MyLog.i(TAG, "setLastChangeTime:" + CurrentDateStamp);
            // Same MAC, result and measureTime inputs as getDataId, so this ID matches what
            // isRepeatData checks on later syncs; it is built from the result before clamping.
            alarmResultData.setPhoneDataID(Method.getDataID_Spo2(mac, "" + result, measureTime));
            MyLog.i(TAG, "setPhoneDataID:" + Method.getDataID_Spo2(mac, "" + result, measureTime));
            alarmResultData.setPhoneCreateTime(CurrentDateStamp);
            MyLog.i(TAG, "setPhoneCreateTime:" + CurrentDateStamp);
            alarmResultData.setLat(AppsDeviceParameters.lat);
            MyLog.i(TAG, "setLat:" + AppsDeviceParameters.lat);
            alarmResultData.setLon(AppsDeviceParameters.lon);
            MyLog.i(TAG, "setLon:" + AppsDeviceParameters.lon);
            alarmResultData.setTimeZone(Method.getTimeZone());
            MyLog.i(TAG, "setTimeZone:" + Method.getTimeZone());
            alarmResultData.setActivity(0);


            alarmResultData.setWave(wave);
            MyLog.i(TAG, "setWave:" + wave);

            // Clamps pulse rate to 30..250 and SpO2 to 70..99 before storing.
            if (pr > 250) {
                pr = 250;
            } else {
                if (pr < 30) {
                    pr = 30;
                }
            }

            alarmResultData.setPR(pr);
            MyLog.i(TAG, "setPR:" + pr);

            if (result > 99) {
                result = 99;
            } else {
                if (result < 70) {
                    result = 70;
                }
            }
            alarmResultData.setResult(result);
            MyLog.i(TAG, "setResult:" + result);
            alarmResultData.setFlowRate(0);
            alarmResultData.setResultSource(2);
            alarmResultData.setNote("");
            alarmResultData.setNoteTS(0L);
            // The compensated device time is the measure time, while LastChangeTime and
            // PhoneCreateTime are the current phone time.
            alarmResultData.setMeasureTime(measureTime);
            MyLog.i(TAG, "setMeasureTime:" + measureTime);
            alarmResultData.setMechineType(ct);
            alarmResultData.setMechineDeviceID(mac);
            MyLog.i(TAG, "setMechineDeviceID:" + mac);
            alarmResultData.setMood(0);
            alarmResultData.setiHealthID(AppsDeviceParameters.CurrentUser_Name);
            MyLog.i(TAG, "setiHealthID:" + AppsDeviceParameters.CurrentUser_Name);

            alarmResultData.setTemp(AppsDeviceParameters.temp);
            MyLog.i(TAG, "setTemp:" + AppsDeviceParameters.temp);
            alarmResultData.setHumidity(AppsDeviceParameters.humidity);
            MyLog.i(TAG, "setHumidity:" + AppsDeviceParameters.humidity);
            alarmResultData.setPressure(AppsDeviceParameters.pressure);
            MyLog.i(TAG, "setPressure:" + AppsDeviceParameters.pressure);
            alarmResultData.setCode(AppsDeviceParameters.code);
            MyLog.i(TAG, "setCode:" + AppsDeviceParameters.code);
            alarmResultData.setUsedUserid("0");
            // Offline records carry no PI, so 0 is stored.
            alarmResultData.setPI(0.0F);
            saveDataOffline(alarmResultData);
            saveDataOfflineUP(alarmResultData);
        }
    }
    /**
     * Returns true if a row for the current user with this PhoneDataID exists in the offline table
     * or in the online table. Single quotes are doubled to keep both values inside their SQL
     * string literals. A null cursor counts as no match.
     */
    private boolean isRepeatData(String PhoneDataID) {
        // Checks the offline table first, then the online SpO2 table
        String whereStr = "iHealthID = '"
                + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'"
                + " and " + "PhoneDataID" + " == '" + PhoneDataID.replace("'", "''") + "'";
        Cursor cursor = db.selectData("TB_Spo2OfflineResult", null, whereStr);
        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) {
                cursor.close();
            }
            String whereStr2 = "iHealthID = '"
                    + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'"
                    + " and " + "PhoneDataID" + " == '" + PhoneDataID.replace("'", "''") + "'";
            Cursor cursor2 = db.selectData("TB_Spo2Result", null, whereStr2);
            if (cursor2 == null || cursor2.getCount() == 0) {
                if (cursor2 != null) {
                    cursor2.close();
                }
                return false;
            } else {
                // There is this record in the database
                cursor2.close();
                return true;
            }
        } else {
            // There is this record in the database
            cursor.close();
        }

        return true;
    }
    /**
     * Inserts into TB_Spo2Result. On success, and only when the stored shealth_username equals the
     * current user, the record is posted to shealthHandler as message 4.
     */
    private void saveDataOnline(Data_TB_Spo2Result alarmResultData) {
        boolean ifSave = db.addData("TB_Spo2Result", alarmResultData);
        if (ifSave) {
            Log.i("ShealthHandler", "血氧测量输入");
            if (SharedPreferencesUtils.getPreferenceString(Constants.ISLOGIN, "shealth_username")
                    .equals(AppsDeviceParameters.CurrentUser_Name)) {
                Message message =new Message();
                message.what = 4;
                message.obj  = alarmResultData;
                AppsDeviceParameters.shealthHandler.sendMessage(message);
            }
            Log.i(TAG, "saveDataOnline --- success");
        } else {
            Log.e(TAG, "saveDataOnline --- fail");
        }
    }
    /**
     * Inserts into TB_Spo2OfflineResult. The follow-up query only counts the user's rows whose
     * ChangeType is not 2, for logging.
     */
    private void saveDataOffline(Data_TB_Spo2Result alarmResultData) {
        boolean ifSave = db.addData("TB_Spo2OfflineResult", alarmResultData);
        if (ifSave) {
            Log.i(TAG, "saveDataOffline --- success");
            MyLog.i(TAG, "saveDataOffline --- success");
            String whereStr = "iHealthID='"
                    + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'" + " and "
                    + "ChangeType" + " <> " + 2
                    + "  order by MeasureTime DESC";
            Cursor cursor = db.selectData("TB_Spo2OfflineResult", null, whereStr);
            if (cursor != null) {
                Log.i(TAG, "selectData-size() = " + cursor.getCount());
                MyLog.i(TAG, "selectData-size() = " + cursor.getCount());
                cursor.close();
            }
        } else {
            Log.e(TAG, "saveDataOffline --- fail");
            MyLog.e(TAG, "saveDataOffline --- fail");
        }
    }
    /**
     * Inserts the same record into TB_Spo2Result_up; the result is only logged.
     */
    private void saveDataOnlineUP(Data_TB_Spo2Result alarmResultData) {
        boolean ifSave = db.addData("TB_Spo2Result_up", alarmResultData);
        if (ifSave) {
            Log.i(TAG, "saveDataOnlineUP --- success");
        } else {
            Log.e(TAG, "saveDataOnlineUP --- fail");
        }
    }
    /**
     * Inserts the same record into TB_Spo2OfflineResult_up; the result is only logged.
     */
    private void saveDataOfflineUP(Data_TB_Spo2Result alarmResultData) {
        boolean ifSave = db.addData("TB_Spo2OfflineResult_up", alarmResultData);
        if (ifSave) {
            Log.i(TAG, "saveDataOfflineUP --- success");
            MyLog.i(TAG, "saveDataOfflineUP --- success");
        } else {
            Log.e(TAG, "saveDataOfflineUP --- fail");
            MyLog.e(TAG, "saveDataOfflineUP --- fail");
        }
    }



    /**
     * Inner class holding the SpO2 result, pulse rate and formatted date and time strings of one
     * offline record.
     */
    public class SPO3 {
        private int result;
        private int pR;
        private String date;
        private String time;

        public SPO3(int result, int pR, String date, String time) {
            this.result = result;
            this.pR = pR;
            this.date = date;
            this.time = time;
        }

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public int getpR() {
            return pR;
        }

        public void setpR(int pR) {
            this.pR = pR;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

    /**
     * Filled by addOfflineData on its worker thread with one entry per saved record of the latest
     * batch.
     */
    private List<SPO3> spo3List = new ArrayList<>();

}
