/*
 * Screen callbacks the BP list presenter drives: loading indicator, empty state, select-all
 * checkbox, delete-all control and opening another screen.
 */
package com.ellelor.timeline.ListBp;

import android.os.Bundle;

import com.ellelor.timeline.ListBp.callback.Bean;

public interface IListBpView {
	
	void changeCheckBoxAll(boolean arg1);

	void showLoading();
	
	void hindLoading();
	
	void isFastDoubleTitle(boolean arg1);

	void startActivity(Bean bean, Bundle bundle);
	
	void nodata(boolean arg1);
	
	void hindeDeleteAll();

	
}
