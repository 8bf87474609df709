/*
 * Receives in-app broadcasts that carry stored scale records as a list of hex strings, decodes
 * each record, and saves it to the online weight table and its upload table. init registers the
 * receiver and creates a database helper, and destory unregisters the receiver. A worker thread
 * parses each string with Hs5DataUtil, drops records dated in the future, and passes the rest to
 * saveBodyHSOnLineAndUpdateDB.
 */
package com.ellelor.communication.offline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.ellelor.communication.tools.ByteBufferUtil;
import com.ellelor.communication.tools.Hs5DataUtil;
import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_WeightonLineResult;
import com.ellelor.db.bean.Data_TB_WeightonLineResult_Upload;
import com.ellelor.db.model.type.ChangeType;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.test.hs.HS_Tools;
import com.ellelor.utils.Method;

import java.util.ArrayList;
import java.util.Date;

public class Hs5Offline {

    private static String TAG = Hs5Offline.class.getSimpleName();
    /**
     * Shared log tag for both the receiver and the static save method, which prefixes the class
     * name where it is needed.
     */
    private static final String TAG1 = "HS5Wifi";

    private static class SingletonHolder {
        static final Hs5Offline INSTANCE = new Hs5Offline();
    }

    public static Hs5Offline getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private Hs5Offline() {

    }

    private Context mContext;
    private DataBaseTools db;

    public void init(Context context) {
        this.mContext = context;
        initReceiver();
        db = new DataBaseTools(context);
    }

