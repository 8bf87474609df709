/*
 * Pulls offline weight records for one device and user from the cloud, up to 50 per request,
 * starting after the timestamp saved by the last run, and writes each page to the local store
 * inside a transaction. After each stored page the cursor is saved, so a later run resumes there;
 * paging stops when the cloud reports nothing left, when a page fails to store, or when network
 * sync is switched off.
 */
package com.ellelor.background.timer;

import android.content.Context;

import com.ellelor.cloud.tools.CommCloudWTV5;
import com.ellelor.db.ormlite.AsyncTransaction;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.HsOfflineResultDao;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.PreferencesUtils;

public class DownLoadWtHistory {
    private final static String TAG = "DownLoadWtHis";

    private CommCloudWTV5 cloud;
    private String deviceMac;
    private Context mContext;
    private String userName;
    private int userId;

    public DownLoadWtHistory(CommCloudWTV5 cloud, String dMac, Context con,
                             String userN, int userId) {
        this.cloud = cloud;
        deviceMac = dMac;
        mContext = con;
        userName = userN;
        this.userId = userId;
    }

    /**
     * Returns the saved flag of the last page that had records, so it is false when sync is off,
     * no page had data, a store failed or an exception was thrown.
     */
    public boolean downloadHsOfflineData() {
        boolean ret = false;
        if (!AppsDeviceParameters.isNetSync) {
            return false;
        }
        // The key joins "HS", the MAC and the user name, e.g. MAC "AA01" and user "bob" give
        // "HSAA01bob"; -1 is returned when nothing was stored before.
        long lastTime = PreferencesUtils.getInstance().getPreferenceLong(
                "savedeviceidts", "HS" + deviceMac + userName,
                -1L);
        boolean hasMore = true;
        LogUtils.e(this, "Download device " + deviceMac + "的HS离线数据,上次下载时间:" + lastTime);
        final HsOfflineResultDao hsOfflineDao = new HsOfflineResultDao();
        boolean saved = false;

        try {
            while (AppsDeviceParameters.isNetSync && hasMore) {
                final int res = cloud.anonymousWeightDownload(deviceMac, 50,
                        lastTime, userId, userName);
                hasMore = cloud.LeftNumber > 0;
                // The cursor moves on even when this page is not stored, but it is only persisted
                // after a successful store, so a failed page is fetched again next run.
                lastTime = cloud.TS;
                LogUtils.e(this, "Download offline data httpCode:" + res
                        + ",left count" + cloud.LeftNumber);
                if (res == 100 && cloud.weightOfflineList.size() > 0) {
                    saved = AsyncTransaction.getDefault().callInTransaction(() -> {
                        for (int i = 0; i < cloud.weightOfflineList.size(); i++) {
                            final boolean insert = hsOfflineDao.insertOrUpdateByDataId(cloud.weightOfflineList.get(i));
                            // The first record that fails makes the callback return false, which
                            // breaks the paging loop.
                            if (!insert) {
                                return insert;
                            }
                        }
                        return true;
                    });
                    if (saved) {
                        PreferencesUtils.getInstance().savePreferenceLong(
                                "savedeviceidts",
                                "HS" + deviceMac + userName, lastTime);
                    } else {
                        break;
                    }
                }
            }
            ret = saved;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
