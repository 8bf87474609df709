/*
 * Shows synced cloud measurement records in a pull-to-refresh list grouped under sticky date
 * headers, with a detail view on tap and a long-press edit mode for deleting selected rows.
 * findView and bindData override base-fragment hooks: the first builds views, adapter and
 * controller, and the second wires listeners and asks for data. Controller results arrive through
 * the refresh and more-data listeners into onListDataReceived. That method appends rows, switches
 * the no-data tip and, through notifyShare, tells an optional OnShareStateChanged whether any rows
 * exist. Edit mode follows the edit bar's visibility, mirrored in the adapter, and is closed on
 * refresh, on resume while the parent is visible, and when the fragment is shown again.
 */
package com.ellelor.timeline.ListHs.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.stickyheader.decoration.StickyHeaderDecoration;
import com.ellelor.baseclass.BaseFragment;
import com.ellelor.baseclass.Constants;
import com.ellelor.db.ormlite.ormbean.hs.HsResult;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOnlineResult;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.timeline.ListHs.callback.OnShareStateChanged;
import com.ellelor.timeline.ListHs.controller.HsOnlineDataListController;
import com.ellelor.timeline.ListHs.controller.HsOnlineRecyclerViewAdapter;
import com.ellelor.utils.ClickUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.PreferencesUtils;
import com.ellelor.utils.PublicMethod;
import com.evbetec.kit.core.LogUtils2;
import com.bravevik.RefreshLayout;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.List;

public class HsOnlineDataListFragment extends BaseFragment implements View.OnClickListener {

    private View                               editBarLayout;
    private View                               deleteButton;
    private View                               cancelButton;
    private CheckBox                           selectAllCheckBox;
    private TextView                           selectAllTextView;
    private View                               noDataTip;

