/*
 * Lists the records supplied by the offline controller, with a header count label and a button
 * that uploads them all. load() delivers rows through onLoadData, and initAdapter builds the
 * adapter once and refreshes it on later calls. Selection lives in each row's "flag" string, and
 * mCheckNum keeps a running count of it through long press, select-all, cancel and delete.
 * getDataCount and the adapter's delete listener keep the count label and the upload button's
 * enabled state current. initView runs before load because the callbacks touch views, and the
 * cancel and delete handlers need the adapter, which exists only after a callback.
 */
package com.ellelor.timeline.ListBp.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.stickyheader.decoration.StickyHeaderDecoration;
import com.ellelor.baseclass.BaseActivity;
import com.ellelor.baseclass.Constants;
import com.ellelor.log.LogUtils;
import com.ellelor.result.bp.BPResultActivity;
import com.ellelor.test.bp.utils.BPTestOfflineTools;
import com.ellelor.timeline.ListBp.Bean.SectionBean;
import com.ellelor.timeline.ListBp.callback.BpOfflineDataListener;
import com.ellelor.timeline.ListBp.controller.BpOfflineDataListController;
import com.ellelor.timeline.ListBp.controller.BpUploadDataRecyclerAdapter;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.DialogUtil;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.HashMap;

public class BpUploadDataListActivity extends BaseActivity implements BpOfflineDataListener {

    private String TAG = BpUploadDataListActivity.class.getSimpleName();
    public boolean isEditState = false;
    /**
     * Passed to the adapter as its select-all argument. In this class it only ever holds false.
     */
    private boolean isAllSelect = false;
    /**
     * Running number of flagged rows. Long press adds 1, select-all sets it to the list size,
     * unchecking sets 0, cancel subtracts one per flag cleared, and onDelete sets 0.
     */
    private int mCheckNum;

    private BpUploadDataRecyclerAdapter adapter;

    /**
     * Each row map holds a SectionBean under "content" and a "true"/"false" string under "flag".
     */
    private ArrayList<HashMap<String, Object>> bpTempList;

    private ImageView backImageView;
    private TextView titleTextView, dataNumTextView;
    private RelativeLayout titleLayout, editLayout, deleteLayout, cancelLayout;
    private Button uploadAllDataButton;
    private CheckBox allSelectCheckBox;
    private RecyclerView recyclerView;

    private AlertDialog alertDialog;
    private DialogUtil dialogUtil;
    private BPTestOfflineTools bPTestOfflineTools;

    private Context context;

