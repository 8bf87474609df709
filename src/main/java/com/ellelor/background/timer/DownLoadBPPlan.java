/*
 * Downloads blood pressure goals in pages of 50 from the cloud client, resuming from the sync
 * record's plan BP timestamp. Each goal replaces the local row with the same phone data id, and
 * DELETE changes only remove that row. After each stored page the new timestamp is written back
 * through SyncInfoDataBaseUtils. Returns the success flag left by the last stored page, or false
 * if none was stored or an exception occurred.
 */
package com.ellelor.background.timer;

import com.ellelor.cloud.tools.CommCloudBPV5;
import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.ormbean.TBSyncInfo;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.BPDataBaseUtils;
import com.ellelor.utils.SyncInfoDataBaseUtils;

public class DownLoadBPPlan {
	private static final String TAG = "DownLoadBPPlan";
	private CommCloudBPV5 ccBP;
	private String UN, Token;

	public DownLoadBPPlan(CommCloudBPV5 ccBP, String UN, String Token) {
		this.ccBP = ccBP;
		this.UN = UN;
		this.Token = Token;
	}

	/**
	 * 目标血压下载
	 */
	public boolean downLoadBPPlanData() {
		SyncInfoDataBaseUtils syncInfoDataBaseUtils = SyncInfoDataBaseUtils.getDefault();
		TBSyncInfo tbS = syncInfoDataBaseUtils.selelctSyncInfoByUserName(UN.replace("'", "''"));
		// No sync record means starting from 0, which fetches every goal.
		long ts = 0;
		if (tbS != null) {
			ts = tbS.getPlanBPTime();
		}
		LogUtils.v(TAG, "上次下载之后的 BP目标 时间TS = " + ts);
		boolean result = false;
		boolean returnSuccess = false;
		int leftNum = 1;
		try {
			// leftNum starts at 1, so one page is always requested while network sync is on.
			while (AppsDeviceParameters.isNetSync && leftNum != 0) {
				int isSuccess = ccBP.planbp_download(UN, Token, 50, ts);
				leftNum = ccBP.LeftNumber;
				ts = ccBP.TS;
				LogUtils.v(TAG, "BP目标 下载是否成功 = " + isSuccess + "   剩余条数 = " + leftNum);
				if (isSuccess == 100 && ccBP.planbp_downloadArrReturn.size() > 0) {
					returnSuccess = true;
					for (int i = 0; i < ccBP.planbp_downloadArrReturn.size(); i++) {
						// Deleting before inserting turns an update into a replacement.
						BPDataBaseUtils.getDefault().deleteBpGoalByPhoneDataID(ccBP.planbp_downloadArrReturn.get(i).getGoalBPPhoneDataID());
						if (ccBP.planbp_downloadArrReturn.get(i).getGoalBPChangeType() != ChangeType.DELETE) {
							returnSuccess = BPDataBaseUtils.getDefault().addTBGoalBP(ccBP.planbp_downloadArrReturn.get(i));
						}
						if (!returnSuccess)
							break;
					}
					LogUtils.v(TAG, "事务模式存储BPPlan数据是否成功 = " + returnSuccess);
					// On failure the loop ends before the timestamp is saved, so the same page is
					// fetched on the next run.
					if (!returnSuccess)
						break;
					if (returnSuccess) {
						TBSyncInfo tbSInfo = new TBSyncInfo();
						tbSInfo.setiHealthID(UN);
						tbSInfo.setPlanBPTime(ts);
						TBSyncInfo dic = syncInfoDataBaseUtils.selelctSyncInfoByUserName(UN.replace("'", "''"));
						if (dic != null) {
							// The user name is passed escaped here, as in the lookup.
							returnSuccess = syncInfoDataBaseUtils.updateSyncTime("Plan_BPTime", tbSInfo.getPlanBPTime(), UN.replace("'", "''"));
							LogUtils.v(TAG, "更改 BPPlan同步时间 = " + tbSInfo.getPlanBPTime());
						} else {
							returnSuccess = syncInfoDataBaseUtils.addTBSyncInfo(tbSInfo);
							LogUtils.v(TAG, "添加 BPPlan同步时间 = " + tbSInfo.getPlanBPTime());
						}
					}
				}
			}
			result = returnSuccess;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
