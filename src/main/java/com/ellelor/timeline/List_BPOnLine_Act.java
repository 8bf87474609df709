/*
 * Shows the stored blood-pressure results as a list that can switch into a multi-select delete
 * mode. Each row is a map whose "content" key holds a Data_TB_BPMeasureResult and whose "flag" key
 * holds the string "true" or "false" for its selection, and the adapter receives this list through
 * setIsEditState. On each resume, refrush compares the database count with the last loaded count
 * and, when they differ, loads the rows and queues two handler messages; the second message
 * rebuilds the row maps and binds a fresh adapter. Long press, select-all, cancel and delete edit
 * the flags in place and then redraw the adapter.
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
import com.ellelor.db.bean.Data_TB_BPMeasureResult;
import com.ellelor.db.tools.TimeLine_ListData;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.result.bp.BP_Result_ActV2;
import com.ellelor.test.bp.BP_Test_SaveDataBase;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.Method;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/** BP Module
  */
public class List_BPOnLine_Act extends Fragment implements View.OnClickListener {

	private String TAG = "TimeLineActivity";

	private ListView lvList;

	/**
	 * Rows shown by the list, rebuilt by initDate. Flags are compared with .equals on the stored
	 * value, so every map must carry a non-null "flag" entry.
	 */
	private ArrayList<HashMap<String, Object>> mList_BP;

	private View mTimeLineView;

	private Context mContext;

	private TextView list_nodata;


	private DateAdapter_BP adapter_BP;


	public boolean isEditState = false; // 删除模式标志位

	private int mLongindex = 0; // 当前长按的目标下标
	private int mCheckNum;

	private boolean isAllSelect = false;

	private CheckBox mCheckBox_all;
	private TextView tv_all;

	private RelativeLayout mRel_edit, mRel_delete, mRel_cancel, mRel_upload;
	private TextView tvCancel;

	private ArrayList<Data_TB_BPMeasureResult> mList_bpIIScheck;

	private boolean bListRefrushing = false;

	private RelativeLayout mBPList_Rel;

	private ProgressBar mProgressBar = null;

	/**
	 * Message codes for MyHandler: START adds a centered spinner, and END hides it and rebuilds
	 * the list.
	 */
	protected static final int REFRUSH_PROGRESSBAR_START = 0;
	protected static final int REFRUSH_PROGRESSBAR_END = 1;

	private int listItemClickPosition = 0;

	private MyHandler mHandler;

	/**
	 * arrList_BP holds the rows fetched by refrush; initDate consumes it once and then sets it
	 * back to null.
	 */
	private ArrayList<Data_TB_BPMeasureResult> arrList_BP_Temp, arrList_BP;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		mTimeLineView = inflater.inflate(R.layout.list_bp_act, container, false);

		mBPList_Rel = (RelativeLayout) mTimeLineView
				.findViewById(R.id.list_rel);

		// Created here so it exists before any refrush call. A Handler built without arguments
		// binds to the calling thread's looper, which here is the main thread.
		mHandler = new MyHandler();

		mList_BP = new ArrayList<HashMap<String, Object>>();

		// initUI must run before initAdapter and before the listeners below, because both use the
		// views it looks up.
		initUI();

