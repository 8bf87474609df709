/*
 * Turns a finished scale reading into stored rows in the app database, and supplies the helpers
 * that step needs: BMI from height and weight, the user's stored height, a duplicate check and an
 * ID builder. Each save method builds a Data_TB_WeightonLineResult stamped with the current second
 * and with the location and weather values from AppsDeviceParameters. If isDataExist already finds
 * a row with that PhoneDataID for the current user, the method does nothing more. Otherwise it
 * inserts into TB_WEIGHTONLINERESULT and then inserts a copy made by onLineToOnLineUploadResult
 * into TB_WEIGHTONLINERESULT_UPLOAD. The class keeps no state of its own; everything is read from
 * or written to the database and the static fields of AppsDeviceParameters.
 */
package com.ellelor.test.hs;

import android.content.Context;
import android.database.Cursor;
import android.os.Message;
import android.util.Log;

import com.ellelor.baseclass.Constants;
import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_WeightonLineResult;
import com.ellelor.db.bean.Data_TB_WeightonLineResult_Upload;
import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.HsLiveResultDao;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.setting.SomeMethods;
import com.ellelor.utils.Method;
import com.ellelor.utils.SharedPreferencesUtils;

import java.math.BigDecimal;

public class HS_Tools {

    /**
     * TAG labels the weight-only path and the helpers, while TAG1 labels the body-composition save
     * path.
     */
    private static final String TAG = "HS_Tools";
    private static final String TAG1 = "HS5Wifi";

    /**
     * Takes height in centimetres and weight in kilograms, divides the weight by the square of
     * height/100 and rounds half up to one decimal; for 170 and 65 that is 65 / 2.89 = 22.49...,
     * returned as 22.5.
     */
    public static float getBMIValues(float height, float kg) {
        float BMI = kg / (height / 100 * (height / 100));
        // With a height of 0 the quotient is Infinity or NaN, new BigDecimal throws
        // NumberFormatException, and the empty catch hands back that unrounded value.
        try {
            BigDecimal bd = new BigDecimal(BMI);
            BMI = bd.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        } catch (Exception e) {
        }
        return BMI;
    }

