/*
 * Single-method callback that hands one result of type T to onReceived.
 */
package com.ellelor.db.ormlite.ormliteBeanDao.callback;

/**
 * 数据响应回调
 */
public interface OnResultReceivedListener<T> {
    void onReceived(T t);
}
