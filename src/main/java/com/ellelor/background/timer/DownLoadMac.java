/*
 * Fetches the MAC address of the AM bound to a user from the cloud and stores it locally.
 * DownLoadMacData calls amsearch on the supplied cloud client. Only on return code 100 does it
 * write the first entry of amsearch_return.mac into the user's first stored info row, inside a
 * transaction. After that write succeeds it copies the same value onto the in-memory current user.
 * The client, user name and token given to the constructor are used by both steps.
 */
package com.ellelor.background.timer;

import com.ellelor.cloud.tools.CommCloudAMV5;
import com.ellelor.db.ormlite.AsyncTransaction;
import com.ellelor.db.ormlite.dataLogicUtils.UserDataUtils;
import com.ellelor.db.ormlite.ormbean.TBUserInfo;
import com.ellelor.db.ormlite.ormliteBeanDao.UserInfoDao;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.ListUtils;

import java.util.List;

public class DownLoadMac {
    private static final String TAG = "DownLoadMac";
    private String Token;
    private CommCloudAMV5 ccMAC;
    private String UN;

    public DownLoadMac(CommCloudAMV5 commCloudAMV5, String userName, String Token) {
        this.ccMAC = commCloudAMV5;
        this.UN = userName;
        this.Token = Token;
    }

    public boolean DownLoadMacData() {
        boolean isSuccess = false;
        try {
            // Return code 100 counts as success. Any other code, or a thrown exception, leaves
            // isSuccess false and skips all database work.
            if (100 == ccMAC.amsearch(UN, Token)) {
                isSuccess = true;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        if (isSuccess) {
            LogUtils.i(TAG, "从云上获得绑定的AM的MAC地址: 成功");

            AsyncTransaction async = AsyncTransaction.getDefault();
            // The transaction result replaces isSuccess, so the method returns true only when both
            // the cloud call and the row update succeed. If no info row exists for UN, the
            // operation returns false.
            isSuccess = async.callInTransaction(new AsyncTransaction.DatabaseOperation() {
                @Override
                public boolean execute() {
                    UserDataUtils userDataUtils = UserDataUtils.getDefault();
                    List<TBUserInfo> mTbUserInfo = userDataUtils.getUserInfos(UN);

                    if (ListUtils.isAvailableList(mTbUserInfo)) {
                        TBUserInfo temp = mTbUserInfo.get(0);
                        // Only mac[0] is used, and it comes from the amsearch call above, so this
                        // must run after that call.
                        temp.setCloudUserMac(ccMAC.amsearch_return.mac[0]);

                        UserInfoDao userInfoDao = UserInfoDao.getDefault();

                        return userInfoDao.update(temp);
                    }
                    return false;
                }
            });

            if (isSuccess) {
                // The in-memory current user is changed only after the stored row was updated, so
                // the two hold the same MAC.
                AppsDeviceParameters.currentUserBean.getCurrentUserInfo().setCloudUserMac(ccMAC.amsearch_return.mac[0]).save();
                LogUtils.e(TAG, "更新数据库成功！");
            } else {
                LogUtils.e(TAG, "更新数据库失败");
            }
        } else {
            LogUtils.i(TAG, "从云上获得绑定的AM的MAC地址: 失败");
        }
        return isSuccess;
    }

}
