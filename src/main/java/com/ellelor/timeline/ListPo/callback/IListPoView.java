/*
 * Callbacks for the PO list screen: empty state, check-all box, delete-all control, title state,
 * loading indicator, and starting a screen from a Bean with a Bundle.
 */
package com.ellelor.timeline.ListPo.callback;

import android.os.Bundle;

public interface IListPoView {

    void nodata(boolean b);

    void changeCheckBoxAll(boolean b);

    void hindeDeleteAll();

    void isFastDoubleTitle(boolean b);

    void showLoading();

    void hindLoading();

    void startActivity(com.ellelor.timeline.ListBp.callback.Bean bean, Bundle bundle);
}
