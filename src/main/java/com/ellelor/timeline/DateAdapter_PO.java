/*
 * Binds measurement rows to timeline list items for display and selection. Each row is a map that
 * holds a Data_TB_Spo2Result under "content" and the string "true" or "false" under "flag".
 * getView inflates a new item layout on every call and passes the result to TimeLine_PO_View. It
 * shows a date header only where a row's day text differs from the previous row's, and ties the
 * CheckBox to that row's flag. Callers change the rows or the edit mode through setIsEditState and
 * must refresh the list themselves.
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

import com.ellelor.db.bean.Data_TB_BPMeasureResult;
import com.ellelor.db.bean.Data_TB_Spo2Result;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.timeline.view.TimeLine_PO_View;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DateAdapter_PO extends BaseAdapter {

	private Context context;
	/**
	 * When true, rows show the radio image, the edit panel and the clicked background; when false,
	 * they show the line image, no edit panel and the unclicked background.
	 */
	private boolean isEditState;// 仅提供给外部修改状态判断
	/**
	 * Only the one-argument constructor allocates this; the four-argument constructor leaves it
	 * null.
	 */
	Map<Integer, Boolean> isCheckMap = null;// 用于记录所有CheckBox选择状态
	private int mLongPosition = 0;
	private String TAG = "DateAdapter";
	ArrayList<Integer> selection = new ArrayList<Integer>(); // 存储按下位置，供多选操作
	/**
	 * 数据源,提供出去是为了获取选中的数据
	 */
	private ArrayList<HashMap<String, Object>> list_po;
	private OffLineDeleteListener mOffLineDeleteListener;

	/**
	 * Like isCheckMap, this is allocated only by the one-argument constructor.
	 */
	private ArrayList<Data_TB_BPMeasureResult> mList_bpIIScheck;

	public DateAdapter_PO(Context context) {
		super();
		this.context = context;
		isCheckMap = new HashMap<Integer, Boolean>();
		mList_bpIIScheck = new ArrayList<Data_TB_BPMeasureResult>();
	}

	/**
	 * This constructor does not chain to the one-argument constructor, so isCheckMap and
	 * mList_bpIIScheck stay null when it is used.
	 */
	public DateAdapter_PO(Context context,
			ArrayList<HashMap<String, Object>> list_poList,
			boolean isEditState, boolean isOffline) {
		super();
		this.context = context;
		this.list_po = list_poList;
		this.isEditState = isEditState;
	}

	/**
	 * 为外部方便
	 */
	public void setIsEditState(ArrayList<HashMap<String, Object>> list_poList,
			boolean isEditState, boolean allSelect) {
		// Nothing is redrawn here, so the caller must call notifyDataSetChanged for the new rows
		// or the new mode to appear.
		this.list_po = list_poList;
		this.isEditState = isEditState;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list shows empty until data is supplied.
		return list_po == null ? 0 : list_po.size();
	}

	@Override
	public Object getItem(int position) {
		return list_po == null ? null : list_po.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds the holder of the row built most recently; screenAdaption reads rlView from it, so it
	 * has to be set before that call at the end of getView.
	 */
	ViewHolder holder;// ListView缓存变量

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.i(TAG, "进入List-getView position = " + position);
		Log.i(TAG, "进入List-getView 数据量 = " + list_po.size());
		// Every call builds a new holder and inflates a new layout instead of reusing convertView,
		// so no state from a recycled row carries over.
		holder = new ViewHolder();
		// 加载布局文件
		convertView = LayoutInflater.from(context).inflate(
				R.layout.item_timeline_po, parent, false);
		// 初始化布局文件中的控件
		holder.timeLine_PO_View = (TimeLine_PO_View) convertView
				.findViewById(R.id.timeLine_PO_View);
		holder.title = (RelativeLayout) convertView
				.findViewById(R.id.rl_title);
		holder.img_radio_touming = (ImageView) convertView
				.findViewById(R.id.img_radio_touming);
		holder.img_line_touming = (ImageView) convertView
				.findViewById(R.id.img_line_touming);
		holder.rl_content = (RelativeLayout) convertView
				.findViewById(R.id.rl_content);
		holder.rl_content_edit = (RelativeLayout) convertView
				.findViewById(R.id.rl_content_edit);
		holder.checkbox_right = (CheckBox) convertView
				.findViewById(R.id.checkbox_right);
		holder.rl_content_right = (RelativeLayout) convertView
				.findViewById(R.id.rl_content_right);
		holder.mImg_upload = (ImageView) convertView
				.findViewById(R.id.img_upload);
		holder.mImg_crow = (ImageView) convertView.findViewById(R.id.img_crow);

		holder.date = (TextView) convertView.findViewById(R.id.txt_date_time);
		holder.time = (TextView) convertView.findViewById(R.id.txt_time);
		// 设置字体
		holder.date.setTypeface(AppsDeviceParameters.typeFace);
		holder.time.setTypeface(AppsDeviceParameters.typeFace);

		holder.rlView = (RelativeLayout) convertView
				.findViewById(R.id.result3);

		Data_TB_Spo2Result result = null;
		convertView.setTag(holder);
		// The second argument is true here, where DateAdapter_POUpdate passes false for the same
		// view.
		holder.timeLine_PO_View.getPOData(list_po.get(position).get("content"),
				true);
		result = (Data_TB_Spo2Result) list_po.get(position).get("content");
		// 隐藏上传按钮
		holder.mImg_upload.setVisibility(View.GONE);
		holder.mImg_crow.setVisibility(View.GONE);
		if (isEditState) {
			holder.img_radio_touming.setVisibility(View.VISIBLE);
			holder.img_line_touming.setVisibility(View.GONE);
			holder.img_line_touming.setLeft(0);
			holder.rl_content_edit.setVisibility(View.VISIBLE);
			holder.rl_content
					.setBackgroundResource(R.drawable.bplist_click_bg);
			holder.mImg_crow.setVisibility(View.GONE);
		} else {
			holder.img_radio_touming.setVisibility(View.GONE);
			holder.img_line_touming.setVisibility(View.VISIBLE);
			holder.img_line_touming.setLeft(200);
			holder.rl_content_edit.setVisibility(View.GONE);
			holder.rl_content.setBackgroundResource(R.drawable.bplist_unclick_bg);
			holder.mImg_crow.setVisibility(View.GONE);
		}
		
		// The first row always gets a header. Later rows compare their format-1 day text with the
		// previous row's: rows at day A 09:00, day A 14:00 and day B 08:00 show headers on rows 0
		// and 2 only. This grouping assumes rows arrive ordered by day.
		if (position == 0) {
			String time = PublicMethod.TS2String(result.getMeasureTime());
			holder.title.setVisibility(View.VISIBLE);
			holder.date.setText(PublicMethod.getDefaultTimerStr(context, time,
					1));
		} else {
			if (PublicMethod.getDefaultTimerStr(context,
					PublicMethod.TS2String(result.getMeasureTime()), 1).equals(
							PublicMethod.getDefaultTimerStr(
									context,
									PublicMethod.TS2String(((Data_TB_Spo2Result) list_po.get(position - 1)
											.get("content")).getMeasureTime()), 1))) {
				holder.title.setVisibility(View.GONE);
			} else {
				String time = PublicMethod
						.getDefaultTimerStr(context, PublicMethod
								.TS2String(result.getMeasureTime()), 1);
				holder.title.setVisibility(View.VISIBLE);
				holder.date.setText(time);
			}
		}
		// Format code 2 supplies the per-row time text, and format code 1 supplies the header
		// text.
		holder.time.setText(PublicMethod.getDefaultTimerStr(context,
				PublicMethod.TS2String(result.getMeasureTime()), 2));

		// 在checkbox右侧加上删除，有checkbox点击作用
		holder.checkbox_right
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Writing the state back into the row map keeps the selection when the row
						// view is rebuilt. The listener is attached before setChecked below, so
						// that call also fires it and writes back the same value.
						if (isChecked) {
							list_po.get(position).put("flag", "true");
							Log.i(TAG, "CHECK==" + list_po.get(position).get("flag").toString());
						} else {
							list_po.get(position).put("flag", "false");
							Log.i(TAG, "CHECK==" + list_po.get(position).get("flag").toString());
						}
					}
				});
		// Every row map needs a non-null "flag" value, or this line throws a NullPointerException.
		if (list_po.get(position).get("flag").equals("true")) {
			Log.i(TAG, "isChecked position==" + position);
			Log.i(TAG, "isChecked == true");
			holder.checkbox_right.setChecked(true);
		} else {
			Log.i(TAG, "isChecked position==" + position);
			Log.i(TAG, "isChecked == false");
			holder.checkbox_right.setChecked(false);
		}
		screenAdaption();
		return convertView;
	}

	/**
	 * Collects the row's views and is stored as the inflated view's tag.
	 */
	public static class ViewHolder {
		// 组件声明与定义
		TimeLine_PO_View timeLine_PO_View;
		RelativeLayout title;
		RelativeLayout rl_content;
		RelativeLayout rl_content_edit;
		RelativeLayout rl_content_right;
		ImageView img_radio_touming;
		ImageView img_line_touming;
		ImageView mImg_upload;
		ImageView mImg_crow;
		CheckBox checkbox_right;
		TextView date;
		TextView time;
		RelativeLayout rlView;
	}

	public void setOnOffLineDeleteListener(
			OffLineDeleteListener offLineDeleteListener) {
		this.mOffLineDeleteListener = offLineDeleteListener;
	}

	public interface OffLineDeleteListener {
		public void callBackOffLineDelete();
	}

	/**
	 * Works on the holder field, so it adjusts the row that getView has just built. On a device
	 * that matches the model check, it gives rlView fixed margins through
	 * AdaptationUtils.viewToMargin.
	 */
	private void screenAdaption() { 
		if (AdaptationUtils.equalXdevice("Nexus 6")) {
			System.out.println("Nexus 6Nexus 6Nexus 6Nexus 6Nexus 6");
			AdaptationUtils.viewToMargin(holder.rlView, 1200, 500, 20, -10, 0, 0);
		}
		
		if (AdaptationUtils.is480_800()) {
			 if (AdaptationUtils.equal2L("it")) {
			}
		}
	}
}
