/*
 * Downloads oxygen results recorded anonymously by one device and stores them as offline results,
 * page by page. The resume timestamp is kept in preferences rather than in the sync table.
 * Duplicate ids within a page are dropped before each record is converted and inserted or updated
 * by data id.
 */
package com.ellelor.background.timer;

import android.content.Context;

import com.ellelor.cloud.tools.CommCloudBOV5;
import com.ellelor.db.ormlite.ormbean.po.TBSpo2Result;
import com.ellelor.db.ormlite.ormliteBeanDao.po.PoOfflineResultDao;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.test.po.utils.POTools;
import com.ellelor.utils.PreferencesUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class DownLoadBoHis {
	private static final String TAG = "DownLoadBoHis";
	private String UN;
	private String mechineDeviceID;
	private CommCloudBOV5 ccBo;
	private Context mContext;

	/**
	 * 构造函数-匿名用户下载血氧
	 */
	public DownLoadBoHis(CommCloudBOV5 ccBo, String mechineDeviceID, Context mContext, String UN) {
		this.ccBo = ccBo;
		this.mechineDeviceID = mechineDeviceID;
		this.mContext = mContext;
		this.UN = UN;
	}

	/**
	 * 下载离线血氧数据
	 * 
	 * @return 始终返回false
	 */
	public boolean downLoadBoData() {
		// The key joins PO, the device id and UN; for example, device A1 and user u give POA1u. -1
		// is used when nothing is saved.
		long timeStamp = PreferencesUtils.getInstance().getPreferenceLong("savedeviceidts", "PO" + mechineDeviceID + UN, -1);
		LogUtils.v(TAG, mechineDeviceID + "BO 上次下载之后的时间 离线血氧 TS = " + timeStamp);
		PoOfflineResultDao poOfflineResultDao = new PoOfflineResultDao();

		try {
			int pageSize = 50;
			int leftNum = 1;
			while (AppsDeviceParameters.isNetSync && leftNum != 0) {
				// 下载血氧
				int downloadResult = ccBo.anonymousoxygen_download(mechineDeviceID, pageSize, timeStamp, UN);
				leftNum = ccBo.LeftNumber;
				timeStamp = ccBo.TS;
				LogUtils.v(TAG, "hisbo 下载是否成功 = " + downloadResult + " leftNum ＝ " + leftNum);
				if (downloadResult == 100 && ccBo.boRetrunObjectArr.size() > 0) {

					// 去掉集合中重复对象解决血氧离线重复
					Set<String> dwWorkoutIdSet = new HashSet<String>(ccBo.boRetrunObjectArr.size());
					for (Iterator<TBSpo2Result> it = ccBo.boRetrunObjectArr.iterator(); it.hasNext();) {
						TBSpo2Result tbO = it.next();
						// HashSet.add returns false for an id already seen, so the first
						// occurrence in the page is kept and later copies are removed from the
						// client's list.
						if (!dwWorkoutIdSet.add(tbO.getPhoneDataID())) {
							LogUtils.i(TAG, "云端有重复的血氧离线数据,数据ID:" + tbO.getPhoneDataID());
							it.remove();
						}
					}

					boolean isSuccess = false;
					for (int i = 0; i < ccBo.boRetrunObjectArr.size(); i++) {
						isSuccess = poOfflineResultDao
								.insertOrUpdateByDataId(POTools.convertPoLiveResultToOffline(ccBo.boRetrunObjectArr.get(i)));
						// Stops the page at the first failed write.
						if (!isSuccess)
							break;
					}
					LogUtils.v(TAG, "HISBO ADD 数据是否成功 = " + isSuccess);
					if (isSuccess) {
						// The timestamp is saved only when every record of the page was written.
						PreferencesUtils.getInstance().savePreferenceLong("savedeviceidts", "PO" + mechineDeviceID + UN, timeStamp);
					} else {
						break;
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
