/*
 * Reads and deletes thermometer result rows (TBTS28BResult) through the ORMLite DAO that BaseDao
 * provides. Most queries are limited to one user, by UsedUserid or UsedUsername, and leave out
 * rows whose ChangeType marks them deleted. Every method catches the exception from building or
 * running its statement and prints it, so callers get null, an empty list, false or zeros instead.
 * The current user's id and name come from static fields on AppsDeviceParameters, so those fields
 * must be set before any method that reads them is called, and one shared instance is handed out
 * through getDefault.
 */
package com.ellelor.db.ormlite.ormliteBeanDao.therm;

import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.ormbean.therm.TBTS28BResult;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.ThermUtils;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TS28BResultDao extends BaseDao<TBTS28BResult>
{
	private String TAG = TS28BResultDao.class.getName();
	
	@Override
	public TBTS28BResult getNewObject()
	{
		return new TBTS28BResult();
	}

	public TS28BResultDao()
	{
		super(TBTS28BResult.class);
	}
	
	/**
	 * Returns the first non-deleted row with this PhoneDataID for the current user id, or null
	 * when no row matches or the query throws.
	 */
	public TBTS28BResult getTS28BResultByDataID(String dataID)
	{
		TBTS28BResult mTBTS28BResult = null;
		try
		{
			QueryBuilder<TBTS28BResult, Integer> builder = this.getDao().queryBuilder();
			builder.where().eq("PhoneDataID", dataID).and().eq("UsedUserid", AppsDeviceParameters.CurrentUser_UserID).and().ne(
			        "ChangeType", ChangeType.DELETE);
			PreparedQuery<TBTS28BResult> preparedQuery = builder.prepare();
			mTBTS28BResult = this.getDao().queryForFirst(preparedQuery);
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		return mTBTS28BResult;
	}

	/**
	 * Removes the rows physically and matches them on data id and user id alone, so rows already
	 * marked deleted are removed too; flag stays false if building or running the delete throws.
	 */
	public Boolean deleteByDataId(String dataID, String usedUserID)
	{
		Boolean flag = false;
		try
		{
			DeleteBuilder<TBTS28BResult, Integer> deleteBuilder = this.getDao().deleteBuilder();
			deleteBuilder.where().eq("PhoneDataID", dataID).and().eq("UsedUserid", usedUserID);
			flag = this.delete(deleteBuilder);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return flag;
	}

	public List<TBTS28BResult> getTS28BResultList()
	{
		LogUtils.i(TAG, "getTS28BResultList -> ");
		List<TBTS28BResult> listTs28b = new ArrayList<TBTS28BResult>();
		
		try
		{
			QueryBuilder<TBTS28BResult, Integer> queryBuilder = this.getDao().queryBuilder();
			queryBuilder.orderBy("MeasureTime", false).where().eq("UsedUserid", AppsDeviceParameters.CurrentUser_UserID).and().ne(
			        "ChangeType", ChangeType.DELETE);
			PreparedQuery<TBTS28BResult> preparedQuery = queryBuilder.prepare();
			// The list is replaced by the query result, newest MeasureTime first; when the query
			// throws, the empty list from above is returned and its size is logged as 0.
			listTs28b = this.getDao().query(preparedQuery);
			LogUtils.d(TAG, listTs28b.toString());
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		LogUtils.i(TAG, "getTS28BResultList -> " +listTs28b.size());
		return listTs28b;
	}
	
	public long getTS28BResultCount()
	{
		long count = 0;
		try
		{
			QueryBuilder<TBTS28BResult, Integer> queryBuilder = this.getQueryBuilder();
			// setCountOf makes countOf return the number of rows matching the where clause rather
			// than the rows themselves; count stays 0 if the query throws.
			queryBuilder.setCountOf(true);
			queryBuilder.orderBy("MeasureTime", false).where().eq("UsedUserid", AppsDeviceParameters.CurrentUser_UserID).and().ne(
			        "ChangeType", ChangeType.DELETE);
			count = queryBuilder.countOf();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		
		return count;
	}
	
	/**
	 * 
	 * @param mUserName
	 * @param upstamp
	 *            数据上限时间
	 * @param downstamp
	 *            数据下限时间
	 * @param dataCount
	 *            限制条数
	 * @param refresh
	 *            true为查询downstamp之前的数据（按时间降序），false为查询downstamp与upstamp之间的数据（按时间升序）
	 */
	
	// 按时间查询数据库
	public List<TBTS28BResult> getCurrentThermListData(String mUserName, long upstamp, long downstamp, int dataCount, boolean refresh)
	{
		List<TBTS28BResult> list = new ArrayList<TBTS28BResult>();
		try
		{
			QueryBuilder<TBTS28BResult, Integer> queryBuilder = this.getQueryBuilder();
			// With refresh, upstamp is ignored: the query takes rows strictly older than
			// downstamp, newest first, at most dataCount. For example, downstamp 1000 and
			// dataCount 20 give the 20 latest rows with MeasureTime below 1000.
			if (refresh)
			{
				queryBuilder.orderBy("MeasureTime", false).limit((long) dataCount).where().ne("ChangeType", ChangeType.DELETE).and().lt(
				        "MeasureTime", downstamp).and().eq("UsedUsername", mUserName.replace("'", "''"));
			}
			else
			{
				// Otherwise both bounds are exclusive (downstamp < MeasureTime < upstamp) and the
				// rows come oldest first; unlike the count and list methods, both branches filter
				// by UsedUsername, not UsedUserid.
				queryBuilder.orderBy("MeasureTime", true).limit((long) dataCount).where().gt("MeasureTime", downstamp).and().ne(
				        "ChangeType", ChangeType.DELETE).and().lt("MeasureTime", upstamp).and().eq("UsedUsername", mUserName.replace("'", "''"));
			}
			
			list = select(queryBuilder);
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 
	 * @return 返回浮点数数组
	 * 
	 *         float[0]是最大值 float[1]是最小值
	 */
	public float[] getMaxMinValue(String mUsername)
	{

		// Both slots stay 0 when there are no rows or a query throws. Rows are filtered by
		// ChangeType and user name, so the extremes come from that user's rows only.
		float result[] = new float[2];
		List<TBTS28BResult> listTs28b = new ArrayList<TBTS28BResult>();
		List<TBTS28BResult> listTs28b_Min = new ArrayList<TBTS28BResult>();
		try
		{
			QueryBuilder<TBTS28BResult, Integer> queryBuilder = this.getQueryBuilder();
			// Sorting Result in descending order and keeping one row yields the maximum, which is
			// converted by ThermUtils.getThermByUnit before it is stored.
			queryBuilder.orderBy("Result", false).limit((long) 1).where().ne("ChangeType", ChangeType.DELETE).and().eq(
			        "UsedUsername", mUsername.replace("'", "''"));
			listTs28b = select(queryBuilder);
			if (listTs28b.size() > 0)
			{

				result[0] = ThermUtils.getThermByUnit(listTs28b.get(0).getResult());

			}

			QueryBuilder<TBTS28BResult, Integer> queryBuilder_min = this.getQueryBuilder();
			queryBuilder_min.orderBy("Result", true).limit((long) 1).where().ne("ChangeType", ChangeType.DELETE).and().eq(
			        "UsedUsername", mUsername.replace("'", "''"));
			listTs28b_Min = select(queryBuilder_min);
			if (listTs28b_Min.size() > 0)
			{
				result[1] = ThermUtils.getThermByUnit(listTs28b_Min.get(0).getResult());
				
				// When the maximum and minimum convert to the same value (for example a single
				// reading), the minimum slot is set back to 0 and only result[0] carries the
				// value.
				if (result[1] == result[0])
				{
					result[1] = 0;
				}

			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 
	 * @return 返回长整型数组
	 * 
	 *         long[0]是最大值 long[1]是最小值
	 */
	public long[] getMaxMinMeasureTime()
	{

		long result[] = new long[2];
		try
		{
			// The current user name is concatenated into the SQL with each single quote doubled.
			// queryRawValue returns the first column of the first row, and both slots stay 0 if
			// either query throws.
			result[0] = this.getDao().queryRawValue(
			        "select max(MeasureTime) from TB_TS28B_Result where UsedUsername = '"
			                + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "' and ChangeType <> 2 ");
			result[1] = this.getDao().queryRawValue(
			        "select min(MeasureTime) from TB_TS28B_Result where UsedUsername = '"
			                + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "' and ChangeType <> 2 ");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	public TBTS28BResult selectLatestResult(String userName, long beginTime, String phoneDataID)
	{
		LogUtils.i(TAG ,"selectLatestResult");
		QueryBuilder<TBTS28BResult, Integer> queryBuilder = this.getQueryBuilder();
		try
		{
			// Picks the single latest non-deleted row at or before beginTime that has both this
			// user name and this PhoneDataID; the method returns null when the list is empty.
			queryBuilder.limit((long) 1).orderBy("MeasureTime", false).where().le("MeasureTime", beginTime).and().eq(
			        "UsedUsername", userName).and().ne("ChangeType", ChangeType.DELETE).and().eq("PhoneDataID", phoneDataID);
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		List<TBTS28BResult> dataList = select(queryBuilder);
		if (dataList != null && dataList.size() > 0)
		{
			return dataList.get(0);

		}
		else
		{
			return null;
		}
	}
	
	public void updateNote(TBTS28BResult item)
	{
		// Deletes every row with the item's PhoneDataID, whatever its user, and only then inserts
		// the item, so the new row is the only one left for that id. If the delete throws, the
		// insert is skipped.
		DeleteBuilder<TBTS28BResult, Integer> queryBuilder = this.getDeleteBuilder();
		try
		{
			queryBuilder.where().eq("PhoneDataID", item.getPhoneDataID());
			delete(queryBuilder);
			insert(item);
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}

	}
	
	public Boolean deleteByiHealthId(String id)
	{
		Boolean flag = false;
		try
		{
			DeleteBuilder<TBTS28BResult, Integer> deleteBuilder = this.getDao().deleteBuilder();
			// A row matches when either its iHealthID or its UsedUsername equals id, whether or
			// not it is marked deleted.
			deleteBuilder.where().eq("iHealthID", id).or().eq("UsedUsername", id);
			flag = this.delete(deleteBuilder);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return flag;
	}
	
	
	/**
	 * The JVM initializes this holder class, and so builds the single DAO instance, only when
	 * getDefault first reads it.
	 */
	static class Nested {
		private static TS28BResultDao mDefaultInstance = new TS28BResultDao();
	}
	
	public static TS28BResultDao getDefault() {
		return Nested.mDefaultInstance;
	}
}
