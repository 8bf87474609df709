/*
 * Feeds a pinned-section list with online scale readings, where each record is either a date
 * header or a detail row. A record is a header when its index-0 tag holds Boolean true.
 * getItemViewType maps headers to type 1, which isItemViewTypePinned keeps pinned, and
 * getViewTypeCount lets the list recycle headers and detail rows separately. Selection lives in
 * each record's no-argument tag as a Boolean, set by checkbox changes, checkAllData and addAll.
 * getView reuses cached views through ViewHolder and fills either the header date or a detail
 * row's weight, BMI, body fat, note marker, source icon and BMI colour.
 */
package com.ellelor.timeline.ListHs.controller;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellelor.db.ormlite.ormbean.hs.HsResult;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOnlineResult;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.controller.UserController;
import com.ellelor.test.hs.em.HsUnit;
import com.ellelor.test.hs.utils.HsTools;
import com.ellelor.timeline.ListHs.callback.OnAllSelectButtonClickListener;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;
import com.ellelor.widget_view.HorizontalRoundCornerBar;
import com.ellelor.widget_view.listview.PinnedSectionListView;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示电子秤的在线数据适配器
 * 
 */
public class HsOnlineDataAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
  /**
   * Held as passed to the constructor; clear and addAll change it in place.
   */
  private List<TBHsOnlineResult> dataList;
  private boolean isEditMode = false;
  /**
   * Stored by checkAllData and applied by addAll, so appended records match the current check-all
   * state.
   */
  private boolean isCheckAll = false;
  private Context context;
  private UserController userController;
  private OnAllSelectButtonClickListener onAllSelectButtonClickListener;

  public HsOnlineDataAdapter(Context context, List<TBHsOnlineResult> dataList) {
    this.context = context;
    this.dataList = dataList;
    userController = new UserController(context);

  }

  @Override
  public int getCount() {
    // A null list counts as empty.
    return dataList == null ? 0 : dataList.size();
  }

  @Override
  public HsResult getItem(int position) {
    // Returns null when the list is null or the position is past its end.
    return dataList != null && dataList.size() > position ? dataList.get(position) : null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    final HsResult dataItem = getItem(position);

    if (dataItem == null) {
      notifyDataSetChanged();
    }

    // A new row inflates the item layout once and caches its child views in a ViewHolder stored as
    // the view's tag; a recycled view reads that holder back instead of looking the views up
    // again.
    ViewHolder viewHolder = null;
    if (convertView == null) {
      viewHolder = new ViewHolder();
      convertView = View.inflate(getContext(), R.layout.list_hs_online_item, null);
      viewHolder.detailLayout = convertView.findViewById(R.id.hs_details_layout);
      viewHolder.titleDateLayout = convertView.findViewById(R.id.hs_item_title_time_layout);
      viewHolder.titleDateTextView = (TextView) convertView.findViewById(R.id.hs_item_title_time);
      viewHolder.itemCheckBox = (CheckBox) convertView.findViewById(R.id.hs_item_checkBox);

      viewHolder.itemTimeTextView = (TextView) convertView.findViewById(R.id.hs_item_time_textView);
      viewHolder.itemTypeView = (ImageView) convertView.findViewById(R.id.hs_item_type);
      viewHolder.bmiBar = (HorizontalRoundCornerBar) convertView.findViewById(R.id.line_horizontal);
      viewHolder.noteTip = (ImageView) convertView.findViewById(R.id.list_note);
      viewHolder.weightTextView = (TextView) convertView.findViewById(R.id.hs_weight);
      viewHolder.weightTextView.setTypeface(AppsDeviceParameters.typeFace_Bebas);
      viewHolder.bmiTextView = (TextView) convertView.findViewById(R.id.hs_bmi);
      viewHolder.bmiTextView.setTypeface(AppsDeviceParameters.typeFace_Bebas);
      viewHolder.bodyFatTextView = (TextView) convertView.findViewById(R.id.hs_bodyfat);
      viewHolder.bodyFatTextView.setTypeface(AppsDeviceParameters.typeFace_Bebas);
      viewHolder.unitTextView = (TextView) convertView.findViewById(R.id.unit_textView);

      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }

    // tag 0 marks a date header row
    if (dataItem.getTag(0) != null
        && (Boolean) dataItem.getTag(0)) {
      // Header rows show only the date title. Hiding the detail layout holds across reuse because
      // the list recycles views only within the same view type.
      viewHolder.titleDateTextView.setText(PublicMethod.getDefaultDateTimerString(context,
          PublicMethod.TS2String(dataItem.getMeasureTime()), 1));
      viewHolder.detailLayout.setVisibility(View.GONE);
    } else {

      // Detail rows hide the header area, and their date string is built with a different style
      // argument than the header's.
      viewHolder.titleDateLayout.setVisibility(View.GONE);

      // BMI is parsed once and used both for the text and for the colour band below.
      float mBmi = Method.getFloat(dataItem.getBMI());
      String mDate = null;

      HsUnit currentUnit = userController.getCurrentUserWeightUnit();
      mDate =
          PublicMethod.getDefaultDateTimerString(context,
              PublicMethod.TS2String(dataItem.getMeasureTime()),
              2);

      viewHolder.unitTextView.setText(currentUnit.toString());
      // Measure types 0 and 2 use the equal-scale conversion and others the plain kg conversion,
      // both into the user's current unit.
      viewHolder.weightTextView.setText(dataItem.getMeasureType() == 0
          || dataItem.getMeasureType() == 2 ? HsTools
          .convertKgWeightForEqualScale("" + dataItem.getWeightValue(), currentUnit) : HsTools
          .convertKgWeightToUserByUnit("" + dataItem.getWeightValue(), currentUnit));
      viewHolder.bmiTextView.setText(Float.toString(mBmi));

      viewHolder.bodyFatTextView.setText(Method.isNullZero(Float.toString(Method.getFloat(dataItem
          .getFatValue()))));
      // Shown here and hidden again by the default case below, so a recycled row whose previous
      // record had no icon gets it back.
      viewHolder.itemTypeView.setVisibility(View.VISIBLE);
      viewHolder.itemTimeTextView.setText(mDate);
      viewHolder.noteTip.setVisibility(TextUtils.isEmpty(dataItem.getNote()) ? View.GONE
          : View.VISIBLE);

      // Replaced before setChecked, so restoring a recycled checkbox updates this record's tag
      // rather than the one the view showed before.
      viewHolder.itemCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          dataItem.setTag(isChecked);
          if (onAllSelectButtonClickListener != null) {
            if (isChecked) {
              // Checking reports all-checked only when no other detail row is unchecked;
              // unchecking always reports false.
              onAllSelectButtonClickListener.onClick(isAllItemsChecked());
            } else {
              onAllSelectButtonClickListener.onClick(false);
            }
          }
        }
      });

      // Records whose tag is not a Boolean show as unchecked.
      viewHolder.itemCheckBox.setChecked(dataItem.getTag() instanceof Boolean ? (Boolean) dataItem
          .getTag() : false);

      // Outside edit mode the checkbox is removed from the layout, not just made invisible.
      viewHolder.itemCheckBox.setVisibility(isEditMode ? View.VISIBLE : View.GONE);

      // Measure types 1, 2, 4 and 5 each get their own source icon; any other type hides the icon.
      switch (dataItem.getMeasureType()) {
        case 1: {
          viewHolder.itemTypeView.setBackgroundResource(R.drawable.list_input);
          break;
        }
        case 2: {
          viewHolder.itemTypeView.setBackgroundResource(R.drawable.list_update);
          break;
        }
        case 4: {
          viewHolder.itemTypeView.setBackgroundResource(R.drawable.list_healthkits);
          break;
        }
        case 5: {
          viewHolder.itemTypeView.setBackgroundResource(R.drawable.list_shealth);
          break;
        }
        default: {
          viewHolder.itemTypeView.setVisibility(View.GONE);
        }
      }

      // BMI bands are below 18.5, 18.5 up to 24.9, and 24.9 through 29.9. Anything else, including
      // negative values, gets the last colour; e.g. 22.0 takes colour 2 and 30.0 takes colour 4.
      if (mBmi >= 0 && mBmi < 18.5) {
        viewHolder.bmiBar.setColor(context.getResources().getColor(R.color.m_hsColor1));
      } else if (mBmi >= 18.5 && mBmi < 24.9f) {
        viewHolder.bmiBar.setColor(context.getResources().getColor(R.color.m_hsColor2));
      } else if (mBmi >= 24.9f && mBmi <= 29.9) {
        viewHolder.bmiBar.setColor(context.getResources().getColor(R.color.m_hsColor3));
      } else {
        viewHolder.bmiBar.setColor(context.getResources().getColor(R.color.m_hsColor4));
      }
    }
    return convertView;
  }

  @Override
  public int getItemViewType(int position) {
    // Type 1 for records whose index-0 tag is Boolean true (date headers), type 0 for detail rows.
    return getItem(position).getTag(0) instanceof Boolean
        && (Boolean) getItem(position).getTag(0) ? 1
        : 0;
  }

  @Override
  public int getViewTypeCount() {
    return 2;
  }

  public Context getContext() {
    return context;
  }

  public void setContext(Context context) {
    this.context = context;
  }

  public void clear() {
    if (dataList != null) {
      dataList.clear();
    }
    notifyDataSetChanged();
  }

  /**
   * Tags each new record with the current check-all value before appending it. A null list is
   * treated as empty, leaving only a refresh.
   */
  public void addAll(List<TBHsOnlineResult> dataList) {
    if (dataList == null) {
      dataList = new ArrayList<TBHsOnlineResult>();
    }
    this.dataList.addAll(getCheckListData(isCheckAll, dataList));
    notifyDataSetChanged();
  }

  /**
   * Sets every tag in place and returns the same list; null comes back unchanged.
   */
  public List<TBHsOnlineResult> getCheckListData(boolean isCheckValue,
      List<TBHsOnlineResult> dataList) {
    if (dataList == null) {
      return dataList;
    }

    for (TBHsOnlineResult dataItem : dataList) {
      dataItem.setTag(isCheckValue);
    }

    return dataList;
  }

  public boolean isEditMode() {
    return isEditMode;
  }

  /**
   * Only stores the flag; rows show or drop their checkbox the next time getView draws them.
   */
  public void setEditMode(boolean isEditMode) {
    this.isEditMode = isEditMode;
  }

  @Override
  public boolean isItemViewTypePinned(int viewType) {

    // Date header rows (type 1) stay pinned at the top while scrolling.
    return viewType == 1;
  }

  /**
   * Tags every current record, header rows included, and remembers the value for addAll.
   */
  public void checkAllData(boolean isCheckAll) {
    LogUtils.e(this, "checkAllData:" + isCheckAll);
    this.isCheckAll = isCheckAll;
    dataList = getCheckListData(isCheckAll, dataList);
    notifyDataSetChanged();
  }

  public List<TBHsOnlineResult> getDataList() {
    return dataList;
  }

  public void setOnAllSelectButtonClickListener(
      OnAllSelectButtonClickListener onAllSelectButtonClickListener) {
    this.onAllSelectButtonClickListener = onAllSelectButtonClickListener;
  }

  /**
   * Header rows are skipped, and null or non-Boolean tags never count as unchecked. An empty list,
   * or one with only headers, therefore gives true.
   */
  public boolean isAllItemsChecked() {
    boolean flag = true;
    for (int position = 0; position < dataList.size(); position++) {
      TBHsOnlineResult dataItem = dataList.get(position);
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
   * Child views of one row, cached in the row view's tag by getView.
   */
  public static class ViewHolder {
    private View detailLayout;
    private TextView titleDateTextView;
    private View titleDateLayout;
    private TextView weightTextView;
    private TextView bmiTextView;
    private TextView bodyFatTextView;
    private ImageView itemTypeView;
    private ImageView noteTip;
    private CheckBox itemCheckBox;
    private TextView itemTimeTextView;
    private TextView unitTextView;
    private HorizontalRoundCornerBar bmiBar;

    public CheckBox getItemCheckBox() {
      return itemCheckBox;
    }
  }
}
