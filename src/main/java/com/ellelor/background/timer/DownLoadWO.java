/*
 * Downloads workout records for one user from the cloud page by page and applies them to
 * WorkoutDao. It saves a sync time so later runs resume from it. The starting cursor is the stored
 * WO sync time, or 0 when the user has no sync row. After each page the cloud's TS becomes the
 * next cursor, and it is written back through SyncInfoDao once the page is stored.
 */
package com.ellelor.background.timer;

import com.ellelor.cloud.tools.CommCloudAMV5;
import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.ormbean.TBSyncInfo;
import com.ellelor.db.ormlite.ormliteBeanDao.SyncInfoDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.WorkoutDao;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;

/** 下载WorkOut数据 */
public class DownLoadWO {
    private static final String TAG = "DownLoadWO";
    private String Token;
    private CommCloudAMV5 ccWO;
    private String UN;
    private SyncInfoDao syncInfoDao;
    private WorkoutDao workoutDao;

    public DownLoadWO(CommCloudAMV5 commCloudAMV5, String username, String token) {
        this.ccWO = commCloudAMV5;
        this.UN = username;
        this.Token = token;
        this.syncInfoDao = SyncInfoDao.getDefault();
        this.workoutDao = WorkoutDao.getDefault();


    }

    public boolean downLoadWOData(boolean onlyCloud) {
        // Single quotes in the user name are doubled before the lookup, as in SQL string literals.
        TBSyncInfo syncInfo = syncInfoDao.selelctSyncInfoByUserName(UN.replace("'", "''"));
        // 获取上次同步时间,获取时间服务器数据时使用
        long woLast_download = 0;
        if (syncInfo != null) {
            woLast_download = syncInfo.getWoSyncTime();
        }
        LogUtils.v("test", "上次下载之后的 WO 时间TS = " + woLast_download);

        boolean isSuccess = false;
        try {
            // 获取WO数据
            int LeftNumber = 1;
            // Runs while LeftNumber is non-zero. onlyCloud true forces the download even when
            // isNetSync is false.
            while ((AppsDeviceParameters.isNetSync || onlyCloud)) {
                if (LeftNumber == 0) {
                    break;
                }
                int retCode = ccWO.workout_download(UN, Token, 50, woLast_download);
                LeftNumber = ccWO.LeftNumber;
                woLast_download = ccWO.TS;
                LogUtils.d("test", "WO 下载是否成功 = " + retCode + "   剩余条数 = " + LeftNumber);

                if (100 == retCode && ccWO.workOutReturn.size() > 0) {
                    isSuccess = true;
                    for (int i = 0; i < ccWO.workOutReturn.size(); i++) {
                        // Any existing row with the same phone data ID is deleted first, so a
                        // DELETE change only removes it and any other change replaces it.
                        workoutDao.deleteWokoutByPhonedataid(ccWO.workOutReturn.get(i).getWorkoutPhoneDataID());
                        if (ccWO.workOutReturn.get(i).getWorkoutChangeType() != ChangeType.DELETE) {
                            isSuccess = workoutDao.insert(ccWO.workOutReturn.get(i));
                        }
                        // The first failed insert stops both this page and the outer loop. The
                        // sync time is left at the last fully stored page, so the next run starts
                        // from that cursor again.
                        if (isSuccess == false) {
                            break;
                        }
                    }
                    LogUtils.v("DownLoadWO", "下载WO ADD 数据是否成功 = " + isSuccess);
                    if (isSuccess == false) {
                        break;
                    }

                    // 如果下载WO(Add)数据成功,更新sync_Info数据库
                    if (isSuccess) {
                        TBSyncInfo syncInfo1 = new TBSyncInfo();
                        syncInfo1.setiHealthID(UN);
                        syncInfo1.setWoSyncTime(woLast_download);
                        if (syncInfoDao.selelctSyncInfoByUserName(UN.replace("'", "''")) != null) {
                            // An existing sync row has only its WOSyncTime column updated;
                            // otherwise a new row with this time is inserted. isSuccess then holds
                            // the result of this write.
                            isSuccess = syncInfoDao.updateSyncTime("WOSyncTime", woLast_download, UN);
                            LogUtils.v("DownLoadWO", "更改 workout同步时间 = " + woLast_download);
                        } else {
                            isSuccess = syncInfoDao.insert(syncInfo1);
                            LogUtils.v("DownLoadWO", "添加 workout同步时间 = " + syncInfo1.getWoSyncTime());
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        }

        return isSuccess;
    }

}
