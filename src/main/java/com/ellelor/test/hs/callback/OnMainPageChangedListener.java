package com.ellelor.test.hs.callback;

/**
 * 体脂秤首页页面变换
 */
public interface OnMainPageChangedListener {
    /**
     * 首页状态变换回调
     * @param state     变换后的主界面状态
     */
    void onChanged(int state);
}
