/*
 * Shows the stored online weight results as a selectable list. It lets the user open one result,
 * or long-press to enter a mode where rows can be selected, selected all, cancelled or deleted.
 * Each refrush runs on a background thread: it counts the stored rows and broadcasts a has-data or
 * no-data action. It reloads the rows only when that count differs from hs_old_num. MyHandler then
 * runs on the main thread: it shows a spinner, turns the loaded records into mList_HS rows and
 * rebuilds the adapter. arrList_HS is the handoff between the background thread and the handler.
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
import com.ellelor.db.bean.Data_TB_WeightonLineResult;
import com.ellelor.db.tools.TimeLine_ListData;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.result.hs.HS_Result_ActV2;
import com.ellelor.test.bp.BP_Test_SaveDataBase;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.Method;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 在线体重数据列表Fragment
 * 
 */
public class List_HSOnLine_Act extends Fragment implements android.view.View.OnClickListener {
	private String TAG = "List_HSOnLine_Act";
	private View mTimeLineView;
	private CheckBox mCheckBox_all; // 全选按钮
	private TextView tv_all; // 全选textView
	private RelativeLayout mRel_delete; // 删除工具栏
	private RelativeLayout mRel_cancel; // 取消选中
	private RelativeLayout mRel_upload;
	private RelativeLayout mRel_edit; // 编辑状态
	private RelativeLayout mHSList_Rel;
	private TextView list_nodata; // 没有数据提示
	private TextView tvCancel;
	private ListView lvList;
	private DateAdapter_HS adapter_HS;
	/**
	 * Each map also holds its record under "content"; initDate rebuilds the whole list, so every
	 * reload clears all selection flags.
	 */
	private ArrayList<HashMap<String, Object>> mList_HS; // 列表数据集合，flag保存选中状态（"true":选中，"false":未选中）
	private ArrayList<Data_TB_WeightonLineResult> mList_bpIIScheck;
	/**
	 * Set on the background thread in refrush and cleared by initDate on the main thread; a
	 * non-null value means freshly loaded records are waiting to be shown.
	 */
	private ArrayList<Data_TB_WeightonLineResult> arrList_HS; // 从数据库读取的数据集合

	/**
	 * Starts at 0, so the first refrush reloads only if at least one row is stored; with 5 rows, 0
	 * differs from 5 and the list is loaded.
	 */
	private int hs_old_num = 0; // 上次读取的在线数据数量

	protected static final int REFRUSH_PROGRESSBAR_START = 0;
	protected static final int REFRUSH_PROGRESSBAR_END = 1;

	/**
	 * Set to the list size by select-all, and reset to 0 by unselect-all and after a delete.
	 */
	private int mCheckNum; // 选中的数量

	public boolean isEditState = false; // 编辑和浏览状态
	private ProgressBar mProgressBar = null;
	private MyHandler mHandler;

	private Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		mTimeLineView = inflater.inflate(R.layout.list_bp_act, container, false);

		mHSList_Rel = (RelativeLayout) mTimeLineView.findViewById(R.id.list_rel);

