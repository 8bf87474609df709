/*
 * Opens the partner service page in a WebView after asking the cloud for a binding URL. onCreate
 * checks the network and either runs runnablePartner_Service on a cached thread pool or posts 902
 * at once. The runnable calls user_bingdingThirdPart and reports back through toastHandler, whose
 * message code either loads url or shows a dialog. The handler is created with the activity on the
 * main thread, so its messages run there and can touch the WebView and dialogs.
 */
package com.ellelor.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.ellelor.db.ormlite.dataLogicUtils.UserDataUtils;
import com.ellelor.db.ormlite.ormbean.TBUserInfo;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.ListUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.ThreadManager;

import prireVel.V2.R;

import java.net.SocketTimeoutException;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;

public class SettingPartnerActivity extends Activity implements View.OnClickListener {

  private ImageView ivBack;
  private TextView title_txt;
  private String password_txt = ""; // 密碼
  private WebView webview;
  private Context mContext;

  private String TAG = "PartnerActivity";

  /**
   * Written by the background runnable and read by toastHandler when it receives code 100.
   */
  private String url;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.setting_partner_act);
    mContext = this;
    initViews();
    getVal();

    if (Method.isNetworkConnected(mContext)) {
      ThreadManager.getCachedThreadPool().execute(runnablePartner_Service);
    } else {
      toastHandler.sendEmptyMessage(902);
    }
  }

  private void initViews() {
    ivBack = (ImageView) findViewById(R.id.partner_back);
    ivBack.setOnClickListener(this);
    title_txt = (TextView) findViewById(R.id.partner_tvTitle);
    // Long titles get a smaller font: over 30 characters gives 17sp, 26 to 30 characters gives
    // 20sp, and shorter titles keep the layout's size; a 28-character title gets 20sp.
    if (getResources().getString(R.string.user_userinfo_partner_service).length() > 30) {
      title_txt.setTextSize(17.0f);
    } else if (getResources().getString(R.string.user_userinfo_partner_service).length() > 25) {
      title_txt.setTextSize(20.0f);
    }
    webview = (WebView) findViewById(R.id.user_partner_service_webview);
    WebSettings wb = webview.getSettings();
    wb.setUseWideViewPort(true);
    wb.setLoadWithOverviewMode(true);
    webview.getSettings().setJavaScriptEnabled(true);
    webview.setWebViewClient(
        new WebViewClient() {
          // Any SSL error cancels the load, so a page with a certificate problem is not displayed.
          @Override
          public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
          }
        });
  }

  public void getVal() {
    List<TBUserInfo> userInfos =
        UserDataUtils.getDefault().getUserInfos(AppsDeviceParameters.CurrentUser_Name);
    // Takes the password of the first matching user record; when the list isn't available,
    // password_txt keeps its empty default.
    if (ListUtils.isAvailableList(userInfos)) {
      password_txt = userInfos.get(0).getPassWord();
    }
  }

  Runnable runnablePartner_Service =
      new Runnable() {
        @Override
        public void run() {
          try {

            // The network is checked again because it may have dropped between onCreate and this
            // thread starting.
            if (!Method.isNetworkConnected(mContext)) {
              LogUtils.i(TAG, "没有网络");
              toastHandler.sendEmptyMessage(902);
            } else {
              CommCloudUserV5 cclu = new CommCloudUserV5(mContext);
              LogUtils.i(TAG, "有网络");
              int flag =
                  cclu.user_bingdingThirdPart(
                      AppsDeviceParameters.CurrentUser_Name,
                      SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name),
                      "");
              // url is assigned only when the result is 100; any other result leaves its earlier
              // value.
              if (flag == 100) {
                url = cclu.user_bingdingThirdPartUrl;
              }
              LogUtils.i(TAG, "url=" + url);

              // The string "404" means no page: this sends code 404, which the handler shows as
              // the generic error dialog.
              if (!url.equals("404")) {
                toastHandler.sendEmptyMessage(100);
              } else {
                toastHandler.sendEmptyMessage(404);
              }
            }
          } catch (ConnectTimeoutException e){
            toastHandler.sendEmptyMessage(901);
            e.printStackTrace();
          }catch (SocketTimeoutException e) {
            toastHandler.sendEmptyMessage(901);
            e.printStackTrace();
          } catch (Exception e) {
            toastHandler.sendEmptyMessage(404);
            e.printStackTrace();
          }
        }
      };

  Handler toastHandler =
      new Handler() {
        @Override
        public void handleMessage(Message message) {

          // 999, 404 and any unknown code all show the same generic message; 902 is the no-network
          // case and 901 the timeout case.
          switch (message.what) {
            case 100:
              webview.loadUrl(url);
              break;
            case 999:
            case 404:
              dialogShow(getResources().getString(R.string.user_login_signin_toast_999));
              break;
            case 902:
              dialogShow(getResources().getString(R.string.user_login_signin_toast_902));
              break;
            case 901:
              dialogShow(getResources().getString(R.string.user_login_signin_toast_901));
              break;

            default:
              dialogShow(getResources().getString(R.string.user_login_signin_toast_999));
              break;
          }
          super.handleMessage(message);
        }
      };

  public void dialogShow(String str) {
    AlertDialog.Builder builder =
        new AlertDialog.Builder(SettingPartnerActivity.this, R.style.baseDialog);
    builder.setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_info));
    builder.setTitle(getResources().getString(R.string.user_userinfo_proDia_title));
    builder.setMessage(str);
    builder.setNegativeButton(
        getResources().getString(R.string.ok),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });
    // A message from the background thread can arrive after the user has left, and a dialog needs
    // a live window, so nothing is shown while the activity is finishing.
    if (!isFinishing()) {
      builder.create().show();
    }
  }

  @Override
  public void onClick(View view) {

    if (view.getId() == R.id.partner_back) {
      this.finish();
    }
  }
}
