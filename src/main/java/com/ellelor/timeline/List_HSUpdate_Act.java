/*
 * Lists the body-scale measurements held offline and lets the user upload all of them or select
 * some to delete. onCreate looks up the views, queues a background load of the offline rows and
 * binds an adapter. When the load finishes, the main thread rebinds the adapter and fills in the
 * count text. Each row is a map whose "content" holds the record and whose "flag" holds the string
 * "true" or "false" for selection; the same list goes to DateAdapter_HS_upData and to the database
 * calls. Long-click, the select-all box, cancel and delete change these flags and call the
 * adapter's setIsEditState to move in or out of edit mode.
 */
package com.ellelor.timeline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.baseclass.Constants;
import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_WeightonLineResult;
import com.ellelor.db.tools.TimeLine_ListData;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.result.hs.HS_Result_ActV2;
import com.ellelor.test.bp.BPTestOfflineTools;
import com.ellelor.test.bp.BP_Test_SaveDataBase;
import com.ellelor.timeline.ListHs.DateAdapter_HS_upData;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.DialogUtil;
import com.ellelor.utils.ListUtils;
import com.ellelor.utils.ThreadManager;
import com.ellelor.utils.UIUtils;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The adapter calls callBackOffLineDelete after it removes a row itself, so the count line can
 * follow the list.
 */
public class List_HSUpdate_Act extends Activity implements DateAdapter_HS_upData.OffLineDeleteListener {

    private Context context;

    private DateAdapter_HS_upData adapter_HSUpdate;
    private BPTestOfflineTools mBPTestOfflineTools;

    private ListView lvList;
    private TextView m_tv_upload;
    private TextView m_tv_edit;
    /**
     * Written only from the adapter's select-all callback, and only ever with false.
     */
    private boolean cancleAllSelect;

    private String offLineNum_Txt;
    private Button btn_All_Upload;
    private RelativeLayout rel_delete;
    private RelativeLayout mRel_delete;
    private RelativeLayout mRel_edit;
    private RelativeLayout mRel_cancel;

    private TextView tv_all;
    public boolean isEditState = false;

    private AlertDialog alertDialog;
    /**
     * Number of selected rows: long-click raises it, cancel lowers it once per row it clears,
     * select-all sets it to the list size, and delete resets it to zero.
     */
    private int mCheckNum;

    private DialogUtil dialogUtil;
    private ImageView mback;
    private TextView mTV_title;
    private RelativeLayout mRel_title;
    private ProgressBar progressBar;
    private RelativeLayout flprogressbar;
    private CheckBox mCheckBox_all;

    /**
     * Handed to the adapter in every setIsEditState call; in this class only onDestroy writes it.
     */
    private boolean isAllSelect = false;

    private String TAG = "List_HSUpdate_Act";

    public View viewTimeLine;
    /**
     * Holds the records read from the database only inside initOfflineData, which sets it back to
     * null once they are copied into mList_HS.
     */
    private ArrayList<Data_TB_WeightonLineResult> list_HSOffline;
    /**
     * Rows the adapter shows, each with "content" and "flag" keys; a new list is assigned on the
     * pool thread by every load.
     */
    private ArrayList<HashMap<String, Object>> mList_HS;//体脂秤

    private boolean cancleSelect;