		// Built here on the main thread, so its messages are handled on the UI thread, where views
		// may be changed.
		mHandler = new MyHandler();
		initUI();
		// On first creation mList_HS is still null, so this shows the empty hint and sends the
		// no-data broadcast until refrush has loaded rows.
		initAdapter();
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!Method.isFastDoubleClick()) {
					Intent intent = new Intent(mContext, HS_Result_ActV2.class);
					Bundle bundle = new Bundle();

					bundle.putString("hsresult_currentItem", ((Data_TB_WeightonLineResult) mList_HS.get(position).get("content")).getPhoneDataID());
					// The result screen gets both the tapped row's phone data id and the id that
					// TimeLine_ListData gives as the next online record after it.
					bundle.putString("lastResultDataId", TimeLine_ListData.getNextOnLineDataId(mContext, ((Data_TB_WeightonLineResult) mList_HS.get(position).get("content")).getPhoneDataID()));

					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			}
		});
		lvList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The row view's tag holds the adapter's ViewHolder; the long-pressed row is
				// marked as selected and edit mode is switched on.
				DateAdapter_HS.ViewHolder holder = (DateAdapter_HS.ViewHolder) view.getTag();
				holder.checkbox_right.toggle();
				mList_HS.get(position).put("flag", "true");
				mCheckNum++;
				isEditState = true;
				mRel_edit.setVisibility(View.VISIBLE);
				adapter_HS.setIsEditState(mList_HS, isEditState, false);
				adapter_HS.notifyDataSetChanged();
				return true;
			}
		});
		mRel_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Clears each selected row and lowers the counter once per cleared row.
				for (int i = 0; i < mList_HS.size(); i++) {
					if (mList_HS.get(i).get("flag").equals("true")) {
						mList_HS.get(i).put("flag", "false");
						mCheckNum--;
					}
				}
				mCheckBox_all.setChecked(false);
				isEditState = false;
				mRel_edit.setVisibility(View.GONE);
				adapter_HS.setIsEditState(mList_HS, isEditState, false);
				// Reattaching the adapter redraws every row without checkboxes.
				lvList.setAdapter(adapter_HS);
				notifyData();
			}
		});

		// Calling setChecked(false) elsewhere also fires this branch if the box was checked,
		// clearing every flag.
		mCheckBox_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					for (int i = 0; i < mList_HS.size(); i++) {
						mList_HS.get(i).put("flag", "true");
					}
					mCheckNum = mList_HS.size();
				} else {
					for (int i = 0; i < mList_HS.size(); i++) {
						mList_HS.get(i).put("flag", "false");
					}
					mCheckNum = 0;
				}
				notifyData();
			}
		});

		// 删除按钮
		mRel_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The database delete receives the whole list with its flags; the rows shown on
				// screen are trimmed separately below.
				BP_Test_SaveDataBase instance = BP_Test_SaveDataBase.getInstance();
				instance.init(mContext);
				instance.deleteFromOnlineAndUploadHS(new DataBaseTools(mContext), mList_HS);
				// Re-reading the count after the delete makes the next refrush see no change, so
				// it does not reload rows the in-memory list already reflects.
				hs_old_num = (int) TimeLine_ListData.getHSDataCount(mContext);
				// Removing through the iterator lets rows be dropped during the loop without a
				// ConcurrentModificationException.
				for (Iterator<HashMap<String, Object>> it = mList_HS.iterator(); it.hasNext();) {
					HashMap<String, Object> item = it.next();
					if (item.get("flag").equals("true")) {
						Log.i(TAG, "CHECK==移除");
						it.remove();
					}
				}
				isEditState = false;
				adapter_HS.setIsEditState(mList_HS, isEditState, false);
				adapter_HS.notifyDataSetChanged();

				// If no rows remain, initAdapter shows the empty hint and sends the no-data
				// broadcast.
				initAdapter();
				mCheckNum = 0;
				mRel_edit.setVisibility(View.GONE);
				mCheckBox_all.setChecked(false);
			}
		});

		return mTimeLineView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Called each time the fragment resumes.
		refrush();
		Log.i(TAG, TAG + "onResume");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	private void initUI() {
		mRel_edit = (RelativeLayout) mTimeLineView.findViewById(R.id.rel_edit);
		mCheckBox_all = (CheckBox) mTimeLineView.findViewById(R.id.checkbox_all);
		tv_all = (TextView) mTimeLineView.findViewById(R.id.tv_all);// 全选按钮
		mRel_delete = (RelativeLayout) mTimeLineView.findViewById(R.id.rel_delete);// 删除
		mRel_cancel = (RelativeLayout) mTimeLineView.findViewById(R.id.rel_cancel);// 取消
		tvCancel = (TextView) mTimeLineView.findViewById(R.id.tv_cancel);
		// A cancel label longer than 8 characters gets a smaller text size of 16.
		if (getResources().getString(R.string.bp_list_cancel).length() > 8) {
			tvCancel.setTextSize(16);
		}
		mRel_upload = (RelativeLayout) mTimeLineView.findViewById(R.id.rel_upload);
		// The upload action is always hidden in this list.
		mRel_upload.setVisibility(View.GONE);

		lvList = (ListView) mTimeLineView.findViewById(R.id.lv_list);
		list_nodata = (TextView) mTimeLineView.findViewById(R.id.list_nodata);
		list_nodata.setTypeface(AppsDeviceParameters.typeFace);
	}

	/**
	 * Needs arrList_HS to be non-null; the handler checks this before calling. Setting it to null
	 * afterwards stops the same records from being wrapped twice.
	 */
	private void initDate() {
		Log.i(TAG, "重新刷新数据进行复赋值！");
		mList_HS = new ArrayList<HashMap<String, Object>>();
		Log.i(TAG, "arrList_HS = " + arrList_HS);
		for (int i = 0; i < arrList_HS.size(); i++) {
			HashMap<String, Object> mHash = new HashMap<String, Object>();

			mHash.put("content", arrList_HS.get(i));
			mHash.put("flag", "false");
			mList_HS.add(mHash);
		}
		arrList_HS = null;
	}

	private void notifyData() {
		adapter_HS.setIsEditState(mList_HS, isEditState, false);
		adapter_HS.notifyDataSetChanged();
	}

	/**
	 * With rows, it reuses or creates the adapter and reattaches it only when the ListView holds a
	 * different one; with no rows, it shows the hint and broadcasts that there is no data.
	 */
	private void initAdapter() {

		if (mList_HS != null && mList_HS.size() > 0) {
			list_nodata.setVisibility(View.GONE);
			if (adapter_HS == null) {
				adapter_HS = new DateAdapter_HS(mContext);
				adapter_HS.setIsEditState(mList_HS, isEditState, false);
				lvList.setAdapter(adapter_HS);
				adapter_HS.notifyDataSetChanged();
			} else {
				adapter_HS.setIsEditState(mList_HS, isEditState, false);
				if (lvList.getAdapter() != adapter_HS) {
					lvList.setAdapter(adapter_HS);
				}
				adapter_HS.notifyDataSetChanged();
			}
		} else {
			// 此时列表数据为空
			list_nodata.setVisibility(View.VISIBLE);
			// 空数据时进行广播的发送
			Intent noDataIntent = new Intent();
			noDataIntent.setAction("com.ellelor.list.share.hs.no");
			noDataIntent.putExtra("type", "HS");
			mContext.sendBroadcast(noDataIntent);
			// 无数据提示字体大小适配
			if (AdaptationUtils.is480_800() && AdaptationUtils.equal2L("el")) {
				list_nodata.setTextSize(25);
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Every clicked view falls to the default case and re-runs initAdapter.
		switch (v.getId()) {
			default:
				initAdapter();
				break;
		}
	}

	/**
	 * Always returns false right away; the count, the broadcast and any reload happen on a new
	 * thread.
	 */
	public boolean refrush() {
		Log.i(TAG, "HSList列表刷新-refrush");

		new Thread(new Runnable() {

			@Override
			public void run() {
				int hs_new_num = (int) TimeLine_ListData.getHSDataCount(mContext);
				Intent intent;
				if (hs_new_num > 0) {
					// 有数据时进行广播的发送
					intent = new Intent();
					intent.setAction("com.ellelor.list.share.hs");
					intent.putExtra("type", "HS");
					mContext.sendBroadcast(intent);
				} else {
					// 空数据时进行广播的发送
					intent = new Intent();
					intent.setAction("com.ellelor.list.share.hs.no");
					intent.putExtra("type", "HS");
					mContext.sendBroadcast(intent);
				}
				Log.i(TAG, "refrush刷新hs_new_num==" + hs_new_num);
				Log.i(TAG, "refrush刷新hs_old_num==" + hs_old_num);
				// Only the row count is compared: old 5 and new 5 skips the reload, while old 5
				// and new 6 reloads every row.
				if (hs_new_num != hs_old_num) {
					mHandler.sendEmptyMessage(REFRUSH_PROGRESSBAR_START);
					arrList_HS = TimeLine_ListData.getDataBaseHSData(mContext);
					if (adapter_HS == null) {
						adapter_HS = new DateAdapter_HS(mContext);
					}
					// Updated before the END message, so a refrush started before the handler runs
					// compares against the new count.
					hs_old_num = hs_new_num;
					mHandler.sendEmptyMessage(REFRUSH_PROGRESSBAR_END);
				}
			}
		}).start();

		return false;
	}

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == REFRUSH_PROGRESSBAR_START) {
				// Each START message adds a new spinner centred in the list container.
				mProgressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyle);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				mProgressBar.setLayoutParams(params);
				mHSList_Rel.addView(mProgressBar, params);

			} else if (msg.what == REFRUSH_PROGRESSBAR_END) {
				if (mProgressBar != null) {
					// The spinner is only hidden, not removed from its parent; the field is
					// cleared so a later START creates a new one.
					mProgressBar.setVisibility(View.GONE);
					mProgressBar = null;
				}

				if (arrList_HS != null) {
					initDate();
					// Clearing the adapter makes initAdapter build and attach a new one for the
					// rebuilt list.
					adapter_HS = null;
					initAdapter();
				}

			}
		}
	}
}
