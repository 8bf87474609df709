/*
 * Loads offline blood-pressure readings and, after a confirmation dialog, uploads or deletes them;
 * each job runs on a background AsyncTask bracketed by showProgress and closeProgress on the
 * listener. Loaded readings are converted to TBBPResult, wrapped as ITEM SectionBeans under
 * "content" in a map whose "flag" string of "true" or "false" marks selection, and appended to the
 * shared data list. dataCount holds how many readings the screen shows; load sets it, deleteItem
 * lowers it, and each change is reported through getDataCount. The listener may be null, so every
 * callback is guarded.
 */
package com.ellelor.timeline.ListBp.controller;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import androidx.appcompat.app.AlertDialog;

import com.ellelor.baseclass.controller.BaseController;
import com.ellelor.db.ormlite.ormbean.bp.TBBPOffLineResult;
import com.ellelor.db.ormlite.ormbean.bp.TBBPResult;
import com.ellelor.db.tools.TimeLine_ListData;
import com.ellelor.timeline.ListBp.Bean.SectionBean;
import com.ellelor.timeline.ListBp.callback.BpOfflineDataListener;
import com.ellelor.utils.BPDataBaseUtils;
import com.ellelor.utils.ListUtils;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 血压离线数据列表控制器
 */
public class BpOfflineDataListController extends BaseController {
    private static final String TAG = "BpOfflineDataListController";

    /**
     * Created in init, which must have run before load or uploadAllData reach their post-execute
     * step, since both use it.
     */
    private ArrayList<HashMap<String, Object>> data;
    private BpOfflineDataListener listener;

    /**
     * Reading count reported to the listener; setDataCount lets the screen seed it before
     * deleteItem decrements it.
     */
    private int dataCount = 0;

    public BpOfflineDataListController(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        data = new ArrayList<>();
    }

    public void setBpOfflineDataListener(BpOfflineDataListener bpOfflineDataListener) {
        this.listener = bpOfflineDataListener;
    }

    public void setDataCount(int dataCount) {
        this.dataCount = dataCount;
    }

