/*
 * Keeps the devices bound to each cloud user as TBUserCloudDeviceInfo rows, matched on the
 * HS6_iHealthCloud user name and HS6_Mac. Removal takes two forms: deleteByUserNameAndMac marks
 * rows by setting HS6_ChangeType to 2 and refreshing HS6_TS, while deleteByUserName removes rows
 * from the table. Every select requires HS6_ChangeType equal to 1, so marked rows drop out of
 * lookups but stay stored. Each method catches SQLException, prints it and returns false, null, an
 * empty list or nothing instead of throwing.
 */
package com.ellelor.db.ormlite.ormliteBeanDao.hs;

import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.ormbean.hs.TBUserCloudDeviceInfo;
import com.ellelor.utils.TimeUtil;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 云端用户所绑定的设备数据
 */
public class UserCloudDeviceInfoDao extends BaseDao<TBUserCloudDeviceInfo> {

    /**
     * The JVM builds this shared instance when Nested is first touched; the public constructor
     * still allows other instances.
     */
    public static UserCloudDeviceInfoDao getDefault() {
        return Nested.mDefaultInstance;
    }

    static class Nested {
        private static UserCloudDeviceInfoDao mDefaultInstance = new UserCloudDeviceInfoDao();
    }

    public UserCloudDeviceInfoDao() {
        super(TBUserCloudDeviceInfo.class);
    }

    /**
     * 通过云用户 username 和 device 的 ID 删除数据，逻辑删除，
     * 
     * @param username
     * @param deviceId
     * @return
     */
    public boolean deleteByUserNameAndMac(String username, String deviceId) {
        // The update runs through a freshly built instance rather than this one. The result is
        // whatever its update reports, or false if building or running the statement throws.
        UserCloudDeviceInfoDao dao = new UserCloudDeviceInfoDao();
        UpdateBuilder<TBUserCloudDeviceInfo, Integer> updateBuilder = dao.getUpdateBuilder();
        boolean rs = false;
        try {
            updateBuilder.updateColumnValue("HS6_ChangeType", 2);
            updateBuilder.updateColumnValue("HS6_TS", TimeUtil.getTS());
            // Both conditions must match, so only this user's row for this MAC is marked; the
            // user's other devices keep their HS6_ChangeType.
            updateBuilder.where().eq("HS6_iHealthCloud", username).and().eq("HS6_Mac", deviceId);
            rs = dao.update(updateBuilder);
        } catch (SQLException e) {
            rs = false;
            e.printStackTrace();
        }
        return rs;
    }

    /**
     * 通过云用户 username 删除该用户所绑定的设备信息
     * 
     * @param username
     */
    public void deleteByUserName(String username) {
        try {
            DeleteBuilder<TBUserCloudDeviceInfo, Integer> deleteBuilder = getDeleteBuilder();
            // Unlike the MAC variant, this removes the rows themselves, whatever their
            // HS6_ChangeType, including rows already marked with 2.
            deleteBuilder.where().eq("HS6_iHealthCloud", username);
            delete(deleteBuilder);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * 通过云用户 username 及 model 查询该用户所绑定的设备信息
     * 
     * @param username
     * @return
     */
    public List<TBUserCloudDeviceInfo> selectByUserNameAndType(String username, String model) {
        List<TBUserCloudDeviceInfo> list = new ArrayList<TBUserCloudDeviceInfo>();
        QueryBuilder<TBUserCloudDeviceInfo, Integer> queryBuilder = getQueryBuilder();
        try {
            // Model must match exactly and only rows with HS6_ChangeType 1 qualify; a SQLException
            // leaves the initial empty list as the result.
            queryBuilder.where().eq("HS6_iHealthCloud", getSelectArg(username)).and().eq("HS6_ChangeType", 1).and()
                    .eq("HS6_Model", getSelectArg(model));
            list = select(queryBuilder);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;

    }

    /**
     * 通过云用户 username 及 model 查询该用户所绑定的设备信息
     * 
     * @param username
     * @return
     */
    public List<TBUserCloudDeviceInfo> selectByUserNameAndType(String username, List<String> model) {
        List<TBUserCloudDeviceInfo> list = new ArrayList<TBUserCloudDeviceInfo>();
        QueryBuilder<TBUserCloudDeviceInfo, Integer> queryBuilder = getQueryBuilder();
        try {
            // Same filter as the single-model overload, but HS6_Model may be any value in the
            // given list, so passing two models returns the active devices of either model.
            queryBuilder.where().eq("HS6_iHealthCloud", getSelectArg(username)).and().eq("HS6_ChangeType", 1).and()
                    .in("HS6_Model", model);

            list = select(queryBuilder);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;

    }

    /**
     * 根据云用户用、mac查询与用户绑定的 设备信息
     * 
     * @param username
     *            云端用户
     * @param mac
     * @return
     */

    public TBUserCloudDeviceInfo selectByUserNameAndMac(String username, String mac) {
        UserCloudDeviceInfoDao dao = new UserCloudDeviceInfoDao();
        QueryBuilder<TBUserCloudDeviceInfo, Integer> queryBuilder = dao.getQueryBuilder();
        List<TBUserCloudDeviceInfo> list = null;
        TBUserCloudDeviceInfo bean = null;
        try {
            // Only the first matching active row is returned, so if several rows share user and
            // MAC the rest are ignored; no match or a SQLException gives null.
            queryBuilder.where().eq("HS6_iHealthCloud", getSelectArg(username)).and().eq("HS6_Mac", getSelectArg(mac))
                    .and().eq("HS6_ChangeType", 1);

            list = dao.select(queryBuilder);
            if (list != null && list.size() > 0) {
                bean = list.get(0);
            }
        } catch (SQLException e) {
            bean = null;
            e.printStackTrace();
        }
        return bean;

    }

    /* (non-Javadoc)
     * @see com.ellelor.db.ormlite.BaseDao#getNewObject()
     */
    @Override
    public TBUserCloudDeviceInfo getNewObject() {
        // Gives null instead of a default record, so callers cannot take a prefilled
        // TBUserCloudDeviceInfo from this factory.
        return null;
    }

}
