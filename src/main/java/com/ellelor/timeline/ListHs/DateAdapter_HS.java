/*
 * List adapter that draws one row per weight record, taking each record from a row map's "content"
 * entry and its selection from the "flag" entry ("true" or "false"). getView fills the shared
 * fields mWeight, mBMI and the others for the current row, and getHSData then reads them to color
 * the BMI line and convert the weight into the user's unit, so the two must run in that order for
 * the same row. A day header appears only where a row's day differs from the row before it. In
 * edit mode the checkboxes write selection back into the caller's maps and report select-all
 * changes through CancleSelectAllListener.
 */
package com.ellelor.timeline.ListHs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.baseclass.Constants;
import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_BPMeasureResult;
import com.ellelor.db.bean.Data_TB_WeightonLineResult;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;
import com.ellelor.utils.StringUtils;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.MyTextViewType;
import com.ellelor.widget_view.myline;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DateAdapter_HS extends BaseAdapter {
	private Context context;
	private ArrayList<HashMap<String, Object>> list_hs;
	private DataBaseTools mDataBaseTools;
	private OffLineDeleteListener mOffLineDeleteListener;
	private String TAG = "DateAdapter_HS";
	private ArrayList<Data_TB_BPMeasureResult> mList_bpIIScheck;
	Map<Integer, Boolean> isCheckMap;

	private CancleSelectAllListener cancleselectalllistener;
	/**
	 * Count of rows flagged "true", recounted from scratch each time a box is checked.
	 */
	private int checkedNum = 0;
	/**
	 * Scratch values written by getView and read by getHSData; they only hold the row bound most
	 * recently.
	 */
	float mWeight, mBMI, BodyFat_value;
	int isIHB, mResultSource;
	String bpnote;
	/**
	 * Unit labels indexed by the user's weight unit code, so codes 0, 1 and 2 pick the first,
	 * second and third entry; they are read from resources when the adapter is built.
	 */
	private String[] mUnits = {
			UIUtils.getContext().getResources().getString(R.string.weight_unit_kg),
			UIUtils.getContext().getResources().getString(R.string.weight_unit_lb),
			UIUtils.getContext().getResources().getString(R.string.weight_unit_st) };
	int mUnit;

	private boolean mISwho = false;

	/**
	 * Keeps a reference to the caller's list, so the flag changes made below also show up in the
	 * caller's maps.
	 */
	public DateAdapter_HS(Context context, ArrayList<HashMap<String, Object>> list_hs) {
		this.context = context;
		isCheckMap = new HashMap<Integer, Boolean>();
		// 实例化数据库管理类
		mDataBaseTools = new DataBaseTools(context);
		mList_bpIIScheck = new ArrayList<Data_TB_BPMeasureResult>();
		this.list_hs = list_hs;
	}

	/**
	 * Sets the edit mode up front so the first draw already shows or hides the checkboxes.
	 */
	public DateAdapter_HS(Context context, ArrayList<HashMap<String, Object>> list_hs,
			boolean editState, boolean allCheck) {
		this.context = context;
		this.list_hs = list_hs;
		isEditState = editState;
	}

	public void setCancleSelectAllListener(CancleSelectAllListener listener) {
		this.cancleselectalllistener = listener;
	}

	/**
	 * Swaps in a new row list and edit mode; rows only change on screen when the list view next
	 * calls getView.
	 */
	public void setIsEditState(ArrayList<HashMap<String, Object>> list_hs, boolean isEditState,
			boolean isAllCheckedTemp) {
		this.list_hs = list_hs;
		this.isEditState = isEditState;
	}

	@Override
	public int getCount() {
		// A null list counts as empty instead of failing.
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

	private boolean isEditState;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LogUtils.i("getview:" + list_hs.size() + "-----" + position);
		// Each row map must hold a Data_TB_WeightonLineResult under "content", or the cast fails.
		Data_TB_WeightonLineResult propertyResource = (Data_TB_WeightonLineResult) list_hs.get(position)
				.get("content");
		ViewHolder holder = null;
		// View recycling: a new row is inflated and its views are cached in a ViewHolder tag,
		// while a recycled row reuses that holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_hs_item, parent, false);
			holder.llListTitleTime = (LinearLayout) convertView.findViewById(R.id.ll_list_title_time);
			holder.listTitleTime = (TextView) convertView.findViewById(R.id.list_title_time);

			// 初始化编辑模式（显示diaog模式）
			holder.hsListCheckout = (CheckBox) convertView.findViewById(R.id.hs_list_checkout);
			holder.hsTime = (TextView) convertView.findViewById(R.id.hs_time);
			holder.listStation = (ImageView) convertView.findViewById(R.id.list_station);
			holder.lineHorizontal = (myline) convertView.findViewById(R.id.line_horizontal);
			holder.listNote = (ImageView) convertView.findViewById(R.id.list_note);
			holder.hsWeight = (MyTextViewType) convertView.findViewById(R.id.hs_weight);
			holder.hsBmi = (MyTextViewType) convertView.findViewById(R.id.hs_bmi);
			holder.hsBodyfat = (MyTextViewType) convertView.findViewById(R.id.hs_bodyfat);
			holder.hsPercenterg = (TextView) convertView.findViewById(R.id.hs_percenterg);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Data_TB_WeightonLineResult bean = propertyResource;
		// Set back to visible because a recycled row may have hidden the source icon for an
		// earlier record.
		holder.listStation.setVisibility(View.VISIBLE);
		mWeight = bean.getWeightValue();
		mBMI = Method.getFloat(bean.getBMI());
		BodyFat_value = bean.getFatValue();
		mResultSource = bean.getMeasureType();
		bpnote = bean.getNote();
		String defaultTimerStr = PublicMethod.getDefaultTimerStr(context,
				PublicMethod.TS2String(bean.getMeasureTime()), 2);

		// getHSData replaces this raw weight text with the unit-converted value.
		holder.hsWeight.setText("" + mWeight);
		holder.hsBmi.setText("" + mBMI);
		holder.hsBodyfat.setText(Method.isNullZero("" + BodyFat_value));
		holder.listNote.setVisibility(StringUtils.isEmpty(bpnote) ? View.GONE : View.VISIBLE);
		holder.hsTime.setText(defaultTimerStr);
		getHSData(holder);

		// Source icon by measure type: 1, 2, 4 and 5 each have an icon, while 3 or any other value
		// hides it.
		if (mResultSource == 1) {
			holder.listStation.setBackgroundResource(R.drawable.list_input);
		} else if (mResultSource == 2) {
			holder.listStation.setBackgroundResource(R.drawable.list_update);
		} else if (mResultSource == 4) {
			holder.listStation.setBackgroundResource(R.drawable.list_healthkits);
		} else if (mResultSource == 5) {
			holder.listStation.setBackgroundResource(R.drawable.list_shealth);
		} else {
			holder.listStation.setVisibility(View.GONE);
		}
		// Day header example: if rows 4 and 5 give the same day string, row 5 hides its header;
		// row 0 always shows one.
		if (position == 0) {
			String time = PublicMethod.TS2String(bean.getMeasureTime());
			holder.llListTitleTime.setVisibility(View.VISIBLE);
			holder.listTitleTime.setText(PublicMethod.getDefaultTimerStr(context, time, 1));
		} else {
			String nowTime = PublicMethod.getDefaultTimerStr(context,
					PublicMethod.TS2String(bean.getMeasureTime()), 1);
			String lastTime = null;
			if (position >= 1) {
				Data_TB_WeightonLineResult bean1 = (Data_TB_WeightonLineResult) list_hs
						.get(position - 1).get("content");
				lastTime = PublicMethod.getDefaultTimerStr(context,
						PublicMethod.TS2String(bean1.getMeasureTime()), 1);
			}
			if (nowTime.equals(lastTime)) {
				holder.llListTitleTime.setVisibility(View.GONE);
			} else {
				String time = PublicMethod.getDefaultTimerStr(context,
						PublicMethod.TS2String(bean.getMeasureTime()), 1);
				holder.llListTitleTime.setVisibility(View.VISIBLE);
				holder.listTitleTime.setText(time);
			}
		}

		if (isEditState) {
			holder.hsListCheckout.setVisibility(View.VISIBLE);
		} else {
			holder.hsListCheckout.setVisibility(View.GONE);
		}
		LogUtils.e(TAG, "isEditState:" + isEditState);

		// The listener is set before the box state is restored, so the setChecked call below runs
		// it too; for an unchecked row this calls callSelect(false) and clears Constants.HS_FLAG.
		// setCancleSelectAllListener must be called before rows are drawn, because the listener is
		// used without a null check.
		holder.hsListCheckout.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					list_hs.get(position).put("flag", "true");
					checkedNum = 0;
					// Counts every row flagged "true"; with 3 rows all checked, checkedNum reaches
					// 3 and select-all is reported.
					for (int i = 0; i < list_hs.size(); i++) {
						if (list_hs.get(i).get("flag").equals("true")) {
							checkedNum++;
						}
						LogUtils.i("-checkedNum2:" + checkedNum);
					}
					if (checkedNum >= list_hs.size()) {
						cancleselectalllistener.callSelect(true);
					}

				} else {
					// Any uncheck clears the global HS_FLAG and tells the screen to untick
					// select-all.
					Constants.HS_FLAG = false;
					cancleselectalllistener.callSelect(false);
					list_hs.get(position).put("flag", "false");
				}
				LogUtils.i("点击了hs的checkbox:" + position + "-ischecked-" + isChecked
						+ "-checkedNum:" + checkedNum);
			}
		});
		// Every row map needs a non-null "flag" value, or this comparison throws.
		if (list_hs.get(position).get("flag").equals("true")) {
			holder.hsListCheckout.setChecked(true);
		} else {
			holder.hsListCheckout.setChecked(false);
		}
		return convertView;
	}

	public void getHSData(ViewHolder holderl) {

		// BMI bands: below 18.5 gives color 1, 18.5 up to under 24.9 gives color 2, and 24.9 to
		// 29.9 gives color 3; above 29.9 or negative falls to color 4. For example, 22.0 gives
		// color 2 and 30.0 gives color 4.
		if (mBMI >= 0 && mBMI < 18.5) {
			holderl.lineHorizontal.setColor(UIUtils.getColor(R.color.m_hsColor1));
		} else if (mBMI >= 18.5 && mBMI < 24.9f) {
			holderl.lineHorizontal.setColor(UIUtils.getColor(R.color.m_hsColor2));
		} else if (mBMI >= 24.9f && mBMI <= 29.9) {
			holderl.lineHorizontal.setColor(UIUtils.getColor(R.color.m_hsColor3));
		} else {
			holderl.lineHorizontal.setColor(UIUtils.getColor(R.color.m_hsColor4));
		}

		// The current user's unit is read on every bind, so a unit change shows on the next
		// redraw; unknown codes fall back to the first unit.
		mUnit = AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getWeightUnit();

		switch (mUnit) {
		case 0:
			holderl.hsPercenterg.setText(mUnits[0]);
			holderl.hsWeight.setText(Method.weightConvert3("" + mWeight, 0));
			break;
		case 1:
			holderl.hsPercenterg.setText(mUnits[1]);
			holderl.hsWeight.setText(Method.weightConvert3("" + mWeight, 1));

			break;
		case 2:
			holderl.hsPercenterg.setText(mUnits[2]);
			holderl.hsWeight.setText(Method.weightConvert3("" + mWeight, 2));

			break;
		default:
			holderl.hsPercenterg.setText(mUnits[0]);
			holderl.hsWeight.setText(Method.weightConvert3("" + mWeight, 0));

			break;
		}
	}

	public ArrayList<Data_TB_BPMeasureResult> getIScheckedList() {
		return mList_bpIIScheck;
	}

	public void setOnOffLineDeleteListener(OffLineDeleteListener listener) {
		mOffLineDeleteListener = listener;
	}

	public static class ViewHolder {
		public CheckBox hsListCheckout;
		private TextView hsTime;
		private RelativeLayout listHsRel;
		private ImageView listStation;
		private TextView hsPercenterg, hsUnitWeight, hsUnitBmi, hsUnitBodyfat,
				hsBodyfatPercenterg, listTitleTime;
		private MyTextViewType hsWeight, hsBmi, hsBodyfat;
		private myline lineHorizontal;
		private ImageView listNote;
		private LinearLayout llListTitleTime;
	}

	public interface CancleSelectAllListener {
		public void callSelect(boolean isCanleSelect);
	}

	public interface OffLineDeleteListener {
		public void callBackOffLineDelete();
	}

	// 更新单条记录的批注图标
	public void updateSingleItem(int position, ListView lv_list) {
		if (lv_list == null) {
			return;
		}
		// Stops when position - 1 is past the data; for example, position 10 with 9 rows returns
		// here.
		if (position - 1 >= list_hs.size()) {
			return;
		}
		// 先拿到item
		View itemLayout = lv_list.getChildAt(position
				- lv_list.getFirstVisiblePosition());
		// getChildAt counts from the first visible row and gives null for rows not on screen,
		// which are left for getView to draw later.
		if (itemLayout != null) {
			DateAdapter_HS.ViewHolder viewHolder = (DateAdapter_HS.ViewHolder) itemLayout
					.getTag();
			if (viewHolder != null) {
				viewHolder.listNote = (ImageView) itemLayout
						.findViewById(R.id.list_note);
				Data_TB_WeightonLineResult propertyResource = (Data_TB_WeightonLineResult) ((HashMap<String, Object>) getItem(position - 1))
						.get("content");
				viewHolder.listNote
						.setVisibility(StringUtils.isEmpty(propertyResource.getNote()) ? View.GONE
								: View.VISIBLE);
			}
		}
	}

}
