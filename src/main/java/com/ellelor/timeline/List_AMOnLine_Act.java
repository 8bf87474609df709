/*
 * Shows AM3S records read from the local database as a paged pull-to-refresh list, opens a detail
 * screen for a tapped row, and reloads the first page only when a shared sync flag allows it.
 * onCreateView builds the view, adapter and listeners. refrush() checks
 * AppsDeviceParameters.is_am_sync and, when it is set, runs GetDataAsyncTask, whose onPostExecute
 * refills arrList_AM and rebuilds the adapter through initAdapter. Scrolling near the bottom
 * appends more rows to that same list. Pull-to-refresh starts a cloud pull whose callback posts
 * MSG_REFRESH_FINISH to MyHandler, which sets the flag again and calls refrush.
 */
package com.ellelor.timeline;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.background.timer.DownLoadManager;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_AM3S;
import com.ellelor.db.tools.TimeLine_ListData;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.Frame_Center;
import com.ellelor.result.am.AM_Result_ActivityV3;
import com.ellelor.test.am.Am4_SwimSectionReport;
import com.ellelor.test.am.GetAM3SData;
import com.ellelor.test.am.GetAM3SDataBreakPage;
import com.ellelor.timeline.ListAm.IListAmView;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.ListUtils;
import com.ellelor.utils.Method;
import com.ellelor.widget_view.ReFreshListView;

import prireVel.V2.R;

import java.io.Serializable;
import java.util.ArrayList;

public class List_AMOnLine_Act extends Fragment implements View.OnClickListener, IListAmView {

