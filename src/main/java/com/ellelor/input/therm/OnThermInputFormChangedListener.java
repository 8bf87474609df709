/*
 * Callbacks that a form controller uses to report form edits and submit results.
 */
package com.ellelor.input.therm;

public interface OnThermInputFormChangedListener {

	/**
	 * 表单数据发生变化，刷新UI
	 * 
	 */
	void onChanged();

	void submitSuccess(String dataId);

	void submitFail();
}
