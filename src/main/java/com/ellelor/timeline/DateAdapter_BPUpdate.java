/*
 * Shows blood-pressure records from a list of maps in the same timeline layout as DateAdapter_BP,
 * and adds an offline mode with an upload icon on each row. Clicking the icon marks that row's
 * "flag" as "true" and passes the whole list to
 * BP_Test_SaveDataBase.deleteFromOffLineDatabaseAndUpload. When that returns true, every entry
 * flagged "true" is removed from list_bp, the listener is told and the list redraws. Removal goes
 * by flag, so rows ticked earlier through the edit checkbox leave the list together with the
 * clicked one. The adapter changes the caller's own list, in both its flags and its entries.
 */
package com.ellelor.timeline;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_BPMeasureResult;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.test.bp.BP_Test_SaveDataBase;
import com.ellelor.timeline.view.TimeLine_BP_View;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 时间轴血压Adapter
 */
public class DateAdapter_BPUpdate extends BaseAdapter {
	private boolean isEditState;
	private Context context;
	private ArrayList<HashMap<String, Object>> list_bp;
	private boolean isAllSelect = false;
	/**
	 * Rebuilt on each upload click so it holds only the record from the latest click.
	 */
	private ArrayList<Data_TB_BPMeasureResult> mList_bpUpload;
	private ArrayList<Data_TB_BPMeasureResult> mList_bpIIScheck;
	//设备线下数据库操作
	private DataBaseTools mDataBaseTools;
	//BP数据库操作
	private BP_Test_SaveDataBase mBPTest_SaveDataBase;
	private boolean isOffline = false;
	private int mLongPosition = 0;
	private String mIdColumn;
	ArrayList<Integer> selection = new ArrayList<Integer>();
	Map<Integer, Boolean> isCheckMap;
	private String TAG="DateAdapter";

	/**
	 * This constructor creates the database helper and both result lists. The four-argument
	 * constructor creates the database helper and the upload list that the upload click handler needs.
	 */
	public DateAdapter_BPUpdate(Context context) {
		this.context = context;
		isCheckMap = new HashMap<Integer, Boolean>();
		mDataBaseTools = new DataBaseTools(context);
		mList_bpUpload = new ArrayList<Data_TB_BPMeasureResult>();
		mList_bpIIScheck = new ArrayList<>();
	}
	public DateAdapter_BPUpdate(Context context,ArrayList<HashMap<String, Object>> list_bp,boolean isEditState,boolean isOffline) {
		this.context = context;
		this.list_bp=list_bp;
		this.isEditState=isEditState;
		this.isOffline=isOffline;
		mDataBaseTools = new DataBaseTools(context);
		mList_bpUpload = new ArrayList<Data_TB_BPMeasureResult>();
	}

	/**
	 * The list is kept by reference, so both the flag writes and the removals after an upload
	 * change the caller's list.
	 */
	public void setIsEditState(ArrayList<HashMap<String, Object>> list_bp,boolean isEditState,boolean isAllSelect,boolean isOffline) {
		this.list_bp=list_bp;
		this.isEditState=isEditState;
		this.isAllSelect=isAllSelect;
		this.isOffline=isOffline;
	}

	@Override
	public int getCount() {
		return list_bp == null ? 0 : list_bp.size();
	}

	@Override
	public Object getItem(int position) {
		return list_bp == null ? null : list_bp.get(position);
	}

