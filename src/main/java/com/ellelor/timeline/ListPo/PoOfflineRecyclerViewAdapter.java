/*
 * Binds TBSpo2OfflineResult records to a RecyclerView through MultiItemTypeAdapter. It registers
 * one delegate that claims every item, inflates list_po_item_updata and hands binding to initView.
 * initView wraps the row's views in an ItemViewHolder, and initItemValue then fills in result, PR,
 * PI, time and bar colour. Selection is kept in each item's plain tag, set by the row checkbox or
 * by checkAllData, and each checkbox change tells the select-all listener whether all rows are now
 * checked. Edit mode only sets checkbox visibility, and upload taps go to the listener given
 * through setOnUploadButtonClickListener.
 */
package com.ellelor.timeline.ListPo;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.b.MultiItemTypeAdapter;
import com.b.CommonViewHolder;
import com.b.b.ItemViewDelegate;
import com.ellelor.db.ormlite.ormbean.po.TBSpo2OfflineResult;
import com.ellelor.db.tools.Result_ReadData;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.controller.UserController;
import com.ellelor.timeline.ListHs.callback.OnAllSelectButtonClickListener;
import com.ellelor.timeline.ListPo.callback.OnPoUploadButtonClickListener;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.HorizontalRoundCornerBar;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.List;

public class PoOfflineRecyclerViewAdapter extends MultiItemTypeAdapter<TBSpo2OfflineResult> {
    private String TAG = "PoOfflineRecyclerViewAdapter";
    private Context context;

    /**
     * Scratch values overwritten from the item on each bind. lineColor reads mPOLevel, so the
     * fields must be refreshed before it runs.
     */
    private int mPOValue = 97;
    private int mPOLevel = 1;
    private int mPRValue = 79;
    private float mPIValue = 0;

    /**
     * Same list object as the one passed to super, kept by reference; clear and addAll change it
     * in place.
     */
    private List<TBSpo2OfflineResult> dataList;
    private UserController userController;
    private boolean isEditMode = false; // 是否是修改模式：true代表是修改模式。false代表浏览模式
    /**
     * Last select-all state, applied by addAll to items appended afterwards.
     */
    private boolean isCheckAll = false; // 是否全部选中
    private OnPoUploadButtonClickListener onUploadButtonClickListener;
    /**
     * After each checkbox change, receives whether every row is now checked; may stay null.
     */
    private OnAllSelectButtonClickListener onAllSelectButtonClickListener;

    public PoOfflineRecyclerViewAdapter(Context context, List<TBSpo2OfflineResult> dataList) {
        super(dataList);
        this.context = context;
        this.dataList = dataList;
        userController = new UserController(context);
        // The only registered delegate; it accepts every item, so all rows share one layout.
        addItemViewDelegate(new PoOfflineDataAdapter());
    }

