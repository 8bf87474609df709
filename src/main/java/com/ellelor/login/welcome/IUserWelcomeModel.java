/*
 * Contract for the welcome screen's model: setStation loads saved login state, getStation reports
 * the next screen through callBack.
 */
package com.ellelor.login.welcome;

import android.content.Intent;

import com.ellelor.baseclass.Mvp.BaseModel;

public interface IUserWelcomeModel extends BaseModel {

    void getStation(callBack callback);

    void setStation();

    interface callBack{
        void setCallBack(int  type,Intent intent);
    }
}
