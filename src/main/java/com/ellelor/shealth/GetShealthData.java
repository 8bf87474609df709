/*
 * Imports blood pressure, SpO2 and weight records from S Health into local storage for the S
 * Health user picked in settings. getData registers a connection listener. When a callback reports
 * a connection and the stored S Health user equals the current user, getShealthData runs on a
 * background pool thread for that type. The worker saves records from other packages that are
 * newer than both the user-switch time and its previous run. It also collects the start times of
 * records from this app's own package, and its finally block closes the cursor and hands that list
 * with a ShealthHandler to the type's send method.
 */
package com.ellelor.shealth;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.SystemClock;

import com.ellelor.baseclass.Constants;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.controller.UserController;
import com.ellelor.main.hs.controller.common.HsDataController;
import com.ellelor.s_health.SHealthInitialization;
import com.ellelor.s_health.read.BloodPressureRepoter;
import com.ellelor.s_health.read.PoRepoter;
import com.ellelor.s_health.read.WeightRepoter;
import com.ellelor.test.po.PO_Input_SaveDataBase;
import com.ellelor.utils.BPDataBaseUtils;
import com.ellelor.utils.PreferencesUtils;
import com.ellelor.utils.StringUtils;
import com.ellelor.utils.ThreadManager;
import com.ellelor.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class GetShealthData {
    private static final String TAG = "GetShealthData";
    private String shealthUserName;
    private HsDataController hsDataController;
    /**
     * Start times of records whose pkg_name is this app's own package, one list per type. They are
     * rebuilt empty at the start of every run and passed to the send methods in the finally block.
     */
    public List<String> shealth_bp, shealth_po, shealth_hs;
    /**
     * Cursors are held in fields so the finally block can close whichever one the run opened. They
     * are shared across runs, which is one reason the worker locks the instance.
     */
    private Cursor bp = null, po = null, wh = null;
    private SharedPreferences.Editor editor;
    private PO_Input_SaveDataBase mPO_Input_SaveDataBase;
    /**
     * The previous run's import time per type, read from preferences as -1 when never stored, so
     * on a first run only changeTime limits which records are saved.
     */
    private Long savetimeBp, savetimePo, savetimeHs;
    /**
     * Time the S Health user was last switched, from preference shealth_change_time. Records
     * starting at or before it are never imported by this class.
     */
    private long changeTime;

    /**
     * Private so that the only instance is the one the holder creates.
     */
    private GetShealthData() {

    }

    /**
     * Holder idiom: the JVM initializes GetShealthHolder, and so builds the instance, on the first
     * getIntance call, and class initialization makes that creation happen once even across
     * threads.
     */
    private static class GetShealthHolder {
        private static GetShealthData getdata = new GetShealthData();
    }

    public static GetShealthData getIntance(){
        return GetShealthHolder.getdata;
    }

    /**
     * The S Health user name is read once here, when the listener is registered, so a later change
     * in settings is not seen by this listener until getData runs again.
     */
    public void getData() {
        shealthUserName = PreferencesUtils.getInstance().getPreferenceString(Constants.ISLOGIN, "shealth_username");
        ShealthManager.getDefault().setConnectListener((sHealthFlag, type) -> {
            AppsDeviceParameters.sHealthFlag = sHealthFlag;
            // Imports only while connected and only when the current app user is the one chosen
            // for S Health; otherwise the callback just records the flag.
            if (sHealthFlag&&shealthUserName.equals(AppsDeviceParameters.CurrentUser_Name)){
                // A fresh ShealthHandler is created for each callback and is passed on to the send
                // method in the finally block.
                getShealthData(type, new ShealthHandler());
            }
        });
    }

    private void getShealthData(final String type, ShealthHandler handler) {
        // Runs off the caller's thread, because the work sleeps and reads cursors.
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                // Serializes runs on this instance. Every run reassigns the shared lists, cursors
                // and controllers, so two overlapping types would otherwise replace each other's
                // lists before the finally block sends them.
                synchronized (GetShealthData.this) {
                // Parsed with String2L from the string preference that SettingShealth writes
                // whenever a user is chosen.
                changeTime = StringUtils.String2L(PreferencesUtils.getInstance().getPreferenceString(Constants.ISLOGIN, "shealth_change_time"));
                hsDataController = new HsDataController(UIUtils.getContext());
                mPO_Input_SaveDataBase = PO_Input_SaveDataBase.getInstance();
                shealth_bp = new ArrayList<>();
                shealth_po = new ArrayList<>();
                shealth_hs = new ArrayList<>();
                // Pauses one second on the pool thread before checking isSHealthConnected, which
                // delays every import by that much.
                SystemClock.sleep(1000);
                // When not connected, the try block is skipped entirely, so no cursor is read or
                // closed, no send call happens and the lists stay empty.
                if (SHealthInitialization.isSHealthConnected) {
                    try {
                        // A type other than bp, po or hs reads nothing, and the finally block
                        // sends nothing for it either.
                        if (type.equals("bp")) {
                            savetimeBp = PreferencesUtils.getInstance().getPreferenceLong(Constants.ISLOGIN, "shealth_savetime_bp", -1);
                            // The new save time is stored before the cursor is read, so the next
                            // run starts from this run's start moment however many rows are saved
                            // now.
                            PreferencesUtils.getInstance().savePreferenceLong(Constants.ISLOGIN, "shealth_savetime_bp", System.currentTimeMillis());
                            bp = BloodPressureRepoter.getCursor();
                            // The cursor is used only if it exists, is open, has a first row, and
                            // that row's first column is not null; otherwise nothing is imported
                            // for bp.
                            if (bp != null && !bp.isClosed() && bp.moveToFirst() && (bp.getString(0) != null)) {
                                if (bp.getCount() > 0) {//如果游标的数大于0
                                    bp.moveToFirst();
                                    while (!bp.isAfterLast()) {
                                        // getColumnIndexOrThrow throws IllegalArgumentException
                                        // when a column is missing. The exception leaves the try
                                        // block, but the finally block still closes the cursor and
                                        // sends the list.
                                        String sys = StringUtils.getStringExceptNull(bp.getString(bp.getColumnIndexOrThrow("systolic")));
                                        String dia = StringUtils.getStringExceptNull(bp.getString(bp.getColumnIndexOrThrow("diastolic")));
                                        String pkgName = StringUtils.getStringExceptNull(bp.getString(bp.getColumnIndexOrThrow("pkg_name")));
                                        String dataUuid = StringUtils.getStringExceptNull(bp.getString(bp.getColumnIndexOrThrow("datauuid")));
                                        String comment = StringUtils.getStringExceptNull(bp.getString(bp.getColumnIndexOrThrow("comment")));
                                        String pulse = StringUtils.getStringExceptNull(bp.getString(bp.getColumnIndexOrThrow("pulse")));
                                        String start_time = StringUtils.getStringExceptNull(bp.getString(bp.getColumnIndex("start_time")));
                                        //进行异常处理，如果该时间段没有 心跳数据，则设置一个默认值
                                        if (pulse == null || pulse.equals("")) {
                                            pulse = "80";
                                        }
                                        // Rows written by this app itself are not re-imported;
                                        // only their start times are collected for the send call.
                                        if (!pkgName.equals(UIUtils.getContext().getPackageName())) {
                                            // Example: with changeTime 1000 and savetimeBp 3000, a
                                            // row with start_time 2500 is skipped and a row with
                                            // 3500 is saved.
                                            if (StringUtils.String2L(start_time) > changeTime && !StringUtils.isEmpty(start_time) && StringUtils.String2L(start_time) > savetimeBp) {
                                                // start_time is divided by 1000 before saving, so
                                                // 3500 is stored as 3. The stored id is the S Health
                                                // datauuid followed by shealth.
                                                BPDataBaseUtils.getDefault().saveShealthBpData(StringUtils.String2L(start_time) / 1000, StringUtils.String2F(sys), StringUtils.String2F(dia), StringUtils.String2Int(pulse), comment, dataUuid + "shealth");
                                            }
                                        } else if (pkgName.equals(UIUtils.getContext().getPackageName())) {
                                            shealth_bp.add(start_time);
                                        }
                                        bp.moveToNext();

                                    }

                                }

                            }
                        } else if (type.equals("po")) {
                            savetimePo = PreferencesUtils.getInstance().getPreferenceLong(Constants.ISLOGIN, "shealth_savetime_po", -1);
                            PreferencesUtils.getInstance().savePreferenceLong(Constants.ISLOGIN, "shealth_savetime_po", System.currentTimeMillis());
                            po = PoRepoter.getCursor();
                            if (po != null && !po.isClosed() && po.moveToFirst() && (po.getString(0) != null)) {
                                if (po.getCount() > 0) {//如果游标的数大于0
                                    po.moveToFirst();
                                    while (!po.isAfterLast()) {
                                        // Columns here use getColumnIndex, which returns -1 for a
                                        // missing column instead of throwing.
                                        String spo2 = StringUtils.getStringExceptNull(po.getString(po.getColumnIndex("spo2")));
                                        String heartRate = StringUtils.getStringExceptNull(po.getString(po.getColumnIndex("heart_rate")));
                                        String pkgName = StringUtils.getStringExceptNull(po.getString(po.getColumnIndex("pkg_name")));
                                        String dataUuid = StringUtils.getStringExceptNull(po.getString(po.getColumnIndex("datauuid")));
                                        String comment = StringUtils.getStringExceptNull(po.getString(po.getColumnIndex("comment")));
                                        String start_time = StringUtils.getStringExceptNull(po.getString(po.getColumnIndex("start_time")));
                                        if (!pkgName.equals(UIUtils.getContext().getPackageName())) {
                                            if (StringUtils.String2L(start_time) > changeTime && !StringUtils.isEmpty(start_time) && StringUtils.String2L(start_time) > savetimePo) {
                                                // Same window as bp: the row must start after
                                                // changeTime and after savetimePo. The fourth
                                                // argument is always 0.
                                                mPO_Input_SaveDataBase.saveShealthPoData(StringUtils.String2L(start_time) / 1000, StringUtils.String2Int(spo2), StringUtils.String2Int(heartRate), 0, comment, dataUuid + "shealth");
                                            }
                                        } else if (pkgName.equals(UIUtils.getContext().getPackageName())) {
                                            shealth_po.add(start_time);
                                        }
                                        po.moveToNext();
                                    }

                                }

                            }
                        } else if (type.equals("hs")) {
                            savetimeHs = PreferencesUtils.getInstance().getPreferenceLong(Constants.ISLOGIN, "shealth_savetime_hs", -1);
                            PreferencesUtils.getInstance().savePreferenceLong(Constants.ISLOGIN, "shealth_savetime_hs", System.currentTimeMillis());
                            wh = WeightRepoter.getCursor();
                            // Same validity check as bp; an unusable weight cursor falls to the
                            // else branch and is only logged.
                            if (wh != null && !wh.isClosed() && wh.moveToFirst() && (wh.getString(0) != null)) {
                                if (wh.getCount() > 0) {//大于0才代表有数据要读
                                    wh.moveToFirst();
                                    while (!wh.isAfterLast()) {
                                        String weight = StringUtils.getStringExceptNull(wh.getString(wh.getColumnIndex("weight")));
                                        String pkgName = StringUtils.getStringExceptNull(wh.getString(wh.getColumnIndex("pkg_name")));
                                        String dataUuid = StringUtils.getStringExceptNull(wh.getString(wh.getColumnIndex("datauuid")));
                                        String comment = StringUtils.getStringExceptNull(wh.getString(wh.getColumnIndex("comment")));
                                        String start_time = StringUtils.getStringExceptNull(wh.getString(wh.getColumnIndex("start_time")));
                                        if (!pkgName.equals(UIUtils.getContext().getPackageName())) {
                                            if (StringUtils.String2L(start_time) > changeTime && !StringUtils.isEmpty(start_time) && StringUtils.String2L(start_time) > savetimeHs) {
                                                // Unlike bp and po, the weight id puts shealth
                                                // before the datauuid rather than after it.
                                                hsDataController.saveHsDataFromSHealth(StringUtils.String2L(start_time) / 1000, StringUtils.String2F(weight), comment, "shealth" + dataUuid);
                                            }
                                        } else if (pkgName.equals(UIUtils.getContext().getPackageName())) {
                                            shealth_hs.add(start_time);
                                        }
                                        wh.moveToNext();
                                    }

                                }

                            } else {
                                LogUtils.i("------没获取到 wh cursor的值-------");
                            }
                        }
                    } finally {
                        if (type.equals("bp")) {
                            closeCursor(bp);
                            BPDataBaseUtils.getDefault().sendBpShealth(shealth_bp, handler);
                        } else if (type.equals("hs")) {
                            closeCursor(wh);
                            UserController userController = new UserController(UIUtils.getContext());
                            // The hs send also receives the current user name, taken from a new
                            // UserController.
                            DbShealth.getInstance().sendHsShealth(userController.getCurrentUserName(), shealth_hs, handler);
                        } else if (type.equals("po")) {
                            closeCursor(po);
                            DbShealth.getInstance().sendPoShealth(shealth_po, handler);
                        }
                    }
                }
                }
            }

        });

    }

    /**
     * 关闭游标
     */
    public void closeCursor(Cursor cursor) {
        // Null-safe, so the finally block can call it even when a reporter returned no cursor.
        if (cursor != null) {
            cursor.close();
        }
    }

}
