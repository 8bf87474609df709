/*
 * Callback for a notice dialog's two buttons; the done button hands back a password string.
 */
package com.ellelor.googlefit;

public interface GoogleFitNoticeDialogClickButton {
	void clickCancelButton();
	void clickDoneButton(String password);
	
}
