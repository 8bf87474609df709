/*
 * Downloads weight-goal plans for one user from the cloud and mirrors them into GoalWeightPlanDao,
 * resuming from the plan sync time stored through SyncInfoDataBaseUtils. Pages of up to 50 records
 * are requested while isNetSync is set and LeftNumber is non-zero. Each page is applied inside one
 * transaction. Only after that transaction reports success is the page's TS saved as the new plan
 * sync time. There is no onlyCloud flag, so when isNetSync is false no request is made and false
 * is returned.
 */
package com.ellelor.background.timer;

import com.ellelor.cloud.tools.CommCloudWTV5;
import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.AsyncTransaction;
import com.ellelor.db.ormlite.ormbean.TBSyncInfo;
import com.ellelor.db.ormlite.ormbean.hs.TBGoalWeightPlan;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.GoalWeightPlanDao;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.SyncInfoDataBaseUtils;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;

/** 下载Weight目标数据 */
public class DownLoadWTPlan {
    private static final String TAG = "DownLoadWTPlan";
    private String Token;
    private CommCloudWTV5 weightPlanCloud;
    private String UN;

    public DownLoadWTPlan(CommCloudWTV5 commCloudWTV5, String username, String token) {
        this.weightPlanCloud = commCloudWTV5;
        this.UN = username;
        this.Token = token;
    }

    public boolean downLoadWTPlanData() {
        boolean isSuccess = false;

        SyncInfoDataBaseUtils syncInfoDataBaseUtils = SyncInfoDataBaseUtils.getDefault();
        TBSyncInfo syncInfo = syncInfoDataBaseUtils.selelctSyncInfoByUserName(UN.replace("'", "''"));
        // 获取上次同步时间,获取时间服务器数据时使用
        long weightPlantLast_download = 0;
        if (syncInfo != null) {
            weightPlantLast_download = syncInfo.getPlanWeightTime();
        }
        LogUtils.v(TAG, "上次下载之后的 WT目标 时间TS = " + weightPlantLast_download);
        try {
            final GoalWeightPlanDao goalWeightPlanDao = new GoalWeightPlanDao();
            // One DeleteBuilder is reused for every record. reset clears the previous where clause
            // before the next one is built.
            final DeleteBuilder deleteBuilder = goalWeightPlanDao.getDeleteBuilder();
            // 获取WT目标数据
            int LeftNumber = 1;
            while (AppsDeviceParameters.isNetSync) {
                if (LeftNumber == 0) {
                    break;
                }
                int retCode = weightPlanCloud.weightplan_download(UN, Token, 50, weightPlantLast_download);
                LeftNumber = weightPlanCloud.LeftNumber;
                weightPlantLast_download = weightPlanCloud.TS;
                LogUtils.v(TAG, "WT目标 下载是否成功 = " + retCode + "   剩余条数 = " + LeftNumber);

                if (100 == retCode && weightPlanCloud.weightPlanReturnArr.size() > 0) {
                    LogUtils.v(TAG, "开始筛选:数据库的WT数据和云上下载到的是否重复");
                    AsyncTransaction async = new AsyncTransaction();
                    // If an insert fails or an SQLException is thrown, the operation returns
                    // false. That stops the loop below before this page's sync time is saved.
                    isSuccess = async.callInTransaction(new AsyncTransaction.DatabaseOperation() {
                        @Override
                        public boolean execute() {
                            try {
                                for (int i = 0; i < weightPlanCloud.weightPlanReturnArr.size(); i++) {
                                    final TBGoalWeightPlan temp = weightPlanCloud.weightPlanReturnArr.get(i);
                                    deleteBuilder.reset();
                                    // Any plan with the same GoalWeight_PhoneDataID is removed
                                    // first, so each record replaces its local copy. For a DELETE
                                    // change, removal is the only step.
                                    deleteBuilder.where().eq("GoalWeight_PhoneDataID", temp.getPhoneDataID());
                                    goalWeightPlanDao.delete(deleteBuilder);

                                    if (temp.getChangeType() != ChangeType.DELETE) {
                                        if (!goalWeightPlanDao.insert(weightPlanCloud.weightPlanReturnArr.get(i))) {
                                            return false;
                                        }
                                    }
                                }
                            } catch (SQLException e) {
                                e.printStackTrace();
                                return false;
                            }
                            return true;

                        };

                    });
                    LogUtils.v(TAG, "事务模式存储WTPlan数据是否成功 = " + isSuccess);
                    // Breaking here keeps the stored plan sync time at the last page that was
                    // stored in full, so the next run requests the failed page again.
                    if (!isSuccess) {
                        break;
                    }
                    // 如果事务模式存储数据成功,更新sync_Info数据库
                    if (isSuccess) {
                        TBSyncInfo syncInfo1 = new TBSyncInfo();
                        syncInfo1.setiHealthID(UN);
                        syncInfo1.setPlanWeightTime(weightPlantLast_download);
                        if (syncInfoDataBaseUtils.selelctSyncInfoByUserName(UN.replace("'", "''")) != null) {
                            // An existing sync row has only its Plan_WeightTime column updated;
                            // otherwise a new row is added. isSuccess then reflects this write, so
                            // the method can return false even after the plans were stored.
                            isSuccess = syncInfoDataBaseUtils.updateSyncTime("Plan_WeightTime", syncInfo1.getPlanWeightTime(), UN.replace("'", "''"));
                            LogUtils.v(TAG, "更改 WTPlan同步时间 = " + syncInfo1.getPlanWeightTime());
                        } else {
                            isSuccess = syncInfoDataBaseUtils.addTBSyncInfo(syncInfo1);
                            LogUtils.v(TAG, "添加 WTPlan同步时间 = " + syncInfo1.getPlanWeightTime());
                        }
                    }
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            isSuccess = false;
        }
        return isSuccess;
    }
}
