/*
 * Turns the history bytes that a broadcast delivers for a scale into weight records, stores them
 * in two tables and signals that new data exists. The receiver registered by init hands each
 * payload to a new thread running addOfflineData. That method decodes seven-byte records, drops
 * future times and times already stored for the current user, then bulk-inserts a stored copy and
 * an upload copy of each record. It also keeps the newest accepted measure time per device in
 * shared preferences, sets an upload flag and broadcasts HAVE_NEW_HS_OFFLINE_DATA. init must run
 * first, since the context, receiver registration and db all come from it.
 */
package com.ellelor.communication.offline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.SystemClock;
import android.util.Log;

import com.ellelor.communication.ins.Hs3InsSet;
import com.ellelor.db.DataBaseOpenHelper;
import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_WeightoffLineResult;
import com.ellelor.db.bean.Data_TB_WeightoffLineResult_Upload;
import com.ellelor.db.bean.Data_TB_WeightonLineResult;
import com.ellelor.db.bean.Data_TB_WeightonLineResult_Upload;
import com.ellelor.db.model.type.ChangeType;
import com.ellelor.log.MyLog;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;
import com.ellelor.utils.SharedPreferencesUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

public class Hs3Offline {
	private static String TAG = "Hs3Offline";
	
	public static final String HAVE_NEW_HS_OFFLINE_DATA = "msg.hs.offline.newdata";
	
	private Context mContext;
	
	private DataBaseTools db;
	
	/**
	 * Set when at least one record in a payload passes both checks, and reset once the broadcast
	 * for it is sent.
	 */
	private boolean haveNewData = false;
	
	public static Hs3Offline getInstance() {
		return SingletonHolder.INSTANCE;
	}

	private static class SingletonHolder {
		static final Hs3Offline INSTANCE = new Hs3Offline();
	}

	private Hs3Offline() {
	}

	public void init(Context context) {
		mContext = context;
		initReceiver();
		db = new DataBaseTools(mContext);
	}

	public void destory() {
		unReceiver();
	}

