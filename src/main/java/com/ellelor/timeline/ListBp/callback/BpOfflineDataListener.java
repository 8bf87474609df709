package com.ellelor.timeline.ListBp.callback;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Callbacks from BpOfflineDataListController. They are invoked from AsyncTask onPreExecute or
 * onPostExecute, so they run on the main thread.
 */
public interface BpOfflineDataListener {
    /**
     * 离线数据加载完毕后的回调
     * @param data 数据
     */
    void onLoadData(ArrayList<HashMap<String, Object>> data);
    /**
     * 通知修改后的数据
     *
     * @param data data
     */
    void notifyData(ArrayList<HashMap<String, Object>> data);
    /**
     * 显示对话框
     */
    void showProgress();

    /**
     * 关闭对话框
     */
    void closeProgress();

    /**
     * 设置数据个数
     */
    void getDataCount(int dataCount);

    /**
     * 删除回调
     */
    void onDelete();

    /**
     * 是否隐藏删除和上传按钮
     */
    void onHidden();
}
