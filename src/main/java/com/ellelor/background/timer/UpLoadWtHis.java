/*
 * Sends locally queued weight records for one device to the cloud in batches of at most 50, oldest
 * LastChangeTime first. Once a batch is accepted, each of its records is deleted from the upload
 * table. When more than 50 rows match, the method calls itself with the batch's last
 * LastChangeTime as the new lower bound, so the queue is drained by recursion rather than by a
 * loop. Network sync must be on; otherwise nothing is read and false is returned.
 */
package com.ellelor.background.timer;

import android.database.Cursor;
import android.util.Log;

import com.ellelor.cloud.tools.CommCloudWTV5;
import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_WeightonLineResult;
import com.ellelor.main.AppsDeviceParameters;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;

public class UpLoadWtHis {
	private static final String TAG = "UpLoadWtHis";
	private CommCloudWTV5 ccWt;
	private DataBaseTools dbT;
	private String MechineDeviceID;
	private String UN;

	/**
	 * 体重阴 、阳
	 * 
	 * @param ccWt
	 * @param dbT
	 * @param MechineDeviceID
	 * @param UN
	 */
	public UpLoadWtHis(CommCloudWTV5 ccWt, DataBaseTools dbT,
			String MechineDeviceID, String UN) {
		super();
		this.ccWt = ccWt;
		this.dbT = dbT;
		this.MechineDeviceID = MechineDeviceID;
		this.UN = UN;
	}

	/**
	 * A start time of 0 makes the query match every row whose LastChangeTime is 0 or more.
	 */
	public boolean upLoadWtHisData() {

		return upLoadWtHisValue(0);

	}

