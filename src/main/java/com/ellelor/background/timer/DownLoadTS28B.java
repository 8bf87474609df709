/*
 * Downloads body-temperature results from the cloud in pages of pageSize and mirrors them into
 * TS28BResultDao. The cursor starts at 0, and after each request the cloud's TS becomes the next
 * cursor. The loop ends when LeftNumber reaches 0. Nothing is saved between calls, so every run
 * starts from the beginning.
 */
package com.ellelor.background.timer;

import com.ellelor.cloud.tools.CommCloudThermV5;
import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.ormbean.therm.TBTS28BResult;
import com.ellelor.db.ormlite.ormliteBeanDao.therm.TS28BResultDao;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;

/** 下载Therm数据 */
public class DownLoadTS28B {
	private static final String TAG = DownLoadTS28B.class.getSimpleName();
	private int pageSize = 50;
	private String Token;
	private CommCloudThermV5 ccTh;
	private String userName;

	public DownLoadTS28B(CommCloudThermV5 commCloudAMV5, String username, String token) {
		this.ccTh = commCloudAMV5;
		this.userName = username;
		this.Token = token;
	}

	/**
	 * 下载数据
	 * @param onlyCloud true 直接从云端下载, false 根据后台设置
	 */
	public boolean downLoadTs28bData(boolean onlyCloud) {
		boolean isSuccess = false;
		try {
			long last_download = 0;
			int LeftNumber = 1;
			// If onlyCloud and isNetSync are both false, no request is made and false is returned.
			while (((AppsDeviceParameters.isNetSync) || onlyCloud)) {
				if (LeftNumber == 0) {
					break;
				}
				int retCode = ccTh.bodytemperature_download(userName, Token, pageSize, last_download);
				LeftNumber = ccTh.LeftNumber;
				last_download = ccTh.TS;
				LogUtils.d(TAG, "Therm 下载是否成功 = " + retCode + "   剩余条数 = " + LeftNumber);

				if (100 == retCode && ccTh.mTBTS28BResults.size() > 0) {
					TS28BResultDao therDao = new TS28BResultDao();
					isSuccess = true;
					for (int i = 0; i < ccTh.mTBTS28BResults.size(); i++) {
						TBTS28BResult temp = ccTh.mTBTS28BResults.get(i);
						// Each record first removes any local row with the same data ID and user.
						// A DELETE change therefore only removes the row, and any other change
						// replaces it. isSuccess ends up as the result of the last insert in the
						// last non-empty page.
						therDao.deleteByDataId(temp.getPhoneDataID(), temp.getUsedUserid());

						if (temp.getChangeType() != ChangeType.DELETE) {
							isSuccess = therDao.insert(temp);
						}
					}
					LogUtils.v(TAG, "下载体温计  数据是否成功");
				} else {
					LogUtils.i(TAG, "云端无数据要下载");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			isSuccess = false;
		}
		return isSuccess;
	}
}
