/*
 * Downloads blood-oxygen records for one user in pages of 50, starting from the cursor stored in
 * the user's sync-info row. Each non-empty page is applied to the local result table inside one
 * transaction. After that, the cursor the server returned is written back to the sync-info row,
 * and the row is created on first use. The loop keeps requesting while network sync is on or the
 * caller forces a load, until the server reports no records left.
 */
package com.ellelor.background.timer;

import com.ellelor.cloud.tools.CommCloudBOV5;
import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.AsyncTransaction;
import com.ellelor.db.ormlite.ormbean.TBSyncInfo;
import com.ellelor.db.ormlite.ormbean.po.TBSpo2Result;
import com.ellelor.db.ormlite.ormliteBeanDao.SyncInfoDao;
import com.ellelor.db.ormlite.ormliteBeanDao.po.PoLiveResultDao;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;

public class DownLoadBoOld {
    private static final String TAG = "DownLoadBo";
    private String userName, Token;

    private CommCloudBOV5 ccPO;

    public DownLoadBoOld(CommCloudBOV5 ccPO, String userName, String Token) {
        this.ccPO = ccPO;
        this.userName = userName;
        this.Token = Token;

    }

    /**
     * Returns true only when the last page handled was stored with its cursor or came back empty.
     * It returns false if the loop never runs. leftNum starts at 1 so that the first request is
     * made whenever the loop condition allows it.
     */
    public boolean downLoadBoData(boolean isLoad) {
        boolean isWX = false;
        long TS = 0;
        int leftNum = 1;
        int isSuccess;
        SyncInfoDao syncInfoDao = new SyncInfoDao();
        // Single quotes are doubled before the lookup, so a name like o'neil is queried as
        // o''neil.
        TBSyncInfo syncInfo = syncInfoDao.selelctSyncInfoByUserName(userName.replace("'", "''"));
        if (syncInfo != null) {
            TS = syncInfo.getBoSyncTime();
        }
        LogUtils.v(TAG, "上次下载之后的时间 血氧 TS = " + TS);
        while ((AppsDeviceParameters.isNetSync || isLoad) && leftNum != 0) {
            try {
                isSuccess = ccPO.oxygen_download(userName, Token, 50, TS);
                leftNum = ccPO.LeftNumber;
                // Each request overwrites TS with the server's next cursor, and the following
                // request starts from it rather than from the stored value.
                TS = ccPO.TS;
                if (isSuccess != 100) {
                    continue;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // a failed request clears the result and ends the download
                isWX = false;
                break;
            }

            // An empty page sets the result to true but does not save the cursor.
            if (isSuccess != 100 || ccPO.boRetrunObjectArr == null || ccPO.boRetrunObjectArr.size() == 0) {
                isWX = true;
                continue;
            }

            LogUtils.d(TAG, "Bo 下载是否成功 = " + isSuccess + "   剩余条数 = " + leftNum);
            isWX = AsyncTransaction.getDefault().callInTransaction(new AsyncTransaction.DatabaseOperation() {
                @Override
                public boolean execute() {
                    try {
                        PoLiveResultDao tbPOLiveResultDao = new PoLiveResultDao();
                        DeleteBuilder<TBSpo2Result, Integer> builder = tbPOLiveResultDao.getDeleteBuilder();
                        // Before the page is applied, this clears every stored row whose change
                        // type is DELETE, with no filter on the user.
                        builder.where().eq("ChangeType", ChangeType.DELETE);
                        tbPOLiveResultDao.delete(builder);
                        for (TBSpo2Result sPO2Result : ccPO.boRetrunObjectArr) {
                            if (sPO2Result.getChangeType() != ChangeType.DELETE) {
                                // A PI of -1 from the server is stored as 0; all other values pass
                                // through unchanged.
                                if (sPO2Result.getPI() == -1f) {
                                    sPO2Result.setPI(0f);
                                }
                                if (!tbPOLiveResultDao.insertOrUpdate(sPO2Result)) {
                                    // A failed insert makes the transaction result false, which
                                    // ends the download below without saving the cursor.
                                    return false;
                                }
                            } else {
                                // Records marked DELETE are not inserted; instead they remove the
                                // local row with that phone data ID for this user.
                                tbPOLiveResultDao.deleteByDataId(sPO2Result.getPhoneDataID(), userName);
                            }

                        }
                        return true;

                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });
            LogUtils.v(TAG, "BO ADD 数据是否成功 = " + isWX);
            if (isWX) {
                // After the first insert, syncInfo is no longer null, so later pages take the
                // update branch.
                if (syncInfo != null) { // 有记录,那么只需要更新血氧TS值即可
                    syncInfo.setBoSyncTime(TS);
                    syncInfoDao.update(syncInfo);
                    LogUtils.v(TAG, "更改 BO同步时间 = " + TS);
                } else { // 没有记录,那么新建导入包含血氧在内的同步TS信息
                    syncInfo = new TBSyncInfo();
                    syncInfo.setiHealthID(userName);
                    syncInfo.setBoSyncTime(TS);
                    syncInfoDao.insert(syncInfo);
                    LogUtils.v(TAG, "添加 WT 同步时间 = " + TS);
                }
            } else {
                break;
            }

        }

        return isWX;
    }
}
