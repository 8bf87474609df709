/*
 * Controller base that adds a single lazily built loading dialog, shown with showLoading and
 * hidden with closeLoading.
 */
package com.ellelor.baseclass.controller;

import android.content.Context;

import com.ellelor.widget_view.dialog.LoadingDialog;

/**
 * 控制器基类
 */

public abstract class BaseViewController extends BaseController {
    private LoadingDialog progressDialog;

    public BaseViewController(Context context) {
        super(context);
    }

    public void showLoading() {
        // Built once and reused; it cannot be dismissed by back or outside touch, so closeLoading
        // must hide it.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog.Builder(getContext()).create();
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void closeLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected abstract void init();
}