    public static float getHeight(Context context) {
        // Falls back to 170 when the current user has no TB_UserInfo row, so a BMI can still be
        // computed.
        int height = 170;
        String columns[] = new String[] { "Height" };
        // Single quotes in the user name are doubled so the name stays one SQL string literal.
        String selection = "UserName='" + AppsDeviceParameters.CurrentUser_Name.replace("'", "\'\'") + "'";
        DataBaseTools dbt = new DataBaseTools(context);
        Cursor cursor = dbt.selectData("TB_UserInfo", columns, selection);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                height = cursor.getInt(cursor.getColumnIndex("Height"));
            }
        }
        // Closed on both the hit and the miss path; a null cursor from selectData leaves the
        // default height.
        if (cursor != null)
            cursor.close();
        return height;
    }

    /**
     * Builds a new upload-table object by copying the fields set below one for one; the source
     * object isn't changed, and a null argument fails with NullPointerException at the first
     * getter.
     */
    public static Data_TB_WeightonLineResult_Upload onLineToOnLineUploadResult(
            Data_TB_WeightonLineResult line) {
        Data_TB_WeightonLineResult_Upload upload = new Data_TB_WeightonLineResult_Upload();
        upload.setBMI(line.getBMI());
        upload.setBoneValue(line.getBoneValue());
        upload.setChangeType(line.getChangeType());
        upload.setDCI(line.getDCI());
        upload.setMood(line.getMood());
        upload.setFatValue(line.getFatValue());
        upload.setiHealthID(line.getiHealthID());
        upload.setLastChangeTime(line.getLastChangeTime());
        upload.setLat(line.getLat());
        upload.setLon(line.getLon());
        upload.setMeasureTime(line.getMeasureTime());
        upload.setMeasureType(line.getMeasureType());
        upload.setMechineDeviceID(line.getMechineDeviceID());
        upload.setMechineType(line.getMechineType());
        upload.setMuscaleValue(line.getMuscaleValue());
        upload.setNote(line.getNote());
        upload.setNoteTS(line.getNoteTS());
        upload.setPhoneCreateTime(line.getPhoneCreateTime());
        upload.setPhoneDataID(line.getPhoneDataID());
        upload.setWeightValue(line.getWeightValue());
        upload.setWaterValue(line.getWaterValue());
        upload.setVisceraFatLevel(line.getVisceraFatLevel());
        upload.setTimeZone(line.getTimeZone());
        upload.setActivity(line.getActivity());
        upload.setHumidity(line.getHumidity());
        upload.setVisibility(line.getVisibility());
        upload.setTemp(line.getTemp());
        upload.setWeather(line.getWeather());
        upload.setUsedUserid(line.getUsedUserid());

        return upload;
    }

    /**
     * Stores a weight-only reading: the BMI uses the height read by getHeight, the
     * body-composition fields are zero, and the row is keyed by plineDataID. The duplicate check
     * guards both inserts, so a second call with the same plineDataID for the same user writes
     * nothing.
     */
    public static void saveHSOnLineAndUpdateDB(Context context, float weightvalue, String MDID,
            String mType, String plineDataID) {
        Log.i(TAG, "weight 测量最终结果==" + weightvalue);

        float BMIValue = getBMIValues(getHeight(context), weightvalue);
        // Seconds since the epoch; the same value fills the measure, last-change and phone-create
        // times so they match exactly.
        long timeStamp = System.currentTimeMillis() / 1000L;

        Data_TB_WeightonLineResult print = new Data_TB_WeightonLineResult();
        print.setBMI(BMIValue);
        print.setMeasureTime(timeStamp);
        print.setMeasureType(2);

        print.setBoneValue(0);
        print.setChangeType(ChangeType.STORE);
        print.setDCI(0);
        print.setMood(0);
        print.setFatValue(0);
        print.setiHealthID(AppsDeviceParameters.CurrentUser_Name);
        print.setLastChangeTime(timeStamp);
        print.setLat(AppsDeviceParameters.lat);
        print.setLon(AppsDeviceParameters.lon);
        print.setMeasureTime(timeStamp);
        print.setMeasureType(0);
        print.setMechineDeviceID(MDID);
        print.setMechineType(mType);
        print.setMuscaleValue(0);
        print.setNote("");
        print.setNoteTS(0);
        print.setPhoneCreateTime(timeStamp);
        print.setPhoneDataID(plineDataID);
        print.setTimeZone(Method.getTimeZone());
        print.setVisceraFatLevel(0);
        print.setWaterValue(0);
        print.setWeightValue(weightvalue);
        print.setActivity(0);
        print.setHumidity(AppsDeviceParameters.humidity);
        print.setTemp(AppsDeviceParameters.temp);
        print.setVisibility(AppsDeviceParameters.pressure);
        print.setWeather(AppsDeviceParameters.code);
        print.setUsedUserid("0");
        print.setIsMeVisiable(1);

        Log.i(TAG, "结果数据 weight = " + weightvalue);

        DataBaseTools dataBaseTools = new DataBaseTools(context);

        if (!isDataExist(context, "TB_WEIGHTONLINERESULT", print.getPhoneDataID())) {
            boolean bol = dataBaseTools.addData("TB_WEIGHTONLINERESULT", print);
            if (bol) {
                // The profile weight is touched only after the main insert succeeds, and
                // HsCommonController changes it only when the new weight is within 3 of the stored
                // one.
                new HsCommonController(context).updateCurrentUserWeight(weightvalue);

                Log.i(TAG, "HS4S在线数据存储成功");
                Log.i("ShealthHandler", "上传到SHealth");
                LogUtils.i("hs4S仪器测量输入上传");

                // The message goes out only when the name saved under shealth_username in the
                // ISLOGIN preferences matches the current user; it carries what = 7 and the row
                // read back through HsLiveResultDao.
                if (SharedPreferencesUtils.getPreferenceString(Constants.ISLOGIN, "shealth_username").equals(AppsDeviceParameters.CurrentUser_Name)) {
                    Message msg1 = new Message();
                    msg1.what = 7;
                    msg1.obj = HsLiveResultDao.getDefault().selectByDataId(print.getiHealthID(), print.getPhoneDataID());
                    AppsDeviceParameters.shealthHandler.sendMessage(msg1);
                }

            } else {
                Log.e(TAG, "HS4S在线数据存储失败");
            }

            // Runs whether or not the main insert succeeded, so the upload table can hold a row
            // that the result table lacks.
            boolean addinTB_WEIGHTONLINERESULT_UPLOAD = dataBaseTools.addData(
                    "TB_WEIGHTONLINERESULT_UPLOAD", onLineToOnLineUploadResult(print));
            if (addinTB_WEIGHTONLINERESULT_UPLOAD) {
                Log.i(TAG, "HS4S在线待上传数据存储成功");
                // The user-table weight is updated through SomeMethods only after the
                // pending-upload row is stored.
                boolean iswb = SomeMethods.updateUserWeight(weightvalue);
                if (iswb) {
                    Log.i(TAG, "更新用户表体重成功");
                } else {
                    Log.e(TAG, "更新用户表体重失败");
                }
            } else {
                Log.e(TAG, "HS4S在线待上传数据存储失败");
            }
        }

    }

    /**
     * Stores a body-composition reading from a raw int array that must hold at least 13 entries,
     * or an ArrayIndexOutOfBoundsException is thrown. Indexes 6 to 10 are in tenths, so 655 at
     * index 6 becomes 65.5 kg; index 11 (visceral fat level) and index 12 (DCI) are used as they
     * are.
     */
    public static void saveBodyHSOnLineAndUpdateDB(Context context, int[] resultdatas,
            String MDID, String mType, String plineDataID) {
        float weightvalue = resultdatas[6] / 10.0f;
        // Height here comes from the in-memory current user bean, not from TB_UserInfo as in
        // getHeight.
        float BMIValue = getBMIValues(AppsDeviceParameters.currentUserBean
                .getCurrentUserInfo().getHeight(), weightvalue);
        float FatValue = resultdatas[7] / 10.0f;
        float WaterValue = resultdatas[8] / 10.0f;
        float MuscleValue = resultdatas[9] / 10.0f;
        float BoneValue = resultdatas[10] / 10.0f;
        float DCIValue = resultdatas[12];

        long timeStamp = System.currentTimeMillis() / 1000L;

        Data_TB_WeightonLineResult print = new Data_TB_WeightonLineResult();
        print.setBMI(BMIValue);
        print.setMeasureTime(timeStamp);
        print.setMeasureType(2);

        print.setBoneValue(BoneValue);
        print.setChangeType(ChangeType.STORE);
        print.setDCI(DCIValue);
        print.setMood(0);
        print.setFatValue(FatValue);
        print.setiHealthID(AppsDeviceParameters.CurrentUser_Name);
        print.setLastChangeTime(timeStamp);
        print.setLat(AppsDeviceParameters.lat);
        print.setLon(AppsDeviceParameters.lon);
        print.setMeasureTime(timeStamp);
        print.setMeasureType(0);
        print.setMechineDeviceID(MDID);
        print.setMechineType(mType);
        print.setMuscaleValue(MuscleValue);
        print.setNote("");
        print.setNoteTS(0);
        print.setPhoneCreateTime(timeStamp);
        print.setPhoneDataID(plineDataID);
        print.setTimeZone(Method.getTimeZone());
        print.setVisceraFatLevel(resultdatas[11]);
        print.setWaterValue(WaterValue);
        print.setWeightValue(weightvalue);
        print.setActivity(0);
        print.setHumidity(AppsDeviceParameters.humidity);
        print.setTemp(AppsDeviceParameters.temp);
        print.setVisibility(AppsDeviceParameters.pressure);
        print.setWeather(AppsDeviceParameters.code);
        print.setUsedUserid("0");
        print.setIsMeVisiable(1);

        Log.i(TAG1, "结果数据 weight = " + weightvalue);
        Log.i(TAG1, "结果数据 BMI = " + BMIValue);
        Log.i(TAG1, "结果数据 measureTime = " + timeStamp);
        Log.i(TAG1, "结果数据 deviceMac = " + MDID);
        Log.i(TAG1, "结果数据 deviceType = " + mType);

        DataBaseTools dataBaseTools = new DataBaseTools(context);

        // Same duplicate guard and insert order as saveHSOnLineAndUpdateDB, except that this path
        // updates no user weight.
        if (!isDataExist(context, "TB_WEIGHTONLINERESULT", print.getPhoneDataID())) {
            boolean bol = dataBaseTools.addData("TB_WEIGHTONLINERESULT", print);
            if (bol) {
                Log.i(TAG1, "HS5在线数据存储成功");
                Log.i("ShealthHandler", "上传到SHealth");
                LogUtils.i("hs5仪器测量输入上传");
                if (SharedPreferencesUtils.getPreferenceString(Constants.ISLOGIN, "shealth_username").equals(AppsDeviceParameters.CurrentUser_Name)) {
                    Message msg1 = new Message();
                    msg1.what = 7;
                    msg1.obj = HsLiveResultDao.getDefault().selectByDataId(print.getiHealthID(), print.getPhoneDataID());
                    AppsDeviceParameters.shealthHandler.sendMessage(msg1);
                }
            } else {
                Log.e(TAG1, "HS5在线数据存储失败");
            }

            boolean addinTB_WEIGHTONLINERESULT_UPLOAD = dataBaseTools.addData(
                    "TB_WEIGHTONLINERESULT_UPLOAD", onLineToOnLineUploadResult(print));
            if (addinTB_WEIGHTONLINERESULT_UPLOAD) {
                Log.i(TAG1, "HS5在线待上传数据存储成功");
            } else {
                Log.e(TAG1, "HS5在线待上传数据存储失败");
            }
        }

    }

    // 存库前判断数据是否已存在
    public static boolean isDataExist(Context mContext, String table, String dataID) {
        // Returns true when the chosen table has at least one matching row. The two online tables
        // match on both the current user and dataID, and the two offline tables match on dataID
        // alone. Any other table name leaves the cursor null and yields false.
        String[] columns = null;
        String selection = null;
        DataBaseTools db = new DataBaseTools(mContext);
        Cursor cursor = null;
        if (table.equals("TB_WEIGHTONLINERESULT")) {
            // In this branch and the last one, a null dataID becomes the text "null"; in the other
            // two branches it throws NullPointerException.
            selection = "iHealthID = '"
                    + AppsDeviceParameters.CurrentUser_Name.replace("'", "\'\'") + "' and PhoneDataID='"
                    + String.valueOf(dataID).replace("'", "\'\'") + "'";
            cursor = db.selectData(table, columns, selection);
        } else if (table.equals("TB_WEIGHTONLINERESULT_UPLOAD")) {
            selection = "iHealthID = '"
                    + AppsDeviceParameters.CurrentUser_Name.replace("'", "\'\'") + "' and PhoneDataID='" + dataID.replace("'", "\'\'") + "'";
            cursor = db.selectData(table, columns, selection);
        }else if (table.equals("TB_WEIGHTOFFLINERESULT")) {
            selection = "PhoneDataID='" + dataID.replace("'", "\'\'") + "'";
            cursor = db.selectData(table, columns, selection);
        }else if (table.equals("TB_WEIGHTOFFLINERESULT_UPLOAD")) {
            selection = "PhoneDataID='" + String.valueOf(dataID).replace("'", "\'\'") + "'";
            cursor = db.selectData(table, columns, selection);
        }
        boolean isExist = false;
        if (cursor != null && cursor.getCount() > 0) {
            isExist = true;
        }
        if (cursor != null)
            cursor.close();

        return isExist;
    }

    /**
     * Strips colons from MDID, then appends the timestamp, the two digits from get2bgValye and
     * eight zeros; MDID "AA:BB:CC", ts 1234 and result 65.4 give "AABBCC12346500000000". A null
     * MDID throws NullPointerException.
     */
    public static String GetID(String MDID, long ts, float result) {
        String ID = MDID;
        if (ID.contains(":")) {
            ID = ID.replace(":", "");
        }
        ID = ID + ts + get2bgValye(result) + "00000000";
        return ID;
    }

    // 取结果四舍五入后的最后两位数字，不足两位前补0
    public static String get2bgValye(float SDK_result) {
        String measureResult = "";
        // Rounds half up to a whole number: 7.6 gives 8, shown as "08", and 123.5 gives 124, cut
        // to "24". A NaN or infinite result makes BigDecimal throw NumberFormatException.
        int intValue = new BigDecimal(SDK_result).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        if (intValue < 10) {
            measureResult = "0" + intValue;
        } else {
            measureResult = intValue + "";
            if (measureResult.length() != 2) {
                measureResult = measureResult.substring(measureResult.length() - 2,
                        measureResult.length());
            }
        }
        return measureResult;
    }


    // 根据用户名查询是否是HS6用户
    public static int selectHs6V2(Context mContext) {
        // Returns 1 when the last row the cursor holds for this user has a DeviceChangetype other
        // than 2, and 0 when that value is 2 or no row matches.
        int i = 0;
        String table = "TB_Device";
        String columns[] = null;
        String selection = "DeviceChangetype=1 AND DeviceType='HS6' AND Device_iHealthCloud='"
                + AppsDeviceParameters.CurrentUser_Name.replace("'", "\'\'") + "'";
        DataBaseTools db = new DataBaseTools(mContext);
        Cursor cursor = db.selectData(table, columns, selection);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToLast() && !cursor.isBeforeFirst()) {
                int flag = cursor.getInt(cursor.getColumnIndex("DeviceChangetype"));
                cursor.getString(cursor.getColumnIndex("DeviceType"));
                if (flag == 2) {
                    i = 0;
                } else {
                    i = 1;
                }
            }
        }
        if (cursor != null)
            cursor.close();
        return i;
    }
    // 根据用户名查询是否是HS5S用户
    public static int selectHs5sV2(Context mContext) {
        // Same lookup and return rule as selectHs6V2, for device type HS5S.
        int i = 0;
        String table = "TB_Device";
        String columns[] = null;
        String selection = "DeviceChangetype=1 AND DeviceType='HS5S' AND Device_iHealthCloud='"
                + AppsDeviceParameters.CurrentUser_Name.replace("'", "\'\'") + "'";
        DataBaseTools db = new DataBaseTools(mContext);
        Cursor cursor = db.selectData(table, columns, selection);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToLast() && !cursor.isBeforeFirst()) {
                int flag = cursor.getInt(cursor.getColumnIndex("DeviceChangetype"));
                cursor.getString(cursor.getColumnIndex("DeviceType"));
                if (flag == 2) {
                    i = 0;
                } else {
                    i = 1;
                }
            }
        }
        if (cursor != null)
            cursor.close();
        return i;
    }
}
