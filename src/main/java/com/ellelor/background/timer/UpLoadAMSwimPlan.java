/*
 * Uploads pending swim-goal records for one user and deletes each uploaded record locally after
 * the server returns 100. upLoadAMSwimPlanData starts at change time 0. upLoadAMSwimPlanValue
 * sends at most 50 records per pass and calls itself from the 50th record's change time when more
 * remain. A null query result or the network-sync switch being off ends with false, and an empty
 * queue ends with true.
 */
package com.ellelor.background.timer;

import com.ellelor.cloud.tools.CommCloudAMV5;
import com.ellelor.db.ormlite.ormbean.am.TBSwimGoalUp;
import com.ellelor.db.ormlite.ormliteBeanDao.am.SwimGoalUpDao;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 上传amswimplan，上传成功后删除
 *
 */
public class UpLoadAMSwimPlan
{
	private static final String TAG = "UpLoadAMSwimPlan";
	
	String UN;
	String token;
	private SwimGoalUpDao swimGoalUpDao;
	CommCloudAMV5 ccAM;
	
	
	public UpLoadAMSwimPlan(CommCloudAMV5 ccAM, String UN, String token)
	{
		this.ccAM = ccAM;
		this.UN = UN;
		this.token = token;
		swimGoalUpDao = SwimGoalUpDao.getDefault();
	}
	
	public boolean upLoadAMSwimPlanData(){
		return upLoadAMSwimPlanValue(0);
	}
	

	public boolean upLoadAMSwimPlanValue(long LCT){
		if(AppsDeviceParameters.isNetSync == false)
			return false;
				
		boolean isMore = false;
		long newLCT = 0;

		List<TBSwimGoalUp> updateList = swimGoalUpDao.querySwimGoalUpData(UN, LCT);
		
		if(updateList==null) return false;
		
		int recordLen = updateList.size();
		
		if(recordLen==0) return true;
		
		ArrayList<TBSwimGoalUp> upLoadList = new ArrayList<TBSwimGoalUp>();
		int UPLOADLENGTH = 50;
		if(updateList.size()>UPLOADLENGTH){
			for(int i = 0;i<UPLOADLENGTH;i++){
				TBSwimGoalUp tbGDU = updateList.get(i);
				tbGDU.setUserID(UN);
				upLoadList.add(tbGDU);
			}
			// With 51 records, 50 are sent and the next pass begins from the 50th record's change
			// time; how that bound is applied is up to the query.
			newLCT = upLoadList.get(UPLOADLENGTH-1).getLastChangeTime();
			isMore = true;
		}else{
			for(int i = 0;i<updateList.size();i++){
				TBSwimGoalUp tbGDU = updateList.get(i);
				tbGDU.setUserID(UN);
				upLoadList.add(tbGDU);
			}
			isMore = false;
		}

		boolean flag = true;
	
		try
		{
			// The timeout exceptions are caught separately but are handled the same as any other
			// exception: the batch is kept for a later run.
			if(ccAM.swimTarget_upload(UN, token, upLoadList)!=100) flag = false;
		}
		catch (ConnectTimeoutException e)
		{
			e.printStackTrace();
			flag = false;
		}
		catch (SocketTimeoutException e)
		{
			e.printStackTrace();
			flag = false;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			flag = false;
		}
		
		LogUtils.v(TAG, "上传" + upLoadList.size() + "条AMSWimPlan数据，是否成功 = " + flag);
		
		if(flag==true){
			for(int i = 0;i<upLoadList.size();i++){
				// flag reflects only the final delete call.
				flag = swimGoalUpDao.deleteSwimGoalUpByPhonedataid(upLoadList.get(i).getPhoneDataID());
			}

			LogUtils.v(TAG, "上传" + upLoadList.size() + "条AMSwimPlan数据成功后，是否删除了数据 = " + flag);
		}
		
		if(isMore){
			return upLoadAMSwimPlanValue(newLCT);
		}else{
			return flag;
		}
	}

}
