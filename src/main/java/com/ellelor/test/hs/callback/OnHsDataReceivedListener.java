/*
 * Callbacks that deliver scale readings, both live values and final results, with separate methods
 * for the Hs2s data types.
 */
package com.ellelor.test.hs.callback;

import com.ellelor.db.model.hs.Hs2sLivePojo;
import com.ellelor.db.model.hs.Hs2sLiveResultPojo;
import com.ellelor.db.model.hs.HsLivePojo;
import com.ellelor.db.model.hs.HsLiveResultPojo;

/**
 * 体脂秤测量数据返回监听
 */
public interface OnHsDataReceivedListener {

    /**
     * 体脂秤实时数据返回
     */
    void onLiveDataReceived(HsLivePojo data);

    /**
     * Hs2s counterpart of onLiveDataReceived.
     */
    void onLiveDataReceivedForHs2s(Hs2sLivePojo data);

    /**
     * 体脂秤结果数据返回
     */
    void onResultDataReceived(HsLiveResultPojo data);

    void onResultDataReceivedForHs2s(Hs2sLiveResultPojo data);
}
