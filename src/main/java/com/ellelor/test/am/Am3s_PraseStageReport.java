/*
 * Decodes a buffer of 17-byte stage-report records into workout and sleep rows and stores them
 * through DataBaseTools. ReceiveStageReportData records the device id and type and opens the
 * database. It then logs the stored rows, splits the buffer, and passes each record to prase.
 * prase fills either a Data_TB_Workout or a Data_TB_SleepSummary from the record bytes, adding the
 * shared AppsDeviceParameters values (user, position, weather). It saves that row, and only sleep
 * rows are also collected into the returned list.
 */
package com.ellelor.test.am;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ellelor.communication.manager.BleDeviceManager;
import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_SleepSummary;
import com.ellelor.db.bean.Data_TB_Workout;
import com.ellelor.db.model.type.ChangeType;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;

import java.util.ArrayList;
import java.util.Locale;

public class Am3s_PraseStageReport {
    private static String           TAG    = "PraseStageReport";

    /**
     * Sleep summaries built by prase. The list is never cleared, so repeated calls on one instance
     * also return the summaries from earlier calls.
     */
    private ArrayList<Data_TB_SleepSummary> result = new ArrayList<Data_TB_SleepSummary>();

    private DataBaseTools db;
    private String mDeviceId;
    private String mType;