    /**
     * 异步加载血压离线数据
     */
    public void load() {
        // Runs on the pool executor rather than the serial default, so this load does not queue
        // behind other AsyncTasks.
        new AsyncTask<Void, Integer, List<TBBPResult>>() {
            @Override
            protected void onPreExecute() {
                if (listener != null) {
                    listener.showProgress();
                }
                super.onPreExecute();
            }

            @Override
            protected List<TBBPResult> doInBackground(Void... params) {
                ArrayList<TBBPOffLineResult> list = TimeLine_ListData.getBPData_offline();

                //去重
                ListUtils.removeDuplicateWithOrder(list);

                // Converts the deduplicated offline records into TBBPResult objects, the type the
                // adapter reads through getTbbpResult.
                return BPDataBaseUtils.getDefault().offlineToOnline(list);
            }

            @Override
            protected void onPostExecute(List<TBBPResult> result) {
                if (listener != null) {
                    listener.closeProgress();
                }
                // A null or empty result skips row building and only reports a count of zero;
                // onLoadData is not called then, so the listener keeps its previous rows.
                if (result != null && result.size() > 0) {
                    // The count is the raw result size, taken before data is deduplicated below.
                    dataCount = result.size();
                    for (int i = 0; i < result.size(); i++) {
                        String measureDate = PublicMethod.TS2String(result.get(i).getBpMeasureDate());
                        // Format style 1 yields the date label stored as SectionText; the adapter
                        // formats the row's own time with style 2.
                        String finalMeasureDate = PublicMethod.getDefaultDateTimerString(getContext(), measureDate, 1);
                        SectionBean bean = new SectionBean(SectionBean.ITEM, finalMeasureDate, result.get(i));
                        HashMap<String, Object> listBean = new HashMap<>();
                        listBean.put("content", bean);
                        //默认为false
                        listBean.put("flag", "false");
                        // data is not cleared first, so rows are appended to whatever earlier
                        // loads left in it.
                        data.add(listBean);
                    }
                    ListUtils.removeDuplicateWithOrder(data);
                    if (listener != null) {
                        listener.getDataCount(dataCount);
                        listener.onLoadData(data);
                    }
                } else {
                    if (listener != null) {
                        listener.getDataCount(0);
                    }

                }
                super.onPostExecute(result);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * 异步批量上传血压数据
     */
    public void uploadAllData(final ArrayList<HashMap<String, Object>> list) {
        // The negative button has no listener, so Cancel only dismisses the dialog and nothing is
        // uploaded.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.upload_the_readings);
        builder.setNegativeButton(R.string.Cancel, null);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new AsyncTask<Void, Integer, Void>() {
                    @Override
                    protected void onPreExecute() {
                        if (listener != null) {
                            listener.showProgress();
                        }
                        super.onPreExecute();
                    }

                    @Override
                    protected Void doInBackground(Void... params) {
                        // Every row is flagged "true" before the list is handed over, so the whole
                        // list reaches deleteFromOffLineDatabaseAndUpload marked as selected.
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).put("flag", "true");
                        }
                        BPDataBaseUtils.getDefault().deleteFromOffLineDatabaseAndUpload(list);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {

                        // After upload the screen holds no rows: data is emptied, the count
                        // reported as zero, the delete and upload buttons hidden, and a fresh
                        // empty list passed to notifyData.
                        data.clear();
                        if (listener != null) {
                            listener.closeProgress();
                            listener.getDataCount(0);
                            listener.onHidden();
                            listener.notifyData(new ArrayList<HashMap<String, Object>>());
                        }
                        super.onPostExecute(result);
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        builder.create().show();
    }

    /**
     * 异步删除选中的血压离线数据
     */
    public void deleteItem(final ArrayList<HashMap<String, Object>> list) {
        // setCancelable(false) keeps a back press from dismissing the dialog, so it closes only
        // through OK or Cancel.
        new AlertDialog.Builder(getContext(), R.style.baseDialog)
                .setMessage(getContext().getResources().getString(R.string.delete_dialog))
                .setCancelable(false).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new AsyncTask<Void, Integer, ArrayList<HashMap<String, Object>>>() {
                    @Override
                    protected void onPreExecute() {
                        if (listener != null) {
                            listener.showProgress();
                        }
                        super.onPreExecute();
                    }

                    @Override
                    protected ArrayList<HashMap<String, Object>> doInBackground(Void... params) {
                        // The database deletion gets the whole list first; the loop then removes
                        // from that same list, in place, only rows flagged "true" whose bean holds
                        // a TBBPResult.
                        BPDataBaseUtils.getDefault().deleteFromOfflineBP(list);
                        // Removing through the iterator avoids the ConcurrentModificationException
                        // that list.remove inside a for-each would raise.
                        Iterator<HashMap<String, Object>> iterator = list.iterator();
                        while (iterator.hasNext()) {
                            HashMap<String, Object> next = iterator.next();
                            if (next.get("flag") != null && next.get("flag").equals("true")
                                    && ((SectionBean) next.get("content")).getTbbpResult() != null) {
                                // Example: dataCount 5 with two such rows selected ends at 3;
                                // flagged rows without a TBBPResult stay and are not counted.
                                dataCount--;
                                iterator.remove();
                            }
                        }
                        // Returns the caller's own list object, now trimmed; the data field is not
                        // changed by deletion.
                        return list;
                    }

                    @Override
                    protected void onPostExecute(ArrayList<HashMap<String, Object>> result) {
                        if (listener != null) {
                            listener.closeProgress();
                            listener.onDelete();
                            listener.getDataCount(dataCount);
                            listener.notifyData(result);
                        }
                        super.onPostExecute(result);
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }).setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }

        }).show();
    }

    /**
     * 判断是否有选择的条目
     *
     * @return true 存在选择 false 不存在选择
     */
    public boolean isExistSelectedItem(ArrayList<HashMap<String, Object>> list) {

        boolean flag = false;
        if (list == null || list.size() == 0) {
            return flag;
        }
        for (HashMap<String, Object> next : list) {
            // The flag is cast to String, so a value of another type would throw
            // ClassCastException; the loop stops at the first "true".
            String temp = (String) next.get("flag");
            if (temp != null && temp.equals("true")) {
                flag = true;
                break;
            }
        }

        return flag;
    }


}