    /**
     * Stores n under "flag" in the private "uploadflag" preferences; commit writes synchronously
     * on the calling thread rather than in the background as apply would.
     */
    public void setUploadFlag(int n) {
        SharedPreferences preferences = context.getSharedPreferences(
                "uploadflag", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("flag", n);
        editor.commit();
    }

    private void showProgress() {
        flprogressbar.setVisibility(View.VISIBLE);
        // Setting even a null click listener makes an Android view clickable, so taps on the
        // overlay are consumed instead of reaching the list under it.
        flprogressbar.setOnClickListener(null);
    }

    private void closeProgress() {
        flprogressbar.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.list_bp_act);

        // initOfflineData only queues the load, so the adapter made here may first get no list;
        // the load calls initAdapter again on the main thread once the rows are built.
        initUI();
        initOfflineData();
        initAdapter();

        mback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_All_Upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Upload-all keeps the overlay up while the database work runs on the pool and
                // clears it from the main thread afterwards.
                showProgress();
                ThreadManager.getLongPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Every row is flagged before the whole list is passed to the database
                        // call.
                        for (int i = 0; i < mList_HS.size(); i++) {
                            mList_HS.get(i).put("flag", "true");
                        }
                        BP_Test_SaveDataBase mBPTest_DataBase = BP_Test_SaveDataBase
                                .getInstance();
                        mBPTest_DataBase.init(context);
                        mBPTest_DataBase
                                .deleteFromOffLineDatabaseAndUploadHS(new DataBaseTools(
                                        context), mList_HS);
                        UIUtils.runInMainThread(new Runnable() {
                            @Override
                            public void run() {
                                closeProgress();
                                // After upload the list is emptied in place rather than reloaded,
                                // and the count text is formatted with 0.
                                mList_HS.clear();
                                adapter_HSUpdate.notifyDataSetChanged();
                                String offLineNum = setOffLineDataSize(0);
                                m_tv_upload.setText(offLineNum);

                                // rel_delete and mRel_delete are both looked up from
                                // R.id.rel_delete, so this hides the same view the delete handler
                                // is attached to.
                                rel_delete.setVisibility(View.GONE);
                            }
                        });
                    }
                });
            }
        });

        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions run one ahead of indexes in mList_HS, so position 3 reads
                // mList_HS.get(2).
                int pos = position - 1;
                LogUtils.i(TAG, "hs 离线数据点击事件 position：" + position);
                LogUtils.i(TAG, "mList_HS size：" + mList_HS.size());
                Intent intent = new Intent(context, HS_Result_ActV2.class);

                Bundle bundle = new Bundle();
                bundle.putString("hsresult_currentItem", ((Data_TB_WeightonLineResult) mList_HS.get(pos).get("content")).getPhoneDataID());
                // The result screen gets the record's phone data ID as the current item and, as
                // lastResultDataId, the ID that getNextOffLineDataId returns for it.
                bundle.putString("lastResultDataId", TimeLine_ListData.getNextOffLineDataId(context, ((Data_TB_WeightonLineResult) mList_HS.get(pos).get("content")).getPhoneDataID()));
                bundle.putString("hsresult_upload", "true");

                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        lvList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                           long id) {
                // The tapped row's ViewHolder is read from its tag so its checkbox can be toggled
                // directly; the same one-off shift finds its map.
                DateAdapter_HS_upData.ViewHolder holder = (DateAdapter_HS_upData.ViewHolder) view
                        .getTag();
                holder.hsListCheckout.toggle();
                mList_HS.get(position - 1).put("flag", "true");
                mCheckNum++;
                isEditState = true;
                // Edit mode shows the bar holding cancel and delete, and the adapter redraws with
                // edit state on.
                mRel_edit.setVisibility(View.VISIBLE);
                adapter_HSUpdate.setIsEditState(mList_HS, isEditState, isAllSelect, true);
                adapter_HSUpdate.notifyDataSetChanged();
                // Returning true consumes the long-press, so the item click that opens the result
                // screen does not also run.
                return true;
            }
        });

        mRel_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only rows flagged "true" are cleared, lowering mCheckNum once each; three
                // selected rows lower it by three.
                for (int i = 0; i < mList_HS.size(); i++) {
                    if (mList_HS.get(i).get("flag").equals("true")) {
                        mList_HS.get(i).put("flag", "false");
                        mCheckNum--;
                    }
                }
                // If the box was checked, unchecking it here fires its change listener, which
                // clears the flags again when Constants.HS_FLAG_UP is set.
                mCheckBox_all.setChecked(false);
                isEditState = false;
                mRel_edit.setVisibility(View.GONE);
                adapter_HSUpdate.setIsEditState(mList_HS, isEditState, isAllSelect, true);
                // This listener is attached only here; whatever row is selected, it lets the list
                // take focus before its row children.
                lvList.setOnItemSelectedListener(onItemSelectedListener);
                notifyData();
            }
        });

        //一键全选
        mCheckBox_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isDone) {
                // Checking the box flags every row and sets mCheckNum to the list size, so five
                // rows give five.
                if (isDone) {// 全选
                    for (int i = 0; i < mList_HS.size(); i++) {
                        mList_HS.get(i).put("flag", "true");
                    }
                    mCheckNum = mList_HS.size();

                } else {
                    // Unchecking clears the flags only while Constants.HS_FLAG_UP is true; if it
                    // was set false beforehand, the rows keep their flags for that one uncheck,
                    // because it is set back to true right after.
                    if (Constants.HS_FLAG_UP) {
                        for (int i = 0; i < mList_HS.size(); i++) {
                            mList_HS.get(i).put("flag", "false");
                        }
                    }
                }
                Constants.HS_FLAG_UP = true;
                notifyData();
            }
        });

        mRel_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete does the database call and the filtering on the pool, with the overlay
                // shown until the main thread updates the views.
                showProgress();
                ThreadManager.getLongPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        BP_Test_SaveDataBase dataBase = BP_Test_SaveDataBase.getInstance();
                        dataBase.init(context);
                        // The database delete gets the whole list, flags included, before the
                        // flagged entries are removed from a copy here, so both steps work from
                        // the same selection and the list the adapter reads changes only on the
                        // main thread, where the copy replaces its rows.
                        dataBase.deleteFromOfflineHS(new DataBaseTools(context), mList_HS);
                        LogUtils.i("lisths de size :" + mList_HS.size());
                        final ArrayList<HashMap<String, Object>> kept = new ArrayList<HashMap<String, Object>>(mList_HS);
                        for (Iterator<HashMap<String, Object>> iterator = kept.iterator(); iterator.hasNext(); ) {
                            HashMap<String, Object> hashMap = iterator.next();
                            // Rows flagged "false" survive; four rows with two flagged leave a
                            // kept list of two.
                            if (hashMap.get("flag").equals("true")) {
                                iterator.remove();
                            }
                        }
                        LogUtils.i("lisths de size 2:" + kept.size());
                        UIUtils.runInMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // After deletion, edit mode is turned off, the count is zeroed,
                                // the edit bar is hidden, select-all is unchecked and the count
                                // text is formatted from the remaining size.
                                mList_HS.clear();
                                mList_HS.addAll(kept);
                                closeProgress();
                                isEditState = false;
                                adapter_HSUpdate.setIsEditState(mList_HS, isEditState, isAllSelect, true);
                                adapter_HSUpdate.notifyDataSetChanged();
                                mCheckNum = 0;
                                mRel_edit.setVisibility(View.GONE);
                                mCheckBox_all.setChecked(false);
                                String offLineNum = setOffLineDataSize(mList_HS.size());
                                m_tv_upload.setText(offLineNum);
                            }
                        });
                    }
                });
            }
        });
    }

    private AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            parent.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            parent.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        }
    };

    /**
     * The overlay is shown as soon as it is found and stays up until the load in initOfflineData
     * closes it.
     */
    private void initUI() {
        flprogressbar = (RelativeLayout) findViewById(R.id.fl_progressbar);

        showProgress();

        mRel_edit = (RelativeLayout) findViewById(R.id.rel_edit);
        mCheckBox_all = (CheckBox) findViewById(R.id.checkbox_all);

        mBPTestOfflineTools = new BPTestOfflineTools();
        // Writes 0 through BPTestOfflineTools.setUploadFlag each time the screen is created.
        mBPTestOfflineTools.setUploadFlag(context, 0);

        mRel_title = (RelativeLayout) findViewById(R.id.title);
        mTV_title = (TextView) findViewById(R.id.bp5measure_title);
        mTV_title.setText(getResources().getString(R.string.HS_upload));
        mRel_title.setVisibility(View.VISIBLE);

        mback = (ImageView) findViewById(R.id.back);
        m_tv_upload = (TextView) findViewById(R.id.tv_upload);
        m_tv_edit = (TextView) findViewById(R.id.tv_edit);
        rel_delete = (RelativeLayout) findViewById(R.id.rel_delete);
        tv_all = (TextView) findViewById(R.id.tv_all);
        mRel_delete = (RelativeLayout) findViewById(R.id.rel_delete);
        mRel_cancel = (RelativeLayout) findViewById(R.id.rel_cancel);

        lvList = (ListView) findViewById(R.id.lv_list);
        btn_All_Upload = (Button) findViewById(R.id.btn_upload);

        // A bp_upload_text longer than 30 characters shrinks the count text to 14; the
        // one-argument setTextSize uses scaled pixel units.
        if (getResources().getString(R.string.bp_upload_text).length() > 30) {
            m_tv_upload.setTextSize(14);
        }

        // On a 480 by 800 screen where AdaptationUtils.equal2L("fr") holds and that string is
        // long, the count text is centred and given a height of 55, and the upload button gets a
        // top margin of 20; layout params take raw pixels.
        if (AppsDeviceParameters.screenWidth == 480 && AppsDeviceParameters.screenHeigh == 800 && AdaptationUtils.equal2L("fr") && getResources().getString(R.string.bp_upload_text).length() > 30) {
            m_tv_upload.setTextSize(14);
            m_tv_upload.setGravity(Gravity.CENTER);
            ViewGroup.LayoutParams params = m_tv_upload.getLayoutParams();
            params.height = 55;
            m_tv_upload.setLayoutParams(params);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) btn_All_Upload.getLayoutParams();
            marginLayoutParams.setMargins(0, 20, 0, 0);
            btn_All_Upload.setLayoutParams(marginLayoutParams);

        }
    }

    /**
     * Reads the offline records on the pool, wraps each one as a row, then switches to the main
     * thread to show the count, bind the adapter and hide the overlay.
     */
    private void initOfflineData() {
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                BP_Test_SaveDataBase mBPTest_DataBase = BP_Test_SaveDataBase.getInstance();
                mBPTest_DataBase.init(context);
                list_HSOffline = TimeLine_ListData.getHSOfflineData(context); //体脂秤
                Log.i(TAG, "list_HSOffline .size = " + list_HSOffline.size());
                LogUtils.i("list_HSOffline .size = " + list_HSOffline.size());
                int size = 0;
                if (list_HSOffline != null) {
                    size = list_HSOffline.size();
                }

                offLineNum_Txt = setOffLineDataSize(size);
                mList_HS = new ArrayList<HashMap<String, Object>>(); //体脂秤
                mList_HS.clear();

                if (list_HSOffline != null && list_HSOffline.size() > 0) {
                    for (int i = 0; i < list_HSOffline.size(); i++) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("content", list_HSOffline.get(i));
                        // Each record starts unselected; the handlers test this string value with
                        // equals.
                        map.put("flag", "false");
                        mList_HS.add(map);
                    }
                }
                // ListUtils.removeDuplicateWithOrder runs once all rows are built, before the list
                // reaches the adapter.
                ListUtils.removeDuplicateWithOrder(mList_HS);
                list_HSOffline = null;
                // The text, adapter and overlay are touched only from the main thread.
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        m_tv_upload.setText(offLineNum_Txt);
                        initAdapter();
                        closeProgress();
                    }
                });
            }
        });
    }

    /**
     * The first call creates and binds the adapter; later calls hand it the current mList_HS and
     * state and redraw.
     */
    private void initAdapter() {
        if (adapter_HSUpdate == null) {
            adapter_HSUpdate = new DateAdapter_HS_upData(context);
            adapter_HSUpdate.setIsEditState(mList_HS, isEditState, isAllSelect, true);
            adapter_HSUpdate.setOnOffLineDeleteListener(this);
            lvList.setAdapter(adapter_HSUpdate);
        } else {
            adapter_HSUpdate.setIsEditState(mList_HS, isEditState, isAllSelect, true);
            adapter_HSUpdate.notifyDataSetChanged();
        }

        if (adapter_HSUpdate != null) {
            // The select-all callback is set on every call; the adapter reports whether all rows
            // are selected, and the box is set to match, which also fires the box's own change
            // listener.
            adapter_HSUpdate.setCancleSelectAllListener(new DateAdapter_HS_upData.CancleSelectAllListener() {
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

    /**
     * String.format puts num into the placeholder of bp_upload_text, using the default locale.
     */
    private String setOffLineDataSize(int num) {
        String offLineNum_Txt = String.format(
                getResources().getString(R.string.bp_upload_text), num);
        return offLineNum_Txt;
    }

    private void notifyData() {
        adapter_HSUpdate.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isAllSelect = false;
    }

    /**
     * Called by the adapter after it deletes a row; the count comes from mList_HS's current size.
     */
    @Override
    public void callBackOffLineDelete() {
        //这里只刷新数量 监听事件写在了初始化适配器
        String offLineNum = setOffLineDataSize(mList_HS.size());
        m_tv_upload.setText(offLineNum);
    }
}
