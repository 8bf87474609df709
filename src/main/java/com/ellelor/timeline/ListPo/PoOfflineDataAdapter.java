/*
 * Feeds a pinned-section ListView with TBSpo2OfflineResult records, showing each one either as a
 * date header row or as a detail row with result, PR, PI, time and a coloured bar. An item is a
 * header when its keyed tag 0 holds Boolean true. getItemViewType and isItemViewTypePinned use
 * that test to give headers their own recycling pool and to pin them. Selection lives on each
 * item's plain tag: the row checkbox and checkAllData write it, and addAll stamps new items with
 * the last select-all state. Edit mode only sets checkbox visibility, and upload taps are passed
 * to the listener given through setOnUploadButtonClickListener.
 */
package com.ellelor.timeline.ListPo;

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

import com.ellelor.db.ormlite.ormbean.po.TBSpo2OfflineResult;
import com.ellelor.db.tools.Result_ReadData;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.controller.UserController;
import com.ellelor.timeline.ListPo.callback.OnPoUploadButtonClickListener;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.HorizontalRoundCornerBar;
import com.ellelor.widget_view.listview.PinnedSectionListView;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.List;

public class PoOfflineDataAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    private String TAG = "PoOnlineDataAdapter";
    private Context context;

    /**
     * Per-row scratch values, overwritten from the item on every getView before being shown.
     * lineColor reads mPOLevel, so it must run after that field is refreshed.
     */
    private int mPOValue = 97;
    private int mPOLevel = 1;
    private int mPRValue = 79;
    private float mPIValue = 0;

    /**
     * Held by reference, so clear and addAll change the caller's list in place.
     */
    private List<TBSpo2OfflineResult> dataList;
    private UserController userController;
    private boolean isEditMode = false; // 是否是修改模式：true代表是修改模式。false代表浏览模式
    /**
     * Last select-all state, which addAll applies to items added later.
     */
    private boolean isCheckAll = false; // 是否全部选中
    private OnPoUploadButtonClickListener onUploadButtonClickListener;

    public PoOfflineDataAdapter(Context context, List<TBSpo2OfflineResult> dataList) {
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
    public TBSpo2OfflineResult getItem(int position) {
        // Returns null for any position at or past the end instead of throwing.
        return (dataList != null && dataList.size() > position) ? dataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Child lookups are done once per inflated view and cached in a ViewHolder kept as the
        // view's tag; recycled views reuse that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_po_item_updata, parent, false);
            holder.titleDataLayout = (LinearLayout) convertView.findViewById(R.id.hs_item_title_time_layout);
            holder.detailLayout = (RelativeLayout) convertView.findViewById(R.id.list_po_rel);
            holder.titleDateTextView = (TextView) convertView.findViewById(R.id.hs_item_title_time);
            holder.itemCheckBox = (CheckBox) convertView.findViewById(R.id.hs_item_checkBox);
            holder.tvPoTime = (TextView) convertView.findViewById(R.id.hs_item_time_textView);
            holder.line = (HorizontalRoundCornerBar) convertView.findViewById(R.id.line);
            holder.itemUploadButton = (ImageView) convertView.findViewById(R.id.img_upload);
            holder.tvSpoValue = (TextView) convertView.findViewById(R.id.hs_weight);
            holder.tvSpoValue.setTypeface(AppsDeviceParameters.typeFace_Bebas);
            holder.tvPluse = (TextView) convertView.findViewById(R.id.hs_bmi);
            holder.tvPluse.setTypeface(AppsDeviceParameters.typeFace_Bebas);
            holder.tvPI = (TextView) convertView.findViewById(R.id.hs_bodyfat);
            holder.tvPI.setTypeface(AppsDeviceParameters.typeFace_Bebas);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final TBSpo2OfflineResult tbSpo2Hisdata = getItem(position);
        if (tbSpo2Hisdata == null) {
            this.notifyDataSetChanged();
        }
        // Refresh the shared scratch fields for this row; lineColor further down depends on
        // mPOLevel set here.
        mPOValue = tbSpo2Hisdata.getResult();
        mPOLevel = Result_ReadData.getPOLevel(mPOValue);
        mPRValue = tbSpo2Hisdata.getPR();
        mPIValue = tbSpo2Hisdata.getPI();
        // Format mode 2 is used for the row time, while the header further down formats the same
        // timestamp with mode 1.
        String upTime = getAbsoluteTime(tbSpo2Hisdata.getMeasureTime(), 2);

        holder.tvSpoValue.setText(mPOValue + "");
        holder.tvPluse.setText(mPRValue + "");
        holder.tvPI.setText(Method.isNullZero(Method.getFloat(mPIValue) + ""));
        holder.tvPoTime.setText(upTime);
        // The listener is replaced before setChecked so the restore below writes this row's state
        // back to this row's item. In the other order, a recycled view's old listener would write
        // it onto the item that view showed before.
        holder.itemCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                tbSpo2Hisdata.setTag(isChecked);
            }
        });
        // Any tag that is not a Boolean, including null, shows as unchecked.
        holder.itemCheckBox.setChecked((tbSpo2Hisdata.getTag() instanceof Boolean) ? (Boolean) tbSpo2Hisdata.getTag() : false);
        holder.itemCheckBox.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        holder.itemUploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the listener with no null check, so setOnUploadButtonClickListener must be
                // called before an upload tap can happen.
                onUploadButtonClickListener.onClick(tbSpo2Hisdata);
            }
        });
        lineColor(holder);
        String upTimeFirst = PublicMethod.getDefaultDateTimerString(context, PublicMethod.TS2String(tbSpo2Hisdata.getMeasureTime()), 1);
        // Header rows hide the detail part and show the date, and detail rows hide the header
        // part. Because getItemViewType gives the two kinds separate types, ListView hands a
        // recycled view only to a row of the same kind.
        if (tbSpo2Hisdata.getKeyedTag(0) == null || (!((boolean) tbSpo2Hisdata.getKeyedTag(0)))) {
            holder.titleDataLayout.setVisibility(View.GONE);
        } else {
            holder.detailLayout.setVisibility(View.GONE);
            holder.titleDataLayout.setVisibility(View.VISIBLE);
            holder.titleDateTextView.setText(upTimeFirst);
        }
        return convertView;
    }

    public void setOnUploadButtonClickListener(OnPoUploadButtonClickListener onUploadButtonClickListener) {
        this.onUploadButtonClickListener = onUploadButtonClickListener;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Caches one row's child views so getView avoids repeated findViewById calls. The checkbox is
     * also reachable from outside through getItemCheckBox.
     */
    public static class ViewHolder {
        private TextView titleDateTextView;
        private HorizontalRoundCornerBar line;// 水平圆角,现用之画出动天画线
        private RelativeLayout detailLayout;
        private LinearLayout titleDataLayout;
        private ImageView itemUploadButton;
        public CheckBox itemCheckBox;
        private TextView tvSpoValue;
        private TextView tvPoTime;
        private TextView tvPluse;
        private TextView tvPI;

        public CheckBox getItemCheckBox() {
            return itemCheckBox;
        }
    }

    /**
     * Empties the list in place, then redraws.
     */
    public void clear() {
        if (dataList != null) {
            dataList.clear();
        }
        this.notifyDataSetChanged();
    }

    /**
     * A null argument is treated as empty. New items take the current select-all state before they
     * are appended, so after checkAllData(true) newly loaded items also appear checked.
     */
    public void addAll(List<TBSpo2OfflineResult> list) {
        if (list == null) {
            list = new ArrayList<TBSpo2OfflineResult>();
        }
        dataList.addAll(getCheckListData(isCheckAll, list));
        this.notifyDataSetChanged();
    }

    /**
     * Writes the flag into every item's tag, headers included, and returns the same list changed
     * in place. A null list comes back as null.
     */
    public List<TBSpo2OfflineResult> getCheckListData(boolean isCheckAllData, List<TBSpo2OfflineResult> list) {
        if (list == null) {
            return list;
        }
        for (int i = 0; i < list.size(); i++) {
            TBSpo2OfflineResult spo2HisData = list.get(i);
            spo2HisData.setTag(isCheckAllData);
        }
        return list;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    /**
     * Does not redraw; rows show the new checkbox visibility only after notifyDataSetChanged or
     * their next bind.
     */
    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
    }

    /**
     * Stores the flag for later addAll calls, stamps every current item and redraws. dataList
     * still points at the same list, because getCheckListData returns its argument.
     */
    public void checkAllData(boolean isCheckAll) {
        this.isCheckAll = isCheckAll;
        dataList = getCheckListData(isCheckAll, dataList);
        this.notifyDataSetChanged();
    }

    public List<TBSpo2OfflineResult> getDataList() {
        return dataList;
    }

    /**
     * Levels 0 to 3 pick m_poColor1 to m_poColor4, so level 2 gives m_poColor3. Any other level
     * leaves the bar's existing colour, which on a recycled view is the previous row's.
     */
    private void lineColor(ViewHolder holder) {
        switch (mPOLevel) {
            case 0:
                // 正常
                holder.line.setColor(UIUtils.getColor(R.color.m_poColor1));
                break;
            case 1:// 一级
                holder.line.setColor(UIUtils.getColor(R.color.m_poColor2));
                break;
            case 2:// 二级
                holder.line.setColor(UIUtils.getColor(R.color.m_poColor3));
                break;
            case 3:// 三级
                holder.line.setColor(UIUtils.getColor(R.color.m_poColor4));
                break;
        }
    }

    /**
     * Picks the unit by digit count. A value of 11 or more characters is taken as milliseconds and
     * divided by 1000, so 1500000000000 (13 digits) becomes 1500000000. A 10-digit value is used
     * as seconds unchanged. i is passed through as the format mode.
     */
    private String getAbsoluteTime(long t, int i) {
        String time = "";
        // 如果传过来的时间是毫秒单位的，长度为13位。则转为秒单位。
        if ((t + "").length() >= 11) {
            time = PublicMethod.TS2String(t / 1000);// 转为秒
            time = PublicMethod.getDefaultDateTimerString(context, time, i);
        } else {
            // 这个为秒单位
            time = PublicMethod.TS2String(t);
            time = PublicMethod.getDefaultDateTimerString(context, time, i);
        }
        return time;
    }

    @Override
    public int getViewTypeCount() {
        // Type 0 is a detail row and type 1 is a header.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        TBSpo2OfflineResult tbSpo2Hisdata = getItem(position);
        // Boolean true in keyed tag 0 makes a header; any other value, null included, makes a
        // detail row.
        return (tbSpo2Hisdata.getKeyedTag(0) instanceof Boolean && (boolean) tbSpo2Hisdata.getKeyedTag(0)) ? 1 : 0;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only header rows stay pinned at the top while the list scrolls.
        return viewType == 1;
    }
}
