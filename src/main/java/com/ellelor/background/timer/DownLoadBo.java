/*
 * Downloads blood oxygen results for the user in pages of pageSize, resuming from the sync
 * record's Bo timestamp. Each record is applied by deleting the local row with the same data and
 * user id, then inserting the record unless it is a DELETE change. After each page with data it
 * asks the Google Fit manager to insert, then saves the advanced timestamp. Returns false on any
 * exception.
 */
package com.ellelor.background.timer;

import com.ellelor.cloud.tools.CommCloudBOV5;
import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.ormbean.TBSyncInfo;
import com.ellelor.db.ormlite.ormbean.po.TBSpo2Result;
import com.ellelor.db.ormlite.ormliteBeanDao.SyncInfoDao;
import com.ellelor.db.ormlite.ormliteBeanDao.po.PoLiveResultDao;
import com.ellelor.googlefit.GoogleFitManager;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.PoDataBaseUtils;
import com.ellelor.utils.UIUtils;

public class DownLoadBo {
	private static final String TAG = "DownLoadBo";
	private String userName, Token;
	private CommCloudBOV5 ccPO;
	private int pageSize = 50;

	public DownLoadBo(CommCloudBOV5 ccPO, String userName, String Token) {
		this.ccPO = ccPO;
		this.userName = userName;
		this.Token = Token;
	}

	/**
	 * @param isFirst  为true时即使未开启网络同步也下载血氧数据
	 * @return 血氧下载是否成功
	 */
	public boolean downLoadBoData(boolean isFirst) {
		SyncInfoDao syncInfoDao = new SyncInfoDao();
		TBSyncInfo tbSyncInfo = syncInfoDao.selelctSyncInfoByUserName(userName.replace("'", "''"));
		long syncTime = 0;
		if (tbSyncInfo != null) {
			syncTime = tbSyncInfo.getBoSyncTime();
		}
		LogUtils.v(TAG, "上次下载之后的时间 血氧 TS = " + syncTime);
		boolean returnBoolean = false;
		int leftNum = 1;
		try {
			while ((AppsDeviceParameters.isNetSync || isFirst) && leftNum != 0) {
				int isSuccess = ccPO.oxygen_download(userName, Token, pageSize, syncTime);// 下载血氧
				leftNum = ccPO.LeftNumber;
				syncTime = ccPO.TS;
				LogUtils.d(TAG, "Po 下载是否成功 = " + isSuccess + "   剩余条数 = " + leftNum);
				if (isSuccess == 100 && ccPO.boRetrunObjectArr.size() > 0) {
					PoLiveResultDao poLiveResultDao = new PoLiveResultDao();// 血氧数据DAO
					returnBoolean = true;
					for (int i = 0; i < ccPO.boRetrunObjectArr.size(); i++) {
						PoDataBaseUtils.getDefault().deleteByDataIdAndiHealthId(ccPO.boRetrunObjectArr.get(i).getPhoneDataID(),
								ccPO.boRetrunObjectArr.get(i).getiHealthID().replace("'", "''"));
						if (ccPO.boRetrunObjectArr.get(i).getChangeType() != ChangeType.DELETE) {
							// A PI of -1 is replaced by 0 before the insert.
							if (ccPO.boRetrunObjectArr.get(i).getPI() == -1) {
								ccPO.boRetrunObjectArr.get(i).setPI(0f);
							}
							returnBoolean = poLiveResultDao.insert(ccPO.boRetrunObjectArr.get(i));// 写入数据库
						}
						if (!returnBoolean)
							break;
					}
					// This runs for every page that returned data, before the insert result is
					// checked.
					GoogleFitManager.getInstance(UIUtils.getContext()).insertHR_PO3();
					LogUtils.v(TAG, "下载Po ADD 数据是否成功 = " + returnBoolean);
					if (returnBoolean) {
						// One sync record object is kept for the whole run. After the first stored
						// page it is either updated or created and inserted, and later pages
						// update that same object.
						if (tbSyncInfo != null) {
							tbSyncInfo.setBoSyncTime(syncTime);
							returnBoolean = syncInfoDao.update(tbSyncInfo);
							LogUtils.v(TAG, "更改 Po同步时间 = " + syncTime);
						} else {
							tbSyncInfo = new TBSyncInfo();
							tbSyncInfo.setiHealthID(userName);
							tbSyncInfo.setBoSyncTime(syncTime);
							returnBoolean = syncInfoDao.insert(tbSyncInfo);
							LogUtils.v(TAG, "添加 WT 同步时间 = " + syncTime);
						}
					} else {
						// A failed insert ends the loop without saving the timestamp.
						break;
					}
				} else {
					// A failed call or an empty page is only logged; the loop continues while
					// LeftNumber is not 0.
					LogUtils.i(TAG, "云端无数据要下载");
				}
			}
			return returnBoolean;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
