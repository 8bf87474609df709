/*
 * Shows a list of blood pressure measurements from the local database. The load, paging, delete
 * and refresh paths each query records up to 86,400 past the current Method.getTS() value on an
 * AsyncTask thread-pool task. Each then rebuilds the shared row list through initData, and on the
 * main thread reports loading, empty state and data to the BpOnlineDataListener. Each row is a
 * HashMap with a SectionBean under "content", a "true"/"false" string under "flag" and a group
 * marker under "times". A pull refresh first has DownLoadManager pull from the cloud, and its
 * callback reaches refreshComplete through the Handler; broadcasts announce whether BP data exists
 * to share.
 */
package com.ellelor.timeline.ListBp.controller;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.ellelor.background.timer.DownLoadManager;
import com.ellelor.baseclass.Constants;
import com.ellelor.baseclass.controller.BaseController;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.db.ormlite.ormbean.bp.TBBPResult;
import com.ellelor.db.tools.TimeLine_ListData;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.FrameCenter;
import com.ellelor.timeline.ListBp.Bean.SectionBean;
import com.ellelor.timeline.ListBp.callback.BpOnlineDataListener;
import com.ellelor.utils.BPDataBaseUtils;
import com.ellelor.utils.ListUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;
import com.ellelor.utils.TimeUtils;
import com.ellelor.utils.UIUtils;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 血压在线数据列表的控制器
 */
public class BpOnlineDataListController extends BaseController {

    private static final String TAG = BpOnlineDataListController.class.getSimpleName();

    /**
     * Copied into the "flag" of every row that initDataLocked builds, so rows loaded after a
     * select-all (for example by loadMore) arrive already checked.
     */
    private boolean isAllCheckedTemp = false;
    /**
     * Set by enableEdit; when true, the next loadData call shows the loading indicator once and
     * resets it to false.
     */
    private boolean isEditState;
    private boolean isAllChecked;
    /**
     * Every callback below is guarded by a null check, so the controller can load and delete
     * before a listener is attached.
     */
    private BpOnlineDataListener listener;

    public BpOnlineDataListController(Context context) {
        super(context);
    }

    public void setBpOnlineDataListener(BpOnlineDataListener listener) {
        this.listener = listener;
    }

    @Override
    protected void init() {
        // Gives mList_BP an empty list so that size() reads before the first load completes find a
        // list rather than null.
        mList_BP = new ArrayList<>();
    }

    public void initialize() {
        // When lazyLoad is off, initialize does nothing and the list stays empty until another
        // load call runs.
        if (FrameCenter.lazyLoad)
            loadData();
    }

    /**
     * Only affects rows built afterwards; maps already in mList_BP keep their current flag.
     */
    public void setAllCheckedTemp(boolean isAllChecked) {
        this.isAllCheckedTemp = isAllChecked;
    }

    /**
     * Receives the REFRESH message posted from the cloud pull callback in refresh, and also runs
     * the delayed completion Runnable scheduled there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == REFRESH) {
                // Unboxes the Integer that refresh stored from its count argument; it is the
                // number of rows to reload.
                int count = (int) msg.obj;
                refreshComplete(count);
            }
        }
    };

    /**
     * Monitor for initData, shared by every background task of this instance because they all run
     * on the thread-pool executor and may overlap.
     */
    Object lock = new Object();

