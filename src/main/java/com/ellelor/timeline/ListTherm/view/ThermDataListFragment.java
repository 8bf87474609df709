/*
 * Shows thermometer readings in a list grouped under date headers, loads them through
 * ThermDataListController, and offers a multi-select edit mode for deleting them. Pull-to-refresh,
 * resume and becoming visible reload the list. Reaching the end of the list asks for the next
 * page. Both kinds of result come back through the controller's listeners into onListDataReceived,
 * which updates the adapter, the empty tip, the refresh spinner and the share state. Edit mode
 * starts on a long press and ends through cancel, a refresh or an empty list. toggleEditState
 * keeps the edit bar, the select-all box, the adapter flag and the refresh layout in step.
 * bindData reads every field that findView sets, so findView has to run first.
 */
package com.ellelor.timeline.ListTherm.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ellelor.baseclass.BaseFragment;
import com.ellelor.db.ormlite.ormbean.therm.TBTS28BResult;
import com.ellelor.db.ormlite.ormliteBeanDao.callback.OnResultReceivedListener;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.timeline.ListHs.callback.OnAllSelectButtonClickListener;
import com.ellelor.timeline.ListHs.callback.OnShareStateChanged;
import com.ellelor.timeline.ListTherm.adapter.ThermOnlineRecyclerViewAdapter;
import com.ellelor.timeline.ListTherm.controller.ThermDataListController;
import com.ellelor.utils.ClickUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;
import com.bravevik.RefreshLayout;
import com.bravevik.listener.OnRefreshListener;
import com.recycler.listener.OnItemClickListener;
import com.recycler.listener.OnItemLongClickListener;
import com.stickyheader.decoration.StickyHeaderDecoration;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.List;

