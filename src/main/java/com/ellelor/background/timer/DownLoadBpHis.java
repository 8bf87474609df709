/*
 * Downloads offline blood-pressure records tied to one MechineDeviceID and user, and stores them
 * locally. The cursor lives in preferences under a key built from "BP", the device ID and the user
 * name, and defaults to -1 when nothing has been saved. It is rewritten after each page that is
 * fully stored. Requests run only while network sync is enabled, with no caller override.
 */
package com.ellelor.background.timer;

import android.app.ActivityManager;
import android.content.Context;

import com.ellelor.cloud.tools.CommCloudBPV5;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.BPDataBaseUtils;
import com.ellelor.utils.PreferencesUtils;

public class DownLoadBpHis {
	private static final String TAG = "DownLoadBpHis";
	private String UN;
	private CommCloudBPV5 ccBP;
	private String MechineDeviceID;
	private Context mContext;

	private int pageSize = 10;
	
	public DownLoadBpHis(CommCloudBPV5 ccBP, String MechineDeviceID, String UN,
			Context mContext) {
		this.ccBP = ccBP;
		this.UN = UN;
		this.MechineDeviceID = MechineDeviceID;
		this.mContext = mContext;

		ActivityManager am = (ActivityManager) this.mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		int heapSize = am.getMemoryClass();
		LogUtils.e(TAG, "heapSize = " + heapSize);
		if (heapSize >= 128 && heapSize < 256) {
			pageSize = 30;
		} else if (heapSize >= 256) {
			pageSize = 50;
		}
	}

	public boolean downLoadBpHisData() {
        boolean isBp = false;
		long TS = -1;
		int leftNum = 1;
		int isSuccess;
		TS = PreferencesUtils.getInstance().getPreferenceLong("savedeviceidts",
				"BP" + MechineDeviceID + UN, -1);
		LogUtils.v(TAG, MechineDeviceID + "BP 上次下载之后的 离线血压 时间TS = " + TS);

        try {
            while ((AppsDeviceParameters.isNetSync) && leftNum != 0) {
                // The server's next cursor and remaining count come back on ccBP, and both replace
                // the local values before the page is checked.
                isSuccess = ccBP.anonymousbp_download(MechineDeviceID, pageSize, TS, UN);
                leftNum = ccBP.LeftNumber;
                TS = ccBP.TS;

                LogUtils.v(TAG, "BP 下载是否成功 = " + isSuccess + "   剩余条数 = " + leftNum);
                // A non-100 status or an empty page is skipped, keeping the saved cursor.
                if (isSuccess != 100 || ccBP.bpOfflineRetrunObjectArr.size() <= 0) {
                    continue;
                }

                isBp = true;
                for (int i = 0; i < ccBP.bpOfflineRetrunObjectArr.size(); i++) {
                    BPDataBaseUtils bpDataBaseUtils = BPDataBaseUtils.getDefault();

                    // Each record first removes the local offline row with the same data ID and
                    // cloud account. The insert runs only if that delete reports true, and any
                    // false stops the page. Unlike the per-user sync, the change type is not
                    // checked.
                    isBp = bpDataBaseUtils.deleteBpOfflineByDataIdAndiHealthCloud(ccBP.bpOfflineRetrunObjectArr.get(i).getBpOfflineDataID(), ccBP.bpOfflineRetrunObjectArr.get(i).getBpOfflineiHealthCloud().replace("'", "''"));
                    if(AppsDeviceParameters.isLog) LogUtils.e(TAG, "bp del = " + isBp);

                    if (isBp) {
                        isBp = bpDataBaseUtils.addTBBPOffLineResult(ccBP.bpOfflineRetrunObjectArr.get(i));
                    }
                    if (!isBp) {
                        break;
                    }
                }
                LogUtils.v(TAG, "下载BP_HIS ADD 数据是否成功 = " + isBp);
                // The cursor is saved only when every record of the page was stored; otherwise the
                // loop stops and false is returned.
                if (isBp) {
                    PreferencesUtils.getInstance().savePreferenceLong(
                            "savedeviceidts", "BP" + MechineDeviceID + UN, TS);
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
