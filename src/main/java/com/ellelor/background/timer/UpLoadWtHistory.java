/*
 * Uploads offline weight results recorded by one scale, identified by machineDeviceId, in pages of
 * at most 50 rows ordered by LastChangeTime. Each page is logged row by row and sent with
 * cloud.anonymousWeightUpload under userName. On code 100 the whole page is removed with
 * dao.deleteList. Paging then continues from the last row's time through a recursive call, as the
 * comment near the end describes.
 */
package com.ellelor.background.timer;

import android.util.Log;

import com.ellelor.cloud.tools.CommCloudWTV5;
import com.ellelor.db.ormlite.ormbean.hs.HsResult;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOfflineResultUp;
import com.ellelor.db.ormlite.ormliteBeanDao.DeviceDao;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.HsOfflineResultUpDao;
import com.ellelor.main.AppsDeviceParameters;
import com.j256.ormlite.stmt.QueryBuilder;

import java.net.SocketTimeoutException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 这个类是上传称重历史数据。
 */
public class UpLoadWtHistory {
    private CommCloudWTV5 cloud;
    private String userName;
    private DeviceDao deviceDao;
    /**
     * Matched against the MechineDeviceID column, so only rows from this device are uploaded.
     */
    private String machineDeviceId;
    private static  final String TAG="UpLoadWtHistory";

    public UpLoadWtHistory(CommCloudWTV5 cloud, String machineDeviceId,String UN) {
        this.cloud = cloud;
        this.userName = UN;
        this.machineDeviceId = machineDeviceId;
        deviceDao=DeviceDao.getDefault();

    }

    public boolean upLoadWtHisData(){
        return  uploadHsOfflineData(0);
    }
    /**
     * changeTime is inclusive. The value 0 passed by upLoadWtHisData makes the first page start
     * from the oldest row.
     */
    public boolean uploadHsOfflineData(long changeTime) {
        boolean result = false;
        if (! AppsDeviceParameters.isNetSync) {
            return result;
        }
        HsOfflineResultUpDao dao = new HsOfflineResultUpDao();
        final List<TBHsOfflineResultUp> hsResultList = new ArrayList<>();
        //选择要上传的数据
        try {
            QueryBuilder queryBuilder = dao.getQueryBuilder();
            queryBuilder.limit(50L).orderBy("LastChangeTime", true).where()
                    .ge("LastChangeTime", changeTime)
                    .and().eq("MechineDeviceID", machineDeviceId);
            List<TBHsOfflineResultUp> selectList = dao.select(queryBuilder);
            hsResultList.addAll(selectList);
            // The loop variable is typed HsResult, so each TBHsOfflineResultUp element must be
            // assignable to HsResult.
            for (HsResult result1 : hsResultList) {
                Log.e(TAG, "Upload DataID:"+result1.getPhoneDataID()+" MAC:"+result1.getMachineDeviceID()+" UserUsed:"+result1.getUsedUserId());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // An SQLException also ends here, because the list is only filled when the query succeeds.
        if (hsResultList.size() == 0) {
            return false;
        }

        try {
            //上传数据
            int returnCode = cloud.anonymousWeightUpload(userName , hsResultList);
            if (returnCode == 100) {
                Log.e(TAG, "Post Success");
                result = true;
                // The page is deleted in one call and only after the cloud returns 100. Other
                // codes keep the rows for a later attempt.
                dao.deleteList(hsResultList);
            }else {
                Log.e(TAG, "Post Fail");
            }

        } catch (ConnectTimeoutException ce) {
            ce.printStackTrace();

        } catch (SocketTimeoutException e) {
                e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // With 50 rows, for example, the next call starts at the 50th row's LastChangeTime, and
        // its result is returned in place of this page's. A page whose rows all share changeTime
        // ends the run.
        if (hsResultList.size() == 50 && hsResultList.get(hsResultList.size() - 1).getLastChangeTime() > changeTime){
            return  uploadHsOfflineData(hsResultList.get(hsResultList.size() - 1).getLastChangeTime());
        }
        return result;
    }

}
