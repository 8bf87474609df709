/*
 * Shows offline blood-oxygen records in a ListView, where each row is a HashMap whose "content"
 * entry holds the record and whose "flag" entry holds "true" or "false" as its checked state.
 * getView fills the row, shows a date header only when the row's date text differs from the
 * previous row's, shows either the checkbox in edit state or the upload icon otherwise, and
 * restores the check from "flag". Checking a box writes the flag and reports select-all to
 * CancleSelectAllListener once every row is flagged. Tapping the upload icon flags the row, hands
 * the whole list to PoDataController, then removes flagged rows and notifies
 * OffLineDeleteListener.
 */
package com.ellelor.timeline.ListPo.controller;

import android.content.Context;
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
import com.ellelor.db.ormlite.ormbean.po.TBSpo2OnlineOfflineResult;
import com.ellelor.db.tools.Result_ReadData;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.test.po.controller.PoDataController;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.HorizontalRoundCornerBar;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PoUploadDataAdapter extends BaseAdapter {
	private String TAG = "DateAdapter_PO";
	private Context context;
	Map<Integer, Boolean> isCheckMap;
	private ArrayList<HashMap<String, Object>> list_po;
	/**
	 * Hold the values of the row being drawn and are overwritten in every getView; lineColor reads
	 * mPO_Level just after it is set.
	 */
	private int mPO_value = 97;
	private int mPO_Level = 1;
	private int mPR_value = 79;
	private float mPI_value = 0;
	private int checkedNum;
	private String mIdColumn;
	private boolean isAllSelect = false;
	private int mLongPosition = 0;
	private boolean isEditState;
	/**
	 * Cleared and refilled with only the tapped record on each upload click.
	 */
	private ArrayList<TBSpo2OnlineOfflineResult> mList_poUpload;
	private ArrayList<TBSpo2OnlineOfflineResult> mList_bpIIScheck;
	/**
	 * Called after a successful offline delete, once the flagged rows have been removed from
	 * list_po.
	 */
	public interface OffLineDeleteListener {
		void callBackOffLineDelete();
	}

	private boolean isOffline = false;
	private OffLineDeleteListener mOffLineDeleteListener;

	public void setOnOffLineDeleteListener(OffLineDeleteListener l) {
		mOffLineDeleteListener = l;
	}

	/**
	 * Receives true when a check leaves every row flagged, and false on any uncheck.
	 */
	public interface CancleSelectAllListener {
		public void callSelect(boolean isUpload);
	}

	private CancleSelectAllListener cancleselectalllistener;

	/**
	 * Leaves list_po null, so getCount returns 0 until setIsEditState supplies a list.
	 */
	public PoUploadDataAdapter(Context context) {
		this.context = context;
		isCheckMap = new HashMap<Integer, Boolean>();
		mList_poUpload = new ArrayList<TBSpo2OnlineOfflineResult>();
		mList_bpIIScheck = new ArrayList<TBSpo2OnlineOfflineResult>();
	}

	public PoUploadDataAdapter(Context context, ArrayList<HashMap<String, Object>> list_po, boolean isEditState,
			boolean isOffline) {
		this.context = context;
		this.list_po = list_po;
		this.isEditState = isEditState;
		this.isOffline = isOffline;
		mList_poUpload = new ArrayList<TBSpo2OnlineOfflineResult>();
	}
	/**
	 * Replaces the list and the modes without refreshing; the caller must call
	 * notifyDataSetChanged.
	 */
	public void setIsEditState(ArrayList<HashMap<String, Object>> list_po, boolean isEditState, boolean isAllSelect,
			boolean isOffline) {
		this.list_po = list_po;
		this.isEditState = isEditState;
		this.isAllSelect = isAllSelect;
		this.isOffline = isOffline;
	}
	
	@Override
	public int getCount() {
		return  list_po == null ? 0 : list_po.size();
	}

	@Override
	public Object getItem(int position) {
		return  list_po == null ? null : list_po.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder = null;
		// Every map must carry a TBSpo2OnlineOfflineResult under "content" and a String under
		// "flag", because both are read without null checks.
		HashMap<String, Object> hashMap = list_po.get(position);
		TBSpo2OnlineOfflineResult ls = (TBSpo2OnlineOfflineResult) hashMap.get("content");
		// A new row inflates the layout and caches its views in a ViewHolder tag; a recycled row
		// reuses that tag.
		if (convertView == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.list_po_item_updata, parent, false);
			holder.llListTitleTime = (LinearLayout) view.findViewById(R.id.hs_item_title_time_layout);
			holder.listTitleTime = (TextView) view.findViewById(R.id.hs_item_title_time);
			holder.poListCheckout = (CheckBox) view.findViewById(R.id.hs_item_checkBox);
			holder.poTime = (TextView) view.findViewById(R.id.hs_item_time_textView);
			holder.line = (HorizontalRoundCornerBar) view.findViewById(R.id.line);
			holder.img_upload = (ImageView) view.findViewById(R.id.img_upload);
			holder.poSpo = (TextView) view.findViewById(R.id.hs_weight);
			holder.poSpo.setTypeface(AppsDeviceParameters.typeFace_Bebas);
			holder.poPluse = (TextView) view.findViewById(R.id.hs_bmi);
			holder.poPluse.setTypeface(AppsDeviceParameters.typeFace_Bebas);
			holder.poPi = (TextView) view.findViewById(R.id.hs_bodyfat);
			holder.poPi.setTypeface(AppsDeviceParameters.typeFace_Bebas);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		mPO_value = ls.getResult();
		mPO_Level = Result_ReadData.getPOLevel(mPO_value);
		mPR_value = ls.getPR();
		mPI_value = ls.getPI();
		mResultSource = ls.getResultSource();
		ponote = ls.getNote();
		// Format type 2 is used for the row's own time, and type 1 for the header text that is
		// compared between rows.
		String poTestTime = PublicMethod.getDefaultDateTimerString(context,
				PublicMethod.TS2String((ls.getMeasureTime())), 2);

		holder.poSpo.setText(mPO_value + "");
		holder.poPluse.setText(mPR_value + "");
		LogUtils.i("Method.getFloat (mPI_value ):" + Method.getFloat(mPI_value));
		holder.poPi.setText(Method.isNullZero(Method.getFloat(mPI_value) + ""));
		holder.poTime.setText(poTestTime);
		lineColor(holder);

		// The first row has no previous row, so its header is always shown.
		if (position == 0) {
			String time = PublicMethod.TS2String(ls.getMeasureTime());
			holder.llListTitleTime.setVisibility(View.VISIBLE);
			holder.listTitleTime.setText(PublicMethod.getDefaultDateTimerString(context, time, 1));
		} else {

			String TestDate = PublicMethod.getDefaultDateTimerString(context,
					PublicMethod.TS2String(ls.getMeasureTime()), 1);

			HashMap<String, Object> item2 = list_po.get(position - 1);

			TBSpo2OnlineOfflineResult ls2 = (TBSpo2OnlineOfflineResult) item2.get("content");

			String lasttime = PublicMethod.getDefaultDateTimerString(context,
					PublicMethod.TS2String(ls2.getMeasureTime()), 1);

			// The header is hidden when this row and the previous row format to the same type-1
			// text, so a run of rows with the same text shows one header.
			if (lasttime.equals(TestDate)) {
				holder.llListTitleTime.setVisibility(View.GONE);
			} else {
				String time = PublicMethod.TS2String(ls.getMeasureTime());
				time = PublicMethod.getDefaultDateTimerString(context, time, 1);
				holder.llListTitleTime.setVisibility(View.VISIBLE);
				holder.listTitleTime.setText(time);
			}
		}
		LogUtils.i(TAG, "isEditState:" + isEditState);
		holder.poListCheckout.setVisibility(isEditState ? View.VISIBLE : View.GONE);
		// 监听checkBox并根据原来的状态来设置新的状态
		holder.poListCheckout.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					list_po.get(position).put("flag", "true");
					// The count is rebuilt from zero on each check. For example, with 3 rows of
					// which 2 are already "true", checking the third gives 3 ≥ 3 and reports true.
					checkedNum = 0;
					for (int i = 0; i < list_po.size(); i++) {
						if (list_po.get(i).get("flag").equals("true")) {
							checkedNum++;
						}
						LogUtils.i("-checkedNum2:" + checkedNum);
					}
					if (checkedNum >= list_po.size()) {
						// The select-all listener must be set before any box is checked or
						// unchecked, because it is called without a null check.
						cancleselectalllistener.callSelect(true);
					}
				} else {
					Constants.PO_FLAG_UP = false;
					list_po.get(position).put("flag", "false");
					cancleselectalllistener.callSelect(false);
				}
			}
		});
		// Only offline lists get the upload click handler; the edit-state block further down then
		// decides whether the icon is visible.
		if (isOffline) {
			holder.img_upload.setVisibility(View.VISIBLE);
			holder.img_upload.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mList_poUpload.clear();
					TBSpo2OnlineOfflineResult mResult = (TBSpo2OnlineOfflineResult) list_po.get(position)
							.get("content");

					mList_poUpload.add(mResult);

					// Flagging the row marks it for the controller and for removal. Rows already
					// flagged through their checkboxes are in the same list, so they are passed on
					// and removed too.
					list_po.get(position).put("flag", "true");
					PoDataController mController = PoDataController.getInstance(context);
					boolean isdelete = mController.deleteFromOffLineDatabaseAndUploadPO(list_po);
					LogUtils.i(TAG, "isdelete = " + isdelete);
					// Removal goes through the iterator so the list can shrink during the loop;
					// OffLineDeleteListener must be set, as it is called without a null check.
					if (isdelete) {
						for (Iterator iterator = list_po.iterator(); iterator.hasNext();) {
							HashMap<String, Object> po_item = (HashMap<String, Object>) iterator.next();
							if (po_item.get("flag").equals("true")) {
								iterator.remove(); // 删除 数据
							}
						}
						// 删除数据
						mOffLineDeleteListener.callBackOffLineDelete();
						notifyDataSetChanged();
					}
				}
			});
		}

		// Edit state shows the checkbox and hides the upload icon; otherwise the icon is shown
		// whatever isOffline is.
		if (isEditState) { // 编辑状态
			holder.poListCheckout.setVisibility(View.VISIBLE);
			holder.img_upload.setVisibility(View.GONE);
		} else {

			holder.poListCheckout.setVisibility(View.GONE);
			holder.img_upload.setVisibility(View.VISIBLE);
		}

		// Runs after the new listener is attached, so if this changes a recycled checkbox's state,
		// the callback writes the same flag back to this row and may report select-all.
		if (list_po.get(position).get("flag").equals("true")) {
			holder.poListCheckout.setChecked(true);
		} else {
			holder.poListCheckout.setChecked(false);
		}
		return view;
	}

	public ArrayList<TBSpo2OnlineOfflineResult> getIScheckedList() {
		return mList_bpIIScheck;
	}

	public static class ViewHolder {
		private TextView hsPercenterg;
		private TextView poPulseBeat;
		private ImageView img_upload;
		private HorizontalRoundCornerBar line;
		private TextView listTitleTime;
		public CheckBox poListCheckout;
		private TextView poUnitWeight;
		private TextView poUnitPulse;
		private TextView poUnitPi;
		private LinearLayout llListTitleTime;
		private TextView poTime;
		private TextView poSpo;
		private TextView poPi;
		private TextView poPluse;
	}
	String ponote;
    int mResultSource;
	/**
	 * Levels 0 to 3 map to four colours; any other level keeps the bar's current colour.
	 */
	private void lineColor(ViewHolder holder) {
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
		}
	}

	public void setCancleSelectAllListener(CancleSelectAllListener cancleselectalllistener) {
		this.cancleselectalllistener = cancleselectalllistener;
	}
	ArrayList<Integer> selection = new ArrayList<Integer>();
}
