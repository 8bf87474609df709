/*
 * Decodes a byte buffer of fixed 17-byte records into stored activity rows, where each record's
 * first byte picks a swim, workout or sleep-summary layout. ReceiveStageReportData is the entry
 * point: it sets the device id, type and database helper that prase reads, and logs existing
 * workout and sleep-summary rows through scanDataBase. It then splits the buffer and decides, per
 * record, which workout byte layout prase should use. Swim and workout rows are only stored, while
 * sleep summaries are also collected into the list handed back to the caller.
 */
package com.ellelor.test.am;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ellelor.communication.manager.BleDeviceManager;
import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_SleepSummary;
import com.ellelor.db.bean.Data_TB_Swim;
import com.ellelor.db.bean.Data_TB_Workout;
import com.ellelor.db.model.type.ChangeType;
import com.ellelor.log.MyLog;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 解析AM设备上传的阶段性报告数据（游泳、运动、睡眠）
 */
public class Am_PraseStageReport {
    private static String TAG = "PraseStageReport";
    /**
     * Set at the start of each ReceiveStageReportData call and read by prase for the device id and
     * machine type columns and the PhoneDataID key, so prase depends on that call having run
     * first.
     */
    private String mDeviceId;
    private String mType;

    /**
     * Built anew from the caller's context on every ReceiveStageReportData call; scanDataBase and
     * prase both write and read through this same helper.
     */
    private DataBaseTools db;

    /**
     * Sleep summaries appended by prase; the list is created once in the constructor and nothing
     * here empties it, so reusing one instance returns summaries from earlier calls as well.
     */
    private ArrayList<Data_TB_SleepSummary> result;

    public Am_PraseStageReport() {
        result = new ArrayList<Data_TB_SleepSummary>();
    }

    /**
     * Returns the shared result list after every record has been parsed and stored. bytes.length
     * should be a multiple of 17: a trailing partial record makes the copy loop index past the
     * array and throw ArrayIndexOutOfBoundsException. For example, 34 bytes give records at
     * offsets 0 and 17.
     */
    public ArrayList<Data_TB_SleepSummary> ReceiveStageReportData(byte[] bytes, Context context,
            String mDeviceId, String mType) {
        this.mDeviceId = mDeviceId;
        this.mType = mType;
        db = new DataBaseTools(context);
        Log.e(TAG, "开始遍历数据库中数据 scanDataBase()");
        // Runs before any record is parsed, so its log shows the tables as they were before this
        // batch was added.
        scanDataBase();
        // 每组数据17byte
        for (int i = 0; i < bytes.length; i += 17) {
            // Copies bytes i through i+16 into a fresh array, so prase always sees the record's
            // type byte at index 0.
            byte[] temp = new byte[17];// 临时变量
            for (int k = 0; k < 17; k++) {
                temp[k] = bytes[i + k];
            }
            Log.e(TAG, "要解析的阶段性报告temp数据=" + PublicMethod.Bytes2HexString(temp));
            // Looked up again for every record; the version is only parsed as an integer when
            // mType is "AM3S", because the && short-circuits, so a non-numeric version throws
            // NumberFormatException only for that type.
            String firmewareVersion = BleDeviceManager.getInstance().getIdps(mDeviceId)
                    .getAccessoryFirmwareVersion();

            // true selects the workout layout with a 4-byte step count; it applies to "AM3S" at or
            // above the configured version and to every "AM4". Any other type, such as "AM3", or
            // an older "AM3S" gets false and the 2-byte layout.
            if (mType.equals("AM3S")
                    && Integer.parseInt(firmewareVersion) >= Integer
                            .parseInt(AppsDeviceParameters.AccessoryFirmwareVersion)) {
                prase(temp, true);
            } else if (mType.equals("AM4")) {
                prase(temp, true);
            } else {
                prase(temp, false);
            }
        }
        return result;
    }

