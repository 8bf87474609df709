/*
 * Serves the TBAMAResultUp table with the same pattern as the other AM DAOs. Rows are keyed by the
 * account iHealthCloud and amaPhoneDataID, selected for upload by TB_amaLastChangeTime, renamed
 * between accounts, and deleted by phone data id or by account. A lazily created shared instance
 * is reached through getDefault, and an SQLException is printed and reported as null or false.
 */
package com.ellelor.db.ormlite.ormliteBeanDao.am;

import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.ormbean.am.TBAMAResultUp;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.List;

/**
 *
 * TBAMAResultUpBean
 */
public class AMAResultUpDao extends BaseDao<TBAMAResultUp> {

    /**
     * Holder idiom: the instance is built once, on first use of getDefault.
     */
    static class Nested {
        static private AMAResultUpDao mDefaultInstance = new AMAResultUpDao();
    }

    public static AMAResultUpDao getDefault() {
        return Nested.mDefaultInstance;
    }

    public AMAResultUpDao() {
        super(TBAMAResultUp.class);
    }
    /**
     * 获取指定修改时间之后的TBAMAResultUp详细数据
     * @return
     */
    public List<TBAMAResultUp> queryAmDetailUpReportData(String strUserName , long lastcahngetime) {
        QueryBuilder<TBAMAResultUp, Integer> queryBuilder = getQueryBuilder();
        try {
            // An inclusive lower bound on change time with the oldest change first lets a caller
            // fetch everything changed since a given time. A null user name throws at replace, and
            // the SQLException catch does not handle it.
            queryBuilder.orderBy("TB_amaLastChangeTime", true).where().eq("iHealthCloud", strUserName.replace("'", "''")).and().ge("TB_amaLastChangeTime", lastcahngetime);
            return select(queryBuilder);

        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 根据PhoneID删除一条AmDetailReportUp的数据
     * @param strPhoneDataId
     * @return 是否删除成功
     */
    public boolean deleteAmDetailUpByPhonedataid(String strPhoneDataId) {
        DeleteBuilder<TBAMAResultUp, Integer> deleteBuilder = getDeleteBuilder();
        try {
            // Matches amaPhoneDataID only, across all accounts, and returns true only when delete
            // reports success.
            deleteBuilder.where().eq("amaPhoneDataID", strPhoneDataId);
            if (delete(deleteBuilder)) {
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取TBAMAResultUp表基本数据
     * @return
     */
    public List<TBAMAResultUp> queryAmDetailUpReportBasic(String earlier_ID) {
        QueryBuilder<TBAMAResultUp, Integer> queryBuilder = getQueryBuilder();
        try {
            // Returns all rows of the account, unordered.
            queryBuilder.where().eq("iHealthCloud",earlier_ID.replace("'", "''"));
            return select(queryBuilder);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 将TBAMAResultUp数据的用户名从旧ID更新为新ID
     * @param earlier_TID
     * @param earlier_ID
     * @return
     */
    public boolean updateAmDetailUpReportThirdTrans(String earlier_TID , String earlier_ID) {
        UpdateBuilder<TBAMAResultUp, Integer> updateBuilder = getUpdateBuilder();
        try {
            // earlier_ID is the new account name written into the rows, and earlier_TID is the old
            // name being replaced.
            updateBuilder.updateColumnValue( "iHealthCloud",earlier_ID.replace("'", "''"));
            updateBuilder.where().eq("iHealthCloud" , earlier_TID.replace("'", "''"));
            return update(updateBuilder);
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
        DeleteBuilder<TBAMAResultUp, Integer> mDelete=getDeleteBuilder();
        try{
            // Removes every row of the account and discards the delete result.
            mDelete.where().eq("iHealthCloud",iHealthId);
            delete(mDelete);
        }catch (SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * Returns null instead of a new TBAMAResultUp.
     */
    @Override
    public TBAMAResultUp getNewObject() {
        return null;
    }
}
