/*
 * Runs the work for the oximetry result list on AsyncTasks submitted to one cached thread pool: a
 * cloud download, deletion of checked or unchecked records, and paged reads from local storage.
 * Download and both deletions finish by calling refreshData on the main thread, and paged reads
 * hand their list to a listener there. Selection is read from each record's Boolean tag, the same
 * tag the list adapter writes. init builds the collaborators, and onDestroy shuts down the pool.
 */
package com.ellelor.timeline.ListPo.controller;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ellelor.background.timer.DownLoadBo;
import com.ellelor.cloud.tools.CommCloudBOV5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.db.ormlite.ormbean.po.TBSpo2Result;
import com.ellelor.db.ormlite.ormliteBeanDao.callback.OnResultReceivedListener;
import com.ellelor.db.ormlite.ormliteBeanDao.po.PoLiveResultDao;
import com.ellelor.log.LogUtils;
import com.ellelor.main.controller.UserController;
import com.ellelor.test.po.controller.PoDataController;
import com.ellelor.timeline.ListHs.controller.DeviceDataListController;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PoOnlineDataListController extends DeviceDataListController<TBSpo2Result> {

    private String TAG = getClass().getSimpleName();

    private PoDataController dataController;
    private DownLoadBo downLoadPo;

    private ExecutorService taskCache;

    private UserController userController;

    private PoLiveResultDao resultDao;

    public PoOnlineDataListController(Context context) {
        super(context);
    }

    @Override
    protected void init() {

        dataController = new PoDataController(getContext());
        userController = new UserController(getContext());
        // The user name and access token are read once, when init runs, and the download object
        // keeps them.
        downLoadPo = new DownLoadBo(new CommCloudBOV5(getContext()),
                userController.getCurrentUserName(),
                SpCloudUtil.getAccessToken(userController.getCurrentUserName()));

        // A cached pool starts a new thread whenever none is idle, so a download, a delete and a
        // page read can run at the same time.
        taskCache = Executors.newCachedThreadPool();
        resultDao = new PoLiveResultDao();
    }

    private String dateStringCache = "";

    public void getDataFromCloud() {
        // Used only to log how many milliseconds the download and refresh took.
        final long requestTime = System.currentTimeMillis();
        new AsyncTask<Void, Integer, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // Whatever this returns is only logged, and refreshData runs in both cases.
                return downLoadPo.downLoadBoData(true);
            }

            @Override
            protected void onPostExecute(Boolean response) {
                super.onPostExecute(response);
                LogUtils.i(TAG, "getDataFromClod response:" + response + " cost:" + (System.currentTimeMillis() - requestTime));
                refreshData();
            }
        }.executeOnExecutor(taskCache);
    }

    @Override
    public void deleteData(final List<TBSpo2Result> list) {
       // Works on the caller's list: it first removes every unchecked record, so after a call with
       // 5 records of which 2 are checked, the list holds 2, and only those are deleted.
       new AsyncTask<Void, Void, Boolean>() {

           @Override
           protected Boolean doInBackground(Void... params) {
               // keep only the checked items
               for (Iterator<TBSpo2Result> it = list.iterator(); it.hasNext();) {
                   TBSpo2Result result = it.next();
                   // A null or false tag counts as unchecked.
                   if (result.getTag() != null && (boolean) result.getTag()) {

                   } else {
                       LogUtils.i(TAG, "it remove");
                       it.remove();
                   }
               }

               LogUtils.i(TAG, "Delete count:" + list.size());
               return dataController.deletePoOnlineDataList(list);
           }

           @Override
           protected void onPostExecute(Boolean response) {
               super.onPostExecute(response);
               refreshData();
           }

       }.executeOnExecutor(taskCache);
    }

    @Override
    public void deleteAllData(final List<TBSpo2Result> listData) {

        // listData must be non-null, since its size is read here on the calling thread.
        LogUtils.i(TAG, "listData.size:" + listData.size());

                        // Here the checked records are removed from the caller's list, and the
                        // records left over are what deleteAllPoOnlineListData receives.
                        new AsyncTask<Void, Void, Void>() {

                            @Override
                            protected Void doInBackground(Void... params) {
                                for (Iterator<TBSpo2Result> it = listData.iterator(); it.hasNext();) {
                                    TBSpo2Result result = it.next();
                                    if (result.getTag() != null && (boolean) result.getTag()) {
                                        LogUtils.i(TAG, "list has remove");
                                        it.remove();
                                    }
                                }
                                dataController.deleteAllPoOnlineListData(listData);

                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void response) {
                                super.onPostExecute(response);
                                refreshData();
                            }

                        }.executeOnExecutor(taskCache);


    }

    @Override
    public void getDataListByPage(final int pageIndex, final int pageSize, final OnResultReceivedListener<List<TBSpo2Result>> listener) {
        long requestTime = System.currentTimeMillis();

        LogUtils.d(TAG, "getDataListByPage --->");

        new AsyncTask<Void, List<TBSpo2Result>, List<TBSpo2Result>>() {

            @Override
            protected List<TBSpo2Result> doInBackground(Void... params) {

                // Runs on the pool thread; the listener is then called on the main thread and may
                // receive null, which the log shows as size 0.
                return dataController.getPoDataByPage(pageIndex, pageSize);
            }

            @Override
            protected void onPostExecute(List<TBSpo2Result> list) {
                super.onPostExecute(list);
                LogUtils.i(TAG, "getDataListByPage ---> onPostExecute - "
                        + " - pageIndex:" + pageIndex + " - pageSize:" + pageSize
                        + "size:" + (list == null ? 0 : list.size()));

                if (listener != null) {
                    listener.onReceived(list);
                }
            }
        }.executeOnExecutor(taskCache);

    }

    /**
     * 检查是否有选中  true-有选中
     */
    public boolean isExistSeletedItem(List<TBSpo2Result> listData) {

        // A null or empty list gives false, and the loop stops at the first record whose tag is
        // true.
        if (listData == null || listData.size() == 0) {
            return false;
        }

        for (TBSpo2Result result : listData) {
            if (result.getTag() != null && (boolean) result.getTag()) {
                return true;
            }
        }
        return false;
    }

    public void showPoResultDetails(int position, TBSpo2Result result) {
        // Records that are null or have an empty phone data ID are ignored; the previous-result
        // query runs on the calling thread before the detail screen starts.
        if (result != null && !TextUtils.isEmpty(result.getPhoneDataID())) {
            TBSpo2Result preResult = resultDao.selectLatestResult(userController.getCurrentUserName(),
                    result.getMeasureTime(), result.getPhoneDataID());
            dataController.startResultActivity(position, result, preResult);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown stops the pool from taking new tasks, and shutdownNow then tries to interrupt
        // running ones; any later call that submits a task is rejected by the executor.
        taskCache.shutdown();
        taskCache.shutdownNow();
    }

}
