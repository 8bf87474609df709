/*
 * View contract the presenter calls to show or hide the empty state and the loading indicator,
 * sync the select-all box and open a row's detail.
 */
package com.ellelor.timeline.ListHs;

import android.os.Bundle;

public abstract interface IListHsView {

	public abstract void changeCheckBoxAll(boolean isCheckAll);

	public abstract void nodata(boolean isScuess);

	public abstract void hindLoading();

	public abstract void showLoading();

	public abstract void hindeDeleteAll();

	public abstract void isFastDoubleTitle(boolean boo);

	public abstract void startActivity(Bean result, Bundle mBundle);

}
