/*
 * Shows a pull-to-refresh list of saved results in a Fragment and hands all data work to an
 * IListHsPrescent presenter, which calls back through the IListHsView methods to show loading,
 * empty state, select-all and result screens. Setup runs in lifecycle order: onCreate keeps the
 * activity context, onCreateView inflates the layout, onViewCreated finds views and registers a
 * broadcast receiver, and onActivityCreated builds the presenter, gives it the list and only then
 * attaches the listeners that call it. A long press enters edit mode with a select-all box, delete
 * and cancel. A broadcast carrying a position reloads data and redraws that one row.
 */
package com.ellelor.timeline.ListHs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.result.hs.HS_Result_ActV2;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.widget_view.ReFreshListView;

import prireVel.V2.R;

public class List_HSOnLine_Act extends Fragment implements View.OnClickListener, IListHsView {
    private String TAG = "List_HSOnLine_Act";

    private RelativeLayout mBPList_Rel, mRel_edit, mRel_delete, mRel_cancel, mRel_upload;
    public IListHsPrescent mIListHsPrescent;

    /**
     * Equal to Integer.MAX_VALUE; used as the default for the "position" extra, so a refresh
     * broadcast without a position is ignored.
     */
    public static final int LIST_ITEM_DEFAULT_POSITION_VALUE = 2147483647;


