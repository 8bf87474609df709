/*
 * Binds measurement rows to timeline list items, where each row map holds a Data_TB_Spo2Result
 * under "content" and "true" or "false" under "flag". In offline mode each row also gets an upload
 * button. Pressing it sets that row's flag to "true" and passes the whole list and a DataBaseTools
 * to BP_Test_SaveDataBase.deleteFromOffLineDatabaseAndUploadPO. On success it removes every
 * flagged row, notifies the OffLineDeleteListener and redraws. The CheckBox and the upload path
 * share the same flag, so rows already ticked are removed as well when an upload succeeds.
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
import com.ellelor.db.bean.Data_TB_Spo2Result;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.test.bp.BP_Test_SaveDataBase;
import com.ellelor.timeline.view.TimeLine_PO_View;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DateAdapter_POUpdate extends BaseAdapter {

	private Context context;
	private boolean isEditState;// 仅提供给外部修改状态判断
	private boolean isAllSelect = false;// 用于记录是是否是全选
	/**
	 * Controls the upload button and also the switch between edit and view styling; when it is
	 * false, neither is applied and rows keep the layout's defaults.
	 */
	private boolean isOffline = false;// 记录是否是离线
	Map<Integer, Boolean> isCheckMap = null;// 用于记录所有CheckBox选择状态
	private int mLongPosition = 0;
	private String TAG = "DateAdapter_POUpdate";
	ArrayList<Integer> selection = new ArrayList<Integer>(); // 存储按下位置，供多选操作
	/**
	 * Returned by getIScheckedList; selection itself is tracked through each row's "flag" value
	 * instead.
	 */
	private ArrayList<Data_TB_Spo2Result> mList_bpIIScheck;
	private OffLineDeleteListener mOffLineDeleteListener;
	private ArrayList<HashMap<String, Object>> list_po;
	private DataBaseTools mDataBaseTools;
	// 创建离线上传PO数据的数组
	private ArrayList<Data_TB_Spo2Result> mList_poUpload;
	private String mIdColumn;
	/**
	 * Fetched from the singleton and initialised each time upload is pressed.
	 */
	private BP_Test_SaveDataBase mBPTest_SaveDataBase;

	public DateAdapter_POUpdate(Context context) {
		super();
		this.context = context;
		isCheckMap = new HashMap<Integer, Boolean>();
		mDataBaseTools = new DataBaseTools(context);
		mList_poUpload = new ArrayList<Data_TB_Spo2Result>();
		mList_bpIIScheck = new ArrayList<Data_TB_Spo2Result>();
	}

	public DateAdapter_POUpdate(Context context,
			ArrayList<HashMap<String, Object>> list_poList,
			boolean isEditState, boolean isOffline) {
		// Chaining allocates the database helper and the lists before the rows and modes are
		// stored.
		this(context);
		this.context = context;
		this.list_po = list_poList;
		this.isEditState = isEditState;
		this.isOffline = isOffline;
	}

	/**
	 * 为外部方便
	 */
	public void setIsEditState(ArrayList<HashMap<String, Object>> list_poList,
			boolean isEditState, boolean allSelect, boolean isOffline) {
		// allSelect is only stored. Nothing is redrawn, so the caller must call
		// notifyDataSetChanged to show the new rows or mode.
		this.list_po = list_poList;
		this.isEditState = isEditState;
		this.isAllSelect = allSelect;
		this.isOffline = isOffline;
	}

	@Override
	public int getCount() {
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh holder and layout are made on every call, so there is no per-view state left
		// over from recycling.
		ViewHolder holder = new ViewHolder();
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
		convertView.setTag(holder);
		holder.timeLine_PO_View.getPOData((Data_TB_Spo2Result) list_po.get(position).get("content"),
				false);

		if (isOffline) {
			// 如果需要上传，则显示上传的菜单
			holder.mImg_upload.setVisibility(View.VISIBLE);
			holder.mImg_crow.setVisibility(View.GONE);
			// 上传按钮监听事件
			holder.mImg_upload.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 创建,添加TB_Spo2Result变量
					mList_poUpload.clear();
					Data_TB_Spo2Result result = (Data_TB_Spo2Result) list_po
							.get(position).get("content");
					mList_poUpload.add(result);
					// put returns the old flag so that a failed upload can restore it. The flag
					// must be "true" before the call so that the removal loop on success catches
					// this row.
					Object prevFlag = list_po.get(position).put("flag", "true");
					mBPTest_SaveDataBase = BP_Test_SaveDataBase.getInstance();
					mBPTest_SaveDataBase.init(context);
					// 判断上传是否成功并且删除数据库记录
					boolean isdelete = mBPTest_SaveDataBase
							.deleteFromOffLineDatabaseAndUploadPO(
									mDataBaseTools, list_po);
					Log.i(TAG,"isdelete = "+isdelete);
					// On failure the list is left as is, and this row gets its earlier flag back.
					if (isdelete) {
						// Removing through the iterator avoids a ConcurrentModificationException.
						// Every row flagged "true" goes, not only this one: with three rows, row 1
						// ticked and row 2 uploaded, only row 0 remains. The listener is then
						// called without a null check, so setOnOffLineDeleteListener must have
						// been called first.
						for (Iterator<HashMap<String, Object>> iterator = list_po
								.iterator(); iterator.hasNext();) {
							if (iterator.next().get("flag").equals("true")) {
								iterator.remove();
							}
						}
						// UI更新
						mOffLineDeleteListener.callBackOffLineDelete();
						// 重绘
						notifyDataSetChanged();
					} else {
						list_po.get(position).put("flag", prevFlag);
					}
				}
			});
			holder.mImg_crow.setVisibility(View.GONE);

			// In offline edit mode the upload button is hidden; in view mode it is shown again.
			if (isEditState) {
				holder.img_radio_touming.setVisibility(View.VISIBLE);
				holder.img_line_touming.setVisibility(View.GONE);
				holder.img_line_touming.setLeft(0);
				holder.rl_content_edit.setVisibility(View.VISIBLE);
				holder.rl_content
						.setBackgroundResource(R.drawable.bplist_click_bg);
				holder.mImg_upload.setVisibility(View.GONE);
			} else {
				holder.img_radio_touming.setVisibility(View.GONE);
				holder.img_line_touming.setVisibility(View.VISIBLE);
				holder.img_line_touming.setLeft(200);
				holder.rl_content_edit.setVisibility(View.GONE);
				holder.rl_content
						.setBackgroundResource(R.drawable.bplist_unclick_bg);
				holder.mImg_upload.setVisibility(View.VISIBLE);
			}
		}
		// Only positions above zero look up position - 1, so the first row always gets a header.
		if (position == 0) {
			String time = PublicMethod.TS2String(((Data_TB_Spo2Result) list_po.get(position).get("content")).getMeasureTime());
			holder.title.setVisibility(View.VISIBLE);
			holder.date.setText(PublicMethod.getDefaultTimerStr(context, time,
					1));
		} else {
			if (PublicMethod.getDefaultTimerStr(context,
					PublicMethod.TS2String(((Data_TB_Spo2Result) list_po.get(position)
							.get("content")).getMeasureTime()), 1).equals(
							PublicMethod.getDefaultTimerStr(
									context,
									PublicMethod.TS2String(((Data_TB_Spo2Result) list_po.get(position - 1)
											.get("content")).getMeasureTime()), 1))) {
				holder.title.setVisibility(View.GONE);
			} else {
				String time = PublicMethod
						.getDefaultTimerStr(context, PublicMethod
								.TS2String(((Data_TB_Spo2Result) list_po.get(position)
										.get("content")).getMeasureTime()), 1);
				holder.title.setVisibility(View.VISIBLE);
				holder.date.setText(time);
			}
		}
		holder.time.setText(PublicMethod.getDefaultTimerStr(context,
				PublicMethod.TS2String(((Data_TB_Spo2Result) list_po.get(position)
						.get("content")).getMeasureTime()), 2));

		// 添加CheckBox状态更改监听器
		holder.checkbox_right
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// 每次选中CheckBox时记录其状态
						if (isChecked) {
							// The upload path reads this same flag, so ticking a row puts it in
							// the set that a successful upload removes.
							list_po.get(position).put("flag", "true");
						} else {
							list_po.get(position).put("flag", "false");
						}
					}
				});
		// The change listener is already attached, so this programmatic setChecked also writes the
		// flag, with the same value it read.
		if (list_po.get(position).get("flag").equals("true")) {
			holder.checkbox_right.setChecked(true);
		} else {
			holder.checkbox_right.setChecked(false);
		}
		return convertView;
	}

	/**
	 * Returns the shared list itself, not a copy.
	 */
	public ArrayList<Data_TB_Spo2Result> getIScheckedList() {
		return mList_bpIIScheck;
	}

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

	/**
	 * Called after a successful upload has removed the flagged rows and before the adapter
	 * redraws.
	 */
	public interface OffLineDeleteListener {
		public void callBackOffLineDelete();
	}

}
