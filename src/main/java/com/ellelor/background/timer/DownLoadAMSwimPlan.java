/*
 * Downloads the user's swim goals in pages of 50, resuming from a timestamp kept in the
 * TemperatureHumidityLightTime field of the sync-info record. It replaces local goals by phone
 * data id and saves the advanced timestamp after each stored page. Afterward, whether or not the
 * download worked, it refreshes the app-wide swim goal from the database through
 * initDatabaseValues.
 */
package com.ellelor.background.timer;

import com.ellelor.cloud.tools.CommCloudAMV5;
import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.ormbean.TBSyncInfo;
import com.ellelor.db.ormlite.ormbean.am.TBSwimGoal;
import com.ellelor.db.ormlite.ormliteBeanDao.SyncInfoDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.SwimGoalDao;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;

import java.util.List;

public class DownLoadAMSwimPlan {
	private final static String TAG = "DownLoadAMSwimPlan";
	private CommCloudAMV5 ccAM;
	private SyncInfoDao syncInfoDao;
	private SwimGoalDao swimGoalDao;
	private String UN, Token;

	public DownLoadAMSwimPlan(CommCloudAMV5 ccAM, String UN, String token) {
		this.ccAM = ccAM;
		this.UN = UN;
		this.Token = token;
		this.syncInfoDao = SyncInfoDao.getDefault();
		this.swimGoalDao = SwimGoalDao.getDefault();
	}

	/**
	 * SwimPlan下载
	 */
	public boolean downLoadAMPlanData() {

		// 获取同步信息
		TBSyncInfo tbSyncInfo = syncInfoDao.selelctSyncInfoByUserName(UN.replace("'", "''"));
		// With no sync record the timestamp stays 0 and all goals are requested.
		long ts = 0;
		if (tbSyncInfo != null) {
			ts = tbSyncInfo.getTemperatureHumidityLightTime();
		}
		LogUtils.v(TAG, "上次下载之后的 AM游泳目标 时间TS = " + ts);

		boolean result = false;
		boolean returnIsSuccess = false;
		int leftNum = 1;
		try {
			while (AppsDeviceParameters.isNetSync && leftNum != 0) {
				int isSuccess = ccAM.swimTarget_download(UN, Token, 50, ts);
				leftNum = ccAM.LeftNumber;
				ts = ccAM.TS;
				LogUtils.v(TAG, "游泳目标 下载是否成功 = " + isSuccess + "   剩余条数 = " + leftNum);
				if (isSuccess == 100 && ccAM.amSwimPlanModels.size() > 0) {
					returnIsSuccess = true;
					for (int i = 0; i < ccAM.amSwimPlanModels.size(); i++) {
						swimGoalDao.deleteSwimGoalByPhonedataid(ccAM.amSwimPlanModels.get(i).getPhoneDataID());
						if (ccAM.amSwimPlanModels.get(i).getChangeType() != ChangeType.DELETE) {
							// Each kept goal is stamped with UN before it is inserted.
							ccAM.amSwimPlanModels.get(i).setUserID(UN);
							returnIsSuccess = swimGoalDao.insert(ccAM.amSwimPlanModels.get(i));
						}
						if (!returnIsSuccess)
							break;
					}
					LogUtils.v(TAG, "存储Swim 目标数据是否成功 = " + returnIsSuccess);
					// A failed page ends the download without saving the timestamp.
					if (!returnIsSuccess)
						break;
					if (returnIsSuccess) {
						TBSyncInfo tbSInfo = new TBSyncInfo();
						tbSInfo.setiHealthID(UN);
						tbSInfo.setTemperatureHumidityLightTime(ts);
						TBSyncInfo dic = syncInfoDao.selelctSyncInfoByUserName(UN.replace("'", "''"));
						if (dic != null) {
							// If a record exists, only that timestamp column is updated; otherwise
							// a new record holding just this timestamp is inserted.
							returnIsSuccess = syncInfoDao.updateSyncTime("TemperatureHumidityLightTime", ts, UN);
							LogUtils.v(TAG, "更改 AMSwimPlan同步时间 = " + ts);
						} else {
							returnIsSuccess = syncInfoDao.insert(tbSInfo);
							LogUtils.v(TAG, "添加 AMSwimPlan同步时间 = " + tbSInfo.getTemperatureHumidityLightTime());
						}
					}
				}
			}
			// result stays false if every page was empty or failed, or if an exception skipped
			// this line.
			result = returnIsSuccess;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This call sits outside the try, so the global goal is refreshed even after an exception.
		initDatabaseValues();
		return result;
	}

	/**
	 * 初始化swim_goal
	 */
	public void initDatabaseValues() {
		// 取数据库中最新的游泳目标赋给全局变量，没有数据或目标为0时使用默认值30
		List<TBSwimGoal> swimLists = swimGoalDao.querySwimGoalListTargetColumn(AppsDeviceParameters.CurrentUser_Name);

		if (swimLists != null && swimLists.size() > 0) {
			int Goal = swimLists.get(swimLists.size() - 1).getTarget();
			if (Goal == 0) {
				AppsDeviceParameters.fullScopeSwimGoal = 30;
			} else {
				AppsDeviceParameters.fullScopeSwimGoal = Goal;
			}
			LogUtils.i(TAG, "游泳目标下云-重置:::::SwimGoal = " + AppsDeviceParameters.fullScopeSwimGoal);
		} else {
			AppsDeviceParameters.fullScopeSwimGoal = 30;
			LogUtils.i(TAG, "游泳目标下云-新用户,赋值游泳目标:::::SwimGoal = " + AppsDeviceParameters.fullScopeSwimGoal);
		}
	}
}
