/*
 * Downloads weight results for one user from the cloud page by page and stores them through
 * HsLiveResultDao. Each stored page is then passed on to GoogleFitManager. A WT sync time is kept
 * so later runs resume from it. The outcome is held in the isResult field, which carries across
 * loop passes and is what the method returns.
 */
package com.ellelor.background.timer;

import android.content.Context;
import android.util.Log;

import com.ellelor.cloud.tools.CommCloudWTV5;
import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.AsyncTransaction;
import com.ellelor.db.ormlite.ormbean.TBSyncInfo;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOnlineResult;
import com.ellelor.db.ormlite.ormliteBeanDao.SyncInfoDao;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.HsLiveResultDao;
import com.ellelor.googlefit.GoogleFitManager;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;

/** 下载WT数据 */
public class DownLoadWt {
    private static final String TAG = "DownLoadWt";
    private String userName;
    private String Token;
    private CommCloudWTV5 ccWt;

    /**
     * Holds the outcome of the latest pass. Because it is a field, a call whose loop never runs
     * returns the value left by an earlier call on the same instance.
     */
    private boolean isResult = false;

    public DownLoadWt(CommCloudWTV5 commCloudWt, String username, String token) {
        this.ccWt = commCloudWt;
        this.userName = username;
        this.Token = token;
    }

    /**
     * 下载WT数据
     * @param onlyCloud true 直接从云端下载, false 根据后台设置
     */
    public boolean downLoadWtData(boolean onlyCloud, Context context) {
        Log.i(TAG, "downLoadWtData");
        SyncInfoDao syncInfoDao = new SyncInfoDao();
        TBSyncInfo syncInfo = syncInfoDao.selelctSyncInfoByUserName(userName.replace("'", "''"));
        long wtLast_download = 0;
        if (syncInfo != null) {
            wtLast_download = syncInfo.getWtSyncTime();
        }
        int LeftNumber = 1;
        // onlyCloud true forces the download even when isNetSync is false. The loop ends once
        // LeftNumber is 0.
        while (AppsDeviceParameters.isNetSync || onlyCloud) {
            if (LeftNumber == 0) {
                break;
            }

            try {
                int retCode = ccWt.weight_download(userName, Token, 50, wtLast_download);
                LeftNumber = ccWt.LeftNumber;
                wtLast_download = ccWt.TS;
                // A non-100 code skips storing this page, but LeftNumber and the cursor have
                // already taken the response's values, and isResult keeps its previous value.
                if (retCode != 100) {
                    continue;
                }
            } catch (Exception e) {
                // An exception from the download stops the loop and makes the method return false.
                e.printStackTrace();
                isResult = false;
                break;
            }
            // A 100 response counts as success even when the page is empty. In that case no data
            // and no sync time are written for the page.
            isResult = true;
            if (ccWt.wtRetrunObjectArr == null || ccWt.wtRetrunObjectArr.size() == 0) {
                continue;
            }

            AsyncTransaction async = AsyncTransaction.getDefault();
            isResult = async.callInTransaction((AsyncTransaction.DatabaseOperation) () -> {
                try {
                    HsLiveResultDao dataDao = new HsLiveResultDao();
                    final DeleteBuilder<TBHsOnlineResult, Integer> deleteBuilder = dataDao.getDeleteBuilder();

                    // Every stored row whose ChangeType is DELETE is removed before the page is
                    // applied, not only rows named in this page.
                    deleteBuilder.where().eq("ChangeType", ChangeType.DELETE);
                    dataDao.delete(deleteBuilder);

                    for (TBHsOnlineResult temp : ccWt.wtRetrunObjectArr) {
                        // Records are inserted or updated by data ID. The first failure returns
                        // false, which ends the loop before the sync time is saved.
                        if (!dataDao.insertOrUpdateByDataId(temp)) {
                            return false;
                        }
                    }

                    // 设置给googlefit
                    GoogleFitManager.getInstance(context).insertWt();
                } catch (SQLException e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            });
            LogUtils.v(TAG, "WT ADD 数据是否成功 = " + isResult);
            if (!isResult) {
                break;
            }

            if (isResult) {
                // Wt:add change -> sucess
                if (syncInfo != null) {
                    syncInfo.setWtSyncTime(wtLast_download);
                    syncInfoDao.update(syncInfo);
                    LogUtils.v(TAG, "更改 WT 同步时间 = " + wtLast_download);
                } else {
                    syncInfo = new TBSyncInfo();
                    syncInfo.setiHealthID(userName);
                    syncInfo.setWtSyncTime(wtLast_download);
                    syncInfoDao.insert(syncInfo);
                    LogUtils.v(TAG, "添加 WT 同步时间 = " + wtLast_download);
                }
            }
        }

        return isResult;

    }

}
