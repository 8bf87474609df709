/*
 * Uploads the blood-pressure rows stored for account UN to the cloud, 50 at a time in
 * LastChangeTime order. Each sent row is deleted after the server answers 100, and
 * GoogleFitManager is then asked to insert the data. upLoadBpValue calls itself with the 50th
 * row's time when more than 50 rows were pending, whether or not the batch succeeded, and returns
 * the last batch's result.
 */
package com.ellelor.background.timer;

import com.ellelor.cloud.tools.CommCloudBPV5;
import com.ellelor.db.ormlite.ormbean.bp.TBBPResultUp;
import com.ellelor.googlefit.GoogleFitManager;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.BPDataBaseUtils;
import com.ellelor.utils.UIUtils;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;

public class UpLoadBp {

    private static final String TAG = "UpLoadBp";

    private CommCloudBPV5 ccBP;
    private String UN;
    private String Token;


    public UpLoadBp(CommCloudBPV5 ccBP, String UN, String Token) {
        this.ccBP = ccBP;
        this.UN = UN;
        this.Token = Token;
    }


    public boolean upLoadBpData() {
        return upLoadBpValue(0);
    }


    /**
     * Returns false when sync is off, the query yields null or the final upload fails, and true
     * when no rows remain at or after LastChangeTime.
     */
    public boolean upLoadBpValue(long LastChangeTime) {

        if (!AppsDeviceParameters.isNetSync) {
            return false;
        }

        boolean result = false;
        boolean more_60000 = false;
        long before_60000 = 0;

        // Single quotes in UN are doubled, the escape form SQL string literals use.
        List<TBBPResultUp> bpupdata = BPDataBaseUtils.getDefault().getBPUpDataOrderByLastChangeTime(UN.replace("'", "''"), LastChangeTime);
        if (bpupdata == null) {
            return result;
        }
        if (bpupdata.size() == 0) {
            return true;
        }

        List<TBBPResultUp> toUplist = new ArrayList<TBBPResultUp>();

        // Example: 120 pending rows send rows 0 to 49 and restart from row 49's time, while
        // exactly 50 rows go in one batch with no follow-up call.
        if (bpupdata.size() > 50) {
            for (int i = 0; i < 50; i++) {
                TBBPResultUp item = bpupdata.get(i);
                // Each sent row is stamped with UN before upload.
                item.setiHealthCloud(UN);
                toUplist.add(item);
            }
            more_60000 = true;
            before_60000 = toUplist.get(49).getLastChangeTime();
        } else {
            for (int i = 0; i < bpupdata.size(); i++) {
                TBBPResultUp item = bpupdata.get(i);
                item.setiHealthCloud(UN);
                toUplist.add(item);
            }
        }

        try {
            if (ccBP.bp_upload(UN, Token, toUplist) == 100) {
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

        LogUtils.v(TAG, "上传" + toUplist.size() + "条 血压 数据，是否成功 = " + result);

        if (result) {

            // 成功则删除对应的数据
            for (int i = 0; i < toUplist.size(); i++) {
                // Deleting before the recursive call means that boundary rows already sent are not
                // read again by the next batch.
                BPDataBaseUtils.getDefault()
                        .deleteUpByDataIdAndiHealthCloudAndLastChangetTime(toUplist.get(i).getBpDataID(), UN.replace("'", "''"), LastChangeTime);
            }
            LogUtils.v(TAG, "上传" + toUplist.size() + "条 血压 数据成功后，是否删除了数据 = " + result);
            // Runs once per accepted batch, after the deletions.
            GoogleFitManager.getInstance(UIUtils.getContext()).insertHR_BP();
        }

        if (more_60000) {
            return upLoadBpValue(before_60000);
        } else {
            return result;
        }
    }

}
