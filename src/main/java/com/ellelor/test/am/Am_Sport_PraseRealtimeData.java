/*
 * Decodes a realtime step and calorie packet from an activity tracker and merges it into the
 * current user's daily activity row in the local database. ReceiveAMA_RealtimeData chooses a
 * 4-byte or 2-byte step layout. PraseRealtime decodes the packet, finds the user's id and builds a
 * per-day key from that id and today's date. UpdataDataBase then updates the matching row in
 * TB_AmalResult and mirrors it into TB_AmalResult_up, or inserts a new row into both. The steps
 * pass data through instance fields (db, context, DataID, CurrentDate, realstep, realkcal, mType,
 * mDeviceId), so each packet must enter through ReceiveAMA_RealtimeData.
 */
package com.ellelor.test.am;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ellelor.communication.manager.BleDeviceManager;
import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_ActivityDayReport;
import com.ellelor.log.LogUtils;
import com.ellelor.log.MyLog;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;

import java.util.Locale;

public class Am_Sport_PraseRealtimeData {
    private String TAG = "Am3s_Sport_PraseRealtimeData";
    /**
     * 数据库对象
     */
    private DataBaseTools db;
    /**
     * Per-day row key, built in PraseRealtime as the user's UserId followed by the date part of
     * the current timestamp. It is matched against amalPhoneDataID, so one row exists per user per
     * day.
     */
    private String DataID;
    /**
     * Packet receipt time in seconds since the epoch. It supplies the hour, minute and second for
     * the BMR share and is written as amalMeasureTime on update.
     */
    private long CurrentDate;
    /**
     * Decoded step count, written unchanged as amalSteps.
     */
    private int realstep = 0;
    /**
     * Decoded active calories from the packet. The stored amalCalories is this value plus the BMR
     * share for the elapsed part of the day.
     */
    private int realkcal = 0;
    private String mDeviceId;
    private String userNum;
    private Context context;
    private String mType;
    private String mDCI;

    public Am_Sport_PraseRealtimeData() {

    }

    /**
     * Entry point for one packet: stores the device id and type, opens a fresh DataBaseTools on
     * the given context, then hands the bytes to PraseRealtime with the layout flag.
     */
    public void ReceiveAMA_RealtimeData(byte[] data, Context context,
                                        String mDeviceId, String type) {
        this.mDeviceId = mDeviceId;
        this.mType = type;
        db = new DataBaseTools(context);
        Log.i(TAG, "收到的实时数据====" + PublicMethod.Bytes2HexString(data));
        this.context = context;
        String AccessoryFirmwareVersion =  BleDeviceManager.getInstance().getIdps(mDeviceId).getAccessoryFirmwareVersion();
        // The firmware version is parsed only when type is "AM3S", because && short-circuits. A
        // non-numeric version string then throws NumberFormatException. AM3S at or above the
        // configured version, and every AM4, use 4-byte steps. All other cases, including older
        // AM3S, use 2-byte steps.
        if (type.equals("AM3S")
                && Integer.parseInt(AccessoryFirmwareVersion) >= Integer
                .parseInt(AppsDeviceParameters.AccessoryFirmwareVersion)) {
            Log.e(TAG, "实时数据步数为4个字节");
            PraseRealtime(data, true);
        } else if (type.equals("AM4")) {
            Log.e(TAG, "实时数据步数为4个字节");
            PraseRealtime(data, true);
        } else {
            Log.e(TAG, "实时数据步数为2个字节");
            PraseRealtime(data, false);
        }
    }

