/*
 * Adapter that shows one row per online scale result, with weight in the user's unit, BMI with a
 * colour band, body fat, a source icon, a note marker and, in edit mode, a checkbox. Selection is
 * stored in each result's tag as a Boolean, which HsOnlineDataListController reads when deleting.
 * A single item delegate binds every row by first copying that row's views into adapter fields and
 * then filling them, so those fields refer to the row currently being bound. The select-all flag
 * is applied to loaded rows and to rows appended later through addAll, and ticking a checkbox
 * reports back whether every row is now checked.
 */
package com.ellelor.timeline.ListHs.controller;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.b.MultiItemTypeAdapter;
import com.b.CommonViewHolder;
import com.b.b.ItemViewDelegate;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOnlineResult;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.controller.UserController;
import com.ellelor.test.hs.em.HsUnit;
import com.ellelor.test.hs.utils.HsTools;
import com.ellelor.timeline.ListHs.callback.OnAllSelectButtonClickListener;
import com.ellelor.utils.ListUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;
import com.ellelor.widget_view.HorizontalRoundCornerBar;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.List;

public class HsOnlineRecyclerViewAdapter extends MultiItemTypeAdapter {
    private Context context;
    /**
     * These view fields are overwritten on each bind and describe only the row bound last.
     */
    private View detailLayout;
    private View titleDateLayout;
    private TextView titleDateTextView;
    private CheckBox itemCheckBox;
    private TextView itemTimeTextView;
    private ImageView itemTypeView;
    private TextView unitTextView;
    private TextView weightTextView;
    private HorizontalRoundCornerBar bmiBar;
    private ImageView noteTip;
    private TextView bmiTextView;
    private TextView bodyFatTextView;
    /**
     * Same list object handed to the base adapter constructor; clear, addAll and the tag setters
     * change it in place.
     */
    private List<TBHsOnlineResult> dataList;
    private UserController userController;
    private boolean isEditMode = false; //是否处于编辑模式 处于编辑模式下 每一项需要显示Check box
    private boolean isCheckAll = false; //用于标记当全选按钮点击后需要勾选的标识
    private OnAllSelectButtonClickListener onAllSelectButtonClickListener;

    public HsOnlineRecyclerViewAdapter(Context context, List<TBHsOnlineResult> hsResultList) {
        super(hsResultList);
        this.context = context;
        this.dataList = hsResultList;
        userController = new UserController(context);
        // Only one delegate is added and its isForViewType returns true, so every row uses
        // list_hs_online_item.
        addItemViewDelegate(new HsOnlineAdapter());
    }

    /**
     * Sets the row's tag to true and rebinds, so the checkbox shows ticked on the next bind;
     * position must be inside the list.
     */
    public void checkCertainCheckbox(int position) {
        if (ListUtils.isAvailableList(dataList)) {
            dataList.get(position).setTag(true);
            notifyDataSetChanged();
        }
    }

    private void initViewHolder(CommonViewHolder holder) {
        detailLayout = holder.getView(R.id.hs_details_layout);
        titleDateLayout = holder.getView(R.id.hs_item_title_time_layout);
        titleDateTextView = (TextView) holder.getView(R.id.hs_item_title_time);

        itemCheckBox = (CheckBox) holder.getView(R.id.hs_item_checkBox);
        itemTimeTextView = (TextView) holder.getView(R.id.hs_item_time_textView);
        itemTypeView = (ImageView) holder.getView(R.id.hs_item_type);
        bmiBar = (HorizontalRoundCornerBar) holder.getView(R.id.line_horizontal);
        noteTip = (ImageView) holder.getView(R.id.list_note);
        weightTextView = (TextView) holder.getView(R.id.hs_weight);
        // The Bebas typeface is set again on every bind, along with the views.
        weightTextView.setTypeface(AppsDeviceParameters.typeFace_Bebas);
        bmiTextView = (TextView) holder.getView(R.id.hs_bmi);
        bmiTextView.setTypeface(AppsDeviceParameters.typeFace_Bebas);
        bodyFatTextView = (TextView) holder.getView(R.id.hs_bodyfat);
        bodyFatTextView.setTypeface(AppsDeviceParameters.typeFace_Bebas);
        unitTextView = (TextView) holder.getView(R.id.unit_textView);
    }

