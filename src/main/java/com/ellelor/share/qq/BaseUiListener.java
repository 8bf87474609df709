/*
 * Handles share results from the Tencent SDK. Success shows a toast through doComplete, which
 * subclasses can override; errors are only logged, and cancel does nothing.
 */
package com.ellelor.share.qq;

import android.content.Context;
import android.widget.Toast;

import com.ellelor.log.LogUtils;
import com.ellelor.utils.UIUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class BaseUiListener implements IUiListener {

	Context context = UIUtils.getContext();
	private String TAG = "BaseUiListener";

    protected void doComplete(JSONObject values) {
        Toast.makeText(context, "分享成功", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onComplete(Object response) {
        // A response that is not a JSONObject throws ClassCastException here.
        doComplete((JSONObject) response);
        LogUtils.e(TAG, "QQ分享后onComplete！！！！！！");
    }

    @Override
    public void onError(UiError e) {

        // A null error detail is logged as the app not being installed.
        if (e.errorDetail == null) {

            LogUtils.e(TAG, "没有安装QQ");
        } else {

            LogUtils.e(TAG, "分享失败QQ");
        }
    }

    @Override
    public void onCancel() {
    }

}
