/*
 * Binds a list of blood-oxygen results to recycler rows through one row delegate, showing
 * saturation, pulse rate, PI, measure time, a note marker, a source icon and a bar coloured by
 * level. Each bind looks up the record by position, writes its values into the row's views, and
 * keeps the row's check state in the record's tag so the state survives view reuse. Edit mode
 * shows the checkboxes. checkAllData and addAll stamp records' tags with the select-all state, and
 * each checkbox change tells the listener whether all rows are now checked.
 */
package com.ellelor.timeline.ListPo.controller;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.b.CommonViewHolder;
import com.b.MultiItemTypeAdapter;
import com.b.b.ItemViewDelegate;
import com.ellelor.db.ormlite.ormbean.po.TBSpo2Result;
import com.ellelor.db.tools.Result_ReadData;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.controller.UserController;
import com.ellelor.timeline.ListHs.callback.OnAllSelectButtonClickListener;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;
import com.ellelor.utils.StringUtils;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.HorizontalRoundCornerBar;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.List;

public class PoOnlineRecyclerViewAdapter extends MultiItemTypeAdapter {
	private String TAG = "PoOnlineRecyclerViewAdapter";
	private List<TBSpo2Result> dataList;
	private Context context;
	private UserController userController;
	/**
	 * These hold the values of the row currently being bound and are overwritten on every bind;
	 * lineColor reads mPOLevel right after initItemValue sets it.
	 */
	private int mPOValue = 97;
	private int mPOLevel = 1;
	private int mPRValue = 79;
	private float mPIValue = 0;
	private boolean isEditMode = false;
	/**
	 * Remembered so that records added later through addAll get the same check state as a
	 * select-all already applied.
	 */
	private boolean isCheckAll = false;
	private OnAllSelectButtonClickListener onAllSelectButtonClickListener;

	/**
	 * The same list object goes to the base class and to dataList, so changes made through clear
	 * or addAll are seen by both.
	 */
	public PoOnlineRecyclerViewAdapter(Context context, List<TBSpo2Result> dataList) {
		super(dataList);
		this.context = context;
		this.dataList = dataList;
		userController = new UserController(context);
		// This is the only delegate, and its isForViewType returns true, so every row uses
		// list_po_item.
		addItemViewDelegate(new PoOnlineDataAdapter());
	}

	private void initView(CommonViewHolder viewHolder, TBSpo2Result data, int position) {
		initViewHolder(viewHolder, data, position);
	}

	/**
	 * Builds a new ItemViewHolder and sets the typefaces on every bind instead of reading back the
	 * tag stored on the convert view.
	 */
	private void initViewHolder(CommonViewHolder viewHolder, TBSpo2Result data, int position) {
		ItemViewHolder itemHolder = new ItemViewHolder();
		itemHolder.titleDataLayout = (LinearLayout) viewHolder.getView(R.id.hs_item_title_time_layout);
		itemHolder.detailLayout = (RelativeLayout) viewHolder.getView(R.id.list_po_rel);
		itemHolder.titleDateTextView = (TextView) viewHolder.getView(R.id.po_item_title_time);
		itemHolder.itemCheckBox = (CheckBox) viewHolder.getView(R.id.hs_item_checkBox);
		itemHolder.tvPoTime = (TextView) viewHolder.getView(R.id.hs_item_time_textView);
		itemHolder.ivItemTypeView = (ImageView) viewHolder.getView(R.id.hs_item_type);
		itemHolder.line = (HorizontalRoundCornerBar) viewHolder.getView(R.id.line);
		itemHolder.ivNoteTip = (ImageView) viewHolder.getView(R.id.list_note);
		itemHolder.tvSpoValue = (TextView) viewHolder.getView(R.id.hs_weight);
		itemHolder.tvSpoValue.setTypeface(AppsDeviceParameters.typeFace_Bebas);
		itemHolder.tvPluse = (TextView) viewHolder.getView(R.id.hs_bmi);
		itemHolder.tvPluse.setTypeface(AppsDeviceParameters.typeFace_Bebas);
		itemHolder.tvPI = (TextView) viewHolder.getView(R.id.hs_bodyfat);
		itemHolder.tvPI.setTypeface(AppsDeviceParameters.typeFace_Bebas);
		initItemValue(itemHolder, viewHolder, data, position);
	}

