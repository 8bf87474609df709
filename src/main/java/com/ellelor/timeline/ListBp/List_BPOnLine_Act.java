/*
 * Fragment that shows the BP record list with pull-to-refresh, paging as the user scrolls, and a
 * long-press edit mode for selecting and deleting rows. It is the view side of a presenter: list
 * events go to IListBpPrescent, which calls back through the IListBpView methods to toggle
 * loading, the empty message and the select-all box. Setup depends on lifecycle order:
 * onViewCreated finds the views, then onActivityCreated builds the presenter and wires the
 * listeners that call it. A broadcast carrying a list position redraws that one row, and the flag
 * field decides whether onResume reloads.
 */
package com.ellelor.timeline.ListBp;

import android.content.BroadcastReceiver;
import com.ellelor.timeline.ListBp.callback.Bean;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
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
import com.ellelor.main.Frame_Center;
import com.ellelor.result.bp.BP_Result_ActV2;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.widget_view.ReFreshListView;

import prireVel.V2.R;

public class List_BPOnLine_Act extends Fragment implements View.OnClickListener, IListBpView {
	private String TAG = List_BPOnLine_Act.class.getSimpleName();
	/**
	 * Value used when the broadcast has no "position" extra; such broadcasts are ignored, so a
	 * real row position must stay below Integer.MAX_VALUE.
	 */
	public static final int LIST_ITEM_DEFAULT_POSITION_VALUE = Integer.MAX_VALUE;
	private ReFreshListView lvList;
	private RelativeLayout mRel_cancel, mRel_delete, mBPList_Rel, mRel_edit, mRel_upload;
	private CheckBox mCheckBox_all;
	private TextView list_nodata, tv_all, tvCancel;
	private Context mContext;
	private View mTimeLineView;
	private boolean isCheckAll;
	/**
	 * Last visible position, recorded when scrolling stops or a touch scroll starts; onScroll only
	 * pages once the list has moved past it.
	 */
	private int lvIndext;
	private int lastVisibleIndex;
	private ProgressBar mProgressBar = null;
	/**
	 * Cleared when a result screen is opened so the next onResume skips reloading; set back to
	 * true after each onResume.
	 */
	private boolean flag = true;
	public IListBpPrescent mIListBpPrescent;
	public boolean isEditState = false;
	/**
	 * Redraws one row in place when a broadcast gives that row's list position, instead of
	 * reloading the whole list.
	 */
	private BroadcastReceiver broadCastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null || intent.getAction() == null) {
				return;
			}
			if (intent.getAction().equals("com.ellelor.refresh_bp_list_item")) {
				int position = intent
						.getIntExtra("position", LIST_ITEM_DEFAULT_POSITION_VALUE);
				if (position != LIST_ITEM_DEFAULT_POSITION_VALUE) {
					// The adapter may not exist yet if the presenter has not loaded any data.
					if (mIListBpPrescent.getBpAdapter() != null) {
						mIListBpPrescent.getBpAdapter().updateSingleItem(position, lvList);
					}
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept for registering the receiver and starting activities; it is set before any view
		// callback runs.
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mTimeLineView = inflater.inflate(R.layout.common_pull_to_refresh_list_layout, container, false);
		return mTimeLineView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initUI must run first, because the receiver and the presenter created in
		// onActivityCreated both use lvList.
		initUI();
		// Registered once per view creation; onDestroyView unregisters it.
		registerBroadCastReceiver();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtils.i("onActivityCreated");
		// The presenter is created after the views exist because initListView needs lvList, and
		// initListener must follow it because every listener calls the presenter.
		mIListBpPrescent = new IListBpPrescent(this, mContext);
		mIListBpPrescent.initListView(lvList);
		mIListBpPrescent.initialisation();
		initListener();
		flag = true;
	}

	private void initListener() {
		lvList.setOnScrollListener(new ReFreshListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					LogUtils.i("停止滚动了");
					// Both idle and touch-start record the last visible row; only idle also asks
					// the presenter to update the data it shows.
					lvIndext = view.getLastVisiblePosition();
					mIListBpPrescent.notifyDate();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					LogUtils.i("滚动了");
					lvIndext = view.getLastVisiblePosition();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					break;
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				Log.i("aaa", "firstVisibleItem:" + firstVisibleItem + "--visibleItemCount:"
						+ visibleItemCount + "--totalItemCount" + totalItemCount);
				int mFlag = view.getLastVisiblePosition();
				// Scrolling that has not passed the recorded row, for example scrolling upward,
				// never pages.
				if (lvIndext >= mFlag) {
					LogUtils.i("xia");
				} else {
					// Paging example: with 20 rows, first visible 12 and 5 visible,
					// lastVisibleIndex is 16; 20 - 16 = 4 is under 5 and 20 > 15, so loadMore
					// runs. Lists of 15 rows or fewer never page here.
					lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
					if (totalItemCount > 15 && (totalItemCount - lastVisibleIndex < 5)) {
						mIListBpPrescent.loadMore();
					}
				}
			}
		});
		lvList.setOnRefreshListener(new ReFreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The presenter refresh runs 100 ms after the pull gesture, posted on a Handler
				// for the thread that delivers the refresh callback.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						mIListBpPrescent.refresh(5000);
					}
				}, 100);

			}
		});
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				LogUtils.i(TAG, "点击了list:" + position);
				// The presenter gets an index one below the list position, so list position 1 maps
				// to row 0.
				mIListBpPrescent.setListViewClick(position - 1);
			}
		});
		lvList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Long press ticks the pressed row's checkbox, locks pull-to-refresh while editing
				// and shows the edit bar; returning true stops a normal click from also firing.
				mIListBpPrescent.setListViewLongClick(position - 1);
				((DateAdapter_BP.ViewHolder) arg1.getTag()).bpListCheckout.toggle();
				lvList.setRefreshable(false);
				mRel_edit.setVisibility(View.VISIBLE);
				return true;
			}
		});
		// 全选的监听
		mCheckBox_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isCheckedAll) {
				// This fires for user taps and also for setChecked from changeCheckBoxAll or
				// hindeDeleteAll, so every programmatic change also selects or clears all rows and
				// calls enableEdit(true, -1).
				isCheckAll = isCheckedAll;
				LogUtils.i("全选了" + isCheckedAll);
				mIListBpPrescent.selectAllItem(isCheckedAll);
				mIListBpPrescent.enableEdit(true, -1);
			}
		});
	}

	private void initUI() {
		mProgressBar = (ProgressBar) mTimeLineView.findViewById(R.id.list_bp);
		mBPList_Rel = (RelativeLayout) mTimeLineView.findViewById(R.id.list_rel);
		mRel_edit = (RelativeLayout) mTimeLineView.findViewById(R.id.rel_edit);
		mCheckBox_all = (CheckBox) mTimeLineView.findViewById(R.id.checkbox_all);
		tv_all = (TextView) mTimeLineView.findViewById(R.id.tv_all);
		mRel_delete = (RelativeLayout) mTimeLineView.findViewById(R.id.rel_delete);
		mRel_cancel = (RelativeLayout) mTimeLineView.findViewById(R.id.rel_cancel);
		tvCancel = (TextView) mTimeLineView.findViewById(R.id.tv_cancel);
		// A cancel label longer than 8 characters gets a smaller text size.
		if (getResources().getString(R.string.bp_list_cancel).length() > 8) {
			tvCancel.setTextSize(16);
		}
		mRel_upload = (RelativeLayout) mTimeLineView.findViewById(R.id.rel_upload);
		// The upload bar stays hidden; only delete and cancel get click handling below.
		mRel_upload.setVisibility(View.GONE);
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rel_delete:
			mIListBpPrescent.deleteItem();
			break;
		case R.id.rel_cancel:
			hindeDeleteAll();
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads and scrolls to the top only when lazy loading is on and the user is not coming
		// back from a result screen opened through startActivity.
		if (Frame_Center.lazyLoad && flag) {
			mIListBpPrescent.loadData(true);
			mIListBpPrescent.scrollTop(true);
			LogUtils.i("onResume123");
		} else {
			LogUtils.i("lazy:" + Frame_Center.lazyLoad);
		}
		// Resetting here means only the first resume after a result screen is opened skips the
		// reload.
		flag = true;
	}

	@Override
	public void changeCheckBoxAll(boolean isAll) {
		mCheckBox_all.setChecked(isAll);
	}

	@Override
	public void showLoading() {
		mProgressBar.setVisibility(View.VISIBLE);
		// Loading hides the empty message so the two are never shown together.
		nodata(false);
	}

	@Override
	public void hindLoading() {
		mProgressBar.setVisibility(View.GONE);
	}

	@Override
	public void startActivity(Bean bean, Bundle bundle) {
		// The result screen gets its data only from the bundle extras; clearing flag makes the
		// next onResume skip the reload.
		Intent intent = new Intent(mContext, BP_Result_ActV2.class);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
		flag = false;
	}

	@Override
	public void nodata(boolean mBoolean) {
		if (AdaptationUtils.is480_800()) {
			if (AdaptationUtils.equal2L("el")) {
				list_nodata.setTextSize(25);
			}
		}
		if (mBoolean) {
			list_nodata.setVisibility(View.VISIBLE);
		} else {
			list_nodata.setVisibility(View.GONE);
		}
	}

	@Override
	public void isFastDoubleTitle(boolean isFastDoubleTitle) {
		mIListBpPrescent.scrollTop(isFastDoubleTitle);
	}

	// 取消编辑state
	@Override
	public void hindeDeleteAll() {
		// Unchecking here can fire the select-all listener, which calls enableEdit(true, -1), so
		// enableEdit(false, 0) has to come after it to leave edit mode.
		mCheckBox_all.setChecked(false);
		mRel_edit.setVisibility(View.GONE);
		lvList.setRefreshable(true);
		mIListBpPrescent.enableEdit(false, 0);
		mIListBpPrescent.sendShare();
		mIListBpPrescent.isAllCheckedTemp = false;
	}

	private void registerBroadCastReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ellelor.refresh_bp_list_item");
		mContext.registerReceiver(broadCastReceiver, filter);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// This matches the registration in onViewCreated, so each view lifetime registers the
		// receiver once and unregisters it once.
		mContext.unregisterReceiver(broadCastReceiver);
	}

}