    private void initItemValue(final int position, final TBHsOnlineResult result) {
        final TBHsOnlineResult dataItem = result;
        if (result == null) {
            return;
        }
        float bmi = Method.getFloat(result.getBMI());
        String weightStr = "" + result.getWeightValue();
        HsUnit unit = userController.getCurrentUserWeightUnit();
        String dateTimeString = PublicMethod.TS2String(result.getMeasureTime());
        String dataString = PublicMethod.getDefaultDateTimerString(context, dateTimeString, 2);
        unitTextView.setText(unit.toString());
        // Measure types 0 and 2 use the equal-scale conversion and all other types the unit
        // conversion; both take the weight as a kilogram string plus the user's unit.
        if (result.getMeasureType() != 0 && result.getMeasureType() != 2) {
            weightStr = HsTools.convertKgWeightToUserByUnit(weightStr, unit);
        } else {
            weightStr = HsTools.convertKgWeightForEqualScale(weightStr, unit);
        }
        weightTextView.setText(weightStr);
        bmiTextView.setText(Float.toString(bmi));
        bodyFatTextView.setText(Method.isNullZero(Float.toString(Method.getFloat(result.getFatValue()))));
        itemTypeView.setVisibility(View.VISIBLE);
        itemTimeTextView.setText(dataString);
        noteTip.setVisibility(TextUtils.isEmpty(result.getNote()) ? View.GONE : View.VISIBLE);
        // The listener is attached before setChecked so that a recycled checkbox changing state
        // fires this row's listener, which writes the row's own tag back, instead of a previous
        // row's listener overwriting that row's tag.
        itemCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                dataItem.setTag(isChecked);
                if (onAllSelectButtonClickListener != null) {
                    // Ticking asks whether all rows are now checked; unticking always reports
                    // false, since at least one row is unchecked.
                    if (isChecked == true) {
                        onAllSelectButtonClickListener.onClick(isAllItemsChecked());
                    } else {
                        onAllSelectButtonClickListener.onClick(false);
                    }
                }
            }
        });
        boolean isChecked = false;
        // A null or non-Boolean tag shows as unchecked.
        if (result.getTag() instanceof Boolean) {
            isChecked = (boolean) result.getTag();
        }
        itemCheckBox.setChecked(isChecked);
        itemCheckBox.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        // Types 1, 2, 4 and 5 get an icon; any other type, such as 0 or 3, hides the icon shown
        // above.
        switch (result.getMeasureType()) {
            case 1:
                itemTypeView.setBackgroundResource(R.drawable.list_input);
                break;
            case 2:
                itemTypeView.setBackgroundResource(R.drawable.list_update);
                break;
            case 4:
                itemTypeView.setBackgroundResource(R.drawable.list_healthkits);
                break;
            case 5:
                itemTypeView.setBackgroundResource(R.drawable.list_shealth);
                break;
            default:
                itemTypeView.setVisibility(View.GONE);
                break;
        }
        // Bands: [0, 18.5) colour 1, [18.5, 24.9) colour 2, [24.9, 29.9] colour 3, and anything
        // else, negative or above 29.9, colour 4; for example 24.95 gives colour 3 and 30 gives
        // colour 4.
        if (bmi >= 0.0f && bmi < 18.5) {
            bmiBar.setColor(context.getResources().getColor(R.color.m_hsColor1));
        } else if (bmi >= 18.5 && bmi < 24.9f) {
            bmiBar.setColor(context.getResources().getColor(R.color.m_hsColor2));
        } else if (bmi >= 24.9f && bmi <= 29.9) {
            bmiBar.setColor(context.getResources().getColor(R.color.m_hsColor3));
        } else {
            bmiBar.setColor(context.getResources().getColor(R.color.m_hsColor4));
        }
    }

    /**
     * Binds every row: it loads the row's views into the adapter fields, then fills them from the
     * entity.
     */
    class HsOnlineAdapter extends ItemViewDelegate<TBHsOnlineResult> {
        @Override
        public void onBind(CommonViewHolder holder, TBHsOnlineResult entity, int position, List<Object> payloads) {
            initViewHolder(holder);
            initItemValue(position, entity);
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.list_hs_online_item;
        }

        @Override
        public boolean isForViewType(TBHsOnlineResult item, int position) {
            return true;
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }


    /**
     * Empties the shared list and redraws; with a null list it only redraws.
     */
    public void clear() {
        if (dataList != null) {
            dataList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * A null page is treated as empty; each new item's tag is overwritten with the select-all
     * flag, so pages loaded after select-all arrive checked.
     */
    public void addAll(List<TBHsOnlineResult> hsList) {
        if (hsList == null) {
            hsList = new ArrayList<>();
        }
        this.dataList.addAll(getCheckListData(isCheckAll, hsList));
        notifyDataSetChanged();
    }

    /**
     * Overwrites every tag with isCheck and returns the same list; null in gives null out.
     */
    public List<TBHsOnlineResult> getCheckListData(boolean isCheck, List<TBHsOnlineResult> listData) {
        if (listData == null) {
            return listData;
        }
        for (TBHsOnlineResult item : listData) {
            item.setTag(isCheck);
        }
        return listData;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
    }

    /**
     * Records the flag for later pages and sets every loaded row's tag; getCheckListData returns
     * the same list, so the reassignment keeps the shared object.
     */
    public void checkAllData(final boolean isClick) {
        LogUtils.e(this, "checkAllData:" + isClick);
        this.isCheckAll = isClick;
        dataList = getCheckListData(isClick, dataList);
        notifyDataSetChanged();
    }

    public List<TBHsOnlineResult> getDataList() {
        return dataList;
    }

    public void setOnAllSelectButtonClickListener(OnAllSelectButtonClickListener onAllSelectButtonClickListener) {
        this.onAllSelectButtonClickListener = onAllSelectButtonClickListener;
    }

    /**
     * Checks only rows whose view type is 0; a null or non-Boolean tag counts as checked, and an
     * empty list gives true. Tags [true, null] give true, and [true, false] give false.
     */
    public boolean isAllItemsChecked() {
        boolean isAllChecked = true;
        for (int i = 0; i < dataList.size(); i++) {
            TBHsOnlineResult item = dataList.get(i);
            if (getItemViewType(i) == 0) {
                if (item.getTag() != null) {
                    if (item.getTag() instanceof Boolean && !(boolean) item.getTag()) {
                        isAllChecked = false;
                        break;
                    }
                }
            }
        }
        return isAllChecked;
    }


}
