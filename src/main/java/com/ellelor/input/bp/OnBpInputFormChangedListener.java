/*
 * Callbacks a blood pressure form sends: row edits, a successful save with its jointTime, and
 * failure.
 */
package com.ellelor.input.bp;

public interface OnBpInputFormChangedListener {
	public void onChanged();

	public void submitSuccess(String jointTime);

	public void submitFail();
	
}