    private RefreshLayout                      refreshLayout;
    private RecyclerView                       recyclerview;
    private HsOnlineRecyclerViewAdapter        dataAdapter;
    HsOnlineDataListController                 viewController;
    private String TAG = "HsOnlineDataListFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hs_online_list_fragment_layout);
    }

    @Override
    public void findView() {
        editBarLayout = findViewById(R.id.rel_edit);
        deleteButton = findViewById(R.id.details_action_layout);
        cancelButton = findViewById(R.id.rel_cancel);
        selectAllCheckBox = (CheckBox) findViewById(R.id.checkbox_all);
        selectAllTextView = (TextView) findViewById(R.id.tv_all);
        noDataTip = findViewById(R.id.list_nodata);

        refreshLayout = (RefreshLayout) findViewById(R.id.refresh_layout_hs_online);
        recyclerview = (RecyclerView) findViewById(R.id.rv_list_hs_online);
        // This is the same view as noDataTip, cast to TextView so the app typeface can be set on
        // it.
        TextView tv = (TextView) findViewById(R.id.list_nodata);
        tv.setTypeface(AppsDeviceParameters.typeFace);

        dataAdapter = new HsOnlineRecyclerViewAdapter(getContext(), new ArrayList<>());
        viewController = new HsOnlineDataListController(getContext());
    }

    @Override
    public void bindData() {
        // The no-data tip stays visible until a non-empty page arrives.
        editBarLayout.setVisibility(View.GONE);
        noDataTip.setVisibility(View.VISIBLE);
        deleteButton.setOnClickListener(this);
        // The cloud fetch is requested here, before the refresh and more-data listeners are set
        // further down.
        cancelButton.setOnClickListener(this);

        // 取得最新的同步数据
        viewController.getDataFromCloud();

        // The adapter reports whether every row is selected, so the select-all checkbox follows
        // changes made one row at a time.
        dataAdapter.setOnAllSelectButtonClickListener(selectAll -> selectAllCheckBox.setChecked(selectAll));

        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));

        StickyHeaderDecoration decoration = new StickyHeaderDecoration() {
            @Override
            public String getHeaderName(int position) {
                // The header text comes from the measure time of the row at this position,
                // formatted with style 1.
                return PublicMethod.getDefaultDateTimerString(HsOnlineDataListFragment.this.getContext(),
                        PublicMethod.TS2String(dataAdapter.getDataList().get(position).getMeasureTime()), 1);
            }
        };
        decoration.setTextSize((int) getResources().getDimension(R.dimen.x28));
        decoration.setHeaderHeight((int) getResources().getDimension(R.dimen.y80));
        recyclerview.addItemDecoration(decoration);

        ((SimpleItemAnimator) recyclerview.getItemAnimator()).setSupportsChangeAnimations(false);
        refreshLayout.setEnableDisVerification(true);
        recyclerview.setAdapter(dataAdapter);

        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // More data is requested only when a drag begins at the bottom of the list, and it
                // is skipped when isFastClick(200) returns true.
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

        // A pull posts the cloud fetch 100 ms later. refreshComplete in onListDataReceived pulls
        // the indicator back in.
        refreshLayout.setOnPtrListener(ptrLayout -> ptrLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                    viewController.getDataFromCloud();
            }
        }, 100));

        dataAdapter.setOnItemClickListener((position, item) -> {
            if (!Method.isFastDoubleClick()) {
                if (position < 0) {
                    return;
                }

                // Taps open record details only outside edit mode. In edit mode a tap leaves the
                // selection to the adapter.
                if (!dataAdapter.isEditMode()) {
                    viewController.showHsResultDetails((HsResult) dataAdapter.getItem(position));
                }
            }
        });

        dataAdapter.setOnItemLongClickListener((position, item) -> {
            if (position < 0) {
                return false;
            }
            // A long press enters edit mode and selects the pressed row, returning true. In edit
            // mode it returns false, so the press is not consumed.
            if (!dataAdapter.isEditMode()) {
                toggleEditState();
                // This must come after toggleEditState, because toggleEditState clears every check
                // through checkAllData(false).
                dataAdapter.checkCertainCheckbox(position);
                return true;
            }
            return false;
        });
        selectAllTextView.setOnClickListener(this);
        // The checkbox has already flipped when its click listener runs, so isChecked() is the new
        // state.
        selectAllCheckBox.setOnClickListener(view -> dataAdapter.checkAllData(selectAllCheckBox.isChecked()));

        // Edit mode is closed and the rows are cleared first, so the cloud page replaces the list.
        viewController.setOnRefreshDataReceivedListener(hsResponseData -> {
            closeEditState();
            dataAdapter.clear();
            onListDataReceived(hsResponseData);
        });
        viewController.setOnMoreDataReceivedListener(hsArrayRes -> {
            onListDataReceived(hsArrayRes);
        });

        // The first page is loaded through getMoreData. Sharing is reported off until rows arrive.
        viewController.getMoreData();
        if (getOnShareStateChanged() != null) {
            getOnShareStateChanged().onChanged(false);
        }
    }

    /**
     * A null or empty result adds nothing, but the tip, the refresh indicator and the share state
     * are still updated.
     */
    public void onListDataReceived(List<TBHsOnlineResult> hsOnline) {

        if (hsOnline != null && hsOnline.size() > 0) {
            dataAdapter.addAll(hsOnline);
        }

        if (dataAdapter.getDataSize() > 0) {
            noDataTip.setVisibility(View.GONE);
        } else {
            closeEditState();
            noDataTip.setVisibility(View.VISIBLE);
        }
        dataAdapter.notifyDataSetChanged();

        //下拉刷新手形图标收回
        refreshLayout.refreshComplete();
        // This runs after the adapter update, so the flag reflects the new row count.
        notifyShare();
    }

    // 处理发送到s_health的数据
    private void notifySHealthHandleData(List<TBHsOnlineResult> hsOnline) {
        for(TBHsOnlineResult item:hsOnline){
                // Only records whose machine type contains "HS6" or "HS5" are passed on.
                if (item.getMachineType().contains("HS6") || item.getMachineType().contains("HS5")) {
                    saveSHealthHs5AndHs6(item);
                }
        }
    }

    /**
     * checkAllData(false) runs on both entry and exit, so every edit session begins with nothing
     * selected.
     */
    public void toggleEditState() {
        if (editBarLayout.getVisibility() == View.VISIBLE) {
            editBarLayout.setVisibility(View.GONE);
            selectAllCheckBox.setChecked(false);
            dataAdapter.setEditMode(false);
        } else {
            editBarLayout.setVisibility(View.VISIBLE);
            dataAdapter.setEditMode(true);
        }
        dataAdapter.checkAllData(false);
    }
    private void saveSHealthHs5AndHs6(TBHsOnlineResult data) {
        // The record is sent only when the stored shealth user name equals the current user name.
        // It goes to AppsDeviceParameters.shealthHandler as msg.obj with what set to 7.
        if (PreferencesUtils.getInstance().getPreferenceString(Constants.ISLOGIN, "shealth_username").equals(AppsDeviceParameters.CurrentUser_Name)) {
            Message msg = new Message();
            msg.what = 7;
            msg.obj = data;
            AppsDeviceParameters.shealthHandler.sendMessage(msg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.details_action_layout:
            // The action is skipped when the list is empty or when no row is selected.
            if(dataAdapter.getDataSize() == 0){
                return;
            }

            if(!(viewController.isExistSelectedItem(dataAdapter.getDataList()))){
                return;
            }
            new AlertDialog.Builder(getContext(), R.style.baseDialog)
                    .setMessage(getResources().getString(R.string.delete_dialog))
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // If edit mode was left while the dialog was open, nothing is deleted.
                            // Select-all uses the controller's delete-all path. Each gets a copy
                            // of the rows, which it trims on a background thread while the list
                            // still shows them.
                            if (dataAdapter.isEditMode()) {
                                if (selectAllCheckBox.isChecked()) {
                                    viewController.deleteAllData(new ArrayList<TBHsOnlineResult>(dataAdapter.getDataList()));
                                } else {
                                    viewController.deleteData(new ArrayList<TBHsOnlineResult>(dataAdapter.getDataList()));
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
        // Cancel leaves edit mode through the same toggle path as a long press.
        case R.id.rel_cancel:
            toggleEditState();
            break;
        case R.id.tv_all:
            // The label toggles the checkbox by hand; toggle() fires no click listener, so the
            // adapter is updated directly.
            selectAllCheckBox.toggle();
            dataAdapter.checkAllData(selectAllCheckBox.isChecked());
            break;
        default:
            break;
        }
    }

    public void notifyShare() {
        if (getOnShareStateChanged() != null) {
            // The flag is true only when the adapter exists and holds at least one row.
            boolean flag = (dataAdapter != null && dataAdapter.getDataSize() != 0);
            getOnShareStateChanged().onChanged(flag);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils2.logError(this, "onResume:" + getUserVisibleHint());
        // Edit mode is closed on resume only when a parent fragment exists and is not hidden.
        if (getParentFragment() != null && !getParentFragment().isHidden()) {
            closeEditState();
        }
        viewController.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again always leaves edit mode.
        if (!hidden) {
            closeEditState();
        }
    }

    public void closeEditState() {
        if (dataAdapter.isEditMode()) {
            toggleEditState();
        }
    }

    public OnShareStateChanged getOnShareStateChanged() {
        return onShareStateChanged;
    }

    /**
     * The argument is ignored; the list always scrolls to the top.
     */
    public void isFastDoubleTitle(boolean isDouble) {
        recyclerview.scrollToPosition(0);
    }

    public void setOnShareStateChanged(OnShareStateChanged onShareStateChanged) {
        this.onShareStateChanged = onShareStateChanged;
    }

    /**
     * Holds the optional listener for share state. It may be null, and every use checks for that.
     */
    private OnShareStateChanged  onShareStateChanged;

    @Override
    public void onDestroy() {
        // The controller is released before the base fragment's own teardown runs.
        viewController.onDestroy();
        super.onDestroy();
    }
}
