/*
 * Pages, counts, deletes and converts stored anonymous scale results for the current user. Every
 * query uses the same filter: the current user id, a cutoff one day past now in seconds, and the
 * MAC list of the user's "HS" devices. Most database work runs as AsyncTasks on the shared
 * taskCache pool, and each state change calls refreshData afterwards on the UI thread. Selection
 * travels in each row's tag, where Boolean true means selected. Deletion and conversion also queue
 * upload records and, for conversion, live results and a handler message.
 */
package com.ellelor.timeline.ListHs.controller;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ellelor.background.timer.DownLoadWtHistory;
import com.ellelor.baseclass.Constants;
import com.ellelor.cloud.tools.CommCloudWTV5;
import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.AsyncTransaction;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOfflineResult;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOnlineResult;
import com.ellelor.db.ormlite.ormliteBeanDao.DeviceDao;
import com.ellelor.db.ormlite.ormliteBeanDao.callback.OnResultReceivedListener;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.HsLiveResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.HsLiveResultUpDao;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.HsOfflineResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.HsOfflineResultUpDao;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.controller.UserController;
import com.ellelor.test.hs.em.HsUnit;
import com.ellelor.test.hs.utils.HsTools;
import com.ellelor.utils.PreferencesUtils;
import com.ellelor.utils.TimeUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

/**
 * @description: com.ellelor.timeline.ListHs.controller.HsOfflineDataListController
 */
public class HsOfflineDataListController extends DeviceDataListController<TBHsOfflineResult> {
    /**
     * Log tag used by the cloud download messages.
     */
    private String TAG = getClass().getSimpleName();

    /**
     * The controller and all DAOs below are created in init and stay null until it runs.
     */
    private UserController userController;
    private HsLiveResultDao hsLiveResultDao;
    private HsLiveResultUpDao hsLiveResultUpDao;
    private HsOfflineResultDao offlineResultDao;
    private HsOfflineResultUpDao offlineResultUpDao;
    private DeviceDao deviceDao;

    /**
     * Latch so the total count reaches the listener at most once per controller instance.
     */
    private boolean isTotalTipShow = false;
    private OnResultReceivedListener<Long> onDataTotalReceivedListener;
    /**
     * One cached pool for all background work here, so tasks submitted close together can run at
     * the same time instead of one after another.
     */
    private ExecutorService taskCache;
    private String dateStringCache = "";

    public HsOfflineDataListController(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        userController = new UserController(getContext());
        hsLiveResultDao = new HsLiveResultDao();
        hsLiveResultUpDao = new HsLiveResultUpDao();
        offlineResultDao = new HsOfflineResultDao();
        offlineResultUpDao = new HsOfflineResultUpDao();
        deviceDao = new DeviceDao();

        // onDestroy shuts this pool down, and tasks submitted after that are rejected.
        taskCache = Executors.newCachedThreadPool();
    }

    @Override
    public void getDataListByPage(int index, int size, OnResultReceivedListener<List<TBHsOfflineResult>> listener) {

        System.currentTimeMillis();

        // Page offset is size * index, so index 2 with size 20 reads rows 40 to 59 of the filtered
        // list.
        new ResultAsyncTask(index, size, listener).executeOnExecutor(taskCache);

    }

