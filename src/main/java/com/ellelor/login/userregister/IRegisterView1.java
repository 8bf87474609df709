/*
 * A view for the first registration step. A presenter fills and reads the first and last name
 * fields and their hints, shows the avatar and the sex selection, reports name errors or warnings
 * and turns the next button on or off.
 */
package com.ellelor.login.userregister;

public interface IRegisterView1 {

    public void setHintFirstName(String firstname);

    public  void  setHintLastName(String lastname);

    public String setEtFirstName(String firstname);

    public String setEtLastName(String lastname);

    public String getEtFirstName();

    public String getEtLastName();

    public void showNickNameError();

    public void showUserHeadPhoto(String path);

    public void showSex(int sex);

    public void showWarn(boolean isWarn);

    public void setNextButton(boolean isClickable);

    public void setSelectionEnd();



}
