/*
 * Keeps a comma-separated list of used user ids for offline data: addUsedUserId strips "0" entries
 * from the old list and then joins the result with the new id through StringUtils.complexString.
 */
package com.ellelor.utils.LogicUtils;

import com.ellelor.log.LogUtils;
import com.ellelor.utils.StringUtils;

public class OfflineDataUtils {

	/**
	 * 去除以前数据中的0
	 * 
	 * @param usedUserid
	 */
	public static String deleteZeroFomrUsedUserid(String usedUserid) {
		StringBuilder stringBuilder = new StringBuilder();
		
		if (StringUtils.isAvailable(usedUserid) && usedUserid.contains(",")) {
			for (String id : usedUserid.split(",")) {
				if (!id.trim().equals("0")) {
					// Each kept id gets a leading comma, so "0,12,34" becomes ",12,34"; a string
					// without any comma, such as "0", skips the loop and comes back unchanged.
					stringBuilder.append("," + id);
				}
			}
			usedUserid = stringBuilder.toString();
		}
		return usedUserid;
	}

	/**
	 * 添加新的useid
	 * 
	 * @param older
	 * @param userId
	 */
	public static String addUsedUserId(String older, String userId) {
		String newer = "0";
		if (StringUtils.isAvailable(userId) && StringUtils.isAvailable(older)) {
			newer = deleteZeroFomrUsedUserid(older);
		}
		String result = StringUtils.complexString(newer, userId);
		LogUtils.i("离线数据的userid:" + newer);
		return result;
	}
}
