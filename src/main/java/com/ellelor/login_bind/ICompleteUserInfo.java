package com.ellelor.login_bind;

/**
 * 完成用户信息接口
 * 
 */
public interface ICompleteUserInfo {
	// 获取国家码
	String getCountryCode();

	// 获取国家
	String getCountry();

	// 获取性别
	int getGender();

	// 获取身高
	String getHeight();

	// 获取体重
	String getWeight();

	// 获取生日
	String getBirthday();

	// 获取nickname
	String getNickName();

	// 获取头像
	String getHeadImage();

	// 设置生日
	void setBirthday(String birthday);

	// 更改界面状态
	void arrayStatus(boolean isArray);

	// 改变按钮状态
	void changeButton(Boolean isChange);

	// 展示性别
	void showGender(int gender);

	// 设置国家
	void setCountry(String country);

	// 设置体重
	void setWeight(String weight);

	// 设置身高
	void setHeight(String height);

	// 设置头像
	void setHeadImage(String headImage);

	// 判断完整与否
	void isCompleteUserInfo(boolean isCompleteUserInfo);

	// 设置选择国家焦点
	void setSelectCountryFocus(boolean isFocus);

	// 设置昵称信息
	 void setNickName(String nickname);
}