	// 用于查询a数据列表的id
	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.i(TAG, "进入List-getView position = "+position);
		// Final copy of the position, read by the upload click handler to pick the record to
		// upload.
		final int index = position;
		Log.i(TAG, "进入List-getView index = "+index);
		Log.i(TAG, "进入List-getView 数据量 = "+list_bp.size());
		final ViewHolder holder = new ViewHolder();
		convertView = LayoutInflater.from(context).inflate(R.layout.item_timeline_bp, parent, false);
		holder.timeLine_BP_View = (TimeLine_BP_View) convertView.findViewById(R.id.timeLine_BP_View);
		holder.title = (RelativeLayout) convertView.findViewById(R.id.rl_title);
		holder.img_radio_touming=(ImageView)convertView.findViewById(R.id.img_radio_touming);
		holder.img_line_touming=(ImageView)convertView.findViewById(R.id.img_line_touming);
		holder.rl_content=(RelativeLayout)convertView.findViewById(R.id.rl_content);
		holder.rl_content_edit=(RelativeLayout)convertView.findViewById(R.id.rl_content_edit);
		holder.checkbox_right=(CheckBox)convertView.findViewById(R.id.checkbox_right);
		holder.rl_content_right=(RelativeLayout)convertView.findViewById(R.id.rl_content_right);
		holder.mImg_upload=(ImageView)convertView.findViewById(R.id.img_upload);
		holder.mImg_crow=(ImageView)convertView.findViewById(R.id.img_crow);
		holder.date = (TextView) convertView.findViewById(R.id.txt_date_time);
		holder.time = (TextView) convertView.findViewById(R.id.txt_time);
		holder.date.setTypeface(AppsDeviceParameters.typeFace);
		holder.time.setTypeface(AppsDeviceParameters.typeFace);
		holder.rlView=(RelativeLayout)convertView.findViewById(R.id.result3);
		convertView.setTag(holder);
		// 加载血压测量数据
		holder.timeLine_BP_View.getBPData((Data_TB_BPMeasureResult) list_bp.get(position).get("content"),false);
		// All edit-mode styling sits inside this branch. When isOffline is false, rows keep the
		// layout's default look whatever isEditState says.
		if (isOffline){
			holder.mImg_upload.setVisibility(View.VISIBLE);
			holder.mImg_crow.setVisibility(View.GONE);
			holder.mImg_upload.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mList_bpUpload.clear();
					@SuppressWarnings("unchecked")
					Data_TB_BPMeasureResult bloodPressure = (Data_TB_BPMeasureResult) list_bp.get(index).get("content");
					mList_bpUpload.add(bloodPressure);
					// put returns the old flag, kept so a failed upload can restore it. For
					// example, an unchecked row goes from "false" to "true", the save call returns
					// false, and the row goes back to "false".
					Object prevFlag = list_bp.get(position).put("flag", "true");
					// The shared instance is initialised with this context before every call to
					// it.
					mBPTest_SaveDataBase = BP_Test_SaveDataBase.getInstance();
					mBPTest_SaveDataBase.init(context);
					// The whole list is passed, and the "flag" values mark which entries the call
					// should handle.
					boolean isupload = mBPTest_SaveDataBase.deleteFromOffLineDatabaseAndUpload(mDataBaseTools, list_bp);
					if (isupload){
						// Removing through the iterator avoids the ConcurrentModificationException
						// that list_bp.remove inside a for-each loop would throw. Any entry with
						// no flag throws NullPointerException at the equals check.
						Iterator<HashMap<String,Object>> it = list_bp.iterator();
						while(it.hasNext()){
							HashMap<String, Object> x = it.next();
							if(x.get("flag").equals("true")) {
								it.remove();  // must use iterator's remove
							}
						}
						// setOnOffLineDeleteListener must have been called before a successful
						// upload, otherwise this line throws NullPointerException.
						mOffLineDeleteListener.callBackOffLineDelete();
						// The click handlers captured positions that are stale once entries are
						// removed. The redraw rebuilds every row, so the new handlers capture the
						// current positions.
						notifyDataSetChanged();
					} else {
						list_bp.get(position).put("flag", prevFlag);
					}
				}
			});
			holder.mImg_crow.setVisibility(View.GONE);
			// In edit mode the upload icon is hidden, so a single-row upload is only possible in
			// normal mode.
			if (isEditState){
				holder.img_radio_touming.setVisibility(View.VISIBLE);
				holder.img_line_touming.setVisibility(View.GONE);
				holder.img_line_touming.setLeft(0);
				holder.rl_content_edit.setVisibility(View.VISIBLE);
				holder.rl_content.setBackgroundResource(R.drawable.bplist_click_bg);
				holder.mImg_crow.setVisibility(View.GONE);
				holder.mImg_upload.setVisibility(View.GONE);
			}else{
				holder.img_radio_touming.setVisibility(View.GONE);
				holder.img_line_touming.setVisibility(View.VISIBLE);
				holder.img_line_touming.setLeft(200);
				holder.rl_content_edit.setVisibility(View.GONE);
				holder.rl_content.setBackgroundResource(R.drawable.bplist_unclick_bg);
				holder.mImg_crow.setVisibility(View.GONE);
				holder.mImg_upload.setVisibility(View.VISIBLE);
			}
		}
		// This string is used only in the log line below.
		String str_date=PublicMethod.getDefaultTimerStr(context, PublicMethod.TS2String(
				((Data_TB_BPMeasureResult)list_bp.get(position).get("content")).getBpMeasureDate()),1);
		Log.i(TAG, "str_date_this----"+position+"==="+str_date);
		// Headers follow the same rule as DateAdapter_BP. Row 0 always gets one, and a later row
		// gets one only when its style-1 day string differs from the previous record's.
		if (position==0){
			String str_date_next=PublicMethod.TS2String(
					((Data_TB_BPMeasureResult)list_bp.get(position).get("content")).getBpMeasureDate());
			holder.title.setVisibility(View.VISIBLE);
			holder.date.setText(PublicMethod.getDefaultTimerStr(context, str_date_next,1));

		}else{
			String str_date_this=PublicMethod.getDefaultTimerStr(context, PublicMethod.TS2String(
					((Data_TB_BPMeasureResult)list_bp.get(position).get("content")).getBpMeasureDate()),1);
			String str_date_last=PublicMethod.getDefaultTimerStr(context, PublicMethod.TS2String(
					((Data_TB_BPMeasureResult)list_bp.get(position-1).get("content")).getBpMeasureDate()),1);
			if (str_date_this.equals(str_date_last)){
				holder.title.setVisibility(View.GONE);
			}else{
				String str_date_next=PublicMethod.getDefaultTimerStr(context, PublicMethod.TS2String(
						((Data_TB_BPMeasureResult)list_bp.get(position).get("content")).getBpMeasureDate()),1);
				holder.title.setVisibility(View.VISIBLE);
				holder.date.setText(str_date_next);
			}
		}
		holder.time.setText(PublicMethod.getDefaultTimerStr(context, PublicMethod.TS2String(
						((Data_TB_BPMeasureResult)list_bp.get(position).get("content")).getBpMeasureDate()),2));
		// Attached before the setChecked calls below, so restoring the checkbox fires the listener
		// once and rewrites the same flag value.
		holder.checkbox_right.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if (isChecked) {
					list_bp.get(position).put("flag", "true");
				}else {
					list_bp.get(position).put("flag", "false");
				}
			}
		});
		// Only the string "true" ticks the box. This is also the value the upload handler writes
		// and then removes on success.
		if (list_bp.get(position).get("flag").equals("true")) {
			holder.checkbox_right.setChecked(true);
		}else{
			holder.checkbox_right.setChecked(false);
		}
		return convertView;
	}


	/**
	 * 获取选中的数据List
	 */
	public ArrayList<Data_TB_BPMeasureResult> getIScheckedList() {
		return mList_bpIIScheck;
	}
	private OffLineDeleteListener mOffLineDeleteListener;

	public void setOnOffLineDeleteListener(OffLineDeleteListener mOffLineDeleteListener) {
		this.mOffLineDeleteListener = mOffLineDeleteListener;
	}

	public interface OffLineDeleteListener {
		/**
		 * 离线删除或者上传成功的回调函数
		 */
		public void callBackOffLineDelete();
	}

	/**
	 * Fields are package-private and are filled afresh for each inflated row.
	 */
	public static class ViewHolder {
		TimeLine_BP_View timeLine_BP_View;
		RelativeLayout title;
		TextView date;
		TextView time;
		ImageView img_radio_touming;
		ImageView img_line_touming;
		RelativeLayout rl_content;
		RelativeLayout rl_content_edit;
		CheckBox checkbox_right;
		RelativeLayout rl_content_right;
		ImageView mImg_upload;
		ImageView mImg_crow;
		RelativeLayout rlView;
	}
}
