/*
 * Lists TBSpo2OfflineResult rows under sticky date headers and lets the user upload one row,
 * upload them all, or select and delete rows in an edit mode. onCreate finds the views in initView
 * and then wires them in bindData, which also asks PoOfflineDataListActivityController for the
 * first page and the total count. The controller answers through three listeners: a refresh that
 * replaces the list and fetches the total again, a more-data page that appends, and a total that
 * sets the counter text and enables or disables the upload-all button. One loading dialog is built
 * lazily, shown before reloads and uploads, and closed whenever a batch of rows arrives.
 */
package com.ellelor.timeline.ListPo.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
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
import com.ellelor.db.ormlite.ormbean.po.TBSpo2OfflineResult;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.timeline.ListPo.PoOfflineRecyclerViewAdapter;
import com.ellelor.timeline.ListPo.controller.PoOfflineDataListActivityController;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.ClickUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.List;

public class PoOfflineDataListActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = PoOfflineDataListActivity.class.getSimpleName();
    private PoOfflineRecyclerViewAdapter dataAdapter;
    private PoOfflineDataListActivityController viewController;
    private Button allUploadButton;
    private TextView emptyTipTextView;
    private CheckBox mAllCheckBox;
    private RelativeLayout editBarLayout;
    private RelativeLayout mDeleteRelativeLayout;
    private RelativeLayout mCancelRelativeLayout;
    private RelativeLayout mTitleRelativeLayout;

    private ImageView topBackButton;
    private TextView mTitleTextView;

    private AlertDialog progressDialog;
    private Context context;

    private RecyclerView recyclerView;


    /**
     * Both callbacks let the AdapterView take focus before its children.
     */
    private AdapterView.OnItemSelectedListener mOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            parent.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            parent.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the delete dialog in onClick can be built from this Activity.
        context = this;
        // The no-title feature must be requested before setContentView. initView must run before
        // bindData, which uses the fields it sets.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.po_upload_layout);
        initView();
        bindData();
    }


    private void bindData() {
        fontAdapter();
        topBackButton.setOnClickListener(this);
        allUploadButton.setOnClickListener(this);
        mCancelRelativeLayout.setOnClickListener(this);
        mDeleteRelativeLayout.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        StickyHeaderDecoration decoration = new StickyHeaderDecoration() {
            @Override
            public String getHeaderName(int pos) {
                // Each header label comes from the measure time of the row at pos, formatted as in
                // the online list. pos must be a valid index into the adapter's list.
                return PublicMethod.getDefaultDateTimerString(PoOfflineDataListActivity.this, PublicMethod.TS2String(dataAdapter.getDataList().get(pos).getMeasureTime()), 1);
            }
        };
        decoration.setTextSize((int) getResources().getDimension(R.dimen.x28));
        decoration.setHeaderHeight((int) getResources().getDimension(R.dimen.y80));
        recyclerView.addItemDecoration(decoration);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(dataAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more fires when a drag starts at the bottom of the list and
                // ClickUtils.isFastClick(200) returns false.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (!recyclerView.canScrollVertically(1)) {
                        if (!ClickUtils.isFastClick(200)) {
                            viewController.getMoreData();
                        }
                    }
                }
            }
        });
        // A row's own upload button sends just that result to the controller.
        dataAdapter.setOnUploadButtonClickListener(result -> {
            viewController.uploadOneData(result);
        });
        // Lets the adapter keep the select-all checkbox in step with the checks on single rows.
        dataAdapter.setOnAllSelectButtonClickListener(mAllCheckBox::setChecked);

        dataAdapter.setOnItemClickListener((pos, view) -> {
            if (Method.isFastDoubleClick()) {
                return;
            }
            if (pos < 0) {
                return;
            }
            // In edit mode a tap toggles the row's checkbox through the ViewHolder in the view's
            // tag. Outside edit mode it opens that row's details.
            if (dataAdapter.isEditMode()) {
                ((PoOfflineRecyclerViewAdapter.ItemViewHolder) view.getTag()).getItemCheckBox().toggle();
            } else {
                viewController.showPoResultDetails(pos, dataAdapter.getItem(pos));
            }
        });

        dataAdapter.setOnItemLongClickListener((pos, view) -> {
            if (pos < 0) {
                return false;
            }
            // A long press outside edit mode checks the pressed row and then enters edit mode, so
            // that row starts out selected.
            if (dataAdapter.isEditMode()) {
                return false;
            } else {
                ((PoOfflineRecyclerViewAdapter.ItemViewHolder) view.getTag()).getItemCheckBox().setChecked(true);
                toggleEditState();
                return true;
            }
        });
        // Runs after the tap has flipped the box, so isChecked already holds the new state to push
        // to every row.
        mAllCheckBox.setOnClickListener(v -> {
            dataAdapter.checkAllData(mAllCheckBox.isChecked());
        });
        // A refresh clears the list and leaves edit mode before appending, then asks for the total
        // again so the counter matches the reloaded rows.
        viewController.setOnRefreshDataReceivedListener(beans -> {
            closeEditState();
            dataAdapter.clear();
            onListDataReceived(beans);
            viewController.getDataTotal();
        });
        viewController.setOnMoreDataReceivedListener(this::onListDataReceived);
        viewController.setOnDataTotalReceivedListener(this::setTotalNum);
        // Requests the first page and the total count. Each answer comes back through its own
        // listener above.
        viewController.getMoreData();
        viewController.getDataTotal();
    }


    private void fontAdapter() {
        // Shrinks long strings: the title drops to 16 sp when bp_upload has at least 28
        // characters, and the counter drops to 14 sp when bp_upload_text has more than 30.
        if (getResources().getString(R.string.bp_upload).length() >= 28) {
            mTitleTextView.setTextSize(16);
        }
        if (getResources().getString(R.string.bp_upload_text).length() > 30) {
            emptyTipTextView.setTextSize(14);
        }
        // On a 480 x 800 screen where AdaptationUtils.equal2L("fr") is true, a long counter is
        // also centred and given a height of 55, and the upload button gets a top margin of 20.
        // Layout params take these values in raw pixels, not dp.
        if (AppsDeviceParameters.screenWidth == 480 && AppsDeviceParameters.screenHeigh == 800
                && AdaptationUtils.equal2L("fr")) {
            if (getResources().getString(R.string.bp_upload_text).length() > 30) {
                emptyTipTextView.setTextSize(14);
                emptyTipTextView.setGravity(Gravity.CENTER);

                ViewGroup.LayoutParams param = emptyTipTextView.getLayoutParams();
                param.height = 55;
                emptyTipTextView.setLayoutParams(param);

                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) allUploadButton.getLayoutParams();
                marginParams.setMargins(0, 20, 0, 0);
                allUploadButton.setLayoutParams(marginParams);
            }
        }
    }


    private void toggleEditState() {
        // The edit bar's visibility decides the direction. Leaving edit mode also unchecks
        // select-all and clears every row's check, so cancel needs no separate clear.
        if (editBarLayout.getVisibility() == View.VISIBLE) {
            editBarLayout.setVisibility(View.GONE);
            mAllCheckBox.setChecked(false);
            dataAdapter.setEditMode(false);
            dataAdapter.checkAllData(false);
        } else {
            editBarLayout.setVisibility(View.VISIBLE);
            dataAdapter.setEditMode(true);
        }
        dataAdapter.notifyDataSetChanged();
    }


    private void closeEditState() {
        // Flips only when the adapter is in edit mode, so calling this outside it does nothing.
        if (dataAdapter.isEditMode()) {
            toggleEditState();
        }
    }


    private void onListDataReceived(List<TBSpo2OfflineResult> temp) {
        // A null or empty batch adds nothing, but the redraw and closeLoading still run, so the
        // loading dialog closes whenever a batch arrives, with rows or without.
        if (temp != null && temp.size() > 0) {
            dataAdapter.addAll(temp);
        }
        dataAdapter.notifyDataSetChanged();
        closeLoading();
    }


    private void initView() {
        editBarLayout = (RelativeLayout) findViewById(R.id.rel_edit);
        mAllCheckBox = (CheckBox) findViewById(R.id.checkbox_all);
        mTitleRelativeLayout = (RelativeLayout) findViewById(R.id.title);
        mTitleTextView = (TextView) findViewById(R.id.bp5measure_title);
        mTitleTextView.setText(getResources().getString(R.string.po_upload));
        mTitleRelativeLayout.setVisibility(View.VISIBLE);

        topBackButton = (ImageView) findViewById(R.id.back);
        emptyTipTextView = (TextView) findViewById(R.id.tv_upload);
        mDeleteRelativeLayout = (RelativeLayout) findViewById(R.id.details_action_layout);
        mCancelRelativeLayout = (RelativeLayout) findViewById(R.id.rel_cancel);
        recyclerView = (RecyclerView) findViewById(R.id.rv_list_offline);
        allUploadButton = (Button) findViewById(R.id.btn_upload);

        // The adapter starts empty and fills only through the controller listeners wired in
        // bindData.
        dataAdapter = new PoOfflineRecyclerViewAdapter(this, new ArrayList<>());
        viewController = new PoOfflineDataListActivityController(this);
    }


    private void setTotalNum(long totalRecord) {
        // The counter reads the total, a space, then the bp_upload_text string; for example, 3
        // gives "3 " followed by that string. A total of 0 disables upload-all.
        String totalNum = setOffLineDataSize(totalRecord);
        if (totalRecord == 0) {
            allUploadButton.setEnabled(false);
        } else {
            allUploadButton.setEnabled(true);
        }
        emptyTipTextView.setText(totalNum);
    }


    private String setOffLineDataSize(long total) {
        return total + " " + getResources().getString(R.string.bp_upload_text);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading is skipped in edit mode so the current checks survive a return to this screen.
        // Otherwise the loading dialog is shown and refreshData runs 500 ms later on the main
        // thread. onListDataReceived closes the dialog when the rows arrive.
        if (!dataAdapter.isEditMode()) {
            showLoading();
            new Handler().postDelayed(() -> viewController.refreshData(), 500);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewController.onDestroy();
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.back:
                finish();
                break;
            case R.id.btn_upload:
                // Upload-all does nothing on an empty list. On confirm outside edit mode, every
                // row is checked first, so the list goes to convertAllAnonymousDataToUser with all
                // rows selected. In edit mode it goes with the user's current checks.
                if (dataAdapter.getDataSize() == 0) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.upload_the_readings));
                builder.setCancelable(false);
                builder.setNegativeButton(getString(R.string.cancel), (dialog, whichButton) -> dialog.dismiss());
                builder.setPositiveButton(getString(R.string.ok), (dialog, whichButton) -> {
                    dialog.dismiss();
                    showLoading();
                    if (dataAdapter.isEditMode()) {
                        viewController.convertAllAnonymousDataToUser(dataAdapter.getDataList());
                    } else {
                        dataAdapter.checkAllData(true);
                        viewController.convertAllAnonymousDataToUser(dataAdapter.getDataList());
                    }
                });
                builder.show();
                break;
            case R.id.details_action_layout:
                if (dataAdapter.getDataSize() == 0) {
                    return;
                }
                // Delete stops early on an empty list or when the controller finds no checked row.
                if (!viewController.isExistSeletedItem(dataAdapter.getDataList())) {
                    return;
                }
                // The dialog appears only in edit mode. On confirm, the adapter's own list, not a
                // copy, goes to deleteAllData when select-all is checked, or else to deleteData.
                if (dataAdapter.isEditMode()) {
                    new AlertDialog.Builder(context, R.style.baseDialog)
                            .setMessage(context.getResources().getString(R.string.delete_dialog))
                            .setCancelable(false)
                            .setPositiveButton(R.string.ok, (dialog, which) -> {
                                if (mAllCheckBox.isChecked()) {
                                    viewController.deleteAllData(dataAdapter.getDataList());
                                } else {
                                    viewController.deleteData(dataAdapter.getDataList());
                                }
                            })
                            .setNegativeButton(R.string.Cancel, (dialog, which) -> dialog.dismiss())
                            .show();
                }
                break;
            // Cancel only toggles, because toggleEditState clears the checks itself when it leaves
            // edit mode.
            case R.id.rel_cancel:
                toggleEditState();
                break;
        }
    }


    public void showLoading() {

        // Built once and reused on later calls. setCancelable(false) keeps the back key from
        // closing it while the reload or upload runs.
        if (progressDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.TransDialog);
            builder.setView(R.layout.loading_layout);

            builder.setCancelable(false);
            progressDialog = builder.create();
        }
        // Nothing is shown when the Activity has no window to attach the dialog to.
        if (progressDialog == null || PoOfflineDataListActivity.this.getWindow() == null) {
            return;
        }
        progressDialog.show();
    }


    public void closeLoading() {
        // Dismisses only a dialog that is showing, so extra calls do nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
