/*
 * Runs list operations for thermometer results on a shared cached thread pool: paged loading,
 * deletion by selection, and opening a result's detail screen. Selection is read from each
 * result's tag as a Boolean. Each delete filters the given list in the background and hands it to
 * the data controller, then calls refreshData back on the main thread. The helpers and the pool
 * created in init must exist before any of these run. onDestroy shuts the pool down, so tasks
 * submitted afterwards are rejected.
 */
package com.ellelor.timeline.ListTherm.controller;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ellelor.db.ormlite.ormbean.therm.TBTS28BResult;
import com.ellelor.db.ormlite.ormliteBeanDao.callback.OnResultReceivedListener;
import com.ellelor.db.ormlite.ormliteBeanDao.therm.TS28BResultDao;
import com.ellelor.log.LogUtils;
import com.ellelor.main.controller.UserController;
import com.ellelor.test.therm.controller.TS28BDataController;
import com.ellelor.timeline.ListHs.controller.DeviceDataListController;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThermDataListController extends DeviceDataListController<TBTS28BResult> {
    private TS28BDataController dataController;
    private UserController userController;
    private String TAG = ThermDataListController.class.getName();
    private TS28BResultDao resultDao;
    private ExecutorService taskCache;
    private String dateStringCache = "";

    public ThermDataListController(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        dataController = new TS28BDataController(getContext());
        userController = new UserController(getContext());
        // Cached pool: threads are made as needed, so several loads and deletes can run at once
        // instead of one after another as on AsyncTask's default serial executor.
        taskCache = Executors.newCachedThreadPool();
        resultDao = new TS28BResultDao();
    }

    public void getDataFromDB() {
        refreshData();
    }

    @Override
    public void deleteData(final List<TBTS28BResult> list) {

        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                // Removes from the caller's list every item whose tag is null or false, so only
                // checked items are deleted; the list is changed on a background thread.
                for (Iterator iter = list.iterator(); iter.hasNext(); ) {
                    TBTS28BResult result = (TBTS28BResult) iter.next();
                    if (result.getTag() == null || !(boolean) result.getTag()) {
                        LogUtils.i(TAG, "it remove");
                        iter.remove();
                    }
                }

                LogUtils.i(TAG, "Delete count:" + list.size());

                return dataController.deleteDataList(list);
            }

            @Override
            protected void onPostExecute(Boolean b) {
                super.onPostExecute(b);
                // onPostExecute runs on the main thread, so the reload starts there once the
                // delete has finished, whatever its result.
                refreshData();
            }
        }.executeOnExecutor(taskCache);
    }

    @Override
    public void deleteAllData(final List<TBTS28BResult> listData) {
        LogUtils.i(TAG, "listData.size:" + listData.size());
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                // The opposite filter: items tagged true are removed, so the list passed on holds
                // only items whose tag is null or false.
                for (Iterator iter = listData.iterator(); iter.hasNext(); ) {
                    TBTS28BResult result = (TBTS28BResult) iter.next();
                    if (result.getTag() != null && (boolean) result.getTag()) {
                        LogUtils.i(TAG, "list has remove");
                        iter.remove();
                    }
                }
                return dataController.deleteAllResultData(listData);
            }

            @Override
            protected void onPostExecute(Boolean b) {
                super.onPostExecute(b);
                refreshData();
            }
        }.executeOnExecutor(taskCache);

    }

    @Override
    public void getDataListByPage(final int pageIndex, final int pageSize, final OnResultReceivedListener<List<TBTS28BResult>> listener) {
        // Taken on the calling thread, so the logged cost includes time spent waiting on the pool.
        final long time = System.currentTimeMillis();
        new AsyncTask<Void, List<TBTS28BResult>, List<TBTS28BResult>>() {
            @Override
            protected List<TBTS28BResult> doInBackground(Void... params) {
                return dataController.getTS28BResult(pageIndex, pageSize);
            }

            @Override
            protected void onPostExecute(List<TBTS28BResult> list) {
                super.onPostExecute(list);
                LogUtils.i(TAG, "getDataListByPagepageIndex:" + pageIndex + "pageSize:" + pageSize +
                        "cost:" + (System.currentTimeMillis() - time) + "size:" + (list == null ? 0 : list.size()));
                // The list may be null and is passed on as is; with a null listener the result is
                // dropped.
                if (listener != null) {
                    listener.onReceived(list);
                }
            }
        }.executeOnExecutor(taskCache);

    }

    public boolean isExistSeletedItem(List<TBTS28BResult> data) {

        // A null or empty list has no selection; otherwise the result is true at the first item
        // tagged true.
        if (data == null || data.size() == 0) {
            return false;
        } else {
            for (TBTS28BResult entity : data) {
                if ((entity.getTag() != null && (boolean) entity.getTag())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 页面跳转问题
     *
     * @param position
     * @param result
     */
    public void showResultDetails(int position, TBTS28BResult result) {
        // Results without a phone data ID are not opened.
        if (null == result || TextUtils.isEmpty(result.getPhoneDataID())) {
            return;
        }
        // The DAO lookup runs on the calling thread, keyed by the current user, the result's
        // measure time and its ID. The result it returns is passed to startResultActivity together
        // with the chosen one.
        TBTS28BResult lastResult = resultDao.selectLatestResult(userController.getCurrentUserName(),result.getMeasureTime(), result.getPhoneDataID());
        dataController.startResultActivity(position, result,lastResult);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown stops new tasks from being accepted; shutdownNow then interrupts running ones
        // and drops any still queued.
        taskCache.shutdown();
        taskCache.shutdownNow();
    }
}
