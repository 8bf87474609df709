/*
 * Reads, deletes and reassigns rows of TBAMSLResultUp through ORMLite builders, matching users by
 * ihealthCloud and records by TB_amslPhoneDataID. queryAmSleepDayUpReportData returns rows changed
 * at or after a given time, oldest change first. On SQLException queries return null and the
 * delete and update methods false. The shared instance comes from the Nested holder, built on the
 * first getDefault call.
 */
package com.ellelor.db.ormlite.ormliteBeanDao.am;

import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.ormbean.am.TBAMSLResultUp;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.List;

public class AMSLResultUpDao extends BaseDao<TBAMSLResultUp>
{

    public static AMSLResultUpDao getDefault()
    {
        return Nested.mDefaultInstance;
    }

    public AMSLResultUpDao() {
        super(TBAMSLResultUp.class);
    }

    /**
     * Inclusive bound: a row changed at 500 matches when amslLastChangeTime is 500, but not when
     * it is 501.
     */
    public List<TBAMSLResultUp> queryAmSleepDayUpReportData(String ihealthid, long amslLastChangeTime) {
        QueryBuilder<TBAMSLResultUp, Integer> queryBuilder=this
                .getQueryBuilder();
        try {
            queryBuilder.orderBy("TB_amslLastChangeTime", true);
            queryBuilder.where().eq("ihealthCloud", ihealthid.replace("'","''")).and()
                    .ge("TB_amslLastChangeTime", amslLastChangeTime);
            return this.select(queryBuilder);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

	
	/**
	 * Returns true only when BaseDao.delete reports success; false on failure or SQLException.
	 */
	public boolean deleteAmSleepDayUpByPhonedataid(String amslPhoneDataID) {
        DeleteBuilder<TBAMSLResultUp, Integer> builder=this.getDeleteBuilder();
        try {
            builder.where().eq("TB_amslPhoneDataID", amslPhoneDataID);
            if (this.delete(builder)) {
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    public List<TBAMSLResultUp> queryAmSleepPeriodReportUpBasic(String ihealthid) {
        QueryBuilder<TBAMSLResultUp, Integer> queryBuilder=this
                .getQueryBuilder();
        try {
            queryBuilder.where().eq("ihealthCloud", ihealthid.replace("'","''"));
            return this.select(queryBuilder);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Rewrites ihealthCloud on all of one user's rows to the second id; false on SQLException.
     */
    public boolean updateAmSleepPeriodReportUpThirdTrans(String ihealthid, String ihealthidthird) {
        UpdateBuilder<TBAMSLResultUp, Integer> builder=this.getUpdateBuilder();
        try {
            builder.updateColumnValue("ihealthCloud", ihealthidthird.replace("'","''"));
            builder.where().eq("ihealthCloud", ihealthid.replace("'","''"));
            return this.update(builder);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Deletes all rows of one user without reporting the outcome.
     */
    public void deleteByiHealthId(String ihealthCloud) {
        DeleteBuilder<TBAMSLResultUp, Integer> builder=this.getDeleteBuilder();
        try {
            builder.where().eq("ihealthCloud", ihealthCloud.replace("'","''"));
            this.delete(builder);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

	@Override
	public TBAMSLResultUp getNewObject() {
		return null;
	}

    /**
     * The JVM initializes this holder, and so builds the instance, only when getDefault first
     * reads it.
     */
    static class Nested
    {
        private static AMSLResultUpDao mDefaultInstance = new AMSLResultUpDao();
    }
}
