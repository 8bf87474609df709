/*
 * Shows locally stored offline measurement records in a list grouped under sticky date headers,
 * with an edit mode for selecting, deleting and uploading them. findView builds the views,
 * adapter, controller and fade timer, and bindData then wires the adapter and registers three
 * controller listeners: refreshed pages, further pages and a total count. Edit mode is driven by
 * the top toggle button, whose checked-change listener calls toggleEditState; that method goes by
 * the edit bar's visibility and keeps the adapter's edit flag in step. onResume reloads the list
 * behind a blocking loading dialog unless the user is editing, and onListDataReceived dismisses
 * that dialog.
 */
package com.ellelor.timeline.ListHs.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.stickyheader.decoration.StickyHeaderDecoration;
import com.ellelor.baseclass.BaseActivity;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOfflineResult;
import com.ellelor.timeline.ListHs.controller.HsOfflineDataListController;
import com.ellelor.timeline.ListHs.controller.HsOfflineRecyclerViewAdapter;
import com.ellelor.utils.ClickUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.List;

public class HsOfflineDataListActivity extends BaseActivity implements View.OnClickListener {

    private TextView                       totalTextView;
    private TextView                       emptyTipTextView;
    private CheckBox                       editBarAllCheckBox;
    private RecyclerView                   recyclerview;
    private HsOfflineRecyclerViewAdapter   dataAdapter;
    private View                           editBarCheckAll;
    private View                           editBarLayout;
    private View                           tipView;
    private View                           topBackButton;
    private ToggleButton                   topEditButton;
    private View                           editBarDeleteButton;
    private View                           editBarUploadButton;

    private HsOfflineDataListController    viewController;
    /**
     * Built once, on the first showLoading call, and reused after that. onResume and both confirm
     * dialogs open it, and onListDataReceived closes it.
     */
    private AlertDialog                    progressDialog;

