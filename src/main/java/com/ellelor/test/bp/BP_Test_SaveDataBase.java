/*
 * Stores measurement records for the current user and queues them for upload. Each save builds a
 * bean from device readings or caller values, adds the environment fields held in
 * AppsDeviceParameters, inserts it into a local table, then copies it into the matching "_up" or
 * "_UPLOAD" queue table. Deleting an online row is soft: its changeType becomes 2 and a DELETE
 * copy is queued. Offline rows instead get the current user id added to their used-user list. When
 * the saved shealth_username preference equals CurrentUser_Name, a Message goes to
 * AppsDeviceParameters.shealthHandler after a write. The single instance needs init(Context)
 * before any method that touches db or mContext.
 */
package com.ellelor.test.bp;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ellelor.baseclass.Constants;
import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_BPMeasureResult;
import com.ellelor.db.bean.Data_TB_BPOffLineResult;
import com.ellelor.db.bean.Data_TB_Spo2Result;
import com.ellelor.db.bean.Data_TB_WeightoffLineResult_Upload;
import com.ellelor.db.bean.Data_TB_WeightonLineResult;
import com.ellelor.db.bean.Data_TB_WeightonLineResult_Upload;
import com.ellelor.db.model.type.ChangeType;
import com.ellelor.log.LogUtils;
import com.ellelor.log.MyLog;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.setting.SomeMethods;
import com.ellelor.test.hs.HS_Tools;
import com.ellelor.test.hs.HsCommonController;
import com.ellelor.utils.BPtest_PublicMethod;
import com.ellelor.utils.LogicUtils.OfflineDataUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;
import com.ellelor.utils.SharedPreferencesUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class BP_Test_SaveDataBase {

	/**
	 * Set only by init, and every table read and write in the save methods goes through it. The
	 * delete methods take their own DataBaseTools parameter with the same name, which shadows this
	 * field. The exception is deleteFromOnlineAndUploadHS, which reaches this field through
	 * this.db for its queue lookup.
	 */
	private DataBaseTools db;
	private boolean isOffline = false;
	private String TAG = "BP_Test_SaveDataBase";
	/**
	 * Scratch holders. The Spo2 and weight delete methods point these at the caller's record
	 * before marking it, so they keep a reference to the last record queued for deletion.
	 */
	private Data_TB_Spo2Result m_POData;
	private Data_TB_WeightonLineResult m_HSData;
	private Context mContext;
	private int Count = 0;
	private Handler handler;
	private final int SHOW_TEST_RESULT = 18;

	/**
	 * Private, so the only instance is the one SingletonHolder creates.
	 */
	private BP_Test_SaveDataBase() {

	}

	/**
	 * Call this with a Context before any save or delete method, since db and mContext are null
	 * until then. Calling it again replaces the DataBaseTools with a new one.
	 */
	public void init(Context context) {
		mContext = context;
		db = new DataBaseTools(mContext);
	}

	/**
	 * The JVM initializes this nested class, and so builds INSTANCE, the first time getInstance
	 * reads it rather than when the outer class loads.
	 */
	private static class SingletonHolder {
		static final BP_Test_SaveDataBase INSTANCE = new BP_Test_SaveDataBase();
	}

	/**
	 * Returns the same instance on every call; that instance still needs init before use.
	 */
	public static BP_Test_SaveDataBase getInstance() {
		return SingletonHolder.INSTANCE;
	}

	public void saveBPDataBase(Data_TB_BPMeasureResult data_TB_BPMeasureResult) {

	}

	/**
	 * Builds an online record from one device reading and stores it in TB_BPResult. Only if that
	 * succeeds is it queued in TB_BPResult_up, and possibly announced to shealthHandler with
	 * what=1. intArray must hold at least four values: the sys offset, dia, pulse and the IHB
	 * flag. The returned ID is made from the MAC, the pulse and the current time in seconds.
	 */
	public String makeOnlineData(int[] intArray, String str_wavelet_txt, String strDeviceMac, String strDeviceName) {

		// 保存第一组数据 start
		final int sys = intArray[0] + intArray[1];
		// sys was computed just above as intArray[0] plus dia, so intArray[0] holds the amount
		// above dia. For example, {40, 80, 72, 0} gives sys 120, dia 80, pulse 72 and isIHB 0.
		final int dia = intArray[1];
		final int pulse = intArray[2];
		int isIHB = intArray[3];
		// The parts are concatenated with no separators. MAC "M1", pulse 72 and time t in seconds
		// give "M172" followed by the digits of t, and this value also becomes bpMeasureID.
		String bp_DataID = strDeviceMac + pulse + System.currentTimeMillis() / 1000;
		Data_TB_BPMeasureResult BPMeasureResult = new Data_TB_BPMeasureResult();
		BPMeasureResult.setBpActivity(0);
		BPMeasureResult.setBpDataID(strDeviceMac + pulse + System.currentTimeMillis() / 1000);
		BPMeasureResult.setBpmDeviceID(strDeviceMac);
		// getPressureLevel takes dia first, then sys. The same level is stored again as wHO
		// further down.
		BPMeasureResult.setBpLevel(BPtest_PublicMethod.getPressureLevel(dia, sys));
		BPMeasureResult.setBpMeasureDate(System.currentTimeMillis() / 1000);
		BPMeasureResult.setBpMeasureID(bp_DataID);
		BPMeasureResult.setBpMood(0);
		BPMeasureResult.setMeasureType(0);
		// Order matters here. "BP7S" contains "BP7", so the BP7 branch excludes an exact BP7S in
		// any case, which then reaches the last branch. A name that matches no branch leaves
		// deviceType unset.
		if (strDeviceName.contains("BP5")) {
			BPMeasureResult.setDeviceType("BP5");
		} else if (strDeviceName.contains("BP7") && !strDeviceName.equalsIgnoreCase("BP7S")) {
			BPMeasureResult.setDeviceType("BP7");
		} else if (strDeviceName.contains("BP3M")) {
			BPMeasureResult.setDeviceType("BP3M");
		} else if (strDeviceName.contains("BP3L")) {
			BPMeasureResult.setDeviceType("BP3L");
		} else if (strDeviceName.toLowerCase().contains("550bt")) {
			BPMeasureResult.setDeviceType("550bt");
		} else if (strDeviceName.equalsIgnoreCase("BP7S")) {
			BPMeasureResult.setDeviceType("BP7S");
		}
		BPMeasureResult.setBpNote("");
		BPMeasureResult.setChangeType(ChangeType.STORE);
		BPMeasureResult.setDataCreatTime(System.currentTimeMillis() / 1000);
		BPMeasureResult.setDia(dia);
		// Owner, location and weather fields come from the shared static state in
		// AppsDeviceParameters at the moment of saving. Visibility is filled from pressure, and
		// weather from code.
		BPMeasureResult.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
		BPMeasureResult.setIsIHB(isIHB);
		BPMeasureResult.setLastChangeTime(System.currentTimeMillis() / 1000);
		BPMeasureResult.setLat(AppsDeviceParameters.lat);
		BPMeasureResult.setLon(AppsDeviceParameters.lon);
		BPMeasureResult.setPulse(pulse);
		BPMeasureResult.setSys(sys);
		BPMeasureResult.setTemp(AppsDeviceParameters.temp);
		BPMeasureResult.setTimeZone(Method.getTimeZone());
		BPMeasureResult.setVisibility(AppsDeviceParameters.pressure);
		BPMeasureResult.setWavelet(str_wavelet_txt);
		BPMeasureResult.setWeather(AppsDeviceParameters.code);
		BPMeasureResult.setHumidity(AppsDeviceParameters.humidity);
		BPMeasureResult.setwHO(BPtest_PublicMethod.getPressureLevel(dia, sys));
		BPMeasureResult.setNoteChangeTime(0);
		saveBPDataBase(BPMeasureResult);
		String bpDataID = BPMeasureResult.getBpDataID();
		Log.i(TAG, "SYS===" + sys);
		Log.i(TAG, "DIA===" + dia);
		Log.i(TAG, "Pulse===" + pulse);
		// The queue insert runs only after the local insert succeeds, so within this method
		// TB_BPResult_up never receives a record whose TB_BPResult insert failed.
		boolean saveBPResultSucceed = db.addData("TB_BPResult", BPMeasureResult);
		if (saveBPResultSucceed) {
			Log.i(TAG, "已经有一条在线数据添加到本地数据库了！！！！！");
			boolean saveOnlineResultSucceed = makeOnlineData_UP(bpDataID, BPMeasureResult);
			if (saveOnlineResultSucceed) {
				Log.i(TAG, "已经有一条在线数据添加到待上传数据库了！！！！！");

				/**
				 * 上传 - 在线数据
				 */
				// 向shealth上传数据
				Log.i(TAG, "上传到SHealth");
				// The notification is skipped unless the stored shealth_username equals the
				// current user name exactly. This class sends what=1 with the record as obj when a
				// reading is stored, and what=3 when one is deleted.
				String shealth_username = SharedPreferencesUtils.getPreferenceString(Constants.ISLOGIN, "shealth_username");
				if (shealth_username.equals(AppsDeviceParameters.CurrentUser_Name)) {
					Message msg1 = new Message();
					msg1.what = 1;
					msg1.obj = BPMeasureResult;
					AppsDeviceParameters.shealthHandler.sendMessage(msg1);
				}
				Log.e(TAG, "11111    bp_DataId     ===" + bp_DataID);
				return bp_DataID;
			}
		}
		// Reached when either insert fails. The same ID is returned as on success, so the return
		// value alone does not show whether anything was saved.
		Log.i(TAG, "存储在线数据:" + BPMeasureResult.toString());
		Log.e(TAG, "222222    bp_DataId     ===" + bp_DataID);
		// 保存第一组数据 end
		return bp_DataID;
	}

	/**
	 * Saves a manually entered reading. measureType is 1, the device ID and deviceType are fixed
	 * to "2222" and "BP", and measureTime serves as the measure, creation and last-change time.
	 * Sys and Dia are truncated to int only to compute the level; the float values themselves are
	 * stored. So 120.9 is stored as 120.9 but classified as 120.
	 */
	public String inputSaveOnlineData(long measureTime, float Sys, float Dia, int Pulse, String bp_note) {
	    
		int sys = (int) Sys;
		int dia = (int) Dia;
		int pulse = Pulse;
        
		// Unlike makeOnlineData, this ID uses milliseconds. Pulse 72 at t ms gives "222272"
		// followed by the digits of t.
		String bp_DataID = "2222" + pulse + System.currentTimeMillis();
		Data_TB_BPMeasureResult BPMeasureResult = new Data_TB_BPMeasureResult();
		BPMeasureResult.setBpActivity(0);
		BPMeasureResult.setBpDataID(bp_DataID);
		BPMeasureResult.setBpmDeviceID("2222");
		BPMeasureResult.setBpLevel(BPtest_PublicMethod.getPressureLevel(dia, sys));
		BPMeasureResult.setBpMeasureDate(measureTime);
		BPMeasureResult.setBpMeasureID(bp_DataID);
		BPMeasureResult.setBpMood(0);
		BPMeasureResult.setMeasureType(1);
		BPMeasureResult.setDeviceType("BP");
		BPMeasureResult.setBpNote(bp_note);
		BPMeasureResult.setChangeType(ChangeType.STORE);
		BPMeasureResult.setDataCreatTime(measureTime);
		BPMeasureResult.setDia(Dia);
		BPMeasureResult.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
		BPMeasureResult.setIsIHB(0);
		BPMeasureResult.setLastChangeTime(measureTime);
		BPMeasureResult.setLat(AppsDeviceParameters.lat);
		BPMeasureResult.setLon(AppsDeviceParameters.lon);
		BPMeasureResult.setPulse(pulse);
		BPMeasureResult.setSys(Sys);
		BPMeasureResult.setTemp(AppsDeviceParameters.temp);
		BPMeasureResult.setTimeZone(Method.getTimeZone());
		BPMeasureResult.setVisibility(AppsDeviceParameters.pressure);
		BPMeasureResult.setWavelet("");
		BPMeasureResult.setWeather(AppsDeviceParameters.code);
		BPMeasureResult.setHumidity(AppsDeviceParameters.humidity);
		BPMeasureResult.setwHO(BPtest_PublicMethod.getPressureLevel(dia, sys));
		BPMeasureResult.setNoteChangeTime(0);
		saveBPDataBase(BPMeasureResult);
		LogUtils.i("BPMeasureResult.getBpDataID():" + BPMeasureResult.getBpDataID());
		String bpDataID = BPMeasureResult.getBpDataID();
		// This is the same two-step write as in makeOnlineData, except that the handler is
		// null-checked below before sending.
		boolean saveBPResultSucceed = db.addData("TB_BPResult", BPMeasureResult);
		if (saveBPResultSucceed) {
			Log.i(TAG, "-----Input-----添加本地数据库了成功！");
			boolean saveOnlineResultSucceed = makeOnlineData_UP(bpDataID, BPMeasureResult);
			if (saveOnlineResultSucceed) {
				Log.i(TAG, "-----Input-----已经有一条在线数据添加到待上传数据库了！");

				/**
				 * 上传 - 在线数据
				 */
				// 向shealth上传数据
				Log.i("ShealthHandler", "上传到SHealth");
				LogUtils.i("pb手动输入上传");
				String shealth_username = SharedPreferencesUtils.getPreferenceString(Constants.ISLOGIN, "shealth_username");
				if (shealth_username.equals(AppsDeviceParameters.CurrentUser_Name)) {
					Message msg1 = new Message();
					msg1.what = 1;
					msg1.obj = BPMeasureResult;
					if (AppsDeviceParameters.shealthHandler != null) {
						AppsDeviceParameters.shealthHandler.sendMessage(msg1);
					}
				}
			}
		}
		// Returned whether or not the inserts succeeded.
		return bp_DataID;
	}
	
	/**
	 * bp的shealth测量结果保存
	 */
	public boolean saveShealthBpData(long measureTime, float Sys, float Dia, int Pulse, String bp_note,String deviceData) {
		// Stores a reading that arrives with a caller-supplied deviceData string, which becomes
		// bpDataID. bpMeasureID is "saveShealthData" + pulse + measureTime, so pulse 72 and time
		// 1000 give "saveShealthData721000". measureType is 5 and no Message is sent. The result
		// is true exactly when the TB_BPResult insert succeeded, whether or not the queue insert
		// did.
		boolean saveSuccess=false;
        
		int sys = (int) Sys;
		int dia = (int) Dia;
		int pulse = Pulse;
        
		String bp_DataID = "saveShealthData" + pulse + measureTime;
		Data_TB_BPMeasureResult BPMeasureResult = new Data_TB_BPMeasureResult();
		BPMeasureResult.setBpActivity(0);
		BPMeasureResult.setBpDataID(deviceData);
		BPMeasureResult.setBpmDeviceID("saveShealthData");
		BPMeasureResult.setBpLevel(BPtest_PublicMethod.getPressureLevel(dia, sys));
		BPMeasureResult.setBpMeasureDate(measureTime);
		BPMeasureResult.setBpMeasureID(bp_DataID);
		BPMeasureResult.setBpMood(0);
		BPMeasureResult.setMeasureType(5);
		BPMeasureResult.setDeviceType("Shealthbp");
		BPMeasureResult.setBpNote(bp_note);
		BPMeasureResult.setChangeType(ChangeType.STORE);
		BPMeasureResult.setDataCreatTime(measureTime);
		BPMeasureResult.setDia(Dia);
		BPMeasureResult.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
		BPMeasureResult.setIsIHB(0);
		BPMeasureResult.setLastChangeTime(measureTime);
		BPMeasureResult.setLat(AppsDeviceParameters.lat);
		BPMeasureResult.setLon(AppsDeviceParameters.lon);
		BPMeasureResult.setPulse(pulse);
		BPMeasureResult.setSys(Sys);
		BPMeasureResult.setTemp(AppsDeviceParameters.temp);
		BPMeasureResult.setTimeZone(Method.getTimeZone());
		BPMeasureResult.setVisibility(AppsDeviceParameters.pressure);
		BPMeasureResult.setWavelet("");
		BPMeasureResult.setWeather(AppsDeviceParameters.code);
		BPMeasureResult.setHumidity(AppsDeviceParameters.humidity);
		BPMeasureResult.setwHO(BPtest_PublicMethod.getPressureLevel(dia, sys));
		BPMeasureResult.setNoteChangeTime(0);
		saveBPDataBase(BPMeasureResult);
		String bpDataID = BPMeasureResult.getBpDataID();
		saveSuccess = db.addData("TB_BPResult", BPMeasureResult);
		if (saveSuccess) {
			Log.i(TAG, "-----Input-----添加本地数据库了成功！");
			boolean uploadSuccess = makeOnlineData_UP(bpDataID, BPMeasureResult);
			if (uploadSuccess) {
				Log.i(TAG, "-----Input-----已经有一条在线数据添加到待上传数据库了！");
				return uploadSuccess;
			}
		}
		// 保存第一组数据 end
		return saveSuccess;
	}
	

	/**
	 * 输入在线数据上传待上传数据库
	 */
	public boolean makeOnlineData_UP(String bpDataId, Object data) {
		// The filter doubles each single quote, which is the SQL escape for a quote inside a
		// string literal, so a'b becomes 'a''b'. The returned value is the result of the
		// TB_BPResult_up insert of data as given.
		boolean asd = false;
		String str = "iHealthCloud='" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "' and " + "bpDataID='"
				+ bpDataId.replace("'", "''") + "'";
		db.selectData("TB_BPResult_up", null, str);
		asd = db.addData("TB_BPResult_up", data);
		Log.i(TAG, "存储在线待上传数据库:" + asd);
		return asd;
	}

	/**
	 * 存储离线数据
	 * 
	 * @param data
	 * @param bp_deviceMac
	 * @param strDeviceName
	 * @return
	 */
	public boolean makeOfflineData(final ArrayList<String> data, String bp_deviceMac, String strDeviceName) {

		// Each entry is one comma-separated record. Field 0 holds a year offset in bits 0-6 and
		// IsArr in bit 7. Field 1 holds the month in bits 0-6, and field 2 the day in bits 0-5.
		// Then come hour, minute, sys minus dia, dia and pulse; 550bt records add two angle fields
		// at positions 8 and 9. Every record that passes the range filter is written to
		// TB_BPOfflineResult and queued.
		System.out.println("上传到SHealth---");
		// 标记为离线数据
		isOffline = true;
		ArrayList<String> result = data;

		Log.i(TAG, "进入离线保存 result= " + result.size());
		// An empty list throws IndexOutOfBoundsException here, before the loop starts.
		Log.e(TAG, "result=" + result.get(0));
		boolean asd = false;
		boolean uploadSucceed = false;
		for (int i = 0; i < result.size(); i++) {
			MyLog.i(TAG, "进入离线保存循环 i= " + i);
			Data_TB_BPOffLineResult data_TB_BPOffLineResult = new Data_TB_BPOffLineResult();
			// This parsing happens outside the try, so a record with fewer than eight fields or
			// with non-numeric text throws out of the method and stops the rest of the list. For
			// field 0 = 133 (binary 1000 0101), IsArr is 1 and the year offset is 5.
			final int sys = Integer.parseInt(result.get(i).split(",")[5]) + Integer.parseInt(result.get(i).split(",")[6]);
			final int dia = Integer.parseInt(result.get(i).split(",")[6]);
			final int pulse = Integer.parseInt(result.get(i).split(",")[7]);
			final int IsArr = Integer.parseInt(result.get(i).split(",")[0]) >> 7 & 0x01;

			// 去除误差数据
			if (sys <= 260 && sys >= 60 && dia <= 199 && dia >= 40 && pulse <= 190 && pulse >= 30) {
				// Only records with sys 60-260, dia 40-199 and pulse 30-190, all inclusive, reach
				// this point. Other records are skipped with no write and no log.
				MyLog.i(TAG, "进入离线保存----SYS= " + sys);
				MyLog.i(TAG, "进入离线保存----DIA= " + dia);
				MyLog.i(TAG, "进入离线保存----Pulse= " + pulse);

				int startMeasureAngle = 0;
				int measureAngleVariation = 0;
				int hsd = 0;
				int mearuehands = 0;
				// Only 550bt names read the extra fields; for other devices all four stay 0. Bit 7
				// of field 1 gives hsd, and bits 6-7 of field 2 give the hands value, so 202 (1100
				// 1010) gives 3.
				if (strDeviceName.toLowerCase().contains("550bt")) {

					startMeasureAngle = Integer.parseInt(result.get(i).split(",")[8]);
					measureAngleVariation = Integer.parseInt(result.get(i).split(",")[9]);
					hsd = Integer.parseInt(result.get(i).split(",")[1]) >> 7 & 0x01;
					// 00：正常 01：缺失 11：异常
					mearuehands = Integer.parseInt(result.get(i).split(",")[2]) >> 6 & 0x03;
					Log.e(TAG, "IsArr:" + IsArr + "--startMeasureAngle:" + startMeasureAngle + "--measureAngleVariation:"
							+ measureAngleVariation + "--hsd:" + hsd + "--mearuehands:" + mearuehands);
					MyLog.e(TAG, "IsArr:" + IsArr + "--startMeasureAngle:" + startMeasureAngle + "--measureAngleVariation:"
							+ measureAngleVariation + "--hsd:" + hsd + "--mearuehands:" + mearuehands);
				}

				Log.d(TAG, "IsArr:" + IsArr);

				try {
					// The byte cast keeps the low 8 bits. The masks then keep 7 bits for the month
					// and 6 for the day, which drops the flag bits. For example, a month field of
					// 131 (1000 0011) gives month 3.
					byte Month = (byte) Integer.parseInt(result.get(i).split(",")[1]);
					byte Day = (byte) Integer.parseInt(result.get(i).split(",")[2]);
					String int_Month = "" + (Month & 0x7f);
					String int_Day = "" + (Day & 0x3f);
					// The year is 2000 plus the low 7 bits of field 0, whose bit 7 is the
					// irregular-heartbeat flag. Hour and minute are parsed again so leading
					// zeros drop out, and non-numeric text throws into the catch below.
					String int_Year = (2000 + (Integer.parseInt(result.get(i).split(",")[0]) & 0x7f)) + "";
					String int_Houre = Integer.parseInt(result.get(i).split(",")[3]) + "";
					String int_Minute = Integer.parseInt(result.get(i).split(",")[4]) + "";
					String str_offlineDate = int_Month + "/" + int_Day + "/" + int_Year + " " + int_Houre + ":" + int_Minute + ":00";
					// SimpleDateFormat parses in the JVM default time zone, so the stored seconds
					// depend on the device's zone when this runs. Unpadded values such as "3"
					// still match MM. The parser is lenient by default, so an out-of-range value
					// such as minute 75 rolls into the next hour instead of failing.
					SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
					MyLog.i(TAG, "str_offlineDate = " + str_offlineDate);
					// getTime returns milliseconds. Dividing by 1000 gives the seconds used for
					// every time field of this record.
					long offlineDate_Long = sdf.parse(str_offlineDate).getTime() / 1000;

					MyLog.i(TAG, "进入离线保存----offlineDate_Long = " + offlineDate_Long);
					MyLog.i(TAG,
							"进入离线保存----date_offlineSTRING=="
									+ PublicMethod.getDefaultTimerStr(mContext, PublicMethod.TS2String(offlineDate_Long), 3));
					data_TB_BPOffLineResult.setBpoffline_bpMeasureDate(offlineDate_Long);
					data_TB_BPOffLineResult.setBpoffline_bpActivity(0);
					// The data ID is MAC + pulse + seconds, and the measure ID is MAC + sys + dia
					// + pulse + seconds. With MAC "M1", readings 120/80/72 and time t, the measure
					// ID is "M11208072" followed by the digits of t.
					data_TB_BPOffLineResult.setBpoffline_bpDataID(bp_deviceMac + pulse + offlineDate_Long);
					data_TB_BPOffLineResult.setBpoffline_bpmDeviceID(bp_deviceMac);
					data_TB_BPOffLineResult.setBpoffline_bpLevel(BPtest_PublicMethod.getPressureLevel(dia, sys));
					data_TB_BPOffLineResult.setBpoffline_bpMeasureID(bp_deviceMac + sys + dia + pulse + offlineDate_Long);
					data_TB_BPOffLineResult.setBpoffline_bpMood(0);
					data_TB_BPOffLineResult.setBpoffline_measureType(2);
					// Here BP7S must match exactly and case-sensitively. Any name that matches
					// none of BP5, BP7S or 550bt is stored as BP7.
					if (strDeviceName.contains("BP5")) {
						data_TB_BPOffLineResult.setBpoffline_deviceType("BP5");
					} else if (strDeviceName.equals("BP7S")) {
						data_TB_BPOffLineResult.setBpoffline_deviceType("BP7S");
					} else if (strDeviceName.toLowerCase().contains("550bt")) {
						data_TB_BPOffLineResult.setBpoffline_deviceType("550bt");
					} else {
						data_TB_BPOffLineResult.setBpoffline_deviceType("BP7");
					}
					data_TB_BPOffLineResult.setBpoffline_bpNote("");
					data_TB_BPOffLineResult.setBpoffline_changeType(ChangeType.STORE);
					data_TB_BPOffLineResult.setBpoffline_dataCreatTime(offlineDate_Long);
					data_TB_BPOffLineResult.setBpoffline_dia(dia);
					data_TB_BPOffLineResult.setBpoffline_iHealthCloud(AppsDeviceParameters.CurrentUser_Name);
					data_TB_BPOffLineResult.setBpoffline_isIHB(IsArr);
					data_TB_BPOffLineResult.setBpoffline_lastChangeTime(offlineDate_Long);
					// Offline records get lat and lon 0, while temperature, weather, humidity and
					// visibility still come from the current shared state.
					data_TB_BPOffLineResult.setBpoffline_lat(0);
					data_TB_BPOffLineResult.setBpoffline_lon(0);
					data_TB_BPOffLineResult.setBpoffline_pulse(pulse);
					data_TB_BPOffLineResult.setBpoffline_sys(sys);
					data_TB_BPOffLineResult.setBpoffline_temp(AppsDeviceParameters.temp);
					data_TB_BPOffLineResult.setBpoffline_timeZone(Method.getTimeZone());
					data_TB_BPOffLineResult.setBpoffline_visibility(AppsDeviceParameters.pressure);
					data_TB_BPOffLineResult.setBpoffline_wavelet("");
					data_TB_BPOffLineResult.setBpoffline_weather(AppsDeviceParameters.code);
					data_TB_BPOffLineResult.setBpoffline_humidity(AppsDeviceParameters.humidity);
					data_TB_BPOffLineResult.setBpoffline_wHO(BPtest_PublicMethod.getPressureLevel(dia, sys));
					data_TB_BPOffLineResult.setStartMeasureAngle(startMeasureAngle);
					data_TB_BPOffLineResult.setMeasureAngleVariation(measureAngleVariation);
					data_TB_BPOffLineResult.setHSD(hsd);
					data_TB_BPOffLineResult.setMeasureHands(mearuehands);
					data_TB_BPOffLineResult.setBpoffline_noteChangeTime(0);

					// This checks for a duplicate by owner and data ID. A record already present
					// counts as saved (asd true) without a second insert, so it is still re-queued
					// below.
					Cursor cursor = db.selectData("TB_BPOfflineResult", null, "bpOfflineiHealthCloud= '"
							+ data_TB_BPOffLineResult.getBpoffline_iHealthCloud().replace("'", "''")
							+ "' and bpOfflineDataID = '" + data_TB_BPOffLineResult.getBpoffline_bpDataID().replace("'", "''") + "'");
					if (cursor == null || cursor.getCount() == 0) {
						asd = db.addData("TB_BPOfflineResult", data_TB_BPOffLineResult);
					} else {
						cursor.close();
						asd = true;
					}
				} catch (Exception e) {
					// A parse or database exception skips storing this record, and the loop goes
					// on with the next one.
					e.printStackTrace();
					Log.i(TAG, "保存离线数据有异常了！！");
				}

				MyLog.i(TAG, "保存离线数据 ---asd=" + asd);
				if (asd) {
					MyLog.i(TAG, "已经有一条离线数据上传到离线---成功！！！！！！！！");
					// makeOfflineData_UP replaces any queued copy with the same owner and ID, so
					// saving the same record twice leaves one queued row for it.
					uploadSucceed = makeOfflineData_UP(data_TB_BPOffLineResult.getBpoffline_bpDataID(), data_TB_BPOffLineResult);
					if (uploadSucceed) {
						MyLog.i(TAG, "已经有一条离线数据上传到离线待上传库成功！！！！！！！！");
					}
				}
			}
		}
		// The value is the queue outcome of the last record that reached the queue step, or false
		// if none did. Earlier outcomes are not combined into it.
		return uploadSucceed;
	}

	/**
	 * 离线数据保存成在线数据
	 * 
	 * @param data
	 * @param bp_deviceMac
	 * @param strDeviceName
	 */
	public boolean makeOffline2OnlineData(final ArrayList<String> data, String bp_deviceMac, String strDeviceName) {
	    	    
	    // Parses the same record layout as makeOfflineData but writes straight into the online
	    // table TB_BPResult with measureType 2. Each stored record is queued through
	    // makeOnlineData_UP and may trigger a what=1 Message. No duplicate check runs before the
	    // insert. The result is the queue outcome of the last record whose insert succeeded, or
	    // false if none did.
	    System.out.println("上传到SHealth---");
		MyLog.i(TAG, "进入离线在线保存 result= " + data.size());
		ArrayList<String> result = data;
	    boolean	asd = false;
		for (int i = 0; i < result.size(); i++) {
			MyLog.i(TAG, "进入离线在线保存循环 i= " + i);
			Data_TB_BPMeasureResult data_TB_BPMeasureResult = new Data_TB_BPMeasureResult();
			final int sys = Integer.parseInt(result.get(i).split(",")[5]) + Integer.parseInt(result.get(i).split(",")[6]);
			final int dia = Integer.parseInt(result.get(i).split(",")[6]);
			final int pulse = Integer.parseInt(result.get(i).split(",")[7]);
			final int IsArr = Integer.parseInt(result.get(i).split(",")[0]) >> 7 & 0x01;
			if (sys <= 260 && sys >= 60 && dia <= 199 && dia >= 40 && pulse <= 190 && pulse >= 30) {
				
				MyLog.i(TAG, "进入离线在线保存----SYS= " + sys);
				MyLog.i(TAG, "进入离线在线保存----DIA= " + dia);
				MyLog.i(TAG, "进入离线在线保存----Pulse= " + pulse);

				// Fields 8 and 9, and the flag bits of fields 1 and 2, are read here for every
				// device and outside the try. So every entry must have at least ten numeric
				// fields, or the method throws.
				int startMeasureAngle = Integer.parseInt(result.get(i).split(",")[8]);
				int measureAngleVariation = Integer.parseInt(result.get(i).split(",")[9]);
				int hsd = Integer.parseInt(result.get(i).split(",")[1]) >> 7 & 0x01;
				int mearuehands = Integer.parseInt(result.get(i).split(",")[2]) >> 6 & 0x03;// 00：正常
																								// 01：缺失
																								// 11：异常
				Log.i(TAG, "IsArr:" + IsArr + "--startMeasureAngle:" + startMeasureAngle + "--measureAngleVariation:"
						+ measureAngleVariation + "--hsd:" + hsd + "--mearuehands:" + mearuehands);
				MyLog.i(TAG, "IsArr:" + IsArr + "--startMeasureAngle:" + startMeasureAngle + "--measureAngleVariation:"
						+ measureAngleVariation + "--hsd:" + hsd + "--mearuehands:" + mearuehands);

				try {

					byte Month = (byte) Integer.parseInt(result.get(i).split(",")[1]);
					byte Day = (byte) Integer.parseInt(result.get(i).split(",")[2]);
					String int_Month = "" + (Month & 0x7f);
					String int_Day = "" + (Day & 0x3f);
					String int_Year = (2000 + (Integer.parseInt(result.get(i).split(",")[0]) & 0x7f)) + "";
					String int_Houre = Integer.parseInt(result.get(i).split(",")[3]) + "";
					String int_Minute = Integer.parseInt(result.get(i).split(",")[4]) + "";
					String str_offlineDate = int_Month + "/" + int_Day + "/" + int_Year + " " + int_Houre + ":" + int_Minute
							+ ":00";
					SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
					MyLog.i(TAG, "进入离线在线保存----str_offlineDate = " + str_offlineDate);
					long date_Long = sdf.parse(str_offlineDate).getTime() / 1000;
					MyLog.i(TAG, "进入离线在线保存----offlineDate_Long = " + date_Long);
					MyLog.i(TAG,
							"进入离线在线保存----date_offlineSTRING=="
									+ PublicMethod.getDefaultTimerStr(mContext, PublicMethod.TS2String(date_Long), 3));
					data_TB_BPMeasureResult.setBpMeasureDate(date_Long);
					data_TB_BPMeasureResult.setBpActivity(0);
					// Both the data ID and the measure ID are MAC + pulse + seconds here. In the
					// offline table, by contrast, the measure ID also includes sys and dia.
					data_TB_BPMeasureResult.setBpDataID(bp_deviceMac + pulse + date_Long);
					data_TB_BPMeasureResult.setBpmDeviceID(bp_deviceMac);
					data_TB_BPMeasureResult.setBpLevel(BPtest_PublicMethod.getPressureLevel(dia, sys));
					data_TB_BPMeasureResult.setBpMeasureID(bp_deviceMac + pulse + date_Long);
					data_TB_BPMeasureResult.setBpMood(0);
					data_TB_BPMeasureResult.setMeasureType(2);
					MyLog.i(TAG, "进入离线在线保存----deviceType= " + strDeviceName);
					// This chain also matches BP7 by substring and adds BP3M and BP3L. BP7S must
					// match exactly before the BP7 test, and a name that matches nothing leaves
					// deviceType unset.
					if (strDeviceName.contains("BP5")) {
						data_TB_BPMeasureResult.setDeviceType("BP5");
					} else if (strDeviceName.equals("BP7S")) {
						data_TB_BPMeasureResult.setDeviceType("BP7S");
					} else if (strDeviceName.toLowerCase().contains("550bt")) {
						data_TB_BPMeasureResult.setDeviceType("550bt");
					} else if (strDeviceName.contains("BP7")) {
						data_TB_BPMeasureResult.setDeviceType("BP7");
					} else if (strDeviceName.contains("BP3M")){
						data_TB_BPMeasureResult.setDeviceType("BP3M");
					}else if (strDeviceName.contains("BP3L")){
						data_TB_BPMeasureResult.setDeviceType("BP3L");						
					}
					
					data_TB_BPMeasureResult.setBpNote("");
					data_TB_BPMeasureResult.setChangeType(ChangeType.STORE);
					data_TB_BPMeasureResult.setDataCreatTime(date_Long);

					data_TB_BPMeasureResult.setDia(dia);
					data_TB_BPMeasureResult.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
					data_TB_BPMeasureResult.setIsIHB(IsArr);
					data_TB_BPMeasureResult.setLastChangeTime(date_Long);
					data_TB_BPMeasureResult.setLat(0);
					data_TB_BPMeasureResult.setLon(0);
					data_TB_BPMeasureResult.setPulse(pulse);
					data_TB_BPMeasureResult.setSys(sys);
					data_TB_BPMeasureResult.setTemp(AppsDeviceParameters.temp);
					data_TB_BPMeasureResult.setTimeZone(Method.getTimeZone());
					data_TB_BPMeasureResult.setVisibility(AppsDeviceParameters.pressure);
					data_TB_BPMeasureResult.setWavelet("");
					data_TB_BPMeasureResult.setWeather(AppsDeviceParameters.code);
					data_TB_BPMeasureResult.setHumidity(AppsDeviceParameters.humidity);
					data_TB_BPMeasureResult.setwHO(BPtest_PublicMethod.getPressureLevel(dia, sys));
					data_TB_BPMeasureResult.setNoteChangeTime(0);

					data_TB_BPMeasureResult.setStartMeasureAngle(startMeasureAngle);
					data_TB_BPMeasureResult.setMeasureAngleVariation(measureAngleVariation);
					data_TB_BPMeasureResult.setHSD(hsd);
					data_TB_BPMeasureResult.setMeasureHands(mearuehands);
					saveBPDataBase(data_TB_BPMeasureResult);
					String bpDataID = data_TB_BPMeasureResult.getBpDataID();
					if (db.addData("TB_BPResult", data_TB_BPMeasureResult)) {
						MyLog.i(TAG, "已经有一条在线数据添加到本地数据库了！！！！！");
						asd = makeOnlineData_UP(bpDataID, data_TB_BPMeasureResult);
						if (asd) {
						
							MyLog.i(TAG, "已经有一条在线数据添加到待上传数据库了！！！！！");
							// 向shealth上传数据
							MyLog.i("ShealthHandler", "上传到SHealth");
							LogUtils.i("pb仪器测量输入上传");
							String shealth_username = SharedPreferencesUtils.getPreferenceString(Constants.ISLOGIN,
									"shealth_username");
							if (shealth_username.equals(AppsDeviceParameters.CurrentUser_Name)) {
								Message msg1 = new Message();
								msg1.what = 1;
								msg1.obj = data_TB_BPMeasureResult;
								AppsDeviceParameters.shealthHandler.sendMessage(msg1);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return asd;
	}

	/**
	 * Keeps at most one queued row per owner and offline data ID. An existing match is deleted
	 * first and the new copy inserted, so the latest values win. The return value is the result of
	 * the insert.
	 */
	public boolean makeOfflineData_UP(String bpOfflineDataID, Data_TB_BPOffLineResult data_TB_BPOffLineResult) {
		boolean asd = false;
		String str = "bpOfflineiHealthCloud='" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'"
				+ " And bpOfflineDataID='" + bpOfflineDataID.replace("'", "''") + "'";
		Cursor cur = db.selectData("TB_BPOfflineResult_up", null, str);
		if (cur == null || cur.getCount() <= 0) {
			asd = db.addData("TB_BPOfflineResult_up", data_TB_BPOffLineResult);
		} else {
			db.deleteData("TB_BPOfflineResult_up", str);
			asd = db.addData("TB_BPOfflineResult_up", data_TB_BPOffLineResult);
			cur.close();
		}
		return asd;
	}

	/**
	 * 对于在线数据库，存在Id删除，并把数据存到待上传库
	 * 
	 * @param db
	 * @param ListOnline
	 * @return
	 */
	public boolean deleteFromOnlineAndUploadBP(DataBaseTools db, ArrayList<HashMap<String, Object>> ListOnline) {
		// Each map needs a "flag" entry and a "content" Data_TB_BPMeasureResult, and only entries
		// flagged "true" are processed. A found row is soft-deleted with changeType 2 and the
		// current time in seconds. The queue is then made to carry the deletion, either by
		// updating an existing queued row or by inserting the content as ChangeType.DELETE. The
		// result starts true and is overwritten for each found entry, so it reports the last one;
		// a null or empty list returns true.
		MyLog.i(TAG, "离线数据库存在id删除并上传待上传库");
		boolean asd = true;
		boolean delete = false;
		boolean add = false;

		if (ListOnline != null && ListOnline.size() > 0) {
			for (int i = 0; i < ListOnline.size(); i++) {
				// A map without a "flag" entry throws NullPointerException here.
				if (ListOnline.get(i).get("flag").equals("true")) {
					String str = "bpDataID='"
							+ ((Data_TB_BPMeasureResult) ListOnline.get(i).get("content")).getBpDataID().replace("'", "''")
							+ "'";
					Cursor cursor = db.selectData("TB_BPResult", null, str);
					long time = System.currentTimeMillis() / 1000;
					// changeType 2 marks the row as deleted while keeping it in the table. The
					// bulk deletes below select only rows with changeType <> 2, so they skip such
					// rows.
					String str1 = "changeType = 2 ," + "lastChangeTime= " + time;
					if (cursor != null && cursor.getCount() > 0) {
						delete = db.updateData("TB_BPResult", "bpDataID='"
								+ ((Data_TB_BPMeasureResult) ListOnline.get(i).get("content")).getBpDataID().replace("'", "''")
								+ "'", str1);
						if (delete) {
							// The queue lookup also filters on the owner, so another user's queued
							// row with the same ID is left alone.
							Cursor cursor2 = db.selectData("TB_BPResult_up", null, "iHealthCloud = '"
									+ AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'" + " and "
									+ "bpDataID='" + ((Data_TB_BPMeasureResult) ListOnline.get(i).get("content")).getBpDataID().replace("'", "''")
									+ "'");
							if (cursor2 != null && cursor2.getCount() > 0) {
								String str2 = "changeType = 2 ," + "lastChangeTime= " + time;
								add = db.updateData(
										"TB_BPResult_up",
										"iHealthCloud = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'"
												+ " and " + "bpDataID='"
												+ ((Data_TB_BPMeasureResult) ListOnline.get(i).get("content")).getBpDataID().replace("'", "''")
												+ "'", str2);
							} else {
								((Data_TB_BPMeasureResult) ListOnline.get(i).get("content")).setChangeType(ChangeType.DELETE);
								// The caller's content object itself has been switched to DELETE
								// before this insert.
								add = db.addData("TB_BPResult_up", ((Data_TB_BPMeasureResult) ListOnline.get(i).get("content")));
							}
							cursor2.close();
						}
						// Both flags must be true for success. add is always assigned whenever
						// delete is true, so a value left from an earlier entry cannot decide this
						// branch.
						if (!delete || !add) {
							asd = false;
							Log.i(TAG, "删除待上传库在线失败！！！！");
						} else {
							asd = true;
							Log.i(TAG, "删除待上传库成功！！！！");
							// 向shealth上传数据
							Log.i("ShealthHandler", "上传到SHealth");
							LogUtils.i("pb删除在线数据输入上传");
							LogUtils.i("时间："+((Data_TB_BPMeasureResult) ListOnline.get(i).get("content")).getBpMeasureDate());
							String shealth_username = SharedPreferencesUtils.getPreferenceString(Constants.ISLOGIN,
									"shealth_username");
							if (shealth_username.equals(AppsDeviceParameters.CurrentUser_Name)) {
								Message msg1 = new Message();
								// what=3 carries only the measure date, not the whole record.
								msg1.what = 3;
								msg1.obj = ((Data_TB_BPMeasureResult) ListOnline.get(i).get("content")).getBpMeasureDate();
								AppsDeviceParameters.shealthHandler.sendMessage(msg1);
							}
						}

					} else {
						Log.i(TAG, "找不到删除id！！！");
					}
					cursor.close();
				}
			}
		}
		return asd;
	}

	/**
	 * zoom must be non-null. As in the SpO2 and weight versions, rows flagged "false" in it are
	 * restored to changeType 1 after the bulk mark.
	 */
	public boolean deleteAllFromOnlineAndUploadBP(DataBaseTools db, ArrayList<Data_TB_BPMeasureResult> listOnline,
			ArrayList<HashMap<String, Object>> zoom) {
		// The owner filter also skips rows already at changeType 2. The cursor is taken before the
		// bulk update, so its count is the number of rows that were still live, and that count
		// gates every queue insert below.
		MyLog.i(TAG, "离线数据库存在id删除并上传待上传库");
		boolean asd = true;
		boolean delete = false;
		long time = System.currentTimeMillis() / 1000;
		boolean add = false;
		String usedsql = "(iHealthCloud = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "') AND changeType <> 2 ";
		Cursor cursor = db.selectData("TB_BPResult", null, usedsql);
		delete = db.updateData("TB_BPResult", usedsql, "changeType = 2 ," + "lastChangeTime= " + time);
		// If zoom has any "false" entry, delete ends up holding the result of the last restore
		// update rather than the bulk update. That value then decides whether any listOnline item
		// is queued.
		for (int i = 0; i < zoom.size(); i++) {
			if (((String) zoom.get(i).get("flag")).equals("false")) {
				String str1 = "changeType = 1 ," + "lastChangeTime= " + time;
				delete = db.updateData(
						"TB_BPResult",
						"bpDataID='" + ((Data_TB_BPMeasureResult) zoom.get(i).get("content")).getBpDataID().replace("'", "''")
								+ "'", str1);
			}
		}
		// Each listOnline item is queued as a DELETE stamped with the shared time, and a what=3
		// Message carries its measure date. The result reflects the last item, and a null or empty
		// list returns true.
		if (listOnline != null && listOnline.size() > 0) {
			for (int i = 0; i < listOnline.size(); i++) {

				listOnline.get(i).setChangeType(ChangeType.DELETE);
				if (cursor != null && cursor.getCount() > 0) {
					if (delete) {
						listOnline.get(i).setChangeType(ChangeType.DELETE);
						listOnline.get(i).setLastChangeTime(time);
						add = db.addData("TB_BPResult_up", listOnline.get(i));
					}
					if (!delete || !add) {
						asd = false;
						Log.i(TAG, "删除待上传库在线失败！！！！");
					} else {
						asd = true;
						Log.i(TAG, "删除待上传库成功！！！！");
						// 向shealth上传数据
						Log.i("ShealthHandler", "上传到SHealth");
						LogUtils.i("pb删除在线数据输入上传");
						LogUtils.i("时间："+listOnline.get(i).getBpMeasureDate());
						String shealth_username = SharedPreferencesUtils.getPreferenceString(Constants.ISLOGIN,
								"shealth_username");
						if (shealth_username.equals(AppsDeviceParameters.CurrentUser_Name)) {
							Message msg1 = new Message();
							msg1.what = 3;
							msg1.obj = listOnline.get(i).getBpMeasureDate();
							AppsDeviceParameters.shealthHandler.sendMessage(msg1);
						}					}

				} else {
					Log.i(TAG, "找不到删除id！！！");
				}
				cursor.close();
			}
		}
		return asd;
	}

	/**
	 * 对于离线数据库中，存在Id删除，并把数据存到离线待上传库
	 * 
	 * @param db
	 * @param listOffline
	 * @return
	 */
	public boolean deleteFromOfflineBP(DataBaseTools db, ArrayList<HashMap<String, Object>> listOffline) {
		// Offline rows are not marked deleted. Instead, the current user id with a leading comma
		// is passed to OfflineDataUtils.addUsedUserId along with the existing list, and the result
		// is written to bpOfflineUsedUserid. A copy built by getBpOfflineDataObject then goes to
		// TB_BPOfflineResult_up, with usedUserID set to the current user id alone. The method
		// returns true whenever it does not throw.
		if (listOffline != null && listOffline.size() > 0) {
			for (int i = 0; i < listOffline.size(); i++) {
				if (listOffline.get(i).get("flag").equals("true")) {
					String str0 = "bpOfflineDataID='"
							+ ((Data_TB_BPMeasureResult) listOffline.get(i).get("content")).getBpDataID().replace("'", "''")
							+ "'";
					Cursor cursor = db.selectData("TB_BPOfflineResult", null, str0);
					long time = System.currentTimeMillis() / 1000;
					// The existing list comes from the content bean's UsedUserID, not from the row
					// just queried.
					String str1 = "bpOfflineUsedUserid = '"
							+ OfflineDataUtils.addUsedUserId(((Data_TB_BPMeasureResult) listOffline.get(i).get("content"))
									.getUsedUserID(), "," + AppsDeviceParameters.CurrentUser_UserID)
							+ "' , bpOfflineLastChangeTime= " + time;
					Log.i(TAG, "查询到删除id！！！ = " + ((Data_TB_BPMeasureResult) listOffline.get(i).get("content")).getBpDataID());
					if (cursor != null && cursor.getCount() > 0) {
						boolean delete = db.updateData(
								"TB_BPOfflineResult",
								"bpOfflineDataID='"
										+ ((Data_TB_BPMeasureResult) listOffline.get(i).get("content")).getBpDataID().replace(
												"'", "''") + "'", str1);
						Log.i(TAG, "删除离线本地库成功！！！！=" + delete);
						if (delete) {
							Data_TB_BPOffLineResult data_TB_BPOffLineResult = getBpOfflineDataObject(((Data_TB_BPMeasureResult) listOffline
									.get(i).get("content")));
							data_TB_BPOffLineResult.setBpoffline_usedUserID(AppsDeviceParameters.CurrentUser_UserID + "");
							data_TB_BPOffLineResult.setBpoffline_lastChangeTime(time);
							db.addData("TB_BPOfflineResult_up", data_TB_BPOffLineResult);
							LogUtils.i("data_TB_BPOffLineResult 的全部数据:" + data_TB_BPOffLineResult.toString());
						}
					} else {
						Log.i(TAG, "找不到删除id！！！");
					}
					cursor.close();
				}
			}
		}
		return true;
	}

	/**
	 * 血样,在线数据库中，存在Id删除，并把数据存到待上传库
	 * 
	 * @param db
	 * @param listOnline
	 * @return
	 */
	public boolean deleteFromOnlineAndUploadPO(DataBaseTools db, ArrayList<HashMap<String, Object>> listOnline) {
		// This is the Spo2 counterpart of deleteFromOnlineAndUploadBP, keyed by PhoneDataID.
		// Unlike the BP version, neither the lookups nor the updates filter on the owner. Each
		// deletion sends what=6 with the measure time.
		boolean asd = true;
		boolean delete = false;
		boolean add = false;
		if (listOnline != null && listOnline.size() > 0) {
			for (int i = 0; i < listOnline.size(); i++) {
				if (listOnline.get(i).get("flag").equals("true")) {
					long time = System.currentTimeMillis() / 1000;
					String str0 = "PhoneDataID='"
							+ ((Data_TB_Spo2Result) listOnline.get(i).get("content")).getPhoneDataID().replace("'", "''") + "'";
					Cursor cursor = db.selectData("TB_Spo2Result", null, str0);
					if (cursor != null && cursor.getCount() > 0) {
						String str1 = "ChangeType = 2 ," + "LastChangeTime= " + time;
						delete = db.updateData("TB_Spo2Result",
								"PhoneDataID='"
										+ ((Data_TB_Spo2Result) listOnline.get(i).get("content")).getPhoneDataID().replace("'",
												"''") + "'", str1);
						if (delete) {
							Cursor cursor3 = db.selectData("TB_Spo2Result_up", null, "PhoneDataID='"
									+ ((Data_TB_Spo2Result) listOnline.get(i).get("content")).getPhoneDataID().replace("'", "''") + "'");
							if (cursor3 != null && cursor3.getCount() > 0) {
								String str2 = "ChangeType = 2 ," + "LastChangeTime= " + time;
								add = db.updateData("TB_Spo2Result_up", "PhoneDataID='"
										+ ((Data_TB_Spo2Result) listOnline.get(i).get("content")).getPhoneDataID().replace("'", "''") + "'", str2);
							} else {
								// The new object is replaced at once by the caller's record. So
								// the caller's object is the one marked DELETE and inserted, and
								// m_POData keeps pointing at it.
								m_POData = new Data_TB_Spo2Result();
								m_POData = (Data_TB_Spo2Result) listOnline.get(i).get("content");
								m_POData.setLastChangeTime(time);
								m_POData.setChangeType(ChangeType.DELETE);
								add = db.addData("TB_Spo2Result_up", m_POData);
							}
							cursor3.close();
						}
						if (!delete || !add) {
							asd = false;
							Log.i(TAG, "删除待上传库在线失败！！！！");
						} else {
							asd = true;
							Log.i(TAG, "删除待上传库成功！！！！");
							// 向shealth上传数据
							Log.i("ShealthHandler", "上传到SHealth");
							LogUtils.i("po删除在线数据输入上传");
							LogUtils.i("时间："+((Data_TB_Spo2Result) listOnline.get(i).get("content")).getMeasureTime());
							String shealth_username = SharedPreferencesUtils.getPreferenceString(Constants.ISLOGIN, "shealth_username");
							 if(shealth_username.equals(AppsDeviceParameters.CurrentUser_Name)){
								 Message msg1 = new Message();
								 msg1.what=6;
								 msg1.obj=((Data_TB_Spo2Result)listOnline.get(i).get("content")).getMeasureTime();
								 AppsDeviceParameters.shealthHandler.sendMessage(msg1);
							 }
						}
					} else {
						Log.i(TAG, "找不到删除id！！！");
					}
					cursor.close();
				}
			}
		}
		return asd;
	}


	public boolean deleteAllFromOnlineAndUploadPO(DataBaseTools db, ArrayList<Data_TB_Spo2Result> listOnline,
			ArrayList<HashMap<String, Object>> zoom) {
		// Follows the same steps as deleteAllFromOnlineAndUploadBP, but on TB_Spo2Result, with the
		// owner in iHealthID and the capitalized ChangeType and LastChangeTime columns. zoom must
		// be non-null. The last restore update in the zoom loop sets delete, which decides whether
		// items are queued.
		boolean asd = true;
		long time = System.currentTimeMillis() / 1000;
		boolean add = false;
		boolean delete = false;
		String str3 = "(iHealthID = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "') AND ChangeType <> 2 ";
		Cursor cursor = db.selectData("TB_Spo2Result", null, str3);
		delete = db.updateData("TB_Spo2Result", str3, "ChangeType = 2 ," + "LastChangeTime= " + time);

		for (int i = 0; i < zoom.size(); i++) {
			if (((String) zoom.get(i).get("flag")).equals("false")) {
				String str1 = "ChangeType = 1 ," + "LastChangeTime= " + time;
				delete = db.updateData(
						"TB_Spo2Result",
						"PhoneDataID='" + ((Data_TB_Spo2Result) zoom.get(i).get("content")).getPhoneDataID().replace("'", "''")
								+ "'", str1);
			}
		}
		
		if (listOnline != null && listOnline.size() > 0) {
			for (int i = 0; i < listOnline.size(); i++) {
				listOnline.get(i).setChangeType(ChangeType.DELETE);
				if (cursor != null && cursor.getCount() > 0) {
					if (delete) {
						m_POData = new Data_TB_Spo2Result();
						m_POData = listOnline.get(i);
						m_POData.setLastChangeTime(time);
						m_POData.setChangeType(ChangeType.DELETE);
						add = db.addData("TB_Spo2Result_up", m_POData);
					}
					if (!delete || !add) {
						asd = false;
						Log.i(TAG, "删除待上传库在线失败！！！！");
					} else {
						asd = true;
						Log.i(TAG, "删除待上传库成功！！！！");
						// 向shealth上传数据
						Log.i("ShealthHandler", "上传到SHealth");
						LogUtils.i("po删除在线数据输入上传");
						String shealth_username = SharedPreferencesUtils.getPreferenceString(Constants.ISLOGIN,
								"shealth_username");
						if (shealth_username.equals(AppsDeviceParameters.CurrentUser_Name)) {
							Message msg1 = new Message();
							msg1.what = 6;
							msg1.obj = listOnline.get(i).getMeasureTime();
							AppsDeviceParameters.shealthHandler.sendMessage(msg1);
						}					}
				} else {
					Log.i(TAG, "找不到删除id！！！");
				}
				cursor.close();
			}
		}
		return asd;

	}

	/**
	 * 血样离线数据库中，存在Id删除，并把数据存到离线待上传库
	 */
	public boolean deleteFromOfflinePO(DataBaseTools db, ArrayList<HashMap<String, Object>> listOffline) {
		// Adds the current user id to the row's UsedUserid list. It then changes the caller's
		// record, setting LastChangeTime and setting UsedUserid to the current id alone, and
		// inserts it into TB_Spo2OfflineResult_up. ChangeType stays as the caller had it. The
		// method returns true whenever it does not throw.
		if (listOffline != null && listOffline.size() > 0) {
			for (int i = 0; i < listOffline.size(); i++) {
				if (listOffline.get(i).get("flag").equals("true")) {
					Data_TB_Spo2Result spo = (Data_TB_Spo2Result) listOffline.get(i).get("content");
					String str0 = "PhoneDataID='"
							+ ((Data_TB_Spo2Result) listOffline.get(i).get("content")).getPhoneDataID().replace("'", "''") + "'";
					Cursor cursor = db.selectData("TB_Spo2OfflineResult", null, str0);
					long time = System.currentTimeMillis() / 1000;
					String str1 = "UsedUserid = '"
							+ OfflineDataUtils.addUsedUserId(spo.getUsedUserid(), "," + AppsDeviceParameters.CurrentUser_UserID)
							+ "' , LastChangeTime= " + time;
					if (cursor != null && cursor.getCount() > 0) {
						boolean delete = db.updateData(
								"TB_Spo2OfflineResult",
								"PhoneDataID='"
										+ ((Data_TB_Spo2Result) listOffline.get(i).get("content")).getPhoneDataID().replace("'",
												"''") + "'", str1);
						if (delete) {
							((Data_TB_Spo2Result) listOffline.get(i).get("content")).setLastChangeTime(time);
							((Data_TB_Spo2Result) listOffline.get(i).get("content")).setUsedUserid(AppsDeviceParameters.CurrentUser_UserID
									+ "");
							boolean delete2 = db.addData("TB_Spo2OfflineResult_up",
									(Data_TB_Spo2Result) listOffline.get(i).get("content"));
							LogUtils.i("血样离线数据删除:" + delete2);
						}
					}
					cursor.close();
				}
			}
		}
		return true;
	}

	/**
	 * @param db
	 * @param listOnline
	 * @return
	 */
	public boolean deleteFromOnlineAndUploadHS(DataBaseTools db, ArrayList<HashMap<String, Object>> listOnline) {
		// This is the weight counterpart of the BP and Spo2 online deletes. TB_WEIGHTONLINERESULT
		// rows are soft-deleted by PhoneDataID. The queue row in TB_WEIGHTONLINERESULT_UPLOAD is
		// then updated or, if absent, created from the caller's record converted by
		// hsMeasureResultToUpload. Each deletion sends what=9 with the measure time.
		boolean asd = true;
		boolean delete = false;
		boolean add = false;
		if (listOnline != null && listOnline.size() > 0) {
			for (int i = 0; i < listOnline.size(); i++) {
				if (listOnline.get(i).get("flag").equals("true")) {
					long time = System.currentTimeMillis() / 1000;
					String str0 = "PhoneDataID='"
							+ ((Data_TB_WeightonLineResult) listOnline.get(i).get("content")).getPhoneDataID().replace("'", "''")
							+ "'";
					Cursor cursor = db.selectData("TB_WEIGHTONLINERESULT", null, str0);
					if (cursor != null && cursor.getCount() > 0) {
						String str1 = "ChangeType = 2 ," + "LastChangeTime= " + time;
						delete = db.updateData("TB_WEIGHTONLINERESULT",
								"PhoneDataID='"
										+ ((Data_TB_WeightonLineResult) listOnline.get(i).get("content")).getPhoneDataID().replace(
												"'", "''") + "'", str1);
						if (delete) {
							Cursor cursor3 = this.db.selectData("TB_WEIGHTONLINERESULT_UPLOAD", null, "PhoneDataID = '"
									+ ((Data_TB_WeightonLineResult) listOnline.get(i).get("content")).getPhoneDataID().replace("'", "''") + "' ");
							if (cursor3 != null && cursor3.getCount() > 0) {
								String str2 = "ChangeType = 2 ," + "LastChangeTime= " + time;
								add = db.updateData("TB_WEIGHTONLINERESULT_UPLOAD", "PhoneDataID='"
										+ ((Data_TB_WeightonLineResult) listOnline.get(i).get("content")).getPhoneDataID().replace("'", "''") + "'",
										str2);
							} else {
								m_HSData = new Data_TB_WeightonLineResult();
								m_HSData = (Data_TB_WeightonLineResult) listOnline.get(i).get("content");
								m_HSData.setLastChangeTime(time);
								m_HSData.setChangeType(ChangeType.DELETE);
								Data_TB_WeightonLineResult_Upload HSToUpload = hsMeasureResultToUpload(m_HSData);
								add = db.addData("TB_WEIGHTONLINERESULT_UPLOAD", HSToUpload);
							}
							cursor3.close();
						}

						if (!delete || !add) {
							asd = false;
							Log.i(TAG, "删除待上传库在线失败！！！！");
						} else {
							asd = true;
							Log.i(TAG, "删除待上传库成功！！！！");
							// 向shealth上传数据
							Log.i("ShealthHandler", "上传到SHealth");
							String shealth_username = SharedPreferencesUtils.getPreferenceString(Constants.ISLOGIN,
									"shealth_username");
							if (shealth_username.equals(AppsDeviceParameters.CurrentUser_Name)) {
								Message msg1 = new Message();
								msg1.what = 9;
								msg1.obj = ((Data_TB_WeightonLineResult) listOnline.get(i).get("content")).getMeasureTime();
								AppsDeviceParameters.shealthHandler.sendMessage(msg1);
							}
						}
					} else {
						Log.i(TAG, "找不到删除id！！！");
					}
					cursor.close();
				}
			}
		}
		return asd;

	}

	/**
	 * @param db
	 * @param listOnline
	 * @param zoom
	 * @return
	 */
	public boolean deleteAllDataFromOnlineAndUploadHS(DataBaseTools db, ArrayList<Data_TB_WeightonLineResult> listOnline,
			ArrayList<HashMap<String, Object>> zoom) {
		// listOnline, zoom and the cursor must all be non-null, because size() and getCount() are
		// called on them directly. The flow matches the BP bulk delete: every live row of the
		// owner is soft-deleted, entries flagged "false" in zoom are restored to ChangeType 1, and
		// each listOnline item is queued as a DELETE converted by hsMeasureResultToUpload. An
		// empty listOnline only logs.
		boolean asd = true;
		long time = System.currentTimeMillis() / 1000;
		boolean add = false;
		boolean delete = false;
		String str = "(iHealthID = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "') AND ChangeType <> 2 ";
		Cursor cursor = db.selectData("TB_WEIGHTONLINERESULT", null, str);
		LogUtils.i("-------cursor-------" + cursor.getCount() + "--" + listOnline.size());
		delete = db.updateData("TB_WEIGHTONLINERESULT", str, "ChangeType = 2 ," + "LastChangeTime= " + time);
		for (int i = 0; i < zoom.size(); i++) {
			if (((String) zoom.get(i).get("flag")).equals("false")) {
				String str1 = "ChangeType = 1 ," + "LastChangeTime= " + time;
				delete = db.updateData(
						"TB_WEIGHTONLINERESULT",
						"PhoneDataID='"
								+ ((Data_TB_WeightonLineResult) zoom.get(i).get("content")).getPhoneDataID().replace("'", "''")
								+ "'", str1);
			}
		}

		if (listOnline.size() > 0) {
			for (int i = 0; i < listOnline.size(); i++) {
				listOnline.get(i).setChangeType(ChangeType.DELETE);
				if (cursor != null && cursor.getCount() > 0) {
					if (delete) {
						m_HSData = new Data_TB_WeightonLineResult();
						m_HSData = listOnline.get(i);
						m_HSData.setLastChangeTime(time);
						m_HSData.setChangeType(ChangeType.DELETE);
						Data_TB_WeightonLineResult_Upload HSToUpload = hsMeasureResultToUpload(m_HSData);
						add = db.addData("TB_WEIGHTONLINERESULT_UPLOAD", HSToUpload);
					}
					if (!delete || !add) {
						asd = false;
						Log.i(TAG, "删除待上传库在线失败！！！！");
					} else {
						asd = true;
						Log.i(TAG, "删除待上传库成功！！！！");
						// 向shealth上传数据
						Log.i("ShealthHandler", "上传到SHealth");
						String shealth_username = SharedPreferencesUtils.getPreferenceString(Constants.ISLOGIN,
								"shealth_username");
						if (shealth_username.equals(AppsDeviceParameters.CurrentUser_Name)) {
							Message msg1 = new Message();
							msg1.what = 9;
							msg1.obj = listOnline.get(i).getMeasureTime();
							AppsDeviceParameters.shealthHandler.sendMessage(msg1);
						}
					}
				}
			}

		} else {
			Log.i(TAG, "找不到删除id！！！");

		}
		cursor.close();
		return asd;

	}

	public boolean deleteFromOffLineDatabaseAndUpload(DataBaseTools db, ArrayList<HashMap<String, Object>> listOnline) {
		// Moves flagged offline rows into the online tables. For each flagged ID found in
		// TB_BPOfflineResult, it adds the current user id to the row's used list, sets
		// bpOfflinechangeType to 2 and queues an offline copy as DELETE. Then, if TB_BPResult
		// lacks the ID, the content is inserted there; if TB_BPResult_up lacks it too, it is
		// queued and a what=1 Message is sent. The first failing write returns false at once, and
		// earlier entries stay written.
		MyLog.i(TAG, "BP离线数据转化为在线数据");
		boolean asd = true;
		if (listOnline != null && listOnline.size() > 0) {
			for (int i = 0; i < listOnline.size(); i++) {
				Data_TB_BPMeasureResult data_TB_BPMeasureResult = (Data_TB_BPMeasureResult) listOnline.get(i).get("content");
				// The offline copy is built for every entry, including those flagged false, but
				// only flagged entries use it.
				Data_TB_BPOffLineResult data_TB_BPOffLine = getBpOfflineDataObject(data_TB_BPMeasureResult);
				if (listOnline.get(i).get("flag").equals("true")) {

					long time = System.currentTimeMillis() / 1000;
					Cursor cursor2 = db.selectData("TB_BPOfflineResult", null,
							"bpOfflineDataID='" + data_TB_BPOffLine.getBpoffline_bpDataID().replace("'", "''") + "'");
					if (cursor2 != null && cursor2.getCount() > 0) {
						// The update is keyed by the content's bpDataID. getBpOfflineDataObject
						// copied that ID into the offline bean used for the lookup, so both refer
						// to the same row.
						String str2 = "bpOfflineDataID = '" + data_TB_BPMeasureResult.getBpDataID().replace("'", "''") + "'";
						String usedUserId = OfflineDataUtils.addUsedUserId(data_TB_BPMeasureResult.getUsedUserID(),
								"," + AppsDeviceParameters.CurrentUser_UserID);
						LogUtils.i("bp离线库进行上传操作,saveUsedUserId" + usedUserId);
						String str1 = "bpOfflineUsedUserid = '" + usedUserId + "' , bpOfflineLastChangeTime= " + time
								+ " , bpOfflinechangeType = 2";
						if (!db.updateData("TB_BPOfflineResult", str2, str1)) {
							return false;
						}
						// The queued offline copy lists only the current user id, while the table
						// row keeps the merged list.
						data_TB_BPOffLine.setBpoffline_usedUserID(AppsDeviceParameters.CurrentUser_UserID + "");
						data_TB_BPOffLine.setBpoffline_lastChangeTime(time);
						data_TB_BPOffLine.setBpoffline_changeType(ChangeType.DELETE);
						if (!db.addData("TB_BPOfflineResult_up", data_TB_BPOffLine)) {
							return false;
						}
						Cursor cursor = db.selectData("TB_BPResult", null,
								"bpDataID='" + data_TB_BPMeasureResult.getBpDataID().replace("'", "''") + "'");
						if (cursor == null || cursor.getCount() == 0) {

							// measureType 2 is the same value makeOffline2OnlineData gives to
							// readings read from device memory.
							data_TB_BPMeasureResult.setMeasureType(2);
							data_TB_BPMeasureResult.setChangeType(ChangeType.STORE);
							data_TB_BPMeasureResult.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
							if (!db.addData("TB_BPResult", data_TB_BPMeasureResult)) {
								return false;
							}
							Cursor cursor_up = db.selectData(
									"TB_BPResult_up",
									null,
									"iHealthCloud = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
											+ "'" + " and " + "bpDataID='"
											+ data_TB_BPMeasureResult.getBpDataID().replace("'", "''") + "'");
							// This owner-filtered queue check prevents a second TB_BPResult_up
							// row, and a repeated Message, when the reading is already queued.
							if (cursor_up == null || cursor_up.getCount() == 0) {
								if (!db.addData("TB_BPResult_up", data_TB_BPMeasureResult)) {
									return false;
								}
								String shealth_username = SharedPreferencesUtils.getPreferenceString(Constants.ISLOGIN,
										"shealth_username");
								if (shealth_username.equals(AppsDeviceParameters.CurrentUser_Name)) {
									Message msg1 = new Message();
									msg1.what = 1;
									msg1.obj = data_TB_BPMeasureResult;
									AppsDeviceParameters.shealthHandler.sendMessage(msg1);
								}
							}
						}
						cursor.close();
					}
					cursor2.close();
				}
				asd = true;
			}
		}
		return asd;

	}

	/**
	 * Copies the record field by field into the offline bean. usedUserID and the angle, HSD and
	 * hands fields are not copied, so callers set usedUserID themselves.
	 */
	private Data_TB_BPOffLineResult getBpOfflineDataObject(Data_TB_BPMeasureResult data_TB_BPMeasureResult) {
		Data_TB_BPOffLineResult data_TB_BPOffLine = new Data_TB_BPOffLineResult();
		data_TB_BPOffLine.setBpoffline_bpMeasureDate(data_TB_BPMeasureResult.getBpMeasureDate());
		data_TB_BPOffLine.setBpoffline_bpActivity(data_TB_BPMeasureResult.getBpActivity());
		data_TB_BPOffLine.setBpoffline_bpDataID(data_TB_BPMeasureResult.getBpDataID());
		data_TB_BPOffLine.setBpoffline_bpmDeviceID(data_TB_BPMeasureResult.getBpmDeviceID());
		data_TB_BPOffLine.setBpoffline_bpLevel(data_TB_BPMeasureResult.getBpLevel());
		data_TB_BPOffLine.setBpoffline_bpMeasureID(data_TB_BPMeasureResult.getBpMeasureID());
		data_TB_BPOffLine.setBpoffline_bpMood(data_TB_BPMeasureResult.getBpMood());
		data_TB_BPOffLine.setBpoffline_measureType(data_TB_BPMeasureResult.getMeasureType());
		data_TB_BPOffLine.setBpoffline_deviceType(data_TB_BPMeasureResult.getDeviceType());
		data_TB_BPOffLine.setBpoffline_bpNote(data_TB_BPMeasureResult.getBpNote());
		data_TB_BPOffLine.setBpoffline_changeType(data_TB_BPMeasureResult.getChangeType());
		data_TB_BPOffLine.setBpoffline_dataCreatTime(data_TB_BPMeasureResult.getDataCreatTime());
		data_TB_BPOffLine.setBpoffline_dia(data_TB_BPMeasureResult.getDia());
		data_TB_BPOffLine.setBpoffline_iHealthCloud(data_TB_BPMeasureResult.getiHealthCloud());
		data_TB_BPOffLine.setBpoffline_isIHB(data_TB_BPMeasureResult.getIsIHB());
		data_TB_BPOffLine.setBpoffline_lastChangeTime(data_TB_BPMeasureResult.getLastChangeTime());
		data_TB_BPOffLine.setBpoffline_lat(data_TB_BPMeasureResult.getLat());
		data_TB_BPOffLine.setBpoffline_lon(data_TB_BPMeasureResult.getLon());
		data_TB_BPOffLine.setBpoffline_pulse(data_TB_BPMeasureResult.getPulse());
		data_TB_BPOffLine.setBpoffline_sys(data_TB_BPMeasureResult.getSys());
		data_TB_BPOffLine.setBpoffline_temp(data_TB_BPMeasureResult.getTemp());
		data_TB_BPOffLine.setBpoffline_timeZone(data_TB_BPMeasureResult.getTimeZone());
		data_TB_BPOffLine.setBpoffline_visibility(data_TB_BPMeasureResult.getVisibility());
		data_TB_BPOffLine.setBpoffline_wavelet(data_TB_BPMeasureResult.getWavelet());
		data_TB_BPOffLine.setBpoffline_weather(data_TB_BPMeasureResult.getWeather());
		data_TB_BPOffLine.setBpoffline_humidity(data_TB_BPMeasureResult.getHumidity());
		data_TB_BPOffLine.setBpoffline_wHO(data_TB_BPMeasureResult.getwHO());
		data_TB_BPOffLine.setBpoffline_noteChangeTime(data_TB_BPMeasureResult.getNoteChangeTime());
		return data_TB_BPOffLine;
	}

	/**
	 * Copies the record field by field into the offline upload bean, including UsedUserid. Both
	 * callers then overwrite UsedUserid with the current user id alone.
	 */
	private Data_TB_WeightoffLineResult_Upload weightOnLineToOffline(Data_TB_WeightonLineResult measureResult_WeightOnline) {
		Data_TB_WeightoffLineResult_Upload data_TB_WeightoffLineResult = new Data_TB_WeightoffLineResult_Upload();
		data_TB_WeightoffLineResult.setBMI(measureResult_WeightOnline.getBMI());
		data_TB_WeightoffLineResult.setMeasureTime(measureResult_WeightOnline.getMeasureTime());
		data_TB_WeightoffLineResult.setMeasureType(measureResult_WeightOnline.getMeasureType());
		data_TB_WeightoffLineResult.setBoneValue(measureResult_WeightOnline.getBoneValue());
		data_TB_WeightoffLineResult.setChangeType(measureResult_WeightOnline.getChangeType());
		data_TB_WeightoffLineResult.setDCI(measureResult_WeightOnline.getDCI());
		data_TB_WeightoffLineResult.setMood(measureResult_WeightOnline.getMood());
		data_TB_WeightoffLineResult.setFatValue(measureResult_WeightOnline.getFatValue());
		data_TB_WeightoffLineResult.setiHealthID(measureResult_WeightOnline.getiHealthID());
		data_TB_WeightoffLineResult.setLastChangeTime(measureResult_WeightOnline.getLastChangeTime());
		data_TB_WeightoffLineResult.setLat(measureResult_WeightOnline.getLat());
		data_TB_WeightoffLineResult.setLon(measureResult_WeightOnline.getLon());
		data_TB_WeightoffLineResult.setMeasureTime(measureResult_WeightOnline.getMeasureTime());
		data_TB_WeightoffLineResult.setMeasureType(measureResult_WeightOnline.getMeasureType());
		data_TB_WeightoffLineResult.setMechineDeviceID(measureResult_WeightOnline.getMechineDeviceID());
		data_TB_WeightoffLineResult.setMechineType(measureResult_WeightOnline.getMechineType());
		data_TB_WeightoffLineResult.setMuscaleValue(measureResult_WeightOnline.getMuscaleValue());
		data_TB_WeightoffLineResult.setNote(measureResult_WeightOnline.getNote());
		data_TB_WeightoffLineResult.setNoteTS(measureResult_WeightOnline.getNoteTS());
		data_TB_WeightoffLineResult.setPhoneCreateTime(measureResult_WeightOnline.getPhoneCreateTime());
		data_TB_WeightoffLineResult.setPhoneDataID(measureResult_WeightOnline.getPhoneDataID());
		data_TB_WeightoffLineResult.setTimeZone(measureResult_WeightOnline.getTimeZone());
		data_TB_WeightoffLineResult.setVisceraFatLevel(measureResult_WeightOnline.getVisceraFatLevel());
		data_TB_WeightoffLineResult.setWaterValue(measureResult_WeightOnline.getWaterValue());
		data_TB_WeightoffLineResult.setWeightValue(measureResult_WeightOnline.getWeightValue());
		data_TB_WeightoffLineResult.setActivity(measureResult_WeightOnline.getActivity());
		data_TB_WeightoffLineResult.setHumidity(measureResult_WeightOnline.getHumidity());
		data_TB_WeightoffLineResult.setTemp(measureResult_WeightOnline.getTemp());
		data_TB_WeightoffLineResult.setVisibility(measureResult_WeightOnline.getVisibility());
		data_TB_WeightoffLineResult.setWeather(measureResult_WeightOnline.getWeather());
		data_TB_WeightoffLineResult.setUsedUserid(measureResult_WeightOnline.getUsedUserid());
		return data_TB_WeightoffLineResult;
	}

	/**
	 * This is the weight counterpart of deleteFromOfflineBP. The row's UsedUserid list gains the
	 * current id, and a copy converted by weightOnLineToOffline, listing only the current id, goes
	 * to TB_WEIGHTOFFLINERESULT_UPLOAD. ChangeType is left unchanged. The method returns true
	 * whenever it does not throw.
	 */
	public boolean deleteFromOfflineHS(DataBaseTools db, ArrayList<HashMap<String, Object>> listOffline) {
		if (listOffline != null && listOffline.size() > 0) {
			for (int i = 0; i < listOffline.size(); i++) {
				if (listOffline.get(i).get("flag").equals("true")) {
					Data_TB_WeightonLineResult spo = (Data_TB_WeightonLineResult) listOffline.get(i).get("content");
					String str0 = "PhoneDataID='"
							+ ((Data_TB_WeightonLineResult) listOffline.get(i).get("content")).getPhoneDataID().replace("'", "''")
							+ "'";
					Cursor cursor = db.selectData("TB_WEIGHTOFFLINERESULT", null, str0);
					long time = System.currentTimeMillis() / 1000;
					String str1 = "UsedUserid = '"
							+ OfflineDataUtils.addUsedUserId(spo.getUsedUserid(), "," + AppsDeviceParameters.CurrentUser_UserID)
							+ "' , LastChangeTime= " + time;
					Log.i(TAG, "查询到删除id！！！ = " + ((Data_TB_WeightonLineResult) listOffline.get(i).get("content")).getPhoneDataID());
					if (cursor != null && cursor.getCount() > 0) {
						boolean delete = db.updateData(
								"TB_WEIGHTOFFLINERESULT",
								"PhoneDataID='"
										+ ((Data_TB_WeightonLineResult) listOffline.get(i).get("content")).getPhoneDataID().replace(
												"'", "''") + "'", str1);
						if (delete) {
							Data_TB_WeightoffLineResult_Upload data_TB_WeightoffLineResult = weightOnLineToOffline((Data_TB_WeightonLineResult) listOffline
									.get(i).get("content"));
							data_TB_WeightoffLineResult.setUsedUserid(AppsDeviceParameters.CurrentUser_UserID + "");
							data_TB_WeightoffLineResult.setLastChangeTime(time);
							boolean asd = db.addData("TB_WEIGHTOFFLINERESULT_UPLOAD", data_TB_WeightoffLineResult);
							LogUtils.i("hs 离线数据库 转到了 离线数据库 待上传库 add:" + asd + "--:"
									+ data_TB_WeightoffLineResult.toString());
						}
					} else {
						Log.i(TAG, "找不到删除id！！！");
					}
					cursor.close();
				}
			}
		}
		return true;
	}

	/**
	 * Converts each offline bean into a new online bean. usedUserID is copied, but the angle, HSD
	 * and hands fields are not. A null or empty list gives an empty list, and the input beans are
	 * only read.
	 */
	public ArrayList<Data_TB_BPMeasureResult> offlineToOnline(ArrayList<Data_TB_BPOffLineResult> offlineList) {
		ArrayList<Data_TB_BPMeasureResult> listBPResult = new ArrayList<Data_TB_BPMeasureResult>();
		if (offlineList != null && offlineList.size() > 0) {
			for (int i = 0; i < offlineList.size(); i++) {

				Data_TB_BPMeasureResult measureResult_BPOnline = new Data_TB_BPMeasureResult();
				measureResult_BPOnline.setBpMeasureID(offlineList.get(i).getBpoffline_bpMeasureID());
				measureResult_BPOnline.setiHealthCloud(offlineList.get(i).getBpoffline_iHealthCloud());
				measureResult_BPOnline.setSys(offlineList.get(i).getBpoffline_sys());
				Log.i(TAG, "change_sys=" + offlineList.get(i).getBpoffline_sys());
				measureResult_BPOnline.setDia(offlineList.get(i).getBpoffline_dia());
				Log.i(TAG, "change_dia=" + offlineList.get(i).getBpoffline_dia());
				measureResult_BPOnline.setPulse(offlineList.get(i).getBpoffline_pulse());
				measureResult_BPOnline.setBpLevel(offlineList.get(i).getBpoffline_bpLevel());
				measureResult_BPOnline.setIsIHB(offlineList.get(i).getBpoffline_isIHB());
				measureResult_BPOnline.setWavelet(offlineList.get(i).getBpoffline_wavelet());
				measureResult_BPOnline.setMeasureType(offlineList.get(i).getBpoffline_measureType());
				measureResult_BPOnline.setBpMeasureDate(offlineList.get(i).getBpoffline_bpMeasureDate());
				measureResult_BPOnline.setBpNote(offlineList.get(i).getBpoffline_bpNote());
				measureResult_BPOnline.setDeviceType(offlineList.get(i).getBpoffline_deviceType());
				measureResult_BPOnline.setBpmDeviceID(offlineList.get(i).getBpoffline_bpmDeviceID());
				measureResult_BPOnline.setwHO(offlineList.get(i).getBpoffline_wHO());
				measureResult_BPOnline.setChangeType(offlineList.get(i).getBpoffline_changeType());
				measureResult_BPOnline.setLastChangeTime(offlineList.get(i).getBpoffline_lastChangeTime());
				measureResult_BPOnline.setBpDataID(offlineList.get(i).getBpoffline_bpDataID());
				measureResult_BPOnline.setDataCreatTime(offlineList.get(i).getBpoffline_dataCreatTime());
				measureResult_BPOnline.setLat(offlineList.get(i).getBpoffline_lat());
				measureResult_BPOnline.setLon(offlineList.get(i).getBpoffline_lon());
				measureResult_BPOnline.setTimeZone(offlineList.get(i).getBpoffline_timeZone());
				measureResult_BPOnline.setBpMood(offlineList.get(i).getBpoffline_bpMood());
				measureResult_BPOnline.setTemp(offlineList.get(i).getBpoffline_temp());
				measureResult_BPOnline.setWeather(offlineList.get(i).getBpoffline_weather());
				measureResult_BPOnline.setHumidity(offlineList.get(i).getBpoffline_humidity());
				measureResult_BPOnline.setVisibility(offlineList.get(i).getBpoffline_visibility());
				measureResult_BPOnline.setBpActivity(offlineList.get(i).getBpoffline_bpActivity());
				measureResult_BPOnline.setUsedUserID(offlineList.get(i).getBpoffline_usedUserID());
				measureResult_BPOnline.setNoteChangeTime(offlineList.get(i).getBpoffline_noteChangeTime());
				listBPResult.add(measureResult_BPOnline);
			}
		}
		return listBPResult;
	}

	public boolean deleteFromOffLineDatabaseAndUploadPO(DataBaseTools db, ArrayList<HashMap<String, Object>> listOnline) {
		// This is the Spo2 counterpart of deleteFromOffLineDatabaseAndUpload, but the offline row
		// is updated directly by PhoneDataID with no prior lookup. The method returns false at the
		// first failed write, and also when no entry is flagged "true". A true result means at
		// least one flagged entry completed and none failed. A what=4 Message with the record is
		// sent when the record is newly queued online.
		boolean asd = false;
		if (listOnline != null && listOnline.size() > 0) {
			boolean handled = false;
			for (int i = 0; i < listOnline.size(); i++) {
				if (listOnline.get(i).get("flag").equals("true")) {
					Data_TB_Spo2Result spo = (Data_TB_Spo2Result) listOnline.get(i).get("content");
					String str1 = "UsedUserid = '"
							+ OfflineDataUtils.addUsedUserId(spo.getUsedUserid(), "," + AppsDeviceParameters.CurrentUser_UserID)
							+ "'";
					long time = System.currentTimeMillis() / 1000;
					// The used-user list, the last-change time and ChangeType 2 are all set in a
					// single update.
					boolean delete2 = db.updateData(
							"TB_Spo2OfflineResult",
							"PhoneDataID = '" + spo.getPhoneDataID().replace("'", "''") + "'", str1 + " , LastChangeTime= " + time + ", ChangeType= 2");
					if (!delete2) {
						return asd;
					}
					// The same spo object is written twice. It first goes into the offline queue
					// as a DELETE carrying only the current user id. It is then switched to STORE,
					// with resultSource 2 and the current owner, for the online table. These
					// setters must therefore stay between the two inserts.
					spo.setChangeType(ChangeType.DELETE);
					spo.setUsedUserid(AppsDeviceParameters.CurrentUser_UserID + "");
					spo.setLastChangeTime(time);
					if (!db.addData("TB_Spo2OfflineResult_up", spo)) {
						return asd;
					}
					Cursor cursor = db.selectData("TB_Spo2Result", null, "PhoneDataID='"
							+ spo.getPhoneDataID().replace("'", "''") + "'");
					if (cursor == null || cursor.getCount() == 0) {
						spo.setChangeType(ChangeType.STORE);
						spo.setResultSource(2);
						spo.setUsedUserid(AppsDeviceParameters.CurrentUser_UserID + "");
						spo.setiHealthID(AppsDeviceParameters.CurrentUser_Name);
						if (!db.addData("TB_Spo2Result", spo)) {
							return asd;
						}
						Cursor cursor2 = db.selectData("TB_Spo2Result_up", null,
								"PhoneDataID='" + spo.getPhoneDataID().replace("'", "''") + "'");
						if (cursor2 == null || cursor2.getCount() == 0) {
							if (!db.addData("TB_Spo2Result_up", spo)) {
								return asd;
							}
							Log.i("ShealthHandler", "上传到SHealth");
							LogUtils.i("po离线输入上传");
							String shealth_username = SharedPreferencesUtils.getPreferenceString(Constants.ISLOGIN,
									"shealth_username");
							if (shealth_username.equals(AppsDeviceParameters.CurrentUser_Name)) {
								Message msg1 = new Message();
								msg1.what = 4;
								msg1.obj = spo;
								AppsDeviceParameters.shealthHandler.sendMessage(msg1);
							}
						}
						cursor2.close();
					}
					cursor.close();
					handled = true;
				}

			}
			asd = handled;
		}
		return asd;
	}

	public boolean deleteFromOffLineDatabaseAndUploadHS(DataBaseTools db, ArrayList<HashMap<String, Object>> listOnline) {
		// This is the weight counterpart of deleteFromOffLineDatabaseAndUpload. listOnline must be
		// non-null, because its size is logged before the null test. The result is true only when
		// some entry got as far as a new TB_WEIGHTONLINERESULT_UPLOAD row. Entries already present
		// online, and failed writes, leave the result unchanged instead of returning early.
		boolean asd = false;
		Log.i(TAG, "listData = " + listOnline);
		Log.i(TAG, "listData.size() = " + listOnline.size());
		if (listOnline != null && listOnline.size() > 0) {
			int listSize = listOnline.size();
			for (int i = 0; i < listSize; i++) {
				Log.i(TAG, i + " (flag)= " + listOnline.get(i).get("flag"));
				if (listOnline.get(i).get("flag").equals("true")) {
					Data_TB_WeightonLineResult spo = (Data_TB_WeightonLineResult) listOnline.get(i).get("content");
					long time = System.currentTimeMillis() / 1000;

					Cursor cursor = db.selectData("TB_WEIGHTOFFLINERESULT", null,
							"PhoneDataID='" + spo.getPhoneDataID().replace("'", "''") + "'");
					Log.i(TAG, "cur = " + cursor);
					if (cursor != null && cursor.getCount() > 0) {
						Log.i(TAG, "离线数据库中有此条数据 userid:" + AppsDeviceParameters.CurrentUser_UserID);
						boolean result = db.updateData("TB_WEIGHTOFFLINERESULT",
								"PhoneDataID = '" + spo.getPhoneDataID().replace("'", "''") + "'",
								"UsedUserid= ' " + OfflineDataUtils.addUsedUserId(spo.getUsedUserid(), "," + AppsDeviceParameters.CurrentUser_UserID) + "' , LastChangeTime= " + time + ",ChangeType= 2");
						Log.i(TAG, "hs updateData" + result);
						if (result) {
							Data_TB_WeightoffLineResult_Upload data_TB_WeightoffLineResult = weightOnLineToOffline((Data_TB_WeightonLineResult) listOnline
									.get(i).get("content"));
							data_TB_WeightoffLineResult.setLastChangeTime(time);
							data_TB_WeightoffLineResult.setUsedUserid(AppsDeviceParameters.CurrentUser_UserID + "");
							// The queued offline copy is a DELETE that lists only the current user
							// id.
							data_TB_WeightoffLineResult.setChangeType(ChangeType.DELETE);
							if (db.addData("TB_WEIGHTOFFLINERESULT_UPLOAD", data_TB_WeightoffLineResult)) {
								Cursor cursor2 = db.selectData("TB_WEIGHTONLINERESULT", null, "PhoneDataID='"
										+ ((Data_TB_WeightonLineResult) listOnline.get(i).get("content")).getPhoneDataID()
												.replace("'", "''") + "'");
								if (cursor2 != null && cursor2.getCount() != 0) {
									Log.i(TAG, "本地数据库yongyou此条数据"
											+ ((Data_TB_WeightonLineResult) listOnline.get(i).get("content")).getPhoneDataID()
											+ "-changetype-"
											+ ((Data_TB_WeightonLineResult) listOnline.get(i).get("content")).getChangeType()
											+ "--" + ((Data_TB_WeightonLineResult) listOnline.get(i).get("content")).toString());
								} else {
									Log.i(TAG, "本地数据库无此条数据");
									// Only entries missing from the online table are converted.
									// spo becomes measureType 2 and STORE, owned by the current
									// user, and HS_Tools.onLineToOnLineUploadResult builds its
									// queue form. what=7 carries the record itself.
									spo.setMeasureType(2);
									spo.setiHealthID(AppsDeviceParameters.CurrentUser_Name);
									spo.setChangeType(ChangeType.STORE);
									boolean addOnline = db.addData("TB_WEIGHTONLINERESULT", spo);
									Log.i(TAG, "本地数据库无此条数据-----添加数据=" + addOnline);
									if (addOnline) {
										Cursor cursor3 = db.selectData("TB_WEIGHTONLINERESULT_UPLOAD", null, "PhoneDataID='"
												+ ((Data_TB_WeightonLineResult) listOnline.get(i).get("content")).getPhoneDataID()
														.replace("'", "''") + "'");
										if (cursor3 == null || cursor3.getCount() == 0) {

											boolean addUpload = db.addData("TB_WEIGHTONLINERESULT_UPLOAD",
													HS_Tools.onLineToOnLineUploadResult(spo));
											Log.i(TAG, "带上传库无此条数据-----添加数据=" + addUpload);
											if (addUpload) {
												Log.i("ShealthHandler", "上传到SHealth");
												LogUtils.i("hs4S仪器测量输入上传");
												// 向shealth上传数据
												String shealth_username = SharedPreferencesUtils.getPreferenceString(Constants.ISLOGIN,
														"shealth_username");
												if (shealth_username.equals(AppsDeviceParameters.CurrentUser_Name)) {
													Message msg1 = new Message();
													msg1.what = 7;
													msg1.obj = spo;
													AppsDeviceParameters.shealthHandler.sendMessage(msg1);
												}
												asd = true;
											}
										}
										cursor3.close();
									}
								}
								cursor2.close();
							}
						}
					}
					cursor.close();

				}

			}
		}
		return asd;
	}

	/**
	 * 换成upload表用的
	 * 
	 * @param hsResult
	 * @return
	 */
	public static Data_TB_WeightonLineResult_Upload hsMeasureResultToUpload(Data_TB_WeightonLineResult hsResult) {
		// This static field copy is used by both weight online delete paths. isMeVisiable is not
		// among the copied fields.
		Data_TB_WeightonLineResult_Upload post = new Data_TB_WeightonLineResult_Upload();
		post.setChangeType(hsResult.getChangeType());
		post.setLastChangeTime(hsResult.getLastChangeTime());

		post.setPhoneDataID(hsResult.getPhoneDataID());
		post.setPhoneCreateTime(hsResult.getPhoneCreateTime());
		post.setLat(hsResult.getLat());
		post.setLon(hsResult.getLon());
		post.setTimeZone(hsResult.getTimeZone());
		post.setBMI(hsResult.getBMI());
		post.setBoneValue(hsResult.getBoneValue());
		post.setDCI(hsResult.getDCI());
		post.setFatValue(hsResult.getFatValue());
		post.setMuscaleValue(hsResult.getMuscaleValue());
		post.setMechineType(hsResult.getMechineType());
		post.setWaterValue(hsResult.getWaterValue());
		post.setWeightValue(hsResult.getWeightValue());
		post.setMeasureTime(hsResult.getMeasureTime());
		post.setNote(hsResult.getNote());
		post.setNoteTS(hsResult.getNoteTS());
		post.setVisceraFatLevel(hsResult.getVisceraFatLevel());
		post.setMechineType(hsResult.getMechineType());
		post.setMechineDeviceID(hsResult.getMechineDeviceID());
		post.setiHealthID(hsResult.getiHealthID());
		post.setActivity(hsResult.getActivity());
		post.setMood(hsResult.getMood());
		post.setTemp(hsResult.getTemp());
		post.setWeather(hsResult.getWeather());
		post.setHumidity(hsResult.getHumidity());
		post.setVisibility(hsResult.getVisibility());
		post.setUsedUserid(hsResult.getUsedUserid());
		return post;
	}

	/**
	 * 
	 * @param time_ts
	 * @param measureweight
	 * @param note
	 * @param deviceData
	 * @return String 由测量时间和体重生成的ID
	 */
	public String saveShealthHsData(long time_ts,float measureweight,String note,String deviceData) {
		// Builds the same weight reading twice, once as an online bean and once as its upload
		// form. Both have zero body-composition values, measureType 5 and deviceData as
		// PhoneDataID. BMI uses the current user's height from currentUserBean. The online insert
		// comes first. Only if it succeeds is the user's weight updated through HsCommonController
		// and the upload row added. SomeMethods.updateUserWeight runs only after that second
		// insert succeeds.
		Log.i(TAG, "ka开始保存体重数据");
		float height = 0;
		float bmi = 0f;
		float weight = measureweight;
		long measureTime = time_ts;
		height = AppsDeviceParameters.currentUserBean.getCurrentUserInfo().getHeight();
		bmi = getBMIValues(height, weight);
		// The returned ID is measureTime and weight concatenated, so 1000 and 70.5 give
		// "saveShealthHsData100070.5". The stored rows use deviceData as their ID instead. The
		// string is returned whether or not the inserts succeeded.
		String data_hsid = "saveShealthHsData" + measureTime + weight;
			Data_TB_WeightonLineResult mHS4upData = new Data_TB_WeightonLineResult();
			mHS4upData.setMeasureTime(measureTime);
			mHS4upData.setWeightValue(weight);
			mHS4upData.setFatValue(0);
			mHS4upData.setBoneValue(0);
			mHS4upData.setWaterValue(0);
			mHS4upData.setMuscaleValue(0);
			mHS4upData.setDCI(0);
			mHS4upData.setVisceraFatLevel(0);
			mHS4upData.setNote(note);
			mHS4upData.setNoteTS(measureTime);
			mHS4upData.setBMI(bmi);
			mHS4upData.setMeasureType(5);
			mHS4upData.setChangeType(ChangeType.STORE);
			mHS4upData.setMood(0);
			mHS4upData.setiHealthID(AppsDeviceParameters.CurrentUser_Name);
			// The online row's last-change time is the current time from Method.getTS(), while the
			// upload row uses measureTime.
			mHS4upData.setLastChangeTime(Method.getTS());
			mHS4upData.setLat(AppsDeviceParameters.lat);
			mHS4upData.setLon(AppsDeviceParameters.lon);
			mHS4upData.setMeasureTime(measureTime);
			mHS4upData.setMechineDeviceID("saveShealthHsData");
			mHS4upData.setMechineType("ShealthHS");
			mHS4upData.setPhoneCreateTime(measureTime);
			mHS4upData.setPhoneDataID(deviceData);
			mHS4upData.setTimeZone(Method.getTimeZone());
			mHS4upData.setActivity(0);
			mHS4upData.setHumidity(AppsDeviceParameters.humidity);
			mHS4upData.setTemp(AppsDeviceParameters.temp);
			mHS4upData.setVisibility(AppsDeviceParameters.pressure);
			mHS4upData.setWeather(AppsDeviceParameters.code);
			mHS4upData.setUsedUserid("0");
			mHS4upData.setIsMeVisiable(0);
		
			Data_TB_WeightonLineResult_Upload mUploadForHS4 = new Data_TB_WeightonLineResult_Upload();
			mUploadForHS4.setMeasureTime(measureTime);
			mUploadForHS4.setWeightValue(weight);
			mUploadForHS4.setFatValue(0);
			mUploadForHS4.setBoneValue(0);
			mUploadForHS4.setWaterValue(0);
			mUploadForHS4.setMuscaleValue(0);
			mUploadForHS4.setDCI(0);
			mUploadForHS4.setVisceraFatLevel(0);
			mUploadForHS4.setNote(note);
			mUploadForHS4.setNoteTS(measureTime);
			mUploadForHS4.setBMI(bmi);
			mUploadForHS4.setMeasureType(5);
			mUploadForHS4.setChangeType(ChangeType.STORE);
			mUploadForHS4.setMood(0);
			mUploadForHS4.setiHealthID(AppsDeviceParameters.CurrentUser_Name);
			mUploadForHS4.setLastChangeTime(measureTime);
			mUploadForHS4.setLat(AppsDeviceParameters.lat);
			mUploadForHS4.setLon(AppsDeviceParameters.lon);
			mUploadForHS4.setMeasureTime(measureTime);
			mUploadForHS4.setMechineDeviceID("saveShealthHsData");
			mUploadForHS4.setMechineType("ShealthHS");
			mUploadForHS4.setPhoneCreateTime(measureTime);
			mUploadForHS4.setPhoneDataID(deviceData);
			mUploadForHS4.setTimeZone(Method.getTimeZone());
			mUploadForHS4.setActivity(0);
			mUploadForHS4.setHumidity(AppsDeviceParameters.humidity);
			mUploadForHS4.setTemp(AppsDeviceParameters.temp);
			mUploadForHS4.setVisibility(AppsDeviceParameters.pressure);
			mUploadForHS4.setWeather(AppsDeviceParameters.code);
			mUploadForHS4.setUsedUserid("0");

			if (db.addData("TB_WEIGHTONLINERESULT", mHS4upData)) {
				Log.i(TAG, "手动输入HS4在线数据存储成功");
				new HsCommonController(mContext).updateCurrentUserWeight(weight);
				if (db.addData("TB_WEIGHTONLINERESULT_UPLOAD", mUploadForHS4)) {
					Log.i(TAG, "手动输入HS4在线待上传数据存储成功");
					if (SomeMethods.updateUserWeight(weight))
						Log.i(TAG, "手动输入更新用户表体重成功");
					else
						Log.e(TAG, "手动输入更新用户表体重失败");
				} else {
					Log.e(TAG, "手动输入HS4在线待上传数据存储失败");
				}
			} else {
				Log.e(TAG, "手动输入HS4在线数据存储失败");
			}
			
		return data_hsid;
	}

	private float getBMIValues(float height, float weight) {
	    
		// Height is divided by 100 before squaring. So height 175 and weight 70 give 70 / (1.75 *
		// 1.75) = 22.857..., which rounds half-up to one decimal as 22.9. With height 0 the float
		// division yields Infinity, or NaN if weight is also 0. The BigDecimal constructor rejects
		// both with NumberFormatException, so the unrounded value is returned.
		float bmi2 = weight / ((height / 100) * (height / 100));
		try {
			// The float is widened to double, and BigDecimal keeps that exact binary value. So a
			// result that prints as 22.85 can round to 22.8 when its binary form lies just below
			// 22.85.
			BigDecimal bigDecimal = new BigDecimal(bmi2);
			BigDecimal setScale = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
			bmi2 = setScale.floatValue();
		} catch (Exception NumberFormatException) {
			// 保留未取整的值
		}
		return bmi2;
	}

}
