/*
 * Uploads pending goal-weight plan rows for account UN to the cloud and deletes each uploaded row
 * after the server answers 100. The query takes every row for UN at or after the start time, in
 * ascending GoalWeight_LastChangeTime order with no row limit, and that whole list is what gets
 * sent. When more than 50 rows come back, upLoadWtPlanValue calls itself from the 50th row's time
 * once this pass is done, and the last pass's result is returned.
 */
package com.ellelor.background.timer;

import com.ellelor.cloud.tools.CommCloudWTV5;
import com.ellelor.db.ormlite.ormbean.hs.TBGoalWeightPlanUp;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.GoalWeightPlanUpDao;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.net.SocketTimeoutException;
import java.sql.SQLException;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;

public class UpLoadWTPlan {

    private static final String TAG = "UpLoadWTPlan";

    private CommCloudWTV5 cloud;
    private GoalWeightPlanUpDao dao;

    private String UN;
    private String Token;


    public UpLoadWTPlan(CommCloudWTV5 cloud, String UN, String Token) {
        this.cloud = cloud;
        this.UN = UN;
        this.Token = Token;
        // Each uploader creates its own GoalWeightPlanUpDao.
        this.dao = new GoalWeightPlanUpDao();
    }


    public boolean upLoadWtPlanData() {
        return upLoadWtPlanValue(0);
    }

    public boolean upLoadWtPlanValue(long LastChangeTime) {

        if (!AppsDeviceParameters.isNetSync) {
            return false;

        }

        boolean result = false;
        boolean more_60000 = false;
        long before_60000 = 0;

        List<TBGoalWeightPlanUp> uplist;

        QueryBuilder<TBGoalWeightPlanUp, Integer> queryBuilder = dao.getQueryBuilder();

        try {
            // Single quotes in UN are doubled for the SQL comparison, and a failure while building
            // the clause is only printed before the query still runs.
            queryBuilder.orderBy("GoalWeight_LastChangeTime", true).where()
                    .eq("GoalWeight_UserID", UN.replace("'", "''")).and()
                    .ge("GoalWeight_LastChangeTime", LastChangeTime);
        } catch (SQLException e) {
            e.printStackTrace();
        }


        uplist = dao.select(queryBuilder);

        // 没找到数据，说明没必要再继续上传了
        if (uplist == null) {
            return result;
        }

        // An empty result means nothing is pending and counts as success.
        if (uplist.size() == 0) {
            return true;
        }

        List<TBGoalWeightPlanUp> toUplist = uplist;

        // Example: 70 rows are all sent in this pass, then the next call starts from row 49's time
        // and reads whatever at or after that time was not deleted.
        if (uplist.size() > 50) {
            before_60000 = toUplist.get(49).getLastChangeTime();
            more_60000 = true;
        }

        try {
            if (cloud.weightPlanUpload(UN, Token, toUplist) == 100) {
                result = true;
            } else {
                result = false;
            }
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            result = false;
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            result = false;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        LogUtils.v(TAG, "上传" + toUplist.size() + "条体重Plan数据，是否成功 = " + result);

        if (result) {

            // 成功则删除对应的数据
            for (int i = 0; i < toUplist.size(); i++) {
                // A fresh builder per row keeps each row's where clause separate.
                DeleteBuilder<TBGoalWeightPlanUp, Integer> deleteBuilder = dao.getDeleteBuilder();
                try {
                    // The user and time filters repeat the query's, and the phone data ID picks
                    // the row to remove.
                    deleteBuilder.where().eq("GoalWeight_UserID", UN.replace("'", "''")).and().ge("GoalWeight_LastChangeTime", LastChangeTime)
                            .and().eq("GoalWeight_PhoneDataID", toUplist.get(i).getPhoneDataID());
                    // Each delete replaces result, so it ends as the last row's outcome, and a row
                    // whose SQLException is caught leaves result unchanged.
                    result = dao.delete(deleteBuilder);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            LogUtils.v(TAG, "上传" + toUplist.size() + "条体重Plan数据成功后，是否删除了数据 = " + result);
        }

        if (more_60000) {
            return upLoadWtPlanValue(before_60000);
        } else {
            return result;
        }

    }
}