public class ThermDataListFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "ThermDataListFragment";
    /**
     * TimeLine界面的CURD控制器
     */
    private ThermDataListController viewController;

    /**
     * 列表适配器
     */
    private ThermOnlineRecyclerViewAdapter dataAdapter;

    /**
     * 编辑工具栏
     */
    private View editBarLayout;

    /**
     * 无数据显示
     */
    private View noDataTip;

    private RecyclerView recyclerView;



    /**
     * 共享事件通知
     */
    private OnShareStateChanged onShareStateChanged;

    /**
     * 删除视图按钮
     */
    private View deleteButton;

    /**
     * 取消按钮
     */
    private View cancelButton;

    /**
     * 全选按钮
     */
    private CheckBox selectAllCheckBox;

    /**
     * 全选
     */
    private TextView selectAllTextView;

    /**
     * 上拉下拉刷新
     */
    private RefreshLayout refreshLayout;

    private long time;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        time = System.currentTimeMillis();
        setContentView(R.layout.therm_online_list_fragment_layout);
    }

    /**
     * Creates nothing visible on its own; it only resolves the views and builds the adapter and
     * controller that bindData and every later callback dereference.
     */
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
        // This is the same list_nodata view held in noDataTip, looked up again as a TextView only
        // to apply the shared typeface.
        TextView listNodata = (TextView) findViewById(R.id.list_nodata);
        listNodata.setTypeface(AppsDeviceParameters.typeFace);
        // The adapter starts with an empty list, so addAll in onListDataReceived always appends to
        // a list the adapter already holds.
        dataAdapter = new ThermOnlineRecyclerViewAdapter(getContext(), new ArrayList<>());
        viewController = new ThermDataListController(getContext());
    }

    @Override
    public void bindData() {
        // The edit bar starts hidden, and toggleEditState reads that visibility as meaning "not in
        // edit mode", so the first long press enters edit mode rather than leaving it.
        editBarLayout.setVisibility(View.GONE);
        noDataTip.setVisibility(View.GONE);
        deleteButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Header text is the first ten characters of the reading's formatted measure time, so
        // consecutive rows whose strings share those ten characters fall under one header; a
        // formatted string shorter than ten characters would make substring throw.
        StickyHeaderDecoration headerDecoration = new StickyHeaderDecoration() {
            @Override
            public String getHeaderName(int pos) {
                TBTS28BResult bean = dataAdapter.getDataList().get(pos);
                String _String = PublicMethod
                        .TS2String(bean.getMeasureTime());
                _String = _String.substring(0, 10);
                return _String;
            }
        };
        headerDecoration.setTextSize((int) getResources().getDimension(R.dimen.x28));
        headerDecoration.setHeaderHeight((int) getResources().getDimension(R.dimen.y80));
        recyclerView.addItemDecoration(headerDecoration);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        refreshLayout.setEnableDisVerification(true);

        recyclerView.setAdapter(dataAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A drag that starts while the list can no longer scroll down means the user is
                // pulling at the last row, which is the only trigger for loading the next page;
                // the isFastClick(200) check returns early so repeated drags in quick succession
                // do not each request a page.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && !recyclerView.canScrollVertically(1)) { //向下滚动
                    if(ClickUtils.isFastClick(200)){
                        return ;
                    }
                    viewController.getMoreData();
                }
            }
        });
        refreshLayout.setOnPtrListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The database read is posted 100 ms later, not run inside the refresh callback
                // itself, and its result comes back through the refresh listener set further down.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewController.getDataFromDB();
                    }
                }, 100);
            }


        });
        // 开关全选和取消全选的按钮
        dataAdapter.setOnAllSelectButtonClickListener(new OnAllSelectButtonClickListener() {
            @Override
            public void onClick(boolean isSelectedAll) {
                // setChecked does not fire the box's OnClickListener, so mirroring the adapter's
                // all-selected state here does not call checkAllData back and start a loop.
                selectAllCheckBox.setChecked(isSelectedAll);
            }
        });
        // 列表子项的点击事件
        dataAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClicked(int position, View item) {
                LogUtils.i(TAG, "点击了list:" + position);
                if (Method.isFastDoubleClick()) {
                    return;
                }
                // A negative position such as RecyclerView.NO_POSITION (-1) belongs to no row and
                // is ignored.
                if (position < 0) {
                    return;
                }
                if (dataAdapter.isEditMode()) { // 编辑模式下的点击事件，对复选框取反
                    // The row view's tag is expected to hold its ItemViewHolder; toggling its
                    // checkbox is what marks the row for deletion.
                    ThermOnlineRecyclerViewAdapter.ItemViewHolder holder = (ThermOnlineRecyclerViewAdapter.ItemViewHolder) item.getTag();
                    holder.getItemCheckBox().toggle();
                } else { // View结果
                    TBTS28BResult dataItem = dataAdapter.getItem(position);
                    // 显示具体的数据
                    viewController.showResultDetails(position, dataItem);
                }
            }
        });

        // 添加列表子项的长按事件
        dataAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {

            // 添加子项的长按事件
            @Override
            public boolean onItemLongClicked(int position, View item) {
                LogUtils.i(TAG, "setOnItemLongClickListener点击了list:" + position);
                // A long press in edit mode returns false, so it is not consumed and behaves like
                // no long press at all.
                if (position < 0) {
                    return false;
                }
                if (dataAdapter.isEditMode()) {
                    return false;
                }
                ((ThermOnlineRecyclerViewAdapter.ItemViewHolder) item.getTag()).getItemCheckBox()
                        .setChecked(true);
                // The pressed row is checked before edit mode opens, so the notifyDataSetChanged
                // inside toggleEditState already draws it as selected.
                toggleEditState();
                return true;
            }
        });
        // 全选按钮的点击事件
        selectAllTextView.setOnClickListener(this);
        // By the time this listener runs, the click has already flipped the box, so its new state
        // is pushed to every row.
        selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataAdapter.checkAllData(selectAllCheckBox.isChecked());
            }
        });
        /**
         * 从数据库中获取新的数据后的回调
         */
        viewController
                .setOnRefreshDataReceivedListener(new OnResultReceivedListener<List<TBTS28BResult>>() {
                    // Edit mode is closed and the adapter cleared before the rows are added, so a
                    // refresh replaces the list while a page from the "more" listener below only
                    // appends.
                    @Override
                    public void onReceived(List<TBTS28BResult> result) {
                        // 关闭编辑模式
                        closeEditState();
                        // 清空数据
                        dataAdapter.clear();
                        // 通知列表更新
                        onListDataReceived(result);
                    }
                });
        viewController.setOnMoreDataReceivedListener(new OnResultReceivedListener<List<TBTS28BResult>>() {

            @Override
            public void onReceived(List<TBTS28BResult> result) {
                onListDataReceived(result);
            }
        });
        // The list is still empty at this point, so the host is told there is nothing to share
        // until the first result arrives.
        if (getOnShareStateChanged() != null) {
            getOnShareStateChanged().onChanged(false);
        }
    }

    /**
     * A null or empty result adds no rows but still runs every step below, ending the spinner and
     * updating the tip and share state. For example, a refresh that returns an empty list leaves
     * the cleared adapter at size 0, so edit mode closes, the no-data tip shows and the share
     * state is reported as false.
     */
    private void onListDataReceived(List<TBTS28BResult> result) {
        // 添加到适配器
        if (null != result && result.size() > 0) {
            dataAdapter.addAll(result);
        }
        if (dataAdapter.getDataSize() > 0) {
            noDataTip.setVisibility(View.GONE);
        } else {
            closeEditState();
            noDataTip.setVisibility(View.VISIBLE);
        }
        LogUtils.i(TAG, "onlineListDataSize:" + (result == null ? 0 : result.size()));
        // 通知列表更新
        dataAdapter.notifyDataSetChanged();
        refreshLayout.refreshComplete();
        notifyShare();
    }

    /**
     * 刷新共享状态的回调
     */
    public void notifyShare() {
        // Sharing is reported as available only when the adapter holds at least one row; a null
        // adapter counts as empty.
        if (getOnShareStateChanged() != null) {
            boolean flag = false;
            if (dataAdapter != null && dataAdapter.getDataSize() != 0) {
                flag = true;
            }
            getOnShareStateChanged().onChanged(flag);
        }
    }

    /**
     * 关闭编辑模式
     */
    private void closeEditState() {
        // Toggling only when edit mode is on makes this a no-op otherwise, so refresh, resume and
        // empty-list paths can call it unconditionally.
        if (dataAdapter.isEditMode()) {
            // 关闭编辑模式
            toggleEditState();
        }
    }

    private void toggleEditState() {
        // The direction of the toggle comes from the edit bar's visibility, not from
        // dataAdapter.isEditMode(), so the bar and the adapter flag must always be changed
        // together as they are here.
        if (editBarLayout.getVisibility() == View.VISIBLE) {
            editBarLayout.setVisibility(View.GONE);
            // Leaving edit mode clears only the header box; row check marks are left to the
            // caller, which is why the cancel case calls checkAllData(false) afterwards.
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
            case R.id.details_action_layout: // 删除按钮
                // Delete does nothing when the list is empty or when the controller finds no
                // checked row, so the dialog is never shown without something to delete.
                if (dataAdapter.getDataSize() == 0) {// 按钮不可用
                    return;
                }
                if (!viewController.isExistSeletedItem(dataAdapter
                        .getDataList())) {// 当前没有数据被选中
                    return;
                }
                // 弹出对话框来确认操作
                new AlertDialog.Builder(getContext(), R.style.baseDialog)
                        .setMessage(
                                getResources().getString(R.string.delete_dialog))
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    // 点击删除事件
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                        // 调用Controller进行批量删除
                                        if (dataAdapter.isEditMode()) {
                                            // A checked header sends the whole list to
                                            // deleteAllData. Otherwise deleteData gets the list
                                            // and acts on the selected rows. Each gets a copy,
                                            // which it trims on a background thread while the
                                            // list still shows the rows. Nothing is deleted if
                                            // edit mode has closed by the time OK is pressed.
                                            if (selectAllCheckBox.isChecked()) {
                                                LogUtils.i(TAG,
                                                        "selectAllCheckBoxtrue");
                                                viewController
                                                        .deleteAllData(new ArrayList<TBTS28BResult>(dataAdapter
                                                                .getDataList()));
                                            } else {
                                                LogUtils.i(TAG,
                                                        "selectAllCheckBoxfalse");
                                                viewController
                                                        .deleteData(new ArrayList<TBTS28BResult>(dataAdapter
                                                                .getDataList()));
                                            }
                                        }
                                    }
                                })
                        .setNegativeButton(R.string.Cancel,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                break;
            // The cancel button sits in the edit bar, which is visible only in edit mode, so this
            // toggle always leaves edit mode before every row is unchecked.
            case R.id.rel_cancel: // 取消按钮
                toggleEditState();
                dataAdapter.checkAllData(false);
                break;
            // The "select all" label behaves like the box itself: it flips the box by hand,
            // because setChecked would not fire the box's click listener, and then applies the
            // result to all rows.
            case R.id.tv_all:
                selectAllCheckBox.toggle();
                dataAdapter.checkAllData(selectAllCheckBox.isChecked());
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume and onHiddenChanged share this body, so the list reloads whenever the fragment
        // comes back into view, and a hidden fragment does no loading.
        if (!isHidden()) {
            closeEditState();
            viewController.refreshData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isHidden()) {
            closeEditState();
            viewController.refreshData();
        }
    }

    /**
     * A title tap only scrolls the list back to its first row; no data is reloaded.
     */
    public void isFastDoubleTitle(boolean isTab) { // 在此处写title点击事件
        recyclerView.scrollToPosition(0);
    }

    public OnShareStateChanged getOnShareStateChanged() {
        return onShareStateChanged;
    }

    /**
     * The host must register this before bindData runs, or it misses the initial false state;
     * later calls to notifyShare use whatever listener is set at that time.
     */
    public void setOnShareStateChanged(OnShareStateChanged onShareStateChanged) {
        this.onShareStateChanged = onShareStateChanged;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The controller is released together with the fragment.
        viewController.onDestroy();
    }


}
