/*
 * Checks in the background whether a username exists in the cloud, showing a progress dialog
 * meanwhile. doInBackground returns 999 straight away when there is no network; otherwise it maps
 * the userexist result together with UserExistStatus into one code. onPostExecute sends handler
 * messages only for 1000 and 1001. Every other code goes to LoginHandler with the check-failure
 * text.
 */
package com.ellelor.login_bind;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.AlertDialog;

import com.ellelor.cloud.tools.CommCloudUserV5;
import com.ellelor.log.LogUtils;
import com.ellelor.login_async.LoginHandler;
import com.ellelor.utils.DialogUtil;
import com.ellelor.utils.NetStatus;

import prireVel.V2.R;

import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

public class CheckUserexist extends AsyncTask<Void, Integer, Integer> {
	private static final String TAG = "CheckUserexist";
	private String ServiceHost = "";
	private AlertDialog dialog;
	private Context mContext;
	private int bind_flag;
	private String username;
	private Handler handler;
	private CommCloudUserV5 mCommUser;

	/**
	 * CheckUserexist内部生成mCommUser对象
	 */
	public CheckUserexist(Context context, String username, Handler handler) {
		mContext = context;
		this.bind_flag=bind_flag;
		this.username = username;
		this.handler = handler;
		mCommUser = new CommCloudUserV5(context);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = DialogUtil.showProgressDialog(mContext);
		dialog.show();
	}

	@Override
	protected Integer doInBackground(Void... params) {
		// Returns before any cloud call; the dialog shown in onPreExecute is still dismissed in
		// onPostExecute.
		if (NetStatus.getAPNType(mContext) == -1) {
			return 999;
		}
		final boolean isServiceHost = false;
		int back_code = 999;
		try {
			if (isServiceHost) {
				throw new ConnectTimeoutException();
			} else {
				int cloud_back = mCommUser.userexist(username);
				LogUtils.i(TAG, "检查账号是否存在：cloud_back:" + cloud_back);
				// For example, cloud code 100 with UserExistStatus 1 gives 1001, status 0 gives
				// 1000, and any other status gives 0. A code other than 100 is passed through
				// unchanged.
				switch (cloud_back) {
				case 100:
					// UserExistStatus is read from mCommUser after userexist returns, so it
					// reflects that call.
					switch (mCommUser.UserExistStatus) {
					case 0:
						back_code =1000+ mCommUser.UserExistStatus;
						break;
					case 1:
						back_code = 1000+mCommUser.UserExistStatus;
						break;
					default:
						back_code = 0;
						break;
					}
					break;
				default:
					back_code = cloud_back;
					break;
				}
			}
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			// Connection and socket timeouts both become 102. Other exceptions fall through to
			// back_code, which is still 999 unless it was already assigned.
			return 102;
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			return 102;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return back_code;
	}

	@Override
	protected void onPostExecute(Integer code) {
		dialog.dismiss();
		Message message=new Message();
		switch (code) {
		
		case 1000+0:
			message.what =1000;
			handler.sendMessage(message);
			break;
		case 1001:
			message.what =1001;
			handler.sendMessage(message);
			break;
		// This branch covers 0, 102, 999 and any passed-through cloud code; none of them sends a
		// handler message.
		default:
			// 未知返回值
			LogUtils.e(TAG, "登录流程中的未知返回, 返回code = " + code);
			LogUtils.e(TAG, "登录流程中的未知返回, 返回code = " + code);
			
			new LoginHandler(mContext, mContext.getResources().getString(R.string.check_usernameandpassword_fail)).setDefaultResult(code);
			break;
		}

	}
}
