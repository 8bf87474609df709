/*
 * Keeps the list of Spo2 result records that the view shows, as rows in mList_Po: each row is a
 * map with the record under "content" and its selection as the string "true" or "false" under
 * "flag". Records are first staged in arrList_Po and then turned into rows; a full load goes
 * through the model, which queries off the main thread and calls back on it, while paging and the
 * post-pull rebuild query the database directly. Deletes and cloud pulls report back through
 * messageHandler, which replaces or reloads the rows. initListView must run before any path that
 * creates the adapter, because those paths call listView directly. Every row-building loop takes
 * its starting flag from isAllCheckedTemp, and the edit mode goes to the adapter with the rows.
 */
package com.ellelor.timeline.ListPo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ellelor.background.timer.DownLoadManager;
import com.ellelor.baseclass.Mvp.Basepresenter;
import com.ellelor.baseclass.Constants;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.db.bean.Data_TB_Spo2Result;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.DbUtils;
import com.ellelor.utils.Method;
import com.ellelor.widget_view.ReFreshListView;

import java.util.ArrayList;
import java.util.HashMap;

public class IListPoPrescent  implements Basepresenter {
    private static final String TAG = "IListPoPrescent";
    private Context mContext;
    private DateAdapter_PO adapter_Po;
    /**
     * Set from getPoCount() on every loadData and pull-to-refresh. loadMore stops adding pages
     * once the adapter count reaches it.
     */
    int total;
    private IListPoMode mIListPoMode;
    private IListPoView mIListPoView;
    private ReFreshListView listView;
    private ArrayList<HashMap<String, Object>> mList_Po;
    private boolean isEditState;
    /**
     * Staging list for records. Each load clears it before filling it, so records never carry over
     * from an earlier load into the rows.
     */
    private ArrayList<Data_TB_Spo2Result> arrList_Po = new ArrayList<Data_TB_Spo2Result>();
    Bundle bundle ;
    /**
     * Held by loadMore and loadData while they read total and stage records into arrList_Po.
     */
    private Object mLongLock = new Object();
    /**
     * While true, every row built by a reload or load-more starts checked, so rows loaded after
     * select-all stay selected. Only selectAllItem(true) sets it. selectAllItem(false) clears it,
     * as does loadMore once it reaches the end.
     */
    public boolean isAllCheckedTemp = false;



    /**
     * The view argument is cast to IListPoView without a check, so the caller must pass an object
     * that implements it. The model is built here with the same context.
     */
    public IListPoPrescent(Object iMReviewView, Context mContext) {
        this.mContext = mContext;
        mIListPoView = ( IListPoView)iMReviewView;
        mIListPoMode=new ListPoMode(mContext);
    }

    @Override
    public void initialisation() {
        // Starts with an empty row list before the first load, so the other methods never see a
        // null mList_Po.
        mList_Po = new ArrayList<>();
        loadData(true);
    }

    public void notifyDate(){
        if(adapter_Po != null){
            adapter_Po.notifyDataSetChanged();
        }
    }

    /**
     * With rows, it creates the adapter on first use, or hands the rows and edit mode to the
     * existing adapter. It scrolls to the top only when flag is true and the adapter already
     * existed. With no rows, it shows the empty state and broadcasts the no-data intent. flag is
     * false after a partial delete, so the scroll position stays put.
     */
    public void initAdapter(boolean flag) {
        if ( mList_Po.size() > 0) {
            mIListPoView.nodata(false);
            if (adapter_Po == null) {
                LogUtils.i(TAG,"fadapter_Po == null");
                adapter_Po = new DateAdapter_PO(mContext, mList_Po);
                adapter_Po.setIsEditState(mList_Po, isEditState, false);
                listView.setAdapter(adapter_Po);
             }else{
                LogUtils.i(TAG,"fadapter_Po != null");
                adapter_Po.setIsEditState(mList_Po, isEditState, false);
                notifyDate();
                 if (flag) {
                     scrollTop(true);

                 }
             }
            // The select-all listener is set again on every call, so the view's select-all
            // checkbox follows the adapter whichever branch built it.
            if(adapter_Po != null){
                adapter_Po.setCancleSelectAllListener(new DateAdapter_PO.CancleSelectAllListener() {
                    @Override
                    public void callSelect(boolean isAllCheckedListener) {
                        mIListPoView.changeCheckBoxAll(isAllCheckedListener);
                    }
                });
            }
        } else {
            mIListPoView.nodata(true);
            sendShareNoPoData();
            Log.i(TAG, "发送bplist无数据");
        }
        notifyDate();
    }

