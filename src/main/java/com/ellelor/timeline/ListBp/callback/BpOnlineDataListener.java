package com.ellelor.timeline.ListBp.callback;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Online counterpart of BpOfflineDataListener. It has the same load and notify callbacks, plus
 * list refresh, empty-state and select-all callbacks. It has no data-count callback.
 */
public interface BpOnlineDataListener {

    /**
     * 数据加载完毕后的回调
     * @param data 数据
     */
    void onLoadData(ArrayList<HashMap<String, Object>> data);

    /**
     * 配置listView刷新成功回调
     */
    void listViewRefreshComplete();
    /**
     * 通知修改后的数据
     *
     * @param data data
     */
    void notifyData(ArrayList<HashMap<String, Object>> data);

    /**
     * 显示对话框
     */
    void showLoading();

    /**
     * 关闭对话框
     */
    void hideLoading();

    /**
     * 通知数据
     */
    void notifyView();

    /**
     * 超过缓存显示没数据图片
     *
     * @param isnodata true代表无数据
     */
    void nodata(boolean isnodata);

    /**
     * 隐藏删除框
     */
    void hideDeleteAll();

    /**
     * 当点击全选时的回调，用于修改全选按钮的状态。
     * @param ischeck 选中
     */
    void changeCheckBoxAll(boolean ischeck);



}
