/*
 * Shows the blood-oxygen results that were saved offline, and lets the user upload them all,
 * delete chosen ones, or open one in PO_Result_ActV2. initOfflineData reads the rows on a pooled
 * thread. It then posts to the main thread, which wraps each Data_TB_Spo2Result in a map under
 * "content" with a "flag" string of "true" or "false", stores the maps in mList_PO and hands them
 * to DateAdapter_PO_upData. Selection state is shared between this activity and the adapter
 * through those flag strings, mCheckNum and isEditState, which are pushed to the adapter with
 * setIsEditState. Database work runs on ThreadManager's long pool, and view updates are posted
 * back through UIUtils.runInMainThread, with the progress overlay shown while the work runs.
 */
package com.ellelor.timeline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.baseclass.Constants;
import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_Spo2Result;
import com.ellelor.db.tools.TimeLine_ListData;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.result.po.PO_Result_ActV2;
import com.ellelor.test.bp.BPTestOfflineTools;
import com.ellelor.test.bp.BP_Test_SaveDataBase;
import com.ellelor.timeline.ListPo.DateAdapter_PO_upData;
import com.ellelor.timeline.ListPo.DateAdapter_PO_upData.CancleSelectAllListener;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.ListUtils;
import com.ellelor.utils.ThreadManager;
import com.ellelor.utils.UIUtils;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 血氧离线数据上传界面
 */