    /**
     * Looks up the user's id, decodes steps and calories, stamps the time, builds DataID and then
     * runs the database merge.
     */
    private void PraseRealtime(byte[] data, boolean isFourBytes) {
        String userName = AppsDeviceParameters.CurrentUser_Name;
        // Doubling single quotes keeps a name such as O'Neil valid inside the quoted SQL literal
        // below.
        userName = userName.replace("'", "''");
        String where = "UserName == " + "'" + userName + "'";
        // Only the first matching TB_UserInfo row is used. If none matches, userNum keeps its
        // earlier value.
        Cursor cursor = db.selectData("TB_UserInfo", null, where, true);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            userNum = cursor.getString(cursor.getColumnIndex("UserId"));
        }
        cursor.close();
        // In the 4-byte layout the packet needs at least 6 bytes. In the 2-byte layout it needs at
        // least 4. Fewer bytes throw ArrayIndexOutOfBoundsException.
        if (isFourBytes) {
            Log.e(TAG, "4 字节");
            // Big-endian unsigned read: 16^6 = 2^24 and 16^4 = 2^16. Example: bytes 00 01 86 A0
            // give 65536 + 134*256 + 160 = 100000 steps. A first byte of 0x80 or more exceeds int
            // range and wraps to a negative count.
            realstep = ((data[0] & 0xff)) * (16 * 16 * 16 * 16 * 16 * 16) + ((data[1] & 0xff)) * (16 * 16 * 16 * 16)
                    + ((data[2] & 0xff)) * 16 * 16 + ((data[3] & 0xff));
            // Calories are always the next two bytes, big-endian. Example: 01 2C gives 256 + 44 =
            // 300.
            realkcal = ((data[4] & 0xff)) * 16 * 16 + ((data[5] & 0xff));
        } else {
            Log.e(TAG, "2 字节");
            // Example for the 2-byte layout: 27 10 gives 39*256 + 16 = 10000 steps.
            realstep = ((data[0] & 0xff)) * 16 * 16 + ((data[1] & 0xff));
            realkcal = ((data[2] & 0xff)) * 16 * 16 + ((data[3] & 0xff));
        }

        CurrentDate = System.currentTimeMillis() / 1000;

        Log.e(TAG, "CurrentDate=" + PublicMethod.TS2String(CurrentDate));
        Log.e(TAG, "realstep====" + realstep);
        Log.e(TAG, "realkcal====" + realkcal);
        // Keeps only the text before the first space of the formatted timestamp, so every packet
        // on the same calendar day yields the same key.
        String time = PublicMethod.TS2String(CurrentDate).split(" ")[0];
        // Under an Arabic locale the date text passes through Method.getNormalTime before it
        // becomes part of the key.
        if (Locale.getDefault().getLanguage().equals("ar")) {
            time = Method.getNormalTime(time);
        }
        DataID = userNum + time;

        Log.i(TAG, "dataid=" + DataID);

