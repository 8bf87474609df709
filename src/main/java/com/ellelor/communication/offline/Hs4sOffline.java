/*
 * Receives in-app broadcasts that carry a block of weight records stored on a scale, decodes each
 * fixed-size record into a weight result, and saves the results to the offline table and its
 * upload table. init registers the receiver and creates the database helper, so it must run before
 * any broadcast can be handled, and destory unregisters the receiver. Each broadcast is handed to
 * a worker thread that runs addOfflineData. That method builds the rows, drops those whose ID is
 * already stored, writes the rest in bulk, and then sets the upload flag and sends its own
 * new-data broadcast.
 */
package com.ellelor.communication.offline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_WeightoffLineResult;
import com.ellelor.db.bean.Data_TB_WeightoffLineResult_Upload;
import com.ellelor.db.bean.Data_TB_WeightonLineResult;
import com.ellelor.db.bean.Data_TB_WeightonLineResult_Upload;
import com.ellelor.db.model.type.ChangeType;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.test.hs.HS_Tools;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;
import com.ellelor.utils.SharedPreferencesUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

public class Hs4sOffline {

    private static String TAG = Hs4sOffline.class.getSimpleName();
    /**
     * Holder idiom: the JVM creates INSTANCE only on the first getInstance call, and class
     * initialization makes that creation thread-safe without locking.
     */
    private static class SingletonHolder {
        static final Hs4sOffline INSTANCE = new Hs4sOffline();
    }

    public static Hs4sOffline getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private Hs4sOffline() {

    }

    /**
     * Set by init and used later for receiver registration, the duplicate checks, the
     * shared-preference flag and the outgoing broadcast, so init must come first.
     */
    private Context mContext;
    private DataBaseTools db;

    public void init(Context context) {
        this.mContext = context;
        initReceiver();
        db = new DataBaseTools(context);
    }

    /**
     * unregisterReceiver throws IllegalArgumentException when the receiver is not registered, for
     * example when destory runs twice, so the exception is caught and only printed.
     */
    public void destory() {
        try {
            unReceiver();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 广播接收器
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        // Runs on the main thread. It only reads the device address, device type and raw record
        // bytes from the intent, and leaves decoding and database writes to a worker thread.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i(TAG, "action:" + action);
            if (action.equals("com.msg.hs4s.offline.data")) {
                Log.i(TAG, "收到HS4S离线广播MSG_HS4S_OFFLINE_DATA");
                final String mac = intent.getStringExtra("com.ellelor.msg.devicemanager.mac");
                final String type = intent.getStringExtra("com.ellelor.msg.devicemanager.type");
                final byte[] offlinedata = intent.getByteArrayExtra("com.msg.hs4s.offline.data.extra");
                // A new thread is started per broadcast, so two broadcasts close together can be
                // saved concurrently.
                new Thread() {
                    @Override
                    public void run() {
                        Log.i(TAG, "收到广播MSG_HS4S_OFFLINE_DATA-type = " + type);
                        Log.i(TAG, "收到广播MSG_HS4S_OFFLINE_DATA-mac = " + mac);
                        Log.i(TAG, "保存HS4S离线数据");
                        addOfflineData(offlinedata, mac, type);
                    }
                }.start();
            }
        }
    };

