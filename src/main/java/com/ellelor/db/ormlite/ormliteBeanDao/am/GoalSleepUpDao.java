/*
 * Gives the TBGoalSleepUp table a shared DAO with no queries of its own. All its behaviour comes
 * from BaseDao, which the constructor binds to TBGoalSleepUp, and getDefault returns one instance
 * created on first use.
 */
package com.ellelor.db.ormlite.ormliteBeanDao.am;

import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.ormbean.am.TBGoalSleepUp;

/**
 * <b>功能描述：</b></br>
 * ━━━━━━━━━━━━━━━━━━━━━━━━━</br>
 *  睡眠目标上传表
 * ━━━━━━━━━━━━━━━━━━━━━━━━━</br>
 */
public class GoalSleepUpDao extends BaseDao<TBGoalSleepUp> {
	
	/**
	 * 获取单例实例
	 */
	public static  GoalSleepUpDao getDefault(){
		return Nested.mDefaultInstance;
	}
	
	@Override
	public TBGoalSleepUp getNewObject() {
		return null;
	}
	
	public GoalSleepUpDao(){
		super(TBGoalSleepUp.class);
	}
	
	
	
	
	static class Nested{
		private static GoalSleepUpDao mDefaultInstance = new GoalSleepUpDao();
	}
	
	
	
	
	
	
}