    private BpOfflineDataListController bpOfflineDataListController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bp_upload_layout);

        bpTempList = new ArrayList<>();
        bpTempList.clear();
        bpOfflineDataListController = new BpOfflineDataListController(this);
        bpOfflineDataListController.setBpOfflineDataListener(this);

        // Views are found before loading because the controller's callbacks write to them. Click
        // handlers are attached afterwards.
        initView();
        bpOfflineDataListController.load();
        initClickListener();
    }

    private void initClickListener() {

        backImageView.setOnClickListener((v) -> finish());

        // Sends the whole current list to the controller, flagged or not.
        uploadAllDataButton.setOnClickListener((v) -> bpOfflineDataListController.uploadAllData(bpTempList));

        cancelLayout.setOnClickListener((v) -> {
            // Clears each flag and lowers the count once per row, e.g. 3 flagged rows lower
            // mCheckNum by 3. Unchecking the box afterwards fires its listener, which sets the
            // count to 0.
            for (int i = 0; i < bpTempList.size(); i++) {

                if (null != bpTempList.get(i).get("flag") && bpTempList.get(i).get("flag").equals("true")) {
                    bpTempList.get(i).put("flag", "false");
                    mCheckNum--;
                }
            }
            allSelectCheckBox.setChecked(false);
            isEditState = false;
            editLayout.setVisibility(View.GONE);
            // The adapter is re-set on the RecyclerView after its edit state is turned off.
            adapter.setIsEditState(bpTempList, isEditState, isAllSelect, true);
            recyclerView.setAdapter(adapter);
            notifyData();
        });

        allSelectCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {

            // Checking flags every row. Unchecking clears flags only when Constants.BP_FLAG_UP is
            // true, but always sets the count to 0. The handler then sets the shared static to
            // true.
            if (isChecked) {
                for (int i = 0; i < bpTempList.size(); i++) {
                    bpTempList.get(i).put("flag", "true");
                }
                mCheckNum = bpTempList.size();
            } else {
                if (Constants.BP_FLAG_UP == true) {
                    for (int i = 0; i < bpTempList.size(); i++) {
                        bpTempList.get(i).put("flag", "false");
                    }
                }
                mCheckNum = 0;
            }
            Constants.BP_FLAG_UP = true;
            // May skip the redraw if the list is scrolling or in layout.
            notifyData();
        });

        deleteLayout.setOnClickListener((v1) -> {
            // Deletion runs only when the list is non-empty and at least one row is flagged.
            if (adapter.getDataSize() != 0 && bpOfflineDataListController.isExistSelectedItem(bpTempList)) {
                bpOfflineDataListController.deleteItem(bpTempList);
            }
        });
    }

    private void initView() {
        editLayout = (RelativeLayout) findViewById(R.id.rel_edit);
        allSelectCheckBox = (CheckBox) findViewById(R.id.checkbox_all);
        dataNumTextView = (TextView) findViewById(R.id.tv_upload);
        deleteLayout = (RelativeLayout) findViewById(R.id.details_action_layout);
        cancelLayout = (RelativeLayout) findViewById(R.id.rel_cancel);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        StickyHeaderDecoration headerDecoration = new StickyHeaderDecoration() {
            @Override
            public String getHeaderName(int pos) {
                // Reads the bpTempList field at draw time, so it follows the list that notifyData
                // assigns.
                return ((SectionBean) bpTempList.get(pos).get("content")).getSectionText();
            }
        };
        headerDecoration.setTextSize((int) getResources().getDimension(R.dimen.x28));
        headerDecoration.setHeaderHeight((int) getResources().getDimension(R.dimen.y80));
        recyclerView.addItemDecoration(headerDecoration);
        //item的增删改避免闪烁
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        bPTestOfflineTools = new BPTestOfflineTools();
        bPTestOfflineTools.setUploadFlag(context, 0);

        titleLayout = (RelativeLayout) findViewById(R.id.title);
        titleLayout.setVisibility(View.VISIBLE);
        backImageView = (ImageView) findViewById(R.id.back);
        titleTextView = (TextView) findViewById(R.id.bp5measure_title);
        // Titles of 28 or more characters drop to 16. adapterText drops them further to 12 above
        // 30, e.g. a 32-character title ends at 12.
        if (getResources().getString(R.string.bp_upload).length() >= 28) {
            titleTextView.setTextSize(16);
        }
        uploadAllDataButton = (Button) findViewById(R.id.btn_upload);
        if (getResources().getString(R.string.bp_upload_text).length() > 30) {
            dataNumTextView.setTextSize(14);
        }
        //适配
        adapterText();

    }

    private void adapterText() {
        //480*800屏幕且为法语时调整底部文字布局
        if (AdaptationUtils.getInstance().is480_800(context) && AdaptationUtils.equal2L("fr")) {
            // Only on 480x800 screens in French with a long label: the text is centred, the label
            // height is set to 55 px and the button gets a 20 px top margin.
            if (getResources().getString(R.string.bp_upload_text).length() > 30) {
                dataNumTextView.setTextSize(14);
                dataNumTextView.setGravity(Gravity.CENTER);
                ViewGroup.LayoutParams layoutParams = dataNumTextView.getLayoutParams();
                layoutParams.height = 55;
                dataNumTextView.setLayoutParams(layoutParams);
                ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) uploadAllDataButton.getLayoutParams();
                margin.setMargins(0, 20, 0, 0);
                uploadAllDataButton.setLayoutParams(margin);
            }
        }
        if (getResources().getString(R.string.bp_upload).length() > 30) {
            titleTextView.setTextSize(12);
        }
    }


    private void initAdapter() {
        if (null == adapter) {
            // Built once, on the first load callback, over the list as it is at that moment.
            adapter = new BpUploadDataRecyclerAdapter(context, bpTempList, isEditState, true);

            // After an adapter-side delete, rows whose SectionBean type is 0 are counted for the
            // controller and the label. The button depends on the list size, e.g. 5 rows with 2 of
            // type 0 show "2 …" and keep the button enabled.
            adapter.setOnOffLineDeleteListener(() -> {
                int dataCount = 0;
                for (HashMap<String, Object> map : bpTempList) {
                    if (((SectionBean) map.get("content")).getType() == 0) {
                        dataCount++;
                    }
                }
                bpOfflineDataListController.setDataCount(dataCount);
                String dataSize = setOffLineDataSize(dataCount);
                if (bpTempList.size() == 0) {
                    uploadAllDataButton.setEnabled(false);
                } else {
                    uploadAllDataButton.setEnabled(true);
                }
                dataNumTextView.setText(dataSize);
            });
            recyclerView.setAdapter(adapter);
        } else {
            // Later calls pass the current list, which notifyData may have replaced, together with
            // the current edit state.
            adapter.setIsEditState(bpTempList, isEditState, isAllSelect, true);
            adapter.notifyDataSetChanged();
        }
        if (adapter != null) {
            // Listeners are attached again on every call, so they always read the current
            // bpTempList field.
            adapter.setOnItemClickListener((position, view) -> {
                Intent intent = new Intent(context, BPResultActivity.class);
                Bundle bundle = new Bundle();
                SectionBean mSectionBean = (SectionBean) bpTempList.get(position).get("content");
                if (null == mSectionBean.getTbbpResult())
                    return;
                bundle.putString("bpresult_currentItem", mSectionBean.getTbbpResult().getBpDataID());
                // Extra marker added only by this screen when opening the result view.
                bundle.putString("bpresult_upload", "true");
                intent.putExtras(bundle);
                context.startActivity(intent);
            });
            adapter.setOnItemLongClickListener((position, view) -> {
                // A long press flags the row, raises the count, shows the edit bar and redraws in
                // edit mode.
                bpTempList.get(position).put("flag", "true");
                isEditState = true;
                mCheckNum++;
                editLayout.setVisibility(View.VISIBLE);
                adapter.setIsEditState(bpTempList, isEditState, isAllSelect, true);
                adapter.notifyDataSetChanged();
                return true;
            });

            adapter.setCancleSelectAllListener(checked -> allSelectCheckBox.setChecked(checked));
        }
    }


    private String setOffLineDataSize(int dataCount) {
        // e.g. 3 becomes "3 " followed by the localized label text.
        return dataCount + " " + getResources().getString(R.string.bp_upload_text);
    }

    private void notifyData() {
        // Redraws only when the list is idle and not computing layout; otherwise this call does
        // nothing.
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.isComputingLayout()) {
            adapter.notifyDataSetChanged();
        }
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

    /*
     * 加载进度框
     */
    @Override
    public void showProgress() {
        // Each call builds a new dialog, and closeProgress dismisses only the one most recently
        // stored.
        dialogUtil = new DialogUtil(this);
        alertDialog = dialogUtil.ProgressBarDialog(this);
        if (alertDialog != null) {
            alertDialog.show();
        }
    }

    @Override
    public void closeProgress() {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog.cancel();
        }
    }

    @Override
    public void getDataCount(int dataCount) {
        String info = setOffLineDataSize(dataCount);
        // A count of 0 disables uploading, and any other count enables it.
        if (dataCount == 0) {
            uploadAllDataButton.setEnabled(false);
        } else {
            uploadAllDataButton.setEnabled(true);
        }
        dataNumTextView.setText(info);
    }


    /************************************* BpOfflineDataListener *****************************************************/
    @Override
    public void onLoadData(ArrayList<HashMap<String, Object>> list) {
        // Appends to the existing list, whereas notifyData replaces the reference.
        bpTempList.addAll(list);

        LogUtils.e(TAG, "list.size = " + list.size() + ",bpTempList.size = " + bpTempList.size());
        initAdapter();
    }

    @Override
    public void notifyData(ArrayList<HashMap<String, Object>> data) {
        // Assigns the caller's list itself, not a copy, so later flag changes happen on that
        // object.
        this.bpTempList = data;
        initAdapter();
    }

    @Override
    public void onDelete() {
        // Leaves edit mode after a delete. Unchecking fires the checkbox listener only if the box
        // was checked.
        isEditState = false;
        mCheckNum = 0;
        editLayout.setVisibility(View.GONE);
        allSelectCheckBox.setChecked(false);
    }

    @Override
    public void onHidden() {
        // Hides the bar and unchecks the box, but leaves isEditState as it was.
        editLayout.setVisibility(View.GONE);
        allSelectCheckBox.setChecked(false);
    }
}
