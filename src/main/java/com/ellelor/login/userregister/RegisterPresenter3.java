/*
 * Presenter for the last registration step. It checks the account id, password and confirmation,
 * shows a terms dialog until the policy has been accepted, and then registers or binds the account
 * on a background thread. getValueForIntent loads the bean from the Intent and fills the nickname,
 * newsletter option and photo. nextStep validates the input, and registStep sends the network
 * request. The callback result reaches bindAction or registerAction, which either send message 100
 * to the caller's Handler or show a result dialog. A registration result other than 100 clears the
 * policy flag, so the next attempt shows the terms dialog again.
 */
package com.ellelor.login.userregister;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.ellelor.baseclass.Mvp.BaseMvpPresenter;
import com.ellelor.log.LogUtils;
import com.ellelor.login.User_Login;
import com.ellelor.login_async.LoginHandler;
import com.ellelor.login_bind.CompleteUserInfo;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.ExitApplication;
import com.ellelor.utils.AppIDFactory;
import com.ellelor.utils.CountrySet;
import com.ellelor.utils.DialogUtil;
import com.ellelor.utils.EmailUtils;
import com.ellelor.utils.NetStatus;
import com.ellelor.utils.StringUtils;
import com.ellelor.utils.ThreadManager;
import com.ellelor.utils.UIUtils;

import prireVel.V2.R;

public class RegisterPresenter3 extends BaseMvpPresenter<User_Register3> {
    private final static String TAG = "RegisterPresenter3";
    /**
     * Set as soon as registStep runs, so later nextStep calls submit without the dialog. Only a
     * registration result other than 100 clears it; bind results leave it set.
     */
    private boolean isEnablePolicy = false;

    public RegisterPresenter3(Context context) {
        super(context);
        // The cast requires an Activity; the Intent, dialogs and navigation below all use it.
        activity = (Activity) context;
    }

    @Override
    public void initialisation() {
        initSize();
    }

    Activity activity;

    private void initSize() {
        // Shrinks fonts when the localized labels pass character limits. For example, a
        // confirm-password label of 22 characters gets 15sp and one of 26 gets 13sp.
        if (UIUtils.getResources().getString(R.string.user_register3_next).length() > 20) {
            getView().setDoneSize(14f);
        }

        if (UIUtils.getResources().getString(R.string.user_register1_title_txt).length() > 19) {
            getView().setTitleSize(20f);
        }

        if (UIUtils.getResources().getString(R.string.user_register3_confirmpassword).length() > 25) {
            getView().setConfirmPasswordSize(13f);
        } else if (UIUtils.getResources().getString(R.string.user_register3_confirmpassword).length() > 21) {
            getView().setConfirmPasswordSize(15f);
        }
        // Both current sizes are converted from pixels to sp and the smaller is applied to both
        // fields, so the password and confirm fields always match.
        float size = Math.min((float) UIUtils.px2sp(getView().getPassWordSize()), (float) UIUtils.px2sp(getView().getConfirmPasswordSize()));
        getView().setPasswordSize(size);
        getView().setConfirmPasswordSize(size);

    }


    public UserDefaultBean getValueForIntent() {
        UserDefaultBean resps = new UserDefaultBean();
        Intent intent = activity.getIntent();
        // With no extra, the freshly built bean with locale-based defaults is used instead.
        UserDefaultBean userDefaultBean = (UserDefaultBean) intent.getSerializableExtra("userDefaultBean");
        if (userDefaultBean != null) {
            resps = userDefaultBean;
        }
        LogUtils.i(TAG, resps.toString());
        setValue(resps);
        return resps;
    }