    /**
     * Sets mDeviceId, mType and db before any parsing, because prase reads all three. It returns
     * only sleep summaries; workout records are written to the database but not returned.
     */
    public ArrayList<Data_TB_SleepSummary>  ReceiveStageReportData(byte[] data, Context mContext, String deviceId, String type) {
        mDeviceId=deviceId;
        mType=type;
        db = new DataBaseTools(mContext);
        Log.e(TAG,"开始遍历数据库中数据 scanDataBase()");
        // Only logs current table contents; it changes no data.
        scanDataBase();
        // Steps through whole 17-byte records, so the data length must be a multiple of 17; a
        // trailing partial record makes the inner copy throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < data.length; i = i + 17) {


            byte[] temp = new byte[17];
            for (int j = 0; j < 17; j++) {
                temp[j] = data[i + j];

            }

            Log.e(TAG, "要解析的阶段性报告temp数据=" + PublicMethod.Bytes2HexString(temp));

            // The firmware version is fetched again for each record and must parse as an integer,
            // or Integer.parseInt throws NumberFormatException.
            String AccessoryFirmwareVersion=BleDeviceManager.getInstance().getIdps(mDeviceId).getAccessoryFirmwareVersion();

            // The wider layout (true) is used only for type "AM3S" with firmware at or above the
            // AppsDeviceParameters threshold; every other device or firmware uses the narrower
            // layout.
            if(mType.equals("AM3S")&&(Integer.parseInt(AccessoryFirmwareVersion)>=Integer.parseInt(AppsDeviceParameters.AccessoryFirmwareVersion))){
                prase(temp,true);
            }
            else {
                prase(temp,false);
            }

        }
        return  result;
    }




    /**
     * Record bytes 1 to 5 give year minus 2000, month, day, hour and minute of the end time, and
     * bytes 6 and 7 give the duration in minutes, big-endian. The flag selects where the workout
     * fields sit: true puts steps in 8–11, distance in 12–13 and calories in 14–15; false puts
     * them in 8–9, 10–11 and 12–13.
     */
    private void prase(byte[] temp, boolean type) {
        // Byte 0 equal to 1 marks a workout; any other value is handled as sleep.
        if (temp[0] == 1){
            //运动
            Data_TB_Workout workout=new Data_TB_Workout();
            // Builds "year-month-day hour:minute:0" with no zero padding, and the seconds are
            // always zero.
            String dateTime=(temp[1]& 0xff)+2000+"-"+(temp[2]& 0xff)+"-"+(temp[3]& 0xff)+" "+(temp[4]& 0xff)+":"+(temp[5]& 0xff)+":0";
            long endtime=PublicMethod.String2TS(dateTime);
            // Example: bytes 0x01, 0x2C give 1*256 + 44 = 300 minutes, so startime lies 18000
            // before endtime.
            int spendminute=(temp[6]& 0xff)*256+(temp[7]& 0xff);
            long startime= endtime -spendminute*60;
            workout.setWorkout_Atmosphere(AppsDeviceParameters.pressure);
            int kcal = 0;
            if (type) {
                Log.e(TAG, "4 个字节");
                // Big-endian 16-bit value: bytes 0x02, 0x0A give 2*256 + 10 = 522.
                kcal = (temp[14] & 0xff) * 256 + (temp[15] & 0xff);
                Log.e(TAG, "calories: " + kcal);
            } else {
                Log.e(TAG, "2 个字节");
                kcal = (temp[12] & 0xff) * 256 + (temp[13] & 0xff);
                Log.e(TAG, "calories: " + kcal);
            }
            workout.setWorkout_Calories(kcal);
            workout.setWorkout_ChangeType(ChangeType.STORE);
            workout.setWorkout_City(Locale.getDefault().getCountry());
            workout.setWorkout_CommentNote("");
            workout.setWorkout_CommentPic("");
            workout.setWorkout_CommentTS(System.currentTimeMillis()/1000);
            Double distance = 0.0;
            if (type){
                Log.e(TAG, "4 个字节");
                // The first byte is the whole part and the second adds hundredths. Bytes 3 and 25
                // give 3.25.
                distance = (temp[12] & 0xff) + (temp[13] & 0xff) / 100.0;
            }else {
                Log.e(TAG, "2个字节");
                distance = (temp[10] & 0xff) + (temp[11] & 0xff) / 100.0;
            }

            // Scaled by 1000 and truncated, so 3.25 is stored as 3250.
            workout.setWorkout_Distance((int)(distance*1000));
            Log.e(TAG,"distance: "+(int)(distance*1000));
            workout.setWorkout_Humidity(AppsDeviceParameters.humidity);
            workout.setWorkout_LastChangeTime(System.currentTimeMillis()/1000);
            workout.setWorkout_Lat(AppsDeviceParameters.lat);
            workout.setWorkout_Lon(AppsDeviceParameters.lon);
            workout.setWorkout_PhoneCreateTime(startime);
            // The id is the device id followed by the start and end timestamps as decimal text.
            workout.setWorkout_PhoneDataID(mDeviceId + startime + endtime);
            workout.setWorkout_SpendMinutes(spendminute);
            int mStep = 0;
            if (type) {
                Log.e(TAG, "4 个字节");
                // Big-endian 32-bit value: bytes 0x00, 0x01, 0x00, 0x10 give 65536 + 16 = 65552
                // steps.
                mStep = (temp[8] & 0xff) * (256 * 256 * 256) + (temp[9] & 0xff) * (256 * 256) + (temp[10] & 0xff) * 256 + (temp[11] & 0xff);
                Log.e(TAG, "steps: " + mStep);
            } else {
                Log.e(TAG, "2个字节");
                mStep = (temp[8] & 0xff) * 256 + (temp[9] & 0xff);
                Log.e(TAG, "steps: " + mStep);
            }
            workout.setWorkout_Steps(mStep);
            workout.setWorkout_Temperature(AppsDeviceParameters.temp);
            workout.setWorkout_TimeZone(Method.getTimeZone());
            workout.setWorkout_endtime(endtime);
            workout.setWorkout_WeatherCode(AppsDeviceParameters.code);
            workout.setWorkout_MechineType(mType);
            workout.setWorkout_MechineDeviceID(mDeviceId);
            workout.setWorkout_iHealthCloud(AppsDeviceParameters.CurrentUser_Name);


            // The same workout is written to both the main and the upload table.
            db.addData("TB_WorkOut",workout);
            db.addData("TB_WorkOut_up",workout);
        }else {

            //睡眠
            String dateTime=(temp[1]& 0xff)+2000+"-"+(temp[2]& 0xff)+"-"+(temp[3]& 0xff)+" "+(temp[4]& 0xff)+":"+(temp[5]& 0xff)+":0";
            // Same end-time and duration decoding as the workout branch.
            long endtime=PublicMethod.String2TS(dateTime);
            int spendMinutes=(temp[6]& 0xff)*256+(temp[7]& 0xff);
            long startime=endtime-spendMinutes*60;
            Log.e(TAG,"prase方法中startime="+ PublicMethod.TS2String(startime));
            Log.e(TAG,"prase方法中endtime="+ PublicMethod.TS2String(endtime));
            Data_TB_SleepSummary sleepSummary=new Data_TB_SleepSummary();
            sleepSummary.setSleepsummary_ChangeType(ChangeType.STORE);
            sleepSummary.setSleepsummary_Endtime(endtime);
            sleepSummary.setSleepsummary_LastChangeTime(System.currentTimeMillis()/1000);
            sleepSummary.setSleepsummary_Lat(AppsDeviceParameters.lat);
            sleepSummary.setSleepsummary_Lon(AppsDeviceParameters.lon);
            // Unlike the workout, the create time here is the moment of parsing, not the decoded
            // start time.
            sleepSummary.setSleepsummary_PhoneCreateTime(System.currentTimeMillis()/1000);
            sleepSummary.setSleepsummary_PhoneDataID(mDeviceId+startime+endtime);

            // Bytes 8–9 big-endian; bytes 11–16 of a sleep record are not read.
            sleepSummary.setSleepsummary_SleepEffciency((temp[8]& 0xff)*256+(temp[9]& 0xff));
            sleepSummary.setSleepsummary_SpendMinutes(spendMinutes);
            sleepSummary.setSleepsummary_TimeZone(Method.getTimeZone());
            sleepSummary.setSleepsummary_Startime(startime);
            // Byte 10 is stored unchanged as a value from 0 to 255.
            sleepSummary.setIs50min(temp[10]&0xff);
            sleepSummary.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);

            db.addData("TB_SleepSummary",sleepSummary);
            // Stored first, then kept for the caller's returned list.
            result.add(sleepSummary);
        }


    }
    /**
     * 显示所有数据库信息
     */
    private void scanDataBase() {
        // Reads every workout row with no user filter, solely to write each one to the log.
        Cursor cursor = db.selectData("TB_WorkOut", null, null, true);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                Log.e(TAG,"work_out查询结果="
                                +"ATMOSPHERE="+cursor.getString(cursor.getColumnIndex("workout_Atmosphere"))
                                +" CALORIES="+cursor.getString(cursor.getColumnIndex("workout_Calories"))
                                +" CHANGETYPE="+cursor.getString(cursor.getColumnIndex("workout_ChangeType"))
                                +" CITY="+cursor.getString(cursor.getColumnIndex("workout_City"))
                                +" COMMENTNOTE="+cursor.getString(cursor.getColumnIndex("workout_CommentNote"))
                                +" COMMENTPIC="+cursor.getString(cursor.getColumnIndex("workout_CommentPic"))
                                +" COMMENTTS="+cursor.getString(cursor.getColumnIndex("workout_CommentTS"))
                                +" DISTANCE="+cursor.getString(cursor.getColumnIndex("workout_Distance"))
                                +" HUMIDITY="+cursor.getString(cursor.getColumnIndex("workout_Humidity"))
                                +" LASTCHANGETIME="+cursor.getString(cursor.getColumnIndex("workout_LastChangeTime"))
                                +" LAT="+cursor.getString(cursor.getColumnIndex("workout_Lat"))
                                +" LON="+cursor.getString(cursor.getColumnIndex("workout_Lon"))
                                +" PHONECREATETIME="+cursor.getString(cursor.getColumnIndex("workout_PhoneCreateTime"))
                                +" PHONEDATAID="+cursor.getString(cursor.getColumnIndex("workout_PhoneDataID"))
                                +" SPENDMINUTES="+cursor.getString(cursor.getColumnIndex("workout_SpendMinutes"))
                                +" ENDTIME="+PublicMethod.TS2String(cursor.getLong(cursor.getColumnIndex("workout_Endtime")))
                                +" STEPS="+cursor.getString(cursor.getColumnIndex("workout_Steps"))
                                +" TEMPERATURE="+cursor.getString(cursor.getColumnIndex("workout_Temperature"))
                                +" TIMEZONE="+cursor.getString(cursor.getColumnIndex("workout_TimeZone"))
                                +" WEATHERCODE="+cursor.getString(cursor.getColumnIndex("workout_WeatherCode"))
                );
                cursor.moveToNext();
            }

        }
        cursor.close();

        // Doubling single quotes keeps a user name containing an apostrophe inside the SQL string
        // literal.
        String where = "sleepsummary_iHealthCloud = '"+AppsDeviceParameters.CurrentUser_Name.replace("'","''")+"' ";
        Cursor cursor1 = db.selectData("TB_SleepSummary", null, where, true);
        if (cursor1 != null && cursor1.getCount() > 0) {
            cursor1.moveToFirst();
            while (!cursor1.isAfterLast()) {
                Log.e(TAG, "sleep_summary查询结果="
                                + "CHANGETYPE=" + cursor1.getInt(cursor1.getColumnIndex("sleepsummary_ChangeType"))
                                + " ENDTIME=" + PublicMethod.TS2String(cursor1.getLong(cursor1.getColumnIndex("sleepsummary_Endtime")))
                                + " LASTCHANGETIME=" + cursor1.getLong(cursor1.getColumnIndex("sleepsummary_LastChangeTime"))
                                + " LAT=" + cursor1.getDouble(cursor1.getColumnIndex("sleepsummary_Lat"))
                                + " LON=" + cursor1.getDouble(cursor1.getColumnIndex("sleepsummary_Lon"))
                                + " PHONECREATETIME=" + cursor1.getLong(cursor1.getColumnIndex("sleepsummary_PhoneCreateTime"))
                                + " PHONEDATAID=" + cursor1.getString(cursor1.getColumnIndex("sleepsummary_PhoneDataID"))
                                + " SLEEPEFFICIENCY=" + cursor1.getInt(cursor1.getColumnIndex("sleepsummary_SleepEffciency"))
                                + " SPENDMINUTES=" + cursor1.getInt(cursor1.getColumnIndex("sleepsummary_SpendMinutes"))
                                + " STARTIME=" + cursor1.getInt(cursor1.getColumnIndex("sleepsummary_startime"))
                                + " TIMEZONE=" + cursor1.getFloat(cursor1.getColumnIndex("sleepsummary_TimeZone"))
                );
                cursor1.moveToNext();
            }

        }
        cursor1.close();
    }
}
