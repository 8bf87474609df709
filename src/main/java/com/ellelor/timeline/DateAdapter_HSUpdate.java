/*
 * Renders weight timeline rows as DateAdapter_HS does, and adds an offline mode in which each row
 * carries an upload button. A click on that button forces the row's "flag" to "true" and passes
 * the whole row list to BP_Test_SaveDataBase.deleteFromOffLineDatabaseAndUploadHS. If that call
 * succeeds, every row flagged "true" is dropped, the registered OffLineDeleteListener is called,
 * and the list refreshes. Because the checkbox writes the same flag, rows that are already checked
 * are removed along with the clicked one. An OffLineDeleteListener must be registered before any
 * upload click, since the success path calls it directly.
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
import com.ellelor.db.bean.Data_TB_WeightonLineResult;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.test.bp.BP_Test_SaveDataBase;
import com.ellelor.timeline.view.TimeLine_Weight_View;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DateAdapter_HSUpdate  extends BaseAdapter {


	private Context context;
	private ArrayList<HashMap<String, Object>> list_hs;
	private boolean isEditState;
	private String mIdColumn;
	Map<Integer, Boolean> isCheckMap;
	private DataBaseTools mDataBaseTools;
	ArrayList<Integer> selection = new ArrayList<Integer>();
	private ArrayList<Data_TB_WeightonLineResult> mList_hsUpload;
	private int mLongPosition=0;
	private ArrayList<Data_TB_WeightonLineResult> mList_bpIIScheck;
	private boolean isAllSelect = false;
	/**
	 * Decides whether getView adds the upload button and applies the edit-mode styling.
	 */
	private boolean isOffline = false;
	private String TAG = DateAdapter_HSUpdate.class.getSimpleName();
	/**
	 * Fetched again as a singleton on every upload click.
	 */
	private BP_Test_SaveDataBase mHSTest_SaveDataBase;
	public DateAdapter_HSUpdate(Context context) {
		super();
		this.context = context;
		isCheckMap = new HashMap<Integer, Boolean>();
		mDataBaseTools = new DataBaseTools(context);
		mList_hsUpload = new ArrayList<Data_TB_WeightonLineResult>();
		mList_bpIIScheck = new ArrayList<Data_TB_WeightonLineResult>();
	}


	/**
	 * Creates the database helper and the upload list that the upload click uses.
	 */
	public DateAdapter_HSUpdate(Context context, ArrayList<HashMap<String, Object>> list_data, boolean isEditState, boolean isOffline) {
		super();
		this.context = context;
		this.list_hs = list_data;
		this.isEditState = isEditState;
		this.isOffline = isOffline;
		mDataBaseTools = new DataBaseTools(context);
		mList_hsUpload = new ArrayList<Data_TB_WeightonLineResult>();
	}

	/**
	 * Only replaces fields. isAllSelect is stored but not read by getView.
	 */
	public void setIsEditState(ArrayList<HashMap<String, Object>> list_data,boolean isEditState,boolean isAllSelect,boolean isOffLine){
		this.list_hs = list_data;
		this.isEditState = isEditState;
		this.isAllSelect = isAllSelect;
		this.isOffline = isOffLine;
	}
	@Override
	public int getCount() {
		return list_hs == null ? 0 : list_hs.size();
	}

	@Override
	public Object getItem(int position) {
		return list_hs == null ? null : list_hs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		// A new row is inflated on every call, so each click listener belongs to exactly one bound
		// position.
		v = LayoutInflater.from(context).inflate(R.layout.item_timeline_hs, parent, false);
		holder.timeLine_HS_View = (TimeLine_Weight_View) v.findViewById(R.id.timeLine_HS_View);
		holder.title = (RelativeLayout) v.findViewById(R.id.rl_title);
		holder.img_radio_touming = (ImageView) v.findViewById(R.id.img_radio_touming);
		holder.img_line_touming = (ImageView) v.findViewById(R.id.img_line_touming);
		holder.rl_content = (RelativeLayout) v.findViewById(R.id.rl_content);
		holder.rl_content_edit = (RelativeLayout) v.findViewById(R.id.rl_content_edit);
		holder.checkbox_right=(CheckBox) v.findViewById(R.id.checkbox_right);
		holder.rl_content_right = (RelativeLayout) v.findViewById(R.id.rl_content_right);
		holder.mImg_upload = (ImageView) v.findViewById(R.id.img_upload);
		holder.mImg_crow = (ImageView) v.findViewById(R.id.img_crow);

		holder.date = (TextView) v.findViewById(R.id.txt_date_time);
		holder.time = (TextView) v.findViewById(R.id.txt_time);
		holder.date.setTypeface(AppsDeviceParameters.typeFace);
		holder.time.setTypeface(AppsDeviceParameters.typeFace);
		holder.rlView = (RelativeLayout) v.findViewById(R.id.result3);
		v.setTag(holder);
		Data_TB_WeightonLineResult mData = (Data_TB_WeightonLineResult) list_hs.get(position).get("content");
		// The second argument is false here, while DateAdapter_HS passes true.
		holder.timeLine_HS_View.getHSData(mData, false);
		// Online rows skip this whole block, so the upload button, the crown image and the edit
		// styling keep their layout defaults.
		if(isOffline){
			holder.mImg_upload.setVisibility(View.VISIBLE);
			holder.mImg_crow.setVisibility(View.GONE);
			holder.mImg_upload.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					//将该条数据从离线文件中移出并移交给HS的list准备上传
					mList_hsUpload.clear();
					// Clearing the list first leaves it holding only the clicked record.
					Data_TB_WeightonLineResult mData = (Data_TB_WeightonLineResult) list_hs.get(position).get("content");
					mList_hsUpload.add(mData);
					// Map.put returns the previous flag, which is kept so a failed call can
					// restore it. Setting the flag to "true" puts the clicked row into the flagged
					// set passed below.
					Object prevFlag = list_hs.get(position).put("flag", "true");
					mHSTest_SaveDataBase = BP_Test_SaveDataBase.getInstance();
					// init runs with the adapter's context before each use of the singleton.
					mHSTest_SaveDataBase.init(context);
					// The whole list is passed, including other rows already checked.
					boolean isdelete = mHSTest_SaveDataBase.deleteFromOffLineDatabaseAndUploadHS(mDataBaseTools,list_hs);
					Log.i(TAG, "isdelete = " + isdelete);
					// On failure nothing is removed, and the clicked row gets its earlier flag back.
					if (isdelete) {
						//删除
						for (Iterator<HashMap<String, Object>> it = list_hs.iterator(); it.hasNext(); ){
							HashMap<String, Object> value = it.next();
							if (value.get("flag").equals("true") ) {
								it.remove();
							}
						}
						// The listener is called after the rows are removed and before the list
						// redraws.
						mOffLineDeleteListener.callBackOffLineDelete();
						notifyDataSetChanged();
					} else {
						list_hs.get(position).put("flag", prevFlag);
					}
				}
			});
			holder.mImg_upload.setVisibility(View.VISIBLE);
			holder.mImg_crow.setVisibility(View.GONE);
			// In edit mode the upload button is hidden and the selection area is shown. Outside
			// edit mode the upload button is visible.
			if (isEditState) {
				holder.img_radio_touming.setVisibility(View.VISIBLE);
				holder.img_line_touming.setVisibility(View.GONE);
				holder.img_line_touming.setLeft(0);
				holder.rl_content_edit.setVisibility(View.VISIBLE);//可编辑
				holder.rl_content.setBackgroundResource(R.drawable.bplist_click_bg);
				holder.mImg_crow.setVisibility(View.GONE);
				holder.mImg_upload.setVisibility(View.GONE);
			}else{
				holder.img_radio_touming.setVisibility(View.GONE);
				holder.img_line_touming.setVisibility(View.VISIBLE);
				holder.img_line_touming.setLeft(200);
				holder.rl_content_edit.setVisibility(View.GONE);//不可编辑
				holder.rl_content.setBackgroundResource(R.drawable.bplist_unclick_bg);
				holder.mImg_crow.setVisibility(View.GONE);
				holder.mImg_upload.setVisibility(View.VISIBLE);
			}
		}
		// A header appears at row 0 and wherever the format-1 day text changes from the previous
		// row's. For days A, A, B, headers appear at rows 0 and 2.
		if (position == 0) {
			String createtime = PublicMethod.TS2String(((Data_TB_WeightonLineResult)(list_hs.get(position).get("content"))).getMeasureTime());
			holder.title.setVisibility(View.VISIBLE);
			holder.date.setText(PublicMethod.getDefaultTimerStr(context,createtime, 1));
		} else {
			if(PublicMethod.getDefaultTimerStr(context, PublicMethod.TS2String(((Data_TB_WeightonLineResult)(list_hs.get(position).get("content"))).getMeasureTime()),1).equals(PublicMethod.getDefaultTimerStr(context, PublicMethod.TS2String(((Data_TB_WeightonLineResult)(list_hs.get(position - 1).get("content"))).getMeasureTime()),1))){
				holder.title.setVisibility(View.GONE);
			}else{
				String createtime = PublicMethod.getDefaultTimerStr(context,PublicMethod.TS2String(((Data_TB_WeightonLineResult)(list_hs.get(position).get("content"))).getMeasureTime()),1);
				holder.title.setVisibility(View.VISIBLE);
				holder.date.setText(createtime);
			}
		}
		holder.time.setText(PublicMethod.getDefaultTimerStr(context,PublicMethod.TS2String(((Data_TB_WeightonLineResult)(list_hs.get(position).get("content"))).getMeasureTime()),2));
		// This is attached before setChecked below, which fires it and rewrites the same flag
		// value.
		holder.checkbox_right.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,//按钮对象
					boolean isChecked) {//是否被选择
				if (isChecked) {
					list_hs.get(position).put("flag","true");//更新数据源
				}  else{
					list_hs.get(position).put("flag","false");//更新数据源
				}
			}
		});
		// Requires a non-null "flag" in every row. Only the exact string "true" checks the box.
		if(list_hs.get(position).get("flag").equals("true")){
			holder.checkbox_right.setChecked(true);
		}else{
			holder.checkbox_right.setChecked(false);
		}
		return v;
	}

	public static class ViewHolder {
		TimeLine_Weight_View timeLine_HS_View;
		RelativeLayout title;
		TextView date;
		TextView time;
		ImageView img_radio_touming;
		ImageView img_line_touming;
		RelativeLayout rl_content;
		RelativeLayout rl_content_edit;
		RelativeLayout rl_content_right;
		RelativeLayout rlView;
		CheckBox checkbox_right;
		ImageView mImg_upload;
		ImageView mImg_crow;
	}


	/**
	 * Returns the field itself and does not copy it.
	 */
	public ArrayList<Data_TB_WeightonLineResult> getIScheckedList() {
		return mList_bpIIScheck;
	}

	public void setOnOffLineDeleteListener(OffLineDeleteListener mOffLineDeleteListener){
		this.mOffLineDeleteListener = mOffLineDeleteListener;
	}

	/**
	 * Set through setOnOffLineDeleteListener. It is used only on the upload success path.
	 */
	private OffLineDeleteListener mOffLineDeleteListener;

	public interface OffLineDeleteListener{
		public void callBackOffLineDelete();
	}
}
