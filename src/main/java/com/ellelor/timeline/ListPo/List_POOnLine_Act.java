/*
 * Shows a list of records in a pull-to-refresh list and hands nearly all data work to an
 * IListPoPrescent presenter. The presenter calls back through the IListPoView methods to show
 * loading, the empty state and the result screen. Scroll, refresh, click and long-click events on
 * the list are forwarded to it, and a long click enters an edit mode with a select-all box and
 * delete and cancel buttons. A broadcast receiver, registered in onCreate and removed in
 * onDestroy, refreshes a single row when a change is reported at a given position. The flag field
 * keeps onResume from reloading right after creation or after returning from the result screen.
 */
package com.ellelor.timeline.ListPo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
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
import com.ellelor.main.Frame_Center;
import com.ellelor.result.po.PO_Result_ActV2;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.widget_view.ReFreshListView;

import prireVel.V2.R;

public class List_POOnLine_Act extends Fragment implements View.OnClickListener, IListPoView{

	private String TAG = "List_POOnLine_Act";

	private boolean isCheckAll;
	private ReFreshListView lvList;
	public IListPoPrescent mIListPoPrescent;

	private View mTimeLineView;
	private Context mContext;

	private int lvIndext;
	private CheckBox mCheckBox_all;
	private TextView tvCancel;
	private TextView list_nodata;
	private TextView tv_all;
	public boolean isEditState = false;
	private RelativeLayout mRel_delete, mRel_cancel, mRel_edit,
			mRel_upload, mBPList_Rel;
	private int lastVisibleIndex;

	private ProgressBar mProgressBar = null;

	/**
	 * Sentinel default for the position extra; a broadcast without a position gets this value and
	 * the receiver ignores it.
	 */
	public static final int LIST_ITEM_DEFAULT_POSITION_VALUE = Integer.MAX_VALUE;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored before the receiver is registered, since registerBroadCastReceiver and onDestroy
		// both use this context.
		mContext = getActivity();

		registerBroadCastReceiver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mTimeLineView = inflater.inflate(R.layout.list_bp_act, container, false);
		return mTimeLineView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initUI();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtils.i("onActivityCreated");
		// The presenter is built here because initListView needs lvList, which initUI finds in
		// onViewCreated; initListener needs the presenter, so it runs after it.
		mIListPoPrescent = new IListPoPrescent(this, mContext);
		mIListPoPrescent.initListView(lvList);
		mIListPoPrescent.initialisation();

