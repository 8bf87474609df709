/*
 * Saves manually entered TS28B temperature readings. addInputOnlineData builds a result bean,
 * writes it first to the result table and then to the upload table, and returns the data ID it
 * generated. The class is a singleton reached through getInstance. A successful result-table
 * insert also posts the record to shealthHandler when the stored shealth user name matches the
 * current user. A second method assembles an SpO2 result bean from given values and returns a
 * separately derived data ID.
 */
package com.ellelor.test.therm;

import android.content.Context;
import android.os.Message;

import com.ellelor.baseclass.Constants;
import com.ellelor.communication.utils.ByteBufferUtil;
import com.ellelor.communication.utils.MD5;
import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.ormbean.po.TBSpo2Result;
import com.ellelor.db.ormlite.ormbean.therm.TBTS28BResult;
import com.ellelor.db.ormlite.ormliteBeanDao.therm.TS28BResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.therm.TS28BResultUpDao;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.controller.UserController;
import com.ellelor.utils.Method;
import com.ellelor.utils.PreferencesUtils;

public class Therm_Input_SaveDataBase {

    private Context mContext;
    private String TAG = "PO_Input_SaveDataBase";
    private UserController userController = new UserController(mContext);

	private Therm_Input_SaveDataBase() {
	}

    public void init(Context context) {
		this.mContext = context;
    }

	/**
	 * Holder idiom: the JVM creates INSTANCE once, on the first getInstance call, under its class
	 * initialization lock.
	 */
	private static class SingletonHolder {
		static final Therm_Input_SaveDataBase INSTANCE = new Therm_Input_SaveDataBase();
	}

	public static Therm_Input_SaveDataBase getInstance() {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * 手动输入:
	 * 1 存数据表
	 * 2 存上传数据表
	 *
	 * @param measureTime
	 * @param result
	 * @param note
	 * @return
	 */
	public String addInputOnlineData(long measureTime, float result, String note) {

		TBTS28BResult ts28bResult = new TBTS28BResult();
		// The ID is built from result and measureTime, not from the note. result + "" renders the
		// float, so 37.5f becomes "37.5".
		String dataID=MD5.md5String(ByteBufferUtil.getBPDataID("", result + "", measureTime));
		ts28bResult.setPhoneDataID(dataID);
		ts28bResult.setMechineType("TS28B");
		ts28bResult.setMeasureTime(measureTime);
		ts28bResult.setResult(result);
		ts28bResult.setNote(note);
		// measureTime also serves as note date and last change time, so all three timestamps are
		// equal for a manual entry.
		ts28bResult.setNoteDate(measureTime);
		ts28bResult.setResultSource(1);
		ts28bResult.setChangeType(ChangeType.STORE);
		ts28bResult.setLastChangeTime(measureTime);
		ts28bResult.setTimezone((int)Method.getTimeZone());
		ts28bResult.setUsedUserid("" + userController.getCurrentUserId());
		ts28bResult.setUsedUsername(""+userController.getCurrentUserName());
		saveDataOnline(ts28bResult);
		// The upload row is written after the result-table insert whatever its outcome. Each save
		// only logs success or failure, and the ID is returned either way.
		saveDataOnlineUP(ts28bResult);


		return dataID;
	}

	/**
	 * 组装 S Health 血氧数据，返回去重用的 dataID
	 *
	 * @param
	 * @return
	 */
	public String saveShealthThermData(long measureTime, int sys, int dia, float map, String note, String phoneDataID) {
		TBSpo2Result resultInfo = new TBSpo2Result();
		resultInfo.setMeasureTime(measureTime);
		resultInfo.setResult(sys);
		resultInfo.setPR(dia);
		resultInfo.setPI(map);
		resultInfo.setNote(note);
		resultInfo.setResultSource(5);
		resultInfo.setChangeType(ChangeType.STORE);

		resultInfo.setLastChangeTime(measureTime);

		// ---------去重相关数据-------------
		String machineDeviceID = "saveShealthPoData";
		String machineType = "Shealthpo";
		// The returned dataID comes from the fixed device ID, sys and the current timestamp, not
		// from phoneDataID, which is what goes on the bean. Two calls with equal inputs can
		// therefore return different IDs.
		String dataID = Method.getDataID_Spo2(machineDeviceID, "" + sys, Method.getTS());

		resultInfo.setPhoneDataID(phoneDataID);
		resultInfo.setPhoneCreateTime(measureTime);
		resultInfo.setLat(AppsDeviceParameters.lat);
		resultInfo.setLon(AppsDeviceParameters.lon);
		resultInfo.setTimeZone((int) Method.getTimeZone());
		resultInfo.setActivity(0);
		resultInfo.setWave("");
		resultInfo.setFlowRate(0);
		resultInfo.setNoteTS(measureTime);
		resultInfo.setMechineType(machineType);
		resultInfo.setMechineDeviceID(machineDeviceID);
		resultInfo.setMood(0);
		resultInfo.setiHealthID(AppsDeviceParameters.CurrentUser_Name);
		resultInfo.setTemp(AppsDeviceParameters.temp);
		resultInfo.setHumidity(AppsDeviceParameters.humidity);
		resultInfo.setPressure(AppsDeviceParameters.pressure);
		resultInfo.setCode(AppsDeviceParameters.code);
		resultInfo.setUsedUserid("0");

		return dataID;
	}

	/**
	 * 方法描述：保存数据到数据表，当前用户为 S Health 登录用户时发消息通知
	 */
	private void saveDataOnline(final TBTS28BResult obj) {
		// The shealth message is sent only after a successful insert and only when the stored
		// shealth user name equals the current user. It carries the saved bean, with what set to
		// 20.
		if (TS28BResultDao.getDefault().insert(obj)) {

			String shealth_username = PreferencesUtils.getInstance()
					.getPreferenceString(Constants.ISLOGIN, "shealth_username");
			if (shealth_username.equals(AppsDeviceParameters.CurrentUser_Name) ) {
				Message msg = new Message();
				msg.what = 20;

				msg.obj = obj;
				AppsDeviceParameters.shealthHandler.sendMessage(msg);
			}
			LogUtils.i(TAG, "saveDataOnline --- success");
		} else {
			LogUtils.e(TAG, "saveDataOnline --- fail");
		}
	}

	/**
	 * 保存上传数据
	 */
	private void saveDataOnlineUP(TBTS28BResult ts28bResult) {
		if(TS28BResultUpDao.getDefault().insertTBTS28BLiveResultUpload(
				ts28bResult.getMechineDeviceID(),
				ts28bResult.getMechineType(),
				ts28bResult.getPhoneDataID(),
				ts28bResult.getMeasureTime(),
				ts28bResult.getResult(),
				"",
				0L,
				(int) Method.getTimeZone(),
				Method.getTS(),
				1,
				1,
				userController.getCurrentUserId()+"",
				userController.getCurrentUserName()
		))
		{
			LogUtils.i(TAG, "saveDataOnlineUP --- success");
		} else {
			LogUtils.e(TAG, "saveDataOnlineUP --- fail");
		}

	}



}
