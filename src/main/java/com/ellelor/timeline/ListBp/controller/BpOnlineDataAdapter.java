/*
 * Binds a list of row maps to a pinned-section ListView, each map holding a SectionBean under
 * "content" and a "true" or "false" string under "flag". Section rows show only a date header and
 * are reported as pinned; item rows show systolic, diastolic and pulse in the user's unit, a
 * source icon, heart and note icons, a colour bar by WHO or JNC grade, and a checkbox in edit
 * mode. Binding a row first copies its reading into adapter fields that initItemType and
 * initWhoColor then read, so those helpers see only the row being bound. Checkbox changes write
 * back into the row's "flag" and report select-all state through CancelSelectAllListener.
 */
package com.ellelor.timeline.ListBp.controller;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.baseclass.Constants;
import com.ellelor.db.ormlite.ormbean.bp.TBBPResult;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.timeline.ListBp.Bean.SectionBean;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.BPtest_PublicMethod;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;
import com.ellelor.utils.StringUtils;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.CustomFontTextView;
import com.ellelor.widget_view.HorizontalRoundCornerBar;
import com.ellelor.widget_view.listview.PinnedSectionListView;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BpOnlineDataAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    /**
     * Supplies the jncLineRes and whoLineRes colour arrays read by initWhoColor; only the first
     * constructor sets it.
     */
    private BpOnlineDataListController bpOnlineDataListController;
    private List<TBBPResult> mList_bpUpload;
    private List<TBBPResult> mList_bpIIScheck;
    private String TAG = BpOnlineDataAdapter.class.getSimpleName();
    private int whoValue = 6;
    /**
     * Holds the caller's list itself, so flag changes made here show in the caller's list and the
     * other way round.
     */
    private ArrayList<HashMap<String, Object>> listBp;
    private OffLineDeleteListener mOffLineDeleteListener;
    private CancelSelectAllListener cancelselectalllistener;

    Map<Integer, Boolean> isCheckMap;
    private Context context;
    /**
     * 选中的数量
     */
    int checkedNum = 0;
    private boolean mISwho = false;
    private int bpUnit = 0;
    // BP值和脉率值
    int dia;
    /**
     * Per-row scratch values, overwritten each time initItemValue binds a row; they describe only
     * the most recently bound row.
     */
    int sys;
    int pulse;
    // 测量类型
    int mResultSource;
    // IIS状态标志位
    int isIHB;
    // bp note
    String bpNote;
    /**
     * When true, every item row shows its checkbox.
     */
    private boolean isEditState;

    public BpOnlineDataAdapter(Context context, ArrayList<HashMap<String, Object>> listBp, BpOnlineDataListController bpOnlineDataListController) {
        this.context = context;
        this.isCheckMap = new HashMap<>();
        this.mList_bpUpload = new ArrayList<>();
        this.mList_bpIIScheck = new ArrayList<>();
        this.listBp = listBp;
        this.bpOnlineDataListController = bpOnlineDataListController;
    }

    public BpOnlineDataAdapter(Context context, ArrayList<HashMap<String, Object>> listBp, boolean isEditState, boolean isDelete) {
        this.context = context;
        this.listBp = listBp;
        this.isEditState = isEditState;
    }

    /**
     * Swaps in a new row list and edit state; the ListView redraws only once the adapter is
     * notified of the change.
     */
    public void setIsEditState(ArrayList<HashMap<String, Object>> listBp, boolean isEditState, boolean isDelete) {
        this.listBp = listBp;
        this.isEditState = isEditState;
    }

    @Override
    public int getCount() {
        // A null list reads as empty, so the view shows no rows instead of failing.
        if (listBp == null) {
            return 0;
        }
        return listBp.size();
    }

    @Override
    public Object getItem(int position) {
        if (listBp == null) {
            return null;
        }
        return listBp.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view already carries its ViewHolder tag from initViewHolder, so the view
        // lookups run only when a row is first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_bp_item, parent, false);
            initViewHolder(holder, convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SectionBean content = (SectionBean) listBp.get(position).get("content");
        content.getTbbpResult();
        // Section rows hide the reading part; item rows get views recycled only from other item
        // rows, because getItemViewType keeps the two kinds apart, so their reading part was never
        // hidden.
        if (content.type == SectionBean.SECTION) {
            holder.llListTitleTime.setVisibility(View.VISIBLE);
            holder.rlListItem.setVisibility(View.GONE);
            holder.listTitleTime.setText(content.getSectionText());
        } else if (content.type == SectionBean.ITEM) {
            holder.llListTitleTime.setVisibility(View.GONE);
            initItemValue(position, holder);
        }

        return convertView;

    }

    private void initItemValue(int position, ViewHolder holder) {
        SectionBean next = (SectionBean) listBp.get(position).get("content");
        TBBPResult result = next.getTbbpResult();
        // Unit 0 means mmHg in setValueAndUnit; any other value shows kPa.
        bpUnit = AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getBpUnit();
        dia = (int) result.getDia();
        sys = (int) result.getSys();
        // getPressureLevel takes diastolic first, while getJNCrang in initWhoColor takes systolic
        // first.
        whoValue = BPtest_PublicMethod.getPressureLevel(dia, sys);
        pulse = result.getPulse();
        mResultSource = result.getMeasureType();
        isIHB = result.getIsIHB();
        bpNote = result.getBpNote();
        mISwho = PublicMethod.isWHO();
        // 格式化测量时间
        String measureDate = PublicMethod.TS2String(result.getBpMeasureDate());
        String time = PublicMethod.getDefaultDateTimerString(context, measureDate, 2);

        // Made visible again because initItemType may have hidden it for a recycled row with an
        // unknown source.
        holder.listStation.setVisibility(View.VISIBLE);
        if (AdaptationUtils.equal2L("ru")) {
            holder.bpDiaDes.setTextSize(6);
        }
        holder.bpPulse.setText(pulse + StringUtils.getEmptyString());
        // Only these three values show the heart icon; any other hides it, which also resets a
        // recycled row.
        if (isIHB == 1 || isIHB == 128 || isIHB == 85) {
            holder.listHeart.setVisibility(View.VISIBLE);
        } else {
            holder.listHeart.setVisibility(View.GONE);
        }
        holder.listNote.setVisibility(StringUtils.isEmpty(bpNote) ? View.GONE : View.VISIBLE);

        holder.bpTime.setText(time);

        setValueAndUnit(bpUnit, holder, result.getDia(), result.getSys());
        initItemType(holder);
        initWhoColor(holder);
        holder.bpListCheckbox.setVisibility(isEditState ? View.VISIBLE : View.GONE);
        // The listener is replaced before setChecked so that, if the restored state differs from
        // the recycled box, the change callback writes to this row's map rather than to the row
        // the view showed before.
        initCheckboxCheckChangeListener(position, holder);
        // Item rows must carry a non-null "flag", or equals throws NullPointerException here.
        if (listBp.get(position).get("flag").equals("true")) {
            holder.bpListCheckbox.setChecked(true);
        } else {
            holder.bpListCheckbox.setChecked(false);
        }
    }

    private void initCheckboxCheckChangeListener(final int position, final ViewHolder holder) {
        holder.bpListCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                listBp.get(position).put("flag", "true");
                // Selected rows are recounted from scratch on each check. Example: with 3 rows,
                // two flagged, checking the third gives 3 >= 3 and callSelect(true); section rows
                // count in the size, so they also need "true" for this to fire.
                checkedNum = 0;
                for (int i = 0; i < listBp.size(); i++) {
                    if (listBp.get(i).get("flag") != null && listBp.get(i).get("flag").equals("true")) {
                        checkedNum++;
                    }
                }
                if (checkedNum >= listBp.size() && cancelselectalllistener != null) {
                    cancelselectalllistener.callSelect(true);
                }
            } else {
                // Unchecking any row clears the global Constants.BP_FLAG and always reports
                // callSelect(false).
                Constants.BP_FLAG = false;
                listBp.get(position).put("flag", "false");
                if (cancelselectalllistener != null) {
                    cancelselectalllistener.callSelect(false);
                }
            }
        });
    }

    private void initListTitleTime(int position, ViewHolder holder, TBBPResult tbbpResult) {
        if (position == 0) {
            String measureDate = PublicMethod.TS2String(tbbpResult.getBpMeasureDate());
            holder.llListTitleTime.setVisibility(View.VISIBLE);
            holder.listTitleTime.setText(PublicMethod.getDefaultDateTimerString(context, measureDate, 1));
        } else {
            String measureDate = PublicMethod.TS2String(tbbpResult.getBpMeasureDate());
            String finalLastMeasureDate = PublicMethod.getDefaultDateTimerString(context, measureDate, 1);

            String lastMeasureDate = PublicMethod.TS2String(((TBBPResult) listBp.get(position - 1).get("content")).getBpMeasureDate());
            String finalNowMeasureDate = PublicMethod.getDefaultDateTimerString(context, lastMeasureDate, 1);

            if (finalLastMeasureDate.equals(finalNowMeasureDate)) {
                holder.llListTitleTime.setVisibility(View.GONE);
            } else {
                String finalMeasureDate = PublicMethod.getDefaultDateTimerString(context, measureDate, 1);
                holder.llListTitleTime.setVisibility(View.VISIBLE);
                holder.listTitleTime.setText(finalMeasureDate);
            }
        }
    }


    /***
     * 根据测量结果来源设置图标
     * */
    private void initItemType(ViewHolder holder) {
        // Source values 1, 2, 4 and 5 each pick an icon; any other value hides it.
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
    }


    /**
     * Unit 0 shows both values rounded in mmHg. In the kPa branch bpDia receives the converted
     * dias argument and bpSys the converted sys argument, despite the crossed local names.
     */
    private void setValueAndUnit(int unit, ViewHolder holder, float dias, float sys) {
        String unitValue;
        if (unit == 0) {
            holder.bpDia.setText(Method.MmghToRound(dias) + "");
            holder.bpSys.setText(Method.MmghToRound(sys) + "");
            unitValue = UIUtils.getString(R.string.bpresult_UnitmmHg);
        } else {
            float mDiaKpa = Method.MmghToKpa(sys);
            float mSysKpa = Method.MmghToKpa(dias);

            holder.bpDia.setText(mSysKpa + "");
            holder.bpSys.setText(mDiaKpa + "");
            unitValue = UIUtils.getString(R.string.bpresult_UnitKPa);
        }
        holder.bp_dia_unit.setText(unitValue);
        holder.bp_sys_unit.setText(unitValue);
    }

    /**
     * 返回 选中要同步的血压列表
     */
    public List<TBBPResult> getIScheckedList() {
        return mList_bpIIScheck;
    }


    /**
     * 点击删除回调
     *
     * @param mOffLineDeleteListener listener
     */
    public void setOnOffLineDeleteListener(OffLineDeleteListener mOffLineDeleteListener) {
        this.mOffLineDeleteListener = mOffLineDeleteListener;
    }

    /**
     * 点击选择回调
     *
     * @param cancelselectalllistener listener
     */
    public void setCancelSelectAllListener(CancelSelectAllListener cancelselectalllistener) {
        this.cancelselectalllistener = cancelselectalllistener;
    }

    /**
     * Must cover every value getItemViewType returns; ITEM 0 and SECTION 1 fit the 0 to 1 range
     * the ListView recycler requires.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        Log.d(TAG, "getItemViewType: " + ((SectionBean)listBp.get(position).get("content")).type + "-:position" + position);
        return ((SectionBean) listBp.get(position).get("content")).type;

    }

    /**
     * Reports section header rows as the pinned kind to PinnedSectionListView.
     */
    @Override
    public boolean isItemViewTypePinned(int viewType) {
        //type为SECTION（1）即为分类
        return viewType == 1;

    }


    /**
     * 根据WHO或JNC标准设置颜色条
     */
    private void initWhoColor(ViewHolder holder) {
        // Both grades are 1-based, so a grade of 1 picks index 0 of the chosen colour array; the
        // WHO branch reuses the whoValue computed in initItemValue.
        if (!mISwho) {
            int jnCrang = PublicMethod.getJNCrang(sys, dia);
            holder.line.setColor(bpOnlineDataListController.jncLineRes[jnCrang - 1]);
        } else {
            holder.line.setColor(bpOnlineDataListController.whoLineRes[whoValue - 1]);
        }
    }

    public void updateSingleItem(int position, ListView listView) {

        if (listView == null) return;
        // The adapter position becomes a child index by subtracting the first visible position;
        // for example, position 12 with 10 first visible gives child 2. A row scrolled off screen
        // yields null and is skipped.
        View itemView = listView.getChildAt(position - listView.getFirstVisiblePosition());
        if (itemView == null) return;

        ViewHolder holder = (ViewHolder) itemView.getTag();
        if (holder == null || position >= getCount()) return;

        holder.listNote = itemView.findViewById(R.id.list_note);

        SectionBean content = (SectionBean) listBp.get(position).get("content");
        TBBPResult tbbpResult = content.getTbbpResult();
        // Section rows have no reading, so only item rows get their note icon refreshed; nothing
        // else on the row is rebound.
        if (tbbpResult == null) return;

        holder.listNote.setVisibility(StringUtils.isEmpty(tbbpResult.getBpNote()) ? View.GONE : View.VISIBLE);
    }

    /** 关联Item View控件 */
    private void initViewHolder(ViewHolder holder, View convertView) {
        holder.llListTitleTime = convertView.findViewById(R.id.hs_item_title_time_layout);
        holder.listTitleTime = convertView.findViewById(R.id.hs_item_title_time);
        holder.rlListItem = convertView.findViewById(R.id.list_po_rel);
        holder.bpDiaDes = convertView.findViewById(R.id.hs_unit_bmi);
        holder.bpListCheckbox = convertView.findViewById(R.id.hs_item_checkBox);
        holder.bpTime = convertView.findViewById(R.id.hs_item_time_textView);
        holder.listStation = convertView.findViewById(R.id.hs_item_type);
        holder.line = convertView.findViewById(R.id.line);
        holder.listHeart = convertView.findViewById(R.id.list_heart);
        holder.listNote = convertView.findViewById(R.id.list_note);
        holder.bpSys = convertView.findViewById(R.id.hs_weight);
        holder.bpDia = convertView.findViewById(R.id.hs_bmi);
        holder.bpPulse = convertView.findViewById(R.id.hs_bodyfat);
        holder.bp_dia_unit = convertView.findViewById(R.id.bp_dia_unit);
        holder.bp_sys_unit = convertView.findViewById(R.id.bp_sys_unit);
        // Storing the holder as the tag lets getView and updateSingleItem recover it from a
        // recycled or visible view.
        convertView.setTag(holder);
    }

    public interface OffLineDeleteListener {
        /**
         * 删除回调
         */
        void callBackOffLineDelete();
    }

    /**
     * Receives true when every row is flagged and false whenever one is unchecked.
     */
    public interface CancelSelectAllListener {
        /**
         * @param checked checked
         */
        void callSelect(boolean checked);
    }

    public static class ViewHolder {
        private LinearLayout llListTitleTime;
        private TextView listTitleTime;
        public RelativeLayout rlListItem;
        private TextView bpDiaDes;
        public CheckBox bpListCheckbox;
        private TextView bpTime;
        private ImageView listStation;
        private HorizontalRoundCornerBar line;
        private ImageView listHeart;
        private ImageView listNote;
        private CustomFontTextView bpSys;
        private CustomFontTextView bpDia;
        private CustomFontTextView bpPulse;
        private TextView bp_dia_unit;
        private TextView bp_sys_unit;
    }
}
