/*
 * Downloads the user's AM activity goals from the cloud and replaces the local goal rows with
 * them, page by page. It runs only while AppsDeviceParameters.isNetSync is set, starting from the
 * plan time saved in the user's sync row. After each stored page it writes the new time back to
 * that row, updating it or inserting a new one.
 */
package com.ellelor.background.timer;

import com.ellelor.cloud.tools.CommCloudAMV5;
import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.ormbean.TBSyncInfo;
import com.ellelor.db.ormlite.ormliteBeanDao.SyncInfoDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.GoalActiveDao;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;

public class DownLoadAMPlan {

    private static final String TAG = "DownLoadAMPlan";

    private CommCloudAMV5 ccAM;
    private String user;//用户名
    private String token;//用户token
    private SyncInfoDao syncInfoDao;//updateSyncTime()根据用户名更新数据
    private GoalActiveDao goalActiveDao;

    public DownLoadAMPlan(CommCloudAMV5 ccamV5, String un, String tken) {
        ccAM = ccamV5;
        user = un;
        token = tken;
        // 获取同步数据表对象
        syncInfoDao = SyncInfoDao.getDefault();
        // 获取AM目标表对象
        goalActiveDao = GoalActiveDao.getDefault();
    }

    /**
     * Returns true only if the last page handled had goals and both they and the new sync time
     * were stored. With no new goals, or when sync is off, it returns false.
     */
    public boolean downLoadAMPlanData() {
        long ts = 0L;
        // 查询出该用户的同步信息
        TBSyncInfo tbsync = syncInfoDao.selelctSyncInfoByUserName(user.replace("'", "''"));
        if (null != tbsync) {
            ts = tbsync.getPlanStepsTime();
        }

        LogUtils.v(TAG, "上次下载之后的 AM运动目标 时间TS = " + ts);

        // 标记同步数据是否成功
        boolean isSuccess = false;
        int left = 1;
        try {
            while (AppsDeviceParameters.isNetSync && left != 0) {
                int still = ccAM.amplanrevise_download(user, token, 50, ts);
                left = ccAM.LeftNumber;//剩余记录的条数
                // The cursor comes from ccAM.TS, unlike DownLoadAM, which reads the TSD array; it
                // moves on even when the code is not 100.
                ts = ccAM.TS;//剩余记录的最新一条的更新时间戳
                LogUtils.v(TAG, "AM目标 下载是否成功 = " + still + "   剩余条数 = " + left);
                if (still == 100) {
                    if (ccAM.AMPlanReturnArr.size() > 0) {// 有新的AM目标
                        // Set here, so a page made only of DELETE records still counts as stored.
                        isSuccess = true;

                        //删除数据
                        for (int i = 0; i < ccAM.AMPlanReturnArr.size(); i++) {
                            goalActiveDao.deleteGoalActiveByPhonedataid(ccAM.AMPlanReturnArr.get(i).getGoalActivePhoneDataID());
                            // 判断changeType，2为删除
                            if (ccAM.AMPlanReturnArr.get(i).getGoalActiveChangeType() != ChangeType.DELETE) {
                                isSuccess = goalActiveDao.insert(ccAM.AMPlanReturnArr.get(i));
                            }
                            if (!isSuccess) {
                                break;
                            }
                        }
                        LogUtils.v(TAG, "存储AMPlan数据是否成功 = " + isSuccess);
                        // 判断是否存储数据成功
                        if (isSuccess) {
                            TBSyncInfo info = new TBSyncInfo();
                            info.setiHealthID(user);
                            info.setPlanStepsTime(ts);
                            if (null != syncInfoDao.selelctSyncInfoByUserName(user.replace("'", "''"))) {
                                // The sync row is updated under the user name as it is, while the
                                // lookup above used the name with each ' doubled.
                                isSuccess = syncInfoDao.updateSyncTime("Plan_StepsTime", info.getPlanStepsTime(), user);
                                LogUtils.v(TAG, "更改 AMSL 同步时间 = " + info.getPlanStepsTime());
                            } else {
                                // Unlike DownLoadAM, the insert result is kept, so a failed insert
                                // ends the loop.
                                isSuccess = syncInfoDao.insert(info);
                                LogUtils.v(TAG, "添加 AMPlan同步时间 = " + info.getPlanStepsTime());
                            }
                        }
                        if (!isSuccess) {
                            break;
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
