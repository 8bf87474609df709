/*
 * Pulls five kinds of AM records from the cloud for one user and stores them in the local
 * database, one section after another: AMAL, AMSC, AMA steps, AMS sleep and AM5 heart rate. Each
 * section pages through the server from the last saved sync time, replaces local rows by phone
 * data ID, and writes the new sync time to the user's sync row only after a page is fully stored.
 * Every page's records, left count and next timestamp are read back from fields on the shared
 * CommCloudAMV5 object right after each download call. GoogleFitManager gets sleep, step and
 * heart-rate calls between sections, and historical calories are updated once both steps and AMAL
 * succeed.
 */
package com.ellelor.background.timer;

import android.content.Context;
import android.database.SQLException;

import com.ellelor.cloud.tools.CommCloudAMV5;
import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.ormbean.TBSyncInfo;
import com.ellelor.db.ormlite.ormbean.am.TBAMALResult;
import com.ellelor.db.ormlite.ormliteBeanDao.SyncInfoDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AM5HeartRateDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMALResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMAResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMSLResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMSResultDao;
import com.ellelor.googlefit.GoogleFitManager;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.test.am.controller.AmDataController;
import com.ellelor.utils.UIUtils;

import java.util.List;

public class DownLoadAM {

    private static final String TAG = DownLoadAM.class.getSimpleName();

    /**
     * Shared for every call; each download call overwrites LeftNumber, TSD and the return lists
     * that the loops read next.
     */
    private CommCloudAMV5 ccAM;
    private String UN;
    private String Token;
    private SyncInfoDao syncInfoDao;//updateSyncTime()根据用户名更新数据
    private AMALResultDao amalResultDao;
    private AMSLResultDao amslResultDao;
    private AMAResultDao amaResultDao;
    private AMSResultDao amsResultDao;
    private AM5HeartRateDao am5HeartRateDao;

    public DownLoadAM(CommCloudAMV5 cloudAMv, String un, String tken) {
        ccAM = cloudAMv;
        UN = un;
        Token = tken;
        syncInfoDao = SyncInfoDao.getDefault();
        amalResultDao = AMALResultDao.getDefault();
        amslResultDao = AMSLResultDao.getDefault();
        amaResultDao = AMAResultDao.getDefault();
        amsResultDao = AMSResultDao.getDefault();
        am5HeartRateDao = AM5HeartRateDao.getInstance();
    }