    private void initReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.msg.hs4s.offline.data");
        // From Android 13 (TIRAMISU) a runtime receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mReceiver, intentFilter);
        }
    }

    private void unReceiver() {
        if (mContext != null) {
            mContext.unregisterReceiver(mReceiver);
        }
    }

    /**
     * Walks destroyData in 16-byte records and collects rows for both tables, then writes each
     * non-empty list with addHugeData. Only a successful write to the offline table sets the
     * upload flag and sends the new-data broadcast.
     */
    private void addOfflineData(byte[] destroyData, String deviceMac, String deviceType) {
        int index = 0;
        long nowTS = Method.getTS();
        ArrayList<Object> offLineList = new ArrayList<Object>();
        ArrayList<Object> uploadList = new ArrayList<Object>();
        Data_TB_WeightoffLineResult result = null;
        String mac = deviceMac;
        // Only whole records are read, so trailing bytes are ignored: a 40-byte block yields two
        // records and its last 8 bytes are skipped. Bytes 9 to 15 of each record are never read.
        while (index + 16 <= destroyData.length) {
            result = new Data_TB_WeightoffLineResult();
            // The year is a big-endian 16-bit value, high byte first. Masking with 0xff turns each
            // signed byte into 0..255 before it is combined.
            int year = (destroyData[index + 0] & 0xff) * 256 + (destroyData[index + 1] & 0xff);
            Log.e("", "year" + (destroyData[index + 0] & 0xff));
            Log.e("", "year" + (destroyData[index + 1] & 0xff));
            Log.e("", "year" + year);
            int month = (destroyData[index + 2]) & 0xff;
            int day = (destroyData[index + 3]) & 0xff;
            int hour = (destroyData[index + 4]) & 0xff;
            int minute = (destroyData[index + 5]) & 0xff;
            int second = (destroyData[index + 6]) & 0xff;
            // Weight is a big-endian count of tenths. For example, bytes 0x02 0x9A give 2*256+154
            // = 666, which is 66.6.
            float weight = ((destroyData[index + 7] & 0xff) * 256 + (destroyData[index + 8] & 0xff)) / (float) 10.0;
            // BMI uses the height of the user who is current when the record is decoded, not the
            // height at the time of measurement.
            float bmi = getBMIValues(AppsDeviceParameters.currentUserBean.getCurrentUserInfo().getHeight(), weight);
            // The deprecated Date constructor takes years since 1900 and a zero-based month, and
            // reads the fields in the phone's local time zone. Dividing getTime() by 1000 gives
            // seconds.
            Date date = new Date(year - 1900, month - 1, day, hour, minute, second);
            long measureTime = date.getTime() / 1000;

            // Records stamped later than the current timestamp are logged and dropped. This also
            // drops records from a scale whose clock runs ahead.
            if (measureTime <= nowTS) {
                result.setBMI(bmi);
                result.setMeasureTime(measureTime);
                result.setMeasureType(2);
                result.setBoneValue(0);
                result.setChangeType(ChangeType.STORE);
                result.setDCI(0);
                result.setMood(0);
                result.setFatValue(0);
                result.setiHealthID(AppsDeviceParameters.CurrentUser_Name);
                result.setLastChangeTime(Method.getTS());
                result.setLat(AppsDeviceParameters.lat);
                result.setLon(AppsDeviceParameters.lon);
                result.setMeasureTime(measureTime);
                result.setMeasureType(2);
                // The device ID is stored without colons, and the same stripped address goes into
                // the phone data ID below.
                result.setMechineDeviceID(mac.replace(":", ""));
                result.setMechineType(deviceType);
                result.setMuscaleValue(0);
                result.setNote("");
                result.setNoteTS(0);
                result.setPhoneCreateTime(Method.getTS());
                if (mac.contains(":")) {
                    mac = mac.replace(":", "");
                }
                // The phone data ID is built from device, time and rounded weight, and serves as
                // the duplicate key for both tables.
                result.setPhoneDataID(getID(mac, measureTime, weight));
                result.setTimeZone(Method.getTimeZone());
                result.setVisceraFatLevel(0);
                result.setWaterValue(0);
                result.setWeightValue(weight);
                result.setActivity(0);
                result.setHumidity(AppsDeviceParameters.humidity);
                result.setTemp(AppsDeviceParameters.temp);
                result.setVisibility(AppsDeviceParameters.pressure);
                result.setWeather(AppsDeviceParameters.code);
                result.setIsMeVisiable(0);
                result.setUsedUserid("0");
                // Each table is checked on its own, so a record already in one table can still be
                // added to the other.
                if (!HS_Tools.isDataExist(mContext, "TB_WEIGHTOFFLINERESULT",
                        result.getPhoneDataID())) {
                    offLineList.add(result);
                }
                Data_TB_WeightoffLineResult_Upload result_upload = offLineToOffLineUploadResult(result);
                if (!HS_Tools.isDataExist(mContext, "TB_WEIGHTOFFLINERESULT_UPLOAD",
                        result.getPhoneDataID())) {
                    uploadList.add(result_upload);
                }
            } else {
                Log.e("", "未来时间，不加入list");
                Log.e("", "不加入list的日期=" + PublicMethod.TS2String(measureTime));
                Log.e("", "不加入list的体重=" + weight);
            }
            index += 16;
        }
        // addHugeData is called only for lists that have entries. ret stays false when only the
        // upload list has rows, and then no flag is set and no broadcast is sent.
        if (offLineList.size() > 0 || uploadList.size() > 0) {
            boolean ret = false;
            if (offLineList.size() > 0) {
                ret = db.addHugeData("TB_WEIGHTOFFLINERESULT",
                        offLineList);
            }
            if (uploadList.size() > 0) {
                db.addHugeData("TB_WEIGHTOFFLINERESULT_UPLOAD", uploadList);
            }
            if (ret) {
                // Sets the HS upload flag to 1 and then sends msg.hs.offline.newdata so that other
                // parts of the app learn that new offline rows exist.
                SharedPreferencesUtils.set_HS_UploadFlag(mContext, 1);
                Intent intent = new Intent();
                intent.setAction("msg.hs.offline.newdata");
                mContext.sendBroadcast(intent);
            }
        }
    }

    /**
     * Height is in centimetres, so it is divided by 100 before squaring, and the result is rounded
     * half-up to one decimal. For example, 170 cm and 66.6 give 66.6/2.89 = 23.04..., which is
     * 23.0. A zero height gives Infinity or NaN, and BigDecimal rejects both, so the catch returns
     * the unrounded value.
     */
    private float getBMIValues(float height, float wight) {
        float bmiValues = wight / ((height / 100) * (height / 100));
        try {
            BigDecimal bigDecimal = new BigDecimal(bmiValues);
            bmiValues = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        } catch (Exception e) {
        }
        return bmiValues;
    }

    /**
     * Joins the colon-free address, the measure time in seconds, two weight digits and eight
     * zeros. For example, weight 66.6 yields mac + seconds + "67" + "00000000". Two records with
     * the same device, second and rounded weight get the same ID.
     */
    private String getID(String mac, long measureTime, float weight) {

        if (mac.contains(":")) {
            mac.replace(":", "");
        }
        return mac + measureTime + get2bgValye(weight) + "00000000";
    }

    private String get2bgValye(float value) {

        // Rounds half-up to a whole number and keeps exactly two digits. For example, 5.2 gives
        // "05", 66.6 gives "67" and 123.4 gives only the last two digits, "23".
        int value_i = new BigDecimal(value).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        String str = "";
        if (value_i < 10) {
            str = "0" + value_i;
        } else {
            str = "" + value_i;
            if (str.length() != 2) {
                str = str.substring(str.length() - 2, str.length());
            }
        }
        return str;
    }

    //转换离线数据库实体类
    private Data_TB_WeightoffLineResult_Upload offLineToOffLineUploadResult(Data_TB_WeightoffLineResult Result) {
        // Copies the fields of an offline row one by one into a new upload bean. A field added to
        // the offline bean reaches the upload table only if it is also copied here.
        Data_TB_WeightoffLineResult_Upload data_TB_WeightoffLineResult_Upload = new Data_TB_WeightoffLineResult_Upload();
        data_TB_WeightoffLineResult_Upload.setBMI(Result.getBMI());
        data_TB_WeightoffLineResult_Upload.setBoneValue(Result.getBoneValue());
        data_TB_WeightoffLineResult_Upload.setChangeType(Result.getChangeType());
        data_TB_WeightoffLineResult_Upload.setDCI(Result.getDCI());
        data_TB_WeightoffLineResult_Upload.setMood(Result.getMood());
        data_TB_WeightoffLineResult_Upload.setFatValue(Result.getFatValue());
        data_TB_WeightoffLineResult_Upload.setiHealthID(Result.getiHealthID());
        data_TB_WeightoffLineResult_Upload.setLastChangeTime(Result.getLastChangeTime());
        data_TB_WeightoffLineResult_Upload.setLat(Result.getLat());
        data_TB_WeightoffLineResult_Upload.setLon(Result.getLon());
        data_TB_WeightoffLineResult_Upload.setMeasureTime(Result.getMeasureTime());
        data_TB_WeightoffLineResult_Upload.setMeasureType(Result.getMeasureType());
        data_TB_WeightoffLineResult_Upload.setMechineDeviceID(Result.getMechineDeviceID());
        data_TB_WeightoffLineResult_Upload.setMechineType(Result.getMechineType());
        data_TB_WeightoffLineResult_Upload.setMuscaleValue(Result.getMuscaleValue());
        data_TB_WeightoffLineResult_Upload.setNote(Result.getNote());
        data_TB_WeightoffLineResult_Upload.setNoteTS(Result.getNoteTS());
        data_TB_WeightoffLineResult_Upload.setPhoneCreateTime(Result.getPhoneCreateTime());
        data_TB_WeightoffLineResult_Upload.setPhoneDataID(Result.getPhoneDataID());
        data_TB_WeightoffLineResult_Upload.setWeightValue(Result.getWeightValue());
        data_TB_WeightoffLineResult_Upload.setWaterValue(Result.getWaterValue());
        data_TB_WeightoffLineResult_Upload.setVisceraFatLevel(Result.getVisceraFatLevel());
        data_TB_WeightoffLineResult_Upload.setTimeZone(Result.getTimeZone());
        data_TB_WeightoffLineResult_Upload.setActivity(Result.getActivity());
        data_TB_WeightoffLineResult_Upload.setHumidity(Result.getHumidity());
        data_TB_WeightoffLineResult_Upload.setVisibility(Result.getVisibility());
        data_TB_WeightoffLineResult_Upload.setTemp(Result.getTemp());
        data_TB_WeightoffLineResult_Upload.setWeather(Result.getWeather());
        data_TB_WeightoffLineResult_Upload.setUsedUserid(Result.getUsedUserid());
        return data_TB_WeightoffLineResult_Upload;
    }

    //ONLINE转ONLINE UPLOAD
    private Data_TB_WeightonLineResult_Upload onLineToOnLineUploadResult(Data_TB_WeightonLineResult weightonLineResult) {
        // The same field-by-field copy, for an online weight row and its upload bean.
        Data_TB_WeightonLineResult_Upload data_TB_WeightonLineResult_Upload = new Data_TB_WeightonLineResult_Upload();
        data_TB_WeightonLineResult_Upload.setBMI(weightonLineResult.getBMI());
        data_TB_WeightonLineResult_Upload.setBoneValue(weightonLineResult.getBoneValue());
        data_TB_WeightonLineResult_Upload.setChangeType(weightonLineResult.getChangeType());
        data_TB_WeightonLineResult_Upload.setDCI(weightonLineResult.getDCI());
        data_TB_WeightonLineResult_Upload.setMood(weightonLineResult.getMood());
        data_TB_WeightonLineResult_Upload.setFatValue(weightonLineResult.getFatValue());
        data_TB_WeightonLineResult_Upload.setiHealthID(weightonLineResult.getiHealthID());
        data_TB_WeightonLineResult_Upload.setLastChangeTime(weightonLineResult.getLastChangeTime());
        data_TB_WeightonLineResult_Upload.setLat(weightonLineResult.getLat());
        data_TB_WeightonLineResult_Upload.setLon(weightonLineResult.getLon());
        data_TB_WeightonLineResult_Upload.setMeasureTime(weightonLineResult.getMeasureTime());
        data_TB_WeightonLineResult_Upload.setMeasureType(weightonLineResult.getMeasureType());
        data_TB_WeightonLineResult_Upload.setMechineDeviceID(weightonLineResult.getMechineDeviceID());
        data_TB_WeightonLineResult_Upload.setMechineType(weightonLineResult.getMechineType());
        data_TB_WeightonLineResult_Upload.setMuscaleValue(weightonLineResult.getMuscaleValue());
        data_TB_WeightonLineResult_Upload.setNote(weightonLineResult.getNote());
        data_TB_WeightonLineResult_Upload.setNoteTS(weightonLineResult.getNoteTS());
        data_TB_WeightonLineResult_Upload.setPhoneCreateTime(weightonLineResult.getPhoneCreateTime());
        data_TB_WeightonLineResult_Upload.setPhoneDataID(weightonLineResult.getPhoneDataID());
        data_TB_WeightonLineResult_Upload.setWeightValue(weightonLineResult.getWeightValue());
        data_TB_WeightonLineResult_Upload.setWaterValue(weightonLineResult.getWaterValue());
        data_TB_WeightonLineResult_Upload.setVisceraFatLevel(weightonLineResult.getVisceraFatLevel());
        data_TB_WeightonLineResult_Upload.setTimeZone(weightonLineResult.getTimeZone());
        data_TB_WeightonLineResult_Upload.setActivity(weightonLineResult.getActivity());
        data_TB_WeightonLineResult_Upload.setHumidity(weightonLineResult.getHumidity());
        data_TB_WeightonLineResult_Upload.setVisibility(weightonLineResult.getVisibility());
        data_TB_WeightonLineResult_Upload.setTemp(weightonLineResult.getTemp());
        data_TB_WeightonLineResult_Upload.setWeather(weightonLineResult.getWeather());
        data_TB_WeightonLineResult_Upload.setUsedUserid(weightonLineResult.getUsedUserid());
        return data_TB_WeightonLineResult_Upload;
    }
}