	private void initReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.msg.hs3.history");
		mContext.registerReceiver(mReceiver, filter);
	}

	/**
	 * Swallows exceptions so that a second call, or a call when nothing was registered, does not
	 * throw from Android's unregisterReceiver.
	 */
	private void unReceiver() {
		try {
			if (null != mContext)
				mContext.unregisterReceiver(mReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.msg.hs3.history")) {
				final String mac = intent.getStringExtra("com.ellelor.msg.devicemanager.mac");
				final byte[] bs = intent.getByteArrayExtra("com.msg.hs3.history.extra");
				Log.i(TAG, "收到广播MSG_HS3_HISTORY");
				// onReceive runs on the main thread, so the decoding and database writes are moved
				// to a new thread for each payload.
				new Thread(){
					public void run() {
						addOfflineData(bs, mac);
					};
				}.start();
				

			}
		}
	};
	
	/**
	 * Each 7-byte record gives a time and a weight; the time is compared with the phone clock in
	 * seconds, and accepted records are collected so they can be inserted in one batch after the
	 * loop.
	 */
	private void addOfflineData(byte[] bs, String mac){
		long currentTime = Method.getTS();//当前手机时间(L)
		Data_TB_WeightoffLineResult dotr = null;
        long offlineTime = 0;
        // latest accepted measure time in milliseconds
        long lastMeasureTime = 0;
        float float_weightValue = 0f;
		int int_year = 0;
	     int int_month = 0;
	     int int_day = 0;
	     int int_AMPM = 0;
	     int int_hour = 0;
	     int int_min = 0;
	     int int_sec = 0;
	     String str_DataID;
	     int mesType=2;
        ArrayList<Object> list = new ArrayList<Object>();
        ArrayList<Object> lsUpload = new ArrayList<Object>();
        if (bs != null) {
        	String mechineDevice = mac;
        	
        	// Only bytes i to i+5 of each record are read, so the loop stops once fewer than six
        	// bytes remain; a 12-byte array yields one record, and a 13-byte array yields two.
        	for (int i = 0; i + 5 < bs.length; i+=7) {
        		 dotr = new Data_TB_WeightoffLineResult();
        		 // Bit layout: byte 0 holds the year since 2000 in its top six bits, month spans
        		 // byte 0's low two bits and byte 1's top two, byte 1 then holds the day in bits
        		 // 1-5 and AM/PM in bit 0, hour is byte 2's high nibble, minute spans byte 2's low
        		 // nibble and byte 3's top two bits, and second is byte 3's low six bits.
        		 int_year = ((bs[0 + i] & 0xfc) >> 2) + 2000;
        	     int_month = ((bs[0 + i] & 0x03) << 2) | ((bs[1 + i] & 0xc0) >> 6);
        	     int_day = (bs[1 + i] & 0x3e) >> 1;
        	     int_AMPM = bs[1 + i] & 0x01;
        	     int_hour = (bs[2 + i] & 0xf0) >> 4;
        	     int_min = ((bs[2 + i] & 0x0f) << 2) | ((bs[3 + i] & 0xc0) >> 6);
        	     int_sec = bs[3 + i] & 0x3f;
        	     
        	     // 12-hour to 24-hour conversion: 12 AM becomes 0, 12 PM stays 12, and any other
        	     // hour gains 12 when PM, so 3 PM becomes 15.
        	     if (int_hour == 12) {
					int_hour = 12 * int_AMPM;
				}else {
					int_hour += 12 * int_AMPM;
				}
        	     // weight is stored as four BCD digits, in tenths
        	     float_weightValue = ((bs[5 + i] & 0x0f) + ((bs[5 + i] & 0xf0) >> 4) * 10
        	    		 + (bs[4 + i] & 0x0f) * 100 + ((bs[4 + i] & 0xf0) >> 4) * 1000) / 10f;
        	     // For the weight above, bytes 0x06 and 0x52 give 0*1000 + 6*100 + 5*10 + 2 = 652,
        	     // or 65.2. Height is taken in centimetres from the current user, because
        	     // getBMIValues divides it by 100.
        	     float heightValue = AppsDeviceParameters.currentUserBean.getCurrentUserInfo().getHeight();
        	     float bmiValues = getBMIValues(heightValue, float_weightValue);
        	     MyLog.e(TAG, "time=="+int_year + "-" + int_month + "-" + int_day+ 
                 										"-" + int_hour + "-" + int_min + "-" + int_sec
                 										+ "--weith--" + float_weightValue);
				// The Date constructor counts years from 1900 and months from 0, and it reads the
				// fields in the phone's default time zone.
				int_year = int_year - 1900;
		    	int_month = int_month - 1;
		    	Date time = new Date(int_year, int_month, int_day, int_hour, int_min, int_sec);
		    	
		    	 offlineTime = time.getTime()/1000;
		    	 Log.d(TAG,"date:"+time+"--measureTime:"+offlineTime +"--measureTime-- "+new Date(offlineTime*1000)
		    			 			+"--currentTime:"+currentTime+"--currentTime--"+new Date(currentTime*1000));
		    	//增加一个离线时间判断
		    	if(offlineTime <=currentTime){
		    		// The newest time is taken before the duplicate check, so a payload made only
		    		// of already-stored records still moves the saved device time forward.
		    		lastMeasureTime = lastMeasureTime < offlineTime*1000 ? offlineTime*1000 : lastMeasureTime;
	    				// Only rows already in the table count as repeats; earlier records from
	    				// this same payload are not written until after the loop.
	    				if (isRepeatData(offlineTime))//判断是不是重复的数据
						{
							Log.e(TAG,"重复数据");
							continue;
						}
					    haveNewData=true;
	 	    			dotr.setBMI(bmiValues);
	 	    			dotr.setMeasureTime(offlineTime);
	 	    			dotr.setMeasureType(mesType);
	 	    			dotr.setBoneValue(0f);
	 		    		dotr.setChangeType(ChangeType.STORE);
	 		    		dotr.setDCI(0f);
	 		    		dotr.setMood(0);
	 		    		dotr.setFatValue(0f);
	 		    		dotr.setiHealthID(AppsDeviceParameters.CurrentUser_Name);
	 		    		dotr.setLastChangeTime(Method.getTS());
	 		    		dotr.setLat(AppsDeviceParameters.lat);
						dotr.setLon(AppsDeviceParameters.lon);
	 		    		dotr.setMeasureTime(offlineTime);
	 		    		dotr.setMeasureType(mesType);
	 		    		dotr.setMechineDeviceID(mac.replace(":", ""));//机器id
	 		    		dotr.setMechineType("HS3");//机器类型
	 		    		dotr.setMuscaleValue(0f);
	 		    		dotr.setNote("");//测量备注
	 		    		dotr.setNoteTS(0);
	 		    		dotr.setPhoneCreateTime(Method.getTS());
	 		    		if (mechineDevice.contains(":")) {
	 		    			mechineDevice = mechineDevice.replace(":", "");
						}
	 		    		// The ID joins the colon-free device address, the measure time in seconds,
	 		    		// the last two digits of the rounded weight and eight zeros; a weight of
	 		    		// 65.2 contributes "65".
	 		    		dotr.setPhoneDataID(getID(mechineDevice,offlineTime,float_weightValue));
	 		    		str_DataID = getID(mechineDevice,offlineTime,float_weightValue);
	 		    		Log.i(TAG, "str_DataID =" + str_DataID);
	 		    		dotr.setTimeZone(Method.getTimeZone());
	 		    		dotr.setVisceraFatLevel(0);
	 		    		dotr.setWaterValue(0f);
	 		    		dotr.setWeightValue(float_weightValue);
	 		    		dotr.setActivity(0);
	 		    		dotr.setHumidity(AppsDeviceParameters.humidity);
	 		    		dotr.setTemp(AppsDeviceParameters.temp);
	 		    		dotr.setVisibility(AppsDeviceParameters.pressure);
	 		    		dotr.setWeather(AppsDeviceParameters.code);
	 		    		dotr.setIsMeVisiable(0);
	 		    		dotr.setUsedUserid("0");
	 		    		
						// Both lists receive records in the same order, one stored row and one
						// upload row per accepted measurement.
						list.add(dotr);
						lsUpload.add(offLineToOffLineUploadResult(dotr));
	    	} else {
	    		Log.e(TAG, "未来时间，不加入list");
	    		Log.e(TAG, "不加入list的日期="+PublicMethod.TS2String(offlineTime));
	    		Log.e(TAG, "不加入list的体重="+float_weightValue);
	    	}
        	}
        	  // Both tables are written only when something was accepted; the follow-up query just
        	  // logs the stored row count.
        	  if(list.size() > 0) {
      			db.addHugeData("TB_WEIGHTOFFLINERESULT",list);
      		  db.addHugeData("TB_WEIGHTOFFLINERESULT_UPLOAD",lsUpload);
      		  
		           	Log.i(TAG, "保存在线库成功-取一次");
		           	Cursor cur = DataBaseOpenHelper.getInstance(mContext)
							.rawQuery("select * from TB_WEIGHTOFFLINERESULT", null);
		           	if(cur != null)
		           	Log.i(TAG, "cur_hs.getCount() = "+cur.getCount());
		           	else
		           		Log.i(TAG, "cur_hs == null ");
		           	
      		}
     
    	
        }else {
        	Log.e(TAG, "HS3离线Byte数组=null");
		}
        // The preference file name is built from Hs3InsSet values, and each device address keys
        // the newest measure time in milliseconds.
        SharedPreferences hs3Offline = mContext.getSharedPreferences(Hs3InsSet.userID + Hs3InsSet.OfflinetimeLong, 0);
        Log.e(TAG, "mac---"+mac);
        long hs3OfflineTime = hs3Offline.getLong(mac, 0);
        Log.e(TAG, "hs3OfflineTime:"+lastMeasureTime+"---offlineBefore:"+hs3OfflineTime);
		// The stored time only moves forward, so an older payload never lowers it.
		if (lastMeasureTime > hs3OfflineTime)
		{
			SharedPreferences.Editor edit = hs3Offline.edit();
			edit.putLong(mac, lastMeasureTime);
			edit.commit();
		}
		// The flag is cleared before the broadcast so that a later payload with no new records
		// sends nothing.
		if (haveNewData) {
			haveNewData = false;
			SharedPreferencesUtils.set_HS_UploadFlag(mContext, 1);
			Intent intent = new Intent();
			intent.setAction(HAVE_NEW_HS_OFFLINE_DATA);
			mContext.sendBroadcast(intent);
		}
	}
	
	/*判断是否重复的数据*/
	private boolean isRepeatData(long offlineTime) {
		// Single quotes in the user name are doubled for the SQL literal; MeasureTime is compared
		// in seconds, the unit addOfflineData stores.
		String where = "iHealthID" + " = '"+ 
				AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'" + " and " + 
				"MeasureTime" + "=" + "\'" + offlineTime +"\'";
		Cursor cursor = db.selectData("TB_WEIGHTOFFLINERESULT", null, where);
		// Any matching row, even one from another device, marks the time as a repeat for this
		// user.
		boolean bl = cursor != null && cursor.getCount() > 0;
		cursor.close();
		return bl;
	}
	
	/**
	 * BMI is weight in kilograms over height in metres squared, rounded half up to one decimal:
	 * 65.2 kg at 175 cm gives 65.2 / 3.0625 = 21.29, so 21.3. A zero height yields an infinite or
	 * NaN value, which BigDecimal rejects; the exception is caught, and the unrounded value is
	 * returned.
	 */
	private float getBMIValues(float height, float weight) {
		float bmiValues = weight / ((height / 100f) * (height / 100f));
		try {
			BigDecimal mBigDecimal = new BigDecimal(bmiValues);
			bmiValues = mBigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP)
					.floatValue();
		} catch (Exception e) {
			
		}
		return bmiValues;
	}
	
	private String getID(String mechineDeviceStr,
			long offLineTime, float float_weightValue) {
		// The colon check repeats the one in addOfflineData, so this method also takes an address
		// that still contains colons.
		if (mechineDeviceStr.contains(":")) {
			mechineDeviceStr = mechineDeviceStr.replace(":", "");
		}
		return "" + mechineDeviceStr + offLineTime + get2bgValye(float_weightValue) + "00000000";
	}
	
	/**
	 * The value is rounded half up to an integer, and only its last two digits are kept, padded
	 * with a leading zero: 7.4 gives "07", 65.2 gives "65" and 105.6 gives "06".
	 */
	private String get2bgValye(float value) {
		BigDecimal bigDecimal = new BigDecimal(value);
		int int1 = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
		String s = "";
		if (int1 < 10) {
			s = "0" + int1;
		}else {
			s = "" + int1;
			if (s.length() != 2) {
				s = s.substring(s.length()-2, s.length());
			}
		}
		
		return s;
		
	}
	
	/**
	 * 体重离线结果表----》体重离线上传结果表
	 * @param dotr 体重离线结果表
	 * @return 返回一个体重离线上传结果
	 */
	private Data_TB_WeightoffLineResult_Upload offLineToOffLineUploadResult(Data_TB_WeightoffLineResult dotr)
	{
		// Copies every field that addOfflineData sets on the stored record, apart from
		// IsMeVisiable, onto a new upload record.
		Data_TB_WeightoffLineResult_Upload outResult = new Data_TB_WeightoffLineResult_Upload();
		outResult.setBMI(dotr.getBMI());
		outResult.setBoneValue(dotr.getBoneValue());
		outResult.setChangeType(dotr.getChangeType());
		outResult.setDCI(dotr.getDCI());
		outResult.setMood(dotr.getMood());
		outResult.setFatValue(dotr.getFatValue());
		outResult.setiHealthID(dotr.getiHealthID());
		outResult.setLastChangeTime(dotr.getLastChangeTime());
		outResult.setLat(dotr.getLat());
		outResult.setLon(dotr.getLon());
		outResult.setMeasureTime(dotr.getMeasureTime());
		outResult.setMeasureType(dotr.getMeasureType());
		outResult.setMechineDeviceID(dotr.getMechineDeviceID());
		outResult.setMechineType(dotr.getMechineType());
		outResult.setMuscaleValue(dotr.getMuscaleValue());
		outResult.setNote(dotr.getNote());
		outResult.setNoteTS(dotr.getNoteTS());
		outResult.setPhoneCreateTime(dotr.getPhoneCreateTime());
		outResult.setPhoneDataID(dotr.getPhoneDataID());

		outResult.setWeightValue(dotr.getWeightValue());
		outResult.setWaterValue(dotr.getWaterValue());
		outResult.setVisceraFatLevel(dotr.getVisceraFatLevel());
		outResult.setTimeZone(dotr.getTimeZone());
		
		outResult.setActivity(dotr.getActivity());
		outResult.setHumidity(dotr.getHumidity());
		outResult.setVisibility(dotr.getVisibility());
		outResult.setTemp(dotr.getTemp());
		outResult.setWeather(dotr.getWeather());
		outResult.setUsedUserid(dotr.getUsedUserid());
		return outResult;
	}
	
	/**
	 * 体重在线结果表----》体重在线上传结果表
	 * @param dotr 体重在线结果表
	 * @return 返回一个体重在线上传结果
	 */
	private Data_TB_WeightonLineResult_Upload onLineToOnLineUploadResult(Data_TB_WeightonLineResult dotr)
	{
		// Same field mapping as the offline copy, applied to the online result and upload types.
		Data_TB_WeightonLineResult_Upload outResult = new Data_TB_WeightonLineResult_Upload();
		outResult.setBMI(dotr.getBMI());
		outResult.setBoneValue(dotr.getBoneValue());
		outResult.setChangeType(dotr.getChangeType());
		outResult.setDCI(dotr.getDCI());
		outResult.setMood(dotr.getMood());
		outResult.setFatValue(dotr.getFatValue());
		outResult.setiHealthID(dotr.getiHealthID());
		outResult.setLastChangeTime(dotr.getLastChangeTime());
		outResult.setLat(dotr.getLat());
		outResult.setLon(dotr.getLon());
		outResult.setMeasureTime(dotr.getMeasureTime());
		outResult.setMeasureType(dotr.getMeasureType());
		outResult.setMechineDeviceID(dotr.getMechineDeviceID());
		outResult.setMechineType(dotr.getMechineType());
		outResult.setMuscaleValue(dotr.getMuscaleValue());
		outResult.setNote(dotr.getNote());
		outResult.setNoteTS(dotr.getNoteTS());
		outResult.setPhoneCreateTime(dotr.getPhoneCreateTime());
		outResult.setPhoneDataID(dotr.getPhoneDataID());

		outResult.setWeightValue(dotr.getWeightValue());
		outResult.setWaterValue(dotr.getWaterValue());
		outResult.setVisceraFatLevel(dotr.getVisceraFatLevel());
		outResult.setTimeZone(dotr.getTimeZone());
		
		outResult.setActivity(dotr.getActivity());
		outResult.setHumidity(dotr.getHumidity());
		outResult.setVisibility(dotr.getVisibility());
		outResult.setTemp(dotr.getTemp());
		outResult.setWeather(dotr.getWeather());
		outResult.setUsedUserid(dotr.getUsedUserid());
		return outResult;
	}
	
	/**
	 * Scans all of the current user's rows for the largest MeasureTime and converts it from
	 * seconds to milliseconds, so 1700000000 becomes 1700000000000.
	 */
	public long selectLastDataTime() {
		String where = "iHealthID"
				+ " = '"
				+ AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
				+ "'";
		Cursor cursor = db.selectData(
				"TB_WEIGHTOFFLINERESULT", null, where);
		if (cursor != null) {
			// With no rows, or with a null cursor below, the current time in milliseconds is
			// returned instead of a stored time.
			if (cursor.getCount() == 0) {
				cursor.close();
				return System.currentTimeMillis();
			}

			long lastDataTime = 0;
			int timeIndex = cursor.getColumnIndex("MeasureTime");
			while (cursor.moveToNext()) {
				long t = cursor.getLong(timeIndex);
				if (t > lastDataTime) lastDataTime = t;
			}

			cursor.close();
			return lastDataTime * 1000;
		}
		return System.currentTimeMillis();
	}
}
