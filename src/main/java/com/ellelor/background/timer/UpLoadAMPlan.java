/*
 * Uploads a user's pending activity-goal records to the cloud in batches of at most 50, and
 * deletes each uploaded record locally once the server answers 100. upLoadAMPlanData starts from
 * change time 0. upLoadAMPlanValue calls itself with the 50th record's change time while more than
 * 50 records were found. The global network-sync switch is checked on every pass, so turning it
 * off ends the chain with false.
 */
package com.ellelor.background.timer;

import com.ellelor.cloud.tools.CommCloudAMV5;
import com.ellelor.db.ormlite.ormbean.TBGoalActiveUp;
import com.ellelor.db.ormlite.ormliteBeanDao.am.GoalActiveUpDao;
import com.ellelor.main.AppsDeviceParameters;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;

public class UpLoadAMPlan
{
private static final String TAG = "UpLoadAMPlan";
	
	String UN;
	String token;
	private GoalActiveUpDao goalActiveUpDao;
	CommCloudAMV5 ccAM;
	
	
	public UpLoadAMPlan(CommCloudAMV5 ccAM, String UN, String token)
	{
		this.ccAM = ccAM;
		this.UN = UN;
		this.token = token;
		goalActiveUpDao = GoalActiveUpDao.getDefault();
	}
	
	public boolean upLoadAMPlanData(){
		return upLoadAMPlanValue(0);
	}
	
	/**
	 * 上传am_Plan
	 */
	public boolean upLoadAMPlanValue(long LCT)
	{
		if(AppsDeviceParameters.isNetSync == false)
			return false;
				
		boolean isMore = false;
		long newLCT = 0;

		List<TBGoalActiveUp> updateList = goalActiveUpDao.queryGoalActivityUpData(UN, LCT);
		
		// A null query result is treated as failure, while an empty one means nothing is left to
		// send.
		if(updateList==null) return false;
		int recordLen = updateList.size();

		if(recordLen==0){
			return true;
		}
		
		
		ArrayList<TBGoalActiveUp> upLoadList = new ArrayList<TBGoalActiveUp>();
		int UPLOADLENGTH = 50;
		if(updateList.size()>UPLOADLENGTH){
			for(int i = 0;i<UPLOADLENGTH;i++){
				TBGoalActiveUp tbGDU = updateList.get(i);
				tbGDU.setGoalActiveUserID(UN);
				upLoadList.add(tbGDU);
			}
			// With 120 pending rows, the 50th row's change time becomes the starting value of the
			// next query.
			newLCT = upLoadList.get(UPLOADLENGTH-1).getGoalActiveLastChangeTime();
			isMore = true;
		}else{
			for(int i = 0;i<updateList.size();i++){
				TBGoalActiveUp tbGDU = updateList.get(i);
				tbGDU.setGoalActiveUserID(UN);
				upLoadList.add(tbGDU);
			}
			isMore = false;
		}

		boolean flag = true;
	
		try
		{
			if(ccAM.amplanrevise_upload(UN, token, upLoadList)!=100) flag = false;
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
		// flag ends as the result of the last delete only, and on a recursive pass the caller gets
		// only the final batch's result.
		if(flag==true){
			for(int i = 0;i<upLoadList.size();i++){
				flag = goalActiveUpDao.deleteGoalActivityUpByPhonedataid(upLoadList.get(i).getGoalActivePhoneDataID());
			}
		}
		
		if(isMore){
			return upLoadAMPlanValue(newLCT);
		}else{
			return flag;
		}
	}
	
}
