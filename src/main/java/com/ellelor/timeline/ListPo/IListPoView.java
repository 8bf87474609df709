/*
 * Calls the presenter makes back into its screen: the empty state, the delete-all and select-all
 * controls, loading, and opening a record.
 */
package com.ellelor.timeline.ListPo;

import android.os.Bundle;

import com.ellelor.timeline.ListBp.callback.Bean;

public interface IListPoView {
    void nodata(boolean data);
    void hindeDeleteAll();
    void changeCheckBoxAll(boolean flag);
    void showLoading();
    void hindLoading();
    void isFastDoubleTitle(boolean isClick);
    void startActivity(Bean data_tb_spo2Results, Bundle bundle);
}
