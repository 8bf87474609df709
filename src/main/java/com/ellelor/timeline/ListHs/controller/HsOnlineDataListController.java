/*
 * Drives a paged list of online scale results: it pulls new records from the cloud, loads pages
 * from the local store, deletes items picked by their selection tag, and reacts to database change
 * notifications. Each background job is an AsyncTask run on the cached thread pool built in
 * init(), so init() has to run before any load or delete call. Every job that changes data ends
 * with refreshData() on the UI thread, and onResume and the DAO observer call it too. Selection
 * lives in each result's tag as a Boolean, the same tag the list adapter writes.
 */
package com.ellelor.timeline.ListHs.controller;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ellelor.background.timer.DownLoadWt;
import com.ellelor.cloud.tools.CommCloudWTV5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.db.ormlite.ormbean.hs.HsResult;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOnlineResult;
import com.ellelor.db.ormlite.ormliteBeanDao.callback.OnResultReceivedListener;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.HsLiveResultDao;
import com.ellelor.log.LogUtils;
import com.ellelor.main.controller.UserController;
import com.ellelor.main.hs.controller.common.HsDataController;
import com.j256.ormlite.dao.Dao;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HsOnlineDataListController extends DeviceDataListController<TBHsOnlineResult> implements Dao.DaoObserver {
    private String TAG = getClass().getSimpleName();
    private Context context;
    private HsDataController hsDataController;
    private ExecutorService taskCache;
    private HsLiveResultDao resultDao;
    private UserController userController;
    private DownLoadWt downLoadWt;
    /**
     * Time in milliseconds of the previous DAO change notification; starting at 0 lets the first
     * notification refresh.
     */
    private long lastAutoRefreshTimeStamp = 0L;
    private String dateStringCache = "";

    public HsOnlineDataListController(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void init() {
        hsDataController = new HsDataController(getContext());
        userController = new UserController(getContext());
        // The user name and access token are read once here, so this downloader keeps them for the
        // life of the controller.
        downLoadWt = new DownLoadWt(new CommCloudWTV5(getContext()), userController.getCurrentUserName(), SpCloudUtil.getAccessToken(userController.getCurrentUserName()));
        // A cached pool runs tasks concurrently instead of AsyncTask's default serial executor, so
        // a download, a page load and a delete can overlap.
        taskCache = Executors.newCachedThreadPool();
        resultDao = new HsLiveResultDao();
    }

    public void getDataFromCloud() {
        final long time = System.currentTimeMillis();
        new AsyncTask<Void, Integer, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return downLoadWt.downLoadWtData(true, context);
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                //加载数据后应该刷新数据
                LogUtils.e(TAG, "getDataFromCloud response:" + aBoolean + " cost:" +
                        (System.currentTimeMillis() - time));
                // The list is reloaded whether the download reported success or not; the result is
                // only logged.
                refreshData();
            }
        }.executeOnExecutor(taskCache);
    }

    @Override
    public void getDataListByPage(final int pageIndex, final int pageSize, final OnResultReceivedListener<List<TBHsOnlineResult>> listener) {
        final long time = System.currentTimeMillis();
        new AsyncTask<Void, List<TBHsOnlineResult>, List<TBHsOnlineResult>>() {

            @Override
            protected List<TBHsOnlineResult> doInBackground(Void... voids) {
                // Runs on a pool thread; a null result is logged as size 0 and passed to the
                // listener unchanged.
                return hsDataController.getHsDataByPage(pageIndex, pageSize);
            }

            @Override
            protected void onPostExecute(List<TBHsOnlineResult> hsResults) {
                super.onPostExecute(hsResults);
                LogUtils.e(TAG, "getDataListByPage pageIndex:" + pageIndex +
                        " pageSize:" + pageSize + " cost:" + (System.currentTimeMillis() - time) +
                        " size:" + (hsResults == null ? 0 : hsResults.size()));
                if (listener != null) {
                    listener.onReceived(hsResults);
                }
            }
        }.executeOnExecutor(taskCache);
    }

    @Override
    public void deleteData(final List<TBHsOnlineResult> listData) {
        // A shut-down ThreadPoolExecutor rejects new tasks, so the delete is skipped once
        // onDestroy has run.
        if (taskCache != null && taskCache.isShutdown()) {
            return;
        }
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // Filters the caller's list in place on the pool thread, keeping only items whose
                // tag is true; for tags [true, null, false] one item is passed on for deletion.
                Iterator<TBHsOnlineResult> iterator = listData.iterator();
                while (iterator.hasNext()) {
                    TBHsOnlineResult next = iterator.next();
                    // A non-null tag is cast to boolean, so it must hold a Boolean.
                    if (next.getTag() == null || !(boolean) next.getTag()) {
                        LogUtils.e(TAG, "it remove");
                        iterator.remove();
                    }
                }
                LogUtils.e(TAG, "Delete count:" + listData.size());
                return hsDataController.deleteHsLiveDataList(listData);
            }

            @Override
            protected void onPostExecute(Boolean response) {
                super.onPostExecute(response);
                refreshData();
            }
        }.executeOnExecutor(taskCache);
    }

    @Override
    public void deleteAllData(final List<TBHsOnlineResult> listData) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // The opposite filter: checked items (tag true) are removed and untagged or
                // unchecked ones stay; for tags [true, null, false] two items are passed to
                // deleteAllHsLiveData.
                Iterator<TBHsOnlineResult> iterator = listData.iterator();
                while (iterator.hasNext()) {
                    TBHsOnlineResult next = iterator.next();
                    if (next.getTag() == null || !(boolean) next.getTag()) {
                        continue;
                    }
                    LogUtils.i(TAG, "list has remove");
                    iterator.remove();
                }
                hsDataController.deleteAllHsLiveData(listData);
                return null;
            }

            @Override
            protected void onPostExecute(Void response) {
                super.onPostExecute(response);
                refreshData();
            }
        }.executeOnExecutor(taskCache);
    }

    /**
     * Returns true at the first item whose tag is true; a null or empty list gives false.
     */
    public boolean isExistSelectedItem(List<TBHsOnlineResult> list) {
        if (list == null || list.size() == 0) {
            return false;
        }
        for (TBHsOnlineResult item : list) {
            if (item.getTag() != null && (boolean) item.getTag()) {
                return true;
            }
        }
        return false;
    }

    public void showHsResultDetails(HsResult result) {
        if (result == null || TextUtils.isEmpty(result.getPhoneDataID())) {
            return;
        }
        // The query runs on the calling thread; it finds the stored result matching the current
        // user, measure time and phone data ID, and both records open the result screen in
        // "history" mode.
        TBHsOnlineResult liveResult = resultDao.selectLatestResult(userController.getCurrentUserName(), result.getMeasureTime(), result.getPhoneDataID());
        hsDataController.startResultActivity(result, liveResult, "history");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown stops new tasks and shutdownNow then interrupts running ones and drops queued
        // ones.
        taskCache.shutdown();
        taskCache.shutdownNow();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    public void onChange() {
        LogUtils.e(this, "Dao change");
        //防止短时间的频繁触发刷新操作
        if (System.currentTimeMillis() - lastAutoRefreshTimeStamp > 15 * 1000L) {
            refreshData();
        }
        lastAutoRefreshTimeStamp = System.currentTimeMillis();
    }
}
