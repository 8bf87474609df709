/*
 * Uploads workout records for account UN in batches of 50 through CommCloudAMV5, in the order
 * queryWorkoutUpData returns them. After the server answers 100, each sent record is deleted by
 * its phone data ID. upLoadWOValue calls itself from the 50th record's LastChangeTime when more
 * than 50 were pending, whatever the batch's outcome, and returns the last batch's result.
 */
package com.ellelor.background.timer;

import com.ellelor.cloud.tools.CommCloudAMV5;
import com.ellelor.db.ormlite.ormbean.am.TBWorkOutUp;
import com.ellelor.db.ormlite.ormliteBeanDao.am.WorkOutUpDao;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;

public class UpLoadWO {

    private static final String TAG = "UpLoadWO";

    private CommCloudAMV5 ccWO;
    private String UN;
    private String Token;
    private WorkOutUpDao workOutUpDao;

    public UpLoadWO(CommCloudAMV5 ccWO, String UN, String Token) {
        this.ccWO = ccWO;
        this.UN = UN;
        this.Token = Token;
        // The DAO comes from the shared default instance.
        this.workOutUpDao = WorkOutUpDao.getDefault();
    }

    public boolean upLoadWOData() {
        return upLoadWOValue(0);
    }

    /**
     * A null query result gives false, and an empty one gives true, meaning nothing is left to
     * send.
     */
    public boolean upLoadWOValue(long lastChangeTime) {
        if (!AppsDeviceParameters.isNetSync) {
            return false;
        }
        boolean result = false;
        boolean more_60000 = false;
        long before_60000 = 0;

        List<TBWorkOutUp> upData = workOutUpDao.queryWorkoutUpData(UN, lastChangeTime);

        if (upData == null) {
            return false;
        }

        if (upData.size() == 0) {
            return true;
        } else {
            ArrayList<TBWorkOutUp> toUplist = new ArrayList<TBWorkOutUp>();

            // Example: 75 pending records send 50 now and call again from record 49's time, while
            // 50 or fewer are sent without a follow-up call.
            if (upData.size() > 50) {
                for (int i = 0; i < 50; i++) {
                    TBWorkOutUp item = upData.get(i);
                    item.setiHealthCloud(UN);
                    toUplist.add(item);
                }
                more_60000 = true;
                before_60000 = toUplist.get(49).getLastChangeTime();
            } else {
                for (int i = 0; i < upData.size(); i++) {
                    TBWorkOutUp item = upData.get(i);
                    item.setiHealthCloud(UN);
                    toUplist.add(item);
                }
            }

            try {
                // 100 is the only accepted reply code.
                if (ccWO.workout_upload(UN, Token, toUplist) == 100) {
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

            LogUtils.v(TAG, "上传" + toUplist.size() + "条workout数据，是否成功 = " + result);

            if (result) {

                // 成功则删除workout数据
                for (int i = 0; i < toUplist.size(); i++) {
                    // Each assignment replaces result, so the logged and returned value is the
                    // last deletion's outcome.
                    result = workOutUpDao.deleteGoalActivityUpByPhonedataid(toUplist.get(i).getPhoneDataId());
                }

                LogUtils.v(TAG, "上传" + toUplist.size() + "条 workout数据成功后，是否删除了数据 = " + result);

            }

            // The follow-up batch runs even if this upload failed.
            if (more_60000) {
                return upLoadWOValue(before_60000);
            } else {
                return result;
            }

        }
    }
}
