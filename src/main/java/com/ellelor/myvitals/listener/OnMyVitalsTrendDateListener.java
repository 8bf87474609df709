package com.ellelor.myvitals.listener;

import com.ellelor.myvitals.utils.MyVitalsTrendBean;

import java.util.List;

/**
 * Hears the My Vitals trend loading: the wait indicator's show and close, then one trend bean per
 * card (0 BP, 1 weight, 2 activity, 3 sleep, 4 PO, 5 therm) with whether each fetch succeeded.
 */
public interface OnMyVitalsTrendDateListener {
    void showDialog();

    void closeDialog();

    void onTrendDateReceive(List<MyVitalsTrendBean> myVitalsTrendBeanList, List<Boolean> isSuccessList);
}
