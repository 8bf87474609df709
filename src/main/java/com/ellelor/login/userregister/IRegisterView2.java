/*
 * A view for the second registration step. It exposes string getters and setters for country,
 * birthday, weight and height. It also has hooks to show the avatar, name and warnings, set a date
 * from a millisecond time, and turn the next button on or off.
 */
package com.ellelor.login.userregister;

public interface IRegisterView2 {

    public void showWarn(boolean isWarn);

    public String getCountry();

    public void setCountry(String country);

    public String getBirthday();

    public void setBirthday(String year);

    public String getWeight();

    public void setWeight(String weight);

    public String getHeight();

    public void setHeight(String height);

    public void showUserHeadPhoto(String path);

    public void changeCountryBackground(int countryvalue);

    public void setName(String name);

    public void checkoutNextButton();

    public void setDateStr(long timeInMillis);

    void setNextButton(boolean isclick);
}