    /**
     * 上传单条数据数据，并刷新Adapter!
     *
     * @param b2Pro b2Pro对象
     */
    public void uploadOneData(TBHsOfflineResult b2Pro) {
        // A null row returns without a refresh.
        if (b2Pro == null) {
            return;
        }

        new AsyncTask<Void, Boolean, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                // Wraps the single row in a list, and converts it whatever its tag holds, unlike
                // uploadListData.
                return anonymousDataCovertToUserData(new ArrayList<TBHsOfflineResult>() {
                    {
                        add(b2Pro);
                    }
                });
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                // Refreshes whatever the conversion returned.
                refreshData();
            }
        }.executeOnExecutor(taskCache);

    }

    /**
     * 上传多条数据，并刷新Adapter
     *
     * @param dataList 数据列表
     */
    public void uploadListData(final List<TBHsOfflineResult> dataList) {
        // A null list returns without a refresh.
        if (dataList == null) {
            return;
        }

        // 只保留选中的数据
        for (Iterator<TBHsOfflineResult> iterator = dataList.iterator(); iterator.hasNext(); ) {
            TBHsOfflineResult result = iterator.next();
            if (result.getTag() == null) {
                // Removal happens on the caller's own list, so it must support Iterator.remove;
                // rows without a Boolean tag are dropped as unselected.
                iterator.remove();
                continue;
            }
            if (!(result.getTag() instanceof Boolean)) {
                iterator.remove();
                continue;
            }
            // The cast holds because the two checks above already removed null and non-Boolean
            // tags.
            if (!(Boolean) result.getTag()) {
                iterator.remove();
            }
        }

        new AsyncTask<Void, Boolean, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... voids) {
                // Only selected rows reach the conversion; if none are left it returns at once,
                // and the refresh below still runs.
                return anonymousDataCovertToUserData(dataList);
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                refreshData();
            }
        }.executeOnExecutor(taskCache);
    }

    /**
     * Counts the rows matching the paged query's filter and hands the total to the listener once.
     */
    public void getDataTotal() {
        new AsyncTask<Void, Long, Long>() {

            @Override
            protected Long doInBackground(Void... voids) {
                Calendar calendar = Calendar.getInstance();
                // Adding one day and dividing by 1000 gives a seconds cutoff 86,400 s past now,
                // which the DAO compares against stored times.
                calendar.add(Calendar.DATE, 1);
                List<String> macList = deviceDao.queryMacByUserName(userController.getCurrentUserName(), "HS");
                return offlineResultDao.selectListCount(userController.getCurrentUserId(), calendar.getTimeInMillis() / 1000, macList);
            }

            @Override
            protected void onPostExecute(Long integer) {
                super.onPostExecute(integer);
                // With no listener the latch stays unset, so a later call can still deliver the
                // count.
                if (!isTotalTipShow && getOnDataTotalReceivedListener() != null) {
                    getOnDataTotalReceivedListener().onReceived(integer);
                    isTotalTipShow = true;
                }
            }
        }.executeOnExecutor(taskCache);
    }

    @Override
    public void deleteData(final List<TBHsOfflineResult> listData) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                // Runs the soft delete off the UI thread, then refreshes the list.
                return deleteOfflineData(listData);
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                refreshData();
            }
        }.executeOnExecutor(taskCache);
    }

    /**
     * Soft-deletes each row whose tag is Boolean true and returns true; a null or empty list
     * returns true without opening a transaction.
     */
    public boolean deleteOfflineData(final List<TBHsOfflineResult> listData) {
        if (listData == null || listData.size() == 0) {
            return true;
        }
        return AsyncTransaction.getDefault().callInTransaction(
                new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        // Every row in one call gets the same change time.
                        long currentTimeStamp = TimeUtil.getTS();
                        int userId = userController.getCurrentUserId();

                        for (TBHsOfflineResult offlineResult : listData) {


                            if (offlineResult.getTag() == null || !(offlineResult.getTag() instanceof Boolean)) {
                                continue;
                            }
                            if (!(Boolean) offlineResult.getTag()) {
                                continue;
                            }


                            //假删除
                            offlineResult.setUsedUserId(HsTools.addNewUsedUserId(offlineResult.getUsedUserId(), userId));
                            offlineResult.setLastChangeTime(currentTimeStamp);
                            offlineResultDao.update(offlineResult);

                            offlineResultUpDao.insert(HsTools.convertHsOfflineDataToUpload(offlineResult));

                        }

                        return true;
                    }
                });
    }

    /* 删除所有数据，未选中的数据重新保存 */
    @Override
    public void deleteAllData(final List<TBHsOfflineResult> notDeleteList) {

        // notDeleteList must be non-null, because copying a null list throws before any task
        // starts. The copy also keeps later edits by the caller out of the background work.
        final List<TBHsOfflineResult> copyData = new ArrayList<>(notDeleteList);
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                deleteOfflineAllData(copyData);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                refreshData();
            }
        }.executeOnExecutor(taskCache);
    }

    /**
     * Deletes every row matching the list filter, then reinserts the rows of notDeleteList whose
     * tag is not Boolean true. So the selected rows, and also matching rows absent from
     * notDeleteList, end up deleted.
     */
    public boolean deleteOfflineAllData(final List<TBHsOfflineResult> notDeleteList) {
        return AsyncTransaction.getDefault().callInTransaction(
                new Callable<Boolean>() {

                    @Override
                    public Boolean call() throws IOException {

                        // One change time for every row touched in this transaction.
                        long currentTimeStamp = TimeUtil.getTS();

                        int userIdInt = userController.getCurrentUserId();
                        Calendar calendar = Calendar.getInstance();
                        calendar.add(Calendar.DATE, 1);
                        // Same user, cutoff and MAC filter as the paged query, but with no page
                        // limit.
                        List<String> macList = deviceDao.queryMacByUserName(userController.getCurrentUserName(), "HS");


                        // This walks the rows of this user's list only, with the same filter as the
                        // paged query, and queues a deletion upload for each one before deleting it.
                        // Rows of other users and devices stay.
                        for (TBHsOfflineResult tbHsOfflineResult : offlineResultDao.selectDataList(userIdInt, calendar.getTimeInMillis() / 1000, macList)) {


                            //假删除数据
                            tbHsOfflineResult.setUsedUserId(HsTools.addNewUsedUserId(tbHsOfflineResult.getUsedUserId(), userIdInt));
                            tbHsOfflineResult.setLastChangeTime(currentTimeStamp);
                            // Only the upload record carries this change, because the row is
                            // deleted just after. This user's id is appended to the used-user
                            // list, as in deleteOfflineData.
                            offlineResultUpDao.insert(HsTools.convertHsOfflineDataToUpload(tbHsOfflineResult));
                            // The row is removed from the table after its upload record is queued.
                            offlineResultDao.delete(tbHsOfflineResult);
                        }

                        // With nothing to keep, every matching row stays deleted.
                        if (notDeleteList == null || notDeleteList.size() == 0) {
                            return true;
                        }


                        // 除已经删除的不加进数据库，其它的都加进去
                        for (TBHsOfflineResult offlineResult : notDeleteList) {

                            // A row tagged true was chosen for deletion, so it is not put back;
                            // null or non-Boolean tags count as kept.
                            if (offlineResult.getTag() != null && offlineResult.getTag() instanceof Boolean && ((Boolean) offlineResult.getTag())) {
                                continue;
                            }

                            // Reinserts the kept row from the caller's list, then removes upload
                            // records that carry its phone data id.
                            offlineResultDao.insert(offlineResult);
                            offlineResultUpDao.deleteByDataId(offlineResult.getPhoneDataID());

                        }

                        return true;
                    }
                }).booleanValue();
    }

    /**
     * Moves anonymous rows to the current user: each row becomes a live result with a fresh BMI,
     * the offline row is deleted, and upload records are queued for both sides in one transaction.
     * Returns true in every case, including when the transaction reports false.
     */
    private boolean anonymousDataCovertToUserData(final List<TBHsOfflineResult> listData) {
        if (listData == null || listData.size() == 0) {
            return true;
        }
        // Filled inside the transaction and sent to the handler only after the transaction
        // succeeds.
        final List<TBHsOnlineResult> hsLiveList = new ArrayList<>(); // 用于广播登录了则上传

        boolean success = AsyncTransaction.getDefault().callInTransaction(
                new Callable<Boolean>() {

                    @Override
                    public Boolean call() {
                        long currentTimeStamp = TimeUtil.getTS();
                        int userId = userController.getCurrentUserId();
                        String userName = userController.getCurrentUserName();

                        for (TBHsOfflineResult offlineResult : listData) {

                            // BMI uses the profile height of the current user and the weight
                            // stored in this row.
                            float currentHeight = userController.getCurrentUserHeight();
                            float currentWeight = offlineResult.getWeightValue();

                            float bmi = HsTools.calculateBMI(currentHeight, currentWeight);

                            offlineResult.setUsedUserId(HsTools.addNewUsedUserId(offlineResult.getUsedUserId(), userId));
                            offlineResult.setiHealthID(userName);
                            offlineResult.setLastChangeTime(currentTimeStamp);
                            offlineResult.setMeasureType(2); //来源不变，类型变为user
                            offlineResult.setChangeType(ChangeType.STORE);
                            offlineResult.setBMI(bmi);

                            // The live copy is built while ChangeType is still STORE; the switch
                            // to DELETE below affects only the offline upload record.
                            TBHsOnlineResult hsOnlineResult = HsTools.convertHsOfflineResultToLive(offlineResult);
                            hsLiveList.add(hsOnlineResult);

                            //删除匿名数据
                            offlineResultDao.delete(offlineResult);
                            // The row is deleted first, and only then is its change type set to
                            // DELETE for the upload record, so the table never holds the DELETE
                            // value.
                            offlineResult.setChangeType(ChangeType.DELETE);
                            offlineResultUpDao.insert(HsTools.convertHsOfflineDataToUpload(offlineResult));

                            hsLiveResultDao.insertOrUpdateByDataId(hsOnlineResult);
                            hsLiveResultUpDao.insertOrUpdateByDataId(HsTools.convertHsLiveResultToUpload(hsOnlineResult));
                        }

                        return true;
                    }
                });

        //上传数据
        if (success && PreferencesUtils.getInstance().getPreferenceString(Constants.ISLOGIN, "shealth_username").equals(AppsDeviceParameters.CurrentUser_Name)) {
            Message message = new Message();
            message.what = 13;
            message.obj = hsLiveList;
            AppsDeviceParameters.shealthHandler.sendMessage(message);
        }

        return true;
    }

    public OnResultReceivedListener<Long> getOnDataTotalReceivedListener() {
        return onDataTotalReceivedListener;
    }

    public void setOnDataTotalReceivedListener(OnResultReceivedListener<Long> onDataTotalReceivedListener) {
        this.onDataTotalReceivedListener = onDataTotalReceivedListener;
    }

    /**
     * Returns true at the first row tagged true. Unlike the other tag checks, this casts without
     * an instanceof test, so every non-null tag must be a Boolean.
     */
    public boolean isExistSelectedItem(List<TBHsOfflineResult> list) {
        if (list == null || list.size() == 0) {
            return false;
        }
        for (TBHsOfflineResult result : list) {
            if (result.getTag() == null) {
                continue;
            }
            if ((Boolean) result.getTag()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // shutdown stops new submissions; shutdownNow then also interrupts running tasks and drops
        // queued ones.
        taskCache.shutdown();
        taskCache.shutdownNow();
    }

    /**
     * 把匿名数据转为用户数据
     */
    public void convertAllAnonymousDataToUser(final List<TBHsOfflineResult> notConvertList) {

        /**
         * 未选中的从已删除集合中除去，不转换
         */
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                // Despite its name, this list holds the phone data ids of unselected rows, which
                // are then excluded from the conversion.
                List<String> alreadyConvertedIdList = new ArrayList<>();
                for (TBHsOfflineResult result : notConvertList) {
                    if (result.getTag() == null) {
                        continue;
                    }
                    if (!(result.getTag() instanceof Boolean)) {
                        continue;
                    }
                    if ((Boolean) result.getTag()) {
                        continue;
                    }
                    Log.i("yw_HS", "doInBackground: result.getPhoneDataID()=" + result.getPhoneDataID());
                    // Rows without a phone data id can't be excluded, so they are converted along
                    // with the selected ones.
                    if (!TextUtils.isEmpty(result.getPhoneDataID())) {
                        alreadyConvertedIdList.add(result.getPhoneDataID());
                    }
                }
                for (String id : alreadyConvertedIdList) {
                    Log.i("yw_HS", "doInBackground: converted Id=" + id);
                }

                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, 1);
                List<String> macList = deviceDao.queryMacByUserName(userController.getCurrentUserName(), "HS");
                // Uses the paged query's filter plus the exclusion id list, with no page limit.
                List<TBHsOfflineResult> unconvertList = offlineResultDao.selectDataListNotInSomeDataId(userController.getCurrentUserId(), calendar.getTimeInMillis() / 1000, macList, alreadyConvertedIdList);
                anonymousDataCovertToUserData(unconvertList);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                refreshData();
            }
        }.executeOnExecutor(taskCache);


    }

    /**
     * Runs its query on the calling thread. Takes the user's latest live result before the one-day
     * cutoff and converts its weight to kg; a value below 5 kg, or no result at all, falls back to
     * the profile weight. For example, 3.2 gives the profile weight and 70.5 gives 70.5.
     */
    public float getBaseWeight() {
        float bodyweight;
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        List<TBHsOnlineResult> list;
        list = hsLiveResultDao.getLatestByCount(0, 1, userController.getCurrentUserName(), calendar.getTimeInMillis() / 1000);
        if (list != null && list.size() > 0) {
            TBHsOnlineResult result = list.get(0);
            String weight;
            // Measure types 0 and 2 use a different kg conversion helper than the others.
            if (result.getMeasureType() == 0 || result.getMeasureType() == 2) {
                weight = HsTools.convertKgWeightForEqualScale(result.getWeightValue() + "" + "", HsUnit.KG);
            } else {
                weight = HsTools.convertKgWeightToUserByUnit(result.getWeightValue() + "", HsUnit.KG);
            }
            // The converted string must parse as a float; a non-numeric result throws
            // NumberFormatException.
            if (Float.parseFloat(weight) >= 5) {
                bodyweight = Float.parseFloat(weight);
            } else {
                bodyweight = userController.getCurrentUserWeight();
            }
        } else {
            bodyweight = userController.getCurrentUserWeight();
        }

        return bodyweight;
    }

    /**
     * 从云端下载当前用户各HS设备的离线数据
     */
    public void getOfflineDataFromCloud() {
        new AsyncTask<Void, Integer, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    String userName = userController.getCurrentUserName();
                    String cacheDeviceStr = PreferencesUtils.getInstance().getPreferenceString("saveDeviceId", "HS" + userName);
                    // An empty preference value means no devices, so nothing is downloaded.
                    if (!cacheDeviceStr.equals("")) {
                        JSONArray devicesJA = new JSONArray(new JSONTokener(cacheDeviceStr));
                        int size = devicesJA.length();
                        boolean result;
                        LogUtils.e(TAG, "getOfflineDataFromCloud:::用户使用的HS设备个数 ＝ " + size);
                        // isNetSync is checked before each device, so clearing it stops the loop
                        // at the next device.
                        for (int j = 0; j < size && AppsDeviceParameters.isNetSync; j++) {
                            DownLoadWtHistory downLoadWtHistory = new DownLoadWtHistory(new CommCloudWTV5(getContext()), devicesJA.getString(j), getContext(), userName, 0);
                            result = downLoadWtHistory.downloadHsOfflineData();
                            LogUtils.e(TAG, "getOfflineDataFromCloud:::对应第 " + j + " MAC ＝ " + devicesJA.getString(j) + " HSHIS下载结果 = " + result);
                        }
                    } else {
                        LogUtils.e(TAG, "getOfflineDataFromCloud:::未加载到HS");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }
        }.executeOnExecutor(taskCache);
    }

    /**
     * Loads one page of the filtered offline list in the background and delivers it to the
     * listener on the UI thread.
     */
    private class ResultAsyncTask extends AsyncTask<Void, List<TBHsOfflineResult>, List<TBHsOfflineResult>> {

        private int index;
        private int size;
        private OnResultReceivedListener<List<TBHsOfflineResult>> listener;

        public ResultAsyncTask(int index, int size,
                               OnResultReceivedListener<List<TBHsOfflineResult>> listener) {
            this.index = index;
            this.size = size;
            this.listener = listener;
        }

        @Override
        protected List<TBHsOfflineResult> doInBackground(Void... voids) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, 1);
            List<String> macList = deviceDao.queryMacByUserName(userController.getCurrentUserName(), "HS");
            // The offset is size * index, with size rows per page, below the same one-day cutoff
            // and MAC filter as the other queries.
            return offlineResultDao.selectDataList(userController.getCurrentUserId(), size * index, size, calendar.getTimeInMillis() / 1000, macList);
        }

        @Override
        protected void onPostExecute(List<TBHsOfflineResult> b2ProResults) {
            super.onPostExecute(b2ProResults);
            // Without a listener the loaded page is dropped.
            if (listener != null) {
                listener.onReceived(b2ProResults);
            }
        }
    }
}
