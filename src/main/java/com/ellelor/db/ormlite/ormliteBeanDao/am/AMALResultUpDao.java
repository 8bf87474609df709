/*
 * Reads and writes the TBAMALResultUp table through the ORMLite builders inherited from BaseDao,
 * with one query, update or delete per method. Rows are keyed by the account column iHealthCloud
 * together with amalPhoneDataID. TB_amalLastChangeTime works as a change marker: the update
 * methods set it, and queryAmDayReportUpData selects rows at or after a given value. Callers
 * normally reach the class through getDefault, which lazily builds one shared instance. Each
 * method that builds a statement catches SQLException, prints it, and reports failure as null or
 * false instead of throwing.
 */
package com.ellelor.db.ormlite.ormliteBeanDao.am;

import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.ormbean.am.TBAMALResultUp;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.List;

/**
 * AMALResultUpBean
 * 
 */
public class AMALResultUpDao extends BaseDao<TBAMALResultUp> {
	private String TAG = this.getClass().getSimpleName();
	/**
	 * Holder class: the JVM creates mDefaultInstance only when getDefault first touches Nested,
	 * and class initialization makes that happen once, even across threads.
	 */
	static class Nested {
		static private AMALResultUpDao mDefaultInstance = new AMALResultUpDao();
	}

	public static AMALResultUpDao getDefault() {
		return Nested.mDefaultInstance;
	}

	/**
	 * The constructor is public, so separate instances can still be made beside the shared one;
	 * the entity class tells BaseDao which table to map.
	 */
	public AMALResultUpDao() {
		super(TBAMALResultUp.class);
	}

