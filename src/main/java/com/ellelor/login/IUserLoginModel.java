/*
 * Login model contract: password login reporting through an Android Handler, third-party login
 * reporting through two callbacks, lookups of stored settings and password per username, and
 * setInitlization returning a MulitUserInfoBean.
 */
package com.ellelor.login;

import android.content.Intent;
import android.os.Handler;

import com.ellelor.baseclass.Mvp.BaseModel;
import com.ellelor.mulituser.MulitUserInfoBean;

public interface IUserLoginModel extends BaseModel{

    void Login(UserLoginBean data, Handler mHandler);
    void ThirdLogin(UserLoginBean data, callBack mCallBack, callBackLoading mCallBackL);
    int[] getAutoLoginAndPassWord(String username);
    String getPassWord(String username);
    MulitUserInfoBean setInitlization();
    /**
     * Both callback interfaces share one signature: an int code, an Object payload and an Intent.
     */
    public interface callBack{
        void setCallBack(int arg1,Object arg2,Intent arg3);
    }
    public interface callBackLoading {
        void setCallBack(int arg1,Object arg2,Intent arg3);
    }
}
