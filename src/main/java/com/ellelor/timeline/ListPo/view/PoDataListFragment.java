/*
 * Shows a paged list of TBSpo2Result rows under sticky date headers, with pull-to-refresh,
 * load-more when a drag starts at the bottom, and an edit mode for selecting and deleting rows.
 * findView looks up the views and creates the adapter and controller, and bindData wires them
 * together. PoOnlineDataListController answers through two listeners: a refresh listener, which
 * replaces the list, and a more-data listener, which appends to it. toggleEditState changes the
 * adapter's edit flag and the edit bar's visibility together. Each arrival of data also tells an
 * optional OnShareStateChanged whether any rows are present.
 */
package com.ellelor.timeline.ListPo.view;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.stickyheader.decoration.StickyHeaderDecoration;
import com.ellelor.baseclass.BaseFragment;
import com.ellelor.db.ormlite.ormbean.po.TBSpo2Result;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.timeline.ListHs.callback.OnShareStateChanged;
import com.ellelor.timeline.ListPo.controller.PoOnlineDataListController;
import com.ellelor.timeline.ListPo.controller.PoOnlineRecyclerViewAdapter;
import com.ellelor.utils.ClickUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;
import com.bravevik.RefreshLayout;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.List;

public class PoDataListFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = PoDataListFragment.class.getSimpleName();
    private PoOnlineRecyclerViewAdapter dataAdapter;
    private PoOnlineDataListController viewController;
    private TextView selectAllTextView;
    private CheckBox selectAllCheckBox;
    private View deleteButton;
    private View cancelButton;
    private View editBarLayout;
    private View noDataTip;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    /**
     * Optional listener told whether the list has rows. It is set from outside and may be null, so
     * both places that use it check it first.
     */
    private OnShareStateChanged onShareStateChanged;

    /**
     * 界面第一次创建时的时间戳。
     */
    private long time;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        time = System.currentTimeMillis();
        setContentView(R.layout.po_online_list_fragment_layout);
    }


    @Override
    public void findView() {
        editBarLayout = findViewById(R.id.rel_edit);
        deleteButton = findViewById(R.id.details_action_layout);
        cancelButton = findViewById(R.id.rel_cancel);
        selectAllCheckBox = (CheckBox) findViewById(R.id.checkbox_all);
        selectAllTextView = (TextView) findViewById(R.id.tv_all);
        noDataTip = findViewById(R.id.list_nodata);
        recyclerView = (RecyclerView) findViewById(R.id.rv_list_online);
        refreshLayout = (RefreshLayout) findViewById(R.id.refresh_layout);

        // This is the same view found above as noDataTip, cast here to TextView so it can take the
        // app typeface.
        TextView noDataTipTextView = (TextView) findViewById(R.id.list_nodata);
        noDataTipTextView.setTypeface(AppsDeviceParameters.typeFace);

        // The adapter starts with an empty list and gets rows only through the controller
        // callbacks wired in bindData, so both objects must exist before bindData runs.
        dataAdapter = new PoOnlineRecyclerViewAdapter(getContext(), new ArrayList<>());
        viewController = new PoOnlineDataListController(getContext());
    }


    @Override
    public void bindData() {
        // 初始化显示控制
        editBarLayout.setVisibility(View.GONE);
        noDataTip.setVisibility(View.GONE);
        deleteButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // RecyclerView的操作
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each header label comes from the measure time of the row at pos. TS2String converts it
        // and getDefaultDateTimerString formats it, so pos must be a valid index into the
        // adapter's current list.
        StickyHeaderDecoration decoration = new StickyHeaderDecoration() {
            @Override
            public String getHeaderName(int pos) {
                return PublicMethod.getDefaultDateTimerString(getContext(), PublicMethod.TS2String(dataAdapter.getDataList().get(pos).getMeasureTime()), 1);
            }
        };
        decoration.setTextSize((int) getResources().getDimension(R.dimen.x28));
        decoration.setHeaderHeight((int) getResources().getDimension(R.dimen.y80));
        recyclerView.addItemDecoration(decoration);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        refreshLayout.setEnableDisVerification(true);
        recyclerView.setAdapter(dataAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more fires when a drag begins while the list cannot scroll further down,
                // that is, when it is already at the bottom. getMoreData runs only when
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
        refreshLayout.setOnPtrListener((v) -> {
            // The cloud fetch is posted 10 * 10 = 100 ms after the pull. Its rows come back
            // through the refresh listener below, which also ends the pull indicator.
            v.postDelayed(() -> viewController.getDataFromCloud(), 10 * 10);
        });

        // Lets the adapter set the select-all checkbox itself, so the box stays in step with the
        // checks on single rows.
        dataAdapter.setOnAllSelectButtonClickListener(selectAllCheckBox::setChecked);

        dataAdapter.setOnItemClickListener((pos, view) -> {
            if (Method.isFastDoubleClick()) {
                return;
            }
            if (pos < 0) {
                return;
            }
            // In edit mode a tap toggles the row's checkbox through the ViewHolder kept in the
            // view's tag. Outside edit mode it opens the details for that row.
            if (dataAdapter.isEditMode()) {
                ((PoOnlineRecyclerViewAdapter.ItemViewHolder) view.getTag()).getItemCheckBox().toggle();
            } else {
                viewController.showPoResultDetails(pos, dataAdapter.getItem(pos));
            }
        });
        dataAdapter.setOnItemLongClickListener((pos, view) -> {
            if (pos < 0) {
                return false;
            }
            // A long press outside edit mode checks the pressed row before entering edit mode, so
            // that row starts out selected. The listener returns true only when it changed the
            // mode.
            if (dataAdapter.isEditMode()) {
                return false;
            } else {
                ((PoOnlineRecyclerViewAdapter.ItemViewHolder) view.getTag()).getItemCheckBox().setChecked(true);
                toggleEditState();
                return true;
            }
        });

        selectAllTextView.setOnClickListener(this);
        // This runs after the tap has flipped the box, so isChecked already holds the new state,
        // which is then pushed to every row.
        selectAllCheckBox.setOnClickListener(v -> {
            dataAdapter.checkAllData(selectAllCheckBox.isChecked());
        });

        // A refresh replaces the whole list. Edit mode is left and the adapter is cleared before
        // the new rows are appended; without the clear, the fresh page would be added after the
        // old rows.
        viewController.setOnRefreshDataReceivedListener(beans -> {
            closeEditState();
            dataAdapter.clear();
            onListDataReceived(beans);
        });
        // Load-more only appends to the rows already shown.
        viewController.setOnMoreDataReceivedListener(this::onListDataReceived);
        // Loads the first page. Until it arrives, the share state is reported as false.
        viewController.getMoreData();
        // 通知更新Share
        if (getOnShareStateChanged() != null) {
            getOnShareStateChanged().onChanged(false);
        }
    }


    private void onListDataReceived(List<TBSpo2Result> temp) {
        // A null or empty batch adds nothing but still falls through, so the empty tip, the pull
        // indicator and the share state are updated either way. For example, a refresh that
        // returns no rows leaves the adapter empty after the clear, so edit mode is left and the
        // tip is shown.
        if (temp != null && temp.size() > 0) {
            dataAdapter.addAll(temp);
        }
        if (dataAdapter.getDataSize() > 0) {
            noDataTip.setVisibility(View.GONE);
        } else {
            closeEditState();
            noDataTip.setVisibility(View.VISIBLE);
        }
        dataAdapter.notifyDataSetChanged();
        // Ends the pull-to-refresh indicator, whether or not the batch had rows.
        refreshLayout.refreshComplete();
        notifyShare();
    }


    /**
     * 更新History Share Button显示状态。
     */
    public void notifyShare() {
        if (getOnShareStateChanged() != null) {
            // Reports false when the adapter has not been created yet or holds zero rows.
            boolean hasData = dataAdapter != null && dataAdapter.getDataSize() != 0;
            getOnShareStateChanged().onChanged(hasData);
        }
    }


    private void closeEditState() {
        // Reads the adapter flag and flips only when it is set, so calling this outside edit mode
        // does nothing.
        if (dataAdapter.isEditMode()) {
            toggleEditState();
        }
    }


    private void toggleEditState() {
        // The edit bar's visibility decides which way to flip, and the adapter flag is changed
        // along with it. Leaving edit mode also unchecks select-all. The full redraw lets every
        // row rebind for the new mode.
        if (editBarLayout.getVisibility() == View.VISIBLE) {
            editBarLayout.setVisibility(View.GONE);
            selectAllCheckBox.setChecked(false);
            dataAdapter.setEditMode(false);
            refreshLayout.setEnableDisVerification(false);
        } else {
            editBarLayout.setVisibility(View.VISIBLE);
            dataAdapter.setEditMode(true);
            refreshLayout.setEnableDisVerification(true);
        }
        dataAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel leaves edit mode and then clears every row's check, because toggleEditState
            // here does not clear them.
            case R.id.rel_cancel:
                toggleEditState();
                dataAdapter.checkAllData(false);
                break;
            case R.id.details_action_layout:
                // Delete does nothing on an empty list or when the controller finds no checked
                // row. Otherwise it asks for confirmation in a dialog that the back key cannot
                // cancel.
                if (dataAdapter.getDataSize() == 0) {
                    return;
                }
                if (!viewController.isExistSeletedItem(dataAdapter.getDataList())) {
                    return;
                }
                new AlertDialog.Builder(getContext(), R.style.baseDialog)
                        .setMessage(getResources().getString(R.string.delete_dialog))
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            dialog.dismiss();
                            // The mode is checked again on confirm. With select-all checked,
                            // everything goes to deleteAllData; otherwise only the checked rows go
                            // to deleteData. Each gets a copy of the rows, which it trims on a
                            // background thread while the list still shows them.
                            if (dataAdapter.isEditMode()) {
                                if (selectAllCheckBox.isChecked()) {
                                    viewController.deleteAllData(new ArrayList<TBSpo2Result>(dataAdapter.getDataList()));
                                } else {
                                    viewController.deleteData(new ArrayList<TBSpo2Result>(dataAdapter.getDataList()));
                                }
                            }
                        })
                        .setNegativeButton(R.string.Cancel, (dialog, which) -> dialog.dismiss())
                        .show();
                break;
            case R.id.tv_all:
                // toggle() changes the checkbox in code, which does not run its click listener, so
                // the new state is pushed to the adapter here.
                selectAllCheckBox.toggle();
                dataAdapter.checkAllData(selectAllCheckBox.isChecked());
                break;
            default:
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check keeps a hidden fragment from reloading on resume. A visible one leaves edit
        // mode and asks the controller for fresh data.
        if (!isHidden()) {
            closeEditState();
            viewController.refreshData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Does the same as onResume each time the fragment is shown again.
        if (!isHidden()) {
            closeEditState();
            viewController.refreshData();
        }
    }


    /**
     * Scrolls the list back to its first row, whatever the value of flag.
     */
    public void isFastDoubleTitle(boolean flag) {
        recyclerView.scrollToPosition(0);
    }


    public OnShareStateChanged getOnShareStateChanged() {
        return onShareStateChanged;
    }


    public void setOnShareStateChanged(OnShareStateChanged onShareStateChanged) {
        this.onShareStateChanged = onShareStateChanged;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes the destroy on to the controller after the fragment's own teardown.
        viewController.onDestroy();
    }
}
