/*
 * Uploads stored TS28B body-temperature rows to the cloud in batches of up to 50, oldest
 * LastChangeTime first, and deletes each sent row by its PhoneDataID after the server answers 100.
 * The query has no user or device filter, so every row in the table at or after the start time is
 * eligible. upLoadTS28BValue calls itself from the last row's time after each full batch while
 * that time moves forward, and returns the last batch's result.
 */
package com.ellelor.background.timer;

import com.ellelor.cloud.tools.CommCloudThermV5;
import com.ellelor.db.ormlite.AsyncTransaction;
import com.ellelor.db.ormlite.ormbean.therm.TBTS28BResultUp;
import com.ellelor.db.ormlite.ormbean.therm.TBTS28BResultUpBase;
import com.ellelor.db.ormlite.ormliteBeanDao.therm.TS28BResultUpDao;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.net.SocketTimeoutException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;

public class UpLoadTS28B {

    /**
     * The tag is the fully qualified class name, unlike the short literal tags of the other
     * uploaders.
     */
    private static final String TAG = UpLoadTS28B.class.getName();

    CommCloudThermV5 ccTh;
    String UN;
    String Token;

    public UpLoadTS28B(CommCloudThermV5 ccTh, String UN, String Token) {
        this.ccTh = ccTh;
        this.UN = UN;
        this.Token = Token;
    }

    public boolean upLoadTS28BData() {
        return upLoadTS28BValue(0);
    }

    public boolean upLoadTS28BValue(long LastChangeTime) {

        if (!AppsDeviceParameters.isNetSync) {
            return false;
        }

        boolean result = false;

        final TS28BResultUpDao upDao = new TS28BResultUpDao();

        final List<TBTS28BResultUpBase> upList = new ArrayList<>();

        QueryBuilder<TBTS28BResultUp, Integer> queryBuilder = upDao.getQueryBuilder();

        queryBuilder.limit(50L).orderBy("LastChangeTime", true);
        try {
            // 从上一批最后一条的时间继续查询
            queryBuilder.where().ge("LastChangeTime", LastChangeTime);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // TBTS28BResultUp rows go into a list of TBTS28BResultUpBase, which the language allows
        // only because the former is a subtype.
        upList.addAll(upDao.select(queryBuilder));


        // Nothing pending counts as success.
        if (upList.size() == 0) {
            return true;
        }

        try {
            // Only return code 100 triggers the deletion; other codes and exceptions leave result
            // false and the rows in place.
            if (ccTh.bodytemperature_upload(UN, Token, upList) == 100) {
                AsyncTransaction.getDefault().callInTransaction(new AsyncTransaction.DatabaseOperation() {
                    @Override
                    public boolean execute() {
                        DeleteBuilder<TBTS28BResultUp, Integer> deleteBuilder = upDao.getDeleteBuilder();
                        try {
                            for (int i = 0; i < upList.size(); i++) {
                                deleteBuilder.reset();
                                // Rows are matched by PhoneDataID alone, with no time filter.
                                deleteBuilder.where().eq("PhoneDataID", upList.get(i).getPhoneDataID());
                                upDao.delete(deleteBuilder);
                            }
                        } catch (SQLException e) {
                            e.printStackTrace();
                            return false;
                        }
                        return false;
                    }
                });
                // result is set after the deletion is handed to AsyncTransaction and does not
                // depend on what execute returns.
                result = true;
            }
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtils.v(TAG, "上传" + upList.size() + "条 TS28B 数据，是否成功 = " + result);

        // A full batch of 50 continues from the last row's time, inclusive, whether or not this
        // batch was accepted, as long as that time is later than this batch's start time.
        if (upList.size() == 50 && upList.get(upList.size() - 1).getLastChangeTime() > LastChangeTime) {
            // Example: a batch from 0 whose 50th row has time 900 leads to a call from 900, which
            // reads again any rows stamped 900 that were not deleted.
            return upLoadTS28BValue(upList.get(upList.size() - 1).getLastChangeTime());
        } else {
            return result;
        }


    }
}
