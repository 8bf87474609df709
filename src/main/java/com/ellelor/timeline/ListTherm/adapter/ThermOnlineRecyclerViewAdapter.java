/*
 * Binds thermometer results into the rows of a recycler list and tracks per-row checkbox selection
 * for an edit mode. The constructor registers one item delegate, whose onBind runs initView, then
 * initViewHolder, then initItemValue: these look up the row's views, fill in the temperature,
 * time, note marker and source icon, and colour the bar by level through lineColor. Selection is
 * kept in each result's tag as a Boolean. Row checkboxes, checkAllData and addAll write it, and
 * isAllItemsChecked reads it back for the all-select listener. mThermValue, mLevel and ponote are
 * shared fields that every bind overwrites, so lineColor must run after mLevel has been set for
 * the same row.
 */
package com.ellelor.timeline.ListTherm.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.b.MultiItemTypeAdapter;
import com.b.CommonViewHolder;
import com.b.b.ItemViewDelegate;
import com.ellelor.db.ormlite.ormbean.therm.TBTS28BResult;
import com.ellelor.db.tools.Result_ReadData;
import com.ellelor.main.controller.UserController;
import com.ellelor.timeline.ListHs.callback.OnAllSelectButtonClickListener;
import com.ellelor.utils.PublicMethod;
import com.ellelor.utils.StringUtils;
import com.ellelor.utils.ThermUtils;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.HorizontalRoundCornerBar;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.List;

public class ThermOnlineRecyclerViewAdapter extends MultiItemTypeAdapter<TBTS28BResult> {

    private String TAG = "PoOnlineRecyclerViewAdapter";
    private Context context;
    private List<TBTS28BResult> dataList;
    private UserController userController;

    private float mThermValue = 96;
    private int mLevel = 1;

    String ponote;
    private boolean isEditMode = false;
    /**
     * Remembered so that rows added later by addAll get the checked state from the last
     * checkAllData call.
     */
    private boolean isCheckAll = false;

    private OnAllSelectButtonClickListener onAllSelectButtonClickListener;

    /**
     * The list is kept by reference, so clear, addAll and tag writes all change the caller's list.
     */
    public ThermOnlineRecyclerViewAdapter(Context context, List<TBTS28BResult> dataList) {
        super(dataList);
        this.context = context;
        this.dataList = dataList;
        userController = new UserController(context);
        addItemViewDelegate(new ThermOnlineDataAdapter());
    }

    private void initView(CommonViewHolder holder, TBTS28BResult data, int position) {
        initViewHolder(holder,data, position);
    }

    private void initViewHolder(CommonViewHolder holder,TBTS28BResult data,  int position) {
        ItemViewHolder viewHolder = new ItemViewHolder();
        viewHolder.titleDataLayout = (LinearLayout) holder.getView(R.id.item_title_time_layout);
        viewHolder.detailLayout = (LinearLayout) holder.getView(R.id.list_rel);
        viewHolder.titleDateTextView = (TextView) holder.getView(R.id.item_title_time);
        viewHolder.itemCheckBox = (CheckBox) holder.getView(R.id.item_checkBox);
        viewHolder.tvTime = (TextView)holder.getView(R.id.item_time_textView);//时间
        viewHolder.ivItemTypeView = (ImageView)holder.getView(R.id.item_type);//类型
        viewHolder.line = (HorizontalRoundCornerBar) holder.getView(R.id.line);//上下线
        viewHolder.ivNoteTip = (ImageView) holder.getView(R.id.list_note);//标记
        viewHolder.tvValue = (TextView)holder.getView(R.id.tvValue);
        initItemValue(viewHolder,holder,data, position);
    }

