/*
 * Reads and writes TBDevice rows through ORMLite query, update and delete builders. Most queries
 * filter on the account column Device_iHealthCloud and on fixed values of DeviceChangetype and
 * DeviceConnectState. Every query starts from an empty ArrayList and only prints a SQLException,
 * so callers see an empty list, or false, on failure rather than an exception. updateDevice and
 * one queryDeviceByUserAndMac overload hand their work to AsyncTransaction; the query overload
 * reports back through a listener. The rest run on the caller's thread. A single shared instance
 * is available from getDefault.
 */
package com.ellelor.db.ormlite.ormliteBeanDao;

import com.ellelor.db.ormlite.AsyncTransaction;
import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.ormbean.TBDevice;
import com.ellelor.db.ormlite.ormliteBeanDao.callback.OnResultReceivedListener;
import com.ellelor.log.LogUtils;
import com.ellelor.utils.ListUtils;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DeviceDao extends BaseDao<TBDevice> {
    /**
     * Holder class: the JVM creates the shared DeviceDao once, on the first getDefault call.
     */
    static class Nested {
        private static DeviceDao mDefaultInstance = new DeviceDao();
    }
    public static DeviceDao getDefault() {
        return Nested.mDefaultInstance;
    }

    public DeviceDao() {
        super(TBDevice.class);
    }
    /**
     * Writes the whole device row by its id inside AsyncTransaction.callTransaction. A
     * SQLException is only printed, and the caller receives no result either way.
     */
    public void updateDevice(TBDevice device) {
        AsyncTransaction.getDefault().callTransaction(() -> {
            try {
                getDao().update(device);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Renames the account on every device row, doubling single quotes first, so a'b is written as
     * a''b. Returns true even when no row matched. Null input throws an uncaught
     * NullPointerException.
     */
    public boolean updateUserInfo(String oldiHealthCloud, String iHealthCloud) {
        try {
            UpdateBuilder<TBDevice, Integer> updateBuilder = getUpdateBuilder();
            updateBuilder.updateColumnValue("Device_iHealthCloud", iHealthCloud.replace("\'", "\'\'")).where()
                    .eq("Device_iHealthCloud", oldiHealthCloud.replace("\'", "\'\'"));
            updateBuilder.update();
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Filters by account and DeviceId, sorts by DeviceTs descending and limits to one row. The
     * list therefore holds at most the newest matching device, or is empty on no match or error.
     */
    public List<TBDevice> queryDeviceByUserAndDataID(String userName, String dataID) {
        List<TBDevice> list = new ArrayList<TBDevice>();
        try {
            QueryBuilder<TBDevice, Integer> queryBuilder = getQueryBuilder();
            queryBuilder.orderBy("DeviceTs", false).limit(1l).where().eq("Device_iHealthCloud", userName).and().eq("DeviceId", dataID);
            list = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * The MAC is matched against the DeviceId column, and only rows with DeviceChangetype 1
     * qualify. On SQLException the empty list is returned.
     */
    public List<TBDevice> queryDeviceByUserAndMac(String userName, String MAC) {
        List<TBDevice> device = new ArrayList<TBDevice>();
        try {
            QueryBuilder<TBDevice, Integer> queryBuilder = getDao().queryBuilder();
            queryBuilder.where().eq("Device_iHealthCloud", userName).and().eq("DeviceId", MAC).and().eq("DeviceChangetype", 1);
            device = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return device;
    }

    /**
     * Runs the synchronous overload inside AsyncTransaction and passes the listener the first row,
     * or null when nothing matched. A null listener just discards the result.
     */
    public void queryDeviceByUserAndMac(String userName, String mac, OnResultReceivedListener<TBDevice> receivedListener) {
        AsyncTransaction.getDefault().callTransaction(() -> {
            List<TBDevice> tbDeviceList = queryDeviceByUserAndMac(userName, mac);
            if (receivedListener != null) {
                receivedListener.onReceived(tbDeviceList != null && tbDeviceList.size() > 0 ? tbDeviceList.get(0) : null);
            }
        });
    }

    /**
     * Collects DeviceId values for the account whose DeviceType starts with pre, excluding rows
     * with DeviceChangetype 2. For example, pre "BP" matches "BP5" and "BP7". Only DeviceId is
     * selected, so getDeviceId is the only value read from each row.
     */
    public List<String> queryMacByUserName(String userName, String pre) {
        List<String> list = new ArrayList<String>();
        try {
            List<TBDevice> device = null;
            QueryBuilder<TBDevice, Integer> queryBuilder = getQueryBuilder();
            queryBuilder.selectColumns("DeviceId").where().like("DeviceType", pre + "%").and().eq("Device_iHealthCloud", userName).and().ne("DeviceChangetype", 2);
            device = select(queryBuilder);

            if (device != null) {
                for (int i = 0; i < device.size(); i++) {
                    String str = device.get(i).getDeviceId();
                    list.add(str);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns DeviceId values of the account's rows whose DeviceType starts with PO and whose
     * DeviceChangetype is 1, in result order.
     */
    public List<String> queryPoDeviceMacByUser(String strUserName) {
        List<String> device = new ArrayList<String>();
        try {
            List<TBDevice> list = null;
            QueryBuilder<TBDevice, Integer> queryBuilder = getQueryBuilder();
            queryBuilder.selectColumns("DeviceId").where().like("DeviceType", "PO%").and().eq("Device_iHealthCloud", strUserName).and().eq("DeviceChangetype", 1).query();
            list = select(queryBuilder);
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    String str = list.get(i).getDeviceId();
                    device.add(str);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return device;
    }

    /**
     * Gathers DeviceId values for the account's rows with DeviceChangetype 1, then passes the list
     * through ListUtils.removeDuplicateWithOrder before returning it.
     */
    public List<String> queryBpDeviceMacByUser(String strUserName) {
        List<String> device = new ArrayList<String>();
        try {
            List<TBDevice> list = null;
            QueryBuilder<TBDevice, Integer> queryBuilder = getQueryBuilder();
            queryBuilder.selectColumns("DeviceId");
            Where<TBDevice, Integer> where = queryBuilder.where();
            // "BP%" matches types beginning with BP; "%550%" matches any type containing 550
            // anywhere.
            Where<TBDevice, Integer> whereBp = where.eq("Device_iHealthCloud", strUserName).and().eq("DeviceChangetype", 1).and().like("DeviceType", "BP%");
            Where<TBDevice, Integer> where550 = where.eq("Device_iHealthCloud", strUserName).and().eq("DeviceChangetype", 1).and().like("DeviceType", "%550%");
            where.or(whereBp, where550);
            queryBuilder.setWhere(where);
            queryBuilder.query();
            list = select(queryBuilder);
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    String str = list.get(i).getDeviceId();
                    device.add(str);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        ListUtils.removeDuplicateWithOrder(device);
        return device;
    }

    /**
     * Exact DeviceType match with DeviceChangetype 1. Rows are ordered by DeviceConnectState
     * ascending, so rows with a lower state value come first.
     */
    public List<TBDevice> queryDeviceByUserAndType(String userName, String type) {
        List<TBDevice> deviceList = new ArrayList<TBDevice>();
        try {
            QueryBuilder<TBDevice, Integer> queryBuilder = getDao().queryBuilder();
            deviceList = queryBuilder.orderBy("DeviceConnectState", true).where().eq("Device_iHealthCloud", userName).and().eq("DeviceChangetype", 1).and().eq("DeviceType", type).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return deviceList;
    }



    /**
     * Runs the same query as queryDeviceByUserAndType for any given type and reports whether at
     * least one row came back. A SQLException yields false because the list stays empty.
     */
    public boolean queryDeviceByUserIfHaveHS2Devices(String userName, String type) {
        List<TBDevice> deviceList = new ArrayList<TBDevice>();
        try {
            QueryBuilder<TBDevice, Integer> queryBuilder = getDao().queryBuilder();
            deviceList = queryBuilder.orderBy("DeviceConnectState", true).where().eq("Device_iHealthCloud", userName).and().eq("DeviceChangetype", 1).and().eq("DeviceType", type).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return deviceList.size() > 0;
    }

    /**
     * Like the single-type version, but DeviceType must be one of typeList, combined through an
     * SQL IN clause.
     */
    public List<TBDevice> queryDeviceByUserAndType(String userName, List<String> typeList) {
        List<TBDevice> deviceList = new ArrayList<TBDevice>();
        try {
            QueryBuilder<TBDevice, Integer> queryBuilder = getDao().queryBuilder();
            deviceList = queryBuilder.orderBy("DeviceConnectState", true).where().eq("Device_iHealthCloud", userName).and().eq("DeviceChangetype", 1).and().in("DeviceType", typeList).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return deviceList;
    }

    // 根据用户名和设备类型查aid已经连接的设备
    public List<TBDevice> queryDeviceByUserNameAndDeviceType(String userName, String deviceType) {
        List<TBDevice> list = new ArrayList<TBDevice>();
        try {
            QueryBuilder<TBDevice, Integer> queryBuilder = getDao().queryBuilder();
            // The trailing % makes deviceType a prefix, so "BP" also matches "BP5".
            queryBuilder.where().like("DeviceType", deviceType + "%").and().eq("Device_iHealthCloud", userName).and().eq("DeviceChangetype", 1).and().eq("DeviceConnectState", 1);
            list = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }



    /**
     * Returns the account's rows with DeviceChangetype 1 and DeviceConnectState 1, leaving out
     * type BPM1.
     */
    public List<TBDevice> queryConnectedDeviceByUser(String userName) {
        List<TBDevice> deviceList = new ArrayList<TBDevice>();
        try {
            QueryBuilder<TBDevice, Integer> queryBuilder = getDao().queryBuilder();
            deviceList = queryBuilder.orderBy("DeviceConnectState", true).where().eq("Device_iHealthCloud", userName).and().eq("DeviceChangetype", 1).and().eq("DeviceConnectState", 1).and().ne("DeviceType", "BPM1").query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Logs each returned row. After a failed query the list is empty and nothing is logged.
        for (TBDevice device : deviceList) {
            LogUtils.i("切换用户的时候 设备状态："+device.toString());
        }

        return deviceList;
    }

    /**
     * Counterpart of queryConnectedDeviceByUser: only BPM1 rows with DeviceChangetype 1.
     * DeviceConnectState is not filtered.
     */
    public List<TBDevice> queryBPM1DeviceByUser(String userName) {
        List<TBDevice> deviceList = new ArrayList<TBDevice>();
        try {
            QueryBuilder<TBDevice, Integer> queryBuilder = getDao().queryBuilder();
            deviceList = queryBuilder.orderBy("DeviceConnectState", true).where().eq("Device_iHealthCloud", userName).and().eq("DeviceChangetype", 1).and().eq("DeviceType", "BPM1").query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return deviceList;
    }

    /**
     * Keeps every DeviceChangetype except 2. Under SQL comparison rules a NULL DeviceChangetype is
     * also excluded, because NULL <> 2 is not true.
     */
    public List<TBDevice> queryDeviceByUser(String userName) {
        List<TBDevice> deviceList = new ArrayList<TBDevice>();
        try {
            QueryBuilder<TBDevice, Integer> queryBuilder = getDao().queryBuilder();
            deviceList = queryBuilder.orderBy("DeviceConnectState", true).where().eq("Device_iHealthCloud", userName).and().ne("DeviceChangetype", 2).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return deviceList;
    }

    /**
     * The four eq clauses are consumed by or, so the query matches rows of type BP5, BP7, BP3M or
     * BP3L that also belong to the account and have DeviceChangetype 1 and DeviceConnectState 1.
     * Rows are unordered.
     */
    public List<TBDevice> queryBpBleDevice(String userName) {
        List<TBDevice> deviceList = new ArrayList<TBDevice>();
        try {
            QueryBuilder<TBDevice, Integer> queryBuilder = getDao().queryBuilder();
            Where<TBDevice, Integer> where = queryBuilder.where();
            where.or(where.eq("DeviceType", "BP5"), where.eq("DeviceType", "BP7"), where.eq("DeviceType", "BP3M"), where.eq("DeviceType", "BP3L"));
            where.and();
            where.eq("Device_iHealthCloud", userName);
            where.and();
            where.eq("DeviceChangetype", 1).and().eq("DeviceConnectState", 1);
            deviceList = where.query();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return deviceList;
    }

    /**
     * Returns all of the account's rows with DeviceChangetype 1 and DeviceConnectState 1. Unlike
     * queryConnectedDeviceByUser, it does not exclude BPM1 and does not sort.
     */
    public List<TBDevice> queryConnectedDevice(String userName) {
        List<TBDevice> deviceList = new ArrayList<TBDevice>();
        try {
            QueryBuilder<TBDevice, Integer> queryBuilder = getDao().queryBuilder();
            Where<TBDevice, Integer> where = queryBuilder.where();
            where.eq("Device_iHealthCloud", userName);
            where.and();
            where.eq("DeviceChangetype", 1).and().eq("DeviceConnectState", 1);
            deviceList = where.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return deviceList;
    }

    /**
     * Every device row for all accounts, with no filter.
     */
    public List<TBDevice> queryAllDevice() {
        List<TBDevice> deviceList = new ArrayList<TBDevice>();
        try {
            QueryBuilder<TBDevice, Integer> queryBuilder = getDao().queryBuilder();
            deviceList = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return deviceList;
    }

    /**
     * Spans all accounts and drops only the types BPM1 and Push. DeviceChangetype and
     * DeviceConnectState are not checked.
     */
    public List<TBDevice> queryAllDeviceExceptBpm1AndPush() {
        List<TBDevice> deviceList = new ArrayList<TBDevice>();
        try {
            QueryBuilder<TBDevice, Integer> queryBuilder = getDao().queryBuilder();
            deviceList = queryBuilder.where().ne("DeviceType", "BPM1").and().ne("DeviceType", "Push").query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return deviceList;
    }

    /**
     * Covers one account, excludes only BPM1, and ignores DeviceChangetype.
     */
    public List<TBDevice> queryAllDeviceExceptBpm1(String userName) {
        List<TBDevice> deviceList = new ArrayList<TBDevice>();
        try {
            QueryBuilder<TBDevice, Integer> queryBuilder = getDao().queryBuilder();
            deviceList = queryBuilder.where().eq("Device_iHealthCloud", userName).and().ne("DeviceType", "BPM1").query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return deviceList;
    }

    /**
     * delete by iHealthId
     *
     * @param iHealthId
     */
    public void deleteByiHealthId(String iHealthId) {
        DeleteBuilder<TBDevice, Integer> deleteBuilder = getDeleteBuilder();
        try {
            // Matches every row of the account regardless of DeviceChangetype or
            // DeviceConnectState.
            deleteBuilder.where().eq("Device_iHealthCloud", iHealthId);
            delete(deleteBuilder);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a fresh TBDevice; most of the sibling DAOs here return null from this method
     * instead.
     */
    @Override
    public TBDevice getNewObject() {
        return new TBDevice();
    }
}
