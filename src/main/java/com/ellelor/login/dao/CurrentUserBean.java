/*
 * Stores and loads the signed-in user's unit settings, token and profile as preference beans, each
 * under its own group name and a username key. Each bean is also kept in a field that holds the
 * last value read or written. Each getter reads the stored bean and puts it in its field. It
 * returns the bean wrapped in a Data_TB type, or the profile as is, or a default object when
 * nothing is stored. Setters persist first and then update the field, and clear overwrites all
 * three groups for a user with empty beans.
 */
package com.ellelor.login.dao;

import android.content.Context;

import com.ellelor.baseclass.Constants;
import com.ellelor.db.ormlite.ormbean.TBUnit;
import com.ellelor.db.ormlite.ormbean.TBUserInfo;
import com.ellelor.db.ormlite.ormbean.TBUserToken;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.PreferencesUtils;

public class CurrentUserBean {

    private TBUnit CurrentUserUnit;

    /**
     * 当前用户的个人信息
     */
    private TBUserInfo CurrentUserInfo;
    private TBUserToken CurrentUserToken;


    public CurrentUserBean() {
        CurrentUserUnit =new TBUnit();
        CurrentUserInfo =new TBUserInfo();
        CurrentUserToken =new TBUserToken();
    }


    /**
     *  TBUnit
     */
  public   Data_TB_Unit getCurrentUserUnit(){
      return  getCurrentUserUnit(AppsDeviceParameters.CurrentUser_Name);

  }
  public   Data_TB_Unit getCurrentUserUnit(String username){
      TBUnit    tbUnit  = (TBUnit) PreferencesUtils.getInstance().getPreferencesBean( "wholeunitdata" ,username);
      // The field takes the stored value even when it is null, so after a miss the field is null
      // while the caller still gets a default Data_TB_Unit.
      CurrentUserUnit=tbUnit;
      if (tbUnit!=null){
          return  Data_TB_Unit.of(tbUnit);
      }
      return  new Data_TB_Unit();
  }

    public void setCurrentUserUnit(TBUnit  bean){
          setCurrentUserUnit(bean,AppsDeviceParameters.CurrentUser_Name);
        CurrentUserUnit=bean;
    }
    public void setCurrentUserUnit(TBUnit  bean,String username){
         PreferencesUtils.getInstance().savePreferencesBean("wholeunitdata",username,bean);
         CurrentUserUnit=bean;
    }


    /**
     * TBUserToken
     */

    public Data_TB_UserToken getCurrentUserToken(){
        return  getCurrentUserToken(AppsDeviceParameters.CurrentUser_Name);
    }

    public   Data_TB_UserToken getCurrentUserToken(String username){
        TBUserToken  tbUserToken  = (TBUserToken) PreferencesUtils.getInstance().getPreferencesBean( "wholetokendata" ,username  );
        CurrentUserToken=tbUserToken;
        if (tbUserToken!=null){
            return  Data_TB_UserToken.of(tbUserToken);
        }
        return  new Data_TB_UserToken();
    }

    public void setCurrentUserToken(TBUserToken  bean){
        setCurrentUserToken(bean,AppsDeviceParameters.CurrentUser_Name);
        CurrentUserToken=bean;
    }
    public void setCurrentUserToken(TBUserToken  bean,String username){
        PreferencesUtils.getInstance().savePreferencesBean("wholetokendata",username,bean);
        CurrentUserToken=bean;
    }


    /**
     * TBUserInfo
     */
    public   TBUserInfo getCurrentUserInfo(){
         // Unlike the unit and token getters, this one takes the username from the
         // CURRENT_USERNAME entry of the ISLOGIN preferences rather than from
         // AppsDeviceParameters.CurrentUser_Name.
         return  getCurrentUserInfo(PreferencesUtils.getInstance().getPreferenceString(Constants.ISLOGIN,Constants.CURRENT_USERNAME));
    }

    public   TBUserInfo getCurrentUserInfo(Context context){
        return  getCurrentUserInfo(PreferencesUtils.getInstance().getPreferenceString(context,Constants.ISLOGIN,Constants.CURRENT_USERNAME));
    }


    public   TBUserInfo getCurrentUserInfo(String username){
        TBUserInfo  tbinfo  = (TBUserInfo) PreferencesUtils.getInstance().getPreferencesBean( "wholeuserdata" ,username  );
        CurrentUserInfo=tbinfo;
        if (tbinfo!=null){
            return  tbinfo;
        }
        return  new TBUserInfo();
    }

    public void setCurrentUserInfo(TBUserInfo  bean){
        setCurrentUserInfo(bean,AppsDeviceParameters.CurrentUser_Name);
        CurrentUserInfo=bean;
    }
    public void setCurrentUserInfo(TBUserInfo  bean,String username){
        PreferencesUtils.getInstance().savePreferencesBean("wholeuserdata",username,bean);
        CurrentUserInfo=bean;
    }

    /**
     * Resets a user's stored data by overwriting it: profile, unit and token become fresh default
     * beans, with auto-login set to 0, and the cached fields are left as they were.
     */
    public void clear(String username){
        TBUserInfo  bean=new TBUserInfo();
        bean.setAntoLogin(0);
        PreferencesUtils.getInstance().savePreferencesBean("wholeuserdata",username,bean);
        PreferencesUtils.getInstance().savePreferencesBean("wholeunitdata",username,new TBUnit());
        PreferencesUtils.getInstance().savePreferencesBean("wholetokendata",username,new TBUserToken());

    }


}
