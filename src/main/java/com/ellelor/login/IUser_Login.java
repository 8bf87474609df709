/*
 * Operations a login screen offers: recoloring input fields, enabling buttons and views, hiding an
 * element, and reading or writing the entered username and password.
 */
package com.ellelor.login;

public interface IUser_Login {

	void changeViewColor(String name,int position);//改变EditText颜色
	void ButtenEnable(boolean flag);
	void HiddenArr(boolean ifHidden);
	void viewEnable(boolean ifEnable, String name);
	String getUserPassword();
	void setUserPassword(String userPassword);
	String getUserName();
	void setUserName(String userName);
}
