/*
 * Callback that delivers a list of users together with an int named register.
 */
package com.ellelor.mulituser.callback;

import com.ellelor.db.ormlite.ormbean.TBUserInfo;

import java.util.List;

public interface MulitUserCallback {
     void getMulitUser(int register,List<TBUserInfo> tbUserInfos);
}
