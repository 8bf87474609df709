/*
 * Drives the welcome screen's startup. initialisation records the screen size, opens an S Health
 * link, has the model load the saved login state at once, and 600 ms later asks it for the next
 * screen. The model's answer goes through the callback to the view's startActivity. The view
 * object has to be an Activity implementing IUser_Welcome, because the constructor casts it to
 * that, to Context and to Activity. closePresenter disconnects the S Health store and closes the
 * model.
 */
package com.ellelor.login.welcome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ellelor.baseclass.Mvp.Basepresenter;
import com.ellelor.baseclass.Constants;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.s_health.IConnectionListener;
import com.ellelor.s_health.SHealthInitialization;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.UIUtils;
import com.samsung.android.sdk.healthdata.HealthDataStore;

public class IUserWelcomePresenter implements Basepresenter {

    private HealthDataStore mStore;
    private SHealthInitialization sHealthInitialization;


    /**
     * The same object is cast three ways, so passing anything but an Activity that implements
     * IUser_Welcome fails here with a ClassCastException.
     */
    public IUserWelcomePresenter(Object view) {
        mUserWelcome = (IUser_Welcome) view;
        mIUserWelcomeModel = new UserWelcomeModel();
        this.context = (Context) view;
        this.activity = (Activity)view;
    }

    /**
     * Relays the model's route code and Intent unchanged to the view; mUserWelcome is read when
     * the call arrives, after the constructor has set it.
     */
    private IUserWelcomeModel.callBack callback = new IUserWelcomeModel.callBack() {
        @Override
        public void setCallBack(int type, Intent intent) {
            mUserWelcome.startActivity(type,intent);
        }
    };

    private IUser_Welcome mUserWelcome;
    private IUserWelcomeModel mIUserWelcomeModel;
    private Context context ;
    private Activity activity;

    @Override
    public void initialisation() {

        Constants.DOWNLOADUSERINFOFLAG = true;
        AppsDeviceParameters.screenWidth = AdaptationUtils.getScreenWidth();
        AppsDeviceParameters.screenHeigh = AdaptationUtils.getScreenHeigh();
        LogUtils.i("宽高 = "+ AppsDeviceParameters.screenWidth+"--"+ AppsDeviceParameters.screenHeigh);
        initSHealth();
        // Runs synchronously before the delayed getStation, so the model's saved user name is
        // already filled when the route is chosen.
        mIUserWelcomeModel.setStation();
        UIUtils.getHandler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        mIUserWelcomeModel.getStation(callback);

                    }
                }, 600);
        // Each connection report from S Health is copied into the global SHEALTFLAG that other
        // code reads.
        IConnectionListener.setConn(new IConnectionListener.isConnection() {
            @Override
            public void isConnection(boolean isConnected, String Str) {
                AppsDeviceParameters.SHEALTFLAG = isConnected;
                LogUtils.i("AppsDeviceParameters.SHEALTFLAG:"+AppsDeviceParameters.SHEALTFLAG);

            }
        });
    }

    private void initSHealth() {
        sHealthInitialization = new SHealthInitialization(context);
        // Keeps the returned store so closePresenter can disconnect it.
        mStore = sHealthInitialization.startSHealthLink(context);
    }


    @Override
    public void closePresenter(Boolean isExit) {
        if (sHealthInitialization!=null) {
            sHealthInitialization=null;
        }

        // Only a store that initSHealth actually produced is disconnected, and the field is
        // cleared so a second close does nothing.
        if (mStore!=null) {
            mStore.disconnectService();
            mStore=null;
        }

        mIUserWelcomeModel.close();
    }

}
