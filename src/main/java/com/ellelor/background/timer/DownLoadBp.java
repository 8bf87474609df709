/*
 * Downloads a user's blood-pressure records from the cloud in pages and mirrors them into the
 * local database, resuming from the BP sync time saved for that user. The constructor sizes each
 * page from the app's memory class. The download loop replaces each record locally, saves the
 * server cursor after every stored page, and then asks Google Fit to insert heart-rate and
 * blood-pressure data. Any exception ends the run with false.
 */
package com.ellelor.background.timer;

import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;

import com.ellelor.cloud.tools.CommCloudBPV5;
import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.ormbean.TBSyncInfo;
import com.ellelor.googlefit.GoogleFitManager;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.BPDataBaseUtils;
import com.ellelor.utils.SyncInfoDataBaseUtils;

public class DownLoadBp {
    private static final String TAG = "DownLoadBp";
    private String UN, Token;
    private CommCloudBPV5 ccBP;
    private Context mContext;

    /**
     * This default page size is used when the memory class is below 128 MB.
     */
    private int pageSize = 10;

    public DownLoadBp(CommCloudBPV5 ccBP, String UN, String Token, Context mContext) {
        this.ccBP = ccBP;
        this.UN = UN;
        this.Token = Token;
        this.mContext = mContext;
        ActivityManager am = (ActivityManager) this.mContext.getSystemService(Context.ACTIVITY_SERVICE);
        int heapSize = am.getMemoryClass();
        LogUtils.e(TAG, "heapSize = " + heapSize);
        // For example, a memory class of 192 gives pages of 30, and one of 512 gives pages of 50.
        if (heapSize >= 128 && heapSize < 256) {
            pageSize = 30;
        } else if (heapSize >= 256) {
            pageSize = 50;
        }
    }

    public boolean downLoadBpData(boolean isLoad) {
        boolean isBp = false;
        long TS = 0;
        int leftNum = 1;
        int isSuccess;
        SyncInfoDataBaseUtils syncInfoDataBaseUtils = SyncInfoDataBaseUtils.getDefault();
        TBSyncInfo syncInfo = syncInfoDataBaseUtils.selelctSyncInfoByUserName(UN.replace("'", "''"));
        if (syncInfo != null) {
            TS = syncInfo.getBpSyncTime();
        }

        LogUtils.v(TAG, "上次下载之后的 血压 时间TS = " + TS);
        try {
            while ((AppsDeviceParameters.isNetSync || isLoad) && leftNum != 0) {
                isSuccess = ccBP.bp_download(UN, Token, pageSize, TS);
                leftNum = ccBP.LeftNumber;
                TS = ccBP.TS;
                LogUtils.d(TAG, "BP 下载是否成功 = " + isSuccess + "   剩余条数 = " + leftNum);
                // A failed request or an empty page is skipped without saving the cursor, and the
                // loop asks again from the cursor the server just returned.
                if (isSuccess != 100 || ccBP.bpRetrunObjectArr.size() <= 0) {
                    continue;
                }

                isBp = true;
                for (int i = 0; i < ccBP.bpRetrunObjectArr.size(); i++) {
                    SystemClock.sleep(10);
                    BPDataBaseUtils bpDataBaseUtils = BPDataBaseUtils.getDefault();
                    // Every record first removes any local row with its data ID. An update
                    // therefore becomes a delete plus an insert, and a DELETE record only removes.
                    bpDataBaseUtils.deleteByDataId(ccBP.bpRetrunObjectArr.get(i).getBpDataID());
                    if (ccBP.bpRetrunObjectArr.get(i).getChangeType() != ChangeType.DELETE) {
                        isBp = bpDataBaseUtils.addTBBPResult(ccBP.bpRetrunObjectArr.get(i));
                    }
                    // One failed insert stops the page; the cursor is then not saved and the outer
                    // loop ends.
                    if (!isBp) {
                        break;
                    }
                }


                LogUtils.v(TAG, "下载BP ADD 数据是否成功 = " + isBp);
                if (isBp) {
                    // A fresh object carrying only the BP time is built. When a row already
                    // exists, only its BPSyncTime column is updated, so the other sync times are
                    // kept.
                    syncInfo = new TBSyncInfo();
                    syncInfo.setiHealthID(UN);
                    syncInfo.setBpSyncTime(TS);

                    if (syncInfoDataBaseUtils.selelctSyncInfoByUserName(UN.replace("'", "''")) != null) {
                        // isBp now holds the result of the cursor write, so a failed write also
                        // ends the download.
                        isBp = syncInfoDataBaseUtils.updateSyncTime("BPSyncTime", syncInfo.getBpSyncTime(), UN.replace("'", "''"));
                        LogUtils.v(TAG, "更改 BP同步时间 = " + syncInfo.getBpSyncTime());
                    } else {
                        isBp = syncInfoDataBaseUtils.addTBSyncInfo(syncInfo);
                        LogUtils.v(TAG, "添加 BP同步时间 = " + syncInfo.getBpSyncTime());
                    }

                    GoogleFitManager.getInstance(mContext).insertHR_BP();
                } else {
                    break;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return isBp;
    }
}