    /**
     * Returns one flag per type, indexed as in the comment below. A flag is true when the last
     * page handled got code 100 and was stored with its sync time saved. The loops run while
     * AppsDeviceParameters.isNetSync is set or the call is manual; the condition is checked again
     * before each page.
     */
    public boolean[] downLoadAMData(boolean isManual,Context mContext) {
        // {AMA, AMAL, AMS, AMSC, AM5 heart rate}
        LogUtils.v(TAG, "downLoadAMData ---> ");
        boolean[] isSuccess = new boolean[]{false, false, false, false, false};
        long[] sc_time = new long[]{0L, 0L, 0L, 0L, 0L};
        // Each ' in the user name is doubled for this lookup (a'b becomes a''b); updateSyncTime
        // further down gets the name as it is.
        TBSyncInfo infomation = syncInfoDao.selelctSyncInfoByUserName(UN.replace("'", "''"));
        if (infomation != null) {
            sc_time[0] = infomation.getAmAyncTime();
            sc_time[1] = infomation.getAmALSyncTime();
            sc_time[2] = infomation.getAmSSyncTime();
            sc_time[3] = infomation.getAmSCSyncTime();
            sc_time[4] = infomation.getAm5HeartRateSyncTime();
            LogUtils.v(TAG, "downLoadAMData ---> 0: " + sc_time[0] + " - 1: " + sc_time[1] + " - 2: " + sc_time[2] + " - 3: " + sc_time[3] + " - 4: " + sc_time[4]);
        } else {
            sc_time[0] = 0L;
            sc_time[1] = 0L;
            sc_time[2] = 0L;
            sc_time[3] = 0L;
            sc_time[4] = 0L;
        }

        //AMAL
        int left = 1;
        // Only android.database.SQLException, an unchecked exception, is caught here; any other
        // exception thrown by a DAO call leaves the method.
        try {
            // Pages until the server reports nothing left; left starts at 1 only to enter the
            // loop. A failed call or a page that is not fully stored ends the loop.
            while ((AppsDeviceParameters.isNetSync || isManual) && left != 0) {
                int code;
                try {
                    // Page of 50, starting after sc_time[1]. For example, starting at 0 with
                    // LeftNumber 120 and TSD[1] at T1, the page is stored, T1 is saved, and the
                    // next call asks from T1.
                    code = ccAM.amsportdaily_download(UN, Token, 50, sc_time[1]);
                    left = ccAM.LeftNumber;
                    // The in-memory cursor moves on even when code is not 100; it only reaches the
                    // sync table after a page is stored.
                    sc_time[1] = ccAM.TSD[1];
                } catch (Exception e) {
                    isSuccess[1] = false;
                    break;
                }
                // 100 is the only code handled; any other code leaves the flag as it was and the
                // loop asks again with the moved cursor.
                if (code == 100) {
                    isSuccess[1] = true;
                    if (ccAM.amalArrReturn != null) {
                        // An empty page skips both storing and saving the sync time; the loop goes
                        // on while LeftNumber is not 0.
                        if (ccAM.amalArrReturn.size() == 0)
                            continue;
                        for (int j = 0; j < ccAM.amalArrReturn.size(); j++) {
                            List<TBAMALResult> amalResult = amalResultDao.queryAmDayReportByPhonedataid(ccAM.amalArrReturn.get(j).getAmalPhoneDataID());
                            if (amalResult != null) {
                                if (amalResult.size() > 0) {
                                    long lasttime = amalResult.get(0).getAmalLastChangeTime();
                                    // Unlike the other sections, AMAL ignores the change type and
                                    // keeps a local row that is newer: an incoming row replaces it
                                    // only when its last-change time is equal or later.
                                    if (ccAM.amalArrReturn.get(j).getAmalLastChangeTime() >= lasttime) {
                                        isSuccess[1] = amalResultDao.daleteAndInsertAmDayReportByPhonedataid(ccAM.amalArrReturn.get(j));
                                    }
                                } else {
                                    isSuccess[1] = amalResultDao.daleteAndInsertAmDayReportByPhonedataid(ccAM.amalArrReturn.get(j));
                                }
                            } else {
                                isSuccess[1] = amalResultDao.daleteAndInsertAmDayReportByPhonedataid(ccAM.amalArrReturn.get(j));
                            }
                            if (!isSuccess[1]) {
                                break;
                            }
                        }
                        // A skipped, older row leaves the flag true, so the page still counts as
                        // stored.
                        if (isSuccess[1]) {
                            TBSyncInfo info = new TBSyncInfo();
                            info.setiHealthID(UN);
                            info.setAmALSyncTime(sc_time[1]);
                            //根据用户名查询数据对象信息
                            TBSyncInfo tbSyncInfo = syncInfoDao.selelctSyncInfoByUserName(UN.replace("'", "''"));
                            if (tbSyncInfo != null) {
                                isSuccess[1] = syncInfoDao.updateSyncTime("AMALSyncTime", sc_time[1], UN);
                            } else {
                                // The result of baseInsert is not checked, so the flag keeps its
                                // earlier true.
                                syncInfoDao.baseInsert(info);
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
            isSuccess[1] = false;
        }

        //AMSC------------------------------------------------------------------------
        try {
            left = 1;
            while ((AppsDeviceParameters.isNetSync || isManual) && left != 0) {
                int code;
                try {
                    // The AMSC loop follows the AMAL one, but it fetches sleep-period reports into
                    // slot 3 and stores them by change type instead of by time.
                    code = ccAM.amsleepperiodreport_download(UN, Token, 50, sc_time[3]);
                    left = ccAM.LeftNumber;
                    sc_time[3] = ccAM.TSD[3];
                } catch (Exception e) {
                    e.printStackTrace();
                    isSuccess[3] = false;
                    break;
                }
                if (code == 100) {
                    isSuccess[3] = true;
                    if (ccAM.amscArrReturn != null) {
                        if (ccAM.amscArrReturn.size() == 0)
                            continue;
                        for (int j = 0; j < ccAM.amscArrReturn.size(); j++) {
                            // The local row is always deleted first; a DELETE record is then not
                            // inserted again, and the flag stays true for it.
                            amslResultDao.deleteAmSleepDayReportByPhonedataid(ccAM.amscArrReturn.get(j).getAmslPhoneDataID());
                            if (ccAM.amscArrReturn.get(j).getAmslChangeType() != ChangeType.DELETE) {
                                isSuccess[3] = amslResultDao.insert(ccAM.amscArrReturn.get(j));
                            }
                            if (!isSuccess[3]) {
                                break;
                            }
                        }
                        if (isSuccess[3]) {
                            TBSyncInfo info = new TBSyncInfo();
                            info.setiHealthID(UN);
                            info.setAmSCSyncTime(sc_time[3]);
                            //根据用户名查询数据对象信息
                            TBSyncInfo tbSyncInfo = syncInfoDao.selelctSyncInfoByUserName(UN.replace("'", "''"));
                            if (tbSyncInfo != null) {
                                isSuccess[3] = syncInfoDao.updateSyncTime("AMSCSyncTime", sc_time[3], UN);
                            } else {
                                syncInfoDao.baseInsert(info);
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
            isSuccess[3] = false;
        }

        // Runs after the AMSC section whatever its result, and before steps are downloaded.
        GoogleFitManager.getInstance(mContext).insertSleep();
        //step
        left = 1;
        try {
            while ((AppsDeviceParameters.isNetSync || isManual) && left != 0) {
                int code;
                try {
                    // Steps and the two sections after them ask for pages of 500, not 50.
                    code = ccAM.amsport_download(UN, Token, 500, sc_time[0]);
                    left = ccAM.LeftNumber;
                    sc_time[0] = ccAM.TSD[0];
                } catch (Exception e) {
                    e.printStackTrace();
                    isSuccess[0] = false;
                    break;
                }
                if (code == 100) {
                    isSuccess[0] = true;

                    if (ccAM.amaArrReturn != null) {
                        if (ccAM.amaArrReturn.size() == 0)
                            continue;
                        // Stops at the first failed insert, and the sync time for this page is
                        // then not saved.
                        for (int j = 0; j < ccAM.amaArrReturn.size(); j++) {
                            amaResultDao.deleteAmActvityDetailByPhonedataid(ccAM.amaArrReturn.get(j).getAmaPhoneDataID());
                            if (ccAM.amaArrReturn.get(j).getAmaChangeType() != ChangeType.DELETE) {
                                isSuccess[0] = amaResultDao.insert(ccAM.amaArrReturn.get(j));
                            }
                            if (!isSuccess[0]) {
                                break;
                            }
                        }
                        if (isSuccess[0]) {
                            TBSyncInfo info = new TBSyncInfo();
                            info.setiHealthID(UN);
                            info.setAmAyncTime(sc_time[0]);
                            //根据用户名查询数据对象信息
                            TBSyncInfo tbSyncInfo = syncInfoDao.selelctSyncInfoByUserName(UN.replace("'", "''"));
                            if (tbSyncInfo != null) {
                                isSuccess[0] = syncInfoDao.updateSyncTime("AMAyncTime", sc_time[0], UN);
                            } else {
                                syncInfoDao.baseInsert(info);
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
            isSuccess[0] = false;
        }
        // Calories are recomputed only when both the step and AMAL sections end with true flags.
        if (isSuccess[0] && isSuccess[1]) {
            AmDataController amDataController = new AmDataController();
            amDataController.updateHistoricalCalories();
        }

        // Runs after the step section whatever its result, and before sleep is downloaded.
        GoogleFitManager.getInstance(mContext).insertStep();
        //sleep
        left = 1;
        try {
            while ((AppsDeviceParameters.isNetSync || isManual) && left != 0) {
                int code;
                try {
                    // The sleep section follows the same pattern, using slot 2 and the AMSSyncTime
                    // column.
                    code = ccAM.amsleep_download(UN, Token, 500, sc_time[2]);
                    left = ccAM.LeftNumber;
                    sc_time[2] = ccAM.TSD[2];
                } catch (Exception e) {
                    e.printStackTrace();
                    isSuccess[2] = false;
                    break;
                }
                if (code == 100) {
                    isSuccess[2] = true;
                    if (ccAM.amsArrReturn != null) {
                        if (ccAM.amsArrReturn.size() == 0)
                            continue;
                        for (int j = 0; j < ccAM.amsArrReturn.size(); j++) {
                            amsResultDao.deleteAmSleepDetailByPhonedataid(ccAM.amsArrReturn.get(j).getAmsPhoneDataID());

                            if (ccAM.amsArrReturn.get(j).getAmsChangeType() != ChangeType.DELETE) {
                                isSuccess[2] = amsResultDao.insert(ccAM.amsArrReturn.get(j));
                            }
                            if (!isSuccess[2]) {
                                break;
                            }
                        }
                        if (isSuccess[2]) {
                            TBSyncInfo info = new TBSyncInfo();
                            info.setiHealthID(UN);
                            info.setAmSSyncTime(sc_time[2]);
                            //根据用户名查询数据对象信息
                            TBSyncInfo tbSyncInfo = syncInfoDao.selelctSyncInfoByUserName(UN.replace("'", "''"));
                            if (tbSyncInfo != null) {
                                isSuccess[2] = syncInfoDao.updateSyncTime("AMSSyncTime", sc_time[2], UN);
                            } else {
                                syncInfoDao.baseInsert(info);
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
            isSuccess[2] = false;
        }

        //heart
        try {
            left = 1;
            while ((AppsDeviceParameters.isNetSync || isManual) && left != 0) {
                int code;
                try {
                    // The heart-rate section uses slot 4 and the AM5HeartRateSyncTime column.
                    code = ccAM.amheartrate_download(UN, Token, 500, sc_time[4]);
                    left = ccAM.LeftNumber;
                    sc_time[4] = ccAM.TSD[4];
                } catch (Exception e) {
                    e.printStackTrace();
                    isSuccess[4] = false;
                    break;
                }
                if (code == 100) {
                    isSuccess[4] = true;
                    if (ccAM.amHeartRateReturn != null) {
                        if (ccAM.amHeartRateReturn.size() == 0)
                            continue;
                        for (int j = 0; j < ccAM.amHeartRateReturn.size(); j++) {
                            am5HeartRateDao.deleteAmHeartRateDByPhonedataid(ccAM.amHeartRateReturn.get(j).getPhoneDataID());

                            if (ccAM.amHeartRateReturn.get(j).getChangeType() != ChangeType.DELETE) {
                                isSuccess[4] = am5HeartRateDao.insert(ccAM.amHeartRateReturn.get(j));
                            }
                            if (!isSuccess[4]) {
                                break;
                            }
                        }
                        // Called after every non-empty page, even one whose insert failed, and
                        // before its sync time is saved; it uses UIUtils.getContext rather than
                        // mContext.
                        GoogleFitManager.getInstance(UIUtils.getContext()).insertHR_AM5();
                        if (isSuccess[4]) {
                            TBSyncInfo info = new TBSyncInfo();
                            info.setiHealthID(UN);
                            info.setAm5HeartRateSyncTime(sc_time[4]);
                            //根据用户名查询数据对象信息
                            TBSyncInfo tbSyncInfo = syncInfoDao.selelctSyncInfoByUserName(UN.replace("'", "''"));
                            if (tbSyncInfo != null) {
                                isSuccess[4] = syncInfoDao.updateSyncTime("AM5HeartRateSyncTime", sc_time[4], UN);
                            } else {
                                syncInfoDao.baseInsert(info);
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
            isSuccess[4] = false;
        }
        // Sections that never got code 100, or never ran because neither sync flag was set, keep
        // false.
        return isSuccess;
    }


}