	private void initItemValue(final ItemViewHolder itemHolder, CommonViewHolder holder, final TBSpo2Result data,
			int position) {
		// The record is fetched again by position rather than taken from the delegate's argument;
		// a position past the end gives null, which skips the bind and asks for a full refresh.
		final TBSpo2Result dataItem = getItem(position);
		if (dataItem == null) {
			notifyDataSetChanged();
			return;
		}
		// Reset to visible first, because a reused view may have had the icon hidden by the source
		// switch during an earlier bind.
		itemHolder.ivItemTypeView.setVisibility(View.VISIBLE);
		mPOValue = dataItem.getResult();
		mPOLevel = Result_ReadData.getPOLevel(mPOValue);
		mPRValue = dataItem.getPR();
		mPIValue = dataItem.getPI();
		ponote = dataItem.getNote();
		String absoluteTime = getAbsoluteTime(dataItem.getMeasureTime(), 2);
		itemHolder.tvSpoValue.setText(mPOValue + "");
		itemHolder.tvPluse.setText(mPRValue + "");
		itemHolder.tvPI.setText(Method.isNullZero(Method.getFloat(mPIValue) + ""));
		itemHolder.ivNoteTip.setVisibility(StringUtils.isEmpty(ponote) ? View.GONE : View.VISIBLE);
		itemHolder.tvPoTime.setText(absoluteTime);
		holder.getConvertView().setTag(itemHolder);
		// The listener is replaced before setChecked below, so a state change caused by restoring
		// this row's check goes to this record and not to the record a recycled view showed
		// before.
		itemHolder.itemCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				dataItem.setTag(isChecked);
				if (onAllSelectButtonClickListener != null) {
					// Checking a box scans every row through isAllItemsChecked; unchecking reports
					// false at once, since at least this row is now unchecked.
					if (isChecked) {
						onAllSelectButtonClickListener.onClick(isAllItemsChecked());
					} else {
						onAllSelectButtonClickListener.onClick(false);
					}
				}

			}
		});
		// A null tag or a non-Boolean tag counts as unchecked.
		boolean isCheck = false;
		if (dataItem.getTag() instanceof Boolean) {
			isCheck = (Boolean) dataItem.getTag();
		}
		itemHolder.itemCheckBox.setChecked(isCheck);
		itemHolder.itemCheckBox.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
		// Only source codes 1, 2, 4 and 5 show an icon; 0, 3, 6, 7 and any other code hide it.
		switch (dataItem.getResultSource()) {
		case 0:
			itemHolder.ivItemTypeView.setVisibility(View.GONE);
			break;
		case 1:
			itemHolder.ivItemTypeView.setBackgroundResource(R.drawable.list_input);
			break;
		case 2:
			itemHolder.ivItemTypeView.setBackgroundResource(R.drawable.list_update);
			break;
		case 3:
			itemHolder.ivItemTypeView.setVisibility(View.GONE);
			break;
		case 4:
			itemHolder.ivItemTypeView.setBackgroundResource(R.drawable.list_healthkits);
			break;
		case 5:
			itemHolder.ivItemTypeView.setBackgroundResource(R.drawable.list_shealth);
			break;
		case 6:
			itemHolder.ivItemTypeView.setVisibility(View.GONE);
			break;
		case 7:
			itemHolder.ivItemTypeView.setVisibility(View.GONE);
			break;
		default:
			itemHolder.ivItemTypeView.setVisibility(View.GONE);
			break;
		}
		lineColor(itemHolder);
	}

	@Override
	public TBSpo2Result getItem(int position) {
		// Returns null when the list is null or the position is at or past its size; initItemValue
		// relies on that null.
		if (dataList != null && dataList.size() > position) {
			return dataList.get(position);
		} else {
			return null;
		}
	}

	/**
	 * Holds the note of the last bound row; it only decides whether the note marker is shown.
	 */
	String ponote;

	@Override
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void clear() {
		if (dataList != null)
			dataList.clear();
		notifyDataSetChanged();
	}

	/**
	 * A null argument becomes an empty list, so nothing is added but the refresh still happens;
	 * this.dataList must already be non-null.
	 */
	public void addAll(List<TBSpo2Result> dataList) {
		if (dataList == null) {
			dataList = new ArrayList<TBSpo2Result>();
		}
		this.dataList.addAll(getCheckListData(isCheckAll, dataList));
		notifyDataSetChanged();
	}

	/**
	 * Sets the tag of each given record in place and returns the same list; a null list is
	 * returned as null.
	 */
	public List<TBSpo2Result> getCheckListData(boolean isChecked, List<TBSpo2Result> dataList) {
		if (dataList == null)
			return dataList;
		for (TBSpo2Result data : dataList) {
			data.setTag(isChecked);
		}
		return dataList;
	}

	public boolean isEditMode() {
		return isEditMode;
	}

	/**
	 * Does not refresh the rows; the caller must call notifyDataSetChanged for the checkboxes to
	 * appear or hide.
	 */
	public void setEditMode(boolean isEditMode) {
		this.isEditMode = isEditMode;
	}

	/**
	 * Stamps every current record and also stores the state, so records appended later by addAll
	 * match it.
	 */
	public void checkAllData(boolean isCheck) {
		this.isCheckAll = isCheck;
		this.dataList = getCheckListData(isCheck, dataList);
		notifyDataSetChanged();
	}

	class PoOnlineDataAdapter extends ItemViewDelegate<TBSpo2Result> {

		@Override
		public void onBind(CommonViewHolder holder, TBSpo2Result t, int position, List<Object> payloads) {
			PoOnlineRecyclerViewAdapter.this.initView(holder, t, position);
			holder.getConvertView();
		}

		@Override
		public int getItemViewLayoutId() {
			return R.layout.list_po_item;
		}

		@Override
		public boolean isForViewType(TBSpo2Result item, int position) {
			return true;
		}
	}

	public static class ItemViewHolder {
		private LinearLayout titleDataLayout;
		private TextView titleDateTextView;
		public CheckBox itemCheckBox;
		private ImageView ivItemTypeView;
		private TextView tvPoTime;
		private RelativeLayout detailLayout;
		private HorizontalRoundCornerBar line;
		private ImageView ivNoteTip;
		private TextView tvSpoValue;
		private TextView tvPluse;
		private TextView tvPI;

		public CheckBox getItemCheckBox() {
			return itemCheckBox;
		}
	}

	public List<TBSpo2Result> getDataList() {
		return dataList;
	}

	/**
	 * Levels 0 to 3 map to four colours; any other level leaves the bar with the colour it already
	 * had.
	 */
	private void lineColor(ItemViewHolder itemHolder) {
		switch (mPOLevel) {
		case 0:
			itemHolder.line.setColor(UIUtils.getColor(R.color.m_poColor1));
			break;
		case 1:
			itemHolder.line.setColor(UIUtils.getColor(R.color.m_poColor2));
			break;
		case 2:
			itemHolder.line.setColor(UIUtils.getColor(R.color.m_poColor3));
			break;
		case 3:
			itemHolder.line.setColor(UIUtils.getColor(R.color.m_poColor4));
			break;
		}
	}

	/**
	 * Values with 11 or more digits are taken as milliseconds and cut to seconds, for example
	 * 1600000000000 becomes 1600000000; shorter values are passed through unchanged.
	 */
	private String getAbsoluteTime(long timestamp, int type) {
		String string = timestamp + "";
		if (string.length() >= 11) {
			timestamp = timestamp / 1000;
			return PublicMethod.getDefaultDateTimerString(context, PublicMethod.TS2String(timestamp), type);
		} else {
			return PublicMethod.getDefaultDateTimerString(context, PublicMethod.TS2String(timestamp), type);
		}
	}

	/**
	 * Only rows of view type 0 are examined, and rows whose tag is null or not a Boolean are
	 * skipped, so they count as checked. The first false tag ends the scan with false. For
	 * example, tags true, null, false give false; tags true, null give true; an empty list gives
	 * true.
	 */
	public boolean isAllItemsChecked() {// 判断所有item都已经被选中
		boolean allChecked = true;
		for (int i = 0; i < dataList.size(); i++) {
			TBSpo2Result data = dataList.get(i);
			if (getItemViewType(i) == 0) {
				if (data.getTag() != null) {
					if (data.getTag() instanceof Boolean) {
						if (!((Boolean) data.getTag())) {// 判断是否checked
							allChecked = false;
							break;
						} else {
							allChecked = true;
							continue;
						}
					}
				}
			}
		}
		return allChecked;
	}

	/**
	 * May be left null; the checkbox callback checks for null before calling it.
	 */
	public void setOnAllSelectButtonClickListener(OnAllSelectButtonClickListener onAllSelectButtonClickListener) {
		this.onAllSelectButtonClickListener = onAllSelectButtonClickListener;
	}
}
