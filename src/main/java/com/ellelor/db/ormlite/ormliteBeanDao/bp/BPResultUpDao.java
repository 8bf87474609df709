/*
 * Reads and edits TBBPResultUp rows, held in the table that the raw ALTER statement names
 * TB_BPResult_up, using ORMLite builders from BaseDao's getDao. Most per-record methods find a
 * record by the pair of iHealthCloud and bpDataID. The editors and getBpUpData take the
 * iHealthCloud value from the shared static AppsDeviceParameters.CurrentUser_Name, so that field
 * must be set before they run. The list, range-delete and rename methods take the owner id as a
 * parameter. Each per-record editor stamps lastChangeTime with the caller's time, and the range
 * query and range delete filter on that stamp with an inclusive lower bound.
 */
package com.ellelor.db.ormlite.ormliteBeanDao.bp;

import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.ormbean.bp.TBBPResultUp;
import com.ellelor.main.AppsDeviceParameters;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class BPResultUpDao extends BaseDao<TBBPResultUp> {
    public BPResultUpDao(Class<TBBPResultUp> clazz) {
        super(clazz);
    }

    /**
     * Returns the single shared instance from Nested; the JVM initializes that holder class on the
     * first call, so the DAO is created lazily and only once.
     */
    public static BPResultUpDao getDefault() {
        return Nested.mDefaultInstance;
    }

    static class Nested {
        private static BPResultUpDao mDefaultInstance = new BPResultUpDao(TBBPResultUp.class);
    }

    public boolean add(TBBPResultUp model) {
        return insert(model);
    }

    @Override
    public boolean delete(DeleteBuilder<TBBPResultUp, Integer> deleteBuilder) {
        return super.delete(deleteBuilder);
    }

    @Override
    public boolean update(UpdateBuilder<TBBPResultUp, Integer> updateBuilder) {
        return super.update(updateBuilder);
    }

    @Override
    public TBBPResultUp query(PreparedQuery preparedQuery) {
        return super.query(preparedQuery);
    }

    /**
     * Runs the builder through BaseDao.select; the list helpers below overwrite their empty-list
     * default with this result, so what they return on no match is whatever select returns.
     */
    public List<TBBPResultUp> queryList(QueryBuilder<TBBPResultUp, Integer> queryBuilder) {
        return select(queryBuilder);
    }

    @Override
    public TBBPResultUp getNewObject() {
        return null;
    }

    /************************
     * two column is the key.
     *****************************************/
    public TBBPResultUp getBpUpData(String bpdataID) {
        TBBPResultUp up = null;
        try {
            QueryBuilder<TBBPResultUp, Integer> qb = getDao().queryBuilder();
            // Each single quote in the current user name is doubled before comparison, so a'b is
            // compared as a''b; every editor below that reads CurrentUser_Name applies the same
            // step, so they all address the same rows.
            qb.where().eq("iHealthCloud", AppsDeviceParameters.CurrentUser_Name.replace("'", "''"))
                    .and().eq("bpDataID", bpdataID);
            // prepare turns the builder into the PreparedQuery taken by the overridden query; up
            // stays null if any exception is caught along the way.
            up = query(qb.prepare());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return up;
    }

    /**
     * Marks the record as deleted rather than removing it: changeType becomes ChangeType.DELETE
     * and lastChangeTime takes the given time, so the row still falls inside later lastChangeTime
     * range queries.
     */
    public boolean updateBpUpData(long lastChangeTime, String bpdataID) {
        boolean isSuccess = false;
        try {
            UpdateBuilder<TBBPResultUp, Integer> qb = getDao().updateBuilder();
            qb.where().eq("iHealthCloud", AppsDeviceParameters.CurrentUser_Name.replace("'", "''"))
                    .and().eq("bpDataID", bpdataID);
            qb.updateColumnValue("changeType", ChangeType.DELETE);
            qb.updateColumnValue("lastChangeTime", lastChangeTime);
            isSuccess = update(qb);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /** 血压笔记的记录 */
    public boolean updateBpUpNote(long changetime, String bpdataID, String bpNote) {
        boolean isSuccess = false;
        try {
            UpdateBuilder<TBBPResultUp, Integer> qb = getDao().updateBuilder();
            qb.where().eq("iHealthCloud", AppsDeviceParameters.CurrentUser_Name.replace("'", "''"))
                    .and().eq("bpDataID", bpdataID);
            // A null bpNote throws here, and the catch turns that into a false result;
            // lastChangeTime and NoteChangeTime then both receive the same changetime.
            qb.updateColumnValue("bpNote", bpNote.replace("'", "''"));
            qb.updateColumnValue("lastChangeTime", changetime);
            qb.updateColumnValue("NoteChangeTime", changetime);
            isSuccess = update(qb);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * Clears the note rather than deleting the row: bpNote becomes an empty string and
     * NoteChangeTime 0, while lastChangeTime still advances to the given time.
     */
    public boolean deleteBpUpNote(long lastChangeTime, String bpDataId) {
        boolean isSuccess = false;
        try {
            UpdateBuilder<TBBPResultUp, Integer> qb = getDao().updateBuilder();
            qb.where().eq("iHealthCloud", AppsDeviceParameters.CurrentUser_Name.replace("'", "''"))
                    .and().eq("bpDataID", bpDataId);
            qb.updateColumnValue("bpNote", "");
            qb.updateColumnValue("lastChangeTime", lastChangeTime);
            qb.updateColumnValue("NoteChangeTime", 0);
            isSuccess = update(qb);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /*
     * ****************心情************************
     */
    public boolean updateBpUpMood(long lastChangeTime, String bpdataID, int bpMood) {
        // Only bpMood and lastChangeTime change; bpMood is stored exactly as given, with no range
        // check.
        boolean isSuccess = false;
        try {
            UpdateBuilder<TBBPResultUp, Integer> qb = getDao().updateBuilder();
            qb.where().eq("iHealthCloud", AppsDeviceParameters.CurrentUser_Name.replace("'", "''"))
                    .and().eq("bpDataID", bpdataID);
            qb.updateColumnValue("bpMood", bpMood);
            qb.updateColumnValue("lastChangeTime", lastChangeTime);
            isSuccess = update(qb);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /** 更新 活动量 */
    public boolean updateBpUpActivity(long lastChangeTime, String bpdataID, int bpActivity) {
        // Writes bpActivity unchecked and stamps lastChangeTime, following the same pattern as the
        // mood editor.
        boolean isSuccess = false;
        try {
            UpdateBuilder<TBBPResultUp, Integer> qb = getDao().updateBuilder();
            qb.where().eq("iHealthCloud", AppsDeviceParameters.CurrentUser_Name.replace("'", "''"))
                    .and().eq("bpDataID", bpdataID);
            qb.updateColumnValue("bpActivity", bpActivity);
            qb.updateColumnValue("lastChangeTime", lastChangeTime);
            isSuccess = update(qb);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /** lastChangeTime之后最新的血压上传数据 */
    public List<TBBPResultUp> getBPUpDataOrderByLastChangeTime(String iHealthCloud,
                                                               long lastChangeTime) {
        // Returns the owner's rows stamped at or after the bound, oldest first; the bound is
        // inclusive, so with lastChangeTime 1000 a row stamped exactly 1000 is returned. The owner
        // id is used as passed, without quote doubling.
        List<TBBPResultUp> list = new ArrayList<TBBPResultUp>();
        try {
            QueryBuilder<TBBPResultUp, Integer> qb = getDao().queryBuilder();
            qb.orderBy("lastChangeTime", true)
                    .where()
                    .eq("iHealthCloud", iHealthCloud).and()
                    .ge("lastChangeTime", lastChangeTime);
            list = queryList(qb);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /** 删除云端血压上传表lastChangeTime之后的数据 和云端相同的 */
    public boolean deleteUpByDataIdAndiHealthCloudAndLastChangetTime(String bpDataId,
                                                                     String iHealthCloud,
                                                                     long lastChangeTime) {
        // Removes the record only if its stamp is at or after the bound: with lastChangeTime 1000,
        // a row stamped 900 survives and one stamped 1000 is deleted.
        boolean isSuccess = false;
        try {
            DeleteBuilder<TBBPResultUp, Integer> deleteBuilder = getDao().deleteBuilder();
            deleteBuilder.where()
                    .eq("bpDataID", bpDataId).and()
                    .eq("iHealthCloud", iHealthCloud).and()
                    .ge("lastChangeTime", lastChangeTime);
            isSuccess = delete(deleteBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    public List<TBBPResultUp> getBPUpDataByiHealthCloud(String iHealthCloud) {
        // All of one owner's rows, in no set order; the id is compared as passed.
        List<TBBPResultUp> list = new ArrayList<TBBPResultUp>();
        try {
            QueryBuilder<TBBPResultUp, Integer> qb = getDao().queryBuilder();
            qb.where()
                    .eq("iHealthCloud", iHealthCloud);
            list = queryList(qb);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /** 更新表中iHealthCloud为newiHealthCloud */
    public boolean updateBpiHealthCloud(String oldiHealthCloud, String newiHealthCloud) {
        // Moves every row of oldiHealthCloud to newiHealthCloud in one update; if the new id
        // already owns rows, the two sets end up under the same id.
        boolean success = false;
        try {
            UpdateBuilder<TBBPResultUp, Integer> updateBuilder = getDao().updateBuilder();
            updateBuilder.where().eq("iHealthCloud", oldiHealthCloud);
            updateBuilder.updateColumnValue("iHealthCloud", newiHealthCloud);
            success = update(updateBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    public void addColumnForDataBaseVersion10() {
        try {
            // Rows that already exist read -1 in bodyMovement after this runs; any SQLException it
            // raises is printed and the method returns normally, so the caller gets no signal.
            getDao().executeRaw(
                    "ALTER TABLE TB_BPResult_up ADD COLUMN bodyMovement INTEGER DEFAULT -1;");
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public void deleteByiHealthId(String iHealthId) {
        // The builder is obtained outside the try and only SQLException is caught; the result of
        // delete is discarded, so callers cannot tell whether any rows were removed.
        DeleteBuilder<TBBPResultUp, Integer> deleteBuilder = getDeleteBuilder();
        try {
            deleteBuilder.where().eq("iHealthCloud", iHealthId);
            delete(deleteBuilder);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
