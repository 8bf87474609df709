/*
 * Shows weight measurement records as rows of an Android list, with a day header above the first
 * row of each day and a checkbox on every row. Each row is a map: its "content" entry holds a
 * Data_TB_WeightonLineResult, and its "flag" entry holds the string "true" or "false". The
 * checkbox writes that flag and getView reads it back, so the caller's maps carry the selection
 * state. setIsEditState swaps in new rows and a new mode. It does not call notifyDataSetChanged.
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
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.timeline.view.TimeLine_Weight_View;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DateAdapter_HS  extends BaseAdapter {


	private Context context;
	/**
	 * Held by reference, so flag changes made by the checkboxes land in the caller's own maps.
	 */
	private ArrayList<HashMap<String, Object>> list_hs;
	private boolean isEditState;
	private String mIdColumn;
	Map<Integer, Boolean> isCheckMap;
	private DataBaseTools mDataBaseTools;
	ArrayList<Integer> selection = new ArrayList<Integer>();
	private ArrayList<Data_TB_WeightonLineResult> mList_hsUpload;
	private int mLongPosition=0;
	private ArrayList<Data_TB_WeightonLineResult> mList_hsIIScheck;
	private OffLineDeleteListener mOffLineDeleteListener;
	private String TAG = DateAdapter_HS.class.getSimpleName();
	public DateAdapter_HS(Context context) {
		super();
		this.context = context;
		isCheckMap = new HashMap<Integer, Boolean>();
		mDataBaseTools = new DataBaseTools(context);
		mList_hsUpload = new ArrayList<Data_TB_WeightonLineResult>();
		mList_hsIIScheck = new ArrayList<Data_TB_WeightonLineResult>();
	}


	/**
	 * Sets only the context, the rows and the mode. The database helper, the check map and both
	 * result lists stay null with this constructor, and isOffLine is not kept.
	 */
	public DateAdapter_HS(Context context, ArrayList<HashMap<String, Object>> list_data, boolean isEditState, boolean isOffLine) {
		super();
		this.context = context;
		this.list_hs = list_data;
		this.isEditState = isEditState;

	}

	/**
	 * Only replaces the fields. The list redraws with them only after notifyDataSetChanged is
	 * called.
	 */
	public void setIsEditState(ArrayList<HashMap<String, Object>> list_data,boolean isEditState,boolean isOffLine){
		this.list_hs = list_data;
		this.isEditState = isEditState;

	}
	@Override
	public int getCount() {
		// A null row list counts as an empty list.
		return list_hs == null ? 0 : list_hs.size();
	}

	@Override
	public Object getItem(int position) {
		return list_hs == null ? null : list_hs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so they shift whenever rows are removed from the list.
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		Log.i(TAG, "进入List-getView position = " +position);
		// This reads list_hs directly, which is safe here because getView is only reached when
		// getCount is above zero.
		Log.i(TAG, "进入List-getView 数据量 = " +list_hs.size());
		ViewHolder holder = new ViewHolder();
		// Inflates a new row on every call and ignores the recycled view, so each row gets its own
		// holder and listeners and nothing carries over from an earlier row.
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
		// The cast requires every row to hold a Data_TB_WeightonLineResult under "content".
		Data_TB_WeightonLineResult mData = (Data_TB_WeightonLineResult) list_hs.get(position).get("content");
		holder.timeLine_HS_View.getHSData(mData, true);

		holder.mImg_upload.setVisibility(View.GONE);
		holder.mImg_crow.setVisibility(View.GONE);
		// Edit mode shows the selection area and uses the clickable background. Otherwise the
		// connector line is shown and the selection area is hidden.
		if (isEditState) {
			holder.img_radio_touming.setVisibility(View.VISIBLE);
			holder.img_line_touming.setVisibility(View.GONE);
			holder.img_line_touming.setLeft(0);
			holder.rl_content_edit.setVisibility(View.VISIBLE);//可编辑
			holder.rl_content.setBackgroundResource(R.drawable.bplist_click_bg);
			holder.mImg_crow.setVisibility(View.GONE);
		}else{
			holder.img_radio_touming.setVisibility(View.GONE);
			holder.img_line_touming.setVisibility(View.VISIBLE);
			holder.img_line_touming.setLeft(200);
			holder.rl_content_edit.setVisibility(View.GONE);//不可编辑
			holder.rl_content.setBackgroundResource(R.drawable.bplist_unclick_bg);
			holder.mImg_crow.setVisibility(View.GONE);
		}

		// A header is shown at row 0, and afterwards only where the format-1 day text differs from
		// the previous row's. For example, measurements on days A, A, B give headers at rows 0 and
		// 2. This relies on same-day rows being next to each other.
		if (position == 0) {
			String createtime = PublicMethod.TS2String(mData.getMeasureTime());
			holder.title.setVisibility(View.VISIBLE);
			holder.date.setText(PublicMethod.getDefaultTimerStr(context,createtime, 1));
		} else {
			if(PublicMethod.getDefaultTimerStr(context, PublicMethod.TS2String(mData.getMeasureTime()),1).equals(PublicMethod.getDefaultTimerStr(context, PublicMethod.TS2String(((Data_TB_WeightonLineResult)(list_hs.get(position - 1).get("content"))).getMeasureTime()),1))){
				holder.title.setVisibility(View.GONE);
			}else{
				String createtime = PublicMethod.getDefaultTimerStr(context,PublicMethod.TS2String(mData.getMeasureTime()),1);
				holder.title.setVisibility(View.VISIBLE);
				holder.date.setText(createtime);
			}
		}
		// Format 2 of the same measure time fills the per-row time label.
		holder.time.setText(PublicMethod.getDefaultTimerStr(context,PublicMethod.TS2String(mData.getMeasureTime()),2));
		// The listener is attached before setChecked below, so setChecked fires it and writes the
		// same flag back. The captured position stays valid because rows are never recycled.
		holder.checkbox_right.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,//按钮对象
										 boolean isChecked) {//是否被选择
				LogUtils.i("holder.checkbox_right 点击了一下"+position+"-ischecked-"+isChecked);
				if (isChecked) {
					list_hs.get(position).put("flag","true");//更新数据源
					Log.i(TAG, "CHECK=="+list_hs.get(position).get("flag").toString());
				}  else{
					list_hs.get(position).put("flag","false");//更新数据源
					Log.i(TAG, "CHECK=="+list_hs.get(position).get("flag").toString());

				}
			}
		});

		// Every row map must hold a "flag", since equals is called on it. Any value other than
		// "true" leaves the box unchecked.
		if(list_hs.get(position).get("flag").equals("true")){
			Log.i(TAG, "isChecked position=="+position);
			Log.i(TAG, "isChecked == true");
			holder.checkbox_right.setChecked(true);
		}else{
			Log.i(TAG, "isChecked position=="+position);
			Log.i(TAG, "isChecked == false");
			holder.checkbox_right.setChecked(false);
		}
		// On one specific device model, the result area's size and margins are set to fixed
		// values.
		if (AdaptationUtils.equalXdevice("Nexus 6")) {
			System.out.println("Nexus 6Nexus 6Nexus 6Nexus 6Nexus 6");
			AdaptationUtils.viewToMargin(holder.rlView, 1200, 500, 20, 0, 0, 0);
		}
		return v;
	}

	/**
	 * Filled once per inflated row. It is stored as the view's tag.
	 */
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
	 * Returns the field itself, so changes the caller makes to it are seen by the adapter.
	 */
	public ArrayList<Data_TB_WeightonLineResult> getIScheckedList() {
		return mList_hsIIScheck;
	}

	public void setOnOffLineDeleteListener(OffLineDeleteListener mOffLineDeleteListener){
		this.mOffLineDeleteListener = mOffLineDeleteListener;
	}

	public interface OffLineDeleteListener{
		public void callBackOffLineDelete();
	}
}
