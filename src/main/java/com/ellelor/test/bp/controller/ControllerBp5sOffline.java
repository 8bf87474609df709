/*
 * Tracks the download of offline records from one BP5S device identified by MAC. setOfflineNum
 * records how many records the device announces, addBpOfflineDatas appends received batches, and
 * isGetAllOfflineBPDatasSuccess compares the two. An 8-second CountDownTimer tells the listener of
 * a timeout if fewer records than announced have arrived. getInstance keeps one shared object and
 * clears its count and records when a different MAC is passed.
 */
package com.ellelor.test.bp.controller;

import android.os.CountDownTimer;

import com.ellelor.log.LogUtils;
import com.ellelor.test.bp.bean.BpOfflineData;

import java.util.ArrayList;
import java.util.List;

public class ControllerBp5sOffline {

    private static ControllerBp5sOffline INSTANCE;
    private static final String TAG = ControllerBp5sOffline.class.getSimpleName();

    private String bp5sMac;
    private int offlineNum;
    private List<BpOfflineData> offlineDataList;
    private CountDownTimer syncCountDownTimer;
    private Bp5sSyncListener bp5sSyncListener;

    /**
     * Not synchronized. With a new mac the same object is kept and its count and records are
     * cleared, but the listener and any running timer stay.
     */
    public static ControllerBp5sOffline getInstance(String mac) {
        if (INSTANCE == null) {
            INSTANCE = new ControllerBp5sOffline(mac);
        } else if (!INSTANCE.bp5sMac.equals(mac)) {
            INSTANCE.resetController(mac);
        }
        return INSTANCE;
    }

    public void setBp5sSyncListener(Bp5sSyncListener listener) {
        this.bp5sSyncListener = listener;
    }

    public ControllerBp5sOffline(String mac) {
        bp5sMac = mac;
    }

    /**
     * Clearing the list means a timer that later finishes will not report a timeout until records
     * are added again.
     */
    public void resetController(String mac) {
        LogUtils.e(TAG, "onDeviceNotify:mac "+mac+"-reset controller");
        offlineNum = 0;
        offlineDataList = null;
        bp5sMac = mac;
    }

    /**
     * Returns a fresh empty list when nothing has been collected. Otherwise it returns the live
     * list, so changes made by the caller alter this controller's state.
     */
    public List<BpOfflineData> getOfflineDataList() {
        return offlineDataList == null ? new ArrayList<BpOfflineData>() : offlineDataList;
    }

    /**
     * Announcing a new count discards any records collected before it.
     */
    public void setOfflineNum(int number) {
        offlineNum = number;
        LogUtils.e(TAG, "onDeviceNotify:mac "+bp5sMac+"-offlineNum :"+offlineNum);
        offlineDataList = new ArrayList<BpOfflineData>();
    }

    /**
     * Works even before setOfflineNum, because the list is created when needed. A null argument
     * makes addAll throw a NullPointerException.
     */
    public void addBpOfflineDatas(List<BpOfflineData> data) {
        if (offlineDataList == null) {
            offlineDataList = new ArrayList<BpOfflineData>();
        }
        offlineDataList.addAll(data);
        LogUtils.e(TAG, "onDeviceNotify:mac "+bp5sMac+"-offlineDataList size :"+offlineDataList.size());
    }

    /**
     * True once the received count reaches the announced count. For example, 5 announced and 3
     * received gives false, while an announced count of 0 gives true at once.
     */
    public boolean isGetAllOfflineBPDatasSuccess() {
        if (offlineDataList == null) {
            offlineDataList = new ArrayList<BpOfflineData>();
        }
        LogUtils.e(TAG, "onDeviceNotify:mac "+" "+bp5sMac+"-offlineNum :"+offlineNum+"-offlineDataList size :"+offlineDataList.size());
        return offlineNum <= offlineDataList.size();
    }

    /**
     * Cancels any earlier countdown so only one runs. It lasts 8000 ms with 1000 ms ticks that do
     * nothing.
     */
    public void startSyncCountDownTimer() {

        if (syncCountDownTimer != null){
            syncCountDownTimer.cancel();
        }
        syncCountDownTimer = new CountDownTimer(8000L, 1000L) {
            @Override
            public void onTick(long mills) {
            }

            // Report a timeout when fewer records arrived than announced
            @Override
            public void onFinish() {
                // The count and list are read when the timer finishes, so records that arrive
                // during the 8 seconds are included.
                if (offlineDataList != null &&
                        offlineNum > offlineDataList.size() &&
                        bp5sSyncListener != null) {
                    bp5sSyncListener.onSyncTimeout(bp5sMac, offlineDataList.size());
                }
            }
        };
        syncCountDownTimer.start();
    }

    /**
     * Cancelling stops onFinish from running, so no timeout is reported for this countdown.
     */
    public void stopSyncCountDownTimer(){
        if (syncCountDownTimer != null){
            syncCountDownTimer.cancel();
        }
    }

    /**
     * Receives the device MAC and the number of records collected when the countdown ended.
     */
    public interface Bp5sSyncListener {
        void onSyncTimeout(String mac, int syncedDataCount);
    }
}
