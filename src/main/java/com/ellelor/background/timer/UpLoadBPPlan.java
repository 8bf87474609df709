/*
 * Uploads pending blood-pressure goal records through the blood-pressure cloud client, 50 per
 * request, and deletes each one locally once the server returns 100. Unlike the other uploaders,
 * it reads and deletes through BPDataBaseUtils, passing the user name with single quotes doubled.
 * upLoadBpPlanData starts at change time 0. upLoadBpPlanValue calls itself from the 50th record's
 * change time while more than 50 records were found.
 */
package com.ellelor.background.timer;

import com.ellelor.cloud.tools.CommCloudBPV5;
import com.ellelor.db.ormlite.ormbean.bp.TBGoalBPUp;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.BPDataBaseUtils;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;

public class UpLoadBPPlan
{
	private static final String TAG = "UpLoadBPPlan";
	
	private String UN;
	private String Token;
	private CommCloudBPV5 ccBP;

	public UpLoadBPPlan(CommCloudBPV5 ccBP, String UN, String Token)
	{
		this.ccBP = ccBP;
		this.UN = UN;
		this.Token = Token;
	}
	
	public boolean upLoadBpPlanData(){
		return upLoadBpPlanValue(0);
	}
	
	/**
	 * 上传bp_Plan
	 */
	public boolean upLoadBpPlanValue(long LCT)
	{
		if(AppsDeviceParameters.isNetSync == false)
			return false;
		
		boolean more = false;
		
		long newLCTs = 0;
		
		// Quotes in UN are doubled only for the database calls; the records and the upload use the
		// raw UN.
		List<TBGoalBPUp> updateLists = BPDataBaseUtils.getDefault().getBpGoalUpByUserIdAndLastChangeTimeOrderByLastChangeTime(UN.replace("'", "''"), LCT);
		
		if(updateLists==null){
			return false;
		}
		
		if(updateLists.size()==0){
			return true;
		}
		
		ArrayList<TBGoalBPUp> upArrayListRe = new ArrayList<TBGoalBPUp>();
		
		if(updateLists.size()>50){
			for(int i = 0;i<50;i++){			
				TBGoalBPUp up = updateLists.get(i);
				up.setGoalBPUserID(UN);
				upArrayListRe.add(up);
			}
			// Index 49 is the last of the 50 records just copied.
			newLCTs = upArrayListRe.get(49).getGoalBPLastChangeTime();
			more = true;
		}else{
			for(int i = 0;i<updateLists.size();i++){
				TBGoalBPUp up = updateLists.get(i);
				up.setGoalBPUserID(UN);
				upArrayListRe.add(up);
			}
			more = false;
		}		
		
		boolean flag = true;
		
		try
		{
			if(ccBP.planbp_upload(UN, Token, upArrayListRe)!=100) flag = false;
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
		
		LogUtils.v(TAG, "上传" + upArrayListRe.size() + "条血压Plan数据，是否成功 = " + flag);

		if(flag==true){
			for(int i = 0;i<upArrayListRe.size();i++){
				// The delete also receives this pass's starting LCT, and flag keeps only the last
				// delete's result.
				flag = BPDataBaseUtils.getDefault().deleteBpGoalUpByUserIdAndPhoneDataID(UN.replace("'", "''"), upArrayListRe.get(i).getGoalBPPhoneDataID(), LCT);
			}
			LogUtils.v(TAG, "上传" + upArrayListRe.size() + "条 血压Plan 数据成功后，是否删除了数据 = " + flag);
		}
		
		if(more){
			return upLoadBpPlanValue(newLCTs);
		}else{
			return flag;
		}
	}
	
}
