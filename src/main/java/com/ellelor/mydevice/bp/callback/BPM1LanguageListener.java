/*
 * Callbacks through which a language save reports progress, success or an error code.
 */
package com.ellelor.mydevice.bp.callback;

public interface BPM1LanguageListener {

    public void showDialog();
    public void closeDialog();
    public void onDeviceConfigResult();
    public void onError(Integer arg0);

}
