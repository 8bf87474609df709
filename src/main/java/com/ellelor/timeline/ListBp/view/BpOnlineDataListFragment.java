/*
 * Shows a list of records grouped under sticky section headers and lets the user open,
 * multi-select and delete them. The controller loads pages and calls back through onLoadData,
 * notifyData and notifyView, which fill the shared data list and then create or refresh the
 * adapter in constructAdapter. Each row map holds a SectionBean under "content" and a
 * "true"/"false" string under "flag" that marks it selected. A long press or the select-all box
 * turns on edit mode and shows the delete/cancel bar, and hideDeleteAll turns it off. initView
 * must have run before the controller's first callback, because constructAdapter uses the
 * RecyclerView and the checkbox.
 */
package com.ellelor.timeline.ListBp.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.stickyheader.decoration.StickyHeaderDecoration;
import com.ellelor.baseclass.BaseFragment;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.result.bp.BPResultActivity;
import com.ellelor.timeline.ListBp.Bean.SectionBean;
import com.ellelor.timeline.ListBp.callback.BpOnlineDataListener;
import com.ellelor.timeline.ListBp.controller.BpOnlineDataListController;
import com.ellelor.timeline.ListBp.controller.BpOnlineDataRecyclerAdapter;
import com.ellelor.timeline.ListBp.controller.MyLinearLayoutManager;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.ClickUtils;
import com.ellelor.utils.Method;
import com.bravevik.RefreshLayout;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BpOnlineDataListFragment extends BaseFragment implements View.OnClickListener, BpOnlineDataListener {

    private String                                    TAG               = BpOnlineDataListFragment.class.getSimpleName();
    /**
     * Default for the receiver's "position" extra, so a missing extra can be told apart from any
     * real row index.
     */
    public static final int LIST_ITEM_DEFAULT_POSITION_VALUE = Integer.MAX_VALUE;

    /**
     * Static, so it is shared by every instance. onResume reads it and then sets it back to true,
     * so setting it to false skips exactly one refresh on the next resume.
     */
    public static boolean shouldRefreshData = true;

    /**
     * The adapter and the header decoration hold this same list object, so callbacks change it in
     * place instead of replacing it.
     */
    private ArrayList<HashMap<String, Object>> data;
    public  boolean                            isEditState    = false;

    private CheckBox              allCheckbox;
    private RelativeLayout        deleteLayout, cancelLayout, editLayout;
    private RecyclerView          recyclerview;
    private TextView              cancelTextView;
    private TextView              noDataTextView;
    private ProgressBar           mProgressBar   =null;
    private Context               mContext;
    private RefreshLayout         refreshLayout;
    private View                  mTimeLineView;
    /**
     * Last state reported by the select-all box. It is passed to deleteData so the controller
     * knows whether every row was chosen.
     */
    private boolean isCheckAll;

    private BpOnlineDataListController    bpOnlineDataListController;

    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same context registers the receiver here and unregisters it in onDestroy.
        mContext = getActivity();
        registerBroadCastReceiver();
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        mTimeLineView = inflater.inflate(R.layout.common_list_fragment_layout,
                container, false);
        return mTimeLineView;
    }

    @Override
    public void onViewCreated(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void findView() {
        initView();
    }

    @Override
    public void bindData() {
        initClickListener();
    }

    private void initClickListener() {
        deleteLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.i("onActivityCreated");
        // The list is created before the controller, and the listener is set before initialize, so
        // the first callbacks have somewhere to put their rows.
        data = new ArrayList<>();
        bpOnlineDataListController = new BpOnlineDataListController(getActivity());
        bpOnlineDataListController.setBpOnlineDataListener(this);
        bpOnlineDataListController.initialize();
    }

    /**
     * True once visible extent plus scroll offset reaches the total range, e.g. extent 800 +
     * offset 1200 >= range 2000. A null view gives false.
     */
    public static boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange();
    }

    private void initListener() {
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@androidx.annotation.NonNull RecyclerView recyclerView, int scrollState) {
                super.onScrollStateChanged(recyclerView, scrollState);
                // Loading more starts only when a drag begins while the list cannot scroll further
                // down. The 200 ms isFastClick check stops repeated drags from firing several
                // loads.
                if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (!recyclerView.canScrollVertically(1)) {
                        if (ClickUtils.isFastClick(200)) {
                            return;
                        }
                        loadMoreOnScrollListener();
                    }
                }
            }
        });


        // After a pull-to-refresh the fragment waits 100 ms and then asks the controller to
        // refresh with the number of rows already shown.
        refreshLayout.setOnPtrListener((frame) -> frame.postDelayed(() -> {
            bpOnlineDataListController.refresh(getDataCount());
        }, 100));


        adapter.setOnItemClickListener((position, view) -> {
            LogUtils.i(TAG, "点击了list:" + position);
            if (!Method.isFastDoubleClick()) {
                // Taps past the end of the list, and rows whose SectionBean has no result object,
                // do not open the detail screen.
                if (position >= data.size()) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                SectionBean mSectionBean = (SectionBean) data.get(position).get("content");
                if (null == mSectionBean.getTbbpResult())
                    return;
                bundle.putString("bpresult_currentItem", mSectionBean.getTbbpResult().getBpDataID());
                Intent intent = new Intent(getActivity(), BPResultActivity.class);
                intent.putExtras(bundle);
                startActivity(intent, bundle);
            }
        });

        // A long press marks the row and enters edit mode. Returning true consumes the event so no
        // normal click follows.
        adapter.setOnItemLongClickListener((position, view) -> {
            handleLogicWhenOnListViewItemLongClick(position);
            adapter.notifyDataSetChanged();
            return true;
        });


        // Android calls this for programmatic setChecked changes as well as taps. The unchecks
        // made by hideDeleteAll, changeCheckBoxAll and the adapter's listener therefore also run
        // selectAllItem and set isEditState to true.
        allCheckbox.setOnCheckedChangeListener((buttonView, isCheckAll) -> {
            BpOnlineDataListFragment.this.isCheckAll = isCheckAll;
            bpOnlineDataListController.selectAllItem(data, isCheckAll);
            isEditState = true;
            bpOnlineDataListController.enableEdit(true, -1);
        });

    }


    private void handleLogicWhenOnListViewItemLongClick(int position) {

        // Stored as the string "true", the same form hideDeleteAll compares against.
        data.get(position).put("flag", "true");
        isEditState = true;

        LogUtils.i(TAG, "长按List - position  " + position + ", 数据源数据量为 = " + data.size());

        bpOnlineDataListController.enableEdit(isEditState, 2);
        editLayout.setVisibility(View.VISIBLE);
    }


    /**
     * The count is read on the UI thread. A new thread then compares it with the controller's
     * total and loads from that offset, e.g. 20 shown of 45 calls loadMore(20). At 45 of 45
     * nothing is loaded.
     */
    private void loadMoreOnScrollListener() {
        if (null != adapter) {
            int count = adapter.getDataSize();
            LogUtils.i(TAG, "loadMoreOnScrollListener - count  " + count);
            Thread thread = new Thread(() -> {
                if (count < bpOnlineDataListController.getBpOnlineCount()) {
                     bpOnlineDataListController.loadMore(count);
                }
            });
            thread.start();
        }
    }


    private void initView() {
        refreshLayout = mTimeLineView.findViewById(R.id.refresh_layout);
        mProgressBar = mTimeLineView.findViewById(R.id.list_progressbar);
        editLayout = mTimeLineView.findViewById(R.id.rel_edit);
        allCheckbox = mTimeLineView.findViewById(R.id.checkbox_all);
        deleteLayout = mTimeLineView.findViewById(R.id.details_action_layout);
        cancelLayout = mTimeLineView.findViewById(R.id.rel_cancel);
        cancelTextView = mTimeLineView.findViewById(R.id.tv_cancel);
        noDataTextView = mTimeLineView.findViewById(R.id.list_nodata);

        recyclerview = mTimeLineView.findViewById(R.id.rv_list);

        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(mContext);
        recyclerview.setLayoutManager(linearLayoutManager);

        // The header text for a position comes from that row's SectionBean, read from the
        // fragment's data list at draw time.
        StickyHeaderDecoration headerDecoration = new StickyHeaderDecoration() {
            @Override
            public String getHeaderName(int pos) {
                return ((SectionBean) BpOnlineDataListFragment.this.data.get(pos).get("content")).getSectionText();
            }
        };
        headerDecoration.setTextSize((int) getResources().getDimension(R.dimen.x28));
        headerDecoration.setHeaderHeight((int) getResources().getDimension(R.dimen.y80));
        recyclerview.addItemDecoration(headerDecoration);
        //设置刷新手势
        refreshLayout.setEnableDisVerification(true);
        //item的增删改避免闪烁
        ((SimpleItemAnimator) recyclerview.getItemAnimator()).setSupportsChangeAnimations(false);
        //适配cancel
        if (getResources().getString(R.string.common_cancel).length() > 8) {
            // Cancel labels longer than 8 characters are shrunk to 16 so they fit the bar.
            cancelTextView.setTextSize(16);
        }

        noDataTextView.setTypeface(AppsDeviceParameters.typeFace);

        adapterNoDataTextViewByLanguage();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.details_action_layout:
                // Deletion runs only when the list is non-empty and at least one row is flagged.
                // It passes the select-all state and the row count recorded by the last load.
                if (adapter.getDataSize() != 0 && bpOnlineDataListController.isExistSelectedItem(data))
                    bpOnlineDataListController.deleteData(data, isCheckAll, currentDataCount);
                break;
            case R.id.rel_cancel:
                hideDeleteAll();
                break;
            default:
                break;
        }
    }

    public void onResume() {
        super.onResume();
        // Refreshes only while the fragment is visible and the static flag allows it.
        if (!isHidden() && shouldRefreshData) {
            refreshData();
        }
        shouldRefreshData = true;
    }

    /**
     * EventBus subscriber on the posting thread, so it runs on whichever thread posted. Only the
     * "refresh_bponline_list" message triggers a reload.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onClickDeviceImageView(String message) {
        if (message.equals("refresh_bponline_list")) {
            refreshData();
        }
    }

    public void refreshData() {
        // Passes the number of rows currently shown so the controller can reload that many.
        bpOnlineDataListController.updateListData(getDataCount());
    }

    @Override
    public void onDestroy() {
        if (mContext != null) {
            mContext.unregisterReceiver(broadCastReceiver);
        }
        super.onDestroy();
    }

    private void registerBroadCastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ellelor.refresh_bp_list_item");
        mContext.registerReceiver(broadCastReceiver, intentFilter);
    }

    private BroadcastReceiver broadCastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getAction() != null && intent.getAction().equals("com.ellelor.refresh_bp_list_item")) {
                    int position = intent.getIntExtra("position", LIST_ITEM_DEFAULT_POSITION_VALUE);
                    if(position != LIST_ITEM_DEFAULT_POSITION_VALUE) {
                    }
                }
            }
        }
    };

    /**
     * Returns 0 until the first callback has created the adapter.
     */
    private int getDataCount() {
        if (null == adapter) {
            return 0;
        }
        return adapter.getDataSize();
    }

    public void sendShare() {
        bpOnlineDataListController.sendShare();
    }


    /************************************* BpOnlineDataListener **************************************/

    private int currentDataCount = 0;
    @Override
    public void onLoadData(ArrayList<HashMap<String, Object>> list) {
        // Appends a loaded page, records the new total and redraws.
        data.addAll(list);
        currentDataCount = data.size();
        constructAdapter();
    }

    @Override
    public void notifyData(ArrayList<HashMap<String, Object>> data) {
        // Clears and refills the existing list instead of assigning the parameter, so the adapter
        // and header decoration keep seeing current rows.
        this.data.clear();
        this.data.addAll(data);
        currentDataCount = this.data.size();
        constructAdapter();
    }

    @Override
    public void notifyView() {
        constructAdapter();
    }

    private BpOnlineDataRecyclerAdapter adapter;

    /**
     * The first call creates the adapter over the shared data list. Later calls redraw at once, or
     * right after the current layout pass, because RecyclerView rejects a full notify during
     * layout.
     */
    private void constructAdapter() {
        if (null == adapter) {
            adapter = new BpOnlineDataRecyclerAdapter(getActivity(), data, bpOnlineDataListController, isEditState);
            recyclerview.setAdapter(adapter);
        } else {
            Runnable notifyRunnable = () -> {
                adapter.setIsEditState(data, isEditState, false);
                adapter.notifyDataSetChanged();
            };
            if (recyclerview.isComputingLayout()) {
                recyclerview.post(notifyRunnable);
            } else {
                notifyRunnable.run();
            }
        }
        // Reattached on every call together with initListener. The adapter reports select-all
        // changes back to the checkbox through it.
        adapter.setCancelSelectAllListener(checked -> {
            allCheckbox.setChecked(checked);
        });
        initListener();

    }

    /*
     * Loading监听事件
     */
    @Override
    public void showLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void hideDeleteAll() {
        // Unchecking fires the checkbox listener, which sets isEditState to true. The assignment
        // two lines below restores false, so this order matters.
        allCheckbox.setChecked(false);
        editLayout.setVisibility(View.GONE);
        isEditState = false;
        bpOnlineDataListController.enableEdit(isEditState,0);
        bpOnlineDataListController.sendShare();
        bpOnlineDataListController.setAllCheckedTemp(false);
        if (null == data) {
            return;
        }
        // Clears every selection flag in place. Rows or flags that are null are skipped.
        for (int i = 0; i < data.size(); i++) {
            if (null != data.get(i) && null != data.get(i).get("flag")) {
                if (data.get(i).get("flag").equals("true")) {
                    data.get(i).put("flag", "false");
                }
            }
        }
    }

    @Override
    public void nodata(boolean isNodata) {
        // On 480x800 screens the language-specific font size is applied again before the
        // empty-list text is shown or hidden.
        if (AdaptationUtils.getInstance().is480_800(getContext())) {
            adapterNoDataTextViewByLanguage();
        }
        noDataTextView.setVisibility(isNodata ? View.VISIBLE : View.GONE);
    }

    //el语言下调整无数据提示字号
    private void adapterNoDataTextViewByLanguage() {
        // For the "el" language the empty-list text is set to 25.
        if (AdaptationUtils.equal2L("el")) {
            noDataTextView.setTextSize(25);
        }
    }

    @Override
    public void changeCheckBoxAll(boolean isCheckAll) {
        allCheckbox.setChecked(isCheckAll);
    }

    @Override
    public void listViewRefreshComplete() {
        refreshLayout.refreshComplete();
    }


    /**
     * The argument is not read. The list always jumps to the first row.
     */
    public void isFastDoubleTitle(boolean isFastDouble) {
        recyclerview.scrollToPosition(0);
    }


    private boolean isScrolledLastPosition(AbsListView view, int count) {
        // Returns true only when count is 0.
        if (count == 0) {
            return true;
        }
        return false;
    }
}
