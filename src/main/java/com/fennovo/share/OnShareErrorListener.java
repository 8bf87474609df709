/*
 * Callback for share failures, given a numeric error code and message.
 */
package com.fennovo.share;

/**
 * 分享失败回调接口
 */
public interface OnShareErrorListener {

    void onError(int errorCode, String errorMsg);

}
