/*
 * HTTP request callback: a typed result on success, a message string on failure.
 */
package com.ellelor.mydevice.hs.controller.callback;

public interface OnHttpRequestCompleteListener<T> {
    void onComplete(T result);

    void onFail(String result);
}