    public void destory() {
        try {
            unReceiver();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * When true, the decoded date fields of each record are logged, along with the case where a
     * broadcast has no data.
     */
    boolean debug = false;
    /**
     * Replaced on every broadcast. The worker thread reads the field itself, not a local copy.
     */
    ArrayList<String> offlineDataList = new ArrayList<String>();
    // 广播接收器
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.ellelor.msg.a9insset.hs5.offlinedata")) {
                Log.i(TAG1, TAG + "收到HS5离线广播MSG_HS5_OFFLINEDATA");
                final String mac = intent.getStringExtra("com.ellelor.msg.devicemanager.mac");
                final String type = intent.getStringExtra("com.ellelor.msg.devicemanager.type");
                // getStringArrayListExtra returns null when the extra is missing, and that case is
                // only logged.
                offlineDataList = intent.getStringArrayListExtra("com.ellelor.msg.a9insset.hs5.offlinedata.extra");
                if (offlineDataList != null) {
                    new Thread() {
                        @Override
                        public void run() {
                            Log.i(TAG1, "收到广播-mac = " + mac);
                            for (String stringDatas : offlineDataList) {
                                Log.d(TAG1, TAG + "offlinedata:" + stringDatas);
                                byte[] data = ByteBufferUtil.hexStringToByte(stringDatas);
                                // The parsed array holds the date and time at indices 0 to 5 and
                                // the body values at indices 6 to 12, which
                                // saveBodyHSOnLineAndUpdateDB reads.
                                int[] resultsData = Hs5DataUtil.parseData(data);
                                // The scale sends the year as an offset from 2000.
                                int year = resultsData[0] + 2000;
                                int month = resultsData[1];
                                int day = resultsData[2];
                                int hour = resultsData[3];
                                int minute = resultsData[4];
                                int second = resultsData[5];
                                // Built in the phone's local time zone with the deprecated Date
                                // constructor, which takes years since 1900 and a zero-based
                                // month, and converted to seconds.
                                long measureTime = new Date(year - 1900, month - 1, day, hour, minute, second).getTime() / 1000;
                                if (debug) {
                                    Log.e(TAG1, year + "-" + month + "-" + day + "-" + hour + "-" + minute + "-" + second + "-mmmeasureTime:" + measureTime);
                                }
                                if (measureTime <= Method.getTS()) {
                                    Log.i(TAG1, "保存HS5离线数据到在线库");
                                    // The ID uses the weight in kilograms, raw tenths divided by
                                    // 10, and is the duplicate key checked before saving.
                                    String ID = HS_Tools.GetID(mac, measureTime,
                                            (float) resultsData[6] / 10f);
                                    saveBodyHSOnLineAndUpdateDB(mContext, measureTime, resultsData, mac, "HS5", ID);
                                } else {
                                    Log.i(TAG1, "未来时间不加入数据库");
                                }
                            }
                        }
                    }.start();
                } else {
                    if (debug)
                        Log.e(TAG1, TAG + "离线数据为空");
                }
            }
        }
    };

    private void initReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ellelor.msg.a9insset.hs5.offlinedata");
        // Android 13 and later require an export flag for runtime receivers, and
        // RECEIVER_NOT_EXPORTED stops other apps from delivering this action.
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
     * Same action string that the HS4S handler broadcasts after saving new offline data.
     */
    public static final String HAVE_NEW_HS_OFFLINE_DATA = "msg.hs.offline.newdata";

    /**
     * Values in data are tenths, so weight, fat, water, muscle (save) and bone are divided by 10.
     * For example, raw 666 gives a weight of 66.6. The visceral fat level and DCI are used as they
     * are.
     */
    public static void saveBodyHSOnLineAndUpdateDB(Context context, long measureTime, int[] data, String deviceMac, String deviceType, String ID) {
        float weight = (float) data[6] / 10f;
        float bmi = HS_Tools.getBMIValues(AppsDeviceParameters.currentUserBean.getCurrentUserInfo().getHeight(), weight);
        float fat = (float) data[7] / 10f;
        float water = (float) data[8] / 10f;
        float save = (float) data[9] / 10f;
        float bone = (float) data[10] / 10f;
        float dci = data[12];
        int visceraFatLevel = data[11];
        Data_TB_WeightonLineResult result = new Data_TB_WeightonLineResult();
        result.setBMI(bmi);
        result.setMeasureTime(measureTime);
        result.setMeasureType(2);
        result.setBoneValue(bone);
        result.setChangeType(ChangeType.STORE);
        result.setDCI(dci);
        result.setMood(0);
        result.setFatValue(fat);
        result.setiHealthID(AppsDeviceParameters.CurrentUser_Name);
        // Last-change and phone-create times are set to the measure time, not to the time of
        // saving.
        result.setLastChangeTime(measureTime);
        result.setLat(AppsDeviceParameters.lat);
        result.setLon(AppsDeviceParameters.lon);
        result.setMeasureTime(measureTime);
        result.setMechineDeviceID(deviceMac);
        result.setMechineType(deviceType);
        result.setMuscaleValue(save);
        result.setNote("");
        result.setNoteTS(0);
        result.setPhoneCreateTime(measureTime);
        result.setPhoneDataID(ID);
        result.setTimeZone(Method.getTimeZone());
        result.setVisceraFatLevel(visceraFatLevel);
        result.setWaterValue(water);
        result.setWeightValue(weight);
        result.setActivity(0);
        result.setHumidity(AppsDeviceParameters.humidity);
        result.setTemp(AppsDeviceParameters.temp);
        result.setVisibility(AppsDeviceParameters.pressure);
        result.setWeather(AppsDeviceParameters.code);
        result.setUsedUserid("0");
        result.setIsMeVisiable(1);

        Log.i(TAG1, "结果数据 weight = " + weight);
        Log.i(TAG1, "结果数据 BMI = " + bmi);
        Log.i(TAG1, "结果数据 measureTime = " + measureTime);
        Log.i(TAG1, "结果数据 deviceMac = " + deviceMac);
        Log.i(TAG1, "结果数据 deviceType = " + deviceType);

        // A static method, so it opens its own helper from the given context instead of using the
        // instance field.
        DataBaseTools tools = new DataBaseTools(context);
        // Both rows are written only when the ID is absent from the online table. The upload row
        // is attempted even if the online insert fails, and each failure is only logged.
        if (!HS_Tools.isDataExist(context, "TB_WEIGHTONLINERESULT", result.getPhoneDataID())) {
            boolean bresult = tools.addData("TB_WEIGHTONLINERESULT", result);
            if (bresult) {
                Log.i(TAG1, "HS5在线数据存储成功");
            } else {
                Log.e(TAG1, "HS5在线数据存储失败");
            }

            Data_TB_WeightonLineResult_Upload onLineResultUpload = HS_Tools.onLineToOnLineUploadResult(result);
            boolean bresultUpload = tools.addData("TB_WEIGHTONLINERESULT_UPLOAD", onLineResultUpload);
            if (bresultUpload) {
                Log.i(TAG1, "HS5在线待上传数据存储成功");
            } else {
                Log.e(TAG1, "HS5在线待上传数据存储失败");
            }
        }
    }
}
