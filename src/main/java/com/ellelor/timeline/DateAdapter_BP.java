/*
 * Feeds a ListView with blood-pressure records taken from a list of maps. Each map holds a
 * Data_TB_BPMeasureResult under "content" and a "true"/"false" string under "flag". getView builds
 * every row from scratch and hands the record to TimeLine_BP_View. It switches the row between
 * edit and normal styling by isEditState, and shows a date header only where the formatted day
 * changes from the previous row. The row checkbox writes its state back into the map's "flag", so
 * the caller reads selections from the same list it supplied. After setIsEditState the caller
 * still has to call notifyDataSetChanged, since BaseAdapter redraws only then.
 */
package com.ellelor.timeline;

import android.content.Context;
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
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 时间轴血压Adapter
 */
public class DateAdapter_BP extends BaseAdapter {
	private boolean isEditState;
	private Context context;
	/**
	 * Every map must carry a "content" record and a non-null "flag", because getView casts the
	 * first and calls equals on the second.
	 */
	private ArrayList<HashMap<String, Object>> list_bp;
	private ArrayList<Data_TB_BPMeasureResult> mList_bpUpload;
	private ArrayList<Data_TB_BPMeasureResult> mList_bpIIScheck;
	//设备线下数据库操作
	private DataBaseTools mDataBaseTools;
	//BP数据库操作
	private BP_Test_SaveDataBase mBPTest_SaveDataBase;
	private int mLongPosition = 0;
	private String mIdColumn;
	ArrayList<Integer> selection = new ArrayList<Integer>();
	Map<Integer, Boolean> isCheckMap;
	private String TAG="DateAdapter_BP";

	/**
	 * list_bp stays null here, so getCount returns 0 and getItem returns null until setIsEditState
	 * supplies data.
	 */
	public DateAdapter_BP(Context context) {
		this.context = context;
		isCheckMap = new HashMap<Integer, Boolean>();
		mDataBaseTools = new DataBaseTools(context);
		mList_bpUpload = new ArrayList<Data_TB_BPMeasureResult>();
		mList_bpIIScheck = new ArrayList<>();
	}
	public DateAdapter_BP(Context context,ArrayList<HashMap<String, Object>> list_bp,boolean isEditState,boolean isOffline) {
		this.context = context;
		this.list_bp=list_bp;
		this.isEditState=isEditState;
	}

	/**
	 * The adapter keeps the caller's list by reference, so checkbox changes to "flag" show up in
	 * the caller's own maps.
	 */
	public void setIsEditState(ArrayList<HashMap<String, Object>> list_bp,boolean isEditState,boolean isOffline) {
		this.list_bp=list_bp;
		this.isEditState=isEditState;
	}
	public void updateItemData(int position) {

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
		// The id is only the position, so it does not follow a record when the list is reordered
		// or shrunk.
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		list_bp.get(position).get("content");

		final ViewHolder holder = new ViewHolder();
		// A new row is inflated on every call and convertView is discarded, so no visibility or
		// listener state carries over from a recycled row.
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
		holder.timeLine_BP_View.getBPData(list_bp.get(position).get("content"),true);
		Data_TB_BPMeasureResult userData = (Data_TB_BPMeasureResult)list_bp.get(position).get("content");
		holder.mImg_upload.setVisibility(View.GONE);
		holder.mImg_crow.setVisibility(View.GONE);
		// In edit mode the selection radio and checkbox area appear and the connector line is
		// hidden. setLeft puts the line image's left edge at 0 here and at 200 pixels in the other
		// branch.
		if (isEditState){
			holder.img_radio_touming.setVisibility(View.VISIBLE);
			holder.img_line_touming.setVisibility(View.GONE);
			holder.img_line_touming.setLeft(0);
			holder.rl_content_edit.setVisibility(View.VISIBLE);
			holder.rl_content.setBackgroundResource(R.drawable.bplist_click_bg);
			holder.mImg_crow.setVisibility(View.GONE);
		}else{
			holder.img_radio_touming.setVisibility(View.GONE);
			holder.img_line_touming.setVisibility(View.VISIBLE);
			holder.img_line_touming.setLeft(200);
			holder.rl_content_edit.setVisibility(View.GONE);
			holder.rl_content.setBackgroundResource(R.drawable.bplist_unclick_bg);
			holder.mImg_crow.setVisibility(View.GONE);
		}
		// Row 0 always shows a header. Any other row shows one only if its style-1 date string
		// differs from the row above. For example, readings at 09:00 and 18:00 on the same day
		// format alike, so the second row hides its header. Grouping therefore works only when
		// same-day records sit next to each other in the list.
		if (position==0){
			String str_date_next=PublicMethod.TS2String(userData.getBpMeasureDate());
			holder.title.setVisibility(View.VISIBLE);
			holder.date.setText(PublicMethod.getDefaultTimerStr(context, str_date_next,1));

		}else{
			String str_date_this=PublicMethod.getDefaultTimerStr(context, PublicMethod.TS2String(userData.getBpMeasureDate()),1);
			Data_TB_BPMeasureResult userData_pre = (Data_TB_BPMeasureResult)list_bp.get(position-1).get("content");
			String str_date_last=PublicMethod.getDefaultTimerStr(context, PublicMethod.TS2String(userData_pre.getBpMeasureDate()),1);
			if (str_date_this.equals(str_date_last)){
				holder.title.setVisibility(View.GONE);
			}else{
				String str_date_next=PublicMethod.getDefaultTimerStr(context, PublicMethod.TS2String(userData.getBpMeasureDate()),1);
				holder.title.setVisibility(View.VISIBLE);
				holder.date.setText(str_date_next);
			}
		}
		// Format style 2 fills the per-row time text, while style 1 is used for the header
		// comparison above.
		holder.time.setText(PublicMethod.getDefaultTimerStr(context, PublicMethod.TS2String(userData.getBpMeasureDate()),2));
		// The listener is attached before the setChecked calls below, so restoring the checkbox
		// also fires it and writes the same flag value back unchanged.
		holder.checkbox_right.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					list_bp.get(position).put("flag", "true");
				} else {
					list_bp.get(position).put("flag", "false");
				}
			}
		});

		// Only the exact string "true" counts as checked. A Boolean.TRUE stored under "flag" would
		// show unchecked, and a missing flag throws NullPointerException.
		if (list_bp.get(position).get("flag").equals("true")) {
			holder.checkbox_right.setChecked(true);
		}else{
			holder.checkbox_right.setChecked(false);
		}
		// The margin adjustment on the result area runs only when AdaptationUtils matches the
		// device model against this string.
		if(AdaptationUtils.equalXdevice("Nexus 6")){
			System.out.println("Nexus 6Nexus 6Nexus 6Nexus 6Nexus 6");
			AdaptationUtils.viewToMargin(holder.rlView, 1200, 500, 20, -10, 0, 0);
		}
		return convertView;
	}


	/**
	 * 获取选中的数据List
	 */
	public ArrayList<Data_TB_BPMeasureResult> getIScheckedList() {
		// Returns the adapter's own list object rather than a copy.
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
	 * Holds the view lookups for one freshly inflated row.
	 */
	public static class ViewHolder {
		public TimeLine_BP_View timeLine_BP_View;
		public RelativeLayout title;
		public TextView date;
		public TextView time;
		public ImageView img_radio_touming;
		public ImageView img_line_touming;
		public RelativeLayout rl_content;
		public RelativeLayout rl_content_edit;
		public CheckBox checkbox_right;
		public RelativeLayout rl_content_right;
		public ImageView mImg_upload;
		public ImageView mImg_crow;
		public RelativeLayout rlView;
	}
}
