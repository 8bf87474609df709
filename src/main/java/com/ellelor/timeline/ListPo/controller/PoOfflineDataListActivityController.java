/*
 * Pages, counts and edits the current user's offline PO result rows. Rows are limited to the
 * device MACs that DeviceDao lists for that user under "PO", and to times before the same moment
 * tomorrow. Each database or cloud step runs as an AsyncTask on the taskCache pool, and every
 * write path ends with refreshData() on the main thread. A row's selection travels in its tag,
 * where a Boolean true means checked. Checked rows can be converted to user data, or marked
 * deleted with a copy queued for upload, and cloud history can be pulled in per device. The pool
 * exists only between init() and onDestroy().
 */
package com.ellelor.timeline.ListPo.controller;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.ellelor.background.timer.DownLoadBoHis;
import com.ellelor.cloud.tools.CommCloudBOV5;
import com.ellelor.db.ormlite.AsyncTransaction;
import com.ellelor.db.ormlite.ormbean.po.TBSpo2OfflineResult;
import com.ellelor.db.ormlite.ormliteBeanDao.DeviceDao;
import com.ellelor.db.ormlite.ormliteBeanDao.callback.OnResultReceivedListener;
import com.ellelor.db.ormlite.ormliteBeanDao.po.PoOfflineResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.po.PoOfflineResultUpDao;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.controller.UserController;
import com.ellelor.result.po.POResultActivity;
import com.ellelor.test.hs.utils.HsTools;
import com.ellelor.test.po.controller.PoDataController;
import com.ellelor.test.po.utils.POTools;
import com.ellelor.timeline.ListHs.controller.DeviceDataListController;
import com.ellelor.utils.PreferencesUtils;
import com.ellelor.utils.TimeUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

public class PoOfflineDataListActivityController extends DeviceDataListController<TBSpo2OfflineResult> {

    private String TAG = getClass().getSimpleName();

    private PoDataController dataController;

    private UserController userController;

    private PoOfflineResultDao offlineResultDao;

    private PoOfflineResultUpDao offlineResultUpDao;

    private DeviceDao deviceDao;

    private String dateStringCache = "";

    /**
     * Cached pool shared by every task here, so tasks run side by side rather than one at a time;
     * it is created in init() and shut down in onDestroy().
     */
    private ExecutorService taskCache;

    /**
     * Receives the result of getDataTotal(); while it is null the count is dropped.
     */
    private OnResultReceivedListener<Long> onDataTotalReceivedListener;

    public PoOfflineDataListActivityController(Context context) {
        super(context);
    }

    /**
     * Builds the controllers, DAOs and pool; every other method here dereferences these fields, so
     * this must run first.
     */
    @Override
    protected void init() {
        dataController = new PoDataController(getContext());
        userController = new UserController(getContext());
        offlineResultDao = new PoOfflineResultDao();
        offlineResultUpDao = new PoOfflineResultUpDao();
        deviceDao = new DeviceDao();
        taskCache = Executors.newCachedThreadPool();
    }


    @Override
    public void getDataListByPage(final int pageIndex, final int pageSize, final OnResultReceivedListener<List<TBSpo2OfflineResult>> listener) {
        long startTime = System.currentTimeMillis();
        LogUtils.d(TAG, "getDataListByPage --->");
        AsyncTask<Void, List<TBSpo2OfflineResult>, List<TBSpo2OfflineResult>> task = new AsyncTask<Void, List<TBSpo2OfflineResult>, List<TBSpo2OfflineResult>>() {

            @Override
            protected List<TBSpo2OfflineResult> doInBackground(Void... params) {
                // The upper time bound passed to the DAO is now plus one day, turned into epoch
                // seconds by the /1000 below.
                Calendar tommorrow = Calendar.getInstance();
                tommorrow.add(Calendar.DAY_OF_MONTH, 1);
                // Only rows from MACs bound to the current user name as "PO" devices are read.
                // getDataTotal, deleteOfflineAllData and convertAllAnonymousDataToUser build the
                // same filter, so counts and pages agree.
                List<String> macList = deviceDao.queryMacByUserName(userController.getCurrentUserName(),"PO");
                // The offset is the number of rows skipped: pageIndex 2 with pageSize 20 reads
                // from row 40, so pageIndex starts at 0.
                List<TBSpo2OfflineResult> listData = offlineResultDao.selectDataList(
                        userController.getCurrentUserId(),pageIndex*pageSize,pageSize,tommorrow.getTimeInMillis()/1000, macList);
                return listData;
            }

            @Override
            protected void onPostExecute(List<TBSpo2OfflineResult> listDate) {
                super.onPostExecute(listDate);
                LogUtils.e(TAG, "getDataListByPage ---> onPostExecute - pageIndex:"
                        + pageIndex
                        + " - pageSize:"
                        + pageSize
                        + " - size:" + (listDate == null ? 0 : listDate.size()));
                // Runs on the main thread; a null list is passed through unchanged, so the
                // listener must cope with it.
                if (listener != null) {
                    listener.onReceived(listDate);
                }
            }

        };
        // Uses the shared pool instead of AsyncTask's serial default, so several page loads can be
        // in flight at once and can finish out of order.
        task.executeOnExecutor(taskCache);

    }