	/**
	 * 体重 数据库上传方法
	 * @param latsChangeTime 时间戳 从什么时候开始上传
	 * @return  是否上传成功 而且 删除成功 
	 */
	public boolean upLoadWtHisValue(long latsChangeTime) {
		
		boolean tsFlag = false ;
		boolean addHis = false ;
		if (AppsDeviceParameters.isNetSync) {
				//这个代码 查询数据库中 指定条件的所有数据  每次上传50条  直到将所有数据上传完毕
				String selesql = "MechineDeviceID ==" + "'" + String.valueOf(MechineDeviceID).replace("'", "''") + "'" + " and LastChangeTime >= " + latsChangeTime;
				// Ascending order makes the first 50 cursor rows the oldest ones, which both the
				// batch split and the index-49 lookup rely on.
				Cursor wtCur = dbT.selectDataOrderBy("TB_WEIGHTOFFLINERESULT_UPLOAD", null, selesql, "LastChangeTime ASC");
				// A null cursor leaves tsFlag false, so a failed query is reported as failure.
				if(wtCur == null ){
					Log.v(TAG,"体重Offline 数据上传 查询失败");
				}else{
					Log.v(TAG,"数据库共有" + wtCur.getCount() +"条体重Offline 数据");
					// An empty queue counts as success, so the caller sees true when there is
					// nothing left to send.
					if(wtCur.getCount() == 0){
						Log.v(TAG,"没 体重数据上传");
						wtCur.close();
						return true ;
					}else{
						List<Data_TB_WeightonLineResult> upLoadWT = null ;
						upLoadWT = new ArrayList<Data_TB_WeightonLineResult>();
						long LastChangeTimeSend = 0 ;
						boolean upLoadWTHisReapet = false ;
						//判断上传 数据的长度 是不是足够
						if(wtCur.getCount() > 50){	
							upLoadWTHisReapet = true ;
							wtCur.moveToFirst();
							// Only positions 0 to 49 are read, so the batch here holds exactly 50
							// rows.
							while(!wtCur.isAfterLast() && wtCur.getPosition() < 50 ){
								Data_TB_WeightonLineResult sendWtData = new Data_TB_WeightonLineResult();
								sendWtData.setBMI(wtCur.getFloat(wtCur.getColumnIndex("BMI")));
								sendWtData.setBoneValue(wtCur.getFloat(wtCur.getColumnIndex("BoneValue")));
								sendWtData.setChangeType(wtCur.getInt(wtCur.getColumnIndex("ChangeType")));
								sendWtData.setDCI(wtCur.getFloat(wtCur.getColumnIndex("DCI")));
								sendWtData.setMood(wtCur.getInt(wtCur.getColumnIndex("Mood")));
								sendWtData.setFatValue(wtCur.getFloat(wtCur.getColumnIndex("FatValue")));
								sendWtData.setiHealthID(wtCur.getString(wtCur.getColumnIndex("iHealthID")));
								sendWtData.setLastChangeTime(wtCur.getLong(wtCur.getColumnIndex("LastChangeTime")));
								sendWtData.setLat(wtCur.getDouble(wtCur.getColumnIndex("Lat")));
								sendWtData.setLon(wtCur.getDouble(wtCur.getColumnIndex("Lon")));
								sendWtData.setActivity(wtCur.getInt(wtCur.getColumnIndex("Activity")));
								sendWtData.setWeather(wtCur.getString(wtCur.getColumnIndex("weather")));
								sendWtData.setMeasureTime(wtCur.getLong(wtCur.getColumnIndex("MeasureTime")));
								sendWtData.setMeasureType(wtCur.getInt(wtCur.getColumnIndex("MeasureType")));
								sendWtData.setMechineDeviceID(wtCur.getString(wtCur.getColumnIndex("MechineDeviceID")));
								sendWtData.setMechineType(wtCur.getString(wtCur.getColumnIndex("MechineType")));
								sendWtData.setMuscaleValue(wtCur.getFloat(wtCur.getColumnIndex("MuscaleValue")));
								sendWtData.setNote(wtCur.getString(wtCur.getColumnIndex("Note")));
								sendWtData.setNoteTS(wtCur.getLong(wtCur.getColumnIndex("NoteTS")));
								sendWtData.setPhoneCreateTime(wtCur.getLong(wtCur.getColumnIndex("PhoneCreateTime")));
								sendWtData.setPhoneDataID(wtCur.getString(wtCur.getColumnIndex("PhoneDataID")));
								sendWtData.setWeightValue(wtCur.getFloat(wtCur.getColumnIndex("WeightValue")));
								sendWtData.setWaterValue(wtCur.getFloat(wtCur.getColumnIndex("WaterValue")));
								sendWtData.setVisceraFatLevel(wtCur.getInt(wtCur.getColumnIndex("VisceraFatLevel")));
								sendWtData.setTimeZone(wtCur.getFloat(wtCur.getColumnIndex("TimeZone")));
								sendWtData.setUsedUserid(wtCur.getString(wtCur.getColumnIndex("UsedUserid")));
								upLoadWT.add(sendWtData);
								wtCur.moveToNext();
							}
							//获取上传的Data_TB_WeightonLineResult 对象中最大的时间戳 下次偶从这里开始查询数据 进行上传
							LastChangeTimeSend = upLoadWT.get(49).getLastChangeTime() ;
						}else{
							// Here the count is between 1 and 50, so every row fits into one
							// batch.
							wtCur.moveToFirst();
							while(!wtCur.isAfterLast()){
								Data_TB_WeightonLineResult sendWtData = new Data_TB_WeightonLineResult();
								sendWtData.setBMI(wtCur.getFloat(wtCur.getColumnIndex("BMI")));
								sendWtData.setBoneValue(wtCur.getFloat(wtCur.getColumnIndex("BoneValue")));
								sendWtData.setChangeType(wtCur.getInt(wtCur.getColumnIndex("ChangeType")));
								sendWtData.setDCI(wtCur.getFloat(wtCur.getColumnIndex("DCI")));
								sendWtData.setMood(wtCur.getInt(wtCur.getColumnIndex("Mood")));
								sendWtData.setFatValue(wtCur.getFloat(wtCur.getColumnIndex("FatValue")));
								sendWtData.setiHealthID(wtCur.getString(wtCur.getColumnIndex("iHealthID")));
								sendWtData.setLastChangeTime(wtCur.getLong(wtCur.getColumnIndex("LastChangeTime")));
								sendWtData.setLat(wtCur.getDouble(wtCur.getColumnIndex("Lat")));
								sendWtData.setLon(wtCur.getDouble(wtCur.getColumnIndex("Lon")));
								sendWtData.setActivity(wtCur.getInt(wtCur.getColumnIndex("Activity")));
								sendWtData.setWeather(wtCur.getString(wtCur.getColumnIndex("weather")));
								sendWtData.setMeasureTime(wtCur.getLong(wtCur.getColumnIndex("MeasureTime")));
								sendWtData.setMeasureType(wtCur.getInt(wtCur.getColumnIndex("MeasureType")));
								sendWtData.setMechineDeviceID(wtCur.getString(wtCur.getColumnIndex("MechineDeviceID")));
								sendWtData.setMechineType(wtCur.getString(wtCur.getColumnIndex("MechineType")));
								sendWtData.setMuscaleValue(wtCur.getFloat(wtCur.getColumnIndex("MuscaleValue")));
								sendWtData.setNote(wtCur.getString(wtCur.getColumnIndex("Note")));
								sendWtData.setNoteTS(wtCur.getLong(wtCur.getColumnIndex("NoteTS")));
								sendWtData.setPhoneCreateTime(wtCur.getLong(wtCur.getColumnIndex("PhoneCreateTime")));
								sendWtData.setPhoneDataID(wtCur.getString(wtCur.getColumnIndex("PhoneDataID")));
								sendWtData.setWeightValue(wtCur.getFloat(wtCur.getColumnIndex("WeightValue")));
								sendWtData.setWaterValue(wtCur.getFloat(wtCur.getColumnIndex("WaterValue")));
								sendWtData.setVisceraFatLevel(wtCur.getInt(wtCur.getColumnIndex("VisceraFatLevel")));
								sendWtData.setTimeZone(wtCur.getFloat(wtCur.getColumnIndex("TimeZone")));
								sendWtData.setUsedUserid(wtCur.getString(wtCur.getColumnIndex("UsedUserid")));
								upLoadWT.add(sendWtData);
								wtCur.moveToNext();
							}
						}
						// The cursor is closed before the network call and before any recursion,
						// so no cursor stays open across the upload.
						wtCur.close();
						try {
							// Only a return code of 100 counts as accepted; any other code or any
							// exception leaves addHis false, and the rows stay queued.
							if(ccWt.anonymousweight_upload(UN, upLoadWT) == 100){
								addHis = true ;
							}
						} 
						catch (ConnectTimeoutException e) {
							e.printStackTrace();
							addHis = false ;
						} 
						catch (SocketTimeoutException e) {
							e.printStackTrace();
							addHis = false ;
						} 
						catch (Exception e) {
							e.printStackTrace();
							addHis = false ;
						}
						Log.v(TAG,"上传" + upLoadWT.size() + "条体重offline数据，是否成功 = " + addHis);
						if(addHis){
							for(int i = 0 ; i < upLoadWT.size(); i ++){
								// Rows are deleted one at a time by PhoneDataID alone, so tsFlag
								// ends up holding only the result of the last delete.
								tsFlag = dbT.deleteData( "TB_WEIGHTOFFLINERESULT_UPLOAD", "PhoneDataID == " + "'" + String.valueOf(upLoadWT.get(i).getPhoneDataID()).replace("'", "''") +"'");
							}
							Log.v(TAG,"上传" + upLoadWT.size() + "条体重offline数据成功后，是否删除了数据 = " + tsFlag);
						}else{
							//到这只能证明 没上传成功 那么就要把标志位给初始化
							tsFlag = false ;
						}
						// The recursion runs whether or not this batch succeeded, as long as the
						// batch's last time is later than its start. Its result
						// replaces tsFlag, so the deepest call decides the return value.
						if(upLoadWTHisReapet && LastChangeTimeSend > latsChangeTime){
							tsFlag = upLoadWtHisValue(LastChangeTimeSend);
						}
						
					}
				}
			}
			// When sync is off or the query fails, this returns false without touching the table.
			return tsFlag;
	}
}
