/*
 * Supports the HS scale screens. isScale recognises scale model names, and a per-user boolean
 * preference records whether new offline measurements are waiting to be shown. init must run
 * before the flag methods, because it creates the UserController that supplies the name in the
 * preference key.
 */
package com.ellelor.main.hs.controller.common;

import android.content.Context;
import android.text.TextUtils;

import com.ellelor.baseclass.controller.BaseController;
import com.ellelor.db.ormlite.ormliteBeanDao.DeviceDao;
import com.ellelor.main.controller.UserController;
import com.ellelor.utils.PreferencesUtils;

public class HsCommonController extends BaseController {
	
	private UserController userController;
	private DeviceDao deviceDao;

	public HsCommonController(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		deviceDao = DeviceDao.getDefault();
		userController = new UserController(getContext());
	}
	
	public boolean isScale(String deviceType) {
		// Null, empty or whitespace-only types are rejected, but the match below uses the
		// untrimmed string, so " HS2" is not a scale.
		if (deviceType == null || TextUtils.isEmpty(deviceType.trim())) {
			return false;
		}
		
		// Ten model names are matched exactly and case-sensitively, so "hs2" returns false.
		if (deviceType.equals("HS2")
				|| deviceType.equals("HS2S")
				|| deviceType.equals("HS2SPRO")
				
				|| deviceType.equals("HS3")
				|| deviceType.equals("HS4")
				|| deviceType.equals("HS4S")
				
				|| deviceType.equals("HS5")
				|| deviceType.equals("HS5S")
				|| deviceType.equals("HS5BT")

				|| deviceType.equals("HS6")) {

			return true;
		}
		
		return false;
	}
	
	/**
	 * 缓存本地离线数据是否存在提示标识
	 * 
	 * @param isNew
	 */
	public void setOfflineTipFlag(boolean isNew) {
		
		PreferencesUtils.getInstance().savePreferenceBoolean(getOfflineTipFlagkey(), isNew);
	}
	
	/**
	 * 判断本次提供是否有新离线数据
	 * 
	 * @return
	 */
	public boolean isHasNewOfflineData() {
		
		// Returns false when the flag was never saved for this user.
		return PreferencesUtils.getInstance().getPreferenceBoolean(getOfflineTipFlagkey(), false);
	}
	
	private String getOfflineTipFlagkey() {
		// For user a'b the key is offline_data_a''b, because getCurrentUserName doubles quotes;
		// each user therefore keeps a separate flag.
		return "offline_data_" + userController.getCurrentUserName();
	}
}
