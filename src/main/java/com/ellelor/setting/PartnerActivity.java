/*
 * Shows the current user's third-party binding page. onCreate wires the views and loads the stored
 * password into a field. It then either starts a worker thread or posts code 902 straight to the
 * handler. The worker asks CommCloudUserV5 for the binding URL and reports back through
 * toastHandler with a numeric code, writing the shared url field before posting 100. The handler
 * runs on the main thread, so the WebView is only touched there; every other code becomes an
 * information dialog, which is skipped once the activity is finishing.
 */
package com.ellelor.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellelor.cloud.tools.CommCloudUserV5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.db.DataBaseTools;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.Method;

import prireVel.V2.R;

import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Settings screen that asks the cloud for the user's third-party binding page and shows it in a
 * WebView; every failure while the screen is still open ends in a dialog instead.
 */
public class PartnerActivity extends Activity implements View.OnClickListener {

	private ImageView		ivBack;				//返回
	private TextView		title_txt;
	private WebView			webview;
	private String			password_txt = "";
	private String			TAG			= "PartnerActivity";

	private Context			mContext;

	private Thread			UserPartner_Service;

	/**
	 * Set on the worker thread before message 100 is posted, and read by the handler on the main
	 * thread when that message is handled.
	 */
	private String			url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
		setContentView(R.layout.setting_partner_act);

		mContext = this;

		initViews();// 初始化控件
		getVal();// 获取个人信息
		// Connectivity is checked here and again inside the worker; when offline no thread starts
		// and the no-network dialog shows at once.
		if (Method.isNetworkConnected(mContext)) {// 网络处理
			UserPartner_Service = new Thread(runnablePartner_Service);
			UserPartner_Service.start();
		} else {
			toastHandler.sendEmptyMessage(902);
		}

	}

	private void initViews() {
		ivBack = (ImageView) findViewById(R.id.partner_back);
		ivBack.setOnClickListener(this);

		title_txt = (TextView) findViewById(R.id.partner_tvTitle);
		// Shrinks the title for long translations: over 30 characters gets size 17, 26 to 30 gets
		// 20, and anything shorter keeps the layout's size.
		if (getResources().getString(R.string.user_userinfo_partner_service).length() > 30) {
			title_txt.setTextSize(17);
		} else if (getResources().getString(R.string.user_userinfo_partner_service).length() > 25) {
			title_txt.setTextSize(20);
		}

		webview = (WebView) findViewById(R.id.user_partner_service_webview);
		WebSettings webSettings = webview.getSettings();
		// Wide viewport plus overview mode lays the page out at its declared width and zooms out
		// to fit the screen.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webview.getSettings().setJavaScriptEnabled(true);
		// Any SSL certificate error cancels that load, so such a page is not shown.
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				handler.cancel();
			}
		});
	}

	/**
	 * Runs off the main thread and reports only by posting codes to toastHandler: 100 for a usable
	 * URL, 404 for the "404" answer or any unexpected exception, 901 for a connect or socket
	 * timeout, and 902 when the network is gone.
	 */
	Runnable	runnablePartner_Service	= new Runnable() {
											public void run() {
												try {
													if (Method.isNetworkConnected(mContext)) {
														CommCloudUserV5 cloud = new CommCloudUserV5(mContext);
														Log.i(TAG, "有网络");

														// Only a return of 100 copies the URL from the
														// client object into the url field; the access token
														// is looked up by the current user name.
														if (cloud.user_bingdingThirdPart(AppsDeviceParameters.CurrentUser_Name, SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name), "") == 100) {
															url = cloud.user_bingdingThirdPartUrl;
														}
														Log.i(TAG, "url=" + url);
														// A literal "404" from the server means there is no
														// page; any other string is handed on for loading.
														if (!url.equals("404")) {
															toastHandler.sendEmptyMessage(100);
														} else {
															toastHandler.sendEmptyMessage(404);
														}
													} else {
														Log.i(TAG, "没有网络");
														toastHandler.sendEmptyMessage(902);
													}
												} catch (ConnectTimeoutException e) {
													toastHandler.sendEmptyMessage(901);
													e.printStackTrace();
												} catch (SocketTimeoutException e) {
													toastHandler.sendEmptyMessage(901);
													e.printStackTrace();
												} catch (Exception e) {
													toastHandler.sendEmptyMessage(404);
													Log.i(TAG, "异常了  404");
													e.printStackTrace();
												}
											}
										};

	/**
	 * Built during activity construction on the main thread, so the no-argument Handler binds to
	 * the main looper and handleMessage may touch views.
	 */
	Handler		toastHandler			= new Handler() {
											public void handleMessage(Message msg) {
												switch (msg.what) {
												case 999:
													// A dialog needs a live window, so the message is
													// dropped if the user has already left the screen.
													if (!isFinishing()) {
														dialogShow(getResources().getString(R.string.user_login_signin_toast_999));
													}
													break;
												case 100:
													// The only case without an isFinishing check,
													// because loading a URL opens no dialog.
													webview.loadUrl(url);
													break;
												// 404 shows the same generic 999 text as the default
												// case.
												case 404:
													if (!isFinishing()) {
														dialogShow(getResources().getString(R.string.user_login_signin_toast_999));
													}
													break;

												case 901:// "连接超时，请重试";
													if (!isFinishing()) {
														dialogShow(getResources().getString(R.string.user_login_signin_toast_901));
													}
													break;
												case 902:// "无网络，请检查网络设置";
													if (!isFinishing()) {
														dialogShow(getResources().getString(R.string.user_login_signin_toast_902));
													}
													break;

												default:
													if (!isFinishing()) {
														dialogShow(getResources().getString(R.string.user_login_signin_toast_999));
													}
													break;
												}

												super.handleMessage(msg);
											};
										};

	/**
	 * Reads the current user's PassWord column into password_txt. A quote in the name is doubled
	 * so it stays inside the SQL string literal, and a missing row leaves the field empty.
	 */
	public void getVal() {
		DataBaseTools db = new DataBaseTools(mContext);
		String select = "UserName = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'";
		Cursor cursor = db.selectData("TB_UserInfo", null, select);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				password_txt = cursor.getString(cursor.getColumnIndex("PassWord"));
			}
			cursor.close();
		}
	}

	/**
	 * Builds a one-button info dialog with the shared title; OK only dismisses it and leaves the
	 * activity open.
	 */
	public void dialogShow(String infomation) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_info));
		builder.setTitle(getResources().getString(R.string.user_userinfo_proDia_title));
		builder.setMessage(infomation);
		builder.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back finishes the activity, but a worker that is still running can post afterwards,
		// which is why the handler checks isFinishing.
		case R.id.partner_back:
			finish();
			break;

		default:
			break;
		}
	}

}
