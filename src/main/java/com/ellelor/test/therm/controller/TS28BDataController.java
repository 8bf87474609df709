/*
 * Stores and queries TS28B thermometer results for the current user, and keeps a result table and
 * a parallel upload table in step. A save writes one row to each table under a hashed PhoneDataID.
 * A note edit updates both tables in one transaction and creates the upload row when it is
 * missing. Deletion has two forms: a soft delete that flags the user's rows DELETE and then
 * restores a keep list, and a hard delete of selected rows. The queries built here filter by the
 * current user's id and skip rows flagged DELETE.
 */
package com.ellelor.test.therm.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.ellelor.baseclass.Constants;
import com.ellelor.baseclass.controller.BaseController;
import com.ellelor.communication.utils.ByteBufferUtil;
import com.ellelor.communication.utils.Log;
import com.ellelor.communication.utils.MD5;
import com.ellelor.db.model.therm.TS28BLiveResultData;
import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.AsyncTransaction;
import com.ellelor.db.ormlite.ormbean.therm.TBTS28BResult;
import com.ellelor.db.ormlite.ormbean.therm.TBTS28BResultUp;
import com.ellelor.db.ormlite.ormliteBeanDao.therm.TS28BResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.therm.TS28BResultUpDao;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.controller.UserController;
import com.ellelor.result.therm.ThermResultActivity;
import com.ellelor.utils.Method;
import com.ellelor.utils.PreferencesUtils;
import com.ellelor.utils.TimeUtil;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TS28BDataController extends BaseController {
    private static final String TAG = TS28BDataController.class.getName();
    private static TS28BDataController ourInstance = null;
    private UserController userController;

    /**
     * Creates the shared instance on the first call; later calls return it and ignore their
     * context argument.
     */
    public static TS28BDataController getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new TS28BDataController(context);
        }
        return ourInstance;
    }

    private TS28BResultDao liveResultDao;
    /**
     * The upload table gets a copy of each save and note edit made through this controller.
     */
    private TS28BResultUpDao liveResultUpDao;

    public TS28BDataController(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        liveResultDao = TS28BResultDao.getDefault();
        liveResultUpDao = TS28BResultUpDao.getDefault();
        userController = new UserController(getContext());
    }
    /**
     * Builds a result row from the live reading, writes it to both tables and returns its
     * PhoneDataID. If the reading, MAC or device type is null, nothing is written and the empty
     * string is returned, so the result is never null.
     */
    public String saveOnlineResultData(Context context, TS28BLiveResultData mTS28BData, String mMac, String deviceType) {
        String PhoneDataID = null;
        if (mTS28BData != null && mMac != null && deviceType != null) {
            TBTS28BResult tbts28BResult = liveResultDao.getNewObject();
            long measureTime = ByteBufferUtil.String2TS(mTS28BData.getTs());
            // MD5 is applied twice to the string built from MAC, result and measure time, so the
            // same reading from the same device at the same measure time gives the same ID.
            PhoneDataID = MD5.md5String(MD5.md5String(ByteBufferUtil.getBPDataID(mMac, mTS28BData.getResult() + "", measureTime)));
            tbts28BResult.setMechineDeviceID(mMac);
            tbts28BResult.setMechineType(deviceType);
            tbts28BResult.setPhoneDataID(PhoneDataID);
            tbts28BResult.setMeasureTime(measureTime);
            // The upload row below gets the result through the same Method.getFloat call, so both
            // tables hold the same value.
            tbts28BResult.setResult(Method.getFloat((float) mTS28BData.getResult()));
            tbts28BResult.setLastChangeTime(Method.getTS());
            tbts28BResult.setNote("");
            tbts28BResult.setNoteDate(0L);
            tbts28BResult.setTimezone((int) Method.getTimeZone());
            tbts28BResult.setResultSource(0);

            // New rows are flagged STORE; deleteAllResultData flips this to DELETE, and the
            // queries here skip such rows.
            tbts28BResult.setChangeType(ChangeType.STORE);
            tbts28BResult.setiHealthID(AppsDeviceParameters.CurrentUser_Name);
            tbts28BResult.setUsedUserid(userController.getCurrentUserId() +"");
            tbts28BResult.setUsedUsername(userController.getCurrentUserName());

            boolean insertOk = liveResultDao.insert(tbts28BResult);
            // The upload row is written whatever the result-table insert returned; insertOk only
            // chooses the log line.
            liveResultUpDao.insertTBTS28BLiveResultUpload(mMac, deviceType, PhoneDataID, measureTime,
                    Method.getFloat((float) mTS28BData.getResult()), "", 0, (int) Method.getTimeZone(),
                    Method.getTS(), 0, 1, userController.getCurrentUserId() + "", userController.getCurrentUserName());
            if (insertOk) {
                LogUtils.e(TAG, "saveDataOnline --- successful");
            } else {
                LogUtils.e(TAG, "saveDataOnline --- fail");
            }
        }
        // Turns the null left by a skipped save into an empty string.
        if(TextUtils.isEmpty(PhoneDataID)){
            PhoneDataID = "";
        }
        return PhoneDataID;
    }
    public List<TBTS28BResult> getTS28BResultList() {
        return liveResultDao.getTS28BResultList();
    }

    public TBTS28BResult getTBTS28BResultByDataID(String dataID) {
        return liveResultDao.getTS28BResultByDataID(dataID);
    }

    /**
     * The DAO count is a long and is narrowed to int here; deleteAllResultData uses it as a page
     * size.
     */
    public int getTS28BResultCount(){
        long ts28BResultCount = liveResultDao.getTS28BResultCount();
        return new Long(ts28BResultCount).intValue();
    }

    /**
     * Fetches at most 35 rows for the current user name, passing 0, then tomorrow's time in epoch
     * seconds, with byDate set to true.
     */
    public List<TBTS28BResult> getCurrentThermListData() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        int count = 20 + 15;
        return liveResultDao.getCurrentThermListData(userController.getCurrentUserName(), 0, calendar.getTimeInMillis() / 1000, count, true);
    }

    /**
     * Uses the same 35-row limit and the same tomorrow cutoff as the overload above, but the
     * cutoff goes in the second argument, and the caller's startTime and byDate go in the third
     * and fifth.
     */
    public List<TBTS28BResult> getCurrentThermListData(long startTime, boolean byDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        int count = 20 + 15;
        return liveResultDao.getCurrentThermListData(userController.getCurrentUserName(), calendar.getTimeInMillis() / 1000, startTime, count, byDate);
    }

    public float[] getMaxMinValue(String userName) {
        return liveResultDao.getMaxMinValue(userName);
    }

    public long[] getMaxMinMeasureTime() {
        return liveResultDao.getMaxMinMeasureTime();
    }
    /**
     * Writes the note and one shared timestamp to the result row and to its upload row inside a
     * single transaction, and returns what the transaction reports.
     */
    public boolean saveThermResultNote(final String dataID, final String deviceID, final String note, TBTS28BResult mTS28BData) {
        Log.i(TAG , "saveThermResultNote -> " + note + " dataID -> " + dataID+ " mTS28BData -> " + mTS28BData);
        // the update builders write the value into the SQL text, so quotes are doubled
        final String finalNote = note.replace("'", "''");
        // The timestamp is captured once so NoteDate and LastChangeTime match across both tables.
        final long timestamp = TimeUtil.getTS();

        return AsyncTransaction.getDefault().callInTransaction(new AsyncTransaction.DatabaseOperation() {
            @Override
            public boolean execute() {
                try {
                    UpdateBuilder<TBTS28BResult, Integer> updateBuilder = liveResultDao.getUpdateBuilder();
                    updateBuilder.updateColumnValue("Note", finalNote);
                    updateBuilder.updateColumnValue("NoteDate", timestamp);
                    updateBuilder.where().eq("PhoneDataID", dataID);
                    int updateCount = liveResultDao.baseUpdate(updateBuilder);
                    // When no result row has this ID there is nothing to mirror, so the upload
                    // table is left untouched and false is returned.
                    if (updateCount == 0) {
                        return false;
                    }
                    UpdateBuilder<TBTS28BResultUp, Integer> updateBuilderUpload = liveResultUpDao.getUpdateBuilder();
                    updateBuilderUpload.updateColumnValue("Note", finalNote);
                    updateBuilderUpload.updateColumnValue("NoteDate", timestamp);
                    updateBuilderUpload.updateColumnValue("LastChangeTime", timestamp);
                    updateBuilderUpload.where().eq("PhoneDataID", dataID);
                    updateCount = liveResultUpDao.baseUpdate(updateBuilderUpload);
                    // When no upload row matched, the result row is reloaded, given the unescaped
                    // note and the shared timestamp, converted and inserted as a new upload row.
                    if (updateCount == 0) {
                        TBTS28BResult tbts28BResult = liveResultDao.getTS28BResultByDataID(dataID);
                        tbts28BResult.setNote(note);
                        tbts28BResult.setNoteDate(timestamp);
                        tbts28BResult.setLastChangeTime(timestamp);
                        TBTS28BResultUp tbTS28BResultUp = convertLiveResultToUpload(tbts28BResult);
                        liveResultUpDao.insert(tbTS28BResultUp);
                    }
                    LogUtils.i(" TS28B 结果卡node上传数据库");
                    return true;
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
    }
    /**
     * Copies every field of a result row, id included, into a new upload row.
     */
    private TBTS28BResultUp convertLiveResultToUpload(TBTS28BResult tbPOResult) {
        TBTS28BResultUp tbTS28BResultUp = new TBTS28BResultUp();
        tbTS28BResultUp.setTag(tbPOResult.getTag());
        tbTS28BResultUp.setChangeType(tbPOResult.getChangeType());
        tbTS28BResultUp.setId(tbPOResult.getId());
        tbTS28BResultUp.setiHealthID(tbPOResult.getiHealthID());
        tbTS28BResultUp.setLastChangeTime(tbPOResult.getLastChangeTime());
        tbTS28BResultUp.setLat(tbPOResult.getLat());
        tbTS28BResultUp.setLon(tbPOResult.getLon());
        tbTS28BResultUp.setMeasureTime(tbPOResult.getMeasureTime());
        tbTS28BResultUp.setMechineDeviceID(tbPOResult.getMechineDeviceID());
        tbTS28BResultUp.setMechineType(tbPOResult.getMechineType());
        tbTS28BResultUp.setmKeyedTags(tbPOResult.getmKeyedTags());
        tbTS28BResultUp.setNote(tbPOResult.getNote());
        tbTS28BResultUp.setNoteDate(tbPOResult.getNoteDate());
        tbTS28BResultUp.setPhoneCreateTime(tbPOResult.getPhoneCreateTime());
        tbTS28BResultUp.setPhoneDataID(tbPOResult.getPhoneDataID());
        tbTS28BResultUp.setResult(tbPOResult.getResult());
        tbTS28BResultUp.setResultSource(tbPOResult.getResultSource());
        tbTS28BResultUp.setSectionID(tbPOResult.getSectionID());
        tbTS28BResultUp.setTimezone(tbPOResult.getTimezone());
        tbTS28BResultUp.setUsedUserid(tbPOResult.getUsedUserid());
        tbTS28BResultUp.setUsedUserName(tbPOResult.getUsedUsername());
        return tbTS28BResultUp;
    }
    /**
     * Soft deletes the current user's results except those in notDeleteList. Then, if the stored
     * login name is the current user, it posts the rows read before deletion to the shared
     * handler. A null list returns true and changes nothing; every path returns true.
     */
    public boolean deleteAllResultData(final List<TBTS28BResult> notDeleteList) {
        boolean ok = true;
        if (notDeleteList == null) {
            LogUtils.i(TAG, "notDeleteList 为空");
            return true;
        }
        // This list is read before the transaction, so it holds the rows as they were before
        // deletion. A count of 0 makes getTS28BResult return an empty list.
        final List<TBTS28BResult> ts28BResults = getTS28BResult(0, getTS28BResultCount());


        ok = AsyncTransaction.getDefault().callInTransaction(new AsyncTransaction.DatabaseOperation() {
            @Override
            public boolean execute() {
                long timestamp = TimeUtil.getTS();
                try {
                    TS28BResultDao liveResultDao = new TS28BResultDao();
                    UpdateBuilder<TBTS28BResult, Integer> updateBuilder = liveResultDao.getUpdateBuilder();
                    updateBuilder.updateColumnValue("ChangeType", ChangeType.DELETE);
                    updateBuilder.updateColumnValue("LastChangeTime", timestamp);
                    // The first pass flags all of the user's live rows DELETE. Example: with rows
                    // A, B, C and keep list [B], A and C end as DELETE and B goes back to STORE,
                    // all with the same LastChangeTime.
                    updateBuilder.where().eq("UsedUserid", userController.getCurrentUserId()).and().ne("ChangeType", ChangeType.DELETE);
                    liveResultDao.update(updateBuilder);

                    for (int i = 0; i < notDeleteList.size(); i++) {
                        // The builder is reused, so reset clears the previous where clause and
                        // column values before each restore.
                        updateBuilder.reset();
                        updateBuilder.updateColumnValue("ChangeType", ChangeType.STORE);
                        updateBuilder.updateColumnValue("LastChangeTime", timestamp);
                        updateBuilder.where().eq("PhoneDataID", notDeleteList.get(i).getPhoneDataID()).and().eq("UsedUserid", userController.getCurrentUserId());
                        liveResultDao.update(updateBuilder);

                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                return true;
            }
        });
        LogUtils.i("po删除在线数据输入上传");
        String username = PreferencesUtils.getInstance().getPreferenceString(com.ellelor.baseclass.Constants.ISLOGIN, "shealth_username");
        // The message is sent only when the login name saved in preferences equals the current
        // user name.
        if (ok && username.equals(AppsDeviceParameters.CurrentUser_Name)) {
            Message message = new Message();
            message.what = 15;
            message.obj = ts28BResults;
            AppsDeviceParameters.shealthHandler.sendMessage(message);
        }

        return true;
    }

    /**
     * Hard deletes each selected row that matches both its PhoneDataID and the current user id,
     * inside one transaction. Null or empty input returns true without opening a transaction; the
     * first SQL error stops the loop and returns false.
     */
    public boolean deleteDataList(final List<TBTS28BResult> selectedList) {
        if (selectedList == null || selectedList.size() == 0) {
            return true;
        }
        boolean ok = AsyncTransaction.getDefault().callInTransaction(new AsyncTransaction.DatabaseOperation() {
            @Override
            public boolean execute() {
                long timestamp = TimeUtil.getTS();

                TS28BResultDao liveResultDao = new TS28BResultDao();
                DeleteBuilder<TBTS28BResult, Integer> deleteBuilder = liveResultDao.getDeleteBuilder();
                for (int i = 0; i < selectedList.size(); i++) {
                    try {
                        TBTS28BResult data = selectedList.get(i);
                        // Reset runs before each row so that where clauses from earlier rows do
                        // not pile up.
                        deleteBuilder.reset();
                        Where<TBTS28BResult, Integer> where = deleteBuilder.where();
                        where.eq("PhoneDataID", data.getPhoneDataID())
                                .and().eq("UsedUserid", userController.getCurrentUserId());
                        liveResultDao.baseDelete(deleteBuilder);

                    } catch (SQLException e) {
                        e.printStackTrace();
                        return false;
                    }
                }
                return true;
            }
        });

        return ok;
    }

    /**
     * Returns one page of the current user's non-deleted rows, newest measure time first. Example:
     * page 2 of size 10 skips 20 rows and returns rows 21 to 30. A negative page, a size of 0 or
     * less, or an SQL error gives an empty list.
     */
    public List<TBTS28BResult> getTS28BResult(int pageNum, int pageSize) {
        List<TBTS28BResult> getTS28BResults = new ArrayList<>();
        if (pageNum < 0 || pageSize <= 0) {
            return getTS28BResults;
        }
        TS28BResultDao liveResultDao;
        try {
            liveResultDao = new TS28BResultDao();
            QueryBuilder<TBTS28BResult, Integer> queryBuilder = liveResultDao.getQueryBuilder();
            queryBuilder.orderBy("MeasureTime", false).offset((long) (pageNum * pageSize)).limit((long) pageSize).
                    where().eq("UsedUserid", userController.getCurrentUserId()).and().ne("ChangeType", ChangeType.DELETE);
            getTS28BResults.addAll(liveResultDao.select(queryBuilder));
        } catch (SQLException e1) {
            e1.printStackTrace();
        }
        return getTS28BResults;
    }

    /**
     * Returns the measure time of the current user's earliest non-deleted row when isFirst is true
     * (ascending order), or of the latest when it is false. Returns 0 when there is no such row or
     * the query fails.
     */
    public long getOldestOrLatestDate(String username, boolean isFirst) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        long startTime = 0;
        try {
            QueryBuilder<TBTS28BResult, Integer> queryBuilder = liveResultDao.getQueryBuilder();

            queryBuilder.orderBy("MeasureTime", isFirst).limit(1l).where().eq("UsedUserid", userController.getCurrentUserId()).and().ne("ChangeType", ChangeType.DELETE);
            List<TBTS28BResult> tgobResultList = liveResultDao.select(queryBuilder);
            if (tgobResultList == null || tgobResultList.size() == 0) {
            } else {
                startTime = tgobResultList.get(0).getMeasureTime();
                LogUtils.e(TAG, "startTime:" + startTime);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return startTime;
    }

    /**
     * Opens the result screen for the given row, passing its PhoneDataID and an empty MAC.
     */
    public void startResultActivity(int position, TBTS28BResult data, TBTS28BResult finalLastData) {
        Intent intent = new Intent(getContext(), ThermResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("resultDataId", data.getPhoneDataID());
        bundle.putString("currentMac", "");
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }
}