    public boolean isEditState = false;
    private ProgressBar mProgressBar = null;
    private TextView noDataTipTextView;
    private boolean flag = false;
    private ReFreshListView refreshListView;
    private View mTimeLineView;
    private CheckBox mCheckBox_all;
    private TextView tv_all;
    private TextView tvCancel;
    /**
     * Mirrors the select-all box while the edit bar is shown; while true, scrolling near the end
     * does not load more rows.
     */
    private boolean isCheckAll = false;
    private Context mContext;
    private int lastVisibleIndex;
    /**
     * Last visible position recorded when a touch scroll starts or the list comes to rest;
     * onScroll compares against it to tell whether the list moved further down.
     */
    private int lvIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept from onCreate because registering and unregistering the receiver and starting the
        // result screen all go through this one context.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mTimeLineView = inflater.inflate(R.layout.common_pull_to_refresh_list_layout,container,false);
        return mTimeLineView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
        // Registered once per view creation; onDestroyView unregisters it.
        registerBroadCastReceiver();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.i("onActivityCreated");
        // Created here rather than in onCreate because refreshListView is only found in
        // onViewCreated, which runs first.
        mIListHsPrescent = new IListHsPrescent(this,mContext);
        mIListHsPrescent.initListView(refreshListView);
        mIListHsPrescent.initialisation();
        // Listeners are attached only after the presenter exists, since every one of them calls
        // mIListHsPrescent.
        initListener();
        flag = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated and uses the same context and receiver
        // instance.
        mContext.unregisterReceiver(broadCastReceiver);
    }

    private void initListener(){


        //加载更多
        refreshListView.setOnScrollListener(new ReFreshListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView arg0, int judgeScroll) {
                switch (judgeScroll) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        LogUtils.i("停止滚动了");
                        // When scrolling stops, the baseline is updated before the presenter's
                        // notifyDate runs, so the next scroll is measured from the resting
                        // position.
                        lvIndex = arg0.getLastVisiblePosition();
                        mIListHsPrescent.notifyDate();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        LogUtils.i("滚动了");
                        lvIndex = arg0.getLastVisiblePosition();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        LogUtils.i("fly滚动了");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView arg0, int firstVisibleIndex, int visibleItemCount,
                                 int totalItemCount) {
                int loadIndex = arg0.getLastVisiblePosition();
                LogUtils.i("ScrollListener" + (loadIndex - lvIndex) + "--" + loadIndex);
                Log.i("aaa", "firstVisibleItem:" + firstVisibleIndex +"--visibleItemCount:"+visibleItemCount + "--totalItemCount" + totalItemCount);
                // A last visible position not past the baseline means the list did not move down,
                // so nothing is loaded.
                if (lvIndex >= loadIndex) {
                    LogUtils.i("xia");
                } else {
                    LogUtils.i("加载更多");
                    // Example: firstVisibleIndex 10 and visibleItemCount 8 give 17; with
                    // totalItemCount 20, 20 - 17 = 3 is under 5, so loadMore runs if the list has
                    // more than 15 rows and select-all is off.
                    lastVisibleIndex = firstVisibleIndex + visibleItemCount - 1;
                    if (totalItemCount > 15) {
                        if (totalItemCount - lastVisibleIndex < 5 && !isCheckAll) {
                            LogUtils.i("123");
                            mIListHsPrescent.loadMore();
                        }
                    }
                }
            }
        });
        //首页刷新
        refreshListView.setRefreshable(true);
        refreshListView.setOnRefreshListener(new ReFreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIListHsPrescent.refresh();
            }
        });

        //点击跳转
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.i(TAG,"点击监听  checkbok显示 并且长按的item对勾被选中");
                // The presenter is given the position minus one, so list position 1 reaches it as
                // item 0.
                mIListHsPrescent.setListViewClick(position - 1);
            }
        });

        //长按显示删除
        refreshListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Edit mode starts only while getState() returns 0. Pull-to-refresh is turned off
                // until delete or cancel turns it back on.
                if (refreshListView.getState() == 0) {
                    refreshListView.setRefreshable(false);
                    mIListHsPrescent.setListViewLongClick(position - 1);
                    // The row's tag must be a DateAdapter_HS.ViewHolder, or this cast fails.
                    DateAdapter_HS.ViewHolder holder = (DateAdapter_HS.ViewHolder) view.getTag();
                    holder.hsListCheckout.toggle();
                    mRel_edit.setVisibility(View.VISIBLE);
                }
                // Returning true consumes the long press, so the item click listener does not also
                // fire for it.
                return true;
            }
        });

        //点击CheckAll
        mCheckBox_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changes are acted on only while the edit bar is visible. This lets
                // hindeDeleteAll uncheck the box after hiding the bar without selecting or
                // clearing all items again.
                if (mRel_edit.getVisibility() == View.VISIBLE) {
                    isCheckAll = isChecked;
                    mIListHsPrescent.selectAllItem(isChecked);
                    LogUtils.e(TAG, "CheckBox");
                    mIListHsPrescent.enableEdit(true, -1);
                }
            }
        });
    }

    private void initUI(){
        mProgressBar = (ProgressBar) mTimeLineView.findViewById(R.id.list_bp);
        mBPList_Rel = (RelativeLayout) mTimeLineView.findViewById(R.id.list_rel);
        mRel_edit = (RelativeLayout) mTimeLineView.findViewById(R.id.rel_edit);
        mCheckBox_all = (CheckBox) mTimeLineView.findViewById(R.id.checkbox_all);
        tv_all = (TextView) mTimeLineView.findViewById(R.id.tv_all);
        mRel_delete = (RelativeLayout) mTimeLineView.findViewById(R.id.rel_delete);
        mRel_cancel = (RelativeLayout) mTimeLineView.findViewById(R.id.rel_cancel);
        tvCancel = (TextView) mTimeLineView.findViewById(R.id.tv_cancel);


        //取消文字过长时缩小字号
        if (getResources().getString(R.string.bp_list_cancel).length()>8){
            tvCancel.setTextSize(16);
        }

        mRel_upload = (RelativeLayout) mTimeLineView.findViewById(R.id.rel_upload);
        mRel_upload.setVisibility(View.GONE);

        refreshListView = (ReFreshListView) mTimeLineView.findViewById(R.id.lv_list);
        noDataTipTextView = (TextView) mTimeLineView.findViewById(R.id.list_nodata);
        noDataTipTextView.setTypeface(AppsDeviceParameters.typeFace);


        // When AdaptationUtils.equal2L("el") holds, the no-data tip uses text size 25.
        if (AdaptationUtils.equal2L("el")){
            noDataTipTextView.setTextSize(25);
        }
        mRel_delete.setOnClickListener(this);
        mRel_cancel.setOnClickListener(this);
        refreshListView.setFocusable(true);
        refreshListView.setFocusableInTouchMode(true);
        refreshListView.isFocusable();
        mCheckBox_all.setFocusable(false);
        mCheckBox_all.setFocusableInTouchMode(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rel_delete:
                // Delete and cancel both turn pull-to-refresh back on after the long press turned
                // it off.
                refreshListView.setRefreshable(true);
                mIListHsPrescent.deleteItem();
                break;
            case R.id.rel_cancel:
                refreshListView.setRefreshable(true);
                hindeDeleteAll();
                break;
        }

    }

    @Override
    public void changeCheckBoxAll(boolean isCheckAll) {
        // setChecked fires the select-all listener only when the state actually changes, and that
        // listener reaches the presenter only while the edit bar is visible.
        mCheckBox_all.setChecked(isCheckAll);
    }

    @Override
    public void showLoading() {
        LogUtils.i("showLoading");
        mProgressBar.setVisibility(View.VISIBLE);
        // The no-data tip is hidden while loading, so the two never show together.
        nodata(false);
    }

    @Override
    public void hindLoading() {
        LogUtils.i("hindLoading");
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void startActivity(Bean t, Bundle bundle) {
        // The bundle is passed as extras to HS_Result_ActV2, and the activity is started through
        // the stored context.
        Intent intent = new Intent(mContext, HS_Result_ActV2.class);
        intent.putExtras(bundle);
         mContext.startActivity(intent);
        flag = true;
    }

    @Override
    public void nodata(boolean flag) {
        // The size 25 override applies only when both AdaptationUtils checks hold.
        if(AdaptationUtils.is480_800()){
            if (AdaptationUtils.equal2L("el")) {
                noDataTipTextView.setTextSize(25);
            }
        }
        // The parameter hides the field of the same name, so only the argument decides whether the
        // tip is visible.
        if (flag) {
            noDataTipTextView.setVisibility(View.VISIBLE);
        } else {
            noDataTipTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void isFastDoubleTitle(boolean isFastDoubleTitle) {
        mIListHsPrescent.scrollTop(isFastDoubleTitle);
    }

    @Override
    public void hindeDeleteAll() {
        // The bar is hidden before the box is unchecked, so the select-all listener ignores this
        // change. Then edit state is reset in the presenter and sendShare runs.
        mRel_edit.setVisibility(View.GONE);
        mCheckBox_all.setChecked(false);
        isCheckAll = false;
        LogUtils.e(TAG, "Hide");
        mIListHsPrescent.enableEdit(false, 0);
        mIListHsPrescent.sendShare();
    }

    /**
     * 收到刷新广播时重新读取数据并更新对应的列表项
     */
    private BroadcastReceiver broadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the action added to the filter in registerBroadCastReceiver is handled. Null
            // intents and null actions are skipped.
            if (intent != null && intent.getAction() != null && intent.getAction().equals("com.ellelor.refresh_hs_list_item")) {
                int position = intent.getIntExtra("position", LIST_ITEM_DEFAULT_POSITION_VALUE);
                if (position != LIST_ITEM_DEFAULT_POSITION_VALUE) {
                    // Data is reloaded from the database first, so the single-row update reads the
                    // new values. That update is skipped when the presenter has no adapter yet.
                    mIListHsPrescent.setNewDataFromDatabase();
                    if(mIListHsPrescent.getHsAdapter() != null){
                        mIListHsPrescent.getHsAdapter().updateSingleItem(position,refreshListView);
                    }
                }
            }
        }
    };

    /**
     * 注册刷新列表项的BroadCastReceiver
     */
    private void registerBroadCastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ellelor.refresh_hs_list_item");
        // Registered on the activity context, so it stays active until onDestroyView unregisters
        // it.
        mContext.registerReceiver(broadCastReceiver, intentFilter);
    }
}
