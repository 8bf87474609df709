/*
 * Activity that shows a progress dialog as soon as it is created and finishes itself 2000 ms later
 * through a runnable posted on the handler from UIUtils.getHandler(); onDestroy then drops the
 * dialog references.
 */
package com.ellelor.widget_view;

import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;

import com.ellelor.baseclass.BaseActivityCommon;
import com.ellelor.log.LogUtils;
import com.ellelor.utils.DialogUtil;
import com.ellelor.utils.UIUtils;

import prireVel.V2.R;

/**
 * @Description 显示进度dialog,延时2秒后关闭页面
 */
public class MulitDialog extends BaseActivityCommon {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mulitdialog);
		dialogutil = new DialogUtil(this);
		dialog = dialogutil.ProgressBarDialog(this);
		dialog.show();
		// After 2000 ms the runnable calls finish(), which leads to onDestroy.
		UIUtils.getHandler().postDelayed(runnable, 2000);
	}

	private AlertDialog dialog = null;
	private DialogUtil dialogutil;
	Runnable runnable = new Runnable() {
		public void run() {
			finish();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtils.i("dialog xiaohui");
		dialogutil = null;
		dialog = null;
	}
}
