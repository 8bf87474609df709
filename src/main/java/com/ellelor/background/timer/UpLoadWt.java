/*
 * Uploads one user's pending weight results to the cloud in pages of at most 50 rows, oldest
 * LastChangeTime first. upLoadWtData starts at time 0. upLoadHsResult selects a page for userName
 * and sends it with cloud.weight_upload. On code 100 it deletes each sent row by PhoneDataID in an
 * AsyncTransaction operation, then asks GoogleFitManager to insert weights. A full page whose last
 * row is newer than the start time makes it call itself from that row's time, so the caller gets
 * the last page's outcome.
 */
package com.ellelor.background.timer;

import com.ellelor.cloud.tools.CommCloudWTV5;
import com.ellelor.db.ormlite.AsyncTransaction;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOnlineResultUp;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.HsLiveResultUpDao;
import com.ellelor.googlefit.GoogleFitManager;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.UIUtils;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class UpLoadWt {
    private CommCloudWTV5 cloud;
    private String userName;
    private String Token;
    private static  final String TAG="UpLoadWt";

    public UpLoadWt(CommCloudWTV5 cloud, String UN, String token) {
        this.cloud = cloud;
        this.userName = UN;
        Token = token;
    }

    public boolean upLoadWtData() {
        return  upLoadHsResult(0);
    }

    /**
     * changeTime is an inclusive lower bound on LastChangeTime. The value returned is the last
     * page's result, because a recursive call's result replaces this page's.
     */
    public boolean upLoadHsResult(long changeTime){
        boolean result = false;
        // When sync is off, this returns false without touching the database.
        if (! AppsDeviceParameters.isNetSync) {
            return result;
        }
        HsLiveResultUpDao upDao = new HsLiveResultUpDao();
        final List<TBHsOnlineResultUp> upList = new ArrayList<>();
        //选择要上传的数据

        try {
            QueryBuilder queryBuilder = upDao.getQueryBuilder();
            // Because ge is inclusive, a row stamped exactly at changeTime can be selected again
            // by the next page if it was not deleted.
            queryBuilder.limit(50L).orderBy("LastChangeTime", true).where()
                    .eq("iHealthID", userName).and()
                    .ge("LastChangeTime", changeTime);
            List<TBHsOnlineResultUp> selectList = upDao.select(queryBuilder);
            upList.addAll(selectList);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // A failed query also leaves the list empty, so it ends here with false.
        if (upList.size() == 0){
            return  false;
        }
        try {
            //上传数据
            int code = cloud.weight_upload(userName, Token, upList);
            // Only code 100 counts as success. Any other code, or an exception, leaves the rows in
            // the table for a later run.
            if (code ==100) {
                result = true;
                //上传成功的数据需要删除
                AsyncTransaction.getDefault().callInTransaction(new AsyncTransaction.DatabaseOperation() {
                    @Override
                    public boolean execute() {

                        DeleteBuilder deleteBuilder = upDao.getDeleteBuilder();
                        try {
                            for (int i = 0; i < upList.size(); i++) {
                                LogUtils.e(this,"Delete DataID: " + upList.get(i).getPhoneDataID() + "," + "Weight:" + upList.get(i).getWeightValue());
                                // reset drops the previous where clause, so each delete matches
                                // only the current row's PhoneDataID.
                                deleteBuilder.reset();
                                deleteBuilder.where().eq("PhoneDataID", upList.get(i).getPhoneDataID());
                                upDao.delete(deleteBuilder);
                            }
                            // This runs only after every delete in the loop succeeds. An
                            // SQLException skips it and makes the operation return false.
                            GoogleFitManager.getInstance(UIUtils.getContext()).insertWt();
                            return true;
                        } catch (SQLException e) {
                            e.printStackTrace();
                            return false;
                        }
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        LogUtils.e(this,"Upload next list");
        // Example: a page of 50 rows whose last row is at 1000, started from 0, recurses from
        // 1000. If the last row equals changeTime, paging stops, so the same page cannot be
        // requested from the same time again.
        if (upList.size() == 50 && upList.get(upList.size()-1).getLastChangeTime() > changeTime){
            return  upLoadHsResult(upList.get(upList.size()-1).getLastChangeTime());
        }
        return result;
    }

}
