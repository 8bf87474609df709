/*
 * Downloads the list of cloud devices bound to a user in pages of 50 and stores them in the local
 * bound-device table. It then saves the MAC addresses of the user's HS6 entries as a JSON array in
 * preferences. The loop runs while network sync is on or an automatic load is requested, until the
 * server reports nothing left.
 */
package com.ellelor.background.timer;

import android.content.Context;
import android.util.Log;

import com.ellelor.cloud.tools.CommCloudDevice;
import com.ellelor.db.ormlite.AsyncTransaction;
import com.ellelor.db.ormlite.ormbean.hs.TBUserCloudDeviceInfo;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.UserCloudDeviceInfoDao;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.PreferencesUtils;

import java.util.List;

import org.json.JSONArray;

public class DownLoadHS6Device {
    private static final String TAG = "DownLoadHS6Device";
    private String userName, Token;
    private CommCloudDevice cloudHs6;
    private Context mContext;
    /**
     * This field is kept on the instance and never reset by downLoadHS6Data, so it also reflects
     * pages stored by earlier calls on the same object.
     */
    private boolean isSuccess = false;
    private UserCloudDeviceInfoDao bindInfoDao;

    public DownLoadHS6Device(CommCloudDevice cloudHs6, String userName, String Token, Context mContext) {
        this.cloudHs6 = cloudHs6;
        this.userName = userName;
        this.Token = Token;
        this.mContext = mContext;
        bindInfoDao = new UserCloudDeviceInfoDao();
    }

    public boolean downLoadHS6Data(boolean isAutoLoad) {
        int resultCode = 0;
        int leftNum = 1;
        long timestamp = 0;
        boolean deleted = false;
        while ((AppsDeviceParameters.isNetSync || isAutoLoad) && leftNum != 0) {
            try {
                resultCode = cloudHs6.Netdevices_of_User_Get(userName, Token, 50, timestamp);
                // A failed request is only printed; the loop still reads LeftNumber and TS from
                // the client, whatever it last set.
                Log.e("httpCode=", "" + resultCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
            leftNum = cloudHs6.LeftNumber;
            timestamp = cloudHs6.TS;

            LogUtils.v(TAG, "HS6绑定设备 下载是否成功 = " + resultCode + "   剩余条数 = " + leftNum);
            if (resultCode != 100 || cloudHs6.deviceList.size() <= 0) {
                continue;
            }

            // All of the user's rows are deleted before the first non-empty page is inserted, and the
            // delete runs outside the transaction.
            if (!deleted) {
                bindInfoDao.deleteByUserName(userName);
                deleted = true;
            }
            // Each page overwrites isSuccess, so only the last stored page's insert result is
            // returned.
            isSuccess = AsyncTransaction.getDefault().callInTransaction(new AsyncTransaction.DatabaseOperation() {
                @Override
                public boolean execute() {
                    return bindInfoDao.insertList(cloudHs6.deviceList);
                }
            });

        }

        List<TBUserCloudDeviceInfo> hs6List = bindInfoDao.selectByUserNameAndType(userName, "HS6");
        // The preference list is rewritten only when isSuccess is true. It is built from all HS6
        // rows now stored for the user, not just the pages fetched in this run.
        if (hs6List != null) {
            if (isSuccess) {
                JSONArray hs6Arr = new JSONArray();
                for (TBUserCloudDeviceInfo cloud : hs6List) {
                    hs6Arr.put(cloud.getMAC());
                }
                PreferencesUtils.getInstance().savePreferenceString("saveDeviceId", "HS6" + userName, hs6Arr.toString());
            }

        }


        return isSuccess;
    }
}
