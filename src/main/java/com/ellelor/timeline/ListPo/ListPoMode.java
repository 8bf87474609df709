/*
 * Runs the list's database reads and deletions on ThreadManager's long pool. Loads report back
 * through a callback posted with UIUtils.runInMainThread, and deletes report through messages to
 * the handler the caller passes in. Rows exchanged with the caller are maps whose "flag" string
 * marks selection. getPoCount is the one call that runs on the caller's own thread.
 */
package com.ellelor.timeline.ListPo;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_Spo2Result;
import com.ellelor.log.LogUtils;
import com.ellelor.test.bp.BP_Test_SaveDataBase;
import com.ellelor.utils.DbUtils;
import com.ellelor.utils.ListUtils;
import com.ellelor.utils.ThreadManager;
import com.ellelor.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ListPoMode implements IListPoMode {
    public static final String TAG = "ListBpMode";
    private Context mContext;
    private ArrayList<HashMap<String, Object>> mList_Po = new ArrayList<HashMap<String, Object>>();
   ArrayList<Data_TB_Spo2Result> mData_TB_Spo2Result = new ArrayList<Data_TB_Spo2Result>();
    public ListPoMode(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void loadData(final int start, final int total, final CallBack callBack) {
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(300);
                // The query result is held in a local, so the callback receives this load's
                // own list even when another load or delete-all runs at the same time.
                final ArrayList<Data_TB_Spo2Result> result = DbUtils.getInstance().getDataBasePO3Data(start, total);
                ListUtils.removeDuplicateWithOrder(result);
                LogUtils.i(TAG, "mData_TB_BPMeasureResult:" + result.size());
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.callback(result);
                    }
                });
            }
        });
    }
    @Override
    public void deleteList(final ArrayList<HashMap<String, Object>> list, final boolean AllChecked, final Handler messageHandler) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).get("flag").equals("false")) {
                Log.e(TAG, "没有被选中的item:2" + i + "--" + list.get(i).get("flag"));
            } else {
                Log.e(TAG, "有被选中的item:2" + i + "--" + list.get(i).get("flag"));
            }
        }
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                BP_Test_SaveDataBase bpDB = BP_Test_SaveDataBase.getInstance();
                bpDB.init(mContext);
                DataBaseTools dataBaseTools = new DataBaseTools(mContext);
                if (AllChecked) {
                    // Every stored record is read again using the current count instead of being
                    // taken from list, because list holds only the rows loaded so far.
                    mData_TB_Spo2Result = DbUtils.getInstance().getDataBasePO3Data(0, getPoCount());
                    bpDB.deleteAllFromOnlineAndUploadPO(dataBaseTools, mData_TB_Spo2Result, list);
                    // list is emptied before sending, so message 1 carries an empty list, and the
                    // caller reloads from the database instead.
                    list.clear();
                    messageHandler.obtainMessage(1, list).sendToTarget();
                } else {
                    LogUtils.i("mList_Po12313123123:" + AllChecked);
                    bpDB.deleteFromOnlineAndUploadPO(dataBaseTools, list);
                    // Flagged rows are removed through the iterator, so the list is never changed
                    // behind the loop. The rows that remain become message 2's payload, the rows
                    // to keep.
                    Iterator<HashMap<String, Object>> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        HashMap<String, Object> hashMap = iterator.next();
                        if (hashMap.get("flag").equals("true")) {
                            iterator.remove();//使用迭代器的删除方法删除
                        }
                    }
                    messageHandler.obtainMessage(2, list).sendToTarget();
                }
            }
        });
    }

    @Override
    public int getPoCount(){
        int num= DbUtils.getPoOnlineCount();
        LogUtils.i("po 离线数据:"+num);
        return num;
    }

    @Override
    public void close() {

    }

}
