/*
 * Binds a list of TBSpo2Result records to rows of a PinnedSectionListView, where a record whose
 * keyed tag 0 is Boolean true is drawn as a pinned date header and any other record as a
 * measurement row. Each getView call first copies the record's values into the mPOValue, mPOLevel,
 * mPRValue, mPIValue and ponote fields, then fills the text views, the source icon and the colored
 * bar from them. Row selection is kept on each record through setTag, which links the checkbox,
 * checkAllData and addAll. The isEditMode and isCheckAll flags are read on every bind or addAll,
 * so changing them affects rows only after the list redraws.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.db.ormlite.ormbean.po.TBSpo2Result;
import com.ellelor.db.tools.Result_ReadData;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.controller.UserController;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;
import com.ellelor.utils.StringUtils;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.HorizontalRoundCornerBar;
import com.ellelor.widget_view.listview.PinnedSectionListView;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.List;

public class PoOnlineDataAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    private String TAG = PoOnlineDataAdapter.class.getSimpleName();

    /**
     * Scratch values for the row being bound: getView overwrites them before use, and lineColor
     * reads mPOLevel, so these defaults never reach the screen.
     */
    private int mPOValue = 97;
    private int mPOLevel = 1;
    private int mPRValue = 79;
    private float mPIValue = 0;
    String ponote;

    private Context context;

    private List<TBSpo2Result> dataList;

    private UserController userController;

    public PoOnlineDataAdapter(Context context, List<TBSpo2Result> dataList) {
        this.context = context;
        this.dataList = dataList;

        userController = new UserController(context);
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public TBSpo2Result getItem(int position) {
        return dataList != null && dataList.size() > position ? dataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is a header row and type 0 a measurement row; a keyed tag that is null or not a
        // Boolean gives type 0.
        return (getItem(position).getKeyedTag(0) instanceof Boolean
                && ((Boolean) getItem(position).getKeyedTag(0))) ? 1 : 0;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only header rows stay stuck to the top of the list while scrolling.
        return viewType == 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder poViewHolder;

        // The holder is made once per inflated view and kept as the view's tag, so a recycled view
        // skips every findViewById lookup.
        if (convertView == null) {
            poViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_po_item, parent, false);

            poViewHolder.titleDataLayout = (LinearLayout) convertView.findViewById(R.id.hs_item_title_time_layout);
            poViewHolder.detailLayout = (RelativeLayout) convertView.findViewById(R.id.list_po_rel);

            poViewHolder.titleDateTextView = (TextView) convertView.findViewById(R.id.po_item_title_time);

            poViewHolder.itemCheckBox = (CheckBox) convertView.findViewById(R.id.hs_item_checkBox);

            poViewHolder.tvPoTime = (TextView) convertView.findViewById(R.id.hs_item_time_textView);
            poViewHolder.ivItemTypeView = (ImageView) convertView.findViewById(R.id.hs_item_type);

            poViewHolder.line = (HorizontalRoundCornerBar) convertView.findViewById(R.id.line);
            poViewHolder.ivNoteTip = (ImageView) convertView.findViewById(R.id.list_note);

            poViewHolder.tvSpoValue = (TextView) convertView.findViewById(R.id.hs_weight);
            poViewHolder.tvSpoValue.setTypeface(AppsDeviceParameters.typeFace_Bebas);
            poViewHolder.tvPluse = (TextView) convertView.findViewById(R.id.hs_bmi);
            poViewHolder.tvPluse.setTypeface(AppsDeviceParameters.typeFace_Bebas);
            poViewHolder.tvPI = (TextView) convertView.findViewById(R.id.hs_bodyfat);
            poViewHolder.tvPI.setTypeface(AppsDeviceParameters.typeFace_Bebas);

            convertView.setTag(poViewHolder);
        } else {
            poViewHolder = (ViewHolder) convertView.getTag();
        }

        final TBSpo2Result dataItem = getItem(position);
        // With no record at this position, the adapter asks for a redraw and returns the view
        // without binding it.
        if (dataItem == null) {
            notifyDataSetChanged();
            return convertView;
        }


        // The icon is made visible again here because a recycled view may still be hidden from an
        // earlier row with an unknown source.
        poViewHolder.ivItemTypeView.setVisibility(View.VISIBLE);
        // These assignments must come before lineColor, which picks the bar color from mPOLevel.
        mPOValue = dataItem.getResult();
        mPOLevel = Result_ReadData.getPOLevel(mPOValue);
        mPRValue = dataItem.getPR();
        mPIValue = dataItem.getPI();
        ponote = dataItem.getNote();

        String showTime = getAbsoluteTime(dataItem.getMeasureTime(), 2);
        poViewHolder.tvSpoValue.setText(mPOValue + "");
        poViewHolder.tvPluse.setText(mPRValue + "");
        poViewHolder.tvPI.setText(Method.isNullZero(Method.getFloat(mPIValue) + ""));

        poViewHolder.ivNoteTip.setVisibility(StringUtils.isEmpty(ponote) ? View.GONE : View.VISIBLE);
        poViewHolder.tvPoTime.setText(showTime);

        // The listener is replaced before setChecked, so the callback that setChecked fires writes
        // to this row's record, not to the record the recycled view showed before.
        poViewHolder.itemCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                dataItem.setTag(isChecked);
            }
        });
        // A null or non-Boolean tag shows as unchecked.
        poViewHolder.itemCheckBox.setChecked(dataItem.getTag() instanceof Boolean ? (boolean) dataItem.getTag() : false);
        poViewHolder.itemCheckBox.setVisibility(isEditMode ? View.VISIBLE : View.GONE);

        int resultSource = dataItem.getResultSource();
        // Sources 1, 2, 4 and 5 each get their own icon; any other value, such as 0 or 3, hides
        // the icon.
        switch (resultSource) {
            case 1:
                poViewHolder.ivItemTypeView.setBackgroundResource(R.drawable.list_input);
                break;
            case 2:
                poViewHolder.ivItemTypeView.setBackgroundResource(R.drawable.list_update);
                break;
            case 4:
                poViewHolder.ivItemTypeView.setBackgroundResource(R.drawable.list_healthkits);
                break;
            case 5:
                poViewHolder.ivItemTypeView.setBackgroundResource(R.drawable.list_shealth);
                break;
            default:
                poViewHolder.ivItemTypeView.setVisibility(View.GONE);

        }

        // 线条
        lineColor(poViewHolder);

        // Format type 1 is used for the header date, while the row time above uses format type 2.
        String dateStr = getAbsoluteTime(dataItem.getMeasureTime(), 1);

        Boolean tag = (Boolean) dataItem.getKeyedTag(0);
        if (tag != null && tag) {
            poViewHolder.detailLayout.setVisibility(View.GONE);
            poViewHolder.titleDataLayout.setVisibility(View.VISIBLE);
            poViewHolder.titleDateTextView.setText(dateStr);
        } else {
            poViewHolder.titleDataLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Holds the child views of one inflated row so getView can rebind them without searching the
     * layout again.
     */
    public static class ViewHolder {

        private LinearLayout titleDataLayout;
        private RelativeLayout detailLayout;

        private TextView titleDateTextView;

        private TextView tvPoTime;

        private ImageView ivItemTypeView;

        private HorizontalRoundCornerBar line;

        private ImageView ivNoteTip;

        private TextView tvSpoValue;
        private TextView tvPluse;
        private TextView tvPI;
        public CheckBox itemCheckBox;

        public CheckBox getItemCheckBox() {
            return itemCheckBox;
        }
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 删除所有数据
     */
    public void clear() {
        // A null list is left alone, but the list still redraws.
        if (dataList != null) {
            dataList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * New records take the current check-all state: after checkAllData(true), a page of 20 records
     * added here shows all 20 as checked. A null list counts as empty.
     */
    public void addAll(List<TBSpo2Result> list) {

        if (list == null) {
            list = new ArrayList<>();
        }

        dataList.addAll(getCheckListData(isCheckAll, list));

        notifyDataSetChanged();
    }

    /**
     * Overwrites the tag of every record in place and returns the same list; a null list is
     * returned as null.
     */
    public List<TBSpo2Result> getCheckListData(boolean isAllChecked, List<TBSpo2Result> dataList) {

        if (dataList == null)
            return dataList;

        for (TBSpo2Result poInfo : dataList) {
            poInfo.setTag(isAllChecked);
        }

        return dataList;
    }

    /**
     * This is read on each bind to show or hide the checkboxes; setEditMode does not redraw the
     * list, so the caller must trigger the redraw.
     */
    private boolean isEditMode = false;

    public boolean isEditMode() {
        return isEditMode;
    }

    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
    }

    private boolean isCheckAll = false;

    /**
     * Stores the flag so that later addAll calls match it, and then sets the tag of every loaded
     * record.
     */
    public void checkAllData(boolean isCheckAll) {
        this.isCheckAll = isCheckAll;
        dataList = getCheckListData(isCheckAll, dataList);
        notifyDataSetChanged();
    }

    public List<TBSpo2Result> getDataList() {
        return dataList;
    }

    /**
     * 根据血氧等级设置line颜色指示
     */
    private void lineColor(ViewHolder viewHolder) {
        // Levels 0 to 3 each map to one color; any other level leaves the bar with the color it
        // last had, which on a recycled view belongs to an earlier row.
        switch (mPOLevel) {
            case 0:
                viewHolder.line.setColor(UIUtils.getColor(R.color.m_poColor1));
                break;
            case 1:
                viewHolder.line.setColor(UIUtils.getColor(R.color.m_poColor2));
                break;
            case 2:
                viewHolder.line.setColor(UIUtils.getColor(R.color.m_poColor3));
                break;
            case 3:
                viewHolder.line.setColor(UIUtils.getColor(R.color.m_poColor4));
                break;
        }
    }

    private String getAbsoluteTime(long measureTime, int type) {
        // Values with 11 or more characters are taken as milliseconds and divided by 1000. For
        // example, 1500000000000 (13 digits) becomes 1500000000, while 1500000000 (10 digits) is
        // passed on unchanged.
        if ((measureTime + "").length() >= 11) {
            return PublicMethod.getDefaultDateTimerString(context, PublicMethod.TS2String(measureTime / 1000), type);
        } else {
            return PublicMethod.getDefaultDateTimerString(context, PublicMethod.TS2String(measureTime), type);
        }
    }

}
