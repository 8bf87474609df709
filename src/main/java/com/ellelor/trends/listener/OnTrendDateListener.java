/*
 * Callback contract for a trend load: show progress, receive trend list, close progress.
 */
package com.ellelor.trends.listener;

import com.ellelor.trends.utils.TrendBean;

import java.util.List;

public interface OnTrendDateListener {
    void showDialog();

    void onTrendDateReceive(List<TrendBean> list);

    void closeDialog();
}