    /**
     * A 5 second countdown that ignores its 1 second ticks. Only onFinish does anything, and
     * setTotalNum restarts it.
     */
    private CountDownTimer                 tipTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hs_offline_upload_layout);
        findView();
        bindData();
    }

    private void findView() {
        totalTextView = (TextView) findViewById(R.id.data_count);
        emptyTipTextView = (TextView) findViewById(R.id.empty_tip);
        editBarAllCheckBox = (CheckBox) findViewById(R.id.checkbox_all);
        recyclerview = (RecyclerView) findViewById(R.id.rv_list_hs_offline);
        editBarCheckAll = findViewById(R.id.check_all_area);
        editBarLayout = findViewById(R.id.rel_edit);
        tipView = findViewById(R.id.data_count_tip_layout);
        topBackButton = findViewById(R.id.back);
        topEditButton = (ToggleButton) findViewById(R.id.anonymous_edit_top_button);
        editBarDeleteButton = findViewById(R.id.bottom_bar_delete_layout);
        editBarUploadButton = findViewById(R.id.bottom_bar_upload_layout);

        // The adapter starts empty. Rows reach it only through onListDataReceived.
        dataAdapter = new HsOfflineRecyclerViewAdapter(this, new ArrayList<>());
        viewController = new HsOfflineDataListController(this);

        tipTimer = new CountDownTimer(5000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // The fade starts from the view's current alpha and runs over 1 second. A view
                // animation leaves the alpha property unchanged, so when setTotalNum later makes
                // the tip VISIBLE it appears fully opaque again.
                AlphaAnimation anima = new AlphaAnimation(tipView.getAlpha(), 0);
                anima.setDuration(1000);
                anima.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        tipView.setVisibility(View.GONE);
                    }
                });
                tipView.startAnimation(anima);
            }
        };
    }

    /**
     * The controller listeners are registered before the final getDataTotal call, so a count that
     * arrives later has a receiver.
     */
    public void bindData() {
        // The empty tip text is "0 " followed by the upload text string.
        emptyTipTextView.setText("0 " + getResources().getString(R.string.bp_upload_text));
        editBarLayout.setVisibility(View.GONE);

        editBarCheckAll.setOnClickListener(this);
        editBarDeleteButton.setOnClickListener(this);
        editBarUploadButton.setOnClickListener(this);
        topBackButton.setOnClickListener(this);

        // The base weight is handed to the adapter before the adapter is attached to the
        // RecyclerView.
        dataAdapter.setBaseWeight(viewController.getBaseWeight());
        dataAdapter.setOnUploadButtonClickListener(new com.ellelor.timeline.ListHs.callback.OnUploadButtonClickListener() {
            @Override
            public void onClick(TBHsOfflineResult item) {
                // A per-row upload goes straight to the controller. It shows no confirm dialog and
                // no loading dialog.
                viewController.uploadOneData(item);
            }
        });
        dataAdapter.setOnAllSelectButtonClickListener(new com.ellelor.timeline.ListHs.callback.OnAllSelectButtonClickListener() {
            @Override
            public void onClick(boolean selectAll) {
                // The adapter reports whether every row is selected, so the select-all checkbox
                // follows changes made one row at a time.
                editBarAllCheckBox.setChecked(selectAll);
            }
        });
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        StickyHeaderDecoration decoration = new StickyHeaderDecoration() {
            @Override
            public String getHeaderName(int position) {
                // The header text comes from the measure time of the row at this position:
                // TS2String converts it, then getDefaultDateTimerString formats it with style 1.
                // The position must fall inside the adapter's current list.
                return PublicMethod.getDefaultDateTimerString(HsOfflineDataListActivity.this,
                        PublicMethod.TS2String(dataAdapter.getDataList().get(position).getMeasureTime()), 1);
            }
        };
        decoration.setTextSize((int) getResources().getDimension(R.dimen.x28));
        decoration.setHeaderHeight((int) getResources().getDimension(R.dimen.y80));
        recyclerview.addItemDecoration(decoration);

        ((SimpleItemAnimator) recyclerview.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerview.setAdapter(dataAdapter);

        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // More data is requested only when a drag begins while the list cannot scroll
                // further down (canScrollVertically(1) is false). It is skipped when
                // ClickUtils.isFastClick(200) returns true.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (!recyclerView.canScrollVertically(1)) {
                        // 拖动后根据是否滑动到底部
                        if (!ClickUtils.isFastClick(200)) {
                            viewController.getMoreData();
                        }
                    }
                }
            }
        });

        dataAdapter.setOnItemClickListener((position, item) -> {
            if (!Method.isFastDoubleClick()) {
                // Negative positions, such as RecyclerView's -1 for no position, are ignored.
                if (position < 0) {
                    return;
                }
                if (dataAdapter.isEditMode()) {
                }
            }
        });

        dataAdapter.setOnItemLongClickListener((position, item) -> {
            if (position < 0) {
                return false;
            }

            // Outside edit mode, toggle() flips the button to checked. That fires the
            // checked-change listener, which makes the button VISIBLE again and calls
            // toggleEditState, so a long press enters edit mode. Returning true consumes the
            // press.
            if (!dataAdapter.isEditMode()) {
                topEditButton.setVisibility(View.GONE);
                topEditButton.toggle();
            } else {
                // Inside edit mode a long press only shows the toggle. It does not leave edit
                // mode.
                topEditButton.setVisibility(View.VISIBLE);
            }
            return true;
        });

        // A CheckBox flips its checked state before its click listener runs, so isChecked() is
        // already the new value here.
        editBarAllCheckBox.setOnClickListener(v -> dataAdapter.checkAllData(editBarAllCheckBox.isChecked()));
        // The button's visibility follows its checked state. toggleEditState flips according to
        // the edit bar's visibility, not isChecked, so the button and the bar have to stay in
        // step.
        topEditButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                buttonView.setVisibility(View.VISIBLE);
            } else {
                buttonView.setVisibility(View.GONE);
            }
            toggleEditState();
        });
        // Leaving edit mode goes through the toggle button, whose listener turns edit mode off.
        // Then the rows are cleared, so a refreshed page replaces the list instead of being
        // appended, and the total is requested again.
        viewController.setOnRefreshDataReceivedListener(hsOfflines -> {
            if (dataAdapter.isEditMode()) {
                topEditButton.toggle();
            }
            dataAdapter.clear();
            onListDataReceived(hsOfflines);

            //取得数据总数
            viewController.getDataTotal();
        });
        // Further pages are appended to the existing rows without clearing them.
        viewController.setOnMoreDataReceivedListener(hsOfflines -> onListDataReceived(hsOfflines));
        viewController.setOnDataTotalReceivedListener(total -> setTotalNum(total));

        //取得数据总数
        viewController.getDataTotal();
    }

    /**
     * A null or empty result adds nothing but still updates the empty tip and closes the loading
     * dialog. For example, a refresh clears the list, an empty page arrives, the size is 0, the
     * tip shows and edit mode ends.
     */
    public void onListDataReceived(List<TBHsOfflineResult> hsOfflines) {
        if (hsOfflines != null && hsOfflines.size() > 0) {
            dataAdapter.addAllCheckedData(hsOfflines);
        }
        // INVISIBLE, not GONE, so the tip keeps its layout space while hidden.
        emptyTipTextView.setVisibility(View.INVISIBLE);
        if (dataAdapter.getDataSize() == 0) {
            emptyTipTextView.setVisibility(View.VISIBLE);
            closeEditState();
        }
        dataAdapter.notifyDataSetChanged();
        closeLoading();
    }

    /**
     * Leaving edit mode unchecks select-all and clears every row's selection. Because of that, the
     * next edit session begins with nothing selected.
     */
    public void toggleEditState() {
        if (editBarLayout.getVisibility() == View.VISIBLE) {
            editBarLayout.setVisibility(View.GONE);
            editBarAllCheckBox.setChecked(false);
            dataAdapter.setEditMode(false);
            dataAdapter.checkAllData(false);
        } else {
            editBarLayout.setVisibility(View.VISIBLE);
            dataAdapter.setEditMode(true);
        }
    }

    private void setTotalNum(long total) {
        // Totals of 0 or less are ignored, so the tip never shows a zero count.
        if (total <= 0) {
            return;
        }
        tipView.setVisibility(View.VISIBLE);
        // For a total of 12 the text is "12 " followed by the upload string. The fade timer then
        // starts.
        totalTextView.setText(total + " " + getResources().getString(R.string.bp_upload_text));

        // 提示条显示5秒后淡出
        tipTimer.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.bottom_bar_delete_layout:
            // The action is skipped when the list is empty or when the controller finds no
            // selected row.
            if(dataAdapter.getDataSize() == 0){
                return;
            }

            if(!(viewController.isExistSelectedItem(dataAdapter.getDataList()))){
                return;
            }
            new AlertDialog.Builder(this)
                    .setMessage(getResources().getString(R.string.delete_dialog))
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Edit mode is checked again when the user confirms. If a refresh
                            // ended edit mode in the meantime, nothing is deleted and no loading
                            // dialog appears.
                            if (dataAdapter.isEditMode()) {
                                showLoading();
                                // When select-all is checked, the controller's delete-all path is
                                // used. Both paths receive the adapter's full list.
                                if (editBarAllCheckBox.isChecked()) {
                                    viewController.deleteAllData(dataAdapter.getDataList());
                                } else {
                                    viewController.deleteData(dataAdapter.getDataList());
                                }
                            }
                        }
                    }).setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
            break;
        case R.id.bottom_bar_upload_layout:
            if(dataAdapter.getDataSize() == 0){
                return;
            }

            if(!(viewController.isExistSelectedItem(dataAdapter.getDataList()))){
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.upload_the_readings));
            builder.setCancelable(false);
            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (dataAdapter.isEditMode()) {
                        showLoading();
                        // When select-all is checked, the rows go to
                        // convertAllAnonymousDataToUser; otherwise the full list goes to
                        // uploadListData.
                        if (editBarAllCheckBox.isChecked()) {
                            viewController.convertAllAnonymousDataToUser(dataAdapter.getDataList());
                        } else {
                            viewController.uploadListData(dataAdapter.getDataList());
                        }
                    }
                }
            });
            builder.show();
            break;
        case R.id.check_all_area:
            // toggle() does not fire the checkbox's click listener, so the new state has to be
            // applied to the adapter here.
            editBarAllCheckBox.toggle();
            dataAdapter.checkAllData(editBarAllCheckBox.isChecked());
            break;
        case R.id.rel_cancel:
            toggleEditState();
            break;
        case R.id.back:
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * Reloads on every resume except during edit mode, so the user's selections survive. The
     * loading dialog shows first, and the refresh runs 500 ms later on this thread's looper.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.i("tesths2", "onResume");

        if (!dataAdapter.isEditMode()) {
            showLoading();
            new Handler().postDelayed(() -> viewController.refreshData(), 500);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the controller and cancels the timer so the fade cannot run after the activity
        // is gone.
        viewController.onDestroy();
        tipTimer.cancel();
    }

    /**
     * Does nothing when edit mode is already off.
     */
    public void closeEditState() {
        if (dataAdapter.isEditMode()) {
            toggleEditState();
        }
    }

    public void showLoading() {
        if (progressDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.TransDialog);
            builder.setView(R.layout.loading_layout);
            builder.setCancelable(false);
            progressDialog = builder.create();
        }
        // The dialog is shown only when the activity has a window.
        if (progressDialog != null && getWindow() != null) {
            progressDialog.show();
        }
    }

    /**
     * Does nothing when the dialog was never built or is not showing.
     */
    public void closeLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