public class List_POUpdate_Act extends Activity implements
        DateAdapter_PO_upData.OffLineDeleteListener {
    /**
     * Set before initUI runs, because initUI already passes it to
     * BPTestOfflineTools.setUploadFlag.
     */
    private Context context;

    private RelativeLayout mRel_title;
    private RelativeLayout mRel_edit;
    private TextView mTV_title;
    private ImageView mback;
    private ListView lvList;
    public View viewTimeLine;

    /**
     * True while rows show selection checkboxes and the edit bar is visible; every handler passes
     * its current value to the adapter through setIsEditState.
     */
    public boolean isEditState = false;
    private boolean isAllSelect = false;

    private TextView m_tv_upload, tv_all;
    private RelativeLayout rel_delete;

    private RelativeLayout mRel_delete, mRel_cancel;

    /**
     * Running count of rows flagged "true": a long press adds one, cancel subtracts one per
     * cleared row, select-all sets it to the list size, and delete or unchecking sets it to zero.
     */
    private int mCheckNum;
    private CheckBox mCheckBox_all;

    /**
     * Raw rows from the database, used only while loading; the load callback sets it to null once
     * they are copied into mList_PO.
     */
    private ArrayList<Data_TB_Spo2Result> list_POOffline;

    private DateAdapter_PO_upData adapter_POUpdate;

    /**
     * One map per row, with "content" holding the Data_TB_Spo2Result and "flag" holding the string
     * "true" or "false"; it is built on the main thread when the background load finishes.
     */
    private ArrayList<HashMap<String, Object>> mList_PO;

    private Button btn_All_Upload;

    private BPTestOfflineTools mBPTestOfflineTools;

    private RelativeLayout flprogressbar;
    private ProgressBar progressBar;

    /**
     * Order matters: initUI finds the views and shows the overlay, initOfflineData starts the
     * background load, and initAdapter creates the adapter before mList_PO is built; the load
     * callback calls initAdapter again with the filled list.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.list_bp_act);

        initUI();
        initOfflineData();
        initAdapter();

        mback.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btn_All_Upload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showProgress();

                ThreadManager.getLongPool().execute(new Runnable() {

                    @Override
                    public void run() {
                        // Every row is flagged "true", the same mark the delete path uses for
                        // chosen rows, before the whole list goes to
                        // deleteFromOffLineDatabaseAndUploadPO.
                        for (int i = 0; i < mList_PO.size(); i++) {
                            mList_PO.get(i).put("flag", "true");
                        }
                        BP_Test_SaveDataBase mTest_saveTool = BP_Test_SaveDataBase
                                .getInstance();
                        // The shared BP_Test_SaveDataBase instance is given the context before
                        // use, as in the delete and load paths.
                        mTest_saveTool.init(context);
                        mTest_saveTool.deleteFromOffLineDatabaseAndUploadPO(
                                new DataBaseTools(context), mList_PO);

                        UIUtils.runInMainThread(new Runnable() {

                            @Override
                            public void run() {

                                // Runs on the main thread because views may only change there;
                                // afterwards the list is empty and the count text is formatted
                                // with zero.
                                closeProgress();
                                mList_PO.clear();
                                String mString = setOffLineDataSize(0);
                                m_tv_upload.setText(mString);
                                adapter_POUpdate.notifyDataSetChanged();

                            }
                        });

                    }
                });
            }
        });

        lvList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 跳转到PO结果界面
                Intent intent = new Intent(context, PO_Result_ActV2.class);
                Bundle bundle = new Bundle();
                // List positions run one higher than mList_PO indexes, so position 1 opens entry
                // 0; the result screen receives that row's phone data ID and "true" under
                // "poresult_upload".
                bundle.putString("poresult_currentItem", ((Data_TB_Spo2Result) mList_PO.get(position - 1).get("content")).getPhoneDataID());

                bundle.putString("poresult_upload", "true");

                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        lvList.setOnItemLongClickListener(new OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           final int position, long id) {

                ((DateAdapter_PO_upData.ViewHolder) view.getTag()).poListCheckout
                        .toggle();
                // A long press toggles the row's checkbox through its ViewHolder, flags the row,
                // counts it, and switches the list into edit mode with the edit bar shown.
                mList_PO.get(position - 1).put("flag", "true");
                mCheckNum++;

                isEditState = true;
                mRel_edit.setVisibility(View.VISIBLE);

                adapter_POUpdate
                        .setIsEditState(mList_PO, isEditState, isAllSelect, true);
                adapter_POUpdate.notifyDataSetChanged();
                return true;
            }
        });

        mRel_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Only rows still flagged "true" are cleared, and each one lowers mCheckNum, so
                // the count returns to zero when it matched the flags.
                for (int i = 0; i < mList_PO.size(); i++) {
                    if (mList_PO.get(i).get("flag")
                            .equals("true")) {
                        mList_PO.get(i).put("flag", "false");
                        mCheckNum--;
                    }
                }
                mCheckBox_all.setChecked(false);
                isEditState = false;
                mRel_edit.setVisibility(View.GONE);
                adapter_POUpdate.setIsEditState(mList_PO, isEditState,
                        isAllSelect, true);
                // The adapter is set again so the list rebuilds its rows without checkboxes, and
                // the selection listener is attached again along with it.
                lvList.setAdapter(adapter_POUpdate);
                lvList.setOnItemSelectedListener(onItemSelectedListener);
                notifyData();
            }
        });

        mCheckBox_all.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean ischecked) {
                // Checking flags every row and sets the count to the list size, so with 4 rows
                // mCheckNum becomes 4.
                if (ischecked) {
                    for (int i = 0; i < mList_PO.size(); i++) {
                        mList_PO.get(i).put("flag", "true");
                    }
                    mCheckNum = mList_PO.size();
                } else {
                    // When Constants.PO_FLAG_UP is false, unchecking keeps the row flags and only
                    // zeroes the count; the flag is set back to true after every change, so that
                    // skip covers a single event.
                    if (Constants.PO_FLAG_UP) {
                        for (int i = 0; i < mList_PO.size(); i++) {
                            mList_PO.get(i).put("flag", "false");
                        }
                    }
                    mCheckNum = 0;
                }
                Constants.PO_FLAG_UP = true;
                notifyData();
            }
        });

        mRel_delete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showProgress();
                ThreadManager.getLongPool().execute(new Runnable() {

                    @Override
                    public void run() {

                        /**
                         * 遍历所有数据，如果发现有需要删除的项，则从离线中删除 不可一边遍历，一边删除
                         */

                        BP_Test_SaveDataBase mTest_saveTool = BP_Test_SaveDataBase
                                .getInstance();
                        mTest_saveTool.init(context);
                        // The database delete runs first, on this pooled thread, with the full
                        // list, so it sees the rows flagged "true" before they are dropped from
                        // the screen list below.
                        mTest_saveTool.deleteFromOfflinePO(new DataBaseTools(
                                context), mList_PO);

                        // Rows are removed through the Iterator, because removing from the
                        // ArrayList inside a for-each loop would throw
                        // ConcurrentModificationException. They are removed from a copy, which
                        // replaces the rows on the main thread, so the list the adapter reads
                        // changes only there.
                        final ArrayList<HashMap<String, Object>> kept = new ArrayList<HashMap<String, Object>>(mList_PO);
                        // With flags false, true, false, the copy keeps the first and third rows,
                        // and the count text later shows 2.
                        Iterator mIt = kept.iterator();
                        while (mIt.hasNext()) {
                            if (((HashMap<String, Object>) mIt.next()).get(
                                    "flag").equals("true")) {
                                mIt.remove();
                            }
                        }

                        UIUtils.runInMainThread(new Runnable() {

                            @Override
                            public void run() {

                                // Clearing and refilling keep the same mList_PO object, which is
                                // the one the adapter was given through setIsEditState.
                                mList_PO.clear();
                                mList_PO.addAll(kept);
                                closeProgress();

                                isEditState = false;

                                adapter_POUpdate.setIsEditState(mList_PO,
                                        isEditState, isAllSelect, true);
                                adapter_POUpdate.notifyDataSetChanged();

                                mCheckNum = 0;
                                mRel_edit.setVisibility(View.GONE);
                                // If the box was checked, this fires its listener, which clears
                                // any remaining flags (when PO_FLAG_UP is true) and sets mCheckNum
                                // to 0 again.
                                mCheckBox_all.setChecked(false);

                                String mString = setOffLineDataSize(mList_PO
                                        .size());
                                m_tv_upload.setText(mString);
                            }
                        });
                    }
                });
            }
        });

    }

    /**
     * 显示出进度界面
     */
    private void showProgress() {
        flprogressbar.setVisibility(View.VISIBLE);
        // Giving a view a click listener, even null, makes it clickable, so the visible overlay
        // absorbs taps meant for the list and buttons beneath it.
        flprogressbar.setOnClickListener(null);
    }

    /**
     * 取消进度界面
     */
    private void closeProgress() {
        flprogressbar.setVisibility(View.GONE);
    }

    /**
     * Stores m under "flag" in the private "uploadflag" preferences; commit writes synchronously
     * on the calling thread.
     */
    public void setUploadFlag(int m) {
        SharedPreferences uploadflag = context.getSharedPreferences(
                "uploadflag", context.MODE_PRIVATE);
        Editor editor = uploadflag.edit();
        editor.putInt("flag", m);
        editor.commit();
    }

    /**
     * 初始化 UI
     */
    private void initUI() {

        flprogressbar = (RelativeLayout) findViewById(R.id.fl_progressbar);
        // The overlay stays up from here until the load callback in initOfflineData closes it.
        showProgress();

        mRel_edit = (RelativeLayout) findViewById(R.id.rel_edit);
        mCheckBox_all = (CheckBox) findViewById(R.id.checkbox_all);

        mBPTestOfflineTools = new BPTestOfflineTools();
        // Resets the upload flag to 0 through BPTestOfflineTools each time the screen is built.
        mBPTestOfflineTools.setUploadFlag(context, 0);

        mRel_title = (RelativeLayout) findViewById(R.id.title);
        mTV_title = (TextView) findViewById(R.id.bp5measure_title);
        // The title shrinks to 16 when R.string.bp_upload has 28 or more characters.
        if (getResources().getString(R.string.bp_upload).length() >= 28){
            mTV_title.setTextSize(16);
        }
        mTV_title.setText(getResources().getString(R.string.po_upload));
        mRel_title.setVisibility(View.VISIBLE);
        mback = (ImageView) findViewById(R.id.back);

        m_tv_upload = (TextView) findViewById(R.id.tv_upload);

        rel_delete = (RelativeLayout) findViewById(R.id.rel_delete);
        tv_all = (TextView) findViewById(R.id.tv_all);

        // listview中数据删除、取消布局
        mRel_delete = (RelativeLayout) findViewById(R.id.rel_delete);
        mRel_cancel = (RelativeLayout) findViewById(R.id.rel_cancel);
        lvList = (ListView) findViewById(R.id.lv_list);

        btn_All_Upload = (Button) findViewById(R.id.btn_upload);

        // 适配小尺寸，文字长度超过30时缩小字号
        if (getResources().getString(R.string.bp_upload_text).length() > 30) {
            m_tv_upload.setTextSize(14f);
        }
        // 适配 480*800 分辨率法语，加长度限制
        if ((AppsDeviceParameters.screenWidth) == 480
                && (AppsDeviceParameters.screenHeigh) == 800
                && (AdaptationUtils.equal2L("fr"))) {
            if (getResources().getString(R.string.bp_upload_text).length() > 30) {
                m_tv_upload.setTextSize(14f);
                m_tv_upload.setGravity(Gravity.CENTER);
                LayoutParams lp1 = m_tv_upload.getLayoutParams();
                lp1.height = 55;
                m_tv_upload.setLayoutParams(lp1);

                MarginLayoutParams mupload = (MarginLayoutParams) btn_All_Upload
                        .getLayoutParams();
                mupload.setMargins(0, 20, 0, 0);
                btn_All_Upload.setLayoutParams(mupload);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始化离线数据
     */
    private void initOfflineData() {

        BP_Test_SaveDataBase mSaveDataBase = BP_Test_SaveDataBase.getInstance();
        mSaveDataBase.init(context);

        // Clears rows left from a previous load; on a newly created activity the field is still
        // null.
        if (list_POOffline != null) {
            list_POOffline.clear();
        }
        ThreadManager.getLongPool().execute(new Runnable() {

            @Override
            public void run() {

                // Reading and de-duplicating run on the pooled thread, and the de-duplication
                // keeps the first occurrence in its original order.
                list_POOffline = TimeLine_ListData
                        .getDataBasePO3Data_offline(context);
                Log.i(TAG, "list_POOffline .size = " + list_POOffline.size());
                ListUtils.removeDuplicateWithOrder(list_POOffline);
                UIUtils.runInMainThread(new Runnable() {

                    @Override
                    public void run() {

                        String str = "";
                        int num = 0;
                        if (list_POOffline != null) {
                            num = list_POOffline.size();
                        }
                        // The count shown is taken after duplicates are removed, and it is zero
                        // when nothing was read.
                        str = setOffLineDataSize(num);
                        m_tv_upload.setText(str);

                        // A new list is built on each load, and every row starts unflagged
                        // ("false").
                        mList_PO = new ArrayList<HashMap<String, Object>>();
                        mList_PO.clear();

                        // 将离线数据实例整合到UI列表中
                        if (list_POOffline != null) {

                            if (list_POOffline.size() > 0) {
                                for (int i = 0; i < list_POOffline.size(); i++) {
                                    HashMap<String, Object> map = new HashMap<String, Object>();
                                    map.put("content", list_POOffline.get(i));
                                    map.put("flag", "false");
                                    mList_PO.add(map);
                                }
                            }
                        }
                        ListUtils.removeDuplicateWithOrder(mList_PO);
                        closeProgress();
                        // After this step, mList_PO holds the only copy of the rows.
                        list_POOffline = null;

                        // The adapter already exists from onCreate by now, so this call takes the
                        // refresh branch with the filled list.
                        initAdapter();

                    }
                });
            }
        });

    }

    // 数据适配器初始化
    private void initAdapter() {

        // On the first call, this activity is also registered as the adapter's
        // OffLineDeleteListener, and the adapter and selection listener are attached to the list.
        if (adapter_POUpdate == null) {
            adapter_POUpdate = new DateAdapter_PO_upData(context);
            adapter_POUpdate.setIsEditState(mList_PO, isEditState, isAllSelect,
                    true);
            adapter_POUpdate.setOnOffLineDeleteListener(this);
            lvList.setAdapter(adapter_POUpdate);
            lvList.setOnItemSelectedListener(onItemSelectedListener);
        } else {
            adapter_POUpdate.setIsEditState(mList_PO, isEditState, isAllSelect,
                    true);
            adapter_POUpdate.notifyDataSetChanged();
        }

        if (adapter_POUpdate != null) {
            // Set again on every call; the adapter reports the select-all state here, and setting
            // the checkbox fires its onCheckedChanged handler above.
            adapter_POUpdate
                    .setCancleSelectAllListener(new CancleSelectAllListener() {

                        @Override
                        public void callSelect(boolean isSelect) {
                            if (!isSelect) {
                                cancleAllSelect = isSelect;
                            }
                            mCheckBox_all.setChecked(isSelect);
                        }
                    });

        }
    }

    private boolean cancleAllSelect;
    private String TAG = "List_POUpdate_Act";

    /**
     * 生成离线数据条数的提示文字
     */
    private String setOffLineDataSize(int str) {
        String str_size;
        // The count is inserted into the format string R.string.bp_upload_text; despite its name,
        // the parameter is the number of rows.
        str_size = String.format(
                getResources().getString(R.string.bp_upload_text), str);
        return str_size;

    }

    /**
     * Both callbacks let the list take focus before its child views, such as the row checkboxes.
     */
    private OnItemSelectedListener onItemSelectedListener = new OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                   long arg3) {
            arg0.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
            arg0.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        }
    };

    /**
     * 刷新数据适配器
     */
    private void notifyData() {

        // Redraws the rows from the flags currently stored in mList_PO.
        adapter_POUpdate.notifyDataSetChanged();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        isAllSelect = false;
    }

    @Override
    public void callBackOffLineDelete() {
        // Invoked through the OffLineDeleteListener registered in initAdapter; the text is
        // recounted from the current mList_PO size.
        String mLoad_num = setOffLineDataSize(mList_PO.size());
        m_tv_upload.setText(mLoad_num);

    }
}
