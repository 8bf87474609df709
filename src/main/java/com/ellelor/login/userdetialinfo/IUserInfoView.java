/*
 * Contract for the user-profile screen: setters display values, getters return what the user has
 * edited, and the rest drive dialogs, loading state, popups and navigation after logout.
 */
package com.ellelor.login.userdetialinfo;

import android.os.Bundle;

public interface IUserInfoView  {
    void setUserName(String userName);

    void setNickName(String nickName);

    void setShareEmail(String shareEmail);

    void autologin(boolean autologin);

    void setWeight(String weight);

    void setHeight(String height);

    String getShareEmail();

    String getNickName();

    String getWeight();

    String getHeight();

    String getMail();

    String getNation();

    void setNation(String nation);

    void setBirthday(String birthday);

    String getBirthday();

    void setDailyActivity(String dailyactivity);

    /**
     * Takes a string resource id naming the activity level, not the level number itself.
     */
    void setActivityLevel(int id);

    void setSporter(boolean b);

    void showSex(int sex);

    void showUserHeadPhoto(String photo);

    void showDailog(String m);

    void showDailog(String m, int id);

    void showShealthIcon(boolean show);

    void toActivity(Bundle bundle);

    void closePop();

    void setLoading(boolean b);

    void remember(boolean b);



}