	private Context mContext;
	private RelativeLayout mRel_upload;
	private int fallsleepAll;
	private int sleepAll;
	private int deepsleepAll;
	private int awakeAll;
	private ReFreshListView lvList;
	private TextView list_nodata;
	private String TAG = "List_AMOnLine_Act";
	private View mAMListView;
	private DateAdapter_AM_new adapter_AM;
	private int lvIndext;
	private int am_new_cll = 0;
	private boolean flag;
	private RelativeLayout AMListRel;
	private ProgressBar mProgressBar = null;
	protected static final int REFRUSH_PROGRESSBAR_START = 0;
	protected static final int REFRUSH_PROGRESSBAR_END = 1;
	private static final int MSG_REFRESH_FINISH = 2;
	private static final int REFRESH_TIMEOUT = 5000;
	/**
	 * The adapter is built on this list, and click positions index into it, so it is cleared and
	 * refilled in place rather than replaced.
	 */
	private ArrayList<Data_TB_AM3S> arrList_AM;
	/**
	 * Reassigned to each new page on load-more, so the clear() just before that only empties the
	 * previous page.
	 */
	private ArrayList<Data_TB_AM3S> arrList_AMcache;
	private DataBaseTools dataBaseTool;
	private GetAM3SDataBreakPage mGetAM3SDataBreakPage;
	private int total;
	/**
	 * Set false while a page is appended and back to true once the adapter has been notified.
	 */
	private boolean loadmoreflag = true;
	private int lastVisibleIndex;
	private MyHandler mHandler;
	int i = 0;
	/**
	 * Lets initAdapter reuse the existing adapter only right after a load; initAdapter always
	 * resets it to false and GetDataAsyncTask sets it true again.
	 */
	private boolean notifyflag = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.i("onCreate");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtils.i("onCreateView");
		mContext = getActivity();
		mAMListView = inflater.inflate(R.layout.common_pull_to_refresh_list_layout, container, false);
		AMListRel = (RelativeLayout) mAMListView.findViewById(R.id.list_rel);
		mProgressBar = (ProgressBar) mAMListView.findViewById(R.id.list_bp);
		mHandler = new MyHandler();
		// Setting the flag here makes the first refrush() after the view is created start a
		// database load.
		AppsDeviceParameters.is_am_sync = true;
		dataBaseTool = new DataBaseTools(mContext);
		mGetAM3SDataBreakPage = new GetAM3SDataBreakPage(dataBaseTool);
		arrList_AMcache = new ArrayList<Data_TB_AM3S>();
		arrList_AM = new ArrayList<Data_TB_AM3S>();
		initUI();
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the pull-to-refresh header, so rows are offset by one: a tap at
				// position 3 opens arrList_AM element 2.
				if (position != 0) {// 去掉-1的headerview点击事件
					if (!Method.isFastDoubleClick()) {
						Intent mIntent = new Intent(mContext, AM_Result_ActivityV3.class);
						Bundle mBundle = new Bundle();
						int mClickPosition = position - 1;
						Data_TB_AM3S data_db_am3sDate = arrList_AM.get(mClickPosition);
						mBundle.putSerializable("amResult_currentItem", (Serializable) data_db_am3sDate);
						mBundle.putStringArrayList("amSleep", arrList_AM.get(mClickPosition).getSleepDataId());
						Log.i(TAG, "position=" + position + ",positionActual=" + mClickPosition);
						Log.i(TAG, "arrList_AM.get(position).getSleepDataId()=" + arrList_AM.get(mClickPosition).getSleepDataId());
						float sleepEfficiency = new GetAM3SData(dataBaseTool).getEfficiency(arrList_AM.get(mClickPosition)
								.getDate());
						mBundle.putFloat("sleepEfficiency", sleepEfficiency);
						float swimCalories = new Am4_SwimSectionReport().getAm4SwimCalories(mContext, arrList_AM.get(mClickPosition).getDate());
						Log.e(TAG, "List上增加的游泳卡路里swimCalories===========" + swimCalories);
						int swimGoalValues = GetAM3SData.getSwimGoalValues(mContext, arrList_AM.get(mClickPosition)
								.getDate());
						Log.i("WaveSwimGoalActivity", arrList_AM.get(mClickPosition).getDate() + ",," + ",," + swimGoalValues);
						mBundle.putFloat("swimCalories", swimCalories);
						mBundle.putInt("swimGoal", swimGoalValues);

						mIntent.putExtras(mBundle);
						mContext.startActivity(mIntent);
						flag = true;
					}
				} else {// 点击了位置位于-1的 headerview，不处理点击事件！
					Log.i(TAG, "onItemClick: 点击了位置位于-1的 headerview，不处理点击事件！");
				}

			}
		});
		lvList.setOnScrollListener(new ReFreshListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					LogUtils.i("停止滚动了");
					// Records the last visible position both when scrolling stops and when a touch
					// scroll begins.
					lvIndext = view.getLastVisiblePosition(); // 取出当前屏幕最后ITEM的INDEX
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					LogUtils.i("滚动了");
					lvIndext = view.getLastVisiblePosition();
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Seconds since the epoch plus one day (86400 s), passed as the time argument to
				// both the count query and the page query.
				long currentTime = System.currentTimeMillis() / 1000L + 86400;
				// The total is queried again on every scroll callback, so rows added to the
				// database are seen without reopening the fragment.
				total = TimeLine_ListData.getAmWalkDataCount(currentTime);
				Log.i(TAG, "firstVisibleItem:" + firstVisibleItem + "--" + "visibleItemCount:" + visibleItemCount + "--"
						+ "totalItemCount" + totalItemCount + "--所有条数:" + total);

				lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
				// Loads more once fewer than two items remain past the last visible one: first 5,
				// visible 6, total 12 gives last 10 and a gap of 2, so nothing happens; at first 6
				// the gap is 1 and a page loads.
				if (totalItemCount - lastVisibleIndex < 2) {
					if (adapter_AM != null) {
						int count = adapter_AM.getCount();
						LogUtils.i("开始加载更多 count" + count);
						// Stops once the adapter already holds as many rows as the database count.
						if (count < total) {
							i++;
							LogUtils.i(TAG, "开始加载更多1:" + loadmoreflag + "--:" + i);
							if (loadmoreflag) {
								LogUtils.i(TAG, "开始加载更多2:" + loadmoreflag + "--:" + i);
								loadmoreflag = false;
								arrList_AMcache.clear();
								// Each further page starts at the current adapter count and asks
								// for 10 - 3 = 7 rows; with 10 rows shown, the next request starts
								// at offset 10.
								arrList_AMcache = mGetAM3SDataBreakPage.getDatabaseAM3S(count, 10 - 3, currentTime);
								LogUtils.i(TAG, "COUNT:" + count + "--加载更多--" + "arrList_AMcache:"
										+ arrList_AMcache.size() + "--:" + arrList_AM.size());
								// Rows go into arrList_AM itself because the adapter shares that
								// list; notifyDataSetChanged then redraws it.
								for (Data_TB_AM3S tb : arrList_AMcache) {
									arrList_AM.add(tb);
								}
								LogUtils.i(TAG, "arrList_AMcache 增加条数:" + arrList_AM.size());
								adapter_AM.notifyDataSetChanged();
								loadmoreflag = true;
							}
						} else {
							LogUtils.i(TAG, "COUNT:" + count + "--" + "全部加载结束");
						}
					}
				}

			}

		});
		lvList.setOnRefreshListener(new ReFreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Closes the refresh header after 5000 ms, whether or not the cloud pull has
				// answered by then.
				refreshAMList(REFRESH_TIMEOUT);
				DownLoadManager.getInstance().init(mContext);
				DownLoadManager.getInstance().pullAM(AppsDeviceParameters.CurrentUser_Name,
						SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name),
						new DownLoadManager.Callback() {
							@Override
							public void OnResult(boolean result) {
								Log.e(TAG, "1 inLooper =  result = " + result);
								// The result comes back through mHandler, so the reload and
								// refreshComplete run in handleMessage rather than in the
								// callback.
								mHandler.sendEmptyMessage(MSG_REFRESH_FINISH);
							}
						});

			}

		});
		return mAMListView;
	}

	private void refreshAMList(int time) {

		mHandler.postDelayed(new Runnable() {
			public void run() {
				lvList.refreshComplete();
			}
		}, time);

	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtils.e(TAG, "onResume()方法中刷新");
		// onResume reloads only when Frame_Center.lazyLoad is set, and refrush still skips the
		// load unless is_am_sync is true.
		if (Frame_Center.lazyLoad) {
			LogUtils.e("onResume()方法中刷新 lazy" + notifyflag);
			refrush();
		}
	}

	private void initUI() {

		lvList = (ReFreshListView) mAMListView.findViewById(R.id.lv_list);
		lvList.setRefreshable(true);
		list_nodata = (TextView) mAMListView.findViewById(R.id.list_nodata);
		list_nodata.setTypeface(AppsDeviceParameters.typeFace);
		initAdapter();

		mRel_upload = (RelativeLayout) mAMListView.findViewById(R.id.rel_upload);
		mRel_upload.setVisibility(View.GONE);

		list_nodata.setVisibility(View.GONE);

	}

	private void initAdapter() {

		// 初始化数据
		if (arrList_AM != null && arrList_AM.size() > 0 && notifyflag) {
			lvList.setRefreshable(true);
			if (adapter_AM != null) {
				list_nodata.setVisibility(View.GONE);
				adapter_AM.notifyDataSetChanged();
			} else {
				list_nodata.setVisibility(View.GONE);
				adapter_AM = new DateAdapter_AM_new(mContext, arrList_AM);
				lvList.setAdapter(adapter_AM);

			}
		} else {
			// Builds an adapter even for an empty list, shows the no-data text and broadcasts the
			// "no data" action with type AM.
			adapter_AM = new DateAdapter_AM_new(mContext, arrList_AM);
			lvList.setAdapter(adapter_AM);

			list_nodata.setVisibility(View.VISIBLE);
			Intent intent = new Intent();
			intent.setAction("com.ellelor.list.share.am.no");
			intent.putExtra("type", "AM");
			mContext.sendBroadcast(intent);
			Log.i(TAG, "AMList---无数据，发送广播");
			// Uses a larger no-data text size when AdaptationUtils.equal2L("el") is true.
			if (AdaptationUtils.equal2L("el")) {
				list_nodata.setTextSize(25f);
			}
		}
		notifyflag = false;
	}

	/**
	 * Returns true when a reload was started; otherwise it only rebroadcasts whether the current
	 * list has rows and returns false.
	 */
	public boolean refrush() {
		boolean is_am_sync = AppsDeviceParameters.is_am_sync;
		Log.i(TAG, "AppsDeviceParameters.is_am_sync状态:" + is_am_sync);
		boolean isrefreshing = true;
		if (!is_am_sync) { // 不刷新
			Log.e(TAG, "不刷新！！！！！！！！！！！！");
			isrefreshing = false;
			if (arrList_AM != null && arrList_AM.size() > 0) {
				Intent intent = new Intent();
				intent.setAction("com.ellelor.list.share.am");
				intent.putExtra("type", "AM");
				mContext.sendBroadcast(intent);
			} else {
				Intent intent = new Intent();
				intent.setAction("com.ellelor.list.share.am.no");
				intent.putExtra("type", "AM");
				mContext.sendBroadcast(intent);
			}
		} else {// 刷新！
			Log.i(TAG, "刷新了！！！！！！！！！！！！");
			new GetDataAsyncTask().execute();
			// Clearing the flag makes later calls skip the load until MSG_REFRESH_FINISH or a new
			// onCreateView sets it again.
			AppsDeviceParameters.is_am_sync = false;
			// Scrolls to the top while the previous rows are still shown, before the task has
			// finished.
			isFastDoubleTitle(true);
		}
		return isrefreshing;

	}

	/**
	 * 取消手动刷新
	 */
	public void cancelManualRefresh() {
		// Guards calls that arrive before onCreateView has created the list view.
		if (lvList != null) {
			lvList.refreshComplete();
		}
	}

	@Override
	public void onClick(View v) {

	}

	public class GetDataAsyncTask extends AsyncTask<Object, Object, Object> {

		@Override
		protected Object doInBackground(Object... params) {
			// Always loads the first page, offset 0 and 10 rows, with the same one-day-ahead time
			// as onScroll.
			long currentTime = System.currentTimeMillis() / 1000L + 86400;
			if (mGetAM3SDataBreakPage == null) {
				mGetAM3SDataBreakPage = new GetAM3SDataBreakPage(dataBaseTool);
			}
			ArrayList<Data_TB_AM3S> loaded = mGetAM3SDataBreakPage.getDatabaseAM3S(0, 10, currentTime);
			LogUtils.i("加载的条数:" + loaded.size());

			// ListUtils.removeDuplicateWithOrder is applied to the page before it is returned to
			// the UI thread.
			ListUtils.removeDuplicateWithOrder(loaded);
			LogUtils.i(TAG, "加载数据 AMList:" + loaded.size());

			return loaded;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			ArrayList<Data_TB_AM3S> dateList = result == null ? null : (ArrayList<Data_TB_AM3S>) result;
			// Cleared even when the result is null, so a failed load leaves an empty list and the
			// no-data branch of initAdapter.
			arrList_AM.clear();
			if (dateList != null) {
				arrList_AM.addAll(dateList);
			}
			if (dateList != null && dateList.size() > 0) {
				Intent intent = new Intent();
				intent.setAction("com.ellelor.list.share.am");
				intent.putExtra("type", "AM");
				mContext.sendBroadcast(intent);
				Log.i(TAG, "AMList---有数据，发送广播,  分享按钮显示");
			} else {
				Intent intent = new Intent();
				intent.setAction("com.ellelor.list.share.am.no");
				intent.putExtra("type", "AM");
				mContext.sendBroadcast(intent);
				Log.i(TAG, "AMList---无数据，发送广播,  分享按钮不显示");
			}
			// Makes the following initAdapter take the data branch when rows were loaded.
			notifyflag = true;
			LogUtils.i("AM-ListView异步加载数据停止-装框");
			if (mProgressBar != null) {
				mProgressBar.setVisibility(View.GONE);
				// Nulling the bar after hiding it means it appears only for the first load; later
				// onPreExecute calls skip it.
				mProgressBar = null;
			}
			// With the adapter nulled, initAdapter always builds a fresh one on arrList_AM,
			// whether or not rows were loaded.
			adapter_AM = null;
			initAdapter();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			LogUtils.i("AM-ListView异步加载数据开始-装框");
			if (mProgressBar != null) {
				mProgressBar.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * 处理进度条显示/隐藏及下拉刷新完成的消息
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// START shows the progress bar; END hides it, drops the reference and rebuilds the
			// list through initAdapter.
			if (msg.what == REFRUSH_PROGRESSBAR_START) {
				LogUtils.i("AM-ListView异步加载数据开始-装框");
				if (mProgressBar != null) {
					mProgressBar.setVisibility(View.VISIBLE);
				}
			} else if (msg.what == REFRUSH_PROGRESSBAR_END) {
				LogUtils.i("AM-ListView异步加载数据停止-装框");
				if (mProgressBar != null) {
					mProgressBar.setVisibility(View.GONE);
					mProgressBar = null;
				}
				initAdapter();
			} else if (msg.what == MSG_REFRESH_FINISH) {
				// Sets the sync flag first so that the following refrush() starts a database
				// reload instead of only broadcasting.
				AppsDeviceParameters.is_am_sync = true;
				refrush();
				lvList.refreshComplete();
			} else {
				// Any other message code only hides the progress bar and drops its reference.
				LogUtils.i("else AM-ListView异步加载数据停止-装框");
				if (mProgressBar != null) {
					mProgressBar.setVisibility(View.GONE);
					mProgressBar = null;
				}
			}
		}
	}

	@Override
	public void isFastDoubleTitle(boolean isFastDouble) {
		if (arrList_AM != null) {
			if (isFastDouble && arrList_AM.size() > 0) {
				if (lvList != null) {
					lvList.setSelection(0);
				}
			}
		}
	}

}