		// mList_BP is still empty here, so this call shows the no-data text and sends the
		// empty-list broadcast; rows appear only after onResume triggers a reload.
		initAdapter();

		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Ignores a second tap that comes too quickly. Only the row's data ID is passed,
				// under the key "bpresult_currentItem".
				if (!Method.isFastDoubleClick()) {
					Intent intent = new Intent(mContext, BP_Result_ActV2.class);

					Bundle bundle = new Bundle();

					Data_TB_BPMeasureResult mCurrentIRT_OptBp_Current = (Data_TB_BPMeasureResult) mList_BP
							.get(position).get("content");
					bundle.putString("bpresult_currentItem", mCurrentIRT_OptBp_Current.getBpDataID());
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			}
		});

		lvList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row view's tag is the adapter's ViewHolder, so toggling its checkbox marks
				// the pressed row at once. Returning true consumes the press, so no item click
				// follows it.
				DateAdapter_BP.ViewHolder holder = (DateAdapter_BP.ViewHolder) view
						.getTag();
				holder.checkbox_right.toggle();
				mList_BP.get(position).put("flag", "true");
				mCheckNum++;
				isEditState = true;
				Log.i(TAG, "长按List - position  " + position + ", 数据源数据量为 = "
						+ mList_BP.size());
				mRel_edit.setVisibility(View.VISIBLE);
				adapter_BP.setIsEditState(mList_BP, isEditState, false);
				adapter_BP.notifyDataSetChanged();
				return true;
			}
		});

		mRel_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Clears each selected flag and counts mCheckNum down once per cleared row. If the
				// select-all box was checked, unchecking it below also fires its listener.
				for (int i = 0; i < mList_BP.size(); i++) {
					if (mList_BP.get(i).get("flag").equals("true")) {
						mList_BP.get(i).put("flag", "false");
						mCheckNum--;
					}

				}
				mCheckBox_all.setChecked(false);
				isEditState = false;
				mRel_edit.setVisibility(View.GONE);
				adapter_BP.setIsEditState(mList_BP, isEditState, false);

				lvList.setAdapter(adapter_BP);
				notifyData();
			}
		});

		mCheckBox_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				// Select-all writes the same flag into every row. For example, with 5 rows,
				// checking sets mCheckNum to 5 and unchecking sets it to 0.
				if (isChecked) {
					for (int i = 0; i < mList_BP.size(); i++) {

						mList_BP.get(i).put("flag", "true");
					}
					mCheckNum = mList_BP.size();

				} else {
					for (int i = 0; i < mList_BP.size(); i++) {

						mList_BP.get(i).put("flag", "false");
					}
					mCheckNum = 0;

				}

				notifyData();

			}
		});

		mRel_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The whole row list, flags included, goes to the database helper together with a
				// new DataBaseTools; the loop below then drops the rows flagged "true" from the
				// screen.
				BP_Test_SaveDataBase mBPDataBase = BP_Test_SaveDataBase.getInstance();
				mBPDataBase.init(mContext);
				mBPDataBase.deleteFromOnlineAndUploadBP(new DataBaseTools(
						mContext), mList_BP);
				// Storing the post-delete count as bp_old_num makes the next refrush see no
				// difference and skip the reload. For example, 10 rows with 3 deleted leaves both
				// counts at 7.
				bp_old_num = (int) TimeLine_ListData.getBPDataCount(mContext);

				// Rows are removed through the iterator, because removing from the list inside a
				// for-each loop would throw ConcurrentModificationException.
				Iterator<HashMap<String, Object>> it = mList_BP.iterator();
				while (it.hasNext()) {
					HashMap<String, Object> map = it.next();
					if (map.get("flag").equals("true")) {
						Log.i(TAG, "CHECK==" + "移除");
						it.remove();
					}
				}

				isEditState = false;
				adapter_BP.setIsEditState(mList_BP, isEditState, false);
				adapter_BP.notifyDataSetChanged();
				// When every row was removed, initAdapter shows the no-data text and sends the
				// empty broadcast.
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
		// A cancel label longer than 8 characters is drawn at text size 16.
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
	 * With rows present, the adapter is created on first use or after MyHandler cleared it;
	 * otherwise the existing adapter is updated and set on the list only if the list holds a
	 * different one. With no rows, the no-data text is shown and "com.ellelor.list.share.bp.no" is
	 * broadcast with type "BP".
	 */
	public void initAdapter() {
		if (mList_BP.size() > 0) {
			list_nodata.setVisibility(View.GONE);
			if (adapter_BP == null) {
				adapter_BP = new DateAdapter_BP(mContext);
				adapter_BP.setIsEditState(mList_BP, isEditState, false);
				lvList.setAdapter(adapter_BP);
			} else {
				adapter_BP.setIsEditState(mList_BP, isEditState, false);
				if (lvList.getAdapter() != adapter_BP) {
					lvList.setAdapter(adapter_BP);
				}
				adapter_BP.notifyDataSetChanged();
			}
		} else {
			list_nodata.setVisibility(View.VISIBLE);

			Intent nullListIntent = new Intent();
			nullListIntent.setAction("com.ellelor.list.share.bp.no");
			nullListIntent.putExtra("type", "BP");
			mContext.sendBroadcast(nullListIntent);
			Log.i(TAG, "发送bplist无数据");
			// The larger empty-text size applies only when both AdaptationUtils checks hold.
			if (AdaptationUtils.is480_800() && AdaptationUtils.equal2L("el")) {
				list_nodata.setTextSize(25);
			}
		}

	}

	/** 刷新数据 */
	private void initDate() {
		Log.i(TAG, "重新刷新数据进行复赋值！");
		// Replaces mList_BP with a new list, so selections made before a reload are lost, and each
		// fetched row starts with flag "false".
		mList_BP = new ArrayList<HashMap<String, Object>>();
		if (arrList_BP != null && arrList_BP.size() > 0) {
			for (int i = 0; i < arrList_BP.size(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("content", arrList_BP.get(i));
				map.put("flag", "false");
				mList_BP.add(map);
			}
		}

		arrList_BP = null;

	}

	private void notifyData() {
		// Passes the current rows and edit state to the adapter before redrawing, which requires
		// adapter_BP to be non-null.
		adapter_BP.setIsEditState(mList_BP, isEditState, false);
		adapter_BP.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// Every view id falls to the default branch, so any click only re-syncs the adapter.
		switch (v.getId()) {
		default:
			initAdapter();
			break;
		}
	}

	/**
	 * Database row count at the last reload or the last delete; refrush compares it with the
	 * current count.
	 */
	private int bp_old_num = 0;

	public void refrush() {
		int bp_data_num = (int) TimeLine_ListData.getBPDataCount(mContext);

		// A share broadcast goes out on every call, before the reload check:
		// "com.ellelor.list.share.bp" when rows exist, and the ".no" action otherwise.
		if (bp_data_num > 0) {
			Intent bpListIntent = new Intent();
			bpListIntent.setAction("com.ellelor.list.share.bp");
			bpListIntent.putExtra("type", "BP");
			mContext.sendBroadcast(bpListIntent);
		}else {
			Intent nullListIntent = new Intent();
			nullListIntent.setAction("com.ellelor.list.share.bp.no");
			nullListIntent.putExtra("type", "BP");
			mContext.sendBroadcast(nullListIntent);
		}

		if (mHandler == null) {
			mHandler = new MyHandler();
		}

		// The list reloads only when the database count differs from the last loaded count. While
		// the count stays 0 nothing loads, and a delete made elsewhere plus an add between resumes
		// is not noticed.
		if (bp_data_num != bp_old_num) {
			// Both messages are queued on the handler's looper and handled after this method
			// returns, in the order sent, while the fetch and the count update run synchronously
			// in between.
			mHandler.sendEmptyMessage(REFRUSH_PROGRESSBAR_START);
			arrList_BP = TimeLine_ListData.getBPData(mContext);
			// This adapter is replaced later, when END clears adapter_BP and initAdapter builds a
			// new one.
			if (adapter_BP==null) {
				adapter_BP = new DateAdapter_BP(mContext);
			}
			bp_old_num = bp_data_num;
			mHandler.sendEmptyMessage(REFRUSH_PROGRESSBAR_END);
		}
	}

	private boolean isFirst = true;

	@Override
	public void onResume() {
		super.onResume();
		refrush();
		Log.i(TAG, TAG + "onResume");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * START adds a centered spinner to the list container. END hides the spinner, turns arrList_BP
	 * into row maps and binds a new adapter.
	 */
	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == REFRUSH_PROGRESSBAR_START) {
				Log.i(TAG,"BP-ListView异步加载数据开始-装框");
				mProgressBar = new ProgressBar(mContext, null,
						android.R.attr.progressBarStyle);
				RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				Params.addRule(RelativeLayout.CENTER_IN_PARENT);
				mProgressBar.setLayoutParams(Params);
				mBPList_Rel.addView(mProgressBar, Params);
			} else if (msg.what == REFRUSH_PROGRESSBAR_END) {
				if (mProgressBar != null) {
					mProgressBar.setVisibility(View.GONE);
					mProgressBar = null;
				}

				initDate();
				// Clearing adapter_BP makes initAdapter create a new adapter and set it on the
				// list.
				adapter_BP = null;
				initAdapter();
				Log.i(TAG,"BP-ListView已刷新");
			}

		}
	}

}