    /**
     * Sets the edit mode and then acts on the code. Code 0 clears every row's flag. Code 2, used
     * by a long press, leaves the flags alone so the pressed row stays checked. Any other code
     * changes only the mode. Returns the mode it was given.
     */
    public boolean enableEdit(boolean isEditState, int enableEdit_insert) {
        this.isEditState = isEditState;
        switch (enableEdit_insert) {
            case 0://全反选
                for (int i = 0; i < mList_Po.size(); i++) {
                    if (mList_Po.get(i).get("flag").equals("true")) {
                        mList_Po.get(i).put("flag", "false");
                    }
                }
                LogUtils.i(TAG, "ZHENGFU :" + this.isEditState);
                break;
            case 2:
                LogUtils.i(TAG, "-------------- :" + this.isEditState);
                break;
        }
        if (adapter_Po != null&&mList_Po!=null) {

            adapter_Po.setIsEditState(mList_Po, this.isEditState,false);
        }
        notifyDate();
        return isEditState;
    }

    /**
     * Set only by selectAllItem. deleteItem passes it to the model to choose between deleting
     * every stored record and deleting only the flagged rows.
     */
    public boolean isAllChecked;
    /**
     * deleteList receives a copy of mList_Po and removes rows from it on a pool thread, so the
     * list the adapter reads changes only on the main thread. It returns as soon as the work is
     * scheduled, so hindLoading runs right away. The reload arrives later as handler message 1 or
     * 2.
     */
    public void deleteItem() {
        Log.e(TAG, "deleteItem: " + isAllChecked);
        if (!isAllChecked) {
            Log.e(TAG, "deleteItem: false" );
            mIListPoMode.deleteList(new ArrayList<HashMap<String, Object>>(mList_Po), isAllChecked,messageHandler);
        } else {
            mIListPoView.showLoading();
            mIListPoMode.deleteList(new ArrayList<HashMap<String, Object>>(mList_Po), isAllChecked,messageHandler);
            mIListPoView.hindLoading();
        }

    }

