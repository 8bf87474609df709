/*
 * Turns a login or registration status code into a message dialog. Each public call passes the
 * code to setResult. setResult picks a string resource for each known code and hands it, with a
 * code, to dialogCode on the one DialogUtil owned by this handler, then shows it or not. Unknown
 * codes fall back to the content text given to the constructor, or to a generic message when that
 * is empty. The DialogUtil is returned, so callers can add buttons or show it themselves.
 */
package com.ellelor.login_async;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ellelor.log.LogUtils;
import com.ellelor.utils.DialogUtil;
import com.ellelor.utils.StringUtils;

import prireVel.V2.R;

public class LoginHandler {
    public static final String TAG = "LoginHandler";
    Context mContext;
    String content;
    private DialogUtil dialogutil;

    public LoginHandler(Context context, String content) {
        // The context must be an Activity, or this cast throws ClassCastException; the cast is
        // used only to log the caller's class name.
        Activity activity = (Activity) context;
        LogUtils.i("类名字:" + activity.getLocalClassName());
        this.mContext = context;
        this.content = content;
        // One dialog helper per handler; every setResult call reuses it.
        dialogutil = new DialogUtil(mContext);
    }

    /**
     * 自定义气泡框，不自动显示
     */
    public DialogUtil setCostumResult(int statusCode) {
        return setResult(statusCode, false);
    }

    /**
     * 展示气泡框
     */
    public DialogUtil setDefaultResult(int statusCode) {
        return setResult(statusCode, true);
    }

    /**
     * @param showDialog 为true则显示气泡框
     */
    private DialogUtil setResult(int statusCode, boolean showDialog) {
        // The message text depends only on statusCode, or on content for unlisted codes.
        LogUtils.i("msg:" + statusCode);
        switch (statusCode) {
            // Codes 1 and 2 share one message, as do 3, 5 and 204; only the code passed along
            // differs.
            case 1:
                dialogutil.dialogCode(mContext.getResources().getString(R.string.user_login_signin_toast_404), 1);
                break;
            case 2:
                dialogutil.dialogCode(mContext.getResources().getString(R.string.user_login_signin_toast_404), 2);
                break;
            case 3:
                dialogutil.dialogCode(mContext.getResources().getString(R.string.user_login_signin_toast_204), 3);
                break;
            // Code 4 uses the same server-failure text as 233. It adds a forgot-password button
            // that opens the recovery web page in a browser via ACTION_VIEW, and a Cancel button
            // with no listener.
            case 4:
                //提供找回密码入口
                dialogutil.dialogCode(mContext.getResources().getString(R.string.same_server_faild), 4)
                        .setPositiveButton(mContext.getResources().getString(R.string.forgot_password), new DialogUtil.OnResultListener() {

                            @Override
                            public void onClick() {
                                // Started from the Activity context required by the constructor,
                                // so no new-task flag is needed.
                                final Uri uri = Uri.parse("https://cloud.vendor.example/UserAuthWeb/password_find.aspx?NotJump");
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                mContext.startActivity(intent);

                            }

                        }).setNegativeButton(mContext.getResources().getString(R.string.Cancel), null);
                break;
            case 5:
                dialogutil.dialogCode(mContext.getResources().getString(R.string.user_login_signin_toast_204), 5);
                break;

            case 201:
                dialogutil.dialogCode(mContext.getResources().getString(R.string.user_register3_signin_toast_201), 201);
                break;
            case 202:
                //邮箱格式不对
                dialogutil.dialogCode(mContext.getResources().getString(R.string.user_register3_warning_email), 201);
                break;
            case 203:
                dialogutil.dialogCode(mContext.getResources().getString(R.string.user_register3_signin_toast_203), 203);
                break;
            case 204:
                dialogutil.dialogCode(mContext.getResources().getString(R.string.user_login_signin_toast_204), 204);
                break;
            case 205:
                dialogutil.dialogCode(mContext.getResources().getString(R.string.user_login_signin_toast_205), 205);
                break;
            case 206:
                dialogutil.dialogCode(mContext.getResources().getString(R.string.user_login_signin_toast_206), 206);
                break;
            case 207:
                dialogutil.dialogCode(mContext.getResources().getString(R.string.user_login_signin_toast_207), 207);
                break;

            case 209:
                dialogutil.dialogCode(mContext.getResources().getString(R.string.user_login_signin_toast_209), 209);
                break;

            case 233:
                dialogutil.dialogCode(mContext.getResources().getString(R.string.same_server_faild), 233);
                break;
            case 409:
                //不属于本运营中心，不支持登录或注册
                dialogutil.dialogCode(mContext.getResources().getString(R.string.not_suppotr_center), 409);
                break;
            case 500:
                //服务器返回错误
                dialogutil.dialogCode(mContext.getResources().getString(R.string.website_error), 500);
                break;

            case 101:
                dialogutil.dialogCode(mContext.getResources().getString(R.string.user_login_signin_toast_902), 101);
                break;
            case 102:
                dialogutil.dialogCode(mContext.getResources().getString(R.string.user_login_signin_toast_901), 102);
                break;
            // 1000 shows the same text as 209 and passes 209 on as the code.
            case 1000:
                dialogutil.dialogCode(mContext.getResources().getString(R.string.user_login_signin_toast_209), 209);
                break;

            case 1007:
                //登录时检查用户名为空
                dialogutil.dialogCode(mContext.getResources().getString(R.string.user_login_checkuser_null), 1007);

                break;
            case 1008:
                //登录时检查用户名
                dialogutil.dialogCode(mContext.getResources().getString(R.string.user_login_checkuser), 1008);

                break;

            case 1009:
                //登录时检查密码为空
                dialogutil.dialogCode(mContext.getResources().getString(R.string.user_login_checkpassword_null), 1009);

                break;
            case 1010:
                //登录时检查密码
                dialogutil.dialogCode(mContext.getResources().getString(R.string.user_login_checkpassword), 1010);
                break;

            case 1012:
                dialogutil.dialogCode(mContext.getResources().getString(R.string.user_register2_signin_toast_404), 1012);
                break;

            case 999:
                dialogutil.dialogCode(mContext.getResources().getString(R.string.user_login_signin_toast_999), 999);
                break;
            default:
                // Example: code 401 with content "Account locked" shows that text with code 401;
                // with empty content it shows the generic 999 message instead.
                LogUtils.i("--LoginHandler返回码--" + statusCode);
                if (StringUtils.isEmpty(content)) {
                    dialogutil.dialogCode(mContext.getResources().getString(R.string.user_login_signin_toast_999), statusCode);
                } else {
                    dialogutil.dialogCode(content, statusCode);
                }
                break;
        }
        // Whether shown or not, the same helper is returned, already holding the message and any
        // buttons.
        if (showDialog) {
            dialogutil.show();
        }
        return dialogutil;
    }
}