    //Next click button,regist processing
    public void nextStep(UserDefaultBean userDefaultBean, Handler handler) {
        // When checkStep fails it has already shown a warning, so nothing else happens.
        if (checkStep()) {
            if (isEnablePolicy) {
                registStep(userDefaultBean, handler);
            } else {
                // Until the policy is accepted, the nation chooses which terms dialog to show
                // instead of submitting.
                CountrySet countrySet = new CountrySet();
                String fromthe = userDefaultBean.getNation();
                Log.d(TAG, "nextStep: " + fromthe);
                if (countrySet.isEurope(fromthe)) {
                    // European nations get the terms text joined with two data-policy parts, with
                    // the flag set to true; all other nations get the plain terms with false.
                    getView().showPolicyDialog(
                            context.getResources().getString(
                                    R.string.user_register_terms_euroupe)
                                    + context.getResources().getString(
                                    R.string.security_policy_data_part_1)
                                    + context.getResources().getString(
                                    R.string.security_policy_data_part_2), true);
                } else {
                    getView().showPolicyDialog(context.getResources().getString(
                            R.string.user_register_terms), false);
                }
            }

        }
    }

    public void registStep(UserDefaultBean userDefaultBean, Handler handler) {
        // Marks the policy as accepted before any network check, so a retry after going offline
        // skips the dialog.
        isEnablePolicy = true;
        userDefaultBean.setNickName(getView().getNickName());
        String ihealthId = getView().getIhealthId();
        String password = getView().getPassword();
        // The shared current-user credentials are set before the connectivity check, so they keep
        // these values even on the offline return.
        AppsDeviceParameters.CurrentUser_Name = ihealthId;
        AppsDeviceParameters.CurrentUser_Pwd = password;
        userDefaultBean.setIhealthId(ihealthId);
        // When offline, an empty message goes to the Handler, result dialog 101 is shown and no
        // progress bar appears.
        if (!NetStatus.NetWorkIsAble()) {
            handler.obtainMessage().sendToTarget();
            new LoginHandler(activity, null).setDefaultResult(101);
            return;
        }
        getView().showProgressbar(true);
        // The network call runs on the long-task pool; the bean, id, password and Handler are
        // captured from this call.
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                //if is 'Bind Account',try to Bind Account, otherwise complete the registration
                if (userDefaultBean.getFromwhichactivity() == 8) {
                    // The bind callback hides the progress bar, then posts bindAction to the main
                    // thread and returns 0.
                    RegisterNetManager.getDefault().bindAccount((Context) getView(), ihealthId, password,
                            i -> {
                                getView().showProgressbar(false);
                                UIUtils.runInMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        bindAction(i, handler);
                                    }
                                });
                                return 0;
                            });
                } else {
                    LogUtils.i(TAG, "userDefaultBeanuserDefaultBean:" + userDefaultBean.toString());
                    // Unlike the bind path, this callback calls registerAction directly without
                    // posting to the main thread.
                    RegisterNetManager.getDefault().completeRegister(userDefaultBean, ihealthId, password,
                            new RegisterNetManager.CallBackResult() {
                                @Override
                                public int result(int i) {
                                    getView().showProgressbar(false);
                                    registerAction(i, handler);
                                    return 0;
                                }

                            });
                }

            }
        });

    }

    /**
     * 检查注册信息的合法性
     */
    private boolean checkStep() {
        // Checks run in order and stop at the first failure, so only one warning is shown.
        String ihealthId = getView().getIhealthId();
        String password = getView().getPassword();
        String confirmPassword = getView().getConfirmPassword();
        // 检查邮箱
        if (!EmailUtils.checkEmail(ihealthId) || (ihealthId.length() >= 129)) {
            getView().showWarn(true, R.string.user_register3_warning_email);
            return false;
        }
        // A password is accepted only with 6 to 128 characters: a 5-character one stops here, and
        // a 129-character one stops at the next check.
        if (password.length() < 6) {
            getView().showWarn(true, R.string.user_register3_warning_pwd);
            return false;
        } else if (password.length() > 128 || password.length() < 6) {
            getView().showWarn(true, R.string.user_register3_warning_pwd);
            return false;
        }
        // An empty confirmation gets its own warning before the equality check, so a blank field
        // is never reported as a mismatch.
        if (StringUtils.isEmpty(confirmPassword)) {
            getView().showWarn(true, R.string.user_register3_warning_confirmpwd);
            return false;
        } else if (!password.equals(confirmPassword)) {
            getView().showWarn(true, R.string.user_register3_warning_confirmpwd_and_pwd);
            return false;
        }
        return true;
    }

    /**
     * Handles the result code returned by the bind account callback.
     */
    final void bindAction(int responeCode, Handler handler) {
        // Hides the progress bar again, since this is also the entry point after the main-thread
        // post.
        getView().showProgressbar(false);
        switch (responeCode) {
            case 100:
                // For 100, the stored app ID is dropped and then message 100 is sent to the
                // Handler.
                new AppIDFactory(activity).dropAppID();
                handler.obtainMessage(100).sendToTarget();
                break;
            case 1005:
                // For 1005, a non-cancelable dialog leads on to the complete-info page.
                showCompleteUserInfoDialog();
                break;
            case 201:
            // Codes 201 and 1003 show a result dialog whose OK button opens the login screen and
            // closes this one.
            case 1003:
                new LoginHandler(activity, activity.getResources().getString(R.string.user_register3_signin_toast_000)).setCostumResult
                        (
                                responeCode).
                        setNegativeButton
                                ( activity.getResources().getString(R.string.ok), new DialogUtil.OnResultListener() {
                            @Override
                            public void onClick() {
                                Intent intent = new Intent(activity,User_Login.class);
                                activity.startActivity(intent);
                                activity.finish();
                            }
                        }).show();
                break;
            default:
                // Any other code shows the default result dialog for that code.
                new LoginHandler(activity, activity.getResources().getString(R.string.user_register3_signin_toast_000)).setDefaultResult
                        (responeCode );
                break;

        }
    }


    /**
     * 显示补充用户信息对话框
     */
    private void showCompleteUserInfoDialog() {
        // Cannot be cancelled, so the only way out is OK, which opens the complete-info page.
        DialogUtil.dialogBuilder(activity,
                "",
                UIUtils.getResources().getString(R.string.bind_success)
        ).setNegativeButton(activity.getResources().getString(R.string.ok), new android.content.DialogInterface.OnClickListener() {
            public void onClick(android.content.DialogInterface dialog, int which) {
                jump2CompleteInfoPage();
            }
        })
                .setCancelable(false).show();
    }

    /**
     * 跳转至完善个人信息
     */
    private void jump2CompleteInfoPage() {
        LogUtils.e(TAG, "用户信息不完整-跳转到补全个人信息页面");
        Intent intent = new Intent();
        intent.setClass(activity, CompleteUserInfo.class);
        activity.startActivity(intent);
        // This activity finishes before the transition is set and before exit_login runs.
        activity.finish();
        activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_top_out);
        ExitApplication.getInstance().exit_login();
    }


    /**
     * Shows the result of the register operation returned by the background callback.
     */
    final void registerAction(int responeCode, Handler handler) {
        getView().showProgressbar(false);
        switch (responeCode) {
            case 100:
                new AppIDFactory(activity).dropAppID();
                handler.obtainMessage(100).sendToTarget();
                break;
            default:
                // Any failure clears the policy flag, so the next nextStep shows the terms dialog
                // again.
                isEnablePolicy = false;
                new LoginHandler(activity, activity.getResources().getString(R.string.user_register3_signin_toast_000)).setDefaultResult
                        (responeCode);
                break;

        }
    }

    private void setValue(UserDefaultBean userDetail) {
        // The nickname is the first and last name joined by a space, or whichever one is not
        // empty. If both are empty, the view keeps its current nickname.
        if (!userDetail.getFirstname().equals("") && !userDetail.getLastname().equals("")) {
            getView().setNickName(userDetail.getFirstname() + " " + userDetail.getLastname());
        } else if (!userDetail.getFirstname().equals("")) {
            getView().setNickName(userDetail.getFirstname());
        } else if (!userDetail.getLastname().equals("")) {
            getView().setNickName(userDetail.getLastname());
        }
        CountrySet countrySet = new CountrySet();
        // The newsletter option is shown only for nations that CountrySet treats as European.
        if (countrySet.isEurope(userDetail.getNation())) {
            getView().showNewsLetter();
        }
        getView().showUserHeadPhoto(userDetail.getPhoto());
    }

    @Override
    public void closePresenter(Boolean closeActivity) {

    }
}