    /**
     * Hides the pull-to-refresh header after delay milliseconds, whatever the pull does. The pull
     * callback sends message 3 for either result, so the list rebuilds from the database after a
     * failed pull too. Going through the handler runs refreshComplete on the handler's thread,
     * whichever thread OnResult is called on.
     */
    public void refresh(int delay) {
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.refreshComplete();
            }
        }, delay);

        DownLoadManager.getInstance().init(mContext);
        DownLoadManager.getInstance().pullPO(AppsDeviceParameters.CurrentUser_Name, SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name), new DownLoadManager.Callback() {
            @Override
            public void OnResult(boolean result) {
                Message msg = messageHandler.obtainMessage();
                msg.what = 3;
                messageHandler.sendMessage(msg);
            }
        });
    }

    /**
     * The no-argument Handler binds to the looper of the constructing thread, so the presenter
     * must be created on the main thread. 1 = all rows deleted, reload. 2 = some rows deleted; the
     * copy they were removed from (msg.obj) replaces the rows, then rebind only. 3 = cloud pull
     * finished.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtils.i("handler1:"+msg.what);
            switch (msg.what) {
                case 1:
                    LogUtils.i("handler:21");
                    mList_Po.clear();
                    loadData(true);
                    break;
                case 2:
                    LogUtils.i("handler:2222222"+mList_Po.size());
                    mList_Po.clear();
                    mList_Po.addAll((ArrayList<HashMap<String, Object>>) msg.obj);
                    // loadData(false) still refreshes total, but it drops the records it fetches.
                    // The rows therefore come only from msg.obj, and the list does not scroll.
                    loadData(false);
                    break;
                case 3:
                    refreshComplete();
                default:
                    break;
            }
        }
    };

    /**
     * Rebuilds the rows after a cloud pull while keeping at least as many as were shown: with 45
     * shown it asks for 45 records from start 0, and with 7 shown it asks for 20. Unlike loadData,
     * it queries on the handler's thread.
     */
    private void refreshComplete() {
        int shownCount = adapter_Po != null ? adapter_Po.getCount() : 0;
        total = mIListPoMode.getPoCount();
        arrList_Po.clear();
        mList_Po.clear();
        // Creates the adapter if no load has built it yet, so the setIsEditState call below has
        // one. This needs listView to be set already.
        if(adapter_Po == null){
            adapter_Po = new DateAdapter_PO(mContext, mList_Po);
            adapter_Po.setIsEditState(mList_Po, isEditState,false);
            listView.setAdapter(adapter_Po);
        }
        arrList_Po.addAll(DbUtils.getInstance().getDataBasePO3Data(0, shownCount > 20 ? shownCount : 20));

        for (int i = 0; i < arrList_Po.size(); i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("content", arrList_Po.get(i));
            if (isAllCheckedTemp) {
                map.put("flag", "true");
            } else {
                map.put("flag", "false");
            }
            mList_Po.add(map);

        }
        if (arrList_Po.size() > 0){
            mIListPoView.nodata(false);
        }else{
            mIListPoView.nodata(true);

        }
        sendShare();
        adapter_Po.setIsEditState(mList_Po, isEditState,false);
        if(adapter_Po != null){
            adapter_Po.notifyDataSetChanged();
        }
        listView.refreshComplete();
    }


    /**
     * Appends the next page of up to 20 records and uses the current adapter count as the start.
     * For example, with 40 shown and a total of 55 it asks for 20 records from 40. It does nothing
     * until an adapter exists, and it queries on the calling thread while it holds both this
     * object's monitor and mLongLock.
     */
    public synchronized void loadMore() {
        Log.i(TAG, "开始加载");
                synchronized (mLongLock) {
            if (adapter_Po != null) {
                int coun = adapter_Po.getCount();
                if (coun < total ) {
                    LogUtils.i(TAG, "COUNT:" + coun + "--加载更多");
                    // The staging list is cleared first, so only the new page is appended to
                    // mList_Po and the rows already shown keep their flags.
                    arrList_Po.clear();
                    arrList_Po.addAll(DbUtils.getInstance().getDataBasePO3Data(coun, 20));

                    for (int i = 0; i < arrList_Po.size(); i++) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("content", arrList_Po.get(i));
                        if (isAllCheckedTemp) {
                            map.put("flag", "true");
                        } else {
                            map.put("flag", "false");
                        }
                        mList_Po.add(map);
                    }
                    adapter_Po.setIsEditState(mList_Po, isEditState,false);
                    notifyDate();
                } else {
                    LogUtils.i(TAG, "COUNT:" + coun + "--全部加载结束");
                    isAllCheckedTemp = false;
                }
            }
        }
        notifyDate();
    }

    /**
     * Refreshes total and then asks the model for the first 30 records. The callback runs later on
     * the main thread, after this method has returned and let go of mLongLock. When flag is true,
     * the records replace the rows through initDate; when false, they are dropped and the current
     * rows are only rebound. Leaving edit mode happens here, and the loading view stays up until
     * the callback hides it.
     */
    public void loadData(final boolean flag) {
        if (isEditState) {
            mIListPoView.showLoading();
            isEditState = false;
        }
        // 重新刷新数据
        synchronized (mLongLock) {
            total=mIListPoMode.getPoCount();
            LogUtils.i(TAG,"执行加载数据:"+total);
            if (arrList_Po != null) {
                arrList_Po.clear();
                mIListPoMode.loadData((0), 30, new IListPoMode.CallBack() {

                    @Override
                    public void callback(ArrayList<Data_TB_Spo2Result> data_TB_Spo2Results) {
                        if (flag) {
                            LogUtils.i(TAG, "flag:" + flag);
                                    arrList_Po.addAll(data_TB_Spo2Results);
                                    initDate();
                        }
                        mIListPoView.hindLoading();
                        initAdapter(flag);
                        notifyDate();
                    }


                });
            } else {
                notifyDate();
            }
        }
        // This runs as soon as the query is scheduled, whenever mList_Po is non-null, before the
        // callback has filled the rows.
        if (mList_Po != null&&mList_Po.size()>=0) {
            mIListPoView.hindeDeleteAll();
        }
    }


    /**
     * Picks one of two broadcasts by DbUtils.getPoOnlineCount. A count above zero sends the share
     * action; zero or less sends the no-data action. Both carry the extra type "PO".
     */
    public void sendShare() {
        int mPO_newNum = DbUtils.getPoOnlineCount();
        LogUtils.i(TAG, "PO_new_num:" + mPO_newNum);
        if (mPO_newNum > 0) {
            Intent broadcast_po = new Intent();
            broadcast_po.setAction("com.ellelor.list.share.po");
            broadcast_po.putExtra("type", "PO");
            mContext.sendBroadcast(broadcast_po);
        } else {
            sendShareNoPoData();
        }
    }

    public void sendShareNoPoData() {
        Intent broadcast_po = new Intent();
        broadcast_po.setAction("com.ellelor.list.share.po.no");
        broadcast_po.putExtra("type", "PO");
        mContext.sendBroadcast(broadcast_po);
    }


    /**
     * Replaces every row, and every flag with it, by the records staged in arrList_Po, then
     * empties arrList_Po. It is called from loadData's callback, so it runs on the main thread.
     */
    private void initDate() {
        Log.i(TAG, "重新刷新数据进行复赋值！");
        mList_Po.clear();
        if (arrList_Po != null && arrList_Po.size() > 0) {
            for (int i = 0; i < arrList_Po.size(); i++) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("content", arrList_Po.get(i));
                if (isAllCheckedTemp) {
                    map.put("flag", "true");
                } else {
                    map.put("flag", "false");
                }
                mList_Po.add(map);
            }
        }
        arrList_Po.clear();
        notifyDate();
    }

    /**
     * Does the same rebuild as refreshComplete, but without the total, the broadcast or a notify.
     * It creates the adapter if needed, reads max(shown, 20) records from start 0 on the calling
     * thread, and hands the rows to the adapter.
     */
    public void setNewDataFromDatabase() {
        initAdapter();
        // The count is read before mList_Po is cleared, so it still reflects the rows that were
        // shown.
        int ff = adapter_Po.getCount() > 20 ? adapter_Po.getCount() : 20;
        ArrayList<Data_TB_Spo2Result> list = DbUtils.getInstance().getDataBasePO3Data(0, ff);

        arrList_Po.clear();
        mList_Po.clear();
        arrList_Po.addAll(list);
        for (int i = 0; i < arrList_Po.size(); i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("content", arrList_Po.get(i));

            if (isAllCheckedTemp) {
                map.put("flag", "true");
            } else {
                map.put("flag", "false");
            }
            mList_Po.add(map);
        }
        adapter_Po.setIsEditState(mList_Po, isEditState,false);
    }

    /**
     * Creates and attaches the adapter only once. If initListView has not run, setAdapter throws a
     * NullPointerException.
     */
    private void initAdapter() {
        if (adapter_Po == null) {
            LogUtils.i(TAG,"fadapter_Po == null");
            adapter_Po = new DateAdapter_PO(mContext, mList_Po);
            adapter_Po.setIsEditState(mList_Po, isEditState,false);
            listView.setAdapter(adapter_Po);
        }
    }

    public void initListView(ReFreshListView listView) {
        this.listView = listView;
    }

    /**
     * Returns mList_Po itself, not a copy, so callers see and can change the rows the presenter
     * manages.
     */
    public ArrayList<HashMap<String, Object>> getList_BP() {
        return mList_Po;
    }


    @Override
    public void closePresenter(Boolean success) {
            mIListPoView.hindLoading();

    }

    /**
     * Sets or clears every row's flag and records the choice for deleteItem and for later loads.
     * Flags are cleared only while Constants.PO_FLAG is true, and it is set to true afterwards, so
     * every deselect after the first call clears them. It calls no notify itself.
     */
    public void selectAllItem(boolean selectAll) {
        this.isAllChecked = selectAll;
        if (selectAll) {
            isAllCheckedTemp = isAllChecked;
        } else {
            isAllCheckedTemp = false;
        }
        LogUtils.i("是否全选了:" + isAllChecked);
        if (selectAll) {//全选
            LogUtils.i("全选了进行遍历:");
            for (int i = 0; i < mList_Po.size(); i++) {
                mList_Po.get(i).put("flag", "true");
            }
        } else {
            if (Constants.PO_FLAG) {//全反选
                for (int i = 0; i < mList_Po.size(); i++) {
                    mList_Po.get(i).put("flag", "false");
                }
            }
        }
        Constants.PO_FLAG = true;

    }

    public void scrollTop(boolean scrollToTop) {
        if (scrollToTop) {
            if (mList_Po.size() > 0) {
                if (listView != null) {
                    listView.setSelection(0);
                }
            }
        }
    }

    /**
     * Opens the detail screen for a row, ignoring negative positions and taps that
     * Method.isFastDoubleClick rejects. position indexes mList_Po directly. The bundle holds
     * position plus one and the record's phone data id.
     */
    public void setListViewClick(int position) {

        if (position >= 0) {
            LogUtils.i(TAG, "mList:" + mList_Po.size() + "--position:" + position);
            if (!Method.isFastDoubleClick()) {
                bundle =new Bundle();
                bundle.putInt("position", position + 1);
                bundle.putString("poresult_currentItem", ((Data_TB_Spo2Result) mList_Po.get(position).get("content")).getPhoneDataID());//获取当前item
                bundle.putString("poresult_upload", "");//是否需要上传
                // The Bean argument is null; the bundle alone identifies the record.
                mIListPoView.startActivity(null,bundle);
            }
        }
    }

    /**
     * Checks the pressed row and enters edit mode. enableEdit with code 2 keeps that flag, where
     * code 0 would clear every flag.
     */
    public void setListViewLongClick(int position) {
        mList_Po.get(position).put("flag", "true");
        isEditState = true;
        Log.i(TAG, "长按List - position  " + position + ", 数据源数据量为 = " + mList_Po.size());
        enableEdit(isEditState, 2);
    }


    public DateAdapter_PO getPoAdapter(){
        return adapter_Po;
    }


}
