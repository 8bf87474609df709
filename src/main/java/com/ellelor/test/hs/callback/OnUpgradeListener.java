package com.ellelor.test.hs.callback;

/**
 * 体脂秤固件升级监听
 */
public interface OnUpgradeListener {

    /**
     * 升级状态改变回调
     * @param state         升级状态
     */
    void onUpgradeStatus(int state);
}
