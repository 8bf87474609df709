/*
 * Downloads swim activities, then swim sections, from the cloud client in pages of 50. Each phase
 * resumes from its own per-user timestamp in the sync-info table. Each record replaces any local
 * row with the same id. After a fully stored page, the advanced timestamp is saved so the next run
 * resumes there. Both phases read the client's LeftNumber and TS, which every download call
 * refreshes.
 */
package com.ellelor.background.timer;

import com.ellelor.cloud.tools.CommCloudAMV5;
import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.ormbean.TBSyncInfo;
import com.ellelor.db.ormlite.ormbean.am.TBSwim;
import com.ellelor.db.ormlite.ormbean.am.TBSwimSection;
import com.ellelor.db.ormlite.ormliteBeanDao.SyncInfoDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.SwimDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.SwimSectionDao;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;

public class DownLoadAMSwim {
	private static final String TAG = "DownLoadAMSwim";
	private CommCloudAMV5 ccAM;
	private String UN, Token;
	private SyncInfoDao syncInfoDao;
	private SwimDao swimDao;
	private SwimSectionDao swimSectionDao;

	public DownLoadAMSwim(CommCloudAMV5 ccAM, String UN, String Token) {
		this.ccAM = ccAM;
		this.UN = UN;
		this.Token = Token;
		this.syncInfoDao = SyncInfoDao.getDefault();
		this.swimDao = SwimDao.getDefault();
		this.swimSectionDao = SwimSectionDao.getDefault();
	}

	/**
	 * @param isFirst  为true时即使未开启网络同步也下载游泳活动数据
	 * @return 游泳活动和游泳分段下载是否成功
	 */
	public boolean[] downLoadAMSwimData(boolean isFirst) {
		// Index 0 is the activity result and index 1 the section result; tsLong keeps their
		// timestamps in the same order.
		boolean[] returnBool = { false, false };
		long[] tsLong = { 0, 0 };

		// Single quotes in the user name are doubled, as in an SQL string literal.
		TBSyncInfo tbSyncInfo = syncInfoDao.selelctSyncInfoByUserName(UN.replace("'", "''"));
		if (tbSyncInfo != null) {
			tsLong[0] = tbSyncInfo.getAmSwimActivitySyncTime();
			tsLong[1] = tbSyncInfo.getAmSwimSectionSyncTime();
		} else {
			tsLong[0] = 0;
			tsLong[1] = 0;
		}
		LogUtils.e(TAG, "上次下载之后的时间 AM Swim TS = " + tsLong[0] + "," + tsLong[1]);
		// ----------------Swim Activity表------------//
		int leftNum = 1;
		try {
			// leftNum starts at 1, so at least one page is fetched; a LeftNumber of 0 after the
			// first call ends the loop after that page.
			while ((AppsDeviceParameters.isNetSync || isFirst) && leftNum != 0) {
				int isSuccess = ccAM.swimActivity_download(UN, Token, 50, tsLong[0]);
				leftNum = ccAM.LeftNumber;
				tsLong[0] = ccAM.TS;
				LogUtils.e(TAG, "swimActivity_download 下载是否成功 = " + isSuccess + "   剩余条数 = " + leftNum);
				if (isSuccess == 100 && ccAM.swimReturnArr.size() > 0) {
					returnBool[0] = true;
					for (int i = 0; i < ccAM.swimReturnArr.size(); i++) {
						// Deleting first makes an update replace the row and makes a DELETE change
						// only remove it; DELETE entries leave the flag as it was.
						swimDao.deleteSwimByPhonedataid(ccAM.swimReturnArr.get(i).getSwimPhoneDataID()); // add_delete_update
						if (ccAM.swimReturnArr.get(i).getSwimChangeType() != ChangeType.DELETE) {
							returnBool[0] = swimDao.insert(ccAM.swimReturnArr.get(i));
						}
						if (!returnBool[0])
							break;
					}
					LogUtils.e(TAG, "swimActivity ADD数据库是否成功 = " + returnBool[0]);
					// The timestamp is saved after each stored page, so a later failure keeps the
					// progress of earlier pages.
					if (returnBool[0]) {
						TBSyncInfo tbSInfo = new TBSyncInfo();
						tbSInfo.setiHealthID(UN);
						tbSInfo.setAmSwimActivitySyncTime(tsLong[0]);
						TBSyncInfo idic = syncInfoDao.selelctSyncInfoByUserName(UN.replace("'", "''"));
						if (idic != null) {
							returnBool[0] = syncInfoDao.updateSyncTime("AM_A_SyncTime", tsLong[0], UN);
							LogUtils.v(TAG, "更改 AM Activity 同步时间 = " + tsLong[0]);
						} else {
							syncInfoDao.insert(tbSInfo);
						}
					} else {
						// A failed insert ends the phase without saving the timestamp, so this
						// page is requested again on the next run.
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The section phase still runs after an exception here.
			returnBool[0] = false;
			LogUtils.e(TAG, "1 后面异常了~~~~~" + e);
		}

		// ----------------- Swim Section 表------------------//
		try {
			leftNum = 1;
			// This phase needs network sync to be on; isFirst does not apply to it.
			while (AppsDeviceParameters.isNetSync && leftNum != 0) {
				int isSuccess = ccAM.swimReport_download(UN, Token, 50, tsLong[1]);
				leftNum = ccAM.LeftNumber;
				tsLong[1] = ccAM.TS;
				LogUtils.d(TAG, "swimReport_download 下载是否成功 = " + isSuccess + "   剩余条数 = " + leftNum);
				if (isSuccess == 100 && ccAM.swimSectionReturnArr.size() > 0) {
					returnBool[1] = true;
					for (int i = 0; i < ccAM.swimSectionReturnArr.size(); i++) {
						// Sections are not checked for change type: each is deleted by data id and
						// reinserted.
						swimSectionDao.deleteSwimSectionByPhonedataid(ccAM.swimSectionReturnArr.get(i).getDataId());
						returnBool[1] = swimSectionDao.insert(ccAM.swimSectionReturnArr.get(i));
						if (!returnBool[1])
							break;
					}
					LogUtils.e(TAG, "swimReport ADD数据库是否成功 = " + returnBool[1]);
					if (returnBool[1]) {
						TBSyncInfo tbSInfo = new TBSyncInfo();
						tbSInfo.setiHealthID(UN);
						tbSInfo.setAmSwimSectionSyncTime(tsLong[1]);
						TBSyncInfo idic = syncInfoDao.selelctSyncInfoByUserName(UN.replace("'", "''"));
						if (idic != null) {
							returnBool[1] = syncInfoDao.updateSyncTime("AM_S_SyncTime", tsLong[1], UN);
							LogUtils.v(TAG, "更改 AM Swim Section 同步时间 = " + tsLong[1]);
						} else {
							syncInfoDao.insert(tbSInfo);
						}
					} else {
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			returnBool[1] = false;
			LogUtils.e(TAG, "2 后面异常了~~~~~" + e);
		}
		return returnBool;
	}
}