    class PoOfflineDataAdapter extends ItemViewDelegate<TBSpo2OfflineResult> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.list_po_item_updata;
        }

        @Override
        public boolean isForViewType(TBSpo2OfflineResult item, int position) { return true; }

        @Override
        public void onBind(CommonViewHolder viewHolder, TBSpo2OfflineResult item, int position, List<Object> payloads) {
            // Binding is delegated to the outer adapter so it can use the outer adapter's shared
            // fields and listeners.
            PoOfflineRecyclerViewAdapter.this.initView(viewHolder, item, position);
        }
    }

    private void initView(CommonViewHolder viewHolder, TBSpo2OfflineResult item, int position) {
        // A fresh holder is built on every bind and set as the row view's tag, so the view lookups
        // repeat each time.
        ItemViewHolder holder = new ItemViewHolder();
        holder.titleDataLayout = (LinearLayout) viewHolder.getView(R.id.hs_item_title_time_layout);
        holder.detailLayout = (RelativeLayout) viewHolder.getView(R.id.list_po_rel);
        holder.titleDateTextView = (TextView) viewHolder.getView(R.id.hs_item_title_time);
        holder.itemCheckBox = (CheckBox) viewHolder.getView(R.id.hs_item_checkBox);
        holder.tvPoTime = (TextView) viewHolder.getView(R.id.hs_item_time_textView);
        holder.line = (HorizontalRoundCornerBar) viewHolder.getView(R.id.line);
        holder.itemUploadButton = (ImageView) viewHolder.getView(R.id.img_upload);
        holder.tvSpoValue = (TextView) viewHolder.getView(R.id.hs_weight);
        holder.tvSpoValue.setTypeface(AppsDeviceParameters.typeFace_Bebas);
        holder.tvPluse = (TextView) viewHolder.getView(R.id.hs_bmi);
        holder.tvPluse.setTypeface(AppsDeviceParameters.typeFace_Bebas);
        holder.tvPI = (TextView) viewHolder.getView(R.id.hs_bodyfat);
        holder.tvPI.setTypeface(AppsDeviceParameters.typeFace_Bebas);
        viewHolder.getConvertView().setTag(holder);
        initItemValue(holder, position);
    }

    private void initItemValue(ItemViewHolder holder, int position) {
        final TBSpo2OfflineResult tbSpo2Hisdata = getItem(position);
        if (tbSpo2Hisdata == null) {
            this.notifyDataSetChanged();
        }
        // Refresh the shared scratch fields; lineColor at the end of this method reads mPOLevel
        // from here.
        mPOValue = tbSpo2Hisdata.getResult();
        mPOLevel = Result_ReadData.getPOLevel(mPOValue);
        mPRValue = tbSpo2Hisdata.getPR();
        mPIValue = tbSpo2Hisdata.getPI();
        String upTime = getAbsoluteTime(tbSpo2Hisdata.getMeasureTime(), 2);

        holder.tvSpoValue.setText(mPOValue + "");
        holder.tvPluse.setText(mPRValue + "");
        holder.tvPI.setText(Method.isNullZero(Method.getFloat(mPIValue) + ""));
        holder.tvPoTime.setText(upTime);
        // Replaced before setChecked below, so restoring this row's state writes to this item and
        // not to the item the recycled view showed before. CompoundButton fires only on a real
        // change, so binding a row whose state differs from the view's last state also reports to
        // the select-all listener.
        holder.itemCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                tbSpo2Hisdata.setTag(isChecked);
                if (onAllSelectButtonClickListener != null) {
                    // Checking a row may complete the set, so all rows are rescanned. Unchecking
                    // means not all are checked, so false is sent without a scan.
                    if (isChecked) {
                        onAllSelectButtonClickListener.onClick(isAllItemsChecked());
                    } else {
                        onAllSelectButtonClickListener.onClick(false);
                    }
                }
            }
        });
        // A tag that is not a Boolean, including null, shows as unchecked.
        holder.itemCheckBox.setChecked((tbSpo2Hisdata.getTag() instanceof Boolean) ? (Boolean) tbSpo2Hisdata.getTag() : false);
        holder.itemCheckBox.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        holder.itemUploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No null check here, so the upload listener must be set before the user can tap
                // upload.
                onUploadButtonClickListener.onClick(tbSpo2Hisdata);
            }
        });
        lineColor(holder);
    }

    @Override
    public TBSpo2OfflineResult getItem(int position) {
        // Returns null past the end instead of throwing.
        return (dataList != null && dataList.size() > position) ? dataList.get(position) : null;
    }

    public void setOnUploadButtonClickListener(OnPoUploadButtonClickListener onUploadButtonClickListener) {
        this.onUploadButtonClickListener = onUploadButtonClickListener;
    }

    @Override
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public static class ItemViewHolder {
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
     * Empties the shared list in place, then redraws.
     */
    public void clear() {
        if (dataList != null) {
            dataList.clear();
        }
        this.notifyDataSetChanged();
    }

    /**
     * A null argument becomes an empty list. Added items are first stamped with the current
     * select-all state, so they match what checkAllData last set.
     */
    public void addAll(List<TBSpo2OfflineResult> list) {
        if (list == null) {
            list = new ArrayList<TBSpo2OfflineResult>();
        }
        dataList.addAll(getCheckListData(isCheckAll, list));
        this.notifyDataSetChanged();
    }

    /**
     * Sets every item's tag to the flag and returns the same list; null is returned unchanged.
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
     * No redraw here; checkbox visibility changes only after notifyDataSetChanged or the row's
     * next bind.
     */
    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
    }

    /**
     * Saves the flag for later addAll calls, writes it into every item and redraws. The
     * reassignment keeps the same list, because getCheckListData returns its argument.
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
     * Maps levels 0 to 3 onto m_poColor1 to m_poColor4, so level 1 gives m_poColor2. Other levels
     * keep the bar's current colour.
     */
    private void lineColor(ItemViewHolder holder) {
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
     * Values of 11 or more characters are treated as milliseconds and divided by 1000, so
     * 1500000000000 becomes 1500000000 seconds. Shorter values are taken as seconds. i selects the
     * output format.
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

    /**
     * Checks only rows of view type 0 whose tag is a Boolean. Untagged rows are skipped, and the
     * first false tag returns false. An empty list, or one with no tagged rows, gives true. For
     * example, tags true, null, false give false, while true, null give true.
     */
    public boolean isAllItemsChecked() {
        for (int i = 0; i < dataList.size(); i++) {
            TBSpo2OfflineResult item = dataList.get(i);
            if (getItemViewType(i) != 0) {
                continue;
            } else if (item.getTag() == null || !(item.getTag() instanceof Boolean)) {
                continue;
            } else {
                if (!(Boolean) item.getTag()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * May be left null; the checkbox listener checks for null before calling it.
     */
    public void setOnAllSelectButtonClickListener(OnAllSelectButtonClickListener onAllSelectButtonClickListener) {
        this.onAllSelectButtonClickListener = onAllSelectButtonClickListener;
    }
}
