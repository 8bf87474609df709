/*
 * A view for the final registration step. It reads and writes the nickname, account id and
 * password fields, and gets or sets text sizes for the password, confirmation, title and done
 * controls. It also shows the newsletter, a progress bar, the avatar, a warning with an int
 * argument, and a policy dialog built from a URL and a version-update flag.
 */
package com.ellelor.login.userregister;

public interface IRegisterView3 {
    public String getNickName();

    public void setNickName(String NickName) ;

    public void setIhealthId(String iHealthId);

    public String  getIhealthId() ;

    public void setPassword(String Password);

    public String getPassword() ;

    public void setConfirmPasswordSize(float confirmpasswrodSize);

    public float getConfirmPasswordSize() ;

    public String getConfirmPassword() ;

    public void setTitleSize(float TitleSize);

    public void setNextButton(boolean isClickable);

    public void setDoneSize(float DoneSize);

    public void setPasswordSize(float PassWordSize) ;

    public float getPassWordSize();


    public void showNewsLetter();

    public void showProgressbar(boolean isProgress);

    public void showUserHeadPhoto(String path);

    void showWarn(boolean Warn, int price);

    void showPolicyDialog(String Url, boolean VersionUpdate);

}
