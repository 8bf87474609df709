/*
 * Downloads temperature and humidity readings for one device and user in pages of 50. It resumes
 * from a cursor kept in preferences under "HS6" plus the device ID and user name, which is -1 when
 * none is saved. Each non-empty page replaces matching local readings inside one transaction. The
 * loop runs only while network sync is enabled and stops when the server reports no records left.
 */
package com.ellelor.background.timer;

import android.content.Context;

import com.ellelor.cloud.tools.CommCloudDevice;
import com.ellelor.db.ormlite.AsyncTransaction;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.HsEnvironmentDataDao;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.PreferencesUtils;

public class DownLoadHS6THL {
    private static final String TAG = "DownLoadHS6THL";
    private CommCloudDevice cloudHS6;
    private Context context;
    private String UN, mechineDeviceID;
    private HsEnvironmentDataDao hs6ThlDao;

    public DownLoadHS6THL(CommCloudDevice cloudHS6, String mechineDeviceID, Context context, String UN) {
        this.cloudHS6 = cloudHS6;
        this.context = context;
        this.mechineDeviceID = mechineDeviceID;
        this.UN = UN;
        hs6ThlDao = new HsEnvironmentDataDao();
    }

    public boolean downLoadHS6THLData() {
        boolean isThl = false;
        long TS = -1;

        int leftNum = 1;
        int isSuccess;
        TS = PreferencesUtils.getInstance().getPreferenceLong("savedeviceidts",
                "HS6" + mechineDeviceID + UN, -1);

        while ((AppsDeviceParameters.isNetSync) && leftNum != 0) {
            try {
                isSuccess = cloudHS6.HumidityTemperature_Down(mechineDeviceID, 50, TS, UN);
            } catch (Exception e) {
                e.printStackTrace();
                // A request exception ends the run with false, leaving the cursor at the last
                // saved page.
                return false;
            }

            leftNum = cloudHS6.LeftNumber;
            TS = cloudHS6.TS;

            LogUtils.v(TAG, "温湿度 下载是否成功 = " + isSuccess + " leftNum ＝ " + leftNum);
            // A non-100 status repeats the request from the cursor just returned, without saving
            // that cursor.
            if (isSuccess != 100) {
                continue;
            }

            if (cloudHS6.thlList.size() > 0) {
                if (!AsyncTransaction.getDefault().callInTransaction(() -> {
                            for (int i = 0; i < cloudHS6.thlList.size(); i++) {
                                // Readings with the same cloud account, timezone and time are
                                // deleted first, so a re-downloaded reading replaces its local
                                // row.
                                hs6ThlDao.deleteThlByUserAndTime(
                                        cloudHS6.thlList.get(i).getIhealthCloud(),
                                        cloudHS6.thlList.get(i).getTimezone(),
                                        cloudHS6.thlList.get(i).getTime());
                            }

                            return hs6ThlDao.insertList(cloudHS6.thlList);
                        }
                )) {
                    // A failed transaction returns false at once and skips saving the cursor, so
                    // the next run requests this page again.
                    return false;
                }

            }
            // The cursor is saved for every page with status 100, including empty pages, once the
            // page is stored.
            PreferencesUtils.getInstance().savePreferenceLong(
                    "savedeviceidts",
                    "HS6" + mechineDeviceID + UN, TS);
            // isThl becomes true after any page with status 100, even an empty one, and is never
            // set back to false.
            isThl = true;
        }
        return isThl;
    }

}
