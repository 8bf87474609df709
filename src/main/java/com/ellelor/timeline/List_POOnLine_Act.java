/*
 * Shows the stored online PO records as a selectable list and keeps it in step with the database.
 * On each resume, refrush counts the records on a worker thread and broadcasts whether any exist.
 * When the count differs from the last loaded count, it fetches the records and posts START and
 * END messages to MyHandler, which rebuild the row maps and adapter on the UI thread. Each row is
 * a map holding the record under "content" and a selection flag under "flag". Long-press,
 * select-all, cancel and delete all work through those flags.
 */
package com.ellelor.timeline;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_Spo2Result;
import com.ellelor.db.tools.TimeLine_ListData;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.result.po.PO_Result_ActV2;
import com.ellelor.test.bp.BP_Test_SaveDataBase;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.DbUtils;
import com.ellelor.utils.Method;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class List_POOnLine_Act extends Fragment implements View.OnClickListener {

	private Context mContext;
	private String TAG = "List_POOnLine_Act";
	/**
	 * Record count at the last load. refrush reloads only when the database count differs from it,
	 * so with zero records nothing is ever loaded and mList_PO stays null.
	 */
	private int po_old_num = 0;
	/**
	 * Filled by the worker thread in refrush, then wrapped into rows and cleared by initDate.
	 */
	private ArrayList<Data_TB_Spo2Result> arrList_PO;
	/**
	 * Row models whose "flag" value is the string "true" or "false", not a Boolean, and is always
	 * compared with equals("true").
	 */
	private ArrayList<HashMap<String, Object>> mList_PO;
	private ListView lvList;
	private DateAdapter_PO adapter_PO;
	private TextView list_nodata;
	public boolean isEditState = false;
	private int mCheckNum;
	private RelativeLayout POListRel;
	private RelativeLayout mRel_edit;
	private CheckBox mCheckBox_all;
	private TextView tv_all;
	private RelativeLayout mRel_delete;
	private RelativeLayout mRel_cancel;
	private RelativeLayout mRel_upload;
	private TextView tvCancel;
	private View mTimeLineView;
	private ProgressBar mProgressBar = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		mTimeLineView = inflater
				.inflate(R.layout.list_bp_act, container, false);
		POListRel = (RelativeLayout) mTimeLineView.findViewById(R.id.list_rel);
		// Created here on the main thread, so messages posted from the refrush worker run on the
		// UI thread; it must exist before onResume calls refrush.
		mHandler = new MyHandler();
		initUI();
		initAdapter();
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps for which Method.isFastDoubleClick returns true are ignored.
				if (!Method.isFastDoubleClick()) {
					Intent intent = new Intent(mContext,
							PO_Result_ActV2.class);
					Bundle bundle = new Bundle();
					// position indexes mList_PO directly, so the list must match the rows the
					// adapter is showing.
					bundle.putString(
							"poresult_currentItem",
							((Data_TB_Spo2Result) mList_PO.get(position).get(
									"content")).getPhoneDataID());

					bundle.putString("poresult_upload", "");

					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			}
		});
		lvList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter stores a ViewHolder as each row's tag; toggling its checkbox shows
				// the selection before the list is redrawn.
				DateAdapter_PO.ViewHolder holder = (DateAdapter_PO.ViewHolder) view.getTag();
				holder.checkbox_right.toggle();
				mList_PO.get(position).put("flag", "true");
				mCheckNum++;
				isEditState = true;
				Log.i(TAG, "长按List - position  " + position + ", 数据源数据量为 = "
						+ mList_PO.size());
				mRel_edit.setVisibility(View.VISIBLE);
				adapter_PO.setIsEditState(mList_PO, isEditState, false);
				adapter_PO.notifyDataSetChanged();
				// Returning true consumes the long press, so the item click listener does not also
				// open the result screen.
				return true;
			}
		});
		// 列表页面，取消 编辑模式
		mRel_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears each flagged row and lowers mCheckNum once per cleared row.
				for (int i = 0; i < mList_PO.size(); i++) {
					if (mList_PO.get(i).get("flag").equals("true")) {
						mList_PO.get(i).put("flag", "false");
						mCheckNum--;
					}
				}
				// setChecked(false) fires the select-all listener when the box was checked, which
				// also resets every flag and sets mCheckNum to 0.
				mCheckBox_all.setChecked(false);
				isEditState = false;
				mRel_edit.setVisibility(View.GONE);
				adapter_PO.setIsEditState(mList_PO, isEditState, false);
				lvList.setAdapter(adapter_PO);
				notifyData();
			}
		});
		mCheckBox_all
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Select-all sets every row to the same flag and sets mCheckNum directly:
						// with 4 rows it becomes 4 when checked and 0 when unchecked.
						if (isChecked) {
							for (int i = 0; i < mList_PO.size(); i++) {
								mList_PO.get(i).put("flag", "true");
							}
							mCheckNum = mList_PO.size();
						} else {
							for (int i = 0; i < mList_PO.size(); i++) {
								mList_PO.get(i).put("flag", "false");
							}
							mCheckNum = 0;
						}
						notifyData();
					}

				});
		mRel_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//删除
				BP_Test_SaveDataBase ioe = BP_Test_SaveDataBase.getInstance();
				ioe.init(mContext);
				// Receives the whole list with its flags, so it must run before the flagged rows
				// are removed from mList_PO below.
				ioe.deleteFromOnlineAndUploadPO(new DataBaseTools(mContext),
						mList_PO);
				// Storing the post-delete count means the next refrush sees no change and does not
				// reload rows that were just removed locally.
				po_old_num = DbUtils.getPoOnlineCount();
				// Removing through the iterator lets rows be dropped during the traversal without
				// a ConcurrentModificationException.
				for (Iterator<HashMap<String, Object>> it = mList_PO.iterator(); it
						.hasNext();) {
					if (it.next().get("flag").equals("true")) {
						Log.i(TAG, "CHECK==移除");
						it.remove();
					}
				}
				isEditState = false;
				adapter_PO.setIsEditState(mList_PO, isEditState, false);
				adapter_PO.notifyDataSetChanged();
				// If every row was deleted, this shows the no-data text and sends the empty
				// broadcast.
				initAdapter();
				mCheckNum = 0;
				mRel_edit.setVisibility(View.GONE);
				mCheckBox_all.setChecked(false);
			}
		});

		return mTimeLineView;
	}

	private void initUI() {
		mRel_edit = (RelativeLayout) mTimeLineView.findViewById(R.id.rel_edit);
		mCheckBox_all = (CheckBox) mTimeLineView
				.findViewById(R.id.checkbox_all);
		tv_all = (TextView) mTimeLineView.findViewById(R.id.tv_all);
		mRel_delete = (RelativeLayout) mTimeLineView
				.findViewById(R.id.rel_delete);
		mRel_cancel = (RelativeLayout) mTimeLineView
				.findViewById(R.id.rel_cancel);
		tvCancel = (TextView) mTimeLineView.findViewById(R.id.tv_cancel);
		// A cancel label longer than 8 characters gets a smaller text size.
		if (getResources().getString(R.string.bp_list_cancel).length() > 8) {
			tvCancel.setTextSize(16);
		}
		mRel_upload = (RelativeLayout) mTimeLineView.findViewById(R.id.rel_upload);

		mRel_upload.setVisibility(View.GONE);
		lvList = (ListView) mTimeLineView.findViewById(R.id.lv_list);
		list_nodata = (TextView) mTimeLineView.findViewById(R.id.list_nodata);
		list_nodata.setTypeface(AppsDeviceParameters.typeFace);
	}

	/**
	 * With rows present, it builds the adapter once or reuses it and refreshes it. With a null or
	 * empty list, it shows the no-data text and broadcasts "com.ellelor.list.share.po.no". Before
	 * the first load, mList_PO is null, so the empty branch runs.
	 */
	public void initAdapter() {
		if (mList_PO != null && mList_PO.size() > 0) {
			list_nodata.setVisibility(View.GONE);
			if (adapter_PO == null) {
				adapter_PO = new DateAdapter_PO(mContext);
				adapter_PO.setIsEditState(mList_PO, isEditState, false);
				lvList.setAdapter(adapter_PO);
			} else {
				adapter_PO.setIsEditState(mList_PO, isEditState, false);
				if (lvList.getAdapter() != adapter_PO) {
					lvList.setAdapter(adapter_PO);
				}
				adapter_PO.notifyDataSetChanged();
			}
		} else {
			list_nodata.setVisibility(View.VISIBLE);
			Intent intent = new Intent();
			intent.setAction("com.ellelor.list.share.po.no");
			intent.putExtra("type", "PO");
			mContext.sendBroadcast(intent);
			// Larger no-data text applies only when both AdaptationUtils checks pass.
			if (AdaptationUtils.is480_800() && AdaptationUtils.equal2L("el")) {
				list_nodata.setTextSize(25);
			}
		}
	}

	/**
	 * Wraps each fetched record in a new map with flag "false", so a reload drops any selection.
	 * For example, 3 records give 3 unselected rows.
	 */
	private void initDate() {
		Log.i(TAG, "重新刷新数据进行复赋值！");
		mList_PO = new ArrayList<HashMap<String, Object>>();
		if (arrList_PO != null && arrList_PO.size() > 0) {
			for (int i = 0; i < arrList_PO.size(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("content", arrList_PO.get(i));
				map.put("flag", "false");
				mList_PO.add(map);
			}
		}
		// Clearing the field means a record batch is turned into rows only once.
		arrList_PO = null;
	}

	/**
	 * Pushes the current rows and edit state into the adapter and redraws.
	 */
	private void notifyData() {
		adapter_PO.setIsEditState(mList_PO, isEditState, false);
		adapter_PO.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
		initAdapter();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume triggers a count check, so returning from the result screen picks up added
		// or removed records.
		refrush();
		Log.i(TAG, TAG + "onResume");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Message codes handled by MyHandler.
	 */
	protected static final int REFRUSH_PROGRESSBAR_START = 0;
	protected static final int REFRUSH_PROGRESSBAR_END = 1;

	// 数据刷新
	public boolean refrush() {
		Log.i(TAG, "POList列表刷新-refrush");

		// The count query and record fetch run off the UI thread; all view changes are posted
		// through mHandler.
		new Thread(new Runnable() {

			@Override
			public void run() {
				int po_new_num;
				po_new_num = DbUtils.getPoOnlineCount();
				// The share broadcast is sent on every refresh, even when no reload follows.
				if (po_new_num > 0) {
					Intent intent = new Intent();
					intent.setAction("com.ellelor.list.share.po");
					intent.putExtra("type", "PO");
					mContext.sendBroadcast(intent);
				} else {
					Intent intent = new Intent();
					intent.setAction("com.ellelor.list.share.po.no");
					intent.putExtra("type", "PO");
					mContext.sendBroadcast(intent);
				}

				Log.i(TAG, "refrush刷新po_new_num==" + po_new_num);
				Log.i(TAG, "refrush刷新po_old_num==" + po_old_num);
				// Reloading depends on the count alone. With an old count of 5, a new count of 5
				// skips the reload, while a new count of 6 reloads all records.
				if (po_new_num != po_old_num) {
					mHandler.sendEmptyMessage(REFRUSH_PROGRESSBAR_START);

					// 每次重新查询所有数据，然后赋值到ArrayList中,用于再给listView赋值
					arrList_PO = TimeLine_ListData
							.getDataBasePO3Data(mContext);
					Log.i(TAG, "刷新后arrList_PO.size() =  " + arrList_PO.size());
					if (adapter_PO == null) {
						adapter_PO = new DateAdapter_PO(mContext);
					}
					po_old_num = po_new_num;
					// END is posted after arrList_PO is assigned, so the handler's initDate sees
					// the new records.
					mHandler.sendEmptyMessage(REFRUSH_PROGRESSBAR_END);
				} else {
					Log.i(TAG, "无增量数据,无需刷新");
				}
			}
		}).start();

		// Returns false in every case, before the worker has finished.
		return false;
	}

	private MyHandler mHandler;

	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// START adds a spinner centred in the list layout.
			if (msg.what == REFRUSH_PROGRESSBAR_START) {
				Log.i(TAG, "PO-ListView异步加载数据开始-装框");
				mProgressBar = new ProgressBar(mContext, null,
						android.R.attr.progressBarStyle);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				mProgressBar.setLayoutParams(params);
				POListRel.addView(mProgressBar, params);
			} else if (msg.what == REFRUSH_PROGRESSBAR_END) {
				if (mProgressBar != null) {
					mProgressBar.setVisibility(View.GONE);
					mProgressBar = null;
				}
				initDate();
				adapter_PO = null;
				initAdapter();
			}
		}
	}
}
