/*
 * Gives the TBGoalSleep table a shared DAO with no queries of its own. All its behaviour comes
 * from BaseDao, which the constructor binds to TBGoalSleep, and getDefault hands out one lazily
 * created instance.
 */
package com.ellelor.db.ormlite.ormliteBeanDao.am;

import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.ormbean.am.TBGoalSleep;

/**
 * <b>功能描述：</b></br>
 * ━━━━━━━━━━━━━━━━━━━━━━━━━</br>
 *  睡眠目标表
 * ━━━━━━━━━━━━━━━━━━━━━━━━━</br>
 */
public class GoalSleepDao extends BaseDao<TBGoalSleep> {
	
	/**
	 * 获取单例实例
	 */
	public static  GoalSleepDao getDefault(){
		return Nested.mDefaultInstance;
	}
	
	@Override
	public TBGoalSleep getNewObject() {
		return null;
	}
	
	public GoalSleepDao(){
		super(TBGoalSleep.class);
	}
	
	
	
	
	
	static class Nested{
		private static GoalSleepDao mDefaultInstance = new GoalSleepDao();
	}
}
