/*
 * Handles two WeChat flows in one activity, chosen by the integer extra isShare that onCreate
 * reads. With 1 it shows a custom dialog whose rows decode the file named by the image extra and
 * pass it to WeChatShareHelper for a chat or Moments share. With 0 it waits for the SDK to deliver
 * a login response to onResp. A successful login code is exchanged on a worker thread through two
 * HTTPS GETs for openid, access_token and unionid, which are saved in the Weixin preferences
 * before the handler finishes the activity on the main thread.
 */
package prireVel.V2.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ellelor.log.LogUtils;
import com.ellelor.main.ExitApplication;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.ConstantsAPI;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import prireVel.V2.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;
import org.json.JSONTokener;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Used to create and register the SDK client and as the appid in the token request; the secret
     * is sent only in that request.
     */
    private static final String WeChat_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String WeChat_APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    public ArrayList<Object> shareHandlers = new ArrayList<Object>();
    /**
     * Bundle.getInt returns 0 when the key is absent, so a missing isShare extra selects login
     * handling.
     */
    private int isShare = 0;// 1: 分享图片, 0: 微信第三方登陆

    private final String LOG_TAG = "WXNewEntryActivity";
    private final String APP_PACKAGE = "com.tencent.mm";

    private IWXAPI api;
    private String imagePath;

    private AlertDialog shareDialog;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so the
     * login worker can post what 0 here and have finish run on that thread rather than its own.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                finish();
            }
        }

    };

    @Override
    protected void onResume()
    {
        LogUtils.e(LOG_TAG, "onResume()方法");
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitApplication.getInstance().addActivity(this);
        api = WXAPIFactory.createWXAPI(this, WeChat_APP_ID, false);

        api.handleIntent(getIntent(), this);
        // getExtras() is dereferenced directly, so the launching intent has to carry an extras
        // bundle.
        isShare = getIntent().getExtras().getInt("isShare");
        LogUtils.e(LOG_TAG, "onCreate中 isShare=" + isShare);
        // Only share mode registers the app and opens the dialog; in login mode nothing is shown
        // and the activity waits for onResp.
        if (isShare == 1) {
            api.registerApp(WeChat_APP_ID);
            imagePath = getIntent().getExtras().getString("image");
            showShareDialog();
        }
    }

    private void showShareDialog()
    {

        LogUtils.e(LOG_TAG, "initView()执行！");

        // The custom layout is set on the window after show(), so it replaces the dialog's default
        // content.
        shareDialog = new AlertDialog.Builder(this).create();
        shareDialog.show();
        Window window = shareDialog.getWindow();
        // 设置窗口的内容页面,custom_dialog.xml文件中定义view内容
        window.setContentView(R.layout.custom_dialog);

        LinearLayout customdialog = (LinearLayout) window.findViewById(R.id.customDialog);
        customdialog.setFocusable(true);
        customdialog.setFocusableInTouchMode(true);
        customdialog.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (shareDialog != null) {
                        shareDialog.cancel();
                        shareDialog.dismiss();
                        finish();
                    }
                }
                // Returning false leaves the key unconsumed, so it still propagates after the
                // dialog is closed and the activity is finished.
                return false;
            }
        });

        // 分享给微信好友
        LinearLayout sharefriend = (LinearLayout) window.findViewById(R.id.share_friend);
        sharefriend.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                if(isPackageInstalled(APP_PACKAGE)) {
                    // decodeFile gives null for a missing or unreadable path, and shareImage then
                    // returns without sending; the helper recycles the bitmap, so each tap decodes
                    // afresh.
                    Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                    WeChatShareHelper helper = new WeChatShareHelper(WXEntryActivity.this, api);
                    // Scene 0 sends to a single chat; the other row passes 1, which posts to
                    // Moments.
                    helper.shareImage(bitmap, 0);
                } else {
                    Toast.makeText(WXEntryActivity.this,  "未安装微信或者微信版本不符！", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // 分享到微信朋友圈
        LinearLayout friendcircle = (LinearLayout) window.findViewById(R.id.share_friendcircle);
        friendcircle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                if(isPackageInstalled(APP_PACKAGE)) {
                    Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                    WeChatShareHelper helper = new WeChatShareHelper(WXEntryActivity.this, api);
                    helper.shareImage(bitmap, 1);
                } else {
                    Toast.makeText(WXEntryActivity.this,  "未安装微信或者微信版本不符！", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // 关闭alert对话框架
        LinearLayout cancel = (LinearLayout) window.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                shareDialog.cancel();
                shareDialog.dismiss();
                finish();
            }
        });

        // Outside taps do nothing, so the only exits are the cancel row and the back key, both of
        // which finish the activity.
        shareDialog.setCanceledOnTouchOutside(false);

    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        String result = "";

        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = "分享成功";

                // Only a successful auth response in login mode starts the token exchange; a
                // successful share, or an OK of any other type, falls to the else branch, toasts
                // and closes.
                if (isShare == 0 && baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    LogUtils.e(LOG_TAG, "isShare=0  微信第三方登陆！" + "resp.getType() == ConstantsAPI.COMMAND_SENDAUTH ");
                    // The token field is used as the one-time code parameter of the access_token
                    // request.
                    final String code = ((SendAuth.Resp) baseResp).token;
                    new Thread(){

                        @Override
                        public void run()
                        {
                            try {

                                //获取access_token Get
                                LogUtils.e(LOG_TAG, "开始走线程！");
                                String result = httpGet("https://api.weixin.qq.com/sns/oauth2/access_token?appid="
                                        + WeChat_APP_ID
                                        + "&secret="
                                        + WeChat_APP_SECRET
                                        + "&code="
                                        + code + "&grant_type=authorization_code");

                                // org.json getString throws JSONException when a key is absent, as
                                // in a reply without openid, so the catch below runs and no finish
                                // message is sent.
                                JSONObject jsonObject = (JSONObject) new JSONTokener(result).nextValue();
                                String openId = jsonObject.getString("openid");
                                String accessToken = jsonObject.getString("access_token");

                                if (openId != null) {

                                    //根据openId和accessToken 去获取用户信息
                                    String getUserInfo = "https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + openId;
                                    String userInfo_result=httpGet(getUserInfo);
                                    // Only unionid is read from the user-info reply; it is stored
                                    // together with openid under Weixin.
                                    String unionId=((JSONObject) new JSONTokener(userInfo_result).nextValue()).getString("unionid");


                                    final SharedPreferences sharedPreferences = getSharedPreferences("Weixin",0);
                                    final SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putString("WEIXIN_UNIONID",unionId);
                                    editor.putString("WEIXIN_OPENID", openId);
                                    LogUtils.i(LOG_TAG, "WXNewEntryActivity 线程中openid = " + openId);
                                    LogUtils.i(LOG_TAG, "WXNewEntryActivity 线程中unionId = " + unionId);
                                    editor.commit();
                                    // The finish message is sent only after commit has written
                                    // both values.
                                    handler.sendEmptyMessage(0);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtils.e(LOG_TAG, "异常！");
                            }
                            LogUtils.e(LOG_TAG, "结束线程！");
                        };

                    }.start();
                    // Logs the outer result, the success text; the worker thread declares its own
                    // separate result variable.
                    LogUtils.e(LOG_TAG, "onResp中 result=" + result);
                } else {
                    Toast.makeText(WXEntryActivity.this, result, Toast.LENGTH_SHORT).show();
                    ExitApplication.getInstance().exitWXEntryActivity();
                    finish();
                }
                break;
            // A cancelled share or login both toast and close the activity.
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "您已取消";
                LogUtils.e(LOG_TAG, "onResp中 result=" + result);
                Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
                ExitApplication.getInstance().exitWXEntryActivity();
                finish();
                break;
            // From here on each code is only logged, so the activity stays open until the user
            // leaves it.
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "认证被否决";
                LogUtils.e(LOG_TAG, "onResp中 result=" + result);
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                result = "发送失败";
                LogUtils.e(LOG_TAG, "onResp中 result=" + result);
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                result = "不支持错误";
                LogUtils.e(LOG_TAG, "onResp中 result=" + result);
                break;
            case BaseResp.ErrCode.ERR_COMM:
                result = "一般错误";
                LogUtils.e(LOG_TAG, "onResp中 result=" + result);
                break;
            default:
                result = "未知错误";
                LogUtils.e(LOG_TAG, "onResp中 result=" + result);
                break;
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package; it is caught and
     * printed, so absence yields false instead of an error.
     */
    public boolean isPackageInstalled(String packagename) {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo( packagename, PackageManager.GET_ACTIVITIES);
            if(packageInfo !=null) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the whole body as a UTF-8 string; the URL must be HTTPS because the connection is
     * cast to HttpsURLConnection, and connect, read or HTTP error-status failures reach the caller
     * as IOException.
     */
    public String httpGet(String url) throws IOException {
        InputStream in = null;
        HttpURLConnection conn = null;
        StringBuffer buffer = new StringBuffer();
        try {
            // 不记录查询参数, 其中含有secret和token
            LogUtils.i(LOG_TAG, "httpurl_GET" + (url == null ? null : url.split("\\?")[0]));
            URL httpUrl = new URL(url);
            conn = (HttpsURLConnection) httpUrl.openConnection();
            // Connecting and each read may each wait up to 20 seconds before a
            // SocketTimeoutException is thrown.
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            conn.setDoInput(true);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
            conn.setRequestProperty("Accept-Charset","UTF-8");
            conn.setRequestProperty("contentType","UTF-8");
            in = conn.getInputStream();
            byte[] b = new byte[1024];
            int len = -1;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The body is read in chunks of up to 1024 bytes and decoded as UTF-8 once it is
            // complete.
            while ((len = in.read(b)) != -1) {
                bytes.write(b, 0, len);
            }
            buffer.append(bytes.toString("UTF-8"));
            return buffer.toString();
        } finally {
            // Cleanup errors are logged and swallowed so they never replace an exception already
            // thrown from the try block or the body being returned.
            try {
                if(in!=null) {
                    in.close();
                }
                if(conn!=null){
                    conn.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
                LogUtils.e(LOG_TAG, "conn类中释放资源出错");
            }
        }
    }

}
