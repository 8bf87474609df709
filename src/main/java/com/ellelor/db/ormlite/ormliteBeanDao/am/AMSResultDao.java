/*
 * Manages sleep detail rows of TBAMSResult, each tied to a user by ihealthCloud, a time section by
 * TB_amsTimeSectionID and a moment by TB_amsMeasureTime. Queries select by section or by
 * measure-time window, while a count and an update find or mark the current user's records in an
 * inclusive window. Other methods delete by phone data id or by user and move rows between user
 * ids. The count and mark methods read the static AppsDeviceParameters.CurrentUser_Name, which
 * must be set first.
 */
package com.ellelor.db.ormlite.ormliteBeanDao.am;

import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.ormbean.am.TBAMSResult;
import com.ellelor.main.AppsDeviceParameters;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.List;

public class AMSResultDao extends BaseDao<TBAMSResult>
{

    public static AMSResultDao getDefault()
    {
        return Nested.mDefaultInstance;
    }

    public AMSResultDao() {
        super(TBAMSResult.class);
    }

 
    /**
     * Returns true only when BaseDao.delete reports success; false on failure or SQLException.
     */
    public boolean deleteAmSleepDetailByPhonedataid(String amsPhoneDataID) {
        DeleteBuilder<TBAMSResult, Integer> builder=this.getDeleteBuilder();
        try {
            builder.where().eq("TB_amsPhoneDataID", amsPhoneDataID);
            if (this.delete(builder)) {
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }
 
    /**
     * Only measure time and sleep level are filled on the returned objects, newest first.
     */
    public List<TBAMSResult> queryAmSleepDetailBySectionId(String ihealthid, String amsTimeSectionID) {
        QueryBuilder<TBAMSResult, Integer> queryBuilder=this
                .getQueryBuilder();
        try {
            queryBuilder.selectColumns("TB_amsMeasureTime", "TB_amsSleepLevel");
            queryBuilder.orderBy("TB_amsMeasureTime", false);
            queryBuilder.where().eq("ihealthCloud", ihealthid.replace("'","''")).and()
                    .eq("TB_amsTimeSectionID", amsTimeSectionID.replace("'","''"));
            return this.select(queryBuilder);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Inclusive window: with bounds 100 and 200, measure times 100 and 200 both match.
     */
    public List<TBAMSResult> queryAmSleepDetailByTimestamp(String iHealthId, long mStartTimestamp, long mEndTimestamp) {
        QueryBuilder<TBAMSResult, Integer> queryBuilder=this
                .getQueryBuilder();
        try {
            queryBuilder.orderBy("TB_amsMeasureTime", false);
            queryBuilder.where().eq("ihealthCloud", iHealthId.replace("'","''")).and()
                    .ge("TB_amsMeasureTime", mStartTimestamp).and()
                    .le("TB_amsMeasureTime", mEndTimestamp);
            return this.select(queryBuilder);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Counts the current user's rows with measure time in [starttime, endtime]; 0 means either no
     * rows or an SQLException.
     */
    public long queryAMSleepDetailReportRepeatDataCount(long starttime, long endtime) {
        QueryBuilder<TBAMSResult, Integer> queryBuilder=this.getQueryBuilder();
        try {
            queryBuilder.setCountOf(true);
            queryBuilder.where().eq("ihealthCloud", AppsDeviceParameters.CurrentUser_Name.replace("'","''")).and()
                    .ge("TB_amsMeasureTime", starttime).and().le("TB_amsMeasureTime", endtime);
            return queryBuilder.countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

  
    /**
     * Marks rather than removes: matching rows get ChangeType.DELETE and a last change time in
     * seconds, so 1234567 ms becomes 1234. The filter is the same as in the count above.
     */
    public boolean updateAMSleepRepeatDataChangeType(long starttime, long endtime) {
        UpdateBuilder<TBAMSResult, Integer> builder=this.getUpdateBuilder();
        try {
            builder.updateColumnValue("TB_amsChangeType", ChangeType.DELETE).updateColumnValue(
                    "TB_amsLastChangeTime", System.currentTimeMillis() / 1000);
            builder.where().eq("ihealthCloud", AppsDeviceParameters.CurrentUser_Name.replace("'","''")).and()
                    .ge("TB_amsMeasureTime", starttime).and().le("TB_amsMeasureTime", endtime);
            return this.update(builder);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * All of one user's rows in no defined order; null on SQLException.
     */
    public List<TBAMSResult> queryAmSleepDetailReportBasic(String ihealthid){
    	QueryBuilder<TBAMSResult, Integer> queryBuilder=this
				.getQueryBuilder();
		try {
			queryBuilder.where().eq("ihealthCloud",ihealthid.replace("'","''"));
			return this.select(queryBuilder);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
    }
    
    /**
     * Rewrites ihealthCloud from the first id to the second on every matching row.
     */
    public boolean updateAmSleepDetailReportThirdTrans(String ihealthid,String ihealthidthird){
    	UpdateBuilder<TBAMSResult, Integer> builder=this.getUpdateBuilder();
		try {
			builder.updateColumnValue("ihealthCloud",ihealthidthird.replace("'","''"));
			builder.where().eq("ihealthCloud",ihealthid.replace("'","''"));
			return this.update(builder);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
    }

	@Override
	public TBAMSResult getNewObject() {
		return null;
	}

	/**
	 * Deletes all rows of one user; the outcome is not returned.
	 */
	public void deleteByiHealthId(String ihealthCloud) {
    DeleteBuilder<TBAMSResult, Integer> builder=this.getDeleteBuilder();
    try {
        builder.where().eq("ihealthCloud", ihealthCloud);
        this.delete(builder);
    } catch (SQLException e) {
        e.printStackTrace();
    }
    }

    /**
     * The JVM initializes this holder, and so builds the shared instance, only on the first
     * getDefault call.
     */
    static class Nested
    {
        private static AMSResultDao mDefaultInstance = new AMSResultDao();
    }
}
