package com.ellelor.timeline.ListHs.controller;

import android.content.Context;

import com.ellelor.baseclass.controller.BaseViewController;
import com.ellelor.db.ormlite.ormliteBeanDao.callback.OnResultReceivedListener;
import com.ellelor.log.LogUtils;

import java.util.List;

/**
 * Pages through T records. Only one load, either more or refresh, runs at a time; isLoadingData
 * keeps a second call out until the first callback arrives. A refresh asked for meanwhile (after
 * a delete, say) runs once that load is done, so the list never keeps rows read before a change.
 */
public abstract class DeviceDataListController<T> extends BaseViewController {

    private static final String TAG = DeviceDataListController.class.getSimpleName();

    private boolean isLoadingData = false;

    private boolean refreshPending = false;

    /**
     * Index of the last page that returned rows. It starts at 0, so the first getMoreData asks for
     * page 1.
     */
    private int dataPageIndex = 0;

    private int dataPageSize = 20;

    private OnResultReceivedListener<List<T>> onMoreDataReceivedListener;

    private OnResultReceivedListener<List<T>> onRefreshDataReceivedListener;

    public DeviceDataListController(Context context) {
        super(context);
    }

    public synchronized void getMoreData() {
        LogUtils.d(TAG, "getMoreData --->");
        if(isLoadingData) {
            LogUtils.d(TAG, "getMoreData ---> isLoadingData");
            return;
        }
        isLoadingData = true;
        getDataListByPage(dataPageIndex + 1, dataPageSize, new OnResultReceivedListener<List<T>>() {
            @Override
            public void onReceived(List<T> result) {
                // Cleared only when the result arrives. Until then, further getMoreData calls
                // return without loading and a refreshData call waits for this one.
                isLoadingData = false;
                LogUtils.e(this, "getMoreData ---> data size: " + (result == null ? 0 : result.size()));
                // A null or empty page leaves the index unchanged, so the same page is requested
                // again next time.
                if(result != null && result.size() > 0) {
                    dataPageIndex ++;
                }
                if(onMoreDataReceivedListener != null) {
                    onMoreDataReceivedListener.onReceived(result);
                }
                runPendingRefresh();
            }
        });
    }

    private synchronized void runPendingRefresh() {
        if (refreshPending) {
            refreshPending = false;
            refreshData();
        }
    }

    /**
     * Example: with dataPageIndex 2 and dataPageSize 20, this requests page 0 with size 60.
     */
    public synchronized void refreshData() {
        if(isLoadingData) {
            refreshPending = true;
            return;
        }
        isLoadingData = true;
        // Reload every page loaded so far in a single request
        getDataListByPage(0, (dataPageIndex + 1) * dataPageSize, new OnResultReceivedListener<List<T>>() {
            @Override
            public void onReceived(List<T> result) {
                isLoadingData = false;
                if(onRefreshDataReceivedListener != null) {
                    onRefreshDataReceivedListener.onReceived(result);
                }
                runPendingRefresh();
            }
        });
    }

    public void setOnMoreDataReceivedListener(OnResultReceivedListener<List<T>> onMoreDataReceivedListener) {
        this.onMoreDataReceivedListener = onMoreDataReceivedListener;
    }

    public void setOnRefreshDataReceivedListener(OnResultReceivedListener<List<T>> onRefreshDataReceivedListener) {
        this.onRefreshDataReceivedListener = onRefreshDataReceivedListener;
    }

    public abstract void getDataListByPage(int page, int size, OnResultReceivedListener<List<T>> onResultReceivedListener);

    public abstract void deleteData(List<T> data);

    public abstract void deleteAllData(List<T> data);
}