        UpdataDataBase();
    }

    /**
     * Merges the decoded values into the day row for the current user and DataID. If the row
     * exists, the main table is updated. The upload table is then updated or filled in, but only
     * when the main update succeeds. With no row, one new record goes into both tables. The method
     * ends by logging every stored row for the user.
     */
    private void UpdataDataBase() {
        Log.e(TAG,
                "----------------AM、AM3S、AM4实时数据---更新数据库开始执行------------------");
        boolean isExist = false;
        Cursor cursor = db.selectData(
                "TB_AmalResult",
                null,
                "iHealthCloud = '"
                        + AppsDeviceParameters.CurrentUser_Name.replace("'",
                        "''") + "' and amalPhoneDataID = '"
                        + DataID.replace("'", "''") + "' ", true);
        // 当前时间对应的小时
        int hour = Integer.parseInt(PublicMethod
                .TS2String(CurrentDate).split(" ")[1].split(":")[0]);
        int minute = Integer.parseInt(PublicMethod.TS2String(CurrentDate)
                .split(" ")[1].split(":")[1]);
        int second = Integer.parseInt(PublicMethod.TS2String(CurrentDate)
                .split(" ")[1].split(":")[2]);
        // A positive DCI from settings is used as the daily base burn. Otherwise Method.getBMR
        // supplies it.
        float bmr;
        int dci = Method.getDCI(context);
        if (dci > 0) {
            bmr = dci;
        } else {
            bmr = Method.getBMR(context);
        }
        LogUtils.e(TAG,"getBMR_Am_Sport_PraseRealtimeData:"+bmr);
        // The step calorie text is placed unquoted into the SQL updates and parsed with
        // Integer.valueOf for inserts, so it must be integer text.
        String stepColories = Method.getStepColories(context);
        LogUtils.e(TAG,"取得的stepColories==="+stepColories);
        Log.e(TAG, "bmr====" + bmr);
        // Pro-rates the daily base burn by seconds since midnight. Example: at 12:00:00 that is
        // 43200 s, and with bmr 1800 the share is 43200 * 1800 / 86400 = 900.
        float bmr_currenttime = (hour * 60 * 60 + minute * 60 + second)
                * (bmr / (float) 86400);
        Log.e(TAG, "bmr当前时间为====" + bmr_currenttime);

        // Only the first matching row is handled. isExist stops the insert branch below from
        // adding a second row for the same day.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                //数据库中若有和实时数据相同一天的数据，需要更新
                isExist = true;
                String dataid = cursor.getString(cursor
                        .getColumnIndex("amalPhoneDataID"));
                Log.e(TAG, "数据库中有与实时数据相同一天的数据，需要更新，该条DataId==" + dataid);
                Log.e(TAG, "CurrentDate=" + PublicMethod.TS2String(CurrentDate));
                // Change type 3 marks an edited row. amalCalories combines packet and base
                // calories, for example 300 + 900 = 1200. amalMeasureTime becomes the receipt
                // time.
                boolean asd = db.updateData(
                        "TB_AmalResult",
                        "iHealthCloud = '"
                                + AppsDeviceParameters.CurrentUser_Name
                                .replace("'", "''")
                                + "' and amalPhoneDataID = '"
                                + dataid.replace("'", "''") + "' ",
                        "TB_amalChangeType=3" + ",amalSteps= " + realstep
                                + ",currentBMR= " + bmr_currenttime
                                + ",stepCalories= " + stepColories + "," + "amalCalories=" + (realkcal + bmr_currenttime)
                                + ",amalMeasureTime=" + CurrentDate
                                + ",amalMechineType='" + mType + "',"
                                + "TB_amalLastChangeTime=" + System.currentTimeMillis() / 1000);

                Log.d(TAG, "asd=" + asd);
                MyLog.d(TAG, "asd=" + asd);

                // The upload table is touched only when the main update succeeded. A failed update
                // leaves both tables as they were.
                if (asd) {
                    // 当修改了TB_AmalResult时，需要同步修改TB_AmalResult_up
                    Cursor cursor2 = db.selectData("TB_AmalResult_up", null,
                            "iHealthCloud = '"
                                    + AppsDeviceParameters.CurrentUser_Name
                                    .replace("'", "''")
                                    + "' and amalPhoneDataID = '" + dataid.replace("'", "''")
                                    + "' ", true);
                    boolean upResult = false;
                    // Updates an existing upload row with the same values, written as quoted
                    // literals.
                    if (null != cursor2 && cursor2.getCount() > 0) {
                        //上传库原来存在一条数据就更新数据
                        Log.e(TAG, "待上传库有相同的一条数据");
                        upResult = db.updateData("TB_AmalResult_up",
                                "iHealthCloud = '"
                                        + AppsDeviceParameters.CurrentUser_Name
                                        .replace("'", "''")
                                        + "' and amalPhoneDataID = '"
                                        + dataid.replace("'", "''")
                                        + "' ",
                                "TB_amalChangeType='3'" + ",amalSteps=' "
                                        + realstep + "',currentBMR= "
                                        + bmr_currenttime + ",stepCalories= "
                                        + stepColories + "," + "amalCalories='"
                                        + (realkcal + bmr_currenttime)
                                        + "',amalMeasureTime='" + CurrentDate
                                        + "',amalMechineType='" + mType + "',"
                                        + "TB_amalLastChangeTime='"
                                        + System.currentTimeMillis() / 1000
                                        + "'");
                    } else {
                        // With no upload row, a full record is built. Location, comment, weather,
                        // plan and timestamps are copied from the main-table row read by the first
                        // cursor. Steps, calories, BMR share and device id come from this packet,
                        // and change type is 1.
                        Data_TB_ActivityDayReport dayReport = new Data_TB_ActivityDayReport();
                        dayReport.setAmalCalories(realkcal + bmr_currenttime);
                        dayReport.setAmalChangeType(1);
                        dayReport.setAmalCity(cursor.getString(cursor.getColumnIndex("amalCity")));
                        dayReport.setAmalComLocation(cursor.getFloat(cursor.getColumnIndex("amalComLocations")));
                        dayReport.setAmalComment(cursor.getString(cursor.getColumnIndex("amalComment")));
                        dayReport.setAmalCurrentBMR((int) bmr_currenttime);
                        dayReport.setAmalStepCalories(Integer.valueOf(stepColories));
                        dayReport.setAmalLastChangeTime(System.currentTimeMillis() / 1000);
                        dayReport.setAmalLat(cursor.getDouble(cursor.getColumnIndex("amalLat")));
                        dayReport.setAmalLon(cursor.getDouble(cursor.getColumnIndex("amalLon")));
                        dayReport.setAmalMeasureTime(cursor.getLong(cursor.getColumnIndex("amalMeasureTime")));
                        dayReport.setAmalMechineDeviceID(mDeviceId);
                        dayReport.setAmalMechineType(cursor.getString(cursor.getColumnIndex("amalMechineType")));
                        dayReport.setAmalMood(cursor.getInt(cursor.getColumnIndex("amalMood")));
                        dayReport.setAmalPhoneCreateTime(cursor.getLong(cursor.getColumnIndex("amalPhoneCreateTime")));
                        dayReport.setAmalPhoneDataID(cursor.getString(cursor.getColumnIndex("amalPhoneDataID")));
                        dayReport.setAmalPlanCalories(cursor.getFloat(cursor.getColumnIndex("amalPlanCalories")));
                        dayReport.setAmalPlanSteps(cursor.getInt(cursor.getColumnIndex("amalPlanSteps")));
                        dayReport.setAmalStepLength(cursor.getInt(cursor.getColumnIndex("amalStepLength")));
                        dayReport.setAmalSteps(realstep);
                        dayReport.setAmalTimeZone(cursor.getFloat(cursor.getColumnIndex("amalTimeZone")));
                        dayReport.setAmalWeather(cursor.getString(cursor.getColumnIndex("amalWeather")));
                        dayReport.setAmalHumidity(cursor.getString(cursor.getColumnIndex("amalHumidity")));
                        dayReport.setAmalTemp(cursor.getString(cursor.getColumnIndex("amalTemp")));
                        dayReport.setAmalVisibility(cursor.getString(cursor.getColumnIndex("amalVisibility")));
                        dayReport.setAmalCommentPic(cursor.getString(cursor.getColumnIndex("amalCommentPic")));
                        dayReport.setAmalCommentTS(cursor.getLong(cursor.getColumnIndex("amalCommentTS")));
                        dayReport.setiHealthCloud(cursor.getString(cursor.getColumnIndex("iHealthCloud")));
                        dayReport.setAmalActivity(cursor.getInt(cursor.getColumnIndex("amalActivity")));
                        upResult = db.addData("TB_AmalResult_up", dayReport);
                    }

                    if (cursor2 != null) {
                        cursor2.close();
                    }
                    Log.e(TAG, "(有相同数据)日报表存待上传库结果===" + upResult);
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        // 补充数据库存储
        if (!isExist) {
            Log.e(TAG, "没有相同的数据，需要写一条新的到数据库");
            Data_TB_ActivityDayReport dayReport = new Data_TB_ActivityDayReport();
            dayReport.setAmalCalories(realkcal + bmr_currenttime);
            dayReport.setAmalChangeType(1);
            dayReport.setAmalCity(Locale.getDefault().getCountry());
            dayReport.setAmalComLocation(50);
            dayReport.setAmalComment("");
            dayReport.setAmalCurrentBMR((int) bmr_currenttime);
            dayReport.setAmalStepCalories(Integer.valueOf(stepColories));
            dayReport.setAmalLastChangeTime(System.currentTimeMillis() / 1000);
            dayReport.setAmalLat(AppsDeviceParameters.lat);
            dayReport.setAmalLon(AppsDeviceParameters.lon);
            dayReport.setAmalMeasureTime(System.currentTimeMillis() / 1000);
            dayReport.setAmalMechineDeviceID(mDeviceId);
            dayReport.setAmalMechineType(mType);
            dayReport.setAmalMood(0);
            dayReport.setAmalPhoneCreateTime(System.currentTimeMillis() / 1000);
            dayReport.setAmalPhoneDataID(DataID);
            dayReport.setAmalPlanCalories(0);
            dayReport.setAmalPlanSteps(AppsDeviceParameters.ActivePlan);
            // The step length is computed from the user's height only while the global is 0. The
            // result is cached in AppsDeviceParameters for later packets.
            if (AppsDeviceParameters.stepLength == 0) {
                AppsDeviceParameters.stepLength = getStepLength();
            }
            dayReport.setAmalStepLength(AppsDeviceParameters.stepLength);
            dayReport.setAmalSteps(realstep);
            dayReport.setAmalTimeZone(Method.getTimeZone());
            dayReport.setAmalWeather(AppsDeviceParameters.code);
            dayReport.setAmalHumidity(AppsDeviceParameters.humidity);
            dayReport.setAmalTemp(AppsDeviceParameters.temp);
            dayReport.setAmalVisibility(AppsDeviceParameters.pressure);
            dayReport.setAmalCommentPic("");
            dayReport.setAmalCommentTS(System.currentTimeMillis() / 1000);
            dayReport.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
            dayReport.setAmalActivity(0);

            // The same record object is added to the main table and then to the upload table. Each
            // add's result is only logged.
            boolean add = db.addData("TB_AmalResult", dayReport);
            // 当修改了TB_AmalResult时，需要同步修改TB_AmalResult_up
            boolean upResult = db.addData("TB_AmalResult_up", dayReport);
            Log.d(TAG, "add=" + add);
            Log.e(TAG, "(没有相同数据)日报表存待上传库结果===" + upResult);
        }

        // Reads all of the user's rows ordered by measure time, only to log their ids and times.
        // Nothing is changed here.
        Cursor cursor3 = db.selectData("TB_AmalResult", null, "iHealthCloud = '"
                + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
                + "'order by amalMeasureTime", true);
        cursor3.moveToFirst();
        while (!cursor3.isAfterLast()) {

            Log.e(TAG,
                    "取数据库的dataid="
                            + cursor3.getString(cursor3
                            .getColumnIndex("amalPhoneDataID")));
            Log.e(TAG,
                    "取数据库的time="
                            + PublicMethod.TS2String(cursor3.getLong(cursor3
                            .getColumnIndex("amalMeasureTime"))));

            cursor3.moveToNext();
        }
        cursor3.close();

        Log.e(TAG,
                "----------------AM、AM3S、AM4实时数据---更新数据库结束执行------------------");
    }

    /**
     * Derives a stride length from the Height column of the current user's first TB_UserInfo row.
     * It returns 0 when no row matches.
     */
    private int getStepLength() {
        String userName = AppsDeviceParameters.CurrentUser_Name;
        userName = userName.replace("'", "''");
        String where = "UserName == " + "'" + userName + "'";
        Cursor cursor = db.selectData("TB_UserInfo", null, where);
        int StrideLength = 0;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int Height = cursor.getInt(cursor.getColumnIndex("Height"));
            // Division binds before subtraction, so this is (H - H*(2/3)/7) / 2. Example: H = 170
            // gives (170 - 16.19) / 2 = 76.9, truncated to 76 in the unit of Height.
            StrideLength = (int) ((Height - Height * ((double) 2 / (double) 3) / (double) 7) / (double) 2);
        }
        return StrideLength;
    }
}