    /**
     * Deletes on a background thread, then reloads the first count rows and hands the new list to
     * the listener; mList is the caller's row list.
     */
    private void deleteList(ArrayList<HashMap<String, Object>> mList, boolean isAllChecked, int count) {

        new AsyncTask<Void, Integer, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // Select-all path: fetches every stored record, using getBpOnlineCount() as the
                // limit, and passes it together with the rows to deleteAllFromOnlineAndUploadBP.
                if (isAllChecked) {
                    BPDataBaseUtils manager = BPDataBaseUtils.getDefault();

                    long unixTime = Method.getTS();
                    // The upper time bound is getTS() plus 24*60*60; for example 1,000,000 becomes
                    // 1,086,400, so records stamped a little ahead of now are still returned.
                    long timeEnd = 24 * 60 * 60 + unixTime;
                    List<TBBPResult> result = manager.getBPData(0, getBpOnlineCount(), timeEnd);
                    manager.deleteAllFromOnlineAndUploadBP(result, mList);

                    // Clears the caller's own list, which may be the one the adapter is still
                    // displaying.
                    if (mList != null) {
                        LogUtils.e(TAG, "全部删除");
                        mList.clear();
                    }
                } else {
                    List<TBBPResult> resoult = new ArrayList<>();
                    // Without select-all, mList is passed unchanged to
                    // deleteFromOnlineAndUploadBP.
                    BPDataBaseUtils.getDefault().deleteFromOnlineAndUploadBP(mList);
                }

                long unixTime = Method.getTS();
                long timeEnd = 24 * 60 * 60 + unixTime;
                // Reloads as many rows as were shown before the delete; removeDuplicateWithOrder
                // drops repeated entries and keeps the first order.
                List<TBBPResult> results = BPDataBaseUtils.getDefault().getBPData(0, count, timeEnd);
                ListUtils.removeDuplicateWithOrder(results);
                initData(results);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // onPostExecute runs on the main thread, so the empty-state broadcast and listener
                // view calls happen there after mList_BP has been swapped.
                initAdapter();
                if (listener != null) {
                    listener.hideLoading();
                    // Unticks the select-all box because the selected rows are gone.
                    listener.changeCheckBoxAll(false);
                    listener.nodata(mList_BP.size() <= 0);

                    listener.notifyData(mList_BP);
                }
                if (mList_BP != null && listener != null) {
                    listener.hideDeleteAll();
                }
                super.onPostExecute(aVoid);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Used as the query limit in the select-all delete so that every stored record is fetched, not
     * just the loaded pages.
     */
    public int getBpOnlineCount() {
        return BPDataBaseUtils.getDefault().getBpOnlineCount();
    }

    /**
     * Toggles the empty view; when the list is empty it also sends the same
     * "com.ellelor.list.share.bp.no" broadcast that sendShare sends when no data is counted.
     */
    private void initAdapter() {
        if (mList_BP.size() > 0) {
            if (listener != null) {
                listener.nodata(false);
            }
        } else {
            if (listener != null) {
                listener.nodata(true);
            }

            Intent intent = new Intent();
            intent.setAction("com.ellelor.list.share.bp.no");
            intent.putExtra("type", "BP");
            getContext().sendBroadcast(intent);
            LogUtils.i(TAG, "发送bplist无数据");
        }
    }

    public void loadData() {
        // Leaving edit mode: shows the loading indicator for this one reload and clears the flag
        // so later loads skip it.
        if (isEditState) {
            if (listener != null) {
                listener.showLoading();
            }
            isEditState = false;
        }

        new AsyncTask<Void, Integer, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {

                long unixTime = Method.getTS();
                long timeEnd = 24 * 60 * 60 + unixTime;
                // Starts at position 0 and takes 20 rows, the first page; loadMore continues from
                // its currentCount argument in steps of 20.
                List<TBBPResult> temp = BPDataBaseUtils.getDefault().getBPData(0, 20, timeEnd);
                ListUtils.removeDuplicateWithOrder(temp);
                initData(temp);
                LogUtils.i(TAG, "notifyData initData1");
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                initAdapter();
                if (listener != null) {
                    listener.hideLoading();
                    listener.changeCheckBoxAll(false);
                    listener.nodata(mList_BP.size() <= 0);
                    LogUtils.e(TAG, "notifyData loadData:" + mList_BP.size());
                    listener.notifyData(mList_BP);
                }
                if (mList_BP != null && listener != null) {
                    listener.hideDeleteAll();
                }
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Like loadData() but reloads count rows from the top; for example, count 60 keeps three
     * pages' worth after a reload.
     */
    public void loadData(final int count) {
        if (isEditState) {
            if (listener != null) {
                listener.showLoading();
            }
            isEditState = false;
        }


        new AsyncTask<Void, Integer, Void>() {

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected Void doInBackground(Void... voids) {

                long unixTime = Method.getTS();
                long timeEnd = 24 * 60 * 60 + unixTime;
                List<TBBPResult> temp = BPDataBaseUtils.getDefault().getBPData(0, count, timeEnd);
                ListUtils.removeDuplicateWithOrder(temp);
                initData(temp);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                initAdapter();
                if (listener != null) {
                    listener.hideLoading();
                    listener.changeCheckBoxAll(false);
                    listener.nodata(mList_BP.size() <= 0);
                    listener.notifyData(mList_BP);
                }
                if (mList_BP != null && listener != null) {
                    listener.hideDeleteAll();
                }
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * 加载更多
     */
    public void loadMore(final int currentCount) {
        LogUtils.e(TAG, "loadMore 加载更多数据：" + currentCount);
        // Fetches the next page without removing duplicates; initData replaces mList_BP with just
        // this page, and that page is what onLoadData receives.
        new AsyncTask<Void, Integer, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {

                long unixTime = Method.getTS();
                long timeEnd = 24 * 60 * 60 + unixTime;
                // For example, currentCount 40 asks for 20 rows starting at position 40.
                List<TBBPResult> temp = BPDataBaseUtils.getDefault().getBPData(currentCount, 20, timeEnd);
                initData(temp);
                LogUtils.i(TAG, "notifyData initData2");
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {

                if (listener != null) {
                    listener.onLoadData(mList_BP);
                }

            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Both branches delegate to deleteList, which hides the loading indicator in its own
     * onPostExecute after the background work finishes.
     */
    public void deleteItem(ArrayList<HashMap<String, Object>> mList, boolean isAllChecked, int count) {
        if (!isAllChecked) {
            deleteList(mList, isAllChecked, count);
        } else {
            if (listener != null)
                listener.showLoading();
            deleteList(mList, isAllChecked, count);

            if (listener != null)
                listener.hideLoading();
        }
    }

    /**
     * Rows currently shown; replaced as a whole by initDataLocked and read by the onPostExecute
     * callbacks, enableEdit and the listener.
     */
    private ArrayList<HashMap<String, Object>> mList_BP;

    private void initData(List<TBBPResult> temList) {
        // The first load and the resume refresh run at the same time: one refill at a time, or
        // both land in the list.
        synchronized (lock) {
            initDataLocked(temList);
        }
    }

    private void initDataLocked(List<TBBPResult> temList) {
        // mList_BP is built as a new list on background threads and swapped in once complete, so
        // the instance already handed to the listener is never changed here.
        ArrayList<HashMap<String, Object>> mList_BP = new ArrayList<>();
        // A null or empty query result leaves the new list empty, which the callers report to the
        // listener as no data.
        if (temList != null && temList.size() > 0) {
            for (int i = 0; i < temList.size(); i++) {
                TBBPResult tbBPResult = temList.get(i);
                // The section header text is built from the measurement timestamp, formatted by
                // PublicMethod with style argument 1.
                String sectionName = PublicMethod.getDefaultDateTimerString(getContext(), PublicMethod.TS2String(temList.get(i).getBpMeasureDate()), 1);
                SectionBean sectionBean = new SectionBean(0, sectionName, temList.get(i));
                HashMap<String, Object> map = new HashMap<>();
                map.put("content", sectionBean);
                // The flag is stored as a String, not a Boolean; enableEdit and
                // isExistSelectedItem compare it with equals("true").
                if (isAllCheckedTemp) {
                    map.put("flag", "true");
                } else {
                    map.put("flag", "false");
                }
                Log.i(TAG, "BigGroupID: " + tbBPResult.getBpBigGroupID() + " - SmallGroupID: " + tbBPResult.getBpSmallGroupID());
                // 0 means the row is not part of a marked run of three.
                map.put("times", 0);
                mList_BP.add(map);
            }
            // Mark each run of three consecutive grouped measurements
            int num = 0;
            // Counts consecutive rows whose big group ID is longer than 6 characters. For IDs [g,
            // g, g, g, null, g], rows 0, 1 and 2 get times 3, 2 and 1; row 3 starts a new count at
            // 1, row 4 resets it, and rows 3 and 5 keep 0.
            for (int j = 0; j < mList_BP.size(); j++) {
                HashMap<String, Object> map = mList_BP.get(j);
                SectionBean sectionBean = (SectionBean) map.get("content");
                TBBPResult tbBPResult = sectionBean.getTbbpResult();

                String s = TimeUtils.getInstance().tsFormat(tbBPResult.getBpMeasureDate());
                Log.i(TAG, "mList_BP: " + j + " - " + s + " - " + tbBPResult.getBpBigGroupID());
                String bpBigGroupID = tbBPResult.getBpBigGroupID();
                if (bpBigGroupID != null && bpBigGroupID.length() > 6) {
                    num++;
                    Log.i(TAG, "mList_BP: " + num);
                    // num reaching 3 means rows j-2, j-1 and j all qualified, so both backward
                    // indexes are in range.
                    if (num == 3) {
                        HashMap<String, Object> map2 = mList_BP.get(j);
                        SectionBean sectionBean2 = (SectionBean) map2.get("content");
                        Log.i(TAG, "mList_BP: " + TimeUtils.getInstance().tsFormat(sectionBean2.getTbbpResult().getBpMeasureDate()) + " - " + sectionBean2.getTbbpResult().getBpBigGroupID());
                        map2.put("times", 1);

                        HashMap<String, Object> map3 = mList_BP.get(j - 1);
                        SectionBean sectionBean3 = (SectionBean) map3.get("content");
                        Log.i(TAG, "mList_BP: " + TimeUtils.getInstance().tsFormat(sectionBean3.getTbbpResult().getBpMeasureDate()) + " - " + sectionBean3.getTbbpResult().getBpBigGroupID());
                        map3.put("times", 2);

                        HashMap<String, Object> map4 = mList_BP.get(j - 2);
                        SectionBean sectionBean4 = (SectionBean) map4.get("content");
                        Log.i(TAG, "mList_BP: " + TimeUtils.getInstance().tsFormat(sectionBean4.getTbbpResult().getBpMeasureDate()) + " - " + sectionBean4.getTbbpResult().getBpBigGroupID());
                        map4.put("times", 3);
                        // Resets the count so a fourth qualifying row starts a new run instead of
                        // extending this one.
                        num = 0;
                    }
                } else {
                    // Any row without a qualifying ID breaks the run, so only adjacent rows are
                    // grouped.
                    num = 0;
                }
            }
        }
        this.mList_BP = mList_BP;
    }

    /**
     * Message code checked in handleMessage.
     */
    private static final int REFRESH = 3;

    /**
     * Pull-to-refresh: after 5000 ms the refresh indicator is stopped even if the cloud pull never
     * calls back; refreshComplete stops it again when data arrives.
     */
    public void refresh(final int count) {
        //上方刷新
        handler.postDelayed(() -> {
            if (listener != null) {
                listener.listViewRefreshComplete();
            }
        }, 5000);

        final DownLoadManager manager = DownLoadManager.getInstance();
        manager.init(getContext());
        // The pull result is ignored; the callback only posts REFRESH to the handler, which starts
        // refreshComplete with the same count.
        manager.pullBP(AppsDeviceParameters.CurrentUser_Name, SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name), result -> {
            Message msg = handler.obtainMessage();
            msg.what = REFRESH;
            msg.obj = count;
            handler.sendMessage(msg);
        });
    }

    /**
     * Reloads at least 20 rows and updates the share broadcast and list data; it does not touch
     * the loading indicator or the select-all box.
     */
    public void updateListData(int count) {
        new AsyncTask<Void, Integer, Void>() {
            @Override
            protected void onPreExecute() {
                LogUtils.e(TAG, "updateListData");
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                long unixTime = Method.getTS();
                long timeEnd = 24 * 60 * 60 + unixTime;
                // Never asks for fewer than one page: count 5 gives 20, and count 45 gives 45.
                List<TBBPResult> temp = BPDataBaseUtils.getDefault().getBPData(0, count > 20 ? count : 20, timeEnd);
                initData(temp);
                LogUtils.i(TAG, "notifyData initData3");
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {

                sendShare();

                if (listener != null) {
                    LogUtils.e("List_BPOnLine_Act", "updateListData");
                    LogUtils.e("notifyData updateListData:" + mList_BP.size());
                    listener.nodata(mList_BP.size() <= 0);
                    listener.notifyData(mList_BP);
                }

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Re-reads the database after the cloud pull. The empty check uses the raw query size returned
     * from doInBackground; mList_BP holds one row for each record, so the two sizes match.
     */
    private void refreshComplete(final int count) {
        new AsyncTask<Void, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                long unixTime = Method.getTS();
                long timeEnd = 24 * 60 * 60 + unixTime;
                List<TBBPResult> temList = BPDataBaseUtils.getDefault().getBPData(0, count > 20 ? count : 20, timeEnd);
                initData(temList);
                LogUtils.i(TAG, "notifyData initData4");
                // A null query result counts as 0 rows, which shows the empty state.
                return temList != null ? temList.size() : 0;
            }

            @Override
            protected void onPostExecute(Integer num) {
                if (listener != null) {
                    listener.nodata(num <= 0);
                }

                sendShare();
                if (listener != null) {
                    LogUtils.e("notifyData refreshComplete:" + mList_BP.size());
                    listener.notifyData(mList_BP);
                    listener.listViewRefreshComplete();
                }

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Uses the count from TimeLine_ListData rather than mList_BP, so the broadcast reflects the
     * stored data even when only part of it is loaded.
     */
    public void sendShare() {
        if ((int) TimeLine_ListData.getBPDataCount(getContext()) > 0) {
            Intent intent = new Intent();
            intent.setAction("com.ellelor.list.share.bp");
            intent.putExtra("type", "BP");
            getContext().sendBroadcast(intent);
        } else {
            Intent intent = new Intent();
            intent.setAction("com.ellelor.list.share.bp.no");
            intent.putExtra("type", "BP");
            getContext().sendBroadcast(intent);
        }
    }

    /**
     * Sets the flags on the caller's list in place and records the choice in isAllCheckedTemp, so
     * rows loaded later carry the same flag.
     */
    public void selectAllItem(ArrayList<HashMap<String, Object>> mList, boolean isAllChecked) {
        this.isAllChecked = isAllChecked;
        isAllCheckedTemp = isAllChecked;
        if (isAllChecked) {
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).put("flag", "true");
            }
        } else {
            // Deselecting clears flags only while Constants.BP_FLAG is true; this method always
            // sets it to true at the end, so clearing is skipped only when other code reset it in
            // between.
            if (Constants.BP_FLAG) {
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).put("flag", "false");
                }
            }
        }
        Constants.BP_FLAG = true;
    }

    /**
     * Records the edit state; type 0 also unticks every row in mList_BP before the view is
     * refreshed. Returns the requested state, or false when there is no list.
     */
    public boolean enableEdit(boolean isEditState, int type) {
        LogUtils.e("List_BPOnLine_Act", "enableEdit mList_BP.size = " + mList_BP.size());
        this.isEditState = isEditState;
        if (mList_BP == null) return false;

        if (type == 0) {
            for (int i = 0; i < mList_BP.size(); i++) {
                // Rows without a flag are skipped rather than given one.
                if (mList_BP.get(i) != null && mList_BP.get(i).get("flag") != null)
                    if (mList_BP.get(i).get("flag").equals("true")) {
                        mList_BP.get(i).put("flag", "false");
                    }
            }

        }

        if (listener != null) {
            LogUtils.e("List_BPOnLine_Act", "enableEdit,type =" + type + ",mList_BP.size = " + mList_BP.size());
            LogUtils.e(TAG, "notifyData enableEdit:" + mList_BP.size());
            listener.notifyView();
        }
        return isEditState;
    }

    /**
     * Asks for confirmation in a dialog that cannot be dismissed by cancelling; deleteItem runs
     * only when OK is pressed, with the arguments captured here.
     */
    public void deleteData(ArrayList<HashMap<String, Object>> mList, boolean isAllChecked, int count) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.baseDialog);
        builder.setMessage(getContext().getResources().getString(R.string.delete_dialog)).setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                    deleteItem(mList, isAllChecked, count);
                })
                .setNegativeButton(R.string.Cancel, (dialog, which) -> dialog.dismiss()).show();
    }

    /**
     * Returns true at the first row whose flag equals "true"; a null or empty list, or rows whose
     * flags are all missing or "false", give false.
     */
    public boolean isExistSelectedItem(ArrayList<HashMap<String, Object>> mList) {
        if (mList == null || mList.size() == 0) {
            return false;
        } else {
            for (HashMap<String, Object> itemViewKey : mList) {
                // The cast assumes flags are Strings, as initDataLocked and selectAllItem store
                // them.
                String itemFLag = (String) itemViewKey.get("flag");
                if (itemFLag != null)
                    if (itemFLag.equals("true")) {
                        return true;
                    }

            }
        }

        return false;
    }

    /**
     * Colour values are read through UIUtils.getResources() when each instance is created: four
     * entries here and six in whoLineRes.
     */
    int[] jncLineRes = new int[]{UIUtils.getResources().getColor(R.color.m_jncColor1), UIUtils.getResources().getColor(R.color.m_jncColor2), UIUtils.getResources().getColor(R.color.m_jncColor3),
            UIUtils.getResources().getColor(R.color.m_jncColor4)};

    int[] whoLineRes = new int[]{UIUtils.getResources().getColor(R.color.m_whoColor1), UIUtils.getResources().getColor(R.color.m_whoColor2), UIUtils.getResources().getColor(R.color.m_whoColor3),
            UIUtils.getResources().getColor(R.color.m_whoColor4), UIUtils.getResources().getColor(R.color.m_whoColor5), UIUtils.getResources().getColor(R.color.m_whoColor6)};
}
