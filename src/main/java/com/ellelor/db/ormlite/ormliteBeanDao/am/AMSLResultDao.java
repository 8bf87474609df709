/*
 * Reads, deletes and reassigns per-user sleep summary rows of TB_AmslResult through ORMLite
 * builders filtered on ihealthCloud, and sums them per day with raw SQL over SQLite views. Most
 * list queries differ only in sort column, direction, end-time window and selected columns, and
 * return null or false after printing an SQLException. Several methods read the static
 * AppsDeviceParameters.CurrentUser_Name instead of taking an id, so it must be set before they
 * run. The views are created on first use with create view if not exists and then persist in the
 * database.
 */
package com.ellelor.db.ormlite.ormliteBeanDao.am;

import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.ormbean.am.TBAMSLResult;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.test.am.bean.AmDetailBean;
import com.ellelor.utils.PublicMethod;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AMSLResultDao extends BaseDao<TBAMSLResult> {

    /**
     * Log tag, the simple class name, used by the duplicate-removal logging.
     */
    private String TAG = getClass().getSimpleName();

    /**
     * The JVM initializes this holder, and so builds the shared instance, only when getDefault
     * first reads it.
     */
    static class Nested
    {
        private static AMSLResultDao mDefaultInstance = new AMSLResultDao();
    }

    public static AMSLResultDao getDefault()
    {
        return Nested.mDefaultInstance;
    }

    public AMSLResultDao() {
        super(TBAMSLResult.class);
    }

    /**
     * Returns true only when BaseDao.delete reports success; false on failure or SQLException.
     */
    public boolean deleteAmSleepDayReportByPhonedataid(String amslPhoneDataID) {
        DeleteBuilder<TBAMSLResult, Integer> builder=this.getDeleteBuilder();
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

    /**
     * Newest end time first; null, not an empty list, on SQLException.
     */
    public List<TBAMSLResult> queryAmSleepResultData(String ihealthCloud) {
        QueryBuilder<TBAMSLResult, Integer> queryBuilder=this.getQueryBuilder();
        try {
            queryBuilder.orderBy("TB_amslSleepEndTime", false);
            queryBuilder.where().eq("ihealthCloud", ihealthCloud.replace("'","''"));
            return this.select(queryBuilder);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * The end-time bound is inclusive: with maxTime 1000 a row ending at 1000 matches and one
     * ending at 1001 does not.
     */
    public List<TBAMSLResult> queryAmSleepResultDataForHorizontalTrends(String ihealthCloud, long maxTime){
    	QueryBuilder<TBAMSLResult, Integer> queryBuilder=this.getQueryBuilder();
        try {
            queryBuilder.orderBy("TB_amslSleepEndTime", false);
            queryBuilder.where().eq("ihealthCloud", ihealthCloud.replace("'","''"))
            .and().le("TB_amslSleepEndTime", maxTime);
            return this.select(queryBuilder);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
	}

    /**
     * Rows of one user with the given phone data id, newest measure time first.
     */
    public List<TBAMSLResult> queryAmSleepResultDataByPhoneId(String ihealthCloud, String amslPhoneDataID) {
        QueryBuilder<TBAMSLResult, Integer> queryBuilder=this.getQueryBuilder();
        try {
            queryBuilder.orderBy("TB_amslMeasureTime", false);
            queryBuilder.where().eq("ihealthCloud", ihealthCloud.replace("'","''")).and()
                    .eq("TB_amslPhoneDataID", amslPhoneDataID);
            return this.select(queryBuilder);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Both window ends are inclusive and the oldest measure time comes first. Only the five
     * selected columns are filled; every other field of the returned objects keeps its default.
     */
    public List<TBAMSLResult> queryAmSleepResultDataByEndtime(String ihealthCloud, long startTime, long endTime) {
        QueryBuilder<TBAMSLResult, Integer> queryBuilder=this.getQueryBuilder();
        try {
            queryBuilder.selectColumns("TB_amslAwake", "TB_amslDeepSleep", "TB_amslFallSleep", "TB_amslSleep", "TB_amslPhoneDataID");
            queryBuilder.orderBy("TB_amslMeasureTime", true);
            queryBuilder.where().eq("ihealthCloud", ihealthCloud.replace("'","''")).and().le("TB_amslSleepEndTime", endTime).and()
            .ge("TB_amslSleepEndTime", startTime);
            
            return this.select(queryBuilder);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same filter and columns as queryAmSleepResultDataByEndtime, newest measure time first.
     */
    public List<TBAMSLResult> queryAmSleepResultDataByEndtimeDesc(String ihealthCloud, long startTime, long endTime) {
        QueryBuilder<TBAMSLResult, Integer> queryBuilder=this.getQueryBuilder();
        try {
            queryBuilder.selectColumns("TB_amslAwake", "TB_amslDeepSleep", "TB_amslFallSleep", "TB_amslSleep", "TB_amslPhoneDataID");
            queryBuilder.orderBy("TB_amslMeasureTime", false);
            queryBuilder.where().eq("ihealthCloud", ihealthCloud.replace("'","''")).and().le("TB_amslSleepEndTime", endTime).and()
            .ge("TB_amslSleepEndTime", startTime);

            return this.select(queryBuilder);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询总睡眠数据分时加载
     */
    public List<TBAMSLResult> queryAmSleepResultForPagedLoading(String iHealthId, long startTime, long endTime) {
        // Unlike the ByEndtime variants it returns full rows and sorts by end time, newest first.
        QueryBuilder<TBAMSLResult, Integer> queryBuilder=this.getQueryBuilder();
        try {
            queryBuilder.orderBy("TB_amslSleepEndTime", false);
            queryBuilder.where().eq("ihealthCloud", iHealthId.replace("'","''"))
                    .and().le("TB_amslSleepEndTime", endTime)
                    .and().ge("TB_amslSleepEndTime", startTime);

            return this.select(queryBuilder);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Full rows in the inclusive end-time window, newest measure time first.
     */
    public List<TBAMSLResult> queryAmSleepResultDataByEndtimeForShare(String ihealthCloud, long startTime,
            long endTime) {
        QueryBuilder<TBAMSLResult, Integer> queryBuilder=this.getQueryBuilder();
        try {
            queryBuilder.orderBy("TB_amslMeasureTime", false);
            queryBuilder.where().eq("ihealthCloud", ihealthCloud.replace("'","''")).and().le("TB_amslSleepEndTime", endTime).and()
            .ge("TB_amslSleepEndTime", startTime);
            return this.select(queryBuilder);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    public List<TBAMSLResult> queryAmSleepResultDataByStarttime(String ihealthid) {
        QueryBuilder<TBAMSLResult, Integer> queryBuilder=this.getQueryBuilder();
        try {
            queryBuilder.orderBy("TB_amslSleepStartTime", false);
            queryBuilder.where().eq("ihealthCloud", ihealthid.replace("'","''"));
            return this.select(queryBuilder);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<TBAMSLResult> queryAmSleepResultDataByMeasureTime(String iHealthId) {
        QueryBuilder<TBAMSLResult, Integer> queryBuilder=this.getQueryBuilder();
        try {
            queryBuilder.orderBy("TB_amslMeasureTime", false);
            queryBuilder.where().eq("ihealthCloud", iHealthId.replace("'","''"));
            return this.select(queryBuilder);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Counts the current user's rows with this TB_amslTimeSectionID and deletes them all when the
     * count is above zero; nothing is returned and an SQLException is only printed.
     */
    public void deleteRepeatAmSleepResultDataByPhoneDataId(String amslTimeSectionID) {
        QueryBuilder queryBuilder=this.getQueryBuilder();
        DeleteBuilder<TBAMSLResult, Integer> builder=this.getDeleteBuilder();
        try {
                // setCountOf turns the query into a count so countOf returns the number of
                // matching rows.
                queryBuilder.setCountOf(true);
                queryBuilder.where().eq("ihealthCloud", AppsDeviceParameters.CurrentUser_Name.replace("'","''")).and()
                        .eq("TB_amslTimeSectionID", amslTimeSectionID);
                if (queryBuilder.countOf() > 0) { // 有重复数据
                    // countOf runs the count query a second time for this log line.
                    LogUtils.i(TAG, "睡眠段表需要执行删除，删除的条数="+queryBuilder.countOf());
                    // The delete repeats the count's user and section conditions.
                    builder.where().eq("ihealthCloud", AppsDeviceParameters.CurrentUser_Name.replace("'","''"))
                            .and()
                            .eq("TB_amslTimeSectionID", amslTimeSectionID.replace("'","''"));
                    boolean delete=this.delete(builder);
                    LogUtils.i(TAG, "Sleep数据库TABLE_TB_AMSLRESULT有重复数据，删除结果=" + delete);
                } else {
                    LogUtils.i(TAG, "Sleep数据库TABLE_TB_AMSLRESULT无重复数据，不需要删除");
                }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<TBAMSLResult> queryAmSleepPeriodReportBasic(String ihealthid) {
        QueryBuilder<TBAMSLResult, Integer> queryBuilder=this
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
     * Moves all of one user's rows to another id by rewriting ihealthCloud; false on SQLException.
     */
    public boolean updateAmSleepPeriodReportThirdTrans(String ihealthid, String ihealthidthird) {
        UpdateBuilder<TBAMSLResult, Integer> builder=this.getUpdateBuilder();
        try {
            builder.updateColumnValue("ihealthCloud", ihealthidthird.replace("'","''"));
            builder.where().eq("ihealthCloud", ihealthid.replace("'","''"));
            return this.update(builder);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

	@Override
	public TBAMSLResult getNewObject() {
		return null;
	}
	
	/**
	 * Returns one summed row per local calendar day of end time. With isHttp it takes records
	 * ending before todayStartTimestamp, newest days first; otherwise records strictly between
	 * start and end, oldest first; limit caps the number of days. The end time is the second
	 * argument, before the start time. On SQLException an empty or partly filled list is returned,
	 * never null.
	 */
	public List<TBAMSLResult> getAmSleep(final String iHealthId,final long todayEndTimeStamp, final long todayStartTimestamp,final int limit,final boolean isHttp){
		final List<TBAMSLResult> sleeps=new ArrayList<TBAMSLResult>();
		
		try {
			// sleep_date is the local date of the end time read as Unix seconds. Because the view
			// persists, editing this text does not change a view that already exists.
			this.getDao().queryRaw( "create view if not exists " +
					"sleep_day_view as select " +
					"TB_amslAwake as awake," +
					"TB_amslSleep as sleep ," +
					"TB_amslDeepSleep as deelsleep , " +
					"TB_amslSleepEndTime as time ," +
					"date(TB_amslSleepEndTime,'unixepoch','localtime') as sleep_date ," +
					"ihealthCloud as ihealthCloud " +
					"from TB_AmslResult " );
			
			String sql = "";
			// Example: limit 7 with isHttp true yields at most the seven latest days before today,
			// one summed row each.
			if(isHttp){
				// Doubling single quotes keeps the id inside the SQL string literal.
				sql = "select sum(awake),sum(sleep),sum(deelsleep),time" +
						" from sleep_day_view where ihealthCloud = '"+iHealthId.replace("'","''")+"'" +
						" and time < "+todayStartTimestamp+" group by sleep_date  order by time desc limit "+limit+""; 
			}else{ 
				sql = "select sum(awake),sum(sleep),sum(deelsleep),time" +
						" from sleep_day_view where ihealthCloud ='"+iHealthId.replace("'","''")+"' " +
						"and time > "+todayStartTimestamp+" and time < "+todayEndTimeStamp+" " +
								"group by sleep_date order by time asc limit "+limit+"";
			}
			
			RawRowMapper rawRowMapper = new RawRowMapper<TBAMSLResult>() {
				@Override
				public TBAMSLResult mapRow(String[] columnNames,
						String[] resultColumns) {
					
					// A sum is null only if every value in a day group is NULL; Integer.valueOf
					// then throws NumberFormatException, which is not caught here.
					int awake = Integer.valueOf(resultColumns[0]);
					int sleep = Integer.valueOf(resultColumns[1]);
					int deelsleep = Integer.valueOf(resultColumns[2]);//sum
					// time is not aggregated, so SQLite takes it from one record of that day's
					// group.
					long time = Long.valueOf(resultColumns[3]);
					
					// Two records of one day with awake 10 and 5 give amslAwake 15; only these
					// four fields are set.
					TBAMSLResult result=new TBAMSLResult();
					result.setAmslAwake(awake);
					result.setAmslSleep(sleep);
					result.setAmslDeepSleep(deelsleep);
					result.setAmslSleepEndTime(time);
					
					return result;
				}
			}; 
			
			GenericRawResults<TBAMSLResult> result = this.getDao().queryRaw(sql, rawRowMapper);
			for(TBAMSLResult tbAmslResult : result){
				sleeps.add(tbAmslResult);
			}
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return sleeps;
	}
	
	/**
	 * Returns {max, min} of the current user's end times; if a query throws, that slot and any
	 * after it stay 0.
	 */
	public long[] getSleepMaxMinMeasureTime(){
		String iHealthId = AppsDeviceParameters.CurrentUser_Name;
		long[] times = new long[2];
		try 
		{
			times[0]=getDao().queryRawValue("select max(TB_amslSleepEndTime) from TB_AmslResult where ihealthCloud = '"+iHealthId.replace("'","''")+"' ");
			times[1]=getDao().queryRawValue("select min(TB_amslSleepEndTime) from TB_AmslResult where ihealthCloud = '"+iHealthId.replace("'","''")+"' ");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return times;
	}

	/**
	 * 获取指定日期的总体睡眠数据
	 */
	public AmDetailBean getAmSleepTotalForListFragment(long mTimestamp) {
		// The day window comes from formatting mTimestamp as a date string and parsing that date's
		// first and last second back through PublicMethod; both bounds are inclusive below.
		String iHealthId = AppsDeviceParameters.CurrentUser_Name;
		
		String dateStr = PublicMethod.TS2DateString(mTimestamp);
		
		long todayStartTimestamp = PublicMethod.String2TS(dateStr + " 00:00:00");
		long todayEndTimeStamp = PublicMethod.String2TS(dateStr + " 23:59:59");
		
		try {
			// This view also carries fallsleep; if creating it fails, an empty AmDetailBean is
			// returned, not null.
			this.getDao().queryRaw("create view \n" +
					"if not exists sleep_view_for_result \n" +
					"as \n" +
					"select TB_amslAwake as awake," +
					"TB_amslSleep as sleep ," +
					"TB_amslDeepSleep as deepsleep ," +
					"TB_amslFallSleep as fallsleep," +
					"TB_amslSleepEndTime as time ," +
					"date(TB_amslSleepEndTime,'unixepoch','localtime') as sleep_date ," +
					"ihealthCloud as ihealthCloud \n" +
					"from TB_AmslResult" +
					";");
			
		} catch (SQLException e) {
			e.printStackTrace();
			return new AmDetailBean();
		}
		
		// Without GROUP BY the query always yields one row; with no matching records its sums are
		// NULL.
		String sql = "select sum(awake),sum(sleep),sum(deepsleep),sum(fallsleep) \n" +
				"from sleep_view_for_result where ihealthCloud= '"+ iHealthId.replace("'","''") + "'\n" +
				"and time >= " + todayStartTimestamp + "\n" +
				"and time <= " + todayEndTimeStamp;
		
		RawRowMapper rawRowMapper = new RawRowMapper<AmDetailBean>() {
			@Override
			public AmDetailBean mapRow(String[] columnNames, String[] resultColumns) {
				
				// Null sums become 0, so a day without records maps to all zeros.
				int awake = resultColumns[0] != null ? Integer.valueOf(resultColumns[0]) : 0;
				int sleep = resultColumns[1] != null ? Integer.valueOf(resultColumns[1]) : 0;
				int deelsleep = resultColumns[2] != null ? Integer.valueOf(resultColumns[2]) : 0;
				int fallsleep = resultColumns[3] != null ? Integer.valueOf(resultColumns[3]) : 0;
				
				AmDetailBean detailBean = new AmDetailBean();
				detailBean.setAwake(awake);
				detailBean.setLightSleep(sleep);
				detailBean.setDeepSleep(deelsleep);
				detailBean.setFallSleep(fallsleep);
				// Fall-asleep time is left out: awake 30, light 200, deep 90 and fall 15 give a
				// total of 320.
				detailBean.setTotalSleep(awake+sleep+deelsleep);
				
				return detailBean;
			}
		};
		
		AmDetailBean firstResult =null;
		try {
			GenericRawResults<AmDetailBean> results = getDao().queryRaw(sql,rawRowMapper);
			firstResult =  results.getFirstResult();
		} catch (SQLException e) {
			e.printStackTrace();
			return new AmDetailBean();
		}
		
		return firstResult;
	}

	/**
	 * Deletes all rows of one user; the outcome is not returned and an SQLException is only
	 * printed.
	 */
	public void deleteByiHealthId(String ihealthCloud) {
	DeleteBuilder<TBAMSLResult, Integer> builder=this.getDeleteBuilder();
	try {
		builder.where().eq("ihealthCloud", ihealthCloud);
		this.delete(builder);
	} catch (SQLException e) {
		e.printStackTrace();
	}
	}
}