	/**
	 * 获取指定修改时间之后的TBAMALResultUp日报表数据
	 * 
	 * @param strUserName
	 * @param startTime
	 * @return List
	 */
	public List<TBAMALResultUp> queryAmDayReportUpData(String strUserName, long startTime) {
		QueryBuilder<TBAMALResultUp, Integer> mQuery = getQueryBuilder();
		try {
			// Ascending change-time order returns the oldest change first. The ge bound is
			// inclusive, so a row changed exactly at startTime is returned. A null strUserName
			// throws NullPointerException at replace, which the SQLException catch does not
			// handle.
			mQuery.orderBy("TB_amalLastChangeTime", true).where()
					.eq("iHealthCloud", strUserName.replace("'", "''")).and().ge("TB_amalLastChangeTime", startTime);
			return select(mQuery);

		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 根据PhoneID删除一条AmDayReportUp的数据
	 * 
	 * @param strPhoneDataId
	 * @return 是否删除成功
	 */
	public boolean deleteAmDayUpByPhonedataid(String strPhoneDataId) {
		DeleteBuilder<TBAMALResultUp, Integer> mDelete = getDeleteBuilder();
		try {
			// Matches on amalPhoneDataID alone, so rows with that id under any account are
			// removed.
			mDelete.where().eq("amalPhoneDataID", strPhoneDataId);
			// Returns true only when BaseDao's delete reports success; any other outcome,
			// including an exception, falls through to false.
			if (delete(mDelete)) {
				return true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 查询用户指定PhoneID的日报表数据
	 * 
	 * @param strUserName
	 * @param phonedataid
	 * @return List
	 */
	public List<TBAMALResultUp> queryAmDayReportByDataId(String strUserName, String phonedataid) {
		QueryBuilder<TBAMALResultUp, Integer> mQuery = getQueryBuilder();
		try {
			// Both the account and the phone data id must match, and results are ordered by
			// measure time, earliest first.
			mQuery.orderBy("amalMeasureTime", true).where().eq("iHealthCloud", strUserName.replace("'", "''")).and()
					.eq("amalPhoneDataID", phonedataid.replace("'", "''"));
			return select(mQuery);
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 更新指定PhoneID数据的修改时间，并重置备注时间戳
	 * 
	 * @param strUserName
	 * @param strPhoneId
	 * @param lastChangeTime
	 * @return
	 */
	public boolean updateAmDayReportPhonedataid(String strUserName, String strPhoneId, long lastChangeTime) {
		UpdateBuilder<TBAMALResultUp, Integer> mUpdate = getUpdateBuilder();
		try {
			// Bumping the change time makes the row fall inside a later queryAmDayReportUpData
			// call whose startTime is at or below lastChangeTime.
			mUpdate.updateColumnValue("TB_amalLastChangeTime", lastChangeTime);
			// The comment timestamp is written as the string "0" rather than a number, resetting
			// it for every matched row.
			mUpdate.updateColumnValue("amalCommentTS", "0");
			mUpdate.where().eq("iHealthCloud", strUserName.replace("'", "''")).and()
					.eq("amalPhoneDataID", strPhoneId.replace("'", "''"));
			return update(mUpdate);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	
	/**
	 * 用实时数据更新指定PhoneID的日报表数据
	 * */
	public boolean updateAmDayReportUpUsingRealtimeData(
			String mIHEalthName,
			String mPhoneId,
			int mChangeType,
			int mSteps,
			float mCalories,
			long mMeasureDate,
			String mMechineType,
			long mLastChangeDate,
			float bmr,
			int stepCalories
					) {
		UpdateBuilder<TBAMALResultUp, Integer> mUpdate = getUpdateBuilder();
		try{
			// Eight columns are overwritten; amalComment and amalCommentTS keep their values.
			mUpdate.updateColumnValue("TB_amalChangeType", mChangeType);
			mUpdate.updateColumnValue("amalSteps", mSteps);
			mUpdate.updateColumnValue("amalCalories", mCalories);
			mUpdate.updateColumnValue("amalMeasureTime", mMeasureDate);
			mUpdate.updateColumnValue("amalMechineType", mMechineType);
			mUpdate.updateColumnValue("TB_amalLastChangeTime",mLastChangeDate);
			mUpdate.updateColumnValue("currentBMR", bmr );
			mUpdate.updateColumnValue("stepCalories", stepCalories );
			mUpdate.where().eq("iHealthCloud", mIHEalthName.replace("'", "''")).and()
					.eq("amalPhoneDataID", mPhoneId.replace("'", "''"));
			return update(mUpdate);
		}catch ( SQLException e ){
			e.printStackTrace();
		}
		
		return false;
	}

	/**
	 * 更新备注
	 * 
	 * @param strUserName
	 * @param phonedataid
	 * @param NoteTS
	 * @param Note
	 * @return
	 */
	public boolean updateAmDayReportPhonedataidNote(String strUserName, String phonedataid, long NoteTS, String Note) {
		UpdateBuilder<TBAMALResultUp, Integer> mUpdate = getUpdateBuilder();
		try {
			// NoteTS goes into both the change time and the comment timestamp. For example, NoteTS
			// 500 leaves both columns at 500, so queryAmDayReportUpData picks the row up for any
			// startTime up to 500.
			mUpdate.updateColumnValue("amalComment", Note.replace("'", "''"));
			mUpdate.updateColumnValue("TB_amalLastChangeTime", NoteTS);
			mUpdate.updateColumnValue("amalCommentTS", NoteTS);
			mUpdate.where().eq("iHealthCloud", strUserName.replace("'", "''")).and()
					.eq("amalPhoneDataID", phonedataid.replace("'", "''"));
			return update(mUpdate);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 获取TBAMALResultUp日报表基本数据的表
	 * 
	 * @param strUserName
	 * @return List
	 */
	public List<TBAMALResultUp> queryAmDayReportUpBasic(String strUserName) {
		QueryBuilder<TBAMALResultUp, Integer> mQuery = getQueryBuilder();
		try {
			// There is no ordering or time bound, so all rows of the account are returned.
			mQuery.where().eq("iHealthCloud", strUserName.replace("'", "''"));
			return select(mQuery);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 将数据的用户名从旧ID更新为新ID
	 * 
	 * @param StrOldID
	 * @param StrNewID
	 * @return
	 */
	public boolean updateAmDayReportUpThirdTrans(String StrOldID, String StrNewID) {
		UpdateBuilder<TBAMALResultUp, Integer> mUpdate = getUpdateBuilder();
		try {
			// Moves every row from the old account name to the new one in one statement; rows
			// already under the new name are untouched.
			mUpdate.updateColumnValue("iHealthCloud", StrNewID.replace("'", "''"));
			mUpdate.where().eq("iHealthCloud", StrOldID.replace("'", "''"));
			return update(mUpdate);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	/*方法名： deleteByiHealthId
	 *参数：String iHealthId
	 *作用： 根据iHealthId删除数据
	 */
	public void deleteByiHealthId(String iHealthId){
		DeleteBuilder<TBAMALResultUp, Integer> mDelete=getDeleteBuilder();
		try{
			// Deletes all rows of the account with no change-type check. The outcome of delete is
			// not returned, so callers cannot tell whether anything was removed.
			mDelete.where().eq("iHealthCloud",iHealthId);
			delete(mDelete);
		}catch (SQLException e){
			e.printStackTrace();
		}
	}

	/**
	 * Returns null rather than a new TBAMALResultUp instance.
	 */
	@Override
	public TBAMALResultUp getNewObject() {
		return null;
	}

}
