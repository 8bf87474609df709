/*
 * Uploads pending blood-oxygen results for one user, reading up to 50 rows at a time directly
 * through an ORMLite query builder. After the server returns 100, the uploaded rows are deleted
 * inside an AsyncTransaction callback and a Google Fit insert is triggered. upLoadSpO2Data starts
 * at change time 0, and upLoadSpO2Value pages forward by calling itself with the last row's change
 * time. The network-sync switch being off ends with false.
 */
package com.ellelor.background.timer;

import com.ellelor.cloud.tools.CommCloudBOV5;
import com.ellelor.db.ormlite.AsyncTransaction;
import com.ellelor.db.ormlite.ormbean.po.TBSpo2OnlineOfflineResult;
import com.ellelor.db.ormlite.ormbean.po.TBSpo2ResultUp;
import com.ellelor.db.ormlite.ormliteBeanDao.po.PoLiveResultUpDao;
import com.ellelor.googlefit.GoogleFitManager;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.UIUtils;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.net.SocketTimeoutException;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;

public class UpLoadBo{
	private static final String TAG = "UpLoadBo";

	String UN;
	String Token;
	CommCloudBOV5 ccBo;

	public UpLoadBo(CommCloudBOV5 ccBo, String UN, String Token)
	{
		this.ccBo = ccBo;
		this.UN = UN;
		this.Token = Token;
	}
	
	public boolean upLoadSpO2Data(){
		return upLoadSpO2Value(0);
	}
	
	public boolean upLoadSpO2Value(final long TS)
	{
		if(AppsDeviceParameters.isNetSync == false)
			return false;
		
		// A new DAO is made on each call, and the inner callback captures it along with upList and
		// TS, which is why they are final.
		final PoLiveResultUpDao upDao = new PoLiveResultUpDao();
		
		QueryBuilder<TBSpo2ResultUp, Integer> queryBuilder = upDao.getQueryBuilder();
		final ArrayList<TBSpo2ResultUp> upList = new ArrayList<TBSpo2ResultUp>();

		try
		{
			// Rows are sorted by LastChangeTime ascending, filtered to this user and to change
			// times at or above TS, and capped at 50; a SQLException leaves the list empty, which
			// then returns true.
			queryBuilder.limit(50L).orderBy("LastChangeTime", true).where().eq("iHealthID", UN.replace("'", "''")).and().ge("LastChangeTime", TS);
			upList.addAll(upDao.select(queryBuilder));
		}
		catch (SQLException e1)
		{
			e1.printStackTrace();
		}
		
		if(upList.size()==0){
			return true;
		}

		boolean flag = false;
		try
		{
			if(ccBo.oxygen_upload(UN, Token, upList)==100) {
				
				AsyncTransaction.getDefault().callInTransaction(new AsyncTransaction.DatabaseOperation() {

					@Override
					public boolean execute() {

						DeleteBuilder<TBSpo2ResultUp, Integer> deleteBuilder = upDao
								.getDeleteBuilder();
						try {
							for (int i = 0; i < upList.size(); i++) {
								// reset clears the previous row's where clause, so each delete
								// matches one PhoneDataID for this user.
								deleteBuilder.reset();
								deleteBuilder
										.where()
										.eq("PhoneDataID",
												upList.get(i).getPhoneDataID())
										.and().eq("iHealthID", UN.replace("'", "''")).and()
										.ge("LastChangeTime", TS);
								upDao.delete(deleteBuilder);
							}
							LogUtils.v(TAG, "上传" + upList.size() + "条PO数据成功后，是否删除了数据 = "
									+ true);
							GoogleFitManager.getInstance(UIUtils.getContext()).insertHR_PO3(); // 运行谷歌健身
							return false;
						} catch (SQLException e) {
							e.printStackTrace();
							return false;
						}
					}
				});
				
				
				
				// flag becomes true once callInTransaction returns, whatever the callback
				// returned.
				flag = true;
			}
		}
		catch (ConnectTimeoutException e)
		{
			e.printStackTrace();
		}
		catch (SocketTimeoutException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		LogUtils.v(TAG, "上传" + upList.size() + "条PO数据，是否成功 = " + flag);

		
		// A full page of 50 triggers another call from the last row's change time, when that time
		// is later than TS. Because the bound is inclusive, rows sharing that time are fetched
		// again unless they were deleted.
		if(upList.size()==50 && upList.get(upList.size()-1).getLastChangeTime() > TS){
			return upLoadSpO2Value(upList.get(upList.size()-1).getLastChangeTime());
		}else{
			return flag;
		}
	}


}
