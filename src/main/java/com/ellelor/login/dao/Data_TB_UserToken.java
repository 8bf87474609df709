package com.ellelor.login.dao;

import com.ellelor.db.ormlite.ormbean.TBUserToken;

/**
 * The signed-in user's cloud tokens and region host (row of TB_USERTOKEN) under the name the
 * older code uses; the same bean as TBUserToken.
 */
public class Data_TB_UserToken extends TBUserToken {

	public static Data_TB_UserToken of(TBUserToken token) {
		if (token instanceof Data_TB_UserToken) {
			return (Data_TB_UserToken) token;
		}
		Data_TB_UserToken copy = new Data_TB_UserToken();
		copy.setiHealthID(token.getiHealthID());
		copy.setRegionHost(token.getRegionHost());
		copy.setAccessToken(token.getAccessToken());
		copy.setRefreshToken(token.getRefreshToken());
		return copy;
	}
}