    private void initItemValue(ItemViewHolder viewHolder, CommonViewHolder holder, TBTS28BResult data, int position) {
        // The row is read by position from dataList, not taken from the data argument. Past the
        // end getItem gives null, and the adapter is asked to redraw instead of binding.
        final TBTS28BResult dataItem = getItem(position);
        if (dataItem == null) {
            this.notifyDataSetChanged();
            return;
        }

        // Reset first because a recycled row may have had its icon hidden by the default source
        // case below.
        viewHolder.ivItemTypeView.setVisibility(View.VISIBLE);
        mThermValue = dataItem.getResult();
        mLevel = Result_ReadData.getThermLevel(mThermValue);
        ponote = dataItem.getNote();

        String s = PublicMethod.TS2String(dataItem.getMeasureTime());
        viewHolder.tvValue.setText(ThermUtils.getThermByUnit(mThermValue)+ThermUtils.getThermUnitString(context));
        viewHolder.ivNoteTip.setVisibility(StringUtils.isEmpty(ponote) ? View.GONE : View.VISIBLE);
        // Takes characters 11 to 15 of the formatted time, five characters, so the string must be
        // at least 16 characters long.
        viewHolder.tvTime.setText(s.substring(11,16));

        holder.getConvertView().setTag(viewHolder);

        // Attached before setChecked so that on a recycled row the state set below reaches this
        // row's listener, not the one left by the previous item. When the state does change, the
        // listener only writes the same value back into the tag.
        viewHolder.itemCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                dataItem.setTag(isChecked);
                if (onAllSelectButtonClickListener != null) {
                    // Checking a box scans the whole list. Unchecking one can only make the answer
                    // false, so no scan is needed.
                    if (isChecked) {
                        onAllSelectButtonClickListener.onClick(isAllItemsChecked());
                    } else {
                        onAllSelectButtonClickListener.onClick(false);
                    }
                }
            }
        });
        Object tag = dataItem.getTag();
        // A missing or non-Boolean tag is shown as unchecked.
        viewHolder.itemCheckBox.setChecked(tag instanceof Boolean ? (boolean) tag : false);

        viewHolder.itemCheckBox.setVisibility(isEditMode ? View.VISIBLE:View.GONE);

        // Sources 1, 2, 4 and 5 each get an icon; any other value hides it.
        switch (dataItem.getResultSource()) {
            case 1:
                viewHolder.ivItemTypeView.setBackgroundResource(R.drawable.list_input);
                break;
            case 2:
                viewHolder.ivItemTypeView.setBackgroundResource(R.drawable.list_update);
                break;
            case 4:
                viewHolder.ivItemTypeView.setBackgroundResource(R.drawable.list_healthkits);
                break;
            case 5:
                viewHolder.ivItemTypeView.setBackgroundResource(R.drawable.list_shealth);
                break;
            default:
                viewHolder.ivItemTypeView.setVisibility(View.GONE);
                break;
        }
        // Must follow the mLevel assignment above, since lineColor reads the shared field.
        lineColor(viewHolder);

    }

    @Override
    public TBTS28BResult getItem(int position) {
        // Returns null for positions at or past the end, or when the list is null.
        return dataList != null && dataList.size() > position ? dataList.get(position) : null;
    }

    @Override
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Empties the list in place, and that list is also the one the caller passed in.
     */
    public void clear(){
        if (dataList != null){
            dataList.clear();
        }

        notifyDataSetChanged();
    }

    public void addAll(List<TBTS28BResult> collection){
        // A null collection is treated as empty. Every added result is tagged with the current
        // select-all state, so a newly loaded page matches it.
        if (collection == null){
            collection = new ArrayList<>();
        }

        dataList.addAll(getCheckListData(isCheckAll,collection));
        notifyDataSetChanged();
    }

    /**
     * Writes isCheck into every item's tag and returns the same list object, not a copy; null
     * comes back as null.
     */
    public List<TBTS28BResult> getCheckListData(boolean isCheck, List<TBTS28BResult> dataList) {
        if (dataList == null) {
            return dataList;
        }
        for (TBTS28BResult data : dataList) {
            data.setTag(isCheck);
        }
        return dataList;
    }

    public boolean isEditMode() {
        return isEditMode;
    }
    /**
     * Only stores the flag; checkbox visibility changes when rows are next bound.
     */
    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
    }

    public void checkAllData(boolean check) {
        // Setting the flag here makes pages added later by addAll follow the same choice.
        isCheckAll = check;
        dataList = getCheckListData(check,dataList);
        notifyDataSetChanged();
    }

    public List<TBTS28BResult> getDataList() {
        return dataList;
    }

    private void lineColor(ItemViewHolder viewHolder) {
        // Levels 0, 1 and 2 each pick a colour. Any other level leaves the bar's current colour as
        // it was.
        switch (mLevel) {
            case 0:
                viewHolder.line.setColor(UIUtils.getColor(R.color.m_poColor1));
                break;
            case 1:
                viewHolder.line.setColor(UIUtils.getColor(R.color.m_poColor2));
                break;
            case 2:
                viewHolder.line.setColor(UIUtils.getColor(R.color.m_poColor4));
                break;
            default:
                break;
        }
    }

    /**
     * Filled on every bind and stored as the row view's tag.
     */
    public static class ItemViewHolder {
        private LinearLayout detailLayout;
        private LinearLayout titleDataLayout;
        private TextView titleDateTextView;
        public CheckBox itemCheckBox;
        private TextView tvTime;
        private ImageView ivItemTypeView;
        private ImageView ivNoteTip;
        private HorizontalRoundCornerBar line;
        private TextView tvValue;

        public CheckBox getItemCheckBox() {
            return itemCheckBox;
        }
    }

    class ThermOnlineDataAdapter extends ItemViewDelegate<TBTS28BResult> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.list_therm_item;
        }

        @Override
        public boolean isForViewType(TBTS28BResult item, int position) {
            // Accepts every item, so all rows use the list_therm_item layout.
            return true;
        }

        @Override
        public void onBind(CommonViewHolder holder, TBTS28BResult data, int position, List<Object> payloads) {
            initView(holder, data,position);
            holder.getConvertView();
        }
    }

    private String getAbsoluteTime(long mSyncTime, int pageType){
        // Counts decimal digits: a value with 11 or more digits is read as milliseconds and
        // divided by 1000. For example, 1500000000000 has 13 digits and becomes 1500000000, while
        // a 10-digit value is passed on unchanged.
        if ((mSyncTime+"").length() >= 11){
            return PublicMethod.getDefaultDateTimerString(context,PublicMethod.TS2String(mSyncTime/1000), pageType);
        } else {
            return PublicMethod.getDefaultDateTimerString(context,PublicMethod.TS2String(mSyncTime), pageType);
        }
    }

    public boolean isAllItemsChecked(){
        boolean isAllHasChecked = true;
        // Scans from the start and stops at the first row tagged false; an empty list gives true.
        for(int i = 0; i < dataList.size(); i++){
            TBTS28BResult item = dataList.get(i);
            // Only rows whose view type is 0 are considered.
            if(getItemViewType(i) == 0 ){
                // items without a tag count as checked
                if (item.getTag() != null && item.getTag() instanceof Boolean && !((boolean)item.getTag())){
                    isAllHasChecked = false;
                    break;
                }
            }
        }

        return isAllHasChecked;
    }

    public void setOnAllSelectButtonClickListener(OnAllSelectButtonClickListener onAllSelectButtonClickListener) {
        this.onAllSelectButtonClickListener = onAllSelectButtonClickListener;
    }
}