    /**
     * Converts one row to user data in the background and then refreshes; a null row does nothing.
     */
    public void uploadOneData(TBSpo2OfflineResult data) {
        if (data == null) {
            return;
        }
        final List<TBSpo2OfflineResult> dataList = new ArrayList<TBSpo2OfflineResult>() {
            {
                add(data);
            }
        };

        new AsyncTask<Void, Boolean, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... arg0) {
                // The Boolean result is ignored; refreshData() runs whether or not the conversion
                // succeeded.
                return dataController.anonymousDataCovertToUserData(dataList);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                refreshData();
            }
        }.executeOnExecutor(taskCache);
    }

    /**
     * Converts only the checked rows of dataList. Every other row is removed from the caller's
     * list in place, so the list must allow removal and is changed after the call.
     */
    public void uploadListData(final List<TBSpo2OfflineResult> dataList) {
        if (dataList == null) {
            return;
        }

        Iterator<TBSpo2OfflineResult> it = dataList.iterator();

        // A row is kept only if its tag is a Boolean true; a null tag, a tag of another type or
        // false all drop it. Example: tags true, null, "x", false leave one row.
        while (it.hasNext()) {
            TBSpo2OfflineResult offlineResult = it.next();
            if (offlineResult.getTag() == null) {
                it.remove();
                continue;
            }
            if (!(offlineResult.getTag() instanceof Boolean)) {
                it.remove();
                continue;
            }

            if (!(Boolean) offlineResult.getTag()) {
                it.remove();
            }
        }

        // The filtered list is handed over even when it is empty, and refreshData() still follows.
        new AsyncTask<Void, Boolean, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... arg0) {
                return dataController.anonymousDataCovertToUserData(dataList);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                refreshData();
            }
        }.executeOnExecutor(taskCache);
    }


    /**
     * Counts the same rows getDataListByPage pages through, and hands the total on the main thread
     * to the listener set with setOnDataTotalReceivedListener.
     */
    public void getDataTotal() {
        new AsyncTask<Void, Long, Long>() {

            @Override
            protected Long doInBackground(Void... params) {

                Calendar tommorrow = Calendar.getInstance();
                tommorrow.add(Calendar.DAY_OF_MONTH, 1);
                List<String> macList = deviceDao.queryMacByUserName(userController.getCurrentUserName(),"PO");
                return offlineResultDao.selectListCount(userController.getCurrentUserId(), tommorrow.getTimeInMillis()/1000, macList);
            }

            @Override
            protected void onPostExecute(Long result) {
                super.onPostExecute(result);

                if (getOnDataTotalReceivedListener() != null) {
                    getOnDataTotalReceivedListener().onReceived(result);
                }

            }

        }.executeOnExecutor(taskCache);
    }

    /**
     * Marks the checked rows as deleted for this user in the background, then refreshes whatever
     * the outcome.
     */
    @Override
    public void deleteData(final List<TBSpo2OfflineResult> listData) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return deleteOfflineData(listData);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);


                refreshData();
            }
        }.executeOnExecutor(taskCache);
    }

    /**
     * Runs on the calling thread inside a transaction. Rows are not removed: each checked row gets
     * the current user id added to its used-user list and a new change time, is updated, and has a
     * converted copy inserted into the upload table. Unchecked rows are left as they are.
     */
    public boolean deleteOfflineData(final List<TBSpo2OfflineResult> listData) {
        // A null or empty list counts as success without opening a transaction.
        if (listData == null || listData.size() == 0) {
            return true;
        }

        return AsyncTransaction.getDefault().callInTransaction(new Callable<Boolean>() {
            @Override
            public Boolean call() {

                // One timestamp and one user id are taken for the whole batch, so all rows changed
                // together share the same change time.
                long ts = TimeUtil.getTS();
                int userid = userController.getCurrentUserId();

                for (TBSpo2OfflineResult offlineResult : listData) {

                    // The same checked test as uploadListData: a Boolean tag that is true.
                    if (offlineResult.getTag() != null && offlineResult.getTag() instanceof Boolean && (Boolean) offlineResult.getTag()) {
                        String newList = HsTools.addNewUsedUserId(offlineResult.getUsedUserid(), userid);
                        offlineResult.setUsedUserid(newList);
                        offlineResult.setLastChangeTime(ts);

                        offlineResultDao.update(offlineResult);
                        // The upload row is built from the changed object, so it carries the added
                        // user id and the new time.
                        offlineResultUpDao.insert(POTools.convertPoOfflineResultToOfflineUpload(offlineResult));
                    }
                }

                // Returns true whenever the loop finishes; the caller gets whatever
                // callInTransaction returns.
                return true;
            }
        });

    }

    /**
     * list must not be null. It is copied first so the background task does not see later changes
     * the caller makes to it.
     */
    @Override
    public void deleteAllData(final List<TBSpo2OfflineResult> list) {

        final List<TBSpo2OfflineResult> copyData = new ArrayList<TBSpo2OfflineResult>(list);

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                // copyData holds the caller's rows; deleteOfflineAllData treats the unchecked
                // entries among them as the ones to restore.
                deleteOfflineAllData(copyData);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);

                refreshData();

            }
        }.executeOnExecutor(taskCache);

    }

    /**
     * The order matters. Every row in this user's list is queued for upload and deleted before
     * the unchecked rows from notDeleteList are put back. Rows of other users and devices stay.
     */
    public boolean deleteOfflineAllData(final List<TBSpo2OfflineResult> notDeleteList) {
        return AsyncTransaction.getDefault().callInTransaction(new Callable<Boolean>() {
            @Override
            public Boolean call() throws IOException {
                // One time and one user id for the whole batch, as in deleteOfflineData.
                long ts = TimeUtil.getTS();
                int userid = userController.getCurrentUserId();
                Calendar tommorrow = Calendar.getInstance();
                tommorrow.add(Calendar.DAY_OF_MONTH, 1);
                List<String> macList = deviceDao.queryMacByUserName(userController.getCurrentUserName(),"PO");
                // The same filter as the paged query, so only the rows of this user's list.
                for (TBSpo2OfflineResult offlineResult : offlineResultDao.selectDataListNotInSomeDataId(
                        userid, tommorrow.getTimeInMillis()/1000, macList, new ArrayList<String>())) {
                    // This user's id is appended to the used-user list, as in deleteOfflineData.
                    // The change only reaches the upload copy, because the row is deleted just after.
                    offlineResult.setUsedUserid(HsTools.addNewUsedUserId(offlineResult.getUsedUserid(), userid));
                    offlineResult.setLastChangeTime(ts);
                    // 数据插入到上传表，以便上传
                    offlineResultUpDao.insert(POTools.convertPoOfflineResultToOfflineUpload(offlineResult));
                    offlineResultDao.delete(offlineResult);
                }

                // A null or empty notDeleteList leaves every listed row deleted, the same as
                // selecting all of them.
                if (notDeleteList != null && notDeleteList.size() != 0) {
                    for (TBSpo2OfflineResult offlineResult : notDeleteList) {
                        // An entry is restored when its tag is missing, not a Boolean, or false.
                        // This is the exact opposite of the checked test, so each entry is either
                        // restored or left deleted.
                        if (offlineResult.getTag() == null || !(offlineResult.getTag() instanceof Boolean) || !(Boolean) offlineResult.getTag()) {
                            offlineResultDao.insert(offlineResult);
                            // Upload rows with this row's data id are deleted once the row is back
                            // in the offline table.
                            offlineResultUpDao.deleteByDataId(offlineResult.getPhoneDataID());
                        }
                    }
                }

                return true;
            }
        });
    }

    public OnResultReceivedListener<Long> getOnDataTotalReceivedListener() {
        return onDataTotalReceivedListener;
    }

    public void setOnDataTotalReceivedListener(
            OnResultReceivedListener<Long> onDataTotalReceivedListener) {
        this.onDataTotalReceivedListener = onDataTotalReceivedListener;
    }

    /**
     * Returns true once any row's tag is non-null and true; a null or empty list gives false. A
     * non-null tag must be a Boolean here, because it is cast without an instanceof check.
     */
    public boolean isExistSelectedItem(List<TBSpo2OfflineResult> arrayList) {
        if (arrayList == null || arrayList.size() == 0) {
            return false;
        }
        boolean haveTag = false;
        for (TBSpo2OfflineResult offlineResult : arrayList) {
            if (offlineResult.getTag() != null && (Boolean) offlineResult.getTag()) {
                haveTag = true;
                break;
            }
        }

        return haveTag;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown stops new tasks, and shutdownNow then interrupts running ones, so any later
        // call that submits to taskCache is rejected.
        taskCache.shutdown();
        taskCache.shutdownNow();
    }

    /**
     * Converts every listed row except those the user explicitly unchecked, then refreshes.
     */
    public void convertAllAnonymousDataToUser(final List<TBSpo2OfflineResult> notConvertList) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {

                List<String> notConvertListId = new ArrayList<String>(notConvertList == null ? 0 : notConvertList.size());

                for (TBSpo2OfflineResult offlineResult : notConvertList) {
                    // Only a Boolean false tag excludes a row; an untagged row is still converted.
                    // Example: tags false, null, true exclude only the first.
                    if (offlineResult.getTag() != null && (offlineResult.getTag() instanceof Boolean) && !(Boolean) offlineResult.getTag()) {
                        notConvertListId.add(offlineResult.getPhoneDataID());
                    }
                }

                Calendar tommorrow = Calendar.getInstance();
                tommorrow.add(Calendar.DAY_OF_MONTH, 1);
                List<String> macList = deviceDao.queryMacByUserName(userController.getCurrentUserName(),"PO");
                // The query applies the same user, time and MAC filter as the paged list, so rows
                // not yet loaded into notConvertList are converted too.
                List<TBSpo2OfflineResult> listData = offlineResultDao.selectDataListNotInSomeDataId(
                        userController.getCurrentUserId(),tommorrow.getTimeInMillis()/1000, macList, notConvertListId);
                // The conversion result is ignored; refreshData() always follows.
                dataController.anonymousDataCovertToUserData(listData);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                refreshData();
            }

        }.executeOnExecutor(taskCache);
    }

    /**
     * Downloads history for each stored PO device MAC of the current user in the background, then
     * refreshes even if nothing was read.
     */
    public void getOfflineDataFromCloud() {

        new AsyncTask<Void, Integer, Void>() {

            @Override
            protected Void doInBackground(Void... params) {

                try {
                    String userName = userController.getCurrentUserName();
                    LogUtils.e(TAG, "getOfflineDataFromCloud:::userName ＝ " + userName);
                    // The stored value is a JSON array of MAC strings, read with the keys
                    // "saveDeviceId" and "PO" plus the user name; an empty string means no device.
                    String deviceInfo = PreferencesUtils.getInstance().getPreferenceString("saveDeviceId", "PO" + userName);
                    LogUtils.e(TAG, "getOfflineDataFromCloud:::macStrsPO ＝ " + deviceInfo);
                    if (!deviceInfo.equals("")) {
                        JSONArray macStrs = new JSONArray(new JSONTokener(deviceInfo));
                        final int count = macStrs.length();
                        boolean res = false;
                        LogUtils.e(TAG, "getOfflineDataFromCloud:::用户使用的PO设备个数 ＝ " + count);
                        // AppsDeviceParameters.isNetSync is checked before each device, so
                        // clearing it stops the remaining downloads; the download in progress is
                        // not cut short.
                        for (int i = 0; i < count && AppsDeviceParameters.isNetSync; i++) {
                            // Each device gets its own DownLoadBoHis. res is only logged, so a
                            // false result does not stop the loop.
                            res = new DownLoadBoHis(new CommCloudBOV5(getContext()), macStrs.getString(i), getContext(), userName).downLoadBoData();
                            LogUtils.e(TAG, "getOfflineDataFromCloud:::对应第 " + i + " MAC ＝ " + macStrs.getString(i) + " PO HIS下载结果 = " + res);
                        }
                    } else {
                        LogUtils.e(TAG, "getOfflineDataFromCloud:::未加载到PO");
                    }
                } catch (JSONException e) {
                    // A malformed stored array ends the download attempt, but onPostExecute still
                    // refreshes.
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void v) {
                super.onPostExecute(v);
                refreshData();
            }
        }.executeOnExecutor(taskCache);
    }


    /**
     * <b>Discription:</b>   显示某一项的详细内容<br>
     *
     * @param index      索引
     * @param mItemInfor 这一项所有内容
     */
    public void showPoResultDetails(int index,
                                    TBSpo2OfflineResult mItemInfor) {
        // Without a row or its phone data id there is nothing to show, so no screen opens.
        if (mItemInfor == null || TextUtils.isEmpty(mItemInfor.getPhoneDataID())) {
            return;
        }

        Intent intent = new Intent(getContext(), POResultActivity.class);
        Bundle bundle = new Bundle();
        // POResultActivity receives the row's phone data id, plus the upload flag as the string
        // "true", both in the extras bundle.
        bundle.putString("poresult_currentItem", mItemInfor.getPhoneDataID());
        bundle.putString("poresult_upload", "true");
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }

    /**
     * Same check as isExistSelectedItem, with the same rule that a non-null tag must be a Boolean.
     */
    public boolean isExistSeletedItem(List<TBSpo2OfflineResult> dataList) {
        if (dataList == null || dataList.size() == 0) {
            return false;
        }

        boolean haveTag = false;
        for (TBSpo2OfflineResult offlineResult : dataList) {
            if (offlineResult.getTag() != null && (Boolean) offlineResult.getTag()) {
                haveTag = true;
                break;
            }
        }

        return haveTag;
    }

}
