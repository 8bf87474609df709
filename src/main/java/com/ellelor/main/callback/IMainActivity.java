/*
 * Lists the calls a main screen offers to other code: left menu and popup control, multi-user list
 * display and selection, nickname and avatar updates, and update prompts split by region and
 * urgency. It also covers Bluetooth and location permission dialogs and several show or hide
 * toggles. It holds no state, so each implementer decides how a call changes the screen.
 */
package com.ellelor.main.callback;

import com.ellelor.db.ormlite.ormbean.TBUserInfo;
import com.ellelor.main.model.StartActivitOfMain;

import java.util.List;

public interface IMainActivity {
	
	//关闭左侧的小菜单
	void closePop();
	
	//关闭左侧的小菜单
	void dismissPop();
	
	//显示多人UI
	void PopMultiUser();
	
	//显示用户界面
	void initList(List<TBUserInfo> list);
	
	//修改昵称
	void setNickName(String nickName);
	
	void setUserImage(String imagePath);
	
	/**
	 * Receives both the previous and the new chosen position in the multi-user list.
	 */
	void notifyMulitUserListOfChoosedItem(int oldPosition, int newPosition);
	
	//多人化左侧菜单的选择项
	void setLeftMenuChooseItem(int position);
	
	//Google 实时更新
	void updateOfGoogleImmediately();
	
	//Google 非实时更新
	void updateOfGoogle();
	
	//中国 实时更新
	void updateOfChinaImmediately();
	
	//中国 非实时更新
	void updateOfChina();
	
	/**
	 * arrow down
	 */
	void arrorDown();

	/**
	 * arrow up
	 */
	void arrorUp();

	/**
	 * set SlidingMenu chooseid
	 */
	void setLeftMenuChoosed(int chooseCount);

	//关闭左侧的小菜单
	void closeLeftMenu();
	
	//打开左侧的小菜单
	void openLeftMenu();
	
	void goToSelectNewDeviceActivity(int index);
	
	//显示血压模块的蓝牙弹框
	void bindBlueToothDialog();
	
	//显示血压模块的蓝牙弹框
	void showBlueToothDialog();
	
	//控制多页面滑动的状态
	void slidingMenuTouchStatus(int choose);

	void completeThirdDialog();
	
	//设置联系我们的位置
	void setContactUsPosition();
	
	/**
	 * Takes a string plus a StartActivitOfMain model; the implementer decides what the string
	 * selects.
	 */
	void startActivity(String str, StartActivitOfMain info);
	
	void showShealthIcon(boolean flag);
	
	void closeAllDeviceDialog();

	void showMeasureAndSyncLayout(boolean flag);
	
	void closeBlueToothDialog();
	
	void showLeftRedDot(boolean flag);
	
	void showLocalPermission();
	
	void closeLocalePermissionDialog();

	/**
	 * 判断当前是否点击了账号切换
	 * @param isShowUserView
	 */
	void isShowCoverView(boolean isShowUserView);

}
