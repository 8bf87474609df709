/*
 * Uploads two kinds of pending swim records, swim activities and swim sections, each with its own
 * local queue and cloud call. upLoadAMSwimData runs SwimUp and then SwimSectionUp from change time
 * 0, so a failure in the first does not stop the second. Each method sends up to 50 records and
 * deletes the sent ones locally when the server returns 100. It calls itself from the 50th
 * record's change time when more than 50 were found. Both return false whenever the global
 * network-sync switch is off.
 */
package com.ellelor.background.timer;

import com.ellelor.cloud.tools.CommCloudAMV5;
import com.ellelor.db.ormlite.ormbean.am.TBSwimSectionUp;
import com.ellelor.db.ormlite.ormbean.am.TBSwimUp;
import com.ellelor.db.ormlite.ormliteBeanDao.am.SwimSectionUpDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.SwimUpDao;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;

import java.util.ArrayList;
import java.util.List;

public class UpLoadAMSwim
{
private static final String TAG = "UpLoadAMSwim";
	
	String UN;
	String token;
	private SwimUpDao swimUpDao;
	private SwimSectionUpDao swimSectionUpDao;
	CommCloudAMV5 ccAM;
	
	
	public UpLoadAMSwim(CommCloudAMV5 ccAM, String UN, String token)
	{
		this.ccAM = ccAM;
		this.UN = UN;
		this.token = token;
		swimUpDao = SwimUpDao.getDefault();
		swimSectionUpDao = SwimSectionUpDao.getDefault();
	}
	
	public boolean[] upLoadAMSwimData(){
		// Index 0 holds the activity result and index 1 the section result.
		boolean[] upFlag = {false,false};
		upFlag[0] = SwimUp(0);
		upFlag[1] = SwimSectionUp(0);
		return upFlag;
	}
	
	public boolean SwimUp(long LCT){
		if(AppsDeviceParameters.isNetSync == false)
			return false;
				
		boolean isMore = false;
		long newLCT = 0;
		
		List<TBSwimUp> updateList = swimUpDao.querySwimUpData(UN, LCT);
		
		if(updateList==null) return false;
		int recordLen = updateList.size();

		if(recordLen==0){
			return true;
		}
		
		ArrayList<TBSwimUp> upLoadList = new ArrayList<TBSwimUp>();
		int UPLOADLENGTH = 50;
		// Each sent record is stamped with the user name before upload; with 75 pending records,
		// 50 go now and the call repeats from the 50th one's change time.
		if(updateList.size()>UPLOADLENGTH){
			for(int i = 0;i<UPLOADLENGTH;i++){
				TBSwimUp tbGDU = updateList.get(i);
				tbGDU.setSwimiHealthCloud(UN);
				upLoadList.add(tbGDU);
			}
			newLCT = upLoadList.get(UPLOADLENGTH-1).getSwimLastChangeTime();
			isMore = true;
		}else{
			for(int i = 0;i<updateList.size();i++){
				TBSwimUp tbGDU = updateList.get(i);
				tbGDU.setSwimiHealthCloud(UN);
				upLoadList.add(tbGDU);
			}
			isMore = false;
		}

		boolean flag = true;
	
		try
		{
			// Any return code other than 100, or any exception, counts as failure, and the records
			// then stay queued for a later run.
			if(ccAM.swimActivity_upload(UN, token, upLoadList)!=100) 
				flag = false;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			flag = false;
		}
		
		LogUtils.v(TAG, "上传" + upLoadList.size() + "条swim数据，是否成功 = " + flag);

		if(flag==true){
			for(int i = 0;i<upLoadList.size();i++){
				// Only the last delete's outcome survives in flag.
				flag = swimUpDao.deleteSwimUpByPhonedataid(upLoadList.get(i).getSwimPhoneDataID());
			}
			LogUtils.v(TAG, "上传" + upLoadList.size() + "条swim数据成功后，是否删除了数据 = " + flag);
		}
		if(isMore){
			return SwimUp(newLCT);
		}else{
			return flag;
		}
	}
	
	public boolean SwimSectionUp(long LCT){
		if(AppsDeviceParameters.isNetSync == false)
			return false;
				
		boolean isMore = false;
		long newLCT = 0;
		
		List<TBSwimSectionUp> updateList = swimSectionUpDao.querySwimSectionUpData(UN, LCT);

		
		if(updateList==null) return false;
		int recordLen = updateList.size();

		if(recordLen==0){
			return true;
		}
		
		ArrayList<TBSwimSectionUp> upLoadList = new ArrayList<TBSwimSectionUp>();
		int UPLOADLENGTH = 50;
		if(updateList.size()>UPLOADLENGTH){
			for(int i = 0;i<UPLOADLENGTH;i++){
				TBSwimSectionUp tbGDU = updateList.get(i);
				// Section records use the same batching, but they are stamped through
				// setiHealthCloud and deleted by getDataID.
				tbGDU.setiHealthCloud(UN);
				upLoadList.add(tbGDU);
			}
			newLCT = upLoadList.get(UPLOADLENGTH-1).getLastChangeTime();
			isMore = true;
		}else{
			for(int i = 0;i<updateList.size();i++){
				TBSwimSectionUp tbGDU = updateList.get(i);
				tbGDU.setiHealthCloud(UN);
				upLoadList.add(tbGDU);
			}
			isMore = false;
		}

		boolean flag = true;
	
		try
		{
			if(ccAM.swimReport_upload(UN, token, upLoadList)!=100) flag = false;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			flag = false;
		}
		LogUtils.v(TAG, "上传" + upLoadList.size() + "条swimSection数据，是否成功 = " + flag);

		if(flag==true){
			for(int i = 0;i<upLoadList.size();i++){
				flag = swimSectionUpDao.deleteSwimSectionUpByPhonedataid(upLoadList.get(i).getDataID());
			}
			LogUtils.v(TAG, "上传" + upLoadList.size() + "条swimSection数据成功后，是否删除了数据 = " + flag);
		}
		if(isMore){
			// A recursive pass returns only its own result, so an earlier batch's failure is not
			// reported.
			return SwimSectionUp(newLCT);
		}else{
			return flag;
		}
	}
	
	
}
