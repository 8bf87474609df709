/*
 * Pulls weight records for one device and user from the cloud in pages of up to 50 and mirrors
 * each page into the local offline weight table. Paging starts after a timestamp kept in shared
 * preferences. Each record replaces any local row with the same PhoneDataID and iHealthID, and the
 * stored timestamp moves forward only after a whole page has been written.
 */
package com.ellelor.background.timer;

import android.content.Context;
import android.util.Log;

import com.ellelor.cloud.tools.CommCloudWTV5;
import com.ellelor.db.DataBaseTools;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.SharedPreferencesUtils;

public class DownLoadWtHis {
	private static final String TAG = "DownLoadWtHis";
	private CommCloudWTV5 ccWt;
	private DataBaseTools dbT;
	private String MechineDeviceID;
	private String UN;
	@SuppressWarnings("unused")
	private Context mContext;

	/**
	 * 体重阴 、阳
	 * @param ccWt
	 * @param dbT
	 * @param MechineDeviceID
	 * @param mContext
	 * @param UN
	 */
	public DownLoadWtHis(CommCloudWTV5 ccWt, DataBaseTools dbT,
			String MechineDeviceID,Context mContext,String UN) {
		super();
		this.ccWt = ccWt;
		this.dbT = dbT;
		this.MechineDeviceID = MechineDeviceID;
		this.mContext = mContext;
		this.UN = UN;
	}

	/**
	 * Returns true once a page has been fully stored, and false when storing fails or an exception
	 * is thrown. A page that reports a code other than 100, or comes back empty, stores nothing,
	 * but it still updates lenth and wtts, so paging goes on.
	 */
	public boolean downLoadWtData() {
		// 获取 上次下载之后的 时间戳
		long wtts = SharedPreferencesUtils.getPreferenceLong("savedeviceidts",
				"HS" + MechineDeviceID + UN);

		Log.v(TAG, MechineDeviceID + "上次下载之后的时间" + " 体重 TS = " + wtts);
		int lenth = 1;
		int DownLoadWTFlag = 0;
		boolean WTFlag = false;
		try {
			// lenth starts at 1, so at least one request runs when sync is on. The loop stops when
			// LeftNumber reaches 0, isNetSync turns false or a page is not fully stored.
			while (AppsDeviceParameters.isNetSync && lenth != 0) {
					DownLoadWTFlag = ccWt.anonymousweight_download(
							MechineDeviceID, 50, wtts, UN);// 下载体重数据
					lenth = ccWt.LeftNumber;
					wtts = ccWt.TS;
					Log.v(TAG, "HS 下载是否成功 = " + DownLoadWTFlag
							+ "   剩余条数 = " + lenth);
					if (DownLoadWTFlag == 100
							&& ccWt.wtOffLineRetrunObjectArr.size() > 0) {
						WTFlag = true;
						for (int i = 0; i < ccWt.wtOffLineRetrunObjectArr.size(); i++) {
							// Single quotes are doubled so both IDs stay inside the SQL string
							// literals of the where clause.
							String del = "PhoneDataID "
									+ "='"
									+ String.valueOf(ccWt.wtOffLineRetrunObjectArr.get(i)
											.getPhoneDataID()).replace("'", "''")
									+ "' and iHealthID = " + "'"
									+ ccWt.wtOffLineRetrunObjectArr.get(i)
											.getiHealthID().replace("'", "''")
									+ "'";
							// The add runs only when deleteData reports success, so a failed
							// delete stops the page before anything is inserted.
							WTFlag = dbT.deleteData(
									"TB_WEIGHTOFFLINERESULT", del);
							if (AppsDeviceParameters.isLog) {
								Log.e("DownLoadWtHis", "wt del = " + WTFlag);
							}
							if (WTFlag) {
								WTFlag = dbT.addData(
										"TB_WEIGHTOFFLINERESULT",
										ccWt.wtOffLineRetrunObjectArr.get(i));

							}
							// 删除或添加失败则跳出循环
							if(!WTFlag) {
								break ;
							}
						}
						Log.v(TAG, "HS ADD 数据是否成功 = " + WTFlag);
						if (WTFlag) {
							// wtts already holds the server's TS for this page. Saving it only
							// here means that after a later failure the next run resumes from the
							// last page that was fully stored.
							SharedPreferencesUtils.savePreferenceLong(
									"savedeviceidts", "HS" + MechineDeviceID
											+ UN, wtts);
						} else {
							break;
						}
					} 
			}
		} catch (Exception e) {
			e.printStackTrace();
			WTFlag = false;
		}
		return WTFlag;
	}
}
