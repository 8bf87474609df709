/*
 * Plain mutable holder for one login attempt's inputs and options, passed to IUserLoginModel's
 * Login and ThirdLogin. It does no validation, so every field starts at its Java default (null, 0
 * or false) until a setter runs.
 */
package com.ellelor.login;

public class UserLoginBean {
 /**
  * Declared together, username and password are both null until set.
  */
 private String username,password;
/**
 * writePassWord and autoLogin are int flags while remberPassword and rebPwd_change are booleans;
 * no allowed values are defined here beyond what the setters store.
 */
private int writePassWord;
private int autoLogin;
private boolean remberPassword;
private boolean rebPwd_change;
private int mulituser_station;
private String mulituser_username;
/**
 * fromWhichActivity is stored and returned as given and carries no range check.
 */
private int fromWhichActivity;

public int getFromWhichActivity() {
	return fromWhichActivity;
}
public void setFromWhichActivity(int fromWhichActivity) {
	this.fromWhichActivity = fromWhichActivity;
}
public String getUsername() {
	return username;
}
public void setUsername(String username) {
	this.username = username;
}
public String getPassword() {
	return password;
}
public void setPassword(String password) {
	this.password = password;
}
public int getWritePassWord() {
	return writePassWord;
}
public void setWritePassWord(int writePassWord) {
	this.writePassWord = writePassWord;
}
public int getAutoLogin() {
	return autoLogin;
}
public void setAutoLogin(int autoLogin) {
	this.autoLogin = autoLogin;
}
public int getMulituser_station() {
	return mulituser_station;
}
public void setMulituser_station(int mulituser_station) {
	this.mulituser_station = mulituser_station;
}
public String getMulituser_username() {
	return mulituser_username;
}
public void setMulituser_username(String mulituser_username) {
	this.mulituser_username = mulituser_username;
}
public boolean isRemberPassword() {
	return remberPassword;
}
public void setRemberPassword(boolean remberPassword) {
	this.remberPassword = remberPassword;
}
public boolean isRebPwd_change() {
	return rebPwd_change;
}
public void setRebPwd_change(boolean rebPwd_change) {
	this.rebPwd_change = rebPwd_change;
}

}