    /**
     * The boolean only changes how a workout record (type byte 1) is read; swim and sleep records
     * are decoded the same way either way.
     */
    private void prase(byte[] temp, boolean android) {
        // Swim layout: bytes 1-6 give the end date and time with the year offset from 2000, bytes
        // 7-8 the duration in seconds (big-endian), byte 9 cycles, byte 10 distance, byte 11
        // stroke, bytes 12-13 pull times and bytes 14-15 calories. Byte 16 is not read.
        if (temp[0] == 0) {// swim运动数据
            Data_TB_Swim mSwim = new Data_TB_Swim();
            String year = String.valueOf((temp[1] & 0xFF) + 2000);
            String month = String.valueOf(temp[2] & 0xFF);
            String day = String.valueOf(temp[3] & 0xFF);
            String hour = String.valueOf(temp[4] & 0xFF);
            // Hour, minute and second are padded to two digits here, while month and day stay
            // unpadded; a byte value of 7 becomes "07".
            if (Integer.parseInt(hour) < 10) {
                hour = "0" + hour;
            }
            String min = String.valueOf(temp[5] & 0xFF);
            if (Integer.parseInt(min) < 10) {
                min = "0" + min;
            }
            String second = String.valueOf(temp[6] & 0xFF);
            if (Integer.parseInt(second) < 10) {
                second = "0" + second;
            }
            Log.e(TAG, "swim time" + year + "-" + month + "-" + day + "-" + hour + "-" + min + "-"
                    + second);
            MyLog.e(TAG, "swim time" + year + "-" + month + "-" + day + "-" + hour + "-" + min + "-"
                    + second);
            String end = year + "-" + month + "-" + day + " " + hour + ":" + min + ":" + second;// endtime
            // The string is turned into a timestamp, and the duration is subtracted from it in
            // seconds.
            long endTime = PublicMethod.String2TS(end);// 结束时间
            // Big-endian 16-bit seconds: bytes 0x01 and 0x2C give 256 + 44 = 300 seconds, so the
            // start lands 300 seconds before the end.
            int spendSecond = (temp[7] & 0xFF) * 256 + (temp[8] & 0xFF);
            Log.e(TAG, "spendsec" + spendSecond);
            long startTimeStamp = endTime - spendSecond;// 计算的开始时间
            int cycles = temp[9] & 0xFF;// 圈数
            int stroke = temp[11] & 0xFF;
            // A single byte, so the stored swim distance ranges from 0 to 255.
            int distance = temp[10] & 0xFF;// 游泳距离
            int pulltimes = (temp[12] & 0xFF) * 256 + (temp[13] & 0xFF);// 划水次数
            int calories = (temp[14] & 0xFF) * 256 + (temp[15] & 0xFF);// 卡路里
            mSwim.setSwim_Atmosphere(AppsDeviceParameters.pressure);
            mSwim.setSwim_Cycles(cycles);
            mSwim.setSwim_Storke(stroke);
            mSwim.setSwim_PullTimes(pulltimes);
            mSwim.setSwim_Calories(calories);
            mSwim.setSwim_Distance(distance);
            Log.e(TAG, "cycles" + mSwim.getSwim_Cycles() + "--storke" + mSwim.getSwim_Stroke()
                    + "--pulltimes:" + mSwim.getSwim_PullTimes() + "--calories:"
                    + mSwim.getSwim_Calories() + " --distance:" + mSwim.getSwim_Distance());
            mSwim.setSwim_ChangeType(ChangeType.STORE);
            mSwim.setSwim_City(Locale.getDefault().getCountry());
            mSwim.setSwim_CommentNote("");
            mSwim.setSwim_CommentPic("");
            // Comment and last-change times come from the phone clock in whole seconds, not from
            // the record.
            mSwim.setSwim_CommentTS(System.currentTimeMillis() / 1000);
            mSwim.setSwim_Humidity(AppsDeviceParameters.humidity);
            mSwim.setSwim_LastChangeTime(System.currentTimeMillis() / 1000);
            mSwim.setSwim_Lat(AppsDeviceParameters.lat);
            mSwim.setSwim_Lon(AppsDeviceParameters.lon);
            mSwim.setSwim_PhoneCreateTime(endTime);
            // Device id, start and end are concatenated with no separator, so the same device
            // reporting the same interval always produces the same id.
            mSwim.setSwim_PhoneDataID(mDeviceId + startTimeStamp + endTime);
            // Integer division drops the remainder: 300 seconds gives 5 minutes, and 299 gives 4.
            mSwim.setSwim_SpendMinutes(spendSecond / 60);
            mSwim.setSwim_Temperature(AppsDeviceParameters.temp);
            mSwim.setSwim_TimeZone(Method.getTimeZone());
            mSwim.setSwim_StartTimeStamp(startTimeStamp);
            mSwim.setSwim_endtime(endTime);
            mSwim.setSwim_WeatherCode(AppsDeviceParameters.code);
            mSwim.setSwim_MechineType(mType);
            mSwim.setSwim_MechineDeviceID(mDeviceId);
            mSwim.setSwim_iHealthCloud(AppsDeviceParameters.CurrentUser_Name);
            MyLog.e(TAG, mSwim.toString());
            // The same object is written to both the main swim table and its "_up" table.
            db.addData("TB_Swim", mSwim);
            db.addData("TB_Swim_up", mSwim);
        } else if (temp[0] == 1) {
            Data_TB_Workout dtb = new Data_TB_Workout();
            String year = String.valueOf((temp[1] & 0xFF) + 2000);
            String month = String.valueOf(temp[2] & 0xFF);
            String day = String.valueOf(temp[3] & 0xFF);
            String hour = String.valueOf(temp[4] & 0xFF);
            String min = String.valueOf(temp[5] & 0xFF);
            String second = String.valueOf(0);
            String end = year + "-" + month + "-" + day + " " + hour + ":" + min + ":" + second;// endtime

            long endTime = PublicMethod.String2TS(end);// 结束时间

            // spendHour holds byte 6 times 256, so adding byte 7 gives a big-endian 16-bit minute
            // count. For example, bytes 0x01 and 0x0A give 266 minutes.
            int spendHour = (temp[6] & 0xFF) * 256;
            int spendMinutes = (temp[7] & 0xFF) + spendHour;

            long startTimeStamp = endTime - spendMinutes * 60;// 计算的开始时间

            dtb.setWorkout_Atmosphere(AppsDeviceParameters.pressure);
            int calorie = 0;
            // With android set, steps take bytes 8-11, distance bytes 12-13 and calories bytes
            // 14-15. Without it, steps take bytes 8-9, distance bytes 10-11 and calories bytes
            // 12-13.
            if (android) {
                Log.e(TAG, "4 个字节");
                calorie = (temp[14] & 0xFF) * 256 + (temp[15] & 0xFF);
                Log.e(TAG, "calories: "+calorie);
            } else {
                Log.e(TAG, "2 个字节");
                calorie = (temp[12] & 0xFF) * 256 + (temp[13] & 0xFF);
                Log.e(TAG, "calories: "+calorie);
            }
            dtb.setWorkout_Calories(calorie);
            
            dtb.setWorkout_ChangeType(ChangeType.STORE);
            dtb.setWorkout_City(Locale.getDefault().getCountry());
            dtb.setWorkout_CommentNote("");
            dtb.setWorkout_CommentPic("");
            dtb.setWorkout_CommentTS(System.currentTimeMillis() / 1000);
            int distance = 0;
            if (android) {
                Log.e(TAG, "4 个字节");
                distance = (temp[12] & 0xFF) * 256 + (temp[13] & 0xFF);
                Log.e(TAG, "distance: "+distance);
            } else {
                Log.e(TAG, "2个字节");
                distance = (temp[10] & 0xFF) * 256 + (temp[11] & 0xFF);
                Log.e(TAG, "distance: "+distance);
            }
            dtb.setWorkout_Distance(distance);
            dtb.setWorkout_Humidity(AppsDeviceParameters.humidity);
            dtb.setWorkout_LastChangeTime(System.currentTimeMillis() / 1000);
            dtb.setWorkout_Lat(AppsDeviceParameters.lat);
            dtb.setWorkout_Lon(AppsDeviceParameters.lon);
            dtb.setWorkout_PhoneCreateTime(endTime);
            dtb.setWorkout_PhoneDataID(mDeviceId + startTimeStamp + endTime);
            dtb.setWorkout_SpendMinutes(spendMinutes);
            int steps = 0;
            if (android) {
                Log.e(TAG, "4 个字节");
                // Combines four bytes big-endian into an int; if byte 8 is 0x80 or higher, the
                // result wraps to a negative value.
                steps = (temp[8] & 0xFF) * 256 * 256 * 256 + (temp[9] & 0xFF) * 256 * 256
                        + (temp[10] & 0xFF) * 256 + (temp[11] & 0xFF);
                Log.e(TAG, "steps: "+steps);
            } else {
                Log.e(TAG, "2个字节");
                steps = (temp[8] & 0xFF) * 256 + (temp[9] & 0xFF);
                Log.e(TAG, "steps: "+steps);
            }
            dtb.setWorkout_Steps(steps);
            dtb.setWorkout_Temperature(AppsDeviceParameters.temp);
            dtb.setWorkout_TimeZone(Method.getTimeZone());
            dtb.setWorkout_endtime(endTime);
            dtb.setWorkout_WeatherCode(AppsDeviceParameters.code);
            dtb.setWorkout_MechineType(mType);
            dtb.setWorkout_MechineDeviceID(mDeviceId);
            dtb.setWorkout_iHealthCloud(AppsDeviceParameters.CurrentUser_Name);
            // Stored in both the main workout table and its "_up" table; unlike sleep summaries,
            // workout rows are not added to result.
            db.addData("TB_WorkOut", dtb);
            db.addData("TB_WorkOut_up", dtb);
        } else {
            // Every type byte other than 0 or 1 lands here and is stored as a sleep summary. Bytes
            // 1-5 give the end time to the minute, bytes 6-7 the minutes, bytes 8-9 the efficiency
            // and byte 10 the value passed to setIs50min.
            String year = String.valueOf((temp[1] & 0xFF) + 2000);
            String month = String.valueOf(temp[2] & 0xFF);
            String day = String.valueOf(temp[3] & 0xFF);
            String hour = String.valueOf(temp[4] & 0xFF);
            String min = String.valueOf(temp[5] & 0xFF);
            String second = String.valueOf(0);
            String end = year + "-" + month + "-" + day + " " + hour + ":" + min + ":" + second;// EndTime

            long endTime = PublicMethod.String2TS(end);// 结束时间
            int spendMinutes = (temp[6] & 0xFF) * 256 + (temp[7] & 0xFF);
            // Example: minute bytes 0x01 and 0xE0 give 480 minutes, so the start is set 28800
            // seconds before the end.
            long startTimeStamp = endTime - spendMinutes * 60;// 计算的开始时间
            Log.e(TAG, "prase方法中startime=" + PublicMethod.TS2String(startTimeStamp));
            Log.e(TAG, "prase方法中endtime=" + PublicMethod.TS2String(endTime));
            Data_TB_SleepSummary sleepSummary = new Data_TB_SleepSummary();
            sleepSummary.setSleepsummary_ChangeType(ChangeType.STORE);
            sleepSummary.setSleepsummary_Endtime(endTime);
            sleepSummary.setSleepsummary_LastChangeTime(System.currentTimeMillis() / 1000);
            sleepSummary.setSleepsummary_Lat(AppsDeviceParameters.lat);
            sleepSummary.setSleepsummary_Lon(AppsDeviceParameters.lon);
            // Here the create time is the phone's current time, whereas swim and workout rows use
            // the record's end time.
            sleepSummary.setSleepsummary_PhoneCreateTime(System.currentTimeMillis() / 1000);
            sleepSummary.setSleepsummary_PhoneDataID(mDeviceId + startTimeStamp + endTime);
            sleepSummary.setSleepsummary_SleepEffciency((temp[8] & 0xFF) * 256 + (temp[9] & 0xFF));
            sleepSummary.setSleepsummary_SpendMinutes(spendMinutes);
            sleepSummary.setSleepsummary_TimeZone(Method.getTimeZone());
            sleepSummary.setSleepsummary_Startime(startTimeStamp);
            sleepSummary.setIs50min(temp[10]&0xFF);
            sleepSummary.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
            // Written only to the sleep-summary table, with no "_up" copy, and also appended to
            // the list returned to the caller.
            db.addData("TB_SleepSummary", sleepSummary);
            result.add(sleepSummary);

        }
    }

