/*
 * Binds offline scale results to a pinned-section list: items tagged true under key 0 are date
 * headers, the rest are weight rows showing time, converted weight and unit. Outside edit mode a
 * weight row shows an upload button, and inside it a checkbox. Checked state lives on each
 * record's no-key tag, so it outlives view recycling. setEditMode, checkAllData and
 * addAllCheckedData set that state in bulk, and a row's checkbox sets it one row at a time. The
 * list passed in is kept and changed in place.
 */
package com.ellelor.timeline.ListHs.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellelor.db.ormlite.ormbean.hs.TBHsOfflineResult;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.controller.UserController;
import com.ellelor.test.hs.em.HsUnit;
import com.ellelor.test.hs.utils.HsTools;
import com.ellelor.timeline.ListHs.callback.OnAllSelectButtonClickListener;
import com.ellelor.timeline.ListHs.callback.OnUploadButtonClickListener;
import com.ellelor.utils.PublicMethod;
import com.ellelor.utils.TimeUtil;
import com.ellelor.widget_view.listview.PinnedSectionListView;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HsOfflineDataAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    private Context context;
    private List<TBHsOfflineResult> dataList;
    private boolean isEditMode = false;
    /**
     * Set by checkAllData; decides whether rows appended by addAllCheckedData all start checked or
     * go through the base-weight test.
     */
    private boolean isCheckAll = false;
    /**
     * Reference weight for edit-mode pre-selection; setBaseWeight re-tags nothing until the next
     * setEditMode(true) or addAllCheckedData.
     */
    private float baseWeight = 85f;
    private OnUploadButtonClickListener onUploadButtonClickListener;
    private OnAllSelectButtonClickListener onAllSelectButtonClickListener;

    private UserController userController;


    /**
     * Keeps the caller's list itself, so clear and addAllCheckedData also change that list.
     */
    public HsOfflineDataAdapter(Context context, List<TBHsOfflineResult> dataList) {
        this.context = context;
        this.dataList = dataList;
        userController = new UserController(context);
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public TBHsOfflineResult getItem(int position) {
        return dataList == null ? null : dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Items tagged true under key 0 are date header rows
        int type = 0;
        // Type 0 is a weight row and 1 a header; both must stay below the count of 2 returned by
        // getViewTypeCount.
        if (getItem(position).getTag(0) instanceof Boolean && (boolean) getItem(position).getTag(0)) {
            type = 1;
        }
        return type;
    }
/**
 * Caches a row's child views on the row's tag so recycled rows skip findViewById; only the
 * checkbox is exposed.
 */
public static class ViewHolder {
    private View detailLayout;
    private View titleDateLayout;
    private TextView titleDateTextView;
    private CheckBox itemCheckBox;
    private ImageView itemUploadButton;
    private TextView itemTimeTextView;
    private TextView unitTextView;
    private TextView weightTextView;

    public CheckBox getItemCheckBox() {
        return itemCheckBox;
    }
}

    @Override
    public int getViewTypeCount() {
        // Two types let ListView recycle headers only into headers and weight rows only into
        // weight rows, which is why getView hides one layout per branch and never shows it again.
        return 2;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        if (viewType == 1) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TBHsOfflineResult item = getItem(position);
        if (item == null) {
            this.notifyDataSetChanged();
        }
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.list_hs_offline_item, null);

            viewHolder.detailLayout = convertView.findViewById(R.id.hs_offline_details_layout);
            viewHolder.titleDateLayout = convertView.findViewById(R.id.hs_item_title_time_layout);
            viewHolder.titleDateTextView = (TextView) convertView.findViewById(R.id.hs_item_title_time);
            viewHolder.itemCheckBox = (CheckBox) convertView.findViewById(R.id.hs_item_checkBox);
            viewHolder.itemTimeTextView = (TextView) convertView.findViewById(R.id.hs_item_time_textView);
            viewHolder.itemTimeTextView.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
            viewHolder.weightTextView = (TextView) convertView.findViewById(R.id.hs_weight);
            viewHolder.weightTextView.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
            viewHolder.itemUploadButton = (ImageView) convertView.findViewById(R.id.img_upload);
            viewHolder.unitTextView = (TextView) convertView.findViewById(R.id.unit_textView);
            viewHolder.unitTextView.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        if (item.getTag(0) != null && ((boolean) item.getTag(0))) {
            viewHolder.titleDateTextView.setText(PublicMethod.getDefaultDateTimerString(context, PublicMethod.TS2String(item.getMeasureTime()), 1));
            viewHolder.detailLayout.setVisibility(View.GONE);
        } else {
            viewHolder.titleDateLayout.setVisibility(View.GONE);
            // Read on every bind, so a unit change shows once rows are redrawn.
            HsUnit unit = userController.getCurrentUserWeightUnit();
            // Measure time is seconds, and times 1000L gives the milliseconds Date takes in long
            // arithmetic, e.g. 1,700,000,000 becomes 1,700,000,000,000.
            viewHolder.itemTimeTextView.setText(TimeUtil.formatDate(new Date(item.getMeasureTime() * 1000L), TimeUtil.is24HourFormat(context) ? "HH:mm" : "aa h:mm"));
            // Measure types 0 and 2 use the equal-scale conversion and every other type the plain
            // unit conversion; both take the weight as text.
            viewHolder.weightTextView.setText(item.getMeasureType()==0 || item.getMeasureType()==2
                    ? HsTools.convertKgWeightForEqualScale(item.getWeightValue()+"", unit)
                    : HsTools.convertKgWeightToUserByUnit(item.getWeightValue()+"", unit));
            viewHolder.unitTextView.setText(unit.toString().toUpperCase());

            viewHolder.itemUploadButton.setVisibility(isEditMode ? View.INVISIBLE : View.VISIBLE);
            // Replaced before setChecked below, so a recycled box never writes into the record it
            // showed before; if setChecked changes the box, this new listener writes the same
            // value back and reports to the select-all callback.
            viewHolder.itemCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    item.setTag(isChecked);
                    if (onAllSelectButtonClickListener != null) {
                        // Checking one box needs a full rescan because other rows may be
                        // unchecked; unchecking one always means not all are checked.
                        if(isChecked){
                            onAllSelectButtonClickListener.onClick(isAllItemsChecked());
                        }else{
                            onAllSelectButtonClickListener.onClick(false);
                        }
                    }
                }
            });
            // A tag that isn't a Boolean, such as null, shows unchecked.
            viewHolder.itemCheckBox.setChecked(item.getTag() instanceof Boolean ? (boolean) item.getTag() : false);
            viewHolder.itemCheckBox.setVisibility(isEditMode ? View.VISIBLE : View.INVISIBLE);
            viewHolder.itemUploadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the record bound to this row, not its position, to the upload
                    // callback.
                    onUploadButtonClickListener.onClick(item);
                }
            });
        }

        return convertView;
    }


    public void setOnUploadButtonClickListener(OnUploadButtonClickListener onUploadButtonClickListener) {
        this.onUploadButtonClickListener = onUploadButtonClickListener;
    }

    public void setOnAllSelectButtonClickListener(OnAllSelectButtonClickListener onAllSelectButtonClickListener) {
        this.onAllSelectButtonClickListener = onAllSelectButtonClickListener;
    }

    public void clear() {
        if (dataList != null)
            dataList.clear();
        notifyDataSetChanged();
    }

    /**
     * A null page becomes empty and adds nothing. New rows are tagged before appending: all true
     * after checkAllData(true), otherwise by the base-weight test.
     */
    public void addAllCheckedData(List<TBHsOfflineResult> dataList) {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        this.dataList.addAll(isCheckAll ? getCheckListData(isCheckAll, dataList) : compareDataWithBaseWeight(dataList));
        notifyDataSetChanged();
    }

    public List<TBHsOfflineResult> compareDataWithBaseWeight(List<TBHsOfflineResult> dataList) {
        if (dataList == null) {
            return dataList;
        }
        for (TBHsOfflineResult item : dataList) {
            item.setTag(false);
            if (isEditMode()) {
                // Raw weight values are compared without conversion: with base 85, 82 is within 3
                // and checked, while 88.5 is 3.5 off and stays unchecked. Outside edit mode every
                // row stays false.
                if (Math.abs(item.getWeightValue() - baseWeight) <= 3) {
                    item.setTag(true);
                }
            }
        }
        return dataList;
    }

    public List<TBHsOfflineResult> getCheckListData(boolean isCheck, List<TBHsOfflineResult> dataList) {
        if (dataList == null) {
            return dataList;
        }
        for (TBHsOfflineResult item : dataList) {
            item.setTag(isCheck);
        }
        return dataList;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
        // Turning edit mode on resets and re-derives every tag, headers included; turning it off
        // keeps tags as they were and only redraws.
        if (isEditMode()) {
            // Pre-check items whose weight is within 3 kg of the base weight
            for (TBHsOfflineResult item : dataList) {
                item.setTag(false);
                // The weight is converted to KG text and parsed back, so baseWeight is compared in
                // KG; parseFloat throws if the converted text isn't a plain number.
                HsUnit unit = HsUnit.KG;
                String convertData = item.getMeasureType()==0 || item.getMeasureType()==2
                        ? HsTools.convertKgWeightForEqualScale(item.getWeightValue()+"",unit)
                        : HsTools.convertKgWeightToUserByUnit(item.getWeightValue()+"",unit);
                LogUtils.e(this,"Target:"+Float.parseFloat(convertData)+",Base:"+baseWeight);
                if (Math.abs(Float.parseFloat(convertData) - baseWeight) <= 3) {
                    item.setTag(true);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void checkAllData(boolean isChecked) {
        LogUtils.e(this,"checkAllData:"+isChecked);
        isCheckAll = isChecked;
        // getCheckListData changes and returns the same list, so this keeps the shared list, while
        // isCheckAll carries the choice to later pages.
        this.dataList = getCheckListData(isChecked, dataList);
        notifyDataSetChanged();
    }

    public List<TBHsOfflineResult> getDataList() {
        return dataList;
    }

    public void setBaseWeight(float baseWeight) {
        this.baseWeight = baseWeight;
    }

    public boolean isAllItemsChecked() {
        boolean state = true;
        // Only weight rows count. A row makes the result false only when its tag is Boolean false;
        // null tags pass, and an empty list returns true.
        for (int i = 0; i < dataList.size(); i++) {
            TBHsOfflineResult item = dataList.get(i);
            if (getItemViewType(i) == 0) {
                if (item.getTag() != null && (item.getTag() instanceof Boolean) && ((Boolean)item.getTag()) == false) {
                    state = false;
                    break;
                }
            }
        }
        return state;
    }
}
