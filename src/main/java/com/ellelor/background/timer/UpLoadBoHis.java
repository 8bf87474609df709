/*
 * Sends offline SpO2 rows stored for one measuring device to the cloud in batches of up to 50,
 * oldest LastChangeTime first, and removes them locally once the server answers 100. Each call to
 * UpLoadBoHisValue reads rows at or after its start time, uploads them, hands their deletion to
 * AsyncTransaction, then calls itself from the last row's time while full batches keep coming.
 * Nothing runs unless the shared AppsDeviceParameters.isNetSync flag is set.
 */
package com.ellelor.background.timer;

import com.ellelor.cloud.tools.CommCloudBOV5;
import com.ellelor.db.ormlite.AsyncTransaction;
import com.ellelor.db.ormlite.ormbean.po.TBSpo2OfflineResultUp;
import com.ellelor.db.ormlite.ormliteBeanDao.po.PoOfflineResultUpDao;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.net.SocketTimeoutException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;

public class UpLoadBoHis {

    private static final String TAG = "UpLoadBoHis";
    CommCloudBOV5 ccBo;
    String UN;
    String mechineDeviceID;

    public UpLoadBoHis(CommCloudBOV5 ccBo, String mechineDeviceID,String UN) {
        this.ccBo = ccBo;
        this.mechineDeviceID = mechineDeviceID;
        this.UN = UN;
    }

    /**
     * Starts the batch chain from time 0, so every stored row for the device is eligible.
     */
    public boolean upLoadSpO2Data() {
        return UpLoadBoHisValue(0);
    }

    public boolean UpLoadBoHisValue(long LastChangeTime) {

        // With the sync flag off, no query or upload is made.
        if (!AppsDeviceParameters.isNetSync) {
            return false;

        }

        boolean result = false;
        final PoOfflineResultUpDao upDao = new PoOfflineResultUpDao();

        final List<TBSpo2OfflineResultUp> upList = new ArrayList<>();
        try {
            QueryBuilder<TBSpo2OfflineResultUp, Integer> queryBuilder = upDao.getQueryBuilder();
            // Ascending order with ge means each batch begins where the previous one ended, so
            // rows sharing the boundary time can be read by two batches.
            queryBuilder.limit(50L).orderBy("LastChangeTime", true).where().eq("MechineDeviceID", mechineDeviceID).and().ge("LastChangeTime", LastChangeTime);
            upList.addAll(upDao.select(queryBuilder));
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (upList.size() == 0) {
            return result;
        }

        try {
            // Only a return code of 100 counts as accepted; any other code or an exception leaves
            // result false and keeps the rows for a later run.
            if (ccBo.anonymousoxygen_upload(UN, upList) == 100) {
                // result is set before the deletion is handed over, so it reports the upload, not
                // the delete.
                result = true;
                AsyncTransaction.getDefault().callInTransaction(new AsyncTransaction.DatabaseOperation() {
                    @Override
                    public boolean execute() {
                        DeleteBuilder<TBSpo2OfflineResultUp, Integer> deleteBuilder = upDao.getDeleteBuilder();
                        try {
                            for (int i = 0; i < upList.size(); i++) {
                                // reset clears the previous row's where clause so one builder can
                                // serve every row.
                                deleteBuilder.reset();
                                // The device and time filters repeat the query's, so only rows in
                                // this batch's range are removed.
                                deleteBuilder.where().eq("PhoneDataID", upList.get(i).getPhoneDataID()).and().eq("MechineDeviceID", mechineDeviceID).and().ge("LastChangeTime", LastChangeTime);
                                upDao.delete(deleteBuilder);
                            }
                            LogUtils.v(TAG, "上传" + upList.size() + "条PO数据成功后，是否删除了数据 = " + true);
                        } catch (SQLException e) {
                            e.printStackTrace();
                            return false;
                        }
                        return true;
                    }
                });

            }
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtils.v(TAG, "上传" + upList.size() + "条 离线血氧 数据，是否成功 = " + result);
        LogUtils.v(TAG, "上传" + upList.size() + "条 离线血氧 数据成功后，是否删除了数据 = " + result);

        // Exactly 50 rows means more may remain. The next batch runs even if this one failed, as
        // long as its start is later than this one's, and only the last batch's result is returned.
        if (upList.size() == 50 && upList.get(upList.size() - 1).getLastChangeTime() > LastChangeTime) {
            // Example: a batch started at 0 whose 50th row has time 1200 leads to a call from
            // 1200; if all 50 rows share the start time, the guard ends the chain.
            long before_60000 = upList.get(upList.size() - 1).getLastChangeTime();
            return UpLoadBoHisValue(before_60000);
        } else {
            return result;
        }


    }
}
