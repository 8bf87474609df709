/*
 * Uploads offline blood-pressure records kept for one measuring device through the anonymous
 * upload call, in batches of 50 ordered by LastChangeTime. Rows are looked up and deleted under
 * AppsDeviceParameters.CurrentUser_Name, while UN is stamped on each record and passed to the
 * cloud. Each offline record is converted to the TBBPResultUp form before sending. On a 100 reply
 * the offline rows are deleted, and more than 50 pending rows make upLoadBpHisValue call itself
 * from the 50th row's time.
 */
package com.ellelor.background.timer;

import com.ellelor.cloud.tools.CommCloudBPV5;
import com.ellelor.db.ormlite.ormbean.bp.TBBPOffLineResultUp;
import com.ellelor.db.ormlite.ormbean.bp.TBBPResultUp;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.BPDataBaseUtils;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;

public class UpLoadBpHis {

    private static final String TAG = "UpLoadBpHis";

    private CommCloudBPV5 ccBP;
    private String UN;
    private String MechineDeviceID;

    public UpLoadBpHis(CommCloudBPV5 ccBP, String mechineDeviceID, String UN) {
        this.ccBP = ccBP;
        this.UN = UN;
        this.MechineDeviceID = mechineDeviceID;
    }


    public boolean upLoadBpHisData() {

        return upLoadBpHisValue(0);
    }

    /**
     * Returns true only when nothing at or after LastChangeTime is pending, or when the last
     * batch's upload and its final delete both report success.
     */
    public boolean upLoadBpHisValue(long LastChangeTime) {

        if (!AppsDeviceParameters.isNetSync) {
            return false;

        }

        boolean result = false;
        boolean more_60000 = false;
        long before_60000 = 0;

        // The user name has its single quotes doubled for the SQL lookup, and the device ID is
        // passed as is.
        List<TBBPOffLineResultUp> uplist = BPDataBaseUtils
                .getDefault().getBpOfflineUpDataOrderByLastChangeTime(
                        AppsDeviceParameters.CurrentUser_Name.replace("'",
                                "''"), MechineDeviceID, LastChangeTime);
        //没找到数据，说明没必要再继续上传了
        if (uplist == null) {
            return result;
        }

        if (uplist.size() == 0) {
            return true;
        }

        List<TBBPResultUp> toUplist = new ArrayList<TBBPResultUp>();

        // With over 50 rows, the first 50 go now and the 50th row's time, read from its converted
        // copy, starts the next call; 50 or fewer go in one batch.
        if (uplist.size() > 50) {
            for (int i = 0; i < 50; i++) {
                TBBPResultUp item = BPDataBaseUtils.getDefault().convert(
                        uplist.get(i));
                item.setiHealthCloud(UN);
                toUplist.add(item);
            }
            more_60000 = true;
            before_60000 = toUplist.get(49).getLastChangeTime();
        } else {
            for (int i = 0; i < uplist.size(); i++) {
                TBBPResultUp item = BPDataBaseUtils.getDefault().convert(
                        uplist.get(i));
                item.setiHealthCloud(UN);
                toUplist.add(item);
            }
        }

        try {
            // A reply of 100 is the only success code, and failures or exceptions keep the offline
            // rows for a later run.
            if (ccBP.anonymousbp_upload(UN, toUplist) == 100) {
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

        LogUtils.v(TAG, "上传" + toUplist.size() + "条 血压离线 数据，是否成功 = " + result);


        if (result) {

            // 成功则删除对应的离线数据
            for (int i = 0; i < toUplist.size(); i++) {
                // result is overwritten on each pass, so after the loop it holds only the last
                // deletion's outcome.
                result = BPDataBaseUtils
                        .getDefault()
                        .deleteBpOfflineUpByDataIdAndiHealthCloudAndDeviceIdAndLastChangeTime(
                                toUplist.get(i).getBpDataID(),
                                AppsDeviceParameters.CurrentUser_Name.replace(
                                        "'", "''"),
                                MechineDeviceID,
                                LastChangeTime
                        );
            }

            LogUtils.v(TAG, "上传" + toUplist.size() + "条 血压离线 数据成功后，是否删除了数据 = " + result);

        }

        // The next batch runs even after a failed upload, and only its result is returned.
        if (more_60000) {
            return upLoadBpHisValue(before_60000);
        } else {
            return result;
        }
    }
}
