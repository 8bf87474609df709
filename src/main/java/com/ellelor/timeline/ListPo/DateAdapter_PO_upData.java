/*
 * Shows pulse-oximetry results as list rows and lets the user select rows or upload offline ones.
 * Each row of list_po is a map holding a Data_TB_Spo2Result under "content" and the string "true"
 * or "false" under "flag", and getView reads both keys from every map it touches. getView fills a
 * row's values, shows a day header when the day changes, colors the line by level, and wires the
 * check box and upload icon to write "flag" back into the shared maps. The two listeners should be
 * set before the user taps a box or the upload icon, because the callbacks invoke them directly.
 */
package com.ellelor.timeline.ListPo;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellelor.baseclass.Constants;
import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_Spo2Result;
import com.ellelor.db.tools.Result_ReadData;
import com.ellelor.log.LogUtils;
import com.ellelor.test.bp.BP_Test_SaveDataBase;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.MyTextViewType;
import com.ellelor.widget_view.myline;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DateAdapter_PO_upData extends BaseAdapter {
	private Context context;
	private String TAG = "DateAdapter_PO";
	/**
	 * These per-row values are overwritten on each getView call, and lineColor reads mPO_Level, so
	 * they only describe the row currently being bound.
	 */
	private int mPO_value = 97;
	private int mPO_Level = 1;
	private int mPR_value = 79;
	private float mPI_value = 0.0f;
	private ArrayList<HashMap<String, Object>> list_po = null;
	private boolean isEditState;
	private boolean isAllSelect = false;
	int mResultSource;
	private int mLongPosition = 0;
	private CancleSelectAllListener cancleselectalllistener;
	private boolean isOffline = false;
	private String mIdColumn;
	private DataBaseTools mDataBaseTools;
	private ArrayList<Data_TB_Spo2Result> mList_poUpload;
	private ArrayList<Data_TB_Spo2Result> mList_bpIIScheck;
	private BP_Test_SaveDataBase mBPTest_SaveDataBase;
	private OffLineDeleteListener mOffLineDeleteListener;
	private int checkedNum;
	ArrayList<Integer> selection = new ArrayList<Integer>();
	String ponote;
	Map<Integer, Boolean> isCheckMap;

	/**
	 * This constructor leaves list_po null, so getCount reports 0 until setIsEditState supplies a
	 * list.
	 */
	public DateAdapter_PO_upData(Context context) {
		super();
		this.context = context;
		 isCheckMap = new HashMap<Integer, Boolean>();
		mDataBaseTools = new DataBaseTools(context);
		mList_poUpload = new ArrayList<Data_TB_Spo2Result>();
		mList_bpIIScheck = new ArrayList<Data_TB_Spo2Result>();

	}

	public DateAdapter_PO_upData(Context context,
			ArrayList<HashMap<String, Object>> list_po, boolean isEditState,
			boolean isOffline) {
		super();
		this.context = context;
		this.list_po = list_po;
		this.isEditState = isEditState;
		this.isOffline = isOffline;
		// needed by the offline upload button
		mDataBaseTools = new DataBaseTools(context);
		mList_poUpload = new ArrayList<Data_TB_Spo2Result>();
		mList_bpIIScheck = new ArrayList<Data_TB_Spo2Result>();
	}

	/**
	 * 更新状态
	 * 
	 * @param list_po
	 * @param isEditState
	 * @param isAllSelect
	 * @param isOffline
	 */

	public void setIsEditState(ArrayList<HashMap<String, Object>> list_po,
			boolean isEditState, boolean isAllSelect, boolean isOffline) {
		// This replaces the list reference and mode flags; rows already on screen keep their old
		// look until the list view asks for them again.
		this.list_po = list_po;
		this.isEditState = isEditState;
		this.isAllSelect = isAllSelect;
		this.isOffline = isOffline;
	}

	@Override
	public int getCount() {
		return list_po == null ? 0 : list_po.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list_po == null ? null : list_po.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the id, so ids shift when rows are removed.
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		list_po.get(position).get("content");
		ViewHolder viewHodle;
		// A new row view is inflated only when there is nothing to recycle, and its child views
		// are looked up once and cached in the tag.
		if (convertView == null) {
			viewHodle = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_po_item_updata, arg2, false);

			viewHodle.llListTitleTime = (LinearLayout) convertView
					.findViewById(R.id.ll_list_title_time);
			viewHodle.listTitleTime = (TextView) convertView
					.findViewById(R.id.list_title_time);
			viewHodle.poListCheckout = (CheckBox) convertView
					.findViewById(R.id.hs_list_checkout);

			viewHodle.poTime = (TextView) convertView.findViewById(R.id.hs_time);
			viewHodle.line = (myline) convertView.findViewById(R.id.line);
			viewHodle.img_upload = (ImageView) convertView
					.findViewById(R.id.img_upload);
			viewHodle.poSpo = (MyTextViewType) convertView
					.findViewById(R.id.hs_weight);
			viewHodle.poPluse = (MyTextViewType) convertView.findViewById(R.id.hs_bmi);
			viewHodle.poPi = (MyTextViewType) convertView.findViewById(R.id.hs_bodyfat);
			convertView.setTag(viewHodle);
		} else {
			viewHodle = (ViewHolder) convertView.getTag();

		}
		/*
		 * 跟新回显
		 */
		Data_TB_Spo2Result data_TB_Spo2Result = (Data_TB_Spo2Result)list_po.get(position).get("content");
		mPO_value = data_TB_Spo2Result.getResult();
		// The level must be computed before lineColor runs below, since that method only reads
		// this field.
		mPO_Level = Result_ReadData.getPOLevel(mPO_value);
		mPR_value = data_TB_Spo2Result.getPR();
		mPI_value = data_TB_Spo2Result.getPI();
		mResultSource = data_TB_Spo2Result.getResultSource();
		ponote=data_TB_Spo2Result.getNote();
		String date = PublicMethod.TS2String(data_TB_Spo2Result
				.getMeasureTime());
		// Mode 2 produces the row's own time text, while mode 1 below produces the day text shown
		// in headers and compared between rows.
		String time = PublicMethod.getDefaultTimerStr(context, date, 2);
		/*
		 * 回显
		 */
		viewHodle.poSpo.setText(mPO_value + "");
		viewHodle.poPluse.setText(mPR_value + "");
		LogUtils.i("Method.getFloat (mPI_value ):" + Method.getFloat(mPI_value));
		viewHodle.poPi.setText(Method.isNullZero(Method.getFloat(mPI_value) + ""));
		viewHodle.poTime.setText(time);
			//设置颜色
			lineColor(viewHodle);
			
		// The first row always gets a header; later rows get one only when their mode-1 day text
		// differs from the previous row's, e.g. two readings on the same day leave the header only
		// above the first.
		if (position == 0) {
			String measureTime = PublicMethod.TS2String(data_TB_Spo2Result
					.getMeasureTime());
			viewHodle.llListTitleTime.setVisibility(View.VISIBLE);
			viewHodle.listTitleTime.setText(PublicMethod
					.getDefaultTimerStr(context, measureTime, 1));
		} else {
			String preDate = PublicMethod.getDefaultTimerStr(context,
					PublicMethod.TS2String(data_TB_Spo2Result.getMeasureTime()),
					1);
			Data_TB_Spo2Result poResult = (Data_TB_Spo2Result) list_po
					.get(position - 1).get("content");

			String lastDate = PublicMethod.getDefaultTimerStr(context,
					PublicMethod.TS2String(poResult.getMeasureTime()), 1);
			if (preDate.equals(lastDate)) {
				// The header must be hidden explicitly because a recycled view may still show one
				// from an earlier row.
				viewHodle.llListTitleTime.setVisibility(View.GONE);
			} else {
				String measureTime = PublicMethod
						.getDefaultTimerStr(context, PublicMethod
								.TS2String(data_TB_Spo2Result.getMeasureTime()),
								1);
				viewHodle.llListTitleTime.setVisibility(View.VISIBLE);
				viewHodle.listTitleTime.setText(measureTime);
			}
		}

		LogUtils.i(TAG, "isEditState:" + isEditState);

		if (isEditState) {
			viewHodle.poListCheckout.setVisibility(View.VISIBLE);
		} else {
			viewHodle.poListCheckout.setVisibility(View.GONE);
		}
		// Because this listener is attached before setChecked at the end, restoring a recycled
		// box's state fires it for this position, which rewrites the same flag and may call the
		// listener.
		viewHodle.poListCheckout
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton compoundbutton,
							boolean isCheck) {
						if (isCheck) {
							list_po.get(position).put("flag", "true");
							checkedNum = 0 ;

							for (int i = 0; i <list_po.size(); i++) {
								// Every row map needs a "flag" entry, since the count calls equals
								// on it without a null check.
								if(list_po.get(i).get("flag").equals("true")){
									checkedNum += 1 ;
								}
								LogUtils.i("-checkedNum2:" + checkedNum);
							}
							// When every row is flagged, e.g. 3 of 3, the listener is told that
							// everything is now selected.
							if (checkedNum >= (list_po.size())) {
								cancleselectalllistener.callSelect(true);
							}
							
						} else {

							// Unchecking any single row clears the global flag and reports that
							// not everything is selected.
							Constants.PO_FLAG_UP = false;
							list_po.get(position).put("flag", "false");
							cancleselectalllistener.callSelect(false);
						}
					  
					}
				});

		/*
		 * 离线数据上传
		 */
		if (isOffline) {
			viewHodle.img_upload.setVisibility(View.VISIBLE);
			viewHodle.img_upload.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mList_poUpload.clear();
					Data_TB_Spo2Result data_TB_Spo2Result = (Data_TB_Spo2Result) list_po
							.get(position).get("content");
					mList_poUpload.add(data_TB_Spo2Result);
					// put returns the earlier flag so it can be restored if the upload fails.
					Object prevFlag = list_po.get(position).put("flag", "true");

					mBPTest_SaveDataBase = BP_Test_SaveDataBase.getInstance();
					mBPTest_SaveDataBase.init(context);
					// The whole list is passed, not only this row, so the flags set in the maps
					// decide what that call receives.
					boolean isdelete = mBPTest_SaveDataBase
							.deleteFromOffLineDatabaseAndUploadPO(
									mDataBaseTools, list_po);
					Log.i(TAG, "isdelete = " + isdelete);
					if (isdelete) {
						Iterator<HashMap<String, Object>> it = list_po
								.iterator();
						// After success, every row flagged "true" is dropped, including rows
						// checked earlier, not only the one tapped.
						while (it.hasNext()) {
							HashMap<String, Object> bean = it.next();
							if (bean.get("flag").equals("true")) {
								it.remove();
							}
						}
						mOffLineDeleteListener.callBackOffLineDelete();
						notifyDataSetChanged();
					} else {
						list_po.get(position).put("flag", prevFlag);
					}
				}
			});

		}
		// This block runs last and sets the final visibility: in edit mode the box shows and the
		// upload icon hides; otherwise the reverse, whatever isOffline is.
		if (isEditState) {
			viewHodle.poListCheckout.setVisibility(View.VISIBLE);
			viewHodle.img_upload.setVisibility(View.GONE);
		} else {
			viewHodle.poListCheckout.setVisibility(View.GONE);
			viewHodle.img_upload.setVisibility(View.VISIBLE);
		}

		// The box state is restored from the row's flag because recycled views keep the previous
		// row's check state.
		if (list_po.get(position).get("flag").equals("true")) {
			viewHodle.poListCheckout.setChecked(true);
		} else {
			viewHodle.poListCheckout.setChecked(false);
		}
		
		return convertView;
	}

	public ArrayList<Data_TB_Spo2Result> getIScheckedList() {
		return mList_bpIIScheck;
	}

	public void setOnOffLineDeleteListener(
			OffLineDeleteListener offLineDeleteListener) {
		mOffLineDeleteListener = offLineDeleteListener;
	}

	public static interface OffLineDeleteListener {
		public void callBackOffLineDelete();
	}

	/**
	 * Holds the child views found once per inflated row so getView can rebind without searching
	 * again.
	 */
	public static class ViewHolder {
		public CheckBox poListCheckout;
		private LinearLayout llListTitleTime;
		private TextView listTitleTime;
		private TextView poTime;
		private myline line;
		private ImageView img_upload;

		private MyTextViewType poSpo;
		private TextView poUnitWeight;
		private TextView hsPercenterg;
		private MyTextViewType poPluse;
		private TextView poPulseBeat;
		private TextView poUnitPulse;

		private MyTextViewType poPi;
		private TextView poUnitPi;

	}

	/*
	 * 线条的颜色
	 */
	private void lineColor(ViewHolder holder) {

		// Levels 0 to 3 map to the four colors in order; any other level leaves the line with
		// whatever color it already had, which on a recycled view is the earlier row's.
		switch (mPO_Level) {
		case 0:
			holder.line.setColor(UIUtils.getColor(R.color.m_poColor1));
			break;
		case 1:
			holder.line.setColor(UIUtils.getColor(R.color.m_poColor2));
			break;
		case 2:
			holder.line.setColor(UIUtils.getColor(R.color.m_poColor3));
			break;
		case 3:
			holder.line.setColor(UIUtils.getColor(R.color.m_poColor4));
			break;
		default:
			break;
		}

	}

	public void setCancleSelectAllListener(
			CancleSelectAllListener cancleselectalllistener) {
		this.cancleselectalllistener = cancleselectalllistener;

	}

	public static interface CancleSelectAllListener {
		public void callSelect(boolean isAllSelect);
	}
}