		mIListPoPrescent.sendShare();
		initListener();
		// Marks that the presenter has already loaded, so the first onResume after creation skips
		// loadData.
		flag = true;
	}

	private void initListener() {

		lvList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					LogUtils.i("停止滚动了");
					// lvIndext keeps the last visible position when scrolling stops or starts, and
					// onScroll compares against it to tell the scroll direction.
					lvIndext = view.getLastVisiblePosition();
					mIListPoPrescent.notifyDate();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					LogUtils.i("滚动了");
					lvIndext = view.getLastVisiblePosition();

					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				int currentIndext = view.getLastVisiblePosition();
				// The check for loading more runs only when the last visible position has moved
				// past lvIndext.
				if (lvIndext >= currentIndext) {
					LogUtils.i("xia");
				} else {
					LogUtils.i("shang");
					lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;// 最后一个可见的初始
					// Asks for more once the list holds over 15 rows and fewer than 5 remain below
					// the last visible one: with 20 rows, first visible 11 and 6 visible,
					// lastVisibleIndex is 16 and 20 - 16 = 4, so loadMore runs; with first visible
					// 10 the gap is 5 and nothing happens. onScroll fires repeatedly, so loadMore
					// can be called several times in a row.
					if (totalItemCount > 15
							&& totalItemCount - lastVisibleIndex < 5) {
						mIListPoPrescent.loadMore();

					}
				}
			}
		});

		lvList.setOnRefreshListener(new ReFreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {

						// Runs 100 ms after the pull gesture; the 5000 is passed to the presenter
						// as given.
						mIListPoPrescent.refresh(5000);
					}
				}, 100);

			}
		});

		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {

				LogUtils.i("position:" + position + "--"
						+ mIListPoPrescent.isAllChecked);

				// The list position is shifted down by one before it goes to the presenter, so
				// list position 1 maps to index 0; the long-click handler uses the same shift.
				mIListPoPrescent.setListViewClick(position - 1);

			}
		});

		lvList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				mIListPoPrescent.setListViewLongClick(position - 1);
				// The row's ViewHolder is read from the item view's tag to toggle that row's check
				// box directly; pull-to-refresh stays off while the edit bar is shown, and
				// hindeDeleteAll turns it back on.
				DateAdapter_PO.ViewHolder holder = (DateAdapter_PO.ViewHolder) itemView.getTag();
				holder.poListCheckout.toggle();

				lvList.setRefreshable(false);
				mRel_edit.setVisibility(RelativeLayout.VISIBLE);
				return true;
			}
		});

		mCheckBox_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isCheckAll = isChecked;
				LogUtils.i("全选了" + isChecked);
				// This listener also fires on setChecked calls from changeCheckBoxAll and
				// hindeDeleteAll, so changes made in code reach selectAllItem and enableEdit as
				// well.
				mIListPoPrescent.selectAllItem(isChecked);
				mIListPoPrescent.enableEdit(true, -1);
			}
		});
	}

	private void initUI() {
		mProgressBar = (ProgressBar) mTimeLineView.findViewById(R.id.list_bp);
		mBPList_Rel = (RelativeLayout) mTimeLineView.findViewById(R.id.list_rel);

		mRel_edit = (RelativeLayout) mTimeLineView
				.findViewById(R.id.rel_edit);
		mCheckBox_all = (CheckBox) mTimeLineView
				.findViewById(R.id.checkbox_all);
		tv_all = (TextView) mTimeLineView.findViewById(R.id.tv_all);
		mRel_delete = (RelativeLayout) mTimeLineView
				.findViewById(R.id.rel_delete);
		mRel_cancel = (RelativeLayout) mTimeLineView
				.findViewById(R.id.rel_cancel);
		tvCancel = (TextView) mTimeLineView.findViewById(R.id.tv_cancel);
		String cancel = getResources().getString(
				R.string.bp_list_cancel);
		// Long translations of the cancel label get a smaller text size.
		if (cancel.length() > 8) {
			tvCancel.setTextSize(16);
		}
		mRel_upload = (RelativeLayout) mTimeLineView
				.findViewById(R.id.rel_upload);
		mRel_upload.setVisibility(RelativeLayout.GONE);
		lvList = (ReFreshListView) mTimeLineView.findViewById(R.id.lv_list);
		lvList.setRefreshable(true);
		list_nodata = (TextView) mTimeLineView.findViewById(R.id.list_nodata);
		list_nodata.setTypeface(AppsDeviceParameters.typeFace);
		if (AdaptationUtils.equal2L("el")) {
			list_nodata.setTextSize(25);
		}
		mRel_delete.setOnClickListener(this);
		mRel_cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.rel_delete:
			mIListPoPrescent.deleteItem();
			break;

		case R.id.rel_cancel:
			hindeDeleteAll();
			break;
		}
	}

	private boolean flag = false;

	@Override
	public void onResume() {
		super.onResume();
		if(Frame_Center.lazyLoad){
			if (!flag) {
				// Reloads and scrolls to the top only when lazyLoad is on and the flag was not set
				// by onActivityCreated or startActivity; clearing the flag lets the next resume
				// reload.
				mIListPoPrescent.loadData(true);
				mIListPoPrescent.scrollTop(true);
			}
			flag = false;
		}else{
			LogUtils.i("lazy:"+Frame_Center.lazyLoad);
		}

		LogUtils.i(TAG, "onResume ");
	}

	@Override
	public void showLoading() {
		// 显示读条，隐藏空数据显示
		mProgressBar.setVisibility(ProgressBar.VISIBLE);
		nodata(false);

	}

	@Override
	public void hindLoading() {
		// 隐藏读条
		mProgressBar.setVisibility(RelativeLayout.GONE);

	}

	@Override
	public void startActivity(com.ellelor.timeline.ListBp.callback.Bean ListBpBean,Bundle bundle) {

		Intent intent = new Intent(mContext, PO_Result_ActV2.class);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
		// Set so that returning from the result screen does not trigger a reload in onResume.
		flag = true;

	}

	@Override
	public void nodata(boolean isShow) {

		if (AdaptationUtils.is480_800() && AdaptationUtils.equal2L("el")) {
			list_nodata.setTextSize(25);
		}
		if (isShow) {
			list_nodata.setVisibility(TextView.VISIBLE);
		} else {
			list_nodata.setVisibility(TextView.GONE);
		}
	}

	@Override
	public void isFastDoubleTitle(boolean isShow) {
		mIListPoPrescent.scrollTop(isShow);
	}

	@Override
	public void hindeDeleteAll() {
		// If the box was checked, this fires its listener, which calls selectAllItem(false) and
		// enableEdit(true, -1) before the enableEdit(false, 0) below, so the later call is the one
		// that leaves edit mode.
		mCheckBox_all.setChecked(false);
		mRel_edit.setVisibility(RelativeLayout.GONE);
		lvList.setRefreshable(true);
		mIListPoPrescent.enableEdit(false, 0);
		mIListPoPrescent.sendShare();
		mIListPoPrescent.isAllCheckedTemp = false;
	}

	@Override
	public void changeCheckBoxAll(boolean needChecked) {
		mCheckBox_all.setChecked(needChecked);
	}
	// 广播方式更新列表项
	private BroadcastReceiver broadCastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null || intent.getAction() == null) {
				return;
			}
			if (intent.getAction().equals(
					"com.ellelor.refresh_po_list_item")) {
				int oneDataPosition = intent.getIntExtra(
						"position",
						LIST_ITEM_DEFAULT_POSITION_VALUE);
				// The presenter's data is reloaded before the row is redrawn, so updateSingleItem
				// sees the new values; the row update is skipped while the presenter has no
				// adapter.
				if (oneDataPosition != LIST_ITEM_DEFAULT_POSITION_VALUE) {
					// 从数据库更新数据到内存中
					mIListPoPrescent.setNewDataFromDatabase();

					// 更新listitem
					if (mIListPoPrescent.getPoAdapter() != null) {
						mIListPoPrescent.getPoAdapter().updateSingleItem(
								oneDataPosition, lvList);
					}

				}
			}
		}
	};
	private void registerBroadCastReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ellelor.refresh_po_list_item");
		mContext.registerReceiver(broadCastReceiver, filter);
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreate; both use mContext.
		mContext.unregisterReceiver(broadCastReceiver);
		super.onDestroy();
	}
}
