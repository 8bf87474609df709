/*
 * Shows offline scale readings in a recycler list through a single item delegate, which fills one
 * row's views and wires its checkbox and upload button. Each record's selection is kept as a
 * Boolean in its tag. Edit mode, the check-all flag and a base weight decide those tags when data
 * arrives or the mode changes. The view fields are shared across rows, so every bind must run
 * initViewHolder before initItemValue, and getItemCheckBox returns the checkbox of the most
 * recently bound row. Checkbox changes tell the select-all listener whether every item row is now
 * checked, and upload taps pass the row's record to the upload listener.
 */
package com.ellelor.timeline.ListHs.controller;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.b.MultiItemTypeAdapter;
import com.b.CommonViewHolder;
import com.b.b.ItemViewDelegate;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOfflineResult;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.controller.UserController;
import com.ellelor.test.hs.em.HsUnit;
import com.ellelor.test.hs.utils.HsTools;
import com.ellelor.timeline.ListHs.callback.OnAllSelectButtonClickListener;
import com.ellelor.timeline.ListHs.callback.OnUploadButtonClickListener;
import com.ellelor.utils.TimeUtil;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HsOfflineRecyclerViewAdapter extends MultiItemTypeAdapter {
  /**
   * Held as passed to the constructor; clear and addAllCheckedData change it in place.
   */
  private List<TBHsOfflineResult> dataList;
  private Context context;
  private UserController userController;
  /**
   * Views of the row being bound; initViewHolder overwrites them on every onBind, so they only
   * describe the row of the current bind.
   */
  private TextView unitTextView;
  private CheckBox itemCheckBox;
  private TextView weightTextView;
  private TextView itemTimeTextView;
  private ImageView itemUploadButton;
  private TextView titleDateTextView;
  private View titleDateLayout;
  private View detailLayout;
  private OnUploadButtonClickListener onUploadButtonClickListener;
  private OnAllSelectButtonClickListener onAllSelectButtonClickListener;
  private boolean isEditMode = false;
  /**
   * Remembered by checkAllData so that rows appended later by addAllCheckedData are all checked or
   * all unchecked to match.
   */
  private boolean isCheckAll = false;
  /**
   * Reference weight for preselection: in edit mode, readings within 3 of it start checked.
   * Defaults to 85.
   */
  private float baseWeight = 85.f;

  public HsOfflineRecyclerViewAdapter(Context context, List dataList) {
    super(dataList);
    this.context = context;
    this.dataList = dataList;
    userController = new UserController(context);

    addItemViewDelegate(new HsOfflineAdapter());
  }

  public CheckBox getItemCheckBox() {
    return itemCheckBox;
  }

  private void initViewHolder(CommonViewHolder holder) {
    detailLayout = holder.getView(R.id.hs_offline_details_layout);
    titleDateLayout = holder.getView(R.id.hs_item_title_time_layout);
    titleDateTextView = (TextView) holder.getView(R.id.hs_item_title_time);
    itemCheckBox = (CheckBox) holder.getView(R.id.hs_item_checkBox);
    itemTimeTextView = (TextView) holder.getView(R.id.hs_item_time_textView);
    itemTimeTextView.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
    weightTextView = (TextView) holder.getView(R.id.hs_weight);
    weightTextView.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
    itemUploadButton = (ImageView) holder.getView(R.id.img_upload);
    unitTextView = (TextView) holder.getView(R.id.unit_textView);
    unitTextView.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
  }

  private void initItemValue(int position, final TBHsOfflineResult dataItem) {
    if (dataItem == null) {
      notifyDataSetChanged();
    }

    // 以用户输入的单位为准
    HsUnit hsUnit = userController.getCurrentUserWeightUnit();

    // Measure time is in seconds, so it is scaled to milliseconds for Date; e.g. 1700 becomes
    // 1,700,000 ms. The pattern follows the device's 24-hour setting.
    itemTimeTextView.setText(TimeUtil.formatDate(new Date((dataItem.getMeasureTime() * 1000L)),
        TimeUtil.is24HourFormat(context) ? "HH:mm" : "aa h:mm"));
    // Measure types 0 and 2 use the equal-scale conversion and every other type the plain
    // kg-to-unit conversion, both into the user's current unit.
    weightTextView.setText(dataItem.getMeasureType() == 0 || dataItem.getMeasureType() == 2
        ? HsTools.convertKgWeightForEqualScale("" + dataItem.getWeightValue(), hsUnit)
        : HsTools.convertKgWeightToUserByUnit("" + dataItem.getWeightValue(), hsUnit));
    unitTextView.setText(hsUnit.toString().toUpperCase());
    itemUploadButton.setVisibility(isEditMode ? View.INVISIBLE : View.VISIBLE);
    // The listener is replaced before setChecked below, so restoring a reused checkbox's state
    // writes into this row's record rather than the record the view showed before.
    itemCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        dataItem.setTag(isChecked);
        if (onAllSelectButtonClickListener != null) {
          if (isChecked) {
            // Checking a row reports all-checked only when no other item row is unchecked;
            // unchecking always reports false.
            onAllSelectButtonClickListener.onClick(isAllItemsChecked());
          } else {

            onAllSelectButtonClickListener.onClick(false);
          }
        }
      }
    });

    // Records whose tag is not a Boolean show as unchecked.
    itemCheckBox.setChecked(dataItem.getTag() instanceof Boolean ? (Boolean) dataItem.getTag()
        : false);

    itemCheckBox.setVisibility(isEditMode ? View.VISIBLE : View.INVISIBLE);

    itemUploadButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        onUploadButtonClickListener.onClick(dataItem);
      }
    });
  }

  public void setOnUploadButtonClickListener(
      OnUploadButtonClickListener onUploadButtonClickListener) {
    this.onUploadButtonClickListener = onUploadButtonClickListener;
  }

  public void setOnAllSelectButtonClickListener(
      OnAllSelectButtonClickListener onAllSelectButtonClickListener) {
    this.onAllSelectButtonClickListener = onAllSelectButtonClickListener;
  }

  public void clear() {

    if (dataList != null) {
      dataList.clear();
    }
    notifyDataSetChanged();

  }

  /**
   * Appends readings after setting their tags. With check-all on, every tag gets the check-all
   * value; otherwise the base-weight rule applies. A null list is treated as empty, so only a
   * refresh happens.
   */
  public void addAllCheckedData(List<TBHsOfflineResult> dataList) {
    if (dataList == null) {
      dataList = new ArrayList<TBHsOfflineResult>();
    }
    this.dataList
        .addAll(isCheckAll ? getCheckListData(isCheckAll, dataList)
            : compareDataWithBaseWeight(dataList));
    notifyDataSetChanged();
  }

  /**
   * Resets every tag to false, then in edit mode marks readings whose raw weight value lies within
   * 3 of baseWeight; e.g. base 85 marks 82 and 87.5 but not 88.1. Outside edit mode everything
   * comes back unchecked. Returns the same list, or null for null.
   */
  public List<TBHsOfflineResult> compareDataWithBaseWeight(List<TBHsOfflineResult> dataList) {
    if (dataList == null) {
      return dataList;
    }

    for (TBHsOfflineResult dataItem : dataList) {
      dataItem.setTag(false);

      if (isEditMode() && Math.abs((dataItem.getWeightValue() - baseWeight)) <= 3.f) {
        dataItem.setTag(true);
      }

    }

    return dataList;
  }

  /**
   * Sets every record's tag to the given value in place and returns the same list; null is
   * returned unchanged.
   */
  public List<TBHsOfflineResult> getCheckListData(boolean isCheckValue,
      List<TBHsOfflineResult> dataList) {
    if (dataList == null) {
      return dataList;
    }

    for (TBHsOfflineResult dataItem : dataList) {
      dataItem.setTag(isCheckValue);
    }

    return dataList;
  }

  public boolean isEditMode() {
    return isEditMode;
  }

  /**
   * Entering edit mode clears every selection and preselects readings near baseWeight. The weight
   * is converted to kg with the same conversion choice as the display, then parsed as a float.
   * Leaving edit mode keeps the tags; the next bind just hides the checkboxes.
   */
  public void setEditMode(boolean isEditMode) {
    this.isEditMode = isEditMode;
    if (isEditMode()) {
      for (TBHsOfflineResult dataItem : dataList) {
        dataItem.setTag(false);

        String mTarget = "";
        if (dataItem.getMeasureType() == 0 || dataItem.getMeasureType() == 2) {
          mTarget = HsTools.convertKgWeightForEqualScale("" + dataItem.getWeightValue(), HsUnit.KG);

        } else {
          mTarget = HsTools.convertKgWeightToUserByUnit("" + dataItem.getWeightValue(), HsUnit.KG);
        }

        LogUtils.e(this, "Target:" + Float.parseFloat(mTarget) + ",Base:" + baseWeight);

        if (Math.abs((Float.parseFloat(mTarget) - baseWeight)) <= 3.f) {
          dataItem.setTag(true);
        }
      }
    }
    notifyDataSetChanged();
  }

  /**
   * Tags the whole current list with the value and stores it for later additions.
   */
  public void checkAllData(boolean isCheckAll) {
    LogUtils.e(this, "checkAllData:" + isCheckAll);
    this.isCheckAll = isCheckAll;
    dataList = getCheckListData(isCheckAll, dataList);
    notifyDataSetChanged();
  }

  public List<TBHsOfflineResult> getDataList() {
    return dataList;
  }

  public void setBaseWeight(float baseWeight) {
    this.baseWeight = baseWeight;
  }

  /**
   * Only rows of view type 0 are counted. Rows whose tag is null or not a Boolean never count as
   * unchecked, so an empty list gives true.
   */
  public boolean isAllItemsChecked() {
    boolean flag = true;
    for (int position = 0; position < dataList.size(); position++) {
      TBHsOfflineResult dataItem = dataList.get(position);
      if (getItemViewType(position) == 0) {
        if (dataItem.getTag() != null && dataItem.getTag() instanceof Boolean) {
          if (!((Boolean) dataItem.getTag())) {
            flag = false;
            break;
          }
        }
      }
    }
    return flag;
  }

  /**
   * The single delegate claims every record, so all rows use the offline item layout.
   */
  class HsOfflineAdapter extends ItemViewDelegate<TBHsOfflineResult> {

    @Override
    public void onBind(CommonViewHolder holder, TBHsOfflineResult t, int position, List<Object> payloads) {
      initViewHolder(holder);
      initItemValue(position, t);

    }

    @Override
    public int getItemViewLayoutId() {
      return R.layout.list_hs_offline_item;
    }

    @Override
    public boolean isForViewType(TBHsOfflineResult item, int position) {
      return true;
    }

  }

}
