/*
 * Reads, inserts and deletes ReminderTask rows through the BaseDao helpers, matching rows on the
 * userId column. The list queries skip rows whose changeType is ChangeType.DELETE, so rows marked
 * that way are hidden from them. deleteByiHealthId removes every row for a user, whatever its
 * change type. getNewObject supplies a task filled with empty strings, zeros and false flags.
 * insertAndGetTask inserts inside AsyncTransaction and then reads back the row with the highest
 * ids value. One shared instance is reached through getDefault.
 */
package com.ellelor.db.ormlite.ormliteBeanDao;

import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.AsyncTransaction;
import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.ormbean.ReminderTask;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ReminderDao extends BaseDao<ReminderTask> {

	public ReminderDao() {
		super(ReminderTask.class);
	}

	public static ReminderDao getDefault() {
		return Nested.mDefaultInstance;
	}

	/**
	 * Holder class: Java creates mDefaultInstance when Nested is first initialized, which happens
	 * when getDefault first reads it, and class initialization runs only once.
	 */
	static class Nested {
		private static ReminderDao mDefaultInstance = new ReminderDao();
	}

	@Override
	public ReminderTask getNewObject() {
		// The defaults are empty strings and 0 rather than null, and ChangeType.STORE is the
		// starting change type.
		ReminderTask task = new ReminderTask();
		task.setUserId("");
		task.setTimeOfDay(0L);
		task.setRepeatDay("");
		task.setNote("");
		task.setAlarmTonePath("");
		task.setChangeType(ChangeType.STORE);
		task.setCreateTime(0L);
		task.setSource(0);
		task.setVibe(false);
		task.setRepeat(false);
		return task;
	}

	public List<ReminderTask> selectReminderList(final String iHealthId) {
		// Starts as an empty list, so if building the where clause throws a SQLException, an empty
		// list is returned rather than null.
		List<ReminderTask> tasks = new ArrayList<ReminderTask>();
		QueryBuilder<ReminderTask, Integer> queryBuilder = getQueryBuilder();
		try {
			queryBuilder.where().eq("userId", iHealthId).and()
					.ne("changeType", ChangeType.DELETE);
			tasks = select(queryBuilder);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return tasks;
	}

	/**
	 * Uses the same filter as the one-argument overload, plus an equality test on the source
	 * column with ids as the value.
	 */
	public List<ReminderTask> selectReminderList(final String iHealthId,
			int ids) {
		List<ReminderTask> tasks = new ArrayList<ReminderTask>();
		QueryBuilder<ReminderTask, Integer> queryBuilder = getQueryBuilder();
		try {
			queryBuilder.where().eq("userId", iHealthId).and().eq("source", ids)
					.and().ne("changeType", ChangeType.DELETE);
			tasks = select(queryBuilder);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return tasks;
	}

	public ReminderTask insertAndGetTask(final ReminderTask task) {
		new AsyncTransaction();
		return AsyncTransaction.getDefault().callInTransaction(new Callable<ReminderTask>() {
			@Override
			public ReminderTask call() {
				baseInsert(task);
				QueryBuilder<ReminderTask,Integer> queryBuilder = getQueryBuilder();
				// Sorts by ids in descending order and keeps one row, so the read-back gets the
				// row with the largest ids value, and the method returns it as the inserted task.
				queryBuilder.limit(1L).orderBy("ids", false);
				List<ReminderTask> lst = select(queryBuilder);
				if (lst != null && lst.size() != 0) {
					// Returns the first element, so the loop body runs at most once.
					for (ReminderTask bpdData : lst) {
						return bpdData;
					}
				}
				// Reached only when the read-back list is null or empty.
				return null;
			}
		});
	}

	public void deleteByiHealthId(final String iHealthId) {
		DeleteBuilder<ReminderTask, Integer> deleteBuilder = getDeleteBuilder();
		try {
			// There is no changeType filter here, so rows of every change type for this userId are
			// deleted.
			deleteBuilder.where().eq("userId", iHealthId);
			delete(deleteBuilder);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