    /**
     * 遍历并打印运动表和睡眠汇总表中的数据
     */
    private void scanDataBase() {
        // Passing null as the condition selects every workout row. The loop only reads each column
        // and logs it; no values are kept or returned.
        Cursor c = db.selectData("TB_WorkOut", null, null, true);
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                String atmosphere = c.getString(c.getColumnIndex("workout_Atmosphere"));
                String calories_ = c.getString(c.getColumnIndex("workout_Calories"));
                String changeType = c.getString(c.getColumnIndex("workout_ChangeType"));
                String city = c.getString(c.getColumnIndex("workout_City"));
                String Commentnote = c.getString(c.getColumnIndex("workout_CommentNote"));
                String comment_pic_ = c.getString(c.getColumnIndex("workout_CommentPic"));
                String comment_ts_ = c.getString(c.getColumnIndex("workout_CommentTS"));
                String distance_ = c.getString(c.getColumnIndex("workout_Distance"));
                String humidity_ = c.getString(c.getColumnIndex("workout_Humidity"));
                String last_change_time_ = c.getString(c.getColumnIndex("workout_LastChangeTime"));
                String lat_ = c.getString(c.getColumnIndex("workout_Lat"));
                String lon_ = c.getString(c.getColumnIndex("workout_Lon"));
                String phone_create_time_ = c
                        .getString(c.getColumnIndex("workout_PhoneCreateTime"));
                String phone_data_id_ = c.getString(c.getColumnIndex("workout_PhoneDataID"));
                String spend_minutes_ = c.getString(c.getColumnIndex("workout_SpendMinutes"));
                long endtime_ = c.getLong(c.getColumnIndex("workout_Endtime"));
                String steps_ = c.getString(c.getColumnIndex("workout_Steps"));
                String temperature_ = c.getString(c.getColumnIndex("workout_Temperature"));
                String timezone_ = c.getString(c.getColumnIndex("workout_TimeZone"));
                String weatherCode_ = c.getString(c.getColumnIndex("workout_WeatherCode"));
                Log.e(TAG, "work_out查询结果=" + "ATMOSPHERE=" + atmosphere + " CALORIES="
                        + calories_ + " CHANGETYPE=" + changeType + " CITY=" + city
                        + " COMMENTNOTE=" + Commentnote + " COMMENTPIC=" + comment_pic_
                        + " COMMENTTS=" + comment_ts_ + " DISTANCE=" + distance_ + " HUMIDITY="
                        + humidity_ + " LASTCHANGETIME=" + last_change_time_ + " LAT=" + lat_
                        + " LON=" + lon_ + " PHONECREATETIME=" + phone_create_time_
                        + " PHONEDATAID=" + phone_data_id_ + " SPENDMINUTES=" + spend_minutes_
                        + " ENDTIME=" + PublicMethod.TS2String(endtime_) + " STEPS="
                        + steps_ + " TEMPERATURE=" + temperature_ + " TIMEZONE=" + timezone_
                        + " WEATHERCODE=" + weatherCode_);

                // Advances the cursor so that isAfterLast eventually ends the loop.
                c.moveToNext();
            }
        }
        c.close();

        // Limits the sleep query to the current user, doubling any single quote so the name stays
        // inside the SQL string literal; a name like a'b becomes 'a''b'.
        String sleep_cond = "sleepsummary_iHealthCloud = '"
                + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "' ";
        Cursor c1 = db.selectData("TB_SleepSummary", null, sleep_cond, true);
        if (c1 != null && c1.getCount() > 0) {
            c1.moveToFirst();
            while (!c1.isAfterLast()) {
                int ChangeType_ = c1
                        .getInt(c1.getColumnIndex("sleepsummary_ChangeType"));
                long Endtime_ = c1.getLong(c1.getColumnIndex("sleepsummary_Endtime"));
                long LastChangeTime_ = c1
                        .getLong(c1.getColumnIndex("sleepsummary_LastChangeTime"));
                double Lat_ = c1.getDouble(c1.getColumnIndex("sleepsummary_Lat"));
                double Lon_ = c1.getDouble(c1.getColumnIndex("sleepsummary_Lon"));
                long PhoneCreateTime_ = c1.getLong(c1
                        .getColumnIndex("sleepsummary_PhoneCreateTime"));
                String PhoneDataID_ = c1.getString(c1.getColumnIndex("sleepsummary_PhoneDataID"));
                int SleepEffciency_ = c1
                        .getInt(c1.getColumnIndex("sleepsummary_SleepEffciency"));
                int SpendMinutes_ = c1.getInt(c1.getColumnIndex("sleepsummary_SpendMinutes"));
                int StartTime_ = c1.getInt(c1.getColumnIndex("sleepsummary_startime"));
                float TimeZone_ = c1.getFloat(c1.getColumnIndex("sleepsummary_TimeZone"));
                Log.e(TAG, "sleep_summary查询结果=" + "CHANGETYPE=" + ChangeType_ + " ENDTIME="
                        + PublicMethod.TS2String(Endtime_) + " LASTCHANGETIME=" + LastChangeTime_
                        + " LAT=" + Lat_ + " LON=" + Lon_ + " PHONECREATETIME=" + PhoneCreateTime_
                        + " PHONEDATAID=" + PhoneDataID_ + " SLEEPEFFICIENCY=" + SleepEffciency_
                        + " SPENDMINUTES=" + SpendMinutes_ + " STARTIME=" + StartTime_
                        + " TIMEZONE=" + TimeZone_);
                c1.moveToNext();

            }
        }
        // Closes the sleep cursor once all rows have been logged, as the workout cursor was closed
        // above.
        c1.close();
    }
}
